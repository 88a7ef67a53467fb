/*
 * Builds a four-entry string table and three BigInteger constants once at class load, then uses
 * them in a routine that runs repeated randomized rounds against a BigInteger and returns a
 * ProjectContext chosen by how those rounds end. The static initializer cuts length-prefixed
 * chunks from two sources, XOR-transforms each chunk into encryptedStrings, and fills ONE, TWO and
 * THREE from one reflectively resolved method called with 1L, 2L and 3L. decodeString later
 * decrypts single table entries on demand into decodedStrings, so it can only run after
 * initialization completes. generateKey packs c, d and keyChar into a 64-bit key that every method
 * lookup and string decryption in its body takes, so the same three arguments select both the
 * messages and the methods. Each reflective call unwraps InvocationTargetException and throws the
 * exception raised inside the called method.
 */
package com.jetbrains.crypto.keygen;

import com.intellij.ide.flow.FlowCounter;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holds only static members, so it is used through generateKey, its one
 * public method; nothing here creates an instance.
 */
public abstract class PrimeGenerator {
  /**
   * ONE, TWO and THREE are assigned once at the end of the static initializer, each from the same
   * reflectively resolved static method called with 1L, 2L and 3L respectively; their values are
   * whatever that method returns.
   */
  private static final BigInteger ONE;
  private static final BigInteger TWO;
  private static final BigInteger THREE;
  /**
   * Four-entry table filled by the static initializer from both unpacking passes together;
   * decodeString reads it by slot and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decodeString first decrypts it,
   * after which the interned result is returned directly on every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table and resolves the numeric constants through reflection.
  static {
    // Everything runs inside one try so that any Throwable, including a checked one unwrapped from
    // a reflective call, leaves through rethrow; the JVM then reports the failed class
    // initialization, wrapping throwables that are not Errors in ExceptionInInitializerError.
    try {
      // Lookup key for the three reflective method resolutions in this initializer; it is
      // independent of the key that generateKey packs from its own arguments.
      long key = 39206609626337L;
      // Both passes write into this one array through count, so the chunks of both sources
      // together must number at most four or the store throws ArrayIndexOutOfBoundsException.
      String[] encrypted = new String[4];
      int count = 0;
      // Source of the first pass; packedLength bounds the walk over it, and the second pass swaps
      // in a new source and length before it starts.
      String packed = "";
      int packedLength = ""
        .length();
      // Length of the first chunk is given here; each later chunk length is the char stored right
      // after the previous chunk. Example: with 9 here and offset at -1, the first chunk is chars
      // 0 to 8, char 9 gives the next length, and the pre-increment then moves past it so the next
      // chunk starts at 10.
      char chunkLength = '\t';
      int offset = -1;
      // Labelled so a finished first-pass chunk can restart here with a fresh seed and stage, and
      // so the final chunk can leave every nested loop at once.
      unpack: while (true) {
        // XOR seed for first-pass chunks; second-pass chunks use 11 instead.
        int xorSeed = 73;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        // Stage -1 routes a decoded chunk to the default branch of the switch below (first pass);
        // stage 0 routes it to case 0 (second pass), which ends the initializer after its last
        // chunk.
        int stage = -1;
        while (true) {
          int currentStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          int seed = xorSeed;
          int decoding;
          // decoding works as a phase flag: nonzero means test whether every char is done, zero
          // means transform the char at position. Either start value leads to the first char being
          // transformed before the end can be reached, because a longer chunk only passes one end
          // test first.
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              int remaining = limit;
              limit = remaining;
              // Once position reaches the chunk length every char has been transformed, so the
              // buffer becomes an interned string and the stage decides where it goes.
              if (remaining <= position) {
                String decoded = new String(buffer).intern();
                switch (currentStage) {
                  case 0:
                    {
                      // Second-pass chunk stored; if more source remains, the char at the new
                      // offset is the next length and the switch exits to the shared setup below,
                      // which keeps stage 0.
                      encrypted[count++] = decoded;
                      if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                      }
                      // Only after the last second-pass chunk is the table published and its cache
                      // allocated with the same four slots, so decodeString must not run before
                      // this point.
                      encryptedStrings = encrypted;
                      decodedStrings = new String[4];
                      // The three lookups share one identifier and key and differ only in the
                      // argument; each method is invoked as static, with a null receiver.
                      Object[] args = CodeWithMeReflection.args(1L);
                      Method method = CodeWithMeReflection.method(2880680674525979008L, key);
                      BigInteger one;
                      try {
                        one = (BigInteger) method.invoke(null, args);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      ONE = one;
                      Object[] twoArgs = CodeWithMeReflection.args(2L);
                      Method twoMethod = CodeWithMeReflection.method(2880680674525979008L, key);
                      BigInteger two;
                      try {
                        two = (BigInteger) twoMethod.invoke(null, twoArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      TWO = two;
                      Object[] threeArgs = CodeWithMeReflection.args(3L);
                      Method threeMethod = CodeWithMeReflection.method(2880680674525979008L, key);
                      BigInteger three;
                      try {
                        three = (BigInteger) threeMethod.invoke(null, threeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      THREE = three;
                      // Leaving through the label is the only way out of the unpacking loop; every
                      // other branch either reads another chunk or restarts it.
                      break unpack;
                    }
                  default:
                    // First-pass chunk stored; while source remains, the next length is read and
                    // the outer loop restarts with seed 73 and stage -1.
                    encrypted[count++] = decoded;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue unpack;
                    }
                    // First source used up: switch to the second source, whose first chunk is 24
                    // chars long, and reset offset to -1 so the pre-increment below lands on 0.
                    packed = "";
                    packedLength = ""
                      .length();
                    chunkLength = '\u0018';
                    offset = -1;
                    break;
                }
                // Shared setup for every second-pass chunk: seed 11, skip the length char, cut the
                // chunk and mark stage 0, then leave to the loop that rebuilds the per-chunk
                // state.
                xorSeed = 11;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              // Not finished yet, so flip to the transform phase for the char at position.
              decoding = 0;
              continue;
            }
            int seedValue = seed;
            char[] target = buffer;
            int index = position;
            while (true) {
              char[] targetCopy = target;
              int indexCopy = index;
              int mixSeed = seedValue;
              char original = target[index];
              int positionKey;
              // position % 7 picks one of seven per-position keys, which is then XORed with the
              // pass seed. Example: position 8 gives 8 % 7 = 1, key 45, and with seed 73 the mask
              // is 73 ^ 45 = 100.
              switch (position % 7) {
                case 0:
                  positionKey = 17;
                  break;
                case 1:
                  positionKey = 45;
                  break;
                case 2:
                  positionKey = 69;
                  break;
                case 3:
                  positionKey = 21;
                  break;
                case 4:
                  positionKey = 59;
                  break;
                case 5:
                  positionKey = 71;
                  break;
                default:
                  positionKey = 100;
                  break;
              }
              // Each char is XORed in place with that mask, so applying the same mask again would
              // restore it.
              targetCopy[indexCopy] = (char) (original ^ (mixSeed ^ positionKey));
              position++;
              // Both seeds used, 73 and 11, are nonzero, so exactly one char is transformed per
              // visit and control returns to the end test; the reassignments below run only for a
              // zero seed.
              if (seed != 0) {
                decoding = 1;
                break;
              }
              seedValue = seed;
              target = buffer;
              index = seed;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      // rethrow throws the caught object unchanged; the throw keyword makes the catch end
      // abruptly, which Java requires for the static final fields to count as definitely assigned.
      throw rethrow(undeclared);
    }
  }

  /**
   * Validates DOWN and UP, settles a few cases without any random rounds, then runs up to model
   * rounds that each draw a value through UP; every normal exit returns a ProjectContext produced
   * by one of several reflected static methods. Which path runs depends on c, d, keyChar and on
   * whether ProjectContext.flags() returned null, since most branches test those.
   */
  public static ProjectContext generateKey(int c, int d, BigInteger DOWN, SecureRandom UP, int model, char keyChar) throws Throwable {
    // Packs the arguments into one 64-bit key: c fills bits 32 to 63, the low 16 bits of d fill
    // bits 16 to 31, and keyChar fills bits 0 to 15. Example: c = 1, d = 2, keyChar = 3 gives
    // 0x0000000100020003.
    long key = (long) c << 32 | (long) d << 48 >>> 32 | (long) keyChar << 48 >>> 48;
    // A second key derived from key by XOR and split into 32, 16 and 16 bit parts, used only for
    // the first validation call.
    long checkKey = key ^ 0x5cea82857196L;
    int checkHigh = (int) (checkKey >>> 32);
    int checkMiddle = (int) (checkKey << 32 >>> 48);
    int checkLow = (int) (checkKey << 48 >>> 48);
    // Third key variant, passed to the per-round draw method as its first argument.
    long rangeKey = key ^ 0x6ee62ee203fbL;
    // Fetched once; many branches below test it for null and take alternate routes when it is.
    int[] flags = ProjectContext.flags();
    try {
      // The arguments follow checkArgument's parameter order (BigInteger, String, int, int, char),
      // and since checkHigh, checkMiddle and checkLow hold 32, 16 and 16 bits, checkArgument's
      // packing rebuilds exactly checkKey from them. The message string is decrypted with the low
      // 32 bits of key.
      Object[] args = CodeWithMeReflection.args(DOWN, decodeString(296087130 + (char) -8696, -296087130 + -(char) -798, (int) key), checkHigh, checkMiddle,
        (char) checkLow);
      Method method = CodeWithMeReflection.method(5686381323144632501L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Checked after the first validation, so a rejected DOWN is reported before a null UP.
      if (UP == null) {
        throw new IllegalArgumentException(decodeString(296087130 + (char) -8695, -296087130 + -(char) -7705, (int) key));
      }
    } catch (IllegalArgumentException e) {
      // passThrough returns its argument, so the same exception object is thrown again with its
      // stack trace.
      throw passThrough(e);
    }
    Object value;
    prepared: {
      int checkValue;
      tested: {
        int threshold;
        sized: {
          countChecked: {
            IllegalArgumentException e;
            try {
              // With d non-negative and flags present, model must be at least 1: zero or a
              // negative count falls through to the exception below. With d negative or flags
              // null, model itself is instead compared with 1 further down.
              checkValue = model;
              threshold = 1;
              if (d < 0 || flags == null) {
                break sized;
              }
              if (checkValue >= threshold) {
                break countChecked;
              }
            } catch (IllegalArgumentException cause) {
              try {
                throw passThrough(cause);
              } catch (IllegalArgumentException rethrown) {
                e = rethrown;
                throw passThrough(e);
              }
            }
            try {
              // Thrown when model is below 1; the message comes from the string table, decrypted
              // under the low 32 bits of key.
              throw new IllegalArgumentException(decodeString(296087130 + (char) -8698, 296087130 + (char) -24345,
                (int) key));
            } catch (IllegalArgumentException cause) {
              e = cause;
            }
            throw passThrough(e);
          }
          try {
            // Normal path: an integer read from DOWN through a no-argument method replaces
            // checkValue, and the threshold becomes 2. If flags is null here, that integer is
            // instead tested against 0 further down.
            Object[] args = CodeWithMeReflection.noArgs();
            Method method = CodeWithMeReflection.method(5241442640526231739L, key);
            try {
              checkValue = (Integer) method.invoke(DOWN, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              break tested;
            }
            threshold = 2;
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        try {
          // Example: on the normal path an integer of 2 returns at once from a no-argument static
          // method, with no rounds; on the d < 0 or null-flags path a model of exactly 1 returns
          // the same way.
          if (checkValue == threshold) {
            Object[] args = CodeWithMeReflection.noArgs();
            Method method = CodeWithMeReflection.method(5686485780965413608L, key);
            try {
              return (ProjectContext) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        try {
          // With d non-negative, value becomes the Boolean returned by a one-argument method
          // called on DOWN with 0, and checkValue records it as 1 or 0.
          value = DOWN;
          InvocationTargetException e;
          if (d >= 0) {
            if (flags == null) {
              break prepared;
            }
            Object[] args = CodeWithMeReflection.args(0);
            Method method = CodeWithMeReflection.method(5238450521702013381L, key);
            Object receiver = value;
            try {
              value = method.invoke(receiver, args);
            } catch (InvocationTargetException cause) {
              e = cause;
              throw e.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            checkValue = ((Boolean) value).booleanValue() ? 1 : 0;
            break tested;
          } catch (InvocationTargetException cause) {
            e = cause;
          }
          throw e.getTargetException();
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      try {
        // A false Boolean (or, on the null-flags route, an integer of 0) returns the result of a
        // one-argument static method given a static field, again without any rounds.
        if (checkValue == 0) {
          Object[] args = CodeWithMeReflection.args(CodeWithMeReflection.field(5686520942709266468L, key).get(null));
          Method method = CodeWithMeReflection.method(5686605559411205608L, key);
          try {
            return (ProjectContext) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      value = DOWN;
    }
    // Both exits of the block above leave value equal to DOWN, so candidate is always DOWN here.
    Object candidate = value;
    // candidateMinusOne and candidateMinusTwo come from one method on DOWN applied to two
    // different static fields, called the first and second field below; both fields recur later as
    // comparison and step operands.
    Object[] args = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key).get(null));
    Method method = CodeWithMeReflection.method(5716214783062992914L, key);
    BigInteger minusOneResult;
    try {
      minusOneResult = (BigInteger) method.invoke(DOWN, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger candidateMinusOne = minusOneResult;
    Object[] twoArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5686520942709266468L, key).get(null));
    Method subtractTwo = CodeWithMeReflection.method(5716214783062992914L, key);
    BigInteger minusTwoResult;
    try {
      minusTwoResult = (BigInteger) subtractTwo.invoke(DOWN, twoArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger candidateMinusTwo = minusTwoResult;
    Object[] bitArgs = CodeWithMeReflection.noArgs();
    // shift is an integer read from candidateMinusOne; it bounds the repeated steps in each round,
    // and oddPart is candidateMinusOne transformed by a one-argument method given shift.
    Method lowestBit = CodeWithMeReflection.method(5662508565191425091L, key);
    int lowestBitResult;
    try {
      lowestBitResult = (Integer) lowestBit.invoke(candidateMinusOne, bitArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int shift = lowestBitResult;
    Object[] shiftArgs = CodeWithMeReflection.args(shift);
    Method shiftRight = CodeWithMeReflection.method(5241345951245699944L, key);
    BigInteger oddPart;
    int round;
    try {
      oddPart = (BigInteger) shiftRight.invoke(candidateMinusOne, shiftArgs);
      // round counts rounds; it rises only when a round ends as passed.
      round = 0;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Holds the InvocationTargetException from a failed draw; breaking the loop with it set leads
    // to the final throw of its cause.
    InvocationTargetException e;
    rounds: while (true) {
      Object witnessValue = null;
      int exhausted;
      // While fewer than model rounds have passed, draw a value through a static method given
      // rangeKey, the second field, candidateMinusTwo and UP; a failure there breaks out and ends
      // the call with that failure's cause.
      if (round < model) {
        Object[] roundArgs = CodeWithMeReflection.args(rangeKey, CodeWithMeReflection.field(5686520942709266468L, key).get(null), candidateMinusTwo, UP);
        Method roundMethod = CodeWithMeReflection.method(5716331549403875096L, key);
        try {
          witnessValue = roundMethod.invoke(null, roundArgs);
        } catch (InvocationTargetException cause) {
          e = cause;
          break;
        }
        exhausted = 0;
      } else {
        exhausted = 1;
      }
      while (true) {
        // Reached once model rounds have all passed: with c positive, the result of the same
        // no-argument static method used by the early threshold return is returned.
        if (exhausted != 0) {
          Object[] roundArgs = CodeWithMeReflection.noArgs();
          Method roundMethod = CodeWithMeReflection.method(5686485780965413608L, key);
          try {
            witnessValue = (ProjectContext) roundMethod.invoke(null, roundArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          if (c > 0) {
            return (ProjectContext) witnessValue;
          }
          exhausted = 0;
          continue;
        }
        BigInteger witnessCast;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          witnessCast = (BigInteger) witnessValue;
        } catch (InvocationTargetException cause) {
          e = cause;
          break;
        }
        BigInteger witness = witnessCast;
        // divisor comes from a method on witness that takes candidate; the same method is applied
        // again to the last value of a round that does not pass.
        Object[] roundArgs = CodeWithMeReflection.args(candidate);
        Method roundMethod = CodeWithMeReflection.method(5662596666356587159L, key);
        BigInteger divisor;
        try {
          divisor = (BigInteger) roundMethod.invoke(witness, roundArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        BigInteger power;
        powered: {
          BigInteger exponent;
          exponentChosen: {
            coprime: {
              IllegalArgumentException cause;
              try {
                // Normal path with c positive and flags present: divisor is compared with the
                // first field; a positive comparison returns a result built from divisor and ends
                // the whole call, while a non-positive one continues with power taken from witness
                // and exponent from oddPart.
                power = divisor;
                // With c not positive, power stays divisor and no two-argument step runs; with
                // null flags, divisor instead goes through the two-argument method with the first
                // field as exponent.
                if (c <= 0) {
                  break powered;
                }
                exponent = (BigInteger) CodeWithMeReflection.field(5662469071029764310L, key).get(null);
                if (flags == null) {
                  break exponentChosen;
                }
                Object[] stepArgs = CodeWithMeReflection.args(exponent);
                Method stepMethod = CodeWithMeReflection.method(5238386728882305721L, key);
                BigInteger receiver = power;
                int comparison;
                try {
                  comparison = (Integer) stepMethod.invoke(receiver, stepArgs);
                } catch (InvocationTargetException rethrown) {
                  throw rethrown.getTargetException();
                }
                if (comparison <= 0) {
                  break coprime;
                }
              } catch (IllegalArgumentException rethrown) {
                try {
                  throw passThrough(rethrown);
                } catch (IllegalArgumentException failure) {
                  cause = failure;
                  throw passThrough(cause);
                }
              }
              try {
                Object[] stepArgs = CodeWithMeReflection.args(divisor);
                Method stepMethod = CodeWithMeReflection.method(5686605559411205608L, key);
                try {
                  return (ProjectContext) stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException rethrown) {
                  throw rethrown.getTargetException();
                }
              } catch (IllegalArgumentException rethrown) {
                cause = rethrown;
              }
              throw passThrough(cause);
            }
            power = witness;
            exponent = oddPart;
          }
          // The two-argument method takes exponent and candidate; the same method, given the
          // second field and candidate, is what each later step applies to z.
          Object[] stepArgs = CodeWithMeReflection.args(exponent, candidate);
          Method stepMethod = CodeWithMeReflection.method(5241603413470102966L, key);
          BigInteger receiver = power;
          try {
            power = (BigInteger) stepMethod.invoke(receiver, stepArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        // z is the running value of this round; each further step replaces it with the
        // two-argument method given the second field and candidate.
        BigInteger z = power;
        int[] currentFlags;
        checked: {
          flagsMissing: {
            passedRound: {
              IllegalArgumentException cause;
              IllegalArgumentException rethrown;
              failed: {
                try {
                  currentFlags = flags;
                  if (d < 0) {
                    break checked;
                  }
                  if (currentFlags == null) {
                    break flagsMissing;
                  }
                  BigInteger receiver = z;
                  // z equal to the first field, as reported by a one-argument Boolean method, ends
                  // the round as passed.
                  Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key).get(null));
                  Method stepMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                  boolean isOne;
                  try {
                    isOne = (Boolean) stepMethod.invoke(receiver, stepArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  if (isOne) {
                    break passedRound;
                  }
                } catch (IllegalArgumentException failure) {
                  try {
                    throw passThrough(failure);
                  } catch (IllegalArgumentException refailure) {
                    cause = refailure;
                    break failed;
                  }
                }
                int isMinusOne;
                minusOneChecked: {
                  try {
                    try {
                      BigInteger receiver = z;
                      // z matching candidateMinusOne also passes the round, but only when keyChar
                      // is nonzero.
                      Object[] stepArgs = CodeWithMeReflection.args(candidateMinusOne);
                      Method stepMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                      try {
                        isMinusOne = ((Boolean) stepMethod.invoke(receiver, stepArgs)).booleanValue()
                          ? 1 : 0;
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      if (flags == null) {
                        break minusOneChecked;
                      }
                    } catch (IllegalArgumentException failure) {
                      cause = failure;
                      break failed;
                    }
                    if (isMinusOne != 0 && keyChar > '\0') {
                      break passedRound;
                    }
                  } catch (IllegalArgumentException failure) {
                    rethrown = failure;
                    throw passThrough(rethrown);
                  }
                  // Null flags reset the match to 0 before stepping.
                  isMinusOne = 0;
                }
                // passed carries a match into the step loop; previous keeps the value z had before
                // its latest step; step counts steps from 1.
                int passed = isMinusOne;
                BigInteger previous = z;
                int step = 1;
                while (true) {
                  int done;
                  // A step runs only while step is below shift. Example: shift 3 allows steps 1
                  // and 2, so z is stepped at most twice in this loop before the final checks.
                  if (step < shift) {
                    BigInteger squaring = z;
                    Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5686520942709266468L, key).get(null), candidate);
                    Method stepMethod = CodeWithMeReflection.method(5241603413470102966L, key);
                    try {
                      z = (BigInteger) stepMethod.invoke(squaring, stepArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    done = 0;
                  } else {
                    done = 1;
                  }
                  while (true) {
                    IllegalArgumentException failure;
                    IllegalArgumentException refailure;
                    stepFailed: {
                      int matched;
                      int[] loopFlags;
                      flagsCopied: {
                        stepDone: {
                          if (done == 0) {
                            stepped: {
                              BigInteger current;
                              advanced: {
                                compared: {
                                  IllegalArgumentException stepFailure;
                                  try {
                                    // After each step, z is compared with candidateMinusOne; a
                                    // match sets passed and, through the confirmation below, ends
                                    // the round as passed.
                                    BigInteger probe = z;
                                    Object[] stepArgs = CodeWithMeReflection.args(candidateMinusOne);
                                    Method stepMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                                    try {
                                      matched = ((Boolean) stepMethod.invoke(probe,
                                        stepArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException stepError) {
                                      throw stepError.getTargetException();
                                    }
                                    loopFlags = flags;
                                    if (c <= 0) {
                                      break flagsCopied;
                                    }
                                    if (loopFlags == null) {
                                      break stepDone;
                                    }
                                    if (flags == null) {
                                      break compared;
                                    }
                                  } catch (IllegalArgumentException stepError) {
                                    try {
                                      throw passThrough(stepError);
                                    } catch (IllegalArgumentException checkError) {
                                      stepFailure = checkError;
                                      throw passThrough(stepFailure);
                                    }
                                  }
                                  matchHandled: {
                                    try {
                                      if (matched == 0) {
                                        break matchHandled;
                                      }
                                    } catch (IllegalArgumentException stepError) {
                                      stepFailure = stepError;
                                      throw passThrough(stepFailure);
                                    }
                                    // If d is not positive, FlowCounter is set to 2; if d is
                                    // positive but flags is null, it is set to its current value
                                    // plus one.
                                    int counterValue = 1;
                                    if (d > 0) {
                                      passed = counterValue;
                                      if (flags != null) {
                                        done = 1;
                                        continue;
                                      }
                                      counterValue = FlowCounter.get();
                                    }
                                    int nextCounter = counterValue;
                                    nextCounter++;
                                    FlowCounter.set(nextCounter);
                                  }
                                  try {
                                    // keyChar is a char and so never negative, so this branch
                                    // always runs; z is then compared with the first field.
                                    if (keyChar >= '\0') {
                                      current = z;
                                      if (flags != null) {
                                        Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key)
                                          .get(null));
                                        Method stepMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                                        BigInteger probe = current;
                                        try {
                                          matched = ((Boolean) stepMethod.invoke(probe,
                                            stepArgs)).booleanValue() ? 1 : 0;
                                          break compared;
                                        } catch (InvocationTargetException stepError) {
                                          throw stepError.getTargetException();
                                        }
                                      }
                                      break advanced;
                                    }
                                    break stepped;
                                  } catch (IllegalArgumentException stepError) {
                                    throw passThrough(stepError);
                                  }
                                }
                                // A match with the first field stops stepping and moves to the
                                // final checks; otherwise previous takes z, step advances and the
                                // loop steps again.
                                if (matched != 0) {
                                  done = 1;
                                  continue;
                                }
                                current = z;
                              }
                              previous = current;
                              step++;
                            }
                            if (flags == null) {
                              done = 1;
                              continue;
                            }
                            break;
                          }
                          if (c < 0) {
                            done = 0;
                            continue;
                          }
                          // With no fresh match, matched takes passed so a match recorded earlier
                          // in the round is still honoured.
                          matched = passed;
                        }
                        try {
                          loopFlags = flags;
                        } catch (IllegalArgumentException stepFailure) {
                          failure = stepFailure;
                          break stepFailed;
                        }
                      }
                      IllegalArgumentException stepFailure;
                      confirmed: {
                        unconfirmed: {
                          try {
                            // Confirmation: a positive d with flags present and a standing match
                            // ends the round as passed; otherwise z is compared with the first
                            // field once more.
                            if (d <= 0) {
                              break confirmed;
                            }
                            if (loopFlags == null) {
                              break unconfirmed;
                            }
                            if (matched != 0) {
                              break passedRound;
                            }
                          } catch (IllegalArgumentException stepError) {
                            failure = stepError;
                            break stepFailed;
                          }
                          try {
                            BigInteger current = z;
                            Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key).get(null));
                            Method stepMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                            try {
                              matched = ((Boolean) stepMethod.invoke(current, stepArgs))
                                .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException stepError) {
                              throw stepError.getTargetException();
                            }
                          } catch (IllegalArgumentException stepError) {
                            refailure = stepError;
                            throw passThrough(refailure);
                          }
                        }
                        try {
                          loopFlags = flags;
                        } catch (IllegalArgumentException stepError) {
                          stepFailure = stepError;
                          throw passThrough(stepFailure);
                        }
                      }
                      Object result;
                      InvocationTargetException stepError;
                      finished: {
                        composite: {
                          squared: {
                            lastStep: {
                              try {
                                // If z does not match the first field, one more step is taken from
                                // z; previous becomes that stepped value unless it matches the
                                // first field, in which case previous keeps z.
                                if (loopFlags == null) {
                                  break squared;
                                }
                                if (matched != 0) {
                                  break lastStep;
                                }
                              } catch (IllegalArgumentException checkError) {
                                stepFailure = checkError;
                                throw passThrough(stepFailure);
                              }
                              previous = z;
                              BigInteger squareBase = z;
                              Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5686520942709266468L, key).get(null),
                                candidate);
                              Method stepMethod = CodeWithMeReflection.method(5241603413470102966L, key);
                              BigInteger squaredValue;
                              try {
                                squaredValue = (BigInteger) stepMethod.invoke(squareBase, stepArgs);
                              } catch (InvocationTargetException checkError) {
                                throw checkError.getTargetException();
                              }
                              try {
                                Object[] checkArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key)
                                  .get(null));
                                Method checkMethod = CodeWithMeReflection.method(5238681391557593553L, key);
                                try {
                                  matched = ((Boolean) checkMethod.invoke(squaredValue,
                                    checkArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException checkError) {
                                  throw checkError.getTargetException();
                                }
                                if (flags == null) {
                                  break squared;
                                }
                                if (matched == 0) {
                                  previous = squaredValue;
                                }
                              } catch (IllegalArgumentException checkError) {
                                throw passThrough(checkError);
                              }
                            }
                            // Last value of a round that did not pass: previous goes through the
                            // method that produced candidateMinusOne, given the first field, then
                            // through the method that took candidate for divisor. Example: if
                            // stepping stopped because z matched the first field, previous is the
                            // value just before that step.
                            BigInteger lastSquare = previous;
                            Object[] stepArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key).get(null));
                            Method stepMethod = CodeWithMeReflection.method(5716214783062992914L, key);
                            Object lastMinusOne;
                            try {
                              lastMinusOne = stepMethod.invoke(lastSquare, stepArgs);
                            } catch (InvocationTargetException checkError) {
                              throw checkError.getTargetException();
                            }
                            Object[] checkArgs = CodeWithMeReflection.args(candidate);
                            Method checkMethod = CodeWithMeReflection.method(5662596666356587159L, key);
                            try {
                              divisor = (BigInteger) checkMethod.invoke(lastMinusOne, checkArgs);
                            } catch (InvocationTargetException checkError) {
                              throw checkError.getTargetException();
                            }
                            try {
                              result = divisor;
                              if (d < 0) {
                                break finished;
                              }
                              if (flags == null) {
                                break composite;
                              }
                              // The new divisor is compared with the first field: a non-positive
                              // result returns a no-argument static result, and a positive one
                              // returns the one-argument static result built from divisor, the
                              // same one used when the comparison at the start of the round was
                              // positive.
                              Object[] compareArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(5662469071029764310L, key).get(null));
                              Method compareMethod = CodeWithMeReflection.method(5238386728882305721L, key);
                              Object compareTarget = result;
                              try {
                                matched = (Integer) compareMethod.invoke(compareTarget, compareArgs);
                              } catch (InvocationTargetException checkError) {
                                throw checkError.getTargetException();
                              }
                            } catch (IllegalArgumentException checkError) {
                              throw passThrough(checkError);
                            }
                          }
                          if (matched <= 0) {
                            Object[] stepArgs = CodeWithMeReflection.noArgs();
                            Method stepMethod = CodeWithMeReflection.method(5662700233576303978L, key);
                            try {
                              return (ProjectContext) stepMethod.invoke(null, stepArgs);
                            } catch (InvocationTargetException checkError) {
                              throw checkError.getTargetException();
                            }
                          }
                          result = divisor;
                        }
                        Object[] stepArgs = CodeWithMeReflection.args(result);
                        Method stepMethod = CodeWithMeReflection.method(5686605559411205608L, key);
                        try {
                          result = stepMethod.invoke(null, stepArgs);
                        } catch (InvocationTargetException checkError) {
                          stepError = checkError;
                          throw stepError.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        // result already holds the ProjectContext built from divisor, so it is
                        // returned as is.
                        return (ProjectContext) result;
                      } catch (InvocationTargetException checkError) {
                        stepError = checkError;
                      }
                      throw stepError.getTargetException();
                    }
                    try {
                      // A failure in the step loop is rethrown unchanged.
                      throw passThrough(failure);
                    } catch (IllegalArgumentException stepFailure) {
                      refailure = stepFailure;
                    }
                    throw passThrough(refailure);
                  }
                }
              }
              try {
                // A failure in the first two checks of the round is rethrown unchanged.
                throw passThrough(cause);
              } catch (IllegalArgumentException failure) {
                rethrown = failure;
              }
              throw passThrough(rethrown);
            }
            // Only a passed round reaches this increment, so round counts passed rounds toward
            // model.
            round++;
          }
          currentFlags = flags;
        }
        // With flags present the next round starts; with null flags control goes to the branch
        // used when all rounds are done.
        if (currentFlags != null) {
          continue rounds;
        }
        exhausted = 1;
      }
      break;
    }
    // Reached only after a draw failed; its cause is thrown instead of the reflective wrapper.
    throw e.getTargetException();
  }

  /**
   * Rejects number unless it is non-null and two integers read from it reach their minimums; the
   * exception message is errorMessage followed by a decrypted suffix. The key is packed from c, d
   * and keyChar exactly as generateKey packs it.
   */
  private static void checkArgument(BigInteger number, String errorMessage, int c, int d, char keyChar) throws Throwable {
    long key = (long) c << 32 | (long) d << 48 >>> 32 | (long) keyChar << 48 >>> 48;
    int[] flags = ProjectContext.flags();
    IllegalArgumentException e;
    invalid: {
      BigInteger value;
      try {
        value = number;
        // With flags present, a null number goes straight to the exception.
        if (flags != null) {
          if (value == null) {
            break invalid;
          }
          value = number;
        }
      } catch (IllegalArgumentException cause) {
        throw passThrough(cause);
      }
      int bitLength;
      int minimum;
      measured: {
        IllegalArgumentException cause;
        try {
          Object[] args = CodeWithMeReflection.noArgs();
          // First integer read from number by a no-argument method, checked against a minimum of
          // 1.
          Method method = CodeWithMeReflection.method(4484480681348772663L, key);
          BigInteger receiver = value;
          try {
            bitLength = (Integer) method.invoke(receiver, args);
          } catch (InvocationTargetException rethrown) {
            throw rethrown.getTargetException();
          }
          minimum = 1;
          // With d not positive or flags null, only this first integer is checked, against 1.
          if (d <= 0 || flags == null) {
            break measured;
          }
          // Below 1 fails at once; at 1 or more, a second integer read by a different no-argument
          // method must reach 2. Example: a first integer of 5 with a second of 1 fails, while 5
          // with 2 passes.
          if (bitLength < minimum) {
            break invalid;
          }
        } catch (IllegalArgumentException rethrown) {
          try {
            throw passThrough(rethrown);
          } catch (IllegalArgumentException failure) {
            cause = failure;
            throw passThrough(cause);
          }
        }
        try {
          Object[] args = CodeWithMeReflection.noArgs();
          Method method = CodeWithMeReflection.method(4119391391575161133L, key);
          try {
            bitLength = (Integer) method.invoke(number, args);
            minimum = 2;
            break measured;
          } catch (InvocationTargetException rethrown) {
            throw rethrown.getTargetException();
          }
        } catch (IllegalArgumentException rethrown) {
          cause = rethrown;
        }
        throw passThrough(cause);
      }
      try {
        // Returning here is the only success path; any other outcome ends in the exception below.
        if (bitLength >= minimum) {
          return;
        }
      } catch (IllegalArgumentException cause) {
        e = cause;
        throw passThrough(e);
      }
    }
    try {
      // String concatenation turns a null errorMessage into "null" rather than failing.
      throw new IllegalArgumentException("" + errorMessage
        + decodeString(-1826329380 + -(char) -20763, -1826329380 + -(char) -19021, (int) key));
    } catch (IllegalArgumentException cause) {
      e = cause;
    }
    throw passThrough(e);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object
   * with its stack trace intact.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the table entry selected by the index and caches the result.
  private static String decodeString(int index, int keyBits, int seed) {
    // Only the low 16 bits of index ^ seed ^ 0xffff87b7 pick the slot, so index must be chosen so
    // the result lands within the four-entry tables; seed is the low 32 bits of the caller's key,
    // so one index gives a different slot under a different key.
    int slot = (index ^ seed ^ 0xffff87b7) & 0xffff;
    // Decryption happens once per slot; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int tableKey;
      // The low 8 bits of the first char select a byte from a fixed 256-case mapping; that byte is
      // subtracted from both starting keys below.
      switch (chars[0] & 0xff) {
        case 0: tableKey = 250; break;
        case 1: tableKey = 175; break;
        case 2: tableKey = 252; break;
        case 3: tableKey = 229; break;
        case 4: tableKey = 72; break;
        case 5: tableKey = 210; break;
        case 6: tableKey = 245; break;
        case 7: tableKey = 189; break;
        case 8: tableKey = 69; break;
        case 9: tableKey = 225; break;
        case 10: tableKey = 25; break;
        case 11: tableKey = 46; break;
        case 12: tableKey = 109; break;
        case 13: tableKey = 148; break;
        case 14: tableKey = 203; break;
        case 15: tableKey = 16; break;
        case 16: tableKey = 66; break;
        case 17: tableKey = 235; break;
        case 18: tableKey = 127; break;
        case 19: tableKey = 22; break;
        case 20: tableKey = 253; break;
        case 21: tableKey = 197; break;
        case 22: tableKey = 160; break;
        case 23: tableKey = 144; break;
        case 24: tableKey = 80; break;
        case 25: tableKey = 131; break;
        case 26: tableKey = 234; break;
        case 27: tableKey = 4; break;
        case 28: tableKey = 155; break;
        case 29: tableKey = 71; break;
        case 30: tableKey = 38; break;
        case 31: tableKey = 247; break;
        case 32: tableKey = 98; break;
        case 33: tableKey = 60; break;
        case 34: tableKey = 58; break;
        case 35: tableKey = 135; break;
        case 36: tableKey = 70; break;
        case 37: tableKey = 63; break;
        case 38: tableKey = 116; break;
        case 39: tableKey = 78; break;
        case 40: tableKey = 34; break;
        case 41: tableKey = 249; break;
        case 42: tableKey = 154; break;
        case 43: tableKey = 68; break;
        case 44: tableKey = 152; break;
        case 45: tableKey = 124; break;
        case 46: tableKey = 176; break;
        case 47: tableKey = 196; break;
        case 48: tableKey = 211; break;
        case 49: tableKey = 188; break;
        case 50: tableKey = 6; break;
        case 51: tableKey = 85; break;
        case 52: tableKey = 8; break;
        case 53: tableKey = 136; break;
        case 54: tableKey = 209; break;
        case 55: tableKey = 29; break;
        case 56: tableKey = 228; break;
        case 57: tableKey = 114; break;
        case 58: tableKey = 97; break;
        case 59: tableKey = 185; break;
        case 60: tableKey = 89; break;
        case 61: tableKey = 1; break;
        case 62: tableKey = 103; break;
        case 63: tableKey = 219; break;
        case 64: tableKey = 201; break;
        case 65: tableKey = 73; break;
        case 66: tableKey = 119; break;
        case 67: tableKey = 31; break;
        case 68: tableKey = 123; break;
        case 69: tableKey = 3; break;
        case 70: tableKey = 193; break;
        case 71: tableKey = 150; break;
        case 72: tableKey = 55; break;
        case 73: tableKey = 221; break;
        case 74: tableKey = 17; break;
        case 75: tableKey = 224; break;
        case 76: tableKey = 151; break;
        case 77: tableKey = 110; break;
        case 78: tableKey = 217; break;
        case 79: tableKey = 174; break;
        case 80: tableKey = 11; break;
        case 81: tableKey = 104; break;
        case 82: tableKey = 243; break;
        case 83: tableKey = 21; break;
        case 84: tableKey = 161; break;
        case 85: tableKey = 237; break;
        case 86: tableKey = 195; break;
        case 87: tableKey = 248; break;
        case 88: tableKey = 102; break;
        case 89: tableKey = 7; break;
        case 90: tableKey = 118; break;
        case 91: tableKey = 19; break;
        case 92: tableKey = 52; break;
        case 93: tableKey = 231; break;
        case 94: tableKey = 180; break;
        case 95: tableKey = 28; break;
        case 96: tableKey = 200; break;
        case 97: tableKey = 236; break;
        case 98: tableKey = 91; break;
        case 99: tableKey = 18; break;
        case 100: tableKey = 65; break;
        case 101: tableKey = 40; break;
        case 102: tableKey = 126; break;
        case 103: tableKey = 35; break;
        case 104: tableKey = 164; break;
        case 105: tableKey = 105; break;
        case 106: tableKey = 112; break;
        case 107: tableKey = 199; break;
        case 108: tableKey = 134; break;
        case 109: tableKey = 87; break;
        case 110: tableKey = 130; break;
        case 111: tableKey = 246; break;
        case 112: tableKey = 129; break;
        case 113: tableKey = 182; break;
        case 114: tableKey = 170; break;
        case 115: tableKey = 138; break;
        case 116: tableKey = 20; break;
        case 117: tableKey = 191; break;
        case 118: tableKey = 157; break;
        case 119: tableKey = 147; break;
        case 120: tableKey = 90; break;
        case 121: tableKey = 27; break;
        case 122: tableKey = 187; break;
        case 123: tableKey = 255; break;
        case 124: tableKey = 9; break;
        case 125: tableKey = 186; break;
        case 126: tableKey = 172; break;
        case 127: tableKey = 88; break;
        case 128: tableKey = 133; break;
        case 129: tableKey = 81; break;
        case 130: tableKey = 165; break;
        case 131: tableKey = 158; break;
        case 132: tableKey = 192; break;
        case 133: tableKey = 41; break;
        case 134: tableKey = 212; break;
        case 135: tableKey = 177; break;
        case 136: tableKey = 13; break;
        case 137: tableKey = 156; break;
        case 138: tableKey = 208; break;
        case 139: tableKey = 14; break;
        case 140: tableKey = 140; break;
        case 141: tableKey = 95; break;
        case 142: tableKey = 99; break;
        case 143: tableKey = 153; break;
        case 144: tableKey = 64; break;
        case 145: tableKey = 47; break;
        case 146: tableKey = 244; break;
        case 147: tableKey = 254; break;
        case 148: tableKey = 111; break;
        case 149: tableKey = 163; break;
        case 150: tableKey = 190; break;
        case 151: tableKey = 37; break;
        case 152: tableKey = 50; break;
        case 153: tableKey = 107; break;
        case 154: tableKey = 178; break;
        case 155: tableKey = 173; break;
        case 156: tableKey = 139; break;
        case 157: tableKey = 59; break;
        case 158: tableKey = 86; break;
        case 159: tableKey = 213; break;
        case 160: tableKey = 94; break;
        case 161: tableKey = 169; break;
        case 162: tableKey = 179; break;
        case 163: tableKey = 242; break;
        case 164: tableKey = 137; break;
        case 165: tableKey = 168; break;
        case 166: tableKey = 162; break;
        case 167: tableKey = 92; break;
        case 168: tableKey = 146; break;
        case 169: tableKey = 39; break;
        case 170: tableKey = 82; break;
        case 171: tableKey = 233; break;
        case 172: tableKey = 43; break;
        case 173: tableKey = 141; break;
        case 174: tableKey = 77; break;
        case 175: tableKey = 159; break;
        case 176: tableKey = 49; break;
        case 177: tableKey = 32; break;
        case 178: tableKey = 93; break;
        case 179: tableKey = 117; break;
        case 180: tableKey = 61; break;
        case 181: tableKey = 101; break;
        case 182: tableKey = 108; break;
        case 183: tableKey = 230; break;
        case 184: tableKey = 67; break;
        case 185: tableKey = 204; break;
        case 186: tableKey = 100; break;
        case 187: tableKey = 171; break;
        case 188: tableKey = 53; break;
        case 189: tableKey = 106; break;
        case 190: tableKey = 198; break;
        case 191: tableKey = 83; break;
        case 192: tableKey = 79; break;
        case 193: tableKey = 207; break;
        case 194: tableKey = 202; break;
        case 195: tableKey = 48; break;
        case 196: tableKey = 240; break;
        case 197: tableKey = 216; break;
        case 198: tableKey = 51; break;
        case 199: tableKey = 5; break;
        case 200: tableKey = 166; break;
        case 201: tableKey = 194; break;
        case 202: tableKey = 115; break;
        case 203: tableKey = 113; break;
        case 204: tableKey = 184; break;
        case 205: tableKey = 62; break;
        case 206: tableKey = 145; break;
        case 207: tableKey = 215; break;
        case 208: tableKey = 33; break;
        case 209: tableKey = 42; break;
        case 210: tableKey = 0; break;
        case 211: tableKey = 223; break;
        case 212: tableKey = 143; break;
        case 213: tableKey = 181; break;
        case 214: tableKey = 238; break;
        case 215: tableKey = 54; break;
        case 216: tableKey = 226; break;
        case 217: tableKey = 12; break;
        case 218: tableKey = 56; break;
        case 219: tableKey = 30; break;
        case 220: tableKey = 84; break;
        case 221: tableKey = 96; break;
        case 222: tableKey = 75; break;
        case 223: tableKey = 2; break;
        case 224: tableKey = 222; break;
        case 225: tableKey = 120; break;
        case 226: tableKey = 227; break;
        case 227: tableKey = 26; break;
        case 228: tableKey = 251; break;
        case 229: tableKey = 122; break;
        case 230: tableKey = 36; break;
        case 231: tableKey = 142; break;
        case 232: tableKey = 24; break;
        case 233: tableKey = 214; break;
        case 234: tableKey = 149; break;
        case 235: tableKey = 74; break;
        case 236: tableKey = 15; break;
        case 237: tableKey = 241; break;
        case 238: tableKey = 218; break;
        case 239: tableKey = 45; break;
        case 240: tableKey = 121; break;
        case 241: tableKey = 44; break;
        case 242: tableKey = 23; break;
        case 243: tableKey = 57; break;
        case 244: tableKey = 232; break;
        case 245: tableKey = 10; break;
        case 246: tableKey = 132; break;
        case 247: tableKey = 125; break;
        case 248: tableKey = 205; break;
        case 249: tableKey = 167; break;
        case 250: tableKey = 128; break;
        case 251: tableKey = 183; break;
        case 252: tableKey = 206; break;
        case 253: tableKey = 76; break;
        case 254: tableKey = 220; break;
        default: tableKey = 239; break;
      }
      int offset = tableKey;
      int mixed;
      // Starting keys: the low byte of keyBits ^ seed minus offset for even positions, and the
      // next byte minus offset for odd positions, each wrapped into 0 to 255. Example: a low byte
      // of 10 with offset 250 gives -240, wrapped to 16.
      int evenKey = ((mixed = keyBits ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run independent key streams; after each char its key is rotated
      // right by 3 within 8 bits and XORed with the char just decrypted. Example: key 1 rotates to
      // 32, as bit 0 moves to bit 5.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // chars[position] already holds the decrypted char, so each key depends on every
          // decrypted char before it in its own stream, and one wrong char changes the rest of
          // that stream.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned so equal decoded strings share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the given
    // object is thrown as it is, checked or not; the RuntimeException return type lets callers
    // write throw rethrow(x), and the method never returns normally.
    throw (T) thrown;
  }
}
