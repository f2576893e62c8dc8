package unnamed;

// Supplies the thread an event loop runs on.
public abstract class uo {
    public abstract Thread u();
}
