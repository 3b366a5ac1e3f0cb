/*
 * Stand-in server (test sources): answers one route of the backend HTTP stand-in. The returned object is sent as
 * JSON (Gson); a String is sent as it is; a Reply sets the status and the content type.
 */
package standin.backend;

public interface Handler {

    Object handle(Call call) throws Exception;
}
