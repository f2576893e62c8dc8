package unnamed;

// A message-info factory: whether it serves a message class, and the info for it.
public interface qc0 {
    boolean b(Class cls);

    lk0 a(Class cls);
}
