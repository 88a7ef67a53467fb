/*
 * Supplies application build dates and an aS factory, and builds a predicate that runs staged
 * checks on an asset object. Target methods are looked up through sa by long constants combined
 * with a caller's flag or a fixed seed. Each reflective call unwraps InvocationTargetException so
 * the callee's own throwable propagates, and rethrow$ finally lets that throwable escape without a
 * throws clause. Message strings come from a table built once in the static initializer into b;
 * a(int,int,int) decodes one slot at a time and caches it in c. The predicate from a() runs its
 * stages in a fixed order: null check, type dispatch, validator checks, record hash check, then a
 * final state test.
 */
package com.intellij.ide.a.s;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base implementing com.intellij.ide.a.N; subclasses inherit the date helpers, the aS
 * factory and the predicate builder.
 */
abstract public class BE implements com.intellij.ide.a.N {
  /**
   * Encoded strings filled in by the static initializer; a(int,int,int) reads a slot from here,
   * decodes it and stores the result in c.
   */
  private static final String[] b;

  /**
   * Cache parallel to b, created with seven slots and filled lazily; a null slot means that index
   * has not been decoded yet.
   */
  private static final String[] c;

  // Decodes the encrypted string table once at class initialization.
  static {
    // Slots are filled in order by index across both encoded sources. Each source is read as a
    // series of chunks, and each chunk is preceded by one char that gives its length.
    String[] decoded = new String[7];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Only the first chunk length is given here; later lengths are read from the char just before
    // each chunk, and offset++ then steps past that length char.
    char chunkLength = '\u001f';
    int offset = -1;
    outer:
    while (true) {
      // The first source is decoded with key 124; once it is used up, the second source is
      // switched in and decoded with key 52, as set further down.
      int xorKey = 124;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // phase -1 sends finished strings to the default branch, which serves the first source;
      // phase 0 selects case 0, which serves the second source and ends the loop.
      int phase = -1;
      while (true) {
        int mode = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int key = xorKey;
        int pending;
        // A chunk longer than one char starts with pending set, so the completion check runs first
        // and then clears pending to run one XOR step. Each step sets pending again, so checks and
        // steps alternate until position reaches the chunk length.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (remaining <= position) {
              String value = new String(buffer).intern();
              // mode decides what happens when a source runs out: the default branch moves on to
              // the second source, and case 0 publishes the finished table.
              switch (mode) {
                case 0:
                  decoded[index++] = value;
                  // Advancing by the chunk length lands on the next length char; if it lies inside
                  // the source, the next chunk length is read from it.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // Reached only after both sources are consumed: the finished table becomes b,
                  // and an empty seven-slot cache is created for lazy decoding.
                  b = decoded;
                  c = new String[7];
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    // More chunks remain in the first source, so the outer loop restarts with key
                    // 124 and skips the length char.
                    continue outer;
                  }
                  // The first source is finished, so the read state is reset to the start of the
                  // second source, whose first chunk length is set here.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // Shared tail for the second source: both case 0 and the source switch land here to
              // read the next chunk with key 52, and mode becomes 0.
              xorKey = 52;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int stepKey = key;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] out = target;
            int slot = at;
            int mix = stepKey;
            char original = target[at];
            int salt;
            // The salt cycles with the char position mod 7, so one key masks each char
            // differently. For example, with key 124 at position 3 the salt is 1, and the char is
            // XORed with 124 ^ 1 = 125.
            switch (position % 7) {
              case 0:
                salt = 34;
                break;
              case 1:
                salt = 91;
                break;
              case 2:
                salt = 102;
                break;
              case 3:
                salt = 1;
                break;
              case 4:
                salt = 14;
                break;
              case 5:
                salt = 22;
                break;
              default:
                salt = 91;
                break;
            }
            // Decoding happens in place in the chunk's char array, which becomes the string once
            // every position is done.
            out[slot] = (char) (original ^ (mix ^ salt));
            position++;
            // The key is 124 or 52, both nonzero, so each pass decodes exactly one char and then
            // returns to the completion check.
            if (key != 0) {
              pending = 1;
              break;
            }
            stepKey = key;
            target = buffer;
            at = key;
          }
        }
      }
    }
  }

  /**
   * Packs a build number into a larger int by scaling it by 100 and adding two million; for
   * example, 231 gives 2000000 + 23100 = 2023100. Build numbers above about 21 million overflow
   * int.
   */
  public static int a(int buildNumber) {
    return 2000000 + buildNumber*100;
  }

  /**
   * Builds an aS from the arguments, with masked XORed by a fixed constant before it is passed.
   * The other arguments go to the constructor in its own order: flag second, then the masked value
   * after note.
   */
  @Override
  public aS a(String id,long flag,long masked,String label,String detail,int code,String note,String extra,String suffix) {
    return new aS(id, flag, label, detail, code, note, masked ^ 0xab2f806ca1L, extra, suffix);
  }

  /**
   * Gives subclasses static access to ApplicationInfoImpl.getShadowInstance(), typed as
   * ApplicationInfoEx.
   */
  protected static ApplicationInfoEx a_6() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Returns the major release build date as a Date. A static method resolved through sa with flag
   * supplies the ApplicationInfoEx, and a second resolved method called on its Calendar yields the
   * Date. When flag is positive and the Date is null, a third resolved static is invoked with
   * sa.a(0) before the method returns.
   */
  @Override
  @NotNull
  public Date a_5(long flag) {
    try {
      try {
        Object[] args = sa.d();
        Method getInfo = sa.d(-5203824194695822228L, flag);
        ApplicationInfoEx info;
        try {
          // Unwrapping the target exception keeps the callee's original throwable instead of the
          // reflection wrapper; every reflective call in this class follows this pattern.
          info = (ApplicationInfoEx) getInfo.invoke(null, args);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Calendar releaseBuildDate = info.getMajorReleaseBuildDate();
        Object[] timeArgs = sa.d();
        Method getTime = sa.d(-5238179813268921620L, flag);
        Date rawDate;
        try {
          rawDate = (Date) getTime.invoke(releaseBuildDate, timeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // The extra call needs a positive flag, so a zero or negative flag returns the null date
        // without it.
        if (flag > 0L && rawDate == null) {
          Object[] reportArgs = sa.a(0);
          Method report = sa.d(-5203907934213959673L, flag);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return rawDate;
      } catch (IllegalStateException exception) {
        // a(exception) returns its argument, so the same IllegalStateException is rethrown; the
        // outer catch then hands every throwable, checked or not, to rethrow$.
        throw a(exception);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Converts the application's build time to a Date. The ApplicationInfoEx comes from a static
   * resolved through sa, and its getBuildTime() Calendar becomes an Instant. Another resolved
   * static then maps that Instant to the returned Date.
   */
  @Override
  public Date B(long flag) {
    try {
      Object[] args = sa.d();
      Method getInfo = sa.d(-3335430149693644270L, flag);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) getInfo.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // The Calendar is turned into an Instant here, so the resolved converter receives an Instant
      // rather than the Calendar itself.
      Object[] buildArgs = sa.a(info.getBuildTime().toInstant());
      Method convert = sa.d(-3335310311017746159L, flag);
      try {
        return (Date) convert.invoke(null, buildArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // The checks resolve their targets reflectively through sa using keys derived from the seed.
  @Override
  public com.intellij.ide.a.p a() {
    // The predicate returns false for a null asset and throws a4 for an O.s instance. a6 instances
    // go through the validator checks and aS instances through the record hash check, and every
    // asset not rejected on the way ends at the state test at the bottom. r.y() is read on each
    // call; when it is true, each stage leaves its block early and keeps the value computed so
    // far.
    return __asset -> {
      try {
        // Each key is the fixed seed XORed with its own constant. Keys passed to sa.a as parts are
        // split into a 16-bit high part, a 16-bit middle part and a 32-bit low part. The seed and
        // every constant here fit in 48 bits, so each high part is 0; a key 0x0002_00000003 would
        // give a middle part of 2 and a low part of 3.
        long seed = 15838647284943L;
        long errorKey = seed ^ 0x7bc429a70c6eL;
        int errorHigh = (int) (errorKey >>> 48);
        int errorMid = (int) (errorKey << 16 >>> 48);
        int errorLow = (int) (errorKey << 32 >>> 32);
        long validatorKey = seed ^ 0x59a2e3f748f4L;
        int validatorHigh = (int) (validatorKey >>> 48);
        int validatorMid = (int) (validatorKey << 16 >>> 48);
        int validatorLow = (int) (validatorKey << 32 >>> 32);
        long ownerKey = seed ^ 0x4b918915b414L;
        long codeKey = seed ^ 0x47ea47f3c218L;
        int codeHigh = (int) (codeKey >>> 48);
        int codeMid = (int) (codeKey << 16 >>> 48);
        int codeLow = (int) (codeKey << 32 >>> 32);
        long checkKey = seed ^ 0x4295ebd648c9L;
        long wrapKey = seed ^ 0x28e778399e44L;
        long stateKey = seed ^ 0x1626643a03f7L;
        int stateHigh = (int) (stateKey >>> 48);
        int stateMid = (int) (stateKey << 16 >>> 48);
        int stateLow = (int) (stateKey << 32 >>> 32);
        long recordKey = seed ^ 0x216ff385b2caL;
        long hashKey = seed ^ 0x1de07cbd4aafL;
        int hashHigh = (int) (hashKey >>> 48);
        int hashMid = (int) (hashKey << 16 >>> 48);
        int hashLow = (int) (hashKey << 32 >>> 32);
        long parseKey = seed ^ 0x286590e70a47L;
        long digestKey = seed ^ 0x4ed9aa6f6191L;
        long dateKey = seed ^ 0x7e97de41c3a5L;
        long expiryKey = seed ^ 0x42eddf60fc2aL;
        // Read once per call. Every stage below tests it right after computing its value and, when
        // it is set, jumps past that stage's checks with the value unchanged.
        boolean shortcut = r.y();
        com.intellij.licensing.O.a current;
        nullChecked: {
          notNull: {
            a4 failure;
            try {
              if (false) {
                throw (a4) null;
              }
              // A null asset falls through to return false. Any non-null asset, or any asset when
              // shortcut is set, moves on with current holding it.
              current = __asset;
              if (shortcut) {
                break nullChecked;
              }
              if (current != null) {
                break notNull;
              }
            } catch (a4 caught) {
              try {
                throw a(caught);
              } catch (a4 rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
            try {
              if (false) {
                throw (a4) null;
              }
              return false;
            } catch (a4 caught) {
              failure = caught;
            }
            throw a(failure);
          }
          current = __asset;
        }
        boolean result;
        moduleChecked: {
          notModule: {
            a4 failure;
            try {
              if (false) {
                throw (a4) null;
              }
              // An O.s instance is rejected: a resolved static builds the message from the error
              // key parts and a table string, and it is thrown as a4. Any other asset resets
              // result to whether it is an a6.
              result = current instanceof com.intellij.licensing.O.s;
              if (shortcut) {
                break moduleChecked;
              }
              if (!result) {
                break notModule;
              }
            } catch (a4 caught) {
              try {
                throw a(caught);
              } catch (a4 rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
            try {
              // (char) -27492 is 38044, so the first argument is -1192081650 - 38044;
              // a(int,int,int) XORs it with the seed's low 32 bits to pick the table slot.
              Object[] messageArgs = sa.a((char) errorHigh, (short) errorMid,
                  a(-1192081650 + -(char) -27492, -1192081650 - 19302, (int) seed), errorLow, new Object[0]);
              Method messageMethod = sa.d(-771696123288834017L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              throw new a4(message);
            } catch (a4 caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Reached only for assets that are not O.s; when this is true the next stage runs the
          // validator checks, and otherwise it falls back to the aS test.
          result = __asset instanceof a6;
        }
        checkerDone: {
          notChecker: {
            try {
              if (false) {
                throw (a4) null;
              }
              if (shortcut) {
                break checkerDone;
              }
              if (!result) {
                break notChecker;
              }
            } catch (a4 caught) {
              throw a(caught);
            }
            // The validator is taken from the a6 asset by a resolved method that receives the
            // validator key parts.
            a6 checker = (a6) __asset;
            Object[] args = sa.a((char) validatorHigh, (short) validatorMid, validatorLow);
            Method method = sa.d(-761790459025279117L, seed);
            a validator;
            try {
              validator = (a) method.invoke(checker, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            firstDone: {
              firstPassed: {
                a4 failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  // First check: a resolved method on this yields an owner, another on the owner
                  // yields a code string, and the validator checks that code wrapped in d. Only
                  // Boolean.TRUE counts as a pass, so null or FALSE fails.
                  Object[] ownerArgs = sa.a(ownerKey);
                  Method ownerMethod = sa.d(-774304497145834429L, seed);
                  Object owner;
                  try {
                    owner = ownerMethod.invoke(this, ownerArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] codeArgs = sa.a((char) codeHigh, (short) codeMid, codeLow);
                  Method codeMethod = sa.d(-773779926528098286L, seed);
                  String code;
                  try {
                    code = (String) codeMethod.invoke(owner, codeArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] checkArgs = sa.a(checkKey, new d(code));
                  Method checkMethod = sa.d(-761717613447110445L, seed);
                  Object outcome;
                  try {
                    outcome = checkMethod.invoke(validator, checkArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  result = expected.equals(outcome);
                  if (shortcut) {
                    break firstDone;
                  }
                  if (result) {
                    break firstPassed;
                  }
                } catch (a4 caught) {
                  try {
                    throw a(caught);
                  } catch (a4 rethrown) {
                    failure = rethrown;
                    throw a(failure);
                  }
                }
                // Reached when the first check did not return TRUE: an aK carrying the resolved
                // message is thrown.
                try {
                  Object[] messageArgs = sa.a((char) errorHigh, (short) errorMid,
                      a(-1192081650 + -(char) -27493, -1192081650 + -(char) -32093, (int) seed), errorLow,
                      new Object[0]);
                  Method messageMethod = sa.d(-771696123288834017L, seed);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  throw new aK(message);
                } catch (a4 caught) {
                  failure = caught;
                }
                throw a(failure);
              }
              // After a passing first check, a resolved static builds a Function from a static
              // field read through sa.c. That Function is applied to the validator's outcome for a
              // DO, and the applied value is wrapped in an a with the wrap key. result becomes
              // whether the wrapper's check of an e returns TRUE.
              Boolean expected = Boolean.TRUE;
              Object[] factoryArgs = sa.a(null, new Class[]{Function.class},
                  sa.c(-603691147057773999L, seed).get(null));
              Method factoryMethod = sa.d(-612248910366337054L, seed);
              Object created;
              try {
                created = factoryMethod.invoke(null, factoryArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Function function = (Function) created;
              Object[] checkArgs = sa.a(checkKey, new DO());
              Method checkMethod = sa.d(-761717613447110445L, seed);
              Object outcome;
              try {
                outcome = checkMethod.invoke(validator, checkArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] applyArgs = sa.a(outcome);
              Method applyMethod = sa.d(-742780400200701851L, seed);
              Object applied;
              try {
                applied = applyMethod.invoke(function, applyArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              a wrapped = new a(applied, wrapKey);
              Object[] wrappedArgs = sa.a(checkKey, new e());
              Method wrappedMethod = sa.d(-761717613447110445L, seed);
              Object wrappedOutcome;
              try {
                wrappedOutcome = wrappedMethod.invoke(wrapped, wrappedArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              result = expected.equals(wrappedOutcome);
            }
            secondDone: {
              secondSkipped: {
                a4 failure;
                try {
                  if (false) {
                    throw (a4) null;
                  }
                  // The second step inverts the usual sense: a TRUE from the wrapper check throws
                  // aK. Any other outcome goes on to check an aG with the validator, and whether
                  // that returns TRUE becomes the new result.
                  if (shortcut) {
                    break secondDone;
                  }
                  if (!result) {
                    break secondSkipped;
                  }
                } catch (a4 caught) {
                  try {
                    throw a(caught);
                  } catch (a4 rethrown) {
                    failure = rethrown;
                    throw a(failure);
                  }
                }
                try {
                  Object[] messageArgs = sa.a((char) errorHigh, (short) errorMid,
                      a(-1192081650 + -(char) -27490, 1192081650 + (char) -16567, (int) seed), errorLow,
                      new Object[0]);
                  Method messageMethod = sa.d(-771696123288834017L, seed);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  throw new aK(message);
                } catch (a4 caught) {
                  failure = caught;
                }
                throw a(failure);
              }
              Boolean expected = Boolean.TRUE;
              Object[] checkArgs = sa.a(checkKey, new aG());
              Method checkMethod = sa.d(-761717613447110445L, seed);
              Object outcome;
              try {
                outcome = checkMethod.invoke(validator, checkArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              result = expected.equals(outcome);
            }
            a4 failure;
            a4 secondary;
            // Third step: a failing aG check sends the asset to the aS test. A passing one asks
            // the asset's own state method; a true state throws az, and a false one also falls
            // back to the aS test.
            thirdFailed: {
              a4 pending;
              thirdRethrow: {
                try {
                  if (false) {
                    throw (a4) null;
                  }
                  if (shortcut) {
                    break checkerDone;
                  }
                  if (!result) {
                    break notChecker;
                  }
                } catch (a4 caught) {
                  // Any a4 from the checks above passes through a() unchanged, sometimes by way of
                  // the pending and failure variables, so the same exception object leaves the
                  // predicate.
                  try {
                    throw a(caught);
                  } catch (a4 rethrown) {
                    pending = rethrown;
                    break thirdRethrow;
                  }
                }
                try {
                  try {
                    Object[] stateArgs = sa.a((char) stateHigh, (short) stateMid, stateLow);
                    Method stateMethod = sa.d(-756688916755552858L, seed);
                    try {
                      result = (Boolean) stateMethod.invoke(__asset, stateArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    if (shortcut) {
                      break checkerDone;
                    }
                  } catch (a4 caught) {
                    pending = caught;
                    break thirdRethrow;
                  }
                  if (!result) {
                    break notChecker;
                  }
                } catch (a4 caught) {
                  failure = caught;
                  break thirdFailed;
                }
                try {
                  throw new az();
                } catch (a4 caught) {
                  secondary = caught;
                  throw a(secondary);
                }
              }
              try {
                throw a(pending);
              } catch (a4 caught) {
                failure = caught;
              }
            }
            try {
              throw a(failure);
            } catch (a4 caught) {
              secondary = caught;
            }
            throw a(secondary);
          }
          // Without the shortcut, every a6 that is not rejected and every asset that is neither
          // O.s nor a6 reaches this line. result becomes whether the asset is an aS, which gates
          // the record stage.
          result = __asset instanceof aS;
        }
        recordDone: {
          notRecord: {
            try {
              if (false) {
                throw (a4) null;
              }
              if (shortcut) {
                break recordDone;
              }
              if (!result) {
                break notRecord;
              }
            } catch (a4 caught) {
              throw a(caught);
            }
            // For an aS record, a resolved Boolean method on the record must return true. A false
            // value sends the record straight to the state test, and a true one leads to the hash
            // comparison.
            aS record = (aS) __asset;
            try {
              Object[] args = sa.a(recordKey);
              Method method = sa.d(-767026684905901263L, seed);
              try {
                result = (Boolean) method.invoke(record, args);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              if (shortcut) {
                break recordDone;
              }
              if (!result) {
                break notRecord;
              }
            } catch (a4 caught) {
              throw a(caught);
            }
            // A string taken from the record is parsed by Bw, and a resolved method extracts the
            // expected hash; a null hash skips the comparison and throws aK.
            Object[] args = sa.a((char) hashHigh, (short) hashMid, hashLow);
            Method method = sa.d(-661475361894287611L, seed);
            String source;
            try {
              source = (String) method.invoke(record, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Bw parser = new Bw(source);
            Object[] parseArgs = sa.a(parseKey);
            Method parseMethod = sa.d(-638446446219230234L, seed);
            String parsed;
            try {
              parsed = (String) parseMethod.invoke(parser, parseArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            a4 failure;
            hashMissing: {
              String expectedHash;
              try {
                if (false) {
                  throw (a4) null;
                }
                expectedHash = parsed;
                if (!shortcut) {
                  if (expectedHash == null) {
                    break hashMissing;
                  }
                  expectedHash = parsed;
                }
              } catch (a4 caught) {
                throw a(caught);
              }
              try {
                Object[] ownerArgs = sa.a(ownerKey);
                Method ownerMethod = sa.d(-774304497145834429L, seed);
                Object owner;
                try {
                  owner = ownerMethod.invoke(this, ownerArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] codeArgs = sa.a((char) codeHigh, (short) codeMid, codeLow);
                Method codeMethod = sa.d(-773779926528098286L, seed);
                Object code;
                try {
                  code = codeMethod.invoke(owner, codeArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                // A resolved static computes the digest from the digest key and the same code used
                // in the validator's first check. An equal digest sends the record on to the state
                // test, and an unequal one throws aK.
                Object[] digestArgs = sa.a(digestKey, code);
                Method digestMethod = sa.d(-679332407917849898L, seed);
                String digest;
                try {
                  digest = (String) digestMethod.invoke(null, digestArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                result = expectedHash.equals(digest);
                if (shortcut) {
                  break recordDone;
                }
                if (result) {
                  break notRecord;
                }
              } catch (a4 caught) {
                try {
                  throw a(caught);
                } catch (a4 rethrown) {
                  failure = rethrown;
                  throw a(failure);
                }
              }
            }
            // Shared failure for a missing or mismatched hash: the resolved message is thrown as
            // aK.
            try {
              Object[] messageArgs = sa.a((char) errorHigh, (short) errorMid,
                  a(-1192081650 + -(char) -27491, -1192081650 - 25875, (int) seed), errorLow, new Object[0]);
              Method messageMethod = sa.d(-771696123288834017L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              throw new aK(message);
            } catch (a4 caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Unless the shortcut ended a stage early, every asset not rejected above reaches this
          // state test; its Boolean result decides the final outcome below.
          Object[] stateArgs = sa.a((char) stateHigh, (short) stateMid, stateLow);
          Method stateMethod = sa.d(-756688916755552858L, seed);
          try {
            result = (Boolean) stateMethod.invoke(__asset, stateArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        a4 failure;
        a4 secondary;
        finalFailed: {
          try {
            if (false) {
              throw (a4) null;
            }
            // With the shortcut, the predicate returns whatever result holds. Otherwise a false
            // state makes it return true, and a true state never returns: an aL asset throws az,
            // and any other asset throws ao built from a date read from it and the expiry key.
            if (shortcut) {
              return result;
            }
            if (!result) {
              result = true;
              return result;
            }
          } catch (a4 caught) {
            try {
              throw a(caught);
            } catch (a4 rethrown) {
              failure = rethrown;
              break finalFailed;
            }
          }
          notMarker: {
            try {
              try {
                if (false) {
                  throw (a4) null;
                }
                if (!(__asset instanceof aL)) {
                  break notMarker;
                }
              } catch (a4 caught) {
                failure = caught;
                break finalFailed;
              }
              throw new az();
            } catch (a4 caught) {
              secondary = caught;
              throw a(secondary);
            }
          }
          Object[] dateArgs = sa.a(dateKey);
          Method dateMethod = sa.d(-678292426512304320L, seed);
          Date date;
          try {
            date = (Date) dateMethod.invoke(__asset, dateArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          // ao carries the asset's date, read through a resolved method, so the caller receives
          // that date with the exception.
          throw new ao(date, expiryKey);
        }
        try {
          throw a(failure);
        } catch (a4 caught) {
          secondary = caught;
        }
        throw a(secondary);
      } catch (Throwable thrown) {
        // Reflective calls can surface checked throwables; rethrow$ lets them leave the lambda
        // even though its functional method may not declare them.
        throw rethrow$(thrown);
      }
    };
  }

  /**
   * Formats a message with String.format, using a table format string and two table arguments,
   * then always throws it as IllegalStateException.
   */
  private static void a_7(int code) {
    long seed = 118323198416697L;
    String format = String.format(a(1144372170 - 10826, 1144372170 + 6375, (int) seed),
        a(1144372170 - 10825, -1144372170 - 4102, (int) seed), a(1144372170 - 10824, 1144372170 - 3009, (int) seed));
    throw new IllegalStateException(format);
  }

  /**
   * Identity helper: it returns the same exception, so throw a(e) rethrows the original object
   * with its stack trace unchanged.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as it is. Callers
    // write throw rethrow$(t) so the compiler sees a throw, although this method itself never
    // returns.
    throw (T) thrown;
  }

  // Decodes the string at the derived table slot and caches it.
  private static String a(int i, int t, int k) {
    // The slot index is the first argument XORed with the key and a fixed mask, kept to 16 bits.
    // It must land in 0 to 6, since b and c have seven slots; otherwise the array access throws.
    i = ((i ^ k ^ 0x46bd) & 0xFFFF);

    // The cache check and store are not synchronized, so two threads may decode the same slot, but
    // both store equal interned strings.
    if (null == c[i]) {
      char[] data = b[i].toCharArray();

      // The first char's low byte selects an offset from a fixed 256-entry table. That char is
      // read before decoding and is then decoded along with the rest.
      int head = (data[0] & 0xFF);
      int off = 0;

      switch (head) {
        case 0:
          off = 143;
          break;
        case 1:
          off = 41;
          break;
        case 2:
          off = 185;
          break;
        case 3:
          off = 10;
          break;
        case 4:
          off = 68;
          break;
        case 5:
          off = 132;
          break;
        case 6:
          off = 228;
          break;
        case 7:
          off = 13;
          break;
        case 8:
          off = 121;
          break;
        case 9:
          off = 27;
          break;
        case 10:
          off = 97;
          break;
        case 11:
          off = 212;
          break;
        case 12:
          off = 247;
          break;
        case 13:
          off = 119;
          break;
        case 14:
          off = 243;
          break;
        case 15:
          off = 96;
          break;
        case 16:
          off = 49;
          break;
        case 17:
          off = 21;
          break;
        case 18:
          off = 87;
          break;
        case 19:
          off = 244;
          break;
        case 20:
          off = 189;
          break;
        case 21:
          off = 101;
          break;
        case 22:
          off = 138;
          break;
        case 23:
          off = 73;
          break;
        case 24:
          off = 180;
          break;
        case 25:
          off = 125;
          break;
        case 26:
          off = 54;
          break;
        case 27:
          off = 102;
          break;
        case 28:
          off = 4;
          break;
        case 29:
          off = 100;
          break;
        case 30:
          off = 158;
          break;
        case 31:
          off = 61;
          break;
        case 32:
          off = 115;
          break;
        case 33:
          off = 146;
          break;
        case 34:
          off = 42;
          break;
        case 35:
          off = 140;
          break;
        case 36:
          off = 155;
          break;
        case 37:
          off = 195;
          break;
        case 38:
          off = 153;
          break;
        case 39:
          off = 50;
          break;
        case 40:
          off = 240;
          break;
        case 41:
          off = 106;
          break;
        case 42:
          off = 12;
          break;
        case 43:
          off = 253;
          break;
        case 44:
          off = 186;
          break;
        case 45:
          off = 246;
          break;
        case 46:
          off = 254;
          break;
        case 47:
          off = 163;
          break;
        case 48:
          off = 57;
          break;
        case 49:
          off = 238;
          break;
        case 50:
          off = 14;
          break;
        case 51:
          off = 206;
          break;
        case 52:
          off = 84;
          break;
        case 53:
          off = 20;
          break;
        case 54:
          off = 167;
          break;
        case 55:
          off = 32;
          break;
        case 56:
          off = 52;
          break;
        case 57:
          off = 18;
          break;
        case 58:
          off = 232;
          break;
        case 59:
          off = 25;
          break;
        case 60:
          off = 166;
          break;
        case 61:
          off = 63;
          break;
        case 62:
          off = 184;
          break;
        case 63:
          off = 204;
          break;
        case 64:
          off = 65;
          break;
        case 65:
          off = 157;
          break;
        case 66:
          off = 6;
          break;
        case 67:
          off = 85;
          break;
        case 68:
          off = 156;
          break;
        case 69:
          off = 179;
          break;
        case 70:
          off = 241;
          break;
        case 71:
          off = 152;
          break;
        case 72:
          off = 144;
          break;
        case 73:
          off = 44;
          break;
        case 74:
          off = 67;
          break;
        case 75:
          off = 187;
          break;
        case 76:
          off = 161;
          break;
        case 77:
          off = 200;
          break;
        case 78:
          off = 229;
          break;
        case 79:
          off = 40;
          break;
        case 80:
          off = 69;
          break;
        case 81:
          off = 80;
          break;
        case 82:
          off = 72;
          break;
        case 83:
          off = 1;
          break;
        case 84:
          off = 78;
          break;
        case 85:
          off = 48;
          break;
        case 86:
          off = 175;
          break;
        case 87:
          off = 131;
          break;
        case 88:
          off = 202;
          break;
        case 89:
          off = 75;
          break;
        case 90:
          off = 130;
          break;
        case 91:
          off = 94;
          break;
        case 92:
          off = 217;
          break;
        case 93:
          off = 105;
          break;
        case 94:
          off = 169;
          break;
        case 95:
          off = 239;
          break;
        case 96:
          off = 17;
          break;
        case 97:
          off = 92;
          break;
        case 98:
          off = 53;
          break;
        case 99:
          off = 29;
          break;
        case 100:
          off = 108;
          break;
        case 101:
          off = 192;
          break;
        case 102:
          off = 58;
          break;
        case 103:
          off = 197;
          break;
        case 104:
          off = 120;
          break;
        case 105:
          off = 86;
          break;
        case 106:
          off = 45;
          break;
        case 107:
          off = 151;
          break;
        case 108:
          off = 137;
          break;
        case 109:
          off = 60;
          break;
        case 110:
          off = 89;
          break;
        case 111:
          off = 236;
          break;
        case 112:
          off = 31;
          break;
        case 113:
          off = 35;
          break;
        case 114:
          off = 129;
          break;
        case 115:
          off = 178;
          break;
        case 116:
          off = 188;
          break;
        case 117:
          off = 136;
          break;
        case 118:
          off = 218;
          break;
        case 119:
          off = 173;
          break;
        case 120:
          off = 114;
          break;
        case 121:
          off = 235;
          break;
        case 122:
          off = 30;
          break;
        case 123:
          off = 220;
          break;
        case 124:
          off = 203;
          break;
        case 125:
          off = 210;
          break;
        case 126:
          off = 5;
          break;
        case 127:
          off = 225;
          break;
        case 128:
          off = 47;
          break;
        case 129:
          off = 224;
          break;
        case 130:
          off = 177;
          break;
        case 131:
          off = 170;
          break;
        case 132:
          off = 112;
          break;
        case 133:
          off = 248;
          break;
        case 134:
          off = 159;
          break;
        case 135:
          off = 82;
          break;
        case 136:
          off = 26;
          break;
        case 137:
          off = 113;
          break;
        case 138:
          off = 56;
          break;
        case 139:
          off = 215;
          break;
        case 140:
          off = 117;
          break;
        case 141:
          off = 91;
          break;
        case 142:
          off = 64;
          break;
        case 143:
          off = 124;
          break;
        case 144:
          off = 135;
          break;
        case 145:
          off = 139;
          break;
        case 146:
          off = 70;
          break;
        case 147:
          off = 208;
          break;
        case 148:
          off = 162;
          break;
        case 149:
          off = 209;
          break;
        case 150:
          off = 211;
          break;
        case 151:
          off = 103;
          break;
        case 152:
          off = 79;
          break;
        case 153:
          off = 168;
          break;
        case 154:
          off = 34;
          break;
        case 155:
          off = 226;
          break;
        case 156:
          off = 127;
          break;
        case 157:
          off = 233;
          break;
        case 158:
          off = 55;
          break;
        case 159:
          off = 109;
          break;
        case 160:
          off = 214;
          break;
        case 161:
          off = 116;
          break;
        case 162:
          off = 205;
          break;
        case 163:
          off = 95;
          break;
        case 164:
          off = 227;
          break;
        case 165:
          off = 182;
          break;
        case 166:
          off = 71;
          break;
        case 167:
          off = 147;
          break;
        case 168:
          off = 2;
          break;
        case 169:
          off = 165;
          break;
        case 170:
          off = 145;
          break;
        case 171:
          off = 207;
          break;
        case 172:
          off = 251;
          break;
        case 173:
          off = 176;
          break;
        case 174:
          off = 0;
          break;
        case 175:
          off = 252;
          break;
        case 176:
          off = 99;
          break;
        case 177:
          off = 83;
          break;
        case 178:
          off = 230;
          break;
        case 179:
          off = 9;
          break;
        case 180:
          off = 198;
          break;
        case 181:
          off = 110;
          break;
        case 182:
          off = 199;
          break;
        case 183:
          off = 23;
          break;
        case 184:
          off = 221;
          break;
        case 185:
          off = 28;
          break;
        case 186:
          off = 122;
          break;
        case 187:
          off = 193;
          break;
        case 188:
          off = 201;
          break;
        case 189:
          off = 59;
          break;
        case 190:
          off = 231;
          break;
        case 191:
          off = 128;
          break;
        case 192:
          off = 46;
          break;
        case 193:
          off = 237;
          break;
        case 194:
          off = 77;
          break;
        case 195:
          off = 11;
          break;
        case 196:
          off = 22;
          break;
        case 197:
          off = 16;
          break;
        case 198:
          off = 19;
          break;
        case 199:
          off = 190;
          break;
        case 200:
          off = 43;
          break;
        case 201:
          off = 222;
          break;
        case 202:
          off = 66;
          break;
        case 203:
          off = 74;
          break;
        case 204:
          off = 15;
          break;
        case 205:
          off = 118;
          break;
        case 206:
          off = 76;
          break;
        case 207:
          off = 213;
          break;
        case 208:
          off = 194;
          break;
        case 209:
          off = 133;
          break;
        case 210:
          off = 196;
          break;
        case 211:
          off = 107;
          break;
        case 212:
          off = 148;
          break;
        case 213:
          off = 149;
          break;
        case 214:
          off = 154;
          break;
        case 215:
          off = 191;
          break;
        case 216:
          off = 51;
          break;
        case 217:
          off = 216;
          break;
        case 218:
          off = 39;
          break;
        case 219:
          off = 62;
          break;
        case 220:
          off = 88;
          break;
        case 221:
          off = 171;
          break;
        case 222:
          off = 245;
          break;
        case 223:
          off = 126;
          break;
        case 224:
          off = 160;
          break;
        case 225:
          off = 24;
          break;
        case 226:
          off = 90;
          break;
        case 227:
          off = 111;
          break;
        case 228:
          off = 142;
          break;
        case 229:
          off = 8;
          break;
        case 230:
          off = 150;
          break;
        case 231:
          off = 255;
          break;
        case 232:
          off = 104;
          break;
        case 233:
          off = 38;
          break;
        case 234:
          off = 234;
          break;
        case 235:
          off = 223;
          break;
        case 236:
          off = 141;
          break;
        case 237:
          off = 37;
          break;
        case 238:
          off = 93;
          break;
        case 239:
          off = 181;
          break;
        case 240:
          off = 98;
          break;
        case 241:
          off = 249;
          break;
        case 242:
          off = 219;
          break;
        case 243:
          off = 164;
          break;
        case 244:
          off = 7;
          break;
        case 245:
          off = 81;
          break;
        case 246:
          off = 123;
          break;
        case 247:
          off = 36;
          break;
        case 248:
          off = 3;
          break;
        case 249:
          off = 242;
          break;
        case 250:
          off = 172;
          break;
        case 251:
          off = 33;
          break;
        case 252:
          off = 134;
          break;
        case 253:
          off = 183;
          break;
        case 254:
          off = 250;
          break;
        case 255:
          off = 174;
          break;
      }

      // Two 8-bit keys come from the low 16 bits of k ^ t: for k ^ t = 0x1234, ek0 is 0x34 = 52
      // and ek1 is 0x12 = 18.
      int ek0 = (k ^ t) & 0xFF;

      int ek1 = ((k ^ t) & 0xFFFF) >>> 8;

      // Subtracting the offset wraps modulo 256; with off 60 and ek1 18, the result is 18 - 60 +
      // 256 = 214.
      ek0 -= off;
      if (ek0 < 0) ek0 += 256;

      ek1 -= off;
      if (ek1 < 0) ek1 += 256;

      // Even positions use ek0 and odd ones use ek1. After each char, its key is rotated right by
      // three bits within a byte and XORed with the decoded char, so each mask depends on all
      // earlier chars of the same parity. Rotating 42 (00101010) gives 69 (01000101).
      for (int j = 0; j < data.length; ++j) {
        switch (j % 2) {
          case 0:
            data[j] ^= ek0;
            ek0 = (((ek0 >>> 3) | (ek0 << 5)) ^ data[j]) & 0xFF;
            break;
          case 1:
            data[j] ^= ek1;
            ek1 = (((ek1 >>> 3) | (ek1 << 5)) ^ data[j]) & 0xFF;
        }
      }

      // Interning makes the decoded string the same object as equal interned strings; later calls
      // return this cached value without decoding again.
      c[i] = new String(data).intern();
    }

    return c[i];
  }
}
