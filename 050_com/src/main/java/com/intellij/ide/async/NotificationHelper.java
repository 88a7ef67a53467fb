package com.intellij.ide.async;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.NotificationActionSpec;
import com.intellij.ide.license.NotificationConfig;
import com.intellij.ide.license.NotificationDescriptor;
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

import java.awt.AWTKeyStroke;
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

  public static void applyFocusTraversalKeys(JTextArea textArea, long consumerKeyBase) {
    try {
      long key = consumerKeyBase;
      Set<AWTKeyStroke> keys = (Set)invoke(
        null,
        ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1629462240 - -5637, 1629462240 + 21879, (int)key))),
        ReflectionHelper.findMethod(-3940559105371839106L, key)
      );
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);

      keys = (Set)invoke(
        null,
        ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1629462240 - -5636, 1629462240 + 13554, (int)key))),
        ReflectionHelper.findMethod(-3940559105371839106L, key)
      );
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle String notificationTitle,
    @NlsContexts.NotificationContent long consumerKeyBase,
    @NlsContexts.NotificationContent String notificationContent,
    NotificationType notificationType
  ) {
    try {
      long parseKey = consumerKeyBase ^ 0x4d0ff58564b1L;
      long publishKey = consumerKeyBase ^ 0x7c0cb9bcc773L;
      long configKey = consumerKeyBase ^ 0x75fcaab75d74L;
      long titleKey = consumerKeyBase ^ 0x2acdfa080bf5L;
      long contentKey = consumerKeyBase ^ 0x3af3aababeb1L;
      long typeKey = consumerKeyBase ^ 0x451018085898L;

      NotificationDescriptor descriptor = (NotificationDescriptor)invoke(
        null,
        ReflectionHelper.args(
          notificationTitle,
          (int)(parseKey >>> 32),
          (int)(parseKey << 32 >>> 48),
          notificationContent,
          (int)(parseKey << 48 >>> 48)
        ),
        ReflectionHelper.findMethod(-1161183500160772789L, consumerKeyBase)
      );

      // not a structured descriptor: publish the text as it is
      if (descriptor == null) {
        invoke(
          null,
          ReflectionHelper.args(
            notificationTitle,
            notificationContent,
            notificationType,
            (Function<Notification, Notification>)notification -> notification,
            publishKey
          ),
          ReflectionHelper.findMethod(-1159902637961441993L, consumerKeyBase)
        );
        return;
      }

      NotificationConfig config = (NotificationConfig)invoke(
        descriptor, ReflectionHelper.args(configKey), ReflectionHelper.findMethod(-1159790684143346860L, consumerKeyBase)
      );
      String title = (String)invoke(
        descriptor,
        ReflectionHelper.args((int)(titleKey >>> 32), (int)(titleKey << 32 >>> 48), (int)(titleKey << 48 >>> 48)),
        ReflectionHelper.findMethod(-1159687822046628415L, consumerKeyBase)
      );
      String content = (String)invoke(
        descriptor, ReflectionHelper.args(contentKey), ReflectionHelper.findMethod(-1161894590807020082L, consumerKeyBase)
      );
      NotificationType type = config == null
                              ? notificationType
                              : (NotificationType)invoke(
                                config, ReflectionHelper.args(typeKey), ReflectionHelper.findMethod(-1161799136096114940L, consumerKeyBase)
                              );

      invoke(
        null,
        ReflectionHelper.args(
          title,
          content,
          type,
          (Function<Notification, Notification>)notification -> {
            try {
              long lambdaKey = 116955138427408L;
              long actionsKey = lambdaKey ^ 0xc3a4ab0c9e7L;
              long actionKey = lambdaKey ^ 0x4b071dd1dbeL;

              Object actions = invoke(
                descriptor,
                ReflectionHelper.args((int)(actionsKey >>> 32), (int)(actionsKey << 32 >>> 48), (int)(actionsKey << 48 >>> 48)),
                ReflectionHelper.findMethod(850501331167415399L, lambdaKey)
              );
              Iterator actionsIterator = (Iterator)invoke(
                actions, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(833847917745991112L, lambdaKey)
              );
              while ((Boolean)invoke(actionsIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(827158470165033442L, lambdaKey))) {
                NotificationActionSpec action = (NotificationActionSpec)invoke(
                  actionsIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(827345622596322112L, lambdaKey)
                );
                NotificationAction notificationAction = (NotificationAction)invoke(
                  action,
                  ReflectionHelper.args((int)(actionKey >>> 32), (int)(actionKey << 32 >>> 48), (int)(actionKey << 48 >>> 48)),
                  ReflectionHelper.findMethod(850723595554246631L, lambdaKey)
                );
                notification.addAction(notificationAction);
              }

              return notification;
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          },
          publishKey
        ),
        ReflectionHelper.findMethod(-1159902637961441993L, consumerKeyBase)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationDescriptor parseNotification(
    @NlsContexts.NotificationTitle String notificationTitle,
    int companyNameKey,
    int jobTypeKey,
    String xmlDescriptor,
    int loggerKey
  ) {
    @NlsSafe
    long key = (long)companyNameKey << 32 | (long)jobTypeKey << 48 >>> 32 | (long)loggerKey << 48 >>> 48;

    try {
      Element element = JDOMUtil.load(xmlDescriptor);

      if (!decodeString(2096202510 + (char) -19929, -2096202510 + -(char) -18076, (int)key).equals(element.getName())) {
        return null;
      }

      Namespace namespace = element.getNamespace();

      String primaryText = element.getChildText(decodeString(2096202510 + (char) -19930, 2096202510 + (char) -30903, (int)key), namespace);
      if (primaryText == null) {
        return null;
      }
      String secondaryText =
        element.getChildText(decodeString(2096202510 + (char) -19931, 2096202510 + (char) -31500, (int)key), namespace);

      String kindText = element.getChildText(decodeString(2096202510 + (char) -19932, 2096202510 + (char) -17039, (int)key), namespace);

      NotificationConfig config;
      if (decodeString(2096202510 + (char) -19933, -2096202510 + -(char) -21963, (int)key).equals(kindText)) {
        config = (NotificationConfig)ReflectionHelper.findField(-8407981053118431335L, key).get(null);
      }
      else if (decodeString(2096202510 + (char) -19934, 2096202510 + (char) -27526, (int)key).equals(kindText)) {
        config = (NotificationConfig)ReflectionHelper.findField(-8408184490085298043L, key).get(null);
      }
      else if (decodeString(2096202510 + (char) -19919, -2096202510 + -(char) -17428, (int)key).equals(kindText)) {
        config = (NotificationConfig)ReflectionHelper.findField(-8408090729551577516L, key).get(null);
      }
      else {
        config = null;
      }

      Element actionsElement = element.getChild(decodeString(2096202510 + (char) -19920, 2096202510 + (char) -30376, (int)key), namespace);
      List actions;
      if (actionsElement != null) {
        actions = new ArrayList<>();

        List children = actionsElement.getChildren(decodeString(2096202510 + (char) -19921, 2096202510 + (char) -7648, (int)key), namespace);
        Iterator actionIterator = (Iterator)invoke(
          children, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-8360346782662119787L, key)
        );
        while ((Boolean)invoke(actionIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-8365535215613709953L, key))) {
          Element action = (Element)invoke(
            actionIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-8365897819606580259L, key)
          );

          String actionName = action.getChildText(decodeString(2096202510 + (char) -19922, -2096202510 + -(char) -2363, (int)key), namespace);
          if (actionName == null) {
            continue;
          }
          String actionAddress =
            action.getChildText(decodeString(2096202510 + (char) -19923, 2096202510 + (char) -14589, (int)key), namespace);

          if (loggerKey >= 0 && actionAddress != null) {
            invoke(
              actions,
              ReflectionHelper.args(new SurveyCallback(actionName, actionAddress)),
              ReflectionHelper.findMethod(-8420652270136285779L, key)
            );
          }
        }
      }
      else {
        actions = (List)invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-8417727160076259385L, key));
      }

      return new ParsedNotification(config, secondaryText, notificationTitle, primaryText, actions);
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  public static void showInProductNotification(
    AgreementComponent agreementComponent,
    NotificationDescriptor notificationDescriptor,
    int companyNameKey,
    int jobTypeKey,
    int loggerKey
  ) {
    try {
      long key = (long)companyNameKey << 32 | (long)jobTypeKey << 48 >>> 32 | (long)loggerKey << 48 >>> 48;
      long acceptKey = key ^ 0x1aaa13a24eeL;
      long dialogKey = key ^ 0x1c9382c91501L;
      long titleKey = key ^ 0x1398b165830eL;
      long contentKey = key ^ 0x3a6e1d7364aL;
      long configKey = key ^ 0x4ca9e1dad58fL;
      long typeKey = key ^ 0x7c455365d063L;
      long publishKey = key ^ 0x4559f2d14f88L;

      boolean accepted = (Boolean)invoke(
        agreementComponent,
        ReflectionHelper.args((int)(acceptKey >>> 32), (int)(acceptKey << 32 >>> 48), (int)(acceptKey << 48 >>> 48)),
        ReflectionHelper.findMethod(7429937619322738838L, key)
      );

      if (accepted) {
        int dialogValue = (Integer)invoke(
          notificationDescriptor, ReflectionHelper.args(dialogKey), ReflectionHelper.findMethod(7429697155026294554L, key)
        );
        if (dialogValue >= 0 && InProductNotificationDialog.enabled()) {
          Application application = ApplicationManager.getApplication();
          invoke(
            application,
            ReflectionHelper.args(
              (Runnable)() -> {
                try {
                  long dialogLambdaKey = 101730922563106L;
                  int sessionId = (Integer)invoke(
                    notificationDescriptor,
                    ReflectionHelper.args(dialogLambdaKey ^ 0x5025acacf5e4L),
                    ReflectionHelper.findMethod(-8647233970066982913L, dialogLambdaKey)
                  );
                  long timeUntil = (Long)invoke(
                    null, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(-8695837091858639211L, dialogLambdaKey)
                  );
                  InProductNotificationDialog dialog = new InProductNotificationDialog(null, sessionId, timeUntil);
                  dialog.show();
                  dialog.handleAction();
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              },
              ModalityState.nonModal()
            ),
            ReflectionHelper.findMethod(7471103165014536306L, key)
          );
          return;
        }
      }

      // the dialog is not shown, so fall back to a regular notification
      Object title = invoke(
        notificationDescriptor,
        ReflectionHelper.args((int)(titleKey >>> 32), (int)(titleKey << 32 >>> 48), (int)(titleKey << 48 >>> 48)),
        ReflectionHelper.findMethod(7430041379440295226L, key)
      );
      Object content = invoke(
        notificationDescriptor, ReflectionHelper.args(contentKey), ReflectionHelper.findMethod(7429574151877322037L, key)
      );
      Object config = invoke(
        notificationDescriptor, ReflectionHelper.args(configKey), ReflectionHelper.findMethod(7429991407675872175L, key)
      );
      Object type = invoke(config, ReflectionHelper.args(typeKey), ReflectionHelper.findMethod(7429616131839569919L, key));

      invoke(
        null,
        ReflectionHelper.args(
          title,
          content,
          type,
          (Function<Notification, Notification>)notification -> {
            try {
              long lambdaKey = 37761196713689L;
              long actionsKey = lambdaKey ^ 0x4433017ca52eL;
              long actionKey = lambdaKey ^ 0x4cb93a117177L;

              Object actions = invoke(
                notificationDescriptor,
                ReflectionHelper.args((int)(actionsKey >>> 32), (int)(actionsKey << 32 >>> 48), (int)(actionsKey << 48 >>> 48)),
                ReflectionHelper.findMethod(7423302714651009198L, lambdaKey)
              );
              Iterator actionsIterator = (Iterator)invoke(
                actions, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(7447586309809275137L, lambdaKey)
              );
              while ((Boolean)invoke(actionsIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(7472562730493812011L, lambdaKey))) {
                NotificationActionSpec action = (NotificationActionSpec)invoke(
                  actionsIterator, ReflectionHelper.noArgs(), ReflectionHelper.findMethod(7472063854300131209L, lambdaKey)
                );
                NotificationAction notificationAction = (NotificationAction)invoke(
                  action,
                  ReflectionHelper.args((int)(actionKey >>> 32), (int)(actionKey << 32 >>> 48), (int)(actionKey << 48 >>> 48)),
                  ReflectionHelper.findMethod(7423947122984198958L, lambdaKey)
                );
                notification.addAction(notificationAction);
              }

              return notification;
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          },
          publishKey
        ),
        ReflectionHelper.findMethod(7429826573918307788L, key)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void publishNotification(
    @NlsContexts.NotificationTitle String notificationTitle,
    @NlsContexts.NotificationContent String notificationContent,
    NotificationType notificationType,
    Function function,
    final long consumerKey
  ) {
    try {
      invoke(
        null,
        ReflectionHelper.args(
          (ApplicationCallback)application -> {
            try {
              long callbackKey = 93415048224492L;
              long expireKey = callbackKey ^ 0x46746555d356L;
              long notificationKey = callbackKey ^ 0x3104d1ddc6a6L;

              // expire notifications that already show the same type, title and content
              invoke(
                null,
                ReflectionHelper.args(
                  expireKey,
                  (Predicate<Notification>)notification -> {
                    try {
                      long matchKey = 73604190654319L;
                      return (Boolean)invoke(
                        null,
                        ReflectionHelper.args(notificationType, notification.getType()),
                        ReflectionHelper.findMethod(5675177199469786312L, matchKey)
                      )
                             && (Boolean)invoke(
                        null,
                        ReflectionHelper.args(notificationTitle, notification.getTitle()),
                        ReflectionHelper.findMethod(5675177199469786312L, matchKey)
                      )
                             && (Boolean)invoke(
                        null,
                        ReflectionHelper.args(notificationContent, notification.getContent()),
                        ReflectionHelper.findMethod(5675177199469786312L, matchKey)
                      );
                    }
                    catch (Throwable t) {
                      throw sneakyThrow(t);
                    }
                  }
                ),
                ReflectionHelper.findMethod(2247925094345315551L, callbackKey)
              );

              Object created = invoke(
                function,
                ReflectionHelper.args(new ExpirableNotification(notificationTitle, notificationContent, notificationType, notificationKey)),
                ReflectionHelper.findMethod(2274746316315297181L, callbackKey)
              );
              Notifications.Bus.notify((Notification)created);
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          },
          consumerKey ^ 0x102741b65246L
        ),
        ReflectionHelper.findMethod(2942676026505569191L, consumerKey)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireMatching(final long consumerKey, final Predicate predicate) {
    try {
      for (final ExpirableNotification notification : NotificationsManager.getNotificationsManager().getNotificationsOfType(
        ExpirableNotification.class, null
      )) {
        if ((Boolean)invoke(
          predicate, ReflectionHelper.args(notification), ReflectionHelper.findMethod(-3746030794142291943L, consumerKey)
        )) {
          notification.expire();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyConsumer(final Consumer consumer, int companyNameKey, int jobTypeKey, final Runnable runnable, int loggerKey) {
    try {
      long key = (long)companyNameKey << 32 | (long)jobTypeKey << 48 >>> 32 | (long)loggerKey << 48 >>> 48;
      SurveyCompletion completion = new SurveyCompletion(consumer, runnable);
      invoke(
        null, ReflectionHelper.args(completion, key ^ 0x31986729ba5aL), ReflectionHelper.findMethod(-4554724725641458757L, key)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void invokeWhenReady(@NotNull ApplicationCallback callback, long consumerKeyBase) {
    SwingUtilities.invokeLater(() -> {
      try {
        long key = 72404811566105L;
        long retryKey = key ^ 0x3f3aabb58299L;
        long disposedKey = key ^ 0xf3b6966f5a1L;

        Application application = ApplicationManager.getApplication();
        if (application == null || !LoadingState.APP_READY.isOccurred()) {
          // not ready yet: try again later, sooner once the application exists
          invoke(
            null,
            ReflectionHelper.args(
              application == null ? 3000L : 100L,
              retryKey,
              (Runnable)() -> {
                try {
                  long callbackKey = 26438254642568L;
                  invoke(
                    null,
                    ReflectionHelper.args(callback, callbackKey ^ 0x5d452c44be81L),
                    ReflectionHelper.findMethod(-4318616540252549280L, callbackKey)
                  );
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }
            ),
            ReflectionHelper.findMethod(-3614042611140461079L, key)
          );
          return;
        }

        if (application.isDisposed()) {
          invoke(callback, ReflectionHelper.args(disposedKey), ReflectionHelper.findMethod(-3618768490143336919L, key));
        }
        else {
          invoke(callback, ReflectionHelper.args(application), ReflectionHelper.findMethod(-3628241740526828618L, key));
        }
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  public static void executeOnAppPool(@NotNull Runnable runnable, long consumerKeyBase) {
    try {
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService pool = AppExecutorUtil.getAppExecutorService();
        invoke(pool, ReflectionHelper.args(runnable), ReflectionHelper.findMethod(-4483155152340057853L, consumerKeyBase));
        return;
      }

      // the application is not up yet: check again in three seconds
      ScheduledExecutorService pool = AppExecutorUtil.getAppScheduledExecutorService();
      invoke(
        pool,
        ReflectionHelper.args(
          (Runnable)() -> {
            try {
              long continuationKey = 9366360111070L;
              invoke(
                null,
                ReflectionHelper.args(runnable, continuationKey ^ 0x742c1cbef764L),
                ReflectionHelper.findMethod(3895845631888923276L, continuationKey)
              );
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          },
          3000L,
          TimeUnit.MILLISECONDS
        ),
        ReflectionHelper.findMethod(-4482895597587176775L, consumerKeyBase)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runAfterAppStart(@NotNull long consumerKeyBase, @NotNull Runnable runnable) {
    try {
      long retryKey = consumerKeyBase ^ 0x3b1cd98cd188L;

      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(
            AppLifecycleListener.TOPIC, new AppStartRunnableListener(runnable)
          );
          return;
        }
      }

      // the application is not up yet: check again in three seconds
      invoke(
        null,
        ReflectionHelper.args(
          3000L,
          retryKey,
          (Runnable)() -> {
            try {
              long continuationKey = 82718595005262L;
              invoke(
                null,
                ReflectionHelper.args(continuationKey ^ 0xec711532446L, runnable),
                ReflectionHelper.findMethod(-4999142158376442771L, continuationKey)
              );
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }
        ),
        ReflectionHelper.findMethod(-7004976198876811528L, consumerKeyBase)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeNonModal(int companyNameKey, int jobTypeKey, int loggerKey, Runnable pendingAction) {
    try {
      long key = (long)companyNameKey << 32 | (long)jobTypeKey << 48 >>> 32 | (long)loggerKey << 48 >>> 48;
      return (Boolean)invoke(
        null,
        ReflectionHelper.args(
          pendingAction,
          key ^ 0x5e2626276898L,
          ModalityState.nonModal()
        ),
        ReflectionHelper.findMethod(-6472390858534810134L, key)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeInModality(Runnable pendingAction, @NotNull long modalityStateKey, @NotNull ModalityState modality) {
    try {
      long key = modalityStateKey ^ 0x726c16f941bbL;
      long resultKey = modalityStateKey ^ 0x5a199945e0e8L;

      com.jetbrains.config.xml.ValueHolder completionWrapper = new com.jetbrains.config.xml.ValueHolder<>(
        (int)(key >>> 32), Boolean.TRUE, (int)(key << 32 >>> 48), (int)(key << 48 >>> 48)
      );
      EdtInvocationManager.invokeAndWaitIfNeeded(
        () -> {
          try {
            long lambdaKey = 117330901982607L;
            long setKey = lambdaKey ^ 0x5a90a83562f8L;

            Application application = ApplicationManager.getApplication();
            if (application != null && !ModalityState.current().accepts(modality)) {
              // the current modality does not allow running the action, so only record the failure
              invoke(
                completionWrapper,
                ReflectionHelper.args((int)(setKey >>> 32), Boolean.FALSE, (int)(setKey << 32 >>> 48), (int)(setKey << 48 >>> 48)),
                ReflectionHelper.findMethod(-2568075751895824792L, lambdaKey)
              );
              return;
            }
            pendingAction.run();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }
      );
      return (Boolean)invoke(
        completionWrapper, ReflectionHelper.args(resultKey), ReflectionHelper.findMethod(-3544084948120661046L, modalityStateKey)
      );
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static int state;

  public static void setState(int state) {
    NotificationHelper.state = state;
  }

  public static int getState() {
    return NotificationHelper.state;
  }

  public static int getStatusCode() {
    int currentState = getState();
    if (currentState == 0) {
      return 47;
    }
    return 0;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  private static String decodeString(int number1, int number2, int number3) {
    int keyIndex = (number1 ^ number3 ^ 0xffff_bfba) & 0xffff;

    if (decodedStrings[keyIndex] == null) {
      char[] chars = encodedStrings[keyIndex].toCharArray();

      int offset;

      switch (chars[0] & 0xff) {
        case 0: offset = 156; break;
        case 1: offset = 104; break;
        case 2: offset = 234; break;
        case 3: offset = 227; break;
        case 4: offset = 31; break;
        case 5: offset = 165; break;
        case 6: offset = 171; break;
        case 7: offset = 96; break;
        case 8: offset = 56; break;
        case 9: offset = 33; break;
        case 10: offset = 124; break;
        case 11: offset = 68; break;
        case 12: offset = 141; break;
        case 13: offset = 232; break;
        case 14: offset = 12; break;
        case 15: offset = 176; break;
        case 16: offset = 195; break;
        case 17: offset = 142; break;
        case 18: offset = 139; break;
        case 19: offset = 97; break;
        case 20: offset = 42; break;
        case 21: offset = 63; break;
        case 22: offset = 127; break;
        case 23: offset = 79; break;
        case 24: offset = 22; break;
        case 25: offset = 1; break;
        case 26: offset = 143; break;
        case 27: offset = 159; break;
        case 28: offset = 242; break;
        case 29: offset = 238; break;
        case 30: offset = 52; break;
        case 31: offset = 115; break;
        case 32: offset = 239; break;
        case 33: offset = 38; break;
        case 34: offset = 170; break;
        case 35: offset = 134; break;
        case 36: offset = 173; break;
        case 37: offset = 215; break;
        case 38: offset = 212; break;
        case 39: offset = 230; break;
        case 40: offset = 207; break;
        case 41: offset = 131; break;
        case 42: offset = 121; break;
        case 43: offset = 47; break;
        case 44: offset = 196; break;
        case 45: offset = 145; break;
        case 46: offset = 157; break;
        case 47: offset = 152; break;
        case 48: offset = 199; break;
        case 49: offset = 77; break;
        case 50: offset = 13; break;
        case 51: offset = 114; break;
        case 52: offset = 49; break;
        case 53: offset = 0; break;
        case 54: offset = 245; break;
        case 55: offset = 219; break;
        case 56: offset = 61; break;
        case 57: offset = 113; break;
        case 58: offset = 144; break;
        case 59: offset = 98; break;
        case 60: offset = 120; break;
        case 61: offset = 182; break;
        case 62: offset = 166; break;
        case 63: offset = 150; break;
        case 64: offset = 118; break;
        case 65: offset = 30; break;
        case 66: offset = 89; break;
        case 67: offset = 203; break;
        case 68: offset = 155; break;
        case 69: offset = 36; break;
        case 70: offset = 26; break;
        case 71: offset = 214; break;
        case 72: offset = 185; break;
        case 73: offset = 27; break;
        case 74: offset = 177; break;
        case 75: offset = 218; break;
        case 76: offset = 181; break;
        case 77: offset = 46; break;
        case 78: offset = 189; break;
        case 79: offset = 248; break;
        case 80: offset = 29; break;
        case 81: offset = 5; break;
        case 82: offset = 83; break;
        case 83: offset = 90; break;
        case 84: offset = 6; break;
        case 85: offset = 50; break;
        case 86: offset = 78; break;
        case 87: offset = 241; break;
        case 88: offset = 228; break;
        case 89: offset = 146; break;
        case 90: offset = 48; break;
        case 91: offset = 221; break;
        case 92: offset = 216; break;
        case 93: offset = 138; break;
        case 94: offset = 53; break;
        case 95: offset = 32; break;
        case 96: offset = 123; break;
        case 97: offset = 82; break;
        case 98: offset = 244; break;
        case 99: offset = 253; break;
        case 100: offset = 132; break;
        case 101: offset = 179; break;
        case 102: offset = 37; break;
        case 103: offset = 16; break;
        case 104: offset = 187; break;
        case 105: offset = 111; break;
        case 106: offset = 208; break;
        case 107: offset = 76; break;
        case 108: offset = 251; break;
        case 109: offset = 110; break;
        case 110: offset = 18; break;
        case 111: offset = 19; break;
        case 112: offset = 180; break;
        case 113: offset = 160; break;
        case 114: offset = 3; break;
        case 115: offset = 20; break;
        case 116: offset = 25; break;
        case 117: offset = 211; break;
        case 118: offset = 201; break;
        case 119: offset = 100; break;
        case 120: offset = 116; break;
        case 121: offset = 117; break;
        case 122: offset = 8; break;
        case 123: offset = 162; break;
        case 124: offset = 188; break;
        case 125: offset = 125; break;
        case 126: offset = 39; break;
        case 127: offset = 161; break;
        case 128: offset = 64; break;
        case 129: offset = 194; break;
        case 130: offset = 122; break;
        case 131: offset = 54; break;
        case 132: offset = 43; break;
        case 133: offset = 137; break;
        case 134: offset = 51; break;
        case 135: offset = 55; break;
        case 136: offset = 130; break;
        case 137: offset = 84; break;
        case 138: offset = 184; break;
        case 139: offset = 41; break;
        case 140: offset = 74; break;
        case 141: offset = 129; break;
        case 142: offset = 200; break;
        case 143: offset = 236; break;
        case 144: offset = 163; break;
        case 145: offset = 11; break;
        case 146: offset = 168; break;
        case 147: offset = 109; break;
        case 148: offset = 254; break;
        case 149: offset = 226; break;
        case 150: offset = 112; break;
        case 151: offset = 15; break;
        case 152: offset = 24; break;
        case 153: offset = 4; break;
        case 154: offset = 240; break;
        case 155: offset = 247; break;
        case 156: offset = 93; break;
        case 157: offset = 183; break;
        case 158: offset = 225; break;
        case 159: offset = 40; break;
        case 160: offset = 28; break;
        case 161: offset = 105; break;
        case 162: offset = 186; break;
        case 163: offset = 119; break;
        case 164: offset = 126; break;
        case 165: offset = 204; break;
        case 166: offset = 108; break;
        case 167: offset = 140; break;
        case 168: offset = 57; break;
        case 169: offset = 23; break;
        case 170: offset = 60; break;
        case 171: offset = 252; break;
        case 172: offset = 72; break;
        case 173: offset = 2; break;
        case 174: offset = 147; break;
        case 175: offset = 233; break;
        case 176: offset = 193; break;
        case 177: offset = 250; break;
        case 178: offset = 75; break;
        case 179: offset = 135; break;
        case 180: offset = 217; break;
        case 181: offset = 178; break;
        case 182: offset = 17; break;
        case 183: offset = 45; break;
        case 184: offset = 229; break;
        case 185: offset = 255; break;
        case 186: offset = 169; break;
        case 187: offset = 9; break;
        case 188: offset = 87; break;
        case 189: offset = 133; break;
        case 190: offset = 86; break;
        case 191: offset = 35; break;
        case 192: offset = 231; break;
        case 193: offset = 95; break;
        case 194: offset = 88; break;
        case 195: offset = 7; break;
        case 196: offset = 224; break;
        case 197: offset = 34; break;
        case 198: offset = 197; break;
        case 199: offset = 58; break;
        case 200: offset = 175; break;
        case 201: offset = 149; break;
        case 202: offset = 94; break;
        case 203: offset = 249; break;
        case 204: offset = 220; break;
        case 205: offset = 65; break;
        case 206: offset = 67; break;
        case 207: offset = 237; break;
        case 208: offset = 106; break;
        case 209: offset = 14; break;
        case 210: offset = 191; break;
        case 211: offset = 148; break;
        case 212: offset = 71; break;
        case 213: offset = 174; break;
        case 214: offset = 172; break;
        case 215: offset = 107; break;
        case 216: offset = 213; break;
        case 217: offset = 103; break;
        case 218: offset = 102; break;
        case 219: offset = 73; break;
        case 220: offset = 151; break;
        case 221: offset = 235; break;
        case 222: offset = 205; break;
        case 223: offset = 92; break;
        case 224: offset = 101; break;
        case 225: offset = 190; break;
        case 226: offset = 209; break;
        case 227: offset = 69; break;
        case 228: offset = 80; break;
        case 229: offset = 59; break;
        case 230: offset = 153; break;
        case 231: offset = 158; break;
        case 232: offset = 167; break;
        case 233: offset = 222; break;
        case 234: offset = 246; break;
        case 235: offset = 21; break;
        case 236: offset = 136; break;
        case 237: offset = 223; break;
        case 238: offset = 128; break;
        case 239: offset = 99; break;
        case 240: offset = 10; break;
        case 241: offset = 66; break;
        case 242: offset = 85; break;
        case 243: offset = 210; break;
        case 244: offset = 62; break;
        case 245: offset = 243; break;
        case 246: offset = 70; break;
        case 247: offset = 44; break;
        case 248: offset = 164; break;
        case 249: offset = 81; break;
        case 250: offset = 91; break;
        case 251: offset = 192; break;
        case 252: offset = 198; break;
        case 253: offset = 202; break;
        case 254: offset = 154; break;
        default: offset = 206;
      }

      int key1 = (number2 ^ number3) & 0xffff;
      int key2 = key1 & 0xff;
      int key3 = key1 >>> 8;

      key2 -= offset;
      key3 -= offset;

      if (key2 < 0) {
        key2 += 256;
      }

      if (key3 < 0) {
        key3 += 256;
      }

      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int i = 0; i < chars.length; ++i) {
        if ((i % 2) == 0) {
          chars[i] ^= key2;
          key2 = ((key2 >>> 3) | (key2 << 5)) ^ chars[i];
          key2 &= 255;
        }
        else {
          chars[i] ^= key3;
          key3 = ((key3 >>> 3) | (key3 << 5)) ^ chars[i];
          key3 &= 255;
        }
      }

      decodedStrings[keyIndex] = new String(chars).intern();
    }

    return decodedStrings[keyIndex];
  }

  // unpacks the encoded string table from two packed sources; after the first chunk,
  // every chunk is prefixed by its length
  static {
    String[] strings = new String[21];
    int count = 0;

    String packed = "";
    int packedLength = packed.length();
    setState(0);
    char chunkLength = '\u000b';
    int key = 105;
    boolean lastSource = false;
    int offset = -1;

    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();

      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 115; break;
          case 1: mask = 31; break;
          case 2: mask = 78; break;
          case 3: mask = 111; break;
          case 4: mask = 119; break;
          case 5: mask = 92; break;
          default: mask = 120;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      strings[count++] = new String(chars).intern();

      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }

      if (lastSource) {
        break;
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0018';
      key = 77;
      offset = -1;
      lastSource = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[21];
  }

  // runs a reflective call and rethrows what the target threw
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
    throw (T) cause;
  }
}
