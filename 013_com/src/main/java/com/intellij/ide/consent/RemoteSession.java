/*
 * RemoteSession implements EventSource by sending almost every operation through reflection. Each
 * public method takes a long key, or a char and a long that are rebuilt into one key. It looks up
 * fields and methods through ReflectionLookup using fixed ids plus that key, then invokes them on
 * its own fields or on objects it creates. sendRequest builds a RemoteStub on the calling thread
 * and wraps it in a SessionConnection. scheduleConnect builds a stub inside a task handed to the
 * application executor, waits up to 1000 ms on it, and then builds a SwingSession on the Swing
 * event thread; both paths store the new object in a field of this instance, so later steps read
 * it from there. Exceptions from reflective calls are unwrapped from InvocationTargetException and
 * passed up through rethrow, and a small string table unpacked when the class loads supplies the
 * text that throwFailure raises.
 */
package com.intellij.ide.consent;

import com.intellij.ide.cache.AccountInfoStore;
import com.intellij.ide.cache.ActionHandle;
import com.intellij.ide.cache.FieldRegistry;
import com.intellij.ide.cache.RemoteStub;
import com.intellij.ide.dialogs.LicenseSection;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.codeWithMe.strings.Entry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteSession implements EventSource {

  /**
   * Final and created empty. This class never names it again, so any access from inside the class
   * can only come through the ReflectionLookup field handles.
   */
  final Collection<SessionEvent> eventHandlers = new ArrayList<>();
  /**
   * Holds SessionCallback elements. Like eventHandlers it is package-private, so code in the same
   * package can reach it without reflection.
   */
  final Collection<SessionCallback> listeners = new ArrayList<>();
  private final AccountInfoStore transport;
  /**
   * Not final and not assigned in the constructor, so it is null until something stores a value
   * through a field handle.
   */
  private SessionState session;
  private final FieldRegistry connection;
  /**
   * Holds the chunks unpacked by the static initializer, still in a second encoded form.
   * decryptString turns one entry into text when it is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings, where a null slot means that entry has not been decoded
   * yet. Both arrays have exactly four slots, so every slot index decryptString computes must fall
   * in 0..3.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table in chunks; each chunk is preceded by its length.
  static {
    // There is room for exactly four chunks. count goes up once per chunk across both packed
    // parts, so together they must not hold more than four.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk's length is this literal char. Every later length is the char stored right
    // after the previous chunk, read as a number.
    char chunkLength = '*';
    // Starts at -1 because the loop increments position before reading, which steps over a length
    // char. The first chunk has no length char in the string, so the increment only brings
    // position to 0.
    int position = -1;
    // XOR key for the first packed part. The second part switches it to 89.
    int key = 7;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 chars. With key 7, the char at index 8 has 8 % 7 = 1, so it is
        // XORed with 7 ^ 47 = 40.
        switch (index % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 21;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 100;
            break;
        }
        // key and mask are combined first, so each char is flipped by one byte value. Applying the
        // same value again restores the original char.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // intern makes the stored string the JVM's single canonical instance for that text.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains, so the char at position is the next chunk's length. The increment at
      // the top of the loop then moves past it.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The flag is set only when switching to the second part. So running out of the first part
      // never ends the loop, and running out of the second always does.
      if (lastPart) {
        break;
      }
      // Switch to the second packed part with its own first length and key. position goes back to
      // -1 for the same pre-increment reason as at the start.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001b';
      position = -1;
      key = 89;
      lastPart = true;
    }
    // The chunks are published only after both parts are done. decodedStrings starts with every
    // slot null, so each entry is decoded the first time it is requested.
    encodedStrings = decoded;
    decodedStrings = new String[4];
  }

  /**
   * Only stores the two collaborators. The two collections are already created by their
   * initializers, and session stays null.
   */
  public RemoteSession(AccountInfoStore transport, FieldRegistry connection) {
    this.transport = transport;
    this.connection = connection;
  }

  /**
   * Reads a field of this and calls a method resolved from the key on it. The key is split into a
   * char and a long before the call, and the method returns the future. The XOR constant is below
   * 2^48, so argKeyHigh is always the top 16 bits of key itself.
   */
  @Override
  @NotNull
  public CompletableFuture invokeAsync(long key) {
    try {
      long argKey = key ^ 0x744629a3fa7dL;
      // An unsigned shift right by 48 leaves just the top 16 bits. These fit in a char, so the
      // cast below loses nothing.
      int argKeyHigh = (int) (argKey >>> 48);
      // Shifting left by 16 and then unsigned right by 16 clears the top 16 bits and keeps the low
      // 48. For example, 0x0001_0000_0000_0005 becomes 5.
      long argKeyLow = argKey << 16 >>> 16;
      try {
        Object target = ReflectionLookup.field(2601753000942396060L, key).get(this);
        Object[] arguments = ReflectionLookup.args((char) argKeyHigh, argKeyLow);
        Method method = ReflectionLookup.method(2602959956749412730L, key);
        CompletableFuture future;
        try {
          // InvocationTargetException only wraps what the invoked method threw. Rethrowing its
          // cause lets callers see the original exception type instead of the reflective wrapper.
          future = (CompletableFuture) method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // null result check
        if (key >= 0L && future == null) {
          Object[] failureArgs = ReflectionLookup.args(0);
          Method failureMethod = ReflectionLookup.method(2601844140330517805L, key);
          try {
            failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalStateException e) {
        // unwrap returns its argument, so the same IllegalStateException object goes on to the
        // outer catch and through rethrow.
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      // rethrow never returns. Putting throw in front lets the compiler treat this path as ending,
      // so no return value is needed after it.
      throw rethrow(thrown);
    }
  }

  /**
   * Turns entry into text and builds a RemoteStub from fields of this. It wraps the stub in a new
   * SessionConnection stored in a field of this, invokes one resolved method on two fields of that
   * connection, and then calls a start method on it. Each later step reads the connection back
   * through the field handle, so the set has to happen before those reads.
   */
  @Override
  public void sendRequest(long key, Entry entry) {
    try {
      // All four XOR constants are below 2^48. Each derived key therefore keeps the top 16 bits,
      // and so the sign, of key.
      long prepareKey = key ^ 0x225d8f6656b5L;
      long textKey = key ^ 0x5bb8dc9db4d3L;
      long createKey = key ^ 0x1f8580c8da65L;
      long startKey = key ^ 0xc581edeeeafL;
      int startKeyHigh = (int) (startKey >>> 48);
      long startKeyLow = startKey << 16 >>> 16;
      // Only whether flowFlags returns null matters in this method. A null result together with a
      // null entry gives a null text without any reflective call.
      int[] flags = OnboardingTheme.flowFlags();
      Object[] prepareArgs = ReflectionLookup.args(prepareKey);
      Method prepareMethod = ReflectionLookup.method(-7446196224440141714L, key);
      try {
        prepareMethod.invoke(this, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String text;
      try {
        Object value = entry;
        // A negative key skips the conversion and casts entry straight to String. A non-negative
        // key converts entry through a resolved method, unless flags and entry are both null.
        if (key < 0L) {
          text = (String) value;
        } else if (flags == null && value == null) {
          text = null;
        } else {
          Object[] textArgs = ReflectionLookup.args(textKey);
          Method textMethod = ReflectionLookup.method(-7445444965287803154L, key);
          try {
            value = textMethod.invoke(value, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          text = (String) value;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // factory and registry are read before the stub is created. Which fields are read depends
      // only on the fixed ids and the key.
      Object factory = ReflectionLookup.field(-7446031079895081427L, key).get(this);
      Object registry = ReflectionLookup.field(-7446111763284087724L, key).get(this);
      Object[] noArgs = ReflectionLookup.noArgs();
      Method staticMethod = ReflectionLookup.method(-7446260783928714486L, key);
      Object staticResult;
      try {
        // A null target with no arguments means the resolved method is static. Its result becomes
        // the third argument to create.
        staticResult = staticMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments are passed as text, registry, static result, then createKey. scheduleConnect
      // passes its create arguments in a different order and with null in place of text.
      Object[] createArgs = ReflectionLookup.args(text, registry, staticResult, createKey);
      Method createMethod = ReflectionLookup.method(-7219960731411296118L, key);
      RemoteStub stub;
      try {
        stub = (RemoteStub) createMethod.invoke(factory, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh connection is built on every call, and storing it replaces any connection an
      // earlier call left in the field.
      SessionConnection sessionConnection = new SessionConnection(this, stub);
      ReflectionLookup.field(-7445519355566855199L, key).set(this, sessionConnection);
      // The connection is read back through the same field handle instead of using the local
      // variable. So the wiring acts on whatever the field holds after the set.
      Object current = ReflectionLookup.field(-7445519355566855199L, key).get(this);
      Object firstCollection = ReflectionLookup.field(-7445691075173151365L, key).get(current);
      Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(-7446417210711161323L,
          key).get(this));
      // The same method id is used for both wiring steps. Only the target field of the connection
      // and the field of this passed as the argument change.
      Method firstMethod = ReflectionLookup.method(-7445357669065027764L, key);
      try {
        firstMethod.invoke(firstCollection, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentAgain = ReflectionLookup.field(-7445519355566855199L, key).get(this);
      Object secondCollection = ReflectionLookup.field(-7445628394405129712L, key).get(currentAgain);
      Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(-7446309021693396122L,
          key).get(this));
      Method secondMethod = ReflectionLookup.method(-7445357669065027764L, key);
      try {
        secondMethod.invoke(secondCollection, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object started = ReflectionLookup.field(-7445519355566855199L, key).get(this);
      // startKey is split the same way as in invokeAsync: its top 16 bits become the char and its
      // low 48 bits the long.
      Object[] startArgs = ReflectionLookup.args((char) startKeyHigh, startKeyLow);
      Method startMethod = ReflectionLookup.method(-7445394540246853498L, key);
      try {
        startMethod.invoke(started, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs a prepare method on the calling thread, then passes a Runnable to a method resolved on
   * the application executor service. The Runnable builds a stub, waits on it, and queues the UI
   * work on the Swing event thread.
   */
  @Override
  public void scheduleConnect(boolean option, @Nullable long key, @Nullable String text) {
    try {
      // The caller's key is used for the prepare and submit lookups. The task below uses its own
      // constant key instead.
      Object[] prepareArgs = ReflectionLookup.args(key ^ 0x641a84f5eef5L);
      Method prepareMethod = ReflectionLookup.method(2371582514191941678L, key);
      try {
        prepareMethod.invoke(this, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures this, option and text. All its lookups use the constant taskKey, so
      // they do not depend on the caller's key.
      Object[] taskArgs = ReflectionLookup.args((Runnable) () -> {
        try {
          long taskKey = 122152739685187L;
          // taskKey is below 2^48 and the XOR constant is too, so createKey also stays below 2^48
          // and is non-negative.
          long createKey = taskKey ^ 0x743b37f7d260L;
          Object factory = ReflectionLookup.field(4738162389532673862L, taskKey).get(this);
          Object registry = ReflectionLookup.field(4738120460581729599L, taskKey).get(this);
          Object[] noArgs = ReflectionLookup.noArgs();
          Method staticMethod = ReflectionLookup.method(4738533364466844257L, taskKey);
          Object staticResult;
          try {
            staticResult = staticMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here createKey comes first and the text slot is null, unlike the argument order in
          // sendRequest.
          Object[] createArgs = ReflectionLookup.args(createKey, null, registry, staticResult);
          Method createMethod = ReflectionLookup.method(4738295459676179500L, taskKey);
          RemoteStub stub;
          try {
            stub = (RemoteStub) createMethod.invoke(factory, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The stub is waited on for at most 1000 milliseconds. Any exception the resolved wait
          // method throws ends the task before the UI step is queued, and its result is cast to
          // ActionHandle.
          Object[] waitArgs = ReflectionLookup.args(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = ReflectionLookup.method(4762820975291799862L, taskKey);
          Object waitResult;
          try {
            waitResult = waitMethod.invoke(stub, waitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ActionHandle handle = (ActionHandle) waitResult;
          // invokeLater queues the block on the Swing event dispatch thread. So the SwingSession
          // is created, wired and shown there, not on the executor thread.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 89338472190403L;
              // uiKey is below 2^48, so its top 16 bits are zero. Every XOR constant here is also
              // below 2^48, so showKeyHigh is 0 and showKeyLow equals showKey.
              long sessionKey = uiKey ^ 0x635b9a8c752bL;
              long showKey = uiKey ^ 0x5b9a7f32544L;
              int showKeyHigh = (int) (showKey >>> 48);
              long showKeyLow = showKey << 16 >>> 16;
              long finishKey = uiKey ^ 0x8fc45c22cbL;
              // The session gets the handle from the wait step, the captured option and text, and
              // a key derived from uiKey.
              SwingSession created = new SwingSession(this, handle, option, text, sessionKey);
              Object firstCollection = ReflectionLookup.field(5998969024504907408L, uiKey).get(created);
              Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(5999369878481997310L,
                  uiKey).get(this));
              Method firstMethod = ReflectionLookup.method(6000992919803905191L, uiKey);
              try {
                firstMethod.invoke(firstCollection, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object secondCollection = ReflectionLookup.field(5999033904290748923L, uiKey).get(created);
              Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(5999476968255418509L,
                  uiKey).get(this));
              // This is the same method id as the first wiring call, now applied to the second
              // field of the new session with a different field of this.
              Method secondMethod = ReflectionLookup.method(6000992919803905191L, uiKey);
              try {
                secondMethod.invoke(secondCollection, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = ReflectionLookup.args((char) showKeyHigh, showKeyLow);
              Method showMethod = ReflectionLookup.method(6000624826933428460L, uiKey);
              try {
                showMethod.invoke(created, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] finishArgs = ReflectionLookup.args(finishKey);
              Method finishMethod = ReflectionLookup.method(6000289993949131120L, uiKey);
              try {
                finishMethod.invoke(created, finishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The new session is stored in a field of this only after wiring, show and finish
              // have all completed. If any earlier step fails, the field keeps its previous value.
              ReflectionLookup.field(6000829322578468874L, uiKey).set(this, created);
            } catch (Throwable thrown) {
              // An exception here leaves through the event dispatch thread's queued block, not to
              // the scheduleConnect caller.
              throw rethrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          // An exception here leaves the Runnable's run method on the thread that runs the task.
          throw rethrow(thrown);
        }
      });
      Method submitMethod = ReflectionLookup.method(2583778589907204553L, key);
      try {
        submitMethod.invoke(appExecutorService, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Detaches and closes the stored state. If flowFlags is null, a null state ends the call.
   * Otherwise one resolved method is invoked on two fields of the state with fields of this, a key
   * of zero or less then stops before closing, and a check method that returns true also stops it.
   * If flowFlags is not null, the null test and the check call are both skipped.
   */
  private void cleanup(long key) {
    try {
      long checkKey = key ^ 0x6a4a1e83be53L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      long checkKeyLow = checkKey << 16 >>> 16;
      long closeKey = key ^ 0x814e5c115d2L;
      int[] flags = OnboardingTheme.flowFlags();
      SessionState state;
      try {
        // The state is read through a field handle, and the same id is reused below so every
        // re-read reaches the same field.
        state = (SessionState) ReflectionLookup.field(-3595823287185031852L, key).get(this);
        if (flags == null) {
          if (state == null) {
            return;
          }
          Object current = ReflectionLookup.field(-3595823287185031852L, key).get(this);
          Object firstCollection = ReflectionLookup.field(-3594236204592899122L, key).get(current);
          Object[] firstArgs = ReflectionLookup.args(ReflectionLookup.field(-3594962520691797856L,
              key).get(this));
          Method firstMethod = ReflectionLookup.method(-3596021898048988596L, key);
          try {
            firstMethod.invoke(firstCollection, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object currentAgain = ReflectionLookup.field(-3595823287185031852L, key).get(this);
          Object secondCollection = ReflectionLookup.field(-3594169160150694747L, key).get(currentAgain);
          Object[] secondArgs = ReflectionLookup.args(ReflectionLookup.field(-3594920095944806957L,
              key).get(this));
          Method secondMethod = ReflectionLookup.method(-3596021898048988596L, key);
          try {
            secondMethod.invoke(secondCollection, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state is re-read after the wiring calls, so the check and the close act on what
          // the field holds now.
          state = (SessionState) ReflectionLookup.field(-3595823287185031852L, key).get(this);
        }
        // For example, with a key of 0 a non-null state is unhooked but never closed.
        if (key <= 0L) {
          return;
        }
        if (flags == null) {
          // checkKey keeps the top 16 bits of key, so the char passed here equals key >>> 48.
          Object[] checkArgs = ReflectionLookup.args((char) checkKeyHigh, checkKeyLow);
          Method checkMethod = ReflectionLookup.method(-3596089267035517512L, key);
          boolean booleanValue;
          try {
            booleanValue = (Boolean) checkMethod.invoke(state, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (booleanValue) {
            return;
          }
          // The state is read once more after a false check, so close targets the current value of
          // the field.
          state = (SessionState) ReflectionLookup.field(-3595823287185031852L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // closeKey also keeps the high bits of key, since its XOR constant is below 2^48.
      Object[] closeArgs = ReflectionLookup.args(closeKey);
      Method closeMethod = ReflectionLookup.method(-3595847240915655425L, key);
      try {
        closeMethod.invoke(state, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Makes one notify call on a field of this. Then, for each element of a collection field, it
   * computes a value from this and passes it to that element. The value is computed again for
   * every callback, and the callback key is a constant, so it does not change with the caller's
   * key.
   */
  @Override
  public void notifyListeners(long key) {
    try {
      long notifyKey = key ^ 0x60ee871d1652L;
      Object target = ReflectionLookup.field(2457411212495053981L, key).get(this);
      Object[] notifyArgs = ReflectionLookup.args(notifyKey);
      Method notifyMethod = ReflectionLookup.method(2457611693898695526L, key);
      try {
        notifyMethod.invoke(target, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) ReflectionLookup.field(2457024392269757605L, key).get(this))
          .forEach((Consumer<SessionCallback>) callback -> {
        try {
          long callbackKey = 45496162023067L;
          Object[] valueArgs = ReflectionLookup.args(callbackKey ^ 0x1771fe4168a8L);
          Method valueMethod = ReflectionLookup.method(8367024448883004970L, callbackKey);
          Object value;
          try {
            value = valueMethod.invoke(this, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callbackArgs = ReflectionLookup.args(value);
          Method callbackMethod = ReflectionLookup.method(8366946257234264052L, callbackKey);
          try {
            callbackMethod.invoke(callback, callbackArgs);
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
   * Asks this for a result, reads a string from it with a no-argument method, and returns one of
   * two static OnboardingTheme fields. The first is returned when the string is null, the second
   * otherwise.
   */
  @Override
  public OnboardingTheme findHandler(long key) {
    try {
      // The split pieces of resultKey keep the top 16 bits of key, because the XOR constant is
      // below 2^48.
      long resultKey = key ^ 0x7fb29fd4bd17L;
      int resultKeyHigh = (int) (resultKey >>> 48);
      long resultKeyLow = resultKey << 16 >>> 16;
      try {
        Object[] resultArgs = ReflectionLookup.args((char) resultKeyHigh, resultKeyLow);
        Method resultMethod = ReflectionLookup.method(2067191863631052823L, key);
        Object result;
        try {
          result = resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionLookup.noArgs();
        Method textMethod = ReflectionLookup.method(2279547667265484290L, key);
        String text;
        try {
          text = (String) textMethod.invoke(result, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (text == null) {
          // get(null) reads a static field, so both possible returns are class-level values and do
          // not come from this instance.
          return (OnboardingTheme) ReflectionLookup.field(2028383450584732092L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return (OnboardingTheme) ReflectionLookup.field(2028472924459007972L, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the 64-bit key: the char fills the top 16 bits and keyLow is masked to its low 48
   * bits. For keyHigh 1 and keyLow 5, the key is 0x0001_0000_0000_0005. It then reads a
   * LicenseSection from a method on a field of this.
   */
  @Override
  public @NotNull LicenseSection getResult(char keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long sectionKey = key ^ 0x268bee41c7d7L;
      try {
        Object target = ReflectionLookup.field(-6798611152024049887L, key).get(this);
        Object[] sectionArgs = ReflectionLookup.args(sectionKey);
        Method sectionMethod = ReflectionLookup.method(-6722415083575141918L, key);
        LicenseSection section;
        try {
          section = (LicenseSection) sectionMethod.invoke(target, sectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // null result check
        if (keyLow > 0L && section == null) {
          Object[] failureArgs = ReflectionLookup.args(1);
          Method failureMethod = ReflectionLookup.method(-6798561003228921712L, key);
          try {
            failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return section;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes event unchanged to a method resolved on a field of this. It makes exactly one
   * reflective call, and both lookups use the caller's key.
   */
  @Override
  public void dispatchEvent(SessionEvent event, long key) {
    try {
      Object target = ReflectionLookup.field(5368383340239350095L, key).get(this);
      Object[] eventArgs = ReflectionLookup.args(event);
      Method eventMethod = ReflectionLookup.method(5332480614008389202L, key);
      try {
        eventMethod.invoke(target, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * This has the same one-call shape as dispatchEvent, but the key comes first and the ids differ,
   * so the field and method are looked up separately.
   */
  @Override
  public void sendEvent(long key, SessionEvent event) {
    try {
      Object target = ReflectionLookup.field(6341941400396921804L, key).get(this);
      Object[] eventArgs = ReflectionLookup.args(event);
      Method eventMethod = ReflectionLookup.method(6587539153683806116L, key);
      try {
        eventMethod.invoke(target, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key arrives split into a char and a long and is rebuilt the same way as in getResult
   * before either lookup.
   */
  @Override
  public void sendTo(SessionCallback callback, char keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      Object target = ReflectionLookup.field(-5580994925464720336L, key).get(this);
      Object[] callbackArgs = ReflectionLookup.args(callback);
      Method callbackMethod = ReflectionLookup.method(-5616930068367112610L, key);
      try {
        callbackMethod.invoke(target, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The callback is handed to a method on a field of this. The listeners collection is not named
   * here, so the target depends only on the fixed ids and the key.
   */
  @Override
  public void addListener(long key, SessionCallback callback) {
    try {
      Object target = ReflectionLookup.field(6728956998441632734L, key).get(this);
      Object[] callbackArgs = ReflectionLookup.args(callback);
      Method callbackMethod = ReflectionLookup.method(6776458147326063301L, key);
      try {
        callbackMethod.invoke(target, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a message with String.format from a format string and two arguments, all taken from
   * decryptString, and then always throws it as an IllegalStateException. The second argument
   * depends on kind: 1 picks one table entry and any other value picks another.
   */
  private static void throwFailure(int kind) {
    long key = 104478197488102L;
    int[] flags = OnboardingTheme.flowFlags();
    String format;
    Object[] formatArgs;
    try {
      // The id and seed are constant expressions, and casting a negative int to char wraps it
      // modulo 65536, so (char) -13028 is 52508. The long key is narrowed to int, keeping its low
      // 32 bits.
      format = decryptString(1177008600 - (char) -13028, -1176877530 + -(char) -8663, (int) key);
      formatArgs = new Object[2];
      formatArgs[0] = decryptString(1177008600 - (char) -13029, -1176877530 + -(char) -7703, (int) key);
      // When flowFlags is not null, the second format argument is never filled and stays null.
      if (flags == null) {
        if (kind == 1) {
          formatArgs[1] = decryptString(1177008600 - (char) -13031, 1177008600 - (char) -3959, (int) key);
        } else {
          formatArgs[1] = decryptString(1177008600 - (char) -13030, -1177008600 - -(char) -13753, (int) key);
        }
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }
    // Every decryptString call above has already filled its cache slot. Later failures therefore
    // reuse the decoded strings without decoding them again.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns the exception it is given, unchanged, so throw unwrap(e) throws that same object.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by id and key once and caches it.
  private static String decryptString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xfffff55a. Since only four slots exist, callers
    // must pass an id and key that produce a value from 0 to 3.
    int slot = (id ^ key ^ 0xfffff55a) & 0xffff;
    // A cached entry is returned as it is, without decoding it again.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The offset is chosen by the low byte of the entry's first char, looked up in a fixed
      // 256-way table. Cases 0 to 254 are listed, and 255 falls through to the default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 230;
          break;
        case 1:
          offset = 25;
          break;
        case 2:
          offset = 45;
          break;
        case 3:
          offset = 141;
          break;
        case 4:
          offset = 119;
          break;
        case 5:
          offset = 71;
          break;
        case 6:
          offset = 110;
          break;
        case 7:
          offset = 36;
          break;
        case 8:
          offset = 204;
          break;
        case 9:
          offset = 150;
          break;
        case 10:
          offset = 241;
          break;
        case 11:
          offset = 20;
          break;
        case 12:
          offset = 38;
          break;
        case 13:
          offset = 50;
          break;
        case 14:
          offset = 233;
          break;
        case 15:
          offset = 11;
          break;
        case 16:
          offset = 138;
          break;
        case 17:
          offset = 195;
          break;
        case 18:
          offset = 245;
          break;
        case 19:
          offset = 154;
          break;
        case 20:
          offset = 248;
          break;
        case 21:
          offset = 168;
          break;
        case 22:
          offset = 255;
          break;
        case 23:
          offset = 134;
          break;
        case 24:
          offset = 42;
          break;
        case 25:
          offset = 26;
          break;
        case 26:
          offset = 156;
          break;
        case 27:
          offset = 75;
          break;
        case 28:
          offset = 16;
          break;
        case 29:
          offset = 199;
          break;
        case 30:
          offset = 158;
          break;
        case 31:
          offset = 117;
          break;
        case 32:
          offset = 235;
          break;
        case 33:
          offset = 209;
          break;
        case 34:
          offset = 152;
          break;
        case 35:
          offset = 95;
          break;
        case 36:
          offset = 21;
          break;
        case 37:
          offset = 140;
          break;
        case 38:
          offset = 143;
          break;
        case 39:
          offset = 161;
          break;
        case 40:
          offset = 5;
          break;
        case 41:
          offset = 49;
          break;
        case 42:
          offset = 92;
          break;
        case 43:
          offset = 124;
          break;
        case 44:
          offset = 107;
          break;
        case 45:
          offset = 202;
          break;
        case 46:
          offset = 35;
          break;
        case 47:
          offset = 180;
          break;
        case 48:
          offset = 242;
          break;
        case 49:
          offset = 163;
          break;
        case 50:
          offset = 191;
          break;
        case 51:
          offset = 17;
          break;
        case 52:
          offset = 246;
          break;
        case 53:
          offset = 19;
          break;
        case 54:
          offset = 43;
          break;
        case 55:
          offset = 39;
          break;
        case 56:
          offset = 72;
          break;
        case 57:
          offset = 7;
          break;
        case 58:
          offset = 206;
          break;
        case 59:
          offset = 160;
          break;
        case 60:
          offset = 62;
          break;
        case 61:
          offset = 228;
          break;
        case 62:
          offset = 149;
          break;
        case 63:
          offset = 153;
          break;
        case 64:
          offset = 137;
          break;
        case 65:
          offset = 111;
          break;
        case 66:
          offset = 183;
          break;
        case 67:
          offset = 243;
          break;
        case 68:
          offset = 123;
          break;
        case 69:
          offset = 157;
          break;
        case 70:
          offset = 56;
          break;
        case 71:
          offset = 167;
          break;
        case 72:
          offset = 236;
          break;
        case 73:
          offset = 97;
          break;
        case 74:
          offset = 28;
          break;
        case 75:
          offset = 239;
          break;
        case 76:
          offset = 12;
          break;
        case 77:
          offset = 122;
          break;
        case 78:
          offset = 250;
          break;
        case 79:
          offset = 54;
          break;
        case 80:
          offset = 129;
          break;
        case 81:
          offset = 77;
          break;
        case 82:
          offset = 65;
          break;
        case 83:
          offset = 190;
          break;
        case 84:
          offset = 193;
          break;
        case 85:
          offset = 51;
          break;
        case 86:
          offset = 172;
          break;
        case 87:
          offset = 29;
          break;
        case 88:
          offset = 128;
          break;
        case 89:
          offset = 226;
          break;
        case 90:
          offset = 104;
          break;
        case 91:
          offset = 220;
          break;
        case 92:
          offset = 155;
          break;
        case 93:
          offset = 208;
          break;
        case 94:
          offset = 144;
          break;
        case 95:
          offset = 67;
          break;
        case 96:
          offset = 101;
          break;
        case 97:
          offset = 99;
          break;
        case 98:
          offset = 4;
          break;
        case 99:
          offset = 69;
          break;
        case 100:
          offset = 151;
          break;
        case 101:
          offset = 32;
          break;
        case 102:
          offset = 252;
          break;
        case 103:
          offset = 93;
          break;
        case 104:
          offset = 164;
          break;
        case 105:
          offset = 145;
          break;
        case 106:
          offset = 18;
          break;
        case 107:
          offset = 63;
          break;
        case 108:
          offset = 61;
          break;
        case 109:
          offset = 215;
          break;
        case 110:
          offset = 121;
          break;
        case 111:
          offset = 113;
          break;
        case 112:
          offset = 254;
          break;
        case 113:
          offset = 184;
          break;
        case 114:
          offset = 90;
          break;
        case 115:
          offset = 6;
          break;
        case 116:
          offset = 40;
          break;
        case 117:
          offset = 0;
          break;
        case 118:
          offset = 211;
          break;
        case 119:
          offset = 240;
          break;
        case 120:
          offset = 100;
          break;
        case 121:
          offset = 66;
          break;
        case 122:
          offset = 219;
          break;
        case 123:
          offset = 14;
          break;
        case 124:
          offset = 80;
          break;
        case 125:
          offset = 146;
          break;
        case 126:
          offset = 130;
          break;
        case 127:
          offset = 197;
          break;
        case 128:
          offset = 102;
          break;
        case 129:
          offset = 203;
          break;
        case 130:
          offset = 96;
          break;
        case 131:
          offset = 181;
          break;
        case 132:
          offset = 238;
          break;
        case 133:
          offset = 83;
          break;
        case 134:
          offset = 174;
          break;
        case 135:
          offset = 205;
          break;
        case 136:
          offset = 73;
          break;
        case 137:
          offset = 94;
          break;
        case 138:
          offset = 78;
          break;
        case 139:
          offset = 147;
          break;
        case 140:
          offset = 188;
          break;
        case 141:
          offset = 223;
          break;
        case 142:
          offset = 222;
          break;
        case 143:
          offset = 251;
          break;
        case 144:
          offset = 103;
          break;
        case 145:
          offset = 58;
          break;
        case 146:
          offset = 244;
          break;
        case 147:
          offset = 225;
          break;
        case 148:
          offset = 10;
          break;
        case 149:
          offset = 44;
          break;
        case 150:
          offset = 57;
          break;
        case 151:
          offset = 231;
          break;
        case 152:
          offset = 192;
          break;
        case 153:
          offset = 207;
          break;
        case 154:
          offset = 175;
          break;
        case 155:
          offset = 37;
          break;
        case 156:
          offset = 53;
          break;
        case 157:
          offset = 81;
          break;
        case 158:
          offset = 118;
          break;
        case 159:
          offset = 253;
          break;
        case 160:
          offset = 127;
          break;
        case 161:
          offset = 33;
          break;
        case 162:
          offset = 23;
          break;
        case 163:
          offset = 9;
          break;
        case 164:
          offset = 85;
          break;
        case 165:
          offset = 136;
          break;
        case 166:
          offset = 55;
          break;
        case 167:
          offset = 171;
          break;
        case 168:
          offset = 179;
          break;
        case 169:
          offset = 227;
          break;
        case 170:
          offset = 2;
          break;
        case 171:
          offset = 173;
          break;
        case 172:
          offset = 139;
          break;
        case 173:
          offset = 176;
          break;
        case 174:
          offset = 178;
          break;
        case 175:
          offset = 59;
          break;
        case 176:
          offset = 212;
          break;
        case 177:
          offset = 189;
          break;
        case 178:
          offset = 169;
          break;
        case 179:
          offset = 87;
          break;
        case 180:
          offset = 3;
          break;
        case 181:
          offset = 34;
          break;
        case 182:
          offset = 109;
          break;
        case 183:
          offset = 79;
          break;
        case 184:
          offset = 214;
          break;
        case 185:
          offset = 89;
          break;
        case 186:
          offset = 218;
          break;
        case 187:
          offset = 52;
          break;
        case 188:
          offset = 60;
          break;
        case 189:
          offset = 76;
          break;
        case 190:
          offset = 216;
          break;
        case 191:
          offset = 120;
          break;
        case 192:
          offset = 88;
          break;
        case 193:
          offset = 182;
          break;
        case 194:
          offset = 237;
          break;
        case 195:
          offset = 135;
          break;
        case 196:
          offset = 217;
          break;
        case 197:
          offset = 112;
          break;
        case 198:
          offset = 232;
          break;
        case 199:
          offset = 70;
          break;
        case 200:
          offset = 198;
          break;
        case 201:
          offset = 249;
          break;
        case 202:
          offset = 186;
          break;
        case 203:
          offset = 132;
          break;
        case 204:
          offset = 46;
          break;
        case 205:
          offset = 116;
          break;
        case 206:
          offset = 68;
          break;
        case 207:
          offset = 41;
          break;
        case 208:
          offset = 210;
          break;
        case 209:
          offset = 84;
          break;
        case 210:
          offset = 213;
          break;
        case 211:
          offset = 106;
          break;
        case 212:
          offset = 8;
          break;
        case 213:
          offset = 82;
          break;
        case 214:
          offset = 22;
          break;
        case 215:
          offset = 108;
          break;
        case 216:
          offset = 229;
          break;
        case 217:
          offset = 125;
          break;
        case 218:
          offset = 27;
          break;
        case 219:
          offset = 1;
          break;
        case 220:
          offset = 148;
          break;
        case 221:
          offset = 15;
          break;
        case 222:
          offset = 224;
          break;
        case 223:
          offset = 13;
          break;
        case 224:
          offset = 159;
          break;
        case 225:
          offset = 165;
          break;
        case 226:
          offset = 234;
          break;
        case 227:
          offset = 74;
          break;
        case 228:
          offset = 196;
          break;
        case 229:
          offset = 133;
          break;
        case 230:
          offset = 200;
          break;
        case 231:
          offset = 194;
          break;
        case 232:
          offset = 115;
          break;
        case 233:
          offset = 177;
          break;
        case 234:
          offset = 47;
          break;
        case 235:
          offset = 98;
          break;
        case 236:
          offset = 30;
          break;
        case 237:
          offset = 105;
          break;
        case 238:
          offset = 162;
          break;
        case 239:
          offset = 131;
          break;
        case 240:
          offset = 247;
          break;
        case 241:
          offset = 187;
          break;
        case 242:
          offset = 91;
          break;
        case 243:
          offset = 170;
          break;
        case 244:
          offset = 86;
          break;
        case 245:
          offset = 185;
          break;
        case 246:
          offset = 24;
          break;
        case 247:
          offset = 221;
          break;
        case 248:
          offset = 201;
          break;
        case 249:
          offset = 142;
          break;
        case 250:
          offset = 48;
          break;
        case 251:
          offset = 126;
          break;
        case 252:
          offset = 166;
          break;
        case 253:
          offset = 114;
          break;
        case 254:
          offset = 64;
          break;
        default:
          offset = 31;
          break;
      }
      // Only the low 16 bits of seed ^ key are used. The low byte starts the key for even
      // positions and the next byte starts the key for odd positions.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      // The subtraction can go below zero, and adding 256 wraps it back into 0..255. For example,
      // a low byte of 10 with an offset of 25 gives -15, which becomes 241.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key, and each key is updated from the
      // char it has just produced.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 (0x01 becomes 0x20), XORs in the decoded char, and
          // keeps the low 8 bits. So each even char depends on every even char before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The text is stored interned, so later calls for the same slot return the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast is to a type variable that erases to Throwable, so nothing is checked at runtime and
   * checked exceptions leave without being wrapped or declared. The RuntimeException return type
   * lets callers write throw rethrow(x), even though this method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
