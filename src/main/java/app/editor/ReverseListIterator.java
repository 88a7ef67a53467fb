/*
 * Iterates an ArrayList from its last element to its first and does not support removal.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class ReverseListIterator implements Iterator
{
    private final ArrayList list;
    private int index;

    ReverseListIterator( ArrayList list )
    {
        this.list = list;
        // For three elements, next yields indices 2, 1 and 0. An empty list starts at -1, so
        // hasNext is false at once.
        index = list.size() - 1;
    }

    public boolean hasNext()
    {
        try
        {
            return index > -1;
        }
        catch ( IndexOutOfBoundsException e )
        {
            throw e;
        }
    }

    public Object next()
    {
        try
        {
            // Reading past index 0 makes the list throw, and that exception is turned into
            // NoSuchElementException as Iterator requires.
            return list.get( index-- );
        }
        catch ( IndexOutOfBoundsException e )
        {
            throw new NoSuchElementException();
        }
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
