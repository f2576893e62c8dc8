// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler (shipped name xl0).
package unnamed;

public interface xl0 {
    void j(q80 call, wt result);
}
