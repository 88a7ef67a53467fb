package com.intellij.ide.dialog;

import com.intellij.consent.state.ConsentState;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.inproduct.reflect.NotificationActionSpec;
import com.intellij.ide.inproduct.reflect.NotificationCategory;
import com.intellij.ide.reflect.NotificationSpec;
import com.intellij.ide.inproduct.reflect.ReflectionHelper;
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
import com.jetbrains.crypto.provider.ResultHolder;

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
 * Helpers for in-product notifications and for running code once the application is ready.
 * Most targets are resolved through {@link ReflectionHelper} by numeric keys.
 */
public final class NotificationHelper {

  static {
    setEnabled(true);
  }

  public static void applyFocusTraversalKeys(long objectId, JTextArea textArea) {
    try {
      Set forwardKeys = (Set) callMethod(-661522891776713970L, objectId, null, ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(2089649010 - (char) -12629, 2089649010 - (char) -26033, (int) objectId))));
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Set backwardKeys = (Set) callMethod(-661522891776713970L, objectId, null, ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(2089649010 - (char) -12628, -2089649010 - -(char) -1632, (int) objectId))));
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
                                      NotificationType type, long objectId) {
    try {
      long views = objectId ^ 0x46a88cdf2eadL;
      long quota = objectId ^ 0x62a23f85cc6dL;
      long popupTime = objectId ^ 0x30fe7e3e81f7L;
      long actions = objectId ^ 0x7576e471420eL;
      long feedback = objectId ^ 0xf95e92bf8fcL;
      long icon = objectId ^ 0x704d6ef25979L;
      int iconHigh = (int) (icon >>> 32);
      int triggerCondition = (int) (icon << 32 >>> 48);
      int popupCount = (int) (icon << 48 >>> 48);
      boolean enabled = isEnabled();
      NotificationSpec notificationSpec = (NotificationSpec) callMethod(4618479200207699753L, objectId, null,
                                                                        ReflectionHelper.args(title, content, views));
      Object target = notificationSpec;
      if (objectId > 0L) {
        if (enabled && target == null) {
          // the content could not be parsed: show it as it is
          callMethod(4619737200527565513L, objectId, null, ReflectionHelper.args(
            title, content, quota, type, (Function<Notification, Notification>) notification -> notification));
          return;
        }
        target = callMethod(4619321764027264960L, objectId, target, ReflectionHelper.args(popupTime));
      }
      NotificationCategory group = (NotificationCategory) target;
      String shortTitle = (String) callMethod(4619418620623022902L, objectId, notificationSpec, ReflectionHelper.args(actions));
      String shortContent = (String) callMethod(4619493835305730486L, objectId, notificationSpec, ReflectionHelper.args(feedback));
      NotificationType resolvedType;
      if (objectId > 0L && enabled && group == null) {
        resolvedType = type;
      }
      else {
        int typeKey = objectId > 0L ? iconHigh : (enabled ? 1 : 0);
        resolvedType = (NotificationType) callMethod(4619556571588994663L, objectId, group,
                                                     ReflectionHelper.args(typeKey, (short) triggerCondition, popupCount));
      }

      callMethod(4619737200527565513L, objectId, null, ReflectionHelper.args(
        shortTitle, shortContent, quota, resolvedType, (Function<Notification, Notification>) notification -> {
          try {
            long lambdaId = 123197377513319L;
            long actionsKey = lambdaId ^ 0x50a25ae24624L;
            int high = (int) (actionsKey >>> 32);
            int middle = (int) (actionsKey << 32 >>> 48);
            int low = (int) (actionsKey << 48 >>> 48);
            long actionKey = lambdaId ^ 0x13754f88e9ceL;
            boolean enabledNow = isEnabled();
            Object actionSpecs = callMethod(-8738929373272048050L, lambdaId, notificationSpec,
                                            ReflectionHelper.args(high, (short) middle, low));
            Iterator iterator = (Iterator) callMethod(-8726508598681582145L, lambdaId, actionSpecs, ReflectionHelper.noArgs());
            while ((Boolean) callMethod(-8787523314138642801L, lambdaId, iterator, ReflectionHelper.noArgs())) {
              NotificationActionSpec actionSpec =
                (NotificationActionSpec) callMethod(-8787643632146850421L, lambdaId, iterator, ReflectionHelper.noArgs());
              NotificationAction action =
                (NotificationAction) callMethod(-8738688010246806583L, lambdaId, actionSpec, ReflectionHelper.args(actionKey));
              Notification result = notification.addAction(action);
              if (!enabledNow) {
                return result;
              }
            }
            return notification;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationSpec parseNotification(final @NlsContexts.NotificationTitle String title, String text, long reflectionId) {
    boolean disabled = isDisabled();
    try {
      @NlsSafe Element element = JDOMUtil.load(text);
      if (!decodeString(-2049410520 - -(char) -19831, 2049410520 - (char) -26023, (int) reflectionId).equals(element.getName())) {
        return null;
      }
      final Namespace namespace = element.getNamespace();
      String headerText = element.getChildText(
        decodeString(-2049410520 - -(char) -19832, 2049410520 - (char) -2762, (int) reflectionId), namespace);
      String bodyText = headerText;
      if (!disabled) {
        if (headerText == null) {
          return null;
        }
        bodyText = element.getChildText(
          decodeString(-2049410520 - -(char) -19825, -2049410520 - -(char) -31136, (int) reflectionId), namespace);
      }
      String kind = element.getChildText(
        decodeString(-2049410520 - -(char) -19826, 2049410520 - (char) -23314, (int) reflectionId), namespace);

      NotificationCategory group;
      resolveGroup:
      {
        boolean matches = decodeString(-2049410520 - -(char) -19827, 2049410520 - (char) -28809, (int) reflectionId).equals(kind);
        if (reflectionId >= 0L && !disabled) {
          if (matches) {
            group = (NotificationCategory) ReflectionHelper.field(7977119255025767923L, reflectionId).get(null);
            break resolveGroup;
          }
          matches = decodeString(-2049410520 - -(char) -19828, -2049410520 - -(char) -8095, (int) reflectionId).equals(kind);
        }
        if (!disabled) {
          if (matches) {
            group = (NotificationCategory) ReflectionHelper.field(7978013812102272523L, reflectionId).get(null);
            if (reflectionId >= 0L) {
              break resolveGroup;
            }
            matches = false;
          }
          else {
            matches = decodeString(-2049410520 - -(char) -19821, 2049410520 - (char) -4598, (int) reflectionId).equals(kind);
          }
        }
        if (matches) {
          group = (NotificationCategory) ReflectionHelper.field(7978121914904511458L, reflectionId).get(null);
          if (!disabled) {
            break resolveGroup;
          }
        }
        group = null;
      }

      Element actionsElement = element.getChild(
        decodeString(-2049410520 - -(char) -19822, -2049410520 - -(char) -1608, (int) reflectionId), namespace);
      List actions;
      if (reflectionId >= 0L) {
        if (actionsElement != null) {
          actions = new ArrayList<>();
          List actionElements = actionsElement.getChildren(
            decodeString(-2049410520 - -(char) -19823, 2049410520 - (char) -30673, (int) reflectionId), namespace);
          Iterator iterator = (Iterator) callMethod(7934756304966024638L, reflectionId, actionElements, ReflectionHelper.noArgs());
          collect:
          {
            do {
              if (!(Boolean) callMethod(7926689521125060226L, reflectionId, iterator, ReflectionHelper.noArgs())) {
                break;
              }
              Element actionElement = (Element) callMethod(7926674721601238406L, reflectionId, iterator, ReflectionHelper.noArgs());
              String elementName = actionElement.getChildText(
                decodeString(-2049410520 - -(char) -19824, 2049410520 - (char) -28933, (int) reflectionId), namespace);
              if (disabled) {
                break collect;
              }
              if (elementName == null) {
                continue;
              }
              String elementUrl = actionElement.getChildText(
                decodeString(-2049410520 - -(char) -19817, 2049410520 - (char) -8899, (int) reflectionId), namespace);
              if (reflectionId > 0L && elementUrl != null) {
                callMethod(7981653927255104052L, reflectionId, actions,
                           ReflectionHelper.args(new NotificationText(elementName, elementUrl)));
              }
            }
            while (!disabled);
            if (reflectionId > 0L && disabled) {
              actions = (List) callMethod(7983188801142447748L, reflectionId, null, ReflectionHelper.noArgs());
            }
          }
        }
        else {
          actions = (List) callMethod(7983188801142447748L, reflectionId, null, ReflectionHelper.noArgs());
        }
      }
      else {
        actions = (List) (Object) actionsElement;
      }
      return new ParsedNotification(group, bodyText, title, headerText, actions);
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void notifyWithActions(ConsentState consent, NotificationSpec notificationSpec, long reflectionId) {
    try {
      long consentKey = reflectionId ^ 0x371522723d4dL;
      long stateKey = reflectionId ^ 0x4283075afe1cL;
      long titleKey = reflectionId ^ 0x2b1c9f335764L;
      long contentKey = reflectionId ^ 0x51ff9269ed96L;
      long typeSourceKey = reflectionId ^ 0x6e94057c949dL;
      long typeKey = reflectionId ^ 0x2e2715b04c13L;
      int typeHigh = (int) (typeKey >>> 32);
      int typeMiddle = (int) (typeKey << 32 >>> 48);
      int typeLow = (int) (typeKey << 48 >>> 48);
      long notifyKey = reflectionId ^ 0x3cc844c7d907L;
      boolean whatsNew = isEnabled();
      Object title;
      resolveTitle:
      {
        showAsNotification:
        {
          int state = ((Boolean) callMethod(6158314105387796824L, reflectionId, consent, ReflectionHelper.args(consentKey))) ? 1 : 0;
          if (whatsNew) {
            if (state == 0) {
              break showAsNotification;
            }
            if (reflectionId < 0L) {
              title = notificationSpec;
              break resolveTitle;
            }
            state = (Integer) callMethod(6156500752458072475L, reflectionId, notificationSpec, ReflectionHelper.args(stateKey));
          }
          if (reflectionId > 0L) {
            if (state < 0) {
              break showAsNotification;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break showAsNotification;
          }
          Application application = ApplicationManager.getApplication();
          callMethod(6180275301186853407L, reflectionId, application, ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogId = 4887452460515L;
              int dialogMode = (Integer) callMethod(2611547280916492501L, dialogId, notificationSpec,
                                                    ReflectionHelper.args(dialogId ^ 0x1e3987c08f52L));
              long dialogTime = (Long) callMethod(2635658659131963685L, dialogId, null, ReflectionHelper.noArgs());
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogMode, dialogTime);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal()));
          if (whatsNew) {
            return;
          }
        }
        title = callMethod(6156744671881952860L, reflectionId, notificationSpec, ReflectionHelper.args(titleKey));
      }
      Object content = callMethod(6156952035997734108L, reflectionId, notificationSpec, ReflectionHelper.args(contentKey));
      Object typeSource = callMethod(6156841536933952170L, reflectionId, notificationSpec, ReflectionHelper.args(typeSourceKey));
      Object type = callMethod(6156887242412405517L, reflectionId, typeSource, ReflectionHelper.args(typeHigh, (short) typeMiddle, typeLow));
      callMethod(6158326056527361955L, reflectionId, null, ReflectionHelper.args(
        title, content, notifyKey, type, (Function<Notification, Notification>) notification -> {
          try {
            long lambdaId = 128264800089699L;
            long actionsKey = lambdaId ^ 0x5409bcd67720L;
            int high = (int) (actionsKey >>> 32);
            int middle = (int) (actionsKey << 32 >>> 48);
            int low = (int) (actionsKey << 48 >>> 48);
            long actionKey = lambdaId ^ 0x17dea9bcd8caL;
            boolean enabledNow = isEnabled();
            Object actionSpecs = callMethod(-5206985103773774006L, lambdaId, notificationSpec,
                                            ReflectionHelper.args(high, (short) middle, low));
            Iterator iterator = (Iterator) callMethod(-5196817510971378501L, lambdaId, actionSpecs, ReflectionHelper.noArgs());
            while ((Boolean) callMethod(-5257822061241714805L, lambdaId, iterator, ReflectionHelper.noArgs())) {
              NotificationActionSpec actionSpec =
                (NotificationActionSpec) callMethod(-5257952534703772529L, lambdaId, iterator, ReflectionHelper.noArgs());
              NotificationAction action =
                (NotificationAction) callMethod(-5206736050538278195L, lambdaId, actionSpec, ReflectionHelper.args(actionKey));
              Notification result = notification.addAction(action);
              if (!enabledNow) {
                return result;
              }
            }
            return notification;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void sendNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long reflectionId,
                                      NotificationType type, final Function<Notification, Notification> actionsHandler) {
    try {
      long scheduleKey = reflectionId ^ 0x2144f09a883L;
      callMethod(-8344264896372592227L, reflectionId, null, ReflectionHelper.args((ApplicationCallback) application -> {
        try {
          long callbackId = 140297293992824L;
          long expireKey = callbackId ^ 0x5f174b3be8b6L;
          long notificationKey = callbackId ^ 0x32676bcdebdbL;
          // expire earlier notifications with the same type, title and content
          callMethod(1343921971627621850L, callbackId, null, ReflectionHelper.args(expireKey, (Predicate<Notification>) notification -> {
            try {
              long predicateId = 20891369004417L;
              boolean enabledNow = isEnabled();
              boolean matches = (Boolean) callMethod(-2581576722472041380L, predicateId, null,
                                                     ReflectionHelper.args(type, notification.getType()));
              if (!enabledNow) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              matches = (Boolean) callMethod(-2581576722472041380L, predicateId, null,
                                             ReflectionHelper.args(title, notification.getTitle()));
              if (!matches) {
                return false;
              }
              return (Boolean) callMethod(-2581576722472041380L, predicateId, null,
                                          ReflectionHelper.args(content, notification.getContent()));
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
          Object shownNotification = callMethod(1298818942479454828L, callbackId, actionsHandler,
                                                ReflectionHelper.args(new ExpiringNotification(title, notificationKey, content, type)));
          Notifications.Bus.notify((Notification) shownNotification);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (int) (scheduleKey >>> 32), (short) (int) (scheduleKey << 32 >>> 48), (int) (scheduleKey << 48 >>> 48)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(long views, Predicate<Notification> noticeX) {
    try {
      boolean disabled = isDisabled();
      ExpiringNotification[] notifications =
        NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpiringNotification.class, null);
      for (int index = 0; index < notifications.length; ) {
        ExpiringNotification notification = notifications[index];
        if (views > 0L && !disabled) {
          if ((Boolean) callMethod(-398700257566439786L, views, noticeX, ReflectionHelper.args(notification))) {
            notification.expire();
          }
          index++;
        }
        if (disabled) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWithConsumer(Consumer onConsumed, long code, Runnable runnable) {
    try {
      long scheduleKey = code ^ 0x500e0bbc6637L;
      callMethod(4793911736040619817L, code, null, ReflectionHelper.args(new ConsumerRunnable(onConsumed, runnable),
                                                                          (int) (scheduleKey >>> 32),
                                                                          (short) (int) (scheduleKey << 32 >>> 48),
                                                                          (int) (scheduleKey << 48 >>> 48)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwIllegalArgument(int i) {
    long reflectionId = 83522806381569L;
    String msg =
      String.format(decodeString(-1422633780 - 5367, -1422633780 - -7115, (int) reflectionId),
                    i == 3 ? decodeString(-1422633780 - 5365, -1422633780 - 14677, (int) reflectionId) :
                    decodeString(-1422633780 - 5366, -1422633780 - 20401, (int) reflectionId),
                    decodeString(-1422633780 - 5380, -1422633780 - 16807, (int) reflectionId),
                    i == 1 ? decodeString(-1422633780 - 5378, -1422633780 - 4257, (int) reflectionId) :
                    i == 2 ? decodeString(-1422633780 - 5377, 1422633780 - 7693, (int) reflectionId) :
                    i == 3 ? decodeString(-1422633780 - 5376, 1422633780 - 10958, (int) reflectionId) :
                    decodeString(-1422633780 - 5379, -1422633780 - -3706, (int) reflectionId));
    throw new IllegalArgumentException(msg);
  }

  public static void scheduleWhenReady(final @NotNull ApplicationCallback successRunnable, int notificationSettings, short actionsCount, int objectValueId) {
    try {
      long reflectionId = (long) notificationSettings << 32 | (long) actionsCount << 48 >>> 32 | (long) objectValueId << 48 >>> 48;
      boolean enabled = isEnabled();

      if (enabled && successRunnable == null) {
        callMethod(2662758989352738242L, reflectionId, null, ReflectionHelper.args(0));
      }

      final ApplicationCallback runnableB = successRunnable;
      SwingUtilities.invokeLater(() -> {
        try {
          long reflectionId2 = 125362893932293L;
          long delayKey = reflectionId2 ^ 0x288296c7bbd0L;
          long callbackKey = reflectionId2 ^ 0x2be86af372daL;
          int callbackHigh = (int) (callbackKey >>> 32);
          int callbackMiddle = (int) (callbackKey << 32 >>> 48);
          int callbackLow = (int) (callbackKey << 48 >>> 48);
          boolean enabledNow = isEnabled();

          Application app = ApplicationManager.getApplication();
          if (!enabledNow || app == null || !LoadingState.APP_READY.isOccurred()) {
            // not ready yet: try again later
            Runnable scheduleRunnable = () -> {
              try {
                long rescheduleId = 75090721166910L;
                long rescheduleKey = rescheduleId ^ 0x225c1248f317L;
                callMethod(-2907329741269603831L, rescheduleId, null, ReflectionHelper.args(runnableB,
                                                                                             (int) (rescheduleKey >>> 32),
                                                                                             (short) (int) (rescheduleKey << 32 >>> 48),
                                                                                             (int) (rescheduleKey << 48 >>> 48)));
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            };

            callMethod(-4123952571738853075L, reflectionId2, null,
                       ReflectionHelper.args(app == null ? 3000L : 100L, scheduleRunnable, delayKey));
            if (enabledNow) {
              return;
            }
          }

          if (app.isDisposed()) {
            callMethod(-4117974308802067525L, reflectionId2, runnableB,
                       ReflectionHelper.args(callbackHigh, (short) callbackMiddle, callbackLow));
            if (enabledNow) {
              return;
            }
          }

          callMethod(-4127102396947862162L, reflectionId2, runnableB, ReflectionHelper.args(app));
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

  public static void executeInBackground(@NotNull long reflectionId, @NotNull Runnable runnableC) {
    try {
      if (reflectionId > 0L && runnableC == null) {
        callMethod(6289094563901238897L, reflectionId, null, ReflectionHelper.args(1));
      }

      LoadingState state = LoadingState.APP_READY;
      if (reflectionId <= 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application app = ApplicationManager.getApplication();
        if (reflectionId <= 0L) {
          return;
        }
        if (app != null) {
          ExecutorService applicationExecutorService = AppExecutorUtil.getAppExecutorService();
          callMethod(6334606627780607647L, reflectionId, applicationExecutorService, ReflectionHelper.args(runnableC));
          return;
        }
      }

      // the application is not ready yet: retry after a delay
      ScheduledExecutorService applicationScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      callMethod(6336021103878549364L, reflectionId, applicationScheduledExecutorService, ReflectionHelper.args((Runnable) () -> {
        try {
          long delayedId = 19676577201266L;
          callMethod(-162837775233910917L, delayedId, null, ReflectionHelper.args(delayedId ^ 0x28ec041baae8L, runnableC));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs runnableC when the application's lifecycle listener fires; runs it at once if the application
   * is already disposed, and retries later if the application is not ready yet.
   */
  public static void onAppStarted(@NotNull long reflectionId, @NotNull Runnable runnableC) {
    try {
      long delayKey = reflectionId ^ 0x2fac18eaa2a1L;
      if (runnableC == null) {
        callMethod(-2330307088041056609L, reflectionId, null, ReflectionHelper.args(2));
      }

      LoadingState state = LoadingState.APP_READY;
      if (reflectionId < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application app = ApplicationManager.getApplication();
        if (reflectionId <= 0L || app != null) {
          if (reflectionId > 0L) {
            app = ApplicationManager.getApplication();
            if (app.isDisposed()) {
              runnableC.run();
              return;
            }
          }
          app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleRunner(runnableC));
          return;
        }
      }

      Runnable schedulerRunnable = () -> {
        try {
          long retryId = 15429179286254L;
          callMethod(2539901298622578976L, retryId, null, ReflectionHelper.args(retryId ^ 0x7b22be2ffc9aL, runnableC));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      callMethod(-2326740521074071460L, reflectionId, null, ReflectionHelper.args(3000L, schedulerRunnable, delayKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWait(long reflectionId, Runnable runnable) {
    try {
      return (Boolean) callMethod(3312408905798261744L, reflectionId, null,
                                  ReflectionHelper.args(reflectionId ^ 0x4e3270e5ef74L, runnable, ModalityState.nonModal()));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWait(long reflectionId, @NotNull Runnable runnable, @NotNull ModalityState state) {
    try {
      long holderKey = reflectionId ^ 0x64ca9cc32e78L;
      long resultKey = reflectionId ^ 0x2b60b0e545b3L;
      if (state == null) {
        callMethod(-4402697972677018672L, reflectionId, null, ReflectionHelper.args(3));
      }
      ResultHolder result = new ResultHolder<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtId = 32519527780964L;
          long resetKey = edtId ^ 0x2634001ad72fL;
          int resetHigh = (int) (resetKey >>> 32);
          int resetMiddle = (int) (resetKey << 32 >>> 48);
          int resetLow = (int) (resetKey << 48 >>> 48);
          boolean enabledNow = isEnabled();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            // the current modality does not accept the requested one: report failure
            callMethod(-3190882950882164099L, edtId, result,
                       ReflectionHelper.args(resetHigh, (short) resetMiddle, Boolean.FALSE, resetLow));
            if (enabledNow) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return (Boolean) callMethod(-4402179108992146574L, reflectionId, result, ReflectionHelper.args(resultKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves the method through {@link ReflectionHelper} and invokes it, rethrowing what the method throws.
   */
  private static Object callMethod(long methodKey, long reflectionId, Object target, Object[] arguments) throws Throwable {
    Method method = ReflectionHelper.method(methodKey, reflectionId);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static final String[] encodedStrings = new String[21];
  private static final String[] decodedStrings = new String[21];

  static {
    int stringPoolIndex = 0;
    String packed = "";
    int packedLength = "".length();
    char nextStrLengthChar = '\u000b';
    int position = -1;
    int key = 125;
    boolean secondPool = false;

    // two pools of length-prefixed chunks, each xor-ed with its own key
    while (true) {
      position++;
      char[] stringOfChars = packed.substring(position, position + nextStrLengthChar).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
        case 0: mask = 61; break;
        case 1: mask = 80; break;
        case 2: mask = 28; break;
        case 3: mask = 121; break;
        case 4: mask = 22; break;
        case 5: mask = 32; break;
        default: mask = 3; break;
        }
        stringOfChars[charIndex] = (char)(stringOfChars[charIndex] ^ (key ^ mask));
        charIndex++;
      }
      while (charIndex < stringOfChars.length);

      encodedStrings[stringPoolIndex++] = new String(stringOfChars).intern();
      if ((position += nextStrLengthChar) < packedLength) {
        nextStrLengthChar = packed.charAt(position);
        continue;
      }
      if (secondPool) {
        break;
      }
      packed = "";
      packedLength = "".length();
      nextStrLengthChar = '\u0018';
      position = -1;
      key = 82;
      secondPool = true;
    }
  }

  private static String decodeString(int hashcodeOfLiteral, int len, int secondToLastNulCharIndex) {
    int stringID = (hashcodeOfLiteral ^ secondToLastNulCharIndex ^ 0x43d9) & 0xFFFF;
    String fullStr = decodedStrings[stringID];
    if (fullStr == null) {
      char[] fullStrCharArray = encodedStrings[stringID].toCharArray();
      int moduloTable;
      switch (fullStrCharArray[0] & 0xFF) {
      case 0: moduloTable = 70; break;
      case 1: moduloTable = 185; break;
      case 2: moduloTable = 92; break;
      case 3: moduloTable = 9; break;
      case 4: moduloTable = 199; break;
      case 5: moduloTable = 197; break;
      case 6: moduloTable = 119; break;
      case 7: moduloTable = 152; break;
      case 8: moduloTable = 33; break;
      case 9: moduloTable = 95; break;
      case 0xA: moduloTable = 226; break;
      case 0xB: moduloTable = 28; break;
      case 0xC: moduloTable = 238; break;
      case 0xD: moduloTable = 109; break;
      case 0xE: moduloTable = 203; break;
      case 0xF: moduloTable = 151; break;
      case 0x10: moduloTable = 57; break;
      case 0x11: moduloTable = 187; break;
      case 0x12: moduloTable = 52; break;
      case 0x13: moduloTable = 133; break;
      case 0x14: moduloTable = 217; break;
      case 0x15: moduloTable = 136; break;
      case 0x16: moduloTable = 239; break;
      case 0x17: moduloTable = 118; break;
      case 0x18: moduloTable = 26; break;
      case 0x19: moduloTable = 154; break;
      case 0x1A: moduloTable = 234; break;
      case 0x1B: moduloTable = 230; break;
      case 0x1C: moduloTable = 237; break;
      case 0x1D: moduloTable = 99; break;
      case 0x1E: moduloTable = 21; break;
      case 0x1F: moduloTable = 106; break;
      case 0x20: moduloTable = 157; break;
      case 0x21: moduloTable = 12; break;
      case 0x22: moduloTable = 129; break;
      case 0x23: moduloTable = 128; break;
      case 0x24: moduloTable = 13; break;
      case 0x25: moduloTable = 127; break;
      case 0x26: moduloTable = 255; break;
      case 0x27: moduloTable = 14; break;
      case 0x28: moduloTable = 64; break;
      case 0x29: moduloTable = 66; break;
      case 0x2A: moduloTable = 159; break;
      case 0x2B: moduloTable = 55; break;
      case 0x2C: moduloTable = 179; break;
      case 0x2D: moduloTable = 22; break;
      case 0x2E: moduloTable = 49; break;
      case 0x2F: moduloTable = 11; break;
      case 0x30: moduloTable = 116; break;
      case 0x31: moduloTable = 89; break;
      case 0x32: moduloTable = 211; break;
      case 0x33: moduloTable = 240; break;
      case 0x34: moduloTable = 232; break;
      case 0x35: moduloTable = 20; break;
      case 0x36: moduloTable = 142; break;
      case 0x37: moduloTable = 172; break;
      case 0x38: moduloTable = 202; break;
      case 0x39: moduloTable = 160; break;
      case 0x3A: moduloTable = 196; break;
      case 0x3B: moduloTable = 117; break;
      case 0x3C: moduloTable = 215; break;
      case 0x3D: moduloTable = 180; break;
      case 0x3E: moduloTable = 208; break;
      case 0x3F: moduloTable = 90; break;
      case 0x40: moduloTable = 193; break;
      case 0x41: moduloTable = 181; break;
      case 0x42: moduloTable = 27; break;
      case 0x43: moduloTable = 146; break;
      case 0x44: moduloTable = 182; break;
      case 0x45: moduloTable = 1; break;
      case 0x46: moduloTable = 24; break;
      case 0x47: moduloTable = 6; break;
      case 0x48: moduloTable = 77; break;
      case 0x49: moduloTable = 198; break;
      case 0x4A: moduloTable = 162; break;
      case 0x4B: moduloTable = 103; break;
      case 0x4C: moduloTable = 29; break;
      case 0x4D: moduloTable = 169; break;
      case 0x4E: moduloTable = 84; break;
      case 0x4F: moduloTable = 124; break;
      case 0x50: moduloTable = 173; break;
      case 0x51: moduloTable = 46; break;
      case 0x52: moduloTable = 98; break;
      case 0x53: moduloTable = 67; break;
      case 0x54: moduloTable = 42; break;
      case 0x55: moduloTable = 123; break;
      case 0x56: moduloTable = 137; break;
      case 0x57: moduloTable = 191; break;
      case 0x58: moduloTable = 38; break;
      case 0x59: moduloTable = 108; break;
      case 0x5A: moduloTable = 44; break;
      case 0x5B: moduloTable = 71; break;
      case 0x5C: moduloTable = 158; break;
      case 0x5D: moduloTable = 86; break;
      case 0x5E: moduloTable = 4; break;
      case 0x5F: moduloTable = 37; break;
      case 0x60: moduloTable = 25; break;
      case 0x61: moduloTable = 7; break;
      case 0x62: moduloTable = 50; break;
      case 0x63: moduloTable = 132; break;
      case 0x64: moduloTable = 59; break;
      case 0x65: moduloTable = 218; break;
      case 0x66: moduloTable = 194; break;
      case 0x67: moduloTable = 174; break;
      case 0x68: moduloTable = 243; break;
      case 0x69: moduloTable = 110; break;
      case 0x6A: moduloTable = 31; break;
      case 0x6B: moduloTable = 228; break;
      case 0x6C: moduloTable = 68; break;
      case 0x6D: moduloTable = 161; break;
      case 0x6E: moduloTable = 87; break;
      case 0x6F: moduloTable = 41; break;
      case 0x70: moduloTable = 205; break;
      case 0x71: moduloTable = 15; break;
      case 0x72: moduloTable = 58; break;
      case 0x73: moduloTable = 97; break;
      case 0x74: moduloTable = 231; break;
      case 0x75: moduloTable = 43; break;
      case 0x76: moduloTable = 245; break;
      case 0x77: moduloTable = 189; break;
      case 0x78: moduloTable = 201; break;
      case 0x79: moduloTable = 155; break;
      case 0x7A: moduloTable = 114; break;
      case 0x7B: moduloTable = 100; break;
      case 0x7C: moduloTable = 207; break;
      case 0x7D: moduloTable = 248; break;
      case 0x7E: moduloTable = 229; break;
      case 0x7F: moduloTable = 216; break;
      case 0x80: moduloTable = 83; break;
      case 0x81: moduloTable = 220; break;
      case 0x82: moduloTable = 78; break;
      case 0x83: moduloTable = 150; break;
      case 0x84: moduloTable = 81; break;
      case 0x85: moduloTable = 75; break;
      case 0x86: moduloTable = 17; break;
      case 0x87: moduloTable = 94; break;
      case 0x88: moduloTable = 148; break;
      case 0x89: moduloTable = 91; break;
      case 0x8A: moduloTable = 192; break;
      case 0x8B: moduloTable = 51; break;
      case 0x8C: moduloTable = 209; break;
      case 0x8D: moduloTable = 82; break;
      case 0x8E: moduloTable = 56; break;
      case 0x8F: moduloTable = 40; break;
      case 0x90: moduloTable = 63; break;
      case 0x91: moduloTable = 3; break;
      case 0x92: moduloTable = 101; break;
      case 0x93: moduloTable = 176; break;
      case 0x94: moduloTable = 214; break;
      case 0x95: moduloTable = 246; break;
      case 0x96: moduloTable = 93; break;
      case 0x97: moduloTable = 76; break;
      case 0x98: moduloTable = 74; break;
      case 0x99: moduloTable = 121; break;
      case 0x9A: moduloTable = 105; break;
      case 0x9B: moduloTable = 102; break;
      case 0x9C: moduloTable = 140; break;
      case 0x9D: moduloTable = 222; break;
      case 0x9E: moduloTable = 122; break;
      case 0x9F: moduloTable = 166; break;
      case 0xA0: moduloTable = 79; break;
      case 0xA1: moduloTable = 147; break;
      case 0xA2: moduloTable = 0; break;
      case 0xA3: moduloTable = 210; break;
      case 0xA4: moduloTable = 178; break;
      case 0xA5: moduloTable = 10; break;
      case 0xA6: moduloTable = 175; break;
      case 0xA7: moduloTable = 69; break;
      case 0xA8: moduloTable = 213; break;
      case 0xA9: moduloTable = 141; break;
      case 0xAA: moduloTable = 19; break;
      case 0xAB: moduloTable = 236; break;
      case 0xAC: moduloTable = 244; break;
      case 0xAD: moduloTable = 30; break;
      case 0xAE: moduloTable = 241; break;
      case 0xAF: moduloTable = 130; break;
      case 0xB0: moduloTable = 252; break;
      case 0xB1: moduloTable = 65; break;
      case 0xB2: moduloTable = 188; break;
      case 0xB3: moduloTable = 249; break;
      case 0xB4: moduloTable = 242; break;
      case 0xB5: moduloTable = 135; break;
      case 0xB6: moduloTable = 39; break;
      case 0xB7: moduloTable = 80; break;
      case 0xB8: moduloTable = 235; break;
      case 0xB9: moduloTable = 32; break;
      case 0xBA: moduloTable = 112; break;
      case 0xBB: moduloTable = 227; break;
      case 0xBC: moduloTable = 204; break;
      case 0xBD: moduloTable = 2; break;
      case 0xBE: moduloTable = 170; break;
      case 0xBF: moduloTable = 251; break;
      case 0xC0: moduloTable = 134; break;
      case 0xC1: moduloTable = 145; break;
      case 0xC2: moduloTable = 107; break;
      case 0xC3: moduloTable = 165; break;
      case 0xC4: moduloTable = 190; break;
      case 0xC5: moduloTable = 126; break;
      case 0xC6: moduloTable = 164; break;
      case 0xC7: moduloTable = 5; break;
      case 0xC8: moduloTable = 35; break;
      case 0xC9: moduloTable = 16; break;
      case 0xCA: moduloTable = 45; break;
      case 0xCB: moduloTable = 221; break;
      case 0xCC: moduloTable = 168; break;
      case 0xCD: moduloTable = 85; break;
      case 0xCE: moduloTable = 250; break;
      case 0xCF: moduloTable = 163; break;
      case 0xD0: moduloTable = 113; break;
      case 0xD1: moduloTable = 8; break;
      case 0xD2: moduloTable = 96; break;
      case 0xD3: moduloTable = 144; break;
      case 0xD4: moduloTable = 62; break;
      case 0xD5: moduloTable = 34; break;
      case 0xD6: moduloTable = 60; break;
      case 0xD7: moduloTable = 186; break;
      case 0xD8: moduloTable = 253; break;
      case 0xD9: moduloTable = 177; break;
      case 0xDA: moduloTable = 212; break;
      case 0xDB: moduloTable = 18; break;
      case 0xDC: moduloTable = 72; break;
      case 0xDD: moduloTable = 153; break;
      case 0xDE: moduloTable = 167; break;
      case 0xDF: moduloTable = 195; break;
      case 0xE0: moduloTable = 233; break;
      case 0xE1: moduloTable = 206; break;
      case 0xE2: moduloTable = 23; break;
      case 0xE3: moduloTable = 73; break;
      case 0xE4: moduloTable = 224; break;
      case 0xE5: moduloTable = 200; break;
      case 0xE6: moduloTable = 138; break;
      case 0xE7: moduloTable = 48; break;
      case 0xE8: moduloTable = 120; break;
      case 0xE9: moduloTable = 111; break;
      case 0xEA: moduloTable = 53; break;
      case 0xEB: moduloTable = 225; break;
      case 0xEC: moduloTable = 156; break;
      case 0xED: moduloTable = 47; break;
      case 0xEE: moduloTable = 171; break;
      case 0xEF: moduloTable = 54; break;
      case 0xF0: moduloTable = 104; break;
      case 0xF1: moduloTable = 219; break;
      case 0xF2: moduloTable = 61; break;
      case 0xF3: moduloTable = 115; break;
      case 0xF4: moduloTable = 139; break;
      case 0xF5: moduloTable = 131; break;
      case 0xF6: moduloTable = 125; break;
      case 0xF7: moduloTable = 149; break;
      case 0xF8: moduloTable = 183; break;
      case 0xF9: moduloTable = 143; break;
      case 0xFA: moduloTable = 88; break;
      case 0xFB: moduloTable = 254; break;
      case 0xFC: moduloTable = 247; break;
      case 0xFD: moduloTable = 36; break;
      case 0xFE: moduloTable = 184; break;
      default: moduloTable = 223; break;
      }
      int keySeed = len ^ secondToLastNulCharIndex;
      int evenKey = (keySeed & 0xFF) - moduloTable;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keySeed & 0xFFFF) >>> 8) - moduloTable;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int i = 0; i < fullStrCharArray.length; i++) {
        char encodedChar = fullStrCharArray[i];
        if (i % 2 == 0) {
          fullStrCharArray[i] = (char)(encodedChar ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ fullStrCharArray[i]) & 0xFF;
        }
        else {
          fullStrCharArray[i] = (char)(encodedChar ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ fullStrCharArray[i]) & 0xFF;
        }
      }
      decodedStrings[stringID] = new String(fullStrCharArray).intern();
    }
    return decodedStrings[stringID];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static boolean enabled;

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }
}
