/*
 * Defines a package-private subclass of Qk that is built for an owner Ki and overrides Q(boolean,
 * long) to choose between running the superclass version and scheduling extra work. The
 * constructor rejects a null result or message, passes the group key to the superclass only when
 * matchesFilter reports no match, and stores two booleans from reflective predicates on that key.
 * Q reads a mode from Kn.P(), the lazy flag and two boolean fields, and then returns, calls
 * super.Q, or builds a K8 outcome and hands runDeferred to the Application. All calls resolve
 * their fields and methods through com.jetbrains.codeWithMe.model.r using numeric keys XORed from
 * a long parameter, and every throwable is rethrown unchecked via sneakyThrow.
 */
package com.intellij.ide.K.Q;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class QR extends Qk {
  /**
   * Result of the first reflective predicate on the group key, fixed in the constructor.
   */
  private final boolean G;
  /**
   * Result of the second reflective predicate on the group key, fixed in the constructor.
   */
  private final boolean V;
  /**
   * The owning Ki instance, assigned from the constructor's owner argument before the superclass
   * constructor runs.
   */
  final Ki this$0;
  /**
   * Filled once by the static initializer; decodeString5 indexes it by slot and decodes an entry
   * only on its first request.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same seven slots; a slot stays null until
   * decodeString5 first fills it.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString5.
  static {
    // Seven entries, matching the size given to decodedStrings when the table is published.
    String[] decoded = new String[7];
    int index = 0;
    // Source text read in chunks: the first chunk's length is the initial chunkLength, and each
    // later chunk is preceded by one char that holds its length.
    String packed = "";
    int packedLength = ""
        .length();
    // Initial chunk length as a char; ')' is 41.
    char chunkLength = ')';
    // Starts at -1 because every read increments position before calling substring.
    int position = -1;
    unpack:
    while (true) {
      // Seed for chunks of the first source; chunks of the second source use 62.
      int seed = 106;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // pass -1 marks chunks of the first source, and pass 0 marks chunks of the second, whose
      // exhaustion publishes the table.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int savedPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checkEnd;
        // A chunk of at most one char goes straight to the XOR step before any end check; longer
        // chunks check the end first.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // Once every char is transformed, the chunk becomes an interned string and is stored
            // in the next slot.
            if (limitCopy <= charIndex) {
              String text = new String(buffer).intern();
              int limitAfter = limit;
              switch (currentPass) {
                case 0:
                  decoded[index++] = text;
                  // Advance past the chunk; if data remains, the char at the new position gives
                  // the next chunk's length.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Exhausting the second source ends the unpacking, publishes the filled array
                  // and creates the empty cache.
                  encodedStrings = decoded;
                  decodedStrings = new String[7];
                  break unpack;
                // Chunks of the first source restart the outer loop with seed 106; once that
                // source runs out, the second source is set up with initial length 23.
                default:
                  decoded[index++] = text;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0017';
                  position = -1;
                  break;
              }
              // From here on, chunks use seed 62 and pass 0 until the second source runs out.
              seed = 62;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int keyBase = keyValue;
            char original = target[targetIndex];
            int mask;
            // The mask cycles through seven constants by char index; for index 8, 8 % 7 = 1 gives
            // mask 81, so with seed 106 the char is XORed with 106 ^ 81 = 59.
            switch (charIndex % 7) {
              case 0:
                mask = 60;
                break;
              case 1:
                mask = 81;
                break;
              case 2:
                mask = 120;
                break;
              case 3:
                mask = 57;
                break;
              case 4:
                mask = 28;
                break;
              case 5:
                mask = 20;
                break;
              default:
                mask = 114;
                break;
            }
            targetChars[slot] = (char) (original ^ (keyBase ^ mask));
            charIndex++;
            // The seeds 106 and 62 are both nonzero, so each char is transformed once and control
            // returns to the end check.
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  QR(int type, Ki owner, @NotNull String name, @NotNull com.intellij.ide.K.c id, @NotNull com.intellij.ide.K.K.QR result,
     com.intellij.ide.K.K.@NlsContexts.DetailedDescription G message, short flags2,
     @NlsContexts.DetailedDescription com.intellij.ide.K.T provider, int flags1, String groupKey) {
    // Packs type into bits 32–63, the low 16 bits of flags2 into bits 16–31 and the low 16 bits of
    // flags1 into bits 0–15; for example, type 1, flags2 2 and flags1 3 give 0x0000000100020003.
    long key = (long) type << 32 | (long) flags2 << 48 >>> 32 | (long) flags1 << 48 >>> 48;
    long filterKey = key ^ 0x517dc9f2cb60L;
    long superKey = key ^ 0x680dd29fc61aL;
    long firstCheckKey = key ^ 0x4bee1355e9f5L;
    long secondCheckKey = key ^ 0x182f258fdb69L;
    // Splits secondCheckKey into its high int, middle 16 bits and low 16 bits, the same layout
    // that Q(int, short, String, int) reassembles.
    int secondHigh = (int) (secondCheckKey >>> 32);
    int secondMid = (int) (secondCheckKey << 32 >>> 48);
    int secondLow = (int) (secondCheckKey << 48 >>> 48);
    // fail always throws IllegalArgumentException, so these two checks make result and message
    // mandatory; kind 0 reports result and kind 1 reports message.
    if (result == null) {
      fail(0);
    }
    if (message == null) {
      fail(1);
    }
    this$0 = owner;
    // The superclass receives null instead of groupKey whenever matchesFilter accepts the key.
    super(owner, name, id, result, message, provider, matchesFilter(groupKey, filterKey) ? null : groupKey, superKey);
    try {
      // The argument array (long, String) has the same shape as P's parameters; the predicate is
      // invoked statically, with a null receiver, and its Boolean is unboxed into G.
      Object[] args = com.jetbrains.codeWithMe.model.r.a(firstCheckKey, groupKey);
      Method method = com.jetbrains.codeWithMe.model.r.d(1098626443024502976L, key);
      boolean allowed;
      try {
        allowed = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps reflective failures so that callers see the callee's own exception, not
        // InvocationTargetException.
        throw e.getTargetException();
      }
      G = allowed;
      // The argument array (int, short, String, int) matches Q's parameter shape; the Boolean
      // result becomes V.
      Object[] secondArgs = com.jetbrains.codeWithMe.model.r.a(secondHigh, (short) secondMid, groupKey, secondLow);
      Method secondMethod = com.jetbrains.codeWithMe.model.r.d(1098836030660274299L, key);
      boolean enabled;
      try {
        enabled = (Boolean) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      V = enabled;
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves the constructor unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void Q(boolean lazy, long sessionType) {
    try {
      // Each reflective call gets its own key, derived by XORing sessionType with a constant;
      // several are split into high, middle and low parts for calls that take (int, short, int).
      long createKey = sessionType ^ 0xb588ce0c456L;
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      long lookupKey = sessionType ^ 0x794c704e980aL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long resolveKey = sessionType ^ 0x3eb39c85edc2L;
      long checkKey = sessionType ^ 0x23ac984effb9L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      // XOR with zero, so the superclass receives sessionType unchanged.
      long superKey = sessionType ^ 0L;
      // A nonzero mode makes Q return at once without calling the superclass or scheduling
      // anything.
      int mode = Kn.P();
      Qk target;
      int flag;
      invokeSuper: {
        passLazy: {
          delegate: {
            IllegalArgumentException secondFlagError;
            IllegalArgumentException finalError;
            failedOnSecondFlag: {
              IllegalArgumentException preSecondFlagError;
              failedBeforeSecondFlag: {
                IllegalArgumentException firstFlagError;
                failedOnFirstFlag: {
                  IllegalArgumentException earlyError;
                  failedEarly: {
                    try {
                      if (mode != 0) {
                        return;
                      }
                      // A lazy call skips every check and goes straight to super.Q(true,
                      // sessionType).
                      if (lazy) {
                        break delegate;
                      }
                    } catch (IllegalArgumentException failure) {
                      try {
                        throw sameException(failure);
                      } catch (IllegalArgumentException problem) {
                        earlyError = problem;
                        break failedEarly;
                      }
                    }
                    Object receiver;
                    int firstArg;
                    create: {
                      readOwner: {
                        resetReceiver: {
                          try {
                            try {
                              receiver = this;
                              firstArg = mode;
                              // A non-positive sessionType skips both flag reads and calls the
                              // creation method on this, with the mode (zero here) as its first
                              // argument instead of createHigh.
                              if (sessionType <= 0L) {
                                break create;
                              }
                              if (firstArg != 0 || sessionType < 0L) {
                                break readOwner;
                              }
                            } catch (IllegalArgumentException failure) {
                              earlyError = failure;
                              break failedEarly;
                            }
                            // First boolean field of this; when it is set, the creation call is
                            // made on an object two field reads away from this rather than on
                            // this.
                            if (com.jetbrains.codeWithMe.model.r.c(6214055674035470954L, sessionType)
                                .getBoolean(receiver)) {
                              break resetReceiver;
                            }
                          } catch (IllegalArgumentException failure) {
                            firstFlagError = failure;
                            break failedOnFirstFlag;
                          }
                          try {
                            try {
                              target = this;
                              flag = mode;
                              if (sessionType < 0L) {
                                break invokeSuper;
                              }
                              if (flag != 0) {
                                break passLazy;
                              }
                            } catch (IllegalArgumentException failure) {
                              preSecondFlagError = failure;
                              break failedBeforeSecondFlag;
                            }
                            // When neither boolean field is set, the path ends in super.Q(false,
                            // sessionType) and nothing is created.
                            if (!com.jetbrains.codeWithMe.model.r.c(6214000834267637663L, sessionType)
                                .getBoolean(target)) {
                              break delegate;
                            }
                          } catch (IllegalArgumentException failure) {
                            secondFlagError = failure;
                            break failedOnSecondFlag;
                          }
                        }
                        try {
                          // Either flag being set leads here; the object used for creation is then
                          // read through this's outer field and a field of that outer object.
                          receiver = this;
                        } catch (IllegalArgumentException failure) {
                          finalError = failure;
                          throw sameException(finalError);
                        }
                      }
                      Object outer = com.jetbrains.codeWithMe.model.r.c(6214236771063792109L, sessionType)
                          .get(receiver);
                      receiver = com.jetbrains.codeWithMe.model.r.c(6146749002816353443L, sessionType).get(outer);
                      firstArg = createHigh;
                    }
                    // The creation call returns a com.intellij.ide.K.Z, passing createHigh,
                    // createMid and createLow (or the shortcut first argument chosen above).
                    Object[] createArgs = com.jetbrains.codeWithMe.model.r.a(firstArg, (short) createMid, createLow);
                    Method createMethod = com.jetbrains.codeWithMe.model.r.d(6153878017498476331L, sessionType);
                    Object invokeTarget = receiver;
                    com.intellij.ide.K.Z created;
                    try {
                      created = (com.intellij.ide.K.Z) createMethod.invoke(invokeTarget, createArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    K8 outcome;
                    resolved: {
                      useDefault: {
                        InvocationTargetException failure;
                        IllegalArgumentException problem;
                        unwrap: {
                          Object value;
                          castValue: {
                            try {
                              value = created;
                              // For a negative sessionType, created is cast directly to the handle
                              // type and the no-argument call is skipped.
                              if (sessionType < 0L) {
                                break castValue;
                              }
                              if (mode == 0) {
                                // A null creation result falls back to the K8 value held in a
                                // static field (read with a null receiver).
                                if (value == null) {
                                  break useDefault;
                                }
                                value = created;
                              }
                            } catch (IllegalArgumentException thrown) {
                              throw sameException(thrown);
                            }
                            try {
                              // A no-argument method on the created object yields the value that
                              // is then cast to com.intellij.Q.k.K.
                              Object[] args = com.jetbrains.codeWithMe.model.r.d();
                              Method method = com.jetbrains.codeWithMe.model.r.d(6145200743776170175L,
                                  sessionType);
                              Object valueOwner = value;
                              try {
                                value = method.invoke(valueOwner, args);
                              } catch (InvocationTargetException thrown) {
                                failure = thrown;
                                break unwrap;
                              }
                            } catch (IllegalArgumentException thrown) {
                              problem = thrown;
                              throw sameException(problem);
                            }
                          }
                          try {
                            com.intellij.Q.k.K handle;
                            try {
                              if (false) {
                                throw (InvocationTargetException) null;
                              }
                              handle = (com.intellij.Q.k.K) value;
                            } catch (InvocationTargetException thrown) {
                              failure = thrown;
                              break unwrap;
                            }
                            // A non-null handle makes the outcome come from a resolve call on
                            // this's outer object, with a looked-up object, resolveKey and the
                            // created object as arguments; a null handle uses the static default.
                            if (handle != null) {
                              // The outer field is read twice: once as the receiver of the resolve
                              // call, and once to reach the owner of the lookup method.
                              Object resolveTarget = com.jetbrains.codeWithMe.model.r.c(6214236771063792109L,
                                  sessionType).get(this);
                              Object outerCopy = com.jetbrains.codeWithMe.model.r.c(6214236771063792109L,
                                  sessionType).get(this);
                              Object lookupOwner = com.jetbrains.codeWithMe.model.r.c(6146749002816353443L,
                                  sessionType).get(outerCopy);
                              Object[] args = com.jetbrains.codeWithMe.model.r.a(lookupHigh,
                                  (short) lookupMid, lookupLow);
                              Method method = com.jetbrains.codeWithMe.model.r.d(6152361706383332648L,
                                  sessionType);
                              Object lookedUp;
                              try {
                                lookedUp = method.invoke(lookupOwner, args);
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                              Object[] resolveArgs = com.jetbrains.codeWithMe.model.r.a(lookedUp, resolveKey,
                                  created);
                              Method resolveMethod = com.jetbrains.codeWithMe.model.r.d(6146073938769062044L,
                                  sessionType);
                              try {
                                outcome = (K8) resolveMethod.invoke(resolveTarget, resolveArgs);
                                break resolved;
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            }
                            // Reached only when the handle is null.
                            break useDefault;
                          } catch (IllegalArgumentException thrown) {
                            problem = thrown;
                            throw sameException(problem);
                          }
                        }
                        try {
                          // Unwraps a failure from the no-argument call and rethrows it unchanged
                          // through sameException.
                          throw failure.getTargetException();
                        } catch (IllegalArgumentException thrown) {
                          problem = thrown;
                        }
                        throw sameException(problem);
                      }
                      outcome = (K8) com.jetbrains.codeWithMe.model.r.c(6145759789970254757L, sessionType)
                          .get(null);
                    }
                    K8 current = outcome;
                    IllegalArgumentException checkError;
                    try {
                      int skip = mode;
                      // For a non-negative sessionType, a boolean check on the outcome decides the
                      // path: true delegates to super.Q(false, sessionType) and false schedules
                      // the deferred work; a negative sessionType never skips.
                      if (sessionType >= 0L) {
                        if (skip != 0) {
                          return;
                        }
                        Object[] args = com.jetbrains.codeWithMe.model.r.a(checkHigh, (short) checkMid, checkLow);
                        Method method = com.jetbrains.codeWithMe.model.r.d(6147093449076906602L,
                            sessionType);
                        try {
                          skip = ((Boolean) method.invoke(current, args)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException thrown) {
                          throw thrown.getTargetException();
                        }
                      }
                      if (skip != 0) {
                        break delegate;
                      }
                    } catch (IllegalArgumentException thrown) {
                      try {
                        throw sameException(thrown);
                      } catch (IllegalArgumentException rethrown) {
                        checkError = rethrown;
                        throw sameException(checkError);
                      }
                    }
                    try {
                      // A Runnable bound to runDeferred goes to a method resolved on the
                      // Application instance, and Q returns without calling the superclass; when
                      // runDeferred runs is up to that method.
                      Application application = ApplicationManager.getApplication();
                      Object[] args = com.jetbrains.codeWithMe.model.r.a((Runnable) this::runDeferred);
                      Method method = com.jetbrains.codeWithMe.model.r.d(6134083995390713571L, sessionType);
                      try {
                        method.invoke(application, args);
                        return;
                      } catch (InvocationTargetException thrown) {
                        throw thrown.getTargetException();
                      }
                    } catch (IllegalArgumentException thrown) {
                      checkError = thrown;
                    }
                    throw sameException(checkError);
                  }
                  // This chain and the labeled blocks above it only pass the
                  // IllegalArgumentException caught at an earlier step along, and throw it
                  // unchanged at the end.
                  try {
                    throw sameException(earlyError);
                  } catch (IllegalArgumentException thrown) {
                    firstFlagError = thrown;
                  }
                }
                try {
                  throw sameException(firstFlagError);
                } catch (IllegalArgumentException thrown) {
                  preSecondFlagError = thrown;
                }
              }
              try {
                throw sameException(preSecondFlagError);
              } catch (IllegalArgumentException thrown) {
                secondFlagError = thrown;
              }
            }
            try {
              throw sameException(secondFlagError);
            } catch (IllegalArgumentException thrown) {
              finalError = thrown;
            }
            throw sameException(finalError);
          }
          // Both delegate paths, the lazy call and a failed flag or check, call the superclass
          // through this.
          target = this;
        }
        // The lazy flag is passed through as is, so the non-lazy delegate paths call
        // super.Q(false, sessionType).
        flag = lazy ? 1 : 0;
      }
      ((QR) target).callSuperQ(flag != 0, superKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether the constructor hides the group key from the superclass, using two static
   * reflective predicates on the key, each with its own key derived from seed.
   */
  private static boolean matchesFilter(String key, long seed) {
    try {
      long firstKey = seed ^ 0x1a93daa72295L;
      long secondKey = seed ^ 0x4952ec7d1009L;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMid = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      // With mode 0 only the first predicate decides the result; with any other mode the result is
      // first OR second, and the second predicate runs only when the first is false.
      int mode = Kn.K();
      IllegalArgumentException firstError;
      IllegalArgumentException lastError;
      check: {
        boolean matched;
        try {
          // The arguments (long, String) match P's parameter shape.
          Object[] args = com.jetbrains.codeWithMe.model.r.a(firstKey, key);
          Method method = com.jetbrains.codeWithMe.model.r.d(-4296632437294670944L, seed);
          try {
            matched = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (mode == 0) {
            return matched;
          }
          if (matched) {
            matched = true;
            return matched;
          }
        } catch (IllegalArgumentException thrown) {
          try {
            throw sameException(thrown);
          } catch (IllegalArgumentException rethrown) {
            firstError = rethrown;
            break check;
          }
        }
        try {
          try {
            // The arguments (int, short, String, int) match Q's parameter shape; secondKey is
            // split with the same 32/16/16 layout that Q reassembles.
            Object[] args = com.jetbrains.codeWithMe.model.r.a(secondHigh, (short) secondMid, key, secondLow);
            Method method = com.jetbrains.codeWithMe.model.r.d(-4296564948670799077L, seed);
            try {
              matched = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (mode == 0) {
              return matched;
            }
          } catch (IllegalArgumentException thrown) {
            firstError = thrown;
            break check;
          }
          if (matched) {
            matched = true;
            return matched;
          }
          return false;
        } catch (IllegalArgumentException thrown) {
          lastError = thrown;
          throw sameException(lastError);
        }
      }
      // Rethrows the first IllegalArgumentException unchanged after passing it through
      // sameException.
      try {
        throw sameException(firstError);
      } catch (IllegalArgumentException thrown) {
        lastError = thrown;
      }
      throw sameException(lastError);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a string-table entry and value to a static predicate resolved by key, and returns its
   * Boolean; the table slot depends on the low 32 bits of key.
   */
  private static boolean P(long key, String value) {
    try {
      // (char) -5214 is 60322, so the first argument is -523362510 - 60322 = -523422832;
      // decodeString5 XORs it with the key to pick the slot.
      Object[] args = com.jetbrains.codeWithMe.model.r.a(decodeString5(-523362510 + -(char) -5214, 523362510 + (char) -7140,
          (int) key), value);
      Method method = com.jetbrains.codeWithMe.model.r.d(-1907280496665127208L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes a key already split into three parts, reassembles it, and then works like P: a table
   * entry and value go to a static predicate resolved by that key.
   */
  private static boolean Q(int high, short mid, String value, int low) {
    try {
      // Shifting a widened part left by 48 and then unsigned-right drops any sign extension; mid =
      // -1 contributes 0xFFFF0000 rather than all ones, and high 1, mid 2, low 3 give 0x100020003.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      Object[] args = com.jetbrains.codeWithMe.model.r.a(decodeString5(-703190550 - -(char) -10461, -703059480 + -(char) -12809,
          (int) key), value);
      Method method = com.jetbrains.codeWithMe.model.r.d(-2946574891704081340L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The work scheduled by Q: it gets an accessor from the outer object, looks up an object through
   * a field of that outer object, then calls an execute method on the accessor with that object,
   * false and a boolean field of this.
   */
  private void runDeferred() {
    try {
      // Fixed key; accessorKey, lookupKey and executeKey are XORed from it, so each call's key is
      // constant.
      long key = 87894687413322L;
      long accessorKey = key ^ 0x392ea3e5c2e8L;
      long lookupKey = key ^ 0x3061ba59bed7L;
      long executeKey = key ^ 0x48c003c39656L;
      Object outer = com.jetbrains.codeWithMe.model.r.c(-670073625974136477L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.a(accessorKey);
      Method method = com.jetbrains.codeWithMe.model.r.d(-746509295612685319L, key);
      Object accessor;
      try {
        accessor = method.invoke(outer, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Re-reads the outer field rather than reusing the earlier value; both reads use the same
      // key.
      Object outerAgain = com.jetbrains.codeWithMe.model.r.c(-670073625974136477L, key).get(this);
      Object lookupOwner = com.jetbrains.codeWithMe.model.r.c(-737553105037339603L, key).get(outerAgain);
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.r.a(lookupKey);
      Method lookupMethod = com.jetbrains.codeWithMe.model.r.d(-729923040014526457L, key);
      Object lookedUp;
      try {
        lookedUp = lookupMethod.invoke(lookupOwner, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last argument is a boolean field of this, read when runDeferred runs, not when it was
      // scheduled.
      Object[] executeArgs = com.jetbrains.codeWithMe.model.r.a(executeKey, lookedUp, false,
          com.jetbrains.codeWithMe.model.r.c(-670301696502970607L, key).getBoolean(this));
      Method executeMethod = com.jetbrains.codeWithMe.model.r.d(-734702851238951989L, key);
      try {
        executeMethod.invoke(accessor, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds a message from the string table and throws it as an IllegalArgumentException.
  private static void fail(int kind) {
    long key = 23401176315133L;
    // With a nonzero mode, args[0] is never assigned and String.format receives null in that
    // position.
    int mode = Kn.P();
    String format;
    Object[] args;
    build: {
      IllegalArgumentException error;
      secondParameter: {
        IllegalArgumentException firstError;
        failed: {
          try {
            // The format string and its three arguments all come from the string table, each
            // decoded with the same fixed key.
            format = decodeString5(2100527820 - (char) -24720, -2100396750 + -(char) -43, (int) key);
            args = new Object[3];
            if (mode != 0) {
              break build;
            }
            // kind 1 (null message) takes the args[0] entry set at 666; any other kind, including
            // 0 (null result), takes the entry set at 645.
            switch (kind) {
              case 1:
                break secondParameter;
              default:
                break;
            }
          } catch (IllegalArgumentException thrown) {
            try {
              throw sameException(thrown);
            } catch (IllegalArgumentException rethrown) {
              firstError = rethrown;
              break failed;
            }
          }
          try {
            try {
              args[0] = decodeString5(2100527820 - (char) -24721, 2100527820 - (char) -22671, (int) key);
              if (mode != 0) {
                break secondParameter;
              }
              break build;
            } catch (IllegalArgumentException thrown) {
              firstError = thrown;
            }
          } catch (IllegalArgumentException thrown) {
            error = thrown;
            throw sameException(error);
          }
        }
        try {
          throw sameException(firstError);
        } catch (IllegalArgumentException thrown) {
          error = thrown;
          throw sameException(error);
        }
      }
      try {
        args[0] = decodeString5(2100527820 - (char) -24718, 2100527820 - (char) -18192, (int) key);
        break build;
      } catch (IllegalArgumentException thrown) {
        error = thrown;
      }
      throw sameException(error);
    }
    // The second and third format arguments do not depend on kind.
    args[1] = decodeString5(2100527820 - (char) -24719, 2100527820 - (char) -6521, (int) key);
    args[2] = decodeString5(2100527820 - (char) -24716, 2100527820 - (char) -15699, (int) key);
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Returns the exception unchanged.
  private static IllegalArgumentException sameException(IllegalArgumentException e) {
    // Lets callers write throw sameException(e), so the exception they throw is the one they
    // caught, with no wrapping.
    return e;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decodeString5(int seedHash, int keyHash, int key) {
    // XORs seedHash, key and a constant and keeps the low 16 bits; with seven table entries, only
    // results 0–6 index the arrays.
    int slot = (seedHash ^ key ^ 0xffffd7a3) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first char selects one offset between 0 and 255 from
      // this table.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 185;
          break;
        case 1:
          shift = 230;
          break;
        case 2:
          shift = 216;
          break;
        case 3:
          shift = 235;
          break;
        case 4:
          shift = 21;
          break;
        case 5:
          shift = 62;
          break;
        case 6:
          shift = 228;
          break;
        case 7:
          shift = 46;
          break;
        case 8:
          shift = 139;
          break;
        case 9:
          shift = 167;
          break;
        case 10:
          shift = 59;
          break;
        case 11:
          shift = 60;
          break;
        case 12:
          shift = 154;
          break;
        case 13:
          shift = 248;
          break;
        case 14:
          shift = 192;
          break;
        case 15:
          shift = 130;
          break;
        case 16:
          shift = 149;
          break;
        case 17:
          shift = 128;
          break;
        case 18:
          shift = 240;
          break;
        case 19:
          shift = 166;
          break;
        case 20:
          shift = 47;
          break;
        case 21:
          shift = 211;
          break;
        case 22:
          shift = 183;
          break;
        case 23:
          shift = 50;
          break;
        case 24:
          shift = 88;
          break;
        case 25:
          shift = 99;
          break;
        case 26:
          shift = 221;
          break;
        case 27:
          shift = 212;
          break;
        case 28:
          shift = 187;
          break;
        case 29:
          shift = 190;
          break;
        case 30:
          shift = 28;
          break;
        case 31:
          shift = 102;
          break;
        case 32:
          shift = 144;
          break;
        case 33:
          shift = 120;
          break;
        case 34:
          shift = 34;
          break;
        case 35:
          shift = 188;
          break;
        case 36:
          shift = 127;
          break;
        case 37:
          shift = 131;
          break;
        case 38:
          shift = 65;
          break;
        case 39:
          shift = 14;
          break;
        case 40:
          shift = 152;
          break;
        case 41:
          shift = 103;
          break;
        case 42:
          shift = 12;
          break;
        case 43:
          shift = 8;
          break;
        case 44:
          shift = 54;
          break;
        case 45:
          shift = 222;
          break;
        case 46:
          shift = 148;
          break;
        case 47:
          shift = 4;
          break;
        case 48:
          shift = 57;
          break;
        case 49:
          shift = 213;
          break;
        case 50:
          shift = 83;
          break;
        case 51:
          shift = 0;
          break;
        case 52:
          shift = 113;
          break;
        case 53:
          shift = 129;
          break;
        case 54:
          shift = 241;
          break;
        case 55:
          shift = 189;
          break;
        case 56:
          shift = 69;
          break;
        case 57:
          shift = 146;
          break;
        case 58:
          shift = 223;
          break;
        case 59:
          shift = 38;
          break;
        case 60:
          shift = 77;
          break;
        case 61:
          shift = 234;
          break;
        case 62:
          shift = 43;
          break;
        case 63:
          shift = 252;
          break;
        case 64:
          shift = 195;
          break;
        case 65:
          shift = 246;
          break;
        case 66:
          shift = 68;
          break;
        case 67:
          shift = 173;
          break;
        case 68:
          shift = 115;
          break;
        case 69:
          shift = 140;
          break;
        case 70:
          shift = 76;
          break;
        case 71:
          shift = 155;
          break;
        case 72:
          shift = 13;
          break;
        case 73:
          shift = 206;
          break;
        case 74:
          shift = 118;
          break;
        case 75:
          shift = 106;
          break;
        case 76:
          shift = 56;
          break;
        case 77:
          shift = 199;
          break;
        case 78:
          shift = 170;
          break;
        case 79:
          shift = 37;
          break;
        case 80:
          shift = 247;
          break;
        case 81:
          shift = 138;
          break;
        case 82:
          shift = 114;
          break;
        case 83:
          shift = 123;
          break;
        case 84:
          shift = 74;
          break;
        case 85:
          shift = 30;
          break;
        case 86:
          shift = 9;
          break;
        case 87:
          shift = 72;
          break;
        case 88:
          shift = 1;
          break;
        case 89:
          shift = 156;
          break;
        case 90:
          shift = 186;
          break;
        case 91:
          shift = 125;
          break;
        case 92:
          shift = 70;
          break;
        case 93:
          shift = 86;
          break;
        case 94:
          shift = 204;
          break;
        case 95:
          shift = 97;
          break;
        case 96:
          shift = 15;
          break;
        case 97:
          shift = 217;
          break;
        case 98:
          shift = 20;
          break;
        case 99:
          shift = 7;
          break;
        case 100:
          shift = 239;
          break;
        case 101:
          shift = 107;
          break;
        case 102:
          shift = 61;
          break;
        case 103:
          shift = 159;
          break;
        case 104:
          shift = 168;
          break;
        case 105:
          shift = 92;
          break;
        case 106:
          shift = 238;
          break;
        case 107:
          shift = 111;
          break;
        case 108:
          shift = 209;
          break;
        case 109:
          shift = 87;
          break;
        case 110:
          shift = 122;
          break;
        case 111:
          shift = 75;
          break;
        case 112:
          shift = 219;
          break;
        case 113:
          shift = 220;
          break;
        case 114:
          shift = 16;
          break;
        case 115:
          shift = 215;
          break;
        case 116:
          shift = 10;
          break;
        case 117:
          shift = 105;
          break;
        case 118:
          shift = 51;
          break;
        case 119:
          shift = 236;
          break;
        case 120:
          shift = 153;
          break;
        case 121:
          shift = 191;
          break;
        case 122:
          shift = 96;
          break;
        case 123:
          shift = 250;
          break;
        case 124:
          shift = 85;
          break;
        case 125:
          shift = 26;
          break;
        case 126:
          shift = 36;
          break;
        case 127:
          shift = 104;
          break;
        case 128:
          shift = 27;
          break;
        case 129:
          shift = 176;
          break;
        case 130:
          shift = 254;
          break;
        case 131:
          shift = 108;
          break;
        case 132:
          shift = 145;
          break;
        case 133:
          shift = 244;
          break;
        case 134:
          shift = 162;
          break;
        case 135:
          shift = 198;
          break;
        case 136:
          shift = 214;
          break;
        case 137:
          shift = 29;
          break;
        case 138:
          shift = 181;
          break;
        case 139:
          shift = 100;
          break;
        case 140:
          shift = 171;
          break;
        case 141:
          shift = 201;
          break;
        case 142:
          shift = 132;
          break;
        case 143:
          shift = 165;
          break;
        case 144:
          shift = 226;
          break;
        case 145:
          shift = 175;
          break;
        case 146:
          shift = 79;
          break;
        case 147:
          shift = 253;
          break;
        case 148:
          shift = 142;
          break;
        case 149:
          shift = 42;
          break;
        case 150:
          shift = 224;
          break;
        case 151:
          shift = 227;
          break;
        case 152:
          shift = 40;
          break;
        case 153:
          shift = 196;
          break;
        case 154:
          shift = 64;
          break;
        case 155:
          shift = 205;
          break;
        case 156:
          shift = 135;
          break;
        case 157:
          shift = 31;
          break;
        case 158:
          shift = 80;
          break;
        case 159:
          shift = 163;
          break;
        case 160:
          shift = 5;
          break;
        case 161:
          shift = 94;
          break;
        case 162:
          shift = 229;
          break;
        case 163:
          shift = 35;
          break;
        case 164:
          shift = 117;
          break;
        case 165:
          shift = 67;
          break;
        case 166:
          shift = 172;
          break;
        case 167:
          shift = 98;
          break;
        case 168:
          shift = 91;
          break;
        case 169:
          shift = 58;
          break;
        case 170:
          shift = 134;
          break;
        case 171:
          shift = 237;
          break;
        case 172:
          shift = 158;
          break;
        case 173:
          shift = 151;
          break;
        case 174:
          shift = 243;
          break;
        case 175:
          shift = 136;
          break;
        case 176:
          shift = 73;
          break;
        case 177:
          shift = 249;
          break;
        case 178:
          shift = 33;
          break;
        case 179:
          shift = 147;
          break;
        case 180:
          shift = 174;
          break;
        case 181:
          shift = 18;
          break;
        case 182:
          shift = 124;
          break;
        case 183:
          shift = 182;
          break;
        case 184:
          shift = 53;
          break;
        case 185:
          shift = 179;
          break;
        case 186:
          shift = 137;
          break;
        case 187:
          shift = 66;
          break;
        case 188:
          shift = 24;
          break;
        case 189:
          shift = 39;
          break;
        case 190:
          shift = 63;
          break;
        case 191:
          shift = 180;
          break;
        case 192:
          shift = 52;
          break;
        case 193:
          shift = 101;
          break;
        case 194:
          shift = 22;
          break;
        case 195:
          shift = 255;
          break;
        case 196:
          shift = 133;
          break;
        case 197:
          shift = 232;
          break;
        case 198:
          shift = 93;
          break;
        case 199:
          shift = 109;
          break;
        case 200:
          shift = 202;
          break;
        case 201:
          shift = 84;
          break;
        case 202:
          shift = 194;
          break;
        case 203:
          shift = 245;
          break;
        case 204:
          shift = 89;
          break;
        case 205:
          shift = 112;
          break;
        case 206:
          shift = 207;
          break;
        case 207:
          shift = 119;
          break;
        case 208:
          shift = 55;
          break;
        case 209:
          shift = 110;
          break;
        case 210:
          shift = 49;
          break;
        case 211:
          shift = 143;
          break;
        case 212:
          shift = 161;
          break;
        case 213:
          shift = 141;
          break;
        case 214:
          shift = 169;
          break;
        case 215:
          shift = 121;
          break;
        case 216:
          shift = 6;
          break;
        case 217:
          shift = 218;
          break;
        case 218:
          shift = 17;
          break;
        case 219:
          shift = 71;
          break;
        case 220:
          shift = 193;
          break;
        case 221:
          shift = 3;
          break;
        case 222:
          shift = 23;
          break;
        case 223:
          shift = 164;
          break;
        case 224:
          shift = 160;
          break;
        case 225:
          shift = 78;
          break;
        case 226:
          shift = 25;
          break;
        case 227:
          shift = 203;
          break;
        case 228:
          shift = 231;
          break;
        case 229:
          shift = 178;
          break;
        case 230:
          shift = 48;
          break;
        case 231:
          shift = 116;
          break;
        case 232:
          shift = 2;
          break;
        case 233:
          shift = 184;
          break;
        case 234:
          shift = 45;
          break;
        case 235:
          shift = 251;
          break;
        case 236:
          shift = 210;
          break;
        case 237:
          shift = 197;
          break;
        case 238:
          shift = 90;
          break;
        case 239:
          shift = 44;
          break;
        case 240:
          shift = 200;
          break;
        case 241:
          shift = 95;
          break;
        case 242:
          shift = 82;
          break;
        case 243:
          shift = 19;
          break;
        case 244:
          shift = 242;
          break;
        case 245:
          shift = 208;
          break;
        case 246:
          shift = 11;
          break;
        case 247:
          shift = 157;
          break;
        case 248:
          shift = 81;
          break;
        case 249:
          shift = 126;
          break;
        case 250:
          shift = 177;
          break;
        case 251:
          shift = 41;
          break;
        case 252:
          shift = 233;
          break;
        case 253:
          shift = 150;
          break;
        case 254:
          shift = 32;
          break;
        default:
          shift = 225;
          break;
      }
      int offset = shift;
      int mixed;
      // Both starting keys come from mixed = keyHash ^ key minus the offset, wrapped into 0–255;
      // for example, a low byte of 10 with offset 185 gives -175 + 256 = 81.
      int evenKey = ((mixed = keyHash ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-index key uses bits 8–15 of mixed instead of the low byte.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        // Even and odd positions use separate running keys, and each key changes only at its own
        // parity.
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // An 8-bit rotate right by three XORed with the char just decoded; for a key of 0x01 and
          // a decoded char of 0x41, the next key is 0x20 ^ 0x41 = 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning then caching means later calls with the same slot skip the loop and return the
      // same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Type erasure means the cast does nothing at run time, so the original throwable propagates
    // without being declared; the RuntimeException return type only lets callers write throw
    // sneakyThrow(e).
    throw (T) thrown;
  }

  /**
   * Q calls this through a reference cast to QR to reach the superclass implementation it
   * overrides, passing lazy and sessionType through unchanged.
   */
  private void callSuperQ(boolean lazy, long sessionType) {
    super.Q(lazy, sessionType);
  }
}
