package com.jetbrains.crypto.rsa;

import com.intellij.ide.activation.ActivationHost;
import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.security.shared.crypto.core.rsa.CipherParams;
import com.jetbrains.security.shared.crypto.core.rsa.CryptoException;
import com.jetbrains.security.shared.crypto.core.rsa.KeyHolder;
import com.jetbrains.security.shared.crypto.core.rsa.keys.RsaKey;
import com.jetbrains.security.shared.crypto.core.rsa.keys.RsaPrivateKeyImpl;
import com.jetbrains.security.shared.crypto.core.rsa.keys.RsaPublicKeyImpl;
import com.jetbrains.security.shared.crypto.core.rsa.params.CryptoParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

// Fields and methods are reached through ReflectionHelper, keyed by hashed ids.
class RsaKeyCodec extends Object {

   private boolean useCrt;

   private RsaKey key;

   public void initialize(boolean cryptoTyper, long cryptoTipper, CipherParams cryptoTyped) throws Throwable {
      long unwrapKey = cryptoTipper ^ 0x3ef245ae9227L;
      long modulusKey = cryptoTipper ^ 0x3365d1d0b339L;
      int modulusKeyHigh = (int) (modulusKey >>> 32);
      int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
      int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
      long bitLengthKey = cryptoTipper ^ 0x277101a9e779L;
      long privateCheckKey = cryptoTipper ^ 0x555740246fd8L;
      long modeKey = cryptoTipper ^ 0x3deaa52c67deL;
      int modeKeyHigh = (int) (modeKey >>> 32);
      int modeKeyMid = (int) (modeKey << 32 >>> 48);
      int modeKeyLow = (int) (modeKey << 48 >>> 48);
      long paramsKey = cryptoTipper ^ 0x413cdbdbc9ecL;
      int paramsKeyHigh = (int) (paramsKey >>> 32);
      int paramsKeyMid = (int) (paramsKey << 32 >>> 48);
      int paramsKeyLow = (int) (paramsKey << 48 >>> 48);
      long publishKey = cryptoTipper ^ 0x7d5de5f019a8L;
      ActivationHost[] tokens = CodecFlags.get();
      int sizeValue;
      keyed: {
         unwrapped: {
            try {
               sizeValue = cryptoTyped instanceof RsaPublicKeyImpl ? 1 : 0;
               if (tokens == null) {
                  break keyed;
               }
               if (sizeValue == 0) {
                  break unwrapped;
               }
            } catch (CryptoException failure) {
               throw rethrow(failure);
            }
            RsaPublicKeyImpl wrapped = (RsaPublicKeyImpl) cryptoTyped;
            Object[] unwrapArgs = ReflectionHelper.args(unwrapKey);
            Method unwrapMethod = ReflectionHelper.method(6665442416314829068L, cryptoTipper);
            try {
               cryptoTyped = (CipherParams) unwrapMethod.invoke(wrapped, unwrapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         ReflectionHelper.field(6694269499183768094L, cryptoTipper).setBoolean(this, cryptoTyper);
         RsaKey rsaKey = (RsaKey) cryptoTyped;
         ReflectionHelper.field(6694200336007198404L, cryptoTipper).set(this, rsaKey);
         Object currentKey = ReflectionHelper.field(6694200336007198404L, cryptoTipper).get(this);
         Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
         Method modulusMethod = ReflectionHelper.method(6694093935430431323L, cryptoTipper);
         Object modulus;
         try {
            modulus = modulusMethod.invoke(currentKey, modulusArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] bitLengthArgs = ReflectionHelper.args(modulus, bitLengthKey);
         Method bitLengthMethod = ReflectionHelper.method(6708906515507318005L, cryptoTipper);
         try {
            sizeValue = (Integer) bitLengthMethod.invoke(null, bitLengthArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      int keySize = sizeValue;
      Object currentKey = ReflectionHelper.field(6694200336007198404L, cryptoTipper).get(this);
      Object[] privateArgs = ReflectionHelper.args(privateCheckKey);
      Method privateMethod = ReflectionHelper.method(6665336793107891173L, cryptoTipper);
      boolean isPrivate;
      try {
         isPrivate = (Boolean) privateMethod.invoke(currentKey, privateArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] modeArgs = ReflectionHelper.args(modeKeyHigh, isPrivate, cryptoTyper, modeKeyMid, (short) modeKeyLow);
      Method modeMethod = ReflectionHelper.method(6708877836020965313L, cryptoTipper);
      KeyHolder mode;
      try {
         mode = (KeyHolder) modeMethod.invoke(this, modeArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] publishArgs = ReflectionHelper.args(publishKey,
            new CryptoParams(decodeString(595057800 - 9638, -595057800 - -9658, (int) cryptoTipper), keySize, paramsKeyHigh,
            (RsaKey) ReflectionHelper.field(6694200336007198404L, cryptoTipper).get(this), mode, paramsKeyMid, (short) paramsKeyLow));
      Method publishMethod = ReflectionHelper.method(6708700909288773532L, cryptoTipper);
      try {
         publishMethod.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int counter = ActivationHost.getCounter();
      if (cryptoTipper > 0L) {
         if (counter == 0) {
            return;
         }
         counter = 2;
      }
      CodecFlags.set(new ActivationHost[counter]);
   }

   public int getPaddingLength(long cryptoTipper) throws Throwable {
      long modulusKey = cryptoTipper ^ 0x235e2ebbf95L;
      int modulusKeyHigh = (int) (modulusKey >>> 32);
      int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
      int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
      ActivationHost[] tokens = CodecFlags.get();
      Object currentKey = ReflectionHelper.field(5785615809166015080L, cryptoTipper).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = ReflectionHelper.method(5785440689677827831L, cryptoTipper);
      Object modulus;
      try {
         modulus = modulusMethod.invoke(currentKey, modulusArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] bitLengthArgs = ReflectionHelper.noArgs();
      Method bitLengthMethod = ReflectionHelper.method(6325086631673506234L, cryptoTipper);
      int bitLength;
      try {
         bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int result;
      decrypting: {
         CryptoException failure;
         try {
            result = ReflectionHelper.field(5785687310480682674L, cryptoTipper).getBoolean(this) ? 1 : 0;
            if (tokens == null) {
               return result;
            }
            if (result == 0) {
               break decrypting;
            }
         } catch (CryptoException caught) {
            try {
               throw rethrow(caught);
            } catch (CryptoException rethrown) {
               failure = rethrown;
               throw rethrow(failure);
            }
         }
         try {
            return (bitLength + 7) / 8 - 1;
         } catch (CryptoException caught) {
            failure = caught;
         }
         throw rethrow(failure);
      }
      result = (bitLength + 7) / 8;
      return result;
   }

   public int getBlockLength(long cryptoTipper) throws Throwable {
      long modulusKey = cryptoTipper ^ 0x16b5e73f1246L;
      int modulusKeyHigh = (int) (modulusKey >>> 32);
      int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
      int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
      ActivationHost[] tokens = CodecFlags.get();
      Object currentKey = ReflectionHelper.field(-172906532249413701L, cryptoTipper).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = ReflectionHelper.method(-173081651780070620L, cryptoTipper);
      Object modulus;
      try {
         modulus = modulusMethod.invoke(currentKey, modulusArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] bitLengthArgs = ReflectionHelper.noArgs();
      Method bitLengthMethod = ReflectionHelper.method(-426667378627312535L, cryptoTipper);
      int bitLength;
      try {
         bitLength = (Integer) bitLengthMethod.invoke(modulus, bitLengthArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int result;
      decrypting: {
         CryptoException failure;
         try {
            result = ReflectionHelper.field(-172835030950018207L, cryptoTipper).getBoolean(this) ? 1 : 0;
            if (tokens == null) {
               return result;
            }
            if (result == 0) {
               break decrypting;
            }
         } catch (CryptoException caught) {
            try {
               throw rethrow(caught);
            } catch (CryptoException rethrown) {
               failure = rethrown;
               throw rethrow(failure);
            }
         }
         try {
            return (bitLength + 7) / 8;
         } catch (CryptoException caught) {
            failure = caught;
         }
         throw rethrow(failure);
      }
      result = (bitLength + 7) / 8 - 1;
      return result;
   }

   public BigInteger decodeInteger(byte[] data, long cryptoTipper, int offset, int length) throws Throwable {
      long sizeKey = cryptoTipper ^ 0x36d5923cc7baL;
      long modulusKey = cryptoTipper ^ 0x34e070d7782fL;
      int modulusKeyHigh = (int) (modulusKey >>> 32);
      int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
      int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
      ActivationHost[] tokens = CodecFlags.get();
      CryptoException outerError;
      CryptoException finalError;
      outer: {
         CryptoException middleError;
         middle: {
            CryptoException innerError;
            inner: {
               int value;
               ActivationHost[] tokenCheck;
               sized: {
                  checked: {
                     int limit;
                     limited: {
                        fits: {
                           CryptoException stepError;
                           try {
                              value = length;
                              Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                              Method sizeMethod = ReflectionHelper.method(-7498361091726993905L, cryptoTipper);
                              int inputSize;
                              try {
                                 inputSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              limit = inputSize + 1;
                              if (cryptoTipper <= 0L || tokens == null) {
                                 break limited;
                              }
                              if (value <= limit) {
                                 break fits;
                              }
                           } catch (CryptoException caught) {
                              try {
                                 throw rethrow(caught);
                              } catch (CryptoException rethrown) {
                                 stepError = rethrown;
                                 throw rethrow(stepError);
                              }
                           }
                           try {
                              throw new CryptoException(decodeString(-2106557040 - -101, 2106557040 + 23501, (int) cryptoTipper));
                           } catch (CryptoException caught) {
                              stepError = caught;
                           }
                           throw rethrow(stepError);
                        }
                        try {
                           value = length;
                           Object boxed = tokens;
                           InvocationTargetException e;
                           if (cryptoTipper > 0L) {
                              if (boxed == null) {
                                 break checked;
                              }
                              Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                              Method sizeMethod = ReflectionHelper.method(-7498361091726993905L, cryptoTipper);
                              try {
                                 boxed = sizeMethod.invoke(this, sizeArgs);
                              } catch (InvocationTargetException ex) {
                                 e = ex;
                                 throw e.getTargetException();
                              }
                           }
                           try {
                              if (false) {
                                 throw (InvocationTargetException) null;
                              }
                              limit = ((Integer) boxed).intValue() + 1;
                              break limited;
                           } catch (InvocationTargetException ex) {
                              e = ex;
                           }
                           throw e.getTargetException();
                        } catch (CryptoException stepError) {
                           throw rethrow(stepError);
                        }
                     }
                     accepted: {
                        CryptoException stepError;
                        CryptoException caught;
                        rejected: {
                           try {
                              if (value != limit) {
                                 break accepted;
                              }
                              value = ReflectionHelper.field(-7498259037959263992L, cryptoTipper).getBoolean(this) ? 1 : 0;
                              tokenCheck = tokens;
                              if (cryptoTipper < 0L) {
                                 break sized;
                              }
                              if (tokenCheck == null) {
                                 break checked;
                              }
                           } catch (CryptoException rethrown) {
                              try {
                                 throw rethrow(rethrown);
                              } catch (CryptoException nested) {
                                 stepError = nested;
                                 break rejected;
                              }
                           }
                           try {
                              try {
                                 if (value != 0) {
                                    break accepted;
                                 }
                              } catch (CryptoException rethrown) {
                                 stepError = rethrown;
                                 break rejected;
                              }
                              throw new CryptoException(decodeString(-2106557040 - -102, 2106557040 + 31792, (int) cryptoTipper));
                           } catch (CryptoException rethrown) {
                              caught = rethrown;
                              throw rethrow(caught);
                           }
                        }
                        try {
                           throw rethrow(stepError);
                        } catch (CryptoException rethrown) {
                           caught = rethrown;
                        }
                        throw rethrow(caught);
                     }
                     value = offset;
                  }
                  try {
                     tokenCheck = tokens;
                  } catch (CryptoException stepError) {
                     innerError = stepError;
                     break inner;
                  }
               }
               byte[] block;
               copied: {
                  direct: {
                     allocate: {
                        copy: {
                           try {
                              if (tokenCheck == null) {
                                 break allocate;
                              }
                              if (value != 0) {
                                 break copy;
                              }
                           } catch (CryptoException stepError) {
                              innerError = stepError;
                              break inner;
                           }
                           try {
                              try {
                                 value = length;
                                 if (tokens == null) {
                                    break allocate;
                                 }
                              } catch (CryptoException stepError) {
                                 middleError = stepError;
                                 break middle;
                              }
                              if (value == data.length) {
                                 break direct;
                              }
                           } catch (CryptoException stepError) {
                              outerError = stepError;
                              break outer;
                           }
                        }
                        try {
                           value = length;
                        } catch (CryptoException stepError) {
                           finalError = stepError;
                           throw rethrow(finalError);
                        }
                     }
                     block = new byte[value];
                     Object[] copyArgs = ReflectionHelper.args(data, offset, block, 0, length);
                     Method copyMethod = ReflectionHelper.method(-7521839774173488392L, cryptoTipper);
                     try {
                        copyMethod.invoke(null, copyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (tokens != null) {
                        break copied;
                     }
                     int counter = ActivationHost.getCounter();
                     counter++;
                     ActivationHost.setCounter(counter);
                  }
                  block = data;
               }
               BigInteger input = new BigInteger(1, block);
               CryptoException stepError;
               try {
                  BigInteger checkedInput = input;
                  Object boxed = tokens;
                  if (cryptoTipper > 0L) {
                     if (boxed == null) {
                        return checkedInput;
                     }
                     Object keyValue = ReflectionHelper.field(-7498330405527503406L, cryptoTipper).get(this);
                     Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
                     Method modulusMethod = ReflectionHelper.method(-7498434615637788339L, cryptoTipper);
                     try {
                        boxed = modulusMethod.invoke(keyValue, modulusArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  Object[] compareArgs = ReflectionHelper.args(boxed);
                  Method compareMethod = ReflectionHelper.method(-8035495472234629592L, cryptoTipper);
                  BigInteger candidate = checkedInput;
                  int comparison;
                  try {
                     comparison = (Integer) compareMethod.invoke(candidate, compareArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (comparison < 0) {
                     checkedInput = input;
                     return checkedInput;
                  }
               } catch (CryptoException caught) {
                  try {
                     throw rethrow(caught);
                  } catch (CryptoException rethrown) {
                     stepError = rethrown;
                     throw rethrow(stepError);
                  }
               }
               try {
                  throw new CryptoException(decodeString(-2106557040 - -102, 2106557040 + 31792, (int) cryptoTipper));
               } catch (CryptoException caught) {
                  stepError = caught;
               }
               throw rethrow(stepError);
            }
            try {
               throw rethrow(innerError);
            } catch (CryptoException stepError) {
               middleError = stepError;
            }
         }
         try {
            throw rethrow(middleError);
         } catch (CryptoException innerError) {
            outerError = innerError;
         }
      }
      try {
         throw rethrow(outerError);
      } catch (CryptoException middleError) {
         finalError = middleError;
      }
      throw rethrow(finalError);
   }

   public byte[] encodeInteger(long cryptoTipper, BigInteger data) throws Throwable {
      long sizeKey = cryptoTipper ^ 0x533717b14d86L;
      ActivationHost[] tokens = CodecFlags.get();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-5756576679288159304L, cryptoTipper);
      byte[] bytes;
      try {
         bytes = (byte[]) method.invoke(data, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int flag;
      ActivationHost[] tokenCheck;
      CryptoException outerError;
      resolved: {
         leading: {
            encrypting: {
               CryptoException finalError;
               CryptoException middleError;
               failedFinal: {
                  CryptoException innerError;
                  failedInner: {
                     CryptoException stepError;
                     failedStep: {
                        try {
                           flag = ReflectionHelper.field(-5755701189328351513L, cryptoTipper).getBoolean(this) ? 1 : 0;
                           tokenCheck = tokens;
                           if (cryptoTipper <= 0L) {
                              break resolved;
                           }
                           if (tokenCheck == null) {
                              break leading;
                           }
                           if (flag == 0) {
                              break encrypting;
                           }
                        } catch (CryptoException caught) {
                           try {
                              throw rethrow(caught);
                           } catch (CryptoException rethrown) {
                              stepError = rethrown;
                              break failedStep;
                           }
                        }
                        int count;
                        int outputSize;
                        byte[] result;
                        sized: {
                           Object boxed;
                           InvocationTargetException e;
                           unboxed: {
                              lookup: {
                                 untrimmed: {
                                    try {
                                       try {
                                          count = bytes[0];
                                          boxed = tokens;
                                          if (cryptoTipper <= 0L) {
                                             break unboxed;
                                          }
                                          if (boxed == null) {
                                             break lookup;
                                          }
                                       } catch (CryptoException caught) {
                                          stepError = caught;
                                          break failedStep;
                                       }
                                       if (count != 0) {
                                          break untrimmed;
                                       }
                                    } catch (CryptoException caught) {
                                       innerError = caught;
                                       break failedInner;
                                    }
                                    try {
                                       try {
                                          count = bytes.length;
                                          Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                                          Method sizeMethod = ReflectionHelper.method(-5756116975808787328L, cryptoTipper);
                                          try {
                                             outputSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                          if (tokens == null) {
                                             break sized;
                                          }
                                       } catch (CryptoException caught) {
                                          finalError = caught;
                                          break failedFinal;
                                       }
                                       if (count <= outputSize) {
                                          break untrimmed;
                                       }
                                    } catch (CryptoException caught) {
                                       middleError = caught;
                                       throw rethrow(middleError);
                                    }
                                    // Drop the leading sign byte
                                    byte[] trimmed = new byte[bytes.length - 1];
                                    Object[] copyArgs = ReflectionHelper.args(bytes, 1, trimmed, 0, trimmed.length);
                                    Method copyMethod = ReflectionHelper.method(-5732378700836160233L, cryptoTipper);
                                    try {
                                       copyMethod.invoke(null, copyArgs);
                                       return trimmed;
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                 }
                                 try {
                                    result = bytes;
                                    if (tokens == null) {
                                       return result;
                                    }
                                    count = result.length;
                                 } catch (CryptoException caught) {
                                    throw rethrow(caught);
                                 }
                              }
                              Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                              Method sizeMethod = ReflectionHelper.method(-5756116975808787328L, cryptoTipper);
                              try {
                                 boxed = sizeMethod.invoke(this, sizeArgs);
                              } catch (InvocationTargetException ex) {
                                 e = ex;
                                 throw e.getTargetException();
                              }
                           }
                           try {
                              if (false) {
                                 throw (InvocationTargetException) null;
                              }
                              outputSize = (Integer) boxed;
                              break sized;
                           } catch (InvocationTargetException ex) {
                              e = ex;
                           }
                           throw e.getTargetException();
                        }
                        if (count < outputSize) {
                           // Left-pad with zeros up to the output block size
                           Object[] sizeArgs = ReflectionHelper.args(sizeKey);
                           Method sizeMethod = ReflectionHelper.method(-5756116975808787328L, cryptoTipper);
                           int paddedSize;
                           try {
                              paddedSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           byte[] padded = new byte[paddedSize];
                           Object[] padArgs = ReflectionHelper.args(bytes, 0, padded, padded.length - bytes.length, bytes.length);
                           Method padMethod = ReflectionHelper.method(-5732378700836160233L, cryptoTipper);
                           try {
                              padMethod.invoke(null, padArgs);
                              return padded;
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        result = bytes;
                        return result;
                     }
                     try {
                        throw rethrow(stepError);
                     } catch (CryptoException caught) {
                        innerError = caught;
                     }
                  }
                  try {
                     throw rethrow(innerError);
                  } catch (CryptoException stepError) {
                     finalError = stepError;
                  }
               }
               try {
                  throw rethrow(finalError);
               } catch (CryptoException innerError) {
                  middleError = innerError;
               }
               throw rethrow(middleError);
            }
            flag = bytes[0];
         }
         try {
            tokenCheck = tokens;
         } catch (CryptoException finalError) {
            outerError = finalError;
            throw rethrow(outerError);
         }
      }
      byte[] result;
      copied: {
         whole: {
            CryptoException finalError;
            stripped: {
               try {
                  if (tokenCheck == null) {
                     break whole;
                  }
                  if (flag != 0) {
                     break stripped;
                  }
               } catch (CryptoException middleError) {
                  outerError = middleError;
                  throw rethrow(outerError);
               }
               result = new byte[bytes.length - 1];
               try {
                  Object[] copyArgs = ReflectionHelper.args(bytes, 1, result, 0, result.length);
                  Method copyMethod = ReflectionHelper.method(-5732378700836160233L, cryptoTipper);
                  try {
                     copyMethod.invoke(null, copyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (cryptoTipper <= 0L) {
                     return result;
                  }
                  if (tokens != null) {
                     break copied;
                  }
               } catch (CryptoException middleError) {
                  finalError = middleError;
                  throw rethrow(finalError);
               }
            }
            try {
               flag = bytes.length;
               break whole;
            } catch (CryptoException middleError) {
               finalError = middleError;
            }
            throw rethrow(finalError);
         }
         result = new byte[flag];
         Object[] copyArgs = ReflectionHelper.args(bytes, 0, result, 0, result.length);
         Method copyMethod = ReflectionHelper.method(-5732378700836160233L, cryptoTipper);
         try {
            copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      // Wipe the intermediate buffer
      Object[] clearArgs = ReflectionHelper.args(bytes, (byte) 0);
      Method clearMethod = ReflectionHelper.method(-5730999647170244204L, cryptoTipper);
      try {
         clearMethod.invoke(null, clearArgs);
         return result;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   public BigInteger decryptCrt(BigInteger data, long cryptoTipper) throws Throwable {
      long exponentKey = cryptoTipper ^ 0x3cc68825560aL;
      long pKey = cryptoTipper ^ 0x6deeda9e92deL;
      long qKey = cryptoTipper ^ 0x4e1869713b1aL;
      long dpKey = cryptoTipper ^ 0x1781c5e3f8e7L;
      long dqKey = cryptoTipper ^ 0x3c3f9c3a1d7cL;
      int dqKeyHigh = (int) (dqKey >>> 32);
      int dqKeyMid = (int) (dqKey << 32 >>> 48);
      int dqKeyLow = (int) (dqKey << 48 >>> 48);
      long qInvKey = cryptoTipper ^ 0x3059eb0e3165L;
      long modulusKey = cryptoTipper ^ 0xeecd37e1d7L;
      int modulusKeyHigh = (int) (modulusKey >>> 32);
      int modulusKeyMid = (int) (modulusKey << 32 >>> 48);
      int modulusKeyLow = (int) (modulusKey << 48 >>> 48);
      long privateExponentKey = cryptoTipper ^ 0x16d6be309cfbL;
      ActivationHost[] tokens = CodecFlags.get();
      BigInteger result;
      plain: {
         RsaKey currentKey;
         crt: {
            CryptoException failure;
            try {
               currentKey = (RsaKey) ReflectionHelper.field(1011234278318875690L, cryptoTipper).get(this);
               if (tokens == null) {
                  break crt;
               }
               if (!(currentKey instanceof RsaPrivateKeyImpl)) {
                  break plain;
               }
            } catch (CryptoException caught) {
               try {
                  throw rethrow(caught);
               } catch (CryptoException rethrown) {
                  failure = rethrown;
                  throw rethrow(failure);
               }
            }
            try {
               currentKey = (RsaKey) ReflectionHelper.field(1011234278318875690L, cryptoTipper).get(this);
               break crt;
            } catch (CryptoException caught) {
               failure = caught;
            }
            throw rethrow(failure);
         }
         RsaPrivateKeyImpl crtKey = (RsaPrivateKeyImpl) currentKey;
         Object[] exponentArgs = ReflectionHelper.args(exponentKey);
         Method exponentMethod = ReflectionHelper.method(1011375136866297311L, cryptoTipper);
         BigInteger publicExponent;
         try {
            publicExponent = (BigInteger) exponentMethod.invoke(crtKey, exponentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            result = publicExponent;
            if (tokens == null) {
               return result;
            }
            if (result == null) {
               break plain;
            }
         } catch (CryptoException failure) {
            throw rethrow(failure);
         }
         Object[] pArgs = ReflectionHelper.args(pKey);
         Method pMethod = ReflectionHelper.method(1011608802201615826L, cryptoTipper);
         BigInteger pValue;
         try {
            pValue = (BigInteger) pMethod.invoke(crtKey, pArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger p = pValue;
         Object[] qArgs = ReflectionHelper.args(qKey);
         Method qMethod = ReflectionHelper.method(1011535514718718254L, cryptoTipper);
         BigInteger qValue;
         try {
            qValue = (BigInteger) qMethod.invoke(crtKey, qArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger q = qValue;
         Object[] dpArgs = ReflectionHelper.args(dpKey);
         Method dpMethod = ReflectionHelper.method(1150235554941184289L, cryptoTipper);
         BigInteger dpValue;
         try {
            dpValue = (BigInteger) dpMethod.invoke(crtKey, dpArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger dP = dpValue;
         Object[] dqArgs = ReflectionHelper.args(dqKeyHigh, dqKeyMid, (short) dqKeyLow);
         Method dqMethod = ReflectionHelper.method(1150147483556808822L, cryptoTipper);
         BigInteger dqValue;
         try {
            dqValue = (BigInteger) dqMethod.invoke(crtKey, dqArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger dQ = dqValue;
         Object[] qInvArgs = ReflectionHelper.args(qInvKey);
         Method qInvMethod = ReflectionHelper.method(1150350374554557800L, cryptoTipper);
         BigInteger qInvValue;
         try {
            qInvValue = (BigInteger) qInvMethod.invoke(crtKey, qInvArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger qInv = qInvValue;
         // CRT: mP = (data mod p)^dP mod p, mQ = (data mod q)^dQ mod q
         Object[] remainderPArgs = ReflectionHelper.args(p);
         Method remainderPMethod = ReflectionHelper.method(1150273509147655294L, cryptoTipper);
         Object remainderP;
         try {
            remainderP = remainderPMethod.invoke(data, remainderPArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] modPowPArgs = ReflectionHelper.args(dP, p);
         Method modPowPMethod = ReflectionHelper.method(686124804832617148L, cryptoTipper);
         BigInteger mPValue;
         try {
            mPValue = (BigInteger) modPowPMethod.invoke(remainderP, modPowPArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger mP = mPValue;
         Object[] remainderQArgs = ReflectionHelper.args(q);
         Method remainderQMethod = ReflectionHelper.method(1150273509147655294L, cryptoTipper);
         Object remainderQ;
         try {
            remainderQ = remainderQMethod.invoke(data, remainderQArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] modPowQArgs = ReflectionHelper.args(dQ, q);
         Method modPowQMethod = ReflectionHelper.method(686124804832617148L, cryptoTipper);
         BigInteger mQValue;
         try {
            mQValue = (BigInteger) modPowQMethod.invoke(remainderQ, modPowQArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger mQ = mQValue;
         // h = (mP - mQ) * qInv mod p, m = h * q + mQ
         Object[] subtractArgs = ReflectionHelper.args(mQ);
         Method subtractMethod = ReflectionHelper.method(1039710973081427082L, cryptoTipper);
         BigInteger hValue;
         try {
            hValue = (BigInteger) subtractMethod.invoke(mP, subtractArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger h = hValue;
         Object[] multiplyArgs = ReflectionHelper.args(qInv);
         Method multiplyMethod = ReflectionHelper.method(685837744756724657L, cryptoTipper);
         BigInteger productValue;
         try {
            productValue = (BigInteger) multiplyMethod.invoke(h, multiplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger product = productValue;
         Object[] modArgs = ReflectionHelper.args(p);
         Method modMethod = ReflectionHelper.method(685793149093714371L, cryptoTipper);
         BigInteger reducedValue;
         try {
            reducedValue = (BigInteger) modMethod.invoke(product, modArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger reduced = reducedValue;
         Object[] multiplyQArgs = ReflectionHelper.args(q);
         Method multiplyQMethod = ReflectionHelper.method(685837744756724657L, cryptoTipper);
         Object scaled;
         try {
            scaled = multiplyQMethod.invoke(reduced, multiplyQArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] addArgs = ReflectionHelper.args(mQ);
         Method addMethod = ReflectionHelper.method(686215713535195522L, cryptoTipper);
         BigInteger mValue;
         try {
            mValue = (BigInteger) addMethod.invoke(scaled, addArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         BigInteger m = mValue;
         // Verify the result by re-applying the public exponent
         Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
         Method modulusMethod = ReflectionHelper.method(1011059751494754485L, cryptoTipper);
         Object modulus;
         try {
            modulus = modulusMethod.invoke(crtKey, modulusArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] verifyArgs = ReflectionHelper.args(publicExponent, modulus);
         Method verifyMethod = ReflectionHelper.method(686124804832617148L, cryptoTipper);
         BigInteger checkValue;
         try {
            checkValue = (BigInteger) verifyMethod.invoke(m, verifyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         CryptoException failure;
         try {
            BigInteger check = checkValue;
            Object[] equalsArgs = tokens;
            if (cryptoTipper > 0L) {
               if (equalsArgs == null) {
                  return check;
               }
               equalsArgs = ReflectionHelper.args(data);
            }
            Method equalsMethod = ReflectionHelper.method(686785819220987038L, cryptoTipper);
            BigInteger candidate = check;
            Object[] callArgs = equalsArgs;
            boolean matches;
            try {
               matches = (Boolean) equalsMethod.invoke(candidate, callArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (matches) {
               check = m;
               return check;
            }
         } catch (CryptoException caught) {
            try {
               throw rethrow(caught);
            } catch (CryptoException rethrown) {
               failure = rethrown;
               throw rethrow(failure);
            }
         }
         try {
            throw new IllegalStateException(decodeString(1066516590 - (char) -9121, 1066385520 + (char) -6002, (int) cryptoTipper));
         } catch (CryptoException caught) {
            failure = caught;
         }
         throw rethrow(failure);
      }
      Object keyValue = ReflectionHelper.field(1011234278318875690L, cryptoTipper).get(this);
      Object[] exponentArgs = ReflectionHelper.args(privateExponentKey);
      Method exponentMethod = ReflectionHelper.method(1150479096464562976L, cryptoTipper);
      Object exponent;
      try {
         exponent = exponentMethod.invoke(keyValue, exponentArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object modulusOwner = ReflectionHelper.field(1011234278318875690L, cryptoTipper).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusKeyHigh, modulusKeyMid, (short) modulusKeyLow);
      Method modulusMethod = ReflectionHelper.method(1011059751494754485L, cryptoTipper);
      Object modulus;
      try {
         modulus = modulusMethod.invoke(modulusOwner, modulusArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] modPowArgs = ReflectionHelper.args(exponent, modulus);
      Method modPowMethod = ReflectionHelper.method(686124804832617148L, cryptoTipper);
      try {
         result = (BigInteger) modPowMethod.invoke(data, modPowArgs);
         return result;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   private KeyHolder resolveMode(int keyHigh, boolean isPrivate, boolean forEncryption, int keyMid, short keyLow) throws IllegalAccessException {
      long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ActivationHost[] tokens = CodecFlags.get();
      boolean match;
      signDone: {
         signFalse: {
            try {
               match = isPrivate;
               if (tokens != null) {
                  if (!match) {
                     break signFalse;
                  }
                  match = forEncryption;
               }
            } catch (CryptoException failure) {
               throw rethrow(failure);
            }
            try {
               if (tokens == null) {
                  break signDone;
               }
               if (match) {
                  match = true;
                  break signDone;
               }
            } catch (CryptoException failure) {
               throw rethrow(failure);
            }
         }
         match = false;
      }
      boolean signing = match;
      boolean encryptCheck;
      encryptDone: {
         encryptFalse: {
            ActivationHost[] tokenCheck;
            CryptoException failure;
            encryptTest: {
               try {
                  encryptCheck = isPrivate;
                  tokenCheck = tokens;
                  if (keyLow <= 0) {
                     break encryptTest;
                  }
                  if (tokenCheck != null) {
                     if (encryptCheck) {
                        break encryptFalse;
                     }
                     encryptCheck = forEncryption;
                  }
               } catch (CryptoException caught) {
                  throw rethrow(caught);
               }
               try {
                  tokenCheck = tokens;
               } catch (CryptoException caught) {
                  failure = caught;
                  throw rethrow(failure);
               }
            }
            try {
               if (tokenCheck == null) {
                  break encryptDone;
               }
               if (!encryptCheck) {
                  break encryptFalse;
               }
               encryptCheck = true;
               break encryptDone;
            } catch (CryptoException caught) {
               failure = caught;
            }
            throw rethrow(failure);
         }
         encryptCheck = false;
      }
      boolean encrypting = encryptCheck;
      boolean verifyCheck;
      verifyDone: {
         verifyFalse: {
            ActivationHost[] tokenCheck;
            CryptoException failure;
            verifyTest: {
               try {
                  verifyCheck = isPrivate;
                  tokenCheck = tokens;
                  if (keyMid < 0) {
                     break verifyTest;
                  }
                  if (tokenCheck != null) {
                     if (verifyCheck) {
                        break verifyFalse;
                     }
                     verifyCheck = forEncryption;
                  }
               } catch (CryptoException caught) {
                  throw rethrow(caught);
               }
               try {
                  tokenCheck = tokens;
               } catch (CryptoException caught) {
                  failure = caught;
                  throw rethrow(failure);
               }
            }
            try {
               if (tokenCheck == null) {
                  break verifyDone;
               }
               if (verifyCheck) {
                  break verifyFalse;
               }
               verifyCheck = true;
               break verifyDone;
            } catch (CryptoException caught) {
               failure = caught;
            }
            throw rethrow(failure);
         }
         verifyCheck = false;
      }
      boolean verifying = verifyCheck;
      boolean selected;
      chosen: {
         CryptoException failure;
         CryptoException caught;
         failed: {
            ActivationHost[] tokenCheck;
            notEncrypting: {
               afterSigning: {
                  notSigning: {
                     CryptoException rethrown;
                     try {
                        selected = signing;
                        tokenCheck = tokens;
                        if (keyMid < 0) {
                           break notEncrypting;
                        }
                        if (tokenCheck == null) {
                           break afterSigning;
                        }
                        if (!selected) {
                           break notSigning;
                        }
                     } catch (CryptoException nested) {
                        try {
                           throw rethrow(nested);
                        } catch (CryptoException inner) {
                           rethrown = inner;
                           throw rethrow(rethrown);
                        }
                     }
                     try {
                        return (KeyHolder) ReflectionHelper.field(4235526636103819383L, seed).get(null);
                     } catch (CryptoException nested) {
                        rethrown = nested;
                     }
                     throw rethrow(rethrown);
                  }
                  selected = encrypting;
               }
               try {
                  if (keyLow <= 0) {
                     break chosen;
                  }
                  tokenCheck = tokens;
               } catch (CryptoException rethrown) {
                  failure = rethrown;
                  break failed;
               }
            }
            try {
               if (tokenCheck == null) {
                  break chosen;
               }
               if (!selected) {
                  selected = verifying;
                  break chosen;
               }
            } catch (CryptoException rethrown) {
               failure = rethrown;
               break failed;
            }
            try {
               return (KeyHolder) ReflectionHelper.field(4235385732964423172L, seed).get(null);
            } catch (CryptoException rethrown) {
               caught = rethrown;
               throw rethrow(caught);
            }
         }
         try {
            throw rethrow(failure);
         } catch (CryptoException rethrown) {
            caught = rethrown;
         }
         throw rethrow(caught);
      }
      try {
         if (selected) {
            return (KeyHolder) ReflectionHelper.field(4234585240931850364L, seed).get(null);
         }
      } catch (CryptoException failure) {
         throw rethrow(failure);
      }
      return (KeyHolder) ReflectionHelper.field(4235592060440908110L, seed).get(null);
   }

   // Decodes and caches an entry of the packed string table.
   private static String decodeString(int id, int key, int xorData) {
      int slot = (id ^ xorData ^ 0xffffeefa) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int tableValue;
         switch (chars[0] & 0xff) {
            case 0:
               tableValue = 187;
               break;
            case 1:
               tableValue = 246;
               break;
            case 2:
               tableValue = 17;
               break;
            case 3:
               tableValue = 252;
               break;
            case 4:
               tableValue = 2;
               break;
            case 5:
               tableValue = 97;
               break;
            case 6:
               tableValue = 106;
               break;
            case 7:
               tableValue = 109;
               break;
            case 8:
               tableValue = 101;
               break;
            case 9:
               tableValue = 58;
               break;
            case 10:
               tableValue = 21;
               break;
            case 11:
               tableValue = 8;
               break;
            case 12:
               tableValue = 179;
               break;
            case 13:
               tableValue = 123;
               break;
            case 14:
               tableValue = 183;
               break;
            case 15:
               tableValue = 214;
               break;
            case 16:
               tableValue = 172;
               break;
            case 17:
               tableValue = 96;
               break;
            case 18:
               tableValue = 84;
               break;
            case 19:
               tableValue = 73;
               break;
            case 20:
               tableValue = 142;
               break;
            case 21:
               tableValue = 14;
               break;
            case 22:
               tableValue = 249;
               break;
            case 23:
               tableValue = 98;
               break;
            case 24:
               tableValue = 4;
               break;
            case 25:
               tableValue = 31;
               break;
            case 26:
               tableValue = 42;
               break;
            case 27:
               tableValue = 19;
               break;
            case 28:
               tableValue = 170;
               break;
            case 29:
               tableValue = 126;
               break;
            case 30:
               tableValue = 254;
               break;
            case 31:
               tableValue = 72;
               break;
            case 32:
               tableValue = 57;
               break;
            case 33:
               tableValue = 129;
               break;
            case 34:
               tableValue = 59;
               break;
            case 35:
               tableValue = 141;
               break;
            case 36:
               tableValue = 188;
               break;
            case 37:
               tableValue = 100;
               break;
            case 38:
               tableValue = 171;
               break;
            case 39:
               tableValue = 27;
               break;
            case 40:
               tableValue = 202;
               break;
            case 41:
               tableValue = 18;
               break;
            case 42:
               tableValue = 103;
               break;
            case 43:
               tableValue = 28;
               break;
            case 44:
               tableValue = 213;
               break;
            case 45:
               tableValue = 200;
               break;
            case 46:
               tableValue = 121;
               break;
            case 47:
               tableValue = 158;
               break;
            case 48:
               tableValue = 237;
               break;
            case 49:
               tableValue = 165;
               break;
            case 50:
               tableValue = 229;
               break;
            case 51:
               tableValue = 150;
               break;
            case 52:
               tableValue = 197;
               break;
            case 53:
               tableValue = 220;
               break;
            case 54:
               tableValue = 108;
               break;
            case 55:
               tableValue = 1;
               break;
            case 56:
               tableValue = 185;
               break;
            case 57:
               tableValue = 37;
               break;
            case 58:
               tableValue = 11;
               break;
            case 59:
               tableValue = 90;
               break;
            case 60:
               tableValue = 240;
               break;
            case 61:
               tableValue = 226;
               break;
            case 62:
               tableValue = 66;
               break;
            case 63:
               tableValue = 48;
               break;
            case 64:
               tableValue = 50;
               break;
            case 65:
               tableValue = 3;
               break;
            case 66:
               tableValue = 117;
               break;
            case 67:
               tableValue = 82;
               break;
            case 68:
               tableValue = 186;
               break;
            case 69:
               tableValue = 161;
               break;
            case 70:
               tableValue = 191;
               break;
            case 71:
               tableValue = 77;
               break;
            case 72:
               tableValue = 137;
               break;
            case 73:
               tableValue = 61;
               break;
            case 74:
               tableValue = 149;
               break;
            case 75:
               tableValue = 251;
               break;
            case 76:
               tableValue = 192;
               break;
            case 77:
               tableValue = 168;
               break;
            case 78:
               tableValue = 228;
               break;
            case 79:
               tableValue = 199;
               break;
            case 80:
               tableValue = 75;
               break;
            case 81:
               tableValue = 148;
               break;
            case 82:
               tableValue = 34;
               break;
            case 83:
               tableValue = 230;
               break;
            case 84:
               tableValue = 169;
               break;
            case 85:
               tableValue = 242;
               break;
            case 86:
               tableValue = 211;
               break;
            case 87:
               tableValue = 68;
               break;
            case 88:
               tableValue = 114;
               break;
            case 89:
               tableValue = 78;
               break;
            case 90:
               tableValue = 43;
               break;
            case 91:
               tableValue = 167;
               break;
            case 92:
               tableValue = 244;
               break;
            case 93:
               tableValue = 162;
               break;
            case 94:
               tableValue = 151;
               break;
            case 95:
               tableValue = 155;
               break;
            case 96:
               tableValue = 54;
               break;
            case 97:
               tableValue = 227;
               break;
            case 98:
               tableValue = 71;
               break;
            case 99:
               tableValue = 89;
               break;
            case 100:
               tableValue = 217;
               break;
            case 101:
               tableValue = 83;
               break;
            case 102:
               tableValue = 215;
               break;
            case 103:
               tableValue = 207;
               break;
            case 104:
               tableValue = 115;
               break;
            case 105:
               tableValue = 60;
               break;
            case 106:
               tableValue = 136;
               break;
            case 107:
               tableValue = 113;
               break;
            case 108:
               tableValue = 63;
               break;
            case 109:
               tableValue = 13;
               break;
            case 110:
               tableValue = 104;
               break;
            case 111:
               tableValue = 125;
               break;
            case 112:
               tableValue = 231;
               break;
            case 113:
               tableValue = 23;
               break;
            case 114:
               tableValue = 49;
               break;
            case 115:
               tableValue = 219;
               break;
            case 116:
               tableValue = 130;
               break;
            case 117:
               tableValue = 38;
               break;
            case 118:
               tableValue = 134;
               break;
            case 119:
               tableValue = 80;
               break;
            case 120:
               tableValue = 174;
               break;
            case 121:
               tableValue = 145;
               break;
            case 122:
               tableValue = 209;
               break;
            case 123:
               tableValue = 6;
               break;
            case 124:
               tableValue = 30;
               break;
            case 125:
               tableValue = 53;
               break;
            case 126:
               tableValue = 76;
               break;
            case 127:
               tableValue = 112;
               break;
            case 128:
               tableValue = 32;
               break;
            case 129:
               tableValue = 102;
               break;
            case 130:
               tableValue = 116;
               break;
            case 131:
               tableValue = 5;
               break;
            case 132:
               tableValue = 64;
               break;
            case 133:
               tableValue = 135;
               break;
            case 134:
               tableValue = 92;
               break;
            case 135:
               tableValue = 239;
               break;
            case 136:
               tableValue = 138;
               break;
            case 137:
               tableValue = 127;
               break;
            case 138:
               tableValue = 12;
               break;
            case 139:
               tableValue = 222;
               break;
            case 140:
               tableValue = 160;
               break;
            case 141:
               tableValue = 133;
               break;
            case 142:
               tableValue = 176;
               break;
            case 143:
               tableValue = 24;
               break;
            case 144:
               tableValue = 146;
               break;
            case 145:
               tableValue = 124;
               break;
            case 146:
               tableValue = 91;
               break;
            case 147:
               tableValue = 177;
               break;
            case 148:
               tableValue = 94;
               break;
            case 149:
               tableValue = 0;
               break;
            case 150:
               tableValue = 206;
               break;
            case 151:
               tableValue = 225;
               break;
            case 152:
               tableValue = 163;
               break;
            case 153:
               tableValue = 62;
               break;
            case 154:
               tableValue = 195;
               break;
            case 155:
               tableValue = 157;
               break;
            case 156:
               tableValue = 210;
               break;
            case 157:
               tableValue = 152;
               break;
            case 158:
               tableValue = 10;
               break;
            case 159:
               tableValue = 93;
               break;
            case 160:
               tableValue = 69;
               break;
            case 161:
               tableValue = 166;
               break;
            case 162:
               tableValue = 196;
               break;
            case 163:
               tableValue = 86;
               break;
            case 164:
               tableValue = 107;
               break;
            case 165:
               tableValue = 22;
               break;
            case 166:
               tableValue = 87;
               break;
            case 167:
               tableValue = 41;
               break;
            case 168:
               tableValue = 70;
               break;
            case 169:
               tableValue = 181;
               break;
            case 170:
               tableValue = 139;
               break;
            case 171:
               tableValue = 47;
               break;
            case 172:
               tableValue = 122;
               break;
            case 173:
               tableValue = 247;
               break;
            case 174:
               tableValue = 118;
               break;
            case 175:
               tableValue = 88;
               break;
            case 176:
               tableValue = 39;
               break;
            case 177:
               tableValue = 205;
               break;
            case 178:
               tableValue = 184;
               break;
            case 179:
               tableValue = 143;
               break;
            case 180:
               tableValue = 198;
               break;
            case 181:
               tableValue = 203;
               break;
            case 182:
               tableValue = 164;
               break;
            case 183:
               tableValue = 178;
               break;
            case 184:
               tableValue = 46;
               break;
            case 185:
               tableValue = 175;
               break;
            case 186:
               tableValue = 7;
               break;
            case 187:
               tableValue = 250;
               break;
            case 188:
               tableValue = 190;
               break;
            case 189:
               tableValue = 153;
               break;
            case 190:
               tableValue = 74;
               break;
            case 191:
               tableValue = 105;
               break;
            case 192:
               tableValue = 218;
               break;
            case 193:
               tableValue = 208;
               break;
            case 194:
               tableValue = 95;
               break;
            case 195:
               tableValue = 243;
               break;
            case 196:
               tableValue = 221;
               break;
            case 197:
               tableValue = 248;
               break;
            case 198:
               tableValue = 52;
               break;
            case 199:
               tableValue = 111;
               break;
            case 200:
               tableValue = 233;
               break;
            case 201:
               tableValue = 241;
               break;
            case 202:
               tableValue = 173;
               break;
            case 203:
               tableValue = 223;
               break;
            case 204:
               tableValue = 9;
               break;
            case 205:
               tableValue = 131;
               break;
            case 206:
               tableValue = 234;
               break;
            case 207:
               tableValue = 193;
               break;
            case 208:
               tableValue = 36;
               break;
            case 209:
               tableValue = 65;
               break;
            case 210:
               tableValue = 147;
               break;
            case 211:
               tableValue = 110;
               break;
            case 212:
               tableValue = 44;
               break;
            case 213:
               tableValue = 119;
               break;
            case 214:
               tableValue = 245;
               break;
            case 215:
               tableValue = 232;
               break;
            case 216:
               tableValue = 224;
               break;
            case 217:
               tableValue = 20;
               break;
            case 218:
               tableValue = 79;
               break;
            case 219:
               tableValue = 216;
               break;
            case 220:
               tableValue = 99;
               break;
            case 221:
               tableValue = 128;
               break;
            case 222:
               tableValue = 253;
               break;
            case 223:
               tableValue = 51;
               break;
            case 224:
               tableValue = 26;
               break;
            case 225:
               tableValue = 33;
               break;
            case 226:
               tableValue = 45;
               break;
            case 227:
               tableValue = 67;
               break;
            case 228:
               tableValue = 56;
               break;
            case 229:
               tableValue = 25;
               break;
            case 230:
               tableValue = 16;
               break;
            case 231:
               tableValue = 159;
               break;
            case 232:
               tableValue = 40;
               break;
            case 233:
               tableValue = 212;
               break;
            case 234:
               tableValue = 255;
               break;
            case 235:
               tableValue = 156;
               break;
            case 236:
               tableValue = 132;
               break;
            case 237:
               tableValue = 55;
               break;
            case 238:
               tableValue = 182;
               break;
            case 239:
               tableValue = 81;
               break;
            case 240:
               tableValue = 120;
               break;
            case 241:
               tableValue = 204;
               break;
            case 242:
               tableValue = 35;
               break;
            case 243:
               tableValue = 140;
               break;
            case 244:
               tableValue = 144;
               break;
            case 245:
               tableValue = 201;
               break;
            case 246:
               tableValue = 180;
               break;
            case 247:
               tableValue = 238;
               break;
            case 248:
               tableValue = 154;
               break;
            case 249:
               tableValue = 189;
               break;
            case 250:
               tableValue = 29;
               break;
            case 251:
               tableValue = 85;
               break;
            case 252:
               tableValue = 235;
               break;
            case 253:
               tableValue = 15;
               break;
            case 254:
               tableValue = 194;
               break;
            default:
               tableValue = 236;
               break;
         }
         int base = tableValue;
         int mixed;
         int evenKey = ((mixed = key ^ xorData) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char c = chars[at];
            if (parity == 0) {
               chars[at] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   private static CryptoException rethrow(CryptoException cause) {
      return cause;
   }

   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the encoded string table.
   static {
      String[] table = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0003';
      int offset = -1;
      chunks: while (true) {
         int seed = 15;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int nextStage = -1;
         while (true) {
            int stage = nextStage;
            char[] raw = chunk.toCharArray();
            int charCount = raw.length;
            int index = 0;
            int limit = charCount;
            char[] chars = raw;
            int chunkSeed = seed;
            int ready;
            if (charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }
            while (true) {
               if (ready != 0) {
                  int bound = limit;
                  if (bound <= index) {
                     String value = new String(chars).intern();
                     switch (stage) {
                        case 0:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           encodedStrings = table;
                           decodedStrings = new String[4];
                           break chunks;
                        default:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue chunks;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u001f';
                           offset = -1;
                           break;
                     }
                     seed = 25;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     nextStage = 0;
                     break;
                  }
                  ready = 0;
                  continue;
               }
               int salt = chunkSeed;
               char[] target = chars;
               int slot = index;
               while (true) {
                  char[] dest = target;
                  int destSlot = slot;
                  int mixSalt = salt;
                  char original = target[slot];
                  int keyByte;
                  switch (index % 7) {
                     case 0:
                        keyByte = 104;
                        break;
                     case 1:
                        keyByte = 81;
                        break;
                     case 2:
                        keyByte = 68;
                        break;
                     case 3:
                        keyByte = 9;
                        break;
                     case 4:
                        keyByte = 71;
                        break;
                     case 5:
                        keyByte = 35;
                        break;
                     default:
                        keyByte = 43;
                        break;
                  }
                  dest[destSlot] = (char) (original ^ (mixSalt ^ keyByte));
                  index++;
                  if (chunkSeed != 0) {
                     ready = 1;
                     break;
                  }
                  salt = chunkSeed;
                  target = chars;
                  slot = chunkSeed;
               }
            }
         }
      }
   }
}
