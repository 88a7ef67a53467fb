/*
 * Keeps per-key values and per-key listener lists for a binding item, and builds derived bindings
 * on top of them. subscribe works with a listener list created on demand as a CopyOnWriteArrayList
 * and hands an already known value to the new listener. dispatch hands an event value to each
 * listener in a key's list, and read extracts a key's value through FileSubject::getValue. bind,
 * transform and combine register helper listeners that read one key or dispatch to another, and
 * each returns a Result whose lambda acts again on what was set up. Nearly every step runs through
 * reflective calls made by invokeUnwrapped, with failures passed on unchanged by rethrow, and
 * error messages are built from a small string table that the static initializer unpacks and
 * decodeString decodes on first use.
 */
package com.intellij.ide.bindings.session;

import com.intellij.ide.feedback.LinkTarget;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.r;
import org.jetbrains.annotations.NotNull;

public class RemotePropertyImpl implements BindingItem {
  /**
   * Set once by the constructor, which hands a null argument to throwError before this field is
   * assigned.
   */
  @NotNull
  private final LinkTarget model;
  /**
   * Listener lists keyed by Argument; each list holds the Consumers given for that key.
   */
  private final Map<Argument<?>, List<Consumer<?>>> listenersByKey = new HashMap<>();
  /**
   * Per-key values, each wrapped in a FileSubject, keyed by Argument.
   */
  private final Map<Argument<?>, FileSubject<?>> valuesByKey = new HashMap<>();

  public RemotePropertyImpl(@NotNull long modelId, @NotNull LinkTarget model) {
    // throwError never returns normally, since every path through it ends in a throw, so a null
    // model is never stored.
    if (model == null) {
      throwError(0);
    }
    this.model = model;
  }

  @NotNull
  @Override
  public LinkTarget resolve(long modelId) {
    try {
      try {
        // The fetched LinkTarget is returned even when it is null; for a non-negative modelId a
        // null result first triggers one extra static reflective call.
        LinkTarget linkTarget = (LinkTarget) r.c(-7004119063817287930L, modelId).get(this);
        if (modelId >= 0 && linkTarget == null) {
          invokeUnwrapped(null, r.a(1), r.d(-7004016863351334535L, modelId));
        }
        return linkTarget;
      } catch (IllegalArgumentException illegalArgumentException) {
        throw unwrap(illegalArgumentException);
      }
    } catch (Throwable exception) {
      // rethrow lets checked throwables from the reflective calls escape without a throws clause
      // on this method.
      throw rethrow(exception);
    }
  }

