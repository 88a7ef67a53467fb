/*
 * Keeps, per channel key, the last posted value (wrapped in RemoteRef) and a list of consumers,
 * and builds derived channels on top of that store. notifyListeners stores a value and delivers it
 * only when it differs from the previous one. addListener registers a consumer and can replay the
 * stored value. bindListeners, subscribeMapped and subscribeCombined subscribe to one or two
 * channels and, on each change, read the other channel's current value through fetchValue-shaped
 * calls before passing a pair, a mapped value or a combined value on. Field reads and method calls
 * go through reflective lookups keyed by numeric handles, and any Throwable from them leaves
 * through rethrow unchecked. A static string table feeds only the messages built by reportNull.
 */
package com.intellij.ide.codewithme.session;

import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the last value of each channel and the listeners subscribed to it.
 * Fields and methods are reached through {@link CodeWithMeReflection} lookups keyed by the handle.
 */
public class ReflectiveRemoteProxy implements Callback {

  /**
   * Assigned once in the constructor, and only after the null check has passed, because
   * reportNull(0) throws before the assignment is reached.
   */
  private final @NotNull ClientFactory target;

  /**
   * Per channel, the consumers to call when a new value is accepted. addListener supplies
   * CopyOnWriteArrayList instances for new entries, so notifyListeners can iterate a list with
   * forEach while a Subscription removes a consumer from it.
   */
  private final Map<ChannelKey<?>, List<Consumer<?>>> listeners;
  /**
   * Per channel, the last posted value inside a RemoteRef. A missing key (null ref) is kept apart
   * from a stored null (a ref holding null), and notifyListeners treats a missing key as a change.
   */
  private final Map<ChannelKey<?>, RemoteRef<?>> references;

  /**
   * Shared by all instances because it is static. The static initializer sets it to 0, and
   * checkMode maps it to a return code.
   */
  private static int mode;
  /**
   * Filled once by the static initializer with the seven decoded table parts. decrypt reads its
   * entries as input.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache that runs parallel to encryptedStrings. An entry stays null until decrypt first
   * decodes that slot, and the stored string is reused after that.
   */
  private static final String[] decryptedStrings;

  static {
    // Decodes the string table in two passes; each part is prefixed by its length.
    String[] decoded = new String[7];
    // Next free slot in decoded. Each decoded part of either segment takes one slot.
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // The first part length is a char. Later lengths are read with charAt from the position just
    // after each part.
    char partLength = '>';
    // Runs before any string is decoded, so checkMode returns 66 from class load on.
    setMode(0);
    int offset = -1;
    table:
    while (true) {
      int key = 63;
      offset++;
      // offset was pre-incremented past the length char, so the substring covers exactly
      // partLength chars of payload.
      String part = encoded.substring(offset, offset + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int length = chars.length;
        int index = 0;
        // A part of at most one char is decoded before the bounds check.
        boolean skipCheck = length <= 1;
        while (skipCheck || index < length) {
          int salt;
          // The salt cycles through seven values by index modulo 7. Each char is XORed with key ^
          // salt, so the same key gives a different mask at each position.
          switch (index % 7) {
            case 0: salt = 103; break;
            case 1: salt = 58; break;
            case 2: salt = 6; break;
            case 3: salt = 15; break;
            case 4: salt = 116; break;
            case 5: salt = 1; break;
            default: salt = 112; break;
          }
          // XOR reverses itself, so applying the same key and salt sequence again would restore
          // the input.
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
          skipCheck = false;
        }
        // Interned so that equal decoded strings share one instance.
        String value = new String(chars).intern();
        // In the second segment, running past its end completes the table and ends the outer loop
        // with both arrays assigned.
        if (stage == 0) {
          decoded[count++] = value;
          // Advances past the part just decoded. If more input remains, the char there gives the
          // next part length.
          if ((offset += partLength) < encodedLength) {
            partLength = encoded.charAt(offset);
          } else {
            // Only reached from the second segment. Both static finals are assigned here exactly
            // once, as the language requires before the block ends.
            encryptedStrings = decoded;
            decryptedStrings = new String[7];
            break table;
          }
        } else {
          // First segment: store the part, then either loop for the next one with the first-stage
          // key or fall through and switch segments.
          decoded[count++] = value;
          if ((offset += partLength) < encodedLength) {
            partLength = encoded.charAt(offset);
            // Restarting at the label resets key to the first-stage value and stage to -1 for the
            // next part.
            continue table;
          }
          encoded = "";
          encodedLength = "".length();
          partLength = '\t';
          offset = -1;
        }
        key = 86;
        offset++;
        part = encoded.substring(offset, offset + partLength);
        stage = 0;
      }
    }
  }

