/*
 * Runs a consent flow for an AppSettings object: showAgreement loads a Config, builds a
 * ConsentDialog frame, may show a modal Dialog and apply its DialogResult to the row panels, may
 * show a NoticeDialog, and then makes a finishing call on the frame. Almost every step is a
 * reflective call. ReflectionHelper.method resolves a Method from a numeric id and a long key, and
 * ReflectionHelper.pack builds its argument array. Each call's key is the caller's long XORed with
 * a constant, often passed on as int/short/int pieces that the callee joins back into one long.
 * Static string tables, filled once in the static initializer, feed decrypt, which caches each
 * entry it decodes.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.commands.CommandOwner;
import com.intellij.ide.consent.Config;
import com.intellij.ide.consent.ConsentHandler;
import com.intellij.ide.consent.Row;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.statistics.ConsentPlugin;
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
 * Apart from the two static string arrays the class holds no state. Every member is static except
 * showAgreement, which is the ConsentDialogService entry point. Checked exceptions from reflective
 * calls are unwrapped from InvocationTargetException and rethrown unchanged through sneakyThrow,
 * so callers see the original exception type.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class ConsentDialogs implements ConsentDialogService {
  /**
   * Filled by the static initializer with the nine entries produced by its first decoding stage.
   * decrypt only reads this array and never changes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache that runs parallel to encryptedStrings, with the same length and indexing. A null
   * slot means decrypt has not decoded that entry yet, so each entry is decoded at most once per
   * slot before being served from here.
   */
  private static final String[] decryptedStrings;

  // decodes the string table once at class load
  static {
    // There are nine slots and index advances once per stored chunk across both passes, so
    // together the two data blocks must yield exactly nine chunks for the arrays to line up with
    // decrypt's indices.
    String[] strings = new String[9];
    int index = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk of the first block is 21 chars long. After each chunk, the char at the new
    // position holds the next chunk's length, so each block is a run of length-prefixed records,
    // and position++ skips over that length char.
    char chunkLength = '\u0015';
    int position = -1;
    l1:
    while (true) {
      // The first pass XORs with base key 65, and the second pass switches to 39. mode -1 sends
      // each finished chunk of the first pass to the default branch, and mode 0 routes second-pass
      // chunks to case 0.
      int key = 65;
      position++;
      // The chunk is copied through toCharArray before being modified, so the source string itself
      // is never changed.
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = key;
        int state;
        // A chunk of zero or one char goes straight to the XOR step. Longer chunks first pass
        // through the end-of-chunk test, which finds chars left and drops back to the XOR step.
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        // Small state machine: state 1 tests whether every char has been transformed, and state 0
        // transforms the char at charIndex.
        while (true) {
          if (state != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = xorKey;
            limit = limitCopy;
            // Once charIndex reaches the chunk length, the transformed buffer is interned and
            // stored, and the pass mode decides whether to read another record, switch blocks, or
            // finish.
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitAtEnd = limit;
              switch (currentMode) {
                case 0:
                  strings[index++] = decoded;
                  // Advancing by chunkLength lands on the next record's length char. Only while
                  // that position is inside the block is another record read.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // The arrays are published only after the second block is used up, and the
                  // labeled break leaves the whole initializer.
                  encryptedStrings = strings;
                  decryptedStrings = new String[9];
                  break l1;
                default:
                  // Chunks from the first pass are stored in the same array as second-pass chunks,
                  // continuing from the same index.
                  strings[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    // continue l1 restarts with key 65 and mode -1, so the next record is handled
                    // as part of the first pass.
                    continue l1;
                  }
                  // When the first block runs out, decoding switches to the second block. Its
                  // first record has length 19, and position -1 lets the following position++
                  // start at offset 0.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0013';
                  position = -1;
                  break;
              }
              // Second-pass records use base key 39. Setting mode to 0 makes the next finished
              // chunk take case 0 of the switch.
              key = 39;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            state = 0;
            continue;
          }
          int keyValue = xorKey;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] current = target;
            int currentIndex = targetIndex;
            int currentKey = keyValue;
            char original = target[targetIndex];
            int salt;
            // The per-char mask is the pass key XORed with a salt that repeats every 7 positions.
            // For example, char 3 of a first-pass chunk is XORed with 65 ^ 122 = 59, and char 10
            // gets the same mask because 10 % 7 is also 3.
            switch (charIndex % 7) {
              case 0:
                salt = 15;
                break;
              case 1:
                salt = 29;
                break;
              case 2:
                salt = 41;
                break;
              case 3:
                salt = 122;
                break;
              case 4:
                salt = 100;
                break;
              case 5:
                salt = 124;
                break;
              default:
                salt = 62;
                break;
            }
            // The char is replaced in place, so the buffer holds the transformed text when the end
            // test turns it into a String.
            current[currentIndex] = (char) (original ^ (currentKey ^ salt));
            charIndex++;
            // Both pass keys are nonzero, so after each char control goes back to the end-of-chunk
            // test instead of looping here.
            if (xorKey != 0) {
              state = 1;
              break;
            }
            keyValue = xorKey;
            target = buffer;
            targetIndex = xorKey;
          }
        }
      }
    }
  }

  /**
   * Drives the whole agreement flow from one long UI value. It loads a Config and a frame. If
   * Config reports enabled and the marker is set, it only finishes the frame. Otherwise it may
   * show a Dialog, confirm, read the dialog's exit code and result, push that result into panels
   * built per row, then load the current Row, may show a NoticeDialog with a prompt text, and
   * finishes the frame. Exit code 3, or a positive confirm while the marker is set, ends the
   * method early without the finishing call.
   */
  @Override
  public void showAgreement(long UI, AppSettings settings) {
    try {
      // Each step gets its own key, derived by XOR with a fixed constant, so a different UI value
      // changes every key at once.
      long configKey = UI ^ 0x66dc1942944dL;
      long frameKey = UI ^ 0xec0b8f88c40L;
      long enabledKey = UI ^ 0x4588582f323bL;
      long finishKey = UI ^ 0x66a78374ac28L;
      // A key is split into three pieces: bits 32–63, bits 16–31 and bits 0–15. For example,
      // 0x123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC. The mid piece travels as a
      // short, and the callee's reassembly masks away sign extension, so mids of 0x8000 and above
      // survive.
      int finishKeyHigh = (int) (finishKey >>> 32);
      int finishKeyMid = (int) (finishKey << 32 >>> 48);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      long dialogKey = UI ^ 0x4c17ae4512fbL;
      long showKey = UI ^ 0x58fbb7935679L;
      long confirmKey = UI ^ 0x6adeac835b97L;
      int confirmKeyHigh = (int) (confirmKey >>> 32);
      int confirmKeyMid = (int) (confirmKey << 32 >>> 48);
      int confirmKeyLow = (int) (confirmKey << 48 >>> 48);
      long resultKey = UI ^ 0x34a626ca1b85L;
      long rowKey = UI ^ 0x5e2ccd4b21e0L;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMid = (int) (rowKey << 32 >>> 48);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long pendingKey = UI ^ 0xab155b6fc40L;
      int pendingKeyHigh = (int) (pendingKey >>> 32);
      int pendingKeyMid = (int) (pendingKey << 32 >>> 48);
      int pendingKeyLow = (int) (pendingKey << 48 >>> 48);
      long noticeKey = UI ^ 0x354adc251fd6L;
      int noticeKeyHigh = (int) (noticeKey >>> 32);
      int noticeKeyMid = (int) (noticeKey << 32 >>> 48);
      int noticeKeyLow = (int) (noticeKey << 48 >>> 48);
      // The marker is read once and kept as guard. Throughout the method a null guard sends
      // control down alternate branches, usually skipping an early return.
      String marker = RuntimeState.marker();
      Object[] configArgs = ReflectionHelper.pack(configKey);
      // Static call with configKey. The returned object is cast to Config, so any other type fails
      // with ClassCastException right here.
      Method configMethod = ReflectionHelper.method(-8825118416795527605L, UI);
      Config loadedConfig;
      try {
        loadedConfig = (Config) configMethod.invoke(null, configArgs);
      } catch (InvocationTargetException e) {
        // The exception thrown inside the invoked method is rethrown as itself. The outer catch
        // then passes it to sneakyThrow unchanged.
        throw e.getTargetException();
      }
      Config config = loadedConfig;
      String guard = marker;
      // The frame is built from settings and frameKey. The later finishing calls and the
      // panel-building lambda all use this same instance.
      Object[] frameArgs = ReflectionHelper.pack(settings, frameKey);
      Method frameMethod = ReflectionHelper.method(-8678514995100198345L, UI);
      ConsentDialog frame;
      try {
        frame = (ConsentDialog) frameMethod.invoke(null, frameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabled;
      l1: {
        IllegalStateException e;
        l2: {
          IllegalStateException e1;
          l3: {
            try {
              Object[] enabledArgs = ReflectionHelper.pack(enabledKey);
              Method enabledMethod = ReflectionHelper.method(-8793458664205632111L, UI);
              try {
                // Instance call on config. The unboxing cast means a null result throws
                // NullPointerException.
                enabled = (Boolean) enabledMethod.invoke(config, enabledArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              // With no marker, the value read from config is kept as enabled and flow goes on to
              // the dialog stage, without the finish-and-return taken below.
              if (guard == null) {
                break l1;
              }
              // A false value jumps to the static call further down, which replaces enabled.
              if (!enabled) {
                break l2;
              }
            } catch (IllegalStateException e2) {
              try {
                throw passThrough(e2);
              } catch (IllegalStateException e3) {
                e1 = e3;
                break l3;
              }
            }
            try {
              try {
                Object[] finishArgs = ReflectionHelper.pack(finishKeyHigh, (short) finishKeyMid, finishKeyLow);
                Method finishMethod = ReflectionHelper.method(-8680617822859309666L, UI);
                try {
                  // With config enabled and the marker present, the frame gets its finishing call
                  // and the method returns, skipping every dialog and notice.
                  finishMethod.invoke(frame, finishArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (guard == null) {
                  break l2;
                }
                return;
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object[] defaultArgs = ReflectionHelper.emptyArgs();
          Method defaultMethod = ReflectionHelper.method(-8810848789286645434L, UI);
          try {
            // A disabled config is not final: this static no-argument call decides whether the
            // dialog stage runs.
            enabled = (Boolean) defaultMethod.invoke(null, defaultArgs);
            break l1;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object value;
      InvocationTargetException e;
      l4: {
        l5: {
          // Only when enabled is true is the modal Dialog created, shown and checked. Otherwise
          // flow drops straight to loading the Row.
          if (enabled) {
            Object[] dialogArgs = ReflectionHelper.pack(settings, dialogKey);
            Method dialogMethod = ReflectionHelper.method(-8680646326683407379L, UI);
            Dialog dialog;
            try {
              dialog = (Dialog) dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object dialogValue;
            InvocationTargetException e1;
            l6: {
              l7: {
                IllegalStateException e2;
                l8: {
                  int status;
                  l9: {
                    IllegalStateException e3;
                    IllegalStateException e4;
                    l10: {
                      try {
                        Object[] showArgs = ReflectionHelper.pack(showKey);
                        Method showMethod = ReflectionHelper.method(-8680456971204144430L, UI);
                        try {
                          // The Dialog is shown before the confirm call, so the user has already
                          // dealt with it by the time the confirm result is read.
                          showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                        Object[] confirmArgs = ReflectionHelper.pack(settings, confirmKeyHigh, (short) confirmKeyMid, confirmKeyLow);
                        Method confirmMethod = ReflectionHelper.method(-8680520679256270068L, UI);
                        try {
                          // The Boolean is turned into 1 or 0, so the same status variable can
                          // later hold the dialog's exit code.
                          status = ((Boolean) confirmMethod.invoke(null, confirmArgs)).booleanValue()
                            ? 1 : 0;
                        } catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                        if (guard == null) {
                          break l9;
                        }
                        // If confirm returns true while the marker is set, flow reaches the bare
                        // return, ending without the finishing call on the frame.
                        if (status != 0) {
                          break l8;
                        }
                      } catch (IllegalStateException e5) {
                        try {
                          throw passThrough(e5);
                        } catch (IllegalStateException e6) {
                          e3 = e6;
                          break l10;
                        }
                      }
                      try {
                        try {
                          dialogValue = dialog;
                          // A non-positive UI skips the exit-code check and the result call, so
                          // dialogValue still holds the Dialog when it is cast below.
                          if (UI <= 0L) {
                            break l6;
                          }
                          if (guard == null) {
                            break l7;
                          }
                        } catch (IllegalStateException e5) {
                          e3 = e5;
                          break l10;
                        }
                        // Only reached when the marker is set and confirm returned false. The
                        // Dialog's exit code replaces the 0/1 status.
                        status = ((Dialog) dialogValue).getExitCode();
                        break l9;
                      } catch (IllegalStateException e5) {
                        e4 = e5;
                        throw passThrough(e4);
                      }
                    }
                    try {
                      throw passThrough(e3);
                    } catch (IllegalStateException e5) {
                      e4 = e5;
                    }
                    throw passThrough(e4);
                  }
                  try {
                    // Exit code 3 ends the method through the return below. Any other code, or a
                    // bare confirm status when no marker is set, goes on to read the dialog's
                    // result.
                    if (status != 3) {
                      dialogValue = dialog;
                      break l7;
                    }
                  } catch (IllegalStateException e3) {
                    e2 = e3;
                    throw passThrough(e2);
                  }
                }
                try {
                  return;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
                throw passThrough(e2);
              }
              // Instance call on the Dialog with resultKey. Its return value is cast to
              // DialogResult just below.
              Object[] resultArgs = ReflectionHelper.pack(resultKey);
              Method resultMethod = ReflectionHelper.method(-8680320359301340328L, UI);
              Object target = dialogValue;
              try {
                dialogValue = resultMethod.invoke(target, resultArgs);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            DialogResult result;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              result = (DialogResult) dialogValue;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              throw e1.getTargetException();
            }
            l11: {
              l12: {
                l13: {
                  IllegalStateException e2;
                  try {
                    // value starts as the marker string. It is replaced by the Row only on the
                    // path that reloads it after this block.
                    value = guard;
                    if (UI <= 0L) {
                      break l11;
                    }
                    // With no marker, or a negative UI, the panel update and the finishing call
                    // are skipped.
                    if (value == null || UI < 0L) {
                      break l12;
                    }
                    // A null result skips the panel update but still makes the finishing call on
                    // the frame.
                    if (result == null) {
                      break l13;
                    }
                  } catch (IllegalStateException e3) {
                    try {
                      throw passThrough(e3);
                    } catch (IllegalStateException e4) {
                      e2 = e4;
                      throw passThrough(e2);
                    }
                  }
                  try {
                    Object[] rowArgs = ReflectionHelper.pack(rowKeyHigh, (short) rowKeyMid, rowKeyLow);
                    Method rowMethod = ReflectionHelper.method(-8782110439882951149L, UI);
                    Object currentRow;
                    try {
                      // The current row is read from settings with the split row key. The static
                      // call after it wraps that row, and later calls map over the wrapper.
                      currentRow = rowMethod.invoke(settings, rowArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] optionalArgs = ReflectionHelper.pack(currentRow);
                    Method optionalMethod = ReflectionHelper.method(-8726113387089545372L, UI);
                    Object optional;
                    try {
                      optional = optionalMethod.invoke(null, optionalArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    // Maps each Row to a ConsentRowPanel through an instance call on the captured
                    // frame. The lambda uses its own fixed key, both to resolve the method and,
                    // XORed, as an argument.
                    Object[] mapArgs = ReflectionHelper.pack((Function<Row, ConsentRowPanel>) entry -> {
                      try {
                        long lambdaKey = 33594187350789L;
                        Object[] panelArgs = ReflectionHelper.pack(entry, lambdaKey ^ 0x56581cd02621L);
                        Method panelMethod = ReflectionHelper.method(-9155652681958509931L, lambdaKey);
                        try {
                          return (ConsentRowPanel) panelMethod.invoke(frame, panelArgs);
                        } catch (InvocationTargetException e7) {
                          throw e7.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        // Lambdas cannot throw checked exceptions, so sneakyThrow carries any
                        // failure out of the functional interface unchanged.
                        throw sneakyThrow(thrown);
                      }
                    });
                    Method mapMethod = ReflectionHelper.method(-8725900144260801280L, UI);
                    Object panels;
                    try {
                      panels = mapMethod.invoke(optional, mapArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    // Each panel receives the captured DialogResult through a reflective instance
                    // call. The lambda returns nothing and exists only for that call.
                    Object[] presentArgs = ReflectionHelper.pack((Consumer<ConsentRowPanel>) panel -> {
                      try {
                        long lambdaKey = 131447004451277L;
                        Object[] applyArgs = ReflectionHelper.pack(lambdaKey ^ 0x23693446c7efL, result);
                        Method applyMethod = ReflectionHelper.method(-3298880755817905964L, lambdaKey);
                        try {
                          applyMethod.invoke(panel, applyArgs);
                          return;
                        } catch (InvocationTargetException e7) {
                          throw e7.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                    Method presentMethod = ReflectionHelper.method(-8725991257328632720L, UI);
                    try {
                      // This is the last use of the panels. Leaving l13 then makes the finishing
                      // call on the frame.
                      presentMethod.invoke(panels, presentArgs);
                      break l13;
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  } catch (IllegalStateException e3) {
                    e2 = e3;
                  }
                  throw passThrough(e2);
                }
                // The frame's finishing call happens here after the panel stage, and again at the
                // method's end. A path that goes through both reaches this call twice.
                Object[] finishArgs = ReflectionHelper.pack(finishKeyHigh, (short) finishKeyMid, finishKeyLow);
                Method finishMethod = ReflectionHelper.method(-8680617822859309666L, UI);
                try {
                  finishMethod.invoke(frame, finishArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
              value = guard;
            }
            // For a positive UI, a null marker reloads the Row below, while a present marker
            // returns at once. A non-positive UI casts the marker string itself as the row.
            if (UI > 0L) {
              if (value == null) {
                break l5;
              }
              return;
            }
            break l4;
          }
        }
        // Runs when the dialog stage is skipped or when no marker is set. The Row comes from the
        // same instance call as in the panel stage.
        Object[] rowArgs = ReflectionHelper.pack(rowKeyHigh, (short) rowKeyMid, rowKeyLow);
        Method rowMethod = ReflectionHelper.method(-8782110439882951149L, UI);
        try {
          value = rowMethod.invoke(settings, rowArgs);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      Row row;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        row = (Row) value;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      l14: {
        boolean needsNotice;
        l15: {
          IllegalStateException e1;
          try {
            Object[] confirmArgs = ReflectionHelper.pack(settings, confirmKeyHigh, (short) confirmKeyMid, confirmKeyLow);
            Method confirmMethod = ReflectionHelper.method(-8680520679256270068L, UI);
            try {
              // Same static confirm call as in the dialog stage. Here a true result with the
              // marker set skips the notice entirely.
              needsNotice = (Boolean) confirmMethod.invoke(null, confirmArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (guard == null) {
              break l15;
            }
            if (needsNotice) {
              break l14;
            }
          } catch (IllegalStateException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            // Only when confirm is false does this static call, given the row and the split
            // pending key, decide whether the notice appears. With no marker, the confirm value
            // decides directly.
            Object[] pendingArgs = ReflectionHelper.pack(pendingKeyHigh, row, (short) pendingKeyMid, pendingKeyLow);
            Method pendingMethod = ReflectionHelper.method(-8672890330523212228L, UI);
            Boolean pending;
            try {
              pending = (Boolean) pendingMethod.invoke(null, pendingArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            needsNotice = pending;
            break l15;
          } catch (IllegalStateException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        if (needsNotice) {
          Object[] promptArgs = ReflectionHelper.pack(row);
          Method promptMethod = ReflectionHelper.method(-8787730222651679059L, UI);
          String prompt;
          try {
            // The prompt text is read from settings for this specific row and passed to
            // NoticeDialog together with the split notice key.
            prompt = (String) promptMethod.invoke(settings, promptArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          // show() is called on the NoticeDialog, so whether it blocks until closed depends on
          // that class. The finishing call below comes after it in program order.
          new NoticeDialog(prompt, noticeKeyHigh, (short) noticeKeyMid, noticeKeyLow).show();
        }
      }
      Object[] finishArgs = ReflectionHelper.pack(finishKeyHigh, (short) finishKeyMid, finishKeyLow);
      Method finishMethod = ReflectionHelper.method(-8680617822859309666L, UI);
      try {
        // Final step of every path that does not return early. The frame always receives the same
        // finishing arguments.
        finishMethod.invoke(frame, finishArgs);
        return;
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, leaves showAgreement as itself even though the
      // interface method declares no checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a yes/no answer from a chain of calls. It reads the current row from settings and wraps
   * it with a static call. The same resolved method then maps the wrapper three times: row to
   * ConsentHandler (looked up on settings), handler to CommandOwner, and owner to a Boolean flag.
   * A call given false as the fallback produces the final value.
   */
  private static boolean confirmAccepted(AppSettings settings, int keyHigh, short keyMid, int keyLow) {
    try {
      // reassemble the key split across the int/short/int parameters
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each callee XORs the rebuilt key with its own constant, so the same three pieces give a
      // different key to every call site.
      long rowKey = key ^ 0x34f261c87a77L;
      Object[] rowArgs = ReflectionHelper.pack((int) (rowKey >>> 32), (short) (int) (rowKey << 32 >>> 48), (int) (rowKey << 48 >>> 48));
      Method rowMethod = ReflectionHelper.method(-2483515519667950204L, key);
      Object currentRow;
      try {
        currentRow = rowMethod.invoke(settings, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionalArgs = ReflectionHelper.pack(currentRow);
      Method optionalMethod = ReflectionHelper.method(-2489939988519817997L, key);
      Object optional;
      try {
        // Static call on the row just read. Every later step takes the previous step's return
        // value as its target object.
        optional = optionalMethod.invoke(null, optionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup is an instance call on the captured settings with the row and a key derived
      // from the lambda's constant, so the handler depends on both.
      Object[] handlerArgs = ReflectionHelper.pack((Function<Row, ConsentHandler>) row -> {
        try {
          long lambdaKey = 18228387991804L;
          Object[] lookupArgs = ReflectionHelper.pack(row, lambdaKey ^ 0x3449f52db81fL);
          Method lookupMethod = ReflectionHelper.method(5951804427197344953L, lambdaKey);
          try {
            return (ConsentHandler) lookupMethod.invoke(settings, lookupArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same method id serves all three mapping steps. Only the Function passed to it and the
      // target object differ.
      Method handlerMethod = ReflectionHelper.method(-2490478695277574505L, key);
      Object handlers;
      try {
        handlers = handlerMethod.invoke(optional, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = ReflectionHelper.pack((Function<ConsentHandler, CommandOwner>) handler -> {
        try {
          long lambdaKey = 8122288986158L;
          Object[] getterArgs = ReflectionHelper.pack(lambdaKey ^ 0x1e837b7be887L);
          Method getterMethod = ReflectionHelper.method(6449686362262691268L, lambdaKey);
          try {
            return (CommandOwner) getterMethod.invoke(handler, getterArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ownerMethod = ReflectionHelper.method(-2490478695277574505L, key);
      Object owners;
      try {
        owners = ownerMethod.invoke(handlers, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Produces the Boolean kept by the last mapping step. The marker is read fresh inside the
      // lambda on each call, not captured from outside.
      Object[] checkArgs = ReflectionHelper.pack((Function<CommandOwner, Boolean>) owner -> {
        try {
          long lambdaKey = 134363791165686L;
          long checkKey = lambdaKey ^ 0x20a54ffb021fL;
          String marker = RuntimeState.marker();
          boolean allowed;
          try {
            Object[] allowedArgs = ReflectionHelper.pack(checkKey);
            Method allowedMethod = ReflectionHelper.method(668451098627735731L, lambdaKey);
            try {
              allowed = (Boolean) allowedMethod.invoke(owner, allowedArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            // When a marker is present the flag from the owner is inverted before being returned,
            // so true from the owner call becomes false here.
            if (marker != null) {
              allowed = !allowed;
            }
          } catch (IllegalStateException e1) {
            throw passThrough(e1);
          }
          return allowed;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method checkMethod = ReflectionHelper.method(-2490478695277574505L, key);
      Object flags;
      try {
        flags = checkMethod.invoke(owners, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boxed false is handed over as the fallback argument, so it is what this call is given to
      // use when no flag was produced.
      Object[] fallbackArgs = ReflectionHelper.pack(Boolean.valueOf(false));
      Method orElseMethod = ReflectionHelper.method(-2508215454085880213L, key);
      Object accepted;
      try {
        accepted = orElseMethod.invoke(flags, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is unboxed on return, so a null from the final call throws NullPointerException
      // instead of returning false.
      return (Boolean) accepted;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the modal Dialog: the constructor gets settings and a key derived from resourceId, then
   * the dialog is packed so its size reflects its content. The width is raised to at least 670
   * while the packed height is kept, so a 500x300 dialog becomes 670x300 and a 720x300 one is
   * unchanged. It is made modal and non-resizable before being returned.
   */
  private static Dialog createDialog(AppSettings UI, long resourceId) {
    Dialog dialog = new Dialog(resourceId ^ 0x309ee1ed44aaL, UI);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal ConsentDialog, sets a title looked up with a string-table entry and
   * messageKey, packs it, and enforces a minimum size. With a positive key and the marker set, it
   * resizes to at least JBUI.scale(800) by JBUI.scale(540) and sets an 800x540 JBDimension as the
   * window minimum. For example, a preferred 600x600 at scale 1 becomes 800x600. A non-positive
   * key returns the packed dialog as it is.
   */
  @NotNull
  private static ConsentDialog createFrame(AppSettings settings, long key) {
    try {
      long dialogKey = key ^ 0x706d4fa2da78L;
      long messageKey = key ^ 0x51677e2b22d7L;
      ConsentDialog dialog = new ConsentDialog(settings, dialogKey);
      dialog.setModal(true);
      // The first decrypt argument selects a string-table slot after XOR with the key. The empty
      // Object[] means the looked-up text gets no format arguments.
      Object[] titleArgs = ReflectionHelper.pack(decrypt(515105100 + (char) -29593, -515105100 - 24525, (int) key), messageKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(700622137189273567L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // pack runs after setTitle so the preferred size read below already accounts for the title.
      dialog.pack();
      String marker = RuntimeState.marker();
      Dimension size = dialog.getPreferredSize();
      String guard = marker;
      ConsentDialog result;
      int width;
      l1: {
        IllegalStateException e;
        try {
          // Math.max only ever raises the preferred size. A larger preferred size is kept as it
          // is.
          size.width = Math.max(JBUI.scale(800), size.width);
          size.height = Math.max(JBUI.scale(540), size.height);
          result = dialog;
          // Returns before any setSize call, so a non-positive key leaves the packed size in place
          // even though size was already raised.
          if (key <= 0L) {
            return result;
          }
          width = size.width;
          // With no marker the window is not resized. The raised width is passed to the static
          // call after the block and the dialog is returned from there.
          if (guard == null) {
            break l1;
          }
          result.setSize(width, size.height);
          // The minimum size is set on the underlying window, so the user cannot shrink it below
          // 800x540 even when the preferred size was larger.
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = dialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          width = 0;
          break l1;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      // Only reached when the marker is absent. The raised width is boxed and passed to a static
      // call before the dialog is returned.
      Object[] reportArgs = ReflectionHelper.pack(width);
      Method reportMethod = ReflectionHelper.method(851131938362930213L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Joins the three key pieces, XORs the result with a constant, and fetches a String through a
   * static call with the settings and that key. When keyHigh is positive and the lookup returns
   * null, a static call with argument 1 is made before the null is returned.
   */
  @Nls
  @NotNull
  static String getPrompt(AppSettings key, int keyHigh, short keyMid, int keyLow) {
    try {
      // Example: keyHigh 0x1234, keyMid (short) 0x5678 and keyLow 0x9ABC join to 0x123456789ABC.
      // The <<48 >>> steps drop sign-extension bits, so a negative keyMid such as (short) 0x8001
      // still adds only 0x80010000.
      long fullKey = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long promptKey = fullKey ^ 0x26277c360dfcL;
      try {
        Object[] promptArgs = ReflectionHelper.pack(key, promptKey);
        Method promptMethod = ReflectionHelper.method(-8783955555767395622L, fullKey);
        String result;
        try {
          result = (String) promptMethod.invoke(null, promptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-positive keyHigh skips this call even when the result is null.
        if (keyHigh > 0 && result == null) {
          Object[] reportArgs = ReflectionHelper.pack(1);
          Method reportMethod = ReflectionHelper.method(-8697058831805826905L, fullKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a yes/no question with MessageDialogBuilder. Four texts come from the same static lookup,
   * each with a different table entry and the same messageKey: message, title, confirm label and
   * cancel label. The title alone receives the product name as a format argument. Returns true
   * only when the shown dialog returns a label equal to the confirm text.
   */
  private static boolean showConfirm(int keyHigh, short keyMid, Component component, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x7c6c3b0762c8L;
      // The full product name is read before any lookup and used only as the single format
      // argument for the title text.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = ReflectionHelper.pack(decrypt(1536664680 + (char) -30395, -1536664680 - 29047, (int) key), messageKey, new Object[0]);
      Method messageMethod = ReflectionHelper.method(5306983174715035584L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.pack(decrypt(1536664680 + (char) -30394, 1536664680 + (char) -13826, (int) key), messageKey,
        new Object[]{fullProductName});
      Method titleMethod = ReflectionHelper.method(5306983174715035584L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The confirm label is kept in a variable because the final comparison tests the dialog's
      // return value against this exact string.
      Object[] confirmArgs = ReflectionHelper.pack(decrypt(1536664680 + (char) -30393, 1536664680 + 23897, (int) key), messageKey, new Object[0]);
      Method confirmMethod = ReflectionHelper.method(5306983174715035584L, key);
      String confirm;
      try {
        confirm = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelArgs = ReflectionHelper.pack(decrypt(1536664680 + (char) -30400, 1536664680 + (char) -9440, (int) key), messageKey, new Object[0]);
      Method cancelMethod = ReflectionHelper.method(5306983174715035584L, key);
      String cancel;
      try {
        cancel = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are listed cancel first, then confirm. show is given a null project and the passed
      // component, and its returned label is compared with equals, so any other return, null
      // included, gives false.
      return confirm.equals(new MessageDialogBuilder.Message(title, message)
                              .buttons(new String[]{cancel, confirm})
                              .show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Joins the key pieces and returns the ConsentPlugin built by a static call from a derived key
   * and the settings. The return cast makes any other type fail with ClassCastException.
   */
  static ConsentPlugin createPanel(int keyHigh, AppSettings settings, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.pack(key ^ 0x32e0299aaf5fL, settings);
      Method target = ReflectionHelper.method(-3667871206667737235L, key);
      try {
        return (ConsentPlugin) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Joins the key pieces and makes a static call with settings and a derived key. Its parameter
   * order (int, short, AppSettings, int) matches the argument order invokeAction packs.
   */
  static void runAction(int keyHigh, short keyMid, AppSettings settings, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.pack(settings, key ^ 0x5a427ed08576L);
      Method target = ReflectionHelper.method(-6721569590848540117L, key);
      try {
        target.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives actionKey from key and splits it into high, mid and low pieces, packed around settings
   * in int, short, AppSettings, int order, for a static call resolved with the unsplit key.
   */
  static void invokeAction(long key, AppSettings settings) {
    try {
      long actionKey = key ^ 0x7b6c51f4e01cL;
      // The mid piece is narrowed through int to short. A receiver joining the pieces with the
      // same shift pattern as the other methods gets actionKey back exactly.
      Object[] args = ReflectionHelper.pack((int) (actionKey >>> 32), (short) (int) (actionKey << 32 >>> 48), settings, (int) (actionKey << 48 >>> 48));
      Method target = ReflectionHelper.method(-4885900468790368806L, key);
      try {
        target.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally. It builds a message with String.format from a table format string and
   * two table arguments, then throws it as an IllegalStateException. code 1 picks one entry for
   * the second argument and any other code picks another. With no marker the second argument stays
   * null.
   */
  private static void throwError(int code) {
    long key = 57612618813047L;
    String marker = RuntimeState.marker();
    String format;
    Object[] args;
    l1: {
      IllegalStateException e;
      l2: {
        IllegalStateException e1;
        l3: {
          try {
            // The format string and the first argument use fixed table entries and do not depend
            // on code.
            format = decrypt(-72481710 - 22613, 72481710 + 27724, (int) key);
            args = new Object[2];
            args[0] = decrypt(-72481710 - 22612, 72481710 + 6322, (int) key);
            // With no marker the code is ignored and args[1] stays null in the new array.
            if (marker == null) {
              break l1;
            }
            // Only code 1 selects the other second argument. Every other value, zero and negatives
            // included, takes the default entry below.
            switch (code) {
              case 1:
                break l2;
              default:
                break;
            }
          } catch (IllegalStateException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break l3;
            }
          }
          try {
            try {
              args[1] = decrypt(-72481710 - 22611, 72481710 + 5048, (int) key);
              if (marker == null) {
                break l2;
              }
              break l1;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[1] = decrypt(-72481710 - 22626, 72481710 + 4295, (int) key);
        break l1;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    // String.format receives both arguments even when the second is null. How a null renders
    // depends on the format string's specifier.
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object
   * with its original stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Decodes string-table entry number (id ^ key ^ 0x658f) & 0xffff on first use and serves it from
   * decryptedStrings afterwards. The masked index must fall within the nine slots, or the array
   * access throws ArrayIndexOutOfBoundsException. The first char's low byte picks an offset from
   * the switch. The offset is subtracted (mod 256) from the low and high bytes of seed ^ key to
   * give two running 8-bit masks, one for even and one for odd positions.
   */
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x658f) & 0xffff;
    // Each slot is decoded once. Later calls with any id, seed and key that map to the same slot
    // get the cached String, whatever seed and key they pass.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // Only the low 8 bits of the first char are used, so every value from 0 to 255 has its own
      // case, with 255 going to default.
      switch (chars[0] & 0xff) {
        case 0: shift = 39; break;
        case 1: shift = 213; break;
        case 2: shift = 240; break;
        case 3: shift = 218; break;
        case 4: shift = 79; break;
        case 5: shift = 255; break;
        case 6: shift = 150; break;
        case 7: shift = 137; break;
        case 8: shift = 144; break;
        case 9: shift = 164; break;
        case 10: shift = 11; break;
        case 11: shift = 68; break;
        case 12: shift = 249; break;
        case 13: shift = 153; break;
        case 14: shift = 103; break;
        case 15: shift = 157; break;
        case 16: shift = 203; break;
        case 17: shift = 244; break;
        case 18: shift = 108; break;
        case 19: shift = 77; break;
        case 20: shift = 196; break;
        case 21: shift = 20; break;
        case 22: shift = 152; break;
        case 23: shift = 128; break;
        case 24: shift = 47; break;
        case 25: shift = 134; break;
        case 26: shift = 194; break;
        case 27: shift = 193; break;
        case 28: shift = 215; break;
        case 29: shift = 124; break;
        case 30: shift = 239; break;
        case 31: shift = 159; break;
        case 32: shift = 57; break;
        case 33: shift = 139; break;
        case 34: shift = 106; break;
        case 35: shift = 91; break;
        case 36: shift = 167; break;
        case 37: shift = 202; break;
        case 38: shift = 205; break;
        case 39: shift = 247; break;
        case 40: shift = 4; break;
        case 41: shift = 37; break;
        case 42: shift = 6; break;
        case 43: shift = 212; break;
        case 44: shift = 185; break;
        case 45: shift = 161; break;
        case 46: shift = 123; break;
        case 47: shift = 64; break;
        case 48: shift = 173; break;
        case 49: shift = 227; break;
        case 50: shift = 182; break;
        case 51: shift = 95; break;
        case 52: shift = 135; break;
        case 53: shift = 42; break;
        case 54: shift = 136; break;
        case 55: shift = 143; break;
        case 56: shift = 22; break;
        case 57: shift = 48; break;
        case 58: shift = 97; break;
        case 59: shift = 49; break;
        case 60: shift = 201; break;
        case 61: shift = 19; break;
        case 62: shift = 111; break;
        case 63: shift = 71; break;
        case 64: shift = 1; break;
        case 65: shift = 16; break;
        case 66: shift = 191; break;
        case 67: shift = 151; break;
        case 68: shift = 187; break;
        case 69: shift = 163; break;
        case 70: shift = 80; break;
        case 71: shift = 231; break;
        case 72: shift = 67; break;
        case 73: shift = 181; break;
        case 74: shift = 162; break;
        case 75: shift = 177; break;
        case 76: shift = 171; break;
        case 77: shift = 99; break;
        case 78: shift = 83; break;
        case 79: shift = 81; break;
        case 80: shift = 100; break;
        case 81: shift = 158; break;
        case 82: shift = 250; break;
        case 83: shift = 113; break;
        case 84: shift = 74; break;
        case 85: shift = 251; break;
        case 86: shift = 44; break;
        case 87: shift = 238; break;
        case 88: shift = 195; break;
        case 89: shift = 12; break;
        case 90: shift = 110; break;
        case 91: shift = 31; break;
        case 92: shift = 52; break;
        case 93: shift = 33; break;
        case 94: shift = 70; break;
        case 95: shift = 129; break;
        case 96: shift = 178; break;
        case 97: shift = 66; break;
        case 98: shift = 217; break;
        case 99: shift = 192; break;
        case 100: shift = 114; break;
        case 101: shift = 69; break;
        case 102: shift = 112; break;
        case 103: shift = 109; break;
        case 104: shift = 243; break;
        case 105: shift = 147; break;
        case 106: shift = 223; break;
        case 107: shift = 54; break;
        case 108: shift = 13; break;
        case 109: shift = 235; break;
        case 110: shift = 242; break;
        case 111: shift = 78; break;
        case 112: shift = 93; break;
        case 113: shift = 254; break;
        case 114: shift = 160; break;
        case 115: shift = 200; break;
        case 116: shift = 155; break;
        case 117: shift = 43; break;
        case 118: shift = 184; break;
        case 119: shift = 62; break;
        case 120: shift = 18; break;
        case 121: shift = 234; break;
        case 122: shift = 72; break;
        case 123: shift = 5; break;
        case 124: shift = 252; break;
        case 125: shift = 88; break;
        case 126: shift = 89; break;
        case 127: shift = 175; break;
        case 128: shift = 224; break;
        case 129: shift = 168; break;
        case 130: shift = 141; break;
        case 131: shift = 55; break;
        case 132: shift = 92; break;
        case 133: shift = 210; break;
        case 134: shift = 221; break;
        case 135: shift = 188; break;
        case 136: shift = 237; break;
        case 137: shift = 41; break;
        case 138: shift = 206; break;
        case 139: shift = 104; break;
        case 140: shift = 30; break;
        case 141: shift = 32; break;
        case 142: shift = 233; break;
        case 143: shift = 245; break;
        case 144: shift = 207; break;
        case 145: shift = 115; break;
        case 146: shift = 119; break;
        case 147: shift = 90; break;
        case 148: shift = 145; break;
        case 149: shift = 186; break;
        case 150: shift = 225; break;
        case 151: shift = 232; break;
        case 152: shift = 82; break;
        case 153: shift = 228; break;
        case 154: shift = 9; break;
        case 155: shift = 61; break;
        case 156: shift = 165; break;
        case 157: shift = 102; break;
        case 158: shift = 222; break;
        case 159: shift = 226; break;
        case 160: shift = 149; break;
        case 161: shift = 0; break;
        case 162: shift = 14; break;
        case 163: shift = 101; break;
        case 164: shift = 7; break;
        case 165: shift = 130; break;
        case 166: shift = 36; break;
        case 167: shift = 170; break;
        case 168: shift = 216; break;
        case 169: shift = 241; break;
        case 170: shift = 45; break;
        case 171: shift = 73; break;
        case 172: shift = 15; break;
        case 173: shift = 63; break;
        case 174: shift = 214; break;
        case 175: shift = 118; break;
        case 176: shift = 148; break;
        case 177: shift = 131; break;
        case 178: shift = 121; break;
        case 179: shift = 219; break;
        case 180: shift = 56; break;
        case 181: shift = 59; break;
        case 182: shift = 146; break;
        case 183: shift = 53; break;
        case 184: shift = 197; break;
        case 185: shift = 24; break;
        case 186: shift = 246; break;
        case 187: shift = 204; break;
        case 188: shift = 248; break;
        case 189: shift = 21; break;
        case 190: shift = 17; break;
        case 191: shift = 142; break;
        case 192: shift = 229; break;
        case 193: shift = 94; break;
        case 194: shift = 3; break;
        case 195: shift = 190; break;
        case 196: shift = 125; break;
        case 197: shift = 230; break;
        case 198: shift = 2; break;
        case 199: shift = 176; break;
        case 200: shift = 46; break;
        case 201: shift = 87; break;
        case 202: shift = 76; break;
        case 203: shift = 133; break;
        case 204: shift = 26; break;
        case 205: shift = 220; break;
        case 206: shift = 50; break;
        case 207: shift = 126; break;
        case 208: shift = 127; break;
        case 209: shift = 122; break;
        case 210: shift = 40; break;
        case 211: shift = 120; break;
        case 212: shift = 65; break;
        case 213: shift = 174; break;
        case 214: shift = 132; break;
        case 215: shift = 138; break;
        case 216: shift = 156; break;
        case 217: shift = 51; break;
        case 218: shift = 25; break;
        case 219: shift = 60; break;
        case 220: shift = 169; break;
        case 221: shift = 180; break;
        case 222: shift = 107; break;
        case 223: shift = 75; break;
        case 224: shift = 116; break;
        case 225: shift = 84; break;
        case 226: shift = 189; break;
        case 227: shift = 140; break;
        case 228: shift = 172; break;
        case 229: shift = 105; break;
        case 230: shift = 209; break;
        case 231: shift = 23; break;
        case 232: shift = 179; break;
        case 233: shift = 29; break;
        case 234: shift = 28; break;
        case 235: shift = 96; break;
        case 236: shift = 98; break;
        case 237: shift = 198; break;
        case 238: shift = 85; break;
        case 239: shift = 8; break;
        case 240: shift = 117; break;
        case 241: shift = 211; break;
        case 242: shift = 38; break;
        case 243: shift = 86; break;
        case 244: shift = 199; break;
        case 245: shift = 183; break;
        case 246: shift = 166; break;
        case 247: shift = 34; break;
        case 248: shift = 154; break;
        case 249: shift = 10; break;
        case 250: shift = 236; break;
        case 251: shift = 35; break;
        case 252: shift = 27; break;
        case 253: shift = 208; break;
        case 254: shift = 253; break;
        default: shift = 58; break;
      }
      int offset = shift;
      int mixed;
      // Example: seed ^ key = 0x1234 with offset 39 gives low = 0x34 - 39 = 13. The high byte 0x12
      // gives 18 - 39 = -21, wrapped to 235. Adding 256 keeps both masks in 0..255.
      int low = ((mixed = seed ^ key) & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char c = chars[position];
        // Even positions use the low mask and odd positions the high mask. The first char is also
        // transformed, even though it chose the offset.
        if (parity == 0) {
          chars[position] = (char) (c ^ low);
          // The mask is rotated right by 3 within 8 bits and then mixed with the char just
          // produced. For example, 13 (00001101) rotates to 161 (10100001) before the XOR. Each
          // later char therefore depends on every earlier decoded char in the same parity.
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned before caching, so equal decoded texts share one String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * At the catch sites the compiler infers T as RuntimeException, so a checked Throwable can leave
   * a method that does not declare it. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), which tells the compiler the path ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so this rethrows the original object unchanged, with its
    // own type and stack trace.
    throw (T) thrown;
  }
}
