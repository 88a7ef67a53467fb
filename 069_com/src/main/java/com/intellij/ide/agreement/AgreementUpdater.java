/*
 * Fetches a newer text of an end-user agreement from a licensing service and stores it locally.
 * The constructor captures the product code, the agreement id, the major release build date as a
 * number and the EAP flag. refreshAgreement reads the accepted agreement version, resolves a chain
 * of license objects through reflective method lookups to obtain a license code and a user id, and
 * then calls updateAgreement. updateAgreement sends the request, writes non-empty content through
 * EndUserAgreement.updateContent on an OK response, and otherwise logs a denial reason. Log texts
 * come from an encoded string table that the static initializer fills and decryptString decodes
 * lazily into a cache.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.licensing.ActionGuard;
import com.intellij.ide.licensing.Entry;
import com.intellij.ide.dynamicplugins.LicensedAsset;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.licensing.filter.Filter;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.config.xml.CipherException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final and set once in the constructor, so one instance always sends the
 * same product, agreement id, build date and EAP flag with every request.
 */
public class AgreementUpdater {
  /**
   * Created at the end of the static initializer from a decoded table entry, after stringTable and
   * stringCache are assigned.
   */
  private static final Logger LOG;
  private static final String loggerName;
  private final @NotNull String productCode;
  private final @NotNull String agreementCode;
  /**
   * Major release build date, formatted with a pattern read from the string table and parsed as a
   * long, so the pattern must yield digits only.
   */
  private final long buildDate;
  private final boolean eap;
  /**
   * Encoded strings, one per table slot, filled by the static initializer; decryptString reads
   * them by index.
   */
  private static final String[] stringTable;
  /**
   * Decoded strings at the same indexes as stringTable, null until first use; each slot is written
   * at most once per decode.
   */
  private static final String[] stringCache;

  public AgreementUpdater(@NotNull final String productCode, @NotNull final String agreementCode) {
    // The low 32 bits of this constant are the classKey for every decryptString call in the
    // constructor, and the encoded index arguments only resolve to the right slot together with
    // it.
    final long key = 50266636537661L;
    // A non-null result from FlowState.current() switches several branches here and in both other
    // methods.
    final String flag = FlowState.current();
    this.productCode = productCode;
    this.agreementCode = agreementCode;
    ApplicationInfoEx instance = ApplicationInfoImpl.getShadowInstance();
    try {
      // If the decoded pattern yields anything other than a plain integer, Long.parseLong throws
      // NumberFormatException, an IllegalArgumentException, which the catch below rethrows out of
      // the constructor.
      this.buildDate = Long.parseLong(new SimpleDateFormat(decryptString(-1660656900 + -(char) -13917, 1660656900 + (char) -24315, (int) key), Locale.US).format(instance.getMajorReleaseBuildDate().getTime()));
      this.eap = instance.isEAP();
    }
    catch (final IllegalArgumentException ex) {
      throw ex;
    }
    // Only when the flow state is non-null does construction flip ActionGuard's active flag: true
    // becomes false and false becomes true.
    if (flag != null) {
      ActionGuard.setActive(!ActionGuard.isActive());
    }
  }
  
  /**
   * Delegates to EndUserAgreement for the stored version of this agreement id; refreshAgreement
   * sends this version with the request.
   */
  private @NotNull Version getAcceptedVersion() {
    try {
      final Version acceptedVersion = EndUserAgreement.getAcceptedVersion(this.agreementCode);
      return acceptedVersion;
    }
    catch (final IllegalArgumentException ex) {
      throw ex;
    }
  }
  