  //region CONSTRUCTORS
  public ReflectiveRemoteProxy(@NotNull ClientFactory target, char high, int middle, short low) {
    // Handle packed from the three parts; not used by the constructor itself.
    long handle = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    // reportNull(0) always throws IllegalArgumentException, so a null target never reaches the
    // field assignments below.
    if (target == null) {
      reportNull(0);
    }
    // Both maps start empty. Entries are added only through the reflective calls in addListener
    // and notifyListeners.
    listeners = new HashMap<>();
    references = new HashMap<>();
    this.target = target;
  }
  //endregion CONSTRUCTORS

  //region Callback
  @Override
  public @NotNull ClientFactory resolveHandle(long handle) {
    // Two layers of catch. The inner one passes IllegalArgumentException through unwrap unchanged,
    // and the outer one sends any Throwable out unchecked through rethrow.
    try {
      try {
        // Reads a field of this object through a lookup keyed by the handle. That value is what
        // gets returned.
        ClientFactory factory = (ClientFactory) CodeWithMeReflection.field(-3908880668797083166L, handle).get(this);
        // The static call below happens only for a non-negative handle and a null field value. A
        // negative handle skips it even when the value is null.
        if (handle >= 0L && factory == null) {
          Object[] args = CodeWithMeReflection.args(1);
          Method method = CodeWithMeReflection.method(-3908918275779397822L, handle);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwrapping makes the caller see the exception thrown by the invoked method itself
            // rather than the reflection wrapper.
            throw e.getTargetException();
          }
        }
        return factory;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds consumer to the list for target and returns a Subscription that removes it again. The
   * list comes from a call on the listener map that takes the key and a factory building an empty
   * CopyOnWriteArrayList, so the first subscriber to a key causes that list to be created.
   */
  @Override
  public Subscription addListener(ChannelKey target, long handle, Consumer consumer) {
    try {
      Object listenerMap = CodeWithMeReflection.field(5052984307667213227L, handle).get(this);
      Object[] args = CodeWithMeReflection.args(target, (Function<ChannelKey, List>) k -> new CopyOnWriteArrayList<>());
      Method method = CodeWithMeReflection.method(5044287956382131960L, handle);
      Object result;
      try {
        result = method.invoke(listenerMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list object is captured by the returned Subscription. Unsubscribing therefore removes
      // from this same list even if the map is changed later.
      List list = (List) result;
      Object[] addArgs = CodeWithMeReflection.args(consumer);
      Method addMethod = CodeWithMeReflection.method(5013726823067455816L, handle);
      try {
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      /* Deliver current value to a new subscriber immediately. */
      Object referenceMap = CodeWithMeReflection.field(5044084437729374322L, handle).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(target);
      Method lookupMethod = CodeWithMeReflection.method(4996747834259539867L, handle);
      Object lookup;
      try {
        lookup = lookupMethod.invoke(referenceMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null ref means no value has ever been posted for this key, so there is nothing to
      // replay.
      RemoteRef ref = (RemoteRef) lookup;
      try {
        // The replay also needs a positive handle. With a handle of 0 or less, the consumer is
        // registered but not called here.
        if (handle > 0L && ref != null) {
          // Reads the value out of the RemoteRef and passes it to the consumer. A stored null is
          // replayed as null.
          Object[] valueArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5044136059500406880L, handle).get(ref));
          Method acceptMethod = CodeWithMeReflection.method(5012275510637674938L, handle);
          try {
            acceptMethod.invoke(consumer, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }

      // Cancelling uses a fixed lookup key instead of the caller's handle and removes this
      // consumer from the captured list.
      return () -> {
        try {
          long lambdaKey = 108867533635905L;
          Object[] removeArgs = CodeWithMeReflection.args(consumer);
          Method removeMethod = CodeWithMeReflection.method(-8972857588129521879L, lambdaKey);
          try {
            removeMethod.invoke(list, removeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Watches two channels and hands consumer a Pair, always ordered as (left value, right value),
   * whenever either channel delivers a value. The returned Subscription cancels both inner
   * subscriptions.
   */
  @Override
  public Subscription bindListeners(ChannelKey left, long handle, ChannelKey right, Consumer consumer) {
    try {
      // Derived handle passed to both inner subscribe calls. Both sides get the same value.
      long innerHandle = handle ^ 0x5495758fc164L;
      // Fires on a left value. It reads the right channel's current value through a call on this
      // taking (handle, key), the same shape as fetchValue, and then pairs the two.
      Consumer leftConsumer = leftValue -> {
        try {
          long lambdaKey = 118435350212785L;
          // The first argument is a handle derived from this lambda's own key, not from the
          // caller's handle.
          Object[] fetchArgs = CodeWithMeReflection.args(lambdaKey ^ 0x6ec509f3b86dL, right);
          Method fetchMethod = CodeWithMeReflection.method(8156683225328860973L, lambdaKey);
          Object rightValue;
          try {
            rightValue = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = CodeWithMeReflection.args(new Pair(leftValue, rightValue));
          Method acceptMethod = CodeWithMeReflection.method(8200579898024588795L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Mirror of leftConsumer. On a right value it fetches the current left value, and the Pair
      // keeps left first, so consumers can rely on the position rather than on which side fired.
      Consumer rightConsumer = rightValue -> {
        try {
          long lambdaKey = 30030430261908L;
          Object[] fetchArgs = CodeWithMeReflection.args(lambdaKey ^ 0x1e2268291a48L, left);
          Method fetchMethod = CodeWithMeReflection.method(-3236068560899433208L, lambdaKey);
          Object leftValue;
          try {
            leftValue = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = CodeWithMeReflection.args(new Pair(leftValue, rightValue));
          Method acceptMethod = CodeWithMeReflection.method(-3176375771607574562L, lambdaKey);
          try {
            acceptMethod.invoke(consumer, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      // Called with (key, handle, consumer), the same shape as addListener. Left is subscribed
      // before right, so any immediate replay from the left side reads right before right's
      // subscription exists.
      Object[] leftArgs = CodeWithMeReflection.args(left, innerHandle, leftConsumer);
      Method leftMethod = CodeWithMeReflection.method(-8868269952566754474L, handle);
      Subscription subH;
      try {
        subH = (Subscription) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = CodeWithMeReflection.args(right, innerHandle, rightConsumer);
      // The same method lookup is used for both sides. Only the key and the consumer differ.
      Method rightMethod = CodeWithMeReflection.method(-8868269952566754474L, handle);
      Subscription subV;
      try {
        subV = (Subscription) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Cancels the left subscription and then the right one. If the first cancel throws, the
      // exception leaves through rethrow before the second cancel runs.
      return () -> {
        try {
          long lambdaKey = 77019407311291L;
          Object[] firstArgs = CodeWithMeReflection.noArgs();
          Method firstCancel = CodeWithMeReflection.method(-2069005586558029919L, lambdaKey);
          try {
            firstCancel.invoke(subH, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = CodeWithMeReflection.noArgs();
          Method secondCancel = CodeWithMeReflection.method(-2069005586558029919L, lambdaKey);
          try {
            secondCancel.invoke(subV, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores value for target and calls every listener of target with it unless the stored value
   * counts as unchanged. The store is replaced even when delivery is skipped, so fetchValue sees
   * the new reference either way.
   */
  @Override
  public void notifyListeners(ChannelKey target, long handle, Object value) {
    try {
      // Read once at entry. Both checks below test this same local, so the branch taken cannot
      // change partway through.
      boolean primary = ChannelKey.primaryBranch();
      /* Replace old value with the new one and deliver the new value to all listeners
         unless it is equal to the previous one. */
      Object referenceMap = CodeWithMeReflection.field(4868783932908533219L, handle).get(this);
      // A fresh RemoteRef wraps the value, and the call returns whatever reference it replaced, or
      // null when the key had none.
      Object[] args = CodeWithMeReflection.args(target, new RemoteRef(value));
      Method method = CodeWithMeReflection.method(4683421328815280322L, handle);
      Object result;
      try {
        result = method.invoke(referenceMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteRef previous = (RemoteRef) result;
      Object current;
      // Labelled blocks pick the outcome. Breaking out of changed goes on to the listener lookup,
      // return drops the value without delivery, and breaking out of collect skips the lookup and
      // keeps current as it stands.
      collect:
      {
        try {
          changed:
          {
            current = previous;
            if (!primary) {
              break collect;
            }
            // No previous reference means this is the first post for the key, so it always counts
            // as a change.
            if (current == null) {
              break changed;
            }
            current = CodeWithMeReflection.field(4868683838131908081L, handle).get(previous);
            if (!primary) {
              break collect;
            }
            // A static two-argument call compares the old stored value with the new one. Its
            // Boolean result decides delivery. For example, posting "a" twice delivers the first
            // post (no previous ref) and returns early on the second.
            Object[] compareArgs = CodeWithMeReflection.args(current, value);
            Method compareMethod = CodeWithMeReflection.method(4676047514814118655L, handle);
            boolean same;
            try {
              same = (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!same) {
              break changed;
            }
            return;
          }
          Object listenerMap = CodeWithMeReflection.field(4867999041254563386L, handle).get(this);
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          // A static no-argument call supplies a fallback. It is passed together with the key to a
          // lookup on the listener map, so a key that has no listener list yields the fallback
          // instead of null before forEach runs.
          Method emptyMethod = CodeWithMeReflection.method(4674940176870822522L, handle);
          Object fallback;
          try {
            fallback = emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = CodeWithMeReflection.args(target, fallback);
          Method lookupMethod = CodeWithMeReflection.method(4868925383652658983L, handle);
          try {
            current = lookupMethod.invoke(listenerMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
      }

      ((List) current).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 66758983013758L;
          Object[] valueArgs = CodeWithMeReflection.args(value);
          Method acceptMethod = CodeWithMeReflection.method(-3170225213212504012L, lambdaKey);
          try {
            acceptMethod.invoke(listener, valueArgs);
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
   * Returns the current value stored for key. The reference is wrapped by a static call, mapped
   * through RemoteRef::getValue, and the last call receives null as its argument. Nothing to map
   * then yields that null, so a missing key and a stored null both come back as null.
   */
  @Override
  public Object fetchValue(long handle, ChannelKey key) {
    try {
      Object referenceMap = CodeWithMeReflection.field(-3878655746697003938L, handle).get(this);
      Object[] args = CodeWithMeReflection.args(key);
      Method method = CodeWithMeReflection.method(-3930502719914538057L, handle);
      Object reference;
      try {
        reference = method.invoke(referenceMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast is to RemoteRef, so an absent key passes a null reference into the wrapping call.
      Object[] wrapArgs = CodeWithMeReflection.args((RemoteRef) reference);
      Method wrapMethod = CodeWithMeReflection.method(-3941763183814414363L, handle);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CodeWithMeReflection.args((Function<RemoteRef<Object>, Object>) RemoteRef::getValue);
      Method mapMethod = CodeWithMeReflection.method(-3941668812916659167L, handle);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = CodeWithMeReflection.args(null);
      Method resultMethod = CodeWithMeReflection.method(-3878425708894776521L, handle);
      try {
        return resultMethod.invoke(mapped, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Subscribes to right and forwards each value, after passing it through mapFunction, into left
   * with a notifyListeners-shaped (key, handle, value) call. Data flows from right to left, and
   * left's own duplicate check then decides whether its listeners see the result.
   */
  @Override
  public Subscription subscribeMapped(ChannelKey left, char high, ChannelKey right, int middle, short low, Function mapFunction) {
    try {
      // Packs three parts into one long: high fills bits 48 to 63, middle shifted up 32 and then
      // unsigned-down 16 fills bits 16 to 47, and low masked by the 48-bit shifts fills bits 0 to
      // 15. For example, high 1, middle 2 and low 3 give 0x0001000000020003. A negative low such
      // as -1 contributes 0xFFFF, not a sign extension.
      long handle = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      Object[] args = CodeWithMeReflection.args(right, handle ^ 0x87cb5d1774dL, (Consumer<Object>) value -> {
        try {
          long lambdaKey = 22729800807890L;
          // The handle for the downstream notify is derived from this lambda's fixed key, so it is
          // the same for every value.
          long notifyHandle = lambdaKey ^ 0x4bcb4d86b4b3L;
          Object[] applyArgs = CodeWithMeReflection.args(value);
          Method applyMethod = CodeWithMeReflection.method(-848489307175295916L, lambdaKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapFunction, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = CodeWithMeReflection.args(left, notifyHandle, mapped);
          Method notifyMethod = CodeWithMeReflection.method(-824247958071362683L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Invoked on this with (key, handle, consumer), the addListener shape. The Subscription it
      // returns is handed back directly.
      Method method = CodeWithMeReflection.method(3658277079551817087L, handle);
      try {
        return (Subscription) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps out equal to combine(left value, right value). A change on either side reads the other
   * side's current value and posts the result to out. For example, with sum as combine, left
   * posting 2 while right holds 3 sends 5 to out. The returned Subscription cancels both input
   * subscriptions.
   */
  @Override
  public Subscription subscribeCombined(ChannelKey out, ChannelKey left, ChannelKey right, long handle, BiFunction combine) {
    try {
      // One derived handle shared by both input subscriptions, as in bindListeners.
      long innerHandle = handle ^ 0x682c1444ea49L;
      Consumer leftConsumer = leftValue -> {
        try {
          long lambdaKey = 22163767801701L;
          // Both handles come from this lambda's fixed key. One is used for reading the right
          // value and one for posting to out.
          long fetchHandle = lambdaKey ^ 0x115a0e887fb9L;
          long notifyHandle = lambdaKey ^ 0x4b4f1bb4f604L;
          Object[] fetchArgs = CodeWithMeReflection.args(fetchHandle, right);
          Method fetchMethod = CodeWithMeReflection.method(-5267483465000486663L, lambdaKey);
          Object rightValue;
          try {
            rightValue = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Arguments keep (left, right) order in both consumers, so combine never sees them
          // swapped.
          Object[] combineArgs = CodeWithMeReflection.args(leftValue, rightValue);
          Method combineMethod = CodeWithMeReflection.method(-5362539631584924812L, lambdaKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combine, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = CodeWithMeReflection.args(out, notifyHandle, combined);
          Method notifyMethod = CodeWithMeReflection.method(-5316307644810331854L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Mirror of leftConsumer. It reads left's current value, combines in the same order, and
      // posts to out.
      Consumer rightConsumer = rightValue -> {
        try {
          long lambdaKey = 10332334135995L;
          long fetchHandle = lambdaKey ^ 0xc17c612d267L;
          long notifyHandle = lambdaKey ^ 0x5602d32e5bdaL;
          Object[] fetchArgs = CodeWithMeReflection.args(fetchHandle, left);
          Method fetchMethod = CodeWithMeReflection.method(1961386905358325031L, lambdaKey);
          Object leftValue;
          try {
            leftValue = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] combineArgs = CodeWithMeReflection.args(leftValue, rightValue);
          Method combineMethod = CodeWithMeReflection.method(1750338743416882858L, lambdaKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combine, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = CodeWithMeReflection.args(out, notifyHandle, combined);
          Method notifyMethod = CodeWithMeReflection.method(2010491169178932460L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };

      // Left is subscribed first, then right, using the same lookup. Until the right subscription
      // exists, only left changes drive out.
      Object[] leftArgs = CodeWithMeReflection.args(left, innerHandle, leftConsumer);
      Method leftMethod = CodeWithMeReflection.method(-5782428614843291525L, handle);
      Subscription leftSubscription;
      try {
        leftSubscription = (Subscription) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rightArgs = CodeWithMeReflection.args(right, innerHandle, rightConsumer);
      Method rightMethod = CodeWithMeReflection.method(-5782428614843291525L, handle);
      Subscription rightSubscription;
      try {
        rightSubscription = (Subscription) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Cancels left and then right. An exception from the first cancel skips the second.
      return () -> {
        try {
          long lambdaKey = 98871334949599L;
          Object[] firstArgs = CodeWithMeReflection.noArgs();
          Method firstCancel = CodeWithMeReflection.method(5777403096888859845L, lambdaKey);
          try {
            firstCancel.invoke(leftSubscription, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = CodeWithMeReflection.noArgs();
          Method secondCancel = CodeWithMeReflection.method(5777403096888859845L, lambdaKey);
          try {
            secondCancel.invoke(rightSubscription, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  //endregion Callback

  /* Builds the message for a null argument (index 0) or a null result (index 1) and throws it. */
  private static void reportNull(int modeId) {
    // The decrypt calls below share this key, truncated to int, as their third argument.
    long key = 17822075214711L;
    boolean alternate = ChannelKey.alternateBranch();
    String template;
    // Index 1 selects the template for a null result and anything else selects the template for a
    // null argument.
    if (modeId == 1) {
      template = decrypt(2039055990 + 1993, 2039055990 + 7920, (int) key);
    } else {
      template = decrypt(2039055990 + 1992, 2039055990 + 3210, (int) key);
    }
    int size;
    // The array size depends on the branch flag. Outside it, a null result uses two format
    // arguments and a null argument uses three.
    if (alternate) {
      size = modeId;
    } else if (modeId == 1) {
      size = 2;
    } else {
      size = 3;
    }
    Object[] arguments = new Object[size];
    if (!alternate) {
      if (modeId == 1) {
        arguments[0] = decrypt(2039055990 + 1991, 2039055990 + 1277, (int) key);
      } else {
        arguments[0] = decrypt(2039055990 + 1990, -2039055990 - 25232, (int) key);
      }
    }
    // Fills slot 1 for both indexes. In the alternate branch, the index 0 case then gets the same
    // entry that index 1 uses.
    if (modeId == 1) {
      arguments[1] = decrypt(2039055990 + 1989, 2039055990 + 26081, (int) key);
    } else {
      arguments[1] = decrypt(2039055990 + 1988, -2039055990 - 6797, (int) key);
      if (alternate) {
        arguments[1] = decrypt(2039055990 + 1989, 2039055990 + 26081, (int) key);
      }
    }
    if (modeId != 1) {
      arguments[2] = decrypt(2039055990 + 1986, -2039055990 - 7544, (int) key);
    }
    // The decoded pieces are substituted into the template with String.format. Extra array entries
    // beyond the template's placeholders are ignored by format.
    String message = String.format(template, arguments);
    RuntimeException exception;
    // A null result is reported as IllegalStateException and a null argument as
    // IllegalArgumentException. Either way the method never returns normally.
    if (modeId == 1) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  /**
   * Static, so one call changes the mode seen by every caller of getMode and checkMode.
   */
  public static void setMode(int mode) {
    ReflectiveRemoteProxy.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  /**
   * Returns 66 while the mode is 0 and 0 for any other mode.
   */
  public static int checkMode() {
    int current = getMode();
    try {
      if (current == 0) {
        return 66;
      }
      return 0;
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }
  }

  /**
   * Identity pass-through: the same exception object is returned so catch blocks can throw it
   * again unchanged.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  /* Decodes the table entry selected by the keys and caches it. */
  private static String decrypt(int slotKey, int cipherKey, int sharedKey) {
    // The slot is the low 16 bits of slotKey ^ sharedKey ^ a fixed mask, so the result is never
    // negative.
    int i = (slotKey ^ sharedKey ^ 0xffffd549) & 0xffff;
    // Each slot is decoded at most once. Later calls with keys that select the same slot return
    // the cached string whatever cipherKey they pass.
    if (decryptedStrings[i] == null) {
      char[] data = encryptedStrings[i].toCharArray();
      // The low byte of the first char selects a substitution byte k from a fixed 256-entry table.
      // k then shifts both starting keys.
      int k = (data[0] & 0xFF);
      switch (k) { case 0: k = 0xc6; break; case 1: k = 0x26; break; case 2: k = 0x5d; break; case 3: k = 0x2f; break; case 4: k = 0x04; break;
      case 5: k = 0x97; break; case 6: k = 0x87; break; case 7: k = 0xe9; break; case 8: k = 0x6a; break; case 9: k = 0xc8; break;
      case 10: k = 0x79; break; case 11: k = 0x33; break; case 12: k = 0x8f; break; case 13: k = 0xca; break; case 14: k = 0xe0; break;
      case 15: k = 0xe5; break; case 16: k = 0xb1; break; case 17: k = 0xbb; break; case 18: k = 0x0f; break; case 19: k = 0xb8; break;
      case 20: k = 0x0c; break; case 21: k = 0x7c; break; case 22: k = 0xea; break; case 23: k = 0x90; break; case 24: k = 0x1c; break;
      case 25: k = 0xa9; break; case 26: k = 0xe1; break; case 27: k = 0x4d; break; case 28: k = 0x3e; break; case 29: k = 0x0a; break;
      case 30: k = 0xa7; break; case 31: k = 0xb2; break; case 32: k = 0x56; break; case 33: k = 0xed; break; case 34: k = 0x03; break;
      case 35: k = 0xab; break; case 36: k = 0xd9; break; case 37: k = 0x36; break; case 38: k = 0x7a; break; case 39: k = 0x0b; break;
      case 40: k = 0x1e; break; case 41: k = 0xfe; break; case 42: k = 0x62; break; case 43: k = 0xde; break; case 44: k = 0x23; break;
      case 45: k = 0x75; break; case 46: k = 0xa5; break; case 47: k = 0x5b; break; case 48: k = 0x47; break; case 49: k = 0x0e; break;
      case 50: k = 0x01; break; case 51: k = 0x11; break; case 52: k = 0x40; break; case 53: k = 0xc3; break; case 54: k = 0x7e; break;
      case 55: k = 0x16; break; case 56: k = 0x15; break; case 57: k = 0xb5; break; case 58: k = 0x42; break; case 59: k = 0x52; break;
      case 60: k = 0xfc; break; case 61: k = 0x9a; break; case 62: k = 0x30; break; case 63: k = 0x1a; break; case 64: k = 0x67; break;
      case 65: k = 0x5e; break; case 66: k = 0x83; break; case 67: k = 0xa0; break; case 68: k = 0xb9; break; case 69: k = 0x8e; break;
      case 70: k = 0x2b; break; case 71: k = 0x29; break; case 72: k = 0xf7; break; case 73: k = 0x92; break; case 74: k = 0x53; break;
      case 75: k = 0x19; break; case 76: k = 0x3a; break; case 77: k = 0xa2; break; case 78: k = 0x61; break; case 79: k = 0xf9; break;
      case 80: k = 0x9d; break; case 81: k = 0x93; break; case 82: k = 0x60; break; case 83: k = 0x9b; break; case 84: k = 0xe2; break;
      case 85: k = 0x63; break; case 86: k = 0x34; break; case 87: k = 0x8b; break; case 88: k = 0x50; break; case 89: k = 0x54; break;
      case 90: k = 0x94; break; case 91: k = 0xae; break; case 92: k = 0x46; break; case 93: k = 0xc7; break; case 94: k = 0xb7; break;
      case 95: k = 0x02; break; case 96: k = 0x38; break; case 97: k = 0xb3; break; case 98: k = 0x8a; break; case 99: k = 0xdd; break;
      case 100: k = 0x1b; break; case 101: k = 0xff; break; case 102: k = 0x22; break; case 103: k = 0xa4; break; case 104: k = 0xd6; break;
      case 105: k = 0xcf; break; case 106: k = 0xe8; break; case 107: k = 0x2c; break; case 108: k = 0x84; break; case 109: k = 0xc1; break;
      case 110: k = 0xba; break; case 111: k = 0xb0; break; case 112: k = 0xd8; break; case 113: k = 0x41; break; case 114: k = 0xbc; break;
      case 115: k = 0xef; break; case 116: k = 0x07; break; case 117: k = 0x57; break; case 118: k = 0x85; break; case 119: k = 0x37; break;
      case 120: k = 0xdf; break; case 121: k = 0x43; break; case 122: k = 0xc0; break; case 123: k = 0x35; break; case 124: k = 0xaf; break;
      case 125: k = 0xf1; break; case 126: k = 0xcb; break; case 127: k = 0xc9; break; case 128: k = 0x65; break; case 129: k = 0x9e; break;
      case 130: k = 0xd4; break; case 131: k = 0x20; break; case 132: k = 0xa3; break; case 133: k = 0x88; break; case 134: k = 0x51; break;
      case 135: k = 0xdc; break; case 136: k = 0x3f; break; case 137: k = 0x8d; break; case 138: k = 0x98; break; case 139: k = 0xe3; break;
      case 140: k = 0x81; break; case 141: k = 0x82; break; case 142: k = 0x4f; break; case 143: k = 0x27; break; case 144: k = 0x70; break;
      case 145: k = 0x6b; break; case 146: k = 0x2e; break; case 147: k = 0x55; break; case 148: k = 0x6f; break; case 149: k = 0x5c; break;
      case 150: k = 0x4b; break; case 151: k = 0x10; break; case 152: k = 0x76; break; case 153: k = 0xdb; break; case 154: k = 0x4a; break;
      case 155: k = 0xa8; break; case 156: k = 0x6d; break; case 157: k = 0x44; break; case 158: k = 0x91; break; case 159: k = 0x99; break;
      case 160: k = 0xbe; break; case 161: k = 0xcd; break; case 162: k = 0x13; break; case 163: k = 0x08; break; case 164: k = 0x95; break;
      case 165: k = 0xe6; break; case 166: k = 0xd3; break; case 167: k = 0x59; break; case 168: k = 0x5a; break; case 169: k = 0x14; break;
      case 170: k = 0x7f; break; case 171: k = 0x24; break; case 172: k = 0x9c; break; case 173: k = 0x39; break; case 174: k = 0xd0; break;
      case 175: k = 0x21; break; case 176: k = 0x0d; break; case 177: k = 0x3d; break; case 178: k = 0x69; break; case 179: k = 0xc5; break;
      case 180: k = 0xd2; break; case 181: k = 0x4e; break; case 182: k = 0x18; break; case 183: k = 0xf3; break; case 184: k = 0x32; break;
      case 185: k = 0xd1; break; case 186: k = 0x68; break; case 187: k = 0xda; break; case 188: k = 0xbd; break; case 189: k = 0x89; break;
      case 190: k = 0x49; break; case 191: k = 0xbf; break; case 192: k = 0xe7; break; case 193: k = 0x58; break; case 194: k = 0x64; break;
      case 195: k = 0xd7; break; case 196: k = 0x00; break; case 197: k = 0xfb; break; case 198: k = 0xc4; break; case 199: k = 0xd5; break;
      case 200: k = 0x71; break; case 201: k = 0xad; break; case 202: k = 0xf8; break; case 203: k = 0xf5; break; case 204: k = 0x7d; break;
      case 205: k = 0x25; break; case 206: k = 0x1f; break; case 207: k = 0xb6; break; case 208: k = 0x28; break; case 209: k = 0x9f; break;
      case 210: k = 0x6c; break; case 211: k = 0xeb; break; case 212: k = 0x1d; break; case 213: k = 0x12; break; case 214: k = 0xf6; break;
      case 215: k = 0xce; break; case 216: k = 0x2a; break; case 217: k = 0x6e; break; case 218: k = 0xe4; break; case 219: k = 0xcc; break;
      case 220: k = 0x80; break; case 221: k = 0x4c; break; case 222: k = 0xb4; break; case 223: k = 0xfd; break; case 224: k = 0x09; break;
      case 225: k = 0xf0; break; case 226: k = 0x3b; break; case 227: k = 0x45; break; case 228: k = 0x17; break; case 229: k = 0xaa; break;
      case 230: k = 0x5f; break; case 231: k = 0x48; break; case 232: k = 0x06; break; case 233: k = 0x7b; break; case 234: k = 0x78; break;
      case 235: k = 0x72; break; case 236: k = 0xac; break; case 237: k = 0x31; break; case 238: k = 0x05; break; case 239: k = 0xfa; break;
      case 240: k = 0xee; break; case 241: k = 0x96; break; case 242: k = 0x74; break; case 243: k = 0x8c; break; case 244: k = 0x2d; break;
      case 245: k = 0xa6; break; case 246: k = 0x3c; break; case 247: k = 0xc2; break; case 248: k = 0xf2; break; case 249: k = 0x77; break;
      case 250: k = 0x73; break; case 251: k = 0xa1; break; case 252: k = 0x86; break; case 253: k = 0x66; break; case 254: k = 0xec; break;
      default: k = 0xf4; }
      // The low byte of mixed seeds the even-position key and the next byte seeds the odd one,
      // each reduced by k modulo 256. For example, a low byte of 10 with k of 20 gives -10 + 256 =
      // 246.
      int mixed = cipherKey ^ sharedKey;
      int evenKey = (mixed & 0xff) - k;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - k;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just produced, so every key depends on
      // all earlier chars of the same parity and the chars must be processed in order.
      for (int position = 0; position < data.length; position++) {
        if (position % 2 == 0) {
          data[position] = (char) (data[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[position]) & 0xff;
        } else {
          data[position] = (char) (data[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[position]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded strings share one instance.
      decryptedStrings[i] = new String(data).intern();
    }
    return decryptedStrings[i];
  }

  /**
   * T is inferred as an unchecked type at each call site, so any Throwable, checked ones included,
   * is thrown without being wrapped. The RuntimeException return type only lets callers write
   * throw rethrow(e) so the compiler sees the path end, and the method never actually returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }
}
