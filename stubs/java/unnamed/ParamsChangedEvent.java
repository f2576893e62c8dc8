// Stand-in for the Media3 engine's parameter-change events (track selection, volume).
package unnamed;

public final class ParamsChangedEvent extends ListenerEvent {
    public ParamsChangedEvent(int kind, Object value) {
        super(kind, value);
    }
}
