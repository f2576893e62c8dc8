/*
 * Weak reference to a ReferenceOwner that also keeps a strong owner object, which stays readable
 * after the referent is cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class CleanupReference extends WeakReference<ReferenceOwner> {
    public final Object owner;

    public CleanupReference(ReferenceOwner referenceOwner, Object owner) {
        super(referenceOwner);
        this.owner = owner;
    }
}
