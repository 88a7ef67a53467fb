/*
 * Finishes a license refresh or activation once a result is ready. refreshLicense first passes
 * false to a method on a component held by the owning Binding. It then reads the recorded failure
 * and, when the flag allows it, retries through the owner. It builds an error message chosen by
 * the failure's type and then either updates the owner, applies the license and shows or expires
 * notifications, or hands status details to the reporter. Every member access goes through
 * ReflectionLookup handles selected by numeric ids plus a long key, and the call helper unwraps
 * target exceptions. Texts come from decodeString, which decodes three packed segments lazily and
 * caches each result.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.LicenseHolder;
import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.callbacks.ActivationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.licensing.util.MessagePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Both callbacks rely on the Refs passed in: refreshLicense may overwrite the license Ref, and
 * both methods read it back afterwards.
 */
class LicenseActivationTask implements ActivationCallback {
  // These fields are read through ReflectionLookup field handles, so they keep their captured names.
  final Binding this$0;
  final Ref<CheckedFailure> val$errorRef;
  /**
   * The only boolean field, so the getBoolean read in refreshLicense reads this one; when it is
   * true, a NoActiveLicense or ErrorResponse failure triggers one more attempt through the owner.
   */
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  /**
   * Shared by reference with the caller: refreshLicense stores the retry result here, even when
   * that result is null, and both callbacks read the license back from this Ref.
   */
  final Ref<BuildDescriptor> val$newLicenseRef;

