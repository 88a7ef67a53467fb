/*
 * Checks that a leaf certificate chains up to the certificates held by this object, and returns
 * the leaf and the built path wrapped in a Decoder. One X.509 factory parses the leaf, the
 * intermediates and the trusted certificates. The trusted ones become trust anchors, while the
 * leaf and intermediates go into a collection store, and a BouncyCastle PKIX builder and then a
 * validator run over the same parameters. After that, an optional common-name check on a CA in the
 * path must pass, and so must a revocation check against lists parsed from this object's own
 * bytes. Every failure, including reflective ones, surfaces as InvalidLinkException.
 */
package com.jetbrains.codeWithMe.codec;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {
  private static final String providerName;
  private static final String TAG;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Returns only when a PKIX path from the leaf to an anchor is both built and validated. When
   * targetApp is true, the leaf's validity dates are checked explicitly against the current time,
   * instead of a date from the leaf being handed to the builder.
   */
  public final @NotNull Decoder validate(byte[] leaf, Collection<byte[]> intermediates, boolean targetApp) throws InvalidLinkException {
    long key = 101349746662111L;
    // guard array; when it is null the checks below take their alternative paths
    com.intellij.platform.split.connection.crypto.ConnectionMessage[] messages = Decoder.getMessages();
    try {
      CertificateFactory x509CertificateFactory = (CertificateFactory) ReflectionHelper.method(-2774168262528022080L, key)
              .invoke(null, ReflectionHelper.args(decodeString(-1403366490 - 20181, -1403366490 - 9333, (int) key)));
      // The revocation lists come from bytes stored on this instance, not from the arguments, and
      // are parsed on every call before any chain work starts.
      Collection<? extends CRL> crls = (Collection<? extends CRL>) ReflectionHelper.method(-2773953316448660557L, key).invoke(x509CertificateFactory, ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-2314201289869702919L, key).get(this))));

      X509Certificate receivedLeaf = (X509Certificate) ReflectionHelper.method(-2774024141358767905L, key).invoke(x509CertificateFactory, ReflectionHelper.args(new ByteArrayInputStream(leaf)));
      // Trusted certificates are parsed from a collection field of this instance. The HashSet
      // drops duplicates, because certificates compare equal by their encoding.
      Set<X509Certificate> trustedCertificates = new HashSet<>();
      for (byte[] certificate : (Collection<byte[]>) ReflectionHelper.field(-2314251716671499223L, key).get(this)) {
        trustedCertificates.add((X509Certificate) ReflectionHelper.method(-2774024141358767905L, key).invoke(x509CertificateFactory, ReflectionHelper.args(new ByteArrayInputStream(certificate))));
        if (messages == null) {
          int counter = com.intellij.platform.split.connection.crypto.ConnectionMessage.getCounter();
          counter++;
          com.intellij.platform.split.connection.crypto.ConnectionMessage.setCounter(counter);
          break;
        }
      }

      X509CertSelector x509CertSelector = new X509CertSelector();
      ReflectionHelper.method(-2756402501886950767L, key).invoke(x509CertSelector, ReflectionHelper.args(receivedLeaf));

      // Each trusted certificate becomes an anchor with no name constraints, which is what the
      // null argument means. The selector configured above decides which certificate the build
      // must target.
      PKIXBuilderParameters pkixBuilderParameters = new PKIXBuilderParameters(trustedCertificates.stream().map(value -> new TrustAnchor(value, null)).collect(Collectors.toSet()), x509CertSelector);

      ReflectionHelper.method(-2756484055335424504L, key).invoke(pkixBuilderParameters, ReflectionHelper.args(false));
      boolean intermediatesEmpty;
      // When targetApp is false, a date read from the leaf is set on the builder parameters, and
      // no explicit time check is made here.
      if (messages != null && !targetApp) {
        ReflectionHelper.method(-2756287927274089627L, key).invoke(pkixBuilderParameters, ReflectionHelper.args(ReflectionHelper.method(-2756213656724846874L, key).invoke(receivedLeaf, ReflectionHelper.noArgs())));
        intermediatesEmpty = intermediates.isEmpty();
      } else {
        Date validityDate = new Date();
        Date notBeforeDate = (Date) ReflectionHelper.method(-2756213656724846874L, key).invoke(receivedLeaf, ReflectionHelper.noArgs());
        if (messages == null) {
          intermediatesEmpty = notBeforeDate.before((Date) ReflectionHelper.method(-2765071984020202805L, key).invoke(receivedLeaf, ReflectionHelper.noArgs()));
        } else {
          // The current time must not be before the leaf's first date and must be strictly before
          // its second. For a leaf valid from day 10 to day 20, a current time of day 5 fails
          // here, day 20 fails below, and day 15 passes both.
          if (notBeforeDate != null && validityDate.before((Date) ReflectionHelper.method(-2756213656724846874L, key).invoke(receivedLeaf, ReflectionHelper.noArgs())))
            throw filterException(new InvalidLinkException(decodeString(-1403366490 - 20182, 1403366490 - 4387, (int) key)));

          Date notAfterDate = (Date) ReflectionHelper.method(-2765071984020202805L, key).invoke(receivedLeaf, ReflectionHelper.noArgs());
          if (notAfterDate != null && !validityDate.before((Date) ReflectionHelper.method(-2765071984020202805L, key).invoke(receivedLeaf, ReflectionHelper.noArgs())))
            throw filterException(new InvalidLinkException(decodeString(-1403366490 - 20167, -1403366490 - -7674, (int) key)));

          intermediatesEmpty = intermediates.isEmpty();
        }
      }

      Set<Certificate> knownCertificates;
      // With no intermediates, the store holds only the leaf, as an immutable singleton.
      if (intermediatesEmpty && messages != null) {
        knownCertificates = Collections.singleton(receivedLeaf);
      } else {
        knownCertificates = new HashSet<>();
        knownCertificates.add(receivedLeaf);

        for (byte[] intermediate : intermediates) {
          Certificate intermediateCertificate = (Certificate) ReflectionHelper.method(-2774024141358767905L, key).invoke(x509CertificateFactory, ReflectionHelper.args(new ByteArrayInputStream(intermediate)));
          if (messages == null) break;
          // Intermediates equal to a trusted certificate are left out because they are already
          // anchors. For example, a leaf plus intermediates A and B, where B is trusted, gives a
          // store holding the leaf and A.
          if (!trustedCertificates.contains(intermediateCertificate)) {
            knownCertificates.add(intermediateCertificate);
          }
        }
      }

      CollectionCertStoreParameters additionalPars = new CollectionCertStoreParameters(knownCertificates);
      CertStoreCollectionSpi certStoreSpi = new CertStoreCollectionSpi(additionalPars);
      // The builder parameters look up certificates through this store, so the builder works from
      // the leaf, the kept intermediates and the anchors.
      ReflectionHelper.method(-2756684393320992394L, key).invoke(pkixBuilderParameters, ReflectionHelper.args(new ChainCertStoreProvider(this, certStoreSpi, (BouncyCastleProvider) ReflectionHelper.field(-2314024021839508583L, key).get(null), decodeString(-1403366490 - 20168, 1403366490 + 987, (int) key), additionalPars)));
      // The builder and the validator both wrap BouncyCastle PKIX SPIs with the provider read from
      // a static field.
      PkixPathBuilder chainBuilder = new PkixPathBuilder(this, new PKIXCertPathBuilderSpi(), (BouncyCastleProvider) ReflectionHelper.field(-2314024021839508583L, key).get(null), decodeString(-1403366490 - 20169, 1403366490 + 9541, (int) key));
      PkixPathValidator chainValidator = new PkixPathValidator(this, new PKIXCertPathValidatorSpi(), (BouncyCastleProvider) ReflectionHelper.field(-2314024021839508583L, key).get(null), decodeString(-1403366490 - 20170, 1403366490 - 7531, (int) key));

      Object pathBuilderResult = ReflectionHelper.method(-2756750685343934637L, key).invoke(chainBuilder, ReflectionHelper.args(pkixBuilderParameters));

      CertPath certificatePath = (CertPath) ReflectionHelper.method(-2756494673317225661L, key).invoke(pathBuilderResult, ReflectionHelper.noArgs());
      // The built path is validated again against the same parameters, and a missing path or a
      // missing result is rejected.
      CertPathValidatorResult validatorResult = certificatePath == null ? null
              : (CertPathValidatorResult) ReflectionHelper.method(-2756570026977439647L, key).invoke(chainValidator, ReflectionHelper.args(certificatePath, pkixBuilderParameters));
      if (validatorResult == null)
        throw filterException(new InvalidLinkException(decodeString(-1403366490 - 20171, 1403366490 + 15148, (int) key)));

      // optional check that a CA certificate in the path carries the expected common name
      boolean keyCertSign = ReflectionHelper.field(-2314120944726392398L, key).getBoolean(this);
      if (messages == null || keyCertSign) {
        // From here on, keyCertSign no longer means that the check is enabled. It is cleared and
        // becomes the match flag, which is set only when a qualifying certificate's common name
        // equals the expected string.
        if (messages != null) keyCertSign = false;
        List<Certificate> pathCertificates = (List<Certificate>) ReflectionHelper.method(-2756953687815569932L, key).invoke(certificatePath, ReflectionHelper.noArgs());
        for (Certificate cert : pathCertificates) {
          if (messages != null && !(cert instanceof X509Certificate)) continue;
          X509Certificate eeXcert = (X509Certificate) cert;
          boolean[] keyUsage = (boolean[]) ReflectionHelper.method(-2764995690698521002L, key).invoke(eeXcert, ReflectionHelper.noArgs());
          final boolean isCA;
          if (messages == null) {
            isCA = keyUsage[5];
          } else {
            // A certificate without the flags array is not treated as a CA, and index 5 is read as
            // the CA signing bit.
            isCA = keyUsage != null && keyUsage[5];
          }
          int basicConstraints = (Integer) ReflectionHelper.method(-2765028732643485505L, key).invoke(eeXcert, ReflectionHelper.noArgs());

          // Only certificates that have that bit and a non-negative integer from the second query
          // have their subject examined.
          if (messages == null || (isCA && basicConstraints >= 0)) {
            X500Principal subjectPrincipal = (X500Principal) ReflectionHelper.method(-2754670419889355629L, key).invoke(eeXcert, ReflectionHelper.noArgs());
            // The subject's encoded form is reparsed into a BouncyCastle X500Name so that the CN
            // RDNs can be pulled out by attribute type.
            Object subjectPrimitive = ReflectionHelper.method(-2783409508895127083L, key).invoke(null, ReflectionHelper.args(subjectPrincipal.getEncoded()));
            X500Name subject = (X500Name) ReflectionHelper.method(-2754629697497146222L, key).invoke(null, ReflectionHelper.args(subjectPrimitive));
            RDN[] cnRdns = (RDN[]) ReflectionHelper.method(-2783493139330459650L, key).invoke(subject, ReflectionHelper.args(BCStyle.CN));
            for (RDN cnRDN : cnRdns) {
              AttributeTypeAndValue[] attributes = (AttributeTypeAndValue[]) ReflectionHelper.method(-2783283531380682986L, key).invoke(cnRDN, ReflectionHelper.noArgs());
              if (messages == null) break;
              for (AttributeTypeAndValue attr : attributes) {
                ASN1Encodable attrValue = (ASN1Encodable) ReflectionHelper.method(-2783343799017307188L, key).invoke(attr, ReflectionHelper.noArgs());
                // Any one matching CN value, in any RDN of any qualifying certificate, is enough.
                // For example, a path of a leaf and one CA whose CN matches passes, while a path
                // where no CA matches throws below.
                if (attrValue instanceof ASN1String && decodeString(-1403366490 - 20172, 1403366490 + 12222, (int) key).equals((String) ReflectionHelper.method(-2783716179137373826L, key).invoke((ASN1String) attrValue, ReflectionHelper.noArgs()))) {
                  keyCertSign = true;
                }
              }
            }
          }

          if (messages == null) break;
        }

        if (!keyCertSign)
          throw filterException(new InvalidLinkException(decodeString(-1403366490 - 20173, -1403366490 - -7988, (int) key)));
      }

      // every known certificate is checked against every revocation list
      Iterator<? extends CRL> crlIterator = crls.iterator();
      // hasNext serves both as the loop condition and as the per-certificate result of the list
      // query. A true result throws, and after each list the value is refreshed from the iterator,
      // so the loop ends once every list has been seen.
      boolean hasNext = crlIterator.hasNext();
      while (hasNext) {
        CRL crl = crlIterator.next();
        for (Certificate knownCertificate : knownCertificates) {
          hasNext = (Boolean) ReflectionHelper.method(-2757016639380016104L, key).invoke(crl, ReflectionHelper.args(knownCertificate));
          if (messages == null) break;
          if (hasNext)
            throw filterException(new InvalidLinkException(decodeString(-1403366490 - 20174, 1403366490 + 13661, (int) key)));
        }
        if (messages != null) hasNext = crlIterator.hasNext();
      }

      // Reached only after path validation, the optional name check and the revocation check have
      // all passed.
      return new Decoder(receivedLeaf, certificatePath);
    } catch (InvalidLinkException ile) {
      throw ile;
    } catch (Throwable e) {
      // Reflective calls wrap exceptions from the invoked method in InvocationTargetException.
      // Unwrapping it lets an InvalidLinkException raised inside keep its type and message.
      Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
      if (cause instanceof InvalidLinkException) throw (InvalidLinkException) cause;
      // Any other failure is wrapped with a fixed prefix followed by the cause's message, and the
      // cause stays attached.
      throw new InvalidLinkException(decodeString(-1403366490 - 20191, -1403366490 - 18237, (int) key) + cause.getMessage(), cause);
    }
  }

}
