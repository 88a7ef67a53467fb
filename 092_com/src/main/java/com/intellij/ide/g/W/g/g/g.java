/*
 * Forwards the gl operations to objects and methods that it looks up by long constants instead of
 * naming them: an.c yields a handle that is read with get, an.d yields a Method, and an.a builds
 * the argument array. Most forwarding methods follow the same steps: derive a 64-bit key, read the
 * target object from this, invoke the Method, unwrap InvocationTargetException to its cause, and
 * rethrow any Throwable unchecked. Where a key arrives as a byte and two ints, it is reassembled
 * and split again before it is passed on. The static int[] W is installed during class setup,
 * exposed by g(int[]) and g_8, and guards many branches by being non-null. String constants are
 * decoded in two stages: the static initializer fills h, and c decodes single entries of h into
 * the cache j; r uses c to build the message of the IllegalStateException it throws.
 */
package com.intellij.ide.g.W.g.g;

import com.intellij.ide.g.W.g.A;
import com.intellij.ide.g.W.g.F;
import com.intellij.ide.g.W.g.L;
import com.intellij.ide.g.W.g.M;
import com.intellij.ide.g.W.g.gB;
import com.intellij.ide.g.W.g.gM;
import com.intellij.ide.g.W.g.gW;
import com.intellij.ide.g.W.g.gg;
import com.intellij.ide.g.W.g.gl;
import com.intellij.ide.g.W.g.gu;
import com.intellij.ide.g.W.g.p;
import com.intellij.ide.g.W.g.s;
import com.intellij.ide.g.W.gv;
import com.intellij.ide.licensing.an;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Hands its node operations on to the wrapped node through reflectively resolved members.
public abstract class g<T extends gl> implements gl {
   /**
    * Stored once by the constructor and final afterwards. The forwarding methods below never refer
    * to it by name; they read their targets through the handles chosen by each key.
    */
   protected final T g_2;
   /**
    * Shared table for every instance. The static initializer installs a five-element array,
    * g(int[]) may replace it, and the branches in g_5, the static g(long, gl) and r run only while
    * it is non-null.
    */
   private static int[] W;
   /**
    * Decoded segments in the order they occur in the blobs. c reads them by slot.
    */
   private static final String[] h;
   /**
    * Lazy cache with the same length as h. Slot i stays null until c first decodes h[i]; after
    * that the interned string is returned directly.
    */
   private static final String[] j;

   static {
      // Four places in total. count points at the next free slot, so the two blobs together must
      // produce at most four segments, or this store throws ArrayIndexOutOfBoundsException.
      String[] decoded = new String[4];
      int count = 0;
      // Installs the shared table first, so g_8 returns non-null once class setup finishes unless
      // g(int[]) later replaces it.
      g(new int[5]);
      // two encoded blobs of length-prefixed segments; the first segment length of each is given here
      String blob = "";
      int blobLength = blob.length();
      // The char '*' is used as the number 42, which is the length of the first segment. Each
      // later length is read from the blob itself, from the char just before its segment.
      int segmentLength = '*';
      int key = 17;
      // Starts at -1 because the loop increments before it reads. The first pass therefore reads
      // from index 0, and later passes step over the length char that position points at.
      int position = -1;
      boolean lastBlob = false;
      while (true) {
         position++;
         // substring throws StringIndexOutOfBoundsException if a length reaches past the end of
         // the blob, so every stored length must fit in what remains.
         char[] chars = blob.substring(position, position + segmentLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int step;
            // The mask for each char is key ^ step, where step cycles with period 7 over the
            // char's index inside its segment. For example, index 8 gives 8 % 7 = 1, so step is
            // 37; with key 17 the mask is 17 ^ 37 = 52.
            switch (index % 7) {
               case 0:
                  step = 70;
                  break;
               case 1:
                  step = 37;
                  break;
               case 2:
                  step = 25;
                  break;
               case 3:
                  step = 5;
                  break;
               case 4:
                  step = 115;
                  break;
               case 5:
                  step = 72;
                  break;
               default:
                  step = 77;
            }

            chars[index] = (char)(chars[index] ^ (key ^ step));
         }

         decoded[count++] = new String(chars).intern();
         // Moves past the segment just decoded. If chars remain, the char at the new position is
         // the next segment's length, and the increment at the top of the loop steps over it.
         if ((position += segmentLength) < blobLength) {
            segmentLength = blob.charAt(position);
            continue;
         }

         // Leaves the loop only when the second blob is used up; the first time through, control
         // falls through to load the second blob.
         if (lastBlob) {
            break;
         }

         // the second blob is decoded with another key
         lastBlob = true;
         blob = "";
         blobLength = blob.length();
         // The second blob's first segment is 9 chars long ('\t'), and key 101 replaces 17 in
         // every mask. position goes back to -1 for the same reason as at the start.
         segmentLength = '\t';
         key = 101;
         position = -1;
      }

      // j is given the same length as h so that c can use one slot index for both arrays.
      h = decoded;
      j = new String[4];
   }

