package com.intellij.ide.bootstrap;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.FlowFlag;
import com.intellij.ide.license.NotificationActionSource;
import com.intellij.ide.license.NotificationComponent;
import com.intellij.ide.license.NotificationData;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.license.options.ActionOptions;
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
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.u;
import com.jetbrains.common.util.ValueHolder;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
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

/**
 * Notification and application-lifecycle helpers. The long/int key parameters select
 * the call targets that are resolved at runtime through {@link u}.
 */
public final class NotificationBridge {
  private static FlowFlag[] flowFlags;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u000b';
    int offset = -1;
    setFlowFlags(null);
    // each chunk is preceded by its length
    while (true) {
      offset++;
      strings[count++] = unmask(data.substring(offset, offset + chunkLength), 114);
      offset += chunkLength;
      if (offset >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }
    data = "";
    dataLength = "".length();
    chunkLength = '\u0018';
    offset = -1;
    while (true) {
      offset++;
      strings[count++] = unmask(data.substring(offset, offset + chunkLength), 8);
      offset += chunkLength;
      if (offset >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }
    encryptedStrings = strings;
    decodedStrings = new String[21];
  }

  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int position = 0;
    do {
      int salt;
      switch (position % 7) {
        case 0:
          salt = 124;
          break;
        case 1:
          salt = 102;
          break;
        case 2:
          salt = 31;
          break;
        case 3:
          salt = 74;
          break;
        case 4:
          salt = 112;
          break;
        case 5:
          salt = 58;
          break;
        default:
          salt = 90;
          break;
      }
      chars[position] = (char)(chars[position] ^ (key ^ salt));
      position++;
    }
    while (position < chars.length);
    return new String(chars).intern();
  }

  public static void applyFocusTraversalKeys(long callId, int flags, JTextArea textArea) {
    long key = callId << 32 | (long)flags << 32 >>> 32;
    Set forwardKeys = (Set)call(2036637137612758416L, key, null,
      u.a(KeyStroke.getKeyStroke(decodeString(-798478440 - -5242, -798478440 - -16797, (int)key))));
    textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

    Set backwardKeys = (Set)call(2036637137612758416L, key, null,
      u.a(KeyStroke.getKeyStroke(decodeString(-798478440 - -5243, 798478440 - 5526, (int)key))));
    textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
  }

  public static void showNotification(
    long callId,
    @NlsContexts.NotificationTitle String title,
    int flags,
    @NlsContexts.NotificationContent String content,
    NotificationType type
  ) {
    long key = callId << 32 | (long)flags << 32 >>> 32;
    long parseKey = key ^ 0x3052e9c2a7c0L;
    long notifyKey = key ^ 0x11ac05d3205aL;
    long componentKey = key ^ 0x1d56f07c7b63L;
    long titleKey = key ^ 0x471c413de179L;
    long titleKeyHigh = titleKey >>> 32;
    int titleKeyLow = (int)(titleKey << 32 >>> 32);
    long contentKey = key ^ 0x6bd50f7da74aL;
    long typeKey = key ^ 0x6640835d8200L;

    NotificationData notificationData =
      (NotificationData)call(-4672576750437374049L, key, null, u.a(parseKey, title, content));
    if (notificationData == null) {
      // not a structured notification: show it as is, without actions
      call(-4676592943696801964L, key, null,
           u.a(notifyKey, title, content, type, (Function<Notification, Notification>)notification -> notification));
      return;
    }

    NotificationComponent component =
      (NotificationComponent)call(-4676546671651974941L, key, notificationData, u.a(componentKey));
    String notificationTitle = (String)call(-4676425574623757042L, key, notificationData, u.a(titleKeyHigh, titleKeyLow));
    String notificationContent = (String)call(-4676964017749849573L, key, notificationData, u.a(contentKey));
    NotificationType notificationType;
    if (component == null) {
      notificationType = type;
    }
    else {
      notificationType = (NotificationType)call(-4676885127178917427L, key, component, u.a(typeKey));
    }

    Function<Notification, Notification> addActions = notification -> {
      long actionsKey = 89023256444428L;
      long listKey = actionsKey ^ 0x38230a5d8a63L;
      long actionKey = actionsKey ^ 0x28cc559860b6L;
      Object actions = call(-4877074858149845860L, actionsKey, notificationData,
                            u.a(listKey >>> 32, (int)(listKey << 32 >>> 32)));
      Iterator iterator = (Iterator)call(-4660896060394801905L, actionsKey, actions, u.d());
      while ((Boolean)call(-4661001174054571699L, actionsKey, iterator, u.d())) {
        NotificationActionSource source =
          (NotificationActionSource)call(-4661024006488261088L, actionsKey, iterator, u.d());
        NotificationAction action = (NotificationAction)call(-4876888314917686929L, actionsKey, source, u.a(actionKey));
        notification.addAction(action);
      }
      return notification;
    };
    call(-4676592943696801964L, key, null,
         u.a(notifyKey, notificationTitle, notificationContent, notificationType, addActions));
  }

