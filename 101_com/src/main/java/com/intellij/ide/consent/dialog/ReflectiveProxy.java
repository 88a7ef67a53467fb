/*
 * Builds the text and state behind one consent entry and passes outcomes on to its listeners. The
 * fields, methods and arguments it uses are looked up at run time through ReflectionHelper by
 * numeric ids, and each lookup is combined with the caller's seed. Argument keys are taken from
 * that seed by XOR with fixed constants, or split into 16/32/16-bit parts. Each reflective call
 * unwraps InvocationTargetException and sends any throwable through rethrow, so callers see the
 * callee's own exception. User-visible text comes from IdeBundle messages whose keys are read, on
 * first use, from a string table that the static initializer unpacks and decrypt decodes.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.licensing.LicenseException;
import com.intellij.ide.licensing.Outcome;
import com.intellij.ide.licensing.PendingTask;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.TicketState;
import com.intellij.ide.dialogs.ConsentState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides four ProxyBase members (applyState, isSelected, refresh and dispatchEvent) and passes
 * the parent panel straight to the ProxyBase constructor.
 */
public class ReflectiveProxy extends ProxyBase {
  /**
   * The constructor checks this for null, and throwBadArgument throws before any assignment takes
   * place.
   */
  @NotNull
  private final TicketState<ConsentState> ticket;
  private final boolean enabled;
  @Nullable
  private final String title;
  private boolean modified;
  private Future<?> pendingTask;
  /**
   * Set exactly once by the static initializer to an 18-slot array; decrypt indexes into it
   * directly.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache the same length as encryptedStrings; a slot stays null until decrypt first decodes that
   * index, and later calls return the cached string.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and XOR-masked with a per-blob key.
  static {
    // The count of 18 must match the number of chunks in the two blobs, or count would run past
    // the array.
    String[] strings = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length is given here, not read from the blob; every later length is the
    // char that comes right after the previous chunk.
    char chunkLength = '$';
    // Position starts at -1 so the increment at the top of the loop moves it past the length char
    // onto the chunk's first char.
    int position = -1;
    int key = 122;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position in the chunk and is XORed with
        // the blob key, so equal chars at different positions encode differently.
        switch (j % 7) {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 127;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 35;
            break;
          case 4:
            mask = 85;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 94;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing by the chunk length leaves position on the next length char; the loop increment
      // then steps past it.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second blob is the last one; when it runs out the table is complete.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob, which has its own first chunk length and key, and resets
      // position in the same way as at the start.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0011';
      position = -1;
      key = 17;
      lastBlob = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[18];
  }

  /**
   * The seed parameter is not used. super(parent) must run first as Java requires, and only then
   * can the ticket check run.
   */
  public ReflectiveProxy(long seed, @NotNull ConsentPanel parent, @NotNull TicketState ticket, @Nullable boolean enabled, @Nullable String title) {
    super(parent);
    // throwBadArgument(0) ends in a throw, so a null ticket never reaches the field assignments.
    if (ticket == null) {
      throwBadArgument(0);
    }

    this.ticket = ticket;
    this.enabled = enabled;
    this.title = title;
  }