  @Override
  public Result subscribe(Argument key, long modelId, Consumer listener) {
    try {
      // The lambda creates an empty CopyOnWriteArrayList for a key; iteration over such a list
      // works on a snapshot, so listeners added or removed while dispatch walks it do not disturb
      // that walk.
      List listeners = (List) invokeUnwrapped(r.c(839778576670840837L, modelId).get(this),
        r.a(key, (Function<Argument, List>) (k) -> new CopyOnWriteArrayList<>()), r.d(839835112316297925L, modelId));
      invokeUnwrapped(listeners, r.a(listener), r.d(604298504076482068L, modelId));
      FileSubject fileSubject = (FileSubject) invokeUnwrapped(r.c(839852462497562714L, modelId).get(this), r.a(key),
        r.d(617028406756816646L, modelId));
      try {
        // A value that is already known is passed to the new listener right away
        if (modelId > 0 && fileSubject != null) {
          invokeUnwrapped(listener, r.a(r.c(835428042495995725L, modelId).get(fileSubject)), r.d(596482533409547535L, modelId));
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw unwrap(illegalArgumentException);
      }

      // The returned Result captures this list and this listener, and its call uses its own fixed
      // number rather than the caller's modelId.
      return () -> {
        try {
          long _modelId = 137096349652555L;
          invokeUnwrapped(listeners, r.a(listener), r.d(-7715901127946891903L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @Override
  public Result bind(Argument key1, Argument key2, Consumer listener, long modelId) {
    try {
      // alertId is derived from modelId by XOR and passed with both registrations below, so the
      // two helper listeners get the same number.
      long alertId = modelId ^ 0x6e477cc73050L;
      // When key1 gets value o, the current key2 value is read and the listener receives Pair(o,
      // value2); listener2 mirrors this, so the pair is always ordered (key1 value, key2 value)
      // whichever key changed.
      Consumer listener1 = (o) -> {
        try {
          long _modelId = 83625019372178L;
          // readId is split below into the three parts that read takes: bits 32 to 63, bits 16 to
          // 31 and bits 0 to 15.
          long readId = _modelId ^ 0x4de7b782a291L;
          Object value2 = invokeUnwrapped(this,
            r.a((int) (readId >>> 32), (short) (int) (readId << 32 >>> 48), (int) (readId << 48 >>> 48), key2),
            r.d(-931877912957436236L, _modelId));
          invokeUnwrapped(listener, r.a(new Pair(o, value2)), r.d(-869910607383945563L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };
      Consumer listener2 = (o) -> {
        try {
          long _modelId = 61496971558844L;
          long readId = _modelId ^ 0x3607a134afbfL;
          Object value1 = invokeUnwrapped(this,
            r.a((int) (readId >>> 32), (short) (int) (readId << 32 >>> 48), (int) (readId << 48 >>> 48), key1),
            r.d(-126322780611955814L, _modelId));
          invokeUnwrapped(listener, r.a(new Pair(value1, o)), r.d(-89211035042507893L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };

      // The two registrations run in order; if the second one throws, nothing here acts on r1
      // again.
      Result r1 = (Result) invokeUnwrapped(this, r.a(key1, alertId, listener1), r.d(4040198182370887854L, modelId));
      Result r2 = (Result) invokeUnwrapped(this, r.a(key2, alertId, listener2), r.d(4040198182370887854L, modelId));

      // The combined handle calls r1 and then r2; an exception from the first call keeps the
      // second from running.
      return () -> {
        try {
          long _modelId = 59998325069654L;
          invokeUnwrapped(r1, r.d(), r.d(6194685933319466965L, _modelId));
          invokeUnwrapped(r2, r.d(), r.d(6194685933319466965L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @Override
  public void dispatch(long modelId, Argument argument, Object eventValueObject) {
    try {
      // Whether flags() returns null decides if the change check and the listener lookup below run
      // at all.
      int[] data = Argument.flags();
      // The new value is wrapped in a fresh FileSubject and handed over before any comparison; the
      // entry returned by this call is what the change check below compares against.
      FileSubject fileSubject = (FileSubject) invokeUnwrapped(r.c(321872909864767370L, modelId).get(this),
        r.a(argument, new FileSubject(eventValueObject)), r.d(537907165425644267L, modelId));

      Object listeners = fileSubject;
      if (data != null) {
        // Listeners are only notified when the stored value has changed
        if (fileSubject != null && (Boolean) invokeUnwrapped(null,
          r.a(r.c(308581827192791197L, modelId).get(fileSubject), eventValueObject), r.d(535282270646532239L, modelId))) {
          return;
        }
        // The listeners come from a lookup keyed by argument that also receives the result of a
        // separate static call.
        listeners = invokeUnwrapped(r.c(321790508208412629L, modelId).get(this),
          r.a(argument, invokeUnwrapped(null, r.d(), r.d(534103951635703947L, modelId))), r.d(308557065105296744L, modelId));
      }
      ((List) listeners).forEach((Consumer<Consumer>) listener -> {
        try {
          long _modelId = 130226030392298L;
          invokeUnwrapped(listener, r.a(eventValueObject), r.d(3644905886949040093L, _modelId));
        } catch (Throwable _exception) {
          throw rethrow(_exception);
        }
      });
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @Override
  public Object read(int modelIdHigh, short modelIdMid, int modelIdLow, Argument key) {
    try {
      // The key arrives split into its upper 32, middle 16 and lower 16 bits
      long modelId = (long) modelIdHigh << 32 | (long) modelIdMid << 48 >>> 32 | (long) modelIdLow << 48 >>> 48;
      // The FileSubject kept for key is fetched, its value is extracted through
      // FileSubject::getValue, and the last call receives null as its only argument.
      return invokeUnwrapped(
        invokeUnwrapped(
          invokeUnwrapped(null,
            r.a((FileSubject) invokeUnwrapped(r.c(5952872396581362017L, modelId).get(this), r.a(key), r.d(5884859648879816253L, modelId))),
            r.d(5878053232405172330L, modelId)),
          r.a((Function<FileSubject<Object>, Object>) FileSubject::getValue),
          r.d(5878175623094247247L, modelId)),
        r.a(null),
        r.d(5954805999401017689L, modelId));
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @Override
  public Result transform(Argument valueNewKey, Argument valueKey, Function transform, long modelId) {
    try {
      // Each value seen on valueKey is run through transform and the result is sent for
      // valueNewKey through a call in the (long, Argument, Object) shape that dispatch takes; the
      // Result returned is the one from this registration.
      return (Result) invokeUnwrapped(this, r.a(valueKey, modelId ^ 0x6f9bada8ef2L, (Consumer<Object>) (o) -> {
        try {
          long _modelId = 119220214659507L;
          // dispatchId comes from the lambda's own constant, not from the caller's modelId.
          long dispatchId = _modelId ^ 0x31d4b6a17f5bL;
          Object newValue = invokeUnwrapped(transform, r.a(o), r.d(8672618785112490807L, _modelId));
          invokeUnwrapped(this, r.a(dispatchId, valueNewKey, newValue), r.d(8713430718392128571L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      }), r.d(-8740428693211908596L, modelId));
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  @Override
  public Result combine(Argument resultKey, Argument key1, Argument key2,
                        BiFunction combine, long modelId) {
    try {
      // Works like bind, except that the pair is fed to combine and the outcome is dispatched to
      // resultKey; combine always receives (key1 value, key2 value).
      long alertId = modelId ^ 0x54f9095dfe0aL;
      Consumer listener1 = (o) -> {
        try {
          long _modelId = 135323978564757L;
          long readId = _modelId ^ 0x7afa51bc5496L;
          // Example of the split: 0x00001234_5678_9ABC gives high 0x1234, mid 0x5678 and low
          // 0x9ABC, which read joins back into the same number.
          int readIdHigh = (int) (readId >>> 32);
          int readIdMid = (int) (readId << 32 >>> 48);
          int readIdLow = (int) (readId << 48 >>> 48);
          long dispatchId = _modelId ^ 0x26a93986027dL;
          // The other key is read at the moment this key changes, so combine sees its current
          // value, not one stored at registration.
          Object value2 = invokeUnwrapped(this, r.a(readIdHigh, (short) readIdMid, readIdLow, key2), r.d(366615540927383731L, _modelId));
          Object combined = invokeUnwrapped(combine, r.a(o, value2), r.d(447074425598491895L, _modelId));
          invokeUnwrapped(this, r.a(dispatchId, resultKey, combined), r.d(417221159413229853L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };
      Consumer listener2 = (o) -> {
        try {
          long _modelId = 122715040339466L;
          long readId = _modelId ^ 0x6e7212730609L;
          int readIdHigh = (int) (readId >>> 32);
          int readIdMid = (int) (readId << 32 >>> 48);
          int readIdLow = (int) (readId << 48 >>> 48);
          long dispatchId = _modelId ^ 0x32217a4950e2L;
          // Mirror of listener1: the changed value o becomes combine's second argument.
          Object value1 = invokeUnwrapped(this, r.a(readIdHigh, (short) readIdMid, readIdLow, key1), r.d(6307694163744922156L, _modelId));
          Object combined = invokeUnwrapped(combine, r.a(value1, o), r.d(6101048572180622952L, _modelId));
          invokeUnwrapped(this, r.a(dispatchId, resultKey, combined), r.d(6293025008802691970L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };

      // Both registrations share alertId and run in order; a failure in the second leaves r1 in
      // place.
      Result r1 = (Result) invokeUnwrapped(this, r.a(key1, alertId, listener1), r.d(-699306535406303500L, modelId));
      Result r2 = (Result) invokeUnwrapped(this, r.a(key2, alertId, listener2), r.d(-699306535406303500L, modelId));

      // Calls r1 and then r2; an exception from the first keeps the second from running.
      return () -> {
        try {
          long _modelId = 136494443520420L;
          invokeUnwrapped(r1, r.d(), r.d(-2088059732700554969L, _modelId));
          invokeUnwrapped(r2, r.d(), r.d(-2088059732700554969L, _modelId));
        } catch (Throwable exception) {
          throw rethrow(exception);
        }
      };
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  // Throws the error for the failed null check with the given index
  private static void throwError(int index) {
    long _modelId = 52447806365007L;
    // Whether flags() returns null changes both the size of args and which of its slots are
    // filled.
    int[] data = Argument.flags();
    String format;
    if (index == 1) {
      format = decodeString(1960676130 + (char) -11493, -1960676130 + -(char) -10222, (int) _modelId);
    } else {
      format = decodeString(1960676130 + (char) -11494, 1960676130 + (char) -13883, (int) _modelId);
    }

    int size;
    if (data == null) {
      size = index;
    } else if (index == 1) {
      size = 2;
    } else {
      size = 3;
    }
    Object[] args = new Object[size];

    if (data != null) {
      if (index == 1) {
        args[0] = decodeString(1960676130 + (char) -11491, 1960676130 + (char) -28867, (int) _modelId);
      } else {
        args[0] = decodeString(1960676130 + (char) -11492, 1960676130 + (char) -13347, (int) _modelId);
      }
    }

    if (index == 1) {
      args[1] = decodeString(1960676130 + (char) -11497, 1960676130 + 30770, (int) _modelId);
    } else {
      args[1] = decodeString(1960676130 + (char) -11498, -1960676130 + -(char) -21963, (int) _modelId);
      if (data == null) {
        args[1] = decodeString(1960676130 + (char) -11497, 1960676130 + 30770, (int) _modelId);
      }
    }

    if (index != 1) {
      args[2] = decodeString(1960676130 + (char) -11496, -1960676130 + -(char) -9090, (int) _modelId);
    }

    // The format and every argument come from decodeString, each call picking a table entry
    // through its first argument.
    String form = String.format(format, args);

    // Index 1 ends in IllegalStateException and any other index in IllegalArgumentException.
    switch (index) {
      case 1: {
        throw new IllegalStateException(form);
      }
      default: {
        throw new IllegalArgumentException(form);
      }
    }
  }

  /**
   * Returns its argument unchanged, so callers throw the very exception they caught.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  // Reflective call that rethrows the exception thrown by the called method itself
  private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
    try {
      // Method.invoke wraps anything the called method throws in InvocationTargetException; errors
      // raised by invoke itself, such as IllegalAccessException, are not wrapped and pass through
      // as they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes one entry of the string table and caches the result
  private static String decodeString(final int id, final int mix, final int _modelId) {
    // The mask keeps only the low 16 bits, so the index always falls in 0 to 65535.
    int index = (id ^ _modelId ^ 0x4373) & 0xffff;
    // A decoded entry is kept in decodedStrings and returned on later calls without decoding it
    // again.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded char picks a seed from a fixed 256-way table, with
      // default covering byte 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 252; break;
        case 1: seed = 137; break;
        case 2: seed = 131; break;
        case 3: seed = 138; break;
        case 4: seed = 98; break;
        case 5: seed = 52; break;
        case 6: seed = 231; break;
        case 7: seed = 241; break;
        case 8: seed = 49; break;
        case 9: seed = 41; break;
        case 10: seed = 248; break;
        case 11: seed = 178; break;
        case 12: seed = 56; break;
        case 13: seed = 64; break;
        case 14: seed = 33; break;
        case 15: seed = 122; break;
        case 16: seed = 54; break;
        case 17: seed = 79; break;
        case 18: seed = 69; break;
        case 19: seed = 230; break;
        case 20: seed = 146; break;
        case 21: seed = 87; break;
        case 22: seed = 191; break;
        case 23: seed = 119; break;
        case 24: seed = 43; break;
        case 25: seed = 173; break;
        case 26: seed = 141; break;
        case 27: seed = 93; break;
        case 28: seed = 74; break;
        case 29: seed = 169; break;
        case 30: seed = 196; break;
        case 31: seed = 115; break;
        case 32: seed = 37; break;
        case 33: seed = 237; break;
        case 34: seed = 205; break;
        case 35: seed = 192; break;
        case 36: seed = 17; break;
        case 37: seed = 140; break;
        case 38: seed = 114; break;
        case 39: seed = 58; break;
        case 40: seed = 171; break;
        case 41: seed = 120; break;
        case 42: seed = 13; break;
        case 43: seed = 40; break;
        case 44: seed = 253; break;
        case 45: seed = 96; break;
        case 46: seed = 97; break;
        case 47: seed = 11; break;
        case 48: seed = 159; break;
        case 49: seed = 15; break;
        case 50: seed = 92; break;
        case 51: seed = 229; break;
        case 52: seed = 105; break;
        case 53: seed = 181; break;
        case 54: seed = 187; break;
        case 55: seed = 10; break;
        case 56: seed = 223; break;
        case 57: seed = 24; break;
        case 58: seed = 136; break;
        case 59: seed = 20; break;
        case 60: seed = 19; break;
        case 61: seed = 239; break;
        case 62: seed = 234; break;
        case 63: seed = 144; break;
        case 64: seed = 232; break;
        case 65: seed = 206; break;
        case 66: seed = 124; break;
        case 67: seed = 167; break;
        case 68: seed = 2; break;
        case 69: seed = 34; break;
        case 70: seed = 101; break;
        case 71: seed = 30; break;
        case 72: seed = 95; break;
        case 73: seed = 28; break;
        case 74: seed = 186; break;
        case 75: seed = 209; break;
        case 76: seed = 44; break;
        case 77: seed = 227; break;
        case 78: seed = 36; break;
        case 79: seed = 86; break;
        case 80: seed = 67; break;
        case 81: seed = 29; break;
        case 82: seed = 216; break;
        case 83: seed = 106; break;
        case 84: seed = 240; break;
        case 85: seed = 220; break;
        case 86: seed = 224; break;
        case 87: seed = 118; break;
        case 88: seed = 1; break;
        case 89: seed = 77; break;
        case 90: seed = 78; break;
        case 91: seed = 61; break;
        case 92: seed = 135; break;
        case 93: seed = 90; break;
        case 94: seed = 166; break;
        case 95: seed = 45; break;
        case 96: seed = 207; break;
        case 97: seed = 180; break;
        case 98: seed = 149; break;
        case 99: seed = 35; break;
        case 100: seed = 75; break;
        case 101: seed = 204; break;
        case 102: seed = 4; break;
        case 103: seed = 68; break;
        case 104: seed = 215; break;
        case 105: seed = 198; break;
        case 106: seed = 66; break;
        case 107: seed = 235; break;
        case 108: seed = 211; break;
        case 109: seed = 219; break;
        case 110: seed = 221; break;
        case 111: seed = 132; break;
        case 112: seed = 152; break;
        case 113: seed = 200; break;
        case 114: seed = 62; break;
        case 115: seed = 203; break;
        case 116: seed = 18; break;
        case 117: seed = 42; break;
        case 118: seed = 39; break;
        case 119: seed = 81; break;
        case 120: seed = 123; break;
        case 121: seed = 176; break;
        case 122: seed = 222; break;
        case 123: seed = 0; break;
        case 124: seed = 110; break;
        case 125: seed = 183; break;
        case 126: seed = 99; break;
        case 127: seed = 184; break;
        case 128: seed = 111; break;
        case 129: seed = 72; break;
        case 130: seed = 126; break;
        case 131: seed = 208; break;
        case 132: seed = 63; break;
        case 133: seed = 53; break;
        case 134: seed = 116; break;
        case 135: seed = 226; break;
        case 136: seed = 22; break;
        case 137: seed = 193; break;
        case 138: seed = 254; break;
        case 139: seed = 59; break;
        case 140: seed = 255; break;
        case 141: seed = 107; break;
        case 142: seed = 94; break;
        case 143: seed = 194; break;
        case 144: seed = 117; break;
        case 145: seed = 210; break;
        case 146: seed = 170; break;
        case 147: seed = 7; break;
        case 148: seed = 188; break;
        case 149: seed = 172; break;
        case 150: seed = 202; break;
        case 151: seed = 83; break;
        case 152: seed = 109; break;
        case 153: seed = 190; break;
        case 154: seed = 251; break;
        case 155: seed = 89; break;
        case 156: seed = 38; break;
        case 157: seed = 148; break;
        case 158: seed = 154; break;
        case 159: seed = 151; break;
        case 160: seed = 245; break;
        case 161: seed = 70; break;
        case 162: seed = 250; break;
        case 163: seed = 246; break;
        case 164: seed = 185; break;
        case 165: seed = 228; break;
        case 166: seed = 14; break;
        case 167: seed = 155; break;
        case 168: seed = 46; break;
        case 169: seed = 71; break;
        case 170: seed = 175; break;
        case 171: seed = 225; break;
        case 172: seed = 65; break;
        case 173: seed = 213; break;
        case 174: seed = 47; break;
        case 175: seed = 247; break;
        case 176: seed = 150; break;
        case 177: seed = 238; break;
        case 178: seed = 51; break;
        case 179: seed = 88; break;
        case 180: seed = 85; break;
        case 181: seed = 134; break;
        case 182: seed = 143; break;
        case 183: seed = 162; break;
        case 184: seed = 108; break;
        case 185: seed = 9; break;
        case 186: seed = 249; break;
        case 187: seed = 3; break;
        case 188: seed = 60; break;
        case 189: seed = 157; break;
        case 190: seed = 5; break;
        case 191: seed = 6; break;
        case 192: seed = 217; break;
        case 193: seed = 163; break;
        case 194: seed = 31; break;
        case 195: seed = 153; break;
        case 196: seed = 233; break;
        case 197: seed = 127; break;
        case 198: seed = 214; break;
        case 199: seed = 12; break;
        case 200: seed = 182; break;
        case 201: seed = 197; break;
        case 202: seed = 133; break;
        case 203: seed = 195; break;
        case 204: seed = 57; break;
        case 205: seed = 32; break;
        case 206: seed = 156; break;
        case 207: seed = 199; break;
        case 208: seed = 160; break;
        case 209: seed = 242; break;
        case 210: seed = 26; break;
        case 211: seed = 16; break;
        case 212: seed = 8; break;
        case 213: seed = 91; break;
        case 214: seed = 48; break;
        case 215: seed = 218; break;
        case 216: seed = 243; break;
        case 217: seed = 23; break;
        case 218: seed = 145; break;
        case 219: seed = 104; break;
        case 220: seed = 158; break;
        case 221: seed = 25; break;
        case 222: seed = 82; break;
        case 223: seed = 128; break;
        case 224: seed = 189; break;
        case 225: seed = 73; break;
        case 226: seed = 76; break;
        case 227: seed = 113; break;
        case 228: seed = 125; break;
        case 229: seed = 129; break;
        case 230: seed = 244; break;
        case 231: seed = 164; break;
        case 232: seed = 179; break;
        case 233: seed = 80; break;
        case 234: seed = 142; break;
        case 235: seed = 236; break;
        case 236: seed = 21; break;
        case 237: seed = 168; break;
        case 238: seed = 112; break;
        case 239: seed = 55; break;
        case 240: seed = 201; break;
        case 241: seed = 27; break;
        case 242: seed = 161; break;
        case 243: seed = 139; break;
        case 244: seed = 165; break;
        case 245: seed = 177; break;
        case 246: seed = 50; break;
        case 247: seed = 212; break;
        case 248: seed = 100; break;
        case 249: seed = 84; break;
        case 250: seed = 102; break;
        case 251: seed = 174; break;
        case 252: seed = 130; break;
        case 253: seed = 121; break;
        case 254: seed = 147; break;
        default: seed = 103; break;
      }
      int mixed = mix ^ _modelId;
      // Example: a low byte of 0x10 with seed 0x20 gives 16 - 32 = -16, and adding 256 yields 240,
      // so the key stays in 0 to 255.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is taken from bits 8 to 15 of mixed in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        // Even and odd positions each keep their own running key.
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the decoded char: key
          // 0x01 becomes 0x20, and after a decoded 'A' (0x41) it becomes 0x61, so each output char
          // shapes the key for the next char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Both arrays get 7 slots in the static block; decodedStrings caches results for the same index
   * in encodedStrings.
   */
  private static final String encodedStrings[];
  private static final String decodedStrings[];

  // Unpacks the string table from two packed blocks of length-prefixed parts
  static {
    String[] encoded = new String[7];
    int ptr = 0;
    String str = "";
    int to = "".length();
    char sliceEnd = '>';
    int i = -1;
    // The first block uses key 62 with the first slice length taken from sliceEnd; the second
    // block switches to key 68 and a starting length of '\t'.
    int key = 62;
    boolean lastBlock = false;
    while (true) {
      // The pre-increment skips the length char in front of each slice; on the first pass i moves
      // from -1 to 0.
      char[] chars = str.substring(++i, i + sliceEnd).toCharArray();
      int k = 0;
      do {
        int mask;
        // Each char is XORed with key ^ mask, where mask cycles through seven values by position,
        // so positions 0, 7 and 14 share the same mask.
        switch (k % 7) {
          case 0: mask = 97; break;
          case 1: mask = 11; break;
          case 2: mask = 102; break;
          case 3: mask = 26; break;
          case 4: mask = 46; break;
          case 5: mask = 68; break;
          default: mask = 115; break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      encoded[ptr++] = new String(chars).intern();
      // i now points at the next length char; once it passes the block's end, the loop either
      // stops after the last block or resets for the second one.
      if ((i += sliceEnd) < to) {
        sliceEnd = str.charAt(i);
        continue;
      }
      if (lastBlock) {
        break;
      }
      str = "";
      to = "".length();
      sliceEnd = '\t';
      i = -1;
      key = 68;
      lastBlock = true;
    }
    encodedStrings = encoded;
    decodedStrings = new String[7];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { throw (T) x; }
}
