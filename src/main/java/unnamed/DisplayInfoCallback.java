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
        boolean networkTypeChanged = false;
        switch (telephonyDisplayInfo.getOverrideNetworkType()) {
            case 3:
            case 4:
            case 5:
                networkTypeChanged = true;
                break;
            default:
                networkTypeChanged = false;
                break;
        }
        this.listener.onNetworkTypeChanged(networkTypeChanged ? 10 : 5);
    }
}
