package com.intellij.ide.consent.trace;

import com.intellij.consent.impl.ConsentImpl;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.consent.licensing.Flags;
import com.intellij.ide.consent.licensing.LicenseAction;
import com.intellij.ide.consent.licensing.LicenseDetails;
import com.intellij.ide.consent.licensing.ReflectionHelper;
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
import com.jetbrains.common.util.BeanBox;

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

public final class NotificationHelper {
  private static boolean suppressed;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public static void applyFocusTraversalKeys(final JTextArea textArea, long key) {
    Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(776458680 + (char) -10994, 776458680 + (char) -18213, (int) key)));
    Method forwardMethod = ReflectionHelper.resolveMethod(-5473170857324514134L, key);
    Set forwardKeys = (Set) invoke(forwardMethod, null, forwardArgs);
    textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
    Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(776458680 + (char) -10993, 776458680 + (char) -12252, (int) key)));
    Method backwardMethod = ReflectionHelper.resolveMethod(-5473170857324514134L, key);
    Set backwardKeys = (Set) invoke(backwardMethod, null, backwardArgs);
    textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
  }

  public static void showNotification(@NlsContexts.NotificationTitle final String title, @NlsContexts.NotificationContent final int keyHigh,
                                      @NlsContexts.NotificationContent final String message, final int keyLow, final NotificationType type) {
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long parseKey = key ^ 0x1ec868ff92eeL;
    long notifyKey = key ^ 0x224bad40e5c2L;
    long detailsKey = key ^ 0x571284ce2d7cL;
    int detailsKeyHigh = (int) (detailsKey >>> 32);
    int detailsKeyLow = (int) (detailsKey << 32 >>> 32);
    long titleKey = key ^ 0x403336d57375L;
    long contentKey = key ^ 0x5496b590177aL;
    long typeKey = key ^ 0x10b0e5212226L;
    int typeKeyHigh = (int) (typeKey >>> 32);
    int typeKeyLow = (int) (typeKey << 32 >>> 32);
    int suppressedFlag = getSuppressed() ? 1 : 0;
    Object[] parseArgs = ReflectionHelper.args(title, parseKey, message);
    Method parseMethod = ReflectionHelper.resolveMethod(3297080481559522372L, key);
    final Flags flags = (Flags) invoke(parseMethod, null, parseArgs);
    int detailsArg = suppressedFlag;
    if (keyLow >= 0) {
      if (suppressedFlag == 0 && flags == null) {
        // Content that could not be parsed is shown as a plain notification.
        Object[] plainArgs = ReflectionHelper.args(title, message, type, notifyKey,
                                                   (Function<Notification, Notification>) notification -> notification);
        Method plainNotifyMethod = ReflectionHelper.resolveMethod(3297789444256743568L, key);
        invoke(plainNotifyMethod, null, plainArgs);
        return;
      }
      detailsArg = detailsKeyHigh;
    }
    Object[] detailsArgs = ReflectionHelper.args(detailsArg, detailsKeyLow);
    Method detailsMethod = ReflectionHelper.resolveMethod(3297942482023588607L, key);
    LicenseDetails details = (LicenseDetails) invoke(detailsMethod, flags, detailsArgs);
    Object[] titleArgs = ReflectionHelper.args(titleKey);
    Method titleMethod = ReflectionHelper.resolveMethod(3297617158698377411L, key);
    String notificationTitle = (String) invoke(titleMethod, flags, titleArgs);
    Object[] contentArgs = ReflectionHelper.args(contentKey);
    Method contentMethod = ReflectionHelper.resolveMethod(3297515664896274959L, key);
    String notificationContent = (String) invoke(contentMethod, flags, contentArgs);
    NotificationType notificationType;
    if (keyHigh > 0 && suppressedFlag == 0 && details == null) {
      notificationType = type;
    }
    else {
      int typeArg = keyHigh > 0 ? typeKeyHigh : suppressedFlag;
      Object[] typeArgs = ReflectionHelper.args(typeArg, typeKeyLow);
      Method typeMethod = ReflectionHelper.resolveMethod(3297751398689563591L, key);
      notificationType = (NotificationType) invoke(typeMethod, details, typeArgs);
    }
    Object[] notifyArgs = ReflectionHelper.args(notificationTitle, notificationContent, notificationType, notifyKey,
                                                (Function<Notification, Notification>) notification -> {
      long actionKey = 47546819738281L;
      long listKey = actionKey ^ 0x61b6976eb3ddL;
      long createKey = actionKey ^ 0x155ece212b44L;
      boolean stopAfterFirst = getSuppressed();
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method listMethod = ReflectionHelper.resolveMethod(-326771290007869928L, actionKey);
      Object actions = invoke(listMethod, flags, listArgs);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.resolveMethod(-348177766068919364L, actionKey);
      Iterator iterator = (Iterator) invoke(iteratorMethod, actions, iteratorArgs);
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.resolveMethod(-305155857712786520L, actionKey);
        boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.resolveMethod(-305661910417161706L, actionKey);
        LicenseAction licenseAction = (LicenseAction) invoke(nextMethod, iterator, nextArgs);
        Object[] createArgs = ReflectionHelper.args(createKey);
        Method createMethod = ReflectionHelper.resolveMethod(-326711262744509860L, actionKey);
        NotificationAction action = (NotificationAction) invoke(createMethod, licenseAction, createArgs);
        Notification updated = notification.addAction(action);
        if (stopAfterFirst) {
          return updated;
        }
      }
      return notification;
    });
    Method notifyMethod = ReflectionHelper.resolveMethod(3297789444256743568L, key);
    invoke(notifyMethod, null, notifyArgs);
  }

  private static Flags parseNotificationXml(@NlsContexts.NotificationTitle final String title, final long key, final String message) {
    final boolean enabled = isEnabled();
    try {
      final Element element = JDOMUtil.load(message);
      if (decodeString(1502324340 - (char) -1917, -1502324340 - -(char) -2340, (int) key).equals(element.getName())) {
        final Namespace namespace = element.getNamespace();
        final String id = element.getChildText(decodeString(1502324340 - (char) -1916, -1502324340 - -(char) -17333, (int) key), namespace);
        String text = id;
        if (enabled) {
          if (text == null) {
            return null;
          }
          text = element.getChildText(decodeString(1502324340 - (char) -1923, -1502324340 - -(char) -13752, (int) key), namespace);
        }
        final String kind = element.getChildText(decodeString(1502324340 - (char) -1922, 1502193270 + (char) -3258, (int) key), namespace);
        LicenseDetails details = null;
        boolean resolved = false;
        boolean matches = decodeString(1502324340 - (char) -1921, 1502193270 + (char) -2416, (int) key).equals(kind);
        if (key > 0L && enabled) {
          if (matches) {
            details = (LicenseDetails) ReflectionHelper.resolveField(-4671154072909606138L, key).get(null);
            resolved = true;
          }
          else {
            matches = decodeString(1502324340 - (char) -1920, -1502324340 - -(char) -1709, (int) key).equals(kind);
          }
        }
        if (!resolved && enabled) {
          if (matches) {
            details = (LicenseDetails) ReflectionHelper.resolveField(-4671127368547655779L, key).get(null);
            resolved = key > 0L;
          }
          else {
            matches = decodeString(1502324340 - (char) -1927, 1502324340 - (char) -18452, (int) key).equals(kind);
          }
        }
        if (!resolved && matches) {
          details = (LicenseDetails) ReflectionHelper.resolveField(-4671314781634433909L, key).get(null);
          if (!enabled) {
            details = null;
          }
        }
        final Element information = element.getChild(decodeString(1502324340 - (char) -1926, -1502324340 - -(char) -459, (int) key), namespace);
        Object attributeSource = information;
        List attributes;
        collect:
        {
          if (key >= 0L) {
            if (information != null) {
              attributes = new ArrayList<>();
              List children = information.getChildren(decodeString(1502324340 - (char) -1925, 1502324340 - (char) -14335, (int) key), namespace);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.resolveMethod(-4645957637463157400L, key);
              Iterator iterator = (Iterator) invoke(iteratorMethod, children, iteratorArgs);
              do {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.resolveMethod(-4639971164546918416L, key);
                boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.resolveMethod(-4640310091391596978L, key);
                final Element child = (Element) invoke(nextMethod, iterator, nextArgs);
                final String childText = child.getChildText(decodeString(1502324340 - (char) -1924, -1502324340 - -(char) -17549, (int) key), namespace);
                if (!enabled) {
                  break collect;
                }
                if (childText == null) {
                  continue;
                }
                final String text2 = child.getChildText(decodeString(1502324340 - (char) -1931, -1502324340 - -(char) -5887, (int) key), namespace);
                if (key >= 0L && text2 != null) {
                  Object[] addArgs = ReflectionHelper.args(new NotificationAttribute(childText, text2));
                  Method addMethod = ReflectionHelper.resolveMethod(-4656753920578261581L, key);
                  invoke(addMethod, attributes, addArgs);
                }
              }
              while (enabled);
              if (key < 0L || enabled) {
                break collect;
              }
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.resolveMethod(-4660611107488748503L, key);
            attributeSource = invoke(emptyMethod, null, emptyArgs);
          }
          attributes = (List) attributeSource;
        }
        return new XmlFlags(details, text, title, id, attributes);
      }
      return null;
    }
    catch (Throwable t) {
      return null;
    }
  }

  public static void showInProductNotification(final ConsentImpl consentImpl, final Flags flags, final long key) {
    final long optionKey = key ^ 0x39dcdd76b53dL;
    final long levelKey = key ^ 0xa02a1607fd9L;
    final long sourceKey = key ^ 0x2372b3ee311eL;
    final long contentKey = key ^ 0x37d730ab5511L;
    long holderKey = key ^ 0x345301f56f17L;
    final int holderKeyHigh = (int) (holderKey >>> 32);
    final int holderKeyLow = (int) (holderKey << 32 >>> 32);
    long typeKey = key ^ 0x73f1601a604dL;
    final int typeKeyHigh = (int) (typeKey >>> 32);
    final int typeKeyLow = (int) (typeKey << 32 >>> 32);
    final long groupId = key ^ 0x410a287ba7a9L;
    final boolean enabled = isEnabled();
    Object source = flags;
    resolve:
    {
      fallback:
      {
        Object[] optionArgs = ReflectionHelper.args(optionKey);
        Method optionMethod = ReflectionHelper.resolveMethod(8047838097335120309L, key);
        int state = (Boolean) invoke(optionMethod, consentImpl, optionArgs) ? 1 : 0;
        if (enabled) {
          if (state == 0) {
            break fallback;
          }
          if (key <= 0L) {
            break resolve;
          }
          Object[] levelArgs = ReflectionHelper.args(levelKey);
          Method levelMethod = ReflectionHelper.resolveMethod(8045957333891468117L, key);
          state = (Integer) invoke(levelMethod, flags, levelArgs);
        }
        if (key >= 0L) {
          if (state < 0) {
            break fallback;
          }
          state = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (state == 0) {
          break fallback;
        }
        Application application = ApplicationManager.getApplication();
        Object[] dialogArgs = ReflectionHelper.args((Runnable) () -> {
          long dialogKey = 2774074784492L;
          Object[] countArgs = ReflectionHelper.args(dialogKey ^ 0x2a2f693eb41L);
          Method countMethod = ReflectionHelper.resolveMethod(-346509781483167795L, dialogKey);
          int count = (Integer) invoke(countMethod, flags, countArgs);
          Object[] timeArgs = ReflectionHelper.noArgs();
          Method timeMethod = ReflectionHelper.resolveMethod(-316287120316148589L, dialogKey);
          long time = (Long) invoke(timeMethod, null, timeArgs);
          InProductNotificationDialog dialog = new InProductNotificationDialog(null, count, time);
          dialog.show();
          dialog.handleAction();
        }, ModalityState.nonModal());
        Method dialogMethod = ReflectionHelper.resolveMethod(8006752286950197410L, key);
        invoke(dialogMethod, application, dialogArgs);
        if (enabled) {
          return;
        }
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.resolveMethod(8045713805818749608L, key);
      source = invoke(sourceMethod, source, sourceArgs);
    }
    Object[] contentArgs = ReflectionHelper.args(contentKey);
    Method contentMethod = ReflectionHelper.resolveMethod(8045753607852060772L, key);
    Object content = invoke(contentMethod, flags, contentArgs);
    Object[] holderArgs = ReflectionHelper.args(holderKeyHigh, holderKeyLow);
    Method holderMethod = ReflectionHelper.resolveMethod(8047869275007148180L, key);
    Object holder = invoke(holderMethod, flags, holderArgs);
    Object[] typeArgs = ReflectionHelper.args(typeKeyHigh, typeKeyLow);
    Method typeMethod = ReflectionHelper.resolveMethod(8045843656387273132L, key);
    Object type = invoke(typeMethod, holder, typeArgs);
    Object[] notifyArgs = ReflectionHelper.args(source, content, type, groupId, (Function<Notification, Notification>) notification -> {
      final long action = 119636888368214L;
      final long j2 = action ^ 0x2647ee19fd22L;
      final long j3 = action ^ 0x52afb75665bbL;
      final boolean multiOrder = getSuppressed();
      Object[] listArgs = ReflectionHelper.args(j2);
      Method listMethod = ReflectionHelper.resolveMethod(-5365945706882291481L, action);
      Object actions = invoke(listMethod, flags, listArgs);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.resolveMethod(-5344574445041046205L, action);
      Iterator iterator = (Iterator) invoke(iteratorMethod, actions, iteratorArgs);
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.resolveMethod(-5387262089111724713L, action);
        boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.resolveMethod(-5387055099358966551L, action);
        final LicenseAction licenseAction = (LicenseAction) invoke(nextMethod, iterator, nextArgs);
        Object[] createArgs = ReflectionHelper.args(j3);
        Method createMethod = ReflectionHelper.resolveMethod(-5366023394833085277L, action);
        NotificationAction notificationAction = (NotificationAction) invoke(createMethod, licenseAction, createArgs);
        Notification updated = notification.addAction(notificationAction);
        if (multiOrder) {
          return updated;
        }
      }
      return notification;
    });
    Method notifyMethod = ReflectionHelper.resolveMethod(8047784406960538363L, key);
    invoke(notifyMethod, null, notifyArgs);
  }

  public static void notifyUnique(final @NlsContexts.NotificationTitle String title, final @NlsContexts.NotificationContent String text,
                                  final NotificationType type, final long key, final Function function) {
    Object[] taskArgs = ReflectionHelper.args((ApplicationTask) application -> {
      final long contextPermit = 76063793452431L;
      final long j3 = contextPermit ^ 0x11633d417201L;
      final long j4 = contextPermit ^ 0xc382090752L;
      Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
        final long compareKey = 99637827335802L;
        final boolean suppressedNow = getSuppressed();
        Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
        Method typeEquals = ReflectionHelper.resolveMethod(-587884518908885939L, compareKey);
        boolean matches = (Boolean) invoke(typeEquals, null, typeArgs);
        if (!suppressedNow) {
          if (!matches) {
            return false;
          }
          Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
          Method titleEquals = ReflectionHelper.resolveMethod(-587884518908885939L, compareKey);
          matches = (Boolean) invoke(titleEquals, null, titleArgs);
          if (!matches) {
            return false;
          }
          Object[] contentArgs = ReflectionHelper.args(text, notification.getContent());
          Method contentEquals = ReflectionHelper.resolveMethod(-587884518908885939L, compareKey);
          matches = (Boolean) invoke(contentEquals, null, contentArgs);
        }
        return matches;
      }, j3);
      Method expireMethod = ReflectionHelper.resolveMethod(-7759144049168097692L, contextPermit);
      invoke(expireMethod, null, expireArgs);
      Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, text, type, j4));
      Method applyMethod = ReflectionHelper.resolveMethod(-7713897644829958769L, contextPermit);
      Object result = invoke(applyMethod, function, applyArgs);
      Notifications.Bus.notify((Notification) result);
    }, key ^ 0x2be5e473bd3aL);
    Method taskMethod = ReflectionHelper.resolveMethod(-4015952231355298746L, key);
    invoke(taskMethod, null, taskArgs);
  }

  public static void expireNotifications(final Predicate predicate, final long key) {
    final ExpirableNotification[] array =
      NotificationsManager.getNotificationsManager().getNotificationsOfType(
      ExpirableNotification.class, null);
    final boolean suppressed = getSuppressed();
    final int length = array.length;
    int i = 0;
    while (i < length) {
      final ExpirableNotification expirableNotification = array[i];
      if (key >= 0L && !suppressed) {
        Object[] testArgs = ReflectionHelper.args(expirableNotification);
        Method testMethod = ReflectionHelper.resolveMethod(-1857989988212014646L, key);
        boolean matches = (Boolean) invoke(testMethod, predicate, testArgs);
        if (matches) {
          expirableNotification.expire();
        }
        i++;
      }
      if (suppressed) {
        break;
      }
    }
  }

  public static void runWithConsumer(final Consumer consumer, final Runnable runnable, final long key) {
    Object[] runArgs = ReflectionHelper.args(new ConsumerRunnable(consumer, runnable), key ^ 0x532366d37c8eL);
    Method runMethod = ReflectionHelper.resolveMethod(716072888721051122L, key);
    invoke(runMethod, null, runArgs);
  }

  public static void invokeWhenAppReady(@NotNull final ApplicationTask task, final long key) {
    final boolean suppressedNow = getSuppressed();
    if (key <= 0L) {
      return;
    }
    if (!suppressedNow && task == null) {
      Object[] errorArgs = ReflectionHelper.args(0);
      Method errorMethod = ReflectionHelper.resolveMethod(8447146104627628132L, key);
      invoke(errorMethod, null, errorArgs);
    }
    SwingUtilities.invokeLater(() -> {
      final long readyKey = 111457310235955L;
      final long retryKey = readyKey ^ 0x37264746aaddL;
      final long disposedKey = readyKey ^ 0x2feb7a7b2871L;
      int disposedKeyHigh = (int) (disposedKey >>> 32);
      int disposedKeyLow = (int) (disposedKey << 32 >>> 32);
      final boolean suppressedLater = getSuppressed();
      final Application application = ApplicationManager.getApplication();
      if (suppressedLater || application == null || !LoadingState.APP_READY.isOccurred()) {
        // Not ready yet: try again later, sooner once the application exists.
        Object[] retryArgs = ReflectionHelper.args(application == null ? 3000L : 100L, retryKey, (Runnable) () -> {
          long againKey = 137078786518422L;
          Object[] againArgs = ReflectionHelper.args(task, againKey ^ 0x1c665c261971L);
          Method againMethod = ReflectionHelper.resolveMethod(7786529394217248781L, againKey);
          invoke(againMethod, null, againArgs);
        });
        Method retryMethod = ReflectionHelper.resolveMethod(6697417944193281267L, readyKey);
        invoke(retryMethod, null, retryArgs);
        if (!suppressedLater) {
          return;
        }
      }
      if (application.isDisposed()) {
        Object[] disposedArgs = ReflectionHelper.args(disposedKeyHigh, disposedKeyLow);
        Method disposedMethod = ReflectionHelper.resolveMethod(6695800331996161623L, readyKey);
        invoke(disposedMethod, task, disposedArgs);
        if (!suppressedLater) {
          return;
        }
      }
      Object[] runArgs = ReflectionHelper.args(application);
      Method runMethod = ReflectionHelper.resolveMethod(6669782622883411524L, readyKey);
      invoke(runMethod, task, runArgs);
    });
  }

  public static void runInBackground(@NotNull final Runnable runnable, final long key) {
    if (key > 0L && runnable == null) {
      Object[] errorArgs = ReflectionHelper.args(1);
      Method errorMethod = ReflectionHelper.resolveMethod(5737586085371294462L, key);
      invoke(errorMethod, null, errorArgs);
    }
    LoadingState state = LoadingState.APP_READY;
    if (key <= 0L) {
      return;
    }
    if (state.isOccurred()) {
      Application application = ApplicationManager.getApplication();
      if (application != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.resolveMethod(5697032266330753279L, key);
        invoke(executeMethod, executor, executeArgs);
        return;
      }
    }
    ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
    Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
      long retryKey = 53516440138552L;
      Object[] retryArgs = ReflectionHelper.args(runnable, retryKey ^ 0x1ae3eec13d45L);
      Method retryMethod = ReflectionHelper.resolveMethod(8284158574578272175L, retryKey);
      invoke(retryMethod, null, retryArgs);
    }, 3000L, TimeUnit.MILLISECONDS);
    Method scheduleMethod = ReflectionHelper.resolveMethod(5696715791989754911L, key);
    invoke(scheduleMethod, scheduler, scheduleArgs);
  }

  public static void runWhenAppInitialized(@NotNull final Runnable runnable, final long key) {
    final long retryKey = key ^ 0x2041931a47c4L;
    if (runnable == null) {
      Object[] errorArgs = ReflectionHelper.args(2);
      Method errorMethod = ReflectionHelper.resolveMethod(-5622928493737194327L, key);
      invoke(errorMethod, null, errorArgs);
    }
    LoadingState state = LoadingState.APP_READY;
    if (key < 0L) {
      return;
    }
    if (state.isOccurred()) {
      Application application = ApplicationManager.getApplication();
      if (key <= 0L || application != null) {
        if (key > 0L) {
          application = ApplicationManager.getApplication();
        }
        if (application.isDisposed()) {
          runnable.run();
          return;
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new LifecycleRunnableListener(runnable));
        return;
      }
    }
    Object[] retryArgs = ReflectionHelper.args(3000L, retryKey, (Runnable) () -> {
      long loopKey = 9291914532008L;
      Object[] againArgs = ReflectionHelper.args(runnable, loopKey ^ 0x7a4a087d6482L);
      Method againMethod = ReflectionHelper.resolveMethod(-3064325990384274522L, loopKey);
      invoke(againMethod, null, againArgs);
    });
    Method retryMethod = ReflectionHelper.resolveMethod(-5626379922975276566L, key);
    invoke(retryMethod, null, retryArgs);
  }

  public static boolean scheduleLater(final long key, final Runnable runnable) {
    Object[] edtArgs = ReflectionHelper.args(runnable, ModalityState.nonModal(), key ^ 0x4bc26db41a45L);
    Method edtMethod = ReflectionHelper.resolveMethod(2643623207568643330L, key);
    return (Boolean) invoke(edtMethod, null, edtArgs);
  }

  public static boolean runOnEdtForModality(final Runnable runnable, @NotNull final ModalityState modalityState, final long key) {
    final long p2 = key ^ 0x18394f6e3fc9L;
    final long p3 = key ^ 0x6e1fd35388L;
    if (modalityState == null) {
      Object[] errorArgs = ReflectionHelper.args(3);
      Method errorMethod = ReflectionHelper.resolveMethod(4512411597980156865L, key);
      invoke(errorMethod, null, errorArgs);
    }
    final BeanBox beanBoxInstance = new BeanBox<>(p2, Boolean.TRUE);
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      final long edtKey = 124374258353910L;
      final long valueKey = edtKey ^ 0x3b2b96f25b71L;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyLow = (int) (valueKey << 32 >>> 32);
      final boolean enabled = isEnabled();
      final Application instance = ApplicationManager.getApplication();
      if (instance != null && !ModalityState.current().accepts(modalityState)) {
        // The current modality does not allow the runnable: report false instead of running it.
        Object[] setArgs = ReflectionHelper.args(valueKeyHigh, Boolean.FALSE, valueKeyLow);
        Method setMethod = ReflectionHelper.resolveMethod(514847215241107621L, edtKey);
        invoke(setMethod, beanBoxInstance, setArgs);
        if (enabled) {
          return;
        }
      }
      runnable.run();
    });
    Object[] getArgs = ReflectionHelper.args(p3);
    Method getMethod = ReflectionHelper.resolveMethod(4508460467641860901L, key);
    Object o = invoke(getMethod, beanBoxInstance, getArgs);
    return (Boolean) o;
  }

  private static void throwIllegalArgument(final int flags) {
    final long key = 139984146746078L;
    final String decodeString = decodeString(-1722390870 - -(char) -3289, -1722259800 + -(char) -3574, (int) key);
    final Object[] fileInputFlags = new Object[3];
    switch (flags) {
      case 3: {
        fileInputFlags[0] = decodeString(-1722390870 - -(char) -3287, -1722390870 - -(char) -1581, (int) key);
        break;
      }
      default: {
        fileInputFlags[0] = decodeString(-1722390870 - -(char) -3288, 1722259800 + (char) -3645, (int) key);
        break;
      }
    }
    fileInputFlags[1] = decodeString(-1722390870 - -(char) -3294, 1722259800 + (char) -2389, (int) key);
    switch (flags) {
      case 1: {
        fileInputFlags[2] = decodeString(-1722390870 - -(char) -3292, -1722390870 - -(char) -16234, (int) key);
        break;
      }
      case 2: {
        fileInputFlags[2] = decodeString(-1722390870 - -(char) -3291, 1722390870 - (char) -23294, (int) key);
        break;
      }
      case 3: {
        fileInputFlags[2] = decodeString(-1722390870 - -(char) -3298, 1722390870 - (char) -15137, (int) key);
        break;
      }
      default: {
        fileInputFlags[2] = decodeString(-1722390870 - -(char) -3293, 1722390870 - (char) -20756, (int) key);
        break;
      }
    }
    throw new IllegalArgumentException(String.format(decodeString, fileInputFlags));
  }

  public static void setSuppressed(final boolean suppressed) {
    NotificationHelper.suppressed = suppressed;
  }

  public static boolean getSuppressed() {
    return NotificationHelper.suppressed;
  }

  public static boolean isEnabled() {
    return !getSuppressed();
  }

  // Calls the method and rethrows whatever the called code threw.
  private static Object invoke(final Method method, final Object target, final Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes the encoded string selected by the arguments and caches the result.
  private static String decodeString(final int offset, final int length, final int key) {
    final int hashCode = (offset ^ key ^ 0x1302) & 0xFFFF;
    if (NotificationHelper.decodedStrings[hashCode] == null) {
      final char[] value = NotificationHelper.encodedStrings[hashCode].toCharArray();
      final char[] array = value;
      int set = 0;
      switch (array[set] & '\u00ff') {
        case 0: {
          set = 239;
          break;
        }
        case 1: {
          set = 6;
          break;
        }
        case 2: {
          set = 247;
          break;
        }
        case 3: {
          set = 43;
          break;
        }
        case 4: {
          set = 219;
          break;
        }
        case 5: {
          set = 130;
          break;
        }
        case 6: {
          set = 42;
          break;
        }
        case 7: {
          set = 66;
          break;
        }
        case 8: {
          set = 29;
          break;
        }
        case 9: {
          set = 111;
          break;
        }
        case 10: {
          set = 142;
          break;
        }
        case 11: {
          set = 127;
          break;
        }
        case 12: {
          set = 80;
          break;
        }
        case 13: {
          set = 79;
          break;
        }
        case 14: {
          set = 124;
          break;
        }
        case 15: {
          set = 160;
          break;
        }
        case 16: {
          set = 77;
          break;
        }
        case 17: {
          set = 246;
          break;
        }
        case 18: {
          set = 252;
          break;
        }
        case 19: {
          set = 45;
          break;
        }
        case 20: {
          set = 48;
          break;
        }
        case 21: {
          set = 57;
          break;
        }
        case 22: {
          set = 230;
          break;
        }
        case 23: {
          set = 22;
          break;
        }
        case 24: {
          set = 221;
          break;
        }
        case 25: {
          set = 226;
          break;
        }
        case 26: {
          set = 190;
          break;
        }
        case 27: {
          set = 186;
          break;
        }
        case 28: {
          set = 129;
          break;
        }
        case 29: {
          set = 117;
          break;
        }
        case 30: {
          set = 55;
          break;
        }
        case 31: {
          set = 83;
          break;
        }
        case 32: {
          set = 189;
          break;
        }
        case 33: {
          set = 133;
          break;
        }
        case 34: {
          set = 171;
          break;
        }
        case 35: {
          set = 201;
          break;
        }
        case 36: {
          set = 205;
          break;
        }
        case 37: {
          set = 155;
          break;
        }
        case 38: {
          set = 101;
          break;
        }
        case 39: {
          set = 223;
          break;
        }
        case 40: {
          set = 132;
          break;
        }
        case 41: {
          set = 8;
          break;
        }
        case 42: {
          set = 34;
          break;
        }
        case 43: {
          set = 238;
          break;
        }
        case 44: {
          set = 134;
          break;
        }
        case 45: {
          set = 150;
          break;
        }
        case 46: {
          set = 98;
          break;
        }
        case 47: {
          set = 114;
          break;
        }
        case 48: {
          set = 99;
          break;
        }
        case 49: {
          set = 236;
          break;
        }
        case 50: {
          set = 207;
          break;
        }
        case 51: {
          set = 188;
          break;
        }
        case 52: {
          set = 181;
          break;
        }
        case 53: {
          set = 228;
          break;
        }
        case 54: {
          set = 212;
          break;
        }
        case 55: {
          set = 84;
          break;
        }
        case 56: {
          set = 131;
          break;
        }
        case 57: {
          set = 255;
          break;
        }
        case 58: {
          set = 105;
          break;
        }
        case 59: {
          set = 231;
          break;
        }
        case 60: {
          set = 213;
          break;
        }
        case 61: {
          set = 44;
          break;
        }
        case 62: {
          set = 47;
          break;
        }
        case 63: {
          set = 157;
          break;
        }
        case 64: {
          set = 202;
          break;
        }
        case 65: {
          set = 135;
          break;
        }
        case 66: {
          set = 37;
          break;
        }
        case 67: {
          set = 41;
          break;
        }
        case 68: {
          set = 174;
          break;
        }
        case 69: {
          set = 254;
          break;
        }
        case 70: {
          set = 196;
          break;
        }
        case 71: {
          set = 12;
          break;
        }
        case 72: {
          set = 71;
          break;
        }
        case 73: {
          set = 194;
          break;
        }
        case 74: {
          set = 120;
          break;
        }
        case 75: {
          set = 149;
          break;
        }
        case 76: {
          set = 128;
          break;
        }
        case 77: {
          set = 215;
          break;
        }
        case 78: {
          set = 32;
          break;
        }
        case 79: {
          set = 250;
          break;
        }
        case 80: {
          set = 36;
          break;
        }
        case 81: {
          set = 182;
          break;
        }
        case 82: {
          set = 172;
          break;
        }
        case 83: {
          set = 122;
          break;
        }
        case 84: {
          set = 158;
          break;
        }
        case 85: {
          set = 17;
          break;
        }
        case 86: {
          set = 187;
          break;
        }
        case 87: {
          set = 222;
          break;
        }
        case 88: {
          set = 218;
          break;
        }
        case 89: {
          set = 89;
          break;
        }
        case 90: {
          set = 145;
          break;
        }
        case 91: {
          set = 102;
          break;
        }
        case 92: {
          set = 91;
          break;
        }
        case 93: {
          set = 106;
          break;
        }
        case 94: {
          set = 162;
          break;
        }
        case 95: {
          set = 175;
          break;
        }
        case 96: {
          set = 50;
          break;
        }
        case 97: {
          set = 61;
          break;
        }
        case 98: {
          set = 95;
          break;
        }
        case 99: {
          set = 170;
          break;
        }
        case 100: {
          set = 107;
          break;
        }
        case 101: {
          set = 143;
          break;
        }
        case 102: {
          set = 59;
          break;
        }
        case 103: {
          set = 183;
          break;
        }
        case 104: {
          set = 210;
          break;
        }
        case 105: {
          set = 63;
          break;
        }
        case 106: {
          set = 159;
          break;
        }
        case 107: {
          set = 123;
          break;
        }
        case 108: {
          set = 136;
          break;
        }
        case 109: {
          set = 151;
          break;
        }
        case 110: {
          set = 3;
          break;
        }
        case 111: {
          set = 9;
          break;
        }
        case 112: {
          set = 64;
          break;
        }
        case 113: {
          set = 27;
          break;
        }
        case 114: {
          set = 2;
          break;
        }
        case 115: {
          set = 200;
          break;
        }
        case 116: {
          set = 11;
          break;
        }
        case 117: {
          set = 13;
          break;
        }
        case 118: {
          set = 126;
          break;
        }
        case 119: {
          set = 31;
          break;
        }
        case 120: {
          set = 94;
          break;
        }
        case 121: {
          set = 18;
          break;
        }
        case 122: {
          set = 217;
          break;
        }
        case 123: {
          set = 165;
          break;
        }
        case 124: {
          set = 1;
          break;
        }
        case 125: {
          set = 109;
          break;
        }
        case 126: {
          set = 251;
          break;
        }
        case 127: {
          set = 177;
          break;
        }
        case 128: {
          set = 15;
          break;
        }
        case 129: {
          set = 4;
          break;
        }
        case 130: {
          set = 233;
          break;
        }
        case 131: {
          set = 204;
          break;
        }
        case 132: {
          set = 112;
          break;
        }
        case 133: {
          set = 197;
          break;
        }
        case 134: {
          set = 35;
          break;
        }
        case 135: {
          set = 38;
          break;
        }
        case 136: {
          set = 229;
          break;
        }
        case 137: {
          set = 140;
          break;
        }
        case 138: {
          set = 146;
          break;
        }
        case 139: {
          set = 39;
          break;
        }
        case 140: {
          set = 28;
          break;
        }
        case 141: {
          set = 0;
          break;
        }
        case 142: {
          set = 208;
          break;
        }
        case 143: {
          set = 220;
          break;
        }
        case 144: {
          set = 60;
          break;
        }
        case 145: {
          set = 67;
          break;
        }
        case 146: {
          set = 224;
          break;
        }
        case 147: {
          set = 40;
          break;
        }
        case 148: {
          set = 86;
          break;
        }
        case 149: {
          set = 167;
          break;
        }
        case 150: {
          set = 235;
          break;
        }
        case 151: {
          set = 115;
          break;
        }
        case 152: {
          set = 225;
          break;
        }
        case 153: {
          set = 125;
          break;
        }
        case 154: {
          set = 232;
          break;
        }
        case 155: {
          set = 93;
          break;
        }
        case 156: {
          set = 24;
          break;
        }
        case 157: {
          set = 100;
          break;
        }
        case 158: {
          set = 90;
          break;
        }
        case 159: {
          set = 244;
          break;
        }
        case 160: {
          set = 227;
          break;
        }
        case 161: {
          set = 97;
          break;
        }
        case 162: {
          set = 185;
          break;
        }
        case 163: {
          set = 195;
          break;
        }
        case 164: {
          set = 52;
          break;
        }
        case 165: {
          set = 87;
          break;
        }
        case 166: {
          set = 116;
          break;
        }
        case 167: {
          set = 199;
          break;
        }
        case 168: {
          set = 184;
          break;
        }
        case 169: {
          set = 62;
          break;
        }
        case 170: {
          set = 88;
          break;
        }
        case 171: {
          set = 214;
          break;
        }
        case 172: {
          set = 148;
          break;
        }
        case 173: {
          set = 253;
          break;
        }
        case 174: {
          set = 5;
          break;
        }
        case 175: {
          set = 211;
          break;
        }
        case 176: {
          set = 141;
          break;
        }
        case 177: {
          set = 178;
          break;
        }
        case 178: {
          set = 240;
          break;
        }
        case 179: {
          set = 7;
          break;
        }
        case 180: {
          set = 110;
          break;
        }
        case 181: {
          set = 96;
          break;
        }
        case 182: {
          set = 237;
          break;
        }
        case 183: {
          set = 70;
          break;
        }
        case 184: {
          set = 209;
          break;
        }
        case 185: {
          set = 206;
          break;
        }
        case 186: {
          set = 243;
          break;
        }
        case 187: {
          set = 152;
          break;
        }
        case 188: {
          set = 166;
          break;
        }
        case 189: {
          set = 180;
          break;
        }
        case 190: {
          set = 192;
          break;
        }
        case 191: {
          set = 46;
          break;
        }
        case 192: {
          set = 156;
          break;
        }
        case 193: {
          set = 248;
          break;
        }
        case 194: {
          set = 154;
          break;
        }
        case 195: {
          set = 108;
          break;
        }
        case 196: {
          set = 104;
          break;
        }
        case 197: {
          set = 33;
          break;
        }
        case 198: {
          set = 74;
          break;
        }
        case 199: {
          set = 72;
          break;
        }
        case 200: {
          set = 137;
          break;
        }
        case 201: {
          set = 73;
          break;
        }
        case 202: {
          set = 121;
          break;
        }
        case 203: {
          set = 153;
          break;
        }
        case 204: {
          set = 119;
          break;
        }
        case 205: {
          set = 53;
          break;
        }
        case 206: {
          set = 138;
          break;
        }
        case 207: {
          set = 58;
          break;
        }
        case 208: {
          set = 16;
          break;
        }
        case 209: {
          set = 76;
          break;
        }
        case 210: {
          set = 144;
          break;
        }
        case 211: {
          set = 242;
          break;
        }
        case 212: {
          set = 49;
          break;
        }
        case 213: {
          set = 203;
          break;
        }
        case 214: {
          set = 78;
          break;
        }
        case 215: {
          set = 30;
          break;
        }
        case 216: {
          set = 169;
          break;
        }
        case 217: {
          set = 191;
          break;
        }
        case 218: {
          set = 19;
          break;
        }
        case 219: {
          set = 65;
          break;
        }
        case 220: {
          set = 56;
          break;
        }
        case 221: {
          set = 216;
          break;
        }
        case 222: {
          set = 147;
          break;
        }
        case 223: {
          set = 20;
          break;
        }
        case 224: {
          set = 168;
          break;
        }
        case 225: {
          set = 173;
          break;
        }
        case 226: {
          set = 176;
          break;
        }
        case 227: {
          set = 26;
          break;
        }
        case 228: {
          set = 163;
          break;
        }
        case 229: {
          set = 81;
          break;
        }
        case 230: {
          set = 103;
          break;
        }
        case 231: {
          set = 241;
          break;
        }
        case 232: {
          set = 198;
          break;
        }
        case 233: {
          set = 193;
          break;
        }
        case 234: {
          set = 92;
          break;
        }
        case 235: {
          set = 249;
          break;
        }
        case 236: {
          set = 25;
          break;
        }
        case 237: {
          set = 23;
          break;
        }
        case 238: {
          set = 161;
          break;
        }
        case 239: {
          set = 245;
          break;
        }
        case 240: {
          set = 21;
          break;
        }
        case 241: {
          set = 82;
          break;
        }
        case 242: {
          set = 69;
          break;
        }
        case 243: {
          set = 113;
          break;
        }
        case 244: {
          set = 118;
          break;
        }
        case 245: {
          set = 85;
          break;
        }
        case 246: {
          set = 164;
          break;
        }
        case 247: {
          set = 54;
          break;
        }
        case 248: {
          set = 139;
          break;
        }
        case 249: {
          set = 51;
          break;
        }
        case 250: {
          set = 234;
          break;
        }
        case 251: {
          set = 68;
          break;
        }
        case 252: {
          set = 10;
          break;
        }
        case 253: {
          set = 75;
          break;
        }
        case 254: {
          set = 14;
          break;
        }
        default: {
          set = 179;
          break;
        }
      }
      final int n = set;
      final int n2 = offset ^ key;
      int n3 = ((n2 & 0xFF) - n) & 0xFF;
      int n4 = (((n2 & 0xFFFF) >>> 8) - n) & 0xFF;
      for (int i = 0; i < value.length; ++i) {
        if (i % 2 == 0) {
          final char[] array2 = value;
          final int n5 = i;
          array2[n5] ^= (char) n3;
          n3 = (((n3 >>> 3) | (n3 << 5)) ^ value[i]) & 0xFF;
        }
        else {
          final char[] array3 = value;
          final int n6 = i;
          array3[n6] ^= (char) n4;
          n4 = (((n4 >>> 3) | (n4 << 5)) ^ value[i]) & 0xFF;
        }
      }
      NotificationHelper.decodedStrings[hashCode] = new String(value).intern();
    }
    return NotificationHelper.decodedStrings[hashCode];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    final String[] decoded = new String[21];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u000b';
    setSuppressed(false);
    int position = -1;
    int seed = 123;
    boolean lastBlob = false;
    // Each blob holds length-prefixed chunks, each masked with the blob's seed.
    while (true) {
      ++position;
      final char[] charArray = blob.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int n2;
        switch (i % 7) {
          case 0: {
            n2 = 91;
            break;
          }
          case 1: {
            n2 = 46;
            break;
          }
          case 2: {
            n2 = 87;
            break;
          }
          case 3: {
            n2 = 59;
            break;
          }
          case 4: {
            n2 = 23;
            break;
          }
          case 5: {
            n2 = 83;
            break;
          }
          default: {
            n2 = 34;
            break;
          }
        }
        charArray[i] = (char) (charArray[i] ^ (seed ^ n2));
        i++;
      }
      while (i < charArray.length);
      decoded[count++] = new String(charArray).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      seed = 87;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[21];
  }
}
