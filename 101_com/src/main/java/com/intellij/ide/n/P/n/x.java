package com.intellij.ide.n.P.n;

import com.intellij.ide.n.a;
import com.intellij.ide.n.b;
import com.intellij.ide.n.d;
import com.intellij.ide.n.P.m;
import com.intellij.ide.n.P.n0;
import com.intellij.ide.n.P.nt;
import com.intellij.ide.licensing.ji;
import com.intellij.n.u.P;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class x extends I implements o {

  x(@NotNull final a appState, @NotNull final long now, @NotNull final b environment, @NotNull final nt componentHost) throws IllegalAccessException {
    super(appState, environment, (short)((now ^ 0x7962bf8c4ea9L) >>> 48), componentHost, (int)((now ^ 0x7962bf8c4ea9L) << 16 >>> 32), (short)((now ^ 0x7962bf8c4ea9L) << 48 >>> 48), (m)ji.c(-4288203012140130069l, now).get(null));
    if(appState == null) {
      n(0);
    }
    if(environment == null) {
      n(1);
    }
    if(componentHost == null) {
      n(2);
    }
    try {
      long now2 = now ^ 0x4c52661f839fL;
      long now3 = now ^ 0x43903fb6a442L;
      final Object localEnvironment = ji.c(-4181440766263524823l, now).get(null);
      final Object[] parameters = ji.a(now2, environment, componentHost);
      final Method method3 = ji.d(-4401968818222135112l, now);
      Object status;
      try {
        status = method3.invoke(null, parameters);
      }
      catch(InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      final Object[] parameters1 = ji.a(localEnvironment, status, now3);
      final Method method4 = ji.d(-4283124897150641489l, now);
      try {
        method4.invoke(this, parameters1);
      }
      catch(InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch(Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static M n(@NotNull final long now, @NotNull final b environment, @NotNull final nt componentHost) {
    try {
      try {
        long now2 = now ^ 0x45f0d1884c06L;
        long now3 = now ^ 0x5cec00c54197L;
        long now4 = now ^ 0x54457c9c2313L;
        long now5 = now ^ 0x56ff6f82951L;
        long now6 = now ^ 0x78141eff14daL;
        long now7 = now ^ 0xcbd86c6489cL;
        short s = (short)(now7 >>> 48);
        int s1 = (int)(now7 << 16 >>> 32);
        short s2 = (short)(now7 << 48 >>> 48);
        long now8 = now ^ 0x53b5e62ad8f5L;
        String[] string = ng.n();
        try {
          if(environment == null) {
            Object[] parameters2 = ji.a(3);
            Method method5 = ji.d(4717012706624741001l, now);
            try {
              method5.invoke(null, parameters2);
            }
            catch(InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
        }
        catch(IllegalArgumentException illegalArgumentException) {
          throw wrapException(illegalArgumentException);
        }
        try {
          if(now > 0l && string != null && componentHost == null) {
            Object[] parameters3 = ji.a(4);
            Method method6 = ji.d(4717012706624741001l, now);
            try {
              method6.invoke(null, parameters3);
            }
            catch(InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          // the key decides which argument list is passed on
          Object[] parameters5 = string;
          if(now >= 0l) {
            if(string != null) {
              Object[] parameters4 = ji.a(now2);
              Method method7 = ji.d(5185872637505046352l, now);
              n0 state;
              try {
                state = (n0)method7.invoke(componentHost, parameters4);
              }
              catch(InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              if(state == (n0)ji.c(4949518191172409128l, now).get(null)) {
                return new Q();
              }
            }
            parameters5 = ji.a(now3, environment);
          }
          Method method8 = ji.d(5135119131507106159l, now);
          d historyDescriptor;
          try {
            historyDescriptor = (d)method8.invoke(componentHost, parameters5);
          }
          catch(InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          try {
            if(now > 0l && string != null && historyDescriptor == null) {
              return new k();
            }
            Object[] parameters7 = string;
            if(now >= 0l) {
              if(string != null) {
                Object[] parameters6 = ji.a(now4);
                Method method9 = ji.d(5126173135054410641l, now);
                boolean valid;
                try {
                  valid = (Boolean)method9.invoke(historyDescriptor, parameters6);
                }
                catch(InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if(!valid) {
                  return new k();
                }
              }
              parameters7 = ji.a(now5);
            }
            Method method10 = ji.d(4938733633879604962l, now);
            P result;
            try {
              result = (P)method10.invoke(historyDescriptor, parameters7);
            }
            catch(InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            try {
              Object[] parameters9 = string;
              if(now > 0l) {
                if(string != null) {
                  if(result == null) {
                    return new Q();
                  }
                  Object[] parameters8 = ji.a(now6);
                  Method method11 = ji.d(4942343358925025754l, now);
                  boolean flag;
                  try {
                    flag = (Boolean)method11.invoke(result, parameters8);
                  }
                  catch(InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                  }
                  if(flag) {
                    return new Q();
                  }
                }
                parameters9 = ji.a(s, s1, s2);
              }
              Method method12 = ji.d(5151875267730931568l, now);
              Date date;
              try {
                date = (Date)method12.invoke(result, parameters9);
              }
              catch(InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              try {
                Object[] parameters10 = string;
                if(now >= 0l) {
                  if(string != null && date == null) {
                    return new Q();
                  }
                  parameters10 = ji.d();
                }
                Method method13 = ji.d(5065859780052019101l, now);
                Instant instant;
                try {
                  instant = (Instant)method13.invoke(date, parameters10);
                }
                catch(InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Instant instant2 = instant.plus(1l, ChronoUnit.DAYS);
                Instant instant3 = Instant.now();
                int i;
                try {
                  boolean expression = instant3.isAfter(instant2);
                  if(string != null) {
                    if(expression) {
                      return new Q();
                    }
                    i = (int)ChronoUnit.DAYS.between(instant3, instant2);
                  }
                  else {
                    i = expression ? 1 : 0;
                  }
                }
                catch(IllegalArgumentException illegalArgumentException2) {
                  throw wrapException(illegalArgumentException2);
                }
                int i1 = i;
                ChronoUnit chronoUnit = ChronoUnit.DAYS;
                Object[] parameters11 = ji.a(now8);
                Method method14 = ji.d(4936353585908586902l, now);
                Object object;
                try {
                  object = method14.invoke(result, parameters11);
                }
                catch(InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Object[] parameters12 = ji.d();
                Method method15 = ji.d(5065859780052019101l, now);
                Instant instant4;
                try {
                  instant4 = (Instant)method15.invoke(object, parameters12);
                }
                catch(InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                int i2 = (int)chronoUnit.between(instant4, instant2);
                // not negative, and at most one more than the days left until expiry
                i2 = Math.min(Math.max(i2, 0), i1 + 1);
                return new H(i2);
              }
              catch(IllegalArgumentException illegalArgumentException2) {
                throw wrapException(illegalArgumentException2);
              }
            }
            catch(IllegalArgumentException illegalArgumentException3) {
              throw wrapException(illegalArgumentException3);
            }
          }
          catch(IllegalArgumentException illegalArgumentException4) {
            throw wrapException(illegalArgumentException4);
          }
        }
        catch(IllegalArgumentException illegalArgumentException5) {
          throw wrapException(illegalArgumentException5);
        }
      }
      catch(IllegalArgumentException illegalArgumentException6) {
        throw wrapException(illegalArgumentException6);
      }
    }
    catch(Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void n(int i) {
    long now2 = 112422236869815l;
    String[] string = ng.n();
    String error;
    Object[] parameters;
    try {
      error = decryptString(-1467852930 + -(char) -22903, 1467852930 + 30571, (int)now2);
      parameters = new Object[3];
      if(string != null) {
        switch(i) {
          case 1:
          case 3: {
            parameters[0] = decryptString(-1467852930 + -(char) -22905, -1467852930 + -(char) -10933, (int)now2);
            break;
          }
          case 2:
          case 4: {
            parameters[0] = decryptString(-1467852930 + -(char) -22904, -1467852930 - 25996, (int)now2);
            break;
          }
          default: {
            parameters[0] = decryptString(-1467852930 + -(char) -22902, -1467852930 + -(char) -32757, (int)now2);
            break;
          }
        }
      }
      parameters[1] = decryptString(-1467852930 + -(char) -22899, 1467852930 + (char) -21976, (int)now2);
      if(string != null) {
        switch(i) {
          case 3:
          case 4: {
            parameters[2] = decryptString(-1467852930 + -(char) -22901, -1467852930 + -(char) -20187, (int)now2);
            break;
          }
          default: {
            parameters[2] = decryptString(-1467852930 + -(char) -22898, -1467852930 + -(char) -23106, (int)now2);
            break;
          }
        }
      }
    }
    catch(IllegalArgumentException illegalArgumentException) {
      throw wrapException(illegalArgumentException);
    }
    String errorMessage = String.format(error, parameters);
    throw new IllegalArgumentException(errorMessage);
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decryptString(int i, int i1, int i2) {
    int i3 = (i ^ i2 ^ 0xffffe442) & 0xffff;
    if(secondStringLookup[i3] == null) {
      char[] array = firstStringLookup[i3].toCharArray();
      int i4;
      switch(array[0] & 255) {
        case 0: {
          i4 = 188;
          break;
        }
        case 1: {
          i4 = 58;
          break;
        }
        case 2: {
          i4 = 35;
          break;
        }
        case 3: {
          i4 = 198;
          break;
        }
        case 4: {
          i4 = 29;
          break;
        }
        case 5: {
          i4 = 104;
          break;
        }
        case 6: {
          i4 = 90;
          break;
        }
        case 7: {
          i4 = 191;
          break;
        }
        case 8: {
          i4 = 55;
          break;
        }
        case 9: {
          i4 = 146;
          break;
        }
        case 10: {
          i4 = 94;
          break;
        }
        case 11: {
          i4 = 132;
          break;
        }
        case 12: {
          i4 = 60;
          break;
        }
        case 13: {
          i4 = 20;
          break;
        }
        case 14: {
          i4 = 19;
          break;
        }
        case 15: {
          i4 = 232;
          break;
        }
        case 16: {
          i4 = 158;
          break;
        }
        case 17: {
          i4 = 76;
          break;
        }
        case 18: {
          i4 = 130;
          break;
        }
        case 19: {
          i4 = 39;
          break;
        }
        case 20: {
          i4 = 32;
          break;
        }
        case 21: {
          i4 = 174;
          break;
        }
        case 22: {
          i4 = 155;
          break;
        }
        case 23: {
          i4 = 152;
          break;
        }
        case 24: {
          i4 = 87;
          break;
        }
        case 25: {
          i4 = 26;
          break;
        }
        case 26: {
          i4 = 44;
          break;
        }
        case 27: {
          i4 = 96;
          break;
        }
        case 28: {
          i4 = 66;
          break;
        }
        case 29: {
          i4 = 169;
          break;
        }
        case 30: {
          i4 = 138;
          break;
        }
        case 31: {
          i4 = 77;
          break;
        }
        case 32: {
          i4 = 200;
          break;
        }
        case 33: {
          i4 = 118;
          break;
        }
        case 34: {
          i4 = 68;
          break;
        }
        case 35: {
          i4 = 217;
          break;
        }
        case 36: {
          i4 = 253;
          break;
        }
        case 37: {
          i4 = 237;
          break;
        }
        case 38: {
          i4 = 201;
          break;
        }
        case 39: {
          i4 = 210;
          break;
        }
        case 40: {
          i4 = 108;
          break;
        }
        case 41: {
          i4 = 226;
          break;
        }
        case 42: {
          i4 = 218;
          break;
        }
        case 43: {
          i4 = 159;
          break;
        }
        case 44: {
          i4 = 251;
          break;
        }
        case 45: {
          i4 = 213;
          break;
        }
        case 46: {
          i4 = 52;
          break;
        }
        case 47: {
          i4 = 139;
          break;
        }
        case 48: {
          i4 = 27;
          break;
        }
        case 49: {
          i4 = 25;
          break;
        }
        case 50: {
          i4 = 234;
          break;
        }
        case 51: {
          i4 = 161;
          break;
        }
        case 52: {
          i4 = 109;
          break;
        }
        case 53: {
          i4 = 86;
          break;
        }
        case 54: {
          i4 = 221;
          break;
        }
        case 55: {
          i4 = 40;
          break;
        }
        case 56: {
          i4 = 168;
          break;
        }
        case 57: {
          i4 = 144;
          break;
        }
        case 58: {
          i4 = 78;
          break;
        }
        case 59: {
          i4 = 10;
          break;
        }
        case 60: {
          i4 = 4;
          break;
        }
        case 61: {
          i4 = 229;
          break;
        }
        case 62: {
          i4 = 31;
          break;
        }
        case 63: {
          i4 = 91;
          break;
        }
        case 64: {
          i4 = 88;
          break;
        }
        case 65: {
          i4 = 123;
          break;
        }
        case 66: {
          i4 = 22;
          break;
        }
        case 67: {
          i4 = 14;
          break;
        }
        case 68: {
          i4 = 45;
          break;
        }
        case 69: {
          i4 = 128;
          break;
        }
        case 70: {
          i4 = 250;
          break;
        }
        case 71: {
          i4 = 17;
          break;
        }
        case 72: {
          i4 = 178;
          break;
        }
        case 73: {
          i4 = 134;
          break;
        }
        case 74: {
          i4 = 106;
          break;
        }
        case 75: {
          i4 = 120;
          break;
        }
        case 76: {
          i4 = 15;
          break;
        }
        case 77: {
          i4 = 65;
          break;
        }
        case 78: {
          i4 = 129;
          break;
        }
        case 79: {
          i4 = 100;
          break;
        }
        case 80: {
          i4 = 225;
          break;
        }
        case 81: {
          i4 = 67;
          break;
        }
        case 82: {
          i4 = 71;
          break;
        }
        case 83: {
          i4 = 142;
          break;
        }
        case 84: {
          i4 = 205;
          break;
        }
        case 85: {
          i4 = 214;
          break;
        }
        case 86: {
          i4 = 203;
          break;
        }
        case 87: {
          i4 = 74;
          break;
        }
        case 88: {
          i4 = 2;
          break;
        }
        case 89: {
          i4 = 163;
          break;
        }
        case 90: {
          i4 = 63;
          break;
        }
        case 91: {
          i4 = 227;
          break;
        }
        case 92: {
          i4 = 173;
          break;
        }
        case 93: {
          i4 = 165;
          break;
        }
        case 94: {
          i4 = 3;
          break;
        }
        case 95: {
          i4 = 51;
          break;
        }
        case 96: {
          i4 = 53;
          break;
        }
        case 97: {
          i4 = 236;
          break;
        }
        case 98: {
          i4 = 170;
          break;
        }
        case 99: {
          i4 = 124;
          break;
        }
        case 100: {
          i4 = 197;
          break;
        }
        case 101: {
          i4 = 136;
          break;
        }
        case 102: {
          i4 = 133;
          break;
        }
        case 103: {
          i4 = 228;
          break;
        }
        case 104: {
          i4 = 98;
          break;
        }
        case 105: {
          i4 = 56;
          break;
        }
        case 106: {
          i4 = 111;
          break;
        }
        case 107: {
          i4 = 113;
          break;
        }
        case 108: {
          i4 = 101;
          break;
        }
        case 109: {
          i4 = 212;
          break;
        }
        case 110: {
          i4 = 141;
          break;
        }
        case 111: {
          i4 = 196;
          break;
        }
        case 112: {
          i4 = 241;
          break;
        }
        case 113: {
          i4 = 89;
          break;
        }
        case 114: {
          i4 = 54;
          break;
        }
        case 115: {
          i4 = 172;
          break;
        }
        case 116: {
          i4 = 127;
          break;
        }
        case 117: {
          i4 = 131;
          break;
        }
        case 118: {
          i4 = 6;
          break;
        }
        case 119: {
          i4 = 9;
          break;
        }
        case 120: {
          i4 = 34;
          break;
        }
        case 121: {
          i4 = 254;
          break;
        }
        case 122: {
          i4 = 50;
          break;
        }
        case 123: {
          i4 = 207;
          break;
        }
        case 124: {
          i4 = 248;
          break;
        }
        case 125: {
          i4 = 81;
          break;
        }
        case 126: {
          i4 = 231;
          break;
        }
        case 127: {
          i4 = 166;
          break;
        }
        case 128: {
          i4 = 110;
          break;
        }
        case 129: {
          i4 = 125;
          break;
        }
        case 130: {
          i4 = 186;
          break;
        }
        case 131: {
          i4 = 156;
          break;
        }
        case 132: {
          i4 = 59;
          break;
        }
        case 133: {
          i4 = 190;
          break;
        }
        case 134: {
          i4 = 211;
          break;
        }
        case 135: {
          i4 = 246;
          break;
        }
        case 136: {
          i4 = 244;
          break;
        }
        case 137: {
          i4 = 8;
          break;
        }
        case 138: {
          i4 = 181;
          break;
        }
        case 139: {
          i4 = 137;
          break;
        }
        case 140: {
          i4 = 112;
          break;
        }
        case 141: {
          i4 = 1;
          break;
        }
        case 142: {
          i4 = 243;
          break;
        }
        case 143: {
          i4 = 193;
          break;
        }
        case 144: {
          i4 = 184;
          break;
        }
        case 145: {
          i4 = 230;
          break;
        }
        case 146: {
          i4 = 157;
          break;
        }
        case 147: {
          i4 = 195;
          break;
        }
        case 148: {
          i4 = 240;
          break;
        }
        case 149: {
          i4 = 216;
          break;
        }
        case 150: {
          i4 = 36;
          break;
        }
        case 151: {
          i4 = 185;
          break;
        }
        case 152: {
          i4 = 199;
          break;
        }
        case 153: {
          i4 = 48;
          break;
        }
        case 154: {
          i4 = 18;
          break;
        }
        case 155: {
          i4 = 37;
          break;
        }
        case 156: {
          i4 = 30;
          break;
        }
        case 157: {
          i4 = 180;
          break;
        }
        case 158: {
          i4 = 242;
          break;
        }
        case 159: {
          i4 = 105;
          break;
        }
        case 160: {
          i4 = 99;
          break;
        }
        case 161: {
          i4 = 150;
          break;
        }
        case 162: {
          i4 = 41;
          break;
        }
        case 163: {
          i4 = 83;
          break;
        }
        case 164: {
          i4 = 92;
          break;
        }
        case 165: {
          i4 = 103;
          break;
        }
        case 166: {
          i4 = 0;
          break;
        }
        case 167: {
          i4 = 122;
          break;
        }
        case 168: {
          i4 = 171;
          break;
        }
        case 169: {
          i4 = 84;
          break;
        }
        case 170: {
          i4 = 117;
          break;
        }
        case 171: {
          i4 = 82;
          break;
        }
        case 172: {
          i4 = 215;
          break;
        }
        case 173: {
          i4 = 28;
          break;
        }
        case 174: {
          i4 = 12;
          break;
        }
        case 175: {
          i4 = 61;
          break;
        }
        case 176: {
          i4 = 97;
          break;
        }
        case 177: {
          i4 = 21;
          break;
        }
        case 178: {
          i4 = 119;
          break;
        }
        case 179: {
          i4 = 114;
          break;
        }
        case 180: {
          i4 = 126;
          break;
        }
        case 181: {
          i4 = 147;
          break;
        }
        case 182: {
          i4 = 206;
          break;
        }
        case 183: {
          i4 = 220;
          break;
        }
        case 184: {
          i4 = 151;
          break;
        }
        case 185: {
          i4 = 143;
          break;
        }
        case 186: {
          i4 = 249;
          break;
        }
        case 187: {
          i4 = 72;
          break;
        }
        case 188: {
          i4 = 93;
          break;
        }
        case 189: {
          i4 = 192;
          break;
        }
        case 190: {
          i4 = 252;
          break;
        }
        case 191: {
          i4 = 183;
          break;
        }
        case 192: {
          i4 = 115;
          break;
        }
        case 193: {
          i4 = 16;
          break;
        }
        case 194: {
          i4 = 154;
          break;
        }
        case 195: {
          i4 = 160;
          break;
        }
        case 196: {
          i4 = 49;
          break;
        }
        case 197: {
          i4 = 145;
          break;
        }
        case 198: {
          i4 = 46;
          break;
        }
        case 199: {
          i4 = 33;
          break;
        }
        case 200: {
          i4 = 135;
          break;
        }
        case 201: {
          i4 = 182;
          break;
        }
        case 202: {
          i4 = 107;
          break;
        }
        case 203: {
          i4 = 149;
          break;
        }
        case 204: {
          i4 = 85;
          break;
        }
        case 205: {
          i4 = 62;
          break;
        }
        case 206: {
          i4 = 80;
          break;
        }
        case 207: {
          i4 = 179;
          break;
        }
        case 208: {
          i4 = 239;
          break;
        }
        case 209: {
          i4 = 148;
          break;
        }
        case 210: {
          i4 = 11;
          break;
        }
        case 211: {
          i4 = 247;
          break;
        }
        case 212: {
          i4 = 69;
          break;
        }
        case 213: {
          i4 = 164;
          break;
        }
        case 214: {
          i4 = 43;
          break;
        }
        case 215: {
          i4 = 140;
          break;
        }
        case 216: {
          i4 = 222;
          break;
        }
        case 217: {
          i4 = 116;
          break;
        }
        case 218: {
          i4 = 245;
          break;
        }
        case 219: {
          i4 = 233;
          break;
        }
        case 220: {
          i4 = 153;
          break;
        }
        case 221: {
          i4 = 176;
          break;
        }
        case 222: {
          i4 = 121;
          break;
        }
        case 223: {
          i4 = 255;
          break;
        }
        case 224: {
          i4 = 175;
          break;
        }
        case 225: {
          i4 = 73;
          break;
        }
        case 226: {
          i4 = 223;
          break;
        }
        case 227: {
          i4 = 235;
          break;
        }
        case 228: {
          i4 = 102;
          break;
        }
        case 229: {
          i4 = 64;
          break;
        }
        case 230: {
          i4 = 219;
          break;
        }
        case 231: {
          i4 = 5;
          break;
        }
        case 232: {
          i4 = 23;
          break;
        }
        case 233: {
          i4 = 194;
          break;
        }
        case 234: {
          i4 = 95;
          break;
        }
        case 235: {
          i4 = 42;
          break;
        }
        case 236: {
          i4 = 75;
          break;
        }
        case 237: {
          i4 = 238;
          break;
        }
        case 238: {
          i4 = 47;
          break;
        }
        case 239: {
          i4 = 13;
          break;
        }
        case 240: {
          i4 = 7;
          break;
        }
        case 241: {
          i4 = 57;
          break;
        }
        case 242: {
          i4 = 209;
          break;
        }
        case 243: {
          i4 = 167;
          break;
        }
        case 244: {
          i4 = 189;
          break;
        }
        case 245: {
          i4 = 202;
          break;
        }
        case 246: {
          i4 = 177;
          break;
        }
        case 247: {
          i4 = 162;
          break;
        }
        case 248: {
          i4 = 79;
          break;
        }
        case 249: {
          i4 = 187;
          break;
        }
        case 250: {
          i4 = 38;
          break;
        }
        case 251: {
          i4 = 224;
          break;
        }
        case 252: {
          i4 = 70;
          break;
        }
        case 253: {
          i4 = 24;
          break;
        }
        case 254: {
          i4 = 208;
          break;
        }
        default: {
          i4 = 204;
        }
      }
      int i5 = i4;
      int i6 = (i1 ^ i2) & 255;
      i6 -= i5;
      if(i6 < 0) {
        i6 += 256;
      }
      int i7 = ((i1 ^ i2) & 0xffff) >>> 8;
      i7 -= i5;
      if(i7 < 0) {
        i7 += 256;
      }
      for(int i8 = 0; i8 < array.length; i8++) {
        switch(i8 % 2) {
          case 0: {
            array[i8] ^= i6;
            i6 = ((i6 >>> 3 | i6 << 5) ^ array[i8]) & 255;
            break;
          }
          default: {
            array[i8] ^= i7;
            i7 = ((i7 >>> 3 | i7 << 5) ^ array[i8]) & 255;
          }
        }
      }
      secondStringLookup[i3] = new String(array).intern();
    }
    return secondStringLookup[i3];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
    throw (T)throwable;
  }

  private static final String[] firstStringLookup;
  private static final String[] secondStringLookup;
  // Splits the two length-prefixed blocks into the string table, each block with its own seed.
  static {
    String encryptedString = "";
    int i = encryptedString.length();
    char c = '>';
    int i1 = -1;
    int i2 = 91;
    String[] strings = new String[7];
    int i4 = 0;
    boolean lastBlock = false;
    while(true) {
      i1++;
      char[] charArray = encryptedString.substring(i1, i1 + c).toCharArray();
      int j = 0;
      do {
        char c2;
        switch(j % 7) {
          case 0:
            c2 = '^';
            break;

          case 1:
            c2 = ':';
            break;

          case 2:
            c2 = '6';
            break;

          case 3:
            c2 = '/';
            break;

          case 4:
            c2 = 'e';
            break;

          case 5:
            c2 = '-';
            break;

          default:
            c2 = '-';
            break;
        }
        charArray[j] = (char)(charArray[j] ^ (i2 ^ c2));
        j++;
      } while(j < charArray.length);
      strings[i4++] = new String(charArray).intern();
      i1 += c;
      if(i1 < i) {
        c = encryptedString.charAt(i1);
        continue;
      }
      if(lastBlock) {
        break;
      }
      encryptedString = "";
      i = encryptedString.length();
      c = '\u0006';
      i1 = -1;
      i2 = 97;
      lastBlock = true;
    }
    firstStringLookup = strings;
    secondStringLookup = new String[7];
  }
}
