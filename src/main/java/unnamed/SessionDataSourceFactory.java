/*
 * Each call builds a new DefaultDataSource on host.appContext. The no-argument form reuses
 * player.mediaDataSource, while the typed form wraps player.dataSource in a fresh MediaDataSource
 * each time.
 */
package unnamed;

import android.content.Context;

// The player's data sources: local schemes read directly, everything else through the session's MediaDataSource.
public final class SessionDataSourceFactory implements UpstreamFactory {
    public final FlutterVideoPlayer player;
    public final DeviceInfoCollector host;

    public SessionDataSourceFactory(FlutterVideoPlayer player, DeviceInfoCollector host) {
        this.player = player;
        this.host = host;
    }

    // Progressive loads share the player's one media source; they never overlap.
    public BaseTransferSource createDataSource() {
        return new DefaultDataSource((Context) host.appContext, player.mediaDataSource);
    }

    @Override
    public BaseTransferSource createDataSource(int dataType) {
        // The flag is true only for dataType 4; types 1 and 2 get false.
        return new DefaultDataSource((Context) host.appContext, new MediaDataSource(player.dataSource, dataType == 4));
    }
}
