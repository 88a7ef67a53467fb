package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codewithme.cipher.CertStatus;
import com.jetbrains.codewithme.cipher.KeyAlgorithm;
import com.jetbrains.codewithme.cipher.engine.crypto.params.rsa.RsaParameters;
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

public class CertificateValidator {
  private static int noErrorCode;
  private static int signatureErrorCode;
  private static int exceptionErrorCode;
  private final KeyAlgorithm keyProvider;
  private static boolean enabled;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 52772126481470L;
      String[] strings = new String[8];
      setEnabled(false);
      int count = 0;
      String data = "";
      int dataLength = ""
        .length();
      char chunkLength = '\u0005';
      int position = -1;
      int seed = 93;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 113; break;
            case 1: mask = 69; break;
            case 2: mask = 25; break;
            case 3: mask = 101; break;
            case 4: mask = 50; break;
            case 5: mask = 32; break;
            default: mask = 41; break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = ""
          .length();
        chunkLength = 'P';
        position = -1;
        seed = 48;
        lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[8];
      ReflectionHelper.field(6819345523555920649L, key).setInt(null, 0);
      ReflectionHelper.field(6818882510651051622L, key).setInt(null, 1);
      ReflectionHelper.field(6818973809969969834L, key).setInt(null, 2);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CertificateValidator(KeyAlgorithm keyProvider){
    this.keyProvider = keyProvider;
  }

