/*
 * Holds an auth step, a modal flag and an optional description, and runs a status flow in which
 * almost every field read, method call and listener notification goes through ReflectionHelper
 * using a numeric id plus a key the caller passes in. setStatus and refresh can cancel an
 * unfinished task held in a field before continuing. setStatus then issues a request that yields a
 * LoginResult, schedules it and stores the returned task. On ReflectiveException it wraps and
 * reports the failure instead. buildTooltip assembles localized text through IdeBundle, using
 * strings decoded on demand from a table built in the static initializer.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.confirm.AccountProfile;
import com.intellij.ide.license.AuthOutcome;
import com.intellij.ide.license.AuthStep;
import com.intellij.ide.license.LoginResult;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.ReflectiveException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper by numeric id and the caller's key.
public class ReflectiveDialog extends ReflectiveBase {
  private final @NotNull AuthStep<AccountProfile> provider;
  private final boolean modal;
  private final @Nullable String description;

  private boolean initialized;
  private Future<?> task;

  /**
   * The presenter goes to ReflectiveBase and the remaining arguments fill the final fields; text
   * may be null and becomes description unchanged.
   */
  public ReflectiveDialog(FeedbackPresenter presenter,
                          @NotNull long key,
                          @NotNull AuthStep<AccountProfile> source,
                          @Nullable boolean modal,
                          @Nullable String text) {
    super(presenter);
    this.provider = source;
    this.modal = modal;
    description = text;
  }

  /**
   * Returns whatever a method looked up by id returns when called on an object read from one of
   * this dialog's fields, cast to String, so the result may be null.
   */
  public @Nullable String computeText(long key) {
    try {
      // The caller's key is XORed with a constant and then split into a byte and a 56-bit long,
      // which become the two arguments of the reflective call.
      long derivedKey = key ^ 0x70572023cf1bL;
      // The unsigned shift takes the top byte, and the left-then-right shift clears it from the
      // low part; for example 0x0100000000000005 gives high 1 and low 5.
      int high = (int) (derivedKey >>> 56);
      long low = derivedKey << 8 >>> 8;
      Object target = ReflectionHelper.field(-8955935061667394598L, key).get(this);
      Object[] arguments = ReflectionHelper.args((byte) high, low);
      Method method = ReflectionHelper.method(-9003588171039034370L, key);
      try {
        return (String) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes callers see the invoked method's own exception rather than the
        // reflective wrapper.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // sneakyThrow never returns normally; it rethrows any Throwable, checked ones included, and
      // the throw here only satisfies the compiler's flow check.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void attach(@NotNull AuthOutcome outcome, long key) {
    // Calls a method on this dialog with three arguments: key XORed with a constant, the outcome,
    // and false; refresh makes a call of the same shape with true as the last argument.
    try {
      long applyKey = key ^ 0x13e78a61a108L;
      Object[] arguments = ReflectionHelper.args(applyKey, outcome, false);
      Method method = ReflectionHelper.method(8430810963152540230L, key);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Tests the outcome, notifies listener collections read from fields, and may set a boolean
   * field. Which of these happen depends on whether MarkerSource returns null, on the sign of key
   * and on the test result.
   */
  private void applyChange(@NotNull long key, @NotNull AuthOutcome outcome, boolean hint) {
    try {
      // checkKey is reused for the second test of the outcome further down, so both tests get the
      // same argument.
      long checkKey = key ^ 0x6ff2d5c45841L;
      String[] markers = MarkerSource.markers();
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(-3318643387908128657L, key);
      boolean accepted;
      try {
        // This boolean test on the outcome decides whether the first collection is notified and,
        // when markers is null, whether the method returns early.
        accepted = (Boolean) check.invoke(outcome, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stays null unless a negative key meets non-null markers; in that case the final loop runs
      // over markers and the early-return check is skipped.
      Object listeners = null;
      if (markers != null) {
        // Only a rejected outcome reaches the first collection.
        if (!accepted) {
          ((Collection) ReflectionHelper.field(-3202764989182373780L, key).get(this)).forEach((Consumer<StatusListener>) listener -> {
            try {
              // The lambda looks up members with its own fixed key rather than the caller's key,
              // so these lookups are the same on every call.
              long lambdaKey = 60976231543811L;
              long valueKey = lambdaKey ^ 0x40f57a15cfb0L;
              Object source = ReflectionHelper.field(-1115039533094700466L, lambdaKey).get(this);
              Object[] valueArgs = ReflectionHelper.args(valueKey);
              Method valueMethod = ReflectionHelper.method(-679929275393496290L, lambdaKey);
              Object value;
              try {
                // Each listener receives a value freshly read from an object held in another
                // field, so every listener sees the value current at its own turn.
                value = valueMethod.invoke(source, valueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] notifyArgs = ReflectionHelper.args(value);
              Method notifyMethod = ReflectionHelper.method(-647986028582195375L, lambdaKey);
              try {
                notifyMethod.invoke(listener, notifyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        }
        ((Collection) ReflectionHelper.field(-3202842502555885982L, key).get(this)).forEach((Consumer<ChangeListener>) listener -> {
          try {
            long lambdaKey = 52194191802097L;
            Object[] notifyArgs = ReflectionHelper.args(lambdaKey ^ 0x759e474ab6ddL, outcome);
            Method notifyMethod = ReflectionHelper.method(-399031628667214657L, lambdaKey);
            try {
              notifyMethod.invoke(listener, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        // A negative key skips the second test. A non-negative key re-runs the same test so that
        // the later decision reflects the outcome's state after the notifications.
        if (key < 0L) {
          listeners = markers;
        }
        else {
          Object[] recheckArgs = ReflectionHelper.args(checkKey);
          Method recheck = ReflectionHelper.method(-3318643387908128657L, key);
          try {
            accepted = (Boolean) recheck.invoke(outcome, recheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // With null markers neither loop above has run. An accepted outcome returns here; a rejected
      // one sets a boolean field to true and selects the same collection that was notified with
      // the outcome above.
      if (listeners == null) {
        if (accepted) {
          return;
        }
        ReflectionHelper.field(-3168270741233941380L, key).setBoolean(this, true);
        listeners = ReflectionHelper.field(-3202842502555885982L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<ChangeListener>) listener -> {
        try {
          long lambdaKey = 112577573334068L;
          Object[] notifyArgs = ReflectionHelper.args(hint, lambdaKey ^ 0x21ac9208f148L);
          Method notifyMethod = ReflectionHelper.method(-6290578762833961025L, lambdaKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Produces the tooltip from the text of a reflective call on this dialog. The sign of key,
   * whether markers is null and whether that text is null decide between a connected/unconnected
   * message about the text and a composed message built from a label.
   */
  public @NotNull @Nls String buildTooltip(long key) {
    try {
      long textKey = key ^ 0x65470207d7fL;
      // connectedKey is used only when the connected check runs below.
      long connectedKey = key ^ 0x8dce59a9206L;
      String[] markers = MarkerSource.markers();
      Object[] textArgs = ReflectionHelper.args(textKey);
      Method textMethod = ReflectionHelper.method(-87557174752420852L, key);
      String text;
      try {
        text = (String) textMethod.invoke(this, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result = null;
      boolean describeText;
      String bundleKey = text;
      Object[] params = markers;
      // With a positive key, non-null markers and non-null text, the composed message is skipped
      // and only the connected/unconnected message is built from the text.
      if (key > 0L && params != null && bundleKey != null) {
        describeText = true;
      }
      else {
        // Here the text was null, so a string field of this dialog stands in as the bundle key; if
        // that field is non-null, the field's own value is used as the label.
        if (key > 0L && params != null) {
          bundleKey = (String) ReflectionHelper.field(-86917883623503836L, key).get(this);
        }
        String label;
        if (key > 0L && params != null && bundleKey != null) {
          label = (String) ReflectionHelper.field(-86917883623503836L, key).get(this);
        }
        else {
          // A positive key replaces markers with an empty parameter array, and also replaces the
          // bundle key with a decoded one when markers exist. A zero or negative key keeps text as
          // the bundle key and markers as the parameters.
          if (key > 0L) {
            if (params != null) {
              bundleKey = decodeString(985515330 + 10644, -985515330 - -13527, (int) key);
            }
            params = new Object[0];
          }
          label = IdeBundle.message(bundleKey, params);
        }
        // The composed message takes the label and two decoded strings as its three parameters.
        // Each decoded string's slot and mask depend on the key, truncated to int.
        result = IdeBundle.message(decodeString(985515330 + 10645, 985515330 - 13539, (int) key),
                                   new Object[]{label, decodeString(985515330 + 10642, -985515330 - 10980, (int) key),
                                     decodeString(985515330 + 10643, 985515330 - 12549, (int) key)});
        // After the composed message, the connected message is built only for a non-negative key
        // with null markers; for example key 0 with null markers builds it, while key -1 never
        // does.
        describeText = key >= 0L && markers == null;
      }
      if (describeText) {
        Object[] connectedArgs = ReflectionHelper.args(connectedKey);
        Method connectedCheck = ReflectionHelper.method(-86865506871398535L, key);
        boolean connected;
        try {
          // The reflective check result must be a non-null Boolean, because unboxing null throws
          // and that exception is rethrown by sneakyThrow.
          connected = (Boolean) connectedCheck.invoke(this, connectedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (connected) {
          result = IdeBundle.message(decodeString(985515330 + 10640, -985515330 - 2269, (int) key), new Object[]{text});
          // With a positive key and null markers, the connected result is overwritten by the
          // message on the next step; only a non-positive key or non-null markers return the
          // connected text.
          if (key <= 0L || markers != null) {
            return result;
          }
        }
        result = IdeBundle.message(decodeString(985515330 + 10641, -985515330 - 1651, (int) key), new Object[]{text});
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same key-splitting pattern as computeText, but the reflective result is unboxed to
   * boolean, so a null return throws NullPointerException.
   */
  public boolean checkReady(long key) {
    try {
      long derivedKey = key ^ 0x7a9687c80bbdL;
      int high = (int) (derivedKey >>> 56);
      long low = derivedKey << 8 >>> 8;
      Object target = ReflectionHelper.field(-7812612706894521352L, key).get(this);
      Object[] arguments = ReflectionHelper.args((byte) high, low);
      Method method = ReflectionHelper.method(-7766903145562819088L, key);
      try {
        return (Boolean) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a stage-tagged key, optionally cancels an unfinished task, issues a request with text,
   * schedules its LoginResult and stores the new task. A ReflectiveException from this sequence is
   * turned into a reported error instead of being thrown.
   */
  public void setStatus(@NotNull byte stage, @NotNull String text, long key) {
    try {
      // The stage becomes the top byte and key supplies the low 56 bits; for example stage 2 with
      // key 0xFF00000000000007 gives 0x0200000000000007. A negative stage sign-extends, so stage
      // -1 gives a top byte of 0xFF.
      long fullKey = (long) stage << 56 | key << 8 >>> 8;
      // Each derived key is fullKey XORed with its own constant, and the request and schedule keys
      // are split into a byte and a 56-bit long in the same way as in computeText.
      long requestKey = fullKey ^ 0x16cd5a88a143L;
      int requestHigh = (int) (requestKey >>> 56);
      long requestLow = requestKey << 8 >>> 8;
      long scheduleKey = fullKey ^ 0x2af57374a370L;
      int scheduleHigh = (int) (scheduleKey >>> 56);
      long scheduleLow = scheduleKey << 8 >>> 8;
      long errorKey = fullKey ^ 0x3765bf87adfaL;
      long reportKey = fullKey ^ 0x3bef569d4d0aL;
      String[] markers = MarkerSource.markers();
      Object target = this;
      Object[] arguments = null;
      boolean prepared = false;
      // The cancellation branch runs for a negative stage or non-null markers; a non-negative
      // stage first reads the task field, the same id used to store the new task at the end.
      if (stage < 0 || markers != null) {
        if (stage >= 0) {
          target = ReflectionHelper.field(4038479430351684992L, fullKey).get(target);
        }
        // a negative stage leaves the dialog itself here, which fails the cast
        if ((Future<?>) target != null) {
          target = this;
          // A negative key skips cancellation and marks the call prepared, so the request goes to
          // this dialog with markers as its arguments.
          if (key < 0L) {
            arguments = markers;
            prepared = true;
          }
          else {
            Object running = ReflectionHelper.field(4038479430351684992L, fullKey).get(this);
            Object[] doneArgs = ReflectionHelper.noArgs();
            Method doneCheck = ReflectionHelper.method(4397808260546435450L, fullKey);
            boolean done;
            try {
              // A no-argument call on the stored task returns a boolean; when it is false, a
              // second call with true is made on the task read again from the same field.
              done = (Boolean) doneCheck.invoke(running, doneArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object pending = ReflectionHelper.field(4038479430351684992L, fullKey).get(this);
              Object[] cancelArgs = ReflectionHelper.args(true);
              Method cancel = ReflectionHelper.method(4426785193289542972L, fullKey);
              try {
                cancel.invoke(pending, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      try {
        // Without the prepared path, the request goes to an object from a different field with the
        // split request key and the text.
        if (!prepared) {
          target = ReflectionHelper.field(4038337936753422439L, fullKey).get(this);
          arguments = ReflectionHelper.args((byte) requestHigh, requestLow, text);
        }
        Method request = ReflectionHelper.method(4399790198505659970L, fullKey);
        LoginResult result;
        try {
          result = (LoginResult) request.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scheduleArgs = ReflectionHelper.args(result, (byte) scheduleHigh, scheduleLow);
        Method schedule = ReflectionHelper.method(4038865830445732608L, fullKey);
        Object newTask;
        try {
          newTask = schedule.invoke(this, scheduleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The returned task replaces the stored one under the same field id that the cancellation
        // step reads.
        ReflectionHelper.field(4038479430351684992L, fullKey).set(this, newTask);
      }
      catch (ReflectiveException failure) {
        // Because the inner handlers rethrow the target exception, a ReflectiveException raised
        // inside the request or schedule call also lands here. Exceptions of any other type
        // propagate through sneakyThrow.
        Object[] wrapArgs = ReflectionHelper.args(errorKey, failure);
        Method wrap = ReflectionHelper.method(4587804034535623152L, fullKey);
        Object error;
        try {
          // The null receiver means the wrapping method is called statically; its result is then
          // passed with reportKey to a method on this dialog.
          error = wrap.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(error, reportKey);
        Method report = ReflectionHelper.method(4038536065521937791L, fullKey);
        try {
          report.invoke(this, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isActive(long key) {
    try {
      // getBoolean requires the looked-up field to be a boolean field; the caller's key takes part
      // in the lookup.
      return ReflectionHelper.field(7840128283654008106L, key).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isSelected(long key) {
    try {
      // Reads a different field id than isActive, with the same boolean-field requirement.
      return ReflectionHelper.field(4449380585184832971L, key).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long applyKey = key ^ 0x13bd3ffea031L;
      String[] markers = MarkerSource.markers();
      Object outcome = null;
      boolean resolved = false;
      if (markers != null) {
        // The task field is read again for the completion check and for the cancel call rather
        // than kept in a local variable.
        if ((Future<?>) ReflectionHelper.field(8374641491227167155L, key).get(this) != null) {
          // A negative key skips cancellation and uses markers themselves as the outcome.
          if (key < 0L) {
            outcome = markers;
            resolved = true;
          }
          else {
            Object running = ReflectionHelper.field(8374641491227167155L, key).get(this);
            Object[] doneArgs = ReflectionHelper.noArgs();
            Method doneCheck = ReflectionHelper.method(8159147010434553161L, key);
            boolean done;
            try {
              done = (Boolean) doneCheck.invoke(running, doneArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object pending = ReflectionHelper.field(8374641491227167155L, key).get(this);
              Object[] cancelArgs = ReflectionHelper.args(true);
              Method cancel = ReflectionHelper.method(8168441311657533711L, key);
              try {
                cancel.invoke(pending, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      // In every other case the outcome comes from a static no-argument method, called with a null
      // receiver.
      if (!resolved) {
        Object[] factoryArgs = ReflectionHelper.noArgs();
        Method factory = ReflectionHelper.method(8327552256567449650L, key);
        try {
          outcome = factory.invoke(null, factoryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] applyArgs = ReflectionHelper.args(applyKey, outcome, true);
      Method apply = ReflectionHelper.method(8374797264873460607L, key);
      try {
        apply.invoke(this, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void fireEvent(long key) {
    try {
      ((Collection) ReflectionHelper.field(-236317855027220137L, key).get(this)).forEach((Consumer<ChangeListener>) listener -> {
        try {
          long lambdaKey = 79964343593457L;
          Object[] arguments = ReflectionHelper.args(lambdaKey ^ 0x577b64f4dbc0L, this);
          Method method = ReflectionHelper.method(7887944226854821881L, lambdaKey);
          try {
            method.invoke(listener, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the string for a slot, decoding and interning it on first use and returning the cached
   * copy afterwards.
   */
  private static String decodeString(int slotSeed, int maskSeed, int key) {
    // Only the low 16 bits are kept, and the result must fall within the 18-entry tables or the
    // array access throws.
    int slot = (slotSeed ^ key ^ 0x149b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first char selects a fixed offset, which both masks subtract.
      switch (chars[0] & 0xff) {
        case 0: offset = 66; break;
        case 1: offset = 244; break;
        case 2: offset = 116; break;
        case 3: offset = 124; break;
        case 4: offset = 63; break;
        case 5: offset = 123; break;
        case 6: offset = 31; break;
        case 7: offset = 182; break;
        case 8: offset = 241; break;
        case 9: offset = 180; break;
        case 10: offset = 152; break;
        case 11: offset = 110; break;
        case 12: offset = 130; break;
        case 13: offset = 220; break;
        case 14: offset = 91; break;
        case 15: offset = 226; break;
        case 16: offset = 163; break;
        case 17: offset = 181; break;
        case 18: offset = 74; break;
        case 19: offset = 201; break;
        case 20: offset = 87; break;
        case 21: offset = 235; break;
        case 22: offset = 117; break;
        case 23: offset = 144; break;
        case 24: offset = 239; break;
        case 25: offset = 114; break;
        case 26: offset = 37; break;
        case 27: offset = 228; break;
        case 28: offset = 200; break;
        case 29: offset = 34; break;
        case 30: offset = 187; break;
        case 31: offset = 168; break;
        case 32: offset = 78; break;
        case 33: offset = 17; break;
        case 34: offset = 81; break;
        case 35: offset = 133; break;
        case 36: offset = 160; break;
        case 37: offset = 183; break;
        case 38: offset = 221; break;
        case 39: offset = 238; break;
        case 40: offset = 205; break;
        case 41: offset = 199; break;
        case 42: offset = 192; break;
        case 43: offset = 82; break;
        case 44: offset = 154; break;
        case 45: offset = 196; break;
        case 46: offset = 76; break;
        case 47: offset = 139; break;
        case 48: offset = 143; break;
        case 49: offset = 99; break;
        case 50: offset = 122; break;
        case 51: offset = 38; break;
        case 52: offset = 169; break;
        case 53: offset = 242; break;
        case 54: offset = 177; break;
        case 55: offset = 147; break;
        case 56: offset = 94; break;
        case 57: offset = 80; break;
        case 58: offset = 129; break;
        case 59: offset = 32; break;
        case 60: offset = 73; break;
        case 61: offset = 103; break;
        case 62: offset = 93; break;
        case 63: offset = 10; break;
        case 64: offset = 28; break;
        case 65: offset = 236; break;
        case 66: offset = 121; break;
        case 67: offset = 115; break;
        case 68: offset = 41; break;
        case 69: offset = 232; break;
        case 70: offset = 170; break;
        case 71: offset = 184; break;
        case 72: offset = 98; break;
        case 73: offset = 27; break;
        case 74: offset = 7; break;
        case 75: offset = 137; break;
        case 76: offset = 106; break;
        case 77: offset = 216; break;
        case 78: offset = 13; break;
        case 79: offset = 249; break;
        case 80: offset = 88; break;
        case 81: offset = 145; break;
        case 82: offset = 47; break;
        case 83: offset = 158; break;
        case 84: offset = 45; break;
        case 85: offset = 204; break;
        case 86: offset = 179; break;
        case 87: offset = 225; break;
        case 88: offset = 52; break;
        case 89: offset = 174; break;
        case 90: offset = 217; break;
        case 91: offset = 44; break;
        case 92: offset = 30; break;
        case 93: offset = 190; break;
        case 94: offset = 25; break;
        case 95: offset = 79; break;
        case 96: offset = 237; break;
        case 97: offset = 92; break;
        case 98: offset = 171; break;
        case 99: offset = 132; break;
        case 100: offset = 59; break;
        case 101: offset = 178; break;
        case 102: offset = 151; break;
        case 103: offset = 214; break;
        case 104: offset = 68; break;
        case 105: offset = 202; break;
        case 106: offset = 211; break;
        case 107: offset = 126; break;
        case 108: offset = 136; break;
        case 109: offset = 95; break;
        case 110: offset = 102; break;
        case 111: offset = 70; break;
        case 112: offset = 215; break;
        case 113: offset = 193; break;
        case 114: offset = 138; break;
        case 115: offset = 46; break;
        case 116: offset = 71; break;
        case 117: offset = 55; break;
        case 118: offset = 26; break;
        case 119: offset = 188; break;
        case 120: offset = 240; break;
        case 121: offset = 22; break;
        case 122: offset = 29; break;
        case 123: offset = 165; break;
        case 124: offset = 57; break;
        case 125: offset = 255; break;
        case 126: offset = 90; break;
        case 127: offset = 107; break;
        case 128: offset = 100; break;
        case 129: offset = 4; break;
        case 130: offset = 219; break;
        case 131: offset = 85; break;
        case 132: offset = 223; break;
        case 133: offset = 53; break;
        case 134: offset = 20; break;
        case 135: offset = 72; break;
        case 136: offset = 0; break;
        case 137: offset = 155; break;
        case 138: offset = 248; break;
        case 139: offset = 101; break;
        case 140: offset = 227; break;
        case 141: offset = 222; break;
        case 142: offset = 6; break;
        case 143: offset = 14; break;
        case 144: offset = 118; break;
        case 145: offset = 142; break;
        case 146: offset = 157; break;
        case 147: offset = 250; break;
        case 148: offset = 252; break;
        case 149: offset = 51; break;
        case 150: offset = 67; break;
        case 151: offset = 164; break;
        case 152: offset = 194; break;
        case 153: offset = 104; break;
        case 154: offset = 18; break;
        case 155: offset = 105; break;
        case 156: offset = 77; break;
        case 157: offset = 58; break;
        case 158: offset = 12; break;
        case 159: offset = 2; break;
        case 160: offset = 207; break;
        case 161: offset = 97; break;
        case 162: offset = 112; break;
        case 163: offset = 83; break;
        case 164: offset = 230; break;
        case 165: offset = 75; break;
        case 166: offset = 65; break;
        case 167: offset = 16; break;
        case 168: offset = 231; break;
        case 169: offset = 172; break;
        case 170: offset = 62; break;
        case 171: offset = 246; break;
        case 172: offset = 21; break;
        case 173: offset = 11; break;
        case 174: offset = 224; break;
        case 175: offset = 156; break;
        case 176: offset = 54; break;
        case 177: offset = 167; break;
        case 178: offset = 173; break;
        case 179: offset = 198; break;
        case 180: offset = 186; break;
        case 181: offset = 166; break;
        case 182: offset = 96; break;
        case 183: offset = 108; break;
        case 184: offset = 208; break;
        case 185: offset = 69; break;
        case 186: offset = 150; break;
        case 187: offset = 251; break;
        case 188: offset = 149; break;
        case 189: offset = 33; break;
        case 190: offset = 5; break;
        case 191: offset = 212; break;
        case 192: offset = 218; break;
        case 193: offset = 23; break;
        case 194: offset = 159; break;
        case 195: offset = 40; break;
        case 196: offset = 254; break;
        case 197: offset = 3; break;
        case 198: offset = 127; break;
        case 199: offset = 15; break;
        case 200: offset = 125; break;
        case 201: offset = 36; break;
        case 202: offset = 60; break;
        case 203: offset = 111; break;
        case 204: offset = 135; break;
        case 205: offset = 35; break;
        case 206: offset = 43; break;
        case 207: offset = 189; break;
        case 208: offset = 191; break;
        case 209: offset = 19; break;
        case 210: offset = 153; break;
        case 211: offset = 229; break;
        case 212: offset = 48; break;
        case 213: offset = 128; break;
        case 214: offset = 120; break;
        case 215: offset = 176; break;
        case 216: offset = 247; break;
        case 217: offset = 243; break;
        case 218: offset = 50; break;
        case 219: offset = 175; break;
        case 220: offset = 24; break;
        case 221: offset = 245; break;
        case 222: offset = 61; break;
        case 223: offset = 134; break;
        case 224: offset = 64; break;
        case 225: offset = 84; break;
        case 226: offset = 234; break;
        case 227: offset = 56; break;
        case 228: offset = 8; break;
        case 229: offset = 233; break;
        case 230: offset = 39; break;
        case 231: offset = 1; break;
        case 232: offset = 206; break;
        case 233: offset = 49; break;
        case 234: offset = 119; break;
        case 235: offset = 161; break;
        case 236: offset = 209; break;
        case 237: offset = 148; break;
        case 238: offset = 213; break;
        case 239: offset = 141; break;
        case 240: offset = 210; break;
        case 241: offset = 185; break;
        case 242: offset = 86; break;
        case 243: offset = 140; break;
        case 244: offset = 197; break;
        case 245: offset = 146; break;
        case 246: offset = 89; break;
        case 247: offset = 109; break;
        case 248: offset = 203; break;
        case 249: offset = 42; break;
        case 250: offset = 113; break;
        case 251: offset = 253; break;
        case 252: offset = 162; break;
        case 253: offset = 131; break;
        case 254: offset = 9; break;
        default: offset = 195; break;
      }
      // The two low bytes of maskSeed XOR key, each lowered by the offset modulo 256, seed
      // separate masks for even and odd positions; for example seed 0x0305 with offset 4 gives
      // evenMask 1 and oddMask 255.
      int seed = maskSeed ^ key;
      int evenMask = (seed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          // After each char is unmasked, its mask is rotated right by 3 within 8 bits and XORed
          // with that char, so every output depends on all earlier chars of the same parity; for
          // example mask 1 rotates to 32.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes repeated lookups of a slot return the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave without a throws clause; at the call
   * sites T is inferred as RuntimeException.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * One raw entry per slot, produced by the static initializer; decodedStrings is the matching
   * lazily filled cache of the same size.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Splits the packed blobs into length-prefixed chunks and unmasks each one.
  static {
    // Reads the blobs in chunks, each chunk preceded by a char that gives its length. Position
    // starts at -1 so that the pre-increment lands on the first chunk, whose length comes from the
    // preset chunkLength.
    String[] decoded = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '$';
    int position = -1;
    int xorKey = 41;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with xorKey combined with one of seven fixed values, chosen by its
        // index modulo 7.
        switch (index % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 18;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 72;
            break;
          default:
            mask = 95;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // count must stay within the 18 entries of the array, or the store throws.
      decoded[count++] = new String(chars).intern();
      // If input remains, the char at the new position is the next chunk's length, and the
      // pre-increment at the top of the loop then steps past it.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // After the first blob, the second is set up with its own first length and xorKey; the loop
      // ends once the second blob is exhausted.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      xorKey = 5;
      secondBlob = true;
    }
    encodedStrings = decoded;
    // The cache starts empty; decodeString fills one slot at a time.
    decodedStrings = new String[18];
  }
}
