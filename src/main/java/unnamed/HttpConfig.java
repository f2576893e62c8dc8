package unnamed;

// The resolver a NetworkClient's DNS filter asks first.
public interface HttpConfig extends okhttp3.Dns {
    DefaultHttpConfig DEFAULT = new DefaultHttpConfig();
}
