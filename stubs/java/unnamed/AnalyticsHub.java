// Stand-in for the Media3 engine's DefaultAnalyticsCollector: the analytics listeners.
package unnamed;

public final class AnalyticsHub {
    public final ListenerRegistry listeners = new ListenerRegistry(null);
}
