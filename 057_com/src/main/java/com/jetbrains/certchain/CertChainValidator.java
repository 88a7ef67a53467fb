/*
 * Checks a certificate given as bytes against one root certificate held by a CertificateStore. It
 * builds and validates a PKIX path from that certificate and any supplied intermediates, then
 * re-checks every signature link itself and runs an arithmetic consistency check on each RSA
 * issuer key. A chain that passes is checked against the store's revocation lists, and metadata
 * about it is returned; a chain that fails throws with a numeric reason. Algorithm names and
 * messages come from decode, which picks a table slot from its arguments and the caller's key and
 * caches each decoded string. Every key-dependent value comes from the one long passed to
 * validateChain.
 */
package com.jetbrains.certchain;

import com.intellij.ide.recent.RemoteHandler;
import com.jetbrains.codec.reflect.Api;
import com.jetbrains.codec.reflect.CertificateStore;
import com.jetbrains.codec.reflect.CrlInfo;
import com.jetbrains.codec.reflect.crypto.core.params.rsa.Operand;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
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
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainValidator {
    /**
     * Supplies the root certificate bytes and the CRL bytes; it is set once in the constructor and
     * read on every validation.
     */
    private final CertificateStore certSource;

    /**
     * Rebuilds a 64-bit key from three parts: keyHigh fills bits 48–63, keyMid fills bits 16–47
     * and the low 16 bits of keyLow fill bits 0–15. For example, parts 0x0001, 0x00020003 and
     * 0x0004 give 0x0001000200030004, which is exactly the value validateChain split. Only the low
     * 32 bits reach decode.
     */
    protected @NotNull Object loadCertificate(char keyHigh, int keyMid, int keyLow) throws Exception {
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        CertificateFactory factory = CertificateFactory.getInstance(decode(139065270 + (char) -31746, -139065270 - 8693, (int) key));
        // Parses the root certificate from the store's bytes with a new factory on every call, so
        // each validation gets its own certificate object.
        return factory.generateCertificate(new ByteArrayInputStream(certSource.rootCertificate));
    }

    public CertChainValidator(CertificateStore certSource) {
        this.certSource = certSource;
    }

    /**
     * Returns CrlInfo for the leaf when the chain is accepted. It throws ValidationException if a
     * CRL revokes a certificate and ChainException for any other rejection. pem holds the leaf,
     * otherCertificates holds candidate intermediates, and limits chooses the validation date.
     */
    public final @NotNull Object validateChain(byte @NotNull [] pem, @NotNull Collection<byte[]> otherCertificates, long key, boolean limits) throws Exception {
        // Each derived key is the caller's key XORed with its own constant, so one input yields a
        // distinct value for each later call. The root key is split into 16-, 32- and 16-bit
        // parts, which loadCertificate joins back together unchanged.
        long rootKey = key ^ 0x4fc73ed840a0L;
        int rootKeyHigh = (int) (rootKey >>> 48);
        int rootKeyMid = (int) (rootKey << 16 >>> 32);
        int rootKeyLow = (int) (rootKey << 48 >>> 48);
        long signCheckKey = key ^ 0x66f75f7ba7c6L;
        long operandKey = key ^ 0x5ef6caa3bbfaL;
        long verifyKey = key ^ 0x5379a3d5af80L;
        long infoKey = key ^ 0x7fb8d2252617L;
        // decode receives only the low 32 bits of the key, so the upper bits influence only the
        // derived keys.
        CertificateFactory certificateFactory = CertificateFactory.getInstance(decode(915523950 + 29095, 915523950 + (char) -21259, (int) key));
        // The CRLs and the leaf are parsed before the try block. Malformed bytes here therefore
        // propagate out of the method instead of becoming failReason 2.
        Collection<? extends CRL> revocationLists = certificateFactory.generateCRLs(new ByteArrayInputStream(certSource.crlData));
        @NotNull X509Certificate theCertificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(pem));
        // Holds the leaf and the supplied intermediates. It feeds the CertStore and is scanned
        // again in the revocation check; the set collapses duplicate encodings.
        Set<Certificate> certs = new HashSet<>();
        certs.add(theCertificate);
        boolean validationResult = false;
        // 0 means no reason suffix, 1 means the key arithmetic check failed and 2 means an
        // exception was thrown while building or checking the chain.
        int failReason = 0;
        try {
            X509Certificate certificateAuthority = (X509Certificate) loadCertificate((char) rootKeyHigh, rootKeyMid, rootKeyLow);
            X509CertSelector selector = new X509CertSelector();
            selector.setCertificate(theCertificate);
            // The only trust anchor is the root, and the selector matches only the leaf, so the
            // builder must produce a path that ends at this exact certificate.
            PKIXBuilderParameters builderParameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(certificateAuthority, null)), selector);
            // revocation is checked below against the bundled CRLs
            builderParameters.setRevocationEnabled(false);
            // With limits false, time checks use the leaf's notBefore date. A leaf past its expiry
            // still passes if the chain was valid when the leaf was issued; with limits true the
            // current time is used.
            if (!limits) {
                builderParameters.setDate(theCertificate.getNotBefore());
            }
            // Intermediates are parsed inside the try block, so one bad entry rejects the chain
            // with reason 2.
            for (byte[] otherCertificateBytes : otherCertificates) {
                certs.add(certificateFactory.generateCertificate(new ByteArrayInputStream(otherCertificateBytes)));
            }
            CertStore store = CertStore.getInstance(decode(915523950 + 29096, 915523950 + 18202, (int) key), new CollectionCertStoreParameters(certs));
            builderParameters.addCertStore(store);
            CertPathBuilder certPathBuilder = CertPathBuilder.getInstance(decode(915523950 + 29097, -915523950 - 26174, (int) key));
            // build throws when no path exists; the catch below turns that into reason 2.
            CertPath certPath = certPathBuilder.build(builderParameters).getCertPath();
            if (certPath != null) {
                CertPathValidator validator = CertPathValidator.getInstance(decode(915523950 + 29090, -915523950 - 24944, (int) key));
                // validate either returns a result or throws, so a non-null result is treated as
                // success.
                validationResult = validator.validate(certPath, builderParameters) != null;
                List<? extends Certificate> chain = certPath.getCertificates();
                if (chain != null && !chain.isEmpty()) {
                    // A PKIX path runs from the leaf toward the anchor and leaves out the anchor
                    // itself. Appending the root lets the loop also check the last link.
                    List<Certificate> correctChain = new ArrayList<>(chain);
                    correctChain.add(certificateAuthority);
                    X509Certificate prevCert = null;
                    // every certificate must be signed by the one following it, the last one by the root
                    for (var rawCurrentCert : correctChain) {
                        X509Certificate currentCert = (X509Certificate) rawCurrentCert;
                        // The first element only seeds prevCert. For [leaf, intermediate, root]
                        // the links checked are leaf by intermediate, then intermediate by root.
                        if (prevCert == null) {
                            prevCert = currentCert;
                            continue;
                        }
                        PublicKey issuerPublicKey = currentCert.getPublicKey();
                        String sigAlgo = prevCert.getSigAlgName();
                        // Gets a signature checker for the subject's algorithm. When none is
                        // returned, or the issuer key is not RSA, the standard Signature path
                        // below is used instead.
                        CertificateStore signCheck = CertificateStore.getSignCheck(signCheckKey, sigAlgo);
                        if (signCheck != null && issuerPublicKey instanceof RSAPublicKey issuerPublicRsa) {
                            // Verifies the subject's TBS bytes and signature against an Operand
                            // built from the issuer's RSA modulus and public exponent, each call
                            // using its own derived key.
                            validationResult = CertificateStore.verify(
                                    signCheck,
                                    new Operand(false,
                                            issuerPublicRsa.getModulus(), issuerPublicRsa.getPublicExponent(), operandKey),
                                    prevCert.getTBSCertificate(),
                                    verifyKey,
                                    prevCert.getSignature()
                            );
                        } else {
                            // An algorithm name the JCA provider does not know throws here, which
                            // ends the loop with reason 2.
                            Signature verifier = Signature.getInstance(sigAlgo);
                            verifier.initVerify(issuerPublicKey);
                            verifier.update(prevCert.getTBSCertificate());
                            validationResult = verifier.verify(prevCert.getSignature());
                        }
                        // Runs only for RSA issuer keys whose link verified. Getting the
                        // supplier's result draws a fresh random test value each time.
                        if (validationResult && issuerPublicKey instanceof RSAPublicKey issuerPublicRsa) {
                            if (!millerRabinTest(issuerPublicRsa.getPublicExponent(), issuerPublicRsa.getModulus()).get()) {
                                validationResult = false;
                                failReason = 1;
                            }
                        }
                        // validationResult is overwritten on every link, so stopping at the first
                        // failure keeps a later success from hiding it.
                        if (!validationResult) {
                            break;
                        }
                        prevCert = currentCert;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception in the try block is treated the same way, whichever step threw it.
            validationResult = false;
            failReason = 2;
        }
        // Revocation is checked only for chains that are otherwise accepted.
        if (validationResult) {
            for (CRL crl : revocationLists) {
                for (Certificate c : certs) {
                    // Each CRL is tested against the leaf and every supplied intermediate, but not
                    // the root. A revoked certificate throws at once.
                    if (crl.isRevoked(c)) throw new ValidationException(this, decode(915523950 + 29093, -915523950 + -(char) -21449, (int) key));
                }
            }
            CrlInfo metadata = Api.crlChainInfo(infoKey, theCertificate);
            // If RemoteHandler has cached strings, this class's cache is replaced with a
            // one-element array holding null.
            if (RemoteHandler.getCachedStrings() != null) {
                setCachedStrings(new String[1]);
            }
            return metadata;
        }
        // For example, reason 2 gives the decoded prefix followed by "2", while reason 0 adds
        // nothing.
        String failCause = failReason > 0 ? decode(915523950 + 29091, -915523950 - 26406, (int) key) + failReason + "" : "";
        throw new ChainException(this, decode(915523950 + 29092, 915523950 + 14569, (int) key) + failCause);
    }

    static {
        // Splits the encoded data into at most eight segments. The first segment is five chars
        // long, and each later segment's length is the char just before it. Both passes append to
        // parts through the shared count, and the second pass starts with a length of 'P' (80) and
        // a different XOR key.
        String[] parts = new String[8];
        int count = 0;
        String data = "";
        int dataLen = "".length();
        int partLen = 5;
        int idx = -1;
        int xorKey = 94;
        boolean lastPass = false;
        setCachedStrings(null);
        while (true) {
            // ++idx skips the length char that was read at the end of the previous segment.
            char[] charArr = data.substring(++idx, idx + partLen).toCharArray();
            int pos = 0;
            do {
                // The mask repeats every seven positions. At position 8, case 1 applies, so the
                // char is XORed with 94 ^ 105, which is 55.
                int mask = switch (pos % 7) {
                    case 0 -> 47;
                    case 1 -> 105;
                    case 2 -> 35;
                    case 3 -> 65;
                    case 4 -> 3;
                    case 5 -> 43;
                    default -> 14;
                };
                charArr[pos] ^= xorKey ^ mask;
                pos++;
            } while (pos < charArr.length);
            parts[count++] = new String(charArr).intern();
            // Once idx moves past the data, the pass ends; after the second pass the loop exits.
            if ((idx += partLen) < dataLen) {
                partLen = data.charAt(idx);
                continue;
            }
            if (lastPass) {
                break;
            }
            data = "";
            dataLen = "".length();
            partLen = 'P';
            idx = -1;
            xorKey = 124;
            lastPass = true;
        }
        // decodedStrings has the same eight slots, and decode fills them lazily.
        encodedStrings = parts;
        decodedStrings = new String[8];
    }

    // checks BigInteger arithmetic against a local square-and-multiply implementation
    private static Supplier<Boolean> millerRabinTest(BigInteger d, @NotNull BigInteger n) {
        // The check is lazy: it runs only when the caller calls get, and a new random value is
        // drawn on each call.
        return () -> {
            long key = 104740194644491L ^ 0x76f5f57e1dL;
            // The bit count is half the modulus length, but at least 128. A 2048-bit modulus gives
            // a value below 2^1024, which is smaller than the modulus.
            BigInteger a = new BigInteger(Math.max(n.bitLength() >> 1, 128), new Random());
            // n * a / n is exact in BigInteger, so it should return a; any other result rejects
            // the key.
            if (!a.equals(n.multiply(a).divide(n))) {
                return false;
            }
            // Compares the library's modPow with the local square-and-multiply result for the same
            // base, exponent d and modulus.
            return a.modPow(d, n).equals(modPow(key, a, d, n));
        };
    }

    /**
     * Right-to-left square-and-multiply. For x=3, y=5 (binary 101) and N=7, res becomes 3, then
     * 3*4 mod 7 = 5, which matches 3^5 = 243 mod 7. A zero or negative y skips the loop and
     * returns 1.
     */
    private static Object modPow(final long dummy, BigInteger x, @NotNull BigInteger y, BigInteger N) {
        // Any value mod 1 is 0, so a modulus of one returns zero without looping.
        if (BigInteger.ONE.equals(N)) {
            return BigInteger.ZERO;
        }
        BigInteger res = BigInteger.ONE;
        // Reducing the base first keeps it non-negative and below N, so every product stays under
        // N squared.
        x = x.mod(N);
        while (y.compareTo(BigInteger.ZERO) > 0) {
            if (y.testBit(0)) {
                res = res.multiply(x).mod(N);
            }
            y = y.shiftRight(1);
            x = x.multiply(x).mod(N);
        }
        return res;
    }

    /**
     * Can be replaced from outside through the setter; validateChain resets it when RemoteHandler
     * has cached strings.
     */
    private static String[] cachedStrings;

    private static final String[] encodedStrings, decodedStrings;

    public static void setCachedStrings(String[] cachedStrings) {
        CertChainValidator.cachedStrings = cachedStrings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    /**
     * The index is (id ^ key ^ 0x150b) masked to 16 bits and must fall in 0–7 to address the
     * tables. The first call for a slot decodes it and caches the result. Later calls return the
     * cached string even if mask differs.
     */
    private static String decode(int id, int mask, int key) {
        int index = (id ^ key ^ 0x150b) & 0xFFFF;
        if (decodedStrings[index] == null) {
            var lastChars = encodedStrings[index].toCharArray();

            // The first char's low byte selects a substitution value from the 256-entry table, and
            // that value offsets both starting keys.
            int modulo = switch (lastChars[0] & 255) {
                case 0 -> 211;
                case 1 -> 212;
                case 2 -> 190;
                case 3 -> 70;
                case 4 -> 51;
                case 5 -> 189;
                case 6 -> 131;
                case 7 -> 173;
                case 8 -> 249;
                case 9 -> 224;
                case 10 -> 222;
                case 11 -> 245;
                case 12 -> 140;
                case 13 -> 99;
                case 14 -> 64;
                case 15 -> 156;
                case 16 -> 180;
                case 17 -> 179;
                case 18 -> 230;
                case 19 -> 202;
                case 20 -> 35;
                case 21 -> 217;
                case 22 -> 68;
                case 23 -> 235;
                case 24 -> 125;
                case 25 -> 20;
                case 26 -> 111;
                case 27 -> 100;
                case 28 -> 215;
                case 29 -> 31;
                case 30 -> 203;
                case 31 -> 227;
                case 32 -> 124;
                case 33 -> 8;
                case 34 -> 106;
                case 35 -> 98;
                case 36 -> 157;
                case 37 -> 2;
                case 38 -> 102;
                case 39 -> 1;
                case 40 -> 74;
                case 41 -> 112;
                case 42 -> 158;
                case 43 -> 46;
                case 44 -> 104;
                case 45 -> 181;
                case 46 -> 175;
                case 47 -> 101;
                case 48 -> 63;
                case 49 -> 34;
                case 50 -> 139;
                case 51 -> 155;
                case 52 -> 7;
                case 53 -> 14;
                case 54 -> 105;
                case 55 -> 238;
                case 56 -> 148;
                case 57 -> 200;
                case 58 -> 251;
                case 59 -> 204;
                case 60 -> 205;
                case 61 -> 231;
                case 62 -> 0;
                case 63 -> 85;
                case 64 -> 5;
                case 65 -> 76;
                case 66 -> 40;
                case 67 -> 56;
                case 68 -> 69;
                case 69 -> 88;
                case 70 -> 37;
                case 71 -> 79;
                case 72 -> 144;
                case 73 -> 49;
                case 74 -> 209;
                case 75 -> 86;
                case 76 -> 146;
                case 77 -> 33;
                case 78 -> 177;
                case 79 -> 39;
                case 80 -> 170;
                case 81 -> 255;
                case 82 -> 201;
                case 83 -> 116;
                case 84 -> 207;
                case 85 -> 186;
                case 86 -> 15;
                case 87 -> 162;
                case 88 -> 71;
                case 89 -> 19;
                case 90 -> 184;
                case 91 -> 18;
                case 92 -> 77;
                case 93 -> 214;
                case 94 -> 145;
                case 95 -> 48;
                case 96 -> 151;
                case 97 -> 198;
                case 98 -> 176;
                case 99 -> 4;
                case 100 -> 75;
                case 101 -> 45;
                case 102 -> 117;
                case 103 -> 220;
                case 104 -> 138;
                case 105 -> 60;
                case 106 -> 213;
                case 107 -> 120;
                case 108 -> 191;
                case 109 -> 80;
                case 110 -> 57;
                case 111 -> 127;
                case 112 -> 247;
                case 113 -> 174;
                case 114 -> 226;
                case 115 -> 167;
                case 116 -> 23;
                case 117 -> 87;
                case 118 -> 11;
                case 119 -> 22;
                case 120 -> 58;
                case 121 -> 237;
                case 122 -> 21;
                case 123 -> 147;
                case 124 -> 61;
                case 125 -> 55;
                case 126 -> 90;
                case 127 -> 234;
                case 128 -> 241;
                case 129 -> 115;
                case 130 -> 42;
                case 131 -> 103;
                case 132 -> 17;
                case 133 -> 118;
                case 134 -> 108;
                case 135 -> 122;
                case 136 -> 38;
                case 137 -> 164;
                case 138 -> 113;
                case 139 -> 91;
                case 140 -> 223;
                case 141 -> 121;
                case 142 -> 248;
                case 143 -> 73;
                case 144 -> 141;
                case 145 -> 54;
                case 146 -> 62;
                case 147 -> 185;
                case 148 -> 50;
                case 149 -> 206;
                case 150 -> 119;
                case 151 -> 253;
                case 152 -> 10;
                case 153 -> 28;
                case 154 -> 59;
                case 155 -> 150;
                case 156 -> 41;
                case 157 -> 142;
                case 158 -> 96;
                case 159 -> 187;
                case 160 -> 132;
                case 161 -> 193;
                case 162 -> 192;
                case 163 -> 72;
                case 164 -> 13;
                case 165 -> 136;
                case 166 -> 94;
                case 167 -> 65;
                case 168 -> 172;
                case 169 -> 166;
                case 170 -> 81;
                case 171 -> 129;
                case 172 -> 67;
                case 173 -> 195;
                case 174 -> 95;
                case 175 -> 25;
                case 176 -> 246;
                case 177 -> 171;
                case 178 -> 243;
                case 179 -> 154;
                case 180 -> 240;
                case 181 -> 82;
                case 182 -> 165;
                case 183 -> 216;
                case 184 -> 250;
                case 185 -> 182;
                case 186 -> 92;
                case 187 -> 210;
                case 188 -> 3;
                case 189 -> 83;
                case 190 -> 197;
                case 191 -> 218;
                case 192 -> 128;
                case 193 -> 169;
                case 194 -> 254;
                case 195 -> 232;
                case 196 -> 194;
                case 197 -> 27;
                case 198 -> 225;
                case 199 -> 149;
                case 200 -> 123;
                case 201 -> 168;
                case 202 -> 183;
                case 203 -> 36;
                case 204 -> 97;
                case 205 -> 78;
                case 206 -> 233;
                case 207 -> 110;
                case 208 -> 29;
                case 209 -> 163;
                case 210 -> 242;
                case 211 -> 93;
                case 212 -> 84;
                case 213 -> 43;
                case 214 -> 66;
                case 215 -> 208;
                case 216 -> 114;
                case 217 -> 9;
                case 218 -> 244;
                case 219 -> 228;
                case 220 -> 134;
                case 221 -> 12;
                case 222 -> 219;
                case 223 -> 135;
                case 224 -> 44;
                case 225 -> 53;
                case 226 -> 130;
                case 227 -> 89;
                case 228 -> 152;
                case 229 -> 109;
                case 230 -> 143;
                case 231 -> 107;
                case 232 -> 47;
                case 233 -> 153;
                case 234 -> 239;
                case 235 -> 52;
                case 236 -> 30;
                case 237 -> 199;
                case 238 -> 26;
                case 239 -> 196;
                case 240 -> 229;
                case 241 -> 24;
                case 242 -> 161;
                case 243 -> 16;
                case 244 -> 252;
                case 245 -> 159;
                case 246 -> 6;
                case 247 -> 133;
                case 248 -> 188;
                case 249 -> 236;
                case 250 -> 178;
                case 251 -> 221;
                case 252 -> 137;
                case 253 -> 32;
                case 254 -> 160;
                default -> 126;
            };

            // The low byte of mixed seeds the key for even positions, and the second byte seeds
            // the key for odd positions.
            int mixed = mask ^ key;

            // Decoding by odd/even chars

            var even = (mixed & 0xFF) - modulo;
            // The wrap keeps the key within 0–255. For example, a low byte of 10 with modulo 211
            // gives -201, which becomes 55.
            if (even < 0) {
                even += 256;
            }
            var odd = ((mixed & 0xFFFF) >>> 8) - modulo;
            if (odd < 0) {
                odd += 256;
            }
            // Each char is XORed with the running key for its parity. That key is then rotated
            // right by three bits within a byte and mixed with the char just decoded, so each
            // output depends on earlier chars of the same parity.
            for (int i = 0; i < lastChars.length; i++) {
                if (i % 2 == 0) {
                    lastChars[i] = (char) (lastChars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ lastChars[i]) & 255;
                } else {
                    lastChars[i] = (char) (lastChars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ lastChars[i]) & 255;
                }
            }
            // Interning means callers asking for the same slot share one String instance.
            decodedStrings[index] = new String(lastChars).intern();
        }
        return decodedStrings[index];
    }
}
