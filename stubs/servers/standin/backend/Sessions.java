/*
 * Stand-in server (test sources): the logins of the backend HTTP stand-in, shared by every area: a token is issued
 * by a login (UserRoutes) and names its user; a token that this server did not issue, or logged out, is expired.
 */
package standin.backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sessions {

    /** The app's code for an expired token (com.sina.ggt.domain.config.CodeConfig.TOKEN_EXPIRED). */
    public static final int TOKEN_EXPIRED = -2101;

    private static final Map<String, String> USERS = new ConcurrentHashMap<>();

    private Sessions() {
    }

    public static String open(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        USERS.put(token, userId);
        return token;
    }

    public static void close(String token) {
        if (token != null) {
            USERS.remove(token);
        }
    }

    /** The logged-in user of the call, or null when it sent no token or one that is expired. */
    public static String user(Call call) {
        String token = call.token();
        return token == null ? null : USERS.get(token);
    }

    /** The logged-in user of a token that the app sends as a parameter, or null. */
    public static String userOfToken(String token) {
        return token == null ? null : USERS.get(token);
    }

    /** The call sent a token that this server does not know (any more). */
    public static boolean expired(Call call) {
        return call.token() != null && user(call) == null;
    }

    /** The envelope that the app reads as an expired login. */
    public static Object expiredAnswer() {
        return Backend.error(TOKEN_EXPIRED, "token expired");
    }
}
