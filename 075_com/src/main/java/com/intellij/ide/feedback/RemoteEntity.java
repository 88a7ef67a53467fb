/*
 * Implements a ConsentListener that holds a RemoteModel of Channel, a shared flag and an optional
 * label, and reaches nearly all of its fields and calls through ReflectionBridge lookups chosen by
 * a constant and a caller-supplied long key. Display text comes from IdeBundle messages, some
 * keyed by entries of a static string table that is decoded on first use and cached. Change events
 * flow from handleChange or refresh into a three-argument apply step (event, derived key,
 * boolean), which may notify observers and listeners, set a boolean field and pass the boolean on
 * to listeners. updateValue cancels an unfinished earlier task, starts a remote request, tracks
 * its handle and stores the resulting task, or converts and reports a RemoteCallException. Each
 * reflective call unwraps InvocationTargetException to its cause, and sneakyThrow rethrows every
 * throwable unchanged, checked ones included.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.remote.ChangeEvent;
import com.intellij.ide.consent.remote.RemoteCallException;
import com.intellij.ide.consent.remote.RemoteHandle;
import com.intellij.ide.consent.remote.RemoteModel;
import com.intellij.ide.dialogs.Channel;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each lookup gives ReflectionBridge the caller's key together with a fixed constant, and each
 * derived key is that key XORed with a per-call constant.
 */
public class RemoteEntity extends ConsentListener {
  /**
   * Assigned once in the constructor; the methods below never read model, shared, label,
   * initialized or pendingTask by name, only through fields resolved by ReflectionBridge.
   */
  @NotNull
  private final RemoteModel<Channel> model;
  private final boolean shared;
  @Nullable
  private final String label;
  private boolean initialized;
  private Future<?> pendingTask;

  /**
   * Hands the session to ConsentListener first, then stores model, shared and label as given.
   */
  public RemoteEntity(ReflectiveSessionProxy session, @NotNull long key, @NotNull RemoteModel model, @Nullable boolean shared, @Nullable String label) {
      super(session);
      this.model = model;
      this.shared = shared;
      this.label = label;
  }

