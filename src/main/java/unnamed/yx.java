package unnamed;

import java.util.HashMap;

// Track outputs by id, made on first ask and reused.
public final class yx {
    public final HashMap<Integer, jh> outputs = new HashMap<>();

    public final synchronized jh f(int id) {
        return outputs.computeIfAbsent(id, jh::new);
    }
}
