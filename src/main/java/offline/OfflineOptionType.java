package offline;

/**
 * Where one downloaded track sits in its manifest: the period, group (adaptation set) and stream
 * (representation) index. The offline stream keys extend it to add their track index; media3's
 * StreamKey, which holds the same three indices, is final and cannot be extended. As there, keys
 * with equal indices are equal, and the two-index form lies in period 0.
 */
public class OfflineOptionType {
    public final int periodIndex;
    public final int groupIndex;
    public final int streamIndex;

    public OfflineOptionType(int groupIndex, int streamIndex) {
        this(0, groupIndex, streamIndex);
    }

    public OfflineOptionType(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match: a subclass key never equals a plain OfflineOptionType with the same
        // indices.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        OfflineOptionType that = (OfflineOptionType) other;
        return periodIndex == that.periodIndex && groupIndex == that.groupIndex && streamIndex == that.streamIndex;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; e.g. (0, 1, 2) gives 31 * (31 * 0 + 1) + 2 = 33.
        // Overflow just wraps.
        return 31 * (31 * periodIndex + groupIndex) + streamIndex;
    }
}
