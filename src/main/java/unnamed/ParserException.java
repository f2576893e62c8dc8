/*
 * Signals media that cannot be parsed, carrying only a message.
 */
package unnamed;

import java.io.IOException;

// Media that cannot be parsed; never retried.
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
