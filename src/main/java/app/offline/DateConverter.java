/*
 * Converts between Date and epoch-millisecond Long for database columns, passing null through
 * unchanged.
 */
package app.offline;

import java.util.Date;

public final class DateConverter {
    public final Long toTimestamp(Date value) {
        return value == null ? null : value.getTime();
    }

    public final Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
