package unnamed;

import java.util.Map;

// A role name of HashMapBuilder.
public interface DiagnosticMap extends Map {
}
