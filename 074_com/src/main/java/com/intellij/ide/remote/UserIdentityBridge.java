/*
 * Keeps a client's session and delegate host, and runs the account work around them: reading and
 * storing the session, fetching lists and text on the application executor, submitting requests
 * through a connector, and saving or clearing Prefs entries. Nearly every step calls a member
 * returned by MemberAccess.method or MemberAccess.field for a numeric id and a long seed, and each
 * method derives per-call seeds from its own seed, either by XOR or by splitting it into 16-, 16-
 * and 32-bit parts. Literal text comes from decrypt, which decodes and caches entries of a table
 * that the static initializer unpacks once, before any other member can run. The async methods
 * share one shape: an executor task hands a CompletableFuture either a result or a fallback, and a
 * static call then turns that future and a default supplier into the returned AccessToken. Most
 * methods pass checked exceptions out unwrapped through rethrowUnchecked.
 */
package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.AccountService;
import com.intellij.ide.thinclient.dialogs.LocalizedText;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.cipher.CipherException;
import com.jetbrains.cipher.ClientRequest;
import com.jetbrains.cipher.ServerConfig;
import com.jetbrains.codeWithMe.model.MemberAccess;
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
 * Holds the user session of a client. Members are reached reflectively through {@link MemberAccess},
 * which resolves them from numeric seeds.
 */
public final class UserIdentityBridge {
  /**
   * Set to UTF-8 in the static initializer; the byte conversions shown in this class read their
   * charset through MemberAccess.field instead of naming this field.
   */
  private static final Charset CHARSET;
  /**
   * Made once at class initialization from a decrypt result encoded to bytes; xorBytes declares a
   * local of the same name, and its loop uses that local.
   */
  private static final byte[] keyBytes;
  /**
   * Host passed to the constructor and final, so it stays fixed for the object's lifetime;
   * getDelegate reads a field back through MemberAccess instead of naming this one.
   */
  private final ClientHost delegate;
  /**
   * Volatile, so a write from one thread is seen by reads on another without extra locking;
   * nothing in this class assigns it by name, while the constructor and storeSession write fields
   * through MemberAccess.field.
   */
  private volatile @NotNull LocalizedText session;
  /**
   * Packed strings unpacked by the static initializer into 22 slots; decrypt decodes one slot the
   * first time it is asked for it.
   */
  private static final String[] stringTable;
  /**
   * Per-slot cache for decrypt, the same length as stringTable; a null entry means that slot has
   * not been decoded yet.
   */
  private static final String[] stringCache;

