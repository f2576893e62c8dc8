/*
 * Listens for telephony display info changes through TelephonyCallback, which needs API level 31
 * or later. It reports 10 to the listener when the override network type is NR NSA, NR NSA mmWave
 * or NR Advanced, and 5 for any other override type.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeListener listener;

    public DisplayInfoCallback(NetworkTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        boolean is5gNsa = false;
        switch (telephonyDisplayInfo.getOverrideNetworkType()) {
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA:
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE:
            case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED:
                is5gNsa = true;
                break;
            default:
                is5gNsa = false;
                break;
        }
        this.listener.onNetworkTypeChanged(is5gNsa ? 10 : 5);
    }
}
