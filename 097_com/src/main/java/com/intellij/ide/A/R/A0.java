/*
 * Listens for dynamic plugin load and unload events and passes each event's plugin identifier
 * through a chain of reflective calls that ends in scheduled processing of a shared set. Both
 * listener callbacks turn the descriptor's PluginId into an object through a static call. They
 * pass it on with a derived key to a method whose arguments match A(long, Set, short), which gets
 * a delay and forwards to the overload A(long, Set, long, short). That overload decides whether to
 * schedule the no-argument A(). A() copies and empties a shared set under its lock and hands the
 * copy to a method shaped like Q(long, short, Set), which runs the work behind a running flag and
 * may hand the set back for a later try. At every hop a 48-bit seed is rebuilt from a long and a
 * short, and all strings come from a table that is decoded entry by entry on first use.
 */
package com.intellij.ide.A.R;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as a DynamicPluginListener, so the platform calls pluginLoaded and pluginUnloaded
 * when plugins change; both callbacks lead into the same key-carrying chain of reflective calls.
 */
public class A0 implements DynamicPluginListener {
  /**
   * One of two flags, both created false in the constructor; the methods below read fields through
   * b2.c with a constant, so the constant, not the field name, fixes which flag a lookup touches.
   */
  private final AtomicBoolean Q;
  /**
   * Second flag, also false at construction and read the same reflective way.
   */
  private final AtomicBoolean A;
  /**
   * Set returned by the static call that receives a fresh HashSet in the constructor; A() locks on
   * a set field, copies it and empties it, so every writer of that set has to lock the same
   * object.
   */
  private final Set<PluginId> g;
  /**
   * Enclosing instance of type l handed to the constructor and stored before any other field.
   */
  final l this$0;
  /**
   * Encoded string table filled once by the static initializer and afterwards only read by index
   * in a(int, int, int).
   */
  private static final String[] a;
  /**
   * Cache parallel to a: slot i holds the decoded form of a[i] after a(int, int, int) has computed
   * it, and stays null until then.
   */
  private static final String[] b;

