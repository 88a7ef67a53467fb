package layout.planar;

/** 
 * Runnable that hands one node entry of its processor back to that
 * processor for processing.
 */
class RunnableTask implements Runnable { 

    /** 
     * Creates a new RunnableTask for the entry of the processor at the
     * index ind.
     */
    private RunnableTask(EntryProcessor outer, int level, boolean invert, int ind) {
        this.outer = outer;
        this.invert = invert;
        // The entry is read and wrapped at creation, so a later change to the processor's entries
        // does not affect this task.
        this.myEntry = new NodeEntry(outer, EntryProcessor.getEntries(outer)[ind], level, null);
    }

    public void run() {
        EntryProcessor.process(outer, invert, myEntry);
    }

    /**
     * The marker carries no data and only selects this constructor.
     */
    RunnableTask(EntryProcessor outer, int level, boolean invert, int ind, TaskMarker marker) {
        this(outer, level, invert, ind);
    }
    
    private final EntryProcessor outer;

    private boolean invert;

    private NodeEntry myEntry;
}
