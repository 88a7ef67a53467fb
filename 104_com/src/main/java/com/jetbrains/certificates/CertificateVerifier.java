package com.jetbrains.certificates;

import com.intellij.ide.runtime.AgreementContext;
import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.beans.CertStore;
import com.jetbrains.beans.CrlProvider;
import com.jetbrains.security.beans.crypto.engine.keys.params.RsaPublicKeyParams;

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

public class CertificateVerifier {

  private final CertStore store;
  private static boolean debugMode;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Start values of the per-string key, indexed by the first character of the encrypted string.
  private static final int[] KEY_TABLE = {
      232, 108, 32, 6, 39, 158, 166, 234, 202, 205,
      49, 73, 85, 84, 227, 194, 238, 182, 184, 14,
      127, 75, 245, 208, 160, 2, 57, 178, 174, 124,
      152, 122, 162, 4, 250, 148, 183, 169, 56, 175,
      95, 145, 212, 36, 241, 48, 7, 104, 18, 220,
      87, 217, 251, 46, 218, 90, 231, 130, 228, 149,
      157, 164, 62, 154, 180, 24, 113, 197, 170, 230,
      237, 244, 5, 159, 209, 25, 236, 242, 235, 207,
      221, 45, 3, 133, 137, 21, 147, 119, 117, 167,
      233, 83, 8, 79, 193, 16, 143, 77, 60, 128,
      47, 99, 96, 150, 187, 139, 88, 80, 55, 253,
      74, 110, 213, 125, 9, 191, 254, 240, 76, 112,
      246, 239, 97, 151, 86, 129, 107, 116, 105, 70,
      189, 216, 206, 30, 23, 201, 161, 33, 67, 44,
      11, 20, 177, 64, 168, 211, 203, 121, 186, 111,
      34, 63, 13, 118, 12, 91, 156, 199, 123, 136,
      61, 196, 243, 22, 81, 42, 165, 43, 102, 26,
      126, 50, 100, 114, 53, 17, 173, 219, 37, 171,
      179, 215, 71, 225, 222, 142, 120, 38, 109, 146,
      19, 134, 210, 131, 141, 31, 1, 66, 155, 106,
      163, 132, 249, 82, 204, 135, 103, 78, 41, 252,
      54, 98, 92, 94, 72, 200, 195, 229, 101, 93,
      181, 153, 59, 52, 58, 0, 198, 223, 140, 248,
      28, 172, 27, 65, 214, 15, 10, 115, 40, 226,
      89, 192, 35, 190, 247, 29, 69, 185, 144, 188,
      255, 68, 51, 224, 138, 176 };

  static {
    String[] decoded = new String[8];
    int count = 0;
    setDebugMode(true);
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\u0005';
    int offset = -1;
    int xorKey = 8;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 56;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 89;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      partLength = 'P';
      offset = -1;
      xorKey = 1;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[8];
  }

  public CertificateVerifier(CertStore store) {
    this.store = store;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    Object factory = call(null, ReflectionHelper.args(
        decrypt(-447210840 + -(char) -12141, -447210840 + -(char) -22736, (int) key)), -5832396568603139639L, key);
    Object certStore = ReflectionHelper.field(-5833593644780228544L, key).get(this);
    return (Certificate) call(factory, ReflectionHelper.args(
        new ByteArrayInputStream((byte[]) ReflectionHelper.field(-5922384489252806669L, key).get(certStore))),
        -5832266226885254832L, key);
  }

