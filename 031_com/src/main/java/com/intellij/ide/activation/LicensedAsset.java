package com.intellij.ide.activation;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends com.intellij.account.model.LicenseDetails {
    protected final String label;
    protected final String tag;
    @NotNull
    private final EncodedAsset asset;
    @NotNull
    private final License license;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Decodes the packed string table used by raiseError.
    static {
        String[] encoded = new String[12];
        int idx = 0;
        String s = "";
        int len = "".length();
        char delim = '>';
        int curPos = -1;
        nextString:
        while (true) {
            int bool = 95;
            curPos++;
            String data = s.substring(curPos, curPos + delim);
            int state = -1;
            while (true) {
                int state_local = state;
                int state_1_local = state;
                char[] ch = data.toCharArray();
                int chLength = ch.length;
                int j = 0;
                int chLength_1 = chLength;
                char[] ch_1 = ch;
                int bool_2_local = bool;
                int bool_3 = chLength <= 1 ? 0 : 1;
                while (true) {
                    if (bool_3 != 0) {
                        int chLength_2 = chLength_1;
                        char[] ch_5 = ch_1;
                        int bool_7_local = bool_2_local;
                        chLength_1 = chLength_2;
                        if (chLength_2 <= j) {
                            String encoded_1 = new String(ch_1).intern();
                            int chLength_3 = chLength_1;
                            switch (state_local) {
                                case 0:
                                    encoded[idx++] = encoded_1;
                                    if ((curPos += delim) < len) {
                                        delim = s.charAt(curPos);
                                        break;
                                    }
                                    break nextString;
                                default:
                                    encoded[idx++] = encoded_1;
                                    if ((curPos += delim) < len) {
                                        delim = s.charAt(curPos);
                                        continue nextString;
                                    }
                                    s = "";
                                    len = "".length();
                                    delim = '\t';
                                    curPos = -1;
                                    break;
                            }
                            bool = 91;
                            curPos++;
                            data = s.substring(curPos, curPos + delim);
                            state = 0;
                            break;
                        }
                        bool_3 = 0;
                        continue;
                    }
                    int j2 = bool_2_local;
                    char[] ch_6 = ch_1;
                    int j_2 = j;
                    while (true) {
                        char[] ch_7 = ch_6;
                        int j_3 = j_2;
                        int j2_local = j2;
                        char ch_8_local = ch_6[j_2];
                        int j_4;
                        switch (j % 7) {
                            case 0:
                                j_4 = 98;
                                break;
                            case 1:
                                j_4 = 77;
                                break;
                            case 2:
                                j_4 = 61;
                                break;
                            case 3:
                                j_4 = 93;
                                break;
                            case 4:
                                j_4 = 26;
                                break;
                            case 5:
                                j_4 = 77;
                                break;
                            default:
                                j_4 = 9;
                                break;
                        }
                        ch_7[j_3] = (char) (ch_8_local ^ (j2_local ^ j_4));
                        j++;
                        if (bool_2_local != 0) {
                            bool_3 = 1;
                            break;
                        }
                        j2 = bool_2_local;
                        ch_6 = ch_1;
                        j_2 = bool_2_local;
                    }
                }
            }
        }
        encryptedStrings = encoded;
        decodedStrings = new String[12];
    }

    public LicensedAsset(@NotNull String label, String tag, @NotNull long timestamp, @NotNull EncodedAsset asset, @NotNull License license) {
        super();
        if (label == null) {
            raiseError(0);
        }

        if (asset == null) {
            raiseError(1);
        }

        if (license == null) {
            raiseError(2);
        }

        this.asset = asset;
        this.license = license;
        this.label = label;
        this.tag = tag;
    }

    @NotNull
    public String getVersion(int pCode_1, int metaCode, byte trimLevel) {
        try {
            long pCode_2 = (long) pCode_1 << 32 | (long) metaCode << 40 >>> 32 | (long) trimLevel << 56 >>> 56;
            long argKey = pCode_2 ^ 0x17acf05beff4L;
            try {
                Object[] args = MemberLookup.args(argKey);
                Method holderGetter = MemberLookup.method(-8295051756740785702L, pCode_2);
                Object holder;
                try {
                    holder = holderGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] codeArgs = MemberLookup.noArgs();
                Method codeGetter = MemberLookup.method(-8152247703936000019L, pCode_2);
                String pCode;
                try {
                    pCode = (String) codeGetter.invoke(holder, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (trimLevel > 0 && pCode == null) {
                    Object[] errorArgs = MemberLookup.args(3);
                    Method errorReporter = MemberLookup.method(-8522900520152892982L, pCode_2);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return pCode;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @NotNull
    public EncodedAsset getAsset(long pCode) {
        try {
            try {
                EncodedAsset asset_4 = (EncodedAsset) MemberLookup.field(-6224331212164822907L, pCode).get(this);
                if (pCode >= 0L && asset_4 == null) {
                    Object[] errorArgs = MemberLookup.args(4);
                    Method errorReporter = MemberLookup.method(-6224269134058202644L, pCode);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return asset_4;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @NotNull
    protected License getLicense(long pCode) {
        try {
            try {
                License license_1 = (License) MemberLookup.field(7371552459376325838L, pCode).get(this);
                if (pCode >= 0L && license_1 == null) {
                    Object[] errorArgs = MemberLookup.args(5);
                    Method errorReporter = MemberLookup.method(7371412439412282942L, pCode);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return license_1;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Nullable
    public String getTitle(long pCode) {
        try {
            return (String) MemberLookup.field(8101633007479037069L, pCode).get(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @NotNull
    public String getSubtitle(int pCode_1, int metaCode, byte trimLevel) {
        try {
            long pCode = (long) pCode_1 << 32 | (long) metaCode << 40 >>> 32 | (long) trimLevel << 56 >>> 56;
            try {
                String age = (String) MemberLookup.field(934037027971373482L, pCode).get(this);
                if (age == null) {
                    Object[] errorArgs = MemberLookup.args(6);
                    Method errorReporter = MemberLookup.method(934394710544415877L, pCode);
                    try {
                        errorReporter.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return age;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Date getDate(long pCode) {
        return new Date();
    }

    public char getSeverity(long pCode) {
        return 0;
    }

    @Override
    public final String getNote(long pCode) {
        return "";
    }

    public boolean isExpired(long pCode) {
        try {
            long argKey = pCode ^ 0xad22a1a2e47L;
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(2747949794034780438L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'C' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isPerpetual(long pCode) {
        try {
            long argKey = pCode ^ 0x8e92e4a2a1aL;
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(2485899017311817035L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'P' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isEnterprise(long pCode) {
        try {
            long argKey = pCode ^ 0x62654e9125c2L;
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(3289815138223653523L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'E' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isOffline(long pCode) {
        try {
            long argKey = pCode ^ 0x3a9b2e7d7cc2L;
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(8405860463835503507L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'O' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isCommercial(long pCode) {
        try {
            long argKey = pCode ^ 0x7183179a464aL;
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(5633957600670081307L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'L' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isTrialAllowed(int pCode_1, int metaCode, byte trimLevel) {
        try {
            long pCode_2 = (long) pCode_1 << 32 | (long) metaCode << 40 >>> 32 | (long) trimLevel << 56 >>> 56;
            long argKey = pCode_2 ^ 0x5109f4a15ac9L;
            int[] featureArr_10 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(argKey);
                Method codeGetter = MemberLookup.method(5957407009785937304L, pCode_2);
                char pCode_3;
                try {
                    pCode_3 = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_10 == null) {
                    pCode_3 = pCode_3 == 'F' ? '\u0001' : '\0';
                }
                return (pCode_3 & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public boolean isSupported(long pCode) {
        try {
            long argKey = pCode ^ 0x18af148ae073L;
            int high = (int) (argKey >>> 32);
            int middle = (int) (argKey << 32 >>> 40);
            int low = (int) (argKey << 56 >>> 56);
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(high, middle, (byte) low);
                Method codeGetter = MemberLookup.method(-5038076472279196380L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'A' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public boolean isRenewable(long pCode) {
        try {
            long argKey = pCode ^ 0x6fad9f90a163L;
            int high = (int) (argKey >>> 32);
            int middle = (int) (argKey << 32 >>> 40);
            int low = (int) (argKey << 56 >>> 56);
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(high, middle, (byte) low);
                Method codeGetter = MemberLookup.method(-358775975714890700L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'D' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public boolean isTransferable(long pCode) {
        try {
            long argKey = pCode ^ 0x7435b2a3d43bL;
            int high = (int) (argKey >>> 32);
            int middle = (int) (argKey << 32 >>> 40);
            int low = (int) (argKey << 56 >>> 56);
            int[] featureArr_1 = FeatureFlags.getFlags();
            try {
                Object[] args = MemberLookup.args(high, middle, (byte) low);
                Method codeGetter = MemberLookup.method(-8188312962362857108L, pCode);
                char pCode_local;
                try {
                    pCode_local = (Character) codeGetter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (featureArr_1 == null) {
                    pCode_local = pCode_local == 'S' ? '\u0001' : '\0';
                }
                return (pCode_local & 1) != 0;
            } catch (IllegalArgumentException tmp) {
                throw unwrap(tmp);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public char getDefaultChar(int pCode_1, int metaCode, byte trimLevel) {
        return 0;
    }

    private static void raiseError(int errorType) {
        long errorData = 88787181285097L;
        int[] flags = FeatureFlags.getFlags();
        String tpl;
        switch (errorType) {
            case 3:
            case 4:
            case 5:
            case 6:
                tpl = decodeString(1617403800 - (char) -18868, 1617403800 - (char) -21475, (int) errorData);
                break;
            default:
                tpl = decodeString(1617403800 - (char) -18869, -1617403800 - -(char) -23005, (int) errorData);
                break;
        }

        int paramCount;
        try {
            paramCount = errorType;
            if (flags == null) {
                switch (errorType) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        paramCount = 2;
                        break;
                    default:
                        paramCount = 3;
                }
            }
        } catch (IllegalArgumentException tmp) {
            throw unwrap(tmp);
        }

        Object[] params = new Object[paramCount];

        // param 0
        try {
            if (flags == null) {
                switch (errorType) {
                    case 1:
                        params[0] = decodeString(1617403800 - (char) -18870, 1617403800 - (char) -23433, (int) errorData);
                        break;
                    case 2:
                        params[0] = decodeString(1617403800 - (char) -18865, 1617403800 - (char) -492, (int) errorData);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        params[0] = decodeString(1617403800 - (char) -18864, 1617403800 - (char) -5048, (int) errorData);
                        break;
                    default:
                        params[0] = decodeString(1617403800 - (char) -18871, -1617403800 - -(char) -4636, (int) errorData);
                        break;
                }
            }
        } catch (IllegalArgumentException tmp) {
            throw unwrap(tmp);
        }

        // param 1
        try {
            switch (errorType) {
                default:
                    params[1] = decodeString(1617403800 - (char) -18867, 1617403800 - (char) -11879, (int) errorData);
                    if (flags == null) {
                        break;
                    }
                case 3:
                    params[1] = decodeString(1617403800 - (char) -18866, 1617403800 - (char) -14517, (int) errorData);
                    if (flags == null) {
                        break;
                    }
                case 4:
                    params[1] = decodeString(1617403800 - (char) -18861, 1617403800 - (char) -10554, (int) errorData);
                    if (flags == null) {
                        break;
                    }
                case 5:
                    params[1] = decodeString(1617403800 - (char) -18860, -1617403800 - -(char) -5186, (int) errorData);
                    if (flags == null) {
                        break;
                    }
                case 6:
                    params[1] = decodeString(1617403800 - (char) -18863, -1617403800 - -(char) -2974, (int) errorData);
                    break;
            }
        } catch (IllegalArgumentException tmp) {
            throw unwrap(tmp);
        }

        // param 2
        try {
            switch (errorType) {
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    params[2] = decodeString(1617403800 - (char) -18862, -1617403800 - -(char) -9053, (int) errorData);
            }
        } catch (IllegalArgumentException tmp) {
            throw unwrap(tmp);
        }

        RuntimeException error;
        try {
            String formatted = String.format(tpl, params);
            switch (errorType) {
                case 3:
                case 4:
                case 5:
                case 6:
                    error = new IllegalStateException(formatted);
                    break;
                default:
                    error = new IllegalArgumentException(formatted);
            }
        } catch (IllegalArgumentException tmp) {
            throw unwrap(tmp);
        }
        throw error;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException tmp) {
        return tmp;
    }

    private static String decodeString(int mainKey, int dataLen, int pCode) {
        int pCode_8_local = (mainKey ^ pCode ^ 0x47a4) & 0xffff;
        if (LicensedAsset.decodedStrings[pCode_8_local] == null) {
            char[] ch = LicensedAsset.encryptedStrings[pCode_8_local].toCharArray();
            int toggleVar;
            switch (ch[0] & 0xff) {
                case 0:
                    toggleVar = 122;
                    break;
                case 1:
                    toggleVar = 8;
                    break;
                case 2:
                    toggleVar = 66;
                    break;
                case 3:
                    toggleVar = 53;
                    break;
                case 4:
                    toggleVar = 105;
                    break;
                case 5:
                    toggleVar = 226;
                    break;
                case 6:
                    toggleVar = 26;
                    break;
                case 7:
                    toggleVar = 87;
                    break;
                case 8:
                    toggleVar = 139;
                    break;
                case 9:
                    toggleVar = 49;
                    break;
                case 10:
                    toggleVar = 202;
                    break;
                case 11:
                    toggleVar = 160;
                    break;
                case 12:
                    toggleVar = 242;
                    break;
                case 13:
                    toggleVar = 60;
                    break;
                case 14:
                    toggleVar = 90;
                    break;
                case 15:
                    toggleVar = 214;
                    break;
                case 16:
                    toggleVar = 78;
                    break;
                case 17:
                    toggleVar = 76;
                    break;
                case 18:
                    toggleVar = 179;
                    break;
                case 19:
                    toggleVar = 118;
                    break;
                case 20:
                    toggleVar = 193;
                    break;
                case 21:
                    toggleVar = 187;
                    break;
                case 22:
                    toggleVar = 150;
                    break;
                case 23:
                    toggleVar = 142;
                    break;
                case 24:
                    toggleVar = 223;
                    break;
                case 25:
                    toggleVar = 116;
                    break;
                case 26:
                    toggleVar = 182;
                    break;
                case 27:
                    toggleVar = 77;
                    break;
                case 28:
                    toggleVar = 57;
                    break;
                case 29:
                    toggleVar = 157;
                    break;
                case 30:
                    toggleVar = 104;
                    break;
                case 31:
                    toggleVar = 183;
                    break;
                case 32:
                    toggleVar = 158;
                    break;
                case 33:
                    toggleVar = 2;
                    break;
                case 34:
                    toggleVar = 159;
                    break;
                case 35:
                    toggleVar = 22;
                    break;
                case 36:
                    toggleVar = 30;
                    break;
                case 37:
                    toggleVar = 3;
                    break;
                case 38:
                    toggleVar = 31;
                    break;
                case 39:
                    toggleVar = 62;
                    break;
                case 40:
                    toggleVar = 47;
                    break;
                case 41:
                    toggleVar = 44;
                    break;
                case 42:
                    toggleVar = 221;
                    break;
                case 43:
                    toggleVar = 229;
                    break;
                case 44:
                    toggleVar = 48;
                    break;
                case 45:
                    toggleVar = 146;
                    break;
                case 46:
                    toggleVar = 254;
                    break;
                case 47:
                    toggleVar = 246;
                    break;
                case 48:
                    toggleVar = 238;
                    break;
                case 49:
                    toggleVar = 9;
                    break;
                case 50:
                    toggleVar = 39;
                    break;
                case 51:
                    toggleVar = 59;
                    break;
                case 52:
                    toggleVar = 103;
                    break;
                case 53:
                    toggleVar = 230;
                    break;
                case 54:
                    toggleVar = 43;
                    break;
                case 55:
                    toggleVar = 117;
                    break;
                case 56:
                    toggleVar = 171;
                    break;
                case 57:
                    toggleVar = 175;
                    break;
                case 58:
                    toggleVar = 54;
                    break;
                case 59:
                    toggleVar = 13;
                    break;
                case 60:
                    toggleVar = 69;
                    break;
                case 61:
                    toggleVar = 109;
                    break;
                case 62:
                    toggleVar = 147;
                    break;
                case 63:
                    toggleVar = 58;
                    break;
                case 64:
                    toggleVar = 236;
                    break;
                case 65:
                    toggleVar = 178;
                    break;
                case 66:
                    toggleVar = 1;
                    break;
                case 67:
                    toggleVar = 192;
                    break;
                case 68:
                    toggleVar = 233;
                    break;
                case 69:
                    toggleVar = 240;
                    break;
                case 70:
                    toggleVar = 172;
                    break;
                case 71:
                    toggleVar = 95;
                    break;
                case 72:
                    toggleVar = 148;
                    break;
                case 73:
                    toggleVar = 100;
                    break;
                case 74:
                    toggleVar = 82;
                    break;
                case 75:
                    toggleVar = 163;
                    break;
                case 76:
                    toggleVar = 204;
                    break;
                case 77:
                    toggleVar = 5;
                    break;
                case 78:
                    toggleVar = 42;
                    break;
                case 79:
                    toggleVar = 227;
                    break;
                case 80:
                    toggleVar = 194;
                    break;
                case 81:
                    toggleVar = 144;
                    break;
                case 82:
                    toggleVar = 136;
                    break;
                case 83:
                    toggleVar = 70;
                    break;
                case 84:
                    toggleVar = 79;
                    break;
                case 85:
                    toggleVar = 185;
                    break;
                case 86:
                    toggleVar = 10;
                    break;
                case 87:
                    toggleVar = 170;
                    break;
                case 88:
                    toggleVar = 55;
                    break;
                case 89:
                    toggleVar = 125;
                    break;
                case 90:
                    toggleVar = 46;
                    break;
                case 91:
                    toggleVar = 165;
                    break;
                case 92:
                    toggleVar = 200;
                    break;
                case 93:
                    toggleVar = 228;
                    break;
                case 94:
                    toggleVar = 153;
                    break;
                case 95:
                    toggleVar = 7;
                    break;
                case 96:
                    toggleVar = 161;
                    break;
                case 97:
                    toggleVar = 85;
                    break;
                case 98:
                    toggleVar = 86;
                    break;
                case 99:
                    toggleVar = 32;
                    break;
                case 100:
                    toggleVar = 15;
                    break;
                case 101:
                    toggleVar = 11;
                    break;
                case 102:
                    toggleVar = 168;
                    break;
                case 103:
                    toggleVar = 67;
                    break;
                case 104:
                    toggleVar = 14;
                    break;
                case 105:
                    toggleVar = 102;
                    break;
                case 106:
                    toggleVar = 211;
                    break;
                case 107:
                    toggleVar = 121;
                    break;
                case 108:
                    toggleVar = 92;
                    break;
                case 109:
                    toggleVar = 17;
                    break;
                case 110:
                    toggleVar = 162;
                    break;
                case 111:
                    toggleVar = 12;
                    break;
                case 112:
                    toggleVar = 149;
                    break;
                case 113:
                    toggleVar = 215;
                    break;
                case 114:
                    toggleVar = 45;
                    break;
                case 115:
                    toggleVar = 249;
                    break;
                case 116:
                    toggleVar = 64;
                    break;
                case 117:
                    toggleVar = 184;
                    break;
                case 118:
                    toggleVar = 65;
                    break;
                case 119:
                    toggleVar = 83;
                    break;
                case 120:
                    toggleVar = 210;
                    break;
                case 121:
                    toggleVar = 145;
                    break;
                case 122:
                    toggleVar = 177;
                    break;
                case 123:
                    toggleVar = 250;
                    break;
                case 124:
                    toggleVar = 245;
                    break;
                case 125:
                    toggleVar = 212;
                    break;
                case 126:
                    toggleVar = 41;
                    break;
                case 127:
                    toggleVar = 169;
                    break;
                case 128:
                    toggleVar = 0;
                    break;
                case 129:
                    toggleVar = 152;
                    break;
                case 130:
                    toggleVar = 28;
                    break;
                case 131:
                    toggleVar = 18;
                    break;
                case 132:
                    toggleVar = 213;
                    break;
                case 133:
                    toggleVar = 25;
                    break;
                case 134:
                    toggleVar = 38;
                    break;
                case 135:
                    toggleVar = 91;
                    break;
                case 136:
                    toggleVar = 220;
                    break;
                case 137:
                    toggleVar = 201;
                    break;
                case 138:
                    toggleVar = 97;
                    break;
                case 139:
                    toggleVar = 251;
                    break;
                case 140:
                    toggleVar = 111;
                    break;
                case 141:
                    toggleVar = 232;
                    break;
                case 142:
                    toggleVar = 72;
                    break;
                case 143:
                    toggleVar = 137;
                    break;
                case 144:
                    toggleVar = 93;
                    break;
                case 145:
                    toggleVar = 133;
                    break;
                case 146:
                    toggleVar = 141;
                    break;
                case 147:
                    toggleVar = 154;
                    break;
                case 148:
                    toggleVar = 37;
                    break;
                case 149:
                    toggleVar = 52;
                    break;
                case 150:
                    toggleVar = 120;
                    break;
                case 151:
                    toggleVar = 80;
                    break;
                case 152:
                    toggleVar = 115;
                    break;
                case 153:
                    toggleVar = 131;
                    break;
                case 154:
                    toggleVar = 218;
                    break;
                case 155:
                    toggleVar = 191;
                    break;
                case 156:
                    toggleVar = 126;
                    break;
                case 157:
                    toggleVar = 155;
                    break;
                case 158:
                    toggleVar = 186;
                    break;
                case 159:
                    toggleVar = 199;
                    break;
                case 160:
                    toggleVar = 235;
                    break;
                case 161:
                    toggleVar = 106;
                    break;
                case 162:
                    toggleVar = 174;
                    break;
                case 163:
                    toggleVar = 234;
                    break;
                case 164:
                    toggleVar = 21;
                    break;
                case 165:
                    toggleVar = 88;
                    break;
                case 166:
                    toggleVar = 224;
                    break;
                case 167:
                    toggleVar = 132;
                    break;
                case 168:
                    toggleVar = 195;
                    break;
                case 169:
                    toggleVar = 129;
                    break;
                case 170:
                    toggleVar = 99;
                    break;
                case 171:
                    toggleVar = 113;
                    break;
                case 172:
                    toggleVar = 197;
                    break;
                case 173:
                    toggleVar = 81;
                    break;
                case 174:
                    toggleVar = 248;
                    break;
                case 175:
                    toggleVar = 231;
                    break;
                case 176:
                    toggleVar = 6;
                    break;
                case 177:
                    toggleVar = 140;
                    break;
                case 178:
                    toggleVar = 176;
                    break;
                case 179:
                    toggleVar = 253;
                    break;
                case 180:
                    toggleVar = 127;
                    break;
                case 181:
                    toggleVar = 16;
                    break;
                case 182:
                    toggleVar = 24;
                    break;
                case 183:
                    toggleVar = 51;
                    break;
                case 184:
                    toggleVar = 29;
                    break;
                case 185:
                    toggleVar = 239;
                    break;
                case 186:
                    toggleVar = 138;
                    break;
                case 187:
                    toggleVar = 84;
                    break;
                case 188:
                    toggleVar = 71;
                    break;
                case 189:
                    toggleVar = 190;
                    break;
                case 190:
                    toggleVar = 180;
                    break;
                case 191:
                    toggleVar = 189;
                    break;
                case 192:
                    toggleVar = 216;
                    break;
                case 193:
                    toggleVar = 209;
                    break;
                case 194:
                    toggleVar = 196;
                    break;
                case 195:
                    toggleVar = 110;
                    break;
                case 196:
                    toggleVar = 23;
                    break;
                case 197:
                    toggleVar = 36;
                    break;
                case 198:
                    toggleVar = 75;
                    break;
                case 199:
                    toggleVar = 255;
                    break;
                case 200:
                    toggleVar = 96;
                    break;
                case 201:
                    toggleVar = 112;
                    break;
                case 202:
                    toggleVar = 19;
                    break;
                case 203:
                    toggleVar = 35;
                    break;
                case 204:
                    toggleVar = 94;
                    break;
                case 205:
                    toggleVar = 225;
                    break;
                case 206:
                    toggleVar = 68;
                    break;
                case 207:
                    toggleVar = 252;
                    break;
                case 208:
                    toggleVar = 222;
                    break;
                case 209:
                    toggleVar = 156;
                    break;
                case 210:
                    toggleVar = 173;
                    break;
                case 211:
                    toggleVar = 74;
                    break;
                case 212:
                    toggleVar = 243;
                    break;
                case 213:
                    toggleVar = 167;
                    break;
                case 214:
                    toggleVar = 203;
                    break;
                case 215:
                    toggleVar = 89;
                    break;
                case 216:
                    toggleVar = 34;
                    break;
                case 217:
                    toggleVar = 124;
                    break;
                case 218:
                    toggleVar = 244;
                    break;
                case 219:
                    toggleVar = 247;
                    break;
                case 220:
                    toggleVar = 61;
                    break;
                case 221:
                    toggleVar = 128;
                    break;
                case 222:
                    toggleVar = 207;
                    break;
                case 223:
                    toggleVar = 130;
                    break;
                case 224:
                    toggleVar = 27;
                    break;
                case 225:
                    toggleVar = 123;
                    break;
                case 226:
                    toggleVar = 241;
                    break;
                case 227:
                    toggleVar = 108;
                    break;
                case 228:
                    toggleVar = 219;
                    break;
                case 229:
                    toggleVar = 181;
                    break;
                case 230:
                    toggleVar = 107;
                    break;
                case 231:
                    toggleVar = 237;
                    break;
                case 232:
                    toggleVar = 20;
                    break;
                case 233:
                    toggleVar = 208;
                    break;
                case 234:
                    toggleVar = 50;
                    break;
                case 235:
                    toggleVar = 217;
                    break;
                case 236:
                    toggleVar = 4;
                    break;
                case 237:
                    toggleVar = 63;
                    break;
                case 238:
                    toggleVar = 188;
                    break;
                case 239:
                    toggleVar = 143;
                    break;
                case 240:
                    toggleVar = 206;
                    break;
                case 241:
                    toggleVar = 98;
                    break;
                case 242:
                    toggleVar = 205;
                    break;
                case 243:
                    toggleVar = 151;
                    break;
                case 244:
                    toggleVar = 114;
                    break;
                case 245:
                    toggleVar = 33;
                    break;
                case 246:
                    toggleVar = 56;
                    break;
                case 247:
                    toggleVar = 134;
                    break;
                case 248:
                    toggleVar = 164;
                    break;
                case 249:
                    toggleVar = 166;
                    break;
                case 250:
                    toggleVar = 40;
                    break;
                case 251:
                    toggleVar = 135;
                    break;
                case 252:
                    toggleVar = 119;
                    break;
                case 253:
                    toggleVar = 101;
                    break;
                case 254:
                    toggleVar = 198;
                    break;
                default:
                    toggleVar = 73;
            }
            int fst_case_1_toggleVar_global = toggleVar;
            int seed1_local = dataLen ^ pCode;
            int fKeyEnc_local = (seed1_local & 0xff) - fst_case_1_toggleVar_global;
            if (fKeyEnc_local < 0) {
                fKeyEnc_local += 256;
            }
            int sKeyEnc_local = ((seed1_local & 0xffff) >>> 8) - fst_case_1_toggleVar_global;
            if (sKeyEnc_local < 0) {
                sKeyEnc_local += 256;
            }
            for (int i = 0; i < ch.length; ++i) {
                int fst_case_1_toggleVar_local = i % 2;
                int fst_case_1_i_local = i;
                char ch2Enc_local = ch[fst_case_1_i_local];
                if (fst_case_1_toggleVar_local == 0) {
                    ch[fst_case_1_i_local] = (char) (ch2Enc_local ^ fKeyEnc_local);
                    fKeyEnc_local = ((fKeyEnc_local >>> 3 | fKeyEnc_local << 5) ^ ch[i]) & 0xff;
                } else {
                    ch[fst_case_1_i_local] = (char) (ch2Enc_local ^ sKeyEnc_local);
                    sKeyEnc_local = ((sKeyEnc_local >>> 3 | sKeyEnc_local << 5) ^ ch[i]) & 0xff;
                }
            }
            LicensedAsset.decodedStrings[pCode_8_local] = new String(ch).intern();
        }
        return LicensedAsset.decodedStrings[pCode_8_local];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable pCode_1) throws T {
        throw (T) pCode_1;
    }
}
