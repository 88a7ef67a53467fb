package com.intellij.ide.access.cache;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.data.records.RecordBase;
import com.intellij.ide.access.AssetNotFoundException;
import com.intellij.ide.access.Flag;
import org.jetbrains.annotations.NotNull;

public final class LicenseRecord extends RecordBase implements ComponentHolder {
    @NotNull
    private final String productCode;
    @NotNull
    private final Date endDate;
    @NotNull
    private final String licensee;
    @NotNull
    private final Date startDate;
    private final DateFilter licenseKey;

    public LicenseRecord(@NotNull String key, @NotNull String name, long uid, short amount, @NotNull Date date, Date expiry) throws AssetNotFoundException {
        super();
        long mixedKey = uid << 16 | (long) amount << 48 >>> 48;
        long filterKey = mixedKey ^ 0x7a611b708900L;
        long checkKey = mixedKey ^ 0x1ba11d162fbdL;
        long errorKey = mixedKey ^ 0x53fd5d0fc315L;
        long errorCode = errorKey >>> 16;
        int errorSalt = (int) (errorKey << 48 >>> 48);
        long parseKey = mixedKey ^ 0x283aedc720cbL;
        long markerKey = mixedKey ^ 0x53e4d577d1cdL;
        long markerCode = markerKey >>> 16;
        int markerSalt = (int) (markerKey << 48 >>> 48);
        long verifierKey = mixedKey ^ 0x23fa271308eeL;
        long verifierCode = verifierKey >>> 16;
        int verifierSalt = (int) (verifierKey << 48 >>> 48);
        long signatureKey = mixedKey ^ 0x1d0b6334425aL;
        Flag[] flags = FlagRegistry.current();
        if (key == null) {
            fail(0);
        }
        if (name == null) {
            fail(1);
        }
        if (date == null) {
            fail(2);
        }
        this.productCode = key;
        this.licensee = name;
        this.startDate = date;
        this.endDate = expiry;
        // Chooses at random whether the transformed-key check runs here or after the signature check
        boolean broken = new Random(System.currentTimeMillis()).nextBoolean();
        boolean revoked = broken;
        if (amount < 0 && flags != null && revoked) {
            Function function = Function.class.cast(
                    Proxy.newProxyInstance(null, new Class[]{Function.class}, ConstantProvider.EXTENSION));
            revoked = Boolean.TRUE.equals(new DateFilter(function.apply(key), filterKey).check(checkKey, new KeyCheck()));
        }
        if (revoked) {
            throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
        }
        DateFilter filter = new DateFilter(key, filterKey);
        Object value = filter.check(checkKey, new KeyCheck());
        if (flags != null) {
            if (value != Boolean.TRUE) {
                throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
            }
            value = filter.check(checkKey, new Marker());
        }
        Object parsed = LicenseData.parse(String.valueOf(value), parseKey);
        char marker = LicenseData.markerOf(markerCode, parsed, (short) markerSalt);
        int pending = "".charAt(0);
        if (amount < 0 && flags != null) {
            if (pending != marker) {
                if ("".charAt(0) != marker
                        || !Boolean.TRUE.equals(filter.check(checkKey, new HasSignatureCheck()))) {
                    throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
                }
                String str = String.valueOf(filter.check(checkKey, new SignatureCheck()));
                if (!str.startsWith(failWith(-565567050 - -(char) -10929, 565567050 - 28882, (int) mixedKey))) {
                    throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
                }
                int separator = str.indexOf(58,
                        failWith(-565567050 - -(char) -10930, 565567050 - (char) -25335, (int) mixedKey).length());
                if (separator <= failWith(-565567050 - -(char) -10930, 565567050 - (char) -25335, (int) mixedKey).length()) {
                    throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
                }
                // The part between the prefix and the first ':' carries the encoded signature
                byte[] crypto = Base64.getDecoder().decode(str.substring(
                        failWith(-565567050 - -(char) -10930, 565567050 - (char) -25335, (int) mixedKey).length(), separator)
                        .getBytes(StandardCharsets.UTF_8));
                RecordVerifier verifier = new RecordVerifier(verifierCode, this, (short) verifierSalt, crypto);
                String publicKey = SignatureVerifier.getPublicKey();
                boolean ok = SignatureVerifier.verify(signatureKey, verifier, publicKey.getBytes(StandardCharsets.UTF_8));
                if (amount <= 0 && !ok) {
                    throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
                }
            }
            pending = broken ? 1 : 0;
        }
        if (flags == null) {
            if (pending != 0) {
                throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
            }
        } else if (pending == 0) {
            Function function = Function.class.cast(
                    Proxy.newProxyInstance(null, new Class[]{Function.class}, ConstantProvider.EXTENSION));
            if (Boolean.TRUE.equals(new DateFilter(function.apply(key), filterKey).check(checkKey, new KeyCheck()))) {
                throw new AssetNotFoundException(errorCode, "", (short) errorSalt);
            }
        }
        this.licenseKey = filter;
    }

