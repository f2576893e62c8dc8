/*
 * Time range with segments whose end is start plus duration unless either is the unset sentinel,
 * which then propagates; for example, 1000 and 500 give 1500.
 */
package unnamed;

import java.util.List;

public final class TimedRange {
    public final VorbisUtil segments;
    public final long startUs;
    public final long durationUs;
    public final long endUs;

    public TimedRange(long startUs, long durationUsIn, List list) {
        this.segments = VorbisUtil.copyOf(list);
        this.startUs = startUs;
        this.durationUs = durationUsIn;
        this.endUs = (startUs == -9223372036854775807L || durationUsIn == -9223372036854775807L) ? -9223372036854775807L : startUs + durationUsIn;
    }
}
