// Stand-in for two Flutter embedding classes merged under one name: EventChannel (messenger, name, codec) and
// its stream request handler (the app's stream handler, active sink reference, channel triple).
package unnamed;

public final class ValueTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ValueTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
