/*
 * Forwards every V call through reflection: each public method either resolves a delegate for its
 * R argument or reads one from a field, then invokes the matching method on that delegate and
 * returns the result. The resolving calls pass (long, R, boolean) or (int, R, short, int), the
 * shapes of the two private S methods, which choose a provider's handler by comparing targets and
 * otherwise fall back to an object held in a field. Keys travel whole or split into an int, a
 * short and an int. @NotNull methods report a null result through a static call with a code from 0
 * to 5, and S(int) turns such codes into exceptions whose text comes from a(int, int, int).
 */
package com.intellij.ide.P.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.S.C.S;
import com.intellij.ide.P.H;
import com.intellij.ide.P.R;
import com.intellij.ide.P.V;
import com.intellij.ide.P.x;
import com.intellij.ide.P.S.M;
import com.intellij.ide.P.S.SL;

/**
 * Implements V. Its only instance state is the two final fields set by the constructor. The static
 * tables a and b are filled once by the static initializer and then read by a(int, int, int).
 */
class uH implements V {
   /**
    * Both instance fields are final and assigned only in the constructor, so each object keeps the
    * same owner and messages object for its whole life.
    */
   final M val$defaultMessages;
   final PO this$0;
   /**
    * Encoded strings placed here by the static initializer. a(int, int, int) reads one entry per
    * slot and decodes it the first time that slot is asked for.
    */
   private static final String[] a;
   /**
    * Cache of decoded strings, indexed by the same slot as a. A null entry means that slot has not
    * been decoded yet. The initializer creates it with 11 entries, the same size as the table it
    * fills for a.
    */
   private static final String[] b;

   /**
    * Stores the enclosing PO and the M handed in. No checks are made, so a null for either is
    * stored as given.
    */
   uH(PO owner, M defaultMessages) {
      this$0 = owner;
      val$defaultMessages = defaultMessages;
   }

