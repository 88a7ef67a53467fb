/*
 * Keeps a list of consent models and works out this node's label and display text, passes change
 * events to the node's observers and listeners, and starts or cancels a background request for a
 * new title. Nearly every field read and method call goes through ReflectionHelper lookups
 * selected by a long key, so each method takes a key and XORs it with per-call-site constants to
 * get the keys for its own lookups. Most methods read HostRegistry.getHosts() first, and its
 * nullness together with the key's sign decides which branch runs. setTitle and reloadState read a
 * Future held in a field of this node, may cancel it, and then request or refresh. Display text
 * comes from IdeBundle messages, some of whose keys are taken from a string table unpacked in the
 * static initializer and decoded lazily into a cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.catalog.CatalogHost;
import com.intellij.ide.consent2.ConsentModel;
import com.intellij.ide.reflect.AccessException;
import com.intellij.ide.reflect.ChangeEvent;
import com.intellij.ide.reflect.FutureHolder;
import com.intellij.ide.reflect.ObservableList;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingsNode extends BaseNode {
  /**
   * The constructor stores the list it receives by reference, so later changes made through that
   * ObservableList are visible here; the raw parameter type means the ConsentModel element type is
   * not checked on assignment.
   */
  private final @NotNull ObservableList<ConsentModel> children;
  private final boolean expanded;
  private final @Nullable String title;
  private boolean initialized;
  private Future<?> pendingTask;

  /**
   * Hands the connection wrapper to BaseNode first, then keeps children, expanded and title as
   * given; title may be null, and the three final fields cannot be reassigned afterwards.
   */
  public SettingsNode(ConnectionWrapper connectionWrapper, @NotNull ObservableList children, boolean expanded, @Nullable String title, long key) {
    super(connectionWrapper);
    this.children = children;
    this.expanded = expanded;
    this.title = title;
  }

  /**
   * Reads an object from a field of this node selected by key and calls a looked-up method on it
   * with one argument, key ^ 0x39cb5b03aca3; the result is cast to String, so a null return is
   * passed through and a non-String return fails with ClassCastException.
   */
  public @Nullable String computeLabel(long key) {
    try {
      // Each call site XORs the caller's key with its own constant, so one caller key yields a
      // distinct but repeatable key for every lookup it drives.
      long labelKey = key ^ 0x39cb5b03aca3L;
      Object source = ReflectionHelper.field(102589551216496453L, key).get(this);
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method labelMethod = ReflectionHelper.method(132628535315697349L, key);
      try {
        return (String) labelMethod.invoke(source, labelArgs);
      } catch (InvocationTargetException e) {
        // Reflection wraps any exception thrown by the invoked method in
        // InvocationTargetException; unwrapping it lets the outer catch rethrow the original
        // throwable, so callers see the same exception type a direct call would raise.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows every caught throwable, checked or not, without wrapping, so this
      // method declares no exceptions yet can still end with a checked one.
      throw sneakyThrow(t);
    }
  }

  /**
   * Forwards the event to a looked-up method on this node with the arguments (event, false, key ^
   * 0x74bc1b27e81b); that shape matches updateChildren(event, change, key), and reloadState makes
   * a call of the same shape that differs only in passing true.
   */
  @Override
  protected void refresh(@NotNull ChangeEvent event, long key) {
    try {
      long updateKey = key ^ 0x74bc1b27e81bL;
      Object[] updateArgs = ReflectionHelper.args(event, false, updateKey);
      Method updateMethod = ReflectionHelper.method(2197966459362580811L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the notification sequence for one event. It asks the event whether it is ready through a
   * method given the three parts of a derived key. If the registry is present, observers and
   * listeners are notified first. Unless the event ends up ready, it sets a boolean field of this
   * node to true and then passes change to every listener.
   */
  private void updateChildren(@NotNull ChangeEvent event, boolean change, long key) {
    try {
      long partsKey = key ^ 0x523dcf9f187eL;
      // Splits partsKey into its upper 32 bits, middle 16 bits and lower 16 bits; for partsKey
      // 0x123456789ABC that gives keyHigh 0x1234, keyMid 0x5678 and keyLow 0x9ABC, which isFlagSet
      // and notifyChildren would rebuild into the same long.
      int keyHigh = (int) (partsKey >>> 32);
      int keyMid = (int) (partsKey << 32 >>> 48);
      int keyLow = (int) (partsKey << 48 >>> 48);
      CatalogHost[] hosts = HostRegistry.getHosts();
      // The parts go out as int, short, short; casting 0x9ABC to short makes it negative, which
      // does not change the rebuilt value because the rebuilding side shifts the sign-extension
      // bits away.
      Object[] readyArgs = ReflectionHelper.args(keyHigh, (short) keyMid, (short) keyLow);
      Method readyMethod = ReflectionHelper.method(-908756768408322185L, key);
      boolean ready;
      try {
        // The Boolean result is unboxed, so a null return from the looked-up method throws
        // NullPointerException here.
        ready = (Boolean) readyMethod.invoke(event, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object listeners;
      notify: {
        load: {
          // With no registry both notification passes are skipped, and only the readiness test and
          // the final change notification below remain.
          if (hosts != null) {
            // Observers are visited only while the event is not ready yet; the value each observer
            // receives is computed again for every observer rather than once for all of them.
            if (!ready) {
              ((Collection) ReflectionHelper.field(-1072141455794839605L, key).get(this)).forEach((Consumer<NodeObserver>) observer -> {
                try {
                  // Lookups inside the lambdas use this fixed key instead of the method's key
                  // parameter, so the fields and methods they reach do not depend on the caller's
                  // key.
                  long lambdaKey = 23475759912088L;
                  long valueKey = lambdaKey ^ 0x681a48722b1cL;
                  Object source = ReflectionHelper.field(-8062040717003171389L, lambdaKey).get(this);
                  Object[] sourceArgs = ReflectionHelper.args(valueKey);
                  Method sourceMethod = ReflectionHelper.method(-7634807928279431346L, lambdaKey);
                  Object value;
                  try {
                    value = sourceMethod.invoke(source, sourceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] observerArgs = ReflectionHelper.args(value);
                  Method observerMethod = ReflectionHelper.method(-7522380282809395936L, lambdaKey);
                  try {
                    observerMethod.invoke(observer, observerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            }
            ((Collection) ReflectionHelper.field(-1072367836611282761L, key).get(this)).forEach((Consumer<NodeListener>) listener -> {
              try {
                long lambdaKey = 22070828994967L;
                long argsKey = lambdaKey ^ 0x531ba34e2d97L;
                Object[] listenerArgs = ReflectionHelper.args(event, (int) (argsKey >>> 32), (short) (int) (argsKey << 32 >>> 48),
                    (short) (int) (argsKey << 48 >>> 48));
                Method listenerMethod = ReflectionHelper.method(1517859114030452697L, lambdaKey);
                try {
                  listenerMethod.invoke(listener, listenerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            listeners = hosts;
            if (key <= 0L) {
              break notify;
            }
            if (listeners == null) {
              break load;
            }
            // For a positive key the same readiness method is called again with the same three
            // parts, and its answer replaces the first one.
            Object[] recheckArgs = ReflectionHelper.args(keyHigh, (short) keyMid, (short) keyLow);
            Method recheckMethod = ReflectionHelper.method(-908756768408322185L, key);
            try {
              ready = (Boolean) recheckMethod.invoke(event, recheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A ready event stops here, with neither the flag write nor the final notification, so
          // listeners receive the change flag only for events that stay unready.
          if (ready) {
            return;
          }
          // The boolean field is set before the final pass, so any listener that reads it during
          // notification already sees true.
          ReflectionHelper.field(-676932595628941723L, key).setBoolean(this, true);
        }
        // Reads the listener collection field again, the same field as the earlier pass, so the
        // final pass uses the field's current value.
        listeners = ReflectionHelper.field(-1072367836611282761L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<NodeListener>) listener -> {
        try {
          long lambdaKey = 117076828995409L;
          // Each listener gets a value derived from the fixed lambda key together with change, the
          // flag passed into this method.
          Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x61fe6a108b60L, change);
          Method listenerMethod = ReflectionHelper.method(-4911723373253364043L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the display text from IdeBundle messages, so the returned string comes from one of
   * three message calls. First a label is fetched from a looked-up method on this node. With a
   * positive key and a registry present, a non-null label goes into one of two one-argument
   * messages, picked by a readiness method. A null label leads to a three-argument message whose
   * first argument is a resolved name.
   */
  public @NotNull @Nls String getPresentableText(long key) {
    try {
      long labelKey = key ^ 0x5396e51d38b6L;
      // labelKey feeds the label lookup, and partsKey is split into 32, 16 and 16-bit parts for
      // the readiness method, the same split used in updateChildren.
      long partsKey = key ^ 0x1ae02975d51cL;
      int keyHigh = (int) (partsKey >>> 32);
      int keyMid = (int) (partsKey << 32 >>> 48);
      int keyLow = (int) (partsKey << 48 >>> 48);
      CatalogHost[] hosts = HostRegistry.getHosts();
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method labelMethod = ReflectionHelper.method(4168158521800323849L, key);
      String label;
      try {
        label = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String text;
      done: {
        labelled: {
          // messageKey starts as the label and messageArgs as the host array; the branches below
          // may replace either one before the name is resolved.
          String messageKey = label;
          Object[] messageArgs = hosts;
          check: {
            fallback: {
              // A key of zero or below skips the label test and keeps the host array as arguments;
              // a positive key with no registry leaves messageArgs null; a positive key with a
              // registry and a non-null label jumps straight to the readiness-based messages.
              if (key <= 0L) {
                break check;
              }
              if (messageArgs == null) {
                break fallback;
              }
              if (messageKey != null) {
                break labelled;
              }
              // With a registry but no label, the message key falls back to a string field of this
              // node, which may itself be null.
              messageKey = (String) ReflectionHelper.field(4168140444801774780L, key).get(this);
            }
            messageArgs = hosts;
          }
          String name;
          resolved: {
            message: {
              noArgs: {
                defaultKey: {
                  // A negative key formats the name from messageKey and messageArgs as they stand.
                  // Otherwise null arguments become an empty array before formatting; a non-null
                  // messageKey takes the name straight from the string field, and a null one is
                  // replaced by a decoded default key formatted with no arguments.
                  if (key < 0L) {
                    break message;
                  }
                  if (messageArgs == null) {
                    break noArgs;
                  }
                  if (messageKey == null) {
                    break defaultKey;
                  }
                  name = (String) ReflectionHelper.field(4168140444801774780L, key).get(this);
                  break resolved;
                }
                // Each decodeString call site passes its own first argument, and together with the
                // low 32 bits of key this picks the table slot, so the same key has to be used for
                // every lookup here to reach consistent entries.
                messageKey = decodeString(931514490 + (char) -30875, 931514490 + 23136, (int) key);
              }
              // Whenever the arguments were still null, an empty array is used, so the bundle call
              // below does not receive a null array on this path.
              messageArgs = new Object[0];
            }
            name = IdeBundle.message(messageKey, messageArgs);
          }
          // The three-argument message takes the resolved name followed by two further decoded
          // strings.
          text = IdeBundle.message(decodeString(931514490 + (char) -30876, 931514490 + 16901, (int) key),
              new Object[]{name, decodeString(931514490 + (char) -30877, 931514490 + 31760, (int) key),
                  decodeString(931514490 + (char) -30878, -931514490 - 18001, (int) key)});
          // With a non-negative key and no registry this text is not final: control moves on to
          // the readiness check, whose messages overwrite it; in every other case it is returned.
          if (key >= 0L && hosts == null) {
            break labelled;
          }
          break done;
        }
        checkReady: {
          Object[] readyArgs = ReflectionHelper.args(keyHigh, (short) keyMid, (short) keyLow);
          Method readyMethod = ReflectionHelper.method(4168328277075140935L, key);
          boolean ready;
          try {
            // Readiness comes from a method invoked on this node itself with the three parts of
            // partsKey; a null Boolean would fail on unboxing.
            ready = (Boolean) readyMethod.invoke(this, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            break checkReady;
          }
          // A ready node gets a one-argument message built from the label alone.
          text = IdeBundle.message(decodeString(931514490 + (char) -30879, 931514490 + 24572, (int) key), new Object[]{label});
          // With a positive key and no registry the ready message is replaced by the one below; in
          // all other cases it is kept.
          if (key <= 0L || hosts != null) {
            break done;
          }
        }
        // Reached when the node is not ready, or through the branch above; this message also takes
        // only the label.
        text = IdeBundle.message(decodeString(931514490 + (char) -30880, 931514490 + (char) -32305, (int) key),
            new Object[]{label});
      }
      return text;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks an object held in a field of this node, selected by key, through a looked-up method given
   * key ^ 0xba0d0a31d01 and returns its Boolean answer; a null answer throws NullPointerException
   * on unboxing, and an exception from the call reaches the caller unwrapped.
   */
  public boolean isVisibleFlag(long key) {
    try {
      long visibleKey = key ^ 0xba0d0a31d01L;
      Object source = ReflectionHelper.field(-8741951854042052473L, key).get(this);
      Object[] visibleArgs = ReflectionHelper.args(visibleKey);
      Method visibleMethod = ReflectionHelper.method(-9147778411764379985L, key);
      try {
        return (Boolean) visibleMethod.invoke(source, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts a request for the given title and stores the resulting task in a field holding a
   * Future. Before that, with a positive key and the registry present, the Future already in that
   * field is checked and, if it reports unfinished, is given a call with true. The request method
   * on another field's object receives (title, requestKey), and its FutureHolder is handed to a
   * scheduling method. An AccessException from these steps is turned into a problem object and
   * reported, and setTitle returns normally.
   */
  public void setTitle(@NotNull String title, long key) {
    try {
      // requestKey drives the title request, scheduleKey the scheduling call, partsKey is split
      // into 32, 16 and 16-bit parts for the failure helper, and reportKey drives the report call.
      long requestKey = key ^ 0x6ea668e523a7L;
      long scheduleKey = key ^ 0xc99cedb5038L;
      long partsKey = key ^ 0x63ef146a811bL;
      int keyHigh = (int) (partsKey >>> 32);
      int keyMid = (int) (partsKey << 32 >>> 48);
      int keyLow = (int) (partsKey << 48 >>> 48);
      long reportKey = key ^ 0x72d954b5b105L;
      CatalogHost[] hosts = HostRegistry.getHosts();
      Object target = this;
      Object[] callArgs = null;
      // set when the request target and its arguments are already chosen
      boolean resolved = false;
      lookup: {
        // With a positive key and no registry the check on the old Future is skipped and a new
        // request follows at once; the old value in the field is then simply overwritten.
        if (key > 0L) {
          if (hosts == null) {
            break lookup;
          }
          // target now holds the pending Future, possibly null; a null field means there is
          // nothing to check, and only the request follows.
          target = ReflectionHelper.field(-5799320141231367160L, key).get(target);
        }
        // For a key of zero or below target is still this node, so the test passes and resolved is
        // set, which makes the try block skip its own field lookup and argument building.
        if ((Future) target != null) {
          target = this;
          callArgs = hosts;
          if (key <= 0L) {
            resolved = true;
            break lookup;
          }
          if (callArgs == null) {
            break lookup;
          }
          // a task that is still running gets cancelled
          Object pending = ReflectionHelper.field(-5799320141231367160L, key).get(target);
          Object[] doneArgs = ReflectionHelper.noArgs();
          Method doneMethod = ReflectionHelper.method(-6158885919811829765L, key);
          boolean done;
          try {
            // The first looked-up method runs on the pending Future with no arguments; only a
            // false answer leads to the call with true below.
            done = (Boolean) doneMethod.invoke(pending, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            // The field is read again rather than reusing pending; both reads come from this node,
            // since target was set back to this node just above.
            Object running = ReflectionHelper.field(-5799320141231367160L, key).get(this);
            Object[] cancelArgs = ReflectionHelper.args(true);
            Method cancelMethod = ReflectionHelper.method(-6133899749300890219L, key);
            try {
              cancelMethod.invoke(running, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Resets target to this node so that the request lookup below reads its field from this
        // node, whichever branch ran.
        target = this;
      }
      try {
        if (!resolved) {
          // The request target is a separate field of this node from the Future field, and it
          // receives the new title together with requestKey.
          target = ReflectionHelper.field(-5799489118237646419L, key).get(target);
          callArgs = ReflectionHelper.args(title, requestKey);
        }
        Method requestMethod = ReflectionHelper.method(-6160860005898266574L, key);
        FutureHolder holder;
        try {
          holder = (FutureHolder) requestMethod.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The holder from the request goes to a scheduling method on this node with scheduleKey,
        // and whatever that returns becomes the new Future field value seen by the next setTitle
        // call.
        Object[] scheduleArgs = ReflectionHelper.args(scheduleKey, holder);
        Method scheduleMethod = ReflectionHelper.method(-5799393383620704205L, key);
        Object task;
        try {
          task = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is written only after scheduling succeeds, so if an AccessException escapes
        // earlier the field keeps its previous value.
        ReflectionHelper.field(-5799320141231367160L, key).set(this, task);
      } catch (AccessException failure) {
        // The failure helper is invoked with a null receiver, so it is static, and it takes the
        // exception between the middle and low key parts.
        Object[] failureArgs = ReflectionHelper.args(keyHigh, (short) keyMid, failure, (short) keyLow);
        Method failureMethod = ReflectionHelper.method(-6330934391018176097L, key);
        Object problem;
        try {
          problem = failureMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionHelper.args(problem, reportKey);
        Method reportMethod = ReflectionHelper.method(-5799089675847625872L, key);
        try {
          // The problem object goes to a reporting method on this node with reportKey, after which
          // setTitle returns without rethrowing.
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit key from its parts and reads a boolean field with it. keyHigh 0x1234, keyMid
   * 0x5678 and keyLow (short) 0x9ABC give 0x123456789ABC. Shifting each short left by 48 drops the
   * sign-extension bits a negative short brings, and the unsigned right shifts then place the
   * middle part in bits 16-31 and the low part in bits 0-15.
   */
  public boolean isFlagSet(int keyHigh, short keyMid, short keyLow) {
    try {
      return ReflectionHelper.field(-1385801095153200009L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a boolean field of this node selected by key, without touching any other state.
   */
  @Override
  public boolean isEnabledFlag(long key) {
    try {
      return ReflectionHelper.field(4494067711028401824L, key).getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Refreshes the node with the change flag set to true. With the registry present, a non-null
   * Future in a field and a positive key, that Future is checked first and given a call with true
   * if it reports unfinished. A static no-argument method then supplies the event, and a looked-up
   * method on this node receives (event, true, key ^ 0x2d4eaed4a142).
   */
  @Override
  public void reloadState(long key) {
    try {
      long refreshKey = key ^ 0x2d4eaed4a142L;
      CatalogHost[] hosts = HostRegistry.getHosts();
      Object event;
      resolve: {
        cancel: {
          // A missing registry or an empty Future field goes straight to getting a new event, so
          // nothing is cancelled.
          if (hosts == null) {
            break cancel;
          }
          if ((Future) ReflectionHelper.field(6329956770318132308L, key).get(this) == null) {
            break cancel;
          }
          event = hosts;
          if (key <= 0L) {
            break resolve;
          }
          if (event == null) {
            break cancel;
          }
          Object pending = ReflectionHelper.field(6329956770318132308L, key).get(this);
          Object[] doneArgs = ReflectionHelper.noArgs();
          Method doneMethod = ReflectionHelper.method(5970390783423088551L, key);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(pending, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A Future whose check returns true is left alone; only one that returns false reaches
          // the call with true.
          if (done) {
            break cancel;
          }
          Object running = ReflectionHelper.field(6329956770318132308L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancelMethod = ReflectionHelper.method(5961685664957656521L, key);
          try {
            cancelMethod.invoke(running, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] eventArgs = ReflectionHelper.noArgs();
        Method eventMethod = ReflectionHelper.method(5796689313318128219L, key);
        try {
          // Invoked with a null receiver, so the looked-up method must be static; its result
          // becomes the event passed on.
          event = eventMethod.invoke(null, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The only difference from the call that refresh makes is true in place of false for the
      // boolean argument.
      Object[] refreshArgs = ReflectionHelper.args(event, true, refreshKey);
      Method refreshMethod = ReflectionHelper.method(6330344926394765330L, key);
      try {
        refreshMethod.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from its three parts as isFlagSet does, reads a collection field of this node
   * with it, and calls a looked-up method on each element with a value from the fixed lambda key
   * and this node. An empty collection makes no calls, and an exception from one listener stops
   * the rest and is rethrown unwrapped.
   */
  @Override
  void notifyChildren(int keyHigh, short keyMid, short keyLow) {
    try {
      ((Collection) ReflectionHelper.field(8759263316259336230L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .get(this)).forEach((Consumer<NodeListener>) listener -> {
        try {
          long lambdaKey = 39748726072951L;
          Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x66edb58cce99L, this);
          Method listenerMethod = ReflectionHelper.method(-6705796053733200303L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // decodes an entry of the string table once and caches it
  private static String decodeString(int paramRef, int mask, int isExpandedTimes) {
    // The 0xFFFF mask keeps the slot index within 0 to 65535, but both arrays hold only 18
    // entries, so any index of 18 or more throws ArrayIndexOutOfBoundsException.
    final int cacheIndexMask = 0xFFFF;
    int keyLen = 0xFF;
    // mask does not take part in the index, so a later call for the same slot with a different
    // mask returns the string cached by the first call.
    int i = (paramRef ^ isExpandedTimes ^ 0x7281) & cacheIndexMask;
    // Decoding runs only on the first request for a slot; later calls return the cached interned
    // string.
    if (decodedStrings[i] == null) {
      char[] chars = encodedStrings[i].toCharArray();
      int key;
      // The low byte of the first encoded character picks the base key from this switch; every
      // byte value from 0 to 254 has its own case, and 255 falls to the default.
      switch (chars[0] & keyLen) {
        case 0:
          key = 52;
          break;
        case 1:
          key = 135;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 137;
          break;
        case 4:
          key = 5;
          break;
        case 5:
          key = 108;
          break;
        case 6:
          key = 84;
          break;
        case 7:
          key = 34;
          break;
        case 8:
          key = 88;
          break;
        case 9:
          key = 142;
          break;
        case 10:
          key = 13;
          break;
        case 11:
          key = 187;
          break;
        case 12:
          key = 205;
          break;
        case 13:
          key = 39;
          break;
        case 14:
          key = 70;
          break;
        case 15:
          key = 249;
          break;
        case 16:
          key = 228;
          break;
        case 17:
          key = 83;
          break;
        case 18:
          key = 189;
          break;
        case 19:
          key = 60;
          break;
        case 20:
          key = 67;
          break;
        case 21:
          key = 11;
          break;
        case 22:
          key = 174;
          break;
        case 23:
          key = 237;
          break;
        case 24:
          key = 85;
          break;
        case 25:
          key = 31;
          break;
        case 26:
          key = 87;
          break;
        case 27:
          key = 146;
          break;
        case 28:
          key = 32;
          break;
        case 29:
          key = 185;
          break;
        case 30:
          key = 154;
          break;
        case 31:
          key = 62;
          break;
        case 32:
          key = 41;
          break;
        case 33:
          key = 144;
          break;
        case 34:
          key = 148;
          break;
        case 35:
          key = 48;
          break;
        case 36:
          key = 181;
          break;
        case 37:
          key = 178;
          break;
        case 38:
          key = 103;
          break;
        case 39:
          key = 79;
          break;
        case 40:
          key = 82;
          break;
        case 41:
          key = 179;
          break;
        case 42:
          key = 241;
          break;
        case 43:
          key = 170;
          break;
        case 44:
          key = 91;
          break;
        case 45:
          key = 58;
          break;
        case 46:
          key = 132;
          break;
        case 47:
          key = 202;
          break;
        case 48:
          key = 114;
          break;
        case 49:
          key = 26;
          break;
        case 50:
          key = 130;
          break;
        case 51:
          key = 126;
          break;
        case 52:
          key = 158;
          break;
        case 53:
          key = 200;
          break;
        case 54:
          key = 153;
          break;
        case 55:
          key = 143;
          break;
        case 56:
          key = 216;
          break;
        case 57:
          key = 98;
          break;
        case 58:
          key = 120;
          break;
        case 59:
          key = 225;
          break;
        case 60:
          key = 221;
          break;
        case 61:
          key = 72;
          break;
        case 62:
          key = 33;
          break;
        case 63:
          key = 184;
          break;
        case 64:
          key = 199;
          break;
        case 65:
          key = 243;
          break;
        case 66:
          key = 95;
          break;
        case 67:
          key = 232;
          break;
        case 68:
          key = 161;
          break;
        case 69:
          key = 111;
          break;
        case 70:
          key = 192;
          break;
        case 71:
          key = 215;
          break;
        case 72:
          key = 7;
          break;
        case 73:
          key = 3;
          break;
        case 74:
          key = 180;
          break;
        case 75:
          key = 97;
          break;
        case 76:
          key = 25;
          break;
        case 77:
          key = 235;
          break;
        case 78:
          key = 204;
          break;
        case 79:
          key = 121;
          break;
        case 80:
          key = 224;
          break;
        case 81:
          key = 37;
          break;
        case 82:
          key = 222;
          break;
        case 83:
          key = 206;
          break;
        case 84:
          key = 186;
          break;
        case 85:
          key = 76;
          break;
        case 86:
          key = 166;
          break;
        case 87:
          key = 57;
          break;
        case 88:
          key = 10;
          break;
        case 89:
          key = 203;
          break;
        case 90:
          key = 93;
          break;
        case 91:
          key = 197;
          break;
        case 92:
          key = 81;
          break;
        case 93:
          key = 80;
          break;
        case 94:
          key = 230;
          break;
        case 95:
          key = 40;
          break;
        case 96:
          key = 100;
          break;
        case 97:
          key = 21;
          break;
        case 98:
          key = 236;
          break;
        case 99:
          key = 61;
          break;
        case 100:
          key = 248;
          break;
        case 101:
          key = 14;
          break;
        case 102:
          key = 28;
          break;
        case 103:
          key = 252;
          break;
        case 104:
          key = 246;
          break;
        case 105:
          key = 24;
          break;
        case 106:
          key = 190;
          break;
        case 107:
          key = 20;
          break;
        case 108:
          key = 73;
          break;
        case 109:
          key = 6;
          break;
        case 110:
          key = 173;
          break;
        case 111:
          key = 211;
          break;
        case 112:
          key = 124;
          break;
        case 113:
          key = 238;
          break;
        case 114:
          key = 46;
          break;
        case 115:
          key = 110;
          break;
        case 116:
          key = 163;
          break;
        case 117:
          key = 86;
          break;
        case 118:
          key = 156;
          break;
        case 119:
          key = 251;
          break;
        case 120:
          key = 131;
          break;
        case 121:
          key = 104;
          break;
        case 122:
          key = 9;
          break;
        case 123:
          key = 115;
          break;
        case 124:
          key = 229;
          break;
        case 125:
          key = 171;
          break;
        case 126:
          key = 53;
          break;
        case 127:
          key = 182;
          break;
        case 128:
          key = 22;
          break;
        case 129:
          key = 159;
          break;
        case 130:
          key = 112;
          break;
        case 131:
          key = 56;
          break;
        case 132:
          key = 94;
          break;
        case 133:
          key = 44;
          break;
        case 134:
          key = 213;
          break;
        case 135:
          key = 123;
          break;
        case 136:
          key = 198;
          break;
        case 137:
          key = 129;
          break;
        case 138:
          key = 8;
          break;
        case 139:
          key = 136;
          break;
        case 140:
          key = 193;
          break;
        case 141:
          key = 242;
          break;
        case 142:
          key = 162;
          break;
        case 143:
          key = 12;
          break;
        case 144:
          key = 214;
          break;
        case 145:
          key = 109;
          break;
        case 146:
          key = 117;
          break;
        case 147:
          key = 207;
          break;
        case 148:
          key = 42;
          break;
        case 149:
          key = 77;
          break;
        case 150:
          key = 128;
          break;
        case 151:
          key = 92;
          break;
        case 152:
          key = 102;
          break;
        case 153:
          key = 245;
          break;
        case 154:
          key = 240;
          break;
        case 155:
          key = 133;
          break;
        case 156:
          key = 226;
          break;
        case 157:
          key = 194;
          break;
        case 158:
          key = 155;
          break;
        case 159:
          key = 210;
          break;
        case 160:
          key = 125;
          break;
        case 161:
          key = 59;
          break;
        case 162:
          key = 2;
          break;
        case 163:
          key = 55;
          break;
        case 164:
          key = 209;
          break;
        case 165:
          key = 253;
          break;
        case 166:
          key = 66;
          break;
        case 167:
          key = 74;
          break;
        case 168:
          key = 141;
          break;
        case 169:
          key = 218;
          break;
        case 170:
          key = 145;
          break;
        case 171:
          key = 4;
          break;
        case 172:
          key = 220;
          break;
        case 173:
          key = 212;
          break;
        case 174:
          key = 149;
          break;
        case 175:
          key = 247;
          break;
        case 176:
          key = 134;
          break;
        case 177:
          key = 71;
          break;
        case 178:
          key = 157;
          break;
        case 179:
          key = 1;
          break;
        case 180:
          key = 30;
          break;
        case 181:
          key = 175;
          break;
        case 182:
          key = 160;
          break;
        case 183:
          key = 107;
          break;
        case 184:
          key = 231;
          break;
        case 185:
          key = 165;
          break;
        case 186:
          key = 233;
          break;
        case 187:
          key = 50;
          break;
        case 188:
          key = 75;
          break;
        case 189:
          key = 116;
          break;
        case 190:
          key = 254;
          break;
        case 191:
          key = 183;
          break;
        case 192:
          key = 36;
          break;
        case 193:
          key = 119;
          break;
        case 194:
          key = 139;
          break;
        case 195:
          key = 89;
          break;
        case 196:
          key = 38;
          break;
        case 197:
          key = 177;
          break;
        case 198:
          key = 17;
          break;
        case 199:
          key = 188;
          break;
        case 200:
          key = 68;
          break;
        case 201:
          key = 63;
          break;
        case 202:
          key = 234;
          break;
        case 203:
          key = 219;
          break;
        case 204:
          key = 15;
          break;
        case 205:
          key = 217;
          break;
        case 206:
          key = 113;
          break;
        case 207:
          key = 90;
          break;
        case 208:
          key = 27;
          break;
        case 209:
          key = 151;
          break;
        case 210:
          key = 150;
          break;
        case 211:
          key = 35;
          break;
        case 212:
          key = 99;
          break;
        case 213:
          key = 255;
          break;
        case 214:
          key = 140;
          break;
        case 215:
          key = 195;
          break;
        case 216:
          key = 244;
          break;
        case 217:
          key = 29;
          break;
        case 218:
          key = 138;
          break;
        case 219:
          key = 101;
          break;
        case 220:
          key = 152;
          break;
        case 221:
          key = 191;
          break;
        case 222:
          key = 96;
          break;
        case 223:
          key = 239;
          break;
        case 224:
          key = 106;
          break;
        case 225:
          key = 164;
          break;
        case 226:
          key = 127;
          break;
        case 227:
          key = 167;
          break;
        case 228:
          key = 47;
          break;
        case 229:
          key = 105;
          break;
        case 230:
          key = 51;
          break;
        case 231:
          key = 45;
          break;
        case 232:
          key = 16;
          break;
        case 233:
          key = 54;
          break;
        case 234:
          key = 201;
          break;
        case 235:
          key = 169;
          break;
        case 236:
          key = 176;
          break;
        case 237:
          key = 122;
          break;
        case 238:
          key = 196;
          break;
        case 239:
          key = 69;
          break;
        case 240:
          key = 118;
          break;
        case 241:
          key = 172;
          break;
        case 242:
          key = 223;
          break;
        case 243:
          key = 65;
          break;
        case 244:
          key = 0;
          break;
        case 245:
          key = 43;
          break;
        case 246:
          key = 23;
          break;
        case 247:
          key = 64;
          break;
        case 248:
          key = 49;
          break;
        case 249:
          key = 18;
          break;
        case 250:
          key = 168;
          break;
        case 251:
          key = 147;
          break;
        case 252:
          key = 208;
          break;
        case 253:
          key = 250;
          break;
        case 254:
          key = 227;
          break;
        default:
          key = 19;
      }

      // Two running keys come from mask ^ isExpandedTimes: the low byte minus the base key for
      // even positions and the second byte minus the base key for odd positions, each wrapped into
      // 0 to 255. A low byte of 16 with base key 52 gives 16 - 52 = -36, and adding 256 gives 220.
      int mixed = mask ^ isExpandedTimes;
      int evenKey = (mixed & keyLen) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & cacheIndexMask) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Each character is XORed with the key for its parity, and that key then becomes an 8-bit
      // rotate right by 3 of itself, XORed with the decoded character. 220 (11011100) rotates to
      // 155 (10011011) before that XOR, so each character depends on every earlier decoded
      // character of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & keyLen;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & keyLen;
        }
      }

      // Interning means equal decoded strings share one instance, and the cache slot keeps it for
      // all later calls.
      decodedStrings[i] = new String(chars).intern();
    }

    return decodedStrings[i];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is cast at run time and the original
    // throwable propagates unchanged; the RuntimeException return type lets callers write throw
    // sneakyThrow(t), which lets the compiler accept the end of their methods without a return
    // statement.
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer with the unpacked entries; decodeString reads from it
   * and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * A cache the same length as encodedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // unpacks the string table from two length-prefixed blocks
  static {
    // The two blocks together may yield at most 18 chunks, or table[count++] runs past the end of
    // the array.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // This gives the first chunk's length; each later chunk's length is the character just before
    // it in the block, and the offset++ at the top of the loop steps over that character.
    char chunkLength = '$';
    int offset = -1;
    int seed = 56;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // The do-while handles at least one character before testing the length, so a chunk of
      // length zero would fail on chars[0]; every chunk has to be non-empty.
      do {
        int mix;
        // Each character is XORed with seed ^ mix, where mix cycles through seven values by
        // position; at position 9 with seed 56, mix is 13 and the XOR value is 56 ^ 13 = 53.
        switch (index % 7) {
          case 0:
            mix = 101;
            break;
          case 1:
            mix = 77;
            break;
          case 2:
            mix = 13;
            break;
          case 3:
            mix = 84;
            break;
          case 4:
            mix = 52;
            break;
          case 5:
            mix = 45;
            break;
          default:
            mix = 43;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mix));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // While the offset stays inside the current block, the character there becomes the next
      // chunk length; once the block is used up, lastBlock decides whether to stop or load the
      // second block.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block starts over with offset -1 so that the increment at the top of the loop
      // begins at 0, and it uses its own first length and seed.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0011';
      offset = -1;
      seed = 3;
      lastBlock = true;
    }
    encodedStrings = table;
    // The cache starts empty, and decodeString fills its entries on demand.
    decodedStrings = new String[18];
  }
}
