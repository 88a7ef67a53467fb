package com.intellij.ide.V.h;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.V.T.VJ;
import com.intellij.ide.V.T.Vj;
import com.intellij.ide.V.T.g5;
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
import com.jetbrains.codeWithMe.model.c;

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

public final class T {

  // Targets of the reflective calls below are resolved at runtime from their key pairs.
  public static void configureFocusTraversal(long key, JTextArea area) {
    try {
      Object[] forwardArgs = c.args(KeyStroke.getKeyStroke(decodeString(-714986850 - 22110, 714986850 + 29735, (int) key)));
      Method forwardMethod = c.method(8492009298858216133L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = c.args(KeyStroke.getKeyStroke(decodeString(-714986850 - 22109, 714986850 + 29292, (int) key)));
      Method backwardMethod = c.method(8492009298858216133L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Vj parseNotification(@NlsContexts.NotificationTitle String title, String xmlContent, long currentTimeMs, char delta) {
    @NlsSafe long key = currentTimeMs << 16 | (long) delta << 48 >>> 48;
    String[] flags = s.flags();

    try {
      Element element = JDOMUtil.load(xmlContent);

      if (!decodeString(157152930 + (char) -15878, -157152930 + -(char) -2937, (int) key).equals(element.getName())) return null;

      Namespace namespace = element.getNamespace();
      String childText = element.getChildText(decodeString(157152930 + (char) -15877, 157152930 + (char) -27255, (int) key), namespace);
      String detailText = childText;
      if (flags == null) {
        if (childText == null) return null;
        detailText = element.getChildText(decodeString(157152930 + (char) -15880, 157152930 + (char) -4357, (int) key), namespace);
      }
      String typeText = element.getChildText(decodeString(157152930 + (char) -15879, 157152930 + (char) -13938, (int) key), namespace);

      g5 kind = null;
      if (flags != null) {
        // the lookup still runs on this path, but no kind is kept
        if (decodeString(157152930 + (char) -15882, -157152930 + -(char) -14924, (int) key).equals(typeText)) {
          c.field(1818185706654782719L, key).get(null);
        }
      }
      else if (decodeString(157152930 + (char) -15882, -157152930 + -(char) -14924, (int) key).equals(typeText)) {
        kind = (g5) c.field(1818282154690392590L, key).get(null);
      }
      else if (decodeString(157152930 + (char) -15881, -157152930 + -(char) -16441, (int) key).equals(typeText)) {
        kind = (g5) c.field(1818226024352775904L, key).get(null);
      }
      else if (decodeString(157152930 + (char) -15884, -157152930 + -(char) -18347, (int) key).equals(typeText)) {
        kind = (g5) c.field(1818185706654782719L, key).get(null);
      }

      Element actionsElement = element.getChild(decodeString(157152930 + (char) -15883, 157152930 + (char) -11419, (int) key), namespace);

      List actions;
      if (delta > '\0') {
        if (actionsElement != null) {
          actions = new ArrayList<>();
          List children = actionsElement.getChildren(decodeString(157152930 + (char) -15886, 157152930 + (char) -30198, (int) key), namespace);
          Object[] iteratorArgs = c.noArgs();
          Method iteratorMethod = c.method(1836262250157608440L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = c.noArgs();
            Method hasNextMethod = c.method(1833005442193410508L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) break;

            Object[] nextArgs = c.noArgs();
            Method nextMethod = c.method(1833086977748416938L, key);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Element child = (Element) next;
            String label = child.getChildText(decodeString(157152930 + (char) -15885, -157152930 + -(char) -9455, (int) key), namespace);
            if (flags != null) {
              return new Vw(kind, detailText, title, childText, actions);
            }
            if (label == null) continue;
            String url = child.getChildText(decodeString(157152930 + (char) -15888, 157152930 + (char) -17738, (int) key), namespace);
            if (url != null) {
              Object[] addArgs = c.args(new K(label, url));
              Method addMethod = c.method(1831304061669253899L, key);
              try {
                addMethod.invoke(actions, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // a negative time key makes the parse fail
          if (currentTimeMs < 0L) {
            return null;
          }
          if (currentTimeMs == 0L) {
            actions = (List) (Object) flags;
          }
          else if (flags != null) {
            Object[] emptyArgs = c.noArgs();
            Method emptyMethod = c.method(1833205870220148979L, key);
            try {
              actions = (List) emptyMethod.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          Object[] emptyArgs = c.noArgs();
          Method emptyMethod = c.method(1833205870220148979L, key);
          try {
            actions = (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        actions = (List) (Object) actionsElement;
      }

      return new Vw(kind, detailText, title, childText, actions);
    }
    catch (Throwable ignored) {
    }
    return null;
  }

  public static void notify(
    @NlsContexts.NotificationTitle String id,
    @NlsContexts.NotificationContent String content,
    long currentTimeMs, NotificationType notificationType) {
    try {
      long parseKey = currentTimeMs ^ 0x759714d46333L;
      long parseTime = parseKey >>> 16;
      int parseDelta = (int) (parseKey << 48 >>> 48);
      long groupKey = currentTimeMs ^ 0x71c763037b9L;
      long kindKey = currentTimeMs ^ 0x797ddd24dfdfL;
      long titleKey = currentTimeMs ^ 0x2c2ef715aefbL;
      long contentKey = currentTimeMs ^ 0xd205728685bL;
      long typeKey = currentTimeMs ^ 0x3e21e8383675L;
      String[] flags = s.flags();
      Object[] parseArgs = c.args(id, content, parseTime, (char) parseDelta);
      Method parseMethod = c.method(8794236686031233798L, currentTimeMs);
      Vj notification;
      try {
        notification = (Vj) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] kindArgs;
      if (currentTimeMs <= 0L) {
        kindArgs = flags;
      }
      else {
        if (flags == null && notification == null) {
          Object[] fallbackArgs = c.args(id, content, groupKey, notificationType,
                                         (Function<Notification, Notification>) notification1 -> notification1);
          Method fallbackMethod = c.method(8794002072046037227L, currentTimeMs);
          try {
            fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        kindArgs = c.args(kindKey);
      }

      Method kindMethod = c.method(8793905256211250503L, currentTimeMs);
      g5 ideNotificationType;
      try {
        ideNotificationType = (g5) kindMethod.invoke(notification, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = c.args(titleKey);
      Method titleMethod = c.method(8793738621154996117L, currentTimeMs);
      String title;
      try {
        title = (String) titleMethod.invoke(notification, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = c.args(contentKey);
      Method contentMethod = c.method(8793921013467147118L, currentTimeMs);
      String parsedContent;
      try {
        parsedContent = (String) contentMethod.invoke(notification, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NotificationType finalNotificationType;
      if (currentTimeMs >= 0L && flags == null && ideNotificationType == null) {
        finalNotificationType = notificationType;
      }
      else {
        Object[] typeArgs = currentTimeMs < 0L ? flags : c.args(typeKey);
        Method typeMethod = c.method(8794080988458451501L, currentTimeMs);
        try {
          finalNotificationType = (NotificationType) typeMethod.invoke(ideNotificationType, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] notifyArgs = c.args(title, parsedContent, groupKey, finalNotificationType,
                                   (Function<Notification, Notification>) notification1 -> {
        try {
          long actionsKey = 99703823970234L;
          long listKey = actionsKey ^ 0x44ee4e8ca31eL;
          long listTime = listKey >>> 16;
          int listDelta = (int) (listKey << 48 >>> 48);
          String[] actionFlags = s.flags();
          Object[] actionsArgs = c.args(listTime, (char) listDelta);
          Method actionsMethod = c.method(-5843588237010125720L, actionsKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(notification, actionsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = c.noArgs();
          Method iteratorMethod = c.method(-5862989214923101226L, actionsKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = c.noArgs();
            Method hasNextMethod = c.method(-5859899932350579183L, actionsKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) break;

            Object[] nextArgs = c.noArgs();
            Method nextMethod = c.method(-5859958996576432521L, actionsKey);
            VJ action;
            try {
              action = (VJ) nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification updated = notification1.addAction(NotificationAction.createSimple(() -> {
              try {
                long labelKey = 39254560314351L;
                Object[] labelArgs = c.args(labelKey ^ 0x2e1cea0ed0e6L);
                Method labelMethod = c.method(-7876654151275268267L, labelKey);
                try {
                  return (String) labelMethod.invoke(action, labelArgs);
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
                long urlKey = 61560271358134L;
                Object[] urlArgs = c.args(urlKey ^ 0x6e2edd76785bL);
                Method urlMethod = c.method(5325894986334355945L, urlKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(action, urlArgs);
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
            if (actionFlags != null) {
              return updated;
            }
          }
          return notification1;
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method notifyMethod = c.method(8794002072046037227L, currentTimeMs);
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

  public static void notifyWithGroup(
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    long currentTimeMs,
    NotificationType notificationType,
    Function changer) {
    try {
      long key = currentTimeMs ^ 0x36f0c24359daL;
      Object[] readyArgs = c.args(key >>> 16, (Vl) application -> {
        try {
          long groupKey = 43747783394479L;
          String now = decodeString(753521430 - 28347, -753521430 - -(char) -25290, (int) groupKey);
          NotificationsConfiguration.getNotificationsConfiguration()
                                    .register(decodeString(753521430 - 28350, -753521430 - -(char) -18924, (int) groupKey),
                                              NotificationDisplayType.STICKY_BALLOON);
          Object[] changerArgs = c.args(new VT(decodeString(753521430 - 28350, -753521430 - -(char) -18924, (int) groupKey),
                                               title, content, notificationType, now));
          Method changerMethod = c.method(-4213357920917494492L, groupKey);
          Object notification;
          try {
            notification = changerMethod.invoke(changer, changerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, (char) (int) (key << 48 >>> 48));
      Method readyMethod = c.method(5596296460799789220L, currentTimeMs);
      try {
        readyMethod.invoke(null, readyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean runOnEdt(final Runnable runnable, long currentTimeMs) {
    try {
      long locatorKey = currentTimeMs ^ 0x61f919c64b1dL;
      long resultKey = currentTimeMs ^ 0x5b22fb20e61bL;
      com.jetbrains.codec.T locator = new com.jetbrains.codec.T<>(Boolean.TRUE, locatorKey);
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
        try {
          long updateKey = 129215523834157L;
          long valueKey = updateKey ^ 0x50383ff0aba6L;
          String[] flags = s.flags();
          Application application = ApplicationManager.getApplication();
          if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            Object[] updateArgs = c.args(valueKey, Boolean.FALSE);
            Method updateMethod = c.method(-4013789044332237114L, updateKey);
            try {
              updateMethod.invoke(locator, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }

          runnable.run();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      Object[] resultArgs = c.args(resultKey);
      Method resultMethod = c.method(5220085368606893140L, currentTimeMs);
      Object result;
      try {
        result = resultMethod.invoke(locator, resultArgs);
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

  public static void invokeWithConsumer(final long currentTimeMs, final Consumer consumer, Runnable r, char delay) {
    try {
      long key = currentTimeMs << 16 | (long) delay << 48 >>> 48;
      long startKey = key ^ 0x4accf23ccaceL;
      Object[] startArgs = c.args(startKey >>> 16, new Vq(consumer, r), (char) (int) (startKey << 48 >>> 48));
      Method startMethod = c.method(-2396348453153088592L, key);
      try {
        startMethod.invoke(null, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatError(int i) {
    long key = 53170676098250L;
    String[] flags = s.flags();
    String pattern = decodeString(1019069250 - 32518, 1019069250 - 24436, (int) key);
    Object[] arguments = new Object[3];
    arguments[0] = decodeString(1019069250 - 32543, 1019069250 - (char) -28881, (int) key);
    arguments[1] = decodeString(1019069250 - 32544, 1019069250 - (char) -16753, (int) key);
    if (flags == null) {
      switch (i) {
        case 1:
          arguments[2] = decodeString(1019069250 - 32546, 1019069250 - (char) -31385, (int) key);
          break;
        case 2:
          arguments[2] = decodeString(1019069250 - 32539, 1019069250 - (char) -25007, (int) key);
          break;
        default:
          arguments[2] = decodeString(1019069250 - 32545, -1019069250 - -24347, (int) key);
          break;
      }
    }

    throw new IllegalArgumentException(String.format(pattern, arguments));
  }

  public static void runOnAppReady(@NotNull long currentTimeMs, @NotNull Vl callback, char delay) {
    try {
      long key = currentTimeMs << 16 | (long) delay << 48 >>> 48;
      String[] flags = s.flags();
      if (flags == null && callback == null) {
        Object[] errorArgs = c.args(0);
        Method errorMethod = c.method(1471241508528318582L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long stateKey = 66939901580991L;
          long retryKey = stateKey ^ 0x43187c6cf5ceL;
          long retryTime = retryKey >>> 16;
          int retryDelta = (int) (retryKey << 48 >>> 48);
          long disposedKey = stateKey ^ 0x74f058fd038aL;
          long disposedTime = disposedKey >>> 16;
          int disposedDelta = (int) (disposedKey << 48 >>> 48);
          String[] readyFlags = s.flags();
          Application application = ApplicationManager.getApplication();
          boolean disposed;
          if (readyFlags == null && application != null && LoadingState.APP_READY.isOccurred()) {
            disposed = application.isDisposed();
          }
          else {
            // try again later, sooner once an application exists
            Object[] retryArgs = c.args(application == null ? 3000L : 100L, retryTime, (Runnable) () -> {
              try {
                long againKey = 78858624781334L;
                long callbackKey = againKey ^ 0x9dee2575921L;
                Object[] againArgs = c.args(callbackKey >>> 16, callback, (char) (int) (callbackKey << 48 >>> 48));
                Method againMethod = c.method(5571294503222593631L, againKey);
                try {
                  againMethod.invoke(null, againArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            }, (char) retryDelta);
            Method retryMethod = c.method(1720636934207198750L, stateKey);
            try {
              retryMethod.invoke(null, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlags == null) {
              return;
            }
            disposed = application.isDisposed();
          }

          if (disposed) {
            Object[] disposedArgs = c.args(disposedTime, (char) disposedDelta);
            Method disposedMethod = c.method(1720214610578375094L, stateKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlags == null) {
              return;
            }
          }

          Object[] readyArgs = c.args(application);
          Method readyMethod = c.method(1720125661233830595L, stateKey);
          try {
            readyMethod.invoke(callback, readyArgs);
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

  public static void scheduleDelayed(@NotNull long delayMillis, char delay, @NotNull Runnable r) {
    try {
      long key = delayMillis << 16 | (long) delay << 48 >>> 48;
      String[] flags = s.flags();
      if (r == null) {
        Object[] errorArgs = c.args(1);
        Method errorMethod = c.method(6684360023707197663L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean runNow;
      if (delayMillis < 0L) {
        runNow = flags != null;
      }
      else if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        runNow = true;
      }
      else {
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = c.args((Runnable) () -> {
          try {
            long retryKey = 68108702666265L;
            long delayedKey = retryKey ^ 0xbca40411387L;
            Object[] retryArgs = c.args(delayedKey >>> 16, (char) (int) (delayedKey << 48 >>> 48), r);
            Method retryMethod = c.method(5726779080744619043L, retryKey);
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
        Method scheduleMethod = c.method(6684308478890270493L, key);
        try {
          scheduleMethod.invoke(scheduler, scheduleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        runNow = flags != null;
      }
      if (!runNow) {
        return;
      }

      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = c.args(r);
      Method executeMethod = c.method(6688596342035222642L, key);
      try {
        executeMethod.invoke(executor, executeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runAfterAppStart(@NotNull long currentTimeMs, @NotNull final Runnable runnable) {
    try {
      long retryKey = currentTimeMs ^ 0x71b8fe6465ebL;
      long retryTime = retryKey >>> 16;
      int retryDelta = (int) (retryKey << 48 >>> 48);
      String[] flags = s.flags();
      if (runnable == null) {
        Object[] errorArgs = c.args(2);
        Method errorMethod = c.method(-8662772306254005285L, currentTimeMs);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (currentTimeMs <= 0L) {
        return;
      }

      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (flags != null || application != null) {
          if (flags == null) {
            application = ApplicationManager.getApplication();
            if (application.isDisposed()) {
              runnable.run();
              return;
            }
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new f(runnable));
          return;
        }
      }

      Object[] retryArgs = c.args(3000L, retryTime, (Runnable) () -> {
        try {
          long againKey = 23993701390935L;
          Object[] againArgs = c.args(againKey ^ 0x1b93530adccdL, runnable);
          Method againMethod = c.method(6589996543255697657L, againKey);
          try {
            againMethod.invoke(null, againArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, (char) retryDelta);
      Method retryMethod = c.method(-8663275812698536389L, currentTimeMs);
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
  }

  private static final String[] decodedStrings;
  private static final String[] decodeCache;

  // Unpacks the string table from two packed parts, each with its own key.
  static {
    String[] strings = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 57;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 98; break;
          case 1: mask = 45; break;
          case 2: mask = 71; break;
          case 3: mask = 38; break;
          case 4: mask = 50; break;
          case 5: mask = 3; break;
          default: mask = 83; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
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
      packedLength = packed.length();
      chunkLength = '\'';
      position = -1;
      key = 104;
      secondPart = true;
    }
    decodedStrings = strings;
    decodeCache = new String[21];
  }

  // Decodes one table entry on first use and caches it.
  private static String decodeString(final int indexPart, final int seedPart, final int key) {
    int index = (indexPart ^ key ^ 0xffffa0f9) & 0xffff;
    if (decodeCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 119; break;
        case 1: offset = 165; break;
        case 2: offset = 130; break;
        case 3: offset = 36; break;
        case 4: offset = 26; break;
        case 5: offset = 111; break;
        case 6: offset = 63; break;
        case 7: offset = 102; break;
        case 8: offset = 42; break;
        case 9: offset = 55; break;
        case 10: offset = 13; break;
        case 11: offset = 137; break;
        case 12: offset = 184; break;
        case 13: offset = 223; break;
        case 14: offset = 166; break;
        case 15: offset = 150; break;
        case 16: offset = 66; break;
        case 17: offset = 105; break;
        case 18: offset = 200; break;
        case 19: offset = 51; break;
        case 20: offset = 243; break;
        case 21: offset = 246; break;
        case 22: offset = 209; break;
        case 23: offset = 7; break;
        case 24: offset = 191; break;
        case 25: offset = 94; break;
        case 26: offset = 167; break;
        case 27: offset = 160; break;
        case 28: offset = 86; break;
        case 29: offset = 228; break;
        case 30: offset = 135; break;
        case 31: offset = 112; break;
        case 32: offset = 71; break;
        case 33: offset = 12; break;
        case 34: offset = 204; break;
        case 35: offset = 210; break;
        case 36: offset = 65; break;
        case 37: offset = 206; break;
        case 38: offset = 244; break;
        case 39: offset = 158; break;
        case 40: offset = 195; break;
        case 41: offset = 11; break;
        case 42: offset = 198; break;
        case 43: offset = 252; break;
        case 44: offset = 175; break;
        case 45: offset = 40; break;
        case 46: offset = 20; break;
        case 47: offset = 255; break;
        case 48: offset = 242; break;
        case 49: offset = 188; break;
        case 50: offset = 139; break;
        case 51: offset = 93; break;
        case 52: offset = 8; break;
        case 53: offset = 0; break;
        case 54: offset = 124; break;
        case 55: offset = 237; break;
        case 56: offset = 159; break;
        case 57: offset = 212; break;
        case 58: offset = 163; break;
        case 59: offset = 56; break;
        case 60: offset = 153; break;
        case 61: offset = 225; break;
        case 62: offset = 39; break;
        case 63: offset = 140; break;
        case 64: offset = 251; break;
        case 65: offset = 28; break;
        case 66: offset = 151; break;
        case 67: offset = 23; break;
        case 68: offset = 132; break;
        case 69: offset = 199; break;
        case 70: offset = 19; break;
        case 71: offset = 85; break;
        case 72: offset = 217; break;
        case 73: offset = 9; break;
        case 74: offset = 14; break;
        case 75: offset = 173; break;
        case 76: offset = 214; break;
        case 77: offset = 156; break;
        case 78: offset = 107; break;
        case 79: offset = 74; break;
        case 80: offset = 239; break;
        case 81: offset = 3; break;
        case 82: offset = 222; break;
        case 83: offset = 164; break;
        case 84: offset = 69; break;
        case 85: offset = 118; break;
        case 86: offset = 88; break;
        case 87: offset = 83; break;
        case 88: offset = 241; break;
        case 89: offset = 27; break;
        case 90: offset = 213; break;
        case 91: offset = 108; break;
        case 92: offset = 1; break;
        case 93: offset = 177; break;
        case 94: offset = 227; break;
        case 95: offset = 104; break;
        case 96: offset = 6; break;
        case 97: offset = 162; break;
        case 98: offset = 138; break;
        case 99: offset = 220; break;
        case 100: offset = 110; break;
        case 101: offset = 115; break;
        case 102: offset = 146; break;
        case 103: offset = 131; break;
        case 104: offset = 90; break;
        case 105: offset = 35; break;
        case 106: offset = 172; break;
        case 107: offset = 79; break;
        case 108: offset = 205; break;
        case 109: offset = 60; break;
        case 110: offset = 211; break;
        case 111: offset = 219; break;
        case 112: offset = 2; break;
        case 113: offset = 148; break;
        case 114: offset = 249; break;
        case 115: offset = 201; break;
        case 116: offset = 92; break;
        case 117: offset = 143; break;
        case 118: offset = 248; break;
        case 119: offset = 22; break;
        case 120: offset = 182; break;
        case 121: offset = 98; break;
        case 122: offset = 129; break;
        case 123: offset = 236; break;
        case 124: offset = 161; break;
        case 125: offset = 101; break;
        case 126: offset = 31; break;
        case 127: offset = 33; break;
        case 128: offset = 233; break;
        case 129: offset = 103; break;
        case 130: offset = 190; break;
        case 131: offset = 48; break;
        case 132: offset = 78; break;
        case 133: offset = 95; break;
        case 134: offset = 197; break;
        case 135: offset = 202; break;
        case 136: offset = 4; break;
        case 137: offset = 76; break;
        case 138: offset = 100; break;
        case 139: offset = 183; break;
        case 140: offset = 127; break;
        case 141: offset = 73; break;
        case 142: offset = 72; break;
        case 143: offset = 38; break;
        case 144: offset = 81; break;
        case 145: offset = 41; break;
        case 146: offset = 180; break;
        case 147: offset = 218; break;
        case 148: offset = 16; break;
        case 149: offset = 45; break;
        case 150: offset = 122; break;
        case 151: offset = 46; break;
        case 152: offset = 170; break;
        case 153: offset = 77; break;
        case 154: offset = 10; break;
        case 155: offset = 174; break;
        case 156: offset = 87; break;
        case 157: offset = 221; break;
        case 158: offset = 240; break;
        case 159: offset = 97; break;
        case 160: offset = 68; break;
        case 161: offset = 50; break;
        case 162: offset = 231; break;
        case 163: offset = 117; break;
        case 164: offset = 62; break;
        case 165: offset = 109; break;
        case 166: offset = 34; break;
        case 167: offset = 114; break;
        case 168: offset = 149; break;
        case 169: offset = 43; break;
        case 170: offset = 207; break;
        case 171: offset = 80; break;
        case 172: offset = 232; break;
        case 173: offset = 224; break;
        case 174: offset = 186; break;
        case 175: offset = 178; break;
        case 176: offset = 247; break;
        case 177: offset = 125; break;
        case 178: offset = 89; break;
        case 179: offset = 185; break;
        case 180: offset = 196; break;
        case 181: offset = 133; break;
        case 182: offset = 5; break;
        case 183: offset = 141; break;
        case 184: offset = 171; break;
        case 185: offset = 25; break;
        case 186: offset = 121; break;
        case 187: offset = 254; break;
        case 188: offset = 187; break;
        case 189: offset = 17; break;
        case 190: offset = 169; break;
        case 191: offset = 91; break;
        case 192: offset = 229; break;
        case 193: offset = 157; break;
        case 194: offset = 253; break;
        case 195: offset = 147; break;
        case 196: offset = 59; break;
        case 197: offset = 181; break;
        case 198: offset = 96; break;
        case 199: offset = 37; break;
        case 200: offset = 58; break;
        case 201: offset = 75; break;
        case 202: offset = 230; break;
        case 203: offset = 113; break;
        case 204: offset = 226; break;
        case 205: offset = 234; break;
        case 206: offset = 145; break;
        case 207: offset = 208; break;
        case 208: offset = 53; break;
        case 209: offset = 134; break;
        case 210: offset = 84; break;
        case 211: offset = 238; break;
        case 212: offset = 44; break;
        case 213: offset = 106; break;
        case 214: offset = 142; break;
        case 215: offset = 144; break;
        case 216: offset = 47; break;
        case 217: offset = 49; break;
        case 218: offset = 194; break;
        case 219: offset = 245; break;
        case 220: offset = 235; break;
        case 221: offset = 57; break;
        case 222: offset = 155; break;
        case 223: offset = 21; break;
        case 224: offset = 15; break;
        case 225: offset = 30; break;
        case 226: offset = 152; break;
        case 227: offset = 193; break;
        case 228: offset = 128; break;
        case 229: offset = 215; break;
        case 230: offset = 136; break;
        case 231: offset = 179; break;
        case 232: offset = 24; break;
        case 233: offset = 189; break;
        case 234: offset = 192; break;
        case 235: offset = 126; break;
        case 236: offset = 54; break;
        case 237: offset = 250; break;
        case 238: offset = 29; break;
        case 239: offset = 70; break;
        case 240: offset = 120; break;
        case 241: offset = 32; break;
        case 242: offset = 116; break;
        case 243: offset = 168; break;
        case 244: offset = 61; break;
        case 245: offset = 203; break;
        case 246: offset = 52; break;
        case 247: offset = 67; break;
        case 248: offset = 18; break;
        case 249: offset = 216; break;
        case 250: offset = 176; break;
        case 251: offset = 99; break;
        case 252: offset = 64; break;
        case 253: offset = 123; break;
        case 254: offset = 82; break;
        default: offset = 154; break;
      }
      int seed = seedPart ^ key;
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodeCache[index] = new String(chars).intern();
    }
    return decodeCache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
