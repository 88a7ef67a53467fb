package com.intellij.ide.eula;

import com.intellij.ide.consent.ConsentRecord;
import com.intellij.ide.consent.Context;
import com.intellij.ide.cache.LicensedAsset;
import com.intellij.ide.consent.cache.ReflectionHelper;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.shared.model.Asset;
import com.jetbrains.config.RuntimeFlags;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater
{
    // Per-character masks used while unpacking the string table
    private static final int[] CHUNK_MASKS = { 39, 83, 26, 74, 33, 57, 119 };
    // Offsets selected by the first character of an encoded string
    private static final int[] DECRYPT_OFFSETS = {
        216, 194, 103, 144, 48, 7, 10, 40, 244, 229,
        17, 254, 125, 245, 20, 71, 149, 175, 117, 128,
        104, 192, 198, 141, 6, 111, 106, 250, 219, 207,
        136, 3, 18, 163, 214, 148, 236, 96, 253, 150,
        182, 41, 100, 217, 239, 158, 212, 133, 226, 233,
        118, 24, 33, 249, 213, 84, 203, 197, 162, 54,
        251, 143, 188, 113, 160, 95, 234, 190, 2, 131,
        66, 123, 169, 87, 152, 46, 168, 53, 191, 76,
        166, 225, 112, 210, 164, 140, 23, 193, 156, 115,
        45, 208, 81, 99, 255, 178, 16, 211, 201, 196,
        155, 237, 22, 172, 184, 153, 108, 21, 161, 82,
        232, 44, 227, 114, 58, 120, 176, 86, 93, 248,
        238, 222, 138, 215, 14, 247, 109, 228, 154, 189,
        28, 107, 29, 68, 185, 246, 91, 79, 83, 235,
        13, 241, 116, 195, 92, 170, 171, 61, 60, 85,
        80, 132, 57, 231, 56, 220, 110, 181, 126, 101,
        202, 50, 9, 67, 52, 218, 183, 90, 31, 15,
        70, 209, 180, 146, 205, 159, 34, 78, 230, 55,
        65, 0, 27, 62, 72, 97, 221, 186, 77, 179,
        75, 167, 157, 252, 165, 142, 59, 121, 11, 98,
        43, 51, 5, 49, 243, 69, 187, 73, 30, 130,
        135, 224, 206, 63, 26, 137, 134, 122, 37, 32,
        64, 173, 223, 145, 199, 47, 74, 1, 177, 36,
        139, 88, 124, 200, 151, 42, 204, 105, 174, 25,
        102, 240, 39, 4, 242, 127, 38, 89, 129, 12,
        94, 119, 35, 8, 19, 147
    };

    private static final Logger logger;
    private static final String lookupKey;
    @NotNull
    private final String productCode;
    @NotNull
    private final String languageCode;
    private final long buildDate;
    private final boolean eap;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;
    
    public AgreementUpdater(@NotNull final String productCode, @NotNull final String languageCode) {
        super();
        final long key = 80517085105788L;
        final int state = FlowState.getState();
        this.productCode = productCode;
        this.languageCode = languageCode;
        final ApplicationInfoEx instanceEx = ApplicationInfoImpl.getShadowInstance();
        this.buildDate = Long.parseLong(new SimpleDateFormat(decrypt(666753090 + 18236, -666753090 - 21774, (int) key), Locale.US).format(instanceEx.getMajorReleaseBuildDate().getTime()));
        this.eap = instanceEx.isEAP();
        if (state == 0) {
            Context.register(new Context[4]);
        }
    }
    
    @NotNull
    private Version getAcceptedVersion() {
        final Version acceptedVersion = EndUserAgreement.getAcceptedVersion(this.languageCode);
        return acceptedVersion;
    }
    
    public void updateAgreement() {
        final long key = 136821288238198L;
        final long contextKey = key ^ 0x3e6ff0d6239aL;
        final long recordKey = key ^ 0x2ee0a67fbfedL;
        final int recordKeyHigh = (int) (recordKey >>> 32);
        final int recordKeyMiddle = (int) (recordKey << 32 >>> 48);
        final int recordKeyLow = (int) (recordKey << 48 >>> 48);
        final long assetKey = key ^ 0x957278e6fd4L;
        final long providerKey = key ^ 0x7f124e987825L;
        final long detailsKey = key ^ 0x49515327cb59L;
        final long fallbackKey = key ^ 0x7772e15bdf48L;
        final long idKey = key ^ 0x5d60f7051a0L;
        final int idKeyHigh = (int) (idKey >>> 32);
        final int idKeyMiddle = (int) (idKey << 32 >>> 48);
        final int idKeyLow = (int) (idKey << 48 >>> 48);
        final int mode = FlowState.getMode();
        final Version acceptedVersion = this.getAcceptedVersion();
        if (mode == 0) {
            if (acceptedVersion.isUnknown()) {
                return;
            }
            AgreementUpdater.logger.info(decrypt(-810012600 - 17107, 810012600 + 16816, (int) key) + this.languageCode
                    + decrypt(-810012600 - 17106, -810012600 - 27134, (int) key));
        }
        // any failure while collecting data or downloading is ignored
        try {
            String assetId = null;
            final Context context = (Context) invoke(9046806483318101633L, key, null, ReflectionHelper.args(contextKey));
            final ConsentRecord record = (ConsentRecord) invoke(9063021720166394447L, key, context,
                    ReflectionHelper.args(recordKeyHigh, (short) recordKeyMiddle, recordKeyLow));
            final Asset asset = (Asset) invoke(9068435923232686550L, key, record, ReflectionHelper.args(assetKey));
            final Object provider = invoke(9064302791586868214L, key, null, ReflectionHelper.args(providerKey));
            final Object providerData = invoke(9072373594225070565L, key, provider, ReflectionHelper.args(detailsKey));
            String assetDetails = (String) invoke(9071485064316470350L, key, providerData, ReflectionHelper.noArgs());
            if (mode != 0 || asset instanceof LicensedAsset) {
                final LicensedAsset licensedAsset = (LicensedAsset) asset;
                if (mode != 0) {
                    assetId = assetDetails;
                }
                else {
                    if (assetDetails == null) {
                        assetDetails = (String) invoke(9064810332375063229L, key, licensedAsset, ReflectionHelper.args(fallbackKey));
                    }
                    assetId = (String) invoke(9146545011831198938L, key, licensedAsset,
                            ReflectionHelper.args(idKeyHigh, (short) idKeyMiddle, idKeyLow));
                }
            }
            try {
                this.downloadAgreement(acceptedVersion, assetId, assetDetails);
            }
            catch (Throwable e) {
            }
        }
        catch (Throwable e) {
        }
    }
    
    private void downloadAgreement(@NotNull final Version version, @Nullable final String assetId, @Nullable final String assetDetails) throws IOException, RuntimeFlags {
        final long key = 65444258121087L;
        final long requestKey = key ^ 0x1805eb614c1bL;
        final int state = FlowState.getState();
        String errorCode = null;
        try {
            try {
                final ObtainAgreementResponse obtainAgreementResponse = (ObtainAgreementResponse) invoke(522179850150629513L, key, null,
                        ReflectionHelper.args(this.productCode, requestKey, this.languageCode, version.toString(), assetId, assetDetails, null, this.buildDate, this.eap));
                if (state != 0 && (ResponseCode) invoke(85475526307798982L, key, obtainAgreementResponse, ReflectionHelper.noArgs()) == ResponseCode.OK) {
                    final String body = (String) invoke(85010348887216483L, key, obtainAgreementResponse, ReflectionHelper.noArgs());
                    if (body == null || body.isEmpty()) {
                        AgreementUpdater.logger.info(decrypt(-1841402430 + -(char) -9910, 1841402430 + (char) -31968, (int) key)
                                + this.languageCode
                                + decrypt(-1841402430 + -(char) -9913, 1841402430 + (char) -8276, (int) key));
                    }
                    else {
                        AgreementUpdater.logger.info(decrypt(-1841402430 + -(char) -9916, -1841402430 + -(char) -19031, (int) key)
                                + this.languageCode
                                + decrypt(-1841402430 + -(char) -9911, -1841402430 + -(char) -13631, (int) key));
                        EndUserAgreement.updateContent(this.languageCode, body);
                    }
                }
                else {
                    errorCode = (String) invoke(85534417209351532L, key, obtainAgreementResponse, ReflectionHelper.noArgs());
                }
            }
            catch (IOException | RuntimeFlags e) {
                errorCode = e.getMessage();
                throw e;
            }
        }
        catch (Throwable e) {
            if (errorCode != null) {
                AgreementUpdater.logger.info(decrypt(-1841402430 + -(char) -9906, 1841402430 + (char) -21432, (int) key)
                        + this.languageCode
                        + decrypt(-1841402430 + -(char) -9909, 1841402430 + (char) -18846, (int) key) + errorCode);
            }
            throw rethrow(e);
        }
        if (errorCode != null) {
            AgreementUpdater.logger.info(decrypt(-1841402430 + -(char) -9912, 1841402430 + (char) -15259, (int) key)
                    + this.languageCode
                    + decrypt(-1841402430 + -(char) -9907, 1841402430 + 29425, (int) key) + errorCode);
        }
    }
    
    private static Object invoke(final long methodId, final long key, final Object target, final Object[] args) throws Throwable {
        final Method method = ReflectionHelper.findMethod(methodId, key);
        try {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
    
    // Lazily decodes an entry of the string table and caches the result
    private static String decrypt(final int index, final int mask, final int key) {
        final int slot = (index ^ key ^ 0xffff9102) & 0xffff;
        if (decryptedStrings[slot] == null) {
            final char[] chars = encryptedStrings[slot].toCharArray();
            final int offset = DECRYPT_OFFSETS[chars[0] & 0xff];
            final int combined = mask ^ key;
            int evenKey = (combined & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        final long key = 96997543501561L;
        final String[] strings = new String[23];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\b';
        int position = -1;
        int charKey = 127;
        boolean secondPart = false;
        // the packed data holds length-prefixed chunks, each decoded at least once
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (charKey ^ CHUNK_MASKS[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u000f';
            position = -1;
            charKey = 86;
            secondPart = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[23];
        lookupKey = decrypt(-2076691, 2095600, (int) key);
        logger = Logger.getInstance(decrypt(-2097120 - -20432, -2097120 - -16598, (int) key));
    }
}
