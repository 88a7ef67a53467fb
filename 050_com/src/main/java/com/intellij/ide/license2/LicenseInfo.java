/*
 * Holds the license state for one product and answers LicenseSettings queries about it. The
 * constructor makes a chain of reflective calls on a SurveyTask to get the license data, its
 * source, a date, a trial flag, a vendor name and a day count. It builds an ActionContext from the
 * first two, works out the effective build date and trial days, and builds an AssetFile storage
 * under tempDir. Each reflective Method or Field is looked up through ReflectionHelper from a
 * fixed long constant plus a caller-supplied long, and every InvocationTargetException is
 * unwrapped and rethrown unchecked through sneakyThrow. Message and pattern text comes from
 * decodeString, which decodes entries of the table built in the static initializer and caches the
 * results. getValidator returns a lambda that sorts a license object by its runtime type and then
 * returns a boolean or throws NotApplicable, ValidationError or ReleaseExpired.
 */
package com.intellij.ide.license2;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionContext2;
import com.intellij.ide.license.LicenseSettings;
import com.intellij.ide.license.Validator;
import com.intellij.ide.license.AssetFile;
import com.intellij.ide.license.AssetStorage;
import com.intellij.ide.license.core.BuildInfo;
import com.intellij.ide.license.core.DateValue;
import com.intellij.ide.license.core.EmptyValue;
import com.intellij.ide.license.KeyValidator;
import com.intellij.ide.license.Node2;
import com.intellij.ide.license.core.NotApplicable;
import com.intellij.ide.license.core.Parser;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.core.ReleaseExpired;
import com.intellij.ide.license.core.TextValue2;
import com.intellij.ide.license.core.ValidationError;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final and assigned once in the constructor; the getters read them
 * through ReflectionHelper.field with a caller-supplied key instead of by name.
 */
public final class LicenseInfo implements LicenseSettings {
  /**
   * Result of the static reflective factory call that combines the task's license data and license
   * source; assigned before any later step that can fail, so a failure after it still aborts
   * construction.
   */
  private final ActionContext license;
  /**
   * The task's date, replaced by the current time only when Marker.flags() is null and the task
   * gave no date; when flags are non-null it keeps whatever the task returned, including null.
   */
  private final Date buildDate;
  /**
   * The task's day count, or a count derived from a field of this object when that is zero; set to
   * 0 whenever Marker.flags() is non-null.
   */
  private final int trialDays;
  /**
   * Built last in the constructor, so it sees every other field already assigned.
   */
  private final AssetStorage storage;
  /**
   * The task's raw date formatted in Locale.US with a decoded pattern, or an empty string when the
   * task returned no date; the substituted current time never reaches this field.
   */
  private final String formattedDate;
  /**
   * Copied from the Boolean the task returns; a null result would fail on unboxing inside the
   * constructor's catch-all.
   */
  private final boolean trial;
  /**
   * Set from PluginManagerCore.isDevelopedByJetBrains applied to the vendor string the task
   * returns.
   */
  private final boolean developedByJetBrains;


  /**
   * Table of 14 encoded entries filled once by the static initializer; decodeString turns its
   * arguments into an index into this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same 14 slots as encodedStrings; a slot stays null until decodeString
   * first decodes that entry, after which the cached string is returned as is.
   */
  private static final String[] decodedStrings;

