package app.diagram.link;

/**
 * Observer that receives one call for each added command.
 */
public interface CommandListener {
    /**
     * Called after a command is added.
     */
    public void commandAdded(u.reflect.Command command);
}
