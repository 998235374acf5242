/*
 * Checked exception whose toString returns just the message, with no class name.
 */
package unnamed;

public class ConfigException extends Exception {
    String message;
    public ConfigException(String message) {
        super(message);
        this.message = message;    
    }
    public String toString() {
        return message;
    }
}
