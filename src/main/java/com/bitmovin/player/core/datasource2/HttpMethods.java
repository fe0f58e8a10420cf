/*
 * Converts between media3 DataSpec HTTP method codes and method names, in both directions.
 */
package com.bitmovin.player.core.datasource2;

final class HttpMethods {
    /**
     * Codes 2 and 3 give "POST" and "HEAD"; any other code, including unknown ones, gives "GET".
     */
    public static String methodNameOf(int method) {
        switch (method) {
            case 2:
                return "POST";
            case 3:
                return "HEAD";
            default:
                return "GET";
        }
    }

    /**
     * Matching is exact and case-sensitive: "POST" gives 2, "HEAD" gives 3, and anything else,
     * such as "post" or "PUT", gives 1, the GET code. A null name throws at hashCode.
     */
    public static int codeOf(String methodName) {
        char c;
        switch (methodName.hashCode()) {
            case 2461856:
                if (methodName.equals("POST")) {
                    c = 0;
                    break;
                }
                // The hash matched but the text did not, so this is treated as no match and falls
                // through to GET.
                c = 65535;
                break;
            case 2213344:
                if (methodName.equals("HEAD")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                return 1;
            }
            return 3;
        }
        return 2;
    }
}
