/*
 * Maps an int code to an error number: 0 gives 10001, 1 gives 10002, 3 gives 10003, and any other
 * code, 2 included, falls back to 1.
 */
package com.bitmovin.player.core.hls;

public final class ErrorCodeMapper {
    public static final int toErrorCode(int code) {
        return mapErrorCode(code);
    }

    private static final int mapErrorCode(int code) {
        int errorCode = 1;
        if (code != 0) {
            if (code != 1) {
                if (code == 3) {
                    errorCode = 10003;
                }
            } else {
                errorCode = 10002;
            }
        } else {
            errorCode = 10001;
        }
        return errorCode;
    }
}
