package unnamed;

// A cue group.
public final class jg {
}
