package com.jetbrains.beans;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HtmlEscaper {

  private static final String[][] entityPairs;

  private static final String[][] fallbackPairs;

  public static final HtmlEscaper INSTANCE;

  EscapeDelegate delegate;

  private static final String[] encodedStrings;

  private static final String[] decodedCache;

  static {
    try {
      long seed = 75487835751967L;
      long mixed = seed ^ 0x719c7f3413fdL;
      long pairKey = mixed >>> 16;
      int pairKeyLow = (int) (mixed << 48 >>> 48);
      String[] decoded = new String[11];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunk = '\u0002';
      int pos = -1;
      // the string table is read in chunks, each preceded by its length
      outer:
      while (true) {
        int xorKey = 12;
        pos++;
        String part = encoded.substring(pos, pos + chunk);
        int mode = -1;
        while (true) {
          char[] chars = part.toCharArray();
          int k = 0;
          do {
            int mask;
            switch (k % 7) {
              case 0:
                mask = 14;
                break;
              case 1:
                mask = 104;
                break;
              case 2:
                mask = 87;
                break;
              case 3:
                mask = 63;
                break;
              case 4:
                mask = 58;
                break;
              case 5:
                mask = 87;
                break;
              default:
                mask = 106;
                break;
            }
            chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
            k++;
          } while (k < chars.length);
          decoded[count++] = new String(chars).intern();
          pos += chunk;
          if (pos < encodedLength) {
            chunk = encoded.charAt(pos);
            if (mode != 0) {
              continue outer;
            }
          } else if (mode == 0) {
            break outer;
          } else {
            encoded = "";
            encodedLength = "".length();
            chunk = '\u0004';
            pos = -1;
          }
          xorKey = 103;
          pos++;
          part = encoded.substring(pos, pos + chunk);
          mode = 0;
        }
      }
      encodedStrings = decoded;
      decodedCache = new String[11];
      entityPairs = new String[][] {
              {
                      decodeString(-509469090 - -(char) -24374, -509469090 - -(char) -19075, (int) seed),
                      decodeString(-509469090 - -(char) -24371, 509469090 - (char) -31371, (int) seed)
              },
              {
                      decodeString(-509469090 - -(char) -24372, 509469090 - 26075, (int) seed),
                      decodeString(-509469090 - -(char) -24369, 509469090 - 25743, (int) seed)
              },
              {
                      decodeString(-509469090 - -(char) -24370, 509469090 - (char) -16420, (int) seed),
                      decodeString(-509469090 - -(char) -24367, -509469090 - -(char) -11400, (int) seed)
              },
              {
                      decodeString(-509469090 - -(char) -24368, -509469090 - -29943, (int) seed),
                      decodeString(-509469090 - -(char) -24381, 509469090 - (char) -30691, (int) seed)
              }
      };
      fallbackPairs = new String[][] {
              {
                      decodeString(-509469090 - -(char) -24382, -509469090 - -(char) -9183, (int) seed),
                      decodeString(-509469090 - -(char) -24379, -509469090 - -(char) -26402, (int) seed)
              }
      };
      INSTANCE = new HtmlEscaper();
      Object instance = ReflectionHelper.field(-9072303028962199451L, seed).get(null);
      Object[] pairArgs = ReflectionHelper.args(pairKey, (char) pairKeyLow,
              (String[][]) ReflectionHelper.field(-9002113511565211363L, seed).get(null));
      Method apply = ReflectionHelper.method(-9001869702556190765L, seed);
      try {
        apply.invoke(instance, pairArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object fallbackInstance = ReflectionHelper.field(-9072303028962199451L, seed).get(null);
      Object[] fallbackArgs = ReflectionHelper.args(pairKey, (char) pairKeyLow,
              (String[][]) ReflectionHelper.field(-9001924013990081219L, seed).get(null));
      Method applyFallback = ReflectionHelper.method(-9001869702556190765L, seed);
      try {
        applyFallback.invoke(fallbackInstance, fallbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  HtmlEscaper() {
    try {
      long key = 73116935350590L;
      DefaultEscapeDelegate delegateValue = new DefaultEscapeDelegate();
      ReflectionHelper.field(7797031254734155304L, key).set(this, delegateValue);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Registers every name/value pair through reflective dispatch. */
  public void applyEntityPairs(long key, char ch, String[][] pairs) {
    try {
      long dispatchKey = key << 16 | (long) ch << 48 >>> 48;
      long pairKey = dispatchKey ^ 0x385aabe1e450L;
      for (String[] pair : pairs) {
        Object[] args = ReflectionHelper.args(pair[0], pairKey, Integer.parseInt(pair[1]));
        Method add = ReflectionHelper.method(-8004633604692416074L, dispatchKey);
        try {
          add.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (ch < 0) {
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void invokeWithString(String name, long key, int value) {
    try {
      long mixed = key ^ 0x524cad2a941bL;
      long delegateKey = mixed >>> 16;
      int delegateKeyLow = (int) (mixed << 48 >>> 48);
      Object invoked = ReflectionHelper.field(8410702665902601892L, key).get(this);

      Object[] args = ReflectionHelper.args(delegateKey, (char) delegateKeyLow, name, value);
      Method target = ReflectionHelper.method(8410815121210138791L, key);
      try {
        target.invoke(invoked, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Looks up the entity name registered for a character value. */
  public String entityNameFor(long key, int value, char keyLow) {
    try {
      long dispatchKey = key << 16 | (long) keyLow << 48 >>> 48;
      long delegateKey = dispatchKey ^ 0x317ecaa5dd79L;
      Object invoked = ReflectionHelper.field(2187207331236961350L, dispatchKey).get(this);
      Object[] args = ReflectionHelper.args(delegateKey, value);
      Method lookup = ReflectionHelper.method(2187370321395208513L, dispatchKey);
      try {
        return (String) lookup.invoke(invoked, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up the character value registered for an entity name.
   *
   * @param key dispatch key
   * @param str entity name
   * @return the value the delegate reports for the name
   */
  public int findEntityIndex(long key, final String str) {
    try {
      long lookupKey = key ^ 0x5b0f6d960788L;
      Object invoked = ReflectionHelper.field(5076651436371412079L, key).get(this);

      Object[] args = ReflectionHelper.args(lookupKey, str);
      Method lookup = ReflectionHelper.method(5076271984805696150L, key);
      try {
        return (int) lookup.invoke(invoked, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Escape a string for HTML entities including ampersand
   *
   * @param str string that may contain illegal HTML entities
   * @param key dispatch key
   * @return string with illegal HTML entities converted properly.
   */
  public String escape(long key, String str) {
    try {
      long escapeKey = key ^ 0x2048bd72068dL;
      Object[] bufferArgs = ReflectionHelper.args(str);
      Method bufferMethod = ReflectionHelper.method(-5548365360073274627L, key);
      StringWriter writer;
      try {
        writer = (StringWriter) bufferMethod.invoke(this, bufferArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        Object[] escapeArgs = ReflectionHelper.args(writer, str, escapeKey);
        Method escapeMethod = ReflectionHelper.method(-5548341093916695902L, key);
        try {
          escapeMethod.invoke(this, escapeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IOException ignored) {
        // this should never happen since StringWriter doesn't
        // throw IOExceptions.
      }
      return writer.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * write a string to a writer while encoding for HTML
   *
   * @param out output sink
   * @param str string to escape
   * @param key dispatch key
   * @throws IOException when writing to out fails
   */
  public void writeEscaped(Writer out, String str, long key) throws IOException {
    try {
      long mixed = key ^ 0x598bc924abd1L;
      long nameKey = mixed >>> 16;
      int nameKeyLow = (int) (mixed << 48 >>> 48);
      String[] entityNames = FeatureFlags.entityNames();
      int n = str.length();
      int i = 0;
      while (i < n) {
        char ch = str.charAt(i);
        Object[] args = ReflectionHelper.args(nameKey, (int) ch, (char) nameKeyLow);
        Method lookup = ReflectionHelper.method(-5364360748082218829L, key);
        String entityName;
        try {
          entityName = (String) lookup.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (entityNames != null) {
          out.write(';');
          break;
        }
        if (entityName != null) {
          out.write('&');
          out.write(entityName);
          out.write(';');
        } else if (key <= 0) {
          // a non-positive key leaves the position unchanged
          continue;
        } else if (ch > 0x7F) {
          out.write(decodeString(140507040 - 28137, -140507040 - -4591, (int) key));
          out.write(Integer.toString(ch, 10));
          out.write(';');
        } else {
          out.write(ch);
        }
        i++;
      }
    } catch (Throwable failed) {
      throw sneakyThrow(failed);
    }
  }

  /**
   * Unescape all HTML entities in the string.
   * <p>
   * Only builds a buffer and does actual unescaping if there is a possibility
   * of improvement.
   *
   * @param str string to unescape
   * @param key dispatch key
   * @return unescaped string
   */
  public String unescape(String str, long key) {
    try {
      long unescapeKey = key ^ 0x15f94d45652bL;
      int idx = str.indexOf('&');
      if (idx < 0) {
        return str;
      }
      Object[] bufferArgs = ReflectionHelper.args(str);
      Method bufferMethod = ReflectionHelper.method(-297470216004484574L, key);
      StringWriter writer;
      try {
        writer = (StringWriter) bufferMethod.invoke(this, bufferArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        Object[] unescapeArgs = ReflectionHelper.args(writer, str, idx, unescapeKey);
        Method unescapeMethod = ReflectionHelper.method(-297362756889608955L, key);
        try {
          unescapeMethod.invoke(this, unescapeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IOException ignored) {
      }
      return writer.toString();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private StringWriter newBuffer(String str) {
    final int bufferSize = (int) (str.length() + (str.length() * 0.1));
    return new StringWriter(bufferSize);
  }

  /**
   * Unescape views &amp;...; with unicode equivalents.
   * <p>
   * Writes result to sink.
   *
   * @param key dispatch key
   * @param startIndex index to first '&amp;'
   */
  private void unescapeInto(Writer sink, String str, int startIndex, long key) throws IOException {
    try {
      long lookupKey = key ^ 0x19a6d3ffd881L;
      sink.write(str, 0, startIndex);
      String[] names = FeatureFlags.entityNames();
      int n = str.length();
      int i = startIndex;
      while (i < n) {
        char ch = str.charAt(i);
        int start;
        if (key <= 0) {
          start = ch;
        } else if (names != null) {
          start = ch + '&';
        } else if (ch == '&') {
          start = i + 1;
        } else {
          sink.write(ch);
          i++;
          continue;
        }
        int nextPos = str.indexOf(';', start);
        if (names == null) {
          if (nextPos == -1) {
            sink.write(ch);
            if (key >= 0) {
              i++;
            }
            continue;
          }
          // another '&' before the ';' means this one starts no entity
          int nextAmp = str.indexOf('&', i + 1);
          if (key >= 0 && nextAmp != -1 && nextAmp < nextPos) {
            sink.write(ch);
            if (key > 0) {
              i++;
            }
            continue;
          }
        }
        String entityName = str.substring(start, nextPos);
        int entityValue = -1;
        int entityNameLen = entityName.length();
        if (names == null && entityNameLen > 0) {
          char leftmostChar = entityName.charAt(0);
          if (key <= 0) {
            entityValue = leftmostChar;
          } else if (leftmostChar == '#') {
            if (entityNameLen > 1) {
              char rightmostChar = entityName.charAt(1);
              try {
                if (rightmostChar == 'x' || rightmostChar == 'X') {
                  entityValue = Integer.parseInt(entityName.substring(2), 16); // hex entity
                } else {
                  entityValue = Integer.parseInt(entityName.substring(1), 10); // dec entity
                }
                if (entityValue > 0xFFFF) {
                  entityValue = -1;
                }
              } catch (NumberFormatException numberFormatException) {
                entityValue = -1;
              }
            }
          } else {
            Object[] args = ReflectionHelper.args(lookupKey, entityName);
            Method lookup = ReflectionHelper.method(-6992622506563962722L, key);
            try {
              entityValue = (Integer) lookup.invoke(this, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        if (names == null && entityValue == -1) {
          sink.write('&');
          sink.write(entityName);
          sink.write(';');
          if (key > 0) {
            i = nextPos;
          }
        } else {
          sink.write(entityValue);
          i = nextPos;
        }
        if (names != null) {
          if (key >= 0) {
            sink.write(ch);
          }
          break;
        }
        if (key >= 0) {
          i++;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int b0, int b1, int factor) {
    int idx = (b0 ^ factor ^ 0x3936) & 0xffff;
    String cached = decodedCache[idx];
    if (cached == null) {
      char[] data = encodedStrings[idx].toCharArray();
      int offset;
      switch (data[0] & 0xff) {
        case 0:
          offset = 113;
          break;
        case 1:
          offset = 122;
          break;
        case 2:
          offset = 185;
          break;
        case 3:
          offset = 66;
          break;
        case 4:
          offset = 247;
          break;
        case 5:
          offset = 126;
          break;
        case 6:
          offset = 234;
          break;
        case 7:
          offset = 168;
          break;
        case 8:
          offset = 177;
          break;
        case 9:
          offset = 136;
          break;
        case 10:
          offset = 245;
          break;
        case 11:
          offset = 196;
          break;
        case 12:
          offset = 17;
          break;
        case 13:
          offset = 132;
          break;
        case 14:
          offset = 37;
          break;
        case 15:
          offset = 156;
          break;
        case 16:
          offset = 78;
          break;
        case 17:
          offset = 52;
          break;
        case 18:
          offset = 29;
          break;
        case 19:
          offset = 189;
          break;
        case 20:
          offset = 102;
          break;
        case 21:
          offset = 135;
          break;
        case 22:
          offset = 129;
          break;
        case 23:
          offset = 219;
          break;
        case 24:
          offset = 195;
          break;
        case 25:
          offset = 47;
          break;
        case 26:
          offset = 161;
          break;
        case 27:
          offset = 88;
          break;
        case 28:
          offset = 170;
          break;
        case 29:
          offset = 43;
          break;
        case 30:
          offset = 137;
          break;
        case 31:
          offset = 192;
          break;
        case 32:
          offset = 226;
          break;
        case 33:
          offset = 184;
          break;
        case 34:
          offset = 79;
          break;
        case 35:
          offset = 114;
          break;
        case 36:
          offset = 77;
          break;
        case 37:
          offset = 207;
          break;
        case 38:
          offset = 10;
          break;
        case 39:
          offset = 27;
          break;
        case 40:
          offset = 155;
          break;
        case 41:
          offset = 2;
          break;
        case 42:
          offset = 233;
          break;
        case 43:
          offset = 152;
          break;
        case 44:
          offset = 140;
          break;
        case 45:
          offset = 253;
          break;
        case 46:
          offset = 76;
          break;
        case 47:
          offset = 116;
          break;
        case 48:
          offset = 42;
          break;
        case 49:
          offset = 158;
          break;
        case 50:
          offset = 143;
          break;
        case 51:
          offset = 75;
          break;
        case 52:
          offset = 235;
          break;
        case 53:
          offset = 127;
          break;
        case 54:
          offset = 157;
          break;
        case 55:
          offset = 0;
          break;
        case 56:
          offset = 72;
          break;
        case 57:
          offset = 23;
          break;
        case 58:
          offset = 229;
          break;
        case 59:
          offset = 98;
          break;
        case 60:
          offset = 154;
          break;
        case 61:
          offset = 164;
          break;
        case 62:
          offset = 145;
          break;
        case 63:
          offset = 209;
          break;
        case 64:
          offset = 131;
          break;
        case 65:
          offset = 221;
          break;
        case 66:
          offset = 211;
          break;
        case 67:
          offset = 194;
          break;
        case 68:
          offset = 153;
          break;
        case 69:
          offset = 165;
          break;
        case 70:
          offset = 138;
          break;
        case 71:
          offset = 68;
          break;
        case 72:
          offset = 55;
          break;
        case 73:
          offset = 214;
          break;
        case 74:
          offset = 48;
          break;
        case 75:
          offset = 176;
          break;
        case 76:
          offset = 130;
          break;
        case 77:
          offset = 97;
          break;
        case 78:
          offset = 92;
          break;
        case 79:
          offset = 33;
          break;
        case 80:
          offset = 236;
          break;
        case 81:
          offset = 96;
          break;
        case 82:
          offset = 167;
          break;
        case 83:
          offset = 133;
          break;
        case 84:
          offset = 26;
          break;
        case 85:
          offset = 70;
          break;
        case 86:
          offset = 11;
          break;
        case 87:
          offset = 71;
          break;
        case 88:
          offset = 251;
          break;
        case 89:
          offset = 171;
          break;
        case 90:
          offset = 240;
          break;
        case 91:
          offset = 222;
          break;
        case 92:
          offset = 109;
          break;
        case 93:
          offset = 182;
          break;
        case 94:
          offset = 93;
          break;
        case 95:
          offset = 162;
          break;
        case 96:
          offset = 212;
          break;
        case 97:
          offset = 117;
          break;
        case 98:
          offset = 199;
          break;
        case 99:
          offset = 202;
          break;
        case 100:
          offset = 35;
          break;
        case 101:
          offset = 38;
          break;
        case 102:
          offset = 100;
          break;
        case 103:
          offset = 58;
          break;
        case 104:
          offset = 45;
          break;
        case 105:
          offset = 224;
          break;
        case 106:
          offset = 201;
          break;
        case 107:
          offset = 231;
          break;
        case 108:
          offset = 21;
          break;
        case 109:
          offset = 65;
          break;
        case 110:
          offset = 25;
          break;
        case 111:
          offset = 56;
          break;
        case 112:
          offset = 95;
          break;
        case 113:
          offset = 14;
          break;
        case 114:
          offset = 60;
          break;
        case 115:
          offset = 57;
          break;
        case 116:
          offset = 252;
          break;
        case 117:
          offset = 204;
          break;
        case 118:
          offset = 91;
          break;
        case 119:
          offset = 237;
          break;
        case 120:
          offset = 142;
          break;
        case 121:
          offset = 218;
          break;
        case 122:
          offset = 51;
          break;
        case 123:
          offset = 172;
          break;
        case 124:
          offset = 50;
          break;
        case 125:
          offset = 94;
          break;
        case 126:
          offset = 181;
          break;
        case 127:
          offset = 4;
          break;
        case 128:
          offset = 120;
          break;
        case 129:
          offset = 105;
          break;
        case 130:
          offset = 134;
          break;
        case 131:
          offset = 112;
          break;
        case 132:
          offset = 244;
          break;
        case 133:
          offset = 205;
          break;
        case 134:
          offset = 119;
          break;
        case 135:
          offset = 1;
          break;
        case 136:
          offset = 36;
          break;
        case 137:
          offset = 6;
          break;
        case 138:
          offset = 118;
          break;
        case 139:
          offset = 49;
          break;
        case 140:
          offset = 200;
          break;
        case 141:
          offset = 53;
          break;
        case 142:
          offset = 46;
          break;
        case 143:
          offset = 22;
          break;
        case 144:
          offset = 232;
          break;
        case 145:
          offset = 220;
          break;
        case 146:
          offset = 83;
          break;
        case 147:
          offset = 210;
          break;
        case 148:
          offset = 108;
          break;
        case 149:
          offset = 203;
          break;
        case 150:
          offset = 206;
          break;
        case 151:
          offset = 213;
          break;
        case 152:
          offset = 225;
          break;
        case 153:
          offset = 183;
          break;
        case 154:
          offset = 13;
          break;
        case 155:
          offset = 106;
          break;
        case 156:
          offset = 99;
          break;
        case 157:
          offset = 39;
          break;
        case 158:
          offset = 19;
          break;
        case 159:
          offset = 18;
          break;
        case 160:
          offset = 197;
          break;
        case 161:
          offset = 44;
          break;
        case 162:
          offset = 191;
          break;
        case 163:
          offset = 175;
          break;
        case 164:
          offset = 128;
          break;
        case 165:
          offset = 67;
          break;
        case 166:
          offset = 87;
          break;
        case 167:
          offset = 85;
          break;
        case 168:
          offset = 16;
          break;
        case 169:
          offset = 250;
          break;
        case 170:
          offset = 141;
          break;
        case 171:
          offset = 243;
          break;
        case 172:
          offset = 223;
          break;
        case 173:
          offset = 169;
          break;
        case 174:
          offset = 111;
          break;
        case 175:
          offset = 249;
          break;
        case 176:
          offset = 193;
          break;
        case 177:
          offset = 217;
          break;
        case 178:
          offset = 24;
          break;
        case 179:
          offset = 32;
          break;
        case 180:
          offset = 82;
          break;
        case 181:
          offset = 146;
          break;
        case 182:
          offset = 40;
          break;
        case 183:
          offset = 74;
          break;
        case 184:
          offset = 246;
          break;
        case 185:
          offset = 215;
          break;
        case 186:
          offset = 160;
          break;
        case 187:
          offset = 255;
          break;
        case 188:
          offset = 147;
          break;
        case 189:
          offset = 124;
          break;
        case 190:
          offset = 178;
          break;
        case 191:
          offset = 5;
          break;
        case 192:
          offset = 144;
          break;
        case 193:
          offset = 81;
          break;
        case 194:
          offset = 139;
          break;
        case 195:
          offset = 54;
          break;
        case 196:
          offset = 30;
          break;
        case 197:
          offset = 80;
          break;
        case 198:
          offset = 28;
          break;
        case 199:
          offset = 115;
          break;
        case 200:
          offset = 166;
          break;
        case 201:
          offset = 69;
          break;
        case 202:
          offset = 123;
          break;
        case 203:
          offset = 174;
          break;
        case 204:
          offset = 159;
          break;
        case 205:
          offset = 12;
          break;
        case 206:
          offset = 84;
          break;
        case 207:
          offset = 239;
          break;
        case 208:
          offset = 238;
          break;
        case 209:
          offset = 7;
          break;
        case 210:
          offset = 149;
          break;
        case 211:
          offset = 34;
          break;
        case 212:
          offset = 64;
          break;
        case 213:
          offset = 101;
          break;
        case 214:
          offset = 186;
          break;
        case 215:
          offset = 227;
          break;
        case 216:
          offset = 110;
          break;
        case 217:
          offset = 86;
          break;
        case 218:
          offset = 41;
          break;
        case 219:
          offset = 59;
          break;
        case 220:
          offset = 187;
          break;
        case 221:
          offset = 198;
          break;
        case 222:
          offset = 121;
          break;
        case 223:
          offset = 230;
          break;
        case 224:
          offset = 31;
          break;
        case 225:
          offset = 242;
          break;
        case 226:
          offset = 73;
          break;
        case 227:
          offset = 151;
          break;
        case 228:
          offset = 63;
          break;
        case 229:
          offset = 104;
          break;
        case 230:
          offset = 8;
          break;
        case 231:
          offset = 190;
          break;
        case 232:
          offset = 208;
          break;
        case 233:
          offset = 62;
          break;
        case 234:
          offset = 89;
          break;
        case 235:
          offset = 125;
          break;
        case 236:
          offset = 248;
          break;
        case 237:
          offset = 180;
          break;
        case 238:
          offset = 107;
          break;
        case 239:
          offset = 173;
          break;
        case 240:
          offset = 188;
          break;
        case 241:
          offset = 3;
          break;
        case 242:
          offset = 179;
          break;
        case 243:
          offset = 163;
          break;
        case 244:
          offset = 150;
          break;
        case 245:
          offset = 20;
          break;
        case 246:
          offset = 148;
          break;
        case 247:
          offset = 103;
          break;
        case 248:
          offset = 9;
          break;
        case 249:
          offset = 90;
          break;
        case 250:
          offset = 61;
          break;
        case 251:
          offset = 241;
          break;
        case 252:
          offset = 254;
          break;
        case 253:
          offset = 216;
          break;
        case 254:
          offset = 228;
          break;
        default:
          offset = 15;
          break;
      }
      int k0 = offset, k1 = b1 ^ factor;
      int r0 = ((k1 & 0xff) - k0);
      r0 = (r0 < 0) ? r0 + 256 : r0;
      int r1 = (((k1 & 0xffff) >>> 8) - k0);
      r1 = (r1 < 0) ? r1 + 256 : r1;
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ r0);
          int nx = ((r0 >>> 3 | r0 << 5) ^ (int) data[i]);
          r0 = nx & 0xff;
        } else {
          data[i] = (char) (data[i] ^ r1);
          int nx = ((r1 >>> 3 | r1 << 5) ^ (int) data[i]);
          r1 = nx & 0xff;
        }
      }
      decodedCache[idx] = new String(data).intern();
    }
    return decodedCache[idx];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
