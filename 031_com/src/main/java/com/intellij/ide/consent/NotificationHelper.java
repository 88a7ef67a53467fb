package com.intellij.ide.consent;

import com.intellij.account.context.ActionContext;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.activation.FeatureFlag;
import com.intellij.ide.activation.NotificationActionSource;
import com.intellij.ide.activation.NotificationData;
import com.intellij.ide.activation.NotificationSettings;
import com.intellij.ide.activation.data.ReflectionHelper;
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
import com.jetbrains.security.MutableHolder;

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
  public static void applyFocusTraversalKeys(int classIndex, JTextArea textArea, int methodIndex, byte fallback) {
    // The key is split over three parameters and joined back here
    long methodId = ((long)classIndex << 32) | ((long)methodIndex << 40 >>> 32) | ((long)fallback << 56 >>> 56);
    textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                                   (Set<AWTKeyStroke>)invoke(null, ReflectionHelper.args(KeyStroke.getKeyStroke(
                                     decryptString(-655218930 - 2941, 655218930 + 4043, (int)methodId))), 5644703174283109911L, methodId));
    textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                                   (Set<AWTKeyStroke>)invoke(null, ReflectionHelper.args(KeyStroke.getKeyStroke(
                                     decryptString(-655218930 - 2942, 655218930 - 3207, (int)methodId))), 5644703174283109911L, methodId));
  }

  public static void showNotification(@NlsContexts.NotificationTitle long inputKey,
                                      @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type) {
    long parseKey = inputKey ^ 0x26236931e123L;
    long groupId = inputKey ^ 0x3f8da5df0103L;
    long titleKey = inputKey ^ 0x7f860d4351d5L;
    long contentKey = inputKey ^ 0x23905fbc5247L;
    long typeKey = inputKey ^ 0x6f8748dd7743L;
    long configKey = inputKey ^ 0x57b5ee48a075L;
    int configHigh = (int)(configKey >>> 32);
    int configMiddle = (int)(configKey << 32 >>> 40);
    int configLow = (int)(configKey << 56 >>> 56);
    FeatureFlag[] flags = getStates();

    // Parse the notification data
    NotificationData descriptor =
      (NotificationData)invoke(null, ReflectionHelper.args(parseKey, title, content), 9022649495746912098L, inputKey);

    Object[] settingsArgs;
    if (inputKey <= 0L) {
      settingsArgs = flags;
    }
    else {
      // Without parsed data the given text is shown as it is
      if (flags == null && descriptor == null) {
        invoke(null, ReflectionHelper.args(title, groupId, content, type,
                                           (Function<Notification, Notification>)notification -> notification),
               9021655220067749947L, inputKey);
        return;
      }
      settingsArgs = ReflectionHelper.args(titleKey);
    }

    // Apply settings if available
    NotificationSettings settings = (NotificationSettings)invoke(descriptor, settingsArgs, 9021770089673259525L, inputKey);
    String extendedTitle = (String)invoke(descriptor, ReflectionHelper.args(contentKey), 9021739070984310009L, inputKey);
    String extendedContent = (String)invoke(descriptor, ReflectionHelper.args(typeKey), 9021918670170561632L, inputKey);
    NotificationType effectiveType = type;

    if (inputKey < 0L || flags != null || settings != null) {
      Object[] typeArgs = inputKey < 0L ? flags : ReflectionHelper.args(configHigh, configMiddle, (byte)configLow);
      effectiveType = (NotificationType)invoke(settings, typeArgs, 9021902039724011600L, inputKey);
    }

    Function<Notification, Notification> addActions = notification -> {
      long seed = 42623871011131L;
      long sourcesKey = seed ^ 0x5bfd902b5561L;
      long actionKey = seed ^ 0x262de04760c6L;
      FeatureFlag[] actionFlags = getStates();

      // Add actions to notification
      Object sources = invoke(descriptor, ReflectionHelper.args(sourcesKey), -3970207668626370124L, seed);
      Iterator iterator = (Iterator)invoke(sources, ReflectionHelper.noArgs(), -3983086416818144533L, seed);
      while ((Boolean)invoke(iterator, ReflectionHelper.noArgs(), -4012149789142160807L, seed)) {
        NotificationActionSource source =
          (NotificationActionSource)invoke(iterator, ReflectionHelper.noArgs(), -4012688590497064340L, seed);
        NotificationAction action = (NotificationAction)invoke(source, ReflectionHelper.args(actionKey), -3970752173775309007L, seed);
        Notification withAction = notification.addAction(action);
        if (actionFlags != null) {
          return withAction;
        }
      }
      return notification;
    };

    invoke(null, ReflectionHelper.args(extendedTitle, groupId, extendedContent, effectiveType, addActions),
           9021655220067749947L, inputKey);
  }

  private static NotificationData parseNotification(@NlsContexts.NotificationTitle long notificationKey,
                                                    @NlsContexts.NotificationTitle String title,
                                                    String data) {
    FeatureFlag[] flags = getStates();
    try {
      @NlsSafe Element rootElement = JDOMUtil.load(data);
      if (decryptString(1742968860 + 12709, 1742968860 - 885, (int)notificationKey).equals(rootElement.getName())) {
        Namespace namespace = rootElement.getNamespace();
        String content = rootElement.getChildText(decryptString(1742968860 + 12708, 1742968860 + 22926, (int)notificationKey), namespace);
        String notificationTitle = content;
        if (flags == null) {
          if (content == null) return null;
          notificationTitle = rootElement.getChildText(decryptString(1742968860 + 12715, -1742968860 - 6407, (int)notificationKey), namespace);
        }

        String notificationId = rootElement.getChildText(decryptString(1742968860 + 12714, -1742968860 - 15520, (int)notificationKey), namespace);

        // The id selects one of three predefined settings
        NotificationSettings notificationSettings;
        boolean isNotification = decryptString(1742968860 + 12713, 1742968860 - 6034, (int)notificationKey).equals(notificationId);
        if (flags == null && notificationKey >= 0L && isNotification) {
          notificationSettings = (NotificationSettings)ReflectionHelper.field(-7199311178515891987L, notificationKey).get(null);
        }
        else {
          if (flags == null && notificationKey >= 0L) {
            isNotification = decryptString(1742968860 + 12712, -1742968860 - 8137, (int)notificationKey).equals(notificationId);
          }
          if (flags == null && isNotification) {
            notificationSettings = (NotificationSettings)ReflectionHelper.field(-7199520148507531953L, notificationKey).get(null);
          }
          else {
            if (flags == null) {
              isNotification = decryptString(1742968860 + 12719, -1742968860 - 5286, (int)notificationKey).equals(notificationId);
            }
            notificationSettings = null;
            if (isNotification) {
              notificationSettings = (NotificationSettings)ReflectionHelper.field(-7199447752325836899L, notificationKey).get(null);
              if (flags != null) {
                notificationSettings = null;
              }
            }
          }
        }

        Element element = rootElement.getChild(decryptString(1742968860 + 12718, -1742968860 - 5804, (int)notificationKey), namespace);
        List actions;
        collect:
        {
          if (notificationKey > 0L) {
            if (element != null) {
              actions = new ArrayList<>();
              List actionsNode =
                element.getChildren(decryptString(1742968860 + 12717, -1742968860 - -3278, (int)notificationKey), namespace);
              Iterator iterator = (Iterator)invoke(actionsNode, ReflectionHelper.noArgs(), -7152793681803065761L, notificationKey);
              while ((Boolean)invoke(iterator, ReflectionHelper.noArgs(), -7160280504387322199L, notificationKey)) {
                Element descriptionNode = (Element)invoke(iterator, ReflectionHelper.noArgs(), -7160590177860350308L, notificationKey);
                String actionTitle =
                  descriptionNode.getChildText(decryptString(1742968860 + 12716, 1742968860 + 17332, (int)notificationKey), namespace);
                if (flags != null) {
                  break collect;
                }
                if (actionTitle != null) {
                  String actionDescription =
                    descriptionNode.getChildText(decryptString(1742968860 + 12723, -1742968860 - -3786, (int)notificationKey), namespace);
                  if (notificationKey > 0L && actionDescription != null) {
                    invoke(actions, ReflectionHelper.args(new TextPair(actionTitle, actionDescription)),
                           -7177060617031407124L, notificationKey);
                  }
                }
              }
              if (flags == null) {
                break collect;
              }
            }
            actions = (List)invoke(null, ReflectionHelper.noArgs(), -7176472041020268203L, notificationKey);
          }
          else {
            actions = (List)element;
          }
        }

        return new NotificationDescriptor(notificationSettings,
                                          notificationTitle,
                                          title,
                                          content,
                                          actions);
      }

      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void handleActionContext(ActionContext context, NotificationData descriptor, long contextKey) {
    long showKey = contextKey ^ 0x73bd3c4a9073L;
    long addKey = contextKey ^ 0x226467acc3a7L;
    long executeKey = contextKey ^ 0xc082fb1979aL;
    long notifyKey = contextKey ^ 0x401f38d0b29eL;
    long showNotificationKey = contextKey ^ 0x501e7d4e9408L;
    long executeOnEdtKey = contextKey ^ 0x782d9e4565a8L;
    int edtHigh = (int)(executeOnEdtKey >>> 32);
    int edtMiddle = (int)(executeOnEdtKey << 32 >>> 40);
    int edtLow = (int)(executeOnEdtKey << 56 >>> 56);
    long programId = contextKey ^ 0x1015d5d2c4deL;
    FeatureFlag[] flags = getStates();

    boolean withoutArgs = false;
    check:
    {
      int showState = (Boolean)invoke(context, ReflectionHelper.args(showKey), -5121153916980844961L, contextKey) ? 1 : 0;
      if (flags == null) {
        if (showState == 0) {
          break check;
        }
        if (contextKey < 0L) {
          withoutArgs = true;
          break check;
        }
        showState = (Integer)invoke(descriptor, ReflectionHelper.args(addKey), -5122320799115097120L, contextKey);
      }
      if (contextKey >= 0L) {
        if (showState < 0) {
          break check;
        }
        showState = InProductNotificationDialog.enabled() ? 1 : 0;
      }
      if (showState != 0) {
        // The dialog is shown instead of the notification
        Application application = ApplicationManager.getApplication();

        Runnable runnable = () -> {
          long seed = 112486721085062L;
          int settingsId = (Integer)invoke(descriptor, ReflectionHelper.args(seed ^ 0x282427e2414L), 6871082054934899795L, seed);
          long hash = (Long)invoke(null, ReflectionHelper.noArgs(), 6914769969083034894L, seed);

          InProductNotificationDialog dialog = new InProductNotificationDialog(null, settingsId, hash);
          dialog.show();
          dialog.handleAction();
        };

        invoke(application, ReflectionHelper.args(runnable, ModalityState.nonModal()), -5162035535734098787L, contextKey);
        if (flags == null) {
          return;
        }
      }
    }

    Object notificationTitle =
      invoke(descriptor, withoutArgs ? null : ReflectionHelper.args(executeKey), -5121005665648277212L, contextKey);
    Object notificationContent = invoke(descriptor, ReflectionHelper.args(notifyKey), -5122452451928647235L, contextKey);
    Object notificationSettings = invoke(descriptor, ReflectionHelper.args(showNotificationKey), -5120896788865597480L, contextKey);
    Object notificationType = invoke(notificationSettings, ReflectionHelper.args(edtHigh, edtMiddle, (byte)edtLow),
                                     -5122541649606281843L, contextKey);

    Function<Notification, Notification> addActions = notification -> {
      long seed = 7726831010224L;
      long sourcesKey = seed ^ 0x7a3ebf9f1deaL;
      long actionKey = seed ^ 0x7eecff3284dL;
      FeatureFlag[] actionFlags = getStates();

      Object actionSource = invoke(descriptor, ReflectionHelper.args(sourcesKey), -9192448365784590017L, seed);
      Iterator iterator = (Iterator)invoke(actionSource, ReflectionHelper.noArgs(), -9209265564790640032L, seed);
      while ((Boolean)invoke(iterator, ReflectionHelper.noArgs(), -9161769952167746862L, seed)) {
        NotificationActionSource key = (NotificationActionSource)invoke(iterator, ReflectionHelper.noArgs(), -9161674867641380121L, seed);
        NotificationAction action = (NotificationAction)invoke(key, ReflectionHelper.args(actionKey), -9192361218827386950L, seed);
        Notification withAction = notification.addAction(action);
        if (actionFlags != null) {
          return withAction;
        }
      }
      return notification;
    };

    invoke(null, ReflectionHelper.args(notificationTitle, programId, notificationContent, notificationType, addActions),
           -5121028149535959578L, contextKey);
  }

  public static void notifyWithActions(@NlsContexts.NotificationTitle String title,
                                       @NlsContexts.NotificationContent long inputKey,
                                       @NlsContexts.NotificationContent String content,
                                       NotificationType type,
                                       Function<Notification, Notification> onExpire) {
    ActivationStep step = application -> {
      long seed = 63114977778373L;
      long expireKey = seed ^ 0x588521847247L;
      int expireHigh = (int)(expireKey >>> 32);
      int expireMiddle = (int)(expireKey << 32 >>> 40);
      int expireLow = (int)(expireKey << 56 >>> 56);
      long removeKey = seed ^ 0x4c69fecc47baL;

      // Earlier notifications with the same type, title and content are expired first
      Predicate<Notification> sameNotification = notification -> {
        long compareSeed = 19214579663173L;
        FeatureFlag[] flags = getStates();
        boolean matches = (Boolean)invoke(null, ReflectionHelper.args(type, notification.getType()), 65305209234852902L, compareSeed);
        if (flags != null) {
          return matches;
        }
        return matches &&
               (Boolean)invoke(null, ReflectionHelper.args(title, notification.getTitle()), 65305209234852902L, compareSeed) &&
               (Boolean)invoke(null, ReflectionHelper.args(content, notification.getContent()), 65305209234852902L, compareSeed);
      };
      invoke(null, ReflectionHelper.args(expireHigh, expireMiddle, sameNotification, (byte)expireLow), -7270144207810081921L, seed);

      ExpirableNotification expirable = new ExpirableNotification(title, content, removeKey, type);
      Notification shown = (Notification)invoke(onExpire, ReflectionHelper.args(expirable), -7225772915622153395L, seed);
      Notifications.Bus.notify(shown);
    };

    invoke(null, ReflectionHelper.args(step, inputKey ^ 0x558d79cb982L), 8967325078020282380L, inputKey);
  }

  public static void expireNotificationsMatching(int classIndex, int methodIndex, Predicate<? super ExpirableNotification> predicate,
                                                 byte fallback) {
    long methodId = ((long)classIndex << 32) | ((long)methodIndex << 40 >>> 32) | ((long)fallback << 56 >>> 56);
    NotificationsManager manager = NotificationsManager.getNotificationsManager();
    ExpirableNotification[] notifications = manager.getNotificationsOfType(ExpirableNotification.class, null);
    FeatureFlag[] flags = getStates();

    int index = 0;
    while (index < notifications.length) {
      ExpirableNotification notification = notifications[index];
      if (flags != null) {
        break;
      }
      if (classIndex < 0) {
        continue;
      }
      if ((Boolean)invoke(predicate, ReflectionHelper.args(notification), -1640658758526386266L, methodId)) {
        notification.expire();
      }
      index++;
    }
  }

  public static void runConsumerTask(int classIndex, Consumer consumer, int methodIndex, Runnable runnable, byte fallback) {
    long methodId = ((long)classIndex << 32) | ((long)methodIndex << 40 >>> 32) | ((long)fallback << 56 >>> 56);
    invoke(null, ReflectionHelper.args(new ConsumerActivationStep(consumer, runnable), methodId ^ 0x123869ff1f14L),
           -2673939962327826790L, methodId);
  }

  public static void runWhenAppReady(@NotNull ActivationStep step, long interval) {
    if (interval < 0L) return;

    SwingUtilities.invokeLater(() -> {
      long seed = 7204061591791L;
      long scheduleKey = seed ^ 0x444a7e4a10f0L;
      long disposedKey = seed ^ 0x1bc302cce4fL;
      FeatureFlag[] flags = getStates();
      Application application = ApplicationManager.getApplication();

      // Until the application is ready the step is handed over again after a delay
      if (flags != null || application == null || !LoadingState.APP_READY.isOccurred()) {
        Runnable retry = () -> {
          long retrySeed = 121261081941524L;
          invoke(null, ReflectionHelper.args(step, retrySeed ^ 0x3dac3727127dL), -2914552089057004557L, retrySeed);
        };
        invoke(null, ReflectionHelper.args(application == null ? 3000L : 100L, scheduleKey, retry), 4120294343579105546L, seed);
        if (flags == null) {
          return;
        }
      }

      if (application.isDisposed()) {
        invoke(step, ReflectionHelper.args(disposedKey), 4121347526285864649L, seed);
        if (flags == null) {
          return;
        }
      }
      invoke(step, ReflectionHelper.args(application), 4130796868718581598L, seed);
    });
  }

  public static void executeInBackground(@NotNull Runnable task, long trackingId) {
    if (trackingId <= 0L) return;

    if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invoke(executor, ReflectionHelper.args(task), 9176613644886001248L, trackingId);
      return;
    }

    // Not ready yet: the task is handed over after three seconds
    ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
    Runnable retry = () -> {
      long seed = 107265395970768L;
      invoke(null, ReflectionHelper.args(task, seed ^ 0x56756554acfbL), -3233984779109433551L, seed);
    };
    invoke(scheduler, ReflectionHelper.args(retry, 3000L, TimeUnit.MILLISECONDS), 9176320803792496517L, trackingId);
  }

  public static void runAfterAppStart(@NotNull long uniqueId, @NotNull Runnable target) {
    long message = uniqueId ^ 0x166ece637305L;
    if (uniqueId < 0L) return;

    if (LoadingState.APP_READY.isOccurred()) {
      Application app = ApplicationManager.getApplication();
      if (uniqueId <= 0L || app != null) {
        if (uniqueId > 0L) {
          app = ApplicationManager.getApplication();
        }
        if (app.isDisposed()) {
          target.run();
          return;
        }

        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleRunner(target));
        return;
      }
    }

    Runnable retry = () -> {
      long seed = 902538211765L;
      invoke(null, ReflectionHelper.args(seed ^ 0x547bc0d96aafL, target), 3486944999242678483L, seed);
    };
    invoke(null, ReflectionHelper.args(3000L, message, retry), 6546944976079297279L, uniqueId);
  }

  public static boolean runOnEdtNonModal(Runnable runnable, int classIndex, int methodIndex, byte fallback) {
    long methodId = ((long)classIndex << 32) | ((long)methodIndex << 40 >>> 32) | ((long)fallback << 56 >>> 56);
    return (Boolean)invoke(null, ReflectionHelper.args(runnable, methodId ^ 0x42d98adf9e1bL, ModalityState.nonModal()),
                           -5526757134737210840L, methodId);
  }

  public static boolean invokeAndWaitInModality(Runnable runnable, @NotNull long inputKey, @NotNull ModalityState state) {
    long activateKey = inputKey ^ 0x1e3faa4ae91aL;
    long notifyKey = inputKey ^ 0x53df92f74be4L;

    MutableHolder<Boolean> holder = new MutableHolder<>(Boolean.TRUE, activateKey);

    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      long seed = 84318506480766L;
      long rejectKey = seed ^ 0x64c21655fdfbL;
      FeatureFlag[] flags = getStates();
      Application app = ApplicationManager.getApplication();

      // Outside the requested modality the holder gets FALSE and the runnable is skipped
      if (app != null && !ModalityState.current().accepts(state)) {
        invoke(holder, ReflectionHelper.args(Boolean.FALSE, rejectKey), 8479519526851297684L, seed);
        if (flags == null) {
          return;
        }
      }

      runnable.run();
    });

    return (Boolean)invoke(holder, ReflectionHelper.args(notifyKey), 3257150951970051872L, inputKey);
  }

  public static void setStates(FeatureFlag[] flags) {
    states = flags;
  }

  public static FeatureFlag[] getStates() {
    return states;
  }

  // Looks up the method behind the key and calls it, passing on what the method throws
  private static Object invoke(Object target, Object[] arguments, long methodKey, long seed) {
    Method method = ReflectionHelper.method(methodKey, seed);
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

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static FeatureFlag[] states;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[21];
    int decodeIndex = 0;
    setStates(null);

    // Two packed tables; every chunk is preceded by its length
    String inputData = "";
    int length = "".length();
    char magicNumber = '\u000b';
    int offset = -1;
    int baseKey = 0x6C;
    boolean secondPart = false;

    while (true) {
      offset++;
      String originalChunk = inputData.substring(offset, offset + magicNumber);
      char[] chars = originalChunk.toCharArray();

      int i = 0;
      do {
        int key = switch (i % 7) {
          case 0 -> 0x44;
          case 1 -> 0x46;
          case 2 -> 0x63;
          case 3 -> 0x69;
          case 4 -> 0x70;
          case 5 -> 0x2A;
          default -> 0x35;
        };
        chars[i] = (char)(chars[i] ^ (baseKey ^ key));
        i++;
      }
      while (i < chars.length);

      strings[decodeIndex++] = new String(chars).intern();
      offset += magicNumber;
      if (offset < length) {
        magicNumber = inputData.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }

      inputData = "";
      length = "".length();
      magicNumber = '\u0018';
      offset = -1;
      baseKey = 0x5E;
      secondPart = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[21];
  }

  private static String decryptString(int slotKey, int charKey, int seed) {
        // Index of the string in the table
        int offset = (slotKey ^ seed ^ 0x5408) & 0xFFFF;

        // Check if string is already decrypted
        if (decodedStrings[offset] == null) {
            String encrypted = encodedStrings[offset];
            char[] chars = encrypted.toCharArray();

            int innerKey;
            switch (chars[0] & 0xFF) {
                    case 0: innerKey = 93; break; case 1: innerKey = 31; break;
                    case 2: innerKey = 49; break; case 3: innerKey = 253; break;
                    case 4: innerKey = 161; break; case 5: innerKey = 22; break;
                    case 6: innerKey = 130; break; case 7: innerKey = 101; break;
                    case 8: innerKey = 242; break; case 9: innerKey = 90; break;
                    case 10: innerKey = 95; break; case 11: innerKey = 1; break;
                    case 12: innerKey = 166; break; case 13: innerKey = 87; break;
                    case 14: innerKey = 239; break; case 15: innerKey = 142; break;
                    case 16: innerKey = 190; break; case 17: innerKey = 34; break;
                    case 18: innerKey = 79; break; case 19: innerKey = 209; break;
                    case 20: innerKey = 99; break; case 21: innerKey = 191; break;
                    case 22: innerKey = 196; break; case 23: innerKey = 19; break;
                    case 24: innerKey = 158; break; case 25: innerKey = 51; break;
                    case 26: innerKey = 42; break; case 27: innerKey = 18; break;
                    case 28: innerKey = 152; break; case 29: innerKey = 140; break;
                    case 30: innerKey = 127; break; case 31: innerKey = 146; break;
                    case 32: innerKey = 52; break; case 33: innerKey = 96; break;
                    case 34: innerKey = 92; break; case 35: innerKey = 219; break;
                    case 36: innerKey = 82; break; case 37: innerKey = 57; break;
                    case 38: innerKey = 234; break; case 39: innerKey = 186; break;
                    case 40: innerKey = 221; break; case 41: innerKey = 47; break;
                    case 42: innerKey = 179; break; case 43: innerKey = 230; break;
                    case 44: innerKey = 147; break; case 45: innerKey = 223; break;
                    case 46: innerKey = 220; break; case 47: innerKey = 206; break;
                    case 48: innerKey = 129; break; case 49: innerKey = 203; break;
                    case 50: innerKey = 104; break; case 51: innerKey = 63; break;
                    case 52: innerKey = 44; break; case 53: innerKey = 80; break;
                    case 54: innerKey = 62; break; case 55: innerKey = 76; break;
                    case 56: innerKey = 213; break; case 57: innerKey = 136; break;
                    case 58: innerKey = 218; break; case 59: innerKey = 248; break;
                    case 60: innerKey = 69; break; case 61: innerKey = 183; break;
                    case 62: innerKey = 10; break; case 63: innerKey = 255; break;
                    case 64: innerKey = 157; break; case 65: innerKey = 119; break;
                    case 66: innerKey = 59; break; case 67: innerKey = 174; break;
                    case 68: innerKey = 228; break; case 69: innerKey = 89; break;
                    case 70: innerKey = 138; break; case 71: innerKey = 252; break;
                    case 72: innerKey = 175; break; case 73: innerKey = 86; break;
                    case 74: innerKey = 116; break; case 75: innerKey = 154; break;
                    case 76: innerKey = 50; break; case 77: innerKey = 189; break;
                    case 78: innerKey = 170; break; case 79: innerKey = 164; break;
                    case 80: innerKey = 238; break; case 81: innerKey = 117; break;
                    case 82: innerKey = 26; break; case 83: innerKey = 197; break;
                    case 84: innerKey = 249; break; case 85: innerKey = 237; break;
                    case 86: innerKey = 36; break; case 87: innerKey = 15; break;
                    case 88: innerKey = 38; break; case 89: innerKey = 173; break;
                    case 90: innerKey = 125; break; case 91: innerKey = 210; break;
                    case 92: innerKey = 113; break; case 93: innerKey = 107; break;
                    case 94: innerKey = 254; break; case 95: innerKey = 30; break;
                    case 96: innerKey = 217; break; case 97: innerKey = 235; break;
                    case 98: innerKey = 143; break; case 99: innerKey = 91; break;
                    case 100: innerKey = 29; break; case 101: innerKey = 7; break;
                    case 102: innerKey = 66; break; case 103: innerKey = 199; break;
                    case 104: innerKey = 12; break; case 105: innerKey = 178; break;
                    case 106: innerKey = 123; break; case 107: innerKey = 120; break;
                    case 108: innerKey = 247; break; case 109: innerKey = 198; break;
                    case 110: innerKey = 162; break; case 111: innerKey = 98; break;
                    case 112: innerKey = 193; break; case 113: innerKey = 118; break;
                    case 114: innerKey = 73; break; case 115: innerKey = 233; break;
                    case 116: innerKey = 67; break; case 117: innerKey = 70; break;
                    case 118: innerKey = 88; break; case 119: innerKey = 236; break;
                    case 120: innerKey = 141; break; case 121: innerKey = 214; break;
                    case 122: innerKey = 165; break; case 123: innerKey = 85; break;
                    case 124: innerKey = 245; break; case 125: innerKey = 32; break;
                    case 126: innerKey = 102; break; case 127: innerKey = 64; break;
                    case 128: innerKey = 108; break; case 129: innerKey = 33; break;
                    case 130: innerKey = 153; break; case 131: innerKey = 17; break;
                    case 132: innerKey = 215; break; case 133: innerKey = 181; break;
                    case 134: innerKey = 100; break; case 135: innerKey = 145; break;
                    case 136: innerKey = 41; break; case 137: innerKey = 159; break;
                    case 138: innerKey = 21; break; case 139: innerKey = 180; break;
                    case 140: innerKey = 77; break; case 141: innerKey = 192; break;
                    case 142: innerKey = 23; break; case 143: innerKey = 205; break;
                    case 144: innerKey = 53; break; case 145: innerKey = 54; break;
                    case 146: innerKey = 0; break; case 147: innerKey = 43; break;
                    case 148: innerKey = 176; break; case 149: innerKey = 211; break;
                    case 150: innerKey = 110; break; case 151: innerKey = 16; break;
                    case 152: innerKey = 163; break; case 153: innerKey = 222; break;
                    case 154: innerKey = 72; break; case 155: innerKey = 111; break;
                    case 156: innerKey = 216; break; case 157: innerKey = 121; break;
                    case 158: innerKey = 106; break; case 159: innerKey = 208; break;
                    case 160: innerKey = 177; break; case 161: innerKey = 137; break;
                    case 162: innerKey = 24; break; case 163: innerKey = 226; break;
                    case 164: innerKey = 229; break; case 165: innerKey = 83; break;
                    case 166: innerKey = 232; break; case 167: innerKey = 212; break;
                    case 168: innerKey = 241; break; case 169: innerKey = 8; break;
                    case 170: innerKey = 139; break; case 171: innerKey = 60; break;
                    case 172: innerKey = 144; break; case 173: innerKey = 48; break;
                    case 174: innerKey = 81; break; case 175: innerKey = 172; break;
                    case 176: innerKey = 168; break; case 177: innerKey = 9; break;
                    case 178: innerKey = 131; break; case 179: innerKey = 202; break;
                    case 180: innerKey = 6; break; case 181: innerKey = 39; break;
                    case 182: innerKey = 195; break; case 183: innerKey = 148; break;
                    case 184: innerKey = 2; break; case 185: innerKey = 71; break;
                    case 186: innerKey = 167; break; case 187: innerKey = 227; break;
                    case 188: innerKey = 225; break; case 189: innerKey = 114; break;
                    case 190: innerKey = 45; break; case 191: innerKey = 155; break;
                    case 192: innerKey = 156; break; case 193: innerKey = 182; break;
                    case 194: innerKey = 135; break; case 195: innerKey = 65; break;
                    case 196: innerKey = 224; break; case 197: innerKey = 185; break;
                    case 198: innerKey = 133; break; case 199: innerKey = 200; break;
                    case 200: innerKey = 61; break; case 201: innerKey = 134; break;
                    case 202: innerKey = 204; break; case 203: innerKey = 28; break;
                    case 204: innerKey = 250; break; case 205: innerKey = 78; break;
                    case 206: innerKey = 151; break; case 207: innerKey = 25; break;
                    case 208: innerKey = 5; break; case 209: innerKey = 3; break;
                    case 210: innerKey = 122; break; case 211: innerKey = 169; break;
                    case 212: innerKey = 74; break; case 213: innerKey = 251; break;
                    case 214: innerKey = 207; break; case 215: innerKey = 126; break;
                    case 216: innerKey = 40; break; case 217: innerKey = 240; break;
                    case 218: innerKey = 56; break; case 219: innerKey = 103; break;
                    case 220: innerKey = 187; break; case 221: innerKey = 68; break;
                    case 222: innerKey = 231; break; case 223: innerKey = 13; break;
                    case 224: innerKey = 243; break; case 225: innerKey = 246; break;
                    case 226: innerKey = 35; break; case 227: innerKey = 75; break;
                    case 228: innerKey = 55; break; case 229: innerKey = 94; break;
                    case 230: innerKey = 109; break; case 231: innerKey = 132; break;
                    case 232: innerKey = 58; break; case 233: innerKey = 149; break;
                    case 234: innerKey = 27; break; case 235: innerKey = 171; break;
                    case 236: innerKey = 20; break; case 237: innerKey = 244; break;
                    case 238: innerKey = 84; break; case 239: innerKey = 128; break;
                    case 240: innerKey = 112; break; case 241: innerKey = 184; break;
                    case 242: innerKey = 150; break; case 243: innerKey = 201; break;
                    case 244: innerKey = 194; break; case 245: innerKey = 46; break;
                    case 246: innerKey = 188; break; case 247: innerKey = 105; break;
                    case 248: innerKey = 14; break; case 249: innerKey = 37; break;
                    case 250: innerKey = 115; break; case 251: innerKey = 124; break;
                    case 252: innerKey = 11; break; case 253: innerKey = 160; break;
                    case 254: innerKey = 97; break; default: innerKey = 4; break;
            }

            // Key for the even positions
            int length = ((charKey ^ seed) & 0xFF) - innerKey;
            if (length < 0) {
                length += 256;
            }

            // Key for the odd positions
            int checksum2 = (((charKey ^ seed) & 0xFFFF) >>> 8) - innerKey;
            if (checksum2 < 0) {
                checksum2 += 256;
            }

            // Decryption loop
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char)(chars[index] ^ length);
                    length = (length << 5 | length >>> 3) ^ chars[index];
                    length &= 0xFF;
                }
                else {
                    chars[index] = (char)(chars[index] ^ checksum2);
                    checksum2 = (checksum2 << 5 | checksum2 >>> 3) ^ chars[index];
                    checksum2 &= 0xFF;
                }
            }

            // Cache decrypted string
            decodedStrings[offset] = new String(chars).intern();
        }
        return decodedStrings[offset];
  }
}