  /**
   * Gathers a license code and user id through seven reflective calls at most, each taking the
   * previous result as receiver or none, then hands them to updateAgreement. Every Throwable
   * raised along the way is caught here, so callers never see a failure.
   */
  public void refreshAgreement() {
    final long key = 34298273875813L;
    // All derived keys come from one constant XORed with fixed masks; changing the constant
    // changes every lookup argument below.
    final long packedSeed = key ^ 0x74e5c5eff359L;
    // The top 16 bits of the packed seed; for example 0xABCD_1234_5678_9ABCL >>> 48 gives 0xABCD.
    final int seedHigh = (int) (packedSeed >>> 48);
    // Shifting left by 16 drops the top 16 bits, and the unsigned shift right by 48 then keeps
    // bits 32 to 47; in the same example this gives 0x1234.
    final int seedMiddle = (int) (packedSeed << 16 >>> 48);
    // The low 32 bits; in the example 0x56789ABC. The three parts go to the first lookup as char,
    // short and int in that order.
    final int seedLow = (int) (packedSeed << 32 >>> 32);
    // Each of these keys is the single argument of one looked-up method, matched to it by position
    // in the chain below.
    final long entryKey = key ^ 0x5cda09db165fL;
    final long filterKey = key ^ 0x33dde32b0491L;
    final long adapterKey = key ^ 0x19405dd28e8cL;
    final long licenseEntryKey = key ^ 0x679cfa538daaL;
    final long licenseCodeKey = key ^ 0x399e65f5bf95L;
    final long userNameKey = key ^ 0x45d4fb27a777L;
    final String flag = FlowState.current();
    final Version acceptedVersion = this.getAcceptedVersion();
    // When the flow state is null, the method returns early if the accepted version reports
    // unknown, so no request is sent; otherwise it logs the agreement id before continuing.
    if (flag == null) {
      if (acceptedVersion.isUnknown()) {
        return;
      }
      AgreementUpdater.LOG.info(decryptString(-1334947950 - 16018, -1334947950 - 13866, (int) key) + this.agreementCode + decryptString(-1334947950 - 16015, -1334947950 - -4080, (int) key));
    }
    try {
      // Stays null when the filter is not a LicensedAsset and the flow state is null, so
      // updateAgreement then receives no user id.
      String userId = null;
      // Calls are resolved at runtime: the arguments are packed and the target method is looked up by key.
      final Object[] guardArgs = ReflectionHelper.packArgs((char) seedHigh, (short) seedMiddle, seedLow);
      // The method is found by a numeric id plus the class key; the same key must be used for
      // every lookup in this method.
      final Method guardMethod = ReflectionHelper.findMethod(5089026001032628836L, key);
      final ActionGuard guard;
      try {
        // A null receiver means the looked-up method is static. Unwrapping
        // InvocationTargetException lets the catch blocks below see the original exception type.
        guard = (ActionGuard) guardMethod.invoke(null, guardArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] entryArgs = ReflectionHelper.packArgs(entryKey);
      final Method entryMethod = ReflectionHelper.findMethod(5104044258390622268L, key);
      final Entry pluginIdEntry;
      try {
        // Invoked on the guard returned by the previous step, so this order of calls cannot
        // change.
        pluginIdEntry = (Entry) entryMethod.invoke(guard, entryArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] filterArgs = ReflectionHelper.packArgs(filterKey);
      final Method filterMethod = ReflectionHelper.findMethod(5101140767208542493L, key);
      final Filter imssLicenseFilter;
      try {
        // The filter comes from the entry, and its runtime type decides below whether a user id is
        // read.
        imssLicenseFilter = (Filter) filterMethod.invoke(pluginIdEntry, filterArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] adapterArgs = ReflectionHelper.packArgs(adapterKey);
      final Method adapterMethod = ReflectionHelper.findMethod(5105258204715805759L, key);
      final Object licenseEntryAdapter;
      try {
        // Another static call whose result is the receiver of the next lookup.
        licenseEntryAdapter = adapterMethod.invoke(null, adapterArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] licenseEntryArgs = ReflectionHelper.packArgs(licenseEntryKey);
      final Method licenseEntryMethod = ReflectionHelper.findMethod(5112963685307235109L, key);
      final Object licenseEntry;
      try {
        // Called on the adapter object; its result is the receiver of the zero-argument code
        // lookup.
        licenseEntry = licenseEntryMethod.invoke(licenseEntryAdapter, licenseEntryArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] licenseCodeArgs = ReflectionHelper.emptyArgs();
      final Method licenseCodeMethod = ReflectionHelper.findMethod(5113618390878792295L, key);
      String licenseCode;
      try {
        // May return null; the LicensedAsset branch below then asks the asset for the code
        // instead.
        licenseCode = (String) licenseCodeMethod.invoke(licenseEntry, licenseCodeArgs);
      }
      catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null flow state this branch is entered for any filter type, and userId just
      // takes the license code. With a null flow state it needs a LicensedAsset, which then
      // supplies the code fallback and the user id.
      if (flag != null || imssLicenseFilter instanceof LicensedAsset) {
        final LicensedAsset licensedAsset = (LicensedAsset) imssLicenseFilter;
        if (flag != null) {
          userId = licenseCode;
        }
        else {
          // The asset's code is only asked for when the entry gave none, so a code from the entry
          // always wins.
          if (licenseCode == null) {
            final Object[] assetCodeArgs = ReflectionHelper.packArgs(licenseCodeKey);
            final Method assetCodeMethod = ReflectionHelper.findMethod(5107076019589644475L, key);
            try {
              licenseCode = (String) assetCodeMethod.invoke(licensedAsset, assetCodeArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          final Object[] userNameArgs = ReflectionHelper.packArgs(userNameKey);
          final Method userNameMethod = ReflectionHelper.findMethod(5043014779288307089L, key);
          try {
            // The user name lookup runs even when the license code stayed null, so the request can
            // carry a user id without a code.
            userId = (String) userNameMethod.invoke(licensedAsset, userNameArgs);
          }
          catch (final InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // A failed update is caught separately so it can never reach the outer catch and is dropped
      // the same way.
      try {
        this.updateAgreement(acceptedVersion, userId, licenseCode);
      }
      catch (final Throwable ignored) {
        // Failures are ignored; the stored agreement stays as it is.
      }
    }
    catch (final Throwable ignored) {
      // Failures are ignored; the stored agreement stays as it is.
    }
  }
  
  /**
   * The third parameter receives the license code from refreshAgreement and is distinct from the
   * field this.agreementCode, which is the agreement id sent in the request. Every Throwable is
   * rethrown unchanged through sneakyThrow, so IOException and CipherException reach the caller as
   * declared.
   */
  private void updateAgreement(@NotNull final Version version, @Nullable final String userId, @Nullable final String agreementCode) throws IOException, CipherException {
    try {
      // Class key for this method's lookups and log strings; the request key below is one more
      // argument of the remote call.
      final long key = 86189263806413L;
      final long requestKey = key ^ 0x3484621cab4dL;
      final String flag = FlowState.current();
      // Set either to the server's message or to a failure's message; a non-null value is what
      // triggers the log lines at the end.
      String agreementDenialReason = null;
      try {
        try {
          // The argument order must match the looked-up method: product code, request key,
          // agreement id, accepted version text, user id, license code, a null slot, build date
          // and EAP flag.
          final Object[] requestArgs = ReflectionHelper.packArgs(this.productCode, requestKey, this.agreementCode, version.toString(), userId, agreementCode, null, this.buildDate, this.eap);
          final Method requestMethod = ReflectionHelper.findMethod(-2482237797805425192L, key);
          final ObtainAgreementResponse response;
          try {
            // Static call; the response object is the receiver of every later call in this method.
            response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
          }
          catch (final InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Stays null when the flow state is non-null, which sends control to the else branch
          // even if the server answered OK.
          ResponseCode responseCode = null;
          if (flag == null) {
            final Object[] codeArgs = ReflectionHelper.emptyArgs();
            final Method codeMethod = ReflectionHelper.findMethod(-2621673492347093800L, key);
            try {
              responseCode = (ResponseCode) codeMethod.invoke(response, codeArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Compared by identity, which is how enum constants are compared; any other code, or
          // null, is treated as a denial.
          if (responseCode == ResponseCode.OK) {
            final Object[] contentArgs = ReflectionHelper.emptyArgs();
            final Method contentMethod = ReflectionHelper.findMethod(-2622137195045857411L, key);
            final String content;
            try {
              content = (String) contentMethod.invoke(response, contentArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null or empty content is not written, so the stored text stays as it is and only a
            // log line records the reply.
            if (content != null && !content.isEmpty()) {
              AgreementUpdater.LOG.info(decryptString(-2139848820 + -(char) -2590, -2139848820 + -(char) -27354, (int) key) + this.agreementCode + decryptString(-2139848820 + -(char) -2593, -2139848820 + -(char) -12200, (int) key));
              // Overwrites the stored text for this agreement id; the accepted version is read
              // elsewhere and is not changed here.
              EndUserAgreement.updateContent(this.agreementCode, content);
            }
            else {
              AgreementUpdater.LOG.info(decryptString(-2139848820 + -(char) -2592, -2139848820 + -(char) -11973, (int) key) + this.agreementCode + decryptString(-2139848820 + -(char) -2595, -2139848820 + -(char) -8960, (int) key));
            }
          }
          else {
            // For a non-OK reply the server's message becomes the denial reason, which the code
            // after the try blocks logs.
            final Object[] messageArgs = ReflectionHelper.emptyArgs();
            final Method messageMethod = ReflectionHelper.findMethod(-2621753628693657045L, key);
            try {
              agreementDenialReason = (String) messageMethod.invoke(response, messageArgs);
            }
            catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (final IOException | CipherException e) {
          agreementDenialReason = e.getMessage();
          throw e;
        }
      }
      catch (final Throwable e) {
        // Logs only when a reason was recorded, so failures before the response and without a
        // message pass through silently.
        if (agreementDenialReason != null) {
          AgreementUpdater.LOG.info(decryptString(-2139848820 + -(char) -2580, 2139848820 + (char) -31506, (int) key) + this.agreementCode + decryptString(-2139848820 + -(char) -2583, 2139848820 + (char) -30287, (int) key) + agreementDenialReason);
        }
        // Rethrows the original Throwable; the outermost catch forwards it through sneakyThrow
        // without wrapping.
        throw e;
      }
      // Reached only on normal completion, which means a non-OK reply; the server's message is
      // appended to the log text.
      if (agreementDenialReason != null) {
        AgreementUpdater.LOG.info(decryptString(-2139848820 + -(char) -2594, -2139848820 + -(char) -5710, (int) key) + this.agreementCode + decryptString(-2139848820 + -(char) -2581, 2139848820 + (char) -22084, (int) key) + agreementDenialReason);
      }
    }
    catch (final Throwable t) {
      // sneakyThrow itself throws, so the throw keyword here only satisfies the compiler's need
      // for a return or throw.
      throw sneakyThrow(t);
    }
  }
  
  // Decrypts an entry of the string table and caches the result.
  private static String decryptString(final int encodedIndex, final int encodedKey, final int classKey) {
    // The slot comes from XORing the encoded index with the class key and a fixed mask and keeping
    // 16 bits; callers must pass the class key of their own method, or a different slot, or one
    // out of range, is read.
    final int index = (encodedIndex ^ classKey ^ 0x5664) & 0xFFFF;
    // Decoding happens once per slot; later calls return the cached interned string.
    if (AgreementUpdater.stringCache[index] == null) {
      final char[] array = AgreementUpdater.stringTable[index].toCharArray();
      int seed;
      // The low byte of the first encoded char chooses a per-string seed from this 256-entry
      // table; the default covers 255, since the mask keeps the value in 0 to 255.
      switch (array[0] & 0xFF) {
        case 0: {
          seed = 0x69;
          break;
        }
        case 1: {
          seed = 0xD9;
          break;
        }
        case 2: {
          seed = 0xE7;
          break;
        }
        case 3: {
          seed = 0xBC;
          break;
        }
        case 4: {
          seed = 0xBE;
          break;
        }
        case 5: {
          seed = 0x44;
          break;
        }
        case 6: {
          seed = 0x10;
          break;
        }
        case 7: {
          seed = 0x3E;
          break;
        }
        case 8: {
          seed = 0x7F;
          break;
        }
        case 9: {
          seed = 0xD3;
          break;
        }
        case 10: {
          seed = 0x5;
          break;
        }
        case 11: {
          seed = 0x30;
          break;
        }
        case 12: {
          seed = 0x13;
          break;
        }
        case 13: {
          seed = 0x27;
          break;
        }
        case 14: {
          seed = 0x66;
          break;
        }
        case 15: {
          seed = 0x4F;
          break;
        }
        case 16: {
          seed = 0x3D;
          break;
        }
        case 17: {
          seed = 0xB6;
          break;
        }
        case 18: {
          seed = 0x86;
          break;
        }
        case 19: {
          seed = 0x2D;
          break;
        }
        case 20: {
          seed = 0xF0;
          break;
        }
        case 21: {
          seed = 0x7C;
          break;
        }
        case 22: {
          seed = 0xB3;
          break;
        }
        case 23: {
          seed = 0x2C;
          break;
        }
        case 24: {
          seed = 0xC1;
          break;
        }
        case 25: {
          seed = 0x5C;
          break;
        }
        case 26: {
          seed = 0xE;
          break;
        }
        case 27: {
          seed = 0x1C;
          break;
        }
        case 28: {
          seed = 0x0;
          break;
        }
        case 29: {
          seed = 0x6C;
          break;
        }
        case 30: {
          seed = 0xBF;
          break;
        }
        case 31: {
          seed = 0xFF;
          break;
        }
        case 32: {
          seed = 0xE1;
          break;
        }
        case 33: {
          seed = 0xC6;
          break;
        }
        case 34: {
          seed = 0x93;
          break;
        }
        case 35: {
          seed = 0xAB;
          break;
        }
        case 36: {
          seed = 0x24;
          break;
        }
        case 37: {
          seed = 0x72;
          break;
        }
        case 38: {
          seed = 0x34;
          break;
        }
        case 39: {
          seed = 0xE0;
          break;
        }
        case 40: {
          seed = 0xD1;
          break;
        }
        case 41: {
          seed = 0x8D;
          break;
        }
        case 42: {
          seed = 0x21;
          break;
        }
        case 43: {
          seed = 0x8;
          break;
        }
        case 44: {
          seed = 0xEC;
          break;
        }
        case 45: {
          seed = 0xE6;
          break;
        }
        case 46: {
          seed = 0x54;
          break;
        }
        case 47: {
          seed = 0xD2;
          break;
        }
        case 48: {
          seed = 0xB0;
          break;
        }
        case 49: {
          seed = 0x2A;
          break;
        }
        case 50: {
          seed = 0xE5;
          break;
        }
        case 51: {
          seed = 0xAF;
          break;
        }
        case 52: {
          seed = 0x9D;
          break;
        }
        case 53: {
          seed = 0xA0;
          break;
        }
        case 54: {
          seed = 0xED;
          break;
        }
        case 55: {
          seed = 0x3A;
          break;
        }
        case 56: {
          seed = 0x58;
          break;
        }
        case 57: {
          seed = 0x7;
          break;
        }
        case 58: {
          seed = 0xAC;
          break;
        }
        case 59: {
          seed = 0x90;
          break;
        }
        case 60: {
          seed = 0x5D;
          break;
        }
        case 61: {
          seed = 0xCB;
          break;
        }
        case 62: {
          seed = 0x75;
          break;
        }
        case 63: {
          seed = 0x3C;
          break;
        }
        case 64: {
          seed = 0x5F;
          break;
        }
        case 65: {
          seed = 0x2B;
          break;
        }
        case 66: {
          seed = 0x39;
          break;
        }
        case 67: {
          seed = 0x61;
          break;
        }
        case 68: {
          seed = 0x49;
          break;
        }
        case 69: {
          seed = 0x2E;
          break;
        }
        case 70: {
          seed = 0xCE;
          break;
        }
        case 71: {
          seed = 0x1F;
          break;
        }
        case 72: {
          seed = 0x97;
          break;
        }
        case 73: {
          seed = 0x32;
          break;
        }
        case 74: {
          seed = 0x9B;
          break;
        }
        case 75: {
          seed = 0xE2;
          break;
        }
        case 76: {
          seed = 0x9;
          break;
        }
        case 77: {
          seed = 0x8C;
          break;
        }
        case 78: {
          seed = 0x9C;
          break;
        }
        case 79: {
          seed = 0x5A;
          break;
        }
        case 80: {
          seed = 0x3B;
          break;
        }
        case 81: {
          seed = 0xDC;
          break;
        }
        case 82: {
          seed = 0x92;
          break;
        }
        case 83: {
          seed = 0xFC;
          break;
        }
        case 84: {
          seed = 0x43;
          break;
        }
        case 85: {
          seed = 0xBB;
          break;
        }
        case 86: {
          seed = 0xA2;
          break;
        }
        case 87: {
          seed = 0x28;
          break;
        }
        case 88: {
          seed = 0x80;
          break;
        }
        case 89: {
          seed = 0x14;
          break;
        }
        case 90: {
          seed = 0x7D;
          break;
        }
        case 91: {
          seed = 0xD;
          break;
        }
        case 92: {
          seed = 0x46;
          break;
        }
        case 93: {
          seed = 0x2F;
          break;
        }
        case 94: {
          seed = 0xB7;
          break;
        }
        case 95: {
          seed = 0xE9;
          break;
        }
        case 96: {
          seed = 0xF1;
          break;
        }
        case 97: {
          seed = 0x4D;
          break;
        }
        case 98: {
          seed = 0xDD;
          break;
        }
        case 99: {
          seed = 0x52;
          break;
        }
        case 100: {
          seed = 0x35;
          break;
        }
        case 101: {
          seed = 0x70;
          break;
        }
        case 102: {
          seed = 0x60;
          break;
        }
        case 103: {
          seed = 0x6;
          break;
        }
        case 104: {
          seed = 0x3;
          break;
        }
        case 105: {
          seed = 0xDA;
          break;
        }
        case 106: {
          seed = 0xEB;
          break;
        }
        case 107: {
          seed = 0x4A;
          break;
        }
        case 108: {
          seed = 0x9F;
          break;
        }
        case 109: {
          seed = 0x1D;
          break;
        }
        case 110: {
          seed = 0x26;
          break;
        }
        case 111: {
          seed = 0x41;
          break;
        }
        case 112: {
          seed = 0xE8;
          break;
        }
        case 113: {
          seed = 0xC;
          break;
        }
        case 114: {
          seed = 0x6F;
          break;
        }
        case 115: {
          seed = 0x1B;
          break;
        }
        case 116: {
          seed = 0x57;
          break;
        }
        case 117: {
          seed = 0x11;
          break;
        }
        case 118: {
          seed = 0xBD;
          break;
        }
        case 119: {
          seed = 0xEE;
          break;
        }
        case 120: {
          seed = 0xC2;
          break;
        }
        case 121: {
          seed = 0xF7;
          break;
        }
        case 122: {
          seed = 0xA1;
          break;
        }
        case 123: {
          seed = 0x96;
          break;
        }
        case 124: {
          seed = 0x7E;
          break;
        }
        case 125: {
          seed = 0xD0;
          break;
        }
        case 126: {
          seed = 0x98;
          break;
        }
        case 127: {
          seed = 0x50;
          break;
        }
        case 128: {
          seed = 0xA7;
          break;
        }
        case 129: {
          seed = 0x22;
          break;
        }
        case 130: {
          seed = 0x59;
          break;
        }
        case 131: {
          seed = 0xD7;
          break;
        }
        case 132: {
          seed = 0x64;
          break;
        }
        case 133: {
          seed = 0xF2;
          break;
        }
        case 134: {
          seed = 0x19;
          break;
        }
        case 135: {
          seed = 0x82;
          break;
        }
        case 136: {
          seed = 0xC8;
          break;
        }
        case 137: {
          seed = 0xC5;
          break;
        }
        case 138: {
          seed = 0xAA;
          break;
        }
        case 139: {
          seed = 0xC9;
          break;
        }
        case 140: {
          seed = 0xF3;
          break;
        }
        case 141: {
          seed = 0xF6;
          break;
        }
        case 142: {
          seed = 0xEA;
          break;
        }
        case 143: {
          seed = 0x48;
          break;
        }
        case 144: {
          seed = 0xD4;
          break;
        }
        case 145: {
          seed = 0x17;
          break;
        }
        case 146: {
          seed = 0x53;
          break;
        }
        case 147: {
          seed = 0x65;
          break;
        }
        case 148: {
          seed = 0x45;
          break;
        }
        case 149: {
          seed = 0xBA;
          break;
        }
        case 150: {
          seed = 0xB9;
          break;
        }
        case 151: {
          seed = 0x4E;
          break;
        }
        case 152: {
          seed = 0xF;
          break;
        }
        case 153: {
          seed = 0x51;
          break;
        }
        case 154: {
          seed = 0xA;
          break;
        }
        case 155: {
          seed = 0x79;
          break;
        }
        case 156: {
          seed = 0x83;
          break;
        }
        case 157: {
          seed = 0x8F;
          break;
        }
        case 158: {
          seed = 0xF4;
          break;
        }
        case 159: {
          seed = 0x81;
          break;
        }
        case 160: {
          seed = 0xA3;
          break;
        }
        case 161: {
          seed = 0xC0;
          break;
        }
        case 162: {
          seed = 0xAE;
          break;
        }
        case 163: {
          seed = 0xCA;
          break;
        }
        case 164: {
          seed = 0xA6;
          break;
        }
        case 165: {
          seed = 0xCF;
          break;
        }
        case 166: {
          seed = 0x5B;
          break;
        }
        case 167: {
          seed = 0xB5;
          break;
        }
        case 168: {
          seed = 0xB1;
          break;
        }
        case 169: {
          seed = 0x71;
          break;
        }
        case 170: {
          seed = 0xCD;
          break;
        }
        case 171: {
          seed = 0xD5;
          break;
        }
        case 172: {
          seed = 0xFE;
          break;
        }
        case 173: {
          seed = 0xFD;
          break;
        }
        case 174: {
          seed = 0x56;
          break;
        }
        case 175: {
          seed = 0x37;
          break;
        }
        case 176: {
          seed = 0xC3;
          break;
        }
        case 177: {
          seed = 0x4;
          break;
        }
        case 178: {
          seed = 0x63;
          break;
        }
        case 179: {
          seed = 0x15;
          break;
        }
        case 180: {
          seed = 0xA5;
          break;
        }
        case 181: {
          seed = 0x6E;
          break;
        }
        case 182: {
          seed = 0xA8;
          break;
        }
        case 183: {
          seed = 0x25;
          break;
        }
        case 184: {
          seed = 0x31;
          break;
        }
        case 185: {
          seed = 0x68;
          break;
        }
        case 186: {
          seed = 0x91;
          break;
        }
        case 187: {
          seed = 0x33;
          break;
        }
        case 188: {
          seed = 0xB2;
          break;
        }
        case 189: {
          seed = 0x4C;
          break;
        }
        case 190: {
          seed = 0x20;
          break;
        }
        case 191: {
          seed = 0x85;
          break;
        }
        case 192: {
          seed = 0x16;
          break;
        }
        case 193: {
          seed = 0x23;
          break;
        }
        case 194: {
          seed = 0x7A;
          break;
        }
        case 195: {
          seed = 0x2;
          break;
        }
        case 196: {
          seed = 0xF8;
          break;
        }
        case 197: {
          seed = 0x8E;
          break;
        }
        case 198: {
          seed = 0xC7;
          break;
        }
        case 199: {
          seed = 0x76;
          break;
        }
        case 200: {
          seed = 0x74;
          break;
        }
        case 201: {
          seed = 0x42;
          break;
        }
        case 202: {
          seed = 0x88;
          break;
        }
        case 203: {
          seed = 0x12;
          break;
        }
        case 204: {
          seed = 0x4B;
          break;
        }
        case 205: {
          seed = 0xF5;
          break;
        }
        case 206: {
          seed = 0xFA;
          break;
        }
        case 207: {
          seed = 0x38;
          break;
        }
        case 208: {
          seed = 0xE3;
          break;
        }
        case 209: {
          seed = 0xAD;
          break;
        }
        case 210: {
          seed = 0xD6;
          break;
        }
        case 211: {
          seed = 0xB;
          break;
        }
        case 212: {
          seed = 0xA9;
          break;
        }
        case 213: {
          seed = 0xF9;
          break;
        }
        case 214: {
          seed = 0xCC;
          break;
        }
        case 215: {
          seed = 0x95;
          break;
        }
        case 216: {
          seed = 0x40;
          break;
        }
        case 217: {
          seed = 0x7B;
          break;
        }
        case 218: {
          seed = 0xA4;
          break;
        }
        case 219: {
          seed = 0x9A;
          break;
        }
        case 220: {
          seed = 0x29;
          break;
        }
        case 221: {
          seed = 0x77;
          break;
        }
        case 222: {
          seed = 0xEF;
          break;
        }
        case 223: {
          seed = 0x1A;
          break;
        }
        case 224: {
          seed = 0x89;
          break;
        }
        case 225: {
          seed = 0x55;
          break;
        }
        case 226: {
          seed = 0x84;
          break;
        }
        case 227: {
          seed = 0x94;
          break;
        }
        case 228: {
          seed = 0xDF;
          break;
        }
        case 229: {
          seed = 0x6D;
          break;
        }
        case 230: {
          seed = 0xE4;
          break;
        }
        case 231: {
          seed = 0x36;
          break;
        }
        case 232: {
          seed = 0x67;
          break;
        }
        case 233: {
          seed = 0x73;
          break;
        }
        case 234: {
          seed = 0x8A;
          break;
        }
        case 235: {
          seed = 0x99;
          break;
        }
        case 236: {
          seed = 0x9E;
          break;
        }
        case 237: {
          seed = 0xB4;
          break;
        }
        case 238: {
          seed = 0x5E;
          break;
        }
        case 239: {
          seed = 0xB8;
          break;
        }
        case 240: {
          seed = 0x62;
          break;
        }
        case 241: {
          seed = 0x1;
          break;
        }
        case 242: {
          seed = 0xDB;
          break;
        }
        case 243: {
          seed = 0xFB;
          break;
        }
        case 244: {
          seed = 0xDE;
          break;
        }
        case 245: {
          seed = 0x8B;
          break;
        }
        case 246: {
          seed = 0x6B;
          break;
        }
        case 247: {
          seed = 0xC4;
          break;
        }
        case 248: {
          seed = 0xD8;
          break;
        }
        case 249: {
          seed = 0x1E;
          break;
        }
        case 250: {
          seed = 0x47;
          break;
        }
        case 251: {
          seed = 0x78;
          break;
        }
        case 252: {
          seed = 0x87;
          break;
        }
        case 253: {
          seed = 0x18;
          break;
        }
        case 254: {
          seed = 0x3F;
          break;
        }
        default: {
          seed = 0x6A;
          break;
        }
      }
      // The encoded key is unmasked with the class key. Its low byte gives the starting key for
      // even positions and the next byte the starting key for odd positions, each reduced by the
      // seed.
      final int mixedKey = encodedKey ^ classKey;
      int evenKey = (mixedKey & 0xFF) - seed;
      // Wraps the difference into 0 to 255; for example a low byte of 0x05 with seed 0x10 gives
      // -11, and adding 256 makes it 245.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use independent key streams, so each char is decoded only with the
      // key of its own parity.
      for (int i = 0; i < array.length; ++i) {
        if (i % 2 == 0) {
          array[i] = (char) (array[i] ^ evenKey);
          // The next key rotates the current one right by 3 within 8 bits and XORs in the decoded
          // char. For example key 0x10 rotates to 0x02 because 0x10 << 5 only sets bits above
          // 0xFF, so every later char depends on the chars before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
        }
        else {
          array[i] = (char) (array[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
        }
      }
      // Interning makes every caller share one instance per decoded text.
      AgreementUpdater.stringCache[index] = new String(array).intern();
    }
    return AgreementUpdater.stringCache[index];
  }

  /**
   * The unchecked cast to T is erased at run time, so the Throwable is thrown as it is, checked
   * exceptions included, without a declaration at the call site.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  // Fills the string table from two encoded blocks; each chunk is preceded by its length.
  static {
    // Class key for the two decryptString calls at the end of this block.
    final long key = 85126768279065L;
    // Sized for 23 entries; the two blocks together must yield exactly that many chunks, or
    // writing past the end throws during class initialization.
    final String[] table = new String[23];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is fixed here; each later length is read from the char just after
    // the previous chunk.
    int chunkLength = 8;
    // Starts at -1 because the loop increments before reading. On the first pass offset becomes 0
    // and chunk 0 to 8 is read, then offset moves to 8, where the next length char sits, and the
    // next increment skips that char to start the next chunk at 9.
    int offset = -1;
    // Mask for the first block; the second block uses its own mask.
    int mask = 46;
    boolean lastBlock = false;
    while (true) {
      ++offset;
      final char[] chunk = data.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        final int shift;
        // The XOR value cycles through seven shift constants by position within the chunk; for
        // example position 0 with mask 46 uses 46 ^ 38, which is 8.
        switch (i % 7) {
          case 0: {
            shift = 38;
            break;
          }
          case 1: {
            shift = 27;
            break;
          }
          case 2: {
            shift = 63;
            break;
          }
          case 3: {
            shift = 97;
            break;
          }
          case 4: {
            shift = 64;
            break;
          }
          case 5: {
            shift = 84;
            break;
          }
          default: {
            shift = 93;
            break;
          }
        }
        // Each char is XORed with the mask and the shift for its position, so the same char
        // decodes differently at different positions.
        chunk[i] = (char) (chunk[i] ^ (mask ^ shift));
        ++i;
      } while (i < chunk.length);
      // Entries are stored in the order read, across both blocks, which is the order
      // decryptString's slot numbers refer to.
      table[count++] = new String(chunk).intern();
      offset += chunkLength;
      // While data remains, the char at the new offset gives the next chunk's length as its
      // numeric value.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Stops after the second block; the first exhausted block instead falls through to load the
      // second.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      // The second block starts fresh with offset -1, first length 15 and its own mask, and sets
      // lastBlock so that exhausting it ends the loop.
      chunkLength = 15;
      offset = -1;
      mask = 39;
      lastBlock = true;
    }
    // Both arrays must be assigned before the decryptString calls below, since decoding reads
    // stringTable and writes stringCache.
    stringTable = table;
    stringCache = new String[23];
    loggerName = decryptString(516483179, -516475939, (int) key);
    // The logger category is a decoded table entry, so the class's log output appears under that
    // name.
    LOG = Logger.getInstance(decryptString(516546870 - (char) -1856, 516415800 + (char) -17635, (int) key));
  }
}