   /**
    * Only stores the delegate; no null check is made.
    */
   protected g(T delegate) {
      this.g_2 = delegate;
   }

   /**
    * Returns the value that the handle chosen by the rebuilt key reads from this, cast to gl. The
    * key layout puts keyHigh in bits 56-63, keyMiddle in bits 24-55 and the low 24 bits of keyLow
    * in bits 0-23. For example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0100000002000003.
    */
   public gl g_4(byte keyHigh, int keyMiddle, int keyLow) {
      try {
         // Shifting keyMiddle left by 32 first removes the sign extension left by widening it to
         // long. The left-then-unsigned-right shift on keyLow keeps only its low 24 bits, so the
         // three parts never overlap.
         long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         return (gl)an.c(-5000576983509507330L, key).get(this);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns the event that EventQueue is currently dispatching, as an ActionEvent. While the
    * shared table is non-null, any other event yields null. So does the absence of an event,
    * because null is not an instance of ActionEvent.
    */
   @Nullable
   protected ActionEvent g_5(long key) {
      int[] table = g_8();
      AWTEvent event = EventQueue.getCurrentEvent();
      if (table != null && !(event instanceof ActionEvent)) {
         return null;
      }

      return (ActionEvent)event;
   }

   /**
    * Invokes a Method on the object read from this, passing an argument array built from the key,
    * and returns the gv it produces. For a non-negative key, a null result first goes to a static
    * reporting Method with code 0. Exceptions from the target or the reporter reach the caller as
    * themselves, not wrapped.
    */
   @Override
   @NotNull
   public gv g(long key) {
      try {
         // XOR with 0 leaves the key unchanged; the argument array is built from this value.
         long innerKey = key ^ 0L;
         Object delegate = an.c(-6902036485297080237L, key).get(this);
         Object[] arguments = an.a(innerKey);
         Method method = an.d(-6880868864139163056L, key);
         gv result;
         try {
            result = (gv)method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so that the exception the target threw is the one
            // raised. The outer catch then passes it to rethrow, which throws it unchanged.
            throw e.getTargetException();
         }

         // The check runs only for non-negative keys. If the reporter returns normally, the null
         // still goes back to the caller even though the method is marked @NotNull.
         if (key >= 0L && result == null) {
            // a null result is handed to the reporting method
            Object[] reportArguments = an.a(0);
            Method reporter = an.d(-6802917909174771209L, key);
            try {
               reporter.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Chooses one of two static com.intellij.ide.g.i.b values from the gv returned by a Method
    * invoked on this itself, not on a delegate. The gv's ordinal indexes an int[] read through the
    * first handle. Entry 1 or 2 picks a value; any other entry throws a MatchException, as a
    * switch does for an unforeseen case. A null gv fails with NullPointerException at ordinal().
    * For a non-negative key, a null value is reported with code 1.
    */
   @NotNull
   protected com.intellij.ide.g.i.b g_6(long key) {
      try {
         // The invoked Method receives key ^ 0x40ba7ddccbe, not the key itself.
         long innerKey = key ^ 0x40ba7ddccbeL;
         // maps the kind's ordinal to a case of the switch below
         int[] ordinalMap = (int[])an.c(7865932916491325703L, key).get(null);
         Object[] arguments = an.a(innerKey);
         Method method = an.d(7865963524767842592L, key);
         gv kind;
         try {
            kind = (gv)method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         com.intellij.ide.g.i.b result;
         // Example: if the gv's ordinal is 3 and ordinalMap[3] is 2, the second value is returned.
         // An ordinal past the end of the array throws ArrayIndexOutOfBoundsException instead.
         switch (ordinalMap[kind.ordinal()]) {
            case 1:
               result = (com.intellij.ide.g.i.b)an.c(7778253088120402770L, key).get(null);
               break;
            case 2:
               result = (com.intellij.ide.g.i.b)an.c(7685328326190408498L, key).get(null);
               break;
            default:
               // a returns its argument unchanged, so the new MatchException itself is what gets
               // thrown.
               throw a(new MatchException(null, null));
         }

         if (key >= 0L && result == null) {
            Object[] reportArguments = an.a(1);
            Method reporter = an.d(7865864677952286025L, key);
            try {
               reporter.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Passes a value read from this, together with key ^ 0x4368de988a1d, to a static Method and
    * returns its result cast to com.intellij.ide.g.i.k. A null from that Method is returned as it
    * is.
    */
   @Nullable
   public com.intellij.ide.g.i.k g_7(long key) {
      try {
         // The value read from this becomes the second element of the array, after the derived
         // key.
         Object[] arguments = an.a(key ^ 0x4368de988a1dL, an.c(3028466873867006563L, key).get(this));
         Method method = an.d(3027493107079989314L, key);
         try {
            return (com.intellij.ide.g.i.k)method.invoke(null, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Maps the runtime type of a node to a com.intellij.ide.g.i.k. With a non-null table and a
    * positive key, the type tests run in a fixed order and the first match wins: gW,
    * com.intellij.ide.g.W.g.gv, gB, w, L, A, s, F, gg, gu, H, and gM last. w shares the value used
    * for gB, and gg shares the one used for F. A node matching none of them yields null.
    */
   @Nullable
   protected static com.intellij.ide.g.i.k g(@Nullable long key, @Nullable gl node) {
      try {
         // The accessor below receives key ^ 0x4d78d8e88f68 and the resolver receives the key
         // unchanged; the handles themselves are chosen by the key.
         long accessorKey = key ^ 0x4d78d8e88f68L;
         long resolverKey = key ^ 0L;
         int[] table = g_8();

         // each node type maps to a constant; gu, H and gM nodes are resolved through the node their accessor returns
         boolean matched = node instanceof gW;
         if (table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6794540058604684336L, key).get(null);
            }

            matched = node instanceof com.intellij.ide.g.W.g.gv;
         }

         if (key >= 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6422857187202445514L, key).get(null);
            }

            matched = node instanceof gB;
         }

         if (key > 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6422701195895189413L, key).get(null);
            }

            matched = node instanceof com.intellij.ide.g.W.g.w;
         }

         if (key > 0L && table != null) {
            if (matched) {
               // Returns the same value as the gB case above.
               return (com.intellij.ide.g.i.k)an.c(-6422701195895189413L, key).get(null);
            }

            matched = node instanceof L;
         }

         if (key > 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6794661090918133221L, key).get(null);
            }

            matched = node instanceof A;
         }

         if (key >= 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6422767417252525485L, key).get(null);
            }

            matched = node instanceof s;
         }

         if (key >= 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6793895463170990015L, key).get(null);
            }

            matched = node instanceof F;
         }

         if (key > 0L && table != null) {
            if (matched) {
               return (com.intellij.ide.g.i.k)an.c(-6385344019373912263L, key).get(null);
            }

            matched = node instanceof gg;
         }

         if (key >= 0L && table != null) {
            if (matched) {
               // Returns the same value as the F case above.
               return (com.intellij.ide.g.i.k)an.c(-6385344019373912263L, key).get(null);
            }

            matched = node instanceof gu;
         }

         if (key >= 0L && table != null) {
            if (matched) {
               // For a gu node, the accessor is invoked on the node with a static argument read
               // through its own handle. Its result is cast to gl, which throws ClassCastException
               // for anything else, and is passed to the static resolver. The resolver's result is
               // returned as it is.
               Object[] accessorArguments = an.a(accessorKey, an.c(-6456067913721873344L, key).get(null));
               Method accessor = an.d(-6482880667401561275L, key);
               Object inner;
               try {
                  inner = accessor.invoke(node, accessorArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] resolverArguments = an.a(resolverKey, (gl)inner);
               Method resolver = an.d(-6908922496860634529L, key);
               try {
                  return (com.intellij.ide.g.i.k)resolver.invoke(null, resolverArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            matched = node instanceof com.intellij.ide.g.W.g.H;
         }

         if (key != 0L && table != null) {
            if (matched) {
               // H uses the same accessor and resolver handles as gu; only the static argument
               // given to the accessor differs.
               Object[] accessorArguments = an.a(accessorKey, an.c(-6369424013153007823L, key).get(null));
               Method accessor = an.d(-6482880667401561275L, key);
               Object inner;
               try {
                  inner = accessor.invoke(node, accessorArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] resolverArguments = an.a(resolverKey, (gl)inner);
               Method resolver = an.d(-6908922496860634529L, key);
               try {
                  return (com.intellij.ide.g.i.k)resolver.invoke(null, resolverArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (key < 0L) {
               Object unresolved = node;
               return (com.intellij.ide.g.i.k)unresolved;
            }

            matched = node instanceof gM;
         }

         // Reached when no earlier block returned; a node that did not match here yields null.
         if (!matched) {
            return null;
         }

         // gM takes the same two-step path as gu and H, with a third static argument for the
         // accessor.
         Object[] accessorArguments = an.a(accessorKey, an.c(-6451089734616767322L, key).get(null));
         Method accessor = an.d(-6482880667401561275L, key);
         Object unwrapped;
         try {
            unwrapped = accessor.invoke(node, accessorArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The cast makes an accessor result that is not a gl fail with ClassCastException before
         // the resolver is even looked up.
         Object inner = (gl)unwrapped;
         Object[] resolverArguments = an.a(resolverKey, inner);
         Method resolver = an.d(-6908922496860634529L, key);
         Object resolved;
         try {
            resolved = resolver.invoke(null, resolverArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return (com.intellij.ide.g.i.k)resolved;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Passes a value for a property on to the object read from this; nothing is returned. The key
    * is assembled from its parts and then split back into the same layout for the call. Only the
    * low 24 bits of keyLow survive this round trip: for example, keyLow 0x12345678 arrives as
    * 0x345678.
    */
   @Override
   public void g(M property, byte keyHigh, int keyMiddle, int keyLow, Object value) {
      try {
         long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         long innerKey = key ^ 0L;
         // The reverse of the assembly: bits 56-63 give high, bits 24-55 give middle, and bits
         // 0-23 give low.
         int high = (int)(innerKey >>> 56);
         int middle = (int)(innerKey << 8 >>> 32);
         int low = (int)(innerKey << 40 >>> 40);
         Object delegate = an.c(-6642676253916529740L, key).get(this);
         // The parts go out in the same order they came in: property, then the high byte, the
         // middle int and the low int, then the value.
         Object[] arguments = an.a(property, (byte)high, middle, low, value);
         Method method = an.d(-6501369069970806992L, key);
         try {
            method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Returns whatever the Method yields for the property, without conversion; null is passed
    * through.
    */
   @Override
   public Object g(long key, M property) {
      try {
         long innerKey = key ^ 0L;
         Object delegate = an.c(3418874796762560278L, key).get(this);
         Object[] arguments = an.a(innerKey, property);
         Method method = an.d(2981491915073049645L, key);
         try {
            return method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Passes source, target and mapper on with the key and returns the p that is produced. The
    * mapper is only handed on and never called here.
    */
   @Override
   public p g(long key, M source, M target, Function mapper) {
      try {
         long innerKey = key ^ 0L;
         Object delegate = an.c(-5881303774308338171L, key).get(this);
         Object[] arguments = an.a(innerKey, source, target, mapper);
         Method method = an.d(-5782170854625347675L, key);
         try {
            return (p)method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Same as the mapper overload, except that the target comes first and two sources feed a
    * BiFunction. The key is second both in this signature and in the argument array.
    */
   @Override
   public p g(M target, long key, M first, M second, BiFunction combiner) {
      try {
         long innerKey = key ^ 0L;
         Object delegate = an.c(3411334864498292531L, key).get(this);
         Object[] arguments = an.a(target, innerKey, first, second, combiner);
         Method method = an.d(3382328644150862590L, key);
         try {
            return (p)method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Passes a listener for one property on and returns the p that is produced; this class keeps no
    * record of the listener.
    */
   @Override
   public p g(long key, M property, Consumer listener) {
      try {
         long innerKey = key ^ 0L;
         Object delegate = an.c(6583423144621835065L, key).get(this);
         Object[] arguments = an.a(innerKey, property, listener);
         Method method = an.d(6723217546312314122L, key);
         try {
            return (p)method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Listener variant for two properties. The key arrives as a byte and two ints and is
    * reassembled and split again, as in the property setter, before being passed on with first,
    * second and listener.
    */
   @Override
   public p g(M first, M second, byte keyHigh, int keyMiddle, int keyLow, Consumer listener) {
      try {
         long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
         long innerKey = key ^ 0L;
         int high = (int)(innerKey >>> 56);
         int middle = (int)(innerKey << 8 >>> 32);
         int low = (int)(innerKey << 40 >>> 40);
         Object delegate = an.c(-2132048441290540531L, key).get(this);
         Object[] arguments = an.a(first, second, (byte)high, middle, low, listener);
         Method method = an.d(-2014895656650171703L, key);
         try {
            return (p)method.invoke(delegate, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Always ends by throwing IllegalStateException, whose message is a decoded format string
    * filled with two decoded arguments. Reason 1 selects one second argument and any other reason
    * selects another. When the shared table is null, no second argument is set, and String.format
    * renders that null element as "null".
    */
   private static void r(int reason) {
      long key = 76415262288224L;
      int[] table = g_8();
      // c takes its slot from the first argument and (int)key, and its decoding keys from the
      // second argument and (int)key.
      String format = c(795857040 - 6376, -795857040 - -347, (int)key);
      Object[] arguments = new Object[2];
      arguments[0] = c(795857040 - 6375, -795857040 - 9092, (int)key);
      if (table != null) {
         switch (reason) {
            case 1:
               arguments[1] = c(795857040 - 6373, -795857040 - -5150, (int)key);
               break;
            default:
               arguments[1] = c(795857040 - 6374, 795857040 - 4945, (int)key);
         }
      }

      // The message is built only after both arguments are set.
      String message = String.format(format, arguments);
      throw new IllegalStateException(message);
   }

   /**
    * Replaces the table for all instances. Passing null turns off each branch guarded by table !=
    * null.
    */
   public static void g(int[] table) {
      W = table;
   }

   /**
    * g_5, the static g(long, gl) and r read this to decide which branches run.
    */
   public static int[] g_8() {
      return W;
   }

   /**
    * Returns the exception unchanged, so a caller can write throw a(...) and the compiler sees the
    * path end.
    */
   private static MatchException a(MatchException exception) {
      return exception;
   }

   /**
    * Decodes h[slot] once and caches the interned result in j[slot], so repeated calls for the
    * same slot return the same instance. The slot must fall within the four-entry arrays, or
    * ArrayIndexOutOfBoundsException is thrown. The low byte of the stored string's first char
    * selects an offset, which is combined with seedA ^ seedB to start two rolling keys.
    */
   private static String c(int index, int seedA, int seedB) {
      String[] encoded = h;
      String[] cache = j;
      int slot = (index ^ seedB ^ 0xffffdec8) & '\uffff';
      if (cache[slot] == null) {
         char[] chars = encoded[slot].toCharArray();
         short seed;
         // chars[0] & 255 lies in 0..255; the cases cover 0 to 254 and the default takes 255.
         switch (chars[0] & 255) {
            case 0:
               seed = 71;
               break;
            case 1:
               seed = 201;
               break;
            case 2:
               seed = 28;
               break;
            case 3:
               seed = 207;
               break;
            case 4:
               seed = 149;
               break;
            case 5:
               seed = 131;
               break;
            case 6:
               seed = 32;
               break;
            case 7:
               seed = 238;
               break;
            case 8:
               seed = 130;
               break;
            case 9:
               seed = 211;
               break;
            case 10:
               seed = 180;
               break;
            case 11:
               seed = 243;
               break;
            case 12:
               seed = 255;
               break;
            case 13:
               seed = 194;
               break;
            case 14:
               seed = 77;
               break;
            case 15:
               seed = 204;
               break;
            case 16:
               seed = 162;
               break;
            case 17:
               seed = 122;
               break;
            case 18:
               seed = 24;
               break;
            case 19:
               seed = 215;
               break;
            case 20:
               seed = 137;
               break;
            case 21:
               seed = 235;
               break;
            case 22:
               seed = 92;
               break;
            case 23:
               seed = 112;
               break;
            case 24:
               seed = 101;
               break;
            case 25:
               seed = 99;
               break;
            case 26:
               seed = 199;
               break;
            case 27:
               seed = 135;
               break;
            case 28:
               seed = 176;
               break;
            case 29:
               seed = 113;
               break;
            case 30:
               seed = 193;
               break;
            case 31:
               seed = 89;
               break;
            case 32:
               seed = 120;
               break;
            case 33:
               seed = 29;
               break;
            case 34:
               seed = 118;
               break;
            case 35:
               seed = 125;
               break;
            case 36:
               seed = 228;
               break;
            case 37:
               seed = 195;
               break;
            case 38:
               seed = 241;
               break;
            case 39:
               seed = 150;
               break;
            case 40:
               seed = 247;
               break;
            case 41:
               seed = 250;
               break;
            case 42:
               seed = 138;
               break;
            case 43:
               seed = 239;
               break;
            case 44:
               seed = 177;
               break;
            case 45:
               seed = 19;
               break;
            case 46:
               seed = 88;
               break;
            case 47:
               seed = 142;
               break;
            case 48:
               seed = 66;
               break;
            case 49:
               seed = 153;
               break;
            case 50:
               seed = 179;
               break;
            case 51:
               seed = 253;
               break;
            case 52:
               seed = 117;
               break;
            case 53:
               seed = 222;
               break;
            case 54:
               seed = 14;
               break;
            case 55:
               seed = 90;
               break;
            case 56:
               seed = 245;
               break;
            case 57:
               seed = 219;
               break;
            case 58:
               seed = 181;
               break;
            case 59:
               seed = 91;
               break;
            case 60:
               seed = 27;
               break;
            case 61:
               seed = 183;
               break;
            case 62:
               seed = 233;
               break;
            case 63:
               seed = 220;
               break;
            case 64:
               seed = 132;
               break;
            case 65:
               seed = 214;
               break;
            case 66:
               seed = 146;
               break;
            case 67:
               seed = 108;
               break;
            case 68:
               seed = 218;
               break;
            case 69:
               seed = 93;
               break;
            case 70:
               seed = 56;
               break;
            case 71:
               seed = 216;
               break;
            case 72:
               seed = 81;
               break;
            case 73:
               seed = 80;
               break;
            case 74:
               seed = 167;
               break;
            case 75:
               seed = 47;
               break;
            case 76:
               seed = 102;
               break;
            case 77:
               seed = 160;
               break;
            case 78:
               seed = 57;
               break;
            case 79:
               seed = 237;
               break;
            case 80:
               seed = 236;
               break;
            case 81:
               seed = 40;
               break;
            case 82:
               seed = 34;
               break;
            case 83:
               seed = 94;
               break;
            case 84:
               seed = 119;
               break;
            case 85:
               seed = 55;
               break;
            case 86:
               seed = 161;
               break;
            case 87:
               seed = 191;
               break;
            case 88:
               seed = 217;
               break;
            case 89:
               seed = 78;
               break;
            case 90:
               seed = 111;
               break;
            case 91:
               seed = 205;
               break;
            case 92:
               seed = 62;
               break;
            case 93:
               seed = 254;
               break;
            case 94:
               seed = 7;
               break;
            case 95:
               seed = 69;
               break;
            case 96:
               seed = 174;
               break;
            case 97:
               seed = 144;
               break;
            case 98:
               seed = 165;
               break;
            case 99:
               seed = 61;
               break;
            case 100:
               seed = 8;
               break;
            case 101:
               seed = 143;
               break;
            case 102:
               seed = 49;
               break;
            case 103:
               seed = 166;
               break;
            case 104:
               seed = 63;
               break;
            case 105:
               seed = 75;
               break;
            case 106:
               seed = 3;
               break;
            case 107:
               seed = 110;
               break;
            case 108:
               seed = 147;
               break;
            case 109:
               seed = 145;
               break;
            case 110:
               seed = 104;
               break;
            case 111:
               seed = 114;
               break;
            case 112:
               seed = 190;
               break;
            case 113:
               seed = 22;
               break;
            case 114:
               seed = 226;
               break;
            case 115:
               seed = 212;
               break;
            case 116:
               seed = 115;
               break;
            case 117:
               seed = 163;
               break;
            case 118:
               seed = 156;
               break;
            case 119:
               seed = 65;
               break;
            case 120:
               seed = 184;
               break;
            case 121:
               seed = 6;
               break;
            case 122:
               seed = 234;
               break;
            case 123:
               seed = 198;
               break;
            case 124:
               seed = 139;
               break;
            case 125:
               seed = 242;
               break;
            case 126:
               seed = 140;
               break;
            case 127:
               seed = 186;
               break;
            case 128:
               seed = 209;
               break;
            case 129:
               seed = 38;
               break;
            case 130:
               seed = 249;
               break;
            case 131:
               seed = 15;
               break;
            case 132:
               seed = 23;
               break;
            case 133:
               seed = 128;
               break;
            case 134:
               seed = 52;
               break;
            case 135:
               seed = 30;
               break;
            case 136:
               seed = 196;
               break;
            case 137:
               seed = 133;
               break;
            case 138:
               seed = 208;
               break;
            case 139:
               seed = 116;
               break;
            case 140:
               seed = 192;
               break;
            case 141:
               seed = 64;
               break;
            case 142:
               seed = 26;
               break;
            case 143:
               seed = 87;
               break;
            case 144:
               seed = 9;
               break;
            case 145:
               seed = 172;
               break;
            case 146:
               seed = 25;
               break;
            case 147:
               seed = 58;
               break;
            case 148:
               seed = 252;
               break;
            case 149:
               seed = 97;
               break;
            case 150:
               seed = 79;
               break;
            case 151:
               seed = 39;
               break;
            case 152:
               seed = 182;
               break;
            case 153:
               seed = 31;
               break;
            case 154:
               seed = 74;
               break;
            case 155:
               seed = 197;
               break;
            case 156:
               seed = 35;
               break;
            case 157:
               seed = 70;
               break;
            case 158:
               seed = 206;
               break;
            case 159:
               seed = 164;
               break;
            case 160:
               seed = 82;
               break;
            case 161:
               seed = 37;
               break;
            case 162:
               seed = 248;
               break;
            case 163:
               seed = 43;
               break;
            case 164:
               seed = 246;
               break;
            case 165:
               seed = 95;
               break;
            case 166:
               seed = 107;
               break;
            case 167:
               seed = 134;
               break;
            case 168:
               seed = 202;
               break;
            case 169:
               seed = 141;
               break;
            case 170:
               seed = 224;
               break;
            case 171:
               seed = 33;
               break;
            case 172:
               seed = 73;
               break;
            case 173:
               seed = 44;
               break;
            case 174:
               seed = 54;
               break;
            case 175:
               seed = 173;
               break;
            case 176:
               seed = 60;
               break;
            case 177:
               seed = 86;
               break;
            case 178:
               seed = 213;
               break;
            case 179:
               seed = 251;
               break;
            case 180:
               seed = 203;
               break;
            case 181:
               seed = 5;
               break;
            case 182:
               seed = 21;
               break;
            case 183:
               seed = 36;
               break;
            case 184:
               seed = 42;
               break;
            case 185:
               seed = 159;
               break;
            case 186:
               seed = 18;
               break;
            case 187:
               seed = 50;
               break;
            case 188:
               seed = 83;
               break;
            case 189:
               seed = 158;
               break;
            case 190:
               seed = 232;
               break;
            case 191:
               seed = 185;
               break;
            case 192:
               seed = 151;
               break;
            case 193:
               seed = 227;
               break;
            case 194:
               seed = 41;
               break;
            case 195:
               seed = 127;
               break;
            case 196:
               seed = 53;
               break;
            case 197:
               seed = 1;
               break;
            case 198:
               seed = 240;
               break;
            case 199:
               seed = 155;
               break;
            case 200:
               seed = 2;
               break;
            case 201:
               seed = 12;
               break;
            case 202:
               seed = 178;
               break;
            case 203:
               seed = 169;
               break;
            case 204:
               seed = 157;
               break;
            case 205:
               seed = 103;
               break;
            case 206:
               seed = 136;
               break;
            case 207:
               seed = 67;
               break;
            case 208:
               seed = 106;
               break;
            case 209:
               seed = 225;
               break;
            case 210:
               seed = 168;
               break;
            case 211:
               seed = 17;
               break;
            case 212:
               seed = 0;
               break;
            case 213:
               seed = 154;
               break;
            case 214:
               seed = 229;
               break;
            case 215:
               seed = 148;
               break;
            case 216:
               seed = 210;
               break;
            case 217:
               seed = 48;
               break;
            case 218:
               seed = 4;
               break;
            case 219:
               seed = 175;
               break;
            case 220:
               seed = 51;
               break;
            case 221:
               seed = 121;
               break;
            case 222:
               seed = 200;
               break;
            case 223:
               seed = 187;
               break;
            case 224:
               seed = 11;
               break;
            case 225:
               seed = 16;
               break;
            case 226:
               seed = 100;
               break;
            case 227:
               seed = 123;
               break;
            case 228:
               seed = 46;
               break;
            case 229:
               seed = 171;
               break;
            case 230:
               seed = 20;
               break;
            case 231:
               seed = 152;
               break;
            case 232:
               seed = 96;
               break;
            case 233:
               seed = 129;
               break;
            case 234:
               seed = 244;
               break;
            case 235:
               seed = 59;
               break;
            case 236:
               seed = 126;
               break;
            case 237:
               seed = 10;
               break;
            case 238:
               seed = 45;
               break;
            case 239:
               seed = 68;
               break;
            case 240:
               seed = 84;
               break;
            case 241:
               seed = 76;
               break;
            case 242:
               seed = 188;
               break;
            case 243:
               seed = 98;
               break;
            case 244:
               seed = 231;
               break;
            case 245:
               seed = 85;
               break;
            case 246:
               seed = 13;
               break;
            case 247:
               seed = 170;
               break;
            case 248:
               seed = 223;
               break;
            case 249:
               seed = 221;
               break;
            case 250:
               seed = 124;
               break;
            case 251:
               seed = 105;
               break;
            case 252:
               seed = 109;
               break;
            case 253:
               seed = 230;
               break;
            case 254:
               seed = 72;
               break;
            default:
               seed = 189;
         }

         int offset = seed;
         // Provides two starting keys: the low byte minus the offset for even positions and the
         // second byte minus the offset for odd ones, each wrapped into 0..255. Example with mixed
         // 0x1234 and an offset of 60: the even key is 52 - 60 = -8, wrapped to 248, and the odd
         // key is 18 - 60 = -42, wrapped to 214.
         int mixed = seedA ^ seedB;
         int evenKey = (mixed & 255) - offset;
         // Adding 256 once is enough, because both operands lie in 0..255 and the difference is
         // therefore never below -255.
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // even and odd positions each run their own rolling key
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // After each char, its key is rotated right by 3 within 8 bits and XORed with the
               // char just decoded, so each output char depends on the earlier chars of the same
               // parity. For example, key 248 rotates to 31 before the XOR. The first char is
               // decoded too, even though it also chose the offset.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         // Interned so that equal results share one instance. The cache write lets later calls for
         // this slot skip decoding.
         cache[slot] = new String(chars).intern();
      }

      return cache[slot];
   }

   // throws any throwable without declaring it
   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // The cast to E is unchecked and erased at run time, so the original throwable, checked or
      // not, is thrown unchanged. The RuntimeException return type is never produced, but it lets
      // callers write throw rethrow(e), which the compiler treats as ending the path.
      throw (E)thrown;
   }
}
