/*
 * Keeps one TrackOutput per id for the lifetime of this object.
 */
package unnamed;

import java.util.HashMap;

// Track outputs by id, made on first ask and reused.
public final class TrackOutputs {
    public final HashMap<Integer, TrackOutput> outputs = new HashMap<>();

    /**
     * Calling track(3) twice returns the same instance; synchronized ensures that concurrent first
     * requests create only one.
     */
    public final synchronized TrackOutput track(int id) {
        return outputs.computeIfAbsent(id, TrackOutput::new);
    }
}
