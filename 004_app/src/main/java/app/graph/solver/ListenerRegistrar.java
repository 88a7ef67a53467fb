package app.graph.solver;

/** An object that accepts listener registration. */
public interface ListenerRegistrar
{
    /**
     * EdgeRouter registers itself this way with a partition that implements this interface.
     */
    public void addListener(CellListener listener);
    public void removeListener(CellListener listener);
}
