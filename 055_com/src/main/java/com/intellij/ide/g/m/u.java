package com.intellij.ide.g.m;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.g.A.J7;
import com.intellij.ide.g.A.Jj;
import com.intellij.ide.g.A.gZ;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.J.J.gM;
import com.jetbrains.codeWithMe.model.z;

import java.awt.KeyboardFocusManager;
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

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class u {
  private static final String[] a;
  private static final String[] b;

  // Decrypts the encoded string table chunk by chunk; each chunk is prefixed by its length.
  static {
    String[] array = new String[21];
    int j = 0;
    String encoded_0 = "";
    int limit = "".length();
    int blockSize = '\u000b';
    int f = -1;
    int blockKey = 126;
    boolean lastBlob = false;
    while (true) {
      f++;
      char[] buffer = encoded_0.substring(f, f + blockSize).toCharArray();
      int p = 0;
      do {
        int mask;
        switch (p % 7) {
          case 0: mask = 51; break;
          case 1: mask = 78; break;
          case 2: mask = 35; break;
          case 3: mask = 30; break;
          case 4: mask = 44; break;
          case 5: mask = 73; break;
          default: mask = 38; break;
        }
        buffer[p] = (char) (buffer[p] ^ (blockKey ^ mask));
        p++;
      } while (p < buffer.length);
      array[j++] = new String(buffer).intern();
      if ((f += blockSize) < limit) {
        blockSize = encoded_0.charAt(f);
        continue;
      }
      if (lastBlob) {
        break;
      }
      encoded_0 = "";
      limit = "".length();
      blockSize = '\'';
      f = -1;
      blockKey = 98;
      lastBlob = true;
    }
    a = array;
    b = new String[21];
  }

  // Decodes one entry of the string table and caches it.
  private static String a(int j, int offset, int i) {
    int index = (j ^ i ^ 0x2568) & 0xffff;
    if (b[index] == null) {
      char[] bs = a[index].toCharArray();
      int keyByte1;
      switch (bs[0] & 0xff) {
        case 0: keyByte1 = 15; break;
        case 1: keyByte1 = 225; break;
        case 2: keyByte1 = 255; break;
        case 3: keyByte1 = 247; break;
        case 4: keyByte1 = 48; break;
        case 5: keyByte1 = 89; break;
        case 6: keyByte1 = 72; break;
        case 7: keyByte1 = 151; break;
        case 8: keyByte1 = 39; break;
        case 9: keyByte1 = 57; break;
        case 10: keyByte1 = 162; break;
        case 11: keyByte1 = 118; break;
        case 12: keyByte1 = 84; break;
        case 13: keyByte1 = 130; break;
        case 14: keyByte1 = 63; break;
        case 15: keyByte1 = 70; break;
        case 16: keyByte1 = 4; break;
        case 17: keyByte1 = 131; break;
        case 18: keyByte1 = 36; break;
        case 19: keyByte1 = 179; break;
        case 20: keyByte1 = 75; break;
        case 21: keyByte1 = 52; break;
        case 22: keyByte1 = 249; break;
        case 23: keyByte1 = 136; break;
        case 24: keyByte1 = 76; break;
        case 25: keyByte1 = 59; break;
        case 26: keyByte1 = 124; break;
        case 27: keyByte1 = 197; break;
        case 28: keyByte1 = 235; break;
        case 29: keyByte1 = 152; break;
        case 30: keyByte1 = 218; break;
        case 31: keyByte1 = 83; break;
        case 32: keyByte1 = 158; break;
        case 33: keyByte1 = 78; break;
        case 34: keyByte1 = 226; break;
        case 35: keyByte1 = 93; break;
        case 36: keyByte1 = 67; break;
        case 37: keyByte1 = 114; break;
        case 38: keyByte1 = 184; break;
        case 39: keyByte1 = 190; break;
        case 40: keyByte1 = 117; break;
        case 41: keyByte1 = 182; break;
        case 42: keyByte1 = 202; break;
        case 43: keyByte1 = 129; break;
        case 44: keyByte1 = 251; break;
        case 45: keyByte1 = 11; break;
        case 46: keyByte1 = 65; break;
        case 47: keyByte1 = 56; break;
        case 48: keyByte1 = 156; break;
        case 49: keyByte1 = 250; break;
        case 50: keyByte1 = 146; break;
        case 51: keyByte1 = 12; break;
        case 52: keyByte1 = 153; break;
        case 53: keyByte1 = 33; break;
        case 54: keyByte1 = 233; break;
        case 55: keyByte1 = 213; break;
        case 56: keyByte1 = 163; break;
        case 57: keyByte1 = 88; break;
        case 58: keyByte1 = 236; break;
        case 59: keyByte1 = 201; break;
        case 60: keyByte1 = 231; break;
        case 61: keyByte1 = 45; break;
        case 62: keyByte1 = 187; break;
        case 63: keyByte1 = 141; break;
        case 64: keyByte1 = 133; break;
        case 65: keyByte1 = 30; break;
        case 66: keyByte1 = 16; break;
        case 67: keyByte1 = 40; break;
        case 68: keyByte1 = 102; break;
        case 69: keyByte1 = 68; break;
        case 70: keyByte1 = 173; break;
        case 71: keyByte1 = 147; break;
        case 72: keyByte1 = 105; break;
        case 73: keyByte1 = 200; break;
        case 74: keyByte1 = 94; break;
        case 75: keyByte1 = 186; break;
        case 76: keyByte1 = 23; break;
        case 77: keyByte1 = 203; break;
        case 78: keyByte1 = 219; break;
        case 79: keyByte1 = 24; break;
        case 80: keyByte1 = 180; break;
        case 81: keyByte1 = 116; break;
        case 82: keyByte1 = 98; break;
        case 83: keyByte1 = 174; break;
        case 84: keyByte1 = 122; break;
        case 85: keyByte1 = 155; break;
        case 86: keyByte1 = 74; break;
        case 87: keyByte1 = 8; break;
        case 88: keyByte1 = 35; break;
        case 89: keyByte1 = 176; break;
        case 90: keyByte1 = 159; break;
        case 91: keyByte1 = 171; break;
        case 92: keyByte1 = 154; break;
        case 93: keyByte1 = 71; break;
        case 94: keyByte1 = 209; break;
        case 95: keyByte1 = 177; break;
        case 96: keyByte1 = 87; break;
        case 97: keyByte1 = 222; break;
        case 98: keyByte1 = 109; break;
        case 99: keyByte1 = 2; break;
        case 100: keyByte1 = 188; break;
        case 101: keyByte1 = 161; break;
        case 102: keyByte1 = 120; break;
        case 103: keyByte1 = 50; break;
        case 104: keyByte1 = 207; break;
        case 105: keyByte1 = 125; break;
        case 106: keyByte1 = 7; break;
        case 107: keyByte1 = 223; break;
        case 108: keyByte1 = 108; break;
        case 109: keyByte1 = 90; break;
        case 110: keyByte1 = 149; break;
        case 111: keyByte1 = 25; break;
        case 112: keyByte1 = 234; break;
        case 113: keyByte1 = 137; break;
        case 114: keyByte1 = 13; break;
        case 115: keyByte1 = 214; break;
        case 116: keyByte1 = 181; break;
        case 117: keyByte1 = 107; break;
        case 118: keyByte1 = 145; break;
        case 119: keyByte1 = 140; break;
        case 120: keyByte1 = 169; break;
        case 121: keyByte1 = 29; break;
        case 122: keyByte1 = 229; break;
        case 123: keyByte1 = 185; break;
        case 124: keyByte1 = 79; break;
        case 125: keyByte1 = 212; break;
        case 126: keyByte1 = 206; break;
        case 127: keyByte1 = 210; break;
        case 128: keyByte1 = 32; break;
        case 129: keyByte1 = 19; break;
        case 130: keyByte1 = 253; break;
        case 131: keyByte1 = 54; break;
        case 132: keyByte1 = 167; break;
        case 133: keyByte1 = 9; break;
        case 134: keyByte1 = 220; break;
        case 135: keyByte1 = 66; break;
        case 136: keyByte1 = 193; break;
        case 137: keyByte1 = 41; break;
        case 138: keyByte1 = 138; break;
        case 139: keyByte1 = 204; break;
        case 140: keyByte1 = 31; break;
        case 141: keyByte1 = 121; break;
        case 142: keyByte1 = 126; break;
        case 143: keyByte1 = 242; break;
        case 144: keyByte1 = 248; break;
        case 145: keyByte1 = 110; break;
        case 146: keyByte1 = 132; break;
        case 147: keyByte1 = 254; break;
        case 148: keyByte1 = 196; break;
        case 149: keyByte1 = 53; break;
        case 150: keyByte1 = 10; break;
        case 151: keyByte1 = 165; break;
        case 152: keyByte1 = 150; break;
        case 153: keyByte1 = 17; break;
        case 154: keyByte1 = 239; break;
        case 155: keyByte1 = 47; break;
        case 156: keyByte1 = 62; break;
        case 157: keyByte1 = 237; break;
        case 158: keyByte1 = 148; break;
        case 159: keyByte1 = 199; break;
        case 160: keyByte1 = 168; break;
        case 161: keyByte1 = 26; break;
        case 162: keyByte1 = 58; break;
        case 163: keyByte1 = 194; break;
        case 164: keyByte1 = 46; break;
        case 165: keyByte1 = 170; break;
        case 166: keyByte1 = 81; break;
        case 167: keyByte1 = 198; break;
        case 168: keyByte1 = 64; break;
        case 169: keyByte1 = 245; break;
        case 170: keyByte1 = 160; break;
        case 171: keyByte1 = 21; break;
        case 172: keyByte1 = 77; break;
        case 173: keyByte1 = 175; break;
        case 174: keyByte1 = 241; break;
        case 175: keyByte1 = 96; break;
        case 176: keyByte1 = 134; break;
        case 177: keyByte1 = 221; break;
        case 178: keyByte1 = 20; break;
        case 179: keyByte1 = 178; break;
        case 180: keyByte1 = 240; break;
        case 181: keyByte1 = 183; break;
        case 182: keyByte1 = 115; break;
        case 183: keyByte1 = 80; break;
        case 184: keyByte1 = 215; break;
        case 185: keyByte1 = 192; break;
        case 186: keyByte1 = 113; break;
        case 187: keyByte1 = 228; break;
        case 188: keyByte1 = 95; break;
        case 189: keyByte1 = 157; break;
        case 190: keyByte1 = 104; break;
        case 191: keyByte1 = 142; break;
        case 192: keyByte1 = 73; break;
        case 193: keyByte1 = 111; break;
        case 194: keyByte1 = 119; break;
        case 195: keyByte1 = 85; break;
        case 196: keyByte1 = 100; break;
        case 197: keyByte1 = 27; break;
        case 198: keyByte1 = 227; break;
        case 199: keyByte1 = 252; break;
        case 200: keyByte1 = 42; break;
        case 201: keyByte1 = 43; break;
        case 202: keyByte1 = 51; break;
        case 203: keyByte1 = 55; break;
        case 204: keyByte1 = 0; break;
        case 205: keyByte1 = 139; break;
        case 206: keyByte1 = 92; break;
        case 207: keyByte1 = 143; break;
        case 208: keyByte1 = 211; break;
        case 209: keyByte1 = 205; break;
        case 210: keyByte1 = 238; break;
        case 211: keyByte1 = 1; break;
        case 212: keyByte1 = 103; break;
        case 213: keyByte1 = 128; break;
        case 214: keyByte1 = 208; break;
        case 215: keyByte1 = 34; break;
        case 216: keyByte1 = 14; break;
        case 217: keyByte1 = 191; break;
        case 218: keyByte1 = 5; break;
        case 219: keyByte1 = 69; break;
        case 220: keyByte1 = 6; break;
        case 221: keyByte1 = 232; break;
        case 222: keyByte1 = 106; break;
        case 223: keyByte1 = 38; break;
        case 224: keyByte1 = 3; break;
        case 225: keyByte1 = 22; break;
        case 226: keyByte1 = 49; break;
        case 227: keyByte1 = 224; break;
        case 228: keyByte1 = 91; break;
        case 229: keyByte1 = 86; break;
        case 230: keyByte1 = 164; break;
        case 231: keyByte1 = 135; break;
        case 232: keyByte1 = 82; break;
        case 233: keyByte1 = 244; break;
        case 234: keyByte1 = 166; break;
        case 235: keyByte1 = 144; break;
        case 236: keyByte1 = 28; break;
        case 237: keyByte1 = 195; break;
        case 238: keyByte1 = 101; break;
        case 239: keyByte1 = 230; break;
        case 240: keyByte1 = 127; break;
        case 241: keyByte1 = 189; break;
        case 242: keyByte1 = 61; break;
        case 243: keyByte1 = 18; break;
        case 244: keyByte1 = 172; break;
        case 245: keyByte1 = 243; break;
        case 246: keyByte1 = 60; break;
        case 247: keyByte1 = 99; break;
        case 248: keyByte1 = 44; break;
        case 249: keyByte1 = 123; break;
        case 250: keyByte1 = 216; break;
        case 251: keyByte1 = 37; break;
        case 252: keyByte1 = 97; break;
        case 253: keyByte1 = 246; break;
        case 254: keyByte1 = 217; break;
        default: keyByte1 = 112; break;
      }
      int seed = offset ^ i;
      int keyByte0 = (seed & 0xff) - keyByte1;
      if (keyByte0 < 0) {
        keyByte0 = keyByte0 + 256;
      }
      int keyByte2 = ((seed & 0xffff) >>> 8) - keyByte1;
      if (keyByte2 < 0) {
        keyByte2 = keyByte2 + 256;
      }
      for (int k = 0; k < bs.length; k++) {
        if ((k % 2) == 0) {
          bs[k] = (char) (bs[k] ^ keyByte0);
          keyByte0 = ((keyByte0 >>> 3 | keyByte0 << 5) ^ bs[k]) & 0xff;
        }
        else {
          bs[k] = (char) (bs[k] ^ keyByte2);
          keyByte2 = ((keyByte2 >>> 3 | keyByte2 << 5) ^ bs[k]) & 0xff;
        }
      }
      b[index] = new String(bs).intern();
    }

    return b[index];
  }

  private static void g(int j) {
    long key = 43966687659759L;
    int flag = K.g();
    String format = a(-892586700 - -(char) -20908, -892586700 - -(char) -27143, (int) key);

    String arg1, arg2, arg3 = null;

    arg1 = a(-892586700 - -(char) -20893, -892586700 - -19148, (int) key);
    arg2 = a(-892586700 - -(char) -20894, -892586700 - -(char) -23970, (int) key);

    if (flag != 0) {
      switch (j) {
        case 1:
          arg3 = a(-892586700 - -(char) -20896, 892586700 - 23411, (int) key);
          break;
        case 2:
          arg3 = a(-892586700 - -(char) -20897, 892586700 - 19300, (int) key);
          break;
        default:
          arg3 = a(-892586700 - -(char) -20895, -892586700 - -(char) -23204, (int) key);
          break;
      }
    }

    String message = String.format(format, arg1, arg2, arg3);
    throw new IllegalArgumentException(message);
  }

  public static void g(JTextArea area, long key) {
    try {
      Object[] args = z.a(KeyStroke.getKeyStroke(a(-2029094670 + -(char) -29719, -2029094670 + -(char) -17759,
          (int) key)));
      Method method = z.d(-3962337938171443083L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

      Object[] args1 = z.a(KeyStroke.getKeyStroke(a(-2029094670 + -(char) -29718, 2029094670 + (char) -20290,
          (int) key)));
      Method method1 = z.d(-3962337938171443083L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void g(@NlsContexts.NotificationTitle int serviceId, @NlsContexts.NotificationContent int subtitle,
      @NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String text, char type,
      NotificationType notificationType) {
    try {
      long key = (long) serviceId << 32 | (long) subtitle << 48 >>> 32 | (long) type << 48 >>> 48;
      long resourceBundleKey = key;
      resourceBundleKey ^= 0x32c7b136b1a9L;
      int resourceBundleKey_0 = (int) (resourceBundleKey >>> 32);
      int resourceBundleKey_1 = (int) (resourceBundleKey << 32 >>> 48);
      int resourceBundleKey_2 = (int) (resourceBundleKey << 48 >>> 48);
      long nKey1 = key;
      nKey1 ^= 0x6badc49be05aL;
      long nKey2 = key;
      nKey2 ^= 0x9d33cf35bc6L;
      long nKey3 = key;
      nKey3 ^= 0x76ffe0ac06faL;
      long nKey4 = key;
      nKey4 ^= 0x534121e1c947L;
      int nKey5 = (int) (nKey4 >>> 32);
      int nKey6 = (int) (nKey4 << 32 >>> 48);
      int nKey7 = (int) (nKey4 << 48 >>> 48);
      long nKey8 = key;
      nKey8 ^= 0x59eb953564dL;
      int flag = K.g();
      Object[] args = z.a(title, resourceBundleKey_0, text, resourceBundleKey_1, (char) resourceBundleKey_2);
      Method method = z.d(3580081234015824335L, key);
      Jj notificationsConfiguration;
      try {
        notificationsConfiguration = (Jj) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object kindValue = notificationsConfiguration;
      if (subtitle >= 0) {
        if (flag != 0 && notificationsConfiguration == null) {
          // Content could not be parsed: show it as it is.
          Object[] showArgs = z.a(title, text, notificationType,
              (Function<Notification, Notification>) notification -> notification, nKey1);
          Method showMethod = z.d(3579447716858488770L, key);
          try {
            showMethod.invoke(null, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] kindArgs = z.a(nKey2);
        Method kindMethod = z.d(3579327497728655045L, key);
        try {
          kindValue = kindMethod.invoke(notificationsConfiguration, kindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      gZ kind = (gZ) kindValue;

      String subText;
      Object[] subTextArgs = z.a(nKey3);
      Method subTextMethod = z.d(3579737860391314059L, key);
      try {
        subText = (String) subTextMethod.invoke(notificationsConfiguration, subTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String mainText;
      Object[] mainTextArgs = z.a(nKey5, nKey6, (char) nKey7);
      Method mainTextMethod = z.d(3579298024297182777L, key);
      try {
        mainText = (String) mainTextMethod.invoke(notificationsConfiguration, mainTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NotificationType nType;
      if (subtitle > 0 && flag != 0 && kind == null) {
        nType = notificationType;
      }
      else {
        Object typeValue = kind;
        if (subtitle > 0) {
          Object[] typeArgs = z.a(nKey8);
          Method typeMethod = z.d(3579401437193636794L, key);
          try {
            typeValue = typeMethod.invoke(kind, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        nType = (NotificationType) typeValue;
      }

      // Adds one action per link of the parsed content.
      Object[] notifyArgs = z.a(subText, mainText, nType,
          (Function<Notification, Notification>) notification -> {
            try {
              long actionKey = 48672770248609L;
              long linksKey = actionKey ^ 0x69c096e3c4a2L;
              int actionFlag = K.J_6();
              Object[] linksArgs = z.a(linksKey);
              Method linksMethod = z.d(5674824617117246130L, actionKey);
              Object links;
              try {
                links = linksMethod.invoke(notificationsConfiguration, linksArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = z.c();
              Method iteratorMethod = z.d(5657044020601945990L, actionKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(links, iteratorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = z.c();
                Method hasNextMethod = z.d(5656829070228174434L, actionKey);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = z.c();
                Method nextMethod = z.d(5656907128562541760L, actionKey);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                J7 link = (J7) next;
                Notification withAction = notification.addAction(NotificationAction.createSimple(() -> {
                  try {
                    long textKey = 99643229002127L;
                    Object[] textArgs = z.a(textKey ^ 0x20e149cdaadbL);
                    Method textMethod = z.d(-2815332426016106514L, textKey);
                    try {
                      return (String) textMethod.invoke(link, textArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, () -> {
                  try {
                    long urlKey = 345514334279L;
                    Object[] urlArgs = z.a(urlKey ^ 0x724b933bb226L);
                    Method urlMethod = z.d(6423640457991856632L, urlKey);
                    String url;
                    try {
                      url = (String) urlMethod.invoke(link, urlArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    BrowserUtil.browse(url);
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                }));
                if (actionFlag != 0) {
                  return withAction;
                }
              }
              return notification;
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }, nKey1);
      Method notifyMethod = z.d(3579447716858488770L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Jj g(@NlsContexts.NotificationTitle String groupId, int type, String serviceString, int moduleId,
      char subtitle) {
    @NlsSafe long key = (long) type << 32 | (long) moduleId << 48 >>> 32 | (long) subtitle << 48 >>> 48;
    int flag = K.g();
    try {
      Element doc = JDOMUtil.load(serviceString);
      if (a(-753128220 + -(char) -30506, -753128220 - 27323, (int) key).equals(doc.getName())) {
        Namespace ns = doc.getNamespace();
        String title = doc.getChildText(a(-753128220 + -(char) -30507, -753128220 - 29699, (int) key), ns);
        String text = title;
        if (flag != 0) {
          if (title == null) {
            return null;
          }
          text = doc.getChildText(a(-753128220 + -(char) -30500, 753128220 + 15404, (int) key), ns);
        }
        String kindText = doc.getChildText(a(-753128220 + -(char) -30501, -753128220 - 12144, (int) key), ns);
        gZ ntype;
        boolean firstKind = a(-753128220 + -(char) -30502, 753128220 + 21731, (int) key).equals(kindText);
        if (flag == 0) {
          if (firstKind) {
            ntype = (gZ) z.c(-9206639945903015776L, key).get(null);
          }
          ntype = null;
        }
        else if (type > 0) {
          if (firstKind) {
            ntype = (gZ) z.c(-9206526935099174532L, key).get(null);
          }
          else if (a(-753128220 + -(char) -30503, -753128220 - 23979, (int) key).equals(kindText)) {
            ntype = (gZ) z.c(-9206570824303039037L, key).get(null);
          }
          else if (a(-753128220 + -(char) -30496, -753128220 - 30270, (int) key).equals(kindText)) {
            ntype = (gZ) z.c(-9206639945903015776L, key).get(null);
          }
          else {
            ntype = null;
          }
        }
        else if (firstKind) {
          ntype = (gZ) z.c(-9206570824303039037L, key).get(null);
          ntype = (gZ) z.c(-9206639945903015776L, key).get(null);
        }
        else if (a(-753128220 + -(char) -30496, -753128220 - 30270, (int) key).equals(kindText)) {
          ntype = (gZ) z.c(-9206639945903015776L, key).get(null);
        }
        else {
          ntype = null;
        }

        Element actionsEl = doc.getChild(a(-753128220 + -(char) -30497, -753128220 - 22616, (int) key), ns);
        List actions;
        collect:
        {
          Object actionsValue = actionsEl;
          if (type >= 0) {
            if (actionsEl != null) {
              actions = new ArrayList<>();
              List children = actionsEl.getChildren(a(-753128220 + -(char) -30498, -753128220 - 18955,
                  (int) key), ns);
              Object[] iteratorArgs = z.c();
              Method iteratorMethod = z.d(-9204868784694649578L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = z.c();
                Method hasNextMethod = z.d(-9204230174429120345L, key);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = z.c();
                Method nextMethod = z.d(-9204154280759678459L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element action = (Element) next;
                String actText = action.getChildText(a(-753128220 + -(char) -30499, 753128220 + 17312, (int) key),
                    ns);
                if (flag == 0) {
                  break collect;
                }
                if (actText == null) {
                  continue;
                }
                String actUrl = action.getChildText(a(-753128220 + -(char) -30492, -753128220 + -(char) -28735,
                    (int) key), ns);
                if (moduleId >= 0 && actUrl != null) {
                  Object[] addArgs = z.a(new k(actText, actUrl));
                  Method addMethod = z.d(-9191231834905153010L, key);
                  try {
                    addMethod.invoke(actions, addArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } while (flag != 0);
              if (subtitle <= '\0' || flag != 0) {
                break collect;
              }
            }
            Object[] emptyArgs = z.c();
            Method emptyMethod = z.d(-9203860356230534487L, key);
            try {
              actionsValue = emptyMethod.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          actions = (List) actionsValue;
        }
        return new h(ntype, text, groupId, title, actions);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void g(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String text,
      NotificationType type, Function function, long key) {
    try {
      long nKey400 = key;
      nKey400 ^= 0x6af767d38cc6L;
      Object[] args = z.a((Q) application -> {
        try {
          long groupKey = 95053150521196L;
          String groupId = a(1229305530 - 5297, -1229305530 - -9337, (int) groupKey);
          NotificationsConfiguration.getNotificationsConfiguration()
              .register(a(1229305530 - 5296, 1229305530 - 6014, (int) groupKey),
                  NotificationDisplayType.STICKY_BALLOON);
          Object[] applyArgs = z.a(new i(a(1229305530 - 5296, 1229305530 - 6014, (int) groupKey), title, text, type,
              groupId));
          Method applyMethod = z.d(-8772270672299090529L, groupKey);
          Object notification;
          try {
            notification = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, (int) (nKey400 >>> 32), (int) (nKey400 << 32 >>> 48), (char) (int) (nKey400 << 48 >>> 48));
      Method method = z.d(-3327886569572697107L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void g(Consumer consumer, long key, Runnable runnable) {
    try {
      long nKey400 = key;
      nKey400 ^= 0x654daccf9b83L;
      Object[] args = z.a(new g8(consumer, runnable), (int) (nKey400 >>> 32), (int) (nKey400 << 32 >>> 48),
          (char) (int) (nKey400 << 48 >>> 48));
      Method method = z.d(-4137128617080558424L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void A(@NotNull Q consumer, int type, int content, char cipher) {
    try {
      long key = (long) type << 32 | (long) content << 48 >>> 32 | (long) cipher << 48 >>> 48;
      int flag = K.J_6();
      if (flag == 0 && consumer == null) {
        Object[] args = z.a(0);
        Method method = z.d(6715301434043932686L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 54166702620162L;
          long nKey388 = lambdaKey ^ 0x3c9fdd08c5d7L;
          int nKey388_0 = (int) (nKey388 >>> 32);
          int nKey388_1 = (int) (nKey388 << 32 >>> 48);
          int nKey388_2 = (int) (nKey388 << 48 >>> 48);
          long nKey389 = lambdaKey ^ 0x610d459c6a86L;
          int readyFlag = K.g();
          Application application = ApplicationManager.getApplication();
          boolean ready = readyFlag != 0 && application != null && LoadingState.APP_READY.isOccurred();
          if (!ready) {
            // Retries later until the application is ready.
            Object[] scheduleArgs = z.a(application == null ? 3000L : 100L, nKey388_0, nKey388_1,
                (Runnable) () -> {
                  try {
                    long retryKey = 64753784134686L;
                    long retryArgsKey = retryKey ^ 0x3c406b28404fL;
                    Object[] retryArgs = z.a(consumer, (int) (retryArgsKey >>> 32),
                        (int) (retryArgsKey << 32 >>> 48), (char) (int) (retryArgsKey << 48 >>> 48));
                    Method retryMethod = z.d(2114913351705868132L, retryKey);
                    try {
                      retryMethod.invoke(null, retryArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, (char) nKey388_2);
            Method scheduleMethod = z.d(9178571026633350513L, lambdaKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlag != 0) {
              return;
            }
          }
          boolean disposed = application.isDisposed();
          if (disposed) {
            Object[] disposedArgs = z.a(nKey389);
            Method disposedMethod = z.d(9178691772247347004L, lambdaKey);
            try {
              disposedMethod.invoke(consumer, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlag != 0) {
              return;
            }
          }
          Object[] consumeArgs = z.a(application);
          Method consumeMethod = z.d(9178663968958120670L, lambdaKey);
          try {
            consumeMethod.invoke(consumer, consumeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void A(@NotNull long key, @NotNull Runnable runnable) {
    try {
      int flag = K.J_6();
      if (key > 0L && runnable == null) {
        Object[] args = z.a(1);
        Method method = z.d(8208930182290214100L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState loadingState = LoadingState.APP_READY;
      boolean runNow = false;
      if (key >= 0L) {
        if (loadingState.isOccurred()) {
          Application application = ApplicationManager.getApplication();
          if (key <= 0L) {
            return;
          }
          runNow = application != null;
        }
        if (!runNow) {
          ScheduledExecutorService executorService = AppExecutorUtil.getAppScheduledExecutorService();
          Object[] args = z.a((Runnable) () -> {
            try {
              long retryKey = 13480118890219L;
              Object[] retryArgs = z.a(retryKey ^ 0x7b776e6fde60L, runnable);
              Method retryMethod = z.d(-5798181252299123591L, retryKey);
              try {
                retryMethod.invoke(null, retryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }, 3000L, TimeUnit.MILLISECONDS);
          Method method = z.d(8208693200733770629L, key);
          try {
            method.invoke(executorService, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!runNow && flag == 0) {
        return;
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = z.a(runnable);
      Method method = z.d(8200671474420587606L, key);
      try {
        method.invoke(appExecutorService, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void l(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long nKey400 = key;
      nKey400 ^= 0x41d48ab9d07fL;
      int nKey401 = (int) (nKey400 >>> 32);
      int nKey402 = (int) (nKey400 << 32 >>> 48);
      int nKey403 = (int) (nKey400 << 48 >>> 48);
      int flag = K.J_6();
      if (runnable == null) {
        Object[] args = z.a(2);
        Method method = z.d(7695175939568244725L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (key <= 0L) {
        return;
      }
      boolean ready = state.isOccurred();
      Application application = null;
      if (ready) {
        application = ApplicationManager.getApplication();
        if (flag == 0) {
          if (application == null) {
            ready = false;
          }
          else {
            application = ApplicationManager.getApplication();
          }
        }
      }
      if (ready) {
        if (flag == 0 && application.isDisposed()) {
          runnable.run();
          return;
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new r(runnable));
        return;
      }
      Object[] args = z.a(3000L, nKey401, nKey402, (Runnable) () -> {
        try {
          long retryKey = 102914123010026L;
          Object[] retryArgs = z.a(retryKey ^ 0x1191731ee440L, runnable);
          Method retryMethod = z.d(-8158827188726657896L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, (char) nKey403);
      Method method = z.d(7694585766392711385L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean g(int key, int serviceId, char callbackStatus, Runnable runnable) {
    try {
      long nKey400 = (long) key << 32 | (long) serviceId << 48 >>> 32 | (long) callbackStatus << 48 >>> 48;
      long nKey401 = nKey400;
      nKey401 ^= 0x2c7207199e15L;
      long nKey402 = nKey400;
      nKey402 ^= 0x6ac411f75f57L;
      gM responses = new gM<>(Boolean.TRUE, nKey401);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long resultKey = 49961802622821L;
          long nKey1388 = resultKey ^ 0x384a3c2f340dL;
          int nKey1388_0 = (int) (nKey1388 >>> 32);
          int nKey1388_1 = (int) (nKey1388 << 32 >>> 48);
          int nKey1388_2 = (int) (nKey1388 << 48 >>> 48);
          int modalFlag = K.g();
          Application application = ApplicationManager.getApplication();
          // A modal dialog is showing: report false instead of running.
          if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            Object[] resultArgs = z.a(nKey1388_0, nKey1388_1, (char) nKey1388_2, Boolean.FALSE);
            Method resultMethod = z.d(7350253976299427287L, resultKey);
            try {
              resultMethod.invoke(responses, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (modalFlag != 0) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] args = z.a(nKey402);
      Method method = z.d(-149702237781258885L, nKey400);
      Object result;
      try {
        result = method.invoke(responses, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
