package com.intellij.ide.Y.Y.Y.s;

import com.intellij.ide.Y.Y.A;
import com.intellij.ide.Y.Y.Y.G;
import com.intellij.ide.Y.Y.Y.X;
import com.intellij.ide.Y.Y.Y.c;
import com.intellij.ide.Y.Y.Y.s2;
import com.intellij.ide.Y.Y.Y.sH;
import com.intellij.ide.Y.Y.Y.s_;
import com.intellij.ide.Y.Y.Y.sh;
import com.intellij.ide.Y.Y.Y.u;
import com.intellij.ide.Y.Y.Y.v;
import com.intellij.ide.Y.Y.Y.y;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the wrapped target through the constructor. The interface methods on this
 * class resolve their real work at run time rather than touching the target directly. Checked
 * exceptions from those reflective calls escape unwrapped through rethrow, so callers can see them
 * even though no throws clause lists them.
 */
public abstract class s<M extends com.intellij.ide.Y.Y.Y.V> implements com.intellij.ide.Y.Y.Y.V {
  /**
   * Target handed in at construction; it is final, so it stays the same object for the wrapper's
   * whole life.
   */
  protected final M s_2;
  /**
   * Static and shared by every instance and subclass. Class initialisation sets it to true, so C_3
   * returns true and Y returns false until s(boolean) changes it.
   */
  private static boolean flowFlag;
  /**
   * Chunks unpacked by the static initialiser, stored in the order they were read. decodeString
   * indexes into this array by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with one slot per entry of encodedStrings. A null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Holds every unpacked chunk, so its four slots cap how many chunks the two packed strings may
    // contain together. A fifth chunk would index past the end of the array.
    String[] parts = new String[4];
    int partIndex = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The length of the first chunk comes from this char's numeric value ('*' is 42), so that
    // chunk has no length prefix. Every later chunk is preceded by one char that gives its length.
    char chunkLength = '*';
    int position = -1;
    // Sets the flow flag before any other code in the class can read it, which fixes C_3 to true
    // and Y to false from then on.
    s(true);
    l1: while (true) {
      // XOR seed for chunks from the first packed string. The second string uses 14, which is set
      // where the passes switch.
      int seed = 103;
      // Skips the length char that precedes the chunk. Example: the first chunk spans positions 0
      // to 41, its successor's length char sits at 42, and that successor starts at 43.
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // A stage of -1 routes finished chunks to the default branch, which reads from the first
      // packed string. Stage 0 marks the second string, whose exhaustion publishes the tables.
      int stage = -1;
      while (true) {
        int stageValue = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int ready;
        // Chunks longer than one char enter with ready set, so the end-of-chunk check runs before
        // the first XOR. A single-char chunk goes straight to the XOR step.
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // Once index reaches the chunk length, every char has been transformed exactly once.
            // The buffer is then turned into an interned string and filed according to the stage.
            if (limitCopy <= index) {
              String decodedPart = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (stageValue) {
                case 0:
                  parts[partIndex++] = decodedPart;
                  // Moves position onto the next length char. If that char lies inside the packed
                  // string, its value becomes the next chunk length and the current stage carries
                  // on with that chunk.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // The second packed string is exhausted, so the collected chunks become the
                  // encoded table. The decode cache is created with the same four slots, all
                  // empty.
                  encodedStrings = parts;
                  decodedStrings = new String[4];
                  break l1;
                default:
                  parts[partIndex++] = decodedPart;
                  // First pass: stores the chunk, and if more input remains, jumps back to the top
                  // of l1, which skips the length char and slices the next chunk.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue l1;
                  }
                  // The first string is used up, so the code switches to the second one. Its first
                  // chunk length comes from '\t' (9), and position is reset to -1 so that the
                  // increment below lands on 0.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
              }
              // Both the start of the second pass and each later chunk in it arrive here. The seed
              // and stage are set before slicing, and breaking out of the innermost loop returns
              // to the per-chunk setup, which picks up the new chunk, stage and seed without going
              // back to the top of l1.
              seed = 14;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            // Clears ready so the next pass through the loop transforms the char at index instead
            // of re-running the end check.
            ready = 0;
            continue;
          }
          int keyValue = seedValue;
          char[] work = buffer;
          int workIndex = index;
          while (true) {
            char[] current = work;
            int currentIndex = workIndex;
            int currentKey = keyValue;
            char original = work[workIndex];
            int mask;
            // Chooses one of seven constants by index modulo 7, so the mask pattern repeats every
            // seven chars. For example, index 9 uses the same mask as index 2.
            switch (index % 7) {
              case 0:
                mask = 96;
                break;
              case 1:
                mask = 52;
                break;
              case 2:
                mask = 114;
                break;
              case 3:
                mask = 71;
                break;
              case 4:
                mask = 118;
                break;
              case 5:
                mask = 68;
                break;
              default:
                mask = 46;
                break;
            }
            // XORs the char in place with the seed combined with the mask. buffer and chars are
            // the same array, so the chunk's own chars are overwritten.
            current[currentIndex] = (char) (original ^ (currentKey ^ mask));
            index++;
            // With a non-zero seed, control returns to the end check after every single char,
            // which advances through the chunk one position at a time.
            if (seedValue != 0) {
              ready = 1;
              break;
            }
            keyValue = seedValue;
            work = buffer;
            workIndex = seedValue;
          }
        }
      }
    }
  }

  /**
   * Stores the wrapped target without checking it; whether null is acceptable depends on what
   * subclasses pass in.
   */
  protected s(M target) {
    this.s_2 = target;
  }

