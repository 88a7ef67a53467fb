/*
 * Runs the follow-up to a license attempt in one pass. U(Application) first calls a method with
 * false on an object read from the HZ owner. When a boolean read from this and the stored error
 * allow it, it asks the owner for a license and stores the result in a Ref read from this. It then
 * chooses error text by the error's type and either applies the license and shows or clears an
 * ERROR notification, or hands context and details to a presenter. U(long) runs the closing
 * handoff of two license parts that U(Application) also reaches in some branches. Member handles
 * and strings come from f6 and decrypt, keyed by values XORed from a seed, and reflective failures
 * are unwrapped so the callee's own exception propagates.
 */
package com.intellij.ide.H.d;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements both U overloads of com.intellij.ide.H.H.N. The methods below never name the captured
 * fields directly; they read values from this through objects returned by f6.c, so the fields and
 * those lookups must stay in step.
 */
class Uw implements com.intellij.ide.H.H.N {
  /**
   * Each final field is set exactly once by the constructor from the parameter of the same role,
   * and nothing in this class writes it afterwards.
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final HZ this$0;
  /**
   * The three chunks the static initializer produced, still encoded; decrypt reads a chunk by slot
   * and never changes this array.
   */
  private static final String[] ENCRYPTED;
  /**
   * Per-slot cache of decoded strings, the same length as ENCRYPTED. A null slot means that string
   * has not been decoded yet, and decrypt fills it on first use.
   */
  private static final String[] DECRYPTED;

