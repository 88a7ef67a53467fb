/*
 * Sends eight kinds of request objects and returns typed responses, doing every step through
 * static methods and a field that `ReflectionHelper` resolves at run time from a numeric id and a
 * 64-bit key. Each public method follows the same fixed sequence. It obtains the key, either whole
 * or rebuilt from a high and a low half, and derives seven further values from it with XOR. It
 * then makes six lookups whose results fill the request constructor, and a seventh that supplies
 * the build number. An eighth call receives the finished request, and its result holds a field
 * that is read back as the response. Any throwable raised along the way reaches the caller
 * unchanged through `rethrow`.
 */
package com.jetbrains.crypto;

import com.intellij.ide.asset.reflect.ReflectionHelper;
import com.jetbrains.ls.requests.ObtainAgreementRequest;
import com.jetbrains.ls.requests.ObtainAnonTrialRequest;
import com.jetbrains.ls.requests.ObtainFreeLicenseRequest;
import com.jetbrains.ls.requests.ObtainLicenseRequest;
import com.jetbrains.ls.requests.ObtainTrialDryRunRequest;
import com.jetbrains.ls.requests.ObtainTrialRequest;
import com.jetbrains.ls.requests.ValidateKeyRequest;
import com.jetbrains.ls.requests.ValidateLicenseRequest;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ObtainAnonTrialResponse;
import com.jetbrains.ls.responses.ObtainFreeLicenseResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.ValidateKeyResponse;
import com.jetbrains.ls.responses.ValidateLicenseResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Every member is static and the class declares no fields of its own, so calls share no state here
 * and can run in any order. Only the `ReflectionHelper` lookups and the `LicenseClientBase` parent
 * lie outside what this class controls.
 */
public class LicenseRequestClient extends LicenseClientBase {

