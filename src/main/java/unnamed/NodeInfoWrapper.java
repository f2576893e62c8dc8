/*
 * Holds the node given to the subclass hook; the reference is fixed at construction.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

// Wraps the accessibility node being initialized.
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
