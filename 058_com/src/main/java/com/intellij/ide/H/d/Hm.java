/*
 * Builds a subclass of Hi, tied to an outer b instance, that tests its text with reflective
 * predicates when it is constructed and stores two boolean results. Its override of U either
 * forwards straight to Hi.U or builds an HH state through a chain of reflective field reads and
 * method calls. The handles come from f6, looked up by a long identifier together with a per-call
 * key packed from the int, short and int arguments. Constant strings come from decrypt, which
 * unmasks entries of a seven-slot table filled by the static initializer and caches each result.
 * Every reflective call unwraps InvocationTargetException and rethrows the target unchecked
 * through sneakyThrow, so callers see the target's own exception.
 */
package com.intellij.ide.H.d;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class Hm extends Hi {
  /**
   * Holds the result of the first static predicate applied to the constructor's text; it is final
   * and assigned once, after the Hi constructor has run.
   */
  private final boolean P;
  /**
   * Holds the result of the second predicate, computed the same way as P but with key k4 and a
   * different method identifier.
   */
  private final boolean Y;
  /**
   * The outer b instance, taken from the constructor's first argument, which is also passed on to
   * Hi.
   */
  final b this$0;
  /**
   * The seven masked strings produced by the static initializer; decrypt reads an entry by slot
   * and never writes this array.
   */
  private static final String[] encryptedStrings;
  /**
   * A cache parallel to encryptedStrings; a null slot means that entry has not yet been unmasked
   * by decrypt.
   */
  private static final String[] decryptedStrings;

  static {
    // Each chunk of packed is prefixed by its length character: chunkLength starts from a literal,
    // and after each chunk the character at the new position gives the next length. Position
    // starts at -1 so that the first increment lands on 0.
    String[] decoded = new String[7];
    int index = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = ')';
    int position = -1;

    // Each pass of this loop cuts chunkLength characters after the current position, unmasks them
    // in place and stores the interned result at the next index of decoded.
    decodeLoop: while (true) {
      int seed = 119;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // A kind of -1 marks the first source. Once that source is used up, the code switches to a
      // second source with kind 0 and seed 87, so that case 0 of the switch below ends the
      // initializer.
      int kind = -1;

      while (true) {
        int caseKind = kind;
        int kindCopy = kind;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] chars2 = chars;
        int seed2 = seed;
        int more;
        // The more flag sets whether a pass first tests for completion or first unmasks a
        // character. With one character or fewer it starts by unmasking; with more characters it
        // starts with the test. Either way each character is XORed exactly once before the chunk
        // is finished.
        if (charCount <= 1) {
          more = 0;
        } else {
          more = 1;
        }

        while (true) {
          if (more != 0) {
            int remainingCopy = remaining;
            char[] charsCopy = chars2;
            int seedCopy2 = seed2;
            remaining = remainingCopy;
            // Once charIndex reaches the character count, the whole chunk has been unmasked and
            // becomes an interned string.
            if (remainingCopy <= charIndex) {
              String str = new String(chars2).intern();
              int remainingUnused = remaining;
              // Case 0, the second source, publishes decoded as encryptedStrings and allocates an
              // empty cache of the same size. The default case, the first source, either moves on
              // to the next chunk or resets packed, packedLength, chunkLength (23) and position
              // for the second source.
              switch (caseKind) {
                case 0:
                  decoded[index++] = str;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }

                  encryptedStrings = decoded;
                  decryptedStrings = new String[7];
                  break decodeLoop;
                default:
                  decoded[index++] = str;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decodeLoop;
                  }

                  packed = "";
                  packedLength = "".length();
                  chunkLength = 23;
                  position = -1;
                  break;
              }

              // Reached only after the first source is exhausted: it cuts the first chunk of the
              // second source, with seed 87 and kind 0, so that its strings finish through case 0.
              seed = 87;
              ++position;
              chunk = packed.substring(position, position + chunkLength);
              kind = 0;
              break;
            }

            // Clearing more makes the next pass unmask the character at charIndex before the
            // completion test runs again.
            more = 0;
            continue;
          }

          int seedCopy = seed2;
          char[] charsCopy = chars2;
          int indexCopy = charIndex;

          while (true) {
            char[] charsOut = charsCopy;
            int indexOut = indexCopy;
            int seedMix = seedCopy;
            char current = charsCopy[indexCopy];
            int mask;
            // The mask cycles through seven constants by position mod 7 and is combined with the
            // seed, so each character is XORed with seed ^ mask. For example, at position 0 with
            // seed 119 the character is XORed with 119 ^ 106 = 29; with seed 87 it is XORed with
            // 87 ^ 106 = 61.
            switch (charIndex % 7) {
              case 0:
                mask = 106;
                break;
              case 1:
                mask = 70;
                break;
              case 2:
                mask = 113;
                break;
              case 3:
                mask = 53;
                break;
              case 4:
                mask = 34;
                break;
              case 5:
                mask = 37;
                break;
              default:
                mask = 124;
            }

            charsOut[indexOut] = (char)(current ^ (seedMix ^ mask));
            ++charIndex;
            // The seed2 value is 119 or 87 and so is never zero. Control therefore leaves after
            // one character and goes back to the completion test; the reassignments after this
            // check do not run with these seeds.
            if (seed2 != 0) {
              more = 1;
              break;
            }

            seedCopy = seed2;
            charsCopy = chars2;
            indexCopy = seed2;
          }
        }
      }
    }
  }

  /**
   * Checks exitSession and descriptor, builds Hi with key k2 and the text (or null when checkFlag
   * accepts the text), then computes P and Y from the same text.
   */
  Hm(b prompt, String name, @NotNull int icon, @NotNull com.intellij.ide.H.f context, @NotNull com.intellij.ide.H.H.UT exitSession, com.intellij.ide.H.H.@NlsContexts.DetailedDescription Uh descriptor, short flags, @NlsContexts.DetailedDescription com.intellij.ide.H.i owner, int code, String text) {
    // Packs icon into the high 32 bits, the low 16 bits of flags into bits 16 to 31, and the low
    // 16 bits of code into bits 0 to 15. For example, icon 1, flags 2 and code 3 give 0x100020003.
    // A negative flags is sign-extended, but the shift left by 48 followed by the unsigned shift
    // right by 32 keeps only its 16 bits.
    long key = (long)icon << 32 | (long)flags << 48 >>> 32 | (long)code << 48 >>> 48;
    // Each kN is the packed key XORed with its own constant and goes to exactly one callee: k1 to
    // checkFlag, k2 to Hi, k3 to the P predicate and k4 to the Y predicate.
    long k1 = key ^ 0x461bbd6d72c0L;
    long k2 = key ^ 0x31b479b76704L;
    long k3 = key ^ 0x3bf38b896c25L;
    long k4 = key ^ 0x448a72b2a799L;
    // throwInvalidArgument never returns. Index 0 reports the exitSession argument and index 1 the
    // descriptor argument, so a null in either stops construction before Hi is built.
    if (exitSession == null) {
      throwInvalidArgument(0);
    }

    if (descriptor == null) {
      throwInvalidArgument(1);
    }

    // The outer reference is stored before the super call, so the field already holds it while
    // Hi's constructor runs.
    this$0 = prompt;
    // checkFlag is evaluated before Hi exists. When checkFlag returns true for the text, Hi
    // receives null instead of the text.
    super(prompt, name, context, k2, exitSession, descriptor, owner, checkFlag(k1, text) ? null : text);

    try {
      // f6.a bundles the key and the text into an argument array, and f6.d returns the Method for
      // the identifier. A null receiver means the method is called as static. If the method
      // returned null, the Boolean unboxing would throw NullPointerException.
      Object[] args = f6.a(k3, text);
      Method method = f6.d(-5374158612751591808L, key);

      boolean flag;
      try {
        flag = (Boolean)method.invoke((Object)null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.P = flag;
      Object[] args1 = f6.a(k4, text);
      Method method1 = f6.d(-5374105975320401620L, key);

      boolean flag1;
      try {
        flag1 = (Boolean)method1.invoke((Object)null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.Y = flag1;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether to forward straight to Hi.U or to build an HH state first. When the state's
   * check is false, this method hands applyChanges to the Application and returns without calling
   * Hi.U.
   */
  @Override
  public void U(int icon, short flags, boolean enabled, int code) {
    try {
      // Uses the same packing as the constructor: icon in the high 32 bits, flags in bits 16 to
      // 31, code in the low 16 bits.
      long key = (long)icon << 32 | (long)flags << 48 >>> 32 | (long)code << 48 >>> 48;
      long k1 = key ^ 0x3a840972d5d7L;
      long k2 = key ^ 0x77a0d4d30df8L;
      long k3 = key ^ 0x3982ea29fe9fL;
      // Unpacks k3 in reverse of the packing (high 32 bits, bits 16 to 31, low 16 bits) to get the
      // three numeric arguments of the reflective call that builds the state.
      int idA = (int)(k3 >>> 32);
      int flagsA = (int)(k3 << 32 >>> 48);
      int codeA = (int)(k3 << 48 >>> 48);
      long k4 = key ^ 0x1abaccdced65L;
      // XOR with 0 leaves key unchanged, so idB equals icon, flagsB equals flags once cast back to
      // short, and codeB is the low 16 bits of code. Hi.U therefore receives the original values
      // with code cut to 16 bits; for example, code 0x12345 becomes 0x2345.
      long k5 = key ^ 0L;
      int idB = (int)(k5 >>> 32);
      int flagsB = (int)(k5 << 32 >>> 48);
      int codeB = (int)(k5 << 48 >>> 48);
      // The result of c.H() is only tested against null. A null makes U return at once, without
      // calling Hi.U.
      String sentinel = c.H();
      Hi startup;
      block1: {
        block2: {
          IllegalArgumentException ex;
          IllegalArgumentException ex1;
          block3: {
            IllegalArgumentException ex2;
            block4: {
              IllegalArgumentException ex3;
              block5: {
                IllegalArgumentException ex4;
                block6: {
                  try {
                    if (sentinel == null) {
                      return;
                    }

                    // When enabled is true, all state work is skipped and control goes directly to
                    // Hi.U.
                    if (enabled) {
                      break block2;
                    }
                  } catch (IllegalArgumentException ex5) {
                    // passThrough returns its argument, so these nested catch chains pass the same
                    // IllegalArgumentException outward until the outer catch hands it to
                    // sneakyThrow.
                    try {
                      throw passThrough(ex5);
                    } catch (IllegalArgumentException ex6) {
                      ex4 = ex6;
                      break block6;
                    }
                  }

                  Object obj;
                  InvocationTargetException ex5;
                  block7: {
                    block8: {
                      block9: {
                        try {
                          try {
                            obj = this;
                            // A negative flags leaves obj referring to this object and jumps to
                            // the cast below, so this object itself becomes the event.
                            if (flags < 0) {
                              break block7;
                            }

                            // A negative code goes straight to the reflective lookup of the event,
                            // without reading either boolean field.
                            if (sentinel == null || code < 0) {
                              break block8;
                            }
                          } catch (IllegalArgumentException ex6) {
                            ex4 = ex6;
                            break block6;
                          }

                          // If the first boolean field of this object is true, the event is looked
                          // up reflectively.
                          if (f6.c(-612180929837891873L, key).getBoolean(obj)) {
                            break block9;
                          }
                        } catch (IllegalArgumentException ex6) {
                          ex3 = ex6;
                          break block5;
                        }

                        try {
                          try {
                            // These two tests repeat conditions already excluded above. What
                            // decides the path is the second boolean field: false sends control to
                            // Hi.U, true falls through to the event lookup.
                            if (flags < 0) {
                              return;
                            }

                            startup = this;
                            if (sentinel == null) {
                              break block1;
                            }
                          } catch (IllegalArgumentException ex6) {
                            ex2 = ex6;
                            break block4;
                          }

                          if (!f6.c(-611941983216409867L, key).getBoolean(startup)) {
                            break block2;
                          }
                        } catch (IllegalArgumentException ex6) {
                          ex = ex6;
                          break block3;
                        }
                      }

                      try {
                        obj = this;
                      } catch (IllegalArgumentException ex6) {
                        ex1 = ex6;
                        throw passThrough(ex1);
                      }
                    }

                    // The event comes from a chain: a field of this object, a field of that value,
                    // then a method on the result called with key k1.
                    Object obj1 = f6.c(-612034639142729396L, key).get(obj);
                    Object obj2 = f6.c(-990743812583848094L, key).get(obj1);
                    Object[] args = f6.a(k1);
                    Method method = f6.d(-979158947730473631L, key);

                      try {
                         obj = method.invoke(obj2, args);
                      } catch (InvocationTargetException ex6) {
                         ex5 = ex6;
                          throw ex5.getTargetException();
                      }
                  }

                  com.intellij.ide.H.M event;
                  try {
                    // This branch never runs; it only gives the catch clause a statement that can
                    // throw InvocationTargetException.
                    if (false) {
                       throw (InvocationTargetException) null;
                    }

                    event = (com.intellij.ide.H.M)obj;
                  } catch (InvocationTargetException ex6) {
                    ex5 = ex6;
                      throw ex5.getTargetException();
                  }

                  HH state;
                  block10: {
                    block11: {
                      InvocationTargetException ex6;
                      IllegalArgumentException ex7;
                      block12: {
                        Object obj1;
                        block13: {
                          try {
                            obj1 = event;
                            // When code is zero or negative, the event itself is cast to r,
                            // without calling its no-argument method.
                            if (code <= 0) {
                              break block13;
                            }

                            if (sentinel != null) {
                              // A null event makes the state the default HH read from a static
                              // field.
                              if (obj1 == null) {
                                break block11;
                              }

                              obj1 = event;
                            }
                          } catch (IllegalArgumentException ex8) {
                              throw passThrough(ex8);
                          }

                          try {
                            // Calls a no-argument method on the event, and the result is then cast
                            // to r.
                            Object[] args = f6.d();
                            Method method = f6.d(-988861680710589794L, key);
                            Object obj2 = obj1;

                              try {
                                  obj1 = method.invoke(obj2, args);
                              } catch (InvocationTargetException ex8) {
                                  ex6 = ex8;
                                  break block12;
                              }
                          } catch (IllegalArgumentException ex8) {
                              ex7 = ex8;
                            throw passThrough(ex7);
                          }
                        }

                        try {
                          com.intellij.U.U.r result;
                          try {
                            if (false) {
                               throw (InvocationTargetException) null;
                            }

                            result = (com.intellij.U.U.r)obj1;
                          } catch (InvocationTargetException ex8) {
                              ex6 = ex8;
                              break block12;
                          }

                          // When r is not null, the state comes from a method on a field of this
                          // object, called with idA, an object obtained from a nested field using
                          // k2, flagsA, the event and codeA. The field with the same identifier is
                          // read twice, once as the receiver and once as the start of the nested
                          // chain.
                          if (result != null) {
                            Object obj2 = f6.c(-612034639142729396L, key).get(this);
                            Object obj3 = f6.c(-612034639142729396L, key).get(this);
                            Object obj4 = f6.c(-990743812583848094L, key).get(obj3);
                            Object[] args = f6.a(k2);
                            Method method = f6.d(-980831009001533391L, key);

                            Object obj5;
                              try {
                                  obj5 = method.invoke(obj4, args);
                                  } catch (InvocationTargetException ex8) {
                                      throw ex8.getTargetException();
                                  }

                            Object[] args1 = f6.a(idA, obj5, (short)flagsA, event, codeA);
                            Method method1 = f6.d(-983367544141891537L, key);

                            try {
                              state = (HH)method1.invoke(obj2, args1);
                              break block10;
                            } catch (InvocationTargetException ex8) {
                              throw ex8.getTargetException();
                            }
                          }
                        } catch (IllegalArgumentException ex8) {
                            ex7 = ex8;
                            throw passThrough(ex7);
                        }

                        // A null r falls back to the default static HH.
                        break block11;
                      }

                      // Unwraps a failure of the r call. An IllegalArgumentException target is
                      // caught and rethrown through passThrough; any other target goes to the
                      // outer catch.
                      try {
                        throw ex6.getTargetException();
                      } catch (IllegalArgumentException ex8) {
                        ex7 = ex8;
                      }

                      throw passThrough(ex7);
                    }

                    // A null receiver reads the static field that holds the default state.
                    state = (HH)f6.c(-983113594183917676L, key).get((Object)null);
                  }

                  HH state1 = state;

                  IllegalArgumentException ex6;
                  try {
                    Object obj1 = sentinel;
                    InvocationTargetException ex7;
                    // Only a positive flags asks the state for a boolean, through a method called
                    // with key k4.
                    if (flags > 0) {
                      if (obj1 == null) {
                        return;
                      }

                      Object[] args = f6.a(k4);
                      Method method = f6.d(-988750043176534316L, key);
                        try {
                          obj1 = method.invoke(state1, args);
                        } catch (InvocationTargetException ex8) {
                            ex7 = ex8;
                          throw ex7.getTargetException();
                        }
                    }

                    boolean flag;
                      try {
                          if (false) {
                              throw (InvocationTargetException) null;
                          }

                        flag = (Boolean)obj1;
                      } catch (InvocationTargetException ex8) {
                          ex7 = ex8;
                        throw ex7.getTargetException();
                      }

                    // A true result sends control to Hi.U. A false result schedules applyChanges
                    // instead.
                    if (flag) {
                      break block2;
                    }
                  } catch (IllegalArgumentException ex7) {
                    try {
                      throw passThrough(ex7);
                    } catch (IllegalArgumentException ex8) {
                        ex6 = ex8;
                        throw passThrough(ex6);
                    }
                  }

                  try {
                    // Passes applyChanges as a Runnable to a method looked up on the Application.
                    // When to run it is left to that method; this call returns right after, and
                    // Hi.U is not called on this path.
                    Application application = ApplicationManager.getApplication();
                    Object[] args = f6.a((Runnable)this::applyChanges);
                    Method method = f6.d(-1005232549266184072L, key);

                    try {
                      method.invoke(application, args);
                      return;
                    } catch (InvocationTargetException ex7) {
                      throw ex7.getTargetException();
                    }
                  } catch (IllegalArgumentException ex7) {
                      ex6 = ex7;
                  }

                  throw passThrough(ex6);
                }

                try {
                  throw passThrough(ex4);
                } catch (IllegalArgumentException ex5) {
                  ex3 = ex5;
                }
              }

              try {
                throw passThrough(ex3);
              } catch (IllegalArgumentException ex4) {
                ex2 = ex4;
              }
            }

            try {
              throw passThrough(ex2);
            } catch (IllegalArgumentException ex3) {
              ex = ex3;
            }
          }

          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException ex2) {
            ex1 = ex2;
          }

          throw passThrough(ex1);
        }

        startup = this;
      }

      // Receives icon, flags and the low 16 bits of code, unpacked from k5 as explained above.
      super.U(idB, (short)flagsB, enabled, codeB);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true when either predicate accepts the text, the first called with k1 and the second
   * with k2. The second is called only when the first returns false. When c.H() is null, the first
   * result is returned on its own.
   */
  private static boolean checkFlag(long key, String text) {
    try {
      long k1 = key ^ 0x7de836e41ee5L;
      long k2 = key ^ 0x291cfdfd559L;
      String sentinel = c.H();
      IllegalArgumentException ex;
      IllegalArgumentException ex1;
      block1: {
        boolean flag;
        try {
          Object[] args = f6.a(k1, text);
          Method method = f6.d(-4059043794765962176L, key);

          try {
             flag = (Boolean)method.invoke((Object)null, args);
          } catch (InvocationTargetException ex2) {
            throw ex2.getTargetException();
          }

          // A null result from c.H() returns the first predicate's answer as it is, even when that
          // answer is false.
          if (sentinel == null) {
            return flag;
          }

          if (flag) {
            flag = true;
            return flag;
          }
        } catch (IllegalArgumentException ex2) {
          try {
            throw passThrough(ex2);
          } catch (IllegalArgumentException ex3) {
            ex = ex3;
            break block1;
          }
        }

        try {
          try {
            // Reached only when the first predicate returned false; this second static predicate
            // decides the result.
            Object[] args = f6.a(k2, text);
            Method method = f6.d(-4059131891363324948L, key);

            try {
              flag = (Boolean)method.invoke((Object)null, args);
            } catch (InvocationTargetException ex2) {
              throw ex2.getTargetException();
            }

            if (sentinel == null) {
              return flag;
            }
          } catch (IllegalArgumentException ex2) {
              ex = ex2;
              break block1;
          }

          if (flag) {
            flag = true;
            return flag;
          }

          // Both predicates returned false, so the text is not flagged.
          return false;
        } catch (IllegalArgumentException ex2) {
          ex1 = ex2;
          throw passThrough(ex1);
        }
      }

      // Reached only with an IllegalArgumentException raised in the first block; it is rethrown
      // unchanged.
      try {
        throw passThrough(ex);
      } catch (IllegalArgumentException ex2) {
        ex1 = ex2;
      }

      throw passThrough(ex1);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A static predicate on text: it fetches a constant string from decrypt, keyed by the low 32
   * bits of key, and passes it with the text to a reflected static method.
   */
  private static boolean U(long key, String text) {
    try {
      // The (int) cast keeps only the low 32 bits of key, and decrypt uses them to pick the slot
      // and the mask.
      Object[] args = f6.a(decrypt(1718589840 + (char) -29952, -1718589840 - 32025, (int) key), text);
      Method method = f6.d(-2546699575285924094L, key);

      try {
        return (Boolean)method.invoke((Object)null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Has the same shape as U(long, String), with a different constant string and a different method
   * identifier.
   */
  private static boolean W(long key, String text) {
    try {
      Object[] args = f6.a(decrypt(-1622384460 - 29063, 1622384460 + (char) -18510, (int) key), text);
      Method method = f6.d(1663008327451964606L, key);

      try {
        return (Boolean)method.invoke((Object)null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the deferred change scheduled by U. Its key is a fixed constant, so every numeric
   * argument it passes is the same on every run.
   */
  private void applyChanges() {
    try {
      long key = 109134922564479L;
      long k1 = key ^ 0x41e2d6359918L;
      long k2 = key ^ 0x63b449d9888eL;
      // Unpacks idX, flagsX and codeX from k2, and idY, flagsY and codeY from k3, using the same
      // layout as the packing in U.
      int idX = (int)(k2 >>> 32);
      int flagsX = (int)(k2 << 32 >>> 48);
      int codeX = (int)(k2 << 48 >>> 48);
      long k3 = key ^ 0x560922598f3L;
      int idY = (int)(k3 >>> 32);
      int flagsY = (int)(k3 << 32 >>> 48);
      int codeY = (int)(k3 << 48 >>> 48);

      // Calls a method on a field of this object with k1; the result is the receiver of the final
      // call.
      Object obj = f6.c(-4092199734531589640L, key).get(this);
      Object[] args = f6.a(k1);
      Method method = f6.d(-4415264363461256495L, key);

      Object obj1;
      try {
        obj1 = method.invoke(obj, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the same field again and follows it to a nested field, whose method returns the
      // value passed into the final call.
      Object obj2 = f6.c(-4092199734531589640L, key).get(this);
      Object obj3 = f6.c(-4398855233222723626L, key).get(obj2);

      Object[] args1 = f6.a(idX, (short)flagsX, codeX);
      Method method1 = f6.d(-4396739246466750023L, key);

      Object obj4;
      try {
        obj4 = method1.invoke(obj3, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The final call combines obj4 with a fixed false and the current value of a boolean field
      // of this object, read at the moment applyChanges runs.
      Object[] args2 = f6.a(idY, (short)flagsY, obj4, codeY, false, f6.c(-4092090105011973567L, key).getBoolean(this));
      Method method2 = f6.d(-4415442924274573015L, key);

      try {
        method2.invoke(obj1, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException, with a message formatted from a template string and
   * three argument strings, all taken from decrypt.
   */
  private static void throwInvalidArgument(int index) {
    long key = 72089643989433L;
    String sentinel = c.H();
    String template;
    Object[] args;
    block1: {
      IllegalArgumentException ex;
      block2: {
        IllegalArgumentException ex1;
        block3: {
          try {
            template = decrypt(1382133150 - (char) -4752, -1382133150 - -(char) -10396, (int) key);
            args = new Object[3];
            // When c.H() is null, args[0] stays null and String.format renders it as "null"; only
            // args[1] and args[2] are filled in.
            if (sentinel == null) {
              break block1;
            }

            // Index 1 selects another string for args[0]; any other index, such as the
            // constructor's 0, takes the default one.
            switch (index) {
              case 1:
                break block2;
              default:
                break;
            }
          } catch (IllegalArgumentException ex2) {
            try {
              throw passThrough(ex2);
            } catch (IllegalArgumentException ex3) {
              ex1 = ex3;
              break block3;
            }
          }

          try {
            try {
              args[0] = decrypt(1382133150 - (char) -4753, -1382133150 - -(char) -19019, (int) key);
              if (sentinel == null) {
                break block2;
              }

              break block1;
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
            }
          } catch (IllegalArgumentException ex2) {
            ex = ex2;
            throw passThrough(ex);
          }
        }

        try {
          throw passThrough(ex1);
        } catch (IllegalArgumentException ex2) {
          ex = ex2;
          throw passThrough(ex);
        }
      }

      try {
        args[0] = decrypt(1382133150 - (char) -4746, 1382133150 - (char) -15033, (int) key);
        break block1;
      } catch (IllegalArgumentException ex1) {
        ex = ex1;
      }

      throw passThrough(ex);
    }

    // The second and third format arguments are the same for every index.
    args[1] = decrypt(1382133150 - (char) -4747, -1382133150 - -(char) -42, (int) key);
    args[2] = decrypt(1382133150 - (char) -4748, 1382002080 + (char) -4646, (int) key);
    String message = String.format(template, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so the statement throw passThrough(ex) rethrows the same
   * exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
      return ex;
  }

    private static String decrypt(int first, int second, int key) {
        // The slot comes from XORing first, key and a constant and keeping the low 16 bits.
        // Callers must pass values whose slot falls inside the seven-entry arrays, or the array
        // access throws.
        int slot = (first ^ key ^ 0xfffff995) & 0xffff;
        // Each slot is unmasked only once; later calls with the same slot return the cached,
        // interned string.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first character chooses a base value from this 256-case table.
            switch (chars[0] & 255) {
                case 0:
                    shift = 15;
                    break;
                case 1:
                    shift = 208;
                    break;
                case 2:
                    shift = 204;
                    break;
                case 3:
                    shift = 113;
                    break;
                case 4:
                    shift = 120;
                    break;
                case 5:
                    shift = 71;
                    break;
                case 6:
                    shift = 188;
                    break;
                case 7:
                    shift = 231;
                    break;
                case 8:
                    shift = 251;
                    break;
                case 9:
                    shift = 241;
                    break;
                case 10:
                    shift = 93;
                    break;
                case 11:
                    shift = 115;
                    break;
                case 12:
                    shift = 92;
                    break;
                case 13:
                    shift = 116;
                    break;
                case 14:
                    shift = 203;
                    break;
                case 15:
                    shift = 152;
                    break;
                case 16:
                    shift = 242;
                    break;
                case 17:
                    shift = 161;
                    break;
                case 18:
                    shift = 180;
                    break;
                case 19:
                    shift = 207;
                    break;
                case 20:
                    shift = 16;
                    break;
                case 21:
                    shift = 48;
                    break;
                case 22:
                    shift = 137;
                    break;
                case 23:
                    shift = 171;
                    break;
                case 24:
                    shift = 163;
                    break;
                case 25:
                    shift = 131;
                    break;
                case 26:
                    shift = 30;
                    break;
                case 27:
                    shift = 184;
                    break;
                case 28:
                    shift = 162;
                    break;
                case 29:
                    shift = 34;
                    break;
                case 30:
                    shift = 221;
                    break;
                case 31:
                    shift = 67;
                    break;
                case 32:
                    shift = 164;
                    break;
                case 33:
                    shift = 106;
                    break;
                case 34:
                    shift = 215;
                    break;
                case 35:
                    shift = 9;
                    break;
                case 36:
                    shift = 211;
                    break;
                case 37:
                    shift = 147;
                    break;
                case 38:
                    shift = 169;
                    break;
                case 39:
                    shift = 76;
                    break;
                case 40:
                    shift = 250;
                    break;
                case 41:
                    shift = 138;
                    break;
                case 42:
                    shift = 29;
                    break;
                case 43:
                    shift = 27;
                    break;
                case 44:
                    shift = 61;
                    break;
                case 45:
                    shift = 105;
                    break;
                case 46:
                    shift = 18;
                    break;
                case 47:
                    shift = 45;
                    break;
                case 48:
                    shift = 8;
                    break;
                case 49:
                    shift = 89;
                    break;
                case 50:
                    shift = 206;
                    break;
                case 51:
                    shift = 7;
                    break;
                case 52:
                    shift = 46;
                    break;
                case 53:
                    shift = 166;
                    break;
                case 54:
                    shift = 223;
                    break;
                case 55:
                    shift = 130;
                    break;
                case 56:
                    shift = 56;
                    break;
                case 57:
                    shift = 117;
                    break;
                case 58:
                    shift = 160;
                    break;
                case 59:
                    shift = 235;
                    break;
                case 60:
                    shift = 123;
                    break;
                case 61:
                    shift = 135;
                    break;
                case 62:
                    shift = 129;
                    break;
                case 63:
                    shift = 217;
                    break;
                case 64:
                    shift = 13;
                    break;
                case 65:
                    shift = 177;
                    break;
                case 66:
                    shift = 229;
                    break;
                case 67:
                    shift = 218;
                    break;
                case 68:
                    shift = 172;
                    break;
                case 69:
                    shift = 107;
                    break;
                case 70:
                    shift = 240;
                    break;
                case 71:
                    shift = 248;
                    break;
                case 72:
                    shift = 201;
                    break;
                case 73:
                    shift = 44;
                    break;
                case 74:
                    shift = 132;
                    break;
                case 75:
                    shift = 181;
                    break;
                case 76:
                    shift = 209;
                    break;
                case 77:
                    shift = 197;
                    break;
                case 78:
                    shift = 114;
                    break;
                case 79:
                    shift = 35;
                    break;
                case 80:
                    shift = 70;
                    break;
                case 81:
                    shift = 87;
                    break;
                case 82:
                    shift = 124;
                    break;
                case 83:
                    shift = 199;
                    break;
                case 84:
                    shift = 219;
                    break;
                case 85:
                    shift = 40;
                    break;
                case 86:
                    shift = 239;
                    break;
                case 87:
                    shift = 66;
                    break;
                case 88:
                    shift = 62;
                    break;
                case 89:
                    shift = 119;
                    break;
                case 90:
                    shift = 167;
                    break;
                case 91:
                    shift = 85;
                    break;
                case 92:
                    shift = 126;
                    break;
                case 93:
                    shift = 198;
                    break;
                case 94:
                    shift = 133;
                    break;
                case 95:
                    shift = 118;
                    break;
                case 96:
                    shift = 72;
                    break;
                case 97:
                    shift = 244;
                    break;
                case 98:
                    shift = 255;
                    break;
                case 99:
                    shift = 25;
                    break;
                case 100:
                    shift = 23;
                    break;
                case 101:
                    shift = 104;
                    break;
                case 102:
                    shift = 145;
                    break;
                case 103:
                    shift = 254;
                    break;
                case 104:
                    shift = 191;
                    break;
                case 105:
                    shift = 80;
                    break;
                case 106:
                    shift = 5;
                    break;
                case 107:
                    shift = 144;
                    break;
                case 108:
                    shift = 249;
                    break;
                case 109:
                    shift = 182;
                    break;
                case 110:
                    shift = 69;
                    break;
                case 111:
                    shift = 222;
                    break;
                case 112:
                    shift = 0;
                    break;
                case 113:
                    shift = 178;
                    break;
                case 114:
                    shift = 194;
                    break;
                case 115:
                    shift = 37;
                    break;
                case 116:
                    shift = 100;
                    break;
                case 117:
                    shift = 142;
                    break;
                case 118:
                    shift = 47;
                    break;
                case 119:
                    shift = 226;
                    break;
                case 120:
                    shift = 243;
                    break;
                case 121:
                    shift = 141;
                    break;
                case 122:
                    shift = 86;
                    break;
                case 123:
                    shift = 148;
                    break;
                case 124:
                    shift = 253;
                    break;
                case 125:
                    shift = 185;
                    break;
                case 126:
                    shift = 151;
                    break;
                case 127:
                    shift = 33;
                    break;
                case 128:
                    shift = 3;
                    break;
                case 129:
                    shift = 52;
                    break;
                case 130:
                    shift = 139;
                    break;
                case 131:
                    shift = 91;
                    break;
                case 132:
                    shift = 32;
                    break;
                case 133:
                    shift = 65;
                    break;
                case 134:
                    shift = 136;
                    break;
                case 135:
                    shift = 4;
                    break;
                case 136:
                    shift = 134;
                    break;
                case 137:
                    shift = 183;
                    break;
                case 138:
                    shift = 170;
                    break;
                case 139:
                    shift = 55;
                    break;
                case 140:
                    shift = 225;
                    break;
                case 141:
                    shift = 189;
                    break;
                case 142:
                    shift = 79;
                    break;
                case 143:
                    shift = 11;
                    break;
                case 144:
                    shift = 26;
                    break;
                case 145:
                    shift = 143;
                    break;
                case 146:
                    shift = 128;
                    break;
                case 147:
                    shift = 77;
                    break;
                case 148:
                    shift = 210;
                    break;
                case 149:
                    shift = 230;
                    break;
                case 150:
                    shift = 200;
                    break;
                case 151:
                    shift = 140;
                    break;
                case 152:
                    shift = 168;
                    break;
                case 153:
                    shift = 19;
                    break;
                case 154:
                    shift = 236;
                    break;
                case 155:
                    shift = 195;
                    break;
                case 156:
                    shift = 150;
                    break;
                case 157:
                    shift = 156;
                    break;
                case 158:
                    shift = 58;
                    break;
                case 159:
                    shift = 57;
                    break;
                case 160:
                    shift = 28;
                    break;
                case 161:
                    shift = 12;
                    break;
                case 162:
                    shift = 187;
                    break;
                case 163:
                    shift = 59;
                    break;
                case 164:
                    shift = 111;
                    break;
                case 165:
                    shift = 125;
                    break;
                case 166:
                    shift = 102;
                    break;
                case 167:
                    shift = 96;
                    break;
                case 168:
                    shift = 202;
                    break;
                case 169:
                    shift = 186;
                    break;
                case 170:
                    shift = 73;
                    break;
                case 171:
                    shift = 224;
                    break;
                case 172:
                    shift = 176;
                    break;
                case 173:
                    shift = 21;
                    break;
                case 174:
                    shift = 157;
                    break;
                case 175:
                    shift = 54;
                    break;
                case 176:
                    shift = 127;
                    break;
                case 177:
                    shift = 101;
                    break;
                case 178:
                    shift = 196;
                    break;
                case 179:
                    shift = 53;
                    break;
                case 180:
                    shift = 122;
                    break;
                case 181:
                    shift = 233;
                    break;
                case 182:
                    shift = 17;
                    break;
                case 183:
                    shift = 245;
                    break;
                case 184:
                    shift = 112;
                    break;
                case 185:
                    shift = 121;
                    break;
                case 186:
                    shift = 60;
                    break;
                case 187:
                    shift = 146;
                    break;
                case 188:
                    shift = 99;
                    break;
                case 189:
                    shift = 43;
                    break;
                case 190:
                    shift = 238;
                    break;
                case 191:
                    shift = 174;
                    break;
                case 192:
                    shift = 98;
                    break;
                case 193:
                    shift = 192;
                    break;
                case 194:
                    shift = 234;
                    break;
                case 195:
                    shift = 78;
                    break;
                case 196:
                    shift = 75;
                    break;
                case 197:
                    shift = 108;
                    break;
                case 198:
                    shift = 149;
                    break;
                case 199:
                    shift = 175;
                    break;
                case 200:
                    shift = 94;
                    break;
                case 201:
                    shift = 179;
                    break;
                case 202:
                    shift = 216;
                    break;
                case 203:
                    shift = 90;
                    break;
                case 204:
                    shift = 158;
                    break;
                case 205:
                    shift = 155;
                    break;
                case 206:
                    shift = 41;
                    break;
                case 207:
                    shift = 252;
                    break;
                case 208:
                    shift = 213;
                    break;
                case 209:
                    shift = 24;
                    break;
                case 210:
                    shift = 50;
                    break;
                case 211:
                    shift = 237;
                    break;
                case 212:
                    shift = 14;
                    break;
                case 213:
                    shift = 74;
                    break;
                case 214:
                    shift = 64;
                    break;
                case 215:
                    shift = 38;
                    break;
                case 216:
                    shift = 31;
                    break;
                case 217:
                    shift = 49;
                    break;
                case 218:
                    shift = 97;
                    break;
                case 219:
                    shift = 110;
                    break;
                case 220:
                    shift = 1;
                    break;
                case 221:
                    shift = 10;
                    break;
                case 222:
                    shift = 36;
                    break;
                case 223:
                    shift = 227;
                    break;
                case 224:
                    shift = 232;
                    break;
                case 225:
                    shift = 153;
                    break;
                case 226:
                    shift = 82;
                    break;
                case 227:
                    shift = 103;
                    break;
                case 228:
                    shift = 84;
                    break;
                case 229:
                    shift = 220;
                    break;
                case 230:
                    shift = 173;
                    break;
                case 231:
                    shift = 63;
                    break;
                case 232:
                    shift = 193;
                    break;
                case 233:
                    shift = 247;
                    break;
                case 234:
                    shift = 20;
                    break;
                case 235:
                    shift = 39;
                    break;
                case 236:
                    shift = 22;
                    break;
                case 237:
                    shift = 81;
                    break;
                case 238:
                    shift = 88;
                    break;
                case 239:
                    shift = 212;
                    break;
                case 240:
                    shift = 154;
                    break;
                case 241:
                    shift = 246;
                    break;
                case 242:
                    shift = 95;
                    break;
                case 243:
                    shift = 42;
                    break;
                case 244:
                    shift = 83;
                    break;
                case 245:
                    shift = 228;
                    break;
                case 246:
                    shift = 68;
                    break;
                case 247:
                    shift = 6;
                    break;
                case 248:
                    shift = 214;
                    break;
                case 249:
                    shift = 2;
                    break;
                case 250:
                    shift = 165;
                    break;
                case 251:
                    shift = 109;
                    break;
                case 252:
                    shift = 159;
                    break;
                case 253:
                    shift = 205;
                    break;
                case 254:
                    shift = 190;
                    break;
                default:
                    shift = 51;
            }

            int base = shift;
            int mixed;
            // The low byte of second ^ key, minus the base and wrapped into 0 to 255, gives the
            // mask for even positions. The next byte gives the mask for odd positions the same
            // way. For example, a byte of 10 with base 15 gives -5, which wraps to 251.
            int low = ((mixed = second ^ key) & 255) - base;
            if (low < 0) {
                low += 256;
            }

            int high = ((mixed & '\uffff') >>> 8) - base;
            if (high < 0) {
                high += 256;
            }

            // Even and odd positions use two separate masks. After each character is unmasked, its
            // mask is rotated and XORed with the unmasked character, so the string can only be
            // read in order from its first character.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int pos = i;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ low);
                    // The expression (low >>> 3 | low << 5) & 255 rotates an 8-bit value right by
                    // 3; for example, 0x01 becomes 0x20 before the XOR with the unmasked
                    // character.
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 255;
                } else {
                    chars[pos] = (char) (ch ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 255;
                }
            }

            // The result is interned and cached in decryptedStrings, so repeated calls return the
            // same String object.
            decryptedStrings[slot] = new String(chars).intern();
        }

        return decryptedStrings[slot];
    }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the throwable leaves as it is. The RuntimeException return
    // type is never produced; it only lets callers write throw sneakyThrow(x).
    throw (T) thrown;
  }
}
