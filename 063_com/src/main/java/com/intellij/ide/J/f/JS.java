/*
 * Provides the dates, records and item check behind the interface `l` through reflective calls. A
 * static block first unpacks a seven-entry string table into `a`, and `a(int,int,int)` later
 * decodes single entries on demand into the cache `b`. The date methods and the checking lambda
 * get `Method` objects from `y7.d(long, key)`, invoke them, and unwrap any
 * `InvocationTargetException` so callers see the underlying throwable. Several methods take a
 * 48-bit key split into a high char, a middle int and a low char. `J(long, …)` performs that split
 * and `J(char, int, char)` reverses it.
 */
package com.intellij.ide.J.f;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public abstract class JS implements com.intellij.ide.J.l {
  // Encoded string table and the cache of its decoded entries.
  private static final String[] a;
  /**
   * Same length as `a`. A slot stays null until `a(int,int,int)` first asks for that index, then
   * holds the decoded, interned string for every later call.
   */
  private static final String[] b;

  // Unpacks the encoded string table.
  static {
    // Both passes append to this one array through `count`, so the two packed sources together
    // must hold no more than seven chunks.
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Only the first chunk's length comes from a literal. Each later length is the char just
    // before its chunk, read once `offset` has moved past the previous chunk.
    char chunkLength = '\u001f';
    int offset = -1;
    // The first source restarts here for each chunk. `seed` is reset to 83 and `offset` steps over
    // the length char it currently points at.
    outer: while (true) {
      int seed = 83;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // A state of -1 sends finished chunks to the `default` branch below, which handles the first
      // source. The second source sets it to 0 and uses `case 0`.
      int state = -1;
      while (true) {
        int pass = state;
        int passCopy = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int step = seed;
        int done;
        // A chunk of at most one char starts directly in the XOR step. Longer chunks start in the
        // end-of-chunk test, which finds work left and turns to the XOR step.
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        // The loop alternates between two steps. While `done` is non-zero it tests whether every
        // position is processed. While `done` is zero it XORs one char and sets `done` again.
        while (true) {
          if (done != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int stepCopy = step;
            limit = limitCopy;
            // When `position` reaches the chunk length, the whole buffer is decoded and is stored
            // according to which source it came from.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              // `pass` holds the state from when this chunk began. That is 0 for the second source
              // and -1 for the first.
              switch (pass) {
                case 0:
                  decoded[count++] = value;
                  // `offset` jumps over the chunk to its successor's length char. If that is still
                  // inside the packed text, the second source simply continues with its next
                  // chunk.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // The second source is exhausted, so the decoded entries are published and the
                  // cache is allocated with the same seven slots. The whole unpacking ends here.
                  a = decoded;
                  b = new String[7];
                  break outer;
                default:
                  decoded[count++] = value;
                  // While the first source has chunks left, control restarts the outer loop, which
                  // resets the seed and skips the length char.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The first source is exhausted, so the second source starts. `offset` is -1 so
                  // that the increment below lands on index 0, and its first chunk is 23 chars
                  // long.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // The second source uses seed 14 and state 0 for all its chunks, so every later
              // completion goes through `case 0`.
              seed = 14;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              state = 0;
              break;
            }
            // Not finished yet, so the next round XORs the char at `position`.
            done = 0;
            continue;
          }
          int keyValue = step;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetCopy = target;
            int indexCopy = index;
            int keyCopy = keyValue;
            char current = target[index];
            int mask;
            // The mask cycles with period seven over the position inside the chunk. For example,
            // position 9 gives 9 % 7 = 2 and mask 56, and with seed 83 the char is XORed with 83 ^
            // 56 = 107.
            switch (position % 7) {
              case 0:
                mask = 110;
                break;
              case 1:
                mask = 92;
                break;
              case 2:
                mask = 56;
                break;
              case 3:
                mask = 28;
                break;
              case 4:
                mask = 127;
                break;
              case 5:
                mask = 71;
                break;
              default:
                mask = 116;
                break;
            }
            // The char is overwritten in place, so `buffer` ends up holding the decoded text that
            // is turned into a string above.
            targetCopy[indexCopy] = (char) (current ^ (keyCopy ^ mask));
            position++;
            // Both seeds are non-zero, so this branch is taken after every char. Exactly one
            // position is decoded per round before the completion test runs again.
            if (step != 0) {
              done = 1;
              break;
            }
            keyValue = step;
            target = buffer;
            index = step;
          }
        }
      }
    }
  }

  /**
   * Multiplies the major number by 100 and adds it to a base of two million. For example, 3 gives
   * 2000300. Inputs above 21454836 overflow `int` and wrap to negative values.
   */
  public static int J(int major) {
    return 2000000 + major * 100;
  }

  /**
   * Rebuilds an `h` from its text and number arguments and from three values packed into
   * `packedKey`, which are passed to the constructor in fixed positions.
   */
  @Override
  public h J(long packedKey, String text, long number, String secondText, String thirdText, int count,
             String fourthText, String fifthText, String sixthText) {
    // The packed key is split into a char, an int and a char part.
    long unpacked = packedKey ^ 0x18c55a163301L;
    // Bits 48–63 become the first char, bits 16–47 the int, and bits 0–15 the last char. For
    // example, an unpacked value 0x0001_00000002_0003 gives char 1, int 2 and char 3.
    return new h(text, number, secondText, thirdText, (char) (int) (unpacked >>> 48), count, fourthText, fifthText,
                 (int) (unpacked << 16 >>> 32), (char) (int) (unpacked << 48 >>> 48), sixthText);
  }

  /**
   * Returns the platform's `ApplicationInfoImpl.getShadowInstance()` typed as `ApplicationInfoEx`,
   * so subclasses can reach the application info without going through reflection.
   */
  protected static ApplicationInfoEx J_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Reassembles a 64-bit key from three parts. It uses the key to look up an application-info
   * object, takes its major release build date as a `Calendar`, and turns that into the returned
   * `Date` through a second reflective call.
   */
  @Override
  @NotNull
  public Date J(char keyHigh, int keyMiddle, char keyLow) {
    try {
      // This is the inverse of the split in `J(long, …)`. `<< 32 >>> 16` drops the sign extension
      // of the int and moves it to bits 16–47, and `<< 48 >>> 48` keeps only the low 16 bits of
      // the last char.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        // The argument array and the `Method` are obtained separately and joined by `invoke`. A
        // null receiver means the target must be static.
        Object[] infoArgs = y7.d();
        Method infoMethod = y7.d(3576651988357942598L, key);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException ite) {
          // The reflective wrapper is removed, so the exception thrown by the target method itself
          // reaches the outer catch blocks.
          throw ite.getTargetException();
        }
        // The platform API returns the major release build date as a `Calendar`, which becomes the
        // receiver of the next reflective call.
        Calendar majorReleaseBuildDate = appInfo.getMajorReleaseBuildDate();
        Object[] timeArgs = y7.d();
        Method timeMethod = y7.d(3541279727485485629L, key);
        Date date;
        try {
          date = (Date) timeMethod.invoke(majorReleaseBuildDate, timeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // A `char` is never below zero, so this branch depends only on whether `date` is null. A
        // third resolved method is then called statically with one argument before the null is
        // returned.
        if (keyLow >= '\0' && date == null) {
          Object[] failArgs = y7.a(0);
          Method failMethod = y7.d(3576747220575850219L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return date;
      } catch (IllegalStateException stateError) {
        // `a(Exception)` returns its argument unchanged, so the same `IllegalStateException`
        // object propagates.
        throw a(stateError);
      }
    } catch (Throwable error) {
      // Every throwable, checked or not, leaves through `rethrow$`, which lets this method declare
      // no checked exceptions.
      throw rethrow$(error);
    }
  }

  /**
   * Like the method above, it first gets the application-info object reflectively. It then passes
   * the build time, converted from `Calendar` to an `Instant`, to a static method whose result is
   * returned as a `Date`.
   */
  @Override
  public Date H(long key) {
    try {
      Object[] infoArgs = y7.d();
      Method infoMethod = y7.d(-329463416218073207L, key);
      ApplicationInfoEx appInfo;
      try {
        appInfo = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // `getBuildTime()` gives a `Calendar`, and `toInstant()` removes its time zone so that only
      // the instant is passed on.
      Object[] dateArgs = y7.a(appInfo.getBuildTime().toInstant());
      Method dateMethod = y7.d(-329822944243992481L, key);
      try {
        return (Date) dateMethod.invoke(null, dateArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Returns a `W` lambda that checks one item. The outcome depends on the item's type and on
   * reflective calls, and it either returns a boolean or throws `K`, `S`, `c` or `P`. All
   * branching through the checks depends on the `checked` flag read at the start.
   */
  @Override
  public com.intellij.ide.J.W J() {
    return item -> {
      try {
        // Every per-call key below is this base key XORed with its own constant. Keys passed to
        // checks as three arguments are split the same way as in `J(long, …)`: high 16 bits,
        // middle 32 bits, low 16 bits.
        long key = 95133265587605L;
        long messageKey = key ^ 0x66d89f433b59L;
        long resolveKey = key ^ 0x4165938a92fbL;
        long infoKey = key ^ 0xd0c501342feL;
        long textKey = key ^ 0x1ee501707f55L;
        long checkKey = key ^ 0x761b5374501cL;
        int checkHigh = (int) (checkKey >>> 48);
        int checkMiddle = (int) (checkKey << 16 >>> 32);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long wrapKey = key ^ 0x6e89b32f92b0L;
        long validateKey = key ^ 0x562f6673f984L;
        long flagKey = key ^ 0x408550a0f00L;
        int flagHigh = (int) (flagKey >>> 48);
        int flagMiddle = (int) (flagKey << 16 >>> 32);
        int flagLow = (int) (flagKey << 48 >>> 48);
        long valueKey = key ^ 0x6ccd6f1dc8eaL;
        int valueHigh = (int) (valueKey >>> 48);
        int valueMiddle = (int) (valueKey << 16 >>> 32);
        int valueLow = (int) (valueKey << 48 >>> 48);
        long parseKey = key ^ 0x367759f54ee3L;
        long formatArgKey = key ^ 0x27ee86a3f904L;
        long dateKey = key ^ 0x3abfd54d7fe8L;
        int dateHigh = (int) (dateKey >>> 48);
        int dateMiddle = (int) (dateKey << 16 >>> 32);
        int dateLow = (int) (dateKey << 48 >>> 48);
        long errorKey = key ^ 0x45474cc409e8L;
        int errorHigh = (int) (errorKey >>> 48);
        int errorMiddle = (int) (errorKey << 16 >>> 32);
        int errorLow = (int) (errorKey << 48 >>> 48);
        // When `JE.r()` returns false, each block below leaves through its first `!checked` exit,
        // skipping every remaining test, and the lambda returns whatever `result` holds at that
        // exit.
        boolean checked = JE.r();
        com.intellij.J.k.w current;
        nullBlock: {
          nonNull: {
            K failure;
            try {
              if (false) {
                throw (K) null;
              }
              current = item;
              // Without the flag, the null test is skipped and a null item reaches the type tests.
              if (!checked) {
                break nullBlock;
              }
              if (current != null) {
                break nonNull;
              }
            } catch (K caught) {
              try {
                throw a(caught);
              } catch (K inner) {
                failure = inner;
                throw a(failure);
              }
            }
            try {
              if (false) {
                throw (K) null;
              }
              // With the flag set, a null item returns false at once and no reflective call is
              // made.
              return false;
            } catch (K caught) {
              failure = caught;
            }
            throw a(failure);
          }
          current = item;
        }
        boolean result;
        kindBlock: {
          notKind: {
            K failure;
            try {
              if (false) {
                throw (K) null;
              }
              // An item of type `k` is rejected. If the flag is set, the code below builds a
              // message and throws `K` with it.
              result = current instanceof com.intellij.J.k.k;
              if (!checked) {
                break kindBlock;
              }
              if (!result) {
                break notKind;
              }
            } catch (K caught) {
              try {
                throw a(caught);
              } catch (K inner) {
                failure = inner;
                throw a(failure);
              }
            }
            try {
              // The message is built by a resolved static method from `messageKey`, a decoded
              // table string and an empty array. The same pattern, with different table entries,
              // produces the message of each `S` thrown below.
              Object[] messageArgs = y7.a(messageKey, a(-260042880 - 2109, 260042880 - 1598, (int) key), new Object[0]);
              Method messageMethod = y7.d(7786817881931544641L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              throw new K(message);
            } catch (K caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Only items that are not `k` reach here. From now on `result` records whether the item
          // is an `Hm`.
          result = item instanceof Hm;
        }
        hmBlock: {
          notHm: {
            try {
              if (false) {
                throw (K) null;
              }
              if (!checked) {
                break hmBlock;
              }
              if (!result) {
                break notHm;
              }
            } catch (K failure) {
              throw a(failure);
            }
            // The `Hm` path runs up to three checks on the holder it resolves from the item. All
            // must return `Boolean.TRUE`, and a failure at the first two throws `S`.
            Hm handler = (Hm) item;
            Object[] resolveArgs = y7.a(resolveKey);
            Method resolveMethod = y7.d(7797752020972146723L, key);
            Hd resolved;
            try {
              // Invoked on the item to obtain the `Hd` holder that receives every later check call
              // on this path.
              resolved = (Hd) resolveMethod.invoke(handler, resolveArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Hd holder = resolved;
            Boolean expected = Boolean.TRUE;
            Object[] infoArgs = y7.a(infoKey);
            Method infoMethod = y7.d(7789139216245807930L, key);
            Object info;
            try {
              // The receiver is this object, so the resolved method must be one of its members.
              // Its result is in turn the receiver of the text lookup.
              info = infoMethod.invoke(this, infoArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] textArgs = y7.a(textKey);
            Method textMethod = y7.d(7789221004926043864L, key);
            String text;
            try {
              text = (String) textMethod.invoke(info, textArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // The text from the application info is wrapped in `H3`. It is passed as the second
            // argument of the first check, between the char and int parts of the check key.
            H3 textCheck = new H3(text);
            firstStage: {
              firstPassed: {
                K failure;
                try {
                  Object[] checkArgs = y7.a((char) checkHigh, textCheck, checkMiddle, (char) checkLow);
                  Method checkMethod = y7.d(7797929419095252929L, key);
                  Object checkResult;
                  try {
                    checkResult = checkMethod.invoke(holder, checkArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  // `Boolean.TRUE.equals` yields false for null or any non-Boolean result, so only
                  // a real `TRUE` passes.
                  result = expected.equals(checkResult);
                  if (!checked) {
                    break firstStage;
                  }
                  if (result) {
                    break firstPassed;
                  }
                } catch (K caught) {
                  try {
                    throw a(caught);
                  } catch (K inner) {
                    failure = inner;
                    throw a(failure);
                  }
                }
                try {
                  Object[] messageArgs = y7.a(messageKey, a(-260042880 - 2110, -260042880 - -10452, (int) key),
                                              new Object[0]);
                  Method messageMethod = y7.d(7786817881931544641L, key);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  // The first check failed, so `S` carries a message built from another table
                  // entry.
                  throw new S(message);
                } catch (K caught) {
                  failure = caught;
                }
                throw a(failure);
              }
              Boolean expectedWrapped = Boolean.TRUE;
              // Builds an object cast to `Function` from a null first argument, an interface array
              // holding only `Function`, and a value read from a static field resolved by `y7.c`.
              Object[] proxyArgs = y7.a(null, new Class[]{Function.class},
                                        y7.c(7981888496108734845L, key).get(null));
              Method proxyMethod = y7.d(7987956734079881052L, key);
              Object proxy;
              try {
                proxy = proxyMethod.invoke(null, proxyArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Function converter = (Function) proxy;
              // The holder is checked again with a fresh `H1`. The value returned is not tested
              // here but is converted through the `Function` built above.
              Object[] stageArgs = y7.a((char) checkHigh, new H1(), checkMiddle, (char) checkLow);
              Method stageMethod = y7.d(7797929419095252929L, key);
              Object stageResult;
              try {
                stageResult = stageMethod.invoke(holder, stageArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] applyArgs = y7.a(stageResult);
              Method applyMethod = y7.d(7847690979606505266L, key);
              Object converted;
              try {
                converted = applyMethod.invoke(converter, applyArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // The converted value gets its own `Hd` built with `wrapKey`. The `kG` check then
              // runs on this new holder and not on the one resolved from the item.
              Hd wrapped = new Hd(converted, wrapKey);
              Object[] wrappedArgs = y7.a((char) checkHigh, new kG(), checkMiddle, (char) checkLow);
              Method wrappedMethod = y7.d(7797929419095252929L, key);
              Object wrappedResult;
              try {
                wrappedResult = wrappedMethod.invoke(wrapped, wrappedArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // The first stage's outcome is decided by the check on the wrapped holder.
              result = expectedWrapped.equals(wrappedResult);
            }
            secondStage: {
              secondPassed: {
                K failure;
                try {
                  if (false) {
                    throw (K) null;
                  }
                  if (!checked) {
                    break secondStage;
                  }
                  // With the flag set, a failed wrapped check throws `S` and the `JZ` check is
                  // never reached.
                  if (!result) {
                    break secondPassed;
                  }
                } catch (K caught) {
                  try {
                    throw a(caught);
                  } catch (K inner) {
                    failure = inner;
                    throw a(failure);
                  }
                }
                try {
                  Object[] messageArgs = y7.a(messageKey, a(-260042880 - 2111, -260042880 - -9609, (int) key),
                                              new Object[0]);
                  Method messageMethod = y7.d(7786817881931544641L, key);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  throw new S(message);
                } catch (K caught) {
                  failure = caught;
                }
                throw a(failure);
              }
              Boolean expectedFinal = Boolean.TRUE;
              // The last check runs on the original holder with a new `JZ`, and its `Boolean.TRUE`
              // comparison decides `result` for the code below.
              Object[] finalArgs = y7.a((char) checkHigh, new JZ(), checkMiddle, (char) checkLow);
              Method finalMethod = y7.d(7797929419095252929L, key);
              Object finalResult;
              try {
                finalResult = finalMethod.invoke(holder, finalArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              result = expectedFinal.equals(finalResult);
            }
            K failure;
            K caught;
            // These nested blocks route any `K` raised during the final step through `a(...)` one
            // or more times before it is thrown. Because `a` returns its argument, the object
            // thrown is always the one caught.
            rethrowOuter: {
              K inner;
              rethrowInner: {
                try {
                  if (false) {
                    throw (K) null;
                  }
                  if (!checked) {
                    break hmBlock;
                  }
                  if (!result) {
                    // A failed final check leaves the `Hm` path and goes on to test whether the
                    // item is an `h`.
                    break notHm;
                  }
                } catch (K deeper) {
                  try {
                    throw a(deeper);
                  } catch (K deepest) {
                    inner = deepest;
                    break rethrowInner;
                  }
                }
                try {
                  try {
                    Object[] validateArgs = y7.a(validateKey);
                    Method validateMethod = y7.d(7792657890900944353L, key);
                    try {
                      // Invoked on the item itself. The returned `Boolean` is unboxed into
                      // `result`.
                      result = (Boolean) validateMethod.invoke(item, validateArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    if (!checked) {
                      break hmBlock;
                    }
                  } catch (K deeper) {
                    inner = deeper;
                    break rethrowInner;
                  }
                  if (!result) {
                    break notHm;
                  }
                } catch (K deeper) {
                  failure = deeper;
                  break rethrowOuter;
                }
                try {
                  // An `Hm` item that passed every stage and whose own validation returned true
                  // ends in a thrown `c`.
                  throw new c();
                } catch (K deeper) {
                  caught = deeper;
                  throw a(caught);
                }
              }
              try {
                throw a(inner);
              } catch (K deeper) {
                failure = deeper;
              }
            }
            try {
              throw a(failure);
            } catch (K inner) {
              caught = inner;
            }
            throw a(caught);
          }
          // Reached when the item is not an `Hm` or when an `Hm` check failed without throwing.
          // From here on `result` records whether the item is an `h`.
          result = item instanceof h;
        }
        hBlock: {
          validate: {
            try {
              if (false) {
                throw (K) null;
              }
              if (!checked) {
                break hBlock;
              }
              if (!result) {
                break validate;
              }
            } catch (K failure) {
              throw a(failure);
            }
            // On the `h` path a flag is read first. If it is false, the item goes straight to the
            // validation call below and the text comparison is skipped.
            h entry = (h) item;
            try {
              Object[] flagArgs = y7.a((char) flagHigh, flagMiddle, (char) flagLow);
              Method flagMethod = y7.d(7782500022228038841L, key);
              try {
                result = (Boolean) flagMethod.invoke(entry, flagArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              if (!checked) {
                break hBlock;
              }
              if (!result) {
                break validate;
              }
            } catch (K failure) {
              throw a(failure);
            }
            // The string read from the entry is handed to `H0`, and its parsed result must match
            // the expected text built below.
            Object[] valueArgs = y7.a((char) valueHigh, valueMiddle, (char) valueLow);
            Method valueMethod = y7.d(8037761775402125045L, key);
            String value;
            try {
              value = (String) valueMethod.invoke(entry, valueArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            H0 parser = new H0(value);
            Object[] parseArgs = y7.a(parseKey);
            Method parseMethod = y7.d(7960637711066184335L, key);
            String parsed;
            try {
              parsed = (String) parseMethod.invoke(parser, parseArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            K failure;
            mismatch: {
              String actual;
              try {
                if (false) {
                  throw (K) null;
                }
                actual = parsed;
                if (checked) {
                  // With the flag set, a null parse result skips the comparison and falls through
                  // to the `S` thrown below.
                  if (actual == null) {
                    break mismatch;
                  }
                  actual = parsed;
                }
              } catch (K caught) {
                throw a(caught);
              }
              try {
                Object[] infoArgs = y7.a(infoKey);
                Method infoMethod = y7.d(7789139216245807930L, key);
                Object info;
                try {
                  info = infoMethod.invoke(this, infoArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] textArgs = y7.a(textKey);
                Method textMethod = y7.d(7789221004926043864L, key);
                Object text;
                try {
                  text = textMethod.invoke(info, textArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                // The expected text comes from a static method given the application-info text and
                // `formatArgKey`. This is the same info-and-text lookup the `Hm` path used for
                // `H3`.
                Object[] formatArgs = y7.a(text, formatArgKey);
                Method formatMethod = y7.d(8054757383576942456L, key);
                String expectedText;
                try {
                  expectedText = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                // Plain `equals`, so the match is case- and whitespace-sensitive. A match
                // continues to validation, and a mismatch throws `S`.
                result = actual.equals(expectedText);
                if (!checked) {
                  break hBlock;
                }
                if (result) {
                  break validate;
                }
              } catch (K caught) {
                try {
                  throw a(caught);
                } catch (K inner) {
                  failure = inner;
                  throw a(failure);
                }
              }
            }
            try {
              Object[] messageArgs = y7.a(messageKey, a(-260042880 - 2112, -260042880 - -15291, (int) key), new Object[0]);
              Method messageMethod = y7.d(7786817881931544641L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              throw new S(message);
            } catch (K caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // Reached by items that are neither `Hm` nor `h`, by `h` items whose flag was false, and
          // by `h` items whose text matched. Its `Boolean` decides the final outcome.
          Object[] validateArgs = y7.a(validateKey);
          Method validateMethod = y7.d(7792657890900944353L, key);
          try {
            result = (Boolean) validateMethod.invoke(item, validateArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        K failure;
        K caught;
        finalFailure: {
          try {
            if (false) {
              throw (K) null;
            }
            // Without the flag, the item's own validation result is returned unchanged.
            if (!checked) {
              return result;
            }
            // With the flag set, a false validation result makes the lambda return true.
            if (!result) {
              result = true;
              return result;
            }
          } catch (K inner) {
            try {
              throw a(inner);
            } catch (K deeper) {
              failure = deeper;
              break finalFailure;
            }
          }
          notE: {
            try {
              try {
                if (false) {
                  throw (K) null;
                }
                // A true validation result never returns normally. An `e` item causes a `c` to be
                // thrown, and any other item reaches the date lookup and `P` below.
                if (!(item instanceof e)) {
                  break notE;
                }
              } catch (K inner) {
                failure = inner;
                break finalFailure;
              }
              throw new c();
            } catch (K inner) {
              caught = inner;
              throw a(caught);
            }
          }
          // The item is asked for a `Date`, using the three parts of `dateKey` as arguments.
          Object[] dateArgs = y7.a((char) dateHigh, dateMiddle, (char) dateLow);
          Method dateMethod = y7.d(8056300012137116362L, key);
          Date date;
          try {
            date = (Date) dateMethod.invoke(item, dateArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          // `P` receives that date together with the three parts of `errorKey`.
          throw new P(date, (char) errorHigh, errorMiddle, (char) errorLow);
        }
        try {
          throw a(failure);
        } catch (K inner) {
          caught = inner;
        }
        throw a(caught);
      } catch (Throwable error) {
        // As in the other methods, every throwable leaves through `rethrow$`, so the lambda needs
        // no checked-exception declaration.
        throw rethrow$(error);
      }
    };
  }

  /**
   * Ignores `code`. It always throws an `IllegalStateException` whose message is a format string
   * filled with two more entries, all three taken from the string table.
   */
  private static void J_6(int code) {
    long key = 65175743924018L;
    // All three table lookups use the same seed `(int) key`, so only their first two arguments
    // differ.
    String message = String.format(a(-384821520 - -(char) -10512, -384821520 - -(char) -16832, (int) key),
                                   a(-384821520 - -(char) -10511, -384821520 - -(char) -7441, (int) key),
                                   a(-384821520 - -(char) -10510, -384821520 - -(char) -25313, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged. The `throw a(x)` calls in this class therefore rethrow the
   * same exception object.
   */
  private static Exception a(Exception exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String a(int id, int salt, int seed) {
    // The id and seed select the table slot, and the result must lie between 0 and 6 or the array
    // access throws. For example, `id ^ seed` equal to 0x6ad4 gives 0x6ad4 ^ 0x6ad6 = 2.
    int index = (id ^ seed ^ 0x6ad6) & 0xffff;
    // An entry is decoded only on its first request, and later calls return the cached, interned
    // string directly.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the entry's first, still encoded char picks a base from this 256-case
      // table. The table uses each value from 0 to 255 exactly once.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 55;
          break;
        case 1:
          shift = 223;
          break;
        case 2:
          shift = 250;
          break;
        case 3:
          shift = 241;
          break;
        case 4:
          shift = 120;
          break;
        case 5:
          shift = 109;
          break;
        case 6:
          shift = 69;
          break;
        case 7:
          shift = 140;
          break;
        case 8:
          shift = 220;
          break;
        case 9:
          shift = 225;
          break;
        case 10:
          shift = 31;
          break;
        case 11:
          shift = 98;
          break;
        case 12:
          shift = 48;
          break;
        case 13:
          shift = 243;
          break;
        case 14:
          shift = 53;
          break;
        case 15:
          shift = 107;
          break;
        case 16:
          shift = 171;
          break;
        case 17:
          shift = 130;
          break;
        case 18:
          shift = 165;
          break;
        case 19:
          shift = 134;
          break;
        case 20:
          shift = 175;
          break;
        case 21:
          shift = 212;
          break;
        case 22:
          shift = 169;
          break;
        case 23:
          shift = 0;
          break;
        case 24:
          shift = 135;
          break;
        case 25:
          shift = 73;
          break;
        case 26:
          shift = 50;
          break;
        case 27:
          shift = 182;
          break;
        case 28:
          shift = 239;
          break;
        case 29:
          shift = 90;
          break;
        case 30:
          shift = 248;
          break;
        case 31:
          shift = 10;
          break;
        case 32:
          shift = 63;
          break;
        case 33:
          shift = 174;
          break;
        case 34:
          shift = 88;
          break;
        case 35:
          shift = 124;
          break;
        case 36:
          shift = 144;
          break;
        case 37:
          shift = 162;
          break;
        case 38:
          shift = 25;
          break;
        case 39:
          shift = 38;
          break;
        case 40:
          shift = 177;
          break;
        case 41:
          shift = 146;
          break;
        case 42:
          shift = 166;
          break;
        case 43:
          shift = 198;
          break;
        case 44:
          shift = 167;
          break;
        case 45:
          shift = 200;
          break;
        case 46:
          shift = 99;
          break;
        case 47:
          shift = 152;
          break;
        case 48:
          shift = 15;
          break;
        case 49:
          shift = 251;
          break;
        case 50:
          shift = 150;
          break;
        case 51:
          shift = 172;
          break;
        case 52:
          shift = 217;
          break;
        case 53:
          shift = 218;
          break;
        case 54:
          shift = 122;
          break;
        case 55:
          shift = 157;
          break;
        case 56:
          shift = 206;
          break;
        case 57:
          shift = 246;
          break;
        case 58:
          shift = 61;
          break;
        case 59:
          shift = 170;
          break;
        case 60:
          shift = 183;
          break;
        case 61:
          shift = 24;
          break;
        case 62:
          shift = 214;
          break;
        case 63:
          shift = 160;
          break;
        case 64:
          shift = 132;
          break;
        case 65:
          shift = 96;
          break;
        case 66:
          shift = 143;
          break;
        case 67:
          shift = 193;
          break;
        case 68:
          shift = 30;
          break;
        case 69:
          shift = 216;
          break;
        case 70:
          shift = 121;
          break;
        case 71:
          shift = 119;
          break;
        case 72:
          shift = 71;
          break;
        case 73:
          shift = 34;
          break;
        case 74:
          shift = 184;
          break;
        case 75:
          shift = 210;
          break;
        case 76:
          shift = 68;
          break;
        case 77:
          shift = 247;
          break;
        case 78:
          shift = 244;
          break;
        case 79:
          shift = 91;
          break;
        case 80:
          shift = 74;
          break;
        case 81:
          shift = 215;
          break;
        case 82:
          shift = 209;
          break;
        case 83:
          shift = 245;
          break;
        case 84:
          shift = 17;
          break;
        case 85:
          shift = 137;
          break;
        case 86:
          shift = 44;
          break;
        case 87:
          shift = 80;
          break;
        case 88:
          shift = 82;
          break;
        case 89:
          shift = 136;
          break;
        case 90:
          shift = 100;
          break;
        case 91:
          shift = 57;
          break;
        case 92:
          shift = 179;
          break;
        case 93:
          shift = 142;
          break;
        case 94:
          shift = 112;
          break;
        case 95:
          shift = 56;
          break;
        case 96:
          shift = 106;
          break;
        case 97:
          shift = 191;
          break;
        case 98:
          shift = 33;
          break;
        case 99:
          shift = 229;
          break;
        case 100:
          shift = 110;
          break;
        case 101:
          shift = 208;
          break;
        case 102:
          shift = 40;
          break;
        case 103:
          shift = 151;
          break;
        case 104:
          shift = 94;
          break;
        case 105:
          shift = 242;
          break;
        case 106:
          shift = 113;
          break;
        case 107:
          shift = 46;
          break;
        case 108:
          shift = 173;
          break;
        case 109:
          shift = 14;
          break;
        case 110:
          shift = 19;
          break;
        case 111:
          shift = 60;
          break;
        case 112:
          shift = 117;
          break;
        case 113:
          shift = 227;
          break;
        case 114:
          shift = 9;
          break;
        case 115:
          shift = 16;
          break;
        case 116:
          shift = 67;
          break;
        case 117:
          shift = 41;
          break;
        case 118:
          shift = 228;
          break;
        case 119:
          shift = 7;
          break;
        case 120:
          shift = 233;
          break;
        case 121:
          shift = 178;
          break;
        case 122:
          shift = 204;
          break;
        case 123:
          shift = 148;
          break;
        case 124:
          shift = 238;
          break;
        case 125:
          shift = 188;
          break;
        case 126:
          shift = 28;
          break;
        case 127:
          shift = 207;
          break;
        case 128:
          shift = 185;
          break;
        case 129:
          shift = 58;
          break;
        case 130:
          shift = 249;
          break;
        case 131:
          shift = 197;
          break;
        case 132:
          shift = 213;
          break;
        case 133:
          shift = 6;
          break;
        case 134:
          shift = 66;
          break;
        case 135:
          shift = 187;
          break;
        case 136:
          shift = 141;
          break;
        case 137:
          shift = 168;
          break;
        case 138:
          shift = 108;
          break;
        case 139:
          shift = 186;
          break;
        case 140:
          shift = 231;
          break;
        case 141:
          shift = 78;
          break;
        case 142:
          shift = 75;
          break;
        case 143:
          shift = 149;
          break;
        case 144:
          shift = 236;
          break;
        case 145:
          shift = 51;
          break;
        case 146:
          shift = 101;
          break;
        case 147:
          shift = 59;
          break;
        case 148:
          shift = 203;
          break;
        case 149:
          shift = 211;
          break;
        case 150:
          shift = 64;
          break;
        case 151:
          shift = 255;
          break;
        case 152:
          shift = 125;
          break;
        case 153:
          shift = 180;
          break;
        case 154:
          shift = 115;
          break;
        case 155:
          shift = 37;
          break;
        case 156:
          shift = 97;
          break;
        case 157:
          shift = 156;
          break;
        case 158:
          shift = 232;
          break;
        case 159:
          shift = 202;
          break;
        case 160:
          shift = 154;
          break;
        case 161:
          shift = 190;
          break;
        case 162:
          shift = 163;
          break;
        case 163:
          shift = 49;
          break;
        case 164:
          shift = 43;
          break;
        case 165:
          shift = 95;
          break;
        case 166:
          shift = 77;
          break;
        case 167:
          shift = 226;
          break;
        case 168:
          shift = 29;
          break;
        case 169:
          shift = 35;
          break;
        case 170:
          shift = 230;
          break;
        case 171:
          shift = 164;
          break;
        case 172:
          shift = 189;
          break;
        case 173:
          shift = 153;
          break;
        case 174:
          shift = 237;
          break;
        case 175:
          shift = 192;
          break;
        case 176:
          shift = 18;
          break;
        case 177:
          shift = 126;
          break;
        case 178:
          shift = 72;
          break;
        case 179:
          shift = 105;
          break;
        case 180:
          shift = 221;
          break;
        case 181:
          shift = 39;
          break;
        case 182:
          shift = 3;
          break;
        case 183:
          shift = 45;
          break;
        case 184:
          shift = 102;
          break;
        case 185:
          shift = 222;
          break;
        case 186:
          shift = 23;
          break;
        case 187:
          shift = 253;
          break;
        case 188:
          shift = 116;
          break;
        case 189:
          shift = 87;
          break;
        case 190:
          shift = 92;
          break;
        case 191:
          shift = 5;
          break;
        case 192:
          shift = 158;
          break;
        case 193:
          shift = 104;
          break;
        case 194:
          shift = 234;
          break;
        case 195:
          shift = 4;
          break;
        case 196:
          shift = 195;
          break;
        case 197:
          shift = 205;
          break;
        case 198:
          shift = 93;
          break;
        case 199:
          shift = 219;
          break;
        case 200:
          shift = 42;
          break;
        case 201:
          shift = 2;
          break;
        case 202:
          shift = 85;
          break;
        case 203:
          shift = 201;
          break;
        case 204:
          shift = 89;
          break;
        case 205:
          shift = 11;
          break;
        case 206:
          shift = 123;
          break;
        case 207:
          shift = 133;
          break;
        case 208:
          shift = 12;
          break;
        case 209:
          shift = 127;
          break;
        case 210:
          shift = 194;
          break;
        case 211:
          shift = 111;
          break;
        case 212:
          shift = 47;
          break;
        case 213:
          shift = 62;
          break;
        case 214:
          shift = 147;
          break;
        case 215:
          shift = 84;
          break;
        case 216:
          shift = 139;
          break;
        case 217:
          shift = 155;
          break;
        case 218:
          shift = 21;
          break;
        case 219:
          shift = 27;
          break;
        case 220:
          shift = 145;
          break;
        case 221:
          shift = 32;
          break;
        case 222:
          shift = 254;
          break;
        case 223:
          shift = 26;
          break;
        case 224:
          shift = 138;
          break;
        case 225:
          shift = 118;
          break;
        case 226:
          shift = 54;
          break;
        case 227:
          shift = 36;
          break;
        case 228:
          shift = 1;
          break;
        case 229:
          shift = 103;
          break;
        case 230:
          shift = 129;
          break;
        case 231:
          shift = 235;
          break;
        case 232:
          shift = 81;
          break;
        case 233:
          shift = 79;
          break;
        case 234:
          shift = 176;
          break;
        case 235:
          shift = 20;
          break;
        case 236:
          shift = 13;
          break;
        case 237:
          shift = 240;
          break;
        case 238:
          shift = 65;
          break;
        case 239:
          shift = 224;
          break;
        case 240:
          shift = 83;
          break;
        case 241:
          shift = 114;
          break;
        case 242:
          shift = 52;
          break;
        case 243:
          shift = 181;
          break;
        case 244:
          shift = 76;
          break;
        case 245:
          shift = 86;
          break;
        case 246:
          shift = 128;
          break;
        case 247:
          shift = 159;
          break;
        case 248:
          shift = 199;
          break;
        case 249:
          shift = 161;
          break;
        case 250:
          shift = 252;
          break;
        case 251:
          shift = 22;
          break;
        case 252:
          shift = 8;
          break;
        case 253:
          shift = 131;
          break;
        case 254:
          shift = 70;
          break;
        default:
          shift = 196;
          break;
      }
      int base = shift;
      int mixed;
      // The even-position key is the low byte of `salt ^ seed` minus the base, wrapped into 0–255.
      // For example, a low byte of 16 with base 55 gives 16 - 55 + 256 = 217.
      int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key is built the same way from the second byte of `salt ^ seed`, so the
      // two streams start from separate values.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. Each key changes after every char it decodes, so
      // a char's result depends on all earlier chars of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the char just decoded. For example,
          // 217 (11011001) rotates to 59 (00111011) before the XOR with that char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated lookups of the same entry return the same string object.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * At the call sites `T` is inferred as `RuntimeException`, so checked throwables pass through
   * without a `throws` clause. The `RuntimeException` return type exists only so callers can write
   * `throw rethrow$(e)`.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to `T` is unchecked and performs no check at runtime, so the original throwable is
    // thrown exactly as received.
    throw (T) thrown;
  }
}
