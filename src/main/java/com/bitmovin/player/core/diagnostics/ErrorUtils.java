/*
 * Helpers that classify a Throwable by walking its cause chain. They check whether an unknown-host
 * or connect failure lies anywhere in the chain, and whether the disk was full.
 */
package com.bitmovin.player.core.diagnostics;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.net.ConnectException;
import java.net.UnknownHostException;

public final class ErrorUtils {

    public interface ThrowablePredicate<T> {
        boolean matches(T value);
    }

    private static boolean isNetworkException(Throwable th) {
        return (th instanceof UnknownHostException) || (th instanceof ConnectException);
    }

    // Walks the cause chain until the predicate matches, the chain ends or it loops back to the start.
    public static final boolean anyCauseMatches(Throwable th, ThrowablePredicate<? super Throwable> predicate) {
        // The first throwable tested is th itself. The loop stops at the end of the chain, or when
        // a cause points back to th, which guards only against a cycle through the start.
        for (Throwable th2 = th; !predicate.matches(th2); th2 = th2.getCause()) {
            if (th2.getCause() == null || th2.getCause() == th) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isConnectionError(Throwable th) {
        return anyCauseMatches(th, it -> isNetworkException(it));
    }

    public static final boolean isDiskFull(Throwable th) {
        if (th == null) {
            return false;
        }
        // Example: an IOException wrapping an ErrnoException with errno ENOSPC counts as disk
        // full. If the root is an ErrnoException with another errno, the answer is false without
        // checking any message.
        Throwable rootCause = getRootCause(th);
        if (rootCause instanceof ErrnoException) {
            return ((ErrnoException) rootCause).errno == OsConstants.ENOSPC;
        }
        // Otherwise only th's own message is searched, not the messages of its causes.
        return th.getMessage() != null && th.getMessage().contains("ENOSPC");
    }

    public static final Throwable getRootCause(Throwable th) {
        Throwable th2 = th;
        while (true) {
            // Follows getCause to the last throwable: for A caused by B caused by C it returns C.
            // A chain that cycles back to th returns th.
            if (th2.getCause() == null) {
                break;
            }
            th2 = th2.getCause();
            if (th2 == th) {
                return th2;
            }
        }
        return th2;
    }
}
