/*
 * Holds an account context, a remote flag, a name and a string list, where the list comes from a
 * static method found through ReflectionBridge by a numeric key. Each getter reads its field
 * through ReflectionBridge.findField with a key built from its arguments, not by direct access.
 * Any failure, checked or not, leaves through rethrow unwrapped.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.collab.AccountInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class ReflectiveBinding {
     private final AccountInfo context;
     private final boolean remote;
     private final List<String> values;
     /**
      * Builds a 64-bit key from keyHigh as the top byte and the low 56 bits of keyLow, then XORs
      * it with a constant. For example, keyHigh 1 and keyLow 0xFF00000000000002 give
      * 0x0100000000000002 before the XOR.
      */
     private final String name; public ReflectiveBinding(byte keyHigh,long keyLow,AccountInfo context) { this(context,false, ( (((long)keyHigh)<<56) | ((keyLow<<8)>>>8) ) ^ 0x5bc37f28ebdL,Collections.emptyList()); }

    public ReflectiveBinding(AccountInfo context,boolean remote,long key,List values) {
      try {
      this.context = context;
      this.remote  = remote;
      // the values come from a static method resolved by key at runtime
      Object[] param = ReflectionBridge.argumentsOf(values);
      // The result is invoked with a null receiver, so the found method must be static.
      final Method method = ReflectionBridge.findMethod(6849316803477914991L, key );
      List<String> r = null;
      // Unwrapping the InvocationTargetException lets the invoked method's own exception reach the
      // caller.
      try { r = (List<String>) method.invoke(null, param); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      this.values  = r;
      // Set to null here, and the other constructor delegates to this one.
      this.name    = null;
      } catch (Throwable throwable) { throw rethrow(throwable); }
    }

    /**
     * Same key layout as the convenience constructor, but without the XOR.
     */
    public              AccountInfo getContext(byte keyHigh,long keyLow) { try { return (AccountInfo) ReflectionBridge.findField(-3401284084464609919L, (((long)keyHigh)<<56) | ((keyLow<<8)>>>8) ).get(this); } catch (Throwable th) { throw rethrow(th); } }
    public              String   getName(byte keyHigh,long keyLow)    { try { return (String)      ReflectionBridge.findField(-3418781811496928997L, (((long)keyHigh)<<56) | ((keyLow<<8)>>>8) ).get(this); } catch (Throwable th) { throw rethrow(th); } }
    public              boolean  isRemote(long key)          { try { return               ReflectionBridge.findField(8016044037334956825L,key).getBoolean(this);                                }
                                                              catch(Throwable throwable) { throw rethrow(throwable); } }
    public         List  getValues  (long key)          { try { return (List) ReflectionBridge.findField(3709185975182179716L,key).get(this);                               }
                                                              catch(Throwable throwable) { throw rethrow(throwable); } }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable pass unchanged; the return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
