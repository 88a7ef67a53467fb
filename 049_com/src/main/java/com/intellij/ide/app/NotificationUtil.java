package com.intellij.ide.app;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.LinkAction;
import com.intellij.ide.licensing.model.NotificationLevel;
import com.intellij.ide.licensing.NotificationModel;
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

import com.jetbrains.beanutil.RevocationChecker;
import com.jetbrains.codeWithMe.model.MemberLookup;

public final class NotificationUtil {

  private static boolean ourEnabled;


  public static void setEnabled(boolean enabled) {
    ourEnabled = enabled;
  }

  public static boolean getEnabled() {
    return ourEnabled;
  }

  /** Returns the inverse of {@link #getEnabled()}. */
  public static boolean isNotEnabled() {
    boolean ourEnabled = getEnabled();
    if (!ourEnabled) return true;
    return ourEnabled ? false : true;
  }

  public static void applyFocusTraversalKeys(JTextArea c, long key) {
    try {
      Object[] forwardArgs = MemberLookup.args(KeyStroke.getKeyStroke(decodeString(-1499702940 - -(char) -2667,
                                                                                    1499702940 - (char) -15056, (int)key)));
      Method forwardSetMethod = MemberLookup.method(-3536503972093843152L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set)forwardSetMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = MemberLookup.args(KeyStroke.getKeyStroke(decodeString(-1499702940 - -(char) -2668,
                                                                                     1499571870 + (char) -7273, (int)key)));
      Method backwardSetMethod = MemberLookup.method(-3536503972093843152L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set)backwardSetMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, NotificationType type, long key) {
    try {
      long parseKey = key ^ 0x16090d82b019L;
      long notifyKey = key ^ 0x7d1555659f4bL;
      long levelKey = key ^ 0x16b9c02c812aL;
      long titleKey = key ^ 0x20de628e6673L;
      int titleKeyHigh = (int)(titleKey >>> 48);
      int titleKeyMiddle = (int)(titleKey << 16 >>> 48);
      int titleKeyLow = (int)(titleKey << 32 >>> 32);
      long bodyKey = key ^ 0x784862e7ea85L;
      int bodyKeyHigh = (int)(bodyKey >>> 48);
      int bodyKeyMiddle = (int)(bodyKey << 16 >>> 48);
      int bodyKeyLow = (int)(bodyKey << 32 >>> 32);
      long typeKey = key ^ 0x48d636db9815L;
      boolean disabled = isNotEnabled();

      Object[] parseArgs = MemberLookup.args(title, content, parseKey);
      Method parseMethod = MemberLookup.method(6306576413365113600L, key);
      NotificationModel model;
      try {
        model = (NotificationModel)parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object levelSource = model;
      if (key >= 0L) {
        if (!disabled && levelSource == null) {
          // Content is not structured: show it as it is
          Object[] plainArgs = MemberLookup.args(title, content, notifyKey, type,
                                                 (Function<Notification, Notification>)notification -> notification);
          Method notifyMethod = MemberLookup.method(6306921404100675403L, key);
          try {
            notifyMethod.invoke(null, plainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] levelArgs = MemberLookup.args(levelKey);
        Method levelMethod = MemberLookup.method(6306770538567086333L, key);
        try {
          levelSource = levelMethod.invoke(levelSource, levelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NotificationLevel level = (NotificationLevel)levelSource;

      Object[] titleArgs = MemberLookup.args((char)titleKeyHigh, (char)titleKeyMiddle, titleKeyLow);
      Method titleMethod = MemberLookup.method(6307198345003264816L, key);
      String notificationTitle;
      try {
        notificationTitle = (String)titleMethod.invoke(model, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bodyArgs = MemberLookup.args((char)bodyKeyHigh, (char)bodyKeyMiddle, bodyKeyLow);
      Method bodyMethod = MemberLookup.method(6306862335240422596L, key);
      String notificationBody;
      try {
        notificationBody = (String)bodyMethod.invoke(model, bodyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object typeSource = level;
      NotificationType notificationType;
      if (key >= 0L && !disabled && typeSource == null) {
        notificationType = type;
      }
      else {
        if (key >= 0L) {
          Object[] typeArgs = MemberLookup.args(typeKey);
          Method typeMethod = MemberLookup.method(6306969636429086642L, key);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notificationType = (NotificationType)typeSource;
      }

      Object[] notifyArgs = MemberLookup.args(notificationTitle, notificationBody, notifyKey, notificationType,
                                              (Function<Notification, Notification>)notification -> {
        try {
          long actionsKey = 89164395659054L;
          long linksKey = actionsKey ^ 0x70342527fd8dL;
          boolean stopAfterFirst = isNotEnabled();
          Object[] linksArgs = MemberLookup.args(linksKey);
          Method linksMethod = MemberLookup.method(4500857370314401900L, actionsKey);
          Object links;
          try {
            links = linksMethod.invoke(model, linksArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = MemberLookup.noArgs();
          Method iteratorMethod = MemberLookup.method(4484029452544433325L, actionsKey);
          Iterator iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(links, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = MemberLookup.noArgs();
            Method hasNextMethod = MemberLookup.method(4484849279282261405L, actionsKey);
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
            Object[] nextArgs = MemberLookup.noArgs();
            Method nextMethod = MemberLookup.method(4484755581088933895L, actionsKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LinkAction link = (LinkAction)next;
            // Each link becomes an action that opens its address in the browser
            Notification withAction = notification.addAction(NotificationAction.createSimple(() -> {
              try {
                long textKey = 68077303262919L;
                Object[] textArgs = MemberLookup.args(textKey ^ 0x68163ae4ec67L);
                Method textMethod = MemberLookup.method(8042792040824136809L, textKey);
                try {
                  return (String)textMethod.invoke(link, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, () -> {
              try {
                long browseKey = 26034140021511L;
                Object[] urlArgs = MemberLookup.args(browseKey ^ 0x4e437317be9dL);
                Method urlMethod = MemberLookup.method(170364239728088755L, browseKey);
                String url;
                try {
                  url = (String)urlMethod.invoke(link, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }));
            if (stopAfterFirst) {
              return withAction;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method notifyMethod = MemberLookup.method(6306921404100675403L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationModel parseNotification(@NlsContexts.NotificationTitle String title, String value, long key) {
    @NlsSafe boolean isEnabled = getEnabled();
    try {
      @NlsSafe Element root = JDOMUtil.load(value);
      if (decodeString(2033813190 - 7993, 2033813190 - 6131, (int)key).equals(root.getName())) {
        Namespace ns = root.getNamespace();
        String body = root.getChildText(decodeString(2033813190 - 7994, 2033813190 - 17308, (int)key), ns);
        String details = body;
        if (isEnabled) {
          if (body == null) {
            return null;
          }
          details = root.getChildText(decodeString(2033813190 - 7995, 2033813190 - 27393, (int)key), ns);
        }
        String levelName = root.getChildText(decodeString(2033813190 - 7996, -2033813190 - -26402, (int)key), ns);

        NotificationLevel level;
        resolved:
        {
          boolean matches = decodeString(2033813190 - 7997, 2033813190 - 14581, (int)key).equals(levelName);
          if (key > 0L && isEnabled) {
            if (matches) {
              level = (NotificationLevel)MemberLookup.field(-1760428773850419119L, key).get(null);
              break resolved;
            }
            matches = decodeString(2033813190 - 7998, -2033813190 - -21685, (int)key).equals(levelName);
          }
          if (isEnabled) {
            if (matches) {
              level = (NotificationLevel)MemberLookup.field(-1760402836291698153L, key).get(null);
              if (key > 0L) {
                break resolved;
              }
            }
            else {
              matches = decodeString(2033813190 - 7999, -2033813190 - -16029, (int)key).equals(levelName);
            }
          }
          if (matches) {
            level = (NotificationLevel)MemberLookup.field(-1760559115596142212L, key).get(null);
            if (isEnabled) {
              break resolved;
            }
          }
          level = null;
        }

        Element actions = root.getChild(decodeString(2033813190 - 8000, -2033813190 - -17082, (int)key), ns);
        Object linkSource = actions;
        List links;
        collected:
        {
          if (key >= 0L) {
            if (linkSource != null) {
              links = new ArrayList<>();
              List linkElements = actions.getChildren(decodeString(2033813190 - 8001, 2033813190 - 27784, (int)key), ns);
              Object[] iteratorArgs = MemberLookup.noArgs();
              Method iteratorMethod = MemberLookup.method(-1738714694899493543L, key);
              Iterator iterator;
              try {
                iterator = (Iterator)iteratorMethod.invoke(linkElements, iteratorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = MemberLookup.noArgs();
                Method hasNextMethod = MemberLookup.method(-1741388808723696523L, key);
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
                Object[] nextArgs = MemberLookup.noArgs();
                Method nextMethod = MemberLookup.method(-1741424373981089297L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element linkElement = (Element)next;
                String linkText = linkElement.getChildText(decodeString(2033813190 - 8002, -2033813190 - -11863, (int)key), ns);
                if (!isEnabled) {
                  break collected;
                }
                if (linkText == null) {
                  continue;
                }
                String url = linkElement.getChildText(decodeString(2033813190 - 8003, 2033813190 - 23463, (int)key), ns);
                if (key > 0L && url != null) {
                  Object[] addArgs = MemberLookup.args(new LinkEntry(linkText, url));
                  Method addMethod = MemberLookup.method(-1743065322926558157L, key);
                  try {
                    addMethod.invoke(links, addArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              if (isEnabled) {
                break collected;
              }
            }
            Object[] emptyArgs = MemberLookup.noArgs();
            Method emptyMethod = MemberLookup.method(-1741316405233518147L, key);
            try {
              linkSource = emptyMethod.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          links = (List)linkSource;
        }

        return new NotificationSpec(level, details, title, body, links);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void registerAndNotify(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String message, long key, NotificationType type, Function customizer) {
    try {
      long callKey = key ^ 0x4fb3cc1c9fb4L;
      Object[] callArgs = MemberLookup.args((char)(int)(callKey >>> 48), (char)(int)(callKey << 16 >>> 48), (AppCallback)application -> {
        try {
          long notifyKey = 91206400077033L;
          String tag = decodeString(1525392660 + (char) -14183, 1525392660 + (char) -19138, (int)notifyKey);
          NotificationsConfiguration.getNotificationsConfiguration()
            .register(decodeString(1525392660 + (char) -14182, -1525392660 + -(char) -24809, (int)notifyKey),
                      NotificationDisplayType.STICKY_BALLOON);
          Object[] customizeArgs = MemberLookup.args(new NotificationMessage(decodeString(1525392660 + (char) -14182,
                                                                                          -1525392660 + -(char) -24809, (int)notifyKey),
                                                                             title, message, type, tag));
          Method customizeMethod = MemberLookup.method(-1311280900844776558L, notifyKey);
          Object notification;
          try {
            notification = customizeMethod.invoke(customizer, customizeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification)notification);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (int)(callKey << 32 >>> 32));
      Method callMethod = MemberLookup.method(-3974850599718361750L, key);
      try {
        callMethod.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void scheduleCallbacks(char keyHigh, Consumer callback, char keyMiddle, Runnable otherwise, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long callKey = key ^ 0x2cb5f313c425L;
      Object[] callArgs = MemberLookup.args((char)(int)(callKey >>> 48), (char)(int)(callKey << 16 >>> 48),
                                            new ConsumerCallback(callback, otherwise), (int)(callKey << 32 >>> 32));
      Method callMethod = MemberLookup.method(-7834260632810111237L, key);
      try {
        callMethod.invoke(null, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  public static void runWhenAppReady(@NotNull char keyHigh, char keyMiddle, @NotNull AppCallback callback, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      boolean disabled = isNotEnabled();
      if (!disabled && callback == null) {
        Object[] errorArgs = MemberLookup.args(0);
        Method errorMethod = MemberLookup.method(6303063412955458320L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      AppCallback callback1 = callback;
      SwingUtilities.invokeLater(() -> {
        try {
          long runKey = 20855557330283L;
          long scheduleKey = runKey ^ 0x1685f97b4968L;
          long disposedKey = runKey ^ 0x4de8ba942261L;
          boolean enabled = getEnabled();
          Application app = ApplicationManager.getApplication();
          boolean disposed;
          if (enabled && app != null && LoadingState.APP_READY.isOccurred()) {
            disposed = app.isDisposed();
          }
          else {
            // Try again later; wait longer while there is no application yet
            Object[] retryArgs = MemberLookup.args(app == null ? 3000L : 100L, (Runnable)() -> {
              try {
                long retryKey = 7072630821588L;
                long nextKey = retryKey ^ 0x496bab9884f4L;
                Object[] rerunArgs = MemberLookup.args((char)(int)(nextKey >>> 48), (char)(int)(nextKey << 16 >>> 48),
                                                       callback1, (int)(nextKey << 32 >>> 32));
                Method rerunMethod = MemberLookup.method(-3200237821863526870L, retryKey);
                try {
                  rerunMethod.invoke(null, rerunArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, scheduleKey);
            Method scheduleMethod = MemberLookup.method(1455207653431813597L, runKey);
            try {
              scheduleMethod.invoke(null, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (enabled) {
              return;
            }
            disposed = app.isDisposed();
          }

          if (disposed) {
            Object[] disposedArgs = MemberLookup.args(disposedKey);
            Method disposedMethod = MemberLookup.method(1454740578892855490L, runKey);
            try {
              disposedMethod.invoke(callback1, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (enabled) {
              return;
            }
          }

          Object[] readyArgs = MemberLookup.args(app);
          Method readyMethod = MemberLookup.method(1454682371735637122L, runKey);
          try {
            readyMethod.invoke(callback1, readyArgs);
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

  public static void executeAsync(@NotNull long key, @NotNull Runnable action) {
    try {
      boolean enabled = getEnabled();
      if (key >= 0L && action == null) {
        Object[] errorArgs = MemberLookup.args(1);
        Method errorMethod = MemberLookup.method(3425700590392693730L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean appReady = false;
      LoadingState state = LoadingState.APP_READY;
      if (key > 0L) {
        if (state.isOccurred() && ApplicationManager.getApplication() != null) {
          appReady = true;
        }
        else {
          // Not ready yet: try again in 3 seconds
          ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
          Object[] scheduleArgs = MemberLookup.args((Runnable)() -> {
            try {
              long retryKey = 29380925375394L;
              Object[] retryArgs = MemberLookup.args(retryKey ^ 0x27f3d568ed70L, action);
              Method retryMethod = MemberLookup.method(-4397306440427084145L, retryKey);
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
          Method scheduleMethod = MemberLookup.method(3425682013660128219L, key);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!appReady && enabled) {
        return;
      }

      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = MemberLookup.args(action);
      Method executeMethod = MemberLookup.method(3428831825246363243L, key);
      try {
        executeMethod.invoke(executor, executeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runAfterAppStart(@NotNull long key, @NotNull Runnable runOnUi) {
    try {
      long retryKey = key ^ 0x4c8cbb03adacL;
      boolean disabled = isNotEnabled();
      if (runOnUi == null) {
        Object[] errorArgs = MemberLookup.args(2);
        Method errorMethod = MemberLookup.method(-1083118747232039777L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      LoadingState state = LoadingState.APP_READY;
      if (key <= 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (disabled || application != null) {
          if (!disabled) {
            application = ApplicationManager.getApplication();
            if (application.isDisposed()) {
              runOnUi.run();
              return;
            }
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunOnStartListener(runOnUi));
          return;
        }
      }

      // Not ready yet: try again in 3 seconds
      Object[] retryArgs = MemberLookup.args(3000L, (Runnable)() -> {
        try {
          long lambdaKey = 80935687199739L;
          Object[] rerunArgs = MemberLookup.args(lambdaKey ^ 0x162dc8c6a54L, runOnUi);
          Method rerunMethod = MemberLookup.method(-7285652508877142381L, lambdaKey);
          try {
            rerunMethod.invoke(null, rerunArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, retryKey);
      Method retryMethod = MemberLookup.method(-1083760368410214119L, key);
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
  }



  public static boolean invokeOnEdt(Runnable runnable, long key) {
    try {
      long holderKey = key ^ 0xd9d0f7dd27bL;
      long resultKey = key ^ 0x4b23e567ee83L;
      RevocationChecker result = new RevocationChecker<>(holderKey, Boolean.TRUE);

      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long runKey = 24022118904360L;
          long setKey = runKey ^ 0x2e503e7d1b7L;
          boolean disabled = isNotEnabled();
          Application app = ApplicationManager.getApplication();
          if (app != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            // Under a modal dialog the result becomes false
            Object[] setArgs = MemberLookup.args(Boolean.FALSE, setKey);
            Method setMethod = MemberLookup.method(3707716347119208730L, runKey);
            try {
              setMethod.invoke(result, setArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!disabled) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      Object[] getArgs = MemberLookup.args(resultKey);
      Method getMethod = MemberLookup.method(-6130387435206613526L, key);
      Object value;
      try {
        value = getMethod.invoke(result, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)value;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int kind) {
    long formatKey = 11450178649656L;
    boolean disabled = isNotEnabled();
    String format = decodeString(204207060 - (char) -19370, 204207060 - (char) -8046, (int)formatKey);
    Object[] values = new Object[3];
    values[0] = decodeString(204207060 - (char) -19341, -204207060 - -(char) -29286, (int)formatKey);
    values[1] = decodeString(204207060 - (char) -19340, 204207060 - (char) -8094, (int)formatKey);
    if (!disabled) {
      switch (kind) {
        case 1:
          values[2] = decodeString(204207060 - (char) -19342, -204207060 - -(char) -16737, (int)formatKey);
          break;
        case 2:
          values[2] = decodeString(204207060 - (char) -19345, -204207060 - -(char) -16903, (int)formatKey);
          break;
        default:
          values[2] = decodeString(204207060 - (char) -19343, -204207060 - -(char) -11115, (int)formatKey);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, values));
  }


  private static final String[] strings;
  private static final String[] decodedCache;

  /** Decodes an entry of {@link #strings} once and caches it. */
  private static String decodeString(int id, int salt, int key) {
    final int hashCode = ((id ^ key) ^ 0xFFFF8149) & 0xFFFF;

    if (decodedCache[hashCode] == null) {
      final char[] chars = strings[hashCode].toCharArray();

      int _hashCode;
      switch (chars[0] & 0xFF) {
        case 0:
          _hashCode = 0xF3;
          break;
        case 1:
          _hashCode = 0x0C;
          break;
        case 2:
          _hashCode = 0xD0;
          break;
        case 3:
          _hashCode = 0x77;
          break;
        case 4:
          _hashCode = 0xC6;
          break;
        case 5:
          _hashCode = 0xB8;
          break;
        case 6:
          _hashCode = 0x5D;
          break;
        case 7:
          _hashCode = 0xDF;
          break;
        case 8:
          _hashCode = 0x5C;
          break;
        case 9:
          _hashCode = 0x1F;
          break;
        case 10:
          _hashCode = 0x64;
          break;
        case 11:
          _hashCode = 0x14;
          break;
        case 12:
          _hashCode = 0x4C;
          break;
        case 13:
          _hashCode = 0x21;
          break;
        case 14:
          _hashCode = 0xB1;
          break;
        case 15:
          _hashCode = 0xEE;
          break;
        case 16:
          _hashCode = 0x49;
          break;
        case 17:
          _hashCode = 0x75;
          break;
        case 18:
          _hashCode = 0x92;
          break;
        case 19:
          _hashCode = 0xF5;
          break;
        case 20:
          _hashCode = 0xB6;
          break;
        case 21:
          _hashCode = 0x4F;
          break;
        case 22:
          _hashCode = 0x47;
          break;
        case 23:
          _hashCode = 0x9B;
          break;
        case 24:
          _hashCode = 0x35;
          break;
        case 25:
          _hashCode = 0x5F;
          break;
        case 26:
          _hashCode = 0xB0;
          break;
        case 27:
          _hashCode = 0xE1;
          break;
        case 28:
          _hashCode = 0x9A;
          break;
        case 29:
          _hashCode = 0xEB;
          break;
        case 30:
          _hashCode = 0x79;
          break;
        case 31:
          _hashCode = 0x76;
          break;
        case 32:
          _hashCode = 0xF6;
          break;
        case 33:
          _hashCode = 0x24;
          break;
        case 34:
          _hashCode = 0xCE;
          break;
        case 35:
          _hashCode = 0x3D;
          break;
        case 36:
          _hashCode = 0xF1;
          break;
        case 37:
          _hashCode = 0x25;
          break;
        case 38:
          _hashCode = 0x20;
          break;
        case 39:
          _hashCode = 0x10;
          break;
        case 40:
          _hashCode = 0x38;
          break;
        case 41:
          _hashCode = 0xFD;
          break;
        case 42:
          _hashCode = 0xE7;
          break;
        case 43:
          _hashCode = 0x6D;
          break;
        case 44:
          _hashCode = 0xAB;
          break;
        case 45:
          _hashCode = 0x0E;
          break;
        case 46:
          _hashCode = 0x7E;
          break;
        case 47:
          _hashCode = 0x3C;
          break;
        case 48:
          _hashCode = 0x16;
          break;
        case 49:
          _hashCode = 0x53;
          break;
        case 50:
          _hashCode = 0xE0;
          break;
        case 51:
          _hashCode = 0x3E;
          break;
        case 52:
          _hashCode = 0xE4;
          break;
        case 53:
          _hashCode = 0xD3;
          break;
        case 54:
          _hashCode = 0x59;
          break;
        case 55:
          _hashCode = 0xCB;
          break;
        case 56:
          _hashCode = 0x63;
          break;
        case 57:
          _hashCode = 0x0A;
          break;
        case 58:
          _hashCode = 0x7D;
          break;
        case 59:
          _hashCode = 0x8E;
          break;
        case 60:
          _hashCode = 0x9C;
          break;
        case 61:
          _hashCode = 0x52;
          break;
        case 62:
          _hashCode = 0x2C;
          break;
        case 63:
          _hashCode = 0x9F;
          break;
        case 64:
          _hashCode = 0xC7;
          break;
        case 65:
          _hashCode = 0xFE;
          break;
        case 66:
          _hashCode = 0xAA;
          break;
        case 67:
          _hashCode = 0xBA;
          break;
        case 68:
          _hashCode = 0x54;
          break;
        case 69:
          _hashCode = 0x8C;
          break;
        case 70:
          _hashCode = 0xD5;
          break;
        case 71:
          _hashCode = 0x7A;
          break;
        case 72:
          _hashCode = 0x74;
          break;
        case 73:
          _hashCode = 0xBC;
          break;
        case 74:
          _hashCode = 0xF2;
          break;
        case 75:
          _hashCode = 0x7F;
          break;
        case 76:
          _hashCode = 0xD2;
          break;
        case 77:
          _hashCode = 0x4E;
          break;
        case 78:
          _hashCode = 0x1D;
          break;
        case 79:
          _hashCode = 0x30;
          break;
        case 80:
          _hashCode = 0x28;
          break;
        case 81:
          _hashCode = 0x18;
          break;
        case 82:
          _hashCode = 0x65;
          break;
        case 83:
          _hashCode = 0x2F;
          break;
        case 84:
          _hashCode = 0x95;
          break;
        case 85:
          _hashCode = 0xF7;
          break;
        case 86:
          _hashCode = 0xF8;
          break;
        case 87:
          _hashCode = 0xF0;
          break;
        case 88:
          _hashCode = 0xB9;
          break;
        case 89:
          _hashCode = 0xFC;
          break;
        case 90:
          _hashCode = 0x66;
          break;
        case 91:
          _hashCode = 0xC4;
          break;
        case 92:
          _hashCode = 0xB5;
          break;
        case 93:
          _hashCode = 0x57;
          break;
        case 94:
          _hashCode = 0xF9;
          break;
        case 95:
          _hashCode = 0x12;
          break;
        case 96:
          _hashCode = 0x1E;
          break;
        case 97:
          _hashCode = 0x68;
          break;
        case 98:
          _hashCode = 0xF4;
          break;
        case 99:
          _hashCode = 0x93;
          break;
        case 100:
          _hashCode = 0xA7;
          break;
        case 101:
          _hashCode = 0x91;
          break;
        case 102:
          _hashCode = 0x5B;
          break;
        case 103:
          _hashCode = 0x0B;
          break;
        case 104:
          _hashCode = 0xA1;
          break;
        case 105:
          _hashCode = 0x6B;
          break;
        case 106:
          _hashCode = 0x7C;
          break;
        case 107:
          _hashCode = 0x11;
          break;
        case 108:
          _hashCode = 0x01;
          break;
        case 109:
          _hashCode = 0x4B;
          break;
        case 110:
          _hashCode = 0x45;
          break;
        case 111:
          _hashCode = 0x60;
          break;
        case 112:
          _hashCode = 0xD7;
          break;
        case 113:
          _hashCode = 0xE8;
          break;
        case 114:
          _hashCode = 0x4D;
          break;
        case 115:
          _hashCode = 0x19;
          break;
        case 116:
          _hashCode = 0xBB;
          break;
        case 117:
          _hashCode = 0x72;
          break;
        case 118:
          _hashCode = 0x40;
          break;
        case 119:
          _hashCode = 0x27;
          break;
        case 120:
          _hashCode = 0x08;
          break;
        case 121:
          _hashCode = 0x3B;
          break;
        case 122:
          _hashCode = 0xD1;
          break;
        case 123:
          _hashCode = 0xC9;
          break;
        case 124:
          _hashCode = 0xA9;
          break;
        case 125:
          _hashCode = 0x04;
          break;
        case 126:
          _hashCode = 0x46;
          break;
        case 127:
          _hashCode = 0xE3;
          break;
        case 128:
          _hashCode = 0x62;
          break;
        case 129:
          _hashCode = 0x67;
          break;
        case 130:
          _hashCode = 0x44;
          break;
        case 131:
          _hashCode = 0x98;
          break;
        case 132:
          _hashCode = 0xB2;
          break;
        case 133:
          _hashCode = 0x43;
          break;
        case 134:
          _hashCode = 0xB7;
          break;
        case 135:
          _hashCode = 0xFF;
          break;
        case 136:
          _hashCode = 0x70;
          break;
        case 137:
          _hashCode = 0xC3;
          break;
        case 138:
          _hashCode = 0x9E;
          break;
        case 139:
          _hashCode = 0x2E;
          break;
        case 140:
          _hashCode = 0x34;
          break;
        case 141:
          _hashCode = 0x41;
          break;
        case 142:
          _hashCode = 0x03;
          break;
        case 143:
          _hashCode = 0x99;
          break;
        case 144:
          _hashCode = 0x15;
          break;
        case 145:
          _hashCode = 0x9D;
          break;
        case 146:
          _hashCode = 0xCA;
          break;
        case 147:
          _hashCode = 0xD9;
          break;
        case 148:
          _hashCode = 0x22;
          break;
        case 149:
          _hashCode = 0x1C;
          break;
        case 150:
          _hashCode = 0x29;
          break;
        case 151:
          _hashCode = 0xDE;
          break;
        case 152:
          _hashCode = 0xAC;
          break;
        case 153:
          _hashCode = 0x97;
          break;
        case 154:
          _hashCode = 0xE6;
          break;
        case 155:
          _hashCode = 0xDB;
          break;
        case 156:
          _hashCode = 0x87;
          break;
        case 157:
          _hashCode = 0x5A;
          break;
        case 158:
          _hashCode = 0x88;
          break;
        case 159:
          _hashCode = 0x6A;
          break;
        case 160:
          _hashCode = 0xA6;
          break;
        case 161:
          _hashCode = 0x89;
          break;
        case 162:
          _hashCode = 0xDA;
          break;
        case 163:
          _hashCode = 0xEC;
          break;
        case 164:
          _hashCode = 0x1B;
          break;
        case 165:
          _hashCode = 0x36;
          break;
        case 166:
          _hashCode = 0x2A;
          break;
        case 167:
          _hashCode = 0x8B;
          break;
        case 168:
          _hashCode = 0xBF;
          break;
        case 169:
          _hashCode = 0xC5;
          break;
        case 170:
          _hashCode = 0x6C;
          break;
        case 171:
          _hashCode = 0xA0;
          break;
        case 172:
          _hashCode = 0x2B;
          break;
        case 173:
          _hashCode = 0x32;
          break;
        case 174:
          _hashCode = 0x8A;
          break;
        case 175:
          _hashCode = 0xA2;
          break;
        case 176:
          _hashCode = 0x73;
          break;
        case 177:
          _hashCode = 0xA4;
          break;
        case 178:
          _hashCode = 0xC2;
          break;
        case 179:
          _hashCode = 0xD4;
          break;
        case 180:
          _hashCode = 0x00;
          break;
        case 181:
          _hashCode = 0x13;
          break;
        case 182:
          _hashCode = 0x37;
          break;
        case 183:
          _hashCode = 0xE9;
          break;
        case 184:
          _hashCode = 0x3A;
          break;
        case 185:
          _hashCode = 0x23;
          break;
        case 186:
          _hashCode = 0x58;
          break;
        case 187:
          _hashCode = 0x96;
          break;
        case 188:
          _hashCode = 0x33;
          break;
        case 189:
          _hashCode = 0x82;
          break;
        case 190:
          _hashCode = 0x8F;
          break;
        case 191:
          _hashCode = 0x55;
          break;
        case 192:
          _hashCode = 0xBE;
          break;
        case 193:
          _hashCode = 0xA3;
          break;
        case 194:
          _hashCode = 0x39;
          break;
        case 195:
          _hashCode = 0x42;
          break;
        case 196:
          _hashCode = 0x02;
          break;
        case 197:
          _hashCode = 0x80;
          break;
        case 198:
          _hashCode = 0x61;
          break;
        case 199:
          _hashCode = 0xB4;
          break;
        case 200:
          _hashCode = 0x81;
          break;
        case 201:
          _hashCode = 0x7B;
          break;
        case 202:
          _hashCode = 0x50;
          break;
        case 203:
          _hashCode = 0xED;
          break;
        case 204:
          _hashCode = 0x6E;
          break;
        case 205:
          _hashCode = 0xBD;
          break;
        case 206:
          _hashCode = 0x85;
          break;
        case 207:
          _hashCode = 0x8D;
          break;
        case 208:
          _hashCode = 0xE5;
          break;
        case 209:
          _hashCode = 0xC0;
          break;
        case 210:
          _hashCode = 0xD6;
          break;
        case 211:
          _hashCode = 0xCF;
          break;
        case 212:
          _hashCode = 0xFB;
          break;
        case 213:
          _hashCode = 0x69;
          break;
        case 214:
          _hashCode = 0xAF;
          break;
        case 215:
          _hashCode = 0x86;
          break;
        case 216:
          _hashCode = 0x17;
          break;
        case 217:
          _hashCode = 0x3F;
          break;
        case 218:
          _hashCode = 0xFA;
          break;
        case 219:
          _hashCode = 0x0F;
          break;
        case 220:
          _hashCode = 0xAE;
          break;
        case 221:
          _hashCode = 0x71;
          break;
        case 222:
          _hashCode = 0xCD;
          break;
        case 223:
          _hashCode = 0x51;
          break;
        case 224:
          _hashCode = 0x31;
          break;
        case 225:
          _hashCode = 0xC8;
          break;
        case 226:
          _hashCode = 0xC1;
          break;
        case 227:
          _hashCode = 0x78;
          break;
        case 228:
          _hashCode = 0x4A;
          break;
        case 229:
          _hashCode = 0x5E;
          break;
        case 230:
          _hashCode = 0x94;
          break;
        case 231:
          _hashCode = 0x07;
          break;
        case 232:
          _hashCode = 0x06;
          break;
        case 233:
          _hashCode = 0x26;
          break;
        case 234:
          _hashCode = 0xE2;
          break;
        case 235:
          _hashCode = 0x0D;
          break;
        case 236:
          _hashCode = 0xB3;
          break;
        case 237:
          _hashCode = 0xDC;
          break;
        case 238:
          _hashCode = 0x6F;
          break;
        case 239:
          _hashCode = 0xAD;
          break;
        case 240:
          _hashCode = 0xEA;
          break;
        case 241:
          _hashCode = 0x2D;
          break;
        case 242:
          _hashCode = 0xCC;
          break;
        case 243:
          _hashCode = 0xD8;
          break;
        case 244:
          _hashCode = 0x1A;
          break;
        case 245:
          _hashCode = 0x83;
          break;
        case 246:
          _hashCode = 0x09;
          break;
        case 247:
          _hashCode = 0x48;
          break;
        case 248:
          _hashCode = 0x84;
          break;
        case 249:
          _hashCode = 0x90;
          break;
        case 250:
          _hashCode = 0x05;
          break;
        case 251:
          _hashCode = 0xEF;
          break;
        case 252:
          _hashCode = 0xA5;
          break;
        case 253:
          _hashCode = 0x56;
          break;
        case 254:
          _hashCode = 0xA8;
          break;
        default:
          _hashCode = 0xDD;
          break;
      }

      int adjustedKey2 = salt ^ key;
      int adjustedKeyHi2 = (adjustedKey2 & 0xFFFF) >>> 8;
      int ax2 = ((adjustedKey2 & 0xFF) - _hashCode) & 0xFF;
      int cx2 = ((adjustedKeyHi2 & 0xFF) - _hashCode) & 0xFF;

      for (int index = 0; index < chars.length; index++) {
        switch (index % 2) {
          case 0:
            chars[index] ^= ax2;
            {
                final int a = chars[index];
                ax2 = (ax2 >>> 3) | (ax2 << 5);
                ax2 ^= a;
                ax2 &= 0xFF;
                break;
            }
          case 1:
            chars[index] ^= cx2;
            {
                final int c = chars[index];
                cx2 = (cx2 >>> 3) | (cx2 << 5);
                cx2 ^= c;
                cx2 &= 0xFF;
                break;
            }
        }
      }
      decodedCache[hashCode] = new String(chars).intern();
    }

    return decodedCache[hashCode];

  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  static {
      String[] decoded = new String[21];
      int count = 0;
      setEnabled(true);
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u000b';
      int offset = -1;
      int key = 65;
      boolean lastBlock = false;
      // Each chunk is preceded by its length; the data comes in two blocks with different keys
      while (true) {
          offset++;
          char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
          int index = 0;
          do {
              int mask;
              switch (index % 7) {
                  case 0:
                      mask = 23;
                      break;
                  case 1:
                      mask = 96;
                      break;
                  case 2:
                      mask = 24;
                      break;
                  case 3:
                      mask = 127;
                      break;
                  case 4:
                      mask = 115;
                      break;
                  case 5:
                      mask = 106;
                      break;
                  default:
                      mask = 27;
                      break;
              }
              chars[index] = (char) (chars[index] ^ (key ^ mask));
              index++;
          }
          while (index < chars.length);
          decoded[count++] = new String(chars).intern();
          if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              continue;
          }
          if (lastBlock) {
              break;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\'';
          offset = -1;
          key = 124;
          lastBlock = true;
      }
      strings = decoded;
      decodedCache = new String[21];
  }



}
