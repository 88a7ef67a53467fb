/*
 * Runs one license activation step against an ActionEntry and, on a later pass, finishes it with
 * values read from the license that was obtained. runActivation first clears a flag on the entry's
 * state object. When the LicenseState from errorRef is a trial or expired one, it may fetch a new
 * license from serverUrl, and it picks a message by the state's subtype. It then either applies
 * the result and raises an error notification or a request dialog through the entry's runner, or
 * hands two values of the new license to a completion method. newLicenseRef is shared by both
 * entry points: runActivation writes the fetch result into it and reads it back, and
 * retryAfterDelay reads it too. Calls into other classes go through reflective Method handles, and
 * every Throwable leaves as itself.
 */
package com.intellij.ide.asset;

import com.intellij.account.cipher.errors.CipherLoadException;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.ControlFlag;
import com.intellij.ide.licensing.LicenseGate;
import com.intellij.ide.bootstrap.ApplicationAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.licensing.common.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the inputs for one activation attempt. The two Ref fields are shared with whoever built
 * the task: errorRef supplies the current LicenseState and newLicenseRef receives the fetched
 * license.
 */
class LicenseActivationTask implements ApplicationAction {
  /**
   * Main receiver of the reflective calls. Its state, runner and gate fields are read, and the
   * fetch, apply, store and completion methods are invoked on it.
   */
  final ActionEntry actionEntry;
  /**
   * Read once in runActivation and cast to LicenseState. The state's subtype (trial, paid, free or
   * expired) decides both whether a fetch happens and which message is built. A null value matches
   * none of the subtypes.
   */
  final Ref errorRef;
  /**
   * When false, runActivation does no fetch on either flags path, so newLicenseRef keeps whatever
   * it held before and no failure text is produced.
   */
  final boolean allowOldTicketReuse;
  /**
   * Passed unchanged to the fetch call as its only argument besides the derived key.
   */
  final String serverUrl;
  /**
   * Set to the fetch result, which may be null, whenever a fetch is attempted. It is then read
   * back as the license to apply, store or complete with.
   */
  final Ref newLicenseRef;

