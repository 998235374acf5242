package unnamed;

/** A handler attached to the status line. */
public interface ScreenHandler {
}
