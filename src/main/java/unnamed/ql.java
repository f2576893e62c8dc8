package unnamed;

import java.util.function.Consumer;

// Takes an item.
public interface ql extends Consumer {
}
