/*
 * DeferredAction is a BaseAction that wraps a Property2 of AccountSession, an eager flag, an
 * optional description, a running flag and a scheduled Future. Each method except the constructor,
 * decode and rethrow reaches fields and methods through ReflectionBridge by a fixed numeric key
 * plus the caller's key. It invokes the resolved member, unwraps InvocationTargetException so the
 * real cause surfaces, and rethrows any throwable unchecked. reportError and update share one
 * pattern: cancel a pending Future that has not finished, then start new work. fire reads a
 * readiness answer from the ConsentState, notifies value and action listeners, checks again, and
 * on a second negative answer sets a flag and notifies the action listeners a second time.
 * getMessage builds its text with IdeBundle, using resource keys that decode unpacks from the
 * static string table and caches.
 */
package com.intellij.ide.consent.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.ide.assets.ConsentState;
import com.intellij.ide.assets.Property2;
import com.intellij.ide.assets.ConsentRequest;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.assets.FailureException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members of this class and of its collaborators are reached through {@link ReflectionBridge},
 * which resolves fields and methods from numeric keys.
 */
public class DeferredAction
  extends BaseAction {

  /**
   * Set once in the constructor and never reassigned, since it is final.
   */
  @NotNull
  private final Property2<AccountSession> property;

  /**
   * Copied from the constructor argument; final, so it keeps its value for the object's lifetime.
   */
  private final boolean eager;
  /**
   * May be null, as the annotation and the constructor's nullable parameter allow.
   */
  @Nullable
  private final String description;
  /**
   * Starts false, the Java default for boolean fields; the constructor does not touch it.
   */
  private boolean running;

  /**
   * Starts null; reportError and update test a Future field for null before asking whether it is
   * done.
   */
  private Future<?> scheduled;

  /**
   * Filled once by the static initializer with 18 interned strings that are still encoded; decode
   * reads one entry from here the first time a slot is asked for.
   */
  private static final String[] PACKED_STRINGS;
  /**
   * Parallel cache of the same length; a null slot means that entry has not been decoded yet, and
   * decode fills it on first use.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the string table: length-prefixed chunks, each xor-ed with a per-part key and a 7-entry mask.
  static {
    // The table has exactly 18 slots, and count advances once per chunk, so the packed data must
    // hold exactly 18 chunks across both parts or the array write throws.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk's length comes from this literal rather than from the data, so position
    // starts at -1 and the increment at the top of the loop lands on the first data char.
    char chunkLength = '$';
    int position = -1;
    int xorKey = 117;
    boolean lastPart = false;
    while (true) {
      // For later chunks, position points at the chunk's length char, and this increment steps
      // past it to the chunk's first data char.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      // index restarts at zero for each chunk, so the seven-entry mask cycle begins again at every
      // chunk boundary rather than running across the whole part.
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 56;
          case 1 -> 43;
          case 2 -> 38;
          case 3 -> 51;
          case 4 -> 32;
          case 5 -> 124;
          default -> 15;
        };
        // XOR with the combined value xorKey ^ mask is its own inverse, so this one step both
        // encodes and decodes; the key and the mask depend only on the part and the position
        // within the chunk.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After the skip, position sits on the next chunk's length char when it is still inside the
      // part; that char's code is read as the next chunk length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second part runs out; the first time a part ends, lastPart is
      // still false, so control falls through to load the second part.
      if (lastPart) {
        break;
      }
      // the second part has its own data, first chunk length and key
      packed = "";
      packedLength = ""
        .length();
      // The reset mirrors the first part's setup: its own first chunk length, position -1 so the
      // next increment reaches index 0, and its own XOR key.
      chunkLength = '\u0011';
      position = -1;
      xorKey = 101;
      lastPart = true;
    }
    // Assigning the finals only after the loop means neither array is visible half filled.
    PACKED_STRINGS = strings;
    // A fresh all-null array, so every slot starts undecoded.
    DECODED_STRINGS = new String[18];
  }

  /**
   * Passes ui to BaseAction and stores property, eager and description as given.
   */
  public DeferredAction(ConnectionImpl ui, int keyHigh, @NotNull Property2 property, boolean eager, char keyMid, char keyLow, @Nullable String description) {
    super(ui);

    this.property = property;
    this.eager = eager;
    this.description = description;
  }

  /**
   * Resolves an object held in a field of this, resolves a method by key, and calls it with one
   * argument derived from key; the String result is returned as is and may be null, which is the
   * case getMessage tests first.
   */
  @Nullable
  public String getLabel(long key) {
    try {
      // Each call passes the callee a key XORed with a constant tied to this call site, so the
      // callee receives its own key rather than the caller's.
      long derived = key ^ 0x2c21a670f5a3L;
      Object target = ReflectionBridge.field(3314488217928541337L, key).get(this);
      Object[] args = ReflectionBridge.args(derived);
      Method method = ReflectionBridge.method(3262204239557926267L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns normally; writing throw in front of the call only satisfies the
      // compiler that the method cannot fall through without a return.
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a method on this whose arguments are a ConsentState, false and a derived key, the same
   * shape as fire's parameter list, with the boolean argument set to false.
   */
  @Override
  protected void attach(@NotNull ConsentState state, long key) {
    try {
      long derived = key ^ 0x2322cfd0af8cL;
      Object[] args = ReflectionBridge.args(state, false, derived);
      Method method = ReflectionBridge.method(4090527210012298743L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Queries the state's readiness, lets value listeners publish a fresh value only when the state
   * is not ready, then tells action listeners about the state. It then queries again, because
   * those listeners may have changed the state. Only if it is still not ready does it set a flag
   * and notify the action listeners a second time with the disposing argument.
   */
  private void fire(@NotNull ConsentState state, boolean disposing, long key) {
    try {
      long derived = key ^ 0x24174774e7e5L;
      // Splits the 48 significant bits of the derived key into a 32-bit high part and two 16-bit
      // parts; for example 0x123456789ABC gives keyHigh 0x1234, keyMid 0x5678 and keyLow 0x9ABC.
      int keyHigh = (int) (derived >>> 32);
      int keyMid = (int) (derived << 32 >>> 48);
      int keyLow = (int) (derived << 48 >>> 48);

      boolean ready;
      Object[] readyArgs = ReflectionBridge.args(keyHigh, (char) keyMid, (char) keyLow);
      Method readyMethod = ReflectionBridge.method(-7876260427614841093L, key);
      try {
        // The Boolean result is unboxed, so a null result throws NullPointerException here.
        ready = (Boolean) readyMethod.invoke(state, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!ready) {
        ((Collection) ReflectionBridge.field(-8012635618854584188L, key).get(this)).forEach((Consumer<ValueListener>) listener -> {
          try {
            // The listener lambdas use fixed keys of their own rather than the key passed to fire,
            // so every listener call resolves the same members whoever the caller is.
            long lambdaKey = 15499987934787L;
            long valueKey = lambdaKey ^ 0x6ef82730201fL;
            // For each value listener, the value is fetched again from the source, so each
            // listener gets a freshly read value rather than one shared snapshot.
            Object source = ReflectionBridge.field(6541080919483971012L, lambdaKey).get(this);
            Object[] sourceArgs = ReflectionBridge.args(valueKey);
            Method sourceMethod = ReflectionBridge.method(6687976168537929973L, lambdaKey);
            Object value;
            try {
              value = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionBridge.args(value);
            Method listenerMethod = ReflectionBridge.method(6719900434596834485L, lambdaKey);
            try {
              listenerMethod.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // A Consumer cannot throw checked exceptions, so rethrow is what lets a listener's
            // failure out; it also stops forEach, and the remaining listeners are skipped.
            throw rethrow(thrown);
          }
        });
      }

      ((Collection) ReflectionBridge.field(-8012734042844068809L, key).get(this)).forEach((Consumer<ActionListener>) listener -> {
        try {
          long lambdaKey = 102183266466323L;
          Object[] listenerArgs = ReflectionBridge.args(state, lambdaKey ^ 0x609728d8a4efL);
          Method listenerMethod = ReflectionBridge.method(-4714129188806217722L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      // Same method key and same split key as the first query, so the two checks differ only in
      // what the listeners changed in between.
      Object[] recheckArgs = ReflectionBridge.args(keyHigh, (char) keyMid, (char) keyLow);
      Method recheckMethod = ReflectionBridge.method(-7876260427614841093L, key);
      try {
        ready = (Boolean) recheckMethod.invoke(state, recheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When the listeners have made the state ready, fire stops here, and neither the flag nor
      // the second round of notifications happens.
      if (ready) {
        return;
      }
      // The flag is set before the second round of listener calls, so those listeners already see
      // it as true.
      ReflectionBridge.field(-7545714329710120869L, key).setBoolean(this, true);

      ((Collection) ReflectionBridge.field(-8012734042844068809L, key).get(this)).forEach((Consumer<ActionListener>) listener -> {
        try {
          long lambdaKey = 136943525126541L;
          // The disposing argument from the caller goes to the listeners unchanged; attach passes
          // false through the same parameter shape and update passes true.
          Object[] listenerArgs = ReflectionBridge.args(lambdaKey ^ 0x7945d6d16eaaL, disposing);
          Method listenerMethod = ReflectionBridge.method(7280722922930976812L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses among three messages. A non-null label with a ready state gives one message, a
   * non-null label without it gives another, and no label gives a general message built from a
   * string field or a default subject plus two more decoded strings.
   */
  @NotNull
  @Nls
  public String getMessage(long key) {
    try {
      // Two separate keys come from the one input key, one for fetching the label and one for the
      // readiness check.
      long labelKey = key ^ 0x4575e2f3b6f2L;
      long readyKey = key ^ 0xf755e6c310eL;
      Object[] labelArgs = ReflectionBridge.args(labelKey);
      Method labelMethod = ReflectionBridge.method(-7274174407145338710L, key);
      String label;
      try {
        label = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The readiness check runs only when a label exists; the no-label path never asks for it.
      if (label != null) {
        Object[] readyArgs = ReflectionBridge.args(readyKey);
        Method readyMethod = ReflectionBridge.method(-7273472735135007861L, key);
        boolean ready;
        try {
          ready = (Boolean) readyMethod.invoke(this, readyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ready) {
          // The six decode calls in this method use six distinct offsets, so for a given key each
          // one reads its own table slot.
          return IdeBundle.message(decode(1863028980 + 12881, 1863028980 + 27739, (int) key), new Object[]{label});
        }
        return IdeBundle.message(decode(1863028980 + 12880, 1863028980 + 23095, (int) key), new Object[]{label});
      }

      // A null value here falls back to a default subject message formatted with no arguments.
      String context = (String) ReflectionBridge.field(-7273593098802527545L, key).get(this);
      String subject = context == null
        ? IdeBundle.message(decode(1863028980 + 12877, 1863028980 + 7543, (int) key), new Object[0])
        : (String) ReflectionBridge.field(-7273593098802527545L, key).get(this);

      // The length argument may be negative; decode keeps only the low 16 bits of length ^ key, so
      // its sign matters only through those bits.
      return IdeBundle.message(decode(1863028980 + 12876, -1863028980 - 8832, (int) key),
        new Object[]{subject, decode(1863028980 + 12879, -1863028980 - 4073, (int) key),
          decode(1863028980 + 12878, 1863028980 + 24165, (int) key)});
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks an object held in a field of this for a Boolean and unboxes it; a null answer throws
   * NullPointerException.
   */
  public boolean isReady(long key) {
    try {
      long derived = key ^ 0x27273256ff10L;
      Object target = ReflectionBridge.field(736909998994555740L, key).get(this);
      Object[] args = ReflectionBridge.args(derived);
      Method method = ReflectionBridge.method(979645845199981876L, key);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Cancels any unfinished pending task, then asks a service object to build a ConsentRequest from
   * the message and starts it, keeping the returned object as the new pending task. If a
   * FailureException is raised anywhere in that step, the failure goes through a static helper and
   * the result is handed to a method on this.
   */
  public void reportError(@NotNull String message, int keyHigh, char keyMid, char keyLow) {
    try {
      // Reassembles the 48-bit key from its parts, the inverse of the split in fire; keyHigh
      // 0x1234, keyMid 0x5678 and keyLow 0x9ABC give 0x123456789ABC. Shifting keyMid left 48 and
      // then right 32 places it in bits 16 to 31.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long requestKey = key ^ 0x4ac0cb3c394eL;
      // The request key is split again because the request method takes its key as an int and two
      // chars, the same form this method receives.
      int requestHigh = (int) (requestKey >>> 32);
      int requestMid = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long startKey = key ^ 0x77f9aa59d383L;
      long failureKey = key ^ 0x3ec86707fc5fL;
      long handleKey = key ^ 0x380f001e01eL;

      // cancel the pending task if it has not finished yet
      if ((Future<?>) ReflectionBridge.field(-2820486928448371702L, key).get(this) != null) {
        Object pending = ReflectionBridge.field(-2820486928448371702L, key).get(this);
        Object[] doneArgs = ReflectionBridge.noArgs();
        Method doneMethod = ReflectionBridge.method(-2461179515582907255L, key);
        boolean done;
        try {
          done = (Boolean) doneMethod.invoke(pending, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // isDone is also true after normal completion, failure or an earlier cancel, so only a
        // task still in progress is cancelled; cancel(true) allows interrupting a running task.
        if (!done) {
          Object toCancel = ReflectionBridge.field(-2820486928448371702L, key).get(this);
          Object[] cancelArgs = ReflectionBridge.args(true);
          Method cancelMethod = ReflectionBridge.method(-2468192537191799332L, key);
          try {
            cancelMethod.invoke(toCancel, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      FailureException failure;
      try {
        Object service = ReflectionBridge.field(-2820615465513201219L, key).get(this);
        Object[] requestArgs = ReflectionBridge.args(requestHigh, message, (char) requestMid, (char) requestLow);
        Method requestMethod = ReflectionBridge.method(-2459215167409635240L, key);
        Object request;
        try {
          request = requestMethod.invoke(service, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] startArgs = ReflectionBridge.args((ConsentRequest) request, startKey);
        Method startMethod = ReflectionBridge.method(-2820160824926205872L, key);
        Object started;
        try {
          started = startMethod.invoke(this, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The new task is stored only on success; on failure the field keeps the earlier, possibly
        // cancelled, Future.
        ReflectionBridge.field(-2820486928448371702L, key).set(this, started);
        return;
      } catch (FailureException e) {
        failure = e;
      }

      Object[] failureArgs = ReflectionBridge.args(failure, failureKey);
      Method failureMethod = ReflectionBridge.method(-2343232780161482909L, key);
      Object details;
      try {
        // A null target means the resolved method must be static; Method.invoke throws
        // NullPointerException for an instance method called this way.
        details = failureMethod.invoke(null, failureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = ReflectionBridge.args(details, handleKey);
      Method handleMethod = ReflectionBridge.method(-2820405572923006578L, key);
      try {
        handleMethod.invoke(this, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean field of this directly; Field.getBoolean throws IllegalArgumentException if
   * the resolved field is not a boolean.
   */
  public boolean isRunning(long key) {
    try {
      return ReflectionBridge.field(-6196503000871176701L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same direct boolean read as isRunning, through a different field key.
   */
  @Override
  public boolean isDisposed(long key) {
    try {
      return ReflectionBridge.field(9055180349064698553L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Cancels an unfinished pending task the same way as reportError, then obtains an object from a
   * static no-argument method and passes it to a method on this. The arguments for that call are
   * the object, true and a derived key, the same shape as fire's parameter list with the boolean
   * argument set to true.
   */
  @Override
  public void update(long key) {
    try {
      long applyKey = key ^ 0x500c6fb21933L;

      // cancel the pending task if it has not finished yet
      if ((Future<?>) ReflectionBridge.field(-8179963284757114197L, key).get(this) != null) {
        Object pending = ReflectionBridge.field(-8179963284757114197L, key).get(this);
        Object[] doneArgs = ReflectionBridge.noArgs();
        Method doneMethod = ReflectionBridge.method(-8396588859150489048L, key);
        boolean done;
        try {
          done = (Boolean) doneMethod.invoke(pending, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A finished task is left alone, and so is a null field, since the block above is skipped
        // entirely.
        if (!done) {
          Object toCancel = ReflectionBridge.field(-8179963284757114197L, key).get(this);
          Object[] cancelArgs = ReflectionBridge.args(true);
          Method cancelMethod = ReflectionBridge.method(-8422215806782606467L, key);
          try {
            cancelMethod.invoke(toCancel, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] createArgs = ReflectionBridge.noArgs();
      Method createMethod = ReflectionBridge.method(-8515398927921429263L, key);
      Object created;
      try {
        // The null target again requires a static method.
        created = createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionBridge.args(created, true, applyKey);
      Method applyMethod = ReflectionBridge.method(-8179931114505700536L, key);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Package-private override that hands each action listener a fixed derived key and this action;
   * a throwing listener stops the loop for the rest.
   */
  @Override
  void notifyListeners(long key) {
    try {
      ((Collection) ReflectionBridge.field(2069219837231237197L, key).get(this)).forEach((Consumer<ActionListener>) listener -> {
        try {
          long lambdaKey = 11559430450072L;
          Object[] listenerArgs = ReflectionBridge.args(lambdaKey ^ 0x5c7499b65961L, this);
          Method listenerMethod = ReflectionBridge.method(-1216258298938015012L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes one entry of the packed string table on first use and caches it.
  private static String decode(int offset, int length, int key) {
    // Only the low 16 bits of key ^ 0x5CC8 ^ offset are kept, and the result must fall within the
    // 18 table slots, so callers must pair each key with an offset that lands on a valid slot or
    // the array access throws.
    int index = (key ^ 0x5CC8 ^ offset) & 0xFFFF;
    if (DECODED_STRINGS[index] == null) {
      char[] arr = PACKED_STRINGS[index].toCharArray();
      int seed;
      // The low 8 bits of the first packed char select one of 256 seeds; cases 0 to 254 are
      // listed, and the default covers 255.
      switch (arr[0] & 255) {
        case 0:
          seed = 184;
          break;
        case 1:
          seed = 169;
          break;
        case 2:
          seed = 195;
          break;
        case 3:
          seed = 126;
          break;
        case 4:
          seed = 40;
          break;
        case 5:
          seed = 175;
          break;
        case 6:
          seed = 215;
          break;
        case 7:
          seed = 213;
          break;
        case 8:
          seed = 157;
          break;
        case 9:
          seed = 109;
          break;
        case 10:
          seed = 45;
          break;
        case 11:
          seed = 68;
          break;
        case 12:
          seed = 43;
          break;
        case 13:
          seed = 152;
          break;
        case 14:
          seed = 158;
          break;
        case 15:
          seed = 203;
          break;
        case 16:
          seed = 46;
          break;
        case 17:
          seed = 103;
          break;
        case 18:
          seed = 197;
          break;
        case 19:
          seed = 97;
          break;
        case 20:
          seed = 222;
          break;
        case 21:
          seed = 106;
          break;
        case 22:
          seed = 28;
          break;
        case 23:
          seed = 181;
          break;
        case 24:
          seed = 137;
          break;
        case 25:
          seed = 200;
          break;
        case 26:
          seed = 80;
          break;
        case 27:
          seed = 3;
          break;
        case 28:
          seed = 37;
          break;
        case 29:
          seed = 253;
          break;
        case 30:
          seed = 25;
          break;
        case 31:
          seed = 72;
          break;
        case 32:
          seed = 155;
          break;
        case 33:
          seed = 248;
          break;
        case 34:
          seed = 112;
          break;
        case 35:
          seed = 229;
          break;
        case 36:
          seed = 151;
          break;
        case 37:
          seed = 201;
          break;
        case 38:
          seed = 54;
          break;
        case 39:
          seed = 111;
          break;
        case 40:
          seed = 255;
          break;
        case 41:
          seed = 41;
          break;
        case 42:
          seed = 71;
          break;
        case 43:
          seed = 135;
          break;
        case 44:
          seed = 150;
          break;
        case 45:
          seed = 53;
          break;
        case 46:
          seed = 35;
          break;
        case 47:
          seed = 44;
          break;
        case 48:
          seed = 204;
          break;
        case 49:
          seed = 196;
          break;
        case 50:
          seed = 47;
          break;
        case 51:
          seed = 167;
          break;
        case 52:
          seed = 33;
          break;
        case 53:
          seed = 219;
          break;
        case 54:
          seed = 202;
          break;
        case 55:
          seed = 15;
          break;
        case 56:
          seed = 133;
          break;
        case 57:
          seed = 51;
          break;
        case 58:
          seed = 12;
          break;
        case 59:
          seed = 39;
          break;
        case 60:
          seed = 154;
          break;
        case 61:
          seed = 198;
          break;
        case 62:
          seed = 104;
          break;
        case 63:
          seed = 246;
          break;
        case 64:
          seed = 237;
          break;
        case 65:
          seed = 241;
          break;
        case 66:
          seed = 172;
          break;
        case 67:
          seed = 234;
          break;
        case 68:
          seed = 10;
          break;
        case 69:
          seed = 183;
          break;
        case 70:
          seed = 156;
          break;
        case 71:
          seed = 77;
          break;
        case 72:
          seed = 94;
          break;
        case 73:
          seed = 88;
          break;
        case 74:
          seed = 29;
          break;
        case 75:
          seed = 173;
          break;
        case 76:
          seed = 58;
          break;
        case 77:
          seed = 22;
          break;
        case 78:
          seed = 107;
          break;
        case 79:
          seed = 92;
          break;
        case 80:
          seed = 32;
          break;
        case 81:
          seed = 141;
          break;
        case 82:
          seed = 87;
          break;
        case 83:
          seed = 105;
          break;
        case 84:
          seed = 214;
          break;
        case 85:
          seed = 250;
          break;
        case 86:
          seed = 6;
          break;
        case 87:
          seed = 233;
          break;
        case 88:
          seed = 48;
          break;
        case 89:
          seed = 148;
          break;
        case 90:
          seed = 123;
          break;
        case 91:
          seed = 84;
          break;
        case 92:
          seed = 34;
          break;
        case 93:
          seed = 182;
          break;
        case 94:
          seed = 127;
          break;
        case 95:
          seed = 42;
          break;
        case 96:
          seed = 138;
          break;
        case 97:
          seed = 102;
          break;
        case 98:
          seed = 118;
          break;
        case 99:
          seed = 190;
          break;
        case 100:
          seed = 23;
          break;
        case 101:
          seed = 115;
          break;
        case 102:
          seed = 189;
          break;
        case 103:
          seed = 98;
          break;
        case 104:
          seed = 207;
          break;
        case 105:
          seed = 220;
          break;
        case 106:
          seed = 119;
          break;
        case 107:
          seed = 140;
          break;
        case 108:
          seed = 221;
          break;
        case 109:
          seed = 79;
          break;
        case 110:
          seed = 212;
          break;
        case 111:
          seed = 165;
          break;
        case 112:
          seed = 179;
          break;
        case 113:
          seed = 2;
          break;
        case 114:
          seed = 36;
          break;
        case 115:
          seed = 187;
          break;
        case 116:
          seed = 164;
          break;
        case 117:
          seed = 63;
          break;
        case 118:
          seed = 239;
          break;
        case 119:
          seed = 238;
          break;
        case 120:
          seed = 232;
          break;
        case 121:
          seed = 14;
          break;
        case 122:
          seed = 166;
          break;
        case 123:
          seed = 121;
          break;
        case 124:
          seed = 193;
          break;
        case 125:
          seed = 4;
          break;
        case 126:
          seed = 142;
          break;
        case 127:
          seed = 130;
          break;
        case 128:
          seed = 210;
          break;
        case 129:
          seed = 136;
          break;
        case 130:
          seed = 116;
          break;
        case 131:
          seed = 174;
          break;
        case 132:
          seed = 128;
          break;
        case 133:
          seed = 93;
          break;
        case 134:
          seed = 76;
          break;
        case 135:
          seed = 26;
          break;
        case 136:
          seed = 168;
          break;
        case 137:
          seed = 170;
          break;
        case 138:
          seed = 99;
          break;
        case 139:
          seed = 178;
          break;
        case 140:
          seed = 50;
          break;
        case 141:
          seed = 159;
          break;
        case 142:
          seed = 60;
          break;
        case 143:
          seed = 61;
          break;
        case 144:
          seed = 209;
          break;
        case 145:
          seed = 252;
          break;
        case 146:
          seed = 78;
          break;
        case 147:
          seed = 144;
          break;
        case 148:
          seed = 139;
          break;
        case 149:
          seed = 254;
          break;
        case 150:
          seed = 117;
          break;
        case 151:
          seed = 24;
          break;
        case 152:
          seed = 143;
          break;
        case 153:
          seed = 208;
          break;
        case 154:
          seed = 86;
          break;
        case 155:
          seed = 59;
          break;
        case 156:
          seed = 129;
          break;
        case 157:
          seed = 236;
          break;
        case 158:
          seed = 19;
          break;
        case 159:
          seed = 145;
          break;
        case 160:
          seed = 185;
          break;
        case 161:
          seed = 1;
          break;
        case 162:
          seed = 122;
          break;
        case 163:
          seed = 57;
          break;
        case 164:
          seed = 30;
          break;
        case 165:
          seed = 131;
          break;
        case 166:
          seed = 227;
          break;
        case 167:
          seed = 132;
          break;
        case 168:
          seed = 52;
          break;
        case 169:
          seed = 199;
          break;
        case 170:
          seed = 100;
          break;
        case 171:
          seed = 225;
          break;
        case 172:
          seed = 186;
          break;
        case 173:
          seed = 188;
          break;
        case 174:
          seed = 83;
          break;
        case 175:
          seed = 171;
          break;
        case 176:
          seed = 249;
          break;
        case 177:
          seed = 216;
          break;
        case 178:
          seed = 217;
          break;
        case 179:
          seed = 223;
          break;
        case 180:
          seed = 65;
          break;
        case 181:
          seed = 205;
          break;
        case 182:
          seed = 8;
          break;
        case 183:
          seed = 31;
          break;
        case 184:
          seed = 206;
          break;
        case 185:
          seed = 251;
          break;
        case 186:
          seed = 160;
          break;
        case 187:
          seed = 89;
          break;
        case 188:
          seed = 49;
          break;
        case 189:
          seed = 27;
          break;
        case 190:
          seed = 242;
          break;
        case 191:
          seed = 69;
          break;
        case 192:
          seed = 7;
          break;
        case 193:
          seed = 82;
          break;
        case 194:
          seed = 180;
          break;
        case 195:
          seed = 211;
          break;
        case 196:
          seed = 191;
          break;
        case 197:
          seed = 125;
          break;
        case 198:
          seed = 146;
          break;
        case 199:
          seed = 67;
          break;
        case 200:
          seed = 192;
          break;
        case 201:
          seed = 66;
          break;
        case 202:
          seed = 101;
          break;
        case 203:
          seed = 247;
          break;
        case 204:
          seed = 74;
          break;
        case 205:
          seed = 13;
          break;
        case 206:
          seed = 5;
          break;
        case 207:
          seed = 153;
          break;
        case 208:
          seed = 161;
          break;
        case 209:
          seed = 17;
          break;
        case 210:
          seed = 21;
          break;
        case 211:
          seed = 90;
          break;
        case 212:
          seed = 20;
          break;
        case 213:
          seed = 62;
          break;
        case 214:
          seed = 0;
          break;
        case 215:
          seed = 245;
          break;
        case 216:
          seed = 243;
          break;
        case 217:
          seed = 70;
          break;
        case 218:
          seed = 9;
          break;
        case 219:
          seed = 244;
          break;
        case 220:
          seed = 114;
          break;
        case 221:
          seed = 110;
          break;
        case 222:
          seed = 108;
          break;
        case 223:
          seed = 96;
          break;
        case 224:
          seed = 240;
          break;
        case 225:
          seed = 73;
          break;
        case 226:
          seed = 38;
          break;
        case 227:
          seed = 176;
          break;
        case 228:
          seed = 81;
          break;
        case 229:
          seed = 64;
          break;
        case 230:
          seed = 231;
          break;
        case 231:
          seed = 75;
          break;
        case 232:
          seed = 124;
          break;
        case 233:
          seed = 134;
          break;
        case 234:
          seed = 95;
          break;
        case 235:
          seed = 162;
          break;
        case 236:
          seed = 177;
          break;
        case 237:
          seed = 11;
          break;
        case 238:
          seed = 194;
          break;
        case 239:
          seed = 147;
          break;
        case 240:
          seed = 16;
          break;
        case 241:
          seed = 56;
          break;
        case 242:
          seed = 85;
          break;
        case 243:
          seed = 230;
          break;
        case 244:
          seed = 113;
          break;
        case 245:
          seed = 228;
          break;
        case 246:
          seed = 120;
          break;
        case 247:
          seed = 235;
          break;
        case 248:
          seed = 91;
          break;
        case 249:
          seed = 224;
          break;
        case 250:
          seed = 218;
          break;
        case 251:
          seed = 149;
          break;
        case 252:
          seed = 18;
          break;
        case 253:
          seed = 163;
          break;
        case 254:
          seed = 55;
          break;
        default:
          seed = 226;
      }
      // The even-position key starts from the low byte of length ^ key minus the seed, wrapped
      // into 0 to 255; a low byte of 10 with a seed of 20 gives -10, which wraps to 246.
      int idx = ((length ^ key) & 0xFF) - seed;
      if (idx < 0) {
        idx += 256;
      }
      // The odd-position key uses the next byte up, bits 8 to 15 of length ^ key, with the same
      // seed subtraction and wrap.
      int m = (((length ^ key) & 0xFFFF) >>> 8) - seed;
      if (m < 0) {
        m += 256;
      }
      // Even and odd positions each keep their own running key, and the first char is decoded too,
      // even though it also chose the seed.
      for (int i = 0; i < arr.length; i++) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ idx);
          // The running key is rotated right by 3 within 8 bits and then mixed with the char just
          // decoded, so each later key depends on the decoded text; rotating 11 (00001011) gives
          // 97 (01100001) before the mix.
          idx = ((idx >>> 3 | idx << 5) ^ arr[i]) & 0xFF;
        } else {
          arr[i] = (char) (arr[i] ^ m);
          m = ((m >>> 3 | m << 5) ^ arr[i]) & 0xFF;
        }
      }
      // Stored interned so later calls return the same instance without decoding again.
      DECODED_STRINGS[index] = new String(arr).intern();
    }

    return DECODED_STRINGS[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
