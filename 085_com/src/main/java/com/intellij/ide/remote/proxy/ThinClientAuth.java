/*
 * Keeps the thin client's current AccountInfo in a volatile field and moves it between that field,
 * the IDE preferences and a set of remote calls. Nearly every step resolves a Method or Field
 * through ReflectionBridge from a constant and a long key, invokes it, and unwraps
 * InvocationTargetException so the callee's own exception surfaces. rethrow then passes any
 * throwable on unchecked. Each asynchronous method creates a CompletableFuture and submits a
 * Runnable to the application executor; the Runnable hands either a result or a fallback to that
 * future, and the future plus a default Supplier then go to a static call whose result is
 * returned. The static initializer must finish first, since it fills the two tables that
 * decodeConstant reads.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.collab.AccountInfo;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.codec.ApiException;
import com.jetbrains.codec.ConfigEntry;
import com.jetbrains.codec.ConfigItem;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;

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
 * Holds the current account session of the thin client and obtains or restores a user id for it.
 *
 * <p>Fields and methods are reached through {@link ReflectionBridge} by numeric lookup keys; the
 * {@code long} key parameters are mixed into those lookups.</p>
 */
public final class ThinClientAuth {
  /**
   * Assigned UTF-8 only in the last stage of the static initializer, after both string tables have
   * been unpacked.
   */
  private static final Charset CHARSET;
  /**
   * Computed once in the static initializer from a decoded table entry, encoded with a Charset
   * read through the bridge; it never changes afterwards.
   */
  private static final byte[] KEY_BYTES;
  /**
   * Assigned directly by the constructor and never reassigned; getTransport reads a field through
   * the bridge instead of returning this one directly.
   */
  private final Connection transport;
  /**
   * volatile, so a value written on one thread is seen by later reads on other threads, for
   * example writes made from the executor tasks below.
   */
  private volatile @NotNull AccountInfo session;
  /**
   * Holds the 22 strings unpacked by the static initializer, still in encoded form; decodeConstant
   * indexes it by slot.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Per-slot cache parallel to ENCODED_STRINGS; a null entry means the slot has not been decoded
   * yet, and a filled entry is returned as is on every later call.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table and derives the static key material.
  static {
    // A throwable thrown here leaves the static initializer through rethrow; the JVM reports a
    // non-Error failure as ExceptionInInitializerError, and the class can't be used afterwards.
    try {
      // Used whole for the bridge field lookup and cut to its low 32 bits as the int key for
      // decodeConstant.
      long key = 73327374924480L;
      // count is the next free slot and is shared by both packed strings, so the entries of the
      // second string are stored after those of the first.
      String[] table = new String[22];
      int count = 0;
      String packed = "";
      int packedLength = ""
        .length();
      // The first chunk is 42 chars long ('*'). Each later chunk length is the char that directly
      // precedes that chunk in the packed string.
      char chunkLength = '*';
      // Starting at -1 makes the increment at the top of the loop land on 0. After a chunk,
      // position moves past it onto its length char, and the next increment skips that char. For
      // example, after a 42-char chunk, position becomes 42, charAt(42) gives the next length, and
      // the next chunk starts at 43.
      int position = -1;
      // The label lets the switch below either start the next chunk of the same string or end
      // unpacking entirely.
      tableLoop:
      while (true) {
        // The first packed string is unmasked with 21 and the second with 65. The mask is combined
        // with a salt that repeats every seven positions.
        int mask = 21;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        // Stage -1 selects the default case below, which switches to the second string when the
        // first runs out. Stage 0 finishes initialization.
        int stage = -1;
        while (true) {
          int currentStage = stage;
          char[] chars = chunk.toCharArray();
          int length = chars.length;
          int index = 0;
          int currentMask = mask;
          // A chunk longer than one char starts with an end check. A one-char chunk has its single
          // char transformed first; index then reaches 1, which equals the length, so the next end
          // check finishes it.
          boolean checkEnd = length > 1;
          // Alternates between checking whether index has reached the chunk length and
          // transforming one char.
          while (true) {
            if (checkEnd) {
              if (length <= index) {
                // Interning makes equal decoded entries share one String instance.
                String value = new String(chars).intern();
                switch (currentStage) {
                  case 0:
                    table[count++] = value;
                    // If chars remain, the char at the new position is the length of the next
                    // chunk.
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      break;
                    }
                    // Both arrays are published only after the second string is done.
                    // decodeConstant reads them, so this must happen before KEY_BYTES is derived
                    // two lines down.
                    ENCODED_STRINGS = table;
                    DECODED_STRINGS = new String[22];
                    CHARSET = StandardCharsets.UTF_8;
                    // The decodeConstant arguments are constant expressions; only their low 16
                    // bits, together with the key, choose the slot.
                    KEY_BYTES = decodeConstant(-601742370 - -13578, -601742370 - -6118, (int) key)
                      .getBytes((Charset) ReflectionBridge.field(8683481334712212745L, key).get(null));
                    break tableLoop;
                  default:
                    // First string: store the entry and read the next chunk length. The string's
                    // end falls through to the switch to the second string.
                    table[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(position);
                      continue tableLoop;
                    }
                    packed = "";
                    packedLength = ""
                      .length();
                    chunkLength = '\u0019';
                    position = -1;
                    break;
                }
                // Starts the first chunk of the second string here with mask 65 and stage 0, so
                // its later chunks go through case 0.
                mask = 65;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
                break;
              }
              checkEnd = false;
              continue;
            }
            int xorMask = currentMask;
            int target = index;
            while (true) {
              char original = chars[target];
              int salt;
              // The salt cycles with period 7 over the char index. For example, at index 3 with
              // mask 21, the char is XORed with 21 ^ 82 = 71. The same index under mask 65 uses 65
              // ^ 82 = 19.
              switch (index % 7) {
                case 0:
                  salt = 47;
                  break;
                case 1:
                  salt = 60;
                  break;
                case 2:
                  salt = 57;
                  break;
                case 3:
                  salt = 82;
                  break;
                case 4:
                  salt = 77;
                  break;
                case 5:
                  salt = 74;
                  break;
                default:
                  salt = 34;
                  break;
              }
              // XOR with the same value restores the input, so packing and unpacking use the same
              // per-position value.
              chars[target] = (char) (original ^ (xorMask ^ salt));
              index++;
              // Both masks used here are nonzero, so control returns to the end check after every
              // char.
              if (currentMask != 0) {
                checkEnd = true;
                break;
              }
              xorMask = currentMask;
              target = currentMask;
            }
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes a transport and a long key; the key selects the bridged members and is mixed into their
   * arguments.
   */
  public ThinClientAuth(Connection transport, long key) {
    try {
      // XOR with a constant below 2^48 changes only the low 48 bits of the key. For example, a key
      // of 0 yields the constant itself.
      long sessionKey = key ^ 0x3feb88b42a2eL;
      this.transport = transport;
      Object[] sessionArgs = ReflectionBridge.args(sessionKey);
      Method sessionFactory = ReflectionBridge.method(-6483464690678834305L, key);
      Object initial;
      try {
        // A null receiver means a static method is invoked. Its result is stored into a field of
        // this through the bridge instead of by direct assignment.
        initial = sessionFactory.invoke(null, sessionArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps anything the callee throws in InvocationTargetException. Throwing
        // the target instead gives callers the callee's original exception type, and the outer
        // catch passes it on unchanged through rethrow. Every reflective call in this class
        // follows this pattern.
        throw e.getTargetException();
      }
      ReflectionBridge.field(-6484385128466309203L, key).set(this, initial);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Static; reads no instance state. Returns a stored account when one can be found for a saved
   * string, and otherwise builds one from two separately fetched parts.
   */
  public static AccountInfo createSession(long key) {
    try {
      // Each step gets its own argument key, derived from the caller's key by XOR with a different
      // constant.
      long readKey = key ^ 0x7b691939120dL;
      // the upper byte and the lower 56 bits are passed separately
      long lookupKey = key ^ 0x5ba10a1b51e9L;
      // The cast to byte further down keeps the byte's bit pattern, so the receiver can rebuild
      // the key with keyPrefix << 56 | suffix. Example: 0x0100000000000005 splits into prefix 1
      // and suffix 5.
      int lookupPrefix = (int) (lookupKey >>> 56);
      long lookupSuffix = lookupKey << 8 >>> 8;
      long firstPartKey = key ^ 0x1c0ed3d3203aL;
      long secondPartKey = key ^ 0x56ec15fa673L;
      long buildKey = key ^ 0x3866f70489f2L;
      Object[] readArgs = ReflectionBridge.args(readKey);
      Method reader = ReflectionBridge.method(-8346980037593035886L, key);
      String savedUserId;
      try {
        // The first static call yields a String, which may be null.
        savedUserId = (String) reader.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AccountInfo stored = null;
      // When no string was read, the lookup is skipped and stored stays null, so the method goes
      // straight to building a new value.
      if (savedUserId != null) {
        Object[] lookupArgs = ReflectionBridge.args((byte) lookupPrefix, lookupSuffix, savedUserId);
        Method lookup = ReflectionBridge.method(-8346902297413302066L, key);
        try {
          stored = (AccountInfo) lookup.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A found value is returned as is; neither the two parts nor the builder are touched.
      if (stored != null) {
        return stored;
      }
      // Fallback path: two static calls supply the parts, and the builder receives them together
      // with its own derived key.
      Object[] firstPartArgs = ReflectionBridge.args(firstPartKey);
      Method firstPartGetter = ReflectionBridge.method(-8346811604126063028L, key);
      Object firstPart;
      try {
        firstPart = firstPartGetter.invoke(null, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = ReflectionBridge.args(secondPartKey);
      Method secondPartGetter = ReflectionBridge.method(-8346722470344022963L, key);
      Object secondPart;
      try {
        secondPart = secondPartGetter.invoke(null, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order matters for the reflective call: the key comes first, then the two parts in
      // the order they were fetched.
      Object[] buildArgs = ReflectionBridge.args(buildKey, firstPart, secondPart);
      Method builder = ReflectionBridge.method(-8345571996766854733L, key);
      try {
        return (AccountInfo) builder.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the full key from a byte and a long: the byte becomes bits 56–63 and the low 56 bits
   * of key fill the rest. Example: keyPrefix (byte) -1 sign-extends to all ones, the shift by 56
   * keeps only 0xFF in the top byte, and any top byte already in key is discarded by << 8 >>> 8.
   */
  public Connection getTransport(byte keyPrefix, long key) {
    try {
      return (Connection) ReflectionBridge.field(-2918185447982714041L, (long) keyPrefix << 56 | key << 8 >>> 8)
        .get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the current value of a field of this, calls a getter on it, and reports only whether the
   * returned String is non-null; an empty string counts as present.
   */
  public boolean hasUserId(long key) {
    try {
      long readKey = key ^ 0xc9728da5140L;
      Object current = ReflectionBridge.field(5584049322310333649L, key).get(this);
      Object[] readArgs = ReflectionBridge.args(readKey);
      Method userIdGetter = ReflectionBridge.method(5627899021818814113L, key);
      try {
        // The cast to String makes a non-String result fail with ClassCastException instead of
        // counting as present.
        return (String) userIdGetter.invoke(current, readArgs) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public AccountInfo getSession(byte keyPrefix, long key) {
    try {
      long fullKey = (long) keyPrefix << 56 | key << 8 >>> 8;
      AccountInfo current = (AccountInfo) ReflectionBridge.field(6293405950917570297L, fullKey).get(this);
      return current;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Requests a user id on the application executor and returns a future for the result.
   */
  @NotNull
  public DerivedFuture requestUserIdAsync(long key) {
    try {
      // Raw CompletableFuture shared by the task and the await call below; the task's reflective
      // call hands it its value.
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The Runnable is built here but runs only after it is handed to the executor further down,
      // on an executor thread.
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          // Inside the task, lookups use a fixed key instead of the method's key parameter, so the
          // task's members don't depend on what the caller passed.
          long taskKey = 58624263098856L;
          long sourceKey = taskKey ^ 0x2d3fe5e2dbbbL;
          long requestKey = taskKey ^ 0x4a5d2f4e2442L;
          // Any failure in the three steps below, including an exception thrown by the remote
          // call, leads to the fallback branch, so the future still receives a value.
          try {
            Object[] sourceArgs = ReflectionBridge.args(sourceKey);
            Method sourceGetter = ReflectionBridge.method(-7793990086800761958L, taskKey);
            Object source;
            try {
              // Static call with a null receiver. Its result becomes the receiver of the next
              // call.
              source = sourceGetter.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] requestArgs = ReflectionBridge.args(requestKey);
            Method requestCall = ReflectionBridge.method(-7806858105179132505L, taskKey);
            Object response;
            try {
              response = requestCall.invoke(source, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(response);
            Method completeCall = ReflectionBridge.method(-8029141677868760459L, taskKey);
            try {
              // The response goes to the future through the same bridged method that the fallback
              // branch uses, so both branches hand the future a value in one way.
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            // The fallback value comes from a static factory that takes no arguments.
            Object[] fallbackArgs = ReflectionBridge.noArgs();
            Method fallbackFactory = ReflectionBridge.method(-8000589666124270524L, taskKey);
            Object fallback;
            try {
              fallback = fallbackFactory.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(fallback);
            Method completeCall = ReflectionBridge.method(-8029141677868760459L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          // Only a failure in the fallback branch itself ends up here; it propagates out of run()
          // to the executor, and the future gets no value from this task.
          throw rethrow(t);
        }
      });
      // Submission goes through a bridged method invoked on the executor, with the Runnable as its
      // only argument.
      Method submitCall = ReflectionBridge.method(-7030901199200084246L, key);
      try {
        submitCall.invoke(executor, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier builds its list through a static call each time it is invoked; it does not
      // reuse one instance.
      Object[] awaitArgs = ReflectionBridge.args(future, (Supplier<List>) () -> {
        try {
          long supplierKey = 37909698807665L;
          Object[] listArgs = ReflectionBridge.noArgs();
          Method listFactory = ReflectionBridge.method(-8763682454331366691L, supplierKey);
          try {
            return (List) listFactory.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method awaitCall = ReflectionBridge.method(-7037134823818379040L, key);
      DerivedFuture result;
      try {
        // The static await call receives the future and the supplier; whatever it returns is cast
        // to DerivedFuture and handed to the caller.
        result = (DerivedFuture) awaitCall.invoke(null, awaitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the user id of the current session; without a stored user id a fallback future is returned.
   */
  @NotNull
  public DerivedFuture fetchUserIdAsync(long key) {
    try {
      // Reads the session field once at the start. Later changes to the field don't affect the id
      // captured here.
      long readKey = key ^ 0x330006533015L;
      Object current = ReflectionBridge.field(3155817669434675812L, key).get(this);
      Object[] readArgs = ReflectionBridge.args(readKey);
      Method userIdGetter = ReflectionBridge.method(3155416113370578972L, key);
      String storedUserId;
      try {
        storedUserId = (String) userIdGetter.invoke(current, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without a stored id, no task is submitted; the caller gets the result of a static factory
      // called with a null argument.
      if (storedUserId == null) {
        Object[] fallbackArgs = ReflectionBridge.args(null);
        Method fallbackFactory = ReflectionBridge.method(2950687101019321036L, key);
        Object fallback;
        try {
          fallback = fallbackFactory.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DerivedFuture result = (DerivedFuture) fallback;
        return result;
      }
      // From here on storedUserId is known to be non-null, and the lambda below captures it.
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          // Fixed task key; the source key is split into a byte and a 56-bit suffix like the other
          // split keys.
          long taskKey = 18304971551384L;
          long sourceKey = taskKey ^ 0x4f8a7e639752L;
          int sourcePrefix = (int) (sourceKey >>> 56);
          long sourceSuffix = sourceKey << 8 >>> 8;
          long requestKey = taskKey ^ 0xb7f5dd27513L;
          try {
            // The field of this is read when the task runs on the executor thread, not when the
            // method is called.
            Object service = ReflectionBridge.field(-5717900251171728286L, taskKey).get(this);
            Object[] sourceArgs = ReflectionBridge.args((byte) sourcePrefix, sourceSuffix);
            Method sourceGetter = ReflectionBridge.method(-5717789928822468129L, taskKey);
            Object source;
            try {
              source = sourceGetter.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The request receives the source, the captured id and a derived key, in that order,
            // and is invoked on the object read from the field.
            Object[] requestArgs = ReflectionBridge.args(source, storedUserId, requestKey);
            Method requestCall = ReflectionBridge.method(-5542266045457208378L, taskKey);
            Object response;
            try {
              response = requestCall.invoke(service, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(response);
            Method completeCall = ReflectionBridge.method(-5484566466983730939L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            // Same fallback shape as requestUserIdAsync, except that the factory here takes a null
            // argument.
            Object[] fallbackArgs = ReflectionBridge.args(null);
            Method fallbackFactory = ReflectionBridge.method(-5484949679267321377L, taskKey);
            Object fallback;
            try {
              fallback = fallbackFactory.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(fallback);
            Method completeCall = ReflectionBridge.method(-5484566466983730939L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method submitCall = ReflectionBridge.method(2938645075572762703L, key);
      try {
        submitCall.invoke(executor, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The default supplier returns null, unlike requestUserIdAsync, whose supplier builds a
      // list.
      Object[] awaitArgs = ReflectionBridge.args(future, (Supplier<String>) () -> null);
      Method awaitCall = ReflectionBridge.method(3155347809038289457L, key);
      DerivedFuture result;
      try {
        result = (DerivedFuture) awaitCall.invoke(null, awaitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts an authentication attempt on the application executor and returns a future describing its result.
   */
  public @NotNull DerivedFuture startSessionAsync(@Nullable ConfigItem link, @NotNull ClientContext hostContext, long key) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          // All argument keys of the task derive from this fixed value. Three of them are split
          // into byte and suffix because their receivers take two parameters.
          long taskKey = 28003539058606L;
          long configKey = taskKey ^ 0x116777d35fdL;
          long originKey = taskKey ^ 0x46579fcf5a64L;
          int originPrefix = (int) (originKey >>> 56);
          long originSuffix = originKey << 8 >>> 8;
          long firstSettingKey = taskKey ^ 0x2d0ab31fcc98L;
          int firstSettingPrefix = (int) (firstSettingKey >>> 56);
          long firstSettingSuffix = firstSettingKey << 8 >>> 8;
          long secondSettingKey = taskKey ^ 0x64483fa6b50fL;
          long thirdSettingKey = taskKey ^ 0x6e07f8de07ccL;
          long fourthSettingKey = taskKey ^ 0x42ae1a5902dbL;
          int fourthSettingPrefix = (int) (fourthSettingKey >>> 56);
          long fourthSettingSuffix = fourthSettingKey << 8 >>> 8;
          long authenticateKey = taskKey ^ 0x1dd2883e0966L;
          long stateKey = taskKey ^ 0x4b933e3f3658L;
          long finishedKey = taskKey ^ 0x859efc269b2L;
          long waitKey = taskKey ^ 0x3692fb9f609fL;
          try {
            Object[] configArgs = ReflectionBridge.args(configKey);
            // Static call producing the ConfigEntry; the four setting getters below are invoked on
            // it.
            Method configGetter = ReflectionBridge.method(9047735391897843164L, taskKey);
            ConfigEntry config;
            try {
              config = (ConfigEntry) configGetter.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Read on the executor thread. The authentication call below is invoked on this
            // object.
            Object service = ReflectionBridge.field(9048850790116366676L, taskKey).get(this);
            Object[] originArgs = ReflectionBridge.args((byte) originPrefix, originSuffix);
            Method originGetter = ReflectionBridge.method(9047834487829290217L, taskKey);
            Object origin;
            try {
              origin = originGetter.invoke(null, originArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstSettingArgs = ReflectionBridge.args((byte) firstSettingPrefix, firstSettingSuffix);
            Method firstSettingGetter = ReflectionBridge.method(9047896362518895505L, taskKey);
            Object firstSetting;
            try {
              firstSetting = firstSettingGetter.invoke(config, firstSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondSettingArgs = ReflectionBridge.args(secondSettingKey);
            Method secondSettingGetter = ReflectionBridge.method(9047966721905475267L, taskKey);
            Object secondSetting;
            try {
              secondSetting = secondSettingGetter.invoke(config, secondSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdSettingArgs = ReflectionBridge.args(thirdSettingKey);
            Method thirdSettingGetter = ReflectionBridge.method(9048050625728293361L, taskKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdSettingGetter.invoke(config, thirdSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthSettingArgs = ReflectionBridge.args((byte) fourthSettingPrefix, fourthSettingSuffix);
            Method fourthSettingGetter = ReflectionBridge.method(9048113940178558128L, taskKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthSettingGetter.invoke(config, fourthSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Ten positional arguments. The literal true is what distinguishes this call from the
            // one in resumeSessionAsync, which passes false. this::handleEvent receives events
            // during the call, on whatever thread the callee uses.
            Object[] authenticateArgs = ReflectionBridge.args(origin, firstSetting, secondSetting, thirdSetting,
              authenticateKey, true, fourthSetting, link, (Consumer<AuthEvent>) this::handleEvent, hostContext);
            Method authenticateCall = ReflectionBridge.method(9048154799859372425L, taskKey);
            AuthOutcome outcome;
            try {
              outcome = (AuthOutcome) authenticateCall.invoke(service, authenticateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startedArgs = ReflectionBridge.noArgs();
            Method startedCheck = ReflectionBridge.method(9048443832755594090L, taskKey);
            boolean started;
            try {
              // Unboxing the result; a null would throw NullPointerException and lead to the
              // failure branch.
              started = (Boolean) startedCheck.invoke(outcome, startedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // finished stays false when the attempt did not start, so the wait below then also
            // runs.
            boolean finished = false;
            if (started) {
              // Only a started outcome is asked for its state, and that state is asked whether it
              // has finished.
              Object[] stateArgs = ReflectionBridge.args(stateKey);
              Method stateGetter = ReflectionBridge.method(9048601096486592926L, taskKey);
              Object state;
              try {
                state = stateGetter.invoke(outcome, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] finishedArgs = ReflectionBridge.args(finishedKey);
              Method finishedCheck = ReflectionBridge.method(9109157079748408049L, taskKey);
              try {
                finished = (Boolean) finishedCheck.invoke(state, finishedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!finished) {
              // Waits on the outcome unless the state reported it finished. The boolean result is
              // unboxed and ignored.
              Object[] waitArgs = ReflectionBridge.args(waitKey);
              Method waitCall = ReflectionBridge.method(9074247795526729227L, taskKey);
              try {
                ((Boolean) waitCall.invoke(outcome, waitArgs)).booleanValue();
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The outcome goes to the future after the wait, so the future receives it only after
            // the outcome has finished or the wait has returned.
            Object[] completeArgs = ReflectionBridge.args(outcome);
            Method completeCall = ReflectionBridge.method(9139191256428489779L, taskKey);
            try {
              ((Boolean) completeCall.invoke(future, completeArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            // The failure factory turns the throwable into an AuthResult. The AuthOutcome around
            // it has null as its second part, since no event came from a failed attempt.
            Object[] failureArgs = ReflectionBridge.args(error);
            Method failureFactory = ReflectionBridge.method(9049087038608350058L, taskKey);
            AuthResult failure;
            try {
              failure = (AuthResult) failureFactory.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(new AuthOutcome(failure, null));
            Method completeCall = ReflectionBridge.method(9139191256428489779L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method submitCall = ReflectionBridge.method(-7189875256184234817L, key);
      try {
        submitCall.invoke(executor, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // AuthResult::fallback is the default supplier here; the await result is not yet a
      // DerivedFuture, and the mapping below runs on it first.
      Object[] awaitArgs = ReflectionBridge.args(future, (Supplier<AuthResult>) AuthResult::fallback);
      Method awaitCall = ReflectionBridge.method(-6973181146083655999L, key);
      Object awaited;
      try {
        awaited = awaitCall.invoke(null, awaitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Wraps the awaited value with a mapping that turns each AuthResult into another through a
      // bridged call, using a function from AuthEvent to AccountInfo.
      Object[] mapArgs = ReflectionBridge.args(awaited, (Function<AuthResult, AuthResult>) result -> {
        try {
          long mapKey = 64016402359635L;
          Object[] accountArgs = ReflectionBridge.args((Function<AuthEvent, AccountInfo>) event -> {
            try {
              long eventKey = 46155374082289L;
              long accountKey = eventKey ^ 0x1f009a82b647L;
              // A null event maps to a null account without any reflective call.
              if (event == null) {
                return null;
              }
              Object[] getterArgs = ReflectionBridge.args(accountKey);
              Method accountGetter = ReflectionBridge.method(4230993444381054037L, eventKey);
              try {
                return (AccountInfo) accountGetter.invoke(event, getterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, mapKey ^ 0x201ef011fe91L);
          Method mapCall = ReflectionBridge.method(2841382785628680817L, mapKey);
          try {
            return (AuthResult) mapCall.invoke(result, accountArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The static wrap call receives the awaited value and the mapper; its result is the
      // DerivedFuture returned to the caller.
      Method wrapCall = ReflectionBridge.method(-7137218672056632522L, key);
      DerivedFuture result;
      try {
        result = (DerivedFuture) wrapCall.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same steps as startSessionAsync up to the authentication call, but passes false and skips the
   * started, finished and wait checks.
   */
  public @NotNull DerivedFuture resumeSessionAsync(@Nullable ConfigItem link, @NotNull ClientContext hostContext, long key) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          long taskKey = 65404152130377L;
          long configKey = taskKey ^ 0x231274c3611aL;
          long originKey = taskKey ^ 0x64539c710e83L;
          int originPrefix = (int) (originKey >>> 56);
          long originSuffix = originKey << 8 >>> 8;
          long firstSettingKey = taskKey ^ 0xf0eb0a1987fL;
          int firstSettingPrefix = (int) (firstSettingKey >>> 56);
          long firstSettingSuffix = firstSettingKey << 8 >>> 8;
          long secondSettingKey = taskKey ^ 0x464c3c18e1e8L;
          long thirdSettingKey = taskKey ^ 0x4c03fb60532bL;
          long fourthSettingKey = taskKey ^ 0x60aa19e7563cL;
          int fourthSettingPrefix = (int) (fourthSettingKey >>> 56);
          long fourthSettingSuffix = fourthSettingKey << 8 >>> 8;
          long authenticateKey = taskKey ^ 0x3fd68b805d81L;
          // Extra key used only for the mapping applied to the attempt before the future receives
          // it.
          long mapKey = taskKey ^ 0x27d02248a6e4L;
          try {
            Object[] configArgs = ReflectionBridge.args(configKey);
            Method configGetter = ReflectionBridge.method(2987893586406842683L, taskKey);
            ConfigEntry config;
            try {
              config = (ConfigEntry) configGetter.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object service = ReflectionBridge.field(2987254198474132915L, taskKey).get(this);
            Object[] originArgs = ReflectionBridge.args((byte) originPrefix, originSuffix);
            Method originGetter = ReflectionBridge.method(2987997080450598926L, taskKey);
            Object origin;
            try {
              origin = originGetter.invoke(null, originArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstSettingArgs = ReflectionBridge.args((byte) firstSettingPrefix, firstSettingSuffix);
            Method firstSettingGetter = ReflectionBridge.method(2988058955185557366L, taskKey);
            Object firstSetting;
            try {
              firstSetting = firstSettingGetter.invoke(config, firstSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondSettingArgs = ReflectionBridge.args(secondSettingKey);
            Method secondSettingGetter = ReflectionBridge.method(2988129348848282148L, taskKey);
            Object secondSetting;
            try {
              secondSetting = secondSettingGetter.invoke(config, secondSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdSettingArgs = ReflectionBridge.args(thirdSettingKey);
            Method thirdSettingGetter = ReflectionBridge.method(2987575536017440022L, taskKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdSettingGetter.invoke(config, thirdSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthSettingArgs = ReflectionBridge.args((byte) fourthSettingPrefix, fourthSettingSuffix);
            Method fourthSettingGetter = ReflectionBridge.method(2987709219092039767L, taskKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthSettingGetter.invoke(config, fourthSettingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] authenticateArgs = ReflectionBridge.args(origin, firstSetting, secondSetting, thirdSetting,
              authenticateKey, false, fourthSetting, link, (Consumer<AuthEvent>) this::handleEvent, hostContext);
            Method authenticateCall = ReflectionBridge.method(2987754476869469550L, taskKey);
            Object attempt;
            try {
              attempt = authenticateCall.invoke(service, authenticateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The attempt is mapped inside the task, so the future receives the mapped value. In
            // startSessionAsync, by contrast, the mapping wraps the awaited result after
            // submission.
            Object[] mapArgs = ReflectionBridge.args(mapKey,
              (Function<AuthEvent, AccountInfo>) event -> {
                try {
                  long eventKey = 124572017198850L;
                  long accountKey = eventKey ^ 0x47b6d6fa09b4L;
                  // A null event again yields a null account.
                  if (event == null) {
                    return null;
                  }
                  Object[] getterArgs = ReflectionBridge.args(accountKey);
                  Method accountGetter = ReflectionBridge.method(-8843703349951960154L, eventKey);
                  try {
                    return (AccountInfo) accountGetter.invoke(event, getterArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
            Method mapCall = ReflectionBridge.method(2987836452418897556L, taskKey);
            Object mapped;
            try {
              mapped = mapCall.invoke(attempt, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionBridge.args(mapped);
            Method completeCall = ReflectionBridge.method(3040998485428598996L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] failureArgs = ReflectionBridge.args(error);
            Method failureFactory = ReflectionBridge.method(2986997831416008589L, taskKey);
            AuthResult failure;
            try {
              failure = (AuthResult) failureFactory.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Failures produce an AuthOutcome with null as its second part, as in
            // startSessionAsync.
            Object[] completeArgs = ReflectionBridge.args(new AuthOutcome(failure, null));
            Method completeCall = ReflectionBridge.method(3040998485428598996L, taskKey);
            try {
              completeCall.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method submitCall = ReflectionBridge.method(8569589516173473386L, key);
      try {
        submitCall.invoke(executor, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The default supplier builds a fresh AuthOutcome around a fallback AuthResult each time it
      // is called, again with null as the second part.
      Object[] awaitArgs = ReflectionBridge.args(future, (Supplier<AuthOutcome>) () -> {
        try {
          long supplierKey = 64276198895456L;
          Object[] fallbackArgs = ReflectionBridge.noArgs();
          Method fallbackFactory = ReflectionBridge.method(-5969651967101422687L, supplierKey);
          AuthResult fallback;
          try {
            fallback = (AuthResult) fallbackFactory.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new AuthOutcome<>(fallback, null);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method awaitCall = ReflectionBridge.method(8563427530401884256L, key);
      DerivedFuture result;
      try {
        result = (DerivedFuture) awaitCall.invoke(null, awaitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Consumer passed to both authentication calls. Each non-null event has an account read from it
   * and handed to an instance method of this.
   */
  private void handleEvent(AuthEvent event) {
    try {
      long handlerKey = 79694773100312L;
      long accountKey = handlerKey ^ 0x7e819a8b91aeL;
      long saveKey = handlerKey ^ 0x4f38fb094e0eL;
      // Null events are ignored, so the callee may report a step without an event.
      if (event != null) {
        Object[] accountArgs = ReflectionBridge.args(accountKey);
        Method accountGetter = ReflectionBridge.method(2116379151033168828L, handlerKey);
        Object account;
        try {
          account = accountGetter.invoke(event, accountArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments are an account followed by a derived key, the same shape as saveSession's
        // parameters; the call is invoked on this.
        Object[] saveArgs = ReflectionBridge.args(account, saveKey);
        Method saveCall = ReflectionBridge.method(2115157780049668715L, handlerKey);
        try {
          saveCall.invoke(this, saveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Updates the session and the stored preferences from account, then may notify a remote handler.
   */
  public void saveSession(AccountInfo account, long key) {
    try {
      // These keys are derived before the null check; deriving them has no side effects.
      long firstValueKey = key ^ 0x525ca1ce4f68L;
      long secondValueKey = key ^ 0x5984c29edb43L;
      long thirdValueKey = key ^ 0x5dfd5d584888L;
      long storeKey = key ^ 0x68b0ac3dfe48L;
      long flagKey = key ^ 0x7937bd8822d0L;
      long handlerKey = key ^ 0x382f154fb5ffL;
      int handlerPrefix = (int) (handlerKey >>> 56);
      long handlerSuffix = handlerKey << 8 >>> 8;
      long notifyKey = key ^ 0x52ffeaae8ad6L;
      // A null account leaves the field, the preferences and every handler untouched.
      if (account == null) {
        return;
      }
      // The field is written before anything is stored. If a later step throws, the field already
      // holds the new account.
      ReflectionBridge.field(6005226358689852153L, key).set(this, account);
      Object[] firstValueArgs = ReflectionBridge.args(firstValueKey);
      Method firstValueGetter = ReflectionBridge.method(5778697335623336073L, key);
      Object firstValue;
      try {
        firstValue = firstValueGetter.invoke(account, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
      Method secondValueGetter = ReflectionBridge.method(5778767848540002365L, key);
      Object secondValue;
      try {
        secondValue = secondValueGetter.invoke(account, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdValueArgs = ReflectionBridge.args(thirdValueKey);
      Method thirdValueGetter = ReflectionBridge.method(6005309043511670913L, key);
      Object thirdValue;
      try {
        thirdValue = thirdValueGetter.invoke(account, thirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Three values read from the account are passed to a static store call, after a derived key
      // and in the order they were read.
      Object[] storeArgs = ReflectionBridge.args(storeKey, firstValue, secondValue, thirdValue);
      Method storeCall = ReflectionBridge.method(6004444779636292436L, key);
      try {
        storeCall.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionBridge.args(flagKey);
      Method flagCheck = ReflectionBridge.method(6004525956139924657L, key);
      boolean enabled;
      try {
        // A static boolean check decides whether a handler is notified at all.
        enabled = (Boolean) flagCheck.invoke(null, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] handlerArgs = ReflectionBridge.args((byte) handlerPrefix, handlerSuffix);
        Method handlerGetter = ReflectionBridge.method(5791344892880387363L, key);
        AbstractRemoteHandler handler;
        try {
          handler = (AbstractRemoteHandler) handlerGetter.invoke(null, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With no handler available, the method returns quietly after storing.
        if (handler == null) {
          return;
        }
        Object[] notifyArgs = ReflectionBridge.args(notifyKey);
        Method notifyCall = ReflectionBridge.method(5777437522201579912L, key);
        try {
          notifyCall.invoke(handler, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Obtains a user id for the given credentials, stores the resulting account and returns it.
   *
   * @deprecated scheduled for removal.
   */
  @Deprecated(forRemoval = true)
  @NotNull
  public AccountInfo authenticate(String server, String secret, long key) throws Exception {
    // Every path either returns an account or throws; the throws clause covers the final
    // Exception.
    try {
      long prepareKey = key ^ 0x1c2f3c3cd90L;
      int preparePrefix = (int) (prepareKey >>> 56);
      long prepareSuffix = prepareKey << 8 >>> 8;
      long requestKey = key ^ 0x3eed8975b37L;
      long accountKey = key ^ 0x36efc8d756d5L;
      long saveKey = key ^ 0x3ef80012005dL;
      Object[] prepareArgs = ReflectionBridge.args((byte) preparePrefix, prepareSuffix);
      Method prepareCall = ReflectionBridge.method(5799215821596002351L, key);
      try {
        // The static preparation step runs before the server is checked, so it runs even when the
        // server is null.
        prepareCall.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only in the IOException branch; it decides whether the final exception is an
      // IOException carrying a cause.
      IOException failure = null;
      String reason;
      // A null server skips the request entirely, and the reason comes from a table entry.
      if (server == null) {
        reason = decodeConstant(-1715444160 + -(char) -3371, -1715575230 - -(char) -24034, (int) key);
      } else {
        try {
          // A null secret is sent as the empty string.
          String password = secret == null ? "" : secret;
          Object[] requestArgs = ReflectionBridge.args(server, requestKey, password);
          Method requestCall = ReflectionBridge.method(5983081785083333065L, key);
          ObtainUserIdResponse response;
          try {
            response = (ObtainUserIdResponse) requestCall.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionBridge.noArgs();
          Method codeGetter = ReflectionBridge.method(5794864563023245282L, key);
          ResponseCode code;
          try {
            code = (ResponseCode) codeGetter.invoke(response, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The response code is compared by reference against a value read from a static field.
          if (code == (ResponseCode) ReflectionBridge.field(5794869846148165527L, key).get(null)) {
            Object[] userIdArgs = ReflectionBridge.noArgs();
            Method userIdGetter = ReflectionBridge.method(5983170159163799334L, key);
            String userId;
            try {
              userId = (String) userIdGetter.invoke(response, userIdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A matching code with a null user id falls through to a reason instead of returning.
            if (userId != null) {
              Object[] accountArgs = ReflectionBridge.args(accountKey, server, userId);
              Method accountFactory = ReflectionBridge.method(5983486157807189652L, key);
              AccountInfo account;
              try {
                account = (AccountInfo) accountFactory.invoke(null, accountArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The new account is handed to an instance method of this before being returned, so
              // it is stored only when the request succeeded.
              Object[] saveArgs = ReflectionBridge.args(account, saveKey);
              Method saveCall = ReflectionBridge.method(5983591806323450936L, key);
              try {
                saveCall.invoke(this, saveArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return account;
            }
            reason = decodeConstant(-1715444160 + -(char) -3370, -1715444160 + -(char) -1076, (int) key);
          } else {
            Object[] messageArgs = ReflectionBridge.noArgs();
            Method messageGetter = ReflectionBridge.method(5794961099564990111L, key);
            String message;
            try {
              message = (String) messageGetter.invoke(response, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The text from the response is appended to a table entry to form the reason.
            reason = decodeConstant(-1715444160 + -(char) -3369, -1715575230 - -(char) -23587, (int) key) + message;
          }
        } catch (IOException e) {
          failure = e;
          String message = e.getMessage();
          reason = decodeConstant(-1715444160 + -(char) -3368, -1715575230 - -(char) -15405, (int) key) + message;
        } catch (ApiException e) {
          String message = e.getMessage();
          reason = decodeConstant(-1715444160 + -(char) -3375, 1715575230 - (char) -22416, (int) key) + message;
        }
      }
      // Example: a request that throws IOException("timeout") ends as IOException(reason, that
      // exception); any other failure ends as a plain Exception carrying only the reason.
      Exception cause = failure != null ? new IOException(reason, failure) : new Exception(reason);
      throw cause;
    } catch (Throwable t) {
      // The exception thrown just above is also caught here and passed on unchanged by rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Resets the current session and removes the stored identifiers from the IDE preferences.
   */
  public void clearPreferences(long key) {
    try {
      long userIdKey = key ^ 0x19a4ac358abL;
      long firstPrefKey = key ^ 0x6b93e9f1e105L;
      long secondPrefKey = key ^ 0x3b7662d34a7cL;
      long thirdPrefKey = key ^ 0x7c1349438fa3L;
      int thirdPrefPrefix = (int) (thirdPrefKey >>> 56);
      long thirdPrefSuffix = thirdPrefKey << 8 >>> 8;
      long releaseKey = key ^ 0x1ff10f342d3aL;
      // The id is read from the current session before that session is replaced.
      Object current = ReflectionBridge.field(4860938610571901658L, key).get(this);
      Object[] userIdArgs = ReflectionBridge.args(userIdKey);
      Method userIdGetter = ReflectionBridge.method(4860642556082333858L, key);
      String userId;
      try {
        userId = (String) userIdGetter.invoke(current, userIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps the old id for the release call at the end, which runs after the field has been
      // overwritten.
      String previousUserId = userId;
      // The replacement session is read from a static field, so every call installs that same
      // object.
      Object emptySession = ReflectionBridge.field(4859729375853235643L, key).get(null);
      ReflectionBridge.field(4860938610571901658L, key).set(this, emptySession);
      Object[] firstPrefArgs = ReflectionBridge.args(firstPrefKey);
      Method firstPrefGetter = ReflectionBridge.method(4859944776554414500L, key);
      String firstPref;
      try {
        firstPref = (String) firstPrefGetter.invoke(null, firstPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each preference key comes from its own static getter and is removed in turn; Prefs.remove
      // runs on the returned value whatever it is.
      Prefs.remove(firstPref);
      Object[] secondPrefArgs = ReflectionBridge.args(secondPrefKey);
      Method secondPrefGetter = ReflectionBridge.method(4859829544692140755L, key);
      String secondPref;
      try {
        secondPref = (String) secondPrefGetter.invoke(null, secondPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPref);
      Object[] thirdPrefArgs = ReflectionBridge.args((byte) thirdPrefPrefix, thirdPrefSuffix);
      Method thirdPrefGetter = ReflectionBridge.method(4859523842091111471L, key);
      String thirdPref;
      try {
        thirdPref = (String) thirdPrefGetter.invoke(null, thirdPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
      // This field is read through a different key than the session field; the release call is
      // invoked on its value.
      Object connection = ReflectionBridge.field(4830316781613557711L, key).get(this);
      // previousUserId may be null if the old session held no id; it is passed on as is.
      Object[] releaseArgs = ReflectionBridge.args(previousUserId, releaseKey);
      Method releaseCall = ReflectionBridge.method(4859412890520163111L, key);
      try {
        releaseCall.invoke(connection, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up a preference key, reads the stored value with null as the default, and passes it
   * through a static decoder.
   */
  private static @Nullable String readStoredId(long key) {
    try {
      long prefKeyKey = key ^ 0x4b6e995aa51fL;
      long decodeKey = key ^ 0x2ccabaa74ee7L;
      Object[] prefKeyArgs = ReflectionBridge.args(prefKeyKey);
      Method prefKeyGetter = ReflectionBridge.method(-6047519423804529232L, key);
      String prefKey;
      try {
        prefKey = (String) prefKeyGetter.invoke(null, prefKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing preference reaches the decoder as null.
      Object[] decodeArgs = ReflectionBridge.args(decodeKey, Prefs.get(prefKey, null));
      Method decoder = ReflectionBridge.method(-6048060421322968075L, key);
      try {
        return (String) decoder.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as readStoredId, with its own getter, decoder and key constants.
   */
  private static @Nullable String readStoredToken(long key) {
    try {
      long prefKeyKey = key ^ 0x2eb00f4882fL;
      long decodeKey = key ^ 0x35aaa82bc8aeL;
      Object[] prefKeyArgs = ReflectionBridge.args(prefKeyKey);
      Method prefKeyGetter = ReflectionBridge.method(3052199742505216142L, key);
      String prefKey;
      try {
        prefKey = (String) prefKeyGetter.invoke(null, prefKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionBridge.args(decodeKey, Prefs.get(prefKey, null));
      Method decoder = ReflectionBridge.method(3051717024972371388L, key);
      try {
        return (String) decoder.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape again; here the key for the preference getter is split into a byte and a suffix.
   */
  private static @Nullable String readStoredUser(long key) {
    try {
      long prefKeyKey = key ^ 0x6b6c782052f7L;
      int prefKeyPrefix = (int) (prefKeyKey >>> 56);
      long prefKeySuffix = prefKeyKey << 8 >>> 8;
      long decodeKey = key ^ 0x4bad704d7cd0L;
      Object[] prefKeyArgs = ReflectionBridge.args((byte) prefKeyPrefix, prefKeySuffix);
      Method prefKeyGetter = ReflectionBridge.method(-7051396427238209157L, key);
      String prefKey;
      try {
        prefKey = (String) prefKeyGetter.invoke(null, prefKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionBridge.args(decodeKey, Prefs.get(prefKey, null));
      Method decoder = ReflectionBridge.method(-7050492483656236606L, key);
      try {
        return (String) decoder.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores the three values in the IDE preferences; the first and second are only written, the third is
   * removed when it is {@code null}.
   */
  private static void storePreference(long lookupKey, String key, String username, String password) {
    // All three values pass through the same encoder with the same encodeKey. Only the preference
    // keys differ.
    try {
      long firstPrefKey = lookupKey ^ 0x5f4452570f6eL;
      long encodeKey = lookupKey ^ 0x21d0d9c52739L;
      long secondPrefKey = lookupKey ^ 0xfa1d975a417L;
      long thirdPrefKey = lookupKey ^ 0x48c4f2e561c8L;
      int thirdPrefPrefix = (int) (thirdPrefKey >>> 56);
      long thirdPrefSuffix = thirdPrefKey << 8 >>> 8;
      Object[] firstPrefArgs = ReflectionBridge.args(firstPrefKey);
      Method firstPrefGetter = ReflectionBridge.method(-5973238953381433393L, lookupKey);
      String firstPref;
      try {
        firstPref = (String) firstPrefGetter.invoke(null, firstPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The key parameter is encoded and written without a null check, unlike username and
      // password.
      Object[] firstValueArgs = ReflectionBridge.args(encodeKey, key);
      Method encoder = ReflectionBridge.method(-5973643361105646248L, lookupKey);
      String firstValue;
      try {
        firstValue = (String) encoder.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstPref, firstValue);
      // A null username leaves whatever the second preference already held.
      if (username != null) {
        Object[] secondPrefArgs = ReflectionBridge.args(secondPrefKey);
        Method secondPrefGetter = ReflectionBridge.method(-5973283906609994568L, lookupKey);
        String secondPref;
        try {
          secondPref = (String) secondPrefGetter.invoke(null, secondPrefArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondValueArgs = ReflectionBridge.args(encodeKey, username);
        Method secondEncoder = ReflectionBridge.method(-5973643361105646248L, lookupKey);
        String secondValue;
        try {
          secondValue = (String) secondEncoder.invoke(null, secondValueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Prefs.put(secondPref, secondValue);
      }
      if (password != null) {
        Object[] thirdPrefArgs = ReflectionBridge.args((byte) thirdPrefPrefix, thirdPrefSuffix);
        Method thirdPrefGetter = ReflectionBridge.method(-5973097022133683644L, lookupKey);
        String thirdPref;
        try {
          thirdPref = (String) thirdPrefGetter.invoke(null, thirdPrefArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdValueArgs = ReflectionBridge.args(encodeKey, password);
        Method thirdEncoder = ReflectionBridge.method(-5973643361105646248L, lookupKey);
        String thirdValue;
        try {
          thirdValue = (String) thirdEncoder.invoke(null, thirdValueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Prefs.put(thirdPref, thirdValue);
        // Returning here skips the removal below, which only runs when password is null.
        return;
      }
      Object[] thirdPrefArgs = ReflectionBridge.args((byte) thirdPrefPrefix, thirdPrefSuffix);
      Method thirdPrefGetter = ReflectionBridge.method(-5973097022133683644L, lookupKey);
      String thirdPref;
      try {
        thirdPref = (String) thirdPrefGetter.invoke(null, thirdPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the table entry chosen by these constants and the low 32 bits of key, decoded once and
   * then cached.
   */
  private static String decodeKeyPrefix(long key) {
    return decodeConstant(1741133880 - 5667, 1741133880 + 15232, (int) key);
  }

  private static String decodeKeyHeader(long key) {
    // Same as decodeKeyPrefix with other constants. The table index depends on the low 16 bits of
    // index ^ key.
    return decodeConstant(-320466150 + -(char) -5717, 320466150 + (char) -22482, (int) key);
  }

  private static String decodeKeySuffix(byte keyPrefix, long key) {
    // The rebuilt key is cut to int, so the byte placed in bits 56–63 never reaches
    // decodeConstant; only the low 32 bits of key count.
    return decodeConstant(-948553590 - 19417, 948553590 + 18784, (int) ((long) keyPrefix << 56 | key << 8 >>> 8));
  }

  /**
   * Returns null for null input. Otherwise the steps are: get the bytes in the bridged charset,
   * XOR them, encode them through a codec object, and turn the result into a String in the same
   * charset.
   */
  private static String encryptString(long key, String input) {
    try {
      long xorKey = key ^ 0x55f27d5a86feL;
      if (input == null) {
        return null;
      }
      Object[] codecArgs = ReflectionBridge.noArgs();
      Method codecFactory = ReflectionBridge.method(-8492509946219512027L, key);
      Object codec;
      try {
        codec = codecFactory.invoke(null, codecArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The charset is read from a static field through the bridge, both for getBytes here and for
      // the final String.
      Object[] xorArgs = ReflectionBridge.args(input.getBytes((Charset) ReflectionBridge.field(-8491852831706943570L,
        key).get(null)), xorKey);
      Method xorCall = ReflectionBridge.method(-8491955568630112019L, key);
      byte[] mixed;
      try {
        mixed = (byte[]) xorCall.invoke(null, xorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = ReflectionBridge.args(mixed);
      Method encodeCall = ReflectionBridge.method(-8492406341621060873L, key);
      byte[] encoded;
      try {
        encoded = (byte[]) encodeCall.invoke(codec, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) ReflectionBridge.field(-8491852831706943570L, key).get(null));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Mirrors encryptString in reverse order: decode through the codec first, then XOR, then build
   * the String. Null input returns null.
   */
  static String decryptString(long key, String encoded) {
    try {
      long xorKey = key ^ 0x1c275e17ee28L;
      if (encoded == null) {
        return null;
      }
      Object[] codecArgs = ReflectionBridge.noArgs();
      Method codecFactory = ReflectionBridge.method(-2171216887653779926L, key);
      Object codec;
      try {
        codec = codecFactory.invoke(null, codecArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionBridge.args(encoded.getBytes((Charset) ReflectionBridge.field(-2093987999556892808L,
        key).get(null)));
      Method decodeCall = ReflectionBridge.method(-2216492534342154544L, key);
      byte[] decoded;
      try {
        decoded = (byte[]) decodeCall.invoke(codec, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] xorArgs = ReflectionBridge.args(decoded, xorKey);
      Method xorCall = ReflectionBridge.method(-2093950960066131909L, key);
      byte[] plain;
      try {
        plain = (byte[]) xorCall.invoke(null, xorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(plain, (Charset) ReflectionBridge.field(-2093987999556892808L, key).get(null));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * XORs data in place and returns the same array, so callers must not reuse the input expecting
   * its old contents.
   */
  private static byte[] xorBytes(byte[] data, long key) {
    try {
      byte[] keyBytes = (byte[]) ReflectionBridge.field(927298746945649377L, key).get(null);
      // The key bytes repeat over data. For example, with 5 data bytes and 3 key bytes, positions
      // 0–4 use key bytes 0, 1, 2, 0, 1. Empty data comes back unchanged.
      for (int i = 0; i < data.length; i++) {
        data[i] ^= keyBytes[i % keyBytes.length];
      }
      return data;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes and caches an entry of the encoded string table.
  private static String decodeConstant(int index, int mask, int key) {
    // Only the low 16 bits of index ^ key ^ 0x2220 choose the slot. The slot must fall within the
    // 22 table entries, or the array access throws.
    int slot = (index ^ key ^ 0x2220) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int seed;
      // The low byte of the first encoded char selects a seed from the 256-entry table below; the
      // default case covers 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 155; break;
        case 1: seed = 213; break;
        case 2: seed = 36; break;
        case 3: seed = 98; break;
        case 4: seed = 252; break;
        case 5: seed = 191; break;
        case 6: seed = 113; break;
        case 7: seed = 135; break;
        case 8: seed = 61; break;
        case 9: seed = 211; break;
        case 10: seed = 244; break;
        case 11: seed = 19; break;
        case 12: seed = 229; break;
        case 13: seed = 23; break;
        case 14: seed = 209; break;
        case 15: seed = 171; break;
        case 16: seed = 225; break;
        case 17: seed = 100; break;
        case 18: seed = 253; break;
        case 19: seed = 52; break;
        case 20: seed = 45; break;
        case 21: seed = 180; break;
        case 22: seed = 223; break;
        case 23: seed = 133; break;
        case 24: seed = 202; break;
        case 25: seed = 85; break;
        case 26: seed = 92; break;
        case 27: seed = 63; break;
        case 28: seed = 54; break;
        case 29: seed = 197; break;
        case 30: seed = 39; break;
        case 31: seed = 208; break;
        case 32: seed = 144; break;
        case 33: seed = 227; break;
        case 34: seed = 72; break;
        case 35: seed = 127; break;
        case 36: seed = 128; break;
        case 37: seed = 37; break;
        case 38: seed = 77; break;
        case 39: seed = 230; break;
        case 40: seed = 224; break;
        case 41: seed = 203; break;
        case 42: seed = 222; break;
        case 43: seed = 5; break;
        case 44: seed = 245; break;
        case 45: seed = 167; break;
        case 46: seed = 182; break;
        case 47: seed = 131; break;
        case 48: seed = 105; break;
        case 49: seed = 190; break;
        case 50: seed = 31; break;
        case 51: seed = 86; break;
        case 52: seed = 10; break;
        case 53: seed = 97; break;
        case 54: seed = 193; break;
        case 55: seed = 177; break;
        case 56: seed = 34; break;
        case 57: seed = 138; break;
        case 58: seed = 87; break;
        case 59: seed = 60; break;
        case 60: seed = 2; break;
        case 61: seed = 251; break;
        case 62: seed = 81; break;
        case 63: seed = 136; break;
        case 64: seed = 194; break;
        case 65: seed = 50; break;
        case 66: seed = 14; break;
        case 67: seed = 88; break;
        case 68: seed = 17; break;
        case 69: seed = 231; break;
        case 70: seed = 1; break;
        case 71: seed = 154; break;
        case 72: seed = 147; break;
        case 73: seed = 115; break;
        case 74: seed = 49; break;
        case 75: seed = 107; break;
        case 76: seed = 246; break;
        case 77: seed = 78; break;
        case 78: seed = 74; break;
        case 79: seed = 22; break;
        case 80: seed = 217; break;
        case 81: seed = 161; break;
        case 82: seed = 29; break;
        case 83: seed = 30; break;
        case 84: seed = 142; break;
        case 85: seed = 124; break;
        case 86: seed = 239; break;
        case 87: seed = 114; break;
        case 88: seed = 151; break;
        case 89: seed = 118; break;
        case 90: seed = 176; break;
        case 91: seed = 7; break;
        case 92: seed = 94; break;
        case 93: seed = 175; break;
        case 94: seed = 168; break;
        case 95: seed = 198; break;
        case 96: seed = 126; break;
        case 97: seed = 15; break;
        case 98: seed = 153; break;
        case 99: seed = 236; break;
        case 100: seed = 237; break;
        case 101: seed = 188; break;
        case 102: seed = 235; break;
        case 103: seed = 228; break;
        case 104: seed = 51; break;
        case 105: seed = 254; break;
        case 106: seed = 55; break;
        case 107: seed = 159; break;
        case 108: seed = 173; break;
        case 109: seed = 25; break;
        case 110: seed = 206; break;
        case 111: seed = 119; break;
        case 112: seed = 148; break;
        case 113: seed = 59; break;
        case 114: seed = 240; break;
        case 115: seed = 33; break;
        case 116: seed = 46; break;
        case 117: seed = 122; break;
        case 118: seed = 169; break;
        case 119: seed = 172; break;
        case 120: seed = 91; break;
        case 121: seed = 11; break;
        case 122: seed = 43; break;
        case 123: seed = 140; break;
        case 124: seed = 234; break;
        case 125: seed = 166; break;
        case 126: seed = 158; break;
        case 127: seed = 215; break;
        case 128: seed = 79; break;
        case 129: seed = 40; break;
        case 130: seed = 219; break;
        case 131: seed = 104; break;
        case 132: seed = 210; break;
        case 133: seed = 73; break;
        case 134: seed = 150; break;
        case 135: seed = 130; break;
        case 136: seed = 170; break;
        case 137: seed = 110; break;
        case 138: seed = 207; break;
        case 139: seed = 214; break;
        case 140: seed = 220; break;
        case 141: seed = 163; break;
        case 142: seed = 4; break;
        case 143: seed = 6; break;
        case 144: seed = 9; break;
        case 145: seed = 204; break;
        case 146: seed = 185; break;
        case 147: seed = 57; break;
        case 148: seed = 24; break;
        case 149: seed = 108; break;
        case 150: seed = 80; break;
        case 151: seed = 221; break;
        case 152: seed = 165; break;
        case 153: seed = 111; break;
        case 154: seed = 56; break;
        case 155: seed = 0; break;
        case 156: seed = 189; break;
        case 157: seed = 116; break;
        case 158: seed = 132; break;
        case 159: seed = 26; break;
        case 160: seed = 27; break;
        case 161: seed = 69; break;
        case 162: seed = 112; break;
        case 163: seed = 174; break;
        case 164: seed = 196; break;
        case 165: seed = 149; break;
        case 166: seed = 250; break;
        case 167: seed = 187; break;
        case 168: seed = 102; break;
        case 169: seed = 134; break;
        case 170: seed = 195; break;
        case 171: seed = 3; break;
        case 172: seed = 232; break;
        case 173: seed = 84; break;
        case 174: seed = 90; break;
        case 175: seed = 200; break;
        case 176: seed = 99; break;
        case 177: seed = 32; break;
        case 178: seed = 218; break;
        case 179: seed = 67; break;
        case 180: seed = 146; break;
        case 181: seed = 53; break;
        case 182: seed = 109; break;
        case 183: seed = 101; break;
        case 184: seed = 184; break;
        case 185: seed = 162; break;
        case 186: seed = 48; break;
        case 187: seed = 183; break;
        case 188: seed = 41; break;
        case 189: seed = 181; break;
        case 190: seed = 42; break;
        case 191: seed = 233; break;
        case 192: seed = 212; break;
        case 193: seed = 44; break;
        case 194: seed = 76; break;
        case 195: seed = 216; break;
        case 196: seed = 178; break;
        case 197: seed = 66; break;
        case 198: seed = 179; break;
        case 199: seed = 65; break;
        case 200: seed = 8; break;
        case 201: seed = 16; break;
        case 202: seed = 156; break;
        case 203: seed = 103; break;
        case 204: seed = 62; break;
        case 205: seed = 243; break;
        case 206: seed = 157; break;
        case 207: seed = 38; break;
        case 208: seed = 238; break;
        case 209: seed = 129; break;
        case 210: seed = 120; break;
        case 211: seed = 95; break;
        case 212: seed = 249; break;
        case 213: seed = 205; break;
        case 214: seed = 117; break;
        case 215: seed = 82; break;
        case 216: seed = 47; break;
        case 217: seed = 58; break;
        case 218: seed = 143; break;
        case 219: seed = 123; break;
        case 220: seed = 121; break;
        case 221: seed = 71; break;
        case 222: seed = 21; break;
        case 223: seed = 242; break;
        case 224: seed = 18; break;
        case 225: seed = 13; break;
        case 226: seed = 106; break;
        case 227: seed = 96; break;
        case 228: seed = 12; break;
        case 229: seed = 152; break;
        case 230: seed = 93; break;
        case 231: seed = 186; break;
        case 232: seed = 125; break;
        case 233: seed = 137; break;
        case 234: seed = 139; break;
        case 235: seed = 201; break;
        case 236: seed = 255; break;
        case 237: seed = 89; break;
        case 238: seed = 241; break;
        case 239: seed = 141; break;
        case 240: seed = 199; break;
        case 241: seed = 164; break;
        case 242: seed = 226; break;
        case 243: seed = 28; break;
        case 244: seed = 160; break;
        case 245: seed = 35; break;
        case 246: seed = 247; break;
        case 247: seed = 83; break;
        case 248: seed = 20; break;
        case 249: seed = 248; break;
        case 250: seed = 192; break;
        case 251: seed = 68; break;
        case 252: seed = 75; break;
        case 253: seed = 145; break;
        case 254: seed = 64; break;
        default: seed = 70; break;
      }
      int mixed;
      // The low byte of mask ^ key, minus the seed and wrapped into 0–255, starts the key for even
      // positions. For example, with a low byte of 0x34 (52) and seed 100: 52 - 100 = -48, plus
      // 256 gives 208.
      int evenKey = ((mixed = mask ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte starts the key for odd positions the same way. For example, 0x12 (18) with
      // seed 100 gives 18 - 100 + 256 = 174.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        // Even and odd positions each keep their own key. After each char, the key is rotated
        // right by 3 within 8 bits and XORed with the decoded char. For example, 153 (10011001)
        // rotates to 51 (00110011) before the XOR.
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached and interned, so later calls for the same slot skip decoding and return the same
      // instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred by the caller, so checked throwables pass through without being declared. The
    // RuntimeException return type lets callers write throw rethrow(t), so the compiler sees that
    // the method ends there.
    throw (T) thrown;
  }
}
