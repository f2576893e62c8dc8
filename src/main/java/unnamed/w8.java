package unnamed;

import java.util.function.Function;

// Maps an item, or drops it (null).
public interface w8 extends Function {
}
