package app.ui.realizer;

/** Listener that is notified when a command has been added. */
public interface CommandListener
{
    /**Callback used to inform the listener that a command has been added.*/
    public void commandAdded(app.graph.Command command);
}
