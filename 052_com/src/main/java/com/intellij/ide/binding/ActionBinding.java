/*
 * Builds an action's status text, description, visibility and readiness from a consent source, and
 * tells listener collections when the consent state changes. Almost every field read and method
 * call goes through ReflectionHelper. It resolves each Field or Method from a constant id and a
 * long key, and usually passes on a second key made by XOR-ing the caller's key with a constant.
 * Several public methods take that long key split into an int, a short and an int and put it back
 * together before use. Message text comes from a static table that the static initializer decodes,
 * and each entry is decoded again on first use and cached. Exceptions raised inside reflective
 * calls are unwrapped from InvocationTargetException and rethrown unchecked, so callers see the
 * target's own exception.
 */
package com.intellij.ide.binding;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.browser.AccountInfoSource;
import com.intellij.ide.licensing.consent.ConsentException;
import com.intellij.ide.licensing.consent.ConsentRequest;
import com.intellij.ide.licensing.ConsentState;
import com.intellij.ide.licensing.consent.ReflectionHelper;
import com.intellij.ide.licensing.SyncRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper by numeric ids derived from the key arguments.
public class ActionBinding extends AbstractBinding {
  /**
   * Must be non-null: the constructor rejects null before assigning it, so the field is never null
   * once construction completes.
   */
  @NotNull
  private final SyncRequest<AccountInfoSource> handlers;
  private final boolean active;
  @Nullable
  private final String title;
  private boolean initialized;
  private Future<?> pendingTask;
  /**
   * Encoded entries produced by the static initializer and read by decryptString by index; no
   * element is written after class initialization.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable; an index stays null until decryptString first decodes it, after
   * which the interned result is reused.
   */
  private static final String[] stringCache;

  static {
    // Holds 18 entries; count is the next free slot, and every decoded part is appended at that
    // slot in reading order.
    String[] table = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part only. Each later part's length is the char stored just before it,
    // read once the previous part has been consumed.
    char partLength = '$';
    // Starts at -1 so the pos++ at the top of the loop reads the first part from offset 0; after
    // each part, pos points at the next length char and the pre-increment skips over it.
    int pos = -1;
    // Per-segment XOR key; it is combined with the position salt, so for the first segment at i=0
    // each char is XORed with 37^34 = 7.
    int key = 37;
    boolean secondPart = false;
    while (true) {
      pos++;
      String part = data.substring(pos, pos + partLength);
      char[] chars = part.toCharArray();
      int i = 0;
      do {
        int salt;
        // The salt cycles with period seven by char position, so index 7 reuses the salt of index
        // 0, and so on.
        switch (i % 7) {
          case 0:
            salt = 34; break;
          case 1:
            salt = 12; break;
          case 2:
            salt = 70; break;
          case 3:
            salt = 54; break;
          case 4:
            salt = 105; break;
          case 5:
            salt = 55; break;
          default:
            salt = 88; break;
        }
        // XOR is its own inverse, so this single pass turns each encoded char into its table form.
        chars[i] = (char) (chars[i] ^ (key ^ salt));
        i++;
      } while (i < chars.length);
      // Interning makes equal entries share one instance; decryptString then decodes from these
      // table strings.
      table[count++] = new String(chars).intern();
      pos += partLength;
      // When data remains, the char at pos gives the next part's length and the loop continues in
      // the same segment.
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      // The flag lets the loop run through exactly two segments; after the second runs out, the
      // loop ends.
      if (secondPart) {
        break;
      }
      // Switches to the second segment with its own first-part length (17) and key (65), resetting
      // pos to -1 for the same pre-increment reason as before.
      data = "";
      dataLength = "".length();
      partLength = '\u0011';
      pos = -1;
      key = 65;
      secondPart = true;
    }
    stringTable = table;
    // Allocated empty to the same size as the table, so decryptString can index both arrays with
    // one index.
    stringCache = new String[18];
  }

  public ActionBinding(
      BindingOwner owner,
      int keyHigh,
      short keyMid,
      @NotNull SyncRequest<AccountInfoSource> handlers,
      boolean active,
      @Nullable String title,
      int keyLow) {
    // The owner goes to AbstractBinding; the key pieces below are combined but not stored.
    super(owner);
    // Packs the pieces into one long: keyHigh fills bits 63–32, the low 16 bits of keyMid fill
    // bits 31–16, and the low 16 bits of keyLow fill bits 15–0. For example, 1, 2, 3 gives
    // 0x0000000100020003. The shift left by 48 and back discards sign extension, so keyMid = -1
    // contributes only 0xFFFF0000.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // throwError never returns normally, so the assignments below run only for a non-null
    // argument.
    if (handlers == null) throwError(0);
    this.handlers = handlers;
    this.active = active;
    this.title = title;
  }

