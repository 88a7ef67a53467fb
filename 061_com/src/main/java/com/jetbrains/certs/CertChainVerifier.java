package com.jetbrains.certs;

import com.intellij.ide.internal.Marker;
import com.intellij.ide.model.ReflectionHelper;
import com.jetbrains.codec.CertStoreHolder;
import com.jetbrains.codec.FlaggedValue;
import com.jetbrains.internal.codec.crypto.asymmetric.key.spec.KeyParams;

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

public class CertChainVerifier {
    private final CertStoreHolder provider;
    private static int[] state;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table used by decodeString
    static {
        String[] decoded = new String[8];
        int count = 0;
        setState(new int[5]);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        int key = 47;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 86;
                        break;
                    case 1:
                        salt = 113;
                        break;
                    case 2:
                        salt = 80;
                        break;
                    case 3:
                        salt = 31;
                        break;
                    case 4:
                        salt = 56;
                        break;
                    case 5:
                        salt = 54;
                        break;
                    default:
                        salt = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 'P';
            offset = -1;
            key = 127;
            lastBlock = true;
        }
        encryptedStrings = decoded;
        decodedStrings = new String[8];
    }

    public CertChainVerifier(CertStoreHolder provider) {
        this.provider = provider;
    }

    protected @NotNull Object loadCertificate(long topSecretKey) throws Exception {
        try {
            Object[] factoryArgs = ReflectionHelper.args(decodeString(644209050 - 10248, -644209050 - -11520,
                    (int) topSecretKey));
            Object certFactory = invoke(ReflectionHelper.method(4105833214385534057L, topSecretKey), null, factoryArgs);
            Object certBytes = ReflectionHelper.field(4107159562143481615L, topSecretKey).get(this);
            Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream(
                    (byte[]) ReflectionHelper.field(4195722357930999813L, topSecretKey).get(certBytes)));
            return (Certificate) invoke(ReflectionHelper.method(4106546678982664379L, topSecretKey), certFactory,
                    streamArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final @NotNull Object verifyChain(byte[] caCertBytes,
                                            Collection crlList, boolean trustCrlNotDigest, long topSecretKey) throws Exception {
        try {
            long trustAnchorKey = topSecretKey ^ 0x290deee63759L;
            long signerKey = topSecretKey ^ 0x29985cccc9d2L;
            long keyParamsKey = topSecretKey ^ 0x4905406750dfL;
            long signatureKey = topSecretKey ^ 0x6c54af312ba1L;
            long resultKey = topSecretKey ^ 0x537440db0994L;
            Object[] factoryArgs = ReflectionHelper.args(decodeString(-930859140 + -(char) -20302,
                    930859140 + (char) -21030, (int) topSecretKey));
            CertificateFactory certFactory = (CertificateFactory) invoke(
                    ReflectionHelper.method(1127008781039108912L, topSecretKey), null, factoryArgs);
            Object certBytes = ReflectionHelper.field(1127772175958214742L, topSecretKey).get(this);
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream(
                    (byte[]) ReflectionHelper.field(964878063356389042L, topSecretKey).get(certBytes)));
            Collection revocationLists = (Collection) invoke(ReflectionHelper.method(1126945382755041042L, topSecretKey),
                    certFactory, crlArgs);
            Object[] certArgs = ReflectionHelper.args(new ByteArrayInputStream(caCertBytes));
            X509Certificate certX509 = (X509Certificate) invoke(
                    ReflectionHelper.method(1127108818144352226L, topSecretKey), certFactory, certArgs);
            Set certificates = new HashSet<>();
            certificates.add(certX509);
            boolean succ = false;
            int failureCode = 0;

            try {
                X509Certificate trustAnchor = (X509Certificate) invoke(
                        ReflectionHelper.method(1127969835875202644L, topSecretKey), this,
                        ReflectionHelper.args(trustAnchorKey));
                X509CertSelector targetConstraints = new X509CertSelector();
                invoke(ReflectionHelper.method(1127088453744024071L, topSecretKey), targetConstraints,
                        ReflectionHelper.args(certX509));
                PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(
                        Collections.singleton(new TrustAnchor(trustAnchor, null)), targetConstraints);
                invoke(ReflectionHelper.method(1127303943577468460L, topSecretKey), pkixParams,
                        ReflectionHelper.args(false));
                if (!trustCrlNotDigest) {
                    Object date = invoke(ReflectionHelper.method(1127187695584114119L, topSecretKey), certX509,
                            ReflectionHelper.noArgs());
                    invoke(ReflectionHelper.method(1127446928944999221L, topSecretKey), pkixParams,
                            ReflectionHelper.args(date));
                }

                Iterator iterator = crlList.iterator();
                while (iterator.hasNext()) {
                    byte[] intermediateBytes = (byte[]) iterator.next();
                    Object[] intermediateArgs = ReflectionHelper.args(new ByteArrayInputStream(intermediateBytes));
                    Certificate intermediate = (Certificate) invoke(
                            ReflectionHelper.method(1127108818144352226L, topSecretKey), certFactory, intermediateArgs);
                    certificates.add(intermediate);
                }

                Object[] storeArgs = ReflectionHelper.args(decodeString(-930859140 + -(char) -20301,
                        930859140 + (char) -27696, (int) topSecretKey), new CollectionCertStoreParameters(certificates));
                Object certStore = invoke(ReflectionHelper.method(1127937836196837561L, topSecretKey), null, storeArgs);
                invoke(ReflectionHelper.method(1127328086553650826L, topSecretKey), pkixParams,
                        ReflectionHelper.args(certStore));
                Object[] builderArgs = ReflectionHelper.args(decodeString(-930859140 + -(char) -20300,
                        930859140 + 28820, (int) topSecretKey));
                Object builder = invoke(ReflectionHelper.method(1128144044405537887L, topSecretKey), null, builderArgs);
                Object buildResult = invoke(ReflectionHelper.method(1127520376184568557L, topSecretKey), builder,
                        ReflectionHelper.args(pkixParams));
                CertPath chainPath = (CertPath) invoke(ReflectionHelper.method(1127508324040896011L, topSecretKey),
                        buildResult, ReflectionHelper.noArgs());

                if (chainPath != null) {
                    Object[] validatorArgs = ReflectionHelper.args(decodeString(-930859140 + -(char) -20307,
                            -930859140 + -(char) -26538, (int) topSecretKey));
                    Object validator = invoke(ReflectionHelper.method(1128022189846082697L, topSecretKey), null,
                            validatorArgs);
                    succ = (CertPathValidatorResult) invoke(ReflectionHelper.method(1127675002498528907L, topSecretKey),
                            validator, ReflectionHelper.args(chainPath, pkixParams)) != null;
                    List chainList = (List) invoke(ReflectionHelper.method(1127603767322451004L, topSecretKey),
                            chainPath, ReflectionHelper.noArgs());

                    if (chainList != null && !chainList.isEmpty()) {
                        List chain = new ArrayList<>(chainList);
                        chain.add(trustAnchor);
                        // Each certificate must be signed by the key of the one following it
                        X509Certificate decodeCert = null;
                        Iterator chainIterator = chain.iterator();
                        while (chainIterator.hasNext()) {
                            Certificate certificate = (Certificate) chainIterator.next();
                            X509Certificate traverseCert = (X509Certificate) X509Certificate.class.cast(certificate);
                            if (decodeCert != null) {
                                PublicKey publicKey = (PublicKey) invoke(
                                        ReflectionHelper.method(1126747012849491916L, topSecretKey), traverseCert,
                                        ReflectionHelper.noArgs());
                                String algorithm = (String) invoke(
                                        ReflectionHelper.method(1132763559454662829L, topSecretKey), decodeCert,
                                        ReflectionHelper.noArgs());
                                CertStoreHolder signingCert = (CertStoreHolder) invoke(
                                        ReflectionHelper.method(1128356564264831715L, topSecretKey), null,
                                        ReflectionHelper.args(signerKey, algorithm));

                                if (signingCert != null && publicKey instanceof RSAPublicKey) {
                                    RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                    BigInteger modulus = (BigInteger) invoke(
                                            ReflectionHelper.method(1128498365358950442L, topSecretKey), rsaPublicKey,
                                            ReflectionHelper.noArgs());
                                    RSAPublicKey rsaPublicKey1 = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                    BigInteger exponent = (BigInteger) invoke(
                                            ReflectionHelper.method(1128649517709127779L, topSecretKey), rsaPublicKey1,
                                            ReflectionHelper.noArgs());
                                    KeyParams params = new KeyParams(false, keyParamsKey, modulus, exponent);
                                    byte[] tbs = (byte[]) invoke(
                                            ReflectionHelper.method(1132663066988112132L, topSecretKey), decodeCert,
                                            ReflectionHelper.noArgs());
                                    byte[] sig = (byte[]) invoke(
                                            ReflectionHelper.method(1132889454861026935L, topSecretKey), decodeCert,
                                            ReflectionHelper.noArgs());
                                    succ = (Boolean) invoke(ReflectionHelper.method(1128617280881698598L, topSecretKey),
                                            null, ReflectionHelper.args(signingCert, params, signatureKey, tbs, sig));
                                } else {
                                    Signature signature = (Signature) invoke(
                                            ReflectionHelper.method(983691071124844425L, topSecretKey), null,
                                            ReflectionHelper.args(algorithm));
                                    invoke(ReflectionHelper.method(1132821244836736283L, topSecretKey), signature,
                                            ReflectionHelper.args(publicKey));
                                    byte[] tbs = (byte[]) invoke(
                                            ReflectionHelper.method(1132663066988112132L, topSecretKey), decodeCert,
                                            ReflectionHelper.noArgs());
                                    invoke(ReflectionHelper.method(988678982166029789L, topSecretKey), signature,
                                            ReflectionHelper.args(tbs));
                                    byte[] sig = (byte[]) invoke(
                                            ReflectionHelper.method(1132889454861026935L, topSecretKey), decodeCert,
                                            ReflectionHelper.noArgs());
                                    succ = (Boolean) invoke(ReflectionHelper.method(988564730735122688L, topSecretKey),
                                            signature, ReflectionHelper.args(sig));
                                }

                                if (succ && publicKey instanceof RSAPublicKey) {
                                    RSAPublicKey rsaPublicKey = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                    Object exponent = invoke(ReflectionHelper.method(1128649517709127779L, topSecretKey),
                                            rsaPublicKey, ReflectionHelper.noArgs());
                                    RSAPublicKey rsaPublicKey1 = (RSAPublicKey) RSAPublicKey.class.cast(publicKey);
                                    Object modulus = invoke(ReflectionHelper.method(1128498365358950442L, topSecretKey),
                                            rsaPublicKey1, ReflectionHelper.noArgs());
                                    Supplier primeTest = (Supplier) invoke(
                                            ReflectionHelper.method(1133011793137013078L, topSecretKey), null,
                                            ReflectionHelper.args(exponent, modulus));
                                    boolean passed = (Boolean) primeTest.get();
                                    if (!passed) {
                                        succ = false;
                                        failureCode = 1;
                                    }
                                }

                                if (!succ) {
                                    break;
                                }
                            }
                            decodeCert = traverseCert;
                        }
                    }
                }
            } catch (Exception e) {
                succ = false;
                failureCode = 2;
            }

            if (succ) {
                Iterator crlIterator = revocationLists.iterator();
                while (crlIterator.hasNext()) {
                    CRL crl = (CRL) crlIterator.next();
                    Iterator certIterator = certificates.iterator();
                    while (certIterator.hasNext()) {
                        Object[] revokedArgs = ReflectionHelper.args((Certificate) certIterator.next());
                        boolean revoked = (Boolean) invoke(ReflectionHelper.method(1127818905605301514L, topSecretKey),
                                crl, revokedArgs);
                        if (revoked) {
                            throw new RevokedCertException(this,
                                    decodeString(-930859140 + -(char) -20304, 930859140 + (char) -29910,
                                            (int) topSecretKey));
                        }
                    }
                }
                Object resultFlagInfo = (FlaggedValue) invoke(ReflectionHelper.method(944246576764485383L, topSecretKey),
                        null, ReflectionHelper.args(certX509, resultKey));
                if (Marker.get() != null) {
                    setState(new int[5]);
                }
                return resultFlagInfo;
            }

            String ret = failureCode > 0
                    ? decodeString(-930859140 + -(char) -20306, 930859140 + 14685, (int) topSecretKey) + failureCode + ""
                    : "";
            throw new CertVerificationException(this,
                    decodeString(-930859140 + -(char) -20305, 930859140 + 16396, (int) topSecretKey) + ret);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Compares a random probe raised to the key's exponent with an independent modular exponentiation
    private static Supplier<Boolean> createPrimeTest(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 110081062405835L;
                long modPowKey = key ^ 0x3fc468c34d7dL;
                int bitLength = (Integer) invoke(ReflectionHelper.method(412141969819450184L, key), modulus,
                        ReflectionHelper.noArgs());
                BigInteger probe = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object reduced = invoke(ReflectionHelper.method(412294484328742162L, key), modulus,
                        ReflectionHelper.args(probe));
                Object wrapped = invoke(ReflectionHelper.method(412455849021346433L, key), reduced,
                        ReflectionHelper.args(modulus));
                boolean inRange = (Boolean) invoke(ReflectionHelper.method(412891506499056550L, key), probe,
                        ReflectionHelper.args(wrapped));
                if (!inRange) {
                    return false;
                }
                Object expected = invoke(ReflectionHelper.method(412229562963677230L, key), probe,
                        ReflectionHelper.args(exponent, modulus));
                Object actual = invoke(ReflectionHelper.method(414146464050920276L, key), null,
                        ReflectionHelper.args(modPowKey, probe, exponent, modulus));
                boolean result = (Boolean) invoke(ReflectionHelper.method(412891506499056550L, key), expected,
                        ReflectionHelper.args(actual));
                return result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
    }

    // Square-and-multiply modular exponentiation
    private static Object modPow(long topSecretKey, BigInteger base, BigInteger exponent, BigInteger modulus) {
        try {
            BigInteger one = (BigInteger) ReflectionHelper.field(5244209595375025869L, topSecretKey).get(null);
            boolean trivialModulus = (Boolean) invoke(ReflectionHelper.method(5244403727148105435L, topSecretKey), one,
                    ReflectionHelper.args(modulus));
            if (trivialModulus) {
                return (BigInteger) ReflectionHelper.field(5244332487346717073L, topSecretKey).get(null);
            }
            Object result = (BigInteger) ReflectionHelper.field(5244209595375025869L, topSecretKey).get(null);
            BigInteger power = (BigInteger) invoke(ReflectionHelper.method(5243432056417968124L, topSecretKey), base,
                    ReflectionHelper.args(modulus));
            while (true) {
                Object[] zeroArgs = ReflectionHelper.args(
                        ReflectionHelper.field(5244332487346717073L, topSecretKey).get(null));
                int comparison = (Integer) invoke(ReflectionHelper.method(5243335178465326495L, topSecretKey), exponent,
                        zeroArgs);
                if (comparison <= 0) {
                    return result;
                }
                boolean bitSet = (Boolean) invoke(ReflectionHelper.method(5243550026589418525L, topSecretKey), exponent,
                        ReflectionHelper.args(0));
                if (bitSet) {
                    Object product = invoke(ReflectionHelper.method(5243489844325369573L, topSecretKey), result,
                            ReflectionHelper.args(power));
                    result = (BigInteger) invoke(ReflectionHelper.method(5243432056417968124L, topSecretKey), product,
                            ReflectionHelper.args(modulus));
                }
                exponent = (BigInteger) invoke(ReflectionHelper.method(5243685822206122682L, topSecretKey), exponent,
                        ReflectionHelper.args(1));
                Object square = invoke(ReflectionHelper.method(5243489844325369573L, topSecretKey), power,
                        ReflectionHelper.args(power));
                power = (BigInteger) invoke(ReflectionHelper.method(5243432056417968124L, topSecretKey), square,
                        ReflectionHelper.args(modulus));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void setState(int[] newState) {
        state = newState;
    }

    public static int[] getState() {
        return state;
    }

    private static String decodeString(int slot, int seed, int key) {
        int index = (slot ^ key ^ 0xffff8a03) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 121; break;
                case 1: shift = 232; break;
                case 2: shift = 22; break;
                case 3: shift = 209; break;
                case 4: shift = 29; break;
                case 5: shift = 25; break;
                case 6: shift = 132; break;
                case 7: shift = 33; break;
                case 8: shift = 27; break;
                case 9: shift = 84; break;
                case 10: shift = 76; break;
                case 11: shift = 137; break;
                case 12: shift = 43; break;
                case 13: shift = 5; break;
                case 14: shift = 227; break;
                case 15: shift = 247; break;
                case 16: shift = 34; break;
                case 17: shift = 4; break;
                case 18: shift = 160; break;
                case 19: shift = 75; break;
                case 20: shift = 185; break;
                case 21: shift = 145; break;
                case 22: shift = 196; break;
                case 23: shift = 46; break;
                case 24: shift = 250; break;
                case 25: shift = 111; break;
                case 26: shift = 62; break;
                case 27: shift = 74; break;
                case 28: shift = 189; break;
                case 29: shift = 226; break;
                case 30: shift = 249; break;
                case 31: shift = 141; break;
                case 32: shift = 218; break;
                case 33: shift = 14; break;
                case 34: shift = 206; break;
                case 35: shift = 35; break;
                case 36: shift = 117; break;
                case 37: shift = 129; break;
                case 38: shift = 17; break;
                case 39: shift = 190; break;
                case 40: shift = 12; break;
                case 41: shift = 219; break;
                case 42: shift = 138; break;
                case 43: shift = 106; break;
                case 44: shift = 135; break;
                case 45: shift = 94; break;
                case 46: shift = 214; break;
                case 47: shift = 93; break;
                case 48: shift = 38; break;
                case 49: shift = 176; break;
                case 50: shift = 144; break;
                case 51: shift = 252; break;
                case 52: shift = 167; break;
                case 53: shift = 41; break;
                case 54: shift = 56; break;
                case 55: shift = 51; break;
                case 56: shift = 165; break;
                case 57: shift = 186; break;
                case 58: shift = 217; break;
                case 59: shift = 109; break;
                case 60: shift = 225; break;
                case 61: shift = 170; break;
                case 62: shift = 215; break;
                case 63: shift = 118; break;
                case 64: shift = 82; break;
                case 65: shift = 55; break;
                case 66: shift = 251; break;
                case 67: shift = 97; break;
                case 68: shift = 154; break;
                case 69: shift = 128; break;
                case 70: shift = 92; break;
                case 71: shift = 119; break;
                case 72: shift = 59; break;
                case 73: shift = 1; break;
                case 74: shift = 221; break;
                case 75: shift = 127; break;
                case 76: shift = 96; break;
                case 77: shift = 90; break;
                case 78: shift = 198; break;
                case 79: shift = 131; break;
                case 80: shift = 148; break;
                case 81: shift = 193; break;
                case 82: shift = 91; break;
                case 83: shift = 48; break;
                case 84: shift = 57; break;
                case 85: shift = 163; break;
                case 86: shift = 146; break;
                case 87: shift = 30; break;
                case 88: shift = 243; break;
                case 89: shift = 151; break;
                case 90: shift = 254; break;
                case 91: shift = 191; break;
                case 92: shift = 159; break;
                case 93: shift = 212; break;
                case 94: shift = 54; break;
                case 95: shift = 231; break;
                case 96: shift = 112; break;
                case 97: shift = 85; break;
                case 98: shift = 158; break;
                case 99: shift = 124; break;
                case 100: shift = 139; break;
                case 101: shift = 69; break;
                case 102: shift = 149; break;
                case 103: shift = 11; break;
                case 104: shift = 228; break;
                case 105: shift = 89; break;
                case 106: shift = 171; break;
                case 107: shift = 73; break;
                case 108: shift = 240; break;
                case 109: shift = 233; break;
                case 110: shift = 8; break;
                case 111: shift = 168; break;
                case 112: shift = 177; break;
                case 113: shift = 83; break;
                case 114: shift = 39; break;
                case 115: shift = 239; break;
                case 116: shift = 200; break;
                case 117: shift = 15; break;
                case 118: shift = 181; break;
                case 119: shift = 153; break;
                case 120: shift = 78; break;
                case 121: shift = 197; break;
                case 122: shift = 107; break;
                case 123: shift = 150; break;
                case 124: shift = 143; break;
                case 125: shift = 16; break;
                case 126: shift = 81; break;
                case 127: shift = 245; break;
                case 128: shift = 19; break;
                case 129: shift = 205; break;
                case 130: shift = 20; break;
                case 131: shift = 37; break;
                case 132: shift = 175; break;
                case 133: shift = 223; break;
                case 134: shift = 156; break;
                case 135: shift = 236; break;
                case 136: shift = 45; break;
                case 137: shift = 113; break;
                case 138: shift = 95; break;
                case 139: shift = 114; break;
                case 140: shift = 179; break;
                case 141: shift = 194; break;
                case 142: shift = 166; break;
                case 143: shift = 9; break;
                case 144: shift = 216; break;
                case 145: shift = 208; break;
                case 146: shift = 64; break;
                case 147: shift = 161; break;
                case 148: shift = 222; break;
                case 149: shift = 220; break;
                case 150: shift = 70; break;
                case 151: shift = 28; break;
                case 152: shift = 253; break;
                case 153: shift = 169; break;
                case 154: shift = 182; break;
                case 155: shift = 238; break;
                case 156: shift = 235; break;
                case 157: shift = 230; break;
                case 158: shift = 199; break;
                case 159: shift = 133; break;
                case 160: shift = 130; break;
                case 161: shift = 104; break;
                case 162: shift = 71; break;
                case 163: shift = 207; break;
                case 164: shift = 31; break;
                case 165: shift = 224; break;
                case 166: shift = 108; break;
                case 167: shift = 211; break;
                case 168: shift = 162; break;
                case 169: shift = 120; break;
                case 170: shift = 49; break;
                case 171: shift = 213; break;
                case 172: shift = 174; break;
                case 173: shift = 2; break;
                case 174: shift = 44; break;
                case 175: shift = 136; break;
                case 176: shift = 183; break;
                case 177: shift = 52; break;
                case 178: shift = 7; break;
                case 179: shift = 60; break;
                case 180: shift = 68; break;
                case 181: shift = 98; break;
                case 182: shift = 24; break;
                case 183: shift = 86; break;
                case 184: shift = 140; break;
                case 185: shift = 47; break;
                case 186: shift = 50; break;
                case 187: shift = 21; break;
                case 188: shift = 18; break;
                case 189: shift = 6; break;
                case 190: shift = 13; break;
                case 191: shift = 101; break;
                case 192: shift = 202; break;
                case 193: shift = 3; break;
                case 194: shift = 244; break;
                case 195: shift = 72; break;
                case 196: shift = 192; break;
                case 197: shift = 99; break;
                case 198: shift = 61; break;
                case 199: shift = 102; break;
                case 200: shift = 147; break;
                case 201: shift = 23; break;
                case 202: shift = 180; break;
                case 203: shift = 152; break;
                case 204: shift = 204; break;
                case 205: shift = 178; break;
                case 206: shift = 105; break;
                case 207: shift = 63; break;
                case 208: shift = 116; break;
                case 209: shift = 248; break;
                case 210: shift = 122; break;
                case 211: shift = 87; break;
                case 212: shift = 40; break;
                case 213: shift = 80; break;
                case 214: shift = 241; break;
                case 215: shift = 242; break;
                case 216: shift = 100; break;
                case 217: shift = 201; break;
                case 218: shift = 32; break;
                case 219: shift = 195; break;
                case 220: shift = 188; break;
                case 221: shift = 134; break;
                case 222: shift = 26; break;
                case 223: shift = 255; break;
                case 224: shift = 203; break;
                case 225: shift = 126; break;
                case 226: shift = 65; break;
                case 227: shift = 10; break;
                case 228: shift = 125; break;
                case 229: shift = 164; break;
                case 230: shift = 234; break;
                case 231: shift = 58; break;
                case 232: shift = 237; break;
                case 233: shift = 229; break;
                case 234: shift = 172; break;
                case 235: shift = 0; break;
                case 236: shift = 42; break;
                case 237: shift = 173; break;
                case 238: shift = 142; break;
                case 239: shift = 155; break;
                case 240: shift = 66; break;
                case 241: shift = 36; break;
                case 242: shift = 88; break;
                case 243: shift = 103; break;
                case 244: shift = 187; break;
                case 245: shift = 246; break;
                case 246: shift = 210; break;
                case 247: shift = 157; break;
                case 248: shift = 79; break;
                case 249: shift = 67; break;
                case 250: shift = 110; break;
                case 251: shift = 184; break;
                case 252: shift = 77; break;
                case 253: shift = 115; break;
                case 254: shift = 53; break;
                default: shift = 123; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
