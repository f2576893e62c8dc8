/*
 * A single callback that receives the raw visibility flags as an int.
 */
package unnamed;

// Receives system UI visibility changes on the view's thread.
public interface VisibilityController {
    void onSystemUiVisibility(int visibility);
}