    @NotNull
    @Override
    public String getProductCode(long j) {
        String v0 = productCode;
        if (j >= 0L && v0 == null) {
            fail(3);
        }
        return v0;
    }

    @NotNull
    @Override
    public DateFilter getLicenseKey(long uid, short amount) {
        DateFilter localKey = licenseKey;
        if (localKey == null) {
            fail(4);
        }
        return localKey;
    }

    @NotNull
    @Override
    public String getLicensee(long uid, short amount) {
        String name = licensee;
        if (name == null) {
            fail(5);
        }
        return name;
    }

    @NotNull
    @Override
    public Date getStartDate(long uid) {
        Date v0 = startDate;
        if (uid > 0L && v0 == null) {
            fail(6);
        }
        return v0;
    }

    @Override
    public boolean isActive(long uid) {
        long sig = uid ^ 0x6f8633e759c5L;
        return verifyAgainst(true, sig >>> 16, (short) (int) (sig << 48 >>> 48));
    }

    @Override
    public boolean verifyAgainst(boolean ignoreChecks, long uid, short name) {
        long sig = uid << 16 | (long) name << 48 >>> 48;
        long licenseeKey = sig ^ 0x61cf4c1feee7L;
        long detailsKey = sig ^ 0x6ec8a9b6e104L;
        long checkKey = sig ^ 0x6889697cb235L;
        Flag[] flags = FlagRegistry.current();
        Boolean expected = Boolean.TRUE;
        String licensee = this.getLicensee(licenseeKey >>> 16, (short) (int) (licenseeKey << 48 >>> 48));
        LicenseDetails details = new LicenseDetails(detailsKey >>> 16, (short) (int) (detailsKey << 48 >>> 48),
                licensee, startDate, endDate, ignoreChecks);
        boolean matches = expected.equals(licenseKey.check(checkKey, details));
        if (flags != null) {
            matches = !matches;
        }
        return matches;
    }

    @Override
    public Date computeExpiry(long uid, short userId) {
        long sig = uid << 16 | (long) userId << 48 >>> 48;
        long licenseeKey = sig ^ 0x629889fa22bcL;
        long queryKey = sig ^ 0x68113bd1bcaL;
        long checkKey = sig ^ 0x6bdeac997e6eL;
        String name = this.getLicensee(licenseeKey >>> 16, (short) (int) (licenseeKey << 48 >>> 48));
        ExpiryQuery query = new ExpiryQuery(queryKey >>> 16, name, (short) (int) (queryKey << 48 >>> 48));
        return (Date) licenseKey.check(checkKey, query);
    }

    @Override
    public String getDescription(long signature) {
        long d = signature ^ 0x39a4ac04d429L;
        return getLicensee(d >>> 16, (short) (int) (d << 48 >>> 48));
    }

    private char nextMarker(long j) {
        long filterKey = j ^ 0x3f7879565776L;
        long markerKey = j ^ 0x5096f1f4f8afL;
        long parseKey = j ^ 0x630d0125f7d9L;
        long typeKey = j ^ 0x22ad457227fbL;
        DateFilter filter = getLicenseKey(filterKey >>> 16, (short) (int) (filterKey << 48 >>> 48));
        Object value = filter.check(markerKey, new Marker());
        Object parsed = LicenseData.parse(String.valueOf(value), parseKey);
        return LicenseData.typeOf(typeKey, parsed);
    }

    @Override
    public boolean isEnterprise(long v, short v1) {
        long sig = v << 16 | (long) v1 << 48 >>> 48;
        Flag[] flags = FlagRegistry.current();
        char eChar = nextMarker(sig ^ 0x162d3ba8aa44L);
        if (flags != null) {
            eChar = eChar == 'E' ? '\u0001' : '\0';
        }
        return (eChar & 1) != 0;
    }

