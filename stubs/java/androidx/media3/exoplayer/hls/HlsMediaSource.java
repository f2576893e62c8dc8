// Stand-in for the Media3 engine's HlsMediaSource: HLS playlists, segments and WebVTT cues, read through the app's data sources.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.*;

/**
 * Reads the entry playlist, then media playlists, WebVTT segments and media segments, one load per
 * loadNext call, and reports groups, windows, cues and progress to the engine through
 * internals.post. Only the first variant's playlist is ever loaded, whatever the selection or
 * bandwidth, unlike Media3, which switches between variants adaptively.
 */
public final class HlsMediaSource extends MediaSourceNode {
    static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public static final class Factory {
        public final UpstreamFactory dataSourceFactory;
        public DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(-1);

        public Factory(UpstreamFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSourceNode createMediaSource(MediaEntry item) {
            return new HlsMediaSource(item, dataSourceFactory, loadErrorHandlingPolicy);
        }
    }

    static final class Segment {
        final Uri uri;
        final long durationMs;
        final long sequence;
        long startMs;
        boolean loaded;

        Segment(Uri uri, long durationMs, long sequence) {
            this.uri = uri;
            this.durationMs = durationMs;
            this.sequence = sequence;
        }
    }

    // One media playlist: the main variant (group 0) or a rendition with its own URI.
    static final class Stream {
        final int group;
        final Uri uri;
        final ArrayList<Segment> segments = new ArrayList<>();
        boolean active = true, loaded, stale, ended, initLoaded, text;
        long targetMs, endMs, lastSequence = -1;
        Uri init;

        Stream(int group, Uri uri, boolean text) {
            this.group = group;
            this.uri = uri;
            this.text = text;
        }
    }

    public TrackGroup[] groups;
    public final ArrayList<Stream> streams = new ArrayList<>();
    public final ArrayList<SubtitleCue> cues = new ArrayList<>();
    public long runStartMs;
    public final Runnable refresher = () -> {
        for (Stream s : streams) {
            s.stale = !s.ended;
        }
        kick();
    };

    public HlsMediaSource(MediaEntry item, UpstreamFactory dataSourceFactory, DefaultLoadErrorHandlingPolicy policy) {
        super(item, dataSourceFactory, policy);
    }

    @Override
    protected BaseTransferSource newDataSource(int dataType) {
        return dataSourceFactory.createDataSource(dataType);
    }

    @Override
    protected int parserErrorCode(int dataType) {
        return dataType == 4 ? 3002 : 3001;
    }

    @Override
    public void seekTo(long positionMs) {
        lastPositionMs = positionMs;
        runStartMs = positionMs;
        progress();
        wake();
    }

    @Override
    public void selectionChanged() {
        if (groups != null) {
            applySelection();
            progress();
            wake();
        }
    }

    // Order: entry playlist, media playlists, subtitle segments, then media segments by start time.
    @Override
    protected boolean loadNext() throws IOException {
        PlayerEngine engine = internals.engine;
        if (streams.isEmpty()) {
            Uri entry = item.target.uri;
            List<String> lines = lines(load(entry, 4, 1, true, Integer.MAX_VALUE));
            if (lines.stream().anyMatch(l -> l.startsWith("#EXT-X-STREAM-INF"))) {
                TrackGroup[] parsed = parseMaster(lines, entry);
                groups = parsed;
                internals.post(() -> engine.onGroups(parsed));
                streams.add(new Stream(0, parsed[0].uris[0], false));
                applySelection();
            } else {
                Stream main = new Stream(0, entry, false);
                mediaPlaylist(main, lines);
                streams.add(main);
            }
            progress();
            return true;
        }
        for (Stream s : streams) {
            if (s.active && (!s.loaded || s.stale)) {
                mediaPlaylist(s, lines(load(s.uri, 4, 1, true, Integer.MAX_VALUE)));
                progress();
                return true;
            }
        }
        for (Stream s : streams) {
            for (Segment g : s.segments) {
                if (s.active && s.text && !g.loaded) {
                    cues.addAll(webVtt(load(g.uri, 1, 0, true, Integer.MAX_VALUE)));
                    g.loaded = true;
                    ArrayList<SubtitleCue> loaded = new ArrayList<>(cues);
                    internals.post(() -> engine.onCuesLoaded(loaded));
                    return true;
                }
            }
        }
        Stream next = null;
        Segment segment = null;
        for (Stream s : streams) {
            for (Segment g : s.segments) {
                if (s.active && !s.text && !g.loaded && g.startMs + g.durationMs > runStartMs) {
                    if (segment == null || g.startMs < segment.startMs) {
                        next = s;
                        segment = g;
                    }
                    break;
                }
            }
        }
        if (segment != null) {
            if (!engine.loadControl.shouldContinueLoading(bufferedEnd() - lastPositionMs)) {
                return false;
            }
            if (next.init != null && !next.initLoaded) {
                load(next.init, 2, 0, false, Integer.MAX_VALUE);
                next.initLoaded = true;
            } else {
                load(segment.uri, 1, 0, false, Integer.MAX_VALUE);
                segment.loaded = true;
            }
            progress();
            return true;
        }
        // Live: playlists without an end are read again every target duration.
        for (Stream s : streams) {
            if (s.active && !s.ended && !handler().hasCallbacks(refresher)) {
                handler().postDelayed(refresher, Math.max(s.targetMs, 1000));
            }
        }
        return false;
    }

    void applySelection() {
        boolean[][] selected = TrackSelectorCore.select(groups, internals.engine.trackSelector.parameters);
        for (int g = 1; g < groups.length; g++) {
            Stream stream = null;
            for (Stream s : streams) {
                stream = s.group == g ? s : stream;
            }
            boolean on = selected[g][0] && groups[g].uris[0] != null;
            if (stream != null) {
                stream.active = on;
            } else if (on) {
                streams.add(new Stream(g, groups[g].uris[0], groups[g].type == 3));
            }
        }
    }

    // End of the loaded run from the segment holding the last seek target, the smallest over media streams.
    long bufferedEnd() {
        long end = Long.MAX_VALUE;
        for (Stream s : streams) {
            if (s.active && !s.text) {
                long run = 0;
                for (Segment g : s.segments) {
                    if (!g.loaded && g.startMs + g.durationMs > runStartMs) {
                        break;
                    }
                    run = g.startMs + g.durationMs;
                }
                end = Math.min(end, run);
            }
        }
        return end == Long.MAX_VALUE ? 0 : end;
    }

    void progress() {
        boolean all = !streams.isEmpty();
        for (Stream s : streams) {
            all &= !s.active || s.loaded && s.ended && s.segments.stream().allMatch(g -> g.loaded);
        }
        long end = bufferedEnd();
        boolean loadedAll = all;
        internals.post(() -> internals.engine.onProgress(end, loadedAll));
    }

    void mediaPlaylist(Stream s, List<String> lines) throws ParserException {
        if (lines.stream().noneMatch(l -> l.startsWith("#EXTINF") || l.startsWith("#EXT-X-TARGETDURATION")
                || l.startsWith("#EXT-X-MEDIA-SEQUENCE") || l.equals("#EXT-X-ENDLIST"))) {
            throw new ParserException("Neither a master nor a media playlist.");
        }
        long sequence = 0;
        long duration = -1;
        boolean ended = false;
        ArrayList<Segment> parsed = new ArrayList<>();
        // Tags not handled below, such as byte ranges, keys and discontinuities, are skipped,
        // while Media3's playlist parser acts on them.
        for (String l : lines) {
            if (l.startsWith("#EXTINF:")) {
                duration = Math.round(number(l.substring(8).split(",")[0]) * 1000);
            } else if (l.startsWith("#EXT-X-TARGETDURATION:")) {
                s.targetMs = (long) number(l.substring(22)) * 1000;
            } else if (l.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = (long) number(l.substring(22));
            } else if (l.startsWith("#EXT-X-MAP:")) {
                s.init = resolve(s.uri, attributes(l).get("URI"));
            } else if (l.equals("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (!l.startsWith("#") && duration >= 0) {
                parsed.add(new Segment(resolve(s.uri, l), duration, sequence + parsed.size()));
                duration = -1;
            }
        }
        for (Segment g : parsed) {
            if (g.sequence > s.lastSequence) {
                g.startMs = s.endMs;
                s.endMs += g.durationMs;
                s.segments.add(g);
                s.lastSequence = g.sequence;
            }
        }
        s.loaded = true;
        s.stale = false;
        s.ended = ended;
        if (s.group == 0) {
            TimelineWindow window = new TimelineWindow(ended, ended ? s.endMs : TIME_UNSET);
            internals.post(() -> internals.engine.onWindow(window));
        }
    }

    // Group 0: the variants; then one group per AUDIO and SUBTITLES rendition.
    static TrackGroup[] parseMaster(List<String> lines, Uri base) throws ParserException {
        ArrayList<Map<String, String>> variants = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String[]> codecs = new ArrayList<>();
        boolean anyVideo = false;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF:")) {
                Map<String, String> a = attributes(lines.get(i));
                String[] pair = new String[2];
                for (String c : a.getOrDefault("CODECS", "").split(",")) {
                    String mime = mime(c.trim());
                    int kind = mime == null ? -1 : mime.startsWith("video/") ? 0 : 1;
                    if (kind >= 0 && pair[kind] == null) {
                        pair[kind] = c.trim();
                    }
                }
                anyVideo |= pair[0] != null;
                int j = i + 1;
                while (j < lines.size() && lines.get(j).startsWith("#")) {
                    j++;
                }
                if (j == lines.size()) {
                    throw new ParserException("Variant without a URI.");
                }
                variants.add(a);
                codecs.add(pair);
                uris.add(resolve(base, lines.get(j)));
            }
        }
        String audioCodec = codecs.get(0)[1];
        int mainType = !anyVideo && audioCodec != null ? 1 : 2;
        FormatHolder[] formats = new FormatHolder[variants.size()];
        for (int i = 0; i < formats.length; i++) {
            Map<String, String> a = variants.get(i);
            FormatBuilder b = new FormatBuilder();
            b.codecs = codecs.get(i)[mainType == 2 ? 0 : 1];
            b.sampleMimeType = b.codecs == null ? null : mime(b.codecs);
            String[] size = a.getOrDefault("RESOLUTION", "").split("x");
            if (size.length == 2) {
                b.width = (int) number(size[0]);
                b.height = (int) number(size[1]);
            }
            b.bitrate = a.containsKey("BANDWIDTH") ? (int) number(a.get("BANDWIDTH")) : -1;
            b.frameRate = a.containsKey("FRAME-RATE") ? (float) number(a.get("FRAME-RATE")) : -1f;
            formats[i] = format(b);
        }
        ArrayList<TrackGroup> groups = new ArrayList<>();
        groups.add(new TrackGroup(mainType, formats, uris.toArray(new Uri[0]), false));
        boolean audioRendition = false;
        for (String l : lines) {
            Map<String, String> a = l.startsWith("#EXT-X-MEDIA:") ? attributes(l) : null;
            String type = a == null ? "" : a.get("TYPE");
            if ("AUDIO".equals(type) || "SUBTITLES".equals(type)) {
                boolean audio = type.equals("AUDIO");
                audioRendition |= audio;
                FormatBuilder b = new FormatBuilder();
                b.label = a.get("NAME");
                b.language = a.get("LANGUAGE");
                b.codecs = audio ? audioCodec : null;
                b.sampleMimeType = audio ? (audioCodec == null ? null : mime(audioCodec)) : "text/vtt";
                if (audio && a.containsKey("CHANNELS")) {
                    b.channelCount = (int) number(a.get("CHANNELS").replaceAll("\\D.*", ""));
                }
                String uri = a.get("URI");
                groups.add(new TrackGroup(audio ? 1 : 3, new FormatHolder[]{format(b)},
                        new Uri[]{uri == null ? null : resolve(base, uri)}, "YES".equals(a.get("DEFAULT"))));
            }
        }
        if (!audioRendition && mainType == 2 && audioCodec != null) {
            FormatBuilder b = new FormatBuilder();
            b.codecs = audioCodec;
            b.sampleMimeType = mime(audioCodec);
            groups.add(new TrackGroup(1, new FormatHolder[]{format(b)}, new Uri[1], false));
        }
        return groups.toArray(new TrackGroup[0]);
    }

