/*
 * Handles a stored ticket error for a remote host and acts on it. run may ask the host for a fresh
 * license, builds an error text for the user, and then does one of three things: hands the license
 * to the host and posts an ERROR notification, asks a consent factory and opens an activation
 * view, or stores the license's value and data on the host. Most hosts, fields and methods are
 * reached through ReflectionBridge lookups keyed by a numeric id and a seed. Each reflective
 * failure is unwrapped from InvocationTargetException and leaves unchanged through rethrow. The
 * license is kept in a Ref field of this object, and release later reads a license from a Ref
 * field and stores it the same way. Message keys come from a three-entry string table that the
 * static initializer fills and decodeString decodes lazily into a matching cache.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ConsentOptions;
import com.intellij.ide.remote.ConsentWrapperFactory;
import com.intellij.ide.collab.ApplicationCallback;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.intellij.ide.remote.proxy.DecodeFailure;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.shared.util.TitledMessage;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements ApplicationCallback. run receives the Application and forwards it only to the
 * activation view's show call. release receives a seed from which it derives its own keys, instead
 * of the fixed seed run uses.
 */
class LicenseTicketCallback implements ApplicationCallback {
  /**
   * All instance fields are final and set only by the constructor. run and release never name them
   * and reach this object's state only through fields looked up by numeric id.
   */
  final boolean allowOldTicketReuse;
  final Ref errorRef;
  final String serverUrl;
  final Ref newLicenseRef;
  final RemoteHost owner;

  // Encoded string table and the cache of its decoded entries.
  private static final String[] strings;
  /**
   * Same length as strings, three slots. decodeString fills a slot on first use and returns the
   * stored interned string for every later call on that slot.
   */
  private static final String[] cache;

