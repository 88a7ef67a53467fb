package com.intellij.ide.C.q;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class J implements com.intellij.ide.C.u.C7 {
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;

  final un this$0;

  J(un outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = outer;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  @Override
  public void C(Application application) {
    try {
      // Fields and methods are resolved through il by encoded ids; each key below unlocks one of them.
      long key = 69315687509295L;
      long fetchKey = key ^ 0x4004e5cdcf8L;
      long describeKey = key ^ 0x7d2ba3dfcddcL;
      long bundleKey = key ^ 0x6d36a12fc0baL;
      long detailKey = key ^ 0x2b61b6d3047bL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMiddle = (int) (detailKey << 32 >>> 48);
      int detailKeyLow = (int) (detailKey << 48 >>> 48);
      long formatKey = key ^ 0x657e9fce2b11L;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyMiddle = (int) (formatKey << 32 >>> 48);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long checkKey = key ^ 0x776cd8d82009L;
      long applyKey = key ^ 0x5ce32fe3655dL;
      int applyKeyHigh = (int) (applyKey >>> 32);
      int applyKeyMiddle = (int) (applyKey << 32 >>> 48);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      long resetKey = key ^ 0x4a12bd22b422L;
      long acceptKey = key ^ 0x1c43e74af5bcL;
      long notifyKey = key ^ 0x77846bae4203L;
      long expireKey = key ^ 0x726de940c7dL;
      long markerKey = key ^ 0x3f0b12424817L;
      long stateKey = key ^ 0x23c57f2ba526L;
      long showKey = key ^ 0x69c7c78ca516L;
      long firstPartKey = key ^ 0x3eac1c9b2f25L;
      long secondPartKey = key ^ 0x59b3c5e8626fL;
      long storeKey = key ^ 0x153a4e78c1feL;
      int storeKeyHigh = (int) (storeKey >>> 32);
      int storeKeyMiddle = (int) (storeKey << 32 >>> 48);
      int storeKeyLow = (int) (storeKey << 48 >>> 48);

      Object outer = il.c(7989328425115314360L, key).get(this);
      Object target = il.c(8014381627924174260L, key).get(outer);
      Object[] args = il.a(false);
      Method method = il.d(7832599805123201805L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int[] flags = CZ.C();
      u4 license = (u4) ((Ref) il.c(7988882621185537883L, key).get(this)).get();
      String message = null;

      boolean shouldFetch = il.c(7988954010325793477L, key).getBoolean(this);
      if (flags == null) {
        shouldFetch = shouldFetch && (license instanceof ub || license instanceof u1);
      }
      if (shouldFetch) {
        k fetched = null;
        String error = null;
        try {
          Object fetchOwner = il.c(7989328425115314360L, key).get(this);
          Object[] fetchArgs = il.a(fetchKey, il.c(7988969684744995235L, key).get(this));
          Method fetchMethod = il.d(8012683162215336745L, key);
          try {
            fetched = (k) fetchMethod.invoke(fetchOwner, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (uo e) {
          Object[] messageArgs = il.d();
          Method messageMethod = il.d(7989057640801359701L, key);
          try {
            error = (String) messageMethod.invoke(e, messageArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (uT e) {
          error = e.getMessage();
        }

        ((Ref) il.c(7988565754613508398L, key).get(this)).set(fetched);

        if (fetched == null && (flags != null || license instanceof ub)) {
          Object[] describeArgs = il.a(license, error, describeKey);
          Method describeMethod = il.d(8012237726038170005L, key);
          try {
            message = (String) describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object ticketValue;
      if (flags != null) {
        ticketValue = message;
      } else {
        if (message == null) {
          if (license instanceof ub) {
            Object[] describeArgs = il.a(license, null, describeKey);
            Method describeMethod = il.d(8012237726038170005L, key);
            try {
              message = (String) describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (license instanceof uc) {
            Object[] textArgs = il.a(bundleKey, decodeString(-789696750 - 9158, -789696750 - -6963, (int) key),
              new Object[0]);
            Method textMethod = il.d(7830080644686614532L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] describeArgs = il.a(license, text, describeKey);
            Method describeMethod = il.d(8012237726038170005L, key);
            try {
              message = (String) describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (license instanceof uU) {
            Object[] textArgs = il.a(bundleKey, decodeString(-789696750 - 9157, 789696750 - 6951, (int) key),
              new Object[0]);
            Method textMethod = il.d(7830080644686614532L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] describeArgs = il.a(license, text, describeKey);
            Method describeMethod = il.d(8012237726038170005L, key);
            try {
              message = (String) describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (license instanceof u1) {
            u1 expired = (u1) license;
            String expiredMessage = expired.getMessage();
            Object[] detailArgs = il.a(detailKeyHigh, (char) detailKeyMiddle, detailKeyLow);
            Method detailMethod = il.d(8012982461806807820L, key);
            Object detail;
            try {
              detail = detailMethod.invoke(expired, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = il.a(expiredMessage, formatKeyHigh, (char) formatKeyMiddle, formatKeyLow, detail);
            Method formatMethod = il.d(7988622516455611750L, key);
            try {
              message = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        ticketValue = ((Ref) il.c(7988565754613508398L, key).get(this)).get();
      }
      k ticket = (k) ticketValue;

      un outerRef = (un) il.c(7989328425115314360L, key).get(this);
      boolean refresh = true;
      if (flags == null) {
        Object[] checkArgs = il.a(checkKey);
        Method checkMethod = il.d(7988691111194619573L, key);
        boolean accepted;
        try {
          accepted = (Boolean) checkMethod.invoke(outerRef, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object applyOwner = il.c(7989328425115314360L, key).get(this);
          Object[] applyArgs = il.a(applyKeyHigh, (char) applyKeyMiddle, ticket, applyKeyLow);
          Method applyMethod = il.d(7820969430526602068L, key);
          try {
            applyMethod.invoke(applyOwner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          outerRef = (un) il.c(7989328425115314360L, key).get(this);
        } else {
          refresh = false;
        }
      }

      if (refresh) {
        Object statusHolder = il.c(8014011885690144212L, key).get(outerRef);
        Object[] resetArgs = il.a(resetKey);
        Method resetMethod = il.d(7826695358660583503L, key);
        try {
          resetMethod.invoke(statusHolder, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = il.a(bundleKey, decodeString(-789696750 - 9156, -789696750 - 4960, (int) key),
          new Object[0]);
        Method titleMethod = il.d(7830080644686614532L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (flags != null || ticket != null) {
          if (flags == null) {
            Object acceptOwner = il.c(7989328425115314360L, key).get(this);
            Object[] acceptArgs = il.a(ticket, acceptKey);
            Method acceptMethod = il.d(8002223198508848315L, key);
            try {
              acceptMethod.invoke(acceptOwner, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          if (message != null && flags == null && !(license instanceof u1)) {
            Object[] notifyArgs = il.a(title, message, notifyKey, type);
            Method notifyMethod = il.d(8008178417575092913L, key);
            try {
              notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (license == null) {
            // Drop notifications of this type and title
            Object[] expireArgs = il.a(expireKey,
              (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
            Method expireMethod = il.d(7850206994449189490L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        if (flags != null || ticket == null) {
          un owner = (un) il.c(7989328425115314360L, key).get(this);
          boolean handled = false;
          if (flags == null && il.c(8009735141138791674L, key).get(owner) instanceof com.intellij.ide.C.M) {
            com.intellij.ide.C.M marker = (com.intellij.ide.C.M) il.c(8009735141138791674L, key).get(owner);
            Object[] markerArgs = il.a(markerKey);
            Method markerMethod = il.d(7988817059832951276L, key);
            try {
              handled = (Boolean) markerMethod.invoke(marker, markerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!handled) {
            CZ statusDisplay = (CZ) il.c(8014011885690144212L, key).get(owner);
            Object stateOwner = il.c(7989328425115314360L, key).get(this);
            Object stateSource = il.c(8009735141138791674L, key).get(stateOwner);
            Object[] stateArgs = il.a(stateKey);
            Method stateMethod = il.d(7828078938606131064L, key);
            com.intellij.ide.C.F state;
            try {
              state = (com.intellij.ide.C.F) stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.C.u.s details = message != null ? new com.jetbrains.C.u.s<>(title, message) : null;
            Object[] showArgs = il.a(application, showKey, state, details);
            Method showMethod = il.d(7829066251270063964L, key);
            try {
              showMethod.invoke(statusDisplay, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        if (flags == null) {
          return;
        }
      }

      if (ticket == null) {
        return;
      }
      Object storeOwner = il.c(7989328425115314360L, key).get(this);
      Object[] firstArgs = il.a(firstPartKey);
      Method firstMethod = il.d(8012455534508297271L, key);
      Object first;
      try {
        first = firstMethod.invoke(ticket, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = il.a(secondPartKey);
      Method secondMethod = il.d(8011904398765026340L, key);
      Object second;
      try {
        second = secondMethod.invoke(ticket, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = il.a(storeKeyHigh, first, second, (char) storeKeyMiddle, storeKeyLow);
      Method storeMethod = il.d(8001309551035385803L, key);
      try {
        storeMethod.invoke(storeOwner, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void C(long epochMilli) {
    try {
      long key1 = epochMilli ^ 0x6c3dfdceffe8L;
      long key2 = epochMilli ^ 0xb2224bdb2a2L;

      long packed33 = epochMilli ^ 0x47abaf2d1133L;
      int offset1 = (int) (packed33 >>> 32);
      int regionStart0 = (int) (packed33 << 32 >>> 48);
      int regionEnd0 = (int) (packed33 << 48 >>> 48);

      Object outer = il.c(-4750566094660945803L, epochMilli)
        .get(this);
      Object status = il.c(-4614607210175822471L, epochMilli)
        .get(outer);
      Object[] resetArgs = il.a(false);
      Method resetMethod = il.d(-4863977104720766016L, epochMilli);

      try {
        resetMethod.invoke(status, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Ref ticketRef = (Ref) il.c(-4751222103938467357L, epochMilli).get(this);
      k ticket = (k) ticketRef.get();

      try {
        Object target = ticket;
        if (epochMilli >= 0L) {
          if (target == null)
            return;
          target = il.c(-4750566094660945803L, epochMilli).get(this);
        }

        Object[] firstArgs = il.a(key1);
        Method firstMethod = il.d(-4612627978949550854L, epochMilli);

        Object first;
        try {
          first = firstMethod.invoke(ticket, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] secondArgs = il.a(key2);
        Method secondMethod = il.d(-4612440232140030743L, epochMilli);

        Object second;
        try {
          second = secondMethod.invoke(ticket, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] storeArgs = il.a(offset1, first, second, (char) regionStart0, regionEnd0);
        Method storeMethod = il.d(-4627714470394571002L, epochMilli);

        try {
          storeMethod.invoke(target, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (com.intellij.C.C.C.C e) {
        throw asException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long epochMilli = 21327207134412L;
      int[] rays = CZ.C();
      if (type != notification.getType()) {
        return false;
      } else {

        Object[] matchArgs = il.a(title, notification.getTitle());
        Method matchMethod = il.d(-765317728362464389L, epochMilli);

        boolean T;
        try {
          T = (Boolean) matchMethod.invoke((Object) null, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (rays != null) {
          return T;
        }
        return T;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  final static private Exception asException(Exception e) {
    return e;
  }

  private static final String[] encryptedStrings;
  private static final String[] decryptedCache;

  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 80;
    int offset = -1;

    while (true) {
      ++offset;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;

      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 18;
        }

        chars[index] = (char) (chars[index] ^ (81 ^ mask));
        ++index;
      } while (index < chars.length);

      strings[count++] = (new String(chars)).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }

      chunkLength = packed.charAt(offset);
    }

    encryptedStrings = strings;
    decryptedCache = new String[3];
  }

  private static String decodeString(int id, int mix, int key) {
    int slot = (id ^ key ^ 0x6663) & 0xffff;
    if (decryptedCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 255) {
        case 0:
          seed = 131;
          break;
        case 1:
          seed = 222;
          break;
        case 2:
          seed = 61;
          break;
        case 3:
          seed = 35;
          break;
        case 4:
          seed = 234;
          break;
        case 5:
          seed = 57;
          break;
        case 6:
          seed = 34;
          break;
        case 7:
          seed = 4;
          break;
        case 8:
          seed = 166;
          break;
        case 9:
          seed = 58;
          break;
        case 10:
          seed = 85;
          break;
        case 11:
          seed = 98;
          break;
        case 12:
          seed = 92;
          break;
        case 13:
          seed = 26;
          break;
        case 14:
          seed = 196;
          break;
        case 15:
          seed = 224;
          break;
        case 16:
          seed = 69;
          break;
        case 17:
          seed = 174;
          break;
        case 18:
          seed = 243;
          break;
        case 19:
          seed = 185;
          break;
        case 20:
          seed = 99;
          break;
        case 21:
          seed = 218;
          break;
        case 22:
          seed = 143;
          break;
        case 23:
          seed = 248;
          break;
        case 24:
          seed = 1;
          break;
        case 25:
          seed = 136;
          break;
        case 26:
          seed = 44;
          break;
        case 27:
          seed = 200;
          break;
        case 28:
          seed = 88;
          break;
        case 29:
          seed = 144;
          break;
        case 30:
          seed = 139;
          break;
        case 31:
          seed = 158;
          break;
        case 32:
          seed = 141;
          break;
        case 33:
          seed = 205;
          break;
        case 34:
          seed = 180;
          break;
        case 35:
          seed = 149;
          break;
        case 36:
          seed = 130;
          break;
        case 37:
          seed = 154;
          break;
        case 38:
          seed = 137;
          break;
        case 39:
          seed = 213;
          break;
        case 40:
          seed = 168;
          break;
        case 41:
          seed = 90;
          break;
        case 42:
          seed = 22;
          break;
        case 43:
          seed = 240;
          break;
        case 44:
          seed = 43;
          break;
        case 45:
          seed = 156;
          break;
        case 46:
          seed = 231;
          break;
        case 47:
          seed = 115;
          break;
        case 48:
          seed = 12;
          break;
        case 49:
          seed = 36;
          break;
        case 50:
          seed = 152;
          break;
        case 51:
          seed = 249;
          break;
        case 52:
          seed = 45;
          break;
        case 53:
          seed = 173;
          break;
        case 54:
          seed = 109;
          break;
        case 55:
          seed = 104;
          break;
        case 56:
          seed = 227;
          break;
        case 57:
          seed = 210;
          break;
        case 58:
          seed = 140;
          break;
        case 59:
          seed = 10;
          break;
        case 60:
          seed = 97;
          break;
        case 61:
          seed = 255;
          break;
        case 62:
          seed = 24;
          break;
        case 63:
          seed = 165;
          break;
        case 64:
          seed = 76;
          break;
        case 65:
          seed = 252;
          break;
        case 66:
          seed = 133;
          break;
        case 67:
          seed = 225;
          break;
        case 68:
          seed = 54;
          break;
        case 69:
          seed = 125;
          break;
        case 70:
          seed = 164;
          break;
        case 71:
          seed = 65;
          break;
        case 72:
          seed = 32;
          break;
        case 73:
          seed = 126;
          break;
        case 74:
          seed = 204;
          break;
        case 75:
          seed = 146;
          break;
        case 76:
          seed = 171;
          break;
        case 77:
          seed = 2;
          break;
        case 78:
          seed = 119;
          break;
        case 79:
          seed = 214;
          break;
        case 80:
          seed = 33;
          break;
        case 81:
          seed = 191;
          break;
        case 82:
          seed = 80;
          break;
        case 83:
          seed = 105;
          break;
        case 84:
          seed = 169;
          break;
        case 85:
          seed = 8;
          break;
        case 86:
          seed = 31;
          break;
        case 87:
          seed = 27;
          break;
        case 88:
          seed = 178;
          break;
        case 89:
          seed = 17;
          break;
        case 90:
          seed = 101;
          break;
        case 91:
          seed = 46;
          break;
        case 92:
          seed = 11;
          break;
        case 93:
          seed = 203;
          break;
        case 94:
          seed = 237;
          break;
        case 95:
          seed = 16;
          break;
        case 96:
          seed = 50;
          break;
        case 97:
          seed = 59;
          break;
        case 98:
          seed = 62;
          break;
        case 99:
          seed = 195;
          break;
        case 100:
          seed = 93;
          break;
        case 101:
          seed = 135;
          break;
        case 102:
          seed = 23;
          break;
        case 103:
          seed = 55;
          break;
        case 104:
          seed = 77;
          break;
        case 105:
          seed = 79;
          break;
        case 106:
          seed = 7;
          break;
        case 107:
          seed = 202;
          break;
        case 108:
          seed = 251;
          break;
        case 109:
          seed = 64;
          break;
        case 110:
          seed = 70;
          break;
        case 111:
          seed = 73;
          break;
        case 112:
          seed = 40;
          break;
        case 113:
          seed = 84;
          break;
        case 114:
          seed = 153;
          break;
        case 115:
          seed = 113;
          break;
        case 116:
          seed = 189;
          break;
        case 117:
          seed = 111;
          break;
        case 118:
          seed = 86;
          break;
        case 119:
          seed = 91;
          break;
        case 120:
          seed = 175;
          break;
        case 121:
          seed = 208;
          break;
        case 122:
          seed = 48;
          break;
        case 123:
          seed = 72;
          break;
        case 124:
          seed = 108;
          break;
        case 125:
          seed = 41;
          break;
        case 126:
          seed = 238;
          break;
        case 127:
          seed = 128;
          break;
        case 128:
          seed = 194;
          break;
        case 129:
          seed = 49;
          break;
        case 130:
          seed = 150;
          break;
        case 131:
          seed = 183;
          break;
        case 132:
          seed = 118;
          break;
        case 133:
          seed = 132;
          break;
        case 134:
          seed = 198;
          break;
        case 135:
          seed = 155;
          break;
        case 136:
          seed = 121;
          break;
        case 137:
          seed = 107;
          break;
        case 138:
          seed = 212;
          break;
        case 139:
          seed = 250;
          break;
        case 140:
          seed = 187;
          break;
        case 141:
          seed = 28;
          break;
        case 142:
          seed = 217;
          break;
        case 143:
          seed = 134;
          break;
        case 144:
          seed = 235;
          break;
        case 145:
          seed = 129;
          break;
        case 146:
          seed = 233;
          break;
        case 147:
          seed = 18;
          break;
        case 148:
          seed = 138;
          break;
        case 149:
          seed = 192;
          break;
        case 150:
          seed = 188;
          break;
        case 151:
          seed = 228;
          break;
        case 152:
          seed = 199;
          break;
        case 153:
          seed = 75;
          break;
        case 154:
          seed = 37;
          break;
        case 155:
          seed = 215;
          break;
        case 156:
          seed = 3;
          break;
        case 157:
          seed = 209;
          break;
        case 158:
          seed = 112;
          break;
        case 159:
          seed = 89;
          break;
        case 160:
          seed = 162;
          break;
        case 161:
          seed = 172;
          break;
        case 162:
          seed = 159;
          break;
        case 163:
          seed = 30;
          break;
        case 164:
          seed = 14;
          break;
        case 165:
          seed = 60;
          break;
        case 166:
          seed = 226;
          break;
        case 167:
          seed = 241;
          break;
        case 168:
          seed = 147;
          break;
        case 169:
          seed = 120;
          break;
        case 170:
          seed = 206;
          break;
        case 171:
          seed = 123;
          break;
        case 172:
          seed = 117;
          break;
        case 173:
          seed = 157;
          break;
        case 174:
          seed = 56;
          break;
        case 175:
          seed = 100;
          break;
        case 176:
          seed = 47;
          break;
        case 177:
          seed = 106;
          break;
        case 178:
          seed = 170;
          break;
        case 179:
          seed = 246;
          break;
        case 180:
          seed = 94;
          break;
        case 181:
          seed = 71;
          break;
        case 182:
          seed = 87;
          break;
        case 183:
          seed = 245;
          break;
        case 184:
          seed = 223;
          break;
        case 185:
          seed = 229;
          break;
        case 186:
          seed = 103;
          break;
        case 187:
          seed = 176;
          break;
        case 188:
          seed = 53;
          break;
        case 189:
          seed = 9;
          break;
        case 190:
          seed = 160;
          break;
        case 191:
          seed = 190;
          break;
        case 192:
          seed = 25;
          break;
        case 193:
          seed = 78;
          break;
        case 194:
          seed = 184;
          break;
        case 195:
          seed = 221;
          break;
        case 196:
          seed = 142;
          break;
        case 197:
          seed = 21;
          break;
        case 198:
          seed = 163;
          break;
        case 199:
          seed = 207;
          break;
        case 200:
          seed = 151;
          break;
        case 201:
          seed = 186;
          break;
        case 202:
          seed = 114;
          break;
        case 203:
          seed = 236;
          break;
        case 204:
          seed = 102;
          break;
        case 205:
          seed = 148;
          break;
        case 206:
          seed = 20;
          break;
        case 207:
          seed = 247;
          break;
        case 208:
          seed = 232;
          break;
        case 209:
          seed = 127;
          break;
        case 210:
          seed = 74;
          break;
        case 211:
          seed = 197;
          break;
        case 212:
          seed = 68;
          break;
        case 213:
          seed = 167;
          break;
        case 214:
          seed = 122;
          break;
        case 215:
          seed = 145;
          break;
        case 216:
          seed = 66;
          break;
        case 217:
          seed = 95;
          break;
        case 218:
          seed = 181;
          break;
        case 219:
          seed = 19;
          break;
        case 220:
          seed = 13;
          break;
        case 221:
          seed = 96;
          break;
        case 222:
          seed = 230;
          break;
        case 223:
          seed = 124;
          break;
        case 224:
          seed = 219;
          break;
        case 225:
          seed = 39;
          break;
        case 226:
          seed = 242;
          break;
        case 227:
          seed = 67;
          break;
        case 228:
          seed = 201;
          break;
        case 229:
          seed = 177;
          break;
        case 230:
          seed = 6;
          break;
        case 231:
          seed = 161;
          break;
        case 232:
          seed = 51;
          break;
        case 233:
          seed = 5;
          break;
        case 234:
          seed = 254;
          break;
        case 235:
          seed = 63;
          break;
        case 236:
          seed = 15;
          break;
        case 237:
          seed = 42;
          break;
        case 238:
          seed = 83;
          break;
        case 239:
          seed = 0;
          break;
        case 240:
          seed = 179;
          break;
        case 241:
          seed = 211;
          break;
        case 242:
          seed = 38;
          break;
        case 243:
          seed = 182;
          break;
        case 244:
          seed = 116;
          break;
        case 245:
          seed = 216;
          break;
        case 246:
          seed = 244;
          break;
        case 247:
          seed = 110;
          break;
        case 248:
          seed = 253;
          break;
        case 249:
          seed = 81;
          break;
        case 250:
          seed = 220;
          break;
        case 251:
          seed = 52;
          break;
        case 252:
          seed = 29;
          break;
        case 253:
          seed = 82;
          break;
        case 254:
          seed = 193;
          break;
        default:
          seed = 239;
      }

      int mixed = mix ^ key;
      int evenMask = (mixed & 255) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 255;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 255;
        }
      }

      decryptedCache[slot] = (new String(chars)).intern();
    }

    return decryptedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
