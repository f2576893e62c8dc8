/*
 * Carries a visibility value to the listener's owner when posted.
 */
package unnamed;

// Hands a system UI visibility value to a UiVisibilityListener's owner (kind 3, the only kind).
public final class VisibilityTask implements Runnable {
    public final int visibility;
    public final int kind;
    public final Object target;

    public VisibilityTask(int visibility, int kind, Object target) {
        this.visibility = visibility;
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a UiVisibilityListener, or the cast throws; visibility is passed on
     * unchanged.
     */
    @Override
    public final void run() {
        ((UiVisibilityListener) target).owner.onSystemUiVisibility(visibility);
    }
}
