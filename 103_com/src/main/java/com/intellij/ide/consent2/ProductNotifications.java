package com.intellij.ide.consent2;

import com.intellij.account.config.ConfigProvider;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.reflect.NamedProvider;
import com.intellij.ide.reflect.NotificationGroupHolder;
import com.intellij.ide.reflect.NotificationSource;
import com.intellij.ide.platform.reflect.ReflectionHelper;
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
import com.jetbrains.beans.ModalityFlagHolder;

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

public final class ProductNotifications {

  private static int flowFlag;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int offset = -1;
    setFlowFlag(0);
    // first block of the string table
    while (true) {
      offset++;
      strings[count++] = decryptChunk(data.substring(offset, offset + chunkLength), 93);
      if ((offset += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }
    // second block of the string table
    data = "";
    dataLength = "".length();
    chunkLength = '\u0018';
    offset = -1;
    while (true) {
      offset++;
      strings[count++] = decryptChunk(data.substring(offset, offset + chunkLength), 13);
      if ((offset += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }
    encryptedStrings = strings;
    decodedStrings = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea descriptionTextArea, long high) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(-863489160 - -(char) -15073, 863489160 - (char) -18618, (int) high)));
      Set forwardKeys = (Set) invoke(ReflectionHelper.method(8493248454119178839L, high), null, forwardArgs);
      descriptionTextArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(-863489160 - -(char) -15074, -863489160 - -24237, (int) high)));
      Set backwardKeys = (Set) invoke(ReflectionHelper.method(8493248454119178839L, high), null, backwardArgs);
      descriptionTextArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle long high,
    @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String herokuXml,
    @NlsContexts.NotificationContent String notification_id,
    NotificationType fallbackNotification
  ) {
    try {
      long parseKey = high ^ 0x2178c0c22a67L;
      long notifyKey = high ^ 0x5ccafd57515fL;
      long groupKey = high ^ 0x7c71fb3e5d22L;
      long titleKey = high ^ 0x414f0ac2248eL;
      long contentKey = high ^ 0x13ab7806898bL;
      long typeKey = high ^ 0x1ea045252890L;

      final NotificationSource notificationSource = (NotificationSource) invoke(
        ReflectionHelper.method(-3666347646592540942L, high), null,
        ReflectionHelper.args(herokuXml, notification_id, parseKey));

      if (notificationSource == null) {
        invoke(ReflectionHelper.method(-3667287853513526680L, high), null,
          ReflectionHelper.args(notifyKey, herokuXml, notification_id, fallbackNotification,
            (Function<Notification, Notification>) t -> t));
        return;
      }

      NotificationGroupHolder notificationGroup = (NotificationGroupHolder) invoke(
        ReflectionHelper.method(-3667171595681652670L, high), notificationSource, ReflectionHelper.args(groupKey));
      String title = (String) invoke(
        ReflectionHelper.method(-3667075229858263316L, high), notificationSource, ReflectionHelper.args(titleKey));
      String content = (String) invoke(
        ReflectionHelper.method(-3666990530068115141L, high), notificationSource,
        ReflectionHelper.args((int) (contentKey >>> 32), (byte) (int) (contentKey << 32 >>> 56), (int) (contentKey << 40 >>> 40)));

      NotificationType notificationType;
      if (notificationGroup == null) {
        notificationType = fallbackNotification;
      } else {
        notificationType = (NotificationType) invoke(
          ReflectionHelper.method(-3666941237939747972L, high), notificationGroup, ReflectionHelper.args(typeKey));
      }

      final Function<Notification, Notification> getActionApplier = (Function<Notification, Notification>) notification -> {
        try {
          long actionsKey = 104122712617196L;
          Object actionProviders = invoke(ReflectionHelper.method(8156483103250891682L, actionsKey), notificationSource,
            ReflectionHelper.args(actionsKey ^ 0x555a6b00af40L));
          Iterator iterator = (Iterator) invoke(ReflectionHelper.method(8173602387879652444L, actionsKey), actionProviders,
            ReflectionHelper.noArgs());
          while ((Boolean) invoke(ReflectionHelper.method(8180386427815491090L, actionsKey), iterator, ReflectionHelper.noArgs())) {
            NamedProvider actionProvider = (NamedProvider) invoke(
              ReflectionHelper.method(8180644819856306486L, actionsKey), iterator, ReflectionHelper.noArgs());
            NotificationAction action = (NotificationAction) invoke(
              ReflectionHelper.method(8156661884631924951L, actionsKey), actionProvider,
              ReflectionHelper.args(actionsKey ^ 0x4ab6fd3e7b5dL));
            notification.addAction(action);
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };

      invoke(ReflectionHelper.method(-3667287853513526680L, high), null,
        ReflectionHelper.args(notifyKey, title, content, notificationType, getActionApplier));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationSource parseNotificationXml(@NlsContexts.NotificationTitle String messageType, String notificationMessage, long high) {
    try {
      @NlsSafe Element dataElement = JDOMUtil.load(notificationMessage);

      if (!decodeString(-192148620 - -24239, 192148620 - 28579, (int) high).equals(dataElement.getName())) {
        return null;
      }

      Namespace ns = dataElement.getNamespace();

      String moduleName = dataElement.getChildText(decodeString(-192148620 - -24238, 192148620 - 20173, (int) high), ns);
      if (moduleName == null) {
        return null;
      }
      String info = dataElement.getChildText(decodeString(-192148620 - -24241, -192148620 - 812, (int) high), ns);
      String effectiveSwitch = dataElement.getChildText(decodeString(-192148620 - -24240, -192148620 - -17716, (int) high), ns);

      NotificationGroupHolder item;
      if (decodeString(-192148620 - -24243, -192148620 - 2124, (int) high).equals(effectiveSwitch)) {
        item = (NotificationGroupHolder) ReflectionHelper.field(-1766907751041220435L, high).get(null);
      } else if (decodeString(-192148620 - -24242, 192148620 - 12504, (int) high).equals(effectiveSwitch)) {
        item = (NotificationGroupHolder) ReflectionHelper.field(-1767003554929339885L, high).get(null);
      } else if (decodeString(-192148620 - -24245, 192148620 - 29684, (int) high).equals(effectiveSwitch)) {
        item = (NotificationGroupHolder) ReflectionHelper.field(-1767096288847425779L, high).get(null);
      } else {
        item = null;
      }

      Element actionsEls = dataElement.getChild(decodeString(-192148620 - -24244, 192148620 - 3796, (int) high), ns);

      List record;
      if (actionsEls != null) {
        record = new ArrayList<>();
        List children = actionsEls.getChildren(decodeString(-192148620 - -24247, 192148620 - 13463, (int) high), ns);
        Iterator actionsIterator = (Iterator) invoke(ReflectionHelper.method(-1742763054849205350L, high), children,
          ReflectionHelper.noArgs());
        while ((Boolean) invoke(ReflectionHelper.method(-1743476657334656935L, high), actionsIterator, ReflectionHelper.noArgs())) {
          Element next = (Element) invoke(ReflectionHelper.method(-1744016532950538371L, high), actionsIterator,
            ReflectionHelper.noArgs());

          String archiveLocationMarker = next.getChildText(decodeString(-192148620 - -24246, 192148620 + 1395, (int) high), ns);
          if (archiveLocationMarker == null) {
            continue;
          }
          String ownerMarker = next.getChildText(decodeString(-192148620 - -24249, -192148620 - -21028, (int) high), ns);
          if (ownerMarker != null) {
            invoke(ReflectionHelper.method(-1798701352851044611L, high), record,
              ReflectionHelper.args(new NotificationText(archiveLocationMarker, ownerMarker)));
          }
        }
      } else {
        record = (List) invoke(ReflectionHelper.method(-1800242224583441163L, high), null, ReflectionHelper.noArgs());
      }

      return new AboutInfo(item, info, messageType, moduleName, record);
    } catch (Throwable ignored) {
    }
    return null;
  }

  public static void showProductDialog(int trigger_interactions, byte date, ConfigProvider status_code, int trigger_entry, NotificationSource notification_source) {
    try {
      long high = (long) trigger_interactions << 32 | (long) date << 56 >>> 32 | (long) trigger_entry << 40 >>> 40;
      long checkKey = high ^ 0x76903f7786ffL;
      long levelKey = high ^ 0x1bfaef39ad6aL;
      long titleKey = high ^ 0x7cf3c29325baL;
      long contentKey = high ^ 0x2e17b05788bfL;
      long holderKey = high ^ 0x41cd336f5c16L;
      long typeKey = high ^ 0x231c8d7429a4L;
      long notifyKey = high ^ 0x61763506506bL;

      boolean dialogAllowed = (Boolean) invoke(ReflectionHelper.method(-3733684847833949953L, high), status_code,
        ReflectionHelper.args((int) (checkKey >>> 32), (byte) (int) (checkKey << 32 >>> 56), (int) (checkKey << 40 >>> 40)));

      if (dialogAllowed
        && (Integer) invoke(ReflectionHelper.method(-3735532006341684279L, high), notification_source,
        ReflectionHelper.args(levelKey)) >= 0
        && InProductNotificationDialog.enabled()) {
        Application app = ApplicationManager.getApplication();

        Runnable showRunnable = () -> {
          try {
            long dialogKey = 3482260709269L;
            int dialogId = (Integer) invoke(ReflectionHelper.method(-7040948003792780888L, dialogKey), notification_source,
              ReflectionHelper.args(dialogKey ^ 0x258c2a30ff0bL));
            long timestamp = (Long) invoke(ReflectionHelper.method(-6997058162597297792L, dialogKey), null,
              ReflectionHelper.noArgs());
            InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogId, timestamp);
            dialog.show();
            dialog.handleAction();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        };

        invoke(ReflectionHelper.method(-3702618615422340834L, high), app,
          ReflectionHelper.args(showRunnable, ModalityState.nonModal()));
        return;
      }

      Object title = invoke(ReflectionHelper.method(-3733533306315403304L, high), notification_source,
        ReflectionHelper.args(titleKey));
      Object content = invoke(ReflectionHelper.method(-3735729060483919857L, high), notification_source,
        ReflectionHelper.args((int) (contentKey >>> 32), (byte) (int) (contentKey << 32 >>> 56), (int) (contentKey << 40 >>> 40)));
      Object typeHolder = invoke(ReflectionHelper.method(-3733577136377749130L, high), notification_source,
        ReflectionHelper.args(holderKey));
      Object notificationType = invoke(ReflectionHelper.method(-3735641454839610808L, high), typeHolder,
        ReflectionHelper.args(typeKey));

      Function<Notification, Notification> getActionApplier = notification -> {
        try {
          long actionsKey = 19314281943912L;
          Object actionProviders = invoke(ReflectionHelper.method(1348239887796052006L, actionsKey), notification_source,
            ReflectionHelper.args(actionsKey ^ 0x1a786aa6ccc4L));
          Iterator iterator = (Iterator) invoke(ReflectionHelper.method(1362962529172557784L, actionsKey), actionProviders,
            ReflectionHelper.noArgs());
          while ((Boolean) invoke(ReflectionHelper.method(1297842906680792470L, actionsKey), iterator, ReflectionHelper.noArgs())) {
            NamedProvider actionProvider = (NamedProvider) invoke(
              ReflectionHelper.method(1297936354793673394L, actionsKey), iterator, ReflectionHelper.noArgs());
            NotificationAction action = (NotificationAction) invoke(
              ReflectionHelper.method(1348273825750590291L, actionsKey), actionProvider,
              ReflectionHelper.args(actionsKey ^ 0x594fc9818d9L));
            notification.addAction(action);
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };

      invoke(ReflectionHelper.method(-3733747302483250340L, high), null,
        ReflectionHelper.args(notifyKey, title, content, notificationType, getActionApplier));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotificationWithAction(
    @NlsContexts.NotificationTitle long herokuLicenseCount,
    @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String fallbackMessage,
    @NlsContexts.NotificationContent String fallbackNotification,
    NotificationType update_availability, Function update_action_main
  ) {
    try {
      long readyKey = herokuLicenseCount ^ 0x67d882b2e6efL;
      invoke(ReflectionHelper.method(-7203933930559160431L, herokuLicenseCount), null,
        ReflectionHelper.args((int) (readyKey >>> 32), (byte) (int) (readyKey << 32 >>> 56), (int) (readyKey << 40 >>> 40),
          (LicenseListener) application -> {
            try {
              long listenerKey = 89947087182938L;
              long expireKey = listenerKey ^ 0xfd72556db2fL;
              long notificationKey = listenerKey ^ 0x1f7d32084a3bL;

              Predicate<Notification> alreadyShown = notification -> {
                try {
                  long equalsKey = 86557479869885L;
                  boolean attachmentWithSameURIAlreadyShown = (Boolean) invoke(
                    ReflectionHelper.method(2022218538891790908L, equalsKey), null,
                    ReflectionHelper.args(update_availability, notification.getType()));

                  if (!attachmentWithSameURIAlreadyShown)
                    return false;

                  attachmentWithSameURIAlreadyShown = (Boolean) invoke(
                    ReflectionHelper.method(2022218538891790908L, equalsKey), null,
                    ReflectionHelper.args(fallbackMessage, notification.getTitle()));

                  if (!attachmentWithSameURIAlreadyShown)
                    return false;

                  attachmentWithSameURIAlreadyShown = (Boolean) invoke(
                    ReflectionHelper.method(2022218538891790908L, equalsKey), null,
                    ReflectionHelper.args(fallbackNotification, notification.getContent()));

                  if (!attachmentWithSameURIAlreadyShown)
                    return false;

                  return true;
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              };

              invoke(ReflectionHelper.method(2126834546356972895L, listenerKey), null,
                ReflectionHelper.args(expireKey, alreadyShown));

              Notification toShow = (Notification) invoke(ReflectionHelper.method(2100823125655226392L, listenerKey),
                update_action_main,
                ReflectionHelper.args(new ExpirableNotification(
                  fallbackMessage,
                  notificationKey,
                  fallbackNotification,
                  update_availability
                )));

              Notifications.Bus.notify(toShow);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(long notificationIssuePageUrl, Predicate alreadyShown) {
    try {
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);

      for (ExpirableNotification notification : notifications) {
        if ((Boolean) invoke(ReflectionHelper.method(-4121866190666616880L, notificationIssuePageUrl), alreadyShown,
          ReflectionHelper.args(notification))) {
          notification.expire();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void registerCallback(Consumer callback, Runnable notification_display_trigger_element, long herokuAutoInfo) {
    try {
      long readyKey = herokuAutoInfo ^ 0x5900b11ac5eeL;
      invoke(ReflectionHelper.method(-4681700057764127600L, herokuAutoInfo), null,
        ReflectionHelper.args((int) (readyKey >>> 32), (byte) (int) (readyKey << 32 >>> 56), (int) (readyKey << 40 >>> 40),
          new ItemMarker(
            callback,
            notification_display_trigger_element
          )));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWhenAppReady(
    @NotNull int trigger_interactions, byte property_name, int trigger_entry, @NotNull LicenseListener product_code
  ) {
    try {
      long high = (long) trigger_interactions << 32 | (long) property_name << 56 >>> 32 | (long) trigger_entry << 40 >>> 40;

      if (product_code == null)
        invoke(ReflectionHelper.method(8839652138353098538L, high), null, ReflectionHelper.args(0));

      final LicenseListener finalProductCode = product_code;
      SwingUtilities.invokeLater(() -> {
        try {
          long readyKey = 36538712594141L;
          long scheduleKey = readyKey ^ 0x3e893b580f95L;
          long disposedKey = readyKey ^ 0x23179b297392L;
          final Application application = ApplicationManager.getApplication();

          if (application == null || !LoadingState.APP_READY.isOccurred()) {
            // retry later, sooner once the application exists
            invoke(ReflectionHelper.method(1665272153219194883L, readyKey), null,
              ReflectionHelper.args(application == null ? 3000L : 100L, (Runnable) () -> {
                try {
                  long retryKey = 3204525635412L;
                  long retryArgs = retryKey ^ 0x3918a8c8cc24L;
                  invoke(ReflectionHelper.method(-5274521646003579558L, retryKey), null,
                    ReflectionHelper.args((int) (retryArgs >>> 32), (byte) (int) (retryArgs << 32 >>> 56),
                      (int) (retryArgs << 40 >>> 40), finalProductCode));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, scheduleKey));
            return;
          }

          if (application.isDisposed()) {
            invoke(ReflectionHelper.method(1658391559555441017L, readyKey), finalProductCode,
              ReflectionHelper.args(disposedKey));
            return;
          }

          invoke(ReflectionHelper.method(1684811205547200382L, readyKey), finalProductCode,
            ReflectionHelper.args(application));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runInBackground(
    @NotNull long high,
    @NotNull Runnable task_for_worker_thread
  ) {
    try {
      if (task_for_worker_thread == null)
        invoke(ReflectionHelper.method(1559637295559839778L, high), null, ReflectionHelper.args(1));

      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService worker = AppExecutorUtil.getAppExecutorService();
        invoke(ReflectionHelper.method(1516244973723405339L, high), worker, ReflectionHelper.args(task_for_worker_thread));
        return;
      }

      Runnable runnable = () -> {
        try {
          long retryKey = 56325625755352L;
          invoke(ReflectionHelper.method(3969621102496897079L, retryKey), null,
            ReflectionHelper.args(retryKey ^ 0x39da887b22a0L, task_for_worker_thread));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      invoke(ReflectionHelper.method(1516577583699868560L, high), scheduler,
        ReflectionHelper.args(runnable, 3000L, TimeUnit.MILLISECONDS));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runAfterAppStart(@NotNull Runnable runnable, long high) {
    try {
      long scheduleKey = high ^ 0x268da86d172fL;

      if (runnable == null)
        invoke(ReflectionHelper.method(1133713055781456445L, high), null, ReflectionHelper.args(2));

      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new LifecycleListenerAdapter(runnable));
          return;
        }
      }

      final Runnable runnable2 = () -> {
        try {
          long retryKey = 38578638603811L;
          invoke(ReflectionHelper.method(-4039102211192937228L, retryKey), null,
            ReflectionHelper.args(runnable, retryKey ^ 0x1a298dc5c844L));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      invoke(ReflectionHelper.method(1127628578998974649L, high), null,
        ReflectionHelper.args(3000L, runnable2, scheduleKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the given logic on the EDT if the current modality state accepts the non-modal state.
   */
  public static boolean invokeNonModal(long high, Runnable logic) {
    try {
      return (Boolean) invoke(ReflectionHelper.method(-7399678506648596753L, high), null,
        ReflectionHelper.args(logic, high ^ 0x2d53bd8951eL, ModalityState.nonModal()));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the given logic on the EDT if the current modality state accepts the given one; returns false otherwise.
   */
  public static boolean runOnEdtIfAccepted(
    Runnable runnable,
    @NotNull long high,
    @NotNull ModalityState state
  ) {
    try {
      long initKey = high ^ 0xcb6a77dbb87L;
      long resultKey = high ^ 0x5e69c3ce0f28L;

      if (state == null)
        invoke(ReflectionHelper.method(881280870547556796L, high), null, ReflectionHelper.args(3));

      final ModalityFlagHolder<Boolean> flag = new ModalityFlagHolder<>((int) (initKey >>> 32),
        (byte) (int) (initKey << 32 >>> 56), Boolean.TRUE, (int) (initKey << 40 >>> 40));

      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 68902140332658L;
          Application app = ApplicationManager.getApplication();
          if (app == null || ModalityState.current().accepts(state)) {
            runnable.run();
            return;
          }
          invoke(ReflectionHelper.method(5449648450052248946L, edtKey), flag,
            ReflectionHelper.args(edtKey ^ 0x2061f9152623L, Boolean.FALSE));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      return (Boolean) invoke(ReflectionHelper.method(879541897082254921L, high), flag,
        ReflectionHelper.args((int) (resultKey >>> 32), (byte) (int) (resultKey << 32 >>> 56), (int) (resultKey << 40 >>> 40)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int errorId) {
    long java_version = 52369738766469L;
    String formatString = decodeString(-1202567250 - -19552, 1202567250 - 30757, (int) java_version);

    Object[] args = new Object[3];
    switch (errorId) {
      case 3:
        args[0] = decodeString(-1202567250 - -19550, -1202567250 - -(char) -25212, (int) java_version);
        break;

      default:
        args[0] = decodeString(-1202567250 - -19551, -1202567250 - -(char) -19851, (int) java_version);
        break;
    }

    args[1] = decodeString(-1202567250 - -19557, 1202567250 - 31515, (int) java_version);

    switch (errorId) {
      case 1:
        args[2] = decodeString(-1202567250 - -19555, -1202567250 - -31011, (int) java_version);
        break;

      case 2:
        args[2] = decodeString(-1202567250 - -19554, 1202567250 - 23802, (int) java_version);
        break;

      case 3:
        args[2] = decodeString(-1202567250 - -19561, 1202567250 - (char) -29654, (int) java_version);
        break;

      default:
        args[2] = decodeString(-1202567250 - -19556, 1202567250 - 31784, (int) java_version);
        break;
    }
    throw new IllegalArgumentException(String.format(formatString, args));
  }

  public static void setFlowFlag(int value) {
    flowFlag = value;
  }

  public static int getFlowFlag() {
    return flowFlag;
  }

  public static int getFlowToggle() {
    int value = getFlowFlag();
    if (value == 0) {
      return 3;
    }
    return 0;
  }

  /**
   * Invokes the method and rethrows the exception thrown by the invoked code.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decrypts one chunk of the packed string table.
   */
  private static String decryptChunk(String chunk, int base) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0:
          key = 61;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 85;
          break;
        case 4:
          key = 97;
          break;
        case 5:
          key = 65;
          break;
        default:
          key = 41;
          break;
      }
      chars[index] = (char) (chars[index] ^ (base ^ key));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Decodes an entry of the string table and caches the result.
   */
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffff8c86) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 190; break;
        case 1: seed = 246; break;
        case 2: seed = 98; break;
        case 3: seed = 169; break;
        case 4: seed = 99; break;
        case 5: seed = 100; break;
        case 6: seed = 86; break;
        case 7: seed = 235; break;
        case 8: seed = 208; break;
        case 9: seed = 168; break;
        case 10: seed = 163; break;
        case 11: seed = 177; break;
        case 12: seed = 187; break;
        case 13: seed = 114; break;
        case 14: seed = 142; break;
        case 15: seed = 194; break;
        case 16: seed = 23; break;
        case 17: seed = 9; break;
        case 18: seed = 196; break;
        case 19: seed = 45; break;
        case 20: seed = 70; break;
        case 21: seed = 10; break;
        case 22: seed = 155; break;
        case 23: seed = 243; break;
        case 24: seed = 158; break;
        case 25: seed = 244; break;
        case 26: seed = 181; break;
        case 27: seed = 228; break;
        case 28: seed = 67; break;
        case 29: seed = 104; break;
        case 30: seed = 95; break;
        case 31: seed = 24; break;
        case 32: seed = 232; break;
        case 33: seed = 204; break;
        case 34: seed = 237; break;
        case 35: seed = 224; break;
        case 36: seed = 216; break;
        case 37: seed = 157; break;
        case 38: seed = 26; break;
        case 39: seed = 79; break;
        case 40: seed = 240; break;
        case 41: seed = 3; break;
        case 42: seed = 222; break;
        case 43: seed = 189; break;
        case 44: seed = 76; break;
        case 45: seed = 84; break;
        case 46: seed = 11; break;
        case 47: seed = 167; break;
        case 48: seed = 159; break;
        case 49: seed = 109; break;
        case 50: seed = 193; break;
        case 51: seed = 42; break;
        case 52: seed = 68; break;
        case 53: seed = 140; break;
        case 54: seed = 253; break;
        case 55: seed = 115; break;
        case 56: seed = 47; break;
        case 57: seed = 171; break;
        case 58: seed = 37; break;
        case 59: seed = 88; break;
        case 60: seed = 156; break;
        case 61: seed = 78; break;
        case 62: seed = 200; break;
        case 63: seed = 19; break;
        case 64: seed = 108; break;
        case 65: seed = 7; break;
        case 66: seed = 52; break;
        case 67: seed = 139; break;
        case 68: seed = 14; break;
        case 69: seed = 117; break;
        case 70: seed = 150; break;
        case 71: seed = 82; break;
        case 72: seed = 72; break;
        case 73: seed = 50; break;
        case 74: seed = 1; break;
        case 75: seed = 138; break;
        case 76: seed = 218; break;
        case 77: seed = 40; break;
        case 78: seed = 247; break;
        case 79: seed = 60; break;
        case 80: seed = 238; break;
        case 81: seed = 132; break;
        case 82: seed = 148; break;
        case 83: seed = 29; break;
        case 84: seed = 152; break;
        case 85: seed = 136; break;
        case 86: seed = 120; break;
        case 87: seed = 255; break;
        case 88: seed = 229; break;
        case 89: seed = 96; break;
        case 90: seed = 122; break;
        case 91: seed = 133; break;
        case 92: seed = 252; break;
        case 93: seed = 182; break;
        case 94: seed = 13; break;
        case 95: seed = 234; break;
        case 96: seed = 101; break;
        case 97: seed = 28; break;
        case 98: seed = 188; break;
        case 99: seed = 2; break;
        case 100: seed = 203; break;
        case 101: seed = 33; break;
        case 102: seed = 119; break;
        case 103: seed = 63; break;
        case 104: seed = 21; break;
        case 105: seed = 198; break;
        case 106: seed = 124; break;
        case 107: seed = 65; break;
        case 108: seed = 215; break;
        case 109: seed = 179; break;
        case 110: seed = 51; break;
        case 111: seed = 217; break;
        case 112: seed = 202; break;
        case 113: seed = 49; break;
        case 114: seed = 212; break;
        case 115: seed = 160; break;
        case 116: seed = 59; break;
        case 117: seed = 141; break;
        case 118: seed = 74; break;
        case 119: seed = 17; break;
        case 120: seed = 41; break;
        case 121: seed = 58; break;
        case 122: seed = 48; break;
        case 123: seed = 53; break;
        case 124: seed = 69; break;
        case 125: seed = 209; break;
        case 126: seed = 145; break;
        case 127: seed = 206; break;
        case 128: seed = 162; break;
        case 129: seed = 249; break;
        case 130: seed = 242; break;
        case 131: seed = 153; break;
        case 132: seed = 12; break;
        case 133: seed = 64; break;
        case 134: seed = 175; break;
        case 135: seed = 219; break;
        case 136: seed = 135; break;
        case 137: seed = 143; break;
        case 138: seed = 192; break;
        case 139: seed = 36; break;
        case 140: seed = 110; break;
        case 141: seed = 57; break;
        case 142: seed = 210; break;
        case 143: seed = 89; break;
        case 144: seed = 184; break;
        case 145: seed = 20; break;
        case 146: seed = 83; break;
        case 147: seed = 90; break;
        case 148: seed = 173; break;
        case 149: seed = 185; break;
        case 150: seed = 75; break;
        case 151: seed = 176; break;
        case 152: seed = 54; break;
        case 153: seed = 195; break;
        case 154: seed = 105; break;
        case 155: seed = 77; break;
        case 156: seed = 62; break;
        case 157: seed = 223; break;
        case 158: seed = 172; break;
        case 159: seed = 46; break;
        case 160: seed = 73; break;
        case 161: seed = 121; break;
        case 162: seed = 125; break;
        case 163: seed = 31; break;
        case 164: seed = 197; break;
        case 165: seed = 15; break;
        case 166: seed = 134; break;
        case 167: seed = 30; break;
        case 168: seed = 66; break;
        case 169: seed = 123; break;
        case 170: seed = 25; break;
        case 171: seed = 161; break;
        case 172: seed = 199; break;
        case 173: seed = 61; break;
        case 174: seed = 5; break;
        case 175: seed = 126; break;
        case 176: seed = 87; break;
        case 177: seed = 106; break;
        case 178: seed = 166; break;
        case 179: seed = 230; break;
        case 180: seed = 32; break;
        case 181: seed = 44; break;
        case 182: seed = 146; break;
        case 183: seed = 107; break;
        case 184: seed = 154; break;
        case 185: seed = 147; break;
        case 186: seed = 231; break;
        case 187: seed = 178; break;
        case 188: seed = 6; break;
        case 189: seed = 251; break;
        case 190: seed = 93; break;
        case 191: seed = 170; break;
        case 192: seed = 91; break;
        case 193: seed = 71; break;
        case 194: seed = 4; break;
        case 195: seed = 39; break;
        case 196: seed = 245; break;
        case 197: seed = 236; break;
        case 198: seed = 97; break;
        case 199: seed = 18; break;
        case 200: seed = 103; break;
        case 201: seed = 113; break;
        case 202: seed = 0; break;
        case 203: seed = 8; break;
        case 204: seed = 207; break;
        case 205: seed = 165; break;
        case 206: seed = 16; break;
        case 207: seed = 221; break;
        case 208: seed = 254; break;
        case 209: seed = 92; break;
        case 210: seed = 248; break;
        case 211: seed = 226; break;
        case 212: seed = 149; break;
        case 213: seed = 94; break;
        case 214: seed = 201; break;
        case 215: seed = 43; break;
        case 216: seed = 151; break;
        case 217: seed = 55; break;
        case 218: seed = 137; break;
        case 219: seed = 118; break;
        case 220: seed = 174; break;
        case 221: seed = 164; break;
        case 222: seed = 241; break;
        case 223: seed = 220; break;
        case 224: seed = 80; break;
        case 225: seed = 186; break;
        case 226: seed = 56; break;
        case 227: seed = 34; break;
        case 228: seed = 127; break;
        case 229: seed = 144; break;
        case 230: seed = 211; break;
        case 231: seed = 111; break;
        case 232: seed = 81; break;
        case 233: seed = 130; break;
        case 234: seed = 131; break;
        case 235: seed = 22; break;
        case 236: seed = 239; break;
        case 237: seed = 205; break;
        case 238: seed = 102; break;
        case 239: seed = 213; break;
        case 240: seed = 180; break;
        case 241: seed = 129; break;
        case 242: seed = 183; break;
        case 243: seed = 225; break;
        case 244: seed = 116; break;
        case 245: seed = 35; break;
        case 246: seed = 214; break;
        case 247: seed = 250; break;
        case 248: seed = 85; break;
        case 249: seed = 233; break;
        case 250: seed = 112; break;
        case 251: seed = 227; break;
        case 252: seed = 128; break;
        case 253: seed = 27; break;
        case 254: seed = 191; break;
        default: seed = 38; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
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
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
