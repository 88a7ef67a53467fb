package com.jetbrains.crypto.bigint;

import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.vendor.security.crypto.core.api.CryptoException;
import com.jetbrains.vendor.security.crypto.core.api.Message;
import com.jetbrains.vendor.security.crypto.core.api.Mode;
import com.jetbrains.vendor.security.crypto.core.api.params.BigKey;
import com.jetbrains.vendor.security.crypto.core.api.params.Channel;
import com.jetbrains.vendor.security.crypto.core.api.params.CrtKey;
import com.jetbrains.vendor.security.crypto.core.api.service.Parameters;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {

   private BigKey delegate;
   private boolean padded;
   private static final String[] encodedStrings = new String[3];
   private static final String[] decodedStrings = new String[3];

   public void init(long key, boolean padding, Message params) throws Throwable {
      long unwrapKey = key ^ 0x7cf39f422d69L;
      long boundKey = key ^ 0xc0df2b4728fL;
      long strengthKey = key ^ 0x385d2c6b0766L;
      long kindKey = key ^ 0x7f33ebb984f8L;
      long modeKey = key ^ 0x3dd6375f7e2fL;
      long packedKey = key ^ 0x1ca989db0989L;
      int packedHigh = (int) (packedKey >>> 48);
      int packedMiddle = (int) (packedKey << 16 >>> 48);
      int packedLow = (int) (packedKey << 32 >>> 32);
      long checkKey = key ^ 0x3c6039fcf3b6L;
      String tag = Listener.getTag();

      register: {
         storeFlag: {
            storeDirect: {
               Message source;
               unwrap: {
                  try {
                     source = params;
                     if (tag != null) {
                        break unwrap;
                     }

                     if (!(source instanceof Channel)) {
                        break storeDirect;
                     }

                     source = params;
                  } catch (CryptoException e) {
                     throw rethrow(e);
                  }
               }

               Channel channel = (Channel) source;

               try {
                  Object[] unwrapArgs = ReflectionTable.args(unwrapKey);
                  Method unwrapMethod = ReflectionTable.method(-738898608878186201L, key);
                  Object unwrapped;
                  try {
                     unwrapped = unwrapMethod.invoke(channel, unwrapArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  BigKey inner = (BigKey) unwrapped;
                  ReflectionTable.field(-725092469348210203L, key).set(this, inner);
                  if (key <= 0L) {
                     break register;
                  }

                  if (tag == null) {
                     break storeFlag;
                  }
               } catch (CryptoException e) {
                  throw rethrow(e);
               }
            }

            try {
               BigKey direct = (BigKey) params;
               ReflectionTable.field(-725092469348210203L, key).set(this, direct);
            } catch (CryptoException e) {
               throw rethrow(e);
            }
         }

         try {
            ReflectionTable.field(-725575503652361882L, key).setBoolean(this, padding);
         } catch (CryptoException e) {
            throw rethrow(e);
         }
      }

      try {
         char high = (char) packedHigh;
         String name = lookupString(-1551606660 + -(char) -16795, -1551606660 + -(char) -32422, (int) key);
         Object current = ReflectionTable.field(-725092469348210203L, key).get(this);
         Object[] boundArgs = ReflectionTable.args(boundKey);
         Method boundMethod = ReflectionTable.method(-725171387654577032L, key);
         Object bound;
         try {
            bound = boundMethod.invoke(current, boundArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] strengthArgs = ReflectionTable.args(strengthKey, bound);
         Method strengthMethod = ReflectionTable.method(-726296192595254334L, key);
         int strength;
         try {
            strength = (Integer) strengthMethod.invoke(null, strengthArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         BigKey stored = (BigKey) ReflectionTable.field(-725092469348210203L, key).get(this);
         Object owner = ReflectionTable.field(-725092469348210203L, key).get(this);
         Object[] kindArgs = ReflectionTable.args(kindKey);
         Method kindMethod = ReflectionTable.method(-739384520844255757L, key);
         boolean kind;
         try {
            kind = (Boolean) kindMethod.invoke(owner, kindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] modeArgs = ReflectionTable.args(kind, modeKey, padding);
         Method modeMethod = ReflectionTable.method(-726271357492079535L, key);
         Mode mode;
         try {
            mode = (Mode) modeMethod.invoke(this, modeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] checkArgs = ReflectionTable.args(checkKey, new Parameters(high, name, strength, stored, (char) packedMiddle, mode, packedLow));
         Method checkMethod = ReflectionTable.method(-726352716894928211L, key);
         try {
            checkMethod.invoke(null, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String marker = CodeWithMeGuestBundle.getMarker();
         if (key > 0L) {
            if (marker != null) {
               return;
            }

            marker = "";
         }

         Listener.setTag(marker);
      } catch (CryptoException e) {
         throw rethrow(e);
      }
   }

   public int getByteSizeAt(char high, char middle, int low) throws Throwable {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long boundKey = key ^ 0x757962b4d53cL;
      String tag = Listener.getTag();
      Object current = ReflectionTable.field(5934773754565545558L, key).get(this);
      Object[] boundArgs = ReflectionTable.args(boundKey);
      Method boundMethod = ReflectionTable.method(5934852620472730571L, key);
      Object bound;
      try {
         bound = boundMethod.invoke(current, boundArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] lengthArgs = ReflectionTable.emptyArgs();
      Method lengthMethod = ReflectionTable.method(6052277617216976105L, key);
      int bits;
      try {
         bits = (Integer) lengthMethod.invoke(bound, lengthArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      boolean flag;
      try {
         flag = ReflectionTable.field(5934976406958362325L, key).getBoolean(this);
         if (tag != null) {
            return flag ? 1 : 0;
         }
      } catch (CryptoException e) {
         throw rethrow(e);
      }

      if (flag) {
         return (bits + 7) / 8 - 1;
      }

      return (bits + 7) / 8;
   }

   public int getByteSize(long key) throws Throwable {
      long boundKey = key ^ 0x617d01d4e4feL;
      String tag = Listener.getTag();
      Object current = ReflectionTable.field(7178343413481275284L, key).get(this);
      Object[] boundArgs = ReflectionTable.args(boundKey);
      Method boundMethod = ReflectionTable.method(7178387096161415689L, key);
      Object bound;
      try {
         bound = boundMethod.invoke(current, boundArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] lengthArgs = ReflectionTable.emptyArgs();
      Method lengthMethod = ReflectionTable.method(7078557355941807403L, key);
      int bits;
      try {
         bits = (Integer) lengthMethod.invoke(bound, lengthArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      boolean flag;
      try {
         flag = ReflectionTable.field(7178546063730802455L, key).getBoolean(this);
         if (tag != null) {
            return flag ? 1 : 0;
         }
      } catch (CryptoException e) {
         throw rethrow(e);
      }

      if (flag) {
         return (bits + 7) / 8;
      }

      return (bits + 7) / 8 - 1;
   }

   public BigInteger fromBytes(long key, byte[] in, int inOff, int inLen) throws Throwable {
      long sizeKey = key ^ 0x248b691a3783L;
      int sizeHigh = (int) (sizeKey >>> 48);
      int sizeMiddle = (int) (sizeKey << 16 >>> 48);
      int sizeLow = (int) (sizeKey << 32 >>> 32);
      long boundKey = key ^ 0x51f20baee2bfL;
      String tag = Listener.getTag();

      int value;
      String currentTag;
      checked: {
         limitChecked: {
            int limit;
            limitKnown: {
               try {
                  value = inLen;
                  Object[] sizeArgs = ReflectionTable.args((char) sizeHigh, (char) sizeMiddle, sizeLow);
                  Method sizeMethod = ReflectionTable.method(7340616189671029803L, key);
                  int size;
                  try {
                     size = (Integer) sizeMethod.invoke(this, sizeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  limit = size + 1;
                  if (key < 0L || tag != null) {
                     break limitKnown;
                  }

                  if (value > limit) {
                     throw new CryptoException(lookupString(1520018790 - (char) -26816, 1520018790 - (char) -25158, (int) key));
                  }

                  value = inLen;
                  Object sizeValue = tag;
                  if (key >= 0L) {
                     if (sizeValue != null) {
                        break limitChecked;
                     }

                     Object[] recheckArgs = ReflectionTable.args((char) sizeHigh, (char) sizeMiddle, sizeLow);
                     Method recheckMethod = ReflectionTable.method(7340616189671029803L, key);
                     try {
                        sizeValue = recheckMethod.invoke(this, recheckArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  limit = ((Integer) sizeValue).intValue() + 1;
               } catch (CryptoException e) {
                  throw rethrow(e);
               }
            }

            flagChecked: {
               try {
                  if (value != limit) {
                     break flagChecked;
                  }

                  value = ReflectionTable.field(7340411179275778390L, key).getBoolean(this) ? 1 : 0;
                  currentTag = tag;
                  if (key <= 0L) {
                     break checked;
                  }

                  if (currentTag != null) {
                     break limitChecked;
                  }

                  if (value != 0) {
                     break flagChecked;
                  }

                  throw new CryptoException(lookupString(1520018790 - (char) -26815, -1520018790 - -(char) -25075, (int) key));
               } catch (CryptoException e) {
                  throw rethrow(e);
               }
            }

            value = inOff;
         }

         currentTag = tag;
      }

      byte[] block;
      copied: {
         original: {
            allocate: {
               compareLength: {
                  if (currentTag != null) {
                     break allocate;
                  }

                  if (value != 0) {
                     break compareLength;
                  }

                  value = inLen;
                  if (tag != null) {
                     break allocate;
                  }

                  if (value == in.length) {
                     break original;
                  }
               }

               value = inLen;
            }

            block = new byte[value];

            try {
               Object[] copyArgs = ReflectionTable.args(in, inOff, block, 0, inLen);
               Method copyMethod = ReflectionTable.method(7238068013974495336L, key);
               try {
                  copyMethod.invoke(null, copyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               String marker = tag;
               if (key >= 0L) {
                  if (marker == null) {
                     break copied;
                  }

                  marker = "";
               }

               CodeWithMeGuestBundle.setMarker(marker);
            } catch (CryptoException e) {
               throw rethrow(e);
            }
         }

         block = in;
      }

      BigInteger result = new BigInteger(1, block);

      try {
         Object bound = tag;
         if (key >= 0L) {
            if (bound != null) {
               return result;
            }

            Object current = ReflectionTable.field(7340772569905822165L, key).get(this);
            Object[] boundArgs = ReflectionTable.args(boundKey);
            Method boundMethod = ReflectionTable.method(7340851488157660232L, key);
            try {
               bound = boundMethod.invoke(current, boundArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] compareArgs = ReflectionTable.args(bound);
         Method compareMethod = ReflectionTable.method(7241294637829443184L, key);
         int order;
         try {
            order = (Integer) compareMethod.invoke(result, compareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (order < 0) {
            return result;
         }
      } catch (CryptoException e) {
         throw rethrow(e);
      }

      throw new CryptoException(lookupString(1520018790 - (char) -26815, -1520018790 - -(char) -25075, (int) key));
   }

   public byte[] toBytes(long key, BigInteger value) throws Throwable {
      long sizeKey = key ^ 0x1694112161e6L;
      String tag = Listener.getTag();
      Object[] arrayArgs = ReflectionTable.emptyArgs();
      Method arrayMethod = ReflectionTable.method(173281359791500197L, key);
      byte[] output;
      try {
         output = (byte[]) arrayMethod.invoke(value, arrayArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      int lead;
      String currentTag;
      trim: {
         tagged: {
            unpadded: {
               try {
                  lead = ReflectionTable.field(178251762448375537L, key).getBoolean(this) ? 1 : 0;
                  currentTag = tag;
                  if (key < 0L) {
                     break trim;
                  }

                  if (currentTag != null) {
                     break tagged;
                  }

                  if (lead == 0) {
                     break unpadded;
                  }
               } catch (CryptoException e) {
                  throw rethrow(e);
               }

               int length;
               int size;
               sized: {
                  Object sizeValue;
                  converted: {
                     lookup: {
                        keep: {
                           length = output[0];
                           sizeValue = tag;
                           if (key <= 0L) {
                              break converted;
                           }

                           if (sizeValue != null) {
                              break lookup;
                           }

                           if (length != 0) {
                              break keep;
                           }

                           length = output.length;
                           Object[] sizeArgs = ReflectionTable.args(sizeKey);
                           Method sizeMethod = ReflectionTable.method(178232459970587550L, key);
                           try {
                              size = (Integer) sizeMethod.invoke(this, sizeArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           if (tag != null) {
                              break sized;
                           }

                           if (length <= size) {
                              break keep;
                           }

                           // drop the leading zero byte
                           byte[] shorter = new byte[output.length - 1];
                           Object[] copyArgs = ReflectionTable.args(output, 1, shorter, 0, shorter.length);
                           Method copyMethod = ReflectionTable.method(276389295639119823L, key);
                           try {
                              copyMethod.invoke(null, copyArgs);
                              return shorter;
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }

                        if (tag != null) {
                           return output;
                        }

                        length = output.length;
                     }

                     Object[] sizeArgs = ReflectionTable.args(sizeKey);
                     Method sizeMethod = ReflectionTable.method(178232459970587550L, key);
                     try {
                        sizeValue = sizeMethod.invoke(this, sizeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  size = (Integer) sizeValue;
               }

               if (length < size) {
                  // left-pad with zero bytes up to the block size
                  Object[] sizeArgs = ReflectionTable.args(sizeKey);
                  Method sizeMethod = ReflectionTable.method(178232459970587550L, key);
                  int targetSize;
                  try {
                     targetSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  byte[] longer = new byte[targetSize];
                  Object[] copyArgs = ReflectionTable.args(output, 0, longer, longer.length - output.length, output.length);
                  Method copyMethod = ReflectionTable.method(276389295639119823L, key);
                  try {
                     copyMethod.invoke(null, copyArgs);
                     return longer;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               return output;
            }

            lead = output[0];
         }

         currentTag = tag;
      }

      byte[] result;
      done: {
         copyAll: {
            dropLead: {
               if (currentTag != null) {
                  break copyAll;
               }

               if (lead != 0) {
                  break dropLead;
               }

               result = new byte[output.length - 1];
               Object[] copyArgs = ReflectionTable.args(output, 1, result, 0, result.length);
               Method copyMethod = ReflectionTable.method(276389295639119823L, key);
               try {
                  copyMethod.invoke(null, copyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (key < 0L) {
                  return result;
               }

               if (tag == null) {
                  break done;
               }
            }

            lead = output.length;
         }

         result = new byte[lead];
         Object[] copyArgs = ReflectionTable.args(output, 0, result, 0, result.length);
         Method copyMethod = ReflectionTable.method(276389295639119823L, key);
         try {
            copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      // clear the intermediate array
      Object[] fillArgs = ReflectionTable.args(output, (byte) 0);
      Method fillMethod = ReflectionTable.method(155640172606480180L, key);
      try {
         fillMethod.invoke(null, fillArgs);
         return result;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   public BigInteger decryptCrt(long key, BigInteger input) throws Throwable {
      long firstFactorKey = key ^ 0x4323923c83cfL;
      long secondFactorKey = key ^ 0x36177c98fa8dL;
      long firstExponentKey = key ^ 0x3575f927d5e1L;
      long secondExponentKey = key ^ 0x21bd4e389777L;
      long coefficientKey = key ^ 0x196e98e7da82L;
      long exponentKey = key ^ 0x3e27837e0dc2L;
      long modulusKey = key ^ 0x1b16ef008536L;
      String tag = Listener.getTag();

      BigKey current;
      crt: {
         try {
            current = (BigKey) ReflectionTable.field(168571791550488156L, key).get(this);
            if (tag != null) {
               break crt;
            }

            if (current instanceof CrtKey) {
               current = (BigKey) ReflectionTable.field(168571791550488156L, key).get(this);
               break crt;
            }
         } catch (CryptoException e) {
            throw rethrow(e);
         }

         Object exponentOwner = ReflectionTable.field(168571791550488156L, key).get(this);
         Object[] exponentArgs = ReflectionTable.args(exponentKey);
         Method exponentMethod = ReflectionTable.method(168088296571212773L, key);
         Object exponent;
         try {
            exponent = exponentMethod.invoke(exponentOwner, exponentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object modulusOwner = ReflectionTable.field(168571791550488156L, key).get(this);
         Object[] modulusArgs = ReflectionTable.args(modulusKey);
         Method modulusMethod = ReflectionTable.method(168528108874798017L, key);
         Object modulus;
         try {
            modulus = modulusMethod.invoke(modulusOwner, modulusArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] powerArgs = ReflectionTable.args(exponent, modulus);
         Method powerMethod = ReflectionTable.method(285075866937330935L, key);
         try {
            return (BigInteger) powerMethod.invoke(input, powerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }

      CrtKey crtKey = (CrtKey) current;

      Object[] firstFactorArgs = ReflectionTable.args(firstFactorKey);
      Method firstFactorMethod = ReflectionTable.method(168793696251263076L, key);
      BigInteger firstFactor;
      try {
         firstFactor = (BigInteger) firstFactorMethod.invoke(crtKey, firstFactorArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] secondFactorArgs = ReflectionTable.args(secondFactorKey);
      Method secondFactorMethod = ReflectionTable.method(168856155430023997L, key);
      BigInteger secondFactor;
      try {
         secondFactor = (BigInteger) secondFactorMethod.invoke(crtKey, secondFactorArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] firstExponentArgs = ReflectionTable.args(firstExponentKey);
      Method firstExponentMethod = ReflectionTable.method(167792090077935825L, key);
      BigInteger firstExponent;
      try {
         firstExponent = (BigInteger) firstExponentMethod.invoke(crtKey, firstExponentArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] secondExponentArgs = ReflectionTable.args(secondExponentKey);
      Method secondExponentMethod = ReflectionTable.method(167854612664130623L, key);
      BigInteger secondExponent;
      try {
         secondExponent = (BigInteger) secondExponentMethod.invoke(crtKey, secondExponentArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] coefficientArgs = ReflectionTable.args(coefficientKey);
      Method coefficientMethod = ReflectionTable.method(167910707151538558L, key);
      BigInteger coefficient;
      try {
         coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] firstReduceArgs = ReflectionTable.args(firstFactor);
      Method firstReduceMethod = ReflectionTable.method(168007051974053729L, key);
      Object firstReduced;
      try {
         firstReduced = firstReduceMethod.invoke(input, firstReduceArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] firstPowerArgs = ReflectionTable.args(firstExponent, firstFactor);
      Method firstPowerMethod = ReflectionTable.method(285075866937330935L, key);
      BigInteger firstResidue;
      try {
         firstResidue = (BigInteger) firstPowerMethod.invoke(firstReduced, firstPowerArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] secondReduceArgs = ReflectionTable.args(secondFactor);
      Method secondReduceMethod = ReflectionTable.method(168007051974053729L, key);
      Object secondReduced;
      try {
         secondReduced = secondReduceMethod.invoke(input, secondReduceArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] secondPowerArgs = ReflectionTable.args(secondExponent, secondFactor);
      Method secondPowerMethod = ReflectionTable.method(285075866937330935L, key);
      BigInteger secondResidue;
      try {
         secondResidue = (BigInteger) secondPowerMethod.invoke(secondReduced, secondPowerArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] differenceArgs = ReflectionTable.args(secondResidue);
      Method differenceMethod = ReflectionTable.method(145022053182795081L, key);
      BigInteger difference;
      try {
         difference = (BigInteger) differenceMethod.invoke(firstResidue, differenceArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] scaleArgs = ReflectionTable.args(coefficient);
      Method scaleMethod = ReflectionTable.method(285959485158335708L, key);
      BigInteger scaled;
      try {
         scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] wrapArgs = ReflectionTable.args(firstFactor);
      Method wrapMethod = ReflectionTable.method(285730067055609122L, key);
      BigInteger wrapped;
      try {
         wrapped = (BigInteger) wrapMethod.invoke(scaled, wrapArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] liftArgs = ReflectionTable.args(secondFactor);
      Method liftMethod = ReflectionTable.method(285959485158335708L, key);
      BigInteger lifted;
      try {
         lifted = (BigInteger) liftMethod.invoke(wrapped, liftArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }

      Object[] combineArgs = ReflectionTable.args(secondResidue);
      Method combineMethod = ReflectionTable.method(285046799111521594L, key);
      try {
         return (BigInteger) combineMethod.invoke(lifted, combineArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   // Picks one of four mode constants from the two flags.
   private Mode resolveMode(boolean primary, long key, boolean secondary) throws IllegalAccessException {
      String tag = Listener.getTag();

      boolean bothSet;
      bothDone: {
         bothFalse: {
            String currentTag;
            bothCheck: {
               bothSet = primary;
               currentTag = tag;
               if (key < 0L) {
                  break bothCheck;
               }

               if (currentTag == null) {
                  if (!bothSet) {
                     break bothFalse;
                  }

                  bothSet = secondary;
               }

               currentTag = tag;
            }

            if (currentTag != null) {
               break bothDone;
            }

            if (!bothSet) {
               break bothFalse;
            }

            bothSet = true;
            break bothDone;
         }

         bothSet = false;
      }

      boolean onlySecondary;
      secondDone: {
         secondFalse: {
            String currentTag;
            secondCheck: {
               onlySecondary = primary;
               currentTag = tag;
               if (key < 0L) {
                  break secondCheck;
               }

               if (currentTag == null) {
                  if (onlySecondary) {
                     break secondFalse;
                  }

                  onlySecondary = secondary;
               }

               currentTag = tag;
            }

            if (currentTag != null) {
               break secondDone;
            }

            if (!onlySecondary) {
               break secondFalse;
            }

            onlySecondary = true;
            break secondDone;
         }

         onlySecondary = false;
      }

      boolean neither;
      neitherDone: {
         neitherFalse: {
            String currentTag;
            neitherCheck: {
               neither = primary;
               currentTag = tag;
               if (key <= 0L) {
                  break neitherCheck;
               }

               if (currentTag == null) {
                  if (neither) {
                     break neitherFalse;
                  }

                  neither = secondary;
               }

               currentTag = tag;
            }

            if (currentTag != null) {
               break neitherDone;
            }

            if (neither) {
               break neitherFalse;
            }

            neither = true;
            break neitherDone;
         }

         neither = false;
      }

      boolean selected;
      fallback: {
         String currentTag;
         tail: {
            skipFirst: {
               firstMiss: {
                  selected = bothSet;
                  currentTag = tag;
                  if (key < 0L) {
                     break tail;
                  }

                  if (currentTag != null) {
                     break skipFirst;
                  }

                  if (!selected) {
                     break firstMiss;
                  }

                  return (Mode) ReflectionTable.field(-8375595697510398623L, key).get(null);
               }

               selected = onlySecondary;
            }

            if (key <= 0L) {
               break fallback;
            }

            currentTag = tag;
         }

         if (currentTag != null) {
            break fallback;
         }

         if (!selected) {
            selected = neither;
            break fallback;
         }

         return (Mode) ReflectionTable.field(-8375748130982568485L, key).get(null);
      }

      if (selected) {
         return (Mode) ReflectionTable.field(-8375538503828547047L, key).get(null);
      }

      return (Mode) ReflectionTable.field(-8375702547753958818L, key).get(null);
   }

   private static CryptoException rethrow(CryptoException cause) {
      return cause;
   }

   // Decodes and caches the string table entry selected by the given keys.
   private static String lookupString(int id, int mask, int salt) {
      int index = (id ^ salt ^ 26792) & '\uffff';
      String cached = decodedStrings[index];
      if (cached == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int seed;
         switch (chars[0] & 255) {
            case 0:
               seed = 105;
               break;
            case 1:
               seed = 148;
               break;
            case 2:
               seed = 125;
               break;
            case 3:
               seed = 30;
               break;
            case 4:
               seed = 37;
               break;
            case 5:
               seed = 226;
               break;
            case 6:
               seed = 141;
               break;
            case 7:
               seed = 76;
               break;
            case 8:
               seed = 136;
               break;
            case 9:
               seed = 156;
               break;
            case 10:
               seed = 171;
               break;
            case 11:
               seed = 207;
               break;
            case 12:
               seed = 75;
               break;
            case 13:
               seed = 168;
               break;
            case 14:
               seed = 213;
               break;
            case 15:
               seed = 117;
               break;
            case 16:
               seed = 88;
               break;
            case 17:
               seed = 69;
               break;
            case 18:
               seed = 83;
               break;
            case 19:
               seed = 4;
               break;
            case 20:
               seed = 159;
               break;
            case 21:
               seed = 80;
               break;
            case 22:
               seed = 253;
               break;
            case 23:
               seed = 137;
               break;
            case 24:
               seed = 110;
               break;
            case 25:
               seed = 12;
               break;
            case 26:
               seed = 109;
               break;
            case 27:
               seed = 238;
               break;
            case 28:
               seed = 240;
               break;
            case 29:
               seed = 215;
               break;
            case 30:
               seed = 61;
               break;
            case 31:
               seed = 66;
               break;
            case 32:
               seed = 53;
               break;
            case 33:
               seed = 160;
               break;
            case 34:
               seed = 183;
               break;
            case 35:
               seed = 103;
               break;
            case 36:
               seed = 223;
               break;
            case 37:
               seed = 27;
               break;
            case 38:
               seed = 144;
               break;
            case 39:
               seed = 185;
               break;
            case 40:
               seed = 146;
               break;
            case 41:
               seed = 111;
               break;
            case 42:
               seed = 130;
               break;
            case 43:
               seed = 28;
               break;
            case 44:
               seed = 161;
               break;
            case 45:
               seed = 119;
               break;
            case 46:
               seed = 129;
               break;
            case 47:
               seed = 135;
               break;
            case 48:
               seed = 63;
               break;
            case 49:
               seed = 40;
               break;
            case 50:
               seed = 121;
               break;
            case 51:
               seed = 93;
               break;
            case 52:
               seed = 206;
               break;
            case 53:
               seed = 140;
               break;
            case 54:
               seed = 205;
               break;
            case 55:
               seed = 241;
               break;
            case 56:
               seed = 177;
               break;
            case 57:
               seed = 147;
               break;
            case 58:
               seed = 24;
               break;
            case 59:
               seed = 29;
               break;
            case 60:
               seed = 7;
               break;
            case 61:
               seed = 254;
               break;
            case 62:
               seed = 101;
               break;
            case 63:
               seed = 3;
               break;
            case 64:
               seed = 248;
               break;
            case 65:
               seed = 153;
               break;
            case 66:
               seed = 71;
               break;
            case 67:
               seed = 164;
               break;
            case 68:
               seed = 100;
               break;
            case 69:
               seed = 16;
               break;
            case 70:
               seed = 114;
               break;
            case 71:
               seed = 198;
               break;
            case 72:
               seed = 21;
               break;
            case 73:
               seed = 139;
               break;
            case 74:
               seed = 216;
               break;
            case 75:
               seed = 43;
               break;
            case 76:
               seed = 234;
               break;
            case 77:
               seed = 157;
               break;
            case 78:
               seed = 163;
               break;
            case 79:
               seed = 208;
               break;
            case 80:
               seed = 15;
               break;
            case 81:
               seed = 84;
               break;
            case 82:
               seed = 33;
               break;
            case 83:
               seed = 186;
               break;
            case 84:
               seed = 231;
               break;
            case 85:
               seed = 181;
               break;
            case 86:
               seed = 244;
               break;
            case 87:
               seed = 229;
               break;
            case 88:
               seed = 230;
               break;
            case 89:
               seed = 250;
               break;
            case 90:
               seed = 245;
               break;
            case 91:
               seed = 251;
               break;
            case 92:
               seed = 39;
               break;
            case 93:
               seed = 123;
               break;
            case 94:
               seed = 204;
               break;
            case 95:
               seed = 52;
               break;
            case 96:
               seed = 143;
               break;
            case 97:
               seed = 188;
               break;
            case 98:
               seed = 242;
               break;
            case 99:
               seed = 95;
               break;
            case 100:
               seed = 182;
               break;
            case 101:
               seed = 150;
               break;
            case 102:
               seed = 246;
               break;
            case 103:
               seed = 113;
               break;
            case 104:
               seed = 19;
               break;
            case 105:
               seed = 13;
               break;
            case 106:
               seed = 124;
               break;
            case 107:
               seed = 96;
               break;
            case 108:
               seed = 94;
               break;
            case 109:
               seed = 243;
               break;
            case 110:
               seed = 127;
               break;
            case 111:
               seed = 202;
               break;
            case 112:
               seed = 91;
               break;
            case 113:
               seed = 227;
               break;
            case 114:
               seed = 126;
               break;
            case 115:
               seed = 31;
               break;
            case 116:
               seed = 98;
               break;
            case 117:
               seed = 46;
               break;
            case 118:
               seed = 252;
               break;
            case 119:
               seed = 221;
               break;
            case 120:
               seed = 249;
               break;
            case 121:
               seed = 173;
               break;
            case 122:
               seed = 217;
               break;
            case 123:
               seed = 2;
               break;
            case 124:
               seed = 247;
               break;
            case 125:
               seed = 59;
               break;
            case 126:
               seed = 58;
               break;
            case 127:
               seed = 78;
               break;
            case 128:
               seed = 47;
               break;
            case 129:
               seed = 11;
               break;
            case 130:
               seed = 14;
               break;
            case 131:
               seed = 180;
               break;
            case 132:
               seed = 172;
               break;
            case 133:
               seed = 107;
               break;
            case 134:
               seed = 112;
               break;
            case 135:
               seed = 104;
               break;
            case 136:
               seed = 201;
               break;
            case 137:
               seed = 133;
               break;
            case 138:
               seed = 99;
               break;
            case 139:
               seed = 51;
               break;
            case 140:
               seed = 235;
               break;
            case 141:
               seed = 85;
               break;
            case 142:
               seed = 9;
               break;
            case 143:
               seed = 224;
               break;
            case 144:
               seed = 167;
               break;
            case 145:
               seed = 151;
               break;
            case 146:
               seed = 6;
               break;
            case 147:
               seed = 8;
               break;
            case 148:
               seed = 116;
               break;
            case 149:
               seed = 162;
               break;
            case 150:
               seed = 25;
               break;
            case 151:
               seed = 195;
               break;
            case 152:
               seed = 122;
               break;
            case 153:
               seed = 56;
               break;
            case 154:
               seed = 237;
               break;
            case 155:
               seed = 145;
               break;
            case 156:
               seed = 189;
               break;
            case 157:
               seed = 184;
               break;
            case 158:
               seed = 73;
               break;
            case 159:
               seed = 228;
               break;
            case 160:
               seed = 92;
               break;
            case 161:
               seed = 232;
               break;
            case 162:
               seed = 166;
               break;
            case 163:
               seed = 178;
               break;
            case 164:
               seed = 131;
               break;
            case 165:
               seed = 165;
               break;
            case 166:
               seed = 193;
               break;
            case 167:
               seed = 18;
               break;
            case 168:
               seed = 174;
               break;
            case 169:
               seed = 199;
               break;
            case 170:
               seed = 65;
               break;
            case 171:
               seed = 32;
               break;
            case 172:
               seed = 158;
               break;
            case 173:
               seed = 152;
               break;
            case 174:
               seed = 128;
               break;
            case 175:
               seed = 60;
               break;
            case 176:
               seed = 219;
               break;
            case 177:
               seed = 89;
               break;
            case 178:
               seed = 45;
               break;
            case 179:
               seed = 22;
               break;
            case 180:
               seed = 50;
               break;
            case 181:
               seed = 218;
               break;
            case 182:
               seed = 17;
               break;
            case 183:
               seed = 42;
               break;
            case 184:
               seed = 187;
               break;
            case 185:
               seed = 48;
               break;
            case 186:
               seed = 26;
               break;
            case 187:
               seed = 179;
               break;
            case 188:
               seed = 222;
               break;
            case 189:
               seed = 90;
               break;
            case 190:
               seed = 62;
               break;
            case 191:
               seed = 176;
               break;
            case 192:
               seed = 212;
               break;
            case 193:
               seed = 236;
               break;
            case 194:
               seed = 115;
               break;
            case 195:
               seed = 194;
               break;
            case 196:
               seed = 0;
               break;
            case 197:
               seed = 70;
               break;
            case 198:
               seed = 57;
               break;
            case 199:
               seed = 97;
               break;
            case 200:
               seed = 86;
               break;
            case 201:
               seed = 102;
               break;
            case 202:
               seed = 196;
               break;
            case 203:
               seed = 55;
               break;
            case 204:
               seed = 214;
               break;
            case 205:
               seed = 49;
               break;
            case 206:
               seed = 79;
               break;
            case 207:
               seed = 154;
               break;
            case 208:
               seed = 106;
               break;
            case 209:
               seed = 34;
               break;
            case 210:
               seed = 169;
               break;
            case 211:
               seed = 54;
               break;
            case 212:
               seed = 138;
               break;
            case 213:
               seed = 197;
               break;
            case 214:
               seed = 5;
               break;
            case 215:
               seed = 68;
               break;
            case 216:
               seed = 87;
               break;
            case 217:
               seed = 203;
               break;
            case 218:
               seed = 108;
               break;
            case 219:
               seed = 210;
               break;
            case 220:
               seed = 192;
               break;
            case 221:
               seed = 220;
               break;
            case 222:
               seed = 77;
               break;
            case 223:
               seed = 191;
               break;
            case 224:
               seed = 175;
               break;
            case 225:
               seed = 23;
               break;
            case 226:
               seed = 1;
               break;
            case 227:
               seed = 190;
               break;
            case 228:
               seed = 225;
               break;
            case 229:
               seed = 233;
               break;
            case 230:
               seed = 82;
               break;
            case 231:
               seed = 64;
               break;
            case 232:
               seed = 211;
               break;
            case 233:
               seed = 118;
               break;
            case 234:
               seed = 67;
               break;
            case 235:
               seed = 120;
               break;
            case 236:
               seed = 10;
               break;
            case 237:
               seed = 239;
               break;
            case 238:
               seed = 209;
               break;
            case 239:
               seed = 149;
               break;
            case 240:
               seed = 132;
               break;
            case 241:
               seed = 81;
               break;
            case 242:
               seed = 255;
               break;
            case 243:
               seed = 74;
               break;
            case 244:
               seed = 170;
               break;
            case 245:
               seed = 41;
               break;
            case 246:
               seed = 155;
               break;
            case 247:
               seed = 44;
               break;
            case 248:
               seed = 134;
               break;
            case 249:
               seed = 142;
               break;
            case 250:
               seed = 35;
               break;
            case 251:
               seed = 72;
               break;
            case 252:
               seed = 20;
               break;
            case 253:
               seed = 36;
               break;
            case 254:
               seed = 38;
               break;
            default:
               seed = 200;
         }

         int mixed = mask ^ salt;
         int even = (mixed & 255) - seed;
         if (even < 0) {
            even += 256;
         }

         int odd = ((mixed & '\uffff') >>> 8) - seed;
         if (odd < 0) {
            odd += 256;
         }

         for (int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ even);
               even = ((even >>> 3 | even << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char) (chars[position] ^ odd);
               odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 255;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   // Unpacks the length-prefixed chunks of the string table.
   static {
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0003';
      int offset = -1;
      int count = 0;

      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;

         do {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 117;
                  break;
               case 1:
                  mask = 108;
                  break;
               case 2:
                  mask = 5;
                  break;
               case 3:
                  mask = 114;
                  break;
               case 4:
                  mask = 105;
                  break;
               case 5:
                  mask = 115;
                  break;
               default:
                  mask = 34;
            }

            chars[position] = (char) (chars[position] ^ (94 ^ mask));
            position++;
         } while (chars.length > position);

         encodedStrings[count++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }
   }

}
