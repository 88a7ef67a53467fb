package com.intellij.ide.cache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.licensing.CancelledException;
import com.intellij.ide.licensing.Marker;
import com.intellij.licenses.base.LicenseBase;
import org.jetbrains.annotations.NotNull;

public final class ProductLicense extends LicenseBase implements ActionService {
    @NotNull private final String name;
    @NotNull private final String owner;
    @NotNull private final Date issueDate;
    @NotNull private final Date expiryDate;
    private final EncryptedValue payload;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = 6;
        int position = -1;
        int key = 35;
        boolean lastPass = false;
        // the packed data holds length-prefixed parts, each xor-masked with the pass key
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastPass) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = 21;
            position = -1;
            key = 94;
            lastPass = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[14];
    }

    public ProductLicense(@NotNull long key, @NotNull String name, @NotNull String owner, @NotNull Date issueDate, Date expiryDate)
            throws CancelledException {
        try {
            long valueKey = key ^ 0x3d9588233ddcL;
            long tagKey = key ^ 0x368369f7638bL;
            long errorKey = key ^ 0x39e8bbc0c6eeL;
            long decodeKey = key ^ 0x5e455ef84815L;
            long charKey = key ^ 0x62bf990be4c4L;
            long payloadKey = key ^ 0x7b2cec61fd7L;
            int head = (int) (payloadKey >>> 48);
            int middle = (int) (payloadKey << 16 >>> 32);
            int tail = (int) (payloadKey << 48 >>> 48);
            long verifyKey = key ^ 0x2567595cdf04L;
            Marker[] markers = MarkerRegistry.markers();

            this.name = name;
            this.owner = owner;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;

            long seed = (Long) call(null, ReflectionCache.noArgs(), ReflectionCache.method(-863727572279481837L, key));
            Random random = new Random(seed);
            boolean randomCheck = (Boolean) call(random, ReflectionCache.noArgs(), ReflectionCache.method(-666804599679186550L, key));

            // the name check runs either here or after the signature check, chosen at random
            boolean rejected = randomCheck;
            if (rejected && key > 0L && markers == null) {
                Function<?, ?> function = (Function<?, ?>) Function.class.cast(call(null,
                        ReflectionCache.args(null, new Class[]{Function.class}, ReflectionCache.field(-666675863401953318L, key).get(null)),
                        ReflectionCache.method(-675290277319093455L, key)));
                Object mappedName = call(function, ReflectionCache.args(name), ReflectionCache.method(-823808824585251246L, key));
                EncryptedValue mappedValue = new EncryptedValue(valueKey, mappedName);
                rejected = Boolean.TRUE.equals(call(mappedValue, ReflectionCache.args(new KeyTag(), tagKey),
                        ReflectionCache.method(-842793708272189040L, key)));
            }
            if (rejected) {
                throw new CancelledException("", errorKey);
            }

            EncryptedValue value = new EncryptedValue(valueKey, name);
            Object result = call(value, ReflectionCache.args(new KeyTag(), tagKey), ReflectionCache.method(-842793708272189040L, key));
            if (markers == null) {
                if (result != Boolean.TRUE) {
                    throw new CancelledException("", errorKey);
                }
                result = call(value, ReflectionCache.args(new DefaultMarker(), tagKey), ReflectionCache.method(-842793708272189040L, key));
            }
            Object decoded = call(null, ReflectionCache.args(String.valueOf(result), decodeKey), ReflectionCache.method(-666618687830829949L, key));
            char licenseType = (Character) call(null, ReflectionCache.args(decoded, charKey), ReflectionCache.method(-666600900236643824L, key));

            int typeCode = "".charAt(0);
            int pendingCheck;
            if (key > 0L && markers == null) {
                if (typeCode != licenseType) {
                    int expectedType = "".charAt(0);
                    if (expectedType != licenseType) {
                        throw new CancelledException("", errorKey);
                    }
                    Object mapped = Boolean.TRUE;
                    boolean mapperResult = ((Boolean) mapped).equals(call(value, ReflectionCache.args(new Mapper(), tagKey),
                            ReflectionCache.method(-842793708272189040L, key)));
                    if (!mapperResult) {
                        throw new CancelledException("", errorKey);
                    }
                    Object active = call(value, ReflectionCache.args(new ActiveTag(), tagKey), ReflectionCache.method(-842793708272189040L, key));
                    String activeValue = String.valueOf(active);
                    if (!activeValue.startsWith(decryptString(-833343060 - 25657, 833343060 + (char) -25248, (int) key))) {
                        throw new CancelledException("", errorKey);
                    }
                    int end = activeValue.indexOf(':', decryptString(-833343060 - 25658, -833343060 - 17224, (int) key).length());
                    if (end <= decryptString(-833343060 - 25658, -833343060 - 17224, (int) key).length()) {
                        throw new CancelledException("", errorKey);
                    }
                    Object decoder = call(null, ReflectionCache.noArgs(), ReflectionCache.method(-667050636234058662L, key));
                    byte[] signature = (byte[]) call(decoder, ReflectionCache.args(activeValue.substring(decryptString(-833343060 - 25658,
                            -833343060 - 17224, (int) key).length(), end).getBytes(StandardCharsets.UTF_8)),
                            ReflectionCache.method(-828328699546555744L, key));
                    SignedPayload signedPayload = new SignedPayload((short) head, this, middle, (short) tail, signature);
                    String publicKey = (String) call(null, ReflectionCache.noArgs(), ReflectionCache.method(-667002065015312033L, key));
                    boolean verified = (Boolean) call(null, ReflectionCache.args(signedPayload, publicKey.getBytes(StandardCharsets.UTF_8), verifyKey),
                            ReflectionCache.method(-666911637825626059L, key));
                    if (!verified) {
                        throw new CancelledException("", errorKey);
                    }
                }
                pendingCheck = randomCheck ? 1 : 0;
            } else {
                pendingCheck = typeCode;
            }

            if (markers != null) {
                if (pendingCheck != 0) {
                    throw new CancelledException("", errorKey);
                }
            } else if (pendingCheck == 0) {
                Function<?, ?> function = (Function<?, ?>) Function.class.cast(call(null,
                        ReflectionCache.args(null, new Class[]{Function.class}, ReflectionCache.field(-666675863401953318L, key).get(null)),
                        ReflectionCache.method(-675290277319093455L, key)));
                Object mappedName = call(function, ReflectionCache.args(name), ReflectionCache.method(-823808824585251246L, key));
                EncryptedValue mappedValue = new EncryptedValue(valueKey, mappedName);
                if (Boolean.TRUE.equals(call(mappedValue, ReflectionCache.args(new KeyTag(), tagKey),
                        ReflectionCache.method(-842793708272189040L, key)))) {
                    throw new CancelledException("", errorKey);
                }
            }
            this.payload = value;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public String getCode(short head, int length, short crown) {
        try {
            final long key = (long) head << 48 | (long) length << 32 >>> 16 | (long) crown << 48 >>> 48;
            return (String) ReflectionCache.field(5595768020931208881L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public EncryptedValue getPayload(long key) {
        try {
            return (EncryptedValue) ReflectionCache.field(6336765241466559153L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public String getOwner(short head, int length, short crown) {
        try {
            final long key = (long) head << 48 | (long) length << 32 >>> 16 | (long) crown << 48 >>> 48;
            return (String) ReflectionCache.field(-3848995181696339382L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public Date getIssueDate(short head, int length, short crown) {
        try {
            final long key = (long) head << 48 | (long) length << 32 >>> 16 | (long) crown << 48 >>> 48;
            return (Date) ReflectionCache.field(1769169937339655954L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean verify(long key) {
        try {
            return (Boolean) call(this, ReflectionCache.args(true, key ^ 0xd813b6ad28fL), ReflectionCache.method(-4617202632822709672L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean validate(boolean strictMode, final long key) {
        try {
            long ownerKey = key ^ 0xbab3569a7f1L;
            int head = (int) (ownerKey >>> 48);
            int middle = (int) (ownerKey << 16 >>> 32);
            int tail = (int) (ownerKey << 48 >>> 48);
            long detailsKey = key ^ 0x6f41e151d6aaL;
            long checkKey = key ^ 0x4a2b2e84f853L;
            Marker[] markers = MarkerRegistry.markers();
            Object checker = ReflectionCache.field(7883173035522269223L, key).get(this);
            String text = (String) call(this, ReflectionCache.args((short) head, middle, (short) tail),
                    ReflectionCache.method(7882738420876763219L, key));
            Object result = call(checker, ReflectionCache.args(new LicenseDetails(detailsKey, text,
                    (Date) ReflectionCache.field(7882830568063062778L, key).get(this),
                    (Date) ReflectionCache.field(7882921421322468760L, key).get(this), strictMode), checkKey),
                    ReflectionCache.method(8040534187342764616L, key));
            boolean valid = Boolean.TRUE.equals(result);
            if (markers == null) {
                valid = !valid;
            }
            return valid;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Date createDate(final long key) {
        try {
            long textKey = key ^ 0x603c08515aa4L;
            int head = (int) (textKey >>> 48);
            int middle = (int) (textKey << 16 >>> 32);
            int tail = (int) (textKey << 48 >>> 48);
            long tokenKey = key ^ 0x2dcc8075c37aL;
            int tokenHead = (int) (tokenKey >>> 48);
            int tokenMiddle = (int) (tokenKey << 16 >>> 32);
            int tokenTail = (int) (tokenKey << 48 >>> 48);
            long parseKey = key ^ 0x21bc13bc0506L;
            Object parser = ReflectionCache.field(-8055880298748519054L, key).get(this);
            String text = (String) call(this, ReflectionCache.args((short) head, middle, (short) tail),
                    ReflectionCache.method(-8056808601763308282L, key));
            return (Date) call(parser, ReflectionCache.args(new DateToken(text, (short) tokenHead, tokenMiddle, (short) tokenTail), parseKey),
                    ReflectionCache.method(-7872049529870358755L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getProductName(long key) {
        try {
            long nameKey = key ^ 0x1369ff006e06L;
            return (String) call(this, ReflectionCache.args((short) (int) (nameKey >>> 48), (int) (nameKey << 16 >>> 32),
                    (short) (int) (nameKey << 48 >>> 48)), ReflectionCache.method(-2798113133906795670L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private char deriveCheckChar(long key) {
        try {
            long payloadKey = key ^ 0xc47efd4dec9L;
            long tagKey = key ^ 0x581efec61c0cL;
            long decodeKey = key ^ 0x30d8c9c93792L;
            long charKey = key ^ 0x5ad4b7367499L;
            int head = (int) (charKey >>> 48);
            int middle = (int) (charKey << 16 >>> 32);
            int tail = (int) (charKey << 48 >>> 48);
            Object currentPayload = call(this, ReflectionCache.args(payloadKey), ReflectionCache.method(-8615658111192464697L, key));
            Object value = call(currentPayload, ReflectionCache.args(new DefaultMarker(), tagKey), ReflectionCache.method(-8373699086306378217L, key));
            Object decoded = call(null, ReflectionCache.args(String.valueOf(value), decodeKey), ReflectionCache.method(-8558845590412875004L, key));
            return (Character) call(null, ReflectionCache.args((short) head, decoded, middle, (short) tail),
                    ReflectionCache.method(-8558362798049919223L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isEnterprise(long key) {
        try {
            long checkKey = key ^ 0x4ae3b951457eL;
            Marker[] markers = MarkerRegistry.markers();
            char type = (Character) call(this, ReflectionCache.args(checkKey), ReflectionCache.method(-3728217895426058215L, key));
            if (markers == null) {
                type = type == 'E' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isFree(long key) {
        try {
            long checkKey = key ^ 0x79ec29411735L;
            Marker[] markers = MarkerRegistry.markers();
            char type = (Character) call(this, ReflectionCache.args(checkKey), ReflectionCache.method(-7058962935649908142L, key));
            if (markers == null) {
                type = type == 'F' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean checkAccess(short head, int length, short crown) {
        try {
            final long key = (long) head << 48 | (long) length << 32 >>> 16 | (long) crown << 48 >>> 48;
            long callbackKey = key ^ 0x3fb2018a16e1L;
            Object target = ReflectionCache.field(-8947283005870649707L, key).get(this);
            return Boolean.TRUE.equals(call(target, ReflectionCache.args(new ValidationCallback(), callbackKey),
                    ReflectionCache.method(-9140122896075721478L, key)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isPersonal(long key) {
        try {
            long checkKey = key ^ 0x76efe9cd05b7L;
            Marker[] markers = MarkerRegistry.markers();
            char type = (Character) call(this, ReflectionCache.args(checkKey), ReflectionCache.method(-8319404566726813488L, key));
            if (markers == null) {
                type = type == 'P' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isLite(long key) {
        try {
            long checkKey = key ^ 0x30f2eddae36cL;
            Marker[] markers = MarkerRegistry.markers();
            char type = (Character) call(this, ReflectionCache.args(checkKey), ReflectionCache.method(7660851127393173003L, key));
            if (markers == null) {
                type = type == 'L' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isOffline(short head, int length, short crown) {
        try {
            final long key = (long) head << 48 | (long) length << 32 >>> 16 | (long) crown << 48 >>> 48;
            long checkKey = key ^ 0x4659b0822182L;
            Marker[] markers = MarkerRegistry.markers();
            char type = (Character) call(this, ReflectionCache.args(checkKey), ReflectionCache.method(-6287384441061671707L, key));
            if (markers == null) {
                type = type == 'O' ? '\u0001' : '\0';
            }
            return (type & 1) != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getSeats(long key) {
        return 0;
    }

    @Override
    public Date getEffectiveDate(long key) {
        try {
            long tagKey = key ^ 0x1feb67ee1cdaL;
            long parseKey = key ^ 0x4a088667215cL;
            Marker[] markers = MarkerRegistry.markers();
            Object target = ReflectionCache.field(-8507302051148675922L, key).get(this);
            Object value = call(target, ReflectionCache.args(new DefaultMarker(), tagKey), ReflectionCache.method(-8422607620902617407L, key));
            Date d = (Date) call(null, ReflectionCache.args(String.valueOf(value), parseKey), ReflectionCache.method(-8508108541514929688L, key));
            if (markers != null) {
                return d;
            }
            return d != null ? d : new Date();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // invokes a resolved method and rethrows the exception raised inside it
    private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x389c) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 93; break;
                case 1: shift = 173; break;
                case 2: shift = 156; break;
                case 3: shift = 138; break;
                case 4: shift = 205; break;
                case 5: shift = 86; break;
                case 6: shift = 121; break;
                case 7: shift = 132; break;
                case 8: shift = 250; break;
                case 9: shift = 123; break;
                case 10: shift = 30; break;
                case 11: shift = 218; break;
                case 12: shift = 153; break;
                case 13: shift = 130; break;
                case 14: shift = 78; break;
                case 15: shift = 112; break;
                case 16: shift = 66; break;
                case 17: shift = 234; break;
                case 18: shift = 89; break;
                case 19: shift = 209; break;
                case 20: shift = 139; break;
                case 21: shift = 75; break;
                case 22: shift = 245; break;
                case 23: shift = 44; break;
                case 24: shift = 169; break;
                case 25: shift = 211; break;
                case 26: shift = 18; break;
                case 27: shift = 178; break;
                case 28: shift = 68; break;
                case 29: shift = 197; break;
                case 30: shift = 17; break;
                case 31: shift = 63; break;
                case 32: shift = 149; break;
                case 33: shift = 165; break;
                case 34: shift = 135; break;
                case 35: shift = 47; break;
                case 36: shift = 252; break;
                case 37: shift = 145; break;
                case 38: shift = 244; break;
                case 39: shift = 251; break;
                case 40: shift = 191; break;
                case 41: shift = 170; break;
                case 42: shift = 65; break;
                case 43: shift = 159; break;
                case 44: shift = 224; break;
                case 45: shift = 140; break;
                case 46: shift = 81; break;
                case 47: shift = 185; break;
                case 48: shift = 43; break;
                case 49: shift = 206; break;
                case 50: shift = 24; break;
                case 51: shift = 131; break;
                case 52: shift = 8; break;
                case 53: shift = 28; break;
                case 54: shift = 10; break;
                case 55: shift = 117; break;
                case 56: shift = 111; break;
                case 57: shift = 162; break;
                case 58: shift = 39; break;
                case 59: shift = 62; break;
                case 60: shift = 73; break;
                case 61: shift = 21; break;
                case 62: shift = 141; break;
                case 63: shift = 20; break;
                case 64: shift = 172; break;
                case 65: shift = 168; break;
                case 66: shift = 1; break;
                case 67: shift = 217; break;
                case 68: shift = 91; break;
                case 69: shift = 192; break;
                case 70: shift = 23; break;
                case 71: shift = 230; break;
                case 72: shift = 34; break;
                case 73: shift = 56; break;
                case 74: shift = 216; break;
                case 75: shift = 254; break;
                case 76: shift = 237; break;
                case 77: shift = 25; break;
                case 78: shift = 38; break;
                case 79: shift = 0; break;
                case 80: shift = 61; break;
                case 81: shift = 85; break;
                case 82: shift = 71; break;
                case 83: shift = 125; break;
                case 84: shift = 108; break;
                case 85: shift = 7; break;
                case 86: shift = 52; break;
                case 87: shift = 143; break;
                case 88: shift = 32; break;
                case 89: shift = 247; break;
                case 90: shift = 96; break;
                case 91: shift = 104; break;
                case 92: shift = 116; break;
                case 93: shift = 29; break;
                case 94: shift = 212; break;
                case 95: shift = 157; break;
                case 96: shift = 41; break;
                case 97: shift = 221; break;
                case 98: shift = 222; break;
                case 99: shift = 236; break;
                case 100: shift = 160; break;
                case 101: shift = 150; break;
                case 102: shift = 64; break;
                case 103: shift = 249; break;
                case 104: shift = 49; break;
                case 105: shift = 58; break;
                case 106: shift = 115; break;
                case 107: shift = 232; break;
                case 108: shift = 82; break;
                case 109: shift = 200; break;
                case 110: shift = 12; break;
                case 111: shift = 137; break;
                case 112: shift = 195; break;
                case 113: shift = 40; break;
                case 114: shift = 199; break;
                case 115: shift = 129; break;
                case 116: shift = 220; break;
                case 117: shift = 101; break;
                case 118: shift = 196; break;
                case 119: shift = 127; break;
                case 120: shift = 27; break;
                case 121: shift = 142; break;
                case 122: shift = 194; break;
                case 123: shift = 155; break;
                case 124: shift = 201; break;
                case 125: shift = 188; break;
                case 126: shift = 92; break;
                case 127: shift = 187; break;
                case 128: shift = 136; break;
                case 129: shift = 215; break;
                case 130: shift = 14; break;
                case 131: shift = 177; break;
                case 132: shift = 179; break;
                case 133: shift = 134; break;
                case 134: shift = 79; break;
                case 135: shift = 186; break;
                case 136: shift = 227; break;
                case 137: shift = 154; break;
                case 138: shift = 133; break;
                case 139: shift = 228; break;
                case 140: shift = 3; break;
                case 141: shift = 5; break;
                case 142: shift = 240; break;
                case 143: shift = 233; break;
                case 144: shift = 126; break;
                case 145: shift = 80; break;
                case 146: shift = 171; break;
                case 147: shift = 67; break;
                case 148: shift = 164; break;
                case 149: shift = 15; break;
                case 150: shift = 77; break;
                case 151: shift = 148; break;
                case 152: shift = 102; break;
                case 153: shift = 189; break;
                case 154: shift = 214; break;
                case 155: shift = 48; break;
                case 156: shift = 53; break;
                case 157: shift = 109; break;
                case 158: shift = 210; break;
                case 159: shift = 9; break;
                case 160: shift = 6; break;
                case 161: shift = 180; break;
                case 162: shift = 19; break;
                case 163: shift = 184; break;
                case 164: shift = 90; break;
                case 165: shift = 22; break;
                case 166: shift = 207; break;
                case 167: shift = 226; break;
                case 168: shift = 128; break;
                case 169: shift = 36; break;
                case 170: shift = 113; break;
                case 171: shift = 229; break;
                case 172: shift = 239; break;
                case 173: shift = 158; break;
                case 174: shift = 114; break;
                case 175: shift = 37; break;
                case 176: shift = 16; break;
                case 177: shift = 231; break;
                case 178: shift = 163; break;
                case 179: shift = 51; break;
                case 180: shift = 69; break;
                case 181: shift = 35; break;
                case 182: shift = 76; break;
                case 183: shift = 60; break;
                case 184: shift = 118; break;
                case 185: shift = 105; break;
                case 186: shift = 83; break;
                case 187: shift = 161; break;
                case 188: shift = 182; break;
                case 189: shift = 94; break;
                case 190: shift = 95; break;
                case 191: shift = 151; break;
                case 192: shift = 4; break;
                case 193: shift = 183; break;
                case 194: shift = 13; break;
                case 195: shift = 54; break;
                case 196: shift = 202; break;
                case 197: shift = 122; break;
                case 198: shift = 107; break;
                case 199: shift = 50; break;
                case 200: shift = 57; break;
                case 201: shift = 238; break;
                case 202: shift = 124; break;
                case 203: shift = 70; break;
                case 204: shift = 100; break;
                case 205: shift = 2; break;
                case 206: shift = 193; break;
                case 207: shift = 253; break;
                case 208: shift = 213; break;
                case 209: shift = 181; break;
                case 210: shift = 106; break;
                case 211: shift = 152; break;
                case 212: shift = 98; break;
                case 213: shift = 55; break;
                case 214: shift = 59; break;
                case 215: shift = 33; break;
                case 216: shift = 175; break;
                case 217: shift = 242; break;
                case 218: shift = 166; break;
                case 219: shift = 235; break;
                case 220: shift = 72; break;
                case 221: shift = 208; break;
                case 222: shift = 120; break;
                case 223: shift = 241; break;
                case 224: shift = 84; break;
                case 225: shift = 219; break;
                case 226: shift = 31; break;
                case 227: shift = 46; break;
                case 228: shift = 87; break;
                case 229: shift = 225; break;
                case 230: shift = 146; break;
                case 231: shift = 223; break;
                case 232: shift = 246; break;
                case 233: shift = 147; break;
                case 234: shift = 11; break;
                case 235: shift = 97; break;
                case 236: shift = 248; break;
                case 237: shift = 203; break;
                case 238: shift = 99; break;
                case 239: shift = 119; break;
                case 240: shift = 144; break;
                case 241: shift = 255; break;
                case 242: shift = 167; break;
                case 243: shift = 190; break;
                case 244: shift = 110; break;
                case 245: shift = 243; break;
                case 246: shift = 42; break;
                case 247: shift = 198; break;
                case 248: shift = 204; break;
                case 249: shift = 26; break;
                case 250: shift = 74; break;
                case 251: shift = 174; break;
                case 252: shift = 103; break;
                case 253: shift = 45; break;
                case 254: shift = 176; break;
                default: shift = 88; break;
            }
            int mix = seed ^ key;
            int evenKey = (mix & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed back from the decoded chars
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
