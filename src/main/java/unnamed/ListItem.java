package unnamed;

// An item added to a list builder.
public final class ListItem {
}
