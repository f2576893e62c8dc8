package unnamed;

// Analytics listener of the event kinds 2-5.
public interface e2 {
    void e(c2 eventTime);

    void b(kp data);

    void g(zi counters);

    void f(ra0 data);
}
