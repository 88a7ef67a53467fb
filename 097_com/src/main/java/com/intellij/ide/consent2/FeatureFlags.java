package com.intellij.ide.consent2;

import com.intellij.consent.settings.ConsentSettings;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.access.cache.NotificationActionSpec;
import com.intellij.ide.access.cache.NotificationGroupSpec;
import com.intellij.ide.access.cache.NotificationRecord;
import com.intellij.ide.consent2.core.ReflectiveCalls;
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
import com.jetbrains.bean.reflect.MutableHolder;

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

public final class FeatureFlags {

  private static boolean initialized;
  private static final String[] strings;
  private static final String[] decoded;

  static {
    // Decodes the encrypted string table; each chunk is prefixed by its length
    String[] decodedStrings = new String[21];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    setInitialized(true);
    int xorKey = 2;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0:
            mix = 54;
            break;
          case 1:
            mix = 103;
            break;
          case 2:
            mix = 79;
            break;
          case 3:
            mix = 8;
            break;
          case 4:
            mix = 106;
            break;
          case 5:
            mix = 49;
            break;
          default:
            mix = 101;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mix));
        index++;
      }
      while (index < chars.length);
      decodedStrings[count++] = new String(chars).intern();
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
      xorKey = 38;
      lastBlob = true;
    }
    strings = decodedStrings;
    decoded = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea textArea, long j) {
    try {
      Object[] forwardArgs = ReflectiveCalls.args(KeyStroke.getKeyStroke(decodeString(1989773670 + 8865, 1989773670 + 20622, (int)j)));
      Set forwardKeys = (Set)invokeResolved(null, forwardArgs, ReflectiveCalls.method(3630132116108220888L, j));
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

      Object[] backwardArgs = ReflectiveCalls.args(KeyStroke.getKeyStroke(decodeString(1989773670 + 8864, 1989773670 + 17291, (int)j)));
      Set backwardKeys = (Set)invokeResolved(null, backwardArgs, ReflectiveCalls.method(3630132116108220888L, j));
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle long j,
    @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String string,
    @NlsContexts.NotificationContent String string2,
    NotificationType notificationType,
    short s) {
    try {
      long ll = j << 16 | (long)s << 48 >>> 48;
      long parseKey = ll ^ 0x691f401c2aaeL;
      long parseKeyHigh = parseKey >>> 16;
      int parseKeyLow = (int)(parseKey << 48 >>> 48);
      long notifyKey = ll ^ 0x7e740a55636dL;
      long groupKey = ll ^ 0x5f5ba7ffb802L;
      long titleKey = ll ^ 0x7f38fc52c2a3L;
      long contentKey = ll ^ 0x5198887873dfL;
      long typeKey = ll ^ 0x1e44e2381dbeL;
      boolean notInitialized = isNotInitialized();
      Object[] parseArgs = ReflectiveCalls.args(string, parseKeyHigh, string2, (short)parseKeyLow);
      NotificationRecord record = (NotificationRecord)invokeResolved(null, parseArgs, ReflectiveCalls.method(-927143984359549573L, ll));

      Object groupSource = record;
      if (s <= 0) {
        if (!notInitialized && groupSource == null) {
          // The content is not a structured notification: show it as it is
          Object[] plainArgs = ReflectiveCalls.args(notifyKey, string, string2, notificationType,
                                                    (Function<Notification, Notification>)notification -> notification);
          invokeResolved(null, plainArgs, ReflectiveCalls.method(-925850509062664555L, ll));
          return;
        }
        groupSource = invokeResolved(groupSource, ReflectiveCalls.args(groupKey), ReflectiveCalls.method(-927425345719579475L, ll));
      }
      NotificationGroupSpec group = (NotificationGroupSpec)groupSource;

      String title = (String)invokeResolved(record, ReflectiveCalls.args(titleKey), ReflectiveCalls.method(-927361006252206691L, ll));
      String content = (String)invokeResolved(record, ReflectiveCalls.args(contentKey), ReflectiveCalls.method(-927301528309786314L, ll));
      NotificationType type;
      Object typeSource = group;
      if (s < 0 && !notInitialized && typeSource == null) {
        type = notificationType;
      }
      else {
        if (s < 0) {
          typeSource = invokeResolved(typeSource, ReflectiveCalls.args(typeKey), ReflectiveCalls.method(-927245658698891138L, ll));
        }
        type = (NotificationType)typeSource;
      }

      Function function = (Function<Notification, Notification>)notification -> {
        try {
          long ll2 = 99079131114222L;
          long actionsKey = ll2 ^ 0x587d97686b43L;
          long actionsKeyHigh = actionsKey >>> 16;
          int actionsKeyLow = (int)(actionsKey << 48 >>> 48);
          long actionKey = ll2 ^ 0x2a1bb53d4c95L;
          long actionKeyHigh = actionKey >>> 16;
          int actionKeyLow = (int)(actionKey << 48 >>> 48);
          boolean initializedState = isInitialized();
          Object[] actionsArgs = ReflectiveCalls.args(actionsKeyHigh, (short)actionsKeyLow);
          Object actions = invokeResolved(record, actionsArgs, ReflectiveCalls.method(3112016852937636257L, ll2));
          Iterator iterator = (Iterator)invokeResolved(actions, ReflectiveCalls.noArgs(), ReflectiveCalls.method(3128885192986007460L, ll2));
          while ((Boolean)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(3136038821240202899L, ll2))) {
            NotificationActionSpec spec =
              (NotificationActionSpec)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(3135927013504880068L, ll2));
            Object[] actionArgs = ReflectiveCalls.args(actionKeyHigh, (short)actionKeyLow);
            NotificationAction action = (NotificationAction)invokeResolved(spec, actionArgs, ReflectiveCalls.method(3112251321857233305L, ll2));
            Notification withAction = notification.addAction(action);
            if (!initializedState) {
              return withAction;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Object[] notifyArgs = ReflectiveCalls.args(notifyKey, title, content, type, function);
      invokeResolved(null, notifyArgs, ReflectiveCalls.method(-925850509062664555L, ll));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static NotificationRecord parseNotification(@NlsContexts.NotificationTitle String string,
                                                      long j,
                                                      String string3,
                                                      short s) {
    @NlsSafe long ll = j << 16 | (long)s << 48 >>> 48;
    boolean notInitialized = isNotInitialized();
    try {
      Element e = JDOMUtil.load(string3);
      if (!decodeString(-625859250 + -(char)-8875, 625990320 - (char)-6603, (int)ll).equals(e.getName())) {
        return null;
      }
      Namespace es = e.getNamespace();

      String primaryText = e.getChildText(decodeString(-625859250 + -(char)-8874, 625990320 - (char)-1324, (int)ll), es);
      String content = primaryText;
      if (!notInitialized) {
        if (content == null) {
          return null;
        }
        content = e.getChildText(decodeString(-625859250 + -(char)-8881, 625859250 + (char)-20592, (int)ll), es);
      }
      String typeText = e.getChildText(decodeString(-625859250 + -(char)-8880, -625859250 + -(char)-6864, (int)ll), es);

      NotificationGroupSpec spec;
      resolveSpec:
      {
        boolean matches = decodeString(-625859250 + -(char)-8879, -625859250 + -(char)-14393, (int)ll).equals(typeText);
        if (s < 0 && !notInitialized) {
          if (matches) {
            spec = (NotificationGroupSpec)ReflectiveCalls.field(-2770469307534391981L, ll).get(null);
            break resolveSpec;
          }
          matches = decodeString(-625859250 + -(char)-8878, -625859250 + -(char)-13457, (int)ll).equals(typeText);
        }
        if (!notInitialized) {
          if (matches) {
            spec = (NotificationGroupSpec)ReflectiveCalls.field(-2770119639007279868L, ll).get(null);
            if (j > 0L) {
              break resolveSpec;
            }
            matches = false;
          }
          else {
            matches = decodeString(-625859250 + -(char)-8869, -625859250 + -(char)-12090, (int)ll).equals(typeText);
          }
        }
        if (matches) {
          spec = (NotificationGroupSpec)ReflectiveCalls.field(-2770009180848046123L, ll).get(null);
          if (!notInitialized) {
            break resolveSpec;
          }
        }
        spec = null;
      }

      Element actionsElement = e.getChild(decodeString(-625859250 + -(char)-8868, -625859250 + -(char)-17510, (int)ll), es);
      Object actionsSource = actionsElement;
      List actionEntries;
      collectActions:
      {
        if (s <= 0) {
          if (actionsSource != null) {
            actionEntries = new ArrayList<>();
            List children = actionsElement.getChildren(decodeString(-625859250 + -(char)-8867, 625990320 - (char)-6310, (int)ll), es);
            Iterator iterator = (Iterator)invokeResolved(children, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2799887557529531319L, ll));
            do {
              boolean hasNext = (Boolean)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2794355820198915026L, ll));
              if (!hasNext) {
                break;
              }
              Element actionElement = (Element)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2794470788895965319L, ll));
              String id = actionElement.getChildText(decodeString(-625859250 + -(char)-8866, 625859250 + (char)-9839, (int)ll), es);
              if (notInitialized) {
                break collectActions;
              }
              if (id == null) {
                continue;
              }
              String val = actionElement.getChildText(decodeString(-625859250 + -(char)-8873, 625859250 + (char)-4926, (int)ll), es);
              if (j > 0L && val != null) {
                Object[] addArgs = ReflectiveCalls.args(new ActionEntry(id, val));
                invokeResolved(actionEntries, addArgs, ReflectiveCalls.method(-2738892130036618060L, ll));
              }
            }
            while (!notInitialized);
            if (j <= 0L || !notInitialized) {
              break collectActions;
            }
          }
          actionsSource = invokeResolved(null, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-2742420039681363125L, ll));
        }
        actionEntries = (List)actionsSource;
      }

      return new ParsedNotificationRecord(spec, content, string, primaryText, actionEntries);
    }
    catch (Throwable t) {
      return null;
    }
  }

  public static void showInProductDialog(ConsentSettings settings, NotificationRecord notificationRecord, long j) {
    try {
      long checkKey = j ^ 0x252a46d15f4bL;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int)(checkKey << 48 >>> 48);
      long dialogKey = j ^ 0x45c969240c2aL;
      long titleKey = j ^ 0x5ab9d6d197a4L;
      long contentKey = j ^ 0x7419a2fb26d8L;
      long specKey = j ^ 0x7ada8d7ced05L;
      long typeKey = j ^ 0x3bc5c8bb48b9L;
      long notifyKey = j ^ 0x5bf520d6366aL;
      boolean notInitialized = isNotInitialized();

      Object titleSource;
      resolveTitle:
      {
        showAsNotification:
        {
          int dialogState;
          checkDialog:
          {
            Object[] checkArgs = ReflectiveCalls.args(checkKeyHigh, (short)checkKeyLow);
            dialogState = ((Boolean)invokeResolved(settings, checkArgs, ReflectiveCalls.method(-6475662639583300100L, j))) ? 1 : 0;
            if (notInitialized) {
              break checkDialog;
            }
            if (dialogState == 0) {
              break showAsNotification;
            }
            titleSource = notificationRecord;
            if (j < 0L) {
              break resolveTitle;
            }
            dialogState = (Integer)invokeResolved(titleSource, ReflectiveCalls.args(dialogKey), ReflectiveCalls.method(-6474158714130840281L, j));
          }
          if (j > 0L) {
            if (dialogState < 0) {
              break showAsNotification;
            }
            dialogState = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (dialogState == 0) {
            break showAsNotification;
          }
          Application app = ApplicationManager.getApplication();
          Object[] laterArgs = ReflectiveCalls.args((Runnable)() -> {
            try {
              long ll = 132273114663028L;
              Object[] idArgs = ReflectiveCalls.args(ll ^ 0x2d981af6e3a4L);
              int dialogId = (Integer)invokeResolved(notificationRecord, idArgs, ReflectiveCalls.method(5307846899576449705L, ll));
              long timestamp = (Long)invokeResolved(null, ReflectiveCalls.noArgs(), ReflectiveCalls.method(5261573512334724866L, ll));
              InProductNotificationDialog messageDialog = new InProductNotificationDialog(null, dialogId, timestamp);
              messageDialog.show();
              messageDialog.handleAction();
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
          invokeResolved(app, laterArgs, ReflectiveCalls.method(-6443563471829703603L, j));
          if (!notInitialized) {
            return;
          }
        }
        titleSource = invokeResolved(notificationRecord, ReflectiveCalls.args(titleKey), ReflectiveCalls.method(-6474347135678906214L, j));
      }

      Object title = titleSource;
      Object content = invokeResolved(notificationRecord, ReflectiveCalls.args(contentKey), ReflectiveCalls.method(-6474287657921262543L, j));
      Object spec = invokeResolved(notificationRecord, ReflectiveCalls.args(specKey), ReflectiveCalls.method(-6474423578296870486L, j));
      Object type = invokeResolved(spec, ReflectiveCalls.args(typeKey), ReflectiveCalls.method(-6474232888643971719L, j));
      Object[] notifyArgs = ReflectiveCalls.args(notifyKey, title, content, type, (Function<Notification, Notification>)notification -> {
        try {
          long ll = 34842629210529L;
          long actionsKey = ll ^ 0x1dd1518bc00cL;
          long actionsKeyHigh = actionsKey >>> 16;
          int actionsKeyLow = (int)(actionsKey << 48 >>> 48);
          long actionKey = ll ^ 0x6fb773dee7daL;
          long actionKeyHigh = actionKey >>> 16;
          int actionKeyLow = (int)(actionKey << 48 >>> 48);
          boolean notInitializedState = isNotInitialized();
          Object[] actionsArgs = ReflectiveCalls.args(actionsKeyHigh, (short)actionsKeyLow);
          Object actions = invokeResolved(notificationRecord, actionsArgs, ReflectiveCalls.method(-9187519736542145810L, ll));
          Iterator iterator = (Iterator)invokeResolved(actions, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-9213435554315977493L, ll));
          while ((Boolean)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-9166453491664106020L, ll))) {
            NotificationActionSpec actionSpec =
              (NotificationActionSpec)invokeResolved(iterator, ReflectiveCalls.noArgs(), ReflectiveCalls.method(-9166434180347648373L, ll));
            Object[] actionArgs = ReflectiveCalls.args(actionKeyHigh, (short)actionKeyLow);
            NotificationAction action = (NotificationAction)invokeResolved(actionSpec, actionArgs, ReflectiveCalls.method(-9187424901157750058L, ll));
            Notification withAction = notification.addAction(action);
            if (notInitializedState) {
              return withAction;
            }
          }
          return notification;
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      invokeResolved(null, notifyArgs, ReflectiveCalls.method(-6475733851812930670L, j));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void notifyWithActions(@NlsContexts.NotificationTitle long j,
                                       @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String string,
                                       @NlsContexts.NotificationContent String string2,
                                       NotificationType notificationType,
                                       Function function) {
    try {
      Object[] scheduleArgs = ReflectiveCalls.args(j ^ 0xcd99f58dcf9L, (ApplicationCallback)application -> {
        try {
          long ll = 21760279620674L;
          long expireKey = ll ^ 0x2b5b63e8c370L;
          long notificationKey = ll ^ 0x59597b1dedcL;
          // Expires the notifications already shown with the same type, title and content
          Object[] expireArgs = ReflectiveCalls.args(expireKey, (Predicate<Notification>)notification -> {
            try {
              long ll4 = 138765410813082L;
              boolean notInitialized = isNotInitialized();
              Object[] typeArgs = ReflectiveCalls.args(notificationType, notification.getType());
              boolean matches = (Boolean)invokeResolved(null, typeArgs, ReflectiveCalls.method(-4235915354816046490L, ll4));
              if (!notInitialized) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectiveCalls.args(string, notification.getTitle());
                matches = (Boolean)invokeResolved(null, titleArgs, ReflectiveCalls.method(-4235915354816046490L, ll4));
              }
              if (!notInitialized) {
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectiveCalls.args(string2, notification.getContent());
                matches = (Boolean)invokeResolved(null, contentArgs, ReflectiveCalls.method(-4235915354816046490L, ll4));
              }
              return matches;
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
          invokeResolved(null, expireArgs, ReflectiveCalls.method(-5936650840509812697L, ll));
          Object[] applyArgs = ReflectiveCalls.args(new ExpirableNotification(string, string2, notificationType, notificationKey));
          Object shown = invokeResolved(function, applyArgs, ReflectiveCalls.method(-5963871790931827374L, ll));
          Notifications.Bus.notify((Notification)shown);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      invokeResolved(null, scheduleArgs, ReflectiveCalls.method(-8067855219950957648L, j));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void expireNotifications(long j, Predicate predicate) {
    try {
      boolean notInitialized = isNotInitialized();
      ExpirableNotification[] notes =
        NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpirableNotification.class, null);
      int length = notes.length;
      int index = 0;
      while (index < length) {
        ExpirableNotification note = notes[index];
        if (j > 0L && !notInitialized) {
          Object[] testArgs = ReflectiveCalls.args(note);
          if ((Boolean)invokeResolved(predicate, testArgs, ReflectiveCalls.method(7965658138298701379L, j))) {
            note.expire();
          }
          index++;
        }
        if (notInitialized) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void scheduleConsumer(long j, Consumer consumer, short s, Runnable runnable) {
    try {
      long ll = j << 16 | (long)s << 48 >>> 48;
      Object[] readyArgs = ReflectiveCalls.args(ll ^ 0x2d6c0c6b9085L, new ConsumerRunnable(consumer, runnable));
      invokeResolved(null, readyArgs, ReflectiveCalls.method(-2561112390460930100L, ll));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runWhenAppReady(@NotNull long callbackData, @NotNull ApplicationCallback callback) {
    try {
      boolean initializedState = isInitialized();
      if (callbackData <= 0L) {
        return;
      }
      if (initializedState && callback == null) {
        invokeResolved(null, ReflectiveCalls.args(0), ReflectiveCalls.method(5527045732774693907L, callbackData));
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long ll = 29794661698792L;
          long retryKey = ll ^ 0x478df66d5d2cL;
          long disposedKey = ll ^ 0x25ec86dde979L;
          boolean ready = isInitialized();
          Application app = ApplicationManager.getApplication();
          if (!ready || app == null || !LoadingState.APP_READY.isOccurred()) {
            // The application is not ready yet: try again later
            Object[] retryArgs = ReflectiveCalls.args(app == null ? 3000L : 100L, retryKey, (Runnable)() -> {
              try {
                long ll4 = 41974683245360L;
                Object[] againArgs = ReflectiveCalls.args(ll4 ^ 0x611c0e4ad659L, callback);
                invokeResolved(null, againArgs, ReflectiveCalls.method(-7302211133604577008L, ll4));
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            invokeResolved(null, retryArgs, ReflectiveCalls.method(948447546539552841L, ll));
            if (ready) {
              return;
            }
          }
          if (app.isDisposed()) {
            invokeResolved(callback, ReflectiveCalls.args(disposedKey), ReflectiveCalls.method(952363547050661659L, ll));
            if (ready) {
              return;
            }
          }
          invokeResolved(callback, ReflectiveCalls.args(app), ReflectiveCalls.method(960671118682134012L, ll));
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

  public static void executeAsync(@NotNull long ll, @NotNull Runnable runnable) {
    try {
      if (ll >= 0L && runnable == null) {
        invokeResolved(null, ReflectiveCalls.args(1), ReflectiveCalls.method(-5954309473554715143L, ll));
      }
      LoadingState state = LoadingState.APP_READY;
      if (ll <= 0L) {
        return;
      }
      if (state.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        invokeResolved(executor, ReflectiveCalls.args(runnable), ReflectiveCalls.method(-5913113735127254302L, ll));
        return;
      }
      // The application is not ready yet: try again later
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectiveCalls.args((Runnable)() -> {
        try {
          long ll1 = 90301751886352L;
          Object[] againArgs = ReflectiveCalls.args(ll1 ^ 0x1cca46dfae93L, runnable);
          invokeResolved(null, againArgs, ReflectiveCalls.method(278943242495650147L, ll1));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      invokeResolved(scheduler, scheduleArgs, ReflectiveCalls.method(-5911127040931320409L, ll));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runAfterAppReady(@NotNull Runnable runnable, long callbackData) {
    try {
      long retryKey = callbackData ^ 0x16c3e94ea0d1L;
      if (runnable == null) {
        invokeResolved(null, ReflectiveCalls.args(2), ReflectiveCalls.method(-1096609292819533713L, callbackData));
      }
      LoadingState state = LoadingState.APP_READY;
      if (callbackData < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application appl = ApplicationManager.getApplication();
        if (appl != null) {
          appl = ApplicationManager.getApplication();
          if (appl.isDisposed()) {
            runnable.run();
            return;
          }
          appl.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunOnAppStartedListener(runnable));
          return;
        }
      }
      // The application is not ready yet: try again later
      Object[] retryArgs = ReflectiveCalls.args(3000L, retryKey, (Runnable)() -> {
        try {
          long ll2 = 63507017469318L;
          Object[] againArgs = ReflectiveCalls.args(runnable, ll2 ^ 0x7395622e7c93L);
          invokeResolved(null, againArgs, ReflectiveCalls.method(-8334010618490512501L, ll2));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      invokeResolved(null, retryArgs, ReflectiveCalls.method(-1093036283208970828L, callbackData));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeLaterNonModal(long ll, Runnable runnable) {
    try {
      Object[] laterArgs = ReflectiveCalls.args(runnable, ModalityState.nonModal(), ll ^ 0xe40eb3eba1dL);
      return (Boolean)invokeResolved(null, laterArgs, ReflectiveCalls.method(8609495633721744027L, ll));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeAndWaitIfNeeded(
          Runnable runnable,
          @NotNull ModalityState availability,
          long ll) {
    try {
      long holderKey = ll ^ 0x279f0b454696L;
      long holderKeyHigh = holderKey >>> 16;
      int holderKeyLow = (int)(holderKey << 48 >>> 48);
      long resultKey = ll ^ 0x4dcac196496dL;
      if (availability == null) {
        invokeResolved(null, ReflectiveCalls.args(3), ReflectiveCalls.method(-3671530347092619861L, ll));
      }
      MutableHolder booleanHolder = new MutableHolder<>(Boolean.TRUE, holderKeyHigh, (short)holderKeyLow);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long ll4 = 119932142575898L;
          long setKey = ll4 ^ 0x1002474269caL;
          boolean ready = isInitialized();
          Application app = ApplicationManager.getApplication();
          if (app != null && !ModalityState.current().accepts(availability)) {
            // Not allowed to run in the current modality: report failure instead
            Object[] setArgs = ReflectiveCalls.args(Boolean.FALSE, setKey);
            invokeResolved(booleanHolder, setArgs, ReflectiveCalls.method(6974371038113660736L, ll4));
            if (ready) {
              return;
            }
          }
          runnable.run();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return (Boolean)invokeResolved(booleanHolder, ReflectiveCalls.args(resultKey), ReflectiveCalls.method(-3674347960173780605L, ll));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwIllegalArgument(int paramIndex) {
    try {
      long ll = 50652143090039L;
      String format = decodeString(-1593680130 + -(char)-2004, 1593811200 - (char)-8750, (int)ll);
      Object[] argList = new Object[3];
      switch (paramIndex) {
        case 3:
          argList[0] = decodeString(-1593680130 + -(char)-2002, 1593811200 - (char)-9037, (int)ll);
          break;
        default:
          argList[0] = decodeString(-1593680130 + -(char)-2003, 1593811200 - (char)-21999, (int)ll);
          break;
      }
      argList[1] = decodeString(-1593680130 + -(char)-2001, -1593811200 - -(char)-19820, (int)ll);
      switch (paramIndex) {
        case 1:
          argList[2] = decodeString(-1593680130 + -(char)-1999, -1593680130 + -(char)-6753, (int)ll);
          break;
        case 2:
          argList[2] = decodeString(-1593680130 + -(char)-1998, 1593680130 + (char)-4614, (int)ll);
          break;
        case 3:
          argList[2] = decodeString(-1593680130 + -(char)-1997, -1593811200 - -(char)-9573, (int)ll);
          break;
        default:
          argList[2] = decodeString(-1593680130 + -(char)-2000, 1593680130 + (char)-3597, (int)ll);
          break;
      }
      String formatString = String.format(format, argList);
      throw new IllegalArgumentException(formatString);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setInitialized(boolean isinit) {
    initialized = isinit;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isNotInitialized() {
    if (isInitialized()) return false;
    return true;
  }

  // Calls a method resolved through the reflection table and rethrows what the method itself threw
  private static Object invokeResolved(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int idx, int shift, int slot) {
    int index = (idx ^ slot ^ 0xffff9fa8) & 0xffff;
    if (decoded[index] == null) {
      char[] buffer = strings[index].toCharArray();
      int delta;
      switch (buffer[0] & 0xff) {
        case 0: delta = 48; break;
        case 1: delta = 106; break;
        case 2: delta = 93; break;
        case 3: delta = 89; break;
        case 4: delta = 120; break;
        case 5: delta = 25; break;
        case 6: delta = 192; break;
        case 7: delta = 179; break;
        case 8: delta = 221; break;
        case 9: delta = 102; break;
        case 10: delta = 13; break;
        case 11: delta = 39; break;
        case 12: delta = 99; break;
        case 13: delta = 52; break;
        case 14: delta = 43; break;
        case 15: delta = 14; break;
        case 16: delta = 165; break;
        case 17: delta = 216; break;
        case 18: delta = 83; break;
        case 19: delta = 115; break;
        case 20: delta = 66; break;
        case 21: delta = 50; break;
        case 22: delta = 232; break;
        case 23: delta = 123; break;
        case 24: delta = 59; break;
        case 25: delta = 236; break;
        case 26: delta = 137; break;
        case 27: delta = 153; break;
        case 28: delta = 56; break;
        case 29: delta = 64; break;
        case 30: delta = 205; break;
        case 31: delta = 91; break;
        case 32: delta = 174; break;
        case 33: delta = 32; break;
        case 34: delta = 217; break;
        case 35: delta = 41; break;
        case 36: delta = 119; break;
        case 37: delta = 126; break;
        case 38: delta = 2; break;
        case 39: delta = 244; break;
        case 40: delta = 172; break;
        case 41: delta = 28; break;
        case 42: delta = 46; break;
        case 43: delta = 8; break;
        case 44: delta = 65; break;
        case 45: delta = 62; break;
        case 46: delta = 111; break;
        case 47: delta = 67; break;
        case 48: delta = 88; break;
        case 49: delta = 206; break;
        case 50: delta = 11; break;
        case 51: delta = 61; break;
        case 52: delta = 246; break;
        case 53: delta = 254; break;
        case 54: delta = 34; break;
        case 55: delta = 240; break;
        case 56: delta = 58; break;
        case 57: delta = 208; break;
        case 58: delta = 169; break;
        case 59: delta = 31; break;
        case 60: delta = 151; break;
        case 61: delta = 138; break;
        case 62: delta = 152; break;
        case 63: delta = 19; break;
        case 64: delta = 27; break;
        case 65: delta = 9; break;
        case 66: delta = 127; break;
        case 67: delta = 227; break;
        case 68: delta = 159; break;
        case 69: delta = 90; break;
        case 70: delta = 30; break;
        case 71: delta = 128; break;
        case 72: delta = 78; break;
        case 73: delta = 202; break;
        case 74: delta = 134; break;
        case 75: delta = 141; break;
        case 76: delta = 116; break;
        case 77: delta = 175; break;
        case 78: delta = 94; break;
        case 79: delta = 212; break;
        case 80: delta = 130; break;
        case 81: delta = 37; break;
        case 82: delta = 57; break;
        case 83: delta = 197; break;
        case 84: delta = 228; break;
        case 85: delta = 135; break;
        case 86: delta = 122; break;
        case 87: delta = 158; break;
        case 88: delta = 155; break;
        case 89: delta = 251; break;
        case 90: delta = 60; break;
        case 91: delta = 121; break;
        case 92: delta = 136; break;
        case 93: delta = 253; break;
        case 94: delta = 241; break;
        case 95: delta = 53; break;
        case 96: delta = 131; break;
        case 97: delta = 29; break;
        case 98: delta = 242; break;
        case 99: delta = 81; break;
        case 100: delta = 69; break;
        case 101: delta = 21; break;
        case 102: delta = 140; break;
        case 103: delta = 80; break;
        case 104: delta = 234; break;
        case 105: delta = 213; break;
        case 106: delta = 199; break;
        case 107: delta = 40; break;
        case 108: delta = 239; break;
        case 109: delta = 26; break;
        case 110: delta = 163; break;
        case 111: delta = 124; break;
        case 112: delta = 139; break;
        case 113: delta = 75; break;
        case 114: delta = 170; break;
        case 115: delta = 42; break;
        case 116: delta = 183; break;
        case 117: delta = 86; break;
        case 118: delta = 103; break;
        case 119: delta = 225; break;
        case 120: delta = 168; break;
        case 121: delta = 76; break;
        case 122: delta = 211; break;
        case 123: delta = 149; break;
        case 124: delta = 5; break;
        case 125: delta = 113; break;
        case 126: delta = 157; break;
        case 127: delta = 82; break;
        case 128: delta = 18; break;
        case 129: delta = 235; break;
        case 130: delta = 54; break;
        case 131: delta = 181; break;
        case 132: delta = 87; break;
        case 133: delta = 92; break;
        case 134: delta = 229; break;
        case 135: delta = 143; break;
        case 136: delta = 36; break;
        case 137: delta = 167; break;
        case 138: delta = 1; break;
        case 139: delta = 125; break;
        case 140: delta = 160; break;
        case 141: delta = 105; break;
        case 142: delta = 55; break;
        case 143: delta = 77; break;
        case 144: delta = 108; break;
        case 145: delta = 156; break;
        case 146: delta = 22; break;
        case 147: delta = 12; break;
        case 148: delta = 223; break;
        case 149: delta = 47; break;
        case 150: delta = 203; break;
        case 151: delta = 70; break;
        case 152: delta = 7; break;
        case 153: delta = 51; break;
        case 154: delta = 215; break;
        case 155: delta = 117; break;
        case 156: delta = 247; break;
        case 157: delta = 161; break;
        case 158: delta = 73; break;
        case 159: delta = 196; break;
        case 160: delta = 210; break;
        case 161: delta = 255; break;
        case 162: delta = 237; break;
        case 163: delta = 198; break;
        case 164: delta = 129; break;
        case 165: delta = 45; break;
        case 166: delta = 226; break;
        case 167: delta = 245; break;
        case 168: delta = 193; break;
        case 169: delta = 243; break;
        case 170: delta = 249; break;
        case 171: delta = 74; break;
        case 172: delta = 68; break;
        case 173: delta = 145; break;
        case 174: delta = 185; break;
        case 175: delta = 98; break;
        case 176: delta = 194; break;
        case 177: delta = 191; break;
        case 178: delta = 154; break;
        case 179: delta = 17; break;
        case 180: delta = 186; break;
        case 181: delta = 44; break;
        case 182: delta = 218; break;
        case 183: delta = 24; break;
        case 184: delta = 173; break;
        case 185: delta = 6; break;
        case 186: delta = 147; break;
        case 187: delta = 195; break;
        case 188: delta = 10; break;
        case 189: delta = 84; break;
        case 190: delta = 231; break;
        case 191: delta = 224; break;
        case 192: delta = 150; break;
        case 193: delta = 171; break;
        case 194: delta = 85; break;
        case 195: delta = 189; break;
        case 196: delta = 95; break;
        case 197: delta = 220; break;
        case 198: delta = 16; break;
        case 199: delta = 20; break;
        case 200: delta = 49; break;
        case 201: delta = 164; break;
        case 202: delta = 132; break;
        case 203: delta = 144; break;
        case 204: delta = 214; break;
        case 205: delta = 4; break;
        case 206: delta = 162; break;
        case 207: delta = 97; break;
        case 208: delta = 38; break;
        case 209: delta = 188; break;
        case 210: delta = 35; break;
        case 211: delta = 190; break;
        case 212: delta = 104; break;
        case 213: delta = 230; break;
        case 214: delta = 110; break;
        case 215: delta = 252; break;
        case 216: delta = 180; break;
        case 217: delta = 238; break;
        case 218: delta = 114; break;
        case 219: delta = 187; break;
        case 220: delta = 219; break;
        case 221: delta = 112; break;
        case 222: delta = 79; break;
        case 223: delta = 184; break;
        case 224: delta = 100; break;
        case 225: delta = 176; break;
        case 226: delta = 15; break;
        case 227: delta = 0; break;
        case 228: delta = 204; break;
        case 229: delta = 148; break;
        case 230: delta = 107; break;
        case 231: delta = 133; break;
        case 232: delta = 201; break;
        case 233: delta = 177; break;
        case 234: delta = 166; break;
        case 235: delta = 250; break;
        case 236: delta = 200; break;
        case 237: delta = 207; break;
        case 238: delta = 178; break;
        case 239: delta = 118; break;
        case 240: delta = 233; break;
        case 241: delta = 3; break;
        case 242: delta = 248; break;
        case 243: delta = 182; break;
        case 244: delta = 222; break;
        case 245: delta = 101; break;
        case 246: delta = 96; break;
        case 247: delta = 142; break;
        case 248: delta = 33; break;
        case 249: delta = 71; break;
        case 250: delta = 146; break;
        case 251: delta = 72; break;
        case 252: delta = 23; break;
        case 253: delta = 109; break;
        case 254: delta = 209; break;
        default:
          delta = 63;
          break;
      }

      int mask = shift ^ slot;
      int seed1 = (mask & 0xff) - delta;
      if (seed1 < 0) {
        seed1 += 256;
      }
      int seed2 = ((mask & 0xffff) >>> 8) - delta;
      if (seed2 < 0) {
        seed2 += 256;
      }

      for (int i = 0; i < buffer.length; i++) {
        int bits = (i % 2);
        char ch = buffer[i];
        if (bits == 0) {
          buffer[i] = (char)(ch ^ seed1);
          seed1 = ((seed1 >>> 3 | seed1 << 5) ^ buffer[i]) & 0xff;
        }
        else {
          buffer[i] = (char)(ch ^ seed2);
          seed2 = ((seed2 >>> 3 | seed2 << 5) ^ buffer[i]) & 0xff;
        }
      }

      decoded[index] = new String(buffer).intern();
    }
    return decoded[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