    @Override
    public boolean isFull(long uid, short serial) {
        long id = uid << 16 | (long) serial << 48 >>> 48;
        Flag[] flags = FlagRegistry.current();
        char fullMarker = nextMarker(id ^ 0x2500e7f23259L);
        if (flags != null) {
            fullMarker = fullMarker == 'F' ? '\u0001' : '\0';
        }
        return (fullMarker & 1) != 0;
    }

    @Override
    public boolean isTrial(long uid) {
        long sig = uid ^ 0x541954a15acaL;
        Boolean expected = Boolean.TRUE;
        return expected.equals(licenseKey.check(sig, new TrialCheck()));
    }

    @Override
    public boolean isPerpetual(long j, short offset) {
        long sig = j << 16 | (long) offset << 48 >>> 48;
        Flag[] flags = FlagRegistry.current();
        char pChar = nextMarker(sig ^ 0x25b15102d5beL);
        if (flags != null) {
            pChar = pChar == 'P' ? '\u0001' : '\0';
        }
        return (pChar & 1) != 0;
    }

    @Override
    public boolean isLifetime(long signature) {
        Flag[] flags = FlagRegistry.current();
        char lChar = nextMarker(signature ^ 0x5f984ce37a1aL);
        if (flags != null) {
            lChar = lChar == 'L' ? '\u0001' : '\0';
        }
        return (lChar & 1) != 0;
    }

    @Override
    public boolean isOffline(long j) {
        Flag[] flags = FlagRegistry.current();
        char oChar = nextMarker(j ^ 0x116dc5ff8eebL);
        if (flags != null) {
            oChar = oChar == 'O' ? '\u0001' : '\0';
        }
        return (oChar & 1) != 0;
    }

    @Override
    public int getUserCount(long l) {
        return 0;
    }

    @Override
    public Date getReleaseDate(long signature) {
        long markerKey = signature ^ 0x353ccc3d8b12L;
        long parseKey = signature ^ 0x33c400901159L;
        Flag[] flags = FlagRegistry.current();
        Object value = licenseKey.check(markerKey, new Marker());
        Date date = LicenseData.parseDate(String.valueOf(value), parseKey);
        if (flags == null) {
            return date;
        }
        return date != null ? date : new Date();
    }

