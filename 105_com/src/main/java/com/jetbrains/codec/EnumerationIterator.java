/*
 * Adapts an Enumeration to the Iterator interface. hasNext and next each read an Enumeration from
 * a field resolved through ReflectionAccess.resolveField and call hasMoreElements or nextElement
 * on it. Any Throwable raised on the way, checked ones included, is rethrown unchanged.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import java.util.Enumeration;
import java.util.Iterator;

class EnumerationIterator implements Iterator {
   final Enumeration enumeration;

   EnumerationIterator(Enumeration enumeration) {
      this.enumeration = enumeration;
   }

   @Override
   public boolean hasNext() {
      try {
         return ((Enumeration)ReflectionAccess.resolveField(-5972672375921874779L, 10403677251701L).get(this)).hasMoreElements();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Object next() {
      try {
         return ((Enumeration)ReflectionAccess.resolveField(6971210061440656647L, 125299443590615L).get(this)).nextElement();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The unchecked generic cast lets a checked Throwable escape without a throws clause. The
    * RuntimeException return type is never produced; it only lets callers write throw
    * rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
