/*
 * Checks a certificate chain: it parses a root certificate and intermediate certificates from byte
 * arrays, builds and validates a PKIX path anchored at a certificate loaded from stored bytes,
 * rechecks each signature along the path with the issuer's key, runs an extra RSA key test, and
 * then looks every certificate up in revocation lists parsed from stored bytes. Almost every
 * library call goes through ReflectionHelper, which resolves a method or field handle from two
 * long values, the second being a seed assembled from the caller's int, char and short parameters.
 * Text arguments come from decodeString, which reads the table built by the static initializer and
 * caches each result. The static bundles array is shared by all instances and steers several
 * branches, and each method copies it into a local once at entry. verifyChain reports its outcome
 * by throwing CertificateCheckException or PathValidationException, or by returning an object
 * created after the revocation pass.
 */
package com.jetbrains.certverify;

import com.jetbrains.beans.describe.CrlSource;
import com.jetbrains.beans.describe.BundleFactory;
import com.jetbrains.beans.describe.crypto.engine.params.rsa.RsaKeyParams;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

/**
 * Verifies a certificate chain against a trusted certificate, checks each signature and
 * looks the chain up in the stored revocation lists.
 * All reflective calls rethrow the original cause of an {@link InvocationTargetException}.
 */
public class CertVerifier {
  private static int retryCount;
  private static int pendingCount;
  private static int lastStatus;
  /**
   * Final and set once by the constructor.
   */
  private final BundleFactory bundleFactory;
  /**
   * Shared by every instance and every call: the static initializer sets it to null, setBundles
   * replaces it, and verifyChain, the Supplier from probablePrimeCheck and modularPower each copy
   * it into a local at entry. A change made during a call, including the one verifyChain itself
   * can make before returning, therefore only affects later calls.
   */
  private static CodeWithMeGuestBundle[] bundles;
  /**
   * Filled once by the static initializer with eight interned strings; decodeString reads the slot
   * its computed index selects and never writes here.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decodeString results, parallel to encodedStrings. A slot stays null until
   * its first lookup, and the text decoded then is kept, so the key1 of the first caller for a
   * slot decides what every later caller of that slot receives.
   */
  private static final String[] decodedStrings;

  static {
    // Builds the string table: the packed text is cut into chunks, each character is XORed with
    // xorKey combined with a mask that cycles every seven positions, and the interned results fill
    // decoded in order. After the first block is used up, the loop switches to a second block with
    // a different key and first chunk length, and stops when that one is used up too.
    try {
      long seed = 134464871907071L;
      String[] decoded = new String[8];
      // bundles starts out null, which selects the bundles == null branches in the other methods
      // until setBundles supplies an array.
      setBundles(null);
      int count = 0;
      String packed = "";
      int packedLength = ""
        .length();
      // Length of the first chunk only; every later chunk length is the character value stored
      // right after the previous chunk.
      int chunkLength = 5;
      int xorKey = 1;
      boolean secondBlock = false;
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // index 0. With a chunk length of 5, position becomes 0, the chunk covers 0 to 4, position
      // moves to 5 where the next length is read, and the next pass's increment moves it to 6,
      // past that length character.
      int position = -1;
      // The packed text is a sequence of chunks, each one preceded by its length
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask depends only on the character's position inside its chunk modulo 7, so index
          // 7 uses the same mask as index 0; xorKey is what differs between the two blocks.
          switch (index % 7) {
            case 0:
              mask = 16;
              break;
            case 1:
              mask = 50;
              break;
            case 2:
              mask = 78;
              break;
            case 3:
              mask = 59;
              break;
            case 4:
              mask = 17;
              break;
            case 5:
              mask = 65;
              break;
            default:
              mask = 59;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so equal strings share one instance; count is the next free slot in the
        // eight-entry array.
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        // More text remains in the current block, so the character at position holds the next
        // chunk's length.
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // secondBlock becomes true only in the switch below, so reaching this point a second time
        // ends decoding.
        if (secondBlock) {
          break;
        }
        // Switch to the second block: position is reset so the pre-increment lands on index 0
        // again, and the fixed first chunk length and the new key take effect.
        packed = "";
        packedLength = ""
          .length();
        chunkLength = 'P';
        position = -1;
        xorKey = 98;
        secondBlock = true;
      }
      // The table and its cache are assigned only after both blocks are decoded; the cache has the
      // same eight slots.
      encodedStrings = decoded;
      decodedStrings = new String[8];
      // Three static int fields resolved through ReflectionHelper with this initializer's seed
      // receive 0, 1 and 2.
      ReflectionHelper.field(-4898730178879449227L, seed).setInt(null, 0);
      ReflectionHelper.field(-4899199083077720980L, seed).setInt(null, 1);
      ReflectionHelper.field(-4899508438258124549L, seed).setInt(null, 2);
    } catch (Throwable t) {
      throw sneaky(t);
    }
  }

  /**
   * Stores the factory; the rest of the state this class uses is static.
   */
  public CertVerifier(BundleFactory bundleFactory) {
    this.bundleFactory = bundleFactory;
  }

