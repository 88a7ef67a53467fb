package com.intellij.ide.remote.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.recent.ConnectionException;
import com.jetbrains.codeWithMe.model.MethodAccessor;
import org.jetbrains.annotations.NotNull;

public final class LicenseTicket extends com.intellij.account.data.AbstractLicense implements RemoteHandleA {
   @NotNull
   private final String email;
   @NotNull
   private final String product;
   @NotNull
   private final Date expiryDate;
   @NotNull
   private final Date issueDate;
   private final Reader session;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the encoded string table; each entry is decoded again on first use by decryptString.
   static {
      String[] table = new String[14];
      int index = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0006';
      int offset = -1;
      decode: while (true) {
         int xorSeed = 5;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            int passCopy = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int seed = xorSeed;
            int checkEnd;
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  int remaining = limit;
                  char[] bufferCopy = buffer;
                  int seedCopy = seed;
                  limit = remaining;
                  if (remaining <= position) {
                     String value = new String(buffer).intern();
                     int limitCopy = limit;
                     switch (currentPass) {
                        case 0:
                           table[index++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           encodedStrings = table;
                           decodedStrings = new String[14];
                           break decode;
                        default:
                           table[index++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue decode;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0015';
                           offset = -1;
                           break;
                     }
                     xorSeed = 17;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int mixSeed = seed;
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char[] out = target;
                  int outIndex = targetIndex;
                  int mix = mixSeed;
                  char original = target[targetIndex];
                  int salt;
                  switch (position % 7) {
                     case 0:
                        salt = 41;
                        break;
                     case 1:
                        salt = 46;
                        break;
                     case 2:
                        salt = 68;
                        break;
                     case 3:
                        salt = 119;
                        break;
                     case 4:
                        salt = 126;
                        break;
                     case 5:
                        salt = 95;
                        break;
                     default:
                        salt = 70;
                        break;
                  }
                  out[outIndex] = (char) (original ^ (mix ^ salt));
                  position++;
                  if (seed != 0) {
                     checkEnd = 1;
                     break;
                  }
                  mixSeed = seed;
                  target = buffer;
                  targetIndex = seed;
               }
            }
         }
      }
   }

