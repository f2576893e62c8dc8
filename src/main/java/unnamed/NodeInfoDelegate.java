/*
 * Runs the framework's node setup, then hands the node to a subclass hook together with a wrapper
 * around it.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

// Accessibility delegate that lets a subclass adjust each node the framework initializes for the view.
public abstract class NodeInfoDelegate extends View.AccessibilityDelegate {
    public final int kind;

    public NodeInfoDelegate(int kind) {
        this.kind = kind;
    }

    public abstract void applyToNodeInfo(AccessibilityNodeInfo info, NodeInfoWrapper wrapper);

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The superclass fills the node first, so the subclass edits a complete node instead of
        // having its changes overwritten.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // A fresh wrapper is made on every call.
        applyToNodeInfo(info, new NodeInfoWrapper(info));
    }
}
