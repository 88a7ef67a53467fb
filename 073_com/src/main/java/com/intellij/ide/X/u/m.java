/*
 * Overrides Xb's nullable, localized string query m. The triple is packed into a long key, and two
 * triples derived from it by XOR feed the calls; j.d supplies the methods, and w.X() decides the
 * path. With contexts present and a positive i, a method is invoked on owner and its string
 * returned. Without contexts, the same method runs on a w read statically and then on owner, and
 * only matching results lead to a static call built from e, whose string is returned.
 */
package com.intellij.ide.X.u;

import com.intellij.ide.X.C;
import com.intellij.ide.X.H.z;
import com.intellij.ide.X.X.Xb;
import com.intellij.ide.X.j;
import com.intellij.ide.X.w;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

class m extends Xb {
  private static final String e;
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    int mask = 15;
    // each char is XORed with the mask and a key that repeats every seven chars; the first char is always decoded
    do {
      chars[i] = (char)(chars[i] ^ mask ^ ((i % 7) != 0 ? (((i % 7) != 1 ? (((i % 7) != 2 ? (((i % 7) != 3 ? (((i % 7) != 4 ? (((i % 7) != 5 ? 43 : 97)) : 96)) : 39)) : 12)) : 24)) : 50));
      ++i;
    }
    while (i < length);
    e = new String(chars).intern();
  }

  m(X xUnderlying, String proposedAdId, w user, z sink, j initiationTree, String adId, long callSiteId) {
    // Every argument passes to Xb unchanged except the key, which is XORed with a fixed constant.
    super(xUnderlying, proposedAdId, user, sink, initiationTree, adId, callSiteId ^ 0x6a9a65326e2L);
  }

  @Override
  @Nls
  public String m(@Nullable w owner, int i, byte delta, int counter) {
    try {
      String invokeResult;
      // the three parts form one key: high int, one byte, low 24 bits
      long callSiteId = ((long)i << 32) | (((long)delta << 56) >>> 32) | (((long)counter << 40) >>> 40);
      // Each derived key is split back into a triple by reversing the packing: high is the top 32
      // bits, delta bits 24 to 31, counter the low 24 bits; 0x0000000102000003 gives 1, 2 and 3.
      long d1 = callSiteId ^ 0x366b3aea29c8L;
      int high1 = (int)(d1 >>> 32);
      int delta1 = (int)((d1 << 32) >>> 56);
      int counter1 = (int)((d1 << 40) >>> 40);
      long d2 = callSiteId ^ 0x2a87f3cb5863L;
      int high2 = (int)(d2 >>> 32);
      int delta2 = (int)((d2 << 32) >>> 56);
      int counter2 = (int)((d2 << 40) >>> 40);
      C[] contexts0 = w.X();
      w localIdentity = owner;

      try {
        C[] contexts1 = contexts0;
        try {
          // No contexts and no owner gives null; with no contexts the call target becomes a w read
          // statically through j.c, while owner is kept for the comparison below.
          if (contexts1 == null && owner == null) {
            return null;
          }
        }
        catch (com.intellij.X.O.X.O e) {
          throw a(e);
        }
        if (contexts1 == null) {
          localIdentity = (w)com.jetbrains.codeWithMe.model.j.c(6214941278512196908L, callSiteId).get(null);
        }
      }
      catch (com.intellij.X.O.X.O e) {
        throw a(e);
      }

      Object[] args = com.jetbrains.codeWithMe.model.j.a(high1, (byte)delta1, counter1);
      Method method = com.jetbrains.codeWithMe.model.j.d(6090309591632763265L, callSiteId);

      try {
        invokeResult = (String)method.invoke(localIdentity, args);
      }
      catch (InvocationTargetException e) {
        try {
          throw e.getTargetException();
        }
        catch (Throwable throwable) {
          throw throwable;
        }
      }

      Object result0 = contexts0;
      try {
        Object result1 = result0;
        // For a positive i with contexts present, the owner's result is returned directly; without
        // contexts the same method is called again on owner, and its result must equal the first.
        if (i > 0) {
          if (result0 != null) {
            return invokeResult;
          }
          Object[] args0 = com.jetbrains.codeWithMe.model.j.a(high1, (byte)delta1, counter1);
          Method method0 = com.jetbrains.codeWithMe.model.j.d(6090309591632763265L, callSiteId);

          try {
            result1 = method0.invoke(owner, args0);
          }
          catch (InvocationTargetException e) {
            try {
              throw e.getTargetException();
            }
            catch (Throwable throwable) {
              throw throwable;
            }
          }
        }
        if (!invokeResult.equals((String)result1)) {
          return null;
        }
      }
      catch (com.intellij.X.O.X.O e) {
        throw a(e);
      }

      // The static message call receives the second derived triple, the string e and an empty
      // argument array.
      Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(high2, (byte)delta2, counter2, e, new Object[0]);
      Method messageMethod = com.jetbrains.codeWithMe.model.j.d(6094866649346648458L, callSiteId);

      try {
        return (String)messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        try {
          throw e.getTargetException();
        }
        catch (Throwable throwable) {
          throw throwable;
        }
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static com.intellij.X.O.X.O a(com.intellij.X.O.X.O t) {
    return t;
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    //noinspection unchecked
    throw (T)t;
  }
}
