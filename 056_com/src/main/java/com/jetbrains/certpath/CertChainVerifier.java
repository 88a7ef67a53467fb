package com.jetbrains.certpath;

import com.app.vfs.core.Session;
import com.app.vfs.core.ReflectionHelper;
import com.jetbrains.text.escape.BooleanHolder;
import com.jetbrains.text.escape.PublicKeyHolder;
import com.jetbrains.text.escape.SignatureAlgorithms;
import com.jetbrains.text.escape.crypto.rsa.keys.spec.RsaParams;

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
    private final PublicKeyHolder certData;
    private static boolean strictMode;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public CertChainVerifier(PublicKeyHolder object) {
        this.certData = object;
    }

    @NotNull
    protected Object readCertificate(char mask, int maskIndex, int compVal) throws Exception {
        try {
            long key = (long) mask << 48 | (long) maskIndex << 32 >>> 16 | (long) compVal << 48 >>> 48;
            Object certificateFactory = invoke(null, ReflectionHelper.args(decodeString(-1026540240 - 13295, -1026540240 - -14056, (int) key)), 1850483381556810743L, key);
            return (Certificate) invoke(certificateFactory, ReflectionHelper.args(new ByteArrayInputStream((byte[]) this.certData.first)), 1850659356263954452L, key);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @NotNull
    public final Object verifyCertificateChain(long dataMask, byte[] selectedPackage, Collection chainCertificates, boolean mask) throws Exception {
        try {
            long rootKey = dataMask ^ 0x27c6d2fab46eL;
            int rootMask = (int) (rootKey >>> 48);
            int rootIndex = (int) (rootKey << 16 >>> 32);
            int rootValue = (int) (rootKey << 48 >>> 48);
            long algorithmKey = dataMask ^ 0x7fa2771fa82aL;
            long rsaKey = dataMask ^ 0x5bed97f768c7L;
            int rsaMask = (int) (rsaKey >>> 48);
            int rsaIndex = (int) (rsaKey << 16 >>> 32);
            int rsaValue = (int) (rsaKey << 48 >>> 48);
            long verifyKey = dataMask ^ 0x4f84f3ac55b9L;

            CertificateFactory certificateFactory = (CertificateFactory) invoke(null, ReflectionHelper.args(decodeString(271183830 + (char) -12968, -271183830 + -(char) -26161, (int) dataMask)), -5926707344983480423L, dataMask);
            Collection caList = (Collection) invoke(certificateFactory, ReflectionHelper.args(new ByteArrayInputStream((byte[]) this.certData.second)), -5926547763761645784L, dataMask);
            X509Certificate endCert = (X509Certificate) invoke(certificateFactory, ReflectionHelper.args(new ByteArrayInputStream(selectedPackage)), -5926460961330885510L, dataMask);
            Set intermediateCertificates = new HashSet<>();
            boolean lenient = isLenient();
            intermediateCertificates.add(endCert);
            boolean verified = false;
            int failureCode = 0;
            try {
                X509Certificate root = (X509Certificate) readCertificate((char) rootMask, rootIndex, rootValue);
                X509CertSelector selector = new X509CertSelector();
                invoke(selector, ReflectionHelper.args(endCert), -5926321332354585117L, dataMask);
                PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root, null)), selector);
                boolean configureFromCertificate = true;
                if (!lenient) {
                    invoke(pkixParams, ReflectionHelper.args(false), -5926436472440392414L, dataMask);
                    configureFromCertificate = !mask;
                }
                if (configureFromCertificate) {
                    Object value = invoke(endCert, ReflectionHelper.noArgs(), -5926180578316331219L, dataMask);
                    invoke(pkixParams, ReflectionHelper.args(value), -5926287250368543653L, dataMask);
                }

                // in lenient mode only the first chain certificate is added and no cert store is attached
                boolean addCertStore = true;
                Iterator iterator = chainCertificates.iterator();
                while (iterator.hasNext()) {
                    byte[] encoded = (byte[]) iterator.next();
                    intermediateCertificates.add((Certificate) invoke(certificateFactory, ReflectionHelper.args(new ByteArrayInputStream(encoded)), -5926460961330885510L, dataMask));
                    if (lenient) {
                        addCertStore = false;
                        break;
                    }
                }
                if (addCertStore) {
                    Object certStore = invoke(null, ReflectionHelper.args(decodeString(271183830 + (char) -12969, 271183830 + (char) -18077, (int) dataMask), new CollectionCertStoreParameters(intermediateCertificates)), -5926101662800398646L, dataMask);
                    invoke(pkixParams, ReflectionHelper.args(certStore), -5926165922287751911L, dataMask);
                }

                Object cpb = invoke(null, ReflectionHelper.args(decodeString(271183830 + (char) -12970, -271183830 + -(char) -15894, (int) dataMask)), -5925948113525630587L, dataMask);
                Object cpbr = invoke(cpb, ReflectionHelper.args(pkixParams), -5925977389837754776L, dataMask);
                CertPath certPath = (CertPath) invoke(cpbr, ReflectionHelper.noArgs(), -5925805704388031262L, dataMask);
                if (certPath != null) {
                    Object cpv = invoke(null, ReflectionHelper.args(decodeString(271183830 + (char) -12971, -271183830 + -(char) -22638, (int) dataMask)), -5925862379616868026L, dataMask);
                    verified = (CertPathValidatorResult) invoke(cpv, ReflectionHelper.args(certPath, pkixParams), -5925637769425680695L, dataMask) != null;
                    List certList = (List) invoke(certPath, ReflectionHelper.noArgs(), -5925710068074802457L, dataMask);
                    if ((lenient || certList != null) && !certList.isEmpty()) {
                        List toVerify = new ArrayList<>(certList);
                        toVerify.add(root);
                        X509Certificate prev = null;
                        Iterator certIterator = toVerify.iterator();
                        do {
                            if (!certIterator.hasNext()) {
                                break;
                            }
                            Certificate cert = (Certificate) certIterator.next();
                            X509Certificate currentCert = (X509Certificate) X509Certificate.class.cast(cert);
                            if (lenient) {
                                break;
                            }
                            if (prev == null) {
                                prev = currentCert;
                                continue;
                            }
                            // the previous certificate must be signed with the key of the current one
                            PublicKey publicKey = currentCert.getPublicKey();
                            String signOid = (String) invoke(prev, ReflectionHelper.noArgs(), -5918779898211776504L, dataMask);
                            PublicKeyHolder dataHolder = SignatureAlgorithms.find(algorithmKey, signOid);
                            if (dataHolder != null && publicKey instanceof RSAPublicKey) {
                                RsaParams confParams = new RsaParams((char) rsaMask, rsaIndex, false, rsaValue, ((RSAPublicKey) RSAPublicKey.class.cast(publicKey)).getModulus(), ((RSAPublicKey) RSAPublicKey.class.cast(publicKey)).getPublicExponent());
                                byte[] toSign = (byte[]) invoke(prev, ReflectionHelper.noArgs(), -5918825957869974103L, dataMask);
                                byte[] signatureBytes = (byte[]) invoke(prev, ReflectionHelper.noArgs(), -5918643617991312384L, dataMask);
                                verified = SignatureAlgorithms.verify(dataHolder, confParams, verifyKey, toSign, signatureBytes);
                            } else {
                                Signature signature = Signature.getInstance(signOid);
                                invoke(signature, ReflectionHelper.args(publicKey), -5918646540859308928L, dataMask);
                                byte[] signature1 = (byte[]) invoke(prev, ReflectionHelper.noArgs(), -5918825957869974103L, dataMask);
                                signature.update(signature1);
                                byte[] verificationBytes = (byte[]) invoke(prev, ReflectionHelper.noArgs(), -5918643617991312384L, dataMask);
                                verified = signature.verify(verificationBytes);
                            }
                            if (verified && publicKey instanceof RSAPublicKey) {
                                boolean keyAccepted = (Boolean) createProbablePrimeTest(((RSAPublicKey) RSAPublicKey.class.cast(publicKey)).getPublicExponent(), ((RSAPublicKey) RSAPublicKey.class.cast(publicKey)).getModulus()).get();
                                if (!keyAccepted) {
                                    verified = false;
                                    failureCode = 1;
                                }
                            }
                            if (!verified) {
                                break;
                            }
                            prev = currentCert;
                        } while (!lenient);
                    }
                }
            } catch (Exception e) {
                verified = false;
                failureCode = 2;
            }
            if (!verified) {
                String errorMsg = failureCode > 0 ? decodeString(271183830 + (char) -12972, 271183830 + (char) -10471, (int) dataMask) + failureCode + "" : "";
                throw new ChainVerificationException(this, decodeString(271183830 + (char) -12973, 271183830 + (char) -20780, (int) dataMask) + errorMsg);
            }

            Iterator crlIterator = caList.iterator();
            boolean hasNext = crlIterator.hasNext();
            while (hasNext) {
                CRL crl = (CRL) crlIterator.next();
                for (Certificate certPriKey : (Set<Certificate>) intermediateCertificates) {
                    hasNext = (Boolean) invoke(crl, ReflectionHelper.args(certPriKey), -5918463481873718702L, dataMask);
                    if (lenient) {
                        break;
                    }
                    if (hasNext) {
                        throw new RevokedCertificateException(this, decodeString(271183830 + (char) -12974, 271314900 - (char) -3922, (int) dataMask));
                    }
                }
                if (!lenient) {
                    hasNext = crlIterator.hasNext();
                }
            }
            BooleanHolder booleanHolder = BooleanHolder.fromCertificate(endCert);
            if (Session.getCurrent() != null) {
                setStrictMode(!lenient);
            }
            return booleanHolder;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Supplier<Boolean> createProbablePrimeTest(BigInteger p, BigInteger q) {
        return () -> {
            try {
                long key = 72807512034137L;
                long exponentKey = key ^ 0x289de9efaec7L;
                int mask = (int) (exponentKey >>> 48);
                int m1 = (int) (exponentKey << 16 >>> 32);
                int m2 = (int) (exponentKey << 48 >>> 48);
                boolean lenient = isLenient();
                int bitLength = (Integer) invoke(q, ReflectionHelper.noArgs(), 5461210909548800754L, key);
                BigInteger a = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                Object first = invoke(q, ReflectionHelper.args(a), 5461436459531237196L, key);
                Object reduced = invoke(first, ReflectionHelper.args(q), 5461531236472500240L, key);
                boolean matches = (Boolean) invoke(a, ReflectionHelper.args(reduced), 5460882759449121159L, key);
                if (!lenient && matches) {
                    // compares the library result with the own square-and-multiply implementation
                    Object expected = invoke(a, ReflectionHelper.args(p, q), 5461387012239408131L, key);
                    matches = (Boolean) invoke(expected, ReflectionHelper.args(modularExponent(a, (char) mask, p, m1, m2, q)), 5460882759449121159L, key);
                }
                return matches;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        };
    }

    private static Object modularExponent(BigInteger a, char mask, BigInteger b, int m1, int m2, BigInteger c) {
        try {
            long lengths = (long) mask << 48 | (long) m1 << 32 >>> 16 | (long) m2 << 48 >>> 48;
            boolean isTrueStrictMode = isStrictMode();
            BigInteger y = (BigInteger) ReflectionHelper.field(-1941322429891681411L, lengths).get(null);
            if (isTrueStrictMode) {
                boolean isOne = (Boolean) invoke(y, ReflectionHelper.args(c), -1941091631081275584L, lengths);
                if (isOne) {
                    return (BigInteger) ReflectionHelper.field(-1941126352658333607L, lengths).get(null);
                }
                y = (BigInteger) ReflectionHelper.field(-1941322429891681411L, lengths).get(null);
            }
            BigInteger base = (BigInteger) invoke(a, ReflectionHelper.args(c), -1942061731831669033L, lengths);
            do {
                int sign = (Integer) invoke(b, ReflectionHelper.args(ReflectionHelper.field(-1941126352658333607L, lengths).get(null)), -1942134466867767914L, lengths);
                if (sign <= 0) {
                    break;
                }
                if (!isTrueStrictMode) {
                    return b;
                }
                boolean isOdd = (Boolean) invoke(b, ReflectionHelper.args(0), -1941905256152953807L, lengths);
                if (isOdd) {
                    Object product = invoke(y, ReflectionHelper.args(base), -1941986602247532284L, lengths);
                    y = (BigInteger) invoke(product, ReflectionHelper.args(c), -1942061731831669033L, lengths);
                }
                b = (BigInteger) invoke(b, ReflectionHelper.args(1), -1941782238438233678L, lengths);
                Object square = invoke(base, ReflectionHelper.args(base), -1941986602247532284L, lengths);
                base = (BigInteger) invoke(square, ReflectionHelper.args(c), -1942061731831669033L, lengths);
            } while (isTrueStrictMode);
            return y;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void setStrictMode(boolean strictActive) {
        strictMode = strictActive;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static boolean isLenient() {
        return !isStrictMode();
    }

    private static Exception asException(Exception object) {
        return object;
    }

    // Looks up the method, invokes it and rethrows the exception thrown by the method itself
    private static Object invoke(Object target, Object[] arguments, long id, long key) throws Throwable {
        Method method = ReflectionHelper.method(id, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the encoded string table once and caches it
    private static String decodeString(int offsetVal, int lengthVal, int hashCode) {
        int index = (offsetVal ^ hashCode ^ 0x1063) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            switch (chars[0] & 0xFF) {
                case 0:
                    key = 189;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 145;
                    break;
                case 3:
                    key = 213;
                    break;
                case 4:
                    key = 249;
                    break;
                case 5:
                    key = 167;
                    break;
                case 6:
                    key = 37;
                    break;
                case 7:
                    key = 97;
                    break;
                case 8:
                    key = 150;
                    break;
                case 9:
                    key = 239;
                    break;
                case 10:
                    key = 180;
                    break;
                case 11:
                    key = 49;
                    break;
                case 12:
                    key = 119;
                    break;
                case 13:
                    key = 120;
                    break;
                case 14:
                    key = 224;
                    break;
                case 15:
                    key = 1;
                    break;
                case 16:
                    key = 159;
                    break;
                case 17:
                    key = 106;
                    break;
                case 18:
                    key = 152;
                    break;
                case 19:
                    key = 43;
                    break;
                case 20:
                    key = 149;
                    break;
                case 21:
                    key = 171;
                    break;
                case 22:
                    key = 233;
                    break;
                case 23:
                    key = 227;
                    break;
                case 24:
                    key = 34;
                    break;
                case 25:
                    key = 54;
                    break;
                case 26:
                    key = 132;
                    break;
                case 27:
                    key = 185;
                    break;
                case 28:
                    key = 62;
                    break;
                case 29:
                    key = 99;
                    break;
                case 30:
                    key = 76;
                    break;
                case 31:
                    key = 25;
                    break;
                case 32:
                    key = 64;
                    break;
                case 33:
                    key = 205;
                    break;
                case 34:
                    key = 18;
                    break;
                case 35:
                    key = 240;
                    break;
                case 36:
                    key = 225;
                    break;
                case 37:
                    key = 158;
                    break;
                case 38:
                    key = 30;
                    break;
                case 39:
                    key = 187;
                    break;
                case 40:
                    key = 88;
                    break;
                case 41:
                    key = 222;
                    break;
                case 42:
                    key = 192;
                    break;
                case 43:
                    key = 48;
                    break;
                case 44:
                    key = 69;
                    break;
                case 45:
                    key = 183;
                    break;
                case 46:
                    key = 21;
                    break;
                case 47:
                    key = 254;
                    break;
                case 48:
                    key = 113;
                    break;
                case 49:
                    key = 221;
                    break;
                case 50:
                    key = 4;
                    break;
                case 51:
                    key = 114;
                    break;
                case 52:
                    key = 212;
                    break;
                case 53:
                    key = 199;
                    break;
                case 54:
                    key = 91;
                    break;
                case 55:
                    key = 197;
                    break;
                case 56:
                    key = 164;
                    break;
                case 57:
                    key = 23;
                    break;
                case 58:
                    key = 237;
                    break;
                case 59:
                    key = 46;
                    break;
                case 60:
                    key = 255;
                    break;
                case 61:
                    key = 103;
                    break;
                case 62:
                    key = 93;
                    break;
                case 63:
                    key = 126;
                    break;
                case 64:
                    key = 115;
                    break;
                case 65:
                    key = 130;
                    break;
                case 66:
                    key = 148;
                    break;
                case 67:
                    key = 84;
                    break;
                case 68:
                    key = 110;
                    break;
                case 69:
                    key = 28;
                    break;
                case 70:
                    key = 208;
                    break;
                case 71:
                    key = 253;
                    break;
                case 72:
                    key = 170;
                    break;
                case 73:
                    key = 144;
                    break;
                case 74:
                    key = 87;
                    break;
                case 75:
                    key = 65;
                    break;
                case 76:
                    key = 107;
                    break;
                case 77:
                    key = 82;
                    break;
                case 78:
                    key = 252;
                    break;
                case 79:
                    key = 214;
                    break;
                case 80:
                    key = 26;
                    break;
                case 81:
                    key = 24;
                    break;
                case 82:
                    key = 112;
                    break;
                case 83:
                    key = 184;
                    break;
                case 84:
                    key = 215;
                    break;
                case 85:
                    key = 95;
                    break;
                case 86:
                    key = 153;
                    break;
                case 87:
                    key = 241;
                    break;
                case 88:
                    key = 78;
                    break;
                case 89:
                    key = 70;
                    break;
                case 90:
                    key = 151;
                    break;
                case 91:
                    key = 17;
                    break;
                case 92:
                    key = 139;
                    break;
                case 93:
                    key = 39;
                    break;
                case 94:
                    key = 247;
                    break;
                case 95:
                    key = 188;
                    break;
                case 96:
                    key = 68;
                    break;
                case 97:
                    key = 163;
                    break;
                case 98:
                    key = 10;
                    break;
                case 99:
                    key = 109;
                    break;
                case 100:
                    key = 216;
                    break;
                case 101:
                    key = 146;
                    break;
                case 102:
                    key = 135;
                    break;
                case 103:
                    key = 5;
                    break;
                case 104:
                    key = 58;
                    break;
                case 105:
                    key = 204;
                    break;
                case 106:
                    key = 229;
                    break;
                case 107:
                    key = 56;
                    break;
                case 108:
                    key = 80;
                    break;
                case 109:
                    key = 176;
                    break;
                case 110:
                    key = 44;
                    break;
                case 111:
                    key = 162;
                    break;
                case 112:
                    key = 236;
                    break;
                case 113:
                    key = 203;
                    break;
                case 114:
                    key = 111;
                    break;
                case 115:
                    key = 138;
                    break;
                case 116:
                    key = 83;
                    break;
                case 117:
                    key = 2;
                    break;
                case 118:
                    key = 246;
                    break;
                case 119:
                    key = 117;
                    break;
                case 120:
                    key = 202;
                    break;
                case 121:
                    key = 14;
                    break;
                case 122:
                    key = 22;
                    break;
                case 123:
                    key = 232;
                    break;
                case 124:
                    key = 196;
                    break;
                case 125:
                    key = 156;
                    break;
                case 126:
                    key = 38;
                    break;
                case 127:
                    key = 234;
                    break;
                case 128:
                    key = 134;
                    break;
                case 129:
                    key = 191;
                    break;
                case 130:
                    key = 42;
                    break;
                case 131:
                    key = 73;
                    break;
                case 132:
                    key = 33;
                    break;
                case 133:
                    key = 41;
                    break;
                case 134:
                    key = 3;
                    break;
                case 135:
                    key = 101;
                    break;
                case 136:
                    key = 104;
                    break;
                case 137:
                    key = 63;
                    break;
                case 138:
                    key = 154;
                    break;
                case 139:
                    key = 105;
                    break;
                case 140:
                    key = 96;
                    break;
                case 141:
                    key = 19;
                    break;
                case 142:
                    key = 86;
                    break;
                case 143:
                    key = 124;
                    break;
                case 144:
                    key = 121;
                    break;
                case 145:
                    key = 137;
                    break;
                case 146:
                    key = 160;
                    break;
                case 147:
                    key = 165;
                    break;
                case 148:
                    key = 238;
                    break;
                case 149:
                    key = 67;
                    break;
                case 150:
                    key = 53;
                    break;
                case 151:
                    key = 98;
                    break;
                case 152:
                    key = 186;
                    break;
                case 153:
                    key = 141;
                    break;
                case 154:
                    key = 13;
                    break;
                case 155:
                    key = 198;
                    break;
                case 156:
                    key = 181;
                    break;
                case 157:
                    key = 57;
                    break;
                case 158:
                    key = 85;
                    break;
                case 159:
                    key = 178;
                    break;
                case 160:
                    key = 45;
                    break;
                case 161:
                    key = 207;
                    break;
                case 162:
                    key = 52;
                    break;
                case 163:
                    key = 230;
                    break;
                case 164:
                    key = 77;
                    break;
                case 165:
                    key = 12;
                    break;
                case 166:
                    key = 79;
                    break;
                case 167:
                    key = 7;
                    break;
                case 168:
                    key = 116;
                    break;
                case 169:
                    key = 250;
                    break;
                case 170:
                    key = 129;
                    break;
                case 171:
                    key = 211;
                    break;
                case 172:
                    key = 71;
                    break;
                case 173:
                    key = 169;
                    break;
                case 174:
                    key = 8;
                    break;
                case 175:
                    key = 190;
                    break;
                case 176:
                    key = 220;
                    break;
                case 177:
                    key = 35;
                    break;
                case 178:
                    key = 32;
                    break;
                case 179:
                    key = 11;
                    break;
                case 180:
                    key = 136;
                    break;
                case 181:
                    key = 55;
                    break;
                case 182:
                    key = 127;
                    break;
                case 183:
                    key = 168;
                    break;
                case 184:
                    key = 15;
                    break;
                case 185:
                    key = 242;
                    break;
                case 186:
                    key = 9;
                    break;
                case 187:
                    key = 194;
                    break;
                case 188:
                    key = 210;
                    break;
                case 189:
                    key = 6;
                    break;
                case 190:
                    key = 29;
                    break;
                case 191:
                    key = 16;
                    break;
                case 192:
                    key = 251;
                    break;
                case 193:
                    key = 193;
                    break;
                case 194:
                    key = 128;
                    break;
                case 195:
                    key = 231;
                    break;
                case 196:
                    key = 223;
                    break;
                case 197:
                    key = 90;
                    break;
                case 198:
                    key = 102;
                    break;
                case 199:
                    key = 244;
                    break;
                case 200:
                    key = 60;
                    break;
                case 201:
                    key = 61;
                    break;
                case 202:
                    key = 173;
                    break;
                case 203:
                    key = 209;
                    break;
                case 204:
                    key = 118;
                    break;
                case 205:
                    key = 81;
                    break;
                case 206:
                    key = 131;
                    break;
                case 207:
                    key = 243;
                    break;
                case 208:
                    key = 143;
                    break;
                case 209:
                    key = 31;
                    break;
                case 210:
                    key = 89;
                    break;
                case 211:
                    key = 27;
                    break;
                case 212:
                    key = 122;
                    break;
                case 213:
                    key = 219;
                    break;
                case 214:
                    key = 157;
                    break;
                case 215:
                    key = 50;
                    break;
                case 216:
                    key = 47;
                    break;
                case 217:
                    key = 155;
                    break;
                case 218:
                    key = 200;
                    break;
                case 219:
                    key = 125;
                    break;
                case 220:
                    key = 123;
                    break;
                case 221:
                    key = 72;
                    break;
                case 222:
                    key = 228;
                    break;
                case 223:
                    key = 195;
                    break;
                case 224:
                    key = 75;
                    break;
                case 225:
                    key = 142;
                    break;
                case 226:
                    key = 94;
                    break;
                case 227:
                    key = 147;
                    break;
                case 228:
                    key = 74;
                    break;
                case 229:
                    key = 206;
                    break;
                case 230:
                    key = 201;
                    break;
                case 231:
                    key = 248;
                    break;
                case 232:
                    key = 92;
                    break;
                case 233:
                    key = 133;
                    break;
                case 234:
                    key = 177;
                    break;
                case 235:
                    key = 0;
                    break;
                case 236:
                    key = 66;
                    break;
                case 237:
                    key = 174;
                    break;
                case 238:
                    key = 235;
                    break;
                case 239:
                    key = 218;
                    break;
                case 240:
                    key = 166;
                    break;
                case 241:
                    key = 51;
                    break;
                case 242:
                    key = 172;
                    break;
                case 243:
                    key = 179;
                    break;
                case 244:
                    key = 175;
                    break;
                case 245:
                    key = 140;
                    break;
                case 246:
                    key = 108;
                    break;
                case 247:
                    key = 59;
                    break;
                case 248:
                    key = 226;
                    break;
                case 249:
                    key = 40;
                    break;
                case 250:
                    key = 245;
                    break;
                case 251:
                    key = 217;
                    break;
                case 252:
                    key = 161;
                    break;
                case 253:
                    key = 182;
                    break;
                case 254:
                    key = 100;
                    break;
                default:
                    key = 36;
                    break;
            }
            int mixed = lengthVal ^ hashCode;
            int val1 = (mixed & 0xff) - key;
            if (val1 < 0) {
                val1 += 256;
            }
            int val2 = ((mixed & 0xffff) >>> 8) - key;
            if (val2 < 0) {
                val2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char encChar = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (encChar ^ val1);
                    val1 = ((val1 >>> 3 | val1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (encChar ^ val2);
                    val2 = ((val2 >>> 3 | val2 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the encoded string table: two packed parts of length-prefixed chunks
    static {
        String[] strings = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        setStrictMode(true);
        int position = -1;
        int key = 42;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 80;
                        break;
                    case 1:
                        salt = 6;
                        break;
                    case 2:
                        salt = 16;
                        break;
                    case 3:
                        salt = 107;
                        break;
                    case 4:
                        salt = 15;
                        break;
                    case 5:
                        salt = 98;
                        break;
                    default:
                        salt = 22;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = 'P';
            position = -1;
            key = 109;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[8];
    }
}
