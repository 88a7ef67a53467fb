/*
 * Checks a certificate chain against one trusted certificate and then against revocation lists.
 * validateChain derives several sub-keys from its long argument, and the first failure in
 * building, validating or re-checking each signature raises CertificateValidationException. A
 * revoked certificate raises RevokedCertificateException, and otherwise the result of a reflected
 * call on the leaf certificate is returned. loadCertificate supplies the trusted certificate by
 * splitting and rejoining one of those sub-keys. Fixed text comes from decodeString, which decodes
 * an entry of the static table on first use and caches it. All instances share the static
 * strictMode flag, which validateChain reads at entry and may write at exit.
 */
package com.jetbrains.security.certificates;

import com.intellij.ide.runtime.RuntimeState;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.security.crypto.CryptoProvider;
import com.jetbrains.security.crypto.engine.rsa.keys.params.RsaKeyMaterial;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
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
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Validates a certificate chain against a trusted certificate and checks the involved
 * certificates against certificate revocation lists.
 */
public class ReflectGuard {
  /**
   * Set once by the constructor and kept for the life of the instance; the signature checks below
   * get their providers through the reflection table instead.
   */
  private final CryptoProvider channel;

  /**
   * Static, so every instance and thread sees one value; starts false from the static initializer,
   * which makes isLenient true until setStrictMode changes it.
   */
  private static boolean strictMode;

  /**
   * Filled by the static initializer; each slot is decoded lazily by decodeString and the result
   * stored at the same index of decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of eight slots, null until decodeString first asks for that index; later lookups return
   * the interned string without decoding again.
   */
  private static final String[] decodedStrings;

