package com.jetbrains.codewithme.cipher;

import com.jetbrains.codewithme.cipher.crypto.impl.asn1.Asn1Value;
import com.jetbrains.codewithme.cipher.crypto.impl.asn1.ObjectIdentifier;
import com.jetbrains.codewithme.cipher.crypto.impl.asn1.x509.AlgorithmId;
import com.jetbrains.codewithme.cipher.crypto.impl.asn1.x509.DigestInfo;
import com.jetbrains.codewithme.cipher.crypto.impl.core.Digest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.digests.PrimaryDigest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.digests.QuaternaryDigest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.digests.QuinaryDigest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.digests.SecondaryDigest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.digests.TertiaryDigest;
import com.jetbrains.codewithme.cipher.crypto.impl.core.encodings.BlockEncoding;
import com.jetbrains.codewithme.cipher.crypto.impl.core.engines.BlockEngine;
import com.jetbrains.codewithme.cipher.crypto.impl.core.params.RsaParameters;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.intellij.account.internal.errors.ReportException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class StringBootstrap {
  private static final String[] encodedStrings;
  private static final String[] decodedCache;
  public static StringBootstrap primaryHandler;
  public static StringBootstrap secondaryHandler;
  public static StringBootstrap tertiaryHandler;
  public static StringBootstrap quaternaryHandler;
  public static StringBootstrap quinaryHandler;
  private static volatile String cachedKey;

  public static void storeString(long key, String value) {
    try {
      ReflectionHelper.field(6790413250230353579L, key).set(null, value);
    } catch (Throwable failure) {
      throw rethrowUnchecked(failure);
    }
  }

  StringBootstrap() {
  }

  public abstract Handler lookup(String first, String second, long key) throws ParseFlags;

  // Turns each pair of hex digits into one byte.
  private static byte[] decodeHex(long key, String hex) throws ParseFlags {
    try {
      long digitKey = key ^ 0x10d50b82af99L;
      String[] flags = ParseFlags.flags();
      byte[] bytes = new byte[hex.length() / 2];
      int position = 0;
      String[] flagsCopy = flags;
      int index = 0;
      byte[] result;
      fill:
      while (index < bytes.length) {
        Object[] highArgs = ReflectionHelper.args(hex.charAt(position++), digitKey);
        Method highDigit = ReflectionHelper.method(1578965532109585967L, key);
        int high;
        try {
          high = (Integer) highDigit.invoke(null, highArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        do {
          Object[] lowArgs = ReflectionHelper.args(hex.charAt(position++), digitKey);
          Method lowDigit = ReflectionHelper.method(1578965532109585967L, key);
          int low;
          try {
            low = (Integer) lowDigit.invoke(null, lowArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          try {
            if (false) {
              throw (ParseFlags) null;
            }
            if (key > 0L) {
              result = bytes;
              if (flagsCopy != null) {
                return result;
              }
              result[index] = (byte) ((high << 4) + low);
              index++;
            }
            if (flagsCopy == null) {
              continue fill;
            }
          } catch (ParseFlags failure) {
            throw unwrapChecked(failure);
          }
        } while (key < 0L);
        break;
      }
      result = bytes;
      return result;
    } catch (Throwable failure) {
      throw rethrowUnchecked(failure);
    }
  }

  private static int hexDigitValue(char digit, long key) throws ParseFlags {
    try {
      String[] flags = ParseFlags.flags();
      ParseFlags escaped;
      ParseFlags rethrown;
      failOuter:
      {
        ParseFlags upperFailure;
        failUpper:
        {
          ParseFlags rangeFailure;
          failRange:
          {
            int left;
            char right;
            String[] flagsCopy;
            afterDigits:
            {
              flagged:
              {
                notDigit:
                {
                  ParseFlags digitFailure;
                  ParseFlags digitRethrown;
                  digitError:
                  {
                    ParseFlags pendingFailure;
                    pendingError:
                    {
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        left = 48;
                        right = digit;
                        if (flags != null) {
                          break flagged;
                        }
                        if (left > right) {
                          break notDigit;
                        }
                      } catch (ParseFlags caught) {
                        try {
                          throw unwrapChecked(caught);
                        } catch (ParseFlags nested) {
                          pendingFailure = nested;
                          break pendingError;
                        }
                      }
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        try {
                          if (false) {
                            throw (ParseFlags) null;
                          }
                          left = digit;
                          right = '9';
                          flagsCopy = flags;
                          if (key < 0L) {
                            break afterDigits;
                          }
                          if (flagsCopy != null) {
                            break flagged;
                          }
                        } catch (ParseFlags caught) {
                          pendingFailure = caught;
                          break pendingError;
                        }
                        if (left > right) {
                          break notDigit;
                        }
                      } catch (ParseFlags caught) {
                        digitFailure = caught;
                        break digitError;
                      }
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        return digit - 48;
                      } catch (ParseFlags caught) {
                        digitRethrown = caught;
                        throw unwrapChecked(digitRethrown);
                      }
                    }
                    try {
                      throw unwrapChecked(pendingFailure);
                    } catch (ParseFlags caught) {
                      digitFailure = caught;
                    }
                  }
                  try {
                    throw unwrapChecked(digitFailure);
                  } catch (ParseFlags pendingFailure) {
                    digitRethrown = pendingFailure;
                  }
                  throw unwrapChecked(digitRethrown);
                }
                left = 65;
                right = digit;
              }
              try {
                if (false) {
                  throw (ParseFlags) null;
                }
                flagsCopy = flags;
              } catch (ParseFlags digitFailure) {
                rangeFailure = digitFailure;
                break failRange;
              }
            }
            ParseFlags digitFailure;
            ParseFlags digitRethrown;
            lowerError:
            {
              String[] lowerFlags;
              afterUpper:
              {
                upperFlagged:
                {
                  notUpper:
                  {
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      if (flagsCopy != null) {
                        break upperFlagged;
                      }
                      if (left > right) {
                        break notUpper;
                      }
                    } catch (ParseFlags pendingFailure) {
                      rangeFailure = pendingFailure;
                      break failRange;
                    }
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        left = digit;
                        right = 'F';
                        lowerFlags = flags;
                        if (key < 0L) {
                          break afterUpper;
                        }
                        if (lowerFlags != null) {
                          break upperFlagged;
                        }
                      } catch (ParseFlags pendingFailure) {
                        upperFailure = pendingFailure;
                        break failUpper;
                      }
                      if (left > right) {
                        break notUpper;
                      }
                    } catch (ParseFlags pendingFailure) {
                      escaped = pendingFailure;
                      break failOuter;
                    }
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      return digit - 65 + 10;
                    } catch (ParseFlags pendingFailure) {
                      rethrown = pendingFailure;
                      throw unwrapChecked(rethrown);
                    }
                  }
                  left = 97;
                  right = digit;
                }
                try {
                  if (false) {
                    throw (ParseFlags) null;
                  }
                  lowerFlags = flags;
                } catch (ParseFlags pendingFailure) {
                  digitFailure = pendingFailure;
                  break lowerError;
                }
              }
              invalid:
              {
                ParseFlags pendingFailure;
                ParseFlags caught;
                lowerPending:
                {
                  lowerSigned:
                  {
                    lowerFlagged:
                    {
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        if (key < 0L) {
                          break lowerSigned;
                        }
                        if (lowerFlags != null) {
                          break lowerFlagged;
                        }
                        if (left > right) {
                          break invalid;
                        }
                      } catch (ParseFlags nested) {
                        digitFailure = nested;
                        break lowerError;
                      }
                      try {
                        if (false) {
                          throw (ParseFlags) null;
                        }
                        left = digit;
                        right = 'f';
                      } catch (ParseFlags nested) {
                        digitRethrown = nested;
                        throw unwrapChecked(digitRethrown);
                      }
                    }
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      lowerFlags = flags;
                    } catch (ParseFlags nested) {
                      pendingFailure = nested;
                      break lowerPending;
                    }
                  }
                  lowerChecked:
                  {
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      if (lowerFlags != null) {
                        break lowerChecked;
                      }
                      if (left > right) {
                        break invalid;
                      }
                    } catch (ParseFlags nested) {
                      pendingFailure = nested;
                      break lowerPending;
                    }
                    try {
                      if (false) {
                        throw (ParseFlags) null;
                      }
                      left = digit - 97;
                      right = '\n';
                    } catch (ParseFlags nested) {
                      caught = nested;
                      throw unwrapChecked(caught);
                    }
                  }
                  return left + right;
                }
                try {
                  throw unwrapChecked(pendingFailure);
                } catch (ParseFlags nested) {
                  caught = nested;
                }
                throw unwrapChecked(caught);
              }
              throw new ParseFlags(decodeString(162920010 + (char) -9634, -162920010 + -(char) -165, (int) key));
            }
            try {
              throw unwrapChecked(digitFailure);
            } catch (ParseFlags pendingFailure) {
              digitRethrown = pendingFailure;
            }
            throw unwrapChecked(digitRethrown);
          }
          try {
            throw unwrapChecked(rangeFailure);
          } catch (ParseFlags digitFailure) {
            upperFailure = digitFailure;
          }
        }
        try {
          throw unwrapChecked(upperFailure);
        } catch (ParseFlags rangeFailure) {
          escaped = rangeFailure;
        }
      }
      try {
        throw unwrapChecked(escaped);
      } catch (ParseFlags upperFailure) {
        rethrown = upperFailure;
      }
      throw unwrapChecked(rethrown);
    } catch (Throwable failure) {
      throw rethrowUnchecked(failure);
    }
  }

  public static boolean verifyMac(Handler handler, RsaParameters keyParameters, byte[] data, long key, byte[] signature) {
    long resetKey = key ^ 0x1454a3ee9692L;
    long updateKey = key ^ 0x77651813d034L;
    int updateHigh = (int) (updateKey >>> 32);
    int updateMiddle = (int) (updateKey << 32 >>> 48);
    int updateLow = (int) (updateKey << 48 >>> 48);
    long encodingKey = key ^ 0x7bc047c14938L;
    long initKey = key ^ 0x69ed0046e27eL;
    int initHigh = (int) (initKey >>> 32);
    int initMiddle = (int) (initKey << 32 >>> 48);
    int initLow = (int) (initKey << 48 >>> 48);
    long finishKey = key ^ 0x7152b9417ebdL;
    long processKey = key ^ 0x32c34288a570L;
    long algorithmKey = key ^ 0x163bc8e9f944L;
    long digestInfoKey = key ^ 0x1ac0eed18f05L;
    long encodeKey = key ^ 0x404172e0202bL;
    int encodeHigh = (int) (encodeKey >>> 32);
    int encodeMiddle = (int) (encodeKey << 32 >>> 48);
    int encodeLow = (int) (encodeKey << 48 >>> 48);
    long compareKey = key ^ 0x2d9e77e98165L;
    String[] flags = ParseFlags.flags();
    try {
      Digest digest = (Digest) ReflectionHelper.field(-8012095907277500045L, key).get(handler);
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      Method resetMethod = ReflectionHelper.method(-7876587594475184648L, key);
      try {
        resetMethod.invoke(digest, resetArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(data, updateHigh, updateMiddle, (char) updateLow, 0, data.length);
      Method updateMethod = ReflectionHelper.method(-7876420147394664060L, key);
      try {
        updateMethod.invoke(digest, updateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      BlockEncoding encoding = new BlockEncoding(encodingKey, new BlockEngine());
      Object[] initArgs = ReflectionHelper.args(initHigh, false, keyParameters, initMiddle, (char) initLow);
      Method initMethod = ReflectionHelper.method(-7876451743071806149L, key);
      try {
        initMethod.invoke(encoding, initArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] sizeArgs = ReflectionHelper.noArgs();
      Method sizeMethod = ReflectionHelper.method(-7876284794928352937L, key);
      int digestSize;
      try {
        digestSize = (Integer) sizeMethod.invoke(digest, sizeArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      byte[] hash = new byte[digestSize];
      Object[] finishArgs = ReflectionHelper.args(hash, finishKey, 0);
      Method finishMethod = ReflectionHelper.method(-7876330245277447153L, key);
      try {
        finishMethod.invoke(digest, finishArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      byte[] decrypted;
      byte[] expected;
      try {
        Object[] processArgs = ReflectionHelper.args(signature, processKey, 0, signature.length);
        Method processMethod = ReflectionHelper.method(-7872724392100708764L, key);
        byte[] processed;
        try {
          processed = (byte[]) processMethod.invoke(encoding, processArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        decrypted = processed;
        DigestInfo digestInfo = new DigestInfo(new AlgorithmId(algorithmKey,
            (ObjectIdentifier) ReflectionHelper.field(-8012156916464878749L, key)
            .get(handler),
            (Asn1Value) ReflectionHelper.field(-7872813718542020098L, key)
            .get(null)), digestInfoKey, hash);
        Object[] encodeArgs = ReflectionHelper.args(encodeHigh, encodeMiddle,
            decodeString(1875349560 - (char) -26670, -1875349560 - -(char) -7306, (int) key), (char) encodeLow);
        Method encodeMethod = ReflectionHelper.method(-7872606195015354861L, key);
        try {
          expected = (byte[]) encodeMethod.invoke(digestInfo, encodeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Exception failure) {
        return false;
      }
      int decryptedLength;
      int expectedLength;
      compared:
      {
        lengthMismatch:
        {
          try {
            decryptedLength = decrypted.length;
            expectedLength = expected.length;
            if (flags != null) {
              break compared;
            }
            if (decryptedLength != expectedLength) {
              break lengthMismatch;
            }
          } catch (Exception failure) {
            throw unwrapChecked(failure);
          }
          Object[] compareArgs = ReflectionHelper.args(compareKey, decrypted, expected);
          Method compareMethod = ReflectionHelper.method(-7872651212436792831L, key);
          try {
            return (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        try {
          decryptedLength = decrypted.length;
          if (flags != null) {
            return (decryptedLength & 1) != 0;
          }
          expectedLength = expected.length - 2;
        } catch (Exception failure) {
          throw unwrapChecked(failure);
        }
      }
      if (decryptedLength == expectedLength) {
        // Compare again with both length bytes of the expected encoding reduced by two.
        expected[1] -= 2;
        expected[3] -= 2;
        int hashOffset = 4 + expected[3];
        int encodedOffset = hashOffset + 2;
        int difference = 0;
        int index = 0;
        int accumulated = 0;
        int phase;
        tailLoop:
        while (true) {
          tailDone:
          {
            if (index < expected.length - encodedOffset) {
              accumulated = difference | decrypted[hashOffset + index] ^ expected[encodedOffset + index];
              if (key >= 0L) {
                difference = accumulated;
                Exception pending;
                try {
                  index++;
                } catch (Exception caught) {
                  pending = caught;
                  throw unwrapChecked(pending);
                }
                while (true) {
                  try {
                    if (flags != null) {
                      phase = 0;
                      break tailLoop;
                    }
                    if (flags == null) {
                      continue tailLoop;
                    }
                  } catch (Exception caught) {
                    pending = caught;
                    break;
                  }
                  if (key >= 0L) {
                    break tailDone;
                  }
                }
                throw unwrapChecked(pending);
              }
              phase = 1;
              break;
            }
          }
          index = 0;
          phase = 0;
          break;
        }
        while (true) {
          if (phase != 0) {
            Exception pending;
            if (key > 0L) {
              if (accumulated < hashOffset) {
                difference |= decrypted[index] ^ expected[index];
                try {
                  index++;
                  String[] flagsCopy = flags;
                  if (key >= 0L) {
                    if (flagsCopy != null) {
                      return false;
                    }
                    flagsCopy = flags;
                  }
                  if (flagsCopy == null) {
                    phase = 0;
                    continue;
                  }
                } catch (Exception caught) {
                  throw unwrapChecked(caught);
                }
              }
              try {
                accumulated = difference;
              } catch (Exception caught) {
                pending = caught;
                throw unwrapChecked(pending);
              }
            }
            try {
              if (flags != null) {
                return (accumulated & 1) != 0;
              }
              if (accumulated != 0) {
                return false;
              }
              return true;
            } catch (Exception caught) {
              pending = caught;
            }
            throw unwrapChecked(pending);
          }
          accumulated = index;
          phase = 1;
        }
      }
      return false;
    } catch (Throwable failure) {
      return false;
    }
  }

  public static Handler createHandler(String name, long key) {
    try {
      String[] flags = ParseFlags.flags();
      ReportException escaped;
      ReportException rethrown;
      failFirst:
      {
        boolean matches;
        String[] flagsCopy;
        secondCheck:
        {
          afterFirst:
          {
            notFirst:
            {
              ReportException pending;
              try {
                matches = decodeString(1466411160 + (char) -10827, -1466411160 + -(char) -23802, (int) key).equals(name);
                flagsCopy = flags;
                if (key <= 0L) {
                  break secondCheck;
                }
                if (flagsCopy != null) {
                  break afterFirst;
                }
                if (!matches) {
                  break notFirst;
                }
              } catch (ReportException caught) {
                try {
                  throw unwrapChecked(caught);
                } catch (ReportException nested) {
                  pending = nested;
                  throw unwrapChecked(pending);
                }
              }
              try {
                return new Handler<>(new PrimaryDigest(),
                    (ObjectIdentifier) ReflectionHelper.field(1483889907050609953L,
                    key).get(null));
              } catch (ReportException caught) {
                pending = caught;
              }
              throw unwrapChecked(pending);
            }
            matches = decodeString(1466411160 + (char) -10828, -1466411160 + -(char) -28075, (int) key).equals(name);
          }
          try {
            flagsCopy = flags;
          } catch (ReportException pending) {
            escaped = pending;
            break failFirst;
          }
        }
        ReportException pending;
        ReportException caught;
        failSecond:
        {
          thirdCheck:
          {
            afterSecond:
            {
              notSecond:
              {
                try {
                  if (key < 0L) {
                    break thirdCheck;
                  }
                  if (flagsCopy != null) {
                    break afterSecond;
                  }
                  if (!matches) {
                    break notSecond;
                  }
                } catch (ReportException nested) {
                  escaped = nested;
                  break failFirst;
                }
                try {
                  return new Handler<>(new SecondaryDigest(),
                      (ObjectIdentifier) ReflectionHelper.field(1482835829400986304L,
                      key).get(null));
                } catch (ReportException nested) {
                  rethrown = nested;
                  throw unwrapChecked(rethrown);
                }
              }
              matches = decodeString(1466411160 + (char) -10829, 1466411160 + (char) -29591, (int) key).equals(name);
            }
            try {
              flagsCopy = flags;
            } catch (ReportException nested) {
              pending = nested;
              break failSecond;
            }
          }
          lastCheck:
          {
            ReportException nested;
            ReportException inner;
            failFourth:
            {
              fourthCheck:
              {
                afterThird:
                {
                  notThird:
                  {
                    try {
                      if (key <= 0L) {
                        break fourthCheck;
                      }
                      if (flagsCopy != null) {
                        break afterThird;
                      }
                      if (!matches) {
                        break notThird;
                      }
                    } catch (ReportException innermost) {
                      pending = innermost;
                      break failSecond;
                    }
                    try {
                      return new Handler<>(new TertiaryDigest(),
                          (ObjectIdentifier) ReflectionHelper.field(1482880551798529043L,
                          key).get(null));
                    } catch (ReportException innermost) {
                      caught = innermost;
                      throw unwrapChecked(caught);
                    }
                  }
                  matches = decodeString(1466411160 + (char) -10830, -1466411160 + -(char) -25273, (int) key)
                      .equals(name);
                }
                try {
                  if (key <= 0L) {
                    break lastCheck;
                  }
                  flagsCopy = flags;
                } catch (ReportException innermost) {
                  nested = innermost;
                  break failFourth;
                }
              }
              notFourth:
              {
                try {
                  if (flagsCopy != null) {
                    break lastCheck;
                  }
                  if (!matches) {
                    break notFourth;
                  }
                } catch (ReportException innermost) {
                  nested = innermost;
                  break failFourth;
                }
                try {
                  return new Handler<>(new QuaternaryDigest(),
                      (ObjectIdentifier) ReflectionHelper.field(1483015291039447936L,
                      key).get(null));
                } catch (ReportException innermost) {
                  inner = innermost;
                  throw unwrapChecked(inner);
                }
              }
              matches = decodeString(1466411160 + (char) -10831, 1466411160 + (char) -13495, (int) key).equals(name);
              break lastCheck;
            }
            try {
              throw unwrapChecked(nested);
            } catch (ReportException innermost) {
              inner = innermost;
            }
            throw unwrapChecked(inner);
          }
          try {
            if (matches) {
              return new Handler<>(new QuinaryDigest(),
                  (ObjectIdentifier) ReflectionHelper.field(1483044504141984694L,
                  key).get(null));
            }
            return null;
          } catch (ReportException nested) {
            throw unwrapChecked(nested);
          }
        }
        try {
          throw unwrapChecked(pending);
        } catch (ReportException nested) {
          caught = nested;
        }
        throw unwrapChecked(caught);
      }
      try {
        throw unwrapChecked(escaped);
      } catch (ReportException pending) {
        rethrown = pending;
      }
      throw unwrapChecked(rethrown);
    } catch (Throwable failure) {
      throw rethrowUnchecked(failure);
    }
  }

  private static Exception unwrapChecked(Exception failure) {
    return failure;
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x69e1) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 66;
          break;
        case 1:
          shift = 99;
          break;
        case 2:
          shift = 191;
          break;
        case 3:
          shift = 144;
          break;
        case 4:
          shift = 151;
          break;
        case 5:
          shift = 52;
          break;
        case 6:
          shift = 98;
          break;
        case 7:
          shift = 124;
          break;
        case 8:
          shift = 225;
          break;
        case 9:
          shift = 53;
          break;
        case 10:
          shift = 235;
          break;
        case 11:
          shift = 110;
          break;
        case 12:
          shift = 219;
          break;
        case 13:
          shift = 202;
          break;
        case 14:
          shift = 186;
          break;
        case 15:
          shift = 160;
          break;
        case 16:
          shift = 36;
          break;
        case 17:
          shift = 206;
          break;
        case 18:
          shift = 92;
          break;
        case 19:
          shift = 60;
          break;
        case 20:
          shift = 15;
          break;
        case 21:
          shift = 95;
          break;
        case 22:
          shift = 9;
          break;
        case 23:
          shift = 196;
          break;
        case 24:
          shift = 159;
          break;
        case 25:
          shift = 207;
          break;
        case 26:
          shift = 39;
          break;
        case 27:
          shift = 17;
          break;
        case 28:
          shift = 250;
          break;
        case 29:
          shift = 24;
          break;
        case 30:
          shift = 204;
          break;
        case 31:
          shift = 2;
          break;
        case 32:
          shift = 122;
          break;
        case 33:
          shift = 233;
          break;
        case 34:
          shift = 132;
          break;
        case 35:
          shift = 107;
          break;
        case 36:
          shift = 142;
          break;
        case 37:
          shift = 222;
          break;
        case 38:
          shift = 5;
          break;
        case 39:
          shift = 6;
          break;
        case 40:
          shift = 161;
          break;
        case 41:
          shift = 143;
          break;
        case 42:
          shift = 210;
          break;
        case 43:
          shift = 175;
          break;
        case 44:
          shift = 138;
          break;
        case 45:
          shift = 147;
          break;
        case 46:
          shift = 42;
          break;
        case 47:
          shift = 55;
          break;
        case 48:
          shift = 86;
          break;
        case 49:
          shift = 246;
          break;
        case 50:
          shift = 117;
          break;
        case 51:
          shift = 27;
          break;
        case 52:
          shift = 12;
          break;
        case 53:
          shift = 73;
          break;
        case 54:
          shift = 200;
          break;
        case 55:
          shift = 231;
          break;
        case 56:
          shift = 209;
          break;
        case 57:
          shift = 29;
          break;
        case 58:
          shift = 69;
          break;
        case 59:
          shift = 22;
          break;
        case 60:
          shift = 177;
          break;
        case 61:
          shift = 72;
          break;
        case 62:
          shift = 103;
          break;
        case 63:
          shift = 153;
          break;
        case 64:
          shift = 221;
          break;
        case 65:
          shift = 20;
          break;
        case 66:
          shift = 50;
          break;
        case 67:
          shift = 212;
          break;
        case 68:
          shift = 7;
          break;
        case 69:
          shift = 234;
          break;
        case 70:
          shift = 76;
          break;
        case 71:
          shift = 34;
          break;
        case 72:
          shift = 3;
          break;
        case 73:
          shift = 78;
          break;
        case 74:
          shift = 33;
          break;
        case 75:
          shift = 77;
          break;
        case 76:
          shift = 170;
          break;
        case 77:
          shift = 63;
          break;
        case 78:
          shift = 90;
          break;
        case 79:
          shift = 156;
          break;
        case 80:
          shift = 182;
          break;
        case 81:
          shift = 48;
          break;
        case 82:
          shift = 208;
          break;
        case 83:
          shift = 56;
          break;
        case 84:
          shift = 172;
          break;
        case 85:
          shift = 141;
          break;
        case 86:
          shift = 184;
          break;
        case 87:
          shift = 88;
          break;
        case 88:
          shift = 150;
          break;
        case 89:
          shift = 10;
          break;
        case 90:
          shift = 94;
          break;
        case 91:
          shift = 162;
          break;
        case 92:
          shift = 174;
          break;
        case 93:
          shift = 239;
          break;
        case 94:
          shift = 14;
          break;
        case 95:
          shift = 243;
          break;
        case 96:
          shift = 105;
          break;
        case 97:
          shift = 131;
          break;
        case 98:
          shift = 25;
          break;
        case 99:
          shift = 83;
          break;
        case 100:
          shift = 44;
          break;
        case 101:
          shift = 102;
          break;
        case 102:
          shift = 59;
          break;
        case 103:
          shift = 135;
          break;
        case 104:
          shift = 218;
          break;
        case 105:
          shift = 62;
          break;
        case 106:
          shift = 82;
          break;
        case 107:
          shift = 169;
          break;
        case 108:
          shift = 119;
          break;
        case 109:
          shift = 236;
          break;
        case 110:
          shift = 32;
          break;
        case 111:
          shift = 155;
          break;
        case 112:
          shift = 195;
          break;
        case 113:
          shift = 13;
          break;
        case 114:
          shift = 181;
          break;
        case 115:
          shift = 104;
          break;
        case 116:
          shift = 192;
          break;
        case 117:
          shift = 64;
          break;
        case 118:
          shift = 247;
          break;
        case 119:
          shift = 40;
          break;
        case 120:
          shift = 180;
          break;
        case 121:
          shift = 23;
          break;
        case 122:
          shift = 214;
          break;
        case 123:
          shift = 19;
          break;
        case 124:
          shift = 43;
          break;
        case 125:
          shift = 0;
          break;
        case 126:
          shift = 146;
          break;
        case 127:
          shift = 237;
          break;
        case 128:
          shift = 158;
          break;
        case 129:
          shift = 176;
          break;
        case 130:
          shift = 121;
          break;
        case 131:
          shift = 54;
          break;
        case 132:
          shift = 173;
          break;
        case 133:
          shift = 140;
          break;
        case 134:
          shift = 113;
          break;
        case 135:
          shift = 183;
          break;
        case 136:
          shift = 215;
          break;
        case 137:
          shift = 87;
          break;
        case 138:
          shift = 190;
          break;
        case 139:
          shift = 211;
          break;
        case 140:
          shift = 224;
          break;
        case 141:
          shift = 129;
          break;
        case 142:
          shift = 137;
          break;
        case 143:
          shift = 81;
          break;
        case 144:
          shift = 21;
          break;
        case 145:
          shift = 133;
          break;
        case 146:
          shift = 128;
          break;
        case 147:
          shift = 252;
          break;
        case 148:
          shift = 106;
          break;
        case 149:
          shift = 61;
          break;
        case 150:
          shift = 163;
          break;
        case 151:
          shift = 112;
          break;
        case 152:
          shift = 38;
          break;
        case 153:
          shift = 198;
          break;
        case 154:
          shift = 238;
          break;
        case 155:
          shift = 127;
          break;
        case 156:
          shift = 217;
          break;
        case 157:
          shift = 154;
          break;
        case 158:
          shift = 228;
          break;
        case 159:
          shift = 223;
          break;
        case 160:
          shift = 37;
          break;
        case 161:
          shift = 123;
          break;
        case 162:
          shift = 80;
          break;
        case 163:
          shift = 49;
          break;
        case 164:
          shift = 179;
          break;
        case 165:
          shift = 241;
          break;
        case 166:
          shift = 101;
          break;
        case 167:
          shift = 227;
          break;
        case 168:
          shift = 240;
          break;
        case 169:
          shift = 30;
          break;
        case 170:
          shift = 70;
          break;
        case 171:
          shift = 253;
          break;
        case 172:
          shift = 74;
          break;
        case 173:
          shift = 89;
          break;
        case 174:
          shift = 139;
          break;
        case 175:
          shift = 68;
          break;
        case 176:
          shift = 57;
          break;
        case 177:
          shift = 203;
          break;
        case 178:
          shift = 65;
          break;
        case 179:
          shift = 205;
          break;
        case 180:
          shift = 166;
          break;
        case 181:
          shift = 31;
          break;
        case 182:
          shift = 232;
          break;
        case 183:
          shift = 201;
          break;
        case 184:
          shift = 125;
          break;
        case 185:
          shift = 226;
          break;
        case 186:
          shift = 79;
          break;
        case 187:
          shift = 199;
          break;
        case 188:
          shift = 16;
          break;
        case 189:
          shift = 91;
          break;
        case 190:
          shift = 26;
          break;
        case 191:
          shift = 28;
          break;
        case 192:
          shift = 84;
          break;
        case 193:
          shift = 118;
          break;
        case 194:
          shift = 220;
          break;
        case 195:
          shift = 1;
          break;
        case 196:
          shift = 185;
          break;
        case 197:
          shift = 11;
          break;
        case 198:
          shift = 187;
          break;
        case 199:
          shift = 145;
          break;
        case 200:
          shift = 152;
          break;
        case 201:
          shift = 46;
          break;
        case 202:
          shift = 35;
          break;
        case 203:
          shift = 111;
          break;
        case 204:
          shift = 120;
          break;
        case 205:
          shift = 157;
          break;
        case 206:
          shift = 244;
          break;
        case 207:
          shift = 130;
          break;
        case 208:
          shift = 116;
          break;
        case 209:
          shift = 115;
          break;
        case 210:
          shift = 96;
          break;
        case 211:
          shift = 167;
          break;
        case 212:
          shift = 8;
          break;
        case 213:
          shift = 45;
          break;
        case 214:
          shift = 193;
          break;
        case 215:
          shift = 126;
          break;
        case 216:
          shift = 216;
          break;
        case 217:
          shift = 100;
          break;
        case 218:
          shift = 114;
          break;
        case 219:
          shift = 108;
          break;
        case 220:
          shift = 242;
          break;
        case 221:
          shift = 97;
          break;
        case 222:
          shift = 47;
          break;
        case 223:
          shift = 248;
          break;
        case 224:
          shift = 149;
          break;
        case 225:
          shift = 85;
          break;
        case 226:
          shift = 194;
          break;
        case 227:
          shift = 213;
          break;
        case 228:
          shift = 75;
          break;
        case 229:
          shift = 178;
          break;
        case 230:
          shift = 41;
          break;
        case 231:
          shift = 148;
          break;
        case 232:
          shift = 165;
          break;
        case 233:
          shift = 229;
          break;
        case 234:
          shift = 67;
          break;
        case 235:
          shift = 188;
          break;
        case 236:
          shift = 189;
          break;
        case 237:
          shift = 93;
          break;
        case 238:
          shift = 58;
          break;
        case 239:
          shift = 230;
          break;
        case 240:
          shift = 136;
          break;
        case 241:
          shift = 134;
          break;
        case 242:
          shift = 251;
          break;
        case 243:
          shift = 4;
          break;
        case 244:
          shift = 168;
          break;
        case 245:
          shift = 71;
          break;
        case 246:
          shift = 164;
          break;
        case 247:
          shift = 51;
          break;
        case 248:
          shift = 254;
          break;
        case 249:
          shift = 171;
          break;
        case 250:
          shift = 245;
          break;
        case 251:
          shift = 249;
          break;
        case 252:
          shift = 109;
          break;
        case 253:
          shift = 18;
          break;
        case 254:
          shift = 197;
          break;
        default:
          shift = 255;
          break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char original = chars[current];
        if (parity == 0) {
          chars[current] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  // Decodes the string table and installs the five providers.
  static {
    try {
      long key = 86264413134968L;
      String[] strings = new String[7];
      int count = 0;
      String source = "";
      int sourceLength = ""
          .length();
      char chunkLength = '!';
      int offset = -1;
      chunks:
      while (true) {
        int salt = 93;
        offset++;
        String chunk = source.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          int stageCopy = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int position = 0;
          int limit = charCount;
          char[] buffer = chars;
          int mask = salt;
          int done;
          if (charCount <= 1) {
            done = 0;
          } else {
            done = 1;
          }
          while (true) {
            if (done != 0) {
              int saved = limit;
              char[] view = buffer;
              int cursor = mask;
              limit = saved;
              if (saved <= position) {
                String decoded = new String(buffer).intern();
                int slot = limit;
                switch (currentStage) {
                  case 0:
                    {
                      strings[count++] = decoded;
                      if ((offset += chunkLength) < sourceLength) {
                        chunkLength = source.charAt(offset);
                        break;
                      }
                      encodedStrings = strings;
                      decodedCache = new String[7];
                      PrimaryProvider primary = new PrimaryProvider();
                      ReflectionHelper.field(-6768463583491660841L, key).set(null, primary);
                      SecondaryProvider secondary = new SecondaryProvider();
                      ReflectionHelper.field(-6720358139352076416L, key).set(null, secondary);
                      TertiaryProvider tertiary = new TertiaryProvider();
                      ReflectionHelper.field(-6823968166976540074L, key).set(null, tertiary);
                      QuaternaryProvider quaternary = new QuaternaryProvider();
                      ReflectionHelper.field(-6719491351595071389L, key).set(null, quaternary);
                      QuinaryProvider quinary = new QuinaryProvider();
                      ReflectionHelper.field(-6682979396879283100L, key).set(null, quinary);
                      break chunks;
                    }
                  default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < sourceLength) {
                      chunkLength = source.charAt(offset);
                      continue chunks;
                    }
                    source = "";
                    sourceLength = ""
                        .length();
                    chunkLength = '\r';
                    offset = -1;
                    break;
                }
                salt = 90;
                offset++;
                chunk = source.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              done = 0;
              continue;
            }
            int saved = mask;
            char[] view = buffer;
            int cursor = position;
            while (true) {
              char[] target = view;
              int targetIndex = cursor;
              int current = saved;
              char original = view[cursor];
              int rotation;
              switch (position % 7) {
                case 0:
                  rotation = 98;
                  break;
                case 1:
                  rotation = 79;
                  break;
                case 2:
                  rotation = 61;
                  break;
                case 3:
                  rotation = 14;
                  break;
                case 4:
                  rotation = 15;
                  break;
                case 5:
                  rotation = 123;
                  break;
                default:
                  rotation = 12;
                  break;
              }
              target[targetIndex] = (char) (original ^ (current ^ rotation));
              position++;
              if (mask != 0) {
                done = 1;
                break;
              }
              saved = mask;
              view = buffer;
              cursor = mask;
            }
          }
        }
      }
    } catch (Throwable failure) {
      throw rethrowUnchecked(failure);
    }
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
