/*
 * Holds a SessionHandler and a ConsentStore. It obtains a store by sending a user name and
 * password for a user id, starts background loads and connections, and saves, reads and clears
 * encoded values in Prefs. Nearly every field access and method call is resolved at run time
 * through ReflectionHelper from a numeric id and a key, then run by the call helper. Most method
 * bodies catch Throwable and rethrow it through sneakyThrow. Table strings are filled by the
 * static initializer and decrypted on first use by decryptString. The async methods hand the
 * application executor a task that completes a CompletableFuture with a result or, after a
 * failure, a fallback value, then wrap that future in a ConnectionFuture.
 */
package com.intellij.ide.guest;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.ClipboardStore;
import com.intellij.ide.about.ConsentStore;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.beans.describe.ClientException;
import com.jetbrains.beans.describe.ComponentConfig;
import com.jetbrains.beans.describe.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods that take an (int, char, short) triple rebuild one key from it, and methods that take a
 * long split derived keys the same way before passing them on. Each ReflectionHelper.field or
 * method call is handed a numeric id together with the current key, and those two constants are
 * the only link this file has to the member being reached, so both must be kept together when code
 * is moved.
 */
public final class GuestSessionClient {
  private static final Charset utf8;
  /**
   * Set once in the static initializer. Its value is a decrypted table entry encoded with a
   * Charset that is read from a static field through ReflectionHelper. No statement in this class
   * reads it by name.
   */
  private static final byte[] keyBytes;
  /**
   * Final and assigned in the constructor before the reflective store lookup. Code here reaches it
   * later through ReflectionHelper field handles rather than by name.
   */
  private final SessionHandler handler;
  @NotNull
  private volatile ConsentStore consentStore;
  /**
   * Filled by the static initializer with 22 still-encrypted entries. decryptString reads it by an
   * index it computes from an id and a key, and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings. A slot stays null until decryptString first decrypts
   * that entry, and every later lookup of the same index returns the interned string stored there.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table and derives the XOR key.
  static {
    // Any failure here leaves the class uninitialized. The JVM wraps a non-Error throwable in
    // ExceptionInInitializerError, and any later use of the class fails with NoClassDefFoundError.
    try {
      // Only the low 32 bits of this value reach decryptString through the (int) cast, while the
      // full long goes to the field lookup for the charset.
      long key = 119799101756297L;
      // Sized to match decryptedStrings, because decryptString indexes both arrays with the same
      // value.
      String[] strings = new String[22];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk. Each later length is read from the character that follows the
      // previous chunk.
      char chunkLength = '*';
      // Starts at -1 so that the first increment lands on 0. The first chunk has no length
      // character in front of it.
      int position = -1;
      int xorKey = 113;
      boolean lastPart = false;
      while (true) {
        // Skips the length character. For example, with a first chunk of length 5, position goes
        // from -1 to 0, the chunk covers 0..4, and position becomes 5, where the next length is
        // read. The increment here then moves the next chunk to start at 6.
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period 7 over the position inside the chunk, so characters 0, 7,
          // 14 and so on share a mask. Each mask is combined with the pass-wide xorKey.
          switch (index % 7) {
            case 0:
              mask = 7;
              break;
            case 1:
              mask = 113;
              break;
            case 2:
              mask = 37;
              break;
            case 3:
              mask = 9;
              break;
            case 4:
              mask = 60;
              break;
            case 5:
              mask = 75;
              break;
            default:
              mask = 6;
              break;
          }
          // Each character is XORed with (xorKey ^ mask), so the same step applied again would
          // restore the input character.
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interning lets equal entries share one String instance.
        strings[count++] = new String(chars).intern();
        // Advances past the chunk just read. If more data follows, the character there is the next
        // chunk's length and the loop continues.
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        // The second pass has already run, so the table is complete.
        if (lastPart) {
          break;
        }
        // Sets up the second pass with its own data, first chunk length and xorKey. lastPart makes
        // the loop stop once this pass is used up.
        data = "";
        dataLength = "".length();
        chunkLength = '\u0019';
        position = -1;
        xorKey = 3;
        lastPart = true;
      }
      // Publishes the table only after both passes fill it, so decryptString never sees a partly
      // built array.
      encryptedStrings = strings;
      decryptedStrings = new String[22];
      utf8 = StandardCharsets.UTF_8;
      // Must run after encryptedStrings and decryptedStrings are assigned, because decryptString
      // reads both arrays.
      keyBytes = decryptString(-420996840 + -(char) -32108, 420996840 + (char) -30885, (int) key)
        .getBytes((Charset) ReflectionHelper.field(-7931650163792528534L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public GuestSessionClient(long key, SessionHandler handler) {
    try {
      // Derived key for the static lookup below. Each call site XORs the incoming key with its own
      // constant.
      long storeKey = key ^ 0x57f19ecc0ef5L;
      this.handler = handler;
      // A static method (null target) produces the store, and a field of this object picked by id
      // and key receives it. A failure here aborts construction through sneakyThrow.
      Object store = call(ReflectionHelper.args(storeKey), ReflectionHelper.method(-4070974200277491063L, key), null);
      ReflectionHelper.field(-4069570050604006223L, key).set(this, store);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static ConsentStore loadConsentStore(long key) {
    try {
      // The derived key is split into its bits 32 and up, bits 16..31, and bits 0..15. These
      // travel as int, char and short to methods that rebuild the key the same way as
      // isSessionReady.
      long readKey = key ^ 0x6b3164add611L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long createKey = key ^ 0x589cb520ea90L;
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      long defaultKey = key ^ 0x78eb979051a3L;
      long fallbackKey = key ^ 0x31ab1d6c74fdL;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long buildKey = key ^ 0x7773faa5ddaL;
      // Only whether this array is null matters in this method.
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // Reads a stored string through a static method. It may be null.
      String stored = (String) call(ReflectionHelper.args(readHigh, (char) readMid, (short) readLow),
                                    ReflectionHelper.method(-3928488862864766120L, key), null);
      ConsentStore store;
      // A store is built from the stored string when the flag array is non-null or the string
      // exists. Otherwise the store starts as null.
      if (bundles != null || stored != null) {
        store = (ConsentStore) call(ReflectionHelper.args(createHigh, stored, (char) createMid, (short) createLow),
                                    ReflectionHelper.method(-3948338815395392692L, key), null);
      } else {
        store = null;
      }
      // Returns early when the flag array is non-null, or when the first path produced a store.
      // The remaining lines run only when both are null.
      if (bundles != null || store != null) {
        return store;
      }
      // Fallback path: two more values from static methods are combined by a third static method
      // into the store that is returned.
      Object defaultValue = call(ReflectionHelper.args(defaultKey), ReflectionHelper.method(-3928453158052871931L, key), null);
      Object fallbackValue = call(ReflectionHelper.args(fallbackHigh, (char) fallbackMid, (short) fallbackLow),
                                  ReflectionHelper.method(-3928367498735764565L, key), null);
      return (ConsentStore) call(ReflectionHelper.args(defaultValue, fallbackValue, buildKey),
                                 ReflectionHelper.method(-3929842548267886275L, key), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public SessionHandler getSession(long key) {
    try {
      // Reads the handler-typed field through ReflectionHelper and returns it as is, null
      // included.
      return (SessionHandler) ReflectionHelper.field(-5463399018798707846L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isSessionReady(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds the 48-bit key from its parts. For example, 0x123456789ABC splits into 0x1234,
      // 0x5678 and 0x9ABC. The short 0x9ABC is negative and sign-extends, but the left shift by 48
      // followed by the unsigned shift right by 48 strips those extra bits, so the OR yields
      // 0x123456789ABC again.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long idKey = key ^ 0x4f6cf1d6d88aL;
      Object currentHandler = ReflectionHelper.field(-1918932160297163158L, key).get(this);
      // True exactly when the method invoked on the current handler returns a non-null String.
      return (String) call(ReflectionHelper.args(idKey), ReflectionHelper.method(-1867936621782001058L, key), currentHandler) != null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConsentStore getInstance(long key) {
    try {
      ConsentStore store = (ConsentStore) ReflectionHelper.field(4067854250487708487L, key).get(this);
      // Only a non-negative key with a null store triggers the static call with code 0. If that
      // call returns normally, null is still returned.
      if (key >= 0L && store == null) {
        call(ReflectionHelper.args(0), ReflectionHelper.method(4067636512743154047L, key), null);
      }
      return store;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConnectionFuture loadSessionList(long key) {
    try {
      // A raw CompletableFuture that the background task completes. The ConnectionFuture built
      // below wraps it.
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The task uses fixed key literals rather than the method's key, so what it resolves does
      // not depend on the caller's argument.
      Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 45195008656138L;
          long sourceKey = taskKey ^ 0x6f48445c54ecL;
          long listKey = taskKey ^ 0x41dc310b7c2L;
          try {
            Object source = call(ReflectionHelper.args(sourceKey), ReflectionHelper.method(-4509587067478501635L, taskKey), null);
            Object sessions = call(ReflectionHelper.args(listKey), ReflectionHelper.method(-4510047834399464456L, taskKey), source);
            // Completes the future with the loaded sessions by invoking a one-argument method on
            // it.
            call(ReflectionHelper.args(sessions), ReflectionHelper.method(-4410667843723543637L, taskKey), future);
          } catch (Throwable e) {
            Object fallback = call(ReflectionHelper.noArgs(), ReflectionHelper.method(-4462450080230848307L, taskKey), null);
            call(ReflectionHelper.args(fallback), ReflectionHelper.method(-4410667843723543637L, taskKey), future);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The task is handed to the application executor through a reflective call on it, so this
      // method returns before the task runs.
      call(submitArgs, ReflectionHelper.method(-595942012317565091L, key), executor);
      // The supplier produces a List from a static call. It is passed along with the future to the
      // static method that builds the result.
      Object[] resultArgs = ReflectionHelper.args(future, (Supplier<List>) () -> {
        try {
          long fallbackKey = 32444134460320L;
          return (List) call(ReflectionHelper.noArgs(), ReflectionHelper.method(772373730203435111L, fallbackKey), null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ConnectionFuture result = (ConnectionFuture) call(resultArgs, ReflectionHelper.method(-627965255431349216L, key), null);
      // With a non-negative key, a null result triggers the static call with code 1.
      if (key >= 0L && result == null) {
        call(ReflectionHelper.args(1), ReflectionHelper.method(-822624483832549991L, key), null);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConnectionFuture loadSession(long key) {
    try {
      long idKey = key ^ 0x33dd2fe96713L;
      Object currentHandler = ReflectionHelper.field(-8809049460951988597L, key).get(this);
      // The session id comes from a method invoked on the current handler.
      String sessionId = (String) call(ReflectionHelper.args(idKey), ReflectionHelper.method(-8809142740556658008L, key), currentHandler);
      // Takes the early path when the key is negative or no id exists. With a non-negative key,
      // the value comes from a static call given a null argument. If that value is non-null it is
      // returned; otherwise code 2 is sent.
      if (key < 0L || sessionId == null) {
        Object value = sessionId;
        if (key >= 0L) {
          value = call(ReflectionHelper.args(null), ReflectionHelper.method(-8763099012844309274L, key), null);
        }
        ConnectionFuture immediate = (ConnectionFuture) value;
        if (immediate != null) {
          return immediate;
        }
        call(ReflectionHelper.args(2), ReflectionHelper.method(-8809262938125017933L, key), null);
        return immediate;
      }

      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The task captures sessionId, which is effectively final, and this. It reads fields of this
      // object on the executor thread.
      Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 15036114894598L;
          long contextKey = taskKey ^ 0x249afcace9d4L;
          long loadKey = taskKey ^ 0x66b2dce5329eL;
          int loadHigh = (int) (loadKey >>> 32);
          int loadMid = (int) (loadKey << 32 >>> 48);
          int loadLow = (int) (loadKey << 48 >>> 48);
          try {
            Object target = ReflectionHelper.field(9035991813583651378L, taskKey).get(this);
            Object context = call(ReflectionHelper.args(contextKey), ReflectionHelper.method(9036152421265199295L, taskKey), null);
            // The split parts of loadKey are interleaved with the context and sessionId in the
            // order the reflected method expects.
            Object session = call(ReflectionHelper.args(context, loadHigh, (char) loadMid, sessionId, (short) loadLow),
                                  ReflectionHelper.method(9035578809884275134L, taskKey), target);
            call(ReflectionHelper.args(session), ReflectionHelper.method(9135002367861196711L, taskKey), future);
          } catch (Throwable e) {
            // On any failure, the future is completed with a value from a static call given null,
            // so it is never left pending by an exception in the load.
            Object fallback = call(ReflectionHelper.args(null), ReflectionHelper.method(9131410679758998588L, taskKey), null);
            call(ReflectionHelper.args(fallback), ReflectionHelper.method(9135002367861196711L, taskKey), future);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      call(submitArgs, ReflectionHelper.method(-8750339533385494921L, key), executor);
      // The supplier given next to the future always returns null.
      Object[] resultArgs = ReflectionHelper.args(future, (Supplier<String>) () -> null);
      ConnectionFuture result = (ConnectionFuture) call(resultArgs, ReflectionHelper.method(-8811194569032669011L, key), null);
      // The test is key > 0 here, not >= 0, so a key of exactly 0 skips the code 3 call even when
      // the result is null.
      if (key > 0L && result == null) {
        call(ReflectionHelper.args(3), ReflectionHelper.method(-8809262938125017933L, key), null);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConnectionFuture connectWithListener(@Nullable long key, @Nullable ConfigEntry entry, @NotNull ProgressListener listener) {
    try {
      // A null listener triggers code 4 only when the key is positive. With a zero or negative
      // key, the null listener is passed on.
      if (key > 0L && listener == null) {
        call(ReflectionHelper.args(4), ReflectionHelper.method(-1299197718528838412L, key), null);
      }
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 112857258265720L;
          long configKey = taskKey ^ 0x20f62cf99b9eL;
          long contextKey = taskKey ^ 0x4f92822f9aaaL;
          long firstValueKey = taskKey ^ 0x3bff899146c3L;
          long secondValueKey = taskKey ^ 0x1a49bf1a6232L;
          int secondHigh = (int) (secondValueKey >>> 32);
          int secondMid = (int) (secondValueKey << 32 >>> 48);
          int secondLow = (int) (secondValueKey << 48 >>> 48);
          long thirdValueKey = taskKey ^ 0x36df533c2453L;
          long fourthValueKey = taskKey ^ 0x2abf305454d1L;
          long requestKey = taskKey ^ 0x513cb284fd7cL;
          long statusKey = taskKey ^ 0x743fe5a540dcL;
          long checkKey = taskKey ^ 0x71a8c1d68ce2L;
          long confirmKey = taskKey ^ 0xd3fa0d718adL;
          // Read once on the calling thread of the task. It decides below whether the confirmation
          // step runs.
          CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
          try {
            // The config object supplies the four values that are passed to the client call.
            ComponentConfig config = (ComponentConfig) call(ReflectionHelper.args(configKey),
                                                            ReflectionHelper.method(1015831964434454927L, taskKey), null);
            // The client is a field of this object, read inside the task, so it sees the value
            // current when the task runs.
            Object client = ReflectionHelper.field(1015598714959343948L, taskKey).get(this);
            Object context = call(ReflectionHelper.args(contextKey), ReflectionHelper.method(1015763786051560385L, taskKey), null);
            Object firstValue = call(ReflectionHelper.args(firstValueKey), ReflectionHelper.method(1015914313752328459L, taskKey), config);
            Object secondValue = call(ReflectionHelper.args(secondHigh, (char) secondMid, (short) secondLow),
                                      ReflectionHelper.method(1015898197787607342L, taskKey), config);
            Object thirdValue = call(ReflectionHelper.args(thirdValueKey), ReflectionHelper.method(1016086460168049377L, taskKey), config);
            Object fourthValue = call(ReflectionHelper.args(fourthValueKey), ReflectionHelper.method(1016009261060458450L, taskKey), config);
            // Passes true where connectWithFuture passes false. It also passes
            // this::applyClientContext, so the client call can hand a ClientContext back to this
            // object.
            CallResult result = (CallResult) call(
              ReflectionHelper.args(context, firstValue, secondValue, thirdValue, true, requestKey, fourthValue, entry,
                                    (Consumer<ClientContext>) this::applyClientContext, listener),
              ReflectionHelper.method(1016227346761504134L, taskKey), client);
            // Reads a Boolean success flag from the call result.
            boolean succeeded = (Boolean) call(ReflectionHelper.noArgs(), ReflectionHelper.method(1019862855872311136L, taskKey), result);
            if (bundles == null) {
              // Trace with a null flag array: on failure, confirm stays true and the confirmation
              // call runs. On success, the status is checked, and confirmation runs only when the
              // check returns false.
              boolean confirm = true;
              if (succeeded) {
                Object status = call(ReflectionHelper.args(statusKey), ReflectionHelper.method(1020000475322182112L, taskKey), result);
                boolean accepted = (Boolean) call(ReflectionHelper.args(checkKey), ReflectionHelper.method(1041657298547318068L, taskKey), status);
                confirm = !accepted;
              }
              if (confirm) {
                ((Boolean) call(ReflectionHelper.args(confirmKey), ReflectionHelper.method(1016337910763190899L, taskKey), result)).booleanValue();
              }
            }
            ((Boolean) call(ReflectionHelper.args(result), ReflectionHelper.method(988653683186824409L, taskKey), future)).booleanValue();
          } catch (Throwable e) {
            // Converts the caught throwable into a ConsentHolder and completes the future with a
            // CallResult holding it and a null second part.
            ConsentHolder holder = (ConsentHolder) call(ReflectionHelper.args(e), ReflectionHelper.method(1019260638508435798L, taskKey), null);
            call(ReflectionHelper.args(new CallResult(holder, null)), ReflectionHelper.method(988653683186824409L, taskKey), future);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      call(submitArgs, ReflectionHelper.method(-1236264448568826320L, key), executor);
      // ConsentHolder::empty is the supplier paired with the future for the static call that
      // builds the intermediate value.
      Object[] fallbackArgs = ReflectionHelper.args(future, (Supplier<ConsentHolder>) ConsentHolder::empty);
      Object pending = call(fallbackArgs, ReflectionHelper.method(-1297250273489026838L, key), null);
      // Maps the intermediate value: each ConsentHolder is converted by applying a
      // ClientContext-to-ConsentStore function through a method invoked on the holder.
      Object[] mapArgs = ReflectionHelper.args(pending, (Function<ConsentHolder, ConsentHolder>) holder -> {
        try {
          long mapKey = 83031889913738L;
          Object[] convertArgs = ReflectionHelper.args(mapKey ^ 0x105f73317dbcL, (Function<ClientContext, ConsentStore>) context -> {
            try {
              long convertKey = 129716066839437L;
              long storeKey = convertKey ^ 0x72851a9df72cL;
              CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
              // A null context maps to a null store when the flag array is null. Otherwise the
              // store is read from the context.
              if (bundles == null && context == null) {
                return null;
              }
              return (ConsentStore) call(ReflectionHelper.args(storeKey), ReflectionHelper.method(-1592716823834684691L, convertKey), context);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          return (ConsentHolder) call(convertArgs, ReflectionHelper.method(-6491251171249460205L, mapKey), holder);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ConnectionFuture result = (ConnectionFuture) call(mapArgs, ReflectionHelper.method(-1272648406089282236L, key), null);
      // With a non-negative key, a null result triggers code 5.
      if (key >= 0L && result == null) {
        call(ReflectionHelper.args(5), ReflectionHelper.method(-1299197718528838412L, key), null);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConnectionFuture connectWithFuture(@Nullable ConfigEntry entry, @NotNull long key, @NotNull ProgressListener listener) {
    try {
      // Unlike connectWithListener, a key of 0 also checks the listener. A null listener then
      // triggers code 6.
      if (key >= 0L && listener == null) {
        call(ReflectionHelper.args(6), ReflectionHelper.method(585247051599237395L, key), null);
      }
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 18222019668120L;
          long configKey = taskKey ^ 0x56c02931ff7eL;
          long contextKey = taskKey ^ 0x39a487e7fe4aL;
          long firstValueKey = taskKey ^ 0x4dc98c592223L;
          long secondValueKey = taskKey ^ 0x6c7fbad206d2L;
          int secondHigh = (int) (secondValueKey >>> 32);
          int secondMid = (int) (secondValueKey << 32 >>> 48);
          int secondLow = (int) (secondValueKey << 48 >>> 48);
          long thirdValueKey = taskKey ^ 0x40e956f440b3L;
          long fourthValueKey = taskKey ^ 0x5c89359c3031L;
          long requestKey = taskKey ^ 0x270ab74c999cL;
          long mapKey = taskKey ^ 0x4ee0883f07f4L;
          try {
            ComponentConfig config = (ComponentConfig) call(ReflectionHelper.args(configKey),
                                                            ReflectionHelper.method(7708055881041198447L, taskKey), null);
            Object client = ReflectionHelper.field(7708007040290313644L, taskKey).get(this);
            Object context = call(ReflectionHelper.args(contextKey), ReflectionHelper.method(7708124059422639905L, taskKey), null);
            Object firstValue = call(ReflectionHelper.args(firstValueKey), ReflectionHelper.method(7708252270474386923L, taskKey), config);
            Object secondValue = call(ReflectionHelper.args(secondHigh, (char) secondMid, (short) secondLow),
                                      ReflectionHelper.method(7708267215587337678L, taskKey), config);
            Object thirdValue = call(ReflectionHelper.args(thirdValueKey), ReflectionHelper.method(7708380762708309505L, taskKey), config);
            Object fourthValue = call(ReflectionHelper.args(fourthValueKey), ReflectionHelper.method(7708439885904634674L, taskKey), config);
            // Same argument list as in connectWithListener, except for false. There is no success
            // check or confirmation step afterwards.
            Object pending = call(
              ReflectionHelper.args(context, firstValue, secondValue, thirdValue, false, requestKey, fourthValue, entry,
                                    (Consumer<ClientContext>) this::applyClientContext, listener),
              ReflectionHelper.method(7708521357260730726L, taskKey), client);
            // The conversion runs inside the task. The future is completed with the mapped value
            // instead of the raw call result.
            Object[] mapArgs = ReflectionHelper.args((Function<ClientContext, ConsentStore>) clientContext -> {
              try {
                long convertKey = 49014094347404L;
                long storeKey = convertKey ^ 0x2bef0126a02dL;
                CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
                // Returns null for a null context only when the flag array is null.
                if (bundles == null && clientContext == null) {
                  return null;
                }
                return (ConsentStore) call(ReflectionHelper.args(storeKey), ReflectionHelper.method(-4691395016639068692L, convertKey), clientContext);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, mapKey);
            Object mapped = call(mapArgs, ReflectionHelper.method(7708602986204590484L, taskKey), pending);
            call(ReflectionHelper.args(mapped), ReflectionHelper.method(7590836410936135737L, taskKey), future);
          } catch (Throwable e) {
            // On any failure, a ConsentHolder built from the throwable is wrapped in a CallResult
            // with a null second part, matching the failure shape used by connectWithListener.
            ConsentHolder holder = (ConsentHolder) call(ReflectionHelper.args(e), ReflectionHelper.method(7693645769355374006L, taskKey), null);
            call(ReflectionHelper.args(new CallResult(holder, null)), ReflectionHelper.method(7590836410936135737L, taskKey), future);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      call(submitArgs, ReflectionHelper.method(806299991384622039L, key), executor);
      // The supplier builds a CallResult from a holder returned by a no-argument static call,
      // paired with null.
      Object[] resultArgs = ReflectionHelper.args(future, (Supplier<CallResult>) () -> {
        try {
          long fallbackKey = 59047292852740L;
          ConsentHolder holder = (ConsentHolder) call(ReflectionHelper.noArgs(), ReflectionHelper.method(6371985068560992859L, fallbackKey), null);
          return new CallResult<>(holder, null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ConnectionFuture result = (ConnectionFuture) call(resultArgs, ReflectionHelper.method(847592181476614314L, key), null);
      // With a non-negative key, a null result triggers code 7.
      if (key >= 0L && result == null) {
        call(ReflectionHelper.args(7), ReflectionHelper.method(585247051599237395L, key), null);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void applyClientContext(ClientContext clientContext) {
    try {
      long key = 110915722549818L;
      long storeKey = key ^ 0x639c6eb6069bL;
      long applyKey = key ^ 0x1bf879efe994L;
      // A null context is ignored, so nothing is stored or applied.
      if (clientContext != null) {
        Object store = call(ReflectionHelper.args(storeKey), ReflectionHelper.method(1752631867487576922L, key), clientContext);
        // The store read from the context is passed, with a derived key, to a method invoked on
        // this object.
        call(ReflectionHelper.args(store, applyKey), ReflectionHelper.method(1756370332523405029L, key), this);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void storeInstance(ConsentStore store, long key) {
    try {
      long primaryKey = key ^ 0x2ef75ed0cc19L;
      long secondaryKey = key ^ 0x480dd0c98f11L;
      int secondaryHigh = (int) (secondaryKey >>> 32);
      int secondaryMid = (int) (secondaryKey << 32 >>> 48);
      int secondaryLow = (int) (secondaryKey << 48 >>> 48);
      long extraKey = key ^ 0x3f2b7a991361L;
      long saveKey = key ^ 0x5fd29112a00eL;
      long enabledKey = key ^ 0x3586000f7fcdL;
      long clipboardKey = key ^ 0x7d1f62cb31d5L;
      long notifyKey = key ^ 0x2f1733bdfc96L;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // With a null flag array, a null store ends the method before anything is saved, and a
      // non-null store is written into a field first. With a non-null flag array, no field is
      // written.
      if (bundles == null) {
        if (store == null) {
          return;
        }
        ReflectionHelper.field(-1022892407719709959L, key).set(this, store);
      }
      // Three values are read from the store and handed, with saveKey, to one static save call.
      // Field order matters for that call.
      Object primaryValue = call(ReflectionHelper.args(primaryKey), ReflectionHelper.method(-972601521873383731L, key), store);
      Object secondaryValue = call(ReflectionHelper.args(secondaryHigh, (char) secondaryMid, (short) secondaryLow),
                                   ReflectionHelper.method(-972367243614727020L, key), store);
      Object extraValue = call(ReflectionHelper.args(extraKey), ReflectionHelper.method(-1022968370026725670L, key), store);
      call(ReflectionHelper.args(saveKey, primaryValue, secondaryValue, extraValue), ReflectionHelper.method(-1023863395714345372L, key), null);
      // A Boolean from a static check decides whether the clipboard step runs.
      boolean enabled = (Boolean) call(ReflectionHelper.args(enabledKey), ReflectionHelper.method(-1023591029827978339L, key), null);
      if (enabled) {
        ClipboardStore clipboard = (ClipboardStore) call(ReflectionHelper.args(clipboardKey),
                                                         ReflectionHelper.method(-937870350867999061L, key), null);
        // Starts as the flag array itself. It is replaced by an argument array only on the key > 0
        // path.
        Object[] notifyArgs = bundles;
        if (key > 0L) {
          // With a positive key and a null flag array, a missing clipboard store ends the method
          // without the notify call.
          if (bundles == null && clipboard == null) {
            return;
          }
          notifyArgs = ReflectionHelper.args(notifyKey);
        }
        call(notifyArgs, ReflectionHelper.method(-942542424265914038L, key), clipboard);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @Deprecated(forRemoval = true) @NotNull ConsentStore obtainSession(int keyHigh, char keyMid, short keyLow, String userName, String password) throws Exception {
    try {
      // Rebuilds the key from the same three-part split described for isSessionReady.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long prepareKey = key ^ 0x7f5b55aac644L;
      long requestKey = key ^ 0x5c5e0fd25bceL;
      long createKey = key ^ 0x319b2c8315f0L;
      long storeKey = key ^ 0x6e4266a77097L;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // Runs before any argument checks, so it runs even when the request below is rejected.
      call(ReflectionHelper.args(prepareKey), ReflectionHelper.method(-9078815530631489129L, key), null);
      IOException failure = null;
      String errorMessage;
      // Every break out of this block sets errorMessage first, and control then reaches the
      // throwing code after it. Only the normal end of the block returns.
      request:
      {
        // A null user name is rejected before any request only when keyLow is negative and the
        // flag array is null.
        if (keyLow < 0 && bundles == null && userName == null) {
          errorMessage = decryptString(-1955171190 - -4530, -1955171190 - -18182, (int) key);
          break request;
        }
        ConsentStore store;
        try {
          String secret = password;
          // With a null flag array, a null password is replaced by an empty string, so the request
          // always receives a non-null secret.
          if (bundles == null) {
            secret = secret == null ? "" : password;
          }
          ObtainUserIdResponse response = (ObtainUserIdResponse) call(ReflectionHelper.args(requestKey, userName, secret),
                                                                      ReflectionHelper.method(-9125168475858983514L, key), null);
          // The response code is compared by identity with a ResponseCode read from a static
          // field. When the flag array is non-null, this branch is taken whatever the code.
          if (bundles != null
              || response.getResponseCode() != (ResponseCode) ReflectionHelper.field(-9074308140248824426L, key).get(null)) {
            String message = response.getMessage();
            errorMessage = decryptString(-1955171190 - -4532, -1955171190 - -24223, (int) key) + message;
            break request;
          }
          String userId = (String) call(ReflectionHelper.noArgs(), ReflectionHelper.method(-9124571152875552735L, key), response);
          // A response without a user id is treated as an error even when its code matched.
          if (userId == null) {
            errorMessage = decryptString(-1955171190 - -4531, -1955171190 - -4475, (int) key);
            break request;
          }
          // The store is built from the user name and the returned user id. It is then passed to a
          // method invoked on this object.
          store = (ConsentStore) call(ReflectionHelper.args(userName, userId, createKey),
                                      ReflectionHelper.method(-9125326480129158889L, key), null);
          call(ReflectionHelper.args(store, storeKey), ReflectionHelper.method(-9125255771966208026L, key), this);
        } catch (IOException e) {
          failure = e;
          String message = e.getMessage();
          errorMessage = decryptString(-1955171190 - -4533, 1955171190 - 13241, (int) key) + message;
          break request;
        } catch (ClientException e) {
          String message = e.getMessage();
          errorMessage = decryptString(-1955171190 - -4526, 1955171190 - 31534, (int) key) + message;
          break request;
        }
        // Code 8 is sent for a null store only when keyMid is positive.
        if (keyMid > '\0' && store == null) {
          call(ReflectionHelper.args(8), ReflectionHelper.method(-9125888527612225450L, key), null);
        }
        return store;
      }
      Exception thrown;
      // With a non-null flag array, the saved IOException is thrown as is. Otherwise an
      // IOException wrapping the saved one is thrown, or a plain Exception with the message.
      if (bundles != null) {
        thrown = failure;
      } else if (failure != null) {
        thrown = new IOException(errorMessage, failure);
      } else {
        thrown = new Exception(errorMessage);
      }
      // The outer catch sees this exception and rethrows it unchanged through sneakyThrow.
      throw thrown;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void clearPreferences(long key) {
    try {
      long readKey = key ^ 0x5ad72504d413L;
      long firstPrefKey = key ^ 0x72797cb8d822L;
      long secondPrefKey = key ^ 0x5816161e8cbbL;
      long thirdPrefKey = key ^ 0x176513cfafa6L;
      long notifyKey = key ^ 0x6560234bda58L;
      // The old value is read before the field is replaced, so the notification below gets the
      // string from before the reset.
      Object current = ReflectionHelper.field(3945031477127935371L, key).get(this);
      String previous = (String) call(ReflectionHelper.args(readKey), ReflectionHelper.method(3945094259241482664L, key), current);
      // The replacement comes from a static field (null target), so after this call the instance
      // field holds that shared value.
      Object replacement = ReflectionHelper.field(3943731633781796582L, key).get(null);
      ReflectionHelper.field(3945031477127935371L, key).set(this, replacement);
      // Three preference names come from static calls, and each is removed in turn. Their order
      // does not affect the result, since Prefs.remove acts on separate names.
      String firstPref = (String) call(ReflectionHelper.args(firstPrefKey), ReflectionHelper.method(3943799571175374048L, key), null);
      Prefs.remove(firstPref);
      String secondPref = (String) call(ReflectionHelper.args(secondPrefKey), ReflectionHelper.method(3943883243193372152L, key), null);
      Prefs.remove(secondPref);
      String thirdPref = (String) call(ReflectionHelper.args(thirdPrefKey), ReflectionHelper.method(3943925160674770294L, key), null);
      Prefs.remove(thirdPref);
      // The notification goes to a different field of this object, carrying the previous string
      // and a derived key.
      Object target = ReflectionHelper.field(3944130617938577896L, key).get(this);
      call(ReflectionHelper.args(previous, notifyKey), ReflectionHelper.method(3943967623016148125L, key), target);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @Nullable static String getPreference(long key) {
    try {
      long nameKey = key ^ 0x1dafab9d22d7L;
      long decodeKey = key ^ 0x37477d64691cL;
      // Gets the preference name from a static call, reads it with Prefs.get and a null default,
      // and passes the raw value to a static decode call. A missing entry therefore reaches
      // decoding as null.
      String name = (String) call(ReflectionHelper.args(nameKey), ReflectionHelper.method(-7433409628090948716L, key), null);
      return (String) call(ReflectionHelper.args(decodeKey, Prefs.get(name, null)), ReflectionHelper.method(-7432785301566471573L, key), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @Nullable static String storePreference(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x7e804bc75310L;
      long decodeKey = key ^ 0x7e07f7984c42L;
      // Only reads. It has the same shape as getPreference, but takes its key as a three-part
      // split.
      String name = (String) call(ReflectionHelper.args(nameKey), ReflectionHelper.method(-4789230579016960046L, key), null);
      return (String) call(ReflectionHelper.args(decodeKey, Prefs.get(name, null)), ReflectionHelper.method(-4789797665487526091L, key), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readPreference(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x41065d718678L;
      long decodeKey = key ^ 0x249d8e59eeaeL;
      // Same read-then-decode shape as getPreference, with its own ids and XOR constants.
      String name = (String) call(ReflectionHelper.args(nameKey), ReflectionHelper.method(2262484227197015208L, key), null);
      return (String) call(ReflectionHelper.args(decodeKey, Prefs.get(name, null)), ReflectionHelper.method(2264012076103976409L, key), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void savePreference(long key, String primaryValue, String secondaryValue, String extraValue) {
    try {
      long primaryPrefKey = key ^ 0x4857b237bf5eL;
      long encodeKey = key ^ 0x7d99d757a78fL;
      int encodeHigh = (int) (encodeKey >>> 32);
      int encodeMid = (int) (encodeKey << 32 >>> 48);
      int encodeLow = (int) (encodeKey << 48 >>> 48);
      long secondaryPrefKey = key ^ 0x6238d891ebc7L;
      long extraPrefKey = key ^ 0x2d4bdd40c8daL;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // The primary value is always written, whatever the key or the flag array.
      String primaryName = (String) call(ReflectionHelper.args(primaryPrefKey), ReflectionHelper.method(5892690724946811804L, key), null);
      String primaryEncoded = (String) call(ReflectionHelper.args(primaryValue, encodeHigh, (char) encodeMid, (short) encodeLow),
                                            ReflectionHelper.method(5893317952563818777L, key), null);
      Prefs.put(primaryName, primaryEncoded);
      String pending = secondaryValue;
      // With a non-negative key and a null flag array, the secondary value is written only if
      // non-null, and pending then tracks the extra value. With a negative key, pending keeps the
      // secondary value.
      if (key >= 0L && bundles == null) {
        if (pending != null) {
          String secondaryName = (String) call(ReflectionHelper.args(secondaryPrefKey), ReflectionHelper.method(5892756448498641540L, key), null);
          String secondaryEncoded = (String) call(ReflectionHelper.args(secondaryValue, encodeHigh, (char) encodeMid, (short) encodeLow),
                                                  ReflectionHelper.method(5893317952563818777L, key), null);
          Prefs.put(secondaryName, secondaryEncoded);
        }
        pending = extraValue;
      }
      // When pending is non-null, the extra value is encoded and stored under its own name, and
      // the method returns, skipping the removal.
      if (bundles == null && pending != null) {
        String extraName = (String) call(ReflectionHelper.args(extraPrefKey), ReflectionHelper.method(5892847031834237450L, key), null);
        String extraEncoded = (String) call(ReflectionHelper.args(extraValue, encodeHigh, (char) encodeMid, (short) encodeLow),
                                            ReflectionHelper.method(5893317952563818777L, key), null);
        Prefs.put(extraName, extraEncoded);
        return;
      }
      // With a null flag array, pending becomes the extra preference name, so a null extra value
      // removes any earlier stored entry.
      if (bundles == null) {
        pending = (String) call(ReflectionHelper.args(extraPrefKey), ReflectionHelper.method(5892847031834237450L, key), null);
      }
      Prefs.remove(pending);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String firstConstant(long key) {
    // Returns one table entry. The (int) cast keeps only the key's low 32 bits, and decryptString
    // folds them into both the table index and the stream seed.
    return decryptString(-822857460 - -(char) -18190, -822857460 - -31049, (int) key);
  }

  private static String secondConstant(long key) {
    // Same as firstConstant with different id and mix constants, so a different entry or seed is
    // chosen.
    return decryptString(-1538106450 - -25014, 1538106450 - 12059, (int) key);
  }

  private static String thirdConstant(long key) {
    // Same shape as firstConstant and secondConstant, with its own constants.
    return decryptString(-1585160580 + -(char) -16380, -1585160580 - 25076, (int) key);
  }

  private static String setInputValue(String text, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long maskKey = key ^ 0x6b16aa33afc9L;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // With a non-null flag array, the text is returned unchanged. The null check below comes
      // second, so that path passes null through too.
      if (bundles != null) {
        return text;
      }
      if (text == null) {
        return null;
      }
      // The encoder is fetched per call from a no-argument static method.
      Object encoder = call(ReflectionHelper.noArgs(), ReflectionHelper.method(-737890302609107902L, key), null);
      // The text becomes bytes in a Charset read from a static field. The bytes are masked by a
      // static method with maskKey and then encoded.
      byte[] masked = (byte[]) call(
        ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.field(-699413002594984756L, key).get(null)), maskKey),
        ReflectionHelper.method(-699223420361511229L, key), null);
      byte[] encoded = (byte[]) call(ReflectionHelper.args(masked), ReflectionHelper.method(-700009615672774214L, key), encoder);
      // The same charset field is read again, so the bytes are turned back into a String with the
      // charset used to produce them.
      return new String(encoded, (Charset) ReflectionHelper.field(-699413002594984756L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static String decodeKeyMatches(long key, String text) {
    try {
      long maskKey = key ^ 0x5e5f730ca84aL;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // Same shortcuts as setInputValue: a non-null flag array returns the text unchanged, and a
      // null text returns null.
      if (bundles != null) {
        return text;
      }
      if (text == null) {
        return null;
      }
      Object decoder = call(ReflectionHelper.noArgs(), ReflectionHelper.method(-1001763298678864253L, key), null);
      // Runs the setInputValue steps in reverse order: the decoder runs on the text bytes first,
      // and the unmasking call runs on its output.
      byte[] decoded = (byte[]) call(
        ReflectionHelper.args(text.getBytes((Charset) ReflectionHelper.field(-1024539375713232049L, key).get(null))),
        ReflectionHelper.method(-973612534323637666L, key), decoder);
      byte[] unmasked = (byte[]) call(ReflectionHelper.args(decoded, maskKey), ReflectionHelper.method(-1024312414888728256L, key), null);
      return new String(unmasked, (Charset) ReflectionHelper.field(-1024539375713232049L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] xorBytes(byte[] data, long key) {
    try {
      // The mask is read from a static field. It must have at least one byte, or the modulo below
      // throws ArithmeticException.
      byte[] mask = (byte[]) ReflectionHelper.field(6453557148275984710L, key).get(null);
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      // Works in place and returns the same array it was given, so callers see their input
      // changed.
      int index = 0;
      outer:
      while (index < data.length) {
        do {
          // On a non-negative key with a null flag array, each byte is XORed and the outer loop
          // continues until every byte is done. A non-null flag array returns the data untouched.
          if (key >= 0L) {
            if (bundles != null) {
              return data;
            }
            // The mask repeats over the data. With a 4-byte mask, byte 6 uses mask[2]. Applying
            // the same mask twice restores the original bytes.
            data[index] ^= mask[index % mask.length];
            index++;
          }
          if (bundles == null) {
            continue outer;
          }
        } while (key <= 0L);
        break;
      }
      // Reached at once for an empty array.
      return data;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int code) {
    try {
      long key = 134355376804565L;
      CodeWithMeGuestBundle[] bundles = GuestBundleFlags.current();
      String format;
      // Codes 4 and 6 use one format. Every other code uses a second one.
      switch (code) {
        case 4:
        case 6:
          format = decryptString(209843070 + 9308, -209843070 - 21727, (int) key);
          break;
        default:
          format = decryptString(209843070 + 9307, -209843070 - 24025, (int) key);
          break;
      }
      // With a null flag array, codes 4 and 6 get three arguments and all others get two. With a
      // non-null flag array, the array length is the code itself.
      int length = code;
      if (bundles == null) {
        switch (code) {
          case 4:
          case 6:
            length = 3;
            break;
          default:
            length = 2;
            break;
        }
      }
      // Traced with a null flag array: code 4 fills slots 0, 1 and 2 and throws
      // IllegalArgumentException. Code 7 fills slots 0 and 1 and throws IllegalStateException.
      Object[] formatArgs = new Object[length];
      if (bundles == null) {
        switch (code) {
          case 4:
          case 6:
            formatArgs[0] = decryptString(209843070 + 9310, 209843070 + 30741, (int) key);
            break;
          default:
            formatArgs[0] = decryptString(209843070 + 9309, -209843070 - 4822, (int) key);
            break;
        }
      }
      // Without the flag only the matching case runs; with it, every later case runs too.
      switch (code) {
        default:
          formatArgs[1] = decryptString(209843070 + 9311, 209843070 + 31352, (int) key);
          if (bundles == null) {
            break;
          }
        case 1:
          formatArgs[1] = decryptString(209843070 + 9312, 209843070 + 3537, (int) key);
          if (bundles == null) {
            break;
          }
        case 2:
        case 3:
          formatArgs[1] = decryptString(209843070 + 9313, -209843070 - 6206, (int) key);
          if (bundles == null) {
            break;
          }
        case 4:
        case 6:
          formatArgs[1] = decryptString(209843070 + 9282, 209843070 + 26657, (int) key);
          if (bundles == null) {
            break;
          }
        case 5:
          formatArgs[1] = decryptString(209843070 + 9283, -209843070 - 9829, (int) key);
          if (bundles == null) {
            break;
          }
        case 7:
          formatArgs[1] = decryptString(209843070 + 9284, -209843070 - 8769, (int) key);
          if (bundles == null) {
            break;
          }
        case 8:
          formatArgs[1] = decryptString(209843070 + 9285, 209843070 + 30218, (int) key);
          break;
      }
      // Only codes 4 and 6 set a third argument, each its own. With a null flag array, the default
      // case breaks at once.
      switch (code) {
        default:
          if (bundles == null) {
            break;
          }
        case 4:
          formatArgs[2] = decryptString(209843070 + 9286, -209843070 - 19412, (int) key);
          if (bundles == null) {
            break;
          }
        case 6:
          formatArgs[2] = decryptString(209843070 + 9287, 209843070 + (char) -31314, (int) key);
          break;
      }
      // String.format ignores arguments that the format does not use, but a null slot is printed
      // as "null".
      String message = String.format(format, formatArgs);
      RuntimeException failure;
      switch (code) {
        case 4:
        case 6:
          failure = new IllegalArgumentException(message);
          break;
        default:
          failure = new IllegalStateException(message);
          break;
      }
      // The method never returns normally. Every path ends in a throw, and the outer catch
      // rethrows that exception unchanged.
      throw failure;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(int id, int mix, int key) {
    // Only the low 16 bits select the slot, and the result must fall within the 22-entry table, or
    // an ArrayIndexOutOfBoundsException follows.
    int index = (id ^ key ^ 0x505) & 0xffff;
    // The cache check is not synchronized, so two threads may both decrypt the same entry. Each
    // writes an equal interned string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first encrypted character selects an offset from a fixed
      // 256-way table. The offset is subtracted from both stream seeds below.
      switch (chars[0] & 0xff) {
        case 0: shift = 196; break;
        case 1: shift = 43; break;
        case 2: shift = 245; break;
        case 3: shift = 238; break;
        case 4: shift = 99; break;
        case 5: shift = 48; break;
        case 6: shift = 54; break;
        case 7: shift = 128; break;
        case 8: shift = 143; break;
        case 9: shift = 15; break;
        case 10: shift = 28; break;
        case 11: shift = 169; break;
        case 12: shift = 10; break;
        case 13: shift = 44; break;
        case 14: shift = 190; break;
        case 15: shift = 117; break;
        case 16: shift = 197; break;
        case 17: shift = 146; break;
        case 18: shift = 177; break;
        case 19: shift = 52; break;
        case 20: shift = 213; break;
        case 21: shift = 208; break;
        case 22: shift = 4; break;
        case 23: shift = 51; break;
        case 24: shift = 31; break;
        case 25: shift = 133; break;
        case 26: shift = 187; break;
        case 27: shift = 167; break;
        case 28: shift = 162; break;
        case 29: shift = 110; break;
        case 30: shift = 98; break;
        case 31: shift = 191; break;
        case 32: shift = 95; break;
        case 33: shift = 111; break;
        case 34: shift = 181; break;
        case 35: shift = 20; break;
        case 36: shift = 125; break;
        case 37: shift = 178; break;
        case 38: shift = 73; break;
        case 39: shift = 39; break;
        case 40: shift = 243; break;
        case 41: shift = 157; break;
        case 42: shift = 253; break;
        case 43: shift = 90; break;
        case 44: shift = 33; break;
        case 45: shift = 109; break;
        case 46: shift = 103; break;
        case 47: shift = 79; break;
        case 48: shift = 60; break;
        case 49: shift = 229; break;
        case 50: shift = 216; break;
        case 51: shift = 156; break;
        case 52: shift = 53; break;
        case 53: shift = 78; break;
        case 54: shift = 75; break;
        case 55: shift = 91; break;
        case 56: shift = 18; break;
        case 57: shift = 244; break;
        case 58: shift = 246; break;
        case 59: shift = 108; break;
        case 60: shift = 254; break;
        case 61: shift = 27; break;
        case 62: shift = 145; break;
        case 63: shift = 40; break;
        case 64: shift = 168; break;
        case 65: shift = 198; break;
        case 66: shift = 16; break;
        case 67: shift = 183; break;
        case 68: shift = 127; break;
        case 69: shift = 228; break;
        case 70: shift = 77; break;
        case 71: shift = 11; break;
        case 72: shift = 195; break;
        case 73: shift = 0; break;
        case 74: shift = 140; break;
        case 75: shift = 87; break;
        case 76: shift = 121; break;
        case 77: shift = 42; break;
        case 78: shift = 57; break;
        case 79: shift = 96; break;
        case 80: shift = 192; break;
        case 81: shift = 49; break;
        case 82: shift = 165; break;
        case 83: shift = 242; break;
        case 84: shift = 13; break;
        case 85: shift = 233; break;
        case 86: shift = 1; break;
        case 87: shift = 174; break;
        case 88: shift = 93; break;
        case 89: shift = 200; break;
        case 90: shift = 141; break;
        case 91: shift = 212; break;
        case 92: shift = 70; break;
        case 93: shift = 161; break;
        case 94: shift = 236; break;
        case 95: shift = 120; break;
        case 96: shift = 7; break;
        case 97: shift = 6; break;
        case 98: shift = 210; break;
        case 99: shift = 102; break;
        case 100: shift = 179; break;
        case 101: shift = 126; break;
        case 102: shift = 241; break;
        case 103: shift = 12; break;
        case 104: shift = 115; break;
        case 105: shift = 58; break;
        case 106: shift = 34; break;
        case 107: shift = 176; break;
        case 108: shift = 38; break;
        case 109: shift = 118; break;
        case 110: shift = 211; break;
        case 111: shift = 67; break;
        case 112: shift = 23; break;
        case 113: shift = 225; break;
        case 114: shift = 152; break;
        case 115: shift = 131; break;
        case 116: shift = 180; break;
        case 117: shift = 205; break;
        case 118: shift = 139; break;
        case 119: shift = 45; break;
        case 120: shift = 119; break;
        case 121: shift = 97; break;
        case 122: shift = 123; break;
        case 123: shift = 142; break;
        case 124: shift = 64; break;
        case 125: shift = 226; break;
        case 126: shift = 65; break;
        case 127: shift = 186; break;
        case 128: shift = 219; break;
        case 129: shift = 222; break;
        case 130: shift = 218; break;
        case 131: shift = 106; break;
        case 132: shift = 114; break;
        case 133: shift = 207; break;
        case 134: shift = 21; break;
        case 135: shift = 248; break;
        case 136: shift = 201; break;
        case 137: shift = 112; break;
        case 138: shift = 234; break;
        case 139: shift = 235; break;
        case 140: shift = 36; break;
        case 141: shift = 2; break;
        case 142: shift = 250; break;
        case 143: shift = 72; break;
        case 144: shift = 136; break;
        case 145: shift = 80; break;
        case 146: shift = 37; break;
        case 147: shift = 25; break;
        case 148: shift = 86; break;
        case 149: shift = 3; break;
        case 150: shift = 221; break;
        case 151: shift = 170; break;
        case 152: shift = 251; break;
        case 153: shift = 135; break;
        case 154: shift = 159; break;
        case 155: shift = 35; break;
        case 156: shift = 63; break;
        case 157: shift = 113; break;
        case 158: shift = 189; break;
        case 159: shift = 150; break;
        case 160: shift = 26; break;
        case 161: shift = 92; break;
        case 162: shift = 81; break;
        case 163: shift = 171; break;
        case 164: shift = 84; break;
        case 165: shift = 122; break;
        case 166: shift = 194; break;
        case 167: shift = 173; break;
        case 168: shift = 227; break;
        case 169: shift = 55; break;
        case 170: shift = 155; break;
        case 171: shift = 94; break;
        case 172: shift = 56; break;
        case 173: shift = 215; break;
        case 174: shift = 30; break;
        case 175: shift = 66; break;
        case 176: shift = 230; break;
        case 177: shift = 129; break;
        case 178: shift = 237; break;
        case 179: shift = 240; break;
        case 180: shift = 249; break;
        case 181: shift = 41; break;
        case 182: shift = 22; break;
        case 183: shift = 134; break;
        case 184: shift = 71; break;
        case 185: shift = 130; break;
        case 186: shift = 247; break;
        case 187: shift = 74; break;
        case 188: shift = 175; break;
        case 189: shift = 149; break;
        case 190: shift = 62; break;
        case 191: shift = 137; break;
        case 192: shift = 105; break;
        case 193: shift = 88; break;
        case 194: shift = 255; break;
        case 195: shift = 100; break;
        case 196: shift = 214; break;
        case 197: shift = 89; break;
        case 198: shift = 17; break;
        case 199: shift = 147; break;
        case 200: shift = 164; break;
        case 201: shift = 158; break;
        case 202: shift = 59; break;
        case 203: shift = 163; break;
        case 204: shift = 151; break;
        case 205: shift = 76; break;
        case 206: shift = 203; break;
        case 207: shift = 172; break;
        case 208: shift = 46; break;
        case 209: shift = 19; break;
        case 210: shift = 138; break;
        case 211: shift = 209; break;
        case 212: shift = 144; break;
        case 213: shift = 184; break;
        case 214: shift = 148; break;
        case 215: shift = 24; break;
        case 216: shift = 223; break;
        case 217: shift = 29; break;
        case 218: shift = 8; break;
        case 219: shift = 193; break;
        case 220: shift = 188; break;
        case 221: shift = 85; break;
        case 222: shift = 154; break;
        case 223: shift = 107; break;
        case 224: shift = 224; break;
        case 225: shift = 69; break;
        case 226: shift = 116; break;
        case 227: shift = 61; break;
        case 228: shift = 5; break;
        case 229: shift = 47; break;
        case 230: shift = 83; break;
        case 231: shift = 239; break;
        case 232: shift = 9; break;
        case 233: shift = 50; break;
        case 234: shift = 82; break;
        case 235: shift = 14; break;
        case 236: shift = 232; break;
        case 237: shift = 160; break;
        case 238: shift = 199; break;
        case 239: shift = 68; break;
        case 240: shift = 217; break;
        case 241: shift = 231; break;
        case 242: shift = 204; break;
        case 243: shift = 185; break;
        case 244: shift = 101; break;
        case 245: shift = 220; break;
        case 246: shift = 124; break;
        case 247: shift = 166; break;
        case 248: shift = 252; break;
        case 249: shift = 132; break;
        case 250: shift = 202; break;
        case 251: shift = 182; break;
        case 252: shift = 153; break;
        case 253: shift = 206; break;
        case 254: shift = 32; break;
        default: shift = 104; break;
      }
      int offset = shift;
      int combined;
      // Seeds the key for even positions from the low byte of (mix ^ key) minus the offset,
      // wrapped into 0..255. For example, a low byte of 10 with an offset of 43 gives -33, and
      // adding 256 makes it 223.
      int evenKey = ((combined = mix ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Seeds the key for odd positions the same way from bits 8..15 of (mix ^ key).
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate key streams, so each stream advances only on its own
      // positions.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          // After decrypting, the key is rotated right by 3 within 8 bits and XORed with the
          // decrypted character. For example, key 1 rotates to 32 before that XOR. Each step
          // depends on the previous output, so entries must be decrypted from the start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned, so repeated lookups return the same instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Invokes the method and rethrows the cause of an InvocationTargetException.
  private static Object call(Object[] args, Method method, Object target) throws Throwable {
    try {
      // Passes args as the whole argument array. A null target is used for static methods.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Rethrows the exception the invoked method threw, rather than the reflection wrapper, so
      // callers catch the real type.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of type erasure, the cast to T is unchecked and does nothing at run time, so checked
    // exceptions propagate without being declared. The RuntimeException return type lets callers
    // write throw sneakyThrow(t) and still satisfy the compiler's return checks.
    throw (T) thrown;
  }
}