  // Decodes the encoded string table; each segment is prefixed by its length
  static {
    String[] strings = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first segment length is fixed; each later length is the char that follows the previous
    // segment, and the increment at the top of the loop steps past that length char.
    int segmentLength = 5;
    int position = -1;
    setStrictMode(false);
    // The XOR mask differs between the two passes: it is set here for the first blob and replaced
    // before the second.
    int mask = 72;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period seven over positions in a segment, and each char is XORed
        // with mask ^ salt.
        switch (index % 7) {
          case 0: salt = 49; break;
          case 1: salt = 39; break;
          case 2: salt = 98; break;
          case 3: salt = 17; break;
          case 4: salt = 120; break;
          case 5: salt = 45; break;
          default: salt = 39; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The loop makes exactly two passes; the second is marked by lastBlob, so finishing it ends
      // decoding instead of restarting.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      segmentLength = 'P';
      position = -1;
      mask = 120;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  public ReflectGuard(CryptoProvider channel) {
    this.channel = channel;
  }

  /**
   * Loads the trusted certificate. The three parameters are the parts of the lookup key.
   */
  @NotNull
  protected Object loadCertificate(int keyHigh, byte keyByte, int keyLow) throws Exception {
    // Rejoins the three parts split by validateChain: keyHigh fills bits 32 to 63, the low 8 bits
    // of keyByte fill bits 24 to 31 (the shift left by 56 drops sign extension), and the low 24
    // bits of keyLow fill bits 0 to 23; e.g. 1, 2, 3 give 0x0000000102000003.
    long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // The low 32 bits of the rejoined key feed both the table index and the stream seed in
    // decodeString, so the key must match the one validateChain derived.
    CertificateFactory certificateFactory = CertificateFactory.getInstance(decodeString(-1799066820 + -(char)-3893, -1799197890 - -(char)-18496, (int)key));

    // Program members are reached through the reflection table
    Object holder = ReflectionTable.findField(8193635083289195155L, key).get(this);
    byte[] certificateBody = (byte[]) ReflectionTable.findField(8333867894951756986L, key).get(holder);
    return certificateFactory.generateCertificate(new ByteArrayInputStream(certificateBody));
  }

  /**
   * Parses the leaf and the extra certificates and builds a path from the leaf to the trusted
   * certificate. It then validates that path, re-verifies every signature pair up to the trusted
   * certificate, and checks each certificate against the revocation lists. The returned object
   * comes from a reflected call on the leaf. Parsing the CRLs or the leaf happens before the try
   * block, so errors there propagate unchanged rather than becoming failure code 2.
   */
  @NotNull
  public final Object validateChain(byte[] certBody, Collection<byte[]> rawCertificates, boolean keepDefaultParameters, long key) throws Exception {
    // Each sub-key is the argument XORed with its own constant; trustedKey is split into the three
    // parts that loadCertificate rejoins, and keyA to keyD go to the reflected calls below.
    long trustedKey = key ^ 0x19dd10e93f4cL;
    int trustedKeyHigh = (int) (trustedKey >>> 32);
    int trustedKeyByte = (int) (trustedKey << 32 >>> 56);
    int trustedKeyLow = (int) (trustedKey << 40 >>> 40);
    long keyA = key ^ 0x5ffa68ab0b5bL;
    long keyB = key ^ 0x4eb48b75b21fL;
    long keyC = key ^ 0x3a65f8829b9cL;
    long keyD = key ^ 0x3156ee1edbe2L;

    // Taken before any work so that the value written back at the end is the one seen at entry.
    boolean lenient = isLenient();
    CertificateFactory certificateFactory = CertificateFactory.getInstance(decodeString(-2077590570 - 13978, 2077590570 + 29026, (int)key));
    Object holder = ReflectionTable.findField(5690784591645265375L, key).get(this);
    // The CRL bytes are read through the same holder-then-field pattern as loadCertificate.
    final Collection<? extends CRL> crls = certificateFactory.generateCRLs(new ByteArrayInputStream((byte[]) ReflectionTable.findField(5542063711075911991L, key).get(holder)));

    // A set, so equal certificates collapse; it serves both as the store the builder searches and
    // as the list checked against each CRL.
    final Collection<Certificate> validationChain = new HashSet<>();
    X509Certificate leafCert = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(certBody));
    validationChain.add(leafCert);

    boolean valid = false;
    // 0: no details, 1: arithmetic check failed, 2: exception while building or validating the path
    int failureCode = 0;

    try {
      // The conditional yields the same byte either way; the cast maps 0..255 to a signed byte,
      // and loadCertificate keeps only its low 8 bits, so the split and rejoin reproduce
      // trustedKey exactly.
      X509Certificate knownCert = (X509Certificate) loadCertificate(trustedKeyHigh, trustedKeyByte == 0 ? (byte) 0 : (byte) trustedKeyByte, trustedKeyLow);
      PKIXBuilderParameters builderParameters;

      X509CertSelector targetConstraints = new X509CertSelector();
      targetConstraints.setCertificate(leafCert);
      // One trust anchor, and a selector that accepts only the leaf as the path target.
      builderParameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(knownCert, null)), targetConstraints);

      // Revocation is left to the explicit CRL loop after validation, which covers every
      // certificate in validationChain.
      builderParameters.setRevocationEnabled(false);

      // The getter and setter are reached by reflection; sneakyThrow rethrows the real cause,
      // which the outer catch then turns into failure code 2.
      if (!keepDefaultParameters) {
        // Applies a value taken from the leaf certificate to the builder parameters
        Object leafProperty;
        try {
          leafProperty = ReflectionTable.findMethod(5691330951788974141L, key).invoke(leafCert);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        try {
          ReflectionTable.findMethod(5690389611064135312L, key).invoke(builderParameters, leafProperty);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
      }

      // Extra certificates become path-building candidates and are also checked against the CRLs
      // later.
      for (byte[] rawCertificate : rawCertificates) {
        final Certificate extraCert = certificateFactory.generateCertificate(new ByteArrayInputStream(rawCertificate));
        validationChain.add(extraCert);
      }

      // Setup trusted certificates source
      CertStore trustedCertStore = CertStore.getInstance(decodeString(-2077590570 - 13975, -2077590570 - 10704, (int)key), new CollectionCertStoreParameters(validationChain));
      builderParameters.addCertStore(trustedCertStore);

      // Build the certificate chain
      CertPathBuilder certBuilder = CertPathBuilder.getInstance(decodeString(-2077590570 - 13976, -2077590570 - 9380, (int)key));
      // When no path exists the builder throws, which lands in the catch below and sets failure
      // code 2.
      CertPath certPath = certBuilder.build(builderParameters).getCertPath();

      if (certPath != null) {
        CertPathValidator certPathValidator = CertPathValidator.getInstance(decodeString(-2077590570 - 13981, 2077590570 + 11501, (int)key));
        // A failed validation throws rather than returning, so reaching the next line means
        // validation passed; the signature loop then overwrites this flag.
        valid = certPathValidator.validate(certPath, builderParameters) != null;

        // Verify every signature of the chain, ending with the trusted certificate
        List<? extends Certificate> certificateChain = certPath.getCertificates();
        if (certificateChain != null && !certificateChain.isEmpty()) {
          // The path returned by the builder holds no trust anchor, so appending knownCert makes
          // the last pair check the top certificate against the anchor key; e.g. [leaf,
          // intermediate] plus anchor gives two checks, leaf by intermediate key and intermediate
          // by anchor key.
          List<Certificate> completeChain = new ArrayList<>(certificateChain);
          completeChain.add(knownCert);
          X509Certificate prev = null;
          for (Certificate certificate : completeChain) {
            X509Certificate cert = X509Certificate.class.cast(certificate);
            if (prev == null) {
              prev = cert;
              continue;
            }

            PublicKey key1 = cert.getPublicKey();

            // prev is the certificate whose signature is checked; cert is the next one, whose
            // public key must verify it.
            String algorithmName = prev.getSigAlgName();
            CryptoProvider provider;
            try {
              // The provider is chosen by the signature algorithm name; a null provider or a
              // non-RSA key falls back to the standard Signature check below.
              provider = (CryptoProvider) ReflectionTable.findMethod(5677999163089104585L, key).invoke(null, keyA, algorithmName);
            } catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }

            if (provider != null && key1 instanceof RSAPublicKey) {
              RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(key1);
              BigInteger modulus = rsaPublicKey.getModulus();
              BigInteger publicExponent = rsaPublicKey.getPublicExponent();

              RsaKeyMaterial rsaKeyParameters = new RsaKeyMaterial(false, modulus, publicExponent, keyB);
              // The to-be-signed bytes themselves, not a digest, are passed with the signature.
              byte[] messageByteDigest = prev.getTBSCertificate();
              byte[] messageSignature = prev.getSignature();
              try {
                valid = ((Boolean) ReflectionTable.findMethod(5678313823810046173L, key).invoke(null, provider, rsaKeyParameters, messageByteDigest, keyC, messageSignature)).booleanValue();
              } catch (InvocationTargetException e) {
                throw sneakyThrow(e.getTargetException());
              }
            } else {
              Signature sig = Signature.getInstance(algorithmName);
              sig.initVerify(key1);
              byte[] bodyDigest = prev.getTBSCertificate();
              sig.update(bodyDigest);
              byte[] messageSignature = prev.getSignature();
              valid = sig.verify(messageSignature);
            }

            // After an RSA signature passes, the key must also pass the modPow self-check; a
            // failure there is reported as code 1.
            if (valid && key1 instanceof RSAPublicKey) {
              RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(key1);
              if (!createModPowCheck(rsaPublicKey.getPublicExponent(), rsaPublicKey.getModulus()).get()) {
                valid = false;
                failureCode = 1;
              }
            }

            // Stops at the first failing pair, so a later pair that passes cannot mask an earlier
            // failure.
            if (!valid) {
              break;
            }
            prev = cert;
          }
        }
      }
    } catch (Exception e) {
      // Any Exception, including checked ones rethrown through sneakyThrow, becomes code 2; Errors
      // are not caught here.
      valid = false;
      failureCode = 2;
    }

    if (!valid) {
      // A nonzero code is appended as decimal after a decoded prefix, e.g. code 2 appends "2";
      // code 0 appends nothing.
      String crlStatus = failureCode > 0 ? decodeString(-2077590570 - 13982, 2077590570 + 11632, (int)key) + failureCode + "" : "";
      throw new CertificateValidationException(this, decodeString(-2077590570 - 13979, -2077590570 - 14272, (int)key) + crlStatus);
    }

    // CRL validation
    for (CRL crl : crls) {
      // Every CRL is tested against every certificate in the set, including the leaf; with no CRLs
      // the loop does nothing, and the first revoked certificate ends the call.
      for (Certificate caCert : validationChain) {
        if (crl.isRevoked(caCert)) {
          throw new RevokedCertificateException(this, decodeString(-2077590570 - 13980, -2077590570 - 30781, (int)key));
        }
      }
    }

    Object result;
    try {
      // This value, computed from keyD and the leaf, is what validateChain returns.
      result = ReflectionTable.findMethod(5737431013444681480L, key).invoke(null, keyD, leafCert);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    if (RuntimeState.current() != null) {
      // Because lenient was the negation of strictMode at entry, this writes back the entry value,
      // overwriting any change made in between; it is skipped when RuntimeState.current() is null.
      setStrictMode(!lenient);
    }
    return result;
  }

    /**
     * Creates a check that compares {@link BigInteger#modPow} with a plain square-and-multiply
     * computation for a random base.
     */
    private static Supplier<Boolean> createModPowCheck(BigInteger publicExponent, BigInteger modulus) {
      // Nothing runs until get() is called; each call draws a fresh random base.
      return () -> {
        try {
          long key = 46346412064166L;
          long modPowKey = key ^ 0xcd3278b2517L;
          // The bit length is half the modulus length but at least 128; for a 2048-bit modulus b
          // has at most 1024 bits and so is smaller than the modulus.
          final BigInteger b = new BigInteger(Math.max(modulus.bitLength() >> 1, 128), new Random());
          Object combined;
          try {
            // The first reflected call runs on the modulus with b, and the second runs on its
            // result with the modulus; the check fails unless that round trip gives b back.
            combined = ReflectionTable.findMethod(9137444117118679482L, key).invoke(modulus, b);
          } catch (InvocationTargetException e) {
            // The cause is unwrapped here, and the outer catch rethrows it unchecked through
            // sneakyThrow.
            throw e.getTargetException();
          }
          Object restored;
          try {
            restored = ReflectionTable.findMethod(9133614369270496571L, key).invoke(combined, modulus);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!b.equals(restored)) {
            return false;
          }
          final BigInteger expected = b.modPow(publicExponent, modulus);
          // Passes only when the library modPow and the local square-and-multiply agree for this
          // base.
          return expected.equals(modPow(modPowKey, b, publicExponent, modulus));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
    }

    // Square-and-multiply modular exponentiation
    private static Object modPow(long key, BigInteger base, BigInteger exponent, BigInteger modulus) {
      // Every value reduces to zero modulo one.
      if (BigInteger.ONE.equals(modulus)) {
        return BigInteger.ZERO;
      }
      BigInteger result = BigInteger.ONE;
      // Right-to-left binary method: each low set bit multiplies the current base power into
      // result, then the base is squared. For 3^5 mod 7 (exponent 101 in binary), result goes 3,
      // then 3, then 3*4 mod 7 = 5, which matches 243 mod 7; a zero exponent skips the loop and
      // gives ONE.
      base = base.mod(modulus);
      while (exponent.compareTo(BigInteger.ZERO) > 0) {
        if (exponent.testBit(0)) {
          result = result.multiply(base).mod(modulus);
        }
        exponent = exponent.shiftRight(1);
        base = base.multiply(base).mod(modulus);
      }
      return result;
    }

    public static void setStrictMode(boolean mode) {
      strictMode = mode;
    }

    public static boolean isStrictMode() {
      return strictMode;
    }

    /**
     * Simply the negation of isStrictMode, which validateChain snapshots at entry.
     */
    public static boolean isLenient() {
      return !isStrictMode();
    }

  private static String decodeString(int indexKey, int shiftKey, int key) {
      // The slot index mixes the three int arguments and must land in 0..7, the table size; a
      // result outside that range throws ArrayIndexOutOfBoundsException.
      int n = (indexKey ^ key ^ 2215) & 65535;
      if (decodedStrings[n] == null) {
          char[] charArray = encodedStrings[n].toCharArray();
          // The low byte of the entry's first char selects the seed from a fixed 256-entry table.
          int seed; switch (charArray[0] & 255) { case 0:  seed = 180; break; case 1:  seed = 31; break; case 2:  seed = 124; break; case 3:  seed = 158; break; case 4:  seed = 145; break; case 5:  seed = 184; break; case 6:  seed = 82; break; case 7:  seed = 50; break; case 8:  seed = 41; break; case 9:  seed = 128; break; case 10:  seed = 92; break; case 11:  seed = 247; break; case 12:  seed = 28; break; case 13:  seed = 175; break; case 14:  seed = 18; break; case 15:  seed = 98; break; case 16:  seed = 172; break; case 17:  seed = 66; break; case 18:  seed = 81; break; case 19:  seed = 89; break; case 20:  seed = 206; break; case 21:  seed = 160; break; case 22:  seed = 90; break; case 23:  seed = 48; break; case 24:  seed = 68; break; case 25:  seed = 205; break; case 26:  seed = 143; break; case 27:  seed = 4; break; case 28:  seed = 59; break; case 29:  seed = 42; break; case 30:  seed = 245; break; case 31:  seed = 6; break; case 32:  seed = 165; break; case 33:  seed = 196; break; case 34:  seed = 201; break; case 35:  seed = 14; break; case 36:  seed = 151; break; case 37:  seed = 51; break; case 38:  seed = 60; break; case 39:  seed = 142; break; case 40:  seed = 26; break; case 41:  seed = 105; break; case 42:  seed = 193; break; case 43:  seed = 65; break; case 44:  seed = 224; break; case 45:  seed = 27; break; case 46:  seed = 23; break; case 47:  seed = 79; break; case 48:  seed = 76; break; case 49:  seed = 156; break; case 50:  seed = 104; break; case 51:  seed = 191; break; case 52:  seed = 30; break; case 53:  seed = 121; break; case 54:  seed = 152; break; case 55:  seed = 189; break; case 56:  seed = 8; break; case 57:  seed = 188; break; case 58:  seed = 87; break; case 59:  seed = 235; break; case 60:  seed = 220; break; case 61:  seed = 144; break; case 62:  seed = 44; break; case 63:  seed = 192; break; case 64:  seed = 141; break; case 65:  seed = 101; break; case 66:  seed = 253; break; case 67:  seed = 177; break; case 68:  seed = 227; break; case 69:  seed = 58; break; case 70:  seed = 75; break; case 71:  seed = 85; break; case 72:  seed = 127; break; case 73:  seed = 204; break; case 74:  seed = 46; break; case 75:  seed = 103; break; case 76:  seed = 77; break; case 77:  seed = 153; break; case 78:  seed = 112; break; case 79:  seed = 71; break; case 80:  seed = 208; break; case 81:  seed = 63; break; case 82:  seed = 37; break; case 83:  seed = 62; break; case 84:  seed = 117; break; case 85:  seed = 134; break; case 86:  seed = 239; break; case 87:  seed = 236; break; case 88:  seed = 183; break; case 89:  seed = 119; break; case 90:  seed = 74; break; case 91:  seed = 226; break; case 92:  seed = 16; break; case 93:  seed = 219; break; case 94:  seed = 199; break; case 95:  seed = 167; break; case 96:  seed = 179; break; case 97:  seed = 47; break; case 98:  seed = 10; break; case 99:  seed = 250; break; case 100:  seed = 248; break; case 101:  seed = 83; break; case 102:  seed = 95; break; case 103:  seed = 19; break; case 104:  seed = 202; break; case 105:  seed = 246; break; case 106:  seed = 254; break; case 107:  seed = 135; break; case 108:  seed = 212; break; case 109:  seed = 84; break; case 110:  seed = 234; break; case 111:  seed = 200; break; case 112:  seed = 249; break; case 113:  seed = 221; break; case 114:  seed = 13; break; case 115:  seed = 96; break; case 116:  seed = 122; break; case 117:  seed = 181; break; case 118:  seed = 131; break; case 119:  seed = 178; break; case 120:  seed = 64; break; case 121:  seed = 7; break; case 122:  seed = 252; break; case 123:  seed = 120; break; case 124:  seed = 52; break; case 125:  seed = 255; break; case 126:  seed = 216; break; case 127:  seed = 207; break; case 128:  seed = 86; break; case 129:  seed = 185; break; case 130:  seed = 210; break; case 131:  seed = 232; break; case 132:  seed = 39; break; case 133:  seed = 126; break; case 134:  seed = 38; break; case 135:  seed = 211; break; case 136:  seed = 243; break; case 137:  seed = 34; break; case 138:  seed = 53; break; case 139:  seed = 149; break; case 140:  seed = 157; break; case 141:  seed = 240; break; case 142:  seed = 109; break; case 143:  seed = 187; break; case 144:  seed = 35; break; case 145:  seed = 195; break; case 146:  seed = 69; break; case 147:  seed = 107; break; case 148:  seed = 209; break; case 149:  seed = 78; break; case 150:  seed = 230; break; case 151:  seed = 97; break; case 152:  seed = 190; break; case 153:  seed = 229; break; case 154:  seed = 222; break; case 155:  seed = 24; break; case 156:  seed = 237; break; case 157:  seed = 93; break; case 158:  seed = 231; break; case 159:  seed = 94; break; case 160:  seed = 114; break; case 161:  seed = 238; break; case 162:  seed = 217; break; case 163:  seed = 45; break; case 164:  seed = 133; break; case 165:  seed = 49; break; case 166:  seed = 174; break; case 167:  seed = 241; break; case 168:  seed = 0; break; case 169:  seed = 5; break; case 170:  seed = 155; break; case 171:  seed = 70; break; case 172:  seed = 32; break; case 173:  seed = 170; break; case 174:  seed = 148; break; case 175:  seed = 197; break; case 176:  seed = 244; break; case 177:  seed = 129; break; case 178:  seed = 22; break; case 179:  seed = 67; break; case 180:  seed = 1; break; case 181:  seed = 55; break; case 182:  seed = 251; break; case 183:  seed = 56; break; case 184:  seed = 130; break; case 185:  seed = 73; break; case 186:  seed = 99; break; case 187:  seed = 12; break; case 188:  seed = 102; break; case 189:  seed = 108; break; case 190:  seed = 43; break; case 191:  seed = 203; break; case 192:  seed = 194; break; case 193:  seed = 139; break; case 194:  seed = 161; break; case 195:  seed = 100; break; case 196:  seed = 118; break; case 197:  seed = 137; break; case 198:  seed = 123; break; case 199:  seed = 88; break; case 200:  seed = 116; break; case 201:  seed = 150; break; case 202:  seed = 21; break; case 203:  seed = 164; break; case 204:  seed = 25; break; case 205:  seed = 9; break; case 206:  seed = 173; break; case 207:  seed = 214; break; case 208:  seed = 125; break; case 209:  seed = 11; break; case 210:  seed = 140; break; case 211:  seed = 215; break; case 212:  seed = 111; break; case 213:  seed = 15; break; case 214:  seed = 54; break; case 215:  seed = 176; break; case 216:  seed = 159; break; case 217:  seed = 242; break; case 218:  seed = 113; break; case 219:  seed = 163; break; case 220:  seed = 80; break; case 221:  seed = 106; break; case 222:  seed = 198; break; case 223:  seed = 169; break; case 224:  seed = 233; break; case 225:  seed = 61; break; case 226:  seed = 20; break; case 227:  seed = 182; break; case 228:  seed = 115; break; case 229:  seed = 136; break; case 230:  seed = 154; break; case 231:  seed = 166; break; case 232:  seed = 57; break; case 233:  seed = 147; break; case 234:  seed = 171; break; case 235:  seed = 36; break; case 236:  seed = 186; break; case 237:  seed = 29; break; case 238:  seed = 218; break; case 239:  seed = 146; break; case 240:  seed = 3; break; case 241:  seed = 168; break; case 242:  seed = 225; break; case 243:  seed = 213; break; case 244:  seed = 91; break; case 245:  seed = 17; break; case 246:  seed = 72; break; case 247:  seed = 132; break; case 248:  seed = 40; break; case 249:  seed = 33; break; case 250:  seed = 228; break; case 251:  seed = 110; break; case 252:  seed = 138; break; case 253:  seed = 162; break; case 254:  seed = 223; break; default:  seed = 2; break; }
          shiftKey = shiftKey ^ key;
          // The low byte and the second byte of shiftKey ^ key, each minus the seed and wrapped
          // into 0..255, start two running keys.
          int n3 = (shiftKey & 255) - seed;
          int n4 = ((shiftKey & 65535) >>> 8) - seed;
          if (n3 < 0) { n3 += 255+1; }
          if (n4 < 0) { n4 += 255+1; }
          for (int i = 0; i < charArray.length; i++) {
              // Even positions use n3 and odd positions use n4; after each char, its key is
              // rotated right by 3 within 8 bits and XORed with the decoded char, so each char
              // depends on the earlier chars at the same parity.
              if (i % 2 == 0) { charArray[i] = (char) (charArray[i] ^ n3); n3 = ((n3 >>> 3) | (n3 << (8 - 3))) ^ charArray[i]; n3 &= 255; } else { charArray[i] = (char) (charArray[i] ^ n4); n4 = ((n4 >>> 3) | (n4 << (8 - 3))) ^ charArray[i]; n4 &= 255; }
          }
          // Stored interned, so later calls return the same String instance.
          decodedStrings[n] = new String(charArray).intern();
      }
      return decodedStrings[n];
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown without being declared;
   * the RuntimeException return type lets callers write throw sneakyThrow(...), although the
   * method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }}