  static {
    // One slot per decoded part; count moves forward once per part, across both sources, so the
    // two sources together must not yield more than 14 parts.
    String[] strings = new String[14];
    int count = 0;
    String source = "";
    int length = ""
      .length();
    // Length of the part about to be read; after each part the next length is taken from the char
    // that follows it in the source.
    char partLength = '\b';
    // Starts one before the first char because the loop increments offset before each substring,
    // skipping the length char that precedes every later part.
    int offset = -1;
    // Each part is XOR-decoded in place; parts of the second source use key 42 instead of 65
    decode:
    while (true) {
      // Reset at the top of each outer pass, so every part of the first source is decoded with
      // this key.
      int key = 65;
      offset++;
      // The part runs from just after its length char for partLength chars; a length char pointing
      // past the end would throw here.
      String part = source.substring(offset, offset + partLength);
      // Marks which source the inner loop is on; it decides whether the inner loop returns to the
      // outer loop or keeps going.
      boolean secondSource = false;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int salt;
          // The salt cycles with period 7 over character positions, so positions 0 and 7 share one
          // salt, 1 and 8 the next, and so on; each char is XORed with key ^ salt for its
          // position.
          switch (index % 7) {
            case 0:
              salt = 28;
              break;
            case 1:
              salt = 110;
              break;
            case 2:
              salt = 96;
              break;
            case 3:
              salt = 37;
              break;
            case 4:
              salt = 3;
              break;
            case 5:
              salt = 83;
              break;
            default:
              salt = 25;
              break;
          }
          // Key and salt are combined before the XOR, so the same position in two parts of one
          // source always gets the same mask.
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded parts share a single String instance.
        strings[count++] = new String(chars).intern();
        // Moves offset onto the length char of the next part; when it is still inside the source,
        // that char gives the next part's length.
        if ((offset += partLength) < length) {
          partLength = source.charAt(offset);
          // On the first source the outer loop runs again, which resets key to 65 and steps past
          // the length char.
          if (!secondSource) {
            continue decode;
          }
        }
        else if (secondSource) {
          // Both sources are used up, so decoding stops with the table complete.
          break decode;
        }
        else {
          // First source exhausted: switch to the second source, whose first part length is set
          // directly rather than read from a char.
          source = "";
          length = ""
            .length();
          partLength = '\u0015';
          offset = -1;
        }
        // Reached both right after the switch of sources and for every later part of the second
        // source, so the key stays 42 for all of them.
        key = 42;
        offset++;
        part = source.substring(offset, offset + partLength);
        secondSource = true;
      }
    }
    // Published only after every part is decoded; decodeString depends on this array being filled.
    encodedStrings = strings;
    // Cache slots start null and are filled on first use by decodeString.
    decodedStrings = new String[14];
  }

  public LicenseInfo(@NotNull SurveyTask task, @Nullable String serialNumber, @NotNull long usageLimit, @NotNull File tempDir) {
    try {
      // Each key is usageLimit XORed with a fixed constant; the int triples split it into bits 32
      // and up (>>>32), bits 16..31 (<<32>>>48) and bits 0..15 (<<48>>>48). For a key of
      // 0x123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC.
      long licenseDataKey = usageLimit ^ 0x67fc1cae836eL;
      int licenseDataKeyHigh = (int) (licenseDataKey >>> 32);
      int licenseDataKeyMid = (int) (licenseDataKey << 32 >>> 48);
      int licenseDataKeyLow = (int) (licenseDataKey << 48 >>> 48);
      long licenseSourceKey = usageLimit ^ 0x10b3f6e9e3acL;
      long licenseKey = usageLimit ^ 0x7c63f726a5d0L;
      int licenseKeyHigh = (int) (licenseKey >>> 32);
      int licenseKeyMid = (int) (licenseKey << 32 >>> 48);
      int licenseKeyLow = (int) (licenseKey << 48 >>> 48);
      long dateKey = usageLimit ^ 0x4a70305aa855L;
      long trialKey = usageLimit ^ 0x163eba56b289L;
      int trialKeyHigh = (int) (trialKey >>> 32);
      int trialKeyMid = (int) (trialKey << 32 >>> 48);
      int trialKeyLow = (int) (trialKey << 48 >>> 48);
      long vendorKey = usageLimit ^ 0x9a7c1a1839aL;
      int vendorKeyHigh = (int) (vendorKey >>> 32);
      int vendorKeyMid = (int) (vendorKey << 32 >>> 48);
      int vendorKeyLow = (int) (vendorKey << 48 >>> 48);
      long daysKey = usageLimit ^ 0x750af1c3783dL;
      int daysKeyHigh = (int) (daysKey >>> 32);
      int daysKeyMid = (int) (daysKey << 32 >>> 48);
      int daysKeyLow = (int) (daysKey << 48 >>> 48);
      long daysFallbackKey = usageLimit ^ 0x584f215067f7L;
      long idKey = usageLimit ^ 0x6a4d019ada90L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long storageKey = usageLimit ^ 0x63f04cb9e99aL;
      int storageKeyHigh = (int) (storageKey >>> 32);
      int storageKeyMid = (int) (storageKey << 32 >>> 48);
      int storageKeyLow = (int) (storageKey << 48 >>> 48);
      // Read once for the whole constructor; null versus non-null picks how the date and the trial
      // days are set below.
      ActionContext2[] flags = Marker.flags();
      // The null checks run before any reflective call; raiseFormattedError always throws, with 0
      // and 1 both giving an IllegalArgumentException whose first argument differs.
      if (task == null) {
        raiseFormattedError(0);
      }
      if (tempDir == null) {
        raiseFormattedError(1);
      }
      // Each step has the same shape: build the argument array from key parts, look up the Method
      // from a constant and usageLimit, invoke it on the task, and unwrap
      // InvocationTargetException so the underlying exception reaches the outer catch.
      Object[] licenseDataArgs = ReflectionHelper.args(licenseDataKeyHigh, licenseDataKeyMid, licenseDataKeyLow);
      Method licenseDataMethod = ReflectionHelper.method(1896578272303065204L, usageLimit);
      Object licenseData;
      try {
        // The data result is kept as a plain Object and only passed on to the factory call below.
        licenseData = licenseDataMethod.invoke(task, licenseDataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] licenseSourceArgs = ReflectionHelper.args(licenseSourceKey);
      Method licenseSourceMethod = ReflectionHelper.method(2282850552512583709L, usageLimit);
      Object licenseSource;
      try {
        licenseSource = licenseSourceMethod.invoke(task, licenseSourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Combines the two task results with the license key parts; the null receiver means the
      // looked-up method is static.
      Object[] licenseArgs = ReflectionHelper.args(licenseKeyHigh, licenseKeyMid, licenseKeyLow, licenseData, licenseSource);
      Method licenseMethod = ReflectionHelper.method(1751112712760511539L, usageLimit);
      ActionContext createdLicense;
      try {
        createdLicense = (ActionContext) licenseMethod.invoke(null, licenseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      license = createdLicense;
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateMethod = ReflectionHelper.method(2282967736779069526L, usageLimit);
      final Date date;
      try {
        date = (Date) dateMethod.invoke(task, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Worked cases: flags null and date null gives the current time; flags null and date set
      // keeps date; flags non-null keeps date even when it is null.
      Date effectiveDate = date;
      if (flags == null) {
        effectiveDate = effectiveDate != null ? date : new Date();
      }
      buildDate = effectiveDate;
      // Uses the raw date, not effectiveDate, so a missing task date gives an empty string even
      // when buildDate was filled with the current time.
      formattedDate = date != null
        ? new SimpleDateFormat(decodeString(-1725405480 - 26190, -1725405480 - 3334, (int) usageLimit), Locale.US).format(date)
        : "";
      Object[] trialArgs = ReflectionHelper.args(trialKeyHigh, trialKeyMid, trialKeyLow);
      Method trialMethod = ReflectionHelper.method(1897423515972983984L, usageLimit);
      boolean isTrial;
      try {
        // A null Boolean from the call throws NullPointerException on unboxing, which the outer
        // catch rethrows.
        isTrial = (Boolean) trialMethod.invoke(task, trialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      trial = isTrial;
      Object[] vendorArgs = ReflectionHelper.args(vendorKeyHigh, vendorKeyMid, vendorKeyLow);
      Method vendorMethod = ReflectionHelper.method(2280212990153602403L, usageLimit);
      final String productName;
      try {
        productName = (String) vendorMethod.invoke(task, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The vendor string returned by the task is the only input to this check.
      developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(productName);
      Object[] daysArgs = ReflectionHelper.args(daysKeyHigh, daysKeyMid, daysKeyLow);
      Method daysMethod = ReflectionHelper.method(2283022065735058009L, usageLimit);
      int days;
      try {
        // Unboxed immediately, so a null Integer fails the constructor.
        days = (Integer) daysMethod.invoke(task, daysArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        // the field keeps its default value on this path
        trialDays = 0;
      }
      else {
        if (days == 0) {
          // no days given by the task: derive them from the build date
          try {
            // Reads a field of this object by key and passes it with the fallback key to a static
            // method; because this runs after buildDate is set, a field read here sees that
            // assigned value.
            Object[] fallbackArgs = ReflectionHelper.args(daysFallbackKey, ReflectionHelper.field(2281380357998280509L, usageLimit).get(this));
            Method fallbackMethod = ReflectionHelper.method(1870331882762126365L, usageLimit);
            try {
              days = (Integer) fallbackMethod.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable ignored) {
          }
        }
        // Either the task's non-zero count, the fallback result, or zero when the fallback failed.
        trialDays = days;
      }
      // The same key is later cast to ActionContext for the storage, so this reads an already
      // assigned ActionContext field and asks it for the id used in the file name.
      Object contextSlot = ReflectionHelper.field(2283281026396221354L, usageLimit).get(this);
      Object[] idArgs = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
      Method idMethod = ReflectionHelper.method(1902948339919774563L, usageLimit);
      String id;
      try {
        id = (String) idMethod.invoke(contextSlot, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a decoded prefix, the id and a decoded suffix placed under tempDir; the
      // absolute form is passed on.
      String path = new File(tempDir,
                             decodeString(-1725405480 - 26189, 1725405480 + 10891, (int) usageLimit) + id
                             + decodeString(-1725405480 - 26192, -1725405480 - 25697, (int) usageLimit)).getAbsolutePath();
      // The same ActionContext field and the same Date field are read again by key; the Date goes
      // in twice, and the one path is passed as both of the last two arguments.
      storage = new AssetFile(storageKeyHigh, (ActionContext) ReflectionHelper.field(2283281026396221354L, usageLimit).get(this),
                              storageKeyMid, storageKeyLow,
                              (Date) ReflectionHelper.field(2281380357998280509L, usageLimit).get(this),
                              (Date) ReflectionHelper.field(2281380357998280509L, usageLimit).get(this),
                              serialNumber, path, path);
    }
    catch (Throwable thrown) {
      // Every throwable, checked ones included, leaves the constructor unchecked and unwrapped, so
      // callers see the original exception type.
      throw sneakyThrow(thrown);
    }
  }


  /**
   * The three ints are packed into one key: releaseDays in bits 32..63, the low 16 bits of
   * releaseNumber in bits 16..31, the low 16 bits of featureId in bits 0..15. For 1, 2 and 3 the
   * key is 0x0000000100020003, which selects a boolean field read from this object.
   */
  @Override
  public boolean isFeatureEnabled(int releaseDays, int releaseNumber, int featureId) {
    try {
      return ReflectionHelper.field(7539000790896436621L,
                                    (long) releaseDays << 32 | (long) releaseNumber << 48 >>> 32 | (long) featureId << 48 >>> 48)
        .getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The caller's ratio is passed straight through as the lookup key; the answer is whichever
   * boolean field that key selects.
   */
  @Override
  public boolean isRestricted(long ratio) {
    try {
      return ReflectionHelper.field(-3280602584593023648L, ratio).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public AgreementComponent createProductInfo(long keyHash, String productCode) {
    // The signature key is split into three ints the same way as in the constructor; validatorKey
    // stays a whole long and goes to KeyValidator.
    long signatureKey = keyHash ^ 0x22f5c84a3b45L;
    int signatureKeyHigh = (int) (signatureKey >>> 32);
    int signatureKeyMid = (int) (signatureKey << 32 >>> 48);
    int signatureKeyLow = (int) (signatureKey << 48 >>> 48);
    long validatorKey = keyHash ^ 0x41631b920d3eL;
    try {
      // A field of this object supplies the receiver whose method returns the signature string.
      Object signatureSource = ReflectionHelper.field(-109600110179217793L, keyHash).get(this);
      Object[] signatureArgs = ReflectionHelper.args(signatureKeyHigh, signatureKeyMid, signatureKeyLow);
      Method signatureMethod = ReflectionHelper.method(-306832093805641034L, keyHash);
      String signature;
      try {
        signature = (String) signatureMethod.invoke(signatureSource, signatureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same Date field is read twice and passed as two separate arguments.
      return new KeyValidator(productCode, signature,
                              (Date) ReflectionHelper.field(-109106867135144216L, keyHash).get(this),
                              (Date) ReflectionHelper.field(-109106867135144216L, keyHash).get(this), validatorKey);
    }
    catch (Throwable ignored) {
      // Unlike the other methods, any failure here gives null instead of a rethrown exception, so
      // callers must handle a null result.
      return null;
    }
  }

  /**
   * No reflection: the caller's keyHash is XORed with a constant and split into three ints placed
   * among the other arguments as the third, ninth and tenth BuildInfo constructor parameters.
   */
  @Override
  public BuildInfo createLicenseEntry(String gatewayToken, long position, String spaceId, String keyword, int capacity, String timestamp,
                                      long keyHash, String envPrefix, String description) {
    long entryKey = keyHash ^ 0x449007e00089L;
    // Bits 32 and up of entryKey go third; bits 16..31 and bits 0..15 go ninth and tenth.
    return new BuildInfo(gatewayToken, position, (int) (entryKey >>> 32), spaceId, keyword, capacity, timestamp, envPrefix,
                         (int) (entryKey << 32 >>> 48),
                         (int) (entryKey << 48 >>> 48), description);
  }

  /**
   * Each call returns a new lambda; all keys inside it come from a fixed constant rather than from
   * the caller, so every lookup the lambda makes is the same on every call.
   */
  @Override
  public Validator getValidator() {
    return license -> {
      try {
        long key = 96796317851209L;
        long checkKey = key ^ 0x962c2a7b362L;
        int checkKeyHigh = (int) (checkKey >>> 32);
        int checkKeyMid = (int) (checkKey << 32 >>> 48);
        int checkKeyLow = (int) (checkKey << 48 >>> 48);
        long nodeKey = key ^ 0x153640ec768aL;
        int nodeKeyHigh = (int) (nodeKey >>> 32);
        int nodeKeyMid = (int) (nodeKey << 32 >>> 48);
        int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
        long hashKey = key ^ 0x31a5be96df3cL;
        int hashKeyHigh = (int) (hashKey >>> 32);
        int hashKeyMid = (int) (hashKey << 32 >>> 48);
        int hashKeyLow = (int) (hashKey << 48 >>> 48);
        long compareKey = key ^ 0x46f1d88a35e7L;
        long dateKey = key ^ 0x4f2fa9accbc6L;
        int dateKeyHigh = (int) (dateKey >>> 32);
        int dateKeyMid = (int) (dateKey << 32 >>> 48);
        int dateKeyLow = (int) (dateKey << 48 >>> 48);
        long expiredKey = key ^ 0x7390a172e638L;
        int expiredKeyHigh = (int) (expiredKey >>> 32);
        int expiredKeyMid = (int) (expiredKey << 32 >>> 48);
        int expiredKeyLow = (int) (expiredKey << 48 >>> 48);
        long restrictedKey = key ^ 0x728dfaa2db76L;
        int restrictedKeyHigh = (int) (restrictedKey >>> 32);
        int restrictedKeyMid = (int) (restrictedKey << 32 >>> 48);
        int restrictedKeyLow = (int) (restrictedKey << 48 >>> 48);
        long codeKey = key ^ 0x3e2e1103ebd3L;
        long fieldKey = key ^ 0x2ef28233c2fbL;
        long contextKey = key ^ 0x44477c4cf3ccL;
        long expectedKey = key ^ 0x29f5bf300f3fL;
        int expectedKeyHigh = (int) (expectedKey >>> 32);
        int expectedKeyMid = (int) (expectedKey << 32 >>> 48);
        int expectedKeyLow = (int) (expectedKey << 48 >>> 48);
        // Read on every validation, so a change in the flags between calls changes the path taken.
        ActionContext2[] flags = Marker.flags();
        // The DateValue test runs whatever the flags; when flags are non-null it is the only test
        // and its result is returned at the flags check below.
        boolean matched = license instanceof DateValue;
        if (flags == null) {
          if (matched) {
            // DateValue case: a false check result accepts the license (true) and a true result
            // throws NotApplicable.
            Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checkKeyLow);
            Method checkMethod = ReflectionHelper.method(2303881673881142106L, key);
            boolean checked;
            try {
              checked = (Boolean) checkMethod.invoke(license, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!checked) {
              return true;
            }
            throw new NotApplicable();
          }
          // Node2 case never returns false: it returns true, throws ValidationError or
          // NotApplicable, or ends in ReleaseExpired.
          matched = license instanceof Node2;
          if (matched) {
            final Node2 node = (Node2) license;
            Object[] nodeArgs = ReflectionHelper.args(nodeKeyHigh, nodeKeyMid, nodeKeyLow);
            Method nodeMethod = ReflectionHelper.method(2299947578988519490L, key);
            Object nodeValue;
            try {
              nodeValue = nodeMethod.invoke(node, nodeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A field of this object supplies the receiver whose method yields the hash compared
            // against the node's value.
            Object hashSource = ReflectionHelper.field(1874495903477295622L, key).get(this);
            Object[] hashArgs = ReflectionHelper.args(hashKeyHigh, hashKeyMid, hashKeyLow);
            Method hashMethod = ReflectionHelper.method(2289229965886645967L, key);
            final String enteredHash;
            try {
              enteredHash = (String) hashMethod.invoke(hashSource, hashArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionHelper.args(compareKey, new TextValue2(enteredHash));
            Method compareMethod = ReflectionHelper.method(2300167093143075135L, key);
            Object compared;
            try {
              compared = compareMethod.invoke(nodeValue, compareArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Boolean.TRUE.equals treats a null or non-Boolean result as a mismatch, which leads
            // to the ValidationError.
            boolean valid = Boolean.TRUE.equals(compared);
            if (!valid) {
              throw new ValidationError(decodeString(639883740 + 11081, 639883740 + (char) -30424, (int) key));
            }
            // After a successful comparison the same check as in the DateValue case runs; false
            // accepts the license right away.
            Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checkKeyLow);
            Method checkMethod = ReflectionHelper.method(2303881673881142106L, key);
            try {
              valid = (Boolean) checkMethod.invoke(license, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!valid) {
              return true;
            }
            // The node's value is fetched again here instead of reusing nodeValue, so the result
            // of a second call is what gets compared with the EmptyValue.
            Object[] secondNodeArgs = ReflectionHelper.args(nodeKeyHigh, nodeKeyMid, nodeKeyLow);
            Method secondNodeMethod = ReflectionHelper.method(2299947578988519490L, key);
            Object secondNodeValue;
            try {
              secondNodeValue = secondNodeMethod.invoke(node, secondNodeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] emptyCompareArgs = ReflectionHelper.args(compareKey, new EmptyValue());
            Method emptyCompareMethod = ReflectionHelper.method(2300167093143075135L, key);
            Object emptyCompared;
            try {
              emptyCompared = emptyCompareMethod.invoke(secondNodeValue, emptyCompareArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An empty node value means the license is not applicable; otherwise the path ends in
            // ReleaseExpired carrying the license's date.
            if (Boolean.TRUE.equals(emptyCompared)) {
              throw new NotApplicable();
            }
            Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, dateKeyMid, dateKeyLow);
            Method dateMethod = ReflectionHelper.method(2022636111571875997L, key);
            Date date;
            try {
              date = (Date) dateMethod.invoke(license, dateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Always thrown when this point is reached; its three key parts come from the expired
            // key.
            throw new ReleaseExpired(expiredKeyHigh, date, expiredKeyMid, expiredKeyLow);
          }
          // Reached only with null flags when the license is neither a DateValue nor a Node2; from
          // here on matched means BuildInfo.
          matched = license instanceof BuildInfo;
        }
        // With non-null flags none of the branches above ran, so this returns whether the license
        // is a DateValue.
        if (flags != null) {
          return matched;
        }
        // Any type other than the three handled ones is rejected with false.
        if (!matched) {
          return false;
        }
        final BuildInfo buildInfo = (BuildInfo) license;
        Object[] restrictedArgs = ReflectionHelper.args(restrictedKeyHigh, restrictedKeyMid, restrictedKeyLow);
        Method restrictedMethod = ReflectionHelper.method(2295971291204548057L, key);
        boolean restricted;
        try {
          restricted = (Boolean) restrictedMethod.invoke(buildInfo, restrictedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A BuildInfo whose reflective check returns false is rejected here with false before any
        // parsing.
        if (!restricted) {
          return false;
        }
        Object[] codeArgs = ReflectionHelper.args(codeKey);
        Method codeMethod = ReflectionHelper.method(2042132351976661804L, key);
        String code;
        try {
          code = (String) codeMethod.invoke(buildInfo, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The code string from the BuildInfo is parsed, and a field value extracted from it is
        // compared with a value derived from this object's context.
        Parser parser = new Parser(code);
        Object[] fieldArgs = ReflectionHelper.args(fieldKey);
        Method fieldMethod = ReflectionHelper.method(2136253599479202125L, key);
        String fieldValue;
        try {
          fieldValue = (String) fieldMethod.invoke(parser, fieldArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null field value skips the comparison and ends in the ValidationError below.
        if (fieldValue != null) {
          Object[] contextArgs = ReflectionHelper.args(contextKey);
          Method contextMethod = ReflectionHelper.method(1874139320278010916L, key);
          Object context;
          try {
            // The context comes from a method invoked on this object, and its hash feeds the
            // static call that produces the expected string.
            context = contextMethod.invoke(this, contextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hashArgs = ReflectionHelper.args(hashKeyHigh, hashKeyMid, hashKeyLow);
          Method hashMethod = ReflectionHelper.method(2289229965886645967L, key);
          Object contextHash;
          try {
            contextHash = hashMethod.invoke(context, hashArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expectedArgs = ReflectionHelper.args(expectedKeyHigh, expectedKeyMid, expectedKeyLow, contextHash);
          Method expectedMethod = ReflectionHelper.method(2023728817848747372L, key);
          String expected;
          try {
            expected = (String) expectedMethod.invoke(null, expectedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an exact match of the parsed value with the expected string returns false, so the
          // BuildInfo path never returns true.
          if (fieldValue.equals(expected)) {
            return false;
          }
        }
        // Reached when the parsed field is null or does not match the expected string.
        throw new ValidationError(decodeString(639883740 + 11078, -639883740 + -(char) -32094, (int) key));
      }
      catch (Throwable thrown) {
        // Unwrapped target exceptions as well as NotApplicable, ValidationError and ReleaseExpired
        // leave the lambda unchanged through sneakyThrow.
        throw sneakyThrow(thrown);
      }
    };
  }


  /**
   * The caller's code chooses the field read; the value is cast to AssetStorage, so a key that
   * selects another type fails with ClassCastException, rethrown unchecked.
   */
  @Override
  public AssetStorage getStorage(long code) {
    try {
      return (AssetStorage) ReflectionHelper.field(885520980589337392L, code).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The field chosen by the caller's key is read with getInt, so it must be an int field.
   */
  @Override
  public int getTrialDays(long usageLimit) {
    try {
      return ReflectionHelper.field(1199982076633493808L, usageLimit).getInt(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ActionContext getLicense(long usageLimit) {
    try {
      // The field is chosen by the caller's usageLimit and cast to ActionContext.
      ActionContext result = (ActionContext) ReflectionHelper.field(-1598839093415077430L, usageLimit).get(this);
      // The static call with argument 2 is made only for a positive usageLimit and a null value;
      // for zero or negative values, or a non-null value, the field value is returned with no
      // further call.
      if (usageLimit > 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-1600663190564856202L, usageLimit);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getBuildDate(long id) {
    try {
      // Same pattern as getLicense, but the static call receives 3 and the field is cast to Date.
      Date result = (Date) ReflectionHelper.field(-2631115371831575576L, id).get(this);
      if (id > 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(-2631189343616324413L, id);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  /**
   * Always throws: 2 and 3 give an IllegalStateException, every other value an
   * IllegalArgumentException, each with a message built by String.format from a decoded pattern.
   */
  private static void raiseFormattedError(int whatToUse) {
    long key = 26238998745831L;
    ActionContext2[] flags = Marker.flags();
    String format;
    // The pattern is shared by 2 and 3 and a different one serves every other value.
    switch (whatToUse) {
      case 2:
      case 3:
        format = decodeString(1043579340 - (char) -18370, -1043579340 - -(char) -24799, (int) key);
        break;
      default:
        format = decodeString(1043579340 - (char) -18369, -1043579340 - -(char) -23780, (int) key);
    }
    int check;
    if (flags != null) {
      check = whatToUse;
    }
    else {
      // With null flags the argument count is 2 for cases 2 and 3 and 3 otherwise, matching the
      // slots filled below.
      switch (whatToUse) {
        case 2:
        case 3:
          check = 2;
          break;
        default:
          check = 3;
      }
    }
    Object[] arr = new Object[check];

    // The first argument depends on the case: 1, the pair 2 and 3, and all other values each get
    // their own decoded entry.
    if (flags == null) {
      switch (whatToUse) {
        case 1:
          arr[0] = decodeString(1043579340 - (char) -18356, 1043579340 - (char) -26487, (int) key);
          break;
        case 2:
        case 3:
          arr[0] = decodeString(1043579340 - (char) -18357, -1043579340 - -19223, (int) key);
          break;
        default:
          arr[0] = decodeString(1043579340 - (char) -18371, 1043579340 - 22732, (int) key);
      }
    }
    // The second argument differs between 2 and 3 and has a default for the rest; non-null flags
    // swap the default for the case-2 entry.
    switch (whatToUse) {
      case 2:
        arr[1] = decodeString(1043579340 - (char) -18359, 1043579340 - (char) -20068, (int) key);
        break;
      case 3:
        arr[1] = decodeString(1043579340 - (char) -18360, 1043579340 - (char) -22717, (int) key);
        break;
      default:
        arr[1] = decodeString(1043579340 - (char) -18358, 1043579340 - (char) -28149, (int) key);
        if (flags != null) {
          arr[1] = decodeString(1043579340 - (char) -18359, 1043579340 - (char) -20068, (int) key);
        }
    }
    // Only the three-argument cases get a third argument. For example, with null flags, whatToUse
    // 0 gives three arguments and whatToUse 2 gives two.
    switch (whatToUse) {
      case 2:
      case 3:
        break;
      default:
        arr[2] = decodeString(1043579340 - (char) -18361, 1043579340 - 26345, (int) key);
    }
    // All arguments are decoded strings, so the message depends only on whatToUse and the flags.
    String message = String.format(format, arr);
    RuntimeException exception =
      (
        whatToUse == 2 ||
        whatToUse == 3 ?
        new IllegalStateException(message) :
        new IllegalArgumentException(message));
    throw exception;
  }

  /**
   * Both int arguments are mixed with the selector: fullEntry picks the table slot and shortEntry
   * seeds the character masks; the result is cached per slot.
   */
  private static String decodeString(int fullEntry, int shortEntry, int selector) {
    // The slot index is fullEntry ^ selector ^ 7023 kept to 16 bits; it must come out below 14 or
    // the array access throws. For example, if fullEntry ^ selector equals 7023 ^ 5, the slot is
    // 5.
    int mask = (fullEntry ^ selector ^ 7023) & 0xFFFF;
    // Decoding happens once per slot; a later call for the same slot returns the cached string
    // even if its shortEntry differs.
    if (decodedStrings[mask] == null) {
      char[] chars = encodedStrings[mask].toCharArray();
      int i;
      // The low 8 bits of the first encoded char select a start value below 256, which is then
      // subtracted from both halves of the hash.
      switch (chars[0] & 0xFF) {
        case 0:
          i = 175;
          break;
        case 1:
          i = 161;
          break;
        case 2:
          i = 186;
          break;
        case 3:
          i = 56;
          break;
        case 4:
          i = 72;
          break;
        case 5:
          i = 8;
          break;
        case 6:
          i = 176;
          break;
        case 7:
          i = 85;
          break;
        case 8:
          i = 137;
          break;
        case 9:
          i = 55;
          break;
        case 10:
          i = 117;
          break;
        case 11:
          i = 252;
          break;
        case 12:
          i = 50;
          break;
        case 13:
          i = 181;
          break;
        case 14:
          i = 93;
          break;
        case 15:
          i = 83;
          break;
        case 16:
          i = 32;
          break;
        case 17:
          i = 99;
          break;
        case 18:
          i = 230;
          break;
        case 19:
          i = 164;
          break;
        case 20:
          i = 250;
          break;
        case 21:
          i = 241;
          break;
        case 22:
          i = 88;
          break;
        case 23:
          i = 229;
          break;
        case 24:
          i = 37;
          break;
        case 25:
          i = 163;
          break;
        case 26:
          i = 192;
          break;
        case 27:
          i = 128;
          break;
        case 28:
          i = 184;
          break;
        case 29:
          i = 57;
          break;
        case 30:
          i = 80;
          break;
        case 31:
          i = 91;
          break;
        case 32:
          i = 60;
          break;
        case 33:
          i = 29;
          break;
        case 34:
          i = 4;
          break;
        case 35:
          i = 87;
          break;
        case 36:
          i = 216;
          break;
        case 37:
          i = 251;
          break;
        case 38:
          i = 38;
          break;
        case 39:
          i = 9;
          break;
        case 40:
          i = 27;
          break;
        case 41:
          i = 160;
          break;
        case 42:
          i = 227;
          break;
        case 43:
          i = 237;
          break;
        case 44:
          i = 114;
          break;
        case 45:
          i = 1;
          break;
        case 46:
          i = 61;
          break;
        case 47:
          i = 155;
          break;
        case 48:
          i = 119;
          break;
        case 49:
          i = 30;
          break;
        case 50:
          i = 106;
          break;
        case 51:
          i = 215;
          break;
        case 52:
          i = 18;
          break;
        case 53:
          i = 239;
          break;
        case 54:
          i = 17;
          break;
        case 55:
          i = 76;
          break;
        case 56:
          i = 66;
          break;
        case 57:
          i = 21;
          break;
        case 58:
          i = 148;
          break;
        case 59:
          i = 167;
          break;
        case 60:
          i = 200;
          break;
        case 61:
          i = 52;
          break;
        case 62:
          i = 243;
          break;
        case 63:
          i = 157;
          break;
        case 64:
          i = 0;
          break;
        case 65:
          i = 246;
          break;
        case 66:
          i = 71;
          break;
        case 67:
          i = 78;
          break;
        case 68:
          i = 53;
          break;
        case 69:
          i = 101;
          break;
        case 70:
          i = 211;
          break;
        case 71:
          i = 20;
          break;
        case 72:
          i = 159;
          break;
        case 73:
          i = 150;
          break;
        case 74:
          i = 235;
          break;
        case 75:
          i = 44;
          break;
        case 76:
          i = 118;
          break;
        case 77:
          i = 92;
          break;
        case 78:
          i = 168;
          break;
        case 79:
          i = 180;
          break;
        case 80:
          i = 63;
          break;
        case 81:
          i = 144;
          break;
        case 82:
          i = 67;
          break;
        case 83:
          i = 43;
          break;
        case 84:
          i = 51;
          break;
        case 85:
          i = 240;
          break;
        case 86:
          i = 202;
          break;
        case 87:
          i = 165;
          break;
        case 88:
          i = 191;
          break;
        case 89:
          i = 98;
          break;
        case 90:
          i = 134;
          break;
        case 91:
          i = 212;
          break;
        case 92:
          i = 84;
          break;
        case 93:
          i = 12;
          break;
        case 94:
          i = 34;
          break;
        case 95:
          i = 156;
          break;
        case 96:
          i = 116;
          break;
        case 97:
          i = 207;
          break;
        case 98:
          i = 46;
          break;
        case 99:
          i = 96;
          break;
        case 100:
          i = 74;
          break;
        case 101:
          i = 147;
          break;
        case 102:
          i = 75;
          break;
        case 103:
          i = 104;
          break;
        case 104:
          i = 82;
          break;
        case 105:
          i = 231;
          break;
        case 106:
          i = 220;
          break;
        case 107:
          i = 153;
          break;
        case 108:
          i = 198;
          break;
        case 109:
          i = 113;
          break;
        case 110:
          i = 123;
          break;
        case 111:
          i = 26;
          break;
        case 112:
          i = 54;
          break;
        case 113:
          i = 210;
          break;
        case 114:
          i = 242;
          break;
        case 115:
          i = 36;
          break;
        case 116:
          i = 42;
          break;
        case 117:
          i = 225;
          break;
        case 118:
          i = 199;
          break;
        case 119:
          i = 69;
          break;
        case 120:
          i = 122;
          break;
        case 121:
          i = 162;
          break;
        case 122:
          i = 138;
          break;
        case 123:
          i = 187;
          break;
        case 124:
          i = 151;
          break;
        case 125:
          i = 5;
          break;
        case 126:
          i = 247;
          break;
        case 127:
          i = 209;
          break;
        case 128:
          i = 6;
          break;
        case 129:
          i = 59;
          break;
        case 130:
          i = 58;
          break;
        case 131:
          i = 24;
          break;
        case 132:
          i = 100;
          break;
        case 133:
          i = 178;
          break;
        case 134:
          i = 97;
          break;
        case 135:
          i = 190;
          break;
        case 136:
          i = 7;
          break;
        case 137:
          i = 15;
          break;
        case 138:
          i = 141;
          break;
        case 139:
          i = 62;
          break;
        case 140:
          i = 40;
          break;
        case 141:
          i = 10;
          break;
        case 142:
          i = 222;
          break;
        case 143:
          i = 86;
          break;
        case 144:
          i = 95;
          break;
        case 145:
          i = 115;
          break;
        case 146:
          i = 245;
          break;
        case 147:
          i = 149;
          break;
        case 148:
          i = 129;
          break;
        case 149:
          i = 108;
          break;
        case 150:
          i = 79;
          break;
        case 151:
          i = 22;
          break;
        case 152:
          i = 196;
          break;
        case 153:
          i = 214;
          break;
        case 154:
          i = 73;
          break;
        case 155:
          i = 232;
          break;
        case 156:
          i = 130;
          break;
        case 157:
          i = 33;
          break;
        case 158:
          i = 249;
          break;
        case 159:
          i = 140;
          break;
        case 160:
          i = 169;
          break;
        case 161:
          i = 218;
          break;
        case 162:
          i = 208;
          break;
        case 163:
          i = 139;
          break;
        case 164:
          i = 228;
          break;
        case 165:
          i = 81;
          break;
        case 166:
          i = 206;
          break;
        case 167:
          i = 111;
          break;
        case 168:
          i = 201;
          break;
        case 169:
          i = 90;
          break;
        case 170:
          i = 204;
          break;
        case 171:
          i = 89;
          break;
        case 172:
          i = 39;
          break;
        case 173:
          i = 154;
          break;
        case 174:
          i = 238;
          break;
        case 175:
          i = 143;
          break;
        case 176:
          i = 68;
          break;
        case 177:
          i = 65;
          break;
        case 178:
          i = 49;
          break;
        case 179:
          i = 217;
          break;
        case 180:
          i = 248;
          break;
        case 181:
          i = 213;
          break;
        case 182:
          i = 120;
          break;
        case 183:
          i = 224;
          break;
        case 184:
          i = 145;
          break;
        case 185:
          i = 11;
          break;
        case 186:
          i = 188;
          break;
        case 187:
          i = 124;
          break;
        case 188:
          i = 48;
          break;
        case 189:
          i = 70;
          break;
        case 190:
          i = 152;
          break;
        case 191:
          i = 203;
          break;
        case 192:
          i = 2;
          break;
        case 193:
          i = 253;
          break;
        case 194:
          i = 170;
          break;
        case 195:
          i = 197;
          break;
        case 196:
          i = 23;
          break;
        case 197:
          i = 102;
          break;
        case 198:
          i = 233;
          break;
        case 199:
          i = 14;
          break;
        case 200:
          i = 109;
          break;
        case 201:
          i = 183;
          break;
        case 202:
          i = 131;
          break;
        case 203:
          i = 45;
          break;
        case 204:
          i = 174;
          break;
        case 205:
          i = 132;
          break;
        case 206:
          i = 171;
          break;
        case 207:
          i = 35;
          break;
        case 208:
          i = 103;
          break;
        case 209:
          i = 254;
          break;
        case 210:
          i = 121;
          break;
        case 211:
          i = 146;
          break;
        case 212:
          i = 125;
          break;
        case 213:
          i = 19;
          break;
        case 214:
          i = 107;
          break;
        case 215:
          i = 166;
          break;
        case 216:
          i = 25;
          break;
        case 217:
          i = 135;
          break;
        case 218:
          i = 185;
          break;
        case 219:
          i = 244;
          break;
        case 220:
          i = 47;
          break;
        case 221:
          i = 158;
          break;
        case 222:
          i = 195;
          break;
        case 223:
          i = 142;
          break;
        case 224:
          i = 64;
          break;
        case 225:
          i = 234;
          break;
        case 226:
          i = 112;
          break;
        case 227:
          i = 219;
          break;
        case 228:
          i = 94;
          break;
        case 229:
          i = 28;
          break;
        case 230:
          i = 194;
          break;
        case 231:
          i = 127;
          break;
        case 232:
          i = 223;
          break;
        case 233:
          i = 3;
          break;
        case 234:
          i = 172;
          break;
        case 235:
          i = 193;
          break;
        case 236:
          i = 255;
          break;
        case 237:
          i = 133;
          break;
        case 238:
          i = 182;
          break;
        case 239:
          i = 236;
          break;
        case 240:
          i = 110;
          break;
        case 241:
          i = 221;
          break;
        case 242:
          i = 77;
          break;
        case 243:
          i = 136;
          break;
        case 244:
          i = 105;
          break;
        case 245:
          i = 226;
          break;
        case 246:
          i = 189;
          break;
        case 247:
          i = 126;
          break;
        case 248:
          i = 16;
          break;
        case 249:
          i = 205;
          break;
        case 250:
          i = 41;
          break;
        case 251:
          i = 179;
          break;
        case 252:
          i = 13;
          break;
        case 253:
          i = 173;
          break;
        case 254:
          i = 177;
          break;
        default:
          i = 31;
      }
      int offset = i;
      int length = chars.length;
      // The 16-bit hash is split into a low byte for even positions and a high byte for odd
      // positions; hashHigh is at most 255 because hash is kept to 16 bits.
      int hash = (shortEntry ^ selector) & 0xFFFF;
      int hashLow = hash & 0xFF;
      int hashHigh = (hash & 0xFFFFFFFF) >>> 8;

      // The subtraction wraps into 0..255; for example a low byte of 10 with a start value of 175
      // gives 10 - 175 + 256 = 91.
      int remLow = hashLow - offset;
      if (remLow < 0) {
        remLow += 256;
      }
      int remHigh = hashHigh - offset;
      if (remHigh < 0) remHigh += 256;
      // Even and odd positions use separate states, so the two halves of the string are unmasked
      // independently of each other.
      for (int i1 = 0; i1 < length; i1++) {
        int type = i1 % 2;
        char c = chars[i1];
        if (type == 0) {
          // Only the low 8 bits of the char are touched, because the state is always in 0..255.
          c ^= remLow;
          chars[i1] = c;
          // The rotation plus the final & 0xFF turns the state right by 3 within 8 bits (for
          // example 0x01 becomes 0x20), and the decoded char is then mixed in, so every later mask
          // depends on the chars decoded before it.
          remLow = (remLow >>> 3 | remLow << 5) & 0xFFFFFFFF;
          remLow = (remLow ^ c) & 0xFF;
        }
        else {
          c ^= remHigh;
          chars[i1] = c;
          remHigh = (remHigh >>> 3 | remHigh << 5) & 0xFFFFFFFF;
          remHigh = (remHigh ^ c) & 0xFF;
        }
      }
      // The decoded text is interned and stored, so later calls for this slot return the same
      // instance.
      decodedStrings[mask] = new String(chars).intern();
    }
    return decodedStrings[mask];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so checked exceptions pass without
    // wrapping; the declared RuntimeException return lets callers write throw sneakyThrow(x) even
    // though the method never returns normally.
    throw (T) thrown;
  }
}
