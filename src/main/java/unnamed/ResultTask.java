/*
 * Runs one reply to a main-channel call; kind 1 does its work off the main thread, then re-posts
 * itself as kind 0 on the UI thread to deliver the result.
 */
package unnamed;

import app.litevium.player.MainActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply to a main-channel call. Kind 0 answers value and kind 2 answers the error code value, both on
 * the main thread; kind 1 runs on a worker thread and answers, for the MIME type in value, the rows of
 * CodecInfoCollector's decoder report that name that codec.
 */
final class ResultTask implements Runnable {
    public final MainActivity owner;
    public final Object value;
    public final MethodResult result;
    public final int kind;

    ResultTask(MainActivity owner, Object value, MethodResult result, int kind) {
        this.owner = owner;
        this.value = value;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                result.success(value);
                return;
            case 1:
                // Any MIME type other than "video/hevc" selects AVC; value must be non-null here.
                String codec = value.equals("video/hevc") ? " HEVC " : " AVC ";
                LinkedHashMap rows = new LinkedHashMap();
                // The decoder report is rebuilt on every kind-1 call, and entries keep the order
                // the report iterates in.
                Iterator it = ((Map) new CodecInfoCollector(0).compute()).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // The spaces around the codec name keep keys that merely contain the letters,
                    // such as "HEVC" inside a longer word, from matching.
                    if (((String) entry.getKey()).contains(codec)) {
                        rows.put(entry.getKey(), entry.getValue());
                    }
                }
                // The result is handed back on the UI thread through a kind-0 task.
                owner.runOnUiThread(new ResultTask(owner, rows, result, 0));
                return;
            default:
                // Every kind other than 0 and 1 reports an error, and value must be a String to
                // serve as the code.
                result.error((String) value, null, null);
        }
    }
}
