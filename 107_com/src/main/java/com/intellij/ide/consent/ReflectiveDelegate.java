/*
 * Keeps a consent entry built on ConsentBase with a non-null Holder<LicenseGroup>, an enabled flag
 * and an optional title, and does nearly all of its work through reflective field reads and method
 * calls that ReflectionHelper resolves from a numeric id plus the long key each method receives.
 * Most public methods XOR that key with a fixed constant before passing it on, and describe,
 * assignField and the watcher callback in notifyListeners move keys around as 16-, 32- and 16-bit
 * parts. assignField and refresh each cancel an unfinished task kept in a field before starting
 * new work, while notifyListeners and fireChanged walk listener collections read from fields.
 * Every method that makes reflective calls catches Throwable and hands it to rethrow, and
 * reportError builds its exception text from strings that decodeString unpacks lazily from tables
 * the static initializer fills.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.common.cache.Holder;
import com.intellij.ide.common.cache.Lookup;
import com.intellij.ide.common.cache.ReflectionException;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.common.cache.Session;
import com.intellij.ide.dialogs.LicenseGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fields and methods are reached through {@link ReflectionHelper}, which resolves them
 * from numeric ids together with the key passed to each member.
 */
public class ReflectiveDelegate extends ConsentBase {
  /**
   * Never null once construction succeeds, because the constructor calls reportError(0), which
   * always throws, when it is given null.
   */
  @NotNull
  private final Holder<LicenseGroup> group;
  private final boolean enabled;
  /**
   * May be null; nothing in the constructor checks it.
   */
  @Nullable
  private final String title;
  private boolean initialized;
  private Future<?> pendingTask;
  /**
   * Filled once by the static initializer with 18 entries; decodeString reads an entry only the
   * first time its index is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings and of the same length: a null slot means the entry has not
   * been decoded yet, and after decoding the interned result is kept and returned on later calls.
   */
  private static final String[] decodedStrings;

  /**
   * Always ends by throwing. Status 3 gives an IllegalStateException and any other status an
   * IllegalArgumentException, each carrying a message formatted from a decoded pattern and decoded
   * arguments. The constructor passes 0; other methods make static calls with 1, 2, 3 or 4 through
   * ReflectionHelper.
   */
  private static void reportError(int status) {
    try {
      long key = 124039814014621L;
      String tag = FlowState.currentTag();
      final String detailKey;
      switch (status) {
        case 3:
          // Only the low 32 bits of the long key reach decodeString, where they are XORed into
          // both the table index and the seed. Status 3 selects one pattern and every other status
          // shares a second one.
          detailKey = decodeString(-1158527730 - -26557, -1158527730 - -26384, (int) key);
          break;
        default:
          detailKey = decodeString(-1158527730 - -26556, -1158527730 - -19072, (int) key);
          break;
      }

      // With a non-null tag the status itself becomes the array length; with a null tag the length
      // is 2 for status 3 and 3 for any other status.
      int arraySize = status;
      if (tag == null) {
        switch (status) {
          case 3:
            arraySize = 2;
            break;
          default:
            arraySize = 3;
            break;
        }
      }

      final Object[] arguments = new Object[arraySize];
      // Slot 0 is filled only when the tag is null, and statuses 1 and 2 share one string.
      if (tag == null) {
        switch (status) {
          case 1:
          case 2:
            arguments[0] = decodeString(-1158527730 - -26551, 1158527730 - (char) -29396, (int) key);
            break;
          case 3:
            arguments[0] = decodeString(-1158527730 - -26552, -1158527730 - -29466, (int) key);
            break;
          case 4:
            arguments[0] = decodeString(-1158527730 - -26553, -1158527730 - -(char) -25554, (int) key);
            break;
          default:
            arguments[0] = decodeString(-1158527730 - -26550, -1158527730 - -31089, (int) key);
            break;
        }
      }

      // With a non-null tag there is no break, so the default branch falls through into case 3 and
      // slot 1 ends up holding the case-3 string.
      switch (status) {
        default:
          arguments[1] = decodeString(-1158527730 - -26546, -1158527730 - -(char) -27685, (int) key);
          if (tag == null) {
            break;
          }
        case 3:
          arguments[1] = decodeString(-1158527730 - -26547, 1158527730 - (char) -28789, (int) key);
      }

      // Trace for status 3 with a null tag: control jumps to case 3, breaks at once and leaves
      // slot 2 unset, which fits the two-slot array chosen above. For status 0 with a null tag,
      // the default branch fills slot 2 and breaks.
      switch (status) {
        default:
          arguments[2] = decodeString(-1158527730 - -26548, 1158527730 - 17132, (int) key);
          if (tag == null) {
            break;
          }
        case 1:
          arguments[2] = decodeString(-1158527730 - -26549, -1158527730 - -32522, (int) key);
          if (tag == null) {
            break;
          }
        case 2:
          arguments[2] = decodeString(-1158527730 - -26574, 1158527730 - 18692, (int) key);
          if (tag == null) {
            break;
          }
        case 3:
          if (tag == null) {
            break;
          }
        case 4:
          arguments[2] = decodeString(-1158527730 - -26575, 1158527730 - (char) -29063, (int) key);
      }

      // String.format fills the pattern's placeholders from the array in order and ignores any
      // extra entries.
      final String fullMessage = String.format(detailKey, arguments);

      switch (status) {
        case 3:
          throw new IllegalStateException(fullMessage);
        default:
          throw new IllegalArgumentException(fullMessage);
      }
    } catch (Throwable thrown) {
      // The exceptions thrown just above also land in this catch and leave unchanged through
      // rethrow, so callers see IllegalStateException or IllegalArgumentException.
      throw rethrow(thrown);
    }
  }

