package com.intellij.ide.agreement;

import com.intellij.account.store.AgreementStore;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.AgreementSettings;
import com.intellij.ide.licensing.AgreementState;
import com.intellij.ide.asset.LicensedAsset;
import com.intellij.ide.licensing.asset.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.cipher.spi.Constants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
    @NotNull private final String productCode;
    @NotNull private final String agreementId;
    private final long releaseBuildDate;
    private final boolean eap;
    private static final Logger LOG;
    private static final String decodedName;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public AgreementUpdater(@NotNull final String productCode, @NotNull final String agreementId) {
        final long key = 27459120438062L;
        this.productCode = productCode;
        this.agreementId = agreementId;
        final ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
        try {
            this.releaseBuildDate = Long.parseLong(new SimpleDateFormat(decodeString(1394453730 + (char) -477, 1394453730 + (char) -4447, key), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
            this.eap = appInfo.isEAP();
        }
        catch (IllegalArgumentException e) {
            throw wrapThrowable(e);
        }
    }

    @NotNull
    private Version getAcceptedVersion() {
        final Version version = EndUserAgreement.getAcceptedVersion(this.agreementId);
        return version;
    }

    public void updateAgreement() {
        final long key = 59776543534021L;
        final long settingsArgKey = key ^ 0x588343185d7L;
        final long stateArgKey = key ^ 0x59a476764588L;
        final long storeArgKey = key ^ 0x1207804ceabaL;
        final long sourceArgKey = key ^ 0x15a1aab5e18fL;
        final long holderArgKey = key ^ 0x265d1cbeb293L;
        final long activationKey = key ^ 0x1c64ea788ebL;
        final int activationIndex = (int) (activationKey >>> 48);
        final long activationArgKey = activationKey << 16 >>> 16;
        final long subscriptionKey = key ^ 0x78ee51c932d9L;
        final int subscriptionIndex = (int) (subscriptionKey >>> 48);
        final long subscriptionArgKey = subscriptionKey << 16 >>> 16;
        final Version version = this.getAcceptedVersion();
        if (version.isUnknown()) {
            return;
        }
        AgreementUpdater.LOG.info(decodeString(-811323300 - -27539, 811323300 - 30287, key) + this.agreementId + decodeString(-811323300 - -27536, -811323300 - -(char) -26266, key));
        try {
            String subscriptionCode = null;
            // the calls below are resolved at runtime through ReflectionHelper
            final Object[] settingsArgs = ReflectionHelper.arguments(settingsArgKey);
            final Method settingsGetter = ReflectionHelper.resolveMethod(-6179035218439898532L, key);
            final AgreementSettings agreementSettings;
            try {
                agreementSettings = (AgreementSettings) settingsGetter.invoke(null, settingsArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] stateArgs = ReflectionHelper.arguments(stateArgKey);
            final Method stateGetter = ReflectionHelper.resolveMethod(-6163954678468373519L, key);
            final AgreementState agreementState;
            try {
                agreementState = (AgreementState) stateGetter.invoke(agreementSettings, stateArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] storeArgs = ReflectionHelper.arguments(storeArgKey);
            final Method storeGetter = ReflectionHelper.resolveMethod(-6166880821205949885L, key);
            final AgreementStore agreementStore;
            try {
                agreementStore = (AgreementStore) storeGetter.invoke(agreementState, storeArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] sourceArgs = ReflectionHelper.arguments(sourceArgKey);
            final Method sourceGetter = ReflectionHelper.resolveMethod(-6162690548006615110L, key);
            final Object activationSource;
            try {
                activationSource = sourceGetter.invoke(null, sourceArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] holderArgs = ReflectionHelper.arguments(holderArgKey);
            final Method holderGetter = ReflectionHelper.resolveMethod(-6173086343090431833L, key);
            final Object activationHolder;
            try {
                activationHolder = holderGetter.invoke(activationSource, holderArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] codeArgs = ReflectionHelper.emptyArguments();
            final Method codeGetter = ReflectionHelper.resolveMethod(-6172435465699166864L, key);
            String activationCode;
            try {
                activationCode = (String) codeGetter.invoke(activationHolder, codeArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (agreementStore instanceof LicensedAsset) {
                final LicensedAsset licensedAsset = (LicensedAsset) agreementStore;
                if (activationCode == null) {
                    final Object[] activationArgs = ReflectionHelper.arguments((short) activationIndex, activationArgKey);
                    final Method activationGetter = ReflectionHelper.resolveMethod(-6160991978358924663L, key);
                    try {
                        activationCode = (String) activationGetter.invoke(licensedAsset, activationArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final Object[] subscriptionArgs = ReflectionHelper.arguments((short) subscriptionIndex, subscriptionArgKey);
                final Method subscriptionGetter = ReflectionHelper.resolveMethod(-6242600513381959559L, key);
                try {
                    subscriptionCode = (String) subscriptionGetter.invoke(licensedAsset, subscriptionArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                this.fetchAgreementContent(version, subscriptionCode, activationCode);
            }
            catch (Throwable e) {
                // a failed refresh keeps the current agreement
            }
        }
        catch (Throwable e) {
            // a failed refresh keeps the current agreement
        }
    }

    private void fetchAgreementContent(@NotNull final Version version, @Nullable final String subscriptionCode, @Nullable final String activationCode) throws IOException, Constants {
        try {
            final long key = 95139287051713L;
            final long requestArgKey = key ^ 0x102fe6b9123fL;
            String errorMessage = null;
            try {
                try {
                    final Object[] requestArgs = ReflectionHelper.arguments(this.productCode, this.agreementId, version.toString(), subscriptionCode, activationCode, requestArgKey, null, this.releaseBuildDate, this.eap);
                    final Method request = ReflectionHelper.resolveMethod(-5764999462049784707L, key);
                    final ObtainAgreementResponse response;
                    try {
                        response = (ObtainAgreementResponse) request.invoke(null, requestArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] codeArgs = ReflectionHelper.emptyArguments();
                    final Method codeGetter = ReflectionHelper.resolveMethod(-6228092135528297756L, key);
                    final ResponseCode responseCode;
                    try {
                        responseCode = (ResponseCode) codeGetter.invoke(response, codeArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (responseCode == ResponseCode.OK) {
                        final Object[] contentArgs = ReflectionHelper.emptyArguments();
                        final Method contentGetter = ReflectionHelper.resolveMethod(-6227951387449951358L, key);
                        final String content;
                        try {
                            content = (String) contentGetter.invoke(response, contentArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (content != null && !content.isEmpty()) {
                            AgreementUpdater.LOG.info(decodeString(1466411160 + (char) -2735, 1466411160 + (char) -1717, key) + this.agreementId + decodeString(1466411160 + (char) -2730, 1466542230 - (char) -11383, key));
                            EndUserAgreement.updateContent(this.agreementId, content);
                        }
                        else {
                            AgreementUpdater.LOG.info(decodeString(1466411160 + (char) -2729, 1466411160 + (char) -8872, key) + this.agreementId + decodeString(1466411160 + (char) -2732, 1466542230 - (char) -6976, key));
                        }
                    }
                    else {
                        final Object[] errorArgs = ReflectionHelper.emptyArguments();
                        final Method errorGetter = ReflectionHelper.resolveMethod(-6228159373866221903L, key);
                        try {
                            errorMessage = (String) errorGetter.invoke(response, errorArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                catch (IOException | Constants ex) {
                    errorMessage = ex.getMessage();
                    throw ex;
                }
            }
            catch (Throwable t) {
                if (errorMessage != null) {
                    AgreementUpdater.LOG.info(decodeString(1466411160 + (char) -2741, 1466542230 - (char) -10489, key) + this.agreementId + decodeString(1466411160 + (char) -2744, -1466542230 - -(char) -18336, key) + errorMessage);
                }
                throw t;
            }
            if (errorMessage != null) {
                AgreementUpdater.LOG.info(decodeString(1466411160 + (char) -2731, 1466542230 - (char) -3858, key) + this.agreementId + decodeString(1466411160 + (char) -2742, 1466542230 - (char) -2692, key) + errorMessage);
            }
        }
        catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    private static <T extends Throwable> T wrapThrowable(T t) {
        return t;
    }

    // rethrows a checked throwable raised by a reflective call without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String decodeString(final int id, final int seed, final long key) {
        final int slot = (id ^ 0x302b ^ (int)key) & 0xFFFF;
        if (AgreementUpdater.decodedStrings[slot] == null) {
            final char[] charArray = AgreementUpdater.encodedStrings[slot].toCharArray();
            final int tableValue;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    tableValue = 147;
                    break;
                }
                case 1: {
                    tableValue = 171;
                    break;
                }
                case 2: {
                    tableValue = 146;
                    break;
                }
                case 3: {
                    tableValue = 26;
                    break;
                }
                case 4: {
                    tableValue = 69;
                    break;
                }
                case 5: {
                    tableValue = 149;
                    break;
                }
                case 6: {
                    tableValue = 222;
                    break;
                }
                case 7: {
                    tableValue = 216;
                    break;
                }
                case 8: {
                    tableValue = 73;
                    break;
                }
                case 9: {
                    tableValue = 224;
                    break;
                }
                case 10: {
                    tableValue = 141;
                    break;
                }
                case 11: {
                    tableValue = 196;
                    break;
                }
                case 12: {
                    tableValue = 230;
                    break;
                }
                case 13: {
                    tableValue = 176;
                    break;
                }
                case 14: {
                    tableValue = 221;
                    break;
                }
                case 15: {
                    tableValue = 30;
                    break;
                }
                case 16: {
                    tableValue = 64;
                    break;
                }
                case 17: {
                    tableValue = 51;
                    break;
                }
                case 18: {
                    tableValue = 140;
                    break;
                }
                case 19: {
                    tableValue = 165;
                    break;
                }
                case 20: {
                    tableValue = 104;
                    break;
                }
                case 21: {
                    tableValue = 38;
                    break;
                }
                case 22: {
                    tableValue = 203;
                    break;
                }
                case 23: {
                    tableValue = 33;
                    break;
                }
                case 24: {
                    tableValue = 170;
                    break;
                }
                case 25: {
                    tableValue = 6;
                    break;
                }
                case 26: {
                    tableValue = 198;
                    break;
                }
                case 27: {
                    tableValue = 65;
                    break;
                }
                case 28: {
                    tableValue = 201;
                    break;
                }
                case 29: {
                    tableValue = 148;
                    break;
                }
                case 30: {
                    tableValue = 17;
                    break;
                }
                case 31: {
                    tableValue = 204;
                    break;
                }
                case 32: {
                    tableValue = 137;
                    break;
                }
                case 33: {
                    tableValue = 138;
                    break;
                }
                case 34: {
                    tableValue = 92;
                    break;
                }
                case 35: {
                    tableValue = 72;
                    break;
                }
                case 36: {
                    tableValue = 31;
                    break;
                }
                case 37: {
                    tableValue = 246;
                    break;
                }
                case 38: {
                    tableValue = 111;
                    break;
                }
                case 39: {
                    tableValue = 248;
                    break;
                }
                case 40: {
                    tableValue = 116;
                    break;
                }
                case 41: {
                    tableValue = 126;
                    break;
                }
                case 42: {
                    tableValue = 250;
                    break;
                }
                case 43: {
                    tableValue = 214;
                    break;
                }
                case 44: {
                    tableValue = 63;
                    break;
                }
                case 45: {
                    tableValue = 239;
                    break;
                }
                case 46: {
                    tableValue = 89;
                    break;
                }
                case 47: {
                    tableValue = 182;
                    break;
                }
                case 48: {
                    tableValue = 1;
                    break;
                }
                case 49: {
                    tableValue = 186;
                    break;
                }
                case 50: {
                    tableValue = 212;
                    break;
                }
                case 51: {
                    tableValue = 188;
                    break;
                }
                case 52: {
                    tableValue = 153;
                    break;
                }
                case 53: {
                    tableValue = 32;
                    break;
                }
                case 54: {
                    tableValue = 14;
                    break;
                }
                case 55: {
                    tableValue = 58;
                    break;
                }
                case 56: {
                    tableValue = 167;
                    break;
                }
                case 57: {
                    tableValue = 127;
                    break;
                }
                case 58: {
                    tableValue = 12;
                    break;
                }
                case 59: {
                    tableValue = 200;
                    break;
                }
                case 60: {
                    tableValue = 88;
                    break;
                }
                case 61: {
                    tableValue = 163;
                    break;
                }
                case 62: {
                    tableValue = 24;
                    break;
                }
                case 63: {
                    tableValue = 215;
                    break;
                }
                case 64: {
                    tableValue = 80;
                    break;
                }
                case 65: {
                    tableValue = 168;
                    break;
                }
                case 66: {
                    tableValue = 211;
                    break;
                }
                case 67: {
                    tableValue = 115;
                    break;
                }
                case 68: {
                    tableValue = 187;
                    break;
                }
                case 69: {
                    tableValue = 228;
                    break;
                }
                case 70: {
                    tableValue = 245;
                    break;
                }
                case 71: {
                    tableValue = 95;
                    break;
                }
                case 72: {
                    tableValue = 118;
                    break;
                }
                case 73: {
                    tableValue = 249;
                    break;
                }
                case 74: {
                    tableValue = 157;
                    break;
                }
                case 75: {
                    tableValue = 219;
                    break;
                }
                case 76: {
                    tableValue = 81;
                    break;
                }
                case 77: {
                    tableValue = 49;
                    break;
                }
                case 78: {
                    tableValue = 102;
                    break;
                }
                case 79: {
                    tableValue = 218;
                    break;
                }
                case 80: {
                    tableValue = 144;
                    break;
                }
                case 81: {
                    tableValue = 154;
                    break;
                }
                case 82: {
                    tableValue = 120;
                    break;
                }
                case 83: {
                    tableValue = 43;
                    break;
                }
                case 84: {
                    tableValue = 134;
                    break;
                }
                case 85: {
                    tableValue = 61;
                    break;
                }
                case 86: {
                    tableValue = 209;
                    break;
                }
                case 87: {
                    tableValue = 87;
                    break;
                }
                case 88: {
                    tableValue = 166;
                    break;
                }
                case 89: {
                    tableValue = 67;
                    break;
                }
                case 90: {
                    tableValue = 47;
                    break;
                }
                case 91: {
                    tableValue = 40;
                    break;
                }
                case 92: {
                    tableValue = 56;
                    break;
                }
                case 93: {
                    tableValue = 97;
                    break;
                }
                case 94: {
                    tableValue = 254;
                    break;
                }
                case 95: {
                    tableValue = 46;
                    break;
                }
                case 96: {
                    tableValue = 83;
                    break;
                }
                case 97: {
                    tableValue = 34;
                    break;
                }
                case 98: {
                    tableValue = 55;
                    break;
                }
                case 99: {
                    tableValue = 240;
                    break;
                }
                case 100: {
                    tableValue = 234;
                    break;
                }
                case 101: {
                    tableValue = 192;
                    break;
                }
                case 102: {
                    tableValue = 28;
                    break;
                }
                case 103: {
                    tableValue = 183;
                    break;
                }
                case 104: {
                    tableValue = 161;
                    break;
                }
                case 105: {
                    tableValue = 190;
                    break;
                }
                case 106: {
                    tableValue = 59;
                    break;
                }
                case 107: {
                    tableValue = 90;
                    break;
                }
                case 108: {
                    tableValue = 94;
                    break;
                }
                case 109: {
                    tableValue = 91;
                    break;
                }
                case 110: {
                    tableValue = 243;
                    break;
                }
                case 111: {
                    tableValue = 158;
                    break;
                }
                case 112: {
                    tableValue = 100;
                    break;
                }
                case 113: {
                    tableValue = 8;
                    break;
                }
                case 114: {
                    tableValue = 255;
                    break;
                }
                case 115: {
                    tableValue = 128;
                    break;
                }
                case 116: {
                    tableValue = 185;
                    break;
                }
                case 117: {
                    tableValue = 129;
                    break;
                }
                case 118: {
                    tableValue = 133;
                    break;
                }
                case 119: {
                    tableValue = 27;
                    break;
                }
                case 120: {
                    tableValue = 86;
                    break;
                }
                case 121: {
                    tableValue = 99;
                    break;
                }
                case 122: {
                    tableValue = 125;
                    break;
                }
                case 123: {
                    tableValue = 252;
                    break;
                }
                case 124: {
                    tableValue = 60;
                    break;
                }
                case 125: {
                    tableValue = 21;
                    break;
                }
                case 126: {
                    tableValue = 251;
                    break;
                }
                case 127: {
                    tableValue = 207;
                    break;
                }
                case 128: {
                    tableValue = 194;
                    break;
                }
                case 129: {
                    tableValue = 106;
                    break;
                }
                case 130: {
                    tableValue = 101;
                    break;
                }
                case 131: {
                    tableValue = 76;
                    break;
                }
                case 132: {
                    tableValue = 191;
                    break;
                }
                case 133: {
                    tableValue = 119;
                    break;
                }
                case 134: {
                    tableValue = 15;
                    break;
                }
                case 135: {
                    tableValue = 241;
                    break;
                }
                case 136: {
                    tableValue = 82;
                    break;
                }
                case 137: {
                    tableValue = 71;
                    break;
                }
                case 138: {
                    tableValue = 109;
                    break;
                }
                case 139: {
                    tableValue = 57;
                    break;
                }
                case 140: {
                    tableValue = 123;
                    break;
                }
                case 141: {
                    tableValue = 39;
                    break;
                }
                case 142: {
                    tableValue = 226;
                    break;
                }
                case 143: {
                    tableValue = 4;
                    break;
                }
                case 144: {
                    tableValue = 130;
                    break;
                }
                case 145: {
                    tableValue = 131;
                    break;
                }
                case 146: {
                    tableValue = 184;
                    break;
                }
                case 147: {
                    tableValue = 177;
                    break;
                }
                case 148: {
                    tableValue = 195;
                    break;
                }
                case 149: {
                    tableValue = 231;
                    break;
                }
                case 150: {
                    tableValue = 52;
                    break;
                }
                case 151: {
                    tableValue = 189;
                    break;
                }
                case 152: {
                    tableValue = 79;
                    break;
                }
                case 153: {
                    tableValue = 75;
                    break;
                }
                case 154: {
                    tableValue = 180;
                    break;
                }
                case 155: {
                    tableValue = 244;
                    break;
                }
                case 156: {
                    tableValue = 117;
                    break;
                }
                case 157: {
                    tableValue = 3;
                    break;
                }
                case 158: {
                    tableValue = 172;
                    break;
                }
                case 159: {
                    tableValue = 50;
                    break;
                }
                case 160: {
                    tableValue = 54;
                    break;
                }
                case 161: {
                    tableValue = 220;
                    break;
                }
                case 162: {
                    tableValue = 197;
                    break;
                }
                case 163: {
                    tableValue = 232;
                    break;
                }
                case 164: {
                    tableValue = 136;
                    break;
                }
                case 165: {
                    tableValue = 68;
                    break;
                }
                case 166: {
                    tableValue = 85;
                    break;
                }
                case 167: {
                    tableValue = 155;
                    break;
                }
                case 168: {
                    tableValue = 121;
                    break;
                }
                case 169: {
                    tableValue = 142;
                    break;
                }
                case 170: {
                    tableValue = 107;
                    break;
                }
                case 171: {
                    tableValue = 36;
                    break;
                }
                case 172: {
                    tableValue = 173;
                    break;
                }
                case 173: {
                    tableValue = 164;
                    break;
                }
                case 174: {
                    tableValue = 37;
                    break;
                }
                case 175: {
                    tableValue = 7;
                    break;
                }
                case 176: {
                    tableValue = 159;
                    break;
                }
                case 177: {
                    tableValue = 35;
                    break;
                }
                case 178: {
                    tableValue = 237;
                    break;
                }
                case 179: {
                    tableValue = 225;
                    break;
                }
                case 180: {
                    tableValue = 29;
                    break;
                }
                case 181: {
                    tableValue = 44;
                    break;
                }
                case 182: {
                    tableValue = 84;
                    break;
                }
                case 183: {
                    tableValue = 160;
                    break;
                }
                case 184: {
                    tableValue = 53;
                    break;
                }
                case 185: {
                    tableValue = 253;
                    break;
                }
                case 186: {
                    tableValue = 16;
                    break;
                }
                case 187: {
                    tableValue = 93;
                    break;
                }
                case 188: {
                    tableValue = 169;
                    break;
                }
                case 189: {
                    tableValue = 42;
                    break;
                }
                case 190: {
                    tableValue = 110;
                    break;
                }
                case 191: {
                    tableValue = 235;
                    break;
                }
                case 192: {
                    tableValue = 229;
                    break;
                }
                case 193: {
                    tableValue = 175;
                    break;
                }
                case 194: {
                    tableValue = 122;
                    break;
                }
                case 195: {
                    tableValue = 152;
                    break;
                }
                case 196: {
                    tableValue = 210;
                    break;
                }
                case 197: {
                    tableValue = 66;
                    break;
                }
                case 198: {
                    tableValue = 151;
                    break;
                }
                case 199: {
                    tableValue = 48;
                    break;
                }
                case 200: {
                    tableValue = 41;
                    break;
                }
                case 201: {
                    tableValue = 23;
                    break;
                }
                case 202: {
                    tableValue = 213;
                    break;
                }
                case 203: {
                    tableValue = 114;
                    break;
                }
                case 204: {
                    tableValue = 11;
                    break;
                }
                case 205: {
                    tableValue = 70;
                    break;
                }
                case 206: {
                    tableValue = 2;
                    break;
                }
                case 207: {
                    tableValue = 103;
                    break;
                }
                case 208: {
                    tableValue = 22;
                    break;
                }
                case 209: {
                    tableValue = 74;
                    break;
                }
                case 210: {
                    tableValue = 10;
                    break;
                }
                case 211: {
                    tableValue = 105;
                    break;
                }
                case 212: {
                    tableValue = 62;
                    break;
                }
                case 213: {
                    tableValue = 78;
                    break;
                }
                case 214: {
                    tableValue = 174;
                    break;
                }
                case 215: {
                    tableValue = 179;
                    break;
                }
                case 216: {
                    tableValue = 13;
                    break;
                }
                case 217: {
                    tableValue = 193;
                    break;
                }
                case 218: {
                    tableValue = 135;
                    break;
                }
                case 219: {
                    tableValue = 247;
                    break;
                }
                case 220: {
                    tableValue = 227;
                    break;
                }
                case 221: {
                    tableValue = 19;
                    break;
                }
                case 222: {
                    tableValue = 236;
                    break;
                }
                case 223: {
                    tableValue = 145;
                    break;
                }
                case 224: {
                    tableValue = 113;
                    break;
                }
                case 225: {
                    tableValue = 238;
                    break;
                }
                case 226: {
                    tableValue = 18;
                    break;
                }
                case 227: {
                    tableValue = 205;
                    break;
                }
                case 228: {
                    tableValue = 9;
                    break;
                }
                case 229: {
                    tableValue = 150;
                    break;
                }
                case 230: {
                    tableValue = 0;
                    break;
                }
                case 231: {
                    tableValue = 199;
                    break;
                }
                case 232: {
                    tableValue = 242;
                    break;
                }
                case 233: {
                    tableValue = 181;
                    break;
                }
                case 234: {
                    tableValue = 98;
                    break;
                }
                case 235: {
                    tableValue = 132;
                    break;
                }
                case 236: {
                    tableValue = 124;
                    break;
                }
                case 237: {
                    tableValue = 108;
                    break;
                }
                case 238: {
                    tableValue = 202;
                    break;
                }
                case 239: {
                    tableValue = 208;
                    break;
                }
                case 240: {
                    tableValue = 25;
                    break;
                }
                case 241: {
                    tableValue = 143;
                    break;
                }
                case 242: {
                    tableValue = 178;
                    break;
                }
                case 243: {
                    tableValue = 96;
                    break;
                }
                case 244: {
                    tableValue = 112;
                    break;
                }
                case 245: {
                    tableValue = 206;
                    break;
                }
                case 246: {
                    tableValue = 233;
                    break;
                }
                case 247: {
                    tableValue = 5;
                    break;
                }
                case 248: {
                    tableValue = 77;
                    break;
                }
                case 249: {
                    tableValue = 223;
                    break;
                }
                case 250: {
                    tableValue = 45;
                    break;
                }
                case 251: {
                    tableValue = 217;
                    break;
                }
                case 252: {
                    tableValue = 162;
                    break;
                }
                case 253: {
                    tableValue = 20;
                    break;
                }
                case 254: {
                    tableValue = 156;
                    break;
                }
                default: {
                    tableValue = 139;
                    break;
                }
            }
            final int offset = tableValue;
            final int combined = seed ^ (int)key;
            final int evenStart = (combined & 0xFF) - offset;
            int evenKey = (evenStart < 0) ? (evenStart + 256) : evenStart;
            final int oddStart = (combined & 0xFFFF) >>> 8;
            int oddKey = (oddStart - offset < 0) ? (oddStart - offset + 256) : (oddStart - offset);
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            AgreementUpdater.decodedStrings[slot] = new String(charArray).intern();
        }
        return AgreementUpdater.decodedStrings[slot];
    }

    static {
        final long key = 137397486161532L;
        final String[] strings = new String[23];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\b';
        int index = -1;
    nextPart:
        while (true) {
            int xorKey = 100;
            index++;
            String part = encoded.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                final char[] charArray = part.toCharArray();
                int position = 0;
                do {
                    final int mask;
                    switch (position % 7) {
                        case 0: {
                            mask = 115;
                            break;
                        }
                        case 1: {
                            mask = 31;
                            break;
                        }
                        case 2: {
                            mask = 66;
                            break;
                        }
                        case 3: {
                            mask = 44;
                            break;
                        }
                        case 4: {
                            mask = 42;
                            break;
                        }
                        case 5: {
                            mask = 20;
                            break;
                        }
                        default: {
                            mask = 89;
                            break;
                        }
                    }
                    charArray[position] = (char) (charArray[position] ^ (xorKey ^ mask));
                    position++;
                } while (position < charArray.length);
                final String decoded = new String(charArray).intern();
                switch (mode) {
                    case 0: {
                        strings[count++] = decoded;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        break nextPart;
                    }
                    default: {
                        strings[count++] = decoded;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            continue nextPart;
                        }
                        encoded = "";
                        length = "".length();
                        partLength = '\u000f';
                        index = -1;
                        break;
                    }
                }
                xorKey = 66;
                index++;
                part = encoded.substring(index, index + partLength);
                mode = 0;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[23];
        decodedName = decodeString(1482374721, 1482387134, key);
        LOG = Logger.getInstance(decodeString(1482401700 - 26952, -1482401700 - -27703, key));
    }
}
