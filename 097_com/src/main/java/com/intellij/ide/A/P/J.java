/*
 * Keeps a background task (read as a Future) and collections of callbacks, and moves results from
 * that task to those callbacks, with titles built from IdeBundle messages. Nearly every field read
 * and method call goes through b2: b2.c yields an accessor that is read with get or getBoolean or
 * written with set, b2.d yields a java.lang.reflect.Method that is invoked, and b2.a packs the
 * arguments; each lookup takes a numeric id and the caller's long key. The text entry point
 * cancels an unfinished task, builds a request from the text and stores the new task. The
 * no-argument Q(long) also cancels, then passes a fresh value on with true, in the argument shape
 * of the private result handler. That handler pushes a value to one collection, hands the result
 * to every listener and, if the result is still not ready, sets a flag and notifies the listeners
 * again.
 */
package com.intellij.ide.A.P;

import com.intellij.ide.A.R.AI;
import com.intellij.ide.A.R.QJ;
import com.intellij.ide.A.R.b2;
import com.intellij.ide.A.R.gU;
import com.intellij.ide.IdeBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes the service to the Y constructor and overrides A(long, W), A_3, Q(long) and A(long);
 * invocation failures everywhere are unwrapped to their target exception and rethrown unchecked.
 */
public class J extends Y {

  /**
   * Items given to the constructor; final and set only there.
   */
  @NotNull
  private final gU<com.intellij.ide.A.a.J> T;
  /**
   * Flag taken from the constructor's enabled argument; final.
   */
  private final boolean t;
  /**
   * Optional label; may be null, as the annotation allows.
   */
  @Nullable
  private final String O;
  private boolean V;
  private Future<?> a;
  /**
   * Encrypted string table, filled once by the static block; decode picks an entry by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decrypted strings, the same length as encodedStrings; a null slot means that
   * entry is not decrypted yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table; entries are decrypted lazily by decode
  static {
    // Holds 18 entries, matching the size of decodedStrings, so one slot index from decode
    // addresses both tables.
    String[] encoded = new String[18];
    int count = 0;
    // Source text for the first pass; its length bounds the chunk loop.
    String data = "";
    int dataLength = ""
      .length();
    // Each chunk's length is taken from the character just before it; only the first chunk's
    // length is given here.
    char chunkLength = '$';
    int offset = -1;
    nextChunk:
    while (true) {
      int seed = 9;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int checkLimit;
        // Decides whether the loop starts with the end-of-chunk check or with transforming the
        // first character; either way each character is transformed once before the chunk is
        // stored.
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            if (limit <= pos) {
              // The whole chunk is transformed, so it is interned and stored at the next free
              // index.
              String value = new String(buffer).intern();
              // Pass -1 works through the first source text and pass 0 the second; when pass 0
              // runs out of text, both tables are published and the block ends.
              switch (currentPass) {
                case 0:
                  encoded[count++] = value;
                  // Moves offset onto the length character of the next chunk; the increment at the
                  // top of the loop then steps past it.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = encoded;
                  decodedStrings = new String[18];
                  break nextChunk;
                default:
                  encoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue nextChunk;
                  }
                  // First source text exhausted: switches to the second one with its own first
                  // chunk length, and the steps below restart at offset 0 under pass 0.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0011';
                  offset = -1;
                  break;
              }
              // The second pass uses seed 10 instead of 9.
              seed = 10;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int mixSeed = currentSeed;
          char[] source = buffer;
          int cursor = pos;
          while (true) {
            char[] target = source;
            int slot = cursor;
            int mix = mixSeed;
            char ch = source[cursor];
            int salt;
            // The salt cycles through seven values by position, so position 7 reuses the salt of
            // position 0.
            switch (pos % 7) {
              case 0: salt = 13; break;
              case 1: salt = 35; break;
              case 2: salt = 99; break;
              case 3: salt = 122; break;
              case 4: salt = 112; break;
              case 5: salt = 3; break;
              default: salt = 124; break;
            }
            // Each character is XORed with seed ^ salt; for example seed 9 and salt 13 give 9 ^ 13
            // = 4.
            target[slot] = (char) (ch ^ (mix ^ salt));
            pos++;
            // The seed is 9 or 10 here, never 0, so exactly one character is transformed before
            // control returns to the end-of-chunk check.
            if (currentSeed != 0) {
              checkLimit = 1;
              break;
            }
            mixSeed = currentSeed;
            source = buffer;
            cursor = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Passes service to the superclass constructor and keeps items, enabled and label in the final
   * fields.
   */
  public J(E service, @NotNull gU items, boolean enabled, @Nullable long keyHigh, @Nullable String label,
           short keyLow) {
    super(service);
    long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
    T = items;
    this.t = enabled;
    O = label;
  }

