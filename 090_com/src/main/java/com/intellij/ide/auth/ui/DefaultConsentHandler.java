/*
 * Runs a consent flow. It decides whether a wizard dialog runs, runs it, and then either passes an
 * error holder to link handlers or shows an error notice, closing the main consent dialog at most
 * exits. Nearly every step is a reflective call: a Method is looked up through
 * ReflectionHelper.method from a constant and a long key, invoked with arguments packed by
 * ReflectionHelper.args, and any InvocationTargetException is unwrapped so the callee's own
 * exception surfaces. The key given to showDialogFlow is XORed with a fixed constant for each call
 * and split into int, char and short parts, which callees reassemble into a long. Strings come
 * from a nine-entry table built in the static initializer and decoded lazily into a shared cache
 * by decodeString.
 */
package com.intellij.ide.auth.ui;

import com.intellij.ide.auth.ConsentRecord;
import com.intellij.ide.auth.ConsentScope;
import com.intellij.ide.auth.ConsentState;
import com.intellij.ide.statistics.eventLog.writer.ConsentSource;
import com.intellij.ide.auth.reflect.ReflectionHelper;
import com.intellij.legal.terms.Agreement;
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
 * Its only instance method is showDialogFlow. The constructor sets no state and every other member
 * is static, so any instance behaves the same.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class DefaultConsentHandler implements WizardStep {
  /**
   * Encoded text, one entry per slot. The static initializer assigns it once and decodeString
   * reads it, using the same slot index as decodedCache.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded counterpart of encodedStrings, also 9 long, with a null slot meaning not yet decoded.
   * A slot always decodes to the same interned string, so decoding a slot twice only repeats work.
   */
  private static final String[] decodedCache;

  // Builds the encrypted string table used by decodeString.
  static {
    // Holds up to 9 chunks, matching the size of decodedCache, so entry n of the table lines up
    // with cache slot n.
    String[] decoded = new String[9];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Length of the first chunk. Each later chunk's length is the character that follows the
    // previous chunk, so source alternates a length character with a payload of that many
    // characters.
    char chunkLength = '\u0015';
    int offset = -1;
    chunks: while (true) {
      // Seed for the XOR of the first pass. The second pass replaces it with 63 before reading its
      // first chunk.
      int seed = 15;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mixSeed = seed;
        int done;
        // done switches between the end-of-chunk test and the per-character XOR step. A chunk
        // longer than one character is tested first, a shorter one is transformed first, and
        // either way each character is XORed once before the chunk is stored.
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = mixSeed;
            limit = limitCopy;
            // Once position reaches the chunk length, the chunk is finished. It is interned and
            // stored, and offset moves past it to the next length character.
            if (limitCopy <= position) {
              String text = new String(buffer).intern();
              int finalLimit = limit;
              // stage tells the two passes apart. In the first pass (stage -1), running out of
              // source reloads source, sets chunk length 19 and seed 63, and starts the second
              // pass. In the second pass (stage 0), running out publishes the table to
              // encodedStrings, allocates decodedCache and ends the initializer.
              switch (currentStage) {
                case 0:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedCache = new String[9];
                  break chunks;
                default:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    // Continuing at the outer label resets the seed to 15 and the stage to -1,
                    // which keeps the first pass going.
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              seed = 63;
              // Skips the length character. The first chunk of each pass has no length character
              // in front of it, which is why offset starts at -1.
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            done = 0;
            continue;
          }
          int currentSeed = mixSeed;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int keyValue = currentSeed;
            char original = target[index];
            int mask;
            // The mask repeats every 7 positions, so each character is XORed with the seed
            // combined with one of seven fixed values. With seed 15, position 8 takes mask 110 (8
            // % 7 = 1), giving 15 ^ 110 = 97.
            switch (position % 7) {
              case 0:
                mask = 20;
                break;
              case 1:
                mask = 110;
                break;
              case 2:
                mask = 107;
                break;
              case 3:
                mask = 59;
                break;
              case 4:
                mask = 45;
                break;
              case 5:
                mask = 82;
                break;
              default:
                mask = 56;
                break;
            }
            // XOR is its own inverse, so applying the same seed and mask again restores the
            // character.
            targetChars[targetIndex] = (char) (original ^ (keyValue ^ mask));
            position++;
            // mixSeed is 15 or 63, so this branch runs after every character and hands control
            // back to the end-of-chunk test.
            if (mixSeed != 0) {
              done = 1;
              break;
            }
            currentSeed = mixSeed;
            target = buffer;
            index = mixSeed;
          }
        }
      }
    }
  }

  public DefaultConsentHandler() {
  }

  /**
   * Runs the whole flow for provider. The argument key of each call comes from XORing key with a
   * fixed constant, and the same key goes to ReflectionHelper.method, so every call and argument
   * below depends on the value the caller passes.
   */
  @Override
  public void showDialogFlow(long key, Provider provider) {
    try {
      // Each derived key is split into its high 32 bits, the next 16 bits as a char, and the low
      // 16 bits as a short. For 0x0000_1234_5678_9ABC that gives 0x1234, 0x5678 and 0x9ABC, and
      // callees such as checkConditions shift them back into one long.
      long scopeKey = key ^ 0x107f8db97a3aL;
      long frameKey = key ^ 0x709af3f15282L;
      int frameKeyHigh = (int) (frameKey >>> 32);
      int frameKeyMid = (int) (frameKey << 32 >>> 48);
      int frameKeyLow = (int) (frameKey << 48 >>> 48);
      long scopeCheckKey = key ^ 0x610c011dfb97L;
      int scopeCheckHigh = (int) (scopeCheckKey >>> 32);
      int scopeCheckMid = (int) (scopeCheckKey << 32 >>> 48);
      int scopeCheckLow = (int) (scopeCheckKey << 48 >>> 48);
      long closeKey = key ^ 0x21a0ff078c9eL;
      int closeKeyHigh = (int) (closeKey >>> 32);
      int closeKeyMid = (int) (closeKey << 32 >>> 48);
      int closeKeyLow = (int) (closeKey << 48 >>> 48);
      long dialogKey = key ^ 0x67c83bbb8352L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMid = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long setupKey = key ^ 0x58910c92ed6bL;
      int setupKeyHigh = (int) (setupKey >>> 32);
      int setupKeyMid = (int) (setupKey << 32 >>> 48);
      int setupKeyLow = (int) (setupKey << 48 >>> 48);
      long conditionsKey = key ^ 0x4f9dbe3a8be3L;
      int conditionsKeyHigh = (int) (conditionsKey >>> 32);
      int conditionsKeyMid = (int) (conditionsKey << 32 >>> 48);
      int conditionsKeyLow = (int) (conditionsKey << 48 >>> 48);
      long executeKey = key ^ 0x411b1ff2f57eL;
      long recordKey = key ^ 0x607933157d31L;
      long agreementKey = key ^ 0x601b4500215aL;
      int agreementKeyHigh = (int) (agreementKey >>> 32);
      int agreementKeyMid = (int) (agreementKey << 32 >>> 48);
      int agreementKeyLow = (int) (agreementKey << 48 >>> 48);
      long errorKey = key ^ 0x4ebacb42cbf4L;
      int errorKeyHigh = (int) (errorKey >>> 32);
      int errorKeyMid = (int) (errorKey << 32 >>> 48);
      int errorKeyLow = (int) (errorKey << 48 >>> 48);
      // flowMode steers every branch that tests it. The walk-through in these comments assumes
      // flowMode is zero and key is positive.
      int flowMode = ControlFlags.mode();
      // A null target passed to invoke marks a static callee.
      Object[] scopeArgs = ReflectionHelper.args(scopeKey);
      Method scopeMethod = ReflectionHelper.method(5461978807252766407L, key);
      ConsentScope scope;
      // Unwrapping InvocationTargetException lets the callee's own exception surface. The outer
      // catch then rethrows it unchecked through sneakyThrow.
      try {
        scope = (ConsentScope) scopeMethod.invoke(null, scopeArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The main dialog is built by a static call that takes the provider and the split frame key.
      // Several exits below close it through the same close call and key.
      Object[] frameArgs = ReflectionHelper.args(provider, frameKeyHigh, (char) frameKeyMid, (short) frameKeyLow);
      Method frameMethod = ReflectionHelper.method(5314893905817032017L, key);
      ConsentDialog consentDialog;
      try {
        consentDialog = (ConsentDialog) frameMethod.invoke(null, frameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      boolean showWizard;
      // Decides showWizard. When the check invoked on scope returns true, the main dialog is
      // closed and the method returns. Otherwise a static call with no arguments supplies
      // showWizard.
      acceptance: {
        IllegalStateException failure;
        fallback: {
          IllegalStateException nested;
          rethrow: {
            try {
              Object[] checkArgs = ReflectionHelper.args(scopeCheckHigh, (char) scopeCheckMid, (short) scopeCheckLow);
              Method checkMethod = ReflectionHelper.method(5457541197201304320L, key);
              try {
                // The check is an instance call on scope, so scope must be non-null here or invoke
                // fails.
                showWizard = (Boolean) checkMethod.invoke(scope, checkArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (flowMode != 0) {
                break acceptance;
              }
              if (!showWizard) {
                break fallback;
              }
            } catch (IllegalStateException state) {
              try {
                throw wrapException(state);
              } catch (IllegalStateException wrapped) {
                nested = wrapped;
                break rethrow;
              }
            }
            try {
              try {
                Object[] closeArgs = ReflectionHelper.args(closeKeyHigh, (char) closeKeyMid, (short) closeKeyLow);
                Method closeMethod = ReflectionHelper.method(5315000494847459804L, key);
                try {
                  closeMethod.invoke(consentDialog, closeArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (flowMode != 0) {
                  break fallback;
                }
                return;
              } catch (IllegalStateException state) {
                nested = state;
              }
            } catch (IllegalStateException state) {
              failure = state;
              throw wrapException(failure);
            }
          }
          try {
            throw wrapException(nested);
          } catch (IllegalStateException state) {
            failure = state;
            throw wrapException(failure);
          }
        }
        // Reached when the scope check is false. Its Boolean decides whether the wizard runs or
        // the notice branch below takes over.
        try {
          Object[] noArgs = ReflectionHelper.noArgs();
          Method fallbackMethod = ReflectionHelper.method(5471886877380748795L, key);
          try {
            showWizard = (Boolean) fallbackMethod.invoke(null, noArgs);
            break acceptance;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalStateException state) {
          failure = state;
        }
        throw wrapException(failure);
      }
      // Wizard branch. It creates the WizardDialog, runs the setup call on it, and consults the
      // conditions check before looking at any exit code.
      if (showWizard) {
        Object[] dialogArgs = ReflectionHelper.args(provider, dialogKeyHigh, (char) dialogKeyMid, (short) dialogKeyLow);
        Method dialogMethod = ReflectionHelper.method(5315069487621145003L, key);
        WizardDialog wizardDialog;
        try {
          wizardDialog = (WizardDialog) dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object dialogResult;
        InvocationTargetException invocationFailure;
        executed: {
          execute: {
            IllegalStateException stepFailure;
            skipped: {
              int status;
              int expected;
              compare: {
                exitCode: {
                  IllegalStateException conditionFailure;
                  IllegalStateException rethrown;
                  conditionFailed: {
                    try {
                      Object[] setupArgs = ReflectionHelper.args(setupKeyHigh, (char) setupKeyMid, (short) setupKeyLow);
                      Method setupMethod = ReflectionHelper.method(5315128586377262184L, key);
                      try {
                        setupMethod.invoke(wizardDialog, setupArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] conditionsArgs = ReflectionHelper.args(conditionsKeyHigh, provider, (char) conditionsKeyMid,
                          (short) conditionsKeyLow);
                      Method conditionsMethod = ReflectionHelper.method(5315183536823838600L, key);
                      try {
                        // status holds the conditions result as 1 or 0. With key non-negative and
                        // flowMode zero, a result of 1 returns at once without further dialogs or
                        // a close.
                        status = ((Boolean) conditionsMethod.invoke(null, conditionsArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      expected = flowMode;
                      // A negative key skips the flowMode test and compares status with flowMode
                      // directly, running the execute call when they differ.
                      if (key < 0L) {
                        break compare;
                      }
                      if (expected != 0) {
                        break exitCode;
                      }
                      if (status != 0) {
                        break skipped;
                      }
                    } catch (IllegalStateException state) {
                      try {
                        throw wrapException(state);
                      } catch (IllegalStateException wrapped) {
                        conditionFailure = wrapped;
                        break conditionFailed;
                      }
                    }
                    try {
                      try {
                        dialogResult = wizardDialog;
                        if (key <= 0L) {
                          break executed;
                        }
                        if (flowMode != 0) {
                          break execute;
                        }
                      } catch (IllegalStateException state) {
                        conditionFailure = state;
                        break conditionFailed;
                      }
                      // When the conditions check is false, the wizard's exit code becomes status
                      // and is compared with 3. An exit code of 3 returns at once; any other code,
                      // for example 0, runs the execute call on the wizard.
                      status = ((WizardDialog) dialogResult).getExitCode();
                      break exitCode;
                    } catch (IllegalStateException state) {
                      rethrown = state;
                      throw wrapException(rethrown);
                    }
                  }
                  try {
                    throw wrapException(conditionFailure);
                  } catch (IllegalStateException state) {
                    rethrown = state;
                  }
                  throw wrapException(rethrown);
                }
                try {
                  expected = 3;
                } catch (IllegalStateException state) {
                  stepFailure = state;
                  throw wrapException(stepFailure);
                }
              }
              try {
                if (status != expected) {
                  dialogResult = wizardDialog;
                  break execute;
                }
              } catch (IllegalStateException state) {
                stepFailure = state;
                throw wrapException(stepFailure);
              }
            }
            try {
              return;
            } catch (IllegalStateException state) {
              stepFailure = state;
            }
            throw wrapException(stepFailure);
          }
          // The execute call's return value replaces dialogResult and is cast to ErrorDialogHolder
          // below. A null result skips the link-handler step.
          Object[] executeArgs = ReflectionHelper.args(executeKey);
          Method executeMethod = ReflectionHelper.method(5315265721089597918L, key);
          Object target = dialogResult;
          try {
            dialogResult = executeMethod.invoke(target, executeArgs);
          } catch (InvocationTargetException invocation) {
            invocationFailure = invocation;
            throw invocationFailure.getTargetException();
          }
        }
        ErrorDialogHolder errorHolder;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          errorHolder = (ErrorDialogHolder) dialogResult;
        } catch (InvocationTargetException invocation) {
          invocationFailure = invocation;
          throw invocationFailure.getTargetException();
        }
        int flowState;
        // Follow-up after the wizard. For a non-null holder, the provider's record goes to a
        // static call, the result is mapped through a function that asks the main dialog for a
        // LinkHandler, and a consumer hands the holder to that handler. The main dialog is closed
        // after this step, or straight away when the holder is null.
        cleanup: {
          afterClose: {
            beforeClose: {
              IllegalStateException noticeFailure;
              try {
                flowState = flowMode;
                // A non-positive key skips both the follow-up and the close, leaving flowState
                // equal to flowMode for the test after the block.
                if (key <= 0L) {
                  break cleanup;
                }
                if (flowState != 0 || key < 0L) {
                  break afterClose;
                }
                if (errorHolder == null) {
                  break beforeClose;
                }
              } catch (IllegalStateException state) {
                try {
                  throw wrapException(state);
                } catch (IllegalStateException wrapped) {
                  noticeFailure = wrapped;
                  throw wrapException(noticeFailure);
                }
              }
              try {
                Object[] recordArgs = ReflectionHelper.args(recordKey);
                Method recordMethod = ReflectionHelper.method(5211313925459779852L, key);
                Object record;
                try {
                  record = recordMethod.invoke(provider, recordArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] optionalArgs = ReflectionHelper.args(record);
                Method optionalMethod = ReflectionHelper.method(5236917026460719266L, key);
                Object optional;
                try {
                  optional = optionalMethod.invoke(null, optionalArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                // The lambdas use fixed keys of their own rather than the method's key. Failures
                // inside are rethrown through sneakyThrow so they fit the Function and Consumer
                // signatures without a throws clause.
                Object[] mapArgs = ReflectionHelper.args((Function<ConsentRecord, LinkHandler>) entry -> {
                  try {
                    long linkKey = 98753927195611L;
                    Object[] linkArgs = ReflectionHelper.args(linkKey ^ 0x5fb36f4511deL, entry);
                    Method linkMethod = ReflectionHelper.method(2895089790369903049L, linkKey);
                    try {
                      return (LinkHandler) linkMethod.invoke(consentDialog, linkArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
                Method mapMethod = ReflectionHelper.method(5236990745050124027L, key);
                Object mapped;
                try {
                  mapped = mapMethod.invoke(optional, mapArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] consumerArgs = ReflectionHelper.args((Consumer<LinkHandler>) handler -> {
                  try {
                    long handlerKey = 100910742218170L;
                    long argsKey = handlerKey ^ 0x4b14532b2424L;
                    // errorHolder is captured by the lambda, which Java allows only because it is
                    // never reassigned after the cast.
                    Object[] handlerArgs = ReflectionHelper.args((int) (argsKey >>> 32), (char) (int) (argsKey << 32 >>> 48),
                        (short) (int) (argsKey << 48 >>> 48), errorHolder);
                    Method handlerMethod = ReflectionHelper.method(-6462769087061458205L, handlerKey);
                    try {
                      handlerMethod.invoke(handler, handlerArgs);
                      return;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
                Method consumerMethod = ReflectionHelper.method(5237072606918856687L, key);
                try {
                  consumerMethod.invoke(mapped, consumerArgs);
                  break beforeClose;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalStateException state) {
                noticeFailure = state;
              }
              throw wrapException(noticeFailure);
            }
            Object[] closeArgs = ReflectionHelper.args(closeKeyHigh, (char) closeKeyMid, (short) closeKeyLow);
            Method closeMethod = ReflectionHelper.method(5315000494847459804L, key);
            try {
              closeMethod.invoke(consentDialog, closeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // Reached after the close, or when the sign or flowMode tests skip it. With flowMode
          // zero the method returns here; otherwise it falls through to the notice branch.
          flowState = flowMode;
        }
        if (flowState == 0) {
          return;
        }
      }
      // Notice branch, reached when showWizard is false. The provider's ConsentRecord is fetched
      // once and used by both the agreement check and the message lookup.
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordMethod = ReflectionHelper.method(5211313925459779852L, key);
      ConsentRecord consentRecord;
      try {
        consentRecord = (ConsentRecord) recordMethod.invoke(provider, recordArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      noticeShown: {
        boolean showError;
        decided: {
          IllegalStateException checkFailure;
          try {
            Object[] conditionsArgs = ReflectionHelper.args(conditionsKeyHigh, provider, (char) conditionsKeyMid,
                (short) conditionsKeyLow);
            Method conditionsMethod = ReflectionHelper.method(5315183536823838600L, key);
            try {
              // Same conditions call as in the wizard branch. A true result closes the main dialog
              // without any notice.
              showError = (Boolean) conditionsMethod.invoke(null, conditionsArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (flowMode != 0) {
              break decided;
            }
            if (showError) {
              break noticeShown;
            }
          } catch (IllegalStateException state) {
            try {
              throw wrapException(state);
            } catch (IllegalStateException wrapped) {
              checkFailure = wrapped;
              throw wrapException(checkFailure);
            }
          }
          try {
            Object[] agreementArgs = ReflectionHelper.args(consentRecord, agreementKeyHigh, (char) agreementKeyMid,
                (short) agreementKeyLow);
            Method agreementMethod = ReflectionHelper.method(5320523930705567227L, key);
            Boolean agreed;
            try {
              // If the conditions check is false, this static check on the record decides whether
              // an ErrorDialog carrying the provider's message for that record is shown.
              agreed = (Boolean) agreementMethod.invoke(null, agreementArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            showError = agreed;
            break decided;
          } catch (IllegalStateException state) {
            checkFailure = state;
          }
          throw wrapException(checkFailure);
        }
        if (showError) {
          Object[] messageArgs = ReflectionHelper.args(consentRecord);
          Method messageMethod = ReflectionHelper.method(5210226476362602901L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(provider, messageArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The error key is split like the others. The dialog is shown before the main dialog is
          // closed below.
          new ErrorDialog(errorKeyHigh, (char) errorKeyMid, (short) errorKeyLow, message).show();
        }
      }
      Object[] closeArgs = ReflectionHelper.args(closeKeyHigh, (char) closeKeyMid, (short) closeKeyLow);
      Method closeMethod = ReflectionHelper.method(5315000494847459804L, key);
      try {
        closeMethod.invoke(consentDialog, closeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Computes a Boolean from the provider's records. A static call on the records yields an object
   * that is transformed three times through one looked-up method: to a ConsentState via the
   * provider, then to an Agreement, then to a Boolean from a check on the agreement. A final call
   * given Boolean false supplies the answer.
   */
  private static boolean checkConditions(int keyHigh, Provider provider, char keyMid, short keyLow) {
    try {
      // Reverses the split in showDialogFlow: high into bits 32 to 63, the char into bits 16 to
      // 31, and the short into bits 0 to 15. The char is unsigned; the short is sign-extended,
      // then cleared back to 16 bits by the <<48 >>>48 pair.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] recordsArgs = ReflectionHelper.args(key ^ 0x2fe48d2ff6d2L);
      Method recordsMethod = ReflectionHelper.method(-4345689991340807441L, key);
      Object records;
      try {
        records = recordsMethod.invoke(provider, recordsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(records);
      Method streamMethod = ReflectionHelper.method(-4373545167025056959L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Each record becomes its ConsentState through a call on provider, using a fixed key of its
      // own.
      Object[] stateArgs = ReflectionHelper.args((Function<ConsentRecord, ConsentState>) record -> {
        try {
          long stateKey = 96386113145528L;
          Object[] lookupArgs = ReflectionHelper.args(record, stateKey ^ 0x2380863277b7L);
          Method lookupMethod = ReflectionHelper.method(638939808627436259L, stateKey);
          try {
            return (ConsentState) lookupMethod.invoke(provider, lookupArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // One Method serves all three transformation steps. Each time it is invoked on the previous
      // step's result with a different Function.
      Method stateMethod = ReflectionHelper.method(-4373337425661786856L, key);
      Object states;
      try {
        states = stateMethod.invoke(stream, stateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] agreementArgs = ReflectionHelper.args((Function<ConsentState, Agreement>) state -> {
        try {
          long agreementKey = 79012357426548L;
          Object[] fetchArgs = ReflectionHelper.args(agreementKey ^ 0x5bf6782212ccL);
          Method fetchMethod = ReflectionHelper.method(5538177754048007902L, agreementKey);
          try {
            return (Agreement) fetchMethod.invoke(state, fetchArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method agreementMethod = ReflectionHelper.method(-4373337425661786856L, key);
      Object agreements;
      try {
        agreements = agreementMethod.invoke(states, agreementArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Function<Agreement, Boolean>) agreement -> {
        try {
          long filterKey = 139556350982923L;
          long checkKey = filterKey ^ 0x16a40d3e67c1L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          // A nonzero inversion negates the check's result for the agreement being mapped.
          int inversion = ControlFlags.inversion();
          boolean result;
          try {
            Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, (char) checkKeyMid, (short) checkKeyLow);
            Method checkMethod = ReflectionHelper.method(-379495831112796273L, filterKey);
            try {
              result = (Boolean) checkMethod.invoke(agreement, checkArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (inversion != 0) {
              result = !result;
            }
          } catch (IllegalStateException state) {
            throw wrapException(state);
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.method(-4373337425661786856L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(agreements, filterArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Boolean false is handed to the last call as its argument, and that call's result is the
      // method's answer.
      Object[] defaultArgs = ReflectionHelper.args(Boolean.valueOf(false));
      Method defaultMethod = ReflectionHelper.method(-4391029929121396194L, key);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(filtered, defaultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Unboxing the cast result throws NullPointerException if the call returned null.
      return (Boolean) outcome;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a modal, non-resizable WizardDialog at least 670 pixels wide. A packed width of 540
   * becomes 670, a width of 720 is kept, and the packed height is never changed.
   */
  private static WizardDialog createDialog(Provider provider, int keyHigh, char keyMid, short keyLow) {
    WizardDialog wizardDialog = new WizardDialog(provider,
        ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x69bebf365259L);
    // pack must run first so getSize reports the laid-out size before the width is raised.
    wizardDialog.pack();
    Dimension size = wizardDialog.getSize();
    wizardDialog.setSize(Math.max(size.width, 670), size.height);
    wizardDialog.setModal(true);
    wizardDialog.setResizable(false);
    return wizardDialog;
  }

  /**
   * Creates the modal main ConsentDialog, sets its title from a static lookup given a decoded
   * string, and sizes it to at least 800 by 540 scaled pixels.
   */
  @NotNull
  private static ConsentDialog createMainFrame(Provider provider, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x47a5d6355d0dL;
      long titleKey = key ^ 0x71cddd559e50L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      ConsentDialog consentDialog = new ConsentDialog(provider, dialogKey);
      consentDialog.setModal(true);
      int flowMode = ControlFlags.mode();
      Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, (char) titleKeyMid,
          decodeString(605412330 - 17887, 605412330 + 8194, (int) key), (short) titleKeyLow, new Object[0]);
      Method titleMethod = ReflectionHelper.method(1815237764259297026L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      consentDialog.setTitle(title);
      // pack first so getPreferredSize reflects the content before the minimums are applied.
      consentDialog.pack();
      Dimension preferredSize = consentDialog.getPreferredSize();
      ConsentDialog result;
      int width;
      sized: {
        IllegalStateException failure;
        try {
          // JBUI.scale converts the base size for the display scale. A preferred width above
          // scale(800) is kept; a smaller one is raised to it, and the height works the same way
          // against scale(540).
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          result = consentDialog;
          // A negative keyHigh returns the packed dialog without applying the enlarged size.
          if (keyHigh < 0) {
            return result;
          }
          width = preferredSize.width;
          if (flowMode != 0) {
            break sized;
          }
          // With flowMode zero the enlarged size is applied, and JBDimension, which scales 800 by
          // 540 itself, becomes the window's minimum, so resizing cannot go below it.
          result.setSize(width, preferredSize.height);
          consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = consentDialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException state) {
          try {
            throw wrapException(state);
          } catch (IllegalStateException wrapped) {
            failure = wrapped;
            throw wrapException(failure);
          }
        }
        try {
          width = 0;
          break sized;
        } catch (IllegalStateException state) {
          failure = state;
        }
        throw wrapException(failure);
      }
      // When flowMode is nonzero, the dialog keeps its packed size and the computed width goes to
      // another static call instead.
      Object[] widthArgs = ReflectionHelper.args(width);
      Method widthMethod = ReflectionHelper.method(1963652590607393288L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return result;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the text from a static call given the provider and a derived key. For a non-negative
   * key, a null text first triggers a further static call with the argument 1, and the text is
   * returned if that call comes back.
   */
  @Nls
  @NotNull
  static String getDisplayText(Provider provider, long key) {
    try {
      long textKey = key ^ 0x56831c32ba0cL;
      try {
        Object[] textArgs = ReflectionHelper.args(provider, textKey);
        Method textMethod = ReflectionHelper.method(-3079621967233895252L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (key >= 0L && text == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.method(-3165738550812660391L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException state) {
        throw wrapException(state);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the user to confirm in a message dialog over component. The message, title, confirm and
   * cancel texts all come from the same looked-up method and split key, each with a different
   * decoded string. Only the title call also receives the full product name, in its trailing
   * argument array.
   */
  private static boolean askConfirmation(Component component, long key) {
    try {
      long messageKey = key ^ 0x358e760ca914L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
          decodeString(-1890815820 - -12442, 1890815820 - 4918, (int) key), (short) messageKeyLow, new Object[0]);
      Method messageMethod = ReflectionHelper.method(3347653789914333254L, key);
      String messageText;
      try {
        messageText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
          decodeString(-1890815820 - -12441, -1890815820 - -19173, (int) key), (short) messageKeyLow,
          new Object[]{fullProductName});
      Method titleMethod = ReflectionHelper.method(3347653789914333254L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] confirmArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
          decodeString(-1890815820 - -12440, 1890815820 - 28181, (int) key), (short) messageKeyLow, new Object[0]);
      Method confirmMethod = ReflectionHelper.method(3347653789914333254L, key);
      String confirmText;
      try {
        confirmText = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] cancelArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
          decodeString(-1890815820 - -12439, -1890815820 - -16111, (int) key), (short) messageKeyLow, new Object[0]);
      Method cancelMethod = ReflectionHelper.method(3347653789914333254L, key);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Buttons are ordered cancel, then confirm. show returns the chosen button's text, and any
      // other result, including null, makes equals false.
      return confirmText.equals(new MessageDialogBuilder.Message(titleText, messageText)
          .buttons(new String[]{cancelText, confirmText})
          .show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a ConsentSource with one static call, given the provider and the derived key split into
   * int, char and short parts.
   */
  static ConsentSource createStep(Provider provider, long key) {
    try {
      long stepKey = key ^ 0x441ba09b6b7eL;
      Object[] stepArgs = ReflectionHelper.args((int) (stepKey >>> 32), provider, (char) (int) (stepKey << 32 >>> 48),
          (short) (int) (stepKey << 48 >>> 48));
      Method stepMethod = ReflectionHelper.method(9047165607946855543L, key);
      try {
        return (ConsentSource) stepMethod.invoke(null, stepArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes provider and a key derived by XOR to one static call. Any return value is discarded.
   */
  static void execute(long key, Provider provider) {
    try {
      Object[] executeArgs = ReflectionHelper.args(provider, key ^ 0x64428d55579aL);
      Method executeMethod = ReflectionHelper.method(5932245099747836837L, key);
      try {
        executeMethod.invoke(null, executeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as execute, differing only in its XOR constant and lookup constant.
   */
  static void closeSession(Provider provider, long key) {
    try {
      Object[] closeArgs = ReflectionHelper.args(provider, key ^ 0x1511eebc1b97L);
      Method closeMethod = ReflectionHelper.method(7333391326139462422L, key);
      try {
        closeMethod.invoke(null, closeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it formats a message from a decoded format and arguments and throws it
   * as an IllegalStateException. The first argument is fixed. When ControlFlags.inversion() is
   * nonzero, reason 1 selects one decoded second argument and any other reason selects another.
   */
  private static void throwFormattedError(int reason) {
    // A fixed key, so the strings decoded here do not depend on any caller's key.
    long key = 125141334539679L;
    int inversion = ControlFlags.inversion();
    String format;
    Object[] formatArgs;
    formatted: {
      IllegalStateException failure;
      secondArgument: {
        IllegalStateException nested;
        rethrow: {
          try {
            format = decodeString(1127595210 - (char) -30299, -1127595210 - -(char) -30503, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(1127595210 - (char) -30300, 1127595210 - 25674, (int) key);
            if (inversion == 0) {
              break formatted;
            }
            switch (reason) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalStateException state) {
            try {
              throw wrapException(state);
            } catch (IllegalStateException wrapped) {
              nested = wrapped;
              break rethrow;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(1127595210 - (char) -30301, -1127595210 - -(char) -27713, (int) key);
              if (inversion == 0) {
                break secondArgument;
              }
              break formatted;
            } catch (IllegalStateException state) {
              nested = state;
            }
          } catch (IllegalStateException state) {
            failure = state;
            throw wrapException(failure);
          }
        }
        try {
          throw wrapException(nested);
        } catch (IllegalStateException state) {
          failure = state;
          throw wrapException(failure);
        }
      }
      try {
        formatArgs[1] = decodeString(1127595210 - (char) -30302, 1127595210 - 32734, (int) key);
        break formatted;
      } catch (IllegalStateException state) {
        failure = state;
      }
      throw wrapException(failure);
    }
    // Formatting runs only after the labeled blocks have chosen the arguments. An exception thrown
    // while choosing them is rethrown instead.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so every throw wrapException(x) in this class rethrows x
   * itself.
   */
  private static IllegalStateException wrapException(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  // Decrypts the table entry selected by id and key, caching the result.
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ a fixed mask. Callers must combine id and key into
    // 0 to 8, since both arrays hold 9 entries.
    int slot = (id ^ key ^ 0xffff8ebf) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string.
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int[] shifts = {
          104, 100, 28, 217, 213, 241, 32, 97, 119, 243,
          65, 141, 168, 82, 72, 228, 239, 84, 114, 61,
          211, 15, 187, 71, 221, 155, 186, 55, 220, 246,
          0, 48, 87, 178, 121, 13, 166, 98, 10, 207,
          188, 52, 202, 161, 137, 138, 115, 30, 134, 234,
          45, 35, 18, 182, 127, 118, 153, 215, 17, 199,
          203, 95, 57, 81, 233, 5, 86, 193, 181, 162,
          190, 171, 135, 251, 216, 200, 245, 196, 46, 83,
          197, 163, 22, 144, 101, 249, 88, 131, 167, 176,
          3, 223, 54, 63, 160, 235, 99, 117, 254, 122,
          128, 185, 116, 37, 142, 111, 150, 139, 47, 70,
          204, 60, 195, 102, 62, 90, 41, 232, 33, 212,
          240, 170, 110, 4, 165, 59, 23, 106, 91, 19,
          210, 229, 20, 7, 130, 201, 237, 156, 158, 248,
          136, 40, 31, 159, 6, 50, 169, 49, 69, 145,
          34, 129, 253, 180, 53, 242, 112, 89, 24, 43,
          133, 189, 120, 77, 147, 236, 191, 238, 113, 143,
          172, 252, 42, 218, 124, 255, 132, 103, 222, 194,
          151, 64, 164, 225, 125, 219, 74, 92, 94, 76,
          21, 105, 93, 36, 175, 146, 14, 247, 209, 149,
          123, 75, 51, 85, 8, 227, 39, 26, 108, 206,
          198, 126, 2, 157, 152, 205, 214, 109, 1, 224,
          58, 177, 250, 174, 226, 56, 96, 192, 44, 9,
          67, 25, 29, 154, 244, 183, 208, 68, 184, 80,
          231, 107, 38, 148, 179, 173, 78, 27, 230, 16,
          73, 11, 79, 12, 140, 66
      };
      // The first encoded character, masked to a byte, picks the shift from the 256-entry table.
      int shift = shifts[chars[0] & 0xff];
      int mixed;
      // The key bytes come from seed ^ key: the low byte for even positions and the next byte for
      // odd ones, each reduced by shift modulo 256. With seed ^ key = 0x1234 and shift 0x40,
      // evenKey = 0x34 - 0x40 = -12 + 256 = 244, and oddKey = 0x12 - 0x40 = -46 + 256 = 210.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ evenKey);
          // After each character, the key for its parity is rotated right by 3 within 8 bits and
          // XORed with the decoded character, so each output depends on all earlier characters of
          // that parity. For evenKey 1 the rotation gives 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning means every decode of a slot yields one shared instance.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable propagates as it is. The
    // RuntimeException return type lets callers write throw sneakyThrow(t) where a statement must
    // end the path, though no value is ever returned.
    throw (T) thrown;
  }
}
