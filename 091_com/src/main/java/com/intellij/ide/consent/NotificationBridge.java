/*
 * Builds IDE notifications from an XML description and runs work on the Swing event thread, on
 * pooled threads, or once the application is ready. Almost every call goes through reflection:
 * Reflect resolves a Method from a numeric id and a 64-bit key, invoke runs it, and passThrough
 * rethrows any failure unchanged. Keys travel either as one long or split into a 16-bit char, a
 * 32-bit int and a 16-bit int, and each method derives the keys for its onward calls by XOR with
 * fixed constants. Text constants come from decode, which applies a keyed XOR to strings unpacked
 * in the static initializer and caches the results. While the application is missing or not
 * loaded, the scheduling methods arrange a delayed retry instead of running.
 */
package com.intellij.ide.consent;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.NotificationContent;
import com.intellij.ide.licensing.NotificationGroupRef;
import com.intellij.ide.licensing.NotificationLink;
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

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.common.util.ValueHolder;

public final class NotificationBridge {

  /**
   * Turns an XML document into notification content, returning null instead of throwing on every
   * rejected or failing input. The title is passed through unchanged; body, details, group and
   * actions all come from the XML.
   */
  private static NotificationContent parseNotification(@NlsContexts.NotificationTitle String title, long key, String xml) {
    try {
      // Malformed XML makes JDOMUtil.load throw, which the catch at the end turns into null.
      Element root = JDOMUtil.load(xml);
      // The root element must carry one expected name, otherwise the document is rejected before
      // any child is read.
      if (!decode(2010482730 - 3069, -2010482730 - -14391, (int) key).equals(root.getName())) {
        return null;
      }
      // Children are looked up in the root's own namespace, so a document that declares a default
      // namespace still matches its unprefixed children.
      Namespace namespace = root.getNamespace();
      // This child is the only required one: without it there is nothing to show, so null is
      // returned.
      String body = root.getChildText(decode(2010482730 - 3070, -2010482730 - -2482, (int) key), namespace);
      if (body == null) {
        return null;
      }
      // Details and group id are optional and stay null when their elements are absent.
      String details = root.getChildText(decode(2010482730 - 3071, 2010482730 - 5895, (int) key), namespace);
      String groupId = root.getChildText(decode(2010482730 - 3072, 2010482730 - 25347, (int) key), namespace);
      NotificationGroupRef ref;
      // The group id is compared against three known names, each selecting a static field read
      // through Reflect; a missing or unknown id leaves the group reference null, since equals on
      // a null argument is false.
      if (decode(2010482730 - 3073, 2010482730 - 29826, (int) key).equals(groupId)) {
        ref = (NotificationGroupRef) Reflect.field(-8621311154180540638L, key).get(null);
      } else if (decode(2010482730 - 3074, -2010482730 - -(char) -31310, (int) key).equals(groupId)) {
        ref = (NotificationGroupRef) Reflect.field(-8621427746542071158L, key).get(null);
      } else if (decode(2010482730 - 3075, -2010482730 - -7431, (int) key).equals(groupId)) {
        ref = (NotificationGroupRef) Reflect.field(-8621501537581804043L, key).get(null);
      } else {
        ref = null;
      }

      // The actions element is optional; its absence takes the else branch rather than producing
      // an empty ArrayList here.
      Element actionsElement = root.getChild(decode(2010482730 - 3076, 2010482730 - 12655, (int) key), namespace);
      List actions;
      if (actionsElement != null) {
        actions = new ArrayList<>();
        List children = actionsElement.getChildren(decode(2010482730 - 3077, 2010482730 - 6688, (int) key), namespace);
        // The matching children are walked through reflective calls on an Iterator obtained from
        // the child list.
        Iterator iterator = (Iterator) invoke(Reflect.method(-8637740430378708434L, key), children, Reflect.noArgs());
        while ((Boolean) invoke(Reflect.method(-8636471806734387834L, key), iterator, Reflect.noArgs())) {
          Element action = (Element) invoke(Reflect.method(-8636380833920116767L, key), iterator, Reflect.noArgs());
          String name = action.getChildText(decode(2010482730 - 3078, 2010482730 - 10300, (int) key), namespace);
          // An action without a name is skipped entirely, and one with a name but no value is
          // skipped as well, so only complete pairs reach the list.
          if (name == null) {
            continue;
          }
          String value = action.getChildText(decode(2010482730 - 3079, -2010482730 - -23117, (int) key), namespace);
          if (value != null) {
            Object[] addArgs = Reflect.args(new NamedValue(name, value));
            invoke(Reflect.method(-8641514535988201956L, key), actions, addArgs);
          }
        }
      } else {
        // Without an actions element the list comes from a static no-argument call instead of
        // being built here.
        actions = (List) invoke(Reflect.method(-8636665752281952312L, key), null, Reflect.noArgs());
      }
      return new NotificationConfig(ref, details, title, body, actions);
    }
    catch (Throwable ignore) {
      return null;
    }
  }

