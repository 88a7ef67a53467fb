package com.jetbrains.beans;

import com.intellij.ide.runtime.reflect.ReflectionHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HtmlEscaper {

    private static final String[][] PAIRS;
    private static final String[][] ALT_PAIRS;
    public static final HtmlEscaper INSTANCE;
    Backend delegate;
    private static final String[] strings;
    private static final String[] decodedStrings;

    static {
      try {
        long key = 62339794088944L;
        long argKey = key ^ 0x236001d3410dL;
        // Decodes the string table, chunk by chunk, first from one blob and then from a second one.
        String[] table = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0002';
        int offset = -1;
        int xorKey = 53;
        boolean secondBlob = false;
        while (true) {
          offset++;
          char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
          int position = 0;
          do {
            int mask;
            switch (position % 7) {
              case 0:
                mask = 23;
                break;
              case 1:
                mask = 71;
                break;
              case 2:
                mask = 17;
                break;
              case 3:
                mask = 50;
                break;
              case 4:
                mask = 94;
                break;
              case 5:
                mask = 105;
                break;
              default:
                mask = 85;
                break;
            }
            chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
            position++;
          } while (position < chars.length);
          table[count++] = new String(chars).intern();
          if ((offset += chunkLength) < blobLength) {
            chunkLength = blob.charAt(offset);
            continue;
          }
          if (secondBlob) {
            break;
          }
          blob = "";
          blobLength = blob.length();
          chunkLength = '\u0004';
          offset = -1;
          xorKey = 49;
          secondBlob = true;
        }
        strings = table;
        decodedStrings = new String[11];
        PAIRS = new String[][]{
            {decodeString(-1656200520 - -657, -1656200520 - -2452, (int) key), decodeString(-1656200520 - -658, -1656200520 - 23306, (int) key)},
            {decodeString(-1656200520 - -659, -1656200520 - 6495, (int) key), decodeString(-1656200520 - -660, -1656200520 - 1430, (int) key)},
            {decodeString(-1656200520 - -661, -1656200520 - -4718, (int) key), decodeString(-1656200520 - -662, -1656200520 - 23934, (int) key)},
            {decodeString(-1656200520 - -663, 1656200520 + 10252, (int) key), decodeString(-1656200520 - -648, -1656200520 - -7483, (int) key)}
        };
        ALT_PAIRS = new String[][]{
            {decodeString(-1656200520 - -649, 1656200520 + 5479, (int) key), decodeString(-1656200520 - -650, -1656200520 - 21977, (int) key)}
        };
        INSTANCE = new HtmlEscaper();
        Object firstTarget = ReflectionHelper.field(4004982526274431262L, key).get(null);
        Object[] firstArgs = ReflectionHelper.args((String[][]) ReflectionHelper.field(3900666849135052171L, key).get(null), argKey);
        Method firstMethod = ReflectionHelper.method(3900695207049270460L, key);
        try {
          firstMethod.invoke(firstTarget, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object secondTarget = ReflectionHelper.field(4004982526274431262L, key).get(null);
        Object[] secondArgs = ReflectionHelper.args((String[][]) ReflectionHelper.field(3900754413732454157L, key).get(null), argKey);
        Method secondMethod = ReflectionHelper.method(3900695207049270460L, key);
        try {
          secondMethod.invoke(secondTarget, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    HtmlEscaper() {
      try {
        long key = 65997584712483L;
        BackendImpl backend = new BackendImpl();
        ReflectionHelper.field(-4112781226878262098L, key).set(this, backend);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public void applyPairs(final String[][] pairs, long key) {
      try {
        long partsKey = key ^ 0x23491b1742f2L;
        int keyHigh = (int) (partsKey >>> 48);
        int keyMiddle = (int) (partsKey << 16 >>> 32);
        int keyLow = (int) (partsKey << 48 >>> 48);
        final int count = pairs.length;
        int i = 0;
        while (i < count) {
          String[] pair = pairs[i];
          Object[] args = ReflectionHelper.args(pair[0], (char) keyHigh, Integer.parseInt(pair[1]), keyMiddle, (char) keyLow);
          Method method = ReflectionHelper.method(8587596706220853847L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ++i;
          if (key < 0L) {
            break;
          }
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public void appendText(final String text, final char keyHigh, final int code, final int keyMiddle, final char keyLow) {
      try {
        // Reassembles the call key from its three parts.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long argKey = key ^ 0x4e7fbb282e02L;
        Object target = ReflectionHelper.field(3873223078873749378L, key).get(this);
        Object[] args = ReflectionHelper.args(text, code, argKey);
        Method method = ReflectionHelper.method(3873236853437070346L, key);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public String entityFor(final int code, final char keyHigh, final int keyMiddle, final char keyLow) {
      try {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long argKey = key ^ 0x6280756a7fbcL;
        Object target = ReflectionHelper.field(2341100544535380543L, key).get(this);
        Object[] args = ReflectionHelper.args(code, argKey);
        Method method = ReflectionHelper.method(2341297699281156645L, key);
        try {
          return (String) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public int countChars(final String value, long key) {
      try {
        long partsKey = key ^ 0x5fa43c44ddc1L;
        int keyHigh = (int) (partsKey >>> 48);
        int keyMiddle = (int) (partsKey << 16 >>> 32);
        int keyLow = (int) (partsKey << 48 >>> 48);
        Object target = ReflectionHelper.field(1225561960187392832L, key).get(this);
        Object[] args = ReflectionHelper.args((char) keyHigh, keyMiddle, value, (char) keyLow);
        Method method = ReflectionHelper.method(1233220629803298544L, key);
        try {
          return (Integer) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public String escape(long key, final String html) {
      try {
        long argKey = key ^ 0x4076e01df770L;
        Object[] args = ReflectionHelper.args(html);
        Method method = ReflectionHelper.method(-5801512611253164705L, key);
        final StringWriter sw;
        try {
          sw = (StringWriter) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Object[] writeArgs = ReflectionHelper.args(sw, html, argKey);
          Method writeMethod = ReflectionHelper.method(-5801599247522552355L, key);
          try {
            writeMethod.invoke(this, writeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IOException ignore) {
        }
        return sw.toString();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public void writeEscaped(final Writer out, final String value, long key) throws IOException {
      try {
        long partsKey = key ^ 0xe7d86b6786eL;
        int keyHigh = (int) (partsKey >>> 48);
        int keyMiddle = (int) (partsKey << 16 >>> 32);
        int keyLow = (int) (partsKey << 48 >>> 48);
        final int N = value.length();
        int[] flags = BeanFlags.flags();
        int i = 0;
        while (i < N) {
          final char c = value.charAt(i);
          Object[] args = ReflectionHelper.args((int) c, (char) keyHigh, keyMiddle, (char) keyLow);
          Method method = ReflectionHelper.method(6344865651607019590L, key);
          final String s;
          try {
            s = (String) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (flags != null) {
              out.write(';');
              break;
            }
            if (s != null) {
              out.write('&');
              out.write(s);
              out.write(';');
            } else if (key <= 0L) {
              continue;
            } else if (c > '\u007f') {
              out.write(decodeString(-576314790 - 5878, 576314790 - 10026, (int) key));
              out.write(Integer.toString(c, 10));
              out.write(59);
            } else {
              out.write(c);
            }
            ++i;
          } catch (IOException e) {
            throw unwrapException(e);
          }
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    public String unescape(long key, final String html) {
      try {
        long partsKey = key ^ 0x49357a67f5aaL;
        int keyHigh = (int) (partsKey >>> 48);
        int keyMiddle = (int) (partsKey << 16 >>> 32);
        int keyLow = (int) (partsKey << 48 >>> 48);
        int firstAmp = html.indexOf('&');
        if (firstAmp < 0) {
          return html;
        }
        Object[] args = ReflectionHelper.args(html);
        Method method = ReflectionHelper.method(-4632078635926129260L, key);
        final StringWriter sw;
        try {
          sw = (StringWriter) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Object[] unescapeArgs = ReflectionHelper.args((char) keyHigh, sw, html, keyMiddle, (char) keyLow, firstAmp);
          Method unescapeMethod = ReflectionHelper.method(-4632512294425762327L, key);
          try {
            unescapeMethod.invoke(this, unescapeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IOException ignore) {
        }
        return sw.toString();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    private StringWriter newWriter(final String value) {
        //noinspection NumericCastThatLosesPrecision
        return new StringWriter((int) (value.length() + value.length() * 0.10));
    }

    private void unescapeTo(final char keyHigh, final Writer sw, final String html, final int keyMiddle, final char keyLow, final int firstAmp) throws IOException {
      try {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long argKey = key ^ 0x39a98cc25b00L;
        int[] flags = BeanFlags.flags();
        sw.write(html, 0, firstAmp);
        int len = html.length();
        int i = firstAmp;
        while (i < len) {
          char c = html.charAt(i);
          boolean advance = true;
          entity:
          {
            int start;
            if (keyMiddle < 0) {
              start = c;
            } else if (flags != null) {
              start = c + '&';
            } else if (c == '&') {
              start = i + 1;
            } else {
              sw.write(c);
              break entity;
            }
            int semicolon = html.indexOf(';', start);
            if (flags == null) {
              if (semicolon == -1) {
                sw.write(c);
                advance = keyLow > '\0';
                break entity;
              }
              int amp = html.indexOf('&', i + 1);
              if (amp != -1 && amp < semicolon) {
                sw.write(c);
                advance = keyMiddle >= 0;
                break entity;
              }
            }
            final String name = html.substring(start, semicolon);
            int code = -1;
            if (flags == null && name.length() > 0) {
              if (name.charAt(0) != '#') {
                Object[] args = ReflectionHelper.args(name, argKey);
                Method method = ReflectionHelper.method(5340421988937031263L, key);
                try {
                  code = (Integer) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else if (name.length() > 1) {
                char radix = name.charAt(1);
                try {
                  if (radix == 'x' || radix == 'X') {
                    code = Integer.parseInt(name.substring(2), 16);
                  } else {
                    code = Integer.parseInt(name.substring(1), 10);
                  }
                  if (code > 65535) {
                    code = -1;
                  }
                } catch (NumberFormatException e) {
                  code = -1;
                }
                if (keyLow <= '\0') {
                  // A zero low key part ends here in a NullPointerException.
                  code = (Integer) (Object) flags;
                }
              }
            }
            if (flags == null && code == -1) {
              sw.write('&');
              sw.write(name);
              sw.write(';');
              if (keyLow > '\0') {
                i = semicolon;
              }
            } else {
              sw.write(code);
              i = semicolon;
            }
            if (flags != null) {
              sw.write(c);
            }
          }
          if (advance) {
            ++i;
          }
          if (flags != null) {
            break;
          }
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    private static Exception unwrapException(final Exception e) {
        return e;
    }

    private static String decodeString(final int id, final int seed, final int keyPart) {
        final int slot = (id ^ keyPart ^ 0x56B8) & 0xFFFF;
        if (HtmlEscaper.decodedStrings[slot] == null) {
            final char[] chars = HtmlEscaper.strings[slot].toCharArray();
            int index;
            switch (chars[0] & 0xFF) {
                case 0: {
                    index = 78;
                    break;
                }
                case 1: {
                    index = 0;
                    break;
                }
                case 2: {
                    index = 161;
                    break;
                }
                case 3: {
                    index = 87;
                    break;
                }
                case 4: {
                    index = 136;
                    break;
                }
                case 5: {
                    index = 185;
                    break;
                }
                case 6: {
                    index = 16;
                    break;
                }
                case 7: {
                    index = 93;
                    break;
                }
                case 8: {
                    index = 229;
                    break;
                }
                case 9: {
                    index = 167;
                    break;
                }
                case 10: {
                    index = 148;
                    break;
                }
                case 11: {
                    index = 23;
                    break;
                }
                case 12: {
                    index = 193;
                    break;
                }
                case 13: {
                    index = 27;
                    break;
                }
                case 14: {
                    index = 119;
                    break;
                }
                case 15: {
                    index = 82;
                    break;
                }
                case 16: {
                    index = 65;
                    break;
                }
                case 17: {
                    index = 118;
                    break;
                }
                case 18: {
                    index = 99;
                    break;
                }
                case 19: {
                    index = 191;
                    break;
                }
                case 20: {
                    index = 246;
                    break;
                }
                case 21: {
                    index = 204;
                    break;
                }
                case 22: {
                    index = 220;
                    break;
                }
                case 23: {
                    index = 233;
                    break;
                }
                case 24: {
                    index = 4;
                    break;
                }
                case 25: {
                    index = 47;
                    break;
                }
                case 26: {
                    index = 81;
                    break;
                }
                case 27: {
                    index = 199;
                    break;
                }
                case 28: {
                    index = 239;
                    break;
                }
                case 29: {
                    index = 209;
                    break;
                }
                case 30: {
                    index = 19;
                    break;
                }
                case 31: {
                    index = 151;
                    break;
                }
                case 32: {
                    index = 226;
                    break;
                }
                case 33: {
                    index = 63;
                    break;
                }
                case 34: {
                    index = 8;
                    break;
                }
                case 35: {
                    index = 75;
                    break;
                }
                case 36: {
                    index = 164;
                    break;
                }
                case 37: {
                    index = 240;
                    break;
                }
                case 38: {
                    index = 129;
                    break;
                }
                case 39: {
                    index = 74;
                    break;
                }
                case 40: {
                    index = 111;
                    break;
                }
                case 41: {
                    index = 186;
                    break;
                }
                case 42: {
                    index = 102;
                    break;
                }
                case 43: {
                    index = 219;
                    break;
                }
                case 44: {
                    index = 106;
                    break;
                }
                case 45: {
                    index = 115;
                    break;
                }
                case 46: {
                    index = 94;
                    break;
                }
                case 47: {
                    index = 237;
                    break;
                }
                case 48: {
                    index = 244;
                    break;
                }
                case 49: {
                    index = 172;
                    break;
                }
                case 50: {
                    index = 103;
                    break;
                }
                case 51: {
                    index = 165;
                    break;
                }
                case 52: {
                    index = 113;
                    break;
                }
                case 53: {
                    index = 222;
                    break;
                }
                case 54: {
                    index = 124;
                    break;
                }
                case 55: {
                    index = 250;
                    break;
                }
                case 56: {
                    index = 89;
                    break;
                }
                case 57: {
                    index = 48;
                    break;
                }
                case 58: {
                    index = 67;
                    break;
                }
                case 59: {
                    index = 69;
                    break;
                }
                case 60: {
                    index = 254;
                    break;
                }
                case 61: {
                    index = 217;
                    break;
                }
                case 62: {
                    index = 218;
                    break;
                }
                case 63: {
                    index = 117;
                    break;
                }
                case 64: {
                    index = 188;
                    break;
                }
                case 65: {
                    index = 43;
                    break;
                }
                case 66: {
                    index = 134;
                    break;
                }
                case 67: {
                    index = 175;
                    break;
                }
                case 68: {
                    index = 109;
                    break;
                }
                case 69: {
                    index = 14;
                    break;
                }
                case 70: {
                    index = 192;
                    break;
                }
                case 71: {
                    index = 121;
                    break;
                }
                case 72: {
                    index = 56;
                    break;
                }
                case 73: {
                    index = 248;
                    break;
                }
                case 74: {
                    index = 120;
                    break;
                }
                case 75: {
                    index = 214;
                    break;
                }
                case 76: {
                    index = 34;
                    break;
                }
                case 77: {
                    index = 122;
                    break;
                }
                case 78: {
                    index = 225;
                    break;
                }
                case 79: {
                    index = 171;
                    break;
                }
                case 80: {
                    index = 49;
                    break;
                }
                case 81: {
                    index = 104;
                    break;
                }
                case 82: {
                    index = 153;
                    break;
                }
                case 83: {
                    index = 216;
                    break;
                }
                case 84: {
                    index = 9;
                    break;
                }
                case 85: {
                    index = 178;
                    break;
                }
                case 86: {
                    index = 30;
                    break;
                }
                case 87: {
                    index = 251;
                    break;
                }
                case 88: {
                    index = 201;
                    break;
                }
                case 89: {
                    index = 249;
                    break;
                }
                case 90: {
                    index = 203;
                    break;
                }
                case 91: {
                    index = 154;
                    break;
                }
                case 92: {
                    index = 241;
                    break;
                }
                case 93: {
                    index = 234;
                    break;
                }
                case 94: {
                    index = 162;
                    break;
                }
                case 95: {
                    index = 108;
                    break;
                }
                case 96: {
                    index = 45;
                    break;
                }
                case 97: {
                    index = 44;
                    break;
                }
                case 98: {
                    index = 68;
                    break;
                }
                case 99: {
                    index = 41;
                    break;
                }
                case 100: {
                    index = 6;
                    break;
                }
                case 101: {
                    index = 221;
                    break;
                }
                case 102: {
                    index = 245;
                    break;
                }
                case 103: {
                    index = 39;
                    break;
                }
                case 104: {
                    index = 159;
                    break;
                }
                case 105: {
                    index = 7;
                    break;
                }
                case 106: {
                    index = 155;
                    break;
                }
                case 107: {
                    index = 21;
                    break;
                }
                case 108: {
                    index = 212;
                    break;
                }
                case 109: {
                    index = 177;
                    break;
                }
                case 110: {
                    index = 46;
                    break;
                }
                case 111: {
                    index = 83;
                    break;
                }
                case 112: {
                    index = 105;
                    break;
                }
                case 113: {
                    index = 131;
                    break;
                }
                case 114: {
                    index = 123;
                    break;
                }
                case 115: {
                    index = 61;
                    break;
                }
                case 116: {
                    index = 252;
                    break;
                }
                case 117: {
                    index = 70;
                    break;
                }
                case 118: {
                    index = 146;
                    break;
                }
                case 119: {
                    index = 139;
                    break;
                }
                case 120: {
                    index = 54;
                    break;
                }
                case 121: {
                    index = 145;
                    break;
                }
                case 122: {
                    index = 40;
                    break;
                }
                case 123: {
                    index = 232;
                    break;
                }
                case 124: {
                    index = 243;
                    break;
                }
                case 125: {
                    index = 180;
                    break;
                }
                case 126: {
                    index = 100;
                    break;
                }
                case 127: {
                    index = 168;
                    break;
                }
                case 128: {
                    index = 247;
                    break;
                }
                case 129: {
                    index = 84;
                    break;
                }
                case 130: {
                    index = 169;
                    break;
                }
                case 131: {
                    index = 10;
                    break;
                }
                case 132: {
                    index = 152;
                    break;
                }
                case 133: {
                    index = 253;
                    break;
                }
                case 134: {
                    index = 17;
                    break;
                }
                case 135: {
                    index = 189;
                    break;
                }
                case 136: {
                    index = 57;
                    break;
                }
                case 137: {
                    index = 13;
                    break;
                }
                case 138: {
                    index = 147;
                    break;
                }
                case 139: {
                    index = 227;
                    break;
                }
                case 140: {
                    index = 206;
                    break;
                }
                case 141: {
                    index = 73;
                    break;
                }
                case 142: {
                    index = 150;
                    break;
                }
                case 143: {
                    index = 142;
                    break;
                }
                case 144: {
                    index = 228;
                    break;
                }
                case 145: {
                    index = 116;
                    break;
                }
                case 146: {
                    index = 149;
                    break;
                }
                case 147: {
                    index = 22;
                    break;
                }
                case 148: {
                    index = 42;
                    break;
                }
                case 149: {
                    index = 86;
                    break;
                }
                case 150: {
                    index = 200;
                    break;
                }
                case 151: {
                    index = 28;
                    break;
                }
                case 152: {
                    index = 5;
                    break;
                }
                case 153: {
                    index = 194;
                    break;
                }
                case 154: {
                    index = 1;
                    break;
                }
                case 155: {
                    index = 223;
                    break;
                }
                case 156: {
                    index = 126;
                    break;
                }
                case 157: {
                    index = 15;
                    break;
                }
                case 158: {
                    index = 18;
                    break;
                }
                case 159: {
                    index = 98;
                    break;
                }
                case 160: {
                    index = 31;
                    break;
                }
                case 161: {
                    index = 166;
                    break;
                }
                case 162: {
                    index = 181;
                    break;
                }
                case 163: {
                    index = 140;
                    break;
                }
                case 164: {
                    index = 26;
                    break;
                }
                case 165: {
                    index = 190;
                    break;
                }
                case 166: {
                    index = 138;
                    break;
                }
                case 167: {
                    index = 210;
                    break;
                }
                case 168: {
                    index = 29;
                    break;
                }
                case 169: {
                    index = 80;
                    break;
                }
                case 170: {
                    index = 183;
                    break;
                }
                case 171: {
                    index = 101;
                    break;
                }
                case 172: {
                    index = 51;
                    break;
                }
                case 173: {
                    index = 37;
                    break;
                }
                case 174: {
                    index = 198;
                    break;
                }
                case 175: {
                    index = 163;
                    break;
                }
                case 176: {
                    index = 85;
                    break;
                }
                case 177: {
                    index = 35;
                    break;
                }
                case 178: {
                    index = 32;
                    break;
                }
                case 179: {
                    index = 36;
                    break;
                }
                case 180: {
                    index = 2;
                    break;
                }
                case 181: {
                    index = 170;
                    break;
                }
                case 182: {
                    index = 127;
                    break;
                }
                case 183: {
                    index = 95;
                    break;
                }
                case 184: {
                    index = 197;
                    break;
                }
                case 185: {
                    index = 3;
                    break;
                }
                case 186: {
                    index = 128;
                    break;
                }
                case 187: {
                    index = 64;
                    break;
                }
                case 188: {
                    index = 107;
                    break;
                }
                case 189: {
                    index = 158;
                    break;
                }
                case 190: {
                    index = 202;
                    break;
                }
                case 191: {
                    index = 53;
                    break;
                }
                case 192: {
                    index = 235;
                    break;
                }
                case 193: {
                    index = 173;
                    break;
                }
                case 194: {
                    index = 174;
                    break;
                }
                case 195: {
                    index = 230;
                    break;
                }
                case 196: {
                    index = 88;
                    break;
                }
                case 197: {
                    index = 77;
                    break;
                }
                case 198: {
                    index = 20;
                    break;
                }
                case 199: {
                    index = 211;
                    break;
                }
                case 200: {
                    index = 224;
                    break;
                }
                case 201: {
                    index = 58;
                    break;
                }
                case 202: {
                    index = 133;
                    break;
                }
                case 203: {
                    index = 141;
                    break;
                }
                case 204: {
                    index = 33;
                    break;
                }
                case 205: {
                    index = 96;
                    break;
                }
                case 206: {
                    index = 11;
                    break;
                }
                case 207: {
                    index = 62;
                    break;
                }
                case 208: {
                    index = 55;
                    break;
                }
                case 209: {
                    index = 135;
                    break;
                }
                case 210: {
                    index = 52;
                    break;
                }
                case 211: {
                    index = 50;
                    break;
                }
                case 212: {
                    index = 125;
                    break;
                }
                case 213: {
                    index = 79;
                    break;
                }
                case 214: {
                    index = 72;
                    break;
                }
                case 215: {
                    index = 187;
                    break;
                }
                case 216: {
                    index = 110;
                    break;
                }
                case 217: {
                    index = 213;
                    break;
                }
                case 218: {
                    index = 205;
                    break;
                }
                case 219: {
                    index = 130;
                    break;
                }
                case 220: {
                    index = 160;
                    break;
                }
                case 221: {
                    index = 112;
                    break;
                }
                case 222: {
                    index = 114;
                    break;
                }
                case 223: {
                    index = 196;
                    break;
                }
                case 224: {
                    index = 231;
                    break;
                }
                case 225: {
                    index = 60;
                    break;
                }
                case 226: {
                    index = 179;
                    break;
                }
                case 227: {
                    index = 242;
                    break;
                }
                case 228: {
                    index = 97;
                    break;
                }
                case 229: {
                    index = 137;
                    break;
                }
                case 230: {
                    index = 184;
                    break;
                }
                case 231: {
                    index = 207;
                    break;
                }
                case 232: {
                    index = 238;
                    break;
                }
                case 233: {
                    index = 91;
                    break;
                }
                case 234: {
                    index = 143;
                    break;
                }
                case 235: {
                    index = 38;
                    break;
                }
                case 236: {
                    index = 144;
                    break;
                }
                case 237: {
                    index = 90;
                    break;
                }
                case 238: {
                    index = 59;
                    break;
                }
                case 239: {
                    index = 236;
                    break;
                }
                case 240: {
                    index = 157;
                    break;
                }
                case 241: {
                    index = 66;
                    break;
                }
                case 242: {
                    index = 71;
                    break;
                }
                case 243: {
                    index = 176;
                    break;
                }
                case 244: {
                    index = 208;
                    break;
                }
                case 245: {
                    index = 92;
                    break;
                }
                case 246: {
                    index = 215;
                    break;
                }
                case 247: {
                    index = 12;
                    break;
                }
                case 248: {
                    index = 182;
                    break;
                }
                case 249: {
                    index = 156;
                    break;
                }
                case 250: {
                    index = 132;
                    break;
                }
                case 251: {
                    index = 76;
                    break;
                }
                case 252: {
                    index = 255;
                    break;
                }
                case 253: {
                    index = 195;
                    break;
                }
                case 254: {
                    index = 25;
                    break;
                }
                default: {
                    index = 24;
                    break;
                }
            }
            final int shift = index;
            final int mixed = seed ^ keyPart;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; ++position) {
                if (position % 2 == 0) {
                    chars[position] ^= evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                }
                else {
                    chars[position] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }
            HtmlEscaper.decodedStrings[slot] = new String(chars).intern();
        }
        return HtmlEscaper.decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
