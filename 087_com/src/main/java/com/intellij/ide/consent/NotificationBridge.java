package com.intellij.ide.consent;

import com.intellij.account.session.SessionEvent;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationActionSource;
import com.intellij.ide.remote.NotificationData;
import com.intellij.ide.remote.model.NotificationLevel;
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
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.codeWithMe.ticketing.RevocationCheckResult;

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

public final class NotificationBridge {
  private static int mode;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table read by decode()
  static {
    String[] values = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u000b';
    setMode(0);
    int index = -1;
    int key = 79;
    boolean lastBlock = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + segmentLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 68;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 99;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 123;
            break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      values[count++] = new String(chars).intern();
      if ((index += segmentLength) < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block uses another key
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0018';
      index = -1;
      key = 126;
      lastBlock = true;
    }
    encodedStrings = values;
    decodedStrings = new String[21];
  }

  public static void installTraversalKeys(JTextArea textArea, long key) {
    try {
      Object[] forwardArgs = ReflectionCache.args(KeyStroke.getKeyStroke(decode(-2138407050 + -(char) -19207,
          -2138407050 + -(char) -4207, (int) key)));
      Set forwardKeys = (Set) invoke(null, forwardArgs, 4323583959775013825L, key);
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionCache.args(KeyStroke.getKeyStroke(decode(-2138407050 + -(char) -19206,
          -2138407050 + -(char) -29096, (int) key)));
      Set backwardKeys = (Set) invoke(null, backwardArgs, 4323583959775013825L, key);
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle long key,
      @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
      @NlsContexts.NotificationContent String message, NotificationType notificationType) {
    try {
      long parseKey = key ^ 0x7fa145a53297L;
      long postKey = key ^ 0x50e54787cf8L;
      long levelKey = key ^ 0x28ee7a526c6L;
      long titleKey = key ^ 0x2028d21d1660L;
      long messageKey = key ^ 0x10c337baa3aaL;
      long typeKey = key ^ 0x28816627d402L;
      int currentMode = getMode();
      NotificationData notificationData = (NotificationData) invoke(null,
          ReflectionCache.args(parseKey, title, message), 5954416728203569307L, key);

      Object levelSource = notificationData;
      if (key > 0L) {
        if (currentMode == 0 && notificationData == null) {
          // Not a structured notification: post the text as it is
          invoke(null, ReflectionCache.args(title, message, notificationType,
              (Function<Notification, Notification>) notification -> notification, postKey),
              5837256715582464957L, key);
          return;
        }
        levelSource = invoke(notificationData, ReflectionCache.args(levelKey), 5955072701788393205L, key);
      }
      NotificationLevel level = (NotificationLevel) levelSource;

      String displayTitle = (String) invoke(notificationData, ReflectionCache.args(titleKey), 5954727758523769908L, key);
      String displayMessage = (String) invoke(notificationData, ReflectionCache.args(messageKey), 5954659565291339890L, key);
      NotificationType type;
      if (key > 0L && currentMode == 0 && level == null) {
        type = notificationType;
      } else {
        Object typeSource = level;
        if (key > 0L) {
          typeSource = invoke(level, ReflectionCache.args(typeKey), 5954848227914963783L, key);
        }
        type = (NotificationType) typeSource;
      }

      invoke(null, ReflectionCache.args(displayTitle, displayMessage, type,
          (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 20062231741226L;
          long actionsKey = lambdaKey ^ 0x46d5258b2204L;
          long actionKey = lambdaKey ^ 0x8caf94a6e42L;
          int lambdaMode = getMode();
          Object actionSources = invoke(notificationData, ReflectionCache.args(actionsKey), 4686210925283999676L, lambdaKey);
          Iterator iterator = (Iterator) invoke(actionSources, ReflectionCache.noArgs(), 4788916046043602630L, lambdaKey);
          while ((Boolean) invoke(iterator, ReflectionCache.noArgs(), 4791815848191247363L, lambdaKey)) {
            NotificationActionSource actionSource =
                (NotificationActionSource) invoke(iterator, ReflectionCache.noArgs(), 4790766771455179151L, lambdaKey);
            NotificationAction action =
                (NotificationAction) invoke(actionSource, ReflectionCache.args(actionKey), 4686283767271828334L, lambdaKey);
            Notification result = notification.addAction(action);
            if (lambdaMode != 0) {
              return result;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, postKey), 5837256715582464957L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationData parseNotification(@NlsContexts.NotificationTitle long key,
      @NlsContexts.NotificationTitle String title, String message) {
    int currentMode = getMode();

    try {
      Element notificationElem = JDOMUtil.load(message);
      if (decode(1844154900 + 1113, -1844154900 - 21628, (int) key).equals(notificationElem.getName())) {
        Namespace namespaceElem = notificationElem.getNamespace();
        String displayId = notificationElem.getChildText(decode(1844154900 + 1112, 1844154900 + 16973, (int) key), namespaceElem);
        String defaultGroup = displayId;
        if (currentMode == 0) {
          if (displayId == null) {
            return null;
          }
          defaultGroup = notificationElem.getChildText(decode(1844154900 + 1111, -1844154900 - 3171, (int) key), namespaceElem);
        }

        String weight = notificationElem.getChildText(decode(1844154900 + 1110, -1844154900 - 22719, (int) key), namespaceElem);
        NotificationLevel level = null;
        boolean matches = decode(1844154900 + 1109, 1844154900 + 13927, (int) key).equals(weight);
        if (currentMode != 0) {
          if (matches) {
            // the value is read but discarded on this path
            ReflectionCache.field(6931624422748346536L, key).get(null);
          }
        } else if (key > 0L) {
          if (matches) {
            level = (NotificationLevel) ReflectionCache.field(6931778551468759855L, key).get(null);
          } else if (decode(1844154900 + 1108, -1844154900 - 4502, (int) key).equals(weight)) {
            level = (NotificationLevel) ReflectionCache.field(6931690224662013754L, key).get(null);
          } else if (decode(1844154900 + 1107, -1844154900 - 8625, (int) key).equals(weight)) {
            level = (NotificationLevel) ReflectionCache.field(6931624422748346536L, key).get(null);
          }
        } else if (matches) {
          // the value is read but discarded on this path
          ReflectionCache.field(6931690224662013754L, key).get(null);
        } else if (decode(1844154900 + 1107, -1844154900 - 8625, (int) key).equals(weight)) {
          level = (NotificationLevel) ReflectionCache.field(6931624422748346536L, key).get(null);
        }

        Element notificationActionsElem = notificationElem.getChild(decode(1844154900 + 1106, -1844154900 - 12030, (int) key), namespaceElem);
        List actions;
        if (key < 0L) {
          actions = (List) (Object) notificationActionsElem;
        } else if (notificationActionsElem == null) {
          actions = (List) invoke(null, ReflectionCache.noArgs(), 7184280314809561600L, key);
        } else {
          actions = new ArrayList<>();
          boolean useDefault = key > 0L && currentMode != 0;
          Iterator iterator = (Iterator) invoke(notificationActionsElem.getChildren(
              decode(1844154900 + 1105, 1844154900 - 2757, (int) key), namespaceElem),
              ReflectionCache.noArgs(), 7153610049714801175L, key);
          while ((Boolean) invoke(iterator, ReflectionCache.noArgs(), 7153348341951161657L, key)) {
            Element actionElem = (Element) invoke(iterator, ReflectionCache.noArgs(), 7153413529787340981L, key);
            String label = actionElem.getChildText(decode(1844154900 + 1104, 1844154900 + 13385, (int) key), namespaceElem);
            if (currentMode != 0) {
              useDefault = false;
              break;
            }
            if (label == null) {
              continue;
            }
            String actionId = actionElem.getChildText(decode(1844154900 + 1103, 1844154900 + 7694, (int) key), namespaceElem);
            if (key > 0L && actionId != null) {
              invoke(actions, ReflectionCache.args(new NamedValue(label, actionId)), 7187670510589016166L, key);
            }
          }
          if (useDefault) {
            actions = (List) invoke(null, ReflectionCache.noArgs(), 7184280314809561600L, key);
          }
        }

        return new ParsedNotification(level, defaultGroup, title, displayId, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showEventNotification(SessionEvent sessionEvent, NotificationData data, long key) {
    try {
      long eventKey = key ^ 0x3dbf211a4c2eL;
      int eventKeyHigh = (int) (eventKey >>> 32);
      int eventKeyMiddle = (int) (eventKey << 32 >>> 48);
      int eventKeyLow = (int) (eventKey << 48 >>> 48);
      long dialogIdKey = key ^ 0x64dc72556e3aL;
      long titleKey = key ^ 0x51e6badcd53aL;
      long messageKey = key ^ 0x610d5f7b60f0L;
      long levelKey = key ^ 0x73408f64e59cL;
      long typeKey = key ^ 0x594f0ee61758L;
      long postKey = key ^ 0x74c03cb9bfa2L;
      int currentMode = getMode();

      int dialogValue = (Boolean) invoke(sessionEvent,
          ReflectionCache.args(eventKeyHigh, (short) eventKeyMiddle, eventKeyLow), -7940272886305216477L, key) ? 1 : 0;
      boolean checkDialog;
      boolean resolveTitle = true;
      if (currentMode != 0) {
        checkDialog = true;
      } else if (dialogValue == 0) {
        checkDialog = false;
      } else if (key <= 0L) {
        checkDialog = false;
        resolveTitle = false;
      } else {
        dialogValue = (Integer) invoke(data, ReflectionCache.args(dialogIdKey), -7926730313305796825L, key);
        checkDialog = true;
      }

      if (checkDialog) {
        boolean showDialog = key > 0L ? dialogValue >= 0 && InProductNotificationDialog.enabled() : dialogValue != 0;
        if (showDialog) {
          Application application = ApplicationManager.getApplication();
          invoke(application, ReflectionCache.args((Runnable) () -> {
            try {
              long lambdaKey = 86747060715783L;
              int dialogId = (Integer) invoke(data, ReflectionCache.args(lambdaKey ^ 0x9239298bce0L), 4838261524694539773L, lambdaKey);
              long timestamp = (Long) invoke(null, ReflectionCache.noArgs(), 4650899629770144638L, lambdaKey);
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogId, timestamp);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal()), -7907872718471544249L, key);
          if (currentMode == 0) {
            return;
          }
        }
      }

      Object title = data;
      if (resolveTitle) {
        title = invoke(data, ReflectionCache.args(titleKey), -7928305022008924306L, key);
      }
      Object message = invoke(data, ReflectionCache.args(messageKey), -7928232425936436440L, key);
      Object level = invoke(data, ReflectionCache.args(levelKey), -7926657654599397969L, key);
      Object type = invoke(level, ReflectionCache.args(typeKey), -7928113084068161507L, key);
      invoke(null, ReflectionCache.args(title, message, type, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 135399559625129L;
          long actionsKey = lambdaKey ^ 0x2fcf151e1887L;
          long actionKey = lambdaKey ^ 0x61d0c9df54c1L;
          int modeCode = getModeCode();
          Object actionSources = invoke(data, ReflectionCache.args(actionsKey), 8902399407967585599L, lambdaKey);
          Iterator iterator = (Iterator) invoke(actionSources, ReflectionCache.noArgs(), 8716379388432475205L, lambdaKey);
          while ((Boolean) invoke(iterator, ReflectionCache.noArgs(), 8718012552649637504L, lambdaKey)) {
            NotificationActionSource actionSource =
                (NotificationActionSource) invoke(iterator, ReflectionCache.noArgs(), 8718777446775751436L, lambdaKey);
            NotificationAction action =
                (NotificationAction) invoke(actionSource, ReflectionCache.args(actionKey), 8902050053581935085L, lambdaKey);
            Notification result = notification.addAction(action);
            if (modeCode == 0) {
              return result;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, postKey), -7901447073108614937L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent String message, NotificationType type, Function function, long key) {
    try {
      invoke(null, ReflectionCache.args(key ^ 0x61af9e466877L, (ApplicationTask) application -> {
        try {
          long taskKey = 67264830399076L;
          long expireKey = taskKey ^ 0x33ae40aad099L;
          long notificationKey = taskKey ^ 0x38e40f0ca0fdL;
          invoke(null, ReflectionCache.args((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 76688988627598L;
              int predicateMode = getMode();
              boolean matches = (Boolean) invoke(null, ReflectionCache.args(type, notification.getType()),
                  -2073189198691216446L, predicateKey);
              if (predicateMode != 0) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              matches = (Boolean) invoke(null, ReflectionCache.args(title, notification.getTitle()),
                  -2073189198691216446L, predicateKey);
              if (!matches) {
                return false;
              }
              return (Boolean) invoke(null, ReflectionCache.args(message, notification.getContent()),
                  -2073189198691216446L, predicateKey);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, expireKey), 6935813671987122088L, taskKey);
          Object created = invoke(function,
              ReflectionCache.args(new ExpirableNotification(notificationKey, title, message, type)),
              7194382217165430351L, taskKey);
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), 3307258791611840957L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void addExpireAction(Predicate predicate, long key) {
    try {
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(ExpirableNotification.class, null);
      int modeCode = getModeCode();
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        ExpirableNotification notification = notifications[index];
        if (key > 0L) {
          if (modeCode != 0) {
            if ((Boolean) invoke(predicate, ReflectionCache.args(notification), -5525368337932567702L, key)) {
              notification.expire();
            }
          }
          index++;
        }
        if (modeCode == 0) {
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runOnApplication(Consumer consumer, Runnable runnable, long key) {
    try {
      invoke(null, ReflectionCache.args(key ^ 0x232a5415af82L, new ConsumerRunnable(consumer, runnable)),
          -1580485443556966840L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void invokeLaterIfNotDisposed(@NotNull long key, @NotNull ApplicationTask task) {
    try {
      int modeCode = getModeCode();
      if (key <= 0L) {
        return;
      }
      if (modeCode != 0 && task == null) {
        invoke(null, ReflectionCache.args(0), 5056271305960245406L, key);
      }

      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 41606313595256L;
          long scheduleKey = lambdaKey ^ 0x731b97610600L;
          int keyHigh = (int) (scheduleKey >>> 32);
          int keyMiddle = (int) (scheduleKey << 32 >>> 48);
          int keyLow = (int) (scheduleKey << 48 >>> 48);
          long disposedKey = lambdaKey ^ 0x52749917cc20L;
          int currentModeCode = getModeCode();
          Application application = ApplicationManager.getApplication();
          if (currentModeCode == 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
            // Not ready yet: hand the task to the delayed call
            invoke(null, ReflectionCache.args(application == null ? 3000L : 100L, keyHigh, (short) keyMiddle,
                (Runnable) () -> {
              try {
                long retryKey = 56538011028421L;
                invoke(null, ReflectionCache.args(retryKey ^ 0x51ed59f0fcdL, task), 5359242773265833479L, retryKey);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, keyLow), -3216340138898343314L, lambdaKey);
            if (currentModeCode != 0) {
              return;
            }
          }

          if (application.isDisposed()) {
            invoke(task, ReflectionCache.args(disposedKey), -3216260135367920873L, lambdaKey);
            if (currentModeCode != 0) {
              return;
            }
          }

          invoke(task, ReflectionCache.args(application), -3411048618330422073L, lambdaKey);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void executeOnPooledThread(@NotNull Runnable runnable, long key) {
    try {
      if (key >= 0L && runnable == null) {
        invoke(null, ReflectionCache.args(1), -7226295077689813758L, key);
      }
      if (key < 0L) {
        return;
      }

      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        invoke(appExecutorService, ReflectionCache.args(runnable), -7471119994089150186L, key);
        return;
      }

      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      invoke(appScheduledExecutorService, ReflectionCache.args((Runnable) () -> {
        try {
          long lambdaKey = 106813493559776L;
          invoke(null, ReflectionCache.args(runnable, lambdaKey ^ 0x264f1a3fd874L), 4891552933071422390L, lambdaKey);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS), -7423942608258371250L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWhenAppLoaded(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryKey = key ^ 0x7cda2cbe6712L;
      int retryKeyHigh = (int) (retryKey >>> 32);
      int retryKeyMiddle = (int) (retryKey << 32 >>> 48);
      int retryKeyLow = (int) (retryKey << 48 >>> 48);
      if (runnable == null) {
        invoke(null, ReflectionCache.args(2), -5599830771069600516L, key);
      }
      if (key <= 0L) {
        return;
      }

      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          runnable.run();
          return;
        }

        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleSubscriber(runnable));
        return;
      }

      invoke(null, ReflectionCache.args(3000L, retryKeyHigh, (short) retryKeyMiddle, (Runnable) () -> {
        try {
          long lambdaKey = 41602077718613L;
          invoke(null, ReflectionCache.args(lambdaKey ^ 0xfc0bf45c83fL, runnable), 8728859601212455262L, lambdaKey);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, retryKeyLow), -5598171772240438404L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWaitIfNeeded(long key, Runnable runnable) {
    try {
      return (Boolean) invoke(null, ReflectionCache.args(key ^ 0x6f32370f6f67L, runnable, ModalityState.nonModal()),
          -3151478628600690981L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWaitWithModality(long key, @NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    try {
      long createKey = key ^ 0x341edf0a4fb3L;
      long readKey = key ^ 0x3e71cc0087beL;
      if (modalityState == null) {
        invoke(null, ReflectionCache.args(3), -5131180114205723009L, key);
      }

      RevocationCheckResult<Boolean> result = new RevocationCheckResult<>(Boolean.TRUE, createKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 111605900925242L;
          long writeKey = lambdaKey ^ 0x11f690aa2ae6L;
          int lambdaMode = getMode();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            invoke(result, ReflectionCache.args(writeKey, Boolean.FALSE), 6575164061532439839L, lambdaKey);
            if (lambdaMode == 0) {
              return;
            }
          }

          runnable.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return (Boolean) invoke(result, ReflectionCache.args(readKey), -5121568625317941083L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void reportNull(int id) {
    long gaw = 35941264759327L;
    String template = decode(-978437550 - -13339, -978437550 - 14918, (int) gaw);
    Object[] arguments = new Object[3];
    if (id == 3) {
      arguments[0] = decode(-978437550 - -13341, 978437550 - 6499, (int) gaw);
    } else {
      arguments[0] = decode(-978437550 - -13340, 978437550 - 11021, (int) gaw);
    }
    arguments[1] = decode(-978437550 - -13342, 978437550 - 5244, (int) gaw);
    switch (id) {
      case 1:
        arguments[2] = decode(-978437550 - -13344, 978437550 + 8884, (int) gaw);
        break;
      case 2:
        arguments[2] = decode(-978437550 - -13345, 978437550 + 1528, (int) gaw);
        break;
      case 3:
        arguments[2] = decode(-978437550 - -13346, 978437550 - 567, (int) gaw);
        break;
      default:
        arguments[2] = decode(-978437550 - -13343, -978437550 - -13811, (int) gaw);
    }

    String errorMessage = String.format(template, arguments);
    throw new IllegalArgumentException(errorMessage);
  }

  public static void setMode(int mode) {
    NotificationBridge.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int getModeCode() {
    return getMode() != 0 ? 0 : 124;
  }

  // Looks up the method by id and rethrows what the invoked method threw
  private static Object invoke(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    Method method = ReflectionCache.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0xfffff47f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 138;
          break;
        case 1:
          shift = 55;
          break;
        case 2:
          shift = 53;
          break;
        case 3:
          shift = 12;
          break;
        case 4:
          shift = 40;
          break;
        case 5:
          shift = 30;
          break;
        case 6:
          shift = 73;
          break;
        case 7:
          shift = 165;
          break;
        case 8:
          shift = 11;
          break;
        case 9:
          shift = 76;
          break;
        case 10:
          shift = 230;
          break;
        case 11:
          shift = 97;
          break;
        case 12:
          shift = 187;
          break;
        case 13:
          shift = 129;
          break;
        case 14:
          shift = 71;
          break;
        case 15:
          shift = 156;
          break;
        case 16:
          shift = 135;
          break;
        case 17:
          shift = 218;
          break;
        case 18:
          shift = 152;
          break;
        case 19:
          shift = 237;
          break;
        case 20:
          shift = 128;
          break;
        case 21:
          shift = 99;
          break;
        case 22:
          shift = 167;
          break;
        case 23:
          shift = 211;
          break;
        case 24:
          shift = 219;
          break;
        case 25:
          shift = 189;
          break;
        case 26:
          shift = 222;
          break;
        case 27:
          shift = 32;
          break;
        case 28:
          shift = 27;
          break;
        case 29:
          shift = 244;
          break;
        case 30:
          shift = 31;
          break;
        case 31:
          shift = 192;
          break;
        case 32:
          shift = 70;
          break;
        case 33:
          shift = 3;
          break;
        case 34:
          shift = 111;
          break;
        case 35:
          shift = 203;
          break;
        case 36:
          shift = 4;
          break;
        case 37:
          shift = 26;
          break;
        case 38:
          shift = 172;
          break;
        case 39:
          shift = 234;
          break;
        case 40:
          shift = 226;
          break;
        case 41:
          shift = 81;
          break;
        case 42:
          shift = 86;
          break;
        case 43:
          shift = 235;
          break;
        case 44:
          shift = 154;
          break;
        case 45:
          shift = 174;
          break;
        case 46:
          shift = 209;
          break;
        case 47:
          shift = 28;
          break;
        case 48:
          shift = 104;
          break;
        case 49:
          shift = 110;
          break;
        case 50:
          shift = 120;
          break;
        case 51:
          shift = 151;
          break;
        case 52:
          shift = 169;
          break;
        case 53:
          shift = 90;
          break;
        case 54:
          shift = 168;
          break;
        case 55:
          shift = 166;
          break;
        case 56:
          shift = 178;
          break;
        case 57:
          shift = 139;
          break;
        case 58:
          shift = 19;
          break;
        case 59:
          shift = 243;
          break;
        case 60:
          shift = 91;
          break;
        case 61:
          shift = 210;
          break;
        case 62:
          shift = 57;
          break;
        case 63:
          shift = 94;
          break;
        case 64:
          shift = 106;
          break;
        case 65:
          shift = 238;
          break;
        case 66:
          shift = 80;
          break;
        case 67:
          shift = 48;
          break;
        case 68:
          shift = 17;
          break;
        case 69:
          shift = 197;
          break;
        case 70:
          shift = 41;
          break;
        case 71:
          shift = 74;
          break;
        case 72:
          shift = 163;
          break;
        case 73:
          shift = 52;
          break;
        case 74:
          shift = 6;
          break;
        case 75:
          shift = 217;
          break;
        case 76:
          shift = 160;
          break;
        case 77:
          shift = 157;
          break;
        case 78:
          shift = 95;
          break;
        case 79:
          shift = 220;
          break;
        case 80:
          shift = 191;
          break;
        case 81:
          shift = 72;
          break;
        case 82:
          shift = 186;
          break;
        case 83:
          shift = 60;
          break;
        case 84:
          shift = 175;
          break;
        case 85:
          shift = 136;
          break;
        case 86:
          shift = 25;
          break;
        case 87:
          shift = 194;
          break;
        case 88:
          shift = 149;
          break;
        case 89:
          shift = 247;
          break;
        case 90:
          shift = 254;
          break;
        case 91:
          shift = 78;
          break;
        case 92:
          shift = 201;
          break;
        case 93:
          shift = 161;
          break;
        case 94:
          shift = 50;
          break;
        case 95:
          shift = 204;
          break;
        case 96:
          shift = 118;
          break;
        case 97:
          shift = 144;
          break;
        case 98:
          shift = 181;
          break;
        case 99:
          shift = 140;
          break;
        case 100:
          shift = 225;
          break;
        case 101:
          shift = 127;
          break;
        case 102:
          shift = 88;
          break;
        case 103:
          shift = 199;
          break;
        case 104:
          shift = 29;
          break;
        case 105:
          shift = 83;
          break;
        case 106:
          shift = 93;
          break;
        case 107:
          shift = 124;
          break;
        case 108:
          shift = 105;
          break;
        case 109:
          shift = 155;
          break;
        case 110:
          shift = 58;
          break;
        case 111:
          shift = 215;
          break;
        case 112:
          shift = 109;
          break;
        case 113:
          shift = 214;
          break;
        case 114:
          shift = 61;
          break;
        case 115:
          shift = 9;
          break;
        case 116:
          shift = 22;
          break;
        case 117:
          shift = 253;
          break;
        case 118:
          shift = 158;
          break;
        case 119:
          shift = 200;
          break;
        case 120:
          shift = 114;
          break;
        case 121:
          shift = 24;
          break;
        case 122:
          shift = 185;
          break;
        case 123:
          shift = 216;
          break;
        case 124:
          shift = 240;
          break;
        case 125:
          shift = 249;
          break;
        case 126:
          shift = 87;
          break;
        case 127:
          shift = 98;
          break;
        case 128:
          shift = 38;
          break;
        case 129:
          shift = 150;
          break;
        case 130:
          shift = 125;
          break;
        case 131:
          shift = 202;
          break;
        case 132:
          shift = 246;
          break;
        case 133:
          shift = 250;
          break;
        case 134:
          shift = 198;
          break;
        case 135:
          shift = 65;
          break;
        case 136:
          shift = 248;
          break;
        case 137:
          shift = 180;
          break;
        case 138:
          shift = 68;
          break;
        case 139:
          shift = 143;
          break;
        case 140:
          shift = 206;
          break;
        case 141:
          shift = 227;
          break;
        case 142:
          shift = 207;
          break;
        case 143:
          shift = 101;
          break;
        case 144:
          shift = 116;
          break;
        case 145:
          shift = 7;
          break;
        case 146:
          shift = 64;
          break;
        case 147:
          shift = 121;
          break;
        case 148:
          shift = 131;
          break;
        case 149:
          shift = 36;
          break;
        case 150:
          shift = 44;
          break;
        case 151:
          shift = 67;
          break;
        case 152:
          shift = 84;
          break;
        case 153:
          shift = 134;
          break;
        case 154:
          shift = 113;
          break;
        case 155:
          shift = 5;
          break;
        case 156:
          shift = 23;
          break;
        case 157:
          shift = 212;
          break;
        case 158:
          shift = 92;
          break;
        case 159:
          shift = 159;
          break;
        case 160:
          shift = 96;
          break;
        case 161:
          shift = 59;
          break;
        case 162:
          shift = 1;
          break;
        case 163:
          shift = 15;
          break;
        case 164:
          shift = 123;
          break;
        case 165:
          shift = 51;
          break;
        case 166:
          shift = 133;
          break;
        case 167:
          shift = 39;
          break;
        case 168:
          shift = 33;
          break;
        case 169:
          shift = 66;
          break;
        case 170:
          shift = 37;
          break;
        case 171:
          shift = 146;
          break;
        case 172:
          shift = 69;
          break;
        case 173:
          shift = 190;
          break;
        case 174:
          shift = 213;
          break;
        case 175:
          shift = 162;
          break;
        case 176:
          shift = 245;
          break;
        case 177:
          shift = 132;
          break;
        case 178:
          shift = 16;
          break;
        case 179:
          shift = 85;
          break;
        case 180:
          shift = 56;
          break;
        case 181:
          shift = 170;
          break;
        case 182:
          shift = 147;
          break;
        case 183:
          shift = 231;
          break;
        case 184:
          shift = 20;
          break;
        case 185:
          shift = 54;
          break;
        case 186:
          shift = 108;
          break;
        case 187:
          shift = 236;
          break;
        case 188:
          shift = 122;
          break;
        case 189:
          shift = 34;
          break;
        case 190:
          shift = 45;
          break;
        case 191:
          shift = 195;
          break;
        case 192:
          shift = 205;
          break;
        case 193:
          shift = 251;
          break;
        case 194:
          shift = 89;
          break;
        case 195:
          shift = 18;
          break;
        case 196:
          shift = 0;
          break;
        case 197:
          shift = 102;
          break;
        case 198:
          shift = 183;
          break;
        case 199:
          shift = 153;
          break;
        case 200:
          shift = 130;
          break;
        case 201:
          shift = 223;
          break;
        case 202:
          shift = 115;
          break;
        case 203:
          shift = 233;
          break;
        case 204:
          shift = 47;
          break;
        case 205:
          shift = 117;
          break;
        case 206:
          shift = 208;
          break;
        case 207:
          shift = 229;
          break;
        case 208:
          shift = 184;
          break;
        case 209:
          shift = 42;
          break;
        case 210:
          shift = 141;
          break;
        case 211:
          shift = 145;
          break;
        case 212:
          shift = 8;
          break;
        case 213:
          shift = 255;
          break;
        case 214:
          shift = 77;
          break;
        case 215:
          shift = 2;
          break;
        case 216:
          shift = 14;
          break;
        case 217:
          shift = 79;
          break;
        case 218:
          shift = 46;
          break;
        case 219:
          shift = 232;
          break;
        case 220:
          shift = 179;
          break;
        case 221:
          shift = 182;
          break;
        case 222:
          shift = 173;
          break;
        case 223:
          shift = 49;
          break;
        case 224:
          shift = 119;
          break;
        case 225:
          shift = 188;
          break;
        case 226:
          shift = 142;
          break;
        case 227:
          shift = 62;
          break;
        case 228:
          shift = 148;
          break;
        case 229:
          shift = 21;
          break;
        case 230:
          shift = 35;
          break;
        case 231:
          shift = 242;
          break;
        case 232:
          shift = 100;
          break;
        case 233:
          shift = 107;
          break;
        case 234:
          shift = 224;
          break;
        case 235:
          shift = 241;
          break;
        case 236:
          shift = 43;
          break;
        case 237:
          shift = 196;
          break;
        case 238:
          shift = 63;
          break;
        case 239:
          shift = 75;
          break;
        case 240:
          shift = 228;
          break;
        case 241:
          shift = 126;
          break;
        case 242:
          shift = 252;
          break;
        case 243:
          shift = 112;
          break;
        case 244:
          shift = 13;
          break;
        case 245:
          shift = 221;
          break;
        case 246:
          shift = 239;
          break;
        case 247:
          shift = 103;
          break;
        case 248:
          shift = 193;
          break;
        case 249:
          shift = 10;
          break;
        case 250:
          shift = 137;
          break;
        case 251:
          shift = 164;
          break;
        case 252:
          shift = 82;
          break;
        case 253:
          shift = 177;
          break;
        case 254:
          shift = 176;
          break;
        default:
          shift = 171;
      }

      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
