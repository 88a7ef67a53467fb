/*
 * Runs one license-ticket round for a LicenseManager. requestLicenseTicket reads the current
 * licensing state from a shared Ref and turns it into an error text or a newly requested
 * descriptor, which it stores in a second Ref. It then applies, registers, notifies about and
 * displays the outcome through the manager, a session object and notifications. refreshTicket
 * later reads a stored descriptor and passes two values read from it to an update target. Almost
 * every field read and call goes through ReflectiveClock by a numeric id plus a long key. Some
 * message texts come from a small encoded table that the static initializer unpacks and
 * decodeString decodes on first use.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.LicenseData;
import com.intellij.ide.licensing.LicenseEnvironment;
import com.intellij.licensing.api.validation.ValidationException;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectiveClock;
import com.jetbrains.util.lang.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements the AppCallback hooks for one ticket request. The final fields are set once in the
 * constructor, and the methods shown here never read them by name, only through ReflectiveClock
 * field ids.
 */
class TicketRequestTask implements com.intellij.ide.app.AppCallback {
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final LicenseManager licenseManager;
  /**
   * Filled by the static initializer; decodeString reads one slot of it per call and never changes
   * it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, in which a null slot means not yet decoded; both arrays hold
   * three entries, so only slots 0, 1 and 2 exist.
   */
  private static final String[] decodedStrings;

