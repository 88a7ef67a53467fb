/*
 * Builds the entry points that start a set of background operations, each of which returns a
 * CompletableFuture. The constructor asks the registry, through a reflected call, for a collection
 * of handlers. It keeps the first handler of each of four types in D, O, Q and B. While aU.B()
 * returns null, each public method checks that the handler it needs is non-null. If it is null,
 * the method logs an IllegalStateException and returns a future built from a new H. Otherwise the
 * work is wrapped in a ThrowableComputable and passed to the private a(long, ThrowableComputable),
 * which completes the returned future later. The strings in b are decoded once when the class
 * loads, and each entry is decoded again on first use into the cache c.
 */
package com.intellij.ide.a.D;

import com.intellij.licensing.O.a;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.dynamicplugins.B9;
import com.intellij.ide.dynamicplugins.BV;
import com.intellij.ide.dynamicplugins.aG;
import com.intellij.ide.dynamicplugins.sa;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is final and set once in the constructor. The four handler fields stay null
 * when the registry's collection holds no element of that type, which is why the public methods
 * test for a handler before they schedule any work.
 */
public class ab {
  /**
   * Logger for this class, created last in the static initializer, after b and c are filled.
   */
  private static final Logger K;
  @NotNull
  private final ExecutorService t;
  @NotNull
  private final com.intellij.ide.a.B.d a;
  @NotNull
  private final M s;
  @NotNull
  private final com.intellij.ide.a.U N;
  @Nullable
  private final com.intellij.ide.dynamicplugins.I O;
  @Nullable
  private final com.intellij.ide.dynamicplugins.Y D;
  @Nullable
  private final com.intellij.ide.a.s.g Q;
  @Nullable
  private final com.intellij.ide.dynamicplugins.U B;
  /**
   * Table of 18 strings, decoded once in the static initializer and kept in that form. The method
   * a(int, int, int) decodes each entry a second time before use.
   */
  private static final String[] b;
  /**
   * Lazy cache parallel to b. Slot i stays null until a(int, int, int) first decodes b[i], and
   * from then on it holds that result.
   */
  private static final String[] c;

  static {
    // decodes the packed string table
    String[] decoded = new String[18];
    // Index of the next free slot in decoded. It grows by one per chunk, so the two packed texts
    // together must hold at most 18 chunks.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the chunk about to be read, held as a char. After each chunk, the character right
    // after it gives the next chunk's length, so a packed text alternates length characters and
    // chunk bodies.
    char chunkLength = '0';
    // Starts one before the text because the loop increments it first. On later passes, the same
    // increment steps over the length character that was just read.
    int position = -1;
    int key = 114;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by index modulo 7, so characters 0, 7, 14 and
        // so on within a chunk share a mask. Each character is XORed with key ^ mask.
        switch (index % 7) {
          case 0: mask = 94; break;
          case 1: mask = 64; break;
          case 2: mask = 1; break;
          case 3: mask = 104; break;
          case 4: mask = 74; break;
          case 5: mask = 43; break;
          default: mask = 83; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance. count then advances to the next
      // slot.
      decoded[count++] = new String(chars).intern();
      // When the position after the chunk is still inside the text, the character there becomes
      // the next chunk length and the loop reads another chunk.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // lastPart is false during the first text and true during the second. Running out of the
      // first text switches to the second, and running out of the second ends the loop.
      if (lastPart) {
        break;
      }
      // Loads the second packed text with its own first-chunk length and its own key. The mask
      // cycle stays the same.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 94;
      lastPart = true;
    }
    b = decoded;
    c = new String[18];
    // Created after the tables are filled, so it cannot be read before the strings exist.
    K = Logger.getInstance(ab.class);
  }

