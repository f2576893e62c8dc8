/*
 * Runs the library classes that depend on Android framework objects under Robolectric:
 * accessibility node info, system UI visibility callbacks, telephony display info, sticky
 * broadcasts, the media codec list and a JSON key-event reply. Each test builds the framework
 * object, drives the library class with it, and checks the value that class passes on or returns.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.media.*;
import android.os.Looper;
import android.telephony.TelephonyDisplayInfo;
import android.view.View;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The library files' calls that need Android.
@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryTest {
    /**
     * The application context, used by the tests that need no Activity.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void classNameAction() {
        View v = new View(ctx);
        v.setAccessibilityDelegate(new ClassNameAction("android.widget.Button"));
        assertEquals("android.widget.Button", v.createAccessibilityNodeInfo().getClassName());
    }

    @Test
    public void uiVisibility() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(a);
        // The view is attached to a live Activity before the listener is built around it.
        a.setContentView(v);
        int[] got = {-1};
        new UiVisibilityListener(x -> got[0] = x, v).onSystemUiVisibilityChange(4);
        // The main looper is idled before the check, so any work the listener posts to the main
        // thread has run by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, got[0]);
    }

    @Test
    public void displayInfo() {
        int[] got = new int[1];
        DisplayInfoCallback cb = new DisplayInfoCallback(t -> got[0] = t);
        // Network type 13 stays fixed while the override type runs from 0 to 5: overrides 0 to 2
        // give 5, and 3 to 5 give 10.
        for (int o = 0; o < 6; o++) {
            cb.onDisplayInfoChanged((TelephonyDisplayInfo) ShadowTelephonyManager.createTelephonyDisplayInfo(13, o));
            assertEquals(o > 2 ? 10 : 5, got[0]);
        }
    }

    @Test
    public void stickyIntent() {
        ctx.sendStickyBroadcast(new Intent("x"));
        // The stored sticky intent comes back even with a null receiver when the filter matches; a
        // filter with no sticky match gives null.
        assertEquals("x", ReceiverRegistrar.registerReceiver(ctx, null, new IntentFilter("x"), null, null,
                Context.RECEIVER_NOT_EXPORTED).getAction());
        assertNull(ReceiverRegistrar.registerReceiver(ctx, null, new IntentFilter("y"), null, null, Context.RECEIVER_NOT_EXPORTED));
    }

    @Test
    public void codecListWithEncoders() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("enc").setIsEncoder(true).build());
        assertEquals("enc", ((MediaCodecInfo) ((List<?>) new CodecInfoCollector(4).compute()).get(0)).getName());
    }

    @Test
    public void keyEventReply() throws Exception {
        boolean[] got = new boolean[1];
        // The outer handler wraps an inner handler that wraps the callback. A reply with handled
        // true passes true, and a null reply or a reply without the key passes false.
        ChannelHandler h = new ChannelHandler(0, new ChannelHandler(0, (EventResponseHandler) x -> got[0] = x));
        h.reply(new JSONObject("{\"handled\":true}"));
        assertTrue(got[0]);
        h.reply(null);
        assertFalse(got[0]);
        got[0] = true;
        h.reply(new JSONObject());
        assertFalse(got[0]);
    }
}