  /**
   * Stores the references as given, without checks. A null Ref fails only when runActivation or
   * retryAfterDelay dereferences it.
   */
  LicenseActivationTask(ActionEntry actionEntry,
                        Ref errorRef,
                        boolean allowOldTicketReuse,
                        String serverUrl,
                        Ref newLicenseRef) {
    this.actionEntry = actionEntry;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the activation as a chain of labelled blocks: optional fetch, message choice, applying
   * the result, then a notification, a request or completion. Each break jumps to the end of the
   * named block, so the block nesting, not the line order, decides what runs next. Paths differ
   * depending on whether currentFlags returned null.
   */
  @Override
  public void runActivation(Application application) {
    try {
      // Base value for the per-call keys below, each derived by XOR with a fixed constant. The
      // same base also goes to MemberIndex when fields and methods are resolved.
      long key = 134603254621488L;
      long fetchKey = key ^ 0x3e8ff803b2dbL;
      long messageKey = key ^ 0x6b21f1e6cc41L;
      long bundleKey = key ^ 0x51edaad06893L;
      long expiryKey = key ^ 0x454e488eab80L;
      // Some derived keys are split in two: the top 16 bits (>>> 48) become a short tag, and the
      // low 48 bits become a seed, since shifting left then right by 16 clears the top 16 bits.
      // Example: 0x0001000000000005 gives tag 1 and seed 5. The tag and seed go to the same call.
      long expiredFormatKey = key ^ 0x1ec7efa4337bL;
      int expiredFormatTag = (int) (expiredFormatKey >>> 48);
      long expiredFormatSeed = expiredFormatKey << 16 >>> 16;
      long checkKey = key ^ 0x4d3e3071febbL;
      long applyKey = key ^ 0x62d681b1a576L;
      int applyTag = (int) (applyKey >>> 48);
      long applySeed = applyKey << 16 >>> 16;
      long resetKey = key ^ 0x4cf9ac18400aL;
      long storeKey = key ^ 0x712eaab05614L;
      long notifyKey = key ^ 0x6e97be219143L;
      long expireKey = key ^ 0x5d572835fb72L;
      int expireTag = (int) (expireKey >>> 48);
      long expireSeed = expireKey << 16 >>> 16;
      long gateKey = key ^ 0x12d079a62a55L;
      long requestKey = key ^ 0x429e0f47d4f6L;
      int requestTag = (int) (requestKey >>> 48);
      long requestSeed = requestKey << 16 >>> 16;
      long showKey = key ^ 0x5bafd590ed1cL;
      long firstValueKey = key ^ 0x49a951527bcfL;
      long secondValueKey = key ^ 0x60c80c82400cL;
      long completeKey = key ^ 0x6ddb2c519c71L;
      // Read once. Every later branch tests it against null, and the two cases take different
      // routes through the blocks below. Comments describe the null case unless they say
      // otherwise.
      ControlFlag[] flags = ActivationRunner.currentFlags();
      // Members of other classes are resolved reflectively by encoded ids.
      Object entryState = MemberIndex.field(7433114309231511385L, key).get(actionEntry);
      // Passes false to a method of a state object held by actionEntry. This happens before any
      // fetch, on every path through runActivation.
      Object[] stateArgs = MemberIndex.args(false);
      Method stateSetter = MemberIndex.method(7254863057784208476L, key);
      try {
        stateSetter.invoke(entryState, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null state, or one of another type, causes no fetch without flags and matches none of
      // the message branches.
      LicenseState state = (LicenseState) errorRef.get();
      String message = null;
      // Holds the fetch and the first message choice. Leaving it early keeps message null, which
      // hands the choice to the state-based stage that follows.
      buildMessage: {
        boolean shouldFetch;
        checkTrial: {
          LicenseLookupException pending;
          try {
            if (false) {
              throw (LicenseLookupException) null;
            }
            // With the flag false and no flags, the whole block is left at once: no fetch, and
            // message is still null. With it true, a TrialLicense wants a fetch here, and the next
            // block adds ExpiredLicense. Example: flag true and a PaidLicense gives shouldFetch
            // false in both tests, so no fetch.
            shouldFetch = allowOldTicketReuse;
            // With flags present the trial test is skipped, and shouldFetch stays equal to
            // allowOldTicketReuse.
            if (flags != null) {
              break checkTrial;
            }
            try {
              if (false) {
                throw (LicenseLookupException) null;
              }
              if (shouldFetch) {
                // The flag is narrowed to the state's type. A false result is not final, because
                // the expired test below can still set it.
                shouldFetch = state instanceof TrialLicense;
                break checkTrial;
              }
              break buildMessage;
            } catch (LicenseLookupException caught) {
              pending = caught;
            }
          } catch (LicenseLookupException caught) {
            try {
              throw unwrapException(caught);
            } catch (LicenseLookupException rethrown) {
              pending = rethrown;
            }
          }
          throw unwrapException(pending);
        }
        fetchLicense: {
          checkExpired: {
            LicenseLookupException pending;
            try {
              if (false) {
                throw (LicenseLookupException) null;
              }
              // With flags present the expired test is skipped too, so the fetch runs exactly when
              // allowOldTicketReuse is true.
              if (flags != null) {
                break checkExpired;
              }
              try {
                if (false) {
                  throw (LicenseLookupException) null;
                }
                // A trial state has already decided to fetch and jumps straight to it. Otherwise
                // an ExpiredLicense gets its chance.
                if (!shouldFetch) {
                  shouldFetch = state instanceof ExpiredLicense;
                  break checkExpired;
                }
                break fetchLicense;
              } catch (LicenseLookupException caught) {
                pending = caught;
              }
            } catch (LicenseLookupException caught) {
              try {
                throw unwrapException(caught);
              } catch (LicenseLookupException rethrown) {
                pending = rethrown;
              }
            }
            throw unwrapException(pending);
          }
          // No qualifying state means no fetch: message stays null and newLicenseRef is left
          // untouched.
          if (!shouldFetch) {
            break buildMessage;
          }
        }
        // Both stay null if the fetch returns null without throwing. failureText is filled only
        // from one of the two caught exception types.
        ConsentChecker fetched = null;
        String failureText = null;
        try {
          // Fetch call on actionEntry with serverUrl. Its result is cast to ConsentChecker.
          Object[] fetchArgs = MemberIndex.args(fetchKey, serverUrl);
          Method fetch = MemberIndex.method(7434802247574338631L, key);
          try {
            fetched = (ConsentChecker) fetch.invoke(actionEntry, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseLookupException lookupFailure) {
          Object[] noArgs = MemberIndex.emptyArgs();
          Method describe = MemberIndex.method(7404460480051110137L, key);
          try {
            failureText = (String) describe.invoke(lookupFailure, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseNetworkException networkFailure) {
          failureText = networkFailure.getMessage();
        }
        LicenseState messageState;
        pickState: {
          LicenseLookupException pending;
          LicenseLookupException rethrowPending;
          pickStateFailed: {
            try {
              // The fetch result, even null after a caught failure, replaces whatever
              // newLicenseRef held. A successful fetch leaves message null, so the state-based
              // choice below still runs for it.
              newLicenseRef.set(fetched);
              if (fetched != null) {
                break buildMessage;
              }
              messageState = state;
              // With flags present a failure message is built for any state. Without them only a
              // TrialLicense gets one here, so an expired state with a failed fetch gets its
              // message from the expired branch later.
              if (flags != null) {
                break pickState;
              }
            } catch (LicenseLookupException caught) {
              try {
                throw unwrapException(caught);
              } catch (LicenseLookupException rethrown) {
                pending = rethrown;
                break pickStateFailed;
              }
            }
            try {
              if (false) {
                throw (LicenseLookupException) null;
              }
              try {
                if (false) {
                  throw (LicenseLookupException) null;
                }
                if (!(messageState instanceof TrialLicense)) {
                  break buildMessage;
                }
                messageState = state;
                break pickState;
              } catch (LicenseLookupException caught) {
                pending = caught;
              }
            } catch (LicenseLookupException caught) {
              rethrowPending = caught;
              throw unwrapException(rethrowPending);
            }
          }
          try {
            throw unwrapException(pending);
          } catch (LicenseLookupException caught) {
            rethrowPending = caught;
          }
          throw unwrapException(rethrowPending);
        }
        // Static builder taking the state, the failure text (null when the fetch returned null
        // without an exception) and a key. Its String result becomes message.
        Object[] messageArgs = MemberIndex.args(messageState, failureText, messageKey);
        Method buildText = MemberIndex.method(7434954791161431184L, key);
        try {
          message = (String) buildText.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object resolved;
      resolveLicense: {
        readNewLicense: {
          LicenseLookupException pending;
          LicenseLookupException rethrowPending;
          describeFailed: {
            try {
              if (false) {
                throw (LicenseLookupException) null;
              }
              // A message from the fetch stage wins, and the state's type chooses one only when it
              // is null. With flags present, resolved takes the message and the newLicenseRef read
              // at the end is skipped.
              resolved = message;
              if (flags != null) {
                break resolveLicense;
              }
              if (resolved != null) {
                break readNewLicense;
              }
            } catch (LicenseLookupException caught) {
              try {
                throw unwrapException(caught);
              } catch (LicenseLookupException rethrown) {
                pending = rethrown;
                break describeFailed;
              }
            }
            // matchesState is reused for each type test in turn: trial, paid, free, then expired.
            // The first match builds the message and jumps to the read of newLicenseRef.
            boolean matchesState;
            checkPaid: {
              LicenseLookupException branchFailure;
              notTrial: {
                try {
                  if (false) {
                    throw (LicenseLookupException) null;
                  }
                  try {
                    if (false) {
                      throw (LicenseLookupException) null;
                    }
                    // A TrialLicense reaches the same builder as the fetch stage, with null in
                    // place of failure text.
                    matchesState = state instanceof TrialLicense;
                    if (flags != null) {
                      break checkPaid;
                    }
                  } catch (LicenseLookupException caught) {
                    pending = caught;
                    break describeFailed;
                  }
                  if (!matchesState) {
                    break notTrial;
                  }
                } catch (LicenseLookupException caught) {
                  rethrowPending = caught;
                  throw unwrapException(rethrowPending);
                }
                Object[] trialArgs = MemberIndex.args(state, null, messageKey);
                Method trialText = MemberIndex.method(7434954791161431184L, key);
                try {
                  message = (String) trialText.invoke(null, trialArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (LicenseLookupException) null;
                  }
                  if (flags == null) {
                    break readNewLicense;
                  }
                } catch (LicenseLookupException caught) {
                  branchFailure = caught;
                  throw unwrapException(branchFailure);
                }
              }
              try {
                if (false) {
                  throw (LicenseLookupException) null;
                }
                // Reached only after the trial test failed, so the same variable now holds the
                // paid test.
                matchesState = state instanceof PaidLicense;
                break checkPaid;
              } catch (LicenseLookupException caught) {
                branchFailure = caught;
              }
              throw unwrapException(branchFailure);
            }
            checkFree: {
              LicenseLookupException branchFailure;
              notPaid: {
                try {
                  if (false) {
                    throw (LicenseLookupException) null;
                  }
                  if (flags != null) {
                    break checkFree;
                  }
                  if (!matchesState) {
                    break notPaid;
                  }
                } catch (LicenseLookupException caught) {
                  throw unwrapException(caught);
                }
                // A paid state gets a text from a static lookup that takes a decoded string,
                // bundleKey and an empty argument array. That text is then passed to the shared
                // builder with the state.
                Object[] paidTextArgs = MemberIndex.args(
                  decodeString(-1020379950 + -(char) -2192, -1020511020 - -(char) -10693, (int) key),
                  bundleKey,
                  new Object[0]
                );
                Method lookupPaidText = MemberIndex.method(7256716990724054871L, key);
                Object paidText;
                try {
                  paidText = lookupPaidText.invoke(null, paidTextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] paidMessageArgs = MemberIndex.args(state, paidText, messageKey);
                Method buildPaidMessage = MemberIndex.method(7434954791161431184L, key);
                try {
                  message = (String) buildPaidMessage.invoke(null, paidMessageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (LicenseLookupException) null;
                  }
                  if (flags == null) {
                    break readNewLicense;
                  }
                } catch (LicenseLookupException caught) {
                  branchFailure = caught;
                  throw unwrapException(branchFailure);
                }
              }
              try {
                if (false) {
                  throw (LicenseLookupException) null;
                }
                // Reached only after trial and paid both failed.
                matchesState = state instanceof FreeLicense;
                break checkFree;
              } catch (LicenseLookupException caught) {
                branchFailure = caught;
              }
              throw unwrapException(branchFailure);
            }
            checkExpiredState: {
              LicenseLookupException branchFailure;
              LicenseLookupException branchRethrow;
              expiredCheckFailed: {
                notFree: {
                  try {
                    if (false) {
                      throw (LicenseLookupException) null;
                    }
                    if (flags != null) {
                      break checkExpiredState;
                    }
                    if (!matchesState) {
                      break notFree;
                    }
                  } catch (LicenseLookupException caught) {
                    throw unwrapException(caught);
                  }
                  // A free state uses the same lookup and builder as a paid one, with a different
                  // decoded key string.
                  Object[] freeTextArgs = MemberIndex.args(
                    decodeString(-1020379950 + -(char) -2193, 1020379950 + (char) -8715, (int) key),
                    bundleKey,
                    new Object[0]
                  );
                  Method lookupFreeText = MemberIndex.method(7256716990724054871L, key);
                  Object freeText;
                  try {
                    freeText = lookupFreeText.invoke(null, freeTextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] freeMessageArgs = MemberIndex.args(state, freeText, messageKey);
                  Method buildFreeMessage = MemberIndex.method(7434954791161431184L, key);
                  try {
                    message = (String) buildFreeMessage.invoke(null, freeMessageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (LicenseLookupException) null;
                    }
                    if (flags == null) {
                      break readNewLicense;
                    }
                  } catch (LicenseLookupException caught) {
                    branchFailure = caught;
                    break expiredCheckFailed;
                  }
                }
                try {
                  if (false) {
                    throw (LicenseLookupException) null;
                  }
                  try {
                    if (false) {
                      throw (LicenseLookupException) null;
                    }
                    resolved = state;
                    if (flags != null) {
                      break resolveLicense;
                    }
                  } catch (LicenseLookupException caught) {
                    branchFailure = caught;
                    break expiredCheckFailed;
                  }
                  // Expired is the last type tested. Any other state, including null, leaves
                  // message null.
                  matchesState = resolved instanceof ExpiredLicense;
                  break checkExpiredState;
                } catch (LicenseLookupException caught) {
                  branchRethrow = caught;
                  throw unwrapException(branchRethrow);
                }
              }
              try {
                throw unwrapException(branchFailure);
              } catch (LicenseLookupException caught) {
                branchRethrow = caught;
              }
              throw unwrapException(branchRethrow);
            }
            // An expired state combines its own getMessage text with a value read from it by a
            // reflective call. They go to a different static builder that also takes the split tag
            // and seed.
            if (matchesState) {
              ExpiredLicense expired = (ExpiredLicense) state;
              String expiredMessage = expired.getMessage();
              short expiredTag = (short) expiredFormatTag;
              Object[] expiryArgs = MemberIndex.args(expiryKey);
              Method expiryValue = MemberIndex.method(7434524626865389584L, key);
              Object expiry;
              try {
                expiry = expiryValue.invoke(expired, expiryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expiredArgs = MemberIndex.args(expiredTag, expiredMessage, expiry, expiredFormatSeed);
              Method buildExpiredMessage = MemberIndex.method(7404604299166956140L, key);
              try {
                message = (String) buildExpiredMessage.invoke(null, expiredArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Every path of the state-based choice ends here, followed by the read of
            // newLicenseRef.
            break readNewLicense;
          }
          try {
            throw unwrapException(pending);
          } catch (LicenseLookupException caught) {
            rethrowPending = caught;
          }
          throw unwrapException(rethrowPending);
        }
        // The license to act on is whatever newLicenseRef holds now: the fetch result if a fetch
        // ran, otherwise the value it held before this task.
        resolved = newLicenseRef.get();
      }
      // May be null, and the stages below branch on that.
      ConsentChecker newLicense = (ConsentChecker) resolved;
      LicenseLookupException finishFailure;
      LicenseLookupException finishRethrow;
      finishFailed: {
        finishLicense: {
          ActionEntry entry;
          resolveEntry: {
            LicenseLookupException entryFailure;
            try {
              // The entry's predicate picks the route. When it returns false, the runner, apply
              // and notification work is skipped and only the completion step at the end runs.
              // When it returns true and there are no flags, the result is applied, a notification
              // or request follows, and runActivation returns without completion.
              entry = actionEntry;
              if (flags != null) {
                break resolveEntry;
              }
              Object[] checkArgs = MemberIndex.args(checkKey);
              Method shouldApply = MemberIndex.method(7404519718997056156L, key);
              boolean applies;
              try {
                applies = (Boolean) shouldApply.invoke(entry, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!applies) {
                break finishLicense;
              }
            } catch (LicenseLookupException caught) {
              try {
                throw unwrapException(caught);
              } catch (LicenseLookupException rethrown) {
                entryFailure = rethrown;
                throw unwrapException(entryFailure);
              }
            }
            try {
              // Apply passes the split tag and seed and the possibly null new license to
              // actionEntry.
              Object[] applyArgs = MemberIndex.args((short) applyTag, applySeed, newLicense);
              Method apply = MemberIndex.method(7248191541016387885L, key);
              try {
                apply.invoke(actionEntry, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              entry = actionEntry;
              break resolveEntry;
            } catch (LicenseLookupException caught) {
              entryFailure = caught;
            }
            throw unwrapException(entryFailure);
          }
          // Reads the runner field from the entry and invokes its reset method before any
          // notification or request.
          Object runner = MemberIndex.field(7433223479530839579L, key).get(entry);
          Object[] resetArgs = MemberIndex.args(resetKey);
          Method reset = MemberIndex.method(7242128151944179469L, key);
          try {
            reset.invoke(runner, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Title for both the error notification and the request details. It comes from the same
          // static lookup used for the paid and free texts.
          Object[] titleArgs = MemberIndex.args(
            decodeString(-1020379950 + -(char) -2190, 1020511020 - (char) -10223, (int) key),
            bundleKey,
            new Object[0]
          );
          Method lookupTitle = MemberIndex.method(7256716990724054871L, key);
          String title;
          try {
            title = (String) lookupTitle.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          notifyDone: {
            LicenseLookupException gateCheckFailure;
            LicenseLookupException notifyDoneFailure;
            gateCheckFailed: {
              LicenseLookupException gateReadFailure;
              gateReadFailed: {
                LicenseLookupException gateLookupFailure;
                gateLookupFailed: {
                  LicenseLookupException notifyFailure;
                  notifyFailed: {
                    noLicense: {
                      // A non-null license is stored on actionEntry and leads to the notification
                      // path. A null license skips to the gate and request path below.
                      storeLicense: {
                        LicenseLookupException storeFailure;
                        try {
                          if (false) {
                            throw (LicenseLookupException) null;
                          }
                          if (flags != null) {
                            break storeLicense;
                          }
                          if (newLicense == null) {
                            break noLicense;
                          }
                        } catch (LicenseLookupException caught) {
                          try {
                            throw unwrapException(caught);
                          } catch (LicenseLookupException rethrown) {
                            storeFailure = rethrown;
                            throw unwrapException(storeFailure);
                          }
                        }
                        try {
                          Object[] storeArgs = MemberIndex.args(storeKey, newLicense);
                          Method store = MemberIndex.method(7427231036832366925L, key);
                          try {
                            store.invoke(actionEntry, storeArgs);
                            break storeLicense;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (LicenseLookupException caught) {
                          storeFailure = caught;
                        }
                        throw unwrapException(storeFailure);
                      }
                      // The notice below uses this type, and the expiry predicate matches
                      // notifications of this same type.
                      NotificationType type = NotificationType.ERROR;
                      errorShown: {
                        LicenseState expireState;
                        expireOld: {
                          LicenseLookupException expireFailure;
                          skipErrorNotice: {
                            LicenseLookupException noticeFailure;
                            noticeFailed: {
                              LicenseLookupException noticeCheckFailure;
                              noticeCheckFailed: {
                                try {
                                  if (false) {
                                    throw (LicenseLookupException) null;
                                  }
                                  // The error notice is raised only when a message exists and the
                                  // state is not an ExpiredLicense. With flags present the expired
                                  // test is skipped.
                                  if (message == null) {
                                    break skipErrorNotice;
                                  }
                                  expireState = state;
                                  if (flags != null) {
                                    break expireOld;
                                  }
                                } catch (LicenseLookupException caught) {
                                  try {
                                    throw unwrapException(caught);
                                  } catch (LicenseLookupException rethrown) {
                                    noticeCheckFailure = rethrown;
                                    break noticeCheckFailed;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (LicenseLookupException) null;
                                    }
                                    if (expireState instanceof ExpiredLicense) {
                                      break skipErrorNotice;
                                    }
                                  } catch (LicenseLookupException caught) {
                                    noticeCheckFailure = caught;
                                    break noticeCheckFailed;
                                  }
                                  // Static notification call with title, message and ERROR type.
                                  // Without flags, control then jumps past the expiry step.
                                  Object[] noticeArgs = MemberIndex.args(notifyKey, title, message, type);
                                  Method notice = MemberIndex.method(7439280922883624153L, key);
                                  try {
                                    notice.invoke(null, noticeArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flags != null) {
                                    break skipErrorNotice;
                                  }
                                  break errorShown;
                                } catch (LicenseLookupException caught) {
                                  noticeFailure = caught;
                                  break noticeFailed;
                                }
                              }
                              try {
                                throw unwrapException(noticeCheckFailure);
                              } catch (LicenseLookupException caught) {
                                noticeFailure = caught;
                              }
                            }
                            try {
                              throw unwrapException(noticeFailure);
                            } catch (LicenseLookupException caught) {
                              expireFailure = caught;
                              throw unwrapException(expireFailure);
                            }
                          }
                          try {
                            if (false) {
                              throw (LicenseLookupException) null;
                            }
                            // Both skip routes land here with expireState set to state.
                            expireState = state;
                            break expireOld;
                          } catch (LicenseLookupException caught) {
                            expireFailure = caught;
                          }
                          throw unwrapException(expireFailure);
                        }
                        try {
                          // Reached when no notice was raised, and the expiry call runs only for a
                          // null state. It receives a predicate that accepts notifications whose
                          // type and title pass matchesNotification.
                          if (expireState == null) {
                            Object[] expireArgs = MemberIndex.args(
                              (short) expireTag,
                              (Predicate<Notification>) notification -> matchesNotification(type, title, notification),
                              expireSeed
                            );
                            Method expire = MemberIndex.method(7272968503561267856L, key);
                            try {
                              expire.invoke(null, expireArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (LicenseLookupException caught) {
                          throw unwrapException(caught);
                        }
                      }
                      try {
                        if (false) {
                          throw (LicenseLookupException) null;
                        }
                        // Without flags, the stored-license path ends here and runActivation
                        // returns.
                        if (flags == null) {
                          break notifyDone;
                        }
                      } catch (LicenseLookupException caught) {
                        notifyFailure = caught;
                        break notifyFailed;
                      }
                    }
                    ActionEntry gateEntry;
                    resolveGateEntry: {
                      gateClosed: {
                        try {
                          if (false) {
                            throw (LicenseLookupException) null;
                          }
                          try {
                            if (false) {
                              throw (LicenseLookupException) null;
                            }
                            gateEntry = actionEntry;
                            if (flags != null) {
                              break resolveGateEntry;
                            }
                          } catch (LicenseLookupException caught) {
                            notifyFailure = caught;
                            break notifyFailed;
                          }
                          // The request is not shown if the entry's gate field holds a LicenseGate
                          // whose check returns true. With no gate, or a false check, control
                          // reaches the request below.
                          if (!(MemberIndex.field(7437445903968623337L, key).get(gateEntry) instanceof LicenseGate)) {
                            break gateClosed;
                          }
                        } catch (LicenseLookupException caught) {
                          gateLookupFailure = caught;
                          break gateLookupFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (LicenseLookupException) null;
                            }
                            gateEntry = actionEntry;
                            if (flags != null) {
                              break resolveGateEntry;
                            }
                          } catch (LicenseLookupException caught) {
                            gateReadFailure = caught;
                            break gateReadFailed;
                          }
                          LicenseGate gate = (LicenseGate) MemberIndex.field(7437445903968623337L, key).get(gateEntry);
                          Object[] gateArgs = MemberIndex.args(gateKey);
                          Method gateCheck = MemberIndex.method(7404761107502917146L, key);
                          boolean handled;
                          try {
                            handled = (Boolean) gateCheck.invoke(gate, gateArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (handled) {
                            break notifyDone;
                          }
                        } catch (LicenseLookupException caught) {
                          gateCheckFailure = caught;
                          break gateCheckFailed;
                        }
                      }
                      try {
                        if (false) {
                          throw (LicenseLookupException) null;
                        }
                        // Both gate outcomes that reach the request use actionEntry as the source
                        // of the runner.
                        gateEntry = actionEntry;
                      } catch (LicenseLookupException caught) {
                        notifyDoneFailure = caught;
                        throw unwrapException(notifyDoneFailure);
                      }
                    }
                    ActivationRunner runnerToShow;
                    ActionRequest request;
                    ValuePair details;
                    try {
                      runnerToShow = (ActivationRunner) MemberIndex.field(7433223479530839579L, key).get(gateEntry);
                      Object gateHolder = MemberIndex.field(7437445903968623337L, key).get(actionEntry);
                      // The request is created from the gate field's value with the split tag and
                      // seed, even when that value was not a LicenseGate.
                      Object[] requestArgs = MemberIndex.args((short) requestTag, requestSeed);
                      Method createRequest = MemberIndex.method(7259364926247821607L, key);
                      try {
                        request = (ActionRequest) createRequest.invoke(gateHolder, requestArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Details pair the title and message only when a message exists, and are
                      // null otherwise.
                      details = message != null ? new ValuePair<>(title, message) : null;
                    } catch (LicenseLookupException caught) {
                      throw unwrapException(caught);
                    }
                    // The runner shows the request for the given application with the details.
                    // This is the last step on the no-license path.
                    Object[] showArgs = MemberIndex.args(application, request, details, showKey);
                    Method show = MemberIndex.method(7258058422760433584L, key);
                    try {
                      show.invoke(runnerToShow, showArgs);
                      break notifyDone;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw unwrapException(notifyFailure);
                  } catch (LicenseLookupException caught) {
                    gateLookupFailure = caught;
                  }
                }
                try {
                  throw unwrapException(gateLookupFailure);
                } catch (LicenseLookupException caught) {
                  gateReadFailure = caught;
                }
              }
              try {
                throw unwrapException(gateReadFailure);
              } catch (LicenseLookupException caught) {
                gateCheckFailure = caught;
              }
            }
            try {
              throw unwrapException(gateCheckFailure);
            } catch (LicenseLookupException caught) {
              notifyDoneFailure = caught;
            }
            throw unwrapException(notifyDoneFailure);
          }
          try {
            if (false) {
              throw (LicenseLookupException) null;
            }
            // Without flags the applied path returns here, so the completion below runs only when
            // the entry's predicate returned false.
            if (flags == null) {
              return;
            }
          } catch (LicenseLookupException caught) {
            finishFailure = caught;
            break finishFailed;
          }
        }
        try {
          try {
            if (false) {
              throw (LicenseLookupException) null;
            }
            // Completion needs a license, and a null one ends the call with nothing more done.
            if (newLicense == null) {
              return;
            }
          } catch (LicenseLookupException caught) {
            finishFailure = caught;
            break finishFailed;
          }
          // Two values read from the new license are passed, in this order, to actionEntry's
          // completion method with completeKey.
          Object[] firstArgs = MemberIndex.args(firstValueKey);
          Method firstValue = MemberIndex.method(7435035323164548618L, key);
          Object first;
          try {
            first = firstValue.invoke(newLicense, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = MemberIndex.args(secondValueKey);
          Method secondValue = MemberIndex.method(7435246009269103128L, key);
          Object second;
          try {
            second = secondValue.invoke(newLicense, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completeArgs = MemberIndex.args(completeKey, first, second);
          Method complete = MemberIndex.method(7427874032588787514L, key);
          try {
            complete.invoke(actionEntry, completeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseLookupException caught) {
          finishRethrow = caught;
          throw unwrapException(finishRethrow);
        }
      }
      // Failures caught in the finishing stage are rethrown as they were.
      try {
        throw unwrapException(finishFailure);
      } catch (LicenseLookupException caught) {
        finishRethrow = caught;
      }
      throw unwrapException(finishRethrow);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repeats the first and last steps of runActivation with a caller-supplied key. It passes false
   * to the entry's state object, then hands two values of the license in newLicenseRef to a
   * completion method. Keys and member ids are resolved with the argument, so the reflective
   * lookups depend on the value passed.
   */
  @Override
  public void retryAfterDelay(long key) {
    try {
      long firstValueKey = key ^ 0x21e38052d9L;
      long secondValueKey = key ^ 0x2940be50691aL;
      long completeKey = key ^ 0x24539e83b567L;
      // Same false-setting step as in runActivation, resolved with other ids and this method's
      // key.
      Object entryState = MemberIndex.field(5634552461404155471L, key).get(actionEntry);
      Object[] stateArgs = MemberIndex.args(false);
      Method stateSetter = MemberIndex.method(5600289959572854090L, key);
      try {
        stateSetter.invoke(entryState, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the shared slot filled by runActivation. A null here matters only for non-negative
      // keys.
      ConsentChecker newLicense = (ConsentChecker) newLicenseRef.get();
      try {
        Object target = newLicense;
        // For a non-negative key, the license must be present (null returns at once) and
        // actionEntry receives the completion. For a negative key, the null check is skipped and
        // the license object itself is the receiver. Example: key 5 targets actionEntry, key -1
        // targets newLicense.
        if (key >= 0L) {
          if (target == null) {
            return;
          }
          target = actionEntry;
        }
        // Both values are read from newLicense whichever receiver was chosen, and are passed in
        // order after completeKey.
        Object[] firstArgs = MemberIndex.args(firstValueKey);
        Method firstValue = MemberIndex.method(5636471208131589916L, key);
        Object first;
        try {
          first = firstValue.invoke(newLicense, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = MemberIndex.args(secondValueKey);
        Method secondValue = MemberIndex.method(5636542261110113038L, key);
        Object second;
        try {
          second = secondValue.invoke(newLicense, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] completeArgs = MemberIndex.args(completeKey, first, second);
        Method complete = MemberIndex.method(5621430885407499820L, key);
        try {
          complete.invoke(target, completeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (CipherLoadException failure) {
        throw unwrapException(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Predicate body for the expiry call. A notification matches when its type is the same as
   * expectedType and a reflective static comparison of the two titles returns true. A type
   * mismatch answers false without comparing titles.
   */
  private static boolean matchesNotification(NotificationType expectedType, String expectedTitle, Notification notification) {
    try {
      long key = 62122796967556L;
      ControlFlag[] flags = ActivationRunner.currentFlags();
      boolean matches;
      CipherLoadException failure;
      try {
        // Reference comparison is enough because NotificationType is an enum.
        if (expectedType != notification.getType()) {
          matches = false;
          return matches;
        }
        // Title comparison is delegated to a static method, and either title is passed to it as
        // is, null included.
        Object[] compareArgs = MemberIndex.args(expectedTitle, notification.getTitle());
        Method compare = MemberIndex.method(-1789790527603893174L, key);
        try {
          matches = (Boolean) compare.invoke(null, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With or without flags, the answer is the comparison result. The later branch only turns
        // it into a literal true or false.
        if (flags != null) {
          return matches;
        }
      } catch (CipherLoadException caught) {
        try {
          throw unwrapException(caught);
        } catch (CipherLoadException rethrown) {
          failure = rethrown;
          throw unwrapException(failure);
        }
      }
      try {
        if (!matches) {
          matches = false;
          return matches;
        }
        return true;
      } catch (CipherLoadException caught) {
        failure = caught;
      }
      throw unwrapException(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every throw of its result throws the original exception
   * object.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  /**
   * Entries unpacked once by the static block and indexed by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache filled lazily by decodeString, with entries starting null.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Room for three entries, and count advances by one per segment.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment length comes from this char literal. After each segment, the next char of
    // packed gives the length of the following one.
    char segmentLength = 'P';
    int offset = -1;
    while (true) {
      // offset is pre-incremented, so it starts at 0 and, after a segment, steps past the length
      // char.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with 26 ^ mask, where mask cycles through seven values by
        // position. Applying the same XOR twice restores the input.
        switch (index % 7) {
          case 0:
            mask = 9;
            break;
          case 1:
            mask = 84;
            break;
          case 2:
            mask = 95;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 92;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 7;
            break;
        }
        chars[index] = (char) (chars[index] ^ (26 ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so equal entries share one instance.
      strings[count++] = new String(chars).intern();
      offset += segmentLength;
      // Stops when the next length char would lie at or past the end of packed.
      if (offset >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(offset);
    }
    encodedStrings = strings;
    // Decoded strings are produced on demand, so the cache starts empty with the same size as the
    // encoded table.
    decodedStrings = new String[3];
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int idx, int key1, int key2) {
    // Turns the first argument into a table index and decodes that entry with a cipher seeded from
    // key1, key2 and the entry's first character. The result is cached.
    int xorKey = 8274;
    // The index is the first argument mixed with key2 and a constant, then masked to 16 bits. key1
    // feeds only the cipher state.
    idx = idx ^ key2 ^ xorKey;
    idx &= 0xFFFF;
    // Decoding runs once per index, and later calls return the cached string.
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      // A table value is chosen by the low byte of the first encoded char. The switch covers 0 to
      // 254, and the default covers 255.
      switch (chars[0] & 255) {
        case 0:
          xorKey = 228;
          break;
        case 1:
          xorKey = 214;
          break;
        case 2:
          xorKey = 191;
          break;
        case 3:
          xorKey = 205;
          break;
        case 4:
          xorKey = 226;
          break;
        case 5:
          xorKey = 38;
          break;
        case 6:
          xorKey = 147;
          break;
        case 7:
          xorKey = 250;
          break;
        case 8:
          xorKey = 234;
          break;
        case 9:
          xorKey = 52;
          break;
        case 10:
          xorKey = 89;
          break;
        case 11:
          xorKey = 140;
          break;
        case 12:
          xorKey = 173;
          break;
        case 13:
          xorKey = 54;
          break;
        case 14:
          xorKey = 132;
          break;
        case 15:
          xorKey = 114;
          break;
        case 16:
          xorKey = 229;
          break;
        case 17:
          xorKey = 11;
          break;
        case 18:
          xorKey = 220;
          break;
        case 19:
          xorKey = 181;
          break;
        case 20:
          xorKey = 122;
          break;
        case 21:
          xorKey = 157;
          break;
        case 22:
          xorKey = 164;
          break;
        case 23:
          xorKey = 240;
          break;
        case 24:
          xorKey = 27;
          break;
        case 25:
          xorKey = 189;
          break;
        case 26:
          xorKey = 101;
          break;
        case 27:
          xorKey = 108;
          break;
        case 28:
          xorKey = 75;
          break;
        case 29:
          xorKey = 83;
          break;
        case 30:
          xorKey = 13;
          break;
        case 31:
          xorKey = 198;
          break;
        case 32:
          xorKey = 93;
          break;
        case 33:
          xorKey = 103;
          break;
        case 34:
          xorKey = 113;
          break;
        case 35:
          xorKey = 208;
          break;
        case 36:
          xorKey = 34;
          break;
        case 37:
          xorKey = 203;
          break;
        case 38:
          xorKey = 10;
          break;
        case 39:
          xorKey = 95;
          break;
        case 40:
          xorKey = 216;
          break;
        case 41:
          xorKey = 119;
          break;
        case 42:
          xorKey = 163;
          break;
        case 43:
          xorKey = 90;
          break;
        case 44:
          xorKey = 71;
          break;
        case 45:
          xorKey = 42;
          break;
        case 46:
          xorKey = 207;
          break;
        case 47:
          xorKey = 85;
          break;
        case 48:
          xorKey = 5;
          break;
        case 49:
          xorKey = 59;
          break;
        case 50:
          xorKey = 117;
          break;
        case 51:
          xorKey = 135;
          break;
        case 52:
          xorKey = 213;
          break;
        case 53:
          xorKey = 67;
          break;
        case 54:
          xorKey = 40;
          break;
        case 55:
          xorKey = 22;
          break;
        case 56:
          xorKey = 79;
          break;
        case 57:
          xorKey = 154;
          break;
        case 58:
          xorKey = 251;
          break;
        case 59:
          xorKey = 87;
          break;
        case 60:
          xorKey = 144;
          break;
        case 61:
          xorKey = 202;
          break;
        case 62:
          xorKey = 180;
          break;
        case 63:
          xorKey = 236;
          break;
        case 64:
          xorKey = 195;
          break;
        case 65:
          xorKey = 69;
          break;
        case 66:
          xorKey = 100;
          break;
        case 67:
          xorKey = 134;
          break;
        case 68:
          xorKey = 28;
          break;
        case 69:
          xorKey = 247;
          break;
        case 70:
          xorKey = 235;
          break;
        case 71:
          xorKey = 192;
          break;
        case 72:
          xorKey = 68;
          break;
        case 73:
          xorKey = 2;
          break;
        case 74:
          xorKey = 172;
          break;
        case 75:
          xorKey = 161;
          break;
        case 76:
          xorKey = 171;
          break;
        case 77:
          xorKey = 49;
          break;
        case 78:
          xorKey = 151;
          break;
        case 79:
          xorKey = 97;
          break;
        case 80:
          xorKey = 58;
          break;
        case 81:
          xorKey = 41;
          break;
        case 82:
          xorKey = 179;
          break;
        case 83:
          xorKey = 125;
          break;
        case 84:
          xorKey = 104;
          break;
        case 85:
          xorKey = 105;
          break;
        case 86:
          xorKey = 45;
          break;
        case 87:
          xorKey = 218;
          break;
        case 88:
          xorKey = 245;
          break;
        case 89:
          xorKey = 88;
          break;
        case 90:
          xorKey = 94;
          break;
        case 91:
          xorKey = 8;
          break;
        case 92:
          xorKey = 98;
          break;
        case 93:
          xorKey = 92;
          break;
        case 94:
          xorKey = 136;
          break;
        case 95:
          xorKey = 47;
          break;
        case 96:
          xorKey = 84;
          break;
        case 97:
          xorKey = 160;
          break;
        case 98:
          xorKey = 196;
          break;
        case 99:
          xorKey = 187;
          break;
        case 100:
          xorKey = 15;
          break;
        case 101:
          xorKey = 4;
          break;
        case 102:
          xorKey = 50;
          break;
        case 103:
          xorKey = 48;
          break;
        case 104:
          xorKey = 16;
          break;
        case 105:
          xorKey = 31;
          break;
        case 106:
          xorKey = 170;
          break;
        case 107:
          xorKey = 177;
          break;
        case 108:
          xorKey = 217;
          break;
        case 109:
          xorKey = 178;
          break;
        case 110:
          xorKey = 167;
          break;
        case 111:
          xorKey = 227;
          break;
        case 112:
          xorKey = 200;
          break;
        case 113:
          xorKey = 215;
          break;
        case 114:
          xorKey = 246;
          break;
        case 115:
          xorKey = 241;
          break;
        case 116:
          xorKey = 57;
          break;
        case 117:
          xorKey = 128;
          break;
        case 118:
          xorKey = 149;
          break;
        case 119:
          xorKey = 26;
          break;
        case 120:
          xorKey = 139;
          break;
        case 121:
          xorKey = 33;
          break;
        case 122:
          xorKey = 120;
          break;
        case 123:
          xorKey = 138;
          break;
        case 124:
          xorKey = 74;
          break;
        case 125:
          xorKey = 96;
          break;
        case 126:
          xorKey = 185;
          break;
        case 127:
          xorKey = 169;
          break;
        case 128:
          xorKey = 116;
          break;
        case 129:
          xorKey = 112;
          break;
        case 130:
          xorKey = 204;
          break;
        case 131:
          xorKey = 239;
          break;
        case 132:
          xorKey = 211;
          break;
        case 133:
          xorKey = 129;
          break;
        case 134:
          xorKey = 19;
          break;
        case 135:
          xorKey = 115;
          break;
        case 136:
          xorKey = 153;
          break;
        case 137:
          xorKey = 43;
          break;
        case 138:
          xorKey = 142;
          break;
        case 139:
          xorKey = 18;
          break;
        case 140:
          xorKey = 3;
          break;
        case 141:
          xorKey = 121;
          break;
        case 142:
          xorKey = 30;
          break;
        case 143:
          xorKey = 102;
          break;
        case 144:
          xorKey = 174;
          break;
        case 145:
          xorKey = 223;
          break;
        case 146:
          xorKey = 62;
          break;
        case 147:
          xorKey = 35;
          break;
        case 148:
          xorKey = 252;
          break;
        case 149:
          xorKey = 166;
          break;
        case 150:
          xorKey = 253;
          break;
        case 151:
          xorKey = 127;
          break;
        case 152:
          xorKey = 118;
          break;
        case 153:
          xorKey = 70;
          break;
        case 154:
          xorKey = 230;
          break;
        case 155:
          xorKey = 82;
          break;
        case 156:
          xorKey = 176;
          break;
        case 157:
          xorKey = 86;
          break;
        case 158:
          xorKey = 17;
          break;
        case 159:
          xorKey = 6;
          break;
        case 160:
          xorKey = 248;
          break;
        case 161:
          xorKey = 78;
          break;
        case 162:
          xorKey = 184;
          break;
        case 163:
          xorKey = 199;
          break;
        case 164:
          xorKey = 51;
          break;
        case 165:
          xorKey = 109;
          break;
        case 166:
          xorKey = 133;
          break;
        case 167:
          xorKey = 110;
          break;
        case 168:
          xorKey = 137;
          break;
        case 169:
          xorKey = 7;
          break;
        case 170:
          xorKey = 106;
          break;
        case 171:
          xorKey = 150;
          break;
        case 172:
          xorKey = 201;
          break;
        case 173:
          xorKey = 130;
          break;
        case 174:
          xorKey = 183;
          break;
        case 175:
          xorKey = 66;
          break;
        case 176:
          xorKey = 197;
          break;
        case 177:
          xorKey = 212;
          break;
        case 178:
          xorKey = 99;
          break;
        case 179:
          xorKey = 143;
          break;
        case 180:
          xorKey = 244;
          break;
        case 181:
          xorKey = 209;
          break;
        case 182:
          xorKey = 152;
          break;
        case 183:
          xorKey = 81;
          break;
        case 184:
          xorKey = 12;
          break;
        case 185:
          xorKey = 255;
          break;
        case 186:
          xorKey = 188;
          break;
        case 187:
          xorKey = 224;
          break;
        case 188:
          xorKey = 14;
          break;
        case 189:
          xorKey = 56;
          break;
        case 190:
          xorKey = 24;
          break;
        case 191:
          xorKey = 20;
          break;
        case 192:
          xorKey = 0;
          break;
        case 193:
          xorKey = 231;
          break;
        case 194:
          xorKey = 124;
          break;
        case 195:
          xorKey = 107;
          break;
        case 196:
          xorKey = 80;
          break;
        case 197:
          xorKey = 225;
          break;
        case 198:
          xorKey = 29;
          break;
        case 199:
          xorKey = 155;
          break;
        case 200:
          xorKey = 141;
          break;
        case 201:
          xorKey = 72;
          break;
        case 202:
          xorKey = 65;
          break;
        case 203:
          xorKey = 233;
          break;
        case 204:
          xorKey = 249;
          break;
        case 205:
          xorKey = 193;
          break;
        case 206:
          xorKey = 254;
          break;
        case 207:
          xorKey = 21;
          break;
        case 208:
          xorKey = 159;
          break;
        case 209:
          xorKey = 175;
          break;
        case 210:
          xorKey = 46;
          break;
        case 211:
          xorKey = 186;
          break;
        case 212:
          xorKey = 194;
          break;
        case 213:
          xorKey = 237;
          break;
        case 214:
          xorKey = 9;
          break;
        case 215:
          xorKey = 61;
          break;
        case 216:
          xorKey = 238;
          break;
        case 217:
          xorKey = 126;
          break;
        case 218:
          xorKey = 222;
          break;
        case 219:
          xorKey = 221;
          break;
        case 220:
          xorKey = 206;
          break;
        case 221:
          xorKey = 91;
          break;
        case 222:
          xorKey = 53;
          break;
        case 223:
          xorKey = 190;
          break;
        case 224:
          xorKey = 77;
          break;
        case 225:
          xorKey = 148;
          break;
        case 226:
          xorKey = 156;
          break;
        case 227:
          xorKey = 36;
          break;
        case 228:
          xorKey = 1;
          break;
        case 229:
          xorKey = 131;
          break;
        case 230:
          xorKey = 60;
          break;
        case 231:
          xorKey = 243;
          break;
        case 232:
          xorKey = 210;
          break;
        case 233:
          xorKey = 39;
          break;
        case 234:
          xorKey = 55;
          break;
        case 235:
          xorKey = 232;
          break;
        case 236:
          xorKey = 25;
          break;
        case 237:
          xorKey = 37;
          break;
        case 238:
          xorKey = 23;
          break;
        case 239:
          xorKey = 73;
          break;
        case 240:
          xorKey = 76;
          break;
        case 241:
          xorKey = 145;
          break;
        case 242:
          xorKey = 158;
          break;
        case 243:
          xorKey = 32;
          break;
        case 244:
          xorKey = 162;
          break;
        case 245:
          xorKey = 146;
          break;
        case 246:
          xorKey = 168;
          break;
        case 247:
          xorKey = 182;
          break;
        case 248:
          xorKey = 64;
          break;
        case 249:
          xorKey = 111;
          break;
        case 250:
          xorKey = 242;
          break;
        case 251:
          xorKey = 123;
          break;
        case 252:
          xorKey = 165;
          break;
        case 253:
          xorKey = 44;
          break;
        case 254:
          xorKey = 219;
          break;
        default:
          xorKey = 63;
      }

      int state1;
      // Two 8-bit running keys: key2 from the low byte of key1 ^ key2, and state1 from the byte
      // above it. Each is reduced by the table value modulo 256. Example: a low byte of 10 with
      // table value 228 gives 10 - 228 = -218, plus 256 = 38.
      key1 ^= key2;
      key2 = (key1 & 255) - xorKey;
      if (key2 < 0) {
        key2 += 256;
      }

      state1 = ((key1 & '\uffff') >>> 8) - xorKey;
      if (state1 < 0) {
        state1 += 256;
      }

      // Even positions use key2 and odd positions use state1. After each char, that key is rotated
      // right by 3 within 8 bits and XORed with the new char's low byte, so each output depends on
      // all earlier chars of the same parity. Example: key 0x01 rotates to 0x20.
      for (int i = 0; i < chars.length; i = i + 1) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5) & 255;
          key2 ^= chars[i] & 255;
        } else {
          chars[i] = (char) (chars[i] ^ state1);
          state1 = (state1 >>> 3 | state1 << 5) & 255;
          state1 ^= chars[i] & 255;
        }
      }

      // Interned and cached under the masked index.
      decodedStrings[idx] = new String(chars).intern();
    }

    return decodedStrings[idx];
  }

  /**
   * The throwable type parameter is inferred as RuntimeException at call sites, so checked
   * exceptions pass through without a throws clause. The cast is erased, so the original object is
   * thrown. No value is ever returned, and callers write throw sneakyThrow(...) only to satisfy
   * flow analysis.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