  /**
   * Calls super first and rejects a null group before any field is assigned; the key argument
   * plays no part here.
   */
  public ReflectiveDelegate(Owner owner, @NotNull Holder group, long key, @Nullable boolean enabled, @Nullable String title) {
    super(owner);

    if (group == null)
      reportError(0);

    this.group = group;
    this.enabled = enabled;
    this.title = title;
  }

  /**
   * Reads a field of this instance and invokes a method resolved by id on the value read, passing
   * the derived key split into three parts, then returns that call's String result.
   */
  @Nullable
  public String describe(long key) {
    try {
      // The split below cuts the 64-bit value into bits 48-63, 16-47 and 0-15. For example,
      // 0x0001_00000002_0003 gives high 1, middle 2 and low 3, the same layout that assignField
      // packs back into a long.
      long derivedKey = key ^ 0x48b57594ae95L;
      int keyHigh = (int) (derivedKey >>> 48);
      int keyMiddle = (int) (derivedKey << 16 >>> 32);
      int keyLow = (int) (derivedKey << 48 >>> 48);
      Object target = ReflectionHelper.field(-8223969746681806177L, key).get(this);
      Object[] arguments = ReflectionHelper.args((short) keyHigh, keyMiddle, (short) keyLow);
      Method method = ReflectionHelper.method(-8257968524520154859L, key);
      try {
        // Unwrapping InvocationTargetException lets the invoked method's own exception reach the
        // caller instead of the reflective wrapper. The same pattern follows every invoke in this
        // class.
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks the session, then forwards the derived key, the session and false to an instance method
   * resolved by id.
   */
  @Override
  protected void initialize(@NotNull long key, @NotNull Session session) {
    try {
      long derivedKey = key ^ 0x202e070214d6L;
      try {
        // A null session triggers the static call with status 1 before anything else runs. Any
        // IllegalArgumentException it raises is rethrown as the same instance.
        if (session == null) {
          Object[] arguments = ReflectionHelper.args(1);
          Method method = ReflectionHelper.method(3106658960718042518L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // refresh makes a call of the same three-argument shape, but with true as its last argument.
      Object[] arguments = ReflectionHelper.args(derivedKey, session, false);
      Method method = ReflectionHelper.method(3106990500531775085L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With a null tag and a positive key, the method asks the session whether it is ready. If it is
   * not, each watcher is fed a computed value; then every listener receives the session. After
   * that the session is asked again, and if it is still not ready, a boolean field is set to true
   * and every listener is called with flag.
   */
  private void notifyListeners(@NotNull long key, @NotNull Session session, boolean flag) {
    try {
      long derivedKey = key ^ 0x24f1e8ab6dc4L;
      String tag = FlowState.currentTag();
      try {
        // The static call with status 2 runs only when both the tag and the session are null.
        if (tag == null && session == null) {
          Object[] arguments = ReflectionHelper.args(2);
          Method method = ReflectionHelper.method(4596822766168047936L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }

      Object listeners;
      dispatch: {
        applied: {
          boolean ready;
          check: {
            // The session is the receiver here, so this query depends on the session's state and
            // not on this object's.
            Object[] arguments = ReflectionHelper.args(derivedKey);
            Method method = ReflectionHelper.method(4193747348161195065L, key);
            try {
              ready = (Boolean) method.invoke(session, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // A non-null tag skips the watchers, the first listener pass and the second query, and
            // goes straight to the ready test below.
            if (tag != null) {
              break check;
            }
            if (!ready) {
              ((Collection) ReflectionHelper.field(4057502988897065219L, key).get(this)).forEach((Consumer<Watcher>) watcher -> {
                try {
                  // Lambdas cannot use the method's key directly here, so each one works with its
                  // own fixed lambdaKey for both the id lookups and the derived arguments.
                  long lambdaKey = 31328269562705L;
                  long mixedKey = lambdaKey ^ 0x3f94f25cf4a6L;
                  int mixedHigh = (int) (mixedKey >>> 48);
                  int mixedMiddle = (int) (mixedKey << 16 >>> 32);
                  int mixedLow = (int) (mixedKey << 48 >>> 48);
                  Object valueSource = ReflectionHelper.field(-587862100806462463L, lambdaKey).get(this);
                  Object[] valueArguments = ReflectionHelper.args((short) mixedHigh, mixedMiddle, (short) mixedLow);
                  Method valueMethod = ReflectionHelper.method(-1025394120196050460L, lambdaKey);
                  Object value;
                  try {
                    value = valueMethod.invoke(valueSource, valueArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] callArguments = ReflectionHelper.args(value);
                  Method callMethod = ReflectionHelper.method(-1129653547919147542L, lambdaKey);
                  try {
                    callMethod.invoke(watcher, callArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            }
            ((Collection) ReflectionHelper.field(4057449434662865988L, key).get(this)).forEach((Consumer<Listener>) listener -> {
              try {
                long lambdaKey = 13038160980939L;
                Object[] callArguments = ReflectionHelper.args(session, lambdaKey ^ 0x4f36345e0555L);
                Method callMethod = ReflectionHelper.method(3405601682509356308L, lambdaKey);
                try {
                  callMethod.invoke(listener, callArguments);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            listeners = tag;
            // A key that is not positive jumps past the second query and the field update,
            // straight to the final listener pass.
            if (key <= 0L) {
              break dispatch;
            }
            if (listeners != null) {
              break applied;
            }
            // Asking the session a second time means the decision below reflects any change the
            // listener calls above made to the session.
            arguments = ReflectionHelper.args(derivedKey);
            method = ReflectionHelper.method(4193747348161195065L, key);
            try {
              ready = (Boolean) method.invoke(session, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // A ready session ends the method here, so the field update and the flag pass happen
          // only while it is still not ready.
          if (ready) {
            return;
          }
          ReflectionHelper.field(4597021386080180607L, key).setBoolean(this, true);
        }
        // The same collection as the first listener pass is read again here, so the second pass
        // reaches the same listeners, this time with flag.
        listeners = ReflectionHelper.field(4057449434662865988L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<Listener>) listener -> {
        try {
          long lambdaKey = 113691766552018L;
          Object[] callArguments = ReflectionHelper.args(flag, lambdaKey ^ 0x22daf9d14b2bL);
          Method callMethod = ReflectionHelper.method(-1056749142422597437L, lambdaKey);
          try {
            callMethod.invoke(listener, callArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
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
   * Returns a resource-bundle message for this entry. With a null tag and a non-negative key, a
   * non-null name picks one of two name-based messages, chosen by a boolean check, while a null
   * name leads to a message built around a title text.
   */
  @NotNull
  @Nls
  public String buildPresentableText(long key) {
    try {
      // Two separate keys are derived: one for the name lookup and one for the boolean check.
      long nameKey = key ^ 0x2ac40771849eL;
      long checkKey = key ^ 0x66e91da8c894L;
      String tag = FlowState.currentTag();
      Object[] arguments = ReflectionHelper.args(nameKey);
      Method method = ReflectionHelper.method(667316661494633259L, key);
      String name;
      try {
        // The name comes from an instance method resolved by id and may be null; a null name leads
        // to the title-based message.
        name = (String) method.invoke(this, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      String result;
      resolved: {
        String message;
        assigned: {
          withName: {
            String titleKey = name;
            // Example: key 5, a null tag and name "x" break straight to the check below, so the
            // title field is never read.
            if (key >= 0L && tag == null) {
              if (name != null) {
                break withName;
              }
              // With a null name, the String field read here takes the place of the name in the
              // null test that follows.
              titleKey = (String) ReflectionHelper.field(667274768143593819L, key).get(this);
            }
            String titleText;
            // When that field is non-null, its value is used as the title text itself. When it is
            // null, a decoded resource key is looked up in IdeBundle instead.
            if (tag == null && titleKey != null) {
              titleText = (String) ReflectionHelper.field(667274768143593819L, key).get(this);
            } else {
              if (tag == null) {
                titleKey = decodeString(-2092794690 + -(char) -19159, -2092794690 + -(char) -6945, (int) key);
              }
              titleText = IdeBundle.message(titleKey, new Object[0]);
            }
            // The outer message wraps the title text together with two decoded strings as its
            // three arguments.
            message = IdeBundle.message(decodeString(-2092794690 + -(char) -19158, 2092794690 + (char) -3911, (int) key),
                new Object[]{titleText, decodeString(-2092794690 + -(char) -19161, -2092794690 - 32637, (int) key),
                decodeString(-2092794690 + -(char) -19160, -2092794690 + -(char) -30393, (int) key)});
            // With a null tag and a non-negative key, this path reaches break assigned, so the
            // title-based message becomes the result.
            result = tag;
            if (key < 0L) {
              break resolved;
            }
            if (result != null) {
              break withName;
            }
            break assigned;
          }
          // The check runs only on the name path, and its result picks which of the two name-based
          // messages is built.
          Object[] checkArguments = ReflectionHelper.args(checkKey);
          Method checkMethod = ReflectionHelper.method(667513220924396761L, key);
          boolean matches;
          try {
            matches = (Boolean) checkMethod.invoke(this, checkArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Example: name "x" and a true check give the first message with arguments {"x"}; a
          // false check skips this block and builds the second message with the same arguments.
          if (matches) {
            message = IdeBundle.message(decodeString(-2092794690 + -(char) -19155, -2092794690 + -(char) -14159, (int) key),
                new Object[]{name});
            result = tag;
            if (key < 0L) {
              break resolved;
            }
            if (result == null) {
              break assigned;
            }
          }
          message = IdeBundle.message(decodeString(-2092794690 + -(char) -19154, -2092794690 + -(char) -17789, (int) key),
              new Object[]{name});
        }
        result = message;
      }

      try {
        // A null result with a non-negative key triggers the static call with status 3 instead of
        // returning.
        if (key >= 0L && result == null) {
          Object[] errorArguments = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.method(666887549728536522L, key);
          try {
            errorMethod.invoke(null, errorArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a field and invokes a boolean method resolved by id on its value with the derived key;
   * the Boolean is unboxed on return.
   */
  public boolean checkEnabled(long key) {
    try {
      long derivedKey = key ^ 0x6836ec73a0feL;
      Object target = ReflectionHelper.field(-5627629803307598169L, key).get(this);
      Object[] arguments = ReflectionHelper.args(derivedKey);
      Method method = ReflectionHelper.method(-5312769608608104084L, key);
      try {
        return (Boolean) method.invoke(target, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds one long key from its three parts and derives several keys from it. It cancels an
   * unfinished stored task, then asks the object in another field to look up title, builds a new
   * object from that lookup and stores it in the task field. A ReflectionException along the way
   * is turned into an error object, which is then reported through an instance call.
   */
  public void assignField(@NotNull short keyHigh, @NotNull String title, int keyMiddle, short keyLow) {
    try {
      // The mask on keyLow drops its sign extension, and keyMiddle lands in bits 16-47. For
      // example, keyHigh 1, keyMiddle 2 and keyLow -1 give 0x0001_00000002_FFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0xf50cf61705dL;
      long createKey = key ^ 0x209155bfe04dL;
      // createKey is split back into three parts for the create call below, using the same layout
      // that describe uses.
      int createHigh = (int) (createKey >>> 48);
      int createMiddle = (int) (createKey << 16 >>> 32);
      int createLow = (int) (createKey << 48 >>> 48);
      long errorKey = key ^ 0x3da4757a3b40L;
      long reportKey = key ^ 0x4316c36fbeb9L;
      String tag = FlowState.currentTag();
      try {
        // A null title triggers the static call with status 4. Here only ReflectionException is
        // rethrown as the same instance; other exceptions fall through to the outer catch.
        if (title == null) {
          Object[] arguments = ReflectionHelper.args(4);
          Method method = ReflectionHelper.method(-7663909631150937297L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (ReflectionException ex) {
        throw passThrough(ex);
      }

      Object target;
      String text;
      resolved: {
        fromTitle: {
          target = this;
          // With a positive keyMiddle and a null tag, target becomes the stored task. A null task
          // skips the cancellation block and goes straight to the lookup.
          if (keyMiddle > 0) {
            if (tag != null) {
              break fromTitle;
            }
            target = ReflectionHelper.field(-7663981016198112122L, key).get(target);
          }
          // When keyMiddle is not positive, target is still this and so is non-null, which means
          // this block is entered anyway.
          if ((Future<?>) target != null) {
            target = this;
            text = tag;
            // A positive keyLow skips both the cancellation and the switch to title, and leads to
            // the lookup with this as the receiver and the tag as the text.
            if (keyLow > 0) {
              break resolved;
            }
            if (text != null) {
              break fromTitle;
            }
            // cancels the previous task if it has not finished yet
            Object task = ReflectionHelper.field(-7663981016198112122L, key).get(target);
            Object[] noArguments = ReflectionHelper.noArgs();
            Method doneMethod = ReflectionHelper.method(-8023690485429383661L, key);
            boolean done;
            try {
              done = (Boolean) doneMethod.invoke(task, noArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!done) {
              Object pending = ReflectionHelper.field(-7663981016198112122L, key).get(this);
              Object[] cancelArguments = ReflectionHelper.args(true);
              Method cancelMethod = ReflectionHelper.method(-8015911591850746861L, key);
              try {
                cancelMethod.invoke(pending, cancelArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
          target = this;
        }
        // On the normal path, the lookup receiver is another field of this instance and the text
        // is the title argument.
        target = ReflectionHelper.field(-7663528251079795996L, key).get(target);
        text = title;
      }

      ReflectionException failure;
      try {
        Object[] lookupArguments = ReflectionHelper.args(text, lookupKey);
        Method lookupMethod = ReflectionHelper.method(-8025119692917249299L, key);
        Lookup lookup;
        try {
          // The lookup result is cast to Lookup and passed as the second of four arguments to the
          // create call, placed between the split createKey parts.
          lookup = (Lookup) lookupMethod.invoke(target, lookupArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] createArguments = ReflectionHelper.args((short) createHigh, lookup, createMiddle, (short) createLow);
        Method createMethod = ReflectionHelper.method(-7663483967211934499L, key);
        Object created;
        try {
          created = createMethod.invoke(this, createArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The created object replaces the stored task, so a later call to this method cancels it
        // if it is still running.
        ReflectionHelper.field(-7663981016198112122L, key).set(this, created);
        return;
      } catch (ReflectionException ex) {
        failure = ex;
      }

      // Reached only when a ReflectionException escaped the lookup, the create call or the store.
      // A static call turns it into an error object, and an instance call reports that object
      // using reportKey.
      Object[] errorArguments = ReflectionHelper.args(failure, errorKey);
      Method errorMethod = ReflectionHelper.method(-7924761491602049500L, key);
      Object error;
      try {
        error = errorMethod.invoke(null, errorArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reportArguments = ReflectionHelper.args(reportKey, error);
      Method reportMethod = ReflectionHelper.method(-7663739545943888881L, key);
      try {
        reportMethod.invoke(this, reportArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field resolved by id, without any derived key or other side effect.
   */
  public boolean isReady(long key) {
    try {
      return ReflectionHelper.field(-4479032056490640660L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Like isReady, but reads a different field id.
   */
  @Override
  public boolean isBusy(long key) {
    try {
      return ReflectionHelper.field(1780264976163798528L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Cancels an unfinished stored task, gets a new value from a no-argument static method, and
   * passes the derived key, that value and true to an instance method resolved by id.
   */
  @Override
  public void refresh(long key) {
    try {
      long derivedKey = key ^ 0x7fd0df895ad2L;
      String tag = FlowState.currentTag();
      Object value;
      compute: {
        try {
          // Cancellation is tried only when the tag is null and the stored task is non-null.
          // Otherwise control goes straight to the static call.
          if (tag == null && (Future<?>) ReflectionHelper.field(7284868402521861179L, key).get(this) != null) {
            value = tag;
            // A key that is not positive skips both the cancellation and the static call, so the
            // value passed on below is null.
            if (key <= 0L) {
              break compute;
            }
            if (value == null) {
              // cancels the previous task if it has not finished yet
              Object task = ReflectionHelper.field(7284868402521861179L, key).get(this);
              Object[] noArguments = ReflectionHelper.noArgs();
              Method doneMethod = ReflectionHelper.method(6925195835645378222L, key);
              boolean done;
              try {
                done = (Boolean) doneMethod.invoke(task, noArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!done) {
                Object pending = ReflectionHelper.field(7284868402521861179L, key).get(this);
                Object[] cancelArguments = ReflectionHelper.args(true);
                Method cancelMethod = ReflectionHelper.method(6952676052894756014L, key);
                try {
                  cancelMethod.invoke(pending, cancelArguments);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        // This call runs after the cancellation, so the value it returns is fetched only once the
        // old task has been asked to stop.
        Object[] noArguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(7111829320394743893L, key);
        try {
          value = method.invoke(null, noArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Example: key 7, a null tag and an unfinished task mean the task is cancelled first, then
      // the fresh value is passed on together with true.
      Object[] arguments = ReflectionHelper.args(derivedKey, value, true);
      Method method = ReflectionHelper.method(7285241556536060009L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls each listener in a collection read from a field, passing this entry and a key derived
   * from the lambda's fixed constant.
   */
  @Override
  void fireChanged(long key) {
    try {
      ((Collection) ReflectionHelper.field(-3246576452691728645L, key).get(this)).forEach((Consumer<Listener>) listener -> {
        try {
          long lambdaKey = 69668982112232L;
          Object[] callArguments = ReflectionHelper.args(this, lambdaKey ^ 0x65d42e3be26L);
          Method callMethod = ReflectionHelper.method(4282807999824367769L, lambdaKey);
          try {
            callMethod.invoke(listener, callArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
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
   * Returns its argument unchanged, so throw passThrough(ex) rethrows the very same exception
   * object.
   */
  private static Exception passThrough(Exception ex) {
    return ex;
  }

  /**
   * Returns the cached entry when its slot is set. Otherwise it decodes the stored string with two
   * 8-bit rolling keys, one for even positions and one for odd, interns the result and caches it.
   */
  private static String decodeString(int key1, int key2, int key3) {
    // key1 and key3 are XORed with a constant and masked to 16 bits to give the index; that index
    // must fall inside the 18-entry tables.
    int i = (key1 ^ key3 ^ 0xffffca51) & 0xffff;
    if (decodedStrings[i] == null) {
      char[] val = encryptedStrings[i].toCharArray();
      int shift;
      // The low byte of the first stored character selects the shift subtracted from both rolling
      // keys; 255 falls to the default branch.
      switch (val[0] & 0xff) {
        case 0:
          shift = 130;
          break;
        case 1:
          shift = 149;
          break;
        case 2:
          shift = 93;
          break;
        case 3:
          shift = 89;
          break;
        case 4:
          shift = 104;
          break;
        case 5:
          shift = 251;
          break;
        case 6:
          shift = 92;
          break;
        case 7:
          shift = 40;
          break;
        case 8:
          shift = 224;
          break;
        case 9:
          shift = 94;
          break;
        case 10:
          shift = 81;
          break;
        case 11:
          shift = 66;
          break;
        case 12:
          shift = 123;
          break;
        case 13:
          shift = 225;
          break;
        case 14:
          shift = 53;
          break;
        case 15:
          shift = 57;
          break;
        case 16:
          shift = 205;
          break;
        case 17:
          shift = 116;
          break;
        case 18:
          shift = 172;
          break;
        case 19:
          shift = 30;
          break;
        case 20:
          shift = 126;
          break;
        case 21:
          shift = 7;
          break;
        case 22:
          shift = 67;
          break;
        case 23:
          shift = 150;
          break;
        case 24:
          shift = 199;
          break;
        case 25:
          shift = 113;
          break;
        case 26:
          shift = 211;
          break;
        case 27:
          shift = 202;
          break;
        case 28:
          shift = 75;
          break;
        case 29:
          shift = 110;
          break;
        case 30:
          shift = 247;
          break;
        case 31:
          shift = 124;
          break;
        case 32:
          shift = 83;
          break;
        case 33:
          shift = 203;
          break;
        case 34:
          shift = 242;
          break;
        case 35:
          shift = 52;
          break;
        case 36:
          shift = 78;
          break;
        case 37:
          shift = 107;
          break;
        case 38:
          shift = 209;
          break;
        case 39:
          shift = 135;
          break;
        case 40:
          shift = 141;
          break;
        case 41:
          shift = 138;
          break;
        case 42:
          shift = 194;
          break;
        case 43:
          shift = 20;
          break;
        case 44:
          shift = 227;
          break;
        case 45:
          shift = 147;
          break;
        case 46:
          shift = 221;
          break;
        case 47:
          shift = 51;
          break;
        case 48:
          shift = 217;
          break;
        case 49:
          shift = 232;
          break;
        case 50:
          shift = 178;
          break;
        case 51:
          shift = 226;
          break;
        case 52:
          shift = 85;
          break;
        case 53:
          shift = 84;
          break;
        case 54:
          shift = 31;
          break;
        case 55:
          shift = 236;
          break;
        case 56:
          shift = 13;
          break;
        case 57:
          shift = 253;
          break;
        case 58:
          shift = 97;
          break;
        case 59:
          shift = 190;
          break;
        case 60:
          shift = 3;
          break;
        case 61:
          shift = 128;
          break;
        case 62:
          shift = 246;
          break;
        case 63:
          shift = 213;
          break;
        case 64:
          shift = 18;
          break;
        case 65:
          shift = 155;
          break;
        case 66:
          shift = 237;
          break;
        case 67:
          shift = 62;
          break;
        case 68:
          shift = 187;
          break;
        case 69:
          shift = 25;
          break;
        case 70:
          shift = 179;
          break;
        case 71:
          shift = 145;
          break;
        case 72:
          shift = 11;
          break;
        case 73:
          shift = 170;
          break;
        case 74:
          shift = 186;
          break;
        case 75:
          shift = 174;
          break;
        case 76:
          shift = 114;
          break;
        case 77:
          shift = 98;
          break;
        case 78:
          shift = 19;
          break;
        case 79:
          shift = 140;
          break;
        case 80:
          shift = 132;
          break;
        case 81:
          shift = 76;
          break;
        case 82:
          shift = 144;
          break;
        case 83:
          shift = 12;
          break;
        case 84:
          shift = 48;
          break;
        case 85:
          shift = 139;
          break;
        case 86:
          shift = 166;
          break;
        case 87:
          shift = 43;
          break;
        case 88:
          shift = 250;
          break;
        case 89:
          shift = 39;
          break;
        case 90:
          shift = 74;
          break;
        case 91:
          shift = 77;
          break;
        case 92:
          shift = 212;
          break;
        case 93:
          shift = 46;
          break;
        case 94:
          shift = 108;
          break;
        case 95:
          shift = 88;
          break;
        case 96:
          shift = 159;
          break;
        case 97:
          shift = 219;
          break;
        case 98:
          shift = 142;
          break;
        case 99:
          shift = 181;
          break;
        case 100:
          shift = 204;
          break;
        case 101:
          shift = 112;
          break;
        case 102:
          shift = 41;
          break;
        case 103:
          shift = 148;
          break;
        case 104:
          shift = 176;
          break;
        case 105:
          shift = 27;
          break;
        case 106:
          shift = 185;
          break;
        case 107:
          shift = 234;
          break;
        case 108:
          shift = 218;
          break;
        case 109:
          shift = 72;
          break;
        case 110:
          shift = 45;
          break;
        case 111:
          shift = 69;
          break;
        case 112:
          shift = 55;
          break;
        case 113:
          shift = 90;
          break;
        case 114:
          shift = 137;
          break;
        case 115:
          shift = 223;
          break;
        case 116:
          shift = 99;
          break;
        case 117:
          shift = 131;
          break;
        case 118:
          shift = 245;
          break;
        case 119:
          shift = 230;
          break;
        case 120:
          shift = 201;
          break;
        case 121:
          shift = 34;
          break;
        case 122:
          shift = 121;
          break;
        case 123:
          shift = 189;
          break;
        case 124:
          shift = 214;
          break;
        case 125:
          shift = 235;
          break;
        case 126:
          shift = 59;
          break;
        case 127:
          shift = 177;
          break;
        case 128:
          shift = 243;
          break;
        case 129:
          shift = 82;
          break;
        case 130:
          shift = 87;
          break;
        case 131:
          shift = 160;
          break;
        case 132:
          shift = 100;
          break;
        case 133:
          shift = 129;
          break;
        case 134:
          shift = 240;
          break;
        case 135:
          shift = 120;
          break;
        case 136:
          shift = 9;
          break;
        case 137:
          shift = 29;
          break;
        case 138:
          shift = 134;
          break;
        case 139:
          shift = 228;
          break;
        case 140:
          shift = 210;
          break;
        case 141:
          shift = 152;
          break;
        case 142:
          shift = 151;
          break;
        case 143:
          shift = 158;
          break;
        case 144:
          shift = 2;
          break;
        case 145:
          shift = 180;
          break;
        case 146:
          shift = 49;
          break;
        case 147:
          shift = 233;
          break;
        case 148:
          shift = 24;
          break;
        case 149:
          shift = 206;
          break;
        case 150:
          shift = 21;
          break;
        case 151:
          shift = 153;
          break;
        case 152:
          shift = 71;
          break;
        case 153:
          shift = 143;
          break;
        case 154:
          shift = 192;
          break;
        case 155:
          shift = 60;
          break;
        case 156:
          shift = 37;
          break;
        case 157:
          shift = 103;
          break;
        case 158:
          shift = 102;
          break;
        case 159:
          shift = 208;
          break;
        case 160:
          shift = 35;
          break;
        case 161:
          shift = 188;
          break;
        case 162:
          shift = 183;
          break;
        case 163:
          shift = 184;
          break;
        case 164:
          shift = 28;
          break;
        case 165:
          shift = 95;
          break;
        case 166:
          shift = 23;
          break;
        case 167:
          shift = 156;
          break;
        case 168:
          shift = 118;
          break;
        case 169:
          shift = 111;
          break;
        case 170:
          shift = 32;
          break;
        case 171:
          shift = 86;
          break;
        case 172:
          shift = 73;
          break;
        case 173:
          shift = 38;
          break;
        case 174:
          shift = 241;
          break;
        case 175:
          shift = 157;
          break;
        case 176:
          shift = 26;
          break;
        case 177:
          shift = 255;
          break;
        case 178:
          shift = 1;
          break;
        case 179:
          shift = 16;
          break;
        case 180:
          shift = 63;
          break;
        case 181:
          shift = 44;
          break;
        case 182:
          shift = 216;
          break;
        case 183:
          shift = 122;
          break;
        case 184:
          shift = 249;
          break;
        case 185:
          shift = 61;
          break;
        case 186:
          shift = 239;
          break;
        case 187:
          shift = 125;
          break;
        case 188:
          shift = 4;
          break;
        case 189:
          shift = 91;
          break;
        case 190:
          shift = 15;
          break;
        case 191:
          shift = 154;
          break;
        case 192:
          shift = 197;
          break;
        case 193:
          shift = 229;
          break;
        case 194:
          shift = 96;
          break;
        case 195:
          shift = 198;
          break;
        case 196:
          shift = 22;
          break;
        case 197:
          shift = 169;
          break;
        case 198:
          shift = 5;
          break;
        case 199:
          shift = 168;
          break;
        case 200:
          shift = 133;
          break;
        case 201:
          shift = 33;
          break;
        case 202:
          shift = 167;
          break;
        case 203:
          shift = 14;
          break;
        case 204:
          shift = 70;
          break;
        case 205:
          shift = 207;
          break;
        case 206:
          shift = 161;
          break;
        case 207:
          shift = 54;
          break;
        case 208:
          shift = 164;
          break;
        case 209:
          shift = 0;
          break;
        case 210:
          shift = 47;
          break;
        case 211:
          shift = 117;
          break;
        case 212:
          shift = 162;
          break;
        case 213:
          shift = 248;
          break;
        case 214:
          shift = 196;
          break;
        case 215:
          shift = 58;
          break;
        case 216:
          shift = 171;
          break;
        case 217:
          shift = 163;
          break;
        case 218:
          shift = 6;
          break;
        case 219:
          shift = 136;
          break;
        case 220:
          shift = 79;
          break;
        case 221:
          shift = 109;
          break;
        case 222:
          shift = 175;
          break;
        case 223:
          shift = 238;
          break;
        case 224:
          shift = 68;
          break;
        case 225:
          shift = 220;
          break;
        case 226:
          shift = 193;
          break;
        case 227:
          shift = 244;
          break;
        case 228:
          shift = 119;
          break;
        case 229:
          shift = 165;
          break;
        case 230:
          shift = 182;
          break;
        case 231:
          shift = 200;
          break;
        case 232:
          shift = 173;
          break;
        case 233:
          shift = 254;
          break;
        case 234:
          shift = 65;
          break;
        case 235:
          shift = 115;
          break;
        case 236:
          shift = 17;
          break;
        case 237:
          shift = 64;
          break;
        case 238:
          shift = 146;
          break;
        case 239:
          shift = 191;
          break;
        case 240:
          shift = 222;
          break;
        case 241:
          shift = 56;
          break;
        case 242:
          shift = 101;
          break;
        case 243:
          shift = 252;
          break;
        case 244:
          shift = 127;
          break;
        case 245:
          shift = 106;
          break;
        case 246:
          shift = 195;
          break;
        case 247:
          shift = 36;
          break;
        case 248:
          shift = 10;
          break;
        case 249:
          shift = 105;
          break;
        case 250:
          shift = 8;
          break;
        case 251:
          shift = 50;
          break;
        case 252:
          shift = 231;
          break;
        case 253:
          shift = 80;
          break;
        case 254:
          shift = 215;
          break;
        default:
          shift = 42;
          break;
      }
      // key3 takes part in both the index and the seed, so the same stored entry decodes
      // differently under different keys. The low byte of the seed starts the even key and the
      // next byte starts the odd key.
      int seed = key2 ^ key3;
      // The subtraction can go negative and is wrapped into 0..255. For example, a seed byte of 10
      // and a shift of 40 give -30, which becomes 226.
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions each use their own rolling key, fed by the decoded character
      for (int pos = 0; pos < val.length; pos++) {
        if (pos % 2 == 0) {
          val[pos] = (char) (val[pos] ^ evenKey);
          // (k >>> 3 | k << 5) masked to 8 bits rotates k right by 3, so 0x01 becomes 0x20, which
          // is then XORed with the decoded character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ val[pos]) & 0xff;
        } else {
          val[pos] = (char) (val[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ val[pos]) & 0xff;
        }
      }
      // The write is not synchronized; two threads racing on the same slot both compute the same
      // string from the same inputs.
      decodedStrings[i] = new String(val).intern();
    }
    return decodedStrings[i];
  }

  // Unpacks two blocks of length-prefixed chunks into the table read by decodeString.
  static {
    // Eighteen slots match the size of decodedStrings, which the decode index assumes.
    String[] resultList = new String[18];
    int listIndex = 0;
    String source = "";
    int sourceLen = ""
        .length();
    int chunkSize = '$';
    // offset starts at -1 so the increment at the top of the loop brings it to 0, and the first
    // chunk's length comes from chunkSize instead of from the source.
    int offset = -1;
    int chunkKey = 8;
    boolean lastBlock = false;
    while (true) {
      // On later passes offset points at a length character; the increment steps past it to the
      // first character of the chunk.
      offset++;
      char[] chunk = source.substring(offset, offset + chunkSize).toCharArray();
      int idx = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is XORed together with the block's chunkKey, so
        // the two blocks use different keys for the same position.
        switch (idx % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 31;
            break;
          default:
            mask = 127;
            break;
        }
        chunk[idx] = (char) (chunk[idx] ^ (chunkKey ^ mask));
        idx++;
      } while (idx < chunk.length);
      resultList[listIndex++] = new String(chunk).intern();
      // When more source remains, the character at the new offset gives the next chunk's length
      // and the loop continues with it.
      if ((offset += chunkSize) < sourceLen) {
        chunkSize = source.charAt(offset);
        continue;
      }
      // The loop stops only after the second block has been used up; once the first block ends,
      // the state is reset for the second.
      if (lastBlock) {
        break;
      }
      source = "";
      sourceLen = ""
          .length();
      // The second block starts with a different first-chunk length and chunkKey, while listIndex
      // keeps counting, so its chunks follow the first block's chunks in resultList.
      chunkSize = '\u0011';
      offset = -1;
      chunkKey = 122;
      lastBlock = true;
    }
    // Both static arrays are assigned only after the loop ends, so decodeString never sees a
    // partly filled table through these fields.
    encryptedStrings = resultList;
    decodedStrings = new String[18];
  }

  /**
   * The unchecked cast to the inferred type T lets checked throwables escape without a throws
   * clause, and the declared RuntimeException return lets callers write throw rethrow(x) so the
   * compiler sees a throw; the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
