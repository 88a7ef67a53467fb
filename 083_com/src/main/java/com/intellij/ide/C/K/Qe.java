/*
 * Handles the outcome of a request made through an enclosing T instance, as a callback object that
 * carries values captured at construction. C(Application) first calls a method on a component of
 * the enclosing object with false and reads a C7 error from a Ref. It may then call a method whose
 * s result is stored in another Ref, and it builds message text according to the error's runtime
 * type. Finally it either installs the s and shows or filters ERROR notifications, or hands the
 * Application, settings and an optional title/content pair to a bR manager. C(int, short, int)
 * rejoins a key from three parts and stores two values read from the s held in a Ref. Most field
 * reads and method calls go through handles and Method objects that oy returns for numeric ids
 * combined with a key, and constant strings come from the a/b tables.
 */
package com.intellij.ide.C.K;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class Qe implements com.intellij.ide.C.r.Ck {
  /**
   * Ref captured at construction; the field is final, so the reference never changes, though the
   * value inside it can change between calls.
   */
  final Ref val$errorRef;
  /**
   * Captured value; no code in this file reads it by name, only through field handles from oy.
   */
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  /**
   * Second captured Ref; like the first, the reference is fixed while its contents can be
   * replaced.
   */
  final Ref val$newLicenseRef;
  /**
   * The enclosing T instance, set once by the constructor.
   */
  final T this$0;
  /**
   * Decoded string table with one entry per chunk of the packed source, assigned once at the end
   * of the static initializer.
   */
  private static final String[] a;
  /**
   * Per-slot cache for a(int, int, int), with the same length (three) as a, so every index into a
   * has a matching slot.
   */
  private static final String[] b;

  // Decodes the packed string table into a; b caches the decoded strings.
  static {
    // Room for three decoded strings; count is the next free slot and grows by one per finished
    // chunk.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; after each chunk the next length is read as the char at the new
    // offset.
    char chunkLength = 'P';
    // Starts at -1 so that the increment at the top of the loop puts the first chunk at 0. After a
    // chunk, offset moves by its length, and the next increment steps over the length char.
    int offset = -1;
    decode: while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // The seed is 99 and stays non-zero, so each pass of the inner decode loop handles exactly
      // one char and then returns to state 1.
      int seed = 99;
      int state;
      // State 1 checks whether the chunk is finished and state 0 decodes the char at position. A
      // one-char chunk starts by decoding; a longer one starts by checking, and the two states
      // then alternate.
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentSeed = seed;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int targetSeed = currentSeed;
            char current = source[sourceIndex];
            int mask;
            // The mask cycles through seven values by position. For example, position 9 gives 9 %
            // 7 = 2, so mask 94 applies and the char is XORed with 99 ^ 94.
            switch (position % 7) {
              case 0:
                mask = 100;
                break;
              case 1:
                mask = 71;
                break;
              case 2:
                mask = 94;
                break;
              case 3:
                mask = 109;
                break;
              case 4:
                mask = 117;
                break;
              case 5:
                mask = 74;
                break;
              default:
                mask = 68;
                break;
            }
            target[targetIndex] = (char) (current ^ (targetSeed ^ mask));
            position++;
            if (seed != 0) {
              break;
            }
            currentSeed = seed;
            source = buffer;
            sourceIndex = seed;
          }
          state = 1;
          continue;
        }
        int currentLimit = limit;
        char[] source = buffer;
        int sourceIndex = seed;
        limit = currentLimit;
        // Once position reaches the chunk length, every char of the chunk has been decoded, so the
        // buffer becomes one interned string in the next free slot.
        if (currentLimit <= position) {
          String value = new String(buffer).intern();
          int remaining = limit;
          decoded[count++] = value;
          // When packed data remains, the next chunk length is read and the outer loop restarts,
          // which moves offset past that length char.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // The tables are published only after the last chunk, so each final static is assigned
          // exactly once.
          a = decoded;
          b = new String[3];
          break decode;
        }
        state = 0;
      }
    }
  }

  //<editor-fold desc="Constructors">
  Qe(T outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    // Stores the enclosing instance and the four captured values as given. No checks are made, so
    // null Refs or a null serverUrl are kept.
    this$0 = outer;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }
  //</editor-fold>

  //<editor-fold desc="Public methods">
  @Override
  public void C(Application application) {
    // Every Throwable raised in the body, including the unwrapped targets of reflective calls,
    // reaches the final catch and is rethrown unchanged through rethrow$.
    try {
      // Base key. Each derived key below is this value XORed with a constant and is passed either
      // as an extra argument to a reflected call or split into parts for calls that take a key as
      // int, short and int.
      long key = 78144097856268L;
      long requestKey = key ^ 0xcdf1e6f88e6L;
      long messageKey = key ^ 0x7c0fbd97bd7fL;
      // Splits the key into the top 32 bits, the next 16 bits and the low 16 bits, the same layout
      // C(int, short, int) rejoins. The middle part is cast to short at each call site.
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long bundleKey = key ^ 0x47f632416bfdL;
      long detailsKey = key ^ 0x2bf995e21c2L;
      long combineKey = key ^ 0x4395886b7b4dL;
      long checkKey = key ^ 0x15b989817bdfL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long applyKey = key ^ 0x74815a860aefL;
      long resetKey = key ^ 0x68fb2e920cabL;
      long installKey = key ^ 0x707b5ab0f030L;
      int installKeyHigh = (int) (installKey >>> 32);
      int installKeyMid = (int) (installKey << 32 >>> 48);
      int installKeyLow = (int) (installKey << 48 >>> 48);
      long notifyKey = key ^ 0x381f87989bf7L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      long expireKey = key ^ 0x4524ad88da65L;
      int expireKeyHigh = (int) (expireKey >>> 32);
      int expireKeyMid = (int) (expireKey << 32 >>> 48);
      int expireKeyLow = (int) (expireKey << 48 >>> 48);
      long stateKey = key ^ 0x1d307afb40f6L;
      long settingsKey = key ^ 0x2a7592c9ab64L;
      long showKey = key ^ 0x5485f4e736L;
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMid = (int) (showKey << 32 >>> 48);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      long firstPartKey = key ^ 0x2339129d3c90L;
      long secondPartKey = key ^ 0x5cd183e71b82L;
      long storeKey = key ^ 0x6b7357d0f66eL;
      // Array from bR.C_18(). Many branches below test only whether it is null, and the null case
      // takes a different exit from each labeled block.
      String[] guard = bR.C_18();
      // Reads a field of this object, then a field of that object, and calls a reflected method on
      // the second with the single argument false before any error state is read.
      Object outer = oy.c(-6269725532920885331L, key).get(this);
      Object component = oy.c(-6263269891014321026L, key).get(outer);
      Object[] args = oy.a(false);
      Method method = oy.d(-6155775759113465408L, key);
      // Reflection wraps the callee's exception in InvocationTargetException; unwrapping it lets
      // the callee's own exception propagate instead of the wrapper.
      try {
        method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Later null tests read this same array reference, so they all see the same answer within
      // one call.
      String[] guardCopy = guard;
      // The current error is the C7 value held in a Ref field of this object. It may be null, and
      // null fails every instanceof test below.
      C7 error = (C7) ((Ref) oy.c(-6269804027149997831L, key).get(this)).get();
      String content = null;
      // When this block ends, content is either null or a message built for a failed request. The
      // block is left early when no request is made or when the request yields an s.
      resolveContent: {
        boolean flag;
        firstCheck: {
          Cp pending;
          try {
            if (false) {
              throw (Cp) null;
            }
            // With the bR.C_18 array non-null, a false boolean skips the request. A true boolean
            // goes straight to the request when the error is a Ch; otherwise the Cl test below
            // decides. With the array null, the boolean passes through unchanged.
            flag = oy.c(-6269618906322085981L, key).getBoolean(this);
            if (guardCopy == null) {
              break firstCheck;
            }
            try {
              if (false) {
                throw (Cp) null;
              }
              if (flag) {
                flag = error instanceof Ch;
                break firstCheck;
              }
              break resolveContent;
            } catch (Cp rethrown) {
              pending = rethrown;
            }
          } catch (Cp rethrown) {
            try {
              throw a(rethrown);
            } catch (Cp caught) {
              pending = caught;
            }
          }
          throw a(pending);
        }
        requestLicense: {
          typeCheck: {
            Cp pending;
            try {
              if (false) {
                throw (Cp) null;
              }
              if (guardCopy == null) {
                break typeCheck;
              }
              try {
                if (false) {
                  throw (Cp) null;
                }
                // Reached with flag true only for a Ch, which goes directly to the request.
                // Otherwise the error must be a Cl. So with the array non-null, a true boolean
                // plus an error that is neither Ch nor Cl leaves content null without any request.
                if (!flag) {
                  flag = error instanceof Cl;
                  break typeCheck;
                }
                break requestLicense;
              } catch (Cp rethrown) {
                pending = rethrown;
              }
            } catch (Cp rethrown) {
              try {
                throw a(rethrown);
              } catch (Cp caught) {
                pending = caught;
              }
            }
            throw a(pending);
          }
          if (!flag) {
            break resolveContent;
          }
        }
        // Result and failure text both start null. Normally one of them is set below; both stay
        // null if the reflected call returns null without throwing.
        s newLicense = null;
        String failureMessage = null;
        try {
          Object outerObject = oy.c(-6269725532920885331L, key).get(this);
          // The arguments are the derived requestKey and a value read from a field of this object.
          // The method is invoked on the enclosing object read through the same handle as at the
          // top.
          Object[] callArgs = oy.a(requestKey, oy.c(-6269712729045047426L, key).get(this));
          Method callMethod = oy.d(-6263816609844562272L, key);
          try {
            newLicense = (s) callMethod.invoke(outerObject, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Cp requestError) {
          Object[] callArgs = oy.d();
          Method callMethod = oy.d(-6269497151504170536L, key);
          try {
            failureMessage = (String) callMethod.invoke(requestError, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Cn otherError) {
          // getMessage may return null, in which case the message builder receives null as the
          // failure text.
          failureMessage = otherError.getMessage();
        }
        C7 currentError;
        chooseError: {
          Cp pending;
          Cp rethrown;
          chooseFailed: {
            try {
              ((Ref) oy.c(-6269573592725908063L, key).get(this)).set(newLicense);
              if (newLicense != null) {
                break resolveContent;
              }
              currentError = error;
              if (guardCopy == null) {
                break chooseError;
              }
            } catch (Cp caught) {
              try {
                throw a(caught);
              } catch (Cp nested) {
                pending = nested;
                break chooseFailed;
              }
            }
            try {
              if (false) {
                throw (Cp) null;
              }
              try {
                if (false) {
                  throw (Cp) null;
                }
                // A failed request produces a message here only when the original error is a Ch.
                // Other error types leave content null and are handled by the type checks after
                // this block.
                if (!(currentError instanceof Ch)) {
                  break resolveContent;
                }
                currentError = error;
                break chooseError;
              } catch (Cp caught) {
                pending = caught;
              }
            } catch (Cp caught) {
              rethrown = caught;
              throw a(rethrown);
            }
          }
          try {
            throw a(pending);
          } catch (Cp caught) {
            rethrown = caught;
          }
          throw a(rethrown);
        }
        String failureText = failureMessage;
        C7 errorForMessage = currentError;
        // Builds the message from the error and the failure text, which may be null. The
        // messageKey parts are spread around these arguments, and the same static method is reused
        // below with null or a looked-up string in place of the failure text.
        Object[] callArgs = oy.a(messageKeyHigh, errorForMessage, (short) messageKeyMid, messageKeyLow, failureText);
        Method callMethod = oy.d(-6263875501739765068L, key);
        try {
          content = (String) callMethod.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // resolved first takes the value of content. When content is non-null, or when the type
      // checks below finish, resolved becomes the value held in the Ref field written above.
      Object resolved;
      resolveLicense: {
        fromRef: {
          Cp pending;
          Cp rethrown;
          contentFailed: {
            try {
              if (false) {
                throw (Cp) null;
              }
              resolved = content;
              if (guardCopy == null) {
                break resolveLicense;
              }
              // Non-null content means a message already exists, so the type checks are skipped
              // and the stored s is read.
              if (resolved != null) {
                break fromRef;
              }
            } catch (Cp caught) {
              try {
                throw a(caught);
              } catch (Cp nested) {
                pending = nested;
                break contentFailed;
              }
            }
            // With no message yet and the array non-null, the error's runtime type picks the text.
            // A Ch uses the builder with no detail, Cy and Cr each use a different looked-up
            // string as the detail, and a Cl combines its own message with a second value read
            // from it. The checks run in that order, the first match wins, and an error of none of
            // these types leaves content null.
            boolean flag;
            matchSecond: {
              Cp caught;
              matchFirst: {
                try {
                  if (false) {
                    throw (Cp) null;
                  }
                  try {
                    if (false) {
                      throw (Cp) null;
                    }
                    flag = error instanceof Ch;
                    if (guardCopy == null) {
                      break matchSecond;
                    }
                  } catch (Cp nested) {
                    pending = nested;
                    break contentFailed;
                  }
                  if (!flag) {
                    break matchFirst;
                  }
                } catch (Cp nested) {
                  rethrown = nested;
                  throw a(rethrown);
                }
                Object[] callArgs = oy.a(messageKeyHigh, error, (short) messageKeyMid, messageKeyLow, null);
                Method callMethod = oy.d(-6263875501739765068L, key);
                try {
                  content = (String) callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (Cp) null;
                  }
                  if (guardCopy != null) {
                    break fromRef;
                  }
                } catch (Cp nested) {
                  caught = nested;
                  throw a(caught);
                }
              }
              try {
                if (false) {
                  throw (Cp) null;
                }
                flag = error instanceof Cy;
                break matchSecond;
              } catch (Cp nested) {
                caught = nested;
              }
              throw a(caught);
            }
            matchThird: {
              Cp caught;
              describeSecond: {
                try {
                  if (false) {
                    throw (Cp) null;
                  }
                  if (guardCopy == null) {
                    break matchThird;
                  }
                  if (!flag) {
                    break describeSecond;
                  }
                } catch (Cp nested) {
                  throw a(nested);
                }
                // The detail is the result of a reflected static call taking bundleKey, a key
                // string from a(int, int, int) and an empty argument array. That result is then
                // passed to the message builder together with the error.
                Object[] callArgs = oy.a(bundleKey, a(-1462872270 - -10373, 1462872270 + 20133, (int) key),
                    new Object[0]);
                Method callMethod = oy.d(-6158321234381476835L, key);
                Object result;
                try {
                  result = callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] nextArgs = oy.a(messageKeyHigh, error, (short) messageKeyMid, messageKeyLow, result);
                Method nextMethod = oy.d(-6263875501739765068L, key);
                try {
                  content = (String) nextMethod.invoke(null, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (Cp) null;
                  }
                  if (guardCopy != null) {
                    break fromRef;
                  }
                } catch (Cp nested) {
                  caught = nested;
                  throw a(caught);
                }
              }
              try {
                if (false) {
                  throw (Cp) null;
                }
                flag = error instanceof Cr;
                break matchThird;
              } catch (Cp nested) {
                caught = nested;
              }
              throw a(caught);
            }
            matchFourth: {
              Cp caught;
              Cp nested;
              fourthFailed: {
                describeThird: {
                  try {
                    if (false) {
                      throw (Cp) null;
                    }
                    if (guardCopy == null) {
                      break matchFourth;
                    }
                    if (!flag) {
                      break describeThird;
                    }
                  } catch (Cp inner) {
                    throw a(inner);
                  }
                  // Same two-step build as for Cy. The id passed to a(int, int, int) differs by
                  // one from that call's id, so the key string comes from a different slot of a
                  // and b.
                  Object[] callArgs = oy.a(bundleKey, a(-1462872270 - -10372, 1462872270 - 2330, (int) key),
                      new Object[0]);
                  Method callMethod = oy.d(-6158321234381476835L, key);
                  Object result;
                  try {
                    result = callMethod.invoke(null, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] nextArgs = oy.a(messageKeyHigh, error, (short) messageKeyMid, messageKeyLow, result);
                  Method nextMethod = oy.d(-6263875501739765068L, key);
                  try {
                    content = (String) nextMethod.invoke(null, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (Cp) null;
                    }
                    if (guardCopy != null) {
                      break fromRef;
                    }
                  } catch (Cp inner) {
                    caught = inner;
                    break fourthFailed;
                  }
                }
                try {
                  if (false) {
                    throw (Cp) null;
                  }
                  try {
                    if (false) {
                      throw (Cp) null;
                    }
                    // resolved briefly holds the error so that the Cl test can be made on it; it
                    // is replaced by the stored s on the normal exit.
                    resolved = error;
                    if (guardCopy == null) {
                      break resolveLicense;
                    }
                  } catch (Cp inner) {
                    caught = inner;
                    break fourthFailed;
                  }
                  flag = resolved instanceof Cl;
                  break matchFourth;
                } catch (Cp inner) {
                  nested = inner;
                  throw a(nested);
                }
              }
              try {
                throw a(caught);
              } catch (Cp inner) {
                nested = inner;
              }
              throw a(nested);
            }
            if (flag) {
              // For a Cl, the text joins getMessage with a value from a reflected method on the
              // error, through a reflected static call that also takes combineKey. A null message
              // is passed along as it is.
              Cl licenseError = (Cl) error;
              String message = licenseError.getMessage();
              Object[] callArgs = oy.a(detailsKey);
              Method callMethod = oy.d(-6264094551488439374L, key);
              Object result;
              try {
                result = callMethod.invoke(licenseError, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = oy.a(message, result, combineKey);
              Method nextMethod = oy.d(-6269341395558769624L, key);
              try {
                content = (String) nextMethod.invoke(null, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break fromRef;
          }
          try {
            throw a(pending);
          } catch (Cp caught) {
            rethrown = caught;
          }
          throw a(rethrown);
        }
        // Reads back the s in the Ref field. It is the request's result if a request ran in this
        // call; otherwise it is whatever the Ref already held.
        resolved = ((Ref) oy.c(-6269573592725908063L, key).get(this)).get();
      }
      s newLicense = (s) resolved;
      Cp pending;
      Cp rethrown;
      // Two outcomes follow. When a reflected boolean check on the enclosing object passes, the
      // full path runs: apply, reset, title lookup, then either install and notifications or the
      // manager hand-off. When the check fails, only the two parts of the s, if there is one, are
      // stored on the enclosing object.
      applyFailed: {
        applyCheck: {
          T owner;
          resolveOwner: {
            Cp caught;
            try {
              owner = (T) oy.c(-6269725532920885331L, key).get(this);
              if (guardCopy == null) {
                break resolveOwner;
              }
              Object[] callArgs = oy.a(checkKeyHigh, (short) checkKeyMid, checkKeyLow);
              Method callMethod = oy.d(-6269428020929359436L, key);
              T currentOwner = owner;
              boolean booleanValue;
              try {
                booleanValue = (Boolean) callMethod.invoke(currentOwner, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!booleanValue) {
                break applyCheck;
              }
            } catch (Cp nested) {
              try {
                throw a(nested);
              } catch (Cp inner) {
                caught = inner;
                throw a(caught);
              }
            }
            try {
              Object result = oy.c(-6269725532920885331L, key).get(this);
              // Passes the s, possibly null, to a reflected method on the enclosing object
              // together with applyKey, then rereads the enclosing object for the steps that
              // follow.
              Object[] callArgs = oy.a(newLicense, applyKey);
              Method callMethod = oy.d(-6148924701652271352L, key);
              try {
                callMethod.invoke(result, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              owner = (T) oy.c(-6269725532920885331L, key).get(this);
              break resolveOwner;
            } catch (Cp nested) {
              caught = nested;
            }
            throw a(caught);
          }
          // Calls a reflected method taking only resetKey on a field of the enclosing object. The
          // same field is later cast to bR and used as the manager.
          Object result = oy.c(-6263136818265239179L, key).get(owner);
          Object[] callArgs = oy.a(resetKey);
          Method callMethod = oy.d(-6143716403863993525L, key);
          try {
            callMethod.invoke(result, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Title for every notification this call shows or filters, from the same reflected
          // static lookup with a third decoded key string.
          Object[] nextArgs = oy.a(bundleKey, a(-1462872270 - -10371, 1462872270 + 20800, (int) key), new Object[0]);
          Method nextMethod = oy.d(-6158321234381476835L, key);
          String title;
          try {
            title = (String) nextMethod.invoke(null, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reported: {
            Cp caught;
            Cp nested;
            reportFailed: {
              Cp inner;
              holderFailed: {
                Cp wrapped;
                ownerFailed: {
                  Cp forwarded;
                  notifyFailed: {
                    noLicense: {
                      install: {
                        Cp raised;
                        try {
                          if (false) {
                            throw (Cp) null;
                          }
                          if (guardCopy == null) {
                            break install;
                          }
                          // A non-null s is installed on the enclosing object and followed by the
                          // notification logic. A null s jumps to the manager hand-off further
                          // down.
                          if (newLicense == null) {
                            break noLicense;
                          }
                        } catch (Cp failed) {
                          try {
                            throw a(failed);
                          } catch (Cp escaped) {
                            raised = escaped;
                            throw a(raised);
                          }
                        }
                        try {
                          Object target = oy.c(-6269725532920885331L, key).get(this);
                          // The installKey parts surround the s argument, in the int, s, short,
                          // int order used at this call site.
                          Object[] invokeArgs = oy.a(installKeyHigh, newLicense, (short) installKeyMid, installKeyLow);
                          Method invokeMethod = oy.d(-6255911251269369366L, key);
                          try {
                            invokeMethod.invoke(target, invokeArgs);
                            break install;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Cp failed) {
                          raised = failed;
                        }
                        throw a(raised);
                      }
                      // The type is fixed to ERROR, so both the shown notification and the filter
                      // predicate deal with error notifications only.
                      NotificationType type = NotificationType.ERROR;
                      notifyBlock: {
                        C7 currentError;
                        expireOld: {
                          Cp raised;
                          skipShow: {
                            Cp failed;
                            showFailed: {
                              Cp escaped;
                              checkFailed: {
                                try {
                                  if (false) {
                                    throw (Cp) null;
                                  }
                                  // With no text there is nothing to show. With text, a Cl error
                                  // is also not shown, and any other error is shown with the title
                                  // and content through a reflected static call.
                                  if (content == null) {
                                    break skipShow;
                                  }
                                  currentError = error;
                                  if (guardCopy == null) {
                                    break expireOld;
                                  }
                                } catch (Cp propagated) {
                                  try {
                                    throw a(propagated);
                                  } catch (Cp surfaced) {
                                    escaped = surfaced;
                                    break checkFailed;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (Cp) null;
                                    }
                                    if (currentError instanceof Cl) {
                                      break skipShow;
                                    }
                                  } catch (Cp propagated) {
                                    escaped = propagated;
                                    break checkFailed;
                                  }
                                  Object[] invokeArgs = oy.a(title, content, notifyKeyHigh, type, (short) notifyKeyMid,
                                      notifyKeyLow);
                                  Method invokeMethod = oy.d(-6268346585534813282L, key);
                                  try {
                                    invokeMethod.invoke(null, invokeArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  // With the array non-null, a shown notification leaves the block
                                  // here and skips the predicate step below.
                                  if (guardCopy == null) {
                                    break skipShow;
                                  }
                                  break notifyBlock;
                                } catch (Cp propagated) {
                                  failed = propagated;
                                  break showFailed;
                                }
                              }
                              try {
                                throw a(escaped);
                              } catch (Cp propagated) {
                                failed = propagated;
                              }
                            }
                            try {
                              throw a(failed);
                            } catch (Cp escaped) {
                              raised = escaped;
                              throw a(raised);
                            }
                          }
                          try {
                            if (false) {
                              throw (Cp) null;
                            }
                            currentError = error;
                            break expireOld;
                          } catch (Cp failed) {
                            raised = failed;
                          }
                          throw a(raised);
                        }
                        // The predicate is passed to a reflected static method only when there is
                        // no current error. It accepts notifications of the same type whose title
                        // matches, as decided by C(NotificationType, String, Notification), and
                        // captures type and title, which are effectively final.
                        try {
                          if (currentError == null) {
                            Object[] invokeArgs = oy.a(expireKeyHigh,
                                (Predicate<Notification>) notification -> C(type, title, notification),
                                (short) expireKeyMid, expireKeyLow);
                            Method invokeMethod = oy.d(-6137651856506148580L, key);
                            try {
                              invokeMethod.invoke(null, invokeArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (Cp raised) {
                          throw a(raised);
                        }
                      }
                      try {
                        if (false) {
                          throw (Cp) null;
                        }
                        // With the array non-null, the install branch ends the method here, so the
                        // manager hand-off runs only for a null s.
                        if (guardCopy != null) {
                          break reported;
                        }
                      } catch (Cp raised) {
                        forwarded = raised;
                        break notifyFailed;
                      }
                    }
                    T currentOwner;
                    resolveManager: {
                      checkHolder: {
                        try {
                          if (false) {
                            throw (Cp) null;
                          }
                          try {
                            if (false) {
                              throw (Cp) null;
                            }
                            currentOwner = (T) oy.c(-6269725532920885331L, key).get(this);
                            if (guardCopy == null) {
                              break resolveManager;
                            }
                          } catch (Cp raised) {
                            forwarded = raised;
                            break notifyFailed;
                          }
                          // When a field of the enclosing object holds a com.intellij.ide.C.Z, a
                          // reflected boolean call on it that returns true ends the method without
                          // the hand-off. Any other value, including null, goes straight to the
                          // hand-off.
                          if (!(oy.c(-6265674922731984333L, key).get(currentOwner) instanceof com.intellij.ide.C.Z)) {
                            break checkHolder;
                          }
                        } catch (Cp raised) {
                          wrapped = raised;
                          break ownerFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (Cp) null;
                            }
                            currentOwner = (T) oy.c(-6269725532920885331L, key).get(this);
                            if (guardCopy == null) {
                              break resolveManager;
                            }
                          } catch (Cp raised) {
                            inner = raised;
                            break holderFailed;
                          }
                          com.intellij.ide.C.Z holder = (com.intellij.ide.C.Z) oy.c(-6265674922731984333L,
                              key).get(currentOwner);
                          Object[] invokeArgs = oy.a(stateKey);
                          Method invokeMethod = oy.d(-6269194233037799910L, key);
                          boolean booleanValue;
                          try {
                            booleanValue = (Boolean) invokeMethod.invoke(holder, invokeArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (booleanValue) {
                            break reported;
                          }
                        } catch (Cp raised) {
                          caught = raised;
                          break reportFailed;
                        }
                      }
                      try {
                        if (false) {
                          throw (Cp) null;
                        }
                        currentOwner = (T) oy.c(-6269725532920885331L, key).get(this);
                      } catch (Cp raised) {
                        nested = raised;
                        throw a(nested);
                      }
                    }
                    bR manager;
                    com.intellij.ide.C.q settings;
                    com.jetbrains.C.Q.k pair;
                    try {
                      // The manager is the same field that received the reset call above. The
                      // settings come from a reflected call on the field just tested for
                      // com.intellij.ide.C.Z.
                      manager = (bR) oy.c(-6263136818265239179L, key).get(currentOwner);
                      Object target = oy.c(-6269725532920885331L, key).get(this);
                      Object extra = oy.c(-6265674922731984333L, key).get(target);
                      Object[] invokeArgs = oy.a(settingsKey);
                      Method invokeMethod = oy.d(-6160265469768132776L, key);
                      try {
                        settings = (com.intellij.ide.C.q) invokeMethod.invoke(extra, invokeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The title and content travel together only when content exists; otherwise
                      // the manager receives null for the pair.
                      pair = content != null ? new com.jetbrains.C.Q.k<>(title, content) : null;
                    } catch (Cp raised) {
                      throw a(raised);
                    }
                    // The manager receives the Application passed to this callback, the settings
                    // read above and the optional pair, with the showKey parts spread among them.
                    Object[] invokeArgs = oy.a(showKeyHigh, (short) showKeyMid, application, settings, showKeyLow, pair);
                    Method invokeMethod = oy.d(-6159241375829138827L, key);
                    try {
                      invokeMethod.invoke(manager, invokeArgs);
                      break reported;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw a(forwarded);
                  } catch (Cp raised) {
                    wrapped = raised;
                  }
                }
                try {
                  throw a(wrapped);
                } catch (Cp forwarded) {
                  inner = forwarded;
                }
              }
              try {
                throw a(inner);
              } catch (Cp wrapped) {
                caught = wrapped;
              }
            }
            try {
              throw a(caught);
            } catch (Cp inner) {
              nested = inner;
            }
            throw a(nested);
          }
          // After the full path, the method returns here when the bR.C_18 array is non-null.
          try {
            if (false) {
              throw (Cp) null;
            }
            if (guardCopy != null) {
              return;
            }
          } catch (Cp caught) {
            pending = caught;
            break applyFailed;
          }
        }
        // Reached when the boolean check fails. With no s there is nothing to store; otherwise two
        // values read from the s are passed, together with storeKey, to a reflected method on the
        // enclosing object.
        try {
          try {
            if (false) {
              throw (Cp) null;
            }
            if (newLicense == null) {
              return;
            }
          } catch (Cp caught) {
            pending = caught;
            break applyFailed;
          }
          Object outerObject = oy.c(-6269725532920885331L, key).get(this);
          Object[] callArgs = oy.a(firstPartKey);
          Method callMethod = oy.d(-6263539714428483179L, key);
          Object firstPart;
          try {
            firstPart = callMethod.invoke(newLicense, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = oy.a(secondPartKey);
          Method nextMethod = oy.d(-6263592354439831970L, key);
          Object secondPart;
          try {
            secondPart = nextMethod.invoke(newLicense, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] invokeArgs = oy.a(firstPart, storeKey, secondPart);
          Method invokeMethod = oy.d(-6257217486390850994L, key);
          try {
            invokeMethod.invoke(outerObject, invokeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Cp caught) {
          rethrown = caught;
          throw a(rethrown);
        }
      }
      // Only a Cp caught in the blocks above arrives here. Since a returns its argument, the same
      // exception object is thrown again.
      try {
        throw a(pending);
      } catch (Cp caught) {
        rethrown = caught;
      }
      throw a(rethrown);
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  @Override
  public void C(int keyHigh, short keyMid, int keyLow) {
    try {
      // Rejoins the parts: the int fills the top 32 bits, the short the next 16 and the low int's
      // bottom 16 bits the rest, so 1, 2, 3 give 0x100020003. Shifting left by 48 before the
      // unsigned right shift drops sign extension, so a negative keyMid such as -1 still yields
      // exactly 0xFFFF in its 16 bits.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstPartKey = key ^ 0x32bfbb73f6abL;
      long secondPartKey = key ^ 0x4d572a09d1b9L;
      long storeKey = key ^ 0x7af5fe3e3c55L;
      // Same opening step as C(Application): a method on a component of the enclosing object is
      // called with false before the s is read.
      Object outer = oy.c(7117486616178001302L, key).get(this);
      Object component = oy.c(7147059438499649093L, key).get(outer);
      Object[] args = oy.a(false);
      Method method = oy.d(6965198394947673083L, key);
      try {
        method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The s is read from a Ref field of this object and may be null.
      s newLicense = (s) ((Ref) oy.c(7117114089079955354L, key).get(this)).get();
      try {
        Object receiver = newLicense;
        // The sign of the key's middle part picks the receiver of the store call. A negative
        // keyMid returns early on a null s and otherwise stores on the enclosing object; a
        // non-negative keyMid keeps the s itself as receiver. Both cases read the two parts from
        // the s.
        if (keyMid < 0) {
          if (receiver == null) {
            return;
          }
          receiver = oy.c(7117486616178001302L, key).get(this);
        }
        Object[] callArgs = oy.a(firstPartKey);
        Method callMethod = oy.d(7145099717009900462L, key);
        Object firstPart;
        try {
          firstPart = callMethod.invoke(newLicense, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nextArgs = oy.a(secondPartKey);
        Method nextMethod = oy.d(7145011893938951269L, key);
        Object secondPart;
        try {
          secondPart = nextMethod.invoke(newLicense, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = oy.a(firstPart, storeKey, secondPart);
        Method invokeMethod = oy.d(7139037050352779381L, key);
        Object target = receiver;
        try {
          invokeMethod.invoke(target, invokeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (com.intellij.C.B.C.B failure) {
        throw a(failure);
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }
  //</editor-fold>

  //<editor-fold desc="Private static methods">
  private static boolean C(NotificationType type, String title, Notification notification) {
    try {
      long key = 52976771057877L;
      String[] guard = bR.C_18();
      boolean matches;
      com.intellij.C.B.C.B pending;
      try {
        // Types are compared by reference, which matches identical NotificationType enum
        // constants. A different type rejects at once, without the title check.
        if (type != notification.getType()) {
          matches = false;
          return matches;
        }
        // Titles are compared through a reflected static call that takes this call's title and the
        // notification's title. Its Boolean result is unboxed into matches.
        Object[] args = oy.a(title, notification.getTitle());
        Method method = oy.d(-3929251803148130265L, key);
        try {
          matches = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both exits give the same answer. With the array null the comparison is returned
        // directly; otherwise a false comparison returns false and a true one returns true.
        if (guard == null) {
          return matches;
        }
      } catch (com.intellij.C.B.C.B rethrown) {
        try {
          throw a(rethrown);
        } catch (com.intellij.C.B.C.B caught) {
          pending = caught;
          throw a(pending);
        }
      }
      try {
        if (!matches) {
          matches = false;
          return matches;
        }
        return true;
      } catch (com.intellij.C.B.C.B rethrown) {
        pending = rethrown;
      }
      throw a(pending);
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Identity on its argument; callers write throw a(e) to throw the same exception object again.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // Decodes the string at the given index on first use and caches it.
  private static String a(int id, int keyPart, int salt) {
    // The slot is the low 16 bits of id XOR salt XOR a constant, so ids that differ only above bit
    // 15 share a slot. Every call site in this class passes the key truncated to int as salt.
    int index = (id ^ salt ^ 0xffffd4bb) & 0xffff;
    // Each slot is decoded once. Later calls return the cached interned string, even when they
    // pass other keyPart or salt values.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a base value from a fixed table with one
      // case per byte value, 255 taking the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 102;
          break;
        case 1:
          shift = 9;
          break;
        case 2:
          shift = 153;
          break;
        case 3:
          shift = 14;
          break;
        case 4:
          shift = 87;
          break;
        case 5:
          shift = 204;
          break;
        case 6:
          shift = 121;
          break;
        case 7:
          shift = 97;
          break;
        case 8:
          shift = 132;
          break;
        case 9:
          shift = 131;
          break;
        case 10:
          shift = 88;
          break;
        case 11:
          shift = 199;
          break;
        case 12:
          shift = 221;
          break;
        case 13:
          shift = 156;
          break;
        case 14:
          shift = 51;
          break;
        case 15:
          shift = 141;
          break;
        case 16:
          shift = 195;
          break;
        case 17:
          shift = 198;
          break;
        case 18:
          shift = 243;
          break;
        case 19:
          shift = 144;
          break;
        case 20:
          shift = 194;
          break;
        case 21:
          shift = 10;
          break;
        case 22:
          shift = 89;
          break;
        case 23:
          shift = 23;
          break;
        case 24:
          shift = 173;
          break;
        case 25:
          shift = 165;
          break;
        case 26:
          shift = 90;
          break;
        case 27:
          shift = 214;
          break;
        case 28:
          shift = 77;
          break;
        case 29:
          shift = 123;
          break;
        case 30:
          shift = 215;
          break;
        case 31:
          shift = 240;
          break;
        case 32:
          shift = 134;
          break;
        case 33:
          shift = 167;
          break;
        case 34:
          shift = 128;
          break;
        case 35:
          shift = 56;
          break;
        case 36:
          shift = 48;
          break;
        case 37:
          shift = 196;
          break;
        case 38:
          shift = 55;
          break;
        case 39:
          shift = 67;
          break;
        case 40:
          shift = 98;
          break;
        case 41:
          shift = 255;
          break;
        case 42:
          shift = 207;
          break;
        case 43:
          shift = 39;
          break;
        case 44:
          shift = 192;
          break;
        case 45:
          shift = 60;
          break;
        case 46:
          shift = 57;
          break;
        case 47:
          shift = 230;
          break;
        case 48:
          shift = 137;
          break;
        case 49:
          shift = 52;
          break;
        case 50:
          shift = 17;
          break;
        case 51:
          shift = 201;
          break;
        case 52:
          shift = 110;
          break;
        case 53:
          shift = 63;
          break;
        case 54:
          shift = 193;
          break;
        case 55:
          shift = 109;
          break;
        case 56:
          shift = 150;
          break;
        case 57:
          shift = 160;
          break;
        case 58:
          shift = 24;
          break;
        case 59:
          shift = 26;
          break;
        case 60:
          shift = 129;
          break;
        case 61:
          shift = 83;
          break;
        case 62:
          shift = 47;
          break;
        case 63:
          shift = 84;
          break;
        case 64:
          shift = 41;
          break;
        case 65:
          shift = 54;
          break;
        case 66:
          shift = 8;
          break;
        case 67:
          shift = 120;
          break;
        case 68:
          shift = 72;
          break;
        case 69:
          shift = 13;
          break;
        case 70:
          shift = 115;
          break;
        case 71:
          shift = 149;
          break;
        case 72:
          shift = 254;
          break;
        case 73:
          shift = 252;
          break;
        case 74:
          shift = 49;
          break;
        case 75:
          shift = 101;
          break;
        case 76:
          shift = 40;
          break;
        case 77:
          shift = 19;
          break;
        case 78:
          shift = 249;
          break;
        case 79:
          shift = 22;
          break;
        case 80:
          shift = 218;
          break;
        case 81:
          shift = 162;
          break;
        case 82:
          shift = 117;
          break;
        case 83:
          shift = 188;
          break;
        case 84:
          shift = 31;
          break;
        case 85:
          shift = 184;
          break;
        case 86:
          shift = 45;
          break;
        case 87:
          shift = 126;
          break;
        case 88:
          shift = 127;
          break;
        case 89:
          shift = 219;
          break;
        case 90:
          shift = 27;
          break;
        case 91:
          shift = 183;
          break;
        case 92:
          shift = 133;
          break;
        case 93:
          shift = 200;
          break;
        case 94:
          shift = 139;
          break;
        case 95:
          shift = 178;
          break;
        case 96:
          shift = 203;
          break;
        case 97:
          shift = 159;
          break;
        case 98:
          shift = 242;
          break;
        case 99:
          shift = 135;
          break;
        case 100:
          shift = 174;
          break;
        case 101:
          shift = 105;
          break;
        case 102:
          shift = 21;
          break;
        case 103:
          shift = 241;
          break;
        case 104:
          shift = 227;
          break;
        case 105:
          shift = 216;
          break;
        case 106:
          shift = 181;
          break;
        case 107:
          shift = 164;
          break;
        case 108:
          shift = 138;
          break;
        case 109:
          shift = 202;
          break;
        case 110:
          shift = 187;
          break;
        case 111:
          shift = 46;
          break;
        case 112:
          shift = 34;
          break;
        case 113:
          shift = 238;
          break;
        case 114:
          shift = 223;
          break;
        case 115:
          shift = 190;
          break;
        case 116:
          shift = 80;
          break;
        case 117:
          shift = 116;
          break;
        case 118:
          shift = 143;
          break;
        case 119:
          shift = 25;
          break;
        case 120:
          shift = 107;
          break;
        case 121:
          shift = 75;
          break;
        case 122:
          shift = 169;
          break;
        case 123:
          shift = 124;
          break;
        case 124:
          shift = 94;
          break;
        case 125:
          shift = 166;
          break;
        case 126:
          shift = 122;
          break;
        case 127:
          shift = 248;
          break;
        case 128:
          shift = 229;
          break;
        case 129:
          shift = 171;
          break;
        case 130:
          shift = 239;
          break;
        case 131:
          shift = 250;
          break;
        case 132:
          shift = 168;
          break;
        case 133:
          shift = 191;
          break;
        case 134:
          shift = 91;
          break;
        case 135:
          shift = 253;
          break;
        case 136:
          shift = 68;
          break;
        case 137:
          shift = 118;
          break;
        case 138:
          shift = 213;
          break;
        case 139:
          shift = 245;
          break;
        case 140:
          shift = 142;
          break;
        case 141:
          shift = 106;
          break;
        case 142:
          shift = 6;
          break;
        case 143:
          shift = 247;
          break;
        case 144:
          shift = 163;
          break;
        case 145:
          shift = 140;
          break;
        case 146:
          shift = 237;
          break;
        case 147:
          shift = 44;
          break;
        case 148:
          shift = 58;
          break;
        case 149:
          shift = 189;
          break;
        case 150:
          shift = 158;
          break;
        case 151:
          shift = 185;
          break;
        case 152:
          shift = 205;
          break;
        case 153:
          shift = 112;
          break;
        case 154:
          shift = 78;
          break;
        case 155:
          shift = 226;
          break;
        case 156:
          shift = 92;
          break;
        case 157:
          shift = 130;
          break;
        case 158:
          shift = 32;
          break;
        case 159:
          shift = 71;
          break;
        case 160:
          shift = 38;
          break;
        case 161:
          shift = 81;
          break;
        case 162:
          shift = 111;
          break;
        case 163:
          shift = 74;
          break;
        case 164:
          shift = 33;
          break;
        case 165:
          shift = 70;
          break;
        case 166:
          shift = 151;
          break;
        case 167:
          shift = 232;
          break;
        case 168:
          shift = 99;
          break;
        case 169:
          shift = 161;
          break;
        case 170:
          shift = 172;
          break;
        case 171:
          shift = 37;
          break;
        case 172:
          shift = 16;
          break;
        case 173:
          shift = 114;
          break;
        case 174:
          shift = 177;
          break;
        case 175:
          shift = 197;
          break;
        case 176:
          shift = 217;
          break;
        case 177:
          shift = 234;
          break;
        case 178:
          shift = 36;
          break;
        case 179:
          shift = 0;
          break;
        case 180:
          shift = 148;
          break;
        case 181:
          shift = 11;
          break;
        case 182:
          shift = 28;
          break;
        case 183:
          shift = 95;
          break;
        case 184:
          shift = 220;
          break;
        case 185:
          shift = 53;
          break;
        case 186:
          shift = 235;
          break;
        case 187:
          shift = 18;
          break;
        case 188:
          shift = 79;
          break;
        case 189:
          shift = 179;
          break;
        case 190:
          shift = 251;
          break;
        case 191:
          shift = 96;
          break;
        case 192:
          shift = 2;
          break;
        case 193:
          shift = 170;
          break;
        case 194:
          shift = 20;
          break;
        case 195:
          shift = 231;
          break;
        case 196:
          shift = 233;
          break;
        case 197:
          shift = 228;
          break;
        case 198:
          shift = 73;
          break;
        case 199:
          shift = 236;
          break;
        case 200:
          shift = 125;
          break;
        case 201:
          shift = 175;
          break;
        case 202:
          shift = 30;
          break;
        case 203:
          shift = 182;
          break;
        case 204:
          shift = 29;
          break;
        case 205:
          shift = 224;
          break;
        case 206:
          shift = 50;
          break;
        case 207:
          shift = 69;
          break;
        case 208:
          shift = 145;
          break;
        case 209:
          shift = 62;
          break;
        case 210:
          shift = 147;
          break;
        case 211:
          shift = 65;
          break;
        case 212:
          shift = 136;
          break;
        case 213:
          shift = 3;
          break;
        case 214:
          shift = 4;
          break;
        case 215:
          shift = 212;
          break;
        case 216:
          shift = 43;
          break;
        case 217:
          shift = 209;
          break;
        case 218:
          shift = 186;
          break;
        case 219:
          shift = 5;
          break;
        case 220:
          shift = 7;
          break;
        case 221:
          shift = 225;
          break;
        case 222:
          shift = 180;
          break;
        case 223:
          shift = 208;
          break;
        case 224:
          shift = 66;
          break;
        case 225:
          shift = 103;
          break;
        case 226:
          shift = 64;
          break;
        case 227:
          shift = 246;
          break;
        case 228:
          shift = 206;
          break;
        case 229:
          shift = 210;
          break;
        case 230:
          shift = 59;
          break;
        case 231:
          shift = 119;
          break;
        case 232:
          shift = 146;
          break;
        case 233:
          shift = 86;
          break;
        case 234:
          shift = 154;
          break;
        case 235:
          shift = 93;
          break;
        case 236:
          shift = 157;
          break;
        case 237:
          shift = 244;
          break;
        case 238:
          shift = 15;
          break;
        case 239:
          shift = 35;
          break;
        case 240:
          shift = 42;
          break;
        case 241:
          shift = 155;
          break;
        case 242:
          shift = 113;
          break;
        case 243:
          shift = 108;
          break;
        case 244:
          shift = 104;
          break;
        case 245:
          shift = 82;
          break;
        case 246:
          shift = 211;
          break;
        case 247:
          shift = 176;
          break;
        case 248:
          shift = 222;
          break;
        case 249:
          shift = 1;
          break;
        case 250:
          shift = 12;
          break;
        case 251:
          shift = 100;
          break;
        case 252:
          shift = 152;
          break;
        case 253:
          shift = 61;
          break;
        case 254:
          shift = 76;
          break;
        default:
          shift = 85;
          break;
      }
      int base = shift;
      int mixed;
      // Each key starts as one byte of keyPart XOR salt minus the base, wrapped into 0 to 255. For
      // base 102 and keyPart ^ salt = 0x1234, the even key is 0x34 - 102 + 256 = 206 and the odd
      // key is 0x12 - 102 + 256 = 172.
      int evenKey = ((mixed = keyPart ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char is decoded, its key is rotated
      // right by three within eight bits and XORed with the decoded char, so 206 (0xCE) rotates to
      // 0xD9 before the XOR, and each output depends on the earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, both across slots and with other
      // interned strings.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so any Throwable, checked or not, is
    // thrown as it is. The RuntimeException return type lets callers write throw rethrow$(e), so
    // the compiler treats the call site as ending the method.
    throw (T) thrown;
  }
  //</editor-fold>
}
