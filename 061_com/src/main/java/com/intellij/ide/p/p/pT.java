/*
 * Extends pL with a variant in which nearly every step is a java.lang.reflect call: a Method or
 * field object is obtained from vi using a long constant and the caller's pid, then invoked. The
 * constructor runs static f on internalError to decide whether the super constructor gets
 * internalError or null, then fixes W and L from two more predicate calls on that same string. The
 * override f(boolean, long) either defers straight to super.f, or resolves a w source, builds an
 * fA from it and, when the builder's check fails, hands this::p to the Application instead of
 * calling super.f. String arguments come from a seven-entry table that the static initializer
 * fills at class load and that c decodes one entry at a time on first use. Every reflective call
 * unwraps InvocationTargetException, and every method rethrows failures unchecked through rethrow.
 */
package com.intellij.ide.p.p;

import com.intellij.f.x.q;
import com.intellij.ide.p.M;
import com.intellij.ide.p.N;
import com.intellij.ide.p.w;
import com.intellij.ide.dialog.C;
import com.intellij.ide.dialog.fM;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class pT extends pL {
  /**
   * Result of the first predicate that the constructor evaluates on internalError; final, so it is
   * fixed for the object's lifetime.
   */
  private final boolean W;
  /**
   * Result of the second predicate on internalError, evaluated just after W succeeds.
   */
  private final boolean L;
  /**
   * Seven source entries filled by the static initializer; c reads them by index and never writes
   * to them.
   */
  private static final String[] h;
  /**
   * Cache parallel to h: an entry stays null until c decodes the matching h entry, then holds the
   * interned result.
   */
  private static final String[] i;

  // Decodes the encrypted string table, chunk by chunk, from two blobs.
  static
  {
    // One slot per chunk across both blobs, so the two blobs together must yield exactly seven
    // chunks, or count++ runs past the array.
    String[] decoded = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length comes from this character constant (41); every later length in the
    // same blob is read from the char that comes just before its chunk.
    int chunkLength = ')';
    // Starts at -1 because the loop increments before slicing, so the first substring begins at 0;
    // later the same increment steps over the length char.
    int position = -1;
    // Per-blob key that is combined with the positional mask below; the second blob switches it to
    // a different value.
    int key = 62;
    boolean secondBlob = false;
    while (true)
    {
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask repeats with period seven on the character index within a chunk, so index 7
        // reuses the index 0 mask, index 8 the index 1 mask, and so on.
        switch (index % 7)
        {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 56;
            break;
          default:
            mask = 118;
            break;
        }
        // key ^ mask is computed first and then XORed into the char, so for example key 1 with
        // mask 2 flips the bits of 3; applying the same XOR again would restore the input.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded strings share one instance with other equal constants.
      decoded[count++] = new String(chars).intern();
      // Lands on the char right after the chunk; when input remains, that char holds the next
      // chunk's length and the next loop increment skips past it.
      position += chunkLength;
      if (position < blobLength)
      {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Once the second blob is exhausted the loop ends; after the first blob, the state resets to
      // the second blob with its own first length (23) and key.
      if (secondBlob)
      {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0017';
      position = -1;
      key = 70;
      secondBlob = true;
    }
    // Publishes the raw table; the decoded cache i starts with all seven entries null.
    h = decoded;
    i = new String[7];
  }

  /**
   * Derives two values from pid for the super constructor: a long passed through as is, and a
   * second key for the static check that decides whether internalError reaches pL or is replaced
   * by null. After super returns, it splits and recombines further pid-derived keys to compute W
   * and L.
   */
  pT(fr handler,
     long pid,
     @NotNull String feedbackIdea,
     @NotNull M info,
     @NotNull fM descriptor,
     @NlsContexts.DetailedDescription C positive,
     @NlsContexts.DetailedDescription N text,
     String internalError) {
    // Static f may run inside the super(...) argument list because it reads no instance state;
    // when it returns true, pL receives null instead of internalError.
    super(handler, feedbackIdea, info, descriptor, positive,
          pid ^ 0x5d1ea7bb6672L, text,
          f(pid ^ 0xaf5425327bfL, internalError) ? null : internalError);
    // The 64-bit key is split into a char-sized top 16 bits, a 32-bit middle and a short-sized low
    // 16 bits; the static p(char, int, String, short) reverses exactly this split.
    long propertyKey = pid ^ 0x6c9955ffebe0L;
    // Example: a key of 0x000123456789ABCD gives a high part of 0x0001, a middle of 0x23456789 and
    // a low part of 0xABCD, which becomes the short -21555 after the cast below.
    int propertyHigh = (int)(propertyKey >>> 48);
    int propertyMiddle = (int)(propertyKey << 16 >>> 32);
    int propertyLow = (int)(propertyKey << 48 >>> 48);
    long optionKey = pid ^ 0x6743737b52b5L;
    try {
      // The argument order is char, int, String, short, the same shape as the parameters of the
      // static p(char, int, String, short).
      Object[] args = vi.a((char)propertyHigh, propertyMiddle, internalError, (short)propertyLow);
      Method method = vi.d(-1818927148431889422L, pid);
      boolean value;
      try {
        // A null receiver means the Method is static; the result is unboxed, so the call must
        // return a non-null Boolean.
        value = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the outer catch rethrows the callee's own
        // exception rather than InvocationTargetException.
        throw e.getTargetException();
      }
      // Assigned only after the call returns; any failure leaves through the catch, which must end
      // in a throw for the final fields to count as definitely assigned.
      W = value;
      // The second predicate takes the whole unsplit key plus the string, the same shape as the
      // second call in static f and as x(long, String).
      Object[] optionArgs = vi.a(optionKey, internalError);
      Method optionMethod = vi.d(-1818972150926715073L, pid);
      boolean optionValue;
      try {
        optionValue = (Boolean)optionMethod.invoke(null, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      L = optionValue;
    }
    catch (Throwable thrown) {
      // rethrow never returns normally; the throw keyword only tells the compiler that this path
      // ends here.
      throw rethrow(thrown);
    }
  }

  /**
   * There are three outcomes: with f9.H() false the call does nothing, not even super.f. When
   * dismissed, or when the lookup, the build and the check end normally, control reaches super.f
   * with the unchanged pid. When the builder's check fails, this::p is handed to the Application
   * and super.f is skipped. Every key is derived from pid before any branching, the same way the
   * constructor derives its keys.
   */
  @Override
  public void f(boolean dismissed, long pid) {
    try {
      long lookupKey = pid ^ 0x6973999b21b1L;
      long descriptionKey = pid ^ 0x261d9245d94cL;
      long builderKey = pid ^ 0x747ffb506f7aL;
      int builderHigh = (int)(builderKey >>> 48);
      int builderMiddle = (int)(builderKey << 16 >>> 32);
      int builderLow = (int)(builderKey << 48 >>> 48);
      long checkKey = pid ^ 0x1b98d60ec2d0L;
      // XOR with zero leaves pid unchanged, so super.f receives exactly the pid this method was
      // given.
      long superKey = pid ^ 0L;
      boolean enabled = f9.H();
      // Value handed to super.f at the end of the handled block; it starts as the caller's
      // dismissed flag.
      boolean superDismissed = dismissed;
      // Every break handled falls through to the super.f call after this block; each return inside
      // the block skips that call.
      handled: {
        if (!enabled) {
          return;
        }
        // A dismissal skips the lookup and the builder and goes straight to super.f.
        if (dismissed) {
          break handled;
        }
        // Starts as this; the lookup path replaces it with the result of the service call, while a
        // non-positive pid leaves it as this for the cast to w below.
        Object target = this;
        resolved: {
          lookup: {
            // For pid <= 0 both the flag checks and the service call are skipped.
            if (pid <= 0L) {
              break resolved;
            }
            if (!enabled || pid < 0L) {
              break lookup;
            }
            // The first boolean instance field read from this decides first; if it is false, the
            // second field decides, where false ends at super.f and true continues to the lookup.
            if (!vi.c(-5827122242891974462L, pid).getBoolean(this)) {
              if (pid <= 0L) {
                superDismissed = enabled;
                break handled;
              }
              if (!enabled) {
                break handled;
              }
              if (!vi.c(-5827072391733850758L, pid).getBoolean(this)) {
                break handled;
              }
            }
          }
          // Two-step field walk: first a field of target (still this at this point), then a field
          // of that object; a method on the second object, called with lookupKey, produces the w
          // source.
          Object owner = vi.c(-5826973212542437102L, pid).get(target);
          Object service = vi.c(-6132955912691319280L, pid).get(owner);
          Object[] args = vi.a(lookupKey);
          Method method = vi.d(-6140090084811092480L, pid);
          try {
            target = method.invoke(service, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        w source = (w)target;
        fA builder;
        created: {
          fallback: {
            // For non-negative pid, a null source jumps to the fallback while f9.H() is on;
            // otherwise a no-argument-shaped call on the source produces the query candidate. For
            // negative pid, the source itself is cast to q.
            Object candidate = source;
            if (pid >= 0L) {
              if (enabled) {
                if (candidate == null) {
                  break fallback;
                }
              }
              Object[] args = vi.d();
              Method method = vi.d(-6132347867111250121L, pid);
              try {
                candidate = method.invoke(candidate, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            q query = (q)candidate;
            // A null query also takes the fallback instead of building through the factory.
            if (query == null) {
              break fallback;
            }
            // factory and owner are read with identical arguments, the same ones used for owner in
            // the lookup path; owner then leads to the service whose method supplies the
            // description.
            Object factory = vi.c(-5826973212542437102L, pid).get(this);
            Object owner = vi.c(-5826973212542437102L, pid).get(this);
            Object service = vi.c(-6132955912691319280L, pid).get(owner);
            Object[] descriptionArgs = vi.a(descriptionKey);
            Method descriptionMethod = vi.d(-6142854706761895744L, pid);
            Object description;
            try {
              description = descriptionMethod.invoke(service, descriptionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Packed arguments are char, int, description, source and short, with builderKey split
            // the same way as in the constructor; source here is the w object, not the query.
            Object[] builderArgs = vi.a((char)builderHigh, builderMiddle, description, source, (short)builderLow);
            Method builderMethod = vi.d(-6126795918876346636L, pid);
            try {
              builder = (fA)builderMethod.invoke(factory, builderArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break created;
          }
          // The fallback builder is the value of a static field, read with a null receiver.
          builder = (fA)vi.c(-6127088278937646655L, pid).get(null);
        }
        // accepted starts true because f9.H() is known to be on at this point; for negative pid no
        // check runs and control goes on to super.f.
        boolean accepted = enabled;
        if (pid >= 0L) {
          if (!accepted) {
            return;
          }
          // The builder's own method, called with checkKey, decides whether the normal path to
          // super.f continues.
          Object[] args = vi.a(checkKey);
          Method method = vi.d(-6132760080395549937L, pid);
          try {
            accepted = (Boolean)method.invoke(builder, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A passing check hands over to super.f with the original dismissed value.
        if (accepted) {
          break handled;
        }
        // On a failing check, this::p is passed to a method invoked on the Application and the
        // method returns without calling super.f.
        Application application = ApplicationManager.getApplication();
        // The method reference resolves to the no-argument instance p(), because Runnable takes no
        // parameters and the other p is static with four parameters.
        Object[] args = vi.a((Runnable)this::p);
        Method method = vi.d(-6147537131258909206L, pid);
        try {
          method.invoke(application, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached on dismissal, when the second instance flag ends the lookup early, or when the
      // builder check passes or is skipped.
      super.f(superDismissed, superKey);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

   /**
    * Decides whether feedback is dropped before the super constructor runs. With f9.H() off, only
    * the first predicate counts. With it on, the answer is the first predicate OR the second, and
    * the second runs only when the first returned false. It must stay static to be callable from
    * the super(...) argument list.
    */
   private static boolean f(long pid, String feedback) {
      try {
         // The same three-way split as in the constructor, so the first predicate receives char,
         // int, String, short in that order.
         long propertyKey = pid ^ 0x666c17accc5fL;
         int propertyHigh = (int) (propertyKey >>> 48);
         int propertyMiddle = (int) (propertyKey << 16 >>> 32);
         int propertyLow = (int) (propertyKey << 48 >>> 48);
         long optionKey = pid ^ 0x6db63128750aL;
         boolean enabled = f9.H();
         boolean result;
         Object[] args = vi.a((char) propertyHigh, propertyMiddle, feedback, (short) propertyLow);
         Method method = vi.d(-4503927762751058867L, pid);
         try {
            result = (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // With the flag off, the second predicate is never consulted, whichever value the first
         // one returned.
         if (!enabled) {
            return result;
         }
         if (result) {
            return true;
         }
         // The second predicate takes the whole key plus the string, matching the shape of x(long,
         // String).
         Object[] optionArgs = vi.a(optionKey, feedback);
         Method optionMethod = vi.d(-4503955310557499264L, pid);
         try {
            result = (Boolean) optionMethod.invoke(null, optionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (!enabled) {
            return result;
         }
         if (result) {
            return true;
         }
         return false;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Recombines the three parts into one key, which both selects the Method and, through its low
    * 32 bits, feeds c to pick the string passed along with value.
    */
   private static boolean p(char hash, int shift, String value, short tail) {
      try {
         // Inverse of the split elsewhere: the char is zero-extended into bits 48..63; the int is
         // shifted left 32 and then logically right 16, which clears its sign extension and places
         // it in bits 16..47; the short is sign-extended, then masked to bits 0..15 by the shift
         // pair. Example: 0x0001, 0x23456789 and (short)0xABCD give 0x000123456789ABCD.
         long key = (long) hash << 48 | (long) shift << 32 >>> 16 | (long) tail << 48 >>> 48;
         // (char) of a negative int wraps modulo 65536, so (char)-1 is 65535, and the unary minus
         // then applies to that positive value; the third argument passes only the key's low 32
         // bits.
         Object[] args = vi.a(c(-1110031830 + -(char) -10753, 1110162900 - (char) -10404, (int) key), value);
         Method method = vi.d(632263188322265014L, key);
         try {
            return (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same shape as the four-parameter p without the unpacking: the full pid selects the Method and
    * its low 32 bits feed c.
    */
   private static boolean x(long pid, String value) {
      try {
         Object[] args = vi.a(c(-1689099090 + -(char) -28881, -1689099090 + -(char) -22888, (int) pid), value);
         Method method = vi.d(-5651089685229494557L, pid);
         try {
            return (Boolean) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Runs with a fixed key instead of a caller's pid. It fetches a controller through a method on
    * one field of this, reaches a service through that same field to fetch a state object, and
    * then calls an update method on the controller with the state, a literal false and a boolean
    * field of this.
    */
   private void p() {
      try {
         // The fixed key is split into parts exactly as the pid-derived keys are in the
         // constructor and in f.
         long lng = 104017611971486L;
         long controllerKey = lng ^ 0x665f491c1cffL;
         int controllerHigh = (int) (controllerKey >>> 48);
         int controllerMiddle = (int) (controllerKey << 16 >>> 32);
         int controllerLow = (int) (controllerKey << 48 >>> 48);
         long stateKey = lng ^ 0x754169e67f68L;
         int stateHigh = (int) (stateKey >>> 48);
         int stateMiddle = (int) (stateKey << 16 >>> 32);
         int stateLow = (int) (stateKey << 48 >>> 48);
         long updateKey = lng ^ 0x7e87f9801a87L;
         Object owner = vi.c(-2318227416849217052L, lng).get(this);
         Object[] controllerArgs = vi.a((char) controllerHigh, controllerMiddle, (short) controllerLow);
         Method controllerMethod = vi.d(-2713381988995557523L, lng);
         Object myController;
         try {
            myController = controllerMethod.invoke(owner, controllerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The same field as owner, read again with the same arguments, here leading one step
         // further to the service that supplies the state.
         Object stateOwner = vi.c(-2318227416849217052L, lng).get(this);
         Object service = vi.c(-2732220590210969882L, lng).get(stateOwner);
         Object[] stateArgs = vi.a((char) stateHigh, stateMiddle, (short) stateLow);
         Method stateMethod = vi.d(-2730694528772915501L, lng);
         Object myState;
         try {
            myState = stateMethod.invoke(service, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The argument order is the update key, the state, a literal false, then the boolean
         // instance field read at the moment of the call.
         Object[] updateArgs = vi.a(updateKey, myState, false, vi.c(-2318093465736004212L, lng).getBoolean(this));
         Method updateMethod = vi.d(-2713283288641410703L, lng);
         try {
            updateMethod.invoke(myController, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Decodes an entry of the string table on first use and caches it.
   private static String c(int encryptedHash, int encodedLen, int hash) {
      // Folds the two ints and the fixed mask into a 16-bit index; callers must choose arguments
      // that land in 0..6, the length of both h and i, or the array access throws.
      int index = (encryptedHash ^ hash ^ 0x6540) & 0xffff;
      if (i[index] == null) {
         // toCharArray returns a fresh copy, so decoding never modifies h; only the resulting
         // string goes into i.
         char[] chars = h[index].toCharArray();
         int y;
         // A per-string offset y is chosen by the low byte of the first source char: 0..254 each
         // have a case, and 255 falls to default.
         switch (chars[0] & 0xff) {
            case 0: {
               y = 188;
               break;
            }
            case 1: {
               y = 229;
               break;
            }
            case 2: {
               y = 37;
               break;
            }
            case 3: {
               y = 219;
               break;
            }
            case 4: {
               y = 55;
               break;
            }
            case 5: {
               y = 138;
               break;
            }
            case 6: {
               y = 116;
               break;
            }
            case 7: {
               y = 153;
               break;
            }
            case 8: {
               y = 143;
               break;
            }
            case 9: {
               y = 73;
               break;
            }
            case 10: {
               y = 35;
               break;
            }
            case 11: {
               y = 100;
               break;
            }
            case 12: {
               y = 18;
               break;
            }
            case 13: {
               y = 27;
               break;
            }
            case 14: {
               y = 99;
               break;
            }
            case 15: {
               y = 105;
               break;
            }
            case 16: {
               y = 123;
               break;
            }
            case 17: {
               y = 93;
               break;
            }
            case 18: {
               y = 201;
               break;
            }
            case 19: {
               y = 10;
               break;
            }
            case 20: {
               y = 234;
               break;
            }
            case 21: {
               y = 119;
               break;
            }
            case 22: {
               y = 67;
               break;
            }
            case 23: {
               y = 64;
               break;
            }
            case 24: {
               y = 197;
               break;
            }
            case 25: {
               y = 173;
               break;
            }
            case 26: {
               y = 25;
               break;
            }
            case 27: {
               y = 159;
               break;
            }
            case 28: {
               y = 165;
               break;
            }
            case 29: {
               y = 9;
               break;
            }
            case 30: {
               y = 242;
               break;
            }
            case 31: {
               y = 112;
               break;
            }
            case 32: {
               y = 250;
               break;
            }
            case 33: {
               y = 20;
               break;
            }
            case 34: {
               y = 113;
               break;
            }
            case 35: {
               y = 92;
               break;
            }
            case 36: {
               y = 156;
               break;
            }
            case 37: {
               y = 237;
               break;
            }
            case 38: {
               y = 154;
               break;
            }
            case 39: {
               y = 83;
               break;
            }
            case 40: {
               y = 212;
               break;
            }
            case 41: {
               y = 1;
               break;
            }
            case 42: {
               y = 222;
               break;
            }
            case 43: {
               y = 189;
               break;
            }
            case 44: {
               y = 36;
               break;
            }
            case 45: {
               y = 42;
               break;
            }
            case 46: {
               y = 236;
               break;
            }
            case 47: {
               y = 127;
               break;
            }
            case 48: {
               y = 114;
               break;
            }
            case 49: {
               y = 166;
               break;
            }
            case 50: {
               y = 207;
               break;
            }
            case 51: {
               y = 124;
               break;
            }
            case 52: {
               y = 199;
               break;
            }
            case 53: {
               y = 40;
               break;
            }
            case 54: {
               y = 3;
               break;
            }
            case 55: {
               y = 74;
               break;
            }
            case 56: {
               y = 198;
               break;
            }
            case 57: {
               y = 104;
               break;
            }
            case 58: {
               y = 181;
               break;
            }
            case 59: {
               y = 65;
               break;
            }
            case 60: {
               y = 82;
               break;
            }
            case 61: {
               y = 135;
               break;
            }
            case 62: {
               y = 69;
               break;
            }
            case 63: {
               y = 38;
               break;
            }
            case 64: {
               y = 192;
               break;
            }
            case 65: {
               y = 5;
               break;
            }
            case 66: {
               y = 89;
               break;
            }
            case 67: {
               y = 220;
               break;
            }
            case 68: {
               y = 106;
               break;
            }
            case 69: {
               y = 204;
               break;
            }
            case 70: {
               y = 88;
               break;
            }
            case 71: {
               y = 191;
               break;
            }
            case 72: {
               y = 21;
               break;
            }
            case 73: {
               y = 193;
               break;
            }
            case 74: {
               y = 0;
               break;
            }
            case 75: {
               y = 247;
               break;
            }
            case 76: {
               y = 144;
               break;
            }
            case 77: {
               y = 121;
               break;
            }
            case 78: {
               y = 238;
               break;
            }
            case 79: {
               y = 182;
               break;
            }
            case 80: {
               y = 15;
               break;
            }
            case 81: {
               y = 53;
               break;
            }
            case 82: {
               y = 102;
               break;
            }
            case 83: {
               y = 22;
               break;
            }
            case 84: {
               y = 150;
               break;
            }
            case 85: {
               y = 208;
               break;
            }
            case 86: {
               y = 23;
               break;
            }
            case 87: {
               y = 224;
               break;
            }
            case 88: {
               y = 230;
               break;
            }
            case 89: {
               y = 28;
               break;
            }
            case 90: {
               y = 216;
               break;
            }
            case 91: {
               y = 184;
               break;
            }
            case 92: {
               y = 8;
               break;
            }
            case 93: {
               y = 125;
               break;
            }
            case 94: {
               y = 174;
               break;
            }
            case 95: {
               y = 58;
               break;
            }
            case 96: {
               y = 151;
               break;
            }
            case 97: {
               y = 90;
               break;
            }
            case 98: {
               y = 2;
               break;
            }
            case 99: {
               y = 91;
               break;
            }
            case 100: {
               y = 243;
               break;
            }
            case 101: {
               y = 4;
               break;
            }
            case 102: {
               y = 253;
               break;
            }
            case 103: {
               y = 19;
               break;
            }
            case 104: {
               y = 211;
               break;
            }
            case 105: {
               y = 179;
               break;
            }
            case 106: {
               y = 11;
               break;
            }
            case 107: {
               y = 94;
               break;
            }
            case 108: {
               y = 248;
               break;
            }
            case 109: {
               y = 202;
               break;
            }
            case 110: {
               y = 95;
               break;
            }
            case 111: {
               y = 120;
               break;
            }
            case 112: {
               y = 215;
               break;
            }
            case 113: {
               y = 240;
               break;
            }
            case 114: {
               y = 148;
               break;
            }
            case 115: {
               y = 145;
               break;
            }
            case 116: {
               y = 217;
               break;
            }
            case 117: {
               y = 132;
               break;
            }
            case 118: {
               y = 54;
               break;
            }
            case 119: {
               y = 239;
               break;
            }
            case 120: {
               y = 63;
               break;
            }
            case 121: {
               y = 194;
               break;
            }
            case 122: {
               y = 97;
               break;
            }
            case 123: {
               y = 147;
               break;
            }
            case 124: {
               y = 98;
               break;
            }
            case 125: {
               y = 218;
               break;
            }
            case 126: {
               y = 68;
               break;
            }
            case 127: {
               y = 96;
               break;
            }
            case 128: {
               y = 85;
               break;
            }
            case 129: {
               y = 107;
               break;
            }
            case 130: {
               y = 66;
               break;
            }
            case 131: {
               y = 175;
               break;
            }
            case 132: {
               y = 115;
               break;
            }
            case 133: {
               y = 17;
               break;
            }
            case 134: {
               y = 163;
               break;
            }
            case 135: {
               y = 227;
               break;
            }
            case 136: {
               y = 12;
               break;
            }
            case 137: {
               y = 167;
               break;
            }
            case 138: {
               y = 7;
               break;
            }
            case 139: {
               y = 72;
               break;
            }
            case 140: {
               y = 47;
               break;
            }
            case 141: {
               y = 213;
               break;
            }
            case 142: {
               y = 141;
               break;
            }
            case 143: {
               y = 70;
               break;
            }
            case 144: {
               y = 101;
               break;
            }
            case 145: {
               y = 210;
               break;
            }
            case 146: {
               y = 16;
               break;
            }
            case 147: {
               y = 34;
               break;
            }
            case 148: {
               y = 171;
               break;
            }
            case 149: {
               y = 57;
               break;
            }
            case 150: {
               y = 187;
               break;
            }
            case 151: {
               y = 60;
               break;
            }
            case 152: {
               y = 77;
               break;
            }
            case 153: {
               y = 206;
               break;
            }
            case 154: {
               y = 76;
               break;
            }
            case 155: {
               y = 46;
               break;
            }
            case 156: {
               y = 169;
               break;
            }
            case 157: {
               y = 164;
               break;
            }
            case 158: {
               y = 80;
               break;
            }
            case 159: {
               y = 162;
               break;
            }
            case 160: {
               y = 195;
               break;
            }
            case 161: {
               y = 241;
               break;
            }
            case 162: {
               y = 52;
               break;
            }
            case 163: {
               y = 255;
               break;
            }
            case 164: {
               y = 178;
               break;
            }
            case 165: {
               y = 205;
               break;
            }
            case 166: {
               y = 180;
               break;
            }
            case 167: {
               y = 78;
               break;
            }
            case 168: {
               y = 109;
               break;
            }
            case 169: {
               y = 122;
               break;
            }
            case 170: {
               y = 108;
               break;
            }
            case 171: {
               y = 39;
               break;
            }
            case 172: {
               y = 32;
               break;
            }
            case 173: {
               y = 118;
               break;
            }
            case 174: {
               y = 30;
               break;
            }
            case 175: {
               y = 160;
               break;
            }
            case 176: {
               y = 131;
               break;
            }
            case 177: {
               y = 128;
               break;
            }
            case 178: {
               y = 200;
               break;
            }
            case 179: {
               y = 142;
               break;
            }
            case 180: {
               y = 254;
               break;
            }
            case 181: {
               y = 87;
               break;
            }
            case 182: {
               y = 225;
               break;
            }
            case 183: {
               y = 13;
               break;
            }
            case 184: {
               y = 139;
               break;
            }
            case 185: {
               y = 31;
               break;
            }
            case 186: {
               y = 185;
               break;
            }
            case 187: {
               y = 14;
               break;
            }
            case 188: {
               y = 56;
               break;
            }
            case 189: {
               y = 79;
               break;
            }
            case 190: {
               y = 221;
               break;
            }
            case 191: {
               y = 176;
               break;
            }
            case 192: {
               y = 155;
               break;
            }
            case 193: {
               y = 183;
               break;
            }
            case 194: {
               y = 232;
               break;
            }
            case 195: {
               y = 168;
               break;
            }
            case 196: {
               y = 129;
               break;
            }
            case 197: {
               y = 140;
               break;
            }
            case 198: {
               y = 172;
               break;
            }
            case 199: {
               y = 235;
               break;
            }
            case 200: {
               y = 117;
               break;
            }
            case 201: {
               y = 186;
               break;
            }
            case 202: {
               y = 75;
               break;
            }
            case 203: {
               y = 209;
               break;
            }
            case 204: {
               y = 33;
               break;
            }
            case 205: {
               y = 170;
               break;
            }
            case 206: {
               y = 103;
               break;
            }
            case 207: {
               y = 41;
               break;
            }
            case 208: {
               y = 43;
               break;
            }
            case 209: {
               y = 226;
               break;
            }
            case 210: {
               y = 130;
               break;
            }
            case 211: {
               y = 251;
               break;
            }
            case 212: {
               y = 44;
               break;
            }
            case 213: {
               y = 49;
               break;
            }
            case 214: {
               y = 158;
               break;
            }
            case 215: {
               y = 231;
               break;
            }
            case 216: {
               y = 61;
               break;
            }
            case 217: {
               y = 6;
               break;
            }
            case 218: {
               y = 24;
               break;
            }
            case 219: {
               y = 149;
               break;
            }
            case 220: {
               y = 84;
               break;
            }
            case 221: {
               y = 45;
               break;
            }
            case 222: {
               y = 51;
               break;
            }
            case 223: {
               y = 48;
               break;
            }
            case 224: {
               y = 29;
               break;
            }
            case 225: {
               y = 161;
               break;
            }
            case 226: {
               y = 146;
               break;
            }
            case 227: {
               y = 196;
               break;
            }
            case 228: {
               y = 233;
               break;
            }
            case 229: {
               y = 126;
               break;
            }
            case 230: {
               y = 26;
               break;
            }
            case 231: {
               y = 223;
               break;
            }
            case 232: {
               y = 246;
               break;
            }
            case 233: {
               y = 252;
               break;
            }
            case 234: {
               y = 249;
               break;
            }
            case 235: {
               y = 71;
               break;
            }
            case 236: {
               y = 136;
               break;
            }
            case 237: {
               y = 50;
               break;
            }
            case 238: {
               y = 177;
               break;
            }
            case 239: {
               y = 203;
               break;
            }
            case 240: {
               y = 110;
               break;
            }
            case 241: {
               y = 245;
               break;
            }
            case 242: {
               y = 157;
               break;
            }
            case 243: {
               y = 81;
               break;
            }
            case 244: {
               y = 190;
               break;
            }
            case 245: {
               y = 62;
               break;
            }
            case 246: {
               y = 133;
               break;
            }
            case 247: {
               y = 152;
               break;
            }
            case 248: {
               y = 244;
               break;
            }
            case 249: {
               y = 59;
               break;
            }
            case 250: {
               y = 111;
               break;
            }
            case 251: {
               y = 214;
               break;
            }
            case 252: {
               y = 228;
               break;
            }
            case 253: {
               y = 134;
               break;
            }
            case 254: {
               y = 137;
               break;
            }
            default: {
               y = 86;
               break;
            }
         }

         // The low byte and the second byte of seed, each reduced by y modulo 256, start the keys
         // for even and odd positions. Example: a low byte of 16 and y of 40 give 16 - 40 = -24,
         // which becomes 232.
         int seed = encodedLen ^ hash;
         int evenKey = (seed & 0xff) - y;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((seed & 0xffff) >>> 8) - y;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions keep separate running keys, and each decoded char feeds the next
         // key of its own parity, so the chars must be processed in order from index 0.
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               // Rotates the 8-bit key right by 3 and XORs in the char just decoded. Example: key
               // 1 becomes 0 | 32 = 32, and then a decoded char of 65 gives 32 ^ 65 = 97.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interned, so every later call for this index returns the same instance as other equal
         // strings.
         i[index] = new String(chars).intern();
      }
      return i[index];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased at runtime, and T is inferred as RuntimeException at
      // each call, so checked throwables escape with no throws clause. The RuntimeException return
      // type exists only so that callers can write throw rethrow(t).
      throw (T) thrown;
   }
}
