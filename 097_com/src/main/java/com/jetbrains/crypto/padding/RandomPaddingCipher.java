package com.jetbrains.crypto.padding;

import com.intellij.ide.Bootstrap.Marker;
import com.intellij.ide.Bootstrap.reflect.ReflectionHelper;
import com.jetbrains.security.internal.core.impl.crypto.BlockCipher;
import com.jetbrains.security.internal.core.impl.crypto.CipherException;
import com.jetbrains.security.internal.core.impl.crypto.CipherTarget;
import com.jetbrains.security.internal.core.impl.crypto.state.CipherState;
import com.jetbrains.security.internal.core.impl.crypto.state.StateTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class RandomPaddingCipher implements BlockCipher {
   // instance fields are read and written through ReflectionHelper using seeded keys
   private SecureRandom random;
   private BlockCipher delegate;
   private boolean encrypt;
   private boolean ready;
   private boolean enabled;
   private int offset;
   private byte[] key;
   private byte[] iv;
   // when non-null, every method takes its alternate path
   private static String[] strings;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   static {
      String[] decoded = new String[7];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      char chunkLength = '<';
      setStrings(null);
      int position = -1;
      int xorKey = 111;
      boolean lastPart = false;
      while(true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 40;
               break;
            case 1:
               mask = 73;
               break;
            case 2:
               mask = 62;
               break;
            case 3:
               mask = 52;
               break;
            case 4:
               mask = 114;
               break;
            case 5:
               mask = 28;
               break;
            default:
               mask = 96;
               break;
            }
            chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
            index++;
         } while(index < chars.length);
         decoded[count++] = new String(chars).intern();
         if((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if(lastPart) {
            encodedStrings = decoded;
            decodedStrings = new String[7];
            break;
         }
         data = "";
         dataLength = ""
               .length();
         chunkLength = '\u000f';
         position = -1;
         xorKey = 114;
         lastPart = true;
      }
   }

   public RandomPaddingCipher(BlockCipher delegate, long seed) {
      try {
         long checkSeed = seed ^ 0x7c659eb6ea26L;
         ReflectionHelper.field(2621446649972842775L, seed).setInt(this, -1);
         ReflectionHelper.field(2621608403650560351L, seed).set(this, null);
         try {
            ReflectionHelper.field(2621172020997591899L, seed).set(this, delegate);
            Object[] checkArgs = ReflectionHelper.args(checkSeed);
            Method check = ReflectionHelper.method(2624804653685899675L, seed);
            boolean checked;
            try {
               checked = (Boolean)check.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            ReflectionHelper.field(2621559325476837040L, seed).setBoolean(this, checked);
            if(seed >= 0L && Marker.get() != null) {
               setStrings(new String[4]);
            }
         } catch (IllegalArgumentException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private boolean isEnabled(long seed) {
      try {
         long lookupSeed = seed ^ 0x23e746b0bb22L;
         String[] flags = getStrings();
         Object[] lookupArgs = ReflectionHelper.args(decodeString(1309389300 - 11909, -1309389300 - -203, (int)seed), lookupSeed, true);
         Method lookup = ReflectionHelper.method(-3581574875410956770L, seed);
         boolean result;
         try {
            result = (Boolean)lookup.invoke(null, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if(seed > 0L && flags == null) {
            if(result) {
               return false;
            }
            Object[] fallbackArgs = ReflectionHelper.args(decodeString(1309389300 - 11910, 1309389300 + 1987, (int)seed), lookupSeed, false);
            Method fallbackLookup = ReflectionHelper.method(-3581574875410956770L, seed);
            try {
               result = (Boolean)fallbackLookup.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if(flags == null) {
            result = !result;
         }
         return result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void initialize(boolean forEncryption, long seed, CipherTarget target, short salt) {
      try {
         long combined = seed << 16 | (long)salt << 48 >>> 48;
         long randomSeed = combined ^ 0x3f95f5d96feaL;
         long stateSeed = combined ^ 0x3c5add591f65L;
         long privateSeed = combined ^ 0xa425bc36f97L;
         long defaultRandomSeed = combined ^ 0x8b06e0d5cb6L;
         long delegateKey = combined ^ 0L;
         long delegateSeed = delegateKey >>> 16;
         int delegateSalt = (int)(delegateKey << 48 >>> 48);
         long sizeSeed = combined ^ 0x3eccd4f597b6L;
         String[] flags = getStrings();
         Object holder;
         String[] checkFlags;
         checked: {
            fallbackCheck: {
               lengthRead: {
                  int privateFlag;
                  privateRead: {
                     CipherState state;
                     storeFields: {
                        initDelegate: {
                           if(flags == null && target instanceof StateTarget) {
                              StateTarget withRandom = (StateTarget)target;
                              Object[] randomArgs = ReflectionHelper.args(randomSeed);
                              Method randomMethod = ReflectionHelper.method(-6139692591455388916L, combined);
                              Object random;
                              try {
                                 random = randomMethod.invoke(withRandom, randomArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              ReflectionHelper.field(-6140853484126061686L, combined).set(this, random);
                              Object[] stateArgs = ReflectionHelper.args(stateSeed);
                              Method stateMethod = ReflectionHelper.method(-6139664054111369359L, combined);
                              Object inner;
                              try {
                                 inner = stateMethod.invoke(withRandom, stateArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              state = (CipherState)inner;
                              if(salt >= 0) {
                                 break storeFields;
                              }
                              if(flags == null) {
                                 break initDelegate;
                              }
                              Marker.set(new Marker[3]);
                           }
                           state = (CipherState)target;
                           Object[] privateArgs = ReflectionHelper.args(privateSeed);
                           Method privateMethod = ReflectionHelper.method(-6139546368881914757L, combined);
                           try {
                              privateFlag = ((Boolean)privateMethod.invoke(state, privateArgs)).booleanValue() ? 1 : 0;
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if(flags != null) {
                              break privateRead;
                           }
                           if(privateFlag != 0) {
                              break initDelegate;
                           }
                           privateFlag = forEncryption ? 1 : 0;
                           if(flags != null) {
                              break privateRead;
                           }
                           if(privateFlag == 0) {
                              break initDelegate;
                           }
                           // encrypting with a public key without a supplied random source
                           Object[] defaultArgs = ReflectionHelper.args(defaultRandomSeed);
                           Method defaultRandom = ReflectionHelper.method(-6139771129878512428L, combined);
                           Object random;
                           try {
                              random = defaultRandom.invoke(null, defaultArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           ReflectionHelper.field(-6140853484126061686L, combined).set(this, random);
                        }
                        Object delegateCipher = ReflectionHelper.field(-6140915388713951748L, combined).get(this);
                        Object[] initArgs = ReflectionHelper.args(forEncryption, delegateSeed, target, (short)delegateSalt);
                        Method init = ReflectionHelper.method(-6134062470420424401L, combined);
                        try {
                           init.invoke(delegateCipher, initArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                     Object[] privateArgs = ReflectionHelper.args(privateSeed);
                     Method privateMethod = ReflectionHelper.method(-6139546368881914757L, combined);
                     boolean isPrivate;
                     try {
                        isPrivate = (Boolean)privateMethod.invoke(state, privateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     ReflectionHelper.field(-6140758071916482713L, combined).setBoolean(this, isPrivate);
                     ReflectionHelper.field(-6140093217981903732L, combined).setBoolean(this, forEncryption);
                     Object delegateCipher = ReflectionHelper.field(-6140915388713951748L, combined).get(this);
                     Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                     Method sizeMethod = ReflectionHelper.method(-6141452635121541260L, combined);
                     int size;
                     try {
                        size = (Integer)sizeMethod.invoke(delegateCipher, sizeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     byte[] buffer = new byte[size];
                     ReflectionHelper.field(-6141407116634630416L, combined).set(this, buffer);
                     holder = this;
                     checkFlags = flags;
                     if(seed >= 0L) {
                        if(checkFlags == null) {
                           privateFlag = ReflectionHelper.field(-6141102039125692496L, combined).getInt(holder);
                           break privateRead;
                        }
                        break lengthRead;
                     }
                     break fallbackCheck;
                  }
                  if(privateFlag <= 0) {
                     return;
                  }
                  holder = this;
               }
               if(salt > 0) {
                  break checked;
               }
               checkFlags = flags;
            }
            fallbackDone: {
               if(checkFlags != null) {
                  break fallbackDone;
               }
               if((byte[])ReflectionHelper.field(-6141079094630166536L, combined).get(holder) != null) {
                  return;
               }
               holder = this;
            }
            holder = ReflectionHelper.field(-6140853484126061686L, combined).get(holder);
         }
         if((SecureRandom)holder == null) {
            throw new IllegalArgumentException(decodeString(2105901690 + 25970, 2105901690 + 4188, (int)combined));
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public int getOverhead(long seed) {
      try {
         long delegateSeed = seed ^ 0L;
         String[] flags = getStrings();
         Object delegateCipher = ReflectionHelper.field(-7517064850865479531L, seed).get(this);
         Object[] sizeArgs = ReflectionHelper.args(delegateSeed);
         Method sizeMethod = ReflectionHelper.method(-7516794664603011611L, seed);
         int size;
         try {
            size = (Integer)sizeMethod.invoke(delegateCipher, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         int mode = ReflectionHelper.field(-7520148145133030939L, seed).getBoolean(this) ? 1 : 0;
         if(flags != null) {
            return mode;
         }
         if(mode == 0) {
            return size;
         }
         return size - 10;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public int getMinLength(long seed) {
      try {
         long delegateSeed = seed ^ 0L;
         String[] flags = getStrings();
         Object delegateCipher = ReflectionHelper.field(4427367401340537418L, seed).get(this);
         Object[] sizeArgs = ReflectionHelper.args(delegateSeed);
         Method sizeMethod = ReflectionHelper.method(4427904372835616962L, seed);
         int size;
         try {
            size = (Integer)sizeMethod.invoke(delegateCipher, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         int mode = ReflectionHelper.field(4430485897159564090L, seed).getBoolean(this) ? 1 : 0;
         if(flags != null) {
            return mode;
         }
         if(mode == 0) {
            return size - 10;
         }
         return size;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public byte[] encrypt(byte[] input, int inputOffset, int inputLength, long seed) throws CipherException {
      try {
         long padSeed = seed ^ 0x526e42f9eebeL;
         long unpadKey = seed ^ 0x65e984cf0964L;
         long unpadSeed = unpadKey >>> 16;
         int unpadSalt = (int)(unpadKey << 48 >>> 48);
         String[] flags = getStrings();
         if(flags == null && ReflectionHelper.field(-1431785125800048025L, seed).getBoolean(this)) {
            Object[] padArgs = ReflectionHelper.args(input, inputOffset, inputLength, padSeed);
            Method padMethod = ReflectionHelper.method(-1431660017108293910L, seed);
            try {
               return (byte[])padMethod.invoke(this, padArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] unpadArgs = ReflectionHelper.args(input, inputOffset, inputLength, unpadSeed, (short)unpadSalt);
         Method unpadMethod = ReflectionHelper.method(-1431505846561391572L, seed);
         try {
            return (byte[])unpadMethod.invoke(this, unpadArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private byte[] pad(byte[] input, int inputOffset, int inputLength, long seed) throws CipherException {
      try {
         long sizeSeed = seed ^ 0x4772bf1953cL;
         long outputSeed = seed ^ 0x4772bf1953cL;
         long processSeed = seed ^ 0x526e42f9eebeL;
         String[] flags = getStrings();
         int blockSize;
         sized: {
            fits: {
               blockSize = inputLength;
               if(flags != null) {
                  break sized;
               }
               Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
               Method sizeMethod = ReflectionHelper.method(185509864039027268L, seed);
               int limit;
               try {
                  limit = (Integer)sizeMethod.invoke(this, sizeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if(blockSize <= limit) {
                  break fits;
               }
               throw new IllegalArgumentException(decodeString(1595646180 - 20780, 1595646180 - 31507, (int)seed));
            }
            Object delegateCipher = ReflectionHelper.field(185211837282203049L, seed).get(this);
            Object[] outputArgs = ReflectionHelper.args(outputSeed);
            Method outputMethod = ReflectionHelper.method(185491336101142745L, seed);
            try {
               blockSize = (Integer)outputMethod.invoke(delegateCipher, outputArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         byte[] block = new byte[blockSize];
         Object result;
         finished: {
            filled: {
               int index;
               int step;
               headerDone: {
                  int privateFlag;
                  prefixed: {
                     randomHeader: {
                        privateFlag = ReflectionHelper.field(185405988794304306L, seed).getBoolean(this) ? 1 : 0;
                        if(flags != null) {
                           break prefixed;
                        }
                        if(privateFlag == 0) {
                           break randomHeader;
                        }
                        // block type 1: 0xff filler up to the separator
                        block[0] = 1;
                        index = 1;
                        fillOnes: while(true) {
                           if(index != block.length - inputLength - 1) {
                              block[index] = -1;
                              index++;
                              result = flags;
                              if(seed <= 0L) {
                                 break finished;
                              }
                              if(result != null) {
                                 break filled;
                              }
                              continue;
                           }
                           if(seed >= 0L) {
                              if(flags != null) {
                                 break fillOnes;
                              }
                              step = 1;
                              break headerDone;
                           }
                           step = 2;
                           break headerDone;
                        }
                     }
                     // block type 2: random filler
                     Object randomSource = ReflectionHelper.field(185310146080838623L, seed).get(this);
                     Object[] randomArgs = ReflectionHelper.args(block);
                     Method nextBytes = ReflectionHelper.method(175134830438434375L, seed);
                     try {
                        nextBytes.invoke(randomSource, randomArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     block[0] = 2;
                     privateFlag = 1;
                     break prefixed;
                  }
                  index = privateFlag;
                  step = 0;
               }
               padLoop: while(true) {
                  byte[] source = null;
                  int sourceOffset;
                  copySource: {
                     int checkByte;
                     switch(step) {
                     case 0:
                        if(index != block.length - inputLength - 1) {
                           checkByte = 0;
                           break;
                        }
                        step = 1;
                        continue;
                     case 1:
                        block[block.length - inputLength - 1] = 0;
                        step = 2;
                        continue;
                     default:
                        source = input;
                        if(seed > 0L) {
                           sourceOffset = inputOffset;
                           break copySource;
                        }
                        checkByte = 1;
                        break;
                     }
                     while(true) {
                        if(checkByte != 0) {
                           sourceOffset = index;
                           if(flags == null) {
                              String[] nextFlags;
                              randomDone: {
                                 advance: {
                                    nonZero: {
                                       if(source[sourceOffset] != 0) {
                                          break nonZero;
                                       }
                                       // zero bytes are redrawn until they are non-zero
                                       block[index] = (byte)((SecureRandom)ReflectionHelper.field(185310146080838623L, seed)
                                             .get(this)).nextInt();
                                       nextFlags = flags;
                                       if(seed <= 0L) {
                                          break randomDone;
                                       }
                                       if(nextFlags != null) {
                                          break advance;
                                       }
                                       if(flags != null) {
                                          break nonZero;
                                       }
                                       checkByte = 0;
                                       continue;
                                    }
                                    index++;
                                 }
                                 nextFlags = flags;
                              }
                              if(nextFlags != null) {
                                 step = 1;
                                 continue padLoop;
                              }
                              step = 0;
                              continue padLoop;
                           }
                           break;
                        }
                        source = block;
                        checkByte = 1;
                     }
                  }
                  Object[] copyArgs = ReflectionHelper.args(source, sourceOffset, block, block.length - inputLength, inputLength);
                  Method copy = ReflectionHelper.method(186285415631599095L, seed);
                  try {
                     copy.invoke(null, copyArgs);
                     break;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
            Object delegateCipher = ReflectionHelper.field(185211837282203049L, seed).get(this);
            Object[] processArgs = ReflectionHelper.args(block, 0, block.length, processSeed);
            Method process = ReflectionHelper.method(183278602016534974L, seed);
            try {
               result = process.invoke(delegateCipher, processArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return (byte[])result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static int checkPadding(byte[] block, long seed, short salt) {
      int found = 0;
      String[] flags = getStrings();
      int padEnd = 0;
      int bad = -(block[0] & 0xff ^ 1);
      int index = 1;
      int result;
      while(index < block.length) {
         int value = block[index] & 0xff;
         int zeroMask = (value ^ 0) - 1 >> 31;
         int fullMask = (value ^ 0xff) - 1 >> 31;
         padEnd ^= index & ~found & zeroMask;
         found |= zeroMask;
         result = bad | ~(found | fullMask);
         if(seed < 0L) {
            return result;
         }
         bad = result;
         index++;
         if(flags != null) {
            return index | bad >> 31;
         }
      }
      bad |= padEnd - 9;
      index = block.length - 1 - padEnd;
      return index | bad >> 31;
   }

   private static int findPadLength(long seed, byte[] block) {
      int found = 0;
      int padEnd = 0;
      String[] flags = getStrings();
      int bad = -(block[0] & 0xff ^ 2);
      int index = 1;
      int result;
      while(index < block.length) {
         int zeroMask = (block[index] & 0xff ^ 0) - 1 >> 31;
         padEnd ^= index & ~found & zeroMask;
         result = found | zeroMask;
         if(seed < 0L) {
            return result;
         }
         found = result;
         index++;
         if(flags != null) {
            return index | bad >> 31;
         }
      }
      bad |= padEnd - 9;
      index = block.length - 1 - padEnd;
      return index | bad >> 31;
   }

   private static int computeMask(byte[] block, long seed, int length) {
      int bad = -(block[0] & 0xff ^ 2);
      String[] flags = getStrings();
      int separator = block.length - 1 - length;
      int mask = bad | separator - 9;
      int index = 1;
      int result;
      while(index < separator) {
         result = mask | (block[index] & 0xff) - 1;
         if(seed < 0L) {
            return result;
         }
         mask = result;
         index++;
         if(flags != null) {
            return mask >> 31;
         }
      }
      mask |= -(block[separator] & 0xff);
      return mask >> 31;
   }

   private byte[] decrypt(long seed, byte[] input, int inputOffset, int inputLength) throws CipherException {
      try {
         long sizeSeed = seed ^ 0x23bba3cda22aL;
         long processSeed = seed ^ 0x5bcb175f7377L;
         long maskSeed = seed ^ 0x47c4596597f8L;
         String[] flags = getStrings();
         int expected;
         lengthRead: {
            privateChecked: {
               expected = ReflectionHelper.field(-6963769646797939973L, seed).getBoolean(this) ? 1 : 0;
               if(flags != null) {
                  break lengthRead;
               }
               if(expected != 0) {
                  break privateChecked;
               }
               throw new CipherException(decodeString(180221250 - 8908, 180221250 - 11525, (int)seed));
            }
            expected = ReflectionHelper.field(-6964129302354568660L, seed).getInt(this);
         }
         int plainLength = expected;
         Object fallback = (byte[])ReflectionHelper.field(-6964081873793975708L, seed).get(this);
         randomized: {
            Object receiver;
            Object[] callArgs;
            fillCall: {
               freshBuffer: {
                  receiver = (byte[])ReflectionHelper.field(-6964081873793975708L, seed).get(this);
                  callArgs = flags;
                  if(seed < 0L) {
                     break fillCall;
                  }
                  if(callArgs != null) {
                     break freshBuffer;
                  }
                  if(receiver != null) {
                     break randomized;
                  }
                  receiver = new byte[plainLength];
               }
               fallback = receiver;
               receiver = ReflectionHelper.field(-6963880874055430634L, seed).get(this);
               callArgs = ReflectionHelper.args(fallback);
            }
            Method nextBytes = ReflectionHelper.method(-6942512585682822258L, seed);
            try {
               nextBytes.invoke(receiver, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         int mask = 0;
         Object sizeTarget = ReflectionHelper.field(-6963963009517377440L, seed).get(this);
         Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
         Method sizeMethod = ReflectionHelper.method(-6964482389497500952L, seed);
         int outputSize;
         try {
            outputSize = (Integer)sizeMethod.invoke(sizeTarget, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object processor = ReflectionHelper.field(-6963963009517377440L, seed).get(this);
         Object[] processArgs = ReflectionHelper.args(input, inputOffset, inputLength, processSeed);
         Method process = ReflectionHelper.method(-6970961651868193673L, seed);
         byte[] decoded;
         byte[] data;
         try {
            decoded = (byte[])process.invoke(processor, processArgs);
            data = decoded;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         int length;
         offsetReady: {
            int subtracted;
            subtract: {
               sourceChosen: {
                  length = decoded.length;
                  subtracted = outputSize;
                  if(flags != null) {
                     break subtract;
                  }
                  if(length == subtracted) {
                     break sourceChosen;
                  }
                  Object holder;
                  buffered: {
                     useBuffer: {
                        lengthChecked: {
                           holder = this;
                           if(seed <= 0L) {
                              break buffered;
                           }
                           if(flags != null) {
                              break useBuffer;
                           }
                           if(ReflectionHelper.field(-6963997910993703541L, seed).getBoolean(holder)) {
                              break lengthChecked;
                           }
                           length = decoded.length;
                           if(seed < 0L) {
                              break offsetReady;
                           }
                           subtracted = outputSize;
                           if(flags != null) {
                              break subtract;
                           }
                           if(length >= subtracted) {
                              break sourceChosen;
                           }
                        }
                        holder = this;
                     }
                     holder = ReflectionHelper.field(-6964452114955771028L, seed).get(holder);
                  }
                  data = (byte[])holder;
               }
               int previous = mask;
               Object[] maskArgs = ReflectionHelper.args(data, maskSeed, plainLength);
               Method maskMethod = ReflectionHelper.method(-6964333709471711087L, seed);
               int computed;
               try {
                  computed = (Integer)maskMethod.invoke(null, maskArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               mask = previous | computed;
               length = data.length;
               subtracted = plainLength;
            }
            length -= subtracted;
         }
         int start = length;
         byte[] plain = new byte[plainLength];
         int index = 0;
         // a set mask selects the random fallback bytes instead of the decoded ones
         copy: while(true) {
            if(index < plainLength) {
               if(seed <= 0L) {
                  return plain;
               }
               plain[index] = (byte)(data[start + index] & ~mask | ((byte[])fallback)[index] & mask);
               index++;
               if(flags != null) {
                  break copy;
               }
               continue;
            }
            Object[] clearArgs = ReflectionHelper.args(decoded, (byte)0);
            Method clear = ReflectionHelper.method(-6964256662675297379L, seed);
            try {
               clear.invoke(null, clearArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] clearBufferArgs = ReflectionHelper.args((byte[])ReflectionHelper.field(-6964452114955771028L, seed).get(this), 0,
                  Math.max(0, ((byte[])ReflectionHelper.field(-6964452114955771028L, seed).get(this)).length - decoded.length), (byte)0);
            Method clearBuffer = ReflectionHelper.method(-6964804410155589690L, seed);
            try {
               clearBuffer.invoke(null, clearBufferArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            break;
         }
         return plain;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private byte[] unpad(byte[] input, int inputOffset, int inputLength, long seed, short salt) throws CipherException {
      try {
         long combined = seed << 16 | (long)salt << 48 >>> 48;
         long decryptSeed = combined ^ 0x3e2293907a13L;
         long sizeSeed = combined ^ 0x1d99305dd839L;
         long processSeed = combined ^ 0x65e984cf0964L;
         long typeTwoSeed = combined ^ 0x659a24001e7aL;
         long typeOneKey = combined ^ 0x504127043720L;
         long typeOneSeed = typeOneKey >>> 16;
         int typeOneSalt = (int)(typeOneKey << 48 >>> 48);
         String[] flags = getStrings();
         int expected;
         sized: {
            computeSize: {
               expected = ReflectionHelper.field(-1925141212148899608L, combined).getBoolean(this) ? 1 : 0;
               if(flags != null) {
                  break sized;
               }
               if(expected == 0) {
                  break computeSize;
               }
               expected = ReflectionHelper.field(-1924920029295140801L, combined).getInt(this);
               if(flags != null || salt > 0) {
                  break sized;
               }
               if(expected == -1) {
                  break computeSize;
               }
               Object[] decryptArgs = ReflectionHelper.args(decryptSeed, input, inputOffset, inputLength);
               Method decryptMethod = ReflectionHelper.method(-1924348546162313746L, combined);
               try {
                  return (byte[])decryptMethod.invoke(this, decryptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object sizeTarget = ReflectionHelper.field(-1925228743113977229L, combined).get(this);
            Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
            Method sizeMethod = ReflectionHelper.method(-1924710462787038981L, combined);
            try {
               expected = (Integer)sizeMethod.invoke(sizeTarget, sizeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         int outputSize = expected;
         Object processor = ReflectionHelper.field(-1925228743113977229L, combined).get(this);
         Object[] processArgs = ReflectionHelper.args(input, inputOffset, inputLength, processSeed);
         Method process = ReflectionHelper.method(-1922732007375841692L, combined);
         byte[] decoded;
         try {
            decoded = (byte[])process.invoke(processor, processArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         int strict = ReflectionHelper.field(-1924771067743168616L, combined).getBoolean(this) ? 1 : 0;
         int lengthFlag = decoded.length;
         if(flags == null) {
            lengthFlag = lengthFlag != outputSize ? 1 : 0;
         }
         int badLength = strict & lengthFlag;
         byte[] data = decoded;
         int padCheck;
         String[] checkFlags;
         typeRead: {
            flagsRead: {
               sourceChosen: {
                  padCheck = decoded.length;
                  checkFlags = flags;
                  if(salt > 0) {
                     break typeRead;
                  }
                  if(checkFlags != null) {
                     break flagsRead;
                  }
                  if(padCheck >= outputSize) {
                     break sourceChosen;
                  }
                  data = (byte[])ReflectionHelper.field(-1924596621035202177L, combined).get(this);
               }
               padCheck = ReflectionHelper.field(-1925141212148899608L, combined).getBoolean(this) ? 1 : 0;
            }
            checkFlags = flags;
         }
         checked: {
            if(checkFlags != null) {
               break checked;
            }
            if(padCheck != 0) {
               Object[] typeTwoArgs = ReflectionHelper.args(typeTwoSeed, data);
               Method typeTwo = ReflectionHelper.method(-1924270289379208795L, combined);
               try {
                  padCheck = (Integer)typeTwo.invoke(null, typeTwoArgs);
                  break checked;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] typeOneArgs = ReflectionHelper.args(data, typeOneSeed, (short)typeOneSalt);
            Method typeOne = ReflectionHelper.method(-1924185150565066714L, combined);
            try {
               padCheck = (Integer)typeOne.invoke(null, typeOneArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         int messageLength = padCheck;
         byte[] output;
         copied: {
            try {
               int size;
               String[] lengthFlags;
               lengthChecked: {
                  lengthFlagsRead: {
                     size = messageLength;
                     lengthFlags = flags;
                     if(seed <= 0L) {
                        break lengthChecked;
                     }
                     if(lengthFlags != null) {
                        break lengthFlagsRead;
                     }
                     if(size < 0) {
                        throw new CipherException(decodeString(-1725012270 + -(char) -16786,
                              1725012270 + (char) -31396, (int)combined));
                     }
                     size = badLength;
                  }
                  lengthFlags = flags;
               }
               if(lengthFlags == null) {
                  if(size != 0) {
                     throw new CipherException(decodeString(-1725012270 + -(char) -16789, 1725012270 + 26419,
                           (int)combined));
                  }
                  size = messageLength;
               }
               byte[] message = new byte[size];
               Object[] copyArgs = ReflectionHelper.args(data, data.length - messageLength, message, 0, messageLength);
               Method copy = ReflectionHelper.method(-1923065495050235347L, combined);
               try {
                  copy.invoke(null, copyArgs);
                  output = message;
                  break copied;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable failure) {
               // the decoded block and the buffer are cleared on failure as well
               Object[] clearArgs = ReflectionHelper.args(decoded, (byte)0);
               Method clear = ReflectionHelper.method(-1924511124212477554L, combined);
               try {
                  clear.invoke(null, clearArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] clearBufferArgs = ReflectionHelper.args((byte[])ReflectionHelper.field(-1924596621035202177L, combined).get(this), 0,
                     Math.max(0,
                     ((byte[])ReflectionHelper.field(-1924596621035202177L, combined).get(this)).length - decoded.length), (byte)0);
               Method clearBuffer = ReflectionHelper.method(-1924385691470764587L, combined);
               try {
                  clearBuffer.invoke(null, clearBufferArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               throw failure;
            }
         }
         Object[] clearArgs = ReflectionHelper.args(decoded, (byte)0);
         Method clear = ReflectionHelper.method(-1924511124212477554L, combined);
         try {
            clear.invoke(null, clearArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] clearBufferArgs = ReflectionHelper.args((byte[])ReflectionHelper.field(-1924596621035202177L, combined).get(this), 0,
               Math.max(0, ((byte[])ReflectionHelper.field(-1924596621035202177L, combined).get(this)).length - decoded.length),
               (byte)0);
         Method clearBuffer = ReflectionHelper.method(-1924385691470764587L, combined);
         try {
            clearBuffer.invoke(null, clearBufferArgs);
            return output;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static void setStrings(String[] values) {
      strings = values;
   }

   public static String[] getStrings() {
      return strings;
   }

   private static Exception wrap(Exception e) {
      return e;
   }

   private static String decodeString(int index, int key, int seed) {
      int slot = (index ^ seed ^ 0x49bd) & 0xffff;
      if(decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         switch(chars[0] & 0xff) {
         case 0:
            shift = 216;
            break;
         case 1:
            shift = 217;
            break;
         case 2:
            shift = 147;
            break;
         case 3:
            shift = 139;
            break;
         case 4:
            shift = 254;
            break;
         case 5:
            shift = 30;
            break;
         case 6:
            shift = 1;
            break;
         case 7:
            shift = 171;
            break;
         case 8:
            shift = 178;
            break;
         case 9:
            shift = 93;
            break;
         case 10:
            shift = 177;
            break;
         case 11:
            shift = 84;
            break;
         case 12:
            shift = 149;
            break;
         case 13:
            shift = 251;
            break;
         case 14:
            shift = 27;
            break;
         case 15:
            shift = 18;
            break;
         case 16:
            shift = 138;
            break;
         case 17:
            shift = 25;
            break;
         case 18:
            shift = 97;
            break;
         case 19:
            shift = 21;
            break;
         case 20:
            shift = 101;
            break;
         case 21:
            shift = 153;
            break;
         case 22:
            shift = 186;
            break;
         case 23:
            shift = 72;
            break;
         case 24:
            shift = 55;
            break;
         case 25:
            shift = 223;
            break;
         case 26:
            shift = 211;
            break;
         case 27:
            shift = 197;
            break;
         case 28:
            shift = 204;
            break;
         case 29:
            shift = 34;
            break;
         case 30:
            shift = 184;
            break;
         case 31:
            shift = 169;
            break;
         case 32:
            shift = 68;
            break;
         case 33:
            shift = 38;
            break;
         case 34:
            shift = 232;
            break;
         case 35:
            shift = 200;
            break;
         case 36:
            shift = 57;
            break;
         case 37:
            shift = 126;
            break;
         case 38:
            shift = 88;
            break;
         case 39:
            shift = 80;
            break;
         case 40:
            shift = 131;
            break;
         case 41:
            shift = 106;
            break;
         case 42:
            shift = 151;
            break;
         case 43:
            shift = 4;
            break;
         case 44:
            shift = 238;
            break;
         case 45:
            shift = 33;
            break;
         case 46:
            shift = 95;
            break;
         case 47:
            shift = 82;
            break;
         case 48:
            shift = 142;
            break;
         case 49:
            shift = 157;
            break;
         case 50:
            shift = 10;
            break;
         case 51:
            shift = 206;
            break;
         case 52:
            shift = 76;
            break;
         case 53:
            shift = 162;
            break;
         case 54:
            shift = 194;
            break;
         case 55:
            shift = 74;
            break;
         case 56:
            shift = 241;
            break;
         case 57:
            shift = 234;
            break;
         case 58:
            shift = 248;
            break;
         case 59:
            shift = 40;
            break;
         case 60:
            shift = 123;
            break;
         case 61:
            shift = 70;
            break;
         case 62:
            shift = 114;
            break;
         case 63:
            shift = 166;
            break;
         case 64:
            shift = 47;
            break;
         case 65:
            shift = 227;
            break;
         case 66:
            shift = 28;
            break;
         case 67:
            shift = 228;
            break;
         case 68:
            shift = 246;
            break;
         case 69:
            shift = 159;
            break;
         case 70:
            shift = 120;
            break;
         case 71:
            shift = 96;
            break;
         case 72:
            shift = 64;
            break;
         case 73:
            shift = 102;
            break;
         case 74:
            shift = 2;
            break;
         case 75:
            shift = 87;
            break;
         case 76:
            shift = 6;
            break;
         case 77:
            shift = 181;
            break;
         case 78:
            shift = 52;
            break;
         case 79:
            shift = 50;
            break;
         case 80:
            shift = 233;
            break;
         case 81:
            shift = 125;
            break;
         case 82:
            shift = 111;
            break;
         case 83:
            shift = 244;
            break;
         case 84:
            shift = 243;
            break;
         case 85:
            shift = 130;
            break;
         case 86:
            shift = 43;
            break;
         case 87:
            shift = 146;
            break;
         case 88:
            shift = 63;
            break;
         case 89:
            shift = 170;
            break;
         case 90:
            shift = 59;
            break;
         case 91:
            shift = 158;
            break;
         case 92:
            shift = 13;
            break;
         case 93:
            shift = 56;
            break;
         case 94:
            shift = 226;
            break;
         case 95:
            shift = 100;
            break;
         case 96:
            shift = 119;
            break;
         case 97:
            shift = 247;
            break;
         case 98:
            shift = 205;
            break;
         case 99:
            shift = 156;
            break;
         case 100:
            shift = 94;
            break;
         case 101:
            shift = 154;
            break;
         case 102:
            shift = 208;
            break;
         case 103:
            shift = 219;
            break;
         case 104:
            shift = 224;
            break;
         case 105:
            shift = 51;
            break;
         case 106:
            shift = 165;
            break;
         case 107:
            shift = 92;
            break;
         case 108:
            shift = 255;
            break;
         case 109:
            shift = 98;
            break;
         case 110:
            shift = 174;
            break;
         case 111:
            shift = 0;
            break;
         case 112:
            shift = 160;
            break;
         case 113:
            shift = 229;
            break;
         case 114:
            shift = 182;
            break;
         case 115:
            shift = 175;
            break;
         case 116:
            shift = 212;
            break;
         case 117:
            shift = 201;
            break;
         case 118:
            shift = 124;
            break;
         case 119:
            shift = 183;
            break;
         case 120:
            shift = 230;
            break;
         case 121:
            shift = 141;
            break;
         case 122:
            shift = 71;
            break;
         case 123:
            shift = 83;
            break;
         case 124:
            shift = 203;
            break;
         case 125:
            shift = 53;
            break;
         case 126:
            shift = 215;
            break;
         case 127:
            shift = 245;
            break;
         case 128:
            shift = 116;
            break;
         case 129:
            shift = 22;
            break;
         case 130:
            shift = 41;
            break;
         case 131:
            shift = 112;
            break;
         case 132:
            shift = 105;
            break;
         case 133:
            shift = 192;
            break;
         case 134:
            shift = 167;
            break;
         case 135:
            shift = 115;
            break;
         case 136:
            shift = 19;
            break;
         case 137:
            shift = 118;
            break;
         case 138:
            shift = 127;
            break;
         case 139:
            shift = 134;
            break;
         case 140:
            shift = 195;
            break;
         case 141:
            shift = 16;
            break;
         case 142:
            shift = 137;
            break;
         case 143:
            shift = 39;
            break;
         case 144:
            shift = 122;
            break;
         case 145:
            shift = 31;
            break;
         case 146:
            shift = 66;
            break;
         case 147:
            shift = 90;
            break;
         case 148:
            shift = 75;
            break;
         case 149:
            shift = 150;
            break;
         case 150:
            shift = 143;
            break;
         case 151:
            shift = 221;
            break;
         case 152:
            shift = 42;
            break;
         case 153:
            shift = 11;
            break;
         case 154:
            shift = 253;
            break;
         case 155:
            shift = 202;
            break;
         case 156:
            shift = 12;
            break;
         case 157:
            shift = 176;
            break;
         case 158:
            shift = 36;
            break;
         case 159:
            shift = 65;
            break;
         case 160:
            shift = 172;
            break;
         case 161:
            shift = 15;
            break;
         case 162:
            shift = 54;
            break;
         case 163:
            shift = 77;
            break;
         case 164:
            shift = 164;
            break;
         case 165:
            shift = 86;
            break;
         case 166:
            shift = 155;
            break;
         case 167:
            shift = 79;
            break;
         case 168:
            shift = 121;
            break;
         case 169:
            shift = 129;
            break;
         case 170:
            shift = 32;
            break;
         case 171:
            shift = 9;
            break;
         case 172:
            shift = 239;
            break;
         case 173:
            shift = 193;
            break;
         case 174:
            shift = 14;
            break;
         case 175:
            shift = 180;
            break;
         case 176:
            shift = 61;
            break;
         case 177:
            shift = 46;
            break;
         case 178:
            shift = 242;
            break;
         case 179:
            shift = 148;
            break;
         case 180:
            shift = 145;
            break;
         case 181:
            shift = 136;
            break;
         case 182:
            shift = 210;
            break;
         case 183:
            shift = 189;
            break;
         case 184:
            shift = 220;
            break;
         case 185:
            shift = 60;
            break;
         case 186:
            shift = 37;
            break;
         case 187:
            shift = 140;
            break;
         case 188:
            shift = 24;
            break;
         case 189:
            shift = 5;
            break;
         case 190:
            shift = 49;
            break;
         case 191:
            shift = 48;
            break;
         case 192:
            shift = 26;
            break;
         case 193:
            shift = 62;
            break;
         case 194:
            shift = 190;
            break;
         case 195:
            shift = 188;
            break;
         case 196:
            shift = 209;
            break;
         case 197:
            shift = 91;
            break;
         case 198:
            shift = 113;
            break;
         case 199:
            shift = 235;
            break;
         case 200:
            shift = 249;
            break;
         case 201:
            shift = 240;
            break;
         case 202:
            shift = 8;
            break;
         case 203:
            shift = 173;
            break;
         case 204:
            shift = 35;
            break;
         case 205:
            shift = 69;
            break;
         case 206:
            shift = 198;
            break;
         case 207:
            shift = 187;
            break;
         case 208:
            shift = 85;
            break;
         case 209:
            shift = 104;
            break;
         case 210:
            shift = 128;
            break;
         case 211:
            shift = 23;
            break;
         case 212:
            shift = 161;
            break;
         case 213:
            shift = 231;
            break;
         case 214:
            shift = 179;
            break;
         case 215:
            shift = 58;
            break;
         case 216:
            shift = 252;
            break;
         case 217:
            shift = 89;
            break;
         case 218:
            shift = 20;
            break;
         case 219:
            shift = 236;
            break;
         case 220:
            shift = 207;
            break;
         case 221:
            shift = 144;
            break;
         case 222:
            shift = 218;
            break;
         case 223:
            shift = 45;
            break;
         case 224:
            shift = 117;
            break;
         case 225:
            shift = 132;
            break;
         case 226:
            shift = 17;
            break;
         case 227:
            shift = 108;
            break;
         case 228:
            shift = 152;
            break;
         case 229:
            shift = 135;
            break;
         case 230:
            shift = 222;
            break;
         case 231:
            shift = 103;
            break;
         case 232:
            shift = 67;
            break;
         case 233:
            shift = 44;
            break;
         case 234:
            shift = 133;
            break;
         case 235:
            shift = 109;
            break;
         case 236:
            shift = 107;
            break;
         case 237:
            shift = 191;
            break;
         case 238:
            shift = 214;
            break;
         case 239:
            shift = 225;
            break;
         case 240:
            shift = 29;
            break;
         case 241:
            shift = 73;
            break;
         case 242:
            shift = 199;
            break;
         case 243:
            shift = 168;
            break;
         case 244:
            shift = 3;
            break;
         case 245:
            shift = 185;
            break;
         case 246:
            shift = 7;
            break;
         case 247:
            shift = 81;
            break;
         case 248:
            shift = 237;
            break;
         case 249:
            shift = 196;
            break;
         case 250:
            shift = 110;
            break;
         case 251:
            shift = 163;
            break;
         case 252:
            shift = 213;
            break;
         case 253:
            shift = 250;
            break;
         case 254:
            shift = 99;
            break;
         default:
            shift = 78;
            break;
         }

         int mixed;
         int evenKey = ((mixed = key ^ seed) & 0xff) - shift;
         if(evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if(oddKey < 0) {
            oddKey += 256;
         }

         for(int i = 0; i < chars.length; i++) {
            char current = chars[i];
            if(i % 2 == 0) {
               chars[i] = (char)(current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
