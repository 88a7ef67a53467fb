/*
 * Checks an end-user agreement the user has already accepted and, when a remote service returns
 * new text for it, stores that text. The constructor records the product code, the agreement id,
 * the major-release build date as a number and the EAP flag. checkAgreement reads the accepted
 * version, then gathers optional content and feature strings through a chain of reflectively
 * resolved calls on a service, its model and a source, and hands them to obtainAgreement.
 * obtainAgreement sends the request through another resolved method and, on an OK reply with
 * non-empty text, passes it to EndUserAgreement.updateContent. Log texts, the logger name and a
 * date pattern all come from decryptString, which decodes entries of the table that the static
 * initializer builds and keeps each decoded entry in cache.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.remote.AbstractRemoteService;
import com.intellij.ide.remote.ComponentModel;
import com.intellij.ide.remote.AgreementHolder;
import com.intellij.ide.remote.AgreementSource;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.source.RemoteSource;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.remote.client.RemoteRequestException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementChecker {
    /**
     * Assigned last in the static initializer because its name comes from decryptString, which
     * needs both strings and cache to exist first.
     */
    private static final Logger LOG;
    /**
     * Filled once in the static initializer from one decoded table entry.
     */
    private static final String key;

    /**
     * Sent as the first argument of the request built in obtainAgreement.
     */
    @NotNull
    private final String productCode;
    /**
     * Used to look up the accepted version, inside every log line, as a request argument and as
     * the target of EndUserAgreement.updateContent.
     */
    @NotNull
    private final String agreementId;
    /**
     * Digits of the major-release build date parsed as a long; see the constructor for how they
     * are produced.
     */
    private final long buildDate;
    /**
     * Sent as the last request argument in obtainAgreement.
     */
    private final boolean eap;

    /**
     * Encoded entries produced by the static initializer; decryptString decodes one entry per
     * index on first use.
     */
    private static final String[] strings;
    /**
     * Same length as strings; a null slot means that entry has not been decoded yet, a non-null
     * slot is returned as is.
     */
    private static final String[] cache;

    static {
        // Truncated to int and passed as the seed to decryptString for key and for the logger
        // name.
        long seed = 51937833181725L;
        // Holds 23 entries to match cache; the parts in the packed text must not exceed that count
        // or the array store fails.
        String[] decoded = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first part has a fixed length; each later length is read from the packed text.
        int partLength = 8;
        // Starts at -1 because the loop increments position before every read, so the first part
        // starts at index 0 and each later read skips its one-character length prefix.
        int position = -1;
        // parts of the first block use key 12, parts of the second block key 14
        int partKey = 12;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Takes the partLength characters that follow the current position.
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index, and each character is
                // XORed with partKey ^ mask; for example index 8 gives 8 % 7 = 1, mask 63, and
                // with partKey 12 the XOR value is 12 ^ 63 = 51.
                switch (i % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (partKey ^ mask));
                i++;
            } while (i < chars.length);
            // Interned so equal decoded values share one String instance.
            decoded[count++] = new String(chars).intern();
            // each following part is prefixed by its length
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // Both blocks consumed ends the loop; otherwise the loop switches to the second block.
            if (lastBlock) {
                break;
            }
            // Resets the reading state for the second block: new text, first part length 15,
            // position -1 and part key 14.
            packed = "";
            packedLength = packed.length();
            partLength = 15;
            position = -1;
            partKey = 14;
            lastBlock = true;
        }
        // Published only after both blocks are decoded, so decryptString sees the complete table.
        strings = decoded;
        cache = new String[23];
        // key and LOG use decryptString, so they must be assigned after strings and cache.
        key = decryptString(1206352784, 1206329796, (int) seed);
        LOG = Logger.getInstance(decryptString(1206368280 - 15499, -1206368280 - -(char) -20021, (int) seed));
    }

    /**
     * Reads the build information from the shadow ApplicationInfo instance once, so later checks
     * reuse these values.
     */
    public AgreementChecker(@NotNull String productCode, @NotNull String agreementId) {
        this.productCode = productCode;
        this.agreementId = agreementId;

        ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();

        // Formats the major-release build date with a decoded pattern in Locale.US, independent of
        // the default locale, and parses the result as a long; output that is not a plain integer
        // makes the constructor throw NumberFormatException.
        this.buildDate = Long.parseLong(new SimpleDateFormat(decryptString(342223770 + (char) -1630, 342223770 + (char) -23700, (int) 58853594594471L), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
        this.eap = appInfo.isEAP();
    }

    @NotNull
    private Version loadAcceptedVersion() {
        Version acceptedVersion = EndUserAgreement.getAcceptedVersion(agreementId);
        return acceptedVersion;
    }

    /**
     * Returns quietly when no accepted version is known, and catches every Throwable from the
     * lookups and from obtainAgreement, so a caller never sees a failure.
     */
    public void checkAgreement() {
        long seed = 118471030255079L;
        // Each key is the seed XOR a constant and is passed as the argument of one resolved call;
        // changing the seed changes every key at once.
        long serviceKey = seed ^ 0x3f76f268c23L;
        long modelKey = seed ^ 0x4fd29c6ed83bL;
        long sourceKey = seed ^ 0x77203db78de1L;
        // Splits sourceKey into its bits 48 to 63, bits 16 to 47 and bits 0 to 15, which are
        // passed together as the three source arguments; the shifts by 16 then 32 drop the top 16
        // bits and the bottom 16 bits to isolate the middle part.
        int sourceKeyHigh = (int) (sourceKey >>> 48);
        int sourceKeyMiddle = (int) (sourceKey << 16 >>> 32);
        int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
        long holderKey = seed ^ 0x7759d6467f08L;
        long detailsKey = seed ^ 0x6af698660011L;
        long featureKey = seed ^ 0x270f4107b6f5L;
        long contentKey = seed ^ 0x293087b4b288L;

        // An unknown version means nothing has been accepted, so there is nothing to refresh.
        Version currentVersion = loadAcceptedVersion();
        if (currentVersion.isUnknown()) {
            return;
        }
        LOG.info(decryptString(1347661740 - 31535, -1347661740 - -(char) -24664, (int) seed) + agreementId
                + decryptString(1347661740 - 31534, -1347661740 - -(char) -23520, (int) seed));

        try {
            String content = null;
            String feature = null;

            // Every reflective step packs its arguments, resolves a Method from a 64-bit
            // identifier and the seed, and invokes it; unwrapping InvocationTargetException lets
            // the outer catch see the original exception rather than the reflection wrapper.
            Object[] serviceArguments = ReflectionAccessor.packArguments(serviceKey);
            Method getService = ReflectionAccessor.resolveMethod(-6014757973143472551L, seed);
            AbstractRemoteService service;
            try {
                // Invoked with a null receiver, so the resolved method must be static.
                service = (AbstractRemoteService) getService.invoke(null, serviceArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] modelArguments = ReflectionAccessor.packArguments(modelKey);
            Method getModel = ReflectionAccessor.resolveMethod(-6014453842972603312L, seed);
            ComponentModel model;
            try {
                // The model comes from the service and the source from the model, so these three
                // steps must run in this order.
                model = (ComponentModel) getModel.invoke(service, modelArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] sourceArguments = ReflectionAccessor.packArguments((char) sourceKeyHigh, sourceKeyMiddle, sourceKeyLow);
            Method getSource = ReflectionAccessor.resolveMethod(-6010888966395602453L, seed);
            RemoteSource source;
            try {
                source = (RemoteSource) getSource.invoke(model, sourceArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The feature is read from the holder chain only when the service implements
            // AgreementHolder; otherwise it stays null.
            if (service instanceof AgreementHolder) {
                AgreementHolder holder = (AgreementHolder) service;
                Object[] holderArguments = ReflectionAccessor.packArguments(holderKey);
                Method getHolderData = ReflectionAccessor.resolveMethod(-6009055388979296586L, seed);
                Object holderData;
                try {
                    holderData = getHolderData.invoke(holder, holderArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The details object is read from the holder data, so a failure in the previous
                // step skips it through the outer catch.
                Object[] detailsArguments = ReflectionAccessor.packArguments(detailsKey);
                Method getDetails = ReflectionAccessor.resolveMethod(-6019558473684737531L, seed);
                Object details;
                try {
                    details = getDetails.invoke(holderData, detailsArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Called with no arguments on the details object, and the result is cast to
                // String.
                Object[] featureArguments = ReflectionAccessor.emptyArguments();
                Method getFeature = ReflectionAccessor.resolveMethod(-6019356857738811180L, seed);
                try {
                    feature = (String) getFeature.invoke(details, featureArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Content comes only from an AgreementSource, and the source is asked for a feature
            // only when the holder chain gave none.
            if (source instanceof AgreementSource) {
                AgreementSource agreementSource = (AgreementSource) source;
                if (feature == null) {
                    Object[] featureArguments = ReflectionAccessor.packArguments(featureKey);
                    Method getFeature = ReflectionAccessor.resolveMethod(-6031802729872115422L, seed);
                    try {
                        feature = (String) getFeature.invoke(agreementSource, featureArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] contentArguments = ReflectionAccessor.packArguments(contentKey);
                Method getContent = ReflectionAccessor.resolveMethod(-5782164866789423652L, seed);
                try {
                    content = (String) getContent.invoke(agreementSource, contentArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            try {
                // Content and feature may both still be null here, which obtainAgreement accepts;
                // any exception it throws is dropped by this inner catch.
                obtainAgreement(currentVersion, content, feature);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the request and acts on the response code: OK with text stores it, OK without text
     * only logs, other codes read an error message that is logged. Network and remote failures are
     * logged and rethrown.
     */
    private void obtainAgreement(@NotNull Version version, @Nullable String content, @Nullable String feature)
            throws IOException, RemoteRequestException {
        try {
            long seed = 123525041395415L;
            // Key passed as the second request argument.
            long requestKey = seed ^ 0x70068af7f5d6L;
            String error = null;
            try {
                try {
                    // The argument order is product code, key, agreement id, version text,
                    // content, feature, null, build date and EAP flag, and the resolved static
                    // method receives them in exactly this order.
                    Object[] requestArguments = ReflectionAccessor.packArguments(productCode, requestKey, agreementId,
                            version.toString(), content, feature, null, buildDate, eap);
                    Method obtain = ReflectionAccessor.resolveMethod(-7545326790408445209L, seed);
                    ObtainAgreementResponse response;
                    try {
                        response = (ObtainAgreementResponse) obtain.invoke(null, requestArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] codeArguments = ReflectionAccessor.emptyArguments();
                    Method getCode = ReflectionAccessor.resolveMethod(-7678971594624609757L, seed);
                    ResponseCode code;
                    try {
                        code = (ResponseCode) getCode.invoke(response, codeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Only an OK code leads to reading content; any other code leads to reading an
                    // error message.
                    if (code == ResponseCode.OK) {
                        Object[] contentArguments = ReflectionAccessor.emptyArguments();
                        Method getContent = ReflectionAccessor.resolveMethod(-7679380064154434158L, seed);
                        String agreementContent;
                        try {
                            agreementContent = (String) getContent.invoke(response, contentArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Null or empty text is only logged, so the stored agreement content is
                        // never replaced by nothing.
                        if (agreementContent != null && !agreementContent.isEmpty()) {
                            LOG.info(decryptString(-1782027720 - -(char) -23273, 1781896650 + (char) -500, (int) seed)
                                    + agreementId
                                    + decryptString(-1782027720 - -(char) -23280, 1782027720 - (char) -20414, (int) seed));
                            EndUserAgreement.updateContent(agreementId, agreementContent);
                        } else {
                            LOG.info(decryptString(-1782027720 - -(char) -23279, -1782027720 - -(char) -16244, (int) seed)
                                    + agreementId
                                    + decryptString(-1782027720 - -(char) -23278, 1782027720 - (char) -23243, (int) seed));
                        }
                    } else {
                        // The error text is kept in error and logged after the try block completes
                        // normally.
                        Object[] errorArguments = ReflectionAccessor.emptyArguments();
                        Method getError = ReflectionAccessor.resolveMethod(-7678998087890991113L, seed);
                        try {
                            error = (String) getError.invoke(response, errorArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IOException | RemoteRequestException e) {
                    // Records the failure message so the outer handler can log it, then rethrows
                    // the same exception.
                    error = e.getMessage();
                    throw e;
                }
            } catch (Throwable e) {
                // Logs only when a message was recorded, then rethrows, so the caller still sees
                // the failure.
                if (error != null) {
                    LOG.info(decryptString(-1782027720 - -(char) -23283, 1782027720 - (char) -6233, (int) seed) + agreementId
                            + decryptString(-1782027720 - -(char) -23282, -1782027720 - -(char) -18377, (int) seed) + error);
                }
                throw e;
            }
            // Reached only on normal completion; a non-null error here comes from a non-OK
            // response.
            if (error != null) {
                LOG.info(decryptString(-1782027720 - -(char) -23277, -1782027720 - -(char) -15242, (int) seed) + agreementId
                        + decryptString(-1782027720 - -(char) -23284, -1782027720 - -(char) -25997, (int) seed) + error);
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable without wrapping, even when it is a checked type
            // this method does not declare.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Picks the table slot from the low 16 bits of indexKey ^ seed ^ 0xffff999b, which must fall
     * in 0 to 22; the entry is decoded on the first request for that slot and taken from cache on
     * every later one.
     */
    private static String decryptString(int indexKey, int charKey, int seed) {
        int index = (indexKey ^ seed ^ 0xffff999b) & 0xffff;
        if (cache[index] == null) {
            char[] chars = strings[index].toCharArray();
            // the first character selects the starting offset of both key streams
            int offset;
            // The low byte of the first character picks a starting offset from a 256-entry table;
            // cases 0 to 254 are listed, so default covers only 255.
            switch (chars[0] & 0xff) {
                case 0: offset = 49; break;
                case 1: offset = 66; break;
                case 2: offset = 104; break;
                case 3: offset = 226; break;
                case 4: offset = 178; break;
                case 5: offset = 127; break;
                case 6: offset = 165; break;
                case 7: offset = 144; break;
                case 8: offset = 219; break;
                case 9: offset = 38; break;
                case 10: offset = 176; break;
                case 11: offset = 17; break;
                case 12: offset = 208; break;
                case 13: offset = 224; break;
                case 14: offset = 157; break;
                case 15: offset = 216; break;
                case 16: offset = 233; break;
                case 17: offset = 246; break;
                case 18: offset = 122; break;
                case 19: offset = 77; break;
                case 20: offset = 241; break;
                case 21: offset = 96; break;
                case 22: offset = 138; break;
                case 23: offset = 141; break;
                case 24: offset = 182; break;
                case 25: offset = 171; break;
                case 26: offset = 252; break;
                case 27: offset = 70; break;
                case 28: offset = 120; break;
                case 29: offset = 254; break;
                case 30: offset = 222; break;
                case 31: offset = 50; break;
                case 32: offset = 5; break;
                case 33: offset = 60; break;
                case 34: offset = 223; break;
                case 35: offset = 242; break;
                case 36: offset = 102; break;
                case 37: offset = 197; break;
                case 38: offset = 136; break;
                case 39: offset = 12; break;
                case 40: offset = 22; break;
                case 41: offset = 193; break;
                case 42: offset = 146; break;
                case 43: offset = 6; break;
                case 44: offset = 27; break;
                case 45: offset = 118; break;
                case 46: offset = 199; break;
                case 47: offset = 79; break;
                case 48: offset = 185; break;
                case 49: offset = 101; break;
                case 50: offset = 147; break;
                case 51: offset = 106; break;
                case 52: offset = 76; break;
                case 53: offset = 125; break;
                case 54: offset = 130; break;
                case 55: offset = 29; break;
                case 56: offset = 71; break;
                case 57: offset = 230; break;
                case 58: offset = 253; break;
                case 59: offset = 239; break;
                case 60: offset = 206; break;
                case 61: offset = 93; break;
                case 62: offset = 18; break;
                case 63: offset = 26; break;
                case 64: offset = 10; break;
                case 65: offset = 94; break;
                case 66: offset = 35; break;
                case 67: offset = 180; break;
                case 68: offset = 105; break;
                case 69: offset = 54; break;
                case 70: offset = 34; break;
                case 71: offset = 189; break;
                case 72: offset = 36; break;
                case 73: offset = 95; break;
                case 74: offset = 204; break;
                case 75: offset = 59; break;
                case 76: offset = 3; break;
                case 77: offset = 116; break;
                case 78: offset = 13; break;
                case 79: offset = 213; break;
                case 80: offset = 47; break;
                case 81: offset = 121; break;
                case 82: offset = 87; break;
                case 83: offset = 218; break;
                case 84: offset = 158; break;
                case 85: offset = 154; break;
                case 86: offset = 28; break;
                case 87: offset = 2; break;
                case 88: offset = 203; break;
                case 89: offset = 248; break;
                case 90: offset = 41; break;
                case 91: offset = 75; break;
                case 92: offset = 251; break;
                case 93: offset = 128; break;
                case 94: offset = 183; break;
                case 95: offset = 8; break;
                case 96: offset = 117; break;
                case 97: offset = 103; break;
                case 98: offset = 9; break;
                case 99: offset = 142; break;
                case 100: offset = 11; break;
                case 101: offset = 45; break;
                case 102: offset = 88; break;
                case 103: offset = 229; break;
                case 104: offset = 89; break;
                case 105: offset = 217; break;
                case 106: offset = 16; break;
                case 107: offset = 55; break;
                case 108: offset = 170; break;
                case 109: offset = 0; break;
                case 110: offset = 181; break;
                case 111: offset = 112; break;
                case 112: offset = 149; break;
                case 113: offset = 198; break;
                case 114: offset = 228; break;
                case 115: offset = 78; break;
                case 116: offset = 65; break;
                case 117: offset = 124; break;
                case 118: offset = 247; break;
                case 119: offset = 44; break;
                case 120: offset = 184; break;
                case 121: offset = 143; break;
                case 122: offset = 58; break;
                case 123: offset = 236; break;
                case 124: offset = 194; break;
                case 125: offset = 167; break;
                case 126: offset = 190; break;
                case 127: offset = 202; break;
                case 128: offset = 201; break;
                case 129: offset = 82; break;
                case 130: offset = 83; break;
                case 131: offset = 179; break;
                case 132: offset = 237; break;
                case 133: offset = 244; break;
                case 134: offset = 221; break;
                case 135: offset = 100; break;
                case 136: offset = 90; break;
                case 137: offset = 91; break;
                case 138: offset = 177; break;
                case 139: offset = 209; break;
                case 140: offset = 126; break;
                case 141: offset = 37; break;
                case 142: offset = 67; break;
                case 143: offset = 20; break;
                case 144: offset = 23; break;
                case 145: offset = 97; break;
                case 146: offset = 249; break;
                case 147: offset = 145; break;
                case 148: offset = 231; break;
                case 149: offset = 156; break;
                case 150: offset = 25; break;
                case 151: offset = 214; break;
                case 152: offset = 255; break;
                case 153: offset = 53; break;
                case 154: offset = 85; break;
                case 155: offset = 134; break;
                case 156: offset = 98; break;
                case 157: offset = 68; break;
                case 158: offset = 196; break;
                case 159: offset = 211; break;
                case 160: offset = 56; break;
                case 161: offset = 160; break;
                case 162: offset = 191; break;
                case 163: offset = 187; break;
                case 164: offset = 69; break;
                case 165: offset = 139; break;
                case 166: offset = 84; break;
                case 167: offset = 42; break;
                case 168: offset = 32; break;
                case 169: offset = 4; break;
                case 170: offset = 161; break;
                case 171: offset = 46; break;
                case 172: offset = 166; break;
                case 173: offset = 119; break;
                case 174: offset = 14; break;
                case 175: offset = 108; break;
                case 176: offset = 210; break;
                case 177: offset = 238; break;
                case 178: offset = 215; break;
                case 179: offset = 74; break;
                case 180: offset = 113; break;
                case 181: offset = 169; break;
                case 182: offset = 164; break;
                case 183: offset = 200; break;
                case 184: offset = 168; break;
                case 185: offset = 225; break;
                case 186: offset = 234; break;
                case 187: offset = 1; break;
                case 188: offset = 175; break;
                case 189: offset = 159; break;
                case 190: offset = 109; break;
                case 191: offset = 153; break;
                case 192: offset = 31; break;
                case 193: offset = 57; break;
                case 194: offset = 80; break;
                case 195: offset = 131; break;
                case 196: offset = 151; break;
                case 197: offset = 129; break;
                case 198: offset = 232; break;
                case 199: offset = 245; break;
                case 200: offset = 243; break;
                case 201: offset = 73; break;
                case 202: offset = 135; break;
                case 203: offset = 61; break;
                case 204: offset = 212; break;
                case 205: offset = 40; break;
                case 206: offset = 107; break;
                case 207: offset = 86; break;
                case 208: offset = 110; break;
                case 209: offset = 162; break;
                case 210: offset = 155; break;
                case 211: offset = 132; break;
                case 212: offset = 250; break;
                case 213: offset = 195; break;
                case 214: offset = 7; break;
                case 215: offset = 152; break;
                case 216: offset = 133; break;
                case 217: offset = 173; break;
                case 218: offset = 240; break;
                case 219: offset = 172; break;
                case 220: offset = 63; break;
                case 221: offset = 33; break;
                case 222: offset = 114; break;
                case 223: offset = 207; break;
                case 224: offset = 148; break;
                case 225: offset = 192; break;
                case 226: offset = 186; break;
                case 227: offset = 24; break;
                case 228: offset = 15; break;
                case 229: offset = 21; break;
                case 230: offset = 137; break;
                case 231: offset = 43; break;
                case 232: offset = 72; break;
                case 233: offset = 81; break;
                case 234: offset = 188; break;
                case 235: offset = 227; break;
                case 236: offset = 52; break;
                case 237: offset = 150; break;
                case 238: offset = 123; break;
                case 239: offset = 174; break;
                case 240: offset = 64; break;
                case 241: offset = 19; break;
                case 242: offset = 92; break;
                case 243: offset = 220; break;
                case 244: offset = 51; break;
                case 245: offset = 115; break;
                case 246: offset = 48; break;
                case 247: offset = 62; break;
                case 248: offset = 163; break;
                case 249: offset = 205; break;
                case 250: offset = 140; break;
                case 251: offset = 235; break;
                case 252: offset = 111; break;
                case 253: offset = 99; break;
                case 254: offset = 39; break;
                default: offset = 30; break;
            }
            // Both starting keys come from charKey ^ seed, the low byte for even positions and the
            // second byte for odd positions, each reduced by the offset modulo 256. For example a
            // mixed value of 0x1234 with offset 49 gives an even key of 0x34 - 49 = 3 and an odd
            // key of 0x12 - 49 + 256 = 225.
            int mixedKey = charKey ^ seed;
            int evenKey = (mixedKey & 0xff) - offset;
            // Keeps the key in 0 to 255 after the subtraction.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
            // Same wrap as above for the odd-position key.
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed by the decoded characters
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the decoded character, so every
                    // key depends on the earlier characters of the same parity and decoding must
                    // run front to back. For example key 3 rotates to 96, and after decoding 'A'
                    // (65) becomes 96 ^ 65 = 33.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    // Same update for odd positions, using only the odd-position key.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored so later calls with the same slot return the same instance
            // without decoding again.
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }

    /**
     * The cast to T is erased at run time, so any throwable passes through without being declared.
     * The RuntimeException return type only lets callers write throw sneakyThrow(...); the method
     * itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
