// Stand-in for the Flutter embedding's JSON method codec: envelopes and calls as UTF-8 JSON.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class EventCodec {
    public static final EventCodec INSTANCE = new EventCodec();

    // Success envelope: [value].
    public ByteBuffer encode(Object value) {
        return bytes("[" + json(value) + "]");
    }

    // Error envelope: [code, message, details].
    public ByteBuffer encodeError(String code, String message, Object details) {
        return bytes(json(Arrays.asList(code, message, details)));
    }

    public ByteBuffer encodeCall(String method, Object arguments) {
        LinkedHashMap<String, Object> call = new LinkedHashMap<>();
        call.put("method", method);
        call.put("args", arguments);
        return bytes(json(call));
    }

    public MethodCall decodeCall(ByteBuffer message) {
        // A message that is not a JSON object, or a method that is not a string, throws
        // ClassCastException here, where Flutter's JSONMethodCodec throws
        // IllegalArgumentException.
        Map call = (Map) parse(text(message));
        return new MethodCall((String) call.get("method"), call.get("args"));
    }

    public String text(ByteBuffer message) {
        return message == null ? null : StandardCharsets.UTF_8.decode(message.duplicate()).toString();
    }

    public Object parse(String text) {
        try {
            return plain(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Objects become LinkedHashMap and arrays ArrayList here, so decoded arguments are plain Java
     * collections; Flutter's JSONMethodCodec leaves them as JSONObject and JSONArray and only
     * turns JSONObject.NULL into null.
     */
    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            out.append(value);
        } else if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            out.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : String.valueOf(value));
        } else if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                out.append(separator);
                write(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof Iterable || value instanceof Object[]) {
            out.append('[');
            String separator = "";
            for (Object item : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Iterable) value) {
                out.append(separator);
                write(out, item);
                separator = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c == '\n') {
                    out.append("\\n");
                } else if (c == '\r') {
                    out.append("\\r");
                } else if (c == '\t') {
                    out.append("\\t");
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    private static ByteBuffer bytes(String text) {
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }
}
