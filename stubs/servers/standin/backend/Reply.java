/*
 * Stand-in server (test sources): an answer of the backend HTTP stand-in with its own status and content type.
 */
package standin.backend;

import java.nio.charset.StandardCharsets;

public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object body) {
        String text = body instanceof String ? (String) body : Backend.gson().toJson(body);
        return new Reply(status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply of(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }
}
