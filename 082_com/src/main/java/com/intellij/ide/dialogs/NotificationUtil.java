/*
 * Shows IDE notifications and an in-product dialog, and defers work until the IntelliJ application
 * has reached APP_READY. showNotification parses the message as XML into a NotificationSource and
 * shows the raw text when that fails. Both it and showInProductNotificationDialog end in
 * notifyWithActions, which waits for readiness, expires matching ExpirableNotification instances
 * and posts a new one. Most public methods take a long or a char/int/short triple; the triple is
 * packed into one long, and the long is XORed with fixed constants to give each callee its own
 * value. String constants come from decodeString, a lazy cache over the table built in the static
 * initializer.
 */
package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.NotificationActionSpec;
import com.intellij.ide.licensing.NotificationKind;
import com.intellij.ide.licensing.NotificationSource;
import com.intellij.jba.actions.ActionHandle;
import com.jetbrains.beans.reflect.ReflectiveValue;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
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

import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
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
 * The long and the char/int/short parameters carry call keys; derived keys are passed on to the helpers.
 */
public final class NotificationUtil {
  /**
   * Installs one forward and one backward focus traversal keystroke on the text area, each parsed
   * by KeyStroke.getKeyStroke from a table string. Set.of rejects a null element, so a string that
   * does not parse into a keystroke makes this call throw.
   */
  public static void setTraversalKeys(char keyHigh, JTextArea area, int keyMiddle, short keyLow) {
    // Packs the three parts into one long: keyHigh fills bits 48-63, all 32 bits of keyMiddle fill
    // bits 16-47 and the low 16 bits of keyLow fill bits 0-15. For example, 1, 2, 3 gives
    // 0x0001000000020003, and the (char)(k >>> 48), (int)(k << 16 >>> 32), (short)(k << 48 >>> 48)
    // splits used elsewhere in this class undo exactly this packing.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // (int) key keeps only bits 0-31, that is the low half of keyMiddle plus keyLow, so keyHigh
    // plays no part in choosing these strings.
    area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                               Set.of(KeyStroke.getKeyStroke(decodeString(816435030 - 10009, -816435030 - -10063, (int) key))));
    area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                               Set.of(KeyStroke.getKeyStroke(decodeString(816435030 - 10010, 816435030 - 14772, (int) key))));
  }

  /**
   * Posts a notification, taking its title, content, type and actions from the message itself when
   * the message parses as the expected XML, and from the arguments otherwise.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent String message,
                                      NotificationType notificationType,
                                      long sourceId) {
    // Each helper gets its own value, derived from sourceId by XOR with a distinct constant;
    // changing a constant changes what the receiving method sees.
    long notifyKey = sourceId ^ 0x1ff5444b80bfL;
    long kindKey = sourceId ^ 0x195ac0929a9eL;
    long titleKey = sourceId ^ 0x617b3d02589L;
    long contentKey = sourceId ^ 0x7487dd349a72L;
    long typeKey = sourceId ^ 0x6a1dd1604af7L;
    NotificationSource source = parseNotification(title, message, sourceId ^ 0x7e077331e59eL);
    // Unparsable or non-matching content falls back to the caller's title, message and type, with
    // an identity configurator so no actions are added.
    if (source == null) {
      Function<Notification, Notification> configurator = notification -> notification;
      notifyWithActions(title, notifyKey, message, notificationType, configurator);
      return;
    }

    NotificationKind kind = source.getKind(kindKey);
    String sourceTitle = source.getTitle(titleKey);
    String sourceContent = source.getContent(contentKey);
    NotificationType type;
    // A parsed kind decides the type; parseNotification leaves kind null for an unrecognised or
    // absent kind element, and then the caller's type is kept.
    if (kind != null) {
      type = kind.getNotificationType((char) (typeKey >>> 48), (int) (typeKey << 16 >>> 32), (short) (typeKey << 48 >>> 48));
    } else {
      type = notificationType;
    }

    // Runs inside notifyWithActions once the notification object exists; its derived values come
    // from a fixed literal, not from sourceId, so they are the same on every call.
    Function<Notification, Notification> configurator = notification -> {
      long actionsKey = 8656853475190L ^ 0x13e20d74efc4L;
      long actionKey = 8656853475190L ^ 0x1ef7a1061863L;
      for (NotificationActionSpec action : source.getActions(actionsKey)) {
        notification.addAction(action.getAction(actionKey));
      }
      return notification;
    };

    // Title and content here come from the parsed source, which was built from both the caller's
    // title and the parsed texts.
    notifyWithActions(sourceTitle, notifyKey, sourceContent, type, configurator);
  }

  /**
   * Returns null rather than throwing for every failure: malformed XML, a root element with
   * another name, or a missing first child text.
   */
  private static NotificationSource parseNotification(@NlsContexts.NotificationTitle String title,
                                                     String content,
                                                     long sourceId) {
    try {
      // JDOMUtil.load parses the content string as XML; any exception, including a parse error,
      // lands in the catch at the end.
      @NlsSafe Element root = JDOMUtil.load(content);
      // The root element's name must equal a table string, and every child lookup below uses the
      // root's own namespace so that namespaced documents still match.
      if (!decodeString(1644928500 + 29514, -1644928500 + -(char) -28797, (int) sourceId).equals(root.getName())) {
        return null;
      }
      Namespace namespace = root.getNamespace();
      var primaryText = root.getChildText(decodeString(1644928500 + 29515, 1644928500 + 29331, (int) sourceId), namespace);
      // Only this first child text is required; the secondary text and the kind text may be null
      // and are passed on as they are.
      if (primaryText == null) {
        return null;
      }
      var secondaryText = root.getChildText(decodeString(1644928500 + 29508, -1644928500 + -(char) -9857, (int) sourceId), namespace);
      var kindText = root.getChildText(decodeString(1644928500 + 29509, -1644928500 + -(char) -7867, (int) sourceId), namespace);

      NotificationKind kind;
      // The kind text is tested against three table strings in turn by calling equals on the table
      // string, so a null kindText matches none of them and yields a null kind.
      if (decodeString(1644928500 + 29510, 1644928500 + (char) -24286, (int) sourceId).equals(kindText)) {
        kind = NotificationKind.INFO;
      } else if (decodeString(1644928500 + 29511, 1644928500 + (char) -16644, (int) sourceId).equals(kindText)) {
        kind = NotificationKind.WARNING;
      } else if (decodeString(1644928500 + 29504, -1644928500 + -(char) -22833, (int) sourceId).equals(kindText)) {
        kind = NotificationKind.ERROR;
      } else {
        kind = null;
      }

      // The actions container is optional and becomes an empty immutable list when absent. Inside
      // it, an entry is kept only when both its title child and its link child have text, so
      // incomplete entries are skipped silently and document order is preserved.
      var actionsEl = root.getChild(decodeString(1644928500 + 29505, -1644928500 - 29458, (int) sourceId), namespace);
      List<NamedValue> actions;
      if (actionsEl != null) {
        actions = new ArrayList<>();
        for (Element actionEl : actionsEl.getChildren(decodeString(1644928500 + 29506, 1644928500 + (char) -7964, (int) sourceId), namespace)) {
          var actionTitle = actionEl.getChildText(decodeString(1644928500 + 29507, 1644928500 + (char) -13081, (int) sourceId), namespace);
          if (actionTitle != null) {
            var actionLink = actionEl.getChildText(decodeString(1644928500 + 29500, 1644928500 + (char) -26120, (int) sourceId), namespace);
            if (actionLink != null) {
              actions.add(new NamedValue(actionTitle, actionLink));
            }
          }
        }
      } else {
        actions = List.of();
      }

      // The caller's title travels alongside the parsed primary and secondary texts; kind may be
      // null at this point.
      return new LimitationNotification(kind, secondaryText, title, primaryText, actions);
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Shows In-Product Notification dialog, or a notification when the dialog is not shown.
   */
  public static void showInProductNotificationDialog(char maxVisibleText,
                                                     ActionHandle actionHandle,
                                                     int notificationCount,
                                                     NotificationSource source,
                                                     short lastShownTimestamp) {
    // Same char/int/short packing as setTraversalKeys; each derived value below is passed to
    // exactly one call.
    long key = (long) maxVisibleText << 48 | (long) notificationCount << 32 >>> 16 | (long) lastShownTimestamp << 48 >>> 48;
    long enabledKey = key ^ 0x1edd7fc8fe16L;
    long variantKey = key ^ 0x841470204beL;
    long titleKey = key ^ 0x4374592ce05cL;
    long contentKey = key ^ 0x31e437c85fa7L;
    long kindKey = key ^ 0x5c392a6e5f4bL;
    long typeKey = key ^ 0x2f7e3b9c8f22L;
    long notifyKey = key ^ 0x5a96aeb7456aL;

    // The dialog path is only considered when the action handle allows in-product notifications;
    // otherwise execution falls through to a normal notification.
    if (actionHandle.isInProductNotificationEnabled(enabledKey)) {
      int variant = source.getDialogVariant((char) (variantKey >>> 48), (int) (variantKey << 16 >>> 32), (short) (variantKey << 48 >>> 48));
      // A negative lastShownTimestamp overrides the source's variant: a negative variant becomes
      // 0, and any other variant becomes 1 if InProductNotificationDialog.enabled() and 0
      // otherwise. For example, variant 2 with the dialog disabled gives 0, so a notification is
      // shown instead.
      if (lastShownTimestamp < 0) {
        variant = variant < 0 ? 0 : InProductNotificationDialog.enabled() ? 1 : 0;
      }
      // A non-zero variant queues the dialog on the EDT in the non-modal state and returns, so no
      // notification is posted by this call.
      if (variant != 0) {
        var application = ApplicationManager.getApplication();
        application.invokeLater(() -> {
          long dialogKey = 21029501157602L ^ 0x2e540cce82a9L;
          // The dialog asks the source for its variant again, with a fixed derived value, so the
          // number it receives need not match the one that chose this branch, including after the
          // override above.
          final int dialogVariant = source.getDialogVariant((char) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32), (short) (dialogKey << 48 >>> 48));
          final long date = System.currentTimeMillis();
          final var notificationInfo = new InProductNotificationDialog(null, dialogVariant, date);
          notificationInfo.show();
          // handleAction runs on the same EDT task, right after show returns.
          notificationInfo.handleAction();
        }, ModalityState.nonModal());
        return;
      }
    }

    // Notification fallback: the title, content, kind and actions all come from the source, and
    // the kind's type mapping is used directly with no caller-supplied type to fall back on.
    String title = source.getTitle(titleKey);
    String content = source.getContent(contentKey);
    NotificationKind kind = source.getKind(kindKey);
    NotificationType type = kind.getNotificationType((char) (typeKey >>> 48), (int) (typeKey << 16 >>> 32), (short) (typeKey << 48 >>> 48));
    Function<Notification, Notification> configurator = notification -> {
      long actionsKey = 97782829287552L ^ 0x4cd34f17f832L;
      long actionKey = 97782829287552L ^ 0x41c6e3650f95L;
      for (NotificationActionSpec action : source.getActions(actionsKey)) {
        notification.addAction(action.getAction(actionKey));
      }
      return notification;
    };
    notifyWithActions(title, notifyKey, content, type, configurator);
  }

  /**
   * Once the application is ready, expires notifications with the same title, content and type,
   * then shows a new {@link ExpirableNotification} passed through the given function.
   */
  public static void notifyWithActions(@NlsContexts.NotificationTitle String title,
                                       @NlsContexts.NotificationContent long validityMs,
                                       @NlsContexts.NotificationContent String content,
                                       NotificationType type,
                                       Function actionProducer) {
    // invokeWhenAppReady drops the call when its value is negative. The constant has bit 63 clear,
    // so the XOR keeps the sign of validityMs, and a negative validityMs means nothing is shown.
    invokeWhenAppReady(validityMs ^ 0x17c2ad7185fcL, application -> {
      long expireKey = 31558996639829L ^ 0x4ce649b5b1a3L;
      long notificationKey = 31558996639829L ^ 0x1793e931c7b8L;
      // Any ExpirableNotification with equal type, title and content is expired before the new one
      // is posted, so repeating the same message replaces the earlier one instead of stacking.
      // Objects.equals keeps the comparison null-safe.
      expireNotifications((Predicate<Notification>) existing -> Objects.equals(type, existing.getType()) &&
                                                                Objects.equals(title, existing.getTitle()) &&
                                                                Objects.equals(content, existing.getContent()),
                          (char) (expireKey >>> 48), (int) (expireKey << 16 >>> 32), (short) (expireKey << 48 >>> 48));

      var notification = new ExpirableNotification(title, content, notificationKey, type);

      // The producer may add actions or return a different object; whatever it returns is posted,
      // and it must be a Notification or the cast fails.
      Notifications.Bus.notify((Notification) actionProducer.apply(notification));
    });
  }

  /**
   * Expires each ExpirableNotification the manager reports that passes the raw predicate.
   */
  public static void expireNotifications(Predicate condition, char keyHigh, int keyMiddle, short keyLow) {
    var manager = NotificationsManager.getNotificationsManager();
    var notifications = manager.getNotificationsOfType(ExpirableNotification.class, null);

    for (var notification : notifications) {
      if (condition.test(notification)) {
        notification.expire();
      }
    }
  }

  /**
   * Wraps consumer and block in one ConsumingRunnable and hands it to invokeWhenAppReady. The
   * constant has bit 63 clear, so a negative key makes this call a no-op.
   */
  public static void invokeConsumer(Consumer consumer,
                                    long key,
                                    Runnable block) {
    invokeWhenAppReady(key ^ 0x6fcc1f899a40L, new ConsumingRunnable(consumer, block));
  }

  /**
   * Delivers the callback on the EDT once the application exists and has reached APP_READY,
   * polling until then; a disposed application gets disposed(...) instead of run(application).
   */
  public static void invokeWhenAppReady(@NotNull long key, @NotNull ApplicationCallback callback) {
    // The negative check comes before the null check, so a negative key returns silently even when
    // the callback is null.
    if (key < 0L) {
      return;
    }
    if (callback == null) {
      throwBadArgument(0);
    }
    // Readiness is tested inside the EDT task, not at call time, so a callback queued during
    // startup is re-queued instead of running early.
    SwingUtilities.invokeLater(() -> {
      long retryKey = 123886587659110L ^ 0x3509e0f1ebc6L;
      long disposedKey = 123886587659110L ^ 0x437070aae344L;
      var application = ApplicationManager.getApplication();
      if (application == null || !LoadingState.APP_READY.isOccurred()) {
        // Poll interval: 3000 ms while no application exists yet, and 100 ms once it exists but
        // has not reached APP_READY.
        var pause = application == null ? 3000L : 100L;
        // The retry calls this method again with a fixed value. Both XOR operands are positive, so
        // the result is non-negative and the retry always passes the check at the top.
        ApplicationCallback.invokeWhenAppReady(pause, (char) (retryKey >>> 48), (int) (retryKey << 16 >>> 32), (short) (retryKey << 48 >>> 48), () -> {
          invokeWhenAppReady(57058825422643L ^ 0x4b840cfd4150L, callback);
        });
      } else {
        // isDisposed is only consulted after readiness; for a disposed application, run is
        // skipped.
        if (application.isDisposed()) {
          callback.disposed((char) (disposedKey >>> 48), (int) (disposedKey << 16 >>> 32), (short) (disposedKey << 48 >>> 48));
        } else {
          callback.run(application);
        }
      }
    });
  }

  /**
   * Submits the action to the application pool once the application is ready, and otherwise checks
   * again after 3000 ms on the scheduled executor. The null check applies only to non-negative
   * keys, so a null action with a negative key is accepted and ignored.
   */
  public static void executeInBackground(@NotNull Runnable action, long key) {
    if (key >= 0L && action == null) {
      throwBadArgument(1);
    }
    if (key < 0L) {
      return;
    }
    if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
      AppExecutorUtil.getAppExecutorService().submit(action);
    } else {
      // The retry passes a fixed non-negative value, because both XOR operands are positive, so
      // polling continues until the application is ready.
      AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> executeInBackground(action, 60962806147539L ^ 0x64fc3c08af9fL), 3000L, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Subscribes the task to application lifecycle events, or runs it at once when the application
   * is already disposed. The null check on task comes before everything else, including the
   * gracePeriodMillis check.
   */
  public static void runOnAppLifecycle(@NotNull Runnable task, char gracePeriod, int gracePeriodMillis, short gracePeriodUnit) {
    long key = (long) gracePeriod << 48 | (long) gracePeriodMillis << 32 >>> 16 | (long) gracePeriodUnit << 48 >>> 48;
    long retryKey = key ^ 0x78a1c8e420cbL;
    if (task == null) {
      throwBadArgument(2);
    }
    // A zero or negative gracePeriodMillis ends the call with no effect. The retry below rebuilds
    // all three parts from a fixed value, so its int part decides whether the retry proceeds.
    if (gracePeriodMillis <= 0) {
      return;
    }

    // Before readiness, waits through ApplicationCallback.invokeWhenAppReady with 3000 ms and then
    // calls this method again.
    if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
      ApplicationCallback.invokeWhenAppReady(3000L, (char) (retryKey >>> 48), (int) (retryKey << 16 >>> 32), (short) (retryKey << 48 >>> 48), () -> {
        long nextKey = 90802932782403L ^ 0x6f9104949d28L;
        runOnAppLifecycle(task, (char) (nextKey >>> 48), (int) (nextKey << 16 >>> 32), (short) (nextKey << 48 >>> 48));
      });
      return;
    }

    var application = ApplicationManager.getApplication();
    // For an already disposed application, the task runs right away on the calling thread instead
    // of being subscribed.
    if (application.isDisposed()) {
      task.run();
      return;
    }
    // Subscribes AppExitListener(task) to AppLifecycleListener.TOPIC on the application's message
    // bus through a new simple connection.
    application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppExitListener(task));
  }

  /**
   * Delegates to invokeInModality with the non-modal state; pollMs only feeds the value derived
   * for that call.
   */
  public static boolean invokeNonModal(Runnable r, long pollMs) {
    return invokeInModality(pollMs ^ 0x698dc0c910f0L, r, ModalityState.nonModal());
  }

  /**
   * Runs r synchronously on the EDT, directly if already there, unless the current modality state
   * does not accept modalityState; the returned flag tells which case happened.
   */
  public static boolean invokeInModality(long pollMs, @NotNull Runnable r, @NotNull ModalityState modalityState) {
    long holderKey = pollMs ^ 0x158522b3dc70L;
    long resultKey = pollMs ^ 0x52cfdbbb7850L;
    if (modalityState == null) {
      throwBadArgument(3);
    }
    // The flag lives in a holder because the lambda can only capture effectively final locals. It
    // starts as TRUE and is set to FALSE only when r is skipped.
    var executionResult = new ReflectiveValue<Boolean>((char) (holderKey >>> 48), (int) (holderKey << 16 >>> 32),
                                                       (short) (holderKey << 48 >>> 48), Boolean.TRUE);
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      long updateKey = 24067501161328L ^ 0x3d13d24452dbL;
      Application tool = ApplicationManager.getApplication();
      // With no application, the modality test is skipped and r runs anyway.
      // ModalityState.current() is read on the EDT, so the test reflects the modal dialogs open at
      // that moment.
      if (tool != null && !ModalityState.current().accepts(modalityState)) {
        executionResult.set((char) (updateKey >>> 48), (int) (updateKey << 16 >>> 32), Boolean.FALSE,
                            (short) (updateKey << 48 >>> 48));
        return;
      }
      r.run();
    });
    return executionResult.get(resultKey);
  }

  /**
   * Always throws IllegalArgumentException with a message formatted from table strings. n names
   * the rejected parameter: 0 for invokeWhenAppReady's callback, 1 for executeInBackground's
   * action, 2 for runOnAppLifecycle's task and 3 for invokeInModality's modalityState.
   */
  private static void throwBadArgument(int n) {
    long key = 90172470698090L;
    var format = decodeString(367651350 + 28111, -367651350 - 31779, (int) key);
    Object[] args = new Object[3];
    // The first format argument has one form for n 3 and another for every other n; n 0, and any n
    // outside 1 to 3, takes the default third argument.
    if (n == 3) {
      args[0] = decodeString(367651350 + 28113, -367651350 - 29185, (int) key);
    } else {
      args[0] = decodeString(367651350 + 28112, 367651350 + 11514, (int) key);
    }
    args[1] = decodeString(367651350 + 28130, 367651350 + 6392, (int) key);
    args[2] = switch (n) {
      case 1 -> decodeString(367651350 + 28132, -367651350 - 9093, (int) key);
      case 2 -> decodeString(367651350 + 28133, -367651350 - 8317, (int) key);
      case 3 -> decodeString(367651350 + 28134, 367651350 + 13280, (int) key);
      default -> decodeString(367651350 + 28131, 367651350 + 17561, (int) key);
    };
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Set to null by the static initializer and otherwise only read or replaced through the two
   * accessors below.
   */
  private static ProjectContext[] actionSets;
  /**
   * encodedStrings holds the masked fragments. decodedStrings is a cache of the same size that
   * decodeString fills, where null means not yet decoded.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table: length-prefixed fragments of two packed blocks, each masked with its own key.
  static {
    // Both blocks together must yield at most 21 fragments, the size of this array and of the
    // cache.
    String[] localStrings = new String[21];
    int localIndex = 0;
    setActionSets(null);
    String text = "";
    int textLength = text.length();
    // delimiter is the length of the first fragment; every later length is read from the character
    // that follows the previous fragment.
    char delimiter = 11;
    // step starts at -1 because the loop increments it before every fragment, which also skips
    // over the length character just read.
    int step = -1;
    int secretKey = 17;
    boolean lastBlock = false;

    while (true) {
      step++;
      String fragment = text.substring(step, step + delimiter);
      char[] chars = fragment.toCharArray();
      int charIndex = 0;
      do {
        // Each character is XORed with secretKey combined with a 7-entry table picked by position
        // mod 7; for example, the character at index 8 uses entry 8 % 7 = 1.
        chars[charIndex] = (char) (chars[charIndex] ^ (secretKey ^ switch (charIndex % 7) {
          case 0 -> 66;
          case 1 -> 73;
          case 2 -> 111;
          case 3 -> 71;
          case 4 -> 46;
          case 5 -> 121;
          default -> 115;
        }));
        charIndex++;
      } while (charIndex < chars.length);
      localStrings[localIndex++] = new String(chars).intern();

      step += delimiter;
      if (step < textLength) {
        delimiter = text.charAt(step);
        continue;
      }
      // When the first block runs out, the same loop is reused for the second block with its own
      // starting length of 24 and secretKey of 118; running out of the second block ends the loop.
      if (lastBlock) {
        break;
      }

      text = "";
      textLength = text.length();
      delimiter = 24;
      step = -1;
      secretKey = 118;
      lastBlock = true;
    }

    encodedStrings = localStrings;
    decodedStrings = new String[21];
  }

  public static void setActionSets(ProjectContext[] actionSets) {
    NotificationUtil.actionSets = actionSets;
  }

  public static ProjectContext[] getActionSets() {
    return actionSets;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int n, int key, int textLength) {
    // The index mixes n with the third argument and a constant and keeps the low 16 bits. Callers
    // must pick n so that the result lands in 0..20, or the array access throws.
    int idx = (n ^ textLength ^ 0xfffff782) & 0xFFFF;
    // Each entry is decoded only once; later calls return the cached, interned string.
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      // The low byte of the first raw character selects key1 from a 256-entry table; it is read
      // before the loop below rewrites chars[0].
      int key1 = switch (chars[0] & 0xff) {
        case 0 -> 59;
        case 1 -> 103;
        case 2 -> 202;
        case 3 -> 29;
        case 4 -> 5;
        case 5 -> 224;
        case 6 -> 208;
        case 7 -> 174;
        case 8 -> 183;
        case 9 -> 148;
        case 10 -> 161;
        case 11 -> 165;
        case 12 -> 237;
        case 13 -> 140;
        case 14 -> 39;
        case 15 -> 186;
        case 16 -> 207;
        case 17 -> 154;
        case 18 -> 90;
        case 19 -> 10;
        case 20 -> 93;
        case 21 -> 109;
        case 22 -> 125;
        case 23 -> 68;
        case 24 -> 147;
        case 25 -> 255;
        case 26 -> 123;
        case 27 -> 205;
        case 28 -> 57;
        case 29 -> 75;
        case 30 -> 195;
        case 31 -> 45;
        case 32 -> 220;
        case 33 -> 245;
        case 34 -> 143;
        case 35 -> 252;
        case 36 -> 218;
        case 37 -> 139;
        case 38 -> 60;
        case 39 -> 227;
        case 40 -> 106;
        case 41 -> 47;
        case 42 -> 42;
        case 43 -> 197;
        case 44 -> 236;
        case 45 -> 105;
        case 46 -> 134;
        case 47 -> 78;
        case 48 -> 172;
        case 49 -> 184;
        case 50 -> 99;
        case 51 -> 16;
        case 52 -> 37;
        case 53 -> 253;
        case 54 -> 232;
        case 55 -> 36;
        case 56 -> 204;
        case 57 -> 52;
        case 58 -> 51;
        case 59 -> 104;
        case 60 -> 107;
        case 61 -> 200;
        case 62 -> 94;
        case 63 -> 229;
        case 64 -> 138;
        case 65 -> 62;
        case 66 -> 189;
        case 67 -> 145;
        case 68 -> 221;
        case 69 -> 70;
        case 70 -> 247;
        case 71 -> 211;
        case 72 -> 187;
        case 73 -> 24;
        case 74 -> 167;
        case 75 -> 0;
        case 76 -> 144;
        case 77 -> 55;
        case 78 -> 30;
        case 79 -> 203;
        case 80 -> 1;
        case 81 -> 56;
        case 82 -> 98;
        case 83 -> 28;
        case 84 -> 116;
        case 85 -> 25;
        case 86 -> 100;
        case 87 -> 214;
        case 88 -> 119;
        case 89 -> 181;
        case 90 -> 108;
        case 91 -> 6;
        case 92 -> 72;
        case 93 -> 193;
        case 94 -> 142;
        case 95 -> 43;
        case 96 -> 14;
        case 97 -> 7;
        case 98 -> 251;
        case 99 -> 12;
        case 100 -> 71;
        case 101 -> 114;
        case 102 -> 61;
        case 103 -> 210;
        case 104 -> 118;
        case 105 -> 32;
        case 106 -> 217;
        case 107 -> 178;
        case 108 -> 83;
        case 109 -> 152;
        case 110 -> 182;
        case 111 -> 77;
        case 112 -> 206;
        case 113 -> 86;
        case 114 -> 190;
        case 115 -> 33;
        case 116 -> 129;
        case 117 -> 96;
        case 118 -> 169;
        case 119 -> 69;
        case 120 -> 44;
        case 121 -> 157;
        case 122 -> 79;
        case 123 -> 136;
        case 124 -> 250;
        case 125 -> 248;
        case 126 -> 64;
        case 127 -> 2;
        case 128 -> 135;
        case 129 -> 15;
        case 130 -> 49;
        case 131 -> 4;
        case 132 -> 231;
        case 133 -> 133;
        case 134 -> 233;
        case 135 -> 126;
        case 136 -> 198;
        case 137 -> 130;
        case 138 -> 151;
        case 139 -> 113;
        case 140 -> 239;
        case 141 -> 74;
        case 142 -> 91;
        case 143 -> 89;
        case 144 -> 225;
        case 145 -> 150;
        case 146 -> 115;
        case 147 -> 88;
        case 148 -> 63;
        case 149 -> 35;
        case 150 -> 31;
        case 151 -> 41;
        case 152 -> 22;
        case 153 -> 230;
        case 154 -> 110;
        case 155 -> 212;
        case 156 -> 120;
        case 157 -> 235;
        case 158 -> 171;
        case 159 -> 66;
        case 160 -> 3;
        case 161 -> 11;
        case 162 -> 23;
        case 163 -> 179;
        case 164 -> 117;
        case 165 -> 240;
        case 166 -> 17;
        case 167 -> 160;
        case 168 -> 21;
        case 169 -> 166;
        case 170 -> 153;
        case 171 -> 194;
        case 172 -> 164;
        case 173 -> 141;
        case 174 -> 188;
        case 175 -> 185;
        case 176 -> 254;
        case 177 -> 58;
        case 178 -> 53;
        case 179 -> 76;
        case 180 -> 34;
        case 181 -> 97;
        case 182 -> 241;
        case 183 -> 122;
        case 184 -> 173;
        case 185 -> 131;
        case 186 -> 223;
        case 187 -> 244;
        case 188 -> 20;
        case 189 -> 170;
        case 190 -> 8;
        case 191 -> 9;
        case 192 -> 159;
        case 193 -> 180;
        case 194 -> 201;
        case 195 -> 191;
        case 196 -> 199;
        case 197 -> 226;
        case 198 -> 50;
        case 199 -> 209;
        case 200 -> 219;
        case 201 -> 249;
        case 202 -> 213;
        case 203 -> 234;
        case 204 -> 48;
        case 205 -> 80;
        case 206 -> 156;
        case 207 -> 102;
        case 208 -> 124;
        case 209 -> 38;
        case 210 -> 82;
        case 211 -> 73;
        case 212 -> 163;
        case 213 -> 176;
        case 214 -> 192;
        case 215 -> 27;
        case 216 -> 112;
        case 217 -> 158;
        case 218 -> 175;
        case 219 -> 19;
        case 220 -> 92;
        case 221 -> 243;
        case 222 -> 87;
        case 223 -> 40;
        case 224 -> 215;
        case 225 -> 149;
        case 226 -> 146;
        case 227 -> 81;
        case 228 -> 111;
        case 229 -> 137;
        case 230 -> 54;
        case 231 -> 18;
        case 232 -> 196;
        case 233 -> 155;
        case 234 -> 127;
        case 235 -> 121;
        case 236 -> 46;
        case 237 -> 67;
        case 238 -> 168;
        case 239 -> 128;
        case 240 -> 216;
        case 241 -> 132;
        case 242 -> 238;
        case 243 -> 95;
        case 244 -> 177;
        case 245 -> 162;
        case 246 -> 222;
        case 247 -> 242;
        case 248 -> 65;
        case 249 -> 228;
        case 250 -> 26;
        case 251 -> 13;
        case 252 -> 85;
        case 253 -> 84;
        case 254 -> 101;
        default -> 246;
      };
      // key and textLength together give two seed bytes, each reduced by key1 modulo 256. For
      // example, a low byte of 10 with key1 50 gives 10 - 50 = -40, corrected to 216.
      int mixed = key ^ textLength;
      int key2 = (mixed & 0xff) - key1;
      if (key2 < 0) {
        key2 += 256;
      }
      int key4 = ((mixed & 0xffff) >>> 8) - key1;
      if (key4 < 0) {
        key4 += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every character depends
      // on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ key4);
          key4 = ((key4 >>> 3 | key4 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }
}
