/*
 * Runs a modal dialog flow in the IDE. The Fs entry point F first reads a B state and a W dialog
 * through static calls and settles a boolean from the state or from a fallback call. It then takes
 * one of several paths: show the dialog at once, run an FC form and apply its Fm result, or maybe
 * show an Fh notice before showing the dialog. Most calls go through a Method that i.d yields for
 * a constant and a 64-bit key, invoked with an argument array from i.a. Keys are XORed with
 * per-call constants, and text comes from a string table that the static initializer must fill
 * before any lookup.
 */
package com.intellij.ide.C.C;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * The class keeps no instance state. F is its only instance method and both fields are static, so
 * every instance behaves the same.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class x implements Fs {
  /**
   * Raw string table filled by the static initializer. Each entry stays encoded until
   * a(int,int,int) decodes it.
   */
  private static final String[] a;
  /**
   * Lazy cache of decoded strings. It runs parallel to a by index and is sized 9 to match; a null
   * slot means that entry has not been decoded yet.
   */
  private static final String[] b;

  // Decodes the encrypted string table once per class load.
  static {
    // Nine slots, the same size later given to the cache b. count is the next free slot and
    // advances once per decoded chunk.
    String[] table = new String[9];
    int count = 0;
    // The source holds chunks back to back. After each chunk, the next char gives the length of
    // the following chunk, and pos is moved past that char before the substring is taken.
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '\u0015';
    int pos = -1;
    tables: while (true) {
      // Seed for chunks of the first source. Chunks of the second source are run with 40 instead,
      // set further down.
      int seed = 67;
      pos++;
      String chunk = source.substring(pos, pos + chunkLength);
      // Stage -1 marks the first source. Once that source is used up, the default branch switches
      // to the second source and stage 0, and finishing stage 0 publishes the table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        // pending picks the loop's next action: 0 XORs the char at charIndex, and 1 checks whether
        // every char is done. Both starting values lead to the same order, since the check fails
        // while chars remain.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            // Once charIndex reaches the chunk length, the buffer is fully processed and interned,
            // and the stage decides what happens next.
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                // Last stage: store the chunk, then either read the next length and continue, or,
                // when the source is used up, publish table as a, create the empty cache b and
                // leave all loops.
                case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    break;
                  }
                  a = table;
                  b = new String[9];
                  break tables;
                // First stage: store the chunk and restart the outer loop for the next chunk,
                // which resets the seed to 67. When the first source is used up, pos, length and
                // source are reset for the second source, and the code below starts it with stage
                // 0.
                default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    continue tables;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0013';
                  pos = -1;
                  break;
              }
              // Shared restart for the next chunk of the second source: skip the length char, cut
              // the chunk with seed 40, and loop back so the char buffer is rebuilt from it.
              seed = 40;
              pos++;
              chunk = source.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixSeed = seedCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int slotSeed = mixSeed;
            char original = target[targetIndex];
            int mix;
            // Each char is XORed with seed ^ mix, where mix repeats with period 7 over the char
            // index. For example, index 0 with seed 67 uses 67 ^ 18 = 81, and index 7 uses that
            // same value again.
            switch (charIndex % 7) {
              case 0:
                mix = 18;
                break;
              case 1:
                mix = 38;
                break;
              case 2:
                mix = 36;
                break;
              case 3:
                mix = 107;
                break;
              case 4:
                mix = 81;
                break;
              case 5:
                mix = 74;
                break;
              default:
                mix = 81;
                break;
            }
            targetChars[slot] = (char) (original ^ (slotSeed ^ mix));
            charIndex++;
            // seedCopy is 67 or 40 in both stages, so it is never zero here. Exactly one char is
            // processed before control returns to the pending check.
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            mixSeed = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Entry point of the flow. It packs the key and derives one sub-key per call, then reads a B
   * state and a W dialog. It settles a boolean from the state or a fallback call, and then shows
   * the dialog at once, runs the FC form and applies its result, or checks whether to show an Fh
   * notice. Most endings show the dialog last, but the form path can also return early without
   * showing it.
   */
  @Override
  public void F(char keyHigh, int keyMid, int keyLow, r context) {
    try {
      // Packs the three key parts into one 48-bit key
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Worked packing example: keyHigh 1, keyMid 2 and keyLow 3 give 0x0001_0000_0002_0003.
      // keyMid lands in bits 16 to 47, and only the low 16 bits of keyLow survive. Each sub-key
      // below is that value XORed with its own constant, so a different caller key changes all of
      // them.
      long stateKey = key ^ 0x70f429b7bf54L;
      long dialogKey = key ^ 0x35ce69232695L;
      long stateCheckKey = key ^ 0x356c6b751744L;
      long dialogShowKey = key ^ 0x693ddbfc119fL;
      long fallbackKey = key ^ 0x109492498023L;
      long formKey = key ^ 0x61ea7f26c31eL;
      long formShowKey = key ^ 0x736e78a3ebbfL;
      long sourceCheckKey = key ^ 0x4fc10b112a89L;
      long formResultKey = key ^ 0x6233297e963bL;
      long nodeKey = key ^ 0x467b410c1a76L;
      long nodeCheckKey = key ^ 0x492d75ca6b29L;
      long noticeKey = key ^ 0x27a6ec0872b4L;
      // The notice key is split back into the three parts the packing takes (bits 48 to 63, bits
      // 16 to 47 and bits 0 to 15), which are handed to the Fh constructor later.
      int noticeHigh = (int) (noticeKey >>> 48);
      int noticeMid = (int) (noticeKey << 16 >>> 32);
      int noticeLow = (int) (noticeKey << 48 >>> 48);
      // Read once and reused. Every later test of guard, expected or guardState in this method
      // starts from this same value, so the whole call follows one of two shapes.
      int guardValue = Fg.C() ? 1 : 0;
      // Pattern for most calls here: i.a builds the argument array, i.d yields the Method for a
      // constant and the packed key, and invoke makes the call, with a null receiver for a static
      // call. An InvocationTargetException is unwrapped so the target's own exception reaches the
      // outer catch.
      Object[] stateArgs = com.jetbrains.codeWithMe.model.i.a(stateKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.i.d(3164532221201996260L, key);
      com.intellij.ide.C.B state;
      try {
        state = (com.intellij.ide.C.B) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.C.B currentState = state;
      int guard = guardValue;
      // This W instance is kept for the rest of the method. It is the receiver of every dialog
      // call that uses dialogShowKey and of the node mapping call further down.
      Object[] dialogArgs = com.jetbrains.codeWithMe.model.i.a(context, dialogKey);
      Method dialogMethod = com.jetbrains.codeWithMe.model.i.d(2975013011761722244L, key);
      W dialog;
      try {
        dialog = (W) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted;
      // Settles accepted. With guard set, a true state result shows the dialog and returns at
      // once, and a false one falls back to a static boolean call. With guard clear, the state
      // result is used as is and nothing is shown here.
      decided: {
        IllegalStateException e;
        fallback: {
          IllegalStateException e1;
          stateError: {
            try {
              Object[] checkArgs = com.jetbrains.codeWithMe.model.i.a(stateCheckKey);
              Method checkMethod = com.jetbrains.codeWithMe.model.i.d(3104362580886082383L, key);
              try {
                accepted = (Boolean) checkMethod.invoke(currentState, checkArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (guard == 0) {
                break decided;
              }
              if (!accepted) {
                break fallback;
              }
            } catch (IllegalStateException e2) {
              // An IllegalStateException from any step goes through a(IllegalStateException),
              // which returns the same instance, so the original exception is rethrown unchanged.
              try {
                throw a(e2);
              } catch (IllegalStateException e3) {
                e1 = e3;
                break stateError;
              }
            }
            try {
              try {
                Object[] showArgs = com.jetbrains.codeWithMe.model.i.a(dialogShowKey);
                Method showMethod = com.jetbrains.codeWithMe.model.i.d(2974924292960177533L, key);
                try {
                  showMethod.invoke(dialog, showArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (guard == 0) {
                  break fallback;
                }
                return;
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        // Fallback when the state check returned false: a static call decides accepted instead,
        // and any IllegalStateException from it is rethrown.
        try {
          Object[] fallbackArgs = com.jetbrains.codeWithMe.model.i.a(fallbackKey);
          Method fallbackMethod = com.jetbrains.codeWithMe.model.i.d(2966460216546697566L, key);
          try {
            accepted = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
            break decided;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      if (accepted) {
        // Form path. The FC form comes from a static call given the context, and the call with
        // formShowKey is made on it before any decision, so it happens on every run of this
        // branch.
        Object[] formArgs = com.jetbrains.codeWithMe.model.i.a(context, formKey);
        Method formMethod = com.jetbrains.codeWithMe.model.i.d(2975181549293839338L, key);
        FC form;
        try {
          form = (FC) formMethod.invoke(null, formArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result;
        InvocationTargetException e;
        // Decides whether to read the form's result. With guard set and keyMid positive, a true
        // source check returns at once; otherwise the exit code is read, and only exit code 3 ends
        // the method. Example: guard set, keyMid 5, check false, exit code 0; since 0 != 3, the
        // result is read.
        resultReady: {
          readResult: {
            IllegalStateException e1;
            done: {
              int code;
              int expected;
              compare: {
                exitCodeCheck: {
                  IllegalStateException e2;
                  IllegalStateException e3;
                  formError: {
                    try {
                      Object[] showArgs = com.jetbrains.codeWithMe.model.i.a(formShowKey);
                      Method showMethod = com.jetbrains.codeWithMe.model.i.d(2975061141159621813L, key);
                      try {
                        showMethod.invoke(form, showArgs);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] checkArgs = com.jetbrains.codeWithMe.model.i.a(context, sourceCheckKey);
                      Method checkMethod = com.jetbrains.codeWithMe.model.i.d(2974190025650434983L, key);
                      try {
                        // The source check is turned into 1 for true and 0 for false, so it can be
                        // compared with guard or with 3 below.
                        code = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      expected = guard;
                      // With keyMid zero or negative, the check value is compared with guard
                      // directly, and equal values return without reading the result. So with
                      // guard set, a true check returns and a false check goes on to read it.
                      if (keyMid <= 0) {
                        break compare;
                      }
                      // With guard clear, the check value is compared with 3. Since it is only
                      // ever 0 or 1, it never matches, and the result is always read.
                      if (expected == 0) {
                        break exitCodeCheck;
                      }
                      if (code != 0) {
                        break done;
                      }
                    } catch (IllegalStateException e4) {
                      try {
                        throw a(e4);
                      } catch (IllegalStateException e5) {
                        e2 = e5;
                        break formError;
                      }
                    }
                    try {
                      try {
                        result = form;
                        if (keyHigh < '\0') {
                          break resultReady;
                        }
                        if (guard == 0) {
                          break readResult;
                        }
                      } catch (IllegalStateException e4) {
                        e2 = e4;
                        break formError;
                      }
                      // Reached only with guard set, keyMid positive and a false check. The form's
                      // exit code replaces the check value and is compared with 3 below.
                      code = ((FC) result).getExitCode();
                      break exitCodeCheck;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                      throw a(e3);
                    }
                  }
                  try {
                    throw a(e2);
                  } catch (IllegalStateException e4) {
                    e3 = e4;
                  }
                  throw a(e3);
                }
                try {
                  // The exit code that makes the method return without reading the form result.
                  expected = 3;
                } catch (IllegalStateException e2) {
                  e1 = e2;
                  throw a(e1);
                }
              }
              try {
                if (code != expected) {
                  result = form;
                  break readResult;
                }
              } catch (IllegalStateException e2) {
                e1 = e2;
                throw a(e1);
              }
            }
            try {
              return;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          // Reads the form's result with a call on the form. The value is cast to Fm below and may
          // be null, which the later null check handles by skipping the apply step.
          Object[] resultArgs = com.jetbrains.codeWithMe.model.i.a(formResultKey);
          Method resultMethod = com.jetbrains.codeWithMe.model.i.d(2974113157813013678L, key);
          Object formOutcome = result;
          try {
            result = resultMethod.invoke(formOutcome, resultArgs);
          } catch (InvocationTargetException e1) {
            e = e1;
            throw e.getTargetException();
          }
        }
        Fm formResult;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          formResult = (Fm) result;
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
        int guardState;
        // With guard clear, guardState is 0, so this block skips both the apply and the show steps
        // and the method goes on to the notice section. With guard set, the dialog is shown and
        // the method returns, after applying formResult when it is non-null.
        finished: {
          guarded: {
            applied: {
              IllegalStateException e1;
              try {
                guardState = guard;
                if (keyHigh < '\0') {
                  break finished;
                }
                if (guardState == 0 || keyHigh < '\0') {
                  break guarded;
                }
                // A null result skips the node lookup and the apply step. The dialog is still
                // shown and the method returns.
                if (formResult == null) {
                  break applied;
                }
              } catch (IllegalStateException e2) {
                try {
                  throw a(e2);
                } catch (IllegalStateException e3) {
                  e1 = e3;
                  throw a(e1);
                }
              }
              try {
                // Apply step. A node read from the context goes to a static call, and its result
                // then receives two calls: one with a Function turning the N into an Fz through a
                // call on the dialog, and one with a Consumer handing formResult to that Fz.
                // Whether the lambdas run is decided inside those calls.
                Object[] nodeArgs = com.jetbrains.codeWithMe.model.i.a(nodeKey);
                Method nodeMethod = com.jetbrains.codeWithMe.model.i.d(3163928644172606257L, key);
                Object rawNode;
                try {
                  rawNode = nodeMethod.invoke(context, nodeArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                Object[] wrapArgs = com.jetbrains.codeWithMe.model.i.a(rawNode);
                Method wrapMethod = com.jetbrains.codeWithMe.model.i.d(3099692646763555985L, key);
                Object optionalNode;
                try {
                  optionalNode = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                Object[] mapArgs = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.ide.C.N, Fz>) node -> {
                  try {
                    // The call key here is a literal, not derived from key. Its parts are split in
                    // high, middle, low order, with the node placed between the middle and low
                    // parts.
                    long callKey = 7471227223078L;
                    long callParts = callKey ^ 0x84e97792753L;
                    Object[] callArgs = com.jetbrains.codeWithMe.model.i.a((char) (int) (callParts >>> 48),
                        (int) (callParts << 16 >>> 32), node, (int) (callParts << 48 >>> 48));
                    Method callMethod = com.jetbrains.codeWithMe.model.i.d(4611364063179598996L, callKey);
                    try {
                      return (Fz) callMethod.invoke(dialog, callArgs);
                    } catch (InvocationTargetException e6) {
                      throw e6.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    // Function cannot throw checked exceptions, so any Throwable is rethrown
                    // unchecked with its original type kept.
                    throw rethrowUnchecked(thrown);
                  }
                });
                Method mapMethod = com.jetbrains.codeWithMe.model.i.d(3099666904699313036L, key);
                Object optionalItem;
                try {
                  optionalItem = mapMethod.invoke(optionalNode, mapArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                Object[] applyArgs = com.jetbrains.codeWithMe.model.i.a((Consumer<Fz>) item -> {
                  try {
                    long callKey = 127795092373880L;
                    // formResult is captured from the enclosing method. It can be captured because
                    // it is assigned only once above.
                    Object[] callArgs = com.jetbrains.codeWithMe.model.i.a(callKey ^ 0x14e3f7351d84L, formResult);
                    Method callMethod = com.jetbrains.codeWithMe.model.i.d(-4422274872992799152L, callKey);
                    try {
                      callMethod.invoke(item, callArgs);
                      return;
                    } catch (InvocationTargetException e6) {
                      throw e6.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                  }
                });
                Method applyMethod = com.jetbrains.codeWithMe.model.i.d(3099831416380225094L, key);
                try {
                  applyMethod.invoke(optionalItem, applyArgs);
                  break applied;
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
              throw a(e1);
            }
            // Runs after the apply step finishes and also when formResult is null. With guard set,
            // the method then returns.
            Object[] showArgs = com.jetbrains.codeWithMe.model.i.a(dialogShowKey);
            Method showMethod = com.jetbrains.codeWithMe.model.i.d(2974924292960177533L, key);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          guardState = guard;
        }
        if (guardState != 0) {
          return;
        }
      }
      // Notice section, reached when accepted is false or when guard is clear after the form path.
      // The selected node is read with the same Method constant as in the apply step.
      Object[] selectedArgs = com.jetbrains.codeWithMe.model.i.a(nodeKey);
      Method selectedMethod = com.jetbrains.codeWithMe.model.i.d(3163928644172606257L, key);
      com.intellij.ide.C.N selectedNode;
      try {
        selectedNode = (com.intellij.ide.C.N) selectedMethod.invoke(context, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      noticeDone: {
        boolean showNotice;
        // Settles showNotice. With guard set, a true source check means no notice, and a false one
        // defers to a static check on the selected node. With guard clear, the source check result
        // decides directly.
        noticeChecked: {
          IllegalStateException e;
          try {
            Object[] checkArgs = com.jetbrains.codeWithMe.model.i.a(context, sourceCheckKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.i.d(2974190025650434983L, key);
            try {
              showNotice = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (guard == 0) {
              break noticeChecked;
            }
            if (showNotice) {
              break noticeDone;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            // The node check receives the node read just above, together with its own derived key.
            Object[] nodeCheckArgs = com.jetbrains.codeWithMe.model.i.a(selectedNode, nodeCheckKey);
            Method nodeCheckMethod = com.jetbrains.codeWithMe.model.i.d(2966391171445360611L, key);
            Boolean nodeFlag;
            try {
              nodeFlag = (Boolean) nodeCheckMethod.invoke(null, nodeCheckArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            showNotice = nodeFlag;
            break noticeChecked;
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        if (showNotice) {
          // The notice text comes from a call on the context given the selected node.
          Object[] textArgs = com.jetbrains.codeWithMe.model.i.a(selectedNode);
          Method textMethod = com.jetbrains.codeWithMe.model.i.d(3167338966324633842L, key);
          String text;
          try {
            text = (String) textMethod.invoke(context, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The notice parts computed at the start are passed here. The split of noticeKey must
          // stay in step with the Fh constructor's char, int, int parameter order.
          new Fh((char) noticeHigh, noticeMid, noticeLow, text).show();
        }
      }
      // Final step of this path: the same dialog call as the early ending and the form ending,
      // with dialogShowKey again.
      Object[] showArgs = com.jetbrains.codeWithMe.model.i.a(dialogShowKey);
      Method showMethod = com.jetbrains.codeWithMe.model.i.d(2974924292960177533L, key);
      try {
        showMethod.invoke(dialog, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable from the body, checked or not, leaves F with its type unchanged through
      // rethrowUnchecked, even though F declares no checked exceptions.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Computes a boolean from the context through a chain of calls. A source value read from the
   * context goes to a static call. Three calls resolved from one constant then receive, in turn, a
   * Function from N to E (a call on the context), a Function from E to z (a call on the entry) and
   * a Function from z to Boolean. A final call is given Boolean false, and its outcome is unboxed
   * on return, so it must be a non-null Boolean.
   */
  private static boolean F(r context, long key) {
    try {
      Object[] sourceArgs = com.jetbrains.codeWithMe.model.i.a(key ^ 0x9ba4a1d30ffL);
      Method sourceMethod = com.jetbrains.codeWithMe.model.i.d(99580121245434296L, key);
      Object source;
      try {
        source = sourceMethod.invoke(context, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.i.a(source);
      Method wrapMethod = com.jetbrains.codeWithMe.model.i.d(111778323875120664L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryArgs = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.ide.C.N, com.intellij.ide.C.E>) node -> {
        try {
          long callKey = 128871390710803L;
          Object[] callArgs = com.jetbrains.codeWithMe.model.i.a(callKey ^ 0x87d563ef448L, node);
          Method callMethod = com.jetbrains.codeWithMe.model.i.d(979831507804419865L, callKey);
          try {
            return (com.intellij.ide.C.E) callMethod.invoke(context, callArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method entryMethod = com.jetbrains.codeWithMe.model.i.d(111874627435901189L, key);
      Object entries;
      try {
        entries = entryMethod.invoke(wrapped, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.ide.C.E, com.intellij.F.g.z>) entry -> {
        try {
          long callKey = 94483944399340L;
          long callParts = callKey ^ 0x27b775a72b63L;
          // The call key's parts are split in high, middle, low order, the same layout the packing
          // builds.
          Object[] callArgs = com.jetbrains.codeWithMe.model.i.a((char) (int) (callParts >>> 48), (int) (callParts << 16 >>> 32),
              (int) (callParts << 48 >>> 48));
          Method callMethod = com.jetbrains.codeWithMe.model.i.d(6946692117392231165L, callKey);
          try {
            return (com.intellij.F.g.z) callMethod.invoke(entry, callArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      // Resolved from the same constant as the previous step. Each step receives the value that
      // the step before produced.
      Method flagMethod = com.jetbrains.codeWithMe.model.i.d(111874627435901189L, key);
      Object flags;
      try {
        flags = flagMethod.invoke(entries, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.i.a((Function<com.intellij.F.g.z, Boolean>) flagItem -> {
        try {
          long callKey = 44364882169489L;
          long flagKey = callKey ^ 0x290598a0d3cfL;
          // Fg.F() is read on each invocation of this function. When it is false, the element's
          // flag is inverted, so a true flag yields false and a false flag yields true.
          boolean keepValue = Fg.F();
          boolean value;
          try {
            Object[] callArgs = com.jetbrains.codeWithMe.model.i.a(flagKey);
            Method callMethod = com.jetbrains.codeWithMe.model.i.d(-3524081234865918758L, callKey);
            try {
              value = (Boolean) callMethod.invoke(flagItem, callArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!keepValue) {
              value = !value;
            }
          } catch (IllegalStateException e1) {
            throw a(e1);
          }
          return value;
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method filterMethod = com.jetbrains.codeWithMe.model.i.d(111874627435901189L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(flags, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.valueOf(false) yields the shared Boolean.FALSE instance, which is the sole
      // argument of the last call.
      Object[] defaultArgs = com.jetbrains.codeWithMe.model.i.a(Boolean.valueOf(false));
      Method defaultMethod = com.jetbrains.codeWithMe.model.i.d(223448875854157223L, key);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(filtered, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a fixed-size modal FC form. The key is split into the constructor's three parts, and
   * after packing the width is raised to at least 670 while the height stays as packed. Example: a
   * packed 500 by 300 form becomes 670 by 300, and a packed 720 by 300 form keeps 720.
   */
  private static FC F_3(r context, long key) {
    long dialogKey = key ^ 0x167a6dddf76cL;
    FC dialog = new FC((char) (int) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32), (int) (dialogKey << 48 >>> 48), context);
    // pack must run first, so that getSize reflects the laid-out contents before the width is
    // raised.
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal W dialog and sizes it. The title comes from a table string passed with
   * titleKey to a static call. After pack, the preferred size is raised to at least 800 by 540 as
   * scaled by JBUI.scale, so at a 2x UI scale the floor is 1600 by 1080.
   */
  @NotNull
  private static W F_4(r context, long key) {
    try {
      long dialogKey = key ^ 0x10962194496cL;
      long titleKey = key ^ 0x2ff21e648ce6L;
      boolean guard = Fg.C();
      // W takes its derived key as one long, unlike FC, which takes it split into three parts.
      W dialog = new W(context, dialogKey);
      dialog.setModal(true);
      Object[] titleArgs = com.jetbrains.codeWithMe.model.i.a(a(1754634090 - (char) -22379, 1754634090 - (char) -1893,
          (int) key), titleKey, new Object[0]);
      Method titleMethod = com.jetbrains.codeWithMe.model.i.d(966300310240802449L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();
      boolean guardCopy = guard;
      Dimension preferredSize = dialog.getPreferredSize();
      W resultDialog;
      int width;
      sized: {
        IllegalStateException e;
        try {
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          resultDialog = dialog;
          // A key of zero or below returns the dialog after only the title and pack, without
          // applying the raised size.
          if (key <= 0L) {
            return resultDialog;
          }
          width = preferredSize.width;
          // With Fg.C() true, the dialog gets the raised size and a minimum window size of 800 by
          // 540. JBDimension scales those values with the UI scale, as JBUI.scale does above.
          if (!guardCopy) {
            break sized;
          }
          resultDialog.setSize(width, preferredSize.height);
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          resultDialog = dialog;
          if (resultDialog != null) {
            return resultDialog;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          width = 0;
          break sized;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      // Reached with Fg.C() false: the raised width is passed to a static call, and the dialog is
      // returned without a setSize call here.
      Object[] widthArgs = com.jetbrains.codeWithMe.model.i.a(width);
      Method widthMethod = com.jetbrains.codeWithMe.model.i.d(1143223132049100019L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return resultDialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Fetches a text for the context with a static call. For a non-negative key, a null text
   * triggers a further static call given 1. The returned value is always the text from the first
   * call, since it is never reassigned.
   */
  @Nls
  @NotNull
  static String F(long key, r context) {
    try {
      long textKey = key ^ 0x449ac4608b60L;
      try {
        Object[] textArgs = com.jetbrains.codeWithMe.model.i.a(context, textKey);
        Method textMethod = com.jetbrains.codeWithMe.model.i.d(-732807830367790048L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && text == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.i.a(1);
          Method errorMethod = com.jetbrains.codeWithMe.model.i.d(-837176589326010545L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Asks for confirmation with a two-button message dialog parented to the component. Four strings
   * (message, title, confirm and cancel text) come from the same static Method, each picked by a
   * different table entry. show returns the chosen button text, and only an exact match with the
   * confirm text gives true, so any other answer, including null, gives false.
   */
  private static boolean F(Component component, long key) {
    try {
      long messageKey = key ^ 0x6c1ee6e3fe71L;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = com.jetbrains.codeWithMe.model.i.a(a(-1877708820 + -(char) -11351, -1877708820 - 29462,
          (int) key), messageKey, new Object[0]);
      Method messageMethod = com.jetbrains.codeWithMe.model.i.d(9223300498986615814L, key);
      String loadedMessage;
      try {
        loadedMessage = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = loadedMessage;
      Object[] titleArgs = com.jetbrains.codeWithMe.model.i.a(a(-1877708820 + -(char) -11348,
          -1877708820 + -(char) -17511, (int) key), messageKey, new Object[]{});
      Method titleMethod = com.jetbrains.codeWithMe.model.i.d(9223300498986615814L, key);
      String loadedTitle;
      try {
        loadedTitle = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title = loadedTitle;
      Object[] confirmArgs = com.jetbrains.codeWithMe.model.i.a(a(-1877708820 + -(char) -11349,
          -1877708820 + -(char) -16766, (int) key), messageKey, new Object[0]);
      Method confirmMethod = com.jetbrains.codeWithMe.model.i.d(9223300498986615814L, key);
      String loadedConfirm;
      try {
        loadedConfirm = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String confirmText = loadedConfirm;
      Object[] cancelArgs = com.jetbrains.codeWithMe.model.i.a(a(-1877708820 + -(char) -11354,
          -1877708820 + -(char) -4869, (int) key), messageKey, new Object[0]);
      Method cancelMethod = com.jetbrains.codeWithMe.model.i.d(9223300498986615814L, key);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are given cancel first, then confirm, which sets their order in the dialog.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelText, confirmText})
          .show(null, component));
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns an F.r from a static call. Its arguments are the context and the three parts of key
   * XOR a constant, passed in char, context, int, int order, using the same split as elsewhere:
   * bits 48 to 63, 16 to 47 and 0 to 15.
   */
  static com.intellij.ide.C.F.r F(r context, char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x78fe563042fL;
      Object[] args = com.jetbrains.codeWithMe.model.i.a((char) (int) (callKey >>> 48), context, (int) (callKey << 16 >>> 32),
          (int) (callKey << 48 >>> 48));
      Method method = com.jetbrains.codeWithMe.model.i.d(2566647161332259474L, key);
      try {
        return (com.intellij.ide.C.F.r) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Packs the three key parts as in the Fs entry method, then hands the context and a derived key
   * to a static call; nothing is returned. The context sits between the middle and low parts in
   * this parameter list.
   */
  static void S(char keyHigh, int keyMid, r context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = com.jetbrains.codeWithMe.model.i.a(context, key ^ 0x33a0e167f542L);
      Method method = com.jetbrains.codeWithMe.model.i.d(-6067855446584078968L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same shape as S, but takes the key already packed as a long, so callers that hold a long key
   * skip the packing.
   */
  static void C(r context, long key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.i.a(context, key ^ 0x1aab04eaa66fL);
      Method method = com.jetbrains.codeWithMe.model.i.d(8632455164597906647L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a message from table strings and always ends by throwing it as an
   * IllegalStateException; it never returns normally. The format and the first argument are fixed,
   * and the second argument depends on Fg.C() and kind.
   */
  private static void F(int kind) {
    long key = 52069124726940L;
    boolean guard = Fg.C();
    String format;
    Object[] formatArgs;
    formatted: {
      IllegalStateException e;
      secondCase: {
        IllegalStateException e1;
        failed: {
          try {
            format = a(-1236252240 - -(char) -18281, 1236252240 - (char) -3568, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = a(-1236252240 - -(char) -18284, -1236252240 - -(char) -11862, (int) key);
            // With Fg.C() false, the second argument is left null and the format is applied at
            // once.
            if (!guard) {
              break formatted;
            }
            // With Fg.C() true, kind 1 takes its second argument from one table entry, and every
            // other kind takes it from another. For example, kind 0 uses the entry read just
            // below, and kind 1 the one in the secondCase path.
            switch (kind) {
              case 1:
                break secondCase;
              default:
                break;
            }
          } catch (IllegalStateException e2) {
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break failed;
            }
          }
          try {
            try {
              formatArgs[1] = a(-1236252240 - -(char) -18283, 1236252240 - (char) -17749, (int) key);
              if (!guard) {
                break secondCase;
              }
              break formatted;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        formatArgs[1] = a(-1236252240 - -(char) -18278, 1236252240 - (char) -8525, (int) key);
        break formatted;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    // String.format fills the placeholders from formatArgs in order, and the thrown exception
    // carries the result as its message.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Identity helper that returns its argument, so throw a(e) rethrows the very same exception
   * object with its stack trace intact.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes and caches one entry of the string table.
  private static String a(int indexSeed, int keySeed, int salt) {
    // The entry index is the low 16 bits of indexSeed ^ salt ^ 0xffffe2de. Callers must pick seeds
    // that land in 0 to 8, the size of a and b, or the array access fails.
    int index = (indexSeed ^ salt ^ 0xffffe2de) & 0xffff;
    // Each index is decoded only once, and later calls return the cached interned string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int mask;
      // The low byte of the entry's first char picks an 8-bit offset from a fixed 256-way table.
      // The first char is then decoded in the loop below along with the rest.
      switch (chars[0] & 0xff) {
        case 0: mask = 168; break;
        case 1: mask = 152; break;
        case 2: mask = 32; break;
        case 3: mask = 22; break;
        case 4: mask = 47; break;
        case 5: mask = 43; break;
        case 6: mask = 19; break;
        case 7: mask = 169; break;
        case 8: mask = 161; break;
        case 9: mask = 190; break;
        case 10: mask = 111; break;
        case 11: mask = 218; break;
        case 12: mask = 83; break;
        case 13: mask = 222; break;
        case 14: mask = 82; break;
        case 15: mask = 97; break;
        case 16: mask = 232; break;
        case 17: mask = 132; break;
        case 18: mask = 27; break;
        case 19: mask = 157; break;
        case 20: mask = 252; break;
        case 21: mask = 160; break;
        case 22: mask = 174; break;
        case 23: mask = 127; break;
        case 24: mask = 137; break;
        case 25: mask = 112; break;
        case 26: mask = 185; break;
        case 27: mask = 89; break;
        case 28: mask = 241; break;
        case 29: mask = 224; break;
        case 30: mask = 53; break;
        case 31: mask = 184; break;
        case 32: mask = 102; break;
        case 33: mask = 59; break;
        case 34: mask = 145; break;
        case 35: mask = 103; break;
        case 36: mask = 12; break;
        case 37: mask = 79; break;
        case 38: mask = 26; break;
        case 39: mask = 235; break;
        case 40: mask = 178; break;
        case 41: mask = 225; break;
        case 42: mask = 171; break;
        case 43: mask = 165; break;
        case 44: mask = 183; break;
        case 45: mask = 181; break;
        case 46: mask = 207; break;
        case 47: mask = 0; break;
        case 48: mask = 221; break;
        case 49: mask = 245; break;
        case 50: mask = 191; break;
        case 51: mask = 212; break;
        case 52: mask = 179; break;
        case 53: mask = 199; break;
        case 54: mask = 41; break;
        case 55: mask = 167; break;
        case 56: mask = 30; break;
        case 57: mask = 28; break;
        case 58: mask = 236; break;
        case 59: mask = 90; break;
        case 60: mask = 99; break;
        case 61: mask = 146; break;
        case 62: mask = 66; break;
        case 63: mask = 135; break;
        case 64: mask = 8; break;
        case 65: mask = 4; break;
        case 66: mask = 16; break;
        case 67: mask = 48; break;
        case 68: mask = 202; break;
        case 69: mask = 38; break;
        case 70: mask = 154; break;
        case 71: mask = 163; break;
        case 72: mask = 162; break;
        case 73: mask = 227; break;
        case 74: mask = 217; break;
        case 75: mask = 88; break;
        case 76: mask = 98; break;
        case 77: mask = 57; break;
        case 78: mask = 45; break;
        case 79: mask = 226; break;
        case 80: mask = 130; break;
        case 81: mask = 247; break;
        case 82: mask = 1; break;
        case 83: mask = 124; break;
        case 84: mask = 11; break;
        case 85: mask = 92; break;
        case 86: mask = 71; break;
        case 87: mask = 205; break;
        case 88: mask = 188; break;
        case 89: mask = 201; break;
        case 90: mask = 155; break;
        case 91: mask = 203; break;
        case 92: mask = 31; break;
        case 93: mask = 242; break;
        case 94: mask = 170; break;
        case 95: mask = 87; break;
        case 96: mask = 76; break;
        case 97: mask = 115; break;
        case 98: mask = 122; break;
        case 99: mask = 10; break;
        case 100: mask = 180; break;
        case 101: mask = 104; break;
        case 102: mask = 80; break;
        case 103: mask = 194; break;
        case 104: mask = 113; break;
        case 105: mask = 9; break;
        case 106: mask = 254; break;
        case 107: mask = 139; break;
        case 108: mask = 109; break;
        case 109: mask = 187; break;
        case 110: mask = 173; break;
        case 111: mask = 208; break;
        case 112: mask = 176; break;
        case 113: mask = 150; break;
        case 114: mask = 128; break;
        case 115: mask = 46; break;
        case 116: mask = 219; break;
        case 117: mask = 73; break;
        case 118: mask = 36; break;
        case 119: mask = 233; break;
        case 120: mask = 166; break;
        case 121: mask = 60; break;
        case 122: mask = 156; break;
        case 123: mask = 144; break;
        case 124: mask = 206; break;
        case 125: mask = 35; break;
        case 126: mask = 142; break;
        case 127: mask = 67; break;
        case 128: mask = 136; break;
        case 129: mask = 123; break;
        case 130: mask = 74; break;
        case 131: mask = 70; break;
        case 132: mask = 223; break;
        case 133: mask = 68; break;
        case 134: mask = 7; break;
        case 135: mask = 114; break;
        case 136: mask = 96; break;
        case 137: mask = 40; break;
        case 138: mask = 20; break;
        case 139: mask = 33; break;
        case 140: mask = 197; break;
        case 141: mask = 251; break;
        case 142: mask = 5; break;
        case 143: mask = 148; break;
        case 144: mask = 15; break;
        case 145: mask = 13; break;
        case 146: mask = 69; break;
        case 147: mask = 138; break;
        case 148: mask = 56; break;
        case 149: mask = 159; break;
        case 150: mask = 213; break;
        case 151: mask = 182; break;
        case 152: mask = 243; break;
        case 153: mask = 50; break;
        case 154: mask = 230; break;
        case 155: mask = 120; break;
        case 156: mask = 231; break;
        case 157: mask = 189; break;
        case 158: mask = 195; break;
        case 159: mask = 49; break;
        case 160: mask = 192; break;
        case 161: mask = 149; break;
        case 162: mask = 193; break;
        case 163: mask = 29; break;
        case 164: mask = 25; break;
        case 165: mask = 14; break;
        case 166: mask = 52; break;
        case 167: mask = 229; break;
        case 168: mask = 54; break;
        case 169: mask = 140; break;
        case 170: mask = 209; break;
        case 171: mask = 34; break;
        case 172: mask = 158; break;
        case 173: mask = 17; break;
        case 174: mask = 119; break;
        case 175: mask = 244; break;
        case 176: mask = 153; break;
        case 177: mask = 133; break;
        case 178: mask = 250; break;
        case 179: mask = 3; break;
        case 180: mask = 177; break;
        case 181: mask = 200; break;
        case 182: mask = 24; break;
        case 183: mask = 237; break;
        case 184: mask = 63; break;
        case 185: mask = 84; break;
        case 186: mask = 151; break;
        case 187: mask = 61; break;
        case 188: mask = 234; break;
        case 189: mask = 246; break;
        case 190: mask = 131; break;
        case 191: mask = 2; break;
        case 192: mask = 253; break;
        case 193: mask = 91; break;
        case 194: mask = 81; break;
        case 195: mask = 58; break;
        case 196: mask = 95; break;
        case 197: mask = 248; break;
        case 198: mask = 62; break;
        case 199: mask = 238; break;
        case 200: mask = 240; break;
        case 201: mask = 141; break;
        case 202: mask = 18; break;
        case 203: mask = 65; break;
        case 204: mask = 23; break;
        case 205: mask = 216; break;
        case 206: mask = 134; break;
        case 207: mask = 44; break;
        case 208: mask = 21; break;
        case 209: mask = 198; break;
        case 210: mask = 93; break;
        case 211: mask = 100; break;
        case 212: mask = 72; break;
        case 213: mask = 106; break;
        case 214: mask = 239; break;
        case 215: mask = 77; break;
        case 216: mask = 210; break;
        case 217: mask = 196; break;
        case 218: mask = 94; break;
        case 219: mask = 105; break;
        case 220: mask = 175; break;
        case 221: mask = 116; break;
        case 222: mask = 211; break;
        case 223: mask = 143; break;
        case 224: mask = 75; break;
        case 225: mask = 249; break;
        case 226: mask = 110; break;
        case 227: mask = 78; break;
        case 228: mask = 118; break;
        case 229: mask = 42; break;
        case 230: mask = 37; break;
        case 231: mask = 228; break;
        case 232: mask = 64; break;
        case 233: mask = 101; break;
        case 234: mask = 39; break;
        case 235: mask = 214; break;
        case 236: mask = 172; break;
        case 237: mask = 129; break;
        case 238: mask = 55; break;
        case 239: mask = 117; break;
        case 240: mask = 107; break;
        case 241: mask = 85; break;
        case 242: mask = 215; break;
        case 243: mask = 186; break;
        case 244: mask = 86; break;
        case 245: mask = 147; break;
        case 246: mask = 164; break;
        case 247: mask = 255; break;
        case 248: mask = 6; break;
        case 249: mask = 51; break;
        case 250: mask = 220; break;
        case 251: mask = 121; break;
        case 252: mask = 125; break;
        case 253: mask = 204; break;
        case 254: mask = 108; break;
        default: mask = 126; break;
      }
      int offset = mask;
      int mixedKey;
      // Split into two 8-bit keys
      int evenKey = ((mixedKey = keySeed ^ salt) & 0xff) - offset;
      // Both keys are reduced by the offset and wrapped into 0 to 255. Example: keySeed ^ salt of
      // 0x1234 with offset 64 gives an even key of 0x34 - 64 = -12, wrapped to 244, and an odd key
      // of 0x12 - 64 = -46, wrapped to 210.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each XOR, that parity's key is rotated
      // right by 3 within 8 bits and XORed with the char just produced, so each output char
      // changes the key for the next char of that parity. Example: key 1 rotates to 32, and with
      // output char 65 it becomes 97; & 0xff keeps the key 8-bit even for wider chars.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated lookups of one entry return a single shared String instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * Rethrows any Throwable without wrapping. The cast to T is unchecked because of erasure, and T
   * is inferred as an unchecked type at call sites, so Java lets a checked exception leave a
   * method that declares none. The RuntimeException return type only allows callers to write throw
   * rethrowUnchecked(...); the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
