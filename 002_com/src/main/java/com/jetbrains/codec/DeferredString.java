package com.jetbrains.codec;

import com.intellij.ide.asset.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DeferredString extends Encodable {

  static final Resolver lookup;

  private static final ConcurrentMap<CacheKey, DeferredString> cache;

  // read and written only through reflective field handles
  private byte[] data;

  private String text;

  private static final String[] strings;

  private static final String[] resolved;

  static {
    long seed = 0x2f09963e0c2fL ^ 0x2e939d2bf3d9L;
    String[] data0 = new String[4];
    int data0offset = 0;
    String data1 = "";
    int dataLength = ""
        .length();
    char splitter = '\u001b';
    int offset = -1;
    int mask = 127;
    boolean lastPart = false;
    while (true) {
      ++offset;
      String encryptedString = data1.substring(offset, offset + splitter);
      char[] chars = encryptedString.toCharArray();
      int charsLength = chars.length;
      int i = 0;
      // the first character is decoded before the length is checked
      do {
        int key;
        switch (i % 7) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 119;
          break;
        case 4:
          key = 89;
          break;
        case 5:
          key = 71;
          break;
        default:
          key = 123;
          break;
        }
        chars[i] = (char) (chars[i] ^ (mask ^ key));
        i++;
      } while (i < charsLength);
      data0[data0offset++] = new String(chars).intern();
      offset += splitter;
      if (offset < dataLength) {
        splitter = data1.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data1 = "";
      dataLength = ""
          .length();
      splitter = '\u0007';
      offset = -1;
      mask = 101;
      lastPart = true;
    }
    strings = data0;
    resolved = new String[4];
    lookup = new Binder(DeferredString.class, 13, seed);
    cache = new ConcurrentHashMap<>();
  }

  public synchronized String resolve(short s, long l) {
    try {
      // high 16 bits come from s, the low 48 bits from l
      long key = (long) s << 48 | l << 16 >>> 16;
      long decoderKey = key ^ 0x482bb10fb49bL;
      int decoderHigh = (int) (decoderKey >>> 48);
      long decoderLow = decoderKey << 16 >>> 16;
      boolean enabled = Flags.isEnabled();
      String currentText = (String) ReflectionHelper.field(7695416706387518386L, key).get(this);
      if (!enabled) {
        return currentText;
      }
      if (currentText == null) {
        Object[] args = ReflectionHelper.args((short) decoderHigh, decoderLow,
            (byte[]) ReflectionHelper.field(7694923488956129753L, key).get(this));
        Method decoder = ReflectionHelper.method(7688904880289224933L, key);
        Object decoded;
        try {
          decoded = decoder.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ReflectionHelper.field(7695416706387518386L, key).set(this, decoded);
      }
      currentText = (String) ReflectionHelper.field(7695416706387518386L, key).get(this);
      return currentText;
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 121707469160515L;
      Object[] args = ReflectionHelper.args(key ^ 0xf9836388b03L,
          (byte[]) ReflectionHelper.field(5043694659073216238L, key).get(this));
      Method mapper = ReflectionHelper.method(5043264148596018769L, key);
      try {
        return (Integer) mapper.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 84285979984074L;
      long derived = key ^ 0x33ac7100efbeL;
      Object[] args = ReflectionHelper.args((short) (int) (derived >>> 48), derived << 16 >>> 16);
      Method decoder = ReflectionHelper.method(-8860234027843219831L, key);
      try {
        return (String) decoder.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  @Override
  boolean matches(short s, Encodable target, long l) {
    try {
      long key = (long) s << 48 | l << 16 >>> 16;
      boolean enabled = Flags.isEnabled();
      // without the flag the instance is compared with itself
      Encodable candidate = this;
      if (enabled) {
        if (this == target) {
          return true;
        }
        if (!(target instanceof DeferredString)) {
          return false;
        }
        candidate = target;
      }
      DeferredString other = (DeferredString) candidate;
      Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(7829730174621198264L, key).get(this),
          (byte[]) ReflectionHelper.field(7829730174621198264L, key).get(other));
      Method mapper = ReflectionHelper.method(7830384014140903676L, key);
      try {
        return (Boolean) mapper.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  @Override
  int sizeOf(boolean flag, short s, long l) {
    try {
      long key = (long) s << 48 | l << 16 >>> 16;
      Object[] args = ReflectionHelper.args(key ^ 0x7c359e5f62d9L, flag,
          ((byte[]) ReflectionHelper.field(443579809409027383L, key).get(this)).length);
      Method stream = ReflectionHelper.method(443386666813861435L, key);
      try {
        return (Integer) stream.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  @Override
  void writeTo(DataOutput2 out, short s, long l, boolean flag) throws IOException {
    try {
      long key = (long) s << 48 | l << 16 >>> 16;
      Object[] args = ReflectionHelper.args(flag, 13,
          (byte[]) ReflectionHelper.field(-4490097159471527233L, key).get(this), key ^ 0x25d25a6477c1L);
      Method stream = ReflectionHelper.method(-4490172896242533401L, key);
      try {
        stream.invoke(out, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  static void validateString(String s, long l) {
    try {
      long derived = l ^ 0x55d711ccdbffL;
      if (s == null) {
        throw new NullPointerException(decrypt(477094800 + 31721, -477094800 + -(char) -25711, (int) l));
      }
      // holds the length first, then whether the format check passed
      int check = s.length();
      if (l >= 0L) {
        if (check > 16383) {
          throw new IllegalArgumentException(decrypt(477094800 + 31720, 477094800 + 8050, (int) l));
        }
        Object[] args = ReflectionHelper.args(derived, s, 0);
        Method validator = ReflectionHelper.method(-669072667215654801L, l);
        try {
          check = ((Boolean) validator.invoke(null, args)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (check == 0) {
        throw new IllegalArgumentException(decrypt(477094800 + 31723, 477094800 + 9115, (int) l) + s
            + decrypt(477094800 + 31722, -477094800 - 20033, (int) l));
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  static boolean isNumeric(long l, String string, int offset) {
    int digitCount = 0;
    int i = string.length();
    while (--i >= offset) {
      char ch = string.charAt(i);
      if (l <= 0L) {
        return false;
      }
      if (ch == '.') {
        // a component may not be empty or carry a leading zero
        if (digitCount == 0 || digitCount > 1 && string.charAt(i + 1) == '0') {
          return false;
        }
        digitCount = 0;
      } else {
        if ('0' > ch) {
          return false;
        }
        if (ch > '9') {
          return false;
        }
        digitCount++;
      }
    }
    if (l <= 0L) {
      return false;
    }
    if (digitCount == 0) {
      return false;
    }
    if (digitCount > 1 && string.charAt(i + 1) == '0') {
      return false;
    }
    return true;
  }

  static String decodeBytes(short s, long l, byte[] source) {
    try {
      long key = (long) s << 48 | l << 16 >>> 16;
      StringBuffer buf = new StringBuffer();
      int stop = Flags.isHalted() ? 1 : 0;
      long val = 0L;
      BigInteger bigVal = null;
      int first = 1;
      int index = 0;
      while (index != source.length) {
        int octet = source[index] & 0xff;
        int state;
        next: {
          advance: {
            big: {
              checkStop: {
                shifted: {
                  small: {
                    state = val < 72057594037927808L ? -1 : val == 72057594037927808L ? 0 : 1;
                    if (l < 0L || stop != 0) {
                      break small;
                    }
                    // values that no longer fit a long continue as BigInteger
                    if (state > 0) {
                      break big;
                    }
                    val += (long) (octet & 0x7f);
                    state = stop;
                    if (l < 0L) {
                      break checkStop;
                    }
                    if (state != 0) {
                      break shifted;
                    }
                    state = octet & 0x80;
                  }
                  shift: {
                    appended: {
                      printed: {
                        dot: {
                          flags: {
                            firstDone: {
                              if (l >= 0L) {
                                if (state != 0) {
                                  break shift;
                                }
                                state = first;
                              }
                              if (l <= 0L) {
                                break flags;
                              }
                              if (stop != 0) {
                                break firstDone;
                              }
                              if (state == 0) {
                                break dot;
                              }
                              state = 0;
                            }
                            first = state;
                            state = stop;
                          }
                          if (s < 0) {
                            break appended;
                          }
                          if (state == 0) {
                            break printed;
                          }
                        }
                        buf.append('.');
                      }
                      buf.append(val);
                      val = 0L;
                      state = stop;
                    }
                    if (s < 0) {
                      break next;
                    }
                    if (state == 0) {
                      break advance;
                    }
                  }
                  val <<= 7;
                }
                state = stop;
              }
              if (l <= 0L) {
                break next;
              }
              if (state == 0) {
                break advance;
              }
            }
            BigInteger current;
            int bigState;
            done: {
              added: {
                created: {
                  current = bigVal;
                  bigState = stop;
                  if (s < 0) {
                    break done;
                  }
                  if (bigState != 0) {
                    break added;
                  }
                  if (current != null) {
                    break created;
                  }
                  Object[] args = ReflectionHelper.args(val);
                  Method valueOf = ReflectionHelper.method(-2345360855237333823L, key);
                  try {
                    bigVal = (BigInteger) valueOf.invoke(null, args);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                }
                BigInteger base = bigVal;
                Object[] args = ReflectionHelper.args((long) (octet & 0x7f));
                Method valueOf = ReflectionHelper.method(-2345360855237333823L, key);
                Object part;
                try {
                  part = valueOf.invoke(null, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] args1 = ReflectionHelper.args(part);
                Method combine = ReflectionHelper.method(-2426322374411203700L, key);
                try {
                  current = (BigInteger) combine.invoke(base, args1);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              bigState = stop;
            }
            if (bigState == 0) {
              BigInteger total = current;
              shiftBig: {
                reset: {
                  printBig: {
                    dotBig: {
                      int flag;
                      flagsBig: {
                        firstBig: {
                          flag = octet & 0x80;
                          if (s >= 0) {
                            if (flag != 0) {
                              break shiftBig;
                            }
                            flag = first;
                          }
                          if (l < 0L) {
                            break flagsBig;
                          }
                          if (stop != 0) {
                            break firstBig;
                          }
                          if (flag == 0) {
                            break dotBig;
                          }
                          flag = 0;
                        }
                        first = flag;
                        if (s < 0) {
                          break reset;
                        }
                        flag = stop;
                      }
                      if (flag == 0) {
                        break printBig;
                      }
                    }
                    buf.append('.');
                  }
                  buf.append(total);
                }
                bigVal = null;
                val = 0L;
                break advance;
              }
              Object[] args = ReflectionHelper.args(7);
              Method shiftLeft = ReflectionHelper.method(-2426811935997490894L, key);
              try {
                current = (BigInteger) shiftLeft.invoke(total, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            bigVal = current;
          }
          index++;
          state = stop;
        }
        if (state != 0) {
          break;
        }
      }
      return buf.toString();
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  static byte[] encodeString(long key, String value) {
    try {
      long k1 = key ^ 0x349cd0f0f280L;
      long k2 = key ^ 0x53f085ca4e1bL;
      long k3 = key ^ 0x504d16aa5fabL;
      long k4 = key ^ 0x7eaa9026a231L;
      long k5 = key ^ 0x34e83060450L;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      GuardFrame tokenizer = new GuardFrame(k1, value);
      while (true) {
        Object[] args = ReflectionHelper.args(k2);
        Method hasNext = ReflectionHelper.method(6606212674293533537L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasNext.invoke(tokenizer, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (hasMore) {
          Object[] args1 = ReflectionHelper.args(k3);
          Method nextToken = ReflectionHelper.method(6605825371858985842L, key);
          String next;
          try {
            next = (String) nextToken.invoke(tokenizer, args1);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (key >= 0L) {
            // up to 18 digits always fit a long
            if (next.length() <= 18) {
              Object[] args2 = ReflectionHelper.args(k4, out, Long.parseLong(next));
              Method writer = ReflectionHelper.method(6606009853328892922L, key);
              try {
                writer.invoke(null, args2);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } else {
              Object[] args2 = ReflectionHelper.args(out, new BigInteger(next), k5);
              Method writer = ReflectionHelper.method(6605943000228677998L, key);
              try {
                writer.invoke(null, args2);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
          if (key >= 0L) {
            continue;
          }
        }
        return out.toByteArray();
      }
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  static void writeVarint(long key, ByteArrayOutputStream out, long l) {
    byte[] bf = new byte[9];
    int p = 8;
    bf[p] = (byte) ((int) l & 0x7f);
    while (l >= 128L) {
      l >>= 7;
      p--;
      bf[p] = (byte) ((int) l | 0x80);
      if (key < 0L) {
        return;
      }
      if (key <= 0L) {
        break;
      }
    }
    out.write(bf, p, 9 - p);
  }

  static void writeBigVarint(ByteArrayOutputStream out, BigInteger l, long key) {
    try {
      Object[] args = ReflectionHelper.noArgs();
      Method bitLength = ReflectionHelper.method(6426974141064626976L, key);
      int bits;
      try {
        bits = (Integer) bitLength.invoke(l, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // seven payload bits per byte
      int total = (bits + 6) / 7;
      if (key < 0L) {
        return;
      }
      if (total == 0) {
        out.write(0);
        return;
      }
      BigInteger rest = l;
      byte[] result = new byte[total];
      int i = total - 1;
      int pos;
      int part;
      while (true) {
        if (i >= 0) {
          pos = i;
          Object[] args1 = ReflectionHelper.noArgs();
          Method lowBits = ReflectionHelper.method(6826993955991307147L, key);
          try {
            part = (Integer) lowBits.invoke(rest, args1);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (key <= 0L) {
            break;
          }
          result[pos] = (byte) (part | 0x80);
          Object[] args2 = ReflectionHelper.args(7);
          Method shiftRight = ReflectionHelper.method(6427022193897081244L, key);
          try {
            rest = (BigInteger) shiftRight.invoke(rest, args2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          i--;
          if (key >= 0L) {
            continue;
          }
        }
        // the last byte carries no continuation bit
        pos = total - 1;
        part = (byte) (result[pos] & 0x7f);
        break;
      }
      result[pos] = (byte) part;
      out.write(result, 0, result.length);
    } catch (Throwable thrown) {
      throw unsafe(thrown);
    }
  }

  private static String decrypt(int i0, int i1, int i2) {
    int offset = (i0 ^ i2 ^ 0xffffac71) & 0xffff;
    if (resolved[offset] == null) {
      char[] chars = strings[offset].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
      case 0:
        key = 42;
        break;
      case 1:
        key = 6;
        break;
      case 2:
        key = 179;
        break;
      case 3:
        key = 131;
        break;
      case 4:
        key = 214;
        break;
      case 5:
        key = 220;
        break;
      case 6:
        key = 147;
        break;
      case 7:
        key = 208;
        break;
      case 8:
        key = 171;
        break;
      case 9:
        key = 157;
        break;
      case 10:
        key = 138;
        break;
      case 11:
        key = 59;
        break;
      case 12:
        key = 207;
        break;
      case 13:
        key = 13;
        break;
      case 14:
        key = 185;
        break;
      case 15:
        key = 50;
        break;
      case 16:
        key = 39;
        break;
      case 17:
        key = 9;
        break;
      case 18:
        key = 81;
        break;
      case 19:
        key = 203;
        break;
      case 20:
        key = 46;
        break;
      case 21:
        key = 102;
        break;
      case 22:
        key = 222;
        break;
      case 23:
        key = 241;
        break;
      case 24:
        key = 51;
        break;
      case 25:
        key = 190;
        break;
      case 26:
        key = 108;
        break;
      case 27:
        key = 187;
        break;
      case 28:
        key = 64;
        break;
      case 29:
        key = 250;
        break;
      case 30:
        key = 158;
        break;
      case 31:
        key = 27;
        break;
      case 32:
        key = 201;
        break;
      case 33:
        key = 225;
        break;
      case 34:
        key = 228;
        break;
      case 35:
        key = 75;
        break;
      case 36:
        key = 128;
        break;
      case 37:
        key = 112;
        break;
      case 38:
        key = 26;
        break;
      case 39:
        key = 226;
        break;
      case 40:
        key = 155;
        break;
      case 41:
        key = 15;
        break;
      case 42:
        key = 177;
        break;
      case 43:
        key = 73;
        break;
      case 44:
        key = 87;
        break;
      case 45:
        key = 161;
        break;
      case 46:
        key = 209;
        break;
      case 47:
        key = 30;
        break;
      case 48:
        key = 66;
        break;
      case 49:
        key = 76;
        break;
      case 50:
        key = 216;
        break;
      case 51:
        key = 44;
        break;
      case 52:
        key = 238;
        break;
      case 53:
        key = 68;
        break;
      case 54:
        key = 14;
        break;
      case 55:
        key = 95;
        break;
      case 56:
        key = 45;
        break;
      case 57:
        key = 83;
        break;
      case 58:
        key = 104;
        break;
      case 59:
        key = 243;
        break;
      case 60:
        key = 11;
        break;
      case 61:
        key = 234;
        break;
      case 62:
        key = 219;
        break;
      case 63:
        key = 1;
        break;
      case 64:
        key = 43;
        break;
      case 65:
        key = 129;
        break;
      case 66:
        key = 217;
        break;
      case 67:
        key = 88;
        break;
      case 68:
        key = 227;
        break;
      case 69:
        key = 36;
        break;
      case 70:
        key = 125;
        break;
      case 71:
        key = 218;
        break;
      case 72:
        key = 80;
        break;
      case 73:
        key = 7;
        break;
      case 74:
        key = 19;
        break;
      case 75:
        key = 126;
        break;
      case 76:
        key = 198;
        break;
      case 77:
        key = 116;
        break;
      case 78:
        key = 29;
        break;
      case 79:
        key = 144;
        break;
      case 80:
        key = 231;
        break;
      case 81:
        key = 16;
        break;
      case 82:
        key = 105;
        break;
      case 83:
        key = 38;
        break;
      case 84:
        key = 107;
        break;
      case 85:
        key = 152;
        break;
      case 86:
        key = 78;
        break;
      case 87:
        key = 70;
        break;
      case 88:
        key = 197;
        break;
      case 89:
        key = 119;
        break;
      case 90:
        key = 182;
        break;
      case 91:
        key = 130;
        break;
      case 92:
        key = 253;
        break;
      case 93:
        key = 196;
        break;
      case 94:
        key = 109;
        break;
      case 95:
        key = 20;
        break;
      case 96:
        key = 137;
        break;
      case 97:
        key = 85;
        break;
      case 98:
        key = 65;
        break;
      case 99:
        key = 31;
        break;
      case 100:
        key = 60;
        break;
      case 101:
        key = 10;
        break;
      case 102:
        key = 246;
        break;
      case 103:
        key = 91;
        break;
      case 104:
        key = 194;
        break;
      case 105:
        key = 191;
        break;
      case 106:
        key = 210;
        break;
      case 107:
        key = 192;
        break;
      case 108:
        key = 146;
        break;
      case 109:
        key = 151;
        break;
      case 110:
        key = 242;
        break;
      case 111:
        key = 255;
        break;
      case 112:
        key = 62;
        break;
      case 113:
        key = 74;
        break;
      case 114:
        key = 189;
        break;
      case 115:
        key = 195;
        break;
      case 116:
        key = 215;
        break;
      case 117:
        key = 183;
        break;
      case 118:
        key = 21;
        break;
      case 119:
        key = 32;
        break;
      case 120:
        key = 150;
        break;
      case 121:
        key = 53;
        break;
      case 122:
        key = 136;
        break;
      case 123:
        key = 167;
        break;
      case 124:
        key = 212;
        break;
      case 125:
        key = 141;
        break;
      case 126:
        key = 221;
        break;
      case 127:
        key = 202;
        break;
      case 128:
        key = 48;
        break;
      case 129:
        key = 204;
        break;
      case 130:
        key = 148;
        break;
      case 131:
        key = 134;
        break;
      case 132:
        key = 58;
        break;
      case 133:
        key = 245;
        break;
      case 134:
        key = 123;
        break;
      case 135:
        key = 156;
        break;
      case 136:
        key = 251;
        break;
      case 137:
        key = 98;
        break;
      case 138:
        key = 93;
        break;
      case 139:
        key = 12;
        break;
      case 140:
        key = 244;
        break;
      case 141:
        key = 249;
        break;
      case 142:
        key = 120;
        break;
      case 143:
        key = 142;
        break;
      case 144:
        key = 170;
        break;
      case 145:
        key = 143;
        break;
      case 146:
        key = 176;
        break;
      case 147:
        key = 37;
        break;
      case 148:
        key = 79;
        break;
      case 149:
        key = 24;
        break;
      case 150:
        key = 236;
        break;
      case 151:
        key = 237;
        break;
      case 152:
        key = 8;
        break;
      case 153:
        key = 140;
        break;
      case 154:
        key = 117;
        break;
      case 155:
        key = 67;
        break;
      case 156:
        key = 159;
        break;
      case 157:
        key = 232;
        break;
      case 158:
        key = 205;
        break;
      case 159:
        key = 175;
        break;
      case 160:
        key = 97;
        break;
      case 161:
        key = 23;
        break;
      case 162:
        key = 180;
        break;
      case 163:
        key = 99;
        break;
      case 164:
        key = 90;
        break;
      case 165:
        key = 200;
        break;
      case 166:
        key = 213;
        break;
      case 167:
        key = 72;
        break;
      case 168:
        key = 122;
        break;
      case 169:
        key = 34;
        break;
      case 170:
        key = 223;
        break;
      case 171:
        key = 124;
        break;
      case 172:
        key = 17;
        break;
      case 173:
        key = 4;
        break;
      case 174:
        key = 77;
        break;
      case 175:
        key = 254;
        break;
      case 176:
        key = 247;
        break;
      case 177:
        key = 110;
        break;
      case 178:
        key = 82;
        break;
      case 179:
        key = 181;
        break;
      case 180:
        key = 106;
        break;
      case 181:
        key = 47;
        break;
      case 182:
        key = 92;
        break;
      case 183:
        key = 71;
        break;
      case 184:
        key = 2;
        break;
      case 185:
        key = 239;
        break;
      case 186:
        key = 166;
        break;
      case 187:
        key = 61;
        break;
      case 188:
        key = 165;
        break;
      case 189:
        key = 121;
        break;
      case 190:
        key = 0;
        break;
      case 191:
        key = 173;
        break;
      case 192:
        key = 111;
        break;
      case 193:
        key = 206;
        break;
      case 194:
        key = 133;
        break;
      case 195:
        key = 174;
        break;
      case 196:
        key = 224;
        break;
      case 197:
        key = 54;
        break;
      case 198:
        key = 248;
        break;
      case 199:
        key = 35;
        break;
      case 200:
        key = 57;
        break;
      case 201:
        key = 100;
        break;
      case 202:
        key = 169;
        break;
      case 203:
        key = 127;
        break;
      case 204:
        key = 63;
        break;
      case 205:
        key = 5;
        break;
      case 206:
        key = 178;
        break;
      case 207:
        key = 96;
        break;
      case 208:
        key = 139;
        break;
      case 209:
        key = 186;
        break;
      case 210:
        key = 114;
        break;
      case 211:
        key = 22;
        break;
      case 212:
        key = 211;
        break;
      case 213:
        key = 184;
        break;
      case 214:
        key = 55;
        break;
      case 215:
        key = 172;
        break;
      case 216:
        key = 153;
        break;
      case 217:
        key = 52;
        break;
      case 218:
        key = 84;
        break;
      case 219:
        key = 252;
        break;
      case 220:
        key = 41;
        break;
      case 221:
        key = 118;
        break;
      case 222:
        key = 135;
        break;
      case 223:
        key = 3;
        break;
      case 224:
        key = 229;
        break;
      case 225:
        key = 94;
        break;
      case 226:
        key = 235;
        break;
      case 227:
        key = 132;
        break;
      case 228:
        key = 25;
        break;
      case 229:
        key = 149;
        break;
      case 230:
        key = 40;
        break;
      case 231:
        key = 49;
        break;
      case 232:
        key = 115;
        break;
      case 233:
        key = 69;
        break;
      case 234:
        key = 86;
        break;
      case 235:
        key = 33;
        break;
      case 236:
        key = 113;
        break;
      case 237:
        key = 103;
        break;
      case 238:
        key = 163;
        break;
      case 239:
        key = 230;
        break;
      case 240:
        key = 188;
        break;
      case 241:
        key = 164;
        break;
      case 242:
        key = 233;
        break;
      case 243:
        key = 162;
        break;
      case 244:
        key = 240;
        break;
      case 245:
        key = 199;
        break;
      case 246:
        key = 193;
        break;
      case 247:
        key = 18;
        break;
      case 248:
        key = 101;
        break;
      case 249:
        key = 145;
        break;
      case 250:
        key = 160;
        break;
      case 251:
        key = 154;
        break;
      case 252:
        key = 168;
        break;
      case 253:
        key = 56;
        break;
      case 254:
        key = 28;
        break;
      default:
        key = 89;
        break;
      }
      int data3 = key;
      int data2 = i1 ^ i2;
      int data0 = (data2 & 0xff) - data3;
      if (data0 < 0) {
        data0 += 256;
      }
      int data1 = ((data2 & 0xffff) >>> 8) - data3;
      if (data1 < 0) {
        data1 += 256;
      }
      for (int data5 = 0; data5 < chars.length; data5++) {
        if (data5 % 2 == 0) {
          chars[data5] = (char) (chars[data5] ^ data0);
          data0 = ((data0 >>> 3 | data0 << 5) ^ chars[data5]) & 0xff;
        } else {
          chars[data5] = (char) (chars[data5] ^ data1);
          data1 = ((data1 >>> 3 | data1 << 5) ^ chars[data5]) & 0xff;
        }
      }
      resolved[offset] = new String(chars).intern();
    }
    return resolved[offset];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException unsafe(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
