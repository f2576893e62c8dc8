/*
 * Forwards to the Context.registerReceiver overload taking a permission, Handler and flags,
 * returning its result: the first matching sticky Intent, or null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class ReceiverRegistrar {
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
    }
}
