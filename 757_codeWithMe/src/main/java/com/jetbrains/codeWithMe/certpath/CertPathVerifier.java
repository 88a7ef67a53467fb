/*
 * Builds and checks an X.509 certificate path from a session certificate to one of a set of
 * trusted anchors, using Bouncy Castle's PKIX builder and validator. Certificates and CRLs are
 * parsed by one certificate factory, extra certificates go into a collection store, and the built
 * path is validated with the same parameters. After validation, an optional check looks for an
 * expected common name among the CA issuers in the path. A separate revocation check runs against
 * CRLs held by the instance, and a Settings object carrying the session certificate and path is
 * returned.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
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

public class CertPathVerifier {
  private static final String textConstant;
  private static final String labelConstant;
  private static final String valueConstant;
  /**
   * Raw CRL data, parsed again on every call to buildAndVerifyPath and used for the manual
   * revocation check near its end.
   */
  private final byte[] crlBytes;
  /**
   * One shared provider passed to the certificate store, path builder and path validator wrappers.
   */
  private static final BouncyCastleProvider bouncyCastleProvider;
  private static final String[] stringTable;
  
  /**
   * Any failure leaves as a TokenException: ones raised here pass through unchanged, and any other
   * Throwable is wrapped with its message.
   */
  @NotNull
  public Settings buildAndVerifyPath(byte[] session, Collection<byte[]> trustedProducts, boolean toRoot) throws TokenException {
    long decodeKey = 116935652364891L;
    CertificateFactory factory;
    X509CertSelector certSelector;
    PKIXBuilderParameters buildParameters;
    PathBuilderSource builder;
    CertPathValidatorResult validatorResult;
    CollectionCertStoreParameters storeParameters;
    PathValidatorSource validator;
    try {
        factory = CertificateFactory.getInstance(decodeString(872795130 - (char) -14725, 872795130 - (char) -21478, (int) decodeKey));
        
        Collection<? extends CRL> crls = factory.generateCRLs(new ByteArrayInputStream(crlBytes));

        X509Certificate sessionCertificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(session));
        
        // The HashSet drops duplicate anchors, because X509Certificate equality compares
        // encodings.
        Set<X509Certificate> trustedMap = new HashSet<>();
        for (byte[] product : trustedCertificateBytes) {
            trustedMap.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(product)));
        }
        
        certSelector = new X509CertSelector();
        // The selector matches only the session certificate, so the built path must end at exactly
        // that certificate.
        certSelector.setCertificate(sessionCertificate);
        buildParameters = new PKIXBuilderParameters(
                trustedMap.stream().map(cert -> new TrustAnchor(cert, null)).collect(Collectors.toSet()),
                certSelector
        );
        // PKIX revocation is switched off, so revocation is decided only by the CRL loop further
        // down.
        buildParameters.setRevocationEnabled(false);
        
        // When toRoot is false, validity is judged at the session certificate's notBefore. A
        // session certificate valid from Jan 1 to Feb 1, checked on Mar 1, still passes if the
        // chain was valid on Jan 1.
        if (!toRoot)
            buildParameters.setDate(sessionCertificate.getNotBefore());
        else {
            // check the session certificate against the current time
            Date now = new Date();
            Date notBefore = sessionCertificate.getNotBefore();
            // The bounds are half-open: now equal to notBefore passes, while now equal to notAfter
            // fails because of the !before test below.
            if (notBefore != null && now.before(notBefore))
                throw processException(new TokenException(decodeString(872795130 - (char) -14724,
                        872795130 - (char) -15568, (int) decodeKey)));
            Date notAfter = sessionCertificate.getNotAfter();
            if (notAfter != null && !now.before(notAfter))
                throw processException(new TokenException(decodeString(872795130 - (char) -14711,
                        -872795130 - -(char) -29641, (int) decodeKey)));
        }
        
        Set<Certificate> intermediate;
        // With no extra certificates, the store holds only the session certificate, so it must
        // chain directly to an anchor.
        if (trustedProducts.isEmpty()) intermediate = Collections.singleton(sessionCertificate);
        else {
            intermediate = new HashSet<>();
            intermediate.add(sessionCertificate);
            for (byte[] productBytes : trustedProducts) {
                Certificate crt = factory.generateCertificate(new ByteArrayInputStream(productBytes));
                // A certificate that is already an anchor is left out, so it is never checked
                // against the CRLs below.
                if (!trustedMap.contains(crt))
                    intermediate.add(crt); // trust anchors are not added as intermediates
            }
        }
        
        storeParameters = new CollectionCertStoreParameters(intermediate);
        buildParameters.addCertStore(new CertStoreSource(
                this,
                new CertStoreCollectionSpi(storeParameters),
                bouncyCastleProvider,
                decodeString(872795130 - (char) -14710, -872795130 - -(char) -17755, (int) decodeKey),
                storeParameters
        ));
        
        builder = new PathBuilderSource(
                this,
                new PKIXCertPathBuilderSpi(),
                bouncyCastleProvider,
                decodeString(872795130 - (char) -14713, 872795130 - (char) -25098, (int) decodeKey)
        );
        validator = new PathValidatorSource(
                this,
                new PKIXCertPathValidatorSpi(),
                bouncyCastleProvider,
                decodeString(872795130 - (char) -14712, -872795130 - -(char) -25157, (int) decodeKey)
        );
        
        CertPathBuilderResult result = builder.build(buildParameters);
        CertPath certPath = result.getCertPath();
        // A null path and a null validator result are both rejected. Validation reuses
        // buildParameters, so it applies the same date and anchors as the build.
        if (certPath == null || (validatorResult = validator.validate(certPath, buildParameters)) == null)
            throw processException(new TokenException(decodeString(872795130 - (char) -14715, 872795130 - 24116, (int) decodeKey)));
            
            if(checkIssuer) {
                // at least one CA certificate of the path must carry the expected common name
                boolean issuerFound = false;
                List<? extends Certificate> certificates = certPath.getCertificates();
                // Certificates that are not X509Certificate instances are skipped without
                // affecting issuerFound.
                for (Certificate certificate : certificates) if(certificate instanceof X509Certificate) {
                    boolean[] booleans = ((X509Certificate)certificate).getKeyUsage();
                    // Index 5 of the key usage array is keyCertSign. A certificate with no key
                    // usage extension counts as not signing certificates.
                    boolean keyCertSign = booleans != null ? booleans[5] : false;
                    // getBasicConstraints returns -1 for a non-CA certificate, so the next test
                    // keeps only CA certificates.
                    int basicConstraints = ((X509Certificate)certificate).getBasicConstraints();
                    if(keyCertSign && (basicConstraints >= 0)) {
    X500Principal issuerX500Principal = ((X509Certificate) certificate).getIssuerX500Principal();
    X500Name issuerName = null;
    // The issuer name of each CA certificate is read, not its subject, so for a self-signed root
    // both are the same name.
    issuerName = X500Name.getInstance(X500Name.getInstance(issuerX500Principal.getEncoded()));
    RDN[] issuerCNs = issuerName.getRDNs(BCStyle.CN);
    
    for (RDN issuerCN : issuerCNs) {
        AttributeTypeAndValue[] attrCN = issuerCN.getTypesAndValues();
        for (AttributeTypeAndValue attr : attrCN) {
            ASN1Encodable attrValue = attr.getValue();
            if (attrValue instanceof ASN1String) {
                String expected = decodeString(872795130 - (char) -14714, 872795130 - (char) -13341, (int) decodeKey);
                String attrString = ((ASN1String) attrValue).getString();
                if (expected.equals(attrString)) {
                    // The loops do not stop after a match; further matches leave the flag
                    // unchanged.
                    issuerFound = true;
                    
                }
            }
        }
    }
                    } //skip end entity certificates
                }
                if (!issuerFound)
                    throw processException(new TokenException(decodeString(872795130 - (char) -14717,
                            872795130 - (char) -25745, (int) decodeKey)));
            }
            // Every CRL is checked against every store certificate, including the session
            // certificate. If no CRLs were parsed, nothing is checked.
            for (CRL crl : crls) {
                for (Certificate certificate : intermediate) {
                    boolean b = crl.isRevoked(certificate);
                    if (b) {
                        throw processException(new TokenException(decodeString(872795130 - (char) -14716,
                                -872795130 - -31998, (int) decodeKey)));
                    }
                }
            }
            
            return new Settings(sessionCertificate, certPath);
    } catch (TokenException e) {
        throw e;
    } catch (Throwable e) {
        String message = e.getMessage();
        // A null message is appended as the text "null".
        throw new TokenException(decodeString(872795130 - (char) -14703, -872795130 - -(char) -25995, (int) decodeKey) + message, e);
    }
      }
}
