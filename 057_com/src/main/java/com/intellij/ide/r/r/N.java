package com.intellij.ide.r.r;

import com.intellij.T.R.T;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.proxy.TK;
import com.intellij.ide.remote.proxy.Tr;
import com.intellij.ide.remote.proxy.r;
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
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.T.T.C;
import com.jetbrains.codeWithMe.model.y;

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

public final class N {
  private static String cachedKey;
  private static final String[] encodedTable;
  private static final String[] decodedCache;

  // Splits the packed data into chunks and decrypts each chunk into the string table.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    T("");
    char chunkLength = '\u000b';
    int position = -1;
    int key = 19;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 110; break;
          case 1: salt = 116; break;
          case 2: salt = 52; break;
          case 3: salt = 25; break;
          case 4: salt = 125; break;
          case 5: salt = 39; break;
          default: salt = 92;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      key = 123;
      lastPart = true;
    }
    encodedTable = decoded;
    decodedCache = new String[21];
  }

  public static void T(char keyHigh, int keyMiddle, JTextArea textArea, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Set forwardKeys = (Set) invoke(null, y.a(KeyStroke.getKeyStroke(decodeString(-1083817830 - -27436,
                                                                                      -1083817830 - -19896, (int) key))),
                                     y.d(-2874366688447282499L, key));
      textArea.setFocusTraversalKeys(0, forwardKeys);
      Set backwardKeys = (Set) invoke(null, y.a(KeyStroke.getKeyStroke(decodeString(-1083817830 - -27437,
                                                                                       1083817830 - 23683, (int) key))),
                                      y.d(-2874366688447282499L, key));
      textArea.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void T(@NlsContexts.NotificationTitle long key,
                       @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                       @NlsContexts.NotificationContent String content, NotificationType type) {
    try {
      long parseKey = key ^ 0x6898cbcc38eL;
      long postKey = key ^ 0xe9d90b42588L;
      int postKeyHigh = (int) (postKey >>> 48);
      int postKeyMiddle = (int) (postKey << 16 >>> 32);
      int postKeyLow = (int) (postKey << 48 >>> 48);
      long kindKey = key ^ 0x61c399b6578cL;
      long titleKey = key ^ 0x277db179843fL;
      long contentKey = key ^ 0x455ee1a1ed21L;
      long typeKey = key ^ 0x5c90d8f3e70aL;
      String token = T();
      Tr parsed = (Tr) invoke(null, y.a(title, content, parseKey), y.d(-4648317324157538683L, key));

      Object kindSource = parsed;
      if (key >= 0L) {
        if (token != null && kindSource == null) {
          invoke(null, y.a(title, (char) postKeyHigh, content, postKeyMiddle, type, postKeyLow,
                           (Function<Notification, Notification>) notification -> notification),
                 y.d(-4837857871524170476L, key));
          return;
        }
        kindSource = invoke(kindSource, y.a(kindKey), y.d(-4649371563942462803L, key));
      }
      r kind = (r) kindSource;

      String parsedTitle = (String) invoke(parsed, y.a(titleKey), y.d(-4649141898211542296L, key));
      String parsedContent = (String) invoke(parsed, y.a(contentKey), y.d(-4649218385771450803L, key));
      Object typeSource = kind;
      NotificationType notificationType;
      if (key <= 0L) {
        notificationType = (NotificationType) typeSource;
      }
      else if (token != null && typeSource == null) {
        notificationType = type;
      }
      else {
        notificationType = (NotificationType) invoke(typeSource, y.a(typeKey), y.d(-4648488312804645808L, key));
      }

      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaKey = 27049378945738L;
          long actionsKey = lambdaKey ^ 0x775560271b08L;
          long actionKey = lambdaKey ^ 0x72c153277d4cL;
          String lambdaToken = T();
          Object actions = invoke(parsed, y.a(actionsKey), y.d(-7428605889520132174L, lambdaKey));
          Iterator iterator = (Iterator) invoke(actions, y.d(), y.d(-7235784411500734682L, lambdaKey));
          while ((Boolean) invoke(iterator, y.d(), y.d(-7232877831609362829L, lambdaKey))) {
            TK item = (TK) invoke(iterator, y.d(), y.d(-7232833795069840657L, lambdaKey));
            NotificationAction action = (NotificationAction) invoke(item, y.a(actionKey),
                                                                    y.d(-7428515919277530284L, lambdaKey));
            Notification updated = notification.addAction(action);
            if (lambdaToken == null) {
              return updated;
            }
          }
          return notification;
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      };
      invoke(null, y.a(parsedTitle, (char) postKeyHigh, parsedContent, postKeyMiddle, notificationType, postKeyLow,
                       addActions),
             y.d(-4837857871524170476L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Tr parseNotification(@NlsContexts.NotificationTitle String title, String xml, long key) {
    @NlsSafe String token = T();
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (decodeString(729535620 + 14985, -729535620 - 25599, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String firstChildText = element.getChildText(decodeString(729535620 + 14984, -729535620 + -(char) -26720, (int) key),
                                                     namespace);
        String text = firstChildText;
        if (token != null) {
          if (text == null) {
            return null;
          }
          text = element.getChildText(decodeString(729535620 + 14983, -729535620 - 25973, (int) key), namespace);
        }

        String kindText = element.getChildText(decodeString(729535620 + 14982, -729535620 - 32412, (int) key), namespace);
        r kind;
        resolveKind:
        {
          boolean matches = decodeString(729535620 + 14981, 729535620 + (char) -22895, (int) key).equals(kindText);
          if (token != null) {
            if (key > 0L) {
              if (matches) {
                kind = (r) y.c(9004227113679795275L, key).get(null);
                break resolveKind;
              }
              matches = decodeString(729535620 + 14980, -729535620 - 25765, (int) key).equals(kindText);
            }
            if (matches) {
              kind = (r) y.c(9004554872149980804L, key).get(null);
              if (key >= 0L) {
                break resolveKind;
              }
              matches = token.equals(kindText);
            }
            else {
              matches = decodeString(729535620 + 14979, -729535620 - 23432, (int) key).equals(kindText);
            }
          }
          if (matches) {
            kind = (r) y.c(9004639855208531916L, key).get(null);
            if (token != null) {
              break resolveKind;
            }
          }
          kind = null;
        }

        Element actionsElement = element.getChild(decodeString(729535620 + 14978, -729535620 - 28739, (int) key), namespace);
        Object value = actionsElement;
        List actions;
        collect:
        {
          if (key >= 0L) {
            if (value != null) {
              actions = new ArrayList<>();
              List children = actionsElement.getChildren(decodeString(729535620 + 14977, 729535620 + 26015, (int) key),
                                                         namespace);
              Iterator iterator = (Iterator) invoke(children, y.d(), y.d(9187666817714224674L, key));
              while (true) {
                if ((Boolean) invoke(iterator, y.d(), y.d(9188182374318584430L, key))) {
                  value = invoke(iterator, y.d(), y.d(9188067967425320690L, key));
                }
                else {
                  value = token;
                  if (key > 0L) {
                    if (value != null) {
                      break collect;
                    }
                    break;
                  }
                }
                Element actionElement = (Element) value;
                String actionId = actionElement.getChildText(decodeString(729535620 + 14976, 729535620 + (char) -32674,
                                                                          (int) key), namespace);
                String actionText = token;
                if (key > 0L) {
                  if (actionText == null) {
                    break collect;
                  }
                  actionText = actionId;
                }
                if (token != null && actionText != null) {
                  String url = actionElement.getChildText(decodeString(729535620 + 14975, 729535620 + 31572, (int) key),
                                                          namespace);
                  if (url != null) {
                    invoke(actions, y.a(new TI(actionId, url)), y.d(9185152176502031622L, key));
                  }
                }
              }
            }
            value = invoke(null, y.d(), y.d(9183973399000816038L, key));
          }
          actions = (List) value;
        }
        return new i(kind, text, title, firstChildText, actions);
      }
      return null;
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  public static void T(T condition, long key, Tr parsed) {
    try {
      long checkKey = key ^ 0x61bcc6866137L;
      long stateKey = key ^ 0x12c8e52e43f0L;
      long titleKey = key ^ 0x1c1dffe93532L;
      long contentKey = key ^ 0x7e3eaf315c2cL;
      long kindKey = key ^ 0x5aa3d726e681L;
      long typeKey = key ^ 0x67f096635607L;
      long postKey = key ^ 0x35fdde249485L;
      int postKeyHigh = (int) (postKey >>> 48);
      int postKeyMiddle = (int) (postKey << 16 >>> 32);
      int postKeyLow = (int) (postKey << 48 >>> 48);
      String token = T();

      Object title = parsed;
      resolveTitle:
      {
        showDialog:
        {
          int state = ((Boolean) invoke(condition, y.a(checkKey), y.d(1028683527274215076L, key))).booleanValue() ? 1 : 0;
          if (token != null) {
            if (state == 0) {
              break showDialog;
            }
            if (key <= 0L) {
              break resolveTitle;
            }
            state = (Integer) invoke(parsed, y.a(stateKey), y.d(1042435771027423769L, key));
          }
          if (key > 0L) {
            if (state < 0) {
              break showDialog;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break showDialog;
          }
          Application application = ApplicationManager.getApplication();
          invoke(application, y.a((Runnable) () -> {
            try {
              long dialogKey = 105158308527130L;
              int intValue = (Integer) invoke(parsed, y.a(dialogKey ^ 0x34c21fe1b3beL),
                                              y.d(-127965812751338921L, dialogKey));
              long longValue = (Long) invoke(null, y.d(), y.d(-175155349600811339L, dialogKey));
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, intValue, longValue);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, ModalityState.nonModal()), y.d(993067557643848544L, key));
          if (token != null) {
            return;
          }
        }
        title = invoke(title, y.a(titleKey), y.d(1042536529331194853L, key));
      }

      Object content = invoke(parsed, y.a(contentKey), y.d(1042464440021163840L, key));
      Object kind = invoke(parsed, y.a(kindKey), y.d(1042343974015634336L, key));
      Object type = invoke(kind, y.a(typeKey), y.d(1040467725893883229L, key));
      invoke(null, y.a(title, (char) postKeyHigh, content, postKeyMiddle, type, postKeyLow,
                       (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 55174580683238L;
          long actionsKey = lambdaKey ^ 0x5de2d9f0c024L;
          long actionKey = lambdaKey ^ 0x5876eaf0a660L;
          String lambdaToken = T();
          Object actions = invoke(parsed, y.a(actionsKey), y.d(4883134526912513182L, lambdaKey));
          Iterator iterator = (Iterator) invoke(actions, y.d(), y.d(4663898379337026570L, lambdaKey));
          while ((Boolean) invoke(iterator, y.d(), y.d(4662225453840829791L, lambdaKey))) {
            TK item = (TK) invoke(iterator, y.d(), y.d(4662322152576133571L, lambdaKey));
            NotificationAction action = (NotificationAction) invoke(item, y.a(actionKey),
                                                                    y.d(4883228654139029624L, lambdaKey));
            Notification updated = notification.addAction(action);
            if (lambdaToken == null) {
              return updated;
            }
          }
          return notification;
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }), y.d(995650134096856089L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void T(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent char keyHigh,
                       @NlsContexts.NotificationContent String content, int keyMiddle, NotificationType type, int keyLow,
                       Function customizer) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      invoke(null, y.a(key ^ 0x16214fe35e92L, (TJ) application -> {
        try {
          long lambdaKey = 51884157699246L;
          long expireKey = lambdaKey ^ 0x382daa27aacdL;
          long notificationKey = lambdaKey ^ 0xa03840e8422L;
          // Expire the notifications that show the same type, title and content.
          invoke(null, y.a((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 53958155876149L;
              String token = T();
              boolean matches = (Boolean) invoke(null, y.a(type, notification.getType()),
                                                 y.d(-5295806414342658449L, predicateKey));
              if (token == null) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              if (!(Boolean) invoke(null, y.a(title, notification.getTitle()), y.d(-5295806414342658449L, predicateKey))) {
                return false;
              }
              return (Boolean) invoke(null, y.a(content, notification.getContent()),
                                      y.d(-5295806414342658449L, predicateKey));
            }
            catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, expireKey), y.d(471277126163056243L, lambdaKey));
          Object customized = invoke(customizer, y.a(new W(notificationKey, title, content, type)),
                                     y.d(368554952933221541L, lambdaKey));
          Notifications.Bus.notify((Notification) customized);
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }), y.d(-7400591329321441612L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void T(Predicate predicate, long key) {
    try {
      String token = T();
      W[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(W.class, null);
      int index = 0;
      while (index < notifications.length) {
        W notification = notifications[index];
        if (key >= 0L && token != null) {
          if ((Boolean) invoke(predicate, y.a(notification), y.d(-5778190875183810605L, key))) {
            notification.expire();
          }
          index++;
        }
        if (token == null) {
          break;
        }
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void T(Consumer consumer, long key, Runnable runnable) {
    try {
      invoke(null, y.a(key ^ 0x5af2804851dbL, new k(consumer, runnable)), y.d(-7637368610635208195L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void f(@NotNull long key, @NotNull TJ listener) {
    try {
      String token = T();
      if (key < 0L) {
        return;
      }
      if (token != null && listener == null) {
        invoke(null, y.a(0), y.d(-4295967643175338252L, key));
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 97326853852189L;
          long retryKey = lambdaKey ^ 0x3ff54aaec365L;
          long disposedKey = lambdaKey ^ 0x128b087ca16bL;
          int disposedKeyHigh = (int) (disposedKey >>> 48);
          int disposedKeyMiddle = (int) (disposedKey << 16 >>> 32);
          int disposedKeyLow = (int) (disposedKey << 48 >>> 48);
          String lambdaToken = T();
          Application application = ApplicationManager.getApplication();
          if (lambdaToken == null || application == null || !LoadingState.APP_READY.isOccurred()) {
            // Not ready yet: try again later.
            invoke(null, y.a(application == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long retryLambdaKey = 139042980008418L;
                invoke(null, y.a(retryLambdaKey ^ 0x24070ff957a1L, listener), y.d(-8036423657604534393L, retryLambdaKey));
              }
              catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            }), y.d(1024999907086955527L, lambdaKey));
            if (lambdaToken != null) {
              return;
            }
          }
          if (application.isDisposed()) {
            invoke(listener, y.a((char) disposedKeyHigh, disposedKeyMiddle, disposedKeyLow),
                   y.d(1024658718273338236L, lambdaKey));
            if (lambdaToken != null) {
              return;
            }
          }
          invoke(listener, y.a(application), y.d(994188469850509005L, lambdaKey));
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void T(@NotNull Runnable runnable, long key) {
    try {
      if (key > 0L && runnable == null) {
        invoke(null, y.a(1), y.d(-1447750681906245251L, key));
      }
      LoadingState state = LoadingState.APP_READY;
      if (key < 0L) {
        return;
      }
      if (state.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        invoke(executor, y.a(runnable), y.d(-1725039775708209285L, key));
        return;
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      invoke(scheduler, y.a((Runnable) () -> {
        try {
          long retryKey = 139543232343883L;
          invoke(null, y.a(runnable, retryKey ^ 0x2c7ec0c8681L), y.d(7875307997425635638L, retryKey));
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, 3000L, TimeUnit.MILLISECONDS), y.d(-1682596824805066336L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static void Z(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryKey = key ^ 0x1a62c648fd08L;
      if (runnable == null) {
        invoke(null, y.a(2), y.d(3482003043674409671L, key));
      }
      LoadingState state = LoadingState.APP_READY;
      if (key < 0L) {
        return;
      }
      if (state.isOccurred() && ApplicationManager.getApplication() != null) {
        Application application = ApplicationManager.getApplication();
        if (key > 0L && application.isDisposed()) {
          runnable.run();
          return;
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new s(runnable));
        return;
      }
      invoke(null, y.a(3000L, retryKey, (Runnable) () -> {
        try {
          long lambdaKey = 42899980580777L;
          invoke(null, y.a(lambdaKey ^ 0x5a174e7145d9L, runnable), y.d(8564975256461125915L, lambdaKey));
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }), y.d(3482586994731633258L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static boolean T(char keyHigh, int keyMiddle, Runnable runnable, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x75162b92724L;
      return (Boolean) invoke(null, y.a(runnable, ModalityState.nonModal(), (char) (int) (innerKey >>> 48),
                                        (int) (innerKey << 16 >>> 32), (int) (innerKey << 48 >>> 48)),
                              y.d(2038099368542516858L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public static boolean T(Runnable runnable, @NotNull ModalityState state, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long resultKey = key ^ 0x7d22a1897afcL;
      long readKey = key ^ 0x484a7d7a58afL;
      if (state == null) {
        invoke(null, y.a(3), y.d(4072299794494112278L, key));
      }
      C result = new C<>(resultKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 108126081560827L;
          long writeKey = lambdaKey ^ 0x7f0e423d18f9L;
          String token = T();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            invoke(result, y.a(writeKey, Boolean.FALSE), y.d(-5548965146040838699L, lambdaKey));
            if (token != null) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      return (Boolean) invoke(result, y.a(readKey), y.d(4081477996601729467L, key));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void handleError(int taskNumber) {
    long key = 43529576339224L;
    String format = decodeString(82836240 - (char) -11197, 82836240 - (char) -18298, (int) key);
    Object[] arguments = new Object[3];
    if (taskNumber == 3) {
      arguments[0] = decodeString(82836240 - (char) -11199, -82836240 - -(char) -9895, (int) key);
    }
    else {
      arguments[0] = decodeString(82836240 - (char) -11198, 82836240 - (char) -27877, (int) key);
    }
    arguments[1] = decodeString(82836240 - (char) -11200, 82836240 - (char) -10321, (int) key);
    switch (taskNumber) {
      case 1:
        arguments[2] = decodeString(82836240 - (char) -11202, 82836240 - (char) -26088, (int) key);
        break;
      case 2:
        arguments[2] = decodeString(82836240 - (char) -11203, -82836240 - -(char) -19853, (int) key);
        break;
      case 3:
        arguments[2] = decodeString(82836240 - (char) -11204, -82836240 - -(char) -31579, (int) key);
        break;
      default:
        arguments[2] = decodeString(82836240 - (char) -11201, -82836240 - -(char) -12433, (int) key);
    }
    throw new IllegalArgumentException(String.format(format, arguments));
  }

  public static void T(String value) {
    cachedKey = value;
  }

  public static String T() {
    return cachedKey;
  }

  // Calls a reflected method and rethrows what the method itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decodeString(int offset, int length, int hashCode) {
    int cacheIndex = (offset ^ hashCode ^ 0x71d8) & 0xFFFF;
    if (decodedCache[cacheIndex] == null) {
      char[] chars = encodedTable[cacheIndex].toCharArray();

      int key;
      switch (chars[0] & 0xFF) {
        case 0: key = 154; break;
        case 1: key = 149; break;
        case 2: key = 171; break;
        case 3: key = 150; break;
        case 4: key = 134; break;
        case 5: key = 27; break;
        case 6: key = 121; break;
        case 7: key = 173; break;
        case 8: key = 221; break;
        case 9: key = 62; break;
        case 10: key = 214; break;
        case 11: key = 247; break;
        case 12: key = 30; break;
        case 13: key = 219; break;
        case 14: key = 126; break;
        case 15: key = 6; break;
        case 16: key = 97; break;
        case 17: key = 66; break;
        case 18: key = 239; break;
        case 19: key = 148; break;
        case 20: key = 136; break;
        case 21: key = 52; break;
        case 22: key = 14; break;
        case 23: key = 255; break;
        case 24: key = 204; break;
        case 25: key = 47; break;
        case 26: key = 240; break;
        case 27: key = 248; break;
        case 28: key = 210; break;
        case 29: key = 36; break;
        case 30: key = 104; break;
        case 31: key = 1; break;
        case 32: key = 167; break;
        case 33: key = 190; break;
        case 34: key = 188; break;
        case 35: key = 184; break;
        case 36: key = 242; break;
        case 37: key = 40; break;
        case 38: key = 201; break;
        case 39: key = 57; break;
        case 40: key = 81; break;
        case 41: key = 178; break;
        case 42: key = 181; break;
        case 43: key = 193; break;
        case 44: key = 87; break;
        case 45: key = 28; break;
        case 46: key = 75; break;
        case 47: key = 76; break;
        case 48: key = 58; break;
        case 49: key = 206; break;
        case 50: key = 156; break;
        case 51: key = 72; break;
        case 52: key = 198; break;
        case 53: key = 123; break;
        case 54: key = 200; break;
        case 55: key = 37; break;
        case 56: key = 194; break;
        case 57: key = 93; break;
        case 58: key = 68; break;
        case 59: key = 232; break;
        case 60: key = 129; break;
        case 61: key = 133; break;
        case 62: key = 244; break;
        case 63: key = 88; break;
        case 64: key = 202; break;
        case 65: key = 135; break;
        case 66: key = 165; break;
        case 67: key = 0; break;
        case 68: key = 207; break;
        case 69: key = 231; break;
        case 70: key = 22; break;
        case 71: key = 41; break;
        case 72: key = 217; break;
        case 73: key = 236; break;
        case 74: key = 197; break;
        case 75: key = 208; break;
        case 76: key = 145; break;
        case 77: key = 21; break;
        case 78: key = 185; break;
        case 79: key = 253; break;
        case 80: key = 7; break;
        case 81: key = 90; break;
        case 82: key = 114; break;
        case 83: key = 250; break;
        case 84: key = 32; break;
        case 85: key = 164; break;
        case 86: key = 205; break;
        case 87: key = 50; break;
        case 88: key = 216; break;
        case 89: key = 19; break;
        case 90: key = 33; break;
        case 91: key = 117; break;
        case 92: key = 64; break;
        case 93: key = 172; break;
        case 94: key = 54; break;
        case 95: key = 220; break;
        case 96: key = 8; break;
        case 97: key = 69; break;
        case 98: key = 143; break;
        case 99: key = 237; break;
        case 100: key = 189; break;
        case 101: key = 241; break;
        case 102: key = 182; break;
        case 103: key = 29; break;
        case 104: key = 34; break;
        case 105: key = 80; break;
        case 106: key = 222; break;
        case 107: key = 31; break;
        case 108: key = 130; break;
        case 109: key = 225; break;
        case 110: key = 249; break;
        case 111: key = 25; break;
        case 112: key = 83; break;
        case 113: key = 13; break;
        case 114: key = 234; break;
        case 115: key = 233; break;
        case 116: key = 74; break;
        case 117: key = 252; break;
        case 118: key = 176; break;
        case 119: key = 215; break;
        case 120: key = 138; break;
        case 121: key = 60; break;
        case 122: key = 131; break;
        case 123: key = 235; break;
        case 124: key = 51; break;
        case 125: key = 229; break;
        case 126: key = 46; break;
        case 127: key = 111; break;
        case 128: key = 170; break;
        case 129: key = 141; break;
        case 130: key = 78; break;
        case 131: key = 158; break;
        case 132: key = 226; break;
        case 133: key = 63; break;
        case 134: key = 125; break;
        case 135: key = 92; break;
        case 136: key = 16; break;
        case 137: key = 245; break;
        case 138: key = 199; break;
        case 139: key = 166; break;
        case 140: key = 196; break;
        case 141: key = 132; break;
        case 142: key = 192; break;
        case 143: key = 42; break;
        case 144: key = 18; break;
        case 145: key = 61; break;
        case 146: key = 230; break;
        case 147: key = 2; break;
        case 148: key = 168; break;
        case 149: key = 91; break;
        case 150: key = 65; break;
        case 151: key = 179; break;
        case 152: key = 218; break;
        case 153: key = 251; break;
        case 154: key = 70; break;
        case 155: key = 105; break;
        case 156: key = 254; break;
        case 157: key = 79; break;
        case 158: key = 212; break;
        case 159: key = 107; break;
        case 160: key = 113; break;
        case 161: key = 43; break;
        case 162: key = 187; break;
        case 163: key = 85; break;
        case 164: key = 115; break;
        case 165: key = 38; break;
        case 166: key = 162; break;
        case 167: key = 59; break;
        case 168: key = 98; break;
        case 169: key = 160; break;
        case 170: key = 106; break;
        case 171: key = 55; break;
        case 172: key = 12; break;
        case 173: key = 48; break;
        case 174: key = 99; break;
        case 175: key = 146; break;
        case 176: key = 86; break;
        case 177: key = 3; break;
        case 178: key = 203; break;
        case 179: key = 112; break;
        case 180: key = 157; break;
        case 181: key = 20; break;
        case 182: key = 11; break;
        case 183: key = 161; break;
        case 184: key = 246; break;
        case 185: key = 9; break;
        case 186: key = 223; break;
        case 187: key = 195; break;
        case 188: key = 17; break;
        case 189: key = 95; break;
        case 190: key = 39; break;
        case 191: key = 227; break;
        case 192: key = 103; break;
        case 193: key = 89; break;
        case 194: key = 142; break;
        case 195: key = 45; break;
        case 196: key = 224; break;
        case 197: key = 174; break;
        case 198: key = 175; break;
        case 199: key = 94; break;
        case 200: key = 26; break;
        case 201: key = 243; break;
        case 202: key = 122; break;
        case 203: key = 67; break;
        case 204: key = 163; break;
        case 205: key = 151; break;
        case 206: key = 116; break;
        case 207: key = 139; break;
        case 208: key = 211; break;
        case 209: key = 155; break;
        case 210: key = 228; break;
        case 211: key = 23; break;
        case 212: key = 110; break;
        case 213: key = 238; break;
        case 214: key = 191; break;
        case 215: key = 108; break;
        case 216: key = 183; break;
        case 217: key = 127; break;
        case 218: key = 4; break;
        case 219: key = 109; break;
        case 220: key = 177; break;
        case 221: key = 140; break;
        case 222: key = 180; break;
        case 223: key = 102; break;
        case 224: key = 213; break;
        case 225: key = 209; break;
        case 226: key = 152; break;
        case 227: key = 96; break;
        case 228: key = 120; break;
        case 229: key = 53; break;
        case 230: key = 159; break;
        case 231: key = 24; break;
        case 232: key = 118; break;
        case 233: key = 147; break;
        case 234: key = 124; break;
        case 235: key = 15; break;
        case 236: key = 73; break;
        case 237: key = 137; break;
        case 238: key = 100; break;
        case 239: key = 84; break;
        case 240: key = 44; break;
        case 241: key = 49; break;
        case 242: key = 56; break;
        case 243: key = 153; break;
        case 244: key = 186; break;
        case 245: key = 128; break;
        case 246: key = 169; break;
        case 247: key = 77; break;
        case 248: key = 10; break;
        case 249: key = 119; break;
        case 250: key = 101; break;
        case 251: key = 71; break;
        case 252: key = 5; break;
        case 253: key = 35; break;
        case 254: key = 82; break;
        default: key = 144;
      }

      int baseKey = key;
      int mixedKey = length ^ hashCode;
      int key1 = (mixedKey & 0xFF) - baseKey;
      if (key1 < 0) key1 += 256;

      int key2 = ((mixedKey & 0xFFFF) >>> 8) - baseKey;
      if (key2 < 0) key2 += 256;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          char xored = (char) (chars[i] ^ key1);
          chars[i] = xored;

          key1 = ((key1 >>> 3 | key1 << 5) ^ xored) & 0xFF;
        }
        else {
          char xored = (char) (chars[i] ^ key2);
          chars[i] = xored;

          key2 = ((key2 >>> 3 | key2 << 5) ^ xored) & 0xFF;
        }
      }
      decodedCache[cacheIndex] = new String(chars).intern();
    }
    return decodedCache[cacheIndex];
  }

  // Throws any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