  private static NotificationData parseNotification(long callId, @NlsContexts.NotificationTitle String title, @NlsSafe String xml) {
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (decodeString(2052556200 + (char)-17597, -2052556200 + -(char)-20884, (int)callId).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String id = element.getChildText(decodeString(2052556200 + (char)-17598, 2052556200 + (char)-12363, (int)callId), namespace);
        if (id == null) {
          return null;
        }
        String text = element.getChildText(decodeString(2052556200 + (char)-17595, 2052556200 + (char)-25107, (int)callId), namespace);

        String kind = element.getChildText(decodeString(2052556200 + (char)-17596, 2052556200 + (char)-8606, (int)callId), namespace);
        NotificationComponent notificationComponent;
        if (decodeString(2052556200 + (char)-17593, 2052556200 + (char)-25577, (int)callId).equals(kind)) {
          notificationComponent = (NotificationComponent)u.c(1790812068727477872L, callId).get(null);
        }
        else if (decodeString(2052556200 + (char)-17594, -2052556200 + -(char)-25099, (int)callId).equals(kind)) {
          notificationComponent = (NotificationComponent)u.c(1791242394610316994L, callId).get(null);
        }
        else if (decodeString(2052556200 + (char)-17607, 2052556200 + (char)-10877, (int)callId).equals(kind)) {
          notificationComponent = (NotificationComponent)u.c(1791179834338064302L, callId).get(null);
        }
        else {
          notificationComponent = null;
        }

        Element actionsElement = element.getChild(decodeString(2052556200 + (char)-17608, 2052556200 + (char)-9382, (int)callId), namespace);
        List actions;
        if (actionsElement != null) {
          actions = new ArrayList<>();
          List children = actionsElement.getChildren(decodeString(2052556200 + (char)-17605, 2052556200 + (char)-13365, (int)callId), namespace);
          Iterator iterator = (Iterator)call(2010056443911209017L, callId, children, u.d());
          while ((Boolean)call(2007354600801686982L, callId, iterator, u.d())) {
            Element actionElement = (Element)call(2007467591047142059L, callId, iterator, u.d());
            String actionKey = actionElement.getChildText(decodeString(2052556200 + (char)-17606, -2052556200 + -(char)-2560, (int)callId), namespace);
            if (actionKey != null) {
              String actionText = actionElement.getChildText(decodeString(2052556200 + (char)-17603, -2052556200 + -(char)-17960, (int)callId), namespace);
              if (actionText != null) {
                call(2011287170091030267L, callId, actions, u.a(new KeyValuePair(actionKey, actionText)));
              }
            }
          }
        }
        else {
          actions = (List)call(1948714856870078386L, callId, null, u.d());
        }

        return new NotificationEntry(notificationComponent, text, title, id, actions);
      }
      else {
        return null;
      }
    }
    catch (Throwable throwable) {
      return null;
    }
  }

  public static void showProductNotificationDialog(ActionOptions actionOptions, NotificationData notificationData, long callId) {
    long optionsKey = callId ^ 0x68d695b65557L;
    long notificationIdKey = callId ^ 0x5d4688164fe7L;
    long titleKey = callId ^ 0x7245d920bcabL;
    long titleKeyHigh = titleKey >>> 32;
    int titleKeyLow = (int)(titleKey << 32 >>> 32);
    long contentKey = callId ^ 0x5e8c9760fa98L;
    long componentKey = callId ^ 0x280f686126b1L;
    long typeKey = callId ^ 0x53191b40dfd2L;
    long notifyKey = callId ^ 0x24f59dce7d88L;

    if ((Boolean)call(-2100292615437801655L, callId, actionOptions, u.a(optionsKey))) {
      int notificationId = (Integer)call(-2104553076158598031L, callId, notificationData, u.a(notificationIdKey));
      if (notificationId >= 0 && InProductNotificationDialog.enabled()) {
        Application application = ApplicationManager.getApplication();
        Runnable showDialog = () -> {
          long dialogKey = 115003435761145L;
          int dialogNotificationId = (Integer)call(-4636632580220507875L, dialogKey, notificationData, u.a(dialogKey ^ 0x225dd17e128bL));
          long now = (Long)call(-4887002810500174442L, dialogKey, null, u.d());
          InProductNotificationDialog notificationDialog = new InProductNotificationDialog(null, dialogNotificationId, now);
          notificationDialog.show();
          notificationDialog.handleAction();
        };
        call(-2200138761990804280L, callId, application, u.a(showDialog, ModalityState.nonModal()));
        return;
      }
    }

    // the dialog is not available: fall back to a balloon notification
    Object title = call(-2104365273323478820L, callId, notificationData, u.a(titleKeyHigh, titleKeyLow));
    Object content = call(-2104831010706171959L, callId, notificationData, u.a(contentKey));
    Object component = call(-2104407197189714639L, callId, notificationData, u.a(componentKey));
    Object type = call(-2104754873476303841L, callId, component, u.a(typeKey));
    Function<Notification, Notification> addActions = notification -> {
      long actionsKey = 60084306616380L;
      long listKey = actionsKey ^ 0x5e712a0e9453L;
      long actionKey = actionsKey ^ 0x4e9e75cb7e86L;
      Object actions = call(-6746040314316817748L, actionsKey, notificationData,
                            u.a(listKey >>> 32, (int)(listKey << 32 >>> 32)));
      Iterator iterator = (Iterator)call(-6818082700399383745L, actionsKey, actions, u.d());
      while ((Boolean)call(-6818262426239144067L, actionsKey, iterator, u.d())) {
        NotificationActionSource source =
          (NotificationActionSource)call(-6818219976237654000L, actionsKey, iterator, u.d());
        NotificationAction action = (NotificationAction)call(-6745924155926843553L, actionsKey, source, u.a(actionKey));
        notification.addAction(action);
      }
      return notification;
    };
    call(-2104498071935659386L, callId, null, u.a(notifyKey, title, content, type, addActions));
  }

  public static void notifyWithActions(
    long callId,
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    NotificationType type,
    Function notificationActions
  ) {
    Object[] runArguments = u.a((ApplicationRunnable)application -> {
      long key = 122063501268499L;
      long expireKey = key ^ 0xf28adf4bd4aL;
      long notificationKey = key ^ 0x3c93556c60f4L;
      // expire earlier notifications with the same type, title and content
      call(1462760957793588245L, key, null, u.a(expireKey, (Predicate<Notification>)notification -> {
        long equalsKey = 117151444683486L;
        boolean matches = (Boolean)call(-3796962320791606332L, equalsKey, null, u.a(type, notification.getType()));
        if (matches) {
          matches = (Boolean)call(-3796962320791606332L, equalsKey, null, u.a(title, notification.getTitle()));
        }
        if (matches) {
          matches = (Boolean)call(-3796962320791606332L, equalsKey, null, u.a(content, notification.getContent()));
        }
        return matches;
      }));
      Object shown = call(1721579540764000111L, key, notificationActions,
                          u.a(new AppNotification(title, content, type, notificationKey)));
      Notifications.Bus.notify((Notification)shown);
    }, callId ^ 0x2e274ee4426fL);
    call(-7134302606553587254L, callId, null, runArguments);
  }

  public static void expireNotifications(long callId, Predicate predicate) {
    AppNotification[] notifications = NotificationsManager.getNotificationsManager()
      .getNotificationsOfType(AppNotification.class, null);
    for (AppNotification notification : notifications) {
      if ((Boolean)call(-6149142639130605206L, callId, predicate, u.a(notification))) {
        notification.expire();
      }
    }
  }

  public static void invokeWithCallbacks(long callId, Consumer setFocus, Runnable callback, int flags) {
    long key = callId << 32 | (long)flags << 32 >>> 32;
    call(-5290652376668845148L, key, null, u.a(new ConsumerRunnable(setFocus, callback), key ^ 0x20029c4d6801L));
  }

  public static void runOnEdtWhenReady(@NotNull ApplicationRunnable runnable, long callId) {
    if (callId < 0L) {
      return;
    }
    if (runnable == null) {
      call(-2508566704934870351L, callId, null, u.a(0));
    }

    SwingUtilities.invokeLater(() -> {
      long key = 36167484869588L;
      long delayKey = key ^ 0x4a2d2636e4d6L;
      long disposedKey = key ^ 0xd80c420491aL;
      Application application = ApplicationManager.getApplication();
      if (application == null || !LoadingState.APP_READY.isOccurred()) {
        // retry later, waiting longer while there is no application yet
        call(-8524176940515124993L, key, null, u.a(application == null ? 3000L : 100L, delayKey, (Runnable)() -> {
          long retryKey = 133540550568899L;
          call(7648123266387089172L, retryKey, null, u.a(runnable, retryKey ^ 0x64258db9b4b1L));
        }));
        return;
      }
      if (application.isDisposed()) {
        call(-8524082656812540867L, key, runnable, u.a(disposedKey));
        return;
      }
      call(-8518975141785347808L, key, runnable, u.a(application));
    });
  }

  public static void runInAppExecutor(@NotNull Runnable runnable, long callId) {
    if (callId > 0L && runnable == null) {
      call(4105870319811086180L, callId, null, u.a(1));
    }
    if (callId < 0L) {
      return;
    }

    if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      call(4320035123137655747L, callId, appExecutorService, u.a(runnable));
      return;
    }

    ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
    call(4259754720783611806L, callId, appScheduledExecutorService, u.a((Runnable)() -> {
      long retryKey = 120331621444096L;
      call(2909248210081018226L, retryKey, null, u.a(runnable, retryKey ^ 0x4cb319f410a7L));
    }, 3000L, TimeUnit.MILLISECONDS));
  }

  public static void runAfterAppLoaded(
    @NotNull final Runnable edtCallback,
    final long callId,
    int flags
  ) {
    long key = callId << 32 | (long)flags << 32 >>> 32;
    long retryKey = key ^ 0x41706bad6c1aL;
    if (edtCallback == null) {
      call(91744586021273307L, key, null, u.a(2));
    }
    if (flags > 0) {
      return;
    }

    if (LoadingState.APP_READY.isOccurred()) {
      Application application = ApplicationManager.getApplication();
      if (application != null) {
        if (application.isDisposed()) {
          edtCallback.run();
          return;
        }

        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(edtCallback));
        return;
      }
    }

    call(105836107897147443L, key, null, u.a(3000L, retryKey, (Runnable)() -> {
      long retryCallKey = 74032710351953L;
      long argumentKey = retryCallKey ^ 0x68ecbeebff49L;
      call(-174939363371212411L, retryCallKey, null, u.a(edtCallback, argumentKey >>> 32, (int)(argumentKey << 32 >>> 32)));
    }));
  }

  public static boolean scheduleRunnable(long callId, int flags, Runnable runnable) {
    long key = callId << 32 | (long)flags << 32 >>> 32;
    return (Boolean)call(-8881744673866303985L, key, null, u.a(key ^ 0x57297dc092feL, runnable, ModalityState.nonModal()));
  }

  public static boolean invokeInState(long callId, @NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    long holderKey = callId ^ 0x65f463c8d84aL;
    long resultKey = callId ^ 0x476cec4f483aL;
    if (modalityState == null) {
      call(1590324640996714895L, callId, null, u.a(3));
    }

    ValueHolder<Boolean> result = new ValueHolder<>(holderKey >>> 32, (int)(holderKey << 32 >>> 32), Boolean.TRUE);
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      long key = 8502126271632L;
      long setKey = key ^ 0x6c5cc2618877L;
      Application application = ApplicationManager.getApplication();
      if (application == null || ModalityState.current().accepts(modalityState)) {
        runnable.run();
      }
      else {
        // the current modality does not permit running, report failure
        call(6832601217394660471L, key, result, u.a(setKey >>> 32, Boolean.FALSE, (int)(setKey << 32 >>> 32)));
      }
    });
    return (Boolean)call(1589217714364309128L, callId, result, u.a(resultKey));
  }

  private static void throwNullArgumentError(int argumentIndex) {
    long key = 96811407376188L;
    String format = decodeString(-1450420620 + -(char)-20203, -1450420620 + -(char)-29283, (int)key);
    Object[] formatArguments = new Object[3];
    if (argumentIndex == 3) {
      formatArguments[0] = decodeString(-1450420620 + -(char)-20201, -1450420620 + -(char)-31212, (int)key);
    }
    else {
      formatArguments[0] = decodeString(-1450420620 + -(char)-20200, -1450420620 - 27875, (int)key);
    }
    formatArguments[1] = decodeString(-1450420620 + -(char)-20174, -1450420620 - 29041, (int)key);
    switch (argumentIndex) {
      case 1:
        formatArguments[2] = decodeString(-1450420620 + -(char)-20172, 1450420620 + 24741, (int)key);
        break;
      case 2:
        formatArguments[2] = decodeString(-1450420620 + -(char)-20173, -1450420620 + -(char)-31373, (int)key);
        break;
      case 3:
        formatArguments[2] = decodeString(-1450420620 + -(char)-20178, 1450420620 + 25324, (int)key);
        break;
      default:
        formatArguments[2] = decodeString(-1450420620 + -(char)-20175, 1450420620 + (char)-26971, (int)key);
        break;
    }
    throw new IllegalArgumentException(String.format(format, formatArguments));
  }

  public static void setFlowFlags(FlowFlag[] flags) {
    flowFlags = flags;
  }

  public static FlowFlag[] getFlowFlags() {
    return flowFlags;
  }

  /**
   * Resolves the method registered under the given id and invokes it,
   * rethrowing whatever the target throws.
   */
  private static Object call(long methodId, long key, Object target, Object[] arguments) {
    try {
      return u.d(methodId, key).invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5a6e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 86; break;
        case 1: shift = 28; break;
        case 2: shift = 248; break;
        case 3: shift = 160; break;
        case 4: shift = 207; break;
        case 5: shift = 249; break;
        case 6: shift = 89; break;
        case 7: shift = 101; break;
        case 8: shift = 125; break;
        case 9: shift = 137; break;
        case 10: shift = 165; break;
        case 11: shift = 41; break;
        case 12: shift = 215; break;
        case 13: shift = 4; break;
        case 14: shift = 76; break;
        case 15: shift = 239; break;
        case 16: shift = 181; break;
        case 17: shift = 136; break;
        case 18: shift = 93; break;
        case 19: shift = 105; break;
        case 20: shift = 204; break;
        case 21: shift = 94; break;
        case 22: shift = 201; break;
        case 23: shift = 15; break;
        case 24: shift = 33; break;
        case 25: shift = 51; break;
        case 26: shift = 221; break;
        case 27: shift = 193; break;
        case 28: shift = 202; break;
        case 29: shift = 44; break;
        case 30: shift = 59; break;
        case 31: shift = 168; break;
        case 32: shift = 140; break;
        case 33: shift = 177; break;
        case 34: shift = 241; break;
        case 35: shift = 233; break;
        case 36: shift = 192; break;
        case 37: shift = 230; break;
        case 38: shift = 26; break;
        case 39: shift = 185; break;
        case 40: shift = 78; break;
        case 41: shift = 129; break;
        case 42: shift = 39; break;
        case 43: shift = 147; break;
        case 44: shift = 170; break;
        case 45: shift = 139; break;
        case 46: shift = 179; break;
        case 47: shift = 242; break;
        case 48: shift = 182; break;
        case 49: shift = 126; break;
        case 50: shift = 73; break;
        case 51: shift = 103; break;
        case 52: shift = 79; break;
        case 53: shift = 107; break;
        case 54: shift = 143; break;
        case 55: shift = 46; break;
        case 56: shift = 187; break;
        case 57: shift = 243; break;
        case 58: shift = 148; break;
        case 59: shift = 196; break;
        case 60: shift = 213; break;
        case 61: shift = 184; break;
        case 62: shift = 240; break;
        case 63: shift = 254; break;
        case 64: shift = 152; break;
        case 65: shift = 141; break;
        case 66: shift = 138; break;
        case 67: shift = 208; break;
        case 68: shift = 52; break;
        case 69: shift = 251; break;
        case 70: shift = 209; break;
        case 71: shift = 95; break;
        case 72: shift = 235; break;
        case 73: shift = 35; break;
        case 74: shift = 38; break;
        case 75: shift = 30; break;
        case 76: shift = 172; break;
        case 77: shift = 150; break;
        case 78: shift = 62; break;
        case 79: shift = 255; break;
        case 80: shift = 17; break;
        case 81: shift = 6; break;
        case 82: shift = 197; break;
        case 83: shift = 223; break;
        case 84: shift = 127; break;
        case 85: shift = 133; break;
        case 86: shift = 64; break;
        case 87: shift = 253; break;
        case 88: shift = 222; break;
        case 89: shift = 27; break;
        case 90: shift = 157; break;
        case 91: shift = 56; break;
        case 92: shift = 216; break;
        case 93: shift = 238; break;
        case 94: shift = 25; break;
        case 95: shift = 120; break;
        case 96: shift = 252; break;
        case 97: shift = 189; break;
        case 98: shift = 113; break;
        case 99: shift = 8; break;
        case 100: shift = 227; break;
        case 101: shift = 121; break;
        case 102: shift = 22; break;
        case 103: shift = 122; break;
        case 104: shift = 31; break;
        case 105: shift = 135; break;
        case 106: shift = 169; break;
        case 107: shift = 145; break;
        case 108: shift = 218; break;
        case 109: shift = 144; break;
        case 110: shift = 234; break;
        case 111: shift = 174; break;
        case 112: shift = 80; break;
        case 113: shift = 217; break;
        case 114: shift = 100; break;
        case 115: shift = 1; break;
        case 116: shift = 29; break;
        case 117: shift = 57; break;
        case 118: shift = 180; break;
        case 119: shift = 161; break;
        case 120: shift = 142; break;
        case 121: shift = 128; break;
        case 122: shift = 11; break;
        case 123: shift = 13; break;
        case 124: shift = 232; break;
        case 125: shift = 134; break;
        case 126: shift = 81; break;
        case 127: shift = 58; break;
        case 128: shift = 18; break;
        case 129: shift = 68; break;
        case 130: shift = 32; break;
        case 131: shift = 0; break;
        case 132: shift = 34; break;
        case 133: shift = 164; break;
        case 134: shift = 5; break;
        case 135: shift = 45; break;
        case 136: shift = 131; break;
        case 137: shift = 166; break;
        case 138: shift = 102; break;
        case 139: shift = 55; break;
        case 140: shift = 219; break;
        case 141: shift = 98; break;
        case 142: shift = 132; break;
        case 143: shift = 159; break;
        case 144: shift = 190; break;
        case 145: shift = 104; break;
        case 146: shift = 10; break;
        case 147: shift = 67; break;
        case 148: shift = 71; break;
        case 149: shift = 7; break;
        case 150: shift = 210; break;
        case 151: shift = 88; break;
        case 152: shift = 206; break;
        case 153: shift = 40; break;
        case 154: shift = 23; break;
        case 155: shift = 149; break;
        case 156: shift = 163; break;
        case 157: shift = 188; break;
        case 158: shift = 20; break;
        case 159: shift = 244; break;
        case 160: shift = 178; break;
        case 161: shift = 191; break;
        case 162: shift = 118; break;
        case 163: shift = 114; break;
        case 164: shift = 47; break;
        case 165: shift = 146; break;
        case 166: shift = 151; break;
        case 167: shift = 183; break;
        case 168: shift = 229; break;
        case 169: shift = 117; break;
        case 170: shift = 108; break;
        case 171: shift = 246; break;
        case 172: shift = 60; break;
        case 173: shift = 9; break;
        case 174: shift = 85; break;
        case 175: shift = 199; break;
        case 176: shift = 236; break;
        case 177: shift = 237; break;
        case 178: shift = 173; break;
        case 179: shift = 49; break;
        case 180: shift = 99; break;
        case 181: shift = 186; break;
        case 182: shift = 75; break;
        case 183: shift = 61; break;
        case 184: shift = 37; break;
        case 185: shift = 92; break;
        case 186: shift = 96; break;
        case 187: shift = 116; break;
        case 188: shift = 19; break;
        case 189: shift = 205; break;
        case 190: shift = 72; break;
        case 191: shift = 70; break;
        case 192: shift = 123; break;
        case 193: shift = 162; break;
        case 194: shift = 115; break;
        case 195: shift = 66; break;
        case 196: shift = 3; break;
        case 197: shift = 82; break;
        case 198: shift = 12; break;
        case 199: shift = 111; break;
        case 200: shift = 43; break;
        case 201: shift = 112; break;
        case 202: shift = 65; break;
        case 203: shift = 200; break;
        case 204: shift = 42; break;
        case 205: shift = 156; break;
        case 206: shift = 87; break;
        case 207: shift = 194; break;
        case 208: shift = 74; break;
        case 209: shift = 211; break;
        case 210: shift = 225; break;
        case 211: shift = 83; break;
        case 212: shift = 90; break;
        case 213: shift = 69; break;
        case 214: shift = 176; break;
        case 215: shift = 155; break;
        case 216: shift = 53; break;
        case 217: shift = 91; break;
        case 218: shift = 224; break;
        case 219: shift = 154; break;
        case 220: shift = 212; break;
        case 221: shift = 214; break;
        case 222: shift = 109; break;
        case 223: shift = 250; break;
        case 224: shift = 48; break;
        case 225: shift = 167; break;
        case 226: shift = 226; break;
        case 227: shift = 97; break;
        case 228: shift = 231; break;
        case 229: shift = 110; break;
        case 230: shift = 14; break;
        case 231: shift = 175; break;
        case 232: shift = 195; break;
        case 233: shift = 50; break;
        case 234: shift = 153; break;
        case 235: shift = 171; break;
        case 236: shift = 245; break;
        case 237: shift = 63; break;
        case 238: shift = 21; break;
        case 239: shift = 203; break;
        case 240: shift = 2; break;
        case 241: shift = 16; break;
        case 242: shift = 228; break;
        case 243: shift = 77; break;
        case 244: shift = 158; break;
        case 245: shift = 54; break;
        case 246: shift = 119; break;
        case 247: shift = 124; break;
        case 248: shift = 247; break;
        case 249: shift = 106; break;
        case 250: shift = 36; break;
        case 251: shift = 220; break;
        case 252: shift = 130; break;
        case 253: shift = 84; break;
        case 254: shift = 198; break;
        default: shift = 24; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
