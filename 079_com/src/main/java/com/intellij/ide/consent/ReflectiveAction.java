/*
 * A user-facing action holds an item list, an expanded flag and an optional title, and does its
 * work by fetching fields and methods from ReflectionHelper with long keys and then invoking them.
 * Each public method XORs the caller's key with its own constant and passes the result to the
 * invoked member as a trailing argument. Messages come from IdeBundle. Their bundle keys sit in a
 * string table that the static initializer unpacks once and decodeString decodes lazily into a
 * cache. updateText and reset may cancel an unfinished Future held in a field before storing or
 * applying new state, and dispatch and fireEvents fan results out to collections of observers.
 * Every method passes failures through rethrow and unwraps InvocationTargetException, so callers
 * see the invoked member's own exception.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.ai.Item;
import com.intellij.ide.reflect.ConsentFuture;
import com.intellij.ide.reflect.ConsentResult;
import com.intellij.ide.reflect.ItemList;
import com.intellij.ide.reflect.LookupFailure;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass of BaseAction whose owner is handed straight to the superclass. Its behaviour beyond
 * field storage is reached through keyed reflective lookups rather than direct member access.
 */
public class ReflectiveAction extends BaseAction {
  /**
   * Must not be null. The constructor checks this and ends in fail(0) otherwise.
   */
  private final @NotNull ItemList<Item> items;
  private final boolean expanded;
  /**
   * Taken from the constructor's description argument and may be null.
   */
  private final @Nullable String title;
  private boolean done;
  private Future<?> task;
  /**
   * Table of 18 entries filled once by the static initializer. decodeString indexes it by offset.
   */
  private static final String[] strings;
  /**
   * Lazily filled, one slot per entry of strings. A non-null slot means that entry is already
   * decoded and is returned as is.
   */
  private static final String[] cache;