   @Override
   public x S_3(long key, R target, boolean flag, boolean option) {
      try {
         // Each method XORs the key with its own constant, so the resolving call receives a key
         // that differs from the one the delegate gets. For example, a caller key of zero reaches
         // the resolver as the constant itself.
         long resolveKey = key ^ 0x510b89f833acL;
         // XOR with zero leaves the value as it was, so the delegate sees exactly the caller's
         // key.
         long callKey = key ^ 0L;
         // The resolver receives, in order, the derived key, the target and the flag. The option
         // argument is held back for the delegate call.
         Object[] resolveArgs = ii.a(resolveKey, target, flag);
         // The Method comes from ii, built from a constant that belongs to this call site and the
         // caller's key. Every lookup in this method passes that same key.
         Method resolveMethod = ii.d(-7114090608597890529L, key);
         Object delegate;
         try {
            // Invoked with this as the receiver, so the resolving Method must be declared by this
            // object's class or one of its supertypes, or invoke fails with
            // IllegalArgumentException.
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            // Unwrapping lets the resolver's own exception reach the outer catch instead of the
            // reflective wrapper. The same pattern follows every invoke in the class.
            throw e.getTargetException();
         }
         Object[] callArgs = ii.a(callKey, target, flag, option);
         // This Method is invoked on the resolved delegate, not on this, so it has to belong to
         // the delegate's own class.
         Method callMethod = ii.d(-7022065463292292208L, key);
         try {
            // A null from the delegate passes through the cast unchanged. A value of another type
            // fails here with ClassCastException.
            return (x) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // rethrow$ never returns; it throws t itself, checked or not. Writing throw in front of
         // the call only lets the compiler see that this branch ends.
         throw rethrow$(t);
      }
   }

   @Override
   public boolean S(long key, R target, boolean flag, boolean option) {
      try {
         long resolveKey = key ^ 0x2d6719af389L;
         long callKey = key ^ 0L;
         Object[] resolveArgs = ii.a(resolveKey, target, flag);
         // The resolver and the delegate method are looked up separately. Each has its own
         // constant but both use the caller's key.
         Method resolveMethod = ii.d(6728658860568365626L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ii.a(callKey, target, flag, option);
         Method callMethod = ii.d(6715114604488316864L, key);
         try {
            return (Boolean) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public void S(R target, boolean flag, boolean option, long key) {
      try {
         long resolveKey = key ^ 0x6ac1b0cdda78L;
         long callKey = key ^ 0L;
         Object[] resolveArgs = ii.a(resolveKey, target, flag);
         Method resolveMethod = ii.d(8399661367570817995L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The argument order differs from the resolving call because it follows this method's
         // parameter list.
         Object[] callArgs = ii.a(target, flag, option, callKey);
         Method callMethod = ii.d(8575508180782965555L, key);
         try {
            // The delegate's return value, if any, is ignored. The explicit return leaves before
            // the catch clauses are considered.
            callMethod.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public void S(long key, R target) {
      try {
         long resolveKey = key ^ 0x7459809b2661L;
         // Take, for example, a derived key of 0x0000000100020003. This line yields 1, the next
         // yields 2 and the one after yields 3. Shifting left by 32 or 48 drops the higher bits
         // before the unsigned shift right brings the wanted 16 bits down.
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         // resolveMid lies in 0 to 65535, and the cast to short keeps those 16 bits. Values from
         // 0x8000 upward therefore arrive as negative shorts; 0xFFFF, for example, becomes -1.
         Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
         Method resolveMethod = ii.d(3971381656693372860L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The delegate receives only the unchanged key and the target, whole, not split.
         Object[] callArgs = ii.a(callKey, target);
         Method callMethod = ii.d(3807638666286269535L, key);
         try {
            callMethod.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public void S(long key, R target, Sq value) {
      try {
         long resolveKey = key ^ 0x58fea1338a34L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
         Method resolveMethod = ii.d(-7257548375214695447L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ii.a(callKey, target, value);
         Method callMethod = ii.d(-7253651987673015153L, key);
         try {
            callMethod.invoke(delegate, callArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public List S(R target, S source, long key) {
      try {
         long resolveKey = key ^ 0x6a6e6f3772c5L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
         Method resolveMethod = ii.d(7185828164551680792L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Here the key goes last, as in this method's signature, while the resolving call split
         // its derived key around the target.
         Object[] callArgs = ii.a(target, source, callKey);
         Method callMethod = ii.d(6939171080489831340L, key);
         try {
            return (List) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public String S(R target, boolean flag, int keyHigh, short keyMid, int keyLow) {
      try {
         // For keyHigh 1, keyMid 2 and keyLow 3 the result is 0x0000000100020003. The short is
         // sign-extended, but shifting it left by 48 and then unsigned-right by 32 keeps only its
         // 16 bits, at positions 16 to 31. keyLow likewise contributes only its low 16 bits, so
         // any higher bits it carries are lost.
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long resolveKey = key ^ 0x4b25a1de35feL;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         // Because callKey equals key, these three give back keyHigh, the 16 bits of keyMid and
         // the low 16 bits of keyLow.
         int callHigh = (int) (callKey >>> 32);
         int callMid = (int) (callKey << 32 >>> 48);
         int callLow = (int) (callKey << 48 >>> 48);
         Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
         Method resolveMethod = ii.d(2630684852477813795L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The delegate gets the pieces in the same order as this method's parameters: target,
         // flag, high, mid, low.
         Object[] callArgs = ii.a(target, flag, callHigh, (short) callMid, callLow);
         Method callMethod = ii.d(2830797963170311011L, key);
         try {
            return (String) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public String C(int keyHigh, short keyMid, R target, boolean flag, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long resolveKey = key ^ 0x3a44e3a1062cL;
         long callKey = key ^ 0L;
         int callHigh = (int) (callKey >>> 32);
         int callMid = (int) (callKey << 32 >>> 48);
         int callLow = (int) (callKey << 48 >>> 48);
         // Unlike the split-key resolvers above, this resolving call takes the (long, R, boolean)
         // shape.
         Object[] resolveArgs = ii.a(resolveKey, target, flag);
         Method resolveMethod = ii.d(-6285398867805618273L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ii.a(callHigh, (short) callMid, target, flag, callLow);
         Method callMethod = ii.d(-6298711393331011343L, key);
         try {
            return (String) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public String l(R target, long key, boolean flag) {
      try {
         long resolveKey = key ^ 0x2d99edf14f93L;
         long callKey = key ^ 0L;
         Object[] resolveArgs = ii.a(resolveKey, target, flag);
         Method resolveMethod = ii.d(-2199215829225179616L, key);
         Object delegate;
         try {
            delegate = resolveMethod.invoke(this, resolveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] callArgs = ii.a(target, callKey, flag);
         Method callMethod = ii.d(-2199607814410278261L, key);
         try {
            return (String) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public String u(R target, boolean flag, long key) {
      try {
         long callKey = key ^ 0L;
         // No target-based lookup happens here, so the target never decides which delegate is
         // used. It is only forwarded.
         Object delegate = ii.c(4784602560205969424L, key).get(this);
         Object[] callArgs = ii.a(target, flag, callKey);
         Method callMethod = ii.d(4784227927201832826L, key);
         try {
            return (String) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public String P(R target, boolean flag, long key) {
      try {
         long callKey = key ^ 0L;
         Object delegate = ii.c(8954302633865930290L, key).get(this);
         Object[] callArgs = ii.a(target, flag, callKey);
         Method callMethod = ii.d(8955826551873466311L, key);
         try {
            return (String) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   public SL S(long key) {
      try {
         long callKey = key ^ 0L;
         Object delegate = ii.c(6898141355374626253L, key).get(this);
         Object[] callArgs = ii.a(callKey);
         Method callMethod = ii.d(6896703749332245498L, key);
         try {
            return (SL) callMethod.invoke(delegate, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   @NotNull
   public String P(@Nullable int keyHigh, @Nullable R target, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long resolveKey = key ^ 0x21303c55c831L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         int callHigh = (int) (callKey >>> 32);
         int callMid = (int) (callKey << 32 >>> 48);
         int callLow = (int) (callKey << 48 >>> 48);
         // This inner try catches only IllegalStateException, which goes through
         // a(IllegalStateException) before the outer catch. All other throwables go straight to
         // the outer catch.
         try {
            Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
            Method resolveMethod = ii.d(-2788436276599383572L, key);
            Object delegate;
            try {
               delegate = resolveMethod.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ii.a(callHigh, target, (short) callMid, callLow);
            Method callMethod = ii.d(-2788321341989515485L, key);
            String result;
            try {
               result = (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The condition depends on the sign of the caller's short, which is the middle 16 bits
            // of the key. A keyMid of -1 (0xFFFF) turns the check on; a keyMid of 1 turns it off.
            if (keyMid <= 0 && result == null) {
               Object[] failArgs = ii.a(0);
               Method failMethod = ii.d(-2788381376671041341L, key);
               try {
                  // Invoked with a null receiver, so the Method resolved here must be static. Its
                  // InvocationTargetException is unwrapped so that its own exception reaches the
                  // caller.
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            // a(IllegalStateException) returns its argument, so this rethrows the original
            // exception unwrapped. The outer catch then passes it through rethrow$ unchanged.
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   @NotNull
   public String S(@Nullable R target, long key) {
      try {
         long resolveKey = key ^ 0x7a040ff1e3d9L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         try {
            Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
            Method resolveMethod = ii.d(-962326872515988988L, key);
            Object delegate;
            try {
               delegate = resolveMethod.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ii.a(target, callKey);
            Method callMethod = ii.d(-962631043714285289L, key);
            String result;
            try {
               result = (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Here the sign of the whole key decides, not a piece of it. For example, key 0 is
            // checked and key -1 is not.
            if (key >= 0L && result == null) {
               Object[] failArgs = ii.a(1);
               Method failMethod = ii.d(-962091514671852757L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   @NotNull
   public String C(@Nullable R target, long key) {
      try {
         long resolveKey = key ^ 0x4e00f1fefca2L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         try {
            Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
            Method resolveMethod = ii.d(-1306583983474070145L, key);
            Object delegate;
            try {
               delegate = resolveMethod.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ii.a(target, callKey);
            Method callMethod = ii.d(-1306252987111493308L, key);
            String result;
            try {
               result = (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Same sign rule as in S(R, long). Only the failure code passed differs.
            if (key >= 0L && result == null) {
               Object[] failArgs = ii.a(2);
               Method failMethod = ii.d(-1306392601999569840L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   @NotNull
   public String S(@Nullable R target, @NotNull String text, long key) {
      try {
         long resolveKey = key ^ 0x674940adc195L;
         int resolveHigh = (int) (resolveKey >>> 32);
         int resolveMid = (int) (resolveKey << 32 >>> 48);
         int resolveLow = (int) (resolveKey << 48 >>> 48);
         long callKey = key ^ 0L;
         int[] guard = Pu.S_20();
         String result;
         done: {
            lookup: {
               IllegalStateException failure;
               try {
                  // result starts as text, so the path that skips the lookup returns text
                  // unchanged, subject only to the code 4 check at the end.
                  result = text;
                  if (guard == null) {
                     break done;
                  }
                  if (result != null) {
                     break lookup;
                  }
               } catch (IllegalStateException caught) {
                  try {
                     throw a(caught);
                  } catch (IllegalStateException rethrown) {
                     failure = rethrown;
                     throw a(failure);
                  }
               }
               try {
                  // Code 3 is the null-text case. If that static call returns normally, break
                  // lookup carries on into resolution with the null text.
                  Object[] failArgs = ii.a(3);
                  Method failMethod = ii.d(-3392921839770717849L, key);
                  try {
                     failMethod.invoke(null, failArgs);
                     break lookup;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
               }
               throw a(failure);
            }
            // Reached only after the text check. The delegate receives target, text and the
            // unchanged key, and its answer replaces result.
            Object[] resolveArgs = ii.a(resolveHigh, target, (short) resolveMid, resolveLow);
            Method resolveMethod = ii.d(-3393113208938885048L, key);
            Object delegate;
            try {
               delegate = resolveMethod.invoke(this, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] callArgs = ii.a(target, text, callKey);
            Method callMethod = ii.d(-3393311425875184979L, key);
            try {
               result = (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         try {
            // Whichever path set result, a null result is reported with code 4 when key is zero or
            // positive. The Method constant here is the same one used for code 3, so only the code
            // differs.
            if (key >= 0L && result == null) {
               Object[] failArgs = ii.a(4);
               Method failMethod = ii.d(-3392921839770717849L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   @Override
   @NotNull
   public String S(String text, long key) {
      try {
         long callKey = key ^ 0L;
         try {
            // The field read and the delegate call share one try, so an IllegalStateException from
            // either goes through a(IllegalStateException).
            Object delegate = ii.c(-3456941721371817360L, key).get(this);
            Object[] callArgs = ii.a(text, callKey);
            Method callMethod = ii.d(-3455502880567080948L, key);
            String result;
            try {
               result = (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] failArgs = ii.a(5);
               Method failMethod = ii.d(-3457128277735165557L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   /**
    * Joins the key, then invokes the lookup Method on this with (key XOR a constant, target,
    * false). It returns that handler unless it is the very object read from a field. In that case
    * it asks again with true and returns the second answer.
    */
   private V S(int keyHigh, R target, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long lookupKey = key ^ 0x4b1a6632bf96L;
         int[] guard = Pu.S_20();
         // Same argument shape as S(long, R, boolean) below, where false selects the check of one
         // entry per provider instead of a scan of each provider's entry list.
         Object[] lookupArgs = ii.a(lookupKey, target, false);
         Method lookupMethod = ii.d(1260926916091577893L, key);
         V handler;
         int[] guardCopy;
         try {
            handler = (V) lookupMethod.invoke(this, lookupArgs);
            guardCopy = guard;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         V current;
         fallback: {
            IllegalStateException failure;
            try {
               current = handler;
               Object reference = guardCopy;
               // With a non-negative keyLow and a null guard, the first answer is returned without
               // any comparison.
               if (keyLow >= 0) {
                  if (reference == null) {
                     return current;
                  }
                  // Otherwise reference becomes that field's value, and the comparison below
                  // decides whether to retry.
                  reference = ii.c(1260767297965132553L, key).get(this);
               }
               // the default messages mean no specific handler was found
               if (current == (M) reference) {
                  // The comparison uses ==, so only the identical object leads to the retry; an
                  // equal but distinct object is returned as is.
                  break fallback;
               }
            } catch (IllegalStateException caught) {
               try {
                  throw a(caught);
               } catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw a(failure);
               }
            }
            try {
               // Any handler other than that field's object is returned directly from the first
               // lookup.
               return handler;
            } catch (IllegalStateException caught) {
               failure = caught;
            }
            throw a(failure);
         }
         // The retry reuses the same lookup key and Method constant. Only the flag changes to
         // true, which in S(long, R, boolean) selects the scan over a provider's whole entry list.
         Object[] retryArgs = ii.a(lookupKey, target, true);
         Method retryMethod = ii.d(1260926916091577893L, key);
         try {
            current = (V) retryMethod.invoke(this, retryArgs);
            return current;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   /**
    * Looks for a handler by walking providers. It reads a field of this, then a field of that
    * object, calls a no-argument method on the result to get a collection, and calls another to
    * get its Iterator. It then compares each provider's target or targets with target and returns
    * the handler of the first provider that matches.
    */
   private V S(long key, R target, boolean flag) {
      try {
         // The four derived keys, each the key XOR its own constant, feed the provider and entry
         // calls below: one for the entry list, one for each entry's target, one for the handler
         // and one for the single entry.
         long listKey = key ^ 0x10a01f45cb2bL;
         long targetKey = key ^ 0x7300282c3418L;
         long handlerKey = key ^ 0x4f055a8fc17cL;
         long entryKey = key ^ 0x7f78c9d8208aL;
         int[] guard = Pu.S_20();
         try {
            // A null target short-circuits to the object in the fallback field. Because of this,
            // target.equals below always runs on a non-null target.
            if (target == null) {
               return (M) ii.c(-5843017858537835361L, key).get(this);
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         Object owner = ii.c(-5842967831738655305L, key).get(this);
         Object registry = ii.c(-5842145057406361350L, key).get(owner);
         Object[] valuesArgs = ii.d();
         Method valuesMethod = ii.d(-5841971760332774838L, key);
         Object values;
         try {
            values = valuesMethod.invoke(registry, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = ii.d();
         Method iteratorMethod = ii.d(-5963203293846018539L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Each pass asks the provider iterator whether another element exists; continue scan
         // moves on to the next provider.
         scan: while (true) {
            Object[] hasNextArgs = ii.d();
            Method hasNextMethod = ii.d(-5920251669673505296L, key);
            boolean state;
            try {
               state = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            step: while (true) {
               Object element = null;
               int exhausted;
               // When no element remains, exhausted is set and element stays null, so the fallback
               // is chosen instead of a cast.
               if (state) {
                  Object[] nextArgs = ii.d();
                  Method nextMethod = ii.d(-5920190274701022980L, key);
                  try {
                     element = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  exhausted = 0;
               } else {
                  exhausted = 1;
               }
               IllegalStateException failure;
               pick: while (true) {
                  if (exhausted != 0) {
                     element = (M) ii.c(-5843017858537835361L, key).get(this);
                     // With no provider matched and key positive, the answer is the same
                     // fallback-field object that is returned for a null target. Take providers P1
                     // and P2 where only P2's target equals target: P1 is skipped and P2's handler
                     // is returned. If neither matches, this object is returned.
                     if (key > 0L) {
                        return (V) element;
                     }
                     exhausted = 0;
                     continue;
                  }
                  Pu provider = (Pu) element;
                  try {
                     // state takes the flag. True selects the scan of the provider's entry list;
                     // false selects the check of its single entry.
                     state = flag;
                  } catch (IllegalStateException caught) {
                     failure = caught;
                     break;
                  }
                  check: while (true) {
                     Object item = null;
                     afterMatch: {
                        skipMatch: {
                           compare: {
                              IllegalStateException nestedFailure;
                              entryScan: {
                                 try {
                                    // The entry scan and the single-entry check run only when key
                                    // is positive and guard is non-null.
                                    if (key <= 0L || guard == null) {
                                       break compare;
                                    }
                                    if (!state) {
                                       break entryScan;
                                    }
                                 } catch (IllegalStateException caught) {
                                    failure = caught;
                                    break;
                                 }
                                 // The list comes from the provider via listKey and is used as an
                                 // Iterable. Its iterator() is called directly rather than through
                                 // reflection.
                                 Object[] listArgs = ii.a(listKey);
                                 Method listMethod = ii.d(-5975937149609243753L, key);
                                 Iterable entries;
                                 try {
                                    entries = (Iterable) listMethod.invoke(provider, listArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Iterator entryIterator = entries.iterator();
                                 entryLoop: while (true) {
                                    // hasNext and next on this entry iterator use the same Method
                                    // constants as on the provider iterator.
                                    Object[] entryHasNextArgs = ii.d();
                                    Method entryHasNextMethod = ii.d(-5920251669673505296L, key);
                                    boolean hasEntry;
                                    try {
                                       hasEntry = (Boolean) entryHasNextMethod.invoke(entryIterator, entryHasNextArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    int entriesDone;
                                    if (hasEntry) {
                                       Object[] entryNextArgs = ii.d();
                                       Method entryNextMethod = ii.d(-5920190274701022980L, key);
                                       try {
                                          item = entryNextMethod.invoke(entryIterator, entryNextArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       entriesDone = 0;
                                    } else {
                                       entriesDone = 1;
                                    }
                                    while (true) {
                                       // When the entries run out with key positive, a non-null
                                       // guard leaves through skipMatch, which sets item to guard
                                       // and so moves on to the next provider. A null guard leaves
                                       // entryLoop instead.
                                       if (entriesDone != 0) {
                                          try {
                                             item = guard;
                                             if (key > 0L) {
                                                if (key > 0L) {
                                                   if (item == null) {
                                                      break entryLoop;
                                                   }
                                                   break skipMatch;
                                                }
                                                break afterMatch;
                                             }
                                          } catch (IllegalStateException caught) {
                                             nestedFailure = caught;
                                             throw a(nestedFailure);
                                          }
                                          entriesDone = 0;
                                          continue;
                                       }
                                       // Each entry is taken as an H, and its target is fetched
                                       // with targetKey. The test is target.equals(entryTarget),
                                       // so matching follows R's equals, not identity, and a null
                                       // entry target does not match under the usual equals
                                       // contract.
                                       H holder = (H) item;
                                       Object[] targetArgs = ii.a(targetKey);
                                       Method targetMethod = ii.d(-5972665335467842234L, key);
                                       R entryTarget;
                                       try {
                                          entryTarget = (R) targetMethod.invoke(holder, targetArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       state = target.equals(entryTarget);
                                       if (guard == null) {
                                          continue step;
                                       }
                                       try {
                                          if (key <= 0L) {
                                             continue check;
                                          }
                                          // The first matching entry ends the whole search: the
                                          // provider's handler is fetched with handlerKey and
                                          // returned at once, and later entries and providers are
                                          // never read.
                                          if (state) {
                                             Object[] handlerArgs = ii.a(handlerKey);
                                             Method handlerMethod = ii.d(-5969561003913670899L, key);
                                             try {
                                                return (V) handlerMethod.invoke(provider, handlerArgs);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                          }
                                       } catch (IllegalStateException caught) {
                                          throw a(caught);
                                       }
                                       // When an entry does not match and guard is set, control
                                       // leaves this inner loop and returns to entryLoop, which
                                       // fetches the next entry.
                                       if (guard != null) {
                                          break;
                                       }
                                       entriesDone = 1;
                                    }
                                 }
                              }
                              try {
                                 // With the flag false, only one entry is read from the provider,
                                 // using entryKey. Its target is compared the same way, and the
                                 // result is handed to the check below through state.
                                 Object[] entryArgs = ii.a(entryKey);
                                 Method entryMethod = ii.d(-5977384885430869239L, key);
                                 Object entry;
                                 try {
                                    entry = entryMethod.invoke(provider, entryArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] targetArgs = ii.a(targetKey);
                                 Method targetMethod = ii.d(-5972665335467842234L, key);
                                 R entryTarget;
                                 try {
                                    entryTarget = (R) targetMethod.invoke(entry, targetArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 state = target.equals(entryTarget);
                                 break compare;
                              } catch (IllegalStateException caught) {
                                 nestedFailure = caught;
                              }
                              throw a(nestedFailure);
                           }
                           try {
                              // state holds the outcome of the single-entry comparison here. If it
                              // is false, control falls through to the move to the next provider.
                              if (state) {
                                 Object[] handlerArgs = ii.a(handlerKey);
                                 Method handlerMethod = ii.d(-5969561003913670899L, key);
                                 try {
                                    return (V) handlerMethod.invoke(provider, handlerArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                           } catch (IllegalStateException caught) {
                              throw a(caught);
                           }
                        }
                        item = guard;
                     }
                     // A null item marks the provider list as done, so the fallback is chosen. A
                     // non-null item, which is the guard, continues with the next provider.
                     if (item == null) {
                        exhausted = 1;
                        continue pick;
                     }
                     continue scan;
                  }
                  break;
               }
               throw a(failure);
            }
         }
      } catch (Throwable t) {
         throw rethrow$(t);
      }
   }

   /**
    * Always throws. It picks a format string and two or three arguments by code, formats them with
    * String.format, and throws IllegalArgumentException for code 3 or IllegalStateException for
    * any other code.
    */
   private static void S(int code) {
      // seed is narrowed to int and passed as the salt to every string lookup in this method.
      long seed = 44140334088100L;
      int[] guard = Pu.S_20();
      String format;
      pickFormat: {
         try {
            // Code 3 gets one format string; every other code shares another.
            switch (code) {
               case 3:
                  break;
               default:
                  format = a(-955107090 + -(char) -12826, -955238160 - -(char) -3321, (int) seed);
                  break pickFormat;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         format = a(-955107090 + -(char) -12827, -955238160 - -(char) -10083, (int) seed);
      }
      int size;
      pickSize: {
         IllegalStateException failure;
         try {
            // When guard is non-null, the array holds 3 values for code 3 and 2 for every other
            // code, which matches the third argument filled only for code 3.
            size = code;
            if (guard == null) {
               break pickSize;
            }
            switch (size) {
               case 3:
                  size = 3;
                  break pickSize;
               default:
                  break;
            }
         } catch (IllegalStateException caught) {
            try {
               throw a(caught);
            } catch (IllegalStateException rethrown) {
               failure = rethrown;
               throw a(failure);
            }
         }
         try {
            size = 2;
            break pickSize;
         } catch (IllegalStateException caught) {
            failure = caught;
         }
         throw a(failure);
      }
      Object[] args;
      firstArg: {
         IllegalStateException failure;
         firstArgCaseThree: {
            IllegalStateException nestedFailure;
            firstArgFailure: {
               try {
                  args = new Object[size];
                  if (guard == null) {
                     break firstArg;
                  }
                  // The first argument is likewise one string for code 3 and another for all other
                  // codes.
                  switch (code) {
                     case 3:
                        break firstArgCaseThree;
                     default:
                        break;
                  }
               } catch (IllegalStateException caught) {
                  try {
                     throw a(caught);
                  } catch (IllegalStateException rethrown) {
                     nestedFailure = rethrown;
                     break firstArgFailure;
                  }
               }
               try {
                  try {
                     args[0] = a(-955107090 + -(char) -12828, -955238160 - -(char) -13523, (int) seed);
                     if (guard == null) {
                        break firstArgCaseThree;
                     }
                     break firstArg;
                  } catch (IllegalStateException caught) {
                     nestedFailure = caught;
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
                  throw a(failure);
               }
            }
            try {
               throw a(nestedFailure);
            } catch (IllegalStateException caught) {
               failure = caught;
               throw a(failure);
            }
         }
         try {
            args[0] = a(-955107090 + -(char) -12829, -955107090 + -(char) -669, (int) seed);
            break firstArg;
         } catch (IllegalStateException caught) {
            failure = caught;
         }
         throw a(failure);
      }
      secondArg: {
         IllegalStateException failure;
         caseFive: {
            IllegalStateException failureFive;
            caseFiveFailure: {
               caseFour: {
                  IllegalStateException failureFour;
                  caseFourFailure: {
                     caseThree: {
                        IllegalStateException failureThree;
                        caseThreeFailure: {
                           caseTwo: {
                              IllegalStateException failureTwo;
                              caseTwoFailure: {
                                 try {
                                    // Codes 1 to 5 each jump to their own labelled block below,
                                    // and 0 or any other value takes the default branch, so every
                                    // code from 0 to 5 gets a different second argument. The
                                    // failure calls in the @NotNull methods above pass exactly 0
                                    // to 5.
                                    switch (code) {
                                       case 1:
                                          break;
                                       case 2:
                                          break caseTwo;
                                       case 3:
                                          break caseThree;
                                       case 4:
                                          break caseFour;
                                       case 5:
                                          break caseFive;
                                       default:
                                          args[1] = a(-955107090 + -(char) -12830, 955238160 - (char) -1380,
                                                (int) seed);
                                          if (guard == null) {
                                             break;
                                          }
                                          break secondArg;
                                    }
                                 } catch (IllegalStateException caught) {
                                    try {
                                       throw a(caught);
                                    } catch (IllegalStateException rethrown) {
                                       failureTwo = rethrown;
                                       break caseTwoFailure;
                                    }
                                 }
                                 try {
                                    try {
                                       // Second argument for code 1.
                                       args[1] = a(-955107090 + -(char) -12831, -955107090 + -(char) -2293,
                                             (int) seed);
                                       if (guard == null) {
                                          break caseTwo;
                                       }
                                       break secondArg;
                                    } catch (IllegalStateException caught) {
                                       failureTwo = caught;
                                    }
                                 } catch (IllegalStateException caught) {
                                    failureThree = caught;
                                    break caseThreeFailure;
                                 }
                              }
                              try {
                                 throw a(failureTwo);
                              } catch (IllegalStateException caught) {
                                 failureThree = caught;
                                 break caseThreeFailure;
                              }
                           }
                           try {
                              try {
                                 // Second argument for code 2.
                                 args[1] = a(-955107090 + -(char) -12832, -955107090 + -(char) -4226, (int) seed);
                                 if (guard == null) {
                                    break caseThree;
                                 }
                                 break secondArg;
                              } catch (IllegalStateException caught) {
                                 failureThree = caught;
                              }
                           } catch (IllegalStateException caught) {
                              failureFour = caught;
                              break caseFourFailure;
                           }
                        }
                        try {
                           throw a(failureThree);
                        } catch (IllegalStateException caught) {
                           failureFour = caught;
                           break caseFourFailure;
                        }
                     }
                     try {
                        try {
                           // Second argument for code 3.
                           args[1] = a(-955107090 + -(char) -12833, -955238160 - -(char) -5180, (int) seed);
                           if (guard == null) {
                              break caseFour;
                           }
                           break secondArg;
                        } catch (IllegalStateException caught) {
                           failureFour = caught;
                        }
                     } catch (IllegalStateException caught) {
                        failureFive = caught;
                        break caseFiveFailure;
                     }
                  }
                  try {
                     throw a(failureFour);
                  } catch (IllegalStateException caught) {
                     failureFive = caught;
                     break caseFiveFailure;
                  }
               }
               try {
                  try {
                     // Second argument for code 4.
                     args[1] = a(-955107090 + -(char) -12818, 955238160 - (char) -1222, (int) seed);
                     if (guard == null) {
                        break caseFive;
                     }
                     break secondArg;
                  } catch (IllegalStateException caught) {
                     failureFive = caught;
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
                  throw a(failure);
               }
            }
            try {
               throw a(failureFive);
            } catch (IllegalStateException caught) {
               failure = caught;
               throw a(failure);
            }
         }
         try {
            // Second argument for code 5.
            args[1] = a(-955107090 + -(char) -12819, 955107090 + (char) -9057, (int) seed);
            break secondArg;
         } catch (IllegalStateException caught) {
            failure = caught;
         }
         throw a(failure);
      }
      thirdArg: {
         IllegalStateException failure;
         try {
            // Only code 3 fills a third argument; for the other codes the array stays at two
            // entries.
            switch (code) {
               case 3:
                  break;
               default:
                  if (guard == null) {
                     break;
                  }
                  break thirdArg;
            }
         } catch (IllegalStateException caught) {
            try {
               throw a(caught);
            } catch (IllegalStateException rethrown) {
               failure = rethrown;
               throw a(failure);
            }
         }
         try {
            args[2] = a(-955107090 + -(char) -12820, 955238160 - (char) -7044, (int) seed);
            break thirdArg;
         } catch (IllegalStateException caught) {
            failure = caught;
         }
         throw a(failure);
      }
      RuntimeException error;
      pickException: {
         String message;
         try {
            // The array is passed as the varargs array of String.format, so its length sets how
            // many values the format can use.
            message = String.format(format, args);
            switch (code) {
               case 3:
                  break;
               default:
                  // Every code other than 3 becomes an IllegalStateException with the formatted
                  // message.
                  error = new IllegalStateException(message);
                  break pickException;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         // Code 3 becomes an IllegalArgumentException with the same kind of formatted message.
         error = new IllegalArgumentException(message);
      }
      throw error;
   }

   /**
    * Returns its argument unchanged, so each throw a(e) rethrows the very exception that was
    * caught.
    */
   private static IllegalStateException a(IllegalStateException e) {
      return e;
   }

   /**
    * Decodes one entry of table a on first use and caches it in b. The slot is id XOR salt XOR a
    * constant, kept to its low 16 bits. Later calls that land on the same slot return the cached,
    * interned string without decoding again.
    */
   private static String a(int id, int seed, int salt) {
      int slot = (id ^ salt ^ 0xffff94ac) & 0xffff;
      if (b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int shift;
         // The low byte of the first encoded char picks an offset from a fixed table. Every value
         // from 0 to 254 has its own case, and 255 falls to the default.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 148;
               break;
            case 1:
               shift = 222;
               break;
            case 2:
               shift = 117;
               break;
            case 3:
               shift = 124;
               break;
            case 4:
               shift = 109;
               break;
            case 5:
               shift = 30;
               break;
            case 6:
               shift = 67;
               break;
            case 7:
               shift = 37;
               break;
            case 8:
               shift = 251;
               break;
            case 9:
               shift = 170;
               break;
            case 10:
               shift = 95;
               break;
            case 11:
               shift = 0;
               break;
            case 12:
               shift = 179;
               break;
            case 13:
               shift = 160;
               break;
            case 14:
               shift = 201;
               break;
            case 15:
               shift = 96;
               break;
            case 16:
               shift = 200;
               break;
            case 17:
               shift = 90;
               break;
            case 18:
               shift = 199;
               break;
            case 19:
               shift = 35;
               break;
            case 20:
               shift = 194;
               break;
            case 21:
               shift = 45;
               break;
            case 22:
               shift = 114;
               break;
            case 23:
               shift = 27;
               break;
            case 24:
               shift = 61;
               break;
            case 25:
               shift = 91;
               break;
            case 26:
               shift = 244;
               break;
            case 27:
               shift = 180;
               break;
            case 28:
               shift = 89;
               break;
            case 29:
               shift = 11;
               break;
            case 30:
               shift = 83;
               break;
            case 31:
               shift = 85;
               break;
            case 32:
               shift = 98;
               break;
            case 33:
               shift = 9;
               break;
            case 34:
               shift = 154;
               break;
            case 35:
               shift = 86;
               break;
            case 36:
               shift = 63;
               break;
            case 37:
               shift = 118;
               break;
            case 38:
               shift = 97;
               break;
            case 39:
               shift = 144;
               break;
            case 40:
               shift = 159;
               break;
            case 41:
               shift = 115;
               break;
            case 42:
               shift = 122;
               break;
            case 43:
               shift = 101;
               break;
            case 44:
               shift = 38;
               break;
            case 45:
               shift = 217;
               break;
            case 46:
               shift = 153;
               break;
            case 47:
               shift = 42;
               break;
            case 48:
               shift = 146;
               break;
            case 49:
               shift = 177;
               break;
            case 50:
               shift = 32;
               break;
            case 51:
               shift = 3;
               break;
            case 52:
               shift = 162;
               break;
            case 53:
               shift = 168;
               break;
            case 54:
               shift = 102;
               break;
            case 55:
               shift = 164;
               break;
            case 56:
               shift = 13;
               break;
            case 57:
               shift = 52;
               break;
            case 58:
               shift = 184;
               break;
            case 59:
               shift = 231;
               break;
            case 60:
               shift = 249;
               break;
            case 61:
               shift = 121;
               break;
            case 62:
               shift = 22;
               break;
            case 63:
               shift = 88;
               break;
            case 64:
               shift = 226;
               break;
            case 65:
               shift = 157;
               break;
            case 66:
               shift = 79;
               break;
            case 67:
               shift = 123;
               break;
            case 68:
               shift = 209;
               break;
            case 69:
               shift = 71;
               break;
            case 70:
               shift = 254;
               break;
            case 71:
               shift = 142;
               break;
            case 72:
               shift = 195;
               break;
            case 73:
               shift = 252;
               break;
            case 74:
               shift = 5;
               break;
            case 75:
               shift = 240;
               break;
            case 76:
               shift = 208;
               break;
            case 77:
               shift = 133;
               break;
            case 78:
               shift = 80;
               break;
            case 79:
               shift = 74;
               break;
            case 80:
               shift = 224;
               break;
            case 81:
               shift = 197;
               break;
            case 82:
               shift = 185;
               break;
            case 83:
               shift = 182;
               break;
            case 84:
               shift = 126;
               break;
            case 85:
               shift = 248;
               break;
            case 86:
               shift = 236;
               break;
            case 87:
               shift = 120;
               break;
            case 88:
               shift = 235;
               break;
            case 89:
               shift = 189;
               break;
            case 90:
               shift = 151;
               break;
            case 91:
               shift = 192;
               break;
            case 92:
               shift = 12;
               break;
            case 93:
               shift = 155;
               break;
            case 94:
               shift = 33;
               break;
            case 95:
               shift = 104;
               break;
            case 96:
               shift = 26;
               break;
            case 97:
               shift = 165;
               break;
            case 98:
               shift = 172;
               break;
            case 99:
               shift = 48;
               break;
            case 100:
               shift = 203;
               break;
            case 101:
               shift = 36;
               break;
            case 102:
               shift = 198;
               break;
            case 103:
               shift = 24;
               break;
            case 104:
               shift = 100;
               break;
            case 105:
               shift = 41;
               break;
            case 106:
               shift = 8;
               break;
            case 107:
               shift = 16;
               break;
            case 108:
               shift = 139;
               break;
            case 109:
               shift = 56;
               break;
            case 110:
               shift = 143;
               break;
            case 111:
               shift = 210;
               break;
            case 112:
               shift = 176;
               break;
            case 113:
               shift = 4;
               break;
            case 114:
               shift = 221;
               break;
            case 115:
               shift = 202;
               break;
            case 116:
               shift = 245;
               break;
            case 117:
               shift = 53;
               break;
            case 118:
               shift = 44;
               break;
            case 119:
               shift = 94;
               break;
            case 120:
               shift = 59;
               break;
            case 121:
               shift = 49;
               break;
            case 122:
               shift = 212;
               break;
            case 123:
               shift = 255;
               break;
            case 124:
               shift = 34;
               break;
            case 125:
               shift = 250;
               break;
            case 126:
               shift = 64;
               break;
            case 127:
               shift = 167;
               break;
            case 128:
               shift = 186;
               break;
            case 129:
               shift = 214;
               break;
            case 130:
               shift = 171;
               break;
            case 131:
               shift = 207;
               break;
            case 132:
               shift = 152;
               break;
            case 133:
               shift = 103;
               break;
            case 134:
               shift = 51;
               break;
            case 135:
               shift = 175;
               break;
            case 136:
               shift = 65;
               break;
            case 137:
               shift = 20;
               break;
            case 138:
               shift = 58;
               break;
            case 139:
               shift = 241;
               break;
            case 140:
               shift = 206;
               break;
            case 141:
               shift = 246;
               break;
            case 142:
               shift = 140;
               break;
            case 143:
               shift = 150;
               break;
            case 144:
               shift = 15;
               break;
            case 145:
               shift = 183;
               break;
            case 146:
               shift = 232;
               break;
            case 147:
               shift = 211;
               break;
            case 148:
               shift = 25;
               break;
            case 149:
               shift = 141;
               break;
            case 150:
               shift = 31;
               break;
            case 151:
               shift = 39;
               break;
            case 152:
               shift = 243;
               break;
            case 153:
               shift = 77;
               break;
            case 154:
               shift = 60;
               break;
            case 155:
               shift = 46;
               break;
            case 156:
               shift = 73;
               break;
            case 157:
               shift = 193;
               break;
            case 158:
               shift = 149;
               break;
            case 159:
               shift = 116;
               break;
            case 160:
               shift = 204;
               break;
            case 161:
               shift = 10;
               break;
            case 162:
               shift = 66;
               break;
            case 163:
               shift = 223;
               break;
            case 164:
               shift = 181;
               break;
            case 165:
               shift = 110;
               break;
            case 166:
               shift = 216;
               break;
            case 167:
               shift = 129;
               break;
            case 168:
               shift = 247;
               break;
            case 169:
               shift = 6;
               break;
            case 170:
               shift = 28;
               break;
            case 171:
               shift = 72;
               break;
            case 172:
               shift = 81;
               break;
            case 173:
               shift = 82;
               break;
            case 174:
               shift = 106;
               break;
            case 175:
               shift = 239;
               break;
            case 176:
               shift = 19;
               break;
            case 177:
               shift = 111;
               break;
            case 178:
               shift = 50;
               break;
            case 179:
               shift = 166;
               break;
            case 180:
               shift = 78;
               break;
            case 181:
               shift = 2;
               break;
            case 182:
               shift = 132;
               break;
            case 183:
               shift = 145;
               break;
            case 184:
               shift = 174;
               break;
            case 185:
               shift = 220;
               break;
            case 186:
               shift = 156;
               break;
            case 187:
               shift = 228;
               break;
            case 188:
               shift = 14;
               break;
            case 189:
               shift = 234;
               break;
            case 190:
               shift = 119;
               break;
            case 191:
               shift = 68;
               break;
            case 192:
               shift = 69;
               break;
            case 193:
               shift = 128;
               break;
            case 194:
               shift = 84;
               break;
            case 195:
               shift = 130;
               break;
            case 196:
               shift = 138;
               break;
            case 197:
               shift = 87;
               break;
            case 198:
               shift = 136;
               break;
            case 199:
               shift = 191;
               break;
            case 200:
               shift = 230;
               break;
            case 201:
               shift = 23;
               break;
            case 202:
               shift = 253;
               break;
            case 203:
               shift = 17;
               break;
            case 204:
               shift = 92;
               break;
            case 205:
               shift = 40;
               break;
            case 206:
               shift = 93;
               break;
            case 207:
               shift = 158;
               break;
            case 208:
               shift = 238;
               break;
            case 209:
               shift = 237;
               break;
            case 210:
               shift = 218;
               break;
            case 211:
               shift = 127;
               break;
            case 212:
               shift = 113;
               break;
            case 213:
               shift = 43;
               break;
            case 214:
               shift = 188;
               break;
            case 215:
               shift = 178;
               break;
            case 216:
               shift = 21;
               break;
            case 217:
               shift = 225;
               break;
            case 218:
               shift = 29;
               break;
            case 219:
               shift = 7;
               break;
            case 220:
               shift = 161;
               break;
            case 221:
               shift = 163;
               break;
            case 222:
               shift = 1;
               break;
            case 223:
               shift = 57;
               break;
            case 224:
               shift = 135;
               break;
            case 225:
               shift = 55;
               break;
            case 226:
               shift = 173;
               break;
            case 227:
               shift = 219;
               break;
            case 228:
               shift = 134;
               break;
            case 229:
               shift = 47;
               break;
            case 230:
               shift = 227;
               break;
            case 231:
               shift = 105;
               break;
            case 232:
               shift = 125;
               break;
            case 233:
               shift = 131;
               break;
            case 234:
               shift = 229;
               break;
            case 235:
               shift = 54;
               break;
            case 236:
               shift = 233;
               break;
            case 237:
               shift = 215;
               break;
            case 238:
               shift = 108;
               break;
            case 239:
               shift = 213;
               break;
            case 240:
               shift = 107;
               break;
            case 241:
               shift = 62;
               break;
            case 242:
               shift = 147;
               break;
            case 243:
               shift = 187;
               break;
            case 244:
               shift = 137;
               break;
            case 245:
               shift = 190;
               break;
            case 246:
               shift = 205;
               break;
            case 247:
               shift = 196;
               break;
            case 248:
               shift = 76;
               break;
            case 249:
               shift = 112;
               break;
            case 250:
               shift = 242;
               break;
            case 251:
               shift = 18;
               break;
            case 252:
               shift = 99;
               break;
            case 253:
               shift = 70;
               break;
            case 254:
               shift = 169;
               break;
            default:
               shift = 75;
               break;
         }
         int offset = shift;
         int mixed;
         // Two byte-sized keys come from seed XOR salt: the even key from its low byte and the odd
         // key from its second byte. Each has the offset subtracted and is wrapped back into 0 to
         // 255. For example, a low byte of 10 with an offset of 30 gives -20, which becomes 236.
         int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // All chars are decoded, including the first one whose low byte picked the offset. Even
         // positions use the even key and odd positions the odd key.
         for (int index = 0; index < chars.length; index++) {
            int parity = index % 2;
            int position = index;
            char original = chars[position];
            if (parity == 0) {
               chars[position] = (char) (original ^ evenKey);
               // After each char, its key is rotated right by three bits within a byte and XORed
               // with the decoded char, so each later char depends on every earlier char of the
               // same parity. For a key of 1 the rotation alone gives 32.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[position] = (char) (original ^ oddKey);
               // The odd key is updated in the same way as the even key, independently of it.
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }
         // Interning makes equal decoded strings share one instance. Storing the result in b means
         // this slot is never decoded again.
         b[slot] = new String(chars).intern();
      }
      return b[slot];
   }

   /**
    * Throws any Throwable without a throws clause. The cast to T is unchecked and erased, and T is
    * inferred at each call site as an unchecked type, so callers need not declare checked
    * exceptions.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Fills a by splitting packed strings into chunks whose lengths are given by the char just
      // before each chunk. Each char is XORed with the pass key and a mask chosen by its index
      // modulo 7, and each decoded chunk is interned and appended. Two passes run: the first
      // starts with key 113 and chunk length '*' (42), the second with key 64 and length 20. Only
      // the end of the second pass publishes the table.
      String[] table = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '*';
      int offset = -1;
      outer: while (true) {
         int key = 113;
         offset++;
         // The opening offset of -1 plus this increment makes the first chunk start at index 0.
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            int stageCopy = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int keyValue = key;
            int pending;
            // pending decides whether the end-of-chunk check runs before or after the next char is
            // decoded. Either way, each char of the chunk is decoded exactly once before the chunk
            // is stored.
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int keyCopy = keyValue;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String decoded = new String(buffer).intern();
                     int limitSnapshot = limit;
                     switch (currentStage) {
                        case 0:
                           table[count++] = decoded;
                           // Adding the chunk length lands offset on the next length char. While
                           // that char lies inside the string, it becomes the next chunk length
                           // and the loop goes on.
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           // Publishing happens only here, at the end of the second pass. Class
                           // initialization finishes before a(int, int, int) runs, so both arrays
                           // are set by then.
                           a = table;
                           b = new String[11];
                           break outer;
                        default:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           // End of the first pass. The state is reset for the second packed
                           // string with its own first chunk length, and the stage set below marks
                           // it as the last pass.
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0014';
                           offset = -1;
                           break;
                     }
                     key = 64;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int baseKey = keyValue;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] targetChars = target;
                  int targetIndex = position;
                  int mixKey = baseKey;
                  char original = target[position];
                  int mask;
                  // The mask repeats with period 7 over the char index; index 9, for example, uses
                  // the same mask as index 2. Each char is XORed with the pass key XOR that mask.
                  switch (index % 7) {
                     case 0:
                        mask = 14;
                        break;
                     case 1:
                        mask = 62;
                        break;
                     case 2:
                        mask = 103;
                        break;
                     case 3:
                        mask = 86;
                        break;
                     case 4:
                        mask = 108;
                        break;
                     case 5:
                        mask = 5;
                        break;
                     default:
                        mask = 74;
                        break;
                  }
                  targetChars[targetIndex] = (char) (original ^ (mixKey ^ mask));
                  index++;
                  // The key is 113 or 64 in the two passes and so never zero. After each char,
                  // control therefore returns to the end-of-chunk check.
                  if (keyValue != 0) {
                     pending = 1;
                     break;
                  }
                  baseKey = keyValue;
                  target = buffer;
                  position = keyValue;
               }
            }
         }
      }
   }
}