  /**
   * Reads a value from this instance through the object that c returns for the fixed constant and
   * the caller's hash, then casts it to V. Any failure escapes unchanged through rethrow.
   */
  public com.intellij.ide.Y.Y.Y.V s_5(long hash) {
    try {
      return (com.intellij.ide.Y.Y.Y.V) com.jetbrains.codeWithMe.model.s.c(-583625360701294285L, hash).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the AWT event currently being dispatched, but only when it is an ActionEvent. It takes
   * no part in the reflective lookups the other methods use.
   */
  @Nullable
  protected ActionEvent s_6(int flags, int sizeFlags, char sizeParam) {
    long hash = (long) flags << 32 | (long) sizeFlags << 48 >>> 32 | (long) sizeParam << 48 >>> 48;
    boolean flow = Y();
    // EventQueue returns null when called off the event dispatch thread or when no event is being
    // dispatched.
    AWTEvent currentEvent = EventQueue.getCurrentEvent();
    boolean flowCopy = flow;
    AWTEvent event;
    l1: {
      MatchException e;
      try {
        event = currentEvent;
        // Y is false after class initialisation, so the type check below normally runs. When Y is
        // true, the check is skipped and the event goes straight to the cast.
        if (flowCopy) {
          break l1;
        }
        // A null event also fails instanceof, so being called off the dispatch thread yields null
        // instead of an exception.
        if (!(event instanceof ActionEvent)) {
          return null;
        }
      } catch (MatchException e1) {
        try {
          throw passThrough(e1);
        } catch (MatchException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        event = currentEvent;
        break l1;
      } catch (MatchException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    return (ActionEvent) event;
  }

  /**
   * Returns an A produced by a delegate: the delegate is read from this instance, and the method
   * to call is resolved by d from a constant and the hash, then invoked with that hash.
   */
  @Override
  @NotNull
  public A s(long hash) {
    try {
      // XOR with zero leaves the value unchanged, so the delegate receives exactly the hash the
      // caller passed in.
      long derivedHash = hash ^ 0L;
      try {
        Object delegate = com.jetbrains.codeWithMe.model.s.c(-7766831734274385181L, hash).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash);
        Method method = com.jetbrains.codeWithMe.model.s.d(-7827960331285665233L, hash);
        A result;
        try {
          // Unwrapping InvocationTargetException means callers see the exception the delegate
          // threw itself, not the reflection wrapper.
          result = (A) method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The follow-up static call runs only for a null result with a non-negative hash, and it
        // receives the arguments that a builds from 0. The result is returned as it is afterwards.
        if (hash >= 0L && result == null) {
          Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(0);
          Method checkMethod = com.jetbrains.codeWithMe.model.s.d(-7759308710367821878L, hash);
          try {
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (MatchException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks one of two static J values according to the A that this object reports. The mapping runs
   * through an int table indexed by ordinal, and any unmapped value raises MatchException.
   */
  @NotNull
  protected com.intellij.ide.Y.s.J s_7(long hash) {
    try {
      long derivedHash = hash ^ 0x7f9663ad8901L;
      com.intellij.ide.Y.s.J result;
      l1: {
        l2: {
          try {
            // get(null) reads a static value, so the table is shared by all instances and not tied
            // to this one.
            int[] ordinalMap = (int[]) com.jetbrains.codeWithMe.model.s.c(2112402538216144092L, hash).get(null);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash);
            Method method = com.jetbrains.codeWithMe.model.s.d(2112375140065133579L, hash);
            A kind;
            try {
              // The method is invoked on this object itself, not on a delegate. A null kind would
              // fail at ordinal() with a NullPointerException before the table is consulted.
              kind = (A) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Example: if the table holds 2 at kind's ordinal, the switch falls out and the value
            // keyed by 2015623275604132402L is chosen. If it holds 1, break l2 skips that
            // assignment and the value keyed by 1876483954161116737L is used instead. Any other
            // entry, including 0, throws MatchException.
            switch (ordinalMap[kind.ordinal()]) {
              case 1:
                break l2;
              case 2:
                break;
              default:
                throw new MatchException(null, null);
            }
          } catch (MatchException e) {
            throw passThrough(e);
          }
          result = (com.intellij.ide.Y.s.J) com.jetbrains.codeWithMe.model.s.c(2015623275604132402L, hash).get(null);
          break l1;
        }
        result = (com.intellij.ide.Y.s.J) com.jetbrains.codeWithMe.model.s.c(1876483954161116737L, hash).get(null);
      }
      try {
        // The threshold is strictly positive here, so a zero hash skips the follow-up call. In
        // s(long) a zero hash would trigger it.
        if (hash > 0L && result == null) {
          Object[] args = com.jetbrains.codeWithMe.model.s.a(1);
          Method method = com.jetbrains.codeWithMe.model.s.d(2112217090709780171L, hash);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (MatchException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Invokes a static method that returns an I, passing it the three parts of a derived hash
   * together with a value read from this instance. The result may be null.
   */
  @Nullable
  public com.intellij.ide.Y.s.I s_8(long hash) {
    try {
      long derivedHash = hash ^ 0x14036316026eL;
      // Splits the 64-bit value into its top 32 bits, bits 16–31 and the low 16 bits. For example,
      // 0x0000_0001_0002_0003 yields 1, 2 and (char) 3.
      Object[] args = com.jetbrains.codeWithMe.model.s.a((int) (derivedHash >>> 32), (int) (derivedHash << 32 >>> 48),
        (char) (int) (derivedHash << 48 >>> 48),
        com.jetbrains.codeWithMe.model.s.c(2461651085145910524L, hash).get(this));
      Method method = com.jetbrains.codeWithMe.model.s.d(2456161459631233223L, hash);
      try {
        return (com.intellij.ide.Y.s.I) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  protected static com.intellij.ide.Y.s.I s(@Nullable int hc, int flags, char feedback, @Nullable com.intellij.ide.Y.Y.Y.V target) {
    try {
      // Packs the arguments as hc in the top 32 bits, the low 16 bits of flags in bits 16–31 and
      // feedback in bits 0–15. Example: hc 1, flags 0x12345, feedback 7 give
      // 0x0000_0001_2345_0007, because the shift drops the 0x1 of flags.
      long hash = (long) hc << 32 | (long) flags << 48 >>> 32 | (long) feedback << 48 >>> 48;
      // This derived value is what the members invoked on the target receive. The forward parts
      // below come from the plain hash instead.
      long derivedHash = hash ^ 0x23ad48cef818L;
      long forwardHash = hash ^ 0L;
      // Since XOR with zero changes nothing, these three values are hc, the low 16 bits of flags
      // and feedback, and they are passed on unchanged alongside the new target.
      int forwardHigh = (int) (forwardHash >>> 32);
      int forwardMid = (int) (forwardHash << 32 >>> 48);
      int forwardLow = (int) (forwardHash << 48 >>> 48);
      // Y is false after class initialisation. Each stage below then keeps its order: a sign
      // check, then the pending match, then the next type test.
      boolean flow = Y();
      boolean matches;
      l1: {
        l2: {
          MatchException e;
          try {
            matches = target instanceof com.intellij.ide.Y.Y.Y.E;
            if (flow) {
              break l1;
            }
            if (!matches) {
              break l2;
            }
          } catch (MatchException e1) {
            try {
              throw passThrough(e1);
            } catch (MatchException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2319082399044291567L, hash)
              .get(null);
          } catch (MatchException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        // Reached only when target is not an E. From here on, matches carries the result of the
        // latest type test into the next stage.
        matches = target instanceof s_;
      }
      MatchException e;
      MatchException e1;
      l3: {
        boolean flowCopy;
        l4: {
          l5: {
            l6: {
              MatchException e2;
              try {
                flowCopy = flow;
                // A negative flags value skips this stage, so the s_ result is neither returned
                // here nor replaced. It carries forward instead. Example: for an s_ target with
                // flags -1 and hc 1, the next stage also skips, and the hc stage then returns the
                // value keyed by 2801645187891809271L.
                if (flags < 0) {
                  break l4;
                }
                if (flowCopy) {
                  break l5;
                }
                if (!matches) {
                  break l6;
                }
              } catch (MatchException e3) {
                try {
                  throw passThrough(e3);
                } catch (MatchException e4) {
                  e2 = e4;
                  throw passThrough(e2);
                }
              }
              try {
                return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2801485022115065468L,
                  hash).get(null);
              } catch (MatchException e3) {
                e2 = e3;
              }
              throw passThrough(e2);
            }
            // Tests A only after the target failed the s_ test. The result is carried into the
            // next stage.
            matches = target instanceof com.intellij.ide.Y.Y.Y.A;
          }
          try {
            flowCopy = flow;
          } catch (MatchException e2) {
            e = e2;
            break l3;
          }
        }
        MatchException e2;
        MatchException e3;
        l7: {
          l8: {
            l9: {
              l10: {
                try {
                  // Zero or negative flags skip this stage. matches still holds the A result, and
                  // the hc stage then answers it with the same static value that A would have
                  // received.
                  if (flags <= 0) {
                    break l8;
                  }
                  if (flowCopy) {
                    break l9;
                  }
                  if (!matches) {
                    break l10;
                  }
                } catch (MatchException e4) {
                  e = e4;
                  break l3;
                }
                try {
                  // A and v targets both receive the static value keyed by 2801645187891809271L.
                  return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2801645187891809271L,
                    hash).get(null);
                } catch (MatchException e4) {
                  e1 = e4;
                  throw passThrough(e1);
                }
              }
              matches = target instanceof v;
            }
            try {
              flowCopy = flow;
            } catch (MatchException e4) {
              e2 = e4;
              break l7;
            }
          }
          MatchException e4;
          MatchException e5;
          l11: {
            l12: {
              l13: {
                l14: {
                  try {
                    // A negative hc skips this stage, so the v test never runs, and the pending
                    // result reaches the X check unchanged.
                    if (hc < 0) {
                      break l12;
                    }
                    if (flowCopy) {
                      break l13;
                    }
                    if (!matches) {
                      break l14;
                    }
                  } catch (MatchException e6) {
                    e2 = e6;
                    break l7;
                  }
                  try {
                    // Example: with hc 1, flags 2, feedback 3 and a v target, E, s_ and A fail, v
                    // succeeds in the previous stage, and this return delivers the value keyed by
                    // 2801645187891809271L.
                    return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2801645187891809271L,
                      hash).get(null);
                  } catch (MatchException e6) {
                    e3 = e6;
                    throw passThrough(e3);
                  }
                }
                matches = target instanceof X;
              }
              try {
                flowCopy = flow;
              } catch (MatchException e6) {
                e4 = e6;
                break l11;
              }
            }
            MatchException e6;
            MatchException e7;
            l15: {
              l16: {
                l17: {
                  l18: {
                    try {
                      // This is the second stage gated on negative flags. Together with the
                      // earlier one, negative flags can carry a match across several stages.
                      if (flags < 0) {
                        break l16;
                      }
                      if (flowCopy) {
                        break l17;
                      }
                      if (!matches) {
                        break l18;
                      }
                    } catch (MatchException e8) {
                      e4 = e8;
                      break l11;
                    }
                    try {
                      // Reached for an X target, or for whatever match was carried in when earlier
                      // stages were skipped.
                      return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2319034548392766731L,
                        hash).get(null);
                    } catch (MatchException e8) {
                      e5 = e8;
                      throw passThrough(e5);
                    }
                  }
                  matches = target instanceof com.intellij.ide.Y.Y.Y.T;
                }
                try {
                  flowCopy = flow;
                } catch (MatchException e8) {
                  e6 = e8;
                  break l15;
                }
              }
              MatchException e8;
              MatchException e9;
              l19: {
                l20: {
                  l21: {
                    l22: {
                      try {
                        // Zero or negative hc skips this stage, which uses the stricter test
                        // compared with the earlier hc < 0 check.
                        if (hc <= 0) {
                          break l20;
                        }
                        if (flowCopy) {
                          break l21;
                        }
                        if (!matches) {
                          break l22;
                        }
                      } catch (MatchException e10) {
                        e6 = e10;
                        break l15;
                      }
                      try {
                        return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2801578654170075525L,
                          hash).get(null);
                      } catch (MatchException e10) {
                        e7 = e10;
                        throw passThrough(e7);
                      }
                    }
                    matches = target instanceof y;
                  }
                  try {
                    flowCopy = flow;
                  } catch (MatchException e10) {
                    e8 = e10;
                    break l19;
                  }
                }
                MatchException e10;
                MatchException e11;
                l23: {
                  l24: {
                    l25: {
                      l26: {
                        try {
                          // char is unsigned, so this is true only when feedback is 0. A zero
                          // feedback skips the y stage.
                          if (feedback <= '\0') {
                            break l24;
                          }
                          if (flowCopy) {
                            break l25;
                          }
                          if (!matches) {
                            break l26;
                          }
                        } catch (MatchException e12) {
                          e8 = e12;
                          break l19;
                        }
                        try {
                          return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2319168350480214846L,
                            hash).get(null);
                        } catch (MatchException e12) {
                          e9 = e12;
                          throw passThrough(e9);
                        }
                      }
                      matches = target instanceof sh;
                    }
                    try {
                      flowCopy = flow;
                    } catch (MatchException e12) {
                      e10 = e12;
                      break l23;
                    }
                  }
                  MatchException e12;
                  MatchException e13;
                  l27: {
                    l28: {
                      l29: {
                        l30: {
                          try {
                            // Since char cannot be negative, this branch is taken for no value of
                            // feedback. The sh check therefore runs whenever flowCopy is false.
                            if (feedback < '\0') {
                              break l28;
                            }
                            if (flowCopy) {
                              break l29;
                            }
                            if (!matches) {
                              break l30;
                            }
                          } catch (MatchException e14) {
                            e10 = e14;
                            break l23;
                          }
                          try {
                            // sh and G targets share the static value keyed by
                            // 2844781031130623178L.
                            return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2844781031130623178L,
                              hash).get(null);
                          } catch (MatchException e14) {
                            e11 = e14;
                            throw passThrough(e11);
                          }
                        }
                        matches = target instanceof G;
                      }
                      try {
                        flowCopy = flow;
                      } catch (MatchException e14) {
                        e12 = e14;
                        break l27;
                      }
                    }
                    MatchException e14;
                    MatchException e15;
                    l31: {
                      l32: {
                        l33: {
                          l34: {
                            try {
                              // Negative hc skips this stage as well, so a pending sh match would
                              // then reach the u stage unanswered.
                              if (hc < 0) {
                                break l32;
                              }
                              if (flowCopy) {
                                break l33;
                              }
                              if (!matches) {
                                break l34;
                              }
                            } catch (MatchException e16) {
                              e12 = e16;
                              break l27;
                            }
                            try {
                              return (com.intellij.ide.Y.s.I) com.jetbrains.codeWithMe.model.s.c(2844781031130623178L,
                                hash).get(null);
                            } catch (MatchException e16) {
                              e13 = e16;
                              throw passThrough(e13);
                            }
                          }
                          matches = target instanceof u;
                        }
                        try {
                          flowCopy = flow;
                        } catch (MatchException e16) {
                          e14 = e16;
                          break l31;
                        }
                      }
                      com.intellij.ide.Y.Y.Y.V resolved;
                      l35: {
                        l36: {
                          MatchException e16;
                          MatchException e17;
                          l37: {
                            l38: {
                              l39: {
                                l40: {
                                  try {
                                    // A zero feedback skips both the u call and the c test, so the
                                    // s2 stage sees the u result instead.
                                    if (feedback <= '\0') {
                                      break l38;
                                    }
                                    if (flowCopy) {
                                      break l39;
                                    }
                                    if (!matches) {
                                      break l40;
                                    }
                                  } catch (MatchException e18) {
                                    e14 = e18;
                                    break l31;
                                  }
                                  try {
                                    // For a u target, a member resolved from 2791823542822614224L
                                    // is invoked on the target with the derived hash and a static
                                    // value. The V it returns becomes the next target.
                                    Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash,
                                      com.jetbrains.codeWithMe.model.s.c(2763018888134572211L,
                                        hash).get(null));
                                    Method method = com.jetbrains.codeWithMe.model.s.d(2791823542822614224L,
                                      hash);
                                    Object inner;
                                    try {
                                      inner = method.invoke(target, args);
                                    } catch (InvocationTargetException e18) {
                                      throw e18.getTargetException();
                                    }
                                    // The forwarded call receives the caller's own hc, the low 16
                                    // bits of flags and feedback together with the new V, so the
                                    // packed arguments carry through unchanged.
                                    Object[] forwardArgs = com.jetbrains.codeWithMe.model.s.a(forwardHigh,
                                      forwardMid, (char) forwardLow,
                                      (com.intellij.ide.Y.Y.Y.V) inner);
                                    Method forwardMethod = com.jetbrains.codeWithMe.model.s.d(2339652815460571817L,
                                      hash);
                                    try {
                                      return (com.intellij.ide.Y.s.I) forwardMethod.invoke(null,
                                        forwardArgs);
                                    } catch (InvocationTargetException e18) {
                                      throw e18.getTargetException();
                                    }
                                  } catch (MatchException e18) {
                                    e15 = e18;
                                    throw passThrough(e15);
                                  }
                                }
                                // The c test runs only when the target is not a u. Its result
                                // decides between the c branch and the s2 stage.
                                matches = target instanceof c;
                              }
                              try {
                                // Negative flags jump straight to the s2 stage with matches still
                                // holding the c result, so a c target would then be handled with
                                // the s2 static value.
                                if (flags < 0) {
                                  break l36;
                                }
                                flowCopy = flow;
                              } catch (MatchException e18) {
                                e16 = e18;
                                break l37;
                              }
                            }
                            l41: {
                              try {
                                if (flowCopy) {
                                  break l36;
                                }
                                if (!matches) {
                                  break l41;
                                }
                              } catch (MatchException e18) {
                                e16 = e18;
                                break l37;
                              }
                              try {
                                // The c branch makes the same member call as the u branch but
                                // passes a different static value, keyed by 2873957833312462445L.
                                Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash,
                                  com.jetbrains.codeWithMe.model.s.c(2873957833312462445L,
                                    hash).get(null));
                                Method method = com.jetbrains.codeWithMe.model.s.d(2791823542822614224L,
                                  hash);
                                Object inner;
                                try {
                                  inner = method.invoke(target, args);
                                } catch (InvocationTargetException e18) {
                                  throw e18.getTargetException();
                                }
                                Object[] forwardArgs = com.jetbrains.codeWithMe.model.s.a(forwardHigh,
                                  forwardMid, (char) forwardLow, (com.intellij.ide.Y.Y.Y.V) inner);
                                Method forwardMethod = com.jetbrains.codeWithMe.model.s.d(2339652815460571817L,
                                  hash);
                                try {
                                  return (com.intellij.ide.Y.s.I) forwardMethod.invoke(null,
                                    forwardArgs);
                                } catch (InvocationTargetException e18) {
                                  throw e18.getTargetException();
                                }
                              } catch (MatchException e18) {
                                e17 = e18;
                                throw passThrough(e17);
                              }
                            }
                            // Normally tests s2 and continues to the final stage. When Y is true,
                            // the target itself is forwarded without any member call.
                            try {
                              resolved = target;
                              if (!flow) {
                                matches = resolved instanceof s2;
                                break l36;
                              }
                              break l35;
                            } catch (MatchException e18) {
                              throw passThrough(e18);
                            }
                          }
                          try {
                            throw passThrough(e16);
                          } catch (MatchException e18) {
                            e17 = e18;
                          }
                          throw passThrough(e17);
                        }
                        try {
                          // This fallback is the only literal null the dispatcher returns: nothing
                          // in the chain matched, or a skipped stage left a false result pending.
                          if (!matches) {
                            return null;
                          }
                          Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash,
                            com.jetbrains.codeWithMe.model.s.c(2760524471871619626L, hash)
                              .get(null));
                          Method method = com.jetbrains.codeWithMe.model.s.d(2791823542822614224L,
                            hash);
                          Object inner;
                          try {
                            // The s2 case uses the same member as the u and c branches, with a
                            // third static value, and keeps its result for forwarding.
                            inner = method.invoke(target, args);
                          } catch (InvocationTargetException e16) {
                            throw e16.getTargetException();
                          }
                          resolved = (com.intellij.ide.Y.Y.Y.V) inner;
                        } catch (MatchException e16) {
                          throw passThrough(e16);
                        }
                      }
                      // Forwards either the member's result or, when Y is true, the original
                      // target, using the same three parts of the hash.
                      com.intellij.ide.Y.Y.Y.V next = resolved;
                      Object[] args = com.jetbrains.codeWithMe.model.s.a(forwardHigh, forwardMid, (char) forwardLow, next);
                      Method method = com.jetbrains.codeWithMe.model.s.d(2339652815460571817L, hash);
                      try {
                        return (com.intellij.ide.Y.s.I) method.invoke(null, args);
                      } catch (InvocationTargetException e16) {
                        throw e16.getTargetException();
                      }
                    }
                    // These trailing blocks only rethrow MatchException instances that were caught
                    // higher up. passThrough returns its argument, so the exception itself is
                    // unchanged.
                    try {
                      throw passThrough(e14);
                    } catch (MatchException e16) {
                      e15 = e16;
                    }
                    throw passThrough(e15);
                  }
                  try {
                    throw passThrough(e12);
                  } catch (MatchException e14) {
                    e13 = e14;
                  }
                  throw passThrough(e13);
                }
                try {
                  throw passThrough(e10);
                } catch (MatchException e12) {
                  e11 = e12;
                }
                throw passThrough(e11);
              }
              try {
                throw passThrough(e8);
              } catch (MatchException e10) {
                e9 = e10;
              }
              throw passThrough(e9);
            }
            try {
              throw passThrough(e6);
            } catch (MatchException e8) {
              e7 = e8;
            }
            throw passThrough(e7);
          }
          try {
            throw passThrough(e4);
          } catch (MatchException e6) {
            e5 = e6;
          }
          throw passThrough(e5);
        }
        try {
          throw passThrough(e2);
        } catch (MatchException e4) {
          e3 = e4;
        }
        throw passThrough(e3);
      }
      try {
        throw passThrough(e);
      } catch (MatchException e2) {
        e1 = e2;
      }
      throw passThrough(e1);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes key, hash and value through to a method on a delegate read from this instance. The
   * method is void, so it returns nothing once that call completes.
   */
  @Override
  public void s(com.intellij.ide.Y.Y.Y.r key, long hash, Object value) {
    try {
      long derivedHash = hash ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(873909656251826933L, hash).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(key, derivedHash, value);
      Method method = com.jetbrains.codeWithMe.model.s.d(780802832910237295L, hash);
      try {
        method.invoke(delegate, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a value for key through a delegate read from this instance and returns whatever that
   * method produced, without casting it further.
   */
  @Override
  public Object s(long hash, com.intellij.ide.Y.Y.Y.r key) {
    try {
      long derivedHash = hash ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-2855355621907409270L, hash).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedHash, key);
      Method method = com.jetbrains.codeWithMe.model.s.d(-2403040845465039672L, hash);
      try {
        return (Object) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the three numeric arguments from the packed hash before forwarding them. Example:
   * groupFlags 3, selectedFlags 0x10005, hashFlags 7 arrive as 3, 5 and 7, because only the low 16
   * bits of selectedFlags survive packing.
   */
  @Override
  public sH s(com.intellij.ide.Y.Y.Y.r base, int groupFlags, int selectedFlags, char hashFlags, com.intellij.ide.Y.Y.Y.r key, Function callback) {
    try {
      long hash = (long) groupFlags << 32 | (long) selectedFlags << 48 >>> 32 | (long) hashFlags << 48 >>> 48;
      long internalHash = hash ^ 0L;
      int internalGroupFlags = (int) (internalHash >>> 32);
      int internalSelectedFlags = (int) (internalHash << 32 >>> 48);
      int internalHashFlags = (int) (internalHash << 48 >>> 48);
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-9162607708158751230L, hash).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(base, internalGroupFlags, internalSelectedFlags, (char) internalHashFlags, key, callback);
      Method method = com.jetbrains.codeWithMe.model.s.d(-9173467433396813340L, hash);
      try {
        return (sH) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The caller's hash is used both for the lookups and, through an XOR with zero, as the argument,
   * so the delegate receives it unchanged.
   */
  @Override
  public sH s(com.intellij.ide.Y.Y.Y.r base0, long hash0, com.intellij.ide.Y.Y.Y.r base1, com.intellij.ide.Y.Y.Y.r key1,
      BiFunction callback) {
    try {
      long hash = hash0 ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-7546151938703812205L, hash0).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(base0, hash, base1, key1, callback);
      Method method = com.jetbrains.codeWithMe.model.s.d(-7556905112877111222L, hash0);
      try {
        return (sH) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The hash comes last here, unlike in the other overloads, and is passed on unchanged after base
   * and changeTask.
   */
  @Override
  public sH s(com.intellij.ide.Y.Y.Y.r base, Consumer changeTask, long hash) {
    try {
      long newHash = hash ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-1907350655992501422L, hash).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(base, changeTask, newHash);
      Method method = com.jetbrains.codeWithMe.model.s.d(-2054421379143962130L, hash);
      try {
        return (sH) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same forwarding as the single-base Consumer overload, with a second base placed before
   * changeTask.
   */
  @Override
  public sH s(com.intellij.ide.Y.Y.Y.r base, com.intellij.ide.Y.Y.Y.r base1, Consumer changeTask, long hash) {
    try {
      long newHash = hash ^ 0L;
      Object delegate = com.jetbrains.codeWithMe.model.s.c(-6649929509898146461L, hash).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(base, base1, changeTask, newHash);
      Method method = com.jetbrains.codeWithMe.model.s.d(-6506864279286545855L, hash);
      try {
        return (sH) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException. Its message is built with String.format from a
   * decoded format string and two decoded arguments.
   */
  private static void throwIllegalState(int state) {
    // The (int) casts below keep only the low 32 bits of this long when it is passed to
    // decodeString as the key.
    long key = 92180740660507L;
    boolean flow = C_3();
    String format;
    Object[] formatArgs;
    l1: {
      MatchException e;
      l2: {
        MatchException e1;
        l3: {
          try {
            // Casting a negative literal to char wraps it into 0..65535; for example, (char)
            // -13197 is 52339, so the id is 2142470220 minus 52339.
            format = decodeString(2142470220 - (char) -13197, 2142470220 - (char) -27931, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(2142470220 - (char) -13196, 2142470220 - (char) -8377, (int) key);
            // When C_3 is false, the method skips straight to formatting and formatArgs[1] stays
            // null.
            if (!flow) {
              break l1;
            }
            // With C_3 true, state 1 selects one decoded second argument and every other state
            // selects a different one.
            switch (state) {
              case 1:
                break l2;
              default:
                break;
            }
          } catch (MatchException e2) {
            try {
              throw passThrough(e2);
            } catch (MatchException e3) {
              e1 = e3;
              break l3;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(2142470220 - (char) -13199, 2142470220 - (char) -30510, (int) key);
              if (!flow) {
                break l2;
              }
              break l1;
            } catch (MatchException e2) {
              e1 = e2;
            }
          } catch (MatchException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (MatchException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        // Here the char cast is negated, so the expression adds (char) -3444, which is 62092, to
        // -2142470220 instead of subtracting.
        formatArgs[1] = decodeString(2142470220 - (char) -13198, -2142470220 - -(char) -3444, (int) key);
        break l1;
      } catch (MatchException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    // The message is formatted only after both arguments have been settled. An exception from
    // decoding or formatting would escape in place of this IllegalStateException.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Writes the shared flag that C_3 and Y read. The static initialiser calls this with true.
   */
  public static void s(boolean value) {
    flowFlag = value;
  }

  public static boolean C_3() {
    return flowFlag;
  }

  /**
   * Returns the negation of the flow flag, so it is false after class initialisation unless
   * s(false) has been called.
   */
  public static boolean Y() {
    boolean flag = C_3();
    try {
      if (!flag) {
        return true;
      }
      return false;
    } catch (MatchException e) {
      throw passThrough(e);
    }
  }

  /**
   * Returns its argument unchanged, so every throw passThrough(e) rethrows the same
   * MatchException.
   */
  private static MatchException passThrough(MatchException e) {
    return e;
  }

  // Decodes and caches the string stored at the slot derived from id and key.
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits survive the mask, and the result must fall below 4 because both tables
    // have four slots. Any other slot throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffeec2) & 0xffff;
    if (decodedStrings[slot] == null) {
      // The encoded entry must be non-empty, because its first char selects the offset below.
      char[] chars = encodedStrings[slot].toCharArray();
      int tableValue;
      // Maps the low byte of the first char to an offset. Cases cover 0 to 254 and the default
      // covers 255, so every byte has a value.
      switch (chars[0] & 0xff) {
        case 0:
          tableValue = 169;
          break;
        case 1:
          tableValue = 186;
          break;
        case 2:
          tableValue = 205;
          break;
        case 3:
          tableValue = 250;
          break;
        case 4:
          tableValue = 4;
          break;
        case 5:
          tableValue = 184;
          break;
        case 6:
          tableValue = 86;
          break;
        case 7:
          tableValue = 2;
          break;
        case 8:
          tableValue = 100;
          break;
        case 9:
          tableValue = 177;
          break;
        case 10:
          tableValue = 167;
          break;
        case 11:
          tableValue = 219;
          break;
        case 12:
          tableValue = 114;
          break;
        case 13:
          tableValue = 68;
          break;
        case 14:
          tableValue = 241;
          break;
        case 15:
          tableValue = 105;
          break;
        case 16:
          tableValue = 83;
          break;
        case 17:
          tableValue = 77;
          break;
        case 18:
          tableValue = 10;
          break;
        case 19:
          tableValue = 201;
          break;
        case 20:
          tableValue = 108;
          break;
        case 21:
          tableValue = 233;
          break;
        case 22:
          tableValue = 97;
          break;
        case 23:
          tableValue = 172;
          break;
        case 24:
          tableValue = 165;
          break;
        case 25:
          tableValue = 66;
          break;
        case 26:
          tableValue = 225;
          break;
        case 27:
          tableValue = 80;
          break;
        case 28:
          tableValue = 146;
          break;
        case 29:
          tableValue = 142;
          break;
        case 30:
          tableValue = 26;
          break;
        case 31:
          tableValue = 193;
          break;
        case 32:
          tableValue = 229;
          break;
        case 33:
          tableValue = 131;
          break;
        case 34:
          tableValue = 123;
          break;
        case 35:
          tableValue = 238;
          break;
        case 36:
          tableValue = 203;
          break;
        case 37:
          tableValue = 44;
          break;
        case 38:
          tableValue = 175;
          break;
        case 39:
          tableValue = 101;
          break;
        case 40:
          tableValue = 115;
          break;
        case 41:
          tableValue = 75;
          break;
        case 42:
          tableValue = 32;
          break;
        case 43:
          tableValue = 129;
          break;
        case 44:
          tableValue = 226;
          break;
        case 45:
          tableValue = 162;
          break;
        case 46:
          tableValue = 61;
          break;
        case 47:
          tableValue = 99;
          break;
        case 48:
          tableValue = 93;
          break;
        case 49:
          tableValue = 189;
          break;
        case 50:
          tableValue = 27;
          break;
        case 51:
          tableValue = 118;
          break;
        case 52:
          tableValue = 122;
          break;
        case 53:
          tableValue = 178;
          break;
        case 54:
          tableValue = 9;
          break;
        case 55:
          tableValue = 190;
          break;
        case 56:
          tableValue = 95;
          break;
        case 57:
          tableValue = 98;
          break;
        case 58:
          tableValue = 198;
          break;
        case 59:
          tableValue = 243;
          break;
        case 60:
          tableValue = 78;
          break;
        case 61:
          tableValue = 252;
          break;
        case 62:
          tableValue = 50;
          break;
        case 63:
          tableValue = 212;
          break;
        case 64:
          tableValue = 5;
          break;
        case 65:
          tableValue = 16;
          break;
        case 66:
          tableValue = 45;
          break;
        case 67:
          tableValue = 65;
          break;
        case 68:
          tableValue = 81;
          break;
        case 69:
          tableValue = 67;
          break;
        case 70:
          tableValue = 163;
          break;
        case 71:
          tableValue = 6;
          break;
        case 72:
          tableValue = 71;
          break;
        case 73:
          tableValue = 36;
          break;
        case 74:
          tableValue = 139;
          break;
        case 75:
          tableValue = 76;
          break;
        case 76:
          tableValue = 222;
          break;
        case 77:
          tableValue = 135;
          break;
        case 78:
          tableValue = 145;
          break;
        case 79:
          tableValue = 155;
          break;
        case 80:
          tableValue = 204;
          break;
        case 81:
          tableValue = 107;
          break;
        case 82:
          tableValue = 1;
          break;
        case 83:
          tableValue = 133;
          break;
        case 84:
          tableValue = 106;
          break;
        case 85:
          tableValue = 156;
          break;
        case 86:
          tableValue = 48;
          break;
        case 87:
          tableValue = 231;
          break;
        case 88:
          tableValue = 137;
          break;
        case 89:
          tableValue = 21;
          break;
        case 90:
          tableValue = 239;
          break;
        case 91:
          tableValue = 40;
          break;
        case 92:
          tableValue = 23;
          break;
        case 93:
          tableValue = 195;
          break;
        case 94:
          tableValue = 57;
          break;
        case 95:
          tableValue = 173;
          break;
        case 96:
          tableValue = 39;
          break;
        case 97:
          tableValue = 34;
          break;
        case 98:
          tableValue = 187;
          break;
        case 99:
          tableValue = 110;
          break;
        case 100:
          tableValue = 33;
          break;
        case 101:
          tableValue = 253;
          break;
        case 102:
          tableValue = 58;
          break;
        case 103:
          tableValue = 82;
          break;
        case 104:
          tableValue = 159;
          break;
        case 105:
          tableValue = 154;
          break;
        case 106:
          tableValue = 84;
          break;
        case 107:
          tableValue = 153;
          break;
        case 108:
          tableValue = 249;
          break;
        case 109:
          tableValue = 0;
          break;
        case 110:
          tableValue = 221;
          break;
        case 111:
          tableValue = 185;
          break;
        case 112:
          tableValue = 29;
          break;
        case 113:
          tableValue = 112;
          break;
        case 114:
          tableValue = 242;
          break;
        case 115:
          tableValue = 47;
          break;
        case 116:
          tableValue = 188;
          break;
        case 117:
          tableValue = 196;
          break;
        case 118:
          tableValue = 103;
          break;
        case 119:
          tableValue = 149;
          break;
        case 120:
          tableValue = 197;
          break;
        case 121:
          tableValue = 11;
          break;
        case 122:
          tableValue = 179;
          break;
        case 123:
          tableValue = 60;
          break;
        case 124:
          tableValue = 120;
          break;
        case 125:
          tableValue = 240;
          break;
        case 126:
          tableValue = 74;
          break;
        case 127:
          tableValue = 209;
          break;
        case 128:
          tableValue = 244;
          break;
        case 129:
          tableValue = 14;
          break;
        case 130:
          tableValue = 104;
          break;
        case 131:
          tableValue = 141;
          break;
        case 132:
          tableValue = 125;
          break;
        case 133:
          tableValue = 111;
          break;
        case 134:
          tableValue = 192;
          break;
        case 135:
          tableValue = 7;
          break;
        case 136:
          tableValue = 248;
          break;
        case 137:
          tableValue = 234;
          break;
        case 138:
          tableValue = 160;
          break;
        case 139:
          tableValue = 224;
          break;
        case 140:
          tableValue = 28;
          break;
        case 141:
          tableValue = 136;
          break;
        case 142:
          tableValue = 207;
          break;
        case 143:
          tableValue = 215;
          break;
        case 144:
          tableValue = 230;
          break;
        case 145:
          tableValue = 138;
          break;
        case 146:
          tableValue = 161;
          break;
        case 147:
          tableValue = 37;
          break;
        case 148:
          tableValue = 152;
          break;
        case 149:
          tableValue = 52;
          break;
        case 150:
          tableValue = 121;
          break;
        case 151:
          tableValue = 12;
          break;
        case 152:
          tableValue = 72;
          break;
        case 153:
          tableValue = 143;
          break;
        case 154:
          tableValue = 194;
          break;
        case 155:
          tableValue = 128;
          break;
        case 156:
          tableValue = 144;
          break;
        case 157:
          tableValue = 42;
          break;
        case 158:
          tableValue = 43;
          break;
        case 159:
          tableValue = 19;
          break;
        case 160:
          tableValue = 119;
          break;
        case 161:
          tableValue = 41;
          break;
        case 162:
          tableValue = 96;
          break;
        case 163:
          tableValue = 223;
          break;
        case 164:
          tableValue = 151;
          break;
        case 165:
          tableValue = 51;
          break;
        case 166:
          tableValue = 181;
          break;
        case 167:
          tableValue = 180;
          break;
        case 168:
          tableValue = 8;
          break;
        case 169:
          tableValue = 228;
          break;
        case 170:
          tableValue = 166;
          break;
        case 171:
          tableValue = 102;
          break;
        case 172:
          tableValue = 220;
          break;
        case 173:
          tableValue = 164;
          break;
        case 174:
          tableValue = 88;
          break;
        case 175:
          tableValue = 200;
          break;
        case 176:
          tableValue = 130;
          break;
        case 177:
          tableValue = 148;
          break;
        case 178:
          tableValue = 168;
          break;
        case 179:
          tableValue = 31;
          break;
        case 180:
          tableValue = 213;
          break;
        case 181:
          tableValue = 90;
          break;
        case 182:
          tableValue = 124;
          break;
        case 183:
          tableValue = 158;
          break;
        case 184:
          tableValue = 117;
          break;
        case 185:
          tableValue = 22;
          break;
        case 186:
          tableValue = 245;
          break;
        case 187:
          tableValue = 237;
          break;
        case 188:
          tableValue = 126;
          break;
        case 189:
          tableValue = 63;
          break;
        case 190:
          tableValue = 217;
          break;
        case 191:
          tableValue = 235;
          break;
        case 192:
          tableValue = 211;
          break;
        case 193:
          tableValue = 30;
          break;
        case 194:
          tableValue = 202;
          break;
        case 195:
          tableValue = 73;
          break;
        case 196:
          tableValue = 3;
          break;
        case 197:
          tableValue = 85;
          break;
        case 198:
          tableValue = 79;
          break;
        case 199:
          tableValue = 150;
          break;
        case 200:
          tableValue = 247;
          break;
        case 201:
          tableValue = 199;
          break;
        case 202:
          tableValue = 232;
          break;
        case 203:
          tableValue = 216;
          break;
        case 204:
          tableValue = 182;
          break;
        case 205:
          tableValue = 18;
          break;
        case 206:
          tableValue = 206;
          break;
        case 207:
          tableValue = 116;
          break;
        case 208:
          tableValue = 140;
          break;
        case 209:
          tableValue = 59;
          break;
        case 210:
          tableValue = 251;
          break;
        case 211:
          tableValue = 69;
          break;
        case 212:
          tableValue = 246;
          break;
        case 213:
          tableValue = 38;
          break;
        case 214:
          tableValue = 183;
          break;
        case 215:
          tableValue = 174;
          break;
        case 216:
          tableValue = 176;
          break;
        case 217:
          tableValue = 91;
          break;
        case 218:
          tableValue = 157;
          break;
        case 219:
          tableValue = 89;
          break;
        case 220:
          tableValue = 191;
          break;
        case 221:
          tableValue = 46;
          break;
        case 222:
          tableValue = 64;
          break;
        case 223:
          tableValue = 109;
          break;
        case 224:
          tableValue = 20;
          break;
        case 225:
          tableValue = 113;
          break;
        case 226:
          tableValue = 13;
          break;
        case 227:
          tableValue = 208;
          break;
        case 228:
          tableValue = 49;
          break;
        case 229:
          tableValue = 227;
          break;
        case 230:
          tableValue = 218;
          break;
        case 231:
          tableValue = 25;
          break;
        case 232:
          tableValue = 62;
          break;
        case 233:
          tableValue = 87;
          break;
        case 234:
          tableValue = 254;
          break;
        case 235:
          tableValue = 56;
          break;
        case 236:
          tableValue = 94;
          break;
        case 237:
          tableValue = 127;
          break;
        case 238:
          tableValue = 255;
          break;
        case 239:
          tableValue = 70;
          break;
        case 240:
          tableValue = 210;
          break;
        case 241:
          tableValue = 236;
          break;
        case 242:
          tableValue = 53;
          break;
        case 243:
          tableValue = 35;
          break;
        case 244:
          tableValue = 54;
          break;
        case 245:
          tableValue = 132;
          break;
        case 246:
          tableValue = 214;
          break;
        case 247:
          tableValue = 24;
          break;
        case 248:
          tableValue = 15;
          break;
        case 249:
          tableValue = 134;
          break;
        case 250:
          tableValue = 92;
          break;
        case 251:
          tableValue = 170;
          break;
        case 252:
          tableValue = 17;
          break;
        case 253:
          tableValue = 147;
          break;
        case 254:
          tableValue = 171;
          break;
        default:
          tableValue = 55;
          break;
      }
      int offset = tableValue;
      int mixed;
      // Subtracts the offset from the low byte of salt ^ key and wraps below zero by adding 256.
      // Example: a low byte of 16 with an offset of 32 gives -16, which becomes 240.
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same wrap, applied to bits 8–15 of salt ^ key, so even and odd positions start with
      // independent keys.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even indexes use evenKey and odd indexes use oddKey. Each key then changes after every
      // use, so equal input chars at different positions decode differently.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ evenKey);
          // Rotates the key right by 3 within 8 bits and mixes in the freshly decoded char.
          // Example: 129 (10000001) rotates to 48 (00110000) before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The cache is keyed only by slot, so a later call that reaches the same slot with a
      // different salt gets this first result back.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so any Throwable
   * is thrown as it is. The RuntimeException return type lets callers write throw rethrow(x) to
   * end a method.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
