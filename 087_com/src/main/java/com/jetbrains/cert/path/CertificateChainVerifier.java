/*
 * Checks an X.509 certificate against a single root certificate, then returns a result object or
 * throws. It parses the certificate and CRLs, builds and validates a certification path through
 * the supplied intermediates, re-verifies each link's signature with the issuer's public key, and
 * checks the certificates against every CRL. Certificate and CRL bytes are read reflectively from
 * fields of the object held in `value`, and loadCertificate supplies the trust anchor. Every
 * method snapshots the static `state` array on entry and branches on whether it is null;
 * validatePath replaces it after a successful run. Checked exceptions leave each method unwrapped
 * through rethrow.
 */
package com.jetbrains.cert.path;

import com.intellij.ide.client.ClientContext;
import com.jetbrains.codeWithMe.ticketing.RevocationCheckResult;
import com.jetbrains.codeWithMe.ticketing.ValidationContext;
import com.jetbrains.cert.common.crypto.engine.keys.params.RsaKeyParameters;
import com.jetbrains.codeWithMe.model.ReflectionCache;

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

public class CertificateChainVerifier {
  /**
   * Set once by the constructor; loadCertificate and validatePath read fields of it reflectively
   * to get their certificate and CRL bytes.
   */
  private final ValidationContext value;
  /**
   * Shared by all instances and read through getState; the shown code only tests it for null and
   * never reads its elements, so the array length has no effect on any branch.
   */
  private static int[] state;
  /**
   * Eight partly decoded entries written by the static initializer; decodeString finishes one
   * entry per slot on first use.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same eight slots as encryptedStrings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table in two parts; decodeString finishes each entry on first use.
  static {
    // Holds at most eight entries; a ninth chunk would overflow this array with an
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[8];
    int count = 0;
    // Gives `state` a non-null value before any method runs, so every null test on it starts out
    // false.
    setState(new int[2]);
    String data = "";
    int dataLength = "".length();
    int chunkLength = 5;
    int position = -1;
    int key = 59;
    boolean secondPart = false;
    while (true) {
      // Each chunk is preceded by one length character; the pre-increment steps over it, so the
      // chunk starts one character later.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is combined with the part key; for key 59
        // and index 0 the character is XORed with 59 ^ 42 = 17.
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 27;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 89;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After the chunk, position lands on the next length character; if it lies inside the data
      // its value becomes the next chunk length and the loop goes on.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop runs over two data parts; it ends only once the second part is exhausted.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second part starts with a fixed first chunk length of 'P', which is 80 characters, and
      // uses key 119 instead of 59.
      chunkLength = 'P';
      position = -1;
      key = 119;
      secondPart = true;
    }
    // Both arrays have eight slots, which bounds the indexes decodeString may compute.
    encryptedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Parses a certificate from a byte array read through two reflective field hops: first a field
   * of this object, then a field of the object that returns. The seed picks the reflective members
   * and the decoded string argument, so it has to be the value the caller derived for this call;
   * another seed gives another table index in decodeString and, outside 0 to 7, an
   * ArrayIndexOutOfBoundsException. Exceptions raised inside reflective calls are unwrapped so
   * callers see the original exception, and everything leaves through rethrow without being
   * wrapped.
   */
  @NotNull
  protected Object loadCertificate(long seed) throws Exception {
    try {
      Object[] factoryArgs = ReflectionCache.args(decodeString(-2052162990 - 1050, 2052162990 + 29107, (int) seed));
      Method getFactory = ReflectionCache.method(5518470215777765637L, seed);
      Object certificateFactory;
      try {
        certificateFactory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object context = ReflectionCache.field(5517296862901106432L, seed).get(this);
      Object[] certificateArgs = ReflectionCache.args(new ByteArrayInputStream((byte[]) ReflectionCache.field(5657807345966129786L, seed).get(context)));
      Method generateCertificate = ReflectionCache.method(5518061096578009464L, seed);
      try {
        return (Certificate) generateCertificate.invoke(certificateFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and validates the certificate path, verifies each signature against its issuer and checks the CRLs.
  @NotNull
  public final Object validatePath(byte[] certNeeded, Collection intermediateCertificates, boolean rootShouldBePinned, long seed) throws Exception {
    try {
      // Each key is the seed XORed with its own constant, so every derived value changes whenever
      // the seed changes.
      long loadKey = seed ^ 0x38ab91946b11L;
      long algorithmKey = seed ^ 0x1f82af3f475fL;
      // The 64-bit key is split into its upper 32 bits, bits 16 to 31 and bits 0 to 15; for
      // 0x0000123456789ABC this gives 0x1234, 0x5678 and 0x9ABC, and the middle part is later cast
      // to short, so values from 0x8000 upward turn negative.
      int algorithmKeyHigh = (int) (algorithmKey >>> 32);
      int algorithmKeyMiddle = (int) (algorithmKey << 32 >>> 48);
      int algorithmKeyLow = (int) (algorithmKey << 48 >>> 48);
      long rsaKey = seed ^ 0x39c97623bdbbL;
      int rsaKeyHigh = (int) (rsaKey >>> 32);
      int rsaKeyMiddle = (int) (rsaKey << 32 >>> 48);
      int rsaKeyLow = (int) (rsaKey << 48 >>> 48);
      long verifyKey = seed ^ 0x5f831b0b485fL;
      long resultKey = seed ^ 0x3a85de1f0179L;
      // One snapshot for the whole call, so a setState call from another thread midway does not
      // change which branches this call takes.
      int[] state = getState();
      Object[] factoryArgs = ReflectionCache.args(decodeString(339340230 + 12642, -339340230 - 7843, (int) seed));
      Method getFactory = ReflectionCache.method(2847598534949446164L, seed);
      CertificateFactory certificateFactory;
      try {
        // The returned factory parses the CRLs, the target certificate and every intermediate
        // below.
        certificateFactory = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object context = ReflectionCache.field(2846372719028378641L, seed).get(this);
      // The CRL bytes come from a field of the same context object that loadCertificate reads its
      // bytes from.
      Object[] crlArgs = ReflectionCache.args(new ByteArrayInputStream((byte[]) ReflectionCache.field(2708656021010181818L, seed).get(context)));
      Method generateCrls = ReflectionCache.method(2847789753847387376L, seed);
      Collection crls;
      try {
        // Kept until the revocation stage, which runs only after the chain has validated.
        crls = (Collection) generateCrls.invoke(certificateFactory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certificateArgs = ReflectionCache.args(new ByteArrayInputStream(certNeeded));
      Method generateCertificate = ReflectionCache.method(2847735112852513385L, seed);
      Object generated;
      try {
        generated = generateCertificate.invoke(certificateFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Parsed outside the inner try, so malformed bytes or a non-X.509 certificate propagate to
      // the caller instead of becoming failure code 2.
      X509Certificate certificate = (X509Certificate) generated;
      // Starts with the target certificate and collects every intermediate; it feeds both the
      // certificate store and the CRL checks, and the root never enters it, so the root is not
      // checked against the CRLs.
      Set certificates = new HashSet<>();
      certificates.add(certificate);
      boolean valid = false;
      // Zero means no code is appended to the failure message; 1 marks a failed key check from the
      // Supplier, 2 marks an exception thrown during path building or validation.
      int failureCode = 0;
      // Catches Exception only, so an Error thrown by a reflective target passes to the outer
      // handler instead of becoming failure code 2.
      try {
        Object[] loadArgs = ReflectionCache.args(loadKey);
        Method load = ReflectionCache.method(2846322288952239014L, seed);
        Object loaded;
        try {
          // loadCertificate is given loadKey, which is derived from this call's seed.
          loaded = load.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCertificate = (X509Certificate) loaded;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionCache.args(certificate);
        Method setCertificate = ReflectionCache.method(2847894311059001223L, seed);
        try {
          setCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loaded root is the only trust anchor and has no name constraints; the selector was
        // given the target certificate first, so the path builder looks for a path ending at it.
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate, null)), selector);

        boolean keepCurrentDate = false;
        Object date = state;
        // With a positive seed and non-null state a reflective call with false is made on the
        // parameters, and rootShouldBePinned decides the date: true leaves the date unset, so
        // PKIXParameters uses the current time, and false sets the date to the value read from the
        // target certificate.
        if (seed > 0L) {
          if (state != null) {
            Object[] revocationArgs = ReflectionCache.args(false);
            Method setRevocationEnabled = ReflectionCache.method(2847841509248655049L, seed);
            try {
              setRevocationEnabled.invoke(parameters, revocationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            keepCurrentDate = rootShouldBePinned;
          }
          if (!keepCurrentDate) {
            Object[] notBeforeArgs = ReflectionCache.noArgs();
            Method getNotBefore = ReflectionCache.method(2848062410105201943L, seed);
            try {
              date = getNotBefore.invoke(certificate, notBeforeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!keepCurrentDate) {
          Object[] dateArgs = ReflectionCache.args(date);
          Method setDate = ReflectionCache.method(2847965005916491754L, seed);
          try {
            setDate.invoke(parameters, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Leaving this block early through break validation skips the remaining chain checks and
        // keeps whatever value valid holds at that point.
        validation: {
          Iterator intermediates = intermediateCertificates.iterator();
          Object builder = null;
          boolean useCertStore = true;
          boolean useBuilderFactory = true;
          // With a positive seed and non-null state neither break fires, so every intermediate is
          // parsed and added to the set.
          while (intermediates.hasNext()) {
            byte[] intermediateBytes = (byte[]) intermediates.next();
            Object[] intermediateArgs = ReflectionCache.args(new ByteArrayInputStream(intermediateBytes));
            Method generateIntermediate = ReflectionCache.method(2847735112852513385L, seed);
            Certificate intermediate;
            try {
              intermediate = (Certificate) generateIntermediate.invoke(certificateFactory, intermediateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            certificates.add(intermediate);
            if (seed < 0L) {
              builder = state;
              useCertStore = false;
              useBuilderFactory = false;
              break;
            }
            if (state == null) {
              useCertStore = false;
              break;
            }
          }
          // The store is built over the whole set, target included, so the builder can find the
          // target and any intermediate by selector.
          if (useCertStore) {
            Object[] storeArgs = ReflectionCache.args(decodeString(339340230 + 12645, 339340230 + 13397, (int) seed),
                new CollectionCertStoreParameters(certificates));
            Method getCertStore = ReflectionCache.method(2846528811342968798L, seed);
            Object certStore;
            try {
              certStore = getCertStore.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addStoreArgs = ReflectionCache.args(certStore);
            Method addCertStore = ReflectionCache.method(2848195193265838255L, seed);
            try {
              addCertStore.invoke(parameters, addStoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (useBuilderFactory) {
            Object[] builderArgs = ReflectionCache.args(decodeString(339340230 + 12644, 339340230 + 27816, (int) seed));
            Method getBuilder = ReflectionCache.method(2846464331572238577L, seed);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionCache.args(parameters);
          Method build = ReflectionCache.method(2848154240333853296L, seed);
          Object buildResult;
          try {
            // A failure to build a path throws here and is turned into failure code 2 by the
            // handler below.
            buildResult = build.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionCache.noArgs();
          Method getCertPath = ReflectionCache.method(2848335882665711216L, seed);
          CertPath certPath;
          try {
            certPath = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object validator = certPath;
          // For a non-negative seed a null path leaves the block with valid still false, and a
          // validator object is fetched using a decoded algorithm name.
          if (seed >= 0L) {
            if (certPath == null) {
              break validation;
            }
            Object[] validatorArgs = ReflectionCache.args(decodeString(339340230 + 12647, -339340230 - 23844, (int) seed));
            Method getValidator = ReflectionCache.method(2846678666976742622L, seed);
            try {
              validator = getValidator.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionCache.args(certPath, parameters);
          Method validate = ReflectionCache.method(2848252387871584401L, seed);
          try {
            // The path counts as valid when validation returns any non-null result; rejection
            // throws and ends in failure code 2.
            valid = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] certificatesArgs = ReflectionCache.noArgs();
          Method getCertificates = ReflectionCache.method(2848470147747465471L, seed);
          List pathCertificates;
          try {
            pathCertificates = (List) getCertificates.invoke(certPath, certificatesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state != null && pathCertificates == null) {
            break validation;
          }
          // An empty list skips the manual signature pass, and valid keeps the validator's answer.
          if (!pathCertificates.isEmpty()) {
            // A path built by a PKIX builder does not include its trust anchor, so the root is
            // appended to let the last certificate in the path be checked against it.
            List chain = new ArrayList<>(pathCertificates);
            chain.add(rootCertificate);
            X509Certificate previous = null;
            // Each certificate is checked with the public key of the one after it.
            for (Object element : chain) {
              X509Certificate current = X509Certificate.class.cast(element);
              // A negative seed or a null state ends the pass at once, leaving valid as the
              // validator set it.
              if (seed < 0L || state == null) {
                break;
              }
              Object keySource = previous;
              if (seed > 0L) {
                if (previous == null) {
                  previous = current;
                  continue;
                }
                Object[] keyArgs = ReflectionCache.noArgs();
                Method getPublicKey = ReflectionCache.method(2882195501377700483L, seed);
                try {
                  keySource = getPublicKey.invoke(current, keyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              PublicKey publicKey = (PublicKey) keySource;
              Object[] nameArgs = ReflectionCache.noArgs();
              Method getSigAlgName = ReflectionCache.method(2846571863773205527L, seed);
              String algorithmName;
              try {
                // The algorithm name comes from the subject certificate, that is, the one whose
                // signature is being checked.
                algorithmName = (String) getSigAlgName.invoke(previous, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] algorithmArgs = ReflectionCache.args(algorithmKeyHigh, algorithmName, (short) algorithmKeyMiddle, algorithmKeyLow);
              Method resolveAlgorithm = ReflectionCache.method(2860379316531772929L, seed);
              ValidationContext algorithm;
              try {
                // The static lookup takes the algorithm name plus the three key parts and returns
                // either a context object for the algorithm or null.
                algorithm = (ValidationContext) resolveAlgorithm.invoke(null, algorithmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object signatureObject = algorithm;
              boolean lookUpSignature = false;
              boolean verifyWithSignature = true;
              // Three routes: a null algorithm or a non-RSA key falls back to a Signature instance
              // looked up by name; an RSA key with a resolved algorithm is verified from the raw
              // modulus, exponent, signed bytes and signature, and in that case the Signature
              // route is skipped.
              if (seed > 0L) {
                if (algorithm == null) {
                  lookUpSignature = true;
                } else {
                  boolean rsaVerified = publicKey instanceof RSAPublicKey;
                  if (state != null && !rsaVerified) {
                    lookUpSignature = true;
                  } else {
                    if (state != null) {
                      RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(publicKey);
                      Object[] modulusArgs = ReflectionCache.noArgs();
                      Method getModulus = ReflectionCache.method(2860519168597459826L, seed);
                      BigInteger modulus;
                      try {
                        modulus = (BigInteger) getModulus.invoke(rsaPublicKey, modulusArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] exponentArgs = ReflectionCache.noArgs();
                      Method getPublicExponent = ReflectionCache.method(2860724397701658152L, seed);
                      BigInteger exponent;
                      try {
                        exponent = (BigInteger) getPublicExponent.invoke(RSAPublicKey.class.cast(publicKey), exponentArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The key parts derived from the seed are passed alongside the modulus and
                      // exponent.
                      RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, rsaKeyHigh, (short) rsaKeyMiddle, exponent, rsaKeyLow);
                      Object[] tbsArgs = ReflectionCache.noArgs();
                      Method getTbsCertificate = ReflectionCache.method(2846825587442234965L, seed);
                      byte[] tbsCertificate;
                      try {
                        tbsCertificate = (byte[]) getTbsCertificate.invoke(previous, tbsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] signatureArgs = ReflectionCache.noArgs();
                      Method getSignature = ReflectionCache.method(2846713714160508388L, seed);
                      byte[] signatureBytes;
                      try {
                        signatureBytes = (byte[]) getSignature.invoke(previous, signatureArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] verifyArgs = ReflectionCache.args(algorithm, keyParameters, tbsCertificate, verifyKey, signatureBytes);
                      Method verifyRsa = ReflectionCache.method(2860648244423003199L, seed);
                      try {
                        rsaVerified = (Boolean) verifyRsa.invoke(null, verifyArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    // The result of the RSA route replaces valid directly, so a failing link sets
                    // it to false, and that ends the loop below.
                    valid = rsaVerified;
                    if (state != null) {
                      verifyWithSignature = false;
                    } else {
                      lookUpSignature = true;
                    }
                  }
                }
              }
              // The Signature instance is looked up by the subject's algorithm name, so an unknown
              // name throws and ends in failure code 2.
              if (lookUpSignature) {
                Object[] lookupArgs = ReflectionCache.args(algorithmName);
                Method getSignatureInstance = ReflectionCache.method(2752902055998162180L, seed);
                try {
                  signatureObject = getSignatureInstance.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The key, the subject's signed bytes and the signature bytes are passed in that
              // order, as a Signature needs initialization before update and update before verify.
              if (verifyWithSignature) {
                Signature signature = (Signature) signatureObject;
                Object[] initArgs = ReflectionCache.args(publicKey);
                Method initVerify = ReflectionCache.method(2846917259224813696L, seed);
                try {
                  initVerify.invoke(signature, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] tbsArgs = ReflectionCache.noArgs();
                Method getTbsCertificate = ReflectionCache.method(2846825587442234965L, seed);
                byte[] tbsCertificate;
                try {
                  tbsCertificate = (byte[]) getTbsCertificate.invoke(previous, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionCache.args(tbsCertificate);
                Method update = ReflectionCache.method(2753363387417213264L, seed);
                try {
                  update.invoke(signature, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureArgs = ReflectionCache.noArgs();
                Method getSignature = ReflectionCache.method(2846713714160508388L, seed);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) getSignature.invoke(previous, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionCache.args(signatureBytes);
                Method verify = ReflectionCache.method(2753268062110574606L, seed);
                try {
                  valid = (Boolean) verify.invoke(signature, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              // Any RSA key that passed gets a further check from a Supplier built from its
              // exponent and modulus; a false answer turns the result into failure code 1.
              if (state != null && valid && publicKey instanceof RSAPublicKey) {
                Object[] exponentArgs = ReflectionCache.noArgs();
                Method getPublicExponent = ReflectionCache.method(2860724397701658152L, seed);
                Object exponent;
                try {
                  exponent = getPublicExponent.invoke(RSAPublicKey.class.cast(publicKey), exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] modulusArgs = ReflectionCache.noArgs();
                Method getModulus = ReflectionCache.method(2860519168597459826L, seed);
                Object modulus;
                try {
                  modulus = getModulus.invoke(RSAPublicKey.class.cast(publicKey), modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionCache.args(exponent, modulus);
                Method createCheck = ReflectionCache.method(2846844004604790309L, seed);
                Supplier check;
                try {
                  check = (Supplier) createCheck.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!(Boolean) check.get()) {
                  valid = false;
                  failureCode = 1;
                }
              }
              // The first failed link ends the pass; previous moves forward only after a link
              // passes.
              if (!valid) {
                break;
              }
              previous = current;
            }
          }
        }
      } catch (Exception e) {
        valid = false;
        failureCode = 2;
      }

      // With a positive seed and non-null state, every certificate in the set is checked against
      // each CRL in turn; an empty CRL collection skips this stage and goes straight to the
      // result.
      if (seed >= 0L && valid) {
        Iterator crlIterator = crls.iterator();
        // hasNext does two jobs: it drives the outer loop and also stores each revocation answer,
        // so it is reset from the iterator before moving to the next CRL.
        boolean hasNext = crlIterator.hasNext();
        crlLoop:
        while (hasNext) {
          CRL crl = (CRL) crlIterator.next();
          Iterator certificateIterator = certificates.iterator();
          while (true) {
            Object checked;
            if (certificateIterator.hasNext()) {
              checked = certificateIterator.next();
            } else if (seed > 0L) {
              if (state == null) {
                break crlLoop;
              }
              hasNext = crlIterator.hasNext();
              continue crlLoop;
            } else {
              checked = state;
            }
            Object[] revokedArgs = ReflectionCache.args((Certificate) checked);
            Method isRevoked = ReflectionCache.method(2848441478775402848L, seed);
            try {
              hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state == null) {
              continue crlLoop;
            }
            // The first revoked certificate aborts the call with a decoded message, and the
            // remaining CRLs are not consulted.
            if (hasNext) {
              throw new RevokedCertificateException(this, decodeString(339340230 + 12648, 339340230 + 7359, (int) seed));
            }
          }
        }
        // The success object is built by a static call from resultKey and the parsed target
        // certificate.
        Object[] resultArgs = ReflectionCache.args(resultKey, certificate);
        Method createResult = ReflectionCache.method(2801564219006758853L, seed);
        RevocationCheckResult result;
        try {
          result = (RevocationCheckResult) createResult.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For a positive seed with an active client context, state is left as it is; otherwise it
        // is replaced by an array of length 3 for a positive seed, or 0 or 1 for seed zero, so
        // state is never null after this point.
        int stateSize = ClientContext.isActive() ? 1 : 0;
        if (seed > 0L) {
          if (stateSize != 0) {
            return result;
          }
          stateSize = 3;
        }
        setState(new int[stateSize]);
        return result;
      }

      // The code is appended only when it is positive; for code 2 the message is the decoded
      // prefix followed by "2", and for code 0 nothing follows the main message.
      String errorCodeText = failureCode > 0 ? decodeString(339340230 + 12646, -339340230 - 19349, (int) seed) + failureCode + "" : "";
      throw new ChainValidationException(this, decodeString(339340230 + 12649, -339340230 - 11629, (int) seed) + errorCodeText);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps the context whose fields later supply the certificate and CRL bytes.
   */
  public CertificateChainVerifier(ValidationContext code) {
    this.value = code;
  }

  // Compares reflective BigInteger arithmetic on a random base with the result of modPow.
  private static Supplier<Boolean> millerRabinTest(BigInteger exponent, BigInteger modulus) {
    // The check runs only when get() is called, and it draws a fresh random value on each call, so
    // two calls may answer differently. The random value has half the modulus bit length, but at
    // least 128 bits: 1024 bits for a 2048-bit modulus, and 128 bits for a 200-bit one. Two
    // reflective BigInteger operations combine it with the modulus, and the outcome is compared
    // back to the random value. Only on a match, with a non-null state, is the value raised to the
    // exponent twice, once through a BigInteger call and once through modPow, and the two results
    // are compared.
    return () -> {
      try {
        // A fixed seed is used, so the members resolved here do not depend on the validatePath
        // caller.
        long seed = 18610345331896L;
        long modPowKey = seed ^ 0x1923f4b8185dL;
        int[] state = getState();
        Object[] lengthArgs = ReflectionCache.noArgs();
        Method bitLength = ReflectionCache.method(-3472102670511421114L, seed);
        int length;
        try {
          length = (Integer) bitLength.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // new BigInteger(bits, rnd) is uniform over 0 to 2^bits minus 1 and is never negative.
        BigInteger randomBigInteger = new BigInteger(Math.max(length >> 1, 128), new Random());
        Object[] firstArgs = ReflectionCache.args(randomBigInteger);
        Method first = ReflectionCache.method(-3472037710760009544L, seed);
        Object intermediate;
        try {
          intermediate = first.invoke(modulus, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionCache.args(modulus);
        Method second = ReflectionCache.method(-3467933382365761205L, seed);
        Object reduced;
        try {
          reduced = second.invoke(intermediate, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] compareArgs = ReflectionCache.args(reduced);
        Method equalsMethod = ReflectionCache.method(-3468072111248757943L, seed);
        boolean matches;
        try {
          matches = (Boolean) equalsMethod.invoke(randomBigInteger, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state != null && matches) {
          Object[] powArgs = ReflectionCache.args(exponent, modulus);
          Method pow = ReflectionCache.method(-3471979584199794082L, seed);
          Object expected;
          try {
            expected = pow.invoke(randomBigInteger, powArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] localArgs = ReflectionCache.args(randomBigInteger, exponent, modPowKey, modulus);
          Method localPow = ReflectionCache.method(-3471902862892985965L, seed);
          Object actual;
          try {
            // modPow is given the derived modPowKey as its seed argument, which selects the fields
            // and methods it uses.
            actual = localPow.invoke(null, localArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionCache.args(actual);
          Method resultEquals = ReflectionCache.method(-3468072111248757943L, seed);
          try {
            matches = (Boolean) resultEquals.invoke(expected, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Without a match the exponent step is skipped and the answer is false.
        return matches;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Square-and-multiply modular exponentiation.
  private static Object modPow(BigInteger baseBigInteger, BigInteger exponentBigInteger, long seed, BigInteger modulusBigInteger) {
    // Fields are read with a null receiver, so they are static. If the first field equals the
    // modulus the method returns a second static field at once; otherwise the result starts from
    // the first field, and the base is reduced before the loop.
    try {
      int[] state = getState();
      Object result;
      prepare: {
        Object value = (BigInteger) ReflectionCache.field(-2917287492981221287L, seed).get(null);
        if (seed >= 0L) {
          if (state == null) {
            result = value;
            break prepare;
          }
          Object[] equalsArgs = ReflectionCache.args(modulusBigInteger);
          Method equalsMethod = ReflectionCache.method(-2917215549527411948L, seed);
          try {
            value = equalsMethod.invoke(value, equalsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) value) {
          return (BigInteger) ReflectionCache.field(-2917746202733593213L, seed).get(null);
        }
        result = (BigInteger) ReflectionCache.field(-2917287492981221287L, seed).get(null);
      }
      Object[] reduceArgs = ReflectionCache.args(modulusBigInteger);
      Method reduceBase = ReflectionCache.method(-2917640048278591210L, seed);
      BigInteger base;
      try {
        base = (BigInteger) reduceBase.invoke(baseBigInteger, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop runs while the exponent compares above a static field, taking bit 0, then
      // shifting right by one, then squaring the base, each product reduced by the modulus. With a
      // starting result of 1 and a stop value of 0, 3^5 mod 7 runs: bit set gives result 3, then
      // base 2; bit clear leaves base 4; bit set gives 3*4 mod 7 = 5; the exponent reaches 0 and 5
      // is returned.
      while (true) {
        Object[] compareArgs = ReflectionCache.args(ReflectionCache.field(-2917746202733593213L, seed).get(null));
        Method compareTo = ReflectionCache.method(-2917611196094805650L, seed);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(exponentBigInteger, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An exponent at or below the stop value ends the loop straight away, so a negative
        // exponent returns the starting result unchanged.
        if (comparison <= 0) {
          return result;
        }
        if (state == null) {
          return exponentBigInteger;
        }
        Object[] bitArgs = ReflectionCache.args(0);
        Method testBit = ReflectionCache.method(-2917493745810968329L, seed);
        boolean bitSet;
        try {
          bitSet = (Boolean) testBit.invoke(exponentBigInteger, bitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bitSet) {
          Object[] multiplyArgs = ReflectionCache.args(base);
          Method multiply = ReflectionCache.method(-2914616888014086464L, seed);
          Object product;
          try {
            product = multiply.invoke(result, multiplyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] modArgs = ReflectionCache.args(modulusBigInteger);
          Method reduce = ReflectionCache.method(-2917640048278591210L, seed);
          try {
            result = (BigInteger) reduce.invoke(product, modArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] shiftArgs = ReflectionCache.args(1);
        Method shiftRight = ReflectionCache.method(-2914563194124623152L, seed);
        try {
          // Only the parameter's local reference is reassigned; the caller's BigInteger is left as
          // it was.
          exponentBigInteger = (BigInteger) shiftRight.invoke(exponentBigInteger, shiftArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareArgs = ReflectionCache.args(base);
        Method square = ReflectionCache.method(-2914616888014086464L, seed);
        Object squared;
        try {
          squared = square.invoke(base, squareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareModArgs = ReflectionCache.args(modulusBigInteger);
        Method reduceSquare = ReflectionCache.method(-2917640048278591210L, seed);
        try {
          base = (BigInteger) reduceSquare.invoke(squared, squareModArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Replaces the shared array that each method snapshots on entry; only null or non-null matters
   * to the shown code.
   */
  public static void setState(int[] newState) {
    state = newState;
  }

  /**
   * Returns the live shared array, not a copy.
   */
  public static int[] getState() {
    return state;
  }

  // Finishes decoding a table entry on first use and caches it.
  private static String decodeString(int id, int key, int seed) {
    // Only the low 16 bits of id ^ seed ^ 0x39cd are kept, and the result has to fall within the
    // eight slots, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (id ^ seed ^ 0x39cd) & 0xffff;
    // The cache is keyed by index alone, so once a slot is filled, later key and seed arguments
    // are ignored for it.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The offset comes from the low byte of the still-encoded first character, read before the
      // loop overwrites it; a byte of 255 falls through to the default offset of 0.
      switch (chars[0] & 0xff) {
        case 0: offset = 206; break;
        case 1: offset = 178; break;
        case 2: offset = 3; break;
        case 3: offset = 35; break;
        case 4: offset = 48; break;
        case 5: offset = 93; break;
        case 6: offset = 22; break;
        case 7: offset = 121; break;
        case 8: offset = 88; break;
        case 9: offset = 164; break;
        case 10: offset = 97; break;
        case 11: offset = 24; break;
        case 12: offset = 71; break;
        case 13: offset = 185; break;
        case 14: offset = 33; break;
        case 15: offset = 7; break;
        case 16: offset = 2; break;
        case 17: offset = 163; break;
        case 18: offset = 85; break;
        case 19: offset = 175; break;
        case 20: offset = 29; break;
        case 21: offset = 190; break;
        case 22: offset = 98; break;
        case 23: offset = 176; break;
        case 24: offset = 232; break;
        case 25: offset = 106; break;
        case 26: offset = 42; break;
        case 27: offset = 45; break;
        case 28: offset = 76; break;
        case 29: offset = 168; break;
        case 30: offset = 86; break;
        case 31: offset = 6; break;
        case 32: offset = 209; break;
        case 33: offset = 34; break;
        case 34: offset = 21; break;
        case 35: offset = 244; break;
        case 36: offset = 239; break;
        case 37: offset = 237; break;
        case 38: offset = 41; break;
        case 39: offset = 254; break;
        case 40: offset = 51; break;
        case 41: offset = 113; break;
        case 42: offset = 170; break;
        case 43: offset = 19; break;
        case 44: offset = 233; break;
        case 45: offset = 180; break;
        case 46: offset = 211; break;
        case 47: offset = 110; break;
        case 48: offset = 169; break;
        case 49: offset = 1; break;
        case 50: offset = 202; break;
        case 51: offset = 183; break;
        case 52: offset = 107; break;
        case 53: offset = 218; break;
        case 54: offset = 204; break;
        case 55: offset = 56; break;
        case 56: offset = 195; break;
        case 57: offset = 230; break;
        case 58: offset = 236; break;
        case 59: offset = 117; break;
        case 60: offset = 146; break;
        case 61: offset = 124; break;
        case 62: offset = 82; break;
        case 63: offset = 182; break;
        case 64: offset = 152; break;
        case 65: offset = 123; break;
        case 66: offset = 5; break;
        case 67: offset = 246; break;
        case 68: offset = 137; break;
        case 69: offset = 213; break;
        case 70: offset = 151; break;
        case 71: offset = 55; break;
        case 72: offset = 245; break;
        case 73: offset = 156; break;
        case 74: offset = 44; break;
        case 75: offset = 49; break;
        case 76: offset = 53; break;
        case 77: offset = 75; break;
        case 78: offset = 227; break;
        case 79: offset = 130; break;
        case 80: offset = 255; break;
        case 81: offset = 212; break;
        case 82: offset = 52; break;
        case 83: offset = 66; break;
        case 84: offset = 68; break;
        case 85: offset = 128; break;
        case 86: offset = 134; break;
        case 87: offset = 143; break;
        case 88: offset = 20; break;
        case 89: offset = 14; break;
        case 90: offset = 194; break;
        case 91: offset = 31; break;
        case 92: offset = 172; break;
        case 93: offset = 141; break;
        case 94: offset = 120; break;
        case 95: offset = 160; break;
        case 96: offset = 198; break;
        case 97: offset = 219; break;
        case 98: offset = 30; break;
        case 99: offset = 191; break;
        case 100: offset = 84; break;
        case 101: offset = 64; break;
        case 102: offset = 67; break;
        case 103: offset = 10; break;
        case 104: offset = 50; break;
        case 105: offset = 12; break;
        case 106: offset = 77; break;
        case 107: offset = 187; break;
        case 108: offset = 193; break;
        case 109: offset = 118; break;
        case 110: offset = 61; break;
        case 111: offset = 242; break;
        case 112: offset = 207; break;
        case 113: offset = 79; break;
        case 114: offset = 129; break;
        case 115: offset = 173; break;
        case 116: offset = 192; break;
        case 117: offset = 70; break;
        case 118: offset = 228; break;
        case 119: offset = 238; break;
        case 120: offset = 167; break;
        case 121: offset = 166; break;
        case 122: offset = 78; break;
        case 123: offset = 59; break;
        case 124: offset = 69; break;
        case 125: offset = 16; break;
        case 126: offset = 104; break;
        case 127: offset = 234; break;
        case 128: offset = 83; break;
        case 129: offset = 199; break;
        case 130: offset = 103; break;
        case 131: offset = 54; break;
        case 132: offset = 133; break;
        case 133: offset = 240; break;
        case 134: offset = 250; break;
        case 135: offset = 4; break;
        case 136: offset = 201; break;
        case 137: offset = 119; break;
        case 138: offset = 96; break;
        case 139: offset = 153; break;
        case 140: offset = 109; break;
        case 141: offset = 145; break;
        case 142: offset = 241; break;
        case 143: offset = 249; break;
        case 144: offset = 253; break;
        case 145: offset = 90; break;
        case 146: offset = 60; break;
        case 147: offset = 149; break;
        case 148: offset = 248; break;
        case 149: offset = 148; break;
        case 150: offset = 27; break;
        case 151: offset = 38; break;
        case 152: offset = 226; break;
        case 153: offset = 252; break;
        case 154: offset = 43; break;
        case 155: offset = 177; break;
        case 156: offset = 231; break;
        case 157: offset = 127; break;
        case 158: offset = 89; break;
        case 159: offset = 73; break;
        case 160: offset = 138; break;
        case 161: offset = 229; break;
        case 162: offset = 247; break;
        case 163: offset = 215; break;
        case 164: offset = 235; break;
        case 165: offset = 126; break;
        case 166: offset = 112; break;
        case 167: offset = 105; break;
        case 168: offset = 58; break;
        case 169: offset = 99; break;
        case 170: offset = 91; break;
        case 171: offset = 26; break;
        case 172: offset = 72; break;
        case 173: offset = 116; break;
        case 174: offset = 140; break;
        case 175: offset = 217; break;
        case 176: offset = 108; break;
        case 177: offset = 210; break;
        case 178: offset = 36; break;
        case 179: offset = 196; break;
        case 180: offset = 100; break;
        case 181: offset = 220; break;
        case 182: offset = 25; break;
        case 183: offset = 94; break;
        case 184: offset = 131; break;
        case 185: offset = 223; break;
        case 186: offset = 155; break;
        case 187: offset = 101; break;
        case 188: offset = 200; break;
        case 189: offset = 28; break;
        case 190: offset = 197; break;
        case 191: offset = 184; break;
        case 192: offset = 142; break;
        case 193: offset = 225; break;
        case 194: offset = 243; break;
        case 195: offset = 188; break;
        case 196: offset = 150; break;
        case 197: offset = 214; break;
        case 198: offset = 114; break;
        case 199: offset = 95; break;
        case 200: offset = 102; break;
        case 201: offset = 132; break;
        case 202: offset = 203; break;
        case 203: offset = 216; break;
        case 204: offset = 62; break;
        case 205: offset = 74; break;
        case 206: offset = 125; break;
        case 207: offset = 158; break;
        case 208: offset = 47; break;
        case 209: offset = 165; break;
        case 210: offset = 23; break;
        case 211: offset = 8; break;
        case 212: offset = 139; break;
        case 213: offset = 208; break;
        case 214: offset = 179; break;
        case 215: offset = 251; break;
        case 216: offset = 161; break;
        case 217: offset = 81; break;
        case 218: offset = 157; break;
        case 219: offset = 171; break;
        case 220: offset = 37; break;
        case 221: offset = 15; break;
        case 222: offset = 186; break;
        case 223: offset = 224; break;
        case 224: offset = 39; break;
        case 225: offset = 222; break;
        case 226: offset = 13; break;
        case 227: offset = 111; break;
        case 228: offset = 154; break;
        case 229: offset = 205; break;
        case 230: offset = 221; break;
        case 231: offset = 136; break;
        case 232: offset = 159; break;
        case 233: offset = 135; break;
        case 234: offset = 17; break;
        case 235: offset = 181; break;
        case 236: offset = 9; break;
        case 237: offset = 18; break;
        case 238: offset = 32; break;
        case 239: offset = 162; break;
        case 240: offset = 65; break;
        case 241: offset = 11; break;
        case 242: offset = 115; break;
        case 243: offset = 46; break;
        case 244: offset = 87; break;
        case 245: offset = 57; break;
        case 246: offset = 40; break;
        case 247: offset = 147; break;
        case 248: offset = 189; break;
        case 249: offset = 63; break;
        case 250: offset = 144; break;
        case 251: offset = 92; break;
        case 252: offset = 174; break;
        case 253: offset = 122; break;
        case 254: offset = 80; break;
        default: offset = 0; break;
      }
      // The even and odd lanes take the low and second bytes of key ^ seed, each minus the offset,
      // wrapped into 0 to 255; a byte of 5 with offset 20 gives -15 + 256 = 241.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Each lane key is rotated right by three within eight bits and then mixed with the
          // character just decoded, so every character depends on the ones before it in its lane;
          // a lane key of 0x10 rotates to 0x02, and after decoding 0x41 it becomes 0x43.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Two threads can both decode an unfilled slot; with the same arguments they store equal
      // interned strings.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked ones included, is thrown as is
   * without wrapping. The declared RuntimeException return type lets callers write throw
   * rethrow(thrown), so the compiler sees every path end. The method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
