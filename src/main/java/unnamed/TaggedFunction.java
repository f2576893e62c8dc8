/*
 * One AddressFilter class serves several small lookups. The switch on kind picks the behavior for
 * each instance, and the argument's runtime type must suit that kind.
 */
package unnamed;

import android.security.NetworkSecurityPolicy;

/**
 * One-argument functions told apart by kind: 2 and 4 step along a decoder failure's fallback chain, 3 and 5
 * read a failure's decoder name and diagnostic code, 6 tells whether Android permits cleartext traffic to
 * a host, 11 is true for null, 12 is the identity.
 */
final class TaggedFunction implements AddressFilter {
    public final int kind;

    TaggedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object x) {
        // Kinds 2 to 5 need a DecoderInitError argument; anything else throws ClassCastException,
        // and null throws NullPointerException.
        switch (kind) {
            case 2:
            case 4:
                // Gives the next failure in the chain, so applying it repeatedly walks down the
                // chain.
                return ((DecoderInitError) x).fallbackError;
            case 3:
                CodecDescriptor codecInfo = ((DecoderInitError) x).codecInfo;
                // A failure without codec info gives null instead of throwing.
                return codecInfo != null ? codecInfo.name : null;
            case 5:
                return ((DecoderInitError) x).diagnosticInfo;
            case 6:
                // x must be a host name String; the result is boxed because invoke returns Object.
                return Boolean.valueOf(NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted((String) x));
            case 11:
                return Boolean.valueOf(x == null);
            default:
                // Kind 12 and any kind not listed return the argument unchanged.
                return x;
        }
    }
}
