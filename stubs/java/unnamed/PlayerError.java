// Stand-in for the Media3 engine's ExoPlaybackException: a fatal playback error with its error code.
package unnamed;

public final class PlayerError extends Exception {
    public final int code;

    public PlayerError(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Names only these codes; Media3's getErrorCodeName names every defined code, so the rest fall
     * to the default here.
     */
    public String errorCode() {
        switch (code) {
            case 2000: return "ERROR_CODE_IO_UNSPECIFIED";
            case 2001: return "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
            case 2002: return "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
            case 2004: return "ERROR_CODE_IO_BAD_HTTP_STATUS";
            case 2005: return "ERROR_CODE_IO_FILE_NOT_FOUND";
            case 2007: return "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
            case 2008: return "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
            case 3001: return "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
            case 3002: return "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
            case 3003: return "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
            case 4001: return "ERROR_CODE_DECODER_INIT_FAILED";
            default: return "invalid error code";
        }
    }
}
