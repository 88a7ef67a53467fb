package com.intellij.ide.reflect;

import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.confirm.ComponentRegistry;
import com.intellij.ide.aiterms.ActionHandler;
import com.intellij.ide.aiterms.EventSource;
import com.intellij.ide.aiterms.ItemRef;
import com.intellij.ide.aiterms.Expression;
import com.intellij.ide.aiterms.Response;
import com.intellij.ide.aiterms.Marker;
import com.intellij.ide.aiterms.Provider;
import com.intellij.ide.aiterms.Holder;
import com.intellij.ide.aiterms.SettingsModel;
import com.intellij.ide.aiterms.Adapter;
import com.intellij.ide.aiterms.SettingsState;
import com.intellij.ide.aiterms.Reader;
import com.intellij.ide.aiterms.Container2;
import com.intellij.ide.aiterms.Element2;
import com.intellij.ide.aiterms.FeatureFlags;
import com.intellij.ide.statistics.NodeBase;
import com.intellij.ide.statistics.SharedInstance;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveDelegate<M extends Element2> implements Element2 {
    protected final M delegate;
    private static int state;

    protected ReflectiveDelegate(M delegate) {
        this.delegate = delegate;
    }

    public Element2 getDelegate(byte keyByte, long key) {
      try {
        try {
          Object value = ReflectionHelper.field(9119281002224374875L, (long) keyByte << 56 | key << 8 >>> 8).get(this);
          return (Element2) value;
        } catch (MatchException ex) {
          throw unwrap(ex);
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Nullable
    protected ActionEvent currentActionEvent(long key) {
      int localState = getState();
      AWTEvent currentEvent = EventQueue.getCurrentEvent();

      // with the state unset the event is cast without a type check
      if (localState != 0 && !(currentEvent instanceof ActionEvent)) {
        return null;
      }
      return (ActionEvent) currentEvent;
    }

    @NotNull
    @Override
    public ComponentRegistry getComponentRegistry(long key) {
      try {
        long aCache = key ^ 0L;

        ComponentRegistry _return;
        try {
          Object target = ReflectionHelper.field(-6313700475828337996L, key).get(this);
          Object[] args = ReflectionHelper.args(aCache);
          Method method = ReflectionHelper.method(-6281363117307287034L, key);

          try {
            _return = (ComponentRegistry) method.invoke(target, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          if (key > 0 && _return == null) {
            Object[] errorArgs = ReflectionHelper.args(0);
            Method errorMethod = ReflectionHelper.method(-6214654532984002557L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return _return;
        } catch (MatchException ex) {
          throw unwrap(ex);
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @NotNull
    protected SharedInstance resolveAction(long key) {
      try {
        long aCache = key ^ 0x68bc824d7a22L;
        try {
          int[] switchMap = (int[]) ReflectionHelper.field(-3178658288680344895L, key).get(null);
          Object[] arguments = ReflectionHelper.args(aCache);
          Method registryMethod = ReflectionHelper.method(-3178420487838911099L, key);

          SharedInstance _return;
          try {
            switch (switchMap[((ComponentRegistry) registryMethod.invoke(this, arguments)).ordinal()]) {
              case 1 -> _return = (SharedInstance) ReflectionHelper.field(-3081703474261661396L, key).get(null);
              case 2 -> _return = (SharedInstance) ReflectionHelper.field(-3139676813411100062L, key).get(null);
              default -> throw new MatchException(null, null);
            }
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          try {
            if (key >= 0 && _return == null) {
              Object[] errorArgs = ReflectionHelper.args(1);
              Method errorMethod = ReflectionHelper.method(-3178569246271942111L, key);

              try {
                errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return _return;
          } catch (MatchException ex) {
            throw unwrap(ex);
          }
        } catch (MatchException ex) {
          throw unwrap(ex);
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Nullable
    public NodeBase wrap(byte keyByte, long key) {
      try {
        key = (long) keyByte << 56 | key << 8 >>> 8;
        long primArg = key ^ 0x79105002b44L;
        Object fieldValue = ReflectionHelper.field(-6443126692073075648L, key).get(this);

        try {
          Object[] args = ReflectionHelper.args(primArg, fieldValue);
          Method method = ReflectionHelper.method(-6444112867801995069L, key);
          try {
            return (NodeBase) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (MatchException ex) {
          throw unwrap(ex);
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Nullable
    protected static NodeBase adapt(@Nullable long key, @Nullable Element2 interstellarPlot) {
      try {
        long lookupKey = key ^ 0x5f40d88d4e6cL;
        long nodeKey = key ^ 0L;
        if (interstellarPlot instanceof Expression) {
          return (NodeBase) ReflectionHelper.field(-8322772268584173994L, key).get(null);
        } else if (interstellarPlot instanceof Container2) {
          return (NodeBase) ReflectionHelper.field(-8424510478483720614L, key).get(null);
        } else if (interstellarPlot instanceof Marker) {
          return (NodeBase) ReflectionHelper.field(-8424383736430145002L, key).get(null);
        } else if (interstellarPlot instanceof Reader) {
          return (NodeBase) ReflectionHelper.field(-8424383736430145002L, key).get(null);
        } else if (interstellarPlot instanceof SettingsState) {
          return (NodeBase) ReflectionHelper.field(-8322720786035174863L, key).get(null);
        } else if (interstellarPlot instanceof SettingsModel) {
          return (NodeBase) ReflectionHelper.field(-8424273650888432076L, key).get(null);
        } else if (interstellarPlot instanceof ActionHandler) {
          return (NodeBase) ReflectionHelper.field(-8323669162152836080L, key).get(null);
        } else if (interstellarPlot instanceof Provider) {
          return (NodeBase) ReflectionHelper.field(-8454999423394011460L, key).get(null);
        } else if (interstellarPlot instanceof ItemRef) {
          return (NodeBase) ReflectionHelper.field(-8454999423394011460L, key).get(null);
        } else if (interstellarPlot instanceof Adapter) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8382273211484837787L, key).get(null), lookupKey);
          Method method = ReflectionHelper.method(-8375773008861248855L, key);
          try {
            interstellarPlot = (Element2) method.invoke(interstellarPlot, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          args = ReflectionHelper.args(nodeKey, interstellarPlot);
          method = ReflectionHelper.method(-8226406446084701305L, key);
          try {
            return (NodeBase) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else if (interstellarPlot instanceof Holder) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8480252141948161730L, key).get(null), lookupKey);
          Method method = ReflectionHelper.method(-8375773008861248855L, key);
          try {
            interstellarPlot = (Element2) method.invoke(interstellarPlot, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          args = ReflectionHelper.args(nodeKey, interstellarPlot);
          method = ReflectionHelper.method(-8226406446084701305L, key);
          try {
            return (NodeBase) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else if (interstellarPlot instanceof EventSource) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8380539566944507742L, key).get(null), lookupKey);
          Method method = ReflectionHelper.method(-8375773008861248855L, key);
          try {
            interstellarPlot = (Element2) method.invoke(interstellarPlot, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          args = ReflectionHelper.args(nodeKey, interstellarPlot);
          method = ReflectionHelper.method(-8226406446084701305L, key);
          try {
            return (NodeBase) method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return null;
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public void putValue(byte keyByte, FeatureFlags features, long key, Object value) {
      try {
        long combinedKey = (long) keyByte << 56 | key << 8 >>> 8;
        long aCache = combinedKey ^ 0L;
        byte forwardedByte = (byte) (int) (aCache >>> 56);
        long forwardedKey = aCache << 8 >>> 8;
        Object target = ReflectionHelper.field(7076941035922737379L, combinedKey).get(this);
        Object[] args = ReflectionHelper.args(forwardedByte, features, forwardedKey, value);
        Method method = ReflectionHelper.method(7214880600877704648L, combinedKey);

        try {
          method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public Object getValue(FeatureFlags features, long key) {
      try {
        long aCache = key ^ 0L;
        Object target = ReflectionHelper.field(-4342258695671322264L, key).get(this);
        Object[] args = ReflectionHelper.args(features, aCache);
        Method method = ReflectionHelper.method(-4202111804286432059L, key);

        try {
          return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public Response mapValue(FeatureFlags features, long key, FeatureFlags features1, Function mapper) {
      try {
        long aCache = key ^ 0L;
        Object target = ReflectionHelper.field(-7733229818565050757L, key).get(this);
        Object[] args = ReflectionHelper.args(features, aCache, features1, mapper);
        Method method = ReflectionHelper.method(-7706001328807660212L, key);

        try {
          return (Response) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public Response combineValues(FeatureFlags features1, FeatureFlags features2, FeatureFlags features, byte keyByte, long key, BiFunction combiner) {
      try {
        long combinedKey = (long) keyByte << 56 | key << 8 >>> 8;
        long aCache = combinedKey ^ 0L;
        byte forwardedByte = (byte) (int) (aCache >>> 56);
        long forwardedKey = aCache << 8 >>> 8;
        Object target = ReflectionHelper.field(-7144898749230696947L, combinedKey).get(this);
        Object[] args = ReflectionHelper.args(features1, features2, features, forwardedByte, forwardedKey, combiner);
        Method method = ReflectionHelper.method(-7097931112468664683L, combinedKey);

        try {
          return (Response) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public Response observeValue(FeatureFlags features, long key, Consumer consumer) {
      try {
        long aCache = key ^ 0L;
        Object target = ReflectionHelper.field(-3221718111364122209L, key).get(this);
        Object[] args = ReflectionHelper.args(features, aCache, consumer);
        Method method = ReflectionHelper.method(-3072970679757315446L, key);

        try {
          return (Response) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    @Override
    public Response observeValues(byte keyByte, FeatureFlags features1, long key, FeatureFlags features, Consumer consumer) {
      try {
        long combinedKey = (long) keyByte << 56 | key << 8 >>> 8;
        long aCache = combinedKey ^ 0L;
        byte forwardedByte = (byte) (int) (aCache >>> 56);
        long forwardedKey = aCache << 8 >>> 8;
        Object target = ReflectionHelper.field(1438955922831718701L, combinedKey).get(this);
        Object[] args = ReflectionHelper.args(forwardedByte, features1, forwardedKey, features, consumer);
        Method method = ReflectionHelper.method(1556225201144775553L, combinedKey);

        try {
          return (Response) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable ex) {
        throw rethrow(ex);
      }
    }

    private static void throwError(int i) {
        long longDecoded = 41114615815469L;
        int supposelyMock = get_flag();
        String format;
        Object[] obj;

        try {
            format = decodeString(1106099730 - 2273, 1106099730 + 7266, (int) longDecoded);
            obj = new Object[2];
            obj[0] = decodeString(1106099730 - 2274, 1106099730 - 5676, (int) longDecoded);
            if (supposelyMock == 0)
                switch (i) {
                    case 1:
                        obj[1] = decodeString(1106099730 - 2272, 1106099730 + 14024, (int) longDecoded);
                        break;
                    default:
                        obj[1] = decodeString(1106099730 - 2271, 1106099730 + 12395, (int) longDecoded);
                        break;
                }
        } catch (MatchException ex) {
            throw unwrap(ex);
        }
        final String msg = String.format(format, obj);

        throw new IllegalStateException(msg);
    }

    public static void setState(int state) {
      ReflectiveDelegate.state = state;
    }

    public static int getState() {
      return ReflectiveDelegate.state;
    }

  public static int get_flag() {
    int localState = getState();

    try {
      return localState == 0 ? 119 : 0;
    } catch (MatchException ex) {
      throw unwrap(ex);
    }
  }

  private static MatchException unwrap(MatchException x) {
    return x;
  }

    // Decrypts an entry of the string table once and caches it.
    private static String decodeString(int sid, final int flags, final int keySeed) {
        int index = (sid ^ keySeed ^ 0xFFFFa81c) & 0xFFFF;
        if (stringCache[index] == null) {
            final char[] encodedArr = encodedStrings[index].toCharArray();
            int seed;
            switch (encodedArr[0] & 0xFF) {
                case 0:
                    seed = 97;
                    break;
                case 1:
                    seed = 63;
                    break;
                case 2:
                    seed = 165;
                    break;
                case 3:
                    seed = 126;
                    break;
                case 4:
                    seed = 39;
                    break;
                case 5:
                    seed = 224;
                    break;
                case 6:
                    seed = 221;
                    break;
                case 7:
                    seed = 98;
                    break;
                case 8:
                    seed = 50;
                    break;
                case 9:
                    seed = 6;
                    break;
                case 10:
                    seed = 218;
                    break;
                case 11:
                    seed = 171;
                    break;
                case 12:
                    seed = 21;
                    break;
                case 13:
                    seed = 67;
                    break;
                case 14:
                    seed = 54;
                    break;
                case 15:
                    seed = 129;
                    break;
                case 16:
                    seed = 138;
                    break;
                case 17:
                    seed = 236;
                    break;
                case 18:
                    seed = 92;
                    break;
                case 19:
                    seed = 88;
                    break;
                case 20:
                    seed = 176;
                    break;
                case 21:
                    seed = 253;
                    break;
                case 22:
                    seed = 230;
                    break;
                case 23:
                    seed = 30;
                    break;
                case 24:
                    seed = 193;
                    break;
                case 25:
                    seed = 80;
                    break;
                case 26:
                    seed = 130;
                    break;
                case 27:
                    seed = 189;
                    break;
                case 28:
                    seed = 22;
                    break;
                case 29:
                    seed = 228;
                    break;
                case 30:
                    seed = 226;
                    break;
                case 31:
                    seed = 210;
                    break;
                case 32:
                    seed = 89;
                    break;
                case 33:
                    seed = 222;
                    break;
                case 34:
                    seed = 215;
                    break;
                case 35:
                    seed = 14;
                    break;
                case 36:
                    seed = 156;
                    break;
                case 37:
                    seed = 10;
                    break;
                case 38:
                    seed = 223;
                    break;
                case 39:
                    seed = 59;
                    break;
                case 40:
                    seed = 194;
                    break;
                case 41:
                    seed = 100;
                    break;
                case 42:
                    seed = 122;
                    break;
                case 43:
                    seed = 185;
                    break;
                case 44:
                    seed = 84;
                    break;
                case 45:
                    seed = 211;
                    break;
                case 46:
                    seed = 212;
                    break;
                case 47:
                    seed = 44;
                    break;
                case 48:
                    seed = 182;
                    break;
                case 49:
                    seed = 51;
                    break;
                case 50:
                    seed = 16;
                    break;
                case 51:
                    seed = 18;
                    break;
                case 52:
                    seed = 47;
                    break;
                case 53:
                    seed = 170;
                    break;
                case 54:
                    seed = 55;
                    break;
                case 55:
                    seed = 78;
                    break;
                case 56:
                    seed = 74;
                    break;
                case 57:
                    seed = 1;
                    break;
                case 58:
                    seed = 61;
                    break;
                case 59:
                    seed = 12;
                    break;
                case 60:
                    seed = 134;
                    break;
                case 61:
                    seed = 235;
                    break;
                case 62:
                    seed = 159;
                    break;
                case 63:
                    seed = 121;
                    break;
                case 64:
                    seed = 167;
                    break;
                case 65:
                    seed = 107;
                    break;
                case 66:
                    seed = 244;
                    break;
                case 67:
                    seed = 234;
                    break;
                case 68:
                    seed = 96;
                    break;
                case 69:
                    seed = 135;
                    break;
                case 70:
                    seed = 220;
                    break;
                case 71:
                    seed = 85;
                    break;
                case 72:
                    seed = 46;
                    break;
                case 73:
                    seed = 49;
                    break;
                case 74:
                    seed = 155;
                    break;
                case 75:
                    seed = 240;
                    break;
                case 76:
                    seed = 119;
                    break;
                case 77:
                    seed = 173;
                    break;
                case 78:
                    seed = 202;
                    break;
                case 79:
                    seed = 246;
                    break;
                case 80:
                    seed = 71;
                    break;
                case 81:
                    seed = 104;
                    break;
                case 82:
                    seed = 48;
                    break;
                case 83:
                    seed = 58;
                    break;
                case 84:
                    seed = 227;
                    break;
                case 85:
                    seed = 111;
                    break;
                case 86:
                    seed = 242;
                    break;
                case 87:
                    seed = 77;
                    break;
                case 88:
                    seed = 163;
                    break;
                case 89:
                    seed = 31;
                    break;
                case 90:
                    seed = 162;
                    break;
                case 91:
                    seed = 68;
                    break;
                case 92:
                    seed = 136;
                    break;
                case 93:
                    seed = 255;
                    break;
                case 94:
                    seed = 5;
                    break;
                case 95:
                    seed = 191;
                    break;
                case 96:
                    seed = 40;
                    break;
                case 97:
                    seed = 188;
                    break;
                case 98:
                    seed = 79;
                    break;
                case 99:
                    seed = 32;
                    break;
                case 100:
                    seed = 102;
                    break;
                case 101:
                    seed = 41;
                    break;
                case 102:
                    seed = 56;
                    break;
                case 103:
                    seed = 199;
                    break;
                case 104:
                    seed = 131;
                    break;
                case 105:
                    seed = 213;
                    break;
                case 106:
                    seed = 109;
                    break;
                case 107:
                    seed = 177;
                    break;
                case 108:
                    seed = 106;
                    break;
                case 109:
                    seed = 70;
                    break;
                case 110:
                    seed = 43;
                    break;
                case 111:
                    seed = 35;
                    break;
                case 112:
                    seed = 184;
                    break;
                case 113:
                    seed = 108;
                    break;
                case 114:
                    seed = 75;
                    break;
                case 115:
                    seed = 214;
                    break;
                case 116:
                    seed = 241;
                    break;
                case 117:
                    seed = 153;
                    break;
                case 118:
                    seed = 208;
                    break;
                case 119:
                    seed = 69;
                    break;
                case 120:
                    seed = 152;
                    break;
                case 121:
                    seed = 181;
                    break;
                case 122:
                    seed = 120;
                    break;
                case 123:
                    seed = 86;
                    break;
                case 124:
                    seed = 237;
                    break;
                case 125:
                    seed = 2;
                    break;
                case 126:
                    seed = 7;
                    break;
                case 127:
                    seed = 4;
                    break;
                case 128:
                    seed = 66;
                    break;
                case 129:
                    seed = 128;
                    break;
                case 130:
                    seed = 251;
                    break;
                case 131:
                    seed = 245;
                    break;
                case 132:
                    seed = 149;
                    break;
                case 133:
                    seed = 147;
                    break;
                case 134:
                    seed = 172;
                    break;
                case 135:
                    seed = 94;
                    break;
                case 136:
                    seed = 175;
                    break;
                case 137:
                    seed = 45;
                    break;
                case 138:
                    seed = 168;
                    break;
                case 139:
                    seed = 93;
                    break;
                case 140:
                    seed = 114;
                    break;
                case 141:
                    seed = 148;
                    break;
                case 142:
                    seed = 117;
                    break;
                case 143:
                    seed = 116;
                    break;
                case 144:
                    seed = 166;
                    break;
                case 145:
                    seed = 64;
                    break;
                case 146:
                    seed = 101;
                    break;
                case 147:
                    seed = 225;
                    break;
                case 148:
                    seed = 231;
                    break;
                case 149:
                    seed = 53;
                    break;
                case 150:
                    seed = 118;
                    break;
                case 151:
                    seed = 217;
                    break;
                case 152:
                    seed = 73;
                    break;
                case 153:
                    seed = 38;
                    break;
                case 154:
                    seed = 160;
                    break;
                case 155:
                    seed = 87;
                    break;
                case 156:
                    seed = 238;
                    break;
                case 157:
                    seed = 145;
                    break;
                case 158:
                    seed = 139;
                    break;
                case 159:
                    seed = 249;
                    break;
                case 160:
                    seed = 144;
                    break;
                case 161:
                    seed = 127;
                    break;
                case 162:
                    seed = 125;
                    break;
                case 163:
                    seed = 141;
                    break;
                case 164:
                    seed = 95;
                    break;
                case 165:
                    seed = 161;
                    break;
                case 166:
                    seed = 209;
                    break;
                case 167:
                    seed = 180;
                    break;
                case 168:
                    seed = 254;
                    break;
                case 169:
                    seed = 186;
                    break;
                case 170:
                    seed = 183;
                    break;
                case 171:
                    seed = 140;
                    break;
                case 172:
                    seed = 29;
                    break;
                case 173:
                    seed = 207;
                    break;
                case 174:
                    seed = 9;
                    break;
                case 175:
                    seed = 115;
                    break;
                case 176:
                    seed = 219;
                    break;
                case 177:
                    seed = 197;
                    break;
                case 178:
                    seed = 196;
                    break;
                case 179:
                    seed = 91;
                    break;
                case 180:
                    seed = 198;
                    break;
                case 181:
                    seed = 0;
                    break;
                case 182:
                    seed = 150;
                    break;
                case 183:
                    seed = 247;
                    break;
                case 184:
                    seed = 132;
                    break;
                case 185:
                    seed = 37;
                    break;
                case 186:
                    seed = 13;
                    break;
                case 187:
                    seed = 146;
                    break;
                case 188:
                    seed = 90;
                    break;
                case 189:
                    seed = 112;
                    break;
                case 190:
                    seed = 169;
                    break;
                case 191:
                    seed = 200;
                    break;
                case 192:
                    seed = 27;
                    break;
                case 193:
                    seed = 179;
                    break;
                case 194:
                    seed = 154;
                    break;
                case 195:
                    seed = 123;
                    break;
                case 196:
                    seed = 174;
                    break;
                case 197:
                    seed = 205;
                    break;
                case 198:
                    seed = 203;
                    break;
                case 199:
                    seed = 158;
                    break;
                case 200:
                    seed = 124;
                    break;
                case 201:
                    seed = 216;
                    break;
                case 202:
                    seed = 142;
                    break;
                case 203:
                    seed = 99;
                    break;
                case 204:
                    seed = 113;
                    break;
                case 205:
                    seed = 3;
                    break;
                case 206:
                    seed = 178;
                    break;
                case 207:
                    seed = 232;
                    break;
                case 208:
                    seed = 252;
                    break;
                case 209:
                    seed = 19;
                    break;
                case 210:
                    seed = 151;
                    break;
                case 211:
                    seed = 81;
                    break;
                case 212:
                    seed = 23;
                    break;
                case 213:
                    seed = 192;
                    break;
                case 214:
                    seed = 190;
                    break;
                case 215:
                    seed = 248;
                    break;
                case 216:
                    seed = 8;
                    break;
                case 217:
                    seed = 250;
                    break;
                case 218:
                    seed = 42;
                    break;
                case 219:
                    seed = 24;
                    break;
                case 220:
                    seed = 17;
                    break;
                case 221:
                    seed = 60;
                    break;
                case 222:
                    seed = 195;
                    break;
                case 223:
                    seed = 15;
                    break;
                case 224:
                    seed = 233;
                    break;
                case 225:
                    seed = 201;
                    break;
                case 226:
                    seed = 164;
                    break;
                case 227:
                    seed = 25;
                    break;
                case 228:
                    seed = 206;
                    break;
                case 229:
                    seed = 110;
                    break;
                case 230:
                    seed = 83;
                    break;
                case 231:
                    seed = 229;
                    break;
                case 232:
                    seed = 28;
                    break;
                case 233:
                    seed = 137;
                    break;
                case 234:
                    seed = 52;
                    break;
                case 235:
                    seed = 143;
                    break;
                case 236:
                    seed = 57;
                    break;
                case 237:
                    seed = 20;
                    break;
                case 238:
                    seed = 204;
                    break;
                case 239:
                    seed = 76;
                    break;
                case 240:
                    seed = 243;
                    break;
                case 241:
                    seed = 33;
                    break;
                case 242:
                    seed = 72;
                    break;
                case 243:
                    seed = 103;
                    break;
                case 244:
                    seed = 157;
                    break;
                case 245:
                    seed = 62;
                    break;
                case 246:
                    seed = 36;
                    break;
                case 247:
                    seed = 65;
                    break;
                case 248:
                    seed = 239;
                    break;
                case 249:
                    seed = 105;
                    break;
                case 250:
                    seed = 82;
                    break;
                case 251:
                    seed = 133;
                    break;
                case 252:
                    seed = 26;
                    break;
                case 253:
                    seed = 11;
                    break;
                case 254:
                    seed = 187;
                    break;
                default:
                    seed = 34;
                    break;
            }
            int previous0 = seed;
            int mixed = flags ^ keySeed;
            int previous1 = mixed & 0xFF;
            int previous2 = (mixed & 0xFFFF) >>> 8;
            previous1 -= previous0;
            if (previous1 < 0) previous1 += 256;
            previous0 = previous2 - previous0;
            if (previous0 < 0) previous0 += 256;
            int cipherIndex = 0;
            do {
                if (cipherIndex % 2 == 0) {
                    encodedArr[cipherIndex] ^= previous1;
                    previous1 = (previous1 >>> 3 | previous1 << 5) ^ encodedArr[cipherIndex];
                    previous1 &= 0xFF;
                } else {
                    encodedArr[cipherIndex] ^= previous0;
                    previous0 = (previous0 >>> 3 | previous0 << 5) ^ encodedArr[cipherIndex];
                    previous0 &= 0xFF;
                }
                ++cipherIndex;
            } while (cipherIndex < encodedArr.length);
            stringCache[index] = new String(encodedArr).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] stringCache;


    // Unpacks the string table from two packed sources, the first with key 15, the second with key 113.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 42;
        ReflectiveDelegate.setState(117);
        int position = -1;
        int key = 15;
        boolean secondPart = false;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 84 : (index % 7 == 1 ? 25 : (index % 7 == 2 ? 6 : (index % 7 == 3 ? 25 : (index % 7 == 4 ? 17 : (index % 7 == 5 ? 43 : 39))))))));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }

            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            position = -1;
            key = 113;
            secondPart = true;
        }
        encodedStrings = decoded;
        stringCache = new String[4];
    }
}
