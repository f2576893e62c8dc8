package unnamed;

// A predicate on an address or a host name; invoke returns a Boolean.
public interface AddressFilter extends kotlin.jvm.functions.Function1<Object, Object> {
}