    static FormatHolder format(FormatBuilder b) {
        b.containerMimeType = "application/x-mpegURL";
        return new FormatHolder(b);
    }

    /**
     * Codec strings not listed here, such as ac-4, give null, while Media3 maps them to MIME types
     * too.
     */
    static String mime(String codec) {
        switch (codec.split("\\.")[0]) {
            case "avc1": case "avc3": return "video/avc";
            case "hvc1": case "hev1": return "video/hevc";
            case "dvh1": case "dvhe": return "video/dolby-vision";
            case "vp09": return "video/x-vnd.on2.vp9";
            case "av01": return "video/av01";
            case "mp4a": return "audio/mp4a-latm";
            case "ac-3": return "audio/ac3";
            case "ec-3": return "audio/eac3";
            case "opus": return "audio/opus";
            default: return null;
        }
    }

    static Map<String, String> attributes(String line) {
        HashMap<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (m.find()) {
            map.put(m.group(1), m.group(2).replace("\"", ""));
        }
        return map;
    }

    static double number(String text) throws ParserException {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new ParserException("Malformed number: " + text);
        }
    }

    static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString()).resolve(reference).toString());
    }

    static String text(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    static List<String> lines(byte[] data) throws ParserException {
        String text = text(data).trim();
        if (!text.startsWith("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header.");
        }
        ArrayList<String> lines = new ArrayList<>();
        for (String line : text.split("\r?\n|\r")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    // Cue blocks: "[hh:]mm:ss.ttt --> [hh:]mm:ss.ttt" then text lines, tags removed.
    static List<SubtitleCue> webVtt(byte[] data) throws ParserException {
        String text = text(data).replace("\r\n", "\n").replace('\r', '\n');
        if (!text.startsWith("WEBVTT")) {
            throw new ParserException("Expected the WEBVTT header.");
        }
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        for (String block : text.split("\n[ \t]*\n")) {
            String[] l = block.replaceAll("^\n+", "").split("\n");
            int t = l[0].contains("-->") ? 0 : l.length > 1 && l[1].contains("-->") ? 1 : -1;
            if (t < 0) {
                continue;
            }
            String[] times = l[t].split("-->");
            StringBuilder body = new StringBuilder();
            for (int i = t + 1; i < l.length; i++) {
                body.append(i > t + 1 ? "\n" : "").append(l[i]);
            }
            SubtitleCue cue = new SubtitleCue(body.toString().replaceAll("<[^>]*>", ""));
            cue.startMs = time(times[0]);
            // Cue settings after the end time are dropped and X-TIMESTAMP-MAP is not applied,
            // unlike Media3's WebVTT handling, which keeps cue settings and shifts cue times by
            // that map.
            cue.endMs = time(times[1].trim().split("\\s+")[0]);
            cues.add(cue);
        }
        return cues;
    }

    static long time(String text) throws ParserException {
        String[] parts = text.trim().split(":");
        long minutes = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            minutes = minutes * 60 + (long) number(parts[i]);
        }
        return minutes * 60000 + Math.round(number(parts[parts.length - 1]) * 1000);
    }
}
