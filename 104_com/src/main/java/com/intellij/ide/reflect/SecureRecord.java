package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.common.base.BaseRecord;
import com.intellij.ide.security.CryptoException;
import org.jetbrains.annotations.NotNull;

public final class SecureRecord extends BaseRecord implements Presentable {
   @NotNull private final String name;
   @NotNull private final String description;
   @NotNull private final Date endDate;
   @NotNull private final Date startDate;
   private final CryptoKey key;
   private static final String[] encrypted;
   private static final String[] decrypted;

   // The long keys used for the reflective calls are derived from the packed char/int/char arguments.
   public SecureRecord(@NotNull char part, @NotNull String name, @NotNull String description, @NotNull Date startDate, int bitmap, Date endDate, char particle) throws CryptoException {
      long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
      long keyParts = packed ^ 0x31b29b787a19L;
      int keyHigh = (int) (keyParts >>> 48);
      int keyMid = (int) (keyParts << 16 >>> 32);
      int keyLow = (int) (keyParts << 48 >>> 48);
      long queryKey = packed ^ 0x2b90c3e37a9cL;
      long errorKey = packed ^ 0x5b6190cca5f4L;
      long decodeKey = packed ^ 0x64974cc45d5bL;
      long charParts = packed ^ 0x119e8546c12bL;
      int charHigh = (int) (charParts >>> 48);
      int charMid = (int) (charParts << 16 >>> 32);
      int charLow = (int) (charParts << 48 >>> 48);
      long sinkKey = packed ^ 0x7db4a30c87d1L;
      long verifyKey = packed ^ 0x136343b560dL;
      boolean flag = FeatureFlags.primaryFlag();
      if (name == null) {
         reportNull(0);
      }
      if (description == null) {
         reportNull(1);
      }
      if (startDate == null) {
         reportNull(2);
      }
      super();
      try {
         this.name = name;
         this.description = description;
         this.startDate = startDate;
         this.endDate = endDate;
         Object[] seedArgs = ReflectionHelper.emptyArgs();
         Method seedMethod = ReflectionHelper.method(-8709750698245905243L, packed);
         long seed;
         try {
            seed = (Long) seedMethod.invoke(null, seedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Random random = new Random(seed);
         Object[] coinArgs = ReflectionHelper.emptyArgs();
         Method coinMethod = ReflectionHelper.method(-8825860924238706420L, packed);
         int coin;
         try {
            coin = ((Boolean) coinMethod.invoke(random, coinArgs)).booleanValue() ? 1 : 0;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         decoyCheck: {
            int decoyHit;
            decoyEvaluated: {
               CryptoException failure;
               try {
                  if (false) {
                     throw (CryptoException) null;
                  }
                  decoyHit = coin;
                  if (particle < '\0' || flag) {
                     break decoyEvaluated;
                  }
                  if (decoyHit == 0) {
                     break decoyCheck;
                  }
               } catch (CryptoException ex) {
                  try {
                     throw propagate(ex);
                  } catch (CryptoException inner) {
                     failure = inner;
                     throw propagate(failure);
                  }
               }
               try {
                  Boolean expected = Boolean.TRUE;
                  Class functionType = Function.class;
                  Object[] proxyArgs = ReflectionHelper.pack(null, new Class[]{Function.class}, ReflectionHelper.field(-8825693278022277982L, packed).get(null));
                  Method proxyMethod = ReflectionHelper.method(-8825849125178399254L, packed);
                  Object proxy;
                  try {
                     proxy = proxyMethod.invoke(null, proxyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Function function = (Function) functionType.cast(proxy);
                  Object[] applyArgs = ReflectionHelper.pack(name);
                  Method applyMethod = ReflectionHelper.method(-8667598506117278453L, packed);
                  Object transformed;
                  try {
                     transformed = applyMethod.invoke(function, applyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  CryptoKey decoyKey = new CryptoKey(transformed, (char) keyHigh, keyMid, (char) keyLow);
                  Object[] queryArgs = ReflectionHelper.pack(queryKey, new ValueCallback());
                  Method queryMethod = ReflectionHelper.method(-8689188150905966942L, packed);
                  Object answer;
                  try {
                     answer = queryMethod.invoke(decoyKey, queryArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  decoyHit = expected.equals(answer) ? 1 : 0;
                  break decoyEvaluated;
               } catch (CryptoException ex) {
                  failure = ex;
               }
               throw propagate(failure);
            }
            try {
               if (decoyHit != 0) {
                  throw new CryptoException(errorKey, "");
               }
            } catch (CryptoException ex) {
               throw propagate(ex);
            }
         }
         CryptoKey recordKey = new CryptoKey(name, (char) keyHigh, keyMid, (char) keyLow);
         Object payload;
         payloadRead: {
            payloadAccepted: {
               CryptoException failure;
               try {
                  Object[] queryArgs = ReflectionHelper.pack(queryKey, new ValueCallback());
                  Method queryMethod = ReflectionHelper.method(-8689188150905966942L, packed);
                  try {
                     payload = queryMethod.invoke(recordKey, queryArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (flag) {
                     break payloadRead;
                  }
                  if (payload == Boolean.TRUE) {
                     break payloadAccepted;
                  }
               } catch (CryptoException ex) {
                  try {
                     throw propagate(ex);
                  } catch (CryptoException inner) {
                     failure = inner;
                     throw propagate(failure);
                  }
               }
               try {
                  throw new CryptoException(errorKey, "");
               } catch (CryptoException ex) {
                  failure = ex;
               }
               throw propagate(failure);
            }
            Object[] queryArgs = ReflectionHelper.pack(queryKey, new TextCallback());
            Method queryMethod = ReflectionHelper.method(-8689188150905966942L, packed);
            try {
               payload = queryMethod.invoke(recordKey, queryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] decodeArgs = ReflectionHelper.pack(String.valueOf(payload), decodeKey);
         Method decodeMethod = ReflectionHelper.method(-8825774034859486241L, packed);
         Object decoded;
         try {
            decoded = decodeMethod.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] markerArgs = ReflectionHelper.pack(decoded, (char) charHigh, charMid, (char) charLow);
         Method markerMethod = ReflectionHelper.method(-8819380894188755395L, packed);
         char marker;
         try {
            marker = (Character) markerMethod.invoke(null, markerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         verified: {
            int markerState;
            decoyTail: {
               CryptoException failure;
               CryptoException tailFailure;
               tailFailed: {
                  boolean bypass;
                  markerSkipped: {
                     markerBypassed: {
                        signatureValid: {
                           CryptoException queryFailure;
                           CryptoException queryError;
                           queryFailed: {
                              CryptoException compareFailure;
                              compareFailed: {
                                 CryptoException readFailure;
                                 readFailed: {
                                    try {
                                       if (false) {
                                          throw (CryptoException) null;
                                       }
                                       markerState = "".charAt(0);
                                       bypass = flag;
                                       if (particle <= '\0') {
                                          break markerSkipped;
                                       }
                                       if (bypass) {
                                          break markerBypassed;
                                       }
                                       if (markerState == marker) {
                                          break signatureValid;
                                       }
                                    } catch (CryptoException ex) {
                                       try {
                                          throw propagate(ex);
                                       } catch (CryptoException inner) {
                                          readFailure = inner;
                                          break readFailed;
                                       }
                                    }
                                    CryptoException rejection;
                                    rejected: {
                                       Object descriptorValue;
                                       descriptorRead: {
                                          int altState;
                                          altMarker: {
                                             try {
                                                if (false) {
                                                   throw (CryptoException) null;
                                                }
                                                try {
                                                   if (false) {
                                                      throw (CryptoException) null;
                                                   }
                                                   altState = "".charAt(0);
                                                   if (bitmap < 0 || flag) {
                                                      break altMarker;
                                                   }
                                                } catch (CryptoException ex) {
                                                   readFailure = ex;
                                                   break readFailed;
                                                }
                                                if (altState != marker) {
                                                   break rejected;
                                                }
                                             } catch (CryptoException ex) {
                                                compareFailure = ex;
                                                break compareFailed;
                                             }
                                             try {
                                                try {
                                                   if (false) {
                                                      throw (CryptoException) null;
                                                   }
                                                   descriptorValue = Boolean.TRUE;
                                                   if (flag) {
                                                      break descriptorRead;
                                                   }
                                                } catch (CryptoException ex) {
                                                   queryFailure = ex;
                                                   break queryFailed;
                                                }
                                                Object[] checkArgs = ReflectionHelper.pack(queryKey, new CheckCallback());
                                                Method checkMethod = ReflectionHelper.method(-8689188150905966942L, packed);
                                                Object checkResult;
                                                try {
                                                   checkResult = checkMethod.invoke(recordKey, checkArgs);
                                                } catch (InvocationTargetException e) {
                                                   throw e.getTargetException();
                                                }
                                                altState = ((Boolean) descriptorValue).equals(checkResult) ? 1 : 0;
                                             } catch (CryptoException ex) {
                                                queryError = ex;
                                                throw propagate(queryError);
                                             }
                                          }
                                          try {
                                             if (altState == 0) {
                                                break rejected;
                                             }
                                             Object[] convertArgs = ReflectionHelper.pack(queryKey, new Converter());
                                             Method convertMethod = ReflectionHelper.method(-8689188150905966942L, packed);
                                             try {
                                                descriptorValue = convertMethod.invoke(recordKey, convertArgs);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                          } catch (CryptoException ex) {
                                             throw propagate(ex);
                                          }
                                       }
                                       String descriptor = String.valueOf(descriptorValue);
                                       int position;
                                       prefixChecked: {
                                          prefixFound: {
                                             CryptoException prefixFailure;
                                             try {
                                                if (false) {
                                                   throw (CryptoException) null;
                                                }
                                                position = descriptor.startsWith(decrypt(-972932610 + -(char) -9348,
                                                      -972932610 + -(char) -11614, (int) packed)) ? 1 : 0;
                                                if (flag) {
                                                   break prefixChecked;
                                                }
                                                if (position != 0) {
                                                   break prefixFound;
                                                }
                                             } catch (CryptoException ex) {
                                                try {
                                                   throw propagate(ex);
                                                } catch (CryptoException inner) {
                                                   prefixFailure = inner;
                                                   throw propagate(prefixFailure);
                                                }
                                             }
                                             try {
                                                throw new CryptoException(errorKey, "");
                                             } catch (CryptoException ex) {
                                                prefixFailure = ex;
                                             }
                                             throw propagate(prefixFailure);
                                          }
                                          position = descriptor.indexOf(58,
                                                decrypt(-972932610 + -(char) -9349, 972932610 + (char) -14500,
                                                (int) packed).length());
                                       }
                                       int colonIndex = position;
                                       try {
                                          if (colonIndex <= decrypt(-972932610 + -(char) -9349,
                                                972932610 + (char) -14500, (int) packed).length()) {
                                             throw new CryptoException(errorKey, "");
                                          }
                                       } catch (CryptoException ex) {
                                          throw propagate(ex);
                                       }
                                       Object[] decoderArgs = ReflectionHelper.emptyArgs();
                                       Method decoderMethod = ReflectionHelper.method(-8819446162924085271L, packed);
                                       Object decoder;
                                       try {
                                          decoder = decoderMethod.invoke(null, decoderArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       Object[] bytesArgs = ReflectionHelper.pack(descriptor.substring(decrypt(-972932610 + -(char) -9349,
                                             972932610 + (char) -14500, (int) packed).length(), colonIndex)
                                             .getBytes(StandardCharsets.UTF_8));
                                       Method bytesMethod = ReflectionHelper.method(-8672072430108777335L, packed);
                                       byte[] rawBytes;
                                       try {
                                          rawBytes = (byte[]) bytesMethod.invoke(decoder, bytesArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       ByteSink sink = new ByteSink(this, rawBytes, sinkKey);
                                       Object[] textArgs = ReflectionHelper.emptyArgs();
                                       Method textMethod = ReflectionHelper.method(-8819204678660710642L, packed);
                                       String text;
                                       try {
                                          text = (String) textMethod.invoke(null, textArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       Object[] verifyArgs = ReflectionHelper.pack(verifyKey, sink, text.getBytes(StandardCharsets.UTF_8));
                                       Method verifyMethod = ReflectionHelper.method(-8819263883466178134L, packed);
                                       boolean valid;
                                       try {
                                          valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       boolean signatureOk;
                                       signatureChecked: {
                                          try {
                                             signatureOk = valid;
                                             if (part < '\0') {
                                                break signatureChecked;
                                             }
                                             if (!signatureOk) {
                                                throw new CryptoException(errorKey, "");
                                             }
                                          } catch (CryptoException ex) {
                                             throw propagate(ex);
                                          }
                                          try {
                                             if (false) {
                                                throw (CryptoException) null;
                                             }
                                             signatureOk = flag;
                                          } catch (CryptoException ex) {
                                             rejection = ex;
                                             throw propagate(rejection);
                                          }
                                       }
                                       try {
                                          if (false) {
                                             throw (CryptoException) null;
                                          }
                                          if (!signatureOk) {
                                             break signatureValid;
                                          }
                                       } catch (CryptoException ex) {
                                          rejection = ex;
                                          throw propagate(rejection);
                                       }
                                    }
                                    try {
                                       throw new CryptoException(errorKey, "");
                                    } catch (CryptoException ex) {
                                       rejection = ex;
                                    }
                                    throw propagate(rejection);
                                 }
                                 try {
                                    throw propagate(readFailure);
                                 } catch (CryptoException ex) {
                                    compareFailure = ex;
                                 }
                              }
                              try {
                                 throw propagate(compareFailure);
                              } catch (CryptoException ex) {
                                 queryFailure = ex;
                              }
                           }
                           try {
                              throw propagate(queryFailure);
                           } catch (CryptoException ex) {
                              queryError = ex;
                           }
                           throw propagate(queryError);
                        }
                        markerState = coin;
                     }
                     try {
                        if (false) {
                           throw (CryptoException) null;
                        }
                        if (bitmap < 0) {
                           break decoyTail;
                        }
                        bypass = flag;
                     } catch (CryptoException ex) {
                        failure = ex;
                        break tailFailed;
                     }
                  }
                  try {
                     if (false) {
                        throw (CryptoException) null;
                     }
                     if (bypass) {
                        break decoyTail;
                     }
                     if (markerState != 0) {
                        break verified;
                     }
                  } catch (CryptoException ex) {
                     failure = ex;
                     break tailFailed;
                  }
                  try {
                     Boolean expected = Boolean.TRUE;
                     Class functionType = Function.class;
                     Object[] proxyArgs = ReflectionHelper.pack(null, new Class[]{Function.class},
                           ReflectionHelper.field(-8825693278022277982L, packed).get(null));
                     Method proxyMethod = ReflectionHelper.method(-8825849125178399254L, packed);
                     Object proxy;
                     try {
                        proxy = proxyMethod.invoke(null, proxyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Function function = (Function) functionType.cast(proxy);
                     Object[] applyArgs = ReflectionHelper.pack(name);
                     Method applyMethod = ReflectionHelper.method(-8667598506117278453L, packed);
                     Object transformed;
                     try {
                        transformed = applyMethod.invoke(function, applyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     CryptoKey decoyKey = new CryptoKey(transformed, (char) keyHigh, keyMid, (char) keyLow);
                     Object[] queryArgs = ReflectionHelper.pack(queryKey, new ValueCallback());
                     Method queryMethod = ReflectionHelper.method(-8689188150905966942L, packed);
                     Object answer;
                     try {
                        answer = queryMethod.invoke(decoyKey, queryArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     markerState = expected.equals(answer) ? 1 : 0;
                     break decoyTail;
                  } catch (CryptoException ex) {
                     tailFailure = ex;
                     throw propagate(tailFailure);
                  }
               }
               try {
                  throw propagate(failure);
               } catch (CryptoException ex) {
                  tailFailure = ex;
               }
               throw propagate(tailFailure);
            }
            try {
               if (markerState != 0) {
                  throw new CryptoException(errorKey, "");
               }
            } catch (CryptoException ex) {
               throw propagate(ex);
            }
         }
         this.key = recordKey;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public String getName(long param) {
      try {
         try {
            String value = (String) ReflectionHelper.field(9105964448102161823L, param).get(this);
            if (param >= 0L && value == null) {
               Object[] reportArgs = ReflectionHelper.pack(3);
               Method method = ReflectionHelper.method(9105912407014794646L, param);
               try {
                  method.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public CryptoKey getKey(long param) {
      try {
         try {
            CryptoKey value = (CryptoKey) ReflectionHelper.field(-1904135393664432435L, param).get(this);
            if (param > 0L && value == null) {
               Object[] reportArgs = ReflectionHelper.pack(4);
               Method method = ReflectionHelper.method(-1904793550721515944L, param);
               try {
                  method.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public String getDescription(long param) {
      try {
         try {
            String value = (String) ReflectionHelper.field(-6292016270505173755L, param).get(this);
            if (param >= 0L && value == null) {
               Object[] reportArgs = ReflectionHelper.pack(5);
               Method method = ReflectionHelper.method(-6291652190215294105L, param);
               try {
                  method.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public Date getStartDate(long param) {
      try {
         try {
            Date value = (Date) ReflectionHelper.field(7517737317502903519L, param).get(this);
            if (param > 0L && value == null) {
               Object[] reportArgs = ReflectionHelper.pack(6);
               Method method = ReflectionHelper.method(7518714919091336095L, param);
               try {
                  method.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isEnabled(long param) {
      try {
         long mixed = param ^ 0x2eed1ba5ec25L;
         Object[] callArgs = ReflectionHelper.pack((char) (int) (mixed >>> 48), true, (int) (mixed << 16 >>> 32), (char) (int) (mixed << 48 >>> 48));
         Method method = ReflectionHelper.method(-6934304873387437830L, param);
         try {
            return (Boolean) method.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean checkValidity(char part, boolean strict, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long nameKey = packed ^ 0x5ccb6ba4db4fL;
         long parts = packed ^ 0x425933821adeL;
         int high = (int) (parts >>> 48);
         int middle = (int) (parts << 16 >>> 32);
         int low = (int) (parts << 48 >>> 48);
         long queryKey = packed ^ 0x5003133e8ce5L;
         boolean flag = FeatureFlags.primaryFlag();
         try {
            Boolean expected = Boolean.TRUE;
            Object holder = ReflectionHelper.field(8350559678000238781L, packed).get(this);
            Object[] nameArgs = ReflectionHelper.pack(nameKey);
            Method nameMethod = ReflectionHelper.method(8350722413592046329L, packed);
            String text;
            try {
               text = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.pack(queryKey,
                  new DateRangeCheck((char) high, text, (Date) ReflectionHelper.field(8350617373453549416L, packed).get(this),
                  (Date) ReflectionHelper.field(8350798566728688855L, packed).get(this), middle, (char) low, strict));
            Method checkMethod = ReflectionHelper.method(8147212911550044379L, packed);
            Object result;
            try {
               result = checkMethod.invoke(holder, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            boolean matches = expected.equals(result);
            if (!flag) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Date getEndDate(char part, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long nameKey = packed ^ 0x7110f2e883dfL;
         long parts = packed ^ 0x5f9a22d45adL;
         int high = (int) (parts >>> 48);
         int middle = (int) (parts << 16 >>> 32);
         int low = (int) (parts << 48 >>> 48);
         long queryKey = packed ^ 0x7dd88a72d475L;
         Object holder = ReflectionHelper.field(3130855044382705709L, packed).get(this);
         Object[] nameArgs = ReflectionHelper.pack(nameKey);
         Method nameMethod = ReflectionHelper.method(3131008966977892969L, packed);
         String text;
         try {
            text = (String) nameMethod.invoke(this, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] queryArgs = ReflectionHelper.pack(queryKey, new DateFactory(text, (char) high, middle, (char) low));
         Method queryMethod = ReflectionHelper.method(2990560721683005515L, packed);
         Object result;
         try {
            result = queryMethod.invoke(holder, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Date) result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String describe(long param) {
      try {
         long mixed = param ^ 0x122bcf79daeeL;
         Object[] callArgs = ReflectionHelper.pack((char) (int) (mixed >>> 48), (int) (mixed << 16 >>> 32), (char) (int) (mixed << 48 >>> 48));
         Method method = ReflectionHelper.method(-524182863942326857L, param);
         try {
            return (String) method.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private char computeMarker(long param) {
      try {
         long holderKey = param ^ 0x232832d39af2L;
         long queryKey = param ^ 0x701123688067L;
         long decodeKey = param ^ 0x3f16ac4fa7a0L;
         long markerKey = param ^ 0x772f1fb678faL;
         Object[] holderArgs = ReflectionHelper.pack(holderKey);
         Method holderMethod = ReflectionHelper.method(9094676128991762623L, param);
         Object holder;
         try {
            holder = holderMethod.invoke(this, holderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] queryArgs = ReflectionHelper.pack(queryKey, new TextCallback());
         Method queryMethod = ReflectionHelper.method(9048460525024613465L, param);
         Object payload;
         try {
            payload = queryMethod.invoke(holder, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] decodeArgs = ReflectionHelper.pack(String.valueOf(payload), decodeKey);
         Method decodeMethod = ReflectionHelper.method(9187297916536908068L, param);
         Object decoded;
         try {
            decoded = decodeMethod.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] markerArgs = ReflectionHelper.pack(markerKey, decoded);
         Method markerMethod = ReflectionHelper.method(9178942178214566846L, param);
         try {
            return (Character) markerMethod.invoke(null, markerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isFlagged(long param) {
      try {
         long mixed = param ^ 0x35f918c7ca50L;
         int flag = FeatureFlags.primaryFlag() ? 1 : 0;
         try {
            Object[] callArgs = ReflectionHelper.pack(mixed);
            Method method = ReflectionHelper.method(-5389725921966826854L, param);
            char marker;
            try {
               marker = (Character) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            int reference = flag;
            if (param > 0L) {
               if (reference != 0) {
                  return (marker & 1) != 0;
               }
               reference = 69;
            }
            marker = marker == reference ? '\u0001' : '\0';
            return (marker & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw propagate(e);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isHidden(long param) {
      try {
         long mixed = param ^ 0x634fc9cf5f20L;
         int flag = FeatureFlags.secondaryFlag() ? 1 : 0;
         try {
            Object[] callArgs = ReflectionHelper.pack(mixed);
            Method method = ReflectionHelper.method(2324858387054677994L, param);
            char marker;
            try {
               marker = (Character) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            int reference = flag;
            if (param >= 0L) {
               if (reference == 0) {
                  return (marker & 1) != 0;
               }
               reference = 70;
            }
            marker = marker == reference ? '\u0001' : '\0';
            return (marker & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw propagate(e);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isArchived(char part, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long queryKey = packed ^ 0x619f65b13481L;
         Boolean expected = Boolean.TRUE;
         Object holder = ReflectionHelper.field(-3781031007849273127L, packed).get(this);
         Object[] queryArgs = ReflectionHelper.pack(queryKey, new Visitor());
         Method queryMethod = ReflectionHelper.method(-3930367701139775297L, packed);
         Object result;
         try {
            result = queryMethod.invoke(holder, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return expected.equals(result);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean hasMarkerP(char part, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long mixed = packed ^ 0x1c7a17638733L;
         int flag = FeatureFlags.primaryFlag() ? 1 : 0;
         try {
            Object[] callArgs = ReflectionHelper.pack(mixed);
            Method method = ReflectionHelper.method(-553677396191504391L, packed);
            char marker;
            try {
               marker = (Character) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            int reference = flag;
            if (part >= '\0') {
               if (reference != 0) {
                  return (marker & 1) != 0;
               }
               reference = 80;
            }
            marker = marker == reference ? '\u0001' : '\0';
            return (marker & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw propagate(e);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean hasMarkerL(char part, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long mixed = packed ^ 0x721ea2a06ca9L;
         int flag = FeatureFlags.secondaryFlag() ? 1 : 0;
         try {
            Object[] callArgs = ReflectionHelper.pack(mixed);
            Method method = ReflectionHelper.method(1426127276664454243L, packed);
            char marker;
            try {
               marker = (Character) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            int reference = flag;
            if (bitmap > 0) {
               if (reference == 0) {
                  return (marker & 1) != 0;
               }
               reference = 76;
            }
            marker = marker == reference ? '\u0001' : '\0';
            return (marker & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw propagate(e);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean hasMarkerO(char part, int bitmap, char particle) {
      try {
         long packed = (long) part << 48 | (long) bitmap << 32 >>> 16 | (long) particle << 48 >>> 48;
         long mixed = packed ^ 0x6fff2a294b12L;
         int flag = FeatureFlags.primaryFlag() ? 1 : 0;
         try {
            Object[] callArgs = ReflectionHelper.pack(mixed);
            Method method = ReflectionHelper.method(3778945402047126488L, packed);
            char marker;
            try {
               marker = (Character) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            int reference = flag;
            if (bitmap > 0) {
               if (reference != 0) {
                  return (marker & 1) != 0;
               }
               reference = 79;
            }
            marker = marker == reference ? '\u0001' : '\0';
            return (marker & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw propagate(e);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int getCode(long param) {
      return 0;
   }

   @Override
   public Date getKeyDate(long param) {
      try {
         long queryKey = param ^ 0x181acb24534L;
         long parseKey = param ^ 0x33eaaf1d3423L;
         boolean flag = FeatureFlags.secondaryFlag();
         Object holder = ReflectionHelper.field(-5029829972417881748L, param).get(this);
         Object[] queryArgs = ReflectionHelper.pack(queryKey, new TextCallback());
         Method queryMethod = ReflectionHelper.method(-5133567595195772662L, param);
         Object payload;
         try {
            payload = queryMethod.invoke(holder, queryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] parseArgs = ReflectionHelper.pack(parseKey, String.valueOf(payload));
         Method parseMethod = ReflectionHelper.method(-5030208275310230414L, param);
         Date date;
         boolean fallback;
         try {
            date = (Date) parseMethod.invoke(null, parseArgs);
            fallback = flag;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date result;
         try {
            result = date;
            if (!fallback) {
               return result;
            }
         } catch (IllegalArgumentException e) {
            throw propagate(e);
         }
         result = result != null ? date : new Date();
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Throws for a null argument (indexes 0-2) or a null result of a @NotNull getter (indexes 3-6).
   private static void reportNull(int index) {
      try {
         long mask = 17519129350335L;
         boolean flag = FeatureFlags.secondaryFlag();
         String pattern;
         patternChosen: {
            try {
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     pattern = decrypt(42204540 + (char) -29832, 42204540 + (char) -18306, (int) mask);
                     break patternChosen;
               }
            } catch (IllegalArgumentException ex) {
               throw propagate(ex);
            }
            pattern = decrypt(42204540 + (char) -29831, 42204540 + (char) -17117, (int) mask);
         }
         int size;
         sizeChosen: {
            IllegalArgumentException failure;
            try {
               size = index;
               if (!flag) {
                  break sizeChosen;
               }
               switch (size) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     size = 2;
                     break sizeChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException ex) {
               try {
                  throw propagate(ex);
               } catch (IllegalArgumentException inner) {
                  failure = inner;
                  throw propagate(failure);
               }
            }
            try {
               size = 3;
               break sizeChosen;
            } catch (IllegalArgumentException ex) {
               failure = ex;
            }
            throw propagate(failure);
         }
         Object[] values;
         firstArgSet: {
            IllegalArgumentException getterError;
            getterArg: {
               IllegalArgumentException paramTwoError;
               paramTwoFailed: {
                  paramTwoArg: {
                     IllegalArgumentException paramOneError;
                     paramOneFailed: {
                        paramOneArg: {
                           IllegalArgumentException paramZeroError;
                           paramZeroFailed: {
                              try {
                                 values = new Object[size];
                                 if (!flag) {
                                    break firstArgSet;
                                 }
                                 switch (index) {
                                    case 1:
                                       break paramOneArg;
                                    case 2:
                                       break paramTwoArg;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                       break getterArg;
                                    default:
                                       break;
                                 }
                              } catch (IllegalArgumentException ex) {
                                 try {
                                    throw propagate(ex);
                                 } catch (IllegalArgumentException inner) {
                                    paramZeroError = inner;
                                    break paramZeroFailed;
                                 }
                              }
                              try {
                                 try {
                                    values[0] = decrypt(42204540 + (char) -29834, 42204540 + (char) -206, (int) mask);
                                    if (!flag) {
                                       break paramOneArg;
                                    }
                                    break firstArgSet;
                                 } catch (IllegalArgumentException ex) {
                                    paramZeroError = ex;
                                 }
                              } catch (IllegalArgumentException ex) {
                                 paramOneError = ex;
                                 break paramOneFailed;
                              }
                           }
                           try {
                              throw propagate(paramZeroError);
                           } catch (IllegalArgumentException ex) {
                              paramOneError = ex;
                              break paramOneFailed;
                           }
                        }
                        try {
                           try {
                              values[0] = decrypt(42204540 + (char) -29833, -42204540 + -(char) -3578, (int) mask);
                              if (!flag) {
                                 break paramTwoArg;
                              }
                              break firstArgSet;
                           } catch (IllegalArgumentException ex) {
                              paramOneError = ex;
                           }
                        } catch (IllegalArgumentException ex) {
                           paramTwoError = ex;
                           break paramTwoFailed;
                        }
                     }
                     try {
                        throw propagate(paramOneError);
                     } catch (IllegalArgumentException ex) {
                        paramTwoError = ex;
                        break paramTwoFailed;
                     }
                  }
                  try {
                     try {
                        values[0] = decrypt(42204540 + (char) -29836, -42204540 + -(char) -20169, (int) mask);
                        if (!flag) {
                           break getterArg;
                        }
                        break firstArgSet;
                     } catch (IllegalArgumentException ex) {
                        paramTwoError = ex;
                     }
                  } catch (IllegalArgumentException ex) {
                     getterError = ex;
                     throw propagate(getterError);
                  }
               }
               try {
                  throw propagate(paramTwoError);
               } catch (IllegalArgumentException ex) {
                  getterError = ex;
                  throw propagate(getterError);
               }
            }
            try {
               values[0] = decrypt(42204540 + (char) -29835, 42204540 + (char) -26451, (int) mask);
               break firstArgSet;
            } catch (IllegalArgumentException ex) {
               getterError = ex;
            }
            throw propagate(getterError);
         }
         secondArgSet: {
            IllegalArgumentException caseSixError;
            caseSix: {
               IllegalArgumentException caseFiveError;
               caseFiveFailed: {
                  caseFive: {
                     IllegalArgumentException caseFourError;
                     caseFourFailed: {
                        caseFour: {
                           IllegalArgumentException caseThreeError;
                           caseThreeFailed: {
                              try {
                                 switch (index) {
                                    case 3:
                                       break;
                                    case 4:
                                       break caseFour;
                                    case 5:
                                       break caseFive;
                                    case 6:
                                       break caseSix;
                                    default:
                                       values[1] = decrypt(42204540 + (char) -29822, -42204540 + -(char) -27818,
                                             (int) mask);
                                       if (!flag) {
                                          break;
                                       }
                                       break secondArgSet;
                                 }
                              } catch (IllegalArgumentException ex) {
                                 try {
                                    throw propagate(ex);
                                 } catch (IllegalArgumentException inner) {
                                    caseThreeError = inner;
                                    break caseThreeFailed;
                                 }
                              }
                              try {
                                 try {
                                    values[1] = decrypt(42204540 + (char) -29821, 42204540 + (char) -30961, (int) mask);
                                    if (!flag) {
                                       break caseFour;
                                    }
                                    break secondArgSet;
                                 } catch (IllegalArgumentException ex) {
                                    caseThreeError = ex;
                                 }
                              } catch (IllegalArgumentException ex) {
                                 caseFourError = ex;
                                 break caseFourFailed;
                              }
                           }
                           try {
                              throw propagate(caseThreeError);
                           } catch (IllegalArgumentException ex) {
                              caseFourError = ex;
                              break caseFourFailed;
                           }
                        }
                        try {
                           try {
                              values[1] = decrypt(42204540 + (char) -29824, -42204540 + -(char) -851, (int) mask);
                              if (!flag) {
                                 break caseFive;
                              }
                              break secondArgSet;
                           } catch (IllegalArgumentException ex) {
                              caseFourError = ex;
                           }
                        } catch (IllegalArgumentException ex) {
                           caseFiveError = ex;
                           break caseFiveFailed;
                        }
                     }
                     try {
                        throw propagate(caseFourError);
                     } catch (IllegalArgumentException ex) {
                        caseFiveError = ex;
                        break caseFiveFailed;
                     }
                  }
                  try {
                     try {
                        values[1] = decrypt(42204540 + (char) -29823, -42204540 + -(char) -25891, (int) mask);
                        if (!flag) {
                           break caseSix;
                        }
                        break secondArgSet;
                     } catch (IllegalArgumentException ex) {
                        caseFiveError = ex;
                     }
                  } catch (IllegalArgumentException ex) {
                     caseSixError = ex;
                     throw propagate(caseSixError);
                  }
               }
               try {
                  throw propagate(caseFiveError);
               } catch (IllegalArgumentException ex) {
                  caseSixError = ex;
                  throw propagate(caseSixError);
               }
            }
            try {
               values[1] = decrypt(42204540 + (char) -29826, -42204540 + -(char) -28907, (int) mask);
               break secondArgSet;
            } catch (IllegalArgumentException ex) {
               caseSixError = ex;
            }
            throw propagate(caseSixError);
         }
         try {
            switch (index) {
               case 3:
               case 4:
               case 5:
               case 6:
                  break;
               default:
                  values[2] = decrypt(42204540 + (char) -29825, -42204540 + -(char) -22402, (int) mask);
                  break;
            }
         } catch (IllegalArgumentException ex) {
            try {
               throw propagate(ex);
            } catch (IllegalArgumentException inner) {
               throw propagate(inner);
            }
         }
         RuntimeException error;
         created: {
            String message;
            try {
               message = String.format(pattern, values);
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     error = new IllegalArgumentException(message);
                     break created;
               }
            } catch (IllegalArgumentException ex) {
               throw propagate(ex);
            }
            error = new IllegalStateException(message);
         }
         throw error;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static Exception propagate(Exception ex) {
      return ex;
   }

   // Decodes and caches the string table entry selected by the mixed index.
   private static String decrypt(int index, int salt, int mask) {
      int slot = (index ^ mask ^ 0xffffd849) & 0xffff;
      if (decrypted[slot] == null) {
         char[] chars = encrypted[slot].toCharArray();
         int base;
         switch (chars[0] & 0xff) {
            case 0:
               base = 96;
               break;
            case 1:
               base = 230;
               break;
            case 2:
               base = 170;
               break;
            case 3:
               base = 130;
               break;
            case 4:
               base = 168;
               break;
            case 5:
               base = 137;
               break;
            case 6:
               base = 16;
               break;
            case 7:
               base = 25;
               break;
            case 8:
               base = 31;
               break;
            case 9:
               base = 26;
               break;
            case 10:
               base = 242;
               break;
            case 11:
               base = 186;
               break;
            case 12:
               base = 39;
               break;
            case 13:
               base = 179;
               break;
            case 14:
               base = 208;
               break;
            case 15:
               base = 247;
               break;
            case 16:
               base = 0;
               break;
            case 17:
               base = 75;
               break;
            case 18:
               base = 92;
               break;
            case 19:
               base = 57;
               break;
            case 20:
               base = 40;
               break;
            case 21:
               base = 136;
               break;
            case 22:
               base = 227;
               break;
            case 23:
               base = 253;
               break;
            case 24:
               base = 24;
               break;
            case 25:
               base = 215;
               break;
            case 26:
               base = 250;
               break;
            case 27:
               base = 188;
               break;
            case 28:
               base = 252;
               break;
            case 29:
               base = 199;
               break;
            case 30:
               base = 32;
               break;
            case 31:
               base = 231;
               break;
            case 32:
               base = 210;
               break;
            case 33:
               base = 171;
               break;
            case 34:
               base = 222;
               break;
            case 35:
               base = 236;
               break;
            case 36:
               base = 55;
               break;
            case 37:
               base = 228;
               break;
            case 38:
               base = 176;
               break;
            case 39:
               base = 54;
               break;
            case 40:
               base = 246;
               break;
            case 41:
               base = 11;
               break;
            case 42:
               base = 147;
               break;
            case 43:
               base = 124;
               break;
            case 44:
               base = 68;
               break;
            case 45:
               base = 58;
               break;
            case 46:
               base = 63;
               break;
            case 47:
               base = 52;
               break;
            case 48:
               base = 51;
               break;
            case 49:
               base = 134;
               break;
            case 50:
               base = 49;
               break;
            case 51:
               base = 7;
               break;
            case 52:
               base = 50;
               break;
            case 53:
               base = 62;
               break;
            case 54:
               base = 36;
               break;
            case 55:
               base = 89;
               break;
            case 56:
               base = 30;
               break;
            case 57:
               base = 133;
               break;
            case 58:
               base = 56;
               break;
            case 59:
               base = 42;
               break;
            case 60:
               base = 109;
               break;
            case 61:
               base = 38;
               break;
            case 62:
               base = 206;
               break;
            case 63:
               base = 221;
               break;
            case 64:
               base = 163;
               break;
            case 65:
               base = 202;
               break;
            case 66:
               base = 232;
               break;
            case 67:
               base = 67;
               break;
            case 68:
               base = 239;
               break;
            case 69:
               base = 203;
               break;
            case 70:
               base = 61;
               break;
            case 71:
               base = 118;
               break;
            case 72:
               base = 119;
               break;
            case 73:
               base = 173;
               break;
            case 74:
               base = 243;
               break;
            case 75:
               base = 98;
               break;
            case 76:
               base = 9;
               break;
            case 77:
               base = 205;
               break;
            case 78:
               base = 155;
               break;
            case 79:
               base = 120;
               break;
            case 80:
               base = 17;
               break;
            case 81:
               base = 211;
               break;
            case 82:
               base = 154;
               break;
            case 83:
               base = 70;
               break;
            case 84:
               base = 20;
               break;
            case 85:
               base = 244;
               break;
            case 86:
               base = 72;
               break;
            case 87:
               base = 193;
               break;
            case 88:
               base = 84;
               break;
            case 89:
               base = 105;
               break;
            case 90:
               base = 85;
               break;
            case 91:
               base = 198;
               break;
            case 92:
               base = 145;
               break;
            case 93:
               base = 157;
               break;
            case 94:
               base = 122;
               break;
            case 95:
               base = 207;
               break;
            case 96:
               base = 220;
               break;
            case 97:
               base = 3;
               break;
            case 98:
               base = 245;
               break;
            case 99:
               base = 100;
               break;
            case 100:
               base = 158;
               break;
            case 101:
               base = 59;
               break;
            case 102:
               base = 241;
               break;
            case 103:
               base = 185;
               break;
            case 104:
               base = 22;
               break;
            case 105:
               base = 1;
               break;
            case 106:
               base = 190;
               break;
            case 107:
               base = 255;
               break;
            case 108:
               base = 88;
               break;
            case 109:
               base = 132;
               break;
            case 110:
               base = 86;
               break;
            case 111:
               base = 82;
               break;
            case 112:
               base = 150;
               break;
            case 113:
               base = 99;
               break;
            case 114:
               base = 204;
               break;
            case 115:
               base = 97;
               break;
            case 116:
               base = 189;
               break;
            case 117:
               base = 240;
               break;
            case 118:
               base = 159;
               break;
            case 119:
               base = 4;
               break;
            case 120:
               base = 184;
               break;
            case 121:
               base = 73;
               break;
            case 122:
               base = 129;
               break;
            case 123:
               base = 87;
               break;
            case 124:
               base = 60;
               break;
            case 125:
               base = 213;
               break;
            case 126:
               base = 192;
               break;
            case 127:
               base = 234;
               break;
            case 128:
               base = 6;
               break;
            case 129:
               base = 152;
               break;
            case 130:
               base = 77;
               break;
            case 131:
               base = 28;
               break;
            case 132:
               base = 164;
               break;
            case 133:
               base = 226;
               break;
            case 134:
               base = 44;
               break;
            case 135:
               base = 146;
               break;
            case 136:
               base = 90;
               break;
            case 137:
               base = 74;
               break;
            case 138:
               base = 34;
               break;
            case 139:
               base = 249;
               break;
            case 140:
               base = 195;
               break;
            case 141:
               base = 53;
               break;
            case 142:
               base = 167;
               break;
            case 143:
               base = 103;
               break;
            case 144:
               base = 113;
               break;
            case 145:
               base = 78;
               break;
            case 146:
               base = 194;
               break;
            case 147:
               base = 224;
               break;
            case 148:
               base = 187;
               break;
            case 149:
               base = 14;
               break;
            case 150:
               base = 91;
               break;
            case 151:
               base = 153;
               break;
            case 152:
               base = 162;
               break;
            case 153:
               base = 233;
               break;
            case 154:
               base = 182;
               break;
            case 155:
               base = 48;
               break;
            case 156:
               base = 127;
               break;
            case 157:
               base = 138;
               break;
            case 158:
               base = 93;
               break;
            case 159:
               base = 135;
               break;
            case 160:
               base = 112;
               break;
            case 161:
               base = 116;
               break;
            case 162:
               base = 180;
               break;
            case 163:
               base = 169;
               break;
            case 164:
               base = 15;
               break;
            case 165:
               base = 166;
               break;
            case 166:
               base = 83;
               break;
            case 167:
               base = 69;
               break;
            case 168:
               base = 131;
               break;
            case 169:
               base = 106;
               break;
            case 170:
               base = 237;
               break;
            case 171:
               base = 219;
               break;
            case 172:
               base = 79;
               break;
            case 173:
               base = 174;
               break;
            case 174:
               base = 19;
               break;
            case 175:
               base = 2;
               break;
            case 176:
               base = 43;
               break;
            case 177:
               base = 66;
               break;
            case 178:
               base = 114;
               break;
            case 179:
               base = 128;
               break;
            case 180:
               base = 27;
               break;
            case 181:
               base = 41;
               break;
            case 182:
               base = 101;
               break;
            case 183:
               base = 95;
               break;
            case 184:
               base = 71;
               break;
            case 185:
               base = 214;
               break;
            case 186:
               base = 235;
               break;
            case 187:
               base = 65;
               break;
            case 188:
               base = 200;
               break;
            case 189:
               base = 35;
               break;
            case 190:
               base = 197;
               break;
            case 191:
               base = 183;
               break;
            case 192:
               base = 123;
               break;
            case 193:
               base = 46;
               break;
            case 194:
               base = 13;
               break;
            case 195:
               base = 143;
               break;
            case 196:
               base = 5;
               break;
            case 197:
               base = 161;
               break;
            case 198:
               base = 29;
               break;
            case 199:
               base = 45;
               break;
            case 200:
               base = 229;
               break;
            case 201:
               base = 144;
               break;
            case 202:
               base = 172;
               break;
            case 203:
               base = 140;
               break;
            case 204:
               base = 156;
               break;
            case 205:
               base = 141;
               break;
            case 206:
               base = 217;
               break;
            case 207:
               base = 177;
               break;
            case 208:
               base = 81;
               break;
            case 209:
               base = 225;
               break;
            case 210:
               base = 196;
               break;
            case 211:
               base = 64;
               break;
            case 212:
               base = 181;
               break;
            case 213:
               base = 251;
               break;
            case 214:
               base = 148;
               break;
            case 215:
               base = 12;
               break;
            case 216:
               base = 102;
               break;
            case 217:
               base = 108;
               break;
            case 218:
               base = 94;
               break;
            case 219:
               base = 117;
               break;
            case 220:
               base = 238;
               break;
            case 221:
               base = 10;
               break;
            case 222:
               base = 139;
               break;
            case 223:
               base = 160;
               break;
            case 224:
               base = 223;
               break;
            case 225:
               base = 248;
               break;
            case 226:
               base = 111;
               break;
            case 227:
               base = 218;
               break;
            case 228:
               base = 142;
               break;
            case 229:
               base = 107;
               break;
            case 230:
               base = 18;
               break;
            case 231:
               base = 121;
               break;
            case 232:
               base = 23;
               break;
            case 233:
               base = 212;
               break;
            case 234:
               base = 37;
               break;
            case 235:
               base = 125;
               break;
            case 236:
               base = 216;
               break;
            case 237:
               base = 76;
               break;
            case 238:
               base = 254;
               break;
            case 239:
               base = 175;
               break;
            case 240:
               base = 149;
               break;
            case 241:
               base = 110;
               break;
            case 242:
               base = 191;
               break;
            case 243:
               base = 33;
               break;
            case 244:
               base = 115;
               break;
            case 245:
               base = 151;
               break;
            case 246:
               base = 8;
               break;
            case 247:
               base = 178;
               break;
            case 248:
               base = 47;
               break;
            case 249:
               base = 80;
               break;
            case 250:
               base = 104;
               break;
            case 251:
               base = 21;
               break;
            case 252:
               base = 201;
               break;
            case 253:
               base = 126;
               break;
            case 254:
               base = 209;
               break;
            default:
               base = 165;
               break;
         }
         int offset = base;
         int mixed;
         int evenKey = ((mixed = salt ^ mask) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char ch = chars[at];
            if (parity == 0) {
               chars[at] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         decrypted[slot] = new String(chars).intern();
      }
      return decrypted[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Builds the string table read by decrypt() from XOR-masked chunks.
   static {
      String[] table = new String[14];
      int count = 0;
      String source = "";
      int sourceLength = ""
            .length();
      char chunkLength = '\u0006';
      int offset = -1;
      decode: while (true) {
         int salt = 113;
         offset++;
         String piece = source.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int savedMode = mode;
            char[] chars = piece.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int xorKey = salt;
            int ready;
            if (charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }
            while (true) {
               if (ready != 0) {
                  int currentLimit = limit;
                  char[] current = buffer;
                  int currentKey = xorKey;
                  limit = currentLimit;
                  if (currentLimit <= position) {
                     String decoded = new String(buffer).intern();
                     int finalLimit = limit;
                     switch (currentMode) {
                        case 0:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < sourceLength) {
                              chunkLength = source.charAt(offset);
                              break;
                           }
                           encrypted = table;
                           decrypted = new String[14];
                           break decode;
                        default:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < sourceLength) {
                              chunkLength = source.charAt(offset);
                              continue decode;
                           }
                           source = "";
                           sourceLength = ""
                                 .length();
                           chunkLength = '\u0015';
                           offset = -1;
                           break;
                     }
                     salt = 25;
                     offset++;
                     piece = source.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  ready = 0;
                  continue;
               }
               int mixKey = xorKey;
               char[] target = buffer;
               int cursor = position;
               while (true) {
                  char[] output = target;
                  int slot = cursor;
                  int keyValue = mixKey;
                  char original = target[cursor];
                  int shift;
                  switch (position % 7) {
                     case 0:
                        shift = 36;
                        break;
                     case 1:
                        shift = 97;
                        break;
                     case 2:
                        shift = 102;
                        break;
                     case 3:
                        shift = 117;
                        break;
                     case 4:
                        shift = 116;
                        break;
                     case 5:
                        shift = 34;
                        break;
                     default:
                        shift = 26;
                        break;
                  }
                  output[slot] = (char) (original ^ (keyValue ^ shift));
                  position++;
                  if (xorKey != 0) {
                     ready = 1;
                     break;
                  }
                  mixKey = xorKey;
                  target = buffer;
                  cursor = xorKey;
               }
            }
         }
      }
   }
}
