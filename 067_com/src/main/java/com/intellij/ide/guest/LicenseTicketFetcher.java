/*
 * Decides what a guest session does after a licence ticket step: reads the stored TicketError,
 * builds an error text for it, may request a fresh ticket, and then shows a notification or a
 * bootstrap screen or passes the ticket's data on. Nearly every call goes through MemberCache,
 * which resolves a field or method from a numeric id and a long key, and is then invoked
 * reflectively on stateEvent, on the ticket or statically. The two Ref fields are shared with
 * whoever built the callback, so start and cancel both see a ticket that start stored in
 * newLicenseRef. Text resources come from decryptString, which fills a three-slot cache built by
 * the static initializer.
 */
package com.intellij.ide.guest;

import com.intellij.ide.license.Descriptor;
import com.intellij.ide.license.LicenseChecker;
import com.intellij.ide.about.AppCallback;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberCache;
import com.jetbrains.beans.describe.BundleFactory;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class LicenseTicketFetcher implements AppCallback {
  /**
   * Holds the TicketError that start inspects; a null value takes the final else branch, leaving
   * no error text.
   */
  final Ref errorRef;
  /**
   * When true, a VersionMismatch error makes start request a new ticket instead of only reporting
   * the mismatch.
   */
  final boolean allowOldTicketReuse;
  /**
   * Passed with fetchKey to the reflective fetch call when a new ticket is requested.
   */
  final String serverUrl;
  /**
   * Receives the fetched GuestLicensingFacade, possibly null, and is read back later by start and
   * by cancel.
   */
  final Ref newLicenseRef;
  /**
   * Target of most reflective calls in start and cancel, and the object whose fields are read
   * through MemberCache.
   */
  final StateEvent stateEvent;
  /**
   * Filled once by the static initializer; decryptString reads the entry at its computed slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache of the same length as encodedStrings; a slot stays null until decryptString first
   * computes it.
   */
  private static final String[] decodedStrings;

  /**
   * Stores the references only; the Ref objects stay shared with the caller, so values set here
   * are visible outside.
   */
  LicenseTicketFetcher(StateEvent stateEvent, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.stateEvent = stateEvent;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the whole decision in one pass: first the error text is chosen by the error's type, then
   * ready decides whether the notification and bootstrap block runs, and last the ticket's two
   * values are handed to stateEvent when a ticket exists.
   */
  @Override
  public void start(Application application) {
    // Any Throwable, checked ones from invoke included, goes to the single catch and is rethrown
    // unchanged through hideException.
    try {
      // Every derived key below is this value XORed with a constant, and the same value is passed
      // to every MemberCache lookup, so changing it changes all resolved members.
      long key = 36281712781894L;
      long fetchKey = key ^ 0x1939a8876ff2L;
      long errorKey = key ^ 0x151db0cd5dc2L;
      // A 64-bit value is split into three parts: bits 32 and up as an int, bits 16–31 and bits
      // 0–15. For 0x123456789ABCL this gives 0x1234, 0x5678 and 0x9ABC, later passed as int, char
      // and short.
      int errorKeyHigh = (int) (errorKey >>> 32);
      int errorKeyMiddle = (int) (errorKey << 32 >>> 48);
      int errorKeyLow = (int) (errorKey << 48 >>> 48);
      long bundleKey = key ^ 0x544f4bf32878L;
      long detailsKey = key ^ 0x504bdde66cffL;
      long joinKey = key ^ 0x3c309be5a75L;
      long checkKey = key ^ 0x496600114e07L;
      long applyKey = key ^ 0x17df7ae9bcdcL;
      long resetKey = key ^ 0x70f0a0f6257eL;
      long storeKey = key ^ 0x79e75c59c00eL;
      long notifyKey = key ^ 0x64d571fd499L;
      long checkerKey = key ^ 0x11c462156f56L;
      long descriptorKey = key ^ 0x4d1b88cc6a09L;
      int descriptorKeyHigh = (int) (descriptorKey >>> 32);
      int descriptorKeyMiddle = (int) (descriptorKey << 32 >>> 48);
      int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
      long bootstrapKey = key ^ 0x4003a2494d90L;
      long licenseIdKey = key ^ 0x2128f8d7b86dL;
      long hashKey = key ^ 0x7656416f5a1aL;
      long finishKey = key ^ 0x754402a251dcL;
      int finishKeyHigh = (int) (finishKey >>> 32);
      int finishKeyMiddle = (int) (finishKey << 32 >>> 48);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      // Reads a field of stateEvent and calls a method on that object with false before any error
      // handling starts.
      Object stateHolder = MemberCache.field(2901599744707624204L, key).get(stateEvent);
      invoke(MemberCache.method(3130065450510373060L, key), stateHolder, MemberCache.args(false));
      // A non-null value here switches the decisions below to their alternate branches.
      CodeWithMeGuestBundle[] bundles = TicketError.guardBundles();
      // The cast requires whatever was put in errorRef to be a TicketError or null.
      TicketError error = (TicketError) errorRef.get();
      String errorMessage = null;
      // Set to true in just two places: for a VersionMismatch when bundles is non-null, or for a
      // Failure in the final else branch.
      boolean detailed = false;
      if (bundles != null) {
        detailed = error instanceof VersionMismatch;
      } else if (error instanceof VersionMismatch) {
        // Reuse allowed: a new ticket is requested from serverUrl and the error text is built only
        // if that request yields nothing.
        if (allowOldTicketReuse) {
          GuestLicensingFacade fetched = null;
          String fetchError = null;
          try {
            // Only TicketRequestException and ParseFailure are caught here; any other throwable
            // leaves start through the outer catch, before newLicenseRef is touched.
            fetched = (GuestLicensingFacade) invoke(MemberCache.method(3150744822980336049L, key), stateEvent,
                MemberCache.args(fetchKey, serverUrl));
          } catch (TicketRequestException e) {
            // The request exception's text is obtained by a reflective no-argument call on the
            // exception itself.
            fetchError = (String) invoke(MemberCache.method(2940304260501962331L, key), e, MemberCache.noArgs());
          } catch (ParseFailure e) {
            fetchError = e.getMessage();
          }
          // Written even when fetched is null, which clears any ticket previously held in the
          // shared Ref.
          newLicenseRef.set(fetched);
          if (fetched == null) {
            // Builds the text statically from the original error, the split errorKey parts and the
            // fetch failure text, which may be null.
            errorMessage = (String) invoke(MemberCache.method(3150792001033590185L, key), null,
                MemberCache.args(error, errorKeyHigh, fetchError, (char) errorKeyMiddle, (short) errorKeyLow));
          }
        } else {
          // Same message builder as the fetch path, with null in place of a fetch failure text.
          errorMessage = (String) invoke(MemberCache.method(3150792001033590185L, key), null,
              MemberCache.args(error, errorKeyHigh, null, (char) errorKeyMiddle, (short) errorKeyLow));
        }
      } else if (error instanceof AuthFailure) {
        // For AuthFailure the reason is a bundle text looked up with bundleKey and a string from
        // decryptString, then passed to the same builder used for VersionMismatch.
        Object reason = invoke(MemberCache.method(3124359812422411023L, key), null,
            MemberCache.args(bundleKey, decryptString(-2123989350 + -(char) -2937, -2123989350 + -(char) -3183, (int) key), new Object[0]));
        errorMessage = (String) invoke(MemberCache.method(3150792001033590185L, key), null,
            MemberCache.args(error, errorKeyHigh, reason, (char) errorKeyMiddle, (short) errorKeyLow));
      } else if (error instanceof ProtocolFailure) {
        // ProtocolFailure follows the AuthFailure pattern with a different decryptString argument
        // pair, so only the looked-up reason text differs.
        Object reason = invoke(MemberCache.method(3124359812422411023L, key), null,
            MemberCache.args(bundleKey, decryptString(-2123989350 + -(char) -2936, 2123989350 + (char) -24444, (int) key), new Object[0]));
        errorMessage = (String) invoke(MemberCache.method(3150792001033590185L, key), null,
            MemberCache.args(error, errorKeyHigh, reason, (char) errorKeyMiddle, (short) errorKeyLow));
      } else {
        // Any other Failure gets the detailed text below; a null error or a TicketError that is
        // not a Failure leaves errorMessage null.
        detailed = error instanceof Failure;
      }
      // In every case where detailed is true, errorMessage was still null, so this does not
      // overwrite an earlier text.
      if (detailed) {
        Failure failure = (Failure) error;
        String message = failure.getMessage();
        // A details value is read from the failure with detailsKey and joined with the failure's
        // message by a static call using joinKey.
        Object details = invoke(MemberCache.method(3150424334653232065L, key), failure, MemberCache.args(detailsKey));
        errorMessage = (String) invoke(MemberCache.method(2940489369506397344L, key), null,
            MemberCache.args(message, details, joinKey));
      }

      // Either the ticket fetched above or, when no fetch ran, whatever the caller had already
      // placed in newLicenseRef.
      GuestLicensingFacade ticket = (GuestLicensingFacade) newLicenseRef.get();
      boolean ready = bundles != null;
      // Without bundles, a boolean check on stateEvent decides readiness; when it is false the
      // whole notification block is skipped and start goes straight to the ticket step.
      if (!ready && (Boolean) invoke(MemberCache.method(2940543609377219705L, key), stateEvent, MemberCache.args(checkKey))) {
        // Applies the ticket, which may be null here, to stateEvent before ready is set.
        invoke(MemberCache.method(3102017486449610447L, key), stateEvent, MemberCache.args(applyKey, ticket));
        ready = true;
      }
      if (ready) {
        // The object read here is read again later as a GuestBootstrap; a method is called on it
        // with resetKey before the title is looked up.
        Object bootstrapHolder = MemberCache.field(3151481430951823927L, key).get(stateEvent);
        invoke(MemberCache.method(3099379582997811362L, key), bootstrapHolder, MemberCache.args(resetKey));
        String title = (String) invoke(MemberCache.method(3124359812422411023L, key), null,
            MemberCache.args(bundleKey, decryptString(-2123989350 + -(char) -2935, -2123989350 + -(char) -13438, (int) key), new Object[0]));
        boolean showBootstrap;
        // With no bundles, a ticket means store it, report any error text as a notification and
        // skip the bootstrap.
        if (bundles == null) {
          if (ticket != null) {
            invoke(MemberCache.method(2901098614612471178L, key), stateEvent, MemberCache.args(ticket, storeKey));
            if (errorMessage != null) {
              invoke(MemberCache.method(2914802607695599847L, key), null,
                  MemberCache.args(title, errorMessage, notifyKey, NotificationType.ERROR));
            }
            showBootstrap = false;
          } else {
            // With no ticket, the bootstrap is shown unless the field holds a LicenseChecker whose
            // reflective check returns true.
            Object licenseSource = MemberCache.field(3125615944509024077L, key).get(stateEvent);
            showBootstrap = !(licenseSource instanceof LicenseChecker)
                || !(Boolean) invoke(MemberCache.method(2940575303965136285L, key), (LicenseChecker) licenseSource,
                    MemberCache.args(checkerKey));
          }
        } else {
          // With bundles present, errorMessage is passed in both the first and second argument
          // positions, and the bootstrap is shown regardless of the ticket.
          invoke(MemberCache.method(2914802607695599847L, key), null,
              MemberCache.args(errorMessage, errorMessage, notifyKey, NotificationType.ERROR));
          showBootstrap = true;
        }
        if (showBootstrap) {
          GuestBootstrap bootstrap = (GuestBootstrap) MemberCache.field(3151481430951823927L, key).get(stateEvent);
          Object licenseSource = MemberCache.field(3125615944509024077L, key).get(stateEvent);
          // The descriptor comes from the licence source field, using the three parts of
          // descriptorKey split as in the errorKey example.
          Descriptor descriptor = (Descriptor) invoke(MemberCache.method(3125560796028282546L, key), licenseSource,
              MemberCache.args(descriptorKeyHigh, (char) descriptorKeyMiddle, (short) descriptorKeyLow));
          // A BundleFactory notice is built only when there is error text; otherwise null is
          // passed to the bootstrap call.
          BundleFactory notice = errorMessage != null ? new BundleFactory<>(title, errorMessage) : null;
          invoke(MemberCache.method(3127714071477387488L, key), bootstrap,
              MemberCache.args(application, descriptor, notice, bootstrapKey));
        }
        // Without bundles start ends here; with bundles it continues to the ticket step.
        if (bundles == null) {
          return;
        }
      }
      // With no ticket there are no values to pass on, so the final call is skipped.
      if (ticket == null) {
        return;
      }

      // Two values are read from the ticket with their own keys and passed, after the split
      // finishKey parts, to a call on stateEvent.
      Object licenseId = invoke(MemberCache.method(3146782594883966745L, key), ticket, MemberCache.args(licenseIdKey));
      Object hash = invoke(MemberCache.method(2902153868816329295L, key), ticket, MemberCache.args(hashKey));
      invoke(MemberCache.method(2901247629495089263L, key), stateEvent,
          MemberCache.args(finishKeyHigh, (char) finishKeyMiddle, (short) finishKeyLow, licenseId, hash));
    } catch (Throwable thrown) {
      // Rethrows the original throwable with its type kept, so callers see the real exception
      // rather than a wrapper.
      throw hideException(thrown);
    }
  }

  /**
   * Repeats the first step and the last step of start with keys derived from the caller's key
   * instead of a fixed one, without any error text or notification.
   */
  @Override
  public void cancel(long key) {
    try {
      long licenseIdKey = key ^ 0x504335d7c13fL;
      long hashKey = key ^ 0x73d8c6f2348L;
      long finishKey = key ^ 0x42fcfa2288eL;
      int finishKeyHigh = (int) (finishKey >>> 32);
      int finishKeyMiddle = (int) (finishKey << 32 >>> 48);
      int finishKeyLow = (int) (finishKey << 48 >>> 48);
      Object stateHolder = MemberCache.field(5843135690969777246L, key).get(stateEvent);
      invoke(MemberCache.method(5918372687794973078L, key), stateHolder, MemberCache.args(false));
      GuestLicensingFacade ticket = (GuestLicensingFacade) newLicenseRef.get();
      Object target = ticket;
      // For a positive key a missing ticket ends the call and the final method is invoked on
      // stateEvent; for zero or a negative key the target remains the ticket object itself.
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = stateEvent;
      }
      Object licenseId = invoke(MemberCache.method(5979073256646291019L, key), ticket, MemberCache.args(licenseIdKey));
      Object hash = invoke(MemberCache.method(5842563973589947165L, key), ticket, MemberCache.args(hashKey));
      invoke(MemberCache.method(5841516382298030397L, key), target,
          MemberCache.args(finishKeyHigh, (char) finishKeyMiddle, (short) finishKeyLow, licenseId, hash));
    } catch (Throwable thrown) {
      throw hideException(thrown);
    }
  }

  // Calls the method and rethrows what the called method threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Unwrapping InvocationTargetException is what lets the catch clauses for
      // TicketRequestException and ParseFailure in start see those types; access or argument
      // errors from Method.invoke are thrown as they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Computes a cache slot from id and key, and on the first request for that slot derives the
   * string from encodedStrings using seed and key, then caches it. Later calls for the same slot
   * return the cached string whatever seed is passed, and a slot outside the three entries throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String decryptString(int id, int seed, int key) {
    // Only the low 16 bits of the XOR are kept, so the slot is between 0 and 65535 before
    // indexing.
    int slot = (id ^ key ^ 0xffffa055) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char selects a shift amount from a fixed 256-way table; byte 255
      // falls to the default case.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 95;
          break;
        case 1:
          shift = 232;
          break;
        case 2:
          shift = 75;
          break;
        case 3:
          shift = 204;
          break;
        case 4:
          shift = 188;
          break;
        case 5:
          shift = 12;
          break;
        case 6:
          shift = 189;
          break;
        case 7:
          shift = 35;
          break;
        case 8:
          shift = 65;
          break;
        case 9:
          shift = 48;
          break;
        case 10:
          shift = 6;
          break;
        case 11:
          shift = 238;
          break;
        case 12:
          shift = 227;
          break;
        case 13:
          shift = 194;
          break;
        case 14:
          shift = 85;
          break;
        case 15:
          shift = 175;
          break;
        case 16:
          shift = 253;
          break;
        case 17:
          shift = 60;
          break;
        case 18:
          shift = 224;
          break;
        case 19:
          shift = 22;
          break;
        case 20:
          shift = 235;
          break;
        case 21:
          shift = 9;
          break;
        case 22:
          shift = 129;
          break;
        case 23:
          shift = 210;
          break;
        case 24:
          shift = 18;
          break;
        case 25:
          shift = 172;
          break;
        case 26:
          shift = 120;
          break;
        case 27:
          shift = 182;
          break;
        case 28:
          shift = 19;
          break;
        case 29:
          shift = 118;
          break;
        case 30:
          shift = 107;
          break;
        case 31:
          shift = 125;
          break;
        case 32:
          shift = 130;
          break;
        case 33:
          shift = 249;
          break;
        case 34:
          shift = 132;
          break;
        case 35:
          shift = 114;
          break;
        case 36:
          shift = 74;
          break;
        case 37:
          shift = 36;
          break;
        case 38:
          shift = 158;
          break;
        case 39:
          shift = 106;
          break;
        case 40:
          shift = 86;
          break;
        case 41:
          shift = 28;
          break;
        case 42:
          shift = 146;
          break;
        case 43:
          shift = 244;
          break;
        case 44:
          shift = 116;
          break;
        case 45:
          shift = 140;
          break;
        case 46:
          shift = 46;
          break;
        case 47:
          shift = 58;
          break;
        case 48:
          shift = 162;
          break;
        case 49:
          shift = 77;
          break;
        case 50:
          shift = 195;
          break;
        case 51:
          shift = 229;
          break;
        case 52:
          shift = 122;
          break;
        case 53:
          shift = 128;
          break;
        case 54:
          shift = 133;
          break;
        case 55:
          shift = 33;
          break;
        case 56:
          shift = 54;
          break;
        case 57:
          shift = 226;
          break;
        case 58:
          shift = 153;
          break;
        case 59:
          shift = 37;
          break;
        case 60:
          shift = 136;
          break;
        case 61:
          shift = 209;
          break;
        case 62:
          shift = 137;
          break;
        case 63:
          shift = 131;
          break;
        case 64:
          shift = 2;
          break;
        case 65:
          shift = 38;
          break;
        case 66:
          shift = 171;
          break;
        case 67:
          shift = 236;
          break;
        case 68:
          shift = 78;
          break;
        case 69:
          shift = 83;
          break;
        case 70:
          shift = 225;
          break;
        case 71:
          shift = 145;
          break;
        case 72:
          shift = 199;
          break;
        case 73:
          shift = 221;
          break;
        case 74:
          shift = 149;
          break;
        case 75:
          shift = 23;
          break;
        case 76:
          shift = 121;
          break;
        case 77:
          shift = 184;
          break;
        case 78:
          shift = 190;
          break;
        case 79:
          shift = 250;
          break;
        case 80:
          shift = 151;
          break;
        case 81:
          shift = 71;
          break;
        case 82:
          shift = 217;
          break;
        case 83:
          shift = 166;
          break;
        case 84:
          shift = 94;
          break;
        case 85:
          shift = 1;
          break;
        case 86:
          shift = 61;
          break;
        case 87:
          shift = 197;
          break;
        case 88:
          shift = 143;
          break;
        case 89:
          shift = 152;
          break;
        case 90:
          shift = 202;
          break;
        case 91:
          shift = 160;
          break;
        case 92:
          shift = 55;
          break;
        case 93:
          shift = 252;
          break;
        case 94:
          shift = 98;
          break;
        case 95:
          shift = 187;
          break;
        case 96:
          shift = 156;
          break;
        case 97:
          shift = 64;
          break;
        case 98:
          shift = 150;
          break;
        case 99:
          shift = 5;
          break;
        case 100:
          shift = 231;
          break;
        case 101:
          shift = 177;
          break;
        case 102:
          shift = 213;
          break;
        case 103:
          shift = 17;
          break;
        case 104:
          shift = 79;
          break;
        case 105:
          shift = 247;
          break;
        case 106:
          shift = 123;
          break;
        case 107:
          shift = 159;
          break;
        case 108:
          shift = 205;
          break;
        case 109:
          shift = 215;
          break;
        case 110:
          shift = 76;
          break;
        case 111:
          shift = 87;
          break;
        case 112:
          shift = 14;
          break;
        case 113:
          shift = 10;
          break;
        case 114:
          shift = 99;
          break;
        case 115:
          shift = 211;
          break;
        case 116:
          shift = 32;
          break;
        case 117:
          shift = 173;
          break;
        case 118:
          shift = 119;
          break;
        case 119:
          shift = 168;
          break;
        case 120:
          shift = 193;
          break;
        case 121:
          shift = 29;
          break;
        case 122:
          shift = 112;
          break;
        case 123:
          shift = 70;
          break;
        case 124:
          shift = 255;
          break;
        case 125:
          shift = 163;
          break;
        case 126:
          shift = 27;
          break;
        case 127:
          shift = 0;
          break;
        case 128:
          shift = 135;
          break;
        case 129:
          shift = 212;
          break;
        case 130:
          shift = 234;
          break;
        case 131:
          shift = 198;
          break;
        case 132:
          shift = 155;
          break;
        case 133:
          shift = 148;
          break;
        case 134:
          shift = 230;
          break;
        case 135:
          shift = 16;
          break;
        case 136:
          shift = 20;
          break;
        case 137:
          shift = 176;
          break;
        case 138:
          shift = 141;
          break;
        case 139:
          shift = 157;
          break;
        case 140:
          shift = 248;
          break;
        case 141:
          shift = 254;
          break;
        case 142:
          shift = 42;
          break;
        case 143:
          shift = 109;
          break;
        case 144:
          shift = 113;
          break;
        case 145:
          shift = 4;
          break;
        case 146:
          shift = 181;
          break;
        case 147:
          shift = 51;
          break;
        case 148:
          shift = 90;
          break;
        case 149:
          shift = 192;
          break;
        case 150:
          shift = 25;
          break;
        case 151:
          shift = 115;
          break;
        case 152:
          shift = 208;
          break;
        case 153:
          shift = 103;
          break;
        case 154:
          shift = 144;
          break;
        case 155:
          shift = 53;
          break;
        case 156:
          shift = 34;
          break;
        case 157:
          shift = 178;
          break;
        case 158:
          shift = 45;
          break;
        case 159:
          shift = 50;
          break;
        case 160:
          shift = 108;
          break;
        case 161:
          shift = 219;
          break;
        case 162:
          shift = 214;
          break;
        case 163:
          shift = 89;
          break;
        case 164:
          shift = 110;
          break;
        case 165:
          shift = 80;
          break;
        case 166:
          shift = 49;
          break;
        case 167:
          shift = 30;
          break;
        case 168:
          shift = 139;
          break;
        case 169:
          shift = 88;
          break;
        case 170:
          shift = 100;
          break;
        case 171:
          shift = 68;
          break;
        case 172:
          shift = 102;
          break;
        case 173:
          shift = 242;
          break;
        case 174:
          shift = 43;
          break;
        case 175:
          shift = 84;
          break;
        case 176:
          shift = 223;
          break;
        case 177:
          shift = 243;
          break;
        case 178:
          shift = 117;
          break;
        case 179:
          shift = 111;
          break;
        case 180:
          shift = 91;
          break;
        case 181:
          shift = 44;
          break;
        case 182:
          shift = 127;
          break;
        case 183:
          shift = 164;
          break;
        case 184:
          shift = 142;
          break;
        case 185:
          shift = 57;
          break;
        case 186:
          shift = 124;
          break;
        case 187:
          shift = 3;
          break;
        case 188:
          shift = 63;
          break;
        case 189:
          shift = 218;
          break;
        case 190:
          shift = 8;
          break;
        case 191:
          shift = 167;
          break;
        case 192:
          shift = 126;
          break;
        case 193:
          shift = 169;
          break;
        case 194:
          shift = 69;
          break;
        case 195:
          shift = 186;
          break;
        case 196:
          shift = 183;
          break;
        case 197:
          shift = 41;
          break;
        case 198:
          shift = 180;
          break;
        case 199:
          shift = 15;
          break;
        case 200:
          shift = 96;
          break;
        case 201:
          shift = 40;
          break;
        case 202:
          shift = 24;
          break;
        case 203:
          shift = 179;
          break;
        case 204:
          shift = 138;
          break;
        case 205:
          shift = 196;
          break;
        case 206:
          shift = 240;
          break;
        case 207:
          shift = 26;
          break;
        case 208:
          shift = 241;
          break;
        case 209:
          shift = 92;
          break;
        case 210:
          shift = 147;
          break;
        case 211:
          shift = 66;
          break;
        case 212:
          shift = 161;
          break;
        case 213:
          shift = 201;
          break;
        case 214:
          shift = 185;
          break;
        case 215:
          shift = 31;
          break;
        case 216:
          shift = 251;
          break;
        case 217:
          shift = 134;
          break;
        case 218:
          shift = 72;
          break;
        case 219:
          shift = 203;
          break;
        case 220:
          shift = 93;
          break;
        case 221:
          shift = 97;
          break;
        case 222:
          shift = 13;
          break;
        case 223:
          shift = 228;
          break;
        case 224:
          shift = 56;
          break;
        case 225:
          shift = 62;
          break;
        case 226:
          shift = 82;
          break;
        case 227:
          shift = 7;
          break;
        case 228:
          shift = 191;
          break;
        case 229:
          shift = 207;
          break;
        case 230:
          shift = 11;
          break;
        case 231:
          shift = 237;
          break;
        case 232:
          shift = 174;
          break;
        case 233:
          shift = 239;
          break;
        case 234:
          shift = 101;
          break;
        case 235:
          shift = 67;
          break;
        case 236:
          shift = 73;
          break;
        case 237:
          shift = 222;
          break;
        case 238:
          shift = 246;
          break;
        case 239:
          shift = 216;
          break;
        case 240:
          shift = 39;
          break;
        case 241:
          shift = 154;
          break;
        case 242:
          shift = 59;
          break;
        case 243:
          shift = 81;
          break;
        case 244:
          shift = 21;
          break;
        case 245:
          shift = 233;
          break;
        case 246:
          shift = 47;
          break;
        case 247:
          shift = 206;
          break;
        case 248:
          shift = 200;
          break;
        case 249:
          shift = 165;
          break;
        case 250:
          shift = 105;
          break;
        case 251:
          shift = 245;
          break;
        case 252:
          shift = 52;
          break;
        case 253:
          shift = 170;
          break;
        case 254:
          shift = 220;
          break;
        default:
          shift = 104;
          break;
      }

      int mixed = seed ^ key;
      // Subtracting the shift can go below zero; adding 256 puts it back in 0–255. For a low byte
      // of 10 and a shift of 20 the result is -10, then 246.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from the second byte of mixed, with the same wrap into 0–255.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys, so two equal chars at positions 0 and 1
      // can produce different results.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          // The 8-bit key is rotated right by 3 and XORed with the char just produced. For a key
          // of 1 the rotation gives 0x20, and then the char is mixed in and the result masked to
          // one byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      // Interning makes repeated results share one String instance; the array keeps it for later
      // calls.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T, inferred as RuntimeException at the call sites, lets a checked
   * Throwable leave without a throws clause; the method never returns normally, and its return
   * type only lets callers write throw in front of it.
   */
  private static <T extends Throwable> RuntimeException hideException(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Its length of three matches the cache created at the end, so the packed data must contain at
    // most three chunks.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; each later chunk's length is the char stored just before that
    // chunk.
    char chunkLength = 'P';
    int offset = -1;
    // Each chunk is XOR-decoded with a fixed seven-value key.
    while (true) {
      // Steps past the length char so that offset points at the first char of the chunk.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 1;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 97;
            break;
          case 5:
            mask = 26;
            break;
          default:
            mask = 93;
            break;
        }
        // The effective mask is 63 XORed with the cycled value. At index 8, 8 % 7 is 1, the value
        // is 64, and the char is XORed with 127.
        chars[index] = (char) (chars[index] ^ (63 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves offset to the length char of the next chunk; when it reaches packedLength, the loop
      // stops and the arrays are published.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Both static arrays are assigned only after all chunks are processed, so decryptString
      // never sees a partly filled table.
      encodedStrings = decoded;
      decodedStrings = new String[3];
      break;
    }
  }
}
