package com.jetbrains.crypto.values;

import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LazyText extends Value {

  static final Accessor accessor;
  private static final ConcurrentMap<CacheKey, LazyText> instances;

  private byte[] data;
  private String text;

  private static final String[] encrypted;
  private static final String[] decoded;

  // Unpacks the masked string table used by decrypt
  static {
    final long seed = 0x5d24ca27f165L ^ 0x41a4ff39eccaL;
    final int[] rotation = {95, 53, 43, 36, 63, 73, 53};
    final String[] table = new String[4];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char segment = '\u001b';
    int pos = -1;
    int mask = 82;
    boolean last = false;
    while (true) {
      pos++;
      final char[] buf = blob.substring(pos, pos + segment).toCharArray();
      int j = 0;
      do {
        buf[j] = (char) (buf[j] ^ (mask ^ rotation[j % 7]));
        j++;
      } while (j < buf.length);
      table[count++] = new String(buf).intern();
      pos += segment;
      if (pos < blobLength) {
        // the next segment's length follows the current segment
        segment = blob.charAt(pos);
        continue;
      }
      if (last) {
        break;
      }
      last = true;
      blob = "";
      blobLength = ""
          .length();
      segment = '\u0007';
      pos = -1;
      mask = 68;
    }
    encrypted = table;
    decoded = new String[4];
    accessor = new ReflectiveAccessor(LazyText.class, 13, seed);
    instances = new ConcurrentHashMap<>();
  }

  public synchronized String resolve(final char high, final int middle, final char low) {
    try {
      final long key = ((long) high << 48) | ((long) middle << 32 >>> 16) | ((long) low << 48 >>> 48);
      final long argKey = key ^ 0x44ac58197f78L;
      final String[] guard = StringTable.current();
      String value = (String) ReflectionHelper.field(-6636035219625274067L, key).get(this);

      if (guard == null) {
        return value;
      }
      if (value == null) {
        // decode the stored bytes once and cache the result
        final Object[] args = ReflectionHelper.args(argKey, (byte[]) ReflectionHelper.field(-6659151428096111382L, key)
            .get(this));
        final Method m = ReflectionHelper.method(-6635965508471677878L, key);
        final Object result;
        try {
          result = m.invoke(null, args);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionHelper.field(-6636035219625274067L, key).set(this, result);
      }
      value = (String) ReflectionHelper.field(-6636035219625274067L, key).get(this);
      return value;
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      final long key = 97358616011793L;
      final long mixed = key ^ 0x7e680687eb43L;
      final Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(2426473009965453011L, key)
          .get(this), (char) (mixed >>> 48), (int) (mixed << 16 >>> 32), (char) (mixed << 48 >>> 48));
      final Method m = ReflectionHelper.method(2427226272483622209L, key);
      try {
        return ((Integer) m.invoke(null, args)).intValue();
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      final long key = 126471731357761L;
      final long mixed = key ^ 0x4adc19fd8e69L;
      final Object[] args = ReflectionHelper.args((char) (mixed >>> 48), (int) (mixed << 16 >>> 32), (char) (mixed << 48 >>> 48));
      final Method m = ReflectionHelper.method(3279145829523886230L, key);
      try {
        return (String) m.invoke(this, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  boolean sameAs(final Value other, final long key) {
    try {
      final String[] guard = StringTable.current();
      Value candidate = this;
      if (key >= 0L && guard != null) {
        if (candidate == other) {
          return true;
        }
        candidate = other;
      }
      if (guard != null) {
        if (!(candidate instanceof LazyText)) {
          return false;
        }
        candidate = other;
      }
      final LazyText that = (LazyText) candidate;
      final Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(-4592273161616838853L, key)
          .get(this), (byte[]) ReflectionHelper.field(-4592273161616838853L, key)
          .get(that));
      final Method m = ReflectionHelper.method(-4591495176069608407L, key);
      try {
        return (Boolean) m.invoke(null, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  int encodedLength(final boolean flag, final long key) {
    try {
      final long mixed = key ^ 0x2c5d2828cf45L;
      final Object[] args = ReflectionHelper.args(flag, (char) (mixed >>> 48), ((byte[]) ReflectionHelper.field(-7774633973928756379L, key)
              .get(this)).length, (int) (mixed << 16 >>> 32), (char) (mixed << 48 >>> 48));
      final Method m = ReflectionHelper.method(-7774701339591008751L, key);
      try {
        return ((Integer) m.invoke(null, args)).intValue();
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void writeTo(final Sink sink, final boolean flag, final long key) throws IOException {
    try {
      final Object[] args = ReflectionHelper.args(flag, 13, key ^ 0x3d21ee73d994L, (byte[]) ReflectionHelper.field(5785430540611960630L, key)
          .get(this));
      final Method m = ReflectionHelper.method(5785472524901848234L, key);
      try {
        m.invoke(sink, args);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void validate(final long key, final String identifier) {
    try {
      final long checkKey = key ^ 0x4eefde546cc3L;
      if (identifier == null) {
        throw new NullPointerException(decrypt(2054260110 - (char) -30293, 2054260110 - (char) -31096, (int) key));
      }
      int result = identifier.length();
      if (key >= 0L) {
        if (result > 16383) {
          throw new IllegalArgumentException(decrypt(2054260110 - (char) -30292, 2054260110 - (char) -6743, (int) key));
        }
        final Object[] args = ReflectionHelper.args(identifier, checkKey, 0);
        final Method m = ReflectionHelper.method(-3633028804414448912L, key);
        try {
          result = ((Boolean) m.invoke(null, args)).booleanValue() ? 1 : 0;
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (result == 0) {
        throw new IllegalArgumentException(decrypt(2054260110 - (char) -30291, -2054260110 - -(char) -5614, (int) key)
            + identifier + decrypt(2054260110 - (char) -30290, 2054260110 - (char) -27977, (int) key));
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Checks that text from start on consists of dot-separated digit groups without leading zeros
  static boolean isNumeric(final String text, final long key, final int start) {
    int digits = 0;
    int pos = text.length();
    while (--pos >= start) {
      final char ch = text.charAt(pos);
      if (key <= 0L) {
        return key == 0L && ch != '.';
      }
      if (ch == '.') {
        if (digits == 0) {
          return false;
        }
        if (digits > 1 && text.charAt(pos + 1) == '0') {
          return false;
        }
        digits = 0;
        continue;
      }
      if (ch < '0' || ch > '9') {
        return false;
      }
      digits++;
    }
    if (key < 0L) {
      return false;
    }
    if (digits == 0) {
      return false;
    }
    if (digits <= 1) {
      return true;
    }
    return text.charAt(pos + 1) != '0';
  }

  // Turns base-128 groups into a dot-separated number string
  static String decodeName(final long key, final byte[] body) {
    try {
      final StringBuffer out = new StringBuffer();
      final String[] guard = StringTable.current();
      long value = 0L;
      BigInteger big = null;
      int first = 1;
      int index = 0;
      while (index != body.length) {
        final int octet = body[index] & 0xff;
        String[] state;
        step: {
          advance: {
            wide: {
              narrowDone: {
                shift: {
                  int flag;
                  narrow: {
                    flag = Long.compare(value, 72057594037927808L);
                    if (key < 0L || guard == null) {
                      break narrow;
                    }
                    if (flag > 0) {
                      break wide;
                    }
                    value += (long) (octet & 0x7f);
                    state = guard;
                    if (key <= 0L) {
                      break narrowDone;
                    }
                    if (state == null) {
                      break shift;
                    }
                    flag = octet & 0x80;
                  }
                  emit: {
                    append: {
                      number: {
                        separator: {
                          update: {
                            if (key > 0L) {
                              if (flag != 0) {
                                break emit;
                              }
                              flag = first;
                            }
                            if (guard == null) {
                              break update;
                            }
                            if (flag == 0) {
                              break separator;
                            }
                            flag = 0;
                            break update;
                          }
                          first = flag;
                          state = guard;
                          if (key <= 0L) {
                            break append;
                          }
                          if (state != null) {
                            break number;
                          }
                        }
                        out.append('.');
                      }
                      out.append(value);
                      value = 0L;
                      state = guard;
                    }
                    if (key <= 0L) {
                      break step;
                    }
                    if (state != null) {
                      break advance;
                    }
                  }
                  value <<= 7;
                }
                state = guard;
              }
              if (key <= 0L) {
                break step;
              }
              if (state != null) {
                break advance;
              }
            }
            // the value no longer fits in a long, continue with a BigInteger
            BigInteger merged;
            String[] bigState;
            widen: {
              combine: {
                create: {
                  merged = big;
                  bigState = guard;
                  if (key < 0L) {
                    break widen;
                  }
                  if (bigState == null) {
                    break combine;
                  }
                  if (merged != null) {
                    break create;
                  }
                  final Object[] startArgs = ReflectionHelper.args(value);
                  final Method valueOf = ReflectionHelper.method(-2464427233608301176L, key);
                  try {
                    big = (BigInteger) valueOf.invoke(null, startArgs);
                  } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                final BigInteger current = big;
                final Object[] partArgs = ReflectionHelper.args((long) (octet & 0x7f));
                final Method valueOf = ReflectionHelper.method(-2464427233608301176L, key);
                final Object part;
                try {
                  part = valueOf.invoke(null, partArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
                final Object[] orArgs = ReflectionHelper.args(part);
                final Method or = ReflectionHelper.method(-2527265315260913490L, key);
                try {
                  merged = (BigInteger) or.invoke(current, orArgs);
                } catch (final InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              bigState = guard;
            }
            if (bigState != null) {
              final BigInteger current = merged;
              shiftBig: {
                reset: {
                  appendBig: {
                    separatorBig: {
                      int flag;
                      updateBig: {
                        flag = octet & 0x80;
                        if (key >= 0L) {
                          if (flag != 0) {
                            break shiftBig;
                          }
                          flag = first;
                        }
                        if (guard == null) {
                          break updateBig;
                        }
                        if (flag == 0) {
                          break separatorBig;
                        }
                        flag = 0;
                        break updateBig;
                      }
                      first = flag;
                      if (key <= 0L) {
                        break reset;
                      }
                      if (guard != null) {
                        break appendBig;
                      }
                    }
                    out.append('.');
                  }
                  out.append(current);
                }
                big = null;
                value = 0L;
                break advance;
              }
              final Object[] shiftArgs = ReflectionHelper.args(7);
              final Method shiftLeft = ReflectionHelper.method(-2527295660309250318L, key);
              try {
                merged = (BigInteger) shiftLeft.invoke(current, shiftArgs);
              } catch (final InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            big = merged;
          }
          index++;
          state = guard;
        }
        if (state == null) {
          break;
        }
      }
      return out.toString();
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static byte[] toBytes(final long key, final String identifier) {
    try {
      final long cursorKey = key ^ 0x45263374b016L;
      final long hasNextKey = key ^ 0x1701b4d3d251L;
      final long nextKey = key ^ 0x21e66d1f627cL;
      final long varintKey = key ^ 0x22949fd1544dL;
      final long bigVarintKey = key ^ 0x2a353ef6a889L;
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final Cursor cursor = new Cursor(cursorKey, identifier);
      while (true) {
        final Object[] hasNextArgs = ReflectionHelper.args(hasNextKey);
        final Method hasNext = ReflectionHelper.method(-8607875500835946756L, key);
        final boolean more;
        try {
          more = (Boolean) hasNext.invoke(cursor, hasNextArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          break;
        }
        final Object[] nextArgs = ReflectionHelper.args(nextKey);
        final Method next = ReflectionHelper.method(-8607960148757927711L, key);
        final String token;
        try {
          token = (String) next.invoke(cursor, nextArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L) {
          // up to 18 digits always fit in a long
          if (token.length() <= 18) {
            final Object[] args = ReflectionHelper.args(out, Long.parseLong(token), varintKey);
            final Method m = ReflectionHelper.method(-8608057375874111833L, key);
            try {
              m.invoke(null, args);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            final Object[] args = ReflectionHelper.args(bigVarintKey, out, new BigInteger(token));
            final Method m = ReflectionHelper.method(-8607825876890683690L, key);
            try {
              m.invoke(null, args);
            } catch (final InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (key < 0L) {
          break;
        }
      }
      return out.toByteArray();
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void writeVarint(final ByteArrayOutputStream out, final long value, final long key) {
    final byte[] varint = new byte[9];
    int x = 8;
    varint[x] = (byte) (value & 0x7f);
    for (long rest = value; rest >= 128;) {
      rest >>= 7;
      varint[--x] = (byte) (rest | 0x80);
      if (key < 0L) {
        return;
      }
      if (key < 0L) {
        break;
      }
    }
    out.write(varint, x, 9 - x);
  }

  static void writeBigVarint(final long key, final ByteArrayOutputStream out, final BigInteger value) {
    try {
      final Object[] lengthArgs = ReflectionHelper.noArgs();
      final Method bitLength = ReflectionHelper.method(2796699974472196103L, key);
      final int bits;
      try {
        bits = (Integer) bitLength.invoke(value, lengthArgs);
      } catch (final InvocationTargetException e) {
        throw e.getTargetException();
      }
      final int len = (bits + 6) / 7;
      if (key <= 0L) {
        return;
      }
      if (len == 0) {
        out.write(0);
        return;
      }
      BigInteger big = value;
      final byte[] p7 = new byte[len];
      for (int i = len - 1; i >= 0; i--) {
        final Object[] lowArgs = ReflectionHelper.noArgs();
        final Method intValue = ReflectionHelper.method(2395963758019459065L, key);
        final int low;
        try {
          low = (Integer) intValue.invoke(big, lowArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
        p7[i] = (byte) (low | 0x80);
        final Object[] shiftArgs = ReflectionHelper.args(7);
        final Method shiftRight = ReflectionHelper.method(2796488801097447246L, key);
        try {
          big = (BigInteger) shiftRight.invoke(big, shiftArgs);
        } catch (final InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final int lastIndex = len - 1;
      p7[lastIndex] = (byte) (p7[lastIndex] & 0x7f);
      out.write(p7, 0, p7.length);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static NullPointerException unwrap(final NullPointerException fe) {
    return fe;
  }

  private static String decrypt(int index, final int len, final int key) {
    index = (index ^ key ^ 0x33c9) & 0xFFFF;
    if (decoded[index] == null) {
      final char[] buf = encrypted[index].toCharArray();
      int k = -1;
      switch (buf[0] & 255) {
        case 0: k=51; break;
        case 1: k=224; break;
        case 2: k=46; break;
        case 3: k=71; break;
        case 4: k=166; break;
        case 5: k=216; break;
        case 6: k=162; break;
        case 7: k=144; break;
        case 8: k=208; break;
        case 9: k=12; break;
        case 10: k=48; break;
        case 11: k=122; break;
        case 12: k=165; break;
        case 13: k=33; break;
        case 14: k=35; break;
        case 15: k=211; break;
        case 16: k=150; break;
        case 17: k=149; break;
        case 18: k=160; break;
        case 19: k=21; break;
        case 20: k=94; break;
        case 21: k=53; break;
        case 22: k=254; break;
        case 23: k=191; break;
        case 24: k=100; break;
        case 25: k=93; break;
        case 26: k=114; break;
        case 27: k=37; break;
        case 28: k=76; break;
        case 29: k=145; break;
        case 30: k=158; break;
        case 31: k=213; break;
        case 32: k=148; break;
        case 33: k=103; break;
        case 34: k=52; break;
        case 35: k=104; break;
        case 36: k=113; break;
        case 37: k=49; break;
        case 38: k=74; break;
        case 39: k=3; break;
        case 40: k=133; break;
        case 41: k=235; break;
        case 42: k=199; break;
        case 43: k=81; break;
        case 44: k=155; break;
        case 45: k=164; break;
        case 46: k=95; break;
        case 47: k=6; break;
        case 48: k=59; break;
        case 49: k=234; break;
        case 50: k=24; break;
        case 51: k=233; break;
        case 52: k=207; break;
        case 53: k=89; break;
        case 54: k=80; break;
        case 55: k=136; break;
        case 56: k=176; break;
        case 57: k=86; break;
        case 58: k=106; break;
        case 59: k=198; break;
        case 60: k=117; break;
        case 61: k=232; break;
        case 62: k=79; break;
        case 63: k=157; break;
        case 64: k=56; break;
        case 65: k=159; break;
        case 66: k=78; break;
        case 67: k=214; break;
        case 68: k=18; break;
        case 69: k=223; break;
        case 70: k=137; break;
        case 71: k=169; break;
        case 72: k=0; break;
        case 73: k=57; break;
        case 74: k=20; break;
        case 75: k=192; break;
        case 76: k=23; break;
        case 77: k=138; break;
        case 78: k=13; break;
        case 79: k=180; break;
        case 80: k=255; break;
        case 81: k=91; break;
        case 82: k=187; break;
        case 83: k=212; break;
        case 84: k=108; break;
        case 85: k=151; break;
        case 86: k=178; break;
        case 87: k=241; break;
        case 88: k=77; break;
        case 89: k=85; break;
        case 90: k=143; break;
        case 91: k=2; break;
        case 92: k=96; break;
        case 93: k=196; break;
        case 94: k=142; break;
        case 95: k=215; break;
        case 96: k=121; break;
        case 97: k=238; break;
        case 98: k=28; break;
        case 99: k=124; break;
        case 100: k=239; break;
        case 101: k=175; break;
        case 102: k=190; break;
        case 103: k=110; break;
        case 104: k=60; break;
        case 105: k=168; break;
        case 106: k=22; break;
        case 107: k=193; break;
        case 108: k=39; break;
        case 109: k=111; break;
        case 110: k=134; break;
        case 111: k=248; break;
        case 112: k=125; break;
        case 113: k=163; break;
        case 114: k=203; break;
        case 115: k=247; break;
        case 116: k=41; break;
        case 117: k=129; break;
        case 118: k=244; break;
        case 119: k=61; break;
        case 120: k=182; break;
        case 121: k=11; break;
        case 122: k=26; break;
        case 123: k=205; break;
        case 124: k=30; break;
        case 125: k=243; break;
        case 126: k=217; break;
        case 127: k=109; break;
        case 128: k=19; break;
        case 129: k=237; break;
        case 130: k=197; break;
        case 131: k=107; break;
        case 132: k=201; break;
        case 133: k=194; break;
        case 134: k=15; break;
        case 135: k=188; break;
        case 136: k=226; break;
        case 137: k=31; break;
        case 138: k=64; break;
        case 139: k=84; break;
        case 140: k=25; break;
        case 141: k=73; break;
        case 142: k=146; break;
        case 143: k=98; break;
        case 144: k=34; break;
        case 145: k=47; break;
        case 146: k=220; break;
        case 147: k=209; break;
        case 148: k=152; break;
        case 149: k=97; break;
        case 150: k=36; break;
        case 151: k=45; break;
        case 152: k=65; break;
        case 153: k=119; break;
        case 154: k=189; break;
        case 155: k=246; break;
        case 156: k=135; break;
        case 157: k=227; break;
        case 158: k=14; break;
        case 159: k=202; break;
        case 160: k=115; break;
        case 161: k=186; break;
        case 162: k=183; break;
        case 163: k=253; break;
        case 164: k=62; break;
        case 165: k=139; break;
        case 166: k=99; break;
        case 167: k=245; break;
        case 168: k=55; break;
        case 169: k=170; break;
        case 170: k=69; break;
        case 171: k=240; break;
        case 172: k=128; break;
        case 173: k=228; break;
        case 174: k=206; break;
        case 175: k=16; break;
        case 176: k=236; break;
        case 177: k=105; break;
        case 178: k=230; break;
        case 179: k=249; break;
        case 180: k=141; break;
        case 181: k=92; break;
        case 182: k=88; break;
        case 183: k=83; break;
        case 184: k=50; break;
        case 185: k=231; break;
        case 186: k=126; break;
        case 187: k=9; break;
        case 188: k=70; break;
        case 189: k=43; break;
        case 190: k=225; break;
        case 191: k=58; break;
        case 192: k=120; break;
        case 193: k=252; break;
        case 194: k=1; break;
        case 195: k=54; break;
        case 196: k=161; break;
        case 197: k=167; break;
        case 198: k=75; break;
        case 199: k=17; break;
        case 200: k=102; break;
        case 201: k=171; break;
        case 202: k=42; break;
        case 203: k=44; break;
        case 204: k=185; break;
        case 205: k=218; break;
        case 206: k=87; break;
        case 207: k=90; break;
        case 208: k=40; break;
        case 209: k=66; break;
        case 210: k=221; break;
        case 211: k=210; break;
        case 212: k=172; break;
        case 213: k=242; break;
        case 214: k=123; break;
        case 215: k=156; break;
        case 216: k=251; break;
        case 217: k=250; break;
        case 218: k=27; break;
        case 219: k=140; break;
        case 220: k=130; break;
        case 221: k=29; break;
        case 222: k=8; break;
        case 223: k=67; break;
        case 224: k=127; break;
        case 225: k=63; break;
        case 226: k=131; break;
        case 227: k=153; break;
        case 228: k=181; break;
        case 229: k=147; break;
        case 230: k=38; break;
        case 231: k=118; break;
        case 232: k=132; break;
        case 233: k=222; break;
        case 234: k=177; break;
        case 235: k=173; break;
        case 236: k=229; break;
        case 237: k=200; break;
        case 238: k=195; break;
        case 239: k=154; break;
        case 240: k=82; break;
        case 241: k=72; break;
        case 242: k=7; break;
        case 243: k=116; break;
        case 244: k=204; break;
        case 245: k=101; break;
        case 246: k=5; break;
        case 247: k=219; break;
        case 248: k=4; break;
        case 249: k=179; break;
        case 250: k=32; break;
        case 251: k=68; break;
        case 252: k=184; break;
        case 253: k=112; break;
        case 254: k=174; break;
        case 255: k=10; break;
      }
      int t=-1;
      int u=(len ^ key) &255; if((t=(u-k)&255)<0)t+=256;
      int v=(((len ^ key)&0xffff)>>>8); if((v=(v-k)&255)<0)v+=256;
      for (int i = 0; i < buf.length; i++) {
        if (i%2==0) {
          buf[i] = (char)(buf[i]^t);
          t = (t >>> 3) | (t << 5);
          t = (t ^ (int) buf[i]) & 255;
        }
        else {
          buf[i] = (char)(buf[i]^v);
          v = (v >>> 3) | (v << 5);
          v = (v ^ (int) buf[i]) & 255;
        }
      }
      decoded[index] = new String(buf).intern();
    }
    return decoded[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
