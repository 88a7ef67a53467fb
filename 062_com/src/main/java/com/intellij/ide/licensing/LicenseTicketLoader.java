/*
 * Handles the end of a license ticket request: it turns the error left in a shared holder into a
 * user message, can refetch a license from a server URL, applies and announces the outcome, and
 * stores two values read from the resulting license. Every collaborator is reached through
 * ReflectionRegistry lookups keyed by long constants plus a per-call key. The cause of each
 * InvocationTargetException is rethrown unchanged. State is shared through two Ref holders:
 * errorRef is only read, while newLicenseRef is written by obtainTicket's refetch and read back by
 * both callback methods. decode lazily turns entries of a three-slot string table, filled once by
 * the static initializer, into text used for message lookups.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.licensing.LicenseStatus;
import com.intellij.ide.consent.AppCallback;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;
import com.jetbrains.common.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Callback bound to one StatefulNode and two Ref holders. It is built per request, so the holders
 * and flags seen by obtainTicket and updateTicket are the ones captured at construction.
 */
class LicenseTicketLoader implements AppCallback {
  /**
   * Holder whose content obtainTicket reads and casts to BuildException. Its concrete subtype
   * picks which message branch runs.
   */
  final Ref errorRef;
  /**
   * When true, an InvalidTicket error triggers a refetch from serverUrl. When false, the message
   * is built with no failure detail.
   */
  final boolean allowOldTicketReuse;
  final String serverUrl;
  /**
   * Written by obtainTicket with the refetched license, null included, and read back by both
   * callback methods. Any earlier value is overwritten on every refetch.
   */
  final Ref newLicenseRef;
  final StatefulNode outer;

  /**
   * Only stores the references. The holders are shared with the caller, so updates made later
   * through them are visible here.
   */
  LicenseTicketLoader(StatefulNode node, Ref ref, boolean bool, String string, Ref ref3) {
    this.outer = node;
    this.errorRef = ref;
    this.allowOldTicketReuse = bool;
    this.serverUrl = string;
    this.newLicenseRef = ref3;
  }

