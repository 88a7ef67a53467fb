/*
 * Runs a consent step as background work: it cancels an earlier held object that has not finished,
 * creates and stores a new ConsentFuture, reports results to several listener collections, and
 * builds localized IdeBundle messages. Most entry points take a long key or its three packed
 * parts, mix it with a per-method constant, and pass the derived value on to the next reflective
 * call, so keys must reach each call unchanged for the lookups to resolve. ConsentStep.isSuspended
 * and ConsentStep.isEnabled choose branches in notifyListeners, buildMessage, updateTitle and
 * refresh. Strings used as bundle keys come from a static table filled when the class loads and
 * decoded only when first requested. Failures raised inside reflective calls are unwrapped and
 * rethrown without being declared.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.account.ConsentException;
import com.intellij.ide.account.ConsentFuture;
import com.intellij.ide.account.ConsentResult;
import com.intellij.ide.consent.account.ProviderList;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.dialogs.Descriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper by numeric keys derived from the key arguments.
public class BackgroundTask extends ConsentItem {
  @NotNull private final ProviderList<Descriptor> handlers;
  private final boolean autoClose;
  @Nullable private final String title;
  /**
   * No shown line assigns either of these two fields by name; both start at their Java defaults,
   * false and null.
   */
  private boolean started;
  private Future<?> future;
  /**
   * Holds the 18 encoded entries built by the static block; decodeString reads an entry only the
   * first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same length as encodedStrings; a null entry means that slot has not been
   * decoded yet, so the array fills lazily and is never cleared.
   */
  private static final String[] decodedStrings;

  static {
    // Fixed capacity: the loop may produce at most 18 chunks, because count indexes this array and
    // a 19th write would throw ArrayIndexOutOfBoundsException.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is given here; each later chunk's length is the character stored
    // just before that chunk in data.
    char chunkLength = '$';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at offset 0.
    int position = -1;
    // Combined with the cycling mask for each character; the second pass replaces it with a
    // different value.
    int key = 100;
    // False while the first data set is read; once set, running out of data ends the loop instead
    // of loading another set.
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every character is decoded; an empty chunk fails on the first one
      do {
        int mask;
        // Seven masks repeat by character position, so character 7 uses the same mask as character
        // 0, and the value applied is key ^ mask.
        switch (index % 7) {
          case 0:
            mask = 116;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 125;
            break;
          case 5:
            mask = 65;
            break;
          default:
            mask = 119;
            break;
        }
        // XOR is its own inverse, so applying the same key and mask a second time would restore
        // the input character.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the character at that position is the next chunk's
      // length and the loop continues with it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Loads the second data set with its own first length and key; position goes back to -1 for
      // the same reason as at the start.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      key = 58;
      lastPart = true;
    }
    // Assigned only after the loop ends, so each final static field receives exactly one value, as
    // Java requires.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * Since these three fields are final, the handlers, autoClose and title given here stay fixed
   * for the object's life.
   */
  public BackgroundTask(Connector2 connector,
                        char keyHigh,
                        @NotNull ProviderList<Descriptor> handlers,
                        char keyMiddle,
                        int keyLow,
                        boolean autoClose,
                        @Nullable String title) {
    super(connector);
    // the combined key is not needed by the constructor
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    this.handlers = handlers;
    this.autoClose = autoClose;
    this.title = title;
  }

  @Nullable
  public String resolveText(long key) {
    try {
      // Splits key ^ constant into three parts: bits 48..63 become the first char, bits 32..47 the
      // second char, and the low 32 bits the int. For example, a derived value of
      // 0x0001_0002_0000_0003 gives 1, 2 and 3.
      long derived = key ^ 0x7f512fb07e6L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      // The method runs on the value of a field of this object rather than on this, and the raw
      // key selects both the field and the method.
      Object target = ReflectionHelper.findField(6587978637454453867L, key).get(this);
      Object[] arguments = ReflectionHelper.args((char) high, (char) middle, low);
      Method method = ReflectionHelper.findMethod(6617988095915305488L, key);
      try {
        // The cast requires the invoked method to return a String or null; any other type raises
        // ClassCastException, which the outer catch passes on through foldThrowable.
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the exception the invoked method threw, not the reflection
        // wrapper around it.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // foldThrowable always throws, so nothing is ever returned; the throw keyword only tells the
      // compiler that this path ends here.
      throw foldThrowable(thrown);
    }
  }

  @Override
  protected void applyTo(long key, @NotNull ConsentResult result) {
    try {
      long derived = key ^ 0x4cea4e533646L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      // Arguments follow the (ConsentResult, char, boolean, char, int) order of notifyListeners,
      // with false in the boolean slot; refresh uses the same order with true.
      Object[] arguments = ReflectionHelper.args(result, (char) high, false, (char) middle, low);
      Method method = ReflectionHelper.findMethod(8740086980427166643L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  private void notifyListeners(@NotNull ConsentResult result, char keyHigh, boolean finished, char keyMiddle, int keyLow) {
    try {
      // Reassembles the packed key: keyHigh fills bits 48..63, keyMiddle fills bits 32..47, and
      // keyLow is zero-extended into bits 0..31. For example, keyHigh 1, keyMiddle 2 and keyLow -1
      // give 0x0001_0002_FFFF_FFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long checkKey = key ^ 0x4a98f11cb42aL;
      // Read once at entry, so a change of the suspended state while listeners run does not change
      // which branch is taken.
      boolean suspended = ConsentStep.isSuspended();
      Object[] arguments = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.findMethod(5401197137720302362L, key);
      boolean passed;
      try {
        // This boolean check on the result decides both whether the first listener collection is
        // called and whether the method returns early at the end.
        passed = (Boolean) check.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // While suspended, no listener in the first two passes is called and the first check result
      // is used unchanged.
      if (!suspended) {
        // Only a failed check reaches the first collection; each listener receives a value
        // computed afresh for that listener from a field of this object.
        if (!passed) {
          ((Collection) ReflectionHelper.findField(5226503304501331091L, key).get(this)).forEach((Consumer<StateListener>) listener -> {
            try {
              // The lambdas use fixed keys here rather than keys derived from the caller's key.
              long listenerKey = 57208434403312L;
              long valueKey = listenerKey ^ 0x15ba7688465fL;
              Object source = ReflectionHelper.findField(2555136287804657753L, listenerKey).get(this);
              Object[] valueArguments = ReflectionHelper.args(valueKey);
              Method valueMethod = ReflectionHelper.findMethod(2694107756740145343L, listenerKey);
              Object value;
              try {
                value = valueMethod.invoke(source, valueArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listenerArguments = ReflectionHelper.args(value);
              Method listenerMethod = ReflectionHelper.findMethod(2662413364674331239L, listenerKey);
              try {
                listenerMethod.invoke(listener, listenerArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw foldThrowable(thrown);
            }
          });
        }
        ((Collection) ReflectionHelper.findField(5226491617191955305L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
          try {
            long listenerKey = 4058641675308L;
            Object[] listenerArguments = ReflectionHelper.args(result, listenerKey ^ 0x73e77bc9a08aL);
            Method listenerMethod = ReflectionHelper.findMethod(3507032529567122089L, listenerKey);
            try {
              listenerMethod.invoke(listener, listenerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw foldThrowable(thrown);
          }
        });
        // The check runs again after the listeners, so a listener that changes the result can turn
        // a failure into a pass and skip the failure handling below.
        Object[] recheckArguments = ReflectionHelper.args(checkKey);
        Method recheck = ReflectionHelper.findMethod(5401197137720302362L, key);
        try {
          passed = (Boolean) recheck.invoke(result, recheckArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A passing result ends the call here, without setting the boolean field and without the
      // final listener pass.
      if (passed) {
        return;
      }
      // The flag is set before the final pass, so it is already true while those listeners run.
      ReflectionHelper.findField(5696275806587303151L, key).setBoolean(this, true);
      ((Collection) ReflectionHelper.findField(5226491617191955305L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
        try {
          long listenerKey = 125207866785677L;
          long partsKey = listenerKey ^ 0x6391c8d60e26L;
          // The final pass uses the same field key as the second pass and gives each listener
          // three parts of a fixed key plus the caller's finished flag, which applyTo passes as
          // false and refresh as true.
          Object[] listenerArguments = ReflectionHelper.args((char) (int) (partsKey >>> 48), (char) (int) (partsKey << 16 >>> 48),
                  (int) (partsKey << 32 >>> 32), finished);
          Method listenerMethod = ReflectionHelper.findMethod(4254284452611469972L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw foldThrowable(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  @NotNull
  @Nls
  public String buildMessage(long key) {
    try {
      // Two independent keys are derived: textKey goes to the text lookup, and checkKey is split
      // into the three parts later passed to the boolean check.
      long textKey = key ^ 0xee8c90330d3L;
      long checkKey = key ^ 0x7b41ad5bee6bL;
      int high = (int) (checkKey >>> 48);
      int middle = (int) (checkKey << 16 >>> 48);
      int low = (int) (checkKey << 32 >>> 32);
      // Suspension and the sign of key together choose among a name-based message, a message built
      // from the looked-up text after a check, or both in turn.
      boolean suspended = ConsentStep.isSuspended();
      Object[] arguments = ReflectionHelper.args(textKey);
      Method method = ReflectionHelper.findMethod(7764200138179731144L, key);
      String text;
      try {
        // text may be null; on the unsuspended path with a non-negative key, a null text makes the
        // method fall back to a name read from a field.
        text = (String) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = null;
      boolean withText = false;
      String nameKey = text;
      // With key >= 0 and not suspended, a non-null text skips the name message and goes straight
      // to the check, while a null text loads nameKey from a field. For a negative key, or while
      // suspended, nameKey keeps the text value.
      if (key >= 0L && !suspended) {
        if (nameKey != null) {
          withText = true;
        } else {
          nameKey = (String) ReflectionHelper.findField(7763082057452424062L, key).get(this);
        }
      }
      if (!withText) {
        String name;
        // When that field is set, it is read again and used directly as the display name, not as a
        // bundle key.
        if (key > 0L && !suspended && nameKey != null) {
          name = (String) ReflectionHelper.findField(7763082057452424062L, key).get(this);
        } else {
          // Otherwise the name comes from IdeBundle. For key > 0 the argument array is empty, and
          // when suspended with key <= 0 it holds one null element. Example: key 5, not suspended,
          // text and field both null, so a decoded bundle key replaces nameKey and is looked up
          // with no arguments.
          int argumentCount = suspended ? 1 : 0;
          if (key > 0L) {
            if (!suspended) {
              nameKey = decodeString(682219350 - 22784, 682219350 - 25476, (int) key);
            }
            argumentCount = 0;
          }
          name = IdeBundle.message(nameKey, new Object[argumentCount]);
        }
        // The name is wrapped in an outer bundle message along with two more decoded strings; each
        // decodeString call combines its constant index and salt with the low 32 bits of key, so
        // the key must be the expected one for the slot to resolve.
        message = IdeBundle.message(decodeString(682219350 - 22783, -682219350 - -(char) -25995, (int) key),
                new Object[]{name, decodeString(682219350 - 22786, 682219350 - (char) -11309, (int) key),
                decodeString(682219350 - 22785, -682219350 - -(char) -14318, (int) key)});
        // When suspended with key >= 0, the name message is only provisional, because the text
        // branch below replaces it.
        withText = key >= 0L && suspended;
      }
      if (withText) {
        Object[] checkArguments = ReflectionHelper.args((char) high, (char) middle, low);
        Method check = ReflectionHelper.findMethod(7763206230825482060L, key);
        boolean checked;
        try {
          // Arguments match the (char, char, int) parameter order of checkFlag and getFlag.
          checked = (Boolean) check.invoke(this, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A passing check returns the first text message at once, unless suspended with key >= 0,
        // in which case the second text message overwrites it.
        if (checked) {
          message = IdeBundle.message(decodeString(682219350 - 22788, -682219350 - -(char) -29183, (int) key), new Object[]{text});
          if (key < 0L || !suspended) {
            return message;
          }
        }
        // Reached when the check fails, or when it passes while suspended with a non-negative key.
        message = IdeBundle.message(decodeString(682219350 - 22787, -682219350 - -32228, (int) key), new Object[]{text});
      }
      // Every path assigns message before this point, so the returned value is whatever the last
      // IdeBundle call produced.
      return message;
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  public boolean checkFlag(char keyHigh, char keyMiddle, int keyLow) {
    try {
      // Packs the three parts exactly as notifyListeners does.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long derived = key ^ 0x6d56b6a0b0aL;
      // The boolean method runs on a field's value and receives key ^ constant; a null result
      // fails the unboxing and is rethrown through foldThrowable.
      Object target = ReflectionHelper.findField(-8690796593837936542L, key).get(this);
      Object[] arguments = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.findMethod(-9167545983504250878L, key);
      try {
        return (Boolean) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  public void updateTitle(long key, @NotNull String text) {
    try {
      // Four keys are derived up front: one for creating, one for wrapping, one for building an
      // error and one for reporting it. The error pair is used only if creating or wrapping throws
      // ConsentException.
      long createKey = key ^ 0x644aab7e2d6dL;
      long wrapKey = key ^ 0x52317f612990L;
      long errorKey = key ^ 0x2da48c242f99L;
      long reportKey = key ^ 0x44d3233e3830L;
      boolean enabled = ConsentStep.isEnabled();
      // The cancel step runs when key <= 0 or the enabled flag is set. For key <= 0, current stays
      // this, which is never null, so the step runs without testing the field; for key > 0 the
      // field's value itself is tested for null.
      if (key <= 0L || enabled) {
        Object current = this;
        if (key > 0L) {
          current = ReflectionHelper.findField(4718275833729082886L, key).get(current);
        }
        if ((Future<?>) current != null) {
          Object running = ReflectionHelper.findField(4718275833729082886L, key).get(this);
          Object[] doneArguments = ReflectionHelper.emptyArgs();
          Method doneMethod = ReflectionHelper.findMethod(4933999940968780625L, key);
          boolean done;
          try {
            // Only when this no-argument boolean call returns false is the held object given true
            // through the second call, matching the isDone and cancel(true) shape of the Future
            // type it is cast to.
            done = (Boolean) doneMethod.invoke(running, doneArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            Object target = ReflectionHelper.findField(4718275833729082886L, key).get(this);
            Object[] cancelArguments = ReflectionHelper.args(true);
            Method cancelMethod = ReflectionHelper.findMethod(4908417166468763507L, key);
            try {
              cancelMethod.invoke(target, cancelArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      try {
        // Runs whether or not the cancel step ran; on success, the new object replaces the
        // previous reference in the field.
        Object owner = ReflectionHelper.findField(4718150467887412860L, key).get(this);
        Object[] arguments = ReflectionHelper.args(text, createKey);
        Method method = ReflectionHelper.findMethod(4935383818932476403L, key);
        Object created;
        try {
          created = method.invoke(owner, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The created object must be a ConsentFuture; otherwise the cast throws
        // ClassCastException, which is not the caught ConsentException, so the method exits
        // through foldThrowable.
        ConsentFuture result = (ConsentFuture) created;
        Object[] wrapArguments = ReflectionHelper.args(wrapKey, result);
        Method wrapMethod = ReflectionHelper.findMethod(4719162732875697082L, key);
        Object started;
        try {
          started = wrapMethod.invoke(this, wrapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stored in the same field the cancel step read, so the next updateTitle call acts on this
        // new object.
        ReflectionHelper.findField(4718275833729082886L, key).set(this, started);
      } catch (ConsentException exception) {
        Object[] errorArguments = ReflectionHelper.args(errorKey, exception);
        Method errorMethod = ReflectionHelper.findMethod(5105454566496379921L, key);
        Object error;
        try {
          // The error builder is invoked with a null target, so it must be a static method; its
          // result is then handed to a reporting method on this object.
          error = errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArguments = ReflectionHelper.args(reportKey, error);
        Method reportMethod = ReflectionHelper.findMethod(4718307169838271758L, key);
        try {
          reportMethod.invoke(this, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  public boolean getFlag(char keyHigh, char keyMiddle, int keyLow) {
    try {
      // Reads a boolean field selected directly by the packed key, with no constant mixed in
      // first.
      return ReflectionHelper.findField(-8802287744965084526L, (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32)
              .getBoolean(this);
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      // Works like getFlag, but takes the key already packed.
      return ReflectionHelper.findField(2373186901812697869L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      // The parts of key ^ constant are prepared first and passed to the notify call at the end.
      long derived = key ^ 0x4ddbb3c514a1L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      boolean enabled = ConsentStep.isEnabled();
      // Unlike updateTitle, the cancel step here needs both the enabled flag and a non-null field
      // value; the field is read again before each call.
      if (enabled && (Future<?>) ReflectionHelper.findField(6606194878115445969L, key).get(this) != null) {
        Object running = ReflectionHelper.findField(6606194878115445969L, key).get(this);
        Object[] doneArguments = ReflectionHelper.emptyArgs();
        Method doneMethod = ReflectionHelper.findMethod(6822481937539926406L, key);
        boolean done;
        try {
          done = (Boolean) doneMethod.invoke(running, doneArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object target = ReflectionHelper.findField(6606194878115445969L, key).get(this);
          Object[] cancelArguments = ReflectionHelper.args(true);
          Method cancelMethod = ReflectionHelper.findMethod(6830120648961217956L, key);
          try {
            cancelMethod.invoke(target, cancelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] arguments = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.findMethod(6630461371945250820L, key);
      Object result;
      try {
        // A static no-argument method supplies the result, so refresh does not depend on any
        // result passed in by the caller.
        result = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes true in the boolean slot, the one that notifyListeners names finished and forwards
      // to its final listener pass.
      Object[] notifyArguments = ReflectionHelper.args(result, (char) high, true, (char) middle, low);
      Method notifyMethod = ReflectionHelper.findMethod(6605663535646544212L, key);
      try {
        notifyMethod.invoke(this, notifyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  @Override
  void fireChanged(long key) {
    // Each listener gets this object and a fixed key; a listener that throws stops the walk,
    // because forEach does not catch the exception and foldThrowable rethrows it.
    try {
      ((Collection) ReflectionHelper.findField(-5108645408421217541L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
        try {
          long listenerKey = 78689445060374L;
          Object[] listenerArguments = ReflectionHelper.args(this, listenerKey ^ 0x511407d3c24dL);
          Method listenerMethod = ReflectionHelper.findMethod(-7237139355939120306L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw foldThrowable(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw foldThrowable(thrown);
    }
  }

  private static String decodeString(int index, int salt, int key) {
    // Only bits 0..15 of the XOR are kept, and the result must fall in 0..17, the length of both
    // tables, or the array access throws.
    int slot = (index ^ key ^ 0x116c) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The low byte of the first encoded character picks the seed from a fixed 256-way table;
      // that character is then decoded like all the others.
      switch (chars[0] & 0xff) {
        case 0: seed = 211; break;
        case 1: seed = 29; break;
        case 2: seed = 197; break;
        case 3: seed = 55; break;
        case 4: seed = 31; break;
        case 5: seed = 149; break;
        case 6: seed = 32; break;
        case 7: seed = 73; break;
        case 8: seed = 47; break;
        case 9: seed = 141; break;
        case 10: seed = 67; break;
        case 11: seed = 114; break;
        case 12: seed = 193; break;
        case 13: seed = 12; break;
        case 14: seed = 239; break;
        case 15: seed = 221; break;
        case 16: seed = 82; break;
        case 17: seed = 251; break;
        case 18: seed = 6; break;
        case 19: seed = 17; break;
        case 20: seed = 70; break;
        case 21: seed = 196; break;
        case 22: seed = 249; break;
        case 23: seed = 8; break;
        case 24: seed = 20; break;
        case 25: seed = 246; break;
        case 26: seed = 110; break;
        case 27: seed = 223; break;
        case 28: seed = 173; break;
        case 29: seed = 103; break;
        case 30: seed = 203; break;
        case 31: seed = 152; break;
        case 32: seed = 57; break;
        case 33: seed = 183; break;
        case 34: seed = 66; break;
        case 35: seed = 208; break;
        case 36: seed = 142; break;
        case 37: seed = 119; break;
        case 38: seed = 124; break;
        case 39: seed = 2; break;
        case 40: seed = 207; break;
        case 41: seed = 244; break;
        case 42: seed = 84; break;
        case 43: seed = 118; break;
        case 44: seed = 157; break;
        case 45: seed = 92; break;
        case 46: seed = 96; break;
        case 47: seed = 137; break;
        case 48: seed = 88; break;
        case 49: seed = 52; break;
        case 50: seed = 133; break;
        case 51: seed = 151; break;
        case 52: seed = 14; break;
        case 53: seed = 250; break;
        case 54: seed = 233; break;
        case 55: seed = 126; break;
        case 56: seed = 94; break;
        case 57: seed = 34; break;
        case 58: seed = 69; break;
        case 59: seed = 232; break;
        case 60: seed = 39; break;
        case 61: seed = 60; break;
        case 62: seed = 138; break;
        case 63: seed = 102; break;
        case 64: seed = 228; break;
        case 65: seed = 1; break;
        case 66: seed = 97; break;
        case 67: seed = 231; break;
        case 68: seed = 176; break;
        case 69: seed = 167; break;
        case 70: seed = 64; break;
        case 71: seed = 184; break;
        case 72: seed = 209; break;
        case 73: seed = 108; break;
        case 74: seed = 3; break;
        case 75: seed = 11; break;
        case 76: seed = 91; break;
        case 77: seed = 78; break;
        case 78: seed = 16; break;
        case 79: seed = 101; break;
        case 80: seed = 143; break;
        case 81: seed = 76; break;
        case 82: seed = 226; break;
        case 83: seed = 75; break;
        case 84: seed = 121; break;
        case 85: seed = 187; break;
        case 86: seed = 230; break;
        case 87: seed = 213; break;
        case 88: seed = 28; break;
        case 89: seed = 62; break;
        case 90: seed = 156; break;
        case 91: seed = 235; break;
        case 92: seed = 215; break;
        case 93: seed = 18; break;
        case 94: seed = 155; break;
        case 95: seed = 220; break;
        case 96: seed = 22; break;
        case 97: seed = 198; break;
        case 98: seed = 46; break;
        case 99: seed = 169; break;
        case 100: seed = 36; break;
        case 101: seed = 177; break;
        case 102: seed = 179; break;
        case 103: seed = 170; break;
        case 104: seed = 53; break;
        case 105: seed = 158; break;
        case 106: seed = 7; break;
        case 107: seed = 178; break;
        case 108: seed = 106; break;
        case 109: seed = 191; break;
        case 110: seed = 241; break;
        case 111: seed = 30; break;
        case 112: seed = 5; break;
        case 113: seed = 37; break;
        case 114: seed = 104; break;
        case 115: seed = 194; break;
        case 116: seed = 219; break;
        case 117: seed = 172; break;
        case 118: seed = 135; break;
        case 119: seed = 139; break;
        case 120: seed = 160; break;
        case 121: seed = 218; break;
        case 122: seed = 164; break;
        case 123: seed = 115; break;
        case 124: seed = 165; break;
        case 125: seed = 9; break;
        case 126: seed = 100; break;
        case 127: seed = 144; break;
        case 128: seed = 56; break;
        case 129: seed = 201; break;
        case 130: seed = 225; break;
        case 131: seed = 26; break;
        case 132: seed = 150; break;
        case 133: seed = 123; break;
        case 134: seed = 43; break;
        case 135: seed = 182; break;
        case 136: seed = 59; break;
        case 137: seed = 168; break;
        case 138: seed = 166; break;
        case 139: seed = 174; break;
        case 140: seed = 255; break;
        case 141: seed = 128; break;
        case 142: seed = 190; break;
        case 143: seed = 35; break;
        case 144: seed = 148; break;
        case 145: seed = 242; break;
        case 146: seed = 71; break;
        case 147: seed = 131; break;
        case 148: seed = 248; break;
        case 149: seed = 87; break;
        case 150: seed = 162; break;
        case 151: seed = 237; break;
        case 152: seed = 80; break;
        case 153: seed = 154; break;
        case 154: seed = 254; break;
        case 155: seed = 204; break;
        case 156: seed = 63; break;
        case 157: seed = 253; break;
        case 158: seed = 99; break;
        case 159: seed = 98; break;
        case 160: seed = 147; break;
        case 161: seed = 48; break;
        case 162: seed = 238; break;
        case 163: seed = 33; break;
        case 164: seed = 227; break;
        case 165: seed = 90; break;
        case 166: seed = 175; break;
        case 167: seed = 243; break;
        case 168: seed = 195; break;
        case 169: seed = 161; break;
        case 170: seed = 113; break;
        case 171: seed = 42; break;
        case 172: seed = 112; break;
        case 173: seed = 107; break;
        case 174: seed = 109; break;
        case 175: seed = 199; break;
        case 176: seed = 25; break;
        case 177: seed = 252; break;
        case 178: seed = 229; break;
        case 179: seed = 86; break;
        case 180: seed = 247; break;
        case 181: seed = 27; break;
        case 182: seed = 200; break;
        case 183: seed = 224; break;
        case 184: seed = 38; break;
        case 185: seed = 51; break;
        case 186: seed = 93; break;
        case 187: seed = 245; break;
        case 188: seed = 10; break;
        case 189: seed = 24; break;
        case 190: seed = 125; break;
        case 191: seed = 159; break;
        case 192: seed = 185; break;
        case 193: seed = 21; break;
        case 194: seed = 222; break;
        case 195: seed = 180; break;
        case 196: seed = 111; break;
        case 197: seed = 181; break;
        case 198: seed = 234; break;
        case 199: seed = 44; break;
        case 200: seed = 105; break;
        case 201: seed = 50; break;
        case 202: seed = 129; break;
        case 203: seed = 192; break;
        case 204: seed = 240; break;
        case 205: seed = 214; break;
        case 206: seed = 210; break;
        case 207: seed = 23; break;
        case 208: seed = 236; break;
        case 209: seed = 116; break;
        case 210: seed = 117; break;
        case 211: seed = 40; break;
        case 212: seed = 153; break;
        case 213: seed = 85; break;
        case 214: seed = 61; break;
        case 215: seed = 4; break;
        case 216: seed = 68; break;
        case 217: seed = 15; break;
        case 218: seed = 77; break;
        case 219: seed = 171; break;
        case 220: seed = 205; break;
        case 221: seed = 72; break;
        case 222: seed = 65; break;
        case 223: seed = 83; break;
        case 224: seed = 186; break;
        case 225: seed = 145; break;
        case 226: seed = 206; break;
        case 227: seed = 0; break;
        case 228: seed = 216; break;
        case 229: seed = 188; break;
        case 230: seed = 95; break;
        case 231: seed = 58; break;
        case 232: seed = 146; break;
        case 233: seed = 134; break;
        case 234: seed = 54; break;
        case 235: seed = 120; break;
        case 236: seed = 122; break;
        case 237: seed = 81; break;
        case 238: seed = 163; break;
        case 239: seed = 127; break;
        case 240: seed = 89; break;
        case 241: seed = 132; break;
        case 242: seed = 217; break;
        case 243: seed = 136; break;
        case 244: seed = 130; break;
        case 245: seed = 13; break;
        case 246: seed = 79; break;
        case 247: seed = 140; break;
        case 248: seed = 19; break;
        case 249: seed = 189; break;
        case 250: seed = 45; break;
        case 251: seed = 41; break;
        case 252: seed = 212; break;
        case 253: seed = 49; break;
        case 254: seed = 202; break;
        default: seed = 74; break;
      }
      // Only the low 16 bits of salt ^ key matter: the low byte feeds evenKey and the next byte
      // feeds oddKey, each reduced by seed modulo 256. For example, a low byte of 10 with seed 30
      // gives 10 - 30 + 256 = 236.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within eight bits and XORed with the decoded character, so each output depends
      // on all earlier characters of the same parity. For example, key 0x01 rotates to 0x20.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException foldThrowable(Throwable thrown) throws T {
    // Erasure makes the cast to T do nothing at runtime, so the original throwable leaves
    // unchanged, checked or not; the declared RuntimeException return type lets callers write
    // throw before the call.
    throw (T) thrown;
  }
}
