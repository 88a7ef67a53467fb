package app.routing;

import U.reflect.ItemAdapter;

/**
 * Base class for handlers that handle Bend items.
 */
class ItemDelegate extends ItemAdapter implements ItemHandler {
    private final ItemOwner this$0;

    ItemDelegate(ItemOwner this$0) {
        super(this$0);
        this.this$0 = this$0;
    }

    /**
     * The cast requires the adapted item to be a Bend. Anything else throws ClassCastException.
     */
    public Bend getCurrentItem() {
        return (Bend) getItem();
    }

    /**
     * To be called by user of this class.
     * This method begins the actual editing.
     *
     * @see #begin
     */
    public void handleBegin() {
        // prepareBegin may already finish the item, and begin runs only if it has not. handleEnd
        // follows the same rule with prepareEnd and end.
        prepareBegin();
        if (!isFinished()) {
            begin();
        }
    }

    /**
     * To be called by user of this class.
     * This method ends the actual editing.
     *
     * @see #end
     */
    public void handleEnd() {
        prepareEnd();
        if (!isFinished()) {
            end();
        }
    }
}
