package com.intellij.ide.licensing.consent;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.NotificationActionItem;
import com.intellij.ide.licensing.NotificationGroupRef;
import com.intellij.ide.licensing.NotificationSpec;
import com.intellij.ide.licensing.common.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.jbaaccount.model.AssetResource;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.serialization.BooleanHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class ReminderTask {
  private static String currentValue;
  private static final String[] encryptedStrings;
  private static final String[] decodedCache;

  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u000b';
    setCurrentValue("");
    int key = 68;
    int phase = -1;
    int position = -1;
    // Each chunk is XOR-decoded with the phase key and a rolling mask of seven values
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 42;
            break;
          }
          case 1: {
            mask = 51;
            break;
          }
          case 2: {
            mask = 59;
            break;
          }
          case 3: {
            mask = 94;
            break;
          }
          case 4: {
            mask = 45;
            break;
          }
          case 5: {
            mask = 24;
            break;
          }
          default: {
            mask = 19;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (phase == 0) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0018';
      position = -1;
      key = 101;
      phase = 0;
    }
    encryptedStrings = strings;
    decodedCache = new String[21];
  }

  public static void setCurrentValue(String value) {
    currentValue = value;
  }

  public static String getCurrentValue() {
    return currentValue;
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffdfaa) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 255) {
        case 0: {
          offset = 211;
          break;
        }
        case 1: {
          offset = 58;
          break;
        }
        case 2: {
          offset = 249;
          break;
        }
        case 3: {
          offset = 1;
          break;
        }
        case 4: {
          offset = 9;
          break;
        }
        case 5: {
          offset = 93;
          break;
        }
        case 6: {
          offset = 0;
          break;
        }
        case 7: {
          offset = 116;
          break;
        }
        case 8: {
          offset = 35;
          break;
        }
        case 9: {
          offset = 56;
          break;
        }
        case 10: {
          offset = 210;
          break;
        }
        case 11: {
          offset = 184;
          break;
        }
        case 12: {
          offset = 25;
          break;
        }
        case 13: {
          offset = 208;
          break;
        }
        case 14: {
          offset = 45;
          break;
        }
        case 15: {
          offset = 83;
          break;
        }
        case 16: {
          offset = 191;
          break;
        }
        case 17: {
          offset = 254;
          break;
        }
        case 18: {
          offset = 112;
          break;
        }
        case 19: {
          offset = 207;
          break;
        }
        case 20: {
          offset = 175;
          break;
        }
        case 21: {
          offset = 182;
          break;
        }
        case 22: {
          offset = 226;
          break;
        }
        case 23: {
          offset = 250;
          break;
        }
        case 24: {
          offset = 43;
          break;
        }
        case 25: {
          offset = 132;
          break;
        }
        case 26: {
          offset = 13;
          break;
        }
        case 27: {
          offset = 123;
          break;
        }
        case 28: {
          offset = 228;
          break;
        }
        case 29: {
          offset = 140;
          break;
        }
        case 30: {
          offset = 246;
          break;
        }
        case 31: {
          offset = 53;
          break;
        }
        case 32: {
          offset = 27;
          break;
        }
        case 33: {
          offset = 110;
          break;
        }
        case 34: {
          offset = 178;
          break;
        }
        case 35: {
          offset = 122;
          break;
        }
        case 36: {
          offset = 217;
          break;
        }
        case 37: {
          offset = 32;
          break;
        }
        case 38: {
          offset = 90;
          break;
        }
        case 39: {
          offset = 190;
          break;
        }
        case 40: {
          offset = 12;
          break;
        }
        case 41: {
          offset = 235;
          break;
        }
        case 42: {
          offset = 253;
          break;
        }
        case 43: {
          offset = 57;
          break;
        }
        case 44: {
          offset = 106;
          break;
        }
        case 45: {
          offset = 20;
          break;
        }
        case 46: {
          offset = 69;
          break;
        }
        case 47: {
          offset = 221;
          break;
        }
        case 48: {
          offset = 87;
          break;
        }
        case 49: {
          offset = 227;
          break;
        }
        case 50: {
          offset = 125;
          break;
        }
        case 51: {
          offset = 135;
          break;
        }
        case 52: {
          offset = 234;
          break;
        }
        case 53: {
          offset = 163;
          break;
        }
        case 54: {
          offset = 174;
          break;
        }
        case 55: {
          offset = 195;
          break;
        }
        case 56: {
          offset = 168;
          break;
        }
        case 57: {
          offset = 162;
          break;
        }
        case 58: {
          offset = 200;
          break;
        }
        case 59: {
          offset = 141;
          break;
        }
        case 60: {
          offset = 84;
          break;
        }
        case 61: {
          offset = 23;
          break;
        }
        case 62: {
          offset = 38;
          break;
        }
        case 63: {
          offset = 3;
          break;
        }
        case 64: {
          offset = 55;
          break;
        }
        case 65: {
          offset = 143;
          break;
        }
        case 66: {
          offset = 77;
          break;
        }
        case 67: {
          offset = 183;
          break;
        }
        case 68: {
          offset = 94;
          break;
        }
        case 69: {
          offset = 11;
          break;
        }
        case 70: {
          offset = 165;
          break;
        }
        case 71: {
          offset = 104;
          break;
        }
        case 72: {
          offset = 97;
          break;
        }
        case 73: {
          offset = 42;
          break;
        }
        case 74: {
          offset = 245;
          break;
        }
        case 75: {
          offset = 155;
          break;
        }
        case 76: {
          offset = 192;
          break;
        }
        case 77: {
          offset = 46;
          break;
        }
        case 78: {
          offset = 134;
          break;
        }
        case 79: {
          offset = 127;
          break;
        }
        case 80: {
          offset = 172;
          break;
        }
        case 81: {
          offset = 109;
          break;
        }
        case 82: {
          offset = 166;
          break;
        }
        case 83: {
          offset = 150;
          break;
        }
        case 84: {
          offset = 89;
          break;
        }
        case 85: {
          offset = 66;
          break;
        }
        case 86: {
          offset = 19;
          break;
        }
        case 87: {
          offset = 54;
          break;
        }
        case 88: {
          offset = 81;
          break;
        }
        case 89: {
          offset = 185;
          break;
        }
        case 90: {
          offset = 238;
          break;
        }
        case 91: {
          offset = 219;
          break;
        }
        case 92: {
          offset = 73;
          break;
        }
        case 93: {
          offset = 108;
          break;
        }
        case 94: {
          offset = 98;
          break;
        }
        case 95: {
          offset = 146;
          break;
        }
        case 96: {
          offset = 80;
          break;
        }
        case 97: {
          offset = 118;
          break;
        }
        case 98: {
          offset = 28;
          break;
        }
        case 99: {
          offset = 158;
          break;
        }
        case 100: {
          offset = 199;
          break;
        }
        case 101: {
          offset = 6;
          break;
        }
        case 102: {
          offset = 214;
          break;
        }
        case 103: {
          offset = 170;
          break;
        }
        case 104: {
          offset = 224;
          break;
        }
        case 105: {
          offset = 117;
          break;
        }
        case 106: {
          offset = 231;
          break;
        }
        case 107: {
          offset = 105;
          break;
        }
        case 108: {
          offset = 44;
          break;
        }
        case 109: {
          offset = 251;
          break;
        }
        case 110: {
          offset = 50;
          break;
        }
        case 111: {
          offset = 177;
          break;
        }
        case 112: {
          offset = 36;
          break;
        }
        case 113: {
          offset = 186;
          break;
        }
        case 114: {
          offset = 95;
          break;
        }
        case 115: {
          offset = 204;
          break;
        }
        case 116: {
          offset = 255;
          break;
        }
        case 117: {
          offset = 119;
          break;
        }
        case 118: {
          offset = 138;
          break;
        }
        case 119: {
          offset = 99;
          break;
        }
        case 120: {
          offset = 96;
          break;
        }
        case 121: {
          offset = 24;
          break;
        }
        case 122: {
          offset = 232;
          break;
        }
        case 123: {
          offset = 72;
          break;
        }
        case 124: {
          offset = 14;
          break;
        }
        case 125: {
          offset = 7;
          break;
        }
        case 126: {
          offset = 144;
          break;
        }
        case 127: {
          offset = 114;
          break;
        }
        case 128: {
          offset = 147;
          break;
        }
        case 129: {
          offset = 64;
          break;
        }
        case 130: {
          offset = 243;
          break;
        }
        case 131: {
          offset = 189;
          break;
        }
        case 132: {
          offset = 49;
          break;
        }
        case 133: {
          offset = 75;
          break;
        }
        case 134: {
          offset = 236;
          break;
        }
        case 135: {
          offset = 101;
          break;
        }
        case 136: {
          offset = 34;
          break;
        }
        case 137: {
          offset = 62;
          break;
        }
        case 138: {
          offset = 103;
          break;
        }
        case 139: {
          offset = 113;
          break;
        }
        case 140: {
          offset = 47;
          break;
        }
        case 141: {
          offset = 107;
          break;
        }
        case 142: {
          offset = 82;
          break;
        }
        case 143: {
          offset = 142;
          break;
        }
        case 144: {
          offset = 164;
          break;
        }
        case 145: {
          offset = 239;
          break;
        }
        case 146: {
          offset = 213;
          break;
        }
        case 147: {
          offset = 21;
          break;
        }
        case 148: {
          offset = 188;
          break;
        }
        case 149: {
          offset = 230;
          break;
        }
        case 150: {
          offset = 70;
          break;
        }
        case 151: {
          offset = 252;
          break;
        }
        case 152: {
          offset = 133;
          break;
        }
        case 153: {
          offset = 180;
          break;
        }
        case 154: {
          offset = 74;
          break;
        }
        case 155: {
          offset = 216;
          break;
        }
        case 156: {
          offset = 91;
          break;
        }
        case 157: {
          offset = 222;
          break;
        }
        case 158: {
          offset = 61;
          break;
        }
        case 159: {
          offset = 202;
          break;
        }
        case 160: {
          offset = 121;
          break;
        }
        case 161: {
          offset = 40;
          break;
        }
        case 162: {
          offset = 201;
          break;
        }
        case 163: {
          offset = 248;
          break;
        }
        case 164: {
          offset = 237;
          break;
        }
        case 165: {
          offset = 2;
          break;
        }
        case 166: {
          offset = 29;
          break;
        }
        case 167: {
          offset = 124;
          break;
        }
        case 168: {
          offset = 198;
          break;
        }
        case 169: {
          offset = 160;
          break;
        }
        case 170: {
          offset = 220;
          break;
        }
        case 171: {
          offset = 187;
          break;
        }
        case 172: {
          offset = 171;
          break;
        }
        case 173: {
          offset = 86;
          break;
        }
        case 174: {
          offset = 197;
          break;
        }
        case 175: {
          offset = 59;
          break;
        }
        case 176: {
          offset = 115;
          break;
        }
        case 177: {
          offset = 111;
          break;
        }
        case 178: {
          offset = 215;
          break;
        }
        case 179: {
          offset = 194;
          break;
        }
        case 180: {
          offset = 10;
          break;
        }
        case 181: {
          offset = 151;
          break;
        }
        case 182: {
          offset = 139;
          break;
        }
        case 183: {
          offset = 203;
          break;
        }
        case 184: {
          offset = 173;
          break;
        }
        case 185: {
          offset = 52;
          break;
        }
        case 186: {
          offset = 233;
          break;
        }
        case 187: {
          offset = 169;
          break;
        }
        case 188: {
          offset = 31;
          break;
        }
        case 189: {
          offset = 39;
          break;
        }
        case 190: {
          offset = 229;
          break;
        }
        case 191: {
          offset = 30;
          break;
        }
        case 192: {
          offset = 92;
          break;
        }
        case 193: {
          offset = 154;
          break;
        }
        case 194: {
          offset = 68;
          break;
        }
        case 195: {
          offset = 17;
          break;
        }
        case 196: {
          offset = 15;
          break;
        }
        case 197: {
          offset = 218;
          break;
        }
        case 198: {
          offset = 130;
          break;
        }
        case 199: {
          offset = 145;
          break;
        }
        case 200: {
          offset = 167;
          break;
        }
        case 201: {
          offset = 85;
          break;
        }
        case 202: {
          offset = 240;
          break;
        }
        case 203: {
          offset = 4;
          break;
        }
        case 204: {
          offset = 8;
          break;
        }
        case 205: {
          offset = 205;
          break;
        }
        case 206: {
          offset = 60;
          break;
        }
        case 207: {
          offset = 16;
          break;
        }
        case 208: {
          offset = 156;
          break;
        }
        case 209: {
          offset = 129;
          break;
        }
        case 210: {
          offset = 223;
          break;
        }
        case 211: {
          offset = 18;
          break;
        }
        case 212: {
          offset = 136;
          break;
        }
        case 213: {
          offset = 209;
          break;
        }
        case 214: {
          offset = 79;
          break;
        }
        case 215: {
          offset = 176;
          break;
        }
        case 216: {
          offset = 241;
          break;
        }
        case 217: {
          offset = 244;
          break;
        }
        case 218: {
          offset = 100;
          break;
        }
        case 219: {
          offset = 65;
          break;
        }
        case 220: {
          offset = 181;
          break;
        }
        case 221: {
          offset = 51;
          break;
        }
        case 222: {
          offset = 149;
          break;
        }
        case 223: {
          offset = 128;
          break;
        }
        case 224: {
          offset = 159;
          break;
        }
        case 225: {
          offset = 137;
          break;
        }
        case 226: {
          offset = 120;
          break;
        }
        case 227: {
          offset = 196;
          break;
        }
        case 228: {
          offset = 88;
          break;
        }
        case 229: {
          offset = 63;
          break;
        }
        case 230: {
          offset = 33;
          break;
        }
        case 231: {
          offset = 48;
          break;
        }
        case 232: {
          offset = 153;
          break;
        }
        case 233: {
          offset = 247;
          break;
        }
        case 234: {
          offset = 71;
          break;
        }
        case 235: {
          offset = 102;
          break;
        }
        case 236: {
          offset = 67;
          break;
        }
        case 237: {
          offset = 206;
          break;
        }
        case 238: {
          offset = 242;
          break;
        }
        case 239: {
          offset = 26;
          break;
        }
        case 240: {
          offset = 193;
          break;
        }
        case 241: {
          offset = 76;
          break;
        }
        case 242: {
          offset = 179;
          break;
        }
        case 243: {
          offset = 78;
          break;
        }
        case 244: {
          offset = 225;
          break;
        }
        case 245: {
          offset = 161;
          break;
        }
        case 246: {
          offset = 41;
          break;
        }
        case 247: {
          offset = 157;
          break;
        }
        case 248: {
          offset = 126;
          break;
        }
        case 249: {
          offset = 148;
          break;
        }
        case 250: {
          offset = 212;
          break;
        }
        case 251: {
          offset = 37;
          break;
        }
        case 252: {
          offset = 131;
          break;
        }
        case 253: {
          offset = 5;
          break;
        }
        case 254: {
          offset = 152;
          break;
        }
        default: {
          offset = 22;
          break;
        }
      }
      int base = offset;
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys that roll forward with each decoded char
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  public static void applyFocusTraversalKeys(char keyHigh, int keyMid, JTextArea area, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] forwardArgs = ReflectionHelper.toArgs(KeyStroke.getKeyStroke(
          decodeString(-177599850 + -(char) -17364, -177599850 + -(char) -29037, (int) key)));
      Method forwardMethod = ReflectionHelper.findMethod(-8066182265643090110L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.toArgs(KeyStroke.getKeyStroke(
          decodeString(-177599850 + -(char) -17365, 177599850 + (char) -12431, (int) key)));
      Method backwardMethod = ReflectionHelper.findMethod(-8066182265643090110L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
      NotificationType notificationType, long key) {
    try {
      long specKey = key ^ 0x20752109ccfaL;
      long notifyKey = key ^ 0x278a290b2ce0L;
      long groupKey = key ^ 0x3ec51be7bcd6L;
      long titleKey = key ^ 0x1f3bbbfbb390L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMid = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = key ^ 0x4ea861e0fb86L;
      long typeKey = key ^ 0x3328588cfe73L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMid = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      String current = getCurrentValue();
      Object[] args = ReflectionHelper.toArgs(title, content, specKey);
      Method method = ReflectionHelper.findMethod(-7972864948168813873L, key);
      NotificationSpec notificationSpec;
      try {
        notificationSpec = (NotificationSpec) method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object groupSource = notificationSpec;
      if (key > 0L) {
        if (current != null && notificationSpec == null) {
          // Content that could not be parsed is shown as is
          Object[] fallbackArgs = ReflectionHelper.toArgs(title, content, notificationType,
              (Function<Notification, Notification>) notification -> notification, notifyKey);
          Method fallbackMethod = ReflectionHelper.findMethod(-7971634544887596015L, key);
          try {
            fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          return;
        }
        Object[] groupArgs = ReflectionHelper.toArgs(groupKey);
        Method groupMethod = ReflectionHelper.findMethod(-7971509675663474542L, key);
        try {
          groupSource = groupMethod.invoke(groupSource, groupArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      NotificationGroupRef group = (NotificationGroupRef) groupSource;
      Object[] titleArgs = ReflectionHelper.toArgs((char) titleKeyHigh, titleKeyMid, titleKeyLow);
      Method titleMethod = ReflectionHelper.findMethod(-7971386644478470470L, key);
      String specTitle;
      try {
        specTitle = (String) titleMethod.invoke(notificationSpec, titleArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.toArgs(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(-7973599935787993013L, key);
      String specContent;
      try {
        specContent = (String) contentMethod.invoke(notificationSpec, contentArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      NotificationType specType;
      Object typeSource = group;
      if (key >= 0L && current != null && group == null) {
        specType = notificationType;
      } else {
        if (key >= 0L) {
          Object[] typeArgs = ReflectionHelper.toArgs((char) typeKeyHigh, typeKeyMid, typeKeyLow);
          Method typeMethod = ReflectionHelper.findMethod(-7973509774222324868L, key);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        specType = (NotificationType) typeSource;
      }
      Object[] notifyArgs = ReflectionHelper.toArgs(specTitle, specContent, specType,
          (Function<Notification, Notification>) notification -> {
            try {
              long actionLookupKey = 82045648955734L;
              long actionsKey = actionLookupKey ^ 0x7678a87baa42L;
              int actionsKeyHigh = (int) (actionsKey >>> 48);
              int actionsKeyMid = (int) (actionsKey << 16 >>> 32);
              int actionsKeyLow = (int) (actionsKey << 48 >>> 48);
              long actionKey = actionLookupKey ^ 0x536cb317cb3bL;
              String actionCurrent = getCurrentValue();
              Object[] actionsArgs = ReflectionHelper.toArgs((char) actionsKeyHigh, actionsKeyMid, actionsKeyLow);
              Method actionsMethod = ReflectionHelper.findMethod(-1690056192894682708L, actionLookupKey);
              Object actions;
              try {
                actions = actionsMethod.invoke(notificationSpec, actionsArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(-1669574626822232878L, actionLookupKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(-1712290706973212367L, actionLookupKey);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.findMethod(-1712097376116837177L, actionLookupKey);
                Object item;
                try {
                  item = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                NotificationActionItem actionItem = (NotificationActionItem) item;
                Object[] actionArgs = ReflectionHelper.toArgs(actionKey);
                Method actionMethod = ReflectionHelper.findMethod(-1691019407261104202L, actionLookupKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) actionMethod.invoke(actionItem, actionArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Notification result = notification.addAction(action);
                if (actionCurrent == null) {
                  return result;
                }
              }
              return notification;
            }
            catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, notifyKey);
      Method notifyMethod = ReflectionHelper.findMethod(-7971634544887596015L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static NotificationSpec parseNotification(@NlsContexts.NotificationTitle String title, String xml, long key) {
    @NlsSafe String current = getCurrentValue();
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (decodeString(-630577770 + -(char) -24128, 630577770 + 20533, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String primaryText = element.getChildText(
            decodeString(-630577770 + -(char) -24129, -630577770 + -(char) -26025, (int) key), namespace);
        String secondaryText = primaryText;
        if (current != null) {
          if (secondaryText == null) {
            return null;
          }
          secondaryText = element.getChildText(
              decodeString(-630577770 + -(char) -24122, -630577770 + -(char) -32689, (int) key), namespace);
        }
        String groupName = element.getChildText(
            decodeString(-630577770 + -(char) -24123, -630577770 + -(char) -29463, (int) key), namespace);
        NotificationGroupRef group;
        resolveGroup:
        {
          boolean matches = decodeString(-630577770 + -(char) -24124, 630577770 + 27588, (int) key).equals(groupName);
          if (key >= 0L && current != null) {
            if (matches) {
              group = (NotificationGroupRef) ReflectionHelper.findField(6747382880815132460L, key).get(null);
              break resolveGroup;
            }
            matches = decodeString(-630577770 + -(char) -24125, -630577770 - 23896, (int) key).equals(groupName);
          }
          if (current != null) {
            String candidate;
            if (matches) {
              group = (NotificationGroupRef) ReflectionHelper.findField(6747332328238313433L, key).get(null);
              if (key > 0L) {
                break resolveGroup;
              }
              candidate = current;
            } else {
              candidate = decodeString(-630577770 + -(char) -24134, 630577770 + (char) -29638, (int) key);
            }
            matches = candidate.equals(groupName);
          }
          if (matches) {
            group = (NotificationGroupRef) ReflectionHelper.findField(6747242298271488706L, key).get(null);
            if (current != null) {
              break resolveGroup;
            }
          }
          group = null;
        }
        Element actionsElement = element.getChild(
            decodeString(-630577770 + -(char) -24135, -630577770 - 15580, (int) key), namespace);
        Object listSource = actionsElement;
        List list;
        collectValues:
        {
          if (key > 0L) {
            if (actionsElement != null) {
              list = new ArrayList<>();
              List children = actionsElement.getChildren(
                  decodeString(-630577770 + -(char) -24136, -630577770 - 20344, (int) key), namespace);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(6703999556524955718L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(6707213455821927449L, key);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if (!hasNext) {
                  if (current != null) {
                    break collectValues;
                  }
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.findMethod(6707301543067632111L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Element item = (Element) next;
                String name = item.getChildText(
                    decodeString(-630577770 + -(char) -24137, -630577770 - 31799, (int) key), namespace);
                if (current == null) {
                  break collectValues;
                }
                if (name != null) {
                  String value = item.getChildText(
                      decodeString(-630577770 + -(char) -24130, -630577770 - 25548, (int) key), namespace);
                  if (value != null) {
                    Object[] addArgs = ReflectionHelper.toArgs(new NamedValue(name, value));
                    Method addMethod = ReflectionHelper.findMethod(6760107338043148803L, key);
                    try {
                      addMethod.invoke(list, addArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                      throw invocationTargetException.getTargetException();
                    }
                  }
                }
              }
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.findMethod(6763654974685527774L, key);
            try {
              listSource = emptyMethod.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          list = (List) listSource;
        }
        return new ParsedNotificationSpec(group, secondaryText, title, primaryText, list);
      }
      return null;
    }
    catch (Throwable throwable) {
      return null;
    }
  }

  public static void showInProductDialog(AssetResource assetResource, NotificationSpec notificationSpec, long key) {
    try {
      long enabledKey = key ^ 0x190bdc8a1aeL;
      long stateKey = key ^ 0x29c8037d1ccbL;
      long targetKey = key ^ 0x179945f4c06fL;
      int targetKeyHigh = (int) (targetKey >>> 48);
      int targetKeyMid = (int) (targetKey << 16 >>> 32);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long titleKey = key ^ 0x460a9fef8879L;
      long typeSourceKey = key ^ 0x3667e5e8cf29L;
      long typeKey = key ^ 0x3b8aa6838d8cL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMid = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long notifyKey = key ^ 0x2f28d7045f1fL;
      String current = getCurrentValue();
      Object target = notificationSpec;
      resolveTarget:
      {
        showDialog:
        {
          Object[] enabledArgs = ReflectionHelper.toArgs(enabledKey);
          Method enabledMethod = ReflectionHelper.findMethod(-2116617650617185348L, key);
          int state;
          try {
            state = ((Boolean) enabledMethod.invoke(assetResource, enabledArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (current != null) {
            if (state == 0) {
              break showDialog;
            }
            if (key <= 0L) {
              break resolveTarget;
            }
            Object[] stateArgs = ReflectionHelper.toArgs(stateKey);
            Method stateMethod = ReflectionHelper.findMethod(-2114559585931817602L, key);
            try {
              state = (Integer) stateMethod.invoke(notificationSpec, stateArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          if (key >= 0L) {
            if (state < 0) {
              break showDialog;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break showDialog;
          }
          Application application = ApplicationManager.getApplication();
          Object[] dialogArgs = ReflectionHelper.toArgs((Runnable) () -> {
            try {
              long dialogKey = 65901415871199L;
              Object[] idArgs = ReflectionHelper.toArgs(dialogKey ^ 0x7d827964d6fL);
              Method idMethod = ReflectionHelper.findMethod(-5547382153072321318L, dialogKey);
              int id;
              try {
                id = (Integer) idMethod.invoke(notificationSpec, idArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              Object[] timeArgs = ReflectionHelper.noArgs();
              Method timeMethod = ReflectionHelper.findMethod(-5499091891048260572L, dialogKey);
              long timestamp;
              try {
                timestamp = (Long) timeMethod.invoke(null, timeArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, id, timestamp);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, ModalityState.nonModal());
          Method dialogMethod = ReflectionHelper.findMethod(-2156507866765764584L, key);
          try {
            dialogMethod.invoke(application, dialogArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (current != null) {
            return;
          }
        }
        Object[] targetArgs = ReflectionHelper.toArgs((char) targetKeyHigh, targetKeyMid, targetKeyLow);
        Method targetMethod = ReflectionHelper.findMethod(-2116416164222589627L, key);
        try {
          target = targetMethod.invoke(target, targetArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.toArgs(titleKey);
      Method titleMethod = ReflectionHelper.findMethod(-2114688822703289420L, key);
      Object specTitle;
      try {
        specTitle = titleMethod.invoke(notificationSpec, titleArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] typeSourceArgs = ReflectionHelper.toArgs(typeSourceKey);
      Method typeSourceMethod = ReflectionHelper.findMethod(-2116539483775945875L, key);
      Object typeSource;
      try {
        typeSource = typeSourceMethod.invoke(notificationSpec, typeSourceArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.toArgs((char) typeKeyHigh, typeKeyMid, typeKeyLow);
      Method typeMethod = ReflectionHelper.findMethod(-2114598655769905021L, key);
      Object specType;
      try {
        specType = typeMethod.invoke(typeSource, typeArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.toArgs(target, specTitle, specType,
          (Function<Notification, Notification>) notification -> {
            try {
              long actionLookupKey = 44270688505473L;
              long actionsKey = actionLookupKey ^ 0x14a58710cd95L;
              int actionsKeyHigh = (int) (actionsKey >>> 48);
              int actionsKeyMid = (int) (actionsKey << 16 >>> 32);
              int actionsKeyLow = (int) (actionsKey << 48 >>> 48);
              long actionKey = actionLookupKey ^ 0x31b19c7cacecL;
              String actionCurrent = getCurrentValue();
              Object[] actionsArgs = ReflectionHelper.toArgs((char) actionsKeyHigh, actionsKeyMid, actionsKeyLow);
              Method actionsMethod = ReflectionHelper.findMethod(-8116379306672038277L, actionLookupKey);
              Object actions;
              try {
                actions = actionsMethod.invoke(notificationSpec, actionsArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(-8141636882822200571L, actionLookupKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(-8076121324708976922L, actionLookupKey);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.findMethod(-8076631588180978928L, actionLookupKey);
                Object item;
                try {
                  item = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                NotificationActionItem actionItem = (NotificationActionItem) item;
                Object[] actionArgs = ReflectionHelper.toArgs(actionKey);
                Method actionMethod = ReflectionHelper.findMethod(-8115723937829986207L, actionLookupKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) actionMethod.invoke(actionItem, actionArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                Notification result = notification.addAction(action);
                if (actionCurrent == null) {
                  return result;
                }
              }
              return notification;
            }
            catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, notifyKey);
      Method notifyMethod = ReflectionHelper.findMethod(-2116665165755543570L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void notifyWithCustomizer(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
      NotificationType notificationType, Function function, long key) {
    try {
      Object[] args = ReflectionHelper.toArgs((ApplicationConsumer) application -> {
        try {
          long customizerKey = 36810481166885L;
          long expireKey = customizerKey ^ 0x5ed11efdc37L;
          long notificationKey = customizerKey ^ 0x2027856235ceL;
          int notificationKeyHigh = (int) (notificationKey >>> 48);
          int notificationKeyMid = (int) (notificationKey << 16 >>> 32);
          int notificationKeyLow = (int) (notificationKey << 48 >>> 48);
          // Earlier notifications with the same type, title and content are expired first
          Object[] expireArgs = ReflectionHelper.toArgs((Predicate<Notification>) notification -> {
            try {
              long matchKey = 20158789672987L;
              String matchCurrent = getCurrentValue();
              Object[] typeArgs = ReflectionHelper.toArgs(notificationType, notification.getType());
              Method typeMethod = ReflectionHelper.findMethod(7040856192646103574L, matchKey);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              if (matchCurrent != null) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectionHelper.toArgs(title, notification.getTitle());
                Method titleMethod = ReflectionHelper.findMethod(7040856192646103574L, matchKey);
                try {
                  matches = (Boolean) titleMethod.invoke(null, titleArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectionHelper.toArgs(content, notification.getContent());
                Method contentMethod = ReflectionHelper.findMethod(7040856192646103574L, matchKey);
                try {
                  matches = (Boolean) contentMethod.invoke(null, contentArgs);
                }
                catch (InvocationTargetException invocationTargetException) {
                  throw invocationTargetException.getTargetException();
                }
              }
              return matches;
            }
            catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, expireKey);
          Method expireMethod = ReflectionHelper.findMethod(7780932299416600311L, customizerKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Object[] customizeArgs = ReflectionHelper.toArgs(new AppNotification(title, (char) notificationKeyHigh,
              notificationKeyMid, content, notificationType, notificationKeyLow));
          Method customizeMethod = ReflectionHelper.findMethod(7735153245061856649L, customizerKey);
          Object customized;
          try {
            customized = customizeMethod.invoke(function, customizeArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Notifications.Bus.notify((Notification) customized);
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, key ^ 0x7bc01807743eL);
      Method method = ReflectionHelper.findMethod(-4756588495065531690L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void expireMatchingNotifications(Predicate predicate, long key) {
    try {
      AppNotification[] notifications = (AppNotification[]) NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(AppNotification.class, null);
      String current = getCurrentValue();
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        AppNotification notification = notifications[index];
        if (key >= 0L && current != null) {
          Object[] args = ReflectionHelper.toArgs(notification);
          Method method = ReflectionHelper.findMethod(-5211963255560819746L, key);
          boolean matches;
          try {
            matches = (Boolean) method.invoke(predicate, args);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (current == null) {
          break;
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void runWithConsumer(Consumer consumer, char keyHigh, Runnable runnable, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.toArgs(new ConsumerRunnable(consumer, runnable), key ^ 0x5c019d2843c7L);
      Method method = ReflectionHelper.findMethod(-8501647971760763601L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void invokeLaterOnEdt(@NotNull ApplicationConsumer applicationConsumer, long key) {
    try {
      String current = getCurrentValue();
      if (key < 0L) {
        return;
      }
      if (current != null && applicationConsumer == null) {
        Object[] args = ReflectionHelper.toArgs(0);
        Method method = ReflectionHelper.findMethod(-3925274712333294108L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long edtKey = 105594381031235L;
          long scheduleKey = edtKey ^ 0x541eb20cc242L;
          long disposedKey = edtKey ^ 0x306b736c6b73L;
          String edtCurrent = getCurrentValue();
          Application application = ApplicationManager.getApplication();
          // Retry later while the application is missing or not ready yet
          if (edtCurrent == null || application == null || !LoadingState.APP_READY.isOccurred()) {
            Object[] scheduleArgs = ReflectionHelper.toArgs(application == null ? 3000L : 100L, scheduleKey,
                (Runnable) () -> {
                  try {
                    long retryKey = 117037904208851L;
                    Object[] retryArgs = ReflectionHelper.toArgs(applicationConsumer, retryKey ^ 0x2b6537276b89L);
                    Method retryMethod = ReflectionHelper.findMethod(-6752475486514272927L, retryKey);
                    try {
                      retryMethod.invoke(null, retryArgs);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                      throw invocationTargetException.getTargetException();
                    }
                  }
                  catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                  }
                });
            Method scheduleMethod = ReflectionHelper.findMethod(6233621328997329783L, edtKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (edtCurrent != null) {
              return;
            }
          }
          boolean disposed = application.isDisposed();
          if (disposed) {
            Object[] disposedArgs = ReflectionHelper.toArgs(disposedKey);
            Method disposedMethod = ReflectionHelper.findMethod(6241307623456470284L, edtKey);
            try {
              disposedMethod.invoke(applicationConsumer, disposedArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (edtCurrent != null) {
              return;
            }
          }
          Object[] acceptArgs = ReflectionHelper.toArgs(application);
          Method acceptMethod = ReflectionHelper.findMethod(6268941549889391505L, edtKey);
          try {
            acceptMethod.invoke(applicationConsumer, acceptArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void executeAsync(@NotNull char keyHigh, int keyMid, int keyLow, @NotNull Runnable runnable) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      if (runnable == null) {
        Object[] args = ReflectionHelper.toArgs(1);
        Method method = ReflectionHelper.findMethod(-5857822315619777834L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (keyMid <= 0) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (keyHigh < '\0') {
          return;
        }
        if (application != null) {
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] submitArgs = ReflectionHelper.toArgs(runnable);
          Method submitMethod = ReflectionHelper.findMethod(-5901173020119583998L, key);
          try {
            submitMethod.invoke(executor, submitArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          return;
        }
      }
      // Not ready yet: try again after a delay
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.toArgs((Runnable) () -> {
        try {
          long retryKey = 36341340565177L;
          long packedKey = retryKey ^ 0x2acbb88e41d1L;
          Object[] retryArgs = ReflectionHelper.toArgs((char) (int) (packedKey >>> 48), (int) (packedKey << 16 >>> 32),
              (int) (packedKey << 48 >>> 48), runnable);
          Method retryMethod = ReflectionHelper.findMethod(-1191210210099509711L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.findMethod(-5900902378597824907L, key);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void runWhenAppReady(@NotNull Runnable runnable, long key) {
    try {
      long scheduleKey = key ^ 0x4f6714bdb8b0L;
      if (runnable == null) {
        Object[] args = ReflectionHelper.toArgs(2);
        Method method = ReflectionHelper.findMethod(3201396420770529295L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (key < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (key <= 0L || application != null) {
          if (key > 0L) {
            application = ApplicationManager.getApplication();
          }
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleRunnable(runnable));
          return;
        }
      }
      Object[] scheduleArgs = ReflectionHelper.toArgs(3000L, scheduleKey, (Runnable) () -> {
        try {
          long retryKey = 29209850207350L;
          Object[] retryArgs = ReflectionHelper.toArgs(runnable, retryKey ^ 0x61e0cf9df1c7L);
          Method retryMethod = ReflectionHelper.findMethod(-2474997590078097433L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method scheduleMethod = ReflectionHelper.findMethod(3202163702591541637L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean invokeNonModal(char keyHigh, int keyMid, Runnable runnable, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.toArgs(runnable, key ^ 0x2ab96ccccd47L, ModalityState.nonModal());
      Method method = ReflectionHelper.findMethod(-104332272594546929L, key);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean invokeAndWaitModal(Runnable runnable, @NotNull long key, @NotNull ModalityState modalityState) {
    try {
      long holderKey = key ^ 0x786e7d7c2b4aL;
      long resultKey = key ^ 0x4880f9a672b6L;
      if (modalityState == null) {
        Object[] args = ReflectionHelper.toArgs(3);
        Method method = ReflectionHelper.findMethod(3720464990183759811L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      BooleanHolder holder = new BooleanHolder<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 137062409078507L;
          long valueKey = edtKey ^ 0x645a795a2cbeL;
          String edtCurrent = getCurrentValue();
          Application application = ApplicationManager.getApplication();
          // The runnable is skipped and the result set to false when the modality does not fit
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            Object[] valueArgs = ReflectionHelper.toArgs(Boolean.FALSE, valueKey);
            Method valueMethod = ReflectionHelper.findMethod(-8703129233372075294L, edtKey);
            try {
              valueMethod.invoke(holder, valueArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (edtCurrent != null) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Object[] resultArgs = ReflectionHelper.toArgs(resultKey);
      Method resultMethod = ReflectionHelper.findMethod(3724356342737064267L, key);
      Object result;
      try {
        result = resultMethod.invoke(holder, resultArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void throwFormattedError(int reason) {
    try {
      long key = 67253993452039L;
      String format = decodeString(899402340 + (char) -23748, -899402340 - 21295, (int) key);
      Object[] formatArgs = new Object[3];
      if (reason == 3) {
        formatArgs[0] = decodeString(899402340 + (char) -23746, -899402340 + -(char) -29270, (int) key);
      } else {
        formatArgs[0] = decodeString(899402340 + (char) -23745, 899402340 + 26887, (int) key);
      }
      formatArgs[1] = decodeString(899402340 + (char) -23719, 899402340 + 29895, (int) key);
      switch (reason) {
        case 1:
          formatArgs[2] = decodeString(899402340 + (char) -23717, 899402340 + (char) -21655, (int) key);
          break;
        case 2:
          formatArgs[2] = decodeString(899402340 + (char) -23718, 899402340 + (char) -28320, (int) key);
          break;
        case 3:
          formatArgs[2] = decodeString(899402340 + (char) -23723, -899402340 + -(char) -29254, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(899402340 + (char) -23720, -899402340 + -(char) -25565, (int) key);
          break;
      }
      throw new IllegalArgumentException(String.format(format, formatArgs));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
