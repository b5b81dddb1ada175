/*
 * Lazily builds one static token of epoch seconds, a comma and a random UUID, and reuses it until
 * reset sets it back to null.
 */
package app.telemetry;

import java.util.UUID;

public class BizToken {

    private static String token;

    public static void reset(){
        token = null;
    }

    public static String getToken() {
        if (token == null) {
            long timestamp = System.currentTimeMillis() / 1000;
            token = String.valueOf(timestamp) + "," + UUID.randomUUID().toString();
        }
        return token;
    }
}
