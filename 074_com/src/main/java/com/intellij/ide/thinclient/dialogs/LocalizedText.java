/*
 * Defines nullable text lookups addressed by numeric keys, given either as one long or split into
 * a short, a short and an int. invokeKeyed joins the split key, derives an argument key by XOR and
 * calls a method found through MemberAccess on this object. create picks an implementation: a
 * FixedLocalizedText built from two strings, or a value read from a static field. FACTORY holds a
 * shared DefaultLocalizedText.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.remotedev.client.rpc.RemoteCallException;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public interface LocalizedText {
   LocalizedText FACTORY = new DefaultLocalizedText();

   @Nullable
   String getLabel(long key);

   @Nullable
   String getName(long key);

   @Nullable
   String lookup(short keyPart1, short keyPart2, int keyPart3);

   @Nullable
   default String invokeKeyed(short keyPart1, short keyPart2, int keyPart3) {
      try {
         // Recombine the split key into one long.
         long key = (long)keyPart1 << 48 | (long)keyPart2 << 48 >>> 16 | (long)keyPart3 << 32 >>> 32;
         // The argument key is the joined key XORed with a fixed mask, then split back into the
         // same three parts to form the invoked method's arguments.
         long argumentKey = key ^ 0x6720244dbc1aL;
         Object[] invokeArguments = MemberAccess.arguments((short)((int)(argumentKey >>> 48)), (short)((int)(argumentKey << 16 >>> 48)), (int)(argumentKey << 32 >>> 32));
         Method method = MemberAccess.method(5522509956177685374L, key);

         try {
            // The result is cast to String. An exception from the invoked method is unwrapped and
            // rethrown unchecked.
            return (String)method.invoke(this, invokeArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Nullable
   String getHint(long key);

   static LocalizedText create(short keyPart1, String primary, String secondary, short keyPart2, int keyPart3) {
      try {
         // The shifts on parts two and three drop sign extension, so negative parts cannot
         // overwrite higher bits. For example, parts (1, -1, -1) give 0x0001FFFFFFFFFFFF.
         long key = (long)keyPart1 << 48 | (long)keyPart2 << 48 >>> 16 | (long)keyPart3 << 32 >>> 32;
         ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
         Object value;

         try {
            value = primary;
            // When getTypes() returns null and primary is non-null, the result is
            // FixedLocalizedText(secondary, primary); note that secondary is passed first.
            if (types == null) {
               if (value != null) {
                  return new FixedLocalizedText(secondary, primary);
               }

               value = secondary;
            }
         } catch (RemoteCallException e) {
            throw passThrough(e);
         }

         try {
            if (keyPart3 >= 0) {
               return (LocalizedText)value;
            }

            // With a negative keyPart3, a null value reads a static field through MemberAccess,
            // while a non-null secondary ends in a FixedLocalizedText.
            if (value == null) {
               value = MemberAccess.field(3962267673423375328L, key).get(null);
               return (LocalizedText)value;
            }
         } catch (RemoteCallException e) {
            throw passThrough(e);
         }

         return new FixedLocalizedText(secondary, primary);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns the exception unchanged so the caller's throw keeps it as is.
    */
   private static RemoteCallException passThrough(RemoteCallException exception) {
      return exception;
   }

   /**
    * Lets any Throwable escape unchecked while callers still write throw.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
