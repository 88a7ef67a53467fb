/*
 * Iterator over exactly one element. The first next returns the value, even if it is null, and any
 * later call throws NoSuchElementException. remove is unsupported.
 */
package app.diagram;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SingleValueIterator
  implements Iterator
{
  private final Object obj;
  private boolean available;

  public SingleValueIterator(Object value)
  {
    this.obj = value;
    this.available = true;
  }

  public boolean hasNext()
  {
    return this.available;
  }

  public Object next()
  {
    if (!this.available)
      throw new NoSuchElementException();
    // Clearing the flag before returning makes hasNext false from then on.
    this.available = false;
    return this.obj;
  }

  public void remove()
  {
    throw new UnsupportedOperationException();
  }
}
