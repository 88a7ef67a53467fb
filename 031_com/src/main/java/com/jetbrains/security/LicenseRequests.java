/*
 * Sends eight kinds of license-server request, with one public static method for each, and every
 * method follows the same fixed sequence. Each method takes a 64-bit decode key, either whole or
 * as a high int, a 24-bit middle and a low byte. It XORs the key with its own constants to make
 * one seed per lookup. It then resolves static methods through ReflectionHelper from encoded ids
 * plus the key, and calls them in turn for a request id, machine name, path hex, group name, group
 * key and group stamp. With those it builds the request, sets its build number, passes it to a
 * resolved send method, and reads the typed response from a resolved field of the send result. Any
 * failure is rethrown unchanged through sneakyThrow, including the unwrapped cause of a reflective
 * call.
 */
package com.jetbrains.security;

import com.intellij.ide.activation.reflect.ReflectionHelper;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Builds license server requests. The common request values, the send call and the response field
 * are resolved reflectively from encoded ids together with a key derived from the caller's decode key.
 */
public class LicenseRequests extends LicenseRequestBase {
  /**
   * Builds and sends an agreement request from the region name, code, version, the optional
   * country, region and city, a timestamp and the accept flag, then returns the
   * ObtainAgreementResponse read from the send result. The decode key arrives as one long and is
   * used as is, both for every XOR seed below and for every findMethod and findField lookup, so
   * the same key value must reach all of them.
   */
  public static ObtainAgreementResponse validateAgreement(String regionName,
                                                          String code,
                                                          String version,
                                                          @Nullable long decodeKey,
                                                          @Nullable String country,
                                                          @Nullable String region,
                                                          @Nullable String city,
                                                          long timestamp,
                                                          boolean accept) throws IOException, StateException {
    // One try covers the whole sequence, so every Throwable, checked or not, leaves through
    // sneakyThrow with its original type rather than wrapped.
    try {
      // Each seed is the key XORed with its own constant, so one key yields a distinct value per
      // lookup; XOR with a constant is its own inverse, so seed ^ constant gives back the key.
      long machineNameSeed = decodeKey ^ 0x5f37eb6d8f62L;
      long pathHexSeed = decodeKey ^ 0x5e8851d91641L;
      long groupNameSeed = decodeKey ^ 0x1fbced25eed9L;
      // Splits the seed into the same three parts the split-key methods receive: bits 32 to 63 as
      // an int, bits 8 to 31 as a 24-bit int and bits 0 to 7 for a byte. For seed 0x112345678 that
      // gives high 1, mid 0x123456 and low 0x78.
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      // Shifting left by 32 clears bits 32 to 63, then the unsigned shift right by 40 drops bits 0
      // to 7, so the result lies between 0 and 0xFFFFFF and is never negative; no mask is needed.
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      // The result is 0 to 255; the (byte) cast further down turns 128 to 255 into negative bytes,
      // and a reassembly of the form << 56 >>> 56 takes the original 8 bits back without sign
      // bits.
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x7e4b84cc045L;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x3c41664cf18bL;
      long buildNumberSeed = decodeKey ^ 0x424c8a616d61L;
      long sendSeed = decodeKey ^ 0x3badf008a889L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // The request id comes from a zero-argument method, so emptyArgs is all invoke needs here.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      // The method is chosen by an encoded id together with decodeKey; the ids in this method
      // appear nowhere else in the class, so each request type does its own lookups.
      Method requestIdMethod = ReflectionHelper.findMethod(4182812664692918516L, decodeKey);
      long requestId;
      try {
        // invoke gets a null receiver, so the resolved method has to be static; the result is
        // unboxed from Long, which throws NullPointerException if the call returns null.
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper rethrows the callee's own exception, such as an
        // IOException, so callers see that exception and not InvocationTargetException.
        throw e.getTargetException();
      }
      // Machine name, path hex, group stamp and build number each take a single long seed, wrapped
      // by longArgs.
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(4125316684027136526L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses its own seed and id; swapping seeds between lookups changes the values each call
      // receives.
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(4125388873082941948L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Group name and group key take their seed as the three packed parts computed above, passed
      // as high, mid and low, with the low part cast to byte.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(4125473319976290975L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same packing as the group name, but with the parts of groupKeySeed.
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(4125576205605566503L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last value needed before the request can be built.
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(4125595180365996672L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are positional and must match the constructor: here the region name follows the
      // request id, and code and version come after the group stamp, which is not the order of
      // this method's parameters.
      ObtainAgreementRequest request =
        new ObtainAgreementRequest(requestId, regionName, machineName, pathHex, groupName, groupKey, groupStamp, code, version, country,
                                   region, city, timestamp, accept);
      // The build number is fetched only after the request exists, and it is set on that request
      // before the send.
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(4125649122299374508L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Must stay before the send call, because the send receives this same request object.
      request.setBuildNumber(buildNumber);
      // The request sits between the two int parts and the byte part of the send seed in the
      // argument array.
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(4125813012354196353L, decodeKey);
      Object sendResult;
      try {
        // The send result stays an untyped Object; only the field read below gives it a type.
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // findField resolves a reflected field from its own encoded id and the key, and get reads it
      // from the send result; if the value has another type, the cast throws ClassCastException.
      ObtainAgreementResponse response =
        (ObtainAgreementResponse) ReflectionHelper.findField(4239874279091207016L, decodeKey).get(sendResult);
      // Returned exactly as read; a null field value comes back as null.
      return response;
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally; writing throw here tells the compiler that this path
      // ends, so no return value is needed after the catch.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an ObtainLicenseRequest from the product code, name and version, the secondDay string,
   * a key and a region code, sends it and returns the ObtainLicenseResponse. The decode key is
   * split over three parameters that are not next to each other: decodeKeyHigh is fifth,
   * decodeKeyMid eighth and decodeKeyLow last, so callers must pass them by position with care.
   */
  public static ObtainLicenseResponse obtainLicense(String productCode,
                                                    String productName,
                                                    int productVersion,
                                                    String secondDay,
                                                    int decodeKeyHigh,
                                                    long key,
                                                    int regionCode,
                                                    int decodeKeyMid,
                                                    byte decodeKeyLow) throws IOException, StateException {
    // In the reassembly below only the low 24 bits of decodeKeyMid survive, because << 40 pushes
    // the rest out before >>> 32 moves them to bits 8 to 31. With high 1, mid 0x123456 and low
    // (byte) 0x78 the key is 0x112345678; with low (byte) 0x80 the sign-extended
    // 0xFFFFFFFFFFFFFF80 becomes 0x80, so a negative byte does not fill the upper bits.
    try {
      // The decode key arrives split into three parts
      long decodeKey = (long) decodeKeyHigh << 32 | (long) decodeKeyMid << 40 >>> 32 | (long) decodeKeyLow << 56 >>> 56;
      // These seed constants differ from those of every other method in the class, so seeds are
      // not shared between request types.
      long machineNameSeed = decodeKey ^ 0x4125e8f8daf8L;
      long pathHexSeed = decodeKey ^ 0x409a524c43dbL;
      long groupNameSeed = decodeKey ^ 0x1aeeeb0bb43L;
      // The reverse of the key reassembly above: a high int, a 24-bit middle and a low byte.
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x19f6bbd995dfL;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x225365d9a411L;
      long buildNumberSeed = decodeKey ^ 0x5c5e89f438fbL;
      long sendSeed = decodeKey ^ 0x25bff39dfd13L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // From here on, the calls run in the same order as in validateAgreement but use this
      // method's own ids.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      Method requestIdMethod = ReflectionHelper.findMethod(8040697640269356398L, decodeKey);
      long requestId;
      try {
        // A null return fails at unboxing with NullPointerException, which then leaves through
        // sneakyThrow like any other error.
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method, not the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(7843598987507228564L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(7843666641108886630L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The byte cast keeps only the 8 bits that the << 56 >>> 56 step above left in
      // groupNameSeedLow.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(7843790824924815109L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(7843831983384374717L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(7843881761650128666L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // secondDay and productVersion sit in other positions than in this method's parameter list,
      // and key and regionCode go last; the order must follow the constructor.
      ObtainLicenseRequest request =
        new ObtainLicenseRequest(requestId, productCode, machineName, pathHex, groupName, groupKey, groupStamp, productName, secondDay,
                                 productVersion, key, regionCode);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(7843966627281059382L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build number is not a constructor argument, so it is set here, and this must happen
      // before the send call.
      request.setBuildNumber(buildNumber);
      // The argument layout is the same as in every other method here: the int parts of the seed,
      // the request, then the byte part.
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(7844086382235170331L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only this field of the send result is returned; anything else the send call produced is
      // dropped.
      ObtainLicenseResponse response =
        (ObtainLicenseResponse) ReflectionHelper.findField(8020085355218644722L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Checked exceptions such as IOException and StateException pass through here unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Validates an existing license: the request carries the product code and name, agreement id,
   * license id and key, product version and activation timestamp along with the values gathered
   * here. Like validateAgreement, it takes the decode key whole.
   */
  public static ValidateLicenseResponse validateLicense(String productCode,
                                                        String productName,
                                                        String agreementId,
                                                        String licenseId,
                                                        int productVersion,
                                                        String licenseKey,
                                                        long activationTimestamp,
                                                        long decodeKey) throws IOException, StateException {
    // Same single try as the other methods, so a failure at any lookup, call or cast ends the
    // whole request.
    try {
      // The key is used directly, with no reassembly, since it is passed as one long.
      long machineNameSeed = decodeKey ^ 0x3ae0b7439e1dL;
      long pathHexSeed = decodeKey ^ 0x3b5f0df7073eL;
      // This seed is split into three parts below; the machine name and path hex seeds stay whole.
      long groupNameSeed = decodeKey ^ 0x7a6bb10bffa6L;
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x6233e462d13aL;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x59963a62e0f4L;
      long buildNumberSeed = decodeKey ^ 0x279bd64f7c1eL;
      long sendSeed = decodeKey ^ 0x5e7aac26b9f6L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      // The request id is fetched before any other value; the constructor below takes it first.
      Method requestIdMethod = ReflectionHelper.findMethod(3130899090102606219L, decodeKey);
      long requestId;
      try {
        // A returned value that is not a Long fails here with ClassCastException.
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(2900164767639411569L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(2900096634075160707L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Group lookups take packed seed parts rather than one long, so their argument arrays come
      // from packedArgs.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(2900254350429903840L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(2900204241266305368L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(2899873004129973247L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // agreementId is placed between productName and machineName, and licenseId and licenseKey
      // follow the group stamp; productVersion and activationTimestamp come last.
      ValidateLicenseRequest request =
        new ValidateLicenseRequest(requestId, productCode, productName, agreementId, machineName, pathHex, groupName, groupKey,
                                   groupStamp, licenseId, licenseKey, productVersion, activationTimestamp);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(2899796802513435347L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set on the built request before the send, like in every method of this class.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(2899949566455476990L, decodeKey);
      Object sendResult;
      try {
        // The send is the only step that acts on the request; the steps before it only gather
        // values.
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The field read uses an id of its own, separate from the method ids above.
      ValidateLicenseResponse response =
        (ValidateLicenseResponse) ReflectionHelper.findField(3145881876693379607L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Rethrown without wrapping, so the caller's catch blocks see the original type.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks a key string for a product family and code, passing the version, a perpetualAction
   * string and firstJulianDay on to the request. The decode key parts are scattered: the high part
   * is second, the mid part sixth and the low byte last.
   */
  public static ValidateKeyResponse validateKey(String key,
                                                int decodeKeyHigh,
                                                String productFamily,
                                                String productCode,
                                                int productVersion,
                                                int decodeKeyMid,
                                                String perpetualAction,
                                                long firstJulianDay,
                                                byte decodeKeyLow) throws IOException, StateException {
    // Because only 24 bits of the mid part are kept, a mid of 0xFF123456 yields the same key as
    // 0x123456.
    try {
      // The decode key arrives split into three parts
      long decodeKey = (long) decodeKeyHigh << 32 | (long) decodeKeyMid << 40 >>> 32 | (long) decodeKeyLow << 56 >>> 56;
      // These constants apply only to validateKey; each method has its own set.
      long machineNameSeed = decodeKey ^ 0x7b9cb8ba0cc2L;
      long pathHexSeed = decodeKey ^ 0x7a23020e95e1L;
      long groupNameSeed = decodeKey ^ 0x3b17bef26d79L;
      // With groupNameSeed 0xAABBCCDDEEFF the parts are high 0xAABB, mid 0xCCDDEE and low 0xFF,
      // which the cast below turns into the byte -1.
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x234feb9b43e5L;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x18ea359b722bL;
      long buildNumberSeed = decodeKey ^ 0x66e7d9b6eec1L;
      long sendSeed = decodeKey ^ 0x1f06a3df2b29L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      // Negative ids are used the same way as positive ones; only their value matters to the
      // lookup.
      Method requestIdMethod = ReflectionHelper.findMethod(-5067550830768338092L, decodeKey);
      long requestId;
      try {
        // The static call and unboxing work as in the earlier methods; a null return ends in
        // NullPointerException.
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(-4980922907267331666L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(-4980849272386571684L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // packedArgs receives the low part already cast to byte.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(-4980835454726289089L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(-4980742489842648185L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(-4980653129158565600L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // key comes right after the request id; productFamily, productCode and perpetualAction
      // follow the group stamp, then productVersion and firstJulianDay.
      ValidateKeyRequest request =
        new ValidateKeyRequest(requestId, key, machineName, pathHex, groupName, groupKey, groupStamp, productFamily, productCode,
                               perpetualAction, productVersion, firstJulianDay);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(-4980589006063802356L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Must stay between building the request and the send call.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(-4980433940036067295L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is cast to ValidateKeyResponse; a value of another type fails here.
      ValidateKeyResponse response =
        (ValidateKeyResponse) ReflectionHelper.findField(-5082545713060218680L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Every throwable from the steps above ends up here.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends an ObtainTrialDryRunRequest but returns ObtainTrialResponse, the same type obtainTrial
   * returns, read through this method's own field id. The split-key parameters come seventh,
   * eighth and ninth.
   */
  public static ObtainTrialResponse obtainTrialDryRun(String product,
                                                      String version,
                                                      int selectedRegion,
                                                      String selectedCountry,
                                                      long selectedTimestamp,
                                                      @Nullable String selectedCity,
                                                      int decodeKeyHigh,
                                                      int decodeKeyMid,
                                                      byte decodeKeyLow) throws IOException, StateException {
    // The key is rebuilt first, because every seed and lookup below depends on it.
    try {
      // The decode key arrives split into three parts
      long decodeKey = (long) decodeKeyHigh << 32 | (long) decodeKeyMid << 40 >>> 32 | (long) decodeKeyLow << 56 >>> 56;
      // The seeds are computed up front and are not used until their lookup runs.
      long machineNameSeed = decodeKey ^ 0x6ae1912d6f34L;
      long pathHexSeed = decodeKey ^ 0x6b5e2b99f617L;
      long groupNameSeed = decodeKey ^ 0x2a6a97650e8fL;
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x3232c20c2013L;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x9971c0c11ddL;
      long buildNumberSeed = decodeKey ^ 0x779af0218d37L;
      long sendSeed = decodeKey ^ 0xe7b8a4848dfL;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // This request uses the same sequence of lookups as the other request types.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      Method requestIdMethod = ReflectionHelper.findMethod(-2712750120028985182L, decodeKey);
      long requestId;
      try {
        // The returned Long becomes the first constructor argument below.
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(-2804013600125031848L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(-2803940997141769814L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Group name lookup with packed parts, the same as in the other methods.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(-2803888833965774135L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(-2803833381359675279L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(-2803707220590099754L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // product is the first parameter of this method, but version comes before product in the
      // constructor call, and selectedCity, which may be null, goes last.
      ObtainTrialDryRunRequest request =
        new ObtainTrialDryRunRequest(requestId, version, product, machineName, pathHex, groupName, groupKey, groupStamp, selectedCountry,
                                     selectedRegion, selectedTimestamp, selectedCity);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(-2803642694573847558L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before the send so that the sent request carries it.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(-2803525105340218409L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast is to ObtainTrialResponse although the request is a dry-run type; the field id
      // picks which field is read.
      ObtainTrialResponse response =
        (ObtainTrialResponse) ReflectionHelper.findField(-2701813537301652674L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Passes the original throwable on unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same flow as obtainTrialDryRun, plus an options list passed unchanged into the request. The
   * key parts are the first, second and eighth parameters, and options is a raw List, so its
   * element type is not checked here.
   */
  public static ObtainTrialResponse obtainTrial(int decodeKeyHigh,
                                                int decodeKeyMid,
                                                String product,
                                                String version,
                                                int selectedRegion,
                                                String selectedCountry,
                                                @Nullable long selectedTimestamp,
                                                byte decodeKeyLow,
                                                List options,
                                                @Nullable String selectedCity) throws IOException, StateException {
    // The try also covers the key reassembly, though that step itself cannot throw.
    try {
      // The decode key arrives split into three parts
      long decodeKey = (long) decodeKeyHigh << 32 | (long) decodeKeyMid << 40 >>> 32 | (long) decodeKeyLow << 56 >>> 56;
      // As in the other split-key methods, the seeds come from the reassembled key, not from the
      // separate parts.
      long machineNameSeed = decodeKey ^ 0x4b4aa679af76L;
      long pathHexSeed = decodeKey ^ 0x4af51ccd3655L;
      long groupNameSeed = decodeKey ^ 0xbc1a031cecdL;
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x1399f558e051L;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x283c2b58d19fL;
      long buildNumberSeed = decodeKey ^ 0x5631c7754d75L;
      long sendSeed = decodeKey ^ 0x2fd0bd1c889dL;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // The request id comes first, as in every method here.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      Method requestIdMethod = ReflectionHelper.findMethod(1880324898074847456L, decodeKey);
      long requestId;
      try {
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(1825090172593252890L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The path hex seed is passed whole, like the machine name seed.
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(1825162020096381416L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(1825282061500279435L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(1825340820668569651L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(1825394395417100948L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // options sits between selectedTimestamp and selectedCity; the constructor order matches
      // obtainTrialDryRun's apart from that added argument.
      ObtainTrialRequest request =
        new ObtainTrialRequest(requestId, version, product, machineName, pathHex, groupName, groupKey, groupStamp, selectedCountry,
                               selectedRegion, selectedTimestamp, options, selectedCity);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(1825458106656246712L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build number is set after the request exists and before the send.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(1825577902395769749L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read with this method's own field id, not with the dry-run one, even though the response
      // type is the same.
      ObtainTrialResponse response =
        (ObtainTrialResponse) ReflectionHelper.findField(1928415079290624892L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Unchecked and checked exceptions leave the same way.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Requests a trial for a product, tied to a user name, an option code and a timestamp. The key
   * parts are the fourth, sixth and seventh parameters, with the timestamp between the high and
   * mid parts.
   */
  public static ObtainAnonTrialResponse obtainAnonTrial(String product,
                                                        int optionCode,
                                                        String userName,
                                                        int decodeKeyHigh,
                                                        long timestamp,
                                                        int decodeKeyMid,
                                                        byte decodeKeyLow) throws IOException, StateException {
    // The key parts are joined before anything else runs.
    try {
      // The decode key arrives split into three parts
      long decodeKey = (long) decodeKeyHigh << 32 | (long) decodeKeyMid << 40 >>> 32 | (long) decodeKeyLow << 56 >>> 56;
      // Seeds for the machine name and path hex lookups.
      long machineNameSeed = decodeKey ^ 0x4b688a72579bL;
      long pathHexSeed = decodeKey ^ 0x4ad730c6ceb8L;
      long groupNameSeed = decodeKey ^ 0xbe38c3a3620L;
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x13bbd95318bcL;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x281e07532972L;
      long buildNumberSeed = decodeKey ^ 0x5613eb7eb598L;
      long sendSeed = decodeKey ^ 0x2ff291177070L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // The request id lookup again takes no arguments.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      Method requestIdMethod = ReflectionHelper.findMethod(-2092694251831226355L, decodeKey);
      long requestId;
      try {
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(-2181705991698918665L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(-2181634420012029691L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As elsewhere, the seed parts go in high, mid, low order.
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(-2181514086551514522L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(-2181455344562888482L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(-2181964701245064583L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // userName comes before optionCode in the constructor, the reverse of their order in this
      // method's parameters, and timestamp comes last.
      ObtainAnonTrialRequest request =
        new ObtainAnonTrialRequest(requestId, product, machineName, pathHex, groupName, groupKey, groupStamp, userName, optionCode,
                                   timestamp);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(-2181901266361142443L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Applied to the request before it is handed to the send method.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(-2181781486727742600L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The typed response is taken from the send result's field.
      ObtainAnonTrialResponse response =
        (ObtainAnonTrialResponse) ReflectionHelper.findField(-2148749812804869231L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // sneakyThrow keeps the exception's original type.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Whole-key method that passes the product code and family, the license key, productVersion,
   * lastJulianDay and a raw options list into an ObtainFreeLicenseRequest, and returns the
   * ObtainFreeLicenseResponse read from the send result.
   */
  public static ObtainFreeLicenseResponse obtainFreeLicense(String productCode,
                                                            String productFamily,
                                                            int productVersion,
                                                            String licenseKey,
                                                            long lastJulianDay,
                                                            long decodeKey,
                                                            List options) throws IOException, StateException {
    // The decode key arrives whole, so no reassembly happens before the seeds.
    try {
      long machineNameSeed = decodeKey ^ 0xc510c7af973L;
      long pathHexSeed = decodeKey ^ 0xdeeb6ce6050L;
      // Split below into the three packed parts for the group name call.
      long groupNameSeed = decodeKey ^ 0x4cda0a3298c8L;
      int groupNameSeedHigh = (int) (groupNameSeed >>> 32);
      int groupNameSeedMid = (int) (groupNameSeed << 32 >>> 40);
      int groupNameSeedLow = (int) (groupNameSeed << 56 >>> 56);
      long groupKeySeed = decodeKey ^ 0x54825f5bb654L;
      int groupKeySeedHigh = (int) (groupKeySeed >>> 32);
      int groupKeySeedMid = (int) (groupKeySeed << 32 >>> 40);
      int groupKeySeedLow = (int) (groupKeySeed << 56 >>> 56);
      long groupStampSeed = decodeKey ^ 0x6f27815b879aL;
      long buildNumberSeed = decodeKey ^ 0x112a6d761b70L;
      long sendSeed = decodeKey ^ 0x68cb171fde98L;
      int sendSeedHigh = (int) (sendSeed >>> 32);
      int sendSeedMid = (int) (sendSeed << 32 >>> 40);
      int sendSeedLow = (int) (sendSeed << 56 >>> 56);
      // The lookup sequence starts again with the request id.
      Object[] requestIdArgs = ReflectionHelper.emptyArgs();
      Method requestIdMethod = ReflectionHelper.findMethod(5484547153497013989L, decodeKey);
      long requestId;
      try {
        requestId = (Long) requestIdMethod.invoke(null, requestIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The machine name comes from its own seeded call.
      Object[] machineNameArgs = ReflectionHelper.longArgs(machineNameSeed);
      Method machineNameMethod = ReflectionHelper.findMethod(5715422846964562975L, decodeKey);
      String machineName;
      try {
        machineName = (String) machineNameMethod.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathHexArgs = ReflectionHelper.longArgs(pathHexSeed);
      Method pathHexMethod = ReflectionHelper.findMethod(5715349626578683885L, decodeKey);
      String pathHex;
      try {
        pathHex = (String) pathHexMethod.invoke(null, pathHexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupNameArgs = ReflectionHelper.packedArgs(groupNameSeedHigh, groupNameSeedMid, (byte) groupNameSeedLow);
      Method groupNameMethod = ReflectionHelper.findMethod(5715616886509452430L, decodeKey);
      String groupName;
      try {
        groupName = (String) groupNameMethod.invoke(null, groupNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupKeyArgs = ReflectionHelper.packedArgs(groupKeySeedHigh, groupKeySeedMid, (byte) groupKeySeedLow);
      Method groupKeyMethod = ReflectionHelper.findMethod(5715541634175405622L, decodeKey);
      String groupKey;
      try {
        groupKey = (String) groupKeyMethod.invoke(null, groupKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupStampArgs = ReflectionHelper.longArgs(groupStampSeed);
      Method groupStampMethod = ReflectionHelper.findMethod(5715170815957275793L, decodeKey);
      String groupStamp;
      try {
        groupStamp = (String) groupStampMethod.invoke(null, groupStampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // productFamily and licenseKey follow the group stamp, and options is the last argument.
      ObtainFreeLicenseRequest request =
        new ObtainFreeLicenseRequest(requestId, productCode, machineName, pathHex, groupName, groupKey, groupStamp, productFamily,
                                     licenseKey, productVersion, lastJulianDay, options);
      Object[] buildNumberArgs = ReflectionHelper.longArgs(buildNumberSeed);
      Method buildNumberMethod = ReflectionHelper.findMethod(5715089239928544701L, decodeKey);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberMethod.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stays before the send so that the request object the send receives already has it.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionHelper.requestArgs(sendSeedHigh, sendSeedMid, request, (byte) sendSeedLow);
      Method sendMethod = ReflectionHelper.findMethod(5715215766955562384L, decodeKey);
      Object sendResult;
      try {
        sendResult = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast type must match what the field holds; otherwise a ClassCastException is thrown.
      ObtainFreeLicenseResponse response =
        (ObtainFreeLicenseResponse) ReflectionHelper.findField(5532210723395767673L, decodeKey).get(sendResult);
      return response;
    } catch (Throwable thrown) {
      // Any failure in this method reaches the caller here.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so it checks nothing and the original Throwable is thrown
    // as is. At each call site T is inferred as RuntimeException, which lets checked exceptions
    // pass without a throws clause. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...), since the method never returns.
    throw (T) thrown;
  }
}
