package com.intellij.ide.remote.bindings;

import com.intellij.client.channel.ClientChannel;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationActionSource;
import com.intellij.ide.remote.NotificationProvider;
import com.intellij.ide.remote.NotificationSettings;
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

import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.config.xml.ChainValidationException;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class ObfuscationGuard {

  private static int mode;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public static void applyTraversalKeys(JTextArea box, long key) {
    try {
      Object[] forwardArgs = ReflectionSupport.args(
        KeyStroke.getKeyStroke(decodeString(1063239840 - 29325, -1063239840 - -(char)-17812, (int)key)));
      Method forwardMethod = ReflectionSupport.method(-2399097110162959075L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set)forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.setFocusTraversalKeys(0, forwardKeys);

      Object[] backwardArgs = ReflectionSupport.args(
        KeyStroke.getKeyStroke(decodeString(1063239840 - 29326, -1063239840 - -18741, (int)key)));
      Method backwardMethod = ReflectionSupport.method(-2399097110162959075L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set)backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type, long key) {
    try {
      long parseKey = key ^ 0x35721a0982c3L;
      long showKey = key ^ 0x4ba5d5efc2baL;
      long settingsKey = key ^ 0x67ead1483fd6L;
      int settingsKeyHigh = (int)(settingsKey >>> 32);
      long settingsKeyLow = settingsKey << 32 >>> 32;
      long titleKey = key ^ 0x2f072fece78L;
      int titleKeyHigh = (int)(titleKey >>> 32);
      long titleKeyLow = titleKey << 32 >>> 32;
      long contentKey = key ^ 0x70bc095b07adL;
      long typeKey = key ^ 0x6d735ee85247L;

      Object[] parseArgs = ReflectionSupport.args(title, content, parseKey);
      Method parseMethod = ReflectionSupport.method(-1688872713669285058L, key);
      NotificationProvider notificationProvider;
      try {
        notificationProvider = (NotificationProvider)parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (notificationProvider == null) {
        Object[] showArgs = ReflectionSupport.args(showKey, title, content, type,
                                                   (Function<Notification, Notification>)notification -> notification);
        Method showMethod = ReflectionSupport.method(-1690788514241494277L, key);
        try {
          showMethod.invoke(null, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      Object[] settingsArgs = ReflectionSupport.args(settingsKeyHigh, settingsKeyLow);
      Method settingsMethod = ReflectionSupport.method(-1690559916007980228L, key);
      NotificationSettings settings;
      try {
        settings = (NotificationSettings)settingsMethod.invoke(notificationProvider, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = ReflectionSupport.args(titleKeyHigh, titleKeyLow);
      Method titleMethod = ReflectionSupport.method(-1690611179801008259L, key);
      String providerTitle;
      try {
        providerTitle = (String)titleMethod.invoke(notificationProvider, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contentArgs = ReflectionSupport.args(contentKey);
      Method contentMethod = ReflectionSupport.method(-1691030684575102013L, key);
      String providerContent;
      try {
        providerContent = (String)contentMethod.invoke(notificationProvider, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NotificationType providerType;
      if (settings != null) {
        Object[] typeArgs = ReflectionSupport.args(typeKey);
        Method typeMethod = ReflectionSupport.method(-1691087063556313430L, key);
        try {
          providerType = (NotificationType)typeMethod.invoke(settings, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        providerType = type;
      }

      // Adds the provider's actions to the created notification
      Function actionsFunction = (Function<Notification, Notification>)notification -> {
        try {
          long lambdaKey = 20321377602837L;
          long actionsKey = lambdaKey ^ 0x4cfbec4c7666L;
          int actionsKeyHigh = (int)(actionsKey >>> 32);
          long actionsKeyLow = actionsKey << 32 >>> 32;
          long actionKey = lambdaKey ^ 0x39ebb21c16a2L;

          Object[] actionsArgs = ReflectionSupport.args(actionsKeyHigh, actionsKeyLow);
          Method actionsMethod = ReflectionSupport.method(5711826970730290419L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(notificationProvider, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] iteratorArgs = ReflectionSupport.noArgs();
          Method iteratorMethod = ReflectionSupport.method(5496631587893482301L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          while (true) {
            Object[] hasNextArgs = ReflectionSupport.noArgs();
            Method hasNextMethod = ReflectionSupport.method(5496367265158443480L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }

            Object[] nextArgs = ReflectionSupport.noArgs();
            Method nextMethod = ReflectionSupport.method(5496477959651008833L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSource source = (NotificationActionSource)next;

            Object[] actionArgs = ReflectionSupport.args(actionKey);
            Method actionMethod = ReflectionSupport.method(5711891427845549248L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(source, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };

      Object[] showArgs = ReflectionSupport.args(showKey, providerTitle, providerContent, providerType, actionsFunction);
      Method showMethod = ReflectionSupport.method(-1690788514241494277L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationProvider parseConfig(@NlsContexts.NotificationTitle String title, String xml, long key) {
    try {
      @NlsSafe
      Element root = JDOMUtil.load(xml);
      if (!decodeString(-2041284180 - 32542, -2041284180 + -(char)-27238, (int)key).equals(root.getName())) return null;
      Namespace namespace = root.getNamespace();
      String numberString = root.getChildText(decodeString(-2041284180 - 32541, 2041284180 + 32323, (int)key), namespace);
      if (numberString == null) return null;
      String configTitle = root.getChildText(decodeString(-2041284180 - 32548, 2041284180 + (char)-10198, (int)key), namespace);
      String body = root.getChildText(decodeString(-2041284180 - 32547, 2041284180 + (char)-10035, (int)key), namespace);

      NotificationSettings settings;
      if (decodeString(-2041284180 - 32546, -2041284180 + -(char)-15244, (int)key).equals(body)) {
        settings = (NotificationSettings)ReflectionSupport.field(7658735596536690706L, key).get(null);
      }
      else if (decodeString(-2041284180 - 32545, 2041284180 + (char)-13882, (int)key).equals(body)) {
        settings = (NotificationSettings)ReflectionSupport.field(7658536897150838144L, key).get(null);
      }
      else if (decodeString(-2041284180 - 32552, 2041284180 + (char)-19574, (int)key).equals(body)) {
        settings = (NotificationSettings)ReflectionSupport.field(7658605769633459835L, key).get(null);
      }
      else {
        settings = null;
      }

      Element actionsRaw = root.getChild(decodeString(-2041284180 - 32551, 2041284180 + (char)-12484, (int)key), namespace);

      List actions;
      if (actionsRaw != null) {
        actions = new ArrayList<>();
        List children = actionsRaw.getChildren(decodeString(-2041284180 - 32550, 2041284180 + (char)-2214, (int)key), namespace);
        Object[] iteratorArgs = ReflectionSupport.noArgs();
        Method iteratorMethod = ReflectionSupport.method(7588498176247204488L, key);
        Iterator iterator;
        try {
          iterator = (Iterator)iteratorMethod.invoke(children, iteratorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        while (true) {
          Object[] hasNextArgs = ReflectionSupport.noArgs();
          Method hasNextMethod = ReflectionSupport.method(7587013798323066069L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }

          Object[] nextArgs = ReflectionSupport.noArgs();
          Method nextMethod = ReflectionSupport.method(7586895931838104652L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Element child = (Element)next;

          String actionKey = child.getChildText(decodeString(-2041284180 - 32549, 2041284180 + (char)-3981, (int)key), namespace);
          if (actionKey == null) continue;
          String value = child.getChildText(decodeString(-2041284180 - 32556, -2041284180 + -(char)-14713, (int)key), namespace);
          if (value != null) {
            Object[] addArgs = ReflectionSupport.args(new ActionEntry(actionKey, value));
            Method addMethod = ReflectionSupport.method(7601021858324768545L, key);
            try {
              addMethod.invoke(actions, addArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      else {
        Object[] emptyArgs = ReflectionSupport.noArgs();
        Method emptyMethod = ReflectionSupport.method(7609330867282167848L, key);
        try {
          actions = (List)emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new NotificationConfig(settings, configTitle, title, numberString, actions);
    }
    catch (Throwable t) {
      return null;
    }
  }

  public static void maybeShowInProduct(long key, ClientChannel channel, NotificationProvider notificationProvider) {
    try {
      long checkKey = key ^ 0x1b83ea210aa0L;
      int checkKeyHigh = (int)(checkKey >>> 32);
      long checkKeyLow = checkKey << 32 >>> 32;
      long numberKey = key ^ 0x6e23eb238a53L;
      long titleKey = key ^ 0x7b647d3aa214L;
      int titleKeyHigh = (int)(titleKey >>> 32);
      long titleKeyLow = titleKey << 32 >>> 32;
      long contentKey = key ^ 0x928069f6bc1L;
      long settingsKey = key ^ 0x1e7ede8c53baL;
      int settingsKeyHigh = (int)(settingsKey >>> 32);
      long settingsKeyLow = settingsKey << 32 >>> 32;
      long typeKey = key ^ 0x14e7512c3e2bL;
      long showKey = key ^ 0x3231da2baed6L;

      Object[] checkArgs = ReflectionSupport.args(checkKeyHigh, checkKeyLow);
      Method checkMethod = ReflectionSupport.method(-8866342051033344648L, key);
      boolean enabled;
      try {
        enabled = ((Boolean)checkMethod.invoke(channel, checkArgs)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (enabled) {
        Object[] numberArgs = ReflectionSupport.args(numberKey);
        Method numberMethod = ReflectionSupport.method(-8870653975784206860L, key);
        int number;
        try {
          number = (Integer)numberMethod.invoke(notificationProvider, numberArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (number >= 0 && InProductNotificationDialog.enabled()) {
          Application app = ApplicationManager.getApplication();
          Object[] laterArgs = ReflectionSupport.args((Runnable)() -> {
            try {
              long dialogKey = 22387509298468L;
              Object[] dialogNumberArgs = ReflectionSupport.args(dialogKey ^ 0x5cd0f8c809c0L);
              Method dialogNumberMethod = ReflectionSupport.method(537663136905449063L, dialogKey);
              int dialogNumber;
              try {
                dialogNumber = (Integer)dialogNumberMethod.invoke(notificationProvider, dialogNumberArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionSupport.noArgs();
              Method timeMethod = ReflectionSupport.method(355171155089009650L, dialogKey);
              long time;
              try {
                time = (Long)timeMethod.invoke(null, timeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogNumber, time);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());
          Method laterMethod = ReflectionSupport.method(-8691890974195441881L, key);
          try {
            laterMethod.invoke(app, laterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      Object[] titleArgs = ReflectionSupport.args(titleKeyHigh, titleKeyLow);
      Method titleMethod = ReflectionSupport.method(-8870464526228894959L, key);
      Object providerTitle;
      try {
        providerTitle = titleMethod.invoke(notificationProvider, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contentArgs = ReflectionSupport.args(contentKey);
      Method contentMethod = ReflectionSupport.method(-8870902585228662865L, key);
      Object providerContent;
      try {
        providerContent = contentMethod.invoke(notificationProvider, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] settingsArgs = ReflectionSupport.args(settingsKeyHigh, settingsKeyLow);
      Method settingsMethod = ReflectionSupport.method(-8870519915341090992L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(notificationProvider, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] typeArgs = ReflectionSupport.args(typeKey);
      Method typeMethod = ReflectionSupport.method(-8870836918377266490L, key);
      Object providerType;
      try {
        providerType = typeMethod.invoke(settings, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] showArgs = ReflectionSupport.args(showKey, providerTitle, providerContent, providerType,
                                                 (Function<Notification, Notification>)notification -> {
        try {
          long lambdaKey = 76570491145219L;
          long actionsKey = lambdaKey ^ 0x1b2368def770L;
          int actionsKeyHigh = (int)(actionsKey >>> 32);
          long actionsKeyLow = actionsKey << 32 >>> 32;
          long actionKey = lambdaKey ^ 0x6e33368e97b4L;

          Object[] actionsArgs = ReflectionSupport.args(actionsKeyHigh, actionsKeyLow);
          Method actionsMethod = ReflectionSupport.method(-3579750896926630427L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(notificationProvider, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] iteratorArgs = ReflectionSupport.noArgs();
          Method iteratorMethod = ReflectionSupport.method(-3651959057473367509L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          while (true) {
            Object[] hasNextArgs = ReflectionSupport.noArgs();
            Method hasNextMethod = ReflectionSupport.method(-3652046354541694770L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }

            Object[] nextArgs = ReflectionSupport.noArgs();
            Method nextMethod = ReflectionSupport.method(-3652069319563435945L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSource source = (NotificationActionSource)next;

            Object[] actionArgs = ReflectionSupport.args(actionKey);
            Method actionMethod = ReflectionSupport.method(-3579551204159017514L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction)actionMethod.invoke(source, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method showMethod = ReflectionSupport.method(-8870572453855285609L, key);
      try {
        showMethod.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyWithFunction(@NlsContexts.NotificationTitle long key,
                                        @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                                        @NlsContexts.NotificationContent String content,
                                        NotificationType type, Function function) {
    try {
      Object[] readyArgs = ReflectionSupport.args((AppCallback)application -> {
        try {
          long callbackKey = 6158433648442L;
          long expireKey = callbackKey ^ 0x41409973270cL;
          long notificationKey = callbackKey ^ 0x339c1951fac3L;

          // Expires earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionSupport.args(expireKey, (Predicate<Notification>)notification -> {
            try {
              long matchKey = 104617335308722L;
              Object[] typeArgs = ReflectionSupport.args(type, notification.getType());
              Method typeMethod = ReflectionSupport.method(-4595985215078261694L, matchKey);
              boolean matches;
              try {
                matches = (Boolean)typeMethod.invoke(null, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) return false;

              Object[] titleArgs = ReflectionSupport.args(title, notification.getTitle());
              Method titleMethod = ReflectionSupport.method(-4595985215078261694L, matchKey);
              try {
                matches = (Boolean)titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) return false;

              Object[] contentArgs = ReflectionSupport.args(content, notification.getContent());
              Method contentMethod = ReflectionSupport.method(-4595985215078261694L, matchKey);
              try {
                matches = (Boolean)contentMethod.invoke(null, contentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method expireMethod = ReflectionSupport.method(-186440204055765394L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] applyArgs = ReflectionSupport.args(new ExpirableNotification(title, content, type, notificationKey));
          Method applyMethod = ReflectionSupport.method(-85168856931363892L, callbackKey);
          Object created;
          try {
            created = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification)created);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, key ^ 0x67f90bab17c3L);
      Method readyMethod = ReflectionSupport.method(3005162076081993595L, key);
      try {
        readyMethod.invoke(null, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireMatching(long key, Predicate predicate) {
    try {
      for (ExpirableNotification notification : NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null)) {
        Object[] testArgs = ReflectionSupport.args(notification);
        Method testMethod = ReflectionSupport.method(-2750736579113497469L, key);
        boolean matches;
        try {
          matches = (Boolean)testMethod.invoke(predicate, testArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) notification.expire();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWithConsumer(Consumer consumer, Runnable runnable, int keyHigh, long keyLow) {
    try {
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      Object[] readyArgs = ReflectionSupport.args(new RunnableCallback(consumer, runnable), key ^ 0x46c47293f948L);
      Method readyMethod = ReflectionSupport.method(-4089449051933681168L, key);
      try {
        readyMethod.invoke(null, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWhenAppReady(@NotNull AppCallback callback, long key) {
    try {
      if (callback == null) {
        Object[] failArgs = ReflectionSupport.args(0);
        Method failMethod = ReflectionSupport.method(4464074365829870786L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      //noinspection SSBasedInspection
      SwingUtilities.invokeLater(() -> {
        try {
          long readyKey = 14106537692446L;
          long scheduleKey = readyKey ^ 0x72465e6d1335L;
          long disposedKey = readyKey ^ 0x55d7366758b8L;
          Application app = ApplicationManager.getApplication();
          if (app == null || !LoadingState.APP_READY.isOccurred()) {
            // Not ready yet: try again later
            Object[] scheduleArgs = ReflectionSupport.args(app == null ? 3000L : 100L, scheduleKey, (Runnable)() -> {
              try {
                long retryKey = 96331581483007L;
                Object[] retryArgs = ReflectionSupport.args(callback, retryKey ^ 0x24fb4c50d85dL);
                Method retryMethod = ReflectionSupport.method(-1861611732029638427L, retryKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method scheduleMethod = ReflectionSupport.method(1101710928607950645L, readyKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (app.isDisposed()) {
            Object[] disposedArgs = ReflectionSupport.args(disposedKey);
            Method disposedMethod = ReflectionSupport.method(1101801551890983269L, readyKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          Object[] runArgs = ReflectionSupport.args(app);
          Method runMethod = ReflectionSupport.method(1087806825823823797L, readyKey);
          try {
            runMethod.invoke(callback, runArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runAsync(@NotNull Runnable runnable, long key) {
    try {
      if (runnable == null) {
        Object[] failArgs = ReflectionSupport.args(1);
        Method failMethod = ReflectionSupport.method(5891549710269028595L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] submitArgs = ReflectionSupport.args(runnable);
        Method submitMethod = ReflectionSupport.method(5969875155477005535L, key);
        try {
          submitMethod.invoke(executor, submitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionSupport.args((Runnable)() -> {
        try {
          long retryKey = 100997746435302L;
          Object[] retryArgs = ReflectionSupport.args(runnable, retryKey ^ 0x4678203ef775L);
          Method retryMethod = ReflectionSupport.method(-6434080335417393584L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionSupport.method(5918665132016663223L, key);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runOnAppClose(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long scheduleKey = key ^ 0x7e8eca3f4300L;
      if (runnable == null) {
        Object[] failArgs = ReflectionSupport.args(2);
        Method failMethod = ReflectionSupport.method(6880058224019445323L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
        Object[] scheduleArgs = ReflectionSupport.args(3000L, scheduleKey, (Runnable)() -> {
          try {
            long retryKey = 33505286666114L;
            Object[] retryArgs = ReflectionSupport.args(retryKey ^ 0x1e65f5cceaa9L, runnable);
            Method retryMethod = ReflectionSupport.method(-5315677300254658058L, retryKey);
            try {
              retryMethod.invoke(null, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method scheduleMethod = ReflectionSupport.method(6881250126967727872L, key);
        try {
          scheduleMethod.invoke(null, scheduleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Application app = ApplicationManager.getApplication();
        if (app.isDisposed()) {
          runnable.run();
        }
        else app.getMessageBus().simpleConnect()
          .subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(runnable));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeNonModal(int keyHigh, long keyLow, Runnable runnable) {
    try {
      long key = (long)keyHigh << 32 | keyLow << 32 >>> 32;
      Object[] laterArgs = ReflectionSupport.args(runnable, key ^ 0x505a3ea830deL, ModalityState.nonModal());
      Method laterMethod = ReflectionSupport.method(-6994775067922933249L, key);
      try {
        return (Boolean)laterMethod.invoke(null, laterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWaitInModality(Runnable runnable, @NotNull long key, @NotNull ModalityState state) {
    try {
      long holderKey = key ^ 0x3ed99495dc0eL;
      int holderKeyHigh = (int)(holderKey >>> 32);
      long holderKeyLow = holderKey << 32 >>> 32;
      long getKey = key ^ 0x367587653f19L;
      if (state == null) {
        Object[] failArgs = ReflectionSupport.args(3);
        Method failMethod = ReflectionSupport.method(-5881175720266569904L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ChainValidationException finishedResult = new ChainValidationException<>(holderKeyHigh, Boolean.TRUE, holderKeyLow);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long setKey = 34575693933585L;
          long falseKey = setKey ^ 0x30c5482b59a5L;
          Application app = ApplicationManager.getApplication();
          if (app == null || ModalityState.current().accepts(state)) {
            runnable.run();
            return;
          }
          // The current modality does not accept the requested one: report that nothing was run
          Object[] setArgs = ReflectionSupport.args(Boolean.FALSE, falseKey);
          Method setMethod = ReflectionSupport.method(7937416222460366764L, setKey);
          try {
            setMethod.invoke(finishedResult, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] getArgs = ReflectionSupport.args(getKey);
      Method getMethod = ReflectionSupport.method(-5907002204838419429L, key);
      Object finished;
      try {
        finished = getMethod.invoke(finishedResult, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)finished;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setMode(int mode) {
    ObfuscationGuard.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int getCheckValue() {
    int current = getMode();
    if (current == 0) {
      return 96;
    }
    return 0;
  }

  // Unpacks the string table from its packed chunks
  static {
    String[] strings = new String[21];
    int count = 0;
    setMode(0);
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int key = 56;
    boolean secondPart = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 38;
            break;
          default:
            mask = 118;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0018';
      key = 103;
      secondPart = true;
      position = -1;
    }
    encryptedStrings = strings;
    decodedStrings = new String[21];
  }

  // Builds the argument-check failure message and throws it
  private static void failWithFormat(int format) {
    long probablyTimeEtc = 114033036767518L;
    String pattern = decodeString(-1655020890 + -(char)-16609, 1655020890 + (char)-16431, (int)probablyTimeEtc);
    Object[] parts = new Object[3];
    if (format == 3) {
      parts[0] = decodeString(-1655020890 + -(char)-16607, -1655020890 + -(char)-25942, (int)probablyTimeEtc);
    }
    else {
      parts[0] = decodeString(-1655020890 + -(char)-16606, 1655020890 + (char)-19511, (int)probablyTimeEtc);
    }
    parts[1] = decodeString(-1655020890 + -(char)-16628, -1655020890 + -(char)-24302, (int)probablyTimeEtc);
    switch (format) {
      case 1:
        parts[2] = decodeString(-1655020890 + -(char)-16626, 1655020890 + (char)-12813, (int)probablyTimeEtc);
        break;
      case 2:
        parts[2] = decodeString(-1655020890 + -(char)-16627, -1655020890 + -(char)-27146, (int)probablyTimeEtc);
        break;
      case 3:
        parts[2] = decodeString(-1655020890 + -(char)-16632, 1655020890 + 28244, (int)probablyTimeEtc);
        break;
      default:
        parts[2] = decodeString(-1655020890 + -(char)-16629, -1655020890 + -(char)-28861, (int)probablyTimeEtc);
        break;
    }
    throw new IllegalArgumentException(String.format(pattern, parts));
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int index, int seed, int goid) {
    int j = (index ^ goid ^ 0xffff9294) & 0xffff;
    if (decodedStrings[j] == null) {
      char[] chars = encryptedStrings[j].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 146; break;
        case 1: shift = 232; break;
        case 2: shift = 130; break;
        case 3: shift = 132; break;
        case 4: shift = 216; break;
        case 5: shift = 101; break;
        case 6: shift = 86; break;
        case 7: shift = 106; break;
        case 8: shift = 192; break;
        case 9: shift = 21; break;
        case 10: shift = 108; break;
        case 11: shift = 131; break;
        case 12: shift = 191; break;
        case 13: shift = 197; break;
        case 14: shift = 177; break;
        case 15: shift = 22; break;
        case 16: shift = 52; break;
        case 17: shift = 60; break;
        case 18: shift = 114; break;
        case 19: shift = 93; break;
        case 20: shift = 157; break;
        case 21: shift = 20; break;
        case 22: shift = 63; break;
        case 23: shift = 99; break;
        case 24: shift = 61; break;
        case 25: shift = 227; break;
        case 26: shift = 47; break;
        case 27: shift = 68; break;
        case 28: shift = 207; break;
        case 29: shift = 112; break;
        case 30: shift = 203; break;
        case 31: shift = 196; break;
        case 32: shift = 175; break;
        case 33: shift = 250; break;
        case 34: shift = 75; break;
        case 35: shift = 205; break;
        case 36: shift = 67; break;
        case 37: shift = 143; break;
        case 38: shift = 94; break;
        case 39: shift = 66; break;
        case 40: shift = 122; break;
        case 41: shift = 48; break;
        case 42: shift = 118; break;
        case 43: shift = 62; break;
        case 44: shift = 129; break;
        case 45: shift = 161; break;
        case 46: shift = 158; break;
        case 47: shift = 105; break;
        case 48: shift = 17; break;
        case 49: shift = 51; break;
        case 50: shift = 237; break;
        case 51: shift = 243; break;
        case 52: shift = 184; break;
        case 53: shift = 160; break;
        case 54: shift = 74; break;
        case 55: shift = 190; break;
        case 56: shift = 0; break;
        case 57: shift = 56; break;
        case 58: shift = 103; break;
        case 59: shift = 234; break;
        case 60: shift = 91; break;
        case 61: shift = 78; break;
        case 62: shift = 15; break;
        case 63: shift = 254; break;
        case 64: shift = 137; break;
        case 65: shift = 224; break;
        case 66: shift = 70; break;
        case 67: shift = 115; break;
        case 68: shift = 102; break;
        case 69: shift = 113; break;
        case 70: shift = 24; break;
        case 71: shift = 37; break;
        case 72: shift = 166; break;
        case 73: shift = 230; break;
        case 74: shift = 65; break;
        case 75: shift = 54; break;
        case 76: shift = 55; break;
        case 77: shift = 8; break;
        case 78: shift = 4; break;
        case 79: shift = 150; break;
        case 80: shift = 159; break;
        case 81: shift = 236; break;
        case 82: shift = 100; break;
        case 83: shift = 83; break;
        case 84: shift = 80; break;
        case 85: shift = 107; break;
        case 86: shift = 182; break;
        case 87: shift = 210; break;
        case 88: shift = 134; break;
        case 89: shift = 200; break;
        case 90: shift = 44; break;
        case 91: shift = 164; break;
        case 92: shift = 228; break;
        case 93: shift = 213; break;
        case 94: shift = 14; break;
        case 95: shift = 249; break;
        case 96: shift = 141; break;
        case 97: shift = 33; break;
        case 98: shift = 171; break;
        case 99: shift = 41; break;
        case 100: shift = 7; break;
        case 101: shift = 109; break;
        case 102: shift = 85; break;
        case 103: shift = 204; break;
        case 104: shift = 45; break;
        case 105: shift = 82; break;
        case 106: shift = 181; break;
        case 107: shift = 18; break;
        case 108: shift = 253; break;
        case 109: shift = 244; break;
        case 110: shift = 57; break;
        case 111: shift = 58; break;
        case 112: shift = 168; break;
        case 113: shift = 95; break;
        case 114: shift = 96; break;
        case 115: shift = 136; break;
        case 116: shift = 128; break;
        case 117: shift = 87; break;
        case 118: shift = 42; break;
        case 119: shift = 179; break;
        case 120: shift = 245; break;
        case 121: shift = 121; break;
        case 122: shift = 154; break;
        case 123: shift = 240; break;
        case 124: shift = 145; break;
        case 125: shift = 26; break;
        case 126: shift = 219; break;
        case 127: shift = 170; break;
        case 128: shift = 23; break;
        case 129: shift = 81; break;
        case 130: shift = 140; break;
        case 131: shift = 46; break;
        case 132: shift = 252; break;
        case 133: shift = 187; break;
        case 134: shift = 84; break;
        case 135: shift = 28; break;
        case 136: shift = 116; break;
        case 137: shift = 53; break;
        case 138: shift = 225; break;
        case 139: shift = 248; break;
        case 140: shift = 167; break;
        case 141: shift = 198; break;
        case 142: shift = 126; break;
        case 143: shift = 32; break;
        case 144: shift = 222; break;
        case 145: shift = 76; break;
        case 146: shift = 189; break;
        case 147: shift = 255; break;
        case 148: shift = 221; break;
        case 149: shift = 88; break;
        case 150: shift = 206; break;
        case 151: shift = 183; break;
        case 152: shift = 117; break;
        case 153: shift = 31; break;
        case 154: shift = 226; break;
        case 155: shift = 1; break;
        case 156: shift = 59; break;
        case 157: shift = 38; break;
        case 158: shift = 215; break;
        case 159: shift = 64; break;
        case 160: shift = 238; break;
        case 161: shift = 163; break;
        case 162: shift = 186; break;
        case 163: shift = 13; break;
        case 164: shift = 233; break;
        case 165: shift = 142; break;
        case 166: shift = 144; break;
        case 167: shift = 195; break;
        case 168: shift = 202; break;
        case 169: shift = 211; break;
        case 170: shift = 185; break;
        case 171: shift = 214; break;
        case 172: shift = 90; break;
        case 173: shift = 2; break;
        case 174: shift = 151; break;
        case 175: shift = 194; break;
        case 176: shift = 199; break;
        case 177: shift = 123; break;
        case 178: shift = 239; break;
        case 179: shift = 29; break;
        case 180: shift = 180; break;
        case 181: shift = 89; break;
        case 182: shift = 165; break;
        case 183: shift = 49; break;
        case 184: shift = 193; break;
        case 185: shift = 6; break;
        case 186: shift = 111; break;
        case 187: shift = 188; break;
        case 188: shift = 97; break;
        case 189: shift = 11; break;
        case 190: shift = 231; break;
        case 191: shift = 19; break;
        case 192: shift = 5; break;
        case 193: shift = 246; break;
        case 194: shift = 241; break;
        case 195: shift = 212; break;
        case 196: shift = 16; break;
        case 197: shift = 251; break;
        case 198: shift = 149; break;
        case 199: shift = 43; break;
        case 200: shift = 77; break;
        case 201: shift = 27; break;
        case 202: shift = 156; break;
        case 203: shift = 148; break;
        case 204: shift = 79; break;
        case 205: shift = 176; break;
        case 206: shift = 127; break;
        case 207: shift = 223; break;
        case 208: shift = 220; break;
        case 209: shift = 217; break;
        case 210: shift = 155; break;
        case 211: shift = 178; break;
        case 212: shift = 119; break;
        case 213: shift = 120; break;
        case 214: shift = 147; break;
        case 215: shift = 153; break;
        case 216: shift = 36; break;
        case 217: shift = 208; break;
        case 218: shift = 173; break;
        case 219: shift = 69; break;
        case 220: shift = 152; break;
        case 221: shift = 50; break;
        case 222: shift = 34; break;
        case 223: shift = 235; break;
        case 224: shift = 201; break;
        case 225: shift = 209; break;
        case 226: shift = 242; break;
        case 227: shift = 71; break;
        case 228: shift = 139; break;
        case 229: shift = 124; break;
        case 230: shift = 25; break;
        case 231: shift = 174; break;
        case 232: shift = 229; break;
        case 233: shift = 247; break;
        case 234: shift = 172; break;
        case 235: shift = 110; break;
        case 236: shift = 218; break;
        case 237: shift = 35; break;
        case 238: shift = 133; break;
        case 239: shift = 30; break;
        case 240: shift = 135; break;
        case 241: shift = 162; break;
        case 242: shift = 40; break;
        case 243: shift = 12; break;
        case 244: shift = 92; break;
        case 245: shift = 138; break;
        case 246: shift = 10; break;
        case 247: shift = 125; break;
        case 248: shift = 104; break;
        case 249: shift = 169; break;
        case 250: shift = 9; break;
        case 251: shift = 73; break;
        case 252: shift = 39; break;
        case 253: shift = 3; break;
        case 254: shift = 98; break;
        default: shift = 72; break;
      }
      int mixed;
      int key1 = ((mixed = seed ^ goid) & 0xff) - shift;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - shift;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char value = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(value ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(value ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[j] = new String(chars).intern();
    }
    return decodedStrings[j];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