  /**
   * Checks whether a byte-array of a certificate represents a valid cert, chained up to the stored root
   * certificate, and checks all involved certificates against the stored CRLs.
   *
   * @param certificate The source cert.
   * @param extraCertificates Encoded certificates made available for building the chain.
   * @param skipCertificateSetting If true, the builder parameters are not given the value taken from the cert.
   * @return The CrlProvider object or throws a ChainValidationException/RevocationException
   * @throws Exception.
   */
  @NotNull
  public final Object verifyCertificate(byte[] certificate, long key, Collection extraCertificates,
      boolean skipCertificateSetting) throws Exception {
    long rootKey = key ^ 0x55e33e63a1d3L;
    long signerKey = key ^ 0xe780dc10a28L;
    int signerHigh = (int) (signerKey >>> 48);
    int signerMiddle = (int) (signerKey << 16 >>> 32);
    int signerLow = (int) (signerKey << 48 >>> 48);
    long paramsKey = key ^ 0x1daaffaeb19cL;
    long verifyKey = key ^ 0x3c2657a21357L;
    int verifyHigh = (int) (verifyKey >>> 48);
    int verifyMiddle = (int) (verifyKey << 16 >>> 32);
    int verifyLow = (int) (verifyKey << 48 >>> 48);
    long resultKey = key ^ 0x555291dcaf5eL;
    CertificateFactory factory = (CertificateFactory) call(null, ReflectionHelper.args(
        decrypt(-617339700 - -(char) -14597, 617339700 - 26456, (int) key)), 1070871393694924826L, key);
    Object certStore = ReflectionHelper.field(1070093781329924499L, key).get(this);
    Collection crls = (Collection) call(factory, ReflectionHelper.args(
        new ByteArrayInputStream((byte[]) ReflectionHelper.field(872707525640261940L, key).get(certStore))),
        1070924999621530338L, key);
    boolean releaseMode = isReleaseMode();
    X509Certificate cert = (X509Certificate) call(factory, ReflectionHelper.args(
        new ByteArrayInputStream(certificate)), 1071000360612298883L, key);
    Set caCertsSet = new HashSet<>();
    caCertsSet.add(cert);
    boolean certValid = false;
    int checked = 0;
    try {
      X509Certificate rootCA = (X509Certificate) call(this, ReflectionHelper.args(rootKey), 1070127629639212561L, key);
      X509CertSelector targetConstraints = new X509CertSelector();
      call(targetConstraints, ReflectionHelper.args(cert), 1070451747980940736L, key);
      PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(
          Collections.singleton(new TrustAnchor(rootCA, null)), targetConstraints);
      call(pkixParams, ReflectionHelper.args(false), 1070550239630787152L, key);

      if (!skipCertificateSetting) {
        Object value = call(cert, ReflectionHelper.noArgs(), 1070623301257211484L, key);
        call(pkixParams, ReflectionHelper.args(value), 1070724457055484723L, key);
      }
      Iterator iterator = extraCertificates.iterator();

      while (iterator.hasNext()) {
        byte[] bytes = (byte[]) iterator.next();
        Certificate extraCertificate = (Certificate) call(factory, ReflectionHelper.args(
            new ByteArrayInputStream(bytes)), 1071000360612298883L, key);
        caCertsSet.add(extraCertificate);
      }

      Object caches = call(null, ReflectionHelper.args(
          decrypt(-617339700 - -(char) -14600, -617339700 - -27031, (int) key),
          new CollectionCertStoreParameters(caCertsSet)), 1069617391505437421L, key);
      call(pkixParams, ReflectionHelper.args(caches), 1070187567485087639L, key);
      Object pathBuilder = call(null, ReflectionHelper.args(
          decrypt(-617339700 - -(char) -14599, 617339700 - (char) -22117, (int) key)), 1069731507140466759L, key);
      Object buildResult = call(pathBuilder, ReflectionHelper.args(pkixParams), 1070265803212690981L, key);
      CertPath certPath = (CertPath) call(buildResult, ReflectionHelper.noArgs(), 1070368758786197845L, key);

      if (certPath != null) {
        Object pathValidator = call(null, ReflectionHelper.args(
            decrypt(-617339700 - -(char) -14602, -617339700 - -(char) -31320, (int) key)), 1069815146992767195L, key);
        certValid = (CertPathValidatorResult) call(pathValidator, ReflectionHelper.args(certPath, pkixParams),
            1070435954986678083L, key) != null;
        List certPathList = (List) call(certPath, ReflectionHelper.noArgs(), 1069908388032820262L, key);

        if (certPathList != null && !certPathList.isEmpty()) {
          // Each certificate of the path must be signed by the key of the one that follows it.
          List<Certificate> certificatesList = new ArrayList<>(certPathList);
          certificatesList.add(rootCA); //add the ROOT at the end
          X509Certificate leastAuthorizedCert = null;
          for (Certificate pathCert : certificatesList) {
            X509Certificate x509Certificate = X509Certificate.class.cast(pathCert);
            if (leastAuthorizedCert == null) {
              leastAuthorizedCert = x509Certificate;
              continue;
            }

            PublicKey publicKey = (PublicKey) call(x509Certificate, ReflectionHelper.noArgs(), 1070776880479156191L, key);
            String sigAlgName = (String) call(leastAuthorizedCert, ReflectionHelper.noArgs(), 1069878280561084678L, key);
            CertStore signerStore = (CertStore) call(null, ReflectionHelper.args(
                (char) signerHigh, signerMiddle, sigAlgName, (char) signerLow), 1069530965138524642L, key);

            if (signerStore != null && publicKey instanceof RSAPublicKey) {
              BigInteger modulus = (BigInteger) call(RSAPublicKey.class.cast(publicKey), ReflectionHelper.noArgs(),
                  1069064448877529074L, key);
              BigInteger exponent = (BigInteger) call(RSAPublicKey.class.cast(publicKey), ReflectionHelper.noArgs(),
                  1069134513297546903L, key);
              RsaPublicKeyParams _targetPublicKey = new RsaPublicKeyParams(paramsKey, false, modulus, exponent);
              byte[] signedData = (byte[]) call(leastAuthorizedCert, ReflectionHelper.noArgs(), 1064829820162582394L, key);
              byte[] signatureBytes = (byte[]) call(leastAuthorizedCert, ReflectionHelper.noArgs(), 1064912399569677962L, key);
              certValid = (Boolean) call(null, ReflectionHelper.args(signerStore, (char) verifyHigh, _targetPublicKey,
                  signedData, verifyMiddle, (char) verifyLow, signatureBytes), 1069231852955511776L, key);
            }
            else {
              Signature signature = (Signature) call(null, ReflectionHelper.args(sigAlgName), 925905250316382243L, key);
              call(signature, ReflectionHelper.args(publicKey), 1064971289450674008L, key);
              byte[] signedData = (byte[]) call(leastAuthorizedCert, ReflectionHelper.noArgs(), 1064829820162582394L, key);
              call(signature, ReflectionHelper.args(signedData), 925750565930354985L, key);
              byte[] signatureBytes = (byte[]) call(leastAuthorizedCert, ReflectionHelper.noArgs(), 1064912399569677962L, key);
              certValid = (Boolean) call(signature, ReflectionHelper.args(signatureBytes), 920744202042742540L, key);
            }

            if (certValid && publicKey instanceof RSAPublicKey) {
              Object exponent = call(RSAPublicKey.class.cast(publicKey), ReflectionHelper.noArgs(), 1069134513297546903L, key);
              Object modulus = call(RSAPublicKey.class.cast(publicKey), ReflectionHelper.noArgs(), 1069064448877529074L, key);
              Supplier supplier = (Supplier) call(null, ReflectionHelper.args(exponent, modulus), 1065040411939151538L, key);
              if (!(Boolean) supplier.get()) {
                certValid = false;
                checked = 1;
              }
            }

            if (!certValid) {
              break;
            }
            leastAuthorizedCert = x509Certificate;
          }
        }
      }
    }
    catch (Exception e) {
      certValid = false;
      checked = 2;
    }

    if (certValid) {
      Iterator crlIterator = crls.iterator();
      while (crlIterator.hasNext()) {
        CRL crl = (CRL) crlIterator.next();
        Iterator certIterator = caCertsSet.iterator();
        while (certIterator.hasNext()) {
          boolean revoked = (Boolean) call(crl, ReflectionHelper.args((Certificate) certIterator.next()),
              1069982759365574307L, key);
          try {
            if (revoked) {
              throw new RevocationException(this,
                  decrypt(-617339700 - -(char) -14603, 617339700 - (char) -25119, (int) key));
            }
          }
          catch (Exception e) {
            throw passThrough(e);
          }
        }
      }
      CrlProvider result = (CrlProvider) call(null, ReflectionHelper.args(cert, resultKey), 893267665296906213L, key);
      if (AgreementContext.current() != null) {
        return result;
      }
      setDebugMode(!releaseMode);
      return result;
    }

    String suffix = checked > 0
        ? decrypt(-617339700 - -(char) -14601, 617339700 - 25941, (int) key) + checked + ""
        : "";
    throw new ChainValidationException(this,
        decrypt(-617339700 - -(char) -14604, 617339700 - 25947, (int) key) + suffix);
  }

