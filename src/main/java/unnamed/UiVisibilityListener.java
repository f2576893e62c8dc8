/*
 * Forwards system UI visibility changes by posting a VisibilityTask with the new flags and
 * argument 3 to the view's queue, so the task runs later on the UI thread.
 */
package unnamed;

import android.view.View;

public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final VisibilityController owner;
    public final View view;

    public UiVisibilityListener(VisibilityController owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        this.view.post(new VisibilityTask(visibility, 3, this));
    }
}
