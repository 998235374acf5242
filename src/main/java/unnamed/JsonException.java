/*
 * A checked exception carrying a parse error message, as thrown by JsonTokener.
 */
package unnamed;

public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