  /**
   * Parameter order here does not match the order passed to `ObtainAgreementRequest`, so check
   * each argument by name when changing the signature. The 64-bit key arrives split into `keyHigh`
   * and `keyLow`, and is rebuilt before any lookup.
   */
  public static ObtainAgreementResponse obtainAgreement(String eventCategory, 
                                      String eventAction, 
                                      String customerCode, 
                                      @Nullable String customerName, 
                                      @Nullable long keyHigh, 
                                      @Nullable String productKey, 
                                      int keyLow, 
                                      @Nullable String eventData, 
                                      long transactionId, 
                                      boolean syncMode) throws java.io.IOException, ApiException {
    // The try block spans the whole sequence, so any throwable is passed to `rethrow`, including
    // reflection failures, a failed cast of the response, or an error from any invoked method.
    try {
      // combine the two key halves into one lookup key
      long _l0 = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Each derived value XORs the key with its own constant. It is therefore determined entirely
      // by the key: the same key always yields the same seven values, and a different key changes
      // every one of them.
      long _l1 = _l0 ^ 0x76b94fe92bd3L;
      long _l2 = _l0 ^ 0x2c3b0260aaaaL;
      long _l3 = _l0 ^ 0x1d850cf0b0feL;
      // The upper 32 bits are kept as a long and the lower 32 bits are cut to an int, giving the
      // same high/low shape as `keyHigh` and `keyLow`. For example, 0x00001D85_0CF0B0FE splits
      // into 0x1D85 and 0x0CF0B0FE.
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = _l0 ^ 0x1a861dc8c984L;
      long _l5 = _l0 ^ 0x69f28ede143L;
      long _l6 = _l0 ^ 0x5db73cd61ab0L;
      long _l7 = _l0 ^ 0xdffdfe5f9ddL;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      // This first lookup takes no arguments. Its result is unboxed into a long by the generic
      // `invoke`, so a null or non-Long return fails at this assignment.
      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-4861914159822883056L, _l0);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-4626558099523117990L, _l0);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-4626361216716253539L, _l0);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-4626408317823768996L, _l0);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-4626768343251861118L, _l0);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-4626855574421465134L, _l0);
      String _r5 = invoke(_m5, _a5);

      // The request takes the six lookup results as fixed positions, with the caller's values in
      // between. Reordering either group silently swaps fields, because most of them are Strings
      // of the same type.
      ObtainAgreementRequest _req = new ObtainAgreementRequest(_r0, eventCategory, _r1, _r2, _r3, _r4, _r5, eventAction, customerCode, customerName, productKey, eventData, transactionId, syncMode);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-4626642181408058657L, _l0);
      String _r6 = invoke(_m6, _a6);

      // The build number is set before the request is handed to the call below, which receives
      // this same object. Moving this line after that call would send the request without it.
      _req.setBuildNumber(_r6);

      // This call takes the completed request plus the split form of `_l7`. Its result is not the
      // response itself, only an object from which a field is read next.
      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-4627050759363004930L, _l0);
      Object _r7 = invoke(_m7, _a7);

      // The field is read from the object returned above and cast to the response type. A mismatch
      // raises `ClassCastException`, which the catch passes on unchanged.
      Field _f = ReflectionHelper.resolveField(-4873887380517353232L, _l0);
      return (ObtainAgreementResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * In this variant, `keyHigh` and `keyLow` come first and last-but-one rather than at the end.
   * `productCode`, `eventId` and `eventSource` go straight into the request without being combined
   * with the key.
   */
  public static ObtainLicenseResponse obtainLicense(long keyHigh, 
                                      int keyLow, 
                                      String eventAction, 
                                      String customerName, 
                                      int productCode, 
                                      String eventCategory, 
                                      long eventId, 
                                      int eventSource) throws java.io.IOException, ApiException {
    try {
      // Only the low 32 bits of `keyHigh` survive the left shift. `keyLow` is widened, then
      // shifted left and back right without sign, which clears the sign-extended upper half. For
      // example, `keyHigh`=1 and `keyLow`=-1 give 0x1_00000000 | 0x00000000_FFFFFFFF =
      // 0x1_FFFFFFFF. A plain `(long) keyLow` would instead make the result -1.
      long _l0 = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long _l1 = _l0 ^ 0x31ed38d8cb9dL;
      long _l2 = _l0 ^ 0x6b6f75514ae4L;
      long _l3 = _l0 ^ 0x5ad17bc150b0L;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = _l0 ^ 0x5dd26af929caL;
      long _l5 = _l0 ^ 0x41cb5fdc010dL;
      long _l6 = _l0 ^ 0x1ae34be7fafeL;
      long _l7 = _l0 ^ 0x4aaba8d41993L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      // Every lookup in this method passes the rebuilt key `_l0`, not the separate halves, so all
      // eight resolutions depend on both parameters.
      Method _m0 = ReflectionHelper.resolveMethod(6685951540825511774L, _l0);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(6883029375311559700L, _l0);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(6883078752801797843L, _l0);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(6883177475363456530L, _l0);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(6882676574605451724L, _l0);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(6882727332652742556L, _l0);
      String _r5 = invoke(_m5, _a5);

      // Unlike the agreement request, the order here puts `customerName` and `eventCategory` after
      // the five lookup strings, and the int and long codes last.
      ObtainLicenseRequest _req = new ObtainLicenseRequest(_r0, eventAction, _r1, _r2, _r3, _r4, _r5, customerName, eventCategory, productCode, eventId, eventSource);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(6882795620766347921L, _l0);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(6883521738807088560L, _l0);
      // This is the only call in the method that receives caller data, through the request object.
      // The calls before it take only derived key values.
      Object _r7 = invoke(_m7, _a7);

      Field _f = ReflectionHelper.resolveField(6634433458539129022L, _l0);
      return (ObtainLicenseResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Here the key arrives already whole as `key`, so no halves are combined. `oneTimeKey` is an
   * ordinary int passed into the request and takes no part in the XOR derivations.
   */
  public static ValidateLicenseResponse validateLicense(String eventAction, 
                                      String customerCode, 
                                      String customerName, 
                                      String eventCategory, 
                                      int oneTimeKey, 
                                      String eventData, 
                                      long eventId, 
                                      long key) throws java.io.IOException, ApiException {
    try {
      // The derivations are the same as in the split-key methods but start directly from `key`.
      // Callers holding halves must combine them the same way as `_l0` elsewhere before calling.
      long _l1 = key ^ 0x8de2b895ad7L;
      long _l2 = key ^ 0x525c6600dbaeL;
      long _l3 = key ^ 0x63e26890c1faL;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = key ^ 0x64e179a8b880L;
      long _l5 = key ^ 0x78f84c8d9047L;
      long _l6 = key ^ 0x23d058b66bb4L;
      long _l7 = key ^ 0x7398bb8588d9L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-3637926963006355948L, key);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-3544518120002048674L, key);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-3544435593929054311L, key);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-3544389793946020008L, key);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-3544872955960676218L, key);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-3544784557315004714L, key);
      String _r5 = invoke(_m5, _a5);

      // `customerCode` and `customerName` sit before the lookup strings in this constructor,
      // unlike `ObtainAgreementRequest`, where they come after.
      ValidateLicenseRequest _req = new ValidateLicenseRequest(_r0, eventAction, customerCode, customerName, _r1, _r2, _r3, _r4, _r5, eventCategory, eventData, oneTimeKey, eventId);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-3544716543584246821L, key);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-3545151226354662150L, key);
      Object _r7 = invoke(_m7, _a7);

      // The field id differs from the method ids in each method, so each response type is read
      // through its own resolved field.
      Field _f = ReflectionHelper.resolveField(-3650159631795127820L, key);
      return (ValidateLicenseResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * This method takes the whole key like `validateLicense` and returns a `ValidateKeyResponse`.
   * `productKey` and `productCode` are passed straight into the request.
   */
  public static ValidateKeyResponse validateKey(String eventCategory, 
                                      String eventAction, 
                                      String customerCode, 
                                      int productCode, 
                                      long key, 
                                      String productKey, 
                                      long eventId) throws java.io.IOException, ApiException {
    try {
      long _l1 = key ^ 0x35f4ab260f76L;
      long _l2 = key ^ 0x6f76e6af8e0fL;
      long _l3 = key ^ 0x5ec8e83f945bL;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = key ^ 0x59cbf907ed21L;
      long _l5 = key ^ 0x45d2cc22c5e6L;
      // `_l6` is used only for the build-number lookup and `_l7` only for the final call. Both
      // must be computed before the try body reaches them, so keep them with the other
      // derivations.
      long _l6 = key ^ 0x1efad8193e15L;
      long _l7 = key ^ 0x4eb23b2add78L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-7484347504752880715L, key);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-7246737488424142593L, key);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-7246679164509162952L, key);
      String _r2 = invoke(_m2, _a2);

      // Between the long and int halves, this lookup is called with two arguments. If the resolved
      // method expects one long, `Method.invoke` throws `IllegalArgumentException`, which the
      // catch rethrows.
      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-7246589319618723079L, key);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-7246527123865967321L, key);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-7246476435054021769L, key);
      String _r5 = invoke(_m5, _a5);

      // The result of the first lookup, a long, is the first constructor argument in every request
      // type used here.
      ValidateKeyRequest _req = new ValidateKeyRequest(_r0, eventCategory, _r1, _r2, _r3, _r4, _r5, eventAction, customerCode, productKey, productCode, eventId);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-7246399281616472454L, key);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-7247370882539564709L, key);
      Object _r7 = invoke(_m7, _a7);

      Field _f = ReflectionHelper.resolveField(-7423838678976418731L, key);
      return (ValidateKeyResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * This method returns the same `ObtainTrialResponse` type as `obtainTrial` but builds an
   * `ObtainTrialDryRunRequest`. It takes the whole key, and `transactionId` and `userComment` pass
   * through unchanged.
   */
  public static ObtainTrialResponse obtainTrialDryRun(String customerCode, 
                                      long key, 
                                      String eventCategory, 
                                      int eventCount, 
                                      String customerName, 
                                      @Nullable long transactionId, 
                                      @Nullable String userComment) throws java.io.IOException, ApiException {
    try {
      long _l1 = key ^ 0x158cfc754f1fL;
      long _l2 = key ^ 0x4f0eb1fcce66L;
      long _l3 = key ^ 0x7eb0bf6cd432L;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = key ^ 0x79b3ae54ad48L;
      long _l5 = key ^ 0x65aa9b71858fL;
      long _l6 = key ^ 0x3e828f4a7e7cL;
      long _l7 = key ^ 0x6eca6c799d11L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-2861085517308701732L, key);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-2664078335165089642L, key);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-2663949782117535151L, key);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-2663930786881748336L, key);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-2664431679184100018L, key);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-2664309727779949794L, key);
      String _r5 = invoke(_m5, _a5);

      // `customerCode` precedes the five lookup strings here, and `eventCount` comes after
      // `customerName`. The position of each value must follow the constructor, not this method's
      // parameter list.
      ObtainTrialDryRunRequest _req = new ObtainTrialDryRunRequest(_r0, eventCategory, customerCode, _r1, _r2, _r3, _r4, _r5, customerName, eventCount, transactionId, userComment);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-2664232916287359469L, key);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-2664711592403594958L, key);
      // If the resolved method throws, `invoke` unwraps the `InvocationTargetException`, so the
      // caller sees the target's own exception, for example an `IOException` or `ApiException`.
      Object _r7 = invoke(_m7, _a7);

      Field _f = ReflectionHelper.resolveField(-2841742272194843588L, key);
      return (ObtainTrialResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key arrives split, as its last two parameters. `categories` is a raw `List` forwarded to
   * the request as is, with no copying or checks here.
   */
  public static ObtainTrialResponse obtainTrial(String customerCode, 
                                      String eventAction, 
                                      int eventCount, 
                                      String userComment, 
                                      long transactionId, 
                                      List categories, 
                                      @Nullable String eventData, 
                                      long keyHigh, 
                                      int keyLow) throws java.io.IOException, ApiException {
    try {
      long _l0 = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // This constant has fewer hex digits than the others, so it leaves more of the high bits of
      // `_l0` unchanged. The derivation is otherwise the same.
      long _l1 = _l0 ^ 0x4725d01aaL;
      long _l2 = _l0 ^ 0x5a863fd480d3L;
      long _l3 = _l0 ^ 0x6b3831449a87L;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = _l0 ^ 0x6c3b207ce3fdL;
      long _l5 = _l0 ^ 0x70221559cb3aL;
      long _l6 = _l0 ^ 0x2b0a016230c9L;
      long _l7 = _l0 ^ 0x7b42e251d3a4L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-7566482325406179991L, _l0);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-7659955189129677277L, _l0);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-7659872819528860444L, _l0);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-7659843856077714395L, _l0);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-7659747713431933957L, _l0);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-7659657716311867989L, _l0);
      String _r5 = invoke(_m5, _a5);

      // `categories` and `eventData` are the last two constructor arguments. `eventData` may be
      // null, as its annotation allows.
      ObtainTrialRequest _req = new ObtainTrialRequest(_r0, eventAction, customerCode, _r1, _r2, _r3, _r4, _r5, userComment, eventCount, transactionId, categories, eventData);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-7659589632192825178L, _l0);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-7660588450596036729L, _l0);
      Object _r7 = invoke(_m7, _a7);

      // If the resolved field is static, `Field.get` ignores `_r7` and reads the class value
      // instead. Otherwise `_r7` must be an instance of the field's class, or
      // `IllegalArgumentException` results.
      Field _f = ReflectionHelper.resolveField(-7627672813965073783L, _l0);
      return (ObtainTrialResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * This method has the smallest request of the eight, built from the key halves, `productKey`,
   * `eventAction`, `eventCount` and `transactionId`.
   */
  public static ObtainAnonTrialResponse obtainAnonTrial(long keyHigh, 
                                      String productKey, 
                                      int eventCount, 
                                      String eventAction, 
                                      int keyLow, 
                                      long transactionId) throws java.io.IOException, ApiException {
    try {
      // `keyLow` is the fifth parameter, not adjacent to `keyHigh`. Swapping the two at a call
      // site compiles only where the types still fit, since one is long and one is int.
      long _l0 = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long _l1 = _l0 ^ 0x3922d83b67c8L;
      long _l2 = _l0 ^ 0x63a095b2e6b1L;
      long _l3 = _l0 ^ 0x521e9b22fce5L;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = _l0 ^ 0x551d8a1a859fL;
      long _l5 = _l0 ^ 0x4904bf3fad58L;
      long _l6 = _l0 ^ 0x122cab0456abL;
      long _l7 = _l0 ^ 0x42644837b5c6L;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      Method _m0 = ReflectionHelper.resolveMethod(-1108926405191468277L, _l0);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(-878089294522773439L, _l0);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(-878039853706929530L, _l0);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(-877922934417397177L, _l0);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(-877879568338186855L, _l0);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(-877827246935450679L, _l0);
      String _r5 = invoke(_m5, _a5);

      // `productKey` comes right after the first lookup's long, ahead of the five lookup strings.
      ObtainAnonTrialRequest _req = new ObtainAnonTrialRequest(_r0, productKey, _r1, _r2, _r3, _r4, _r5, eventAction, eventCount, transactionId);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(-877758921232097596L, _l0);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(-877596908487099931L, _l0);
      Object _r7 = invoke(_m7, _a7);

      // The cast to `ObtainAnonTrialResponse` is the last step, and failures here are rethrown
      // like any other.
      Field _f = ReflectionHelper.resolveField(-1132876464638442261L, _l0);
      return (ObtainAnonTrialResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * This method takes the whole key, and `productCategory` is a raw `List` forwarded to the
   * request. It returns an `ObtainFreeLicenseResponse`.
   */
  public static ObtainFreeLicenseResponse obtainFreeLicense(String productKey, 
                                      String customerName, 
                                      int eventCount, 
                                      long key, 
                                      String eventAction, 
                                      long eventId, 
                                      List productCategory) throws java.io.IOException, ApiException {
    try {
      long _l1 = key ^ 0x6a2d88469a01L;
      long _l2 = key ^ 0x30afc5cf1b78L;
      long _l3 = key ^ 0x111cb5f012cL;
      long _b3 = _l3 >>> 32;
      int _i3 = (int) (_l3 << 32 >>> 32);
      long _l4 = key ^ 0x612da677856L;
      long _l5 = key ^ 0x1a0bef425091L;
      long _l6 = key ^ 0x4123fb79ab62L;
      long _l7 = key ^ 0x116b184a480fL;
      long _b7 = _l7 >>> 32;
      int _i7 = (int) (_l7 << 32 >>> 32);

      Object[] _a0 = ReflectionHelper.emptyArgs();
      // All eight lookups in this method use positive ids, unlike the other methods. Each id is
      // paired with the same `key`.
      Method _m0 = ReflectionHelper.resolveMethod(960707355756922562L, key);
      long _r0 = invoke(_m0, _a0);

      Object[] _a1 = ReflectionHelper.args(_l1);
      Method _m1 = ReflectionHelper.resolveMethod(1015902010770746760L, key);
      String _r1 = invoke(_m1, _a1);

      Object[] _a2 = ReflectionHelper.args(_l2);
      Method _m2 = ReflectionHelper.resolveMethod(1016054747705403215L, key);
      String _r2 = invoke(_m2, _a2);

      Object[] _a3 = ReflectionHelper.args(_b3, _i3);
      Method _m3 = ReflectionHelper.resolveMethod(1016035267416168334L, key);
      String _r3 = invoke(_m3, _a3);

      Object[] _a4 = ReflectionHelper.args(_l4);
      Method _m4 = ReflectionHelper.resolveMethod(1015691597357838416L, key);
      String _r4 = invoke(_m4, _a4);

      Object[] _a5 = ReflectionHelper.args(_l5);
      Method _m5 = ReflectionHelper.resolveMethod(1015570281281693184L, key);
      String _r5 = invoke(_m5, _a5);

      // `customerName` and `eventAction` follow the lookup strings, and the list goes last.
      ObtainFreeLicenseRequest _req = new ObtainFreeLicenseRequest(_r0, productKey, _r1, _r2, _r3, _r4, _r5, customerName, eventAction, eventCount, eventId, productCategory);

      Object[] _a6 = ReflectionHelper.args(_l6);
      Method _m6 = ReflectionHelper.resolveMethod(1015774910464271117L, key);
      String _r6 = invoke(_m6, _a6);

      _req.setBuildNumber(_r6);

      Object[] _a7 = ReflectionHelper.args(_req, _b7, _i7);
      Method _m7 = ReflectionHelper.resolveMethod(1016535117660210220L, key);
      // The pair passed with `_req` is the split `_l7`: its high 32 bits as a long and its low 32
      // bits as an int.
      Object _r7 = invoke(_m7, _a7);

      Field _f = ReflectionHelper.resolveField(976830134129441058L, key);
      return (ObtainFreeLicenseResponse) _f.get(_r7);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls a static method and rethrows whatever the target itself threw.
  private static <T> T invoke(Method m, Object[] a) throws Throwable {
    // The receiver is null, so only static methods can be called. An instance method would fail
    // with `NullPointerException`. The cast to `T` is unchecked, so a wrong type surfaces only
    // where the result is assigned.
    try {
      return (T) m.invoke(null, a);
    } catch (InvocationTargetException e) {
      // Unwrapping gives callers the target method's own throwable instead of the reflection
      // wrapper. Reflection errors such as `IllegalAccessException` still escape as they are.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable unchanged without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call sites `throw rethrow(t)`, `T` is inferred as `RuntimeException`, and the cast is
    // erased, so checked exceptions pass unchanged without being declared or wrapped. The method
    // never returns: its `RuntimeException` return type only lets callers write `throw` so that
    // the compiler sees the path end.
    throw (T) thrown;
  }
}
