/*
 * Builds user-facing messages and manages a single cancellable background task, reaching every
 * field and method through ReflectionHelper lookups keyed by long constants combined with a
 * caller-supplied key. Public and overridden methods take that key either as one long or as an
 * int/int/short triple, derive further keys from it by XOR, and pass them on to the members they
 * invoke. submitTask and stopTask both cancel the Future held in a field if its check reports
 * false; submitTask then starts a new task and stores it, while stopTask builds an event and hands
 * it to a method with dispatchChange's parameter list. dispatchChange notifies two collections of
 * listeners and sets a boolean field, checking the event before and after the first notifications.
 * buildMessage picks one of three IdeBundle message keys, and those keys come from a string table
 * decoded once in the static initializer and then per entry on first use.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.ItemListener;
import com.intellij.ide.reflect.ChangeEvent;
import com.intellij.ide.reflect.ListenerCallback;
import com.intellij.ide.reflect.ListenerList;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ReflectiveFailure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper, which resolves them from encoded keys.
public class ObservableTask extends AbstractTask {
  /**
   * Set once from the constructor argument; the constructor takes a raw ListenerList and stores it
   * under this parameterized type.
   */
  @NotNull
  private final ListenerList<ItemListener> listeners;
  private final boolean silent;
  @Nullable
  private final String title;
  /**
   * Starts false by Java default for a boolean field.
   */
  private boolean disposed;
  /**
   * Null by Java default until a value is stored.
   */
  private Future<?> pendingTask;
  /**
   * Array of 18 slots filled by the static initializer; decodeString reads its entries as input
   * for a second decoding step.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each chunk is prefixed by its length and xored with a seed.
  static {
    // Each decoded chunk takes the next slot in order, so more than 18 chunks across both passes
    // would overflow this array.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk, held as a char; '$' is 36.
    char chunkLength = '$';
    // Starts at -1 because the loop increments it before each read: the first increment reaches
    // index 0, and each later one steps past the length char that precedes a chunk.
    int position = -1;
    int seed = 122;
    boolean lastPass = false;
    while (true) {
      position++;
      // The substring covers exactly chunkLength chars starting at position, so each chunk length
      // must fit inside the packed source.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by char index, so index 8 uses salt 7 (8 % 7 = 1),
        // and with seed 122 that char is XORed with 122 ^ 7 = 125.
        switch (index % 7) {
          case 0:
            salt = 45;
            break;
          case 1:
            salt = 7;
            break;
          case 2:
            salt = 55;
            break;
          case 3:
            salt = 123;
            break;
          case 4:
            salt = 14;
            break;
          case 5:
            salt = 92;
            break;
          default:
            salt = 62;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just read; if chars remain, the char at the new position gives the
      // next chunk's length, and the increment at the top of the loop skips over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop runs exactly two passes over two packed sources; the second pass ends it.
      if (lastPass) {
        break;
      }
      // Switches to the second source with its own first chunk length (17) and seed (50), writing
      // into the same decoded array after the entries of the first pass.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0011';
      position = -1;
      seed = 50;
      lastPass = true;
    }
    encodedStrings = decoded;
    // Same size as encodedStrings so that one index addresses an entry in both; slots stay null
    // until decodeString fills them.
    decodedStrings = new String[18];
  }

  public ObservableTask(ConsentDialogHost context,
                        @NotNull ListenerList listeners,
                        int keyHigh,
                        @Nullable boolean silent,
                        @Nullable String title,
                        int keyMid,
                        short keyLow) {
    // Only context goes to the superclass; listeners, silent and title are kept in final fields.
    super(context);
    this.listeners = listeners;
    this.silent = silent;
    this.title = title;
  }

  /**
   * Splits key ^ constant into three parts, reads a field's object through one lookup and returns
   * the String produced by invoking a looked-up method on it with those parts. Example: if the
   * derived value is 0x0000000100020003, the parts are 1, 2 and 3. InvocationTargetException is
   * unwrapped so callers see the invoked method's own exception, and any Throwable is rethrown
   * without a checked declaration.
   */
  @Nullable
  public String getDisplayText(long key) {
    try {
      long derived = key ^ 0x63e817bd32b5L;
      int keyHigh = (int) (derived >>> 32);
      // Shifting left 32 then unsigned right 48 keeps bits 16 to 31 of the derived value; the next
      // line keeps bits 0 to 15.
      int keyMid = (int) (derived << 32 >>> 48);
      int keyLow = (int) (derived << 48 >>> 48);
      Object target = ReflectionHelper.field(-8908297114869338150L, key).get(this);
      Object[] args = ReflectionHelper.args(keyHigh, keyMid, (short) keyLow);
      Method method = ReflectionHelper.method(-8870896467860085981L, key);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Invokes a looked-up method on this with (event, false, derived triple), the same parameter
   * shape as dispatchChange, so the second argument is false on this path while stopTask passes
   * true.
   */
  @Override
  protected void updateState(@NotNull ChangeEvent event, long key) {
    try {
      long derived = key ^ 0x4dfb4e5f00e4L;
      int keyHigh = (int) (derived >>> 32);
      int keyMid = (int) (derived << 32 >>> 48);
      int keyLow = (int) (derived << 48 >>> 48);
      Object[] args = ReflectionHelper.args(event, false, keyHigh, keyMid, (short) keyLow);
      Method method = ReflectionHelper.method(-6468361683599232673L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reassembles the long key from the triple, then runs four steps in order: a boolean check on
   * the event; if it is false, each item of one collection field receives a value taken from
   * another field's object; each listener in a second collection gets the event; and, if a
   * repeated check is still false, a boolean field is set to true and the same listeners get the
   * silent flag.
   */
  private void dispatchChange(@NotNull ChangeEvent event, boolean silent, int keyHigh, int keyMid, short keyLow) {
    try {
      // Inverse of the splitting done by callers: keyHigh fills bits 32 to 63, the low 16 bits of
      // keyMid fill bits 16 to 31, and the low 16 bits of keyLow fill bits 0 to 15, so (1, 2, 3)
      // packs back to 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long derived = key ^ 0x2c366f7290ecL;
      int checkHigh = (int) (derived >>> 32);
      int checkMid = (int) (derived << 32 >>> 48);
      int checkLow = (int) (derived << 48 >>> 48);
      Object[] args = ReflectionHelper.args(checkHigh, checkMid, (short) checkLow);
      Method method = ReflectionHelper.method(-6690368268693091609L, key);
      boolean finished;
      try {
        // The result is unboxed, so a null return from the invoked method throws
        // NullPointerException here.
        finished = (Boolean) method.invoke(event, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!finished) {
        ((Collection) ReflectionHelper.field(-6819981861726532731L, key).get(this)).forEach((Consumer<StateConsumer>) item -> {
          try {
            // Lambda bodies use fixed keys rather than the caller's key, so these lookups do not
            // depend on the value passed in.
            long lambdaKey = 52638317953204L;
            long valueKey = lambdaKey ^ 0x47dee975ad2aL;
            Object source = ReflectionHelper.field(4913961801451624129L, lambdaKey).get(this);
            Object[] sourceArgs = ReflectionHelper.args(valueKey);
            Method sourceMethod = ReflectionHelper.method(4766957258865731249L, lambdaKey);
            Object value;
            try {
              value = sourceMethod.invoke(source, sourceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] itemArgs = ReflectionHelper.args(value);
            Method itemMethod = ReflectionHelper.method(4879404195429971309L, lambdaKey);
            try {
              itemMethod.invoke(item, itemArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      ((Collection) ReflectionHelper.field(-6820044011916433519L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
        try {
          long lambdaKey = 109374710045256L;
          Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0xefe7b81f640L, event);
          Method listenerMethod = ReflectionHelper.method(6831935578201528624L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Repeats the first check on the same event after the listeners ran, so a listener that
      // changes the event's state before this point prevents the flag update and the second
      // notification.
      Object[] recheckArgs = ReflectionHelper.args(checkHigh, checkMid, (short) checkLow);
      Method recheckMethod = ReflectionHelper.method(-6690368268693091609L, key);
      try {
        finished = (Boolean) recheckMethod.invoke(event, recheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (finished) {
        return;
      }
      // Set only when the repeated check returns false, and always before the second notification
      // loop, so those listeners run after the field is true.
      ReflectionHelper.field(-6422338266515674028L, key).setBoolean(this, true);
      ((Collection) ReflectionHelper.field(-6820044011916433519L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
        try {
          long lambdaKey = 22676897557634L;
          // Forwards the silent argument unchanged: stopTask passes true and updateState passes
          // false.
          Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x40e976e2b6a0L, silent);
          Method listenerMethod = ReflectionHelper.method(7495512890596770477L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a looked-up method on this for a text; with no text, a message is built from a name field
   * (or a bundle default when that field is null) plus two more decoded strings, and with a text,
   * a boolean check picks between two messages that each take the text as their only argument.
   */
  @NotNull
  @Nls
  public String buildMessage(int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Two separate keys are derived up front: textKey for the text lookup and flagKey for the
      // later boolean check.
      long textKey = key ^ 0x7c65fd6e3b52L;
      long flagKey = key ^ 0x56decab9049bL;
      Object[] args = ReflectionHelper.args(textKey);
      Method method = ReflectionHelper.method(-4679411379534800122L, key);
      String text;
      try {
        text = (String) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      if (text == null) {
        String name;
        if ((String) ReflectionHelper.field(-4679497680535013748L, key).get(this) == null) {
          // The table index used by decodeString depends on the low 16 bits of the caller's key,
          // so a different key selects a different entry, and an index of 18 or more throws
          // ArrayIndexOutOfBoundsException.
          name = IdeBundle.message(decodeString(27786840 + (char) -17245, -27786840 + -(char) -9277, (int) key),
                                   new Object[0]);
        }
        else {
          name = (String) ReflectionHelper.field(-4679497680535013748L, key).get(this);
        }
        // The message takes three arguments: the name chosen above and two further decoded
        // strings.
        message = IdeBundle.message(decodeString(27786840 + (char) -17246, -27786840 + -(char) -11429, (int) key),
                                    new Object[]{name, decodeString(27786840 + (char) -17247, -27786840 + -(char) -15430, (int) key),
                                      decodeString(27786840 + (char) -17248, -27786840 + -(char) -6478, (int) key)});
      }
      else {
        Object[] flagArgs = ReflectionHelper.args(flagKey);
        Method flagMethod = ReflectionHelper.method(-4679271291206451147L, key);
        boolean flag;
        try {
          // Unboxed without a null check, so a null result fails with NullPointerException.
          flag = (Boolean) flagMethod.invoke(this, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          message = IdeBundle.message(decodeString(27786840 + (char) -17241, -27786840 + -(char) -19626, (int) key),
                                      new Object[]{text});
        }
        else {
          message = IdeBundle.message(decodeString(27786840 + (char) -17242, -27786840 + -(char) -6695, (int) key),
                                      new Object[]{text});
        }
      }
      return message;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a field's object and returns the unboxed Boolean from a looked-up method invoked on it
   * with key ^ constant; a null result throws NullPointerException.
   */
  public boolean checkAvailable(int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long derived = key ^ 0x4ebe864a07c1L;
      Object target = ReflectionHelper.field(6999512079009090214L, key).get(this);
      Object[] args = ReflectionHelper.args(derived);
      Method method = ReflectionHelper.method(7386392840788472180L, key);
      try {
        return (Boolean) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives four keys from one long: one for the request lookup, a split triple for starting the
   * task, and one each for failure conversion and reporting.
   */
  public void submitTask(@NotNull long key, @NotNull String text) {
    try {
      long requestKey = key ^ 0x385ec8083d99L;
      long startKey = key ^ 0x795ca4e4373bL;
      int keyHigh = (int) (startKey >>> 32);
      int keyMid = (int) (startKey << 32 >>> 48);
      int keyLow = (int) (startKey << 48 >>> 48);
      long failureKey = key ^ 0x7ce02c56a372L;
      long reportKey = key ^ 0x476d8bbe281L;
      // A still running task is cancelled before a new one is started.
      if ((Future) ReflectionHelper.field(4952716344977221346L, key).get(this) != null) {
        // The field is read again rather than reused from the null check, and again before the
        // second call.
        Object pending = ReflectionHelper.field(4952716344977221346L, key).get(this);
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(4735545687470289811L, key);
        boolean done;
        try {
          done = (Boolean) method.invoke(pending, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only when the no-argument check returns false is a second method invoked on the same
        // object with true.
        if (!done) {
          Object task = ReflectionHelper.field(4952716344977221346L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancel = ReflectionHelper.method(4746546571148366558L, key);
          try {
            cancel.invoke(task, cancelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Only exceptions from this block reach the ReflectiveFailure handler below, including a
      // ReflectiveFailure unwrapped from an invoked method; failures in the cancellation step
      // above propagate to the caller.
      try {
        Object source = ReflectionHelper.field(4952554663425388350L, key).get(this);
        Object[] args = ReflectionHelper.args(requestKey, text);
        Method method = ReflectionHelper.method(4737566035605858229L, key);
        Object request;
        try {
          request = method.invoke(source, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The returned object must be a ListenerCallback, or the cast throws ClassCastException
        // before anything is started.
        ListenerCallback callback = (ListenerCallback) request;
        Object[] startArgs = ReflectionHelper.args(keyHigh, keyMid, (short) keyLow, callback);
        Method start = ReflectionHelper.method(4952686373755653155L, key);
        Object task;
        try {
          task = start.invoke(this, startArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stores the new task in the same field checked at the start, so the next submitTask or
        // stopTask sees it; this line is skipped when a ReflectiveFailure occurs.
        ReflectionHelper.field(4952716344977221346L, key).set(this, task);
      }
      catch (ReflectiveFailure failure) {
        Object[] convertArgs = ReflectionHelper.args(failureKey, failure);
        Method convert = ReflectionHelper.method(4835492481829174166L, key);
        Object error;
        try {
          // Invoked with a null target, so the looked-up method is static; its result is passed
          // straight on to the report call.
          error = convert.invoke(null, convertArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(error, reportKey);
        Method report = ReflectionHelper.method(4952374135753152688L, key);
        try {
          report.invoke(this, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a boolean field read through a lookup keyed by the caller's key.
   */
  public boolean isActive(long key) {
    try {
      return ReflectionHelper.field(-4930061646215571576L, key).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as isActive but with a different lookup constant.
   */
  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionHelper.field(6559860118261502338L, key).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Performs the same conditional cancellation as submitTask, then obtains an event from a static
   * no-argument factory and passes (event, true, derived triple) to a method on this with
   * dispatchChange's parameter list.
   */
  @Override
  public void stopTask(long key) {
    try {
      long derived = key ^ 0x2c5e85675063L;
      int keyHigh = (int) (derived >>> 32);
      int keyMid = (int) (derived << 32 >>> 48);
      int keyLow = (int) (derived << 48 >>> 48);
      if ((Future) ReflectionHelper.field(-667112644957645596L, key).get(this) != null) {
        Object pending = ReflectionHelper.field(-667112644957645596L, key).get(this);
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-883149294179253867L, key);
        boolean done;
        try {
          done = (Boolean) method.invoke(pending, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object task = ReflectionHelper.field(-667112644957645596L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancel = ReflectionHelper.method(-875533247920594728L, key);
          try {
            cancel.invoke(task, cancelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Runs whether or not a pending value was present or cancelled.
      Object[] args = ReflectionHelper.noArgs();
      Method factory = ReflectionHelper.method(-1075031564383924783L, key);
      Object event;
      try {
        event = factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dispatchArgs = ReflectionHelper.args(event, true, keyHigh, keyMid, (short) keyLow);
      Method dispatch = ReflectionHelper.method(-667479475475602984L, key);
      try {
        dispatch.invoke(this, dispatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Notifies each listener in a collection field with (fixed derived key, this); an exception from
   * one listener stops notification of the rest.
   */
  @Override
  void fireCancelled(long key) {
    try {
      ((Collection) ReflectionHelper.field(6359456475374886538L, key).get(this)).forEach((Consumer<TaskListener>) listener -> {
        try {
          long lambdaKey = 33709584257643L;
          Object[] args = ReflectionHelper.args(lambdaKey ^ 0xe2e192d515cL, this);
          Method method = ReflectionHelper.method(-7571645848563587303L, lambdaKey);
          try {
            method.invoke(listener, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(final int x, final int y, int z) {
    // XOR with the low 16 bits of z picks the slot, so the same x with a different z maps to a
    // different slot.
    final int pos = (x ^ z ^ 0x172) & 0x0000FFFF;
    // Each slot is decoded at most once per non-null result; later calls return the cached
    // instance.
    if (decodedStrings[pos] == null) {
      final char[] chars = encodedStrings[pos].toCharArray();
      int i;
      // The low byte of the first stored char selects the start value i from a 256-entry table;
      // the lookup uses the char before it is changed by the loop below.
      switch (chars[0] & 0x000000FF) {
        case 0:
          i = 178;
          break;
        case 1:
          i = 15;
          break;
        case 2:
          i = 208;
          break;
        case 3:
          i = 43;
          break;
        case 4:
          i = 26;
          break;
        case 5:
          i = 7;
          break;
        case 6:
          i = 87;
          break;
        case 7:
          i = 229;
          break;
        case 8:
          i = 102;
          break;
        case 9:
          i = 132;
          break;
        case 10:
          i = 124;
          break;
        case 11:
          i = 246;
          break;
        case 12:
          i = 218;
          break;
        case 13:
          i = 220;
          break;
        case 14:
          i = 173;
          break;
        case 15:
          i = 219;
          break;
        case 16:
          i = 134;
          break;
        case 17:
          i = 36;
          break;
        case 18:
          i = 179;
          break;
        case 19:
          i = 92;
          break;
        case 20:
          i = 45;
          break;
        case 21:
          i = 221;
          break;
        case 22:
          i = 57;
          break;
        case 23:
          i = 13;
          break;
        case 24:
          i = 193;
          break;
        case 25:
          i = 165;
          break;
        case 26:
          i = 116;
          break;
        case 27:
          i = 184;
          break;
        case 28:
          i = 42;
          break;
        case 29:
          i = 117;
          break;
        case 30:
          i = 64;
          break;
        case 31:
          i = 58;
          break;
        case 32:
          i = 46;
          break;
        case 33:
          i = 203;
          break;
        case 34:
          i = 68;
          break;
        case 35:
          i = 233;
          break;
        case 36:
          i = 172;
          break;
        case 37:
          i = 121;
          break;
        case 38:
          i = 48;
          break;
        case 39:
          i = 28;
          break;
        case 40:
          i = 209;
          break;
        case 41:
          i = 38;
          break;
        case 42:
          i = 190;
          break;
        case 43:
          i = 2;
          break;
        case 44:
          i = 91;
          break;
        case 45:
          i = 148;
          break;
        case 46:
          i = 191;
          break;
        case 47:
          i = 139;
          break;
        case 48:
          i = 123;
          break;
        case 49:
          i = 83;
          break;
        case 50:
          i = 77;
          break;
        case 51:
          i = 215;
          break;
        case 52:
          i = 170;
          break;
        case 53:
          i = 9;
          break;
        case 54:
          i = 16;
          break;
        case 55:
          i = 226;
          break;
        case 56:
          i = 75;
          break;
        case 57:
          i = 252;
          break;
        case 58:
          i = 22;
          break;
        case 59:
          i = 141;
          break;
        case 60:
          i = 99;
          break;
        case 61:
          i = 210;
          break;
        case 62:
          i = 199;
          break;
        case 63:
          i = 78;
          break;
        case 64:
          i = 96;
          break;
        case 65:
          i = 63;
          break;
        case 66:
          i = 114;
          break;
        case 67:
          i = 66;
          break;
        case 68:
          i = 8;
          break;
        case 69:
          i = 251;
          break;
        case 70:
          i = 37;
          break;
        case 71:
          i = 109;
          break;
        case 72:
          i = 247;
          break;
        case 73:
          i = 60;
          break;
        case 74:
          i = 127;
          break;
        case 75:
          i = 152;
          break;
        case 76:
          i = 243;
          break;
        case 77:
          i = 49;
          break;
        case 78:
          i = 235;
          break;
        case 79:
          i = 14;
          break;
        case 80:
          i = 138;
          break;
        case 81:
          i = 164;
          break;
        case 82:
          i = 73;
          break;
        case 83:
          i = 202;
          break;
        case 84:
          i = 17;
          break;
        case 85:
          i = 167;
          break;
        case 86:
          i = 50;
          break;
        case 87:
          i = 161;
          break;
        case 88:
          i = 18;
          break;
        case 89:
          i = 177;
          break;
        case 90:
          i = 80;
          break;
        case 91:
          i = 54;
          break;
        case 92:
          i = 216;
          break;
        case 93:
          i = 162;
          break;
        case 94:
          i = 112;
          break;
        case 95:
          i = 115;
          break;
        case 96:
          i = 65;
          break;
        case 97:
          i = 244;
          break;
        case 98:
          i = 11;
          break;
        case 99:
          i = 200;
          break;
        case 100:
          i = 222;
          break;
        case 101:
          i = 69;
          break;
        case 102:
          i = 98;
          break;
        case 103:
          i = 253;
          break;
        case 104:
          i = 142;
          break;
        case 105:
          i = 5;
          break;
        case 106:
          i = 195;
          break;
        case 107:
          i = 238;
          break;
        case 108:
          i = 122;
          break;
        case 109:
          i = 147;
          break;
        case 110:
          i = 248;
          break;
        case 111:
          i = 41;
          break;
        case 112:
          i = 211;
          break;
        case 113:
          i = 182;
          break;
        case 114:
          i = 187;
          break;
        case 115:
          i = 144;
          break;
        case 116:
          i = 157;
          break;
        case 117:
          i = 234;
          break;
        case 118:
          i = 135;
          break;
        case 119:
          i = 153;
          break;
        case 120:
          i = 145;
          break;
        case 121:
          i = 223;
          break;
        case 122:
          i = 217;
          break;
        case 123:
          i = 176;
          break;
        case 124:
          i = 224;
          break;
        case 125:
          i = 185;
          break;
        case 126:
          i = 250;
          break;
        case 127:
          i = 32;
          break;
        case 128:
          i = 239;
          break;
        case 129:
          i = 97;
          break;
        case 130:
          i = 111;
          break;
        case 131:
          i = 143;
          break;
        case 132:
          i = 137;
          break;
        case 133:
          i = 110;
          break;
        case 134:
          i = 85;
          break;
        case 135:
          i = 230;
          break;
        case 136:
          i = 93;
          break;
        case 137:
          i = 129;
          break;
        case 138:
          i = 118;
          break;
        case 139:
          i = 125;
          break;
        case 140:
          i = 140;
          break;
        case 141:
          i = 156;
          break;
        case 142:
          i = 192;
          break;
        case 143:
          i = 67;
          break;
        case 144:
          i = 95;
          break;
        case 145:
          i = 76;
          break;
        case 146:
          i = 101;
          break;
        case 147:
          i = 47;
          break;
        case 148:
          i = 131;
          break;
        case 149:
          i = 169;
          break;
        case 150:
          i = 197;
          break;
        case 151:
          i = 6;
          break;
        case 152:
          i = 214;
          break;
        case 153:
          i = 94;
          break;
        case 154:
          i = 21;
          break;
        case 155:
          i = 39;
          break;
        case 156:
          i = 188;
          break;
        case 157:
          i = 130;
          break;
        case 158:
          i = 12;
          break;
        case 159:
          i = 29;
          break;
        case 160:
          i = 104;
          break;
        case 161:
          i = 79;
          break;
        case 162:
          i = 10;
          break;
        case 163:
          i = 71;
          break;
        case 164:
          i = 81;
          break;
        case 165:
          i = 174;
          break;
        case 166:
          i = 231;
          break;
        case 167:
          i = 70;
          break;
        case 168:
          i = 155;
          break;
        case 169:
          i = 86;
          break;
        case 170:
          i = 89;
          break;
        case 171:
          i = 206;
          break;
        case 172:
          i = 204;
          break;
        case 173:
          i = 108;
          break;
        case 174:
          i = 55;
          break;
        case 175:
          i = 168;
          break;
        case 176:
          i = 25;
          break;
        case 177:
          i = 207;
          break;
        case 178:
          i = 181;
          break;
        case 179:
          i = 201;
          break;
        case 180:
          i = 180;
          break;
        case 181:
          i = 40;
          break;
        case 182:
          i = 171;
          break;
        case 183:
          i = 225;
          break;
        case 184:
          i = 107;
          break;
        case 185:
          i = 242;
          break;
        case 186:
          i = 237;
          break;
        case 187:
          i = 72;
          break;
        case 188:
          i = 150;
          break;
        case 189:
          i = 0;
          break;
        case 190:
          i = 254;
          break;
        case 191:
          i = 194;
          break;
        case 192:
          i = 241;
          break;
        case 193:
          i = 51;
          break;
        case 194:
          i = 56;
          break;
        case 195:
          i = 189;
          break;
        case 196:
          i = 154;
          break;
        case 197:
          i = 1;
          break;
        case 198:
          i = 61;
          break;
        case 199:
          i = 151;
          break;
        case 200:
          i = 159;
          break;
        case 201:
          i = 158;
          break;
        case 202:
          i = 44;
          break;
        case 203:
          i = 186;
          break;
        case 204:
          i = 52;
          break;
        case 205:
          i = 59;
          break;
        case 206:
          i = 53;
          break;
        case 207:
          i = 146;
          break;
        case 208:
          i = 205;
          break;
        case 209:
          i = 19;
          break;
        case 210:
          i = 120;
          break;
        case 211:
          i = 113;
          break;
        case 212:
          i = 163;
          break;
        case 213:
          i = 74;
          break;
        case 214:
          i = 90;
          break;
        case 215:
          i = 240;
          break;
        case 216:
          i = 255;
          break;
        case 217:
          i = 33;
          break;
        case 218:
          i = 245;
          break;
        case 219:
          i = 88;
          break;
        case 220:
          i = 34;
          break;
        case 221:
          i = 227;
          break;
        case 222:
          i = 105;
          break;
        case 223:
          i = 30;
          break;
        case 224:
          i = 136;
          break;
        case 225:
          i = 4;
          break;
        case 226:
          i = 100;
          break;
        case 227:
          i = 84;
          break;
        case 228:
          i = 198;
          break;
        case 229:
          i = 149;
          break;
        case 230:
          i = 128;
          break;
        case 231:
          i = 31;
          break;
        case 232:
          i = 119;
          break;
        case 233:
          i = 166;
          break;
        case 234:
          i = 62;
          break;
        case 235:
          i = 236;
          break;
        case 236:
          i = 212;
          break;
        case 237:
          i = 27;
          break;
        case 238:
          i = 106;
          break;
        case 239:
          i = 160;
          break;
        case 240:
          i = 20;
          break;
        case 241:
          i = 126;
          break;
        case 242:
          i = 228;
          break;
        case 243:
          i = 196;
          break;
        case 244:
          i = 23;
          break;
        case 245:
          i = 103;
          break;
        case 246:
          i = 175;
          break;
        case 247:
          i = 24;
          break;
        case 248:
          i = 35;
          break;
        case 249:
          i = 249;
          break;
        case 250:
          i = 3;
          break;
        case 251:
          i = 183;
          break;
        case 252:
          i = 82;
          break;
        case 253:
          i = 213;
          break;
        case 254:
          i = 133;
          break;
        default:
          i = 232;
      }
      int j = i;
      // k comes from the low byte of y ^ z and l from the next byte, each minus j and wrapped into
      // 0 to 255; for example 5 - 20 = -15 becomes 241.
      int k = (y ^ z) & 0x000000FF;
      k -= j;
      if (k < 0) k += 256;
      int l = (((y ^ z) & 0x0000FFFF) >>> 8) - j;
      if (l < 0) l += 256;
      // Even positions use k and odd positions use l, and each key then moves on from its own
      // previous value and the char it just produced.
      for (int i2 = 0; i2 < chars.length; i2++) {
        chars[i2] ^= (i2 % 2 == 0) ? k : l;
        // The key is rotated right by 3 within one byte and XORed with the decoded char; for k =
        // 10 the rotation gives 65 before that XOR.
        if (i2 % 2 == 0)
          k = (((k >>> 3) | (k << 5)) ^ chars[i2]) & 0x000000FF;
        else
          l = (((l >>> 3) | (l << 5)) ^ chars[i2]) & 0x000000FF;
      }
      decodedStrings[pos] = new String(chars).intern();
    }
    return decodedStrings[pos];
  }

  /**
   * Lets callers rethrow any Throwable, including checked ones, without declaring it: T is
   * inferred as an unchecked type at call sites and the cast is erased, so the original object is
   * thrown unchanged. The RuntimeException return type exists only so callers can write throw
   * sneakyThrow(...), since the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
