/*
 * Extends ZZ with an override of Z that either calls the superclass version of Z or hands the
 * private action O to a method invoked on the Application. Nearly every operation goes through
 * reflection: co.d supplies each Method, values are read through the result of co.c, argument
 * arrays come from co.a, and each selector constant is paired with a per-call key. The constructor
 * splits its incoming key into XOR-derived sub-keys and stores two Boolean results in A and v. It
 * passes null instead of app to the superclass when O(String, long) returns true. String literals
 * are held encoded in e and decoded on demand by c, which caches each result in g. Exceptions from
 * reflective calls are unwrapped and rethrown unchanged through rethrow$, so callers see the
 * throwable that the invoked method raised.
 */
package com.intellij.ide.Z.O;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Adds to ZZ the two flags computed at construction, the OW it was created with, the Z override
 * and the private helpers that the constructor and Z reach.
 */
final class Zk extends ZZ {
  /**
   * Set exactly once in the constructor from the Boolean returned by the first reflective static
   * call, which is made with app and enabledKey.
   */
  private final boolean A;
  /**
   * Set exactly once in the constructor from the Boolean returned by the second reflective static
   * call, which is made with the two halves of visibleKey and app.
   */
  private final boolean v;
  /**
   * The OW passed to the constructor. It is assigned before the superclass constructor runs and is
   * also handed to ZZ's constructor.
   */
  final OW this$0;
  /**
   * Encoded strings filled by the static initializer. c reads entries from it by slot and never
   * writes to it.
   */
  private static final String[] e;
  /**
   * Cache of decoded strings, the same length as e. A null slot means c has not decoded that entry
   * yet.
   */
  private static final String[] g;

