/*
 * Node-info delegate that writes its fixed className onto each AccessibilityNodeInfo passed to
 * applyToNodeInfo, leaving the wrapper argument untouched.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class ClassNameAction extends NodeInfoDelegate {

    public final String className;

    public ClassNameAction(String className) {
        super(24);
        this.className = className;
    }

    @Override
    public final void applyToNodeInfo(AccessibilityNodeInfo nodeInfo, NodeInfoWrapper action) {
        nodeInfo.setClassName(className);
    }
}
