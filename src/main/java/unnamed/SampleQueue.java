/*
 * Holds one track's format and samples in an append-only list with a read cursor. Writers append,
 * readers call read to get the format first and then the samples in order, and skipTo followed by
 * advance moves the cursor forward. Samples are never removed, and readIndex changes only through
 * read and advance.
 */
package unnamed;

import java.util.ArrayList;

// The queued samples of one track, read in order.
public final class SampleQueue {
    public CookieStore session;
    public FormatHolder format;
    private final ArrayList<DecoderBuffer> samples = new ArrayList<>();
    private int readIndex;
    /**
     * Set once the format has been handed out, so later reads return samples.
     */
    private boolean formatGiven;

    public SampleQueue(FormatHolder format) {
        this.format = format;
    }

    public void append(long timeUs, int flags, byte[] data) {
        DecoderBuffer sample = new DecoderBuffer();
        sample.timeUs = timeUs;
        sample.flags = flags;
        sample.data = data;
        samples.add(sample);
    }

    public boolean isReady(boolean loadingFinished) {
        // Ready while a format is still owed, a sample is unread, or loading has finished.
        return (format != null && !formatGiven) || readIndex < samples.size() || loadingFinished;
    }

    /**
     * How many unread samples to drop so reading resumes at the last sample at or before timeUs.
     * Past the last sample, allowEndOfQueue drops them all.
     */
    public int skipTo(long timeUs, boolean allowEndOfQueue) {
        int size = samples.size();
        // Nothing is skipped when everything is read or the target comes before the next unread
        // sample.
        if (readIndex >= size || timeUs < samples.get(readIndex).timeUs) {
            return 0;
        }
        if (allowEndOfQueue && timeUs > samples.get(size - 1).timeUs) {
            // Example: unread times 0, 10, 20, 30 and target 35 with allowEndOfQueue give 4;
            // without it they give 3, keeping the last sample.
            return size - readIndex;
        }
        int i = readIndex;
        // Example: unread times 0, 10, 20, 30 and target 25 stop at 20 and return 2, so advance(2)
        // resumes reading at 20.
        while (i + 1 < size && samples.get(i + 1).timeUs <= timeUs) {
            i++;
        }
        return i - readIndex;
    }

    public void advance(int count) {
        // The count is not checked against the queue size.
        readIndex += count;
    }

    // The format first, or whenever flag bit 1 asks for it (-5), then each sample (-4); flag bit 0 reads without
    // advancing.
    public int read(FormatReader holder, DecoderBuffer buffer, int flags, boolean loadingFinished) {
        // Flag value 2 sends the format again even after it was given.
        if (format != null && (!formatGiven || (flags & 2) != 0)) {
            formatGiven = true;
            holder.format = format;
            return -5;
        }
        if (readIndex < samples.size()) {
            DecoderBuffer sample = samples.get(readIndex);
            buffer.timeUs = sample.timeUs;
            buffer.flags = sample.flags;
            // The buffer receives the queued array itself, not a copy.
            buffer.data = sample.data;
            // Flag value 1 peeks: the same sample comes back on the next read.
            if ((flags & 1) == 0) {
                readIndex++;
            }
            return -4;
        }
        if (loadingFinished) {
            // After loading has finished and all samples are read, every call returns an
            // end-of-stream buffer with flag 4.
            buffer.flags = 4;
            return -4;
        }
        // Nothing is available yet, but more may come.
        return -3;
    }
}
