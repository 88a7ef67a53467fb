/*
 * Sets up a reflective model around a remote component when it is constructed, and supplies static
 * helpers that look up, resolve and format handles. The constructor splits its long key into
 * 16-bit, 32-bit and 16-bit parts for the superclass. It then makes a fixed sequence of reflective
 * calls on itself, passing in lambdas that combine bound values, react to values and events, and
 * map handles and callbacks to other objects. Each method and field is located through
 * ReflectionAccessor by a numeric id paired with a key, and BindingStatus stamp and flag values
 * decide whether optional checks and steps run. Each reflective failure is unwrapped from
 * InvocationTargetException and rethrown unchecked through sneakyThrow. Null-argument messages
 * come from the string table built in the static initializer and decoded by decrypt.
 */
package com.intellij.ide.remote.model.about;

import com.intellij.account.session.ActionCallback2;
import com.intellij.ide.remote.Handle;
import com.intellij.ide.remote.HandleEntry;
import com.intellij.ide.remote.RemoteFlags;
import com.intellij.ide.remote.model.ComponentState;
import com.intellij.ide.remote.model.RemoteComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveBinding extends ReflectiveModel {
  /**
   * Holds the transport passed to the constructor; it is assigned before any of the constructor's
   * reflective steps run.
   */
  protected final RemoteComponent transport;
  private boolean initialized;
  /**
   * Encoded table filled once by the static initializer; decrypt reads a slot of it only when the
   * matching cache slot is still empty.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
   * decoded yet, and later calls for the same slot return the cached interned string.
   */
  private static final String[] decryptedStrings;

  // Builds the encoded string table that decrypt() reads from.
  static {
    // Eleven slots, the same size as decryptedStrings; count advances once for each chunk decoded
    // across both blocks.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk only; every later chunk length is read from the character just
    // before that chunk in data.
    int chunkLength = '>';
    // Starts at -1 because the loop increments position before taking each substring, and that
    // same increment also steps over the length character read at the end of the previous round.
    int position = -1;
    // XOR key for the first block; the second block switches it to 126.
    int key = 125;
    boolean secondBlock = false;
    // Walks data chunk by chunk, then repeats once for the second block and exits after that block
    // ends.
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // Seven-step mask cycle keyed by character index; for example, with key 125, index 8 gives
        // 8 % 7 = 1, so mask 38, and the character is XORed with 125 ^ 38 = 91.
        switch (index % 7) {
          case 0:
            mask = 2;
            break;
          case 1:
            mask = 38;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 70;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 87;
            break;
          default:
            mask = 123;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      // Advances past the chunk; if data remains, the next character gives the following chunk
      // length and the loop restarts, where position++ skips that length character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // At the end of data, stop if the second block is done; otherwise reset data, length,
      // position and key for the second block.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\r';
      position = -1;
      key = 126;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[11];
  }

  /**
   * Passes key-derived parts to the superclass, stores the transport, then runs a fixed chain of
   * reflective calls on this instance, each resolving its target method from an id and the key.
   * The steps run strictly in order, and any failure aborts construction with the callee's own
   * exception.
   */
  protected ReflectiveBinding(@NotNull Handle handle, @NotNull RemoteComponent transport, @NotNull long key, @NotNull ComponentState registry) {
    // checkArguments is evaluated first, so the null checks happen before the superclass
    // constructor runs; it supplies bits 48–63 of key ^ constant as a char, and the next two
    // arguments are bits 16–47 and bits 0–15. For a masked value 0x0001_2345_6789_ABCD the three
    // parts are 0x0001, 0x23456789 and 0xABCD.
    super(checkArguments(handle, transport, registry, key), (int) ((key ^ 0x7943846ef5ccL) << 16 >>> 32), registry,
        (int) ((key ^ 0x7943846ef5ccL) << 48 >>> 48));
    // Each derived key is the constructor key XORed with its own constant, so one key yields the
    // separate values handed to the individual reflective calls below.
    long argsKey = key ^ 0x356204dca1d9L;
    long slotKey = key ^ 0x5688af09857eL;
    // slotKey is split the same 16/32/16 way as the superclass arguments; the three parts always
    // travel together in calls that take (char, int, int).
    int slotHigh = (int) (slotKey >>> 48);
    int slotMiddle = (int) (slotKey << 16 >>> 32);
    int slotLow = (int) (slotKey << 48 >>> 48);
    long mergeKey = key ^ 0x4e982395ce90L;
    long listenKey = key ^ 0x1130533958c9L;
    long mapKey = key ^ 0x5d87683aef69L;
    // Read before any registration; at the end it decides what value BindingStatus.setStamp
    // receives.
    int stamp = BindingStatus.stamp();
    try {
      this.transport = transport;
      // Builds the arguments from a static field value, null and argsKey, then invokes the located
      // method on this; the same method is invoked again right after with a different static
      // field.
      Object[] arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6811340597414359687L, key).get(null), null, argsKey);
      Method method = ReflectionAccessor.method(-6812663794953931403L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the outer catch rethrows the callee's own exception
        // rather than InvocationTargetException; each reflective call in this file follows this
        // pattern.
        throw e.getTargetException();
      }
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6813408297190187103L, key).get(null), null, argsKey);
      method = ReflectionAccessor.method(-6812663794953931403L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes the slotKey parts with a null value; the same method is called twice more below
      // with these parts, the last time with the handle instead of null.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6810514918359824489L, key).get(null), (char) slotHigh,
          slotMiddle, slotLow, null);
      method = ReflectionAccessor.method(-6828571663598984044L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a two-value combiner under mergeKey, together with the two static field values
      // already used by the first two calls.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6814699549212287701L, key).get(null), mergeKey,
          ReflectionAccessor.field(-6813408297190187103L, key).get(null),
          ReflectionAccessor.field(-6811340597414359687L, key).get(null),
          (BiFunction<BoundValue, BoundValue, BoundValue>) (previous, next) -> {
            try {
              long lambdaKey = 38349497509310L;
              int lambdaStamp = BindingStatus.stamp();
              BoundValue result = next;
              // With a zero stamp the combiner simply takes the newer value and leaves the boolean
              // field untouched.
              if (lambdaStamp == 0) {
                return result;
              }
              if (result != null) {
                // remembers whether a newer value replaced the previous one
                ReflectionAccessor.field(2740108360449328137L, lambdaKey).setBoolean(this, true);
                return next;
              }
              // A null newer value keeps the previous one and records false, so for previous = a
              // and next = null the result is a.
              ReflectionAccessor.field(2740108360449328137L, lambdaKey).setBoolean(this, false);
              return previous;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      method = ReflectionAccessor.method(-6809431521299772239L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6814699549212287701L, key).get(null), listenKey,
          (Consumer<BoundValue>) value -> {
            // Listener for bound values: a non-null value is ignored, and only a null value leads
            // to the status update below.
            try {
              long lambdaKey = 124600786310659L;
              long statusKey = lambdaKey ^ 0x43ccbbda54e6L;
              if (value != null) {
                return;
              }
              BindingStatus status;
              // The boolean instance field chooses between two static BindingStatus constants, and
              // the chosen one is passed with statusKey to a method on this.
              if (ReflectionAccessor.field(6177673954818226100L, lambdaKey).getBoolean(this)) {
                status = (BindingStatus) ReflectionAccessor.field(6072602162698745926L, lambdaKey).get(null);
              } else {
                status = (BindingStatus) ReflectionAccessor.field(6074968792176355998L, lambdaKey).get(null);
              }
              Object[] lambdaArguments = ReflectionAccessor.args(status, null, statusKey);
              // The method is looked up again on each invocation of the listener rather than once
              // at registration.
              Method lambdaMethod = ReflectionAccessor.method(6074222236957261898L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      method = ReflectionAccessor.method(-6834853562505704570L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a Handle-to-ActionEvent2 mapping built from resolveHandle under mapKey; the same
      // registration method is used twice more below with other mapping functions.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6844537732760993671L, key).get(null),
          ReflectionAccessor.field(-6812595993522122468L, key).get(null), mapKey,
          (Function<Handle, ActionEvent2>) this::resolveHandle);
      method = ReflectionAccessor.method(-6815897477966491905L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same slot call as earlier, again with a null value but with a different static field.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6812783450179316567L, key).get(null), (char) slotHigh,
          slotMiddle, slotLow, null);
      method = ReflectionAccessor.method(-6828571663598984044L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6844537732760993671L, key).get(null), listenKey,
          (Consumer<ActionEvent2>) event -> {
            // Event listener: when the stamp is nonzero, the event is first asked through a
            // boolean call whether processing should stop, and if not it is replaced by the result
            // of a second call on it; a non-null value then triggers a store call on this with a
            // null payload.
            try {
              long lambdaKey = 100805480844338L;
              long checkKey = lambdaKey ^ 0x2a338c49ab80L;
              long valueKey = lambdaKey ^ 0x4d3f73a26da3L;
              int valueHigh = (int) (valueKey >>> 48);
              int valueMiddle = (int) (valueKey << 16 >>> 32);
              int valueLow = (int) (valueKey << 48 >>> 48);
              long storeKey = lambdaKey ^ 0xada6b74aa70L;
              int storeHigh = (int) (storeKey >>> 48);
              int storeMiddle = (int) (storeKey << 16 >>> 32);
              int storeLow = (int) (storeKey << 48 >>> 48);
              int lambdaStamp = BindingStatus.stamp();
              Object value = event;
              // With a zero stamp both calls are skipped and the event itself is the value, so a
              // non-null event always reaches the store step.
              if (lambdaStamp != 0) {
                Object[] lambdaArguments = ReflectionAccessor.args(checkKey);
                Method lambdaMethod = ReflectionAccessor.method(-8182237973787547044L, lambdaKey);
                boolean handled;
                try {
                  handled = (Boolean) lambdaMethod.invoke(value, lambdaArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A true answer from the first call ends the listener here, and nothing is stored.
                if (handled) {
                  return;
                }
                lambdaArguments = ReflectionAccessor.args((char) valueHigh, valueMiddle, valueLow);
                lambdaMethod = ReflectionAccessor.method(-8210651789076952568L, lambdaKey);
                try {
                  value = lambdaMethod.invoke(event, lambdaArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // A null result from the second call, or a null event with a zero stamp, skips the
              // store.
              if (value != null) {
                Object[] lambdaArguments = ReflectionAccessor.args(ReflectionAccessor.field(-8180087376499180633L,
                    lambdaKey).get(null), (char) storeHigh, storeMiddle, storeLow, null);
                Method lambdaMethod = ReflectionAccessor.method(-8200397333635052646L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      method = ReflectionAccessor.method(-6834853562505704570L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6863631272843592618L, key).get(null),
          ReflectionAccessor.field(-6812783450179316567L, key).get(null), mapKey,
          (Function<ActionCallback2, Runnable>) callback -> {
            // Maps a callback to a Runnable: null stays null, and any non-null callback becomes a
            // Runnable that invokes a method on this with a fixed derived argument; the Runnable
            // never uses the callback object itself.
            long lambdaKey = 62000780398807L;
            try {
              return callback != null ? (() -> {
                try {
                  // The Runnable uses its own fixed key rather than lambdaKey or anything taken
                  // from the callback.
                  long runKey = 13467415351569L;
                  Object[] runArguments = ReflectionAccessor.args(runKey ^ 0x24cbbf3fce80L);
                  Method runMethod = ReflectionAccessor.method(1344445736509456999L, runKey);
                  try {
                    runMethod.invoke(this, runArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }) : null;
            } catch (IllegalArgumentException e) {
              // Only IllegalArgumentException is caught at this level, and propagate returns that
              // same object to be rethrown.
              throw propagate(e);
            }
          });
      method = ReflectionAccessor.method(-6815897477966491905L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Third slot call; unlike the earlier two, it passes the constructor's handle rather than
      // null.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6812595993522122468L, key).get(null), (char) slotHigh,
          slotMiddle, slotLow, handle);
      method = ReflectionAccessor.method(-6828571663598984044L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps a Handle to a String through a static method whose argument list (handle, char, int,
      // RemoteComponent, int) has the same shape as formatName's parameters, using the captured
      // transport.
      arguments = ReflectionAccessor.args(ReflectionAccessor.field(-6815376152975585502L, key).get(null),
          ReflectionAccessor.field(-6812595993522122468L, key).get(null), mapKey,
          (Function<Handle, String>) target -> {
            try {
              long lambdaKey = 116408849871021L;
              // formatKey is lambdaKey XORed with a constant, then split into 16, 32 and 16 bits
              // for the call.
              long formatKey = lambdaKey ^ 0x25a26493ed7L;
              Object[] lambdaArguments = ReflectionAccessor.args(target, (char) (int) (formatKey >>> 48),
                  (int) (formatKey << 16 >>> 32), transport, (int) (formatKey << 48 >>> 48));
              Method lambdaMethod = ReflectionAccessor.method(3680682282969810349L, lambdaKey);
              try {
                return (String) lambdaMethod.invoke(null, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      method = ReflectionAccessor.method(-6815897477966491905L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Final stamp update, where enabled starts as 1 or 0 from RemoteFlags. For a positive key
      // with flags enabled, the constructor returns without touching the stamp; with them disabled
      // and an initial stamp of 0, setStamp receives 1. For a key of zero or below, setStamp gets
      // the 1 or 0 directly.
      int enabled = RemoteFlags.isEnabled() ? 1 : 0;
      if (key > 0L) {
        if (enabled != 0) {
          return;
        }
        stamp++;
        enabled = stamp;
      }
      BindingStatus.setStamp(enabled);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Null checks that have to run before the superclass constructor.
  private static char checkArguments(Handle handle, RemoteComponent transport, ComponentState registry, long key) {
    // Indexes 0, 1 and 2 tell reportNullArgument which argument to name; that method always
    // throws, so a null argument never reaches the return.
    if (handle == null) {
      reportNullArgument(0);
    }
    if (transport == null) {
      reportNullArgument(1);
    }
    if (registry == null) {
      reportNullArgument(2);
    }
    // Returns bits 48–63 of key ^ 0x7943846ef5ccL as the first superclass argument, matching the
    // 32-bit and 16-bit parts the constructor computes for the other two.
    return (char) (int) ((key ^ 0x7943846ef5ccL) >>> 48);
  }

  /**
   * Turns a handle into an ActionEvent2 in two static reflective steps: the handle, a derived key
   * and a field read from this instance go to the first, and its result goes to the second, whose
   * return value is the event. The constructor registers this method as its Handle-to-event
   * mapping.
   */
  protected final ActionEvent2<ActionCallback2> resolveHandle(@NotNull Handle handle) {
    try {
      long key = 101697764869325L;
      long argKey = key ^ 0x151a5c1fad1dL;
      int stamp = BindingStatus.stamp();
      Handle target = handle;
      try {
        // The null check runs only when the stamp is nonzero, so with a zero stamp a null handle
        // goes on to the lookup unchanged.
        if (stamp != 0) {
          if (target == null) {
            Object[] arguments = ReflectionAccessor.args(3);
            Method method = ReflectionAccessor.method(5149268859953724035L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          target = handle;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      Object[] arguments = ReflectionAccessor.args(target, argKey,
          ReflectionAccessor.field(5082104987277358452L, key).get(this));
      Method method = ReflectionAccessor.method(5067360255165002067L, key);
      Object resolved;
      try {
        resolved = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArguments = ReflectionAccessor.args(resolved);
      Method eventMethod = ReflectionAccessor.method(5083741047800284311L, key);
      try {
        return (ActionEvent2) eventMethod.invoke(null, eventArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Collects a callback for a handle from the transport. An entry list is fetched with the handle
   * and a derived key and turned into a stream, and each HandleEntry is mapped to an
   * ActionCallback2. A final call on the mapped result with a null argument yields the returned
   * value. The handle null check runs on every call; the transport check and the whole lookup run
   * only when BindingStatus.flag() is 0.
   */
  @Nullable
  public static ActionCallback2 findHandle(@NotNull Handle handle, @NotNull long key, @NotNull RemoteComponent transport) {
    try {
      long argKey = key ^ 0x6580dec862b3L;
      int flag = BindingStatus.flag();
      try {
        if (handle == null) {
          Object[] arguments = ReflectionAccessor.args(4);
          Method method = ReflectionAccessor.method(-1555723580650940514L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      // result starts as the transport and is replaced only by the lookup below; when the flag is
      // nonzero no lookup happens.
      Object result = transport;
      if (flag == 0) {
        try {
          if (result == null) {
            Object[] arguments = ReflectionAccessor.args(5);
            Method method = ReflectionAccessor.method(-1555723580650940514L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        Object[] arguments = ReflectionAccessor.args(handle, argKey);
        // The entry lookup is invoked on the transport itself, with the handle and argKey as
        // arguments.
        Method method = ReflectionAccessor.method(-1712676601397016230L, key);
        Object entries;
        try {
          entries = method.invoke(transport, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] streamArguments = ReflectionAccessor.args(entries);
        Method streamMethod = ReflectionAccessor.method(-1443178822763316338L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(null, streamArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArguments = ReflectionAccessor.args((Function<HandleEntry, ActionCallback2>) entry -> {
          try {
            long lambdaKey = 107487573798172L;
            long partsKey = lambdaKey ^ 0x7d5df4bc4d1aL;
            // Splits partsKey into its 16-bit high, 32-bit middle and 16-bit low parts for the
            // per-entry call.
            Object[] lambdaArguments = ReflectionAccessor.args((char) (int) (partsKey >>> 48),
                (int) (partsKey << 16 >>> 32), (int) (partsKey << 48 >>> 48));
            Method lambdaMethod = ReflectionAccessor.method(7813184777789839632L, lambdaKey);
            try {
              return (ActionCallback2) lambdaMethod.invoke(entry, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method mapMethod = ReflectionAccessor.method(-1443206134698035199L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(stream, mapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArguments = ReflectionAccessor.args(null);
        Method resultMethod = ReflectionAccessor.method(-1480490034993429261L, key);
        try {
          result = resultMethod.invoke(mapped, resultArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ActionCallback2) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a handle through a reflective call on the component. cid, subscriber and flags are
   * packed back into one 64-bit key, XORed with a constant and split again, and the new parts go
   * with the handle to the component's method, whose String result is returned.
   */
  protected static String formatName(Handle handle, @NotNull char cid, int subscriber, @NotNull RemoteComponent bid, int flags) {
    try {
      // Reverses the 16/32/16 split, with cid in bits 48–63, subscriber in bits 16–47 and flags in
      // bits 0–15; for example, cid 0x0001, subscriber 0x23456789 and flags 0xABCD give
      // 0x0001_2345_6789_ABCD.
      long key = (long) cid << 48 | (long) subscriber << 32 >>> 16 | (long) flags << 48 >>> 48;
      long maskedKey = key ^ 0x4e2d2e005fdbL;
      int maskedCid = (int) (maskedKey >>> 48);
      int maskedSubscriber = (int) (maskedKey << 16 >>> 32);
      int maskedBid = (int) (maskedKey << 48 >>> 48);
      int flag = BindingStatus.flag();
      RemoteComponent component = bid;
      try {
        // The component null check runs only when the flag is 0; otherwise a null bid goes
        // straight to the reflective call.
        if (flag == 0) {
          if (component == null) {
            Object[] arguments = ReflectionAccessor.args(6);
            Method method = ReflectionAccessor.method(991591559123169332L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          component = bid;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      // The masked cid goes first as a char, followed by the handle and the two remaining masked
      // parts; the call's receiver is the component.
      Object[] arguments = ReflectionAccessor.args((char) maskedCid, handle, maskedSubscriber, maskedBid);
      Method method = ReflectionAccessor.method(898920018074033822L, key);
      try {
        return (String) method.invoke(component, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a callback from this instance using argKey and one static field, then wraps it through
   * a static method. The wrapped value is stored with the key's three parts under another static
   * field, and the same store method is then called for the first field with null. These fetch,
   * wrap, store and null-store steps run in that order.
   */
  private void syncState(long key) {
    try {
      long argKey = key ^ 0x1cf96b209eeL;
      long partsKey = key ^ 0x7980ee29f9d3L;
      int partHigh = (int) (partsKey >>> 48);
      int partMiddle = (int) (partsKey << 16 >>> 32);
      int partLow = (int) (partsKey << 48 >>> 48);
      // Read from a static field before the callback is fetched; its value becomes the first
      // argument of the store call.
      Object target = ReflectionAccessor.field(-2472900356025713452L, key).get(null);
      Object[] arguments = ReflectionAccessor.args(argKey,
          ReflectionAccessor.field(-2460919759248119804L, key).get(null));
      Method method = ReflectionAccessor.method(-2481820123376191354L, key);
      Object callback;
      try {
        callback = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArguments = ReflectionAccessor.args((ActionCallback2) callback);
      Method wrapMethod = ReflectionAccessor.method(-2463074245447589941L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same three key parts are used for both store calls, so they differ only in the field
      // value and the payload.
      Object[] storeArguments = ReflectionAccessor.args(target, (char) partHigh, partMiddle, partLow, wrapped);
      Method storeMethod = ReflectionAccessor.method(-2481160928221849543L, key);
      try {
        storeMethod.invoke(this, storeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArguments = ReflectionAccessor.args(ReflectionAccessor.field(-2460919759248119804L,
          key).get(null), (char) partHigh, partMiddle, partLow, null);
      Method clearMethod = ReflectionAccessor.method(-2481160928221849543L, key);
      try {
        clearMethod.invoke(this, clearArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws the IllegalArgumentException for a null @NotNull argument.
  private static void reportNullArgument(int index) {
    long key = 42826588930408L;
    int flag = BindingStatus.flag();
    // The message format and its arguments come from the decoded string table; each decrypt call
    // selects a table entry from its first two arguments combined with the local key.
    String format = decrypt(1470081120 - (char) -12591, 1470081120 - (char) -6186, (int) key);
    Object[] arguments = new Object[3];
    // The first format argument depends on the index only when BindingStatus.flag() is 0;
    // otherwise it stays null. Indexes 3 and 4 share one entry, as do 5 and 6, and 0 falls to the
    // default.
    if (flag == 0) {
      switch (index) {
        case 1:
          arguments[0] = decrypt(1470081120 - (char) -12589, -1470081120 - -(char) -2707, (int) key);
          break;
        case 2:
          arguments[0] = decrypt(1470081120 - (char) -12588, 1470081120 - (char) -19303, (int) key);
          break;
        case 3:
        case 4:
          arguments[0] = decrypt(1470081120 - (char) -12587, 1470081120 - (char) -15710, (int) key);
          break;
        case 5:
        case 6:
          arguments[0] = decrypt(1470081120 - (char) -12586, -1469950050 + -(char) -3309, (int) key);
          break;
        default:
          arguments[0] = decrypt(1470081120 - (char) -12590, 1470081120 - (char) -7446, (int) key);
          break;
      }
    }
    // The middle format argument is the same entry for every index and every flag value.
    arguments[1] = decrypt(1470081120 - (char) -12585, 1469950050 + (char) -10193, (int) key);
    // The third argument groups indexes differently: 4 and 5 share an entry, 3 and 6 each have
    // their own, and 0, 1 and 2 use the default.
    if (flag == 0) {
      switch (index) {
        case 3:
          arguments[2] = decrypt(1470081120 - (char) -12583, 1470081120 - (char) -13055, (int) key);
          break;
        case 4:
        case 5:
          arguments[2] = decrypt(1470081120 - (char) -12582, -1470081120 - -(char) -14337, (int) key);
          break;
        case 6:
          arguments[2] = decrypt(1470081120 - (char) -12581, -1470081120 - -(char) -9959, (int) key);
          break;
        default:
          arguments[2] = decrypt(1470081120 - (char) -12584, 1470081120 - (char) -6405, (int) key);
          break;
      }
    }
    // Formats and throws, so this method never returns normally, and a caller's later statements
    // run only for non-null arguments.
    String message = String.format(format, arguments);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so catch blocks can write throw propagate(e) and rethrow the
   * same IllegalArgumentException object.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0x18e7, and it has to land within the eleven
    // table entries or the array access throws.
    int slot = (index ^ key ^ 0x18e7) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character picks an offset from a fixed table of cases; a
      // byte of 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 110; break;
        case 1: offset = 154; break;
        case 2: offset = 22; break;
        case 3: offset = 68; break;
        case 4: offset = 249; break;
        case 5: offset = 86; break;
        case 6: offset = 29; break;
        case 7: offset = 177; break;
        case 8: offset = 13; break;
        case 9: offset = 197; break;
        case 10: offset = 170; break;
        case 11: offset = 42; break;
        case 12: offset = 162; break;
        case 13: offset = 38; break;
        case 14: offset = 71; break;
        case 15: offset = 153; break;
        case 16: offset = 242; break;
        case 17: offset = 151; break;
        case 18: offset = 36; break;
        case 19: offset = 230; break;
        case 20: offset = 93; break;
        case 21: offset = 213; break;
        case 22: offset = 186; break;
        case 23: offset = 229; break;
        case 24: offset = 53; break;
        case 25: offset = 98; break;
        case 26: offset = 205; break;
        case 27: offset = 250; break;
        case 28: offset = 243; break;
        case 29: offset = 187; break;
        case 30: offset = 105; break;
        case 31: offset = 95; break;
        case 32: offset = 149; break;
        case 33: offset = 6; break;
        case 34: offset = 251; break;
        case 35: offset = 124; break;
        case 36: offset = 211; break;
        case 37: offset = 26; break;
        case 38: offset = 190; break;
        case 39: offset = 92; break;
        case 40: offset = 106; break;
        case 41: offset = 239; break;
        case 42: offset = 204; break;
        case 43: offset = 195; break;
        case 44: offset = 134; break;
        case 45: offset = 129; break;
        case 46: offset = 238; break;
        case 47: offset = 182; break;
        case 48: offset = 199; break;
        case 49: offset = 114; break;
        case 50: offset = 87; break;
        case 51: offset = 89; break;
        case 52: offset = 189; break;
        case 53: offset = 78; break;
        case 54: offset = 52; break;
        case 55: offset = 217; break;
        case 56: offset = 245; break;
        case 57: offset = 90; break;
        case 58: offset = 73; break;
        case 59: offset = 21; break;
        case 60: offset = 99; break;
        case 61: offset = 215; break;
        case 62: offset = 146; break;
        case 63: offset = 222; break;
        case 64: offset = 108; break;
        case 65: offset = 117; break;
        case 66: offset = 62; break;
        case 67: offset = 232; break;
        case 68: offset = 74; break;
        case 69: offset = 163; break;
        case 70: offset = 0; break;
        case 71: offset = 23; break;
        case 72: offset = 246; break;
        case 73: offset = 133; break;
        case 74: offset = 28; break;
        case 75: offset = 214; break;
        case 76: offset = 219; break;
        case 77: offset = 165; break;
        case 78: offset = 91; break;
        case 79: offset = 194; break;
        case 80: offset = 181; break;
        case 81: offset = 183; break;
        case 82: offset = 30; break;
        case 83: offset = 148; break;
        case 84: offset = 46; break;
        case 85: offset = 226; break;
        case 86: offset = 43; break;
        case 87: offset = 180; break;
        case 88: offset = 167; break;
        case 89: offset = 248; break;
        case 90: offset = 179; break;
        case 91: offset = 196; break;
        case 92: offset = 147; break;
        case 93: offset = 198; break;
        case 94: offset = 47; break;
        case 95: offset = 72; break;
        case 96: offset = 224; break;
        case 97: offset = 63; break;
        case 98: offset = 17; break;
        case 99: offset = 107; break;
        case 100: offset = 113; break;
        case 101: offset = 171; break;
        case 102: offset = 88; break;
        case 103: offset = 2; break;
        case 104: offset = 76; break;
        case 105: offset = 45; break;
        case 106: offset = 141; break;
        case 107: offset = 234; break;
        case 108: offset = 160; break;
        case 109: offset = 81; break;
        case 110: offset = 61; break;
        case 111: offset = 172; break;
        case 112: offset = 212; break;
        case 113: offset = 142; break;
        case 114: offset = 40; break;
        case 115: offset = 75; break;
        case 116: offset = 216; break;
        case 117: offset = 123; break;
        case 118: offset = 228; break;
        case 119: offset = 60; break;
        case 120: offset = 1; break;
        case 121: offset = 223; break;
        case 122: offset = 10; break;
        case 123: offset = 102; break;
        case 124: offset = 100; break;
        case 125: offset = 140; break;
        case 126: offset = 118; break;
        case 127: offset = 152; break;
        case 128: offset = 208; break;
        case 129: offset = 126; break;
        case 130: offset = 244; break;
        case 131: offset = 54; break;
        case 132: offset = 101; break;
        case 133: offset = 82; break;
        case 134: offset = 94; break;
        case 135: offset = 252; break;
        case 136: offset = 64; break;
        case 137: offset = 48; break;
        case 138: offset = 49; break;
        case 139: offset = 144; break;
        case 140: offset = 20; break;
        case 141: offset = 59; break;
        case 142: offset = 174; break;
        case 143: offset = 241; break;
        case 144: offset = 80; break;
        case 145: offset = 112; break;
        case 146: offset = 164; break;
        case 147: offset = 84; break;
        case 148: offset = 188; break;
        case 149: offset = 221; break;
        case 150: offset = 218; break;
        case 151: offset = 192; break;
        case 152: offset = 65; break;
        case 153: offset = 66; break;
        case 154: offset = 50; break;
        case 155: offset = 44; break;
        case 156: offset = 247; break;
        case 157: offset = 231; break;
        case 158: offset = 67; break;
        case 159: offset = 9; break;
        case 160: offset = 220; break;
        case 161: offset = 103; break;
        case 162: offset = 11; break;
        case 163: offset = 109; break;
        case 164: offset = 237; break;
        case 165: offset = 161; break;
        case 166: offset = 58; break;
        case 167: offset = 31; break;
        case 168: offset = 104; break;
        case 169: offset = 128; break;
        case 170: offset = 97; break;
        case 171: offset = 3; break;
        case 172: offset = 39; break;
        case 173: offset = 96; break;
        case 174: offset = 236; break;
        case 175: offset = 175; break;
        case 176: offset = 168; break;
        case 177: offset = 209; break;
        case 178: offset = 150; break;
        case 179: offset = 225; break;
        case 180: offset = 178; break;
        case 181: offset = 120; break;
        case 182: offset = 173; break;
        case 183: offset = 32; break;
        case 184: offset = 185; break;
        case 185: offset = 155; break;
        case 186: offset = 18; break;
        case 187: offset = 24; break;
        case 188: offset = 255; break;
        case 189: offset = 159; break;
        case 190: offset = 191; break;
        case 191: offset = 138; break;
        case 192: offset = 135; break;
        case 193: offset = 122; break;
        case 194: offset = 16; break;
        case 195: offset = 25; break;
        case 196: offset = 85; break;
        case 197: offset = 111; break;
        case 198: offset = 254; break;
        case 199: offset = 137; break;
        case 200: offset = 132; break;
        case 201: offset = 200; break;
        case 202: offset = 145; break;
        case 203: offset = 14; break;
        case 204: offset = 156; break;
        case 205: offset = 77; break;
        case 206: offset = 131; break;
        case 207: offset = 210; break;
        case 208: offset = 51; break;
        case 209: offset = 116; break;
        case 210: offset = 202; break;
        case 211: offset = 158; break;
        case 212: offset = 130; break;
        case 213: offset = 193; break;
        case 214: offset = 70; break;
        case 215: offset = 34; break;
        case 216: offset = 166; break;
        case 217: offset = 56; break;
        case 218: offset = 169; break;
        case 219: offset = 41; break;
        case 220: offset = 15; break;
        case 221: offset = 7; break;
        case 222: offset = 240; break;
        case 223: offset = 125; break;
        case 224: offset = 176; break;
        case 225: offset = 4; break;
        case 226: offset = 143; break;
        case 227: offset = 184; break;
        case 228: offset = 207; break;
        case 229: offset = 203; break;
        case 230: offset = 235; break;
        case 231: offset = 27; break;
        case 232: offset = 127; break;
        case 233: offset = 119; break;
        case 234: offset = 83; break;
        case 235: offset = 8; break;
        case 236: offset = 37; break;
        case 237: offset = 201; break;
        case 238: offset = 121; break;
        case 239: offset = 115; break;
        case 240: offset = 79; break;
        case 241: offset = 233; break;
        case 242: offset = 5; break;
        case 243: offset = 206; break;
        case 244: offset = 139; break;
        case 245: offset = 69; break;
        case 246: offset = 136; break;
        case 247: offset = 35; break;
        case 248: offset = 19; break;
        case 249: offset = 157; break;
        case 250: offset = 33; break;
        case 251: offset = 55; break;
        case 252: offset = 57; break;
        case 253: offset = 253; break;
        case 254: offset = 227; break;
        default: offset = 12; break;
      }
      // Both starting bytes come from seed ^ key, the low byte and the second byte, each minus
      // offset and wrapped into 0–255. For example, a low byte of 0x10 with offset 0x20 gives 16 -
      // 32 = -16, then 240.
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // Even positions use low and odd positions use high; after each character its running byte
      // is rotated right by 3 within 8 bits and XORed with the output character, so 0x01 rotates
      // to 0x20 before the XOR. Each output depends on the earlier ones at the same parity, so
      // characters must be processed in order.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return this instance without
      // decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast is unchecked and the original throwable is thrown as is,
    // whether checked or not; the RuntimeException return type is never produced and only lets
    // callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