  /**
   * Returns the String from a method called on the object held in a field, passing the two halves
   * of key ^ a constant; the result may be null.
   */
  @Nullable
  public String Q_3(long key) {
    try {
      long derivedKey = key ^ 0x28e0760ce034L;
      // Splits the derived key: the upper 48 bits become keyHigh and the low 16 bits keyLow; for
      // example 0x12345 gives keyHigh 0x1 and keyLow 0x2345.
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      Object target = b2.c(3241093266938293070L, key).get(this);
      Object[] args = b2.a(keyHigh, (short) keyLow);
      Method method = b2.d(3189109741562383396L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        // Rethrows the exception the invoked method itself raised, so callers see it and not the
        // reflection wrapper.
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns; the surrounding throw lets the method end without a return value.
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards result with false and key ^ a constant, the argument shape of the private A below, to
   * a method from b2.d invoked on this.
   */
  @Override
  protected void A(@NotNull long key, @NotNull com.intellij.ide.A.R.W result) {
    try {
      long derivedKey = key ^ 0x3faa734ff169L;
      Object[] args = b2.a(result, false, derivedKey);
      Method method = b2.d(-9177096040838154558L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Delivers result to the callbacks. On the main path (key positive, F.A_3() returning null),
   * result is asked whether it is ready. If it is not, every subscriber first receives a value
   * fetched from another field's object. Then every listener receives result, and readiness is
   * asked again. If result is ready now, the method returns. Otherwise a boolean field is set to
   * true and every listener is called again with force.
   */
  private void A(@NotNull com.intellij.ide.A.R.W result, boolean force, long key) {
    try {
      long derivedKey = key ^ 0x3962f34f24ecL;
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      // A non-null value here sends the labelled blocks below down alternate paths; the main path
      // described above assumes null.
      com.intellij.ide.A.O[] flowFlags = F.A_3();
      Object listeners;
      notify:
      {
        loadListeners:
        {
          boolean ready;
          checkReady:
          {
            subscribersUpdated:
            {
              IllegalArgumentException error;
              try {
                Object[] args = b2.a(keyHigh, (short) keyLow);
                Method method = b2.d(8373963901837911986L, key);
                try {
                  // First readiness query on result, using the two halves of the derived key.
                  ready = (Boolean) method.invoke(result, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flowFlags != null) {
                  break checkReady;
                }
                // Already ready: skips the subscriber update and goes straight to the listener
                // loop.
                if (ready) {
                  break subscribersUpdated;
                }
              } catch (IllegalArgumentException raw) {
                try {
                  throw unwrap(raw);
                } catch (IllegalArgumentException wrapped) {
                  error = wrapped;
                  throw unwrap(error);
                }
              }
              try {
                ((Collection) b2.c(8523737850310978020L, key).get(this)).forEach((Consumer<Q>) subscriber -> {
                  try {
                    long localKey = 20807168610288L;
                    long localDerived = localKey ^ 0x50b32ca48776L;
                    Object source = b2.c(-3785753399831063252L, localKey).get(this);
                    Object[] localArgs = b2.a(localDerived);
                    Method localMethod = b2.d(-3646747992844179348L, localKey);
                    Object value;
                    try {
                      value = localMethod.invoke(source, localArgs);
                    } catch (InvocationTargetException inner) {
                      throw inner.getTargetException();
                    }
                    Object[] updateArgs = b2.a(value);
                    Method update = b2.d(-3678449088494933504L, localKey);
                    try {
                      update.invoke(subscriber, updateArgs);
                      return;
                    } catch (InvocationTargetException inner) {
                      throw inner.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
                break subscribersUpdated;
              } catch (IllegalArgumentException raw) {
                error = raw;
              }
              throw unwrap(error);
            }
            try {
              ((Collection) b2.c(8524107445665823256L, key).get(this)).forEach((Consumer<U>) listener -> {
                try {
                  long localKey = 102279302822467L;
                  long localDerived = localKey ^ 0x6f079afa45d9L;
                  Object[] localArgs = b2.a(localDerived >>> 16, result, (short) (int) (localDerived << 48 >>> 48));
                  Method localMethod = b2.d(4524843814876719596L, localKey);
                  try {
                    localMethod.invoke(listener, localArgs);
                    return;
                  } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              listeners = flowFlags;
              // A non-positive key or a non-null flowFlags leaves the main path here.
              if (key <= 0L) {
                break notify;
              }
              if (listeners != null) {
                break loadListeners;
              }
              Object[] args = b2.a(keyHigh, (short) keyLow);
              Method method = b2.d(8373963901837911986L, key);
              try {
                // Second readiness query; its answer alone decides whether the final notification
                // happens.
                ready = (Boolean) method.invoke(result, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException error) {
              throw unwrap(error);
            }
          }
          try {
            if (ready) {
              return;
            }
            // Still not ready: a boolean field is set to true before the listeners are notified
            // again.
            b2.c(8200644328386712027L, key).setBoolean(this, true);
          } catch (IllegalArgumentException error) {
            throw unwrap(error);
          }
        }
        // Re-reads the same collection (same id) as the earlier listener loop.
        listeners = b2.c(8524107445665823256L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<U>) listener -> {
        try {
          long localKey = 90779095383434L;
          long localDerived = localKey ^ 0xf50b46de766L;
          Object[] localArgs = b2.a(localDerived >>> 16, force, (short) (int) (localDerived << 48 >>> 48));
          Method localMethod = b2.d(-5112231561447071312L, localKey);
          try {
            localMethod.invoke(listener, localArgs);
            return;
          } catch (InvocationTargetException inner) {
            throw inner.getTargetException();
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
   * Builds a display title from a text produced by a method on this. On the main path (key
   * positive, flags null), a non-null text leads to a second method on this that returns an active
   * flag. The title is then the IdeBundle message for one of two keys, with the text as the only
   * argument. A null text falls back to a string field, used directly or through a default bundle
   * key, and then wrapped in a three-argument bundle message.
   */
  @NotNull
  @Nls
  public String A_4(long key) {
    try {
      long textKey = key ^ 0x2faec2a70731L;
      long derivedKey = key ^ 0x425fbcc62529L;
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      com.intellij.ide.A.O[] flowFlags = F.A_3();
      Object[] args = b2.a(textKey);
      Method method = b2.d(3155293462290310960L, key);
      String text;
      com.intellij.ide.A.O[] flags;
      try {
        text = (String) method.invoke(this, args);
        flags = flowFlags;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title;
      compose:
      {
        IllegalArgumentException error;
        alternatives:
        {
          IllegalArgumentException pendingError;
          IllegalArgumentException finalError;
          rethrowPending:
          {
            String messageKey;
            Object[] messageArgs;
            argsResolved:
            {
              keyResolved:
              {
                IllegalArgumentException caught;
                try {
                  messageKey = text;
                  messageArgs = flags;
                  // A negative key skips ahead to formatting with the text as bundle key and flags
                  // as arguments.
                  if (key < 0L) {
                    break argsResolved;
                  }
                  if (messageArgs != null) {
                    break keyResolved;
                  }
                  // A non-null text goes on to the active/inactive choice.
                  if (messageKey != null) {
                    break alternatives;
                  }
                } catch (IllegalArgumentException raw) {
                  try {
                    throw unwrap(raw);
                  } catch (IllegalArgumentException wrapped) {
                    caught = wrapped;
                    throw unwrap(caught);
                  }
                }
                try {
                  // Null text: the key comes from a field instead.
                  messageKey = (String) b2.c(3155258197272282936L, key).get(this);
                  break keyResolved;
                } catch (IllegalArgumentException raw) {
                  caught = raw;
                }
                throw unwrap(caught);
              }
              try {
                messageArgs = flags;
              } catch (IllegalArgumentException caught) {
                pendingError = caught;
                break rethrowPending;
              }
            }
            String message;
            messageDone:
            {
              formatWithArgs:
              {
                clearArgs:
                {
                  useDefaultKey:
                  {
                    try {
                      if (key < 0L) {
                        break formatWithArgs;
                      }
                      if (messageArgs != null) {
                        break clearArgs;
                      }
                      // The field gave no key either, so a decoded default bundle key is used with
                      // no arguments.
                      if (messageKey == null) {
                        break useDefaultKey;
                      }
                    } catch (IllegalArgumentException caught) {
                      pendingError = caught;
                      break rethrowPending;
                    }
                    try {
                      // The key is present and there are no flags, so the field's value becomes
                      // the message itself, without a bundle lookup.
                      message = (String) b2.c(3155258197272282936L, key).get(this);
                      break messageDone;
                    } catch (IllegalArgumentException caught) {
                      finalError = caught;
                      throw unwrap(finalError);
                    }
                  }
                  messageKey = decode(-710792610 - -10822, -710792610 - 1072, (int) key);
                }
                // An empty argument array replaces any arguments taken from flags.
                messageArgs = new Object[0];
              }
              message = IdeBundle.message(messageKey, messageArgs);
            }
            String formatted = message;
            // Wraps the message as the first of three arguments of a decoded bundle key.
            title = IdeBundle.message(decode(-710792610 - -10823, -710792610 - -9148, (int) key),
              new Object[]{formatted, decode(-710792610 - -10824, 710792610 - 2601, (int) key),
                decode(-710792610 - -10825, -710792610 - 9486, (int) key)});
            try {
              // A positive key with non-null flags sends this title on to the active/inactive
              // choice, which replaces it.
              if (key > 0L && flags != null) {
                break alternatives;
              }
              break compose;
            } catch (IllegalArgumentException caught) {
              error = caught;
              throw unwrap(error);
            }
          }
          try {
            throw unwrap(pendingError);
          } catch (IllegalArgumentException caught) {
            finalError = caught;
          }
          throw unwrap(finalError);
        }
        inactive:
        {
          try {
            Object[] stateArgs = b2.a(keyHigh, (short) keyLow);
            Method stateMethod = b2.d(3154851235024769022L, key);
            boolean active;
            try {
              // A second method on this decides which of two bundle keys formats the text.
              active = (Boolean) stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!active) {
              break inactive;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
          // Active: the first key; with a positive key and non-null flags it falls through and is
          // overwritten by the second.
          title = IdeBundle.message(decode(-710792610 - -10818, 710792610 - 4311, (int) key), new Object[]{text});
          if (key <= 0L || flags == null) {
            break compose;
          }
        }
        // Inactive, or fall-through: the second bundle key, again with the text as its single
        // argument.
        title = IdeBundle.message(decode(-710792610 - -10819, 710792610 - 10974, (int) key), new Object[]{text});
      }
      return title;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the Boolean answer of a method on the object held in a field, given the halves of key
   * ^ a constant.
   */
  public boolean g(long key) {
    try {
      long derivedKey = key ^ 0x14258e9aacdcL;
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      Object target = b2.c(6681340701906246412L, key).get(this);
      Object[] args = b2.a(keyHigh, (short) keyLow);
      Method method = b2.d(6564883676122678908L, key);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts work for text. On the main path (positive keyLow and keyHigh, flowFlags null), the
   * pending-task field is read, and a task there that is not done is cancelled with true. Next the
   * object in another field builds a request from text, a method on this turns the request into a
   * new task, and the task is stored in the pending field. A QJ raised while building or storing
   * becomes a message from a static method, reported through a method on this.
   */
  public void A(@NotNull String text, long keyHigh, short keyLow) {
    try {
      // Rebuilds the 64-bit key: keyHigh fills the upper bits and keyLow, read unsigned, the
      // lowest 16; for example keyHigh 5 and keyLow -1 give 5 << 16 | 0xFFFF = 0x5FFFF.
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      // Four keys are derived with separate constants, one each for the request, the task
      // wrapping, the failure conversion and the status report.
      long requestKey = key ^ 0x5771417d093aL;
      long sinkKey = key ^ 0x66b758025845L;
      long errorKey = key ^ 0x175ee71ccb62L;
      long statusKey = key ^ 0x1c471fb28f26L;
      com.intellij.ide.A.O[] flowFlags = F.A_3();
      QJ failure;
      handleFailure:
      {
        Object target;
        Object[] args;
        invoke:
        {
          loadSource:
          {
            QJ innerFailure;
            rethrowInner:
            {
              QJ middleFailure;
              rethrowMiddle:
              {
                QJ outerFailure;
                rethrowOuter:
                {
                  try {
                    target = this;
                    // A negative keyLow skips the field read, leaving target as this, so the
                    // non-null branch below is taken.
                    if (keyLow >= 0) {
                      if (flowFlags != null) {
                        break loadSource;
                      }
                      try {
                        if (false) {
                          throw (QJ) null;
                        }
                        target = b2.c(1117179261505102454L, key).get(target);
                      } catch (QJ caught) {
                        outerFailure = caught;
                        break rethrowOuter;
                      }
                    }
                    try {
                      // The field is read as a Future; null means there is no earlier task, so
                      // nothing is cancelled.
                      if ((Future) target != null) {
                        try {
                          target = this;
                          args = flowFlags;
                          if (keyHigh <= 0L) {
                            break invoke;
                          }
                          if (args != null) {
                            break loadSource;
                          }
                          try {
                            Object task = b2.c(1117179261505102454L, key).get(target);
                            Object[] noArgs = b2.d();
                            Method method = b2.d(757479620591383307L, key);
                            boolean done;
                            try {
                              // Asks the earlier task whether it is done.
                              done = (Boolean) method.invoke(task, noArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            // An unfinished earlier task is cancelled with true before the field
                            // is overwritten below.
                            if (!done) {
                              Object pending = b2.c(1117179261505102454L, key).get(this);
                              Object[] cancelArgs = b2.a(true);
                              Method cancel = b2.d(785029063016493654L, key);
                              try {
                                cancel.invoke(pending, cancelArgs);
                              } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                            }
                          } catch (QJ caught) {
                            innerFailure = caught;
                            break rethrowInner;
                          }
                        } catch (QJ caught) {
                          middleFailure = caught;
                          break rethrowMiddle;
                        }
                      }
                    } catch (QJ caught) {
                      outerFailure = caught;
                      break rethrowOuter;
                    }
                  } catch (QJ caught) {
                    try {
                      throw unwrap(caught);
                    } catch (QJ wrapped) {
                      outerFailure = wrapped;
                      break rethrowOuter;
                    }
                  }
                  try {
                    if (false) {
                      throw (QJ) null;
                    }
                    // The null and non-null cases both reach the request step with target reset to
                    // this.
                    target = this;
                    break loadSource;
                  } catch (QJ caught) {
                    failure = caught;
                    break handleFailure;
                  }
                }
                try {
                  throw unwrap(outerFailure);
                } catch (QJ caught) {
                  middleFailure = caught;
                }
              }
              try {
                throw unwrap(middleFailure);
              } catch (QJ caught) {
                innerFailure = caught;
              }
            }
            throw unwrap(innerFailure);
          }
          try {
            if (false) {
              throw (QJ) null;
            }
            // Swaps target for the object held in another field, which builds the request from
            // requestKey and text.
            target = b2.c(1117093056442091572L, key).get(target);
            args = b2.a(requestKey, text);
          } catch (QJ caught) {
            failure = caught;
            break handleFailure;
          }
        }
        try {
          Method method = b2.d(757779679340892158L, key);
          Object receiver = target;
          Object[] callArgs = args;
          AI request;
          try {
            // The request, of type AI, built from text.
            request = (AI) method.invoke(receiver, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] wrapArgs = b2.a(sinkKey, request);
          Method wrap = b2.d(1117125946081096208L, key);
          Object task;
          try {
            // A method on this turns the request into the new task.
            task = wrap.invoke(this, wrapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Stores the new task in the same field that was checked and cancelled above, so the
          // next call can cancel it.
          b2.c(1117179261505102454L, key).set(this, task);
          return;
        } catch (QJ caught) {
          // Only QJ is handled here; any other throwable reaches rethrow at the end.
          failure = caught;
        }
      }
      Object[] errorArgs = b2.a(failure, errorKey);
      Method method = b2.d(585669382376080571L, key);
      Object message;
      try {
        // A null receiver works only for a static method, which converts the failure and errorKey
        // into a message.
        message = method.invoke(null, errorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] statusArgs = b2.a(statusKey, message);
      Method report = b2.d(1117436516123915326L, key);
      try {
        // Reports the message through a method on this, using statusKey.
        report.invoke(this, statusArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean field, with the key rebuilt from its two halves as in A(String, long, short).
   */
  public boolean Q(long keyHigh, short keyLow) {
    try {
      return b2.c(1072230870219659784L, keyHigh << 16 | (long) keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads another boolean field, using key as given.
   */
  @Override
  public boolean A_3(long key) {
    try {
      return b2.c(3431988448658296757L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Re-runs result handling without an outside result. On the main path (key positive, flowFlags
   * null), an unfinished task held in a field is cancelled with true. A fresh value is then
   * fetched from a static no-argument method. A method on this receives that value with true and
   * key ^ a constant, the argument shape of the private A(result, force, key).
   */
  @Override
  public void Q(long key) {
    try {
      long derivedKey = key ^ 0x49033d1d2bb5L;
      com.intellij.ide.A.O[] flowFlags = F.A_3();
      J self;
      Object value;
      apply:
      {
        fetch:
        {
          ready:
          {
            IllegalArgumentException pendingError;
            IllegalArgumentException finalError;
            rethrowPending:
            {
              IllegalArgumentException earlyError;
              rethrowEarly:
              {
                try {
                  self = this;
                  if (flowFlags != null) {
                    break fetch;
                  }
                  // No task in the field: skips the done check and the cancel.
                  if ((Future) b2.c(6519926316514523020L, key).get(self) == null) {
                    break ready;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException wrapped) {
                    earlyError = wrapped;
                    break rethrowEarly;
                  }
                }
                try {
                  try {
                    self = this;
                    value = flowFlags;
                    // A non-positive key passes flowFlags on as the value instead of fetching one.
                    if (key <= 0L) {
                      break apply;
                    }
                    if (value != null) {
                      break fetch;
                    }
                  } catch (IllegalArgumentException caught) {
                    earlyError = caught;
                    break rethrowEarly;
                  }
                  Object task = b2.c(6519926316514523020L, key).get(self);
                  Object[] args = b2.d();
                  Method method = b2.d(6879654553454782193L, key);
                  boolean done;
                  try {
                    done = (Boolean) method.invoke(task, args);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // A task that is done is left alone; only an unfinished one is cancelled.
                  if (done) {
                    break ready;
                  }
                } catch (IllegalArgumentException caught) {
                  pendingError = caught;
                  break rethrowPending;
                }
                try {
                  Object task = b2.c(6519926316514523020L, key).get(this);
                  Object[] args = b2.a(true);
                  Method method = b2.d(6854075285341792172L, key);
                  try {
                    method.invoke(task, args);
                    break ready;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  finalError = caught;
                  throw unwrap(finalError);
                }
              }
              try {
                throw unwrap(earlyError);
              } catch (IllegalArgumentException caught) {
                pendingError = caught;
              }
            }
            try {
              throw unwrap(pendingError);
            } catch (IllegalArgumentException caught) {
              finalError = caught;
            }
            throw unwrap(finalError);
          }
          self = this;
        }
        Object[] args = b2.d();
        Method method = b2.d(6759970242114776357L, key);
        try {
          // The null receiver means the method from b2.d must be static.
          value = method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = b2.a(value, true, derivedKey);
      Method method = b2.d(6518979619366923294L, key);
      J receiver = self;
      try {
        method.invoke(receiver, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls each listener in a collection field once, with a key derived inside the lambda and this;
   * an empty collection notifies no one.
   */
  @Override
  void A(long key) {
    try {
      ((Collection) b2.c(-8373425739733497960L, key).get(this)).forEach((Consumer<U>) listener -> {
        try {
          long localKey = 66940289095742L;
          Object[] args = b2.a(localKey ^ 0x6945e038fcefL, this);
          Method method = b2.d(2069851585036814995L, localKey);
          try {
            method.invoke(listener, args);
            return;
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
   * Returns its argument unchanged, so throw unwrap(e) rethrows e itself.
   */
  private static Exception unwrap(Exception exception) {
    return exception;
  }

  // Decrypts and caches the string table entry selected by the given keys
  private static String decode(int index, int mask, int key) {
    // The slot comes from index, key and a constant, kept to 16 bits; it has to land inside the
    // 18-entry tables.
    int slot = (index ^ key ^ 0x7beb) & 0xffff;
    // Each slot is decrypted once; later calls return the cached, interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first character picks a shift value from a fixed table.
      switch (chars[0] & 0xff) {
        case 0: shift = 39; break;
        case 1: shift = 113; break;
        case 2: shift = 31; break;
        case 3: shift = 23; break;
        case 4: shift = 206; break;
        case 5: shift = 8; break;
        case 6: shift = 79; break;
        case 7: shift = 40; break;
        case 8: shift = 120; break;
        case 9: shift = 212; break;
        case 10: shift = 99; break;
        case 11: shift = 77; break;
        case 12: shift = 240; break;
        case 13: shift = 116; break;
        case 14: shift = 170; break;
        case 15: shift = 14; break;
        case 16: shift = 254; break;
        case 17: shift = 189; break;
        case 18: shift = 150; break;
        case 19: shift = 224; break;
        case 20: shift = 112; break;
        case 21: shift = 192; break;
        case 22: shift = 238; break;
        case 23: shift = 96; break;
        case 24: shift = 32; break;
        case 25: shift = 196; break;
        case 26: shift = 85; break;
        case 27: shift = 122; break;
        case 28: shift = 19; break;
        case 29: shift = 37; break;
        case 30: shift = 223; break;
        case 31: shift = 21; break;
        case 32: shift = 172; break;
        case 33: shift = 233; break;
        case 34: shift = 7; break;
        case 35: shift = 0; break;
        case 36: shift = 234; break;
        case 37: shift = 178; break;
        case 38: shift = 102; break;
        case 39: shift = 232; break;
        case 40: shift = 50; break;
        case 41: shift = 82; break;
        case 42: shift = 61; break;
        case 43: shift = 27; break;
        case 44: shift = 29; break;
        case 45: shift = 207; break;
        case 46: shift = 93; break;
        case 47: shift = 86; break;
        case 48: shift = 248; break;
        case 49: shift = 244; break;
        case 50: shift = 151; break;
        case 51: shift = 228; break;
        case 52: shift = 18; break;
        case 53: shift = 161; break;
        case 54: shift = 214; break;
        case 55: shift = 91; break;
        case 56: shift = 144; break;
        case 57: shift = 210; break;
        case 58: shift = 136; break;
        case 59: shift = 181; break;
        case 60: shift = 78; break;
        case 61: shift = 163; break;
        case 62: shift = 34; break;
        case 63: shift = 128; break;
        case 64: shift = 142; break;
        case 65: shift = 184; break;
        case 66: shift = 201; break;
        case 67: shift = 72; break;
        case 68: shift = 24; break;
        case 69: shift = 76; break;
        case 70: shift = 242; break;
        case 71: shift = 49; break;
        case 72: shift = 10; break;
        case 73: shift = 173; break;
        case 74: shift = 108; break;
        case 75: shift = 200; break;
        case 76: shift = 193; break;
        case 77: shift = 211; break;
        case 78: shift = 197; break;
        case 79: shift = 104; break;
        case 80: shift = 218; break;
        case 81: shift = 35; break;
        case 82: shift = 106; break;
        case 83: shift = 70; break;
        case 84: shift = 68; break;
        case 85: shift = 255; break;
        case 86: shift = 55; break;
        case 87: shift = 219; break;
        case 88: shift = 185; break;
        case 89: shift = 69; break;
        case 90: shift = 180; break;
        case 91: shift = 98; break;
        case 92: shift = 81; break;
        case 93: shift = 125; break;
        case 94: shift = 227; break;
        case 95: shift = 252; break;
        case 96: shift = 202; break;
        case 97: shift = 59; break;
        case 98: shift = 101; break;
        case 99: shift = 187; break;
        case 100: shift = 56; break;
        case 101: shift = 167; break;
        case 102: shift = 110; break;
        case 103: shift = 28; break;
        case 104: shift = 235; break;
        case 105: shift = 1; break;
        case 106: shift = 226; break;
        case 107: shift = 90; break;
        case 108: shift = 194; break;
        case 109: shift = 198; break;
        case 110: shift = 64; break;
        case 111: shift = 154; break;
        case 112: shift = 38; break;
        case 113: shift = 52; break;
        case 114: shift = 239; break;
        case 115: shift = 117; break;
        case 116: shift = 191; break;
        case 117: shift = 2; break;
        case 118: shift = 186; break;
        case 119: shift = 57; break;
        case 120: shift = 109; break;
        case 121: shift = 158; break;
        case 122: shift = 46; break;
        case 123: shift = 13; break;
        case 124: shift = 118; break;
        case 125: shift = 230; break;
        case 126: shift = 123; break;
        case 127: shift = 137; break;
        case 128: shift = 176; break;
        case 129: shift = 65; break;
        case 130: shift = 53; break;
        case 131: shift = 133; break;
        case 132: shift = 51; break;
        case 133: shift = 100; break;
        case 134: shift = 143; break;
        case 135: shift = 203; break;
        case 136: shift = 15; break;
        case 137: shift = 12; break;
        case 138: shift = 103; break;
        case 139: shift = 89; break;
        case 140: shift = 115; break;
        case 141: shift = 177; break;
        case 142: shift = 5; break;
        case 143: shift = 126; break;
        case 144: shift = 169; break;
        case 145: shift = 141; break;
        case 146: shift = 209; break;
        case 147: shift = 11; break;
        case 148: shift = 199; break;
        case 149: shift = 62; break;
        case 150: shift = 20; break;
        case 151: shift = 73; break;
        case 152: shift = 221; break;
        case 153: shift = 241; break;
        case 154: shift = 105; break;
        case 155: shift = 84; break;
        case 156: shift = 155; break;
        case 157: shift = 80; break;
        case 158: shift = 168; break;
        case 159: shift = 229; break;
        case 160: shift = 249; break;
        case 161: shift = 213; break;
        case 162: shift = 246; break;
        case 163: shift = 88; break;
        case 164: shift = 97; break;
        case 165: shift = 174; break;
        case 166: shift = 139; break;
        case 167: shift = 83; break;
        case 168: shift = 33; break;
        case 169: shift = 140; break;
        case 170: shift = 237; break;
        case 171: shift = 162; break;
        case 172: shift = 225; break;
        case 173: shift = 217; break;
        case 174: shift = 159; break;
        case 175: shift = 124; break;
        case 176: shift = 26; break;
        case 177: shift = 131; break;
        case 178: shift = 67; break;
        case 179: shift = 17; break;
        case 180: shift = 16; break;
        case 181: shift = 111; break;
        case 182: shift = 6; break;
        case 183: shift = 130; break;
        case 184: shift = 63; break;
        case 185: shift = 121; break;
        case 186: shift = 205; break;
        case 187: shift = 231; break;
        case 188: shift = 75; break;
        case 189: shift = 195; break;
        case 190: shift = 42; break;
        case 191: shift = 30; break;
        case 192: shift = 152; break;
        case 193: shift = 216; break;
        case 194: shift = 243; break;
        case 195: shift = 4; break;
        case 196: shift = 107; break;
        case 197: shift = 251; break;
        case 198: shift = 220; break;
        case 199: shift = 134; break;
        case 200: shift = 253; break;
        case 201: shift = 44; break;
        case 202: shift = 94; break;
        case 203: shift = 54; break;
        case 204: shift = 127; break;
        case 205: shift = 47; break;
        case 206: shift = 165; break;
        case 207: shift = 145; break;
        case 208: shift = 247; break;
        case 209: shift = 41; break;
        case 210: shift = 95; break;
        case 211: shift = 208; break;
        case 212: shift = 9; break;
        case 213: shift = 171; break;
        case 214: shift = 147; break;
        case 215: shift = 183; break;
        case 216: shift = 66; break;
        case 217: shift = 129; break;
        case 218: shift = 74; break;
        case 219: shift = 22; break;
        case 220: shift = 188; break;
        case 221: shift = 182; break;
        case 222: shift = 119; break;
        case 223: shift = 36; break;
        case 224: shift = 48; break;
        case 225: shift = 190; break;
        case 226: shift = 250; break;
        case 227: shift = 58; break;
        case 228: shift = 153; break;
        case 229: shift = 92; break;
        case 230: shift = 149; break;
        case 231: shift = 204; break;
        case 232: shift = 215; break;
        case 233: shift = 148; break;
        case 234: shift = 87; break;
        case 235: shift = 179; break;
        case 236: shift = 175; break;
        case 237: shift = 3; break;
        case 238: shift = 135; break;
        case 239: shift = 71; break;
        case 240: shift = 114; break;
        case 241: shift = 156; break;
        case 242: shift = 166; break;
        case 243: shift = 25; break;
        case 244: shift = 236; break;
        case 245: shift = 160; break;
        case 246: shift = 146; break;
        case 247: shift = 245; break;
        case 248: shift = 138; break;
        case 249: shift = 43; break;
        case 250: shift = 157; break;
        case 251: shift = 45; break;
        case 252: shift = 132; break;
        case 253: shift = 222; break;
        case 254: shift = 60; break;
        default: shift = 164; break;
      }
      int seed;
      // Low byte of mask ^ key minus shift, wrapped into 0..255; for example low byte 10 and shift
      // 20 give -10 + 256 = 246.
      int evenKey = ((seed = mask ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of mask ^ key gives the key for odd positions in the same way.
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char ch = chars[pos];
        // Even and odd positions use separate running keys.
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs it with the character just decrypted, so
          // each output depends on all earlier ones of the same parity; for example key 0x01
          // rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned, so equal strings share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions pass
   * through, and the RuntimeException return type only lets callers write throw rethrow(x).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