  /**
   * Runs in a fixed order: session call, message selection by error type, optional apply step,
   * notification and status display, then storing the license values. The method returns early
   * when there is nothing to store. Any Throwable, including ones unwrapped from reflective calls,
   * leaves through sneakyThrow without being wrapped.
   */
  @Override
  public void obtainTicket(Application application) {
    try {
      // Call keys handed to the reflectively resolved targets.
      long seed = 46910704183389L;
      long fetchKey = seed ^ 0x641396d0edecL;
      long errorTextKey = seed ^ 0x1d06aff2736cL;
      long messageKey = seed ^ 0x657e069040d7L;
      // Each split key is passed as a long holding the upper bits and a char holding the low 16
      // bits. For example, 0x12345 splits into 0x1 and 0x2345, and updateTicket joins the pair
      // back the same way.
      long messageKeyHigh = messageKey >>> 16;
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long noticeKey = seed ^ 0x196d16e2d83aL;
      long noticeTextKey = seed ^ 0x76a00135eb7bL;
      long noticeTextKeyHigh = noticeTextKey >>> 16;
      int noticeTextKeyLow = (int) (noticeTextKey << 48 >>> 48);
      long checkKey = seed ^ 0x24fcc48654bcL;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long applyKey = seed ^ 0x2ebd929cfe72L;
      long applyKeyHigh = applyKey >>> 16;
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      long resetKey = seed ^ 0x575e6fb12302L;
      long licenseKey = seed ^ 0x329999c91ca4L;
      long licenseKeyHigh = licenseKey >>> 16;
      int licenseKeyLow = (int) (licenseKey << 48 >>> 48);
      long notifyKey = seed ^ 0x5520ddae9309L;
      long providerKey = seed ^ 0x32d3d915b08aL;
      long statusKey = seed ^ 0x60d4e21c6576L;
      long statusKeyHigh = statusKey >>> 16;
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long showKey = seed ^ 0x43a677caf268L;
      long firstValueKey = seed ^ 0x644993bf1eedL;
      long secondValueKey = seed ^ 0x751f458cc5bfL;
      long storeKey = seed ^ 0x22eb264ef05fL;
      // Read once and then steers every later branch. When it is set, the type checks on the error
      // change, the acceptance check is skipped, and notification is forced on.
      boolean flag = BuildException.controlFlag();
      // Reads a field of the outer node and invokes a method on it with false. This happens before
      // the error holder is read.
      Object session = ReflectionRegistry.field(-1558447062330664053L, seed).get(this.outer);
      Object[] sessionArgs = ReflectionRegistry.args(false);
      Method sessionMethod = ReflectionRegistry.method(-1627786291913386224L, seed);
      try {
        sessionMethod.invoke(session, sessionArgs);
      } catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so callers see the exception thrown by the target itself.
        // The outer catch then rethrows it as is.
        throw ex.getTargetException();
      }
      BuildException error = (BuildException) this.errorRef.get();
      String message = null;
      // First matching error type wins. When none of the four branches matches, message stays null
      // and no error notification text is produced.
      if (!flag && error instanceof InvalidTicket) {
        if (this.allowOldTicketReuse) {
          ObtainedLicense fetched = null;
          String failure = null;
          try {
            // The fetch runs on the outer node with the server URL and a key. A null result, or
            // either handled exception, leaves fetched as null.
            Object[] fetchArgs = ReflectionRegistry.args(this.serverUrl, fetchKey);
            Method fetchMethod = ReflectionRegistry.method(-1611648585517726885L, seed);
            try {
              fetched = (ObtainedLicense) fetchMethod.invoke(this.outer, fetchArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (ServerResponseException ex) {
            Object[] describeArgs = ReflectionRegistry.noArgs();
            Method describeMethod = ReflectionRegistry.method(-1523642430945022317L, seed);
            try {
              failure = (String) describeMethod.invoke(ex, describeArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (TicketLoadException ex) {
            // A TicketLoadException contributes only its message. Any other throwable escapes to
            // the outer handler and skips the rest of the method.
            failure = ex.getMessage();
          }
          // Stored even when null. A failed refetch therefore clears any license held before this
          // call.
          this.newLicenseRef.set(fetched);
          // An error message is built only when no license came back. failure can still be null
          // here if the fetch returned null without throwing.
          if (fetched == null) {
            Object[] errorArgs = ReflectionRegistry.args(errorTextKey, error, failure);
            Method errorMethod = ReflectionRegistry.method(-1611537611312068987L, seed);
            try {
              message = (String) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } else {
          // With reuse off, the same static formatter is called with a null detail, so the text
          // depends only on the error.
          Object[] errorArgs = ReflectionRegistry.args(errorTextKey, error, null);
          Method errorMethod = ReflectionRegistry.method(-1611537611312068987L, seed);
          try {
            message = (String) errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } else if (!flag && error instanceof ExpiredTicket) {
        // The detail text comes from a static lookup fed with a decoded table entry. It is then
        // combined with the error by the same formatter the InvalidTicket branch uses.
        Object[] textArgs = ReflectionRegistry.args(messageKeyHigh, (char) messageKeyLow,
            decode(-1071366180 - -9688, 1071366180 + 13198, (int) seed), new Object[0]);
        Method textMethod = ReflectionRegistry.method(-1639115619473441147L, seed);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] errorArgs = ReflectionRegistry.args(errorTextKey, error, text);
        Method errorMethod = ReflectionRegistry.method(-1611537611312068987L, seed);
        try {
          message = (String) errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else if (!flag && error instanceof ReviewTicket) {
        // Same two-step build as the ExpiredTicket branch, differing only in the table entry
        // passed to decode.
        Object[] textArgs = ReflectionRegistry.args(messageKeyHigh, (char) messageKeyLow,
            decode(-1071366180 - -9689, -1071366180 - -8430, (int) seed), new Object[0]);
        Method textMethod = ReflectionRegistry.method(-1639115619473441147L, seed);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] errorArgs = ReflectionRegistry.args(errorTextKey, error, text);
        Method errorMethod = ReflectionRegistry.method(-1611537611312068987L, seed);
        try {
          message = (String) errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else if (flag ? error instanceof InvalidTicket : error instanceof FeatureFlagsNotice) {
        FeatureFlagsNotice notice = (FeatureFlagsNotice) error;
        String noticeMessage = notice.getMessage();
        Object[] detailArgs = ReflectionRegistry.args(noticeKey);
        Method detailMethod = ReflectionRegistry.method(-1611338222025926780L, seed);
        Object detail;
        try {
          detail = detailMethod.invoke(notice, detailArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] textArgs = ReflectionRegistry.args(noticeTextKeyHigh, noticeMessage, (char) noticeTextKeyLow, detail);
        Method textMethod = ReflectionRegistry.method(-1525210606934618030L, seed);
        try {
          message = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Read back from the holder rather than from fetched. Outside the refetch branch it holds
      // whatever was stored before this call, possibly null.
      ObtainedLicense license = (ObtainedLicense) this.newLicenseRef.get();
      boolean notify = flag;
      if (!flag) {
        // The check on the outer node decides whether the license, which may be null, is applied.
        // Only acceptance turns notification on when the flag is clear.
        Object[] checkArgs = ReflectionRegistry.args(checkKeyHigh, (char) checkKeyLow);
        Method checkMethod = ReflectionRegistry.method(-1525123535700959224L, seed);
        boolean accepted;
        try {
          accepted = (Boolean) checkMethod.invoke(this.outer, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (accepted) {
          Object[] applyArgs = ReflectionRegistry.args(applyKeyHigh, license, (char) applyKeyLow);
          Method applyMethod = ReflectionRegistry.method(-1650770054744293814L, seed);
          try {
            applyMethod.invoke(this.outer, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          notify = true;
        }
      }
      // Entered when the check accepted, or when the flag is set. In the first case the method
      // returns at the end of this block, so nothing is stored.
      if (notify) {
        // Resets the notifier field before any new notification or status display is shown.
        Object notifier = ReflectionRegistry.field(-1610305042442077637L, seed).get(this.outer);
        Object[] resetArgs = ReflectionRegistry.args(resetKey);
        Method resetMethod = ReflectionRegistry.method(-1650063534828447843L, seed);
        try {
          resetMethod.invoke(notifier, resetArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] titleArgs = ReflectionRegistry.args(messageKeyHigh, (char) messageKeyLow,
            decode(-1071366180 - -9690, -1071366180 - 5144, (int) seed), new Object[0]);
        Method titleMethod = ReflectionRegistry.method(-1639115619473441147L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Status display is chosen when no license was obtained. Under the flag, both the license
        // path and the status path run.
        boolean showStatus = flag || license == null;
        if (flag || license != null) {
          if (!flag) {
            // Passes the obtained license to the outer node before any error notification is
            // posted.
            Object[] licenseArgs = ReflectionRegistry.args(license, licenseKeyHigh, (char) licenseKeyLow);
            Method licenseMethod = ReflectionRegistry.method(-1560018938488896343L, seed);
            try {
              licenseMethod.invoke(this.outer, licenseArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (flag || message != null) {
            // The heading is the title fetched just above, unless the flag is set; then the
            // message serves as both heading and body. The notification is posted with the ERROR
            // type.
            String heading = flag ? message : title;
            Object[] notifyArgs = ReflectionRegistry.args(heading, message, notifyKey, NotificationType.ERROR);
            Method notifyMethod = ReflectionRegistry.method(-1555974188888872788L, seed);
            try {
              notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        if (showStatus) {
          boolean handled = false;
          // The provider field gets first chance to handle the missing license. Its reflective
          // call returns whether it did, and only a LicenseProvider instance is asked.
          if (!flag && ReflectionRegistry.field(-1622693642639397368L, seed).get(this.outer) instanceof LicenseProvider) {
            LicenseProvider provider = (LicenseProvider) ReflectionRegistry.field(-1622693642639397368L, seed).get(this.outer);
            Object[] providerArgs = ReflectionRegistry.args(providerKey);
            Method providerMethod = ReflectionRegistry.method(-1525089055880086438L, seed);
            try {
              handled = (Boolean) providerMethod.invoke(provider, providerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // Fallback display: the status is fetched from the same provider field. The
          // title-message pair is passed only when a message exists, otherwise null, together with
          // the application.
          if (!handled) {
            LicenseNotifier licenseNotifier = (LicenseNotifier) ReflectionRegistry.field(-1610305042442077637L, seed).get(this.outer);
            Object source = ReflectionRegistry.field(-1622693642639397368L, seed).get(this.outer);
            Object[] statusArgs = ReflectionRegistry.args(statusKeyHigh, (char) statusKeyLow);
            Method statusMethod = ReflectionRegistry.method(-1623288779607227959L, seed);
            LicenseStatus status;
            try {
              status = (LicenseStatus) statusMethod.invoke(source, statusArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Pair pair = message != null ? new Pair<>(title, message) : null;
            Object[] showArgs = ReflectionRegistry.args(showKey, application, status, pair);
            Method showMethod = ReflectionRegistry.method(-1622221583984953943L, seed);
            try {
              showMethod.invoke(licenseNotifier, showArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        if (!flag) {
          return;
        }
      }
      // Reached when the acceptance check rejected the license, or under the flag. With no license
      // there are no values to store.
      if (license == null) {
        return;
      }
      Object owner = this.outer;
      // Two values are read from the license, in this order, and handed to a store method on the
      // outer node with the store key between them.
      Object[] firstArgs = ReflectionRegistry.args(firstValueKey);
      Method firstMethod = ReflectionRegistry.method(-1607660883641957195L, seed);
      Object first;
      try {
        first = firstMethod.invoke(license, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = ReflectionRegistry.args(secondValueKey);
      Method secondMethod = ReflectionRegistry.method(-1559018830289870406L, seed);
      Object second;
      try {
        second = secondMethod.invoke(license, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] storeArgs = ReflectionRegistry.args(first, storeKey, second);
      Method storeMethod = ReflectionRegistry.method(-1560445824028435975L, seed);
      try {
        storeMethod.invoke(owner, storeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Joins the split key as keyHigh << 16 | keyLow, so keyHigh 0x1 and keyLow 0x2345 give 0x12345.
   * It repeats the session call, then stores two values read from the held license. A positive
   * keyHigh stores them on the outer node and returns quietly when no license is held. Otherwise
   * the store call targets the license object itself.
   */
  @Override
  public void updateTicket(long keyHigh, char keyLow) {
    try {
      // The left-then-right shift by 48 keeps only the low 16 bits of keyLow before they are
      // merged with the shifted upper part.
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long firstValueKey = key ^ 0x6f25d97e385L;
      long secondValueKey = key ^ 0x17a48ba438d7L;
      long storeKey = key ^ 0x4050e8660d37L;
      // The same session call with false as at the start of obtainTicket, using this method's own
      // constants and key.
      Object session = ReflectionRegistry.field(1672852089269610211L, key).get(this.outer);
      Object[] sessionArgs = ReflectionRegistry.args(false);
      Method sessionMethod = ReflectionRegistry.method(1441312710681193080L, key);
      try {
        sessionMethod.invoke(session, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ObtainedLicense license = (ObtainedLicense) this.newLicenseRef.get();
      Object target = license;
      // Only a positive keyHigh redirects the store to the outer node. Zero or negative values
      // leave the license as the target.
      if (keyHigh > 0L) {
        if (target == null) {
          return;
        }
        target = this.outer;
      }
      Object[] firstArgs = ReflectionRegistry.args(firstValueKey);
      Method firstMethod = ReflectionRegistry.method(1501970586393639389L, key);
      Object first;
      try {
        first = firstMethod.invoke(license, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = ReflectionRegistry.args(secondValueKey);
      Method secondMethod = ReflectionRegistry.method(1672280329693797586L, key);
      Object second;
      try {
        second = secondMethod.invoke(license, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] storeArgs = ReflectionRegistry.args(first, storeKey, second);
      Method storeMethod = ReflectionRegistry.method(1670919512815559825L, key);
      try {
        storeMethod.invoke(target, storeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decode(int id, int salt, int seed) {
    // Only the low 16 bits of the mixed id are used as the index. The combination of id and seed
    // must land inside the three-slot table, or the array access throws.
    int index = (id ^ seed ^ 0xffff8de9) & 0xffff;
    // Decoding happens once per slot. Later calls with the same index return the cached, interned
    // string without touching the encrypted entry again.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first character selects a shift that is subtracted from both running
      // keys. The first character is itself decoded like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 44; break;
        case 1: shift = 239; break;
        case 2: shift = 67; break;
        case 3: shift = 229; break;
        case 4: shift = 12; break;
        case 5: shift = 41; break;
        case 6: shift = 242; break;
        case 7: shift = 39; break;
        case 8: shift = 149; break;
        case 9: shift = 196; break;
        case 10: shift = 234; break;
        case 11: shift = 193; break;
        case 12: shift = 117; break;
        case 13: shift = 150; break;
        case 14: shift = 218; break;
        case 15: shift = 167; break;
        case 16: shift = 136; break;
        case 17: shift = 213; break;
        case 18: shift = 24; break;
        case 19: shift = 52; break;
        case 20: shift = 158; break;
        case 21: shift = 135; break;
        case 22: shift = 140; break;
        case 23: shift = 154; break;
        case 24: shift = 141; break;
        case 25: shift = 120; break;
        case 26: shift = 162; break;
        case 27: shift = 221; break;
        case 28: shift = 1; break;
        case 29: shift = 237; break;
        case 30: shift = 35; break;
        case 31: shift = 65; break;
        case 32: shift = 108; break;
        case 33: shift = 134; break;
        case 34: shift = 241; break;
        case 35: shift = 64; break;
        case 36: shift = 191; break;
        case 37: shift = 178; break;
        case 38: shift = 176; break;
        case 39: shift = 152; break;
        case 40: shift = 47; break;
        case 41: shift = 102; break;
        case 42: shift = 159; break;
        case 43: shift = 181; break;
        case 44: shift = 38; break;
        case 45: shift = 32; break;
        case 46: shift = 231; break;
        case 47: shift = 248; break;
        case 48: shift = 128; break;
        case 49: shift = 68; break;
        case 50: shift = 252; break;
        case 51: shift = 6; break;
        case 52: shift = 50; break;
        case 53: shift = 220; break;
        case 54: shift = 215; break;
        case 55: shift = 206; break;
        case 56: shift = 105; break;
        case 57: shift = 28; break;
        case 58: shift = 101; break;
        case 59: shift = 80; break;
        case 60: shift = 124; break;
        case 61: shift = 17; break;
        case 62: shift = 222; break;
        case 63: shift = 198; break;
        case 64: shift = 25; break;
        case 65: shift = 160; break;
        case 66: shift = 188; break;
        case 67: shift = 97; break;
        case 68: shift = 210; break;
        case 69: shift = 147; break;
        case 70: shift = 174; break;
        case 71: shift = 87; break;
        case 72: shift = 0; break;
        case 73: shift = 55; break;
        case 74: shift = 165; break;
        case 75: shift = 10; break;
        case 76: shift = 74; break;
        case 77: shift = 183; break;
        case 78: shift = 106; break;
        case 79: shift = 146; break;
        case 80: shift = 172; break;
        case 81: shift = 66; break;
        case 82: shift = 200; break;
        case 83: shift = 73; break;
        case 84: shift = 114; break;
        case 85: shift = 110; break;
        case 86: shift = 8; break;
        case 87: shift = 170; break;
        case 88: shift = 20; break;
        case 89: shift = 195; break;
        case 90: shift = 46; break;
        case 91: shift = 201; break;
        case 92: shift = 130; break;
        case 93: shift = 113; break;
        case 94: shift = 180; break;
        case 95: shift = 207; break;
        case 96: shift = 116; break;
        case 97: shift = 33; break;
        case 98: shift = 19; break;
        case 99: shift = 250; break;
        case 100: shift = 53; break;
        case 101: shift = 244; break;
        case 102: shift = 92; break;
        case 103: shift = 58; break;
        case 104: shift = 63; break;
        case 105: shift = 126; break;
        case 106: shift = 78; break;
        case 107: shift = 245; break;
        case 108: shift = 226; break;
        case 109: shift = 163; break;
        case 110: shift = 27; break;
        case 111: shift = 233; break;
        case 112: shift = 75; break;
        case 113: shift = 57; break;
        case 114: shift = 40; break;
        case 115: shift = 129; break;
        case 116: shift = 82; break;
        case 117: shift = 109; break;
        case 118: shift = 84; break;
        case 119: shift = 246; break;
        case 120: shift = 61; break;
        case 121: shift = 168; break;
        case 122: shift = 202; break;
        case 123: shift = 26; break;
        case 124: shift = 122; break;
        case 125: shift = 171; break;
        case 126: shift = 137; break;
        case 127: shift = 212; break;
        case 128: shift = 185; break;
        case 129: shift = 131; break;
        case 130: shift = 187; break;
        case 131: shift = 144; break;
        case 132: shift = 79; break;
        case 133: shift = 125; break;
        case 134: shift = 54; break;
        case 135: shift = 30; break;
        case 136: shift = 81; break;
        case 137: shift = 118; break;
        case 138: shift = 22; break;
        case 139: shift = 7; break;
        case 140: shift = 76; break;
        case 141: shift = 69; break;
        case 142: shift = 93; break;
        case 143: shift = 71; break;
        case 144: shift = 14; break;
        case 145: shift = 235; break;
        case 146: shift = 208; break;
        case 147: shift = 77; break;
        case 148: shift = 251; break;
        case 149: shift = 45; break;
        case 150: shift = 232; break;
        case 151: shift = 186; break;
        case 152: shift = 155; break;
        case 153: shift = 29; break;
        case 154: shift = 121; break;
        case 155: shift = 138; break;
        case 156: shift = 91; break;
        case 157: shift = 133; break;
        case 158: shift = 96; break;
        case 159: shift = 37; break;
        case 160: shift = 217; break;
        case 161: shift = 112; break;
        case 162: shift = 86; break;
        case 163: shift = 99; break;
        case 164: shift = 132; break;
        case 165: shift = 60; break;
        case 166: shift = 16; break;
        case 167: shift = 43; break;
        case 168: shift = 238; break;
        case 169: shift = 151; break;
        case 170: shift = 189; break;
        case 171: shift = 2; break;
        case 172: shift = 88; break;
        case 173: shift = 95; break;
        case 174: shift = 85; break;
        case 175: shift = 173; break;
        case 176: shift = 228; break;
        case 177: shift = 21; break;
        case 178: shift = 31; break;
        case 179: shift = 90; break;
        case 180: shift = 219; break;
        case 181: shift = 240; break;
        case 182: shift = 139; break;
        case 183: shift = 89; break;
        case 184: shift = 156; break;
        case 185: shift = 48; break;
        case 186: shift = 70; break;
        case 187: shift = 111; break;
        case 188: shift = 107; break;
        case 189: shift = 119; break;
        case 190: shift = 225; break;
        case 191: shift = 182; break;
        case 192: shift = 211; break;
        case 193: shift = 197; break;
        case 194: shift = 15; break;
        case 195: shift = 11; break;
        case 196: shift = 184; break;
        case 197: shift = 103; break;
        case 198: shift = 203; break;
        case 199: shift = 142; break;
        case 200: shift = 175; break;
        case 201: shift = 145; break;
        case 202: shift = 166; break;
        case 203: shift = 169; break;
        case 204: shift = 3; break;
        case 205: shift = 157; break;
        case 206: shift = 98; break;
        case 207: shift = 100; break;
        case 208: shift = 161; break;
        case 209: shift = 51; break;
        case 210: shift = 199; break;
        case 211: shift = 214; break;
        case 212: shift = 164; break;
        case 213: shift = 94; break;
        case 214: shift = 192; break;
        case 215: shift = 143; break;
        case 216: shift = 216; break;
        case 217: shift = 177; break;
        case 218: shift = 18; break;
        case 219: shift = 243; break;
        case 220: shift = 56; break;
        case 221: shift = 227; break;
        case 222: shift = 5; break;
        case 223: shift = 62; break;
        case 224: shift = 247; break;
        case 225: shift = 153; break;
        case 226: shift = 9; break;
        case 227: shift = 253; break;
        case 228: shift = 230; break;
        case 229: shift = 127; break;
        case 230: shift = 190; break;
        case 231: shift = 42; break;
        case 232: shift = 83; break;
        case 233: shift = 4; break;
        case 234: shift = 36; break;
        case 235: shift = 34; break;
        case 236: shift = 13; break;
        case 237: shift = 249; break;
        case 238: shift = 115; break;
        case 239: shift = 72; break;
        case 240: shift = 194; break;
        case 241: shift = 224; break;
        case 242: shift = 23; break;
        case 243: shift = 254; break;
        case 244: shift = 104; break;
        case 245: shift = 209; break;
        case 246: shift = 255; break;
        case 247: shift = 148; break;
        case 248: shift = 236; break;
        case 249: shift = 205; break;
        case 250: shift = 223; break;
        case 251: shift = 204; break;
        case 252: shift = 179; break;
        case 253: shift = 123; break;
        case 254: shift = 49; break;
        default: shift = 59; break;
      }
      // salt and seed are mixed, and the low and second bytes of the result seed the even-position
      // and odd-position keys. A byte of 16 with a shift of 40 gives -24, which wraps to 232.
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each step the key is rotated right by 3
      // within 8 bits and XORed with the character just decoded. A change to one character
      // therefore alters every later character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so equal decoded texts share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T is erased at run time, so the original Throwable is thrown as is,
   * checked ones included, from methods that declare none. The RuntimeException return type lets
   * callers write throw at the call site.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Parallel to decodedStrings. The same index names the encrypted form here and its cached
   * decoded form there.
   */
  private static final String[] encryptedStrings;
  /**
   * Starts all null and is filled one slot at a time by decode, on first use of each index.
   */
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table; the first chunk has a fixed length.
  static {
    // Holds at most three chunks. A packed string with more chunks would overflow this array.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Each later chunk length is the character that directly follows
    // the previous chunk.
    char chunkLength = 'P';
    // Starts at -1 because the loop increments before slicing. Each later increment steps past the
    // length character just read.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Every character is XORed with 86 combined with one of seven masks, chosen by its index
        // within the chunk modulo 7. The masks therefore repeat every seven characters.
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 68;
            break;
          case 3:
            mask = 120;
            break;
          case 4:
            mask = 11;
            break;
          case 5:
            mask = 34;
            break;
          default:
            mask = 89;
            break;
        }
        chars[index] = (char) (chars[index] ^ (86 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // When characters remain after this chunk, the next one is read as the following chunk's
      // length. Otherwise unpacking stops.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encryptedStrings = strings;
    // Sized to match the three slots of the encrypted table that decode indexes into.
    decodedStrings = new String[3];
  }
}
