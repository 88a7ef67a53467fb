package com.intellij.ide.remote.session;

import com.intellij.account.session.SessionEvent;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.RemoteItem;
import com.intellij.ide.remote.consent.ConsentState;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.consent.Model;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialLicense extends RemoteHandler implements RemoteToken {

  TrialLicense(@NotNull ClientContext context, @NotNull Channel channel, @NotNull long k, @NotNull ConsentState mistress)
      throws IllegalAccessException {
    super(context, channel, mistress, (Model) ReflectiveAccess.field(-5460851269180992973L, k).get(null), k ^ 0x4dfcd746a128L);
    long factoryKey = k ^ 0x284ccaac939fL;
    long setupKey = k ^ 0xf2ed19ce43L;
    int setupHigh = (int) (setupKey >>> 32);
    int setupMiddle = (int) (setupKey << 32 >>> 48);
    int setupLow = (int) (setupKey << 48 >>> 48);
    try {
      Object target = ReflectiveAccess.field(-5370698429774838406L, k).get(null);
      Object[] factoryArgs = ReflectiveAccess.args(factoryKey, channel, mistress);
      Method factory = ReflectiveAccess.method(-5584861039994500828L, k);
      Object created;
      try {
        created = factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setupArgs = ReflectiveAccess.args(target, setupHigh, (short) setupMiddle, created, setupLow);
      Method setup = ReflectiveAccess.method(-5442334481655318545L, k);
      try {
        setup.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Participant evaluateTrialState(@NotNull long k, @NotNull Channel socketChannel, @NotNull ConsentState consentState) {
      try {
          long descriptorKey = k ^ 0x7ebf9185dbe0L;
          long itemKey = k ^ 0x407789d5fde6L;
          int itemHigh = (int) (itemKey >>> 32);
          int itemMiddle = (int) (itemKey << 32 >>> 48);
          int itemLow = (int) (itemKey << 48 >>> 48);
          long flagKey = k ^ 0x17d67f17410L;
          long sessionKey = k ^ 0x30454b4aba7L;
          int sessionHigh = (int) (sessionKey >>> 32);
          int sessionMiddle = (int) (sessionKey << 32 >>> 48);
          int sessionLow = (int) (sessionKey << 48 >>> 48);
          long stateKey = k ^ 0xf73b2ad5bbbL;
          long expiryKey = k ^ 0x353f34e6280L;
          int expiryHigh = (int) (expiryKey >>> 32);
          int expiryMiddle = (int) (expiryKey << 32 >>> 48);
          int expiryLow = (int) (expiryKey << 48 >>> 48);
          long startKey = k ^ 0x54d5581d81e1L;
          String marker = RemoteEnvironment.marker();

          try {
              if (socketChannel == null) {
                  Object[] reportArgs = ReflectiveAccess.args(3);
                  Method report = ReflectiveAccess.method(2441457664983971988L, k);
                  try {
                      report.invoke(null, reportArgs);
                  } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                  }
              }
          } catch (IllegalArgumentException e) {
              throw wrapException(e);
          }

          if (k > 0L && marker == null && consentState == null) {
              try {
                  Object[] reportArgs = ReflectiveAccess.args(4);
                  Method report = ReflectiveAccess.method(2441457664983971988L, k);
                  try {
                      report.invoke(null, reportArgs);
                  } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                  }
              } catch (IllegalArgumentException e) {
                  throw wrapException(e);
              }
          }

          if (marker == null) {
              Object[] descriptorArgs = ReflectiveAccess.args(descriptorKey);
              Method descriptorGetter = ReflectiveAccess.method(2835524819087306062L, k);
              Descriptor descriptor;
              try {
                  descriptor = (Descriptor) descriptorGetter.invoke(consentState, descriptorArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              if (descriptor == (Descriptor) ReflectiveAccess.field(2617325280394615208L, k).get(null)) {
                  return new ServiceParticipant();
              }
          }

          Object[] itemArgs = ReflectiveAccess.args(itemHigh, socketChannel, (short) itemMiddle, itemLow);
          Method itemGetter = ReflectiveAccess.method(2868013098984996490L, k);
          RemoteItem item;
          try {
              item = (RemoteItem) itemGetter.invoke(consentState, itemArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }

          if (k >= 0L && marker == null && item == null) {
              return new NamedParticipant();
          }
          if (marker == null) {
              Object[] flagArgs = ReflectiveAccess.args(flagKey);
              Method flagGetter = ReflectiveAccess.method(2617268168163731290L, k);
              boolean flag;
              try {
                  flag = (Boolean) flagGetter.invoke(item, flagArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              if (!flag) {
                  return new NamedParticipant();
              }
          }

          Object[] sessionArgs = ReflectiveAccess.args(sessionHigh, (short) sessionMiddle, sessionLow);
          Method sessionGetter = ReflectiveAccess.method(2642848558116705804L, k);
          SessionEvent session;
          try {
              session = (SessionEvent) sessionGetter.invoke(item, sessionArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }

          if (k > 0L && marker == null && session == null) {
              return new ServiceParticipant();
          }
          if (marker == null) {
              Object[] stateArgs = ReflectiveAccess.args(stateKey);
              Method stateGetter = ReflectiveAccess.method(2642597436053304366L, k);
              boolean consumed;
              try {
                  consumed = (Boolean) stateGetter.invoke(session, stateArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              if (consumed) {
                  return new ServiceParticipant();
              }
          }

          Object[] expiryArgs = ReflectiveAccess.args(expiryHigh, (short) expiryMiddle, expiryLow);
          Method expiryGetter = ReflectiveAccess.method(2871681753873524221L, k);
          Date expDate;
          try {
              expDate = (Date) expiryGetter.invoke(session, expiryArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }

          // The expiry date is converted only for a positive key; otherwise it is used as it is.
          Object converted = expDate;
          if (k > 0L) {
              if (marker == null && expDate == null) {
                  return new ServiceParticipant();
              }
              Object[] convertArgs = ReflectiveAccess.noArgs();
              Method converter = ReflectiveAccess.method(2789917827313893258L, k);
              try {
                  converted = converter.invoke(expDate, convertArgs);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
          }
          Instant end = (Instant) converted;
          Instant deadline = end.plus(1L, ChronoUnit.DAYS);
          Instant instant = Instant.now();
          int maxDays = instant.isAfter(deadline) ? 1 : 0;
          if (marker == null) {
              if (maxDays != 0) {
                  return new ServiceParticipant();
              }
              maxDays = (int) ChronoUnit.DAYS.between(instant, deadline);
          }

          int day = maxDays;
          ChronoUnit unit = ChronoUnit.DAYS;
          Object[] startArgs = ReflectiveAccess.args(startKey);
          Method startGetter = ReflectiveAccess.method(2626277012860353525L, k);
          Object beginning;
          try {
              beginning = startGetter.invoke(session, startArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          Object[] startConvertArgs = ReflectiveAccess.noArgs();
          Method startConverter = ReflectiveAccess.method(2789917827313893258L, k);
          Instant start;
          try {
              start = (Instant) startConverter.invoke(beginning, startConvertArgs);
          } catch (InvocationTargetException e) {
              throw e.getTargetException();
          }
          int used = Math.min(Math.max((int) unit.between(start, deadline), 0), day + 1);
          return new IndexedParticipant(used);
      } catch (Throwable t) {
          throw rethrow(t);
      }
  }

  // Builds the message for a rejected argument from the string table and throws it.
  private static void throwFormattedError(int stage) {
      long key = 34789711887782L;
      String marker = RemoteEnvironment.marker();
      String template = decryptString2(476832660 - (char) -9206, -476832660 - -(char) -18224, (int) key);
      Object[] t = new Object[3];
      if (marker == null) {
          switch (stage) {
              case 1:
              case 3:
                  t[0] = decryptString2(476832660 - (char) -9204, 476832660 - (char) -23364, (int) key);
                  break;
              case 2:
              case 4:
                  t[0] = decryptString2(476832660 - (char) -9205, -476832660 - -(char) -24509, (int) key);
                  break;
              default:
                  t[0] = decryptString2(476832660 - (char) -9207, 476832660 - (char) -7423, (int) key);
                  break;
          }
      }
      t[1] = decryptString2(476832660 - (char) -9210, -476832660 - -(char) -32766, (int) key);
      if (marker == null) {
          switch (stage) {
              case 3:
              case 4:
                  t[2] = decryptString2(476832660 - (char) -9208, -476832660 - -(char) -32058, (int) key);
                  break;
              default:
                  t[2] = decryptString2(476832660 - (char) -9211, -476832660 - -29311, (int) key);
                  break;
          }
      }
      String msg = String.format(template, t);
      throw new IllegalArgumentException(msg);
  }

    private static IllegalArgumentException wrapException(IllegalArgumentException iae) {
        return iae;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }

  private static final String decryptedStrings[];
  private static final String encryptedStrings[];

  // Splits the packed string data into length-prefixed parts and strips the first XOR layer.
  static {
      final String[] parts = new String[7];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '>';
      int position = -1;
      int key = 32;
      boolean lastSection = false;
      while (true) {
          String part = data.substring(++position, position + partLength);
          char[] chars = part.toCharArray();
          int index = 0;
          do {
              int mask;
              switch (index % 7) {
                  case 0: mask = 115; break;
                  case 1: mask = 1; break;
                  case 2: mask = 3; break;
                  case 3: mask = 34; break;
                  case 4: mask = 54; break;
                  case 5: mask = 119; break;
                  default: mask = 78; break;
              }
              chars[index] = (char) (chars[index] ^ (key ^ mask));
              index++;
          } while (index < chars.length);
          parts[count++] = new String(chars).intern();
          if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              continue;
          }
          if (lastSection) {
              break;
          }
          data = "";
          dataLength = "".length();
          partLength = '\u0006';
          position = -1;
          key = 6;
          lastSection = true;
      }
      encryptedStrings = parts;
      decryptedStrings = new String[7];
  }

    // Decodes and caches one entry of the string table; the first character selects the offset.
    private static String decryptString2(int selector, int seed, int key) {
        int index = (selector ^ key ^ 0x3a2c) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 214; break;
                case 1: offset = 118; break;
                case 2: offset = 150; break;
                case 3: offset = 7; break;
                case 4: offset = 42; break;
                case 5: offset = 151; break;
                case 6: offset = 80; break;
                case 7: offset = 51; break;
                case 8: offset = 73; break;
                case 9: offset = 162; break;
                case 10: offset = 52; break;
                case 11: offset = 27; break;
                case 12: offset = 146; break;
                case 13: offset = 44; break;
                case 14: offset = 210; break;
                case 15: offset = 112; break;
                case 16: offset = 16; break;
                case 17: offset = 134; break;
                case 18: offset = 33; break;
                case 19: offset = 196; break;
                case 20: offset = 21; break;
                case 21: offset = 135; break;
                case 22: offset = 71; break;
                case 23: offset = 32; break;
                case 24: offset = 157; break;
                case 25: offset = 167; break;
                case 26: offset = 251; break;
                case 27: offset = 39; break;
                case 28: offset = 163; break;
                case 29: offset = 236; break;
                case 30: offset = 232; break;
                case 31: offset = 88; break;
                case 32: offset = 213; break;
                case 33: offset = 149; break;
                case 34: offset = 116; break;
                case 35: offset = 155; break;
                case 36: offset = 237; break;
                case 37: offset = 127; break;
                case 38: offset = 111; break;
                case 39: offset = 218; break;
                case 40: offset = 140; break;
                case 41: offset = 156; break;
                case 42: offset = 217; break;
                case 43: offset = 72; break;
                case 44: offset = 126; break;
                case 45: offset = 182; break;
                case 46: offset = 230; break;
                case 47: offset = 77; break;
                case 48: offset = 81; break;
                case 49: offset = 137; break;
                case 50: offset = 3; break;
                case 51: offset = 180; break;
                case 52: offset = 225; break;
                case 53: offset = 201; break;
                case 54: offset = 166; break;
                case 55: offset = 145; break;
                case 56: offset = 212; break;
                case 57: offset = 34; break;
                case 58: offset = 241; break;
                case 59: offset = 18; break;
                case 60: offset = 35; break;
                case 61: offset = 31; break;
                case 62: offset = 195; break;
                case 63: offset = 37; break;
                case 64: offset = 46; break;
                case 65: offset = 171; break;
                case 66: offset = 139; break;
                case 67: offset = 136; break;
                case 68: offset = 41; break;
                case 69: offset = 234; break;
                case 70: offset = 28; break;
                case 71: offset = 172; break;
                case 72: offset = 10; break;
                case 73: offset = 5; break;
                case 74: offset = 240; break;
                case 75: offset = 58; break;
                case 76: offset = 219; break;
                case 77: offset = 86; break;
                case 78: offset = 2; break;
                case 79: offset = 67; break;
                case 80: offset = 244; break;
                case 81: offset = 0; break;
                case 82: offset = 130; break;
                case 83: offset = 221; break;
                case 84: offset = 90; break;
                case 85: offset = 253; break;
                case 86: offset = 215; break;
                case 87: offset = 6; break;
                case 88: offset = 100; break;
                case 89: offset = 235; break;
                case 90: offset = 179; break;
                case 91: offset = 110; break;
                case 92: offset = 38; break;
                case 93: offset = 249; break;
                case 94: offset = 17; break;
                case 95: offset = 95; break;
                case 96: offset = 19; break;
                case 97: offset = 105; break;
                case 98: offset = 64; break;
                case 99: offset = 20; break;
                case 100: offset = 74; break;
                case 101: offset = 207; break;
                case 102: offset = 242; break;
                case 103: offset = 147; break;
                case 104: offset = 75; break;
                case 105: offset = 98; break;
                case 106: offset = 191; break;
                case 107: offset = 62; break;
                case 108: offset = 186; break;
                case 109: offset = 154; break;
                case 110: offset = 231; break;
                case 111: offset = 245; break;
                case 112: offset = 45; break;
                case 113: offset = 168; break;
                case 114: offset = 60; break;
                case 115: offset = 97; break;
                case 116: offset = 14; break;
                case 117: offset = 188; break;
                case 118: offset = 197; break;
                case 119: offset = 184; break;
                case 120: offset = 25; break;
                case 121: offset = 211; break;
                case 122: offset = 102; break;
                case 123: offset = 40; break;
                case 124: offset = 248; break;
                case 125: offset = 63; break;
                case 126: offset = 255; break;
                case 127: offset = 109; break;
                case 128: offset = 29; break;
                case 129: offset = 124; break;
                case 130: offset = 205; break;
                case 131: offset = 203; break;
                case 132: offset = 148; break;
                case 133: offset = 141; break;
                case 134: offset = 87; break;
                case 135: offset = 175; break;
                case 136: offset = 192; break;
                case 137: offset = 246; break;
                case 138: offset = 22; break;
                case 139: offset = 220; break;
                case 140: offset = 69; break;
                case 141: offset = 49; break;
                case 142: offset = 164; break;
                case 143: offset = 103; break;
                case 144: offset = 76; break;
                case 145: offset = 117; break;
                case 146: offset = 55; break;
                case 147: offset = 194; break;
                case 148: offset = 115; break;
                case 149: offset = 89; break;
                case 150: offset = 26; break;
                case 151: offset = 129; break;
                case 152: offset = 128; break;
                case 153: offset = 121; break;
                case 154: offset = 9; break;
                case 155: offset = 92; break;
                case 156: offset = 243; break;
                case 157: offset = 13; break;
                case 158: offset = 138; break;
                case 159: offset = 226; break;
                case 160: offset = 61; break;
                case 161: offset = 82; break;
                case 162: offset = 187; break;
                case 163: offset = 84; break;
                case 164: offset = 247; break;
                case 165: offset = 125; break;
                case 166: offset = 233; break;
                case 167: offset = 30; break;
                case 168: offset = 159; break;
                case 169: offset = 47; break;
                case 170: offset = 122; break;
                case 171: offset = 144; break;
                case 172: offset = 189; break;
                case 173: offset = 204; break;
                case 174: offset = 132; break;
                case 175: offset = 229; break;
                case 176: offset = 59; break;
                case 177: offset = 120; break;
                case 178: offset = 206; break;
                case 179: offset = 68; break;
                case 180: offset = 79; break;
                case 181: offset = 123; break;
                case 182: offset = 202; break;
                case 183: offset = 165; break;
                case 184: offset = 107; break;
                case 185: offset = 15; break;
                case 186: offset = 158; break;
                case 187: offset = 177; break;
                case 188: offset = 252; break;
                case 189: offset = 1; break;
                case 190: offset = 250; break;
                case 191: offset = 96; break;
                case 192: offset = 11; break;
                case 193: offset = 119; break;
                case 194: offset = 91; break;
                case 195: offset = 131; break;
                case 196: offset = 239; break;
                case 197: offset = 222; break;
                case 198: offset = 169; break;
                case 199: offset = 24; break;
                case 200: offset = 254; break;
                case 201: offset = 66; break;
                case 202: offset = 176; break;
                case 203: offset = 70; break;
                case 204: offset = 190; break;
                case 205: offset = 185; break;
                case 206: offset = 208; break;
                case 207: offset = 54; break;
                case 208: offset = 101; break;
                case 209: offset = 223; break;
                case 210: offset = 50; break;
                case 211: offset = 8; break;
                case 212: offset = 174; break;
                case 213: offset = 133; break;
                case 214: offset = 104; break;
                case 215: offset = 83; break;
                case 216: offset = 199; break;
                case 217: offset = 36; break;
                case 218: offset = 85; break;
                case 219: offset = 160; break;
                case 220: offset = 153; break;
                case 221: offset = 57; break;
                case 222: offset = 53; break;
                case 223: offset = 173; break;
                case 224: offset = 227; break;
                case 225: offset = 113; break;
                case 226: offset = 12; break;
                case 227: offset = 198; break;
                case 228: offset = 216; break;
                case 229: offset = 65; break;
                case 230: offset = 99; break;
                case 231: offset = 170; break;
                case 232: offset = 161; break;
                case 233: offset = 228; break;
                case 234: offset = 183; break;
                case 235: offset = 48; break;
                case 236: offset = 193; break;
                case 237: offset = 114; break;
                case 238: offset = 106; break;
                case 239: offset = 178; break;
                case 240: offset = 209; break;
                case 241: offset = 224; break;
                case 242: offset = 108; break;
                case 243: offset = 238; break;
                case 244: offset = 152; break;
                case 245: offset = 43; break;
                case 246: offset = 142; break;
                case 247: offset = 200; break;
                case 248: offset = 94; break;
                case 249: offset = 56; break;
                case 250: offset = 143; break;
                case 251: offset = 4; break;
                case 252: offset = 181; break;
                case 253: offset = 23; break;
                case 254: offset = 93; break;
                default: offset = 78; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded characters.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

}