  /**
   * Needs a non-null store, registry and context. The key is XORed with a fixed constant, and the
   * result is packed with the context as the arguments of the registry query. Any failure,
   * including a checked one thrown by the registry, propagates unchanged through sneakyThrow.
   */
  public ab(@NotNull com.intellij.ide.a.B.d store, @NotNull M registry, @NotNull long key,
            @NotNull com.intellij.ide.a.U context) {
    try {
      long handlersKey = key ^ 0x2aac95f65b4aL;
      // getAppExecutorService returns one application-wide pool, so every instance of this class
      // shares the same executor.
      t = AppExecutorUtil.getAppExecutorService();
      a = store;
      s = registry;
      N = context;

      final Object[] handlersArgs = sa.a(context, handlersKey);
      final Method handlersMethod = sa.d(1474505296021909120L, key);
      Collection handlers;
      try {
        // The reflected call runs on the registry s. Its result is treated as a raw Collection and
        // searched four times below.
        handlers = (Collection) handlersMethod.invoke(registry, handlersArgs);
      } catch (InvocationTargetException targetEx) {
        // Unwrapping InvocationTargetException rethrows what the reflected method itself threw.
        // The outer catch then passes that original exception to the caller rather than the
        // reflection wrapper. Every reflected call in this class follows the same pattern.
        throw targetEx.getTargetException();
      }
      // ContainerUtil.find returns the first matching element. When the collection holds two
      // handlers of one type, only the earlier one is kept. When it holds none, the field stays
      // null.
      D = (com.intellij.ide.dynamicplugins.Y) ContainerUtil.find(handlers, handler -> handler instanceof com.intellij.ide.dynamicplugins.Y);
      O = (com.intellij.ide.dynamicplugins.I) ContainerUtil.find(handlers, handler -> handler instanceof com.intellij.ide.dynamicplugins.I);
      Q = (com.intellij.ide.a.s.g) ContainerUtil.find(handlers, handler -> handler instanceof com.intellij.ide.a.s.g);
      B = (com.intellij.ide.dynamicplugins.U) ContainerUtil.find(handlers, handler -> handler instanceof com.intellij.ide.dynamicplugins.U);
    } catch (Throwable thrown) {
      // sneakyThrow lets the constructor fail with the original exception without declaring it.
      // The throw ends construction, so no half-built instance is returned.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the list and the store state, then schedules a request built from the list. While
   * aU.B() returns null, a missing I-typed handler leads to the new H future, and a failed list
   * query or a wrong state leads to an IllegalStateException future. Otherwise the future
   * completes with the a produced after the request is sent.
   */
  public CompletableFuture B(List list, long key) {
    try {
      long formatKey = key ^ 0x71fbc012c994L;
      // The three lines split formatKey into its top 16 bits, the next 16 bits and the low 32
      // bits. For formatKey 0x0001000200000003 they give formatHigh 1, formatMid 2 and formatLow
      // 3. These pieces are passed as char, short and int, and a callee that packs them as in
      // B(char, short, int) gets the same long back.
      int formatHigh = (int) (formatKey >>> 48);
      int formatMid = (int) (formatKey << 16 >>> 48);
      int formatLow = (int) (formatKey << 32 >>> 32);
      long stateKey = key ^ 0x4c7876d4ade3L;
      long infoKey = key ^ 0x60317fce17f2L;
      int infoHigh = (int) (infoKey >>> 48);
      int infoMid = (int) (infoKey << 16 >>> 48);
      int infoLow = (int) (infoKey << 32 >>> 32);
      long requestKey = key ^ 0x2750acb51e0bL;
      long runKey = key ^ 0x1803dd102655L;
      int[] flags = aU.B();
      // Breaking out of this label skips the rest of the block, so a missing handler leads to the
      // new H future built after the block.
      check:
      if (flags == null) {
        Object checked = (com.intellij.ide.dynamicplugins.I) sa.c(3604062880225138352L, key).get(this);
        if (key >= 0L) {
          if (checked == null) {
            ((Logger) sa.c(3604112316965235236L, key).get(null))
              .error(new IllegalStateException(a(-1363390140 + -(char) -25719, 1363390140 + 30995, (int) key)));
            break check;
          }
          final Object[] containsArgs = sa.a(a(-1363390140 + -(char) -25718, 1363390140 + 30474, (int) key));
          final Method containsMethod = sa.d(3525260758667031634L, key);
          try {
            // The list is the receiver of this reflected query, and its single argument is a
            // string decoded from the table. The query's answer replaces checked, which is then
            // read as a Boolean.
            checked = containsMethod.invoke(list, containsArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        // A false answer ends the call at once. The future is built from an IllegalStateException
        // whose message comes from a reflected static call, so the request is never built.
        if (!(Boolean) checked) {
          final Object[] formatArgs = sa.a((char) formatHigh, (short) formatMid,
                                           a(-1363390140 + -(char) -25717, -1363390140 + -(char) -21009, (int) key),
                                           formatLow, new Object[0]);
          final Method formatMethod = sa.d(3508418772487075301L, key);
          String message;
          try {
            message = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] failArgs = sa.a(new IllegalStateException(message));
          final Method failMethod = sa.d(3738915256588785251L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        final Object store = sa.c(3604171623671027037L, key).get(this);
        final Object[] stateArgs = sa.a(stateKey);
        final Method stateMethod = sa.d(3720313583136707110L, key);
        com.intellij.ide.a.B.E state;
        try {
          // Reads a B.E from the store value using stateKey as the only argument.
          state = (com.intellij.ide.a.B.E) stateMethod.invoke(store, stateArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        // The comparison is by identity with a statically read B.E. Any other state, null
        // included, fails the call with its own decoded message, and the store is not queried
        // again.
        if (state != (com.intellij.ide.a.B.E) sa.c(3725316729230084497L, key).get(null)) {
          final Object[] formatArgs = sa.a((char) formatHigh, (short) formatMid,
                                           a(-1363390140 + -(char) -25716, 1363390140 + 31137, (int) key),
                                           formatLow, new Object[0]);
          final Method formatMethod = sa.d(3508418772487075301L, key);
          String message;
          try {
            message = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] failArgs = sa.a(new IllegalStateException(message));
          final Method failMethod = sa.d(3738915256588785251L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        final Object infoStore = sa.c(3604171623671027037L, key).get(this);
        final Object[] infoArgs = sa.a((char) infoHigh, (short) infoMid, infoLow);
        final Method infoMethod = sa.d(3693923782806059206L, key);
        aH info;
        try {
          // Reads the aH that becomes part of the request. This happens on the calling thread,
          // before any work is scheduled.
          info = (aH) infoMethod.invoke(infoStore, infoArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        // The request is built from the aH, a statically read BV, requestKey and the caller's
        // list. The list is captured as given, so changes the caller makes to it before the task
        // runs can be seen by the send.
        final B9 request = new B9(info, (BV) sa.c(3721779914937146495L, key).get(null), requestKey, list);
        // Runs later, inside the private scheduler. It sends the request through a handler value
        // and then asks a reflected method on this for the resulting a. An exception from either
        // step fails the returned future.
        final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
          // The inner key is fixed and not derived from the outer key. Every key and split used in
          // the lambda is computed from it.
          long innerKey = 111513686226586L;
          long sendKey = innerKey ^ 0x5792d32f0caeL;
          int sendHigh = (int) (sendKey >>> 48);
          int sendMid = (int) (sendKey << 16 >>> 48);
          int sendLow = (int) (sendKey << 32 >>> 32);
          long resultKey = innerKey ^ 0x428e981c30d6L;
          final Object handler = sa.c(-5356093685582917345L, innerKey).get(this);
          final Object[] sendArgs = sa.a(request, (char) sendHigh, (short) sendMid, sendLow);
          final Method sendMethod = sa.d(-5257573753436304639L, innerKey);
          try {
            sendMethod.invoke(handler, sendArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // The same handler value is read a second time and passed, with resultKey, to a
          // reflected method on this. Its value, cast to a, completes the future.
          final Object[] resultArgs = sa.a(resultKey, sa.c(-5356093685582917345L, innerKey).get(this));
          final Method resultMethod = sa.d(-5356187600006680097L, innerKey);
          try {
            return (a) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        });
        final Method runMethod = sa.d(3604335718990525821L, key);
        try {
          // The future comes from a reflected method on this that receives runKey and the
          // computable. It is returned before the work has run.
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      // Reached only when the check block is skipped or broken out of. The caller gets the future
      // built from a new H, with no exception thrown.
      final Object[] missingArgs = sa.a(new H());
      final Method missingMethod = sa.d(3738915256588785251L, key);
      try {
        return (CompletableFuture) missingMethod.invoke(null, missingArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a value from one handler, writes it back through a second reflected call, computes the
   * resulting a, and then runs a follow-up step on the handler. The future completes with that a.
   * While aU.B() returns null, a missing Y-typed handler gives the new H future.
   */
  public CompletableFuture B(char keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds a long from three parts: keyHigh fills bits 48 to 63, keyMid bits 32 to 47 and
      // keyLow bits 0 to 31. For (char) 1, (short) 2 and 3 the key is 0x0001000200000003. The
      // shifts drop sign extension, so a keyMid of -1 contributes only 0xFFFF in bits 32 to 47,
      // and a negative keyLow fills only the low 32 bits.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long runKey = key ^ 0x3d383ad69f43L;
      int[] flags = aU.B();
      // Both conditions must hold for the early return. A null handler is logged as an error and
      // answered with the new H future instead of an exception.
      if (flags == null && (com.intellij.ide.dynamicplugins.Y) sa.c(-8425314671551676955L, key).get(this) == null) {
        ((Logger) sa.c(-8425596956678286542L, key).get(null))
          .error(new IllegalStateException(a(1232975490 - (char) -22055, 1232975490 - 29273, (int) key)));
        final Object[] missingArgs = sa.a(new H());
        final Method missingMethod = sa.d(-8433713067308224651L, key);
        try {
          return (CompletableFuture) missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 88823528548449L;
        long readKey = innerKey ^ 0x7a6e74d20673L;
        long applyKey = innerKey ^ 0x122f0f227a76L;
        long resultKey = innerKey ^ 0x772d83666e2dL;
        long linkKey = innerKey ^ 0x2349cbb837e4L;
        int linkHigh = (int) (linkKey >>> 48);
        int linkMid = (int) (linkKey << 16 >>> 48);
        int linkLow = (int) (linkKey << 32 >>> 32);
        // target and source come from the same sa.c id. The value read below goes back through the
        // same accessor it came from.
        final Object target = sa.c(-1490351343551308377L, innerKey).get(this);
        final Object source = sa.c(-1490351343551308377L, innerKey).get(this);
        final Object[] readArgs = sa.a(readKey);
        final Method readMethod = sa.d(-1589833467274181933L, innerKey);
        Object value;
        try {
          value = readMethod.invoke(source, readArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        final Object[] applyArgs = sa.a(applyKey, value);
        final Method applyMethod = sa.d(-1589904292465688201L, innerKey);
        try {
          // The write happens before the result is computed, so the a returned below reflects the
          // handler after this update.
          applyMethod.invoke(target, applyArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        final Object[] resultArgs = sa.a(resultKey, sa.c(-1490351343551308377L, innerKey).get(this));
        final Method resultMethod = sa.d(-1490187476939722972L, innerKey);
        a result;
        try {
          // The result is kept aside, because the follow-up call below must succeed before it is
          // returned.
          result = (a) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        // The arguments follow the shape of the private a(char, short, Y, int): two key parts, the
        // handler value, then the last key part.
        final Object[] linkArgs = sa.a((char) linkHigh, (short) linkMid,
                                       sa.c(-1490351343551308377L, innerKey).get(this), linkLow);
        final Method linkMethod = sa.d(-1489575036165511943L, innerKey);
        try {
          linkMethod.invoke(this, linkArgs);
          // The result is returned only after the follow-up call finishes. If that call throws,
          // the future fails even though the result was already computed.
          return result;
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      });
      final Method runMethod = sa.d(-8425380554317755285L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chains reflected calls over the handler. The handler is wrapped, mapped to an a, and kept only
   * if it is an a6 whose settings report TRUE for an aG query. For a kept item, the method builds
   * a URL from the handler's number and opens it with BrowserUtil.browse. Whether each stage runs
   * depends on the wrapper type that the first reflected call returns.
   */
  private void a(char keyHigh, short keyMid, com.intellij.ide.dynamicplugins.Y handler, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // The handler is the sole argument of a static reflected call. Later stages work on the
      // value it returns, not on the handler directly.
      final Object[] wrapArgs = sa.a(handler);
      final Method wrapMethod = sa.d(-2513533337363992093L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
      // The mapping function calls a no-argument reflected method on the Y and casts the result to
      // a.
      final Object[] mapArgs = sa.a((Function<com.intellij.ide.dynamicplugins.Y, a>) source -> {
        try {
          long innerKey = 39459652691490L;
          final Object[] getArgs = sa.d();
          final Method getMethod = sa.d(-1752909908779848442L, innerKey);
          try {
            return (a) getMethod.invoke(source, getArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Method mapMethod = sa.d(-2513314086561783755L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
      // The predicate answers false for an item that is not an a6 while aU.B() returns null.
      // Otherwise it reads the item's settings with the split checkKey and asks them about a new
      // aG.
      final Object[] filterArgs = sa.a((Predicate<a>) item -> {
        try {
          long innerKey = 17051629444582L;
          long checkKey = innerKey ^ 0x58477f5661ddL;
          int checkHigh = (int) (checkKey >>> 48);
          int checkMid = (int) (checkKey << 16 >>> 48);
          int checkLow = (int) (checkKey << 32 >>> 32);
          long flagKey = innerKey ^ 0x4370777761e0L;
          int[] innerFlags = aU.B();
          if (innerFlags == null && !(item instanceof com.intellij.ide.a.s.a6)) {
            return false;
          }
          com.intellij.ide.a.s.a6 entry = (com.intellij.ide.a.s.a6) item;
          final Object[] checkArgs = sa.a((char) checkHigh, (short) checkMid, checkLow);
          final Method checkMethod = sa.d(-2574772040638325158L, innerKey);
          Object settings;
          try {
            settings = checkMethod.invoke(entry, checkArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] flagArgs = sa.a(flagKey, new aG());
          final Method flagMethod = sa.d(-2574699748423202310L, innerKey);
          Object flag;
          try {
            flag = flagMethod.invoke(settings, flagArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // Boolean.TRUE.equals gives false for null or for any non-Boolean result, so only an
          // explicit TRUE keeps the item.
          return Boolean.TRUE.equals(flag);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Method filterMethod = sa.d(-2514875285735197931L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
      // The action reads the captured handler rather than its item argument. The item only decides
      // whether the action runs.
      final Object[] actionArgs = sa.a((Consumer<a>) item -> {
        try {
          long innerKey = 118262519622L;
          long idKey = innerKey ^ 0x5ba0cbec7ef2L;
          int idHigh = (int) (idKey >>> 48);
          int idMid = (int) (idKey << 16 >>> 48);
          int idLow = (int) (idKey << 32 >>> 32);
          long numberKey = innerKey ^ 0x6b7f06c849cfL;
          long prefixKey = innerKey ^ 0x499677fce191L;
          int prefixHigh = (int) (prefixKey >>> 48);
          int prefixMid = (int) (prefixKey << 16 >>> 48);
          int prefixLow = (int) (prefixKey << 32 >>> 32);
          long factoryKey = innerKey ^ 0x6bcffd7f637aL;
          int factoryHigh = (int) (factoryKey >>> 48);
          int factoryMid = (int) (factoryKey << 16 >>> 48);
          int factoryLow = (int) (factoryKey << 32 >>> 32);
          long firstKey = innerKey ^ 0x41c295aa810bL;
          long secondKey = innerKey ^ 0x7071868e8b24L;
          long urlKey = innerKey ^ 0x4b251a214330L;
          int[] innerFlags = aU.B();
          final Object[] idArgs = sa.a((char) idHigh, (short) idMid, idLow);
          final Method idMethod = sa.d(-3077864325860316539L, innerKey);
          Object idSource;
          try {
            // Asks the handler for the object whose integer is placed in the URL. The int cast
            // requires a non-null Integer.
            idSource = idMethod.invoke(handler, idArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] numberArgs = sa.a(numberKey);
          final Method numberMethod = sa.d(-2963020851678712199L, innerKey);
          int number;
          try {
            number = (Integer) numberMethod.invoke(idSource, numberArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // Formats the number in decimal, so 42 becomes "42" and -7 becomes "-7".
          String numberText = Integer.toString(number);
          final Object prefixSource = sa.c(-3137839682787135916L, innerKey).get(this);
          final Object[] prefixArgs = sa.a((char) prefixHigh, (short) prefixMid, prefixLow);
          final Method prefixMethod = sa.d(-2969009884412501093L, innerKey);
          String prefix;
          try {
            // The prefix string is read from an instance value of this class through sa.c, not
            // from the handler.
            prefix = (String) prefixMethod.invoke(prefixSource, prefixArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] factoryArgs = sa.a((char) factoryHigh, (short) factoryMid, factoryLow);
          final Method factoryMethod = sa.d(-2973285027148309945L, innerKey);
          Object factory;
          try {
            // A static reflected call returns the object that two chained calls turn into the URL
            // builder.
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] firstArgs = sa.a(firstKey);
          final Method firstMethod = sa.d(-2963984443196494301L, innerKey);
          Object first;
          try {
            first = firstMethod.invoke(factory, firstArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] secondArgs = sa.a(secondKey);
          final Method secondMethod = sa.d(-3081955222944874054L, innerKey);
          Object builder;
          try {
            builder = secondMethod.invoke(first, secondArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // The URL builder receives the prefix, a key, the number text and a null fourth
          // argument, and returns a String.
          final Object[] urlArgs = sa.a(prefix, urlKey, numberText, null);
          final Method urlMethod = sa.d(-3039131870071316997L, innerKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // While aU.B() returns null, a null URL ends the action quietly and nothing is opened.
          if (innerFlags == null && url == null) {
            return;
          }
          // BrowserUtil.browse asks the platform to open the URL in the user's browser.
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Method actionMethod = sa.d(-2513415787282404802L, key);
      try {
        // The action is handed to the filtered value, which decides whether and how often to call
        // it.
        actionMethod.invoke(filtered, actionArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a request from the list and schedules it, like B(List, long) but without the list query
   * or the state check. While aU.B() returns null, a missing I-typed handler is logged and
   * answered with the new H future.
   */
  public CompletableFuture a(long key, List list) {
    try {
      long infoKey = key ^ 0x766aec0d429cL;
      int infoHigh = (int) (infoKey >>> 48);
      int infoMid = (int) (infoKey << 16 >>> 48);
      int infoLow = (int) (infoKey << 32 >>> 32);
      long requestKey = key ^ 0x310b3f764b65L;
      long runKey = key ^ 0xe584ed3733bL;
      int[] flags = aU.B();
      check:
      if (flags == null) {
        if ((com.intellij.ide.dynamicplugins.I) sa.c(7451806207687181278L, key).get(this) == null) {
          ((Logger) sa.c(7451899740873162570L, key).get(null))
            .error(new IllegalStateException(a(1031389830 - (char) -7755, 1031258760 + (char) -6711, (int) key)));
          // Breaking out of the label goes straight to the new H future below.
          break check;
        }
        final Object infoStore = sa.c(7451909981369466931L, key).get(this);
        final Object[] infoArgs = sa.a((char) infoHigh, (short) infoMid, infoLow);
        final Method infoMethod = sa.d(7362648994553982376L, key);
        aH info;
        try {
          // Reads the aH on the calling thread, so a failure here throws from the call instead of
          // failing the future.
          info = (aH) infoMethod.invoke(infoStore, infoArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        // The request is built from the aH, a static BV, requestKey and the caller's list, in the
        // same shape B(List, long) uses.
        final B9 request = new B9(info, (BV) sa.c(7334593550141782819L, key).get(null), requestKey, list);
        // Sends the request through the handler value, then asks a reflected method on this for
        // the resulting a. An exception from either step fails the future.
        final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 26122704751837L;
          long sendKey = innerKey ^ 0x253b340136e9L;
          int sendHigh = (int) (sendKey >>> 48);
          int sendMid = (int) (sendKey << 16 >>> 48);
          int sendLow = (int) (sendKey << 32 >>> 32);
          long resultKey = innerKey ^ 0x30277f320a91L;
          final Object handler = sa.c(-8076036591137576104L, innerKey).get(this);
          final Object[] sendArgs = sa.a(request, (char) sendHigh, (short) sendMid, sendLow);
          final Method sendMethod = sa.d(-8264621884672495290L, innerKey);
          try {
            sendMethod.invoke(handler, sendArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] resultArgs = sa.a(resultKey, sa.c(-8076036591137576104L, innerKey).get(this));
          final Method resultMethod = sa.d(-8075643077243319400L, innerKey);
          try {
            return (a) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        });
        final Method runMethod = sa.d(7452114222310088723L, key);
        try {
          // The returned future completes after the computable has run.
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      // The fallback for a missing handler. The caller gets a future, not an exception.
      final Object[] missingArgs = sa.a(new H());
      final Method missingMethod = sa.d(7389665669937103629L, key);
      try {
        return (CompletableFuture) missingMethod.invoke(null, missingArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the given aQ to a handler and schedules the work, so the future completes with the aQ
   * that a reflected method on this produces afterwards. The handler check runs only while aU.B()
   * returns null.
   */
  public CompletableFuture a(@NotNull long key, @NotNull com.intellij.ide.a.s.aQ value) {
    try {
      long runKey = key ^ 0x1ec679678080L;
      int[] flags = aU.B();
      Object result = this;
      if (key >= 0L) {
        if (flags == null && (com.intellij.ide.dynamicplugins.I) sa.c(-7723335958786330523L, key).get(this) == null) {
          ((Logger) sa.c(-7723277763663819535L, key).get(null))
            .error(new IllegalStateException(a(181138740 + 7734, 181138740 + 26294, (int) key)));
          final Object[] missingArgs = sa.a(new H());
          final Method missingMethod = sa.d(-7694877871248707402L, key);
          try {
            // A missing I-typed handler is logged and answered with the new H future. The value is
            // not applied.
            return (CompletableFuture) missingMethod.invoke(null, missingArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        // Applies the caller's value inside the scheduled task rather than on the calling thread,
        // so the value is captured and read later.
        final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 76747104183518L;
          long applyKey = innerKey ^ 0x2889c7d48f4dL;
          long resultKey = innerKey ^ 0x6228465a6292L;
          final Object handler = sa.c(-1734038081296120997L, innerKey).get(this);
          final Object[] applyArgs = sa.a(applyKey, value);
          final Method applyMethod = sa.d(-1917155208191737785L, innerKey);
          try {
            applyMethod.invoke(handler, applyArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object[] resultArgs = sa.a(resultKey, sa.c(-1734038081296120997L, innerKey).get(this));
          final Method resultMethod = sa.d(-1734203171649510501L, innerKey);
          Object outcome;
          try {
            outcome = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // The reflected result is cast to aQ, so the future's value has the same type as the
          // argument.
          return (com.intellij.ide.a.s.aQ) outcome;
        });
        final Method runMethod = sa.d(-7723626113047915608L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends the trimmed text to a handler, then checks the handler's current a and returns the
   * resulting a. When the current item is an a6 whose settings answer TRUE, the extra check is
   * skipped. Otherwise a separate check runs, and a v it returns fails the future.
   */
  public CompletableFuture a(@NotNull char keyHigh, short keyMid, @NotNull String text, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long runKey = key ^ 0x106418be05c6L;
      int[] flags = aU.B();
      Object result = this;
      if (keyMid > 0) {
        // While aU.B() returns null, a missing Y-typed handler is logged and answered with the new
        // H future.
        if (flags == null && (com.intellij.ide.dynamicplugins.Y) sa.c(1267316541921093472L, key).get(this) == null) {
          ((Logger) sa.c(1267597721078630839L, key).get(null))
            .error(new IllegalStateException(a(1796576490 + 322, 1796576490 + 18882, (int) key)));
          final Object[] missingArgs = sa.a(new H());
          final Method missingMethod = sa.d(1184521443152328176L, key);
          try {
            return (CompletableFuture) missingMethod.invoke(null, missingArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 72292799983048L;
          long textKey = innerKey ^ 0x35823563fdfL;
          long settingsKey = innerKey ^ 0x167aa1af11f3L;
          int settingsHigh = (int) (settingsKey >>> 48);
          int settingsMid = (int) (settingsKey << 16 >>> 48);
          int settingsLow = (int) (settingsKey << 32 >>> 32);
          long flagKey = innerKey ^ 0xd4da98e11ceL;
          long checkKey = innerKey ^ 0x5de476fdbaa8L;
          long resultKey = innerKey ^ 0x665aaf122b84L;
          int[] innerFlags = aU.B();
          final Object handler = sa.c(-5838877135733958642L, innerKey).get(this);
          // Trimming removes leading and trailing whitespace before the text reaches the handler,
          // so " abc " is sent as "abc".
          final Object[] textArgs = sa.a(textKey, text.trim());
          final Method textMethod = sa.d(-6032968559854713634L, innerKey);
          try {
            textMethod.invoke(handler, textArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // Stays null unless the check below yields a v. Any other outcome leaves it null.
          com.intellij.ide.a.v failure = null;
          // any error while checking is ignored
          try {
            final Object source = sa.c(-5838877135733958642L, innerKey).get(this);
            final Object[] currentArgs = sa.d();
            final Method currentMethod = sa.d(-6033121571636812052L, innerKey);
            a current;
            try {
              // Reads the handler's current a without arguments. It is read after the text is
              // sent, so it can reflect that text.
              current = (a) currentMethod.invoke(source, currentArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            Object outcome = current;
            boolean confirmed = false;
            if (innerFlags == null) {
              // Only an a6 can skip the extra check. Any other a, or null, goes on to the check.
              if (current instanceof com.intellij.ide.a.s.a6) {
                com.intellij.ide.a.s.a6 entry = (com.intellij.ide.a.s.a6) current;
                final Object[] settingsArgs = sa.a((char) settingsHigh, (short) settingsMid, settingsLow);
                final Method settingsMethod = sa.d(-6022759361219367308L, innerKey);
                Object entrySettings;
                try {
                  entrySettings = settingsMethod.invoke(entry, settingsArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
                final Object[] flagArgs = sa.a(flagKey, new aG());
                final Method flagMethod = sa.d(-6022832203156948524L, innerKey);
                Object flag;
                try {
                  flag = flagMethod.invoke(entrySettings, flagArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
                // confirmed becomes true only when the settings query returns Boolean.TRUE. A null
                // answer or a non-Boolean answer leaves it false.
                confirmed = Boolean.TRUE.equals(flag);
              }
              if (!confirmed) {
                // The check task returns null when the reflected check completes, and it returns
                // the v it caught when the check throws one. Any other exception from the check is
                // not caught here and reaches the code that waits for it.
                final Object[] checkArgs = sa.a(checkKey, (ThrowableComputable) () -> {
                  long checkSeed = 655195082763L;
                  long verifyKey = checkSeed ^ 0x3abaea8cc6c8L;
                  int verifyHigh = (int) (verifyKey >>> 48);
                  int verifyMid = (int) (verifyKey << 16 >>> 48);
                  int verifyLow = (int) (verifyKey << 32 >>> 32);
                  try {
                    final Object checker = sa.c(-7837559636316166707L, checkSeed).get(this);
                    final Object[] verifyArgs = sa.a((char) verifyHigh, (short) verifyMid, verifyLow);
                    final Method verifyMethod = sa.d(-7838326697527315621L, checkSeed);
                    try {
                      verifyMethod.invoke(checker, verifyArgs);
                      return null;
                    } catch (InvocationTargetException targetEx) {
                      throw targetEx.getTargetException();
                    }
                  } catch (com.intellij.ide.a.v problem) {
                    return problem;
                  }
                });
                final Method checkMethod = sa.d(-5838800528401553024L, innerKey);
                Object pending;
                try {
                  // A reflected method on this takes checkKey and the check computable and returns
                  // the object that is waited on next.
                  pending = checkMethod.invoke(this, checkArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
                // The wait is bounded at 5000 milliseconds. Its returned value becomes outcome,
                // which is either null or a v from the check task.
                final Object[] waitArgs = sa.a(5000L, TimeUnit.MILLISECONDS);
                final Method waitMethod = sa.d(-6002352264838074126L, innerKey);
                try {
                  outcome = waitMethod.invoke(pending, waitArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
              }
            }
            if (!confirmed) {
              // Either the check's v or null is recorded here. A confirmed item never sets a
              // failure.
              failure = (com.intellij.ide.a.v) outcome;
            }
          } catch (Throwable ignored) {
          }
          // A recorded v is thrown, which fails the future with that v. A null failure goes on to
          // compute the result.
          if (innerFlags != null || failure != null) {
            throw failure;
          }
          final Object[] resultArgs = sa.a(resultKey, sa.c(-5838877135733958642L, innerKey).get(this));
          final Method resultMethod = sa.d(-5838676030554772851L, innerKey);
          try {
            // The result is taken through a reflected method on this, after the text has been sent
            // and checked.
            return (a) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        });
        final Method runMethod = sa.d(1267240316801423086L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Saves a value from a handler, sends a request built from a freshly read aH, and returns a list
   * from the handler. The saved value is restored afterwards in every case. A Z thrown during the
   * send turns into an empty list instead of a failed future.
   */
  public CompletableFuture a(long key) {
    try {
      long runKey = key ^ 0x7d9a57d853f3L;
      int[] flags = aU.B();
      if (flags == null && (com.intellij.ide.dynamicplugins.I) sa.c(5161777740117304086L, key).get(this) == null) {
        ((Logger) sa.c(5161693169600618370L, key).get(null))
          .error(new IllegalStateException(a(611572620 - 7027, 611572620 - 21235, (int) key)));
        final Object[] missingArgs = sa.a(new H());
        final Method missingMethod = sa.d(5063503951979815877L, key);
        try {
          return (CompletableFuture) missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 101564615214698L;
        long saveKey = innerKey ^ 0x78187b8d48f6L;
        long infoKey = innerKey ^ 0x38367445e0adL;
        int infoHigh = (int) (infoKey >>> 48);
        int infoMid = (int) (infoKey << 16 >>> 48);
        int infoLow = (int) (infoKey << 32 >>> 32);
        long requestKey = innerKey ^ 0x77a8a494ab52L;
        long sendKey = innerKey ^ 0x6ea644477c5eL;
        int sendHigh = (int) (sendKey >>> 48);
        int sendMid = (int) (sendKey << 16 >>> 48);
        int sendLow = (int) (sendKey << 32 >>> 32);
        long listKey = innerKey ^ 0x736582cd43L;
        long restoreKey = innerKey ^ 0x311b8efaadf9L;
        final Object handler = sa.c(-4225664944412663313L, innerKey).get(this);
        final Object[] saveArgs = sa.a(saveKey);
        final Method saveMethod = sa.d(-4037127173503784486L, innerKey);
        com.intellij.ide.a.s.aQ saved;
        try {
          // The saved aQ is read before the request changes the handler, so the finally block can
          // put it back.
          saved = (com.intellij.ide.a.s.aQ) saveMethod.invoke(handler, saveArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
        try {
          final Object target = sa.c(-4225664944412663313L, innerKey).get(this);
          final Object store = sa.c(-4225556252454837758L, innerKey).get(this);
          final Object[] infoArgs = sa.a((char) infoHigh, (short) infoMid, infoLow);
          final Method infoMethod = sa.d(-4315525839894720615L, innerKey);
          aH info;
          try {
            info = (aH) infoMethod.invoke(store, infoArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          // This B9 is built from only requestKey and the aH, not from a caller list as in B(List,
          // long).
          final Object[] sendArgs = sa.a(new B9(requestKey, info), (char) sendHigh, (short) sendMid, sendLow);
          final Method sendMethod = sa.d(-4037088171791778831L, innerKey);
          try {
            sendMethod.invoke(target, sendArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
          final Object source = sa.c(-4225664944412663313L, innerKey).get(this);
          final Object[] listArgs = sa.a(listKey);
          final Method listMethod = sa.d(-4315791171443870417L, innerKey);
          try {
            // The list is read from the handler after the send, so it reflects what the request
            // produced.
            return (List) listMethod.invoke(source, listArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        } catch (com.intellij.ide.a.Z missing) {
          final Object[] emptyArgs = sa.d();
          final Method emptyMethod = sa.d(-4050477772894988708L, innerKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        } finally {
          // Runs whether the try block returned, caught a Z, or threw. If the restore call itself
          // throws, its exception replaces the earlier outcome.
          final Object restoreTarget = sa.c(-4225664944412663313L, innerKey).get(this);
          final Object[] restoreArgs = sa.a(restoreKey, saved);
          final Method restoreMethod = sa.d(-4048457971554901261L, innerKey);
          try {
            restoreMethod.invoke(restoreTarget, restoreArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
      });
      final Method runMethod = sa.d(5162050570636673243L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts an operation on the g handler, shows an aF built from the text and a choice listener,
   * and returns the aS produced. The runnable callback fires when a non-null choice arrives. On
   * failure the handler may be closed before the exception propagates.
   */
  public CompletableFuture a(@NotNull long key, @NotNull @Nullable String text, @Nullable Runnable callback) {
    try {
      long runKey = key ^ 0x524edd9e6a5cL;
      int[] flags = aU.B();
      Object result = this;
      if (key >= 0L) {
        // While aU.B() returns null, a missing g-typed handler is logged and answered with the new
        // H future.
        if (flags == null && (com.intellij.ide.a.s.g) sa.c(9083386585581716391L, key).get(this) == null) {
          ((Logger) sa.c(9082963592652580397L, key).get(null))
            .error(new IllegalStateException(a(-1372171830 - 22548, -1372171830 + -(char) -24428, (int) key)));
          final Object[] missingArgs = sa.a(new H());
          final Method missingMethod = sa.d(9217181583500188266L, key);
          try {
            return (CompletableFuture) missingMethod.invoke(null, missingArgs);
          } catch (InvocationTargetException targetEx) {
            throw targetEx.getTargetException();
          }
        }
        final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 132261266244703L;
          long startKey = innerKey ^ 0x347869b05e25L;
          long listenerKey = innerKey ^ 0x7c61f68f17cL;
          long showKey = innerKey ^ 0x29bd3a779881L;
          long resultKey = innerKey ^ 0x5faf2c714213L;
          long flagKey = innerKey ^ 0x429a27807517L;
          long messageKey = innerKey ^ 0x231bbd8eb57bL;
          long closeKey = innerKey ^ 0x73ea13568c70L;
          int[] innerFlags = aU.B();
          try {
            final Object handler = sa.c(-4076428749545588028L, innerKey).get(this);
            final Object[] startArgs = sa.a(startKey);
            final Method startMethod = sa.d(-4144425378521758135L, innerKey);
            try {
              // The start call must come before the show call. Both go to the same handler value.
              startMethod.invoke(handler, startArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            final Object target = sa.c(-4076428749545588028L, innerKey).get(this);
            final Object[] showArgs = sa.a(showKey,
              new com.intellij.ide.a.s.aF(text, (Consumer<com.intellij.ide.a.s.aY>) choice -> {
                try {
                  int[] choiceFlags = aU.B();
                  if (choice == null) {
                    return;
                  }
                  if (choiceFlags == null && callback == null) {
                    return;
                  }
                  callback.run();
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, listenerKey));
            final Method showMethod = sa.d(-4145505115910114755L, innerKey);
            try {
              showMethod.invoke(target, showArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            final Object[] resultArgs = sa.a(resultKey, sa.c(-4076428749545588028L, innerKey).get(this));
            final Method resultMethod = sa.d(-4075789685051194598L, innerKey);
            Object outcome;
            try {
              outcome = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            // The value from the reflected result method is cast to aS, and the future completes
            // with it.
            return (com.intellij.ide.a.s.aS) outcome;
          } catch (com.intellij.ide.a.R failure) {
            if (innerFlags == null) {
              final Object[] flagArgs = sa.a(flagKey);
              final Method flagMethod = sa.d(-4120894665929930800L, innerKey);
              boolean flagged;
              try {
                flagged = (Boolean) flagMethod.invoke(failure, flagArgs);
              } catch (InvocationTargetException targetEx) {
                throw targetEx.getTargetException();
              }
              // Decides whether to close. A TRUE flag closes. A FALSE flag closes only when the
              // failure's message is null. For example, a FALSE flag with message "x" leaves the
              // handler open.
              boolean close = flagged;
              if (!flagged) {
                final Object[] messageArgs = sa.a(messageKey);
                final Method messageMethod = sa.d(-4121240689612998332L, innerKey);
                String message;
                try {
                  message = (String) messageMethod.invoke(failure, messageArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
                close = message == null;
              }
              if (close) {
                final Object closeTarget = sa.c(-4076428749545588028L, innerKey).get(this);
                final Object[] closeArgs = sa.a(closeKey);
                final Method closeMethod = sa.d(-4121312619148303673L, innerKey);
                try {
                  closeMethod.invoke(closeTarget, closeArgs);
                } catch (InvocationTargetException targetEx) {
                  throw targetEx.getTargetException();
                }
              }
            }
            // The original R is rethrown after any closing, so the future fails with it.
            throw failure;
          } catch (Throwable thrown) {
            // Any exception other than R closes the handler unconditionally before it is rethrown.
            // An exception from the close call replaces the original one.
            final Object closeTarget = sa.c(-4076428749545588028L, innerKey).get(this);
            final Object[] closeArgs = sa.a(closeKey);
            final Method closeMethod = sa.d(-4121312619148303673L, innerKey);
            try {
              closeMethod.invoke(closeTarget, closeArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            throw thrown;
          }
        });
        final Method runMethod = sa.d(9082747181418477940L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * While aU.B() returns null, a missing U-typed handler gives the new H future. Otherwise the
   * method schedules a task whose only step asks a reflected method on this for an a built from a
   * handler value.
   */
  public CompletableFuture D(long key) {
    try {
      long runKey = key ^ 0x30913f016f55L;
      int[] flags = aU.B();
      if (flags == null && (com.intellij.ide.dynamicplugins.U) sa.c(8864890538253703471L, key).get(this) == null) {
        ((Logger) sa.c(8864290902768870180L, key).get(null))
          .error(new IllegalStateException(a(1286320980 - (char) -18794, 1286320980 - (char) -2271, (int) key)));
        final Object[] missingArgs = sa.a(new H());
        final Method missingMethod = sa.d(8855030208958439267L, key);
        try {
          return (CompletableFuture) missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      final Object[] runArgs = sa.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 13691694032835L;
        // The key for the result call is derived from the lambda's fixed inner key, not from the
        // caller's key.
        final Object[] resultArgs = sa.a(innerKey ^ 0x2b968d34a18fL, sa.c(2661709021107390169L, innerKey).get(this));
        final Method resultMethod = sa.d(2662637666043388038L, innerKey);
        try {
          return (a) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      });
      final Method runMethod = sa.d(8864496593491983485L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a load on a store value using the handler, then reads an E for a second instance value
   * and returns the a obtained from that E. While aU.B() returns null and the key is positive, a
   * null E gives a null result.
   */
  @Nullable
  private a a(long key, com.intellij.ide.a.I handler) throws Exception {
    try {
      long loadKey = key ^ 0x10bd798334a4L;
      int loadHigh = (int) (loadKey >>> 48);
      int loadMid = (int) (loadKey << 16 >>> 48);
      int loadLow = (int) (loadKey << 32 >>> 32);
      long entryKey = key ^ 0x391c8f0de3f1L;
      long resultKey = key ^ 0xb0906fec5b8L;
      int[] flags = aU.B();
      final Object store = sa.c(-8827646723416042543L, key).get(this);
      // The load receives the split key around an instance value and the handler, in the order
      // char, value, short, int, handler.
      final Object[] loadArgs = sa.a((char) loadHigh, sa.c(-8827617600518455458L, key).get(this),
                                     (short) loadMid, loadLow, handler);
      final Method loadMethod = sa.d(-8649986214141104044L, key);
      try {
        loadMethod.invoke(store, loadArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
      final Object source = sa.c(-8827646723416042543L, key).get(this);
      final Object[] entryArgs = sa.a(entryKey, sa.c(-8827617600518455458L, key).get(this));
      final Method entryMethod = sa.d(-8923408628914080505L, key);
      com.intellij.ide.a.E entry;
      try {
        // The lookup key is the same instance value that the load received, so it reads the entry
        // the load just produced.
        entry = (com.intellij.ide.a.E) entryMethod.invoke(source, entryArgs);
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
      Object result = entry;
      if (key > 0L) {
        if (flags == null && entry == null) {
          // When the store has no entry, the method returns null instead of calling a method on
          // null.
          return null;
        }
        final Object[] resultArgs = sa.a(resultKey);
        final Method resultMethod = sa.d(-8654831801926201292L, key);
        try {
          // The a comes from a reflected method on the entry with resultKey as the only argument.
          result = resultMethod.invoke(entry, resultArgs);
        } catch (InvocationTargetException targetEx) {
          throw targetEx.getTargetException();
        }
      }
      return (a) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a new future at once and submits a Runnable through a reflected call on a value read
   * through sa.c. The Runnable completes the future with the computable's value or with the
   * exception it threw. For an h, it first makes a reflected call on another instance value and
   * then fails the future.
   */
  private CompletableFuture a(long key, ThrowableComputable computable) {
    try {
      // The future is created before submission, so it exists even if the task finishes before
      // this method returns.
      CompletableFuture future = new CompletableFuture<>();
      final Object executor = sa.c(1463947340333513122L, key).get(this);
      final Object[] taskArgs = sa.a((Runnable) () -> {
        try {
          long innerKey = 104538213240577L;
          long reportKey = innerKey ^ 0x4a03fc24108dL;
          try {
            // compute runs inside the submitted task, so its exceptions surface through the future
            // rather than to the caller of this method.
            final Object[] completeArgs = sa.a(computable.compute());
            final Method completeMethod = sa.d(-3538496812440937228L, innerKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
          } catch (com.intellij.ide.a.h problem) {
            final Object reporter = sa.c(-3733257913412572311L, innerKey).get(this);
            final Object[] reportArgs = sa.a(reportKey);
            final Method reportMethod = sa.d(-3632402996247932244L, innerKey);
            try {
              reportMethod.invoke(reporter, reportArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
            final Object[] failArgs = sa.a(problem);
            final Method failMethod = sa.d(-3732627140813134336L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
          } catch (Throwable problem) {
            final Object[] failArgs = sa.a(problem);
            final Method failMethod = sa.d(-3732627140813134336L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException targetEx) {
              throw targetEx.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      final Method executeMethod = sa.d(1590676587990384151L, key);
      try {
        executeMethod.invoke(executor, taskArgs);
        // Returned right after submission. Callers must chain on the future rather than expect the
        // work to be done.
        return future;
      } catch (InvocationTargetException targetEx) {
        throw targetEx.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes and caches one entry of the string table
  private static String a(int id, int seed, int key) {
    // The slot is id ^ key ^ 0xffff848e masked to 16 bits, and it must fall in 0 to 17 to fit b
    // and c. For example, when id ^ key equals 0xffff848e ^ 5, the slot is 5.
    int index = (id ^ key ^ 0xffff848e) & 0xffff;
    // Decodes only on a miss. Two threads that miss at once both decode and store equal interned
    // strings.
    if (ab.c[index] == null) {
      char[] chars = b[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a fixed 256-entry table.
      // The default case covers byte value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 53; break;
        case 1: shift = 219; break;
        case 2: shift = 187; break;
        case 3: shift = 76; break;
        case 4: shift = 125; break;
        case 5: shift = 239; break;
        case 6: shift = 139; break;
        case 7: shift = 226; break;
        case 8: shift = 137; break;
        case 9: shift = 43; break;
        case 10: shift = 243; break;
        case 11: shift = 153; break;
        case 12: shift = 194; break;
        case 13: shift = 92; break;
        case 14: shift = 154; break;
        case 15: shift = 63; break;
        case 16: shift = 205; break;
        case 17: shift = 69; break;
        case 18: shift = 233; break;
        case 19: shift = 7; break;
        case 20: shift = 11; break;
        case 21: shift = 80; break;
        case 22: shift = 188; break;
        case 23: shift = 191; break;
        case 24: shift = 59; break;
        case 25: shift = 64; break;
        case 26: shift = 66; break;
        case 27: shift = 120; break;
        case 28: shift = 83; break;
        case 29: shift = 38; break;
        case 30: shift = 119; break;
        case 31: shift = 240; break;
        case 32: shift = 93; break;
        case 33: shift = 62; break;
        case 34: shift = 193; break;
        case 35: shift = 13; break;
        case 36: shift = 198; break;
        case 37: shift = 27; break;
        case 38: shift = 65; break;
        case 39: shift = 143; break;
        case 40: shift = 20; break;
        case 41: shift = 244; break;
        case 42: shift = 212; break;
        case 43: shift = 40; break;
        case 44: shift = 151; break;
        case 45: shift = 156; break;
        case 46: shift = 88; break;
        case 47: shift = 24; break;
        case 48: shift = 223; break;
        case 49: shift = 146; break;
        case 50: shift = 47; break;
        case 51: shift = 39; break;
        case 52: shift = 95; break;
        case 53: shift = 29; break;
        case 54: shift = 147; break;
        case 55: shift = 229; break;
        case 56: shift = 60; break;
        case 57: shift = 170; break;
        case 58: shift = 207; break;
        case 59: shift = 75; break;
        case 60: shift = 213; break;
        case 61: shift = 87; break;
        case 62: shift = 130; break;
        case 63: shift = 149; break;
        case 64: shift = 25; break;
        case 65: shift = 56; break;
        case 66: shift = 183; break;
        case 67: shift = 140; break;
        case 68: shift = 189; break;
        case 69: shift = 123; break;
        case 70: shift = 241; break;
        case 71: shift = 28; break;
        case 72: shift = 106; break;
        case 73: shift = 122; break;
        case 74: shift = 162; break;
        case 75: shift = 73; break;
        case 76: shift = 72; break;
        case 77: shift = 247; break;
        case 78: shift = 108; break;
        case 79: shift = 79; break;
        case 80: shift = 169; break;
        case 81: shift = 110; break;
        case 82: shift = 171; break;
        case 83: shift = 127; break;
        case 84: shift = 42; break;
        case 85: shift = 57; break;
        case 86: shift = 215; break;
        case 87: shift = 252; break;
        case 88: shift = 55; break;
        case 89: shift = 121; break;
        case 90: shift = 235; break;
        case 91: shift = 115; break;
        case 92: shift = 129; break;
        case 93: shift = 41; break;
        case 94: shift = 166; break;
        case 95: shift = 181; break;
        case 96: shift = 231; break;
        case 97: shift = 16; break;
        case 98: shift = 48; break;
        case 99: shift = 150; break;
        case 100: shift = 84; break;
        case 101: shift = 86; break;
        case 102: shift = 199; break;
        case 103: shift = 22; break;
        case 104: shift = 185; break;
        case 105: shift = 85; break;
        case 106: shift = 18; break;
        case 107: shift = 34; break;
        case 108: shift = 179; break;
        case 109: shift = 228; break;
        case 110: shift = 248; break;
        case 111: shift = 112; break;
        case 112: shift = 190; break;
        case 113: shift = 6; break;
        case 114: shift = 32; break;
        case 115: shift = 37; break;
        case 116: shift = 74; break;
        case 117: shift = 128; break;
        case 118: shift = 238; break;
        case 119: shift = 78; break;
        case 120: shift = 237; break;
        case 121: shift = 144; break;
        case 122: shift = 216; break;
        case 123: shift = 186; break;
        case 124: shift = 54; break;
        case 125: shift = 10; break;
        case 126: shift = 12; break;
        case 127: shift = 99; break;
        case 128: shift = 49; break;
        case 129: shift = 197; break;
        case 130: shift = 45; break;
        case 131: shift = 236; break;
        case 132: shift = 97; break;
        case 133: shift = 58; break;
        case 134: shift = 136; break;
        case 135: shift = 23; break;
        case 136: shift = 3; break;
        case 137: shift = 21; break;
        case 138: shift = 152; break;
        case 139: shift = 90; break;
        case 140: shift = 253; break;
        case 141: shift = 224; break;
        case 142: shift = 82; break;
        case 143: shift = 168; break;
        case 144: shift = 227; break;
        case 145: shift = 117; break;
        case 146: shift = 134; break;
        case 147: shift = 250; break;
        case 148: shift = 31; break;
        case 149: shift = 161; break;
        case 150: shift = 196; break;
        case 151: shift = 210; break;
        case 152: shift = 182; break;
        case 153: shift = 135; break;
        case 154: shift = 36; break;
        case 155: shift = 44; break;
        case 156: shift = 102; break;
        case 157: shift = 192; break;
        case 158: shift = 206; break;
        case 159: shift = 105; break;
        case 160: shift = 8; break;
        case 161: shift = 184; break;
        case 162: shift = 178; break;
        case 163: shift = 208; break;
        case 164: shift = 15; break;
        case 165: shift = 158; break;
        case 166: shift = 174; break;
        case 167: shift = 9; break;
        case 168: shift = 111; break;
        case 169: shift = 1; break;
        case 170: shift = 17; break;
        case 171: shift = 114; break;
        case 172: shift = 222; break;
        case 173: shift = 175; break;
        case 174: shift = 104; break;
        case 175: shift = 145; break;
        case 176: shift = 67; break;
        case 177: shift = 2; break;
        case 178: shift = 0; break;
        case 179: shift = 232; break;
        case 180: shift = 5; break;
        case 181: shift = 52; break;
        case 182: shift = 167; break;
        case 183: shift = 126; break;
        case 184: shift = 26; break;
        case 185: shift = 50; break;
        case 186: shift = 155; break;
        case 187: shift = 200; break;
        case 188: shift = 68; break;
        case 189: shift = 195; break;
        case 190: shift = 172; break;
        case 191: shift = 133; break;
        case 192: shift = 211; break;
        case 193: shift = 242; break;
        case 194: shift = 4; break;
        case 195: shift = 91; break;
        case 196: shift = 77; break;
        case 197: shift = 180; break;
        case 198: shift = 163; break;
        case 199: shift = 251; break;
        case 200: shift = 98; break;
        case 201: shift = 81; break;
        case 202: shift = 225; break;
        case 203: shift = 101; break;
        case 204: shift = 70; break;
        case 205: shift = 221; break;
        case 206: shift = 33; break;
        case 207: shift = 245; break;
        case 208: shift = 246; break;
        case 209: shift = 148; break;
        case 210: shift = 94; break;
        case 211: shift = 165; break;
        case 212: shift = 113; break;
        case 213: shift = 159; break;
        case 214: shift = 202; break;
        case 215: shift = 217; break;
        case 216: shift = 19; break;
        case 217: shift = 177; break;
        case 218: shift = 116; break;
        case 219: shift = 157; break;
        case 220: shift = 51; break;
        case 221: shift = 30; break;
        case 222: shift = 35; break;
        case 223: shift = 255; break;
        case 224: shift = 164; break;
        case 225: shift = 89; break;
        case 226: shift = 160; break;
        case 227: shift = 220; break;
        case 228: shift = 230; break;
        case 229: shift = 14; break;
        case 230: shift = 176; break;
        case 231: shift = 107; break;
        case 232: shift = 46; break;
        case 233: shift = 218; break;
        case 234: shift = 71; break;
        case 235: shift = 204; break;
        case 236: shift = 138; break;
        case 237: shift = 141; break;
        case 238: shift = 254; break;
        case 239: shift = 131; break;
        case 240: shift = 132; break;
        case 241: shift = 118; break;
        case 242: shift = 209; break;
        case 243: shift = 96; break;
        case 244: shift = 61; break;
        case 245: shift = 100; break;
        case 246: shift = 203; break;
        case 247: shift = 109; break;
        case 248: shift = 103; break;
        case 249: shift = 249; break;
        case 250: shift = 124; break;
        case 251: shift = 214; break;
        case 252: shift = 142; break;
        case 253: shift = 173; break;
        case 254: shift = 234; break;
        default: shift = 201; break;
      }
      // The two starting keys come from the low byte and the second byte of seed ^ key, minus the
      // shift, wrapped into 0 to 255. A low byte of 10 with a shift of 43 gives -33, which becomes
      // 223.
      int mask = seed ^ key;
      int evenKey = (mask & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        // Even and odd positions use separate rolling keys, so each half of the string is decoded
        // as its own chain.
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // After each character, its key is rotated right by 3 within a byte and XORed with the
          // decoded character. A key of 0x01 rotates to 0x20. A change to one character therefore
          // affects every later character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stores the interned result, so every later call for this slot returns the same instance.
      ab.c[index] = new String(chars).intern();
    }
    return ab.c[index];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is inferred as RuntimeException at the call sites, a checked exception can leave
    // without being declared. The method never returns normally, and its return type lets callers
    // write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
