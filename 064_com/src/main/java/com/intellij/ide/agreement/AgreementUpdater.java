package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.EncodedAssetResponse;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jbaccount.model.ActivationRecord;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.crypto.StringPool;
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
    private static final Logger log;
    private static final String PRELOADED_TEXT;
    @NotNull
    private final String productFamily;
    @NotNull
    private final String productCode;
    private final long buildDate;
    private final boolean eap;
    private static final String[] encodedStrings;
    private static final String[] stringsCache;

    private static <T extends Throwable> T passThrough(T e) {
        return e;
    }

    // Builds the encoded string table that decode() reads from.
    static {
        long key = 27634258649132L;
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\b';
        int position = -1;
        int mask = 6;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int salt;
                switch (charIndex % 7) {
                    case 0: {
                        salt = 55;
                        break;
                    }
                    case 1: {
                        salt = 59;
                        break;
                    }
                    case 2: {
                        salt = 61;
                        break;
                    }
                    case 3: {
                        salt = 31;
                        break;
                    }
                    case 4: {
                        salt = 119;
                        break;
                    }
                    case 5: {
                        salt = 74;
                        break;
                    }
                    default: {
                        salt = 111;
                    }
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ salt));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000f';
            position = -1;
            mask = 100;
            lastBlock = true;
        }
        encodedStrings = decoded;
        stringsCache = new String[23];
        PRELOADED_TEXT = decode(439077529, -439075052, (int) key);
        log = Logger.getInstance(decode(439084500 - 6992, -439084500 - -2068, (int) key));
    }

    public AgreementUpdater(@NotNull String productFamily, @NotNull String productCode) {
        long key = 40971323190399L;
        String[] flags = FlagHolder.getFlags();
        if (productFamily == null) {
            AgreementUpdater.reportNull(0);
        }
        if (productCode == null) {
            AgreementUpdater.reportNull(1);
        }
        this.productFamily = productFamily;
        this.productCode = productCode;
        ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
        try {
            this.buildDate = Long.parseLong(new SimpleDateFormat(decode(1630117590 + (char) -22522, 1630117590 + (char) -27445,
                    (int) key), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
            this.eap = appInfo.isEAP();
            if (flags == null) {
                ActionContext.setFlags(new String[5]);
            }
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
    }

    @NotNull
    private Version getAcceptedVersion() {
        try {
            Version accepted = EndUserAgreement.getAcceptedVersion(this.productCode);
            if (accepted == null) {
                AgreementUpdater.reportNull(2);
            }
            return accepted;
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
    }

    public void checkAgreement() {
        long key = 95346036382469L;
        long contextKey = key ^ 0x17b5f5ff7d65L;
        long contextHigh = contextKey >>> 32;
        int contextLow = (int) (contextKey << 32 >>> 32);
        long channelKey = key ^ 0x47922ffa69aeL;
        long channelHigh = channelKey >>> 32;
        int channelLow = (int) (channelKey << 32 >>> 32);
        long recordKey = key ^ 0x429f927c58daL;
        long holderKey = key ^ 0x4778b8b321b8L;
        long valueKey = key ^ 0x51353effa0e8L;
        long valueHigh = valueKey >>> 32;
        int valueLow = (int) (valueKey << 32 >>> 32);
        long fallbackKey = key ^ 0x7bfac5e2d3c9L;
        long assetKey = key ^ 0x120e9eff59cfL;
        long assetHigh = assetKey >>> 32;
        int assetLow = (int) (assetKey << 32 >>> 32);
        String[] flags = FlagHolder.getFlags();
        Version version = getAcceptedVersion();
        if (flags != null) {
            if (version.isUnknown()) {
                return;
            }
            log.info(decode(2057405790 - 5047, -2057405790 - -23115, (int) key) + this.productCode
                    + decode(2057405790 - 5050, -2057405790 - -2339, (int) key));
        }
        try {
            String assetData = null;
            Object[] contextArgs = ReflectionHelper.packArgs(contextHigh, contextLow);
            Method contextMethod = ReflectionHelper.findMethod(1945533781854344625L, key);
            ActionContext context;
            try {
                context = (ActionContext) contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] channelArgs = ReflectionHelper.packArgs(channelHigh, channelLow);
            Method channelMethod = ReflectionHelper.findMethod(1921528196274718067L, key);
            Channel channel;
            try {
                channel = (Channel) channelMethod.invoke(context, channelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] recordArgs = ReflectionHelper.packKey(recordKey);
            Method recordMethod = ReflectionHelper.findMethod(1921574614163255910L, key);
            ActivationRecord record;
            try {
                record = (ActivationRecord) recordMethod.invoke(channel, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderArgs = ReflectionHelper.packKey(holderKey);
            Method holderMethod = ReflectionHelper.findMethod(1925629590378369704L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(null, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] holderValueArgs = ReflectionHelper.packArgs(valueHigh, valueLow);
            Method holderValueMethod = ReflectionHelper.findMethod(1915408108212560756L, key);
            Object holderValue;
            try {
                holderValue = holderValueMethod.invoke(holder, holderValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sourceArgs = ReflectionHelper.emptyArgs();
            Method sourceMethod = ReflectionHelper.findMethod(1915311834401584547L, key);
            String sourceValue;
            try {
                sourceValue = (String) sourceMethod.invoke(holderValue, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null || record instanceof EncodedAssetResponse) {
                EncodedAssetResponse assetResponse = (EncodedAssetResponse) record;
                String value = sourceValue;
                if (flags != null) {
                    if (value == null) {
                        Object[] fallbackArgs = ReflectionHelper.packKey(fallbackKey);
                        Method fallbackMethod = ReflectionHelper.findMethod(1927533153563629908L, key);
                        try {
                            sourceValue = (String) fallbackMethod.invoke(assetResponse, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] assetArgs = ReflectionHelper.packArgs(assetHigh, assetLow);
                    Method assetMethod = ReflectionHelper.findMethod(1845480753174048847L, key);
                    try {
                        value = (String) assetMethod.invoke(assetResponse, assetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                assetData = value;
            }
            try {
                this.obtainAgreement(version, assetData, sourceValue);
            } catch (Throwable e) {
                // a failed request is ignored
            }
        } catch (Throwable e) {
            // failures while collecting the request data are ignored
        }
    }

    private void obtainAgreement(@NotNull Version version, @Nullable String assetData, @Nullable String sourceValue) throws IOException, StringPool {
        try {
            long key = 118930400670708L;
            long requestKey = key ^ 0x2a5ea96e3500L;
            long requestHigh = requestKey >>> 32;
            int requestLow = (int) (requestKey << 32 >>> 32);
            String[] flags = FlagHolder.getFlags();
            if (version == null) {
                AgreementUpdater.reportNull(3);
            }
            String error = null;
            try {
                try {
                    Object[] requestArgs = ReflectionHelper.packRequestArgs(this.productFamily, this.productCode, version.toString(), assetData, requestHigh, sourceValue, null, this.buildDate, requestLow, this.eap);
                    Method requestMethod = ReflectionHelper.findMethod(-1023541440588863162L, key);
                    ObtainAgreementResponse response;
                    try {
                        response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags != null) {
                        Object[] codeArgs = ReflectionHelper.emptyArgs();
                        Method codeMethod = ReflectionHelper.findMethod(-602343454459361303L, key);
                        ResponseCode code;
                        try {
                            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (code == ResponseCode.OK) {
                            Object[] contentArgs = ReflectionHelper.emptyArgs();
                            Method contentMethod = ReflectionHelper.findMethod(-602172090493509867L, key);
                            String content;
                            try {
                                content = (String) contentMethod.invoke(response, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (content != null && !content.isEmpty()) {
                                log.info(decode(-1538761800 - -15772, 1538761800 - 20786, (int) key) + this.productCode
                                        + decode(-1538761800 - -15771, 1538761800 - 25738, (int) key));
                                EndUserAgreement.updateContent(this.productCode, content);
                            } else {
                                log.info(decode(-1538761800 - -15770, 1538761800 - (char) -29016, (int) key) + this.productCode
                                        + decode(-1538761800 - -15769, 1538761800 - (char) -29206, (int) key));
                            }
                            return;
                        }
                    }
                    Object[] errorArgs = ReflectionHelper.emptyArgs();
                    Method errorMethod = ReflectionHelper.findMethod(-602079773872363446L, key);
                    try {
                        error = (String) errorMethod.invoke(response, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IOException | StringPool e) {
                    error = e.getMessage();
                    throw e;
                }
            } catch (Throwable e) {
                if (error != null) {
                    log.info(decode(-1538761800 - -15782, -1538761800 - -18543, (int) key) + this.productCode
                            + decode(-1538761800 - -15781, 1538761800 - 10300, (int) key) + error);
                }
                throw e;
            }
            if (error != null) {
                log.info(decode(-1538761800 - -15768, -1538761800 - -(char) -24723, (int) key) + this.productCode
                        + decode(-1538761800 - -15783, 1538761800 - 19406, (int) key) + error);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void reportNull(int index) {
        long key = 45954495233271L;
        String[] flags = FlagHolder.getFlags();
        String format;
        switch (index) {
            case 2: {
                format = decode(-1654889820 - -(char) -3147, 1654889820 - (char) -22813, (int) key);
                break;
            }
            default: {
                format = decode(-1654889820 - -(char) -3148, -1654889820 - -(char) -21067, (int) key);
            }
        }
        int size = index;
        if (flags != null) {
            switch (index) {
                case 2: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                }
            }
        }
        Object[] args = new Object[size];
        if (flags != null) {
            switch (index) {
                case 1: {
                    args[0] = decode(-1654889820 - -(char) -3145, -1654758750 + -(char) -282, (int) key);
                    break;
                }
                case 2: {
                    args[0] = decode(-1654889820 - -(char) -3168, -1654889820 - -(char) -15653, (int) key);
                    break;
                }
                case 3: {
                    args[0] = decode(-1654889820 - -(char) -3167, -1654889820 - -(char) -584, (int) key);
                    break;
                }
                default: {
                    args[0] = decode(-1654889820 - -(char) -3146, -1654758750 + -(char) -2168, (int) key);
                }
            }
        }
        switch (index) {
            case 2: {
                args[1] = decode(-1654889820 - -(char) -3165, 1654889820 - (char) -20331, (int) key);
                break;
            }
            default: {
                args[1] = decode(-1654889820 - -(char) -3166, 1654889820 - (char) -23491, (int) key);
                if (flags == null) {
                    args[1] = decode(-1654889820 - -(char) -3165, 1654889820 - (char) -20331, (int) key);
                }
            }
        }
        switch (index) {
            case 2: {
                if (flags == null) {
                    args[2] = decode(-1654889820 - -(char) -3171, 1654889820 - (char) -21593, (int) key);
                }
                break;
            }
            case 3: {
                args[2] = decode(-1654889820 - -(char) -3171, 1654889820 - (char) -21593, (int) key);
                break;
            }
            default: {
                args[2] = decode(-1654889820 - -(char) -3172, 1654758750 + (char) -6739, (int) key);
                if (flags == null) {
                    args[2] = decode(-1654889820 - -(char) -3171, 1654889820 - (char) -21593, (int) key);
                }
            }
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 2: {
                exception = new IllegalStateException(message);
                break;
            }
            default: {
                exception = new IllegalArgumentException(message);
            }
        }
        throw exception;
    }

    private static String decode(int index, int mix, int seed) {
        int slot = (index ^ seed ^ 0x6aa3) & 0xffff;
        if (stringsCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 217; break;
                case 1: offset = 44; break;
                case 2: offset = 181; break;
                case 3: offset = 45; break;
                case 4: offset = 149; break;
                case 5: offset = 201; break;
                case 6: offset = 60; break;
                case 7: offset = 26; break;
                case 8: offset = 219; break;
                case 9: offset = 23; break;
                case 10: offset = 231; break;
                case 11: offset = 101; break;
                case 12: offset = 174; break;
                case 13: offset = 123; break;
                case 14: offset = 136; break;
                case 15: offset = 76; break;
                case 16: offset = 116; break;
                case 17: offset = 132; break;
                case 18: offset = 51; break;
                case 19: offset = 135; break;
                case 20: offset = 251; break;
                case 21: offset = 182; break;
                case 22: offset = 120; break;
                case 23: offset = 236; break;
                case 24: offset = 53; break;
                case 25: offset = 14; break;
                case 26: offset = 164; break;
                case 27: offset = 187; break;
                case 28: offset = 2; break;
                case 29: offset = 177; break;
                case 30: offset = 180; break;
                case 31: offset = 246; break;
                case 32: offset = 112; break;
                case 33: offset = 107; break;
                case 34: offset = 130; break;
                case 35: offset = 83; break;
                case 36: offset = 176; break;
                case 37: offset = 118; break;
                case 38: offset = 82; break;
                case 39: offset = 52; break;
                case 40: offset = 222; break;
                case 41: offset = 142; break;
                case 42: offset = 199; break;
                case 43: offset = 159; break;
                case 44: offset = 175; break;
                case 45: offset = 209; break;
                case 46: offset = 215; break;
                case 47: offset = 146; break;
                case 48: offset = 105; break;
                case 49: offset = 91; break;
                case 50: offset = 28; break;
                case 51: offset = 79; break;
                case 52: offset = 4; break;
                case 53: offset = 155; break;
                case 54: offset = 163; break;
                case 55: offset = 98; break;
                case 56: offset = 29; break;
                case 57: offset = 21; break;
                case 58: offset = 186; break;
                case 59: offset = 138; break;
                case 60: offset = 253; break;
                case 61: offset = 95; break;
                case 62: offset = 234; break;
                case 63: offset = 20; break;
                case 64: offset = 229; break;
                case 65: offset = 117; break;
                case 66: offset = 203; break;
                case 67: offset = 87; break;
                case 68: offset = 46; break;
                case 69: offset = 66; break;
                case 70: offset = 59; break;
                case 71: offset = 9; break;
                case 72: offset = 32; break;
                case 73: offset = 70; break;
                case 74: offset = 196; break;
                case 75: offset = 166; break;
                case 76: offset = 252; break;
                case 77: offset = 170; break;
                case 78: offset = 133; break;
                case 79: offset = 250; break;
                case 80: offset = 224; break;
                case 81: offset = 119; break;
                case 82: offset = 216; break;
                case 83: offset = 71; break;
                case 84: offset = 247; break;
                case 85: offset = 15; break;
                case 86: offset = 161; break;
                case 87: offset = 172; break;
                case 88: offset = 248; break;
                case 89: offset = 179; break;
                case 90: offset = 63; break;
                case 91: offset = 67; break;
                case 92: offset = 56; break;
                case 93: offset = 153; break;
                case 94: offset = 235; break;
                case 95: offset = 129; break;
                case 96: offset = 16; break;
                case 97: offset = 212; break;
                case 98: offset = 11; break;
                case 99: offset = 17; break;
                case 100: offset = 148; break;
                case 101: offset = 48; break;
                case 102: offset = 202; break;
                case 103: offset = 106; break;
                case 104: offset = 100; break;
                case 105: offset = 92; break;
                case 106: offset = 49; break;
                case 107: offset = 218; break;
                case 108: offset = 241; break;
                case 109: offset = 194; break;
                case 110: offset = 57; break;
                case 111: offset = 114; break;
                case 112: offset = 244; break;
                case 113: offset = 124; break;
                case 114: offset = 200; break;
                case 115: offset = 108; break;
                case 116: offset = 160; break;
                case 117: offset = 228; break;
                case 118: offset = 80; break;
                case 119: offset = 74; break;
                case 120: offset = 167; break;
                case 121: offset = 189; break;
                case 122: offset = 13; break;
                case 123: offset = 193; break;
                case 124: offset = 110; break;
                case 125: offset = 102; break;
                case 126: offset = 6; break;
                case 127: offset = 214; break;
                case 128: offset = 30; break;
                case 129: offset = 191; break;
                case 130: offset = 90; break;
                case 131: offset = 10; break;
                case 132: offset = 72; break;
                case 133: offset = 165; break;
                case 134: offset = 103; break;
                case 135: offset = 81; break;
                case 136: offset = 96; break;
                case 137: offset = 144; break;
                case 138: offset = 243; break;
                case 139: offset = 190; break;
                case 140: offset = 195; break;
                case 141: offset = 19; break;
                case 142: offset = 127; break;
                case 143: offset = 211; break;
                case 144: offset = 207; break;
                case 145: offset = 213; break;
                case 146: offset = 25; break;
                case 147: offset = 225; break;
                case 148: offset = 208; break;
                case 149: offset = 183; break;
                case 150: offset = 24; break;
                case 151: offset = 154; break;
                case 152: offset = 88; break;
                case 153: offset = 152; break;
                case 154: offset = 65; break;
                case 155: offset = 185; break;
                case 156: offset = 61; break;
                case 157: offset = 68; break;
                case 158: offset = 220; break;
                case 159: offset = 168; break;
                case 160: offset = 40; break;
                case 161: offset = 245; break;
                case 162: offset = 249; break;
                case 163: offset = 39; break;
                case 164: offset = 188; break;
                case 165: offset = 206; break;
                case 166: offset = 75; break;
                case 167: offset = 93; break;
                case 168: offset = 151; break;
                case 169: offset = 126; break;
                case 170: offset = 143; break;
                case 171: offset = 35; break;
                case 172: offset = 1; break;
                case 173: offset = 104; break;
                case 174: offset = 232; break;
                case 175: offset = 54; break;
                case 176: offset = 147; break;
                case 177: offset = 157; break;
                case 178: offset = 99; break;
                case 179: offset = 226; break;
                case 180: offset = 3; break;
                case 181: offset = 223; break;
                case 182: offset = 125; break;
                case 183: offset = 162; break;
                case 184: offset = 5; break;
                case 185: offset = 109; break;
                case 186: offset = 121; break;
                case 187: offset = 34; break;
                case 188: offset = 77; break;
                case 189: offset = 47; break;
                case 190: offset = 58; break;
                case 191: offset = 38; break;
                case 192: offset = 64; break;
                case 193: offset = 156; break;
                case 194: offset = 41; break;
                case 195: offset = 141; break;
                case 196: offset = 86; break;
                case 197: offset = 37; break;
                case 198: offset = 8; break;
                case 199: offset = 122; break;
                case 200: offset = 97; break;
                case 201: offset = 140; break;
                case 202: offset = 131; break;
                case 203: offset = 205; break;
                case 204: offset = 178; break;
                case 205: offset = 255; break;
                case 206: offset = 239; break;
                case 207: offset = 254; break;
                case 208: offset = 115; break;
                case 209: offset = 150; break;
                case 210: offset = 113; break;
                case 211: offset = 62; break;
                case 212: offset = 7; break;
                case 213: offset = 69; break;
                case 214: offset = 139; break;
                case 215: offset = 145; break;
                case 216: offset = 210; break;
                case 217: offset = 240; break;
                case 218: offset = 73; break;
                case 219: offset = 227; break;
                case 220: offset = 230; break;
                case 221: offset = 204; break;
                case 222: offset = 33; break;
                case 223: offset = 43; break;
                case 224: offset = 78; break;
                case 225: offset = 55; break;
                case 226: offset = 50; break;
                case 227: offset = 12; break;
                case 228: offset = 184; break;
                case 229: offset = 237; break;
                case 230: offset = 221; break;
                case 231: offset = 42; break;
                case 232: offset = 94; break;
                case 233: offset = 242; break;
                case 234: offset = 197; break;
                case 235: offset = 31; break;
                case 236: offset = 89; break;
                case 237: offset = 137; break;
                case 238: offset = 192; break;
                case 239: offset = 198; break;
                case 240: offset = 173; break;
                case 241: offset = 169; break;
                case 242: offset = 111; break;
                case 243: offset = 85; break;
                case 244: offset = 22; break;
                case 245: offset = 171; break;
                case 246: offset = 0; break;
                case 247: offset = 18; break;
                case 248: offset = 134; break;
                case 249: offset = 158; break;
                case 250: offset = 36; break;
                case 251: offset = 233; break;
                case 252: offset = 128; break;
                case 253: offset = 27; break;
                case 254: offset = 84; break;
                default: offset = 238; break;
            }
            int mixed = mix ^ seed;
            int even = (mixed & 255) - offset;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 65535) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 255;
                }
            }
            stringsCache[slot] = new String(chars).intern();
        }
        return stringsCache[slot];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
