package unnamed;

import java.util.List;

// Player listener of the event kinds 8-12 and cue lists.
public interface qh0 {
    void f(ua0 metadata);

    void j(mz0 timeline);

    void C(jg cues);

    void v(cd0 parameters);

    void m(List cues);
}
