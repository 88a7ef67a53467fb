/*
 * Keeps a list of RemoteSubscriber requests and a list of RemoteObserver listeners, and builds
 * handler objects that are given field values of this instance. Almost every operation takes a
 * long key and gets each field and method it uses from ReflectionBridge, passing a fixed numeric
 * id together with that key, then reads, sets or invokes the result. initializeCore creates a
 * RemoteReference through a session object, wraps it in a ClientHandler stored on this instance,
 * feeds it the two field values and starts it. scheduleUpdate does similar setup asynchronously: a
 * background task waits up to one second for an AccountUser, then the Swing event thread builds,
 * connects, launches and stores a UserClientHandler. Exceptions from invoked methods are unwrapped
 * from InvocationTargetException and thrown on unchecked through rethrow, and a static four-entry
 * string table is decoded on demand for the messages of throwError.
 */
package com.intellij.ide.consent;

import com.intellij.ide.remote.AccountSession;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.RemoteReference;
import com.intellij.ide.remote.SessionConfig;
import com.intellij.ide.feedback.CredentialSource;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.descriptor.Dependency;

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

/**
 * Each public method overrides LinkRegistry and forwards its key to every ReflectionBridge lookup
 * it makes, so callers must pass the key matching those ids; most methods also XOR the key with
 * fixed constants to derive per-call argument keys.
 */
public final class RemoteSessionImpl implements LinkRegistry {
  /**
   * Created as an empty ArrayList by the constructor and left package-private; an ArrayList keeps
   * insertion order and accepts duplicates, so adding one subscriber twice leaves two entries.
   */
  final Collection<RemoteSubscriber> requests;
  /**
   * Holds RemoteObserver instances in an ArrayList created empty by the constructor, so it
   * iterates in insertion order.
   */
  final Collection<RemoteObserver> listeners;
  /**
   * Supplied once by the constructor and final, with no null check.
   */
  private final AccountSession context;
  /**
   * The only instance field that is not final; it starts as null because the constructor never
   * assigns it.
   */
  private RemoteComponentBase core;
  private final SessionConfig locator;
  /**
   * Filled once by the static initializer with up to four interned strings; within this class only
   * decryptString reads it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, created as four null slots; decryptString fills a slot the
   * first time it is asked for and returns the cached string afterwards.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table chunk by chunk.
  static {
    // Collects results of both unpacking passes; index is shared, so strings from the first packed
    // source come first and those of the second follow.
    String[] strings = new String[4];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; each later length is read from the char right after the previous
    // chunk, and position is then moved past that char before the next chunk is cut.
    char chunkLength = '*';
    int position = -1;
    nextChunk:
    while (true) {
      // Seed for chunks of the first source; chunks of the second source use 72, set below before
      // each of them.
      int seed = 3;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // -1 sends the first source to the default branch of the switch below; the second source
      // runs in stage 0, whose branch ends the whole initializer.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checking;
        // A chunk of at most one char starts at the XOR step; a longer one starts at the bounds
        // check, which at charIndex 0 passes straight on to the XOR step.
        if (charCount <= 1) {
          checking = 0;
        } else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // Once charIndex reaches the chunk length, all chars are decoded and the buffer
            // becomes an interned string.
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                // Second source: store the string and, if chars remain, read the next length and
                // stay in this stage; when the source is used up, publish both arrays and leave
                // the initializer.
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[4];
                  break nextChunk;
                // First source: if chars remain, restart the outer loop, which resets seed to 3
                // and stage to -1; otherwise switch to the second source with its own first chunk
                // length and position -1.
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001b';
                  position = -1;
                  break;
              }
              // Reached from both branches above: the next chunk is cut past its length char and
              // decoded with seed 72 in stage 0.
              seed = 72;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int mask = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int maskValue = mask;
            char current = target[targetIndex];
            int salt;
            // The salt cycles through seven values by position, so chars 0 and 7 share one; for
            // charIndex 9, 9 % 7 is 2, the salt is 100, and with seed 3 the char is XORed with 3 ^
            // 100, which is 103.
            switch (charIndex % 7) {
              case 0:
                salt = 14;
                break;
              case 1:
                salt = 32;
                break;
              case 2:
                salt = 100;
                break;
              case 3:
                salt = 126;
                break;
              case 4:
                salt = 124;
                break;
              case 5:
                salt = 92;
                break;
              default:
                salt = 75;
                break;
            }
            targetChars[slot] = (char) (current ^ (maskValue ^ salt));
            charIndex++;
            // Both seeds are nonzero, so after each char control returns to the bounds check in
            // the enclosing loop.
            if (key != 0) {
              checking = 1;
              break;
            }
            mask = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  /**
   * Both collections start empty and core stays null; context and locator are stored as passed,
   * with no null checks.
   */
  public RemoteSessionImpl(AccountSession context, SessionConfig locator) {
    this.requests = new ArrayList<RemoteSubscriber>();
    this.listeners = new ArrayList<RemoteObserver>();
    this.context = context;
    this.locator = locator;
  }

