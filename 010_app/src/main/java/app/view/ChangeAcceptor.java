package app.view;

/**
 * Decides whether insertions, removals and retentions are accepted.
 */

public interface ChangeAcceptor
{
    /**
     * Decides whether an insertion is accepted.
     */
    public boolean acceptInsertion(app.base.GraphModel graph);

    /**
     * Decides whether an insertion is accepted.
     */
    public boolean acceptInsertion(app.base.ElementList list);

    /**
     * Decides whether a removal is accepted.
     */
    public boolean acceptRemoval(app.base.ElementList list);

    /**
     * Decides whether a removal is accepted.
     */
    public boolean acceptRemoval(app.base.GraphModel graph);

    /**
     * Decides whether a retention is accepted.
     */
    public boolean acceptRetention(app.base.ElementList list);

    /**
     * Decides whether a retention is accepted.
     */
    public boolean acceptRetention(app.base.GraphModel graph);

}
