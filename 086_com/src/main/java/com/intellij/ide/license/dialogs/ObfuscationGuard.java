package com.intellij.ide.license.dialogs;

import com.intellij.account.core.Context;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.support.ActionHolder;
import com.intellij.ide.license.support.NotificationData;
import com.intellij.ide.license.support.NotificationSettings;
import com.intellij.ide.license.ReflectionHelper;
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
import com.jetbrains.beans.cache.ChainValidator;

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

// Notification helpers; most calls go through reflection handles looked up by numeric keys.
public final class ObfuscationGuard {

  public static void applyFocusTraversalKeys(long seed, JTextArea textArea) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
          decodeString(233435670 - (char) -14757, 233435670 - (char) -17810, (int) seed)));
      Method forwardMethod = ReflectionHelper.findMethod(320769459100717295L, seed);
      Set<KeyStroke> forwardKeys;
      try {
        forwardKeys = (Set<KeyStroke>) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
          decodeString(233435670 - (char) -14756, 233435670 - (char) -30883, (int) seed)));
      Method backwardMethod = ReflectionHelper.findMethod(320769459100717295L, seed);
      Set<KeyStroke> backwardKeys;
      try {
        backwardKeys = (Set<KeyStroke>) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showNotification(
      @NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent long seed,
      @NlsContexts.NotificationContent String content,
      NotificationType notificationType
  ) {
    try {
      long parseKey = seed ^ 0x413c92f8c327L;
      long showKey = seed ^ 0x9c69d2a68c9L;
      long settingsKey = seed ^ 0x755f9dd71ccL;
      char settingsChar = (char) (settingsKey >>> 48);
      short settingsShort = (short) (settingsKey << 16 >>> 48);
      int settingsInt = (int) (settingsKey << 32 >>> 32);
      long titleKey = seed ^ 0x7373a9bcac82L;
      long contentKey = seed ^ 0x319c2bd56c18L;
      long typeKey = seed ^ 0x14f7297f3a75L;
      int[] cached = getCache();
      Object[] parseArgs = ReflectionHelper.args(title, content, parseKey);
      Method parseMethod = ReflectionHelper.findMethod(-6623251858511842018L, seed);
      NotificationData data;
      try {
        data = (NotificationData) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settingsSource = data;
      if (seed >= 0L) {
        if (cached == null && data == null) {
          // not a structured notification: show the text as it is
          Object[] plainArgs = ReflectionHelper.args(title, showKey, content, notificationType,
              (Function<Notification, Notification>) notification -> notification);
          Method plainMethod = ReflectionHelper.findMethod(-6624297428404632170L, seed);
          try {
            plainMethod.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] settingsArgs = ReflectionHelper.args(settingsChar, settingsShort, settingsInt);
        Method settingsMethod = ReflectionHelper.findMethod(-6623029992640788485L, seed);
        try {
          settingsSource = settingsMethod.invoke(data, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NotificationSettings settings = (NotificationSettings) settingsSource;
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleMethod = ReflectionHelper.findMethod(-6623090126009119885L, seed);
      String notificationTitle;
      try {
        notificationTitle = (String) titleMethod.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(-6622861232753346840L, seed);
      String notificationContent;
      try {
        notificationContent = (String) contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object typeSource = settings;
      NotificationType type;
      if (seed > 0L && cached == null && settings == null) {
        type = notificationType;
      } else {
        if (seed > 0L) {
          Object[] typeArgs = ReflectionHelper.args(typeKey);
          Method typeMethod = ReflectionHelper.findMethod(-6622915157062453778L, seed);
          try {
            typeSource = typeMethod.invoke(settings, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        type = (NotificationType) typeSource;
      }
      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaSeed = 53757775636715L;
          long actionsKey = lambdaSeed ^ 0x4a497af81e26L;
          char actionsChar = (char) (actionsKey >>> 48);
          short actionsShort = (short) (actionsKey << 16 >>> 48);
          int actionsInt = (int) (actionsKey << 32 >>> 32);
          long actionKey = lambdaSeed ^ 0x7277c84581afL;
          int[] lambdaCache = getCache();
          Object[] actionsArgs = ReflectionHelper.args(actionsChar, actionsShort, actionsInt);
          Method actionsMethod = ReflectionHelper.findMethod(-1642287666484723262L, lambdaSeed);
          Object actions;
          try {
            actions = actionsMethod.invoke(data, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-1627666747534991287L, lambdaSeed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-1621293347601054246L, lambdaSeed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.findMethod(-1621216822418166391L, lambdaSeed);
            ActionHolder holder;
            try {
              holder = (ActionHolder) nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            Method actionMethod = ReflectionHelper.findMethod(-1642265482959059134L, lambdaSeed);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(holder, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (lambdaCache != null) {
              return result;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] args = ReflectionHelper.args(notificationTitle, showKey, notificationContent, type, addActions);
      Method method = ReflectionHelper.findMethod(-6624297428404632170L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static NotificationData parseNotification(@NlsContexts.NotificationTitle String title, String content, long seed) {
    int @NlsSafe [] cached = getCache();
    try {
      @NlsSafe Element element = JDOMUtil.load(content);
      if (decodeString(-426239640 + -(char) -12160, -426239640 + -(char) -8247, (int) seed).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String category = element.getChildText(
            decodeString(-426239640 + -(char) -12161, -426239640 + -(char) -4052, (int) seed), namespace);
        String action = category;
        if (cached == null) {
          if (action == null) {
            return null;
          }
          action = element.getChildText(
              decodeString(-426239640 + -(char) -12166, 426239640 + (char) -10449, (int) seed), namespace);
        }
        String notificationDisplayType = element.getChildText(
            decodeString(-426239640 + -(char) -12167, -426370710 - -(char) -3756, (int) seed), namespace);

        NotificationSettings settings = null;
        boolean resolved = false;
        boolean matches = decodeString(-426239640 + -(char) -12164, 426239640 + (char) -22686, (int) seed)
            .equals(notificationDisplayType);
        if (seed > 0L && cached == null) {
          if (matches) {
            settings = (NotificationSettings) ReflectionHelper.findField(7436297254492012381L, seed).get(null);
            resolved = true;
          } else {
            matches = decodeString(-426239640 + -(char) -12165, -426239640 + -(char) -8170, (int) seed)
                .equals(notificationDisplayType);
          }
        }
        if (!resolved && cached == null) {
          if (matches) {
            settings = (NotificationSettings) ReflectionHelper.findField(7435692065630591934L, seed).get(null);
            resolved = true;
          } else {
            matches = decodeString(-426239640 + -(char) -12154, -426239640 + -(char) -22057, (int) seed)
                .equals(notificationDisplayType);
          }
        }
        if (!resolved) {
          if (matches) {
            settings = (NotificationSettings) ReflectionHelper.findField(7435616450077220447L, seed).get(null);
            if (cached == null) {
              resolved = true;
            }
          }
          if (!resolved) {
            settings = null;
          }
        }

        Element configurationEl = element.getChild(
            decodeString(-426239640 + -(char) -12155, 426239640 + (char) -19736, (int) seed), namespace);
        Object configuration = configurationEl;
        if (seed >= 0L) {
          if (configurationEl != null) {
            List entries = new ArrayList<>();
            List items = configurationEl.getChildren(
                decodeString(-426239640 + -(char) -12152, -426370710 - -(char) -4588, (int) seed), namespace);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(7465472191152771393L, seed);
            Iterator iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              Method hasNextMethod = ReflectionHelper.findMethod(7459672938636151772L, seed);
              if (!(Boolean) hasNextMethod.invoke(iterator, hasNextArgs)) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method nextMethod = ReflectionHelper.findMethod(7459738524538446735L, seed);
              Element item = (Element) nextMethod.invoke(iterator, nextArgs);
              String name = item.getChildText(
                  decodeString(-426239640 + -(char) -12153, 426239640 + (char) -11093, (int) seed), namespace);
              if (cached != null) {
                return new XmlNotificationData(settings, action, title, category, entries);
              }
              if (name != null) {
                String value = item.getChildText(
                    decodeString(-426239640 + -(char) -12158, -426239640 + -(char) -9176, (int) seed), namespace);
                if (seed > 0L && value != null) {
                  Object[] addArgs = ReflectionHelper.args(new ConfigEntry(name, value));
                  Method addMethod = ReflectionHelper.findMethod(7441029372828246567L, seed);
                  addMethod.invoke(entries, addArgs);
                }
              }
            }
            if (seed == 0L) {
              // with a zero seed the item loop fails like a malformed document, which yields no data
              return null;
            }
            if (cached == null) {
              return new XmlNotificationData(settings, action, title, category, entries);
            }
          }
          Object[] defaultArgs = ReflectionHelper.noArgs();
          Method defaultMethod = ReflectionHelper.findMethod(7444065900770562490L, seed);
          configuration = defaultMethod.invoke(null, defaultArgs);
        }
        return new XmlNotificationData(settings, action, title, category, (List) configuration);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductNotification(Context context, NotificationData data, long seed) {
    try {
      long checkKey = seed ^ 0x5bf6d599b0e1L;
      long versionKey = seed ^ 0x7458e0567c0fL;
      long titleKey = seed ^ 0x63507cb016eeL;
      long contentKey = seed ^ 0x21bffed9d674L;
      long settingsKey = seed ^ 0x17762cd1cba0L;
      char settingsChar = (char) (settingsKey >>> 48);
      short settingsShort = (short) (settingsKey << 16 >>> 48);
      int settingsInt = (int) (settingsKey << 32 >>> 32);
      long typeKey = seed ^ 0x4d4fc738019L;
      long showKey = seed ^ 0x19e54826d2a5L;
      int[] cached = getCache();
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.findMethod(2197084561653172835L, seed);
      int level;
      try {
        level = ((Boolean) checkMethod.invoke(context, checkArgs)) ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean lookUpTitle = true;
      boolean showDialog = true;
      if (cached == null) {
        if (level == 0) {
          showDialog = false;
        } else if (seed <= 0L) {
          showDialog = false;
          lookUpTitle = false;
        } else {
          Object[] versionArgs = ReflectionHelper.args(versionKey);
          Method versionMethod = ReflectionHelper.findMethod(2196467080187900086L, seed);
          try {
            level = (Integer) versionMethod.invoke(data, versionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (showDialog && seed > 0L) {
        if (level < 0) {
          showDialog = false;
        } else {
          level = InProductNotificationDialog.enabled() ? 1 : 0;
        }
      }
      if (showDialog && level != 0) {
        Application application = ApplicationManager.getApplication();
        Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
          try {
            long dialogSeed = 108303529380238L;
            Object[] versionArgs = ReflectionHelper.args(dialogSeed ^ 0x606a2050ea27L);
            Method versionMethod = ReflectionHelper.findMethod(-8623409091245054306L, dialogSeed);
            int version;
            try {
              version = (Integer) versionMethod.invoke(data, versionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] timeArgs = ReflectionHelper.noArgs();
            Method timeMethod = ReflectionHelper.findMethod(-8575187209808757405L, dialogSeed);
            long time;
            try {
              time = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            InProductNotificationDialog npd = new InProductNotificationDialog(null, version, time);
            npd.show();
            npd.handleAction();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionHelper.findMethod(2220185050132920609L, seed);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cached == null) {
          return;
        }
      }
      Object notificationTitle = data;
      if (lookUpTitle) {
        Object[] titleArgs = ReflectionHelper.args(titleKey);
        Method titleMethod = ReflectionHelper.findMethod(2196101566180159775L, seed);
        try {
          notificationTitle = titleMethod.invoke(data, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(2196295296538594436L, seed);
      Object notificationContent;
      try {
        notificationContent = contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args(settingsChar, settingsShort, settingsInt);
      Method settingsMethod = ReflectionHelper.findMethod(2196161690824867223L, seed);
      Object settings;
      try {
        settings = settingsMethod.invoke(data, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method typeMethod = ReflectionHelper.findMethod(2196276550023860098L, seed);
      Object type;
      try {
        type = typeMethod.invoke(settings, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(notificationTitle, showKey, notificationContent, type,
          (Function<Notification, Notification>) notification -> {
            try {
              long lambdaSeed = 35962464648937L;
              long actionsKey = lambdaSeed ^ 0x5a182608c824L;
              char actionsChar = (char) (actionsKey >>> 48);
              short actionsShort = (short) (actionsKey << 16 >>> 48);
              int actionsInt = (int) (actionsKey << 32 >>> 32);
              long actionKey = lambdaSeed ^ 0x622694b557adL;
              int[] lambdaCache = getCache();
              Object[] actionsArgs = ReflectionHelper.args(actionsChar, actionsShort, actionsInt);
              Method actionsMethod = ReflectionHelper.findMethod(4555246165932414912L, lambdaSeed);
              Object actions;
              try {
                actions = actionsMethod.invoke(data, actionsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(4569831900768040523L, lambdaSeed);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(4576240078794904536L, lambdaSeed);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.findMethod(4576316597254257547L, lambdaSeed);
                ActionHolder holder;
                try {
                  holder = (ActionHolder) nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] actionArgs = ReflectionHelper.args(actionKey);
                Method actionMethod = ReflectionHelper.findMethod(4555268358041751872L, lambdaSeed);
                NotificationAction action;
                try {
                  action = (NotificationAction) actionMethod.invoke(holder, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Notification result = notification.addAction(action);
                if (lambdaCache != null) {
                  return result;
                }
              }
              return notification;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method showMethod = ReflectionHelper.findMethod(2197146072053465082L, seed);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showNotificationWithActions(
      @NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent long seed,
      @NlsContexts.NotificationContent String content,
      NotificationType notificationType,
      Function function
  ) {
    try {
      Object[] args = ReflectionHelper.args((LicenseActivationListener) application -> {
        try {
          long lambdaSeed = 32875956990107L;
          long expireKey = lambdaSeed ^ 0x631661d5ca8L;
          long notificationKey = lambdaSeed ^ 0x61965739fef6L;
          // expire earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
            try {
              long predicateSeed = 16345231278591L;
              int[] cached = getCache();
              Object[] typeArgs = ReflectionHelper.args(notificationType, notification.getType());
              Method typeMethod = ReflectionHelper.findMethod(4634860640555433045L, predicateSeed);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (cached == null) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                Method titleMethod = ReflectionHelper.findMethod(4634860640555433045L, predicateSeed);
                try {
                  matches = (Boolean) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (cached == null) {
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                Method contentMethod = ReflectionHelper.findMethod(4634860640555433045L, predicateSeed);
                try {
                  matches = (Boolean) contentMethod.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, expireKey);
          Method expireMethod = ReflectionHelper.findMethod(-1061196184007236852L, lambdaSeed);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ProductNotification(notificationKey, title, content, notificationType));
          Method applyMethod = ReflectionHelper.findMethod(-1016377418368756046L, lambdaSeed);
          Object notification;
          try {
            notification = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, seed ^ 0x7b50826c95caL);
      Method method = ReflectionHelper.findMethod(-3703626379805499665L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void expireNotifications(Predicate predicate, long seed) {
    try {
      ProductNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(ProductNotification.class, null);
      int length = notifications.length;
      int[] cached = getCache();
      int index = 0;
      while (index < length) {
        ProductNotification notification = notifications[index];
        if (cached != null) {
          break;
        }
        if (seed > 0L) {
          Object[] testArgs = ReflectionHelper.args(notification);
          Method testMethod = ReflectionHelper.findMethod(-5941770329410540960L, seed);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void acceptAndRun(Consumer consumer, Runnable mainRunnable, long seed) {
    try {
      Object[] dr = ReflectionHelper.args(new ConsumerRunnable(consumer, mainRunnable), seed ^ 0x47542d345351L);
      Method drm = ReflectionHelper.findMethod(720909550046517364L, seed);
      try {
        drm.invoke(null, dr);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runOnEdt(@NotNull LicenseActivationListener listener, long seed) {
    try {
      int[] cached = getCache();
      if (seed <= 0L) {
        return;
      }
      if (cached == null && listener == null) {
        Object[] da = ReflectionHelper.args(0);
        Method dm = ReflectionHelper.findMethod(6418856170103856149L, seed);
        try {
          dm.invoke(null, da);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaSeed = 97322079087252L;
          long retryKey = lambdaSeed ^ 0x19203bd4cd8eL;
          long disposedKey = lambdaSeed ^ 0x5a8ba3b61898L;
          int[] lambdaCache = getCache();
          Application app = ApplicationManager.getApplication();
          if (lambdaCache != null || app == null || !LoadingState.APP_READY.isOccurred()) {
            // retry later, sooner once the application exists
            Object[] callbackData = ReflectionHelper.args(app == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long retrySeed = 137934560304561L;
                Object[] retryArgs = ReflectionHelper.args(listener, retrySeed ^ 0x69740f514578L);
                Method retryMethod = ReflectionHelper.findMethod(2028873052419296861L, retrySeed);
                try {
                  retryMethod.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method m = ReflectionHelper.findMethod(-1489014787487561963L, lambdaSeed);
            try {
              m.invoke(null, callbackData);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaCache == null) {
              return;
            }
          }
          if (app.isDisposed()) {
            Object[] callData = ReflectionHelper.args(disposedKey);
            Method m = ReflectionHelper.findMethod(-1492098075916038311L, lambdaSeed);
            try {
              m.invoke(listener, callData);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaCache == null) {
              return;
            }
          }
          Object[] callData = ReflectionHelper.args(app);
          Method m = ReflectionHelper.findMethod(-1501743204625515220L, lambdaSeed);
          try {
            m.invoke(listener, callData);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runWhenAppReady(@NotNull Runnable runnable, long seed) {
    try {
      if (seed >= 0L && runnable == null) {
        Object[] da = ReflectionHelper.args(1);
        Method dm = ReflectionHelper.findMethod(4423383545890420834L, seed);
        try {
          dm.invoke(null, da);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed <= 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService app = AppExecutorUtil.getAppExecutorService();
        Object[] args = ReflectionHelper.args(runnable);
        Method m = ReflectionHelper.findMethod(4453319581977565711L, seed);
        try {
          m.invoke(app, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ScheduledExecutorService app = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] dr = ReflectionHelper.args((Runnable) () -> {
        try {
          long retrySeed = 4808809430049L;
          Object[] da1 = ReflectionHelper.args(runnable, retrySeed ^ 0x48134d0f809fL);
          Method dm1 = ReflectionHelper.findMethod(-4760780551321271210L, retrySeed);
          try {
            dm1.invoke(null, da1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method ldm = ReflectionHelper.findMethod(4452444057761165899L, seed);
      try {
        ldm.invoke(app, dr);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runWhenAppDisposed(@NotNull long seed, @NotNull Runnable runnable) {
    try {
      long retryKey = seed ^ 0x25f07b4aef9dL;
      if (runnable == null) {
        Object[] da = ReflectionHelper.args(2);
        Method dm = ReflectionHelper.findMethod(-3937786574676571045L, seed);
        try {
          dm.invoke(null, da);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (seed < 0L) {
        return;
      }
      boolean ready = LoadingState.APP_READY.isOccurred();
      Application app = null;
      if (ready) {
        app = ApplicationManager.getApplication();
        if (seed > 0L) {
          if (app == null) {
            ready = false;
          } else {
            app = ApplicationManager.getApplication();
          }
        }
      }
      if (ready) {
        if (app.isDisposed()) {
          runnable.run();
          return;
        }
        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppClosingListener(runnable));
        return;
      }
      Object[] dam = ReflectionHelper.args(3000L, retryKey, (Runnable) () -> {
        try {
          long retrySeed = 62832278870889L;
          Object[] da2 = ReflectionHelper.args(retrySeed ^ 0x5d7688c453eeL, runnable);
          Method dm2 = ReflectionHelper.findMethod(-7297903408948301439L, retrySeed);
          try {
            dm2.invoke(null, da2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ldm2 = ReflectionHelper.findMethod(-3943244380225264378L, seed);
      try {
        ldm2.invoke(null, dam);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean scheduleNonModal(Runnable runnable, char high, short middle, int low) {
    try {
      long seed = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      Object[] arr = ReflectionHelper.args(seed ^ 0x40622f0a412aL, runnable, ModalityState.nonModal());
      Method loc = ReflectionHelper.findMethod(-8679477312817394913L, seed);
      try {
        return (Boolean) loc.invoke(null, arr);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeAndWaitInState(long seed, @NotNull Runnable runnable, @NotNull ModalityState state) {
    try {
      long guardKey = seed ^ 0x1dcf50b9c741L;
      char c1 = (char) (guardKey >>> 48);
      short c3 = (short) (guardKey << 16 >>> 48);
      int c4 = (int) (guardKey << 32 >>> 32);
      long resultKey = seed ^ 0x42143b173c36L;
      if (state == null) {
        Object[] da = ReflectionHelper.args(3);
        Method m = ReflectionHelper.findMethod(-4121877958694091827L, seed);
        try {
          m.invoke(null, da);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ChainValidator<Boolean> guard = new ChainValidator<>(Boolean.TRUE, c1, c3, c4);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaSeed = 120709323203309L;
          long setKey = lambdaSeed ^ 0xa56d3ccf272L;
          int[] cached = getCache();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            Object[] cc = ReflectionHelper.args(setKey, Boolean.FALSE);
            Method m = ReflectionHelper.findMethod(-6683634880633909118L, lambdaSeed);
            try {
              m.invoke(guard, cc);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (cached == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] rg = ReflectionHelper.args(resultKey);
      Method m = ReflectionHelper.findMethod(-4124705583843347885L, seed);
      try {
        return (Boolean) m.invoke(guard, rg);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument; the index selects the texts of the message.
  private static void reportNullArgument(int index) {
    long seed = 9314044251904L;
    String format = decodeString(-1739823180 - -14678, -1739823180 - -10379, (int) seed);
    Object[] args = new Object[3];
    if (index == 3) {
      args[0] = decodeString(-1739823180 - -14676, -1739823180 - -27185, (int) seed);
    } else {
      args[0] = decodeString(-1739823180 - -14677, 1739823180 - 10491, (int) seed);
    }
    args[1] = decodeString(-1739823180 - -14691, 1739823180 - 9952, (int) seed);
    switch (index) {
      case 1:
        args[2] = decodeString(-1739823180 - -14689, 1739823180 - 13911, (int) seed);
        break;
      case 2:
        args[2] = decodeString(-1739823180 - -14688, 1739823180 - 17388, (int) seed);
        break;
      case 3:
        args[2] = decodeString(-1739823180 - -14687, -1739823180 - -12783, (int) seed);
        break;
      default:
        args[2] = decodeString(-1739823180 - -14690, 1739823180 - 18825, (int) seed);
        break;
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  private static int[] cache;

  private static final String[] encoded;

  private static final String[] decoded;

  // Unpacks the encoded string table: two blocks of length-prefixed chunks, each XOR-masked.
  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u000b';
    setCache(null);
    int offset = -1;
    int key = 16;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        char mask;
        switch (index % 7) {
          case 0:
            mask = 'T';
            break;
          case 1:
            mask = 'H';
            break;
          case 2:
            mask = 'W';
            break;
          case 3:
            mask = '?';
            break;
          case 4:
            mask = ',';
            break;
          case 5:
            mask = '-';
            break;
          default:
            mask = ' ';
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0018';
      offset = -1;
      key = 63;
      lastBlock = true;
    }
    encoded = strings;
    decoded = new String[21];
  }

  public static void setCache(int[] c) {
    cache = c;
  }

  public static int[] getCache() {
    return cache;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int id, int mixKey, int seed) {
    int index = (id ^ seed ^ 0x2e07) & 0xffff;
    if (decoded[index] == null) {
      char[] result = encoded[index].toCharArray();
      int shift;
      switch (result[0] & 0xff) {
        case 0:
          shift = 65;
          break;
        case 1:
          shift = 2;
          break;
        case 2:
          shift = 35;
          break;
        case 3:
          shift = 49;
          break;
        case 4:
          shift = 218;
          break;
        case 5:
          shift = 229;
          break;
        case 6:
          shift = 195;
          break;
        case 7:
          shift = 33;
          break;
        case 8:
          shift = 101;
          break;
        case 9:
          shift = 179;
          break;
        case 10:
          shift = 37;
          break;
        case 11:
          shift = 48;
          break;
        case 12:
          shift = 88;
          break;
        case 13:
          shift = 237;
          break;
        case 14:
          shift = 40;
          break;
        case 15:
          shift = 22;
          break;
        case 16:
          shift = 186;
          break;
        case 17:
          shift = 163;
          break;
        case 18:
          shift = 187;
          break;
        case 19:
          shift = 251;
          break;
        case 20:
          shift = 151;
          break;
        case 21:
          shift = 201;
          break;
        case 22:
          shift = 70;
          break;
        case 23:
          shift = 55;
          break;
        case 24:
          shift = 138;
          break;
        case 25:
          shift = 238;
          break;
        case 26:
          shift = 110;
          break;
        case 27:
          shift = 153;
          break;
        case 28:
          shift = 108;
          break;
        case 29:
          shift = 141;
          break;
        case 30:
          shift = 202;
          break;
        case 31:
          shift = 45;
          break;
        case 32:
          shift = 213;
          break;
        case 33:
          shift = 234;
          break;
        case 34:
          shift = 3;
          break;
        case 35:
          shift = 223;
          break;
        case 36:
          shift = 118;
          break;
        case 37:
          shift = 9;
          break;
        case 38:
          shift = 250;
          break;
        case 39:
          shift = 206;
          break;
        case 40:
          shift = 230;
          break;
        case 41:
          shift = 173;
          break;
        case 42:
          shift = 73;
          break;
        case 43:
          shift = 152;
          break;
        case 44:
          shift = 44;
          break;
        case 45:
          shift = 192;
          break;
        case 46:
          shift = 131;
          break;
        case 47:
          shift = 143;
          break;
        case 48:
          shift = 114;
          break;
        case 49:
          shift = 194;
          break;
        case 50:
          shift = 232;
          break;
        case 51:
          shift = 10;
          break;
        case 52:
          shift = 189;
          break;
        case 53:
          shift = 204;
          break;
        case 54:
          shift = 116;
          break;
        case 55:
          shift = 125;
          break;
        case 56:
          shift = 105;
          break;
        case 57:
          shift = 236;
          break;
        case 58:
          shift = 122;
          break;
        case 59:
          shift = 178;
          break;
        case 60:
          shift = 103;
          break;
        case 61:
          shift = 85;
          break;
        case 62:
          shift = 80;
          break;
        case 63:
          shift = 220;
          break;
        case 64:
          shift = 149;
          break;
        case 65:
          shift = 94;
          break;
        case 66:
          shift = 188;
          break;
        case 67:
          shift = 63;
          break;
        case 68:
          shift = 50;
          break;
        case 69:
          shift = 7;
          break;
        case 70:
          shift = 212;
          break;
        case 71:
          shift = 191;
          break;
        case 72:
          shift = 254;
          break;
        case 73:
          shift = 98;
          break;
        case 74:
          shift = 24;
          break;
        case 75:
          shift = 77;
          break;
        case 76:
          shift = 169;
          break;
        case 77:
          shift = 159;
          break;
        case 78:
          shift = 68;
          break;
        case 79:
          shift = 221;
          break;
        case 80:
          shift = 184;
          break;
        case 81:
          shift = 99;
          break;
        case 82:
          shift = 78;
          break;
        case 83:
          shift = 75;
          break;
        case 84:
          shift = 215;
          break;
        case 85:
          shift = 146;
          break;
        case 86:
          shift = 140;
          break;
        case 87:
          shift = 147;
          break;
        case 88:
          shift = 217;
          break;
        case 89:
          shift = 134;
          break;
        case 90:
          shift = 28;
          break;
        case 91:
          shift = 253;
          break;
        case 92:
          shift = 57;
          break;
        case 93:
          shift = 162;
          break;
        case 94:
          shift = 252;
          break;
        case 95:
          shift = 71;
          break;
        case 96:
          shift = 210;
          break;
        case 97:
          shift = 219;
          break;
        case 98:
          shift = 198;
          break;
        case 99:
          shift = 47;
          break;
        case 100:
          shift = 62;
          break;
        case 101:
          shift = 207;
          break;
        case 102:
          shift = 64;
          break;
        case 103:
          shift = 67;
          break;
        case 104:
          shift = 148;
          break;
        case 105:
          shift = 245;
          break;
        case 106:
          shift = 139;
          break;
        case 107:
          shift = 5;
          break;
        case 108:
          shift = 132;
          break;
        case 109:
          shift = 120;
          break;
        case 110:
          shift = 89;
          break;
        case 111:
          shift = 248;
          break;
        case 112:
          shift = 216;
          break;
        case 113:
          shift = 36;
          break;
        case 114:
          shift = 81;
          break;
        case 115:
          shift = 172;
          break;
        case 116:
          shift = 58;
          break;
        case 117:
          shift = 6;
          break;
        case 118:
          shift = 255;
          break;
        case 119:
          shift = 128;
          break;
        case 120:
          shift = 181;
          break;
        case 121:
          shift = 34;
          break;
        case 122:
          shift = 235;
          break;
        case 123:
          shift = 174;
          break;
        case 124:
          shift = 170;
          break;
        case 125:
          shift = 164;
          break;
        case 126:
          shift = 53;
          break;
        case 127:
          shift = 16;
          break;
        case 128:
          shift = 25;
          break;
        case 129:
          shift = 165;
          break;
        case 130:
          shift = 91;
          break;
        case 131:
          shift = 59;
          break;
        case 132:
          shift = 177;
          break;
        case 133:
          shift = 15;
          break;
        case 134:
          shift = 69;
          break;
        case 135:
          shift = 136;
          break;
        case 136:
          shift = 226;
          break;
        case 137:
          shift = 102;
          break;
        case 138:
          shift = 30;
          break;
        case 139:
          shift = 249;
          break;
        case 140:
          shift = 233;
          break;
        case 141:
          shift = 126;
          break;
        case 142:
          shift = 196;
          break;
        case 143:
          shift = 155;
          break;
        case 144:
          shift = 117;
          break;
        case 145:
          shift = 127;
          break;
        case 146:
          shift = 20;
          break;
        case 147:
          shift = 199;
          break;
        case 148:
          shift = 166;
          break;
        case 149:
          shift = 107;
          break;
        case 150:
          shift = 93;
          break;
        case 151:
          shift = 0;
          break;
        case 152:
          shift = 200;
          break;
        case 153:
          shift = 38;
          break;
        case 154:
          shift = 19;
          break;
        case 155:
          shift = 76;
          break;
        case 156:
          shift = 214;
          break;
        case 157:
          shift = 176;
          break;
        case 158:
          shift = 17;
          break;
        case 159:
          shift = 119;
          break;
        case 160:
          shift = 227;
          break;
        case 161:
          shift = 82;
          break;
        case 162:
          shift = 52;
          break;
        case 163:
          shift = 87;
          break;
        case 164:
          shift = 31;
          break;
        case 165:
          shift = 8;
          break;
        case 166:
          shift = 246;
          break;
        case 167:
          shift = 26;
          break;
        case 168:
          shift = 12;
          break;
        case 169:
          shift = 144;
          break;
        case 170:
          shift = 43;
          break;
        case 171:
          shift = 42;
          break;
        case 172:
          shift = 109;
          break;
        case 173:
          shift = 96;
          break;
        case 174:
          shift = 130;
          break;
        case 175:
          shift = 175;
          break;
        case 176:
          shift = 21;
          break;
        case 177:
          shift = 4;
          break;
        case 178:
          shift = 129;
          break;
        case 179:
          shift = 56;
          break;
        case 180:
          shift = 182;
          break;
        case 181:
          shift = 86;
          break;
        case 182:
          shift = 242;
          break;
        case 183:
          shift = 1;
          break;
        case 184:
          shift = 190;
          break;
        case 185:
          shift = 167;
          break;
        case 186:
          shift = 74;
          break;
        case 187:
          shift = 46;
          break;
        case 188:
          shift = 113;
          break;
        case 189:
          shift = 208;
          break;
        case 190:
          shift = 161;
          break;
        case 191:
          shift = 154;
          break;
        case 192:
          shift = 79;
          break;
        case 193:
          shift = 137;
          break;
        case 194:
          shift = 29;
          break;
        case 195:
          shift = 241;
          break;
        case 196:
          shift = 239;
          break;
        case 197:
          shift = 84;
          break;
        case 198:
          shift = 121;
          break;
        case 199:
          shift = 106;
          break;
        case 200:
          shift = 168;
          break;
        case 201:
          shift = 145;
          break;
        case 202:
          shift = 158;
          break;
        case 203:
          shift = 27;
          break;
        case 204:
          shift = 142;
          break;
        case 205:
          shift = 135;
          break;
        case 206:
          shift = 83;
          break;
        case 207:
          shift = 14;
          break;
        case 208:
          shift = 157;
          break;
        case 209:
          shift = 61;
          break;
        case 210:
          shift = 211;
          break;
        case 211:
          shift = 97;
          break;
        case 212:
          shift = 72;
          break;
        case 213:
          shift = 209;
          break;
        case 214:
          shift = 240;
          break;
        case 215:
          shift = 51;
          break;
        case 216:
          shift = 18;
          break;
        case 217:
          shift = 185;
          break;
        case 218:
          shift = 222;
          break;
        case 219:
          shift = 13;
          break;
        case 220:
          shift = 100;
          break;
        case 221:
          shift = 244;
          break;
        case 222:
          shift = 32;
          break;
        case 223:
          shift = 160;
          break;
        case 224:
          shift = 150;
          break;
        case 225:
          shift = 171;
          break;
        case 226:
          shift = 124;
          break;
        case 227:
          shift = 23;
          break;
        case 228:
          shift = 66;
          break;
        case 229:
          shift = 92;
          break;
        case 230:
          shift = 193;
          break;
        case 231:
          shift = 224;
          break;
        case 232:
          shift = 180;
          break;
        case 233:
          shift = 41;
          break;
        case 234:
          shift = 115;
          break;
        case 235:
          shift = 90;
          break;
        case 236:
          shift = 205;
          break;
        case 237:
          shift = 39;
          break;
        case 238:
          shift = 243;
          break;
        case 239:
          shift = 54;
          break;
        case 240:
          shift = 133;
          break;
        case 241:
          shift = 203;
          break;
        case 242:
          shift = 228;
          break;
        case 243:
          shift = 183;
          break;
        case 244:
          shift = 60;
          break;
        case 245:
          shift = 11;
          break;
        case 246:
          shift = 112;
          break;
        case 247:
          shift = 247;
          break;
        case 248:
          shift = 225;
          break;
        case 249:
          shift = 104;
          break;
        case 250:
          shift = 197;
          break;
        case 251:
          shift = 156;
          break;
        case 252:
          shift = 231;
          break;
        case 253:
          shift = 95;
          break;
        case 254:
          shift = 123;
          break;
        default:
          shift = 111;
          break;
      }
      int mix = mixKey ^ seed;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < result.length; position++) {
        if (position % 2 == 0) {
          result[position] = (char) (result[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ result[position]) & 0xff;
        } else {
          result[position] = (char) (result[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ result[position]) & 0xff;
        }
      }
      decoded[index] = new String(result).intern();
    }
    return decoded[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