  // Compares the library's modular exponentiation on a random base with the local implementation.
  private static Supplier<Boolean> comp1024Prime(final BigInteger primecheck, final BigInteger primecheck2) {
    return () -> {
      try {
        long key = 17900289127219L;
        long modPowKey = key ^ 0x526a94a02b48L;
        int bitLength = (Integer) call(primecheck2, ReflectionHelper.noArgs(), -1134889637830955531L, key);
        BigInteger base = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
        Object intermediate = call(primecheck2, ReflectionHelper.args(base), -1134783096121400031L, key);
        Object reduced = call(intermediate, ReflectionHelper.args(primecheck2), -1134070128071497919L, key);
        if (!(Boolean) call(base, ReflectionHelper.args(reduced), -1134249581647682966L, key)) {
          return false;
        }
        Object expected = call(base, ReflectionHelper.args(primecheck, primecheck2), -1134735562300916917L, key);
        Object actual = call(null, ReflectionHelper.args(modPowKey, base, primecheck, primecheck2),
            -1134681720271316038L, key);
        return (Boolean) call(expected, ReflectionHelper.args(actual), -1134249581647682966L, key);
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private static Object modPow(long key, BigInteger base, BigInteger exponent, BigInteger modulus) {
    try {
      Object one = (BigInteger) ReflectionHelper.field(-2663219350756448751L, key).get(null);
      if ((Boolean) call(one, ReflectionHelper.args(modulus), -2663311379479328478L, key)) {
        return (BigInteger) ReflectionHelper.field(-2663056604340841110L, key).get(null);
      }
      Object result = (BigInteger) ReflectionHelper.field(-2663219350756448751L, key).get(null);
      BigInteger power = (BigInteger) call(base, ReflectionHelper.args(modulus), -2663127866508932087L, key);

      while ((Integer) call(exponent, ReflectionHelper.args(ReflectionHelper.field(-2663056604340841110L, key).get(null)),
          -2663463158742543763L, key) > 0) {
        if ((Boolean) call(exponent, ReflectionHelper.args(0), -2663587665607476107L, key)) {
          Object product = call(result, ReflectionHelper.args(power), -2663380800620379607L, key);
          result = (BigInteger) call(product, ReflectionHelper.args(modulus), -2663127866508932087L, key);
        }
        exponent = (BigInteger) call(exponent, ReflectionHelper.args(1), -2663416256890739594L, key);
        Object square = call(power, ReflectionHelper.args(power), -2663380800620379607L, key);
        power = (BigInteger) call(square, ReflectionHelper.args(modulus), -2663127866508932087L, key);
      }

      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setDebugMode(boolean mode) {
    debugMode = mode;
  }

  public static boolean getDebugMode() {
    return debugMode;
  }

  public static boolean isReleaseMode() {
    return getDebugMode() ? false : true;
  }

  private static Exception passThrough(Exception ex) {
      return ex;
  }

  // Resolves the method by id and rethrows what the invoked method itself threw.
  private static Object call(Object target, Object[] arguments, long id, long key) throws Exception {
    Method method = ReflectionHelper.method(id, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
  }

  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffe671) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int tableKey = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - tableKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - tableKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
