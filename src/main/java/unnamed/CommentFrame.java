/*
 * ID3 comment frame with id COMM that carries a language, a description and a text and is compared
 * and hashed as a value.
 */
package unnamed;

import java.util.Objects;

public final class CommentFrame extends Id3Frame {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        // language and description must be non-null here or this call throws; only text may be
        // null on both sides.
        return description.equals(other.description) && language.equals(other.language) && Objects.equals(text, other.text);
    }

    @Override
    public final int hashCode() {
        // The hash folds in language and then description through HashUtil, then adds the hash of
        // text, or 0 for null text, so it covers the same fields that equals checks.
        int hash = HashUtil.hash(language, 527, 31);
        int hash2 = HashUtil.hash(description, hash, 31);
        String str = text;
        return hash2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return id + ": language=" + language + ", description=" + description + ", text=" + text;
    }
}