  /**
   * Parses one certificate from bytes held by this object: a factory is obtained from a static
   * method with a decoded type name, an object is read from a field of this instance, and the byte
   * array in one of that object's fields is fed to the factory through a ByteArrayInputStream. The
   * seed argument drives every method and field lookup here and, cast to int, is the v argument of
   * decodeString.
   */
  @NotNull
  protected Object loadCertificate(long seed) throws Exception {
    try {
      // (int) seed keeps only the low 32 bits of the seed for decodeString.
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-1831572180 - -(char) -20131, 1831572180 - (char) -26488, (int) seed));
      Method getFactory = ReflectionHelper.method(1476649387155895488L, seed);
      Object certificateFactory;
      try {
        // Invoked with a null target, so the resolved method must be static.
        certificateFactory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object storedFactory = ReflectionHelper.field(1476828000270893901L, seed).get(this);
      // The stored bytes are wrapped in a new stream on each call, so repeated calls parse the
      // same bytes again from the start.
      Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(1715560988184234108L, seed).get(storedFactory)));
      Method generateCertificate = ReflectionHelper.method(1476867299257211245L, seed);
      try {
        // The cast checks the result type here, although the declared return type is Object.
        return (Certificate) generateCertificate.invoke(certificateFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneaky(t);
    }
  }

  /**
   * Runs the full check for one chain. rootCertBytes is the encoded certificate the path is
   * selected for, chain holds encoded intermediate certificates as byte arrays, and prime2, prime5
   * and prime7 are both the seed parts for every lookup and branch switches. prime5 > 0 enables
   * the explicit validator, the pairwise signature walk and the revocation pass; prime7 <= 0
   * adjusts the revocation flag and value on the parameters, and a negative prime7 lets the method
   * return after the revocation pass. allowSelfSigned only matters when prime7 <= 0 and bundles is
   * null.
   */
  @NotNull
  public final Object verifyChain(byte[] rootCertBytes, Collection chain, int prime2, boolean allowSelfSigned, char prime5, short prime7) throws Exception {
    try {
      // Packs the three parts into one seed: prime2 fills the high 32 bits, prime5 bits 16 to 31
      // and prime7 the low 16 bits, each char or short masked to 16 bits by the shift pair. For
      // prime2 = 1, prime5 = 2 and prime7 = 3 this gives 0x0000000100020003; prime7 = -1
      // contributes 0xFFFF, not a sign-extended value.
      long seed = (long) prime2 << 32 | (long) prime5 << 48 >>> 32 | (long) prime7 << 48 >>> 48;
      // Each derived seed is the base seed XORed with its own fixed 48-bit constant, so every use
      // gets a distinct value computed from the same three parameters.
      long loaderSeed = seed ^ 0x1a3d58f0bde6L;
      long signerSeed = seed ^ 0x59f5968a2c88L;
      // Split back into int, char-sized and short-sized parts with the same layout as the base
      // seed, so they can be passed to a method taking the three-part form, as modularPower does
      // with its own parameters.
      int signerHigh = (int) (signerSeed >>> 32);
      int signerMid = (int) (signerSeed << 32 >>> 48);
      int signerLow = (int) (signerSeed << 48 >>> 48);
      long keyParamsSeed = seed ^ 0x4a83d57fa056L;
      long verifySeed = seed ^ 0x50a23e3277f9L;
      int verifyHigh = (int) (verifySeed >>> 32);
      int verifyMid = (int) (verifySeed << 32 >>> 48);
      int verifyLow = (int) (verifySeed << 48 >>> 48);
      long crlSeed = seed ^ 0x35e372cd21a8L;
      // Read once; the branches below use this snapshot even after setBundles is called further
      // down.
      CodeWithMeGuestBundle[] bundles = getBundles();

      // This one factory parses everything in this call: the revocation lists, the root and each
      // chain entry.
      Object[] factoryArgs = ReflectionHelper.args(decodeString(-903465510 + -(char) -28052, 903465510 + (char) -19261, (int) seed));
      Method getFactory = ReflectionHelper.method(-6226218830741829338L, seed);
      CertificateFactory certificateFactory;
      try {
        certificateFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object storedFactory = ReflectionHelper.field(-6226045063163543893L, seed).get(this);
      // The revocation lists come from a byte array reached through a field of this instance's
      // stored object; they are parsed up front, even when prime5 <= 0 later skips the revocation
      // pass.
      Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-6185544654647893881L, seed).get(storedFactory)));
      Method generateCrls = ReflectionHelper.method(-6225850909041171571L, seed);
      Collection crls;
      try {
        crls = (Collection) generateCrls.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The root bytes are parsed with the same factory; the caller's array is only read through
      // the stream.
      Object[] rootArgs = ReflectionHelper.args(new ByteArrayInputStream(rootCertBytes));
      Method generateCertificate = ReflectionHelper.method(-6225952952458320757L, seed);
      Object rootObject;
      try {
        rootObject = generateCertificate.invoke(certificateFactory, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The root must decode to an X.509 certificate; otherwise the ClassCastException leaves
      // through the outermost handler before any failure code is set, because this cast sits
      // outside the inner try.
      X509Certificate rootCertificate = (X509Certificate) rootObject;
      // Collects the root and each chain certificate; it feeds the cert store for path building
      // and later each entry is tested against each revocation list. As a HashSet it holds a
      // certificate listed twice only once.
      Set certSet = new HashSet<>();
      certSet.add(rootCertificate);

      // isValid stays false unless validation and every signature check succeed; failureCode
      // starts from a static int resolved through ReflectionHelper and is replaced only when a
      // check fails.
      boolean isValid = false;
      int failureCode = ReflectionHelper.field(-6225366326946397462L, seed).getInt(null);
      // Every Exception thrown inside this try, including parse errors in chain entries, a failed
      // path build and a rejected validation, becomes isValid = false plus a failure code at the
      // handler below; an Error still escapes to the outermost handler.
      try {
        verification:
        {
          // The trusted certificate is produced by an instance method given loaderSeed as its only
          // argument, and becomes the single trust anchor.
          Object[] loaderArgs = ReflectionHelper.args(loaderSeed);
          Method loadTrusted = ReflectionHelper.method(-6225155371121552168L, seed);
          Object trustedObject;
          try {
            trustedObject = loadTrusted.invoke(this, loaderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          X509Certificate trustedCertificate = (X509Certificate) trustedObject;
          // The selector is given the root certificate, so path building targets that certificate.
          X509CertSelector certSelector = new X509CertSelector();
          Object[] selectorArgs = ReflectionHelper.args(rootCertificate);
          Method setSelectorCertificate = ReflectionHelper.method(-6225930002040135209L, seed);
          try {
            setSelectorCertificate.invoke(certSelector, selectorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The anchor has no name constraints (null), and the selector becomes the target
          // constraints of the parameters.
          PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(trustedCertificate, null)), certSelector);
          // Defaults to the bundles snapshot and is replaced by a value read from the root
          // certificate when prime7 <= 0 and applyValue holds.
          Object parameterValue = bundles;
          boolean applyValue = true;
          // With prime7 <= 0 and no bundles, the revocation flag of the parameters is set to
          // false, and allowSelfSigned = true then skips the value step entirely.
          if (prime7 <= 0) {
            if (bundles == null) {
              Object[] revocationArgs = ReflectionHelper.args(false);
              Method setRevocation = ReflectionHelper.method(-6225718805058040743L, seed);
              try {
                setRevocation.invoke(parameters, revocationArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              applyValue = !allowSelfSigned;
            }
            if (applyValue) {
              Object[] valueArgs = ReflectionHelper.noArgs();
              Method getValue = ReflectionHelper.method(-6255811618849236819L, seed);
              try {
                parameterValue = getValue.invoke(rootCertificate, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // With prime7 > 0 applyValue is still true, so the setter receives the bundles snapshot
          // as it stands.
          if (applyValue) {
            Object[] setValueArgs = ReflectionHelper.args(parameterValue);
            Method setValue = ReflectionHelper.method(-6225771244836687466L, seed);
            try {
              setValue.invoke(parameters, setValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // Assigned on both exits of buildPath: the early break stores the bundles snapshot, the
          // normal route asks for a builder by decoded name.
          Object builder;
          buildPath:
          {
            addStore:
            {
              // Each chain element must be a byte[]; any other type fails the cast and becomes a
              // failure code through the handler below. An empty chain skips the loop, leaving
              // certSet with only the root.
              for (Object encoded : chain) {
                byte[] caCertBytes = (byte[]) encoded;
                Object[] caArgs = ReflectionHelper.args(new ByteArrayInputStream(caCertBytes));
                Method generateCaCertificate = ReflectionHelper.method(-6225952952458320757L, seed);
                Certificate caCertificate;
                try {
                  caCertificate = (Certificate) generateCaCertificate.invoke(certificateFactory, caArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                certSet.add(caCertificate);
                // A negative prime2 stops after the first entry and jumps past the store and the
                // builder lookup; with bundles set, the loop also stops after one entry but the
                // store is still created.
                if (prime2 < 0) {
                  builder = bundles;
                  break buildPath;
                }
                if (bundles != null) {
                  break addStore;
                }
              }
              // Created after the loop, so the store holds the root and every entry added so far.
              Object[] storeArgs = ReflectionHelper.args(decodeString(-903465510 + -(char) -28051, -903465510 - 18574, (int) seed),
                                                         new CollectionCertStoreParameters(certSet));
              Method getStore = ReflectionHelper.method(-6225214969299916055L, seed);
              Object intermediateStore;
              try {
                intermediateStore = getStore.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionHelper.args(intermediateStore);
              Method addCertStore = ReflectionHelper.method(-6225585247354656647L, seed);
              try {
                addCertStore.invoke(parameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionHelper.args(decodeString(-903465510 + -(char) -28050, -903465510 - 28399, (int) seed));
            Method getBuilder = ReflectionHelper.method(-6224985718578439990L, seed);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // The build result carries the path; a build that fails throws instead and is handled
          // below.
          Object[] buildArgs = ReflectionHelper.args(parameters);
          Method build = ReflectionHelper.method(-6225630226862046886L, seed);
          Object buildResult;
          try {
            buildResult = build.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionHelper.noArgs();
          Method getCertPath = ReflectionHelper.method(-6225439699693266923L, seed);
          CertPath builtCertPath;
          try {
            builtCertPath = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // With prime5 > 0 a validator is obtained by decoded name; a null built path leaves the
          // verification block early with isValid still false.
          Object certPathValidator = builtCertPath;
          if (prime5 > 0) {
            if (certPathValidator == null) {
              break verification;
            }
            Object[] validatorArgs = ReflectionHelper.args(decodeString(-903465510 + -(char) -28049, 903465510 + 24967, (int) seed));
            Method getValidator = ReflectionHelper.method(-6225059604482661269L, seed);
            try {
              certPathValidator = getValidator.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionHelper.args(builtCertPath, parameters);
          Method validate = ReflectionHelper.method(-6225520800759645409L, seed);
          try {
            // Validation counts as passed when a non-null result comes back; a rejected path
            // throws and is handled below.
            isValid = (CertPathValidatorResult) validate.invoke(certPathValidator, validateArgs) != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The list is read after validation, so the signature walk sees the same certificates
          // the validator accepted.
          Object[] certificatesArgs = ReflectionHelper.noArgs();
          Method getCertificates = ReflectionHelper.method(-6255781180316750603L, seed);
          List certificateList;
          try {
            certificateList = (List) getCertificates.invoke(builtCertPath, certificatesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Leaves early only when both the bundles snapshot and the certificate list are null.
          if (bundles == null && certificateList == null) {
            break verification;
          }

          // The list is copied so the trusted certificate can be appended as the last issuer
          // without changing the built path. For a path [leaf, intermediate], allCerts is [leaf,
          // intermediate, trusted]; with prime5 > 0 the first pass only records leaf, the second
          // checks leaf with the intermediate's key, the third checks the intermediate with the
          // trusted key, and the first failure stops the walk.
          if (!certificateList.isEmpty()) {
            // validate individual certificates using the public key of their issuer
            List allCerts = new ArrayList<>(certificateList);
            allCerts.add(trustedCertificate);
            X509Certificate prevCert = null;
            for (Object allCert : allCerts) {
              Certificate certif = (Certificate) allCert;
              X509Certificate currentCert = X509Certificate.class.cast(certif);
              // prime7 > 0 or a bundles array skips the walk, so isValid keeps the validator's
              // verdict.
              if (prime7 > 0 || bundles != null) {
                break;
              }
              X509Certificate keyOwner;
              Object[] keyArgs;
              // In this branch prevCert is the certificate being checked and currentCert its
              // issuer, whose key verifies prevCert's signature.
              if (prime5 > 0) {
                if (prevCert == null) {
                  prevCert = currentCert;
                  continue;
                }
                keyOwner = currentCert;
                keyArgs = ReflectionHelper.noArgs();
              } else {
                keyOwner = prevCert;
                // a null argument array is taken as no arguments
                keyArgs = null;
              }
              Method getPublicKey = ReflectionHelper.method(-6232732596437242918L, seed);
              PublicKey certPublicKey;
              try {
                certPublicKey = (PublicKey) getPublicKey.invoke(keyOwner, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] algorithmArgs = ReflectionHelper.noArgs();
              Method getSigAlgName = ReflectionHelper.method(-6224825570179197091L, seed);
              String certSignAlgorithm;
              try {
                // The signature algorithm is taken from the certificate being checked, not from
                // its issuer.
                certSignAlgorithm = (String) getSigAlgName.invoke(prevCert, algorithmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The algorithm name goes along with the signer seed in its three-part form; a null
              // result sends the check to the Signature route below.
              Object[] factoryExtArgs = ReflectionHelper.args(certSignAlgorithm, signerHigh, (char) signerMid, (short) signerLow);
              Method createFactoryExt = ReflectionHelper.method(-6265227864870549083L, seed);
              BundleFactory factoryExt;
              try {
                factoryExt = (BundleFactory) createFactoryExt.invoke(null, factoryExtArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              signatureCheck:
              {
                Object signatureEngine = factoryExt;
                // With prime2 >= 0, an RSA issuer key and a non-null factory, a static helper
                // checks the signature from the modulus, exponent, to-be-signed bytes and
                // signature bytes; other keys get a Signature instance for the algorithm name.
                if (prime2 >= 0) {
                  if (signatureEngine != null && certPublicKey instanceof RSAPublicKey) {
                    RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(certPublicKey);
                    Object[] modulusArgs = ReflectionHelper.noArgs();
                    Method getModulus = ReflectionHelper.method(-6265073866991626633L, seed);
                    BigInteger modulus;
                    try {
                      modulus = (BigInteger) getModulus.invoke(rsaPublicKey, modulusArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] exponentArgs = ReflectionHelper.noArgs();
                    Method getExponent = ReflectionHelper.method(-6265148802448682338L, seed);
                    BigInteger exponent;
                    try {
                      exponent = (BigInteger) getExponent.invoke(rsaPublicKey, exponentArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Built from the issuer key's modulus and exponent, with keyParamsSeed passed
                    // along unchanged.
                    RsaKeyParams pubKeyParameters = new RsaKeyParams(false, modulus, exponent, keyParamsSeed);
                    Object[] tbsArgs = ReflectionHelper.noArgs();
                    Method getTbs = ReflectionHelper.method(-6224959396727069745L, seed);
                    byte[] tbsCertificate;
                    try {
                      tbsCertificate = (byte[]) getTbs.invoke(prevCert, tbsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = ReflectionHelper.noArgs();
                    Method getSignature = ReflectionHelper.method(-6224738110694936829L, seed);
                    byte[] signature;
                    try {
                      signature = (byte[]) getSignature.invoke(prevCert, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionHelper.args(factoryExt, pubKeyParameters, tbsCertificate, verifyHigh, (char) verifyMid,
                                                                signature, (short) verifyLow);
                    Method verifyWithFactory = ReflectionHelper.method(-6264996708294725866L, seed);
                    try {
                      // A null Boolean from the helper fails at unboxing and ends as a failure
                      // code through the handler below.
                      isValid = (Boolean) verifyWithFactory.invoke(null, verifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Leaves signatureCheck so the Signature route is skipped for this
                    // certificate.
                    break signatureCheck;
                  }
                  Object[] instanceArgs = ReflectionHelper.args(certSignAlgorithm);
                  Method getSignatureInstance = ReflectionHelper.method(-6137254823806801790L, seed);
                  try {
                    signatureEngine = getSignatureInstance.invoke(null, instanceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // initVerify, then update with the to-be-signed bytes, then verify with the
                // signature bytes: this is the order a java.security.Signature requires, and
                // verify before initVerify throws.
                Signature signature = (Signature) signatureEngine;
                Object[] initArgs = ReflectionHelper.args(certPublicKey);
                Method initVerify = ReflectionHelper.method(-6224796022654415345L, seed);
                try {
                  initVerify.invoke(signature, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] tbsArgs = ReflectionHelper.noArgs();
                Method getTbs = ReflectionHelper.method(-6224959396727069745L, seed);
                byte[] tbsCertificate;
                try {
                  tbsCertificate = (byte[]) getTbs.invoke(prevCert, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionHelper.args(tbsCertificate);
                Method update = ReflectionHelper.method(-6137069854051180611L, seed);
                try {
                  update.invoke(signature, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureArgs = ReflectionHelper.noArgs();
                Method getSignature = ReflectionHelper.method(-6224738110694936829L, seed);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) getSignature.invoke(prevCert, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                Method verify = ReflectionHelper.method(-6136858371414767096L, seed);
                try {
                  isValid = (Boolean) verify.invoke(signature, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              // A signature that passed with an RSA key gets one more test: a Supplier is built
              // from the key's exponent and modulus and evaluated at once, and false clears
              // isValid and takes the failure code from another static int field.
              if (isValid && certPublicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(certPublicKey);
                Object[] exponentArgs = ReflectionHelper.noArgs();
                Method getExponent = ReflectionHelper.method(-6265148802448682338L, seed);
                Object exponent;
                try {
                  exponent = getExponent.invoke(rsaPublicKey, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modulusArgs = ReflectionHelper.noArgs();
                Method getModulus = ReflectionHelper.method(-6265073866991626633L, seed);
                Object modulus;
                try {
                  modulus = getModulus.invoke(rsaPublicKey, modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionHelper.args(exponent, modulus);
                Method createCheck = ReflectionHelper.method(-6224561533111299543L, seed);
                Supplier keyCheck;
                try {
                  keyCheck = (Supplier) createCheck.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!(Boolean) keyCheck.get()) {
                  isValid = false;
                  failureCode = ReflectionHelper.field(-6224620165561929229L, seed).getInt(null);
                }
              }

              // The first failing certificate ends the walk, so isValid reflects that failure and
              // later certificates are not checked.
              if (!isValid) {
                break;
              }
              // The issuer just used becomes the next certificate to check.
              prevCert = currentCert;
            }
          }
        }
      } catch (Exception ex) {
        // Any Exception from path building, validation or the signature walk lands here and
        // replaces failureCode with the value of a static int field.
        isValid = false;
        failureCode = ReflectionHelper.field(-6224454497376047772L, seed).getInt(null);
      }

      // Check whether any certificate of the chain is revoked
      crlCheck:
      {
        // Revocation is checked only when prime5 > 0 and every earlier check passed; otherwise
        // control goes straight to the final exception.
        if (prime5 <= 0 || !isValid) {
          break crlCheck;
        }
        // Takes each revocation list in turn and tests every certificate in certSet against it;
        // once no list is left, an object is created from crlSeed and the root certificate.
        Iterator crlIterator = crls.iterator();
        crlLoop:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          nextCrl:
          while (true) {
            Object crlSource = null;
            boolean crlsExhausted;
            if (hasNext) {
              crlSource = crlIterator.next();
              crlsExhausted = false;
            } else {
              crlsExhausted = true;
            }
            checkCrl:
            while (true) {
              if (crlsExhausted) {
                Object[] sourceArgs = ReflectionHelper.args(crlSeed, rootCertificate);
                Method createSource = ReflectionHelper.method(-6224501022441611964L, seed);
                try {
                  crlSource = (CrlSource) createSource.invoke(null, sourceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Only a negative prime7 returns here, and this is the single return statement of
                // the method; before returning it may store a one-element array in bundles, which
                // only later calls see.
                if (prime7 < 0) {
                  if (CodeWithMeGuestBundle.getBundles() != null) {
                    setBundles(new CodeWithMeGuestBundle[1]);
                  }
                  return crlSource;
                }
                crlsExhausted = false;
                continue;
              }
              // Every certificate in certSet, the root included, is tested against the current
              // list.
              CRL crl = (CRL) crlSource;
              Iterator certIterator = certSet.iterator();
              nextCert:
              while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  if (!hasNext) {
                    // Once every certificate has been tested against this list, control goes back
                    // to crlLoop for the next one.
                    if (bundles != null) {
                      crlsExhausted = true;
                      continue checkCrl;
                    }
                    continue crlLoop;
                  }
                  Certificate x509Cert = (Certificate) certIterator.next();
                  Object[] revokedArgs = ReflectionHelper.args(x509Cert);
                  Method isRevoked = ReflectionHelper.method(-6225255932301961429L, seed);
                  try {
                    // hasNext now holds the revocation result; the path to the next certificate
                    // reassigns it from the iterator first.
                    hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (bundles != null) {
                    continue nextCrl;
                  }
                  if (prime2 < 0) {
                    continue;
                  }
                  // A revoked certificate ends the whole check with PathValidationException
                  // carrying a decoded message.
                  if (hasNext) {
                    throw new PathValidationException(this, decodeString(-903465510 + -(char) -28046, 903465510 + (char) -21592, (int) seed));
                  }
                  continue nextCert;
                }
              }
            }
          }
        }
      }

      // Reached only when prime5 <= 0 or isValid is false, since the revocation pass leaves only
      // by returning or throwing. The failure code is appended only when positive; zero or a
      // negative code leaves the suffix empty.
      String builtErrorMessage = failureCode > 0
                                 ? decodeString(-903465510 + -(char) -28048, 903465510 + (char) -29150, (int) seed) + failureCode + ""
                                 : "";
      throw new CertificateCheckException(this, decodeString(-903465510 + -(char) -28047, 903465510 + 26647, (int) seed) + builtErrorMessage);
    } catch (Throwable t) {
      throw sneaky(t);
    }
  }


  /**
   * Returns a lazy test of an RSA public key: nothing runs until get(), and each get() draws a new
   * random candidate, so two calls can follow different paths. The candidate is combined with the
   * modulus through two steps and compared with the result; only on a match is the method looked
   * up as power applied to candidate, exponent and modulus, a static helper with modularPower's
   * parameter shape computes from the same inputs, and get() returns whether the two results are
   * equal.
   */
  private static Supplier<Boolean> probablePrimeCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        // Uses its own fixed seed, so these lookups do not depend on verifyChain's parameters;
        // powerSeed is split into the three-part form for the helper call.
        long seed = 105796668645596L;
        long powerSeed = seed ^ 0x9c5ea7a89c2L;
        int powerHigh = (int) (powerSeed >>> 32);
        int powerMid = (int) (powerSeed << 32 >>> 48);
        int powerLow = (int) (powerSeed << 48 >>> 48);
        CodeWithMeGuestBundle[] bundles = getBundles();
        Object[] bitLengthArgs = ReflectionHelper.noArgs();
        Method bitLength = ReflectionHelper.method(7195904982757298128L, seed);
        int modulusBits;
        try {
          modulusBits = (Integer) bitLength.invoke(modulus, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Half the modulus bit length but at least 128 bits: a 2048-bit modulus gives 1024 bits, a
        // 200-bit modulus gives 128. new Random() is unseeded, and BigInteger(numBits, rnd) is
        // uniform over 0 to 2^n - 1, so the candidate may have fewer significant bits.
        BigInteger primeCandidate = new BigInteger(Math.max(modulusBits >> 1, 128), new Random());

        Object[] firstArgs = ReflectionHelper.args(primeCandidate);
        Method firstStep = ReflectionHelper.method(7195784012760294983L, seed);
        Object first;
        try {
          first = firstStep.invoke(modulus, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionHelper.args(modulus);
        Method secondStep = ReflectionHelper.method(7071546332724738176L, seed);
        Object second;
        try {
          second = secondStep.invoke(first, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] compareArgs = ReflectionHelper.args(second);
        Method compare = ReflectionHelper.method(7071403372764500059L, seed);
        boolean matches;
        try {
          matches = (Boolean) compare.invoke(primeCandidate, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a bundles array only the first comparison decides the result.
        if (bundles != null) {
          return matches;
        }
        if (!matches) {
          return false;
        }

        Object[] powerArgs = ReflectionHelper.args(exponent, modulus);
        Method power = ReflectionHelper.method(7196024950941989221L, seed);
        Object expected;
        try {
          expected = power.invoke(primeCandidate, powerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Ordered int, BigInteger, BigInteger, char, short, BigInteger, the same order as
        // modularPower's parameters, with the split powerSeed in the int, char and short places.
        Object[] manualArgs = ReflectionHelper.args(powerHigh, primeCandidate, exponent, (char) powerMid, (short) powerLow, modulus);
        Method manualPower = ReflectionHelper.method(7195943446039688116L, seed);
        Object actual;
        try {
          actual = manualPower.invoke(null, manualArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = ReflectionHelper.args(actual);
        Method compareResult = ReflectionHelper.method(7071403372764500059L, seed);
        try {
          matches = (Boolean) compareResult.invoke(expected, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return matches;
      } catch (Throwable t) {
        throw sneaky(t);
      }
    };
  }

  /**
   * Raises base to exponent by square-and-multiply, reducing by modulus after each product.
   * keyHigh, keyMid and keyLow are reassembled into the seed the same way verifyChain packs its
   * parameters, and a positive keyHigh is what lets the loop return res once exponent is no longer
   * above the comparison value. res starts from a static BigInteger field; if that field equals
   * modulus and bundles is null, another static field's value is returned at once.
   */
  private static Object modularPower(int keyHigh, BigInteger base, BigInteger exponent, char keyMid, short keyLow, BigInteger modulus) {
    try {
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      CodeWithMeGuestBundle[] bundles = getBundles();
      BigInteger res = (BigInteger) ReflectionHelper.field(-1449947336238890136L, seed).get(null);
      if (bundles == null) {
        Object[] equalsArgs = ReflectionHelper.args(modulus);
        Method equalsModulus = ReflectionHelper.method(-1449980807809984103L, seed);
        boolean modulusMatches;
        try {
          modulusMatches = (Boolean) equalsModulus.invoke(res, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (modulusMatches) {
          return (BigInteger) ReflectionHelper.field(-1449779768937695588L, seed).get(null);
        }
        res = (BigInteger) ReflectionHelper.field(-1449947336238890136L, seed).get(null);
      }

      // base is reduced by modulus once before the loop, and every later product is reduced again
      // right after it is formed.
      Object[] reduceBaseArgs = ReflectionHelper.args(modulus);
      Method reduceBase = ReflectionHelper.method(-1449837843626282686L, seed);
      BigInteger baseModZn;
      try {
        baseModZn = (BigInteger) reduceBase.invoke(base, reduceBaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Binary exponentiation
      while (true) {
        // On every pass exponent is compared with a static BigInteger field; while it is still
        // greater, one bit of it is consumed.
        Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-1449779768937695588L, seed).get(null));
        Method compareTo = ReflectionHelper.method(-1449633759408827216L, seed);
        int sign;
        try {
          sign = (Integer) compareTo.invoke(exponent, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only the sign of compareTo is used, not its magnitude.
        boolean finished = sign <= 0;
        while (true) {
          if (!finished) {
            if (bundles != null) {
              return exponent;
            }
            // Bit 0 decides whether the current power of base is multiplied into res. For exponent
            // 5, binary 101, the passes multiply res by base and then by base to the fourth,
            // skipping base squared, while exponent goes 5, 2, 1, 0.
            Object[] testBitArgs = ReflectionHelper.args(0);
            Method testBit = ReflectionHelper.method(-1449692695912478082L, seed);
            boolean odd;
            try {
              odd = (Boolean) testBit.invoke(exponent, testBitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (odd) {
              Object[] multiplyArgs = ReflectionHelper.args(baseModZn);
              Method multiply = ReflectionHelper.method(-1576688236666107651L, seed);
              Object product;
              try {
                product = multiply.invoke(res, multiplyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reduceArgs = ReflectionHelper.args(modulus);
              Method reduce = ReflectionHelper.method(-1449837843626282686L, seed);
              try {
                res = (BigInteger) reduce.invoke(product, reduceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] shiftArgs = ReflectionHelper.args(1);
            Method shiftRight = ReflectionHelper.method(-1576775464219335618L, seed);
            try {
              // Reassigning the parameter does not change the caller's reference.
              exponent = (BigInteger) shiftRight.invoke(exponent, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareArgs = ReflectionHelper.args(baseModZn);
            Method square = ReflectionHelper.method(-1576688236666107651L, seed);
            Object squared;
            try {
              squared = square.invoke(baseModZn, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reduceArgs = ReflectionHelper.args(modulus);
            Method reduce = ReflectionHelper.method(-1449837843626282686L, seed);
            try {
              baseModZn = (BigInteger) reduce.invoke(squared, reduceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Goes back to the outer loop so the comparison is repeated with the shifted exponent.
            break;
          }
          if (keyHigh > 0) {
            return res;
          }
          finished = false;
        }
      }
    } catch (Throwable t) {
      throw sneaky(t);
    }
  }

  /**
   * Replaces the shared array for all instances; calls already running keep the snapshot they took
   * at entry.
   */
  public static void setBundles(CodeWithMeGuestBundle[] bundles) {
    CertVerifier.bundles = bundles;
  }

  /**
   * Returns the shared array itself, so changes to its elements are seen by every caller.
   */
  public static CodeWithMeGuestBundle[] getBundles() {
    return bundles;
  }

  /**
   * Looks up one table entry and decodes it on first use. The slot index mixes prime, v and 2063
   * and keeps the low 16 bits; key1 XOR v supplies two key bytes, each reduced by a base chosen
   * from the first character's low byte and wrapped into 0 to 255. Even positions use the low key
   * and odd positions the high key, and after each character its key is rotated right by three
   * bits within a byte and XORed with the decoded character.
   */
  private static String decodeString(int prime, int key1, int v) {
    int index = (prime ^ v ^ 2063) & 65535;
    // Only the first request for a slot decodes; later ones return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] ch = encodedStrings[index].toCharArray();
      int base = 81;
      // A first character whose low byte is 255 matches no case and keeps base 81.
      switch (ch[0] & 255) {
        case 0:
          base = 40;
          break;
        case 1:
          base = 243;
          break;
        case 2:
          base = 145;
          break;
        case 3:
          base = 92;
          break;
        case 4:
          base = 206;
          break;
        case 5:
          base = 192;
          break;
        case 6:
          base = 199;
          break;
        case 7:
          base = 76;
          break;
        case 8:
          base = 250;
          break;
        case 9:
          base = 151;
          break;
        case 10:
          base = 49;
          break;
        case 11:
          base = 198;
          break;
        case 12:
          base = 6;
          break;
        case 13:
          base = 25;
          break;
        case 14:
          base = 157;
          break;
        case 15:
          base = 245;
          break;
        case 16:
          base = 161;
          break;
        case 17:
          base = 115;
          break;
        case 18:
          base = 241;
          break;
        case 19:
          base = 72;
          break;
        case 20:
          base = 162;
          break;
        case 21:
          base = 203;
          break;
        case 22:
          base = 84;
          break;
        case 23:
          base = 69;
          break;
        case 24:
          base = 21;
          break;
        case 25:
          base = 168;
          break;
        case 26:
          base = 26;
          break;
        case 27:
          base = 47;
          break;
        case 28:
          base = 98;
          break;
        case 29:
          base = 164;
          break;
        case 30:
          base = 94;
          break;
        case 31:
          base = 28;
          break;
        case 32:
          base = 62;
          break;
        case 33:
          base = 131;
          break;
        case 34:
          base = 31;
          break;
        case 35:
          base = 208;
          break;
        case 36:
          base = 41;
          break;
        case 37:
          base = 229;
          break;
        case 38:
          base = 158;
          break;
        case 39:
          base = 215;
          break;
        case 40:
          base = 39;
          break;
        case 41:
          base = 142;
          break;
        case 42:
          base = 37;
          break;
        case 43:
          base = 234;
          break;
        case 44:
          base = 45;
          break;
        case 45:
          base = 58;
          break;
        case 46:
          base = 176;
          break;
        case 47:
          base = 22;
          break;
        case 48:
          base = 172;
          break;
        case 49:
          base = 65;
          break;
        case 50:
          base = 201;
          break;
        case 51:
          base = 187;
          break;
        case 52:
          base = 167;
          break;
        case 53:
          base = 61;
          break;
        case 54:
          base = 68;
          break;
        case 55:
          base = 154;
          break;
        case 56:
          base = 139;
          break;
        case 57:
          base = 191;
          break;
        case 58:
          base = 144;
          break;
        case 59:
          base = 10;
          break;
        case 60:
          base = 173;
          break;
        case 61:
          base = 19;
          break;
        case 62:
          base = 182;
          break;
        case 63:
          base = 152;
          break;
        case 64:
          base = 101;
          break;
        case 65:
          base = 127;
          break;
        case 66:
          base = 249;
          break;
        case 67:
          base = 239;
          break;
        case 68:
          base = 196;
          break;
        case 69:
          base = 255;
          break;
        case 70:
          base = 32;
          break;
        case 71:
          base = 130;
          break;
        case 72:
          base = 155;
          break;
        case 73:
          base = 91;
          break;
        case 74:
          base = 244;
          break;
        case 75:
          base = 48;
          break;
        case 76:
          base = 147;
          break;
        case 77:
          base = 146;
          break;
        case 78:
          base = 5;
          break;
        case 79:
          base = 133;
          break;
        case 80:
          base = 165;
          break;
        case 81:
          base = 89;
          break;
        case 82:
          base = 43;
          break;
        case 83:
          base = 34;
          break;
        case 84:
          base = 38;
          break;
        case 85:
          base = 56;
          break;
        case 86:
          base = 222;
          break;
        case 87:
          base = 88;
          break;
        case 88:
          base = 136;
          break;
        case 89:
          base = 122;
          break;
        case 90:
          base = 11;
          break;
        case 91:
          base = 67;
          break;
        case 92:
          base = 219;
          break;
        case 93:
          base = 251;
          break;
        case 94:
          base = 55;
          break;
        case 95:
          base = 114;
          break;
        case 96:
          base = 74;
          break;
        case 97:
          base = 103;
          break;
        case 98:
          base = 177;
          break;
        case 99:
          base = 97;
          break;
        case 100:
          base = 2;
          break;
        case 101:
          base = 178;
          break;
        case 102:
          base = 102;
          break;
        case 103:
          base = 110;
          break;
        case 104:
          base = 36;
          break;
        case 105:
          base = 119;
          break;
        case 106:
          base = 125;
          break;
        case 107:
          base = 73;
          break;
        case 108:
          base = 200;
          break;
        case 109:
          base = 24;
          break;
        case 110:
          base = 23;
          break;
        case 111:
          base = 213;
          break;
        case 112:
          base = 217;
          break;
        case 113:
          base = 59;
          break;
        case 114:
          base = 128;
          break;
        case 115:
          base = 137;
          break;
        case 116:
          base = 247;
          break;
        case 117:
          base = 163;
          break;
        case 118:
          base = 228;
          break;
        case 119:
          base = 150;
          break;
        case 120:
          base = 225;
          break;
        case 121:
          base = 63;
          break;
        case 122:
          base = 51;
          break;
        case 123:
          base = 50;
          break;
        case 124:
          base = 224;
          break;
        case 125:
          base = 82;
          break;
        case 126:
          base = 54;
          break;
        case 127:
          base = 85;
          break;
        case 128:
          base = 93;
          break;
        case 129:
          base = 123;
          break;
        case 130:
          base = 253;
          break;
        case 131:
          base = 29;
          break;
        case 132:
          base = 42;
          break;
        case 133:
          base = 166;
          break;
        case 134:
          base = 126;
          break;
        case 135:
          base = 227;
          break;
        case 136:
          base = 204;
          break;
        case 137:
          base = 193;
          break;
        case 138:
          base = 105;
          break;
        case 139:
          base = 140;
          break;
        case 140:
          base = 223;
          break;
        case 141:
          base = 181;
          break;
        case 142:
          base = 79;
          break;
        case 143:
          base = 233;
          break;
        case 144:
          base = 111;
          break;
        case 145:
          base = 95;
          break;
        case 146:
          base = 205;
          break;
        case 147:
          base = 0;
          break;
        case 148:
          base = 121;
          break;
        case 149:
          base = 64;
          break;
        case 150:
          base = 27;
          break;
        case 151:
          base = 90;
          break;
        case 152:
          base = 216;
          break;
        case 153:
          base = 252;
          break;
        case 154:
          base = 210;
          break;
        case 155:
          base = 236;
          break;
        case 156:
          base = 159;
          break;
        case 157:
          base = 195;
          break;
        case 158:
          base = 148;
          break;
        case 159:
          base = 33;
          break;
        case 160:
          base = 185;
          break;
        case 161:
          base = 70;
          break;
        case 162:
          base = 246;
          break;
        case 163:
          base = 240;
          break;
        case 164:
          base = 211;
          break;
        case 165:
          base = 7;
          break;
        case 166:
          base = 188;
          break;
        case 167:
          base = 248;
          break;
        case 168:
          base = 116;
          break;
        case 169:
          base = 160;
          break;
        case 170:
          base = 99;
          break;
        case 171:
          base = 8;
          break;
        case 172:
          base = 174;
          break;
        case 173:
          base = 134;
          break;
        case 174:
          base = 53;
          break;
        case 175:
          base = 141;
          break;
        case 176:
          base = 15;
          break;
        case 177:
          base = 197;
          break;
        case 178:
          base = 3;
          break;
        case 179:
          base = 189;
          break;
        case 180:
          base = 153;
          break;
        case 181:
          base = 202;
          break;
        case 182:
          base = 35;
          break;
        case 183:
          base = 17;
          break;
        case 184:
          base = 4;
          break;
        case 185:
          base = 220;
          break;
        case 186:
          base = 171;
          break;
        case 187:
          base = 143;
          break;
        case 188:
          base = 104;
          break;
        case 189:
          base = 169;
          break;
        case 190:
          base = 86;
          break;
        case 191:
          base = 149;
          break;
        case 192:
          base = 170;
          break;
        case 193:
          base = 190;
          break;
        case 194:
          base = 13;
          break;
        case 195:
          base = 218;
          break;
        case 196:
          base = 16;
          break;
        case 197:
          base = 77;
          break;
        case 198:
          base = 20;
          break;
        case 199:
          base = 242;
          break;
        case 200:
          base = 44;
          break;
        case 201:
          base = 57;
          break;
        case 202:
          base = 180;
          break;
        case 203:
          base = 46;
          break;
        case 204:
          base = 226;
          break;
        case 205:
          base = 138;
          break;
        case 206:
          base = 18;
          break;
        case 207:
          base = 87;
          break;
        case 208:
          base = 80;
          break;
        case 209:
          base = 109;
          break;
        case 210:
          base = 12;
          break;
        case 211:
          base = 124;
          break;
        case 212:
          base = 156;
          break;
        case 213:
          base = 221;
          break;
        case 214:
          base = 78;
          break;
        case 215:
          base = 117;
          break;
        case 216:
          base = 113;
          break;
        case 217:
          base = 183;
          break;
        case 218:
          base = 231;
          break;
        case 219:
          base = 106;
          break;
        case 220:
          base = 184;
          break;
        case 221:
          base = 96;
          break;
        case 222:
          base = 120;
          break;
        case 223:
          base = 112;
          break;
        case 224:
          base = 66;
          break;
        case 225:
          base = 108;
          break;
        case 226:
          base = 238;
          break;
        case 227:
          base = 207;
          break;
        case 228:
          base = 52;
          break;
        case 229:
          base = 209;
          break;
        case 230:
          base = 230;
          break;
        case 231:
          base = 186;
          break;
        case 232:
          base = 75;
          break;
        case 233:
          base = 179;
          break;
        case 234:
          base = 129;
          break;
        case 235:
          base = 132;
          break;
        case 236:
          base = 118;
          break;
        case 237:
          base = 212;
          break;
        case 238:
          base = 71;
          break;
        case 239:
          base = 14;
          break;
        case 240:
          base = 175;
          break;
        case 241:
          base = 107;
          break;
        case 242:
          base = 1;
          break;
        case 243:
          base = 30;
          break;
        case 244:
          base = 135;
          break;
        case 245:
          base = 254;
          break;
        case 246:
          base = 237;
          break;
        case 247:
          base = 232;
          break;
        case 248:
          base = 9;
          break;
        case 249:
          base = 100;
          break;
        case 250:
          base = 83;
          break;
        case 251:
          base = 194;
          break;
        case 252:
          base = 235;
          break;
        case 253:
          base = 214;
          break;
        case 254:
          base = 60;
          break;
      }

      // Key bytes are reduced modulo 256: if key1 XOR v is 0x1234 and base is 0x10, lowKey is 0x24
      // and highKey 0x02; a low byte of 0x05 gives -11, wrapped to 245.
      int lowKey = ((key1 ^ v) & 255) - base;
      if (lowKey < 0) {
        lowKey = lowKey + 256;
      }
      // Only bits 8 to 15 of key1 XOR v matter here; higher bits are masked off.
      int highKey = ((key1 ^ v) & '\uffff') >>> 8;
      highKey -= base;
      if (highKey < 0) {
        highKey += 256;
      }
      for (int i = 0; i < ch.length; i++) {
        if (i % 2 == 0) {
          ch[i] = (char) (ch[i] ^ lowKey);
          // Rotate right by three within eight bits, then mix in the decoded character: 0x24
          // becomes 0x84 before the XOR.
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ ch[i]) & 255;
        } else {
          ch[i] = (char) (ch[i] ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ ch[i]) & 255;
        }
      }
      // Interned and cached, so this slot returns the same String instance from now on.
      decodedStrings[index] = new String(ch).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without wrapping: the cast to T is erased, so checked exceptions pass
   * through without a throws clause naming them. It never returns; the RuntimeException return
   * type only lets callers write throw sneaky(t) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