  /**
   * Reads a field of this, invokes a method on it with arguments built from key XOR a constant,
   * and returns the CompletableFuture it yields. When key is zero or positive and the result is
   * null, a static method resolved by id is invoked with 0 before the result is returned; with a
   * negative key no such call is made.
   */
  @Override
  @NotNull
  public CompletableFuture sendRequest(long key) {
    try {
      long requestKey = key ^ 0x7d31d89fa2c4L;
      try {
        Object target = ReflectionBridge.field(-5708316940536925741L, key).get(this);
        Object[] requestArgs = ReflectionBridge.args(requestKey);
        Method requestMethod = ReflectionBridge.method(-5702153632388922483L, key);
        CompletableFuture result;
        try {
          // Method.invoke wraps any exception of the called method in InvocationTargetException;
          // the catch throws the original, so callers see its real type.
          result = (CompletableFuture) requestMethod.invoke(target, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionBridge.args(0);
          Method errorMethod = ReflectionBridge.method(-5710307446797052631L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // IllegalStateException leaves unchanged through passThrough; every other Throwable
        // reaches the outer catch.
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      // rethrow throws its argument itself; the throw keyword here only tells the compiler that
      // the method ends, so checked exceptions leave without a throws clause.
      throw rethrow(undeclared);
    }
  }

  /**
   * Sets up a ClientHandler in a fixed order: a reset call on this, name resolution from
   * dependency, creation of a RemoteReference through a session field, storing the handler through
   * a field handle, two calls that give field values of this to the handler's request and listener
   * collections, and a start call. The handler must be stored first, because each later step reads
   * it back through the field instead of the local variable.
   */
  @Override
  public void initializeCore(long key, Dependency dependency) {
    try {
      long resetKey = key ^ 0x635dc43cf1a5L;
      long nameKey = key ^ 0x790a45e70190L;
      long createKey = key ^ 0x2776fa0c7dfaL;
      long startKey = key ^ 0x65a0e978c5ccL;
      // startKey is split into bits 32 and up, bits 16 to 31 and bits 0 to 15; for startKey
      // 0x12349ABC5678 the parts are 0x1234 (4660), 0x9ABC (39612) and 0x5678 (22136), and the
      // later cast to short turns the middle 39612 into -25924.
      int startHigh = (int) (startKey >>> 32);
      int startMiddle = (int) (startKey << 32 >>> 48);
      int startLow = (int) (startKey << 48 >>> 48);
      // The flag is copied into state only after the reset call returns; state then decides
      // whether a null dependency is accepted.
      int flag = ConnectionState.flag();
      Object[] resetArgs = ReflectionBridge.args(resetKey);
      Method resetMethod = ReflectionBridge.method(-1810471613057794682L, key);
      int state;
      try {
        resetMethod.invoke(this, resetArgs);
        state = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name;
      resolveName:
      {
        Object source;
        InvocationTargetException failure;
        convert:
        {
          try {
            source = dependency;
            // With a key of zero or below the name call is skipped and dependency itself is cast
            // to String below.
            if (key <= 0L) {
              break convert;
            }
            // With a positive key and state 0, a null dependency gives a null name and skips the
            // name call; with any other state the call is made on dependency even when it is null.
            if (state == 0) {
              if (source == null) {
                name = null;
                break resolveName;
              }
              source = dependency;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method nameMethod = ReflectionBridge.method(-1811650386794623808L, key);
          Object receiver = source;
          try {
            // The call's return value replaces source, so the cast below turns that result, not
            // the dependency, into the name.
            source = nameMethod.invoke(receiver, nameArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          name = (String) source;
          break resolveName;
        } catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      String dependencyName = name;
      // Both field values are read before the static no-argument call, and they travel with its
      // result, the name and the derived create key into the create call on the session object.
      Object session = ReflectionBridge.field(-1810800974276007990L, key).get(this);
      Object config = ReflectionBridge.field(-1810772259362827869L, key).get(this);
      Object[] noArgs = ReflectionBridge.noArgs();
      Method currentMethod = ReflectionBridge.method(-1810905653927742071L, key);
      Object current;
      try {
        current = currentMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] createArgs = ReflectionBridge.args(createKey, dependencyName, config, current);
      Method createMethod = ReflectionBridge.method(-1811597159810849253L, key);
      RemoteReference reference;
      try {
        reference = (RemoteReference) createMethod.invoke(session, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientHandler handler = new ClientHandler(this, reference);
      ReflectionBridge.field(-1812113238488589228L, key).set(this, handler);
      Object coreValue = ReflectionBridge.field(-1812113238488589228L, key).get(this);
      Object coreRequests = ReflectionBridge.field(-1811750949596229190L, key).get(coreValue);
      Object[] requestsArgs = ReflectionBridge.args(ReflectionBridge.field(-1810652965589975886L,
          key).get(this));
      // One method id serves both the request and listener collections, so both receive the same
      // operation, each with its matching field value of this.
      Method addRequestsMethod = ReflectionBridge.method(-1811996838002034586L, key);
      try {
        addRequestsMethod.invoke(coreRequests, requestsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object coreForListeners = ReflectionBridge.field(-1812113238488589228L, key).get(this);
      Object coreListeners = ReflectionBridge.field(-1811786849509843421L, key).get(coreForListeners);
      Object[] listenersArgs = ReflectionBridge.args(ReflectionBridge.field(-1810685986164699628L,
          key).get(this));
      Method addListenersMethod = ReflectionBridge.method(-1811996838002034586L, key);
      try {
        addListenersMethod.invoke(coreListeners, listenersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object coreToStart = ReflectionBridge.field(-1812113238488589228L, key).get(this);
      // The start call gets the three parts of startKey split above, with the middle part narrowed
      // to short.
      Object[] startArgs = ReflectionBridge.args(startHigh, (short) startMiddle, startLow);
      Method startMethod = ReflectionBridge.method(-1811951359372756443L, key);
      try {
        startMethod.invoke(coreToStart, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs a reset call on this synchronously, then hands a task to the application executor and
   * returns without waiting for it. The task fetches an AccountUser, and the Swing event thread
   * then builds a UserClientHandler from that user, enabled and message, sets it up and stores it;
   * enabled and message are captured by the lambdas at call time.
   */
  @Override
  public void scheduleUpdate(long key, @Nullable boolean enabled, @Nullable String message) {
    try {
      Object[] resetArgs = ReflectionBridge.args(key ^ 0x2c11b82d0f02L);
      Method resetMethod = ReflectionBridge.method(1763342758737806113L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The Runnable is wrapped as the argument array for the call resolved into submitMethod at
      // the end, so it is handed over only after the reset call has returned.
      Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          // The task uses a fixed key instead of the caller's key, so its lookups do not depend on
          // the key given to scheduleUpdate.
          long taskKey = 100865776961515L;
          long queryKey = taskKey ^ 0x290ba0b9a92cL;
          Object source = ReflectionBridge.field(5089308604460517300L, taskKey).get(this);
          Object config = ReflectionBridge.field(5089275476147548637L, taskKey).get(this);
          Object[] noArgs = ReflectionBridge.noArgs();
          Method currentMethod = ReflectionBridge.method(5089133324133094903L, taskKey);
          Object current;
          try {
            current = currentMethod.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The first argument is null; config, the result of the static no-argument call and a
          // key derived from taskKey follow.
          Object[] queryArgs = ReflectionBridge.args(null, config, current, queryKey);
          Method queryMethod = ReflectionBridge.method(5091160268397390300L, taskKey);
          RemoteReference reference;
          try {
            reference = (RemoteReference) queryMethod.invoke(source, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          RemoteReference pending = reference;
          // The call is given a limit of 1000 ms; an exception from it is unwrapped and thrown
          // unchecked, ending the task before any Swing work is queued.
          Object[] timeoutArgs = ReflectionBridge.args(1000L, TimeUnit.MILLISECONDS);
          Method getMethod = ReflectionBridge.method(5089186567013697098L, taskKey);
          Object resolved;
          try {
            resolved = getMethod.invoke(pending, timeoutArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          AccountUser user = (AccountUser) resolved;
          // Client setup is queued onto the Swing event dispatch thread, so it runs after the
          // background task returns, in order with other queued UI work, and its exceptions are
          // thrown on that thread.
          SwingUtilities.invokeLater(() -> {
            try {
              // The UI step has its own fixed key, from which the client, connect and launch keys
              // are derived by XOR; the connect key is split into three parts as in
              // initializeCore.
              long uiKey = 87818993106127L;
              long clientKey = uiKey ^ 0x73125907472bL;
              long connectKey = uiKey ^ 0x14ef3e385e96L;
              int connectHigh = (int) (connectKey >>> 32);
              int connectMiddle = (int) (connectKey << 32 >>> 48);
              int connectLow = (int) (connectKey << 48 >>> 48);
              long launchKey = uiKey ^ 0x13d1c8ab7c6bL;
              // The client is set up in order: its request and listener collections get field
              // values of this, then connect with the split key, then launch.
              UserClientHandler client = new UserClientHandler(this, user, enabled, message, clientKey);
              Object clientRequests = ReflectionBridge.field(9043561562758417120L, uiKey).get(client);
              Object[] requestsArgs = ReflectionBridge.args(ReflectionBridge.field(9044694762719864808L,
                  uiKey).get(this));
              Method addRequestsMethod = ReflectionBridge.method(9043244777428050748L, uiKey);
              try {
                addRequestsMethod.invoke(clientRequests, requestsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object clientListeners = ReflectionBridge.field(9043593340833842553L, uiKey).get(client);
              Object[] listenersArgs = ReflectionBridge.args(ReflectionBridge.field(9044732182418986318L,
                  uiKey).get(this));
              Method addListenersMethod = ReflectionBridge.method(9043244777428050748L, uiKey);
              try {
                addListenersMethod.invoke(clientListeners, listenersArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] connectArgs = ReflectionBridge.args(connectHigh, (short) connectMiddle, connectLow);
              Method connectMethod = ReflectionBridge.method(9052226372680122211L, uiKey);
              try {
                connectMethod.invoke(client, connectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] launchArgs = ReflectionBridge.args(launchKey);
              Method launchMethod = ReflectionBridge.method(9052148400452193472L, uiKey);
              try {
                launchMethod.invoke(client, launchArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The client is stored only after launch returns, so an exception in any earlier
              // step leaves the field unchanged.
              ReflectionBridge.field(9043340011228514062L, uiKey).set(this, client);
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method submitMethod = ReflectionBridge.method(1763402477681826729L, key);
      try {
        // Submitting is the last step; a failure to submit reaches the caller, while failures
        // inside the task happen later on other threads.
        submitMethod.invoke(executor, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Detaches and disposes the component held in a field of this instance. With
   * ConnectionState.flag() at 0, a null component makes it return at once, and otherwise field
   * values of this are given to the component's request and listener collections through one
   * shared method id; a nonzero flag skips both steps. A key of zero or below then returns without
   * disposal, and with flag 0 a check method returning true also skips it; only past these gates
   * is the dispose method invoked.
   */
  private void disposeCore(long key) {
    try {
      long checkKey = key ^ 0x20789e3d6daL;
      long disposeKey = key ^ 0x5b522f5da4eL;
      int flag = ConnectionState.flag();
      RemoteComponentBase current;
      loadCore:
      {
        IllegalStateException failure;
        try {
          // The field is read before the flag test, so current holds its value on every path out
          // of this block.
          current = (RemoteComponentBase) ReflectionBridge.field(1693203658061524465L, key).get(this);
          if (flag != 0) {
            break loadCore;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          // The nested catch throws the same IllegalStateException again; passThrough returns its
          // argument, so type and stack trace stay as first thrown.
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          Object coreValue = ReflectionBridge.field(1693203658061524465L, key).get(this);
          Object coreRequests = ReflectionBridge.field(1692857861600436255L, key).get(coreValue);
          Object[] requestsArgs = ReflectionBridge.args(ReflectionBridge.field(1691708475920125207L,
              key).get(this));
          Method removeRequestsMethod = ReflectionBridge.method(1693274823379071427L, key);
          try {
            removeRequestsMethod.invoke(coreRequests, requestsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object coreForListeners = ReflectionBridge.field(1693203658061524465L, key).get(this);
          Object coreListeners = ReflectionBridge.field(1692894037675159430L, key).get(coreForListeners);
          Object[] listenersArgs = ReflectionBridge.args(ReflectionBridge.field(1691741497040109489L,
              key).get(this));
          Method removeListenersMethod = ReflectionBridge.method(1693274823379071427L, key);
          try {
            removeListenersMethod.invoke(coreListeners, listenersArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The field is read again after the two removal calls, so disposal acts on whatever it
          // holds at that point.
          current = (RemoteComponentBase) ReflectionBridge.field(1693203658061524465L, key).get(this);
          break loadCore;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      checkOpen:
      {
        IllegalStateException failure;
        try {
          if (key <= 0L) {
            return;
          }
          if (flag != 0) {
            break checkOpen;
          }
          Object[] checkArgs = ReflectionBridge.args(checkKey);
          Method checkMethod = ReflectionBridge.method(1684485908911526532L, key);
          RemoteComponentBase target = current;
          boolean result;
          try {
            // The boxed Boolean result is unboxed here; true leaves the component undisposed.
            result = (Boolean) checkMethod.invoke(target, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          current = (RemoteComponentBase) ReflectionBridge.field(1693203658061524465L, key).get(this);
          break checkOpen;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] disposeArgs = ReflectionBridge.args(disposeKey);
      Method disposeMethod = ReflectionBridge.method(1684366678076993319L, key);
      RemoteComponentBase target = current;
      try {
        disposeMethod.invoke(target, disposeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void notifyListeners(long key) {
    try {
      long notifyKey = key ^ 0x2c342c76f488L;
      // Same three-way split as in initializeCore: bits 32 and up, then two 16-bit parts, with the
      // middle one narrowed to short.
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMiddle = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      Object coreValue = ReflectionBridge.field(7033102378423181454L, key).get(this);
      Object[] notifyArgs = ReflectionBridge.args(notifyHigh, (short) notifyMiddle, notifyLow);
      Method notifyMethod = ReflectionBridge.method(7033741996422563554L, key);
      try {
        notifyMethod.invoke(coreValue, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) ReflectionBridge.field(7033325170895289334L, key).get(this))
          .forEach((Consumer<RemoteObserver>) observer -> {
            // An exception from one observer propagates out of forEach, so observers after it in
            // the collection are not updated.
            try {
              // The lambda uses a fixed key, so the state and update lookups do not depend on the
              // method's key; state is fetched again for each observer, after the earlier
              // observers' updates have run.
              long lambdaKey = 22692636839521L;
              Object[] stateArgs = ReflectionBridge.args(lambdaKey ^ 0x728980625924L);
              Method stateMethod = ReflectionBridge.method(-3517203576200867961L, lambdaKey);
              Object state;
              try {
                state = stateMethod.invoke(this, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] updateArgs = ReflectionBridge.args(state);
              Method updateMethod = ReflectionBridge.method(-3517286819464861419L, lambdaKey);
              try {
                updateMethod.invoke(observer, updateArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs a lookup on this, asks the found object for a name and returns one of two ConnectionState
   * values read from fields with a null receiver: the first when the name is null, the second
   * otherwise.
   */
  @Override
  public ConnectionState findUser(long key) {
    try {
      long lookupKey = key ^ 0x49720b5bd41eL;
      try {
        Object[] lookupArgs = ReflectionBridge.args(lookupKey);
        Method lookupMethod = ReflectionBridge.method(-7635766125321407984L, key);
        Object found;
        try {
          found = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(-7635367915781115956L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(found, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (name == null) {
          return (ConnectionState) ReflectionBridge.field(-7635801677757116156L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      return (ConnectionState) ReflectionBridge.field(-7635631257755667937L, key).get(null);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Works like sendRequest but returns a CredentialSource; the null check runs only for a strictly
   * positive key and passes 1 instead of 0, so a key of exactly 0 is checked in sendRequest but
   * not here.
   */
  @Override
  @NotNull
  public CredentialSource getState(long key) {
    try {
      long stateKey = key ^ 0x3e26880f4108L;
      try {
        Object source = ReflectionBridge.field(4760498124828197636L, key).get(this);
        Object[] stateArgs = ReflectionBridge.args(stateKey);
        Method stateMethod = ReflectionBridge.method(4762352923758621820L, key);
        CredentialSource result;
        try {
          result = (CredentialSource) stateMethod.invoke(source, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = ReflectionBridge.args(1);
          Method errorMethod = ReflectionBridge.method(4762483555980486654L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes subscriber to a one-argument method on a field value of this; the key comes first here
   * but last in dequeueRequest, addListener and removeListener, so callers must keep the parameter
   * order straight.
   */
  @Override
  public void enqueueRequest(long key, RemoteSubscriber subscriber) {
    try {
      Object target = ReflectionBridge.field(4663014571781433469L, key).get(this);
      Object[] addArgs = ReflectionBridge.args(subscriber);
      Method addMethod = ReflectionBridge.method(4662779605040764328L, key);
      try {
        addMethod.invoke(target, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Counterpart of enqueueRequest, with its own field and method ids.
   */
  @Override
  public void dequeueRequest(RemoteSubscriber subscriber, long key) {
    try {
      Object target = ReflectionBridge.field(7937882087539181282L, key).get(this);
      Object[] removeArgs = ReflectionBridge.args(subscriber);
      Method removeMethod = ReflectionBridge.method(7940633471304186466L, key);
      try {
        removeMethod.invoke(target, removeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same one-argument pattern as enqueueRequest, for an observer.
   */
  @Override
  public void addListener(RemoteObserver observer, long key) {
    try {
      Object target = ReflectionBridge.field(-2960250168293372794L, key).get(this);
      Object[] addArgs = ReflectionBridge.args(observer);
      Method addMethod = ReflectionBridge.method(-2960931505790942219L, key);
      try {
        addMethod.invoke(target, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Counterpart of addListener, with its own field and method ids.
   */
  @Override
  public void removeListener(RemoteObserver observer, long key) {
    try {
      Object target = ReflectionBridge.field(-6362966390831235617L, key).get(this);
      Object[] removeArgs = ReflectionBridge.args(observer);
      Method removeMethod = ReflectionBridge.method(-6365388996662692871L, key);
      try {
        removeMethod.invoke(target, removeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Every path ends in a throw, normally an IllegalStateException whose text comes from
   * String.format with a decoded format string and two arguments. The first argument is always
   * decoded; the second depends on ConnectionState.secondaryFlag() and kind: a flag of 0 leaves it
   * null, kind 1 takes one table entry and any other kind another.
   */
  private static void throwError(int kind) {
    long saltKey = 114954319732622L;
    int mode = ConnectionState.secondaryFlag();
    String format;
    Object[] formatArgs;
    build:
    {
      IllegalStateException failure;
      second:
      {
        IllegalStateException pending;
        first:
        {
          try {
            // All decryptString calls here share the salt from the low 32 bits of saltKey and
            // differ in their first arguments, so each selects its own slot.
            format = decryptString(-479978340 - -(char) -30149, 479978340 - 26338, (int) saltKey);
            formatArgs = new Object[2];
            formatArgs[0] = decryptString(-479978340 - -(char) -30150, -479978340 - -(char) -11600, (int) saltKey);
            if (mode == 0) {
              break build;
            }
            // Only kind 1 leaves here for its own second argument; every other value goes on to
            // the next block.
            switch (kind) {
              case 1:
                break second;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break first;
            }
          }
          try {
            try {
              // Second argument for every kind other than 1.
              formatArgs[1] = decryptString(-479978340 - -(char) -30151, 479978340 - (char) -19306, (int) saltKey);
              if (mode == 0) {
                break second;
              }
              break build;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw passThrough(failure);
          }
        }
        // An IllegalStateException caught in the first block is thrown again unchanged.
        try {
          throw passThrough(pending);
        } catch (IllegalStateException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        // Second argument used when kind is 1.
        formatArgs[1] = decryptString(-479978340 - -(char) -30152, -479978340 - -(char) -28473, (int) saltKey);
        break build;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    String text = String.format(format, formatArgs);
    throw new IllegalStateException(text);
  }

  // Returns the given exception unchanged.
  private static IllegalStateException passThrough(IllegalStateException exception) {
    // Callers write throw passThrough(e), which throws the very same object again, keeping its
    // type, message and stack trace.
    return exception;
  }

  // Lazily decodes an entry of the string table and caches the result.
  private static String decryptString(int index, int key, int salt) {
    // The slot is the low 16 bits of index XOR salt XOR 14681, so it can range from 0 to 65535;
    // callers must choose values that land in 0 to 3, since both tables have four entries.
    int slot = (index ^ salt ^ 14681) & '\uffff';
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low 8 bits of the first stored char pick an offset from the table below; the default
      // case covers 255.
      switch (chars[0] & 255) {
        case 0:
          base = 111;
          break;
        case 1:
          base = 17;
          break;
        case 2:
          base = 69;
          break;
        case 3:
          base = 122;
          break;
        case 4:
          base = 205;
          break;
        case 5:
          base = 47;
          break;
        case 6:
          base = 198;
          break;
        case 7:
          base = 81;
          break;
        case 8:
          base = 187;
          break;
        case 9:
          base = 209;
          break;
        case 10:
          base = 247;
          break;
        case 11:
          base = 49;
          break;
        case 12:
          base = 163;
          break;
        case 13:
          base = 139;
          break;
        case 14:
          base = 168;
          break;
        case 15:
          base = 9;
          break;
        case 16:
          base = 130;
          break;
        case 17:
          base = 156;
          break;
        case 18:
          base = 27;
          break;
        case 19:
          base = 79;
          break;
        case 20:
          base = 162;
          break;
        case 21:
          base = 34;
          break;
        case 22:
          base = 72;
          break;
        case 23:
          base = 197;
          break;
        case 24:
          base = 73;
          break;
        case 25:
          base = 74;
          break;
        case 26:
          base = 158;
          break;
        case 27:
          base = 112;
          break;
        case 28:
          base = 125;
          break;
        case 29:
          base = 211;
          break;
        case 30:
          base = 220;
          break;
        case 31:
          base = 29;
          break;
        case 32:
          base = 32;
          break;
        case 33:
          base = 251;
          break;
        case 34:
          base = 37;
          break;
        case 35:
          base = 58;
          break;
        case 36:
          base = 98;
          break;
        case 37:
          base = 57;
          break;
        case 38:
          base = 11;
          break;
        case 39:
          base = 118;
          break;
        case 40:
          base = 171;
          break;
        case 41:
          base = 60;
          break;
        case 42:
          base = 134;
          break;
        case 43:
          base = 136;
          break;
        case 44:
          base = 178;
          break;
        case 45:
          base = 184;
          break;
        case 46:
          base = 41;
          break;
        case 47:
          base = 7;
          break;
        case 48:
          base = 246;
          break;
        case 49:
          base = 255;
          break;
        case 50:
          base = 202;
          break;
        case 51:
          base = 155;
          break;
        case 52:
          base = 96;
          break;
        case 53:
          base = 23;
          break;
        case 54:
          base = 218;
          break;
        case 55:
          base = 26;
          break;
        case 56:
          base = 2;
          break;
        case 57:
          base = 54;
          break;
        case 58:
          base = 224;
          break;
        case 59:
          base = 196;
          break;
        case 60:
          base = 93;
          break;
        case 61:
          base = 110;
          break;
        case 62:
          base = 199;
          break;
        case 63:
          base = 36;
          break;
        case 64:
          base = 143;
          break;
        case 65:
          base = 235;
          break;
        case 66:
          base = 194;
          break;
        case 67:
          base = 106;
          break;
        case 68:
          base = 97;
          break;
        case 69:
          base = 153;
          break;
        case 70:
          base = 108;
          break;
        case 71:
          base = 117;
          break;
        case 72:
          base = 195;
          break;
        case 73:
          base = 249;
          break;
        case 74:
          base = 169;
          break;
        case 75:
          base = 115;
          break;
        case 76:
          base = 160;
          break;
        case 77:
          base = 233;
          break;
        case 78:
          base = 226;
          break;
        case 79:
          base = 121;
          break;
        case 80:
          base = 207;
          break;
        case 81:
          base = 8;
          break;
        case 82:
          base = 94;
          break;
        case 83:
          base = 42;
          break;
        case 84:
          base = 186;
          break;
        case 85:
          base = 252;
          break;
        case 86:
          base = 183;
          break;
        case 87:
          base = 20;
          break;
        case 88:
          base = 244;
          break;
        case 89:
          base = 62;
          break;
        case 90:
          base = 82;
          break;
        case 91:
          base = 24;
          break;
        case 92:
          base = 243;
          break;
        case 93:
          base = 31;
          break;
        case 94:
          base = 175;
          break;
        case 95:
          base = 59;
          break;
        case 96:
          base = 90;
          break;
        case 97:
          base = 138;
          break;
        case 98:
          base = 146;
          break;
        case 99:
          base = 1;
          break;
        case 100:
          base = 219;
          break;
        case 101:
          base = 204;
          break;
        case 102:
          base = 38;
          break;
        case 103:
          base = 89;
          break;
        case 104:
          base = 132;
          break;
        case 105:
          base = 225;
          break;
        case 106:
          base = 236;
          break;
        case 107:
          base = 245;
          break;
        case 108:
          base = 182;
          break;
        case 109:
          base = 48;
          break;
        case 110:
          base = 105;
          break;
        case 111:
          base = 50;
          break;
        case 112:
          base = 113;
          break;
        case 113:
          base = 129;
          break;
        case 114:
          base = 191;
          break;
        case 115:
          base = 190;
          break;
        case 116:
          base = 161;
          break;
        case 117:
          base = 119;
          break;
        case 118:
          base = 241;
          break;
        case 119:
          base = 84;
          break;
        case 120:
          base = 30;
          break;
        case 121:
          base = 99;
          break;
        case 122:
          base = 232;
          break;
        case 123:
          base = 28;
          break;
        case 124:
          base = 85;
          break;
        case 125:
          base = 104;
          break;
        case 126:
          base = 66;
          break;
        case 127:
          base = 166;
          break;
        case 128:
          base = 208;
          break;
        case 129:
          base = 152;
          break;
        case 130:
          base = 4;
          break;
        case 131:
          base = 174;
          break;
        case 132:
          base = 135;
          break;
        case 133:
          base = 80;
          break;
        case 134:
          base = 95;
          break;
        case 135:
          base = 234;
          break;
        case 136:
          base = 39;
          break;
        case 137:
          base = 167;
          break;
        case 138:
          base = 165;
          break;
        case 139:
          base = 164;
          break;
        case 140:
          base = 103;
          break;
        case 141:
          base = 120;
          break;
        case 142:
          base = 46;
          break;
        case 143:
          base = 172;
          break;
        case 144:
          base = 116;
          break;
        case 145:
          base = 65;
          break;
        case 146:
          base = 230;
          break;
        case 147:
          base = 237;
          break;
        case 148:
          base = 64;
          break;
        case 149:
          base = 52;
          break;
        case 150:
          base = 210;
          break;
        case 151:
          base = 15;
          break;
        case 152:
          base = 78;
          break;
        case 153:
          base = 51;
          break;
        case 154:
          base = 12;
          break;
        case 155:
          base = 87;
          break;
        case 156:
          base = 253;
          break;
        case 157:
          base = 206;
          break;
        case 158:
          base = 100;
          break;
        case 159:
          base = 217;
          break;
        case 160:
          base = 188;
          break;
        case 161:
          base = 14;
          break;
        case 162:
          base = 151;
          break;
        case 163:
          base = 215;
          break;
        case 164:
          base = 154;
          break;
        case 165:
          base = 56;
          break;
        case 166:
          base = 21;
          break;
        case 167:
          base = 13;
          break;
        case 168:
          base = 131;
          break;
        case 169:
          base = 3;
          break;
        case 170:
          base = 18;
          break;
        case 171:
          base = 16;
          break;
        case 172:
          base = 212;
          break;
        case 173:
          base = 77;
          break;
        case 174:
          base = 173;
          break;
        case 175:
          base = 170;
          break;
        case 176:
          base = 133;
          break;
        case 177:
          base = 63;
          break;
        case 178:
          base = 145;
          break;
        case 179:
          base = 177;
          break;
        case 180:
          base = 86;
          break;
        case 181:
          base = 83;
          break;
        case 182:
          base = 45;
          break;
        case 183:
          base = 228;
          break;
        case 184:
          base = 144;
          break;
        case 185:
          base = 223;
          break;
        case 186:
          base = 44;
          break;
        case 187:
          base = 127;
          break;
        case 188:
          base = 43;
          break;
        case 189:
          base = 227;
          break;
        case 190:
          base = 107;
          break;
        case 191:
          base = 149;
          break;
        case 192:
          base = 214;
          break;
        case 193:
          base = 6;
          break;
        case 194:
          base = 55;
          break;
        case 195:
          base = 213;
          break;
        case 196:
          base = 254;
          break;
        case 197:
          base = 231;
          break;
        case 198:
          base = 101;
          break;
        case 199:
          base = 140;
          break;
        case 200:
          base = 250;
          break;
        case 201:
          base = 0;
          break;
        case 202:
          base = 157;
          break;
        case 203:
          base = 180;
          break;
        case 204:
          base = 150;
          break;
        case 205:
          base = 189;
          break;
        case 206:
          base = 114;
          break;
        case 207:
          base = 137;
          break;
        case 208:
          base = 10;
          break;
        case 209:
          base = 35;
          break;
        case 210:
          base = 142;
          break;
        case 211:
          base = 22;
          break;
        case 212:
          base = 71;
          break;
        case 213:
          base = 242;
          break;
        case 214:
          base = 19;
          break;
        case 215:
          base = 67;
          break;
        case 216:
          base = 141;
          break;
        case 217:
          base = 192;
          break;
        case 218:
          base = 40;
          break;
        case 219:
          base = 33;
          break;
        case 220:
          base = 70;
          break;
        case 221:
          base = 159;
          break;
        case 222:
          base = 181;
          break;
        case 223:
          base = 128;
          break;
        case 224:
          base = 185;
          break;
        case 225:
          base = 102;
          break;
        case 226:
          base = 203;
          break;
        case 227:
          base = 124;
          break;
        case 228:
          base = 221;
          break;
        case 229:
          base = 222;
          break;
        case 230:
          base = 201;
          break;
        case 231:
          base = 75;
          break;
        case 232:
          base = 76;
          break;
        case 233:
          base = 148;
          break;
        case 234:
          base = 91;
          break;
        case 235:
          base = 248;
          break;
        case 236:
          base = 61;
          break;
        case 237:
          base = 126;
          break;
        case 238:
          base = 147;
          break;
        case 239:
          base = 239;
          break;
        case 240:
          base = 240;
          break;
        case 241:
          base = 88;
          break;
        case 242:
          base = 53;
          break;
        case 243:
          base = 238;
          break;
        case 244:
          base = 216;
          break;
        case 245:
          base = 68;
          break;
        case 246:
          base = 193;
          break;
        case 247:
          base = 92;
          break;
        case 248:
          base = 179;
          break;
        case 249:
          base = 109;
          break;
        case 250:
          base = 123;
          break;
        case 251:
          base = 229;
          break;
        case 252:
          base = 176;
          break;
        case 253:
          base = 25;
          break;
        case 254:
          base = 5;
          break;
        default:
          base = 200;
      }

      int offset = base;
      // mixed combines key and salt; its low byte gives the key for even positions and its next
      // byte the key for odd positions, each reduced by the offset.
      int mixed = key ^ salt;
      int evenKey = (mixed & 255) - offset;
      // Adding 256 wraps negatives into 0 to 255: with a low byte of 10 and an offset of 111, 10 -
      // 111 is -101, which becomes 155.
      if (evenKey < 0) {
        evenKey += 256;
      }

      // Masking to 16 bits before the shift keeps only bits 8 to 15 of mixed.
      int high = (mixed & '\uffff') >>> 8;
      int oddKey = high - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys, so each key advances only every second
      // char.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by three bits within 8 bits and XORed with the char just
          // decoded; for evenKey 155 the rotation gives 115, and a decoded char of 65 makes the
          // next key 115 ^ 65 = 50. Keys stay below 256, so only the low byte of each char
          // changes.
          evenKey = (int) (((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255L);
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = (int) (((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255L);
        }
      }

      // Interning before caching makes equal decoded strings share one instance.
      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  // Throws any exception without the compiler requiring it to be declared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the Throwable leaves as it is; the RuntimeException return
    // type is never produced and only lets callers write throw rethrow(x).
    throw (T) thrown;
  }
}
