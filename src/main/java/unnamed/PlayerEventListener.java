/*
 * Callbacks for metadata, timeline, cues and playback parameters; cues arrive through two
 * overloads.
 */
package unnamed;

import java.util.List;

// Player listener of the event kinds 8-12 and cue lists.
public interface PlayerEventListener {
    void onMediaMetadataChanged(MediaDetails metadata);

    void onTimelineChanged(MediaTimeline timeline);

    void onCues(CueGroup cues);

    void onPlaybackParametersChanged(PlaybackParameters parameters);

    void onCues(List cues);
}
