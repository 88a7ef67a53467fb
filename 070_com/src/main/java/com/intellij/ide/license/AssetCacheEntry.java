package com.intellij.ide.license;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class AssetCacheEntry implements AssetCache {

   private static final Logger LOG;
   @NotNull
   private final com.intellij.ide.license.ActionContext storage;
   private final Date created;
   private final Date expires;
   private final String path;
   private final String name;
   private final String type;
   private static final String[] stringTable;
   private static final String[] decodedStrings;

   public AssetCacheEntry(@NotNull long key, @NotNull com.intellij.ide.license.ActionContext context, Date created, @Nullable Date expires, @NonNls @Nullable String path, @NonNls String name, @NonNls String type) {
      if(context == null) {
         reportNull(0);
      }

      this.storage = context;
      this.name = name;
      this.type = type;
      this.created = created;
      this.expires = expires;
      this.path = path;
   }

   @Override
   public boolean exists2(long key) {
      try {
         return (new File((String)ReflectionCache.field(1042957599791896768L, key).get(this))).exists();
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   @Override
   public boolean delete(short keyHigh, short keyMiddle, int keyLow) {
      try {
         String filePath = (String)ReflectionCache.field(982911877086173981L, (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32).get(this);
         return FileUtil.delete(new File(filePath));
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   @Override
   public void write(com.intellij.licensing.assets.Asset asset, long key) throws DispatchException {
      try {
         long idKey = key ^ 0x407632eafa50L;
         long writeKey = key ^ 0x75fdc647bb14L;
         long serializeKey = key ^ 0x4d30db700c7bL;
         long packedKey = key ^ 0x5ca77367062L;
         int keyHigh = (int)(packedKey >>> 48);
         int keyMiddle = (int)(packedKey << 16 >>> 48);
         int keyLow = (int)(packedKey << 32 >>> 32);
         String guard = Guard.state();

         try {
            try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String)ReflectionCache.field(-2085931172863068748L, key).get(this)))) {
               boolean matches;
               consentWritten: {
                  Throwable failure;
                  consentFailed: {
                     notConsent: {
                        Throwable inner;
                        try {
                           // two-byte file header
                           stream.write(255);
                           stream.write(255);
                           matches = asset instanceof ConsentResult;
                           if(guard != null) {
                              break consentWritten;
                           }

                           try {
                              if(matches) {
                                 try {
                                    ConsentResult consent = (ConsentResult)asset;
                                    Object[] idArgs = ReflectionCache.args(idKey);
                                    Method idMethod = ReflectionCache.method(-2151509289820126214L, key);
                                    String id;
                                    try {
                                       id = (String)idMethod.invoke(consent, idArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    Object[] writeArgs = ReflectionCache.args(writeKey, stream, decode(-1303229010 - -(char) -29193, -1303229010 - -22472, (int)key) + id);
                                    Method writeMethod = ReflectionCache.method(-2085942161530649636L, key);
                                    try {
                                       writeMethod.invoke(null, writeArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    if(guard == null) {
                                       return;
                                    }
                                 } catch (Throwable e) {
                                    failure = e;
                                    break consentFailed;
                                 }
                              }

                              break notConsent;
                           } catch (Throwable e) {
                              inner = e;
                           }
                        } catch (Throwable e) {
                           try {
                              throw passThrough(e);
                           } catch (Throwable e1) {
                              inner = e1;
                           }
                        }

                        try {
                           throw passThrough(inner);
                        } catch (Throwable e) {
                           failure = e;
                           break consentFailed;
                        }
                     }

                     try {
                        matches = asset instanceof LicensedAsset;
                        break consentWritten;
                     } catch (Throwable e) {
                        failure = e;
                     }
                  }

                  throw passThrough(failure);
               }

               licenseWritten: {
                  Throwable failure;
                  licenseFailed: {
                     notLicense: {
                        Throwable inner;
                        try {
                           if(key <= 0L || guard != null) {
                              break licenseWritten;
                           }

                           try {
                              if(matches) {
                                 try {
                                    Object[] prefixArgs = ReflectionCache.args(writeKey, stream, decode(-1303229010 - -(char) -29194, -1303229010 - -(char) -22249, (int)key));
                                    Method prefixMethod = ReflectionCache.method(-2085942161530649636L, key);
                                    try {
                                       prefixMethod.invoke(null, prefixArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    Object[] encoderArgs = ReflectionCache.noArgs();
                                    Method encoderMethod = ReflectionCache.method(-2084493967719323539L, key);
                                    Object encoder;
                                    try {
                                       encoder = encoderMethod.invoke(null, encoderArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    Object[] serializeArgs = ReflectionCache.args(serializeKey, (LicensedAsset)asset);
                                    Method serializeMethod = ReflectionCache.method(-2085775005550965674L, key);
                                    byte[] bytes;
                                    try {
                                       bytes = (byte[])serializeMethod.invoke(null, serializeArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    Object[] encodeArgs = ReflectionCache.args(bytes);
                                    Method encodeMethod = ReflectionCache.method(-2085581339479882385L, key);
                                    Object encoded;
                                    try {
                                       encoded = encodeMethod.invoke(encoder, encodeArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    Object[] writeArgs = ReflectionCache.args(writeKey, stream, encoded);
                                    Method writeMethod = ReflectionCache.method(-2085942161530649636L, key);
                                    try {
                                       writeMethod.invoke(null, writeArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    if(guard == null) {
                                       return;
                                    }
                                 } catch (Throwable e) {
                                    failure = e;
                                    break licenseFailed;
                                 }
                              }

                              break notLicense;
                           } catch (Throwable e) {
                              inner = e;
                           }
                        } catch (Throwable e) {
                           try {
                              throw passThrough(e);
                           } catch (Throwable e1) {
                              inner = e1;
                           }
                        }

                        try {
                           throw passThrough(inner);
                        } catch (Throwable e) {
                           failure = e;
                           break licenseFailed;
                        }
                     }

                     try {
                        matches = asset instanceof Dongle;
                        break licenseWritten;
                     } catch (Throwable e) {
                        failure = e;
                     }
                  }

                  throw passThrough(failure);
               }

               try {
                  if(matches) {
                     Object[] prefixArgs = ReflectionCache.args(writeKey, stream, decode(-1303229010 - -(char) -29191, 1303229010 - 25174, (int)key));
                     Method prefixMethod = ReflectionCache.method(-2085942161530649636L, key);
                     try {
                        prefixMethod.invoke(null, prefixArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] textArgs = ReflectionCache.args((short)keyHigh, (short)keyMiddle, keyLow);
                     Method textMethod = ReflectionCache.method(-2147876943174281808L, key);
                     Object text;
                     try {
                        text = textMethod.invoke(asset, textArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] writeArgs = ReflectionCache.args(writeKey, stream, text);
                     Method writeMethod = ReflectionCache.method(-2085942161530649636L, key);
                     try {
                        writeMethod.invoke(null, writeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable e) {
                  throw passThrough(e);
               }
            }

            return;
         } catch (Throwable e) {
            Logger logger = (Logger)ReflectionCache.field(-2087222719970611194L, key).get(null);
            String message = e.getMessage();
            logger.info(decode(-1303229010 - -(char) -29192, 1303229010 - (char) -32375, (int)key) + message);
            throw new StoreWriteException(this, e);
         }
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   private static byte[] serialize(long key, LicensedAsset asset) throws IOException {
      try {
         long firstKey = key ^ 0xe82b537b197L;
         long packedKey = key ^ 0x1a26836c9e65L;
         int keyHigh = (int)(packedKey >>> 48);
         int keyMiddle = (int)(packedKey << 16 >>> 48);
         int keyLow = (int)(packedKey << 32 >>> 32);
         long thirdKey = key ^ 0xd6bd750f93eL;
         String guard = Guard.state();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         String guardCopy = guard;

         try (DataOutputStream data = new DataOutputStream(bytes)) {
            Object[] firstArgs = ReflectionCache.args(firstKey);
            Method firstMethod = ReflectionCache.method(-1298477709390649050L, key);
            String first;
            try {
               first = (String)firstMethod.invoke(asset, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            data.writeUTF(first);
            Object[] secondArgs = ReflectionCache.args((short)keyHigh, (short)keyMiddle, keyLow);
            Method secondMethod = ReflectionCache.method(-1298409203329152115L, key);
            String second;
            try {
               second = (String)secondMethod.invoke(asset, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            String secondValue;
            try {
               secondValue = second;
               if(guardCopy == null) {
                  secondValue = secondValue != null ? second : "";
               }
            } catch (Throwable e) {
               throw passThrough(e);
            }

            data.writeUTF(secondValue);
            Object[] thirdArgs = ReflectionCache.args(thirdKey);
            Method thirdMethod = ReflectionCache.method(-1298356068010295578L, key);
            Object third;
            try {
               third = thirdMethod.invoke(asset, thirdArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] textArgs = ReflectionCache.noArgs();
            Method textMethod = ReflectionCache.method(-1191523767899815375L, key);
            String text;
            try {
               text = (String)textMethod.invoke(third, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            String textValue;
            try {
               textValue = text;
               if(guardCopy == null) {
                  textValue = textValue != null ? text : "";
               }
            } catch (Throwable e) {
               throw passThrough(e);
            }

            data.writeUTF(textValue);
         }

         return bytes.toByteArray();
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   @Nullable
   private com.intellij.licensing.assets.Asset resolveFromPrefix(String encoded, long key) {
      try {
         long packedKey = key ^ 0xda5c750f132L;
         int keyHigh = (int)(packedKey >>> 48);
         int keyMiddle = (int)(packedKey << 16 >>> 48);
         int keyLow = (int)(packedKey << 32 >>> 32);
         long validatorKey = key ^ 0x4e324b28fd78L;
         String guard = Guard.state();
         boolean startsWith;
         prefixChecked: {
            notLicensed: {
               IllegalArgumentException failure;
               try {
                  startsWith = encoded.startsWith(decode(-1005831180 - -3713, -1005831180 - -11086, (int)key));
                  if(guard != null) {
                     break prefixChecked;
                  }

                  if(!startsWith) {
                     break notLicensed;
                  }
               } catch (IllegalArgumentException e1) {
                  try {
                     throw passThrough(e1);
                  } catch (IllegalArgumentException e2) {
                     failure = e2;
                     throw passThrough(failure);
                  }
               }

               try {
                  Object[] assetArgs = ReflectionCache.args(encoded.substring(decode(-1005831180 - -3713, -1005831180 - -11086, (int)key).length()), (short)keyHigh, ReflectionCache.field(8275472712375991898L, key).get(this), (short)keyMiddle, keyLow, ReflectionCache.field(8275519142799513134L, key).get(this));
                  Method assetMethod = ReflectionCache.method(8275604455067454243L, key);
                  try {
                     return (LicensedAsset)assetMethod.invoke(this, assetArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalArgumentException e1) {
                  failure = e1;
               }

               throw passThrough(failure);
            }

            startsWith = encoded.startsWith(decode(-1005831180 - -3712, 1005831180 + 2725, (int)key));
         }

         try {
            if(startsWith) {
               Object[] validatorArgs = ReflectionCache.args(encoded.substring(decode(-1005831180 - -3712, 1005831180 + 2725, (int)key).length()), validatorKey, ReflectionCache.field(8275472712375991898L, key).get(this), ReflectionCache.field(8275519142799513134L, key).get(this));
               Method validatorMethod = ReflectionCache.method(8275089583755901479L, key);
               try {
                  return (LicenseValidator)validatorMethod.invoke(this, validatorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return null;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   // Writes each char as two bytes, low byte first.
   private static void writeString(long key, OutputStream stream, String text) throws IOException {
      String guard = Guard.state();
      for(int index = 0; index < text.length(); ++index) {
         char current = text.charAt(index);
         byte low = (byte)(current & 255);
         byte high = (byte)(current >> 8 & 255);
         stream.write(low);
         stream.write(high);
         if(guard != null) {
            break;
         }
      }

   }

   @Override
   @Nullable
   public com.intellij.licensing.assets.Asset findLocal(long key) {
      try {
         long packedKey = key ^ 0x69fb20004fe1L;
         int keyHigh = (int)(packedKey >>> 48);
         int keyMiddle = (int)(packedKey << 16 >>> 48);
         int keyLow = (int)(packedKey << 32 >>> 32);
         long parseKey = key ^ 0x669a525931c3L;

         try {
            Object[] readArgs = ReflectionCache.args((short)keyHigh, (short)keyMiddle, keyLow);
            Method readMethod = ReflectionCache.method(4834827191457072136L, key);
            Object text;
            try {
               text = readMethod.invoke(this, readArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] parseArgs = ReflectionCache.args(text, parseKey);
            Method parseMethod = ReflectionCache.method(4835577413113301378L, key);
            try {
               return (com.intellij.licensing.assets.Asset)parseMethod.invoke(this, parseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (FileNotFoundException e) {
            // nothing stored yet
         } catch (Throwable e) {
            ((Logger)ReflectionCache.field(4836746468926771217L, key).get(null)).info(e.getMessage());
         }

         return null;
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   @Override
   @Nullable
   public ConsentResult loadAsset(long key) {
      try {
         long packedKey = key ^ 0x40713efa07dL;
         int keyHigh = (int)(packedKey >>> 48);
         int keyMiddle = (int)(packedKey << 16 >>> 48);
         int keyLow = (int)(packedKey << 32 >>> 32);
         long parseKey = key ^ 0x5f1290513267L;
         long normalizeKey = key ^ 0x70a42e6775b8L;
         long tokenKey = key ^ 0x697736386956L;
         String guard = Guard.state();

         try {
            Object[] readArgs = ReflectionCache.args((short)keyHigh, (short)keyMiddle, keyLow);
            Method readMethod = ReflectionCache.method(-6015493765163308140L, key);
            Object text;
            try {
               text = readMethod.invoke(this, readArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] parseArgs = ReflectionCache.args(text, parseKey);
            Method parseMethod = ReflectionCache.method(-6015466988704062167L, key);
            try {
               return (ConsentResult)parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (IOException e) {
            // The file could not be read: try the other sources in turn.
            Object[] normalizeArgs = ReflectionCache.args(ReflectionCache.field(-6015382953556275410L, key).get(this), normalizeKey);
            Method normalizeMethod = ReflectionCache.method(-6015301361519064310L, key);
            String expression;
            try {
               expression = (String)normalizeMethod.invoke(null, normalizeArgs);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            Object value;
            InvocationTargetException failure;
            parsed: {
               resolved: {
                  found: {
                     try {
                        if(false) {
                           throw (IOException)null;
                        }

                        value = expression;
                        if(guard != null) {
                           break resolved;
                        }

                        if(value != null) {
                           break found;
                        }
                     } catch (IOException e2) {
                        throw passThrough(e2);
                     }

                     Object[] environmentArgs = ReflectionCache.args(EnvironmentUtil.getValue(decode(-1514513850 - -14818, 1514513850 - 18468, (int)key)), normalizeKey);
                     Method environmentMethod = ReflectionCache.method(-6015301361519064310L, key);
                     try {
                        expression = (String)environmentMethod.invoke(null, environmentArgs);
                     } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                     }

                     try {
                        if(false) {
                           throw (IOException)null;
                        }

                        value = expression;
                        if(key < 0L) {
                           break parsed;
                        }

                        if(guard != null) {
                           break resolved;
                        }

                        if(value != null) {
                           break found;
                        }
                     } catch (IOException e2) {
                        throw passThrough(e2);
                     }

                     Object[] lookupArgs = ReflectionCache.args(decode(-1514513850 - -14819, 1514513850 - 30152, (int)key), null);
                     Method lookupMethod = ReflectionCache.method(-5903308896470099090L, key);
                     Object lookedUp;
                     try {
                        lookedUp = lookupMethod.invoke(null, lookupArgs);
                     } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                     }

                     Object[] fallbackArgs = ReflectionCache.args(lookedUp, normalizeKey);
                     Method fallbackMethod = ReflectionCache.method(-6015301361519064310L, key);
                     try {
                        expression = (String)fallbackMethod.invoke(null, fallbackArgs);
                     } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                     }
                  }

                  value = expression;
               }

               Object[] tokenArgs = ReflectionCache.args(value, tokenKey);
               Method tokenMethod = ReflectionCache.method(-6015241347404252459L, key);
               try {
                  value = tokenMethod.invoke(null, tokenArgs);
               } catch (InvocationTargetException e2) {
                  failure = e2;
                  throw failure.getTargetException();
               }
            }

            try {
               if(false) {
                  throw (InvocationTargetException)null;
               }

               return (ConsentResult)value;
            } catch (InvocationTargetException e2) {
               failure = e2;
            }

            throw failure.getTargetException();
         } catch (Throwable e) {
            return null;
         }
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   private static String normalizePath(String text, long key) {
      try {
         String guard = Guard.state();
         String value;
         stripped: {
            IllegalArgumentException failure;
            try {
               value = text;
               if(guard != null) {
                  break stripped;
               }

               if(value == null) {
                  return null;
               }
            } catch (IllegalArgumentException e1) {
               try {
                  throw passThrough(e1);
               } catch (IllegalArgumentException e2) {
                  failure = e2;
                  throw passThrough(failure);
               }
            }

            try {
               value = text.strip();
               break stripped;
            } catch (IllegalArgumentException e1) {
               failure = e1;
            }

            throw passThrough(failure);
         }

         String trimmed = value;
         IllegalArgumentException failure;
         accepted: {
            IllegalArgumentException outerFailure;
            rethrowOuter: {
               IllegalArgumentException innerFailure;
               rethrowInner: {
                  String candidate;
                  try {
                     candidate = trimmed;
                     String prefix = guard;
                     if(key >= 0L) {
                        if(prefix != null) {
                           return candidate;
                        }

                        prefix = decode(-1948355550 + -(char) -28028, -1948355550 + -(char) -9012, (int)key);
                     }

                     if(StringUtilRt.startsWithIgnoreCase(candidate, prefix)) {
                        break accepted;
                     }
                  } catch (IllegalArgumentException e3) {
                     try {
                        throw passThrough(e3);
                     } catch (IllegalArgumentException e4) {
                        innerFailure = e4;
                        break rethrowInner;
                     }
                  }

                  try {
                     try {
                        candidate = trimmed;
                        if(guard != null) {
                           return candidate;
                        }
                     } catch (IllegalArgumentException e3) {
                        innerFailure = e3;
                        break rethrowInner;
                     }

                     if(StringUtilRt.startsWithIgnoreCase(candidate, decode(-1948355550 + -(char) -28029, -1948355550 + -(char) -31628, (int)key))) {
                        break accepted;
                     }

                     return null;
                  } catch (IllegalArgumentException e3) {
                     outerFailure = e3;
                     break rethrowOuter;
                  }
               }

               try {
                  throw passThrough(innerFailure);
               } catch (IllegalArgumentException e3) {
                  outerFailure = e3;
               }
            }

            try {
               throw passThrough(outerFailure);
            } catch (IllegalArgumentException e2) {
               failure = e2;
               throw passThrough(failure);
            }
         }

         try {
            return trimmed;
         } catch (IllegalArgumentException e1) {
            failure = e1;
         }

         throw passThrough(failure);
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   @Nullable
   private static ConsentResult parseToken(String text, long key) {
      try {
         long parseKey = key ^ 0x3665a6695b31L;
         String guard = Guard.state();
         StringTokenizer tokenizer = new StringTokenizer(text, decode(904645140 - 9169, 904645140 - 3727, (int)key));
         String guardCopy = guard;
         StringTokenizer current;
         tokenizerReady: {
            hasTokens: {
               IllegalArgumentException failure;
               try {
                  current = tokenizer;
                  if(guardCopy != null) {
                     break tokenizerReady;
                  }

                  Object[] hasMoreArgs = ReflectionCache.noArgs();
                  Method hasMoreMethod = ReflectionCache.method(-6994319464719455066L, key);
                  StringTokenizer target = current;
                  boolean hasMore;
                  try {
                     hasMore = (Boolean)hasMoreMethod.invoke(target, hasMoreArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }

                  if(hasMore) {
                     break hasTokens;
                  }
               } catch (IllegalArgumentException e1) {
                  try {
                     throw passThrough(e1);
                  } catch (IllegalArgumentException e2) {
                     failure = e2;
                     throw passThrough(failure);
                  }
               }

               try {
                  return null;
               } catch (IllegalArgumentException e1) {
                  failure = e1;
               }

               throw passThrough(failure);
            }

            current = tokenizer;
         }

         Object[] nextArgs = ReflectionCache.noArgs();
         Method nextMethod = ReflectionCache.method(-6994119660787191259L, key);
         StringTokenizer target = current;
         String token;
         try {
            token = (String)nextMethod.invoke(target, nextArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String candidate;
         int prefixLength;
         prefixKnown: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
               String prefix;
               prefixSelected: {
                  try {
                     candidate = token;
                     prefix = guardCopy;
                     if(key < 0L) {
                        break prefixSelected;
                     }

                     if(prefix == null) {
                        if(candidate == null) {
                           return null;
                        }

                        candidate = token;
                     }
                  } catch (IllegalArgumentException e2) {
                     throw passThrough(e2);
                  }

                  try {
                     prefixLength = 904645140 - 9170;
                     if(key <= 0L) {
                        break prefixKnown;
                     }

                     prefix = decode(prefixLength, -904645140 - 11416, (int)key);
                  } catch (IllegalArgumentException e2) {
                     failure = e2;
                     break failed;
                  }
               }

               prefixChecked: {
                  try {
                     if(guardCopy != null) {
                        break prefixChecked;
                     }

                     if(!candidate.startsWith(prefix)) {
                        return null;
                     }
                  } catch (IllegalArgumentException e2) {
                     failure = e2;
                     break failed;
                  }

                  try {
                     candidate = token;
                     prefix = decode(904645140 - 9170, -904645140 - 11416, (int)key);
                  } catch (IllegalArgumentException e2) {
                     rethrown = e2;
                     throw passThrough(rethrown);
                  }
               }

               prefixLength = prefix.length();
               break prefixKnown;
            }

            try {
               throw passThrough(failure);
            } catch (IllegalArgumentException e2) {
               rethrown = e2;
            }

            throw passThrough(rethrown);
         }

         Object[] parseArgs = ReflectionCache.args(candidate.substring(prefixLength), parseKey);
         Method parseMethod = ReflectionCache.method(-6997803479139153742L, key);
         try {
            return (ConsentResult)parseMethod.invoke(null, parseArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   // Reads the file as two-byte chars, low byte first, after skipping the two-byte header.
   private String readText(short keyHigh, short keyMiddle, int keyLow) throws IOException {
      try {
         long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
         String guard = Guard.state();
         InputStream stream = new BufferedInputStream(new FileInputStream((String)ReflectionCache.field(933901712211237365L, key).get(this)));
         String guardCopy = guard;
         String text;
         reading: {
            try {
               stream.read();
               stream.read();
               StringBuilder builder = new StringBuilder();

               while(true) {
                  int low = stream.read();
                  endOfData: {
                     if(low != -1) {
                        int high = stream.read();
                        String state;
                        stepped: {
                           appended: {
                              checked: {
                                 Throwable failure;
                                 try {
                                    state = guardCopy;
                                    if(keyMiddle < 0) {
                                       break stepped;
                                    }

                                    if(state != null) {
                                       break appended;
                                    }

                                    try {
                                       if(high == -1) {
                                          break endOfData;
                                       }

                                       break checked;
                                    } catch (Throwable e1) {
                                       failure = e1;
                                    }
                                 } catch (Throwable e1) {
                                    try {
                                       throw passThrough(e1);
                                    } catch (Throwable e2) {
                                       failure = e2;
                                    }
                                 }

                                 throw passThrough(failure);
                              }

                              builder.append((char)((high << 8) + low));
                           }

                           state = guardCopy;
                        }

                        if(state == null) {
                           continue;
                        }
                     }
                  }

                  text = builder.toString();
                  break reading;
               }
            } catch (Throwable e) {
               try {
                  stream.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }

               throw e;
            }
         }

         stream.close();
         return text;
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   private LicenseValidator createRecord(String text, long key, Date startDate, Date endDate) {
      try {
         long idKey = key ^ 0x6a556cdde699L;
         long validatorKey = key ^ 0x2fe4d5bbbfd1L;
         long detailKey = key ^ 0x38d84dd0a7cL;
         String guard = Guard.state();

         try {
            Object source = ReflectionCache.field(-8096518183611771797L, key).get(this);
            Object[] idArgs = ReflectionCache.args(idKey);
            Method idMethod = ReflectionCache.method(-8279112195183439515L, key);
            String id;
            try {
               id = (String)idMethod.invoke(source, idArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            return new LicenseValidator(text, id, validatorKey, startDate, endDate);
         } catch (com.intellij.ide.license.AssetFormatException formatError) {
            Object[] detailArgs = ReflectionCache.args(detailKey);
            Method detailMethod = ReflectionCache.method(-8176688222027824237L, key);
            String details;
            try {
               details = (String)detailMethod.invoke(formatError, detailArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            String detailText = details;
            StringBuilder builder = new StringBuilder(formatError.getMessage());
            Object target;
            loggerChosen: {
               messageBuilt: {
                  com.intellij.ide.license.AssetFormatException failure;
                  try {
                     if(false) {
                        throw (com.intellij.ide.license.AssetFormatException)null;
                     }

                     target = guard;
                     if(key >= 0L) {
                        if(target != null) {
                           return null;
                        }

                        target = detailText;
                     }

                     if(key <= 0L) {
                        break loggerChosen;
                     }

                     if(target == null) {
                        break messageBuilt;
                     }
                  } catch (com.intellij.ide.license.AssetFormatException e3) {
                     try {
                        throw passThrough(e3);
                     } catch (com.intellij.ide.license.AssetFormatException e4) {
                        failure = e4;
                        throw passThrough(failure);
                     }
                  }

                  try {
                     if(false) {
                        throw (com.intellij.ide.license.AssetFormatException)null;
                     }

                     builder.append(decode(-1893437220 - -17961, -1893437220 - -15880, (int)key)).append(detailText);
                     break messageBuilt;
                  } catch (com.intellij.ide.license.AssetFormatException e3) {
                     failure = e3;
                  }

                  throw passThrough(failure);
               }

               target = ReflectionCache.field(-8096139652572865366L, key).get(null);
            }

            ((Logger)target).info(builder.toString());
            return null;
         }
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   private LicensedAsset createAsset(String text, short keyHigh, Date startDate, short keyMiddle, int keyLow, Date endDate) {
      try {
         long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
         long assetKey = key ^ 0x2c413b57be7dL;
         long detailKey = key ^ 0x401a08a50636L;
         String guard = Guard.state();

         try {
            Object[] decoderArgs = ReflectionCache.noArgs();
            Method decoderMethod = ReflectionCache.method(-9101610124552995064L, key);
            Object decoder;
            try {
               decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] decodeArgs = ReflectionCache.args(text);
            Method decodeMethod = ReflectionCache.method(-8941523791678250870L, key);
            byte[] bytes;
            try {
               bytes = (byte[])decodeMethod.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            LicensedAsset asset;
            try (DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes))) {
               String first = data.readUTF();
               String second = data.readUTF();
               String third = data.readUTF();
               Object[] assetArgs = ReflectionCache.args(second, first, ReflectionCache.field(-8941580347239540703L, key).get(this), startDate, assetKey, endDate, new EncodedAsset(third));
               Method assetMethod = ReflectionCache.method(-9011892993458530252L, key);
               try {
                  asset = (LicensedAsset)assetMethod.invoke(null, assetArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return asset;
         } catch (com.intellij.ide.license.AssetFormatException formatError) {
            Object[] detailArgs = ReflectionCache.args(detailKey);
            Method detailMethod = ReflectionCache.method(-9021604000556822567L, key);
            String details;
            try {
               details = (String)detailMethod.invoke(formatError, detailArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            String detailText = details;
            StringBuilder builder = new StringBuilder(formatError.getMessage());
            Object target;
            loggerChosen: {
               messageBuilt: {
                  Throwable failure;
                  try {
                     target = guard;
                     if(keyMiddle >= 0) {
                        if(target != null) {
                           return null;
                        }

                        target = detailText;
                     }

                     if(keyMiddle <= 0) {
                        break loggerChosen;
                     }

                     if(target == null) {
                        break messageBuilt;
                     }
                  } catch (Throwable e1) {
                     try {
                        throw passThrough(e1);
                     } catch (Throwable e2) {
                        failure = e2;
                        throw passThrough(failure);
                     }
                  }

                  try {
                     builder.append(decode(56360100 + (char) -16726, -56360100 + -(char) -18551, (int)key)).append(detailText);
                     break messageBuilt;
                  } catch (Throwable e1) {
                     failure = e1;
                  }

                  throw passThrough(failure);
               }

               target = ReflectionCache.field(-8939935024190811936L, key).get(null);
            }

            ((Logger)target).info(builder.toString());
         } catch (Throwable e) {
            ((Logger)ReflectionCache.field(-8939935024190811936L, key).get(null)).info(decode(56360100 + (char) -16727, 56360100 + (char) -14257, (int)key));
         }

         return null;
      } catch (Throwable unchecked) {
         throw rethrow$(unchecked);
      }
   }

   private static void reportNull(int index) {
      long key = 23104330253418L;
      String message = String.format(decode(1701157530 + 25930, 1701157530 + 4886, (int)key),
            decode(1701157530 + 25931, 1701157530 + 6238, (int)key), decode(1701157530 + 25932, -1701157530 - 2171, (int)key),
            decode(1701157530 + 25933, -1701157530 - 5606, (int)key));
      throw new IllegalArgumentException(message);
   }

   private static Throwable passThrough(Throwable e) {
      return e;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      long seed = 12350128684069L;
      String[] table = new String[20];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0004';
      int offset = -1;
      unpack: while(true) {
         int xorKey = 76;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int phase = -1;
         while(true) {
            int currentPhase = phase;
            int phaseCopy = phase;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = xorKey;
            int pending;
            if(charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }

            while(true) {
               if(pending != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int maskCopy = mask;
                  limit = limitCopy;
                  if(limitCopy <= position) {
                     String decoded = new String(buffer).intern();
                     int limitSnapshot = limit;
                     switch(currentPhase) {
                     case 0:
                        table[count++] = decoded;
                        if((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           break;
                        }

                        break unpack;
                     default:
                        table[count++] = decoded;
                        if((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           continue unpack;
                        }

                        packed = "";
                        packedLength = ""
                              .length();
                        chunkLength = '\u0017';
                        offset = -1;
                        break;
                     }

                     xorKey = 52;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     phase = 0;
                     break;
                  }

                  pending = 0;
                  continue;
               }

               int currentMask = mask;
               char[] target = buffer;
               int targetIndex = position;
               while(true) {
                  char[] targetChars = target;
                  int index = targetIndex;
                  int maskValue = currentMask;
                  char original = target[targetIndex];
                  int salt;
                  switch(position % 7) {
                  case 0:
                     salt = 126;
                     break;
                  case 1:
                     salt = 93;
                     break;
                  case 2:
                     salt = 103;
                     break;
                  case 3:
                     salt = 74;
                     break;
                  case 4:
                     salt = 23;
                     break;
                  case 5:
                     salt = 16;
                     break;
                  default:
                     salt = 41;
                     break;
                  }

                  targetChars[index] = (char)(original ^ (maskValue ^ salt));
                  position++;
                  if(mask != 0) {
                     pending = 1;
                     break;
                  }

                  currentMask = mask;
                  target = buffer;
                  targetIndex = mask;
               }
            }
         }
      }

      stringTable = table;
      decodedStrings = new String[20];
      LOG = Logger.getInstance(decode(2097644280 + (char) -15172, 2097644280 + (char) -14017, (int)seed));
   }

   private static String decode(int id, int salt, int key) {
      int slot = (id ^ key ^ 0x3b9e) & 0xffff;
      if(decodedStrings[slot] == null) {
         char[] chars = stringTable[slot].toCharArray();
         int shift;
         switch(chars[0] & 255) {
         case 0:
            shift = 94;
            break;
         case 1:
            shift = 138;
            break;
         case 2:
            shift = 67;
            break;
         case 3:
            shift = 60;
            break;
         case 4:
            shift = 207;
            break;
         case 5:
            shift = 150;
            break;
         case 6:
            shift = 159;
            break;
         case 7:
            shift = 40;
            break;
         case 8:
            shift = 162;
            break;
         case 9:
            shift = 13;
            break;
         case 10:
            shift = 118;
            break;
         case 11:
            shift = 167;
            break;
         case 12:
            shift = 230;
            break;
         case 13:
            shift = 171;
            break;
         case 14:
            shift = 37;
            break;
         case 15:
            shift = 149;
            break;
         case 16:
            shift = 228;
            break;
         case 17:
            shift = 154;
            break;
         case 18:
            shift = 81;
            break;
         case 19:
            shift = 22;
            break;
         case 20:
            shift = 146;
            break;
         case 21:
            shift = 189;
            break;
         case 22:
            shift = 69;
            break;
         case 23:
            shift = 108;
            break;
         case 24:
            shift = 129;
            break;
         case 25:
            shift = 132;
            break;
         case 26:
            shift = 211;
            break;
         case 27:
            shift = 216;
            break;
         case 28:
            shift = 38;
            break;
         case 29:
            shift = 126;
            break;
         case 30:
            shift = 79;
            break;
         case 31:
            shift = 237;
            break;
         case 32:
            shift = 161;
            break;
         case 33:
            shift = 51;
            break;
         case 34:
            shift = 219;
            break;
         case 35:
            shift = 99;
            break;
         case 36:
            shift = 17;
            break;
         case 37:
            shift = 133;
            break;
         case 38:
            shift = 18;
            break;
         case 39:
            shift = 116;
            break;
         case 40:
            shift = 208;
            break;
         case 41:
            shift = 9;
            break;
         case 42:
            shift = 100;
            break;
         case 43:
            shift = 23;
            break;
         case 44:
            shift = 89;
            break;
         case 45:
            shift = 26;
            break;
         case 46:
            shift = 155;
            break;
         case 47:
            shift = 229;
            break;
         case 48:
            shift = 105;
            break;
         case 49:
            shift = 0;
            break;
         case 50:
            shift = 120;
            break;
         case 51:
            shift = 15;
            break;
         case 52:
            shift = 66;
            break;
         case 53:
            shift = 180;
            break;
         case 54:
            shift = 68;
            break;
         case 55:
            shift = 75;
            break;
         case 56:
            shift = 160;
            break;
         case 57:
            shift = 221;
            break;
         case 58:
            shift = 101;
            break;
         case 59:
            shift = 233;
            break;
         case 60:
            shift = 206;
            break;
         case 61:
            shift = 119;
            break;
         case 62:
            shift = 103;
            break;
         case 63:
            shift = 188;
            break;
         case 64:
            shift = 45;
            break;
         case 65:
            shift = 14;
            break;
         case 66:
            shift = 196;
            break;
         case 67:
            shift = 77;
            break;
         case 68:
            shift = 236;
            break;
         case 69:
            shift = 158;
            break;
         case 70:
            shift = 212;
            break;
         case 71:
            shift = 165;
            break;
         case 72:
            shift = 131;
            break;
         case 73:
            shift = 35;
            break;
         case 74:
            shift = 33;
            break;
         case 75:
            shift = 55;
            break;
         case 76:
            shift = 34;
            break;
         case 77:
            shift = 41;
            break;
         case 78:
            shift = 104;
            break;
         case 79:
            shift = 62;
            break;
         case 80:
            shift = 222;
            break;
         case 81:
            shift = 164;
            break;
         case 82:
            shift = 242;
            break;
         case 83:
            shift = 36;
            break;
         case 84:
            shift = 178;
            break;
         case 85:
            shift = 168;
            break;
         case 86:
            shift = 250;
            break;
         case 87:
            shift = 184;
            break;
         case 88:
            shift = 57;
            break;
         case 89:
            shift = 122;
            break;
         case 90:
            shift = 248;
            break;
         case 91:
            shift = 109;
            break;
         case 92:
            shift = 202;
            break;
         case 93:
            shift = 29;
            break;
         case 94:
            shift = 30;
            break;
         case 95:
            shift = 213;
            break;
         case 96:
            shift = 111;
            break;
         case 97:
            shift = 251;
            break;
         case 98:
            shift = 16;
            break;
         case 99:
            shift = 49;
            break;
         case 100:
            shift = 12;
            break;
         case 101:
            shift = 52;
            break;
         case 102:
            shift = 78;
            break;
         case 103:
            shift = 249;
            break;
         case 104:
            shift = 197;
            break;
         case 105:
            shift = 153;
            break;
         case 106:
            shift = 72;
            break;
         case 107:
            shift = 137;
            break;
         case 108:
            shift = 7;
            break;
         case 109:
            shift = 235;
            break;
         case 110:
            shift = 98;
            break;
         case 111:
            shift = 102;
            break;
         case 112:
            shift = 225;
            break;
         case 113:
            shift = 176;
            break;
         case 114:
            shift = 170;
            break;
         case 115:
            shift = 5;
            break;
         case 116:
            shift = 70;
            break;
         case 117:
            shift = 25;
            break;
         case 118:
            shift = 195;
            break;
         case 119:
            shift = 209;
            break;
         case 120:
            shift = 93;
            break;
         case 121:
            shift = 220;
            break;
         case 122:
            shift = 139;
            break;
         case 123:
            shift = 3;
            break;
         case 124:
            shift = 130;
            break;
         case 125:
            shift = 124;
            break;
         case 126:
            shift = 177;
            break;
         case 127:
            shift = 174;
            break;
         case 128:
            shift = 186;
            break;
         case 129:
            shift = 241;
            break;
         case 130:
            shift = 85;
            break;
         case 131:
            shift = 11;
            break;
         case 132:
            shift = 114;
            break;
         case 133:
            shift = 47;
            break;
         case 134:
            shift = 169;
            break;
         case 135:
            shift = 215;
            break;
         case 136:
            shift = 28;
            break;
         case 137:
            shift = 142;
            break;
         case 138:
            shift = 10;
            break;
         case 139:
            shift = 106;
            break;
         case 140:
            shift = 190;
            break;
         case 141:
            shift = 86;
            break;
         case 142:
            shift = 143;
            break;
         case 143:
            shift = 88;
            break;
         case 144:
            shift = 128;
            break;
         case 145:
            shift = 39;
            break;
         case 146:
            shift = 54;
            break;
         case 147:
            shift = 163;
            break;
         case 148:
            shift = 2;
            break;
         case 149:
            shift = 32;
            break;
         case 150:
            shift = 247;
            break;
         case 151:
            shift = 125;
            break;
         case 152:
            shift = 181;
            break;
         case 153:
            shift = 135;
            break;
         case 154:
            shift = 27;
            break;
         case 155:
            shift = 183;
            break;
         case 156:
            shift = 144;
            break;
         case 157:
            shift = 113;
            break;
         case 158:
            shift = 152;
            break;
         case 159:
            shift = 43;
            break;
         case 160:
            shift = 87;
            break;
         case 161:
            shift = 192;
            break;
         case 162:
            shift = 20;
            break;
         case 163:
            shift = 42;
            break;
         case 164:
            shift = 193;
            break;
         case 165:
            shift = 107;
            break;
         case 166:
            shift = 64;
            break;
         case 167:
            shift = 127;
            break;
         case 168:
            shift = 19;
            break;
         case 169:
            shift = 234;
            break;
         case 170:
            shift = 90;
            break;
         case 171:
            shift = 239;
            break;
         case 172:
            shift = 205;
            break;
         case 173:
            shift = 253;
            break;
         case 174:
            shift = 95;
            break;
         case 175:
            shift = 96;
            break;
         case 176:
            shift = 204;
            break;
         case 177:
            shift = 231;
            break;
         case 178:
            shift = 76;
            break;
         case 179:
            shift = 63;
            break;
         case 180:
            shift = 121;
            break;
         case 181:
            shift = 97;
            break;
         case 182:
            shift = 201;
            break;
         case 183:
            shift = 217;
            break;
         case 184:
            shift = 218;
            break;
         case 185:
            shift = 198;
            break;
         case 186:
            shift = 71;
            break;
         case 187:
            shift = 84;
            break;
         case 188:
            shift = 185;
            break;
         case 189:
            shift = 117;
            break;
         case 190:
            shift = 44;
            break;
         case 191:
            shift = 240;
            break;
         case 192:
            shift = 214;
            break;
         case 193:
            shift = 82;
            break;
         case 194:
            shift = 1;
            break;
         case 195:
            shift = 179;
            break;
         case 196:
            shift = 59;
            break;
         case 197:
            shift = 194;
            break;
         case 198:
            shift = 224;
            break;
         case 199:
            shift = 61;
            break;
         case 200:
            shift = 226;
            break;
         case 201:
            shift = 83;
            break;
         case 202:
            shift = 31;
            break;
         case 203:
            shift = 232;
            break;
         case 204:
            shift = 203;
            break;
         case 205:
            shift = 244;
            break;
         case 206:
            shift = 148;
            break;
         case 207:
            shift = 91;
            break;
         case 208:
            shift = 24;
            break;
         case 209:
            shift = 238;
            break;
         case 210:
            shift = 187;
            break;
         case 211:
            shift = 255;
            break;
         case 212:
            shift = 110;
            break;
         case 213:
            shift = 92;
            break;
         case 214:
            shift = 58;
            break;
         case 215:
            shift = 156;
            break;
         case 216:
            shift = 199;
            break;
         case 217:
            shift = 50;
            break;
         case 218:
            shift = 246;
            break;
         case 219:
            shift = 252;
            break;
         case 220:
            shift = 46;
            break;
         case 221:
            shift = 74;
            break;
         case 222:
            shift = 157;
            break;
         case 223:
            shift = 172;
            break;
         case 224:
            shift = 151;
            break;
         case 225:
            shift = 141;
            break;
         case 226:
            shift = 210;
            break;
         case 227:
            shift = 175;
            break;
         case 228:
            shift = 53;
            break;
         case 229:
            shift = 223;
            break;
         case 230:
            shift = 134;
            break;
         case 231:
            shift = 6;
            break;
         case 232:
            shift = 65;
            break;
         case 233:
            shift = 147;
            break;
         case 234:
            shift = 112;
            break;
         case 235:
            shift = 145;
            break;
         case 236:
            shift = 166;
            break;
         case 237:
            shift = 173;
            break;
         case 238:
            shift = 73;
            break;
         case 239:
            shift = 243;
            break;
         case 240:
            shift = 227;
            break;
         case 241:
            shift = 8;
            break;
         case 242:
            shift = 56;
            break;
         case 243:
            shift = 21;
            break;
         case 244:
            shift = 115;
            break;
         case 245:
            shift = 245;
            break;
         case 246:
            shift = 123;
            break;
         case 247:
            shift = 254;
            break;
         case 248:
            shift = 80;
            break;
         case 249:
            shift = 200;
            break;
         case 250:
            shift = 191;
            break;
         case 251:
            shift = 136;
            break;
         case 252:
            shift = 4;
            break;
         case 253:
            shift = 182;
            break;
         case 254:
            shift = 48;
            break;
         default:
            shift = 140;
            break;
         }

         int offset = shift;
         int mix;
         int evenKey = ((mix = salt ^ key) & 0xff) - offset;
         if(evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mix & 0xffff) >>> 8) - offset;
         if(oddKey < 0) {
            oddKey += 256;
         }

         for(int index = 0; index < chars.length; index++) {
            int parity = index % 2;
            int position = index;
            char current = chars[position];
            if(parity == 0) {
               chars[position] = (char)(current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[position] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }
}
