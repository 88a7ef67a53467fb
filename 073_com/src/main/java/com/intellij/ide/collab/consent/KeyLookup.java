/*
 * Implements a consent predicate over a remote ConsentHandler reference, in which nearly every
 * field read and method call goes through ReflectionBridge lookups keyed by long constants
 * together with a per-call key. Each method derives further keys by XOR-ing its incoming key with
 * fixed constants, resolves a field or Method, invokes it, and unwraps InvocationTargetException
 * so the callee's own exception propagates through sneakyThrow. dispatch forwards a message to a
 * reflective call shaped like applyState, which queries the message and notifies two listener
 * collections. updateTitle and refresh first cancel an unfinished task held in a field, then start
 * new work. Display and error text come from IdeBundle and from decodeString, which lazily unmasks
 * entries of the string table filled by the static initializer.
 */
package com.intellij.ide.collab.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.connection.ConsentHandler;
import com.intellij.ide.remote.ConsentService;
import com.intellij.ide.collab.remote.RemoteError;
import com.intellij.ide.collab.remote.RemoteMessage;
import com.intellij.ide.collab.remote.RemoteRef;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyLookup extends ConsentPredicate {
  /**
   * Remote reference to the consent handler; the constructor rejects null through formatError(0),
   * which throws before this field is assigned, so it never holds null.
   */
  @NotNull
  private final RemoteRef<ConsentHandler> target;
  /**
   * Stored once in the constructor and not reassigned anywhere in this class.
   */
  private final boolean readOnly;
  private @Nullable final String label;
  private boolean disposed;
  private Future<?> pending;
  /**
   * Table of masked strings filled by the static initializer; decodeString reads it by index, so
   * every valid index must be below its length of 18.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache parallel to ENCODED_STRINGS; a slot stays null until decodeString first unmasks that
   * index, and is reused on every later call.
   */
  private static final String[] DECODED_STRINGS;

  // Splits the two encoded blobs into length-prefixed chunks and unmasks each chunk
  static {
    // Holds up to 18 chunks in the order they are read, with count giving the next free slot
    // across both blobs.
    String[] decoded = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    // The first chunk of the first blob has a fixed length given by the char value of '$', which
    // is 36; each later length is read from the blob itself.
    int chunkLength = '$';
    // Starts at -1 so that the increment at the top of the loop lands on 0 for the first chunk;
    // after that, the same increment steps past the length character.
    int position = -1;
    // Per-blob key that is combined with the position-based mask; the second blob switches it to
    // 9.
    int blobKey = 22;
    boolean lastBlob = false;
    while (true) {
      // Worked layout: a first chunk occupies positions 0 through 35, the character at 36 gives
      // the next length, and the increment moves the start to 37 so the length character is never
      // decoded as data.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index mod 7, and each char is XORed with blobKey
        // ^ mask; for example, index 0 of the first blob uses 22 ^ 12 = 26, and index 7 repeats
        // that same mask.
        switch (index % 7) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 116;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 80;
          break;
        case 4:
          mask = 107;
          break;
        case 5:
          mask = 14;
          break;
        default:
          mask = 99;
          break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // While characters remain in the current blob, the character just past this chunk is read as
      // the next chunk's length and the loop continues.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The loop ends only once the second blob has also run out of characters.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob, which has its own first chunk length of 17 and its own key of
      // 9, and resets position to -1 for the same skip logic.
      lastBlob = true;
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0011';
      position = -1;
      blobKey = 9;
    }
    ENCODED_STRINGS = decoded;
    // The cache starts empty and is filled only on demand by decodeString.
    DECODED_STRINGS = new String[18];
  }

  /**
   * Hands sessionStub to ConsentPredicate before any field is set, then checks target; if target
   * is null, formatError(0) throws IllegalArgumentException and the object is never completed.
   */
  public KeyLookup(long publicKey, @NotNull SessionStub sessionStub, @NotNull RemoteRef target, @Nullable boolean readOnly, @Nullable String label) {
    super(sessionStub);
    if (target == null) {
      formatError(0);
    }
    this.target = target;
    this.readOnly = readOnly;
    this.label = label;
  }

  /**
   * Reads a field of this through ReflectionBridge, then invokes a resolved method on that field's
   * value with one argument, key ^ 0x4efa007f884dL; the String result is returned as is and may be
   * null.
   */
  @Nullable
  public String computeString(long key) {
    try {
      long argumentKey = key ^ 0x4efa007f884dL;
      Object owner = ReflectionBridge.field(3153327437064052437L, key).get(this);
      Object[] arguments = ReflectionBridge.args(argumentKey);
      Method method = ReflectionBridge.method(3137127321730527371L, key);
      try {
        return (String) method.invoke(owner, arguments);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the invoked method's own exception rather than the
        // reflection wrapper; sneakyThrow below lets checked exceptions pass without being
        // declared.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Entry point for a remote message. The long key arrives split into three parts and is rebuilt
   * before any lookup, and a null message is reported before the forwarding call.
   */
  @Override
  protected void dispatch(@NotNull int keyHigh, byte keyTag, int keyLow, @NotNull RemoteMessage remoteMessage) {
    try {
      // Reassembles the call key from its split parts
      long key = (long) keyHigh << 32 | (long) keyTag << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // Derived key that is passed to the forwarded call; applyState later XORs its own key with
      // another constant.
      long stateKey = key ^ 0xefc1765ece1L;
      try {
        // A null message is reported by invoking a resolved static method with the argument 1.
        if (remoteMessage == null) {
          Object[] arguments = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-863371545054121393L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // wrapException returns its argument unchanged, so the IllegalArgumentException from the
        // report is rethrown as is.
        throw wrapException(e);
      }
      // Forwards the message, the derived key and false to a method on this; the argument shape
      // matches applyState(RemoteMessage, long, boolean).
      Object[] arguments = ReflectionBridge.args(remoteMessage, stateKey, false);
      Method method = ReflectionBridge.method(-863127989868343256L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the message whether it accepts a derived key, notifies listener collections, and, if the
   * message still does not accept, sets a boolean field and passes value to each ProxyListener.
   */
  private void applyState(@NotNull RemoteMessage remoteMessage, long key, boolean value) {
    try {
      // The derived key is split the same way dispatch rebuilds one: bits 32 to 63 become
      // checkHigh, bits 24 to 31 become checkTag, and the low 24 bits become checkLow.
      long checkKey = key ^ 0x5c71b17d15feL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkTag = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      // Whether ActionContext returns flags decides which branches below run; most listener
      // notification happens only when flags is non-null.
      int[] flags = ActionContext.getFlags();
      // A null message is reported through a resolved static method with argument 2, but only when
      // flags is non-null.
      if (flags != null && remoteMessage == null) {
        Object[] arguments = ReflectionBridge.args(2);
        Method method = ReflectionBridge.method(1794049876074143406L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object listeners;
      update: {
        boolean accepted;
        // The check is invoked on remoteMessage itself, with the three split parts of the derived
        // key as arguments, and its Boolean result is unboxed into accepted.
        Object[] checkArguments = ReflectionBridge.args(checkHigh, (byte) checkTag, checkLow);
        Method check = ReflectionBridge.method(2205865022746612791L, key);
        try {
          accepted = (Boolean) check.invoke(remoteMessage, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          // When the message has not accepted, every StateListener in one collection field
          // receives a state value; that value is obtained by invoking a method on a second field
          // of this.
          if (!accepted) {
            ((Collection) ReflectionBridge.field(2271212432106252310L, key).get(this))
                .forEach((Consumer<StateListener>) listener -> {
                  try {
                    // The listener lambdas use fixed keys of their own instead of the outer key,
                    // so their lookups do not depend on the caller's key.
                    long listenerKey = 9497265508483L;
                    long valueKey = listenerKey ^ 0x78726807f6a3L;
                    Object owner = ReflectionBridge.field(1507897727813505610L, listenerKey).get(this);
                    Object[] valueArguments = ReflectionBridge.args(valueKey);
                    Method valueMethod = ReflectionBridge.method(1354601017434945766L, listenerKey);
                    Object state;
                    try {
                      state = valueMethod.invoke(owner, valueArguments);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    Object[] listenerArguments = ReflectionBridge.args(state);
                    Method listenerMethod = ReflectionBridge.method(1410497368842660175L, listenerKey);
                    try {
                      listenerMethod.invoke(listener, listenerArguments);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  } catch (Throwable failure) {
                    throw sneakyThrow(failure);
                  }
                });
          }
          ((Collection) ReflectionBridge.field(2270993188889937391L, key).get(this))
              .forEach((Consumer<ProxyListener>) listener -> {
                try {
                  long listenerKey = 16843230581643L;
                  Object[] listenerArguments = ReflectionBridge.args(listenerKey ^ 0x187792600095L, remoteMessage);
                  Method listenerMethod = ReflectionBridge.method(-7501638500641313504L, listenerKey);
                  try {
                    listenerMethod.invoke(listener, listenerArguments);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable failure) {
                  throw sneakyThrow(failure);
                }
              });
          if (key < 0L) {
            listeners = flags;
            break update;
          }
          // The message is asked again after the listeners have run, and this second answer is the
          // one the early return below tests.
          Object[] recheckArguments = ReflectionBridge.args(checkHigh, (byte) checkTag, checkLow);
          Method recheck = ReflectionBridge.method(2205865022746612791L, key);
          try {
            accepted = (Boolean) recheck.invoke(remoteMessage, recheckArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An accepted message leaves state untouched and skips the final notification.
        if (accepted) {
          return;
        }
        // Sets a boolean field to true before notifying; the same second listener collection is
        // then fetched for the loop below.
        ReflectionBridge.field(1793788366402894932L, key).setBoolean(this, true);
        listeners = ReflectionBridge.field(2270993188889937391L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<ProxyListener>) listener -> {
        try {
          long listenerKey = 54308703003476L;
          Object[] listenerArguments = ReflectionBridge.args(listenerKey ^ 0x693aa6100daL, value);
          Method listenerMethod = ReflectionBridge.method(7438729399918437152L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable failure) {
          throw sneakyThrow(failure);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a localized display string. A text value comes from a method invoked on this; the
   * result is either a bundle message that embeds that text or a composite message built from a
   * title and two fixed parts, depending on the sign of key, whether flags is null, and a Boolean
   * method on this.
   */
  @NotNull
  @Nls
  public String getDisplayText(long key) {
    try {
      long textKey = key ^ 0x2005d8e839a0L;
      long shownKey = key ^ 0x9a6c33208eaL;
      int[] flags = ActionContext.getFlags();
      Object[] arguments = ReflectionBridge.args(textKey);
      Method method = ReflectionBridge.method(1324071866444099818L, key);
      String text;
      try {
        // Text obtained here may be null; the branches below test it through name.
        text = (String) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      done: {
        named: {
          String name = text;
          // With a positive key, non-null flags and non-null text, the composite path is skipped
          // entirely and control jumps to the shown check.
          if (key > 0L && flags != null) {
            if (name != null) {
              break named;
            }
            name = (String) ReflectionBridge.field(1324306491784275698L, key).get(this);
          }
          String title;
          // The title comes from the bundle keyed by name when flags is null, from a field when
          // name is non-null, or from a fixed bundle key otherwise.
          if (flags == null) {
            title = IdeBundle.message(name, new Object[0]);
          } else if (name != null) {
            title = (String) ReflectionBridge.field(1324306491784275698L, key).get(this);
          } else {
            title = IdeBundle.message(decodeString(-934398030 - 11235, 934398030 + 3696, (int) key), new Object[0]);
          }
          // The composite result formats a fixed bundle message with the title and two further
          // decoded strings.
          result = IdeBundle.message(
              decodeString(-934398030 - 11236, 934398030 + 13542, (int) key),
              new Object[] {
                  title,
                  decodeString(-934398030 - 11237, 934398030 + 369, (int) key),
                  decodeString(-934398030 - 11238, 934398030 + 1872, (int) key)
              }
          );
          // With flags null and a non-negative key, the composite result is not final: control
          // falls to the shown check, which overwrites it.
          if (key >= 0L && flags == null) {
            break named;
          }
          break done;
        }
        Object[] shownArguments = ReflectionBridge.args(shownKey);
        Method shownMethod = ReflectionBridge.method(1324235592680223666L, key);
        boolean shown;
        try {
          // The Boolean result chooses between two bundle messages that each embed text.
          shown = (Boolean) shownMethod.invoke(this, shownArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (shown) {
          result = IdeBundle
              .message(decodeString(-934398030 - 11239, -934398030 - -7850, (int) key), new Object[] { text });
          // A shown result is kept when key is non-positive or flags is non-null; with a positive
          // key and null flags it is replaced by the second message. Trace: key 5 with flags null
          // always ends with the second message, whatever shown returns.
          if (key <= 0L || flags != null) {
            break done;
          }
        }
        result = IdeBundle
            .message(decodeString(-934398030 - 11240, -934398030 - 2639, (int) key), new Object[] { text });
      }
      // A null result with a non-negative key is reported through a resolved static method with
      // argument 3 before it is returned.
      if (key >= 0L && result == null) {
        Object[] errorArguments = ReflectionBridge.args(3);
        Method errorMethod = ReflectionBridge.method(1324788511032775721L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works like computeString but through different keys, returning the Boolean result of a method
   * invoked on a field's value.
   */
  public boolean isActive(long key) {
    try {
      long argumentKey = key ^ 0x270357d23294L;
      Object owner = ReflectionBridge.field(5236495074147794364L, key).get(this);
      Object[] arguments = ReflectionBridge.args(argumentKey);
      Method method = ReflectionBridge.method(5755653353730410827L, key);
      try {
        return (Boolean) method.invoke(owner, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends a new title request. A null title is reported first; then an unfinished earlier task is
   * cancelled, the request is made through a service field, and its response is scheduled as a new
   * task stored in the task field. RemoteError from the request or the scheduling goes to the
   * failed block.
   */
  public void updateTitle(@NotNull long key, @NotNull String title) {
    try {
      long requestKey = key ^ 0x2b546100a620L;
      long scheduleKey = key ^ 0x121094032619L;
      long convertKey = key ^ 0x45374b29038bL;
      long errorKey = key ^ 0x3690c6458944L;
      // The error key is split into high, tag and low parts in the same layout used by dispatch
      // and applyState, for the report call at the end.
      int errorHigh = (int) (errorKey >>> 32);
      int errorTag = (int) (errorKey << 32 >>> 56);
      int errorLow = (int) (errorKey << 40 >>> 40);
      int[] flags = ActionContext.getFlags();
      try {
        // A null title is reported through a resolved static method with argument 4.
        if (title == null) {
          Object[] arguments = ReflectionBridge.args(4);
          Method method = ReflectionBridge.method(9025361776834509579L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (RemoteError e) {
        // wrapException returns the RemoteError unchanged, so it is rethrown as is.
        throw wrapException(e);
      }
      RemoteError error;
      failed: {
        Object response;
        requested: {
          Object owner = this;
          cancelled: {
            // With a positive key and non-null flags, owner becomes the task field's value, and a
            // non-null task leads to the cancellation check below.
            if (key > 0L) {
              if (flags == null) {
                break cancelled;
              }
              owner = ReflectionBridge.field(9025612755506741208L, key).get(owner);
            }
            if ((Future) owner != null) {
              owner = this;
              if (key <= 0L) {
                response = owner;
                break requested;
              }
              if (flags == null) {
                break cancelled;
              }
              // Cancels the previous task if it is still running
              Object task = ReflectionBridge.field(9025612755506741208L, key).get(owner);
              Object[] doneArguments = ReflectionBridge.noArgs();
              Method doneMethod = ReflectionBridge.method(8665008501497176237L, key);
              boolean done;
              try {
                done = (Boolean) doneMethod.invoke(task, doneArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only an unfinished task is cancelled. The field is read again for the cancel call,
              // which passes true.
              if (!done) {
                Object running = ReflectionBridge.field(9025612755506741208L, key).get(this);
                Object[] cancelArguments = ReflectionBridge.args(true);
                Method cancelMethod = ReflectionBridge.method(8667119484708279629L, key);
                try {
                  cancelMethod.invoke(running, cancelArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            owner = this;
          }
          try {
            // The request goes through a field of this, with a derived key and the title; a
            // RemoteError it throws is captured instead of propagating.
            Object service = ReflectionBridge.field(9025459991189997655L, key).get(owner);
            Object[] requestArguments = ReflectionBridge.args(requestKey, title);
            Method requestMethod = ReflectionBridge.method(8795322810497964483L, key);
            response = requestMethod.invoke(service, requestArguments);
          } catch (InvocationTargetException e) {
            try {
              throw e.getTargetException();
            } catch (RemoteError remoteError) {
              error = remoteError;
              break failed;
            }
          }
        }
        try {
          ConsentService consentService = (ConsentService) response;
          // The response is cast to ConsentService and passed with another derived key to a method
          // on this, which returns the new task.
          Object[] scheduleArguments = ReflectionBridge.args(consentService, scheduleKey);
          Method scheduleMethod = ReflectionBridge.method(9025266644384032529L, key);
          Object task;
          try {
            task = scheduleMethod.invoke(this, scheduleArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Storing the task lets the next updateTitle find and cancel it if it is still running.
          ReflectionBridge.field(9025612755506741208L, key).set(this, task);
          return;
        } catch (RemoteError remoteError) {
          error = remoteError;
          break failed;
        }
      }
      // Failure path: a static method converts the RemoteError using a derived key, and the
      // converted value is reported through a method on this together with the split error key.
      Object[] convertArguments = ReflectionBridge.args(convertKey, error);
      Method convertMethod = ReflectionBridge.method(8793619299994896189L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(null, convertArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArguments = ReflectionBridge.args(errorHigh, (byte) errorTag, errorLow, converted);
      Method reportMethod = ReflectionBridge.method(9025522495087191574L, key);
      try {
        reportMethod.invoke(this, reportArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this, selected by key through ReflectionBridge.
   */
  public boolean isVisible(long key) {
    try {
      return ReflectionBridge.field(1912718538690332859L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this, selected by key, in the same way as isVisible but with a
   * different lookup constant.
   */
  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionBridge.field(-400077960092918078L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Re-runs state application. With non-null flags it cancels an unfinished task held in a field,
   * obtains a source from a static no-argument method, and passes that source, a derived key and
   * true to a method on this shaped like applyState.
   */
  @Override
  public void refresh(long key) {
    try {
      long updateKey = key ^ 0x4f9966732294L;
      int[] flags = ActionContext.getFlags();
      Object source;
      obtained: {
        // Cancellation is attempted only when flags is non-null and the task field holds a Future.
        if (flags != null && (Future) ReflectionBridge.field(4210897599896877289L, key).get(this) != null) {
          if (key <= 0L) {
            source = flags;
            break obtained;
          }
          // Cancels the previous task if it is still running
          Object task = ReflectionBridge.field(4210897599896877289L, key).get(this);
          Object[] doneArguments = ReflectionBridge.noArgs();
          Method doneMethod = ReflectionBridge.method(4571501785187477404L, key);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(task, doneArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an unfinished task is cancelled, and true is passed to the cancel call.
          if (!done) {
            Object running = ReflectionBridge.field(4210897599896877289L, key).get(this);
            Object[] cancelArguments = ReflectionBridge.args(true);
            Method cancelMethod = ReflectionBridge.method(4573049959509922428L, key);
            try {
              cancelMethod.invoke(running, cancelArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] sourceArguments = ReflectionBridge.noArgs();
        Method sourceMethod = ReflectionBridge.method(4372269309281498209L, key);
        try {
          source = sourceMethod.invoke(null, sourceArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The true passed here, in contrast to dispatch's false, is what the final ProxyListener
      // notification in an applyState-shaped method would receive.
      Object[] arguments = ReflectionBridge.args(source, updateKey, true);
      Method method = ReflectionBridge.method(4211090844799049309L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a derived key and this to each ProxyListener in a collection field, unwrapping any
   * listener failure through sneakyThrow.
   */
  @Override
  void notifyListeners(long key) {
    try {
      ((Collection) ReflectionBridge.field(-9004662901037377182L, key).get(this))
          .forEach((Consumer<ProxyListener>) listener -> {
            try {
              long listenerKey = 80403871903962L;
              Object[] listenerArguments = ReflectionBridge.args(listenerKey ^ 0x10f94f2f6f97L, this);
              Method listenerMethod = ReflectionBridge.method(3797969700051915518L, listenerKey);
              try {
                listenerMethod.invoke(listener, listenerArguments);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (Throwable failure) {
              throw sneakyThrow(failure);
            }
          });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument, or a null result for index 3
  private static void formatError(int index) {
    // The fixed key feeds decodeString, so the message parts chosen here depend only on index and
    // whether flags is null.
    long key = 78874333980308L;
    int[] flags = ActionContext.getFlags();
    String format;
    // Index 3 selects its own format string; every other index shares one.
    switch (index) {
    case 3:
      format = decodeString(1554621270 - (char)-6140, 1554621270 - (char)-11336, (int)key);
      break;
    default:
      format = decodeString(1554621270 - (char)-6141, 1554621270 - (char)-20829, (int)key);
      break;
    }
    int length = index;
    // With non-null flags the argument array has two slots for index 3 and three slots for any
    // other index.
    if (flags != null) {
      switch (index) {
      case 3:
        length = 2;
        break;
      default:
        length = 3;
        break;
      }
    }
    Object[] args = new Object[length];
    // The first argument depends on index: 1 and 2 share one string, while 3, 4 and all others
    // each have their own.
    if (flags != null) {
      switch (index) {
      case 1:
      case 2:
        args[0] = decodeString(1554621270 - (char)-6150, 1554621270 - (char)-17966, (int)key);
        break;
      case 3:
        args[0] = decodeString(1554621270 - (char)-6153, -1554621270 - -(char)-15156, (int)key);
        break;
      case 4:
        args[0] = decodeString(1554621270 - (char)-6152, -1554490200 + -(char)-35, (int)key);
        break;
      default:
        args[0] = decodeString(1554621270 - (char)-6151, 1554621270 - (char)-13856, (int)key);
        break;
      }
    }
    second: {
      // Any index other than 3 sets the second argument to one string and, with non-null flags,
      // keeps it; index 3 uses another string.
      if (index != 3) {
        args[1] = decodeString(1554621270 - (char)-6147, -1554621270 - -(char)-585, (int)key);
        if (flags != null) {
          break second;
        }
      }
      args[1] = decodeString(1554621270 - (char)-6146, 1554490200 + (char)-447, (int)key);
    }
    third: {
      // The cases fall through on purpose: with non-null flags, each case sets its own third
      // argument and breaks, index 3 sets none because its array has only two slots, and index 4
      // sets its own.
      switch (index) {
      default:
        args[2] = decodeString(1554621270 - (char)-6149, 1554621270 - (char)-7614, (int)key);
        if (flags != null) {
          break third;
        }
      case 1:
        args[2] = decodeString(1554621270 - (char)-6148, -1554621270 - -(char)-11341, (int)key);
        if (flags != null) {
          break third;
        }
      case 2:
        args[2] = decodeString(1554621270 - (char)-6127, -1554490200 + -(char)-164, (int)key);
        if (flags != null) {
          break third;
        }
      case 3:
        if (flags != null) {
          break third;
        }
      case 4:
        args[2] = decodeString(1554621270 - (char)-6126, 1554621270 - (char)-2308, (int)key);
      }
    }
    RuntimeException ex;
    String msg = String.format(format, args);
    // Index 3 becomes IllegalStateException and every other index IllegalArgumentException; for
    // example, index 0 from the constructor with non-null flags formats three arguments into an
    // IllegalArgumentException. The method always ends in a throw.
    switch (index) {
    case 3:
      ex = new IllegalStateException(msg);
      break;
    default:
      ex = new IllegalArgumentException(msg);
      break;
    }
    throw ex;
  }

  /**
   * Returns its argument unchanged; callers throw the result, so the original exception type
   * propagates.
   */
  private static Exception wrapException(Exception exception) {
    return exception;
  }

  /**
   * Maps id and key to a table index, unmasks that entry the first time it is asked for, and
   * returns the cached string afterward.
   */
  private static String decodeString(int id, int salt, int key) {
    // The index is masked to 16 bits, but only values below 18 fit the tables; anything larger
    // throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x1dc1) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int offset;
      // The low byte of the entry's first char selects an offset from a 256-entry table, with 255
      // taking the default; that first char is read before it is itself unmasked.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 3;
        break;
      case 1:
        offset = 126;
        break;
      case 2:
        offset = 90;
        break;
      case 3:
        offset = 204;
        break;
      case 4:
        offset = 244;
        break;
      case 5:
        offset = 130;
        break;
      case 6:
        offset = 13;
        break;
      case 7:
        offset = 117;
        break;
      case 8:
        offset = 148;
        break;
      case 9:
        offset = 179;
        break;
      case 10:
        offset = 221;
        break;
      case 11:
        offset = 58;
        break;
      case 12:
        offset = 134;
        break;
      case 13:
        offset = 220;
        break;
      case 14:
        offset = 27;
        break;
      case 15:
        offset = 70;
        break;
      case 16:
        offset = 14;
        break;
      case 17:
        offset = 100;
        break;
      case 18:
        offset = 240;
        break;
      case 19:
        offset = 67;
        break;
      case 20:
        offset = 154;
        break;
      case 21:
        offset = 180;
        break;
      case 22:
        offset = 202;
        break;
      case 23:
        offset = 121;
        break;
      case 24:
        offset = 247;
        break;
      case 25:
        offset = 169;
        break;
      case 26:
        offset = 39;
        break;
      case 27:
        offset = 51;
        break;
      case 28:
        offset = 116;
        break;
      case 29:
        offset = 153;
        break;
      case 30:
        offset = 159;
        break;
      case 31:
        offset = 54;
        break;
      case 32:
        offset = 101;
        break;
      case 33:
        offset = 252;
        break;
      case 34:
        offset = 226;
        break;
      case 35:
        offset = 124;
        break;
      case 36:
        offset = 212;
        break;
      case 37:
        offset = 160;
        break;
      case 38:
        offset = 201;
        break;
      case 39:
        offset = 141;
        break;
      case 40:
        offset = 109;
        break;
      case 41:
        offset = 227;
        break;
      case 42:
        offset = 24;
        break;
      case 43:
        offset = 216;
        break;
      case 44:
        offset = 23;
        break;
      case 45:
        offset = 25;
        break;
      case 46:
        offset = 128;
        break;
      case 47:
        offset = 50;
        break;
      case 48:
        offset = 143;
        break;
      case 49:
        offset = 83;
        break;
      case 50:
        offset = 208;
        break;
      case 51:
        offset = 77;
        break;
      case 52:
        offset = 142;
        break;
      case 53:
        offset = 10;
        break;
      case 54:
        offset = 31;
        break;
      case 55:
        offset = 197;
        break;
      case 56:
        offset = 89;
        break;
      case 57:
        offset = 120;
        break;
      case 58:
        offset = 235;
        break;
      case 59:
        offset = 224;
        break;
      case 60:
        offset = 155;
        break;
      case 61:
        offset = 156;
        break;
      case 62:
        offset = 209;
        break;
      case 63:
        offset = 44;
        break;
      case 64:
        offset = 85;
        break;
      case 65:
        offset = 136;
        break;
      case 66:
        offset = 171;
        break;
      case 67:
        offset = 71;
        break;
      case 68:
        offset = 129;
        break;
      case 69:
        offset = 211;
        break;
      case 70:
        offset = 255;
        break;
      case 71:
        offset = 133;
        break;
      case 72:
        offset = 165;
        break;
      case 73:
        offset = 251;
        break;
      case 74:
        offset = 60;
        break;
      case 75:
        offset = 111;
        break;
      case 76:
        offset = 68;
        break;
      case 77:
        offset = 45;
        break;
      case 78:
        offset = 36;
        break;
      case 79:
        offset = 185;
        break;
      case 80:
        offset = 94;
        break;
      case 81:
        offset = 43;
        break;
      case 82:
        offset = 6;
        break;
      case 83:
        offset = 239;
        break;
      case 84:
        offset = 210;
        break;
      case 85:
        offset = 12;
        break;
      case 86:
        offset = 102;
        break;
      case 87:
        offset = 176;
        break;
      case 88:
        offset = 30;
        break;
      case 89:
        offset = 173;
        break;
      case 90:
        offset = 231;
        break;
      case 91:
        offset = 82;
        break;
      case 92:
        offset = 88;
        break;
      case 93:
        offset = 96;
        break;
      case 94:
        offset = 32;
        break;
      case 95:
        offset = 48;
        break;
      case 96:
        offset = 1;
        break;
      case 97:
        offset = 249;
        break;
      case 98:
        offset = 146;
        break;
      case 99:
        offset = 40;
        break;
      case 100:
        offset = 75;
        break;
      case 101:
        offset = 9;
        break;
      case 102:
        offset = 80;
        break;
      case 103:
        offset = 20;
        break;
      case 104:
        offset = 233;
        break;
      case 105:
        offset = 207;
        break;
      case 106:
        offset = 2;
        break;
      case 107:
        offset = 69;
        break;
      case 108:
        offset = 57;
        break;
      case 109:
        offset = 64;
        break;
      case 110:
        offset = 237;
        break;
      case 111:
        offset = 170;
        break;
      case 112:
        offset = 108;
        break;
      case 113:
        offset = 78;
        break;
      case 114:
        offset = 61;
        break;
      case 115:
        offset = 187;
        break;
      case 116:
        offset = 203;
        break;
      case 117:
        offset = 135;
        break;
      case 118:
        offset = 243;
        break;
      case 119:
        offset = 195;
        break;
      case 120:
        offset = 206;
        break;
      case 121:
        offset = 72;
        break;
      case 122:
        offset = 114;
        break;
      case 123:
        offset = 242;
        break;
      case 124:
        offset = 149;
        break;
      case 125:
        offset = 199;
        break;
      case 126:
        offset = 16;
        break;
      case 127:
        offset = 91;
        break;
      case 128:
        offset = 11;
        break;
      case 129:
        offset = 193;
        break;
      case 130:
        offset = 182;
        break;
      case 131:
        offset = 163;
        break;
      case 132:
        offset = 103;
        break;
      case 133:
        offset = 81;
        break;
      case 134:
        offset = 198;
        break;
      case 135:
        offset = 107;
        break;
      case 136:
        offset = 118;
        break;
      case 137:
        offset = 34;
        break;
      case 138:
        offset = 241;
        break;
      case 139:
        offset = 104;
        break;
      case 140:
        offset = 53;
        break;
      case 141:
        offset = 110;
        break;
      case 142:
        offset = 18;
        break;
      case 143:
        offset = 4;
        break;
      case 144:
        offset = 194;
        break;
      case 145:
        offset = 0;
        break;
      case 146:
        offset = 188;
        break;
      case 147:
        offset = 5;
        break;
      case 148:
        offset = 125;
        break;
      case 149:
        offset = 238;
        break;
      case 150:
        offset = 19;
        break;
      case 151:
        offset = 172;
        break;
      case 152:
        offset = 168;
        break;
      case 153:
        offset = 147;
        break;
      case 154:
        offset = 145;
        break;
      case 155:
        offset = 86;
        break;
      case 156:
        offset = 225;
        break;
      case 157:
        offset = 230;
        break;
      case 158:
        offset = 217;
        break;
      case 159:
        offset = 95;
        break;
      case 160:
        offset = 33;
        break;
      case 161:
        offset = 177;
        break;
      case 162:
        offset = 190;
        break;
      case 163:
        offset = 131;
        break;
      case 164:
        offset = 166;
        break;
      case 165:
        offset = 98;
        break;
      case 166:
        offset = 213;
        break;
      case 167:
        offset = 21;
        break;
      case 168:
        offset = 35;
        break;
      case 169:
        offset = 59;
        break;
      case 170:
        offset = 150;
        break;
      case 171:
        offset = 139;
        break;
      case 172:
        offset = 38;
        break;
      case 173:
        offset = 219;
        break;
      case 174:
        offset = 7;
        break;
      case 175:
        offset = 218;
        break;
      case 176:
        offset = 175;
        break;
      case 177:
        offset = 144;
        break;
      case 178:
        offset = 137;
        break;
      case 179:
        offset = 93;
        break;
      case 180:
        offset = 46;
        break;
      case 181:
        offset = 164;
        break;
      case 182:
        offset = 63;
        break;
      case 183:
        offset = 22;
        break;
      case 184:
        offset = 55;
        break;
      case 185:
        offset = 26;
        break;
      case 186:
        offset = 28;
        break;
      case 187:
        offset = 15;
        break;
      case 188:
        offset = 138;
        break;
      case 189:
        offset = 79;
        break;
      case 190:
        offset = 113;
        break;
      case 191:
        offset = 65;
        break;
      case 192:
        offset = 229;
        break;
      case 193:
        offset = 92;
        break;
      case 194:
        offset = 183;
        break;
      case 195:
        offset = 245;
        break;
      case 196:
        offset = 112;
        break;
      case 197:
        offset = 42;
        break;
      case 198:
        offset = 248;
        break;
      case 199:
        offset = 181;
        break;
      case 200:
        offset = 84;
        break;
      case 201:
        offset = 214;
        break;
      case 202:
        offset = 47;
        break;
      case 203:
        offset = 215;
        break;
      case 204:
        offset = 119;
        break;
      case 205:
        offset = 186;
        break;
      case 206:
        offset = 162;
        break;
      case 207:
        offset = 132;
        break;
      case 208:
        offset = 253;
        break;
      case 209:
        offset = 37;
        break;
      case 210:
        offset = 76;
        break;
      case 211:
        offset = 41;
        break;
      case 212:
        offset = 49;
        break;
      case 213:
        offset = 228;
        break;
      case 214:
        offset = 250;
        break;
      case 215:
        offset = 73;
        break;
      case 216:
        offset = 105;
        break;
      case 217:
        offset = 196;
        break;
      case 218:
        offset = 140;
        break;
      case 219:
        offset = 178;
        break;
      case 220:
        offset = 152;
        break;
      case 221:
        offset = 236;
        break;
      case 222:
        offset = 66;
        break;
      case 223:
        offset = 123;
        break;
      case 224:
        offset = 106;
        break;
      case 225:
        offset = 192;
        break;
      case 226:
        offset = 151;
        break;
      case 227:
        offset = 8;
        break;
      case 228:
        offset = 205;
        break;
      case 229:
        offset = 191;
        break;
      case 230:
        offset = 99;
        break;
      case 231:
        offset = 184;
        break;
      case 232:
        offset = 232;
        break;
      case 233:
        offset = 158;
        break;
      case 234:
        offset = 29;
        break;
      case 235:
        offset = 52;
        break;
      case 236:
        offset = 222;
        break;
      case 237:
        offset = 62;
        break;
      case 238:
        offset = 200;
        break;
      case 239:
        offset = 254;
        break;
      case 240:
        offset = 74;
        break;
      case 241:
        offset = 189;
        break;
      case 242:
        offset = 246;
        break;
      case 243:
        offset = 167;
        break;
      case 244:
        offset = 157;
        break;
      case 245:
        offset = 87;
        break;
      case 246:
        offset = 223;
        break;
      case 247:
        offset = 174;
        break;
      case 248:
        offset = 17;
        break;
      case 249:
        offset = 161;
        break;
      case 250:
        offset = 97;
        break;
      case 251:
        offset = 127;
        break;
      case 252:
        offset = 234;
        break;
      case 253:
        offset = 115;
        break;
      case 254:
        offset = 122;
        break;
      default:
        offset = 56;
        break;
      }
      // Worked example: if the low byte of salt ^ key is 16 and offset is 20, evenKey is 16 - 20 =
      // -4, which wraps to 252 so that both keys stay in 0 to 255.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0)
        evenKey = evenKey + 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0)
        oddKey = oddKey + 256;
      // Even and odd positions use separate rolling keys
      for (int position = 0; position < chars.length; position++) {
        // After each char is unmasked, its key is rotated right by three within eight bits and
        // XORed with the unmasked char; for example, a key of 1 rotates to 32 before that XOR.
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Caching the interned result means later calls with the same index skip the unmasking
      // entirely.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * The unchecked cast to T is erased at runtime, so any Throwable, including a checked one, is
   * thrown without being declared; the declared return type lets callers write throw
   * sneakyThrow(...), although the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
