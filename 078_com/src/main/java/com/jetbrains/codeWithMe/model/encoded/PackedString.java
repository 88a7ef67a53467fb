package com.jetbrains.codeWithMe.model.encoded;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PackedString extends BaseValue {
  static final Descriptor DESCRIPTOR;
  private static final ConcurrentMap<CacheKey, PackedString> CACHE;
  private byte[] bytes;
  private String value;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_CACHE;

  static {
    long seed = 0x202d9070b29aL ^ 0x66b26b48acd3L;
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    // unpacks the string table chunk by chunk
    outer:
    while (true) {
      int key = 109;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkKey = key;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= index) {
              String text = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = text;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  ENCODED_STRINGS = decoded;
                  DECODED_CACHE = new String[4];
                  DESCRIPTOR = new ClassDescriptor(PackedString.class, seed, 13);
                  CACHE = new ConcurrentHashMap<>();
                  break outer;
                default:
                  decoded[count++] = text;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0007';
                  position = -1;
                  break;
              }
              key = 10;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int xorKey = chunkKey;
          int xorIndex = index;
          while (true) {
            char current = chars[xorIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 11;
                break;
              case 1:
                mask = 69;
                break;
              case 2:
                mask = 60;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 83;
                break;
              case 5:
                mask = 107;
                break;
              default:
                mask = 55;
                break;
            }
            chars[xorIndex] = (char) (current ^ (xorKey ^ mask));
            index++;
            if (chunkKey != 0) {
              checkDone = true;
              break;
            }
            xorKey = chunkKey;
            xorIndex = chunkKey;
          }
        }
      }
    }
  }

  public synchronized String resolve(long flags) {
    try {
      long key = flags ^ 0x22286e748b4eL;
      int[] state = Flags.get();
      String result = (String) ReflectionHelper.getField(-3483672041929933805L, flags).get(this);
      if (state != null) {
        return result;
      }
      if (result == null) {
        Object[] args = ReflectionHelper.args(key, (byte[]) ReflectionHelper.getField(-3484287251585062110L, flags).get(this));
        Method method = ReflectionHelper.getMethod(-3483590684855857295L, flags);

        Object resolved;
        try {
          resolved = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ReflectionHelper.getField(-3483672041929933805L, flags).set(this, resolved);
      }

      result = (String) ReflectionHelper.getField(-3483672041929933805L, flags).get(this);
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 1328351952313L;
      Object[] args = ReflectionHelper.args(key ^ 0x53015b5a3f81L, (byte[]) ReflectionHelper.getField(4125379799497596359L, key).get(this));
      Method method = ReflectionHelper.getMethod(4125536696238413415L, key);

      try {
        return (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 13917615811558L;
      Object[] args = ReflectionHelper.args(key ^ 0x15bbb40020baL);
      Method method = ReflectionHelper.getMethod(-1217616693267107621L, key);

      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  boolean matches(long flags, char seqNum, BaseValue other) {
    try {
      long key = flags << 16 | (long) seqNum << 48 >>> 48;
      int[] state = Flags.get();
      BaseValue candidate = this;
      if (state == null) {
        if (candidate == other) {
          return true;
        }
        candidate = other;
      }

      if (state == null) {
        if (!(candidate instanceof PackedString)) {
          return false;
        }
        candidate = other;
      }

      PackedString that = (PackedString) candidate;
      Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.getField(5745192239634656060L, key).get(this),
          (byte[]) ReflectionHelper.getField(5745192239634656060L, key).get(that));
      Method method = ReflectionHelper.getMethod(5744427231368377559L, key);

      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  int sizeOf(long flags, boolean isReq) {
    try {
      Object[] args = ReflectionHelper.args(isReq, ((byte[]) ReflectionHelper.getField(-7107466966406071846L, flags).get(this)).length, flags ^ 0x22d268872de4L);
      Method method = ReflectionHelper.getMethod(-7107386426760008153L, flags);

      try {
        return (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void write(Sink sink, boolean isReq, long flags) throws IOException {
    try {
      Object[] args = ReflectionHelper.args(isReq, flags ^ 0x68bbf9577fb9L, 13, (byte[]) ReflectionHelper.getField(-3028000377892720259L, flags).get(this));
      Method method = ReflectionHelper.getMethod(-3027952372803633517L, flags);

      try {
        method.invoke(sink, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void validate(String value, long offset) {
    try {
      long key = offset ^ 0x74efa750f6c1L;
      long high = key >>> 16;
      int low = (int) (key << 48 >>> 48);
      if (value == null) {
        throw new NullPointerException(decryptString(1999472850 + 12108, 1999472850 + 7255, (int) offset));
      }

      int length = value.length();
      if (offset >= 0L) {
        if (length > 16383) {
          throw new IllegalArgumentException(decryptString(1999472850 + 12109, 1999472850 + 27138, (int) offset));
        }

        Object[] args = ReflectionHelper.args(value, high, (char) low, 0);
        Method method = ReflectionHelper.getMethod(-7395097803773339647L, offset);
        try {
          length = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (length == 0) {
        throw new IllegalArgumentException(decryptString(1999472850 + 12106, -1999472850 - 28785, (int) offset) + value
            + decryptString(1999472850 + 12107, 1999472850 - 1087, (int) offset));
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Checks that the text from start on consists of dot-separated numbers without leading zeros.
  static boolean isValidNumber(String value, long flags, char keyChar, int start) {
    int digits = 0;
    int index = value.length();
    char current;
    int expected;
    scan:
    {
      while (--index >= start) {
        char ch = value.charAt(index);
        current = ch;
        expected = '.';
        if (keyChar <= '\0') {
          break scan;
        }

        if (current == expected) {
          if (digits == 0) {
            return false;
          }
          int next = digits;
          if (flags >= 0L) {
            if (next > 1 && value.charAt(index + 1) == '0') {
              return false;
            }
            next = 0;
          }
          digits = next;
          if (flags > 0L) {
            continue;
          }
        }

        if (flags < 0L) {
          return false;
        }
        if ('0' > ch) {
          return false;
        }
        if (ch > '9') {
          return false;
        }
        digits++;
      }

      current = '\0';
      if (flags <= 0L) {
        return false;
      }
      expected = digits;
    }

    if (current == expected) {
      return false;
    }
    if (flags < 0L) {
      return (digits & 1) != 0;
    }
    if (digits <= 1) {
      return true;
    }
    int first = value.charAt(index + 1);
    if (flags < 0L) {
      return (first & 1) != 0;
    }
    return first != '0';
  }

  // Turns base-128 encoded numbers back into their dotted text form.
  static String decode(long flags, byte[] data) {
    try {
      StringBuffer buffer = new StringBuffer();
      long value = 0L;
      int[] state = Flags.get();
      BigInteger bigValue = null;
      int first = 1;
      int index = 0;
      while (index != data.length) {
        int octet = data[index] & 0xff;
        int[] current;
        retry:
        {
          advance:
          {
            large:
            {
              pending:
              {
                shift:
                {
                  int test;
                  small:
                  {
                    test = value < 72057594037927808L ? -1 : value == 72057594037927808L ? 0 : 1;
                    if (flags < 0L || state != null) {
                      break small;
                    }
                    if (test > 0) {
                      break large;
                    }
                    value += (long) (octet & 0x7f);
                    current = state;
                    if (flags <= 0L) {
                      break pending;
                    }
                    if (current != null) {
                      break shift;
                    }
                    test = octet & 0x80;
                  }
                  more:
                  {
                    emitted:
                    {
                      emit:
                      {
                        separator:
                        {
                          firstHandled:
                          {
                            if (flags > 0L) {
                              if (test != 0) {
                                break more;
                              }
                              test = first;
                            }
                            if (state != null) {
                              break firstHandled;
                            }
                            if (test == 0) {
                              break separator;
                            }
                            test = 0;
                          }
                          first = test;
                          current = state;
                          if (flags <= 0L) {
                            break emitted;
                          }
                          if (current == null) {
                            break emit;
                          }
                        }
                        buffer.append('.');
                      }
                      buffer.append(value);
                      value = 0L;
                      current = state;
                    }
                    if (flags <= 0L) {
                      break retry;
                    }
                    if (current == null) {
                      break advance;
                    }
                  }
                  value <<= 7;
                }
                current = state;
              }
              if (flags < 0L) {
                break retry;
              }
              if (current == null) {
                break advance;
              }
            }

            // the number no longer fits into a long
            BigInteger next;
            int[] stateCopy;
            combined:
            {
              merged:
              {
                started:
                {
                  next = bigValue;
                  stateCopy = state;
                  if (flags <= 0L) {
                    break combined;
                  }
                  if (stateCopy != null) {
                    break merged;
                  }
                  if (next != null) {
                    break started;
                  }
                  Object[] args = ReflectionHelper.args(value);
                  Method method = ReflectionHelper.getMethod(4839182009014530437L, flags);
                  try {
                    bigValue = (BigInteger) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                BigInteger base = bigValue;
                Object[] args = ReflectionHelper.args((long) (octet & 0x7f));
                Method method = ReflectionHelper.getMethod(4839182009014530437L, flags);
                Object low;
                try {
                  low = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] orArgs = ReflectionHelper.args(low);
                Method orMethod = ReflectionHelper.getMethod(4965965646979517200L, flags);
                try {
                  next = (BigInteger) orMethod.invoke(base, orArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              stateCopy = state;
            }
            if (stateCopy == null) {
              BigInteger combinedValue = next;
              bigMore:
              {
                bigEmitted:
                {
                  bigEmit:
                  {
                    bigSeparator:
                    {
                      int test;
                      bigFirstHandled:
                      {
                        test = octet & 0x80;
                        if (flags >= 0L) {
                          if (test != 0) {
                            break bigMore;
                          }
                          test = first;
                        }
                        if (state != null) {
                          break bigFirstHandled;
                        }
                        if (test == 0) {
                          break bigSeparator;
                        }
                        test = 0;
                      }
                      first = test;
                      if (flags < 0L) {
                        break bigEmitted;
                      }
                      if (state == null) {
                        break bigEmit;
                      }
                    }
                    buffer.append('.');
                  }
                  buffer.append(combinedValue);
                }
                bigValue = null;
                value = 0L;
                break advance;
              }
              Object[] shiftArgs = ReflectionHelper.args(7);
              Method shiftMethod = ReflectionHelper.getMethod(4966051153175923119L, flags);
              try {
                next = (BigInteger) shiftMethod.invoke(combinedValue, shiftArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            bigValue = next;
            break advance;
          }
          index++;
          current = state;
        }
        if (current != null) {
          break;
        }
      }
      return buffer.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static byte[] encode(long flags, String value) {
    try {
      long tokenizerKey = flags ^ 0x3ffb492641b2L;
      long hasMoreKey = flags ^ 0x32ae56bfdf3dL;
      long nextKey = flags ^ 0x14e7464de89eL;
      long varintKey = flags ^ 0xe92e151ec85L;
      long bigVarintKey = flags ^ 0x438666aedc63L;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      Tokenizer tokenizer = new Tokenizer(value, tokenizerKey);

      while (true) {
        Object[] args = ReflectionHelper.args(hasMoreKey);
        Method method = ReflectionHelper.getMethod(-1406224644220304459L, flags);
        boolean hasMore;
        try {
          hasMore = (Boolean) method.invoke(tokenizer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (hasMore) {
          Object[] nextArgs = ReflectionHelper.args(nextKey);
          Method nextMethod = ReflectionHelper.getMethod(-1405750106501371819L, flags);
          String token;
          try {
            token = (String) nextMethod.invoke(tokenizer, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          written:
          {
            if (flags <= 0L) {
              break written;
            }
            // short numbers fit into a long
            if (token.length() <= 18) {
              Object[] writeArgs = ReflectionHelper.args(stream, Long.parseLong(token), varintKey);
              Method writeMethod = ReflectionHelper.getMethod(-1405769919385376979L, flags);
              try {
                writeMethod.invoke(null, writeArgs);
                break written;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Object[] writeArgs = ReflectionHelper.args(bigVarintKey, stream, new BigInteger(token));
            Method writeMethod = ReflectionHelper.getMethod(-1406128576853096727L, flags);
            try {
              writeMethod.invoke(null, writeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          if (flags >= 0L) {
            continue;
          }
        }

        return stream.toByteArray();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void writeVarint(ByteArrayOutputStream data, long value, long flags) {
    byte[] buffer = new byte[9];
    int position = 8;
    buffer[position] = (byte) ((int) value & 0x7f);
    while (value >= 128L) {
      value >>= 7;
      position--;
      buffer[position] = (byte) ((int) value | 0x80);
      if (flags < 0L) {
        return;
      }
      if (flags < 0L) {
        break;
      }
    }

    data.write(buffer, position, 9 - position);
  }

  static void writeBigVarint(long flags, ByteArrayOutputStream data, BigInteger value) {
    try {
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.getMethod(4000058904429378208L, flags);
      int bitLength;
      try {
        bitLength = (Integer) method.invoke(value, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int byteCount = (bitLength + 6) / 7;
      if (flags <= 0L) {
        return;
      }
      if (byteCount == 0) {
        data.write(0);
        return;
      }

      BigInteger remaining = value;
      byte[] bytes = new byte[byteCount];
      int index = byteCount - 1;
      byte[] target;
      int position;
      int low;
      while (true) {
        if (index >= 0) {
          target = bytes;
          position = index;
          Object[] lowArgs = ReflectionHelper.noArgs();
          Method lowMethod = ReflectionHelper.getMethod(3488827030901547293L, flags);
          try {
            low = (Integer) lowMethod.invoke(remaining, lowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags < 0L) {
            break;
          }
          target[position] = (byte) (low | 0x80);

          Object[] shiftArgs = ReflectionHelper.args(7);
          Method shiftMethod = ReflectionHelper.getMethod(4000024699481576472L, flags);
          try {
            remaining = (BigInteger) shiftMethod.invoke(remaining, shiftArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          index--;
          if (flags > 0L) {
            continue;
          }
        }

        // the last byte carries no continuation bit
        target = bytes;
        position = byteCount - 1;
        low = (byte) (target[position] & 0x7f);
        break;
      }

      target[position] = (byte) low;
      data.write(bytes, 0, bytes.length);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String decryptString(int first, int second, int salt) {
    int index = (first ^ salt ^ 0x25bb) & 0xffff;
    if (DECODED_CACHE[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 22;
          break;
        case 1:
          shift = 236;
          break;
        case 2:
          shift = 2;
          break;
        case 3:
          shift = 10;
          break;
        case 4:
          shift = 253;
          break;
        case 5:
          shift = 159;
          break;
        case 6:
          shift = 188;
          break;
        case 7:
          shift = 208;
          break;
        case 8:
          shift = 24;
          break;
        case 9:
          shift = 204;
          break;
        case 10:
          shift = 184;
          break;
        case 11:
          shift = 27;
          break;
        case 12:
          shift = 62;
          break;
        case 13:
          shift = 109;
          break;
        case 14:
          shift = 221;
          break;
        case 15:
          shift = 148;
          break;
        case 16:
          shift = 123;
          break;
        case 17:
          shift = 175;
          break;
        case 18:
          shift = 242;
          break;
        case 19:
          shift = 25;
          break;
        case 20:
          shift = 183;
          break;
        case 21:
          shift = 79;
          break;
        case 22:
          shift = 167;
          break;
        case 23:
          shift = 15;
          break;
        case 24:
          shift = 67;
          break;
        case 25:
          shift = 125;
          break;
        case 26:
          shift = 241;
          break;
        case 27:
          shift = 6;
          break;
        case 28:
          shift = 129;
          break;
        case 29:
          shift = 30;
          break;
        case 30:
          shift = 197;
          break;
        case 31:
          shift = 141;
          break;
        case 32:
          shift = 181;
          break;
        case 33:
          shift = 218;
          break;
        case 34:
          shift = 5;
          break;
        case 35:
          shift = 143;
          break;
        case 36:
          shift = 245;
          break;
        case 37:
          shift = 199;
          break;
        case 38:
          shift = 84;
          break;
        case 39:
          shift = 61;
          break;
        case 40:
          shift = 76;
          break;
        case 41:
          shift = 146;
          break;
        case 42:
          shift = 68;
          break;
        case 43:
          shift = 58;
          break;
        case 44:
          shift = 42;
          break;
        case 45:
          shift = 254;
          break;
        case 46:
          shift = 150;
          break;
        case 47:
          shift = 174;
          break;
        case 48:
          shift = 64;
          break;
        case 49:
          shift = 215;
          break;
        case 50:
          shift = 203;
          break;
        case 51:
          shift = 223;
          break;
        case 52:
          shift = 97;
          break;
        case 53:
          shift = 222;
          break;
        case 54:
          shift = 77;
          break;
        case 55:
          shift = 46;
          break;
        case 56:
          shift = 231;
          break;
        case 57:
          shift = 110;
          break;
        case 58:
          shift = 224;
          break;
        case 59:
          shift = 70;
          break;
        case 60:
          shift = 251;
          break;
        case 61:
          shift = 51;
          break;
        case 62:
          shift = 7;
          break;
        case 63:
          shift = 166;
          break;
        case 64:
          shift = 171;
          break;
        case 65:
          shift = 182;
          break;
        case 66:
          shift = 220;
          break;
        case 67:
          shift = 40;
          break;
        case 68:
          shift = 3;
          break;
        case 69:
          shift = 18;
          break;
        case 70:
          shift = 137;
          break;
        case 71:
          shift = 162;
          break;
        case 72:
          shift = 246;
          break;
        case 73:
          shift = 91;
          break;
        case 74:
          shift = 180;
          break;
        case 75:
          shift = 99;
          break;
        case 76:
          shift = 163;
          break;
        case 77:
          shift = 95;
          break;
        case 78:
          shift = 66;
          break;
        case 79:
          shift = 19;
          break;
        case 80:
          shift = 190;
          break;
        case 81:
          shift = 172;
          break;
        case 82:
          shift = 114;
          break;
        case 83:
          shift = 0;
          break;
        case 84:
          shift = 243;
          break;
        case 85:
          shift = 65;
          break;
        case 86:
          shift = 216;
          break;
        case 87:
          shift = 71;
          break;
        case 88:
          shift = 39;
          break;
        case 89:
          shift = 145;
          break;
        case 90:
          shift = 121;
          break;
        case 91:
          shift = 89;
          break;
        case 92:
          shift = 219;
          break;
        case 93:
          shift = 226;
          break;
        case 94:
          shift = 102;
          break;
        case 95:
          shift = 234;
          break;
        case 96:
          shift = 93;
          break;
        case 97:
          shift = 132;
          break;
        case 98:
          shift = 189;
          break;
        case 99:
          shift = 250;
          break;
        case 100:
          shift = 178;
          break;
        case 101:
          shift = 23;
          break;
        case 102:
          shift = 12;
          break;
        case 103:
          shift = 55;
          break;
        case 104:
          shift = 92;
          break;
        case 105:
          shift = 136;
          break;
        case 106:
          shift = 149;
          break;
        case 107:
          shift = 153;
          break;
        case 108:
          shift = 191;
          break;
        case 109:
          shift = 115;
          break;
        case 110:
          shift = 133;
          break;
        case 111:
          shift = 105;
          break;
        case 112:
          shift = 9;
          break;
        case 113:
          shift = 116;
          break;
        case 114:
          shift = 49;
          break;
        case 115:
          shift = 28;
          break;
        case 116:
          shift = 11;
          break;
        case 117:
          shift = 48;
          break;
        case 118:
          shift = 8;
          break;
        case 119:
          shift = 186;
          break;
        case 120:
          shift = 29;
          break;
        case 121:
          shift = 244;
          break;
        case 122:
          shift = 185;
          break;
        case 123:
          shift = 50;
          break;
        case 124:
          shift = 238;
          break;
        case 125:
          shift = 72;
          break;
        case 126:
          shift = 117;
          break;
        case 127:
          shift = 217;
          break;
        case 128:
          shift = 206;
          break;
        case 129:
          shift = 98;
          break;
        case 130:
          shift = 154;
          break;
        case 131:
          shift = 88;
          break;
        case 132:
          shift = 158;
          break;
        case 133:
          shift = 232;
          break;
        case 134:
          shift = 85;
          break;
        case 135:
          shift = 126;
          break;
        case 136:
          shift = 96;
          break;
        case 137:
          shift = 63;
          break;
        case 138:
          shift = 78;
          break;
        case 139:
          shift = 53;
          break;
        case 140:
          shift = 52;
          break;
        case 141:
          shift = 100;
          break;
        case 142:
          shift = 118;
          break;
        case 143:
          shift = 240;
          break;
        case 144:
          shift = 37;
          break;
        case 145:
          shift = 33;
          break;
        case 146:
          shift = 83;
          break;
        case 147:
          shift = 113;
          break;
        case 148:
          shift = 207;
          break;
        case 149:
          shift = 160;
          break;
        case 150:
          shift = 82;
          break;
        case 151:
          shift = 187;
          break;
        case 152:
          shift = 108;
          break;
        case 153:
          shift = 21;
          break;
        case 154:
          shift = 107;
          break;
        case 155:
          shift = 54;
          break;
        case 156:
          shift = 227;
          break;
        case 157:
          shift = 35;
          break;
        case 158:
          shift = 32;
          break;
        case 159:
          shift = 44;
          break;
        case 160:
          shift = 164;
          break;
        case 161:
          shift = 26;
          break;
        case 162:
          shift = 205;
          break;
        case 163:
          shift = 200;
          break;
        case 164:
          shift = 38;
          break;
        case 165:
          shift = 177;
          break;
        case 166:
          shift = 56;
          break;
        case 167:
          shift = 20;
          break;
        case 168:
          shift = 212;
          break;
        case 169:
          shift = 130;
          break;
        case 170:
          shift = 161;
          break;
        case 171:
          shift = 235;
          break;
        case 172:
          shift = 201;
          break;
        case 173:
          shift = 134;
          break;
        case 174:
          shift = 209;
          break;
        case 175:
          shift = 156;
          break;
        case 176:
          shift = 228;
          break;
        case 177:
          shift = 127;
          break;
        case 178:
          shift = 225;
          break;
        case 179:
          shift = 31;
          break;
        case 180:
          shift = 94;
          break;
        case 181:
          shift = 111;
          break;
        case 182:
          shift = 43;
          break;
        case 183:
          shift = 165;
          break;
        case 184:
          shift = 131;
          break;
        case 185:
          shift = 176;
          break;
        case 186:
          shift = 255;
          break;
        case 187:
          shift = 252;
          break;
        case 188:
          shift = 196;
          break;
        case 189:
          shift = 90;
          break;
        case 190:
          shift = 247;
          break;
        case 191:
          shift = 233;
          break;
        case 192:
          shift = 170;
          break;
        case 193:
          shift = 4;
          break;
        case 194:
          shift = 248;
          break;
        case 195:
          shift = 74;
          break;
        case 196:
          shift = 193;
          break;
        case 197:
          shift = 119;
          break;
        case 198:
          shift = 138;
          break;
        case 199:
          shift = 14;
          break;
        case 200:
          shift = 122;
          break;
        case 201:
          shift = 168;
          break;
        case 202:
          shift = 230;
          break;
        case 203:
          shift = 151;
          break;
        case 204:
          shift = 75;
          break;
        case 205:
          shift = 120;
          break;
        case 206:
          shift = 60;
          break;
        case 207:
          shift = 194;
          break;
        case 208:
          shift = 104;
          break;
        case 209:
          shift = 155;
          break;
        case 210:
          shift = 41;
          break;
        case 211:
          shift = 169;
          break;
        case 212:
          shift = 144;
          break;
        case 213:
          shift = 47;
          break;
        case 214:
          shift = 86;
          break;
        case 215:
          shift = 229;
          break;
        case 216:
          shift = 179;
          break;
        case 217:
          shift = 249;
          break;
        case 218:
          shift = 142;
          break;
        case 219:
          shift = 237;
          break;
        case 220:
          shift = 17;
          break;
        case 221:
          shift = 57;
          break;
        case 222:
          shift = 69;
          break;
        case 223:
          shift = 147;
          break;
        case 224:
          shift = 157;
          break;
        case 225:
          shift = 1;
          break;
        case 226:
          shift = 34;
          break;
        case 227:
          shift = 112;
          break;
        case 228:
          shift = 152;
          break;
        case 229:
          shift = 45;
          break;
        case 230:
          shift = 103;
          break;
        case 231:
          shift = 192;
          break;
        case 232:
          shift = 213;
          break;
        case 233:
          shift = 210;
          break;
        case 234:
          shift = 73;
          break;
        case 235:
          shift = 128;
          break;
        case 236:
          shift = 87;
          break;
        case 237:
          shift = 140;
          break;
        case 238:
          shift = 214;
          break;
        case 239:
          shift = 202;
          break;
        case 240:
          shift = 13;
          break;
        case 241:
          shift = 239;
          break;
        case 242:
          shift = 195;
          break;
        case 243:
          shift = 211;
          break;
        case 244:
          shift = 80;
          break;
        case 245:
          shift = 139;
          break;
        case 246:
          shift = 16;
          break;
        case 247:
          shift = 124;
          break;
        case 248:
          shift = 36;
          break;
        case 249:
          shift = 59;
          break;
        case 250:
          shift = 81;
          break;
        case 251:
          shift = 198;
          break;
        case 252:
          shift = 173;
          break;
        case 253:
          shift = 106;
          break;
        case 254:
          shift = 135;
          break;
        default:
          shift = 101;
          break;
      }

      int mixed = second ^ salt;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }

      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }

      DECODED_CACHE[index] = new String(chars).intern();
    }

    return DECODED_CACHE[index];
  }

  // Lets checked exceptions pass through without being declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
