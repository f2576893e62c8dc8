// Stand-in for Media3's DecoderInitializationException: a decoder that failed to initialize, with the next fallback decoder's failure.
package unnamed;

public final class DecoderInitError extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    public final CodecDescriptor codecInfo;
    public final String diagnosticInfo;
    public final DecoderInitError fallbackError;

    public DecoderInitError(String message, Throwable cause, String mimeType, boolean secureDecoderRequired,
            CodecDescriptor codecInfo, String diagnosticInfo, DecoderInitError fallbackError) {
        super(message, cause);
        this.mimeType = mimeType;
        this.secureDecoderRequired = secureDecoderRequired;
        this.codecInfo = codecInfo;
        this.diagnosticInfo = diagnosticInfo;
        this.fallbackError = fallbackError;
    }
}