  // Unpacks the encoded string table that decodeString reads from.
  static {
    // The table size of 18 is shared with cache, so any offset decodeString computes must fall in
    // 0..17 for both arrays.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // The first chunk's length is given by this char's code. Every later chunk's length is read
    // from the packed text itself, at the position just after the previous chunk.
    char chunkLength = '$';
    // Starts at -1 because the loop increments before reading. The first chunk therefore starts at
    // index 0, and each later increment skips over the length char that precedes a chunk.
    int position = -1;
    // The per-char XOR uses mask combined with a position-dependent shift. The second packed
    // source switches mask, so both sources need not share one key.
    int mask = 110;
    boolean lastPart = false;
    while (true) {
      position++;
      // Copies out exactly one chunk. A length char pointing past the end would make substring
      // throw, so the packed data must be self-consistent.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int shift;
        // The shift cycles through seven fixed values by position within the chunk, so chars seven
        // apart in a chunk share the same XOR factor.
        switch (index % 7) {
          case 0:
            shift = 119;
            break;
          case 1:
            shift = 94;
            break;
          case 2:
            shift = 80;
            break;
          case 3:
            shift = 66;
            break;
          case 4:
            shift = 45;
            break;
          case 5:
            shift = 15;
            break;
          default:
            shift = 44;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ shift));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Advances to the index of the next length char. If that index is still inside the packed
      // text, its char gives the next chunk length.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop ends only after the second packed source is exhausted. The first exhaustion
      // switches sources instead.
      if (lastPart) {
        break;
      }
      // Resets position, chunk length and mask for the second source, so its entries continue
      // filling decoded after those of the first.
      lastPart = true;
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\u0011';
      position = -1;
      mask = 98;
    }
    strings = decoded;
    // Sized like strings so each offset is valid in both arrays.
    cache = new String[18];
  }

  /**
   * Stores the items, the expanded flag and the description as title after passing owner to
   * BaseAction. The key parameter is not read here.
   */
  public ReflectiveAction(Owner owner, @NotNull long key, @NotNull ItemList items, @Nullable boolean expanded, @Nullable String description) {
    super(owner);
    // fail always ends by throwing, so a null list never reaches the field assignment.
    if (items == null) fail(0);
    this.items = items;
    this.expanded = expanded;
    this.title = description;
  }

  // Fields and methods below are resolved by key through ReflectionHelper.
  public @Nullable String describe(long key) {
    try {
      // The derived key goes to the invoked method as its only argument. The target object is read
      // from a keyed field of this instance, and the return value is cast to String, so a
      // non-String result would throw ClassCastException.
      long derived = key ^ 0x59d294a17bb5L;
      Object target = ReflectionHelper.field(657492559272042286L, key).get(this);
      Object[] arguments = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.method(677132281615558170L, key);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow throws its argument itself. The surrounding throw only satisfies the compiler,
      // which needs this path to end.
      throw rethrow(thrown);
    }
  }

  /**
   * Null results first go to a static failure method looked up by key with code 1. Execution
   * reaches the main call only if that method returns normally. The main call invokes a keyed
   * method on this with the argument shape (result, false, derived), the same shape dispatch
   * takes.
   */
  @Override
  protected void handle(@NotNull ConsentResult result, long key) {
    try {
      long derived = key ^ 0x44291c54fd7L;
      if (result == null) {
        Object[] failureArguments = ReflectionHelper.args(1);
        Method failure = ReflectionHelper.method(6481031114494312985L, key);
        try {
          failure.invoke(null, failureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(result, false, derived);
      Method method = ReflectionHelper.method(6480743993634265487L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the result whether it is valid. When Flags.primary() holds, it also runs participants and
   * observers. When the result is still invalid afterwards, it sets a keyed boolean field and
   * notifies observers with accept.
   */
  private void dispatch(@NotNull ConsentResult result, boolean accept, long key) {
    try {
      long derived = key ^ 0x68925408566cL;
      // Read once, so both the null check and the participant/observer branch see the same flag
      // value for this call.
      boolean flag = Flags.primary();
      if (flag && result == null) {
        Object[] failureArguments = ReflectionHelper.args(2);
        Method failure = ReflectionHelper.method(1596028227446721998L, key);
        try {
          failure.invoke(null, failureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean valid;
      // Validity is obtained by calling a keyed method on result itself with the derived key. The
      // Boolean return is unboxed, so a null answer would raise NullPointerException.
      Object[] checkArguments = ReflectionHelper.args(derived);
      Method check = ReflectionHelper.method(1378651704048156754L, key);
      try {
        valid = (Boolean) check.invoke(result, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        // Participants are visited only for an invalid result. Each participant receives a value
        // read from another keyed field of this action.
        if (!valid) {
          ((Collection) ReflectionHelper.field(1195767354617184912L, key).get(this)).forEach((Consumer<Participant>) participant -> {
            try {
              // The lambda uses its own fixed key instead of the caller's key, so its lookups do
              // not depend on which key dispatch was called with.
              long participantKey = 21248470964799L;
              long sourceKey = participantKey ^ 0x40a5fd5c018fL;
              Object source = ReflectionHelper.field(6799389105082555876L, participantKey).get(this);
              Object[] sourceArguments = ReflectionHelper.args(sourceKey);
              Method read = ReflectionHelper.method(6359388925043440153L, participantKey);
              Object value;
              try {
                value = read.invoke(source, sourceArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueArguments = ReflectionHelper.args(value);
              Method apply = ReflectionHelper.method(6404580248058642506L, participantKey);
              try {
                apply.invoke(participant, valueArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        }
        // Observers are notified with the result on every call where the flag holds, whether or
        // not the result was valid.
        Collection observers = (Collection) ReflectionHelper.field(1197906688846156829L, key).get(this);
        Consumer<Observer> resultNotifier = observer -> {
          try {
            long observerKey = 77982095068875L;
            // Each observer gets the result plus a key derived from the lambda's fixed constant.
            Object[] observerArguments = ReflectionHelper.args(result, observerKey ^ 0x3e2795406a9eL);
            Method notify = ReflectionHelper.method(5381323195805533056L, observerKey);
            try {
              notify.invoke(observer, observerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        };
        observers.forEach(resultNotifier);
        // A negative key stops here, right after notification. The boolean field is then never set
        // and observers never receive accept.
        if (key < 0L) {
          return;
        }
        // Validity is asked again after the observers have run, so the decision below uses the
        // result's state as it stands now rather than the earlier answer.
        Object[] recheckArguments = ReflectionHelper.args(derived);
        Method recheck = ReflectionHelper.method(1378651704048156754L, key);
        try {
          valid = (Boolean) recheck.invoke(result, recheckArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A valid result ends the call without touching the boolean field or sending accept.
      if (valid) {
        return;
      }
      // Marks the action through a keyed boolean field before the accept notification, so
      // observers run after the field is already true.
      ReflectionHelper.field(1596207391021860855L, key).setBoolean(this, true);
      ((Collection) ReflectionHelper.field(1197906688846156829L, key).get(this)).forEach((Consumer<Observer>) observer -> {
        try {
          long observerKey = 81928586504358L;
          // Observers receive the accept flag given by the caller, for example false when called
          // with handle's argument shape.
          Object[] observerArguments = ReflectionHelper.args(accept, observerKey ^ 0x69c76c00369aL);
          Method notify = ReflectionHelper.method(-5998028889202168412L, observerKey);
          try {
            notify.invoke(observer, observerArguments);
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
   * Builds a localized message from a description obtained through a keyed method on this. Which
   * IdeBundle entry is used depends on the key's sign, Flags.secondary(), whether the description
   * is null and a keyed enabled check.
   */
  public @NotNull @Nls String buildMessage(long key) {
    try {
      long describeKey = key ^ 0x3b659c0774d4L;
      long checkKey = key ^ 0x1acc9453b7dL;
      // Stored as 0 or 1 because it also serves as an array length on the non-positive-key path.
      int flag = Flags.secondary() ? 1 : 0;
      String description;
      Object[] describeArguments = ReflectionHelper.args(describeKey);
      Method describeMethod = ReflectionHelper.method(9063978904622327844L, key);
      try {
        description = (String) describeMethod.invoke(this, describeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = null;
      boolean detailed;
      // Fast path: with a positive key, the flag clear and a non-null description, the label block
      // is skipped and only the detailed branch can produce a message.
      if (key > 0L && flag == 0 && description != null) {
        detailed = true;
      } else {
        String label;
        // For key <= 0 the description itself is the bundle key. The argument array has flag
        // elements, so it is empty or holds one null.
        if (key <= 0L) {
          label = IdeBundle.message(description, new Object[flag]);
        } else if (flag != 0) {
          label = IdeBundle.message(description, new Object[0]);
        } else {
          // Reached only with a positive key, the flag clear and a null description. The
          // title-like string field is preferred, and a table entry gives the fallback label.
          String fallback = (String) ReflectionHelper.field(9064048158910551104L, key).get(this);
          if (fallback != null) {
            label = (String) ReflectionHelper.field(9064048158910551104L, key).get(this);
          } else {
            label = IdeBundle.message(decodeString(2049672660 - 30111, -2049672660 - -32417, (int) key), new Object[0]);
          }
        }
        // Wraps the chosen label and two further table strings into one bundle message. It becomes
        // the result unless the detailed branch below replaces it.
        message = IdeBundle.message(decodeString(2049672660 - 30112, -2049672660 - -21314, (int) key),
                new Object[]{label, decodeString(2049672660 - 30109, 2049672660 - 28491, (int) key),
                decodeString(2049672660 - 30110, -2049672660 - -22667, (int) key)});
        // The detailed branch also runs after the label path, but only for a positive key with the
        // flag set.
        detailed = key > 0L && flag != 0;
      }
      // Example: key > 0, flag 0, description "x". If the enabled check returns true, the first
      // bundle entry is formatted with "x". If it returns false, the second entry is used instead.
      if (detailed) {
        boolean enabled;
        Object[] checkArguments = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(9065246126952149700L, key);
        try {
          enabled = (Boolean) checkMethod.invoke(this, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The first entry applies only when the keyed check on this answers true.
        if (enabled) {
          message = IdeBundle.message(decodeString(2049672660 - 30115, 2049672660 - 14160, (int) key), new Object[]{description});
        }
        // When the flag is set the second entry overrides the first even if enabled is true,
        // because detailed with the flag set implies a positive key.
        if (!enabled || (key >= 0L && flag != 0)) {
          message = IdeBundle.message(decodeString(2049672660 - 30116, -2049672660 - -19869, (int) key), new Object[]{description});
        }
      }
      // A null message with a non-negative key is reported to a keyed static failure method with
      // code 3. If that method returns, null is returned.
      if (key >= 0L && message == null) {
        Object[] failureArguments = ReflectionHelper.args(3);
        Method failure = ReflectionHelper.method(9063549102594139680L, key);
        try {
          failure.invoke(null, failureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a target object from a keyed field and asks it, through a keyed method with the derived
   * key, for a Boolean that is unboxed into the result.
   */
  public boolean isReady(long key) {
    try {
      long derived = key ^ 0x3b9b682c0158L;
      Object target = ReflectionHelper.field(8303157693441254667L, key).get(this);
      Object[] arguments = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.method(8383856214842656586L, key);
      try {
        // A null return from the invoked method would fail on unboxing with NullPointerException.
        return (Boolean) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sends the text representation as a request and schedules the returned ConsentFuture through a
   * keyed method, storing the scheduled result in a keyed field. It may first cancel an unfinished
   * earlier one. A LookupFailure during request or scheduling is wrapped and reported instead of
   * propagating.
   */
  public void updateText(@NotNull long key, @NotNull String representation) {
    try {
      long requestKey = key ^ 0x7e97b8c97306L;
      // Each derived key is split into its upper 48 bits as a long and its lower 16 bits as a
      // short. For 0x12345 the high part is 0x12 and the low part 0x2345.
      long requestHigh = requestKey >>> 16;
      // Shifting left by 48 and then unsigned right by 48 keeps only the bottom 16 bits.
      int requestLow = (int) (requestKey << 48 >>> 48);
      long scheduleKey = key ^ 0x4b4fb6eaa913L;
      long scheduleHigh = scheduleKey >>> 16;
      int scheduleLow = (int) (scheduleKey << 48 >>> 48);
      long failureKey = key ^ 0x7f13cadff5cL;
      long failureHigh = failureKey >>> 16;
      int failureLow = (int) (failureKey << 48 >>> 48);
      long reportKey = key ^ 0x47d30b4e7fefL;
      boolean flag = Flags.secondary();
      // A null representation goes to a keyed static failure method with code 4. The method
      // continues only if that call returns.
      if (representation == null) {
        Object[] failureArguments = ReflectionHelper.args(4);
        Method failure = ReflectionHelper.method(2746765480977923574L, key);
        try {
          failure.invoke(null, failureArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Stays true unless the check below finds an existing value on the non-positive-key path.
      boolean sendRequest = true;
      // Entered for negative keys or when Flags.secondary() is false. With a negative key, current
      // remains this and is never null, so sendRequest always becomes false.
      if (key < 0L || !flag) {
        Object current = this;
        if (key >= 0L) {
          // Only non-negative keys look at the stored field value. For key 0 a non-null stored
          // value suppresses the new request.
          current = ReflectionHelper.field(2746701797074576667L, key).get(current);
        }
        if ((Future<?>) current != null) {
          if (key <= 0L) {
            sendRequest = false;
          } else if (!flag) {
            // cancel the previous request if it is still running
            Object running = ReflectionHelper.field(2746701797074576667L, key).get(this);
            // Asks the stored Future whether it has finished, through a keyed no-argument method.
            Object[] doneArguments = ReflectionHelper.noArgs();
            Method isDone = ReflectionHelper.method(2525529453769505903L, key);
            boolean finished;
            try {
              finished = (Boolean) isDone.invoke(running, doneArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only an unfinished Future is cancelled, and true is passed so a running task may be
            // interrupted.
            if (!finished) {
              Object pending = ReflectionHelper.field(2746701797074576667L, key).get(this);
              Object[] cancelArguments = ReflectionHelper.args(true);
              Method cancel = ReflectionHelper.method(2573519135297604642L, key);
              try {
                cancel.invoke(pending, cancelArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      try {
        Object response = this;
        // When no request is sent, response keeps its initial value this and goes on to the
        // ConsentFuture cast unchanged.
        if (sendRequest) {
          Object sender = ReflectionHelper.field(2746513937633210412L, key).get(this);
          // The sender is read from a keyed field. It gets the split request key followed by the
          // representation.
          Object[] requestArguments = ReflectionHelper.args(requestHigh, (short) requestLow, representation);
          Method request = ReflectionHelper.method(2528067413685197629L, key);
          try {
            response = request.invoke(sender, requestArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentFuture future = (ConsentFuture) response;
        Object[] scheduleArguments = ReflectionHelper.args(scheduleHigh, (short) scheduleLow, future);
        Method schedule = ReflectionHelper.method(2746588008566829262L, key);
        Object scheduled;
        try {
          scheduled = schedule.invoke(this, scheduleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stores the scheduled value in the same field that the cancellation check reads, so the
        // next call can find and cancel it.
        ReflectionHelper.field(2746701797074576667L, key).set(this, scheduled);
      } catch (LookupFailure failure) {
        // The static wrap method receives the failure and the split failure key. The resulting
        // object is then passed to a keyed method on this together with the whole report key.
        Object[] wrapArguments = ReflectionHelper.args(failure, failureHigh, (short) failureLow);
        Method wrap = ReflectionHelper.method(2342899095502969232L, key);
        Object wrapped;
        try {
          wrapped = wrap.invoke(null, wrapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArguments = ReflectionHelper.args(wrapped, reportKey);
        Method report = ReflectionHelper.method(2746874836329237148L, key);
        try {
          report.invoke(this, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a keyed boolean field directly. Field.getBoolean throws if the field found is not a
   * boolean or widenable to one.
   */
  public boolean isVisible(long key) {
    try {
      return ReflectionHelper.field(5094520940009549781L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same reading as isVisible, but through a different keyed field.
   */
  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionHelper.field(6999120505436270832L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When Flags.primary() holds, cancels a stored unfinished Future with interruption allowed. It
   * then fetches a state from a keyed static method and applies it to this with the argument shape
   * (state, true, derived).
   */
  @Override
  public void reset(long key) {
    try {
      long derived = key ^ 0x1f07b2fc5423L;
      boolean flag = Flags.primary();
      // The field is read again for each step instead of being cached in a local, so every step
      // sees the field's current value.
      if (flag && (Future<?>) ReflectionHelper.field(4757316528930144512L, key).get(this) != null) {
        Object running = ReflectionHelper.field(4757316528930144512L, key).get(this);
        Object[] doneArguments = ReflectionHelper.noArgs();
        Method isDone = ReflectionHelper.method(5122606250038712436L, key);
        boolean finished;
        try {
          finished = (Boolean) isDone.invoke(running, doneArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!finished) {
          Object pending = ReflectionHelper.field(4757316528930144512L, key).get(this);
          Object[] cancelArguments = ReflectionHelper.args(true);
          Method cancel = ReflectionHelper.method(5164967496115218489L, key);
          try {
            cancel.invoke(pending, cancelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] stateArguments = ReflectionHelper.noArgs();
      Method stateMethod = ReflectionHelper.method(5002960767766245484L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // true is passed in the position where handle passes false.
      Object[] applyArguments = ReflectionHelper.args(state, true, derived);
      Method apply = ReflectionHelper.method(4756963485989470843L, key);
      try {
        apply.invoke(this, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void fireEvents(long key) {
    // Each observer in a keyed collection field is called with this action and a key derived from
    // a fixed constant, in the collection's iteration order.
    try {
      ((Collection) ReflectionHelper.field(6922806694613623952L, key).get(this)).forEach((Consumer<Observer>) observer -> {
        try {
          // The fixed constant keeps the per-observer lookups independent of the caller's key.
          long observerKey = 21350105932476L;
          Object[] arguments = ReflectionHelper.args(this, observerKey ^ 0x947c133c382L);
          Method method = ReflectionHelper.method(-1812544393110984971L, observerKey);
          try {
            method.invoke(observer, arguments);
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
   * Formats a message from table entries and always throws: IllegalStateException for code 3 and
   * IllegalArgumentException for every other code.
   */
  private static void fail(int code) {
    long key = 6774251702779L;
    boolean flag = Flags.secondary();
    String format;
    // Code 3 gets its own format entry, and every other code shares one.
    if (code == 3) {
      format = decodeString(1088274210 - 7871, -1088274210 - 13267, (int) key);
    } else {
      format = decodeString(1088274210 - 7872, -1088274210 - -6278, (int) key);
    }
    // With Flags.secondary() set, the array length equals the code. Otherwise it is 2 for code 3
    // and 3 for the rest, matching the slots filled below.
    int size = code;
    if (!flag) {
      size = code == 3 ? 2 : 3;
    }
    Object[] arguments = new Object[size];
    // Without the flag, each case writes slot 0 and breaks. With the flag this block is skipped
    // entirely.
    if (!flag) {
      switch (code) {
        case 1:
        case 2:
          arguments[0] = decodeString(1088274210 - 7861, 1088274210 - 2885, (int) key);
          break;
        case 3:
          arguments[0] = decodeString(1088274210 - 7860, 1088274210 - 9238, (int) key);
          break;
        case 4:
          arguments[0] = decodeString(1088274210 - 7859, -1088274210 - 8165, (int) key);
          break;
        default:
          arguments[0] = decodeString(1088274210 - 7862, 1088274210 - 2565, (int) key);
          break;
      }
    }
    // Without the flag, code 3 gets the case-3 entry in slot 1 and every other code gets the
    // default entry. With the flag the default falls through, so the case-3 entry overwrites it.
    switch (code) {
      default:
        arguments[1] = decodeString(1088274210 - 7866, -1088274210 - 9824, (int) key);
        if (!flag) break;
      case 3:
        arguments[1] = decodeString(1088274210 - 7865, 1088274210 + 5025, (int) key);
    }
    // Trace without the flag: code 0 takes the default entry, code 1 the case-1 entry, code 2 the
    // case-2 entry and code 4 the case-4 entry. Code 3 breaks before writing, which fits its
    // two-slot array.
    switch (code) {
      default:
        arguments[2] = decodeString(1088274210 - 7864, -1088274210 - -2299, (int) key);
        if (!flag) break;
      case 1:
        arguments[2] = decodeString(1088274210 - 7863, -1088274210 - 16184, (int) key);
        if (!flag) break;
      case 2:
        arguments[2] = decodeString(1088274210 - 7854, 1088274210 + 1843, (int) key);
        if (!flag) break;
      case 3:
        if (!flag) break;
      case 4:
        arguments[2] = decodeString(1088274210 - 7853, 1088274210 - 7147, (int) key);
    }
    // String.format fills the placeholders in the chosen format with the slots in order.
    String message = String.format(format, arguments);
    // Code 3 is the only one reported as an illegal state.
    if (code == 3) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int key, int salt, int iv) {
    // The offset uses only the low 16 bits of key XOR iv XOR a constant and must land in 0..17,
    // otherwise the array access throws.
    int offset = (key ^ iv ^ 0x699f) & 0xffff;
    // Entries are decoded at most once per slot under normal use. Concurrent first calls may each
    // decode the slot, and all of them compute the same text.
    if (cache[offset] == null) {
      char[] cipherText = strings[offset].toCharArray();
      int key2;
      // The low byte of the entry's first char selects key2 through this fixed 256-way
      // substitution.
      switch (cipherText[0] & 0xff) {
        case 0: key2 = 220; break;
        case 1: key2 = 126; break;
        case 2: key2 = 242; break;
        case 3: key2 = 198; break;
        case 4: key2 = 138; break;
        case 5: key2 = 204; break;
        case 6: key2 = 60; break;
        case 7: key2 = 68; break;
        case 8: key2 = 93; break;
        case 9: key2 = 211; break;
        case 10: key2 = 195; break;
        case 11: key2 = 191; break;
        case 12: key2 = 91; break;
        case 13: key2 = 205; break;
        case 14: key2 = 190; break;
        case 15: key2 = 75; break;
        case 16: key2 = 13; break;
        case 17: key2 = 12; break;
        case 18: key2 = 70; break;
        case 19: key2 = 53; break;
        case 20: key2 = 120; break;
        case 21: key2 = 254; break;
        case 22: key2 = 201; break;
        case 23: key2 = 101; break;
        case 24: key2 = 158; break;
        case 25: key2 = 199; break;
        case 26: key2 = 200; break;
        case 27: key2 = 3; break;
        case 28: key2 = 227; break;
        case 29: key2 = 121; break;
        case 30: key2 = 52; break;
        case 31: key2 = 176; break;
        case 32: key2 = 217; break;
        case 33: key2 = 10; break;
        case 34: key2 = 203; break;
        case 35: key2 = 97; break;
        case 36: key2 = 135; break;
        case 37: key2 = 81; break;
        case 38: key2 = 141; break;
        case 39: key2 = 163; break;
        case 40: key2 = 223; break;
        case 41: key2 = 189; break;
        case 42: key2 = 35; break;
        case 43: key2 = 2; break;
        case 44: key2 = 111; break;
        case 45: key2 = 90; break;
        case 46: key2 = 113; break;
        case 47: key2 = 24; break;
        case 48: key2 = 219; break;
        case 49: key2 = 72; break;
        case 50: key2 = 94; break;
        case 51: key2 = 185; break;
        case 52: key2 = 89; break;
        case 53: key2 = 230; break;
        case 54: key2 = 226; break;
        case 55: key2 = 46; break;
        case 56: key2 = 9; break;
        case 57: key2 = 251; break;
        case 58: key2 = 208; break;
        case 59: key2 = 243; break;
        case 60: key2 = 155; break;
        case 61: key2 = 136; break;
        case 62: key2 = 84; break;
        case 63: key2 = 17; break;
        case 64: key2 = 102; break;
        case 65: key2 = 218; break;
        case 66: key2 = 29; break;
        case 67: key2 = 237; break;
        case 68: key2 = 239; break;
        case 69: key2 = 146; break;
        case 70: key2 = 1; break;
        case 71: key2 = 234; break;
        case 72: key2 = 4; break;
        case 73: key2 = 119; break;
        case 74: key2 = 55; break;
        case 75: key2 = 5; break;
        case 76: key2 = 63; break;
        case 77: key2 = 50; break;
        case 78: key2 = 235; break;
        case 79: key2 = 128; break;
        case 80: key2 = 238; break;
        case 81: key2 = 231; break;
        case 82: key2 = 142; break;
        case 83: key2 = 170; break;
        case 84: key2 = 193; break;
        case 85: key2 = 221; break;
        case 86: key2 = 150; break;
        case 87: key2 = 209; break;
        case 88: key2 = 106; break;
        case 89: key2 = 71; break;
        case 90: key2 = 99; break;
        case 91: key2 = 83; break;
        case 92: key2 = 140; break;
        case 93: key2 = 96; break;
        case 94: key2 = 66; break;
        case 95: key2 = 58; break;
        case 96: key2 = 0; break;
        case 97: key2 = 212; break;
        case 98: key2 = 130; break;
        case 99: key2 = 246; break;
        case 100: key2 = 117; break;
        case 101: key2 = 48; break;
        case 102: key2 = 184; break;
        case 103: key2 = 31; break;
        case 104: key2 = 107; break;
        case 105: key2 = 232; break;
        case 106: key2 = 166; break;
        case 107: key2 = 28; break;
        case 108: key2 = 186; break;
        case 109: key2 = 160; break;
        case 110: key2 = 8; break;
        case 111: key2 = 145; break;
        case 112: key2 = 79; break;
        case 113: key2 = 62; break;
        case 114: key2 = 148; break;
        case 115: key2 = 210; break;
        case 116: key2 = 64; break;
        case 117: key2 = 253; break;
        case 118: key2 = 194; break;
        case 119: key2 = 129; break;
        case 120: key2 = 245; break;
        case 121: key2 = 56; break;
        case 122: key2 = 7; break;
        case 123: key2 = 216; break;
        case 124: key2 = 43; break;
        case 125: key2 = 78; break;
        case 126: key2 = 69; break;
        case 127: key2 = 167; break;
        case 128: key2 = 139; break;
        case 129: key2 = 116; break;
        case 130: key2 = 98; break;
        case 131: key2 = 47; break;
        case 132: key2 = 21; break;
        case 133: key2 = 105; break;
        case 134: key2 = 74; break;
        case 135: key2 = 124; break;
        case 136: key2 = 123; break;
        case 137: key2 = 162; break;
        case 138: key2 = 177; break;
        case 139: key2 = 151; break;
        case 140: key2 = 147; break;
        case 141: key2 = 152; break;
        case 142: key2 = 85; break;
        case 143: key2 = 108; break;
        case 144: key2 = 224; break;
        case 145: key2 = 122; break;
        case 146: key2 = 229; break;
        case 147: key2 = 192; break;
        case 148: key2 = 196; break;
        case 149: key2 = 175; break;
        case 150: key2 = 143; break;
        case 151: key2 = 36; break;
        case 152: key2 = 27; break;
        case 153: key2 = 137; break;
        case 154: key2 = 125; break;
        case 155: key2 = 114; break;
        case 156: key2 = 118; break;
        case 157: key2 = 34; break;
        case 158: key2 = 250; break;
        case 159: key2 = 112; break;
        case 160: key2 = 16; break;
        case 161: key2 = 32; break;
        case 162: key2 = 202; break;
        case 163: key2 = 240; break;
        case 164: key2 = 172; break;
        case 165: key2 = 188; break;
        case 166: key2 = 144; break;
        case 167: key2 = 178; break;
        case 168: key2 = 20; break;
        case 169: key2 = 92; break;
        case 170: key2 = 73; break;
        case 171: key2 = 133; break;
        case 172: key2 = 252; break;
        case 173: key2 = 61; break;
        case 174: key2 = 15; break;
        case 175: key2 = 80; break;
        case 176: key2 = 25; break;
        case 177: key2 = 77; break;
        case 178: key2 = 179; break;
        case 179: key2 = 214; break;
        case 180: key2 = 222; break;
        case 181: key2 = 132; break;
        case 182: key2 = 18; break;
        case 183: key2 = 159; break;
        case 184: key2 = 33; break;
        case 185: key2 = 171; break;
        case 186: key2 = 26; break;
        case 187: key2 = 182; break;
        case 188: key2 = 255; break;
        case 189: key2 = 104; break;
        case 190: key2 = 157; break;
        case 191: key2 = 115; break;
        case 192: key2 = 44; break;
        case 193: key2 = 164; break;
        case 194: key2 = 88; break;
        case 195: key2 = 100; break;
        case 196: key2 = 153; break;
        case 197: key2 = 86; break;
        case 198: key2 = 42; break;
        case 199: key2 = 19; break;
        case 200: key2 = 161; break;
        case 201: key2 = 244; break;
        case 202: key2 = 168; break;
        case 203: key2 = 39; break;
        case 204: key2 = 37; break;
        case 205: key2 = 215; break;
        case 206: key2 = 67; break;
        case 207: key2 = 110; break;
        case 208: key2 = 40; break;
        case 209: key2 = 109; break;
        case 210: key2 = 95; break;
        case 211: key2 = 248; break;
        case 212: key2 = 149; break;
        case 213: key2 = 30; break;
        case 214: key2 = 169; break;
        case 215: key2 = 6; break;
        case 216: key2 = 45; break;
        case 217: key2 = 51; break;
        case 218: key2 = 173; break;
        case 219: key2 = 41; break;
        case 220: key2 = 236; break;
        case 221: key2 = 174; break;
        case 222: key2 = 197; break;
        case 223: key2 = 247; break;
        case 224: key2 = 187; break;
        case 225: key2 = 22; break;
        case 226: key2 = 233; break;
        case 227: key2 = 156; break;
        case 228: key2 = 241; break;
        case 229: key2 = 206; break;
        case 230: key2 = 213; break;
        case 231: key2 = 54; break;
        case 232: key2 = 127; break;
        case 233: key2 = 65; break;
        case 234: key2 = 249; break;
        case 235: key2 = 181; break;
        case 236: key2 = 207; break;
        case 237: key2 = 165; break;
        case 238: key2 = 228; break;
        case 239: key2 = 131; break;
        case 240: key2 = 87; break;
        case 241: key2 = 134; break;
        case 242: key2 = 14; break;
        case 243: key2 = 183; break;
        case 244: key2 = 103; break;
        case 245: key2 = 59; break;
        case 246: key2 = 57; break;
        case 247: key2 = 23; break;
        case 248: key2 = 154; break;
        case 249: key2 = 180; break;
        case 250: key2 = 11; break;
        case 251: key2 = 38; break;
        case 252: key2 = 49; break;
        case 253: key2 = 82; break;
        case 254: key2 = 76; break;
        default: key2 = 225; break;
      }
      int mixed;
      // The starting key for even positions is the low byte of salt XOR iv minus key2, wrapped
      // into 0..255. A low byte of 10 with a key2 of 20 gives -10, wrapped to 246.
      int rotation = ((mixed = salt ^ iv) & 0xff) - key2;
      if (rotation < 0) rotation += 256;
      // Odd positions start from bits 8 to 15 of the same mix minus key2, wrapped the same way.
      int key3 = ((mixed & 0xffff) >>> 8) - key2;
      if (key3 < 0) key3 += 256;
      // Every char is decoded, including the first one whose byte chose key2. Each decoded char
      // feeds the next key of its parity, so the order of positions matters.
      for (int i = 0; i < cipherText.length; i++) {
        char c = cipherText[i];
        if (i % 2 == 0) {
          cipherText[i] = (char) (c ^ rotation);
          // Rotates the 8-bit key right by 3 and then XORs in the decoded char. A key of 1 rotates
          // to 32 before the XOR.
          rotation = ((rotation >>> 3 | rotation << 5) ^ cipherText[i]) & 0xff;
        } else {
          cipherText[i] = (char) (c ^ key3);
          key3 = ((key3 >>> 3 | key3 << 5) ^ cipherText[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls for the same offset return the same instance without
      // decoding again.
      cache[offset] = new String(cipherText).intern();
    }
    return cache[offset];
  }

  /**
   * Declared as returning RuntimeException so callers can write throw rethrow(x). The unchecked
   * cast to T lets any Throwable, checked or not, leave without being declared or wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
