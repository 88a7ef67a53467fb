package com.jetbrains.certificates;

import com.intellij.ide.protection.ActivationHost;
import com.intellij.ide.protection.reflect.MethodLookup;
import com.jetbrains.cipher.CipherContext;
import com.jetbrains.cipher.ValueRef;
import com.jetbrains.license.cipher.crypto.params.rsa.key.RsaKey;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainValidator {

    private final CipherContext host;
    private static String[] flags;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table.
    static {
        String[] decoded = new String[8];
        int count = 0;
        setFlags(null);
        String data = "";
        int dataLength = "".length();
        int partLength = '\u0005';
        int position = -1;
        int key = 2;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 72; break;
                    case 1: mask = 92; break;
                    case 2: mask = 127; break;
                    case 3: mask = 124; break;
                    case 4: mask = 34; break;
                    case 5: mask = 87; break;
                    default: mask = 78; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = 'P';
            position = -1;
            key = 93;
            secondPart = true;
        }
        encryptedStrings = decoded;
        decodedStrings = new String[8];
    }

    public CertChainValidator(CipherContext host) {
        this.host = host;
    }

    @NotNull
    protected Object loadCertificate(long ref) throws Exception {
        try {
            Object cf = call(MethodLookup.args(decodeString(-763351680 + -(char) -21330, -763351680 + -(char) -28842, (int) ref)),
                    1398319650615792883L, ref, null);
            Object hostData = MethodLookup.field(1396863995719861696L, ref).get(this);
            return (Certificate) call(MethodLookup.args(new ByteArrayInputStream((byte[]) MethodLookup.field(1272055012844465420L, ref).get(hostData))),
                    1396221001212962348L, ref, cf);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public final Object validateChain(byte[] certBytes, Collection chainBytes, long ref, boolean keepDefaultParameters) throws Exception {
        try {
            long rootKey = ref ^ 0x77f3472fdae7L;
            long contextKey = ref ^ 0x22f2406cd891L;
            long rsaKeySeed = ref ^ 0x192476acd0a3L;
            long verifyKey = ref ^ 0x5540d2fb99bfL;
            long resultKey = ref ^ 0x51a03cd8ac8L;
            CertificateFactory cf = (CertificateFactory) call(MethodLookup.args(decodeString(-1789891920 - 4220, -1789891920 - 15982, (int) ref)),
                    -3926958954352423404L, ref, null);
            Object hostData = MethodLookup.field(-3925485671300096217L, ref).get(this);
            Collection certificateAndCRLs = (Collection) call(MethodLookup.args(new ByteArrayInputStream((byte[]) MethodLookup.field(-3800880575977382827L, ref).get(hostData))),
                    -3926887935739039214L, ref, cf);
            String[] currentFlags = getFlags();
            X509Certificate cert = (X509Certificate) call(MethodLookup.args(new ByteArrayInputStream(certBytes)), -3925124118221751093L, ref, cf);
            Set chain = new HashSet<>();
            chain.add(cert);
            boolean trusted = false;
            int status = 0;
            try {
                X509Certificate root = (X509Certificate) call(MethodLookup.args(rootKey), -3925998781985959817L, ref, this);
                X509CertSelector certSelector = new X509CertSelector();
                call(MethodLookup.args(cert), -3925079604605199395L, ref, certSelector);
                PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root, null)), certSelector);

                Object setupArgument = currentFlags;
                boolean configure = true;
                if (ref > 0L) {
                    if (currentFlags == null) {
                        call(MethodLookup.args(false), -3924982700264157201L, ref, params);
                        configure = !keepDefaultParameters;
                    }
                    if (configure) {
                        setupArgument = call(MethodLookup.noArgs(), -3924897594281090947L, ref, cert);
                    }
                }
                if (configure) {
                    call(MethodLookup.args(setupArgument), -3925384762333776950L, ref, params);
                }

                verification:
                {
                    // Builds the path from the certificate to the root using the collected chain certificates.
                    Object builder = currentFlags;
                    boolean addStore = true;
                    boolean lookUpBuilder = true;
                    Iterator iterator = chainBytes.iterator();
                    while (iterator.hasNext()) {
                        byte[] bytes = (byte[]) iterator.next();
                        Certificate intermediate = (Certificate) call(MethodLookup.args(new ByteArrayInputStream(bytes)), -3925124118221751093L, ref, cf);
                        chain.add(intermediate);
                        builder = currentFlags;
                        if (ref <= 0L) {
                            addStore = false;
                            lookUpBuilder = false;
                            break;
                        }
                        if (currentFlags != null) {
                            addStore = false;
                            break;
                        }
                    }
                    if (addStore) {
                        Object certStore = call(MethodLookup.args(decodeString(-1789891920 - 4217, -1789891920 - 2642, (int) ref),
                                new CollectionCertStoreParameters(chain)), -3925878894631660384L, ref, null);
                        call(MethodLookup.args(certStore), -3925348267709119271L, ref, params);
                    }
                    if (lookUpBuilder) {
                        builder = call(MethodLookup.args(decodeString(-1789891920 - 4218, 1789891920 + 14551, (int) ref)), -3925855230887229996L, ref, null);
                    }
                    Object buildResult = call(MethodLookup.args(params), -3925302190444829635L, ref, builder);
                    CertPath path = (CertPath) call(MethodLookup.noArgs(), -3925198812673192157L, ref, buildResult);
                    Object validator = path;
                    if (ref > 0L) {
                        if (validator == null) {
                            break verification;
                        }
                        validator = call(MethodLookup.args(decodeString(-1789891920 - 4223, 1789891920 + 26228, (int) ref)), -3925800941418994794L, ref, null);
                    }
                    trusted = (CertPathValidatorResult) call(MethodLookup.args(path, params), -3925668229398352450L, ref, validator) != null;
                    List certificates = (List) call(MethodLookup.noArgs(), -3925619608019929146L, ref, path);
                    if (currentFlags == null && certificates == null) {
                        break verification;
                    }
                    if (!certificates.isEmpty()) {
                        // Checks each certificate of the path, root included, against the key of the certificate after it.
                        List pathCertificates = new ArrayList<>(certificates);
                        pathCertificates.add(root);
                        X509Certificate previous = null;
                        Iterator pathIterator = pathCertificates.iterator();
                        do {
                            if (!pathIterator.hasNext()) {
                                break;
                            }
                            Certificate next = (Certificate) pathIterator.next();
                            X509Certificate current = X509Certificate.class.cast(next);
                            if (ref <= 0L || currentFlags != null) {
                                break;
                            }
                            if (previous == null) {
                                previous = current;
                                continue;
                            }
                            PublicKey pubKey = (PublicKey) call(MethodLookup.noArgs(), -3926999623218403773L, ref, current);
                            String algorithm = (String) call(MethodLookup.noArgs(), -3919518435480576115L, ref, previous);
                            CipherContext context = (CipherContext) call(MethodLookup.args(contextKey, algorithm), -3923763247486743194L, ref, null);
                            if (context != null && pubKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(pubKey);
                                BigInteger modulus = (BigInteger) call(MethodLookup.noArgs(), -3924208572318436491L, ref, rsaPublicKey);
                                BigInteger exponent = (BigInteger) call(MethodLookup.noArgs(), -3924163010614926892L, ref, rsaPublicKey);
                                RsaKey chainKey = new RsaKey(false, modulus, exponent, rsaKeySeed);
                                byte[] signedData = (byte[]) call(MethodLookup.noArgs(), -3919457388710910406L, ref, previous);
                                byte[] signatureBytes = (byte[]) call(MethodLookup.noArgs(), -3919330553305638348L, ref, previous);
                                trusted = (Boolean) call(MethodLookup.args(context, chainKey, verifyKey, signedData, signatureBytes),
                                        -3924084623261554939L, ref, null);
                            } else {
                                Signature sig = (Signature) call(MethodLookup.args(algorithm), -3781466198724683942L, ref, null);
                                call(MethodLookup.args(pubKey), -3919286911168329993L, ref, sig);
                                byte[] signedData = (byte[]) call(MethodLookup.noArgs(), -3919457388710910406L, ref, previous);
                                call(MethodLookup.args(signedData), -3775418763898409276L, ref, sig);
                                byte[] signatureBytes = (byte[]) call(MethodLookup.noArgs(), -3919330553305638348L, ref, previous);
                                trusted = (Boolean) call(MethodLookup.args(signatureBytes), -3775307465540916967L, ref, sig);
                            }
                            if (trusted && pubKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(pubKey);
                                Object exponent = call(MethodLookup.noArgs(), -3924163010614926892L, ref, rsaPublicKey);
                                Object modulus = call(MethodLookup.noArgs(), -3924208572318436491L, ref, rsaPublicKey);
                                Supplier check = (Supplier) call(MethodLookup.args(exponent, modulus), -3919786961772533197L, ref, null);
                                boolean passed = (Boolean) check.get();
                                if (!passed) {
                                    trusted = false;
                                    status = 1;
                                }
                            }
                            if (!trusted) {
                                break;
                            }
                            previous = current;
                        } while (currentFlags == null);
                    }
                }
            } catch (Exception e) {
                trusted = false;
                status = 2;
            }

            if (ref >= 0L && trusted) {
                // Every collected certificate is checked against every CRL before the result is created.
                Iterator crlIterator = certificateAndCRLs.iterator();
                crlLoop:
                while (true) {
                    boolean hasNext = crlIterator.hasNext();
                    nextCrl:
                    while (true) {
                        Object crlObject = null;
                        boolean exhausted = !hasNext;
                        if (hasNext) {
                            crlObject = crlIterator.next();
                        }
                        resultLoop:
                        while (true) {
                            if (exhausted) {
                                crlObject = (ValueRef) call(MethodLookup.args(cert, resultKey), -3802742064108788915L, ref, null);
                                if (ref > 0L) {
                                    int state = ActivationHost.state();
                                    if (state == 0) {
                                        setFlags(new String[2]);
                                    }
                                    return crlObject;
                                }
                                exhausted = false;
                                continue;
                            }
                            CRL crl = (CRL) crlObject;
                            Iterator certIterator = chain.iterator();
                            while (true) {
                                hasNext = certIterator.hasNext();
                                Object checked = null;
                                boolean certsDone = !hasNext;
                                if (hasNext) {
                                    checked = certIterator.next();
                                }
                                while (true) {
                                    if (certsDone) {
                                        checked = currentFlags;
                                        if (ref > 0L) {
                                            if (currentFlags != null) {
                                                exhausted = true;
                                                continue resultLoop;
                                            }
                                            continue crlLoop;
                                        }
                                        certsDone = false;
                                        continue;
                                    }
                                    hasNext = (Boolean) call(MethodLookup.args((Certificate) checked), -3925584973713684287L, ref, crl);
                                    if (currentFlags != null) {
                                        continue nextCrl;
                                    }
                                    if (hasNext) {
                                        throw new ChainException(this, decodeString(-1789891920 - 4222, -1789891920 - 3001, (int) ref));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            String suffix = status > 0 ? decodeString(-1789891920 - 4224, 1789891920 + 19076, (int) ref) + status + "" : "";
            throw new ChainValidationException(this, decodeString(-1789891920 - 4221, 1789891920 + 8680, (int) ref) + suffix);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Supplier<Boolean> createPrimalityTest(BigInteger n, BigInteger e) {
        return () -> {
            try {
                long ref = 57852846705994L;
                long m = ref ^ 0x7da3ba0caab8L;
                int c = (int) (m >>> 32);
                int g = (int) (m << 32 >>> 48);
                int r = (int) (m << 48 >>> 48);
                String[] currentFlags = getFlags();
                int bitLength = (Integer) call(MethodLookup.noArgs(), -8198443973850992572L, ref, e);
                BigInteger startIndex = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object firstResult = call(MethodLookup.args(startIndex), -8198361983683002818L, ref, e);
                Object secondResult = call(MethodLookup.args(e), -8198783860927947137L, ref, firstResult);
                boolean output = (Boolean) call(MethodLookup.args(secondResult), -8197808439456511198L, ref, startIndex);
                if (currentFlags == null && output) {
                    // Compares the library result with the one computed by modularPower.
                    Object expected = call(MethodLookup.args(n, e), -8198268313278716672L, ref, startIndex);
                    Object actual = call(MethodLookup.args(c, startIndex, n, e, g, (short) r), -8197050538557229194L, ref, null);
                    output = (Boolean) call(MethodLookup.args(actual), -8197808439456511198L, ref, expected);
                }
                return output;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        };
    }

    private static Object modularPower(int seed, BigInteger base, BigInteger n, BigInteger b, int bitLength, short primeLength) {
        try {
            long ref = (long) seed << 32 | (long) bitLength << 48 >>> 32 | (long) primeLength << 48 >>> 48;
            String[] currentFlags = getFlags();
            BigInteger result = (BigInteger) MethodLookup.field(2630958359458405758L, ref).get(null);
            if (currentFlags == null) {
                boolean matches = (Boolean) call(MethodLookup.args(b), 2631216038254109082L, ref, result);
                if (matches) {
                    return (BigInteger) MethodLookup.field(2631114317634845597L, ref).get(null);
                }
                result = (BigInteger) MethodLookup.field(2630958359458405758L, ref).get(null);
            }
            BigInteger power = (BigInteger) call(MethodLookup.args(b), 2630221100384236743L, ref, base);
            while (true) {
                int sign = (Integer) call(MethodLookup.args(MethodLookup.field(2631114317634845597L, ref).get(null)), 2630131200036061908L, ref, n);
                if (sign <= 0 && seed >= 0) {
                    return result;
                }
                if (currentFlags != null) {
                    return n;
                }
                boolean bitSet = (Boolean) call(MethodLookup.args(0), 2630360590487927384L, ref, n);
                if (bitSet) {
                    Object product = call(MethodLookup.args(power), 2630265803957911221L, ref, result);
                    result = (BigInteger) call(MethodLookup.args(b), 2630221100384236743L, ref, product);
                }
                n = (BigInteger) call(MethodLookup.args(1), 2630484142578096996L, ref, n);
                Object square = call(MethodLookup.args(power), 2630265803957911221L, ref, power);
                power = (BigInteger) call(MethodLookup.args(b), 2630221100384236743L, ref, square);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void setFlags(String[] value) {
        flags = value;
    }

    public static String[] getFlags() {
        return flags;
    }

    // Invokes the method resolved from the id and rethrows the exception it threw.
    private static Object call(Object[] args, long id, long ref, Object target) throws Throwable {
        Method method = MethodLookup.method(id, ref);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int index, int mask, int seed) {
        int slot = (index ^ seed ^ 0xffff90de) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 247; break;
                case 1: shift = 108; break;
                case 2: shift = 188; break;
                case 3: shift = 213; break;
                case 4: shift = 159; break;
                case 5: shift = 172; break;
                case 6: shift = 223; break;
                case 7: shift = 156; break;
                case 8: shift = 243; break;
                case 9: shift = 14; break;
                case 10: shift = 84; break;
                case 11: shift = 72; break;
                case 12: shift = 182; break;
                case 13: shift = 109; break;
                case 14: shift = 204; break;
                case 15: shift = 162; break;
                case 16: shift = 104; break;
                case 17: shift = 177; break;
                case 18: shift = 160; break;
                case 19: shift = 236; break;
                case 20: shift = 133; break;
                case 21: shift = 52; break;
                case 22: shift = 225; break;
                case 23: shift = 111; break;
                case 24: shift = 126; break;
                case 25: shift = 140; break;
                case 26: shift = 155; break;
                case 27: shift = 208; break;
                case 28: shift = 141; break;
                case 29: shift = 57; break;
                case 30: shift = 90; break;
                case 31: shift = 211; break;
                case 32: shift = 138; break;
                case 33: shift = 88; break;
                case 34: shift = 151; break;
                case 35: shift = 209; break;
                case 36: shift = 127; break;
                case 37: shift = 107; break;
                case 38: shift = 26; break;
                case 39: shift = 78; break;
                case 40: shift = 74; break;
                case 41: shift = 56; break;
                case 42: shift = 106; break;
                case 43: shift = 194; break;
                case 44: shift = 142; break;
                case 45: shift = 125; break;
                case 46: shift = 186; break;
                case 47: shift = 61; break;
                case 48: shift = 114; break;
                case 49: shift = 18; break;
                case 50: shift = 9; break;
                case 51: shift = 154; break;
                case 52: shift = 190; break;
                case 53: shift = 197; break;
                case 54: shift = 6; break;
                case 55: shift = 175; break;
                case 56: shift = 253; break;
                case 57: shift = 4; break;
                case 58: shift = 252; break;
                case 59: shift = 210; break;
                case 60: shift = 214; break;
                case 61: shift = 244; break;
                case 62: shift = 227; break;
                case 63: shift = 68; break;
                case 64: shift = 0; break;
                case 65: shift = 93; break;
                case 66: shift = 233; break;
                case 67: shift = 187; break;
                case 68: shift = 86; break;
                case 69: shift = 70; break;
                case 70: shift = 250; break;
                case 71: shift = 130; break;
                case 72: shift = 153; break;
                case 73: shift = 2; break;
                case 74: shift = 165; break;
                case 75: shift = 206; break;
                case 76: shift = 246; break;
                case 77: shift = 173; break;
                case 78: shift = 105; break;
                case 79: shift = 128; break;
                case 80: shift = 20; break;
                case 81: shift = 1; break;
                case 82: shift = 51; break;
                case 83: shift = 44; break;
                case 84: shift = 94; break;
                case 85: shift = 121; break;
                case 86: shift = 164; break;
                case 87: shift = 43; break;
                case 88: shift = 254; break;
                case 89: shift = 102; break;
                case 90: shift = 217; break;
                case 91: shift = 117; break;
                case 92: shift = 81; break;
                case 93: shift = 129; break;
                case 94: shift = 12; break;
                case 95: shift = 143; break;
                case 96: shift = 135; break;
                case 97: shift = 8; break;
                case 98: shift = 122; break;
                case 99: shift = 137; break;
                case 100: shift = 220; break;
                case 101: shift = 134; break;
                case 102: shift = 120; break;
                case 103: shift = 161; break;
                case 104: shift = 3; break;
                case 105: shift = 207; break;
                case 106: shift = 185; break;
                case 107: shift = 110; break;
                case 108: shift = 83; break;
                case 109: shift = 15; break;
                case 110: shift = 131; break;
                case 111: shift = 103; break;
                case 112: shift = 163; break;
                case 113: shift = 54; break;
                case 114: shift = 170; break;
                case 115: shift = 69; break;
                case 116: shift = 222; break;
                case 117: shift = 176; break;
                case 118: shift = 11; break;
                case 119: shift = 30; break;
                case 120: shift = 218; break;
                case 121: shift = 168; break;
                case 122: shift = 249; break;
                case 123: shift = 98; break;
                case 124: shift = 71; break;
                case 125: shift = 148; break;
                case 126: shift = 123; break;
                case 127: shift = 255; break;
                case 128: shift = 62; break;
                case 129: shift = 27; break;
                case 130: shift = 5; break;
                case 131: shift = 49; break;
                case 132: shift = 95; break;
                case 133: shift = 58; break;
                case 134: shift = 40; break;
                case 135: shift = 139; break;
                case 136: shift = 169; break;
                case 137: shift = 158; break;
                case 138: shift = 212; break;
                case 139: shift = 215; break;
                case 140: shift = 198; break;
                case 141: shift = 226; break;
                case 142: shift = 228; break;
                case 143: shift = 76; break;
                case 144: shift = 91; break;
                case 145: shift = 232; break;
                case 146: shift = 101; break;
                case 147: shift = 112; break;
                case 148: shift = 66; break;
                case 149: shift = 237; break;
                case 150: shift = 219; break;
                case 151: shift = 16; break;
                case 152: shift = 53; break;
                case 153: shift = 239; break;
                case 154: shift = 118; break;
                case 155: shift = 196; break;
                case 156: shift = 146; break;
                case 157: shift = 178; break;
                case 158: shift = 7; break;
                case 159: shift = 96; break;
                case 160: shift = 171; break;
                case 161: shift = 22; break;
                case 162: shift = 79; break;
                case 163: shift = 241; break;
                case 164: shift = 174; break;
                case 165: shift = 41; break;
                case 166: shift = 33; break;
                case 167: shift = 166; break;
                case 168: shift = 80; break;
                case 169: shift = 251; break;
                case 170: shift = 230; break;
                case 171: shift = 157; break;
                case 172: shift = 39; break;
                case 173: shift = 132; break;
                case 174: shift = 10; break;
                case 175: shift = 203; break;
                case 176: shift = 189; break;
                case 177: shift = 216; break;
                case 178: shift = 31; break;
                case 179: shift = 119; break;
                case 180: shift = 221; break;
                case 181: shift = 25; break;
                case 182: shift = 45; break;
                case 183: shift = 37; break;
                case 184: shift = 202; break;
                case 185: shift = 19; break;
                case 186: shift = 100; break;
                case 187: shift = 242; break;
                case 188: shift = 235; break;
                case 189: shift = 77; break;
                case 190: shift = 184; break;
                case 191: shift = 224; break;
                case 192: shift = 46; break;
                case 193: shift = 245; break;
                case 194: shift = 191; break;
                case 195: shift = 63; break;
                case 196: shift = 23; break;
                case 197: shift = 199; break;
                case 198: shift = 144; break;
                case 199: shift = 229; break;
                case 200: shift = 50; break;
                case 201: shift = 115; break;
                case 202: shift = 192; break;
                case 203: shift = 167; break;
                case 204: shift = 240; break;
                case 205: shift = 238; break;
                case 206: shift = 75; break;
                case 207: shift = 55; break;
                case 208: shift = 34; break;
                case 209: shift = 147; break;
                case 210: shift = 183; break;
                case 211: shift = 47; break;
                case 212: shift = 29; break;
                case 213: shift = 28; break;
                case 214: shift = 85; break;
                case 215: shift = 32; break;
                case 216: shift = 124; break;
                case 217: shift = 179; break;
                case 218: shift = 59; break;
                case 219: shift = 195; break;
                case 220: shift = 136; break;
                case 221: shift = 48; break;
                case 222: shift = 193; break;
                case 223: shift = 234; break;
                case 224: shift = 24; break;
                case 225: shift = 13; break;
                case 226: shift = 99; break;
                case 227: shift = 42; break;
                case 228: shift = 97; break;
                case 229: shift = 92; break;
                case 230: shift = 17; break;
                case 231: shift = 150; break;
                case 232: shift = 145; break;
                case 233: shift = 82; break;
                case 234: shift = 201; break;
                case 235: shift = 116; break;
                case 236: shift = 65; break;
                case 237: shift = 73; break;
                case 238: shift = 113; break;
                case 239: shift = 181; break;
                case 240: shift = 180; break;
                case 241: shift = 67; break;
                case 242: shift = 35; break;
                case 243: shift = 205; break;
                case 244: shift = 21; break;
                case 245: shift = 60; break;
                case 246: shift = 38; break;
                case 247: shift = 248; break;
                case 248: shift = 149; break;
                case 249: shift = 200; break;
                case 250: shift = 87; break;
                case 251: shift = 36; break;
                case 252: shift = 89; break;
                case 253: shift = 231; break;
                case 254: shift = 64; break;
                default: shift = 152; break;
            }
            int mixed = mask ^ seed;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
