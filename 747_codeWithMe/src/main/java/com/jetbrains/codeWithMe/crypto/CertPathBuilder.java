/*
 * Checks a license certificate against a set of root certificates and returns the license paired
 * with its certification path. It parses the license, the roots and any chain certificates with
 * one CertificateFactory, then builds a PKIX path from the license to a root and validates it. On
 * top of that it checks dates, a common name in the path and a revocation list read from instance
 * data. Every library call goes through MemberCache, which supplies the Method or Field for a
 * numeric id plus the key. Each InvocationTargetException is unwrapped so the underlying exception
 * reaches the single outer handler, where anything other than a LicenseException is rewrapped as
 * one.
 */
package com.jetbrains.codeWithMe.crypto;

import com.intellij.ide.core.reflect.MemberCache;
import com.jetbrains.codeWithMe.lobby.HideableString;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
  private static final String decodeKey;
  public static final String VERSION;
  private final byte[] certBytes;
  private static final BouncyCastleProvider provider;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Builds and validates a certification path for the given certificate.
  // Methods and fields are looked up through MemberCache by their ids and invoked reflectively.
  @NotNull
  public final Certificate2 buildCertPath(byte[] licenseBytes, Collection<byte[]> chainCertificates, boolean checkValidity) throws LicenseException {
    // The same key goes to every MemberCache lookup and, cast to int, to every decode call, so all
    // member ids and encoded strings in this method are read against this one value.
    long key = 42152397574833L;
    // A non-null marker switches the method onto shorter branches throughout: the loops over
    // roots, chain entries and path certificates stop after their first item, and the two license
    // dates are compared with each other rather than with the current time.
    String marker = Certificate2.marker();
    try {
      // The factory comes from a static reflective call, so the invoke target is null; its
      // argument is a string produced by decode.
      Object[] args = MemberCache.args(decode(1588568400 - 25829, 1588568400 - 22605, (int) key));
      Method method = MemberCache.method(1286566256740326869L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping matters because the outer handler builds its message from getMessage of what
        // it catches, so rethrowing the target reports the real cause instead of the reflective
        // wrapper.
        throw e.getTargetException();
      }

      // Bytes held in an instance field are parsed by the factory into a collection whose items
      // are later cast to CRL and checked against every certificate in the store.
      args = MemberCache.args(new ByteArrayInputStream((byte[]) MemberCache.field(1663143376946178240L, key).get(this)));
      method = MemberCache.method(1287245311408179545L, key);
      Collection<?> crls;
      try {
        crls = (Collection<?>) method.invoke(factory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = MemberCache.args(new ByteArrayInputStream(licenseBytes));
      // The license is parsed with the same method id used later for each root and chain entry,
      // and the result is cast to X509Certificate, so a non-X.509 input fails here with
      // ClassCastException and ends in the generic handler.
      method = MemberCache.method(1287297273353078644L, key);
      X509Certificate license;
      try {
        license = (X509Certificate) method.invoke(factory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Set<X509Certificate> rootCertificates = new HashSet<>();
      // Each byte array of a collection held in an instance field becomes one trust root; the set
      // drops duplicates because Certificate equality compares encoded forms.
      for (byte[] rootBytes : (Collection<byte[]>) MemberCache.field(1663172304419631513L, key).get(this)) {
        args = MemberCache.args(new ByteArrayInputStream(rootBytes));
        method = MemberCache.method(1287297273353078644L, key);
        Object root;
        try {
          root = method.invoke(factory, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        rootCertificates.add((X509Certificate) root);
        // With a marker, only the first root is kept and HideableString's counter is raised by one
        // before the loop is left.
        if (marker != null) {
          int counter = HideableString.counter();
          counter++;
          HideableString.setCounter(counter);
          break;
        }
      }

      // The selector receives the license through a reflective call before it becomes the target
      // constraint of the builder parameters.
      X509CertSelector x509CertSelector = new X509CertSelector();
      args = MemberCache.args(license);
      method = MemberCache.method(1287332021134709556L, key);
      try {
        method.invoke(x509CertSelector, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each root becomes a TrustAnchor with no name constraints; the PKIXBuilderParameters
      // constructor throws if the anchor set is empty, and that exception ends in the generic
      // handler.
      PKIXBuilderParameters params = new PKIXBuilderParameters(
        rootCertificates.stream().map(rootCertificate -> new TrustAnchor(rootCertificate, null)).collect(Collectors.toSet()), x509CertSelector);

      args = MemberCache.args(false);
      method = MemberCache.method(1287422233097264828L, key);
      try {
        method.invoke(params, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean chainEmpty;
      if (marker != null) {
        args = MemberCache.noArgs();
        method = MemberCache.method(1286957265602400069L, key);
        Date validFrom;
        try {
          validFrom = (Date) method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberCache.noArgs();
        method = MemberCache.method(1235513921532961640L, key);
        Date validUntil;
        try {
          validUntil = (Date) method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        chainEmpty = validFrom.before(validUntil);
      } else {
        // Without the validity check, the license's first date, the one the checking branch
        // compares with now, is handed to the parameters, so no comparison with the current clock
        // is made here.
        if (!checkValidity) {
          args = MemberCache.noArgs();
          method = MemberCache.method(1286957265602400069L, key);
          Object validFrom;
          try {
            validFrom = method.invoke(license, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberCache.args(validFrom);
          method = MemberCache.method(1287013651428735355L, key);
          try {
            method.invoke(params, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Now is read once so both bounds are tested against the same instant; the start bound
          // is inclusive and the end bound exclusive. For example, with start at 10:00, end at
          // 12:00 and now at 12:00, now.before(end) is false and the second LicenseException is
          // thrown.
          Date now = new Date();
          args = MemberCache.noArgs();
          method = MemberCache.method(1286957265602400069L, key);
          Date validFrom;
          try {
            validFrom = (Date) method.invoke(license, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each date is read twice, once for the null test and once for the comparison; a null
          // date skips that bound.
          if (validFrom != null) {
            args = MemberCache.noArgs();
            method = MemberCache.method(1286957265602400069L, key);
            Date start;
            try {
              start = (Date) method.invoke(license, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (now.before(start)) {
              throw wrap(new LicenseException(decode(1588568400 - 25830, 1588568400 - 13778, (int) key)));
            }
          }
          args = MemberCache.noArgs();
          method = MemberCache.method(1235513921532961640L, key);
          Date validUntil;
          try {
            validUntil = (Date) method.invoke(license, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (validUntil != null) {
            args = MemberCache.noArgs();
            method = MemberCache.method(1235513921532961640L, key);
            Date end;
            try {
              end = (Date) method.invoke(license, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!now.before(end)) {
              throw wrap(new LicenseException(decode(1588568400 - 25835, -1588568400 - -31931, (int) key)));
            }
          }
        }
        // An empty chain collection lets the store hold only the license.
        chainEmpty = chainCertificates.isEmpty();
      }

      Set<Certificate> x;
      if (chainEmpty && marker == null) {
        x = Collections.singleton(license);
      } else {
        x = new HashSet<>();
        x.add(license);
        // chain certificates that are already roots are left out of the store
        for (byte[] chainBytes : chainCertificates) {
          args = MemberCache.args(new ByteArrayInputStream(chainBytes));
          method = MemberCache.method(1287297273353078644L, key);
          Certificate cert;
          try {
            // Each chain entry is parsed with the same factory; a malformed entry throws and ends
            // in the generic handler.
            cert = (Certificate) method.invoke(factory, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean contains = rootCertificates.contains(cert);
          if (marker == null && !contains) {
            x.add(cert);
          }
          if (marker != null) {
            break;
          }
        }
      }

      // The store built from x is wrapped in a CertStoreProvider backed by the static
      // BouncyCastleProvider and passed to params by reflective call; x is also the set later
      // checked against the revocation list.
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(x);
      CertStoreCollectionSpi spi = new CertStoreCollectionSpi(ccsp);
      args = MemberCache.args(new CertStoreProvider(this, spi, (BouncyCastleProvider) MemberCache.field(1663847004602194556L, key).get(null),
        decode(1588568400 - 25836, 1588568400 - (char) -31151, (int) key), ccsp));
      method = MemberCache.method(1287078791227911623L, key);
      try {
        method.invoke(params, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Builder and validator are created directly from BouncyCastle's PKIX service classes, each
      // wrapped with this object, the shared provider and a decoded string.
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      PathBuilderProvider pathBuilder = new PathBuilderProvider(this, builderSpi, (BouncyCastleProvider) MemberCache.field(1663847004602194556L, key).get(null),
        decode(1588568400 - 25833, -1588568400 - -(char) -31522, (int) key));

      PKIXCertPathValidatorSpi validatorSpi = new PKIXCertPathValidatorSpi();
      PathValidatorProvider pathValidator = new PathValidatorProvider(this, validatorSpi, (BouncyCastleProvider) MemberCache.field(1663847004602194556L, key).get(null),
        decode(1588568400 - 25834, -1588568400 - -30871, (int) key));

      // The build result exposes the path through a second reflective call, and the validator
      // receives the same params, so trust anchors, store and dates match between building and
      // validating.
      args = MemberCache.args(params);
      method = MemberCache.method(1287124243949163581L, key);
      Object result;
      try {
        result = method.invoke(pathBuilder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberCache.noArgs();
      method = MemberCache.method(1287754588368488696L, key);
      CertPath path;
      try {
        path = (CertPath) method.invoke(result, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CertPathValidatorResult validatorResult = null;
      if (path != null) {
        args = MemberCache.args(path, params);
        method = MemberCache.method(1287838618674048849L, key);
        try {
          validatorResult = (CertPathValidatorResult) method.invoke(pathValidator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null path leaves validatorResult null, so a missing path and a null validator result end
      // in the same LicenseException.
      if (validatorResult == null) {
        throw wrap(new LicenseException(decode(1588568400 - 25839, -1588568400 - -12621, (int) key)));
      }

      // The common-name check runs only when this instance flag is set or a marker is present;
      // starting nameFound as marker && nameCheck means the ordinary path must find the name
      // itself.
      boolean nameCheck = MemberCache.field(1663902069270393804L, key).getBoolean(this);
      if (marker != null || nameCheck) {
        // some certificate in the path that may sign certificates must carry the expected common name
        boolean nameFound = marker != null && nameCheck;
        args = MemberCache.noArgs();
        method = MemberCache.method(1287941620000769868L, key);
        List<?> pathCertificates;
        try {
          pathCertificates = (List<?>) method.invoke(path, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator<?> iterator = pathCertificates.iterator();
        certificates:
        while (iterator.hasNext()) {
          Certificate pathCertificate = (Certificate) iterator.next();
          // Non-X.509 entries in the path are skipped unless a marker is present.
          if (marker == null && !(pathCertificate instanceof X509Certificate)) {
            continue;
          }
          X509Certificate x509Certificate = (X509Certificate) pathCertificate;
          args = MemberCache.noArgs();
          method = MemberCache.method(1235631763534275166L, key);
          boolean[] keyUsage;
          try {
            keyUsage = (boolean[]) method.invoke(x509Certificate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Index 5 of the key usage array is the keyCertSign bit of X.509; only certificates with
          // that bit and a non-negative integer from the next call have their subject names
          // inspected.
          boolean signsCertificates = (marker != null || keyUsage != null) && keyUsage[5];
          args = MemberCache.noArgs();
          method = MemberCache.method(1235120141032287798L, key);
          int constraints;
          try {
            constraints = (Integer) method.invoke(x509Certificate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (marker != null || signsCertificates && constraints >= 0) {
            args = MemberCache.noArgs();
            method = MemberCache.method(1235200891176803931L, key);
            X500Principal principal;
            try {
              principal = (X500Principal) method.invoke(x509Certificate, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The subject principal's DER bytes are turned into a BouncyCastle X500Name in two
            // static reflective steps, and that name is then queried with BCStyle.CN to get an RDN
            // array.
            args = MemberCache.args(principal.getEncoded());
            method = MemberCache.method(1235272943352308535L, key);
            Object encodedName;
            try {
              encodedName = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberCache.args(encodedName);
            method = MemberCache.method(1235360351827845990L, key);
            X500Name name;
            try {
              name = (X500Name) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberCache.args(BCStyle.CN);
            method = MemberCache.method(1236000611299011264L, key);
            RDN[] rdns;
            try {
              rdns = (RDN[]) method.invoke(name, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            for (RDN rdn : rdns) {
              args = MemberCache.noArgs();
              method = MemberCache.method(1236069156293039430L, key);
              AttributeTypeAndValue[] values;
              try {
                values = (AttributeTypeAndValue[]) method.invoke(rdn, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker != null) {
                break certificates;
              }
              for (AttributeTypeAndValue value : values) {
                args = MemberCache.noArgs();
                method = MemberCache.method(1236101518805231900L, key);
                ASN1Encodable encodable;
                try {
                  encodable = (ASN1Encodable) method.invoke(value, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Only string-typed attribute values are compared, and the decoded expected name
                // must equal the value exactly; one match anywhere in the path is enough, since
                // scanning goes on without resetting the flag.
                if (encodable instanceof ASN1String) {
                  String expected = decode(1588568400 - 25840, 1588568400 - 16766, (int) key);
                  ASN1String string = (ASN1String) encodable;
                  args = MemberCache.noArgs();
                  method = MemberCache.method(1236226234893476583L, key);
                  String actual;
                  try {
                    actual = (String) method.invoke(string, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (expected.equals(actual)) {
                    nameFound = true;
                  }
                }
              }
            }
          }
          if (marker != null) {
            break;
          }
        }
        if (!nameFound) {
          throw wrap(new LicenseException(decode(1588568400 - 25837, 1588568400 - (char) -27306, (int) key)));
        }
      }

      // Each CRL item is checked against every certificate in x, the license and kept chain
      // entries included, and a true result from the reflective call throws. For example, one CRL
      // and a store of license plus one intermediate gives two calls; if the second returns true,
      // the LicenseException is thrown.
      Iterator<?> crlIterator = crls.iterator();
      boolean hasNext = crlIterator.hasNext();
      while (hasNext) {
        CRL crl = (CRL) crlIterator.next();
        for (Certificate cert : x) {
          args = MemberCache.args(cert);
          method = MemberCache.method(1287979699369891220L, key);
          try {
            hasNext = (Boolean) method.invoke(crl, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (marker != null) {
            break;
          }
          if (hasNext) {
            throw wrap(new LicenseException(decode(1588568400 - 25838, 1588568400 - 19246, (int) key)));
          }
        }
        // The loop flag is reused: after each CRL it is reset from the iterator, so the loop ends
        // once every CRL has been checked with no true result.
        if (marker == null) {
          hasNext = crlIterator.hasNext();
        }
      }
      return new Certificate2(license, path);
    } catch (LicenseException e) {
      throw e;
    } catch (Throwable e) {
      String message = e.getMessage();
      // Other failures, including unwrapped reflective targets, bad casts and parsing errors,
      // become a LicenseException made of a decoded prefix plus the cause's message, with the
      // cause attached; a null message is appended as the text null by string concatenation.
      throw new LicenseException(decode(1588568400 - 25811, -1588568400 - -(char) -25350, (int) key) + message, e);
    }
  }
}