  /**
   * One entry per packed segment, filled once by the static block and still encoded; decodeString
   * reads an entry only the first time its slot is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as encodedStrings; a slot stays null until decodeString decodes it, and after that
   * the stored string is returned directly.
   */
  private static final String[] stringCache;

  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Only the first segment's length comes from this char constant; each later length is read
    // from the char that comes before that segment.
    int segmentLength = 'P';
    int offset = -1;
    while (true) {
      // Starting at -1 and incrementing first puts the first segment at index 0; for later
      // segments the same increment steps past the length char read at the bottom of the loop.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions, and each char is XORed with 57 XOR that mask, so
        // the same position modulo 7 always gets the same change.
        switch (pos % 7) {
          case 0: mask = 38; break;
          case 1: mask = 92; break;
          case 2: mask = 46; break;
          case 3: mask = 45; break;
          case 4: mask = 29; break;
          case 5: mask = 1; break;
          default: mask = 59; break;
        }
        chars[pos] = (char) (chars[pos] ^ (57 ^ mask));
        pos++;
      } while (pos < chars.length);
      // count rises once per segment, and only three slots exist, so the packed data must hold
      // exactly as many segments as decodeString's slots can address.
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      // The loop stops only once offset reaches or passes the end; otherwise the char at offset
      // gives the next segment's length.
      if (offset >= packedLength) {
        break;
      }
      // each further segment is prefixed by its length
      segmentLength = packed.charAt(offset);
    }
    encodedStrings = decoded;
    stringCache = new String[3];
  }

  /**
   * Stores each argument unchanged; the field handles used in both callbacks read these values
   * back.
   */
  LicenseActivationTask(Binding binding,
                        Ref<CheckedFailure> errorRef,
                        boolean allowOldTicketReuse,
                        String serverUrl,
                        Ref<BuildDescriptor> newLicenseRef) {
    this.this$0 = binding;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  @Override
  public void refreshLicense(Application application) {
    try {
      // Every derived key below is this value XORed with a constant; each one is passed as an
      // extra argument to a reflective call, so changing this seed changes them all.
      long key = 129024549732702L;
      long activateKey = key ^ 0x706f72c63becL;
      long describeKey = key ^ 0x3729b5a6505eL;
      long bundleKey = key ^ 0x778dc39a1b33L;
      // Splits a 64-bit key into a top byte, the middle 32 bits and the low 24 bits; for a key of
      // 0x0102030405060708 this gives 0x01, 0x02030405 and 0x060708.
      int bundleHigh = (int) (bundleKey >>> 56);
      int bundleMiddle = (int) (bundleKey << 8 >>> 32);
      int bundleLow = (int) (bundleKey << 40 >>> 40);
      long detailKey = key ^ 0x6d0246ffaaa1L;
      int detailHigh = (int) (detailKey >>> 56);
      int detailMiddle = (int) (detailKey << 8 >>> 32);
      int detailLow = (int) (detailKey << 40 >>> 40);
      long serverErrorKey = key ^ 0x1fbadb1f8140L;
      long checkKey = key ^ 0x7d272123fabL;
      long applyKey = key ^ 0x5e13ab6ddfb4L;
      long resetKey = key ^ 0x5ed1fb76cf13L;
      int resetHigh = (int) (resetKey >>> 56);
      int resetMiddle = (int) (resetKey << 8 >>> 32);
      int resetLow = (int) (resetKey << 40 >>> 40);
      long licenseKey = key ^ 0x5aa80d93a5cL;
      int licenseHigh = (int) (licenseKey >>> 56);
      int licenseMiddle = (int) (licenseKey << 8 >>> 32);
      int licenseLow = (int) (licenseKey << 40 >>> 40);
      long notifyKey = key ^ 0x1116db165166L;
      long expireKey = key ^ 0x2aa0572b2ce6L;
      int expireHigh = (int) (expireKey >>> 56);
      int expireMiddle = (int) (expireKey << 8 >>> 32);
      int expireLow = (int) (expireKey << 40 >>> 40);
      long holderCheckKey = key ^ 0xbc67306690L;
      long holderInfoKey = key ^ 0x220ad9692aeeL;
      long reportKey = key ^ 0x23b54e963ce1L;
      long firstValueKey = key ^ 0x1a11e502678L;
      long secondValueKey = key ^ 0x139f5b5b0a7cL;
      long updateKey = key ^ 0x58894f6431b6L;

      // Runs before any branch, so the component always gets false, even on the paths that return
      // early later on.
      Object owner = ReflectionLookup.field(4804819053131234349L, key).get(this);
      Object ownerComponent = ReflectionLookup.field(4848624904132295079L, key).get(owner);
      call(ownerComponent, ReflectionLookup.args(false), 4666761211081392642L, key);
      // A null failure matches none of the instanceof checks below, so errorMessage stays null and
      // only the license result decides what happens next.
      CheckedFailure failure = (CheckedFailure) ((Ref) ReflectionLookup.field(4805011045657249282L, key).get(this)).get();
      String errorMessage = null;

      // The retry happens only when the flag is set and the failure is NoActiveLicense or
      // ErrorResponse; other failure types go straight to message building.
      if (ReflectionLookup.field(4804950171114465107L, key).getBoolean(this)
          && (failure instanceof NoActiveLicense || failure instanceof ErrorResponse)) {
        BuildDescriptor newLicense = null;
        String reason = null;
        try {
          Object target = ReflectionLookup.field(4804819053131234349L, key).get(this);
          newLicense = (BuildDescriptor) call(target,
                                              ReflectionLookup.args(activateKey,
                                                                    ReflectionLookup.field(4805163559746576456L, key).get(this)),
                                              4846968859530454847L, key);
        }
        catch (PassThroughException e) {
          // Both caught types are thrown as themselves, because call unwraps
          // InvocationTargetException; any other throwable skips the Ref update and reaches the
          // outer catch.
          reason = (String) call(e, ReflectionLookup.emptyArgs(), 4805127354893424361L, key);
        }
        catch (LicenseException e) {
          reason = e.getMessage();
        }
        ((Ref) ReflectionLookup.field(4805287025352754698L, key).get(this)).set(newLicense);
        // Only NoActiveLicense gets a message that includes the retry's reason here; an
        // ErrorResponse keeps errorMessage null and gets its message from the type chain below.
        if (newLicense == null && failure instanceof NoActiveLicense) {
          errorMessage = (String) call(null, ReflectionLookup.args(failure, describeKey, reason), 4846900033978154255L, key);
        }
      }

      // Runs when no message exists yet; the first matching type wins, and a failure of any other
      // type leaves errorMessage null.
      if (errorMessage == null) {
        if (failure instanceof NoActiveLicense) {
          errorMessage = (String) call(null, ReflectionLookup.args(failure, describeKey, null), 4846900033978154255L, key);
        }
        else if (failure instanceof ServerFailure) {
          // The three decodeString calls pass consecutive first arguments, which differ in their
          // low two bits, so each call lands on its own cache slot.
          Object detail = call(null,
                               ReflectionLookup.args((byte) bundleHigh, bundleMiddle,
                                                     decodeString(562814580 - 21877, -562814580 - 4224, (int) key),
                                                     bundleLow, new Object[0]),
                               4673439261424568954L, key);
          errorMessage = (String) call(null, ReflectionLookup.args(failure, describeKey, detail), 4846900033978154255L, key);
        }
        else if (failure instanceof ConnectionFailure) {
          Object detail = call(null,
                               ReflectionLookup.args((byte) bundleHigh, bundleMiddle,
                                                     decodeString(562814580 - 21878, -562814580 - 7793, (int) key),
                                                     bundleLow, new Object[0]),
                               4673439261424568954L, key);
          errorMessage = (String) call(null, ReflectionLookup.args(failure, describeKey, detail), 4846900033978154255L, key);
        }
        else if (failure instanceof ErrorResponse) {
          // Unlike the other branches, this message combines the response's own text with a value
          // taken from the response, not with a bundle text.
          ErrorResponse response = (ErrorResponse) failure;
          String responseMessage = response.getMessage();
          Object detail = call(response, ReflectionLookup.args((byte) detailHigh, detailMiddle, detailLow), 4846675925273040541L, key);
          errorMessage = (String) call(null, ReflectionLookup.args(responseMessage, detail, serverErrorKey), 4805259878573692656L, key);
        }
      }

      // Read back after a possible retry, so a successful retry's license takes priority over
      // whatever the Ref held before.
      BuildDescriptor license = (BuildDescriptor) ((Ref) ReflectionLookup.field(4805287025352754698L, key).get(this)).get();

      Binding binding = (Binding) ReflectionLookup.field(4804819053131234349L, key).get(this);
      boolean applicable = (Boolean) call(binding, ReflectionLookup.args(checkKey), 4804329320762208587L, key);
      // When the check is false, nothing is applied or notified: without a license the method just
      // returns, otherwise two values from the license are passed to the owner, as in
      // refreshLicenseAfter.
      if (!applicable) {
        if (license == null) {
          return;
        }
        Object target = ReflectionLookup.field(4804819053131234349L, key).get(this);
        Object first = call(license, ReflectionLookup.args(firstValueKey), 4846146094077606452L, key);
        Object second = call(license, ReflectionLookup.args(secondValueKey), 4846049550558077383L, key);
        call(target, ReflectionLookup.args(updateKey, first, second), 4862551372147538861L, key);
        return;
      }

      Object applyTarget = ReflectionLookup.field(4804819053131234349L, key).get(this);
      // The license is passed in even when it is null, and this happens before the reporter call
      // and the title lookup.
      call(applyTarget, ReflectionLookup.args(license, applyKey), 4681706941734037843L, key);
      binding = (Binding) ReflectionLookup.field(4804819053131234349L, key).get(this);
      Object reporterObject = ReflectionLookup.field(4847639825168786468L, key).get(binding);
      call(reporterObject, ReflectionLookup.args((byte) resetHigh, resetMiddle, resetLow), 4679048163133471649L, key);
      String title = (String) call(null,
                                   ReflectionLookup.args((byte) bundleHigh, bundleMiddle,
                                                         decodeString(562814580 - 21879, -562814580 - -20515, (int) key),
                                                         bundleLow, new Object[0]),
                                   4673439261424568954L, key);

      // With a license, a notification is shown only for a message that did not come from an
      // ErrorResponse; a null failure instead expires earlier ERROR notifications whose titles
      // match; any other case shows nothing.
      if (license != null) {
        Object licenseTarget = ReflectionLookup.field(4804819053131234349L, key).get(this);
        call(licenseTarget, ReflectionLookup.args((byte) licenseHigh, licenseMiddle, license, licenseLow), 4862780223711195428L, key);
        NotificationType type = NotificationType.ERROR;
        if (errorMessage != null && !(failure instanceof ErrorResponse)) {
          call(null, ReflectionLookup.args(title, errorMessage, type, notifyKey), 4851448586563799234L, key);
        }
        else if (failure == null) {
          // drop earlier error notifications with the same title
          call(null,
               ReflectionLookup.args((Predicate<Notification>) notification -> matchesNotification(type, title, notification),
                                     (byte) expireHigh, expireMiddle, expireLow),
               4647735292785145761L, key);
        }
        return;
      }

      // No license: when the holder is a LicenseHolder and its check returns true, reporting is
      // skipped.
      binding = (Binding) ReflectionLookup.field(4804819053131234349L, key).get(this);
      if (ReflectionLookup.field(4852993075593289149L, key).get(binding) instanceof LicenseHolder) {
        binding = (Binding) ReflectionLookup.field(4804819053131234349L, key).get(this);
        LicenseHolder holder = (LicenseHolder) ReflectionLookup.field(4852993075593289149L, key).get(binding);
        boolean handled = (Boolean) call(holder, ReflectionLookup.args(holderCheckKey), 4804248573537389577L, key);
        if (handled) {
          return;
        }
      }
      binding = (Binding) ReflectionLookup.field(4804819053131234349L, key).get(this);
      StatusReporter reporter = (StatusReporter) ReflectionLookup.field(4847639825168786468L, key).get(binding);
      Object holderOwner = ReflectionLookup.field(4804819053131234349L, key).get(this);
      Object holderObject = ReflectionLookup.field(4852993075593289149L, key).get(holderOwner);
      LicenseInfo info = (LicenseInfo) call(holderObject, ReflectionLookup.args(holderInfoKey), 4671240789801457179L, key);
      // details is null exactly when no error message was built, so the reporter gets either a
      // title with its message or nothing.
      MessagePair details = errorMessage != null ? new MessagePair<>(title, errorMessage) : null;
      call(reporter, ReflectionLookup.args(reportKey, application, info, details), 4672269817006235189L, key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refreshLicenseAfter(long key) {
    try {
      long firstValueKey = key ^ 0x215d9d5a7454L;
      long secondValueKey = key ^ 0x3363d8515850L;
      long updateKey = key ^ 0x7875cc6e639aL;
      Object owner = ReflectionLookup.field(1189519317228596737L, key).get(this);
      Object ownerComponent = ReflectionLookup.field(1253661327275109259L, key).get(owner);
      call(ownerComponent, ReflectionLookup.args(false), 1364461374438002734L, key);
      BuildDescriptor license = (BuildDescriptor) ((Ref) ReflectionLookup.field(1190058521551148070L, key).get(this)).get();
      Object target = license;
      // With a non-negative key, a null license ends the call and the owner becomes the target;
      // with a negative key, no null check runs and the license itself stays the invocation
      // target.
      if (key >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionLookup.field(1189519317228596737L, key).get(this);
      }
      Object first = call(license, ReflectionLookup.args(firstValueKey), 1255616778897074200L, key);
      Object second = call(license, ReflectionLookup.args(secondValueKey), 1255519788801651691L, key);
      call(target, ReflectionLookup.args(updateKey, first, second), 1249573289441585537L, key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Used as the expiry predicate: a notification of a different type is rejected at once, and only
   * a matching type leads to the reflective title comparison.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 80134473126097L;
      if (type != notification.getType()) {
        return false;
      }
      return (Boolean) call(null, ReflectionLookup.args(title, notification.getTitle()), 1259966090648913478L, key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes the method registered under the given id and rethrows the target's own exception.
  private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    // A null target, as many callers pass, only works for a static method, so each id used with
    // null must resolve to one.
    Method method = ReflectionLookup.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Throwing the target exception itself lets callers' catch clauses, such as
      // PassThroughException and LicenseException in refreshLicense, match the real type.
      throw e.getTargetException();
    }
  }

  private static String decodeString(int slotPart, int keyPart, int salt) {
    // The slot is the low 16 bits of the XOR; only 0 to 2 index the three-entry arrays, and any
    // other result throws ArrayIndexOutOfBoundsException.
    int slot = (slotPart ^ salt ^ 0xffffc9a1) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The seed depends on the low byte of the still-encoded first char; the default covers 255,
      // the only value the masked byte can take that has no case of its own.
      switch (chars[0] & 0xff) {
        case 0: seed = 155; break;
        case 1: seed = 236; break;
        case 2: seed = 122; break;
        case 3: seed = 138; break;
        case 4: seed = 133; break;
        case 5: seed = 93; break;
        case 6: seed = 174; break;
        case 7: seed = 32; break;
        case 8: seed = 218; break;
        case 9: seed = 91; break;
        case 10: seed = 186; break;
        case 11: seed = 153; break;
        case 12: seed = 52; break;
        case 13: seed = 27; break;
        case 14: seed = 179; break;
        case 15: seed = 84; break;
        case 16: seed = 147; break;
        case 17: seed = 175; break;
        case 18: seed = 140; break;
        case 19: seed = 115; break;
        case 20: seed = 21; break;
        case 21: seed = 106; break;
        case 22: seed = 76; break;
        case 23: seed = 143; break;
        case 24: seed = 112; break;
        case 25: seed = 214; break;
        case 26: seed = 215; break;
        case 27: seed = 146; break;
        case 28: seed = 226; break;
        case 29: seed = 2; break;
        case 30: seed = 75; break;
        case 31: seed = 173; break;
        case 32: seed = 130; break;
        case 33: seed = 51; break;
        case 34: seed = 87; break;
        case 35: seed = 125; break;
        case 36: seed = 102; break;
        case 37: seed = 117; break;
        case 38: seed = 13; break;
        case 39: seed = 227; break;
        case 40: seed = 18; break;
        case 41: seed = 154; break;
        case 42: seed = 195; break;
        case 43: seed = 70; break;
        case 44: seed = 132; break;
        case 45: seed = 66; break;
        case 46: seed = 15; break;
        case 47: seed = 89; break;
        case 48: seed = 201; break;
        case 49: seed = 47; break;
        case 50: seed = 19; break;
        case 51: seed = 31; break;
        case 52: seed = 233; break;
        case 53: seed = 105; break;
        case 54: seed = 224; break;
        case 55: seed = 240; break;
        case 56: seed = 86; break;
        case 57: seed = 20; break;
        case 58: seed = 235; break;
        case 59: seed = 211; break;
        case 60: seed = 178; break;
        case 61: seed = 148; break;
        case 62: seed = 241; break;
        case 63: seed = 162; break;
        case 64: seed = 72; break;
        case 65: seed = 68; break;
        case 66: seed = 166; break;
        case 67: seed = 101; break;
        case 68: seed = 107; break;
        case 69: seed = 54; break;
        case 70: seed = 160; break;
        case 71: seed = 200; break;
        case 72: seed = 156; break;
        case 73: seed = 245; break;
        case 74: seed = 39; break;
        case 75: seed = 184; break;
        case 76: seed = 48; break;
        case 77: seed = 16; break;
        case 78: seed = 237; break;
        case 79: seed = 110; break;
        case 80: seed = 172; break;
        case 81: seed = 210; break;
        case 82: seed = 4; break;
        case 83: seed = 150; break;
        case 84: seed = 222; break;
        case 85: seed = 126; break;
        case 86: seed = 82; break;
        case 87: seed = 85; break;
        case 88: seed = 228; break;
        case 89: seed = 199; break;
        case 90: seed = 103; break;
        case 91: seed = 46; break;
        case 92: seed = 142; break;
        case 93: seed = 254; break;
        case 94: seed = 80; break;
        case 95: seed = 194; break;
        case 96: seed = 26; break;
        case 97: seed = 120; break;
        case 98: seed = 124; break;
        case 99: seed = 170; break;
        case 100: seed = 73; break;
        case 101: seed = 30; break;
        case 102: seed = 61; break;
        case 103: seed = 242; break;
        case 104: seed = 81; break;
        case 105: seed = 204; break;
        case 106: seed = 137; break;
        case 107: seed = 144; break;
        case 108: seed = 157; break;
        case 109: seed = 181; break;
        case 110: seed = 252; break;
        case 111: seed = 33; break;
        case 112: seed = 176; break;
        case 113: seed = 159; break;
        case 114: seed = 180; break;
        case 115: seed = 145; break;
        case 116: seed = 38; break;
        case 117: seed = 207; break;
        case 118: seed = 134; break;
        case 119: seed = 121; break;
        case 120: seed = 74; break;
        case 121: seed = 29; break;
        case 122: seed = 6; break;
        case 123: seed = 229; break;
        case 124: seed = 151; break;
        case 125: seed = 161; break;
        case 126: seed = 250; break;
        case 127: seed = 3; break;
        case 128: seed = 12; break;
        case 129: seed = 24; break;
        case 130: seed = 108; break;
        case 131: seed = 202; break;
        case 132: seed = 62; break;
        case 133: seed = 25; break;
        case 134: seed = 10; break;
        case 135: seed = 190; break;
        case 136: seed = 177; break;
        case 137: seed = 216; break;
        case 138: seed = 34; break;
        case 139: seed = 104; break;
        case 140: seed = 244; break;
        case 141: seed = 98; break;
        case 142: seed = 128; break;
        case 143: seed = 197; break;
        case 144: seed = 243; break;
        case 145: seed = 158; break;
        case 146: seed = 248; break;
        case 147: seed = 189; break;
        case 148: seed = 71; break;
        case 149: seed = 56; break;
        case 150: seed = 22; break;
        case 151: seed = 206; break;
        case 152: seed = 97; break;
        case 153: seed = 131; break;
        case 154: seed = 223; break;
        case 155: seed = 17; break;
        case 156: seed = 141; break;
        case 157: seed = 171; break;
        case 158: seed = 69; break;
        case 159: seed = 83; break;
        case 160: seed = 113; break;
        case 161: seed = 196; break;
        case 162: seed = 193; break;
        case 163: seed = 152; break;
        case 164: seed = 163; break;
        case 165: seed = 43; break;
        case 166: seed = 109; break;
        case 167: seed = 213; break;
        case 168: seed = 183; break;
        case 169: seed = 67; break;
        case 170: seed = 255; break;
        case 171: seed = 185; break;
        case 172: seed = 35; break;
        case 173: seed = 77; break;
        case 174: seed = 253; break;
        case 175: seed = 96; break;
        case 176: seed = 1; break;
        case 177: seed = 169; break;
        case 178: seed = 49; break;
        case 179: seed = 100; break;
        case 180: seed = 99; break;
        case 181: seed = 191; break;
        case 182: seed = 247; break;
        case 183: seed = 45; break;
        case 184: seed = 119; break;
        case 185: seed = 165; break;
        case 186: seed = 114; break;
        case 187: seed = 42; break;
        case 188: seed = 60; break;
        case 189: seed = 127; break;
        case 190: seed = 249; break;
        case 191: seed = 5; break;
        case 192: seed = 238; break;
        case 193: seed = 63; break;
        case 194: seed = 90; break;
        case 195: seed = 55; break;
        case 196: seed = 78; break;
        case 197: seed = 64; break;
        case 198: seed = 58; break;
        case 199: seed = 65; break;
        case 200: seed = 168; break;
        case 201: seed = 11; break;
        case 202: seed = 187; break;
        case 203: seed = 41; break;
        case 204: seed = 220; break;
        case 205: seed = 212; break;
        case 206: seed = 232; break;
        case 207: seed = 79; break;
        case 208: seed = 246; break;
        case 209: seed = 149; break;
        case 210: seed = 217; break;
        case 211: seed = 0; break;
        case 212: seed = 234; break;
        case 213: seed = 139; break;
        case 214: seed = 164; break;
        case 215: seed = 188; break;
        case 216: seed = 14; break;
        case 217: seed = 8; break;
        case 218: seed = 135; break;
        case 219: seed = 205; break;
        case 220: seed = 57; break;
        case 221: seed = 209; break;
        case 222: seed = 182; break;
        case 223: seed = 225; break;
        case 224: seed = 37; break;
        case 225: seed = 44; break;
        case 226: seed = 118; break;
        case 227: seed = 36; break;
        case 228: seed = 92; break;
        case 229: seed = 94; break;
        case 230: seed = 111; break;
        case 231: seed = 53; break;
        case 232: seed = 23; break;
        case 233: seed = 116; break;
        case 234: seed = 192; break;
        case 235: seed = 230; break;
        case 236: seed = 59; break;
        case 237: seed = 219; break;
        case 238: seed = 28; break;
        case 239: seed = 136; break;
        case 240: seed = 198; break;
        case 241: seed = 40; break;
        case 242: seed = 251; break;
        case 243: seed = 208; break;
        case 244: seed = 50; break;
        case 245: seed = 239; break;
        case 246: seed = 167; break;
        case 247: seed = 88; break;
        case 248: seed = 9; break;
        case 249: seed = 129; break;
        case 250: seed = 95; break;
        case 251: seed = 123; break;
        case 252: seed = 221; break;
        case 253: seed = 231; break;
        case 254: seed = 7; break;
        default: seed = 203; break;
      }
      // Each start key is one byte of keyPart XOR salt minus the seed, brought back into 0 to 255;
      // a byte of 10 with seed 20 gives -10, which becomes 246.
      int combined = keyPart ^ salt;
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and each key changes after every char it
      // decodes, so the result depends on every char that came before.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          // x >>> 3 | x << 5 rotates an 8-bit key right by three, so 0x01 becomes 0x20, before the
          // XOR with the decoded char; the final mask keeps the key in one byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls for the same slot return the same String without
      // decoding again.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
