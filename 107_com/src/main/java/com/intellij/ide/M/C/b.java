package com.intellij.ide.M.c;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.jbaccount.C.n;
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

public final class b {
  private static int[] n;
  private static final String[] a;
  private static final String[] b;

  static {
    String[] decoded = new String[21];
    int[] keys = new int[1];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    n(keys);
    char chunkLength = '\u000b';
    int position = -1;
    int blockKey = 45;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every character is xored with the block key and a position-dependent mask
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 50;
            break;
          case 1:
            mask = 22;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 112;
            break;
          case 5:
            mask = 19;
            break;
          default:
            mask = 32;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0018';
      position = -1;
      blockKey = 102;
      secondBlock = true;
    }
    a = decoded;
    b = new String[21];
  }

  public static void n(JTextArea area, long key) {
    try {
      Object[] forwardArgs = vp.a(KeyStroke.getKeyStroke(a(-1968409260 - 31729, 1968409260 + (char) -10300, (int) key)));
      Method forwardMethod = vp.d(8217535550602022887L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = vp.a(KeyStroke.getKeyStroke(a(-1968409260 - 31730, -1968409260 - 32389, (int) key)));
      Method backwardMethod = vp.d(8217535550602022887L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(
      @NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent String content,
      short keyHigh,
      int keyMiddle,
      NotificationType type,
      short keyLow
  ) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long parseKey = key ^ 0x5fe168eecf2eL;
      int parseKeyHigh = (int) (parseKey >>> 48);
      int parseKeyMiddle = (int) (parseKey << 16 >>> 32);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long showKey = key ^ 0x1fe097c2c0dL;
      long levelKey = key ^ 0x19f61316e722L;
      long titleKey = key ^ 0x32f195677f16L;
      long contentKey = key ^ 0x3e9892e0b679L;
      int contentKeyHigh = (int) (contentKey >>> 48);
      int contentKeyMiddle = (int) (contentKey << 16 >>> 32);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long typeKey = key ^ 0x2e2b80cb8fd6L;

      Object[] parseArgs = vp.a((short) parseKeyHigh, parseKeyMiddle, title, (short) parseKeyLow, content);
      Method parseMethod = vp.d(9076255422746230264L, key);
      com.intellij.ide.M.C.c config;
      try {
        config = (com.intellij.ide.M.C.c) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object levelSource = config;
      if (keyLow > 0) {
        if (config == null) {
          // the content could not be parsed: show it as it is
          Object[] plainArgs = vp.a(title, content, showKey, type,
              (Function<Notification, Notification>) notification -> notification);
          Method plainMethod = vp.d(9075293827186829535L, key);
          try {
            plainMethod.invoke(null, plainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] levelArgs = vp.a(levelKey);
        Method levelMethod = vp.d(9076527463272702177L, key);
        try {
          levelSource = levelMethod.invoke(config, levelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.M.C.nH level = (com.intellij.ide.M.C.nH) levelSource;

      Object[] titleArgs = vp.a(titleKey);
      Method titleMethod = vp.d(9076502698957804260L, key);
      String notificationTitle;
      try {
        notificationTitle = (String) titleMethod.invoke(config, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = vp.a((short) contentKeyHigh, contentKeyMiddle, (short) contentKeyLow);
      Method contentMethod = vp.d(9076677055251161348L, key);
      String notificationContent;
      try {
        notificationContent = (String) contentMethod.invoke(config, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object typeSource = level;
      NotificationType notificationType;
      if (keyHigh >= 0 && level == null) {
        notificationType = type;
      }
      else {
        if (keyHigh >= 0) {
          Object[] typeArgs = vp.a(typeKey);
          Method typeMethod = vp.d(9076630593057326050L, key);
          try {
            typeSource = typeMethod.invoke(level, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notificationType = (NotificationType) typeSource;
      }

      Object[] showArgs = vp.a(notificationTitle, notificationContent, showKey, notificationType,
          (Function<Notification, Notification>) notification -> {
            try {
              long lambdaKey = 24814693844565L;
              long actionsKey = lambdaKey ^ 0x4107e28685d1L;
              long actionKey = lambdaKey ^ 0x5847fb5316eaL;
              int actionKeyHigh = (int) (actionKey >>> 48);
              int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
              int actionKeyLow = (int) (actionKey << 48 >>> 48);
              Object[] actionsArgs = vp.a(actionsKey);
              Method actionsMethod = vp.d(543605595563259102L, lambdaKey);
              Object actionSpecs;
              try {
                actionSpecs = actionsMethod.invoke(config, actionsArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = vp.d();
              Method iteratorMethod = vp.d(565008194286851922L, lambdaKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = vp.d();
                Method hasNextMethod = vp.d(521906533169000192L, lambdaKey);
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
                Object[] nextArgs = vp.d();
                Method nextMethod = vp.d(521928604097320271L, lambdaKey);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                com.intellij.ide.M.C.nz actionSpec = (com.intellij.ide.M.C.nz) next;
                Object[] actionArgs = vp.a((short) actionKeyHigh, actionKeyMiddle, (short) actionKeyLow);
                Method actionMethod = vp.d(543704759289341631L, lambdaKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) actionMethod.invoke(actionSpec, actionArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                notification.addAction(action);
              }
              return notification;
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method showMethod = vp.d(9075293827186829535L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static com.intellij.ide.M.C.c n(
      @NlsContexts.NotificationTitle short keyHigh,
      int keyMiddle,
      @NlsContexts.NotificationTitle String title,
      short keyLow,
      String xml
  ) {
    @NlsSafe long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    try {
      Element root = JDOMUtil.load(xml);
      if (!a(-2121499020 - -(char) -17620, 2121499020 - (char) -847, (int) key).equals(root.getName())) {
        return null;
      }
      Namespace namespace = root.getNamespace();

      String id = root.getChildText(
          a(-2121499020 - -(char) -17619, -2121499020 - -(char) -18577, (int) key),
          namespace
      );
      if (id == null) {
        return null;
      }
      String text = root.getChildText(
          a(-2121499020 - -(char) -17614, -2121499020 - -(char) -32176, (int) key),
          namespace
      );
      String kind = root.getChildText(
          a(-2121499020 - -(char) -17613, 2121499020 - (char) -9653, (int) key),
          namespace
      );

      com.intellij.ide.M.C.nH level;
      boolean matches = a(-2121499020 - -(char) -17616, -2121499020 - -(char) -1369, (int) key).equals(kind);
      if (keyHigh >= 0 && matches) {
        level = (com.intellij.ide.M.C.nH) vp.c(-5559089038850601198L, key).get(null);
      }
      else {
        if (keyHigh >= 0) {
          matches = a(-2121499020 - -(char) -17615, -2121499020 - -(char) -10677, (int) key).equals(kind);
        }
        if (matches) {
          level = (com.intellij.ide.M.C.nH) vp.c(-5559157508225517642L, key).get(null);
        }
        else if (a(-2121499020 - -(char) -17610, -2121499020 - -(char) -6012, (int) key).equals(kind)) {
          level = (com.intellij.ide.M.C.nH) vp.c(-5559225421076753267L, key).get(null);
        }
        else {
          level = null;
        }
      }

      Element actionsElement = root.getChild(a(-2121499020 - -(char) -17609, 2121499020 - (char) -16789, (int) key), namespace);
      Object actionsSource = actionsElement;
      if (keyHigh >= 0) {
        if (actionsElement != null) {
          List collected = new ArrayList<>();
          List children = actionsElement.getChildren(
              a(-2121499020 - -(char) -17612, -2121499020 - -(char) -17594, (int) key),
              namespace
          );
          Object[] iteratorArgs = vp.d();
          Method iteratorMethod = vp.d(-5587966111999585081L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = vp.d();
            Method hasNextMethod = vp.d(-5589204499302458799L, key);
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
            Object[] nextArgs = vp.d();
            Method nextMethod = vp.d(-5589173398201196514L, key);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Element actionElement = (Element) next;
            String actionId = actionElement.getChildText(
                a(-2121499020 - -(char) -17611, -2121499020 - -(char) -586, (int) key),
                namespace
            );
            if (actionId == null) {
              continue;
            }
            String actionText = actionElement.getChildText(
                a(-2121499020 - -(char) -17606, 2121499020 - (char) -13799, (int) key),
                namespace
            );
            if (keyLow < 0 && actionText != null) {
              Object[] addArgs = vp.a(new nl(actionId, actionText));
              Method addMethod = vp.d(-5572370971415231108L, key);
              try {
                addMethod.invoke(collected, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (keyLow > 0) {
            return null;
          }
          actionsSource = collected;
        }
        else {
          Object[] emptyArgs = vp.d();
          Method emptyMethod = vp.d(-5573323879510954965L, key);
          try {
            actionsSource = emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      List actions = (List) actionsSource;

      return new o(
          level,
          text,
          title,
          id,
          actions
      );
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void n(
      long key,
      n source,
      com.intellij.ide.M.C.c config
  ) {
    try {
      long flagKey = key ^ 0x53856ba4938L;
      long valueKey = key ^ 0x6159743f91ddL;
      long titleKey = key ^ 0x6f7535728512L;
      long contentKey = key ^ 0x631c32f54c7dL;
      int contentKeyHigh = (int) (contentKey >>> 48);
      int contentKeyMiddle = (int) (contentKey << 16 >>> 32);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long levelKey = key ^ 0x4472b3031d26L;
      long typeKey = key ^ 0x73af20de75d2L;
      long showKey = key ^ 0x5c7aa969d609L;

      Object[] flagArgs = vp.a(flagKey);
      Method flagMethod = vp.d(-8649795097835393545L, key);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(source, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object title;
      if (flag && key < 0L) {
        title = config;
      }
      else {
        if (flag) {
          Object[] valueArgs = vp.a(valueKey);
          Method valueMethod = vp.d(-8650515182448493833L, key);
          int value;
          try {
            value = (Integer) valueMethod.invoke(config, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean showDialog = key > 0L ? value >= 0 && InProductNotificationDialog.enabled() : value != 0;
          if (showDialog) {
            // show the dialog instead of a balloon notification
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = vp.a((Runnable) () -> {
              try {
                long lambdaKey = 22029249899903L;
                Object[] idArgs = vp.a(lambdaKey ^ 0x6680d72b7a8cL);
                Method idMethod = vp.d(7827878061505532326L, lambdaKey);
                int dialogId;
                try {
                  dialogId = (Integer) idMethod.invoke(config, idArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeArgs = vp.d();
                Method timeMethod = vp.d(7786632642608159283L, lambdaKey);
                long time;
                try {
                  time = (Long) timeMethod.invoke(null, timeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogId, time);
                dialog.show();
                dialog.handleAction();
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, ModalityState.nonModal());
            Method laterMethod = vp.d(-8698734571444095651L, key);
            try {
              laterMethod.invoke(application, laterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
        }
        Object[] titleArgs = vp.a(titleKey);
        Method titleMethod = vp.d(-8650734728219662112L, key);
        try {
          title = titleMethod.invoke(config, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] contentArgs = vp.a((short) contentKeyHigh, contentKeyMiddle, (short) contentKeyLow);
      Method contentMethod = vp.d(-8650702170272113920L, key);
      Object content;
      try {
        content = contentMethod.invoke(config, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] levelArgs = vp.a(levelKey);
      Method levelMethod = vp.d(-8650834171139745051L, key);
      Object level;
      try {
        level = levelMethod.invoke(config, levelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = vp.a(typeKey);
      Method typeMethod = vp.d(-8650580442619708954L, key);
      Object type;
      try {
        type = typeMethod.invoke(level, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] showArgs = vp.a(title, content, showKey, type, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 2484295285826L;
          long actionsKey = lambdaKey ^ 0x55d4160c3fc6L;
          long actionKey = lambdaKey ^ 0x4c940fd9acfdL;
          int actionKeyHigh = (int) (actionKey >>> 48);
          int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          Object[] actionsArgs = vp.a(actionsKey);
          Method actionsMethod = vp.d(-4783857739954860343L, lambdaKey);
          Object actionSpecs;
          try {
            actionSpecs = actionsMethod.invoke(config, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = vp.d();
          Method iteratorMethod = vp.d(-4773715384112140987L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = vp.d();
            Method hasNextMethod = vp.d(-4816252450288380649L, lambdaKey);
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
            Object[] nextArgs = vp.d();
            Method nextMethod = vp.d(-4816221985516507304L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.M.C.nz actionSpec = (com.intellij.ide.M.C.nz) next;
            Object[] actionArgs = vp.a((short) actionKeyHigh, actionKeyMiddle, (short) actionKeyLow);
            Method actionMethod = vp.d(-4783750470417261400L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(actionSpec, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method showMethod = vp.d(-8649807245677047077L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long key, NotificationType type, Function function) {
    try {
      Object[] args = vp.a(key ^ 0x7e9f40becf07L, (n3) application -> {
        try {
          long callbackKey = 29576998165166L;
          long expireKey = callbackKey ^ 0x9565acb1c4dL;
          long notificationKey = callbackKey ^ 0x35089d1f0d5L;
          // expire earlier notifications with the same type, title and content
          Object[] expireArgs = vp.a((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 31607463162354L;
              Object[] typeArgs = vp.a(type, notification.getType());
              Method typeEqualsMethod = vp.d(3485608552192184650L, predicateKey);
              boolean equal;
              try {
                equal = (Boolean) typeEqualsMethod.invoke(null, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!equal) {
                return false;
              }
              Object[] titleArgs = vp.a(title, notification.getTitle());
              Method titleEqualsMethod = vp.d(3485608552192184650L, predicateKey);
              try {
                equal = (Boolean) titleEqualsMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!equal) {
                return false;
              }
              Object[] contentArgs = vp.a(content, notification.getContent());
              Method contentEqualsMethod = vp.d(3485608552192184650L, predicateKey);
              try {
                equal = (Boolean) contentEqualsMethod.invoke(null, contentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return equal;
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, expireKey);
          Method expireMethod = vp.d(1977347689207562261L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = vp.a(new nH(notificationKey, title, content, type));
          Method applyMethod = vp.d(2004126357367847187L, callbackKey);
          Object created;
          try {
            created = applyMethod.invoke(function, createArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = vp.d(5890205164977305708L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(Predicate predicate, long key) {
    try {
      nH[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(nH.class, null);
      int index = 0;
      while (index < notifications.length) {
        nH notification = notifications[index];
        if (key < 0L) {
          continue;
        }
        Object[] args = vp.a(notification);
        Method testMethod = vp.d(529883708519259235L, key);
        boolean matches;
        try {
          matches = (Boolean) testMethod.invoke(predicate, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          notification.expire();
        }
        index++;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(Consumer consumer, long key, Runnable runnable) {
    try {
      Object[] args = vp.a(key ^ 0x102a93538f1dL, new ng(consumer, runnable));
      Method method = vp.d(1271238671026747510L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(@NotNull long key, @NotNull n3 callback) {
    try {
      if (key <= 0L) {
        return;
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 30711309849387L;
          long scheduleKey = lambdaKey ^ 0x56d8cbbb0ae0L;
          long disposedKey = lambdaKey ^ 0x56d2f6b3128dL;
          Application application = ApplicationManager.getApplication();
          if (application == null || !LoadingState.APP_READY.isOccurred()) {
            // the application is not ready yet: try again later
            Object[] scheduleArgs = vp.a(application == null ? 3000L : 100L, (Runnable) () -> {
              try {
                long retryKey = 120474184026408L;
                Object[] retryArgs = vp.a(retryKey ^ 0x5ca74baf1608L, callback);
                Method retryMethod = vp.d(-8597067828912889501L, retryKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, scheduleKey);
            Method scheduleMethod = vp.d(-3248616523307710594L, lambdaKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (application.isDisposed()) {
            Object[] disposedArgs = vp.a(disposedKey);
            Method disposedMethod = vp.d(-3245860217911446006L, lambdaKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          Object[] readyArgs = vp.a(application);
          Method readyMethod = vp.d(-3271899432779498783L, lambdaKey);
          try {
            readyMethod.invoke(callback, readyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(@NotNull Runnable runnable, long key) {
    try {
      if (key <= 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] args = vp.a(runnable);
        Method method = vp.d(5896177082310713857L, key);
        try {
          method.invoke(executor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // the application is not ready yet: try again later
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] args = vp.a((Runnable) () -> {
        try {
          long retryKey = 3557634938100L;
          Object[] retryArgs = vp.a(runnable, retryKey ^ 0x759b6f6a4454L);
          Method retryMethod = vp.d(1529923093176110892L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method method = vp.d(5896452004794135086L, key);
      try {
        method.invoke(scheduler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void M(
      @NotNull long key,
      @NotNull Runnable runnable
  ) {
    try {
      long scheduleKey = key ^ 0x34820e994892L;
      if (key < 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (key <= 0L || application != null) {
          application = ApplicationManager.getApplication();
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new R(runnable));
          return;
        }
      }
      // the application is not ready yet: try again later
      Object[] args = vp.a(3000L, (Runnable) () -> {
        try {
          long retryKey = 112140222883549L;
          Object[] retryArgs = vp.a(retryKey ^ 0x1c49e3b2f784L, runnable);
          Method retryMethod = vp.d(7425523181197670694L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, scheduleKey);
      Method method = vp.d(-8027391315578338036L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean n_3(Runnable runnable, long key) {
    try {
      Object[] args = vp.a(key ^ 0x7059b9dbacd8L, runnable, ModalityState.nonModal());
      Method method = vp.d(-8647428393844820882L, key);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean n(long key, @NotNull Runnable runnable, @NotNull ModalityState state) {
    try {
      long holderKey = key ^ 0x63b7febc8d52L;
      long resultKey = key ^ 0x77fc95f99ff3L;
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMiddle = (int) (resultKey << 16 >>> 32);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);

      com.jetbrains.M.n.f result = new com.jetbrains.M.n.f<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 88862467776862L;
          long setKey = lambdaKey ^ 0x55288611baf1L;
          int setKeyHigh = (int) (setKey >>> 48);
          int setKeyMiddle = (int) (setKey << 16 >>> 32);
          int setKeyLow = (int) (setKey << 48 >>> 48);
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            // the current modality does not allow running the task: report failure
            Object[] setArgs = vp.a((short) setKeyHigh, Boolean.FALSE, setKeyMiddle, (short) setKeyLow);
            Method setMethod = vp.d(6957445947786766635L, lambdaKey);
            try {
              setMethod.invoke(result, setArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          runnable.run();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] getArgs = vp.a((short) resultKeyHigh, resultKeyMiddle, (short) resultKeyLow);
      Method getMethod = vp.d(3117181376984372791L, key);
      Object value;
      try {
        value = getMethod.invoke(result, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void n(int[] keys) {
    n = keys;
  }

  public static int[] n() {
    return n;
  }

  private static String a(int id, int seed, int context) {
    int index = (id ^ context ^ 0xffff8aa6) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 58;
          break;
        case 1:
          shift = 189;
          break;
        case 2:
          shift = 151;
          break;
        case 3:
          shift = 95;
          break;
        case 4:
          shift = 49;
          break;
        case 5:
          shift = 157;
          break;
        case 6:
          shift = 39;
          break;
        case 7:
          shift = 104;
          break;
        case 8:
          shift = 207;
          break;
        case 9:
          shift = 128;
          break;
        case 10:
          shift = 181;
          break;
        case 11:
          shift = 42;
          break;
        case 12:
          shift = 162;
          break;
        case 13:
          shift = 255;
          break;
        case 14:
          shift = 177;
          break;
        case 15:
          shift = 113;
          break;
        case 16:
          shift = 202;
          break;
        case 17:
          shift = 167;
          break;
        case 18:
          shift = 8;
          break;
        case 19:
          shift = 12;
          break;
        case 20:
          shift = 135;
          break;
        case 21:
          shift = 111;
          break;
        case 22:
          shift = 18;
          break;
        case 23:
          shift = 126;
          break;
        case 24:
          shift = 1;
          break;
        case 25:
          shift = 69;
          break;
        case 26:
          shift = 137;
          break;
        case 27:
          shift = 45;
          break;
        case 28:
          shift = 146;
          break;
        case 29:
          shift = 72;
          break;
        case 30:
          shift = 108;
          break;
        case 31:
          shift = 155;
          break;
        case 32:
          shift = 82;
          break;
        case 33:
          shift = 4;
          break;
        case 34:
          shift = 222;
          break;
        case 35:
          shift = 250;
          break;
        case 36:
          shift = 231;
          break;
        case 37:
          shift = 134;
          break;
        case 38:
          shift = 121;
          break;
        case 39:
          shift = 15;
          break;
        case 40:
          shift = 186;
          break;
        case 41:
          shift = 64;
          break;
        case 42:
          shift = 129;
          break;
        case 43:
          shift = 13;
          break;
        case 44:
          shift = 219;
          break;
        case 45:
          shift = 241;
          break;
        case 46:
          shift = 210;
          break;
        case 47:
          shift = 103;
          break;
        case 48:
          shift = 168;
          break;
        case 49:
          shift = 233;
          break;
        case 50:
          shift = 161;
          break;
        case 51:
          shift = 56;
          break;
        case 52:
          shift = 5;
          break;
        case 53:
          shift = 31;
          break;
        case 54:
          shift = 192;
          break;
        case 55:
          shift = 228;
          break;
        case 56:
          shift = 7;
          break;
        case 57:
          shift = 77;
          break;
        case 58:
          shift = 24;
          break;
        case 59:
          shift = 2;
          break;
        case 60:
          shift = 109;
          break;
        case 61:
          shift = 183;
          break;
        case 62:
          shift = 248;
          break;
        case 63:
          shift = 140;
          break;
        case 64:
          shift = 46;
          break;
        case 65:
          shift = 172;
          break;
        case 66:
          shift = 57;
          break;
        case 67:
          shift = 79;
          break;
        case 68:
          shift = 19;
          break;
        case 69:
          shift = 71;
          break;
        case 70:
          shift = 254;
          break;
        case 71:
          shift = 220;
          break;
        case 72:
          shift = 136;
          break;
        case 73:
          shift = 78;
          break;
        case 74:
          shift = 55;
          break;
        case 75:
          shift = 201;
          break;
        case 76:
          shift = 9;
          break;
        case 77:
          shift = 89;
          break;
        case 78:
          shift = 187;
          break;
        case 79:
          shift = 65;
          break;
        case 80:
          shift = 3;
          break;
        case 81:
          shift = 51;
          break;
        case 82:
          shift = 217;
          break;
        case 83:
          shift = 184;
          break;
        case 84:
          shift = 29;
          break;
        case 85:
          shift = 68;
          break;
        case 86:
          shift = 199;
          break;
        case 87:
          shift = 143;
          break;
        case 88:
          shift = 34;
          break;
        case 89:
          shift = 205;
          break;
        case 90:
          shift = 33;
          break;
        case 91:
          shift = 212;
          break;
        case 92:
          shift = 198;
          break;
        case 93:
          shift = 139;
          break;
        case 94:
          shift = 208;
          break;
        case 95:
          shift = 96;
          break;
        case 96:
          shift = 247;
          break;
        case 97:
          shift = 166;
          break;
        case 98:
          shift = 133;
          break;
        case 99:
          shift = 97;
          break;
        case 100:
          shift = 178;
          break;
        case 101:
          shift = 226;
          break;
        case 102:
          shift = 223;
          break;
        case 103:
          shift = 145;
          break;
        case 104:
          shift = 227;
          break;
        case 105:
          shift = 110;
          break;
        case 106:
          shift = 50;
          break;
        case 107:
          shift = 253;
          break;
        case 108:
          shift = 195;
          break;
        case 109:
          shift = 154;
          break;
        case 110:
          shift = 165;
          break;
        case 111:
          shift = 75;
          break;
        case 112:
          shift = 115;
          break;
        case 113:
          shift = 144;
          break;
        case 114:
          shift = 53;
          break;
        case 115:
          shift = 38;
          break;
        case 116:
          shift = 159;
          break;
        case 117:
          shift = 163;
          break;
        case 118:
          shift = 156;
          break;
        case 119:
          shift = 132;
          break;
        case 120:
          shift = 67;
          break;
        case 121:
          shift = 66;
          break;
        case 122:
          shift = 148;
          break;
        case 123:
          shift = 119;
          break;
        case 124:
          shift = 10;
          break;
        case 125:
          shift = 120;
          break;
        case 126:
          shift = 131;
          break;
        case 127:
          shift = 11;
          break;
        case 128:
          shift = 138;
          break;
        case 129:
          shift = 142;
          break;
        case 130:
          shift = 170;
          break;
        case 131:
          shift = 37;
          break;
        case 132:
          shift = 176;
          break;
        case 133:
          shift = 141;
          break;
        case 134:
          shift = 173;
          break;
        case 135:
          shift = 237;
          break;
        case 136:
          shift = 197;
          break;
        case 137:
          shift = 164;
          break;
        case 138:
          shift = 194;
          break;
        case 139:
          shift = 169;
          break;
        case 140:
          shift = 81;
          break;
        case 141:
          shift = 175;
          break;
        case 142:
          shift = 229;
          break;
        case 143:
          shift = 52;
          break;
        case 144:
          shift = 101;
          break;
        case 145:
          shift = 179;
          break;
        case 146:
          shift = 147;
          break;
        case 147:
          shift = 114;
          break;
        case 148:
          shift = 160;
          break;
        case 149:
          shift = 22;
          break;
        case 150:
          shift = 62;
          break;
        case 151:
          shift = 106;
          break;
        case 152:
          shift = 23;
          break;
        case 153:
          shift = 54;
          break;
        case 154:
          shift = 191;
          break;
        case 155:
          shift = 216;
          break;
        case 156:
          shift = 47;
          break;
        case 157:
          shift = 100;
          break;
        case 158:
          shift = 206;
          break;
        case 159:
          shift = 84;
          break;
        case 160:
          shift = 60;
          break;
        case 161:
          shift = 93;
          break;
        case 162:
          shift = 17;
          break;
        case 163:
          shift = 214;
          break;
        case 164:
          shift = 200;
          break;
        case 165:
          shift = 26;
          break;
        case 166:
          shift = 238;
          break;
        case 167:
          shift = 70;
          break;
        case 168:
          shift = 211;
          break;
        case 169:
          shift = 35;
          break;
        case 170:
          shift = 59;
          break;
        case 171:
          shift = 244;
          break;
        case 172:
          shift = 94;
          break;
        case 173:
          shift = 245;
          break;
        case 174:
          shift = 90;
          break;
        case 175:
          shift = 190;
          break;
        case 176:
          shift = 246;
          break;
        case 177:
          shift = 14;
          break;
        case 178:
          shift = 249;
          break;
        case 179:
          shift = 76;
          break;
        case 180:
          shift = 86;
          break;
        case 181:
          shift = 27;
          break;
        case 182:
          shift = 218;
          break;
        case 183:
          shift = 61;
          break;
        case 184:
          shift = 232;
          break;
        case 185:
          shift = 30;
          break;
        case 186:
          shift = 149;
          break;
        case 187:
          shift = 180;
          break;
        case 188:
          shift = 80;
          break;
        case 189:
          shift = 124;
          break;
        case 190:
          shift = 118;
          break;
        case 191:
          shift = 240;
          break;
        case 192:
          shift = 48;
          break;
        case 193:
          shift = 153;
          break;
        case 194:
          shift = 243;
          break;
        case 195:
          shift = 87;
          break;
        case 196:
          shift = 83;
          break;
        case 197:
          shift = 6;
          break;
        case 198:
          shift = 127;
          break;
        case 199:
          shift = 116;
          break;
        case 200:
          shift = 158;
          break;
        case 201:
          shift = 225;
          break;
        case 202:
          shift = 213;
          break;
        case 203:
          shift = 44;
          break;
        case 204:
          shift = 91;
          break;
        case 205:
          shift = 28;
          break;
        case 206:
          shift = 32;
          break;
        case 207:
          shift = 16;
          break;
        case 208:
          shift = 193;
          break;
        case 209:
          shift = 123;
          break;
        case 210:
          shift = 185;
          break;
        case 211:
          shift = 239;
          break;
        case 212:
          shift = 112;
          break;
        case 213:
          shift = 196;
          break;
        case 214:
          shift = 20;
          break;
        case 215:
          shift = 21;
          break;
        case 216:
          shift = 224;
          break;
        case 217:
          shift = 92;
          break;
        case 218:
          shift = 251;
          break;
        case 219:
          shift = 215;
          break;
        case 220:
          shift = 0;
          break;
        case 221:
          shift = 36;
          break;
        case 222:
          shift = 171;
          break;
        case 223:
          shift = 117;
          break;
        case 224:
          shift = 85;
          break;
        case 225:
          shift = 204;
          break;
        case 226:
          shift = 182;
          break;
        case 227:
          shift = 74;
          break;
        case 228:
          shift = 99;
          break;
        case 229:
          shift = 221;
          break;
        case 230:
          shift = 102;
          break;
        case 231:
          shift = 125;
          break;
        case 232:
          shift = 98;
          break;
        case 233:
          shift = 152;
          break;
        case 234:
          shift = 252;
          break;
        case 235:
          shift = 174;
          break;
        case 236:
          shift = 234;
          break;
        case 237:
          shift = 88;
          break;
        case 238:
          shift = 41;
          break;
        case 239:
          shift = 43;
          break;
        case 240:
          shift = 130;
          break;
        case 241:
          shift = 150;
          break;
        case 242:
          shift = 73;
          break;
        case 243:
          shift = 105;
          break;
        case 244:
          shift = 203;
          break;
        case 245:
          shift = 236;
          break;
        case 246:
          shift = 40;
          break;
        case 247:
          shift = 230;
          break;
        case 248:
          shift = 209;
          break;
        case 249:
          shift = 122;
          break;
        case 250:
          shift = 25;
          break;
        case 251:
          shift = 107;
          break;
        case 252:
          shift = 188;
          break;
        case 253:
          shift = 242;
          break;
        case 254:
          shift = 63;
          break;
        default:
          shift = 235;
          break;
      }
      int mixed = seed ^ context;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd characters use separate rolling keys
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
