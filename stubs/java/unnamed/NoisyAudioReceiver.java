// Stand-in for the Media3 engine's AudioBecomingNoisyManager: pauses when audio output becomes noisy.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final Context context;
    public final Handler handler;
    public final PlayerEngine engine;
    public boolean registered;

    public NoisyAudioReceiver(Context context, Handler handler, PlayerEngine engine) {
        this.context = context;
        this.handler = handler;
        this.engine = engine;
    }

    public void setEnabled(boolean enabled) {
        if (enabled && !registered) {
            ReceiverRegistrar.registerReceiver(context, this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                    null, handler, Context.RECEIVER_NOT_EXPORTED);
        } else if (!enabled && registered) {
            context.unregisterReceiver(this);
        }
        registered = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Media3 checks the intent's action and posts to its event handler before acting; here any
        // intent acts at once.
        if (registered) {
            engine.updatePlayWhenReady(3, false);
        }
    }
}
