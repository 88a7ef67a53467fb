package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.proxy.ActionProvider;
import com.intellij.ide.proxy.DialogMode;
import com.intellij.ide.proxy.NotificationData;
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
import com.intellij.presentation.popup.PopupPresentation;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.beans.RevocationResult;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers for showing notifications and in-product dialogs and for running work once the application is ready.
 */
public final class NotificationHelper {

  private static boolean suppressed;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table from its two packed blocks.
  static {
    String[] strings = new String[21];
    int count = 0;
    setSuppressed(false);
    String data = "";
    int dataLength = ""
      .length();
    char partLength = '\u000b';
    int index = -1;
    int key = 51;
    boolean lastBlock = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 21; break;
          case 1: mask = 118; break;
          case 2: mask = 25; break;
          case 3: mask = 17; break;
          case 4: mask = 47; break;
          case 5: mask = 117; break;
          default: mask = 120; break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      }
      while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += partLength) < dataLength) {
        partLength = data.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      partLength = '\u0018';
      index = -1;
      key = 94;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[21];
  }

  public static void setSuppressed(boolean suppressed) {
    NotificationHelper.suppressed = suppressed;
  }

  public static boolean getSuppressed() {
    return suppressed;
  }

  public static boolean isActive() {
    return !getSuppressed();
  }

  public static void applyFocusTraversalKeys(JTextArea component, long key) {
    KeyStroke forwardKeyStroke = KeyStroke.getKeyStroke(decodeString(1523557680 + (char) -6796, 1523688750 - (char) -10978, (int) key));
    Set forwardKeySet = (Set) invoke(null, ReflectionHelper.args(forwardKeyStroke), -5779082708879321433L, key);
    component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeySet);

    KeyStroke backwardKeyStroke = KeyStroke.getKeyStroke(decodeString(1523557680 + (char) -6795, 1523688750 - (char) -11748, (int) key));
    Set backwardKeySet = (Set) invoke(null, ReflectionHelper.args(backwardKeyStroke), -5779082708879321433L, key);
    component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeySet);
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type,
                                      long key, char keyPart) {
    long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
    long parseKey = fullKey ^ 0x2E01F6D718EDL;
    long notifyKey = fullKey ^ 0x5E7763E46982L;
    long modeKey = fullKey ^ 0x6C5604C9D3D1L;
    long titleKey = fullKey ^ 0x70620C3288B7L;
    long contentKey = fullKey ^ 0x7E2243FD6302L;
    long typeKey = fullKey ^ 0x5B1B890A705EL;
    boolean suppressed = getSuppressed();
    NotificationData data = (NotificationData) invoke(null, ReflectionHelper.args(title, content, parseKey), -140508844411401928L, fullKey);
    Object modeSource = data;
    if (keyPart >= '\0') {
      if (!suppressed && data == null) {
        invoke(null, ReflectionHelper.args(title, notifyKey, content, type,
                                           (Function<Notification, Notification>) notification -> notification),
               -140047107828403003L, fullKey);
        return;
      }
      modeSource = invoke(data, ReflectionHelper.args(modeKey), -140029356816207229L, fullKey);
    }
    DialogMode mode = (DialogMode) modeSource;
    String popupTitle = (String) invoke(data, ReflectionHelper.args(titleKey), -139900303173996548L, fullKey);
    String popupContent = (String) invoke(data, ReflectionHelper.args(contentKey), -139875893282158450L, fullKey);

    NotificationType popupType;
    if (key > 0L && !suppressed && mode == null) {
      popupType = type;
    }
    else {
      Object typeSource = mode;
      if (key > 0L) {
        typeSource = invoke(mode, ReflectionHelper.args(typeKey), -139758259804797816L, fullKey);
      }
      popupType = (NotificationType) typeSource;
    }

    Function<Notification, Notification> actionCustomizer = notification -> {
      long lambdaKey = 516900459855L;
      long actionsKey = lambdaKey ^ 0x4647A4342B1BL;
      long actionsKeyHigh = actionsKey >>> 16;
      int actionsKeyLow = (int) (actionsKey << 48 >>> 48);
      long actionKey = lambdaKey ^ 0x43A5934BA1DDL;
      boolean active = isActive();
      Object actionProviders = invoke(data, ReflectionHelper.args(actionsKeyHigh, (char) actionsKeyLow), 1659768413618477234L, lambdaKey);
      Iterator iterator = (Iterator) invoke(actionProviders, ReflectionHelper.noArgs(), 1449555627989492730L, lambdaKey);
      while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), 1449351158296254030L, lambdaKey)) {
        ActionProvider provider = (ActionProvider) invoke(iterator, ReflectionHelper.noArgs(), 1449433430046710615L, lambdaKey);
        NotificationAction action = (NotificationAction) invoke(provider, ReflectionHelper.args(actionKey), 1659805497888043198L, lambdaKey);
        Notification result = notification.addAction(action);
        if (!active) {
          return result;
        }
      }
      return notification;
    };
    invoke(null, ReflectionHelper.args(popupTitle, notifyKey, popupContent, popupType, actionCustomizer), -140047107828403003L, fullKey);
  }


  private static NotificationData parseNotification(@NlsContexts.NotificationTitle String title,
                                                    String content, long key) {
    @NlsSafe boolean active = isActive();
    try {
      @NlsSafe Element element = JDOMUtil.load(content);
      if (!decodeString(345369450 + (char) -10110, -345369450 + -(char) -20146, (int) key).equals(element.getName())) {
        return null;
      }
      Namespace rootElementNamespace = element.getNamespace();
      String notificationGroupId = element.getChildText(decodeString(345369450 + (char) -10109, 345369450 + (char) -18488, (int) key), rootElementNamespace);
      String notificationText = notificationGroupId;
      if (active) {
        if (notificationText == null) {
          return null;
        }
        notificationText = element.getChildText(decodeString(345369450 + (char) -10112, -345500520 - -(char) -457, (int) key), rootElementNamespace);
      }
      String popupTitle = element.getChildText(decodeString(345369450 + (char) -10111, -345369450 + -(char) -10535, (int) key), rootElementNamespace);

      // Maps the kind text to one of three mode constants, or null when none matches.
      DialogMode mode;
      selected:
      {
        boolean matches;
        boolean checkNext;
        firstChecked:
        {
          secondChecked:
          {
            firstFailed:
            {
              matches = decodeString(345369450 + (char) -10114, 345369450 + (char) -852, (int) key).equals(popupTitle);
              checkNext = active;
              if (key < 0L) {
                break firstChecked;
              }
              if (!checkNext) {
                break secondChecked;
              }
              if (!matches) {
                break firstFailed;
              }
              mode = (DialogMode) ReflectionHelper.resolveField(-1806984325005914813L, key).get(null);
              matches = active;
              if (key <= 0L) {
                break secondChecked;
              }
              if (matches) {
                break selected;
              }
            }
            matches = decodeString(345369450 + (char) -10113, 345369450 + (char) -11543, (int) key).equals(popupTitle);
          }
          checkNext = active;
        }
        thirdChecked:
        {
          if (!checkNext) {
            break thirdChecked;
          }
          if (matches) {
            mode = (DialogMode) ReflectionHelper.resolveField(-1807016495620944873L, key).get(null);
            matches = active;
            if (key <= 0L) {
              break thirdChecked;
            }
            if (matches) {
              break selected;
            }
          }
          matches = decodeString(345369450 + (char) -10116, 345500520 - (char) -2599, (int) key).equals(popupTitle);
        }
        if (matches) {
          mode = (DialogMode) ReflectionHelper.resolveField(-1806529850182851059L, key).get(null);
          if (active) {
            break selected;
          }
        }
        mode = null;
      }

      Element actionsElement = element.getChild(decodeString(345369450 + (char) -10115, -345369450 + -(char) -9596, (int) key), rootElementNamespace);
      Object actionsSource = actionsElement;
      List actions;
      collected:
      {
        if (key > 0L) {
          if (actionsSource != null) {
            actions = new ArrayList<>();
            List<Element> actionElements = actionsElement.getChildren(decodeString(345369450 + (char) -10118, 345369450 + (char) -27000, (int) key), rootElementNamespace);
            Iterator iterator = (Iterator) invoke(actionElements, ReflectionHelper.noArgs(), -1874429253317311974L, key);
            do {
              if (!(Boolean) invoke(iterator, ReflectionHelper.noArgs(), -1875400977239939158L, key)) {
                break;
              }
              Element actionElement = (Element) invoke(iterator, ReflectionHelper.noArgs(), -1875342931250943309L, key);
              String actionName = actionElement.getChildText(decodeString(345369450 + (char) -10117, -345369450 + -(char) -16737, (int) key), rootElementNamespace);
              if (!active) {
                break collected;
              }
              String actionValue = actionName;
              if (active) {
                if (actionValue == null) {
                  continue;
                }
                actionValue = actionElement.getChildText(decodeString(345369450 + (char) -10120, -345369450 + -(char) -17084, (int) key), rootElementNamespace);
              }
              if (key >= 0L && actionValue != null) {
                invoke(actions, ReflectionHelper.args(new NamedValue(actionName, actionValue)), -1877558159381382790L, key);
              }
            }
            while (active);
            if (key < 0L || active) {
              break collected;
            }
          }
          actionsSource = invoke(null, ReflectionHelper.noArgs(), -1933575703381713852L, key);
        }
        actions = (List) actionsSource;
      }

      return new JsonVisitor(mode, notificationText, title, notificationGroupId, actions);
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductDialog(long key,
                                         PopupPresentation popupPresentation, NotificationData data) {
    long presentationKey = key ^ 0x6CA41CB848E1L;
    long idKey = key ^ 0x3FFF44603B77L;
    long titleKey = key ^ 0x150C0B764668L;
    long contentKey = key ^ 0x1B4C44B9ADDDL;
    long modeKey = key ^ 0x938038D1D0EL;
    long typeKey = key ^ 0x3E758E4EBE81L;
    long notifyKey = key ^ 0x3B1964A0A75DL;
    boolean suppressed = getSuppressed();

    Object title;
    resolved:
    {
      fromNotification:
      {
        notify:
        {
          int showDialog;
          checked:
          {
            showDialog = (Boolean) invoke(popupPresentation, ReflectionHelper.args(presentationKey), 3504061399391894339L, key) ? 1 : 0;
            if (suppressed) {
              break checked;
            }
            if (showDialog == 0) {
              break notify;
            }
            title = data;
            if (key <= 0L) {
              break resolved;
            }
            if (suppressed) {
              break fromNotification;
            }
            showDialog = (Integer) invoke(title, ReflectionHelper.args(idKey), 3517664341801541808L, key);
          }
          if (key >= 0L) {
            if (showDialog < 0) {
              break notify;
            }
            showDialog = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (showDialog == 0) {
            break notify;
          }
          Application application = ApplicationManager.getApplication();
          invoke(application, ReflectionHelper.args((Runnable) () -> {
            long lambdaKey = 117558099273159L;
            int id = (Integer) invoke(data, ReflectionHelper.args(lambdaKey ^ 0x38F81DA6C29L), 7462320976455923694L, lambdaKey);
            long timestamp = (Long) invoke(null, ReflectionHelper.noArgs(), 7209967768344337810L, lambdaKey);
            InProductNotificationDialog dialog = new InProductNotificationDialog(null, id, timestamp);
            dialog.show();
            dialog.handleAction();
          }, ModalityState.nonModal()), 3697105180052370124L, key);
          if (suppressed) {
            break notify;
          }
          return;
        }
        title = data;
      }
      title = invoke(title, ReflectionHelper.args(titleKey), 3517764326458712355L, key);
    }

    Object content = invoke(data, ReflectionHelper.args(contentKey), 3517428904023426641L, key);
    Object mode = invoke(data, ReflectionHelper.args(modeKey), 3517840606780144732L, key);
    Object type = invoke(mode, ReflectionHelper.args(typeKey), 3517346443665623639L, key);

    invoke(null, ReflectionHelper.args(title, notifyKey, content, type, (Function<Notification, Notification>) notification -> {
      long lambdaKey = 98038974205538L;
      long actionsKey = lambdaKey ^ 0x1F1587A47036L;
      long actionsKeyHigh = actionsKey >>> 16;
      int actionsKeyLow = (int) (actionsKey << 48 >>> 48);
      long actionKey = lambdaKey ^ 0x1AF7B0DBFAF0L;
      boolean suppressedNow = getSuppressed();
      Object actionProviders = invoke(data, ReflectionHelper.args(actionsKeyHigh, (char) actionsKeyLow), 5487064151546446751L, lambdaKey);
      Iterator iterator = (Iterator) invoke(actionProviders, ReflectionHelper.noArgs(), 5706204195957979351L, lambdaKey);
      while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), 5706193086734716259L, lambdaKey)) {
        ActionProvider provider = (ActionProvider) invoke(iterator, ReflectionHelper.noArgs(), 5706119364115349626L, lambdaKey);
        NotificationAction action = (NotificationAction) invoke(provider, ReflectionHelper.args(actionKey), 5486942475619347347L, lambdaKey);
        Notification result = notification.addAction(action);
        if (suppressedNow) {
          return result;
        }
      }
      return notification;
    }), 3517617573318752794L, key);
  }

  /**
   * Expires earlier notifications with the same type, title and content, then shows a new one built by the given function.
   */
  public static void notifyWithActions(@NlsContexts.NotificationTitle String title,
                                       @NlsContexts.NotificationContent long key,
                                       @NlsContexts.NotificationContent String content,
                                       NotificationType type,
                                       Function nac) {
    long scheduleKey = key ^ 0x70FB7238B3ADL;
    invoke(null, ReflectionHelper.args(scheduleKey >>> 16, (Runnable_Task) application -> {
      long lambdaKey = 71673428182889L;
      long expireKey = lambdaKey ^ 0x7B499BBB124EL;
      long pendingKey = lambdaKey ^ 0xBCB06336C4CL;

      invoke(null, ReflectionHelper.args(expireKey, (Predicate<Notification>) n -> {
        long predicateKey = 86778515192830L;
        boolean active = isActive();
        boolean matches;
        rejected:
        {
          titleChecked:
          {
            matches = (Boolean) invoke(null, ReflectionHelper.args(type, n.getType()), 8825912681862764611L, predicateKey);
            if (!active) {
              break titleChecked;
            }
            if (!matches) {
              break rejected;
            }
            matches = (Boolean) invoke(null, ReflectionHelper.args(title, n.getTitle()), 8825912681862764611L, predicateKey);
          }
          contentChecked:
          {
            if (!active) {
              break contentChecked;
            }
            if (!matches) {
              break rejected;
            }
            matches = (Boolean) invoke(null, ReflectionHelper.args(content, n.getContent()), 8825912681862764611L, predicateKey);
          }
          if (!active) {
            return matches;
          }
          if (matches) {
            return true;
          }
        }
        return false;
      }), 369496739785419102L, lambdaKey);
      Object handler = invoke(nac, ReflectionHelper.args(new PendingNotification(title, content, pendingKey, type)), 472465007684809402L, lambdaKey);
      Notifications.Bus.notify((Notification) handler);
    }, (char) (int) (scheduleKey << 48 >>> 48)), -7775518474748695825L, key);
  }

  public static void expireMatchingNotifications(long key, Predicate predicate) {
    PendingNotification[] pendingNotifications = NotificationsManager.getNotificationsManager()
      .getNotificationsOfType(PendingNotification.class, null);
    int length = pendingNotifications.length;
    boolean suppressed = getSuppressed();
    int i = 0;
    while (i < length) {
      PendingNotification notification = pendingNotifications[i];
      if (key > 0L && !suppressed) {
        if ((Boolean) invoke(predicate, ReflectionHelper.args(notification), 1496306078672619917L, key)) {
          notification.expire();
        }
        i++;
      }
      if (suppressed) {
        break;
      }
    }
  }

  public static void acceptAsync(Consumer consumer, Runnable runnable, long key) {
    long scheduleKey = key ^ 0x704C0B575E87L;
    invoke(null, ReflectionHelper.args(scheduleKey >>> 16, new ConsumerRunnable(consumer, runnable), (char) (int) (scheduleKey << 48 >>> 48)),
           8736367085412812741L, key);
  }

  public static void invokeWhenAppReady(@NotNull long key, @NotNull Runnable_Task runnable_task, char keyPart) {
    long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
    boolean suppressed = getSuppressed();
    if (!suppressed && runnable_task == null) {
      invoke(null, ReflectionHelper.args(0), 2603226593658042577L, fullKey);
    }
    Runnable_Task callback = runnable_task;
    SwingUtilities.invokeLater(() -> {
      long lambdaKey = 103019135891692L;
      long scheduleKey = lambdaKey ^ 0x65790E762B9EL;
      long scheduleKeyHigh = scheduleKey >>> 16;
      int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
      long disposedKey = lambdaKey ^ 0x54859B157309L;
      boolean suppressedNow = getSuppressed();

      Application application = ApplicationManager.getApplication();
      boolean occurred;
      checked:
      {
        appReady:
        {
          Application scheduledApplication;
          schedule:
          {
            waiting:
            {
              scheduledApplication = application;
              if (suppressedNow) {
                break schedule;
              }
              if (scheduledApplication == null) {
                break waiting;
              }
              occurred = LoadingState.APP_READY.isOccurred();
              if (suppressedNow) {
                break checked;
              }
              if (!occurred) {
                break waiting;
              }
              break appReady;
            }
            scheduledApplication = application;
          }
          // Retry later: slowly while there is no application yet, quickly while it is still loading.
          invoke(null, ReflectionHelper.args(scheduledApplication == null ? 3000L : 100L, (Runnable) () -> {
            long retryKey = 117856950461973L;
            long retryKeyMixed = retryKey ^ 0x76494637807CL;
            invoke(null, ReflectionHelper.args(retryKeyMixed >>> 16, callback, (char) (int) (retryKeyMixed << 48 >>> 48)),
                   -6357172173675505346L, retryKey);
          }, scheduleKeyHigh, (char) scheduleKeyLow), -385501332912804292L, lambdaKey);
          if (!suppressedNow) {
            return;
          }
        }
        occurred = application.isDisposed();
      }
      if (occurred) {
        invoke(callback, ReflectionHelper.args(disposedKey), -385618684930319356L, lambdaKey);
        if (!suppressedNow) {
          return;
        }
      }
      invoke(callback, ReflectionHelper.args(application), -365529515582443522L, lambdaKey);
    });
  }

  public static void runWhenAppReady(@NotNull Runnable runnable, long key) {
    boolean active = isActive();

    if (key >= 0L && runnable == null) {
      invoke(null, ReflectionHelper.args(1), 8331877220348211025L, key);
    }
    execute:
    {
      if (key >= 0L) {
        if (LoadingState.APP_READY.isOccurred()) {
          Application application = ApplicationManager.getApplication();
          if (key <= 0L) {
            return;
          }
          if (application != null) {
            break execute;
          }
        }
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        invoke(scheduler, ReflectionHelper.args((Runnable) () -> {
          long retryKey = 138750048881265L;
          invoke(null, ReflectionHelper.args(runnable, retryKey ^ 0x21B3DF2D3B98L), 5205033661728284945L, retryKey);
        }, 3000L, TimeUnit.MILLISECONDS), 8096044204915418935L, key);
      }
      if (!active) {
        break execute;
      }
      return;
    }
    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
    invoke(executor, ReflectionHelper.args(runnable), 8116386544934136589L, key);
  }

  public static void runWhenAppStarts(@NotNull long key, @NotNull Runnable runnable) {
    long scheduleKey = key ^ 0x2524B7EE7509L;
    long scheduleKeyHigh = scheduleKey >>> 16;
    int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);

    if (runnable == null) {
      invoke(null, ReflectionHelper.args(2), -6615079367012976445L, key);
    }
    if (key <= 0L) {
      return;
    }
    pending:
    {
      if (!LoadingState.APP_READY.isOccurred()) {
        break pending;
      }
      Application application = ApplicationManager.getApplication();
      if (key > 0L) {
        if (application == null) {
          break pending;
        }
        application = ApplicationManager.getApplication();
      }
      if (key >= 0L && application.isDisposed()) {
        runnable.run();
        return;
      }
      application.getMessageBus().simpleConnect().subscribe(
        AppLifecycleListener.TOPIC,
        new AppLifecycleAdapter(runnable));
      return;
    }
    invoke(null, ReflectionHelper.args(3000L, (Runnable) () -> {
      long retryKey = 21325885244027L;
      invoke(null, ReflectionHelper.args(retryKey ^ 0xE8AEAB72400L, runnable), -8952169365297343188L, retryKey);
    }, scheduleKeyHigh, (char) scheduleKeyLow), -6615457134776504149L, key);
  }

  public static boolean invokeLaterNonModal(Runnable r, long key) {
    return (Boolean) invoke(null, ReflectionHelper.args(key ^ 0x63E1A7D6C26L, r, ModalityState.nonModal()), -8852861511795804165L, key);
  }

  public static boolean invokeAndWaitInState(long key, @NotNull Runnable r, @NotNull ModalityState state) {
    long completionKey = key ^ 0x6262489CA1E2L;
    long resultKey = key ^ 0x16DF030E69B2L;
    if (state == null) {
      invoke(null, ReflectionHelper.args(3), -1535543356254407103L, key);
    }
    RevocationResult<Boolean> completion = new RevocationResult<>(Boolean.TRUE, completionKey);
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
      long lambdaKey = 21049476558620L;
      long failKey = lambdaKey ^ 0x79C048FA378DL;
      boolean active = isActive();

      Application app = ApplicationManager.getApplication();
      if (app != null && !ModalityState.current().accepts(state)) {
        invoke(completion, ReflectionHelper.args(failKey, Boolean.FALSE), -5966417431268627461L, lambdaKey);
        if (active) {
          return;
        }
      }
      r.run();
    });

    return (Boolean) invoke(completion, ReflectionHelper.args(resultKey), -1524505434230468884L, key);
  }

  // Calls the method resolved from the given id and passes on whatever it throws unchanged.
  private static Object invoke(Object target, Object[] arguments, long methodId, long key) {
    Method method = ReflectionHelper.resolveMethod(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw rethrow$(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw rethrow$(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T { throw (T)th; }

  private static void throwArgumentError(int variant) {
    long key = 128654387008652L;
    String formatString = decodeString(-1358278410 + -(char) -8910, -1358409480 - -(char) -8496, (int) key);
    Object[] formatArguments = new Object[3];
    switch (variant) {
      case 3:
        formatArguments[0] = decodeString(-1358278410 + -(char) -8912, 1358409480 - (char) -20720, (int) key);
        break;
      default:
        formatArguments[0] = decodeString(-1358278410 + -(char) -8913, 1358409480 - (char) -9650, (int) key);
        break;
    }
    formatArguments[1] = decodeString(-1358278410 + -(char) -8931, -1358409480 - -(char) -14909, (int) key);
    switch (variant) {
      case 1:
        formatArguments[2] = decodeString(-1358278410 + -(char) -8933, 1358409480 - (char) -11554, (int) key);
        break;
      case 2:
        formatArguments[2] = decodeString(-1358278410 + -(char) -8932, -1358278410 + -(char) -10445, (int) key);
        break;
      case 3:
        formatArguments[2] = decodeString(-1358278410 + -(char) -8935, 1358409480 - (char) -17507, (int) key);
        break;
      default:
        formatArguments[2] = decodeString(-1358278410 + -(char) -8930, -1358409480 - -(char) -5144, (int) key);
        break;
    }
    String argumentError = String.format(formatString, formatArguments);
    throw new IllegalArgumentException(argumentError);
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(final int hashBase, final int hashSeed, final int hashValue) {
    final int hash = (hashBase ^ hashValue ^ 0x2745) & '\uffff';
    if (decodedStrings[hash] == null) {
      char[] chars = encodedStrings[hash].toCharArray();
      int arg = 199;
      switch (chars[0] & 255) {
        case 0: arg = 17; break;
        case 1: arg = 50; break;
        case 2: arg = 83; break;
        case 3: arg = 77; break;
        case 4: arg = 130; break;
        case 5: arg = 164; break;
        case 6: arg = 63; break;
        case 7: arg = 147; break;
        case 8: arg = 86; break;
        case 9: arg = 150; break;
        case 10: arg = 60; break;
        case 11: arg = 182; break;
        case 12: arg = 37; break;
        case 13: arg = 117; break;
        case 14: arg = 224; break;
        case 15: arg = 139; break;
        case 16: arg = 6; break;
        case 17: arg = 47; break;
        case 18: arg = 70; break;
        case 19: arg = 54; break;
        case 20: arg = 129; break;
        case 21: arg = 249; break;
        case 22: arg = 189; break;
        case 23: arg = 179; break;
        case 24: arg = 112; break;
        case 25: arg = 71; break;
        case 26: arg = 108; break;
        case 27: arg = 52; break;
        case 28: arg = 80; break;
        case 29: arg = 78; break;
        case 30: arg = 200; break;
        case 31: arg = 220; break;
        case 32: arg = 169; break;
        case 33: arg = 168; break;
        case 34: arg = 22; break;
        case 35: arg = 149; break;
        case 36: arg = 218; break;
        case 37: arg = 170; break;
        case 38: arg = 203; break;
        case 39: arg = 166; break;
        case 40: arg = 45; break;
        case 41: arg = 158; break;
        case 42: arg = 236; break;
        case 43: arg = 19; break;
        case 44: arg = 143; break;
        case 45: arg = 243; break;
        case 46: arg = 89; break;
        case 47: arg = 140; break;
        case 48: arg = 32; break;
        case 49: arg = 184; break;
        case 50: arg = 248; break;
        case 51: arg = 109; break;
        case 52: arg = 104; break;
        case 53: arg = 85; break;
        case 54: arg = 197; break;
        case 55: arg = 216; break;
        case 56: arg = 244; break;
        case 57: arg = 187; break;
        case 58: arg = 148; break;
        case 59: arg = 51; break;
        case 60: arg = 235; break;
        case 61: arg = 142; break;
        case 62: arg = 212; break;
        case 63: arg = 20; break;
        case 64: arg = 67; break;
        case 65: arg = 119; break;
        case 66: arg = 194; break;
        case 67: arg = 28; break;
        case 68: arg = 186; break;
        case 69: arg = 13; break;
        case 70: arg = 48; break;
        case 71: arg = 53; break;
        case 72: arg = 144; break;
        case 73: arg = 167; break;
        case 74: arg = 49; break;
        case 75: arg = 125; break;
        case 76: arg = 225; break;
        case 77: arg = 238; break;
        case 78: arg = 229; break;
        case 79: arg = 30; break;
        case 80: arg = 133; break;
        case 81: arg = 157; break;
        case 82: arg = 27; break;
        case 83: arg = 202; break;
        case 84: arg = 36; break;
        case 85: arg = 26; break;
        case 86: arg = 204; break;
        case 87: arg = 198; break;
        case 88: arg = 222; break;
        case 89: arg = 91; break;
        case 90: arg = 247; break;
        case 91: arg = 94; break;
        case 92: arg = 180; break;
        case 93: arg = 35; break;
        case 94: arg = 239; break;
        case 95: arg = 152; break;
        case 96: arg = 175; break;
        case 97: arg = 127; break;
        case 98: arg = 95; break;
        case 99: arg = 39; break;
        case 100: arg = 81; break;
        case 101: arg = 160; break;
        case 102: arg = 101; break;
        case 103: arg = 9; break;
        case 104: arg = 230; break;
        case 105: arg = 126; break;
        case 106: arg = 172; break;
        case 107: arg = 102; break;
        case 108: arg = 68; break;
        case 109: arg = 213; break;
        case 110: arg = 234; break;
        case 111: arg = 24; break;
        case 112: arg = 137; break;
        case 113: arg = 4; break;
        case 114: arg = 82; break;
        case 115: arg = 57; break;
        case 116: arg = 43; break;
        case 117: arg = 151; break;
        case 118: arg = 242; break;
        case 119: arg = 207; break;
        case 120: arg = 66; break;
        case 121: arg = 219; break;
        case 122: arg = 193; break;
        case 123: arg = 217; break;
        case 124: arg = 98; break;
        case 125: arg = 15; break;
        case 126: arg = 227; break;
        case 127: arg = 16; break;
        case 128: arg = 146; break;
        case 129: arg = 153; break;
        case 130: arg = 97; break;
        case 131: arg = 174; break;
        case 132: arg = 123; break;
        case 133: arg = 183; break;
        case 134: arg = 209; break;
        case 135: arg = 124; break;
        case 136: arg = 92; break;
        case 137: arg = 88; break;
        case 138: arg = 107; break;
        case 139: arg = 10; break;
        case 140: arg = 115; break;
        case 141: arg = 5; break;
        case 142: arg = 23; break;
        case 143: arg = 64; break;
        case 144: arg = 221; break;
        case 145: arg = 113; break;
        case 146: arg = 84; break;
        case 147: arg = 55; break;
        case 148: arg = 134; break;
        case 149: arg = 75; break;
        case 150: arg = 206; break;
        case 151: arg = 135; break;
        case 152: arg = 79; break;
        case 153: arg = 251; break;
        case 154: arg = 215; break;
        case 155: arg = 237; break;
        case 156: arg = 29; break;
        case 157: arg = 100; break;
        case 158: arg = 0; break;
        case 159: arg = 192; break;
        case 160: arg = 211; break;
        case 161: arg = 41; break;
        case 162: arg = 8; break;
        case 163: arg = 62; break;
        case 164: arg = 21; break;
        case 165: arg = 25; break;
        case 166: arg = 42; break;
        case 167: arg = 246; break;
        case 168: arg = 201; break;
        case 169: arg = 223; break;
        case 170: arg = 163; break;
        case 171: arg = 228; break;
        case 172: arg = 12; break;
        case 173: arg = 159; break;
        case 174: arg = 226; break;
        case 175: arg = 1; break;
        case 176: arg = 232; break;
        case 177: arg = 44; break;
        case 178: arg = 210; break;
        case 179: arg = 162; break;
        case 180: arg = 253; break;
        case 181: arg = 231; break;
        case 182: arg = 40; break;
        case 183: arg = 96; break;
        case 184: arg = 240; break;
        case 185: arg = 131; break;
        case 186: arg = 155; break;
        case 187: arg = 195; break;
        case 188: arg = 18; break;
        case 189: arg = 176; break;
        case 190: arg = 188; break;
        case 191: arg = 252; break;
        case 192: arg = 14; break;
        case 193: arg = 105; break;
        case 194: arg = 233; break;
        case 195: arg = 90; break;
        case 196: arg = 111; break;
        case 197: arg = 72; break;
        case 198: arg = 116; break;
        case 199: arg = 241; break;
        case 200: arg = 46; break;
        case 201: arg = 3; break;
        case 202: arg = 145; break;
        case 203: arg = 56; break;
        case 204: arg = 136; break;
        case 205: arg = 171; break;
        case 206: arg = 255; break;
        case 207: arg = 103; break;
        case 208: arg = 87; break;
        case 209: arg = 161; break;
        case 210: arg = 214; break;
        case 211: arg = 121; break;
        case 212: arg = 178; break;
        case 213: arg = 114; break;
        case 214: arg = 106; break;
        case 215: arg = 141; break;
        case 216: arg = 245; break;
        case 217: arg = 7; break;
        case 218: arg = 191; break;
        case 219: arg = 181; break;
        case 220: arg = 205; break;
        case 221: arg = 156; break;
        case 222: arg = 122; break;
        case 223: arg = 73; break;
        case 224: arg = 99; break;
        case 225: arg = 38; break;
        case 226: arg = 33; break;
        case 227: arg = 120; break;
        case 228: arg = 177; break;
        case 229: arg = 59; break;
        case 230: arg = 93; break;
        case 231: arg = 58; break;
        case 232: arg = 165; break;
        case 233: arg = 110; break;
        case 234: arg = 11; break;
        case 235: arg = 173; break;
        case 236: arg = 190; break;
        case 237: arg = 208; break;
        case 238: arg = 250; break;
        case 239: arg = 31; break;
        case 240: arg = 118; break;
        case 241: arg = 132; break;
        case 242: arg = 34; break;
        case 243: arg = 138; break;
        case 244: arg = 196; break;
        case 245: arg = 61; break;
        case 246: arg = 65; break;
        case 247: arg = 154; break;
        case 248: arg = 128; break;
        case 249: arg = 74; break;
        case 250: arg = 185; break;
        case 251: arg = 76; break;
        case 252: arg = 254; break;
        case 253: arg = 69; break;
        case 254: arg = 2; break;
      }
      final int seed1 = arg;
      int seed2 = ((hashSeed ^ hashValue) & '\uff00') >>> 8;
      int seed3 = ((hashSeed ^ hashValue) & '\u00ff');
      if ((seed2 -= seed1) < 0) {
        seed2 += 256;
      }
      if ((seed3 -= seed1) < 0) {
        seed3 += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if ((i % 2) == 0) {
          chars[i] ^= seed3;
          seed3 = ((seed3 >>> 3 | seed3 << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] ^= seed2;
          seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[i]) & 255;
        }
      }
      decodedStrings[hash] = new String(chars).intern();
    }
    return decodedStrings[hash];
  }
}