  static {
    try {
      // Fixed seed for this initializer; only its low 32 bits reach decrypt, through the int cast
      // at the end.
      long seed = 44185584804512L;
      // Sized to match the 22 slots decrypt can index; more chunks than that would overflow this
      // array.
      String[] strings = new String[22];
      int count = 0;
      String data = "";
      // Length of the current packed part; once position reaches it, the loop either loads the
      // second part or stops.
      int dataLength = "".length();
      // Length of the first chunk, the char value 42; each later chunk length is read from the
      // data itself.
      char chunkLength = '*';
      // Starts at -1 because each pass increments it past the length char before copying the
      // chunk.
      int position = -1;
      // Per-part key combined with the seven-entry mask cycle; the second part switches it to 67.
      int chunkKey = 12;
      // Set once the second part is loaded, so running out of data a second time ends the loop.
      boolean lastPart = false;
      // unpacks the encoded string table, chunk by chunk, from two packed parts
      while (true) {
        position++;
        // Copies exactly chunkLength chars that follow the length char; substring throws if the
        // part holds fewer.
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with the char's index inside the chunk, with period 7. Example: index
          // 9 gives 9 % 7 = 2 and mask 66, so with chunkKey 12 the char is XORed with 12 ^ 66 =
          // 78.
          switch (index % 7) {
            case 0:
              mask = 64;
              break;
            case 1:
              mask = 15;
              break;
            case 2:
              mask = 66;
              break;
            case 3:
              mask = 51;
              break;
            case 4:
              mask = 39;
              break;
            case 5:
              mask = 31;
              break;
            default:
              mask = 87;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so that equal decoded strings share one instance; count rises once per chunk,
        // filling the slots in order.
        strings[count++] = new String(chars).intern();
        // After the chunk is skipped, position points at the next length char if data remains, and
        // that char's value becomes the next chunkLength.
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        // At the end of a part, stop after the second one; otherwise load the second part with
        // first length 25 and key 67.
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0019';
        position = -1;
        chunkKey = 67;
        lastPart = true;
      }
      // Both arrays have to be assigned before the decrypt call a few lines down, because decrypt
      // reads them.
      stringTable = strings;
      stringCache = new String[22];
      CHARSET = StandardCharsets.UTF_8;
      // keyBytes depends on decrypt and on a charset read through MemberAccess.field, so it is
      // computed last.
      keyBytes = decrypt(1038729750 - 12539, -1038729750 - -16670, (int) seed)
        .getBytes((Charset) MemberAccess.field(2369441809685252747L, seed).get(null));
    } catch (Throwable undeclared) {
      // A throwable that is not an Error escapes class initialization, and the JVM wraps it in
      // ExceptionInInitializerError, after which the class cannot be used.
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Stores the delegate, then gets an object from a static member chosen by the seed and writes it
   * into a field of this instance through MemberAccess.field. Both lookups use the caller's seed
   * unchanged, while the invoked member receives seed ^ 0x699fdf4816e0 as its argument.
   */
  public UserIdentityBridge(long seed, ClientHost delegate) {
    try {
      long seed1 = seed ^ 0x699fdf4816e0L;
      this.delegate = delegate;
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-5666068830553847887L, seed);
      Object created;
      try {
        // A null target makes this a static call; the same convention marks every invoke(null,
        // ...) in this class.
        created = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception gives callers the member's own exception rather than the
        // reflection wrapper; every reflective call in this class follows this pattern.
        throw e.getTargetException();
      }
      // The field is resolved with the same seed and receives whatever the static call returned,
      // null included.
      MemberAccess.field(-5666810534300669757L, seed).set(this, created);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Builds a session from stored data without an instance. It first fetches a stored string and
   * converts it; only when nothing usable is stored and FlowState.current() is non-null does it
   * build a new value from three further static calls.
   */
  public static LocalizedText createSession(long seed) {
    try {
      long seed1 = seed ^ 0x75db738ecbb6L;
      long seed2 = seed ^ 0x2f8f6477c7d6L;
      long seed3 = seed ^ 0x309344794a4bL;
      // Splits seed3 into its top 16 bits, the next 16 bits and the low 32 bits, which the callee
      // takes as short, short and int. Example: 0x0001000200000003 gives 1, 2 and 3.
      int seed3High = (int) (seed3 >>> 48);
      int seed3Middle = (int) (seed3 << 16 >>> 48);
      int seed3Low = (int) (seed3 << 32 >>> 32);
      long seed4 = seed ^ 0x29cdfe8592feL;
      long seed5 = seed ^ 0x6f77b9f69142L;
      int seed5High = (int) (seed5 >>> 48);
      int seed5Middle = (int) (seed5 << 16 >>> 48);
      int seed5Low = (int) (seed5 << 32 >>> 32);
      // Read once per call; every later branch tests this same snapshot for null.
      String[] flags = FlowState.current();
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-6359141974443999516L, seed);
      String storedId;
      try {
        storedId = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LocalizedText stored;
      if (seed < 0L) {
        Object value = storedId;
        stored = (LocalizedText) value;
      } else if (flags != null && storedId == null) {
        stored = null;
      } else {
        // Otherwise the string goes to a conversion call with seed2; without flags this also
        // happens when it is null.
        args = MemberAccess.args(seed2, storedId);
        method = MemberAccess.method(-6360153583616296788L, seed);
        Object value;
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stored = (LocalizedText) value;
      }
      // Returns early whenever flags are null, even with nothing stored, so the rebuild below runs
      // only with flags present and no stored value.
      if (flags == null || stored != null) {
        return stored;
      }
      args = MemberAccess.args((short) seed3High, (short) seed3Middle, seed3Low);
      method = MemberAccess.method(-6360115099721105001L, seed);
      Object first;
      try {
        first = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short seed5Short = (short) seed5High;
      args = MemberAccess.args(seed4);
      method = MemberAccess.method(-6360046082986920374L, seed);
      Object second;
      try {
        second = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The combining call takes seed5's parts interleaved with the two results: high short,
      // first, second, middle short, low int.
      args = MemberAccess.args(seed5Short, first, second, (short) seed5Middle, seed5Low);
      method = MemberAccess.method(-6361075013611449401L, seed);
      try {
        return (LocalizedText) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Reads through MemberAccess.field instead of the delegate field, so the result is whichever
   * field the id and seed resolve to, cast to ClientHost.
   */
  public ClientHost getDelegate(long seed) {
    try {
      return (ClientHost) MemberAccess.field(-8777457032914260282L, seed).get(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Takes its seed in three parts and rebuilds it; the result is true exactly when the member
   * invoked on the resolved field returns a non-null String.
   */
  public boolean hasValue(short seedHigh, short seedMiddle, int seedLow) {
    try {
      // The first shift puts seedHigh in bits 48-63, << 48 >>> 16 drops seedMiddle's sign
      // extension and lands it in bits 32-47, and << 32 >>> 32 zero-extends seedLow. Example:
      // parts 1, 2 and 3 give 0x0001000200000003, the reverse of the split in createSession.
      long seed = (long) seedHigh << 48 | (long) seedMiddle << 48 >>> 16 | (long) seedLow << 32 >>> 32;
      long seed1 = seed ^ 0x260b92db1588L;
      Object target = MemberAccess.field(8254065918741637908L, seed).get(this);
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(8208141711483501954L, seed);
      try {
        // The cast throws ClassCastException if the member returns something other than a String;
        // a null result simply gives false.
        return (String) method.invoke(target, args) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Reads the session through MemberAccess.field and returns it as found. When the seed is
   * positive and the value is null, a static member is first invoked with 0; if that call returns
   * normally, null is still returned.
   */
  public @NotNull LocalizedText getSession(long seed) {
    try {
      LocalizedText current = (LocalizedText) MemberAccess.field(-8739420405469470929L, seed).get(this);
      if (seed > 0L && current == null) {
        Object[] args = MemberAccess.args(0);
        Method method = MemberAccess.method(-8739640408311599669L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return current;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Starts a list fetch on the application executor and returns the AccessToken a static member
   * builds from the pending future and a fallback supplier. The task gets a source object, asks it
   * for a list and passes the list to a member invoked on the future; if any of those steps
   * throws, it passes a value from a no-argument static member instead.
   */
  public @NotNull AccessToken fetchListAsync(long seed) {
    try {
      // Raw future shared by the task below and by the static call at the end; within this method
      // the task is the only code that hands it a value.
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] args = MemberAccess.args((Runnable) () -> {
        try {
          // The task uses its own fixed seed instead of the method's, so lookups inside it do not
          // depend on the caller's argument.
          long taskSeed = 136448277955454L;
          long taskSeed1 = taskSeed ^ 0x47ba044f5ebfL;
          long taskSeed2 = taskSeed ^ 0x2685fdbbcff1L;
          try {
            Object[] taskArgs = MemberAccess.args(taskSeed1);
            Method taskMethod = MemberAccess.method(4701782898814623329L, taskSeed);
            Object source;
            try {
              source = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed2);
            taskMethod = MemberAccess.method(4701428910069783600L, taskSeed);
            Object list;
            try {
              list = taskMethod.invoke(source, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(list);
            taskMethod = MemberAccess.method(4757293055595619699L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] taskArgs = MemberAccess.noArgs();
            Method taskMethod = MemberAccess.method(4786776955145644543L, taskSeed);
            Object fallback;
            try {
              fallback = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(fallback);
            // Same member id as on the success path, so the future receives either the list or the
            // fallback through one kind of call.
            taskMethod = MemberAccess.method(4757293055595619699L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      // Invoked on the executor from AppExecutorUtil, with the Runnable built above as its only
      // argument.
      Method method = MemberAccess.method(2299297051582259106L, seed);
      try {
        method.invoke(executor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each call of this supplier runs a no-argument static member and casts its result to List;
      // when it is called is up to the static member that receives it.
      args = MemberAccess.args(future, (Supplier<List>) () -> {
        try {
          long fallbackSeed = 7834257463867L;
          Object[] fallbackArgs = MemberAccess.noArgs();
          Method fallbackMethod = MemberAccess.method(1957789846734516410L, fallbackSeed);
          try {
            return (List) fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      method = MemberAccess.method(2293076397578149013L, seed);
      AccessToken token;
      try {
        token = (AccessToken) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null token with a non-negative seed triggers the static member with 1; if that returns
      // normally, the null token is still returned.
      if (seed >= 0L && token == null) {
        args = MemberAccess.args(1);
        method = MemberAccess.method(2084020873638934422L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return token;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Looks up a text through a field of this object and, when there is one and the seed is
   * positive, resolves it on the executor into an AccessToken. Otherwise it returns at once,
   * taking the token from a static member called with null when the seed is positive, and invoking
   * the member with 2 if no token results.
   */
  public @NotNull AccessToken lookupTextAsync(long seed) {
    try {
      long seed1 = seed ^ 0x2fbc68e32d03L;
      Object target = MemberAccess.field(-7078511005322967972L, seed).get(this);
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-7078393892408611746L, seed);
      String text;
      try {
        text = (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Entered when the seed is not positive or no text was found; the async path below needs
      // both a positive seed and a text.
      if (seed <= 0L || text == null) {
        Object value = text;
        // Only a positive seed replaces value with the static member's result.
        if (seed > 0L) {
          args = MemberAccess.args(null);
          method = MemberAccess.method(-6990441638137062375L, seed);
          try {
            value = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        AccessToken token = (AccessToken) value;
        if (token != null) {
          return token;
        }
        args = MemberAccess.args(2);
        method = MemberAccess.method(-7078027397494802760L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return token;
      }
      // text is effectively final, so the task captures the string as it was looked up at this
      // point.
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      args = MemberAccess.args((Runnable) () -> {
        try {
          long taskSeed = 31724632974876L;
          long taskSeed1 = taskSeed ^ 0x577d2a99c3b8L;
          long taskSeed2 = taskSeed ^ 0x42fe48481520L;
          try {
            // this inside the lambda is the enclosing UserIdentityBridge, so the field is read
            // from the instance the method was called on.
            Object owner = MemberAccess.field(-6619669121695609644L, taskSeed).get(this);
            Object[] taskArgs = MemberAccess.args(taskSeed1);
            Method taskMethod = MemberAccess.method(-6619562802044676473L, taskSeed);
            Object source;
            try {
              source = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The owner's member receives the task seed, the source and the captured text, in that
            // order.
            taskArgs = MemberAccess.args(taskSeed2, source, text);
            taskMethod = MemberAccess.method(-6372005276495918331L, taskSeed);
            Object found;
            try {
              found = taskMethod.invoke(owner, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(found);
            taskMethod = MemberAccess.method(-6384085469219766255L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            // On failure, a static member called with a single null argument supplies the value
            // handed to the future.
            Object[] taskArgs = MemberAccess.args(null);
            Method taskMethod = MemberAccess.method(-6384419699254581888L, taskSeed);
            Object fallback;
            try {
              fallback = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(fallback);
            taskMethod = MemberAccess.method(-6384085469219766255L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      method = MemberAccess.method(-7005744940932112756L, seed);
      try {
        method.invoke(executor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This fallback supplier always yields null, unlike the one in fetchListAsync, which builds
      // a list.
      args = MemberAccess.args(future, (Supplier<String>) () -> null);
      method = MemberAccess.method(-7078339915155692225L, seed);
      AccessToken token;
      try {
        token = (AccessToken) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same null handling as the early exit but with 3, so the two exits pass different numbers.
      if (seed >= 0L && token == null) {
        args = MemberAccess.args(3);
        method = MemberAccess.method(-7078027397494802760L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return token;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Sends request through a connector on the executor and returns an AccessToken for the pending
   * result. The task gathers a ServerConfig and five values, calls the connector with them, the
   * request, handleResponse as reply consumer and onPointerUpdate, and hands the resulting
   * Property to the future; with flags present it may first run a readiness and acceptance check.
   * The reply-to-LocalizedText mapping is attached afterwards, outside the task, through two
   * static calls.
   */
  public @NotNull AccessToken submitAsync(long seed,
                                          @Nullable ClientRequest request,
                                          @NotNull PointerUpdateListener onPointerUpdate) {
    try {
      // A null listener with a positive seed triggers the static member with 4, one of the two
      // indices for which throwFormatted below builds an IllegalArgumentException.
      if (seed > 0L && onPointerUpdate == null) {
        Object[] args = MemberAccess.args(4);
        Method method = MemberAccess.method(5812941047722228694L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] args = MemberAccess.args((Runnable) () -> {
        try {
          // Seeds one to ten below all come from this fixed task seed by XOR; seeds seven and ten
          // are further split into short, short and int parts.
          long taskSeed = 140275031977813L;
          long taskSeed1 = taskSeed ^ 0x4437001fb294L;
          long taskSeed2 = taskSeed ^ 0x34330e90caf1L;
          long taskSeed3 = taskSeed ^ 0x3b2b1cf27324L;
          long taskSeed4 = taskSeed ^ 0x34dd2aa0ef1dL;
          long taskSeed5 = taskSeed ^ 0x72410fa5a555L;
          long taskSeed6 = taskSeed ^ 0x5c2de847d709L;
          long taskSeed7 = taskSeed ^ 0x9ecf45ebb7cL;
          int taskSeed7High = (int) (taskSeed7 >>> 48);
          int taskSeed7Middle = (int) (taskSeed7 << 16 >>> 48);
          int taskSeed7Low = (int) (taskSeed7 << 32 >>> 32);
          long taskSeed8 = taskSeed ^ 0x3fe33f8f38ddL;
          long taskSeed9 = taskSeed ^ 0x46d5eb6de345L;
          long taskSeed10 = taskSeed ^ 0x4d964390f144L;
          int taskSeed10High = (int) (taskSeed10 >>> 48);
          int taskSeed10Middle = (int) (taskSeed10 << 16 >>> 48);
          int taskSeed10Low = (int) (taskSeed10 << 32 >>> 32);
          // Snapshot taken inside the task on the executor thread, separate from anything the
          // caller read.
          String[] flags = FlowState.current();
          try {
            Object[] taskArgs = MemberAccess.args(taskSeed1);
            Method taskMethod = MemberAccess.method(-5950639188305317302L, taskSeed);
            ServerConfig config;
            try {
              config = (ServerConfig) taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The connector is read from this instance each time the task runs.
            Object connector = MemberAccess.field(-5950568681716120163L, taskSeed).get(this);
            taskArgs = MemberAccess.args(taskSeed2);
            taskMethod = MemberAccess.method(-5950392027681792050L, taskSeed);
            Object first;
            try {
              first = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed3);
            // second through fifth come from members invoked on the same config, each with its own
            // derived seed.
            taskMethod = MemberAccess.method(-5950491419655137154L, taskSeed);
            Object second;
            try {
              second = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed4);
            taskMethod = MemberAccess.method(-5950834324522422894L, taskSeed);
            Object third;
            try {
              third = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed5);
            taskMethod = MemberAccess.method(-5950922918815274046L, taskSeed);
            Object fourth;
            try {
              fourth = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            short highShort = (short) taskSeed7High;
            short middleShort = (short) taskSeed7Middle;
            taskArgs = MemberAccess.args(taskSeed6);
            taskMethod = MemberAccess.method(-5950678822665915105L, taskSeed);
            Object fifth;
            try {
              fifth = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Twelve arguments in a fixed order; the literal true sits where submitTask passes
            // false, and this::handleResponse binds the reply consumer to this instance.
            taskArgs = MemberAccess.args(first, second, third, highShort, fourth, middleShort, true, fifth, request,
                                         (Consumer<SessionReply>) this::handleResponse, taskSeed7Low, onPointerUpdate);
            taskMethod = MemberAccess.method(-5950799346646105811L, taskSeed);
            Property property;
            try {
              property = (Property) taskMethod.invoke(connector, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // No-argument boolean query on the property; its result decides whether the acceptance
            // check runs.
            taskArgs = MemberAccess.noArgs();
            taskMethod = MemberAccess.method(-5951050253256770690L, taskSeed);
            boolean ready;
            try {
              ready = (Boolean) taskMethod.invoke(property, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With flags null the whole check is skipped, and the property goes to the future
            // unchanged either way.
            if (flags != null) {
              boolean needsCheck = true;
              if (ready) {
                taskArgs = MemberAccess.args(taskSeed8);
                taskMethod = MemberAccess.method(-5951468694079320776L, taskSeed);
                Object state;
                try {
                  state = taskMethod.invoke(property, taskArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                taskArgs = MemberAccess.args(taskSeed9);
                taskMethod = MemberAccess.method(-5867871687942277640L, taskSeed);
                boolean accepted;
                try {
                  accepted = (Boolean) taskMethod.invoke(state, taskArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  return;
                }
                // A ready property that is accepted needs no follow-up; a property that is not
                // ready, or ready but not accepted, leads to the call below.
                needsCheck = !accepted;
              }
              if (needsCheck) {
                // The boolean result of this follow-up is unboxed and discarded; only the call's
                // effect matters, and a throw from it sends the task to the failure path.
                taskArgs = MemberAccess.args((short) taskSeed10High, (short) taskSeed10Middle, taskSeed10Low);
                taskMethod = MemberAccess.method(-5974844907708519988L, taskSeed);
                try {
                  ((Boolean) taskMethod.invoke(property, taskArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // This result is discarded too; the future receives the same Property whether or not a
            // check ran.
            taskArgs = MemberAccess.args(property);
            taskMethod = MemberAccess.method(-5895687617782658728L, taskSeed);
            try {
              ((Boolean) taskMethod.invoke(future, taskArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            // The failure is turned into a ClientHandle by a static member and wrapped in a
            // Property with a null second part, so the future receives a Property on both paths.
            Object[] taskArgs = MemberAccess.args(failure);
            Method taskMethod = MemberAccess.method(-5949709202699190882L, taskSeed);
            ClientHandle handle;
            try {
              handle = (ClientHandle) taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(new Property(handle, null));
            taskMethod = MemberAccess.method(-5895687617782658728L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      Method method = MemberAccess.method(6028319445755335650L, seed);
      try {
        method.invoke(executor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ClientHandle::createDefault serves as the fallback supplier; the static member returns the
      // pending value that the mapping below is attached to.
      args = MemberAccess.args(future, (Supplier<ClientHandle>) ClientHandle::createDefault);
      method = MemberAccess.method(5812691198468352081L, seed);
      Object pending;
      try {
        pending = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping keeps the ClientHandle type: it invokes a member on the handle with a seed and
      // a SessionReply-to-LocalizedText function, and returns what that member gives back.
      args = MemberAccess.args(pending, (Function<ClientHandle, ClientHandle>) handle -> {
        try {
          long mapSeed = 53427370268436L;
          Object[] mapArgs = MemberAccess.args(mapSeed ^ 0x51231280e0c5L,
                                               (Function<SessionReply, LocalizedText>) reply -> {
            try {
              long replySeed = 104220173413155L;
              long replySeed1 = replySeed ^ 0x52904e3b2372L;
              String[] flags = FlowState.current();
              // A null reply maps to null only when flags are present; without flags the call goes
              // ahead with reply as its target, even when it is null.
              if (flags != null && reply == null) {
                return null;
              }
              Object[] replyArgs = MemberAccess.args(replySeed1);
              Method replyMethod = MemberAccess.method(2982952124398105686L, replySeed);
              try {
                return (LocalizedText) replyMethod.invoke(reply, replyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrowUnchecked(undeclared);
            }
          });
          Method mapMethod = MemberAccess.method(1525003026337421304L, mapSeed);
          try {
            return (ClientHandle) mapMethod.invoke(handle, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      method = MemberAccess.method(6008852907654483332L, seed);
      AccessToken token;
      try {
        token = (AccessToken) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null token with a positive seed triggers the member with 5, the same member id the
      // listener check used with 4.
      if (seed > 0L && token == null) {
        args = MemberAccess.args(5);
        method = MemberAccess.method(5812941047722228694L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return token;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Follows the same request flow as submitAsync with two differences: the connector receives
   * false where submitAsync passes true, and the reply mapping is attached inside the executor
   * task to the connector's result before that reaches the future. There is no readiness check,
   * and the fallback supplier builds a Property from a no-argument ClientHandle member.
   */
  public @NotNull AccessToken submitTask(@Nullable ClientRequest request,
                                         @NotNull PointerUpdateListener onPointerUpdate,
                                         long seed) {
    try {
      // Index 6 pairs with 4 in throwFormatted's IllegalArgumentException cases; note the
      // parameter order differs from submitAsync, with the seed last.
      if (seed > 0L && onPointerUpdate == null) {
        Object[] args = MemberAccess.args(6);
        Method method = MemberAccess.method(-5327558587879006867L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = new CompletableFuture<>();
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] args = MemberAccess.args((Runnable) () -> {
        try {
          // Eight derived seeds here against ten in submitAsync, since the readiness checks are
          // absent.
          long taskSeed = 71998341045659L;
          long taskSeed1 = taskSeed ^ 0x7ad838e6c05aL;
          long taskSeed2 = taskSeed ^ 0xadc3669b83fL;
          long taskSeed3 = taskSeed ^ 0x5c4240b01eaL;
          long taskSeed4 = taskSeed ^ 0xa3212599dd3L;
          long taskSeed5 = taskSeed ^ 0x4cae375cd79bL;
          long taskSeed6 = taskSeed ^ 0x62c2d0bea5c7L;
          long taskSeed7 = taskSeed ^ 0x3703cca7c9b2L;
          int taskSeed7High = (int) (taskSeed7 >>> 48);
          int taskSeed7Middle = (int) (taskSeed7 << 16 >>> 48);
          int taskSeed7Low = (int) (taskSeed7 << 32 >>> 32);
          long taskSeed8 = taskSeed ^ 0x514cd59c389cL;
          try {
            Object[] taskArgs = MemberAccess.args(taskSeed1);
            Method taskMethod = MemberAccess.method(-2331409125869387644L, taskSeed);
            ServerConfig config;
            try {
              config = (ServerConfig) taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object connector = MemberAccess.field(-2331338894969768109L, taskSeed).get(this);
            taskArgs = MemberAccess.args(taskSeed2);
            taskMethod = MemberAccess.method(-2331233940850037504L, taskSeed);
            Object first;
            try {
              first = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed3);
            taskMethod = MemberAccess.method(-2331275282036856144L, taskSeed);
            Object second;
            try {
              second = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed4);
            taskMethod = MemberAccess.method(-2331636062564458660L, taskSeed);
            Object third;
            try {
              third = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(taskSeed5);
            taskMethod = MemberAccess.method(-2331688347460593396L, taskSeed);
            Object fourth;
            try {
              fourth = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            short highShort = (short) taskSeed7High;
            short middleShort = (short) taskSeed7Middle;
            taskArgs = MemberAccess.args(taskSeed6);
            taskMethod = MemberAccess.method(-2331510228996618287L, taskSeed);
            Object fifth;
            try {
              fifth = taskMethod.invoke(config, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(first, second, third, highShort, fourth, middleShort, false, fifth, request,
                                         (Consumer<SessionReply>) this::handleResponse, taskSeed7Low, onPointerUpdate);
            taskMethod = MemberAccess.method(-2331530440257489949L, taskSeed);
            Object pending;
            try {
              pending = taskMethod.invoke(connector, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // taskSeed8 and the mapping function go to a member invoked on pending; the reply
            // function matches the one in submitAsync but has its own fixed seed and member id.
            taskArgs = MemberAccess.args(taskSeed8, (Function<SessionReply, LocalizedText>) reply -> {
              try {
                long replySeed = 18475418212498L;
                long replySeed1 = replySeed ^ 0x1c944cec50c3L;
                String[] flags = FlowState.current();
                if (flags != null && reply == null) {
                  return null;
                }
                Object[] replyArgs = MemberAccess.args(replySeed1);
                Method replyMethod = MemberAccess.method(6545099301379999719L, replySeed);
                try {
                  return (LocalizedText) replyMethod.invoke(reply, replyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw rethrowUnchecked(undeclared);
              }
            });
            taskMethod = MemberAccess.method(-2316171367736167109L, taskSeed);
            Object mapped;
            try {
              mapped = taskMethod.invoke(pending, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The mapped value goes to the future without being wrapped, whereas the failure path
            // wraps its handle in a Property.
            taskArgs = MemberAccess.args(mapped);
            taskMethod = MemberAccess.method(-2530897963755226218L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] taskArgs = MemberAccess.args(failure);
            Method taskMethod = MemberAccess.method(-2332761321859936432L, taskSeed);
            ClientHandle handle;
            try {
              handle = (ClientHandle) taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            taskArgs = MemberAccess.args(new Property(handle, null));
            taskMethod = MemberAccess.method(-2530897963755226218L, taskSeed);
            try {
              taskMethod.invoke(future, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      Method method = MemberAccess.method(-5398718374384143015L, seed);
      try {
        method.invoke(executor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(future, (Supplier<Property>) () -> {
        try {
          long fallbackSeed = 107295798388260L;
          Object[] fallbackArgs = MemberAccess.noArgs();
          Method fallbackMethod = MemberAccess.method(-1989582474227699967L, fallbackSeed);
          ClientHandle handle;
          try {
            handle = (ClientHandle) fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Builds a new Property around a fresh handle on every call, with the same null second
          // part as the failure path.
          return new Property<>(handle, null);
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      method = MemberAccess.method(-5392501365733394834L, seed);
      AccessToken token;
      try {
        token = (AccessToken) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null token with a positive seed triggers the member with 7, the same member id the
      // listener check used with 6.
      if (seed > 0L && token == null) {
        args = MemberAccess.args(7);
        method = MemberAccess.method(-5327558587879006867L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return token;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Reply consumer that both submit methods hand to the connector. A null reply is ignored;
   * otherwise a value read from the reply is passed with seed2 to a member invoked on this
   * instance. Its seeds are fixed, so the outcome does not depend on any caller's seed.
   */
  private void handleResponse(SessionReply reply) {
    try {
      long seed = 85201856289497L;
      long seed1 = seed ^ 0x41247231d288L;
      long seed2 = seed ^ 0x67b1823b4d42L;
      if (reply != null) {
        Object[] args = MemberAccess.args(seed1);
        Method method = MemberAccess.method(-2837407870822906452L, seed);
        Object value;
        try {
          value = method.invoke(reply, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberAccess.args(value, seed2);
        method = MemberAccess.method(-2838858161361657414L, seed);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Stores a new session and passes values read from it to a static member, then, if a static
   * boolean query returns true, invokes a member on an AccountService. With flags present a null
   * session returns before anything changes and a non-null one is written into a field first;
   * without flags no field is written here.
   */
  public void storeSession(LocalizedText newSession, long seed) {
    try {
      long seed1 = seed ^ 0x5cda00e3f2deL;
      long seed2 = seed ^ 0x2ae98ab6606L;
      int seed2High = (int) (seed2 >>> 48);
      int seed2Middle = (int) (seed2 << 16 >>> 48);
      int seed2Low = (int) (seed2 << 32 >>> 32);
      long seed3 = seed ^ 0x13ebe093251dL;
      long seed4 = seed ^ 0x628a6510485fL;
      long seed5 = seed ^ 0x3eef988f26d8L;
      long seed6 = seed ^ 0x5ad1e797198L;
      int seed6High = (int) (seed6 >>> 48);
      int seed6Middle = (int) (seed6 << 16 >>> 48);
      int seed6Low = (int) (seed6 << 32 >>> 32);
      long seed7 = seed ^ 0x7896e3b8e36cL;
      int seed7High = (int) (seed7 >>> 48);
      int seed7Middle = (int) (seed7 << 16 >>> 48);
      int seed7Low = (int) (seed7 << 32 >>> 32);
      String[] flags = FlowState.current();
      // The field is written before the three reads below, so a failure in them leaves the new
      // session already stored.
      if (flags != null) {
        if (newSession == null) {
          return;
        }
        MemberAccess.field(-7648748339135509438L, seed).set(this, newSession);
      }
      // Three members are read from the new session, the second with seed2 split into short, short
      // and int.
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-7584246814963754284L, seed);
      Object first;
      try {
        first = method.invoke(newSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args((short) seed2High, (short) seed2Middle, seed2Low);
      method = MemberAccess.method(-7584202488197041822L, seed);
      Object second;
      try {
        second = method.invoke(newSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(seed3);
      method = MemberAccess.method(-7648728352886315968L, seed);
      Object third;
      try {
        third = method.invoke(newSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The static member receives the three values with seed4 placed between the second and the
      // third.
      args = MemberAccess.args(first, second, seed4, third);
      method = MemberAccess.method(-7649001579858951037L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a true result leads to the AccountService call; false ends the method here.
      args = MemberAccess.args(seed5);
      method = MemberAccess.method(-7648872156758466724L, seed);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        args = MemberAccess.args((short) seed6High, (short) seed6Middle, seed6Low);
        method = MemberAccess.method(-7578961996564521380L, seed);
        AccountService service;
        try {
          service = (AccountService) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = flags;
        // With a non-negative seed, a null service with flags present ends the method, and seed7's
        // parts become the arguments of the final call.
        if (seed >= 0L) {
          if (flags != null && service == null) {
            return;
          }
          serviceArgs = MemberAccess.args((short) seed7High, (short) seed7Middle, seed7Low);
        }
        method = MemberAccess.method(-7592805543139652064L, seed);
        try {
          method.invoke(service, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Exchanges a connection host and password hash for a user id through a static member and turns
   * a successful response into a stored LocalizedText. Every failure leaves the labeled block
   * failure with a message: a missing host, a response code other than the expected constant, a
   * missing user id, an IOException or a CipherException. The message then becomes the thrown
   * exception, and only an IOException is kept as its cause.
   */
  @Deprecated(forRemoval = true)
  public @NotNull LocalizedText obtainSession(long seed, String connectionHost, String passwordHash) throws Exception {
    try {
      long seed1 = seed ^ 0x63a28dd909ecL;
      int seed1High = (int) (seed1 >>> 48);
      int seed1Middle = (int) (seed1 << 16 >>> 48);
      int seed1Low = (int) (seed1 << 32 >>> 32);
      long seed2 = seed ^ 0x568560a51b07L;
      long seed3 = seed ^ 0x34e748fae081L;
      int seed3High = (int) (seed3 >>> 48);
      int seed3Middle = (int) (seed3 << 16 >>> 48);
      int seed3Low = (int) (seed3 << 32 >>> 32);
      long seed4 = seed ^ 0x6c31f6ad43a2L;
      String[] flags = FlowState.current();
      // This static call runs before any argument is checked, so it happens on every call, failing
      // ones included.
      Object[] args = MemberAccess.args((short) seed1High, (short) seed1Middle, seed1Low);
      Method method = MemberAccess.method(-3095242769007876015L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IOException cause = null;
      String message;
      // Each break failure leaves message set; the code after the block builds the exception,
      // while success returns from inside it.
      failure:
      {
        // A null host with flags present and a non-negative seed fails before any request is made.
        if (seed >= 0L && flags != null && connectionHost == null) {
          message = decrypt(285863670 - (char) -30868, -285863670 - -(char) -18909, (int) seed);
          break failure;
        }
        LocalizedText created;
        try {
          String password = passwordHash;
          // With flags present, a null hash is sent as an empty string instead of null.
          if (flags != null) {
            password = password == null ? "" : passwordHash;
          }
          args = MemberAccess.args(connectionHost, password, seed2);
          method = MemberAccess.method(-2992015755667500179L, seed);
          ObtainUserIdResponse response;
          try {
            response = (ObtainUserIdResponse) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Inner block whose only success exit is break lookup; reaching its end means the
          // response was not a usable success.
          lookup:
          {
            Object[] detailArgs = flags;
            if (seed >= 0L) {
              if (flags != null) {
                args = MemberAccess.noArgs();
                method = MemberAccess.method(-3091223174333849692L, seed);
                ResponseCode code;
                try {
                  code = (ResponseCode) method.invoke(response, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Compares with == against a ResponseCode read from a static field; any other code
                // falls through to the detail message.
                if (code == (ResponseCode) MemberAccess.field(-3091230288458427575L, seed).get(null)) {
                  args = MemberAccess.noArgs();
                  method = MemberAccess.method(-2991842105173100251L, seed);
                  String userId;
                  try {
                    userId = (String) method.invoke(response, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flags != null) {
                    // A success code without a user id still counts as a failure.
                    if (userId == null) {
                      message = decrypt(285863670 - (char) -30869, -285863670 - -31661, (int) seed);
                      break failure;
                    }
                    args = MemberAccess.args((short) seed3High, connectionHost, userId, (short) seed3Middle, seed3Low);
                    method = MemberAccess.method(-2991603555172883964L, seed);
                    try {
                      created = (LocalizedText) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The created value goes with seed4 to a member invoked on this instance
                    // before the method returns, so a throw there skips the return.
                    args = MemberAccess.args(created, seed4);
                    method = MemberAccess.method(-2991988793209786534L, seed);
                    try {
                      method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    break lookup;
                  }
                }
              }
              detailArgs = MemberAccess.noArgs();
            }
            // Every non-success response reaches here; the string a member returns from the
            // response is appended to a decrypted prefix to form the message.
            method = MemberAccess.method(-3091616186792108797L, seed);
            String detail;
            try {
              detail = (String) method.invoke(response, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            message = decrypt(285863670 - (char) -30866, -285863670 - -(char) -8825, (int) seed) + detail;
            break failure;
          }
        } catch (IOException e) {
          cause = e;
          String errorMessage = e.getMessage();
          message = decrypt(285863670 - (char) -30867, -285863670 - -(char) -9950, (int) seed) + errorMessage;
          break failure;
        } catch (CipherException e) {
          String errorMessage = e.getMessage();
          message = decrypt(285863670 - (char) -30872, -285863670 - -(char) -22227, (int) seed) + errorMessage;
          break failure;
        }
        // Reached only through break lookup; a null created value with a positive seed triggers
        // the member with 8.
        if (seed > 0L && created == null) {
          args = MemberAccess.args(8);
          method = MemberAccess.method(-2992189008306782972L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return created;
      }
      // With flags present, an IOException cause gives IOException(message, cause) and anything
      // else a plain Exception with the message; without flags the cause is thrown as it stands.
      Exception error = cause;
      if (flags != null) {
        error = cause != null ? new IOException(message, cause) : new Exception(message);
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Resets a field of this instance to a value from a static field, removes three Prefs entries
   * whose keys come from static members, and finally hands the string read from the old field
   * value to a member invoked on another field.
   */
  public void clearPreferences(long seed) {
    try {
      long seed1 = seed ^ 0x7f42e83b54f4L;
      long seed2 = seed ^ 0x6043dc8c8b95L;
      long seed3 = seed ^ 0x542a3c6929f9L;
      long seed4 = seed ^ 0x6788b0b458a8L;
      long seed5 = seed ^ 0xaa4cdde3939L;
      Object current = MemberAccess.field(-2003183466995221077L, seed).get(this);
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-2003206009255307863L, seed);
      String previous;
      try {
        // Read before the field is replaced below, so previous comes from the old value, and the
        // last call receives it.
        previous = (String) method.invoke(current, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object replacement = MemberAccess.field(-2002139158451701462L, seed).get(null);
      MemberAccess.field(-2003183466995221077L, seed).set(this, replacement);
      args = MemberAccess.args(seed2);
      method = MemberAccess.method(-2002231714258934962L, seed);
      String firstKey;
      try {
        firstKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each key is fetched just before its removal, with its own derived seed.
      Prefs.remove(firstKey);
      args = MemberAccess.args(seed3);
      method = MemberAccess.method(-2002040692638042541L, seed);
      String secondKey;
      try {
        secondKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondKey);
      args = MemberAccess.args(seed4);
      method = MemberAccess.method(-2002104164294902318L, seed);
      String thirdKey;
      try {
        thirdKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdKey);
      Object owner = MemberAccess.field(-1996100967350711110L, seed).get(this);
      // The last call receives seed5 and the string read at the start, which may be null.
      args = MemberAccess.args(seed5, previous);
      method = MemberAccess.method(-2001909985934501221L, seed);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Reads one Prefs entry under a key from a static member, with null as the default, and returns
   * what a second static member makes of the raw value and seed2, so a missing entry reaches that
   * member as null. loadPreference and readStoredValue follow the same two steps with other ids
   * and constants; this one takes its seed in three parts, rebuilt as in hasValue.
   */
  private static @Nullable String getPreference(short seedHigh, short seedMiddle, int seedLow) {
    try {
      long seed = (long) seedHigh << 48 | (long) seedMiddle << 48 >>> 16 | (long) seedLow << 32 >>> 32;
      long seed1 = seed ^ 0x3fb17719203aL;
      long seed2 = seed ^ 0x7cdafaa519ecL;
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-1300351704635621488L, seed);
      String preferenceKey;
      try {
        preferenceKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(Prefs.get(preferenceKey, null), seed2);
      method = MemberAccess.method(-1299783328586480102L, seed);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Same two steps as getPreference, with the seed passed whole; only the member ids and XOR
   * constants differ.
   */
  private static @Nullable String loadPreference(long seed) {
    try {
      long seed1 = seed ^ 0x12862d005ae3L;
      long seed2 = seed ^ 0x65844059c159L;
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(3837302284444758584L, seed);
      String preferenceKey;
      try {
        preferenceKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(Prefs.get(preferenceKey, null), seed2);
      method = MemberAccess.method(3837951629749657263L, seed);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * A third copy of the read pattern; the key and the transform applied to the value both depend
   * on the seed given.
   */
  private static @Nullable String readStoredValue(long seed) {
    try {
      long seed1 = seed ^ 0x495bcc33d096L;
      long seed2 = seed ^ 0x3992cd529811L;
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(7784812863559349740L, seed);
      String preferenceKey;
      try {
        preferenceKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(Prefs.get(preferenceKey, null), seed2);
      method = MemberAccess.method(7785449124477224935L, seed);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Writes an encoded key under a name from a static member, then, depending on seed and flags,
   * stores the encoded value under a second name and the encoded defaultText under a third, or
   * removes an entry. All three encodings use the same member id with seed2.
   */
  private static void putPreference(String key, String value, long seed, String defaultText) {
    try {
      long seed1 = seed ^ 0x6e60b134b223L;
      long seed2 = seed ^ 0x384bc0259998L;
      long seed3 = seed ^ 0x5a0951d1104fL;
      long seed4 = seed ^ 0x69abdd0c611eL;
      String[] flags = FlowState.current();
      Object[] args = MemberAccess.args(seed1);
      Method method = MemberAccess.method(-2485798984997987592L, seed);
      String firstKey;
      try {
        firstKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(key, seed2);
      method = MemberAccess.method(-2485136850387292673L, seed);
      String encodedKey;
      try {
        encodedKey = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Written on every call, before any flag or seed test.
      Prefs.put(firstKey, encodedKey);
      String current = value;
      // Only with flags present and a non-negative seed is value stored, when non-null, and
      // current switched to defaultText.
      if (seed >= 0L && flags != null) {
        if (value != null) {
          args = MemberAccess.args(seed3);
          method = MemberAccess.method(-2485603558874509339L, seed);
          String secondKey;
          try {
            secondKey = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberAccess.args(value, seed2);
          method = MemberAccess.method(-2485136850387292673L, seed);
          String encodedValue;
          try {
            encodedValue = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(secondKey, encodedValue);
        }
        current = defaultText;
      }
      // Without flags, current still holds value, and Prefs.remove receives that string as its
      // key.
      if (flags == null) {
        Prefs.remove(current);
        return;
      }
      // With flags present, a non-null current stores the encoded defaultText under the third name
      // and returns. Example: flags present, seed 5, defaultText null: value is stored, current
      // becomes null, and the third entry is removed below instead.
      if (current != null) {
        args = MemberAccess.args(seed4);
        method = MemberAccess.method(-2485680240523279260L, seed);
        String thirdKey;
        try {
          thirdKey = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberAccess.args(defaultText, seed2);
        method = MemberAccess.method(-2485136850387292673L, seed);
        String encodedText;
        try {
          encodedText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Prefs.put(thirdKey, encodedText);
        if (flags != null) {
          return;
        }
      }
      // Reached only with flags present and current null; the third name is fetched again and its
      // entry removed.
      args = MemberAccess.args(seed4);
      method = MemberAccess.method(-2485680240523279260L, seed);
      try {
        current = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(current);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Fixed id and mask, so only the seed's low 32 bits change which slot and keys decrypt uses.
   */
  private static String decodeFirst(long seed) {
    return decrypt(864144510 - (char) -4563, -864013440 + -(char) -19042, (int) seed);
  }

  /**
   * Same shape as decodeFirst with its own id and mask pair.
   */
  private static String decodeSecond(long seed) {
    return decrypt(-748278630 + -(char) -20388, -748278630 + -(char) -17968, (int) seed);
  }

  /**
   * Same shape again; the three helpers differ only in their constants.
   */
  private static String decodeThird(long seed) {
    return decrypt(1605869640 + 27942, -1605869640 + -(char) -15937, (int) seed);
  }

  /**
   * Turns a string into bytes, passes them with seed1 to a static member, feeds that result to a
   * member of an encoder obtained from a no-argument static, and builds a string from the output
   * in the same charset. Without flags the input comes back unchanged, and a null input gives
   * null. decodeString runs the same kinds of steps in the opposite order.
   */
  private static String encodeString(String str, long seed) {
    try {
      long seed1 = seed ^ 0x4085dd60a131L;
      String[] flags = FlowState.current();
      if (flags == null) {
        return str;
      }
      if (str == null) {
        return null;
      }
      Object[] args = MemberAccess.noArgs();
      Method method = MemberAccess.method(4906742731210431760L, seed);
      Object encoder;
      try {
        encoder = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The charset is read from a static field each time it is needed, here for getBytes and
      // again for the final String.
      args = MemberAccess.args(seed1, str.getBytes((Charset) MemberAccess.field(4908267081663245943L, seed).get(null)));
      method = MemberAccess.method(4908455050827400624L, seed);
      byte[] masked;
      try {
        masked = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(masked);
      method = MemberAccess.method(4908850307685531711L, seed);
      byte[] encoded;
      try {
        encoded = (byte[]) method.invoke(encoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) MemberAccess.field(4908267081663245943L, seed).get(null));
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Mirror of encodeString: the decoder member runs first, then the seeded byte member;
   * package-private, unlike the other helpers.
   */
  static String decodeString(String str, long seed) {
    try {
      long seed1 = seed ^ 0x61acc1281130L;
      String[] flags = FlowState.current();
      if (flags == null) {
        return str;
      }
      if (str == null) {
        return null;
      }
      Object[] args = MemberAccess.noArgs();
      Method method = MemberAccess.method(-634208720442921914L, seed);
      Object decoder;
      try {
        decoder = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(str.getBytes((Charset) MemberAccess.field(-856656108921594250L, seed).get(null)));
      method = MemberAccess.method(-589454992963646177L, seed);
      byte[] decoded;
      try {
        decoded = (byte[]) method.invoke(decoder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberAccess.args(seed1, decoded);
      method = MemberAccess.method(-855836805193091663L, seed);
      byte[] plain;
      try {
        plain = (byte[]) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is built with the charset read at the start of this path.
      return new String(plain, (Charset) MemberAccess.field(-856656108921594250L, seed).get(null));
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * XORs data in place with a repeating key read from a static field and returns the same array
   * object, so the caller's bytes change. Example: with a 3-byte key, data[4] is XORed with
   * key[1], since 4 % 3 = 1. XOR undoes itself, so a second pass with the same key restores the
   * input.
   */
  private static byte[] xorBytes(long seed, byte[] data) {
    try {
      String[] flags = FlowState.current();
      // This local hides the static keyBytes field; the loop uses the value from
      // MemberAccess.field.
      byte[] keyBytes = (byte[]) MemberAccess.field(-1933556891546608970L, seed).get(null);
      int i = 0;
      // with a non-positive seed the index never advances
      while (i < data.length) {
        // flags is tested per byte but cannot change, so without flags the first pass returns data
        // untouched.
        if (seed > 0L) {
          if (flags == null) {
            return data;
          }
          data[i] ^= keyBytes[i % keyBytes.length];
          i++;
        }
      }
      return data;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Builds a message from a decrypted format and decrypted arguments and always throws:
   * IllegalArgumentException for index 4 or 6, IllegalStateException for any other index. With
   * flags present the argument array holds three values for 4 and 6 and two otherwise.
   */
  private static void throwFormatted(int index) {
    try {
      long seed = 43850427059419L;
      String[] flags = FlowState.current();
      String format;
      switch (index) {
        case 4:
        case 6:
          format = decrypt(1189067040 - 14782, 1189067040 - 27112, (int) seed);
          break;
        default:
          format = decrypt(1189067040 - 14783, 1189067040 - (char) -18590, (int) seed);
          break;
      }
      int size = index;
      if (flags != null) {
        switch (index) {
          case 4:
          case 6:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
      }
      Object[] formatArgs = new Object[size];
      if (flags != null) {
        // With flags, indices 4 and 6 get their own first argument; the default case breaks before
        // it can fall into them.
        switch (index) {
          default:
            formatArgs[0] = decrypt(1189067040 - 14781, -1189067040 - -30038, (int) seed);
            if (flags != null) {
              break;
            }
          case 4:
          case 6:
            formatArgs[0] = decrypt(1189067040 - 14780, -1189067040 - -20111, (int) seed);
            break;
        }
      }
      // without flags every later value falls through and overwrites the earlier one
      switch (index) {
        // With flags, each index writes exactly one second argument; indices not listed take the
        // default string.
        default:
          formatArgs[1] = decrypt(1189067040 - 14779, 1189067040 - 22932, (int) seed);
          if (flags != null) {
            break;
          }
        case 1:
          formatArgs[1] = decrypt(1189067040 - 14778, 1189067040 - (char) -23923, (int) seed);
          if (flags != null) {
            break;
          }
        case 2:
        case 3:
          formatArgs[1] = decrypt(1189067040 - 14777, -1189067040 - -29521, (int) seed);
          if (flags != null) {
            break;
          }
        case 4:
        case 6:
          formatArgs[1] = decrypt(1189067040 - 14760, -1189067040 - -(char) -18283, (int) seed);
          if (flags != null) {
            break;
          }
        case 5:
          formatArgs[1] = decrypt(1189067040 - 14759, -1189067040 - -23120, (int) seed);
          if (flags != null) {
            break;
          }
        case 7:
          formatArgs[1] = decrypt(1189067040 - 14758, 1189067040 - 29767, (int) seed);
          if (flags != null) {
            break;
          }
        case 8:
          formatArgs[1] = decrypt(1189067040 - 14757, -1189067040 - -25507, (int) seed);
          break;
      }
      // Only 4 and 6 get a third argument; with flags the default case writes nothing, which fits
      // its two-slot array.
      switch (index) {
        default:
          if (flags != null) {
            break;
          }
        case 4:
          formatArgs[2] = decrypt(1189067040 - 14756, 1189067040 - 27028, (int) seed);
          if (flags != null) {
            break;
          }
        case 6:
          formatArgs[2] = decrypt(1189067040 - 14755, 1189067040 - (char) -18360, (int) seed);
          break;
      }
      // String.format ignores surplus arguments, so the array may hold more values than the format
      // uses.
      String errorMessage = String.format(format, formatArgs);
      RuntimeException exception;
      switch (index) {
        case 4:
        case 6:
          exception = new IllegalArgumentException(errorMessage);
          break;
        default:
          exception = new IllegalStateException(errorMessage);
          break;
      }
      // Thrown directly; the catch below passes it on unchanged, since rethrowUnchecked throws the
      // same object.
      throw exception;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Maps id and seed to one of the 22 table slots, decodes that entry on first use and caches it.
   * The low byte of the first char picks a shift from a switch covering every value 0 to 255;
   * subtracting that shift from two bytes of mask ^ seed gives an even-position and an
   * odd-position key, and each char is XORed with the key for its parity, which is then rotated
   * and mixed with the decoded char.
   */
  private static String decrypt(int id, int mask, int seed) {
    // Only the low 16 bits of id ^ seed ^ 0xffffb3b3 choose the slot, and the result must fall
    // between 0 and 21 or the array access throws.
    int slot = (id ^ seed ^ 0xffffb3b3) & 0xffff;
    // The cache is keyed by slot alone, so the first mask and seed that decode a slot fix its text
    // for every later call.
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // chars[0] is read before decoding, so the first stored char selects the shift, and an empty
      // entry would throw here.
      switch (chars[0] & 0xff) {
        case 0: shift = 179; break;
        case 1: shift = 109; break;
        case 2: shift = 57; break;
        case 3: shift = 93; break;
        case 4: shift = 119; break;
        case 5: shift = 20; break;
        case 6: shift = 243; break;
        case 7: shift = 115; break;
        case 8: shift = 9; break;
        case 9: shift = 217; break;
        case 10: shift = 31; break;
        case 11: shift = 216; break;
        case 12: shift = 25; break;
        case 13: shift = 202; break;
        case 14: shift = 117; break;
        case 15: shift = 213; break;
        case 16: shift = 210; break;
        case 17: shift = 76; break;
        case 18: shift = 70; break;
        case 19: shift = 41; break;
        case 20: shift = 224; break;
        case 21: shift = 133; break;
        case 22: shift = 151; break;
        case 23: shift = 104; break;
        case 24: shift = 53; break;
        case 25: shift = 171; break;
        case 26: shift = 192; break;
        case 27: shift = 100; break;
        case 28: shift = 22; break;
        case 29: shift = 5; break;
        case 30: shift = 215; break;
        case 31: shift = 235; break;
        case 32: shift = 107; break;
        case 33: shift = 47; break;
        case 34: shift = 26; break;
        case 35: shift = 44; break;
        case 36: shift = 178; break;
        case 37: shift = 21; break;
        case 38: shift = 14; break;
        case 39: shift = 143; break;
        case 40: shift = 106; break;
        case 41: shift = 3; break;
        case 42: shift = 91; break;
        case 43: shift = 78; break;
        case 44: shift = 39; break;
        case 45: shift = 23; break;
        case 46: shift = 111; break;
        case 47: shift = 139; break;
        case 48: shift = 161; break;
        case 49: shift = 160; break;
        case 50: shift = 176; break;
        case 51: shift = 135; break;
        case 52: shift = 13; break;
        case 53: shift = 28; break;
        case 54: shift = 197; break;
        case 55: shift = 206; break;
        case 56: shift = 249; break;
        case 57: shift = 19; break;
        case 58: shift = 24; break;
        case 59: shift = 149; break;
        case 60: shift = 170; break;
        case 61: shift = 58; break;
        case 62: shift = 177; break;
        case 63: shift = 124; break;
        case 64: shift = 42; break;
        case 65: shift = 231; break;
        case 66: shift = 55; break;
        case 67: shift = 148; break;
        case 68: shift = 136; break;
        case 69: shift = 68; break;
        case 70: shift = 236; break;
        case 71: shift = 193; break;
        case 72: shift = 169; break;
        case 73: shift = 101; break;
        case 74: shift = 82; break;
        case 75: shift = 64; break;
        case 76: shift = 95; break;
        case 77: shift = 198; break;
        case 78: shift = 168; break;
        case 79: shift = 200; break;
        case 80: shift = 79; break;
        case 81: shift = 232; break;
        case 82: shift = 122; break;
        case 83: shift = 10; break;
        case 84: shift = 7; break;
        case 85: shift = 240; break;
        case 86: shift = 248; break;
        case 87: shift = 175; break;
        case 88: shift = 83; break;
        case 89: shift = 96; break;
        case 90: shift = 154; break;
        case 91: shift = 205; break;
        case 92: shift = 233; break;
        case 93: shift = 166; break;
        case 94: shift = 228; break;
        case 95: shift = 65; break;
        case 96: shift = 180; break;
        case 97: shift = 150; break;
        case 98: shift = 105; break;
        case 99: shift = 196; break;
        case 100: shift = 37; break;
        case 101: shift = 113; break;
        case 102: shift = 244; break;
        case 103: shift = 234; break;
        case 104: shift = 90; break;
        case 105: shift = 253; break;
        case 106: shift = 18; break;
        case 107: shift = 172; break;
        case 108: shift = 27; break;
        case 109: shift = 129; break;
        case 110: shift = 29; break;
        case 111: shift = 153; break;
        case 112: shift = 226; break;
        case 113: shift = 74; break;
        case 114: shift = 221; break;
        case 115: shift = 123; break;
        case 116: shift = 66; break;
        case 117: shift = 254; break;
        case 118: shift = 138; break;
        case 119: shift = 140; break;
        case 120: shift = 99; break;
        case 121: shift = 145; break;
        case 122: shift = 191; break;
        case 123: shift = 33; break;
        case 124: shift = 110; break;
        case 125: shift = 184; break;
        case 126: shift = 6; break;
        case 127: shift = 46; break;
        case 128: shift = 187; break;
        case 129: shift = 0; break;
        case 130: shift = 32; break;
        case 131: shift = 108; break;
        case 132: shift = 11; break;
        case 133: shift = 201; break;
        case 134: shift = 157; break;
        case 135: shift = 211; break;
        case 136: shift = 147; break;
        case 137: shift = 222; break;
        case 138: shift = 87; break;
        case 139: shift = 255; break;
        case 140: shift = 51; break;
        case 141: shift = 146; break;
        case 142: shift = 88; break;
        case 143: shift = 103; break;
        case 144: shift = 183; break;
        case 145: shift = 38; break;
        case 146: shift = 188; break;
        case 147: shift = 114; break;
        case 148: shift = 71; break;
        case 149: shift = 127; break;
        case 150: shift = 223; break;
        case 151: shift = 195; break;
        case 152: shift = 112; break;
        case 153: shift = 245; break;
        case 154: shift = 142; break;
        case 155: shift = 67; break;
        case 156: shift = 75; break;
        case 157: shift = 164; break;
        case 158: shift = 225; break;
        case 159: shift = 159; break;
        case 160: shift = 48; break;
        case 161: shift = 167; break;
        case 162: shift = 246; break;
        case 163: shift = 2; break;
        case 164: shift = 237; break;
        case 165: shift = 212; break;
        case 166: shift = 118; break;
        case 167: shift = 186; break;
        case 168: shift = 73; break;
        case 169: shift = 130; break;
        case 170: shift = 121; break;
        case 171: shift = 43; break;
        case 172: shift = 84; break;
        case 173: shift = 98; break;
        case 174: shift = 35; break;
        case 175: shift = 77; break;
        case 176: shift = 62; break;
        case 177: shift = 17; break;
        case 178: shift = 81; break;
        case 179: shift = 16; break;
        case 180: shift = 52; break;
        case 181: shift = 4; break;
        case 182: shift = 152; break;
        case 183: shift = 207; break;
        case 184: shift = 45; break;
        case 185: shift = 40; break;
        case 186: shift = 199; break;
        case 187: shift = 49; break;
        case 188: shift = 241; break;
        case 189: shift = 220; break;
        case 190: shift = 229; break;
        case 191: shift = 15; break;
        case 192: shift = 242; break;
        case 193: shift = 238; break;
        case 194: shift = 156; break;
        case 195: shift = 155; break;
        case 196: shift = 128; break;
        case 197: shift = 174; break;
        case 198: shift = 72; break;
        case 199: shift = 158; break;
        case 200: shift = 60; break;
        case 201: shift = 125; break;
        case 202: shift = 208; break;
        case 203: shift = 30; break;
        case 204: shift = 1; break;
        case 205: shift = 63; break;
        case 206: shift = 247; break;
        case 207: shift = 163; break;
        case 208: shift = 214; break;
        case 209: shift = 80; break;
        case 210: shift = 141; break;
        case 211: shift = 218; break;
        case 212: shift = 239; break;
        case 213: shift = 165; break;
        case 214: shift = 85; break;
        case 215: shift = 61; break;
        case 216: shift = 54; break;
        case 217: shift = 137; break;
        case 218: shift = 251; break;
        case 219: shift = 8; break;
        case 220: shift = 120; break;
        case 221: shift = 86; break;
        case 222: shift = 182; break;
        case 223: shift = 69; break;
        case 224: shift = 173; break;
        case 225: shift = 194; break;
        case 226: shift = 89; break;
        case 227: shift = 12; break;
        case 228: shift = 50; break;
        case 229: shift = 162; break;
        case 230: shift = 189; break;
        case 231: shift = 230; break;
        case 232: shift = 190; break;
        case 233: shift = 36; break;
        case 234: shift = 34; break;
        case 235: shift = 144; break;
        case 236: shift = 185; break;
        case 237: shift = 252; break;
        case 238: shift = 97; break;
        case 239: shift = 132; break;
        case 240: shift = 59; break;
        case 241: shift = 92; break;
        case 242: shift = 219; break;
        case 243: shift = 209; break;
        case 244: shift = 94; break;
        case 245: shift = 102; break;
        case 246: shift = 181; break;
        case 247: shift = 126; break;
        case 248: shift = 116; break;
        case 249: shift = 204; break;
        case 250: shift = 131; break;
        case 251: shift = 227; break;
        case 252: shift = 203; break;
        case 253: shift = 56; break;
        case 254: shift = 250; break;
        default: shift = 134; break;
      }
      // Example: mixed 0x1234 with shift 179 gives evenKey 52 - 179 = -127, wrapped to 129, and
      // oddKey 18 - 179 = -161, wrapped to 95.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even positions use evenKey and odd ones oddKey, so the two key chains advance
        // independently.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3 before the XOR with the
          // just-decoded char, so each key depends on every earlier char of its parity. Example:
          // key 129 rotates to 48.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so repeated calls return one shared instance for the slot.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Throws the given throwable unchanged: the cast to T is unchecked, and T is inferred as
   * RuntimeException at each call site, so checked exceptions escape without being declared or
   * wrapped. The RuntimeException return type lets callers write throw rethrowUnchecked(...) and
   * end the path for the compiler; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T { //noinspection unchecked
    throw (T) throwable; }
}