    private static void fail(int i) {
        long mask = 68280346036137L;
        Flag[] flags = FlagRegistry.current();
        String pattern;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                pattern = failWith(-1044103620 - -(char) -2292, -1043972550 + -(char) -10191, (int) mask);
                break;
            default:
                pattern = failWith(-1044103620 - -(char) -2291, -1043972550 + -(char) -11097, (int) mask);
                break;
        }
        int size;
        if (flags == null) {
            size = i;
        } else {
            switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (flags != null) {
            switch (i) {
                case 1:
                    args[0] = failWith(-1044103620 - -(char) -2286, 1043972550 + (char) -13401, (int) mask);
                    break;
                case 2:
                    args[0] = failWith(-1044103620 - -(char) -2287, -1043972550 + -(char) -1965, (int) mask);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    args[0] = failWith(-1044103620 - -(char) -2288, 1044103620 - (char) -306, (int) mask);
                    break;
                default:
                    args[0] = failWith(-1044103620 - -(char) -2285, 1043972550 + (char) -15644, (int) mask);
                    break;
            }
        }
        // Without flags each case falls through to the following ones
        switch (i) {
            default:
                args[1] = failWith(-1044103620 - -(char) -2297, 1044103620 - (char) -13147, (int) mask);
                if (flags != null) {
                    break;
                }
            case 3:
                args[1] = failWith(-1044103620 - -(char) -2298, 1044103620 - (char) -13873, (int) mask);
                if (flags != null) {
                    break;
                }
            case 4:
                args[1] = failWith(-1044103620 - -(char) -2299, -1044103620 - -(char) -8282, (int) mask);
                if (flags != null) {
                    break;
                }
            case 5:
                args[1] = failWith(-1044103620 - -(char) -2300, -1043972550 + -(char) -11157, (int) mask);
                if (flags != null) {
                    break;
                }
            case 6:
                args[1] = failWith(-1044103620 - -(char) -2293, 1043972550 + (char) -7916, (int) mask);
        }
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                args[2] = failWith(-1044103620 - -(char) -2294, -1043972550 + -(char) -16380, (int) mask);
                break;
        }
        String msg = String.format(pattern, args);
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
                throw new IllegalStateException(msg);
            default:
                throw new IllegalArgumentException(msg);
        }
    }

    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Fills the string table from two length-prefixed parts, each masked with its own key
    static {
        String[] strings = new String[14];
        int decodedIdx = 0;
        String data = "";
        int dataLength = data.length();
        char step = '\u0006';
        int pos = -1;
        int partKey = 48;
        boolean lastPart = false;
        int[] cycle = {98, 101, 59, 9, 120, 85, 22};
        while (true) {
            pos++;
            char[] chunkSrc = data.substring(pos, pos + step).toCharArray();
            int b = 0;
            do {
                chunkSrc[b] = (char) (chunkSrc[b] ^ (partKey ^ cycle[b % 7]));
                b++;
            } while (b < chunkSrc.length);
            strings[decodedIdx++] = new String(chunkSrc).intern();
            if ((pos += step) < dataLength) {
                step = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            step = '\u0015';
            pos = -1;
            partKey = 68;
        }
        encryptedStrings = strings;
        decodedStrings = new String[14];
    }

    private static String failWith(int bucket, int period, int prime) {
        int idx = (bucket ^ prime ^ 0x72e2) & 0xffff;
        if (decodedStrings[idx] == null) {
            char[] buf = encryptedStrings[idx].toCharArray();
            int offset = new int[]{
                    102, 2, 43, 86, 201, 4, 206, 164, 28, 222,
                    130, 25, 120, 1, 65, 99, 90, 13, 254, 70,
                    98, 237, 126, 137, 134, 244, 231, 203, 195, 66,
                    155, 57, 152, 145, 48, 47, 54, 111, 104, 161,
                    45, 140, 202, 174, 129, 34, 79, 168, 160, 85,
                    3, 239, 91, 103, 92, 12, 50, 44, 67, 205,
                    147, 242, 167, 159, 36, 232, 211, 187, 88, 250,
                    29, 59, 112, 115, 143, 109, 97, 46, 188, 17,
                    209, 243, 255, 27, 96, 135, 173, 175, 178, 53,
                    123, 223, 30, 84, 208, 35, 163, 219, 39, 58,
                    64, 233, 177, 77, 156, 154, 63, 212, 75, 148,
                    32, 169, 235, 179, 142, 184, 197, 238, 225, 107,
                    110, 8, 19, 113, 136, 138, 0, 252, 108, 118,
                    55, 6, 149, 224, 153, 146, 22, 194, 228, 251,
                    62, 132, 11, 157, 217, 52, 51, 38, 128, 89,
                    37, 245, 18, 172, 100, 240, 236, 42, 151, 15,
                    185, 191, 61, 105, 186, 10, 241, 221, 94, 165,
                    26, 74, 230, 14, 31, 158, 190, 73, 95, 199,
                    125, 215, 226, 76, 216, 78, 124, 87, 200, 210,
                    56, 141, 213, 192, 171, 127, 181, 214, 21, 189,
                    198, 72, 133, 49, 7, 101, 83, 82, 68, 180,
                    41, 121, 166, 131, 176, 114, 40, 253, 81, 218,
                    139, 106, 162, 193, 248, 122, 170, 24, 5, 20,
                    69, 9, 60, 71, 119, 247, 227, 220, 234, 144,
                    80, 246, 117, 182, 16, 249, 93, 183, 150, 33,
                    204, 229, 207, 196, 116, 23,
            }[buf[0] & 0xff];
            int seed = period ^ prime;
            int s = (seed & 0xff) - offset;
            if (s < 0) s += 256;
            int t = ((seed & 0xffff) >>> 8) - offset;
            if (t < 0) t += 256;
            for (int i = 0; i < buf.length; i++) {
                int mode = i % 2;
                if (mode == 0) {
                    buf[i] = (char) (buf[i] ^ s);
                    s = ((s >>> 3 | s << 5) ^ buf[i]) & 0xff;
                } else {
                    buf[i] = (char) (buf[i] ^ t);
                    t = ((t >>> 3 | t << 5) ^ buf[i]) & 0xff;
                }
            }
            decodedStrings[idx] = new String(buf).intern();
        }
        return decodedStrings[idx];
    }
}
