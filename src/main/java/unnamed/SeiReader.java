/*
 * Holds the fixed array of caption outputs.
 */
package unnamed;

// The outputs caption samples go to.
public final class SeiReader {
    public final SampleQueue[] outputs;

    public SeiReader(SampleQueue[] outputs) {
        this.outputs = outputs;
    }
}
