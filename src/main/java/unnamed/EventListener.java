/*
 * Holds two parallel arrays where periodUids[i] names periods[i]; indexOfPeriod maps a uid to that
 * index and getPeriod reads the period there.
 */
package unnamed;

// A timeline of periods, each found by its uid.
public final class EventListener {
    /**
     * Shared timeline with no periods: isEmpty is true and every uid lookup returns -1.
     */
    public static final EventListener EMPTY = new EventListener(new Object[0], new PeriodInfo[0]);
    public final Object[] periodUids;
    public final PeriodInfo[] periods;

    public EventListener(Object[] periodUids, PeriodInfo[] periods) {
        this.periodUids = periodUids;
        this.periods = periods;
    }

    public boolean isEmpty() {
        return periods.length == 0;
    }

    /**
     * Linear scan by equals; the first match wins and -1 means absent.
     */
    public int indexOfPeriod(Object uid) {
        for (int i = 0; i < periodUids.length; i++) {
            if (periodUids[i].equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes this period's duration and ad state into the caller's out object and returns it, so
     * one object can be reused across calls.
     */
    public PeriodInfo getPeriod(int index, PeriodInfo out, boolean setIds) {
        out.durationUs = periods[index].durationUs;
        out.adState = periods[index].adState;
        return out;
    }
}
