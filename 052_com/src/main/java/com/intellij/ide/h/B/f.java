/*
 * Runs a reflection-driven licensing dialog flow for an hr owner. It loads a state object and
 * opens an hE dialog. It may then show a modal U dialog and apply the option it returns to
 * converted entries. It may finish with an ht message before disposing the dialog. Nearly every
 * call goes through a Method resolved by nh.d from a numeric id and a key, with arguments packed
 * by nh.a, and each InvocationTargetException is unwrapped so the target's own exception
 * propagates. Subkeys derived by XOR from the caller's long key, some split into int, short, int
 * triples, are passed as arguments and their signs steer some branches. Strings come from a
 * nine-slot table filled in the static initializer and decoded on demand by a(int, int, int).
 */
package com.intellij.ide.h.B;

import com.intellij.ide.licensing.nh;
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
 * Deprecation for removal only produces compile-time warnings for callers; it does not change how
 * the class behaves when run.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class f implements W {
  /**
   * Holds the nine encoded entries written once by the static initializer; a(int, int, int) reads
   * a slot here when its cache entry is empty and never writes back to this array.
   */
  private static final String[] a;
  /**
   * Cache parallel to a and of the same length, nine; a slot stays null until a(int, int, int)
   * first decodes the matching entry and stores the interned result, after which that slot is
   * returned directly.
   */
  private static final String[] b;

  // Unpacks the encoded string table; entries are decoded lazily by a(int, int, int).
  static {
    // Sized to nine to match b; count advances by one for each finished chunk across both passes,
    // so the packed data must hold at most nine chunks in total or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] table = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; every later chunk length is read from the single char that
    // precedes that chunk inside packed, and that char is skipped by the increment of offset.
    char chunkLength = '\u0015';
    int offset = -1;
    nextChunk: while (true) {
      // The first pass XORs with mask 97 and the second pass, set up further down, uses 90, so the
      // same salt sequence yields different per-char keys in each pass.
      int mask = 97;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // stage -1 marks the first packed string and 0 the second; it picks the switch arm below
      // once a chunk has been fully transformed.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int spareStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] target = chars;
        int keyMask = mask;
        int running;
        // A chunk of one char goes straight into the transform loop; a longer chunk first passes
        // the completion check, which finds pos still below limit and falls through to
        // transforming.
        if (charCount <= 1) {
          running = 0;
        } else {
          running = 1;
        }
        while (true) {
          if (running != 0) {
            int limitCopy = limit;
            char[] targetCopy = target;
            int maskCopy = keyMask;
            limit = limitCopy;
            // pos has reached the chunk length, so every char has been transformed and the buffer
            // becomes a string.
            if (limitCopy <= pos) {
              String decoded = new String(target).intern();
              int spareLimit = limit;
              // Stage 0 ends the whole initializer when its data runs out; the default arm, used
              // in stage -1, instead switches to the second packed string and resets offset to -1
              // so the increment below lands on index 0.
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // Moves past the finished chunk; if data remains, the char at the new offset is
                  // the next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both fields are assigned only here, after the second pass has stored its last
                  // chunk.
                  a = table;
                  b = new String[9];
                  break nextChunk;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // Still in the first pass, so the loop restarts at the next chunk with mask
                    // reset to 97 and stage still -1.
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Reached both after switching strings and after any non-final chunk of the second
              // pass; from here on chunks use mask 90 and stage 0.
              mask = 90;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            running = 0;
            continue;
          }
          int currentMask = keyMask;
          char[] buffer = target;
          int bufferIndex = pos;
          while (true) {
            char[] out = buffer;
            int outIndex = bufferIndex;
            int outMask = currentMask;
            char original = buffer[bufferIndex];
            int salt;
            // Salt cycles with period seven over char positions; positions 3 and 4 share the same
            // value.
            switch (pos % 7) {
              case 0:
                salt = 113;
                break;
              case 1:
                salt = 78;
                break;
              case 2:
                salt = 64;
                break;
              case 3:
                salt = 93;
                break;
              case 4:
                salt = 93;
                break;
              case 5:
                salt = 29;
                break;
              default:
                salt = 126;
                break;
            }
            // Each char is XORed with mask ^ salt; for example with mask 97 at position 0 the key
            // is 97 ^ 113 = 16, and XOR with 16 again restores the input.
            out[outIndex] = (char) (original ^ (outMask ^ salt));
            pos++;
            // keyMask is 97 or 90 here, so after each char control always returns to the
            // completion check rather than looping in place.
            if (keyMask != 0) {
              running = 1;
              break;
            }
            currentMask = keyMask;
            buffer = target;
            bufferIndex = keyMask;
          }
        }
      }
    }
  }

  /**
   * With mode zero and a positive key, a true state flag disposes the dialog and returns at once.
   * A false flag defers to a fallback call; if that is true the U dialog is shown, otherwise a
   * message may be shown. After the U dialog, a true accepted check or an exit code of 3 ends the
   * method, and any other code reads an option and applies it to converted entries before
   * disposing. A non-zero mode reads the option without applying it and continues into the message
   * section.
   */
  @Override
  public void h(hr owner, long key) {
    try {
      // Each subkey is key XORed with its own constant; disposeKey, sourceKey and acceptedKey are
      // reused wherever their calls recur, so repeated calls receive identical arguments.
      long stateKey = key ^ 0x6d3c0bcf4370L;
      long dialogKey = key ^ 0x27e6baf84c60L;
      long enabledKey = key ^ 0x2c5fda32988fL;
      long disposeKey = key ^ 0x31d02b5c3f78L;
      long exitDialogKey = key ^ 0x209076856277L;
      // Splits a subkey into bits 32 and up, bits 16 to 31, and bits 0 to 15; for 0x123456789ABC
      // that gives 0x1234, 0x5678 and 0x9ABC, and the helpers in this class rebuild the long with
      // shifts.
      int exitDialogHigh = (int) (exitDialogKey >>> 32);
      int exitDialogMid = (int) (exitDialogKey << 32 >>> 48);
      int exitDialogLow = (int) (exitDialogKey << 48 >>> 48);
      long showKey = key ^ 0x48bb03e35c76L;
      long acceptedKey = key ^ 0x2e8f7fe0b25dL;
      long optionKey = key ^ 0xb8fb39e2e72L;
      long sourceKey = key ^ 0x7e505b849a7dL;
      long verifyKey = key ^ 0x152bd7f138dbL;
      int verifyHigh = (int) (verifyKey >>> 32);
      int verifyMid = (int) (verifyKey << 32 >>> 48);
      int verifyLow = (int) (verifyKey << 48 >>> 48);
      long messageKey = key ^ 0x18e7bbd2e063L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMid = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      Object[] stateArgs = nh.a(stateKey);
      // Method ids are resolved together with the caller's key; the lambdas further down pass
      // their own fixed keys instead.
      Method stateCall = nh.d(-4533519204921213292L, key);
      com.intellij.ide.h.x loadedState;
      try {
        loadedState = (com.intellij.ide.h.x) stateCall.invoke(null, stateArgs);
      } catch (InvocationTargetException ex) {
        // Unwrapping InvocationTargetException lets the called method's own exception, not the
        // reflection wrapper, reach the outer catch and rethrow$; every invoke in this class
        // follows this pattern.
        throw ex.getTargetException();
      }
      com.intellij.ide.h.x state = loadedState;
      // mode mirrors hk.B() and is tested at many branches; when non-zero the state flag is used
      // as read, the option is never applied, and the method continues into the message section
      // instead of returning.
      int altFlag = hk.B() ? 1 : 0;
      Object[] dialogArgs = nh.a(owner, dialogKey);
      Method dialogCall = nh.d(-4387380407742760562L, key);
      hE dialog;
      int mode;
      try {
        dialog = (hE) dialogCall.invoke(null, dialogArgs);
        mode = altFlag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean enabled;
      resolved: {
        IllegalStateException failure;
        fallback: {
          IllegalStateException pending;
          rethrow: {
            try {
              Object[] enabledArgs = nh.a(enabledKey);
              Method enabledCall = nh.d(-4511437880032057958L, key);
              try {
                enabled = (Boolean) enabledCall.invoke(state, enabledArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // With mode set the state flag is final; with mode zero a false flag goes to the
              // fallback and a true one goes on to dispose and return.
              if (mode != 0) {
                break resolved;
              }
              if (!enabled) {
                break fallback;
              }
            } catch (IllegalStateException ex) {
              try {
                // Catch paths route through a(IllegalStateException), which returns its argument,
                // so the exception that leaves is the very instance that was caught.
                throw a(ex);
              } catch (IllegalStateException inner) {
                pending = inner;
                break rethrow;
              }
            }
            try {
              try {
                Object[] disposeArgs = nh.a(disposeKey);
                Method disposeCall = nh.d(-4387858401349996457L, key);
                try {
                  // Disposes the hE dialog; the same id and subkey recur after the option step and
                  // at the very end of the method.
                  disposeCall.invoke(dialog, disposeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (mode != 0) {
                  break fallback;
                }
                return;
              } catch (IllegalStateException ex) {
                pending = ex;
              }
            } catch (IllegalStateException ex) {
              failure = ex;
              throw a(failure);
            }
          }
          try {
            throw a(pending);
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          // Takes its arguments from nh.d() rather than from a subkey, and its Boolean result
          // replaces the false state flag.
          Object[] fallbackArgs = nh.d();
          Method fallbackCall = nh.d(-4527539283186804244L, key);
          try {
            enabled = (Boolean) fallbackCall.invoke(null, fallbackArgs);
            break resolved;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      // Only a true flag shows the U dialog; a false one skips straight to the message section
      // below.
      if (enabled) {
        // Arguments follow the int, owner, short, int order whose parts h(int, hr, short, int) in
        // this class rebuilds into one long.
        Object[] exitDialogArgs = nh.a(exitDialogHigh, owner, (short) exitDialogMid, exitDialogLow);
        Method exitDialogCall = nh.d(-4387777378618143808L, key);
        U exitDialog;
        try {
          exitDialog = (U) exitDialogCall.invoke(null, exitDialogArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object result;
        InvocationTargetException invocationFailure;
        selected: {
          readOption: {
            IllegalStateException stepFailure;
            finished: {
              int accepted;
              int expected;
              compare: {
                useExitCode: {
                  IllegalStateException pending;
                  IllegalStateException failure;
                  rethrow: {
                    try {
                      Object[] showArgs = nh.a(showKey);
                      Method showCall = nh.d(-4387719878808207412L, key);
                      try {
                        showCall.invoke(exitDialog, showArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // Accepted comes from a static call on owner after show returns; the same id
                      // and subkey are used again in the message section.
                      Object[] acceptedArgs = nh.a(acceptedKey, owner);
                      Method acceptedCall = nh.d(-4387683383386923384L, key);
                      try {
                        accepted = ((Boolean) acceptedCall.invoke(null, acceptedArgs)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // expected starts equal to mode and is only replaced by 3 on the exit-code
                      // path below.
                      expected = mode;
                      // For a zero or negative key the accepted flag is compared straight against
                      // mode, and any mismatch goes on to read the option.
                      if (key <= 0L) {
                        break compare;
                      }
                      if (expected != 0) {
                        break useExitCode;
                      }
                      // With mode zero and a positive key, a true accepted value ends the method
                      // here without reading the option or disposing the dialog.
                      if (accepted != 0) {
                        break finished;
                      }
                    } catch (IllegalStateException ex) {
                      try {
                        throw a(ex);
                      } catch (IllegalStateException inner) {
                        pending = inner;
                        break rethrow;
                      }
                    }
                    try {
                      try {
                        result = exitDialog;
                        if (key < 0L) {
                          break selected;
                        }
                        if (mode != 0) {
                          break readOption;
                        }
                      } catch (IllegalStateException ex) {
                        pending = ex;
                        break rethrow;
                      }
                      // Accepted is overwritten by the dialog's exit code and then compared with
                      // 3; a code of 0 leads to reading the option, while a code of 3 ends the
                      // method with nothing applied.
                      accepted = ((U) result).getExitCode();
                      break useExitCode;
                    } catch (IllegalStateException ex) {
                      failure = ex;
                      throw a(failure);
                    }
                  }
                  try {
                    throw a(pending);
                  } catch (IllegalStateException ex) {
                    failure = ex;
                  }
                  throw a(failure);
                }
                try {
                  // On the mode path this is reached while accepted still holds 0 or 1, which
                  // never equals 3, so the option is always read there.
                  expected = 3;
                } catch (IllegalStateException ex) {
                  stepFailure = ex;
                  throw a(stepFailure);
                }
              }
              try {
                if (accepted != expected) {
                  result = exitDialog;
                  break readOption;
                }
              } catch (IllegalStateException ex) {
                stepFailure = ex;
                throw a(stepFailure);
              }
            }
            try {
              return;
            } catch (IllegalStateException ex) {
              stepFailure = ex;
            }
            throw a(stepFailure);
          }
          // Reads the chosen option from the U dialog; the result is cast to g below, and a null
          // option skips the apply step but still disposes.
          Object[] optionArgs = nh.a(optionKey);
          Method optionCall = nh.d(-4388165700301047766L, key);
          Object optionTarget = result;
          try {
            result = optionCall.invoke(optionTarget, optionArgs);
          } catch (InvocationTargetException ex) {
            invocationFailure = ex;
            throw invocationFailure.getTargetException();
          }
        }
        g option;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          option = (g) result;
        } catch (InvocationTargetException ex) {
          invocationFailure = ex;
          throw invocationFailure.getTargetException();
        }
        int proceed;
        applied: {
          disposeDialog: {
            applyOption: {
              IllegalStateException failure;
              try {
                // proceed keeps mode so that after this block the method returns when mode is zero
                // and continues into the message section otherwise.
                proceed = mode;
                if (key < 0L) {
                  break applied;
                }
                // A non-zero mode or a zero key skips applying the option but still disposes the
                // dialog; a negative key skips the dispose as well.
                if (proceed != 0 || key <= 0L) {
                  break disposeDialog;
                }
                if (option == null) {
                  break applyOption;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw a(ex);
                } catch (IllegalStateException inner) {
                  failure = inner;
                  throw a(failure);
                }
              }
              try {
                // Entries come from owner through the source call, are listed by a static call,
                // then converted one by one into hN nodes by a lookup on the hE dialog.
                Object[] sourceArgs = nh.a(sourceKey);
                Method sourceCall = nh.d(-4427945844115283656L, key);
                Object source;
                try {
                  source = sourceCall.invoke(owner, sourceArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] listArgs = nh.a(source);
                Method listCall = nh.d(-4434390367431935941L, key);
                Object items;
                try {
                  items = listCall.invoke(null, listArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // Function cannot throw checked exceptions, so reflective failures inside the
                // lambda escape through rethrow$; the lambda uses a fixed local key, not the
                // caller's.
                Object[] convertArgs = nh.a((Function<com.intellij.ide.h.V, hN>) entry -> {
                  try {
                    long entryKey = 74187093178743L;
                    long lookupKey = entryKey ^ 0x5aac6ce3c41aL;
                    Object[] lookupArgs = nh.a((int) (lookupKey >>> 32), entry, (short) (int) (lookupKey << 32 >>> 48),
                        (int) (lookupKey << 48 >>> 48));
                    Method lookupCall = nh.d(-395508554123814563L, entryKey);
                    try {
                      return (hN) lookupCall.invoke(dialog, lookupArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                  }
                });
                Method convertCall = nh.d(-4434878653341018614L, key);
                Object converted;
                try {
                  converted = convertCall.invoke(items, convertArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // Each converted node receives the option through an assign call whose arguments
                // are the fixed nodeKey XORed with a constant, then option.
                Object[] applyArgs = nh.a((Consumer<hN>) node -> {
                  try {
                    long nodeKey = 96623250839324L;
                    Object[] assignArgs = nh.a(nodeKey ^ 0x475bd746a516L, option);
                    Method assignCall = nh.d(1506783964612612824L, nodeKey);
                    try {
                      assignCall.invoke(node, assignArgs);
                      return;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                  }
                });
                Method applyCall = nh.d(-4434784126788852330L, key);
                try {
                  // The converted result receives the Consumer, so the option reaches each node it
                  // yields before the dialog is disposed below.
                  applyCall.invoke(converted, applyArgs);
                  break applyOption;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalStateException ex) {
                failure = ex;
              }
              throw a(failure);
            }
            Object[] disposeArgs = nh.a(disposeKey);
            Method disposeCall = nh.d(-4387858401349996457L, key);
            try {
              disposeCall.invoke(dialog, disposeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          proceed = mode;
        }
        // With mode zero the method is finished here whether or not the option was applied.
        if (proceed == 0) {
          return;
        }
      }
      // Message section: reached when the flag was false or mode is non-zero; it starts by looking
      // up source from owner.
      Object[] sourceArgs = nh.a(sourceKey);
      Method sourceCall = nh.d(-4427945844115283656L, key);
      com.intellij.ide.h.V source;
      try {
        source = (com.intellij.ide.h.V) sourceCall.invoke(owner, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      notify: {
        boolean accepted;
        decided: {
          IllegalStateException failure;
          try {
            // Same accepted call as after the U dialog. With mode zero a true value skips the
            // message; a false one lets a verify call on source decide.
            Object[] acceptedArgs = nh.a(acceptedKey, owner);
            Method acceptedCall = nh.d(-4387683383386923384L, key);
            try {
              accepted = (Boolean) acceptedCall.invoke(null, acceptedArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (mode != 0) {
              break decided;
            }
            if (accepted) {
              break notify;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException inner) {
              failure = inner;
              throw a(failure);
            }
          }
          try {
            // Verify arguments place source second, between the int and short parts of verifyKey.
            Object[] verifyArgs = nh.a(verifyHigh, source, (short) verifyMid, verifyLow);
            Method verifyCall = nh.d(-4381765769376812213L, key);
            Boolean verified;
            try {
              verified = (Boolean) verifyCall.invoke(null, verifyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            accepted = verified;
            break decided;
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        if (accepted) {
          // Message text comes from owner for this source and is shown through ht together with
          // the three parts of messageKey.
          Object[] messageArgs = nh.a(source);
          Method messageCall = nh.d(-4424568786577318333L, key);
          String message;
          try {
            message = (String) messageCall.invoke(owner, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          new ht(message, messageHigh, (short) messageMid, messageLow).show();
        }
      }
      // This final dispose runs on every path that reaches the end, whether or not a message was
      // shown.
      Object[] disposeArgs = nh.a(disposeKey);
      Method disposeCall = nh.d(-4387858401349996457L, key);
      try {
        disposeCall.invoke(dialog, disposeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      // Any Throwable, checked or not, leaves unchanged through rethrow$, which is why h declares
      // no checked exceptions.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Computes a boolean for owner by listing its entries, mapping each to a d through owner, each d
   * to a b, each b to a Boolean, then calling one last method with false.
   */
  private static boolean h(long key, hr owner) {
    try {
      Object[] sourceArgs = nh.a(key ^ 0x50df24642820L);
      Method sourceCall = nh.d(8129534131529306981L, key);
      Object source;
      try {
        source = sourceCall.invoke(owner, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] listArgs = nh.a(source);
      Method listCall = nh.d(8081938212390341222L, key);
      Object items;
      try {
        items = listCall.invoke(null, listArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Lookup arguments place entry third, after the int and short parts of a fixed lookupKey,
      // unlike the order used in the override.
      Object[] resolveArgs = nh.a((Function<com.intellij.ide.h.V, com.intellij.ide.h.d>) entry -> {
        try {
          long entryKey = 95708022162077L;
          long lookupKey = entryKey ^ 0x19c28d9b5916L;
          Object[] lookupArgs = nh.a((int) (lookupKey >>> 32), (short) (int) (lookupKey << 32 >>> 48), entry,
              (int) (lookupKey << 48 >>> 48));
          Method lookupCall = nh.d(-4541762845092076106L, entryKey);
          try {
            return (com.intellij.ide.h.d) lookupCall.invoke(owner, lookupArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // resolveCall, valuesCall and testCall come from the same id and key, so that one method is
      // applied in turn to items, resolved and values, each time with a new Function.
      Method resolveCall = nh.d(8082004010955301975L, key);
      Object resolved;
      try {
        resolved = resolveCall.invoke(items, resolveArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] valuesArgs = nh.a((Function<com.intellij.ide.h.d, com.intellij.jbaccount.B.b>) descriptor -> {
        try {
          long descriptorKey = 32388192877713L;
          Object[] valueArgs = nh.a(descriptorKey ^ 0x60d1ca994fL);
          Method valueCall = nh.d(4413230236944676828L, descriptorKey);
          try {
            return (com.intellij.jbaccount.B.b) valueCall.invoke(descriptor, valueArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method valuesCall = nh.d(8082004010955301975L, key);
      Object values;
      try {
        values = valuesCall.invoke(resolved, valuesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Negation depends on hk.B(): when it is false a raw true becomes false and a raw false
      // becomes true; when it is true the raw value passes through unchanged.
      Object[] testArgs = nh.a((Function<com.intellij.jbaccount.B.b, Boolean>) value -> {
        try {
          long valueKey = 56908376330965L;
          long testKey = valueKey ^ 0x74eb63af306aL;
          boolean altFlag = hk.B();
          boolean matches;
          try {
            Object[] flagArgs = nh.a(testKey);
            Method flagCall = nh.d(6009403035688956123L, valueKey);
            try {
              matches = (Boolean) flagCall.invoke(value, flagArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!altFlag) {
              matches = !matches;
            }
          } catch (IllegalStateException ex) {
            throw a(ex);
          }
          return matches;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method testCall = nh.d(8082004010955301975L, key);
      Object tested;
      try {
        tested = testCall.invoke(values, testArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The final call gets Boolean false as its only argument; its result is unboxed for the
      // return, so a null result would throw NullPointerException.
      Object[] defaultArgs = nh.a(Boolean.valueOf(false));
      Method defaultCall = nh.d(8099738576390226084L, key);
      Object outcome;
      try {
        outcome = defaultCall.invoke(tested, defaultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Creates the U dialog for owner from a rebuilt key, packs it and widens it; the dialog is
   * returned modal and fixed in size but not shown.
   */
  private static U h(int keyHigh, hr owner, short keyMid, int keyLow) {
    // Reassembles the long from its parts: keyHigh to bits 32 and up, keyMid to bits 16 to 31 with
    // its sign masked off by the shifts, keyLow to bits 0 to 15, then XORs a constant.
    U dialog = new U(owner, ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x52ba53a29467L);
    dialog.pack();
    Dimension size = dialog.getSize();
    // Only width is clamped and height keeps the packed value; a packed size of 520 by 300 becomes
    // 670 by 300, while 700 wide stays 700.
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal hE dialog for owner, titles it with a decoded string, and raises its size to
   * at least 800 by 540 scaled units, depending on hk.h() and the sign of key.
   */
  @NotNull
  private static hE h_3(hr owner, long key) {
    try {
      long dialogKey = key ^ 0x1f9b2cd1aab7L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogMid = (int) (dialogKey << 32 >>> 48);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      long titleKey = key ^ 0x21022be51a61L;
      // hE receives dialogKey split into the int, short, int layout used across this class, with
      // owner second.
      hE dialog = new hE(dialogHigh, owner, (short) dialogMid, dialogLow);
      boolean enabled = hk.h();
      dialog.setModal(true);
      boolean resize = enabled;
      // Title arguments are titleKey, a decoded table string and an empty array, resolved through
      // a static call.
      Object[] titleArgs = nh.a(titleKey, a(548921160 - (char) -13991, 548921160 - (char) -12608, (int) key), new Object[0]);
      Method titleCall = nh.d(-8283687837827015750L, key);
      String title;
      try {
        title = (String) titleCall.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      dialog.setTitle(title);
      // Packing first gives a real preferred size to compare against the minimum floors.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      hE result;
      int width;
      sized: {
        IllegalStateException failure;
        try {
          // At scale 1 a preferred 650 by 600 becomes 800 by 600; JBUI.scale raises both floors on
          // high-DPI screens.
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          result = dialog;
          // A negative key returns the dialog right after packing, before any size is applied.
          if (key < 0L) {
            return result;
          }
          width = preferredSize.width;
          // With hk.h() true the enlarged size and an 800 by 540 minimum are applied and the
          // dialog returned; otherwise the width goes to a static call instead.
          if (!resize) {
            break sized;
          }
          result.setSize(width, preferredSize.height);
          // JBDimension scales its values, so this minimum tracks the same scale factor as the
          // JBUI.scale floors above.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = dialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException ex) {
          try {
            throw a(ex);
          } catch (IllegalStateException inner) {
            failure = inner;
            throw a(failure);
          }
        }
        try {
          width = 0;
          break sized;
        } catch (IllegalStateException ex) {
          failure = ex;
        }
        throw a(failure);
      }
      // Reached only when hk.h() was false, so setSize was never called on this path.
      Object[] widthArgs = nh.a(width);
      Method widthCall = nh.d(-8107412991898436660L, key);
      try {
        widthCall.invoke(null, widthArgs);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a text for owner fetched by a static call with textKey's parts, ordered int, short,
   * owner, int.
   */
  @Nls
  @NotNull
  static String h(int keyHigh, short keyMid, int keyLow, hr owner) {
    try {
      // Same reassembly as elsewhere: keyHigh above bit 32, keyMid in bits 16 to 31, keyLow in
      // bits 0 to 15.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x70419ba527bL;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      try {
        Object[] textArgs = nh.a(textHigh, (short) textMid, owner, textLow);
        Method textCall = nh.d(5976051748528780140L, key);
        String text;
        try {
          text = (String) textCall.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // A null text with a negative keyMid triggers a further static call with 1; if that call
        // returns normally the null is still returned.
        if (keyMid < 0 && text == null) {
          Object[] failArgs = nh.a(1);
          Method failCall = nh.d(6033687733841717003L, key);
          try {
            failCall.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Asks a two-button question in a standard message dialog over component and returns true only
   * when the accept label comes back.
   */
  private static boolean h(long key, Component component) {
    try {
      long messageKey = key ^ 0x7c37b752d461L;
      // The product name is the single format argument of the title text.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // All four texts come from the same resolved method and messageKey; only the decoded table
      // string passed second differs.
      Object[] messageArgs = nh.a(messageKey, a(-1140833280 - -(char) -26642, 1140833280 - (char) -27633, (int) key), new Object[0]);
      Method messageCall = nh.d(4830727398338008506L, key);
      String loadedMessage;
      try {
        loadedMessage = (String) messageCall.invoke(null, messageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String message = loadedMessage;
      Object[] titleArgs = nh.a(messageKey, a(-1140833280 - -(char) -26643, 1140833280 - (char) -23373, (int) key),
          new Object[]{fullProductName});
      Method titleCall = nh.d(4830727398338008506L, key);
      String loadedTitle;
      try {
        loadedTitle = (String) titleCall.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title = loadedTitle;
      Object[] acceptArgs = nh.a(messageKey, a(-1140833280 - -(char) -26644, 1140833280 - 29028, (int) key), new Object[0]);
      Method acceptCall = nh.d(4830727398338008506L, key);
      String loadedAccept;
      try {
        loadedAccept = (String) acceptCall.invoke(null, acceptArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String acceptText = loadedAccept;
      Object[] declineArgs = nh.a(messageKey, a(-1140833280 - -(char) -26645, -1140833280 - -29320, (int) key), new Object[0]);
      Method declineCall = nh.d(4830727398338008506L, key);
      String declineText;
      try {
        declineText = (String) declineCall.invoke(null, declineArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Buttons run decline then accept; show returns the chosen label, so a null or the decline
      // label yields false. No project is passed, so component alone places the dialog.
      return acceptText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{declineText, acceptText})
          .show(null, component));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a q for owner straight from a static call whose arguments are a derived subkey and
   * owner.
   */
  static com.intellij.ide.h.q.q h_4(hr owner, long key) {
    try {
      Object[] args = nh.a(key ^ 0x4282f225efa1L, owner);
      Method call = nh.d(-1795513417493836886L, key);
      try {
        return (com.intellij.ide.h.q.q) call.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Delegates to a static call with owner first and a derived subkey second.
   */
  static void B(hr owner, long key) {
    try {
      Object[] args = nh.a(owner, key ^ 0x6bd3698b9141L);
      Method call = nh.d(2013218083029100107L, key);
      try {
        call.invoke(null, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Rebuilds the key from three parts, derives callKey, and passes owner plus callKey's own three
   * parts to a static call.
   */
  static void b(hr owner, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x1609f58bfc66L;
      Object[] args = nh.a(owner, (int) (callKey >>> 32), (short) (int) (callKey << 32 >>> 48), (int) (callKey << 48 >>> 48));
      Method call = nh.d(-7957334977865743204L, key);
      try {
        call.invoke(null, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Always ends by throwing IllegalStateException whose message is a decoded format string filled
   * with two arguments; kind and hk.h() choose the second one.
   */
  private static void h(int kind) {
    long key = 94934807912611L;
    boolean enabled = hk.h();
    String format;
    Object[] formatArgs;
    built: {
      IllegalStateException failure;
      secondChoice: {
        IllegalStateException pending;
        rethrow: {
          try {
            format = a(1149221760 - (char) -32326, 1149221760 - 17465, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = a(1149221760 - (char) -32325, 1149221760 - 23248, (int) key);
            // With hk.h() false the method skips both choices, so the second argument stays null.
            if (!enabled) {
              break built;
            }
            // kind 1 takes the string decoded in the second choice; any other kind takes the one
            // decoded just below.
            switch (kind) {
              case 1:
                break secondChoice;
              default:
                break;
            }
          } catch (IllegalStateException ex) {
            try {
              throw a(ex);
            } catch (IllegalStateException inner) {
              pending = inner;
              break rethrow;
            }
          }
          try {
            try {
              formatArgs[1] = a(1149221760 - (char) -32324, -1149221760 - -18049, (int) key);
              if (!enabled) {
                break secondChoice;
              }
              break built;
            } catch (IllegalStateException ex) {
              pending = ex;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        formatArgs[1] = a(1149221760 - (char) -32331, -1149221760 - -(char) -30505, (int) key);
        break built;
      } catch (IllegalStateException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    String message = String.format(format, formatArgs);
    // Thrown directly rather than through a(IllegalStateException), so callers see a fresh
    // exception carrying the formatted message.
    throw new IllegalStateException(message);
  }

  /**
   * Returns e itself, so each throw a(ex) in this class rethrows the caught instance with its
   * original stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes a string table entry on first use and caches it.
  private static String a(int index, int seed, int key) {
    // Slot is index ^ key ^ a constant, masked to 16 bits; it must fall in 0 to 8 for the
    // nine-entry arrays.
    int slot = (index ^ key ^ 0xffff9960) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char picks the shift; every byte value 0 to 255 has an
      // arm, the last through default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 174;
          break;
        case 1:
          offset = 139;
          break;
        case 2:
          offset = 128;
          break;
        case 3:
          offset = 114;
          break;
        case 4:
          offset = 41;
          break;
        case 5:
          offset = 102;
          break;
        case 6:
          offset = 138;
          break;
        case 7:
          offset = 109;
          break;
        case 8:
          offset = 155;
          break;
        case 9:
          offset = 187;
          break;
        case 10:
          offset = 15;
          break;
        case 11:
          offset = 226;
          break;
        case 12:
          offset = 212;
          break;
        case 13:
          offset = 145;
          break;
        case 14:
          offset = 117;
          break;
        case 15:
          offset = 99;
          break;
        case 16:
          offset = 125;
          break;
        case 17:
          offset = 163;
          break;
        case 18:
          offset = 103;
          break;
        case 19:
          offset = 66;
          break;
        case 20:
          offset = 112;
          break;
        case 21:
          offset = 242;
          break;
        case 22:
          offset = 236;
          break;
        case 23:
          offset = 69;
          break;
        case 24:
          offset = 204;
          break;
        case 25:
          offset = 243;
          break;
        case 26:
          offset = 205;
          break;
        case 27:
          offset = 28;
          break;
        case 28:
          offset = 121;
          break;
        case 29:
          offset = 234;
          break;
        case 30:
          offset = 8;
          break;
        case 31:
          offset = 130;
          break;
        case 32:
          offset = 246;
          break;
        case 33:
          offset = 71;
          break;
        case 34:
          offset = 40;
          break;
        case 35:
          offset = 118;
          break;
        case 36:
          offset = 42;
          break;
        case 37:
          offset = 26;
          break;
        case 38:
          offset = 6;
          break;
        case 39:
          offset = 164;
          break;
        case 40:
          offset = 104;
          break;
        case 41:
          offset = 18;
          break;
        case 42:
          offset = 52;
          break;
        case 43:
          offset = 223;
          break;
        case 44:
          offset = 55;
          break;
        case 45:
          offset = 216;
          break;
        case 46:
          offset = 220;
          break;
        case 47:
          offset = 124;
          break;
        case 48:
          offset = 62;
          break;
        case 49:
          offset = 211;
          break;
        case 50:
          offset = 135;
          break;
        case 51:
          offset = 195;
          break;
        case 52:
          offset = 43;
          break;
        case 53:
          offset = 253;
          break;
        case 54:
          offset = 48;
          break;
        case 55:
          offset = 176;
          break;
        case 56:
          offset = 24;
          break;
        case 57:
          offset = 218;
          break;
        case 58:
          offset = 4;
          break;
        case 59:
          offset = 89;
          break;
        case 60:
          offset = 180;
          break;
        case 61:
          offset = 184;
          break;
        case 62:
          offset = 14;
          break;
        case 63:
          offset = 100;
          break;
        case 64:
          offset = 249;
          break;
        case 65:
          offset = 185;
          break;
        case 66:
          offset = 254;
          break;
        case 67:
          offset = 244;
          break;
        case 68:
          offset = 23;
          break;
        case 69:
          offset = 153;
          break;
        case 70:
          offset = 157;
          break;
        case 71:
          offset = 196;
          break;
        case 72:
          offset = 73;
          break;
        case 73:
          offset = 27;
          break;
        case 74:
          offset = 233;
          break;
        case 75:
          offset = 36;
          break;
        case 76:
          offset = 120;
          break;
        case 77:
          offset = 237;
          break;
        case 78:
          offset = 146;
          break;
        case 79:
          offset = 54;
          break;
        case 80:
          offset = 162;
          break;
        case 81:
          offset = 59;
          break;
        case 82:
          offset = 95;
          break;
        case 83:
          offset = 209;
          break;
        case 84:
          offset = 12;
          break;
        case 85:
          offset = 119;
          break;
        case 86:
          offset = 0;
          break;
        case 87:
          offset = 213;
          break;
        case 88:
          offset = 168;
          break;
        case 89:
          offset = 199;
          break;
        case 90:
          offset = 158;
          break;
        case 91:
          offset = 235;
          break;
        case 92:
          offset = 70;
          break;
        case 93:
          offset = 22;
          break;
        case 94:
          offset = 190;
          break;
        case 95:
          offset = 217;
          break;
        case 96:
          offset = 202;
          break;
        case 97:
          offset = 225;
          break;
        case 98:
          offset = 203;
          break;
        case 99:
          offset = 208;
          break;
        case 100:
          offset = 25;
          break;
        case 101:
          offset = 7;
          break;
        case 102:
          offset = 83;
          break;
        case 103:
          offset = 252;
          break;
        case 104:
          offset = 98;
          break;
        case 105:
          offset = 241;
          break;
        case 106:
          offset = 106;
          break;
        case 107:
          offset = 251;
          break;
        case 108:
          offset = 111;
          break;
        case 109:
          offset = 49;
          break;
        case 110:
          offset = 110;
          break;
        case 111:
          offset = 116;
          break;
        case 112:
          offset = 78;
          break;
        case 113:
          offset = 74;
          break;
        case 114:
          offset = 230;
          break;
        case 115:
          offset = 177;
          break;
        case 116:
          offset = 86;
          break;
        case 117:
          offset = 68;
          break;
        case 118:
          offset = 115;
          break;
        case 119:
          offset = 13;
          break;
        case 120:
          offset = 46;
          break;
        case 121:
          offset = 56;
          break;
        case 122:
          offset = 159;
          break;
        case 123:
          offset = 58;
          break;
        case 124:
          offset = 170;
          break;
        case 125:
          offset = 64;
          break;
        case 126:
          offset = 96;
          break;
        case 127:
          offset = 57;
          break;
        case 128:
          offset = 160;
          break;
        case 129:
          offset = 134;
          break;
        case 130:
          offset = 45;
          break;
        case 131:
          offset = 75;
          break;
        case 132:
          offset = 166;
          break;
        case 133:
          offset = 197;
          break;
        case 134:
          offset = 250;
          break;
        case 135:
          offset = 10;
          break;
        case 136:
          offset = 156;
          break;
        case 137:
          offset = 33;
          break;
        case 138:
          offset = 222;
          break;
        case 139:
          offset = 183;
          break;
        case 140:
          offset = 142;
          break;
        case 141:
          offset = 167;
          break;
        case 142:
          offset = 165;
          break;
        case 143:
          offset = 182;
          break;
        case 144:
          offset = 221;
          break;
        case 145:
          offset = 144;
          break;
        case 146:
          offset = 228;
          break;
        case 147:
          offset = 72;
          break;
        case 148:
          offset = 231;
          break;
        case 149:
          offset = 108;
          break;
        case 150:
          offset = 172;
          break;
        case 151:
          offset = 123;
          break;
        case 152:
          offset = 17;
          break;
        case 153:
          offset = 129;
          break;
        case 154:
          offset = 206;
          break;
        case 155:
          offset = 224;
          break;
        case 156:
          offset = 9;
          break;
        case 157:
          offset = 179;
          break;
        case 158:
          offset = 207;
          break;
        case 159:
          offset = 126;
          break;
        case 160:
          offset = 238;
          break;
        case 161:
          offset = 169;
          break;
        case 162:
          offset = 79;
          break;
        case 163:
          offset = 171;
          break;
        case 164:
          offset = 127;
          break;
        case 165:
          offset = 30;
          break;
        case 166:
          offset = 60;
          break;
        case 167:
          offset = 35;
          break;
        case 168:
          offset = 1;
          break;
        case 169:
          offset = 65;
          break;
        case 170:
          offset = 94;
          break;
        case 171:
          offset = 20;
          break;
        case 172:
          offset = 189;
          break;
        case 173:
          offset = 32;
          break;
        case 174:
          offset = 248;
          break;
        case 175:
          offset = 81;
          break;
        case 176:
          offset = 91;
          break;
        case 177:
          offset = 131;
          break;
        case 178:
          offset = 247;
          break;
        case 179:
          offset = 87;
          break;
        case 180:
          offset = 50;
          break;
        case 181:
          offset = 150;
          break;
        case 182:
          offset = 173;
          break;
        case 183:
          offset = 93;
          break;
        case 184:
          offset = 21;
          break;
        case 185:
          offset = 34;
          break;
        case 186:
          offset = 219;
          break;
        case 187:
          offset = 151;
          break;
        case 188:
          offset = 122;
          break;
        case 189:
          offset = 88;
          break;
        case 190:
          offset = 5;
          break;
        case 191:
          offset = 61;
          break;
        case 192:
          offset = 97;
          break;
        case 193:
          offset = 191;
          break;
        case 194:
          offset = 47;
          break;
        case 195:
          offset = 200;
          break;
        case 196:
          offset = 11;
          break;
        case 197:
          offset = 193;
          break;
        case 198:
          offset = 113;
          break;
        case 199:
          offset = 63;
          break;
        case 200:
          offset = 77;
          break;
        case 201:
          offset = 137;
          break;
        case 202:
          offset = 147;
          break;
        case 203:
          offset = 178;
          break;
        case 204:
          offset = 194;
          break;
        case 205:
          offset = 16;
          break;
        case 206:
          offset = 84;
          break;
        case 207:
          offset = 101;
          break;
        case 208:
          offset = 3;
          break;
        case 209:
          offset = 232;
          break;
        case 210:
          offset = 154;
          break;
        case 211:
          offset = 92;
          break;
        case 212:
          offset = 161;
          break;
        case 213:
          offset = 227;
          break;
        case 214:
          offset = 141;
          break;
        case 215:
          offset = 210;
          break;
        case 216:
          offset = 53;
          break;
        case 217:
          offset = 239;
          break;
        case 218:
          offset = 192;
          break;
        case 219:
          offset = 37;
          break;
        case 220:
          offset = 240;
          break;
        case 221:
          offset = 255;
          break;
        case 222:
          offset = 188;
          break;
        case 223:
          offset = 140;
          break;
        case 224:
          offset = 2;
          break;
        case 225:
          offset = 107;
          break;
        case 226:
          offset = 90;
          break;
        case 227:
          offset = 181;
          break;
        case 228:
          offset = 201;
          break;
        case 229:
          offset = 39;
          break;
        case 230:
          offset = 133;
          break;
        case 231:
          offset = 186;
          break;
        case 232:
          offset = 80;
          break;
        case 233:
          offset = 29;
          break;
        case 234:
          offset = 198;
          break;
        case 235:
          offset = 51;
          break;
        case 236:
          offset = 136;
          break;
        case 237:
          offset = 229;
          break;
        case 238:
          offset = 215;
          break;
        case 239:
          offset = 214;
          break;
        case 240:
          offset = 67;
          break;
        case 241:
          offset = 38;
          break;
        case 242:
          offset = 132;
          break;
        case 243:
          offset = 31;
          break;
        case 244:
          offset = 76;
          break;
        case 245:
          offset = 85;
          break;
        case 246:
          offset = 143;
          break;
        case 247:
          offset = 44;
          break;
        case 248:
          offset = 175;
          break;
        case 249:
          offset = 149;
          break;
        case 250:
          offset = 105;
          break;
        case 251:
          offset = 148;
          break;
        case 252:
          offset = 152;
          break;
        case 253:
          offset = 245;
          break;
        case 254:
          offset = 82;
          break;
        default:
          offset = 19;
          break;
      }
      int shift = offset;
      int mixed;
      // evenKey is the low byte of seed ^ key minus the shift, wrapped into 0 to 255; a low byte
      // of 16 with a shift of 40 gives -24, wrapped to 232.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey does the same with bits 8 to 15 of seed ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int current = pos;
        char original = chars[current];
        // Even positions use evenKey and odd ones oddKey. After each char its key is rotated right
        // by three within eight bits and XORed with the decoded char; 98 rotates to 12 | 64 = 76
        // before that XOR.
        if (parity == 0) {
          chars[current] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[current] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The interned result is cached, so later calls for the same slot return the identical
      // String without decoding again.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Each call site infers T as an unchecked type, so checked exceptions from reflection leave
   * without a throws clause. It never returns; the RuntimeException return type only lets callers
   * write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
