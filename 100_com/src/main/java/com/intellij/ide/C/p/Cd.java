/*
 * Runs a set of asynchronous operations, each gated by a boolean from CG and by whether a
 * looked-up value of one of the optional extension types is null. The constructor picks those
 * extension objects out of a collection by type. Public methods pack their work into a
 * ThrowableComputable and pass it, with a key derived from the caller's key, to a method resolved
 * through w.d and invoked on this object. The private scheduler with that shape runs a computable
 * on the application executor and completes a fresh CompletableFuture with the value or the error.
 * When a gate fails, the method logs through the class Logger and returns the future made by a
 * static call given a new Cr; every reflective invoke unwraps InvocationTargetException, and each
 * operation method funnels any Throwable through sneakyThrow.
 */
package com.intellij.ide.C.p;

import com.intellij.ide.BrowserUtil;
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

import com.jetbrains.codeWithMe.model.w;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances never change after construction: every field is final and is set once, either in the
 * constructor or in the static initializer.
 */
public class Cd {
  /**
   * Shared by all instances and assigned as the last step of the static initializer, after both
   * string tables exist.
   */
  private static final Logger q;

  /**
   * Taken from AppExecutorUtil.getAppExecutorService() in the constructor rather than passed in,
   * so all instances share the application-wide executor service.
   */
  @NotNull
  private final ExecutorService C;
  /**
   * Stored exactly as passed to the constructor and not used there.
   */
  @NotNull
  private final com.intellij.ide.C.l.o p;
  /**
   * Also the receiver of the constructor's reflective call that yields the collection of extension
   * objects.
   */
  @NotNull
  private final D V;
  /**
   * Passed, together with a key derived from the constructor's key, as the argument list of that
   * reflective call.
   */
  @NotNull
  private final com.intellij.ide.C.f H;

  /**
   * Null when the collection obtained during construction holds no J instance.
   */
  @Nullable
  private final com.intellij.ide.C.V.J l;
  /**
   * Null when that collection holds no x instance.
   */
  @Nullable
  private final com.intellij.ide.C.V.x G;
  /**
   * Null when that collection holds no D instance.
   */
  @Nullable
  private final com.intellij.ide.C.V.D h;
  /**
   * Null when that collection holds no Q instance.
   */
  @Nullable
  private final com.intellij.ide.C.V.Q z;

