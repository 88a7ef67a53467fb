package com.intellij.ide.l.b.l;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs._P;
import com.intellij.ide.dialogs._h;
import com.jetbrains.codeWithMe.model.p;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class r extends C implements g {
  @NotNull
  private final Executor A;
  @NotNull
  private com.intellij.ide.l.b.b H;
  private static final String[] c;
  private static final String[] h;

  // Decodes the encrypted string table used by e(int, int, int).
  static {
    String[] decoded = new String[12];
    int index = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0019';
    int pos = -1;
    chunks:
    while (true) {
      int chunkKey = 68;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charIndex = 0;
        do {
          int mask;
          switch (charIndex % 7) {
            case 0:
              mask = 116;
              break;
            case 1:
              mask = 77;
              break;
            case 2:
              mask = 118;
              break;
            case 3:
              mask = 59;
              break;
            case 4:
              mask = 78;
              break;
            case 5:
              mask = 64;
              break;
            default:
              mask = 51;
              break;
          }
          chars[charIndex] = (char) (chars[charIndex] ^ (chunkKey ^ mask));
          charIndex++;
        } while (charIndex < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[index++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            break chunks;
          default:
            decoded[index++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue chunks;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0018';
            pos = -1;
            break;
        }
        chunkKey = 79;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    c = decoded;
    h = new String[12];
  }

  public r(@NotNull long it,
           @NotNull com.intellij.ide.l.G storage,
           @NotNull _h provider,
           @NotNull com.intellij.ide.consent.P service,
           @NotNull Executor executor,
           @NotNull com.intellij.ide.dialogs.H session) {
    super(storage, it ^ 0xa11e501535L, provider, service, session);
    try {
      A = executor;
      com.intellij.ide.l.b.b model = new com.intellij.ide.l.b.b(service, it ^ 0x7beaf7881c83L, provider, storage);
      p.c(-2823961078047022267L, it).set(this, model);
      Object[] args = p.a(it ^ 0x63f3c8d9ce22L);
      Method method = p.d(-2824286165362967962L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void a(long it) {
    try {
      long putKey = it ^ 0x8ec0f33544eL;
      long queryKey = it ^ 0x5144289f1826L;
      long messageKey = it ^ 0x135d12f3aa1dL;
      long linkKey = it ^ 0x4be251506f41L;
      long checkKey = it ^ 0x16ee26afa46eL;
      Object[] args = p.a(p.c(1652712067195980324L, it).get(null), putKey, Boolean.valueOf(false));
      Method method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = p.c(1658650372188534649L, it).get(this);
      args = p.a(queryKey);
      method = p.d(1652353880955033371L, it);
      Object entries;
      try {
        entries = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(entries);
      method = p.d(1499896825969762267L, it);
      Object sequence;
      try {
        sequence = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a((Function<_P, String>) _P::F);
      method = p.d(1499553440351855825L, it);
      Object mapped;
      try {
        mapped = method.invoke(sequence, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a("");
      method = p.d(1729164250784057326L, it);
      Object joined;
      try {
        joined = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkTarget = (String) joined;
      int[] flowToken = B.l();
      Object firstKeyField = p.c(1652299309260047011L, it).get(null);
      args = p.a(e(907004400 + (char) -30987, -907004400 - 19644, (int) it), messageKey, new Object[0]);
      method = p.d(1442964903079012794L, it);
      String firstLabel;
      try {
        firstLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(firstKeyField, putKey, new z(firstLabel, AllIcons.Ide.External_link_arrow, linkKey, linkTarget));
      method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondKeyField = p.c(1652493954398439476L, it).get(null);
      args = p.a(e(907004400 + (char) -30988, 907004400 + 23406, (int) it), messageKey, new Object[0]);
      method = p.d(1442964903079012794L, it);
      String secondLabel;
      try {
        secondLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(secondKeyField, putKey, new z(secondLabel, AllIcons.Ide.External_link_arrow, linkKey, linkTarget));
      method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(p.c(1652410467959256495L, it).get(null), putKey, Boolean.valueOf(false));
      method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(p.c(1652072789229089416L, it).get(null), putKey, null);
      method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optional: {
        try {
          Object check = flowToken;
          if (it > 0L) {
            if (check == null) {
              break optional;
            }
            args = p.a(checkKey);
            method = p.d(1451611403478563361L, it);
            try {
              check = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean enabled = (Boolean) check;
          if (!enabled) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw c(e);
        }
        try {
          args = p.a(p.c(1652410467959256495L, it).get(null), putKey, Boolean.valueOf(true));
          method = p.d(1441599322063222996L, it);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          throw c(e);
        }
      }
      Object thirdKeyField = p.c(1652072789229089416L, it).get(null);
      args = p.a(e(907004400 + (char) -30985, -907004400 + -(char) -29942, (int) it), messageKey, new Object[0]);
      method = p.d(1442964903079012794L, it);
      String thirdLabel;
      try {
        thirdLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      holder = p.c(1658650372188534649L, it).get(this);
      args = p.a(queryKey);
      method = p.d(1652353880955033371L, it);
      try {
        entries = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(entries);
      method = p.d(1499896825969762267L, it);
      try {
        sequence = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a((Function<_P, String>) _P::O);
      method = p.d(1499553440351855825L, it);
      try {
        mapped = method.invoke(sequence, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a("");
      method = p.d(1729164250784057326L, it);
      try {
        joined = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(thirdKeyField, putKey, new z(thirdLabel, icon, linkKey, (String) joined));
      method = p.d(1441599322063222996L, it);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void L() {
    try {
      long key = 19847736898875L;
      long flagKey = key ^ 0x247cb38138f7L;
      long logKey = key ^ 0x1b0ac3fcf92aL;
      long putKey = key ^ 0x4acc106df42aL;
      long packedKey = key ^ 0x7777ea2bbe5eL;
      long requestKey = packedKey >>> 16;
      int requestSalt = (int) (packedKey << 48 >>> 48);
      List list;
      load: {
        try {
          Object[] args = p.a(flagKey, p.c(-5292891752419988928L, key).get(null));
          Method method = p.d(-5424059543591897815L, key);
          Object enabled;
          try {
            enabled = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) enabled) {
            args = p.a(e(693098160 - (char) -6610, -692967090 + -(char) -1371, (int) key));
            method = p.d(-5454515277275849597L, key);
            try {
              list = (List) method.invoke(null, args);
              break load;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw c(e);
        }
        Object[] args = p.d();
        Method method = p.d(-5423881113191641644L, key);
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = p.a(flagKey, p.c(-5293197750382914101L, key).get(null));
      Method method = p.d(-5424059543591897815L, key);
      Object logEnabled;
      try {
        logEnabled = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a((Boolean) logEnabled, logKey);
      method = p.d(-5426973675163454359L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateField = p.c(-5232624413658127598L, key).get(null);
      args = p.d();
      method = p.d(-5235037546613757517L, key);
      Object initialState;
      try {
        initialState = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = p.a(stateField, putKey, initialState);
      method = p.d(-5447714175501789008L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      synchronized ((_h) p.c(-5232910526752532707L, key).get(this)) {
        Object service = p.c(-5293586021559235325L, key).get(this);
        args = p.a(requestKey, list, (char) requestSalt);
        method = p.d(-5293500737088190004L, key);
        Object future;
        try {
          future = method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = p.a((BiConsumer<com.intellij.jbaccount.F.O, Throwable>) (result, error) -> {
          try {
            long callbackKey = 5420609282631L;
            long doneKey = callbackKey ^ 0x6df690b51fafL;
            long valueKey = callbackKey ^ 0x5c2f2c5ee356L;
            long clearKey = callbackKey ^ 0x599a3de2977cL;
            long errorKey = callbackKey ^ 0x2a11e33e563aL;
            int[] flowToken = B.l();
            report: {
              failure: {
                try {
                  if (flowToken == null) {
                    break report;
                  }
                  if (error != null) {
                    break failure;
                  }
                } catch (IllegalArgumentException ex) {
                  throw c(ex);
                }
                try {
                  Object[] callArgs = p.a(p.c(-6908131972656203452L, callbackKey).get(null), doneKey);
                  Method callMethod = p.d(-6907539630159089589L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object resultField = p.c(-6909105450135980946L, callbackKey).get(null);
                  callArgs = p.a(result);
                  callMethod = p.d(-6909919511605920770L, callbackKey);
                  Object converted;
                  try {
                    converted = callMethod.invoke(null, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  callArgs = p.a(resultField, valueKey, converted);
                  callMethod = p.d(-6694105854604996660L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  callArgs = p.a(p.c(-6906270922459484113L, callbackKey).get(null), clearKey, null);
                  callMethod = p.d(-6907397941874667481L, callbackKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flowToken == null) {
                    break failure;
                  }
                  return;
                } catch (IllegalArgumentException ex) {
                  throw c(ex);
                }
              }
              try {
                Object resultField = p.c(-6909105450135980946L, callbackKey).get(null);
                Object[] callArgs = p.a(null);
                Method callMethod = p.d(-6909919511605920770L, callbackKey);
                Object converted;
                try {
                  converted = callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                callArgs = p.a(resultField, valueKey, converted);
                callMethod = p.d(-6694105854604996660L, callbackKey);
                try {
                  callMethod.invoke(this, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                throw c(ex);
              }
            }
            Object errorField = p.c(-6906270922459484113L, callbackKey).get(null);
            Object[] callArgs = p.a(error, errorKey);
            Method callMethod = p.d(-6907502320423050546L, callbackKey);
            Object message;
            try {
              message = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            callArgs = p.a(errorField, valueKey, message);
            callMethod = p.d(-6694105854604996660L, callbackKey);
            try {
              callMethod.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, p.c(-5293456218230121271L, key).get(this));
        method = p.d(-5234936228773252763L, key);
        try {
          method.invoke(future, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException c(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches the string table entry selected by the given id, seed and key.
  private static String e(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x45ba) & 0xffff;
    if (h[slot] == null) {
      char[] chars = c[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 125;
          break;
        case 1:
          shift = 198;
          break;
        case 2:
          shift = 87;
          break;
        case 3:
          shift = 202;
          break;
        case 4:
          shift = 165;
          break;
        case 5:
          shift = 18;
          break;
        case 6:
          shift = 210;
          break;
        case 7:
          shift = 96;
          break;
        case 8:
          shift = 92;
          break;
        case 9:
          shift = 25;
          break;
        case 10:
          shift = 251;
          break;
        case 11:
          shift = 222;
          break;
        case 12:
          shift = 67;
          break;
        case 13:
          shift = 204;
          break;
        case 14:
          shift = 167;
          break;
        case 15:
          shift = 86;
          break;
        case 16:
          shift = 61;
          break;
        case 17:
          shift = 144;
          break;
        case 18:
          shift = 175;
          break;
        case 19:
          shift = 131;
          break;
        case 20:
          shift = 115;
          break;
        case 21:
          shift = 123;
          break;
        case 22:
          shift = 7;
          break;
        case 23:
          shift = 245;
          break;
        case 24:
          shift = 52;
          break;
        case 25:
          shift = 116;
          break;
        case 26:
          shift = 248;
          break;
        case 27:
          shift = 72;
          break;
        case 28:
          shift = 12;
          break;
        case 29:
          shift = 212;
          break;
        case 30:
          shift = 219;
          break;
        case 31:
          shift = 82;
          break;
        case 32:
          shift = 242;
          break;
        case 33:
          shift = 124;
          break;
        case 34:
          shift = 54;
          break;
        case 35:
          shift = 107;
          break;
        case 36:
          shift = 240;
          break;
        case 37:
          shift = 135;
          break;
        case 38:
          shift = 49;
          break;
        case 39:
          shift = 156;
          break;
        case 40:
          shift = 139;
          break;
        case 41:
          shift = 90;
          break;
        case 42:
          shift = 21;
          break;
        case 43:
          shift = 132;
          break;
        case 44:
          shift = 253;
          break;
        case 45:
          shift = 183;
          break;
        case 46:
          shift = 10;
          break;
        case 47:
          shift = 122;
          break;
        case 48:
          shift = 62;
          break;
        case 49:
          shift = 34;
          break;
        case 50:
          shift = 164;
          break;
        case 51:
          shift = 26;
          break;
        case 52:
          shift = 228;
          break;
        case 53:
          shift = 35;
          break;
        case 54:
          shift = 169;
          break;
        case 55:
          shift = 108;
          break;
        case 56:
          shift = 68;
          break;
        case 57:
          shift = 17;
          break;
        case 58:
          shift = 29;
          break;
        case 59:
          shift = 77;
          break;
        case 60:
          shift = 254;
          break;
        case 61:
          shift = 15;
          break;
        case 62:
          shift = 136;
          break;
        case 63:
          shift = 89;
          break;
        case 64:
          shift = 93;
          break;
        case 65:
          shift = 213;
          break;
        case 66:
          shift = 43;
          break;
        case 67:
          shift = 255;
          break;
        case 68:
          shift = 225;
          break;
        case 69:
          shift = 149;
          break;
        case 70:
          shift = 224;
          break;
        case 71:
          shift = 138;
          break;
        case 72:
          shift = 192;
          break;
        case 73:
          shift = 133;
          break;
        case 74:
          shift = 8;
          break;
        case 75:
          shift = 206;
          break;
        case 76:
          shift = 226;
          break;
        case 77:
          shift = 193;
          break;
        case 78:
          shift = 105;
          break;
        case 79:
          shift = 207;
          break;
        case 80:
          shift = 23;
          break;
        case 81:
          shift = 161;
          break;
        case 82:
          shift = 40;
          break;
        case 83:
          shift = 3;
          break;
        case 84:
          shift = 250;
          break;
        case 85:
          shift = 163;
          break;
        case 86:
          shift = 233;
          break;
        case 87:
          shift = 91;
          break;
        case 88:
          shift = 24;
          break;
        case 89:
          shift = 247;
          break;
        case 90:
          shift = 120;
          break;
        case 91:
          shift = 209;
          break;
        case 92:
          shift = 119;
          break;
        case 93:
          shift = 98;
          break;
        case 94:
          shift = 85;
          break;
        case 95:
          shift = 252;
          break;
        case 96:
          shift = 205;
          break;
        case 97:
          shift = 195;
          break;
        case 98:
          shift = 244;
          break;
        case 99:
          shift = 191;
          break;
        case 100:
          shift = 121;
          break;
        case 101:
          shift = 142;
          break;
        case 102:
          shift = 48;
          break;
        case 103:
          shift = 9;
          break;
        case 104:
          shift = 56;
          break;
        case 105:
          shift = 42;
          break;
        case 106:
          shift = 141;
          break;
        case 107:
          shift = 111;
          break;
        case 108:
          shift = 22;
          break;
        case 109:
          shift = 223;
          break;
        case 110:
          shift = 174;
          break;
        case 111:
          shift = 188;
          break;
        case 112:
          shift = 137;
          break;
        case 113:
          shift = 102;
          break;
        case 114:
          shift = 249;
          break;
        case 115:
          shift = 172;
          break;
        case 116:
          shift = 229;
          break;
        case 117:
          shift = 113;
          break;
        case 118:
          shift = 178;
          break;
        case 119:
          shift = 128;
          break;
        case 120:
          shift = 47;
          break;
        case 121:
          shift = 211;
          break;
        case 122:
          shift = 179;
          break;
        case 123:
          shift = 185;
          break;
        case 124:
          shift = 11;
          break;
        case 125:
          shift = 88;
          break;
        case 126:
          shift = 59;
          break;
        case 127:
          shift = 65;
          break;
        case 128:
          shift = 73;
          break;
        case 129:
          shift = 243;
          break;
        case 130:
          shift = 227;
          break;
        case 131:
          shift = 152;
          break;
        case 132:
          shift = 203;
          break;
        case 133:
          shift = 103;
          break;
        case 134:
          shift = 4;
          break;
        case 135:
          shift = 236;
          break;
        case 136:
          shift = 118;
          break;
        case 137:
          shift = 46;
          break;
        case 138:
          shift = 196;
          break;
        case 139:
          shift = 71;
          break;
        case 140:
          shift = 20;
          break;
        case 141:
          shift = 80;
          break;
        case 142:
          shift = 74;
          break;
        case 143:
          shift = 186;
          break;
        case 144:
          shift = 197;
          break;
        case 145:
          shift = 162;
          break;
        case 146:
          shift = 6;
          break;
        case 147:
          shift = 146;
          break;
        case 148:
          shift = 130;
          break;
        case 149:
          shift = 145;
          break;
        case 150:
          shift = 50;
          break;
        case 151:
          shift = 129;
          break;
        case 152:
          shift = 150;
          break;
        case 153:
          shift = 221;
          break;
        case 154:
          shift = 159;
          break;
        case 155:
          shift = 199;
          break;
        case 156:
          shift = 170;
          break;
        case 157:
          shift = 76;
          break;
        case 158:
          shift = 97;
          break;
        case 159:
          shift = 0;
          break;
        case 160:
          shift = 201;
          break;
        case 161:
          shift = 57;
          break;
        case 162:
          shift = 214;
          break;
        case 163:
          shift = 194;
          break;
        case 164:
          shift = 28;
          break;
        case 165:
          shift = 153;
          break;
        case 166:
          shift = 41;
          break;
        case 167:
          shift = 217;
          break;
        case 168:
          shift = 168;
          break;
        case 169:
          shift = 151;
          break;
        case 170:
          shift = 38;
          break;
        case 171:
          shift = 180;
          break;
        case 172:
          shift = 95;
          break;
        case 173:
          shift = 75;
          break;
        case 174:
          shift = 5;
          break;
        case 175:
          shift = 134;
          break;
        case 176:
          shift = 232;
          break;
        case 177:
          shift = 239;
          break;
        case 178:
          shift = 173;
          break;
        case 179:
          shift = 208;
          break;
        case 180:
          shift = 241;
          break;
        case 181:
          shift = 147;
          break;
        case 182:
          shift = 99;
          break;
        case 183:
          shift = 231;
          break;
        case 184:
          shift = 45;
          break;
        case 185:
          shift = 176;
          break;
        case 186:
          shift = 13;
          break;
        case 187:
          shift = 216;
          break;
        case 188:
          shift = 19;
          break;
        case 189:
          shift = 27;
          break;
        case 190:
          shift = 157;
          break;
        case 191:
          shift = 84;
          break;
        case 192:
          shift = 32;
          break;
        case 193:
          shift = 16;
          break;
        case 194:
          shift = 53;
          break;
        case 195:
          shift = 37;
          break;
        case 196:
          shift = 155;
          break;
        case 197:
          shift = 100;
          break;
        case 198:
          shift = 117;
          break;
        case 199:
          shift = 171;
          break;
        case 200:
          shift = 31;
          break;
        case 201:
          shift = 112;
          break;
        case 202:
          shift = 181;
          break;
        case 203:
          shift = 220;
          break;
        case 204:
          shift = 51;
          break;
        case 205:
          shift = 36;
          break;
        case 206:
          shift = 187;
          break;
        case 207:
          shift = 230;
          break;
        case 208:
          shift = 184;
          break;
        case 209:
          shift = 69;
          break;
        case 210:
          shift = 127;
          break;
        case 211:
          shift = 234;
          break;
        case 212:
          shift = 64;
          break;
        case 213:
          shift = 106;
          break;
        case 214:
          shift = 101;
          break;
        case 215:
          shift = 55;
          break;
        case 216:
          shift = 109;
          break;
        case 217:
          shift = 79;
          break;
        case 218:
          shift = 143;
          break;
        case 219:
          shift = 235;
          break;
        case 220:
          shift = 154;
          break;
        case 221:
          shift = 160;
          break;
        case 222:
          shift = 44;
          break;
        case 223:
          shift = 177;
          break;
        case 224:
          shift = 166;
          break;
        case 225:
          shift = 126;
          break;
        case 226:
          shift = 81;
          break;
        case 227:
          shift = 78;
          break;
        case 228:
          shift = 33;
          break;
        case 229:
          shift = 70;
          break;
        case 230:
          shift = 60;
          break;
        case 231:
          shift = 63;
          break;
        case 232:
          shift = 39;
          break;
        case 233:
          shift = 218;
          break;
        case 234:
          shift = 190;
          break;
        case 235:
          shift = 58;
          break;
        case 236:
          shift = 104;
          break;
        case 237:
          shift = 237;
          break;
        case 238:
          shift = 1;
          break;
        case 239:
          shift = 200;
          break;
        case 240:
          shift = 110;
          break;
        case 241:
          shift = 215;
          break;
        case 242:
          shift = 182;
          break;
        case 243:
          shift = 14;
          break;
        case 244:
          shift = 140;
          break;
        case 245:
          shift = 114;
          break;
        case 246:
          shift = 66;
          break;
        case 247:
          shift = 238;
          break;
        case 248:
          shift = 94;
          break;
        case 249:
          shift = 189;
          break;
        case 250:
          shift = 2;
          break;
        case 251:
          shift = 148;
          break;
        case 252:
          shift = 158;
          break;
        case 253:
          shift = 246;
          break;
        case 254:
          shift = 30;
          break;
        default:
          shift = 83;
          break;
      }
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      h[slot] = new String(chars).intern();
    }
    return h[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
