package com.intellij.ide.codeWithMe.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import com.intellij.ide.account.Account;
import com.intellij.ide.account.ActionContext;
import com.intellij.ide.account.ProjectContext;
import com.intellij.ide.account.dialogs.ComponentKind;
import com.intellij.ide.dialogs.GuestActionContext;
import com.intellij.ide.account.dialogs.PopupContext;
import com.intellij.jba.session.ActionHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

class ExpiryChecker extends RemoteComponent implements Checkable {
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '>';
        int offset = -1;
        chunks: while (true) {
            int salt = 5;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int saltValue = salt;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int currentLimit = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = saltValue;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            salt = 60;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorSalt = saltValue;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int at = position;
                        int currentSalt = xorSalt;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0 -> mask = 127;
                            case 1 -> mask = 84;
                            case 2 -> mask = 104;
                            case 3 -> mask = 86;
                            case 4 -> mask = 86;
                            case 5 -> mask = 90;
                            default -> mask = 68;
                        }
                        targetChars[at] = (char) (original ^ (currentSalt ^ mask));
                        index++;
                        if (saltValue != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorSalt = saltValue;
                        target = buffer;
                        position = saltValue;
                    }
                }
            }
        }
        encryptedStrings = decoded;
        decryptedStrings = new String[7];
    }

    ExpiryChecker(@NotNull ProjectContext project, @NotNull ActionContext guiContext, @NotNull long id,
            @NotNull PopupContext popupContext) throws IllegalAccessException {
        long superKey = id ^ 0x38492b6fcbdfL;
        int superKeyHigh = (int) (superKey >>> 48);
        int superKeyMid = (int) (superKey << 16 >>> 32);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long createKey = id ^ 0x2c17e8ecfa41L, initKey = id ^ 0x759d3e3d9471L;
        if (project == null) {
            throwArgumentError(0);
        }
        if (guiContext == null) {
            throwArgumentError(1);
        }
        if (popupContext == null) {
            throwArgumentError(2);
        }
        super((char) superKeyHigh, project, superKeyMid, guiContext, popupContext, (short) superKeyLow,
                (ComponentKind) ReflectionBridge.findField(8271513831113296587L, id).get(null));
        try {
            Object sharedValue = ReflectionBridge.findField(8325940846971671609L, id).get(null);
            Object[] objects = ReflectionBridge.packArgs(createKey, guiContext, popupContext);
            Method method = ReflectionBridge.findMethod(8395611970419988972L, id);
            Object object;
            try {
                object = method.invoke(null, objects);
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
            Object[] initArgs = ReflectionBridge.packArgs(sharedValue, object, initKey);
            Method initMethod = ReflectionBridge.findMethod(8252255457177974905L, id);
            try {
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static ExpiryResult computeRemainingDays(@NotNull long id, @NotNull ActionContext guiContext, @NotNull PopupContext popupContext) {
        try {
            long stateKey = id ^ 0x37718469580L, accountKey = id ^ 0x18ee9ebb1e2cL, validityKey = id ^ 0x240904fb2773L, handleKey = id ^ 0x303aaed7cfdeL;
            int handleKeyHigh = (int) (handleKey >>> 48);
            int handleKeyMid = (int) (handleKey << 16 >>> 32);
            int handleKeyLow = (int) (handleKey << 48 >>> 48);
            long flagKey = id ^ 0x40fe9436f5fcL;
            int flagKeyHigh = (int) (flagKey >>> 48);
            int flagKeyMid = (int) (flagKey << 16 >>> 32);
            int flagKeyLow = (int) (flagKey << 48 >>> 48);
            long dateKey = id ^ 0x127929e57e9dL, startKey = id ^ 0x3d4a92e9e009L;
            String configurationPreset = Handler.preset();
            if (guiContext == null) {
                Object[] objects = ReflectionBridge.packArgs(3);
                Method method = ReflectionBridge.findMethod(-8159870859729095758L, id);
                try {
                    method.invoke(null, objects);
                } catch (InvocationTargetException methodException) {
                    throw methodException.getTargetException();
                }
            }
            Object accountInfo = popupContext;
            lookup:
            {
                if (id >= 0L) {
                    if (configurationPreset != null && accountInfo == null) {
                        Object[] objects = ReflectionBridge.packArgs(4);
                        Method method = ReflectionBridge.findMethod(-8159870859729095758L, id);
                        try {
                            method.invoke(null, objects);
                        } catch (InvocationTargetException methodException) {
                            throw methodException.getTargetException();
                        }
                    }
                    if (id <= 0L) {
                        break lookup;
                    }
                }
                if (configurationPreset != null) {
                    Object[] objects = ReflectionBridge.packArgs(stateKey);
                    Method method = ReflectionBridge.findMethod(-8612537254346862213L, id);
                    GuestActionContext state;
                    try {
                        state = (GuestActionContext) method.invoke(accountInfo, objects);
                    } catch (InvocationTargetException methodException) {
                        throw methodException.getTargetException();
                    }
                    if (state == (GuestActionContext) ReflectionBridge.findField(-8398721972186120445L, id)
                            .get(null)) {
                        return new ExpiredResult();
                    }
                }
                Object[] objects = ReflectionBridge.packArgs(guiContext, accountKey);
                Method method = ReflectionBridge.findMethod(-8579906873103133857L, id);
                try {
                    accountInfo = method.invoke(accountInfo, objects);
                } catch (InvocationTargetException methodException) {
                    throw methodException.getTargetException();
                }
            }
            Account account = (Account) accountInfo;

            Object trialInfo = account;
            if (id > 0L && configurationPreset != null && trialInfo == null) {
                return new TitledItem();
            }
            if (configurationPreset != null) {
                Object[] objects = ReflectionBridge.packArgs(validityKey);
                Method method = ReflectionBridge.findMethod(-8398819335902596363L, id);
                boolean valid;
                try {
                    valid = (Boolean) method.invoke(trialInfo, objects);
                } catch (InvocationTargetException methodException) {
                    throw methodException.getTargetException();
                }
                if (!valid) {
                    return new TitledItem();
                }
            }
            Object[] handleArgs = ReflectionBridge.packArgs((char) handleKeyHigh, handleKeyMid, (short) handleKeyLow);
            Method handleMethod = ReflectionBridge.findMethod(-8390663137233954909L, id);
            try {
                trialInfo = handleMethod.invoke(trialInfo, handleArgs);
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
            ActionHandle trialHandle = (ActionHandle) trialInfo;

            Object dateInfo = trialHandle;
            if (id > 0L && configurationPreset != null && dateInfo == null) {
                return new ExpiredResult();
            }
            if (configurationPreset != null) {
                Object[] objects = ReflectionBridge.packArgs((char) flagKeyHigh, flagKeyMid, (short) flagKeyLow);
                Method method = ReflectionBridge.findMethod(-8390415787665478651L, id);
                boolean expired;
                try {
                    expired = (Boolean) method.invoke(dateInfo, objects);
                } catch (InvocationTargetException methodException) {
                    throw methodException.getTargetException();
                }
                if (expired) {
                    return new ExpiredResult();
                }
            }
            Object[] dateArgs = ReflectionBridge.packArgs(dateKey);
            Method dateMethod = ReflectionBridge.findMethod(-8576683297692846227L, id);
            try {
                dateInfo = dateMethod.invoke(dateInfo, dateArgs);
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
            Date parsedDate = (Date) dateInfo;

            Object instantInfo = parsedDate;
            if (id > 0L) {
                if (configurationPreset != null && instantInfo == null) {
                    return new ExpiredResult();
                }
                Object[] objects = ReflectionBridge.emptyArgs();
                Method method = ReflectionBridge.findMethod(-8533164334701583485L, id);
                try {
                    instantInfo = method.invoke(instantInfo, objects);
                } catch (InvocationTargetException methodException) {
                    throw methodException.getTargetException();
                }
            }
            Instant dateInstant = (Instant) instantInfo;

            Instant endTimestamp = dateInstant.plus(1L, ChronoUnit.DAYS);
            Instant now = Instant.now();
            int remainingDays = now.isAfter(endTimestamp) ? 1 : 0;
            if (configurationPreset != null) {
                if (remainingDays != 0) {
                    return new ExpiredResult();
                }
                remainingDays = (int) ChronoUnit.DAYS.between(now, endTimestamp);
            }
            ChronoUnit unit = ChronoUnit.DAYS;
            Object[] expiryArgs = ReflectionBridge.packArgs(startKey);
            Method expiryMethod = ReflectionBridge.findMethod(-8407816676140253885L, id);
            Object accountExpiry;
            try {
                accountExpiry = expiryMethod.invoke(trialHandle, expiryArgs);
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
            Object[] instantArgs = ReflectionBridge.emptyArgs();
            Method instantMethod = ReflectionBridge.findMethod(-8533164334701583485L, id);
            Instant trialStart;
            try {
                trialStart = (Instant) instantMethod.invoke(accountExpiry, instantArgs);
            } catch (InvocationTargetException methodException) {
                throw methodException.getTargetException();
            }
            int trialDays = Math.min(Math.max((int) unit.between(trialStart, endTimestamp), 0), remainingDays + 1);
            return new CountedItem(trialDays);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Throws the error for a null argument at the given position.
    private static void throwArgumentError(int parameterIndex) {
        long keyBase = 47691459903149L;
        String configurationPreset = Handler.preset();
        String formatString = decryptString(142997370 + (char) -6176, 142997370 + (char) -25010, (int) keyBase);
        Object[] objectArray = new Object[3];
        if (configurationPreset != null) {
            switch (parameterIndex) {
                case 1, 3 -> objectArray[0] = decryptString(142997370 + (char) -6178, 142997370 + (char) -6256, (int) keyBase);
                case 2, 4 -> objectArray[0] = decryptString(142997370 + (char) -6177, 143128440 - (char) -49, (int) keyBase);
                default -> objectArray[0] = decryptString(142997370 + (char) -6175, -142997370 + -(char) -12118, (int) keyBase);
            }
        }
        objectArray[1] = decryptString(142997370 + (char) -6172, 142997370 + (char) -27611, (int) keyBase);
        if (configurationPreset != null) {
            switch (parameterIndex) {
                case 3, 4 -> objectArray[2] = decryptString(142997370 + (char) -6174, 142997370 + (char) -4641, (int) keyBase);
                default -> objectArray[2] = decryptString(142997370 + (char) -6171, -142997370 + -(char) -26703, (int) keyBase);
            }
        }
        String errorMessage = String.format(formatString, objectArray);
        throw new IllegalArgumentException(errorMessage);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int idHigh, int idLow, int keyBase) {
        int encryptedId = (idHigh ^ keyBase ^ 0x61f7) & 0xffff;
        if (decryptedStrings[encryptedId] == null) {
            char[] encryptedChars = encryptedStrings[encryptedId].toCharArray();
            int transform;
            switch (encryptedChars[0] & 0xff) {
                case 0 -> transform = 169;
                case 1 -> transform = 246;
                case 2 -> transform = 223;
                case 3 -> transform = 224;
                case 4 -> transform = 159;
                case 5 -> transform = 155;
                case 6 -> transform = 231;
                case 7 -> transform = 34;
                case 8 -> transform = 30;
                case 9 -> transform = 250;
                case 10 -> transform = 233;
                case 11 -> transform = 180;
                case 12 -> transform = 20;
                case 13 -> transform = 236;
                case 14 -> transform = 185;
                case 15 -> transform = 217;
                case 16 -> transform = 54;
                case 17 -> transform = 190;
                case 18 -> transform = 127;
                case 19 -> transform = 216;
                case 20 -> transform = 151;
                case 21 -> transform = 139;
                case 22 -> transform = 46;
                case 23 -> transform = 170;
                case 24 -> transform = 245;
                case 25 -> transform = 160;
                case 26 -> transform = 106;
                case 27 -> transform = 80;
                case 28 -> transform = 104;
                case 29 -> transform = 119;
                case 30 -> transform = 183;
                case 31 -> transform = 77;
                case 32 -> transform = 94;
                case 33 -> transform = 56;
                case 34 -> transform = 147;
                case 35 -> transform = 232;
                case 36 -> transform = 25;
                case 37 -> transform = 118;
                case 38 -> transform = 18;
                case 39 -> transform = 23;
                case 40 -> transform = 156;
                case 41 -> transform = 175;
                case 42 -> transform = 161;
                case 43 -> transform = 47;
                case 44 -> transform = 239;
                case 45 -> transform = 134;
                case 46 -> transform = 74;
                case 47 -> transform = 131;
                case 48 -> transform = 254;
                case 49 -> transform = 58;
                case 50 -> transform = 218;
                case 51 -> transform = 59;
                case 52 -> transform = 19;
                case 53 -> transform = 199;
                case 54 -> transform = 172;
                case 55 -> transform = 8;
                case 56 -> transform = 65;
                case 57 -> transform = 11;
                case 58 -> transform = 150;
                case 59 -> transform = 112;
                case 60 -> transform = 226;
                case 61 -> transform = 229;
                case 62 -> transform = 48;
                case 63 -> transform = 140;
                case 64 -> transform = 120;
                case 65 -> transform = 29;
                case 66 -> transform = 165;
                case 67 -> transform = 243;
                case 68 -> transform = 206;
                case 69 -> transform = 49;
                case 70 -> transform = 81;
                case 71 -> transform = 193;
                case 72 -> transform = 187;
                case 73 -> transform = 95;
                case 74 -> transform = 173;
                case 75 -> transform = 202;
                case 76 -> transform = 240;
                case 77 -> transform = 6;
                case 78 -> transform = 213;
                case 79 -> transform = 166;
                case 80 -> transform = 164;
                case 81 -> transform = 205;
                case 82 -> transform = 191;
                case 83 -> transform = 55;
                case 84 -> transform = 57;
                case 85 -> transform = 129;
                case 86 -> transform = 98;
                case 87 -> transform = 2;
                case 88 -> transform = 36;
                case 89 -> transform = 212;
                case 90 -> transform = 152;
                case 91 -> transform = 162;
                case 92 -> transform = 97;
                case 93 -> transform = 122;
                case 94 -> transform = 132;
                case 95 -> transform = 102;
                case 96 -> transform = 62;
                case 97 -> transform = 24;
                case 98 -> transform = 99;
                case 99 -> transform = 153;
                case 100 -> transform = 143;
                case 101 -> transform = 50;
                case 102 -> transform = 248;
                case 103 -> transform = 144;
                case 104 -> transform = 215;
                case 105 -> transform = 72;
                case 106 -> transform = 26;
                case 107 -> transform = 42;
                case 108 -> transform = 174;
                case 109 -> transform = 163;
                case 110 -> transform = 61;
                case 111 -> transform = 146;
                case 112 -> transform = 92;
                case 113 -> transform = 103;
                case 114 -> transform = 222;
                case 115 -> transform = 38;
                case 116 -> transform = 128;
                case 117 -> transform = 220;
                case 118 -> transform = 12;
                case 119 -> transform = 84;
                case 120 -> transform = 0;
                case 121 -> transform = 39;
                case 122 -> transform = 43;
                case 123 -> transform = 83;
                case 124 -> transform = 89;
                case 125 -> transform = 194;
                case 126 -> transform = 203;
                case 127 -> transform = 121;
                case 128 -> transform = 251;
                case 129 -> transform = 142;
                case 130 -> transform = 7;
                case 131 -> transform = 41;
                case 132 -> transform = 184;
                case 133 -> transform = 96;
                case 134 -> transform = 238;
                case 135 -> transform = 157;
                case 136 -> transform = 177;
                case 137 -> transform = 247;
                case 138 -> transform = 141;
                case 139 -> transform = 4;
                case 140 -> transform = 15;
                case 141 -> transform = 186;
                case 142 -> transform = 107;
                case 143 -> transform = 5;
                case 144 -> transform = 101;
                case 145 -> transform = 87;
                case 146 -> transform = 75;
                case 147 -> transform = 71;
                case 148 -> transform = 68;
                case 149 -> transform = 135;
                case 150 -> transform = 27;
                case 151 -> transform = 235;
                case 152 -> transform = 91;
                case 153 -> transform = 79;
                case 154 -> transform = 158;
                case 155 -> transform = 86;
                case 156 -> transform = 64;
                case 157 -> transform = 234;
                case 158 -> transform = 111;
                case 159 -> transform = 123;
                case 160 -> transform = 114;
                case 161 -> transform = 189;
                case 162 -> transform = 210;
                case 163 -> transform = 88;
                case 164 -> transform = 154;
                case 165 -> transform = 9;
                case 166 -> transform = 208;
                case 167 -> transform = 241;
                case 168 -> transform = 228;
                case 169 -> transform = 85;
                case 170 -> transform = 70;
                case 171 -> transform = 14;
                case 172 -> transform = 188;
                case 173 -> transform = 253;
                case 174 -> transform = 73;
                case 175 -> transform = 244;
                case 176 -> transform = 242;
                case 177 -> transform = 130;
                case 178 -> transform = 108;
                case 179 -> transform = 167;
                case 180 -> transform = 255;
                case 181 -> transform = 149;
                case 182 -> transform = 252;
                case 183 -> transform = 227;
                case 184 -> transform = 171;
                case 185 -> transform = 109;
                case 186 -> transform = 201;
                case 187 -> transform = 10;
                case 188 -> transform = 52;
                case 189 -> transform = 225;
                case 190 -> transform = 200;
                case 191 -> transform = 133;
                case 192 -> transform = 138;
                case 193 -> transform = 21;
                case 194 -> transform = 197;
                case 195 -> transform = 124;
                case 196 -> transform = 230;
                case 197 -> transform = 100;
                case 198 -> transform = 126;
                case 199 -> transform = 37;
                case 200 -> transform = 179;
                case 201 -> transform = 76;
                case 202 -> transform = 137;
                case 203 -> transform = 168;
                case 204 -> transform = 125;
                case 205 -> transform = 33;
                case 206 -> transform = 196;
                case 207 -> transform = 51;
                case 208 -> transform = 116;
                case 209 -> transform = 67;
                case 210 -> transform = 113;
                case 211 -> transform = 82;
                case 212 -> transform = 221;
                case 213 -> transform = 209;
                case 214 -> transform = 182;
                case 215 -> transform = 13;
                case 216 -> transform = 40;
                case 217 -> transform = 3;
                case 218 -> transform = 28;
                case 219 -> transform = 45;
                case 220 -> transform = 66;
                case 221 -> transform = 178;
                case 222 -> transform = 249;
                case 223 -> transform = 198;
                case 224 -> transform = 1;
                case 225 -> transform = 60;
                case 226 -> transform = 176;
                case 227 -> transform = 105;
                case 228 -> transform = 117;
                case 229 -> transform = 32;
                case 230 -> transform = 110;
                case 231 -> transform = 207;
                case 232 -> transform = 211;
                case 233 -> transform = 145;
                case 234 -> transform = 192;
                case 235 -> transform = 90;
                case 236 -> transform = 219;
                case 237 -> transform = 22;
                case 238 -> transform = 31;
                case 239 -> transform = 17;
                case 240 -> transform = 53;
                case 241 -> transform = 214;
                case 242 -> transform = 16;
                case 243 -> transform = 115;
                case 244 -> transform = 35;
                case 245 -> transform = 148;
                case 246 -> transform = 195;
                case 247 -> transform = 136;
                case 248 -> transform = 93;
                case 249 -> transform = 44;
                case 250 -> transform = 237;
                case 251 -> transform = 181;
                case 252 -> transform = 69;
                case 253 -> transform = 78;
                case 254 -> transform = 204;
                default -> transform = 63;
            }
            int xorMask = idLow ^ keyBase;
            int scrambleKey1 = (xorMask & 0xff) - transform;
            if (scrambleKey1 < 0) {
                scrambleKey1 += 256;
            }
            int scrambleKey2 = ((xorMask & 0xffff) >>> 8) - transform;
            if (scrambleKey2 < 0) {
                scrambleKey2 += 256;
            }
            for (int i = 0; i < encryptedChars.length; ++i) {
                if (i % 2 == 0) {
                    encryptedChars[i] = (char) ((char) encryptedChars[i] ^ scrambleKey1);
                    scrambleKey1 = ((scrambleKey1 << 5 | scrambleKey1 >>> 3) ^ encryptedChars[i]) & 0xff;
                } else {
                    encryptedChars[i] = (char) ((char) encryptedChars[i] ^ scrambleKey2);
                    scrambleKey2 = ((scrambleKey2 << 5 | scrambleKey2 >>> 3) ^ encryptedChars[i]) & 0xff;
                }
            }
            decryptedStrings[encryptedId] = new String(encryptedChars).intern();
        }
        return decryptedStrings[encryptedId];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
