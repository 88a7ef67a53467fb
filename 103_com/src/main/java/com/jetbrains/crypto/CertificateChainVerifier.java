package com.jetbrains.crypto;

import com.intellij.ide.runtime.ActionContext;
import com.intellij.ide.runtime.reflect.ReflectionHelper;
import com.jetbrains.beans.Binding;
import com.jetbrains.beans.ModalityFlagHolder;
import com.jetbrains.core.beans.internal.crypto.params.rsa.RsaKeyParameters;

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
   private final Binding licenseInfo;
   private static int[] controlFlags;
   private static final String[] encryptedStrings;
   private static final String[] decryptedStrings;

   public CertificateChainVerifier(Binding licenseInfo) {
      this.licenseInfo = licenseInfo;
   }

   @NotNull
   protected Object loadCertificate(long key) throws Exception {
      try {
         Object[] factoryArgs = ReflectionHelper.args(decodeString(1657773360 - 31647, 1657773360 - 27428, (int) key));
         Method factoryMethod = ReflectionHelper.method(2335156887487188986L, key);
         Object factory;
         try {
            factory = factoryMethod.invoke(null, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object binding = ReflectionHelper.field(2336780926296821723L, key).get(this);
         Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(2497364062349361162L, key).get(binding)));
         Method generateMethod = ReflectionHelper.method(2335280347401280472L, key);

         try {
            return (Certificate) generateMethod.invoke(factory, streamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @NotNull
   public final Object verify(byte[] certificateBytes, Collection chainBytes, long key, boolean useCurrentDate) throws Exception {
      try {
         long rootKey = key ^ 0x500ea76c7defL;
         long bindingKey = key ^ 0x7719821c8fc7L;
         long rsaKey = key ^ 0x72e2be10bc09L;
         long signatureKey = key ^ 0x6f7abbc30e10L;
         int signatureKeyHigh = (int) (signatureKey >>> 32);
         int signatureKeyMid = (int) (signatureKey << 32 >>> 56);
         int signatureKeyLow = (int) (signatureKey << 40 >>> 40);
         long resultKey = key ^ 0x12499c01e3feL;
         int[] flags = getControlFlags();
         Object[] factoryArgs = ReflectionHelper.args(decodeString(-979092900 + -(char) -8739, 979223970 - (char) -12928, (int) key));
         Method factoryMethod = ReflectionHelper.method(6739483870692340245L, key);

         CertificateFactory certificateFactory;
         try {
            certificateFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object binding = ReflectionHelper.field(6738152301992145460L, key).get(this);
         Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) ReflectionHelper.field(6865560175554668664L, key).get(binding)));
         Method crlMethod = ReflectionHelper.method(6739516297358567454L, key);

         Collection crls;
         try {
            crls = (Collection) crlMethod.invoke(certificateFactory, crlArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
         Method certificateMethod = ReflectionHelper.method(6739572060338628151L, key);

         Object parsedCertificate;
         try {
            parsedCertificate = certificateMethod.invoke(certificateFactory, certificateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         X509Certificate certificate = (X509Certificate) parsedCertificate;
         Set certificates = new HashSet<>();
         certificates.add(certificate);
         boolean valid = false;
         int errorCode = 0;

         try {
            Object[] rootArgs = ReflectionHelper.args(rootKey);
            Method rootMethod = ReflectionHelper.method(6738179520221842616L, key);

            Object root;
            try {
               root = rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            X509Certificate rootCertificate = (X509Certificate) root;
            X509CertSelector selector = new X509CertSelector();
            Object[] selectorArgs = ReflectionHelper.args(certificate);
            Method selectorMethod = ReflectionHelper.method(6737435498228165450L, key);

            try {
               selectorMethod.invoke(selector, selectorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCertificate, null)), selector);

            parametersConfigured:
            {
               Object certificateValue = flags;
               if (key >= 0L) {
                  if (certificateValue == null) {
                     Object[] revocationArgs = ReflectionHelper.args(false);
                     Method revocationMethod = ReflectionHelper.method(6737516868459714336L, key);

                     try {
                        revocationMethod.invoke(parameters, revocationArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     if (useCurrentDate) {
                        break parametersConfigured;
                     }
                  }

                  Object[] valueArgs = ReflectionHelper.noArgs();
                  Method valueMethod = ReflectionHelper.method(6737594771616334051L, key);

                  try {
                     certificateValue = valueMethod.invoke(certificate, valueArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Object[] applyArgs = ReflectionHelper.args(certificateValue);
               Method applyMethod = ReflectionHelper.method(6737614432832246144L, key);

               try {
                  applyMethod.invoke(parameters, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object builder;
            builderReady:
            {
               storeReady:
               {
                  Iterator chainIterator = chainBytes.iterator();
                  while (chainIterator.hasNext()) {
                     byte[] chainCertificateBytes = (byte[]) chainIterator.next();
                     Object[] chainArgs = ReflectionHelper.args(new ByteArrayInputStream(chainCertificateBytes));
                     Method chainMethod = ReflectionHelper.method(6739572060338628151L, key);

                     Certificate chainCertificate;
                     try {
                        chainCertificate = (Certificate) chainMethod.invoke(certificateFactory, chainArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     certificates.add(chainCertificate);
                     builder = flags;
                     if (key < 0L) {
                        break builderReady;
                     }

                     if (builder != null) {
                        break storeReady;
                     }
                  }

                  Object[] storeArgs = ReflectionHelper.args(decodeString(-979092900 + -(char) -8736, -979092900 + -(char) -14532, (int) key),
                        new CollectionCertStoreParameters(certificates));
                  Method storeMethod = ReflectionHelper.method(6738287896946121248L, key);

                  Object store;
                  try {
                     store = storeMethod.invoke(null, storeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] addStoreArgs = ReflectionHelper.args(store);
                  Method addStoreMethod = ReflectionHelper.method(6737688892275460520L, key);

                  try {
                     addStoreMethod.invoke(parameters, addStoreArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Object[] builderArgs = ReflectionHelper.args(decodeString(-979092900 + -(char) -8737, -979223970 - -(char) -5072, (int) key));
               Method builderMethod = ReflectionHelper.method(6738330707916529794L, key);

               try {
                  builder = builderMethod.invoke(null, builderArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            validation:
            {
               Object[] buildArgs = ReflectionHelper.args(parameters);
               Method buildMethod = ReflectionHelper.method(6737774614553074754L, key);

               Object buildResult;
               try {
                  buildResult = buildMethod.invoke(builder, buildArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] pathArgs = ReflectionHelper.noArgs();
               Method pathMethod = ReflectionHelper.method(6737849372541437926L, key);

               CertPath path;
               try {
                  path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object validator = path;
               if (key >= 0L) {
                  if (validator == null) {
                     break validation;
                  }

                  Object[] validatorArgs = ReflectionHelper.args(decodeString(-979092900 + -(char) -8734, 979223970 - (char) -12021, (int) key));
                  Method validatorMethod = ReflectionHelper.method(6738393790959864093L, key);

                  try {
                     validator = validatorMethod.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Object[] validateArgs = ReflectionHelper.args(path, parameters);
               Method validateMethod = ReflectionHelper.method(6737896991999376250L, key);

               try {
                  valid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] pathCertificatesArgs = ReflectionHelper.noArgs();
               Method pathCertificatesMethod = ReflectionHelper.method(6737961736055943137L, key);

               List pathCertificates;
               try {
                  pathCertificates = (List) pathCertificatesMethod.invoke(path, pathCertificatesArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (flags == null && pathCertificates == null) {
                  break validation;
               }

               if (!pathCertificates.isEmpty()) {
                  List signers = new ArrayList<>(pathCertificates);
                  signers.add(rootCertificate);
                  X509Certificate previous = null;
                  Iterator signerIterator = signers.iterator();
                  int[] loopFlags;

                  // each certificate must be signed by the key of the one that follows it
                  do {
                     if (!signerIterator.hasNext()) {
                        break;
                     }

                     Certificate next = (Certificate) signerIterator.next();
                     X509Certificate current = X509Certificate.class.cast(next);
                     if (key < 0L || flags != null) {
                        break;
                     }

                     Object signer = previous;
                     if (key > 0L) {
                        if (flags == null) {
                           if (signer == null) {
                              previous = current;
                              loopFlags = flags;
                              continue;
                           }

                           signer = current;
                        }

                        Object[] publicKeyArgs = ReflectionHelper.noArgs();
                        Method publicKeyMethod = ReflectionHelper.method(6739424539901546550L, key);

                        try {
                           signer = publicKeyMethod.invoke(signer, publicKeyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }

                     PublicKey publicKey = (PublicKey) signer;
                     Object[] algorithmArgs = ReflectionHelper.noArgs();
                     Method algorithmMethod = ReflectionHelper.method(6738509197934250468L, key);

                     String algorithm;
                     try {
                        algorithm = (String) algorithmMethod.invoke(previous, algorithmArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] bindingArgs = ReflectionHelper.args(algorithm, bindingKey);
                     Method bindingMethod = ReflectionHelper.method(6740959939965873834L, key);

                     Binding algorithmBinding;
                     try {
                        algorithmBinding = (Binding) bindingMethod.invoke(null, bindingArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     signatureChecked:
                     {
                        Object signatureSource = algorithmBinding;
                        if (key >= 0L) {
                           standardSignature:
                           {
                              if (signatureSource == null) {
                                 break standardSignature;
                              }

                              boolean keyValid = publicKey instanceof RSAPublicKey;
                              if (flags == null) {
                                 if (!keyValid) {
                                    break standardSignature;
                                 }

                                 RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(publicKey);
                                 Object[] modulusArgs = ReflectionHelper.noArgs();
                                 Method modulusMethod = ReflectionHelper.method(6741111465680357101L, key);

                                 BigInteger modulus;
                                 try {
                                    modulus = (BigInteger) modulusMethod.invoke(rsaPublicKey, modulusArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Object[] exponentArgs = ReflectionHelper.noArgs();
                                 Method exponentMethod = ReflectionHelper.method(6741129643524983984L, key);

                                 BigInteger exponent;
                                 try {
                                    exponent = (BigInteger) exponentMethod.invoke(rsaPublicKey, exponentArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, rsaKey, exponent);
                                 Object[] signedDataArgs = ReflectionHelper.noArgs();
                                 Method signedDataMethod = ReflectionHelper.method(6745277232514612533L, key);

                                 byte[] signedData;
                                 try {
                                    signedData = (byte[]) signedDataMethod.invoke(previous, signedDataArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                                 Method signatureBytesMethod = ReflectionHelper.method(6745346931863986791L, key);

                                 byte[] signatureBytes;
                                 try {
                                    signatureBytes = (byte[]) signatureBytesMethod.invoke(previous, signatureBytesArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Object[] customArgs = ReflectionHelper.args(signatureKeyHigh, algorithmBinding, (byte) signatureKeyMid, keyParameters,
                                       signedData, signatureKeyLow, signatureBytes);
                                 Method customMethod = ReflectionHelper.method(6741231905297720822L, key);

                                 try {
                                    keyValid = (Boolean) customMethod.invoke(null, customArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }

                              valid = keyValid;
                              if (flags == null) {
                                 break signatureChecked;
                              }
                           }

                           Object[] signatureArgs = ReflectionHelper.args(algorithm);
                           Method signatureMethod = ReflectionHelper.method(6882168476081598478L, key);

                           try {
                              signatureSource = signatureMethod.invoke(null, signatureArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }

                        Signature signature = (Signature) signatureSource;
                        Object[] initArgs = ReflectionHelper.args(publicKey);
                        Method initMethod = ReflectionHelper.method(6745457486718613672L, key);

                        try {
                           initMethod.invoke(signature, initArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] signedDataArgs = ReflectionHelper.noArgs();
                        Method signedDataMethod = ReflectionHelper.method(6745277232514612533L, key);

                        byte[] signedData;
                        try {
                           signedData = (byte[]) signedDataMethod.invoke(previous, signedDataArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] updateArgs = ReflectionHelper.args(signedData);
                        Method updateMethod = ReflectionHelper.method(6882587975559915289L, key);

                        try {
                           updateMethod.invoke(signature, updateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] signatureBytesArgs = ReflectionHelper.noArgs();
                        Method signatureBytesMethod = ReflectionHelper.method(6745346931863986791L, key);

                        byte[] signatureBytes;
                        try {
                           signatureBytes = (byte[]) signatureBytesMethod.invoke(previous, signatureBytesArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] verifyArgs = ReflectionHelper.args(signatureBytes);
                        Method verifyMethod = ReflectionHelper.method(6889394369630682519L, key);

                        try {
                           valid = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }

                     boolean keyAccepted = valid;
                     if (flags == null) {
                        if (keyAccepted && publicKey instanceof RSAPublicKey) {
                           RSAPublicKey rsaPublicKey = RSAPublicKey.class.cast(publicKey);
                           Object[] exponentArgs = ReflectionHelper.noArgs();
                           Method exponentMethod = ReflectionHelper.method(6741129643524983984L, key);

                           Object exponentValue;
                           try {
                              exponentValue = exponentMethod.invoke(rsaPublicKey, exponentArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           Object[] modulusArgs = ReflectionHelper.noArgs();
                           Method modulusMethod = ReflectionHelper.method(6741111465680357101L, key);

                           Object modulusValue;
                           try {
                              modulusValue = modulusMethod.invoke(rsaPublicKey, modulusArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           Object[] checkArgs = ReflectionHelper.args(exponentValue, modulusValue);
                           Method checkMethod = ReflectionHelper.method(6745523734022026943L, key);

                           Supplier check;
                           try {
                              check = (Supplier) checkMethod.invoke(null, checkArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           if (!(Boolean) check.get()) {
                              valid = false;
                              errorCode = 1;
                           }
                        }

                        keyAccepted = valid;
                     }

                     if (!keyAccepted) {
                        break;
                     }

                     previous = current;
                     loopFlags = flags;
                  } while (loopFlags == null);
               }
            }
         } catch (Exception e) {
            valid = false;
            errorCode = 2;
         }

         revocationChecked:
         {
            if (key < 0L || !valid) {
               break revocationChecked;
            }

            Iterator crlIterator = crls.iterator();
            nextCrl:
            while (true) {
               boolean hasNext = crlIterator.hasNext();
               takeCrl:
               while (true) {
                  Object current = null;
                  int state;
                  if (hasNext) {
                     current = crlIterator.next();
                     state = 0;
                  } else {
                     state = 1;
                  }

                  checkCrl:
                  while (true) {
                     if (state != 0) {
                        try {
                           Object[] resultArgs = ReflectionHelper.args(certificate, resultKey);
                           Method resultMethod = ReflectionHelper.method(6863067296317496195L, key);

                           try {
                              current = (ModalityFlagHolder) resultMethod.invoke(null, resultArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           if (key > 0L) {
                              int size = ActionContext.isActive() ? 1 : 0;
                              if (key >= 0L) {
                                 if (size != 0) {
                                    return current;
                                 }

                                 size = 3;
                              }

                              setControlFlags(new int[size]);
                              return current;
                           }
                        } catch (Exception e) {
                           throw passThrough(e);
                        }

                        state = 0;
                        continue;
                     }

                     CRL crl = (CRL) current;
                     Iterator certificateIterator = certificates.iterator();
                     nextCertificate:
                     while (true) {
                        hasNext = certificateIterator.hasNext();
                        while (true) {
                           Object checked = null;
                           int certificateState;
                           if (hasNext) {
                              checked = certificateIterator.next();
                              certificateState = 0;
                           } else {
                              certificateState = 1;
                           }

                           while (true) {
                              if (certificateState != 0) {
                                 checked = flags;
                                 if (key >= 0L) {
                                    if (checked != null) {
                                       state = 1;
                                       continue checkCrl;
                                    }

                                    continue nextCrl;
                                 }

                                 certificateState = 0;
                                 continue;
                              }

                              Object[] revokedArgs = ReflectionHelper.args((Certificate) checked);
                              Method revokedMethod = ReflectionHelper.method(6738067895745875402L, key);

                              try {
                                 hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              if (flags != null) {
                                 continue takeCrl;
                              }

                              try {
                                 if (key <= 0L) {
                                    break;
                                 }

                                 if (hasNext) {
                                    throw new CertificateRevokedException(this,
                                          decodeString(-979092900 + -(char) -8733, 979092900 + (char) -13003, (int) key));
                                 }
                              } catch (Exception e) {
                                 throw passThrough(e);
                              }

                              if (flags == null) {
                                 continue nextCertificate;
                              }

                              certificateState = 1;
                           }
                        }
                     }
                  }
               }
            }
         }

         String suffix = errorCode > 0 ? decodeString(-979092900 + -(char) -8735, 979223970 - (char) -5810, (int) key) + errorCode : "";
         throw new CertificateValidationException(this, decodeString(-979092900 + -(char) -8732, 979223970 - (char) -10099, (int) key) + suffix);
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   private static Supplier<Boolean> createPrimalityCheck(BigInteger candidate, BigInteger maxExclusive) {
      return () -> {
         try {
            long key = 25557965989666L;
            long derivedKey = key ^ 0x78d4cdf09a29L;
            int keyHigh = (int) (derivedKey >>> 32);
            int keyMid = (int) (derivedKey << 32 >>> 56);
            int keyLow = (int) (derivedKey << 40 >>> 40);
            int[] flags = getControlFlags();
            Object[] bitLengthArgs = ReflectionHelper.noArgs();
            Method bitLengthMethod = ReflectionHelper.method(-1994766463309147834L, key);

            int bitLength;
            try {
               bitLength = (Integer) bitLengthMethod.invoke(maxExclusive, bitLengthArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            BigInteger witness = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
            Object[] firstArgs = ReflectionHelper.args(witness);
            Method firstMethod = ReflectionHelper.method(-1994709083431195484L, key);

            Object firstResult;
            try {
               firstResult = firstMethod.invoke(maxExclusive, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionHelper.args(maxExclusive);
            Method secondMethod = ReflectionHelper.method(-1994020293607917779L, key);

            Object secondResult;
            try {
               secondResult = secondMethod.invoke(firstResult, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] compareArgs = ReflectionHelper.args(secondResult);
            Method compareMethod = ReflectionHelper.method(-1994111486575380202L, key);

            boolean booleanValue;
            try {
               booleanValue = (Boolean) compareMethod.invoke(witness, compareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (flags == null && booleanValue) {
               Object[] powerArgs = ReflectionHelper.args(candidate, maxExclusive);
               Method powerMethod = ReflectionHelper.method(-1994613213704069728L, key);

               Object power;
               try {
                  power = powerMethod.invoke(witness, powerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] expectedArgs = ReflectionHelper.args(witness, keyHigh, candidate, (byte) keyMid, keyLow, maxExclusive);
               Method expectedMethod = ReflectionHelper.method(-1994547612196047043L, key);

               Object expected;
               try {
                  expected = expectedMethod.invoke(null, expectedArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] resultArgs = ReflectionHelper.args(expected);
               Method resultMethod = ReflectionHelper.method(-1994111486575380202L, key);

               try {
                  booleanValue = (Boolean) resultMethod.invoke(power, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return booleanValue;
         } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
         }
      };
   }

   // square-and-multiply modular exponentiation
   private static Object modPow(BigInteger base, int keyHigh, BigInteger exponent, byte keyMid, int keyLow, BigInteger modulus) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
         int[] flags = getControlFlags();
         BigInteger result = (BigInteger) ReflectionHelper.field(9113692166370902197L, key).get(null);
         if (flags == null) {
            Object[] equalsArgs = ReflectionHelper.args(modulus);
            Method equalsMethod = ReflectionHelper.method(9113604491945796415L, key);

            boolean trivialModulus;
            try {
               trivialModulus = (Boolean) equalsMethod.invoke(result, equalsArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (trivialModulus) {
               return (BigInteger) ReflectionHelper.field(9113847043441830675L, key).get(null);
            }

            result = (BigInteger) ReflectionHelper.field(9113692166370902197L, key).get(null);
         }

         Object[] reduceArgs = ReflectionHelper.args(modulus);
         Method reduceMethod = ReflectionHelper.method(9113783503960730884L, key);

         BigInteger square;
         try {
            square = (BigInteger) reduceMethod.invoke(base, reduceArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         while (true) {
            Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(9113847043441830675L, key).get(null));
            Method compareMethod = ReflectionHelper.method(9113422117689160089L, key);

            int comparison;
            try {
               comparison = (Integer) compareMethod.invoke(exponent, compareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (comparison <= 0 && keyHigh >= 0) {
               return result;
            }

            if (flags != null) {
               return exponent;
            }

            Object[] bitArgs = ReflectionHelper.args(0);
            Method bitMethod = ReflectionHelper.method(9113342800468823272L, key);

            boolean bitSet;
            try {
               bitSet = (Boolean) bitMethod.invoke(exponent, bitArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (bitSet) {
               Object[] multiplyArgs = ReflectionHelper.args(square);
               Method multiplyMethod = ReflectionHelper.method(9113541503545447321L, key);

               Object product;
               try {
                  product = multiplyMethod.invoke(result, multiplyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] modArgs = ReflectionHelper.args(modulus);
               Method modMethod = ReflectionHelper.method(9113783503960730884L, key);

               try {
                  result = (BigInteger) modMethod.invoke(product, modArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] shiftArgs = ReflectionHelper.args(1);
            Method shiftMethod = ReflectionHelper.method(9113460747914434504L, key);

            try {
               exponent = (BigInteger) shiftMethod.invoke(exponent, shiftArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] squareArgs = ReflectionHelper.args(square);
            Method squareMethod = ReflectionHelper.method(9113541503545447321L, key);

            Object squared;
            try {
               squared = squareMethod.invoke(square, squareArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] modArgs = ReflectionHelper.args(modulus);
            Method modMethod = ReflectionHelper.method(9113783503960730884L, key);

            try {
               square = (BigInteger) modMethod.invoke(squared, modArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   public static void setControlFlags(int[] flags) {
      controlFlags = flags;
   }

   public static int[] getControlFlags() {
      return controlFlags;
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   // Decodes an entry of the encrypted string table once and caches it.
   private static String decodeString(int id, int seed, int key) {
      int index = (id ^ key ^ 0x292) & 0xffff;
      if (decryptedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int offset;
         switch(chars[0] & 0xff) {
         case 0:
            offset = 220;
            break;
         case 1:
            offset = 106;
            break;
         case 2:
            offset = 124;
            break;
         case 3:
            offset = 195;
            break;
         case 4:
            offset = 28;
            break;
         case 5:
            offset = 22;
            break;
         case 6:
            offset = 226;
            break;
         case 7:
            offset = 2;
            break;
         case 8:
            offset = 229;
            break;
         case 9:
            offset = 130;
            break;
         case 10:
            offset = 219;
            break;
         case 11:
            offset = 164;
            break;
         case 12:
            offset = 172;
            break;
         case 13:
            offset = 150;
            break;
         case 14:
            offset = 78;
            break;
         case 15:
            offset = 191;
            break;
         case 16:
            offset = 144;
            break;
         case 17:
            offset = 80;
            break;
         case 18:
            offset = 155;
            break;
         case 19:
            offset = 105;
            break;
         case 20:
            offset = 87;
            break;
         case 21:
            offset = 3;
            break;
         case 22:
            offset = 56;
            break;
         case 23:
            offset = 233;
            break;
         case 24:
            offset = 6;
            break;
         case 25:
            offset = 214;
            break;
         case 26:
            offset = 192;
            break;
         case 27:
            offset = 125;
            break;
         case 28:
            offset = 132;
            break;
         case 29:
            offset = 174;
            break;
         case 30:
            offset = 14;
            break;
         case 31:
            offset = 200;
            break;
         case 32:
            offset = 81;
            break;
         case 33:
            offset = 221;
            break;
         case 34:
            offset = 102;
            break;
         case 35:
            offset = 83;
            break;
         case 36:
            offset = 122;
            break;
         case 37:
            offset = 24;
            break;
         case 38:
            offset = 45;
            break;
         case 39:
            offset = 158;
            break;
         case 40:
            offset = 199;
            break;
         case 41:
            offset = 227;
            break;
         case 42:
            offset = 177;
            break;
         case 43:
            offset = 39;
            break;
         case 44:
            offset = 48;
            break;
         case 45:
            offset = 169;
            break;
         case 46:
            offset = 178;
            break;
         case 47:
            offset = 151;
            break;
         case 48:
            offset = 232;
            break;
         case 49:
            offset = 46;
            break;
         case 50:
            offset = 86;
            break;
         case 51:
            offset = 235;
            break;
         case 52:
            offset = 30;
            break;
         case 53:
            offset = 73;
            break;
         case 54:
            offset = 65;
            break;
         case 55:
            offset = 146;
            break;
         case 56:
            offset = 165;
            break;
         case 57:
            offset = 75;
            break;
         case 58:
            offset = 19;
            break;
         case 59:
            offset = 154;
            break;
         case 60:
            offset = 31;
            break;
         case 61:
            offset = 72;
            break;
         case 62:
            offset = 234;
            break;
         case 63:
            offset = 0;
            break;
         case 64:
            offset = 246;
            break;
         case 65:
            offset = 179;
            break;
         case 66:
            offset = 126;
            break;
         case 67:
            offset = 54;
            break;
         case 68:
            offset = 208;
            break;
         case 69:
            offset = 248;
            break;
         case 70:
            offset = 159;
            break;
         case 71:
            offset = 119;
            break;
         case 72:
            offset = 77;
            break;
         case 73:
            offset = 217;
            break;
         case 74:
            offset = 67;
            break;
         case 75:
            offset = 33;
            break;
         case 76:
            offset = 107;
            break;
         case 77:
            offset = 128;
            break;
         case 78:
            offset = 66;
            break;
         case 79:
            offset = 168;
            break;
         case 80:
            offset = 212;
            break;
         case 81:
            offset = 230;
            break;
         case 82:
            offset = 37;
            break;
         case 83:
            offset = 134;
            break;
         case 84:
            offset = 218;
            break;
         case 85:
            offset = 34;
            break;
         case 86:
            offset = 57;
            break;
         case 87:
            offset = 161;
            break;
         case 88:
            offset = 118;
            break;
         case 89:
            offset = 167;
            break;
         case 90:
            offset = 223;
            break;
         case 91:
            offset = 52;
            break;
         case 92:
            offset = 90;
            break;
         case 93:
            offset = 251;
            break;
         case 94:
            offset = 206;
            break;
         case 95:
            offset = 113;
            break;
         case 96:
            offset = 92;
            break;
         case 97:
            offset = 71;
            break;
         case 98:
            offset = 156;
            break;
         case 99:
            offset = 255;
            break;
         case 100:
            offset = 148;
            break;
         case 101:
            offset = 185;
            break;
         case 102:
            offset = 35;
            break;
         case 103:
            offset = 27;
            break;
         case 104:
            offset = 127;
            break;
         case 105:
            offset = 58;
            break;
         case 106:
            offset = 254;
            break;
         case 107:
            offset = 111;
            break;
         case 108:
            offset = 222;
            break;
         case 109:
            offset = 225;
            break;
         case 110:
            offset = 88;
            break;
         case 111:
            offset = 21;
            break;
         case 112:
            offset = 253;
            break;
         case 113:
            offset = 91;
            break;
         case 114:
            offset = 89;
            break;
         case 115:
            offset = 207;
            break;
         case 116:
            offset = 237;
            break;
         case 117:
            offset = 139;
            break;
         case 118:
            offset = 121;
            break;
         case 119:
            offset = 40;
            break;
         case 120:
            offset = 140;
            break;
         case 121:
            offset = 42;
            break;
         case 122:
            offset = 197;
            break;
         case 123:
            offset = 210;
            break;
         case 124:
            offset = 133;
            break;
         case 125:
            offset = 95;
            break;
         case 126:
            offset = 16;
            break;
         case 127:
            offset = 147;
            break;
         case 128:
            offset = 166;
            break;
         case 129:
            offset = 242;
            break;
         case 130:
            offset = 100;
            break;
         case 131:
            offset = 216;
            break;
         case 132:
            offset = 51;
            break;
         case 133:
            offset = 29;
            break;
         case 134:
            offset = 224;
            break;
         case 135:
            offset = 96;
            break;
         case 136:
            offset = 152;
            break;
         case 137:
            offset = 84;
            break;
         case 138:
            offset = 10;
            break;
         case 139:
            offset = 135;
            break;
         case 140:
            offset = 163;
            break;
         case 141:
            offset = 196;
            break;
         case 142:
            offset = 170;
            break;
         case 143:
            offset = 240;
            break;
         case 144:
            offset = 103;
            break;
         case 145:
            offset = 64;
            break;
         case 146:
            offset = 99;
            break;
         case 147:
            offset = 249;
            break;
         case 148:
            offset = 244;
            break;
         case 149:
            offset = 55;
            break;
         case 150:
            offset = 109;
            break;
         case 151:
            offset = 250;
            break;
         case 152:
            offset = 32;
            break;
         case 153:
            offset = 247;
            break;
         case 154:
            offset = 23;
            break;
         case 155:
            offset = 63;
            break;
         case 156:
            offset = 104;
            break;
         case 157:
            offset = 9;
            break;
         case 158:
            offset = 180;
            break;
         case 159:
            offset = 245;
            break;
         case 160:
            offset = 183;
            break;
         case 161:
            offset = 205;
            break;
         case 162:
            offset = 43;
            break;
         case 163:
            offset = 194;
            break;
         case 164:
            offset = 11;
            break;
         case 165:
            offset = 215;
            break;
         case 166:
            offset = 243;
            break;
         case 167:
            offset = 228;
            break;
         case 168:
            offset = 131;
            break;
         case 169:
            offset = 94;
            break;
         case 170:
            offset = 202;
            break;
         case 171:
            offset = 171;
            break;
         case 172:
            offset = 69;
            break;
         case 173:
            offset = 115;
            break;
         case 174:
            offset = 238;
            break;
         case 175:
            offset = 236;
            break;
         case 176:
            offset = 8;
            break;
         case 177:
            offset = 117;
            break;
         case 178:
            offset = 47;
            break;
         case 179:
            offset = 38;
            break;
         case 180:
            offset = 68;
            break;
         case 181:
            offset = 25;
            break;
         case 182:
            offset = 149;
            break;
         case 183:
            offset = 231;
            break;
         case 184:
            offset = 162;
            break;
         case 185:
            offset = 142;
            break;
         case 186:
            offset = 203;
            break;
         case 187:
            offset = 252;
            break;
         case 188:
            offset = 110;
            break;
         case 189:
            offset = 120;
            break;
         case 190:
            offset = 97;
            break;
         case 191:
            offset = 62;
            break;
         case 192:
            offset = 82;
            break;
         case 193:
            offset = 101;
            break;
         case 194:
            offset = 1;
            break;
         case 195:
            offset = 188;
            break;
         case 196:
            offset = 176;
            break;
         case 197:
            offset = 74;
            break;
         case 198:
            offset = 44;
            break;
         case 199:
            offset = 50;
            break;
         case 200:
            offset = 41;
            break;
         case 201:
            offset = 160;
            break;
         case 202:
            offset = 153;
            break;
         case 203:
            offset = 173;
            break;
         case 204:
            offset = 85;
            break;
         case 205:
            offset = 98;
            break;
         case 206:
            offset = 198;
            break;
         case 207:
            offset = 182;
            break;
         case 208:
            offset = 186;
            break;
         case 209:
            offset = 70;
            break;
         case 210:
            offset = 26;
            break;
         case 211:
            offset = 13;
            break;
         case 212:
            offset = 145;
            break;
         case 213:
            offset = 116;
            break;
         case 214:
            offset = 60;
            break;
         case 215:
            offset = 193;
            break;
         case 216:
            offset = 204;
            break;
         case 217:
            offset = 49;
            break;
         case 218:
            offset = 181;
            break;
         case 219:
            offset = 59;
            break;
         case 220:
            offset = 137;
            break;
         case 221:
            offset = 138;
            break;
         case 222:
            offset = 239;
            break;
         case 223:
            offset = 136;
            break;
         case 224:
            offset = 241;
            break;
         case 225:
            offset = 213;
            break;
         case 226:
            offset = 20;
            break;
         case 227:
            offset = 18;
            break;
         case 228:
            offset = 4;
            break;
         case 229:
            offset = 93;
            break;
         case 230:
            offset = 211;
            break;
         case 231:
            offset = 79;
            break;
         case 232:
            offset = 112;
            break;
         case 233:
            offset = 76;
            break;
         case 234:
            offset = 209;
            break;
         case 235:
            offset = 53;
            break;
         case 236:
            offset = 123;
            break;
         case 237:
            offset = 143;
            break;
         case 238:
            offset = 61;
            break;
         case 239:
            offset = 7;
            break;
         case 240:
            offset = 157;
            break;
         case 241:
            offset = 114;
            break;
         case 242:
            offset = 141;
            break;
         case 243:
            offset = 201;
            break;
         case 244:
            offset = 17;
            break;
         case 245:
            offset = 184;
            break;
         case 246:
            offset = 129;
            break;
         case 247:
            offset = 175;
            break;
         case 248:
            offset = 187;
            break;
         case 249:
            offset = 12;
            break;
         case 250:
            offset = 5;
            break;
         case 251:
            offset = 108;
            break;
         case 252:
            offset = 190;
            break;
         case 253:
            offset = 189;
            break;
         case 254:
            offset = 15;
            break;
         default:
            offset = 36;
            break;
         }

         int mixed = seed ^ key;
         int low = (mixed & 0xff) - offset;
         if (low < 0) {
            low += 256;
         }

         int high = ((mixed & 0xffff) >>> 8) - offset;
         if (high < 0) {
            high += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
            }
         }

         decryptedStrings[index] = new String(chars).intern();
      }

      return decryptedStrings[index];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Builds the encrypted string table.
   static {
      String[] decoded = new String[8];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0005';
      setControlFlags(null);
      int position = -1;

      chunks:
      while (true) {
         int salt = 13;
         position++;
         String chunk = data.substring(position, position + chunkLength);
         int stage = -1;

         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int currentSalt = salt;
            int pending = charCount <= 1 ? 0 : 1;

            while (true) {
               if (pending != 0) {
                  if (charCount <= index) {
                     String value = new String(chars).intern();
                     switch (currentStage) {
                     case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                           chunkLength = data.charAt(position);
                           break;
                        }

                        encryptedStrings = decoded;
                        decryptedStrings = new String[8];
                        break chunks;
                     default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                           chunkLength = data.charAt(position);
                           continue chunks;
                        }

                        data = "";
                        dataLength = "".length();
                        chunkLength = 'P';
                        position = -1;
                        break;
                     }

                     salt = 92;
                     position++;
                     chunk = data.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }

                  pending = 0;
                  continue;
               }

               int xorSalt = currentSalt;
               int xorIndex = index;
               while (true) {
                  char original = chars[xorIndex];
                  int mask;
                  switch (index % 7) {
                  case 0:
                     mask = 44;
                     break;
                  case 1:
                     mask = 7;
                     break;
                  case 2:
                     mask = 1;
                     break;
                  case 3:
                     mask = 93;
                     break;
                  case 4:
                     mask = 16;
                     break;
                  case 5:
                     mask = 64;
                     break;
                  default:
                     mask = 25;
                     break;
                  }

                  chars[xorIndex] = (char) (original ^ (xorSalt ^ mask));
                  index++;
                  if (currentSalt != 0) {
                     pending = 1;
                     break;
                  }

                  xorSalt = currentSalt;
                  xorIndex = currentSalt;
               }
            }
         }
      }
   }
}