  static {
    // table is filled in order, one entry per decoded chunk. strings and cache are both assigned
    // only after the last chunk, so the two arrays appear together when the loop ends.
    String[] table = new String[3];
    int index = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // The first chunk's length is this constant. Each later length is read from the encoded
    // character right after the previous chunk, and the offset++ at the loop top then skips that
    // length character. For example, a first chunk of 80 covers positions 0 to 79, position 80
    // holds the next length, and the second chunk starts at 81.
    char chunkLength = 'P';
    int offset = -1;
    chunks: while (true) {
      offset++;
      // Works on a private char array of the chunk, so the decoding below changes buffer in place
      // without touching encoded.
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      // key never changes. As a result, the inner while exits after handling exactly one character
      // each time it is entered, and the per-character variation in the XOR comes only from mask.
      int key = 125;
      int state;
      // Short chunks start directly in the XOR state. Longer ones start in the bounds check. The
      // two states then alternate, and each XOR step handles the character at position and
      // advances it by one until position reaches limit.
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentKey = key;
          char[] target = buffer;
          int current = position;
          while (true) {
            char[] output = target;
            int outputIndex = current;
            int mixKey = currentKey;
            char value = target[current];
            int mask;
            // The mask cycles with position modulo 7. For example, the characters at positions 2
            // and 9 both take the mask from case 2, and position 7 wraps back to case 0.
            switch (position % 7) {
              case 0:
                mask = 85;
                break;
              case 1:
                mask = 2;
                break;
              case 2:
                mask = 87;
                break;
              case 3:
                mask = 46;
                break;
              case 4:
                mask = 111;
                break;
              case 5:
                mask = 44;
                break;
              default:
                mask = 35;
                break;
            }
            // Each character is replaced by itself XOR key XOR mask. After the last step, buffer
            // holds the fully decoded chunk.
            output[outputIndex] = (char) (value ^ (mixKey ^ mask));
            position++;
            if (key != 0) {
              break;
            }
            currentKey = key;
            target = buffer;
            current = key;
          }
          state = 1;
          continue;
        }
        int remaining = limit;
        char[] spareBuffer = buffer;
        int spareKey = key;
        limit = remaining;
        // Once position reaches the chunk length, every character has been XORed exactly once. The
        // buffer is then interned and appended as the next table entry.
        if (remaining <= position) {
          String decoded = new String(buffer).intern();
          int spareLimit = limit;
          table[index++] = decoded;
          // If more encoded input remains, the next chunk length is read at the new offset and the
          // outer loop restarts. Otherwise the finished table is published together with a fresh,
          // empty three-slot cache.
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          strings = table;
          cache = new String[3];
          break chunks;
        }
        state = 0;
      }
    }
  }

  /**
   * Keeps the given host as owner, along with the two Ref holders, the reuse flag and the server
   * URL. Nothing here checks for null, so a missing reference only shows up when run or release
   * reads it.
   */
  LicenseTicketCallback(RemoteHost host, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.owner = host;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * run proceeds in order. First it makes an opening call on the host state and reads the stored
   * TicketError. It then builds errorMessage from the error's type, possibly requesting a new
   * license on the way. Next it reads the license back from its Ref and, depending on a host
   * check, either goes through the accept, notify or consent and activation-view path, or stores
   * the license's value and data on the host.
   */
  @Override
  public void run(Application application) {
    try {
      // Every key below is this seed XORed with a constant. The same seed is also passed to each
      // ReflectionBridge lookup and, cut to int, to decodeString, so all of them change together
      // if it changes.
      long seed = 75028591553585L;
      long requestKey = seed ^ 0x5e09b725f4c1L;
      long errorTextPacked = seed ^ 0x2ffcb2b30ee6L;
      // Packed values are split: the top 8 bits become a byte-sized salt and the low 56 bits the
      // key. For example, 0x0100000000000005 would give salt 1 and key 5, because shifting left
      // then unsigned right by 8 clears the top byte.
      int errorTextSalt = (int) (errorTextPacked >>> 56);
      long errorTextKey = errorTextPacked << 8 >>> 8;
      long messagePacked = seed ^ 0x69938558f0f9L;
      int messageSalt = (int) (messagePacked >>> 56);
      long messageKey = messagePacked << 8 >>> 8;
      long detailPacked = seed ^ 0x5f6a50de9cc7L;
      int detailSalt = (int) (detailPacked >>> 56);
      long detailKey = detailPacked << 8 >>> 8;
      long detailTextKey = seed ^ 0xbf3fcf7876fL;
      long checkKey = seed ^ 0x54ec2b37ebddL;
      long applyKey = seed ^ 0x6e46eb7bfbedL;
      long resetKey = seed ^ 0x1180878ff7f1L;
      long acceptKey = seed ^ 0x609bda87c1aL;
      long notifyKey = seed ^ 0x8837f4ff59dL;
      long consentKey = seed ^ 0x5a323eef2127L;
      long optionsKey = seed ^ 0x1ec5dd13bf44L;
      long showPacked = seed ^ 0xf0c0e98f2eL;
      int showSalt = (int) (showPacked >>> 56);
      long showKey = showPacked << 8 >>> 8;
      long licensePacked = seed ^ 0x27a000edf83eL;
      int licenseSalt = (int) (licensePacked >>> 56);
      long licenseKey = licensePacked << 8 >>> 8;
      long licenseDataKey = seed ^ 0xfd4e3d45a05L;
      long storePacked = seed ^ 0x39cb1355f3d0L;
      int storeSalt = (int) (storePacked >>> 56);
      long storeKey = storePacked << 8 >>> 8;
      // Guard value of the protected control flow.
      ThinClientLineBreakpointType[] guardTypes = TicketError.lineBreakpointTypes();
      // Reads the host field of this callback (the same id is cast to RemoteHost later), then a
      // field of that host. The looked-up method is invoked on that field with the single argument
      // false before any error is examined.
      Object host = ReflectionBridge.field(3338160119365592103L, seed).get(this);
      Object hostState = ReflectionBridge.field(3281098512944725421L, seed).get(host);
      Object[] args = ReflectionBridge.args(false);
      Method method = ReflectionBridge.method(3275769394336038001L, seed);
      // A reflective call wraps the callee's exception in InvocationTargetException. Unwrapping it
      // here lets the outer catch rethrow the original failure, so callers never see the wrapper.
      // The same pattern follows every invoke below.
      try {
        method.invoke(hostState, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The TicketError held in a Ref field decides which message is built. A null error fails
      // every instanceof test below, so with guard null it ends buildMessage with errorMessage
      // still null.
      TicketError error = (TicketError) ((Ref) ReflectionBridge.field(3337809966340214739L, seed).get(this)).get();
      // guard is only ever compared with null below, never read for its contents. Each branch
      // first asks whether it is null before looking at the error.
      ThinClientLineBreakpointType[] guard = guardTypes;
      String errorMessage = null;
      // With guard null, the labeled blocks test the error against TicketReuseError,
      // RejectedTicketError, InvalidTicketError and DetailedTicketError in that order. The first
      // match sets errorMessage and breaks out. An error matching none of them leaves errorMessage
      // null.
      buildMessage: {
        boolean matches;
        reuseChecked: {
          notReusable: {
            reuseDisallowed: {
              reuseAllowed: {
                TicketException failure;
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  matches = error instanceof TicketReuseError;
                  if (guard != null) {
                    break reuseChecked;
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    // A reuse error goes one of two ways. If the boolean field of this callback is
                    // set, the host is asked for a fresh license. If it is clear, the error is
                    // formatted with a null detail and no request is made.
                    if (matches) {
                      if (ReflectionBridge.field(3337792045454685596L, seed)
                          .getBoolean(this)) {
                        break reuseAllowed;
                      }
                      break reuseDisallowed;
                    }
                    break notReusable;
                  } catch (TicketException caught) {
                    failure = caught;
                  }
                } catch (TicketException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (TicketException rethrown) {
                    failure = rethrown;
                  }
                }
                throw passThrough(failure);
              }
              LicenseTicket license = null;
              String requestError = null;
              try {
                // The request passes requestKey and another field of this callback to a method on
                // the host, and the result is cast to LicenseTicket. Any failure other than the
                // two caught types leaves through the outer rethrow.
                Object target = ReflectionBridge.field(3338160119365592103L, seed).get(this);
                Object[] requestArgs = ReflectionBridge.args(requestKey,
                    ReflectionBridge.field(3337968096217624319L, seed).get(this));
                Method requestMethod = ReflectionBridge.method(3280656164067127510L, seed);
                try {
                  license = (LicenseTicket) requestMethod.invoke(target, requestArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (TicketException failure) {
                Object[] messageArgs = ReflectionBridge.noArgs();
                Method messageMethod = ReflectionBridge.method(3337906733750462078L, seed);
                try {
                  requestError = (String) messageMethod.invoke(failure, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (TicketRequestException requestFailure) {
                requestError = requestFailure.getMessage();
              }
              ((Ref) ReflectionBridge.field(3338659208338016553L, seed).get(this)).set(license);
              // Only a missing license produces an error text on this path. A successful request
              // leaves errorMessage null, so no error notification or message is shown for it.
              if (license == null) {
                Object[] formatArgs = ReflectionBridge.args((byte) errorTextSalt, error, errorTextKey, requestError);
                Method formatMethod = ReflectionBridge.method(3280818078773432688L, seed);
                try {
                  errorMessage = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break buildMessage;
            }
            // A reuse error with the flag clear is formatted by the same static method as a failed
            // request, passing null as the detail argument.
            Object[] formatArgs = ReflectionBridge.args((byte) errorTextSalt, error, errorTextKey, null);
            Method formatMethod = ReflectionBridge.method(3280818078773432688L, seed);
            try {
              errorMessage = (String) formatMethod.invoke(null, formatArgs);
              break buildMessage;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Reached only when the error was not a reuse error. matches is reused to carry the
          // result of the next type test into the block below.
          matches = error instanceof RejectedTicketError;
        }
        rejectedChecked: {
          notRejected: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              if (guard != null) {
                break rejectedChecked;
              }
              if (!matches) {
                break notRejected;
              }
            } catch (TicketException failure) {
              throw passThrough(failure);
            }
            // A rejected ticket is formatted with a bundle text, fetched by a static method from
            // the message salt and key, a decoded table entry and an empty argument array. The
            // text then goes to the same formatter as the detail.
            byte salt = (byte) errorTextSalt;
            Object[] bundleArgs = ReflectionBridge.args((byte) messageSalt,
                decodeString(-192148620 - -26942, 192148620 - 12896, (int) seed), messageKey, new Object[0]);
            Method bundleMethod = ReflectionBridge.method(3252944226589355319L, seed);
            Object bundleText;
            try {
              bundleText = bundleMethod.invoke(null, bundleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ReflectionBridge.args(salt, error, errorTextKey, bundleText);
            Method formatMethod = ReflectionBridge.method(3280818078773432688L, seed);
            try {
              errorMessage = (String) formatMethod.invoke(null, formatArgs);
              break buildMessage;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Reached only when the error was neither a reuse nor a rejected error.
          matches = error instanceof InvalidTicketError;
        }
        TicketError detailed;
        detailedFound: {
          detailedCheck: {
            notInvalid: {
              try {
                if (false) {
                  throw (TicketException) null;
                }
                if (guard != null) {
                  break detailedCheck;
                }
                if (!matches) {
                  break notInvalid;
                }
              } catch (TicketException failure) {
                throw passThrough(failure);
              }
              // An invalid ticket is handled exactly like a rejected one, except that decodeString
              // gets a different first argument and therefore reads a different slot.
              byte salt = (byte) errorTextSalt;
              Object[] bundleArgs = ReflectionBridge.args((byte) messageSalt,
                  decodeString(-192148620 - -26943, -192148620 - -16140, (int) seed), messageKey, new Object[0]);
              Method bundleMethod = ReflectionBridge.method(3252944226589355319L, seed);
              Object bundleText;
              try {
                bundleText = bundleMethod.invoke(null, bundleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatArgs = ReflectionBridge.args(salt, error, errorTextKey, bundleText);
              Method formatMethod = ReflectionBridge.method(3280818078773432688L, seed);
              try {
                errorMessage = (String) formatMethod.invoke(null, formatArgs);
                break buildMessage;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            try {
              if (false) {
                throw (TicketException) null;
              }
              // Any remaining error is tested against DetailedTicketError. If that test fails too,
              // buildMessage ends and errorMessage stays null.
              detailed = error;
              if (guard != null) {
                break detailedFound;
              }
              matches = detailed instanceof DetailedTicketError;
            } catch (TicketException failure) {
              throw passThrough(failure);
            }
          }
          if (!matches) {
            break buildMessage;
          }
          detailed = error;
        }
        // A detailed error contributes its own getMessage text plus a detail obtained from a
        // looked-up method on it. A static method combines the two into errorMessage.
        DetailedTicketError detailedError = (DetailedTicketError) detailed;
        String message = detailedError.getMessage();
        Object[] detailArgs = ReflectionBridge.args((byte) detailSalt, detailKey);
        Method detailMethod = ReflectionBridge.method(3279752274144481591L, seed);
        Object detail;
        try {
          detail = detailMethod.invoke(detailedError, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ReflectionBridge.args(message, detailTextKey, detail);
        Method textMethod = ReflectionBridge.method(3338620925125700305L, seed);
        try {
          errorMessage = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Holds whatever that Ref contains at this point. The reuse request above overwrote it,
      // possibly with null, only if that request ran.
      LicenseTicket license = (LicenseTicket) ((Ref) ReflectionBridge.field(3338659208338016553L, seed).get(this)).get();
      TicketException failure;
      TicketException finalFailure;
      failed: {
        licenseStored: {
          RemoteHost remoteHost;
          accepted: {
            TicketException pending;
            try {
              // With guard null, a boolean check on the host chooses the path. False skips
              // straight to the store step. True hands the license to the host through the apply
              // call and continues to the view and notification steps.
              remoteHost = (RemoteHost) ReflectionBridge.field(3338160119365592103L, seed).get(this);
              if (guard != null) {
                break accepted;
              }
              Object[] checkArgs = ReflectionBridge.args(checkKey);
              Method checkMethod = ReflectionBridge.method(3338814007734098670L, seed);
              RemoteHost checkTarget = remoteHost;
              boolean accepts;
              try {
                accepts = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepts) {
                break licenseStored;
              }
            } catch (TicketException caught) {
              try {
                throw passThrough(caught);
              } catch (TicketException rethrown) {
                pending = rethrown;
                throw passThrough(pending);
              }
            }
            // Passes applyKey and the license, which may be null, to the host. It then re-reads
            // the host field, so the view below is taken from the host object as it is after that
            // call.
            try {
              Object target = ReflectionBridge.field(3338160119365592103L, seed).get(this);
              Object[] applyArgs = ReflectionBridge.args(applyKey, license);
              Method applyMethod = ReflectionBridge.method(3274202072292656209L, seed);
              try {
                applyMethod.invoke(target, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              remoteHost = (RemoteHost) ReflectionBridge.field(3338160119365592103L, seed).get(this);
              break accepted;
            } catch (TicketException caught) {
              pending = caught;
            }
            throw passThrough(pending);
          }
          // Resets the host's view field, then fetches a title from the decoded table. Both happen
          // before any notification or view is shown, and the title is reused for both of them.
          Object view = ReflectionBridge.field(3278957784785793576L, seed).get(remoteHost);
          Object[] resetArgs = ReflectionBridge.args(resetKey);
          Method resetMethod = ReflectionBridge.method(3245643630709828783L, seed);
          try {
            resetMethod.invoke(view, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = ReflectionBridge.args((byte) messageSalt,
              decodeString(-192148620 - -26940, 192148620 - 6132, (int) seed), messageKey, new Object[0]);
          Method titleMethod = ReflectionBridge.method(3252944226589355319L, seed);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Inside this block, a non-null license goes to the host's accept method, and an error,
          // if one was built, becomes an ERROR notification. A null license leads to the consent
          // check and possibly the activation view. Each successful path leaves by breaking out of
          // notified.
          notified: {
            TicketException consentFailure;
            TicketException lastFailure;
            consentFailed: {
              TicketException hostFailure;
              hostFailed: {
                TicketException factoryFailure;
                factoryFailed: {
                  TicketException notifyFailure;
                  notifyFailed: {
                    showView: {
                      licenseHandled: {
                        TicketException acceptFailure;
                        try {
                          if (false) {
                            throw (TicketException) null;
                          }
                          if (guard != null) {
                            break licenseHandled;
                          }
                          // A null license skips both the accept call and the notification and
                          // goes directly to the consent path below.
                          if (license == null) {
                            break showView;
                          }
                        } catch (TicketException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (TicketException rethrown) {
                            acceptFailure = rethrown;
                            throw passThrough(acceptFailure);
                          }
                        }
                        try {
                          Object target = ReflectionBridge.field(3338160119365592103L,
                              seed).get(this);
                          // The accept call gets acceptKey and the license read back from the Ref,
                          // and is made on the host field of this callback.
                          Object[] acceptArgs = ReflectionBridge.args(acceptKey, license);
                          Method acceptMethod = ReflectionBridge.method(3282412900693800817L,
                              seed);
                          try {
                            acceptMethod.invoke(target, acceptArgs);
                            break licenseHandled;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (TicketException caught) {
                          acceptFailure = caught;
                        }
                        throw passThrough(acceptFailure);
                      }
                      String notificationTitle;
                      try {
                        if (false) {
                          throw (TicketException) null;
                        }
                        // With guard null, a missing errorMessage ends the block without posting
                        // anything. Otherwise the fetched title and errorMessage are passed as the
                        // first two arguments of the notification, with type ERROR.
                        notificationTitle = errorMessage;
                        if (guard == null) {
                          if (notificationTitle == null) {
                            break notified;
                          }
                          notificationTitle = title;
                        }
                      } catch (TicketException caught) {
                        throw passThrough(caught);
                      }
                      try {
                        Object[] notifyArgs = ReflectionBridge.args(notificationTitle, errorMessage, notifyKey,
                            NotificationType.ERROR);
                        Method notifyMethod = ReflectionBridge.method(3324321705620719995L,
                            seed);
                        try {
                          notifyMethod.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (guard == null) {
                          break notified;
                        }
                      } catch (TicketException caught) {
                        notifyFailure = caught;
                        break notifyFailed;
                      }
                    }
                    RemoteHost owningHost;
                    hostLoaded: {
                      noConsentFactory: {
                        try {
                          if (false) {
                            throw (TicketException) null;
                          }
                          try {
                            if (false) {
                              throw (TicketException) null;
                            }
                            // The consent path reads the host's factory field. Only a
                            // ConsentWrapperFactory is asked for consent, and a true answer ends
                            // the callback without opening any view.
                            owningHost = (RemoteHost) ReflectionBridge.field(3338160119365592103L,
                                seed).get(this);
                            if (guard != null) {
                              break hostLoaded;
                            }
                          } catch (TicketException caught) {
                            notifyFailure = caught;
                            break notifyFailed;
                          }
                          if (!(ReflectionBridge.field(3255919789799311906L, seed)
                              .get(owningHost) instanceof ConsentWrapperFactory)) {
                            break noConsentFactory;
                          }
                        } catch (TicketException caught) {
                          factoryFailure = caught;
                          break factoryFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (TicketException) null;
                            }
                            owningHost = (RemoteHost) ReflectionBridge.field(3338160119365592103L,
                                seed).get(this);
                            if (guard != null) {
                              break hostLoaded;
                            }
                          } catch (TicketException caught) {
                            hostFailure = caught;
                            break hostFailed;
                          }
                          ConsentWrapperFactory consentFactory = (ConsentWrapperFactory) ReflectionBridge.field(3255919789799311906L,
                              seed).get(owningHost);
                          Object[] consentArgs = ReflectionBridge.args(consentKey);
                          Method consentMethod = ReflectionBridge.method(3338742004351380822L,
                              seed);
                          boolean consented;
                          try {
                            consented = (Boolean) consentMethod.invoke(consentFactory, consentArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (consented) {
                            break notified;
                          }
                        } catch (TicketException caught) {
                          consentFailure = caught;
                          break consentFailed;
                        }
                      }
                      // Reached when the factory field holds no ConsentWrapperFactory or the
                      // consent answer was false. The host is re-read and the activation view is
                      // opened next.
                      try {
                        if (false) {
                          throw (TicketException) null;
                        }
                        owningHost = (RemoteHost) ReflectionBridge.field(3338160119365592103L, seed)
                            .get(this);
                      } catch (TicketException caught) {
                        lastFailure = caught;
                        throw passThrough(lastFailure);
                      }
                    }
                    ActivationView activationView;
                    ConsentOptions options;
                    TitledMessage titledMessage;
                    try {
                      // The activation view comes from the same host field that was reset earlier.
                      // The consent options come from a looked-up method called on the host's
                      // factory field object, whatever its type.
                      activationView = (ActivationView) ReflectionBridge.field(3278957784785793576L, seed)
                          .get(owningHost);
                      Object optionsHost = ReflectionBridge.field(3338160119365592103L, seed)
                          .get(this);
                      Object optionsFactory = ReflectionBridge.field(3255919789799311906L, seed)
                          .get(optionsHost);
                      Object[] optionsArgs = ReflectionBridge.args(optionsKey);
                      Method optionsMethod = ReflectionBridge.method(3255127677077114030L, seed);
                      try {
                        options = (ConsentOptions) optionsMethod.invoke(optionsFactory, optionsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The view receives a TitledMessage pairing the title with the error text
                      // only when an error text was built. Otherwise it receives null.
                      titledMessage = errorMessage != null ? new TitledMessage<>(title, errorMessage) : null;
                    } catch (TicketException caught) {
                      throw passThrough(caught);
                    }
                    // The Application passed to run is forwarded here as the first argument,
                    // followed by the show salt and key, the options and the message.
                    Object[] showArgs = ReflectionBridge.args(application, (byte) showSalt, showKey,
                        options, titledMessage);
                    Method showMethod = ReflectionBridge.method(3254092127158013958L, seed);
                    try {
                      showMethod.invoke(activationView, showArgs);
                      break notified;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // The failure variables chain through passThrough, which returns its argument.
                  // Whichever TicketException was caught first is therefore the very object
                  // finally thrown.
                  try {
                    throw passThrough(notifyFailure);
                  } catch (TicketException caught) {
                    factoryFailure = caught;
                  }
                }
                try {
                  throw passThrough(factoryFailure);
                } catch (TicketException caught) {
                  hostFailure = caught;
                }
              }
              try {
                throw passThrough(hostFailure);
              } catch (TicketException caught) {
                consentFailure = caught;
              }
            }
            try {
              throw passThrough(consentFailure);
            } catch (TicketException caught) {
              lastFailure = caught;
            }
            throw passThrough(lastFailure);
          }
          // After the notified block, a null guard ends the call. Only a non-null guard continues
          // to the store step.
          try {
            if (false) {
              throw (TicketException) null;
            }
            if (guard == null) {
              return;
            }
          } catch (TicketException caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          try {
            if (false) {
              throw (TicketException) null;
            }
            // The store step runs when the host check returned false, or when guard is non-null.
            // It needs a license, so a null one ends the call without storing anything.
            if (license == null) {
              return;
            }
          } catch (TicketException caught) {
            failure = caught;
            break failed;
          }
          Object target = ReflectionBridge.field(3338160119365592103L, seed).get(this);
          // The license supplies a value through one method and its data through another. Both,
          // together with the store salt and key, go to a method on the host field of this
          // callback.
          Object[] licenseArgs = ReflectionBridge.args((byte) licenseSalt, licenseKey);
          Method licenseMethod = ReflectionBridge.method(3280369892337073501L, seed);
          Object licenseValue;
          try {
            licenseValue = licenseMethod.invoke(license, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dataArgs = ReflectionBridge.args(licenseDataKey);
          Method dataMethod = ReflectionBridge.method(3280559777136369905L, seed);
          Object licenseData;
          try {
            licenseData = dataMethod.invoke(license, dataArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = ReflectionBridge.args(licenseValue, (byte) storeSalt, licenseData, storeKey);
          Method storeMethod = ReflectionBridge.method(3282548471207150500L, seed);
          try {
            storeMethod.invoke(target, storeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (TicketException caught) {
          finalFailure = caught;
          throw passThrough(finalFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (TicketException caught) {
        finalFailure = caught;
      }
      throw passThrough(finalFailure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * release derives its keys from the seed argument. It repeats run's opening call on the host
   * state with false, then reads a license from a Ref field and stores that license's value and
   * data.
   */
  @Override
  public void release(long seed) {
    try {
      // Same split as in run: the top byte of each packed value is the salt and the low 56 bits
      // the key, but here they are computed from the caller's seed.
      long licensePacked = seed ^ 0x1ff4917ccd4dL;
      int licenseSalt = (int) (licensePacked >>> 56);
      long licenseKey = licensePacked << 8 >>> 8;
      long licenseDataKey = seed ^ 0x378072456f76L;
      long storePacked = seed ^ 0x19f82c4c6a3L;
      int storeSalt = (int) (storePacked >>> 56);
      long storeKey = storePacked << 8 >>> 8;
      Object host = ReflectionBridge.field(1954771856971551060L, seed).get(this);
      Object hostState = ReflectionBridge.field(1800302828027168990L, seed).get(host);
      Object[] args = ReflectionBridge.args(false);
      Method method = ReflectionBridge.method(1731324802350696706L, seed);
      try {
        method.invoke(hostState, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseTicket license = (LicenseTicket) ((Ref) ReflectionBridge.field(1956379219806272602L, seed).get(this)).get();
      try {
        Object target = license;
        // For a non-negative seed, a null license ends the call, and the store method is invoked
        // on the host field. For a negative seed both steps are skipped and target stays the
        // license object itself.
        if (seed >= 0L) {
          if (target == null) {
            return;
          }
          target = ReflectionBridge.field(1954771856971551060L, seed).get(this);
        }
        Object[] licenseArgs = ReflectionBridge.args((byte) licenseSalt, licenseKey);
        Method licenseMethod = ReflectionBridge.method(1798360522156017710L, seed);
        Object licenseValue;
        try {
          licenseValue = licenseMethod.invoke(license, licenseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dataArgs = ReflectionBridge.args(licenseDataKey);
        Method dataMethod = ReflectionBridge.method(1798585419528721794L, seed);
        Object licenseData;
        try {
          licenseData = dataMethod.invoke(license, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] storeArgs = ReflectionBridge.args(licenseValue, (byte) storeSalt, licenseData, storeKey);
        Method storeMethod = ReflectionBridge.method(1801101364338423511L, seed);
        Object storeTarget = target;
        try {
          storeMethod.invoke(storeTarget, storeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (DecodeFailure failure) {
        throw passThrough(failure);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns exc unchanged, so throw passThrough(e) throws exactly e. Every use here wraps an
   * exception that was just caught.
   */
  private static Exception passThrough(Exception exc) {
    return exc;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int index, int keyBits, int seed) {
    int slot = (index ^ seed ^ 0x5883) & 0xffff;
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int tableKey;
      // The low byte of the first character picks a base value from this fixed 256-way table. That
      // character is then decoded like every other character in the loop below.
      switch (chars[0] & 0xff) {
        case 0:
          tableKey = 166;
          break;
        case 1:
          tableKey = 196;
          break;
        case 2:
          tableKey = 30;
          break;
        case 3:
          tableKey = 241;
          break;
        case 4:
          tableKey = 95;
          break;
        case 5:
          tableKey = 41;
          break;
        case 6:
          tableKey = 88;
          break;
        case 7:
          tableKey = 3;
          break;
        case 8:
          tableKey = 8;
          break;
        case 9:
          tableKey = 58;
          break;
        case 10:
          tableKey = 247;
          break;
        case 11:
          tableKey = 231;
          break;
        case 12:
          tableKey = 85;
          break;
        case 13:
          tableKey = 190;
          break;
        case 14:
          tableKey = 75;
          break;
        case 15:
          tableKey = 102;
          break;
        case 16:
          tableKey = 108;
          break;
        case 17:
          tableKey = 210;
          break;
        case 18:
          tableKey = 175;
          break;
        case 19:
          tableKey = 133;
          break;
        case 20:
          tableKey = 124;
          break;
        case 21:
          tableKey = 244;
          break;
        case 22:
          tableKey = 223;
          break;
        case 23:
          tableKey = 178;
          break;
        case 24:
          tableKey = 170;
          break;
        case 25:
          tableKey = 33;
          break;
        case 26:
          tableKey = 169;
          break;
        case 27:
          tableKey = 177;
          break;
        case 28:
          tableKey = 147;
          break;
        case 29:
          tableKey = 245;
          break;
        case 30:
          tableKey = 155;
          break;
        case 31:
          tableKey = 140;
          break;
        case 32:
          tableKey = 39;
          break;
        case 33:
          tableKey = 90;
          break;
        case 34:
          tableKey = 32;
          break;
        case 35:
          tableKey = 149;
          break;
        case 36:
          tableKey = 161;
          break;
        case 37:
          tableKey = 105;
          break;
        case 38:
          tableKey = 92;
          break;
        case 39:
          tableKey = 246;
          break;
        case 40:
          tableKey = 162;
          break;
        case 41:
          tableKey = 159;
          break;
        case 42:
          tableKey = 80;
          break;
        case 43:
          tableKey = 217;
          break;
        case 44:
          tableKey = 99;
          break;
        case 45:
          tableKey = 61;
          break;
        case 46:
          tableKey = 17;
          break;
        case 47:
          tableKey = 193;
          break;
        case 48:
          tableKey = 81;
          break;
        case 49:
          tableKey = 138;
          break;
        case 50:
          tableKey = 37;
          break;
        case 51:
          tableKey = 181;
          break;
        case 52:
          tableKey = 165;
          break;
        case 53:
          tableKey = 101;
          break;
        case 54:
          tableKey = 91;
          break;
        case 55:
          tableKey = 52;
          break;
        case 56:
          tableKey = 4;
          break;
        case 57:
          tableKey = 228;
          break;
        case 58:
          tableKey = 251;
          break;
        case 59:
          tableKey = 243;
          break;
        case 60:
          tableKey = 208;
          break;
        case 61:
          tableKey = 232;
          break;
        case 62:
          tableKey = 94;
          break;
        case 63:
          tableKey = 125;
          break;
        case 64:
          tableKey = 183;
          break;
        case 65:
          tableKey = 28;
          break;
        case 66:
          tableKey = 204;
          break;
        case 67:
          tableKey = 116;
          break;
        case 68:
          tableKey = 23;
          break;
        case 69:
          tableKey = 46;
          break;
        case 70:
          tableKey = 187;
          break;
        case 71:
          tableKey = 111;
          break;
        case 72:
          tableKey = 135;
          break;
        case 73:
          tableKey = 194;
          break;
        case 74:
          tableKey = 35;
          break;
        case 75:
          tableKey = 253;
          break;
        case 76:
          tableKey = 53;
          break;
        case 77:
          tableKey = 15;
          break;
        case 78:
          tableKey = 79;
          break;
        case 79:
          tableKey = 143;
          break;
        case 80:
          tableKey = 219;
          break;
        case 81:
          tableKey = 38;
          break;
        case 82:
          tableKey = 142;
          break;
        case 83:
          tableKey = 43;
          break;
        case 84:
          tableKey = 198;
          break;
        case 85:
          tableKey = 118;
          break;
        case 86:
          tableKey = 230;
          break;
        case 87:
          tableKey = 29;
          break;
        case 88:
          tableKey = 158;
          break;
        case 89:
          tableKey = 47;
          break;
        case 90:
          tableKey = 188;
          break;
        case 91:
          tableKey = 237;
          break;
        case 92:
          tableKey = 128;
          break;
        case 93:
          tableKey = 104;
          break;
        case 94:
          tableKey = 71;
          break;
        case 95:
          tableKey = 234;
          break;
        case 96:
          tableKey = 205;
          break;
        case 97:
          tableKey = 9;
          break;
        case 98:
          tableKey = 93;
          break;
        case 99:
          tableKey = 78;
          break;
        case 100:
          tableKey = 40;
          break;
        case 101:
          tableKey = 226;
          break;
        case 102:
          tableKey = 21;
          break;
        case 103:
          tableKey = 248;
          break;
        case 104:
          tableKey = 110;
          break;
        case 105:
          tableKey = 146;
          break;
        case 106:
          tableKey = 117;
          break;
        case 107:
          tableKey = 132;
          break;
        case 108:
          tableKey = 179;
          break;
        case 109:
          tableKey = 74;
          break;
        case 110:
          tableKey = 109;
          break;
        case 111:
          tableKey = 201;
          break;
        case 112:
          tableKey = 25;
          break;
        case 113:
          tableKey = 139;
          break;
        case 114:
          tableKey = 76;
          break;
        case 115:
          tableKey = 137;
          break;
        case 116:
          tableKey = 239;
          break;
        case 117:
          tableKey = 67;
          break;
        case 118:
          tableKey = 22;
          break;
        case 119:
          tableKey = 220;
          break;
        case 120:
          tableKey = 122;
          break;
        case 121:
          tableKey = 182;
          break;
        case 122:
          tableKey = 54;
          break;
        case 123:
          tableKey = 186;
          break;
        case 124:
          tableKey = 60;
          break;
        case 125:
          tableKey = 153;
          break;
        case 126:
          tableKey = 18;
          break;
        case 127:
          tableKey = 51;
          break;
        case 128:
          tableKey = 27;
          break;
        case 129:
          tableKey = 120;
          break;
        case 130:
          tableKey = 68;
          break;
        case 131:
          tableKey = 184;
          break;
        case 132:
          tableKey = 89;
          break;
        case 133:
          tableKey = 64;
          break;
        case 134:
          tableKey = 113;
          break;
        case 135:
          tableKey = 207;
          break;
        case 136:
          tableKey = 195;
          break;
        case 137:
          tableKey = 97;
          break;
        case 138:
          tableKey = 86;
          break;
        case 139:
          tableKey = 10;
          break;
        case 140:
          tableKey = 168;
          break;
        case 141:
          tableKey = 44;
          break;
        case 142:
          tableKey = 227;
          break;
        case 143:
          tableKey = 50;
          break;
        case 144:
          tableKey = 2;
          break;
        case 145:
          tableKey = 6;
          break;
        case 146:
          tableKey = 202;
          break;
        case 147:
          tableKey = 69;
          break;
        case 148:
          tableKey = 203;
          break;
        case 149:
          tableKey = 83;
          break;
        case 150:
          tableKey = 107;
          break;
        case 151:
          tableKey = 129;
          break;
        case 152:
          tableKey = 31;
          break;
        case 153:
          tableKey = 127;
          break;
        case 154:
          tableKey = 84;
          break;
        case 155:
          tableKey = 131;
          break;
        case 156:
          tableKey = 73;
          break;
        case 157:
          tableKey = 250;
          break;
        case 158:
          tableKey = 213;
          break;
        case 159:
          tableKey = 151;
          break;
        case 160:
          tableKey = 136;
          break;
        case 161:
          tableKey = 24;
          break;
        case 162:
          tableKey = 171;
          break;
        case 163:
          tableKey = 70;
          break;
        case 164:
          tableKey = 48;
          break;
        case 165:
          tableKey = 199;
          break;
        case 166:
          tableKey = 49;
          break;
        case 167:
          tableKey = 163;
          break;
        case 168:
          tableKey = 173;
          break;
        case 169:
          tableKey = 20;
          break;
        case 170:
          tableKey = 55;
          break;
        case 171:
          tableKey = 242;
          break;
        case 172:
          tableKey = 126;
          break;
        case 173:
          tableKey = 167;
          break;
        case 174:
          tableKey = 16;
          break;
        case 175:
          tableKey = 115;
          break;
        case 176:
          tableKey = 218;
          break;
        case 177:
          tableKey = 0;
          break;
        case 178:
          tableKey = 100;
          break;
        case 179:
          tableKey = 212;
          break;
        case 180:
          tableKey = 150;
          break;
        case 181:
          tableKey = 192;
          break;
        case 182:
          tableKey = 236;
          break;
        case 183:
          tableKey = 191;
          break;
        case 184:
          tableKey = 34;
          break;
        case 185:
          tableKey = 206;
          break;
        case 186:
          tableKey = 157;
          break;
        case 187:
          tableKey = 134;
          break;
        case 188:
          tableKey = 114;
          break;
        case 189:
          tableKey = 249;
          break;
        case 190:
          tableKey = 233;
          break;
        case 191:
          tableKey = 42;
          break;
        case 192:
          tableKey = 197;
          break;
        case 193:
          tableKey = 254;
          break;
        case 194:
          tableKey = 156;
          break;
        case 195:
          tableKey = 222;
          break;
        case 196:
          tableKey = 98;
          break;
        case 197:
          tableKey = 13;
          break;
        case 198:
          tableKey = 106;
          break;
        case 199:
          tableKey = 154;
          break;
        case 200:
          tableKey = 215;
          break;
        case 201:
          tableKey = 174;
          break;
        case 202:
          tableKey = 66;
          break;
        case 203:
          tableKey = 144;
          break;
        case 204:
          tableKey = 214;
          break;
        case 205:
          tableKey = 11;
          break;
        case 206:
          tableKey = 240;
          break;
        case 207:
          tableKey = 112;
          break;
        case 208:
          tableKey = 255;
          break;
        case 209:
          tableKey = 200;
          break;
        case 210:
          tableKey = 12;
          break;
        case 211:
          tableKey = 59;
          break;
        case 212:
          tableKey = 5;
          break;
        case 213:
          tableKey = 119;
          break;
        case 214:
          tableKey = 229;
          break;
        case 215:
          tableKey = 14;
          break;
        case 216:
          tableKey = 1;
          break;
        case 217:
          tableKey = 57;
          break;
        case 218:
          tableKey = 160;
          break;
        case 219:
          tableKey = 252;
          break;
        case 220:
          tableKey = 221;
          break;
        case 221:
          tableKey = 62;
          break;
        case 222:
          tableKey = 180;
          break;
        case 223:
          tableKey = 87;
          break;
        case 224:
          tableKey = 121;
          break;
        case 225:
          tableKey = 185;
          break;
        case 226:
          tableKey = 36;
          break;
        case 227:
          tableKey = 130;
          break;
        case 228:
          tableKey = 19;
          break;
        case 229:
          tableKey = 238;
          break;
        case 230:
          tableKey = 123;
          break;
        case 231:
          tableKey = 235;
          break;
        case 232:
          tableKey = 176;
          break;
        case 233:
          tableKey = 148;
          break;
        case 234:
          tableKey = 77;
          break;
        case 235:
          tableKey = 145;
          break;
        case 236:
          tableKey = 7;
          break;
        case 237:
          tableKey = 216;
          break;
        case 238:
          tableKey = 26;
          break;
        case 239:
          tableKey = 164;
          break;
        case 240:
          tableKey = 65;
          break;
        case 241:
          tableKey = 45;
          break;
        case 242:
          tableKey = 211;
          break;
        case 243:
          tableKey = 141;
          break;
        case 244:
          tableKey = 63;
          break;
        case 245:
          tableKey = 103;
          break;
        case 246:
          tableKey = 96;
          break;
        case 247:
          tableKey = 152;
          break;
        case 248:
          tableKey = 189;
          break;
        case 249:
          tableKey = 209;
          break;
        case 250:
          tableKey = 224;
          break;
        case 251:
          tableKey = 72;
          break;
        case 252:
          tableKey = 172;
          break;
        case 253:
          tableKey = 82;
          break;
        case 254:
          tableKey = 225;
          break;
        default:
          tableKey = 56;
          break;
      }
      int base = tableKey;
      int mixed;
      // The low byte of keyBits ^ seed, minus base modulo 256, is the starting key for even
      // positions. For example, a low byte of 5 with base 10 gives -5, which is corrected to 251.
      int evenKey = ((mixed = keyBits ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of the same mix, minus base modulo 256, is the starting key for odd
      // positions. Each of the two keys stays within 0 to 255.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the character just decoded, so each output
      // depends on every earlier output of the same parity. For example, a key of 1 rotates to 32
      // before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned and cached. Later calls for the same slot return it without
      // decoding, whatever keyBits and seed they pass.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, propagate from methods that do not
   * declare it. The method never returns normally, and its RuntimeException return type makes
   * throw rethrow(t) legal at the call sites.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
