package com.intellij.ide.reflect;

import com.intellij.account.model.BuildContext;
import com.intellij.ide.keys.Cancelled;
import com.intellij.ide.keys.Context;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileAssetStore implements AssetStore {
    // Offset per leading character of an encoded string, indexed by that character's low byte.
    private static final int[] KEY_OFFSETS = {
            7, 81, 37, 15, 232, 92, 93, 234, 99, 129,
            84, 90, 249, 216, 215, 134, 173, 137, 86, 127,
            80, 143, 242, 136, 212, 108, 73, 235, 146, 147,
            64, 78, 95, 240, 246, 98, 199, 238, 237, 61,
            54, 142, 153, 94, 8, 197, 169, 201, 250, 181,
            225, 38, 91, 195, 179, 194, 226, 144, 247, 33,
            224, 184, 43, 70, 23, 160, 128, 62, 185, 39,
            120, 126, 154, 188, 71, 124, 4, 138, 49, 100,
            75, 31, 21, 34, 205, 111, 59, 118, 165, 102,
            123, 206, 239, 9, 139, 158, 104, 83, 174, 97,
            6, 210, 40, 14, 140, 227, 252, 145, 177, 72,
            208, 109, 175, 105, 133, 3, 107, 82, 117, 209,
            76, 254, 79, 155, 32, 172, 217, 116, 5, 255,
            51, 16, 110, 151, 164, 171, 170, 114, 214, 228,
            131, 219, 202, 88, 162, 22, 125, 35, 10, 121,
            101, 25, 135, 157, 112, 122, 89, 115, 207, 13,
            24, 50, 41, 67, 166, 186, 182, 56, 68, 42,
            251, 176, 230, 223, 27, 148, 141, 196, 1, 132,
            0, 220, 130, 55, 53, 189, 48, 183, 96, 167,
            244, 18, 192, 69, 178, 243, 19, 168, 152, 222,
            20, 65, 58, 241, 74, 161, 11, 44, 187, 150,
            85, 159, 248, 60, 191, 149, 231, 26, 17, 52,
            156, 2, 77, 200, 66, 221, 213, 29, 190, 30,
            245, 119, 87, 103, 106, 47, 218, 229, 57, 236,
            45, 193, 12, 204, 36, 28, 253, 63, 211, 113,
            180, 203, 233, 46, 163, 198
    };
    private static final Logger log;
    @NotNull
    private final Context host;
    private final Date createdDate;
    private final Date modifiedDate;
    private final String path;
    private final String name;
    private final String version;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        long l = 86112743074406L;
        String[] strings = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 43;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            // each char is masked with the block key and a repeating seven-step pattern
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0017';
            position = -1;
            key = 24;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[20];
        log = Logger.getInstance(decode(-1351200630 - 5520, -1351200630 - 12574, (int) l));
    }

    public FileAssetStore(@NotNull Context host, Date createdDate, Date modifiedDate, @Nullable String path, @NonNls String name, @NonNls long n, @NonNls String version) {
        this.host = host;
        this.name = name;
        this.version = version;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.path = path;
    }

    @Override
    public boolean exists2(long n) {
        try {
            return new File((String) MemberTable.field(-8047663073926794136L, n).get(this)).exists();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean delete(long n) {
        try {
            File file = new File((String) MemberTable.field(-9110537053790558808L, n).get(this));
            return FileUtil.delete(file);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void save(long n, BuildContext buildContext) throws ErrorDetails {
        try {
            long l = n ^ 0x2C406E7E71E0L;
            long l2 = n ^ 0x5DE67B4215EAL;
            int n2 = (int) (l2 >>> 32);
            short s = (short) (l2 << 32 >>> 48);
            short s2 = (short) (l2 << 48 >>> 48);
            long l3 = n ^ 0x29CEAFF82143L;
            long l4 = n ^ 0x6FFF8149CCFDL;
            String[] stringArray = StringTable.loadStrings();
            try {
                try (OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(
                        (String) MemberTable.field(-4532145212450085598L, n).get(this)))) {
                    // two 0xFF bytes precede the stored text
                    bufferedOutputStream.write(255);
                    bufferedOutputStream.write(255);
                    boolean matches = buildContext instanceof Asset;
                    if (stringArray != null) {
                        if (matches) {
                            Asset asset = (Asset) buildContext;
                            String string = (String) invoke(MemberTable.method(-4597616935711497336L, n), asset,
                                    MemberTable.args(l));
                            invoke(MemberTable.method(-4532090750833541412L, n), null, MemberTable.args(bufferedOutputStream,
                                    n2, decode(343403400 + (char) -6348, -343403400 + -(char) -25317, (int) n) + string,
                                    s, s2));
                            return;
                        }
                        matches = buildContext instanceof LicensedAsset;
                    }
                    if (n > 0L && stringArray != null) {
                        if (matches) {
                            invoke(MemberTable.method(-4532090750833541412L, n), null, MemberTable.args(bufferedOutputStream,
                                    n2, decode(343403400 + (char) -6347, -343403400 + -(char) -19360, (int) n), s, s2));
                            Object encoder = invoke(MemberTable.method(-4537511357205470561L, n), null,
                                    MemberTable.noArgs());
                            byte[] byArray = (byte[]) invoke(MemberTable.method(-4532552693792807743L, n), null,
                                    MemberTable.args((LicensedAsset) buildContext, l3));
                            Object encoded = invoke(MemberTable.method(-4532208184835393015L, n), encoder,
                                    MemberTable.args(byArray));
                            invoke(MemberTable.method(-4532090750833541412L, n), null, MemberTable.args(bufferedOutputStream,
                                    n2, encoded, s, s2));
                            return;
                        }
                        matches = buildContext instanceof AssetSnapshot;
                    }
                    if (matches) {
                        invoke(MemberTable.method(-4532090750833541412L, n), null, MemberTable.args(bufferedOutputStream, n2,
                                decode(343403400 + (char) -6346, 343403400 + (char) -267, (int) n), s, s2));
                        Object string2 = invoke(MemberTable.method(-4601252705426325187L, n), buildContext,
                                MemberTable.args(l4));
                        invoke(MemberTable.method(-4532090750833541412L, n), null, MemberTable.args(bufferedOutputStream, n2,
                                string2, s, s2));
                    }
                }
                return;
            } catch (Throwable throwable) {
                Logger logger = (Logger) MemberTable.field(-4531623496426465916L, n).get(null);
                logger.info(decode(343403400 + (char) -6345, -343403400 + -(char) -10799, (int) n) + throwable.getMessage());
                throw new StoreWrapperException(this, throwable);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static byte[] serialize(LicensedAsset licensedAsset, long l) throws IOException {
        try {
            long l2 = l ^ 0x4E6FCF5E45A2L;
            long l3 = l ^ 0x218DF598AB51L;
            long l4 = l ^ 0x6F4AC09E6AE9L;
            String[] stringArray = StringTable.loadStrings();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                String string = (String) invoke(MemberTable.method(-2101263755190546087L, l), licensedAsset,
                        MemberTable.args(l2));
                dataOutputStream.writeUTF(string);
                String string2 = (String) invoke(MemberTable.method(-2101199303110840948L, l), licensedAsset,
                        MemberTable.args(l3));
                if (stringArray != null) {
                    string2 = string2 != null ? string2 : "";
                }
                String string3 = string2;
                dataOutputStream.writeUTF(string3);
                Object context = invoke(MemberTable.method(-2101132621783020575L, l), licensedAsset, MemberTable.args(l4));
                String string4 = (String) invoke(MemberTable.method(-2280392363059149677L, l), context,
                        MemberTable.noArgs());
                if (stringArray != null) {
                    string4 = string4 != null ? string4 : "";
                }
                String string5 = string4;
                dataOutputStream.writeUTF(string5);
            }
            catch (Throwable throwable) {
                try {
                    dataOutputStream.close();
                }
                catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }
            dataOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    private BuildContext parse(String string, long l) {
        try {
            long l2 = l ^ 0x63E7D16415D9L;
            int n = (int) (l2 >>> 32);
            short s = (short) (l2 << 32 >>> 48);
            short s2 = (short) (l2 << 48 >>> 48);
            long l3 = l ^ 0x2F2BCC591D4CL;
            int n2 = (int) (l3 >>> 32);
            short s3 = (short) (l3 << 32 >>> 48);
            short s4 = (short) (l3 << 48 >>> 48);
            String[] stringArray = StringTable.loadStrings();
            boolean startsWith = string.startsWith(decode(-1858834740 - -21843, -1858834740 - -5466, (int) l));
            if (stringArray != null) {
                if (startsWith) {
                    return (LicensedAsset) invoke(MemberTable.method(-2900591477669288885L, l), this, MemberTable.args(n,
                            string.substring(decode(-1858834740 - -21843, -1858834740 - -5466, (int) l).length()), s,
                            MemberTable.field(-2900670089253549306L, l).get(this),
                            MemberTable.field(-2900510910329327091L, l).get(this), s2));
                }
                startsWith = string.startsWith(decode(-1858834740 - -21842, -1858834740 - -29598, (int) l));
            }
            if (startsWith) {
                return (EncryptedRecord) invoke(MemberTable.method(-2900334687854961863L, l), this, MemberTable.args(n2, s3,
                        string.substring(decode(-1858834740 - -21842, -1858834740 - -29598, (int) l).length()), s4,
                        MemberTable.field(-2900670089253549306L, l).get(this),
                        MemberTable.field(-2900510910329327091L, l).get(this)));
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Writes every char as two bytes, low byte first.
    private static void writeString(OutputStream outputStream, int n, String string, short s, short s2) throws IOException {
        long l = (long) n << 32 | (long) s << 48 >>> 32 | (long) s2 << 48 >>> 48;
        String[] stringArray = StringTable.loadStrings();
        int n2 = 0;
        while (n2 < string.length()) {
            char c = string.charAt(n2);
            byte by = (byte) (c & 0xFF);
            byte by2 = (byte) (c >> 8 & 0xFF);
            outputStream.write(by);
            outputStream.write(by2);
            ++n2;
            if (stringArray == null) break;
        }
    }

    @Override
    @Nullable
    public BuildContext load(long l) {
        try {
            long l2 = l ^ 0x47F85F3E5EDEL;
            long l3 = l ^ 0x59EB312960B5L;
            try {
                Object string = invoke(MemberTable.method(-5257633620846176932L, l), this, MemberTable.args(l2));
                return (BuildContext) invoke(MemberTable.method(-5256950450635046359L, l), this,
                        MemberTable.args(string, l3));
            }
            catch (FileNotFoundException fileNotFoundException) {
                // nothing has been stored yet
            }
            catch (Throwable throwable) {
                ((Logger) MemberTable.field(-5256157989310913642L, l).get(null)).info(throwable.getMessage());
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @Nullable
    public Asset loadAsset(long l) {
        try {
            long l2 = l ^ 0x105C69F92B5AL;
            long l3 = l ^ 0x14A6F3AF08CL;
            long l4 = l ^ 0x7963EBF49880L;
            long l5 = l ^ 0x6E7BF4C073FEL;
            String[] stringArray = StringTable.loadStrings();
            try {
                Object text = invoke(MemberTable.method(-4427753426564718376L, l), this, MemberTable.args(l2));
                return (Asset) invoke(MemberTable.method(-4427841835893526249L, l), null, MemberTable.args(l3, text));
            }
            catch (IOException iOException) {
                String string = (String) invoke(MemberTable.method(-4427727493149221121L, l), null,
                        MemberTable.args(MemberTable.field(-4427602865969808957L, l).get(this), l4));
                Object object = string;
                if (stringArray != null && object == null) {
                    // fall back to the environment, then to a further lookup
                    string = (String) invoke(MemberTable.method(-4427727493149221121L, l), null, MemberTable.args(
                            EnvironmentUtil.getValue(decode(-1764071130 - -26630, -1764071130 - -25887, (int) l)), l4));
                    object = string;
                    if (l <= 0L) {
                        return (Asset) object;
                    }
                    if (object == null) {
                        Object value = invoke(MemberTable.method(-4604289957877234302L, l), null,
                                MemberTable.args(decode(-1764071130 - -26631, 1764071130 - 15461, (int) l), null));
                        string = (String) invoke(MemberTable.method(-4427727493149221121L, l), null,
                                MemberTable.args(value, l4));
                        object = string;
                    }
                }
                object = invoke(MemberTable.method(-4428031004475405064L, l), null, MemberTable.args(l5, object));
                return (Asset) object;
            }
            catch (Throwable throwable) {
                return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String normalize(String string, long l) {
        String[] stringArray = StringTable.loadStrings();
        String string2 = string;
        if (stringArray != null) {
            if (string2 == null) {
                return null;
            }
            string2 = string.strip();
        }
        if (stringArray == null) {
            return string2;
        }
        if (StringUtilRt.startsWithIgnoreCase(string2,
                decode(2100134610 + (char) -14640, -2100134610 + -(char) -16950, (int) l))) {
            return string2;
        }
        if (StringUtilRt.startsWithIgnoreCase(string2,
                decode(2100134610 + (char) -14639, -2100134610 + -(char) -10420, (int) l))) {
            return string2;
        }
        return null;
    }

    @Nullable
    private static Asset parseAsset(long l, String string) {
        try {
            long l2 = l ^ 0x6F319BFA8372L;
            String[] stringArray = StringTable.loadStrings();
            StringTokenizer stringTokenizer = new StringTokenizer(string,
                    decode(-102758880 - -7052, 102758880 - 4316, (int) l));
            if (stringArray != null) {
                boolean hasMore = (Boolean) invoke(MemberTable.method(3603651008533908338L, l), stringTokenizer,
                        MemberTable.noArgs());
                if (!hasMore) {
                    return null;
                }
            }
            String string2 = (String) invoke(MemberTable.method(3606664309184839964L, l), stringTokenizer,
                    MemberTable.noArgs());
            if (l > 0L && stringArray != null && string2 == null) {
                return null;
            }
            int n = -102758880 - -7053;
            if (l > 0L) {
                String prefix = decode(n, 102758880 - 2923, (int) l);
                if (stringArray != null && !string2.startsWith(prefix)) {
                    return null;
                }
                n = prefix.length();
            }
            return (Asset) invoke(MemberTable.method(3603011683907878004L, l), null,
                    MemberTable.args(l2, string2.substring(n)));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private String readFile(long l) throws IOException {
        try {
            String[] stringArray = StringTable.loadStrings();
            InputStream inputStream = new BufferedInputStream(new FileInputStream(
                    (String) MemberTable.field(-1595639531649111643L, l).get(this)));
            String text;
            try {
                // skip the two header bytes
                inputStream.read();
                inputStream.read();
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    int low = inputStream.read();
                    if (low == -1) break;
                    int high = inputStream.read();
                    if (l >= 0L && stringArray != null) {
                        if (high == -1) break;
                        stringBuilder.append((char) ((high << 8) + low));
                    }
                    if (stringArray == null) break;
                }
                text = stringBuilder.toString();
            }
            catch (Throwable throwable) {
                try {
                    inputStream.close();
                }
                catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }
            inputStream.close();
            return text;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private EncryptedRecord createRecord(int n, short s, String string, short s2, Date date, Date date2) {
        try {
            long l = (long) n << 32 | (long) s << 48 >>> 32 | (long) s2 << 48 >>> 48;
            long l2 = l ^ 0xE3D18567861L;
            long l3 = l ^ 0xAA1DE87C1BEL;
            long l4 = l ^ 0x6A40CD411AEBL;
            int n2 = (int) (l4 >>> 32);
            short s3 = (short) (l4 << 32 >>> 48);
            short s4 = (short) (l4 << 48 >>> 48);
            String[] stringArray = StringTable.loadStrings();
            try {
                Object cipher = MemberTable.field(-3821340797466482066L, l).get(this);
                String decrypted = (String) invoke(MemberTable.method(-4014502401592242233L, l), cipher,
                        MemberTable.args(l2));
                return new EncryptedRecord(string, decrypted, l3, date, date2);
            }
            catch (Cancelled cancelled) {
                String string2 = (String) invoke(MemberTable.method(-3758873687704526902L, l), cancelled,
                        MemberTable.args(n2, s3, s4));
                StringBuilder stringBuilder = new StringBuilder(cancelled.getMessage());
                if (stringArray == null) return null;
                Object target = string2;
                if (n >= 0) {
                    if (target != null) {
                        stringBuilder.append(decode(1567466130 + 14025, 1567466130 - 2128, (int) l)).append(string2);
                    }
                    target = MemberTable.field(-3821560569643999633L, l).get(null);
                }
                ((Logger) target).info(stringBuilder.toString());
                return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private LicensedAsset createLicensed(int n, String string, short s, Date date, Date date2, short s2) {
        try {
            long l = (long) n << 32 | (long) s << 48 >>> 32 | (long) s2 << 48 >>> 48;
            long l2 = l ^ 0x47D658BFAE27L;
            long l3 = l ^ 0x268CD07C127EL;
            int n2 = (int) (l3 >>> 32);
            short s3 = (short) (l3 << 32 >>> 48);
            short s4 = (short) (l3 << 48 >>> 48);
            String[] stringArray = StringTable.loadStrings();
            try {
                Object decoder = invoke(MemberTable.method(-4594610256849785046L, l), null, MemberTable.noArgs());
                byte[] byArray = (byte[]) invoke(MemberTable.method(-4439719927314899004L, l), decoder,
                        MemberTable.args(string));
                LicensedAsset licensedAsset;
                try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(byArray))) {
                    String string2 = dataInputStream.readUTF();
                    String string3 = dataInputStream.readUTF();
                    String string4 = dataInputStream.readUTF();
                    licensedAsset = (LicensedAsset) invoke(MemberTable.method(-4367646177790312351L, l), null,
                            MemberTable.args(string3, string2, MemberTable.field(-4439825725541817605L, l).get(this),
                                    date, date2, l2, new EncodedAsset(string4)));
                }
                return licensedAsset;
            }
            catch (Cancelled cancelled) {
                String string5 = (String) invoke(MemberTable.method(-4377357516234680481L, l), cancelled,
                        MemberTable.args(n2, s3, s4));
                StringBuilder stringBuilder = new StringBuilder(cancelled.getMessage());
                if (stringArray == null) return null;
                Object target = string5;
                if (n >= 0) {
                    if (target != null) {
                        stringBuilder.append(decode(1079099310 - (char) -4641, -1078968240 + -(char) -16296, (int) l))
                                .append(string5);
                    }
                    target = MemberTable.field(-4439887168419670278L, l).get(null);
                }
                ((Logger) target).info(stringBuilder.toString());
            }
            catch (Throwable throwable) {
                ((Logger) MemberTable.field(-4439887168419670278L, l).get(null))
                        .info(decode(1079099310 - (char) -4638, 1079099310 - (char) -8610, (int) l));
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0x1093) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] cArray = encodedStrings[index].toCharArray();
            int offset = KEY_OFFSETS[cArray[0] & 0xFF];
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < cArray.length; ++i) {
                if (i % 2 == 0) {
                    cArray[i] = (char) (cArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[i]) & 0xFF;
                } else {
                    cArray[i] = (char) (cArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[i]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(cArray).intern();
        }
        return decodedStrings[index];
    }

    // Calls the method and rethrows whatever the method itself threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