  @NotNull
  protected Object loadCertificate(long key) throws Exception {
    try {
      Object[] arguments = ReflectionHelper.arguments(decodeString(2129625360 + (char) -2986, 2129625360 + (char) -24223, (int) key));
      Method method = ReflectionHelper.method(-1997510257043830210L, key);
      Object factory;
      try {
        factory = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object provider = ReflectionHelper.field(-1999163893203923141L, key).get(this);
      arguments = ReflectionHelper.arguments(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-1759706319275399640L, key).get(provider)));
      method = ReflectionHelper.method(-1997403609117568481L, key);
      try {
        return (Certificate) method.invoke(factory, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public final Object buildChain(long key, byte[] chain, Collection crls, boolean validateDate) throws Exception {
    try {
      long systemOffset = key ^ 0x37e468a3167aL;
      long certOffset = key ^ 0x4fe9bec4e709L;
      long exponentOffset = key ^ 0x2526407186fbL;
      long crlCertOffset = key ^ 0x22b1866a6121L;
      long delta = key ^ 0x1da755df1179L;
      boolean enabledState = isEnabled();
      Object[] arguments = ReflectionHelper.arguments(decodeString(374598060 - (char) -31089, -374598060 - -(char) -23159, (int) key));
      Method method = ReflectionHelper.method(-991534203041014716L, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object provider = ReflectionHelper.field(-991991607321945791L, key).get(this);
      arguments = ReflectionHelper.arguments(new ByteArrayInputStream((byte[]) ReflectionHelper.field(-1013807936624813502L, key).get(provider)));
      method = ReflectionHelper.method(-991598974220765322L, key);
      Collection certCrls;
      try {
        certCrls = (Collection) method.invoke(factory, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.arguments(new ByteArrayInputStream(chain));
      method = ReflectionHelper.method(-991359384572017563L, key);
      Object generated;
      try {
        generated = method.invoke(factory, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate targetCert = (X509Certificate) generated;
      Set<Certificate> allCerts = new HashSet<>();
      allCerts.add(targetCert);
      boolean valid = false;
      int errorCode = ReflectionHelper.field(-992383810835986544L, key).getInt(null);
      boolean checkRevocation;
      verification:
      {
        try {
          chain:
          {
            arguments = ReflectionHelper.arguments(systemOffset);
            method = ReflectionHelper.method(-992422258884252063L, key);
            Object loadedRoot;
            try {
              loadedRoot = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            X509Certificate rootCert = (X509Certificate) loadedRoot;
            X509CertSelector selector = new X509CertSelector();
            arguments = ReflectionHelper.arguments(targetCert);
            method = ReflectionHelper.method(-991429940931773769L, key);
            try {
              method.invoke(selector, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCert, null)), selector);
            boolean overrideDate;
            if (key > 0L && enabledState) {
              overrideDate = true;
            } else {
              arguments = ReflectionHelper.arguments(enabledState);
              method = ReflectionHelper.method(-991818708587519023L, key);
              try {
                method.invoke(params, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              overrideDate = !validateDate;
            }
            if (overrideDate) {
              arguments = ReflectionHelper.noArguments();
              method = ReflectionHelper.method(-953351667503112433L, key);
              Object date;
              try {
                date = method.invoke(targetCert, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectionHelper.arguments(date);
              method = ReflectionHelper.method(-991881658627396968L, key);
              try {
                method.invoke(params, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            int builderIndex = 374598060 - (char) -31091;
            boolean addStore = true;
            Iterator iterator = crls.iterator();
            while (iterator.hasNext()) {
              byte[] certBytes = (byte[]) iterator.next();
              arguments = ReflectionHelper.arguments(new ByteArrayInputStream(certBytes));
              method = ReflectionHelper.method(-991359384572017563L, key);
              Certificate intermediate;
              try {
                intermediate = (Certificate) method.invoke(factory, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              allCerts.add(intermediate);
              if (key <= 0L) {
                builderIndex = enabledState ? 1 : 0;
                addStore = false;
                break;
              }
              if (enabledState) {
                addStore = false;
                break;
              }
            }
            if (addStore) {
              arguments = ReflectionHelper.arguments(decodeString(374598060 - (char) -31090, -374598060 - -(char) -14700,
                (int) key), new CollectionCertStoreParameters(allCerts));
              method = ReflectionHelper.method(-992229305777023135L, key);
              Object store;
              try {
                store = method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectionHelper.arguments(store);
              method = ReflectionHelper.method(-991661579598745562L, key);
              try {
                method.invoke(params, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            arguments = ReflectionHelper.arguments(decodeString(builderIndex, -374598060 - -(char) -26476, (int) key));
            method = ReflectionHelper.method(-992322064967017322L, key);
            Object builder;
            try {
              builder = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.arguments(params);
            method = ReflectionHelper.method(-991767425681712494L, key);
            Object buildResult;
            try {
              buildResult = method.invoke(builder, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArguments();
            method = ReflectionHelper.method(-992107643930377688L, key);
            CertPath path;
            try {
              path = (CertPath) method.invoke(buildResult, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object validator = path;
            if (key > 0L) {
              if (path == null) {
                break chain;
              }
              arguments = ReflectionHelper.arguments(decodeString(374598060 - (char) -31084,
                374598060 - (char) -28072, (int) key));
              method = ReflectionHelper.method(-992679183903761165L, key);
              try {
                validator = method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            arguments = ReflectionHelper.arguments(path, params);
            method = ReflectionHelper.method(-992132280604792444L, key);
            try {
              valid = (CertPathValidatorResult) method.invoke(validator, arguments) != null;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArguments();
            method = ReflectionHelper.method(-953520290440703883L, key);
            List certs;
            try {
              certs = (List) method.invoke(path, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabledState && certs == null) {
              break chain;
            }
            if (!certs.isEmpty()) {
              List certList = new ArrayList<>(certs);
              certList.add(rootCert);
              X509Certificate subjectCert = null;
              Iterator certIterator = certList.iterator();
              // each certificate is checked with the key of the one that follows it
              while (certIterator.hasNext()) {
                Certificate cert = (Certificate) certIterator.next();
                X509Certificate issuerCert = X509Certificate.class.cast(cert);
                if (key <= 0L) {
                  checkRevocation = enabledState;
                  break verification;
                }
                if (enabledState) {
                  break;
                }
                if (subjectCert == null) {
                  subjectCert = issuerCert;
                  continue;
                }
                arguments = ReflectionHelper.noArguments();
                method = ReflectionHelper.method(-946480813775142016L, key);
                PublicKey issuerKey;
                try {
                  issuerKey = (PublicKey) method.invoke(issuerCert, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = ReflectionHelper.noArguments();
                method = ReflectionHelper.method(-992712537926642102L, key);
                String algorithm;
                try {
                  algorithm = (String) method.invoke(subjectCert, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = ReflectionHelper.arguments(algorithm, certOffset);
                method = ReflectionHelper.method(-997400883989420582L, key);
                KeyAlgorithm keyFormat;
                try {
                  keyFormat = (KeyAlgorithm) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (keyFormat != null && issuerKey instanceof RSAPublicKey) {
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-993322846885066065L, key);
                  BigInteger modulus;
                  try {
                    modulus = (BigInteger) method.invoke(RSAPublicKey.class.cast(issuerKey), arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-993072085516388190L, key);
                  BigInteger exponent;
                  try {
                    exponent = (BigInteger) method.invoke(RSAPublicKey.class.cast(issuerKey), arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  RsaParameters keyData = new RsaParameters(false, modulus, exponent, exponentOffset);
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-992484303523037361L, key);
                  byte[] encoded;
                  try {
                    encoded = (byte[]) method.invoke(subjectCert, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-992584412051764820L, key);
                  byte[] signature;
                  try {
                    signature = (byte[]) method.invoke(subjectCert, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.arguments(keyFormat, keyData, encoded, crlCertOffset, signature);
                  method = ReflectionHelper.method(-993136314316969213L, key);
                  try {
                    valid = ((Boolean) method.invoke(null, arguments)).booleanValue();
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } else {
                  arguments = ReflectionHelper.arguments(algorithm);
                  method = ReflectionHelper.method(-1072205252181865164L, key);
                  Signature signer;
                  try {
                    signer = (Signature) method.invoke(null, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.arguments(issuerKey);
                  method = ReflectionHelper.method(-992952996822764195L, key);
                  try {
                    method.invoke(signer, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-992484303523037361L, key);
                  byte[] encoded;
                  try {
                    encoded = (byte[]) method.invoke(subjectCert, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.arguments(encoded);
                  method = ReflectionHelper.method(-1072483008981782786L, key);
                  try {
                    method.invoke(signer, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-992584412051764820L, key);
                  byte[] signature;
                  try {
                    signature = (byte[]) method.invoke(subjectCert, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.arguments(signature);
                  method = ReflectionHelper.method(-1072540272461626484L, key);
                  try {
                    valid = ((Boolean) method.invoke(signer, arguments)).booleanValue();
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (valid && issuerKey instanceof RSAPublicKey) {
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-993072085516388190L, key);
                  Object exponent;
                  try {
                    exponent = method.invoke(RSAPublicKey.class.cast(issuerKey), arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.noArguments();
                  method = ReflectionHelper.method(-993322846885066065L, key);
                  Object modulus;
                  try {
                    modulus = method.invoke(RSAPublicKey.class.cast(issuerKey), arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectionHelper.arguments(exponent, modulus);
                  method = ReflectionHelper.method(-993038112175140706L, key);
                  Supplier supplier;
                  try {
                    supplier = (Supplier) method.invoke(null, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!((Boolean) supplier.get()).booleanValue()) {
                    valid = false;
                    errorCode = ReflectionHelper.field(-992763123695066369L, key).getInt(null);
                  }
                }
                if (!valid) {
                  break;
                }
                subjectCert = issuerCert;
              }
            }
          }
        } catch (Exception e) {
          valid = false;
          errorCode = ReflectionHelper.field(-992856542530955725L, key).getInt(null);
        }
        checkRevocation = key >= 0L && valid;
      }
      if (checkRevocation) {
        Iterator crlIterator = certCrls.iterator();
        crlLoop:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          pendingLoop:
          while (true) {
            Object current = null;
            boolean finish;
            if (hasNext) {
              current = crlIterator.next();
              finish = false;
            } else {
              finish = true;
            }
            stepLoop:
            while (true) {
              if (finish) {
                arguments = ReflectionHelper.arguments(delta, targetCert);
                method = ReflectionHelper.method(-1006711817325867223L, key);
                try {
                  current = (CertStatus) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  finish = false;
                  continue stepLoop;
                }
                if (CodeWithMeGuestBundle.getInstance() == null) {
                  return current;
                }
                setEnabled(!enabledState);
                return current;
              }
              CRL crl = (CRL) current;
              Iterator certIterator = allCerts.iterator();
              while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  if (hasNext) {
                    arguments = ReflectionHelper.arguments((Certificate) certIterator.next());
                    method = ReflectionHelper.method(-991967900570430126L, key);
                    try {
                      hasNext = ((Boolean) method.invoke(crl, arguments)).booleanValue();
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (enabledState) {
                      continue pendingLoop;
                    }
                    if (key < 0L) {
                      continue;
                    }
                    if (hasNext) {
                      throw new ChainException(this,
                        decodeString(374598060 - (char) -31087, -374598060 - -(char) -23499, (int) key));
                    }
                    break;
                  }
                  hasNext = enabledState;
                  if (key > 0L) {
                    if (hasNext) {
                      finish = true;
                      continue stepLoop;
                    }
                    continue crlLoop;
                  }
                  continue pendingLoop;
                }
              }
            }
          }
        }
      }
      String suffix = errorCode > 0 ? decodeString(374598060 - (char) -31085, -374598060 - -(char) -10331, (int) key) + errorCode + "" : "";
      throw new ValidationException(this, decodeString(374598060 - (char) -31086, 374598060 - (char) -17664, (int) key) + suffix);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Supplier<Boolean> createPrimeTest(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 18056338593102L;
        long powerKey = key ^ 0x5e7c0b345df7L;
        boolean enabledState = isEnabled();
        Object[] arguments = ReflectionHelper.noArguments();
        Method method = ReflectionHelper.method(-2887820170580484657L, key);
        int size;
        try {
          size = (Integer) method.invoke(modulus, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger sample = new BigInteger(Math.max(size >> 1, 128), new Random());
        arguments = ReflectionHelper.arguments(sample);
        method = ReflectionHelper.method(-2887774057218355540L, key);
        Object first;
        try {
          first = method.invoke(modulus, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.arguments(modulus);
        method = ReflectionHelper.method(-2887053531013084051L, key);
        Object second;
        try {
          second = method.invoke(first, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.arguments(second);
        method = ReflectionHelper.method(-2887175764554847317L, key);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(sample, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!enabledState && matches) {
          // compares the library result with modularPower for the same input
          arguments = ReflectionHelper.arguments(exponent, modulus);
          method = ReflectionHelper.method(-2887673595706807727L, key);
          Object expected;
          try {
            expected = method.invoke(sample, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.arguments(sample, exponent, modulus, powerKey);
          method = ReflectionHelper.method(-2887631414204615055L, key);
          Object actual;
          try {
            actual = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.arguments(actual);
          method = ReflectionHelper.method(-2887175764554847317L, key);
          try {
            matches = (Boolean) method.invoke(expected, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return matches;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private static Object modularPower(BigInteger base, BigInteger exponent, BigInteger modulus, long key) {
    try {
      boolean disabled = isDisabled();
      Object[] arguments;
      Method method;
      Object result = (BigInteger) ReflectionHelper.field(-8495723677268987216L, key).get(null);
      if (key < 0L || disabled) {
        if (key >= 0L) {
          arguments = ReflectionHelper.arguments(modulus);
          method = ReflectionHelper.method(-8495496935138707876L, key);
          try {
            result = method.invoke(result, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) result) {
          return (BigInteger) ReflectionHelper.field(-8495571863116635174L, key).get(null);
        }
        result = (BigInteger) ReflectionHelper.field(-8495723677268987216L, key).get(null);
      }
      arguments = ReflectionHelper.arguments(modulus);
      method = ReflectionHelper.method(-8495901745860718182L, key);
      BigInteger power;
      try {
        power = (BigInteger) method.invoke(base, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // square-and-multiply over the bits of the exponent
      while (true) {
        arguments = ReflectionHelper.arguments(ReflectionHelper.field(-8495571863116635174L, key).get(null));
        method = ReflectionHelper.method(-8495985665697296748L, key);
        int comparison;
        try {
          comparison = (Integer) method.invoke(exponent, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (comparison <= 0 && key > 0L) {
          return result;
        }
        if (!disabled) {
          return exponent;
        }
        arguments = ReflectionHelper.arguments(0);
        method = ReflectionHelper.method(-8495780866627615547L, key);
        boolean bitSet;
        try {
          bitSet = (Boolean) method.invoke(exponent, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bitSet) {
          arguments = ReflectionHelper.arguments(power);
          method = ReflectionHelper.method(-8495897842724827654L, key);
          Object product;
          try {
            product = method.invoke(result, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.arguments(modulus);
          method = ReflectionHelper.method(-8495901745860718182L, key);
          try {
            result = (BigInteger) method.invoke(product, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        arguments = ReflectionHelper.arguments(1);
        method = ReflectionHelper.method(-8495063011485709647L, key);
        try {
          exponent = (BigInteger) method.invoke(exponent, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.arguments(power);
        method = ReflectionHelper.method(-8495897842724827654L, key);
        Object square;
        try {
          square = method.invoke(power, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.arguments(modulus);
        method = ReflectionHelper.method(-8495901745860718182L, key);
        try {
          power = (BigInteger) method.invoke(square, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }

  // Decodes an obfuscated string constant and caches it
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff93bb) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 167; break;
        case 1: shift = 73; break;
        case 2: shift = 77; break;
        case 3: shift = 252; break;
        case 4: shift = 221; break;
        case 5: shift = 19; break;
        case 6: shift = 95; break;
        case 7: shift = 155; break;
        case 8: shift = 22; break;
        case 9: shift = 144; break;
        case 10: shift = 62; break;
        case 11: shift = 102; break;
        case 12: shift = 148; break;
        case 13: shift = 56; break;
        case 14: shift = 23; break;
        case 15: shift = 126; break;
        case 16: shift = 31; break;
        case 17: shift = 160; break;
        case 18: shift = 18; break;
        case 19: shift = 222; break;
        case 20: shift = 145; break;
        case 21: shift = 181; break;
        case 22: shift = 61; break;
        case 23: shift = 43; break;
        case 24: shift = 204; break;
        case 25: shift = 88; break;
        case 26: shift = 7; break;
        case 27: shift = 30; break;
        case 28: shift = 86; break;
        case 29: shift = 48; break;
        case 30: shift = 91; break;
        case 31: shift = 82; break;
        case 32: shift = 28; break;
        case 33: shift = 234; break;
        case 34: shift = 99; break;
        case 35: shift = 45; break;
        case 36: shift = 162; break;
        case 37: shift = 83; break;
        case 38: shift = 243; break;
        case 39: shift = 87; break;
        case 40: shift = 138; break;
        case 41: shift = 152; break;
        case 42: shift = 154; break;
        case 43: shift = 253; break;
        case 44: shift = 119; break;
        case 45: shift = 233; break;
        case 46: shift = 203; break;
        case 47: shift = 50; break;
        case 48: shift = 173; break;
        case 49: shift = 206; break;
        case 50: shift = 149; break;
        case 51: shift = 190; break;
        case 52: shift = 249; break;
        case 53: shift = 223; break;
        case 54: shift = 10; break;
        case 55: shift = 116; break;
        case 56: shift = 123; break;
        case 57: shift = 205; break;
        case 58: shift = 164; break;
        case 59: shift = 215; break;
        case 60: shift = 57; break;
        case 61: shift = 195; break;
        case 62: shift = 33; break;
        case 63: shift = 237; break;
        case 64: shift = 98; break;
        case 65: shift = 1; break;
        case 66: shift = 198; break;
        case 67: shift = 242; break;
        case 68: shift = 108; break;
        case 69: shift = 20; break;
        case 70: shift = 42; break;
        case 71: shift = 74; break;
        case 72: shift = 44; break;
        case 73: shift = 93; break;
        case 74: shift = 141; break;
        case 75: shift = 9; break;
        case 76: shift = 34; break;
        case 77: shift = 235; break;
        case 78: shift = 118; break;
        case 79: shift = 200; break;
        case 80: shift = 132; break;
        case 81: shift = 21; break;
        case 82: shift = 169; break;
        case 83: shift = 2; break;
        case 84: shift = 89; break;
        case 85: shift = 150; break;
        case 86: shift = 117; break;
        case 87: shift = 227; break;
        case 88: shift = 59; break;
        case 89: shift = 219; break;
        case 90: shift = 54; break;
        case 91: shift = 199; break;
        case 92: shift = 254; break;
        case 93: shift = 63; break;
        case 94: shift = 172; break;
        case 95: shift = 133; break;
        case 96: shift = 16; break;
        case 97: shift = 186; break;
        case 98: shift = 105; break;
        case 99: shift = 78; break;
        case 100: shift = 189; break;
        case 101: shift = 166; break;
        case 102: shift = 17; break;
        case 103: shift = 60; break;
        case 104: shift = 38; break;
        case 105: shift = 3; break;
        case 106: shift = 213; break;
        case 107: shift = 111; break;
        case 108: shift = 246; break;
        case 109: shift = 202; break;
        case 110: shift = 232; break;
        case 111: shift = 15; break;
        case 112: shift = 41; break;
        case 113: shift = 129; break;
        case 114: shift = 163; break;
        case 115: shift = 107; break;
        case 116: shift = 161; break;
        case 117: shift = 51; break;
        case 118: shift = 175; break;
        case 119: shift = 84; break;
        case 120: shift = 85; break;
        case 121: shift = 81; break;
        case 122: shift = 72; break;
        case 123: shift = 248; break;
        case 124: shift = 245; break;
        case 125: shift = 217; break;
        case 126: shift = 142; break;
        case 127: shift = 183; break;
        case 128: shift = 29; break;
        case 129: shift = 170; break;
        case 130: shift = 165; break;
        case 131: shift = 130; break;
        case 132: shift = 229; break;
        case 133: shift = 32; break;
        case 134: shift = 66; break;
        case 135: shift = 70; break;
        case 136: shift = 110; break;
        case 137: shift = 49; break;
        case 138: shift = 103; break;
        case 139: shift = 184; break;
        case 140: shift = 159; break;
        case 141: shift = 127; break;
        case 142: shift = 178; break;
        case 143: shift = 8; break;
        case 144: shift = 58; break;
        case 145: shift = 156; break;
        case 146: shift = 194; break;
        case 147: shift = 94; break;
        case 148: shift = 201; break;
        case 149: shift = 171; break;
        case 150: shift = 211; break;
        case 151: shift = 92; break;
        case 152: shift = 224; break;
        case 153: shift = 143; break;
        case 154: shift = 13; break;
        case 155: shift = 209; break;
        case 156: shift = 124; break;
        case 157: shift = 26; break;
        case 158: shift = 37; break;
        case 159: shift = 52; break;
        case 160: shift = 187; break;
        case 161: shift = 47; break;
        case 162: shift = 121; break;
        case 163: shift = 214; break;
        case 164: shift = 191; break;
        case 165: shift = 139; break;
        case 166: shift = 40; break;
        case 167: shift = 6; break;
        case 168: shift = 125; break;
        case 169: shift = 196; break;
        case 170: shift = 65; break;
        case 171: shift = 0; break;
        case 172: shift = 236; break;
        case 173: shift = 177; break;
        case 174: shift = 244; break;
        case 175: shift = 146; break;
        case 176: shift = 226; break;
        case 177: shift = 134; break;
        case 178: shift = 46; break;
        case 179: shift = 39; break;
        case 180: shift = 104; break;
        case 181: shift = 176; break;
        case 182: shift = 101; break;
        case 183: shift = 79; break;
        case 184: shift = 151; break;
        case 185: shift = 100; break;
        case 186: shift = 90; break;
        case 187: shift = 11; break;
        case 188: shift = 228; break;
        case 189: shift = 12; break;
        case 190: shift = 69; break;
        case 191: shift = 67; break;
        case 192: shift = 220; break;
        case 193: shift = 210; break;
        case 194: shift = 36; break;
        case 195: shift = 71; break;
        case 196: shift = 238; break;
        case 197: shift = 197; break;
        case 198: shift = 147; break;
        case 199: shift = 64; break;
        case 200: shift = 27; break;
        case 201: shift = 208; break;
        case 202: shift = 158; break;
        case 203: shift = 180; break;
        case 204: shift = 115; break;
        case 205: shift = 114; break;
        case 206: shift = 185; break;
        case 207: shift = 168; break;
        case 208: shift = 207; break;
        case 209: shift = 174; break;
        case 210: shift = 80; break;
        case 211: shift = 14; break;
        case 212: shift = 112; break;
        case 213: shift = 53; break;
        case 214: shift = 135; break;
        case 215: shift = 131; break;
        case 216: shift = 122; break;
        case 217: shift = 109; break;
        case 218: shift = 113; break;
        case 219: shift = 225; break;
        case 220: shift = 247; break;
        case 221: shift = 35; break;
        case 222: shift = 106; break;
        case 223: shift = 4; break;
        case 224: shift = 76; break;
        case 225: shift = 75; break;
        case 226: shift = 216; break;
        case 227: shift = 68; break;
        case 228: shift = 192; break;
        case 229: shift = 182; break;
        case 230: shift = 157; break;
        case 231: shift = 120; break;
        case 232: shift = 24; break;
        case 233: shift = 251; break;
        case 234: shift = 55; break;
        case 235: shift = 218; break;
        case 236: shift = 255; break;
        case 237: shift = 250; break;
        case 238: shift = 128; break;
        case 239: shift = 241; break;
        case 240: shift = 153; break;
        case 241: shift = 231; break;
        case 242: shift = 230; break;
        case 243: shift = 239; break;
        case 244: shift = 188; break;
        case 245: shift = 136; break;
        case 246: shift = 96; break;
        case 247: shift = 25; break;
        case 248: shift = 240; break;
        case 249: shift = 193; break;
        case 250: shift = 140; break;
        case 251: shift = 212; break;
        case 252: shift = 179; break;
        case 253: shift = 97; break;
        case 254: shift = 137; break;
        default: shift = 5; break;
      }
      int offset = shift;
      int mixed;
      int even = ((mixed = seed ^ key) & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