   public LicenseTicket(@NotNull char keyHigh, @NotNull String email, @NotNull String product, int keyMid, @NotNull Date issueDate, Date expiryDate, int keyLow)
         throws ConnectionException {
      // the three key parts are joined back into one 48-bit call key
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long readerKey = key ^ 0x1cbd64e44103L;
      long checkKey = key ^ 0x59b303d93b6L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long errorKey = key ^ 0x5ea5a9628771L;
      long digestKey = key ^ 0x7552c701b8fcL;
      int digestHigh = (int) (digestKey >>> 48);
      int digestMid = (int) (digestKey << 16 >>> 32);
      int digestLow = (int) (digestKey << 48 >>> 48);
      long checksumKey = key ^ 0x76bf4334b26bL;
      long signatureKey = key ^ 0x18bb72352e98L;
      long verifyKey = key ^ 0x2d8c1cf8bdddL;
      int[] flags = ProxyCallCache.flags();
      if (email == null) {
         reportNullArgument(0);
      }
      if (product == null) {
         reportNullArgument(1);
      }
      if (issueDate == null) {
         reportNullArgument(2);
      }
      super();
      try {
         this.email = email;
         this.product = product;
         this.issueDate = issueDate;
         this.expiryDate = expiryDate;
         Object[] seedArgs = MethodAccessor.emptyArgs();
         Method seedMethod = MethodAccessor.resolveMethod(-1077842092327374847L, key);
         long seed;
         try {
            seed = (Long) seedMethod.invoke(null, seedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Random random = new Random(seed);
         Object[] coinArgs = MethodAccessor.emptyArgs();
         Method coinMethod = MethodAccessor.resolveMethod(-930863469994258998L, key);
         int coinFlip;
         try {
            coinFlip = ((Boolean) coinMethod.invoke(random, coinArgs)).booleanValue() ? 1 : 0;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         randomCheck: {
            int rejected;
            randomCheckDone: {
               try {
                  if (false) {
                     throw (ConnectionException) null;
                  }
                  rejected = coinFlip;
                  if (keyLow < 0 || flags == null) {
                     break randomCheckDone;
                  }
                  if (rejected == 0) {
                     break randomCheck;
                  }
               } catch (ConnectionException ex) {
                  throw checked(ex);
               }
               Boolean expected = Boolean.TRUE;
               Class functionType = Function.class;
               Object[] factoryArgs = MethodAccessor.args(null, new Class[]{},
                     MethodAccessor.resolveField(-930928106176836964L, key).get(null));
               Method factoryMethod = MethodAccessor.resolveMethod(-971165275045470804L, key);
               Object factory;
               try {
                  factory = factoryMethod.invoke(null, factoryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function transform = (Function) functionType.cast(factory);
               Object[] transformArgs = MethodAccessor.args(email);
               Method applyMethod = MethodAccessor.resolveMethod(-1016675085017919396L, key);
               Object transformed;
               try {
                  transformed = applyMethod.invoke(transform, transformArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Reader altReader = new Reader(readerKey, transformed);
               Object[] checkArgs = MethodAccessor.args((char) checkHigh, checkMid, new Hasher(), checkLow);
               Method checkMethod = MethodAccessor.resolveMethod(-1068137967054663161L, key);
               Object checkResult;
               try {
                  checkResult = checkMethod.invoke(altReader, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               rejected = expected.equals(checkResult) ? 1 : 0;
            }
            try {
               if (rejected != 0) {
                  throw new ConnectionException(errorKey, "");
               }
            } catch (ConnectionException ex) {
               throw checked(ex);
            }
         }
         Reader reader = new Reader(readerKey, email);
         Hasher hasher = new Hasher();
         Object payload;
         payloadRead: {
            payloadAccepted: {
               ConnectionException ex;
               try {
                  Object[] readArgs = MethodAccessor.args((char) checkHigh, checkMid, hasher, checkLow);
                  Method readMethod = MethodAccessor.resolveMethod(-1068137967054663161L, key);
                  try {
                     payload = readMethod.invoke(reader, readArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (flags == null) {
                     break payloadRead;
                  }
                  if (payload == Boolean.TRUE) {
                     break payloadAccepted;
                  }
               } catch (ConnectionException ex1) {
                  try {
                     throw checked(ex1);
                  } catch (ConnectionException ex2) {
                     ex = ex2;
                     throw checked(ex);
                  }
               }
               try {
                  throw new ConnectionException(errorKey, "");
               } catch (ConnectionException ex1) {
                  ex = ex1;
               }
               throw checked(ex);
            }
            Object[] readArgs = MethodAccessor.args((char) checkHigh, checkMid, new Parser(), checkLow);
            Method readMethod = MethodAccessor.resolveMethod(-1068137967054663161L, key);
            try {
               payload = readMethod.invoke(reader, readArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] digestArgs = MethodAccessor.args((char) digestHigh, digestMid, digestLow, String.valueOf(payload));
         Method digestMethod = MethodAccessor.resolveMethod(-931319341136674728L, key);
         Object digest;
         try {
            digest = digestMethod.invoke(null, digestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] checksumArgs = MethodAccessor.args(digest, checksumKey);
         Method checksumMethod = MethodAccessor.resolveMethod(-931348058907592373L, key);
         char checksum;
         try {
            checksum = (Character) checksumMethod.invoke(null, checksumArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         finalCheck: {
            int marker;
            fallbackCheck: {
               int[] flagsCopy;
               ConnectionException ex;
               skipSignature: {
                  noFlags: {
                     checksumMatched: {
                        ConnectionException ex1;
                        ConnectionException ex2;
                        failedAtMarker: {
                           ConnectionException ex3;
                           failedAtStart: {
                              try {
                                 if (false) {
                                    throw (ConnectionException) null;
                                 }
                                 marker = "".charAt(0);
                                 flagsCopy = flags;
                                 if (keyMid <= 0) {
                                    break skipSignature;
                                 }
                                 if (flagsCopy == null) {
                                    break noFlags;
                                 }
                                 if (marker == checksum) {
                                    break checksumMatched;
                                 }
                              } catch (ConnectionException ex4) {
                                 try {
                                    throw checked(ex4);
                                 } catch (ConnectionException ex5) {
                                    ex3 = ex5;
                                    break failedAtStart;
                                 }
                              }
                              ConnectionException ex4;
                              rejectTicket: {
                                 Object licenseData;
                                 haveData: {
                                    int innerMarker;
                                    markerRead: {
                                       try {
                                          if (false) {
                                             throw (ConnectionException) null;
                                          }
                                          try {
                                             if (false) {
                                                throw (ConnectionException) null;
                                             }
                                             innerMarker = "".charAt(0);
                                             if (flags == null) {
                                                break markerRead;
                                             }
                                          } catch (ConnectionException ex5) {
                                             ex3 = ex5;
                                             break failedAtStart;
                                          }
                                          if (innerMarker != checksum) {
                                             break rejectTicket;
                                          }
                                       } catch (ConnectionException ex5) {
                                          ex1 = ex5;
                                          break failedAtMarker;
                                       }
                                       try {
                                          if (false) {
                                             throw (ConnectionException) null;
                                          }
                                          licenseData = Boolean.TRUE;
                                          if (flags == null) {
                                             break haveData;
                                          }
                                       } catch (ConnectionException ex5) {
                                          ex2 = ex5;
                                          throw checked(ex2);
                                       }
                                       Object[] builderArgs = MethodAccessor.args((char) checkHigh, checkMid,
                                             new Builder(), checkLow);
                                       Method builderMethod = MethodAccessor.resolveMethod(-1068137967054663161L,
                                             key);
                                       Object builderResult;
                                       try {
                                          builderResult = builderMethod.invoke(reader, builderArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       innerMarker = ((Boolean) licenseData).equals(builderResult) ? 1 : 0;
                                    }
                                    if (innerMarker == 0) {
                                       break rejectTicket;
                                    }
                                    Object[] verifierArgs = MethodAccessor.args((char) checkHigh, checkMid,
                                          new Verifier(), checkLow);
                                    Method verifierMethod = MethodAccessor.resolveMethod(-1068137967054663161L,
                                          key);
                                    try {
                                       licenseData = verifierMethod.invoke(reader, verifierArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 }
                                 String text = String.valueOf(licenseData);
                                 int separator;
                                 separatorFound: {
                                    prefixMatched: {
                                       ConnectionException ex5;
                                       try {
                                          if (false) {
                                             throw (ConnectionException) null;
                                          }
                                          separator = text.startsWith(decryptString(-1082507130 - -11581,
                                                -1082507130 - -8775, (int) key)) ? 1 : 0;
                                          if (flags == null) {
                                             break separatorFound;
                                          }
                                          if (separator != 0) {
                                             break prefixMatched;
                                          }
                                       } catch (ConnectionException ex6) {
                                          try {
                                             throw checked(ex6);
                                          } catch (ConnectionException ex7) {
                                             ex5 = ex7;
                                             throw checked(ex5);
                                          }
                                       }
                                       try {
                                          throw new ConnectionException(errorKey, "");
                                       } catch (ConnectionException ex6) {
                                          ex5 = ex6;
                                       }
                                       throw checked(ex5);
                                    }
                                    separator = text.indexOf(58,
                                          decryptString(-1082507130 - -11580, 1082507130 - 3219, (int) key).length());
                                 }
                                 int separatorIndex = separator;
                                 try {
                                    if (separatorIndex <= decryptString(-1082507130 - -11580, 1082507130 - 3219, (int) key).length()) {
                                       throw new ConnectionException(errorKey, "");
                                    }
                                 } catch (ConnectionException ex5) {
                                    throw checked(ex5);
                                 }
                                 Object[] decoderArgs = MethodAccessor.emptyArgs();
                                 Method decoderMethod = MethodAccessor.resolveMethod(-931157950266350546L,
                                       key);
                                 Object decoder;
                                 try {
                                    decoder = decoderMethod.invoke(null, decoderArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] decodeArgs = MethodAccessor.args(text.substring(decryptString(-1082507130
                                       - -11580, 1082507130 - 3219, (int) key).length(), separatorIndex)
                                       .getBytes(StandardCharsets.UTF_8));
                                 Method decodeMethod = MethodAccessor.resolveMethod(-1064864556978757021L,
                                       key);
                                 byte[] decoded;
                                 try {
                                    decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 TicketSignature ticketSignature = new TicketSignature(this, decoded, signatureKey);
                                 Object[] keyTextArgs = MethodAccessor.emptyArgs();
                                 Method keyTextMethod = MethodAccessor.resolveMethod(-931211738180491225L,
                                       key);
                                 String keyText;
                                 try {
                                    keyText = (String) keyTextMethod.invoke(null, keyTextArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] verifyArgs = MethodAccessor.args(verifyKey, ticketSignature,
                                       keyText.getBytes(StandardCharsets.UTF_8));
                                 Method verifyMethod = MethodAccessor.resolveMethod(-931571059283760550L,
                                       key);
                                 boolean verified;
                                 try {
                                    verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 try {
                                    if (keyMid > 0 && !verified) {
                                       throw new ConnectionException(errorKey, "");
                                    }
                                 } catch (ConnectionException ex5) {
                                    throw checked(ex5);
                                 }
                                 try {
                                    if (false) {
                                       throw (ConnectionException) null;
                                    }
                                    if (flags != null) {
                                       break checksumMatched;
                                    }
                                 } catch (ConnectionException ex5) {
                                    ex4 = ex5;
                                    throw checked(ex4);
                                 }
                              }
                              try {
                                 throw new ConnectionException(errorKey, "");
                              } catch (ConnectionException ex5) {
                                 ex4 = ex5;
                              }
                              throw checked(ex4);
                           }
                           try {
                              throw checked(ex3);
                           } catch (ConnectionException ex4) {
                              ex1 = ex4;
                           }
                        }
                        try {
                           throw checked(ex1);
                        } catch (ConnectionException ex3) {
                           ex2 = ex3;
                        }
                        throw checked(ex2);
                     }
                     marker = coinFlip;
                  }
                  try {
                     if (false) {
                        throw (ConnectionException) null;
                     }
                     if (keyLow < 0) {
                        break fallbackCheck;
                     }
                     flagsCopy = flags;
                  } catch (ConnectionException ex1) {
                     ex = ex1;
                     throw checked(ex);
                  }
               }
               try {
                  if (false) {
                     throw (ConnectionException) null;
                  }
                  if (flagsCopy == null) {
                     break fallbackCheck;
                  }
                  if (marker != 0) {
                     break finalCheck;
                  }
               } catch (ConnectionException ex1) {
                  ex = ex1;
                  throw checked(ex);
               }
               Boolean expected = Boolean.TRUE;
               Class functionType = Function.class;
               Object[] factoryArgs = MethodAccessor.args(null, new Class[]{},
                     MethodAccessor.resolveField(-930928106176836964L, key).get(null));
               Method factoryMethod = MethodAccessor.resolveMethod(-971165275045470804L, key);
               Object factory;
               try {
                  factory = factoryMethod.invoke(null, factoryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function transform = (Function) functionType.cast(factory);
               Object[] transformArgs = MethodAccessor.args(email);
               Method applyMethod = MethodAccessor.resolveMethod(-1016675085017919396L, key);
               Object transformed;
               try {
                  transformed = applyMethod.invoke(transform, transformArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Reader altReader = new Reader(readerKey, transformed);
               Object[] checkArgs = MethodAccessor.args((char) checkHigh, checkMid, new Hasher(), checkLow);
               Method checkMethod = MethodAccessor.resolveMethod(-1068137967054663161L, key);
               Object checkResult;
               try {
                  checkResult = checkMethod.invoke(altReader, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               marker = expected.equals(checkResult) ? 1 : 0;
            }
            try {
               if (marker != 0) {
                  throw new ConnectionException(errorKey, "");
               }
            } catch (ConnectionException ex) {
               throw checked(ex);
            }
         }
         this.session = reader;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public String getEmail(long key) {
      try {
         try {
            String value = (String) MethodAccessor.resolveField(2511596074761747610L, key).get(this);
            if (key > 0L && value == null) {
               Object[] args = MethodAccessor.args(3);
               Method reporter = MethodAccessor.resolveMethod(2511651003954436218L, key);
               try {
                  reporter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Reader getSession(long key) {
      try {
         try {
            Reader value = (Reader) MethodAccessor.resolveField(1161744341040966309L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] args = MethodAccessor.args(4);
               Method reporter = MethodAccessor.resolveMethod(1161133830561934012L, key);
               try {
                  reporter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public String getProduct(long key) {
      try {
         try {
            String value = (String) MethodAccessor.resolveField(-7298793956864754099L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] args = MethodAccessor.args(5);
               Method reporter = MethodAccessor.resolveMethod(-7298921533781598188L, key);
               try {
                  reporter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Date getIssueDate(long key) {
      try {
         try {
            Date value = (Date) MethodAccessor.resolveField(-5753355821782885454L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] args = MethodAccessor.args(6);
               Method reporter = MethodAccessor.resolveMethod(-5754066071193744764L, key);
               try {
                  reporter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isActive(long key) {
      try {
         Object[] args = MethodAccessor.args(key ^ 0x71cfbba7c8a3L, true);
         Method target = MethodAccessor.resolveMethod(-4816376781863367527L, key);
         try {
            return (Boolean) target.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean checkAccess(long key, boolean strict) {
      try {
         long textKey = key ^ 0x2787402ef3eL;
         long settingsKey = key ^ 0x70471e9e9018L;
         long matchKey = key ^ 0x7857cb74152dL;
         int matchHigh = (int) (matchKey >>> 48);
         int matchMid = (int) (matchKey << 16 >>> 32);
         int matchLow = (int) (matchKey << 48 >>> 48);
         int[] flags = ProxyCallCache.flags();
         Boolean expected = Boolean.TRUE;
         Object reader = MethodAccessor.resolveField(8469426686159048499L, key).get(this);
         Object[] textArgs = MethodAccessor.args(textKey);
         Method textMethod = MethodAccessor.resolveMethod(8469538927312461947L, key);
         String text;
         try {
            text = (String) textMethod.invoke(this, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Settings settings = new Settings(text, (Date) MethodAccessor.resolveField(8469456468256972316L, key).get(this),
               (Date) MethodAccessor.resolveField(8469625253291309719L, key).get(this), settingsKey, strict);
         try {
            Object[] matchArgs = MethodAccessor.args((char) matchHigh, matchMid, settings, matchLow);
            Method matchMethod = MethodAccessor.resolveMethod(8626165567722673308L, key);
            Object result;
            try {
               result = matchMethod.invoke(reader, matchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            boolean accepted = expected.equals(result);
            if (flags != null) {
               accepted = !accepted;
            }
            return accepted;
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public Date parseExpiryDate(long key) {
      try {
         long textKey = key ^ 0x4b1b58cef1daL;
         long parserKey = key ^ 0x85d52835d54L;
         long readKey = key ^ 0x3134e7b80bc9L;
         int readHigh = (int) (readKey >>> 48);
         int readMid = (int) (readKey << 16 >>> 32);
         int readLow = (int) (readKey << 48 >>> 48);
         Object reader = MethodAccessor.resolveField(7740909105962111447L, key).get(this);
         Object[] textArgs = MethodAccessor.args(textKey);
         Method textMethod = MethodAccessor.resolveMethod(7741003471452733087L, key);
         String text;
         try {
            text = (String) textMethod.invoke(this, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] readArgs = MethodAccessor.args((char) readHigh, readMid, new DateParser(text, parserKey), readLow);
         Method readMethod = MethodAccessor.resolveMethod(7589131080668334712L, key);
         Object result;
         try {
            result = readMethod.invoke(reader, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Date) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public String getLicensee(long key) {
      try {
         Object[] args = MethodAccessor.args(key ^ 0x698342180342L);
         Method target = MethodAccessor.resolveMethod(8523892398384205513L, key);
         try {
            return (String) target.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private char computeChecksum(long key) {
      try {
         long sessionKey = key ^ 0xd47bdaea88cL;
         long readKey = key ^ 0x5ff06ef2d837L;
         int readHigh = (int) (readKey >>> 48);
         int readMid = (int) (readKey << 16 >>> 32);
         int readLow = (int) (readKey << 48 >>> 48);
         long digestKey = key ^ 0x2f3999cef37dL;
         int digestHigh = (int) (digestKey >>> 48);
         int digestMid = (int) (digestKey << 16 >>> 32);
         int digestLow = (int) (digestKey << 48 >>> 48);
         long checksumKey = key ^ 0x7c7f58f04172L;
         Object[] sessionArgs = MethodAccessor.args(sessionKey);
         Method sessionMethod = MethodAccessor.resolveMethod(-5128348958747051113L, key);
         Object reader;
         try {
            reader = sessionMethod.invoke(this, sessionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] readArgs = MethodAccessor.args((char) readHigh, readMid, new Parser(), readLow);
         Method readMethod = MethodAccessor.resolveMethod(-4995498835530344058L, key);
         Object payload;
         try {
            payload = readMethod.invoke(reader, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] digestArgs = MethodAccessor.args((char) digestHigh, digestMid, digestLow, String.valueOf(payload));
         Method digestMethod = MethodAccessor.resolveMethod(-5147029893362070567L, key);
         Object digest;
         try {
            digest = digestMethod.invoke(null, digestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] checksumArgs = MethodAccessor.args(digest, checksumKey);
         Method checksumMethod = MethodAccessor.resolveMethod(-5147521586428092261L, key);
         try {
            return (Character) checksumMethod.invoke(null, checksumArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isEnabled(long key) {
      try {
         long checksumKey = key ^ 0x38ea319cd6b5L;
         int[] flags = ProxyCallCache.flags();
         try {
            Object[] args = MethodAccessor.args(checksumKey);
            Method checksumMethod = MethodAccessor.resolveMethod(7938446339332464486L, key);
            char checksum;
            try {
               checksum = (Character) checksumMethod.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               checksum = checksum == 'E' ? '\u0001' : '\0';
            }
            return (checksum & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isTrial(long key) {
      try {
         long checksumKey = key ^ 0x10251a7a54e4L;
         int[] flags = ProxyCallCache.flags();
         try {
            Object[] args = MethodAccessor.args(checksumKey);
            Method checksumMethod = MethodAccessor.resolveMethod(-1406761158906487497L, key);
            char checksum;
            try {
               checksum = (Character) checksumMethod.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               checksum = checksum == 'F' ? '\u0001' : '\0';
            }
            return (checksum & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean matchesPattern(char keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long readKey = key ^ 0x1256ab2a412L;
         int readHigh = (int) (readKey >>> 48);
         int readMid = (int) (readKey << 16 >>> 32);
         int readLow = (int) (readKey << 48 >>> 48);
         Boolean expected = Boolean.TRUE;
         Object reader = MethodAccessor.resolveField(-4272214276875223540L, key).get(this);
         Object[] readArgs = MethodAccessor.args((char) readHigh, readMid, new Marker(), readLow);
         Method readMethod = MethodAccessor.resolveMethod(-4140722772159076957L, key);
         Object result;
         try {
            result = readMethod.invoke(reader, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return expected.equals(result);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isPro(long key) {
      try {
         long checksumKey = key ^ 0x21a053d4c901L;
         int[] flags = ProxyCallCache.flags();
         try {
            Object[] args = MethodAccessor.args(checksumKey);
            Method checksumMethod = MethodAccessor.resolveMethod(8187297456919232722L, key);
            char checksum;
            try {
               checksum = (Character) checksumMethod.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               checksum = checksum == 'P' ? '\u0001' : '\0';
            }
            return (checksum & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isLifetime(long key) {
      try {
         long checksumKey = key ^ 0x1a57f9b5800dL;
         int[] flags = ProxyCallCache.flags();
         try {
            Object[] args = MethodAccessor.args(checksumKey);
            Method checksumMethod = MethodAccessor.resolveMethod(4076642078212229598L, key);
            char checksum;
            try {
               checksum = (Character) checksumMethod.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               checksum = checksum == 'L' ? '\u0001' : '\0';
            }
            return (checksum & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean isOnline(char keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long checksumKey = key ^ 0x2b1c44e36ba1L;
         int[] flags = ProxyCallCache.flags();
         try {
            Object[] args = MethodAccessor.args(checksumKey);
            Method checksumMethod = MethodAccessor.resolveMethod(-3224835629425171854L, key);
            char checksum;
            try {
               checksum = (Character) checksumMethod.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               checksum = checksum == 'O' ? '\u0001' : '\0';
            }
            return (checksum & 1) != 0;
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public int getVersion(char keyHigh, int keyMid, int keyLow) {
      return 0;
   }

   @Override
   public Date getDateOrNow(long key) {
      try {
         long readKey = key ^ 0x3aaf8abe7810L;
         int readHigh = (int) (readKey >>> 48);
         int readMid = (int) (readKey << 16 >>> 32);
         int readLow = (int) (readKey << 48 >>> 48);
         long parseKey = key ^ 0x2232c9205e54L;
         int parseHigh = (int) (parseKey >>> 48);
         int parseMid = (int) (parseKey << 16 >>> 32);
         int parseLow = (int) (parseKey << 48 >>> 48);
         int[] flags = ProxyCallCache.flags();
         Object reader = MethodAccessor.resolveField(1780100851238642190L, key).get(this);
         Object[] readArgs = MethodAccessor.args((char) readHigh, readMid, new Parser(), readLow);
         Method readMethod = MethodAccessor.resolveMethod(1912632470333471137L, key);
         Object payload;
         try {
            payload = readMethod.invoke(reader, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] parseArgs = MethodAccessor.args((char) parseHigh, parseMid, String.valueOf(payload), parseLow);
         Method parseMethod = MethodAccessor.resolveMethod(1781141816453618728L, key);
         Date date;
         int[] flagsCopy;
         try {
            date = (Date) parseMethod.invoke(null, parseArgs);
            flagsCopy = flags;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date result;
         try {
            result = date;
            if (flagsCopy == null) {
               return result;
            }
         } catch (IllegalArgumentException e) {
            throw checked(e);
         }
         result = result != null ? date : new Date();
         return result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Builds and throws the exception for a null @NotNull argument (0-2) or a null @NotNull result (3-6).
   private static void reportNullArgument(int index) {
      try {
         long key = 107437114599806L;
         int[] flags = ProxyCallCache.flags();
         String format;
         chooseFormat: {
            try {
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     format = decryptString(1492363020 - (char) -3548, 1492231950 + (char) -6466, (int) key);
                     break chooseFormat;
               }
            } catch (IllegalArgumentException e) {
               throw checked(e);
            }
            format = decryptString(1492363020 - (char) -3549, 1492363020 - (char) -19776, (int) key);
         }
         int size;
         chooseSize: {
            IllegalArgumentException e;
            try {
               size = index;
               if (flags == null) {
                  break chooseSize;
               }
               switch (size) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     size = 2;
                     break chooseSize;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e1) {
               try {
                  throw checked(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw checked(e);
               }
            }
            try {
               size = 3;
               break chooseSize;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw checked(e);
         }
         Object[] formatArgs;
         firstArgSet: {
            IllegalArgumentException e;
            firstArgCaseResult: {
               IllegalArgumentException e1;
               firstArgFailed2: {
                  firstArgCase2: {
                     IllegalArgumentException e2;
                     firstArgFailed1: {
                        firstArgCase1: {
                           IllegalArgumentException e3;
                           firstArgFailed0: {
                              try {
                                 formatArgs = new Object[size];
                                 if (flags == null) {
                                    break firstArgSet;
                                 }
                                 switch (index) {
                                    case 1:
                                       break firstArgCase1;
                                    case 2:
                                       break firstArgCase2;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                       break firstArgCaseResult;
                                    default:
                                       break;
                                 }
                              } catch (IllegalArgumentException e4) {
                                 try {
                                    throw checked(e4);
                                 } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break firstArgFailed0;
                                 }
                              }
                              try {
                                 try {
                                    formatArgs[0] = decryptString(1492363020 - (char) -3554, 1492363020 - (char) -9712,
                                          (int) key);
                                    if (flags == null) {
                                       break firstArgCase1;
                                    }
                                    break firstArgSet;
                                 } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                 }
                              } catch (IllegalArgumentException e4) {
                                 e2 = e4;
                                 break firstArgFailed1;
                              }
                           }
                           try {
                              throw checked(e3);
                           } catch (IllegalArgumentException e4) {
                              e2 = e4;
                              break firstArgFailed1;
                           }
                        }
                        try {
                           try {
                              formatArgs[0] = decryptString(1492363020 - (char) -3555, 1492363020 - (char) -12870, (int) key);
                              if (flags == null) {
                                 break firstArgCase2;
                              }
                              break firstArgSet;
                           } catch (IllegalArgumentException e3) {
                              e2 = e3;
                           }
                        } catch (IllegalArgumentException e3) {
                           e1 = e3;
                           break firstArgFailed2;
                        }
                     }
                     try {
                        throw checked(e2);
                     } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break firstArgFailed2;
                     }
                  }
                  try {
                     try {
                        formatArgs[0] = decryptString(1492363020 - (char) -3552, 1492231950 + (char) -7863, (int) key);
                        if (flags == null) {
                           break firstArgCaseResult;
                        }
                        break firstArgSet;
                     } catch (IllegalArgumentException e2) {
                        e1 = e2;
                     }
                  } catch (IllegalArgumentException e2) {
                     e = e2;
                     throw checked(e);
                  }
               }
               try {
                  throw checked(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw checked(e);
               }
            }
            try {
               formatArgs[0] = decryptString(1492363020 - (char) -3553, -1492363020 - -(char) -8975, (int) key);
               break firstArgSet;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw checked(e);
         }
         secondArgSet: {
            IllegalArgumentException e;
            secondArgCase6: {
               IllegalArgumentException e1;
               secondArgFailed2: {
                  secondArgCase5: {
                     IllegalArgumentException e2;
                     secondArgFailed1: {
                        secondArgCase4: {
                           IllegalArgumentException e3;
                           secondArgFailed0: {
                              try {
                                 switch (index) {
                                    case 3:
                                       break;
                                    case 4:
                                       break secondArgCase4;
                                    case 5:
                                       break secondArgCase5;
                                    case 6:
                                       break secondArgCase6;
                                    default:
                                       formatArgs[1] = decryptString(1492363020 - (char) -3542, 1492363020 - (char) -17600,
                                             (int) key);
                                       if (flags == null) {
                                          break;
                                       }
                                       break secondArgSet;
                                 }
                              } catch (IllegalArgumentException e4) {
                                 try {
                                    throw checked(e4);
                                 } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break secondArgFailed0;
                                 }
                              }
                              try {
                                 try {
                                    formatArgs[1] = decryptString(1492363020 - (char) -3543, -1492231950 + -(char) -870,
                                          (int) key);
                                    if (flags == null) {
                                       break secondArgCase4;
                                    }
                                    break secondArgSet;
                                 } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                 }
                              } catch (IllegalArgumentException e4) {
                                 e2 = e4;
                                 break secondArgFailed1;
                              }
                           }
                           try {
                              throw checked(e3);
                           } catch (IllegalArgumentException e4) {
                              e2 = e4;
                              break secondArgFailed1;
                           }
                        }
                        try {
                           try {
                              formatArgs[1] = decryptString(1492363020 - (char) -3540, 1492231950 + (char) -2391, (int) key);
                              if (flags == null) {
                                 break secondArgCase5;
                              }
                              break secondArgSet;
                           } catch (IllegalArgumentException e3) {
                              e2 = e3;
                           }
                        } catch (IllegalArgumentException e3) {
                           e1 = e3;
                           break secondArgFailed2;
                        }
                     }
                     try {
                        throw checked(e2);
                     } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break secondArgFailed2;
                     }
                  }
                  try {
                     try {
                        formatArgs[1] = decryptString(1492363020 - (char) -3541, -1492363020 - -(char) -15387, (int) key);
                        if (flags == null) {
                           break secondArgCase6;
                        }
                        break secondArgSet;
                     } catch (IllegalArgumentException e2) {
                        e1 = e2;
                     }
                  } catch (IllegalArgumentException e2) {
                     e = e2;
                     throw checked(e);
                  }
               }
               try {
                  throw checked(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw checked(e);
               }
            }
            try {
               formatArgs[1] = decryptString(1492363020 - (char) -3546, 1492231950 + (char) -5988, (int) key);
               break secondArgSet;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw checked(e);
         }
         try {
            switch (index) {
               case 3:
               case 4:
               case 5:
               case 6:
                  break;
               default:
                  formatArgs[2] = decryptString(1492363020 - (char) -3547, 1492231950 + (char) -2452, (int) key);
                  break;
            }
         } catch (IllegalArgumentException e) {
            try {
               throw checked(e);
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
         }
         RuntimeException exception;
         createException: {
            String message;
            try {
               message = String.format(format, formatArgs);
               switch (index) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break createException;
               }
            } catch (IllegalArgumentException e1) {
               throw checked(e1);
            }
            exception = new IllegalStateException(message);
         }
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static Exception checked(Exception e) {
      return e;
   }

   // Decodes one entry of the string table on first use and caches the result.
   private static String decryptString(int id, int salt, int key) {
      int slot = (id ^ key ^ 0xffff9d94) & 0xffff;
      if (LicenseTicket.decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 200;
               break;
            case 1:
               shift = 240;
               break;
            case 2:
               shift = 57;
               break;
            case 3:
               shift = 78;
               break;
            case 4:
               shift = 163;
               break;
            case 5:
               shift = 103;
               break;
            case 6:
               shift = 19;
               break;
            case 7:
               shift = 25;
               break;
            case 8:
               shift = 226;
               break;
            case 9:
               shift = 12;
               break;
            case 10:
               shift = 22;
               break;
            case 11:
               shift = 63;
               break;
            case 12:
               shift = 212;
               break;
            case 13:
               shift = 10;
               break;
            case 14:
               shift = 139;
               break;
            case 15:
               shift = 241;
               break;
            case 16:
               shift = 96;
               break;
            case 17:
               shift = 144;
               break;
            case 18:
               shift = 128;
               break;
            case 19:
               shift = 126;
               break;
            case 20:
               shift = 81;
               break;
            case 21:
               shift = 156;
               break;
            case 22:
               shift = 152;
               break;
            case 23:
               shift = 119;
               break;
            case 24:
               shift = 244;
               break;
            case 25:
               shift = 62;
               break;
            case 26:
               shift = 216;
               break;
            case 27:
               shift = 165;
               break;
            case 28:
               shift = 39;
               break;
            case 29:
               shift = 202;
               break;
            case 30:
               shift = 18;
               break;
            case 31:
               shift = 37;
               break;
            case 32:
               shift = 54;
               break;
            case 33:
               shift = 8;
               break;
            case 34:
               shift = 64;
               break;
            case 35:
               shift = 205;
               break;
            case 36:
               shift = 16;
               break;
            case 37:
               shift = 206;
               break;
            case 38:
               shift = 86;
               break;
            case 39:
               shift = 11;
               break;
            case 40:
               shift = 222;
               break;
            case 41:
               shift = 32;
               break;
            case 42:
               shift = 131;
               break;
            case 43:
               shift = 105;
               break;
            case 44:
               shift = 236;
               break;
            case 45:
               shift = 242;
               break;
            case 46:
               shift = 97;
               break;
            case 47:
               shift = 45;
               break;
            case 48:
               shift = 94;
               break;
            case 49:
               shift = 147;
               break;
            case 50:
               shift = 5;
               break;
            case 51:
               shift = 51;
               break;
            case 52:
               shift = 164;
               break;
            case 53:
               shift = 148;
               break;
            case 54:
               shift = 7;
               break;
            case 55:
               shift = 83;
               break;
            case 56:
               shift = 170;
               break;
            case 57:
               shift = 185;
               break;
            case 58:
               shift = 6;
               break;
            case 59:
               shift = 34;
               break;
            case 60:
               shift = 60;
               break;
            case 61:
               shift = 182;
               break;
            case 62:
               shift = 52;
               break;
            case 63:
               shift = 73;
               break;
            case 64:
               shift = 3;
               break;
            case 65:
               shift = 92;
               break;
            case 66:
               shift = 191;
               break;
            case 67:
               shift = 243;
               break;
            case 68:
               shift = 80;
               break;
            case 69:
               shift = 178;
               break;
            case 70:
               shift = 69;
               break;
            case 71:
               shift = 223;
               break;
            case 72:
               shift = 210;
               break;
            case 73:
               shift = 98;
               break;
            case 74:
               shift = 174;
               break;
            case 75:
               shift = 30;
               break;
            case 76:
               shift = 111;
               break;
            case 77:
               shift = 129;
               break;
            case 78:
               shift = 20;
               break;
            case 79:
               shift = 66;
               break;
            case 80:
               shift = 36;
               break;
            case 81:
               shift = 68;
               break;
            case 82:
               shift = 27;
               break;
            case 83:
               shift = 193;
               break;
            case 84:
               shift = 145;
               break;
            case 85:
               shift = 224;
               break;
            case 86:
               shift = 44;
               break;
            case 87:
               shift = 233;
               break;
            case 88:
               shift = 235;
               break;
            case 89:
               shift = 167;
               break;
            case 90:
               shift = 172;
               break;
            case 91:
               shift = 254;
               break;
            case 92:
               shift = 17;
               break;
            case 93:
               shift = 234;
               break;
            case 94:
               shift = 207;
               break;
            case 95:
               shift = 168;
               break;
            case 96:
               shift = 93;
               break;
            case 97:
               shift = 50;
               break;
            case 98:
               shift = 26;
               break;
            case 99:
               shift = 71;
               break;
            case 100:
               shift = 217;
               break;
            case 101:
               shift = 255;
               break;
            case 102:
               shift = 79;
               break;
            case 103:
               shift = 146;
               break;
            case 104:
               shift = 173;
               break;
            case 105:
               shift = 65;
               break;
            case 106:
               shift = 199;
               break;
            case 107:
               shift = 138;
               break;
            case 108:
               shift = 239;
               break;
            case 109:
               shift = 204;
               break;
            case 110:
               shift = 201;
               break;
            case 111:
               shift = 135;
               break;
            case 112:
               shift = 189;
               break;
            case 113:
               shift = 88;
               break;
            case 114:
               shift = 127;
               break;
            case 115:
               shift = 213;
               break;
            case 116:
               shift = 9;
               break;
            case 117:
               shift = 1;
               break;
            case 118:
               shift = 194;
               break;
            case 119:
               shift = 196;
               break;
            case 120:
               shift = 209;
               break;
            case 121:
               shift = 171;
               break;
            case 122:
               shift = 219;
               break;
            case 123:
               shift = 67;
               break;
            case 124:
               shift = 29;
               break;
            case 125:
               shift = 143;
               break;
            case 126:
               shift = 14;
               break;
            case 127:
               shift = 110;
               break;
            case 128:
               shift = 75;
               break;
            case 129:
               shift = 125;
               break;
            case 130:
               shift = 160;
               break;
            case 131:
               shift = 95;
               break;
            case 132:
               shift = 238;
               break;
            case 133:
               shift = 190;
               break;
            case 134:
               shift = 56;
               break;
            case 135:
               shift = 188;
               break;
            case 136:
               shift = 187;
               break;
            case 137:
               shift = 154;
               break;
            case 138:
               shift = 198;
               break;
            case 139:
               shift = 252;
               break;
            case 140:
               shift = 100;
               break;
            case 141:
               shift = 183;
               break;
            case 142:
               shift = 46;
               break;
            case 143:
               shift = 76;
               break;
            case 144:
               shift = 214;
               break;
            case 145:
               shift = 84;
               break;
            case 146:
               shift = 132;
               break;
            case 147:
               shift = 123;
               break;
            case 148:
               shift = 112;
               break;
            case 149:
               shift = 48;
               break;
            case 150:
               shift = 117;
               break;
            case 151:
               shift = 91;
               break;
            case 152:
               shift = 2;
               break;
            case 153:
               shift = 137;
               break;
            case 154:
               shift = 0;
               break;
            case 155:
               shift = 24;
               break;
            case 156:
               shift = 180;
               break;
            case 157:
               shift = 130;
               break;
            case 158:
               shift = 229;
               break;
            case 159:
               shift = 53;
               break;
            case 160:
               shift = 58;
               break;
            case 161:
               shift = 41;
               break;
            case 162:
               shift = 107;
               break;
            case 163:
               shift = 192;
               break;
            case 164:
               shift = 15;
               break;
            case 165:
               shift = 227;
               break;
            case 166:
               shift = 13;
               break;
            case 167:
               shift = 249;
               break;
            case 168:
               shift = 87;
               break;
            case 169:
               shift = 175;
               break;
            case 170:
               shift = 31;
               break;
            case 171:
               shift = 159;
               break;
            case 172:
               shift = 101;
               break;
            case 173:
               shift = 90;
               break;
            case 174:
               shift = 133;
               break;
            case 175:
               shift = 232;
               break;
            case 176:
               shift = 42;
               break;
            case 177:
               shift = 203;
               break;
            case 178:
               shift = 28;
               break;
            case 179:
               shift = 150;
               break;
            case 180:
               shift = 113;
               break;
            case 181:
               shift = 162;
               break;
            case 182:
               shift = 109;
               break;
            case 183:
               shift = 246;
               break;
            case 184:
               shift = 72;
               break;
            case 185:
               shift = 120;
               break;
            case 186:
               shift = 142;
               break;
            case 187:
               shift = 122;
               break;
            case 188:
               shift = 184;
               break;
            case 189:
               shift = 38;
               break;
            case 190:
               shift = 250;
               break;
            case 191:
               shift = 230;
               break;
            case 192:
               shift = 251;
               break;
            case 193:
               shift = 253;
               break;
            case 194:
               shift = 228;
               break;
            case 195:
               shift = 55;
               break;
            case 196:
               shift = 82;
               break;
            case 197:
               shift = 59;
               break;
            case 198:
               shift = 124;
               break;
            case 199:
               shift = 153;
               break;
            case 200:
               shift = 237;
               break;
            case 201:
               shift = 115;
               break;
            case 202:
               shift = 108;
               break;
            case 203:
               shift = 218;
               break;
            case 204:
               shift = 61;
               break;
            case 205:
               shift = 221;
               break;
            case 206:
               shift = 136;
               break;
            case 207:
               shift = 74;
               break;
            case 208:
               shift = 35;
               break;
            case 209:
               shift = 215;
               break;
            case 210:
               shift = 155;
               break;
            case 211:
               shift = 121;
               break;
            case 212:
               shift = 186;
               break;
            case 213:
               shift = 245;
               break;
            case 214:
               shift = 89;
               break;
            case 215:
               shift = 161;
               break;
            case 216:
               shift = 116;
               break;
            case 217:
               shift = 70;
               break;
            case 218:
               shift = 225;
               break;
            case 219:
               shift = 134;
               break;
            case 220:
               shift = 231;
               break;
            case 221:
               shift = 247;
               break;
            case 222:
               shift = 99;
               break;
            case 223:
               shift = 47;
               break;
            case 224:
               shift = 106;
               break;
            case 225:
               shift = 195;
               break;
            case 226:
               shift = 211;
               break;
            case 227:
               shift = 248;
               break;
            case 228:
               shift = 197;
               break;
            case 229:
               shift = 104;
               break;
            case 230:
               shift = 33;
               break;
            case 231:
               shift = 151;
               break;
            case 232:
               shift = 40;
               break;
            case 233:
               shift = 181;
               break;
            case 234:
               shift = 179;
               break;
            case 235:
               shift = 208;
               break;
            case 236:
               shift = 166;
               break;
            case 237:
               shift = 149;
               break;
            case 238:
               shift = 141;
               break;
            case 239:
               shift = 140;
               break;
            case 240:
               shift = 43;
               break;
            case 241:
               shift = 102;
               break;
            case 242:
               shift = 220;
               break;
            case 243:
               shift = 21;
               break;
            case 244:
               shift = 177;
               break;
            case 245:
               shift = 77;
               break;
            case 246:
               shift = 4;
               break;
            case 247:
               shift = 118;
               break;
            case 248:
               shift = 23;
               break;
            case 249:
               shift = 158;
               break;
            case 250:
               shift = 157;
               break;
            case 251:
               shift = 114;
               break;
            case 252:
               shift = 49;
               break;
            case 253:
               shift = 169;
               break;
            case 254:
               shift = 85;
               break;
            default:
               shift = 176;
               break;
         }
         int offset = shift;
         int mixed;
         int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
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
         LicenseTicket.decodedStrings[slot] = new String(chars).intern();
      }
      return LicenseTicket.decodedStrings[slot];
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
