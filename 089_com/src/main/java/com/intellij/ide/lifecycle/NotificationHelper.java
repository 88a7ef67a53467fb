package com.intellij.ide.lifecycle;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.session.LinkAction;
import com.intellij.ide.session.NotificationService;
import com.intellij.ide.session.NotificationSettings;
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

import com.jetbrains.client.http.KeyedWrapper;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

public final class NotificationHelper {

  private static String[] markers;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Builds the encrypted string table that decodeString reads from.
  static {
    String[] strings = new String[21];
    int count = 0;
    setMarkers(null);
    String data = "";
    int length = data.length();
    int segmentLength = '\u000b';
    int key = 57;
    boolean lastPart = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 116;
            break;
          }
          case 1: {
            mask = 64;
            break;
          }
          case 2: {
            mask = 80;
            break;
          }
          case 3: {
            mask = 64;
            break;
          }
          case 4: {
            mask = 57;
            break;
          }
          case 5: {
            mask = 31;
            break;
          }
          default: {
            mask = 1;
            break;
          }
        }
        chars[index] ^= key ^ mask;
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < length) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      length = data.length();
      segmentLength = '\'';
      key = 43;
      position = -1;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea area, long key) {
    Set forwardKeys = (Set) invokeMethod(-1348278800635856060L, key, null, ReflectionUtil.args(
      KeyStroke.getKeyStroke(decodeString(-1605607500 - 25773, -1605607500 + -(char) -32574, (int) key))));
    area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
    Set backwardKeys = (Set) invokeMethod(-1348278800635856060L, key, null, ReflectionUtil.args(
      KeyStroke.getKeyStroke(decodeString(-1605607500 - 25774, 1605607500 + (char) -26674, (int) key))));
    area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent String message,
                                      NotificationType type,
                                      long timeout) {
    long parseKey = timeout ^ 0x4e286e1b665eL;
    long notifyKey = timeout ^ 0x9e7d102fe83L;
    long settingsKey = timeout ^ 0x37654aa9d1feL;
    long titleKey = timeout ^ 0x203ae9deb2feL;
    long messageKey = timeout ^ 0x60b0266a39f0L;
    long typeKey = timeout ^ 0x3b85bdc154b9L;
    NotificationService gz = (NotificationService) invokeMethod(-1325911093523995861L, timeout, null, ReflectionUtil.args(
      (short) (int) (parseKey >>> 48), (int) (parseKey << 16 >>> 32), (char) (int) (parseKey << 48 >>> 48), title, message));
    if (gz == null) {
      // not a structured notification, show it as is
      invokeMethod(-1325576169356316059L, timeout, null, ReflectionUtil.args(
        title, message, notifyKey, type, (Function<Notification, Notification>) notification -> notification));
      return;
    }
    NotificationSettings settings = (NotificationSettings) invokeMethod(-1325706637956485286L, timeout, gz, ReflectionUtil.args(
      (short) (int) (settingsKey >>> 48), (int) (settingsKey << 16 >>> 32), (char) (int) (settingsKey << 48 >>> 48)));
    String title2, message2;
    NotificationType type2;
    title2 = (String) invokeMethod(-1325255162007863319L, timeout, gz, ReflectionUtil.args(titleKey));
    message2 = (String) invokeMethod(-1325613257951630875L, timeout, gz, ReflectionUtil.args(
      (short) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32), (char) (int) (messageKey << 48 >>> 48)));
    if (settings != null) {
      type2 = (NotificationType) invokeMethod(-1325500444747913501L, timeout, settings, ReflectionUtil.args(typeKey));
    }
    else {
      type2 = type;
    }

    invokeMethod(-1325576169356316059L, timeout, null, ReflectionUtil.args(
      title2, message2, notifyKey, type2,
      (Function<Notification, Notification>) notification -> {
        long linksKey = 70015332022103L;
        Object links = invokeMethod(8503678465598790837L, linksKey, gz, ReflectionUtil.args(linksKey ^ 0x99fcc857afcL));
        Iterator iterator = (Iterator) invokeMethod(8522965183133263181L, linksKey, links, ReflectionUtil.noArgs());
        while ((Boolean) invokeMethod(8527748314195127188L, linksKey, iterator, ReflectionUtil.noArgs())) {
          LinkAction v1 = (LinkAction) invokeMethod(8527780661823451424L, linksKey, iterator, ReflectionUtil.noArgs());
          notification.addAction(NotificationAction.createSimple(
            () -> {
              long textKey = 5445536890569L;
              return (String) invokeMethod(-4638800794425594104L, textKey, v1, ReflectionUtil.args(textKey ^ 0x22fd8aca1316L));
            },
            () -> {
              long urlKey = 23125846075705L;
              long urlArgumentsKey = urlKey ^ 0x60f28b77d6c2L;
              String url = (String) invokeMethod(2913659008202750872L, urlKey, v1, ReflectionUtil.args(
                (short) (int) (urlArgumentsKey >>> 48), (int) (urlArgumentsKey << 16 >>> 32),
                (char) (int) (urlArgumentsKey << 48 >>> 48)));
              BrowserUtil.browse(url);
            }));
        }
        return notification;
      }));
  }

  private static NotificationService parseNotification(short keyHigh, int keyMiddle, char keyLow,
                                                       @NlsContexts.NotificationTitle String title,
                                                       String message) {
    @NlsSafe long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    try {
      Element element = JDOMUtil.load(message);

      if (decodeString(77986650 - 24016, 77986650 - 25851, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String notificationTitle = element.getChildText(decodeString(77986650 - 24015, 77986650 - 27436, (int) key), namespace);
        if (notificationTitle == null) {
          return null;
        }
        String notificationMessage = element.getChildText(decodeString(77986650 - 24014, 77986650 + 66, (int) key), namespace);

        String status = element.getChildText(decodeString(77986650 - 24013, -77986650 - -6122, (int) key), namespace);
        NotificationSettings notificationSettings = decodeString(77986650 - 24012, 77986650 - 1664, (int) key).equals(status) ?
                                                    (NotificationSettings) ReflectionUtil.field(-8375919294604139729L, key).get(null) :
                                                    decodeString(77986650 - 24011, 77986650 - 20366, (int) key).equals(status) ?
                                                    (NotificationSettings) ReflectionUtil.field(-8375952457970321979L, key).get(null) :
                                                    decodeString(77986650 - 24026, 77986650 - 848, (int) key).equals(status) ?
                                                    (NotificationSettings) ReflectionUtil.field(-8376035346573267633L, key).get(null) :
                                                    null;

        Element linksElement = element.getChild(decodeString(77986650 - 24025, -77986650 - -26784, (int) key), namespace);

        List links;
        if (linksElement != null) {
          links = new ArrayList<>();
          List children = linksElement.getChildren(decodeString(77986650 - 24024, 77986650 - 26796, (int) key), namespace);
          Iterator iterator = (Iterator) invokeMethod(-8393065604875306988L, key, children, ReflectionUtil.noArgs());
          while ((Boolean) invokeMethod(-8386099153443056046L, key, iterator, ReflectionUtil.noArgs())) {
            Element linkElement = (Element) invokeMethod(-8385999387788751642L, key, iterator, ReflectionUtil.noArgs());
            String linkText = linkElement.getChildText(decodeString(77986650 - 24023, 77986650 - 8755, (int) key), namespace);
            if (linkText != null) {
              String linkUrl = linkElement.getChildText(decodeString(77986650 - 24022, -77986650 - -3434, (int) key), namespace);
              if (linkUrl != null) {
                invokeMethod(-8388855917162067251L, key, links, ReflectionUtil.args(new NamedUrl(linkText, linkUrl)));
              }
            }
          }
        }
        else {
          links = (List) invokeMethod(-8394292071998108549L, key, null, ReflectionUtil.noArgs());
        }

        return new NotificationEntry(notificationSettings,
                                     notificationMessage, title, notificationTitle,
                                     links);
      }

      return null;
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  public static void registerAndNotify(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String message, long id,
                                       NotificationType type, Function consumer) {
    invokeMethod(1401232889055578882L, id, null, ReflectionUtil.args(id ^ 0xb5ac290c6d4L, (ApplicationCallback) application -> {
      long groupKey = 26377129558329L;
      String notificationId = decodeString(1735366800 + 32157, -1735366800 - 31468, (int) groupKey);
      NotificationsConfiguration.getNotificationsConfiguration().register(
        decodeString(1735366800 + 32158, -1735366800 + -(char) -32627, (int) groupKey),
        NotificationDisplayType.STICKY_BALLOON
      );

      Notification notification = (Notification) invokeMethod(7121369746278027L, groupKey, consumer, ReflectionUtil.args(
        new NotificationData(
          decodeString(1735366800 + 32158, -1735366800 + -(char) -32627, (int) groupKey),
          title, message, type, notificationId)));
      Notifications.Bus.notify(notification);
    }));
  }

  public static void runWithConsumer(Consumer consumer, long t, Runnable runnable) {
    invokeMethod(-2140782367763695046L, t, null, ReflectionUtil.args(t ^ 0x4f7ed15637ecL, new ConsumerRunnable(consumer, runnable)));
  }

  public static void invokeWhenAppReady(long t, @NotNull ApplicationCallback consumer) {
    if (consumer == null) {
      invokeMethod(-3040833362323802759L, t, null, ReflectionUtil.args(0));
    }
    SwingUtilities.invokeLater(() -> {
      long readyKey = 76456339985036L;
      long retryKey = readyKey ^ 0x38d7ccaaa8c1L;
      long disposedKey = readyKey ^ 0x5a29b5255e3aL;
      Application application = ApplicationManager.getApplication();
      if (application == null || !LoadingState.APP_READY.isOccurred()) {
        // not ready yet, try again later
        invokeMethod(6042326872968157894L, readyKey, null, ReflectionUtil.args(3000L, (Runnable) () -> {
          long innerKey = 99454898836948L;
          invokeMethod(-7716287537985745766L, innerKey, null, ReflectionUtil.args(innerKey ^ 0x1be45cc6414cL, consumer));
        }, retryKey));
        return;
      }
      if (application.isDisposed()) {
        invokeMethod(6042427028839601681L, readyKey, consumer, ReflectionUtil.args(disposedKey));
        return;
      }

      invokeMethod(6042560573342353532L, readyKey, consumer, ReflectionUtil.args(application));
    });
  }

  public static void executeInBackground(@NotNull Runnable runnable, long to) {
    if (runnable == null) {
      invokeMethod(4563751584881811424L, to, null, ReflectionUtil.args(1));
    }

    if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invokeMethod(4558374319932569201L, to, executor, ReflectionUtil.args(runnable));
      return;
    }

    // If the app is not ready yet, try again after a delay
    ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
    invokeMethod(4563634439556994381L, to, executor, ReflectionUtil.args((Runnable) () -> {
      long retryKey = 122916763647796L;
      invokeMethod(-4727716787346331521L, retryKey, null, ReflectionUtil.args(runnable, retryKey ^ 0x57934ead8135L));
    }, 3000L, TimeUnit.MILLISECONDS));
  }

  public static void runWhenReady(long t, @NotNull Runnable runnable) {
    long retryKey = t ^ 0x4816eb8e44e8L;
    if (runnable == null) {
      invokeMethod(-4615698191126618300L, t, null, ReflectionUtil.args(2));
    }
    if (LoadingState.APP_READY.isOccurred()) {
      Application application = ApplicationManager.getApplication();
      if (application != null) {
        application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          runnable.run();
        }
        else {
          application.getMessageBus().simpleConnect().subscribe(
            AppLifecycleListener.TOPIC,
            new AppReadyListener(runnable));
        }
        return;
      }
    }
    invokeMethod(-4615107122429643025L, t, null, ReflectionUtil.args(3000L, (Runnable) () -> {
      long innerKey = 36921988655931L;
      invokeMethod(-6187762539179861954L, innerKey, null, ReflectionUtil.args(innerKey ^ 0x14dcd5dc159eL, runnable));
    }, retryKey));
  }

  public static boolean runOnEdt(short keyHigh, Runnable runnable, int keyMiddle, char keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long wrapperKey = key ^ 0x1b94b3f078f9L;
    long resultKey = key ^ 0x5388a70d7bbbL;
    final KeyedWrapper outOfReadAction = new KeyedWrapper<>(Boolean.TRUE, wrapperKey);
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
      long setKey = 5965423791012L;
      Application application = ApplicationManager.getApplication();
      if (application == null || !ModalityState.current().dominates(ModalityState.nonModal())) {
        runnable.run();
        return;
      }
      invokeMethod(5403303541603581471L, setKey, outOfReadAction, ReflectionUtil.args(Boolean.FALSE, setKey ^ 0x6c02980c39f2L));
    });

    return (Boolean) invokeMethod(-279390202748123359L, key, outOfReadAction, ReflectionUtil.args(resultKey));
  }

  // Builds and throws the error for a null argument
  private static void throwInvalidArgument(int idx) {
    long key = 61246717350408L;
    String format = decodeString(483648300 + (char) -7694, 483648300 + (char) -529, (int) key);
    Object[] arguments = new Object[3];
    arguments[0] = decodeString(483648300 + (char) -7723, -483648300 + -(char) -3760, (int) key);
    arguments[1] = decodeString(483648300 + (char) -7724, -483779370 - -(char) -186, (int) key);
    switch (idx) {
      case 1 : {
        arguments[2] = decodeString(483648300 + (char) -7722, -483648300 + -(char) -3315, (int) key);
        break;
      }
      case 2 : {
        arguments[2] = decodeString(483648300 + (char) -7719, 483779370 - (char) -3797, (int) key);
        break;
      }
      default : {
        arguments[2] = decodeString(483648300 + (char) -7721, 483779370 - (char) -6045, (int) key);
        break;
      }
    }
    String message = String.format(format, arguments);
    IllegalArgumentException iae = new IllegalArgumentException(message);
    throw iae;
  }

  public static void setMarkers(String[] markers) {
    NotificationHelper.markers = markers;
  }

  public static String[] getMarkers() {
    return markers;
  }

  // Resolves a method by its encoded id and calls it, rethrowing whatever the call throws
  private static Object invokeMethod(long id, long key, Object target, Object[] arguments) {
    try {
      Method method = ReflectionUtil.method(id, key);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static String decodeString(int encoded, int key0, int key1) {
    final int index = (encoded ^ key1 ^ 0x1719) & 0xFFFF;
    if (DECRYPTED_STRINGS[index] == null) {
      final char[] data = ENCRYPTED_STRINGS[index].toCharArray();
      int key2;
      switch (data[0] & 0xFF) {
        case 0: {
          key2 = 28;
          break;
        }
        case 1: {
          key2 = 148;
          break;
        }
        case 2: {
          key2 = 46;
          break;
        }
        case 3: {
          key2 = 185;
          break;
        }
        case 4: {
          key2 = 240;
          break;
        }
        case 5: {
          key2 = 248;
          break;
        }
        case 6: {
          key2 = 75;
          break;
        }
        case 7: {
          key2 = 133;
          break;
        }
        case 8: {
          key2 = 228;
          break;
        }
        case 9: {
          key2 = 29;
          break;
        }
        case 10: {
          key2 = 52;
          break;
        }
        case 11: {
          key2 = 243;
          break;
        }
        case 12: {
          key2 = 166;
          break;
        }
        case 13: {
          key2 = 17;
          break;
        }
        case 14: {
          key2 = 255;
          break;
        }
        case 15: {
          key2 = 91;
          break;
        }
        case 16: {
          key2 = 202;
          break;
        }
        case 17: {
          key2 = 209;
          break;
        }
        case 18: {
          key2 = 93;
          break;
        }
        case 19: {
          key2 = 145;
          break;
        }
        case 20: {
          key2 = 205;
          break;
        }
        case 21: {
          key2 = 100;
          break;
        }
        case 22: {
          key2 = 42;
          break;
        }
        case 23: {
          key2 = 143;
          break;
        }
        case 24: {
          key2 = 86;
          break;
        }
        case 25: {
          key2 = 210;
          break;
        }
        case 26: {
          key2 = 53;
          break;
        }
        case 27: {
          key2 = 71;
          break;
        }
        case 28: {
          key2 = 70;
          break;
        }
        case 29: {
          key2 = 171;
          break;
        }
        case 30: {
          key2 = 144;
          break;
        }
        case 31: {
          key2 = 84;
          break;
        }
        case 32: {
          key2 = 67;
          break;
        }
        case 33: {
          key2 = 156;
          break;
        }
        case 34: {
          key2 = 140;
          break;
        }
        case 35: {
          key2 = 57;
          break;
        }
        case 36: {
          key2 = 150;
          break;
        }
        case 37: {
          key2 = 134;
          break;
        }
        case 38: {
          key2 = 241;
          break;
        }
        case 39: {
          key2 = 225;
          break;
        }
        case 40: {
          key2 = 252;
          break;
        }
        case 41: {
          key2 = 9;
          break;
        }
        case 42: {
          key2 = 158;
          break;
        }
        case 43: {
          key2 = 79;
          break;
        }
        case 44: {
          key2 = 239;
          break;
        }
        case 45: {
          key2 = 34;
          break;
        }
        case 46: {
          key2 = 115;
          break;
        }
        case 47: {
          key2 = 44;
          break;
        }
        case 48: {
          key2 = 121;
          break;
        }
        case 49: {
          key2 = 124;
          break;
        }
        case 50: {
          key2 = 174;
          break;
        }
        case 51: {
          key2 = 222;
          break;
        }
        case 52: {
          key2 = 45;
          break;
        }
        case 53: {
          key2 = 26;
          break;
        }
        case 54: {
          key2 = 78;
          break;
        }
        case 55: {
          key2 = 219;
          break;
        }
        case 56: {
          key2 = 51;
          break;
        }
        case 57: {
          key2 = 54;
          break;
        }
        case 58: {
          key2 = 157;
          break;
        }
        case 59: {
          key2 = 74;
          break;
        }
        case 60: {
          key2 = 173;
          break;
        }
        case 61: {
          key2 = 164;
          break;
        }
        case 62: {
          key2 = 206;
          break;
        }
        case 63: {
          key2 = 94;
          break;
        }
        case 64: {
          key2 = 97;
          break;
        }
        case 65: {
          key2 = 113;
          break;
        }
        case 66: {
          key2 = 135;
          break;
        }
        case 67: {
          key2 = 176;
          break;
        }
        case 68: {
          key2 = 24;
          break;
        }
        case 69: {
          key2 = 10;
          break;
        }
        case 70: {
          key2 = 123;
          break;
        }
        case 71: {
          key2 = 254;
          break;
        }
        case 72: {
          key2 = 96;
          break;
        }
        case 73: {
          key2 = 116;
          break;
        }
        case 74: {
          key2 = 6;
          break;
        }
        case 75: {
          key2 = 195;
          break;
        }
        case 76: {
          key2 = 33;
          break;
        }
        case 77: {
          key2 = 184;
          break;
        }
        case 78: {
          key2 = 82;
          break;
        }
        case 79: {
          key2 = 253;
          break;
        }
        case 80: {
          key2 = 112;
          break;
        }
        case 81: {
          key2 = 207;
          break;
        }
        case 82: {
          key2 = 212;
          break;
        }
        case 83: {
          key2 = 55;
          break;
        }
        case 84: {
          key2 = 131;
          break;
        }
        case 85: {
          key2 = 32;
          break;
        }
        case 86: {
          key2 = 95;
          break;
        }
        case 87: {
          key2 = 217;
          break;
        }
        case 88: {
          key2 = 141;
          break;
        }
        case 89: {
          key2 = 218;
          break;
        }
        case 90: {
          key2 = 102;
          break;
        }
        case 91: {
          key2 = 129;
          break;
        }
        case 92: {
          key2 = 4;
          break;
        }
        case 93: {
          key2 = 40;
          break;
        }
        case 94: {
          key2 = 244;
          break;
        }
        case 95: {
          key2 = 159;
          break;
        }
        case 96: {
          key2 = 119;
          break;
        }
        case 97: {
          key2 = 109;
          break;
        }
        case 98: {
          key2 = 238;
          break;
        }
        case 99: {
          key2 = 216;
          break;
        }
        case 100: {
          key2 = 132;
          break;
        }
        case 101: {
          key2 = 16;
          break;
        }
        case 102: {
          key2 = 246;
          break;
        }
        case 103: {
          key2 = 249;
          break;
        }
        case 104: {
          key2 = 118;
          break;
        }
        case 105: {
          key2 = 175;
          break;
        }
        case 106: {
          key2 = 220;
          break;
        }
        case 107: {
          key2 = 66;
          break;
        }
        case 108: {
          key2 = 198;
          break;
        }
        case 109: {
          key2 = 65;
          break;
        }
        case 110: {
          key2 = 201;
          break;
        }
        case 111: {
          key2 = 178;
          break;
        }
        case 112: {
          key2 = 153;
          break;
        }
        case 113: {
          key2 = 98;
          break;
        }
        case 114: {
          key2 = 62;
          break;
        }
        case 115: {
          key2 = 215;
          break;
        }
        case 116: {
          key2 = 154;
          break;
        }
        case 117: {
          key2 = 146;
          break;
        }
        case 118: {
          key2 = 188;
          break;
        }
        case 119: {
          key2 = 149;
          break;
        }
        case 120: {
          key2 = 251;
          break;
        }
        case 121: {
          key2 = 83;
          break;
        }
        case 122: {
          key2 = 37;
          break;
        }
        case 123: {
          key2 = 130;
          break;
        }
        case 124: {
          key2 = 117;
          break;
        }
        case 125: {
          key2 = 138;
          break;
        }
        case 126: {
          key2 = 193;
          break;
        }
        case 127: {
          key2 = 110;
          break;
        }
        case 128: {
          key2 = 204;
          break;
        }
        case 129: {
          key2 = 30;
          break;
        }
        case 130: {
          key2 = 80;
          break;
        }
        case 131: {
          key2 = 214;
          break;
        }
        case 132: {
          key2 = 87;
          break;
        }
        case 133: {
          key2 = 155;
          break;
        }
        case 134: {
          key2 = 208;
          break;
        }
        case 135: {
          key2 = 247;
          break;
        }
        case 136: {
          key2 = 203;
          break;
        }
        case 137: {
          key2 = 177;
          break;
        }
        case 138: {
          key2 = 15;
          break;
        }
        case 139: {
          key2 = 234;
          break;
        }
        case 140: {
          key2 = 122;
          break;
        }
        case 141: {
          key2 = 142;
          break;
        }
        case 142: {
          key2 = 194;
          break;
        }
        case 143: {
          key2 = 160;
          break;
        }
        case 144: {
          key2 = 114;
          break;
        }
        case 145: {
          key2 = 13;
          break;
        }
        case 146: {
          key2 = 120;
          break;
        }
        case 147: {
          key2 = 199;
          break;
        }
        case 148: {
          key2 = 221;
          break;
        }
        case 149: {
          key2 = 104;
          break;
        }
        case 150: {
          key2 = 182;
          break;
        }
        case 151: {
          key2 = 127;
          break;
        }
        case 152: {
          key2 = 170;
          break;
        }
        case 153: {
          key2 = 189;
          break;
        }
        case 154: {
          key2 = 231;
          break;
        }
        case 155: {
          key2 = 11;
          break;
        }
        case 156: {
          key2 = 12;
          break;
        }
        case 157: {
          key2 = 147;
          break;
        }
        case 158: {
          key2 = 245;
          break;
        }
        case 159: {
          key2 = 111;
          break;
        }
        case 160: {
          key2 = 237;
          break;
        }
        case 161: {
          key2 = 2;
          break;
        }
        case 162: {
          key2 = 126;
          break;
        }
        case 163: {
          key2 = 168;
          break;
        }
        case 164: {
          key2 = 38;
          break;
        }
        case 165: {
          key2 = 107;
          break;
        }
        case 166: {
          key2 = 197;
          break;
        }
        case 167: {
          key2 = 180;
          break;
        }
        case 168: {
          key2 = 61;
          break;
        }
        case 169: {
          key2 = 190;
          break;
        }
        case 170: {
          key2 = 169;
          break;
        }
        case 171: {
          key2 = 31;
          break;
        }
        case 172: {
          key2 = 250;
          break;
        }
        case 173: {
          key2 = 7;
          break;
        }
        case 174: {
          key2 = 39;
          break;
        }
        case 175: {
          key2 = 172;
          break;
        }
        case 176: {
          key2 = 230;
          break;
        }
        case 177: {
          key2 = 232;
          break;
        }
        case 178: {
          key2 = 19;
          break;
        }
        case 179: {
          key2 = 36;
          break;
        }
        case 180: {
          key2 = 233;
          break;
        }
        case 181: {
          key2 = 108;
          break;
        }
        case 182: {
          key2 = 161;
          break;
        }
        case 183: {
          key2 = 236;
          break;
        }
        case 184: {
          key2 = 211;
          break;
        }
        case 185: {
          key2 = 103;
          break;
        }
        case 186: {
          key2 = 47;
          break;
        }
        case 187: {
          key2 = 183;
          break;
        }
        case 188: {
          key2 = 235;
          break;
        }
        case 189: {
          key2 = 227;
          break;
        }
        case 190: {
          key2 = 167;
          break;
        }
        case 191: {
          key2 = 105;
          break;
        }
        case 192: {
          key2 = 186;
          break;
        }
        case 193: {
          key2 = 181;
          break;
        }
        case 194: {
          key2 = 139;
          break;
        }
        case 195: {
          key2 = 27;
          break;
        }
        case 196: {
          key2 = 5;
          break;
        }
        case 197: {
          key2 = 35;
          break;
        }
        case 198: {
          key2 = 89;
          break;
        }
        case 199: {
          key2 = 125;
          break;
        }
        case 200: {
          key2 = 0;
          break;
        }
        case 201: {
          key2 = 48;
          break;
        }
        case 202: {
          key2 = 229;
          break;
        }
        case 203: {
          key2 = 88;
          break;
        }
        case 204: {
          key2 = 73;
          break;
        }
        case 205: {
          key2 = 192;
          break;
        }
        case 206: {
          key2 = 196;
          break;
        }
        case 207: {
          key2 = 22;
          break;
        }
        case 208: {
          key2 = 76;
          break;
        }
        case 209: {
          key2 = 106;
          break;
        }
        case 210: {
          key2 = 187;
          break;
        }
        case 211: {
          key2 = 77;
          break;
        }
        case 212: {
          key2 = 226;
          break;
        }
        case 213: {
          key2 = 21;
          break;
        }
        case 214: {
          key2 = 165;
          break;
        }
        case 215: {
          key2 = 69;
          break;
        }
        case 216: {
          key2 = 224;
          break;
        }
        case 217: {
          key2 = 200;
          break;
        }
        case 218: {
          key2 = 14;
          break;
        }
        case 219: {
          key2 = 92;
          break;
        }
        case 220: {
          key2 = 43;
          break;
        }
        case 221: {
          key2 = 163;
          break;
        }
        case 222: {
          key2 = 64;
          break;
        }
        case 223: {
          key2 = 101;
          break;
        }
        case 224: {
          key2 = 41;
          break;
        }
        case 225: {
          key2 = 81;
          break;
        }
        case 226: {
          key2 = 18;
          break;
        }
        case 227: {
          key2 = 85;
          break;
        }
        case 228: {
          key2 = 90;
          break;
        }
        case 229: {
          key2 = 213;
          break;
        }
        case 230: {
          key2 = 68;
          break;
        }
        case 231: {
          key2 = 20;
          break;
        }
        case 232: {
          key2 = 25;
          break;
        }
        case 233: {
          key2 = 3;
          break;
        }
        case 234: {
          key2 = 191;
          break;
        }
        case 235: {
          key2 = 8;
          break;
        }
        case 236: {
          key2 = 242;
          break;
        }
        case 237: {
          key2 = 63;
          break;
        }
        case 238: {
          key2 = 56;
          break;
        }
        case 239: {
          key2 = 136;
          break;
        }
        case 240: {
          key2 = 1;
          break;
        }
        case 241: {
          key2 = 99;
          break;
        }
        case 242: {
          key2 = 50;
          break;
        }
        case 243: {
          key2 = 23;
          break;
        }
        case 244: {
          key2 = 58;
          break;
        }
        case 245: {
          key2 = 179;
          break;
        }
        case 246: {
          key2 = 72;
          break;
        }
        case 247: {
          key2 = 60;
          break;
        }
        case 248: {
          key2 = 151;
          break;
        }
        case 249: {
          key2 = 137;
          break;
        }
        case 250: {
          key2 = 128;
          break;
        }
        case 251: {
          key2 = 162;
          break;
        }
        case 252: {
          key2 = 223;
          break;
        }
        case 253: {
          key2 = 59;
          break;
        }
        case 254: {
          key2 = 49;
          break;
        }
        default: {
          key2 = 152;
          break;
        }
      }
      final int k0 = ((key0 ^ key1) & 0xFF) - key2;
      final int k1 = (((key0 ^ key1) & 0xFFFF) >>> 8) - key2;
      int k = k0 < 0 ? k0 + 256 : k0;
      int k2 = k1 < 0 ? k1 + 256 : k1;
      for (int i = 0; i < data.length; ++i) {
        if (i % 2 == 0) {
          data[i] ^= k;
          k = (data[i] ^ (k << 5 | k >>> 3)) & 0xFF;
        }
        else {
          data[i] ^= k2;
          k2 = (data[i] ^ (k2 << 5 | k2 >>> 3)) & 0xFF;
        }
      }
      DECRYPTED_STRINGS[index] = new String(data).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