  // Unpacks the obfuscated string table into e; g caches the decrypted values.
  static {
    // Seven slots, matching the length of g, so that c can index both arrays with the same slot
    // number.
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The packed data is length-prefixed. chunkLength holds the length of the first chunk, and
    // after each chunk the char at the new offset gives the length of the next one.
    char chunkLength = ')';
    // Starts at -1 so that the offset++ at the top of the loop lands on 0 for the first chunk. For
    // later chunks the same increment steps past the length char that was just read at offset.
    int offset = -1;
    batches:
    while (true) {
      // XOR seed for chunks of the first packed source. The second source uses 16, which is set
      // when the sources are switched below.
      int seed = 75;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // A batch of -1 marks chunks of the first source, handled by the default case below. A batch
      // of 0 marks the second source, whose last chunk publishes the table.
      int batch = -1;
      while (true) {
        int currentBatch = batch;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checkBounds;
        // For chunks longer than one char the loop first runs the end-of-chunk test. Otherwise it
        // decodes the first char before any test.
        if (charCount <= 1) {
          checkBounds = 0;
        } else {
          checkBounds = 1;
        }
        while (true) {
          if (checkBounds != 0) {
            // Once position reaches the chunk length, every char has been decoded. The interned
            // string is stored, and control moves on to the next chunk or source.
            if (limit <= position) {
              String value = new String(buffer).intern();
              // Case 0 ends the second source: after its last chunk it publishes decoded as e,
              // allocates the empty cache g and leaves the initializer. The default case ends the
              // first source: it loads the second source's data with chunk length 23 and seed 16.
              switch (currentBatch) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  e = decoded;
                  g = new String[7];
                  break batches;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue batches;
                  }
                  // Switches to the second packed source. count is not reset, so the second
                  // source's strings follow the first source's strings in decoded.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              seed = 16;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              batch = 0;
              break;
            }
            checkBounds = 0;
            continue;
          }
          int mask = key;
          char[] target = buffer;
          int index = position;
          while (true) {
            char current = target[index];
            int salt;
            // The salt cycles with period 7 over the char position. With seed 75, a char at
            // position 9 (9 % 7 = 2, salt 73) is XORed with 75 ^ 73 = 2.
            switch (position % 7) {
              case 0:
                salt = 78;
                break;
              case 1:
                salt = 50;
                break;
              case 2:
                salt = 73;
                break;
              case 3:
                salt = 96;
                break;
              case 4:
                salt = 76;
                break;
              case 5:
                salt = 75;
                break;
              default:
                salt = 16;
                break;
            }
            target[index] = (char) (current ^ (mask ^ salt));
            position++;
            // Both seeds are nonzero, so each pass decodes exactly one char and then returns to
            // the end-of-chunk test.
            if (key != 0) {
              checkBounds = 1;
              break;
            }
            mask = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  /**
   * Builds a 64-bit key from data (high half) and code (low half) and derives per-call keys from
   * it. It rejects a null info or policy, constructs the superclass, then records A and v from two
   * reflective checks.
   */
  Zk(OW notifier,
     String backend,
     @NotNull com.intellij.ide.Z.m context,
     @NotNull com.intellij.ide.Z.p.Zl info,
     com.intellij.ide.Z.p.ZE policy,
     @NlsContexts.DetailedDescription long data,
     int code,
     @NlsContexts.DetailedDescription com.intellij.ide.Z.K configurable,
     String app) {
    // The shift pair zero-extends code, so the low half cannot overwrite the high half. For data=1
    // and code=-1 the key is 0x1_FFFFFFFF, not a sign-extended -1.
    long key = data << 32 | (long) code << 32 >>> 32;
    // Each derived key is the combined key XORed with a fixed constant, which gives every
    // downstream call its own key.
    long suppressKey = key ^ 0x32fa999e6b77L;
    long superKey = key ^ 0x1ace8a4844adL;
    long enabledKey = key ^ 0x6babfa7daf0cL;
    long visibleKey = key ^ 0x4655889044deL;
    // visibleKey is split into a high long and a low int because the second check takes its key in
    // that two-part form, the same shape as Z(long, int, String).
    long visibleHigh = visibleKey >>> 32;
    int visibleLow = (int) (visibleKey << 32 >>> 32);
    // p(0) and p(1) throw IllegalArgumentException on every path, so a null info or policy stops
    // construction here, with a message that depends on the index.
    if (info == null) {
      p(0);
    }
    if (policy == null) {
      p(1);
    }
    // Assigned ahead of the superclass constructor call, so the field is already set while ZZ's
    // constructor runs.
    this$0 = notifier;
    // When O(app, suppressKey) returns true, the superclass receives null in place of app;
    // otherwise it receives app itself.
    super(notifier, backend, superKey, context, info, policy, configurable, O(app, suppressKey) ? null : app);
    try {
      // These arguments have the (String, long) shape of p(String, long) in this class. The
      // Boolean result becomes A.
      Object[] enabledArgs = co.a(app, enabledKey);
      Method enabledMethod = co.d(-7570872153662762654L, key);
      boolean enabledValue;
      try {
        // The InvocationTargetException is unwrapped, so the invoked method's own exception
        // propagates rather than the reflection wrapper.
        enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      A = enabledValue;
      // The same pattern with the (long, int, String) shape of Z(long, int, String). Its result
      // becomes v.
      Object[] visibleArgs = co.a(visibleHigh, visibleLow, app);
      Method visibleMethod = co.d(-7570778588197382992L, key);
      boolean visibleValue;
      try {
        visibleValue = (Boolean) visibleMethod.invoke(null, visibleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      v = visibleValue;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Chooses between ZZ.Z and handing O to the Application. With z true it goes straight to
   * super.Z(true, l). Otherwise it may resolve an entry and obtain an OX handle, either newly
   * created or read from a static location. When l is non-negative it asks that handle a Boolean
   * question and calls super.Z(false, l) if the answer is true. If the answer is false, it passes
   * this::O to a method invoked on the Application and skips the superclass call.
   */
  @Override
  public void Z(boolean z, long l) {
    try {
      // Per-call keys are l XORed with constants. superKey uses 0, so ZZ.Z receives l unchanged.
      long lookupKey = l ^ 0xe41c91b883aL;
      long hostKey = l ^ 0x4554992f5f43L;
      long hostKeyHigh = hostKey >>> 32;
      int hostKeyLow = (int) (hostKey << 32 >>> 32);
      long createKey = l ^ 0x56cc3f2f755aL;
      long checkKey = l ^ 0x7a2759bb77cL;
      long superKey = l ^ 0L;
      // A nonzero value from Op.p() makes the method return at once below, with neither the
      // superclass call nor O.
      int flag = Op.p();
      ZZ target;
      int forced;
      // The nested labeled blocks carry the control flow. Breaking out of fromThis sets target to
      // this and forced from z before the final superclass call. Each fail block collects a caught
      // IllegalArgumentException and rethrows it through the tail code that follows the block.
      invokeSuper:
      {
        passForced:
        {
          fromThis:
          {
            IllegalArgumentException fourthFailure;
            IllegalArgumentException lastFailure;
            failD:
            {
              IllegalArgumentException thirdFailure;
              failC:
              {
                IllegalArgumentException secondFailure;
                failB:
                {
                  IllegalArgumentException firstFailure;
                  failA:
                  {
                    try {
                      if (flag != 0) {
                        return;
                      }
                      // z true skips every check and ends in super.Z(true, l).
                      if (z) {
                        break fromThis;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalArgumentException rethrown) {
                        firstFailure = rethrown;
                        break failA;
                      }
                    }
                    Object result;
                    resolved:
                    {
                      fetch:
                      {
                        loadFromThis:
                        {
                          try {
                            try {
                              result = this;
                              if (l < 0L) {
                                break resolved;
                              }
                              // With l equal to 0, the method skips the two Boolean reads of this
                              // and goes directly to the lookup.
                              if (flag != 0 || l <= 0L) {
                                break fetch;
                              }
                            } catch (IllegalArgumentException rethrown) {
                              firstFailure = rethrown;
                              break failA;
                            }
                            // For positive l, a true first Boolean read from this leads to the
                            // lookup. If it is false, the second Boolean decides the path below.
                            if (co.c(-8436875500989345182L, l).getBoolean(result)) {
                              break loadFromThis;
                            }
                          } catch (IllegalArgumentException rethrown) {
                            secondFailure = rethrown;
                            break failB;
                          }
                          try {
                            try {
                              target = this;
                              forced = flag;
                              if (l < 0L) {
                                break invokeSuper;
                              }
                              if (forced != 0) {
                                break passForced;
                              }
                            } catch (IllegalArgumentException rethrown) {
                              thirdFailure = rethrown;
                              break failC;
                            }
                            // A false second Boolean ends in super.Z(false, l) without any lookup.
                            // A true one falls through to the lookup.
                            if (!co.c(-8436852436525978521L, l).getBoolean(target)) {
                              break fromThis;
                            }
                          } catch (IllegalArgumentException rethrown) {
                            fourthFailure = rethrown;
                            break failD;
                          }
                        }
                        try {
                          result = this;
                        } catch (IllegalArgumentException rethrown) {
                          lastFailure = rethrown;
                          throw a(lastFailure);
                        }
                      }
                      // Lookup: reads a value from this, reads a second value from it, and invokes
                      // a method on that second value with lookupKey. The result is cast to
                      // com.intellij.ide.Z.W and used as entry.
                      Object component = co.c(-8436750430838106265L, l).get(result);
                      Object service = co.c(-8130361029187673275L, l).get(component);
                      Object[] args = co.a(lookupKey);
                      Method method = co.d(-8142013452488851942L, l);
                      try {
                        result = method.invoke(service, args);
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                    }
                    com.intellij.ide.Z.W entry = (com.intellij.ide.Z.W) result;
                    OX created;
                    haveCreated:
                    {
                      fallback:
                      {
                        InvocationTargetException invocationFailure;
                        IllegalArgumentException argumentFailure;
                        rethrowTarget:
                        {
                          Object lookup;
                          resolvedLookup:
                          {
                            try {
                              lookup = entry;
                              if (l <= 0L) {
                                break resolvedLookup;
                              }
                              // With positive l and a zero flag, a null entry skips the descriptor
                              // step and takes the fallback handle instead.
                              if (flag == 0) {
                                if (lookup == null) {
                                  break fallback;
                                }
                                lookup = entry;
                              }
                            } catch (IllegalArgumentException caught) {
                              throw a(caught);
                            }
                            try {
                              // Calls a method on entry with the arguments from co.d(). A non-null
                              // result cast to com.intellij.Z.O.Z leads to creating a new OX; a
                              // null result leads to the fallback.
                              Object[] args = co.d();
                              Method method = co.d(-8129769920806859757L, l);
                              Object source = lookup;
                              try {
                                lookup = method.invoke(source, args);
                              } catch (InvocationTargetException caught) {
                                invocationFailure = caught;
                                break rethrowTarget;
                              }
                            } catch (IllegalArgumentException caught) {
                              argumentFailure = caught;
                              throw a(argumentFailure);
                            }
                          }
                          try {
                            com.intellij.Z.O.Z descriptor = (com.intellij.Z.O.Z) lookup;
                            if (descriptor != null) {
                              // factory and component are read from this with the same selector
                              // constant that the lookup above used. component then yields service
                              // exactly as it did in the lookup.
                              Object factory = co.c(-8436750430838106265L, l).get(this);
                              Object component = co.c(-8436750430838106265L, l).get(this);
                              Object service = co.c(-8130361029187673275L, l).get(component);
                              // hostKey is passed as a high long and a low int, the same two-part
                              // form used elsewhere in this class.
                              Object[] hostArgs = co.a(hostKeyHigh, hostKeyLow);
                              Method hostMethod = co.d(-8140317879700142857L, l);
                              Object host;
                              try {
                                host = hostMethod.invoke(service, hostArgs);
                              } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                              }
                              // The new OX is created on factory from host, entry and createKey.
                              // An exception from the invoked method is unwrapped and propagates.
                              Object[] createArgs = co.a(host, entry, createKey);
                              Method createMethod = co.d(-8128747758937213566L, l);
                              try {
                                created = (OX) createMethod.invoke(factory, createArgs);
                                break haveCreated;
                              } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                              }
                            }
                            break fallback;
                          } catch (IllegalArgumentException caught) {
                            argumentFailure = caught;
                            throw a(argumentFailure);
                          }
                        }
                        try {
                          // Rethrows the exception raised by the no-argument call on entry. Only
                          // an IllegalArgumentException is caught here, and it too is rethrown
                          // through a.
                          throw invocationFailure.getTargetException();
                        } catch (IllegalArgumentException caught) {
                          argumentFailure = caught;
                        }
                        throw a(argumentFailure);
                      }
                      // Fallback: the handle is read with a null receiver, that is, from a static
                      // location, instead of being created.
                      created = (OX) co.c(-8129038122923522801L, l).get(null);
                    }
                    OX handle = created;
                    IllegalArgumentException scheduleFailure;
                    try {
                      // passes starts from flag. For non-negative l, a nonzero flag returns
                      // without doing anything more. Otherwise passes becomes the Boolean that the
                      // handle returns for checkKey.
                      int passes = flag;
                      if (l >= 0L) {
                        if (passes != 0) {
                          return;
                        }
                        Object[] args = co.a(checkKey);
                        Method method = co.d(-8130161715501427992L, l);
                        try {
                          passes = ((Boolean) method.invoke(handle, args)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException caught) {
                          throw caught.getTargetException();
                        }
                      }
                      // A handle that answers true defers to the superclass. z is false on this
                      // path, so the call is super.Z(false, l).
                      if (passes != 0) {
                        break fromThis;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalArgumentException rethrown) {
                        scheduleFailure = rethrown;
                        throw a(scheduleFailure);
                      }
                    }
                    try {
                      // A handle that answers false hands this::O as a Runnable to a method
                      // invoked on the Application, then returns without calling the superclass.
                      Application application = ApplicationManager.getApplication();
                      Object[] args = co.a((Runnable) this::O);
                      Method method = co.d(-8113312131040005608L, l);
                      try {
                        method.invoke(application, args);
                        return;
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      scheduleFailure = caught;
                    }
                    throw a(scheduleFailure);
                  }
                  // The tails of the fail blocks. Each one passes the exception through a and
                  // rethrows it, so every chain ends by throwing the exception that was caught
                  // first.
                  try {
                    throw a(firstFailure);
                  } catch (IllegalArgumentException rethrown) {
                    secondFailure = rethrown;
                  }
                }
                try {
                  throw a(secondFailure);
                } catch (IllegalArgumentException rethrown) {
                  thirdFailure = rethrown;
                }
              }
              try {
                throw a(thirdFailure);
              } catch (IllegalArgumentException rethrown) {
                fourthFailure = rethrown;
              }
            }
            try {
              throw a(fourthFailure);
            } catch (IllegalArgumentException rethrown) {
              lastFailure = rethrown;
            }
            throw a(lastFailure);
          }
          // Reached by breaking out of fromThis: the superclass call is made on this.
          target = this;
        }
        // z is carried into the superclass call as forced. ZZ.Z then runs through super$Z with
        // superKey, which equals l.
        forced = z ? 1 : 0;
      }
      ((Zk) target).super$Z(forced != 0, superKey);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Combines two reflective static checks on text. When Op.O() returns zero, the first check's
   * result is returned alone. Otherwise the two results are OR-ed with short-circuit, so the
   * second check runs only when the first is false. The constructor uses the result to decide
   * whether ZZ receives null instead of app.
   */
  private static boolean O(String text, long key) {
    try {
      // Both keys are derived from key by XOR. secondKey is split below because the second check
      // takes its key in two parts.
      long firstKey = key ^ 0x595163e3c47bL;
      long secondKey = key ^ 0x74af110e2fa9L;
      long secondKeyHigh = secondKey >>> 32;
      int secondKeyLow = (int) (secondKey << 32 >>> 32);
      int flag = Op.O();
      IllegalArgumentException failure;
      IllegalArgumentException lastFailure;
      fail:
      {
        boolean matched;
        try {
          // The first check uses the (String, long) argument shape of p(String, long).
          Object[] args = co.a(text, firstKey);
          Method method = co.d(-172850813191407083L, key);
          try {
            matched = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // With a zero flag, the first result is final and the second check never runs.
          if (flag == 0) {
            return matched;
          }
          if (matched) {
            return true;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break fail;
          }
        }
        try {
          try {
            // The second check uses the (long, int, String) argument shape of Z(long, int,
            // String), with secondKey split into its two halves.
            Object[] args = co.a(secondKeyHigh, secondKeyLow, text);
            Method method = co.d(-173386357626699833L, key);
            try {
              matched = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            if (flag == 0) {
              return matched;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break fail;
          }
          if (matched) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
          throw a(lastFailure);
        }
      }
      // An IllegalArgumentException caught above arrives here and is rethrown unchanged through a.
      try {
        throw a(failure);
      } catch (IllegalArgumentException caught) {
        lastFailure = caught;
      }
      throw a(lastFailure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Invokes a static method with a string decoded by c and with text, and returns the Boolean
   * result. Both the decoding and the selection of the method depend on key.
   */
  private static boolean p(String text, long key) {
    try {
      // The cast (int) key keeps only the low 32 bits. Two keys that differ only in their high
      // half therefore pick the same slot and decode the same string.
      Object[] args = co.a(c(-1149746040 + -(char) -14939, 1149877110 - (char) -1803, (int) key), text);
      Method method = co.d(4325002348458812911L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Works like p(String, long), but the key arrives as a high long and a low int and is rebuilt
   * before use.
   */
  private static boolean Z(long high, int low, String text) {
    try {
      // The shift pair zero-extends low. For high=2 and low=5 the key is 0x2_00000005, and a
      // negative low cannot overwrite the high half.
      long key = high << 32 | (long) low << 32 >>> 32;
      Object[] args = co.a(c(-912640410 - -24266, 912640410 - 20095, (int) key), text);
      Method method = co.d(-2893752671515980227L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The action that Z hands to the Application. It resolves a target through a value read from
   * this and obtains a source through the service reached from that same value. It then applies
   * source to target together with the constant false and a Boolean read from this. The key is a
   * fixed constant, so every run derives the same per-call keys.
   */
  private void O() {
    try {
      long key = 9320812419669L;
      long targetKey = key ^ 0x4692d22a8a28L;
      long sourceKey = key ^ 0xcb57a61463L;
      long applyKey = key ^ 0x5950cef1f806L;
      // This value is read twice: once as the receiver for the target lookup, and again before
      // service is read from it.
      Object component = co.c(-7052751518762646638L, key).get(this);
      Object[] targetArgs = co.a(targetKey);
      Method targetMethod = co.d(-7236306958118050893L, key);
      Object target;
      try {
        target = targetMethod.invoke(component, targetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object componentAgain = co.c(-7052751518762646638L, key).get(this);
      Object service = co.c(-7215307241117845584L, key).get(componentAgain);
      Object[] sourceArgs = co.a(sourceKey);
      Method sourceMethod = co.d(-7218834442914323810L, key);
      Object source;
      try {
        source = sourceMethod.invoke(service, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The Boolean read from this is taken at run time, so a change made between handing over the
      // Runnable and running it is seen here.
      Object[] applyArgs = co.a(applyKey, source, false, co.c(-7052790285487441774L, key).getBoolean(this));
      Method applyMethod = co.d(-7236404176679076120L, key);
      try {
        applyMethod.invoke(target, applyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Reports a null argument by its index.
  private static void p(int i) {
    // The key is fixed, so the format string and its arguments decode the same way on every call.
    long key = 38417098410364L;
    // With a nonzero flag, the index-specific first argument is skipped and formatting goes
    // straight to the shared arguments.
    int flag = Op.p();
    String format;
    Object[] args;
    formatted:
    {
      IllegalArgumentException failure;
      secondArgument:
      {
        IllegalArgumentException firstFailure;
        failed:
        {
          try {
            format = c(-1384099200 - -(char) -2123, -1384099200 - -(char) -15988, (int) key);
            args = new Object[3];
            if (flag != 0) {
              break formatted;
            }
            // Index 1 (policy, in the constructor) selects one first argument, and any other index
            // (0, for info) selects another. The second and third arguments are the same for both.
            switch (i) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              firstFailure = rethrown;
              break failed;
            }
          }
          try {
            try {
              args[0] = c(-1384099200 - -(char) -2124, -1384099200 - -(char) -6603, (int) key);
              if (flag != 0) {
                break secondArgument;
              }
              break formatted;
            } catch (IllegalArgumentException caught) {
              firstFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw a(failure);
          }
        }
        try {
          throw a(firstFailure);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw a(failure);
        }
      }
      try {
        args[0] = c(-1384099200 - -(char) -2125, 1384099200 - (char) -17389, (int) key);
        break formatted;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw a(failure);
    }
    args[1] = c(-1384099200 - -(char) -2126, 1384099200 - (char) -5777, (int) key);
    args[2] = c(-1384099200 - -(char) -2127, -1383968130 + -(char) -8003, (int) key);
    // String.format places the three arguments into the decoded format. This method never returns
    // normally; every path ends in a throw.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Identity helper: it returns its argument, so throw a(x) rethrows the very same exception
   * object.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts a string from the table once and caches it.
  private static String c(int id, int seed, int key) {
    // The slot must fall in 0 to 6, the length of e and g, or array indexing throws. Because key
    // is part of the XOR, the same id reaches different slots under different keys.
    int slot = (id ^ key ^ 0x434b) & 0xffff;
    // There is no locking, so two threads may both decode the same slot. Both compute the same
    // string from the same inputs, so either write leaves the correct value.
    if (g[slot] == null) {
      char[] chars = e[slot].toCharArray();
      int salt;
      // The salt is chosen by the low byte of the first encoded char. Each value from 0 to 254 has
      // its own case, and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0:
          salt = 29;
          break;
        case 1:
          salt = 244;
          break;
        case 2:
          salt = 160;
          break;
        case 3:
          salt = 71;
          break;
        case 4:
          salt = 109;
          break;
        case 5:
          salt = 60;
          break;
        case 6:
          salt = 103;
          break;
        case 7:
          salt = 40;
          break;
        case 8:
          salt = 241;
          break;
        case 9:
          salt = 165;
          break;
        case 10:
          salt = 239;
          break;
        case 11:
          salt = 135;
          break;
        case 12:
          salt = 33;
          break;
        case 13:
          salt = 59;
          break;
        case 14:
          salt = 139;
          break;
        case 15:
          salt = 233;
          break;
        case 16:
          salt = 187;
          break;
        case 17:
          salt = 131;
          break;
        case 18:
          salt = 205;
          break;
        case 19:
          salt = 70;
          break;
        case 20:
          salt = 32;
          break;
        case 21:
          salt = 121;
          break;
        case 22:
          salt = 195;
          break;
        case 23:
          salt = 243;
          break;
        case 24:
          salt = 211;
          break;
        case 25:
          salt = 247;
          break;
        case 26:
          salt = 45;
          break;
        case 27:
          salt = 28;
          break;
        case 28:
          salt = 216;
          break;
        case 29:
          salt = 31;
          break;
        case 30:
          salt = 10;
          break;
        case 31:
          salt = 125;
          break;
        case 32:
          salt = 219;
          break;
        case 33:
          salt = 101;
          break;
        case 34:
          salt = 157;
          break;
        case 35:
          salt = 79;
          break;
        case 36:
          salt = 41;
          break;
        case 37:
          salt = 55;
          break;
        case 38:
          salt = 117;
          break;
        case 39:
          salt = 154;
          break;
        case 40:
          salt = 221;
          break;
        case 41:
          salt = 38;
          break;
        case 42:
          salt = 83;
          break;
        case 43:
          salt = 185;
          break;
        case 44:
          salt = 127;
          break;
        case 45:
          salt = 167;
          break;
        case 46:
          salt = 128;
          break;
        case 47:
          salt = 56;
          break;
        case 48:
          salt = 6;
          break;
        case 49:
          salt = 123;
          break;
        case 50:
          salt = 223;
          break;
        case 51:
          salt = 204;
          break;
        case 52:
          salt = 184;
          break;
        case 53:
          salt = 169;
          break;
        case 54:
          salt = 141;
          break;
        case 55:
          salt = 175;
          break;
        case 56:
          salt = 52;
          break;
        case 57:
          salt = 190;
          break;
        case 58:
          salt = 245;
          break;
        case 59:
          salt = 7;
          break;
        case 60:
          salt = 170;
          break;
        case 61:
          salt = 203;
          break;
        case 62:
          salt = 230;
          break;
        case 63:
          salt = 161;
          break;
        case 64:
          salt = 96;
          break;
        case 65:
          salt = 114;
          break;
        case 66:
          salt = 104;
          break;
        case 67:
          salt = 93;
          break;
        case 68:
          salt = 143;
          break;
        case 69:
          salt = 252;
          break;
        case 70:
          salt = 189;
          break;
        case 71:
          salt = 144;
          break;
        case 72:
          salt = 105;
          break;
        case 73:
          salt = 67;
          break;
        case 74:
          salt = 113;
          break;
        case 75:
          salt = 140;
          break;
        case 76:
          salt = 133;
          break;
        case 77:
          salt = 69;
          break;
        case 78:
          salt = 58;
          break;
        case 79:
          salt = 119;
          break;
        case 80:
          salt = 97;
          break;
        case 81:
          salt = 78;
          break;
        case 82:
          salt = 46;
          break;
        case 83:
          salt = 235;
          break;
        case 84:
          salt = 145;
          break;
        case 85:
          salt = 159;
          break;
        case 86:
          salt = 74;
          break;
        case 87:
          salt = 1;
          break;
        case 88:
          salt = 215;
          break;
        case 89:
          salt = 201;
          break;
        case 90:
          salt = 107;
          break;
        case 91:
          salt = 229;
          break;
        case 92:
          salt = 177;
          break;
        case 93:
          salt = 166;
          break;
        case 94:
          salt = 194;
          break;
        case 95:
          salt = 231;
          break;
        case 96:
          salt = 13;
          break;
        case 97:
          salt = 16;
          break;
        case 98:
          salt = 20;
          break;
        case 99:
          salt = 42;
          break;
        case 100:
          salt = 208;
          break;
        case 101:
          salt = 11;
          break;
        case 102:
          salt = 242;
          break;
        case 103:
          salt = 73;
          break;
        case 104:
          salt = 151;
          break;
        case 105:
          salt = 236;
          break;
        case 106:
          salt = 183;
          break;
        case 107:
          salt = 36;
          break;
        case 108:
          salt = 108;
          break;
        case 109:
          salt = 81;
          break;
        case 110:
          salt = 54;
          break;
        case 111:
          salt = 199;
          break;
        case 112:
          salt = 192;
          break;
        case 113:
          salt = 193;
          break;
        case 114:
          salt = 136;
          break;
        case 115:
          salt = 51;
          break;
        case 116:
          salt = 89;
          break;
        case 117:
          salt = 118;
          break;
        case 118:
          salt = 111;
          break;
        case 119:
          salt = 152;
          break;
        case 120:
          salt = 253;
          break;
        case 121:
          salt = 80;
          break;
        case 122:
          salt = 14;
          break;
        case 123:
          salt = 176;
          break;
        case 124:
          salt = 142;
          break;
        case 125:
          salt = 26;
          break;
        case 126:
          salt = 124;
          break;
        case 127:
          salt = 206;
          break;
        case 128:
          salt = 122;
          break;
        case 129:
          salt = 76;
          break;
        case 130:
          salt = 209;
          break;
        case 131:
          salt = 47;
          break;
        case 132:
          salt = 66;
          break;
        case 133:
          salt = 106;
          break;
        case 134:
          salt = 182;
          break;
        case 135:
          salt = 43;
          break;
        case 136:
          salt = 218;
          break;
        case 137:
          salt = 87;
          break;
        case 138:
          salt = 146;
          break;
        case 139:
          salt = 8;
          break;
        case 140:
          salt = 158;
          break;
        case 141:
          salt = 180;
          break;
        case 142:
          salt = 186;
          break;
        case 143:
          salt = 227;
          break;
        case 144:
          salt = 213;
          break;
        case 145:
          salt = 255;
          break;
        case 146:
          salt = 99;
          break;
        case 147:
          salt = 156;
          break;
        case 148:
          salt = 112;
          break;
        case 149:
          salt = 88;
          break;
        case 150:
          salt = 9;
          break;
        case 151:
          salt = 4;
          break;
        case 152:
          salt = 126;
          break;
        case 153:
          salt = 2;
          break;
        case 154:
          salt = 179;
          break;
        case 155:
          salt = 53;
          break;
        case 156:
          salt = 150;
          break;
        case 157:
          salt = 30;
          break;
        case 158:
          salt = 39;
          break;
        case 159:
          salt = 191;
          break;
        case 160:
          salt = 129;
          break;
        case 161:
          salt = 134;
          break;
        case 162:
          salt = 164;
          break;
        case 163:
          salt = 214;
          break;
        case 164:
          salt = 207;
          break;
        case 165:
          salt = 82;
          break;
        case 166:
          salt = 240;
          break;
        case 167:
          salt = 178;
          break;
        case 168:
          salt = 181;
          break;
        case 169:
          salt = 102;
          break;
        case 170:
          salt = 138;
          break;
        case 171:
          salt = 251;
          break;
        case 172:
          salt = 94;
          break;
        case 173:
          salt = 23;
          break;
        case 174:
          salt = 77;
          break;
        case 175:
          salt = 62;
          break;
        case 176:
          salt = 100;
          break;
        case 177:
          salt = 17;
          break;
        case 178:
          salt = 149;
          break;
        case 179:
          salt = 98;
          break;
        case 180:
          salt = 197;
          break;
        case 181:
          salt = 168;
          break;
        case 182:
          salt = 34;
          break;
        case 183:
          salt = 224;
          break;
        case 184:
          salt = 95;
          break;
        case 185:
          salt = 163;
          break;
        case 186:
          salt = 5;
          break;
        case 187:
          salt = 232;
          break;
        case 188:
          salt = 72;
          break;
        case 189:
          salt = 120;
          break;
        case 190:
          salt = 90;
          break;
        case 191:
          salt = 238;
          break;
        case 192:
          salt = 110;
          break;
        case 193:
          salt = 75;
          break;
        case 194:
          salt = 64;
          break;
        case 195:
          salt = 35;
          break;
        case 196:
          salt = 198;
          break;
        case 197:
          salt = 173;
          break;
        case 198:
          salt = 217;
          break;
        case 199:
          salt = 19;
          break;
        case 200:
          salt = 148;
          break;
        case 201:
          salt = 86;
          break;
        case 202:
          salt = 172;
          break;
        case 203:
          salt = 44;
          break;
        case 204:
          salt = 200;
          break;
        case 205:
          salt = 130;
          break;
        case 206:
          salt = 63;
          break;
        case 207:
          salt = 222;
          break;
        case 208:
          salt = 25;
          break;
        case 209:
          salt = 91;
          break;
        case 210:
          salt = 22;
          break;
        case 211:
          salt = 85;
          break;
        case 212:
          salt = 92;
          break;
        case 213:
          salt = 249;
          break;
        case 214:
          salt = 254;
          break;
        case 215:
          salt = 220;
          break;
        case 216:
          salt = 237;
          break;
        case 217:
          salt = 115;
          break;
        case 218:
          salt = 24;
          break;
        case 219:
          salt = 27;
          break;
        case 220:
          salt = 0;
          break;
        case 221:
          salt = 212;
          break;
        case 222:
          salt = 65;
          break;
        case 223:
          salt = 155;
          break;
        case 224:
          salt = 225;
          break;
        case 225:
          salt = 137;
          break;
        case 226:
          salt = 228;
          break;
        case 227:
          salt = 174;
          break;
        case 228:
          salt = 57;
          break;
        case 229:
          salt = 12;
          break;
        case 230:
          salt = 18;
          break;
        case 231:
          salt = 50;
          break;
        case 232:
          salt = 196;
          break;
        case 233:
          salt = 15;
          break;
        case 234:
          salt = 202;
          break;
        case 235:
          salt = 188;
          break;
        case 236:
          salt = 162;
          break;
        case 237:
          salt = 48;
          break;
        case 238:
          salt = 248;
          break;
        case 239:
          salt = 246;
          break;
        case 240:
          salt = 147;
          break;
        case 241:
          salt = 3;
          break;
        case 242:
          salt = 21;
          break;
        case 243:
          salt = 234;
          break;
        case 244:
          salt = 226;
          break;
        case 245:
          salt = 132;
          break;
        case 246:
          salt = 84;
          break;
        case 247:
          salt = 116;
          break;
        case 248:
          salt = 171;
          break;
        case 249:
          salt = 153;
          break;
        case 250:
          salt = 49;
          break;
        case 251:
          salt = 61;
          break;
        case 252:
          salt = 68;
          break;
        case 253:
          salt = 210;
          break;
        case 254:
          salt = 37;
          break;
        default:
          salt = 250;
          break;
      }
      // seed and key are mixed once. The low byte seeds evenKey and the next byte seeds oddKey,
      // and each is reduced by the salt modulo 256.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - salt;
      // Example: a low byte of 16 with salt 29 gives 16 - 29 = -13, and adding 256 yields 243.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each of the two streams depends only
      // on the earlier chars of its own parity.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded.
          // For key 243 (0xF3) the rotation gives 126 (0x7E) before that char is mixed in, so
          // every later key of the same parity depends on this char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so that repeated lookups return one shared instance, as the strings from the
      // static initializer are.
      g[slot] = new String(chars).intern();
    }
    return g[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown as
    // it is. The RuntimeException return type only lets callers write throw rethrow$(x).
    throw (T) thrown;
  }

  /**
   * Gives Z a named way to run ZZ.Z on the Zk held in its local target, since a super.Z call can
   * only be written against this.
   */
  private void super$Z(boolean p0, long p1) {
    super.Z(p0, p1);
  }
}
