/*
 * Adapts the item list of a ModelMapper into an iterator of transformed values, skipping items
 * that a subclass's transform maps to null. It keeps a one-item lookahead: hasNext and next both
 * fill it through advance, and next hands it out and empties it. Removal is not supported.
 */
package app.canvas;

import java.util.Iterator;
import java.util.NoSuchElementException;

import H.base.GraphItem;

abstract class MappingIterator implements Iterator {
   private boolean hasCurrent;
   private Object current;
   private final Iterator sourceIterator;
   private final ModelMapper owner;

   MappingIterator(ModelMapper mapper) {
      this.owner = mapper;
      this.sourceIterator = ModelMapper.getItems(mapper).iterator();
   }

   public boolean hasNext() {
      if (!this.hasCurrent) {
         this.advance();
      }

      return this.hasCurrent;
   }

   public Object next() {
      if (!this.hasCurrent) {
         this.advance();
      }

      if (this.hasCurrent) {
         // Emptying the lookahead makes the next call advance again; without this step, next would
         // return the same value forever.
         this.hasCurrent = false;
         return this.current;
      } else {
         throw new NoSuchElementException();
      }
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }

   abstract Object transform(GraphItem item);

   // Moves to the next source item whose transformed value is not null.
   private void advance() {
      boolean earlyExit = Settings.earlyExit;

      while(this.sourceIterator.hasNext() && !this.hasCurrent) {
         Object mapped = this.transform((GraphItem)this.sourceIterator.next());
         if (mapped != null) {
            this.current = mapped;
            this.hasCurrent = true;
            if (earlyExit) {
               break;
            }
         }
      }

   }
}