  /**
   * Stores its arguments unchanged and checks none of them for null.
   */
  TicketRequestTask(LicenseManager licenseManager, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.licenseManager = licenseManager;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Handles one request. It updates progress, maps the licensing state held in a Ref to an error
   * text, and may request and store a new descriptor; it then applies, registers, notifies and
   * displays the result. When flowMarker is non-null it takes a single pass that skips the
   * request, the activity check and registration, and it ends by pushing descriptor values when
   * one is stored. Any Throwable, checked or not, leaves through sneakyThrow unchanged.
   */
  @Override
  public void requestLicenseTicket(Application application) {
    try {
      // Every per-call key below is this constant XORed with its own mask. Key is also passed with
      // every ReflectiveClock id, so all lookups in this method depend on it.
      long key = 40297279020780L;
      long requestKey = key ^ 0x29c12ff46d71L;
      long errorTextKey = key ^ 0x5092854e21eL;
      long messageKey = key ^ 0x2727d1cca6c6L;
      long detailKey = key ^ 0xefa2b572009L;
      long formatKey = key ^ 0x7ed86e600830L;
      // Splits formatKey into bits 63..48, bits 47..32 and bits 31..0; for 0x0001_0002_0000_0003L
      // these are 1, 2 and 3. The two upper parts are later passed as chars and the low part as an
      // int.
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 48);
      int formatLow = (int) (formatKey << 32 >>> 32);
      long activeKey = key ^ 0x4c4f2f0c0875L;
      long applyKey = key ^ 0xabd6ca67436L;
      long sessionKey = key ^ 0x5afc491938dL;
      long registerKey = key ^ 0x6420826fb2e7L;
      long notifyKey = key ^ 0x5905fa440833L;
      long handledKey = key ^ 0x57d5dd66d89bL;
      long dataKey = key ^ 0x1ce50fcbd6c0L;
      long showKey = key ^ 0x5cc35f86ac91L;
      long firstValueKey = key ^ 0x252bc3e083f9L;
      // Same three-way split as formatKey; these parts form the argument list of the first
      // descriptor read near the end of the method.
      int firstValueHigh = (int) (firstValueKey >>> 48);
      int firstValueMiddle = (int) (firstValueKey << 16 >>> 48);
      int firstValueLow = (int) (firstValueKey << 32 >>> 32);
      // Second split of the same kind, used for the second descriptor read.
      long secondValueKey = key ^ 0xb57cd825856L;
      int secondValueHigh = (int) (secondValueKey >>> 48);
      int secondValueMiddle = (int) (secondValueKey << 16 >>> 48);
      int secondValueLow = (int) (secondValueKey << 32 >>> 32);
      long updateKey = key ^ 0x2a13c97d9533L;
      // steers the branches below
      String flowMarker = Environment.getName();
      // Reads the object held in the field that is later cast to LicenseManager, then one of that
      // object's fields, and invokes a method on it with the single argument false before any
      // state is examined.
      Object owner = ReflectiveClock.field(6671700944851760107L, key).get(this);
      Object progress = ReflectiveClock.field(6857486064960565669L, key).get(owner);
      Object[] arguments = ReflectiveClock.args(false);
      Method method = ReflectiveClock.method(6907913784449039596L, key);
      // Every reflective invoke is wrapped this way. InvocationTargetException is replaced by the
      // exception the target threw, so the catch clauses below see TicketException or
      // ReflectiveException directly rather than the reflection wrapper.
      try {
        method.invoke(progress, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Snapshot of the state held in a Ref field. The checks below test it against TrialState,
      // LicensedState, GraceState and ErrorState in that order; a state matching none of them
      // leaves errorText null.
      Environment state = (Environment) ((Ref) ReflectiveClock.field(6671793514454398641L, key).get(this)).get();
      String errorText = null;
      // Each branch that settles errorText breaks out of this block, so at most one of them runs.
      // errorText stays null when no branch applies or when the request succeeds.
      resolveError:
      {
        try {
          boolean matches = state instanceof TrialState;
          if (flowMarker == null) {
            // A trial state with the boolean field set is the only case that asks for a new
            // descriptor. A trial state without that flag only gets an error text.
            if (matches && ReflectiveClock.field(6671854398773247848L, key).getBoolean(this)) {
              // request a fresh descriptor; a failure keeps its message
              Descriptor requested = null;
              String failure = null;
              try {
                Object requestTarget = ReflectiveClock.field(6671700944851760107L, key).get(this);
                // The request call receives requestKey and the value of another field of this
                // task, and its result is cast to Descriptor.
                arguments = ReflectiveClock.args(requestKey, ReflectiveClock.field(6671941291714734208L, key).get(this));
                method = ReflectiveClock.method(6858904932043589261L, key);
                try {
                  requested = (Descriptor) method.invoke(requestTarget, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (ReflectiveException requestFailure) {
                // A ReflectiveException yields its text through a no-argument call on the
                // exception itself, while a TicketException uses getMessage; in both cases
                // requested stays null.
                arguments = ReflectiveClock.noArgs();
                method = ReflectiveClock.method(6671963160834965090L, key);
                try {
                  failure = (String) method.invoke(requestFailure, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (TicketException ticketFailure) {
                failure = ticketFailure.getMessage();
              }
              ((Ref) ReflectiveClock.field(6672032288469984125L, key).get(this)).set(requested);
              // Only a failed or empty request produces an error text here. It is built by the
              // same static call used for the other states, with the state and the failure text,
              // which is null when the request returned null without throwing.
              if (requested == null) {
                arguments = ReflectiveClock.args(errorTextKey, state, failure);
                method = ReflectiveClock.method(6858979479989585774L, key);
                try {
                  errorText = (String) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break resolveError;
            }
            // Reached for a trial state whose boolean field is false; the error text is built with
            // a null third argument.
            if (matches) {
              arguments = ReflectiveClock.args(errorTextKey, state, null);
              method = ReflectiveClock.method(6858979479989585774L, key);
              try {
                errorText = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break resolveError;
            }
            // Licensed and grace states each fetch a message by a decoded string key, messageKey
            // and an empty argument array, then pass that message as the third argument of the
            // error-text builder.
            if (state instanceof LicensedState) {
              arguments = ReflectiveClock.args(decodeString(1895796480 + (char) -15883,
                  -1895796480 + -(char) -28769, (int) key), messageKey, new Object[0]);
              method = ReflectiveClock.method(6914574362569915915L, key);
              Object licensedMessage;
              try {
                licensedMessage = method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectiveClock.args(errorTextKey, state, licensedMessage);
              method = ReflectiveClock.method(6858979479989585774L, key);
              try {
                errorText = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break resolveError;
            }
            if (state instanceof GraceState) {
              arguments = ReflectiveClock.args(decodeString(1895796480 + (char) -15884,
                  -1895796480 + -(char) -28372, (int) key), messageKey, new Object[0]);
              method = ReflectiveClock.method(6914574362569915915L, key);
              Object graceMessage;
              try {
                graceMessage = method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectiveClock.args(errorTextKey, state, graceMessage);
              method = ReflectiveClock.method(6858979479989585774L, key);
              try {
                errorText = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break resolveError;
            }
            // Any other state is tested for ErrorState here. With a non-null flowMarker this
            // reassignment is skipped, and matches still holds the TrialState test.
            matches = state instanceof ErrorState;
          }
          if (!matches) {
            break resolveError;
          }
          // For an error state, the text is formatted from the state's message, a detail value
          // read from it with detailKey, and the two char parts and the int part split from
          // formatKey.
          ErrorState errorState = (ErrorState) state;
          String message = errorState.getMessage();
          char formatFirst = (char) formatHigh;
          char formatSecond = (char) formatMiddle;
          arguments = ReflectiveClock.args(detailKey);
          method = ReflectiveClock.method(6858577541181204557L, key);
          Object detail;
          try {
            detail = method.invoke(errorState, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectiveClock.args(formatFirst, formatSecond, message, formatLow, detail);
          method = ReflectiveClock.method(6669858761431922545L, key);
          try {
            errorText = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ReflectiveException e) {
          // unwrapException returns its argument unchanged, so this rethrows the same
          // ReflectiveException, which the outer catch then passes through sneakyThrow.
          throw unwrapException(e);
        }
      }

      // Reads back whatever the request stored, or whatever was already in the Ref when no request
      // ran in this pass.
      Descriptor descriptor = (Descriptor) ((Ref) ReflectiveClock.field(6672032288469984125L, key).get(this)).get();
      // Breaking out of this block skips the session, notification and display steps and drops to
      // the descriptor update at the end. With a null flowMarker that update is reached only this
      // way, because the block otherwise returns.
      finish:
      {
        try {
          LicenseManager manager = (LicenseManager) ReflectiveClock.field(6671700944851760107L, key).get(this);
          if (flowMarker == null) {
            arguments = ReflectiveClock.args(activeKey);
            method = ReflectiveClock.method(6669920700870464636L, key);
            boolean active;
            try {
              active = (Boolean) method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An inactive manager skips straight to the final update, which returns at once if no
            // descriptor is stored.
            if (!active) {
              break finish;
            }
            Object applyTarget = ReflectiveClock.field(6671700944851760107L, key).get(this);
            // The descriptor is applied to the manager even when it is null. The manager field is
            // read again afterwards instead of reusing the earlier reference.
            arguments = ReflectiveClock.args(applyKey, descriptor);
            method = ReflectiveClock.method(6893181202016432175L, key);
            try {
              method.invoke(applyTarget, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            manager = (LicenseManager) ReflectiveClock.field(6671700944851760107L, key).get(this);
          }
          // Reads a field of the manager and invokes a method on it with sessionKey; the same
          // field is read again later as a BaseSession.
          Object session = ReflectiveClock.field(6868439872134625405L, key).get(manager);
          arguments = ReflectiveClock.args(sessionKey);
          method = ReflectiveClock.method(6905126668378336606L, key);
          try {
            method.invoke(session, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Title used for the error notification and for the displayed pair, fetched the same way
          // as the state messages.
          arguments = ReflectiveClock.args(decodeString(1895796480 + (char) -15881,
              -1895796480 + -(char) -22858, (int) key), messageKey, new Object[0]);
          method = ReflectiveClock.method(6914574362569915915L, key);
          String title;
          try {
            title = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          report:
          {
            // With a null flowMarker, this block registers a stored descriptor, posts an error
            // notification when there is error text, and then ends the report. Only when no
            // descriptor is stored does that path fall through to the display step.
            if (flowMarker != null || descriptor != null) {
              if (flowMarker == null) {
                Object registerTarget = ReflectiveClock.field(6671700944851760107L, key).get(this);
                arguments = ReflectiveClock.args(registerKey, descriptor);
                method = ReflectiveClock.method(6855944175302713286L, key);
                try {
                  method.invoke(registerTarget, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The title depends on the path. The full path uses the fetched title and skips the
              // notification when errorText is null; a non-null flowMarker uses errorText itself
              // as the title and notifies even when it is null.
              String notificationTitle = errorText;
              if (flowMarker == null) {
                if (notificationTitle == null) {
                  break report;
                }
                notificationTitle = title;
              }
              arguments = ReflectiveClock.args(notificationTitle, errorText, NotificationType.ERROR, notifyKey);
              method = ReflectiveClock.method(6684768928134652746L, key);
              try {
                method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flowMarker == null) {
                break report;
              }
            }

            // Display step, reached when no descriptor is stored, or on every pass with a non-null
            // flowMarker.
            LicenseManager current = (LicenseManager) ReflectiveClock.field(6671700944851760107L, key).get(this);
            if (flowMarker == null) {
              // When the manager's environment field holds a LicenseEnvironment, a boolean call on
              // it with handledKey can end the report early. Any other environment type always
              // goes on to the display call.
              if (ReflectiveClock.field(6903483855727471665L, key).get(current) instanceof LicenseEnvironment) {
                current = (LicenseManager) ReflectiveClock.field(6671700944851760107L, key).get(this);
                LicenseEnvironment licenseEnvironment =
                    (LicenseEnvironment) ReflectiveClock.field(6903483855727471665L, key).get(current);
                arguments = ReflectiveClock.args(handledKey);
                method = ReflectiveClock.method(6669990146806653390L, key);
                boolean handled;
                try {
                  handled = (Boolean) method.invoke(licenseEnvironment, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (handled) {
                  break report;
                }
              }
              current = (LicenseManager) ReflectiveClock.field(6671700944851760107L, key).get(this);
            }
            BaseSession currentSession = (BaseSession) ReflectiveClock.field(6868439872134625405L, key).get(current);
            Object environmentOwner = ReflectiveClock.field(6671700944851760107L, key).get(this);
            Object environment = ReflectiveClock.field(6903483855727471665L, key).get(environmentOwner);
            arguments = ReflectiveClock.args(dataKey);
            method = ReflectiveClock.method(6903387897513096862L, key);
            LicenseData data;
            try {
              data = (LicenseData) method.invoke(environment, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The title and error text are passed as a pair only when there is error text;
            // otherwise the display call receives null in that position.
            Pair notification = errorText != null ? new Pair<>(title, errorText) : null;
            arguments = ReflectiveClock.args(application, data, notification, showKey);
            method = ReflectiveClock.method(6913490260849467435L, key);
            try {
              method.invoke(currentSession, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The full path ends here, so only a non-null flowMarker, or a break out of the finish
          // block, reaches the update below.
          if (flowMarker == null) {
            return;
          }
        } catch (ReflectiveException e) {
          throw unwrapException(e);
        }
      }

      // With no stored descriptor, nothing is updated.
      if (descriptor == null) {
        return;
      }
      Object updateTarget = ReflectiveClock.field(6671700944851760107L, key).get(this);
      // The two reads take the char, char, int parts split earlier from firstValueKey and
      // secondValueKey. Their results go, together with updateKey, into one call on the object
      // held in the manager field.
      arguments = ReflectiveClock.args((char) firstValueHigh, (char) firstValueMiddle, firstValueLow);
      method = ReflectiveClock.method(6871574481269098187L, key);
      Object firstValue;
      try {
        firstValue = method.invoke(descriptor, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectiveClock.args((char) secondValueHigh, (char) secondValueMiddle, secondValueLow);
      method = ReflectiveClock.method(6856907429979102514L, key);
      Object secondValue;
      try {
        secondValue = method.invoke(descriptor, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectiveClock.args(updateKey, firstValue, secondValue);
      method = ReflectiveClock.method(6856038267258609878L, key);
      try {
        method.invoke(updateTarget, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow throws the original Throwable itself; the throw keyword in front of it only
      // tells the compiler that the path ends.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repeats the final update of requestLicenseTicket on its own, using the caller's key in place
   * of the fixed constant. It makes the same progress call with false, reads the stored
   * descriptor, and passes two values read from it to an update target. A ValidationException goes
   * through unwrapException unchanged, and every Throwable leaves through sneakyThrow.
   */
  @Override
  public void refreshTicket(long key) {
    try {
      // Derived from the key parameter instead of a fixed constant, with the same high, middle and
      // low split as in requestLicenseTicket.
      long firstValueKey = key ^ 0x5e92d862ea1fL;
      int firstValueHigh = (int) (firstValueKey >>> 48);
      int firstValueMiddle = (int) (firstValueKey << 16 >>> 48);
      int firstValueLow = (int) (firstValueKey << 32 >>> 32);
      long secondValueKey = key ^ 0x70eed60031b0L;
      int secondValueHigh = (int) (secondValueKey >>> 48);
      int secondValueMiddle = (int) (secondValueKey << 16 >>> 48);
      int secondValueLow = (int) (secondValueKey << 32 >>> 32);
      long updateKey = key ^ 0x51aad2fffcd5L;
      Object owner = ReflectiveClock.field(3850822942724495885L, key).get(this);
      Object progress = ReflectiveClock.field(3948764650684291139L, key).get(owner);
      Object[] arguments = ReflectiveClock.args(false);
      Method method = ReflectiveClock.method(3907907616333468938L, key);
      try {
        method.invoke(progress, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Descriptor descriptor = (Descriptor) ((Ref) ReflectiveClock.field(3851045786392644251L, key).get(this)).get();
      try {
        Object updateTarget = descriptor;
        // The sign of key picks the target. For a non-negative key, a missing descriptor returns
        // early and the update goes to the object in the manager field; for a negative key, the
        // descriptor itself is the target.
        if (key >= 0L) {
          if (updateTarget == null) {
            return;
          }
          updateTarget = ReflectiveClock.field(3850822942724495885L, key).get(this);
        }
        arguments = ReflectiveClock.args((char) firstValueHigh, (char) firstValueMiddle, firstValueLow);
        method = ReflectiveClock.method(3943683417525022509L, key);
        Object firstValue;
        try {
          firstValue = method.invoke(descriptor, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveClock.args((char) secondValueHigh, (char) secondValueMiddle, secondValueLow);
        method = ReflectiveClock.method(3949335006176244948L, key);
        Object secondValue;
        try {
          secondValue = method.invoke(descriptor, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveClock.args(updateKey, firstValue, secondValue);
        method = ReflectiveClock.method(3946263521379830064L, key);
        try {
          method.invoke(updateTarget, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (ValidationException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Callers still write throw unwrapException(e), which rethrows
   * the same exception object.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // decodes and caches the string at the slot derived from the arguments
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 3609 form the slot, and the tables hold three entries,
    // so callers must pass arguments whose slot is 0, 1 or 2. For example, if index ^ key is 3608,
    // then 3608 ^ 3609 gives slot 1.
    int slot = (index ^ key ^ 3609) & '\uffff';
    // Each slot is decoded once and then served from decodedStrings. The check is not
    // synchronized, so two threads may both decode a slot, each storing an equal interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from this table: values 0 to 254 each
      // have their own case and 255 takes the default. The encoded entry must not be empty, since
      // chars[0] is read unconditionally.
      switch (chars[0] & 255) {
        case 0:
          shift = 169;
          break;
        case 1:
          shift = 11;
          break;
        case 2:
          shift = 253;
          break;
        case 3:
          shift = 119;
          break;
        case 4:
          shift = 136;
          break;
        case 5:
          shift = 204;
          break;
        case 6:
          shift = 7;
          break;
        case 7:
          shift = 179;
          break;
        case 8:
          shift = 130;
          break;
        case 9:
          shift = 100;
          break;
        case 10:
          shift = 56;
          break;
        case 11:
          shift = 112;
          break;
        case 12:
          shift = 214;
          break;
        case 13:
          shift = 1;
          break;
        case 14:
          shift = 111;
          break;
        case 15:
          shift = 139;
          break;
        case 16:
          shift = 137;
          break;
        case 17:
          shift = 247;
          break;
        case 18:
          shift = 161;
          break;
        case 19:
          shift = 9;
          break;
        case 20:
          shift = 87;
          break;
        case 21:
          shift = 141;
          break;
        case 22:
          shift = 153;
          break;
        case 23:
          shift = 95;
          break;
        case 24:
          shift = 97;
          break;
        case 25:
          shift = 235;
          break;
        case 26:
          shift = 199;
          break;
        case 27:
          shift = 186;
          break;
        case 28:
          shift = 195;
          break;
        case 29:
          shift = 92;
          break;
        case 30:
          shift = 54;
          break;
        case 31:
          shift = 219;
          break;
        case 32:
          shift = 108;
          break;
        case 33:
          shift = 145;
          break;
        case 34:
          shift = 62;
          break;
        case 35:
          shift = 18;
          break;
        case 36:
          shift = 127;
          break;
        case 37:
          shift = 216;
          break;
        case 38:
          shift = 77;
          break;
        case 39:
          shift = 35;
          break;
        case 40:
          shift = 231;
          break;
        case 41:
          shift = 226;
          break;
        case 42:
          shift = 220;
          break;
        case 43:
          shift = 28;
          break;
        case 44:
          shift = 29;
          break;
        case 45:
          shift = 105;
          break;
        case 46:
          shift = 6;
          break;
        case 47:
          shift = 207;
          break;
        case 48:
          shift = 51;
          break;
        case 49:
          shift = 239;
          break;
        case 50:
          shift = 3;
          break;
        case 51:
          shift = 222;
          break;
        case 52:
          shift = 44;
          break;
        case 53:
          shift = 240;
          break;
        case 54:
          shift = 27;
          break;
        case 55:
          shift = 30;
          break;
        case 56:
          shift = 162;
          break;
        case 57:
          shift = 175;
          break;
        case 58:
          shift = 4;
          break;
        case 59:
          shift = 80;
          break;
        case 60:
          shift = 91;
          break;
        case 61:
          shift = 188;
          break;
        case 62:
          shift = 249;
          break;
        case 63:
          shift = 89;
          break;
        case 64:
          shift = 248;
          break;
        case 65:
          shift = 191;
          break;
        case 66:
          shift = 68;
          break;
        case 67:
          shift = 67;
          break;
        case 68:
          shift = 197;
          break;
        case 69:
          shift = 212;
          break;
        case 70:
          shift = 82;
          break;
        case 71:
          shift = 237;
          break;
        case 72:
          shift = 213;
          break;
        case 73:
          shift = 134;
          break;
        case 74:
          shift = 211;
          break;
        case 75:
          shift = 14;
          break;
        case 76:
          shift = 60;
          break;
        case 77:
          shift = 182;
          break;
        case 78:
          shift = 46;
          break;
        case 79:
          shift = 234;
          break;
        case 80:
          shift = 173;
          break;
        case 81:
          shift = 143;
          break;
        case 82:
          shift = 159;
          break;
        case 83:
          shift = 64;
          break;
        case 84:
          shift = 187;
          break;
        case 85:
          shift = 26;
          break;
        case 86:
          shift = 116;
          break;
        case 87:
          shift = 193;
          break;
        case 88:
          shift = 241;
          break;
        case 89:
          shift = 115;
          break;
        case 90:
          shift = 156;
          break;
        case 91:
          shift = 23;
          break;
        case 92:
          shift = 184;
          break;
        case 93:
          shift = 218;
          break;
        case 94:
          shift = 98;
          break;
        case 95:
          shift = 84;
          break;
        case 96:
          shift = 172;
          break;
        case 97:
          shift = 96;
          break;
        case 98:
          shift = 170;
          break;
        case 99:
          shift = 138;
          break;
        case 100:
          shift = 49;
          break;
        case 101:
          shift = 201;
          break;
        case 102:
          shift = 83;
          break;
        case 103:
          shift = 90;
          break;
        case 104:
          shift = 178;
          break;
        case 105:
          shift = 246;
          break;
        case 106:
          shift = 47;
          break;
        case 107:
          shift = 236;
          break;
        case 108:
          shift = 180;
          break;
        case 109:
          shift = 224;
          break;
        case 110:
          shift = 223;
          break;
        case 111:
          shift = 8;
          break;
        case 112:
          shift = 203;
          break;
        case 113:
          shift = 13;
          break;
        case 114:
          shift = 198;
          break;
        case 115:
          shift = 144;
          break;
        case 116:
          shift = 122;
          break;
        case 117:
          shift = 190;
          break;
        case 118:
          shift = 132;
          break;
        case 119:
          shift = 39;
          break;
        case 120:
          shift = 113;
          break;
        case 121:
          shift = 99;
          break;
        case 122:
          shift = 57;
          break;
        case 123:
          shift = 59;
          break;
        case 124:
          shift = 167;
          break;
        case 125:
          shift = 251;
          break;
        case 126:
          shift = 58;
          break;
        case 127:
          shift = 31;
          break;
        case 128:
          shift = 221;
          break;
        case 129:
          shift = 157;
          break;
        case 130:
          shift = 86;
          break;
        case 131:
          shift = 38;
          break;
        case 132:
          shift = 76;
          break;
        case 133:
          shift = 149;
          break;
        case 134:
          shift = 217;
          break;
        case 135:
          shift = 69;
          break;
        case 136:
          shift = 206;
          break;
        case 137:
          shift = 55;
          break;
        case 138:
          shift = 196;
          break;
        case 139:
          shift = 10;
          break;
        case 140:
          shift = 155;
          break;
        case 141:
          shift = 34;
          break;
        case 142:
          shift = 171;
          break;
        case 143:
          shift = 158;
          break;
        case 144:
          shift = 142;
          break;
        case 145:
          shift = 42;
          break;
        case 146:
          shift = 250;
          break;
        case 147:
          shift = 2;
          break;
        case 148:
          shift = 114;
          break;
        case 149:
          shift = 123;
          break;
        case 150:
          shift = 22;
          break;
        case 151:
          shift = 0;
          break;
        case 152:
          shift = 254;
          break;
        case 153:
          shift = 94;
          break;
        case 154:
          shift = 243;
          break;
        case 155:
          shift = 238;
          break;
        case 156:
          shift = 233;
          break;
        case 157:
          shift = 110;
          break;
        case 158:
          shift = 71;
          break;
        case 159:
          shift = 140;
          break;
        case 160:
          shift = 242;
          break;
        case 161:
          shift = 63;
          break;
        case 162:
          shift = 109;
          break;
        case 163:
          shift = 74;
          break;
        case 164:
          shift = 205;
          break;
        case 165:
          shift = 148;
          break;
        case 166:
          shift = 19;
          break;
        case 167:
          shift = 168;
          break;
        case 168:
          shift = 88;
          break;
        case 169:
          shift = 106;
          break;
        case 170:
          shift = 43;
          break;
        case 171:
          shift = 164;
          break;
        case 172:
          shift = 103;
          break;
        case 173:
          shift = 107;
          break;
        case 174:
          shift = 232;
          break;
        case 175:
          shift = 104;
          break;
        case 176:
          shift = 131;
          break;
        case 177:
          shift = 52;
          break;
        case 178:
          shift = 5;
          break;
        case 179:
          shift = 17;
          break;
        case 180:
          shift = 194;
          break;
        case 181:
          shift = 70;
          break;
        case 182:
          shift = 121;
          break;
        case 183:
          shift = 202;
          break;
        case 184:
          shift = 209;
          break;
        case 185:
          shift = 183;
          break;
        case 186:
          shift = 61;
          break;
        case 187:
          shift = 78;
          break;
        case 188:
          shift = 208;
          break;
        case 189:
          shift = 102;
          break;
        case 190:
          shift = 53;
          break;
        case 191:
          shift = 152;
          break;
        case 192:
          shift = 50;
          break;
        case 193:
          shift = 15;
          break;
        case 194:
          shift = 176;
          break;
        case 195:
          shift = 160;
          break;
        case 196:
          shift = 185;
          break;
        case 197:
          shift = 228;
          break;
        case 198:
          shift = 154;
          break;
        case 199:
          shift = 200;
          break;
        case 200:
          shift = 118;
          break;
        case 201:
          shift = 66;
          break;
        case 202:
          shift = 120;
          break;
        case 203:
          shift = 16;
          break;
        case 204:
          shift = 230;
          break;
        case 205:
          shift = 79;
          break;
        case 206:
          shift = 252;
          break;
        case 207:
          shift = 244;
          break;
        case 208:
          shift = 12;
          break;
        case 209:
          shift = 48;
          break;
        case 210:
          shift = 181;
          break;
        case 211:
          shift = 65;
          break;
        case 212:
          shift = 25;
          break;
        case 213:
          shift = 33;
          break;
        case 214:
          shift = 75;
          break;
        case 215:
          shift = 73;
          break;
        case 216:
          shift = 147;
          break;
        case 217:
          shift = 210;
          break;
        case 218:
          shift = 227;
          break;
        case 219:
          shift = 225;
          break;
        case 220:
          shift = 117;
          break;
        case 221:
          shift = 174;
          break;
        case 222:
          shift = 150;
          break;
        case 223:
          shift = 41;
          break;
        case 224:
          shift = 255;
          break;
        case 225:
          shift = 81;
          break;
        case 226:
          shift = 133;
          break;
        case 227:
          shift = 72;
          break;
        case 228:
          shift = 36;
          break;
        case 229:
          shift = 37;
          break;
        case 230:
          shift = 177;
          break;
        case 231:
          shift = 21;
          break;
        case 232:
          shift = 125;
          break;
        case 233:
          shift = 129;
          break;
        case 234:
          shift = 146;
          break;
        case 235:
          shift = 20;
          break;
        case 236:
          shift = 85;
          break;
        case 237:
          shift = 245;
          break;
        case 238:
          shift = 166;
          break;
        case 239:
          shift = 229;
          break;
        case 240:
          shift = 151;
          break;
        case 241:
          shift = 189;
          break;
        case 242:
          shift = 165;
          break;
        case 243:
          shift = 45;
          break;
        case 244:
          shift = 215;
          break;
        case 245:
          shift = 126;
          break;
        case 246:
          shift = 163;
          break;
        case 247:
          shift = 24;
          break;
        case 248:
          shift = 40;
          break;
        case 249:
          shift = 93;
          break;
        case 250:
          shift = 32;
          break;
        case 251:
          shift = 135;
          break;
        case 252:
          shift = 192;
          break;
        case 253:
          shift = 124;
          break;
        case 254:
          shift = 128;
          break;
        default:
          shift = 101;
      }

      // Two 8-bit starting keys come from seed ^ key: its low byte and its next byte, each reduced
      // by shift modulo 256. For instance, a low byte of 16 with a shift of 200 gives 16 - 200 =
      // -184, which wraps to 72.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even positions use evenKey and odd positions use oddKey, starting with the first char.
      // After each XOR, that key is rotated right by 3 within 8 bits and mixed with the decoded
      // char, so each output char depends on the earlier ones of the same parity. For example,
      // evenKey 1 rotates to 32 before the XOR with the char.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Interning makes repeated lookups of the same text return one shared instance.
      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so the cast is unchecked and throws
    // the original object without wrapping, checked exceptions included. The RuntimeException
    // return type is never produced; it only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  // unpacks the encoded string table
  static {
    // Unpacks a packed string into at most three encoded entries. The first chunk has the starting
    // chunkLength, and each later chunk's length is the single char stored right after the
    // previous chunk.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 'P';
    // Starting at -1 lets the pre-increment land on 0 for the first chunk and later step over each
    // length char. For example, after a first chunk of 80 chars, offset is 80, the length char
    // there is read, and the next chunk starts at 81.
    int offset = -1;

    while (true) {
      ++offset;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with 37 ^ mask, where mask cycles through seven values by position
        // and restarts at position 0 for every chunk. A chunk must hold at least one char, because
        // the do-while touches chars[0] before testing the length.
        switch (index % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 2;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 16;
            break;
          default:
            mask = 107;
        }
        chars[index] = (char) (chars[index] ^ (37 ^ mask));
        ++index;
      } while (index < chars.length);

      // Entries are stored in chunk order, and the array has room for three.
      strings[count++] = (new String(chars)).intern();
      // The loop stops once offset reaches the end of packed, so the last chunk must end exactly
      // at packedLength; a chunk that reaches past it makes substring throw.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }

    encodedStrings = strings;
    // The cache starts with every slot null, so each slot is decoded on its first use.
    decodedStrings = new String[3];
  }
}
