// Stand-in for the Media3 engine's PlaybackInfo: the player's immutable state.
package unnamed;

public final class PlaybackInfoState {
    public final MediaTimeline timeline;
    public final TrackList tracks;
    public final int playbackState;
    public final PlayerError playbackError;
    public final boolean playWhenReady;

    public PlaybackInfoState(MediaTimeline timeline, TrackList tracks, int playbackState, PlayerError playbackError,
            boolean playWhenReady) {
        this.timeline = timeline;
        this.tracks = tracks;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.playWhenReady = playWhenReady;
    }

    public PlaybackInfoState withError(PlayerError error) {
        return new PlaybackInfoState(timeline, tracks, playbackState, error, playWhenReady);
    }

    public PlaybackInfoState withPlaybackState(int state) {
        return new PlaybackInfoState(timeline, tracks, state, playbackError, playWhenReady);
    }

    public PlaybackInfoState withTimeline(MediaTimeline newTimeline) {
        return new PlaybackInfoState(newTimeline, tracks, playbackState, playbackError, playWhenReady);
    }

    public PlaybackInfoState withTracks(TrackList newTracks) {
        return new PlaybackInfoState(timeline, newTracks, playbackState, playbackError, playWhenReady);
    }

    public PlaybackInfoState withPlayWhenReady(boolean play) {
        return new PlaybackInfoState(timeline, tracks, playbackState, playbackError, play);
    }

    public boolean isPlaying() {
        // Media3's isPlaying also needs no playback suppression; this state has no suppression
        // reason.
        return playbackState == 3 && playWhenReady;
    }
}
