package com.intellij.ide.licensing;

import com.intellij.ide.service.ServiceHost;
import com.intellij.ide.service.ServiceRegistry;
import com.intellij.ide.service.session.AccountSession;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.Invocations;
import com.jetbrains.license.client.LicenseRequestException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
    private static final Logger logger;

    private static final String reservedValue;

    @NotNull private final String productCode;
    @NotNull private final String agreementCode;
    private final long buildDate;
    private final boolean eap;

    public AgreementUpdater(@NotNull String productCode, @NotNull String agreementCode) {
        long seed = 35245955087189L;
        boolean active = FlowState.isActive();
        this.productCode = productCode;
        this.agreementCode = agreementCode;
        ApplicationInfoEx ai = ApplicationInfoImpl.getShadowInstance();
        try {
            buildDate = Long.parseLong(new SimpleDateFormat(decryptString(-1453435230 - 15519, -1453435230 - 9894, (int) seed), Locale.US).format(ai.getMajorReleaseBuildDate().getTime()));
        }
        catch (IllegalArgumentException e) {
            throw AgreementUpdater.pass(e);
        }
        eap = ai.isEAP();
        if (!active) {
            ServiceHost.process(new ServiceHost[3]);
        }
    }

    @NotNull
    private Version acceptedVersion() {
        try {
            Version v = EndUserAgreement.getAcceptedVersion(agreementCode);
            return v;
        }
        catch (IllegalArgumentException e) {
            throw AgreementUpdater.pass(e);
        }
    }

    public void updateAgreement() {
        long seed = 122476080258931L;
        // key arguments handed to the reflectively resolved methods below
        long hostKeys = seed ^ 0x6e17ab645444L;
        int hostHigh = (int) (hostKeys >>> 32);
        int hostMid = (int) (hostKeys << 32 >>> 48);
        int hostLow = (int) (hostKeys << 48 >>> 48);
        long servicesKeys = seed ^ 0x5209d0193e12L;
        int servicesHigh = (int) (servicesKeys >>> 32);
        int servicesMid = (int) (servicesKeys << 32 >>> 48);
        int servicesLow = (int) (servicesKeys << 48 >>> 48);
        long sessionKeys = seed ^ 0xa9b5aba581cL;
        int sessionHigh = (int) (sessionKeys >>> 32);
        int sessionMid = (int) (sessionKeys << 32 >>> 48);
        int sessionLow = (int) (sessionKeys << 48 >>> 48);
        long providerKeys = seed ^ 0x2448417759c7L;
        int providerHigh = (int) (providerKeys >>> 32);
        int providerMid = (int) (providerKeys << 32 >>> 48);
        int providerLow = (int) (providerKeys << 48 >>> 48);
        long holderArg = seed ^ 0x17a31f985cceL;
        long tokenArg = seed ^ 0x23c31be20b95L;
        long keyArg = seed ^ 0xa33b29eb536L;
        boolean bypass = FlowState.isBypassed();
        Version version = acceptedVersion();
        if (!bypass) {
            if (version.isUnknown()) {
                return;
            }
            logger.info(decryptString(-792842430 - -3810, -792842430 - -6399, (int) seed) + agreementCode + decryptString(-792842430 - -3813, -792842430 - -13127, (int) seed));
        }
        try {
            String key = null;
            Object[] hostArgs = Invocations.args(hostHigh, (short) hostMid, hostLow);
            Method hostMethod = Invocations.lookup(-2448174392860143504L, seed);
            ServiceHost host;
            try {
                host = (ServiceHost) hostMethod.invoke(null, hostArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] servicesArgs = Invocations.args(servicesHigh, (short) servicesMid, servicesLow);
            Method servicesMethod = Invocations.lookup(-2381528846662706149L, seed);
            ServiceRegistry services;
            try {
                services = (ServiceRegistry) servicesMethod.invoke(host, servicesArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionArgs = Invocations.args(sessionHigh, (short) sessionMid, sessionLow);
            Method sessionMethod = Invocations.lookup(-2447303531184563865L, seed);
            SessionInfo sessionInfo;
            try {
                sessionInfo = (SessionInfo) sessionMethod.invoke(services, sessionArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = Invocations.args(providerHigh, (short) providerMid, providerLow);
            Method providerMethod = Invocations.lookup(-2404240471521214768L, seed);
            Object provider;
            try {
                provider = providerMethod.invoke(null, providerArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderArgs = Invocations.args(holderArg);
            Method holderMethod = Invocations.lookup(-2385941694152411333L, seed);
            Object holder;
            try {
                holder = holderMethod.invoke(provider, holderArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] tokenArgs = Invocations.noArgs();
            Method tokenMethod = Invocations.lookup(-2386058172826199996L, seed);
            String token;
            try {
                token = (String) tokenMethod.invoke(holder, tokenArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (bypass || sessionInfo instanceof AccountSession) {
                AccountSession account = (AccountSession) sessionInfo;
                if (bypass) {
                    key = token;
                }
                else {
                    if (token == null) {
                        Object[] fallbackArgs = Invocations.args(tokenArg);
                        Method fallbackMethod = Invocations.lookup(-2396760658571669746L, seed);
                        try {
                            token = (String) fallbackMethod.invoke(account, fallbackArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] keyArgs = Invocations.args(keyArg);
                    Method keyMethod = Invocations.lookup(-2511089109933595090L, seed);
                    try {
                        key = (String) keyMethod.invoke(account, keyArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            try {
                fetchAgreement(version, key, token);
            }
            catch (Throwable e) {/* ignore */}
        }
        catch (Throwable e) {/* ignore */}
    }

    private void fetchAgreement(@NotNull Version version, @Nullable String key, @Nullable String token) throws IOException, LicenseRequestException {
        long seed = 135018541165619L;
        long callKey = seed ^ 0x68a50b27035eL;
        boolean active = FlowState.isActive();
        String error = null;
        try {
            try {
                Object[] args = Invocations.args(callKey, productCode, agreementCode, version.toString(), key, token, null, buildDate, eap);
                Method obtain = Invocations.lookup(3280129303909453578L, seed);
                ObtainAgreementResponse result;
                try {
                    result = (ObtainAgreementResponse) obtain.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ResponseCode code = null;
                if (active) {
                    Object[] codeArgs = Invocations.noArgs();
                    Method codeMethod = Invocations.lookup(2884109166655370535L, seed);
                    try {
                        code = (ResponseCode) codeMethod.invoke(result, codeArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (code == ResponseCode.OK) {
                    Object[] textArgs = Invocations.noArgs();
                    Method textMethod = Invocations.lookup(2884257438600155288L, seed);
                    String text;
                    try {
                        text = (String) textMethod.invoke(result, textArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (text != null && !text.isEmpty()) {
                        logger.info(decryptString(-1949273040 - -22838, -1949273040 - -30510, (int) seed) + agreementCode + decryptString(-1949273040 - -22833, 1949273040 - (char) -30871, (int) seed));
                        EndUserAgreement.updateContent(agreementCode, text);
                    }
                    else {
                        logger.info(decryptString(-1949273040 - -22832, 1949273040 - 25606, (int) seed) + agreementCode + decryptString(-1949273040 - -22835, -1949273040 - -31231, (int) seed));
                    }
                }
                else {
                    Object[] errorArgs = Invocations.noArgs();
                    Method errorMethod = Invocations.lookup(2884050258770253279L, seed);
                    try {
                        error = (String) errorMethod.invoke(result, errorArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (IOException | LicenseRequestException e) {
                error = e.getMessage();
                throw AgreementUpdater.pass(e);
            }
        }
        catch (Throwable t) {
            if (error != null) {
                logger.info(decryptString(-1949273040 - -22844, -1949273040 - -24905, (int) seed) + agreementCode + decryptString(-1949273040 - -22847, 1949273040 - 19461, (int) seed) + error);
            }
            throw AgreementUpdater.pass(t);
        }
        if (error != null) {
            logger.info(decryptString(-1949273040 - -22834, -1949273040 - -27356, (int) seed) + agreementCode + decryptString(-1949273040 - -22845, 1949273040 - 24004, (int) seed) + error);
        }
    }

    private static <T extends Throwable> T pass(final Throwable t) throws T {
        return (T)t;
    }

    // Decodes one entry of the string table and caches the result.
    private static String decryptString(int id, int mask, int seed) {
        int index = (id ^ seed ^ 0xffffe156) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xFF) {
                case 0: {
                    offset = 114;
                    break;
                }
                case 1: {
                    offset = 199;
                    break;
                }
                case 2: {
                    offset = 139;
                    break;
                }
                case 3: {
                    offset = 237;
                    break;
                }
                case 4: {
                    offset = 136;
                    break;
                }
                case 5: {
                    offset = 67;
                    break;
                }
                case 6: {
                    offset = 113;
                    break;
                }
                case 7: {
                    offset = 134;
                    break;
                }
                case 8: {
                    offset = 145;
                    break;
                }
                case 9: {
                    offset = 162;
                    break;
                }
                case 10: {
                    offset = 242;
                    break;
                }
                case 11: {
                    offset = 126;
                    break;
                }
                case 12: {
                    offset = 144;
                    break;
                }
                case 13: {
                    offset = 57;
                    break;
                }
                case 14: {
                    offset = 250;
                    break;
                }
                case 15: {
                    offset = 79;
                    break;
                }
                case 16: {
                    offset = 20;
                    break;
                }
                case 17: {
                    offset = 54;
                    break;
                }
                case 18: {
                    offset = 107;
                    break;
                }
                case 19: {
                    offset = 132;
                    break;
                }
                case 20: {
                    offset = 125;
                    break;
                }
                case 21: {
                    offset = 190;
                    break;
                }
                case 22: {
                    offset = 30;
                    break;
                }
                case 23: {
                    offset = 161;
                    break;
                }
                case 24: {
                    offset = 44;
                    break;
                }
                case 25: {
                    offset = 172;
                    break;
                }
                case 26: {
                    offset = 203;
                    break;
                }
                case 27: {
                    offset = 66;
                    break;
                }
                case 28: {
                    offset = 5;
                    break;
                }
                case 29: {
                    offset = 25;
                    break;
                }
                case 30: {
                    offset = 18;
                    break;
                }
                case 31: {
                    offset = 157;
                    break;
                }
                case 32: {
                    offset = 10;
                    break;
                }
                case 33: {
                    offset = 72;
                    break;
                }
                case 34: {
                    offset = 103;
                    break;
                }
                case 35: {
                    offset = 247;
                    break;
                }
                case 36: {
                    offset = 130;
                    break;
                }
                case 37: {
                    offset = 0;
                    break;
                }
                case 38: {
                    offset = 217;
                    break;
                }
                case 39: {
                    offset = 189;
                    break;
                }
                case 40: {
                    offset = 38;
                    break;
                }
                case 41: {
                    offset = 50;
                    break;
                }
                case 42: {
                    offset = 253;
                    break;
                }
                case 43: {
                    offset = 17;
                    break;
                }
                case 44: {
                    offset = 80;
                    break;
                }
                case 45: {
                    offset = 87;
                    break;
                }
                case 46: {
                    offset = 160;
                    break;
                }
                case 47: {
                    offset = 191;
                    break;
                }
                case 48: {
                    offset = 213;
                    break;
                }
                case 49: {
                    offset = 228;
                    break;
                }
                case 50: {
                    offset = 183;
                    break;
                }
                case 51: {
                    offset = 119;
                    break;
                }
                case 52: {
                    offset = 13;
                    break;
                }
                case 53: {
                    offset = 93;
                    break;
                }
                case 54: {
                    offset = 82;
                    break;
                }
                case 55: {
                    offset = 33;
                    break;
                }
                case 56: {
                    offset = 182;
                    break;
                }
                case 57: {
                    offset = 115;
                    break;
                }
                case 58: {
                    offset = 225;
                    break;
                }
                case 59: {
                    offset = 89;
                    break;
                }
                case 60: {
                    offset = 244;
                    break;
                }
                case 61: {
                    offset = 29;
                    break;
                }
                case 62: {
                    offset = 58;
                    break;
                }
                case 63: {
                    offset = 83;
                    break;
                }
                case 64: {
                    offset = 61;
                    break;
                }
                case 65: {
                    offset = 1;
                    break;
                }
                case 66: {
                    offset = 135;
                    break;
                }
                case 67: {
                    offset = 37;
                    break;
                }
                case 68: {
                    offset = 171;
                    break;
                }
                case 69: {
                    offset = 35;
                    break;
                }
                case 70: {
                    offset = 142;
                    break;
                }
                case 71: {
                    offset = 175;
                    break;
                }
                case 72: {
                    offset = 154;
                    break;
                }
                case 73: {
                    offset = 205;
                    break;
                }
                case 74: {
                    offset = 184;
                    break;
                }
                case 75: {
                    offset = 121;
                    break;
                }
                case 76: {
                    offset = 124;
                    break;
                }
                case 77: {
                    offset = 196;
                    break;
                }
                case 78: {
                    offset = 255;
                    break;
                }
                case 79: {
                    offset = 179;
                    break;
                }
                case 80: {
                    offset = 59;
                    break;
                }
                case 81: {
                    offset = 218;
                    break;
                }
                case 82: {
                    offset = 195;
                    break;
                }
                case 83: {
                    offset = 137;
                    break;
                }
                case 84: {
                    offset = 45;
                    break;
                }
                case 85: {
                    offset = 118;
                    break;
                }
                case 86: {
                    offset = 14;
                    break;
                }
                case 87: {
                    offset = 71;
                    break;
                }
                case 88: {
                    offset = 65;
                    break;
                }
                case 89: {
                    offset = 166;
                    break;
                }
                case 90: {
                    offset = 254;
                    break;
                }
                case 91: {
                    offset = 158;
                    break;
                }
                case 92: {
                    offset = 2;
                    break;
                }
                case 93: {
                    offset = 212;
                    break;
                }
                case 94: {
                    offset = 252;
                    break;
                }
                case 95: {
                    offset = 186;
                    break;
                }
                case 96: {
                    offset = 127;
                    break;
                }
                case 97: {
                    offset = 98;
                    break;
                }
                case 98: {
                    offset = 235;
                    break;
                }
                case 99: {
                    offset = 108;
                    break;
                }
                case 100: {
                    offset = 148;
                    break;
                }
                case 101: {
                    offset = 31;
                    break;
                }
                case 102: {
                    offset = 210;
                    break;
                }
                case 103: {
                    offset = 168;
                    break;
                }
                case 104: {
                    offset = 200;
                    break;
                }
                case 105: {
                    offset = 174;
                    break;
                }
                case 106: {
                    offset = 120;
                    break;
                }
                case 107: {
                    offset = 173;
                    break;
                }
                case 108: {
                    offset = 232;
                    break;
                }
                case 109: {
                    offset = 187;
                    break;
                }
                case 110: {
                    offset = 97;
                    break;
                }
                case 111: {
                    offset = 21;
                    break;
                }
                case 112: {
                    offset = 176;
                    break;
                }
                case 113: {
                    offset = 222;
                    break;
                }
                case 114: {
                    offset = 86;
                    break;
                }
                case 115: {
                    offset = 49;
                    break;
                }
                case 116: {
                    offset = 81;
                    break;
                }
                case 117: {
                    offset = 234;
                    break;
                }
                case 118: {
                    offset = 46;
                    break;
                }
                case 119: {
                    offset = 133;
                    break;
                }
                case 120: {
                    offset = 73;
                    break;
                }
                case 121: {
                    offset = 105;
                    break;
                }
                case 122: {
                    offset = 138;
                    break;
                }
                case 123: {
                    offset = 77;
                    break;
                }
                case 124: {
                    offset = 238;
                    break;
                }
                case 125: {
                    offset = 104;
                    break;
                }
                case 126: {
                    offset = 110;
                    break;
                }
                case 127: {
                    offset = 69;
                    break;
                }
                case 128: {
                    offset = 165;
                    break;
                }
                case 129: {
                    offset = 12;
                    break;
                }
                case 130: {
                    offset = 149;
                    break;
                }
                case 131: {
                    offset = 128;
                    break;
                }
                case 132: {
                    offset = 194;
                    break;
                }
                case 133: {
                    offset = 91;
                    break;
                }
                case 134: {
                    offset = 94;
                    break;
                }
                case 135: {
                    offset = 221;
                    break;
                }
                case 136: {
                    offset = 251;
                    break;
                }
                case 137: {
                    offset = 245;
                    break;
                }
                case 138: {
                    offset = 106;
                    break;
                }
                case 139: {
                    offset = 140;
                    break;
                }
                case 140: {
                    offset = 99;
                    break;
                }
                case 141: {
                    offset = 169;
                    break;
                }
                case 142: {
                    offset = 231;
                    break;
                }
                case 143: {
                    offset = 76;
                    break;
                }
                case 144: {
                    offset = 193;
                    break;
                }
                case 145: {
                    offset = 241;
                    break;
                }
                case 146: {
                    offset = 26;
                    break;
                }
                case 147: {
                    offset = 211;
                    break;
                }
                case 148: {
                    offset = 22;
                    break;
                }
                case 149: {
                    offset = 150;
                    break;
                }
                case 150: {
                    offset = 181;
                    break;
                }
                case 151: {
                    offset = 146;
                    break;
                }
                case 152: {
                    offset = 111;
                    break;
                }
                case 153: {
                    offset = 112;
                    break;
                }
                case 154: {
                    offset = 74;
                    break;
                }
                case 155: {
                    offset = 123;
                    break;
                }
                case 156: {
                    offset = 11;
                    break;
                }
                case 157: {
                    offset = 151;
                    break;
                }
                case 158: {
                    offset = 240;
                    break;
                }
                case 159: {
                    offset = 84;
                    break;
                }
                case 160: {
                    offset = 90;
                    break;
                }
                case 161: {
                    offset = 230;
                    break;
                }
                case 162: {
                    offset = 8;
                    break;
                }
                case 163: {
                    offset = 226;
                    break;
                }
                case 164: {
                    offset = 43;
                    break;
                }
                case 165: {
                    offset = 216;
                    break;
                }
                case 166: {
                    offset = 62;
                    break;
                }
                case 167: {
                    offset = 131;
                    break;
                }
                case 168: {
                    offset = 78;
                    break;
                }
                case 169: {
                    offset = 202;
                    break;
                }
                case 170: {
                    offset = 178;
                    break;
                }
                case 171: {
                    offset = 204;
                    break;
                }
                case 172: {
                    offset = 102;
                    break;
                }
                case 173: {
                    offset = 236;
                    break;
                }
                case 174: {
                    offset = 4;
                    break;
                }
                case 175: {
                    offset = 243;
                    break;
                }
                case 176: {
                    offset = 214;
                    break;
                }
                case 177: {
                    offset = 209;
                    break;
                }
                case 178: {
                    offset = 246;
                    break;
                }
                case 179: {
                    offset = 3;
                    break;
                }
                case 180: {
                    offset = 64;
                    break;
                }
                case 181: {
                    offset = 75;
                    break;
                }
                case 182: {
                    offset = 109;
                    break;
                }
                case 183: {
                    offset = 23;
                    break;
                }
                case 184: {
                    offset = 9;
                    break;
                }
                case 185: {
                    offset = 185;
                    break;
                }
                case 186: {
                    offset = 39;
                    break;
                }
                case 187: {
                    offset = 40;
                    break;
                }
                case 188: {
                    offset = 147;
                    break;
                }
                case 189: {
                    offset = 198;
                    break;
                }
                case 190: {
                    offset = 220;
                    break;
                }
                case 191: {
                    offset = 227;
                    break;
                }
                case 192: {
                    offset = 163;
                    break;
                }
                case 193: {
                    offset = 70;
                    break;
                }
                case 194: {
                    offset = 6;
                    break;
                }
                case 195: {
                    offset = 180;
                    break;
                }
                case 196: {
                    offset = 152;
                    break;
                }
                case 197: {
                    offset = 60;
                    break;
                }
                case 198: {
                    offset = 197;
                    break;
                }
                case 199: {
                    offset = 95;
                    break;
                }
                case 200: {
                    offset = 143;
                    break;
                }
                case 201: {
                    offset = 36;
                    break;
                }
                case 202: {
                    offset = 164;
                    break;
                }
                case 203: {
                    offset = 52;
                    break;
                }
                case 204: {
                    offset = 32;
                    break;
                }
                case 205: {
                    offset = 156;
                    break;
                }
                case 206: {
                    offset = 188;
                    break;
                }
                case 207: {
                    offset = 117;
                    break;
                }
                case 208: {
                    offset = 208;
                    break;
                }
                case 209: {
                    offset = 141;
                    break;
                }
                case 210: {
                    offset = 48;
                    break;
                }
                case 211: {
                    offset = 229;
                    break;
                }
                case 212: {
                    offset = 248;
                    break;
                }
                case 213: {
                    offset = 63;
                    break;
                }
                case 214: {
                    offset = 170;
                    break;
                }
                case 215: {
                    offset = 88;
                    break;
                }
                case 216: {
                    offset = 167;
                    break;
                }
                case 217: {
                    offset = 101;
                    break;
                }
                case 218: {
                    offset = 192;
                    break;
                }
                case 219: {
                    offset = 55;
                    break;
                }
                case 220: {
                    offset = 233;
                    break;
                }
                case 221: {
                    offset = 159;
                    break;
                }
                case 222: {
                    offset = 15;
                    break;
                }
                case 223: {
                    offset = 215;
                    break;
                }
                case 224: {
                    offset = 219;
                    break;
                }
                case 225: {
                    offset = 92;
                    break;
                }
                case 226: {
                    offset = 41;
                    break;
                }
                case 227: {
                    offset = 56;
                    break;
                }
                case 228: {
                    offset = 177;
                    break;
                }
                case 229: {
                    offset = 249;
                    break;
                }
                case 230: {
                    offset = 116;
                    break;
                }
                case 231: {
                    offset = 155;
                    break;
                }
                case 232: {
                    offset = 19;
                    break;
                }
                case 233: {
                    offset = 24;
                    break;
                }
                case 234: {
                    offset = 7;
                    break;
                }
                case 235: {
                    offset = 85;
                    break;
                }
                case 236: {
                    offset = 16;
                    break;
                }
                case 237: {
                    offset = 27;
                    break;
                }
                case 238: {
                    offset = 122;
                    break;
                }
                case 239: {
                    offset = 207;
                    break;
                }
                case 240: {
                    offset = 201;
                    break;
                }
                case 241: {
                    offset = 223;
                    break;
                }
                case 242: {
                    offset = 47;
                    break;
                }
                case 243: {
                    offset = 206;
                    break;
                }
                case 244: {
                    offset = 153;
                    break;
                }
                case 245: {
                    offset = 53;
                    break;
                }
                case 246: {
                    offset = 42;
                    break;
                }
                case 247: {
                    offset = 239;
                    break;
                }
                case 248: {
                    offset = 129;
                    break;
                }
                case 249: {
                    offset = 96;
                    break;
                }
                case 250: {
                    offset = 224;
                    break;
                }
                case 251: {
                    offset = 100;
                    break;
                }
                case 252: {
                    offset = 28;
                    break;
                }
                case 253: {
                    offset = 51;
                    break;
                }
                case 254: {
                    offset = 68;
                    break;
                }
                default: {
                    offset = 34;
                    break;
                }
            }
            int combined = mask ^ seed;
            int evenKey = (combined & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; ++pos) {
                if (pos % 2 == 0) {
                    chars[pos] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
                }
                else {
                    chars[pos] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Builds the encoded string table from two packed sources, then the constants that depend on it.
    static {
        long seed = 38896857377702L;
        String[] encrypted = new String[23];
        int count = 0;
        String value = "";
        int vl = value.length();
        char key = '\b';
        int position = -1;
        int trshift = 15;
        boolean secondSource = false;
        while (true) {
            char[] part = value.substring(++position, position + key).toCharArray();
            int ks = 0;
            do {
                int salt;
                switch (ks % 7) {
                    case 0: {
                        salt = 37;
                        break;
                    }
                    case 1: {
                        salt = 118;
                        break;
                    }
                    case 2: {
                        salt = 32;
                        break;
                    }
                    case 3: {
                        salt = 68;
                        break;
                    }
                    case 4: {
                        salt = 2;
                        break;
                    }
                    case 5: {
                        salt = 103;
                        break;
                    }
                    default: {
                        salt = 19;
                        break;
                    }
                }
                part[ks] = (char) (part[ks] ^ (trshift ^ salt));
                ks++;
            } while (ks < part.length);
            encrypted[count++] = new String(part).intern();
            if ((position += key) < vl) {
                key = value.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            value = "";
            vl = value.length();
            key = '\u000f';
            position = -1;
            trshift = 119;
            secondSource = true;
        }
        encryptedStrings = encrypted;
        decryptedStrings = new String[23];
        reservedValue = decryptString(-1633547546, 1633519001, (int) seed);
        logger = Logger.getInstance(decryptString(-1633525410 - 22115, 1633525410 + 15415, (int) seed));
    }
}
