package unnamed;

// The timeline a PositionEntry belongs to.
public class Timeline {
}