  @Nullable
  public String getDescription(long key) {
      // Reads an object from a resolved field and invokes a resolved method on it, passing the key
      // XORed with a constant; the result is cast to String, so a null result passes through and a
      // non-String result fails with ClassCastException.
      try {
          long callKey = key ^ 0x53a3257b21ebL;
          Object target = ReflectionBridge.field(6388176383289729860L, key).get(this);
          Object[] args = ReflectionBridge.args(callKey);
          Method method = ReflectionBridge.method(6876176044866303541L, key);
          try {
              return (String) method.invoke(target, args);
          } catch (InvocationTargetException e) {
              // Unwrapping makes callers see the exception thrown inside the invoked method rather
              // than the reflection wrapper.
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          // Lookup and access failures raised by ReflectionBridge or by reflection also land here
          // and are rethrown unchanged.
          throw sneakyThrow(t);
      }
  }

  @Override
  protected void handleChange(@NotNull long key, @NotNull ChangeEvent change) {
      // Invokes a method on this with the event, a derived key and false; refresh makes a call of
      // the same shape with true, which fits the (event, key, boolean) parameters of applyChanges.
      try {
          long applyKey = key ^ 0xce6cafa3c8cL;
          Object[] args = ReflectionBridge.args(change, applyKey, false);
          Method method = ReflectionBridge.method(-6368305323341392294L, key);
          try {
              method.invoke(this, args);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  /**
   * Asks the event whether it is already applied. Only when ConsentFlags.isEnabled() is false does
   * a notification pass run first: if the event is unapplied, observers receive a value read from
   * another field; then every listener receives the event; and for positive keys the applied check
   * is repeated. If the event is still unapplied afterwards, a boolean field is set to true and
   * each listener is called with state.
   */
  private void applyChanges(@NotNull ChangeEvent change, long key, boolean state) {
      try {
          long checkKey = key ^ 0x3f2d73bfd84L;
          // Read once, so both branches below depend on this single snapshot.
          boolean enabled = ConsentFlags.isEnabled();
          Object[] args = ReflectionBridge.args(checkKey);
          Method isApplied = ReflectionBridge.method(-7133234496774232924L, key);
          boolean applied;
          try {
              // The cast unboxes a Boolean, so a null result would throw NullPointerException.
              applied = (Boolean) isApplied.invoke(change, args);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          // When enabled is true this whole block is skipped, and only the first applied result
          // decides the rest.
          if (!enabled) {
              if (!applied) {
                  ((Collection) ReflectionBridge.field(-7028913210880989753L, key).get(this))
                          .forEach((Consumer<StateObserver>) observer -> {
                      try {
                          // Uses a fixed seed instead of the method's key, so these lookups are
                          // the same on every call.
                          long seed = 40862729586305L;
                          long valueKey = seed ^ 0x4244ce52f38fL;
                          // The source value is read again for each observer rather than once
                          // before the loop.
                          Object source = ReflectionBridge.field(4803268851083011998L, seed).get(this);
                          Object[] sourceArgs = ReflectionBridge.args(valueKey);
                          Method read = ReflectionBridge.method(5116908562647984435L, seed);
                          Object value;
                          try {
                              value = read.invoke(source, sourceArgs);
                          } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                          }
                          Object[] updateArgs = ReflectionBridge.args(value);
                          Method update = ReflectionBridge.method(5175143123875058871L, seed);
                          try {
                              // Each observer receives that value through one reflective call.
                              update.invoke(observer, updateArgs);
                          } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                          }
                      } catch (Throwable t) {
                          throw sneakyThrow(t);
                      }
                  });
              }

              // Every listener gets the event whether or not it was already applied, in the
              // collection's iteration order.
              Collection listeners = (Collection) ReflectionBridge.field(-7027976160223186630L, key).get(this);
              Consumer listener = (Consumer<EntityListener>) entityListener -> {
                  try {
                      long seed = 65475277614623L;
                      long callKey = seed ^ 0xed1d2acb0e6L;
                      // Splits the derived key into a byte (bits 56-63), an int (bits 24-55) and a
                      // 24-bit int (bits 0-23); updateValue and getFlag join such parts back, e.g.
                      // 0x0100000002000003 splits into 1, 2 and 3 and rejoins exactly.
                      Object[] callArgs = ReflectionBridge.args((byte) (int) (callKey >>> 56),
                              (int) (callKey << 8 >>> 32), (int) (callKey << 40 >>> 40), change);
                      Method call = ReflectionBridge.method(-1570528931271675582L, seed);
                      try {
                          call.invoke(entityListener, callArgs);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                  } catch (Throwable t) {
                      throw sneakyThrow(t);
                  }
              };
              listeners.forEach(listener);
              // For zero or negative keys the method stops here, skipping both the second applied
              // check and the state notification.
              if (key <= 0L) {
                  return;
              }

              // the listeners may have applied the change
              args = ReflectionBridge.args(checkKey);
              // Uses the same constant and derived key as the first check, so the new result
              // replaces applied for the test below.
              isApplied = ReflectionBridge.method(-7133234496774232924L, key);
              try {
                  applied = (Boolean) isApplied.invoke(change, args);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
          }

          // An applied event ends the call and leaves the boolean field and the listeners
          // untouched.
          if (applied) {
              return;
          }
          // Set before the loop, so the field is already true while the listeners run.
          ReflectionBridge.field(-7272391833949371986L, key).setBoolean(this, true);

          ((Collection) ReflectionBridge.field(-7027976160223186630L, key).get(this))
                  .forEach((Consumer<EntityListener>) entityListener -> {
              try {
                  long seed = 130313998101604L;
                  // Each listener gets the caller's state flag together with a key derived from a
                  // fixed seed.
                  Object[] callArgs = ReflectionBridge.args(state, seed ^ 0x676318020d42L);
                  Method call = ReflectionBridge.method(-1707006220570926473L, seed);
                  try {
                      call.invoke(entityListener, callArgs);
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
   * Gets a name through a reflective call on this, then builds one of several IdeBundle messages
   * depending on the key's sign, ConsentFlags.isEnabled() and a reflective boolean check; decoded
   * message keys use only the low 32 bits of the key.
   */
  @NotNull
  @Nls
  public String getDisplayName(long key) {
      try {
          long nameKey = key ^ 0x25764eba5665L;
          long checkKey = key ^ 0x45ef24a584e0L;
          // The byte, middle 32 bits and low 24 bits of checkKey, split the same way as in
          // applyChanges; they are used only by the check call.
          int checkHigh = (int) (checkKey >>> 56);
          int checkMid = (int) (checkKey << 8 >>> 32);
          int checkLow = (int) (checkKey << 40 >>> 40);
          boolean enabled = ConsentFlags.isEnabled();
          Object[] args = ReflectionBridge.args(nameKey);
          Method method = ReflectionBridge.method(1063850213906777412L, key);
          String name;
          try {
              name = (String) method.invoke(this, args);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }

          String result;
          // Leaving compute returns the current result; leaving describe early skips building the
          // wrapped message and goes straight to the check.
          compute: {
              describe: {
                  String messageKey = name;
                  // 1 only when enabled; it sets the length of the all-null parameter array used
                  // for negative keys.
                  int argCount = enabled ? 1 : 0;
                  // For a positive key while disabled, a non-null name skips message building
                  // entirely, and a null name is replaced by a string field.
                  if (key > 0L && !enabled) {
                      if (messageKey != null) {
                          break describe;
                      }
                      messageKey = (String) ReflectionBridge.field(1062988601162698951L, key).get(this);
                  }

                  String message;
                  // Negative key: looked up with argCount null parameters. Non-negative and
                  // enabled: no parameters. Otherwise the field value itself is the message when
                  // messageKey is non-null, and a decoded fallback key is looked up when it is
                  // null.
                  if (key < 0L) {
                      message = IdeBundle.message(messageKey, new Object[argCount]);
                  } else if (argCount != 0) {
                      message = IdeBundle.message(messageKey, new Object[0]);
                  } else if (messageKey != null) {
                      message = (String) ReflectionBridge.field(1062988601162698951L, key).get(this);
                  } else {
                      // decodeString receives the key truncated to int, so only its low 32 bits
                      // pick the slot and the masks.
                      messageKey = decodeString(144963420 - 9157, 144963420 + 1730, (int) key);
                      message = IdeBundle.message(messageKey, new Object[0]);
                  }

                  // Wraps message and two decoded strings in a third decoded message; for negative
                  // keys, or when disabled, this is the value returned.
                  result = IdeBundle.message(decodeString(144963420 - 9158, -144963420 - -16640, (int) key),
                          new Object[]{message, decodeString(144963420 - 9159, -144963420 - -7421, (int) key),
                          decodeString(144963420 - 9160, -144963420 - -30122, (int) key)});
                  if (key < 0L || !enabled) {
                      break compute;
                  }
              }

              // Reached when the key is non-negative and enabled, or when describe was left early
              // for a positive key while disabled.
              Object[] checkArgs = ReflectionBridge.args((byte) checkHigh, checkMid, checkLow);
              Method check = ReflectionBridge.method(1062871003345312608L, key);
              boolean checked;
              try {
                  checked = (Boolean) check.invoke(this, checkArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              // A true check builds result from the name; this is final for non-positive keys or
              // when disabled, and is replaced below otherwise.
              if (checked) {
                  result = IdeBundle.message(decodeString(144963420 - 9161, 144963420 - 5930, (int) key), new Object[]{name});
                  if (key <= 0L || !enabled) {
                      break compute;
                  }
              }
              // Reached on a false check, or on a true one with a positive key while enabled,
              // where it replaces the message just built.
              result = IdeBundle.message(decodeString(144963420 - 9162, 144963420 - 6025, (int) key), new Object[]{name});
          }
          return result;
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  /**
   * Same shape as getDescription with different constants; the Boolean result is unboxed, so a
   * null return would throw NullPointerException.
   */
  public boolean isVisible(long key) {
      try {
          long callKey = key ^ 0x6372477b702dL;
          Object target = ReflectionBridge.field(4228408254291067213L, key).get(this);
          Object[] args = ReflectionBridge.args(callKey);
          Method method = ReflectionBridge.method(4451045862702121380L, key);
          try {
              return (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  /**
   * Rebuilds a 64-bit key from three parts, cancels an unfinished earlier task while disabled,
   * sends the value in a remote request, tracks the returned handle and stores the tracked task. A
   * RemoteCallException from the request or the tracking is converted by a static reflective call
   * and then reported through a method on this.
   */
  public void updateValue(@NotNull String value, byte keyHigh, int keyMid, int keyLow) {
      try {
          // Inverse of the split in applyChanges and getDisplayName: keyHigh fills bits 56-63,
          // keyMid bits 24-55 and the low 24 bits of keyLow bits 0-23; sign bits are shifted out,
          // so negative parts do not spill into other bits.
          long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
          // One derived key for each reflective call: request, track, convert and report.
          long requestKey = key ^ 0x2bea0b9f5f1eL;
          long handleKey = key ^ 0x7d0e520d4e70L;
          long errorKey = key ^ 0xff8c7045050L;
          long reportKey = key ^ 0x2a64940ae470L;
          boolean enabled = ConsentFlags.isEnabled();

          boolean callRemote = true;
          // A zero or negative keyLow skips both the cancel step and the remote request, and
          // response stays this.
          if (keyLow <= 0) {
              callRemote = false;
          } else if (!enabled && ReflectionBridge.field(4895081941844585019L, key).get(this) != null) {
              // cancel the previous request if it is still running
              Object previous = ReflectionBridge.field(4895081941844585019L, key).get(this);
              // Reached only when disabled with a non-null stored task; the field is read again
              // for each step.
              Object[] doneArgs = ReflectionBridge.noArgs();
              Method isDone = ReflectionBridge.method(5075384730369399865L, key);
              boolean done;
              try {
                  done = (Boolean) isDone.invoke(previous, doneArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              // An unfinished task gets the cancel call with true; a finished one is left as it
              // is.
              if (!done) {
                  Object running = ReflectionBridge.field(4895081941844585019L, key).get(this);
                  Object[] cancelArgs = ReflectionBridge.args(true);
                  Method cancel = ReflectionBridge.method(5062438788797830444L, key);
                  try {
                      cancel.invoke(running, cancelArgs);
                  } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                  }
              }
          }

          RemoteCallException failure;
          try {
              Object response = this;
              // Without a request, this object itself is cast to RemoteHandle below.
              if (callRemote) {
                  Object remote = ReflectionBridge.field(4894927724724828173L, key).get(this);
                  Object[] requestArgs = ReflectionBridge.args(requestKey, value);
                  Method request = ReflectionBridge.method(4921603934826304161L, key);
                  try {
                      response = request.invoke(remote, requestArgs);
                  } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                  }
              }
              RemoteHandle handle = (RemoteHandle) response;
              Object[] trackArgs = ReflectionBridge.args(handle, handleKey);
              // Tracking yields the task stored in the same field the cancel step reads, so a
              // later call can cancel it.
              Method track = ReflectionBridge.method(4891353020605333347L, key);
              Object task;
              try {
                  task = track.invoke(this, trackArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              ReflectionBridge.field(4895081941844585019L, key).set(this, task);
              return;
          } catch (RemoteCallException e) {
              failure = e;
          }

          Object[] errorArgs = ReflectionBridge.args(failure, errorKey);
          Method convert = ReflectionBridge.method(4937812563353347542L, key);
          Object error;
          try {
              // Invoked with a null target, so the converter must resolve to a static method; for
              // an instance method, Method.invoke throws NullPointerException.
              error = convert.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionBridge.args(reportKey, error);
          Method report = ReflectionBridge.method(4895039620109819400L, key);
          try {
              // Reports the converted error on this with the report key; after that the method
              // returns normally.
              report.invoke(this, reportArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  /**
   * Joins the three parts exactly as updateValue does and reads a boolean field resolved with the
   * result.
   */
  public boolean getFlag(byte keyHigh, int keyMid, int keyLow) {
      try {
          return ReflectionBridge.field(-8493594135741267131L,
                  (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40).getBoolean(this);
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  @Override
  public boolean isReady(long key) {
      try {
          // Reads a boolean field resolved with the key as given, with no derived key.
          return ReflectionBridge.field(5158060824468249896L, key).getBoolean(this);
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  @Override
  public void refresh(long key) {
      // When ConsentFlags.isActive() is true and the task field is set, an unfinished task is
      // cancelled first; then a static no-argument call supplies an input, which is passed with a
      // derived key and true to a method on this.
      try {
          long applyKey = key ^ 0x186ffbd67d80L;
          // Unlike updateValue, cancelling here needs isActive to be true rather than isEnabled to
          // be false.
          boolean active = ConsentFlags.isActive();
          if (active && ReflectionBridge.field(-1832140436509700281L, key).get(this) != null) {
              // cancel the running task if it is not finished yet
              Object task = ReflectionBridge.field(-1832140436509700281L, key).get(this);
              Object[] doneArgs = ReflectionBridge.noArgs();
              Method isDone = ReflectionBridge.method(-2084219500391384763L, key);
              boolean done;
              try {
                  done = (Boolean) isDone.invoke(task, doneArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              if (!done) {
                  Object running = ReflectionBridge.field(-1832140436509700281L, key).get(this);
                  Object[] cancelArgs = ReflectionBridge.args(true);
                  Method cancel = ReflectionBridge.method(-2072399459189084080L, key);
                  try {
                      cancel.invoke(running, cancelArgs);
                  } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                  }
              }
          }

          Object[] sourceArgs = ReflectionBridge.noArgs();
          Method source = ReflectionBridge.method(-2196922904006181105L, key);
          Object input;
          try {
              // Invoked with a null target, so the source must be static.
              input = source.invoke(null, sourceArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          // True here where handleChange passes false; that flag is what tells the two paths
          // apart.
          Object[] applyArgs = ReflectionBridge.args(input, applyKey, true);
          Method apply = ReflectionBridge.method(-1832076068959447210L, key);
          try {
              apply.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
  }

  @Override
  void notifyListeners(long key) {
      // Calls each listener with a key from a fixed seed and this instance, so listeners receive
      // the entity itself rather than an event.
      try {
          ((Collection) ReflectionBridge.field(4878722366153059577L, key).get(this))
                  .forEach((Consumer<EntityListener>) listener -> {
              try {
                  long seed = 40926543380331L;
                  Object[] args = ReflectionBridge.args(seed ^ 0x32f187c089a3L, this);
                  Method method = ReflectionBridge.method(8881656980199668225L, seed);
                  try {
                      method.invoke(listener, args);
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

  // Decodes an entry of the string table once and caches the result
  private static String decodeString(int id, int seed, int key) {
      // The slot depends only on id and key, not on seed, so the first decode of a slot is
      // returned later for any seed; it must fall in 0..17 to index the 18-entry tables.
      int slot = (id ^ key ^ 0xffffd97d) & 0xffff;
      // Decoding runs only on a cache miss.
      if (decodedCache[slot] == null) {
        char[] originalArray = decodedStrings[slot].toCharArray();
        int count;
        // The first stored char's low byte selects count; because the selector is masked to a
        // byte, only 255 falls through to the default.
        switch (originalArray[0]&0xFF) {
          case 0: count=253; break; case 1: count=188; break; case 2: count=67; break; case 3: count=210; break; case 4: count=203; break; case 5: count=92; break; case 6: count=93; break; case 7: count=70; break; case 8: count=159; break; case 9: count=37; break; case 10: count=60; break; case 11: count=231; break; case 12: count=136; break; case 13: count=35; break; case 14: count=191; break; case 15: count=214; break; case 16: count=183; break; case 17: count=21; break; case 18: count=238; break; case 19: count=96; break; case 20: count=194; break; case 21: count=189; break; case 22: count=103; break; case 23: count=168; break; case 24: count=12; break; case 25: count=229; break; case 26: count=115; break; case 27: count=245; break; case 28: count=158; break; case 29: count=52; break; case 30: count=244; break; case 31: count=109; break; case 32: count=0; break; case 33: count=46; break; case 34: count=184; break; case 35: count=108; break; case 36: count=73; break; case 37: count=16; break; case 38: count=2; break; case 39: count=91; break; case 40: count=217; break; case 41: count=32; break; case 42: count=133; break; case 43: count=119; break; case 44: count=18; break; case 45: count=151; break; case 46: count=171; break; case 47: count=226; break; case 48: count=55; break; case 49: count=42; break; case 50: count=81; break; case 51: count=56; break; case 52: count=98; break; case 53: count=138; break; case 54: count=77; break; case 55: count=124; break; case 56: count=243; break; case 57: count=26; break; case 58: count=84; break; case 59: count=126; break; case 60: count=104; break; case 61: count=41; break; case 62: count=5; break; case 63: count=185; break; case 64: count=198; break; case 65: count=195; break; case 66: count=149; break; case 67: count=27; break; case 68: count=132; break; case 69: count=179; break; case 70: count=131; break; case 71: count=39; break; case 72: count=120; break; case 73: count=85; break; case 74: count=19; break; case 75: count=13; break; case 76: count=215; break; case 77: count=38; break; case 78: count=66; break; case 79: count=181; break; case 80: count=247; break; case 81: count=205; break; case 82: count=212; break; case 83: count=163; break; case 84: count=57; break; case 85: count=22; break; case 86: count=23; break; case 87: count=146; break; case 88: count=246; break; case 89: count=222; break; case 90: count=43; break; case 91: count=110; break; case 92: count=50; break; case 93: count=225; break; case 94: count=234; break; case 95: count=172; break; case 96: count=230; break; case 97: count=137; break; case 98: count=192; break; case 99: count=236; break; case 100: count=147; break; case 101: count=241; break; case 102: count=155; break; case 103: count=202; break; case 104: count=196; break; case 105: count=58; break; case 106: count=72; break; case 107: count=224; break; case 108: count=152; break; case 109: count=17; break; case 110: count=242; break; case 111: count=11; break; case 112: count=141; break; case 113: count=206; break; case 114: count=94; break; case 115: count=157; break; case 116: count=107; break; case 117: count=65; break; case 118: count=235; break; case 119: count=34; break; case 120: count=1; break; case 121: count=79; break; case 122: count=197; break; case 123: count=127; break; case 124: count=193; break; case 125: count=128; break; case 126: count=227; break; case 127: count=204; break; case 128: count=182; break; case 129: count=86; break; case 130: count=150; break; case 131: count=75; break; case 132: count=200; break; case 133: count=201; break; case 134: count=142; break; case 135: count=100; break; case 136: count=97; break; case 137: count=6; break; case 138: count=219; break; case 139: count=143; break; case 140: count=248; break; case 141: count=190; break; case 142: count=164; break; case 143: count=25; break; case 144: count=187; break; case 145: count=3; break; case 146: count=216; break; case 147: count=88; break; case 148: count=90; break; case 149: count=218; break; case 150: count=44; break; case 151: count=78; break; case 152: count=180; break; case 153: count=207; break; case 154: count=144; break; case 155: count=122; break; case 156: count=176; break; case 157: count=64; break; case 158: count=252; break; case 159: count=20; break; case 160: count=112; break; case 161: count=209; break; case 162: count=125; break; case 163: count=140; break; case 164: count=59; break; case 165: count=254; break; case 166: count=105; break; case 167: count=87; break; case 168: count=162; break; case 169: count=239; break; case 170: count=130; break; case 171: count=153; break; case 172: count=8; break; case 173: count=199; break; case 174: count=169; break; case 175: count=221; break; case 176: count=82; break; case 177: count=7; break; case 178: count=118; break; case 179: count=114; break; case 180: count=48; break; case 181: count=167; break; case 182: count=113; break; case 183: count=47; break; case 184: count=134; break; case 185: count=9; break; case 186: count=102; break; case 187: count=101; break; case 188: count=135; break; case 189: count=166; break; case 190: count=33; break; case 191: count=250; break; case 192: count=237; break; case 193: count=76; break; case 194: count=31; break; case 195: count=10; break; case 196: count=156; break; case 197: count=68; break; case 198: count=165; break; case 199: count=61; break; case 200: count=45; break; case 201: count=69; break; case 202: count=223; break; case 203: count=51; break; case 204: count=213; break; case 205: count=148; break; case 206: count=186; break; case 207: count=232; break; case 208: count=233; break; case 209: count=95; break; case 210: count=160; break; case 211: count=178; break; case 212: count=220; break; case 213: count=251; break; case 214: count=15; break; case 215: count=106; break; case 216: count=154; break; case 217: count=30; break; case 218: count=62; break; case 219: count=255; break; case 220: count=174; break; case 221: count=117; break; case 222: count=53; break; case 223: count=228; break; case 224: count=24; break; case 225: count=211; break; case 226: count=173; break; case 227: count=71; break; case 228: count=80; break; case 229: count=129; break; case 230: count=89; break; case 231: count=139; break; case 232: count=28; break; case 233: count=83; break; case 234: count=4; break; case 235: count=161; break; case 236: count=29; break; case 237: count=111; break; case 238: count=49; break; case 239: count=240; break; case 240: count=121; break; case 241: count=249; break; case 242: count=40; break; case 243: count=123; break; case 244: count=208; break; case 245: count=175; break; case 246: count=145; break; case 247: count=170; break; case 248: count=74; break; case 249: count=63; break; case 250: count=54; break; case 251: count=99; break; case 252: count=116; break; case 253: count=36; break; case 254: count=177; break; default: count=14;
        }
        char[] decodedArray = new char[originalArray.length];
        // mask for the even positions
        int mask = ((seed^key)&255)-count;
        // Subtracting count can go negative; adding 256 brings the mask back into 0..255, e.g. a
        // low byte of 5 with count 10 gives -5 and then 251.
        if (mask<0) {
          mask = mask+256;
        }
        // mask for the odd positions
        int mask1 = (((seed^key)&65535)>>>8)-count;
        // The same wrap for the second byte of seed ^ key, which seeds the odd-position mask.
        if (mask1<0) {
          mask1 = mask1+256;
        }
        // Positions alternate between the two masks, and each mask then changes with the char just
        // decoded, so every char depends on all earlier chars at the same parity.
        for (int index = 0; index < originalArray.length; index++) {
          switch(index%2){
            // The mask is rotated right by 3 within 8 bits, XORed with the decoded char and cut to
            // 8 bits, e.g. mask 0x01 rotates to 0x20 and with decoded 'A' (0x41) becomes 0x61.
            case 0: { decodedArray[index] = (char)(originalArray[index]^mask); mask=(((mask >>> 3) | (mask << 5)) ^ decodedArray[index]) & 0xff; break;}
            case 1: { decodedArray[index] = (char)(originalArray[index]^mask1); mask1=(((mask1 >>>3 ) | (mask1<<5 )) ^ decodedArray[index]) & 0xff; break;}
          }
        }
        // Store decoded strings in cache for future uses
        decodedCache[slot]= new String(decodedArray).intern();
      }
      // Return the decoded string from the cache
      return decodedCache[slot];
    }

  /**
   * The unchecked cast to T, inferred as RuntimeException at each call site, lets any throwable,
   * checked or not, be thrown with no throws clause; it never returns, and the return type only
   * lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

  /**
   * Encoded entries built by the static block and read by decodeString by slot.
   */
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings; each entry stays null until its slot is first decoded.
   */
  private static final String[] decodedCache;

  // Builds the encoded string table from two packed blocks of length-prefixed chunks
  static {
      // Eighteen entries, filled in order as chunks are read from the two blocks; more than 18
      // chunks in total would overflow the array.
      String[] strings = new String[18];
      int count = 0;
      String data = "";
      int dataLength = ""
              .length();
      // Length of the first block's first chunk; each later chunk's length is read from the char
      // just before that chunk.
      char chunkLength = '$';
      // Starts at -1, so the increment at the top of the loop lands on 0 for the first chunk and
      // just past the length char for each later one.
      int position = -1;
      int salt = 107;
      boolean secondBlock = false;
      while (true) {
          position++;
          char[] chars = data.substring(position, position + chunkLength).toCharArray();
          int index = 0;
          do {
              int mix;
              // Each char is XORed with salt ^ mix, where mix cycles through seven values by
              // position and restarts at the start of every chunk.
              switch (index % 7) {
                  case 0:
                      mix = 114;
                      break;
                  case 1:
                      mix = 71;
                      break;
                  case 2:
                      mix = 61;
                      break;
                  case 3:
                      mix = 12;
                      break;
                  case 4:
                      mix = 7;
                      break;
                  case 5:
                      mix = 68;
                      break;
                  default:
                      mix = 16;
                      break;
              }
              chars[index] = (char) (chars[index] ^ (salt ^ mix));
              index++;
          } while (index < chars.length);
          // Interned and stored at the next free index.
          strings[count++] = new String(chars).intern();
          // Moves to the length char of the next chunk, if there is one.
          position += chunkLength;
          if (position < dataLength) {
              chunkLength = data.charAt(position);
              continue;
          }
          // When the first block runs out, the state is reset for the second block with its own
          // first chunk length and salt; when the second runs out, the loop ends.
          if (secondBlock) {
              break;
          }
          data = "";
          dataLength = ""
                  .length();
          chunkLength = '\u0011';
          position = -1;
          salt = 46;
          secondBlock = true;
      }
      decodedStrings = strings;
      decodedCache = new String[18];
  }
}