  // Unpacks the encoded string table.
  static {
    // Three slots are allocated, one per chunk the loop stores; count is the next free slot and
    // grows by one per finished chunk.
    String[] strings = new String[3];
    int count = 0;
    String data = "";
    int length = "".length();
    // The first chunk's length comes from this char constant; every later length is read from the
    // data itself, just past the previous chunk.
    char chunkLength = 'P';
    // offset starts at -1 so that the increment at the top of the loop lands on the first position
    // of the data.
    int offset = -1;
    decode: while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int index = 0;
      int limit = charCount;
      char[] buffer = chars;
      // mask is the same for every char and is combined with a salt that depends on the char
      // position.
      int mask = 25;
      int state;
      // state 0 decodes one char and state 1 checks whether the chunk is finished. A longer chunk
      // starts at the check, which switches straight to decoding because index is still 0 and
      // below limit.
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int held = mask;
          char[] view = buffer;
          int cursor = index;
          while (true) {
            char[] out = view;
            int slot = cursor;
            int heldMask = held;
            char current = view[cursor];
            int salt;
            // The salt cycles with period seven over the position, so chars 0, 7, 14 share one
            // salt and chars 1, 8, 15 share another.
            switch (index % 7) {
              case 0:
                salt = 25;
                break;
              case 1:
                salt = 50;
                break;
              case 2:
                salt = 27;
                break;
              case 3:
                salt = 32;
                break;
              case 4:
                salt = 107;
                break;
              case 5:
                salt = 19;
                break;
              default:
                salt = 74;
                break;
            }
            // Each char is XORed with mask ^ salt. Example: a char 0x41 at position 1 becomes 0x41
            // ^ (25 ^ 50) = 0x41 ^ 43 = 0x6A, while at position 0 the two 25s cancel and it stays
            // 0x41.
            out[slot] = (char) (current ^ (heldMask ^ salt));
            index++;
            // mask is never zero, so exactly one char is decoded per pass before control returns
            // to the completion check.
            if (mask != 0) {
              break;
            }
            held = mask;
            view = buffer;
            cursor = mask;
          }
          state = 1;
          continue;
        }
        int held = limit;
        char[] view = buffer;
        int cursor = mask;
        limit = held;
        // Once index reaches the chunk length the whole buffer is decoded; it is interned and
        // stored in the next free slot.
        if (held <= index) {
          String decoded = new String(buffer).intern();
          int slot = limit;
          strings[count++] = decoded;
          // offset moves past the chunk. If data remains, the char there gives the next chunk's
          // length, and the outer loop resumes one position later, past that length char.
          if ((offset += chunkLength) < length) {
            chunkLength = data.charAt(offset);
            break;
          }
          // Both arrays are assigned only after the last chunk; DECRYPTED starts with three empty
          // slots, matching the fixed size above.
          ENCRYPTED = strings;
          DECRYPTED = new String[3];
          break decode;
        }
        state = 0;
      }
    }
  }

  /**
   * Stores all five arguments as given. The Refs are kept by reference, so a value U(Application)
   * sets into a Ref read from this is visible to every other holder of that same Ref object.
   */
  Uw(HZ service, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.this$0 = service;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Drives the whole flow: an optional new attempt, choosing error text, then either applying the
   * license with a notification or calling the presenter. Every exception, including the unwrapped
   * target of a reflective call, leaves through sneakyThrow.
   */
  @Override
  public void U(Application application) {
    try {
      // Every key is derived from this one seed by XOR with a fixed constant, so changing the seed
      // changes all of them at once; they are used only by the f6 and decrypt calls below.
      long seed = 73487431166645L;
      long obtainKey = seed ^ 0x3bb621334a8bL;
      long describeKey = seed ^ 0xbf20e6e687aL;
      long bundleKey = seed ^ 0x2e7216b02b79L;
      // Some keys are passed in three parts: the top 32 bits, bits 16 to 31 and the low 16 bits.
      // For a key 0x1122334455667788, high is 0x11223344, mid is 0x5566 and low is 0x7788.
      int bundleHigh = (int) (bundleKey >>> 32);
      int bundleMid = (int) (bundleKey << 32 >>> 48);
      int bundleLow = (int) (bundleKey << 48 >>> 48);
      long detailKey = seed ^ 0x380113745380L;
      long formatKey = seed ^ 0x6092f55192f2L;
      long checkKey = seed ^ 0x477803ba0fb3L;
      long storeKey = seed ^ 0x44aa095cfdc9L;
      int storeHigh = (int) (storeKey >>> 32);
      int storeMid = (int) (storeKey << 32 >>> 48);
      int storeLow = (int) (storeKey << 48 >>> 48);
      long resetKey = seed ^ 0x75e7868bf556L;
      long applyKey = seed ^ 0x32256b8ac695L;
      long notifyKey = seed ^ 0x560397fc9db0L;
      long expireKey = seed ^ 0x5cfe86c78513L;
      long stateKey = seed ^ 0x542ba13c5118L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long contextKey = seed ^ 0xce0562e6d0L;
      long showKey = seed ^ 0x15c82d3ebd6dL;
      long firstPartKey = seed ^ 0x6fd9acce5eabL;
      long secondPartKey = seed ^ 0x5a6def919472L;
      long finishKey = seed ^ 0x6a0e6706d523L;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 48);
      int finishLow = (int) (finishKey << 48 >>> 48);
      // guard is read once and tested for null throughout; many branches below take a different
      // route when it is null, so this single value steers the control flow.
      String guardValue = c.H();
      // Reads an object from this, reads a second object from it, and invokes a method on the
      // second with the single argument false before any other step.
      Object owner = f6.c(-1638046310680444077L, seed).get(this);
      Object ownerState = f6.c(-1680556177903295412L, seed).get(owner);
      Object[] args = f6.a(false);
      Method method = f6.d(-1501024535960020916L, seed);
      try {
        method.invoke(ownerState, args);
      }
      catch (InvocationTargetException e) {
        // A reflective call wraps the callee's exception in InvocationTargetException; rethrowing
        // getTargetException lets the original exception reach the handlers below and the caller
        // unchanged.
        throw e.getTargetException();
      }
      String guard = guardValue;
      // The stored error is unwrapped from a Ref read from this. It may be null, and then no
      // instanceof test below matches.
      Hk error = (Hk) ((Ref) f6.c(-1638131305539585891L, seed).get(this)).get();
      String errorText = null;
      // Decides whether to request a license again. With guard non-null the request happens only
      // when the boolean read from this is true and the error is an HM or an Hy; otherwise
      // errorText stays null and control goes to the type-based text selection.
      attemptActivation: {
        boolean eligible;
        checkReuse: {
          He failure;
          try {
            if (false) {
              throw (He) null;
            }
            // eligible starts as a boolean read from this; with guard null it is used as is by the
            // next block.
            eligible = f6.c(-1637944486479163122L, seed).getBoolean(this);
            if (guard == null) {
              break checkReuse;
            }
            try {
              if (false) {
                throw (He) null;
              }
              if (eligible) {
                // An HM error alone is enough to qualify; if the error is not HM, the next block
                // gives Hy a second chance.
                eligible = error instanceof HM;
                break checkReuse;
              }
              break attemptActivation;
            }
            catch (He caught) {
              failure = caught;
            }
          }
          catch (He caught) {
            try {
              throw passThrough(caught);
            }
            catch (He pending) {
              failure = pending;
            }
          }
          throw passThrough(failure);
        }
        activate: {
          checkRejected: {
            He failure;
            try {
              if (false) {
                throw (He) null;
              }
              if (guard == null) {
                break checkRejected;
              }
              try {
                if (false) {
                  throw (He) null;
                }
                // eligible is true here only in the HM case, which goes straight to the request;
                // otherwise an Hy error can still qualify.
                if (!eligible) {
                  eligible = error instanceof Hy;
                  break checkRejected;
                }
                break activate;
              }
              catch (He caught) {
                failure = caught;
              }
            }
            catch (He caught) {
              try {
                throw passThrough(caught);
              }
              catch (He pending) {
                failure = pending;
              }
            }
            throw passThrough(failure);
          }
          // Neither HM nor Hy, or with guard null the flag was false: the request is skipped.
          if (!eligible) {
            break attemptActivation;
          }
        }
        // license stays null if the call throws; failureMessage then carries the reason.
        s license = null;
        String failureMessage = null;
        try {
          Object target = f6.c(-1638046310680444077L, seed).get(this);
          // The HZ read from this is asked for a license, with a key and a second value read from
          // this as arguments.
          Object[] callArgs = f6.a(obtainKey, f6.c(-1637978389316790632L, seed).get(this));
          Method callMethod = f6.d(-1681158944801983544L, seed);
          try {
            license = (s) callMethod.invoke(target, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (He failure) {
          // An He supplies its message through a no-argument keyed call on itself, while an Hj
          // gives its plain getMessage(); any other exception leaves the method.
          Object[] callArgs = f6.d();
          Method callMethod = f6.d(-1637258273569851468L, seed);
          try {
            failureMessage = (String) callMethod.invoke(failure, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Hj problem) {
          failureMessage = problem.getMessage();
        }
        Hk described;
        describeError: {
          He failure;
          He caught;
          storeFailed: {
            try {
              ((Ref) f6.c(-1637301033953929522L, seed).get(this)).set(license);
              // A license means success, so errorText stays null and no text is built here.
              if (license != null) {
                break attemptActivation;
              }
              described = error;
              if (guard == null) {
                break describeError;
              }
            }
            catch (He pending) {
              try {
                throw passThrough(pending);
              }
              catch (He rethrown) {
                failure = rethrown;
                break storeFailed;
              }
            }
            try {
              if (false) {
                throw (He) null;
              }
              try {
                if (false) {
                  throw (He) null;
                }
                // Only an HM error gets text built from the failure message here; an Hy error
                // leaves with errorText null and is handled by the type-based selection below.
                if (!(described instanceof HM)) {
                  break attemptActivation;
                }
                described = error;
                break describeError;
              }
              catch (He pending) {
                failure = pending;
              }
            }
            catch (He pending) {
              caught = pending;
              throw passThrough(caught);
            }
          }
          try {
            throw passThrough(failure);
          }
          catch (He pending) {
            caught = pending;
          }
          throw passThrough(caught);
        }
        // Builds the text from the error, a key and the failure message. The message is null when
        // the request returned no license without throwing.
        Object[] callArgs = f6.a(described, describeKey, failureMessage);
        Method callMethod = f6.d(-1681199955875301069L, seed);
        try {
          errorText = (String) callMethod.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When no text was set yet, picks it by the first match among HM, Ho, Hb and Hy. With guard
      // null the block instead ends with resolved set to errorText.
      Object resolved;
      resolveLicense: {
        loadLicense: {
          He failure;
          He caught;
          describeFailed: {
            try {
              if (false) {
                throw (He) null;
              }
              resolved = errorText;
              if (guard == null) {
                break resolveLicense;
              }
              // Text from the request wins, so control skips straight to reading the stored
              // license.
              if (resolved != null) {
                break loadLicense;
              }
            }
            catch (He pending) {
              try {
                throw passThrough(pending);
              }
              catch (He rethrown) {
                failure = rethrown;
                break describeFailed;
              }
            }
            boolean matches;
            secondKind: {
              He pending;
              notFirstKind: {
                try {
                  if (false) {
                    throw (He) null;
                  }
                  try {
                    if (false) {
                      throw (He) null;
                    }
                    matches = error instanceof HM;
                    if (guard == null) {
                      break secondKind;
                    }
                  }
                  catch (He rethrown) {
                    failure = rethrown;
                    break describeFailed;
                  }
                  if (!matches) {
                    break notFirstKind;
                  }
                }
                catch (He rethrown) {
                  caught = rethrown;
                  throw passThrough(caught);
                }
                // For HM the text is built from the error alone, with no extra message.
                Object[] callArgs = f6.a(error, describeKey, null);
                Method callMethod = f6.d(-1681199955875301069L, seed);
                try {
                  errorText = (String) callMethod.invoke(null, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (He) null;
                  }
                  if (guard != null) {
                    break loadLicense;
                  }
                }
                catch (He rethrown) {
                  pending = rethrown;
                  throw passThrough(pending);
                }
              }
              try {
                if (false) {
                  throw (He) null;
                }
                matches = error instanceof Ho;
                break secondKind;
              }
              catch (He rethrown) {
                pending = rethrown;
              }
              throw passThrough(pending);
            }
            thirdKind: {
              He pending;
              notSecondKind: {
                try {
                  if (false) {
                    throw (He) null;
                  }
                  if (guard == null) {
                    break thirdKind;
                  }
                  if (!matches) {
                    break notSecondKind;
                  }
                }
                catch (He rethrown) {
                  throw passThrough(rethrown);
                }
                // Ho gets text from the error plus a bundle string. The key parts go in as int,
                // short and int, so a middle part of 0x9000 arrives as the short -28672.
                Object[] callArgs = f6.a(bundleHigh, (short) bundleMid, bundleLow,
                    decrypt(540663750 + (char) -1556, -540663750 + -(char) -24114, (int) seed),
                    new Object[0]);
                Method callMethod = f6.d(-1499635234541939863L, seed);
                Object bundleText;
                try {
                  bundleText = callMethod.invoke(null, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] nextArgs = f6.a(error, describeKey, bundleText);
                Method nextMethod = f6.d(-1681199955875301069L, seed);
                try {
                  errorText = (String) nextMethod.invoke(null, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (He) null;
                  }
                  if (guard != null) {
                    break loadLicense;
                  }
                }
                catch (He rethrown) {
                  pending = rethrown;
                  throw passThrough(pending);
                }
              }
              try {
                if (false) {
                  throw (He) null;
                }
                matches = error instanceof Hb;
                break thirdKind;
              }
              catch (He rethrown) {
                pending = rethrown;
              }
              throw passThrough(pending);
            }
            fourthKind: {
              He pending;
              He rethrown;
              fourthKindFailed: {
                notThirdKind: {
                  try {
                    if (false) {
                      throw (He) null;
                    }
                    if (guard == null) {
                      break fourthKind;
                    }
                    if (!matches) {
                      break notThirdKind;
                    }
                  }
                  catch (He inner) {
                    throw passThrough(inner);
                  }
                  // Hb follows the same pattern as Ho, only with a different string slot.
                  Object[] callArgs = f6.a(bundleHigh, (short) bundleMid, bundleLow,
                      decrypt(540663750 + (char) -1555, 540663750 + (char) -4221, (int) seed),
                      new Object[0]);
                  Method callMethod = f6.d(-1499635234541939863L, seed);
                  Object bundleText;
                  try {
                    bundleText = callMethod.invoke(null, callArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] nextArgs = f6.a(error, describeKey, bundleText);
                  Method nextMethod = f6.d(-1681199955875301069L, seed);
                  try {
                    errorText = (String) nextMethod.invoke(null, nextArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (He) null;
                    }
                    if (guard != null) {
                      break loadLicense;
                    }
                  }
                  catch (He inner) {
                    pending = inner;
                    break fourthKindFailed;
                  }
                }
                try {
                  if (false) {
                    throw (He) null;
                  }
                  try {
                    if (false) {
                      throw (He) null;
                    }
                    resolved = error;
                    if (guard == null) {
                      break resolveLicense;
                    }
                  }
                  catch (He inner) {
                    pending = inner;
                    break fourthKindFailed;
                  }
                  // Only Hy is left to test; resolved serves as a temporary here and is
                  // overwritten from the Ref before it is used.
                  matches = resolved instanceof Hy;
                  break fourthKind;
                }
                catch (He inner) {
                  rethrown = inner;
                  throw passThrough(rethrown);
                }
              }
              try {
                throw passThrough(pending);
              }
              catch (He inner) {
                rethrown = inner;
              }
              throw passThrough(rethrown);
            }
            if (matches) {
              // Hy text combines the rejection's own message with a detail value obtained from it
              // through a keyed call, formatted by a static keyed call.
              Hy rejection = (Hy) error;
              String message = rejection.getMessage();
              Object[] callArgs = f6.a(detailKey);
              Method callMethod = f6.d(-1681992650925841310L, seed);
              Object detail;
              try {
                detail = callMethod.invoke(rejection, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = f6.a(message, detail, formatKey);
              Method nextMethod = f6.d(-1637127273864711771L, seed);
              try {
                errorText = (String) nextMethod.invoke(null, nextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break loadLicense;
          }
          try {
            throw passThrough(failure);
          }
          catch (He pending) {
            caught = pending;
          }
          throw passThrough(caught);
        }
        // With guard non-null every path arrives here, so the license comes from the Ref: either
        // the one just stored by the request, or whatever the Ref held before when no request ran.
        resolved = ((Ref) f6.c(-1637301033953929522L, seed).get(this)).get();
      }
      s license = (s) resolved;
      He failure;
      He caught;
      finishFailed: {
        finish: {
          HZ host;
          // With guard non-null a keyed boolean check on the host decides the ending. False skips
          // all presentation and goes to the final handoff of license parts; true first passes the
          // license and the store key parts to the host.
          resolveHost: {
            He pending;
            try {
              host = (HZ) f6.c(-1638046310680444077L, seed).get(this);
              if (guard == null) {
                break resolveHost;
              }
              Object[] callArgs = f6.a(checkKey);
              Method callMethod = f6.d(-1637167096167651152L, seed);
              HZ service = host;
              boolean booleanValue;
              try {
                booleanValue = (Boolean) callMethod.invoke(service, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!booleanValue) {
                break finish;
              }
            }
            catch (He rethrown) {
              try {
                throw passThrough(rethrown);
              }
              catch (He inner) {
                pending = inner;
                throw passThrough(pending);
              }
            }
            try {
              Object target = f6.c(-1638046310680444077L, seed).get(this);
              Object[] callArgs = f6.a(license, storeHigh, (short) storeMid, storeLow);
              // The license may be null here; it is still handed to the host with the three store
              // key parts.
              Method callMethod = f6.d(-1507706941119613546L, seed);
              try {
                callMethod.invoke(target, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              host = (HZ) f6.c(-1638046310680444077L, seed).get(this);
              break resolveHost;
            }
            catch (He rethrown) {
              pending = rethrown;
            }
            throw passThrough(pending);
          }
          // Before presenting, a keyed call is made on an object read from the host through the
          // same lookup key later used to get the presenter.
          Object controller = f6.c(-1680450930027253502L, seed).get(host);
          Object[] callArgs = f6.a(resetKey);
          Method callMethod = f6.d(-1512023401634083030L, seed);
          try {
            callMethod.invoke(controller, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The title is a bundle string from another decoded slot; it is reused for the
          // notification, for matching old notifications and for the presenter's details.
          Object[] nextArgs = f6.a(bundleHigh, (short) bundleMid, bundleLow,
              decrypt(540663750 + (char) -1558, 540663750 + (char) -19148, (int) seed), new Object[0]);
          Method nextMethod = f6.d(-1499635234541939863L, seed);
          String title;
          try {
            title = (String) nextMethod.invoke(null, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Presents the outcome. With a license, it is applied and an ERROR notification is then
          // shown or cleared; without one, the presenter gets the state context and optional
          // details, unless a state check says to present nothing.
          present: {
            He pending;
            He rethrown;
            presentFailed: {
              He inner;
              stateFailed: {
                He nested;
                ownerFailed: {
                  He escaped;
                  notifyFailed: {
                    withoutLicense: {
                      applyLicense: {
                        He raised;
                        try {
                          if (false) {
                            throw (He) null;
                          }
                          if (guard == null) {
                            break applyLicense;
                          }
                          // A null license takes the presenter path instead of being applied.
                          if (license == null) {
                            break withoutLicense;
                          }
                        }
                        catch (He thrownAgain) {
                          try {
                            throw passThrough(thrownAgain);
                          }
                          catch (He wrapped) {
                            raised = wrapped;
                            throw passThrough(raised);
                          }
                        }
                        try {
                          Object target = f6.c(-1638046310680444077L, seed).get(this);
                          // The host receives the license together with a key.
                          Object[] finalArgs = f6.a(applyKey, license);
                          Method finalMethod = f6.d(-1686708173910069456L, seed);
                          try {
                            finalMethod.invoke(target, finalArgs);
                            break applyLicense;
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        catch (He thrownAgain) {
                          raised = thrownAgain;
                        }
                        throw passThrough(raised);
                      }
                      NotificationType type = NotificationType.ERROR;
                      notifyUser: {
                        Hk current;
                        clearNotifications: {
                          He raised;
                          skipNotification: {
                            He thrownAgain;
                            notificationFailed: {
                              He wrapped;
                              checkFailed: {
                                try {
                                  if (false) {
                                    throw (He) null;
                                  }
                                  // Without text nothing can be shown, and only the clearing check
                                  // below can still act.
                                  if (errorText == null) {
                                    break skipNotification;
                                  }
                                  current = error;
                                  if (guard == null) {
                                    break clearNotifications;
                                  }
                                }
                                catch (He original) {
                                  try {
                                    throw passThrough(original);
                                  }
                                  catch (He relayed) {
                                    wrapped = relayed;
                                    break checkFailed;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (He) null;
                                    }
                                    // An Hy error is never announced by a notification here, even
                                    // when text exists.
                                    if (current instanceof Hy) {
                                      break skipNotification;
                                    }
                                  }
                                  catch (He original) {
                                    wrapped = original;
                                    break checkFailed;
                                  }
                                  // Shows the error text under the bundle title with type ERROR;
                                  // with guard non-null this ends the presentation without
                                  // clearing anything.
                                  Object[] finalArgs = f6.a(title, notifyKey, errorText, type);
                                  Method finalMethod = f6.d(-1676631406377715259L, seed);
                                  try {
                                    finalMethod.invoke(null, finalArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (guard == null) {
                                    break skipNotification;
                                  }
                                  break notifyUser;
                                }
                                catch (He original) {
                                  thrownAgain = original;
                                  break notificationFailed;
                                }
                              }
                              try {
                                throw passThrough(wrapped);
                              }
                              catch (He original) {
                                thrownAgain = original;
                              }
                            }
                            try {
                              throw passThrough(thrownAgain);
                            }
                            catch (He wrapped) {
                              raised = wrapped;
                              throw passThrough(raised);
                            }
                          }
                          // Reached when no notification is shown; current is the error, so
                          // clearing below happens only if no error is stored.
                          try {
                            if (false) {
                              throw (He) null;
                            }
                            current = error;
                            break clearNotifications;
                          }
                          catch (He thrownAgain) {
                            raised = thrownAgain;
                          }
                          throw passThrough(raised);
                        }
                        try {
                          // Clearing runs only when no error is stored: the keyed static call is
                          // given a predicate that accepts only ERROR notifications whose title
                          // matches the bundle title.
                          if (current == null) {
                            Object[] finalArgs = f6.a((Predicate<Notification>) notification -> matchesNotification(type,
                                title, notification), expireKey);
                            Method finalMethod = f6.d(-1482887322286702210L, seed);
                            try {
                              finalMethod.invoke(null, finalArgs);
                            }
                            catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        }
                        catch (He raised) {
                          throw passThrough(raised);
                        }
                      }
                      try {
                        if (false) {
                          throw (He) null;
                        }
                        if (guard != null) {
                          break present;
                        }
                      }
                      catch (He raised) {
                        escaped = raised;
                        break notifyFailed;
                      }
                    }
                    HZ service;
                    pickService: {
                      checkState: {
                        try {
                          if (false) {
                            throw (He) null;
                          }
                          try {
                            if (false) {
                              throw (He) null;
                            }
                            service = (HZ) f6.c(-1638046310680444077L, seed).get(this);
                            if (guard == null) {
                              break pickService;
                            }
                          }
                          catch (He raised) {
                            escaped = raised;
                            break notifyFailed;
                          }
                          // Without a license, if the state read from the host is a
                          // com.intellij.ide.H.Q and its keyed check returns true, nothing is
                          // presented.
                          if (!(f6.c(-1679041263926639587L, seed).get(service) instanceof com.intellij.ide.H.Q)) {
                            break checkState;
                          }
                        }
                        catch (He raised) {
                          nested = raised;
                          break ownerFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (He) null;
                            }
                            service = (HZ) f6.c(-1638046310680444077L, seed).get(this);
                            if (guard == null) {
                              break pickService;
                            }
                          }
                          catch (He raised) {
                            inner = raised;
                            break stateFailed;
                          }
                          com.intellij.ide.H.Q state = (com.intellij.ide.H.Q) f6.c(-1679041263926639587L,
                              seed).get(service);
                          // The state check receives the three state key parts as int, short and
                          // int.
                          Object[] finalArgs = f6.a(stateHigh, (short) stateMid, stateLow);
                          Method finalMethod = f6.d(-1637496259952262972L, seed);
                          boolean booleanValue;
                          try {
                            booleanValue = (Boolean) finalMethod.invoke(state, finalArgs);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (booleanValue) {
                            break present;
                          }
                        }
                        catch (He raised) {
                          pending = raised;
                          break presentFailed;
                        }
                      }
                      try {
                        if (false) {
                          throw (He) null;
                        }
                        // Reached when the state is not a com.intellij.ide.H.Q or its check
                        // returned false; the host is read again for the presenter call.
                        service = (HZ) f6.c(-1638046310680444077L, seed).get(this);
                      }
                      catch (He raised) {
                        rethrown = raised;
                        throw passThrough(rethrown);
                      }
                    }
                    c presenter;
                    com.intellij.ide.H.f context;
                    com.jetbrains.H.U.k details;
                    try {
                      // The presenter is read from the host, and the context comes from a keyed
                      // call on the state object read from the HZ.
                      presenter = (c) f6.c(-1680450930027253502L, seed).get(service);
                      Object target = f6.c(-1638046310680444077L, seed).get(this);
                      Object stateHolder = f6.c(-1679041263926639587L, seed).get(target);
                      Object[] finalArgs = f6.a(contextKey);
                      Method finalMethod = f6.d(-1496505198710808204L, seed);
                      try {
                        context = (com.intellij.ide.H.f) finalMethod.invoke(stateHolder, finalArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // details pairs the title with the text only when text exists; a null
                      // errorText gives null details.
                      details = errorText != null ? new com.jetbrains.H.U.k<>(title, errorText) : null;
                    }
                    catch (He raised) {
                      throw passThrough(raised);
                    }
                    // The presenter receives the application, a key, the context and the possibly
                    // null details, and then presentation ends.
                    Object[] finalArgs = f6.a(application, showKey, context, details);
                    Method finalMethod = f6.d(-1496040255411764308L, seed);
                    try {
                      finalMethod.invoke(presenter, finalArgs);
                      break present;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw passThrough(escaped);
                  }
                  catch (He raised) {
                    nested = raised;
                  }
                }
                try {
                  throw passThrough(nested);
                }
                catch (He escaped) {
                  inner = escaped;
                }
              }
              try {
                throw passThrough(inner);
              }
              catch (He nested) {
                pending = nested;
              }
            }
            try {
              throw passThrough(pending);
            }
            catch (He inner) {
              rethrown = inner;
            }
            throw passThrough(rethrown);
          }
          // With guard non-null the method ends after presenting, so the handoff below runs only
          // after the host check above returned false, or when guard is null.
          try {
            if (false) {
              throw (He) null;
            }
            if (guard != null) {
              return;
            }
          }
          catch (He pending) {
            failure = pending;
            break finishFailed;
          }
        }
        try {
          try {
            if (false) {
              throw (He) null;
            }
            // Without a license there is nothing to hand off.
            if (license == null) {
              return;
            }
          }
          catch (He pending) {
            failure = pending;
            break finishFailed;
          }
          Object target = f6.c(-1638046310680444077L, seed).get(this);
          // Two values are read from the license by keyed calls and passed, interleaved with the
          // finish key parts, to the object read from this.
          Object[] callArgs = f6.a(firstPartKey);
          Method callMethod = f6.d(-1681399330332896090L, seed);
          Object firstPart;
          try {
            firstPart = callMethod.invoke(license, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = f6.a(secondPartKey);
          Method nextMethod = f6.d(-1681504388863905442L, seed);
          Object secondPart;
          try {
            secondPart = nextMethod.invoke(license, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Argument order is first part, high, short middle, second part, low; the middle part of
          // a key above 0x7FFF arrives negative.
          Object[] finalArgs = f6.a(firstPart, finishHigh, (short) finishMid, secondPart, finishLow);
          Method finalMethod = f6.d(-1688609898838267581L, seed);
          try {
            finalMethod.invoke(target, finalArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (He pending) {
          caught = pending;
          throw passThrough(caught);
        }
      }
      try {
        throw passThrough(failure);
      }
      catch (He pending) {
        caught = pending;
      }
      throw passThrough(caught);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Hands two parts of the stored license to a keyed call, with keys derived from the caller's
   * seed instead of a fixed one; it never requests a license itself.
   */
  @Override
  public void U(long seed) {
    try {
      // Same XOR-and-split derivation as in U(Application), but with different constants and the
      // seed that is passed in.
      long firstPartKey = seed ^ 0x7f20cd537a87L;
      long secondPartKey = seed ^ 0x4a948e0cb05eL;
      long finishKey = seed ^ 0x7af7069bf10fL;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 48);
      int finishLow = (int) (finishKey << 48 >>> 48);
      // Starts with the same kind of step as U(Application): an object read two levels deep from
      // this is called with false.
      Object owner = f6.c(-3645543543577122945L, seed).get(this);
      Object ownerState = f6.c(-3710570311593148320L, seed).get(owner);
      Object[] args = f6.a(false);
      Method method = f6.d(-3528751889474110368L, seed);
      try {
        method.invoke(ownerState, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license comes only from a Ref read from this, so it is whatever an earlier step stored
      // there.
      s license = (s) ((Ref) f6.c(-3644762732456643870L, seed).get(this)).get();
      try {
        Object target = license;
        // For a non-negative seed a null license returns at once and the receiver becomes the
        // object read from this; for a negative seed neither happens and the receiver stays the
        // license.
        if (seed >= 0L) {
          if (target == null) {
            return;
          }
          target = f6.c(-3645543543577122945L, seed).get(this);
        }
        Object[] callArgs = f6.a(firstPartKey);
        Method callMethod = f6.d(-3709162005690535798L, seed);
        Object firstPart;
        try {
          firstPart = callMethod.invoke(license, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nextArgs = f6.a(secondPartKey);
        Method nextMethod = f6.d(-3709268087495944846L, seed);
        Object secondPart;
        try {
          secondPart = nextMethod.invoke(license, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The first part, high, short middle, second part and low go in that order, matching the
        // handoff at the end of U(Application).
        Object[] finalArgs = f6.a(firstPart, finishHigh, (short) finishMid, secondPart, finishLow);
        Method finalMethod = f6.d(-3693854637261828753L, seed);
        Object receiver = target;
        try {
          finalMethod.invoke(receiver, finalArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (com.intellij.U.n.U.r failure) {
        throw passThrough(failure);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Predicate body used when clearing notifications. A notification qualifies only if its type
   * equals the given one and a keyed static comparison of the two titles returns true.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      // A fixed seed is used for the lookup key, because this static helper has no caller-supplied
      // seed.
      long seed = 12249345074898L;
      String guard = c.H();
      try {
        // Type is compared by identity, which is exact for enum constants such as
        // NotificationType.
        if (type != notification.getType()) {
          return false;
        }
        // The comparison gets the expected title first and the notification's own title second.
        Object[] args = f6.a(title, notification.getTitle());
        Method method = f6.d(-6377244461992065835L, seed);
        boolean matches = false;
        try {
          matches = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both guard branches return the comparison result, so guard does not change the outcome
        // here.
        if (guard == null) return matches;
        if (!matches) return false;
        return true;
      }
      catch (com.intellij.U.n.U.r failure) {
        throw passThrough(failure);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Returns the given exception unchanged.
  private static Exception passThrough(Exception e) {
    // Because it returns its argument, throw passThrough(e) throws the very same exception object,
    // with its original stack trace.
    return e;
  }

  // Decodes and caches the string at the slot derived from the arguments.
  private static String decrypt(int id, int keyBits, int salt) {
    // The slot is the low 16 bits of id ^ salt ^ 0x3307 and must land on 0, 1 or 2. Example: if id
    // ^ salt is 0x3306, the slot is 0x3306 ^ 0x3307 = 1.
    int index = (id ^ salt ^ 0x3307) & 0xffff;
    // Decoding runs once per slot; later calls return the cached string whatever keyBits they
    // pass.
    if (DECRYPTED[index] == null) {
      char[] chars = ENCRYPTED[index].toCharArray();
      int shift;
      // The low byte of the first char picks an offset from a fixed table; each byte value has
      // exactly one entry, with the default covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 71;
          break;
        case 1:
          shift = 3;
          break;
        case 2:
          shift = 37;
          break;
        case 3:
          shift = 194;
          break;
        case 4:
          shift = 90;
          break;
        case 5:
          shift = 159;
          break;
        case 6:
          shift = 163;
          break;
        case 7:
          shift = 192;
          break;
        case 8:
          shift = 4;
          break;
        case 9:
          shift = 145;
          break;
        case 10:
          shift = 45;
          break;
        case 11:
          shift = 135;
          break;
        case 12:
          shift = 226;
          break;
        case 13:
          shift = 149;
          break;
        case 14:
          shift = 80;
          break;
        case 15:
          shift = 204;
          break;
        case 16:
          shift = 89;
          break;
        case 17:
          shift = 249;
          break;
        case 18:
          shift = 91;
          break;
        case 19:
          shift = 164;
          break;
        case 20:
          shift = 0;
          break;
        case 21:
          shift = 74;
          break;
        case 22:
          shift = 179;
          break;
        case 23:
          shift = 104;
          break;
        case 24:
          shift = 31;
          break;
        case 25:
          shift = 161;
          break;
        case 26:
          shift = 248;
          break;
        case 27:
          shift = 211;
          break;
        case 28:
          shift = 84;
          break;
        case 29:
          shift = 67;
          break;
        case 30:
          shift = 16;
          break;
        case 31:
          shift = 207;
          break;
        case 32:
          shift = 129;
          break;
        case 33:
          shift = 251;
          break;
        case 34:
          shift = 100;
          break;
        case 35:
          shift = 170;
          break;
        case 36:
          shift = 94;
          break;
        case 37:
          shift = 197;
          break;
        case 38:
          shift = 180;
          break;
        case 39:
          shift = 15;
          break;
        case 40:
          shift = 99;
          break;
        case 41:
          shift = 213;
          break;
        case 42:
          shift = 219;
          break;
        case 43:
          shift = 171;
          break;
        case 44:
          shift = 139;
          break;
        case 45:
          shift = 59;
          break;
        case 46:
          shift = 69;
          break;
        case 47:
          shift = 87;
          break;
        case 48:
          shift = 148;
          break;
        case 49:
          shift = 29;
          break;
        case 50:
          shift = 177;
          break;
        case 51:
          shift = 117;
          break;
        case 52:
          shift = 98;
          break;
        case 53:
          shift = 12;
          break;
        case 54:
          shift = 216;
          break;
        case 55:
          shift = 167;
          break;
        case 56:
          shift = 187;
          break;
        case 57:
          shift = 70;
          break;
        case 58:
          shift = 202;
          break;
        case 59:
          shift = 222;
          break;
        case 60:
          shift = 203;
          break;
        case 61:
          shift = 9;
          break;
        case 62:
          shift = 34;
          break;
        case 63:
          shift = 57;
          break;
        case 64:
          shift = 152;
          break;
        case 65:
          shift = 190;
          break;
        case 66:
          shift = 22;
          break;
        case 67:
          shift = 24;
          break;
        case 68:
          shift = 2;
          break;
        case 69:
          shift = 113;
          break;
        case 70:
          shift = 131;
          break;
        case 71:
          shift = 65;
          break;
        case 72:
          shift = 169;
          break;
        case 73:
          shift = 244;
          break;
        case 74:
          shift = 42;
          break;
        case 75:
          shift = 8;
          break;
        case 76:
          shift = 106;
          break;
        case 77:
          shift = 182;
          break;
        case 78:
          shift = 188;
          break;
        case 79:
          shift = 78;
          break;
        case 80:
          shift = 13;
          break;
        case 81:
          shift = 181;
          break;
        case 82:
          shift = 21;
          break;
        case 83:
          shift = 101;
          break;
        case 84:
          shift = 105;
          break;
        case 85:
          shift = 137;
          break;
        case 86:
          shift = 10;
          break;
        case 87:
          shift = 62;
          break;
        case 88:
          shift = 102;
          break;
        case 89:
          shift = 28;
          break;
        case 90:
          shift = 184;
          break;
        case 91:
          shift = 120;
          break;
        case 92:
          shift = 199;
          break;
        case 93:
          shift = 151;
          break;
        case 94:
          shift = 36;
          break;
        case 95:
          shift = 168;
          break;
        case 96:
          shift = 110;
          break;
        case 97:
          shift = 146;
          break;
        case 98:
          shift = 53;
          break;
        case 99:
          shift = 241;
          break;
        case 100:
          shift = 142;
          break;
        case 101:
          shift = 217;
          break;
        case 102:
          shift = 196;
          break;
        case 103:
          shift = 143;
          break;
        case 104:
          shift = 109;
          break;
        case 105:
          shift = 125;
          break;
        case 106:
          shift = 173;
          break;
        case 107:
          shift = 107;
          break;
        case 108:
          shift = 205;
          break;
        case 109:
          shift = 245;
          break;
        case 110:
          shift = 228;
          break;
        case 111:
          shift = 223;
          break;
        case 112:
          shift = 235;
          break;
        case 113:
          shift = 88;
          break;
        case 114:
          shift = 118;
          break;
        case 115:
          shift = 56;
          break;
        case 116:
          shift = 30;
          break;
        case 117:
          shift = 128;
          break;
        case 118:
          shift = 76;
          break;
        case 119:
          shift = 154;
          break;
        case 120:
          shift = 77;
          break;
        case 121:
          shift = 19;
          break;
        case 122:
          shift = 229;
          break;
        case 123:
          shift = 33;
          break;
        case 124:
          shift = 6;
          break;
        case 125:
          shift = 119;
          break;
        case 126:
          shift = 133;
          break;
        case 127:
          shift = 132;
          break;
        case 128:
          shift = 93;
          break;
        case 129:
          shift = 254;
          break;
        case 130:
          shift = 242;
          break;
        case 131:
          shift = 175;
          break;
        case 132:
          shift = 230;
          break;
        case 133:
          shift = 240;
          break;
        case 134:
          shift = 95;
          break;
        case 135:
          shift = 191;
          break;
        case 136:
          shift = 79;
          break;
        case 137:
          shift = 138;
          break;
        case 138:
          shift = 144;
          break;
        case 139:
          shift = 103;
          break;
        case 140:
          shift = 156;
          break;
        case 141:
          shift = 239;
          break;
        case 142:
          shift = 141;
          break;
        case 143:
          shift = 121;
          break;
        case 144:
          shift = 193;
          break;
        case 145:
          shift = 140;
          break;
        case 146:
          shift = 26;
          break;
        case 147:
          shift = 96;
          break;
        case 148:
          shift = 17;
          break;
        case 149:
          shift = 189;
          break;
        case 150:
          shift = 54;
          break;
        case 151:
          shift = 200;
          break;
        case 152:
          shift = 195;
          break;
        case 153:
          shift = 111;
          break;
        case 154:
          shift = 252;
          break;
        case 155:
          shift = 136;
          break;
        case 156:
          shift = 157;
          break;
        case 157:
          shift = 178;
          break;
        case 158:
          shift = 97;
          break;
        case 159:
          shift = 50;
          break;
        case 160:
          shift = 124;
          break;
        case 161:
          shift = 126;
          break;
        case 162:
          shift = 243;
          break;
        case 163:
          shift = 153;
          break;
        case 164:
          shift = 35;
          break;
        case 165:
          shift = 130;
          break;
        case 166:
          shift = 14;
          break;
        case 167:
          shift = 60;
          break;
        case 168:
          shift = 166;
          break;
        case 169:
          shift = 85;
          break;
        case 170:
          shift = 123;
          break;
        case 171:
          shift = 160;
          break;
        case 172:
          shift = 172;
          break;
        case 173:
          shift = 234;
          break;
        case 174:
          shift = 27;
          break;
        case 175:
          shift = 236;
          break;
        case 176:
          shift = 155;
          break;
        case 177:
          shift = 1;
          break;
        case 178:
          shift = 75;
          break;
        case 179:
          shift = 52;
          break;
        case 180:
          shift = 115;
          break;
        case 181:
          shift = 39;
          break;
        case 182:
          shift = 186;
          break;
        case 183:
          shift = 225;
          break;
        case 184:
          shift = 86;
          break;
        case 185:
          shift = 92;
          break;
        case 186:
          shift = 44;
          break;
        case 187:
          shift = 66;
          break;
        case 188:
          shift = 221;
          break;
        case 189:
          shift = 7;
          break;
        case 190:
          shift = 72;
          break;
        case 191:
          shift = 183;
          break;
        case 192:
          shift = 55;
          break;
        case 193:
          shift = 253;
          break;
        case 194:
          shift = 83;
          break;
        case 195:
          shift = 127;
          break;
        case 196:
          shift = 233;
          break;
        case 197:
          shift = 40;
          break;
        case 198:
          shift = 25;
          break;
        case 199:
          shift = 116;
          break;
        case 200:
          shift = 231;
          break;
        case 201:
          shift = 61;
          break;
        case 202:
          shift = 206;
          break;
        case 203:
          shift = 46;
          break;
        case 204:
          shift = 232;
          break;
        case 205:
          shift = 82;
          break;
        case 206:
          shift = 18;
          break;
        case 207:
          shift = 158;
          break;
        case 208:
          shift = 68;
          break;
        case 209:
          shift = 198;
          break;
        case 210:
          shift = 20;
          break;
        case 211:
          shift = 220;
          break;
        case 212:
          shift = 209;
          break;
        case 213:
          shift = 122;
          break;
        case 214:
          shift = 215;
          break;
        case 215:
          shift = 150;
          break;
        case 216:
          shift = 43;
          break;
        case 217:
          shift = 247;
          break;
        case 218:
          shift = 227;
          break;
        case 219:
          shift = 47;
          break;
        case 220:
          shift = 237;
          break;
        case 221:
          shift = 201;
          break;
        case 222:
          shift = 48;
          break;
        case 223:
          shift = 185;
          break;
        case 224:
          shift = 58;
          break;
        case 225:
          shift = 112;
          break;
        case 226:
          shift = 11;
          break;
        case 227:
          shift = 176;
          break;
        case 228:
          shift = 250;
          break;
        case 229:
          shift = 210;
          break;
        case 230:
          shift = 238;
          break;
        case 231:
          shift = 147;
          break;
        case 232:
          shift = 38;
          break;
        case 233:
          shift = 224;
          break;
        case 234:
          shift = 134;
          break;
        case 235:
          shift = 49;
          break;
        case 236:
          shift = 255;
          break;
        case 237:
          shift = 64;
          break;
        case 238:
          shift = 162;
          break;
        case 239:
          shift = 174;
          break;
        case 240:
          shift = 165;
          break;
        case 241:
          shift = 73;
          break;
        case 242:
          shift = 114;
          break;
        case 243:
          shift = 212;
          break;
        case 244:
          shift = 63;
          break;
        case 245:
          shift = 23;
          break;
        case 246:
          shift = 246;
          break;
        case 247:
          shift = 218;
          break;
        case 248:
          shift = 41;
          break;
        case 249:
          shift = 5;
          break;
        case 250:
          shift = 214;
          break;
        case 251:
          shift = 51;
          break;
        case 252:
          shift = 108;
          break;
        case 253:
          shift = 208;
          break;
        case 254:
          shift = 81;
          break;
        default:
          shift = 32;
          break;
      }
      int offset = shift;
      int mixed;
      // evenKey is the low byte of keyBits ^ salt minus the offset, wrapped into 0..255. Example:
      // a low byte of 0x10 with offset 71 gives 16 - 71 = -55, plus 256 = 201.
      int evenKey = ((mixed = keyBits ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is derived the same way from bits 8 to 15 of keyBits ^ salt.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; position 0, the char that chose the
      // offset, is decoded too.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // After each char the key is rotated right by 3 within 8 bits and XORed with the char
          // just decoded, so each output depends on all earlier chars of the same parity. Example:
          // key 0x01 rotates to 0x20, and a decoded 0x41 makes the next key 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The interned result fills the cache slot, and the slot is never recomputed afterwards.
      DECRYPTED[index] = new String(chars).intern();
    }
    return DECRYPTED[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable is thrown as is without being declared. The
    // RuntimeException return type lets call sites write throw sneakyThrow(t); the method never
    // returns.
    throw (T) thrown;
  }
}
