/*
 * Runs one license activation step as an AppConsumer. activate reads a ticket result from a Ref
 * field and turns it into a fetched license or an error message. It then stores and applies the
 * outcome through the activation context, shows a notification or sends a status registry report,
 * and finally pushes license data to the context. Fields and methods are reached through
 * ReflectionHelper lookups keyed by long constants combined with a seed, and each reflective
 * invoke rethrows the target's own exception instead of InvocationTargetException. String keys
 * come from a small table unpacked once in the static initializer and decoded lazily by
 * decodeString. refreshLicense repeats only the final data update, with a seed supplied by its
 * caller.
 */
package com.intellij.ide.remote;

import com.intellij.account.core.report.ReportException;
import com.intellij.ide.licensing.LicenseNotifier;
import com.intellij.ide.licensing.NotifierState;
import com.intellij.ide.consent2.AppConsumer;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.core.util.MessagePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the inputs of one activation. All instance fields are final and set only by the
 * constructor, so an instance is configured once and then driven by activate or refreshLicense.
 */
class LicenseActivator implements AppConsumer {

  /**
   * Both Ref fields are supplied by the caller, not created here. activate reads the ticket from
   * one Ref-typed field and sets the fetched license into another, so any holder of the same Ref
   * object sees that value once activate returns.
   */
  final Ref errorRef;
  /**
   * The only boolean field of the class. When the ticket is a LicenseTicket, activate reads a
   * boolean field of this to choose between fetching a license (true) and building an error
   * message with null detail (false).
   */
  final boolean allowOldTicketReuse;
  /**
   * Kept exactly as given; the constructor does not check it for null or empty.
   */
  final String serverUrl;
  final Ref newLicenseRef;
  /**
   * Read back through a reflected field and cast to ActivationContext throughout activate, and
   * read again after calls that act on it rather than kept in a local from before.
   */
  final ActivationContext activationContext;
  /**
   * Filled only by the static initializer with three entries, still in encoded form; decodeString
   * turns an entry into its plain text.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings. decodeString fills an entry the first time that index is
   * requested, and a null entry means not yet decoded.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Exactly three slots: the packed text must hold three chunks, or the store through count++
    // runs past the end of the array.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Each later chunk's length is the single character right after the
    // previous chunk, so lengths and data alternate in one string.
    char chunkLength = 'P';
    int offset = -1;
    unpack: while (true) {
      offset++;
      // offset was advanced past the length character, so the copy starts at the first data
      // character of the chunk.
      char[] buffer = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = buffer.length;
      int position = 0;
      int remaining = chunkSize;
      int step = 1;
      int phase;
      // Either starting phase does the same work: phase 0 XORs the character at position and
      // advances it, and phase 1 stores the chunk once position reaches its length.
      if (chunkSize <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int mask = step;
          char[] target = buffer;
          int index = position;
          while (true) {
            char current = target[index];
            int key;
            // The key cycles through seven values by position and is XORed with mask, which is
            // step and stays 1, so each character is XORed with key ^ 1.
            switch (position % 7) {
              case 0:
                key = 115;
                break;
              case 1:
                key = 96;
                break;
              case 2:
                key = 110;
                break;
              case 3:
                key = 125;
                break;
              case 4:
                key = 121;
                break;
              case 5:
                key = 23;
                break;
              default:
                key = 49;
                break;
            }
            target[index] = (char) (current ^ (mask ^ key));
            position++;
            // step never changes from 1, so this inner loop handles exactly one character per pass
            // before returning to the phase switch.
            if (step != 0) {
              break;
            }
            mask = step;
            target = buffer;
            index = step;
          }
          phase = 1;
          continue;
        }
        if (remaining <= position) {
          // Interned so equal entries share one instance. Chunks are stored in order, so a table
          // index is the chunk's position in the packed text.
          String value = new String(buffer).intern();
          decoded[count++] = value;
          // offset now points at the length character of the next chunk. When it reaches the end
          // of the packed text, the table is published and unpacking stops.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Both static tables are assigned only here, after every chunk is unpacked.
          // decodedStrings starts with all three entries null.
          encodedStrings = decoded;
          decodedStrings = new String[3];
          break unpack;
        }
        phase = 0;
      }
    }
  }

  /**
   * Stores the arguments as given, with no null checks or copying.
   */
  LicenseActivator(ActivationContext activationContext,
                   Ref errorRef,
                   boolean allowOldTicketReuse,
                   String serverUrl,
                   Ref newLicenseRef) {
    this.activationContext = activationContext;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  // Fields and methods are resolved through ReflectionHelper from encoded keys.
  @Override
  public void activate(Application application) {
    try {
      // Fixed seed for every reflective lookup in this method. Each key below is this seed XORed
      // with a constant; both are below 2^48, so every key fits in 48 bits.
      long seed = 108201988426171L;
      long fetchKey = seed ^ 0x36729135be22L;
      long messageKey = seed ^ 0x3785ea9aebbdL;
      long bundleKey = seed ^ 0x67fe1443e9d4L;
      long errorIdKey = seed ^ 0x4abe22a487bfL;
      // Keys passed in three parts are split into 16-bit pieces. For a key 0x123456789ABC, high is
      // 0x1234, mid is 0x5678 and low is 0x9ABC, and the low piece is later cast to char.
      int errorIdHigh = (int) (errorIdKey >>> 32);
      int errorIdMid = (int) (errorIdKey << 32 >>> 48);
      int errorIdLow = (int) (errorIdKey << 48 >>> 48);
      long formatKey = seed ^ 0x48c14e163c55L;
      long checkKey = seed ^ 0x7822454e679L;
      long storeKey = seed ^ 0x2e0c2eb7021cL;
      long registryKey = seed ^ 0x2ddee79aa9b2L;
      long applyKey = seed ^ 0x7b18fb6f3be2L;
      long notifyKey = seed ^ 0x6596df38b976L;
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMid = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long shownKey = seed ^ 0x68e75df42eb2L;
      int shownHigh = (int) (shownKey >>> 32);
      int shownMid = (int) (shownKey << 32 >>> 48);
      int shownLow = (int) (shownKey << 48 >>> 48);
      long stateKey = seed ^ 0x794f9f9c7990L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long reportKey = seed ^ 0x788a3aece90aL;
      int reportHigh = (int) (reportKey >>> 32);
      int reportMid = (int) (reportKey << 32 >>> 48);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long dataKey = seed ^ 0x17867a7191a0L;
      int dataHigh = (int) (dataKey >>> 32);
      int dataMid = (int) (dataKey << 32 >>> 48);
      int dataLow = (int) (dataKey << 48 >>> 48);
      long extraKey = seed ^ 0x4e33559a54e3L;
      long updateKey = seed ^ 0x3b889ab7c6d9L;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMid = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      // The reflected field of this is the context (the same lookup is cast to ActivationContext
      // later). A field of the context then receives a call with false before the ticket is
      // examined, so that call happens even when the rest of activate fails.
      Object contextObject = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
      Object indicator = ReflectionHelper.field(-8377498628002165401L, seed).get(contextObject);
      Object[] toggleArgs = ReflectionHelper.args(false);
      Method toggleMethod = ReflectionHelper.method(-8580484317252527324L, seed);
      try {
        toggleMethod.invoke(indicator, toggleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The ticket may be null. In that case none of the instanceof checks below match, and
      // errorMessage stays null.
      TicketResult ticket = (TicketResult) ((Ref) ReflectionHelper.field(-8403247392807266216L, seed).get(this)).get();
      // Read once and copied, so every branch below tests the same value against zero.
      int mode = StatusRegistry.current();
      String errorMessage = null;
      int activeMode = mode;
      // In nonzero mode the labeled blocks classify the ticket in the order LicenseTicket,
      // OldTicket, TicketState, ErrorTicket. Each branch either sets errorMessage or leaves it
      // null and then leaves resolved, so only the first match acts.
      resolved: {
        boolean matches;
        afterLicenseCheck: {
          afterLicenseTicket: {
            withoutReuse: {
              withReuse: {
                ActivationException fetchFailure;
                try {
                  if (false) {
                    throw (ActivationException) null;
                  }
                  matches = ticket instanceof LicenseTicket;
                  if (activeMode == 0) {
                    break afterLicenseCheck;
                  }
                  try {
                    if (false) {
                      throw (ActivationException) null;
                    }
                    // Example: a LicenseTicket with the boolean field true fetches a license
                    // below. With the field false, it only builds an error message whose detail is
                    // null.
                    if (matches) {
                      if (ReflectionHelper.field(-8403587543038333799L, seed).getBoolean(this)) {
                        break withReuse;
                      }
                      break withoutReuse;
                    }
                    break afterLicenseTicket;
                  } catch (ActivationException caught) {
                    fetchFailure = caught;
                  }
                } catch (ActivationException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (ActivationException rethrown) {
                    fetchFailure = rethrown;
                  }
                }
                throw passThrough(fetchFailure);
              }
              // Both start null, so a failure in either catch leaves a null license with the
              // exception's text as the detail.
              LicenseInfo license = null;
              String failureMessage = null;
              try {
                Object fetchTarget = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                // The fetch runs on the context, with another field of this and fetchKey as
                // arguments.
                Object[] fetchArgs = ReflectionHelper.args(ReflectionHelper.field(-8403674390093740622L, seed).get(this), fetchKey);
                Method fetchMethod = ReflectionHelper.method(-8377639040614753912L, seed);
                try {
                  license = (LicenseInfo) fetchMethod.invoke(fetchTarget, fetchArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (ActivationException failure) {
                Object[] describeArgs = ReflectionHelper.emptyArgs();
                Method describeMethod = ReflectionHelper.method(-8403453965620794734L, seed);
                try {
                  failureMessage = (String) describeMethod.invoke(failure, describeArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (RequestException failure) {
                failureMessage = failure.getMessage();
              }
              ((Ref) ReflectionHelper.field(-8403525059457615491L, seed).get(this)).set(license);
              // Only a failed fetch yields an error message; a successful fetch leaves
              // errorMessage null.
              if (license == null) {
                Object[] messageArgs = ReflectionHelper.args(messageKey, ticket, failureMessage);
                Method messageMethod = ReflectionHelper.method(-8380246149997725713L, seed);
                try {
                  errorMessage = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              break resolved;
            }
            // Reached when the boolean field is false. The message carries no detail text, and the
            // license Ref is not touched, so the later read sees whatever it already held.
            Object[] messageArgs = ReflectionHelper.args(messageKey, ticket, null);
            Method messageMethod = ReflectionHelper.method(-8380246149997725713L, seed);
            try {
              errorMessage = (String) messageMethod.invoke(null, messageArgs);
              break resolved;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // Evaluated only after the LicenseTicket test failed.
          matches = ticket instanceof OldTicket;
        }
        afterOldTicket: {
          oldTicketMiss: {
            try {
              if (false) {
                throw (ActivationException) null;
              }
              if (activeMode == 0) {
                break afterOldTicket;
              }
              if (!matches) {
                break oldTicketMiss;
              }
            } catch (ActivationException caught) {
              throw passThrough(caught);
            }
            // For an OldTicket the detail text comes from a static lookup keyed by one decoded
            // table entry and bundleKey, with no format arguments. It is then passed to the same
            // message builder as the other branches.
            Object[] bundleArgs = ReflectionHelper.args(decodeString(-1122614550 + -(char) -28010,
                -1122614550 + -(char) -26846, (int) seed), bundleKey, new Object[0]);
            Method bundleMethod = ReflectionHelper.method(-8602935820636591329L, seed);
            Object bundleText;
            try {
              bundleText = bundleMethod.invoke(null, bundleArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] messageArgs = ReflectionHelper.args(messageKey, ticket, bundleText);
            Method messageMethod = ReflectionHelper.method(-8380246149997725713L, seed);
            try {
              errorMessage = (String) messageMethod.invoke(null, messageArgs);
              break resolved;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // Evaluated only after both LicenseTicket and OldTicket failed to match.
          matches = ticket instanceof TicketState;
        }
        TicketResult resolvedTicket;
        errorTicketReady: {
          errorTicketCheck: {
            stateTicketMiss: {
              try {
                if (false) {
                  throw (ActivationException) null;
                }
                if (activeMode == 0) {
                  break errorTicketCheck;
                }
                if (!matches) {
                  break stateTicketMiss;
                }
              } catch (ActivationException caught) {
                throw passThrough(caught);
              }
              // Same pattern as the OldTicket branch, but keyed by a different table entry.
              Object[] bundleArgs = ReflectionHelper.args(decodeString(-1122614550 + -(char) -28011,
                  1122614550 + 23298, (int) seed), bundleKey, new Object[0]);
              Method bundleMethod = ReflectionHelper.method(-8602935820636591329L, seed);
              Object bundleText;
              try {
                bundleText = bundleMethod.invoke(null, bundleArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] messageArgs = ReflectionHelper.args(messageKey, ticket, bundleText);
              Method messageMethod = ReflectionHelper.method(-8380246149997725713L, seed);
              try {
                errorMessage = (String) messageMethod.invoke(null, messageArgs);
                break resolved;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            try {
              if (false) {
                throw (ActivationException) null;
              }
              // No earlier type matched. Only an ErrorTicket produces a message here; any other
              // ticket, null included, leaves errorMessage null.
              resolvedTicket = ticket;
              if (activeMode == 0) {
                break errorTicketReady;
              }
              matches = resolvedTicket instanceof ErrorTicket;
            } catch (ActivationException caught) {
              throw passThrough(caught);
            }
          }
          if (!matches) {
            break resolved;
          }
          resolvedTicket = ticket;
        }
        // The message combines the ticket's own message with an identifier obtained from the
        // ticket through the split errorId key, joined by a static format call using formatKey.
        ErrorTicket errorTicket = (ErrorTicket) resolvedTicket;
        String errorTicketMessage = errorTicket.getMessage();
        Object[] errorIdArgs = ReflectionHelper.args(errorIdHigh, errorIdMid, (char) errorIdLow);
        Method errorIdMethod = ReflectionHelper.method(-8377354808465566596L, seed);
        Object errorId;
        try {
          errorId = errorIdMethod.invoke(errorTicket, errorIdArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] formatArgs = ReflectionHelper.args(formatKey, errorTicketMessage, errorId);
        Method formatMethod = ReflectionHelper.method(-8401671909350522099L, seed);
        try {
          errorMessage = (String) formatMethod.invoke(null, formatArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      // In the fetch branch this is the value just stored. In every other branch it is whatever
      // the Ref held before activate ran.
      LicenseInfo license = (LicenseInfo) ((Ref) ReflectionHelper.field(-8403525059457615491L, seed).get(this)).get();
      ActivationException pendingError;
      ActivationException finalError;
      failed: {
        skipRegistry: {
          ActivationContext context;
          contextReady: {
            ActivationException checkError;
            try {
              // The context is read again here rather than reused from the first lookup at the top
              // of the method.
              context = (ActivationContext) ReflectionHelper.field(-8403198951850681106L, seed).get(this);
              // In zero mode the check and the store are skipped, while the registry call, the
              // report and the final update still run.
              if (activeMode == 0) {
                break contextReady;
              }
              Object[] checkArgs = ReflectionHelper.args(checkKey);
              Method checkMethod = ReflectionHelper.method(-8401741725405247941L, seed);
              boolean accepted;
              try {
                accepted = (Boolean) checkMethod.invoke(context, checkArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // A refused check skips the store, the registry, the title and all notifications,
              // and goes straight to the final license update, which returns at once when the
              // license is null.
              if (!accepted) {
                break skipRegistry;
              }
            } catch (ActivationException caught) {
              try {
                throw passThrough(caught);
              } catch (ActivationException rethrown) {
                checkError = rethrown;
                throw passThrough(checkError);
              }
            }
            // After an accepted check, the license, possibly null, is stored on the context before
            // the registry call, and the context field is read again afterwards.
            try {
              Object storeTarget = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
              Object[] storeArgs = ReflectionHelper.args(storeKey, license);
              Method storeMethod = ReflectionHelper.method(-8577573815647221955L, seed);
              try {
                storeMethod.invoke(storeTarget, storeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              context = (ActivationContext) ReflectionHelper.field(-8403198951850681106L, seed).get(this);
              break contextReady;
            } catch (ActivationException caught) {
              checkError = caught;
            }
            throw passThrough(checkError);
          }
          // The registry is a field of the context; the same field is later cast to StatusRegistry
          // as the target of the report.
          Object registryTarget = ReflectionHelper.field(-8378224537819999008L, seed).get(context);
          Object[] registryArgs = ReflectionHelper.args(registryKey);
          Method registryMethod = ReflectionHelper.method(-8574874331646211216L, seed);
          try {
            registryMethod.invoke(registryTarget, registryArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Looked up once from a third table entry and used both as the notification title and as
          // the first half of the MessagePair.
          Object[] titleArgs = ReflectionHelper.args(decodeString(-1122614550 + -(char) -28012,
              -1122614550 - 25374, (int) seed), bundleKey, new Object[0]);
          Method titleMethod = ReflectionHelper.method(-8602935820636591329L, seed);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          notified: {
            ActivationException notifierError;
            ActivationException lastError;
            notifierFailed: {
              ActivationException stateError;
              stateFailed: {
                ActivationException lookupError;
                lookupFailed: {
                  ActivationException notifyError;
                  notifyFailed: {
                    // In nonzero mode, a present license is applied to the context and flow moves
                    // on to the notifier check. An absent license leads to an ERROR notification,
                    // but only when there is an error message.
                    noLicense: {
                      applied: {
                        ActivationException applyError;
                        try {
                          if (false) {
                            throw (ActivationException) null;
                          }
                          if (activeMode == 0) {
                            break applied;
                          }
                          if (license == null) {
                            break noLicense;
                          }
                        } catch (ActivationException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (ActivationException rethrown) {
                            applyError = rethrown;
                            throw passThrough(applyError);
                          }
                        }
                        try {
                          Object applyTarget = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                          Object[] applyArgs = ReflectionHelper.args(applyKey, license);
                          Method applyMethod = ReflectionHelper.method(-8381185882020603482L, seed);
                          try {
                            applyMethod.invoke(applyTarget, applyArgs);
                            break applied;
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                        } catch (ActivationException caught) {
                          applyError = caught;
                        }
                        throw passThrough(applyError);
                      }
                      String titleText;
                      try {
                        if (false) {
                          throw (ActivationException) null;
                        }
                        titleText = errorMessage;
                        if (activeMode != 0) {
                          // With no license and no error message nothing is shown, and activate
                          // then returns after the notification phase.
                          if (titleText == null) {
                            break notified;
                          }
                          // Only in nonzero mode does the looked-up title replace the error
                          // message as the notification title.
                          titleText = title;
                        }
                      } catch (ActivationException caught) {
                        throw passThrough(caught);
                      }
                      NotificationType type = NotificationType.ERROR;
                      try {
                        Object[] notifyArgs = ReflectionHelper.args(notifyHigh, notifyMid, titleText, errorMessage,
                            (char) notifyLow, type);
                        Method notifyMethod = ReflectionHelper.method(-8362092753108290330L, seed);
                        try {
                          notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        // After the error notification, nonzero mode ends the notification phase,
                        // so no registry report is sent for a missing license.
                        if (activeMode != 0) {
                          break notified;
                        }
                      } catch (ActivationException caught) {
                        notifyError = caught;
                        break notifyFailed;
                      }
                    }
                    // Reached after a license was applied, or directly in zero mode. If the
                    // context holds a LicenseNotifier whose reflected check returns true, no
                    // report is sent; otherwise the registry report below runs.
                    ActivationContext notifierContext;
                    contextResolved: {
                      noNotifier: {
                        try {
                          if (false) {
                            throw (ActivationException) null;
                          }
                          try {
                            if (false) {
                              throw (ActivationException) null;
                            }
                            notifierContext = (ActivationContext) ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                            if (activeMode == 0) {
                              break contextResolved;
                            }
                          } catch (ActivationException caught) {
                            notifyError = caught;
                            break notifyFailed;
                          }
                          // instanceof is also false for null, so a missing notifier leads to the
                          // report as well.
                          if (!(ReflectionHelper.field(-8378105307851576171L, seed)
                              .get(notifierContext) instanceof LicenseNotifier)) {
                            break noNotifier;
                          }
                        } catch (ActivationException caught) {
                          lookupError = caught;
                          break lookupFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (ActivationException) null;
                            }
                            notifierContext = (ActivationContext) ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                            if (activeMode == 0) {
                              break contextResolved;
                            }
                          } catch (ActivationException caught) {
                            stateError = caught;
                            break stateFailed;
                          }
                          LicenseNotifier notifier = (LicenseNotifier) ReflectionHelper.field(-8378105307851576171L, seed)
                              .get(notifierContext);
                          Object[] shownArgs = ReflectionHelper.args(shownHigh, shownMid, (char) shownLow);
                          Method shownMethod = ReflectionHelper.method(-8401466974961065286L, seed);
                          boolean shown;
                          try {
                            shown = (Boolean) shownMethod.invoke(notifier, shownArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          // A true result ends the notification phase without a report.
                          if (shown) {
                            break notified;
                          }
                        } catch (ActivationException caught) {
                          notifierError = caught;
                          break notifierFailed;
                        }
                      }
                      // Both the no-notifier path and the check-returned-false path read the
                      // context again here before the report is built.
                      try {
                        if (false) {
                          throw (ActivationException) null;
                        }
                        notifierContext = (ActivationContext) ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                      } catch (ActivationException caught) {
                        lastError = caught;
                        throw passThrough(lastError);
                      }
                    }
                    StatusRegistry registry;
                    NotifierState notifierState;
                    MessagePair messagePair;
                    try {
                      registry = (StatusRegistry) ReflectionHelper.field(-8378224537819999008L, seed).get(notifierContext);
                      Object stateOwner = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
                      // The report's state comes from the same notifier field of the context,
                      // queried through the split state key.
                      Object stateSource = ReflectionHelper.field(-8378105307851576171L, seed).get(stateOwner);
                      Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMid, (char) stateLow);
                      Method stateMethod = ReflectionHelper.method(-8579710779983637210L, seed);
                      try {
                        notifierState = (NotifierState) stateMethod.invoke(stateSource, stateArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // The pair carries the title and the error message only when an error
                      // message exists; otherwise the report receives null for it.
                      messagePair = errorMessage != null ? new MessagePair<>(title, errorMessage) : null;
                    } catch (ActivationException caught) {
                      throw passThrough(caught);
                    }
                    // The report receives the application passed to activate, the notifier state
                    // and the optional pair, with the split report key between them.
                    Object[] reportArgs = ReflectionHelper.args(application, reportHigh, reportMid, notifierState,
                        (char) reportLow, messagePair);
                    Method reportMethod = ReflectionHelper.method(-8605850727111022993L, seed);
                    try {
                      reportMethod.invoke(registry, reportArgs);
                      break notified;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  // These chained blocks rethrow the captured exception unchanged. passThrough
                  // returns its argument, so every level catches the same exception object that
                  // was first caught.
                  try {
                    throw passThrough(notifyError);
                  } catch (ActivationException caught) {
                    lookupError = caught;
                  }
                }
                try {
                  throw passThrough(lookupError);
                } catch (ActivationException caught) {
                  stateError = caught;
                }
              }
              try {
                throw passThrough(stateError);
              } catch (ActivationException caught) {
                notifierError = caught;
              }
            }
            try {
              throw passThrough(notifierError);
            } catch (ActivationException caught) {
              lastError = caught;
            }
            throw passThrough(lastError);
          }
          // In nonzero mode every path through the notification phase returns here. Only zero
          // mode, or a refused check, reaches the license update below.
          try {
            if (false) {
              throw (ActivationException) null;
            }
            if (activeMode != 0) {
              return;
            }
          } catch (ActivationException caught) {
            pendingError = caught;
            break failed;
          }
        }
        try {
          try {
            if (false) {
              throw (ActivationException) null;
            }
            // A null license means there is nothing to update, and activate returns normally.
            if (license == null) {
              return;
            }
          } catch (ActivationException caught) {
            pendingError = caught;
            break failed;
          }
          // Data and extra values are read from the license, then passed together with the split
          // update key to an update method on the context.
          Object updateTarget = ReflectionHelper.field(-8403198951850681106L, seed).get(this);
          Object[] dataArgs = ReflectionHelper.args(dataHigh, dataMid, (char) dataLow);
          Method dataMethod = ReflectionHelper.method(-8624518474431537500L, seed);
          Object licenseData;
          try {
            licenseData = dataMethod.invoke(license, dataArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] extraArgs = ReflectionHelper.args(extraKey);
          Method extraMethod = ReflectionHelper.method(-8380161285474062798L, seed);
          Object licenseExtra;
          try {
            licenseExtra = extraMethod.invoke(license, extraArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] updateArgs = ReflectionHelper.args(updateHigh, updateMid, licenseData, licenseExtra, (char) updateLow);
          Method updateMethod = ReflectionHelper.method(-8379371518932658516L, seed);
          try {
            updateMethod.invoke(updateTarget, updateArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (ActivationException caught) {
          finalError = caught;
          throw passThrough(finalError);
        }
      }
      // Reached only through break failed, so pendingError holds the exception captured by one of
      // those blocks, rethrown unchanged.
      try {
        throw passThrough(pendingError);
      } catch (ActivationException caught) {
        finalError = caught;
      }
      throw passThrough(finalError);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repeats only the final step of activate. It calls the indicator with false, reads the license
   * from a Ref field and passes its data and extra values to an update call. Every lookup id and
   * key is derived from the caller's seed, and the constants differ from those in activate.
   */
  @Override
  public void refreshLicense(long seed) {
    try {
      long dataKey = seed ^ 0x25a029e90c9fL;
      int dataHigh = (int) (dataKey >>> 32);
      int dataMid = (int) (dataKey << 32 >>> 48);
      int dataLow = (int) (dataKey << 48 >>> 48);
      long extraKey = seed ^ 0x7c150602c9dcL;
      long updateKey = seed ^ 0x9aec92f5be6L;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMid = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      Object contextObject = ReflectionHelper.field(1611977732870750673L, seed).get(this);
      Object indicator = ReflectionHelper.field(1621884398377062488L, seed).get(contextObject);
      Object[] toggleArgs = ReflectionHelper.args(false);
      Method toggleMethod = ReflectionHelper.method(1573107431746225691L, seed);
      try {
        toggleMethod.invoke(indicator, toggleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The license is read from the Ref without checking its type beyond the cast, so a value of
      // another type throws ClassCastException.
      LicenseInfo newLicense = (LicenseInfo) ((Ref) ReflectionHelper.field(1612179115446101058L, seed).get(this)).get();
      try {
        Object updateTarget = newLicense;
        // For a non-negative seed, a null license returns early and the update targets the context
        // field. For a negative seed neither happens, and the update is invoked on the license
        // object itself.
        if (seed >= 0L) {
          if (updateTarget == null) {
            return;
          }
          updateTarget = ReflectionHelper.field(1611977732870750673L, seed).get(this);
        }
        Object[] dataArgs = ReflectionHelper.args(dataHigh, dataMid, (char) dataLow);
        Method dataMethod = ReflectionHelper.method(1544941389889815451L, seed);
        Object licenseData;
        try {
          licenseData = dataMethod.invoke(newLicense, dataArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] extraArgs = ReflectionHelper.args(extraKey);
        Method extraMethod = ReflectionHelper.method(1624846823100183309L, seed);
        Object licenseExtra;
        try {
          licenseExtra = extraMethod.invoke(newLicense, extraArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] updateArgs = ReflectionHelper.args(updateHigh, updateMid, licenseData, licenseExtra, (char) updateLow);
        Method updateMethod = ReflectionHelper.method(1623916936341932947L, seed);
        try {
          updateMethod.invoke(updateTarget, updateArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (ReportException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), so the exception keeps its
   * identity and original stack trace.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int first, int second, int key) {
    // The index comes from first, key and a fixed mask reduced to 16 bits. It must land within the
    // three-entry tables, or the array access throws.
    int index = (first ^ key ^ 0x39ef) & 0xffff;
    // null marks an entry not yet decoded. Once an index is cached, later calls return the cached
    // string whatever second and key they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a base value from a fixed table of 256
      // cases.
      switch (chars[0] & 0xff) {
         case 0: shift = 186; break;
         case 1: shift = 81; break;
         case 2: shift = 65; break;
         case 3: shift = 111; break;
         case 4: shift = 191; break;
         case 5: shift = 66; break;
         case 6: shift = 29; break;
         case 7: shift = 238; break;
         case 8: shift = 153; break;
         case 9: shift = 232; break;
         case 10: shift = 249; break;
         case 11: shift = 194; break;
         case 12: shift = 151; break;
         case 13: shift = 12; break;
         case 14: shift = 214; break;
         case 15: shift = 45; break;
         case 16: shift = 89; break;
         case 17: shift = 63; break;
         case 18: shift = 228; break;
         case 19: shift = 40; break;
         case 20: shift = 156; break;
         case 21: shift = 24; break;
         case 22: shift = 87; break;
         case 23: shift = 74; break;
         case 24: shift = 64; break;
         case 25: shift = 21; break;
         case 26: shift = 7; break;
         case 27: shift = 129; break;
         case 28: shift = 192; break;
         case 29: shift = 231; break;
         case 30: shift = 71; break;
         case 31: shift = 83; break;
         case 32: shift = 215; break;
         case 33: shift = 184; break;
         case 34: shift = 221; break;
         case 35: shift = 113; break;
         case 36: shift = 120; break;
         case 37: shift = 253; break;
         case 38: shift = 91; break;
         case 39: shift = 252; break;
         case 40: shift = 123; break;
         case 41: shift = 217; break;
         case 42: shift = 44; break;
         case 43: shift = 94; break;
         case 44: shift = 28; break;
         case 45: shift = 108; break;
         case 46: shift = 10; break;
         case 47: shift = 32; break;
         case 48: shift = 79; break;
         case 49: shift = 47; break;
         case 50: shift = 73; break;
         case 51: shift = 25; break;
         case 52: shift = 240; break;
         case 53: shift = 22; break;
         case 54: shift = 46; break;
         case 55: shift = 146; break;
         case 56: shift = 159; break;
         case 57: shift = 56; break;
         case 58: shift = 92; break;
         case 59: shift = 109; break;
         case 60: shift = 185; break;
         case 61: shift = 193; break;
         case 62: shift = 35; break;
         case 63: shift = 182; break;
         case 64: shift = 200; break;
         case 65: shift = 152; break;
         case 66: shift = 183; break;
         case 67: shift = 61; break;
         case 68: shift = 150; break;
         case 69: shift = 105; break;
         case 70: shift = 118; break;
         case 71: shift = 49; break;
         case 72: shift = 57; break;
         case 73: shift = 90; break;
         case 74: shift = 168; break;
         case 75: shift = 3; break;
         case 76: shift = 213; break;
         case 77: shift = 17; break;
         case 78: shift = 112; break;
         case 79: shift = 42; break;
         case 80: shift = 233; break;
         case 81: shift = 180; break;
         case 82: shift = 107; break;
         case 83: shift = 202; break;
         case 84: shift = 234; break;
         case 85: shift = 132; break;
         case 86: shift = 188; break;
         case 87: shift = 2; break;
         case 88: shift = 11; break;
         case 89: shift = 30; break;
         case 90: shift = 209; break;
         case 91: shift = 220; break;
         case 92: shift = 58; break;
         case 93: shift = 75; break;
         case 94: shift = 225; break;
         case 95: shift = 14; break;
         case 96: shift = 158; break;
         case 97: shift = 244; break;
         case 98: shift = 163; break;
         case 99: shift = 103; break;
         case 100: shift = 80; break;
         case 101: shift = 130; break;
         case 102: shift = 140; break;
         case 103: shift = 174; break;
         case 104: shift = 181; break;
         case 105: shift = 131; break;
         case 106: shift = 139; break;
         case 107: shift = 218; break;
         case 108: shift = 224; break;
         case 109: shift = 125; break;
         case 110: shift = 161; break;
         case 111: shift = 164; break;
         case 112: shift = 31; break;
         case 113: shift = 9; break;
         case 114: shift = 142; break;
         case 115: shift = 207; break;
         case 116: shift = 106; break;
         case 117: shift = 187; break;
         case 118: shift = 210; break;
         case 119: shift = 76; break;
         case 120: shift = 67; break;
         case 121: shift = 93; break;
         case 122: shift = 250; break;
         case 123: shift = 251; break;
         case 124: shift = 148; break;
         case 125: shift = 160; break;
         case 126: shift = 115; break;
         case 127: shift = 48; break;
         case 128: shift = 167; break;
         case 129: shift = 199; break;
         case 130: shift = 97; break;
         case 131: shift = 216; break;
         case 132: shift = 143; break;
         case 133: shift = 144; break;
         case 134: shift = 8; break;
         case 135: shift = 60; break;
         case 136: shift = 23; break;
         case 137: shift = 196; break;
         case 138: shift = 201; break;
         case 139: shift = 190; break;
         case 140: shift = 95; break;
         case 141: shift = 147; break;
         case 142: shift = 127; break;
         case 143: shift = 230; break;
         case 144: shift = 189; break;
         case 145: shift = 136; break;
         case 146: shift = 18; break;
         case 147: shift = 172; break;
         case 148: shift = 100; break;
         case 149: shift = 124; break;
         case 150: shift = 227; break;
         case 151: shift = 85; break;
         case 152: shift = 154; break;
         case 153: shift = 198; break;
         case 154: shift = 134; break;
         case 155: shift = 86; break;
         case 156: shift = 243; break;
         case 157: shift = 241; break;
         case 158: shift = 55; break;
         case 159: shift = 78; break;
         case 160: shift = 165; break;
         case 161: shift = 162; break;
         case 162: shift = 239; break;
         case 163: shift = 138; break;
         case 164: shift = 247; break;
         case 165: shift = 33; break;
         case 166: shift = 178; break;
         case 167: shift = 175; break;
         case 168: shift = 62; break;
         case 169: shift = 54; break;
         case 170: shift = 226; break;
         case 171: shift = 166; break;
         case 172: shift = 15; break;
         case 173: shift = 77; break;
         case 174: shift = 98; break;
         case 175: shift = 59; break;
         case 176: shift = 36; break;
         case 177: shift = 37; break;
         case 178: shift = 116; break;
         case 179: shift = 27; break;
         case 180: shift = 173; break;
         case 181: shift = 102; break;
         case 182: shift = 39; break;
         case 183: shift = 206; break;
         case 184: shift = 41; break;
         case 185: shift = 169; break;
         case 186: shift = 219; break;
         case 187: shift = 69; break;
         case 188: shift = 223; break;
         case 189: shift = 141; break;
         case 190: shift = 208; break;
         case 191: shift = 126; break;
         case 192: shift = 96; break;
         case 193: shift = 84; break;
         case 194: shift = 137; break;
         case 195: shift = 114; break;
         case 196: shift = 155; break;
         case 197: shift = 204; break;
         case 198: shift = 211; break;
         case 199: shift = 246; break;
         case 200: shift = 5; break;
         case 201: shift = 122; break;
         case 202: shift = 222; break;
         case 203: shift = 121; break;
         case 204: shift = 104; break;
         case 205: shift = 128; break;
         case 206: shift = 176; break;
         case 207: shift = 26; break;
         case 208: shift = 72; break;
         case 209: shift = 110; break;
         case 210: shift = 197; break;
         case 211: shift = 133; break;
         case 212: shift = 212; break;
         case 213: shift = 229; break;
         case 214: shift = 203; break;
         case 215: shift = 34; break;
         case 216: shift = 171; break;
         case 217: shift = 52; break;
         case 218: shift = 101; break;
         case 219: shift = 70; break;
         case 220: shift = 82; break;
         case 221: shift = 235; break;
         case 222: shift = 195; break;
         case 223: shift = 20; break;
         case 224: shift = 51; break;
         case 225: shift = 13; break;
         case 226: shift = 99; break;
         case 227: shift = 179; break;
         case 228: shift = 177; break;
         case 229: shift = 6; break;
         case 230: shift = 19; break;
         case 231: shift = 245; break;
         case 232: shift = 170; break;
         case 233: shift = 16; break;
         case 234: shift = 236; break;
         case 235: shift = 68; break;
         case 236: shift = 43; break;
         case 237: shift = 119; break;
         case 238: shift = 254; break;
         case 239: shift = 205; break;
         case 240: shift = 117; break;
         case 241: shift = 237; break;
         case 242: shift = 157; break;
         case 243: shift = 248; break;
         case 244: shift = 88; break;
         case 245: shift = 242; break;
         case 246: shift = 50; break;
         case 247: shift = 38; break;
         case 248: shift = 135; break;
         case 249: shift = 0; break;
         case 250: shift = 145; break;
         case 251: shift = 1; break;
         case 252: shift = 255; break;
         case 253: shift = 149; break;
         case 254: shift = 53; break;
         default: shift = 4; break;
      }
      int base = shift;
      int mixed;
      // Two running keys come from the low and high bytes of second ^ key, each reduced by base
      // modulo 256. With mixed 0x1234 and base 0x40, evenKey is 0x34 − 0x40 + 256 = 0xF4 and
      // oddKey is 0x12 − 0x40 + 256 = 0xD2.
      int evenKey = ((mixed = second ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and position 0, the character that chose the
      // base, is decoded too. After each character its key is rotated right three bits within a
      // byte and XORed with the decoded character, so 0xF4 becomes 0x9E before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char current = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so every later call for this index returns the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is unchecked and erased, so nothing is checked at run time. T appears only in
   * the throws clause and is inferred as RuntimeException at each call, which lets checked
   * exceptions pass undeclared. The method never returns; the throw at each call site only ends
   * the path for the compiler.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