  @Nullable
  public String getStatusText(int keyHigh, short keyMid, int keyLow) {
    try {
      // Same packing as the constructor; textKey is the derived key handed on to the resolved
      // method as its only argument.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x12e272039ceeL;
      // The receiver is an object held in a field of this instance, resolved with the packed key,
      // not this instance itself.
      Object source = ReflectionHelper.field(2651893767576971192L, key).get(this);
      Object[] args = ReflectionHelper.args(textKey);
      Method method = ReflectionHelper.method(2627312509013832959L, key);
      try {
        // The String returned by the reflective call is returned unchanged, and may be null,
        // matching the @Nullable contract.
        return (String) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the caller see the target method's own exception rather than the
        // reflection wrapper.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Routes any throwable, including checked ones, out of a method that declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void stateChanged(@NotNull ConsentState state, long key) {
    try {
      // Derived key passed as the first argument of the follow-up call, whose argument shape
      // (long, state, boolean) matches processState.
      long applyKey = key ^ 0x56bcbed80a84L;
      // A null state first triggers a static call with the integer 1. The class uses the same
      // pattern with 2, 3 and 4 for its other null checks, so those calls report the bad argument
      // before the state is used.
      if (state == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-1049195890737553214L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // false goes in the boolean slot here, while cancel makes the same kind of call with true.
      Object[] args = ReflectionHelper.args(applyKey, state, false);
      Method method = ReflectionHelper.method(-1048911444802405098L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the state whether it is ready and, unless it is, marks this binding through a boolean
   * field and notifies listeners. The reset flag is forwarded to the final notification. Which
   * branch runs depends on whether RuntimeFlags.current() returns null and on the key's sign.
   */
  private void processState(long key, @NotNull ConsentState state, boolean reset) {
    try {
      // Derived key passed to the readiness call on the state; the later recheck passes the same
      // value.
      long stateKey = key ^ 0x3a74c302af2aL;
      String[] flags = RuntimeFlags.current();
      // The null-state report here runs only when flags are present; with null flags a null state
      // reaches the reflective call on state directly.
      if (flags != null && state == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(-291371295162897850L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] readyArgs = ReflectionHelper.args(stateKey);
      Method readyMethod = ReflectionHelper.method(-140315671799126959L, key);
      boolean ready;
      try {
        // The reflective result is unboxed, so the target must return a Boolean; the value decides
        // whether any listener is told.
        ready = (Boolean) readyMethod.invoke(state, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object listeners;
      // With no flags, a ready state ends the method early. Otherwise the boolean field is set to
      // true and the listener collection is taken from the same field id that the flags branch
      // broadcasts to.
      if (flags == null) {
        if (ready) {
          return;
        }
        ReflectionHelper.field(-291317199493975626L, key).setBoolean(this, true);
        listeners = ReflectionHelper.field(-256653297747222493L, key).get(this);
      } else {
        // With flags, a not-ready state first notifies each StateListener with a value that one
        // reflective call reads from an object held in a field.
        if (!ready) {
          ((Collection<StateListener>) ReflectionHelper.field(-256490935704933070L, key).get(this)).forEach(listener -> {
            try {
              // The lambda uses a fixed key rather than the method's key, so these lookups do not
              // depend on the caller's key.
              long listenerKey = 54618378511514L;
              long valueKey = listenerKey ^ 0x7acd0cc6d3e9L;
              Object source = ReflectionHelper.field(-6908537387117670829L, listenerKey).get(this);
              Object[] valueArgs = ReflectionHelper.args(valueKey);
              Method valueMethod = ReflectionHelper.method(-6482505868020844601L, listenerKey);
              Object value;
              try {
                value = valueMethod.invoke(source, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The value read from the source is the only argument each StateListener receives.
              Object[] listenerArgs = ReflectionHelper.args(value);
              Method listenerMethod = ReflectionHelper.method(-6370000712605729979L, listenerKey);
              try {
                listenerMethod.invoke(listener, listenerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        ((Collection<BindingListener>) ReflectionHelper.field(-256653297747222493L, key).get(this)).forEach(listener -> {
          try {
            // Fixed key for the per-listener call; argsKey is split below into the int, short, int
            // shape used elsewhere in the class.
            long listenerKey = 78795216013084L;
            long argsKey = listenerKey ^ 0x7bf70aa594caL;
            // Splitting reverses the constructor's packing: bits 63–32 become the int, bits 31–16
            // the short, and bits 15–0 the last int. For example, 0x0000000100020003 splits into
            // 1, 2 and 3, with the state passed between the middle and last pieces.
            Object[] listenerArgs = ReflectionHelper.args((int) (argsKey >>> 32), (short) (int) (argsKey << 32 >>> 48), state,
                (int) (argsKey << 48 >>> 48));
            Method listenerMethod = ReflectionHelper.method(4871720695952171247L, listenerKey);
            try {
              listenerMethod.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // The flags array becomes the fallback for the final loop; for a non-negative key it is
        // replaced below by the listener field.
        listeners = flags;
        // For a non-negative key, readiness is asked again after the broadcast, so a listener that
        // made the state ready stops the final notification.
        if (key >= 0L) {
          Object[] recheckArgs = ReflectionHelper.args(stateKey);
          Method recheckMethod = ReflectionHelper.method(-140315671799126959L, key);
          try {
            ready = (Boolean) recheckMethod.invoke(state, recheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ready) {
            return;
          }
          // Same marking and listener lookup as the no-flags path, so both paths notify one
          // collection.
          ReflectionHelper.field(-291317199493975626L, key).setBoolean(this, true);
          listeners = ReflectionHelper.field(-256653297747222493L, key).get(this);
        }
      }
      ((Collection<BindingListener>) listeners).forEach(listener -> {
        try {
          // The reset flag comes first here, ahead of the three pieces split from argsKey, unlike
          // the broadcast above, which puts the state in the third slot.
          long listenerKey = 111473621224248L;
          long argsKey = listenerKey ^ 0x2968bb2c9034L;
          Object[] listenerArgs = ReflectionHelper.args(reset, (int) (argsKey >>> 32), (short) (int) (argsKey << 32 >>> 48),
              (int) (argsKey << 48 >>> 48));
          Method listenerMethod = ReflectionHelper.method(5746361425049416869L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String getDescription(long key) {
    try {
      // Two derived keys are split into int, short, int pieces for the two reflective calls on
      // this instance below, whose shapes match getStatusText and isVisible.
      long statusKey = key ^ 0x5fbfc150ebc6L;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMid = (int) (statusKey << 32 >>> 48);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long visibleKey = key ^ 0x21bb27ec590aL;
      int visibleHigh = (int) (visibleKey >>> 32);
      int visibleMid = (int) (visibleKey << 32 >>> 48);
      int visibleLow = (int) (visibleKey << 48 >>> 48);
      String[] flags = RuntimeFlags.current();
      Object[] statusArgs = ReflectionHelper.args(statusHigh, (short) statusMid, statusLow);
      Method statusMethod = ReflectionHelper.method(-3528214205278623758L, key);
      String status;
      try {
        // status may be null; the branch below decides whether to show it or to build a message
        // without it.
        status = (String) statusMethod.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result = null;
      boolean useStatus;
      // A non-negative key with flags and a non-null status goes straight to the visibility
      // choice; any other combination builds a composed message first.
      if (key >= 0L && flags != null && status != null) {
        useStatus = true;
      } else {
        String name = status;
        Object[] params = flags;
        if (key >= 0L && flags != null) {
          // With a non-negative key and flags, the name comes from a String field instead of the
          // status.
          name = (String) ReflectionHelper.field(-3528251045331454847L, key).get(this);
        }
        String label;
        // A positive key, non-null params and a name reuse the field's String as the label
        // directly. Otherwise the label is formatted through IdeBundle.
        if (key > 0L && params != null && name != null) {
          label = (String) ReflectionHelper.field(-3528251045331454847L, key).get(this);
        } else {
          // For a positive key, the name is replaced by a table entry when params exist, and the
          // parameters are then emptied, so the bundle message is formatted with no arguments.
          if (key > 0L) {
            if (params != null) {
              name = decryptString(1258009860 - (char) -22610, 1258009860 - 16918, (int) key);
            }
            params = new Object[0];
          }
          label = IdeBundle.message(name, params);
        }
        // The composed result takes the label and two more table entries as its three parameters.
        result = IdeBundle.message(decryptString(1258009860 - (char) -22611, -1258009860 - -25708, (int) key),
            new Object[] {label, decryptString(1258009860 - (char) -22608, 1258009860 - (char) -23156, (int) key),
                decryptString(1258009860 - (char) -22609, -1258009860 - -(char) -24309, (int) key)});
        // The status branch can still follow the composed message, but only when the key is
        // positive and there are no flags, in which case the status message replaces it.
        useStatus = key > 0L && flags == null;
      }
      // Visibility selects between two bundle keys, and both are formatted with status as their
      // one parameter.
      if (useStatus) {
        Object[] visibleArgs = ReflectionHelper.args(visibleHigh, (short) visibleMid, visibleLow);
        Method visibleMethod = ReflectionHelper.method(-3528074121001757215L, key);
        boolean visible;
        try {
          visible = (Boolean) visibleMethod.invoke(this, visibleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (visible) {
          result = IdeBundle.message(decryptString(1258009860 - (char) -22606, 1258009860 - 18807, (int) key),
              new Object[] {status});
          // With a positive key and no flags, a visible result is overwritten by the same message
          // the not-visible branch uses, so only the other message depends on visibility.
          if (key > 0L && flags == null) {
            result = IdeBundle.message(decryptString(1258009860 - (char) -22607, 1258009860 - (char) -27248, (int) key),
                new Object[] {status});
          }
        } else {
          result = IdeBundle.message(decryptString(1258009860 - (char) -22607, 1258009860 - (char) -27248, (int) key),
              new Object[] {status});
        }
      }
      // A null result with a non-negative key triggers the static report with code 3, which is the
      // code that throwError maps to IllegalStateException.
      if (key >= 0L && result == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-3527489261934092615L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isVisible(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The derived key is split into pieces for the call on the object held in a field, and that
      // call returns the visibility.
      long sourceKey = key ^ 0x3aff3d6684e5L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMid = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      Object source = ReflectionHelper.field(-4715785083341636101L, key).get(this);
      Object[] args = ReflectionHelper.args(sourceHigh, (short) sourceMid, sourceLow);
      Method method = ReflectionHelper.method(-5103488355699160035L, key);
      try {
        // The reflective Boolean is unboxed, so the target must return a Boolean for this to yield
        // a value.
        return (Boolean) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void updateState(@NotNull String mark, long key) {
    try {
      // Four derived keys, one for each stage: the request, the task, turning the failure into a
      // report, and handling that report.
      long requestKey = key ^ 0x636c8f0b0707L;
      long taskKey = key ^ 0x1adb00c3d98eL;
      long failureKey = key ^ 0x4d1d11d406d5L;
      long reportKey = key ^ 0x2e23b8c44279L;
      String[] flags = RuntimeFlags.current();
      // A null mark is reported by the static call with code 4 before any request is built from
      // it.
      if (mark == null) {
        Object[] args = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(-5545708197835332933L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] requestArgs = null;
      boolean prepared = false;
      // The previous task is examined only for a negative key or when flags exist. A non-negative
      // key with no flags skips cancellation and just overwrites the stored task.
      if (key < 0L || flags != null) {
        // A negative key makes the receiver this instance, which is non-null, so it enters the
        // block and reuses the flags array as the request arguments.
        Object pending = key >= 0L ? ReflectionHelper.field(-5545649738096602264L, key).get(this) : this;
        if ((Future<?>) pending != null) {
          if (key < 0L) {
            requestArgs = flags;
            prepared = true;
          } else {
            Object task = ReflectionHelper.field(-5545649738096602264L, key).get(this);
            Object[] doneArgs = ReflectionHelper.noArgs();
            Method doneMethod = ReflectionHelper.method(-5329342434568527784L, key);
            boolean done;
            try {
              done = (Boolean) doneMethod.invoke(task, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An unfinished previous task is cancelled with true, which for a Future allows
            // interrupting a running task before a new one replaces it.
            if (!done) {
              Object running = ReflectionHelper.field(-5545649738096602264L, key).get(this);
              Object[] cancelArgs = ReflectionHelper.args(true);
              Method cancelMethod = ReflectionHelper.method(-5301502703794809621L, key);
              try {
                cancelMethod.invoke(running, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      ConsentException failure;
      try {
        Object source = this;
        // Unless the flags path prepared the arguments, the request is built by a call on an
        // object held in a field, with the mark and requestKey.
        if (!prepared) {
          source = ReflectionHelper.field(-5545817794021691268L, key).get(this);
          requestArgs = ReflectionHelper.args(mark, requestKey);
        }
        Method requestMethod = ReflectionHelper.method(-5328474128316046746L, key);
        ConsentRequest request;
        try {
          request = (ConsentRequest) requestMethod.invoke(source, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] taskArgs = ReflectionHelper.args(request, taskKey);
        Method taskMethod = ReflectionHelper.method(-5545860278020454864L, key);
        Object task;
        try {
          // The request and its derived key go to a call on this instance, and the task it returns
          // is stored in the same field that was checked and cancelled above.
          task = taskMethod.invoke(this, taskArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionHelper.field(-5545649738096602264L, key).set(this, task);
        // On success the method ends here, so the failure handling below runs only after a
        // ConsentException.
        return;
      } catch (ConsentException e) {
        failure = e;
      }
      Object[] failureArgs = ReflectionHelper.args(failure, failureKey);
      Method failureMethod = ReflectionHelper.method(-5428730964443385205L, key);
      Object report;
      try {
        // A static call turns the failure into a report object, and a call on this instance then
        // handles that report with its own derived key.
        report = failureMethod.invoke(null, failureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(report, reportKey);
      Method reportMethod = ReflectionHelper.method(-5546129576509949505L, key);
      try {
        reportMethod.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isExpanded(int keyHigh, short keyMid, int keyLow) {
    try {
      // Same packing as the constructor; the result is a boolean field of this instance read
      // directly, not a method call.
      return ReflectionHelper.field(-7637086317389831756L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isReady(long key) {
    try {
      // The key is used as given, without unpacking or deriving, to find the boolean field.
      return ReflectionHelper.field(7995134420654466231L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void cancel(long key) {
    try {
      // Derived key for the final call, which receives the state with true in the boolean slot,
      // where stateChanged passes false.
      long resetKey = key ^ 0x38dbc7398602L;
      String[] flags = RuntimeFlags.current();
      Object state = null;
      boolean useFlags = false;
      // The pending task is examined only when flags exist and the Future field is non-null;
      // otherwise the state comes from the static no-argument call below.
      if (flags != null && (Future<?>) ReflectionHelper.field(9076623203843333527L, key).get(this) != null) {
        // A negative key skips cancellation and reuses the flags array as the state argument.
        if (key < 0L) {
          state = flags;
          useFlags = true;
        } else {
          Object pending = ReflectionHelper.field(9076623203843333527L, key).get(this);
          Object[] doneArgs = ReflectionHelper.noArgs();
          Method doneMethod = ReflectionHelper.method(8715906800781979303L, key);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(pending, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A Future that is not yet done is cancelled with true, as in updateState, so a running
          // task may be interrupted.
          if (!done) {
            Object running = ReflectionHelper.field(9076623203843333527L, key).get(this);
            Object[] cancelArgs = ReflectionHelper.args(true);
            Method cancelMethod = ReflectionHelper.method(8688014490499570196L, key);
            try {
              cancelMethod.invoke(running, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      // Without the flags shortcut, the state comes from a static no-argument call, and that value
      // is what the final call receives.
      if (!useFlags) {
        Object[] stateArgs = ReflectionHelper.noArgs();
        Method stateMethod = ReflectionHelper.method(8818025526163529347L, key);
        try {
          state = stateMethod.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(resetKey, state, true);
      Method method = ReflectionHelper.method(9076981952012382608L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void fireChanged(long key) {
    try {
      ((Collection<BindingListener>) ReflectionHelper.field(-3492243162919726118L, key).get(this)).forEach(listener -> {
        try {
          // Fixed key independent of the caller's key, as in the other listener lambdas.
          long listenerKey = 70642456959934L;
          Object[] listenerArgs = ReflectionHelper.args(listenerKey ^ 0x462a2b683426L, this);
          Method listenerMethod = ReflectionHelper.method(-6973428990999473795L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwError(int code) {
    // Fixed key used as the seed for every table lookup here, so the messages do not depend on any
    // caller's key.
    final long key = 11979390944900L;
    String[] flags = RuntimeFlags.current();
    String message;
    // Code 3 selects one format string and every other code the other; the same split chooses the
    // exception type at the end.
    switch (code) {
      case 3:
        message = decryptString(-727176360 - -5378, -727176360 - -10312, (int) key);
        break;
      default:
        message = decryptString(-727176360 - -5379, -727176360 - -8260, (int) key);
    }
    // With no flags the array length equals the code. With flags it is 2 for code 3 and 3 for all
    // other codes.
    int length = code;
    if (flags != null) {
      switch (code) {
        case 3:
          length = 2;
          break;
        default:
          length = 3;
      }
    }
    final Object[] args = new Object[length];
    if (flags != null) {
      switch (code) {
        case 1:
        case 2:
          args[0] = decryptString(-727176360 - -5372, -727176360 - -7879, (int) key);
          break;
        case 3:
          args[0] = decryptString(-727176360 - -5375, -727176360 - 571, (int) key);
          break;
        case 4:
          args[0] = decryptString(-727176360 - -5374, 727176360 - 14373, (int) key);
          break;
        default:
          args[0] = decryptString(-727176360 - -5373, 727176360 + 10283, (int) key);
      }
    }
    // With flags the break stops after the default assignment. With no flags the default falls
    // through to case 3, so its value overwrites args[1].
    switch (code) {
      default:
        args[1] = decryptString(-727176360 - -5369, 727176360 - 15721, (int) key);
        if (flags != null) break;
      case 3:
        args[1] = decryptString(-727176360 - -5368, 727176360 - 13376, (int) key);
    }
    // Breaks here fire only when flags exist. With no flags each case falls into the next down to
    // case 4, so the case 4 value is the one left in args[2].
    switch (code) {
      default:
        args[2] = decryptString(-727176360 - -5371, 727176360 - 7690, (int) key);
        if (flags != null) break;
      case 1:
        args[2] = decryptString(-727176360 - -5370, 727176360 - 16112, (int) key);
        if (flags != null) break;
      case 2:
        args[2] = decryptString(-727176360 - -5365, 727176360 - 18070, (int) key);
        if (flags != null) break;
      case 3:
        if (flags != null) break;
      case 4:
        args[2] = decryptString(-727176360 - -5364, 727176360 - 10954, (int) key);
    }
    // String.format fills the chosen template with the array, and surplus arguments are ignored.
    String text = String.format(message, args);
    RuntimeException result;
    // Code 3 becomes an IllegalStateException and every other code an IllegalArgumentException;
    // either way the method ends by throwing.
    switch (code) {
      case 3:
        result = new IllegalStateException(text);
        break;
      default:
        result = new IllegalArgumentException(text);
    }
    throw result;
  }

  private static String decryptString(int key, int mutator, int seed) {
    // Only the low 16 bits of key ^ seed ^ the constant form the index, so callers must choose key
    // and seed such that the index falls within the 18-entry arrays.
    int cipherIndex = (key ^ seed ^ 0xFFFFC6D9) & 0x0000FFFF;
    // Each index is decoded at most once per stored result; later calls return the cached interned
    // string without touching the table.
    if (stringCache[cipherIndex] == null) {
      char[] chars = stringTable[cipherIndex].toCharArray();
      int mask;
      // The low byte of the entry's first char picks one of 256 mask values, and that mask offsets
      // both starting bytes below.
      switch(chars[0] & 0x000000FF) {
        case 0:
          mask = 73; break;
        case 1:
          mask = 157; break;
        case 2:
          mask = 25; break;
        case 3:
          mask = 150; break;
        case 4:
          mask = 222; break;
        case 5:
          mask = 241; break;
        case 6:
          mask = 89; break;
        case 7:
          mask = 66; break;
        case 8:
          mask = 161; break;
        case 9:
          mask = 82; break;
        case 10:
          mask = 43; break;
        case 11:
          mask = 215; break;
        case 12:
          mask = 127; break;
        case 13:
          mask = 246; break;
        case 14:
          mask = 216; break;
        case 15:
          mask = 213; break;
        case 16:
          mask = 116; break;
        case 17:
          mask = 117; break;
        case 18:
          mask = 252; break;
        case 19:
          mask = 155; break;
        case 20:
          mask = 253; break;
        case 21:
          mask = 254; break;
        case 22:
          mask = 35; break;
        case 23:
          mask = 146; break;
        case 24:
          mask = 210; break;
        case 25:
          mask = 31; break;
        case 26:
          mask = 36; break;
        case 27:
          mask = 50; break;
        case 28:
          mask = 174; break;
        case 29:
          mask = 180; break;
        case 30:
          mask = 194; break;
        case 31:
          mask = 51; break;
        case 32:
          mask = 169; break;
        case 33:
          mask = 91; break;
        case 34:
          mask = 223; break;
        case 35:
          mask = 137; break;
        case 36:
          mask = 144; break;
        case 37:
          mask = 196; break;
        case 38:
          mask = 88; break;
        case 39:
          mask = 178; break;
        case 40:
          mask = 202; break;
        case 41:
          mask = 92; break;
        case 42:
          mask = 240; break;
        case 43:
          mask = 27; break;
        case 44:
          mask = 69; break;
        case 45:
          mask = 24; break;
        case 46:
          mask = 23; break;
        case 47:
          mask = 40; break;
        case 48:
          mask = 7; break;
        case 49:
          mask = 167; break;
        case 50:
          mask = 224; break;
        case 51:
          mask = 156; break;
        case 52:
          mask = 74; break;
        case 53:
          mask = 143; break;
        case 54:
          mask = 244; break;
        case 55:
          mask = 220; break;
        case 56:
          mask = 94; break;
        case 57:
          mask = 18; break;
        case 58:
          mask = 19; break;
        case 59:
          mask = 12; break;
        case 60:
          mask = 135; break;
        case 61:
          mask = 228; break;
        case 62:
          mask = 60; break;
        case 63:
          mask = 250; break;
        case 64:
          mask = 115; break;
        case 65:
          mask = 123; break;
        case 66:
          mask = 154; break;
        case 67:
          mask = 53; break;
        case 68:
          mask = 166; break;
        case 69:
          mask = 125; break;
        case 70:
          mask = 207; break;
        case 71:
          mask = 13; break;
        case 72:
          mask = 192; break;
        case 73:
          mask = 44; break;
        case 74:
          mask = 2; break;
        case 75:
          mask = 136; break;
        case 76:
          mask = 62; break;
        case 77:
          mask = 28; break;
        case 78:
          mask = 63; break;
        case 79:
          mask = 236; break;
        case 80:
          mask = 203; break;
        case 81:
          mask = 229; break;
        case 82:
          mask = 86; break;
        case 83:
          mask = 217; break;
        case 84:
          mask = 134; break;
        case 85:
          mask = 32; break;
        case 86:
          mask = 49; break;
        case 87:
          mask = 0; break;
        case 88:
          mask = 131; break;
        case 89:
          mask = 239; break;
        case 90:
          mask = 187; break;
        case 91:
          mask = 55; break;
        case 92:
          mask = 170; break;
        case 93:
          mask = 148; break;
        case 94:
          mask = 206; break;
        case 95:
          mask = 97; break;
        case 96:
          mask = 230; break;
        case 97:
          mask = 105; break;
        case 98:
          mask = 237; break;
        case 99:
          mask = 37; break;
        case 100:
          mask = 234; break;
        case 101:
          mask = 61; break;
        case 102:
          mask = 164; break;
        case 103:
          mask = 191; break;
        case 104:
          mask = 162; break;
        case 105:
          mask = 14; break;
        case 106:
          mask = 110; break;
        case 107:
          mask = 108; break;
        case 108:
          mask = 171; break;
        case 109:
          mask = 30; break;
        case 110:
          mask = 139; break;
        case 111:
          mask = 173; break;
        case 112:
          mask = 221; break;
        case 113:
          mask = 225; break;
        case 114:
          mask = 128; break;
        case 115:
          mask = 84; break;
        case 116:
          mask = 64; break;
        case 117:
          mask = 107; break;
        case 118:
          mask = 126; break;
        case 119:
          mask = 132; break;
        case 120:
          mask = 205; break;
        case 121:
          mask = 80; break;
        case 122:
          mask = 163; break;
        case 123:
          mask = 227; break;
        case 124:
          mask = 87; break;
        case 125:
          mask = 118; break;
        case 126:
          mask = 6; break;
        case 127:
          mask = 165; break;
        case 128:
          mask = 218; break;
        case 129:
          mask = 193; break;
        case 130:
          mask = 29; break;
        case 131:
          mask = 248; break;
        case 132:
          mask = 201; break;
        case 133:
          mask = 152; break;
        case 134:
          mask = 140; break;
        case 135:
          mask = 232; break;
        case 136:
          mask = 247; break;
        case 137:
          mask = 78; break;
        case 138:
          mask = 112; break;
        case 139:
          mask = 151; break;
        case 140:
          mask = 17; break;
        case 141:
          mask = 68; break;
        case 142:
          mask = 96; break;
        case 143:
          mask = 34; break;
        case 144:
          mask = 188; break;
        case 145:
          mask = 121; break;
        case 146:
          mask = 16; break;
        case 147:
          mask = 111; break;
        case 148:
          mask = 168; break;
        case 149:
          mask = 186; break;
        case 150:
          mask = 56; break;
        case 151:
          mask = 15; break;
        case 152:
          mask = 85; break;
        case 153:
          mask = 98; break;
        case 154:
          mask = 102; break;
        case 155:
          mask = 45; break;
        case 156:
          mask = 200; break;
        case 157:
          mask = 175; break;
        case 158:
          mask = 103; break;
        case 159:
          mask = 3; break;
        case 160:
          mask = 42; break;
        case 161:
          mask = 71; break;
        case 162:
          mask = 38; break;
        case 163:
          mask = 1; break;
        case 164:
          mask = 235; break;
        case 165:
          mask = 219; break;
        case 166:
          mask = 147; break;
        case 167:
          mask = 249; break;
        case 168:
          mask = 238; break;
        case 169:
          mask = 114; break;
        case 170:
          mask = 233; break;
        case 171:
          mask = 179; break;
        case 172:
          mask = 95; break;
        case 173:
          mask = 255; break;
        case 174:
          mask = 138; break;
        case 175:
          mask = 158; break;
        case 176:
          mask = 251; break;
        case 177:
          mask = 57; break;
        case 178:
          mask = 58; break;
        case 179:
          mask = 46; break;
        case 180:
          mask = 109; break;
        case 181:
          mask = 172; break;
        case 182:
          mask = 133; break;
        case 183:
          mask = 20; break;
        case 184:
          mask = 243; break;
        case 185:
          mask = 184; break;
        case 186:
          mask = 100; break;
        case 187:
          mask = 119; break;
        case 188:
          mask = 176; break;
        case 189:
          mask = 41; break;
        case 190:
          mask = 104; break;
        case 191:
          mask = 159; break;
        case 192:
          mask = 106; break;
        case 193:
          mask = 8; break;
        case 194:
          mask = 177; break;
        case 195:
          mask = 149; break;
        case 196:
          mask = 181; break;
        case 197:
          mask = 5; break;
        case 198:
          mask = 199; break;
        case 199:
          mask = 212; break;
        case 200:
          mask = 182; break;
        case 201:
          mask = 197; break;
        case 202:
          mask = 11; break;
        case 203:
          mask = 130; break;
        case 204:
          mask = 72; break;
        case 205:
          mask = 153; break;
        case 206:
          mask = 208; break;
        case 207:
          mask = 21; break;
        case 208:
          mask = 33; break;
        case 209:
          mask = 59; break;
        case 210:
          mask = 93; break;
        case 211:
          mask = 145; break;
        case 212:
          mask = 54; break;
        case 213:
          mask = 120; break;
        case 214:
          mask = 231; break;
        case 215:
          mask = 70; break;
        case 216:
          mask = 26; break;
        case 217:
          mask = 190; break;
        case 218:
          mask = 39; break;
        case 219:
          mask = 160; break;
        case 220:
          mask = 99; break;
        case 221:
          mask = 9; break;
        case 222:
          mask = 22; break;
        case 223:
          mask = 76; break;
        case 224:
          mask = 242; break;
        case 225:
          mask = 204; break;
        case 226:
          mask = 4; break;
        case 227:
          mask = 47; break;
        case 228:
          mask = 183; break;
        case 229:
          mask = 198; break;
        case 230:
          mask = 214; break;
        case 231:
          mask = 211; break;
        case 232:
          mask = 189; break;
        case 233:
          mask = 142; break;
        case 234:
          mask = 122; break;
        case 235:
          mask = 195; break;
        case 236:
          mask = 245; break;
        case 237:
          mask = 129; break;
        case 238:
          mask = 65; break;
        case 239:
          mask = 67; break;
        case 240:
          mask = 90; break;
        case 241:
          mask = 226; break;
        case 242:
          mask = 124; break;
        case 243:
          mask = 185; break;
        case 244:
          mask = 113; break;
        case 245:
          mask = 209; break;
        case 246:
          mask = 79; break;
        case 247:
          mask = 83; break;
        case 248:
          mask = 48; break;
        case 249:
          mask = 52; break;
        case 250:
          mask = 75; break;
        case 251:
          mask = 141; break;
        case 252:
          mask = 81; break;
        case 253:
          mask = 77; break;
        case 254:
          mask = 10; break;
        default:
          mask = 101; break;
      }
      int xorValue = (mutator ^ seed);
      // Each starting byte is a byte of mutator ^ seed minus the mask, wrapped into 0–255 by
      // adding 256 before masking. For example, xorValue 0x1234 with a mask of 0x10 gives fst =
      // 0x24 and snd = 0x02.
      int fst = ((xorValue & 0x000000FF) - mask + 256) & 0x000000FF;
      int snd = (((xorValue & 0x0000FFFF) >>> 8) - mask + 256) & 0x000000FF;
      // Even positions use fst and odd positions use snd, so the two byte streams interleave
      // across the entry.
      for(int idx = 0; idx < chars.length; idx++) {
        char c = chars[idx];
        if ((idx % 2) == 0) {
          c ^= fst;
          chars[idx] = c;
          // After each char, its stream byte is rotated right by 3 within eight bits (0x24 becomes
          // 0x84) and then XORed with the char just decoded, so each later char depends on
          // everything decoded before it in that stream.
          fst = ((fst >>> 3) | (fst << 5)) & 0x000000FF;
          fst = (fst ^ chars[idx]) & 0x000000FF;
        } else {
          c ^= snd;
          chars[idx] = c;
          snd = ((snd >>> 3) | (snd << 5)) & 0x000000FF;
          snd = (snd ^ chars[idx]) & 0x000000FF;
        }
      }
      // The result is stored at the computed index, so later calls with any key, mutator and seed
      // that map to this index return it without using their own mutator.
      stringCache[cipherIndex] = new String(chars).intern();
    }
    return stringCache[cipherIndex];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the erased T is unchecked, so a checked throwable leaves without a throws
    // clause. The RuntimeException return type is never produced; it only lets callers write throw
    // sneakyThrow(...) so the compiler sees the path end there.
    throw (T) thrown;
  }
}