  /**
   * Posts a notification of the given title, content and type, built on the event thread with
   * onEdtBuilder getting the last say over the Notification object. The key arrives split across
   * keyHigh, keyMiddle and keyLow, between the text parameters.
   */
  public static void notifyWithAction(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent char keyHigh,
                                      @NlsContexts.NotificationContent String content,
                                      int keyMiddle,
                                      int keyLow,
                                      NotificationType type,
                                      Function onEdtBuilder) {
    try {
      // Reassembles the 64-bit key: keyHigh fills bits 48 to 63, the 32 bits of keyMiddle land in
      // bits 16 to 47, and only the low 16 bits of keyLow survive. For example keyHigh 1,
      // keyMiddle 2, keyLow 3 give 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long edtKey = key ^ 0x6c9b3fc5a9c1L;
      // The derived key is split back into the same char, int, int shape, top 16 bits, middle 32
      // bits and low 16 bits, around the callback that does the work.
      Object[] edtArgs = Reflect.args((char) (int) (edtKey >>> 48), (Callback) application -> {
        try {
          // The callback uses a fixed key of its own rather than one derived from the caller's
          // key.
          long lambdaKey = 79723992787142L;
          String displayId = decode(-809881530 - -(char) -21093, -809881530 - -(char) -13774, (int) lambdaKey);
          // The group is registered as a sticky balloon before the notification is posted, so the
          // display type is in place when the bus shows it.
          NotificationsConfiguration.getNotificationsConfiguration().register(
            decode(-809881530 - -(char) -21092, -809881530 - -23830, (int) lambdaKey),
            NotificationDisplayType.STICKY_BALLOON
          );
          // The same decoded group id is used for registration and for the notification data, so
          // the posted notification falls under the group just registered.
          Object[] builderArgs = Reflect.args(new NotificationData(
            decode(-809881530 - -(char) -21092, -809881530 - -23830, (int) lambdaKey),
            title, content, type, displayId
          ));
          // The builder Function is applied reflectively to the data object; its result must be a
          // Notification or the cast fails.
          Object notification = invoke(Reflect.method(3019871029860595885L, lambdaKey), onEdtBuilder, builderArgs);
          Notifications.Bus.notify((Notification) notification);
        }
        catch (Throwable t) {
          throw passThrough(t);
        }
      }, (int) (edtKey << 16 >>> 32), (int) (edtKey << 48 >>> 48));
      invoke(Reflect.method(-4126727807447695908L, key), null, edtArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Runs callback on the Swing event thread once the application exists and is ready, with the key
   * split like notifyWithAction's.
   */
  public static void runOnEdt(@NotNull char keyHigh,
                              @NotNull Callback callback,
                              int keyMiddle,
                              int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // A null callback triggers a reflective call with argument 0; if that call returns normally,
      // execution goes on to schedule the null callback.
      if (callback == null) {
        Object[] errorArgs = Reflect.args(0);
        invoke(Reflect.method(8024467671461003108L, key), null, errorArgs);
      }
      // The readiness checks run inside invokeLater, so they see the application state at the time
      // the event thread gets to them, not at call time.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 107657864464579L;
          long retryKey = lambdaKey ^ 0xba73034a08aL;
          long disposedKey = lambdaKey ^ 0x48e3a1af4129L;
          Application application = ApplicationManager.getApplication();
          // A missing application or one that has not reached APP_READY is not used; a delayed
          // retry is arranged instead.
          if (application == null || !LoadingState.APP_READY.isOccurred()) {
            // tried again later, sooner when the application already exists
            Object[] retryArgs = Reflect.args(application == null ? 3000L : 100L, (Runnable) () -> {
              try {
                long retryLambdaKey = 66836849926485L;
                long rerunKey = retryLambdaKey ^ 0xfa7b68ecf69L;
                // The retry repacks the callback with a split key in this method's own parameter
                // order: char, callback, int, int.
                Object[] rerunArgs = Reflect.args((char) (int) (rerunKey >>> 48), callback,
                                                  (int) (rerunKey << 16 >>> 32), (int) (rerunKey << 48 >>> 48));
                invoke(Reflect.method(-6912310947838092428L, retryLambdaKey), null, rerunArgs);
              }
              catch (Throwable t) {
                throw passThrough(t);
              }
            }, retryKey);
            // The delay, the retry Runnable and a derived key go to a static method; returning
            // afterwards keeps the callback from running now.
            invoke(Reflect.method(-3917697536289991566L, lambdaKey), null, retryArgs);
            return;
          }
          // A disposed application is never handed to the callback; the callback is invoked with a
          // derived key instead.
          if (application.isDisposed()) {
            Object[] disposedArgs = Reflect.args(disposedKey);
            invoke(Reflect.method(-3918062373305891841L, lambdaKey), callback, disposedArgs);
            return;
          }
          Object[] applicationArgs = Reflect.args(application);
          // On the normal path the callback is invoked reflectively with the ready Application.
          invoke(Reflect.method(-3918026940093032993L, lambdaKey), callback, applicationArgs);
        }
        catch (Throwable t) {
          throw passThrough(t);
        }
      });
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Replaces the text area's forward and backward focus traversal keys, each with a set built from
   * one keystroke, so those keystrokes move focus instead of reaching the text.
   */
  public static void applyFocusTraversalKeys(long key, JTextArea applyTo) {
    try {
      // The keystroke is parsed from a decoded text description through
      // KeyStroke.getKeyStroke(String).
      Object[] forwardArgs = Reflect.args(KeyStroke.getKeyStroke(
        decode(-479322990 + -(char) -6504, 479322990 + (char) -15082, (int) key)));
      Set set1 = (Set) invoke(Reflect.method(-4489039782202039738L, key), null, forwardArgs);
      applyTo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set1);

      Object[] backwardArgs = Reflect.args(KeyStroke.getKeyStroke(
        decode(-479322990 + -(char) -6505, 479322990 + (char) -23613, (int) key)));
      // The same reflective method builds the backward set, only its keystroke differs.
      Set set2 = (Set) invoke(Reflect.method(-4489039782202039738L, key), null, backwardArgs);
      applyTo.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set2);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Runs r on the application's pooled executor, or retries after three seconds while the
   * application is not ready.
   */
  public static void runAsync(@NotNull Runnable r, long key) {
    try {
      // A null Runnable triggers a reflective call with argument 1 before any scheduling happens.
      if (r == null) {
        Object[] errorArgs = Reflect.args(1);
        invoke(Reflect.method(2410771390549307724L, key), null, errorArgs);
      }
      // APP_READY is checked before the application instance, and either failing sends the task to
      // the delayed path.
      if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        // The arguments match ScheduledExecutorService.schedule(Runnable, long, TimeUnit): a retry
        // Runnable with a 3000 ms delay.
        Object[] scheduleArgs = Reflect.args((Runnable) () -> {
          try {
            long retryKey = 3195957770456L;
            // The retry passes r and a derived key in this method's own (Runnable, long) layout.
            Object[] retryArgs = Reflect.args(r, retryKey ^ 0x549c7c8558ccL);
            invoke(Reflect.method(8771797413516209850L, retryKey), null, retryArgs);
          }
          catch (Throwable t) {
            throw passThrough(t);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        invoke(Reflect.method(2410586579980756547L, key), scheduler, scheduleArgs);
        return;
      }
      // When ready, r is handed to the application executor through a single-argument reflective
      // call, so it runs on a pooled thread.
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = Reflect.args(r);
      invoke(Reflect.method(2400886838021348596L, key), executor, executeArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Runs r when the application lifecycle reports it through AppLifecycleListener, runs it at once
   * on a disposed application, and retries after three seconds while the application is not ready.
   */
  public static void runWhenAppReady(@NotNull Runnable r, long key) {
    try {
      // The retry key is derived before any check so the delayed path can use it.
      long retryKey = key ^ 0x7e8d57b1a935L;
      if (r == null) {
        Object[] errorArgs = Reflect.args(2);
        invoke(Reflect.method(-4603657957455671260L, key), null, errorArgs);
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application app = ApplicationManager.getApplication();
        // On a disposed application no lifecycle event will come, so r runs immediately on the
        // calling thread.
        if (app.isDisposed()) {
          r.run();
          return;
        }
        // The listener subscribes on a simple connection of the application message bus; r runs
        // only when the topic delivers an event to it.
        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableAppLifecycleListener(r));
        return;
      }
      // The not-ready path passes delay, Runnable and key in the same order runOnEdt uses for its
      // retry.
      Object[] scheduleArgs = Reflect.args(3000L, (Runnable) () -> {
        try {
          long lambdaKey = 90999195125808L;
          Object[] rerunArgs = Reflect.args(r, lambdaKey ^ 0x46030df2894cL);
          invoke(Reflect.method(5268142487206896830L, lambdaKey), null, rerunArgs);
        }
        catch (Throwable t) {
          throw passThrough(t);
        }
      }, retryKey);
      invoke(Reflect.method(-4602960351669641779L, key), null, scheduleArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Runs task on the event thread and blocks until done, returning a Boolean read from a holder
   * that the skip path changes.
   */
  public static boolean runOnEdtAndWait(Runnable task, long key) {
    try {
      long holderKey = key ^ 0x158428cfd999L;
      long readKey = key ^ 0x7f4fa99346c0L;
      // The holder starts at TRUE and is written only when the task is skipped.
      ValueHolder callback = new ValueHolder<>(holderKey, Boolean.TRUE);
      // invokeAndWaitIfNeeded runs the block directly when already on the event thread and
      // otherwise waits for it, so the holder is read only after the block finished.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 51876181157627L;
          long writeKey = lambdaKey ^ 0x42d6b79528c4L;
          Application application = ApplicationManager.getApplication();
          // When a modal state is current, one that dominates the non-modal state, FALSE goes to
          // the holder and the task is left out.
          if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            // the task is not run while a modal dialog is shown
            Object[] writeArgs = Reflect.args(writeKey, Boolean.FALSE);
            invoke(Reflect.method(-6368245551325277334L, lambdaKey), callback, writeArgs);
            return;
          }
          task.run();
        }
        catch (Throwable t) {
          throw passThrough(t);
        }
      });
      Object[] readArgs = Reflect.args(readKey);
      // The result is read back through a reflective call with its own derived key.
      return (Boolean) invoke(Reflect.method(-5507793821980693006L, key), callback, readArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Shows contents as a notification: parsed XML gives group, title, text and links, otherwise the
   * raw contents are shown under the given title.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent long key,
                                      @NlsContexts.NotificationContent String contents,
                                      NotificationType type) {
    try {
      // Each onward call gets its own key, derived from the one argument by XOR with a distinct
      // constant.
      long parseKey = key ^ 0x21459522358dL;
      long notifyKey = key ^ 0x5c693ef17b75L;
      // The notify key is split once into the high char, middle int and low int that
      // notifyWithAction's signature expects, and both the fallback and the normal path reuse
      // these parts.
      int notifyKeyHigh = (int) (notifyKey >>> 48);
      int notifyKeyMiddle = (int) (notifyKey << 16 >>> 32);
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      long groupKey = key ^ 0x1ca80ad5a9e4L;
      long titleKey = key ^ 0x3edad081746eL;
      long textKey = key ^ 0x6705396d296cL;
      long typeKey = key ^ 0x30b99ba0855dL;

      // The arguments follow parseNotification's parameter order: title, key, XML text.
      Object[] parseArgs = Reflect.args(title, parseKey, contents);
      NotificationContent messageContent =
        (NotificationContent) invoke(Reflect.method(-4761992333601986607L, key), null, parseArgs);
      if (messageContent == null) {
        // contents that cannot be parsed are shown as they are
        Object[] fallbackArgs = Reflect.args(title, (char) notifyKeyHigh, contents, notifyKeyMiddle, notifyKeyLow, type,
                                             (Function<Notification, Notification>) notification -> notification);
        // The identity builder posts the notification as built, with no link actions attached.
        invoke(Reflect.method(-4762016392847597775L, key), null, fallbackArgs);
        return;
      }

      Object[] groupArgs = Reflect.args(groupKey);
      // Group, title and text are read from the parsed content, each through a reflective call
      // with its own key.
      NotificationGroupRef group =
        (NotificationGroupRef) invoke(Reflect.method(-4762203293522737557L, key), messageContent, groupArgs);
      Object[] titleArgs = Reflect.args(titleKey);
      String contentTitle = (String) invoke(Reflect.method(-4762302784040459594L, key), messageContent, titleArgs);
      Object[] textArgs = Reflect.args(textKey);
      String contentText = (String) invoke(Reflect.method(-4762263884427059023L, key), messageContent, textArgs);
      NotificationType notificationType = type;
      // A group's type overrides the type argument; without a group the caller's type stays.
      if (group != null) {
        Object[] typeArgs = Reflect.args(typeKey);
        notificationType = (NotificationType) invoke(Reflect.method(-4762124393349275201L, key), group, typeArgs);
      }

      // adds a browse action for every link of the content
      Function<Notification, Notification> builder = notification -> {
        try {
          long lambdaKey = 54034842336948L;
          long linksKey = lambdaKey ^ 0x316f194f17f0L;
          Object[] linksArgs = Reflect.args(linksKey);
          // The links collection is read from the content and walked through reflective Iterator
          // calls.
          Object links = invoke(Reflect.method(4599319279662415537L, lambdaKey), messageContent, linksArgs);
          Iterator iterator = (Iterator) invoke(Reflect.method(4581523020302416724L, lambdaKey), links, Reflect.noArgs());
          while ((Boolean) invoke(Reflect.method(4581292610036171319L, lambdaKey), iterator, Reflect.noArgs())) {
            NotificationLink link =
              (NotificationLink) invoke(Reflect.method(4581421543834034256L, lambdaKey), iterator, Reflect.noArgs());
            // createSimple takes a text supplier and an action, so each link's label and URL are
            // fetched from the captured link only when the action needs them, not while the
            // notification is built.
            notification.addAction(NotificationAction.createSimple(() -> {
              try {
                long labelKey = 23078687028331L;
                long labelArgsKey = labelKey ^ 0xde1d3cd3550L;
                Object[] labelArgs = Reflect.args((char) (int) (labelArgsKey >>> 48),
                                                  (int) (labelArgsKey << 16 >>> 32), (int) (labelArgsKey << 48 >>> 48));
                return (String) invoke(Reflect.method(3821741971998485840L, labelKey), link, labelArgs);
              }
              catch (Throwable t) {
                throw passThrough(t);
              }
            }, () -> {
              try {
                long browseKey = 50927057750548L;
                long browseArgsKey = browseKey ^ 0x304b4e0b24c3L;
                Object[] browseArgs = Reflect.args((char) (int) (browseArgsKey >>> 48),
                                                   (int) (browseArgsKey << 16 >>> 32), (int) (browseArgsKey << 48 >>> 48));
                // The URL is read at click time and opened with BrowserUtil.browse.
                String url = (String) invoke(Reflect.method(-3785766248521941194L, browseKey), link, browseArgs);
                BrowserUtil.browse(url);
              }
              catch (Throwable t) {
                throw passThrough(t);
              }
            }));
          }
          return notification;
        }
        catch (Throwable t) {
          throw passThrough(t);
        }
      };

      // The notification uses the parsed title and text, not the raw title and contents arguments.
      Object[] notifyArgs = Reflect.args(contentTitle, (char) notifyKeyHigh, contentText, notifyKeyMiddle, notifyKeyLow,
                                         notificationType, builder);
      invoke(Reflect.method(-4762016392847597775L, key), null, notifyArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Wraps requestHandler and runnable in a ConsumerCallback and passes it on with the derived key
   * split in runOnEdt's char, callback, int, int order.
   */
  public static void runWithConsumer(Consumer requestHandler, long key, Runnable runnable) {
    try {
      long edtKey = key ^ 0x26df995468faL;
      Object[] edtArgs = Reflect.args((char) (int) (edtKey >>> 48), new ConsumerCallback(requestHandler, runnable),
                                      (int) (edtKey << 16 >>> 32), (int) (edtKey << 48 >>> 48));
      invoke(Reflect.method(540890077145578727L, key), null, edtArgs);
    }
    catch (Throwable t) {
      throw passThrough(t);
    }
  }

  /**
   * Always ends in an IllegalArgumentException whose message is formatted from a decoded pattern
   * and three decoded arguments.
   */
  private static void throwFormattedError(int argument) {
    long key = 3609694520689L;
    String format = decode(-1922010480 - -15812, 1922010480 - 21108, (int) key);
    Object[] frequencies = new Object[3];
    frequencies[0] = decode(-1922010480 - -15803, 1922010480 - 15182, (int) key);
    frequencies[1] = decode(-1922010480 - -15802, 1922010480 - 16292, (int) key);
    // Only the third format argument varies: 1 and 2 select their own texts, and every other
    // value, 0 included, takes the default.
    switch (argument) {
      case 1:
        frequencies[2] = decode(-1922010480 - -15800, -1922010480 - -18380, (int) key);
        break;
      case 2:
        frequencies[2] = decode(-1922010480 - -15807, 1922010480 - 7513, (int) key);
        break;
      default:
        frequencies[2] = decode(-1922010480 - -15801, 1922010480 - 30819, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(format, frequencies));
  }

  /**
   * Runs the method and unwraps InvocationTargetException, so callers see the exception the target
   * threw rather than the reflective wrapper.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast to a type parameter lets any Throwable, checked ones included, leave a
   * method without being declared or wrapped; the RuntimeException return type lets callers write
   * throw so the compiler sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException passThrough(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Holds the strings produced by unpack, indexed by the slot decode computes.
   */
  private static final String[] strings;

  /**
   * Lazily filled decode results, one per slot, the same size as strings.
   */
  private static final String[] caches;

  static {
    // Both unpack calls fill one 21-slot array, the second continuing at the index the first
    // returns.
    String[] decoded = new String[21];
    int count = unpack("", 11, 106, decoded, 0);
    unpack("", 39, 72, decoded, count);
    strings = decoded;
    caches = new String[21];
  }

  // each chunk is preceded by its length, except the first one
  private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
    // Splits packed into chunks, XORs each character with key combined with a position mask, and
    // stores the interned results in out from count onward, returning the next free index.
    int length = firstLength;
    int start = 0;
    while (true) {
      char[] data = packed.substring(start, start + length).toCharArray();
      int i = 0;
      do {
        // The mask pattern restarts every seven characters of each chunk, since chunkMask depends
        // on the position modulo 7.
        data[i] = (char) (data[i] ^ (key ^ chunkMask(i)));
        i++;
      } while (i < data.length);
      out[count++] = new String(data).intern();
      start += length;
      // Reaching the end of packed ends the loop; otherwise the next character gives the length of
      // the following chunk and is itself skipped.
      if (start >= packed.length()) {
        return count;
      }
      length = packed.charAt(start);
      start++;
    }
  }

  /**
   * Gives the per-position mask for unpack; positions 7 apart get the same value, for example 0, 7
   * and 14.
   */
  private static int chunkMask(int position) {
    switch (position % 7) {
      case 0: return 71;
      case 1: return 16;
      case 2: return 56;
      case 3: return 20;
      case 4: return 3;
      case 5: return 78;
      default: return 113;
    }
  }

  /**
   * Returns the text in the slot picked by index and key, decoding it on first use with masks
   * derived from seed and key and caching the result.
   */
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits of the combined value are used as the slot.
    int slot = (index ^ key ^ 0xfffff52a) & 0xffff;
    if (caches[slot] == null) {
      char[] data = strings[slot].toCharArray();
      // The first character's low byte, run through substitution, shifts both starting masks.
      int offset = substitution(data[0] & 0xff);
      int mixed = seed ^ key;
      // Subtracting the offset can go negative, and adding 256 wraps the mask back into 0 to 255;
      // for example a low byte of 10 with offset 20 gives -10, then 246.
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The odd mask starts from the second byte of seed ^ key, with the same wrap.
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ evenMask);
          // After each character the mask is rotated right by 3 within 8 bits and mixed with the
          // decoded character, so every output depends on the ones before at the same parity; for
          // example mask 1 rotates to 32.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ data[i]) & 0xff;
        } else {
          data[i] = (char) (data[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ data[i]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same slot return the same String without
      // decoding again.
      caches[slot] = new String(data).intern();
    }
    return caches[slot];
  }

  /**
   * Maps a byte to another byte from the listed cases; any input not listed, 255 included, returns
   * the default.
   */
  private static int substitution(int value) {
    switch (value) {
      case 0: return 215;
      case 1: return 130;
      case 2: return 240;
      case 3: return 83;
      case 4: return 122;
      case 5: return 119;
      case 6: return 245;
      case 7: return 54;
      case 8: return 58;
      case 9: return 203;
      case 10: return 28;
      case 11: return 55;
      case 12: return 235;
      case 13: return 126;
      case 14: return 34;
      case 15: return 153;
      case 16: return 164;
      case 17: return 23;
      case 18: return 254;
      case 19: return 104;
      case 20: return 91;
      case 21: return 121;
      case 22: return 40;
      case 23: return 17;
      case 24: return 216;
      case 25: return 147;
      case 26: return 113;
      case 27: return 175;
      case 28: return 186;
      case 29: return 36;
      case 30: return 172;
      case 31: return 47;
      case 32: return 111;
      case 33: return 195;
      case 34: return 33;
      case 35: return 141;
      case 36: return 159;
      case 37: return 178;
      case 38: return 98;
      case 39: return 24;
      case 40: return 148;
      case 41: return 123;
      case 42: return 253;
      case 43: return 69;
      case 44: return 213;
      case 45: return 95;
      case 46: return 233;
      case 47: return 225;
      case 48: return 82;
      case 49: return 207;
      case 50: return 150;
      case 51: return 79;
      case 52: return 173;
      case 53: return 229;
      case 54: return 50;
      case 55: return 206;
      case 56: return 214;
      case 57: return 252;
      case 58: return 199;
      case 59: return 101;
      case 60: return 227;
      case 61: return 67;
      case 62: return 251;
      case 63: return 188;
      case 64: return 6;
      case 65: return 41;
      case 66: return 10;
      case 67: return 100;
      case 68: return 64;
      case 69: return 99;
      case 70: return 246;
      case 71: return 20;
      case 72: return 247;
      case 73: return 138;
      case 74: return 96;
      case 75: return 114;
      case 76: return 49;
      case 77: return 154;
      case 78: return 56;
      case 79: return 115;
      case 80: return 218;
      case 81: return 222;
      case 82: return 146;
      case 83: return 77;
      case 84: return 163;
      case 85: return 128;
      case 86: return 134;
      case 87: return 65;
      case 88: return 117;
      case 89: return 127;
      case 90: return 158;
      case 91: return 129;
      case 92: return 81;
      case 93: return 27;
      case 94: return 71;
      case 95: return 137;
      case 96: return 161;
      case 97: return 190;
      case 98: return 230;
      case 99: return 72;
      case 100: return 21;
      case 101: return 110;
      case 102: return 169;
      case 103: return 70;
      case 104: return 30;
      case 105: return 167;
      case 106: return 8;
      case 107: return 162;
      case 108: return 196;
      case 109: return 14;
      case 110: return 224;
      case 111: return 198;
      case 112: return 59;
      case 113: return 142;
      case 114: return 197;
      case 115: return 86;
      case 116: return 116;
      case 117: return 135;
      case 118: return 78;
      case 119: return 16;
      case 120: return 157;
      case 121: return 192;
      case 122: return 31;
      case 123: return 193;
      case 124: return 220;
      case 125: return 32;
      case 126: return 61;
      case 127: return 120;
      case 128: return 118;
      case 129: return 191;
      case 130: return 204;
      case 131: return 45;
      case 132: return 243;
      case 133: return 38;
      case 134: return 94;
      case 135: return 250;
      case 136: return 180;
      case 137: return 42;
      case 138: return 165;
      case 139: return 237;
      case 140: return 87;
      case 141: return 62;
      case 142: return 18;
      case 143: return 84;
      case 144: return 131;
      case 145: return 236;
      case 146: return 25;
      case 147: return 39;
      case 148: return 11;
      case 149: return 170;
      case 150: return 29;
      case 151: return 181;
      case 152: return 156;
      case 153: return 140;
      case 154: return 201;
      case 155: return 231;
      case 156: return 15;
      case 157: return 66;
      case 158: return 133;
      case 159: return 152;
      case 160: return 221;
      case 161: return 22;
      case 162: return 125;
      case 163: return 93;
      case 164: return 219;
      case 165: return 73;
      case 166: return 194;
      case 167: return 13;
      case 168: return 90;
      case 169: return 185;
      case 170: return 106;
      case 171: return 63;
      case 172: return 46;
      case 173: return 176;
      case 174: return 202;
      case 175: return 200;
      case 176: return 124;
      case 177: return 189;
      case 178: return 255;
      case 179: return 1;
      case 180: return 107;
      case 181: return 112;
      case 182: return 74;
      case 183: return 60;
      case 184: return 174;
      case 185: return 208;
      case 186: return 109;
      case 187: return 75;
      case 188: return 212;
      case 189: return 53;
      case 190: return 249;
      case 191: return 149;
      case 192: return 85;
      case 193: return 183;
      case 194: return 179;
      case 195: return 12;
      case 196: return 232;
      case 197: return 105;
      case 198: return 9;
      case 199: return 57;
      case 200: return 68;
      case 201: return 48;
      case 202: return 26;
      case 203: return 228;
      case 204: return 103;
      case 205: return 5;
      case 206: return 144;
      case 207: return 102;
      case 208: return 211;
      case 209: return 145;
      case 210: return 239;
      case 211: return 171;
      case 212: return 226;
      case 213: return 205;
      case 214: return 44;
      case 215: return 184;
      case 216: return 19;
      case 217: return 168;
      case 218: return 3;
      case 219: return 241;
      case 220: return 108;
      case 221: return 139;
      case 222: return 166;
      case 223: return 177;
      case 224: return 7;
      case 225: return 155;
      case 226: return 37;
      case 227: return 209;
      case 228: return 182;
      case 229: return 97;
      case 230: return 51;
      case 231: return 92;
      case 232: return 244;
      case 233: return 187;
      case 234: return 132;
      case 235: return 223;
      case 236: return 88;
      case 237: return 52;
      case 238: return 136;
      case 239: return 4;
      case 240: return 143;
      case 241: return 210;
      case 242: return 0;
      case 243: return 248;
      case 244: return 151;
      case 245: return 43;
      case 246: return 234;
      case 247: return 80;
      case 248: return 242;
      case 249: return 2;
      case 250: return 238;
      case 251: return 217;
      case 252: return 35;
      case 253: return 160;
      case 254: return 76;
      default: return 89;
    }
  }
}
