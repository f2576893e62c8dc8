/*
 * Abstract base whose subclasses report the Thread an event loop runs on.
 */
package unnamed;

// Supplies the thread an event loop runs on.
public abstract class EventLoopImplPlatform {
    public abstract Thread getThread();
}
