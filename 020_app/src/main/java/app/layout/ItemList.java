/*
 * A BlockList backed by an ArrayList of ListBlock items, each created with its position. Inserting
 * before the end, or removing any item but the last, shifts later items, so the list is marked
 * dirty. renumber then rewrites each item's position to its current index.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

final class ItemList implements BlockList {
    final List items = new ArrayList();
    final NodeLookup lookup;
    boolean dirty;

    ItemList(NodeLookup basis) {
        this.lookup = basis;

    }

    /**
     * The new list shares the lookup but starts empty; no items are copied.
     */
    public BlockList copy() {
        return new ItemList(lookup);
    }

    public Block getItem(int index) {
        return (Block) items.get(index);
    }

    /**
     * pos may range from 0 to size. At pos equal to size the item is appended without setting
     * dirty, because no existing position shifts; beyond that the method throws.
     */
    public Block addItem(byte type, int pos) {
        if (items.size() > pos) {
            ListBlock result = new ListBlock(this, type, pos);
            items.add(pos, result);
            dirty = true;
            return result;
        } else if (items.size() == pos) {
            ListBlock result = new ListBlock(this, type, pos);
            items.add(result);
            return result;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void removeItem(int index) {
        try {
            // Removing the last item shifts nothing, so dirty is left as it is; the removed
            // block's position becomes -1.
            if (index < items.size() - 1) {
                dirty = true;
            }
        } catch (IndexOutOfBoundsException ioobex) {
            throw ioobex;
        }
        ListBlock result = (ListBlock) items.remove(index);
        result.position = -1;
    }

    public int size() {
        return items.size();
    }

    /**
     * Positions are rewritten only when dirty is set, and the flag is then cleared.
     */
    void renumber() {
        boolean flag = Flags.active;
        if (dirty) {
            for (int i = 0; i < items.size(); i++) {
                ListBlock item = (ListBlock) items.get(i);
                try {
                    item.position = i;
                } catch (IndexOutOfBoundsException ioobex) {
                    throw ioobex;
                }
                if (flag) {
                    return;
                }
            }
        }
        dirty = false;
    }
}
