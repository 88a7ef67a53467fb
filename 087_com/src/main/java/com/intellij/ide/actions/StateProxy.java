/*
 * Wraps an AuthFlow together with an enabled flag and an optional label, and forwards almost every
 * operation to methods and fields that ReflectionAccess selects from a numeric id and a per-call
 * long key. Callers pass that key either as one long or split into an int, a short and an int, and
 * each method derives the keys for its nested calls by XORing it with fixed constants. schedule
 * and process both end in a reflective call whose arguments match dispatch: an authenticator, a
 * long and a boolean. dispatch asks the authenticator for a Boolean, then either returns or sets a
 * boolean field and notifies observers. attachSource replaces a pending Future with a newly
 * scheduled result, and user-facing text comes from IdeBundle messages whose keys are read from an
 * 18-entry string table that is unpacked at class load and decoded lazily.
 */
package com.intellij.ide.actions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.CacheEntry;
import com.intellij.ide.remote.AuthFlow;
import com.intellij.ide.remote.AuthResult;
import com.intellij.ide.remote.Authenticator;
import com.intellij.ide.remote.ModelException;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method wraps its body in a catch of Throwable ending in throw rethrow(...), so checked
 * exceptions from reflective calls leave unchanged and undeclared. Each reflective call also
 * catches InvocationTargetException and throws its target, so callers see the invoked method's own
 * exception rather than the reflection wrapper.
 */
