// Stand-in for the Media3 engine's Cue: a subtitle text and the positions (ms) it is shown between.
package unnamed;

public final class SubtitleCue {
    public final CharSequence text;
    /**
     * Media3's Cue has no start or end time fields.
     */
    public long startMs;
    public long endMs;

    public SubtitleCue(CharSequence text) {
        this.text = text;
    }
}
