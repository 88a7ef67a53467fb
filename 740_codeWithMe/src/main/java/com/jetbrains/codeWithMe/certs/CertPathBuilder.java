/*
 * Builds and checks an X.509 certificate chain for a leaf certificate given as bytes, using Bouncy
 * Castle's PKIX path builder and validator. The leaf, the candidate intermediates, and the trust
 * anchors and CRLs held in fields of this object are all parsed by one CertificateFactory. The
 * leaf's dates are either checked against the current time, or the whole path is validated as of a
 * date read from the leaf. The built path is validated with the same parameters, can be required
 * to hold a CA certificate with an expected common name, and is rejected if a stored CRL matches
 * one of the offered certificates. Any failure leaves as a CertPathBuilderException; on success
 * the leaf and path are returned together in a Codec.
 */
package com.jetbrains.codeWithMe.certs;

import com.intellij.ide.h.i.nh;
import com.jetbrains.codeWithMe.lobby.HideableString;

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

public class CertPathBuilder {
    private static final String algorithmName;
    private static final String providerName;
    public static final String PROVIDER_ID;
    private final byte[] data;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    @NotNull
    public final Codec buildCertPath(byte[] certificateBytes, Collection<byte[]> intermediates, boolean checkValidity)
            throws CertPathBuilderException {
        // The same key goes to every handle lookup below and, narrowed to int, to every
        // decodeString call, so all of them must change together.
        long key = 74304015479631L;
        // Many branches below test this array for null; the non-null branches carry the checks
        // described in these comments.
        HideableString[] strings = Codec.hideableStrings();
        try {
            try {
                CertificateFactory factory = (CertificateFactory) nh.d(-5754230280347079907L, key).invoke(null,
                        nh.a(decodeString(-1081196430 + -(char) -7189, 1081196430 + (char) -658, (int) key)));
                // Bytes held in a field of this object are parsed into a collection whose elements
                // are later cast to CRL and used in the revocation loop at the end.
                Collection<?> crls = (Collection<?>) nh.d(-5754304624551640385L, key).invoke(factory,
                        nh.a(new ByteArrayInputStream((byte[]) nh.c(-5266393223720380084L, key).get(this))));
                X509Certificate certificate = (X509Certificate) nh.d(-5754648834488506884L, key).invoke(factory,
                        nh.a(new ByteArrayInputStream(certificateBytes)));

                // trust anchors
                Set<X509Certificate> anchors = new HashSet<>();
                // Every anchor is parsed with the same factory as the leaf, so an anchor must be
                // in an encoding that factory accepts or the whole call fails with the wrapping
                // exception.
                for (byte[] anchorBytes : (Collection<byte[]>) nh.c(-5266126402559144083L, key).get(this)) {
                    anchors.add((X509Certificate) nh.d(-5754648834488506884L, key).invoke(factory,
                            nh.a(new ByteArrayInputStream(anchorBytes))));
                    // When the array is null, the loop stops after the first anchor.
                    if (strings == null) {
                        HideableString.hide("Js9Obc");
                        break;
                    }
                }

                // The selector is given the leaf and then passed as the target constraints, so any
                // path the builder finds has to end at that certificate.
                X509CertSelector selector = new X509CertSelector();
                nh.d(-5754724608797664765L, key).invoke(selector, nh.a(certificate));
                // Each anchor becomes a TrustAnchor with null name constraints, so no name
                // constraints are applied at the anchor.
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(anchors.stream()
                        .map(anchor -> new TrustAnchor(anchor, null)).collect(Collectors.toSet()), selector);
                nh.d(-5754518310427522304L, key).invoke(parameters, nh.a(false));

                boolean leafOnly;
                // With checkValidity false, no check against the current time is made here;
                // instead the date read from the leaf (the same value the other branch stores as
                // notBefore) becomes the date the parameters use for building and validation.
                if (strings != null && !checkValidity) {
                    // validate as of the date taken from the certificate instead of checking the current date
                    Object validationDate = nh.d(-5754564288554571796L, key).invoke(certificate, nh.d());
                    nh.d(-5754908150207814479L, key).invoke(parameters, nh.a(validationDate));
                    // No intermediates means only the leaf is offered to the cert store, so the
                    // path must run directly from an anchor to the leaf.
                    leafOnly = intermediates.isEmpty();
                } else {
                    Date now = new Date();
                    Date notBefore = (Date) nh.d(-5754564288554571796L, key).invoke(certificate, nh.d());
                    if (strings != null) {
                        // The leaf is rejected while now is earlier than this date; a null date
                        // skips the check.
                        if (notBefore != null
                                && now.before((Date) nh.d(-5754564288554571796L, key).invoke(certificate, nh.d()))) {
                            throw new CertPathBuilderException(decodeString(-1081196430 + -(char) -7188,
                                    1081196430 + (char) -9340, (int) key));
                        }
                        Date notAfter = (Date) nh.d(-5702841946736093717L, key).invoke(certificate, nh.d());
                        // The test is "not before", so a notAfter exactly equal to now already
                        // fails: with notAfter = now, now.before(notAfter) is false and the
                        // exception is thrown.
                        if (notAfter != null
                                && !now.before((Date) nh.d(-5702841946736093717L, key).invoke(certificate, nh.d()))) {
                            throw new CertPathBuilderException(decodeString(-1081196430 + -(char) -7191,
                                    -1081327500 - -(char) -10666, (int) key));
                        }
                        leafOnly = intermediates.isEmpty();
                    } else {
                        leafOnly = notBefore.before(
                                (Date) nh.d(-5702841946736093717L, key).invoke(certificate, nh.d()));
                    }
                }

                // certificates offered to the path builder: the leaf plus intermediates that are not anchors
                Set<Certificate> certs;
                // The singleton set cannot be modified; it is only read by the cert store and the
                // CRL loop.
                if (leafOnly && strings != null) {
                    certs = Collections.singleton(certificate);
                } else {
                    certs = new HashSet<>();
                    certs.add(certificate);
                    for (byte[] intermediateBytes : intermediates) {
                        Certificate intermediate = (Certificate) nh.d(-5754648834488506884L, key).invoke(factory,
                                nh.a(new ByteArrayInputStream(intermediateBytes)));
                        // Certificate equality compares encoded forms, so an intermediate
                        // byte-identical to an anchor is left out of the store, and it is also
                        // never checked against the CRLs.
                        boolean isAnchor = anchors.contains(intermediate);
                        if (strings != null && !isAnchor) {
                            certs.add(intermediate);
                        }
                        if (strings == null) {
                            break;
                        }
                    }
                }

                // The store holds the leaf and the kept intermediates; anchors come only from the
                // parameters, so the builder can link through these certificates and nothing else.
                CollectionCertStoreParameters storeParameters = new CollectionCertStoreParameters(certs);
                CertStoreCollectionSpi storeSpi = new CertStoreCollectionSpi(storeParameters);
                nh.d(-5755014594655144822L, key).invoke(parameters, nh.a(new ProviderCertStore(this, storeSpi,
                        (BouncyCastleProvider) nh.c(-5266201521378988073L, key).get(null),
                        decodeString(-1081196430 + -(char) -7190, 1081327500 - (char) -7546, (int) key),
                        storeParameters)));
                PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
                // The builder and validator wrap Bouncy Castle SPI instances together with the
                // provider read from a static field, so both run in the same provider.
                ProviderPathBuilder builder = new ProviderPathBuilder(this, builderSpi,
                        (BouncyCastleProvider) nh.c(-5266201521378988073L, key).get(null),
                        decodeString(-1081196430 + -(char) -7193, 1081196430 + (char) -12855, (int) key));
                PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
                ProviderPathValidator validator = new ProviderPathValidator(this, validatorSpi,
                        (BouncyCastleProvider) nh.c(-5266201521378988073L, key).get(null),
                        decodeString(-1081196430 + -(char) -7192, -1081196430 + -(char) -2445, (int) key));

                // The path is built first and then validated with the same parameters object,
                // which keeps the same anchors, target selector, date and cert store.
                Object buildResult = nh.d(-5754813790634543447L, key).invoke(builder, nh.a(parameters));
                CertPath path = (CertPath) nh.d(-5754859165348644623L, key).invoke(buildResult, nh.d());
                CertPathValidatorResult result = null;
                if (path != null) {
                    result = (CertPathValidatorResult) nh.d(-5755190825063305672L, key).invoke(validator,
                            nh.a(path, parameters));
                }
                // A null validation result, including the case where no path came back, fails the
                // call with its own message.
                if (result == null) {
                    throw new CertPathBuilderException(decodeString(-1081196430 + -(char) -7195,
                            -1081196430 + -(char) -15269, (int) key));
                }

                // when enabled, a CA certificate in the path must carry the expected common name
                boolean checkIssuer = nh.c(-5266584758675297023L, key).getBoolean(this);
                if (strings == null || checkIssuer) {
                    // With a non-null array the flag starts false, so at least one certificate in
                    // the path must match or the call fails.
                    boolean issuerFound = strings == null && checkIssuer;
                    List<?> pathCertificates = (List<?>) nh.d(-5755270716770937946L, key).invoke(path, nh.d());
                    for (Iterator<?> iterator = pathCertificates.iterator(); iterator.hasNext(); ) {
                        Certificate pathCertificate = (Certificate) iterator.next();
                        if (strings != null && !(pathCertificate instanceof X509Certificate)) {
                            continue;
                        }
                        X509Certificate x509Certificate = (X509Certificate) pathCertificate;
                        boolean[] keyUsage = (boolean[]) nh.d(-5702699448194201308L, key).invoke(x509Certificate,
                                nh.d());
                        boolean certSign;
                        if (strings != null) {
                            // Bit 5 of the X.509 key-usage array is keyCertSign; a certificate
                            // with no key-usage extension (null array) counts as not signing
                            // certificates and is skipped.
                            certSign = keyUsage != null && keyUsage[5];
                        } else {
                            certSign = keyUsage[5];
                        }
                        int basicConstraints = (Integer) nh.d(-5702787770137201052L, key).invoke(x509Certificate,
                                nh.d());
                        int constraint;
                        if (strings != null) {
                            if (!certSign) {
                                continue;
                            }
                            // The certificate is examined only when this value is zero or more; a
                            // negative value skips it even if it may sign certificates.
                            constraint = basicConstraints;
                        } else {
                            constraint = certSign ? 1 : 0;
                        }
                        if (constraint >= 0) {
                            X500Principal principal = (X500Principal) nh.d(-5703173833490685688L, key)
                                    .invoke(x509Certificate, nh.d());
                            // The principal's DER encoding is turned into a Bouncy Castle X500Name
                            // so that its CN RDNs can be read by attribute type.
                            Object encodedName = nh.d(-5703244648938755085L, key).invoke(null,
                                    nh.a(principal.getEncoded()));
                            X500Name name = (X500Name) nh.d(-5702990783547244736L, key).invoke(null,
                                    nh.a(encodedName));
                            // A name can carry several CN RDNs, and each RDN can be multi-valued,
                            // so every value is compared.
                            RDN[] rdns = (RDN[]) nh.d(-5703073841389892711L, key).invoke(name, nh.a(BCStyle.CN));
                            for (RDN rdn : rdns) {
                                AttributeTypeAndValue[] values = (AttributeTypeAndValue[]) nh
                                        .d(-5703457001230987336L, key).invoke(rdn, nh.d());
                                if (strings == null) {
                                    break;
                                }
                                for (AttributeTypeAndValue value : values) {
                                    ASN1Encodable encodable = (ASN1Encodable) nh.d(-5703477970778051890L, key)
                                            .invoke(value, nh.d());
                                    // Only values that are ASN1Strings are compared; any other
                                    // encoding is ignored and cannot satisfy the check.
                                    if (encodable instanceof ASN1String) {
                                        String expected = decodeString(-1081196430 + -(char) -7194,
                                                1081196430 + (char) -8086, (int) key);
                                        String actual = (String) nh.d(-5703263624364658421L, key)
                                                .invoke((ASN1String) encodable, nh.d());
                                        // Matches are only recorded, so several matching CA
                                        // certificates are as good as one, and the loop keeps
                                        // scanning after the first match.
                                        if (expected.equals(actual)) {
                                            issuerFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (strings == null) {
                            break;
                        }
                    }
                    if (!issuerFound) {
                        throw new CertPathBuilderException(decodeString(-1081196430 + -(char) -7197,
                                -1081327500 - -(char) -6365, (int) key));
                    }
                }

                // reject the certificates if any CRL revokes one of them
                Iterator<?> crlIterator = crls.iterator();
                // The same flag first drives the loop and then holds each revocation result; any
                // true result throws at once, so after the inner loop the flag is reset from the
                // iterator.
                boolean hasNext = crlIterator.hasNext();
                crlLoop:
                while (hasNext) {
                    CRL crl = (CRL) crlIterator.next();
                    // Each CRL is checked against every offered certificate; for example, 2 CRLs
                    // and 3 certificates give up to 6 checks. Anchors are not in this set, so they
                    // are never checked.
                    for (Certificate checked : certs) {
                        hasNext = (Boolean) nh.d(-5755090589243559069L, key).invoke(crl, nh.a(checked));
                        if (strings == null) {
                            continue crlLoop;
                        }
                        if (hasNext) {
                            throw new CertPathBuilderException(decodeString(-1081196430 + -(char) -7196,
                                    -1081196430 + -(char) -8295, (int) key));
                        }
                    }
                    if (strings == null) {
                        break;
                    }
                    hasNext = crlIterator.hasNext();
                }
                // The leaf is returned alongside the path because callers get both from the single
                // Codec value.
                return new Codec(certificate, path);
            } catch (InvocationTargetException e) {
                // The exception thrown inside an invoked call is unwrapped and rethrown, so the
                // outer handlers see the real cause rather than the wrapper.
                throw e.getTargetException();
            }
        } catch (CertPathBuilderException e) {
            // An exception already of this type is rethrown unchanged, which keeps its specific
            // message without a second prefix.
            throw e;
        } catch (Throwable e) {
            // The message may be null, in which case string concatenation appends the text "null"
            // after the decoded prefix; the original throwable is kept as the cause.
            String message = e.getMessage();
            throw new CertPathBuilderException(
                    decodeString(-1081196430 + -(char) -7199, 1081196430 + (char) -5861, (int) key) + message, e);
        }
    }
}