public class StateProxy extends ConsentFilter
{
  /**
   * Set once from the constructor's flow argument. The constructor calls fail(0) before super when
   * flow is null, and fail ends in a throw on every path, so no instance is built with a null
   * state.
   */
  @NotNull
  private final AuthFlow<CacheEntry> state;
  private final boolean enabled;
  /**
   * May be null, as the constructor parameter allows; getLabel does not read this field by name
   * but returns what a reflectively invoked method yields.
   */
  @Nullable
  private final String label;
  private boolean initialized;
  /**
   * No shown method touches this field by name; attachSource and schedule reach their Future
   * fields only through ReflectionAccess ids.
   */
  private Future<?> pending;
  /**
   * Filled once by the static initializer with the interned chunks it unpacks; decode only reads
   * entries from it and never writes here.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings. A null slot means not yet decoded, and decode
   * stores the interned result so later calls with the same slot return the same String without
   * decoding again.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in two passes with different keys.
  static {
    // count advances once per unpacked chunk across both passes, so the two passes together must
    // yield at most 18 chunks or the store into strings runs past its end.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The char constant is used as a number: it gives the length of the first chunk, and each
    // later length is the character found right after the previous chunk.
    char chunkLength = '$';
    int offset = -1;
    int key = 104;
    boolean lastPart = false;
    while (true) {
      // offset starts at -1 so this increment lands on the first chunk's start; for later chunks
      // it steps past the length character that was read at the bottom of the loop.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position in the chunk and is combined with the
        // pass key, so equal characters at different positions unpack differently. Example: at
        // index 8, 8 % 7 = 1 selects mask 84, and with key 104 each character there is XORed with
        // 104 ^ 84 = 60.
        switch (index % 7) {
          case 0: {
            mask = 63;
            break;
          }
          case 1: {
            mask = 84;
            break;
          }
          case 2: {
            mask = 38;
            break;
          }
          case 3: {
            mask = 15;
            break;
          }
          case 4: {
            mask = 31;
            break;
          }
          case 5: {
            mask = 73;
            break;
          }
          default: {
            mask = 15;
            break;
          }
        }
        // XOR with the same value twice restores a character, so for a given key and position this
        // transform is its own inverse.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // offset now points at the character after the chunk. If that is still inside packed, it is
      // the next chunk's length and the loop repeats; otherwise the current pass is finished.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second pass ends the loop; after the first pass the variables below are reset to a new
      // packed source, a new first length and key 50.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0011';
      offset = -1;
      key = 50;
      lastPart = true;
    }
    // decodedStrings has the same size as the table and starts all null, which decode reads as not
    // yet decoded.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  public StateProxy(int key0, @NotNull Host host, short key1, @NotNull @Nullable AuthFlow flow, int key2, boolean enabled, @Nullable String label) {
    // Packs three parts into one long: key0 fills the high 32 bits, the low 16 bits of key1 the
    // next 16, and the low 16 bits of key2 the lowest 16. Example: key0 = 1, key1 = 2 and key2 = 3
    // give 0x100020003. The << 48 >>> shifts drop sign extension, so key1 = -1 contributes only
    // 0xFFFF0000.
    long key = (long) key0 << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
    // Checked before super(host), so a null flow throws before any superclass construction.
    // fail(0) throws IllegalArgumentException, because only index 3 yields IllegalStateException.
    if (flow == null) {
      fail(0);
    }
    super(host);
    this.state = flow;
    this.enabled = enabled;
    this.label = label;
  }

  /**
   * Returns whatever String a reflectively chosen method returns when called on an object read
   * from a field, so the result may be null.
   */
  @Nullable
  public String getLabel(int key0, short key1, int key2) {
    try {
      long key = (long) key0 << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
      // labelKey is the packed key XORed with a fixed constant, then split back into an int, a
      // short and an int by the reverse shifts: the top 32 bits, the next 16 and the low 16.
      // Example: 0x100020003 splits into 1, 2 and 3.
      long labelKey = key ^ 0x5dbfd3c7dbecL;
      int labelKey0 = (int) (labelKey >>> 32);
      int labelKey1 = (int) (labelKey << 32 >>> 48);
      int labelKey2 = (int) (labelKey << 48 >>> 48);
      // The field id and key together select the field. The same key is reused for the method
      // lookup below, while the invoked method itself receives the derived labelKey parts.
      Object flow = ReflectionAccess.field(39558938356542259L, key).get(this);
      Object[] args = ReflectionAccess.args(labelKey0, (short) labelKey1, labelKey2);
      Method method = ReflectionAccess.method(56015529520764793L, key);
      try {
        return (String) method.invoke(flow, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so that the outer catch rethrows the invoked method's own
        // exception.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns; the throw keyword here tells the compiler that the method cannot
      // fall off its end.
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the given authenticator on with flag false, whereas schedule creates a new
   * authenticator and passes true.
   */
  @Override
  protected void process(@NotNull long key, @NotNull Authenticator authenticator) {
    try {
      // dispatchKey is the only key the invoked method receives; it derives its own nested keys
      // from it.
      long dispatchKey = key ^ 0x4e25b9643d33L;
      // A null authenticator triggers a static call with the single argument 1. If that call
      // returns normally, execution continues and the null authenticator is still passed on below.
      if (authenticator == null) {
        Object[] args = ReflectionAccess.args(1);
        Method method = ReflectionAccess.method(-3963061160601918348L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The argument order, authenticator then long then boolean, matches dispatch's parameters;
      // the method itself is chosen by id and key and invoked on this.
      Object[] args = ReflectionAccess.args(authenticator, dispatchKey, false);
      Method method = ReflectionAccess.method(-3962205500265118289L, key);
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
   * Consults the authenticator through a reflective call that returns a Boolean. When
   * CardPosition.flags() is null, a true result returns at once, while a false one sets a boolean
   * field on this to true and then calls every element of an observer collection with flag. With
   * flags non-null and a non-negative key, listeners are first told about a failed check, every
   * observer receives the authenticator, and the check runs a second time before the same
   * accept-or-notify step.
   */
  private void dispatch(@NotNull Authenticator authenticator, long key, boolean flag) {
    try {
      // checkKey is split into an int, a short and an int and passed as the check's arguments;
      // both check calls use the same parts.
      long checkKey = key ^ 0x53790a26ccb0L;
      int checkKey0 = (int) (checkKey >>> 32);
      int checkKey1 = (int) (checkKey << 32 >>> 48);
      int checkKey2 = (int) (checkKey << 48 >>> 48);
      // When key is non-negative, only whether flags is null decides which of the paths below
      // runs.
      String[] flags = CardPosition.flags();
      if (flags != null && authenticator == null) {
        Object[] args = ReflectionAccess.args(2);
        Method method = ReflectionAccess.method(-850284250777724601L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object observers;
      notify: {
        markDone: {
          boolean accepted;
          check: {
            // accepted is unboxed from the Boolean result, so a null result throws
            // NullPointerException.
            Object[] args = ReflectionAccess.args(checkKey0, (short) checkKey1, checkKey2);
            Method method = ReflectionAccess.method(-987431566379624300L, key);
            try {
              accepted = (Boolean) method.invoke(authenticator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With flags null, the labelled break skips every listener and observer call and goes
            // straight to the accept test.
            if (flags == null) {
              break check;
            }
            // Listeners are called only after a failed check. Each one gets the value that a
            // method on a field's object returns for valueKey, computed again for every listener.
            if (!accepted) {
              ((Collection) ReflectionAccess.field(-913122133906269200L, key).get(this))
                  .forEach((Consumer<Listener>) listener -> {
                    try {
                      // Each lambda uses its own fixed key instead of the caller's key, so these
                      // lookups do not vary with the key passed to dispatch.
                      long lambdaKey = 91843495780984L;
                      long valueKey = lambdaKey ^ 0x1fb4d3a31a26L;
                      Object source = ReflectionAccess.field(-1867291101849124612L, lambdaKey).get(this);
                      Object[] valueArgs = ReflectionAccess.args(valueKey);
                      Method valueMethod = ReflectionAccess.method(-2290191487835087510L, lambdaKey);
                      Object value;
                      try {
                        value = valueMethod.invoke(source, valueArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] listenerArgs = ReflectionAccess.args(value);
                      Method listenerMethod = ReflectionAccess.method(-2204509390638269961L, lambdaKey);
                      try {
                        listenerMethod.invoke(listener, listenerArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable thrown) {
                      throw rethrow(thrown);
                    }
                  });
            }
            ((Collection) ReflectionAccess.field(-913227045270929009L, key).get(this))
                .forEach((Consumer<Observer>) observer -> {
                  try {
                    long lambdaKey = 95685918347181L;
                    long argsKey = lambdaKey ^ 0xc88d8eb3265L;
                    Object[] observerArgs = ReflectionAccess.args((int) (argsKey >>> 32),
                        (short) (argsKey << 32 >>> 48), (int) (argsKey << 48 >>> 48), authenticator);
                    Method observerMethod = ReflectionAccess.method(5466611612918882881L, lambdaKey);
                    try {
                      observerMethod.invoke(observer, observerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
            observers = flags;
            if (key < 0L) {
              break notify;
            }
            if (observers == null) {
              break markDone;
            }
            // The check is repeated after the notifications, and only this second result decides
            // whether the method returns.
            args = ReflectionAccess.args(checkKey0, (short) checkKey1, checkKey2);
            method = ReflectionAccess.method(-987431566379624300L, key);
            try {
              accepted = (Boolean) method.invoke(authenticator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A true result returns without touching the boolean field and without notifying with
          // flag.
          if (accepted) {
            return;
          }
          // Set only after a failed check; nothing in this method sets it back to false.
          ReflectionAccess.field(-850056764303360949L, key).setBoolean(this, true);
        }
        // Same field id and key as the collection that received the authenticator above, read
        // again here.
        observers = ReflectionAccess.field(-913227045270929009L, key).get(this);
      }
      ((Collection) observers).forEach((Consumer<Observer>) observer -> {
        try {
          long lambdaKey = 13716616142383L;
          // Each observer receives the caller's flag and a key fixed by this lambda's constants.
          Object[] observerArgs = ReflectionAccess.args(flag, lambdaKey ^ 0x3d80375077ccL);
          Method observerMethod = ReflectionAccess.method(6503422163912649021L, lambdaKey);
          try {
            observerMethod.invoke(observer, observerArgs);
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
   * Builds the text from IdeBundle messages whose keys come from decode, choosing among three
   * message forms, after first obtaining text from a method invoked on this. With flags null and a
   * positive key, control always reaches the final message built from text, and the ready check
   * has been invoked first. With flags non-null, a non-null text leads to the ready check, and a
   * ready state returns the message with text. A null text instead yields the three-argument
   * message whose first argument is a title.
   */
  @NotNull
  @Nls
  public String getDescription(long key) {
    try {
      long labelKey = key ^ 0x3fc66293a3a4L;
      int labelKey0 = (int) (labelKey >>> 32);
      int labelKey1 = (int) (labelKey << 32 >>> 48);
      int labelKey2 = (int) (labelKey << 48 >>> 48);
      long readyKey = key ^ 0x3824e9b02c8fL;
      String[] flags = CardPosition.flags();
      Object[] labelArgs = ReflectionAccess.args(labelKey0, (short) labelKey1, labelKey2);
      Method labelMethod = ReflectionAccess.method(-6689292130237104987L, key);
      String text;
      try {
        // text may be null, and when flags is non-null that decides which branch below runs.
        text = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String description;
      resolved: {
        fromBundle: {
          String subject;
          Object[] params;
          prepared: {
            lookup: {
              subject = text;
              params = flags;
              if (key < 0L) {
                break prepared;
              }
              // With flags null, subject stays text, possibly null, and is later used directly as
              // a message key with no parameters.
              if (params == null) {
                break lookup;
              }
              // A non-null text with flags present skips the title work and goes to the ready
              // check.
              if (subject != null) {
                break fromBundle;
              }
              // A null text is replaced by a string read from a field; if that string is also
              // null, a key from decode is used below.
              subject = (String) ReflectionAccess.field(-6689366863712939477L, key).get(this);
            }
            params = flags;
          }
          String title;
          titled: {
            translate: {
              noParams: {
                defaultKey: {
                  if (key <= 0L) {
                    break translate;
                  }
                  if (params == null) {
                    break noParams;
                  }
                  if (subject == null) {
                    break defaultKey;
                  }
                  // Reads the same field id as subject above, so with flags present the title is
                  // that field's value, used untranslated.
                  title = (String) ReflectionAccess.field(-6689366863712939477L, key).get(this);
                  break titled;
                }
                // Fallback message key from the string table, reached when the field value is
                // null.
                subject = decode(1722259800 - 21928, -1722259800 - -30977, (int) key);
              }
              params = new Object[0];
            }
            // For a positive key, params is an empty array on every path that reaches this line.
            title = IdeBundle.message(subject, params);
          }
          // Three-argument message made of the title plus two further table strings, each decoded
          // with the low 32 bits of key; decode caches them, so repeated calls reuse the same
          // strings.
          description = IdeBundle.message(decode(1722259800 - 21927, 1722259800 - 23539, (int) key),
              new Object[]{title, decode(1722259800 - 21926, 1722259800 - 28213, (int) key),
              decode(1722259800 - 21925, 1722259800 - 19608, (int) key)});
          // Only the case of flags null with a positive key continues into the ready check; in
          // every other case this message is the result.
          if (key > 0L && flags == null) {
            break fromBundle;
          }
          break resolved;
        }
        readyCheck: {
          // The ready check calls a method on this with readyKey, and its result is unboxed, so a
          // null Boolean would throw.
          Object[] readyArgs = ReflectionAccess.args(readyKey);
          Method readyMethod = ReflectionAccess.method(-6689181142464887799L, key);
          boolean ready;
          try {
            ready = (Boolean) readyMethod.invoke(this, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            break readyCheck;
          }
          // Kept as the result only when flags is non-null and key is positive; otherwise
          // execution falls through and the next assignment replaces it.
          description = IdeBundle.message(decode(1722259800 - 21924, 1722259800 - 30671, (int) key), new Object[]{text});
          if (key <= 0L || flags != null) {
            break resolved;
          }
        }
        // Final message with text as its only argument; reached when the ready check fails, or
        // when flags is null and key is positive.
        description = IdeBundle.message(decode(1722259800 - 21923, 1722259800 - 12258, (int) key), new Object[]{text});
      }
      String result = description;
      // A null result with a non-negative key triggers a static call with the argument 3; if that
      // call returns normally, null is what this method returns.
      if (key >= 0L && result == null) {
        Object[] args = ReflectionAccess.args(3);
        Method method = ReflectionAccess.method(-6689688168243687843L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards to a method on an object held in a field and unboxes its Boolean; the invoked method
   * receives readyKey, not key.
   */
  public boolean isReady(long key) {
    try {
      long readyKey = key ^ 0x5b85d6e9f068L;
      Object target = ReflectionAccess.field(-2157619272625223247L, key).get(this);
      Object[] args = ReflectionAccess.args(readyKey);
      Method method = ReflectionAccess.method(-1925875763768780978L, key);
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
   * Replaces the pending Future. When flags is non-null and key is non-negative, a stored Future
   * that is not yet done is cancelled first. It then calls a method on a field's object with
   * sourceKey and text to get an AuthResult, passes that result to a scheduling method on this,
   * and stores what comes back in the same field that was checked for cancellation. A
   * ModelException from either call skips the store; an error is built from it and reported
   * through a method on this.
   */
  public void attachSource(@NotNull long key, @NotNull String text) {
    try {
      // Four keys are derived up front with different constants, one each for the source call, the
      // scheduling call, error creation and reporting.
      long sourceKey = key ^ 0x3f07e78de4e9L;
      long scheduleKey = key ^ 0x336f46346197L;
      long errorKey = key ^ 0x714111b86993L;
      long reportKey = key ^ 0xf79b0a9b4ceL;
      // With flags null no cancellation is attempted, and an unfinished earlier Future is simply
      // overwritten by the store below.
      String[] flags = CardPosition.flags();
      // A null text triggers a static call with the argument 4; if that call returns normally, the
      // null text is still passed on.
      if (text == null) {
        Object[] args = ReflectionAccess.args(4);
        Method method = ReflectionAccess.method(9065305861173629114L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target;
      Object[] args;
      invoke: {
        lookup: {
          target = this;
          if (key >= 0L) {
            if (flags == null) {
              break lookup;
            }
            // The value read here is only compared with null; the steps below read the field
            // again.
            target = ReflectionAccess.field(9065185718123009699L, key).get(target);
          }
          // A previous pending task is cancelled unless it has already finished.
          if ((Future) target != null) {
            target = this;
            args = flags;
            if (key < 0L) {
              break invoke;
            }
            if (args == null) {
              break lookup;
            }
            // Same field id and key as the field written after scheduling, so this reads the
            // Future stored by the previous call.
            Object running = ReflectionAccess.field(9065185718123009699L, key).get(target);
            Object[] doneArgs = ReflectionAccess.noArgs();
            Method doneMethod = ReflectionAccess.method(8705196858648399289L, key);
            boolean done;
            try {
              done = (Boolean) doneMethod.invoke(running, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object toCancel = ReflectionAccess.field(9065185718123009699L, key).get(this);
              Object[] cancelArgs = ReflectionAccess.args(true);
              Method cancelMethod = ReflectionAccess.method(8703356923880092260L, key);
              try {
                cancelMethod.invoke(toCancel, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          target = this;
        }
        // The source object comes from another field, and its method receives sourceKey and the
        // text.
        target = ReflectionAccess.field(9065656749285676656L, key).get(target);
        args = ReflectionAccess.args(sourceKey, text);
      }
      ModelException failure;
      try {
        Method method = ReflectionAccess.method(8827060913148349301L, key);
        AuthResult result;
        try {
          result = (AuthResult) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The AuthResult goes to a method on this together with scheduleKey, and whatever that
        // method returns becomes the new pending value.
        Object[] scheduleArgs = ReflectionAccess.args(scheduleKey, result);
        Method scheduleMethod = ReflectionAccess.method(9065708140928996832L, key);
        Object scheduled;
        try {
          scheduled = scheduleMethod.invoke(this, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stored only after both calls succeed, so a ModelException leaves the earlier value in
        // the field, even if that value was just cancelled.
        ReflectionAccess.field(9065185718123009699L, key).set(this, scheduled);
        return;
      } catch (ModelException e) {
        failure = e;
      }
      // The static call turns the exception into an error object, and the next call reports that
      // object through a method on this.
      Object[] errorArgs = ReflectionAccess.args(errorKey, failure);
      Method errorMethod = ReflectionAccess.method(8828997657789921742L, key);
      Object error;
      try {
        error = errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionAccess.args(reportKey, error);
      Method reportMethod = ReflectionAccess.method(9065432336212689654L, key);
      try {
        reportMethod.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field selected by id and key directly, without invoking any method.
   */
  public boolean isDirty(long key) {
    try {
      return ReflectionAccess.field(-8096277852209849646L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same kind of lookup as isDirty, but the key arrives in three parts and is packed as in the
   * constructor: high 32 bits, then 16, then 16.
   */
  @Override
  public boolean isVisible(int key0, short key1, int key2) {
    try {
      return ReflectionAccess.field(8753833541627818243L,
          (long) key0 << 32 | (long) key1 << 48 >>> 32 | (long) key2 << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a new authenticator through a static no-argument method and passes it with flag true
   * to a method on this whose arguments match dispatch. When flags is non-null and key is
   * non-negative, an unfinished Future in a field is cancelled first; a null or already finished
   * Future is left as it is.
   */
  @Override
  public void schedule(long key) {
    try {
      long dispatchKey = key ^ 0x73b0a20b7febL;
      String[] flags = CardPosition.flags();
      StateProxy target;
      Object authenticator;
      call: {
        create: {
          cancel: {
            target = this;
            // With flags null, no Future is checked and control goes straight to creating the
            // authenticator.
            if (flags == null) {
              break create;
            }
            if ((Future) ReflectionAccess.field(-8369886524305809227L, key).get(target) == null) {
              break cancel;
            }
            target = this;
            authenticator = flags;
            if (key < 0L) {
              break call;
            }
            if (authenticator == null) {
              break create;
            }
            Object running = ReflectionAccess.field(-8369886524305809227L, key).get(target);
            Object[] doneArgs = ReflectionAccess.noArgs();
            Method doneMethod = ReflectionAccess.method(-8153449885910991953L, key);
            boolean done;
            try {
              done = (Boolean) doneMethod.invoke(running, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A finished Future needs no cancel, so control skips to creating the authenticator.
            if (done) {
              break cancel;
            }
            Object toCancel = ReflectionAccess.field(-8369886524305809227L, key).get(this);
            Object[] cancelArgs = ReflectionAccess.args(true);
            Method cancelMethod = ReflectionAccess.method(-8151871644037954446L, key);
            try {
              cancelMethod.invoke(toCancel, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          target = this;
        }
        // A new authenticator is created on every call; none is kept between calls.
        Object[] createArgs = ReflectionAccess.noArgs();
        Method createMethod = ReflectionAccess.method(-8284989405869833164L, key);
        try {
          authenticator = createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same argument shape that process uses, but with the newly created authenticator and flag
      // true.
      Object[] args = ReflectionAccess.args(authenticator, dispatchKey, true);
      Method method = ReflectionAccess.method(-8369000365941192841L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls each element of a collection field with this instance and a key fixed by the lambda's
   * constants, in the collection's iteration order; an exception from one observer stops the loop
   * and propagates through rethrow.
   */
  @Override
  void notifyObservers(long key) {
    try {
      ((Collection) ReflectionAccess.field(2631150950741055071L, key).get(this))
          .forEach((Consumer<Observer>) observer -> {
            try {
              long lambdaKey = 67018020603873L;
              Object[] args = ReflectionAccess.args(this, lambdaKey ^ 0x36f4b67ba2b8L);
              Method method = ReflectionAccess.method(-4355398555314014064L, lambdaKey);
              try {
                method.invoke(observer, args);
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

  // Throws the exception reported for a null argument or result at the given index.
  private static void fail(int index) {
    // Builds a message with String.format and throws it: IllegalStateException for index 3 and
    // IllegalArgumentException for any other index. The format and the arguments come from the
    // string table, decoded with a fixed key. The argument count depends on flags: when flags is
    // non-null it is 2 for index 3 and 3 otherwise, and when flags is null it equals index.
    long key = 108099910077568L;
    String[] flags = CardPosition.flags();
    String format;
    // Index 3 has its own format string, and every other index shares one.
    if (index == 3) {
      format = decode(121764030 + 28597, 121764030 + 2338, (int) key);
    } else {
      format = decode(121764030 + 28596, -121764030 - 29202, (int) key);
    }
    int size = index;
    if (flags != null) {
      size = index == 3 ? 2 : 3;
    }
    Object[] args = new Object[size];
    if (flags != null) {
      // args[0] is chosen per index: 1 and 2 share an entry, 3 and 4 each have their own, and any
      // other index gets the default entry.
      switch (index) {
        case 1:
        case 2: {
          args[0] = decode(121764030 + 28607, -121764030 - 27591, (int) key);
          break;
        }
        case 3: {
          args[0] = decode(121764030 + 28608, -121764030 - 4295, (int) key);
          break;
        }
        case 4: {
          args[0] = decode(121764030 + 28609, -121764030 - 22214, (int) key);
          break;
        }
        default: {
          args[0] = decode(121764030 + 28606, 121764030 + 29172, (int) key);
          break;
        }
      }
    }
    // Without flags each case falls through to the next one.
    switch (index) {
      default:
        // With flags present, index 3 gets the next entry and every other index gets this one;
        // without flags the fall-through overwrites it, so every index ends with the next entry.
        args[1] = decode(121764030 + 28602, 121764030 + 30195, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
        args[1] = decode(121764030 + 28603, -121764030 - 11185, (int) key);
    }
    // Same pattern for args[2]. With flags present each case keeps its own entry, and index 3
    // leaves args[2] unset, which matches its two-slot array; without flags every case falls
    // through to the last entry.
    switch (index) {
      default:
        args[2] = decode(121764030 + 28604, 121764030 + 20275, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
        args[2] = decode(121764030 + 28605, -121764030 - 19290, (int) key);
        if (flags != null) {
          break;
        }
      case 2:
        args[2] = decode(121764030 + 28582, -121764030 - 19012, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
        if (flags != null) {
          break;
        }
      case 4:
        args[2] = decode(121764030 + 28583, -121764030 - 20608, (int) key);
    }
    // String.format ignores surplus arguments, so a format with fewer placeholders than args still
    // formats.
    String message = String.format(format, args);
    RuntimeException exception;
    if (index == 3) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String decode(int id, int seed, int key) {
    // slot mixes id, key and a constant and keeps the low 16 bits, and it has to index one of the
    // 18 table entries. Example: if id ^ key is 0xffffe4f5, the XOR with 0xffffe4f4 leaves 1, so
    // slot 1 is used.
    int slot = (id ^ key ^ 0xffffe4f4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a 256-value table. Cases
      // 0 to 254 are listed, and the default covers 255.
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 182;
          break;
        }
        case 1: {
          shift = 146;
          break;
        }
        case 2: {
          shift = 55;
          break;
        }
        case 3: {
          shift = 241;
          break;
        }
        case 4: {
          shift = 19;
          break;
        }
        case 5: {
          shift = 48;
          break;
        }
        case 6: {
          shift = 191;
          break;
        }
        case 7: {
          shift = 126;
          break;
        }
        case 8: {
          shift = 24;
          break;
        }
        case 9: {
          shift = 141;
          break;
        }
        case 10: {
          shift = 118;
          break;
        }
        case 11: {
          shift = 67;
          break;
        }
        case 12: {
          shift = 166;
          break;
        }
        case 13: {
          shift = 230;
          break;
        }
        case 14: {
          shift = 30;
          break;
        }
        case 15: {
          shift = 242;
          break;
        }
        case 16: {
          shift = 95;
          break;
        }
        case 17: {
          shift = 15;
          break;
        }
        case 18: {
          shift = 193;
          break;
        }
        case 19: {
          shift = 179;
          break;
        }
        case 20: {
          shift = 148;
          break;
        }
        case 21: {
          shift = 109;
          break;
        }
        case 22: {
          shift = 93;
          break;
        }
        case 23: {
          shift = 189;
          break;
        }
        case 24: {
          shift = 112;
          break;
        }
        case 25: {
          shift = 101;
          break;
        }
        case 26: {
          shift = 178;
          break;
        }
        case 27: {
          shift = 226;
          break;
        }
        case 28: {
          shift = 227;
          break;
        }
        case 29: {
          shift = 225;
          break;
        }
        case 30: {
          shift = 108;
          break;
        }
        case 31: {
          shift = 17;
          break;
        }
        case 32: {
          shift = 202;
          break;
        }
        case 33: {
          shift = 149;
          break;
        }
        case 34: {
          shift = 173;
          break;
        }
        case 35: {
          shift = 53;
          break;
        }
        case 36: {
          shift = 45;
          break;
        }
        case 37: {
          shift = 61;
          break;
        }
        case 38: {
          shift = 46;
          break;
        }
        case 39: {
          shift = 157;
          break;
        }
        case 40: {
          shift = 96;
          break;
        }
        case 41: {
          shift = 71;
          break;
        }
        case 42: {
          shift = 99;
          break;
        }
        case 43: {
          shift = 122;
          break;
        }
        case 44: {
          shift = 197;
          break;
        }
        case 45: {
          shift = 58;
          break;
        }
        case 46: {
          shift = 7;
          break;
        }
        case 47: {
          shift = 129;
          break;
        }
        case 48: {
          shift = 196;
          break;
        }
        case 49: {
          shift = 165;
          break;
        }
        case 50: {
          shift = 77;
          break;
        }
        case 51: {
          shift = 253;
          break;
        }
        case 52: {
          shift = 0;
          break;
        }
        case 53: {
          shift = 247;
          break;
        }
        case 54: {
          shift = 14;
          break;
        }
        case 55: {
          shift = 39;
          break;
        }
        case 56: {
          shift = 70;
          break;
        }
        case 57: {
          shift = 236;
          break;
        }
        case 58: {
          shift = 68;
          break;
        }
        case 59: {
          shift = 57;
          break;
        }
        case 60: {
          shift = 198;
          break;
        }
        case 61: {
          shift = 32;
          break;
        }
        case 62: {
          shift = 66;
          break;
        }
        case 63: {
          shift = 78;
          break;
        }
        case 64: {
          shift = 13;
          break;
        }
        case 65: {
          shift = 92;
          break;
        }
        case 66: {
          shift = 127;
          break;
        }
        case 67: {
          shift = 87;
          break;
        }
        case 68: {
          shift = 18;
          break;
        }
        case 69: {
          shift = 133;
          break;
        }
        case 70: {
          shift = 195;
          break;
        }
        case 71: {
          shift = 85;
          break;
        }
        case 72: {
          shift = 86;
          break;
        }
        case 73: {
          shift = 59;
          break;
        }
        case 74: {
          shift = 65;
          break;
        }
        case 75: {
          shift = 113;
          break;
        }
        case 76: {
          shift = 254;
          break;
        }
        case 77: {
          shift = 128;
          break;
        }
        case 78: {
          shift = 42;
          break;
        }
        case 79: {
          shift = 239;
          break;
        }
        case 80: {
          shift = 180;
          break;
        }
        case 81: {
          shift = 132;
          break;
        }
        case 82: {
          shift = 60;
          break;
        }
        case 83: {
          shift = 12;
          break;
        }
        case 84: {
          shift = 84;
          break;
        }
        case 85: {
          shift = 6;
          break;
        }
        case 86: {
          shift = 175;
          break;
        }
        case 87: {
          shift = 91;
          break;
        }
        case 88: {
          shift = 31;
          break;
        }
        case 89: {
          shift = 20;
          break;
        }
        case 90: {
          shift = 151;
          break;
        }
        case 91: {
          shift = 94;
          break;
        }
        case 92: {
          shift = 249;
          break;
        }
        case 93: {
          shift = 209;
          break;
        }
        case 94: {
          shift = 183;
          break;
        }
        case 95: {
          shift = 124;
          break;
        }
        case 96: {
          shift = 22;
          break;
        }
        case 97: {
          shift = 255;
          break;
        }
        case 98: {
          shift = 194;
          break;
        }
        case 99: {
          shift = 221;
          break;
        }
        case 100: {
          shift = 139;
          break;
        }
        case 101: {
          shift = 130;
          break;
        }
        case 102: {
          shift = 137;
          break;
        }
        case 103: {
          shift = 158;
          break;
        }
        case 104: {
          shift = 37;
          break;
        }
        case 105: {
          shift = 218;
          break;
        }
        case 106: {
          shift = 237;
          break;
        }
        case 107: {
          shift = 106;
          break;
        }
        case 108: {
          shift = 153;
          break;
        }
        case 109: {
          shift = 203;
          break;
        }
        case 110: {
          shift = 34;
          break;
        }
        case 111: {
          shift = 9;
          break;
        }
        case 112: {
          shift = 38;
          break;
        }
        case 113: {
          shift = 207;
          break;
        }
        case 114: {
          shift = 64;
          break;
        }
        case 115: {
          shift = 232;
          break;
        }
        case 116: {
          shift = 177;
          break;
        }
        case 117: {
          shift = 208;
          break;
        }
        case 118: {
          shift = 114;
          break;
        }
        case 119: {
          shift = 246;
          break;
        }
        case 120: {
          shift = 164;
          break;
        }
        case 121: {
          shift = 121;
          break;
        }
        case 122: {
          shift = 119;
          break;
        }
        case 123: {
          shift = 49;
          break;
        }
        case 124: {
          shift = 35;
          break;
        }
        case 125: {
          shift = 25;
          break;
        }
        case 126: {
          shift = 190;
          break;
        }
        case 127: {
          shift = 186;
          break;
        }
        case 128: {
          shift = 81;
          break;
        }
        case 129: {
          shift = 116;
          break;
        }
        case 130: {
          shift = 2;
          break;
        }
        case 131: {
          shift = 192;
          break;
        }
        case 132: {
          shift = 44;
          break;
        }
        case 133: {
          shift = 240;
          break;
        }
        case 134: {
          shift = 27;
          break;
        }
        case 135: {
          shift = 23;
          break;
        }
        case 136: {
          shift = 252;
          break;
        }
        case 137: {
          shift = 100;
          break;
        }
        case 138: {
          shift = 8;
          break;
        }
        case 139: {
          shift = 21;
          break;
        }
        case 140: {
          shift = 206;
          break;
        }
        case 141: {
          shift = 125;
          break;
        }
        case 142: {
          shift = 251;
          break;
        }
        case 143: {
          shift = 250;
          break;
        }
        case 144: {
          shift = 40;
          break;
        }
        case 145: {
          shift = 26;
          break;
        }
        case 146: {
          shift = 143;
          break;
        }
        case 147: {
          shift = 159;
          break;
        }
        case 148: {
          shift = 4;
          break;
        }
        case 149: {
          shift = 104;
          break;
        }
        case 150: {
          shift = 167;
          break;
        }
        case 151: {
          shift = 213;
          break;
        }
        case 152: {
          shift = 222;
          break;
        }
        case 153: {
          shift = 10;
          break;
        }
        case 154: {
          shift = 29;
          break;
        }
        case 155: {
          shift = 123;
          break;
        }
        case 156: {
          shift = 72;
          break;
        }
        case 157: {
          shift = 185;
          break;
        }
        case 158: {
          shift = 212;
          break;
        }
        case 159: {
          shift = 138;
          break;
        }
        case 160: {
          shift = 233;
          break;
        }
        case 161: {
          shift = 155;
          break;
        }
        case 162: {
          shift = 188;
          break;
        }
        case 163: {
          shift = 56;
          break;
        }
        case 164: {
          shift = 210;
          break;
        }
        case 165: {
          shift = 16;
          break;
        }
        case 166: {
          shift = 3;
          break;
        }
        case 167: {
          shift = 111;
          break;
        }
        case 168: {
          shift = 140;
          break;
        }
        case 169: {
          shift = 220;
          break;
        }
        case 170: {
          shift = 150;
          break;
        }
        case 171: {
          shift = 90;
          break;
        }
        case 172: {
          shift = 52;
          break;
        }
        case 173: {
          shift = 82;
          break;
        }
        case 174: {
          shift = 80;
          break;
        }
        case 175: {
          shift = 201;
          break;
        }
        case 176: {
          shift = 75;
          break;
        }
        case 177: {
          shift = 63;
          break;
        }
        case 178: {
          shift = 205;
          break;
        }
        case 179: {
          shift = 131;
          break;
        }
        case 180: {
          shift = 11;
          break;
        }
        case 181: {
          shift = 134;
          break;
        }
        case 182: {
          shift = 215;
          break;
        }
        case 183: {
          shift = 228;
          break;
        }
        case 184: {
          shift = 163;
          break;
        }
        case 185: {
          shift = 105;
          break;
        }
        case 186: {
          shift = 51;
          break;
        }
        case 187: {
          shift = 28;
          break;
        }
        case 188: {
          shift = 223;
          break;
        }
        case 189: {
          shift = 170;
          break;
        }
        case 190: {
          shift = 36;
          break;
        }
        case 191: {
          shift = 120;
          break;
        }
        case 192: {
          shift = 199;
          break;
        }
        case 193: {
          shift = 187;
          break;
        }
        case 194: {
          shift = 168;
          break;
        }
        case 195: {
          shift = 33;
          break;
        }
        case 196: {
          shift = 156;
          break;
        }
        case 197: {
          shift = 142;
          break;
        }
        case 198: {
          shift = 217;
          break;
        }
        case 199: {
          shift = 69;
          break;
        }
        case 200: {
          shift = 200;
          break;
        }
        case 201: {
          shift = 89;
          break;
        }
        case 202: {
          shift = 74;
          break;
        }
        case 203: {
          shift = 107;
          break;
        }
        case 204: {
          shift = 162;
          break;
        }
        case 205: {
          shift = 79;
          break;
        }
        case 206: {
          shift = 152;
          break;
        }
        case 207: {
          shift = 97;
          break;
        }
        case 208: {
          shift = 83;
          break;
        }
        case 209: {
          shift = 169;
          break;
        }
        case 210: {
          shift = 145;
          break;
        }
        case 211: {
          shift = 238;
          break;
        }
        case 212: {
          shift = 229;
          break;
        }
        case 213: {
          shift = 62;
          break;
        }
        case 214: {
          shift = 76;
          break;
        }
        case 215: {
          shift = 235;
          break;
        }
        case 216: {
          shift = 231;
          break;
        }
        case 217: {
          shift = 144;
          break;
        }
        case 218: {
          shift = 54;
          break;
        }
        case 219: {
          shift = 234;
          break;
        }
        case 220: {
          shift = 176;
          break;
        }
        case 221: {
          shift = 47;
          break;
        }
        case 222: {
          shift = 245;
          break;
        }
        case 223: {
          shift = 73;
          break;
        }
        case 224: {
          shift = 244;
          break;
        }
        case 225: {
          shift = 135;
          break;
        }
        case 226: {
          shift = 154;
          break;
        }
        case 227: {
          shift = 88;
          break;
        }
        case 228: {
          shift = 216;
          break;
        }
        case 229: {
          shift = 160;
          break;
        }
        case 230: {
          shift = 219;
          break;
        }
        case 231: {
          shift = 243;
          break;
        }
        case 232: {
          shift = 224;
          break;
        }
        case 233: {
          shift = 174;
          break;
        }
        case 234: {
          shift = 136;
          break;
        }
        case 235: {
          shift = 184;
          break;
        }
        case 236: {
          shift = 161;
          break;
        }
        case 237: {
          shift = 50;
          break;
        }
        case 238: {
          shift = 211;
          break;
        }
        case 239: {
          shift = 41;
          break;
        }
        case 240: {
          shift = 214;
          break;
        }
        case 241: {
          shift = 248;
          break;
        }
        case 242: {
          shift = 103;
          break;
        }
        case 243: {
          shift = 204;
          break;
        }
        case 244: {
          shift = 5;
          break;
        }
        case 245: {
          shift = 115;
          break;
        }
        case 246: {
          shift = 98;
          break;
        }
        case 247: {
          shift = 102;
          break;
        }
        case 248: {
          shift = 181;
          break;
        }
        case 249: {
          shift = 171;
          break;
        }
        case 250: {
          shift = 117;
          break;
        }
        case 251: {
          shift = 147;
          break;
        }
        case 252: {
          shift = 172;
          break;
        }
        case 253: {
          shift = 110;
          break;
        }
        case 254: {
          shift = 1;
          break;
        }
        // Because the switch value is masked to a byte, only 255 lands here.
        default: {
          shift = 43;
          break;
        }
      }
      // seed and key are mixed once: the low byte of the result feeds the even-position key and
      // the next byte feeds the odd-position key.
      int mixed = seed ^ key;
      // The subtraction wraps into 0..255. Example: a low byte of 16 with shift 43 gives -27, and
      // adding 256 yields 229.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two independent key streams, so each stream depends only on its
      // own earlier characters.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // The next key is the current key rotated right by 3 within 8 bits, XORed with the
          // character just produced and masked to a byte. Example: key 1 rotates to 32, and a
          // produced character 65 gives 32 ^ 65 = 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The result is interned and cached, so each slot is decoded once and later calls return the
      // cached string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked Throwable be thrown from a method that declares only
    // T, which callers infer as an unchecked type. The RuntimeException return type is never
    // actually produced, and it lets call sites write throw rethrow(x).
    throw (T) thrown;
  }
}