  @Nullable
  public String fetchText(long seed) {
    try {
      // The reflective argument list for the call is built from the seed XORed with a fixed
      // constant.
      long argKey = seed ^ 0x92ccb230daeL;
      Object target = ReflectionHelper.field(-4911753139703663855L, seed).get(this);
      Object[] args = ReflectionHelper.args(argKey);
      Method method = ReflectionHelper.method(-4940870813801366343L, seed);
      // Method.invoke wraps whatever the called method throws in InvocationTargetException;
      // unwrapping it here lets the outer catch rethrow the callee's own exception unchanged.
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void applyState(@NotNull Outcome outcome, long seed) {
    try {
      long argKey = seed ^ 0x32bdd6fa4ad8L;
      // A null outcome first triggers a static reflective call with the argument 1. If that call
      // returns, execution goes on with the null outcome.
      if (outcome == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(757193268348150079L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The arguments have the same (long, Outcome, boolean) shape as notifyListeners, with false
      // passed as the last flag; refresh passes true in the same position.
      Object[] args = ReflectionHelper.args(argKey, outcome, false);
      Method method = ReflectionHelper.method(756900657704702586L, seed);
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
   * Passes an outcome to two listener collections and may set a boolean field. The result depends
   * on ControlFlags.current(), the sign of the seed and whether the outcome reports itself done.
   */
  private void notifyListeners(@NotNull long seed, @NotNull Outcome outcome, boolean askRepaint) {
    try {
      long argKey = seed ^ 0x2ab6531a2422L;
      // A nonzero flag skips both listener loops and the recheck, and execution goes straight to
      // the final done test with the first answer.
      int flag = ControlFlags.current();
      // A null outcome is reported through a static call with the argument 2, but only when the
      // flag is 0.
      if (flag == 0 && outcome == null) {
        Object[] nullArgs = ReflectionHelper.args(2);
        Method reporter = ReflectionHelper.method(4637060521412996071L, seed);
        try {
          reporter.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The same method id is used again at the recheck below, so done is asked of the outcome
      // twice when the flag is 0 and the seed is not negative.
      Object[] stateArgs = ReflectionHelper.args(argKey);
      Method stateGetter = ReflectionHelper.method(5017642234486205247L, seed);
      boolean done;
      try {
        done = (Boolean) stateGetter.invoke(outcome, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flag == 0) {
        // The first collection is walked only while the outcome is not yet done; each element
        // receives a value fetched from another field's object.
        if (!done) {
          ((Collection) ReflectionHelper.field(5178633501046075325L, seed).get(this)).forEach((Consumer<Object>) listener -> {
            try {
              long key = 57578849645798L;
              // Splits a 64-bit key into a 16-bit high part, a 32-bit middle part and a 16-bit low
              // part; for example, 0x0001_00000002_0003 gives high 1, middle 2, low 3.
              // dispatchEvent reverses this split.
              long packed = key ^ 0x2f69afacb449L;
              int high = (int) (packed >>> 48);
              int middle = (int) (packed << 16 >>> 32);
              int low = (int) (packed << 48 >>> 48);
              Object source = ReflectionHelper.field(3485861694405844162L, key).get(this);
              Object[] sourceArgs = ReflectionHelper.args((short) high, middle, (short) low);
              Method getter = ReflectionHelper.method(3923217669061663178L, key);
              Object value;
              try {
                value = getter.invoke(source, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The fetched value is handed unchanged to the listener; the lambda uses its own
              // fixed key, not the seed.
              Object[] valueArgs = ReflectionHelper.args(value);
              Method setter = ReflectionHelper.method(4027792237603840554L, key);
              try {
                setter.invoke(listener, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        }

        ((Collection) ReflectionHelper.field(5179102894114852287L, seed).get(this)).forEach((Consumer<Object>) listener -> {
          try {
            long key = 48226533880720L;
            // Each element of the second collection gets the outcome and a key taken from a fixed
            // constant.
            Object[] listenerArgs = ReflectionHelper.args(outcome, key ^ 0x1f0eaf5c8df9L);
            Method callback = ReflectionHelper.method(-5253422185292694623L, key);
            try {
              callback.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        // A negative seed returns here, after the listeners are told, so the recheck, the field
        // write and the final loop never run.
        if (seed < 0L) {
          return;
        }

        // The recheck comes after the listeners run, so a listener that finishes the outcome stops
        // the field write and the final loop below.
        Object[] recheckArgs = ReflectionHelper.args(argKey);
        Method recheck = ReflectionHelper.method(5017642234486205247L, seed);
        try {
          done = (Boolean) recheck.invoke(outcome, recheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // When the outcome is done, nothing more happens; only an unfinished outcome sets the field
      // and calls the final loop.
      if (done) {
        return;
      }
      // The boolean field is set to true before the final loop, so listeners called in that loop
      // see it already set.
      ReflectionHelper.field(4637273946702512535L, seed).setBoolean(this, true);

      ((Collection) ReflectionHelper.field(5179102894114852287L, seed).get(this)).forEach((Consumer<Object>) listener -> {
        try {
          long key = 102868152201291L;
          // The final loop reuses the second collection and passes askRepaint, which is false when
          // reached from applyState and true from refresh.
          Object[] listenerArgs = ReflectionHelper.args(key ^ 0x65dfcf9d5f7aL, askRepaint);
          Method callback = ReflectionHelper.method(-5418762378003668157L, key);
          try {
            callback.invoke(listener, listenerArgs);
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

  @NotNull
  @Nls
  public String describe(long seed) {
    try {
      // Two argument keys are taken from the seed: one for the name getter and one for the
      // selection getter.
      long nameKey = seed ^ 0xc3f1be04518L;
      long selectionKey = seed ^ 0x573a4ef4694dL;
      int flag = ControlFlags.current();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.method(-85663477471764197L, seed);
      String name;
      try {
        name = (String) nameGetter.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String text;
      done:
      {
        byName:
        {
          String key = name;
          // With a non-negative seed and flag 0, a non-null name goes straight to the selection
          // branch. A null name falls back to a field read into key.
          if (seed >= 0L && flag == 0) {
            if (name != null) {
              break byName;
            }
            key = (String) ReflectionHelper.field(-85582734349060258L, seed).get(this);
          }

          String shown;
          // If that field value is non-null, it is used directly as the shown text and not as a
          // bundle key.
          if (seed > 0L && flag == 0 && key != null) {
            shown = (String) ReflectionHelper.field(-85582734349060258L, seed).get(this);
          } else {
            // Otherwise key is resolved through IdeBundle. With a positive seed and flag 0 it is
            // first replaced by a decoded key, and the argument array is empty; with a
            // non-positive seed the array length equals the flag.
            int argCount = flag;
            if (seed > 0L) {
              if (flag == 0) {
                key = decrypt(1787925870 - 7831, 1787925870 - 7811, (int) seed);
              }
              argCount = 0;
            }
            shown = IdeBundle.message(key, new Object[argCount]);
          }

          // The outer message receives the shown text and two decoded strings, three arguments in
          // total.
          text = IdeBundle.message(decrypt(1787925870 - 7832, 1787925870 - 25445, (int) seed),
                  new Object[]{shown, decrypt(1787925870 - 7833, -1787925870 - -9566, (int) seed),
                          decrypt(1787925870 - 7834, -1787925870 - -7493, (int) seed)});
          // A non-negative seed with a nonzero flag goes on to the selection branch, which
          // overwrites text; every other case keeps the three-argument message.
          if (seed >= 0L && flag != 0) {
            break byName;
          }
          break done;
        }

        // The selection is read from this through a reflective getter keyed by the seed's second
        // derived key.
        Object[] selectionArgs = ReflectionHelper.args(selectionKey);
        Method selectionGetter = ReflectionHelper.method(-86129051718094052L, seed);
        boolean selected;
        try {
          selected = (Boolean) selectionGetter.invoke(this, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Example: positive seed, flag 0, name "X" and selected true give the first message with
        // "X". With selected false the branch falls through to the second message.
        if (selected) {
          text = IdeBundle.message(decrypt(1787925870 - 7835, -1787925870 - -27920, (int) seed), new Object[]{name});
          // With a positive seed and a nonzero flag, a selected entry still falls through, and the
          // second message replaces the first.
          if (seed <= 0L || flag == 0) {
            break done;
          }
        }
        text = IdeBundle.message(decrypt(1787925870 - 7836, -1787925870 - -19031, (int) seed), new Object[]{name});
      }

      // For a positive seed a null text is reported through a static call with the argument 3; a
      // null can still be returned if that call returns.
      if (seed > 0L && text == null) {
        Object[] nullArgs = ReflectionHelper.args(3);
        Method reporter = ReflectionHelper.method(-86641226379324047L, seed);
        try {
          reporter.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isAvailable(long seed) {
    try {
      // The seed-derived key is split into 16-, 32- and 16-bit parts, which are passed as three
      // separate arguments to a method on a field's object.
      long packed = seed ^ 0x296caf7817fL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      Object target = ReflectionHelper.field(2837788630021320613L, seed).get(this);
      Object[] args = ReflectionHelper.args((short) high, middle, (short) low);
      Method method = ReflectionHelper.method(2360504131889632066L, seed);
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
   * Runs the previous-task cancel step below, then starts a new task for the target through a
   * field's object, wraps it through a method on this and stores the result.
   */
  public void replaceTarget(@NotNull String target, long seed) {
    try {
      long packed = seed ^ 0x26b516c27f65L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      // Three more keys come from the seed: one for wrapping the started task, one for converting
      // a LicenseException and one for reporting it.
      long taskKey = seed ^ 0x187e69853b3aL;
      long errorKey = seed ^ 0x49f9e995dd97L;
      long reportKey = seed ^ 0x2ed0bbbd5404L;
      int flag = ControlFlags.current();
      // A null target is reported through a static call with the argument 4.
      if (target == null) {
        Object[] nullArgs = ReflectionHelper.args(4);
        Method reporter = ReflectionHelper.method(6811194797240890683L, seed);
        try {
          reporter.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Cancels the previous task if it is still running.
      Object current = this;
      cancel:
      {
        // With a non-negative seed, a nonzero flag skips the cancel step altogether. With flag 0,
        // current becomes the stored task field, so a null field skips it as well.
        if (seed >= 0L) {
          if (flag != 0) {
            break cancel;
          }
          // A negative seed leaves current as this, which is never null, so the done check always
          // runs and reads the task field directly.
          current = ReflectionHelper.field(6811265013715179963L, seed).get(current);
        }
        if ((Future<?>) current != null) {
          Object running = ReflectionHelper.field(6811265013715179963L, seed).get(this);
          Object[] doneArgs = ReflectionHelper.emptyArgs();
          Method isDone = ReflectionHelper.method(6594481137802461943L, seed);
          boolean done;
          try {
            done = (Boolean) isDone.invoke(running, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            Object task = ReflectionHelper.field(6811265013715179963L, seed).get(this);
            Object[] cancelArgs = ReflectionHelper.args(true);
            Method canceller = ReflectionHelper.method(6621278373896294852L, seed);
            try {
              canceller.invoke(task, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // Starting, wrapping and storing happen in that order, so the field is overwritten only
      // after both calls return.
      try {
        Object source = ReflectionHelper.field(6811684969604470339L, seed).get(this);
        // The target sits between the high and middle parts and the low part in the argument list.
        Object[] startArgs = ReflectionHelper.args((short) high, middle, target, (short) low);
        Method starter = ReflectionHelper.method(6594195499307329747L, seed);
        PendingTask pending;
        try {
          pending = (PendingTask) starter.invoke(source, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = ReflectionHelper.args(pending, taskKey);
        Method wrapper = ReflectionHelper.method(6811566428814462513L, seed);
        Object task;
        try {
          task = wrapper.invoke(this, wrapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The wrapped result replaces the task field, so the next call sees this task in its
        // cancel step.
        ReflectionHelper.field(6811265013715179963L, seed).set(this, task);
      } catch (LicenseException failure) {
        // A LicenseException from starting or wrapping leaves the field as it was. The exception
        // is converted through a static method, and the result is reported through a method on
        // this and not thrown; any other throwable still goes to rethrow.
        Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
        Method converter = ReflectionHelper.method(6424319330243609886L, seed);
        Object error;
        try {
          error = converter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(error, reportKey);
        Method reporter = ReflectionHelper.method(6811318927077480314L, seed);
        try {
          reporter.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isClosed(long seed) {
    try {
      // Only reads a boolean field found by id, with no side effects.
      return ReflectionHelper.field(-7529149569100309335L, seed).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isSelected(long seed) {
    try {
      // Reads a boolean field in the same way as isClosed, but with a different field id.
      return ReflectionHelper.field(-5570736934805736579L, seed).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refresh(long seed) {
    try {
      long argKey = seed ^ 0x56d10cfd0df5L;
      int flag = ControlFlags.current();
      // The stored-task check and the cancel call happen only when the flag is 0 and the field is
      // non-null; unlike replaceTarget, the sign of the seed does not matter here.
      if (flag == 0 && (Future<?>) ReflectionHelper.field(5597749818952780434L, seed).get(this) != null) {
        Object running = ReflectionHelper.field(5597749818952780434L, seed).get(this);
        Object[] doneArgs = ReflectionHelper.emptyArgs();
        Method isDone = ReflectionHelper.method(5236849756411580894L, seed);
        boolean done;
        try {
          done = (Boolean) isDone.invoke(running, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object task = ReflectionHelper.field(5597749818952780434L, seed).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method canceller = ReflectionHelper.method(5245228080006071021L, seed);
          try {
            canceller.invoke(task, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // A fresh state comes from a static no-argument factory, so refresh does not reuse any
      // outcome held earlier.
      Object[] stateArgs = ReflectionHelper.emptyArgs();
      Method stateFactory = ReflectionHelper.method(5333501256961338919L, seed);
      Object state;
      try {
        state = stateFactory.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The (long, state, true) arguments match the shape of notifyListeners, with the last flag
      // set to true; applyState passes false in the same position.
      Object[] notifyArgs = ReflectionHelper.args(argKey, state, true);
      Method notifier = ReflectionHelper.method(5596964227265385815L, seed);
      try {
        notifier.invoke(this, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The three parameters are packed back into one 64-bit key for the field lookup: code fills the
   * top 16 bits, seed the middle 32 and result the low 16, so code 1, seed 2, result 3 give
   * 0x0001_00000002_0003.
   */
  @Override
  void dispatchEvent(short code, int seed, short result) {
    // The shifts after each widening cast clear the sign-extended bits, so a negative seed or
    // result cannot spill into the other parts.
    try {
      ((Collection) ReflectionHelper.field(7346932557267464085L, (long) code << 48 | (long) seed << 32 >>> 16 | (long) result << 48 >>> 48)
              .get(this)).forEach((Consumer<Object>) listener -> {
        try {
          long key = 38748777414135L;
          long packed = key ^ 0x3fb17ccb1806L;
          // Each listener receives this between the 16-bit and 32-bit parts of a key taken from a
          // fixed constant, not from the caller's values.
          Object[] args = ReflectionHelper.args((short) (int) (packed >>> 48), this, (int) (packed << 16 >>> 32),
                  (short) (int) (packed << 48 >>> 48));
          Method method = ReflectionHelper.method(-472711450497898524L, key);
          try {
            method.invoke(listener, args);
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
   * Ends in a throw on every path. An index of 3 gives IllegalStateException, and any other index
   * gives IllegalArgumentException; the message is built from decoded format and argument strings.
   */
  private static void throwBadArgument(int index) {
    long key = 17632178339265L;
    int flag = ControlFlags.secondary();
    String format;
    // An index of 3 takes one decoded format string and every other index takes the other, so the
    // message shape follows the exception type.
    if (index == 3) {
      format = decrypt(-1337569350 - -8606, -1337569350 - 16465, (int) key);
    } else {
      format = decrypt(-1337569350 - -8607, -1337569350 - -11996, (int) key);
    }

    // With a secondary flag of 0 the array length equals the index; a nonzero flag sets it to 2
    // for index 3 and to 3 otherwise.
    int size = index;
    if (flag != 0) {
      size = index == 3 ? 2 : 3;
    }
    Object[] arguments = new Object[size];

    // The first argument is chosen by index only when the flag is nonzero; indexes 1 and 2 share
    // the same string.
    if (flag != 0) {
      switch (index) {
        case 1:
        case 2:
          arguments[0] = decrypt(-1337569350 - -8604, 1337569350 - 10208, (int) key);
          break;
        case 3:
          arguments[0] = decrypt(-1337569350 - -8603, 1337569350 + 19735, (int) key);
          break;
        case 4:
          arguments[0] = decrypt(-1337569350 - -8602, -1337569350 - 17575, (int) key);
          break;
        default:
          arguments[0] = decrypt(-1337569350 - -8605, 1337569350 + 4276, (int) key);
          break;
      }
    }

    // With a nonzero flag each case breaks after its own store. With flag 0 the default case falls
    // through, so the case-3 store overwrites the earlier one.
    switch (index) {
      default:
        arguments[1] = decrypt(-1337569350 - -8601, -1337569350 - 4793, (int) key);
        if (flag != 0) {
          break;
        }
      case 3:
        arguments[1] = decrypt(-1337569350 - -8600, -1337569350 - -2331, (int) key);
    }

    // In the same way, a flag of 0 lets each case fall through, so for most indexes the last
    // store, under case 4, is the value that remains.
    switch (index) {
      default:
        arguments[2] = decrypt(-1337569350 - -8599, 1337569350 - 1389, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
        arguments[2] = decrypt(-1337569350 - -8598, -1337569350 - 15059, (int) key);
        if (flag != 0) {
          break;
        }
      case 2:
        arguments[2] = decrypt(-1337569350 - -8597, 1337569350 + 5923, (int) key);
        if (flag != 0) {
          break;
        }
      case 3:
        if (flag != 0) {
          break;
        }
      case 4:
        arguments[2] = decrypt(-1337569350 - -8596, 1337569350 - 12133, (int) key);
    }

    // String.format ignores extra arguments, so the array can hold more entries than the format
    // uses.
    String message = String.format(format, arguments);
    RuntimeException exception;
    // Index 3 matches the three-argument array length chosen above and the separate format string.
    if (index == 3) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int first, int second, int key) {
    // The table index is the low 16 bits of first XOR key XOR a fixed mask, and it must fall
    // within 0 to 17. The second argument, XORed with key, supplies the two starting stream keys.
    int index = (first ^ key ^ 0xffff8c9e) & 0xffff;
    // Decoding happens once per index; later calls return the cached, interned string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The low byte of the still-encoded first char picks an offset from a fixed 256-entry table,
      // and the default covers 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 80; break;
        case 1: offset = 35; break;
        case 2: offset = 49; break;
        case 3: offset = 190; break;
        case 4: offset = 246; break;
        case 5: offset = 235; break;
        case 6: offset = 219; break;
        case 7: offset = 193; break;
        case 8: offset = 128; break;
        case 9: offset = 145; break;
        case 10: offset = 131; break;
        case 11: offset = 142; break;
        case 12: offset = 39; break;
        case 13: offset = 172; break;
        case 14: offset = 64; break;
        case 15: offset = 98; break;
        case 16: offset = 202; break;
        case 17: offset = 194; break;
        case 18: offset = 234; break;
        case 19: offset = 19; break;
        case 20: offset = 250; break;
        case 21: offset = 114; break;
        case 22: offset = 32; break;
        case 23: offset = 137; break;
        case 24: offset = 144; break;
        case 25: offset = 11; break;
        case 26: offset = 170; break;
        case 27: offset = 47; break;
        case 28: offset = 79; break;
        case 29: offset = 129; break;
        case 30: offset = 200; break;
        case 31: offset = 37; break;
        case 32: offset = 69; break;
        case 33: offset = 191; break;
        case 34: offset = 156; break;
        case 35: offset = 162; break;
        case 36: offset = 0; break;
        case 37: offset = 21; break;
        case 38: offset = 244; break;
        case 39: offset = 105; break;
        case 40: offset = 73; break;
        case 41: offset = 17; break;
        case 42: offset = 63; break;
        case 43: offset = 177; break;
        case 44: offset = 209; break;
        case 45: offset = 22; break;
        case 46: offset = 58; break;
        case 47: offset = 245; break;
        case 48: offset = 16; break;
        case 49: offset = 24; break;
        case 50: offset = 70; break;
        case 51: offset = 83; break;
        case 52: offset = 136; break;
        case 53: offset = 28; break;
        case 54: offset = 10; break;
        case 55: offset = 4; break;
        case 56: offset = 154; break;
        case 57: offset = 164; break;
        case 58: offset = 50; break;
        case 59: offset = 65; break;
        case 60: offset = 96; break;
        case 61: offset = 38; break;
        case 62: offset = 72; break;
        case 63: offset = 124; break;
        case 64: offset = 125; break;
        case 65: offset = 152; break;
        case 66: offset = 104; break;
        case 67: offset = 5; break;
        case 68: offset = 117; break;
        case 69: offset = 216; break;
        case 70: offset = 186; break;
        case 71: offset = 27; break;
        case 72: offset = 53; break;
        case 73: offset = 62; break;
        case 74: offset = 41; break;
        case 75: offset = 238; break;
        case 76: offset = 15; break;
        case 77: offset = 74; break;
        case 78: offset = 139; break;
        case 79: offset = 211; break;
        case 80: offset = 133; break;
        case 81: offset = 121; break;
        case 82: offset = 6; break;
        case 83: offset = 203; break;
        case 84: offset = 68; break;
        case 85: offset = 97; break;
        case 86: offset = 225; break;
        case 87: offset = 23; break;
        case 88: offset = 175; break;
        case 89: offset = 189; break;
        case 90: offset = 153; break;
        case 91: offset = 54; break;
        case 92: offset = 66; break;
        case 93: offset = 20; break;
        case 94: offset = 249; break;
        case 95: offset = 77; break;
        case 96: offset = 199; break;
        case 97: offset = 88; break;
        case 98: offset = 25; break;
        case 99: offset = 93; break;
        case 100: offset = 45; break;
        case 101: offset = 100; break;
        case 102: offset = 127; break;
        case 103: offset = 224; break;
        case 104: offset = 222; break;
        case 105: offset = 57; break;
        case 106: offset = 106; break;
        case 107: offset = 115; break;
        case 108: offset = 18; break;
        case 109: offset = 71; break;
        case 110: offset = 174; break;
        case 111: offset = 221; break;
        case 112: offset = 29; break;
        case 113: offset = 26; break;
        case 114: offset = 157; break;
        case 115: offset = 126; break;
        case 116: offset = 178; break;
        case 117: offset = 48; break;
        case 118: offset = 201; break;
        case 119: offset = 138; break;
        case 120: offset = 61; break;
        case 121: offset = 130; break;
        case 122: offset = 82; break;
        case 123: offset = 195; break;
        case 124: offset = 101; break;
        case 125: offset = 59; break;
        case 126: offset = 91; break;
        case 127: offset = 30; break;
        case 128: offset = 233; break;
        case 129: offset = 150; break;
        case 130: offset = 169; break;
        case 131: offset = 229; break;
        case 132: offset = 31; break;
        case 133: offset = 220; break;
        case 134: offset = 9; break;
        case 135: offset = 184; break;
        case 136: offset = 223; break;
        case 137: offset = 109; break;
        case 138: offset = 215; break;
        case 139: offset = 218; break;
        case 140: offset = 148; break;
        case 141: offset = 81; break;
        case 142: offset = 237; break;
        case 143: offset = 241; break;
        case 144: offset = 251; break;
        case 145: offset = 52; break;
        case 146: offset = 196; break;
        case 147: offset = 214; break;
        case 148: offset = 165; break;
        case 149: offset = 108; break;
        case 150: offset = 46; break;
        case 151: offset = 187; break;
        case 152: offset = 171; break;
        case 153: offset = 55; break;
        case 154: offset = 208; break;
        case 155: offset = 8; break;
        case 156: offset = 90; break;
        case 157: offset = 160; break;
        case 158: offset = 217; break;
        case 159: offset = 13; break;
        case 160: offset = 118; break;
        case 161: offset = 84; break;
        case 162: offset = 183; break;
        case 163: offset = 242; break;
        case 164: offset = 255; break;
        case 165: offset = 51; break;
        case 166: offset = 56; break;
        case 167: offset = 120; break;
        case 168: offset = 102; break;
        case 169: offset = 60; break;
        case 170: offset = 94; break;
        case 171: offset = 149; break;
        case 172: offset = 33; break;
        case 173: offset = 44; break;
        case 174: offset = 158; break;
        case 175: offset = 67; break;
        case 176: offset = 3; break;
        case 177: offset = 210; break;
        case 178: offset = 173; break;
        case 179: offset = 254; break;
        case 180: offset = 85; break;
        case 181: offset = 146; break;
        case 182: offset = 1; break;
        case 183: offset = 236; break;
        case 184: offset = 122; break;
        case 185: offset = 95; break;
        case 186: offset = 132; break;
        case 187: offset = 179; break;
        case 188: offset = 134; break;
        case 189: offset = 204; break;
        case 190: offset = 140; break;
        case 191: offset = 43; break;
        case 192: offset = 230; break;
        case 193: offset = 110; break;
        case 194: offset = 113; break;
        case 195: offset = 147; break;
        case 196: offset = 243; break;
        case 197: offset = 213; break;
        case 198: offset = 192; break;
        case 199: offset = 166; break;
        case 200: offset = 252; break;
        case 201: offset = 228; break;
        case 202: offset = 40; break;
        case 203: offset = 185; break;
        case 204: offset = 76; break;
        case 205: offset = 159; break;
        case 206: offset = 75; break;
        case 207: offset = 12; break;
        case 208: offset = 247; break;
        case 209: offset = 2; break;
        case 210: offset = 36; break;
        case 211: offset = 239; break;
        case 212: offset = 232; break;
        case 213: offset = 107; break;
        case 214: offset = 119; break;
        case 215: offset = 206; break;
        case 216: offset = 89; break;
        case 217: offset = 197; break;
        case 218: offset = 248; break;
        case 219: offset = 42; break;
        case 220: offset = 99; break;
        case 221: offset = 188; break;
        case 222: offset = 112; break;
        case 223: offset = 78; break;
        case 224: offset = 103; break;
        case 225: offset = 141; break;
        case 226: offset = 161; break;
        case 227: offset = 181; break;
        case 228: offset = 151; break;
        case 229: offset = 163; break;
        case 230: offset = 111; break;
        case 231: offset = 87; break;
        case 232: offset = 176; break;
        case 233: offset = 240; break;
        case 234: offset = 135; break;
        case 235: offset = 167; break;
        case 236: offset = 143; break;
        case 237: offset = 116; break;
        case 238: offset = 155; break;
        case 239: offset = 253; break;
        case 240: offset = 86; break;
        case 241: offset = 182; break;
        case 242: offset = 92; break;
        case 243: offset = 205; break;
        case 244: offset = 14; break;
        case 245: offset = 231; break;
        case 246: offset = 123; break;
        case 247: offset = 7; break;
        case 248: offset = 227; break;
        case 249: offset = 207; break;
        case 250: offset = 180; break;
        case 251: offset = 198; break;
        case 252: offset = 212; break;
        case 253: offset = 168; break;
        case 254: offset = 226; break;
        default: offset = 34; break;
      }

      int mixed = second ^ key;
      // The low byte and the next byte of second XOR key each have the offset subtracted, wrapping
      // into 0 to 255. For example, 16 minus an offset of 32 gives -16, which becomes 240.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate keys, so each half of the string is decoded as its own
      // stream.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the char just decoded;
          // for example, 0x01 rotates to 0x20. Each char therefore depends on every earlier char
          // of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }

      // Interning matches the unpacked table, so equal decoded strings share one instance.
      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  // Throws any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked throwables pass without a
    // throws clause. The RuntimeException return type lets callers write throw rethrow(x), which
    // keeps definite-return checks satisfied although the method never returns.
    throw (T) thrown;
  }
}