  /**
   * Filled once by the static initializer; decrypt reads entries by slot and copies each one
   * before decoding, so the table itself is never written afterwards.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to the table above, with the same length of 18; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table read by decrypt(); the table is stored in two parts.
  static {
    // Sized for 18 entries, and count advances once per chunk, so the two parts together must
    // yield no more than 18 chunks or the store into the table throws
    // ArrayIndexOutOfBoundsException.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is the char '0', whose numeric value 48 is used directly as a length;
    // later lengths are read from the packed text itself.
    char chunkLength = '0';
    // Starts at -1 because the loop increments before each read, so the first chunk begins at
    // offset 0; on later rounds the same increment steps over the length character.
    int position = -1;
    // Combined with the per-position salt below; the second part switches it to 48, so the same
    // salt yields a different XOR value there.
    int mask = 93;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with a period of seven positions within each chunk, restarting at every
        // chunk: index 9 uses case 2 because 9 % 7 = 2, and index 7 reuses the salt of index 0.
        switch (index % 7) {
          case 0:
            salt = 126;
            break;
          case 1:
            salt = 34;
            break;
          case 2:
            salt = 66;
            break;
          case 3:
            salt = 122;
            break;
          case 4:
            salt = 48;
            break;
          case 5:
            salt = 49;
            break;
          default:
            salt = 76;
            break;
        }
        // Each character is XORed with mask ^ salt, so one stored character decodes differently at
        // different positions and in different parts.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance with any identical literal
      // elsewhere in the program.
      table[count++] = new String(chars).intern();
      // Moves to the character just after this chunk; while that offset is still inside the packed
      // text, it holds the next chunk's length.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reaching the end of the first part loads the second part and resets the cursor; reaching
      // the end of the second part ends the loop.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second part's first chunk length is 16, given as the character with that code.
      chunkLength = '\u0010';
      position = -1;
      mask = 48;
      lastPart = true;
    }
    encryptedStrings = table;
    decryptedStrings = new String[18];
    // Created after the tables, so it is the last static state to become available.
    q = Logger.getInstance(Cd.class);
  }

  /**
   * Reflectively asks d for a collection of extension objects and keeps the first element of each
   * of four types. The constructor's key is XORed with a constant before it goes into the argument
   * list built around f. The method itself is resolved with the raw key. Any failure, including
   * one raised inside the invoked method, leaves the constructor through sneakyThrow, so no
   * instance is created.
   */
  public Cd(@NotNull com.intellij.ide.C.l.o p, @NotNull D d, @NotNull com.intellij.ide.C.f f, long key) {
    try {
      long lookupKey = key ^ 0xe98098b15c8L;
      C = AppExecutorUtil.getAppExecutorService();
      this.p = p;
      V = d;
      H = f;
      Object[] args = w.a(f, lookupKey);
      Method method = w.d(-3369132385613483997L, key);
      Collection extensions;
      try {
        extensions = (Collection) method.invoke(d, args);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the exception raised by the invoked method itself rather than the
        // reflection wrapper; the outer catch then passes it on unchanged through sneakyThrow, and
        // every reflective call below follows the same pattern.
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first element matching the predicate, or null when none
      // does, so each of these four fields may be null; one object implementing several of the
      // types can be picked for more than one field.
      G = (com.intellij.ide.C.V.x) ContainerUtil.find(extensions, given -> given instanceof com.intellij.ide.C.V.x);
      l = (com.intellij.ide.C.V.J) ContainerUtil.find(extensions, given -> given instanceof com.intellij.ide.C.V.J);
      h = (com.intellij.ide.C.V.D) ContainerUtil.find(extensions, given -> given instanceof com.intellij.ide.C.V.D);
      z = (com.intellij.ide.C.V.Q) ContainerUtil.find(extensions, given -> given instanceof com.intellij.ide.C.V.Q);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks two preconditions before scheduling. First, a reflective call on list with a decoded
   * string must return true. Second, a value named mode, obtained reflectively, must be the very
   * instance held by a static lookup. A failed check returns the future made by a static call
   * given an IllegalStateException, instead of throwing. When both checks pass, a CH descriptor
   * wrapping list is built on the calling thread and registered inside the scheduled computable,
   * whose result becomes the future's value.
   */
  public CompletableFuture C(long key, List list) {
    try {
      // Each derived key is key XOR its own constant, and several are split into a 16-bit high
      // part, a 32-bit middle part and a 16-bit low part, the layout the char/int/short overloads
      // rebuild; for example 0x0001000000020003L splits into 1, 2 and 3.
      long messageKey = key ^ 0x59eedfb1e341L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long modeKey = key ^ 0x7c773b768b55L;
      int modeKeyHigh = (int) (modeKey >>> 48);
      int modeKeyMid = (int) (modeKey << 16 >>> 32);
      int modeKeyLow = (int) (modeKey << 48 >>> 48);
      long requesterKey = key ^ 0x3768f4df01b1L;
      long descriptorKey = key ^ 0x537878ff057L;
      int descriptorKeyHigh = (int) (descriptorKey >>> 48);
      int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
      int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
      long scheduleKey = key ^ 0x2360dc3fc146L;
      // Read once; when false, the labeled block is skipped and the method returns the Cr-based
      // future at its end.
      boolean flag = CG.C();
      // Every path inside this block either returns or breaks out of it, so the code after the
      // block runs only for the break cases.
      unavailable:
      {
        if (!flag) {
          break unavailable;
        }
        Object handled = (com.intellij.ide.C.V.J) w.c(-3294250972802391901L, key).get(this);
        // The null check and the call on list both happen only for a non-negative key.
        if (key >= 0L) {
          // A missing value is logged as an error with a decoded message and then leads to the
          // Cr-based future, not to a future carrying that message.
          if (handled == null) {
            ((Logger) w.c(-3294198614708510356L, key).get(null))
                .error(new IllegalStateException(decrypt(-1054589220 - -30458, -1054589220 - -20326, (int) key)));
            break unavailable;
          }
          // The decoded string is the single argument of the call on list; its Boolean result
          // replaces handled and decides acceptance below.
          Object[] containsArgs = w.a(decrypt(-1054589220 - -30459, 1054589220 - (char) -25803, (int) key));
          Method containsMethod = w.d(-3249346718741099640L, key);
          try {
            handled = containsMethod.invoke(list, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Unboxing happens here, so a null Boolean result would throw NullPointerException, which
        // the outer catch rethrows through sneakyThrow.
        boolean accepted = (Boolean) handled;
        if (!accepted) {
          // The message comes from a static call given the three parts of messageKey, a decoded
          // string and an empty argument array.
          Object[] messageArgs = w.a((char) messageKeyHigh, messageKeyMid,
              decrypt(-1054589220 - -30456, -1054589220 - -18925, (int) key), (short) messageKeyLow, new Object[0]);
          Method messageMethod = w.d(-3347781729833716642L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The rejection is returned as a future rather than thrown, so callers see it only when
          // they consume that future.
          Object[] failedArgs = w.a(new IllegalStateException(message));
          Method failedMethod = w.d(-3265218508106448087L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // This lookup and the one for source below use the same constant and key, so both read the
        // same value.
        Object owner = w.c(-3293585823602840435L, key).get(this);
        Object[] modeArgs = w.a((char) modeKeyHigh, modeKeyMid, (short) modeKeyLow);
        Method modeMethod = w.d(-3362192310319827209L, key);
        com.intellij.ide.C.l.w mode;
        try {
          mode = (com.intellij.ide.C.l.w) modeMethod.invoke(owner, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Reference comparison: only the identical object returned by the static lookup passes; an
        // equal but distinct object still takes the rejection path.
        if (mode != (com.intellij.ide.C.l.w) w.c(-3342077865168787507L, key).get(null)) {
          Object[] messageArgs = w.a((char) messageKeyHigh, messageKeyMid,
              decrypt(-1054589220 - -30457, 1054589220 - 22070, (int) key), (short) messageKeyLow, new Object[0]);
          Method messageMethod = w.d(-3347781729833716642L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = w.a(new IllegalStateException(message));
          Method failedMethod = w.d(-3265218508106448087L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object source = w.c(-3293585823602840435L, key).get(this);
        Object[] requesterArgs = w.a(requesterKey);
        Method requesterMethod = w.d(-3346220441192390792L, key);
        U requester;
        try {
          requester = (U) requesterMethod.invoke(source, requesterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Built on the calling thread before scheduling, so the requester is resolved at call time
        // while registration happens later inside the computable.
        com.intellij.ide.C.V.CH descriptor = new com.intellij.ide.C.V.CH(requester, (char) descriptorKeyHigh,
            (com.intellij.ide.C.V.CF) w.c(-3363662819939212174L, key).get(null), descriptorKeyMid,
            (short) descriptorKeyLow, list);
        // The computable's lookups use its own constant key rather than one derived from key, so
        // they resolve the same way on every call.
        Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
          long lambdaKey = 64999544515177L;
          long registerKey = lambdaKey ^ 0x76adfaaf529eL;
          long resultKey = lambdaKey ^ 0x6c4fd6fe83a9L;
          Object target = w.c(-1661191733200365031L, lambdaKey).get(this);
          // Registration runs before the result call, and both use the value from the same lookup,
          // which is read twice.
          Object[] registerArgs = w.a(descriptor, registerKey);
          Method registerMethod = w.d(-1448577975697650215L, lambdaKey);
          try {
            registerMethod.invoke(target, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = w.a(resultKey, w.c(-1661191733200365031L, lambdaKey).get(this));
          Method resultMethod = w.d(-1660749525840547570L, lambdaKey);
          try {
            return (com.intellij.C.q.l) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }, scheduleKey);
        Method scheduleMethod = w.d(-3293999466705191964L, key);
        try {
          // Returns whatever the resolved method yields for the computable and scheduleKey;
          // nothing else runs on this thread after that.
          return (CompletableFuture) scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached only through a break above; the Cr instance is the single argument of a static
      // call whose result is the returned future.
      Object[] cancelArgs = w.a(new Cr());
      Method cancelMethod = w.d(-3265218508106448087L, key);
      try {
        return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Receives its key split into three parts and reassembles it first. When CG.C() is true, a null
   * x-typed lookup is logged and answered with the Cr-based future; when it is false, that check
   * is skipped. The scheduled computable runs four steps on one looked-up object. It derives a
   * value from that object and applies the value back to the same object. It then gets a result
   * from this instance and runs a final step on this instance before returning that result.
   */
  public CompletableFuture V(char keyHigh, int keyMid, short keyLow) {
    try {
      // Rebuilds the 64-bit key: keyHigh fills bits 48-63, keyMid bits 16-47 and keyLow bits 0-15.
      // The shifts drop sign extension, so keyLow = -1 contributes 0xFFFF rather than all ones,
      // and keyHigh 1, keyMid 2, keyLow 3 give 0x0001000000020003L.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long scheduleKey = key ^ 0x431d68b71cf1L;
      boolean flag = CG.C();
      if (flag) {
        if ((com.intellij.ide.C.V.x) w.c(1152589317776507368L, key).get(this) == null) {
          ((Logger) w.c(1152859577658637531L, key).get(null))
              .error(new IllegalStateException(decrypt(1974176340 + (char) -8687, -1974176340 + -(char) -7991,
                  (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(1087897953038769822L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
        long lambdaKey = 17891164265864L;
        long sourceKey = lambdaKey ^ 0x14fca8018482L;
        long applyKey = lambdaKey ^ 0x57bb882811e9L;
        int applyKeyHigh = (int) (applyKey >>> 48);
        int applyKeyMid = (int) (applyKey << 16 >>> 32);
        int applyKeyLow = (int) (applyKey << 48 >>> 48);
        long resultKey = lambdaKey ^ 0x4717a841f448L;
        long openKey = lambdaKey ^ 0x11f578fe0bd6L;
        // target and source come from the same lookup with the same key, so both refer to one
        // object.
        Object target = w.c(-6984344015748787964L, lambdaKey).get(this);
        Object source = w.c(-6984344015748787964L, lambdaKey).get(this);
        Object[] sourceArgs = w.a(sourceKey);
        Method sourceMethod = w.d(-7205355931869015798L, lambdaKey);
        Object value;
        try {
          value = sourceMethod.invoke(source, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The value from the first call is passed between the split parts of applyKey.
        Object[] applyArgs = w.a((char) applyKeyHigh, value, applyKeyMid, (short) applyKeyLow);
        Method applyMethod = w.d(-7134087018649485255L, lambdaKey);
        try {
          applyMethod.invoke(target, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = w.a(resultKey, w.c(-6984344015748787964L, lambdaKey).get(this));
        Method resultMethod = w.d(-6984240510296701201L, lambdaKey);
        com.intellij.C.q.l outcome;
        try {
          // The outcome is taken after the apply step and before the final step, so it reflects
          // the applied value; if the final step throws, the outcome is discarded and the error
          // propagates.
          outcome = (com.intellij.C.q.l) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Called with a long and the looked-up value, the same parameter shape as the private
        // method that builds a URL and opens it.
        Object[] openArgs = w.a(openKey, w.c(-6984344015748787964L, lambdaKey).get(this));
        Method openMethod = w.d(-6983865832292074794L, lambdaKey);
        try {
          openMethod.invoke(this, openArgs);
          return outcome;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, scheduleKey);
      Method scheduleMethod = w.d(1152425153695393363L, key);
      try {
        return (CompletableFuture) scheduleMethod.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds a URL from the provider's confirmed states and opens it in the browser.
  private void C(long key, com.intellij.ide.C.V.x provider) {
    try {
      // The provider alone is the argument of a static call. Its result is then mapped, filtered
      // and consumed through three reflective calls that take a Function, a Predicate and a
      // Consumer, in that order.
      Object[] sourceArgs = w.a(provider);
      Method sourceMethod = w.d(-7508046459413122713L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Turns each item into a state by a no-argument reflective call on that item.
      Object[] mapArgs = w.a((Function<com.intellij.ide.C.V.x, com.intellij.C.q.l>) item -> {
        try {
          long lambdaKey = 66730640304294L;
          Object[] stateArgs = w.d();
          Method stateMethod = w.d(7576653981728668495L, lambdaKey);
          try {
            return (com.intellij.C.q.l) stateMethod.invoke(item, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = w.d(-7507951534381485405L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(source, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = w.a((Predicate<com.intellij.C.q.l>) state -> {
        try {
          long lambdaKey = 30617873548805L;
          long checkKey = lambdaKey ^ 0x5d6fd7e8c5dfL;
          int checkKeyHigh = (int) (checkKey >>> 48);
          int checkKeyMid = (int) (checkKey << 16 >>> 32);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long matchKey = lambdaKey ^ 0x7b48609e1a75L;
          boolean flag = CG.C();
          // With CG.C() true, any state that is not a Cz is rejected before the cast below.
          if (flag && !(state instanceof com.intellij.ide.C.V.Cz)) {
            return false;
          }
          com.intellij.ide.C.V.Cz confirmation = (com.intellij.ide.C.V.Cz) state;
          Boolean expected = Boolean.TRUE;
          Object[] checkArgs = w.a((char) checkKeyHigh, checkKeyMid, (short) checkKeyLow);
          Method checkMethod = w.d(529826455817210039L, lambdaKey);
          Object answer;
          try {
            answer = checkMethod.invoke(confirmation, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A new CJ is created on every test, so no instance is shared between states.
          Object[] matchArgs = w.a(matchKey, new com.intellij.ide.C.V.CJ());
          Method matchMethod = w.d(529913320886743732L, lambdaKey);
          Object matched;
          try {
            matched = matchMethod.invoke(answer, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals yields false for null or for any non-Boolean result, so only an
          // actual true accepts the state.
          boolean equals = expected.equals(matched);
          // With the flag false, the comparison is returned directly; with it true, the two
          // branches below return the same value, so the result is the comparison either way.
          if (!flag) {
            return equals;
          }
          if (equals) {
            return true;
          }
          return false;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = w.d(-7507789325908886140L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer never reads its state argument. It builds the URL from provider, a looked-up
      // label and fixed lookups, so it rebuilds the URL from the same inputs for each state that
      // passes the filter.
      Object[] actionArgs = w.a((Consumer<com.intellij.C.q.l>) state -> {
        try {
          long lambdaKey = 62446766302085L;
          long entryKey = lambdaKey ^ 0xe20e5ecd142L;
          long numberKey = lambdaKey ^ 0x79a4e5e18273L;
          int numberKeyHigh = (int) (numberKey >>> 48);
          int numberKeyMid = (int) (numberKey << 16 >>> 32);
          int numberKeyLow = (int) (numberKey << 48 >>> 48);
          long labelKey = lambdaKey ^ 0x6734e5f535e0L;
          long rootKey = lambdaKey ^ 0x55fd0f012604L;
          long childKey = lambdaKey ^ 0x4041374e1851L;
          long builderKey = lambdaKey ^ 0x152197c4dfc2L;
          long urlKey = lambdaKey ^ 0x807d6976eb8L;
          boolean flag = CG.C();
          Object[] entryArgs = w.a(entryKey);
          Method entryMethod = w.d(-6773401315270383075L, lambdaKey);
          Object entry;
          try {
            entry = entryMethod.invoke(provider, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArgs = w.a((char) numberKeyHigh, numberKeyMid, (short) numberKeyLow);
          Method numberMethod = w.d(-6773294750847968415L, lambdaKey);
          int number;
          try {
            number = (Integer) numberMethod.invoke(entry, numberArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Integer.toString keeps a minus sign for negative values and adds no grouping
          // separators.
          String numberText = Integer.toString(number);
          Object labelSource = w.c(-6838415715917902996L, lambdaKey).get(this);
          Object[] labelArgs = w.a(labelKey);
          Method labelMethod = w.d(-6772891600587443169L, lambdaKey);
          String label;
          try {
            label = (String) labelMethod.invoke(labelSource, labelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Root, child and builder come from a chain of three calls, each made on the previous
          // result; only the first is static.
          Object[] rootArgs = w.a(rootKey);
          Method rootMethod = w.d(-6705931035252528167L, lambdaKey);
          Object root;
          try {
            root = rootMethod.invoke(null, rootArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] childArgs = w.a(childKey);
          Method childMethod = w.d(-6705912058185786832L, lambdaKey);
          Object child;
          try {
            child = childMethod.invoke(root, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = w.a(builderKey);
          Method builderMethod = w.d(-6706324650133619076L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(child, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Label, number text, a key and an explicit null are the four arguments of the call that
          // produces the URL string.
          Object[] urlArgs = w.a(label, numberText, urlKey, null);
          Method urlMethod = w.d(-6773218229256735590L, lambdaKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null URL ends the consumer without browsing only when CG.C() is true.
          if (flag && url == null) {
            return;
          }
          // BrowserUtil.browse asks the platform to open the URL in the system's web browser.
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method actionMethod = w.d(-7507902639035394566L, key);
      try {
        actionMethod.invoke(filtered, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules registration of a descriptor built from list. The descriptor and its requester are
   * built before scheduling, so that lookup runs on the calling thread. If CG.V() is true, or the
   * J-typed lookup is null, the Cr-based future is returned instead. In the null case an error is
   * logged first.
   */
  public CompletableFuture V(char keyHigh, List list, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long requesterKey = key ^ 0x3e876c23f7eaL;
      long descriptorKey = key ^ 0xcd81f73060cL;
      int descriptorKeyHigh = (int) (descriptorKey >>> 48);
      int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
      int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
      long scheduleKey = key ^ 0x2a8f44c3371dL;
      boolean flag = CG.V();
      // The gate is inverted compared with the other list overload: scheduling happens only when
      // CG.V() returns false.
      if (!flag) {
        // A missing value logs an error and then falls through to the Cr-based future after the
        // if.
        if ((com.intellij.ide.C.V.J) w.c(2599546609257420536L, key).get(this) == null) {
          ((Logger) w.c(2599612998453286711L, key).get(null))
              .error(new IllegalStateException(decrypt(1507305000 + (char) -25247, -1507305000 + -(char) -25911,
                  (int) key)));
        } else {
          Object owner = w.c(2599101225917946582L, key).get(this);
          Object[] requesterArgs = w.a(requesterKey);
          Method requesterMethod = w.d(2870164961054648611L, key);
          U requester;
          try {
            requester = (U) requesterMethod.invoke(owner, requesterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.C.V.CH descriptor = new com.intellij.ide.C.V.CH(requester, (char) descriptorKeyHigh,
              (com.intellij.ide.C.V.CF) w.c(2813618446506770987L, key).get(null), descriptorKeyMid,
              (short) descriptorKeyLow, list);
          Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
            long lambdaKey = 123453332902206L;
            long registerKey = lambdaKey ^ 0x3df7a06069c9L;
            long resultKey = lambdaKey ^ 0x27158c31b8feL;
            Object target = w.c(-3196137701044002482L, lambdaKey).get(this);
            Object[] registerArgs = w.a(descriptor, registerKey);
            Method registerMethod = w.d(-3408427377593059698L, lambdaKey);
            try {
              registerMethod.invoke(target, registerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = w.a(resultKey, w.c(-3196137701044002482L, lambdaKey).get(this));
            Method resultMethod = w.d(-3196255834964293031L, lambdaKey);
            try {
              return (com.intellij.C.q.l) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, scheduleKey);
          Method scheduleMethod = w.d(2599233395049958847L, key);
          try {
            return (CompletableFuture) scheduleMethod.invoke(this, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when the flag is true or when the lookup was null.
      Object[] cancelArgs = w.a(new Cr());
      Method cancelMethod = w.d(2662917100719584626L, key);
      try {
        return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a non-negative key, schedules a computable that passes request to an update call on a
   * looked-up object and returns the follow-up result cast to y. Before scheduling, when CG.V() is
   * false, a null J-typed lookup is logged and answered with the Cr-based future. When CG.V() is
   * true, that check is skipped.
   */
  public CompletableFuture C(@NotNull long key, @NotNull com.intellij.ide.C.V.y request) {
    try {
      long scheduleKey = key ^ 0x4613bdff0510L;
      boolean flag = CG.V();
      // Replaced by the scheduled future when key is non-negative.
      Object result = this;
      if (key >= 0L) {
        if (!flag && (com.intellij.ide.C.V.J) w.c(1593743490743805173L, key).get(this) == null) {
          ((Logger) w.c(1593925324938667322L, key).get(null))
              .error(new IllegalStateException(decrypt(-1595646180 - -4712, 1595646180 - 5090, (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(1655627439831254911L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The update call receives request unchanged, together with a key derived from the
        // computable's own constant.
        Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
          long lambdaKey = 14922080471457L;
          long updateKey = lambdaKey ^ 0x4681723d3602L;
          long resultKey = lambdaKey ^ 0x5ac065722061L;
          Object target = w.c(5420773075233438161L, lambdaKey).get(this);
          Object[] updateArgs = w.a(updateKey, request);
          Method updateMethod = w.d(5258678540871559740L, lambdaKey);
          try {
            updateMethod.invoke(target, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = w.a(resultKey, w.c(5420773075233438161L, lambdaKey).get(this));
          Method resultMethod = w.d(5421176806649402054L, lambdaKey);
          Object value;
          try {
            value = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The follow-up result is cast to y before it becomes the future's value.
          return (com.intellij.ide.C.V.y) value;
        }, scheduleKey);
        Method scheduleMethod = w.d(1594056137864724402L, key);
        try {
          result = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a non-negative keyMid, schedules a computable that submits the trimmed text and then
   * decides whether it must wait for a further outcome. A Cz state whose check matches true counts
   * as settled at once. Otherwise a second computable runs a wait and turns a k error into a
   * value. When CG.C() holds and no k was obtained, the computable returns the follow-up result; a
   * k obtained from the wait is thrown instead.
   */
  public CompletableFuture C(@NotNull char keyHigh, @NotNull String text, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long scheduleKey = key ^ 0x79d9a8935e29L;
      boolean flag = CG.V();
      Object result = this;
      // Only the middle part of the key is tested, so the sign of keyMid alone gates the work.
      if (keyMid >= 0) {
        if (!flag && (com.intellij.ide.C.V.x) w.c(5559389331931448112L, key).get(this) == null) {
          ((Logger) w.c(5559690893534674435L, key).get(null))
              .error(new IllegalStateException(decrypt(-1249359240 - 8123, 1249359240 + 8371, (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(5602697462476463174L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
          long lambdaKey = 28384219276762L;
          long submitKey = lambdaKey ^ 0x5e2ea31b29bbL;
          int submitKeyHigh = (int) (submitKey >>> 48);
          int submitKeyMid = (int) (submitKey << 16 >>> 32);
          int submitKeyLow = (int) (submitKey << 48 >>> 48);
          long checkKey = lambdaKey ^ 0x5f67a7dc6600L;
          int checkKeyHigh = (int) (checkKey >>> 48);
          int checkKeyMid = (int) (checkKey << 16 >>> 32);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long matchKey = lambdaKey ^ 0x794010aab9aaL;
          long awaitKey = lambdaKey ^ 0x3b77aa55b44fL;
          long resultKey = lambdaKey ^ 0x4e828372cc1aL;
          Object target = w.c(-6394925058630342314L, lambdaKey).get(this);
          // trim removes leading and trailing characters up to and including the space character
          // before the text is submitted.
          Object[] submitArgs = w.a((char) submitKeyHigh, text.trim(), submitKeyMid, (short) submitKeyLow);
          Method submitMethod = w.d(-6580700019645532053L, lambdaKey);
          try {
            submitMethod.invoke(target, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Read once and reused for every decision inside the lookup block and for the final
          // return.
          boolean checked = CG.C();
          com.intellij.ide.C.k failure = null;
          lookup:
          {
            // Any error while waiting for the outcome leaves failure unset.
            try {
              Object holder = w.c(-6394925058630342314L, lambdaKey).get(this);
              Object[] stateArgs = w.d();
              Method stateMethod = w.d(-6604093691584924109L, lambdaKey);
              com.intellij.C.q.l state;
              try {
                state = (com.intellij.C.q.l) stateMethod.invoke(holder, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object outcome;
              // Three nested labels route control. break resolved keeps outcome as assigned and
              // casts it to k. break awaitFailure skips the immediate test and starts the wait.
              // break lookup leaves failure null and skips both.
              resolved:
              {
                awaitFailure:
                {
                  outcome = state;
                  if (!checked) {
                    break resolved;
                  }
                  // A state that is not a Cz cannot settle immediately, so control goes straight
                  // to the wait.
                  if (!(outcome instanceof com.intellij.ide.C.V.Cz)) {
                    break awaitFailure;
                  }
                  com.intellij.ide.C.V.Cz confirmation = (com.intellij.ide.C.V.Cz) state;
                  outcome = Boolean.TRUE;
                  // checked is already known to be true at this point, so this test never breaks.
                  if (!checked) {
                    break resolved;
                  }
                  Object[] checkArgs = w.a((char) checkKeyHigh, checkKeyMid, (short) checkKeyLow);
                  Method checkMethod = w.d(-6591774163052893336L, lambdaKey);
                  Object answer;
                  try {
                    answer = checkMethod.invoke(confirmation, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchArgs = w.a(matchKey, new com.intellij.ide.C.V.CJ());
                  Method matchMethod = w.d(-6591682898866794133L, lambdaKey);
                  Object matched;
                  try {
                    matched = matchMethod.invoke(answer, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A true match means the outcome is already settled: failure stays null and the
                  // follow-up result is returned below.
                  if (((Boolean) outcome).equals(matched)) {
                    break lookup;
                  }
                }
                // The inner computable turns a k thrown by the wait into its return value and a
                // normal return into null, so the outer code reads a k or null instead of catching
                // it; other errors still propagate.
                Object[] awaitArgs = w.a((ThrowableComputable) () -> {
                  long innerKey = 26597751856225L;
                  long waitKey = innerKey ^ 0x573155f853b1L;
                  try {
                    Object waiter = w.c(2232563213677596909L, innerKey).get(this);
                    Object[] waitArgs = w.a(waitKey);
                    Method waitMethod = w.d(2232791375055078507L, innerKey);
                    try {
                      waitMethod.invoke(waiter, waitArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (com.intellij.ide.C.k error) {
                    return error;
                  }
                }, awaitKey);
                Method awaitMethod = w.d(-6395035636526510355L, lambdaKey);
                Object pending;
                try {
                  pending = awaitMethod.invoke(this, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The pending value is passed to a call with 5000 and TimeUnit.MILLISECONDS;
                // anything that call throws lands in the empty catch and leaves failure null.
                Object[] timeoutArgs = w.a(5000L, TimeUnit.MILLISECONDS);
                Method timeoutMethod = w.d(-6395045602978385746L, lambdaKey);
                try {
                  outcome = timeoutMethod.invoke(pending, timeoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // A null outcome casts to a null failure, meaning the wait returned without a k.
              failure = (com.intellij.ide.C.k) outcome;
            } catch (Throwable ignored) {
            }
          }
          com.intellij.ide.C.k raised = failure;
          // Both conditions are needed to return a result; otherwise raised is thrown from the
          // computable.
          if (checked && raised == null) {
            Object[] resultArgs = w.a(resultKey, w.c(-6394925058630342314L, lambdaKey).get(this));
            Method resultMethod = w.d(-6394838965275558211L, lambdaKey);
            try {
              return (com.intellij.C.q.l) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw raised;
        }, scheduleKey);
        Method scheduleMethod = w.d(5559137758822884491L, key);
        try {
          result = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a computable that follows a save-and-restore sequence. It saves a previous y from a
   * begin call and registers a new CH descriptor built from a freshly fetched requester. It then
   * reads the resulting item list and finally restores the saved y, returning the list. When
   * CG.C() is true and the J-typed lookup is null, the error is logged and the Cr-based future is
   * returned instead.
   */
  public CompletableFuture p(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long scheduleKey = key ^ 0x5620ed3b5ca2L;
      boolean flag = CG.C();
      if (flag) {
        if ((com.intellij.ide.C.V.J) w.c(5740978406458424647L, key).get(this) == null) {
          ((Logger) w.c(5741195141036883080L, key).get(null))
              .error(new IllegalStateException(decrypt(-266334240 - -6230, 266334240 - 7024, (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(5713915987498917581L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
        long lambdaKey = 78947976750239L;
        long beginKey = lambdaKey ^ 0x24f0b0f8164dL;
        long requesterKey = lambdaKey ^ 0x7162b7e7f5fdL;
        long descriptorKey = lambdaKey ^ 0x7b516a5cc8aL;
        long registerKey = lambdaKey ^ 0xa7d9a719c68L;
        long itemsKey = lambdaKey ^ 0x58ce35c4fe8bL;
        long restoreKey = lambdaKey ^ 0xcdea16f5b3cL;
        Object target = w.c(2739382900332434671L, lambdaKey).get(this);
        Object[] beginArgs = w.a(beginKey);
        Method beginMethod = w.d(2674527980289984969L, lambdaKey);
        com.intellij.ide.C.V.y previous;
        try {
          // Captured before the try, so a failure in the begin call itself skips the restore in
          // the finally.
          previous = (com.intellij.ide.C.V.y) beginMethod.invoke(target, beginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        List items;
        try {
          Object registry = w.c(2739382900332434671L, lambdaKey).get(this);
          Object owner = w.c(2740039251257923777L, lambdaKey).get(this);
          Object[] requesterArgs = w.a(requesterKey);
          Method requesterMethod = w.d(2721177164109802292L, lambdaKey);
          U requester;
          try {
            requester = (U) requesterMethod.invoke(owner, requesterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This CH constructor takes only a key and the requester, unlike the list-carrying form
          // used by the other registration paths.
          Object[] registerArgs = w.a(new com.intellij.ide.C.V.CH(descriptorKey, requester), registerKey);
          Method registerMethod = w.d(2671728395159110447L, lambdaKey);
          try {
            registerMethod.invoke(registry, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object source = w.c(2739382900332434671L, lambdaKey).get(this);
          Object[] itemsArgs = w.a(itemsKey);
          Method itemsMethod = w.d(2722751561044004899L, lambdaKey);
          try {
            items = (List) itemsMethod.invoke(source, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } finally {
          Object registry = w.c(2739382900332434671L, lambdaKey).get(this);
          Object[] restoreArgs = w.a(restoreKey, previous);
          Method restoreMethod = w.d(2721544280837195522L, lambdaKey);
          try {
            restoreMethod.invoke(registry, restoreArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return items;
      }, scheduleKey);
      Method scheduleMethod = w.d(5741290934947112448L, key);
      try {
        return (CompletableFuture) scheduleMethod.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a strictly positive key, schedules a computable that starts an operation and submits a CL
   * wrapping text and a response callback. It then returns the follow-up result cast to i. Errors
   * trigger a cleanup call before they are rethrown, with the exceptions for a w failure handled
   * in its own catch. When CG.C() is true and the D-typed lookup is null, the error is logged and
   * the Cr-based future is returned.
   */
  public CompletableFuture C(@NotNull String text, @Nullable Runnable runnable, long key) {
    try {
      long scheduleKey = key ^ 0x1dc025064326L;
      boolean flag = CG.C();
      Object result = this;
      // Zero is excluded here, unlike the non-negative tests in the sibling methods.
      if (key > 0L) {
        if (flag && (com.intellij.ide.C.V.D) w.c(5777982986433512352L, key).get(this) == null) {
          ((Logger) w.c(5776035231900279564L, key).get(null))
              .error(new IllegalStateException(decrypt(941475810 - (char) -28624, -941475810 - -(char) -27882,
                  (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(5823052827835056457L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
          long lambdaKey = 1839499131635L;
          long startKey = lambdaKey ^ 0x1bdcb475375fL;
          long callbackKey = lambdaKey ^ 0x10c868fca981L;
          long submitKey = lambdaKey ^ 0xdb211991528L;
          long resultKey = lambdaKey ^ 0x56fe7e8d5333L;
          long checkKey = lambdaKey ^ 0x2c5a2c6d3688L;
          long detailKey = lambdaKey ^ 0x6d624fdc8d3cL;
          long cleanupKey = lambdaKey ^ 0x39d75874743fL;
          boolean checked = CG.C();
          try {
            Object target = w.c(4066673646720166880L, lambdaKey).get(this);
            Object[] startArgs = w.a(startKey);
            Method startMethod = w.d(4286955590694184383L, lambdaKey);
            try {
              startMethod.invoke(target, startArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object receiver = w.c(4066673646720166880L, lambdaKey).get(this);
            Object[] submitArgs = w.a(new com.intellij.ide.C.V.CL(text,
                (Consumer<com.intellij.ide.C.V.Cq>) response -> {
                  try {
                    boolean skipCheck = CG.V();
                    if (response == null) {
                      return;
                    }
                    Runnable callback = runnable;
                    if (!skipCheck) {
                      if (callback == null) {
                        return;
                      }
                      callback = runnable;
                    }
                    callback.run();
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                }, callbackKey), submitKey);
            Method submitMethod = w.d(4287029713214174206L, lambdaKey);
            try {
              submitMethod.invoke(receiver, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = w.a(resultKey, w.c(4066673646720166880L, lambdaKey).get(this));
            Method resultMethod = w.d(4065043657925058964L, lambdaKey);
            Object value;
            try {
              value = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (com.intellij.ide.C.V.i) value;
          } catch (com.intellij.ide.C.w failure) {
            // With CG.C() false, a w failure is rethrown without any cleanup.
            if (checked) {
              Object[] checkArgs = w.a(checkKey);
              Method checkMethod = w.d(4291131728783429212L, lambdaKey);
              boolean handled;
              try {
                handled = (Boolean) checkMethod.invoke(failure, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A w failure whose check returns false and whose detail is non-null is rethrown at
              // once without cleanup; every other w failure on this path gets the cleanup first.
              if (!handled) {
                Object[] detailArgs = w.a(detailKey);
                Method detailMethod = w.d(4291157548039528722L, lambdaKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(failure, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (detail != null) {
                  throw failure;
                }
              }
              Object target = w.c(4066673646720166880L, lambdaKey).get(this);
              Object[] cleanupArgs = w.a(cleanupKey);
              Method cleanupMethod = w.d(4291239817430643786L, lambdaKey);
              try {
                cleanupMethod.invoke(target, cleanupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            throw failure;
          } catch (Throwable error) {
            Object target = w.c(4066673646720166880L, lambdaKey).get(this);
            Object[] cleanupArgs = w.a(cleanupKey);
            Method cleanupMethod = w.d(4291239817430643786L, lambdaKey);
            try {
              cleanupMethod.invoke(target, cleanupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw error;
          }
        }, scheduleKey);
        Method scheduleMethod = w.d(5776256088547293572L, key);
        try {
          result = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When CG.V() is false and the Q-typed lookup is null, logs an error and returns the Cr-based
   * future. Otherwise it schedules a computable that only asks this instance for a result, passing
   * a derived key and a looked-up value.
   */
  public CompletableFuture C(long key) {
    try {
      long scheduleKey = key ^ 0x53cbfc434667L;
      boolean flag = CG.V();
      if (!flag) {
        if ((com.intellij.ide.C.V.Q) w.c(6156220124682871436L, key).get(this) == null) {
          ((Logger) w.c(6154687289441887821L, key).get(null))
              .error(new IllegalStateException(decrypt(-514318680 - -5194, -514318680 - -12333, (int) key)));
          Object[] cancelArgs = w.a(new Cr());
          Method cancelMethod = w.d(6165126323945882632L, key);
          try {
            return (CompletableFuture) cancelMethod.invoke(null, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] scheduleArgs = w.a((ThrowableComputable) () -> {
        long lambdaKey = 114116890271477L;
        // The derived key comes from the computable's own constant, not from key, and the
        // looked-up value is read at run time inside the computable.
        Object[] resultArgs = w.a(lambdaKey ^ 0x309bdc897735L, w.c(2046990703610309515L, lambdaKey).get(this));
        Method resultMethod = w.d(2049007877512218002L, lambdaKey);
        try {
          return (com.intellij.C.q.l) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, scheduleKey);
      Method scheduleMethod = w.d(6154217565008264389L, key);
      try {
        return (CompletableFuture) scheduleMethod.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Attaches extension to a looked-up registry, together with a second looked-up value. It then
   * queries the same registry with that second value for an R response. For a positive key it
   * returns a state obtained from that response. A null response yields null when CG.V() is false.
   */
  @Nullable
  private com.intellij.C.q.l C(long key, com.intellij.ide.C.Q extension) throws Exception {
    try {
      long attachKey = key ^ 0x35f14cb8e499L;
      long lookupKey = key ^ 0x4f3246c07cf7L;
      int lookupKeyHigh = (int) (lookupKey >>> 48);
      int lookupKeyMid = (int) (lookupKey << 16 >>> 32);
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      long stateKey = key ^ 0x6d555d9af2L;
      Object registry = w.c(7735921675868084214L, key).get(this);
      Object[] attachArgs = w.a(attachKey, w.c(7736197601458716969L, key).get(this), extension);
      Method attachMethod = w.d(7516504500142697975L, key);
      try {
        attachMethod.invoke(registry, attachArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean flag = CG.V();
      Object source = w.c(7735921675868084214L, key).get(this);
      // The lookup reuses the second looked-up value passed to the attach call, with the split
      // parts of lookupKey around it.
      Object[] lookupArgs = w.a((char) lookupKeyHigh, lookupKeyMid, w.c(7736197601458716969L, key).get(this),
          (short) lookupKeyLow);
      Method lookupMethod = w.d(7512117474695199188L, key);
      com.intellij.ide.C.R response;
      try {
        response = (com.intellij.ide.C.R) lookupMethod.invoke(source, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = response;
      if (key > 0L) {
        // With CG.V() true, a null response still goes on to the state call.
        if (!flag && result == null) {
          return null;
        }
        Object[] stateArgs = w.a(stateKey);
        Method stateMethod = w.d(7512501671381108656L, key);
        try {
          result = stateMethod.invoke(response, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.C.q.l) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Runs the computation on the executor and passes its result or error to the returned future.
  private CompletableFuture C(ThrowableComputable computable, long key) {
    try {
      // Created here and returned as soon as the runnable is handed over; only the runnable below
      // completes it.
      CompletableFuture future = new CompletableFuture<>();
      Object executor = w.c(1373064538595656603L, key).get(this);
      Object[] executeArgs = w.a((Runnable) () -> {
        try {
          long lambdaKey = 12713493641390L;
          long reportKey = lambdaKey ^ 0x62d8f5a2d10eL;
          try {
            // compute() runs inside the runnable, so its value or its error is routed to the
            // future instead of to the submitting thread.
            Object[] completeArgs = w.a(computable.compute());
            Method completeMethod = w.d(-5102190391012491018L, lambdaKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.C.n failure) {
            Object target = w.c(-5028304773577538320L, lambdaKey).get(this);
            Object[] reportArgs = w.a(reportKey);
            Method reportMethod = w.d(-5105054582105503912L, lambdaKey);
            try {
              reportMethod.invoke(target, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = w.a(failure);
            Method failMethod = w.d(-5028585148721787551L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] failArgs = w.a(error);
            Method failMethod = w.d(-5028585148721787551L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method executeMethod = w.d(1215842795778792861L, key);
      try {
        // Handing the runnable to the executor call is the last step, and the future is returned
        // right after it.
        executeMethod.invoke(executor, executeArgs);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int id, int mix, int key) {
    // The slot mixes id with the caller's key and a constant and keeps the low 16 bits; it must
    // fall within the 18-entry tables, or the array access throws.
    int slot = (id ^ key ^ 0x6505) & 0xffff;
    // Each slot is decoded once; the cache is a plain array without locking, so concurrent first
    // calls may each decode the same slot.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored character picks a value from a fixed 256-way switch; the
      // default case covers only 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 205; break;
        case 1: shift = 16; break;
        case 2: shift = 165; break;
        case 3: shift = 176; break;
        case 4: shift = 133; break;
        case 5: shift = 148; break;
        case 6: shift = 215; break;
        case 7: shift = 255; break;
        case 8: shift = 80; break;
        case 9: shift = 17; break;
        case 10: shift = 226; break;
        case 11: shift = 8; break;
        case 12: shift = 173; break;
        case 13: shift = 202; break;
        case 14: shift = 199; break;
        case 15: shift = 33; break;
        case 16: shift = 113; break;
        case 17: shift = 246; break;
        case 18: shift = 208; break;
        case 19: shift = 96; break;
        case 20: shift = 116; break;
        case 21: shift = 95; break;
        case 22: shift = 185; break;
        case 23: shift = 195; break;
        case 24: shift = 25; break;
        case 25: shift = 89; break;
        case 26: shift = 70; break;
        case 27: shift = 217; break;
        case 28: shift = 87; break;
        case 29: shift = 164; break;
        case 30: shift = 49; break;
        case 31: shift = 84; break;
        case 32: shift = 183; break;
        case 33: shift = 36; break;
        case 34: shift = 172; break;
        case 35: shift = 83; break;
        case 36: shift = 163; break;
        case 37: shift = 50; break;
        case 38: shift = 149; break;
        case 39: shift = 45; break;
        case 40: shift = 121; break;
        case 41: shift = 204; break;
        case 42: shift = 63; break;
        case 43: shift = 179; break;
        case 44: shift = 151; break;
        case 45: shift = 227; break;
        case 46: shift = 82; break;
        case 47: shift = 141; break;
        case 48: shift = 231; break;
        case 49: shift = 73; break;
        case 50: shift = 13; break;
        case 51: shift = 110; break;
        case 52: shift = 90; break;
        case 53: shift = 245; break;
        case 54: shift = 135; break;
        case 55: shift = 107; break;
        case 56: shift = 247; break;
        case 57: shift = 207; break;
        case 58: shift = 234; break;
        case 59: shift = 240; break;
        case 60: shift = 51; break;
        case 61: shift = 115; break;
        case 62: shift = 114; break;
        case 63: shift = 79; break;
        case 64: shift = 54; break;
        case 65: shift = 52; break;
        case 66: shift = 228; break;
        case 67: shift = 251; break;
        case 68: shift = 248; break;
        case 69: shift = 81; break;
        case 70: shift = 170; break;
        case 71: shift = 85; break;
        case 72: shift = 131; break;
        case 73: shift = 167; break;
        case 74: shift = 69; break;
        case 75: shift = 191; break;
        case 76: shift = 109; break;
        case 77: shift = 232; break;
        case 78: shift = 57; break;
        case 79: shift = 20; break;
        case 80: shift = 159; break;
        case 81: shift = 210; break;
        case 82: shift = 118; break;
        case 83: shift = 101; break;
        case 84: shift = 160; break;
        case 85: shift = 106; break;
        case 86: shift = 197; break;
        case 87: shift = 169; break;
        case 88: shift = 24; break;
        case 89: shift = 218; break;
        case 90: shift = 192; break;
        case 91: shift = 7; break;
        case 92: shift = 139; break;
        case 93: shift = 132; break;
        case 94: shift = 128; break;
        case 95: shift = 155; break;
        case 96: shift = 104; break;
        case 97: shift = 136; break;
        case 98: shift = 102; break;
        case 99: shift = 67; break;
        case 100: shift = 5; break;
        case 101: shift = 243; break;
        case 102: shift = 214; break;
        case 103: shift = 198; break;
        case 104: shift = 61; break;
        case 105: shift = 59; break;
        case 106: shift = 71; break;
        case 107: shift = 21; break;
        case 108: shift = 14; break;
        case 109: shift = 78; break;
        case 110: shift = 168; break;
        case 111: shift = 92; break;
        case 112: shift = 66; break;
        case 113: shift = 43; break;
        case 114: shift = 72; break;
        case 115: shift = 65; break;
        case 116: shift = 242; break;
        case 117: shift = 41; break;
        case 118: shift = 15; break;
        case 119: shift = 86; break;
        case 120: shift = 22; break;
        case 121: shift = 47; break;
        case 122: shift = 119; break;
        case 123: shift = 42; break;
        case 124: shift = 125; break;
        case 125: shift = 201; break;
        case 126: shift = 55; break;
        case 127: shift = 76; break;
        case 128: shift = 177; break;
        case 129: shift = 62; break;
        case 130: shift = 112; break;
        case 131: shift = 156; break;
        case 132: shift = 60; break;
        case 133: shift = 236; break;
        case 134: shift = 105; break;
        case 135: shift = 91; break;
        case 136: shift = 35; break;
        case 137: shift = 64; break;
        case 138: shift = 140; break;
        case 139: shift = 122; break;
        case 140: shift = 2; break;
        case 141: shift = 34; break;
        case 142: shift = 12; break;
        case 143: shift = 147; break;
        case 144: shift = 161; break;
        case 145: shift = 123; break;
        case 146: shift = 53; break;
        case 147: shift = 37; break;
        case 148: shift = 137; break;
        case 149: shift = 253; break;
        case 150: shift = 216; break;
        case 151: shift = 188; break;
        case 152: shift = 31; break;
        case 153: shift = 190; break;
        case 154: shift = 209; break;
        case 155: shift = 162; break;
        case 156: shift = 29; break;
        case 157: shift = 30; break;
        case 158: shift = 9; break;
        case 159: shift = 237; break;
        case 160: shift = 6; break;
        case 161: shift = 184; break;
        case 162: shift = 171; break;
        case 163: shift = 94; break;
        case 164: shift = 32; break;
        case 165: shift = 233; break;
        case 166: shift = 174; break;
        case 167: shift = 193; break;
        case 168: shift = 211; break;
        case 169: shift = 75; break;
        case 170: shift = 103; break;
        case 171: shift = 153; break;
        case 172: shift = 108; break;
        case 173: shift = 38; break;
        case 174: shift = 249; break;
        case 175: shift = 44; break;
        case 176: shift = 143; break;
        case 177: shift = 3; break;
        case 178: shift = 200; break;
        case 179: shift = 178; break;
        case 180: shift = 134; break;
        case 181: shift = 158; break;
        case 182: shift = 154; break;
        case 183: shift = 254; break;
        case 184: shift = 142; break;
        case 185: shift = 19; break;
        case 186: shift = 129; break;
        case 187: shift = 229; break;
        case 188: shift = 230; break;
        case 189: shift = 222; break;
        case 190: shift = 0; break;
        case 191: shift = 157; break;
        case 192: shift = 235; break;
        case 193: shift = 77; break;
        case 194: shift = 117; break;
        case 195: shift = 46; break;
        case 196: shift = 99; break;
        case 197: shift = 1; break;
        case 198: shift = 238; break;
        case 199: shift = 56; break;
        case 200: shift = 196; break;
        case 201: shift = 189; break;
        case 202: shift = 203; break;
        case 203: shift = 146; break;
        case 204: shift = 252; break;
        case 205: shift = 180; break;
        case 206: shift = 127; break;
        case 207: shift = 27; break;
        case 208: shift = 130; break;
        case 209: shift = 152; break;
        case 210: shift = 97; break;
        case 211: shift = 39; break;
        case 212: shift = 111; break;
        case 213: shift = 239; break;
        case 214: shift = 138; break;
        case 215: shift = 244; break;
        case 216: shift = 93; break;
        case 217: shift = 181; break;
        case 218: shift = 48; break;
        case 219: shift = 250; break;
        case 220: shift = 126; break;
        case 221: shift = 100; break;
        case 222: shift = 225; break;
        case 223: shift = 175; break;
        case 224: shift = 241; break;
        case 225: shift = 150; break;
        case 226: shift = 4; break;
        case 227: shift = 220; break;
        case 228: shift = 10; break;
        case 229: shift = 187; break;
        case 230: shift = 120; break;
        case 231: shift = 98; break;
        case 232: shift = 26; break;
        case 233: shift = 221; break;
        case 234: shift = 182; break;
        case 235: shift = 212; break;
        case 236: shift = 124; break;
        case 237: shift = 186; break;
        case 238: shift = 88; break;
        case 239: shift = 144; break;
        case 240: shift = 28; break;
        case 241: shift = 18; break;
        case 242: shift = 58; break;
        case 243: shift = 166; break;
        case 244: shift = 223; break;
        case 245: shift = 68; break;
        case 246: shift = 194; break;
        case 247: shift = 11; break;
        case 248: shift = 206; break;
        case 249: shift = 74; break;
        case 250: shift = 213; break;
        case 251: shift = 219; break;
        case 252: shift = 145; break;
        case 253: shift = 23; break;
        case 254: shift = 40; break;
        default: shift = 224; break;
      }
      // mix ^ key supplies two starting bytes, and both are offset by the same value chosen above.
      int mixed = mix ^ key;
      // The subtraction wraps into 0..255: a low byte of 10 with a chosen value of 16 gives -6,
      // which becomes 250.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, each updated from the character just
      // decoded, so characters must be processed in order; the first character is decoded too.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          // (k >>> 3 | k << 5) rotates the byte right by three bits, turning 1 into 32; the
          // decoded character is XORed in and & 0xff keeps the result in one byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so that repeated messages share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so any throwable, checked or not, is thrown as is;
    // callers write throw sneakyThrow(...) only so the compiler knows the path ends, since this
    // method never returns.
    throw (T) thrown;
  }
}