  // Builds the encoded string table; entries are decoded lazily by a(int, int, int).
  static {
    // Decoded chunks are appended here in order; count is the next free slot, and the array
    // becomes a when the last stage ends.
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Only the first chunk's length is this constant; each later length is read from the character
    // that follows the previous chunk, so the data is a run of length-prefixed pieces.
    char chunkLength = '>';
    int position = -1;
    nextBlock: while (true) {
      // Salt 47 applies to the first pass; the second pass switches to salt 60 together with stage
      // 0.
      int salt = 47;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int decoding;
        // Either branch XORs each character once; the flag only decides whether the end-of-chunk
        // test runs before the first character or after it.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltAlias = saltCopy;
            limit = limitCopy;
            // Once every character of the chunk has been transformed, the buffer is interned,
            // stored at count, and the next length prefix is read.
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              // Stage -1 is the first pass, and when its data runs out it loads the second data
              // block; stage 0 is the second pass, and its end publishes the table to a and
              // allocates the cache b.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // position moves past the chunk onto its length prefix, and the pass continues
                  // only while that prefix lies inside the data.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  a = decoded;
                  // b gets the same length as the decoded array, so every table entry has a cache
                  // cell.
                  b = new String[5];
                  break nextBlock;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue nextBlock;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  // First chunk length of the second data block; together with salt 60 and stage 0
                  // below it restarts decoding on the new data.
                  chunkLength = '\f';
                  position = -1;
                  break;
              }
              salt = 60;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int saltValue = saltCopy;
          char[] target = buffer;
          int start = charIndex;
          while (true) {
            char[] out = target;
            int outIndex = start;
            int key = saltValue;
            char ch = target[start];
            int mask;
            // Each character is XORed with salt ^ mask, and the mask cycles through seven values
            // by charIndex % 7; for salt 47 at index 0 the key is 47 ^ 54 = 25, so a character 65
            // would become 65 ^ 25 = 88.
            switch (charIndex % 7) {
              case 0:
                mask = 54;
                break;
              case 1:
                mask = 84;
                break;
              case 2:
                mask = 97;
                break;
              case 3:
                mask = 87;
                break;
              case 4:
                mask = 5;
                break;
              case 5:
                mask = 119;
                break;
              default:
                mask = 41;
                break;
            }
            out[outIndex] = (char) (ch ^ (key ^ mask));
            charIndex++;
            // saltCopy never changes inside this loop, and both salts used are non-zero, so
            // exactly one character is processed before control returns to the end-of-chunk test.
            if (saltCopy != 0) {
              decoding = 1;
              break;
            }
            saltValue = saltCopy;
            target = buffer;
            start = saltCopy;
          }
        }
      }
    }
  }

  /**
   * Receives the seed split into a long and a short, as every keyed method here does, together
   * with the outer l instance.
   */
  protected A0(long key, short keyPart, l outer) {
    try {
      // Rebuilds the 48-bit seed with key in the upper bits and the low 16 bits of keyPart at the
      // bottom; for key 1 and keyPart -1 the double shift drops the sign extension, giving 0x10000
      // | 0xFFFF = 0x1FFFF.
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      this$0 = outer;
      Q = new AtomicBoolean(false);
      A = new AtomicBoolean(false);
      // A new HashSet goes to a static reflective call, and the result, cast to Set, becomes g;
      // any other return type fails here with ClassCastException.
      Object[] args = b2.a(new HashSet());
      Method method = b2.d(-3387413825927112876L, seed);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // The reflective wrapper is removed so callers see the exception thrown by the invoked
        // code itself; every invoke in this class unwraps the same way.
        throw e.getTargetException();
      }
      g = set;
    } catch (Throwable throwable) {
      // rethrow$ lets any Throwable, checked or not, leave a constructor that declares no
      // exceptions.
      throw rethrow$(throwable);
    }
  }

  /**
   * Handles a plugin load: a null descriptor first triggers a static call with 0, then the
   * PluginId is mapped to an object through another static call and passed on with a newly derived
   * key.
   */
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // Fixed seed for this callback; XORing it with the constant and splitting the result gives
      // the long and short for the next hop, and the callee's key << 16 join rebuilds exactly that
      // mixed value.
      long seed = 3254645412205L;
      long mixed = seed ^ 0x1c84e879c393L;
      // nextKey keeps bits 16 to 47 of the 48-bit value and nextPart its low 16 bits; a nextPart
      // of 0x8000 or more becomes a negative short, which the callee's double shift turns back
      // into the same 16 bits.
      long nextKey = mixed >>> 16;
      int nextPart = (int) (mixed << 48 >>> 48);
      try {
        if (descriptor == null) {
          // Only a null descriptor reaches this call; it passes 0 where pluginUnloaded passes 1,
          // the same two cases that A(int) tells apart.
          Object[] args = b2.a(0);
          Method method = b2.d(-3267474746603089117L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // a(IllegalArgumentException) returns its argument, so this rethrows the same exception
        // object.
        throw a(e);
      }
      // The descriptor's PluginId is the only argument of a static call, and its result is passed
      // on without being examined here.
      Object[] args = b2.a(descriptor.getPluginId());
      Method method = b2.d(-3412981397604533478L, seed);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The next hop receives (long, Object, short), the argument shape of A(long, Set, short).
      Object[] callArgs = b2.a(nextKey, ids, (short) nextPart);
      Method update = b2.d(-3268183563825340771L, seed);
      try {
        update.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Follows the same path as pluginLoaded with its own seed and constants, and passes 1 instead of
   * 0 in the null-descriptor call.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long seed = 47702715123699L;
      // Derives the next key pair exactly as pluginLoaded does, only from this method's seed and
      // mask.
      long mixed = seed ^ 0x351388e1d50dL;
      long nextKey = mixed >>> 16;
      int nextPart = (int) (mixed << 48 >>> 48);
      try {
        if (descriptor == null) {
          Object[] args = b2.a(1);
          Method method = b2.d(-4307217432848513603L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = b2.a(descriptor.getPluginId());
      Method method = b2.d(-4162295725987992188L, seed);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = b2.a(nextKey, ids, (short) nextPart);
      Method update = b2.d(-4306780680287451133L, seed);
      try {
        update.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Middle hop: gets a delay by passing the set to an object read from a field, then forwards key,
   * set and delay to a method with the argument shape of A(long, Set, long, short).
   */
  void A(long key, Set set, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long mixed = seed ^ 0x5bde26167897L;
      long nextKey = mixed >>> 16;
      int nextPart = (int) (mixed << 48 >>> 48);
      // The receiver for the delay call is read from a field of this instance on each call rather
      // than kept in a local.
      Object fieldValue = b2.c(1240265878546337140L, seed).get(this);
      Object[] args = b2.a(set);
      Method method = b2.d(1239848468215326564L, seed);
      long delay;
      try {
        // The result is unboxed from Long, so a null return throws NullPointerException here.
        delay = (Long) method.invoke(fieldValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // nextKey and nextPart split seed ^ constant at bit 16, so the callee rebuilds exactly that
      // value as its own seed.
      Object[] callArgs = b2.a(nextKey, set, delay, (short) nextPart);
      Method next = b2.d(1383122439825589734L, seed);
      try {
        next.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Decides whether to schedule a run: it asks one field's object about the set and, unless that
   * answer ends the call, passes true to a second field's object, scheduling this::A after delay
   * only when that second answer is false.
   */
  void A(long key, Set set, long delay, short keyPart) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      long scheduleKey = seed ^ 0x193be3c33badL;
      // Whether l.Q() returns null changes the path: with null, the first answer goes straight to
      // the scheduling test and the second field's object is never called.
      com.intellij.ide.A.O[] markers = l.Q();
      boolean flag;
      checked: {
        IllegalArgumentException failure;
        try {
          Object fieldValue = b2.c(7611160686277555983L, seed).get(this);
          Object[] args = b2.a(set);
          Method method = b2.d(7611149120281846841L, seed);
          try {
            flag = (Boolean) method.invoke(fieldValue, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (markers == null) {
            break checked;
          }
          // With a non-null marker array, a false first answer ends the method without scheduling
          // anything.
          if (!flag) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw a(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          Object fieldValue = b2.c(7611302969675954790L, seed).get(this);
          // Passes true to the second field's object; the Boolean it returns becomes flag, and
          // only a false result lets the scheduling step below run.
          Object[] args = b2.a(true);
          Method method = b2.d(7767715801429479645L, seed);
          try {
            flag = (Boolean) method.invoke(fieldValue, args);
            break checked;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw a(failure);
      }
      try {
        if (!flag) {
          // this::A binds the no-argument A(), so the scheduled run drains the shared set;
          // scheduleKey is seed ^ constant and is passed whole rather than split.
          Object[] args = b2.a(delay, scheduleKey, (Runnable) this::A);
          Method method = b2.d(7757677624968271560L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Runs the work for a drained set behind a running flag: it may return at once after a
   * no-argument check on the set, otherwise it claims the flag, calls the owner l, releases the
   * flag, and may hand the set to a retry hop shaped like A(long, Set, short).
   */
  private void Q(long key, short keyPart, Set set) {
    try {
      long seed = key << 16 | (long) keyPart << 48 >>> 48;
      // Three derived values: checkKey goes whole to the acceptance check, while processMix and
      // retryMix are each split into a long and a short for the owner call and for the retry hop.
      long checkKey = seed ^ 0x72dc2535ae35L;
      long processMix = seed ^ 0x1e8962652030L;
      long processKey = processMix >>> 16;
      int processPart = (int) (processMix << 48 >>> 48);
      long retryMix = seed ^ 0x5b46df40d171L;
      long retryKey = retryMix >>> 16;
      int retryPart = (int) (retryMix << 48 >>> 48);
      com.intellij.ide.A.O[] markers = l.Q();
      boolean skip;
      try {
        Object[] noArgs = b2.d();
        Method method = b2.d(-4448567714189616304L, seed);
        try {
          // A Boolean from a no-argument method of the set; with a non-null marker array a true
          // answer ends the call and a false one clears skip, while with null markers the answer
          // is kept as the first retry decision.
          skip = (Boolean) method.invoke(set, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (markers != null) {
          if (skip) {
            return;
          }
          skip = false;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      boolean reschedule = skip;
      finished: {
        try {
          boolean running;
          storeRunning: {
            IllegalArgumentException e;
            markRunning: {
              try {
                Object runningFlag = b2.c(-4591454193766849364L, seed).get(this);
                Object[] runningArgs = b2.a(true);
                Method method = b2.d(-4455616092799092421L, seed);
                try {
                  // true is passed to the object in the running field; with a null marker array
                  // the answer is stored straight into reschedule, a true answer skips the work
                  // and leads to reschedule = true, and a false answer proceeds to the acceptance
                  // check.
                  running = (Boolean) method.invoke(runningFlag, runningArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
                if (markers == null) {
                  break storeRunning;
                }
                if (running) {
                  break markRunning;
                }
              } catch (IllegalArgumentException cause) {
                throw a(cause);
              }
              afterRelease: {
                release: {
                  try {
                    boolean accepted;
                    storeAccepted: {
                      IllegalArgumentException cause;
                      accept: {
                        l owner;
                        Object[] invokeArgs;
                        invoke: {
                          withArgs: {
                            IllegalArgumentException error;
                            ownerFailed: {
                              IllegalArgumentException problem;
                              lookupFailed: {
                                IllegalArgumentException fault;
                                try {
                                  Object[] checkArgs = b2.a(checkKey);
                                  Method method = b2.d(-4564620791613005010L, seed);
                                  try {
                                    // Static check keyed by checkKey; a false result skips the
                                    // owner call and, through the accept exit, sets accepted and
                                    // so reschedule to true, so a refused run is offered for
                                    // retry.
                                    accepted = (Boolean) method.invoke(null,
                                        checkArgs);
                                  } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                  }
                                  if (markers == null) {
                                    break storeAccepted;
                                  }
                                  try {
                                    if (accepted) {
                                      try {
                                        owner = (l) b2.c(-4591678789141259259L, seed)
                                            .get(this);
                                        invokeArgs = markers;
                                        // With a negative keyPart and a non-null marker array, the
                                        // owner's state is first compared with the value read
                                        // through b2.c, and any other state is treated like a
                                        // refused check.
                                        if (keyPart < 0) {
                                          if (invokeArgs != null) {
                                            try {
                                              Object stateHolder = b2.c(-4457652088403411575L, seed)
                                                  .get(owner);
                                              Object[] stateArgs = b2.d();
                                              Method stateGetter = b2.d(-4433958388109359658L, seed);
                                              Object state;
                                              try {
                                                state = stateGetter.invoke(stateHolder, stateArgs);
                                              } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                              }
                                              if (state != (Qu) b2.c(-4457268662173649716L, seed)
                                                  .get(null)) {
                                                break accept;
                                              }
                                              owner = (l) b2.c(-4591678789141259259L, seed)
                                                  .get(this);
                                            } catch (IllegalArgumentException ex) {
                                              error = ex;
                                              break ownerFailed;
                                            }
                                          }
                                          break withArgs;
                                        }
                                        break invoke;
                                      } catch (IllegalArgumentException ex) {
                                        problem = ex;
                                        break lookupFailed;
                                      }
                                    }
                                    break accept;
                                  } catch (IllegalArgumentException ex) {
                                    fault = ex;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  try {
                                    throw a(ex);
                                  } catch (IllegalArgumentException rethrown) {
                                    fault = rethrown;
                                  }
                                }
                                try {
                                  throw a(fault);
                                } catch (IllegalArgumentException ex) {
                                  problem = ex;
                                }
                              }
                              try {
                                throw a(problem);
                              } catch (IllegalArgumentException fault) {
                                error = fault;
                              }
                            }
                            throw a(error);
                          }
                          try {
                            // Owner call arguments: the set plus processMix split into a long and
                            // a short.
                            invokeArgs = b2.a(set, processKey, (short) processPart);
                          } catch (IllegalArgumentException error) {
                            cause = error;
                            throw a(cause);
                          }
                        }
                        try {
                          Method method = b2.d(-4591515026958164988L, seed);
                          l receiver = owner;
                          Object[] callArgs = invokeArgs;
                          try {
                            method.invoke(receiver, callArgs);
                          } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                          }
                          if (key < 0L) {
                            break afterRelease;
                          }
                          // A non-null marker array takes the release exit after the owner call;
                          // otherwise accepted is set to true before the flag is released.
                          if (markers != null) {
                            break release;
                          }
                        } catch (IllegalArgumentException error) {
                          cause = error;
                          throw a(cause);
                        }
                      }
                      try {
                        accepted = true;
                        break storeAccepted;
                      } catch (IllegalArgumentException error) {
                        cause = error;
                      }
                      throw a(cause);
                    }
                    reschedule = accepted;
                  } catch (Throwable cause) {
                    Object runningFlag = b2.c(-4591454193766849364L, seed).get(this);
                    Object[] releaseArgs = b2.a(false);
                    Method method = b2.d(-4462680817390940696L, seed);
                    try {
                      method.invoke(runningFlag, releaseArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    throw cause;
                  }
                }
                // Normal exit from the guarded work: the same release call with false.
                Object runningFlag = b2.c(-4591454193766849364L, seed).get(this);
                Object[] releaseArgs = b2.a(false);
                Method method = b2.d(-4462680817390940696L, seed);
                try {
                  method.invoke(runningFlag, releaseArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
              }
              try {
                // A positive keyPart or a non-null marker array finishes with the reschedule value
                // already stored; otherwise control falls through and reschedule is forced to
                // true.
                if (keyPart > 0 || markers != null) {
                  break finished;
                }
              } catch (IllegalArgumentException cause) {
                e = cause;
                throw a(e);
              }
            }
            try {
              // Reached when the running flag was already claimed, or from the fall-through after
              // release; both cases make reschedule true.
              running = true;
              break storeRunning;
            } catch (IllegalArgumentException cause) {
              e = cause;
            }
            throw a(e);
          }
          reschedule = running;
        } catch (Throwable e) {
          try {
            // On a failure the retry hop still runs when keyPart is negative and reschedule was
            // already true, and then the original throwable propagates.
            if (keyPart < 0 && reschedule) {
              Object[] retryArgs = b2.a(retryKey, set, (short) retryPart);
              Method method = b2.d(-4591609350730904449L, seed);
              try {
                method.invoke(this, retryArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            }
          } catch (IllegalArgumentException cause) {
            throw a(cause);
          }
          throw e;
        }
      }
      try {
        // The retry hop runs only for a positive key and a true reschedule, and passes the set
        // again with the key pair taken from retryMix.
        if (key > 0L && reschedule) {
          Object[] retryArgs = b2.a(retryKey, set, (short) retryPart);
          Method method = b2.d(-4591609350730904449L, seed);
          try {
            method.invoke(this, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Scheduled body bound by this::A: passes false to a field's object, moves every pending element
   * into a private copy while holding the set's monitor, and hands the copy to a method shaped
   * like Q(long, short, Set).
   */
  private void A() {
    try {
      long seed = 33648874668989L;
      long mixed = seed ^ 0x5bad8dfa0032L;
      long nextKey = mixed >>> 16;
      int nextPart = (int) (mixed << 48 >>> 48);
      Object flag = b2.c(-4578862795788545102L, seed).get(this);
      // The flag object is given false before the set is read, and every later step works on the
      // drained copy.
      Object[] args = b2.a(false);
      Method method = b2.d(-4457713857580986918L, seed);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet pending;
      // The same field is read three times, and the lock, the copy and the clear all act on the
      // object it holds; copying and clearing inside one synchronized block means an element added
      // by code that locks this set is neither lost nor copied twice.
      synchronized ((Set) b2.c(-4579002601545048357L, seed).get(this)) {
        pending = new HashSet<>((Set) b2.c(-4579002601545048357L, seed).get(this));
        Object source = b2.c(-4579002601545048357L, seed).get(this);
        Object[] noArgs = b2.d();
        Method clear = b2.d(-4578773533707361346L, seed);
        try {
          clear.invoke(source, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy, not the shared set, goes on, so the processing hop runs without holding the
      // lock.
      Object[] callArgs = b2.a(nextKey, (short) nextPart, pending);
      Method process = b2.d(-4578125235507465294L, seed);
      try {
        process.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Reports a null argument passed to a @NotNull parameter.
  private static void A(int argument) {
    // Only the low 32 bits of this constant serve as the key for every table lookup below.
    long key = 105530723981135L;
    com.intellij.ide.A.O[] markers = l.Q();
    String format;
    Object[] formatArgs;
    formatted: {
      IllegalArgumentException e;
      secondCase: {
        IllegalArgumentException cause;
        failed: {
          try {
            // Each lookup passes two computed ints and the key; the first int and the key choose
            // the slot, and the second int only feeds the character decoding.
            format = a(917490000 - 29786, 917490000 - (char) -22332, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = a(917490000 - 29785, 917490000 - (char) -21003, (int) key);
            formatArgs[1] = a(917490000 - 29788, 917490000 - (char) -22931, (int) key);
            if (markers == null) {
              break formatted;
            }
            // argument 1 takes a different table entry for the third format argument than any
            // other value.
            switch (argument) {
              case 1:
                break secondCase;
              default:
                break;
            }
          } catch (IllegalArgumentException error) {
            try {
              throw a(error);
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
              break failed;
            }
          }
          try {
            try {
              // Default case: the third format argument comes from its own table slot, and the
              // first two arguments are the same in both cases.
              formatArgs[2] = a(917490000 - 29787, 917490000 - 25179, (int) key);
              if (markers == null) {
                break secondCase;
              }
              break formatted;
            } catch (IllegalArgumentException error) {
              cause = error;
            }
          } catch (IllegalArgumentException error) {
            e = error;
            throw a(e);
          }
        }
        try {
          throw a(cause);
        } catch (IllegalArgumentException error) {
          e = error;
          throw a(e);
        }
      }
      try {
        formatArgs[2] = a(917490000 - 29790, -917490000 - -30861, (int) key);
        break formatted;
      } catch (IllegalArgumentException cause) {
        e = cause;
      }
      throw a(e);
    }
    // Formats the decoded pattern with the three arguments and throws the result as
    // IllegalArgumentException, so this method never returns normally.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity helper: each throw a(e) rethrows the same object with its original stack trace.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes the table entry selected by the given values and caches the result.
  private static String a(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffff83b9, so its range is 0 to 65535, and it is
    // used directly as the index into both a and b.
    int slot = (id ^ key ^ 0xffff83b9) & 0xffff;
    // A null cache cell means the entry has not been decoded yet; once it is filled, every later
    // call for the same slot returns the stored string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int base;
      // The low byte of the first encoded character selects base through this table; bytes 0 to
      // 254 each have a case, so the default covers only 255.
      switch (chars[0] & 0xff) {
        case 0:
          base = 184;
          break;
        case 1:
          base = 94;
          break;
        case 2:
          base = 75;
          break;
        case 3:
          base = 17;
          break;
        case 4:
          base = 57;
          break;
        case 5:
          base = 101;
          break;
        case 6:
          base = 50;
          break;
        case 7:
          base = 4;
          break;
        case 8:
          base = 114;
          break;
        case 9:
          base = 233;
          break;
        case 10:
          base = 188;
          break;
        case 11:
          base = 129;
          break;
        case 12:
          base = 244;
          break;
        case 13:
          base = 243;
          break;
        case 14:
          base = 18;
          break;
        case 15:
          base = 14;
          break;
        case 16:
          base = 239;
          break;
        case 17:
          base = 193;
          break;
        case 18:
          base = 61;
          break;
        case 19:
          base = 66;
          break;
        case 20:
          base = 70;
          break;
        case 21:
          base = 151;
          break;
        case 22:
          base = 174;
          break;
        case 23:
          base = 131;
          break;
        case 24:
          base = 97;
          break;
        case 25:
          base = 192;
          break;
        case 26:
          base = 8;
          break;
        case 27:
          base = 128;
          break;
        case 28:
          base = 247;
          break;
        case 29:
          base = 249;
          break;
        case 30:
          base = 146;
          break;
        case 31:
          base = 142;
          break;
        case 32:
          base = 71;
          break;
        case 33:
          base = 33;
          break;
        case 34:
          base = 147;
          break;
        case 35:
          base = 179;
          break;
        case 36:
          base = 108;
          break;
        case 37:
          base = 106;
          break;
        case 38:
          base = 171;
          break;
        case 39:
          base = 93;
          break;
        case 40:
          base = 105;
          break;
        case 41:
          base = 7;
          break;
        case 42:
          base = 21;
          break;
        case 43:
          base = 86;
          break;
        case 44:
          base = 242;
          break;
        case 45:
          base = 28;
          break;
        case 46:
          base = 138;
          break;
        case 47:
          base = 176;
          break;
        case 48:
          base = 123;
          break;
        case 49:
          base = 212;
          break;
        case 50:
          base = 91;
          break;
        case 51:
          base = 107;
          break;
        case 52:
          base = 49;
          break;
        case 53:
          base = 56;
          break;
        case 54:
          base = 204;
          break;
        case 55:
          base = 135;
          break;
        case 56:
          base = 10;
          break;
        case 57:
          base = 203;
          break;
        case 58:
          base = 78;
          break;
        case 59:
          base = 162;
          break;
        case 60:
          base = 113;
          break;
        case 61:
          base = 52;
          break;
        case 62:
          base = 81;
          break;
        case 63:
          base = 43;
          break;
        case 64:
          base = 116;
          break;
        case 65:
          base = 181;
          break;
        case 66:
          base = 190;
          break;
        case 67:
          base = 130;
          break;
        case 68:
          base = 194;
          break;
        case 69:
          base = 189;
          break;
        case 70:
          base = 19;
          break;
        case 71:
          base = 90;
          break;
        case 72:
          base = 206;
          break;
        case 73:
          base = 87;
          break;
        case 74:
          base = 170;
          break;
        case 75:
          base = 111;
          break;
        case 76:
          base = 160;
          break;
        case 77:
          base = 69;
          break;
        case 78:
          base = 205;
          break;
        case 79:
          base = 143;
          break;
        case 80:
          base = 213;
          break;
        case 81:
          base = 163;
          break;
        case 82:
          base = 168;
          break;
        case 83:
          base = 223;
          break;
        case 84:
          base = 218;
          break;
        case 85:
          base = 250;
          break;
        case 86:
          base = 255;
          break;
        case 87:
          base = 198;
          break;
        case 88:
          base = 53;
          break;
        case 89:
          base = 140;
          break;
        case 90:
          base = 228;
          break;
        case 91:
          base = 144;
          break;
        case 92:
          base = 117;
          break;
        case 93:
          base = 27;
          break;
        case 94:
          base = 85;
          break;
        case 95:
          base = 79;
          break;
        case 96:
          base = 104;
          break;
        case 97:
          base = 232;
          break;
        case 98:
          base = 122;
          break;
        case 99:
          base = 112;
          break;
        case 100:
          base = 208;
          break;
        case 101:
          base = 13;
          break;
        case 102:
          base = 164;
          break;
        case 103:
          base = 67;
          break;
        case 104:
          base = 157;
          break;
        case 105:
          base = 238;
          break;
        case 106:
          base = 99;
          break;
        case 107:
          base = 167;
          break;
        case 108:
          base = 156;
          break;
        case 109:
          base = 209;
          break;
        case 110:
          base = 34;
          break;
        case 111:
          base = 183;
          break;
        case 112:
          base = 92;
          break;
        case 113:
          base = 83;
          break;
        case 114:
          base = 9;
          break;
        case 115:
          base = 39;
          break;
        case 116:
          base = 245;
          break;
        case 117:
          base = 150;
          break;
        case 118:
          base = 63;
          break;
        case 119:
          base = 252;
          break;
        case 120:
          base = 241;
          break;
        case 121:
          base = 215;
          break;
        case 122:
          base = 0;
          break;
        case 123:
          base = 64;
          break;
        case 124:
          base = 251;
          break;
        case 125:
          base = 73;
          break;
        case 126:
          base = 2;
          break;
        case 127:
          base = 236;
          break;
        case 128:
          base = 37;
          break;
        case 129:
          base = 1;
          break;
        case 130:
          base = 36;
          break;
        case 131:
          base = 229;
          break;
        case 132:
          base = 42;
          break;
        case 133:
          base = 58;
          break;
        case 134:
          base = 12;
          break;
        case 135:
          base = 95;
          break;
        case 136:
          base = 74;
          break;
        case 137:
          base = 216;
          break;
        case 138:
          base = 88;
          break;
        case 139:
          base = 191;
          break;
        case 140:
          base = 72;
          break;
        case 141:
          base = 109;
          break;
        case 142:
          base = 207;
          break;
        case 143:
          base = 45;
          break;
        case 144:
          base = 175;
          break;
        case 145:
          base = 148;
          break;
        case 146:
          base = 51;
          break;
        case 147:
          base = 149;
          break;
        case 148:
          base = 178;
          break;
        case 149:
          base = 20;
          break;
        case 150:
          base = 54;
          break;
        case 151:
          base = 120;
          break;
        case 152:
          base = 154;
          break;
        case 153:
          base = 68;
          break;
        case 154:
          base = 145;
          break;
        case 155:
          base = 225;
          break;
        case 156:
          base = 165;
          break;
        case 157:
          base = 30;
          break;
        case 158:
          base = 121;
          break;
        case 159:
          base = 224;
          break;
        case 160:
          base = 32;
          break;
        case 161:
          base = 202;
          break;
        case 162:
          base = 38;
          break;
        case 163:
          base = 89;
          break;
        case 164:
          base = 5;
          break;
        case 165:
          base = 134;
          break;
        case 166:
          base = 41;
          break;
        case 167:
          base = 221;
          break;
        case 168:
          base = 195;
          break;
        case 169:
          base = 3;
          break;
        case 170:
          base = 185;
          break;
        case 171:
          base = 214;
          break;
        case 172:
          base = 22;
          break;
        case 173:
          base = 60;
          break;
        case 174:
          base = 40;
          break;
        case 175:
          base = 211;
          break;
        case 176:
          base = 127;
          break;
        case 177:
          base = 125;
          break;
        case 178:
          base = 161;
          break;
        case 179:
          base = 237;
          break;
        case 180:
          base = 199;
          break;
        case 181:
          base = 197;
          break;
        case 182:
          base = 59;
          break;
        case 183:
          base = 155;
          break;
        case 184:
          base = 200;
          break;
        case 185:
          base = 82;
          break;
        case 186:
          base = 126;
          break;
        case 187:
          base = 118;
          break;
        case 188:
          base = 84;
          break;
        case 189:
          base = 77;
          break;
        case 190:
          base = 169;
          break;
        case 191:
          base = 254;
          break;
        case 192:
          base = 141;
          break;
        case 193:
          base = 132;
          break;
        case 194:
          base = 24;
          break;
        case 195:
          base = 47;
          break;
        case 196:
          base = 173;
          break;
        case 197:
          base = 159;
          break;
        case 198:
          base = 25;
          break;
        case 199:
          base = 139;
          break;
        case 200:
          base = 133;
          break;
        case 201:
          base = 172;
          break;
        case 202:
          base = 124;
          break;
        case 203:
          base = 65;
          break;
        case 204:
          base = 11;
          break;
        case 205:
          base = 46;
          break;
        case 206:
          base = 210;
          break;
        case 207:
          base = 80;
          break;
        case 208:
          base = 26;
          break;
        case 209:
          base = 62;
          break;
        case 210:
          base = 15;
          break;
        case 211:
          base = 23;
          break;
        case 212:
          base = 119;
          break;
        case 213:
          base = 102;
          break;
        case 214:
          base = 31;
          break;
        case 215:
          base = 29;
          break;
        case 216:
          base = 217;
          break;
        case 217:
          base = 253;
          break;
        case 218:
          base = 115;
          break;
        case 219:
          base = 196;
          break;
        case 220:
          base = 16;
          break;
        case 221:
          base = 48;
          break;
        case 222:
          base = 180;
          break;
        case 223:
          base = 186;
          break;
        case 224:
          base = 96;
          break;
        case 225:
          base = 230;
          break;
        case 226:
          base = 219;
          break;
        case 227:
          base = 240;
          break;
        case 228:
          base = 98;
          break;
        case 229:
          base = 137;
          break;
        case 230:
          base = 222;
          break;
        case 231:
          base = 76;
          break;
        case 232:
          base = 182;
          break;
        case 233:
          base = 201;
          break;
        case 234:
          base = 234;
          break;
        case 235:
          base = 153;
          break;
        case 236:
          base = 158;
          break;
        case 237:
          base = 226;
          break;
        case 238:
          base = 187;
          break;
        case 239:
          base = 231;
          break;
        case 240:
          base = 248;
          break;
        case 241:
          base = 35;
          break;
        case 242:
          base = 55;
          break;
        case 243:
          base = 152;
          break;
        case 244:
          base = 220;
          break;
        case 245:
          base = 235;
          break;
        case 246:
          base = 100;
          break;
        case 247:
          base = 227;
          break;
        case 248:
          base = 103;
          break;
        case 249:
          base = 246;
          break;
        case 250:
          base = 6;
          break;
        case 251:
          base = 44;
          break;
        case 252:
          base = 177;
          break;
        case 253:
          base = 136;
          break;
        case 254:
          base = 166;
          break;
        default:
          base = 110;
          break;
      }
      int offset = base;
      int mixed;
      // Two running keys come from mixed = seed ^ key: the low byte minus base for even positions
      // and bits 8 to 15 minus base for odd ones, each wrapped into 0 to 255; a low byte of 10
      // with base 50 gives evenKey 10 - 50 + 256 = 216.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and after each character is XORed its key is
      // rotated and mixed with the decoded character, so each output depends on all earlier
      // characters of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // Rotates evenKey right by 3 within 8 bits and XORs in the decoded character's low byte;
          // for evenKey 216 the rotation gives 27, so the next even key is 27 ^ (decoded & 0xff).
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes every caller asking for this slot share one String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler accepts checked
   * throwables without a throws clause; the method always throws, and its return type only lets
   * callers write throw rethrow$(t).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
