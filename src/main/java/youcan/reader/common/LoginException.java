/*
 * Checked failure of the login, carrying the underlying cause, or null when the server answered
 * but refused.
 */
package youcan.reader.common;

/**
 * The start-up login failed: no connection, or the server refused it.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
