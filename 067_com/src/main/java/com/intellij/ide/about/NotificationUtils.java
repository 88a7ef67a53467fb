/*
 * Shows IDE balloon notifications and schedules work around application startup and the event
 * dispatch thread (EDT). A notification can be built from an XML payload that carries a source,
 * texts and link buttons. showNotification parses the message with parseNotification, falls back
 * to the plain title and message when that yields null, and hands the result to
 * showBalloonNotification, which reaches the EDT through runOnEdtUnlessDisposed. The startup
 * helpers poll LoadingState.APP_READY and reschedule themselves until the application is ready.
 * Most calls go through a Method resolved by ReflectionHelper from a pair of longs and run by
 * invoke, string constants come from a lazily filled table read by decryptString, and failures are
 * rethrown unchecked by sneakyThrow.
 */
package com.intellij.ide.about;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.extras.guest.NotificationLink;
import com.intellij.ide.extras.guest.NotificationPayload;
import com.intellij.ide.extras.guest.NotificationSource;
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

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.shared.ref.ValueHolder;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members; the two static arrays form a string table shared by every method that
 * calls decryptString.
 */
public final class NotificationUtils {
  // Encoded string table; entries are decoded on first use by decryptString.
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, same length and same indexing; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // The table has 21 slots, and decryptString indexes it directly, so every index it computes
    // must fall in 0 to 20.
    String[] strings = new String[21];
    int count = decodeChunks("", 11, 82, strings, 0);
    // The second call appends after the entries the first produced, starting at the count the
    // first call returned.
    decodeChunks("", '\'', 9, strings, count);
    encryptedStrings = strings;
    // Filled on demand by decryptString rather than here.
    decryptedStrings = new String[21];
  }

  // Splits a length-prefixed blob into chunks and unmasks each of them.
  private static int decodeChunks(String blob, int firstLength, int key, String[] out, int count) {
    // The blob is expected to hold a chunk of firstLength chars, then one char whose value is the
    // next chunk's length, then that chunk, and so on. Example: firstLength 3 and blob "abc",
    // (char) 2, "de": the chunk is 0..3, index becomes 3 (below 6), chunkLength is 2, index++
    // skips the length char, the chunk is 4..6, then index 6 reaches the length and count + 2 is
    // returned.
    int length = blob.length();
    int chunkLength = firstLength;
    int index = -1;
    while (true) {
      index++;
      char[] chars = blob.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      // The do-while touches position 0 before testing, so every chunk must be at least one char
      // long. Each char is XORed with key XOR a mask that cycles with period 7 over the position.
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 29; break;
          case 1: mask = 64; break;
          case 2: mask = 82; break;
          case 3: mask = 75; break;
          case 4: mask = 116; break;
          case 5: mask = 122; break;
          default: mask = 54; break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      // Interning lets equal entries share one instance, which later equals() checks compare
      // against.
      out[count++] = new String(chars).intern();
      if ((index += chunkLength) >= length) {
        return count;
      }
      chunkLength = blob.charAt(index);
    }
  }

  public static void applyFocusTraversalKeys(int time, char source, JTextArea area, short multiplier) {
    try {
      // Packs time into bits 32..63, source into bits 16..31 and the low 16 bits of multiplier
      // into bits 0..15. Example: time 1, source 2, multiplier 3 gives 0x0000000100020003, and
      // (int) next is 0x00020003.
      final long next = (long) time << 32 | (long) source << 48 >>> 32 | (long) multiplier << 48 >>> 48;
      // The table entry is a keystroke description that KeyStroke.getKeyStroke(String) parses;
      // getKeyStroke returns null for a string it cannot parse.
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decryptString(40107420 - 24890, 40107420 - 8663,
        (int) next)));
      // Invoked with a null target, so the resolved method must be static. The same constant
      // resolves it for both directions, and only the keystroke argument differs.
      Method forwardMethod = ReflectionHelper.method(5267554244505317164L, next);
      Set forwardKeys = (Set) invoke(forwardMethod, null, forwardArgs);
      // setFocusTraversalKeys rejects a set whose keystroke is already used by another traversal
      // direction, so the forward and backward sets must not overlap.
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decryptString(40107420 - 24889,
        -40107420 - -7142, (int) next)));
      Method backwardMethod = ReflectionHelper.method(5267554244505317164L, next);
      Set backwardKeys = (Set) invoke(backwardMethod, null, backwardArgs);
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    }
    catch (Throwable thrown) {
      // Rethrows checked and unchecked failures alike, without wrapping; the same pattern closes
      // the other reflective blocks in this class.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses fallbackMessage as XML when it parses into a payload and otherwise shows fallbackTitle
   * and fallbackMessage unchanged. type applies only when parsing fails or the payload yields no
   * source.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String fallbackTitle,
                                      @NlsContexts.NotificationContent String fallbackMessage,
                                      long userBits,
                                      NotificationType type) {
    try {
      // Each key is userBits XORed with its own constant, so one caller-supplied value feeds all
      // the reflective lookups below.
      final long parseKey = userBits ^ 0x69f95c1d4142L;
      final long balloonKey = userBits ^ 0x329a32a827eeL;
      final long sourceKey = userBits ^ 0x6b0673d45f3aL;
      final long titleKey = userBits ^ 0x53ebed9d100aL;
      final long textKey = userBits ^ 0x5309f4ef55f9L;
      final long typeKey = userBits ^ 0x32c0982c865cL;
      // typeKey is split into bits 32..63, 16..31 and 0..15. Example: 0x0000000500060007 gives 5,
      // 6 and 7, which are later passed as int, char and short.
      final int typeKeyHigh = (int) (typeKey >>> 32);
      final int typeKeyMid = (int) (typeKey << 32 >>> 48);
      final int typeKeyLow = (int) (typeKey << 48 >>> 48);
      final NotificationPayload data = parseNotification(fallbackTitle, parseKey, fallbackMessage);
      // null covers unparsable XML, a wrong root element, a missing primary text and any other
      // failure inside parseNotification, so a plain message still appears.
      if (data == null) {
        // The identity function posts the notification without adding actions.
        showBalloonNotification(fallbackTitle, fallbackMessage, type, balloonKey, notification -> notification);
        return;
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      // The getter methods are resolved with userBits itself, while their arguments carry the
      // XORed keys.
      Method sourceMethod = ReflectionHelper.method(-35539038252427396L, userBits);
      final NotificationSource source = (NotificationSource) invoke(sourceMethod, data, sourceArgs);
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleMethod = ReflectionHelper.method(-35728958967378926L, userBits);
      final String title = (String) invoke(titleMethod, data, titleArgs);
      Object[] textArgs = ReflectionHelper.args(textKey);
      Method textMethod = ReflectionHelper.method(-35655236594820692L, userBits);
      final String text = (String) invoke(textMethod, data, textArgs);
      final NotificationType messageType;
      if (source != null) {
        Object[] typeArgs = ReflectionHelper.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
        Method typeMethod = ReflectionHelper.method(-35477928244515855L, userBits);
        messageType = (NotificationType) invoke(typeMethod, source, typeArgs);
      }
      else {
        messageType = type;
      }
      // This function runs later on the EDT inside showBalloonNotification, once the notification
      // object exists. It adds one action per link and returns the same instance for posting.
      showBalloonNotification(title, text, messageType, balloonKey, notification -> {
        try {
          // Keys inside this lambda are fixed constants and do not depend on userBits.
          long linksKey = 16635223050061L;
          long linksArgsKey = linksKey ^ 0x77ec2f1b494aL;
          int linksKeyHigh = (int) (linksArgsKey >>> 32);
          int linksKeyMid = (int) (linksArgsKey << 32 >>> 48);
          int linksKeyLow = (int) (linksArgsKey << 48 >>> 48);
          Object[] linksArgs = ReflectionHelper.args(linksKeyHigh, (char) linksKeyMid, (short) linksKeyLow);
          Method linksMethod = ReflectionHelper.method(-8786447641027523366L, linksKey);
          Object links = invoke(linksMethod, data, linksArgs);
          Object[] iteratorArgs = ReflectionHelper.emptyArgs();
          Method iteratorMethod = ReflectionHelper.method(-8767022602577802060L, linksKey);
          Iterator iterator = (Iterator) invoke(iteratorMethod, links, iteratorArgs);
          // The link collection is walked through a reflectively obtained iterator; an empty
          // collection leaves the notification without actions.
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.emptyArgs();
            // hasNext and next are re-resolved on every pass of the loop.
            Method hasNextMethod = ReflectionHelper.method(-8765604709494440107L, linksKey);
            boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.emptyArgs();
            Method nextMethod = ReflectionHelper.method(-8765493202561964034L, linksKey);
            NotificationLink link = (NotificationLink) invoke(nextMethod, iterator, nextArgs);
            // link is a new local on each pass, so each action captures its own link. The first
            // lambda supplies the button text, and the second runs on click.
            notification.addAction(NotificationAction.createSimple(() -> {
              try {
                // The button text is fetched from the link only when the action asks for it, not
                // while the loop runs.
                long buttonKey = 99709794218040L;
                long buttonArgsKey = buttonKey ^ 0x25a7d69d70a1L;
                Object[] buttonArgs = ReflectionHelper.args((int) (buttonArgsKey >>> 32),
                  (char) (int) (buttonArgsKey << 32 >>> 48), (short) (int) (buttonArgsKey << 48 >>> 48));
                Method buttonMethod = ReflectionHelper.method(8171682592778353213L, buttonKey);
                return (String) invoke(buttonMethod, link, buttonArgs);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, () -> {
              try {
                // The URL is read from the link at click time, and BrowserUtil.browse then opens
                // it in the system browser.
                long urlKey = 48879066653505L;
                Object[] urlArgs = ReflectionHelper.args(urlKey ^ 0x32182e98ac33L);
                Method urlMethod = ReflectionHelper.method(-6764808728221608043L, urlKey);
                String url = (String) invoke(urlMethod, link, urlArgs);
                BrowserUtil.browse(url);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }));
          }
          return notification;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns xml into a NotificationPayload, or null for anything unusable. title is passed through
   * unchanged, and l keys every string and reflective lookup.
   */
  private static NotificationPayload parseNotification(@NlsContexts.NotificationTitle String title, long l, String xml) {
    try {
      // A parse failure, including null or malformed input, throws and ends in the catch that
      // returns null.
      Element root = JDOMUtil.load(xml);
      // The root element name must match a table string exactly; any other root gives null.
      if (!decryptString(-1972996710 - -(char) -2580, -1972996710 - -(char) -13974, (int) l).equals(root.getName())) {
        return null;
      }
      Namespace namespace = root.getNamespace();
      String primaryText = root.getChildText(decryptString(-1972996710 - -(char) -2579, 1972996710 - (char) -15758,
        (int) l), namespace);
      // The primary text child is required. The secondary text and source name may be null, and
      // equals() on a table string simply fails for a null name.
      if (primaryText == null) {
        return null;
      }
      String secondaryText = root.getChildText(decryptString(-1972996710 - -(char) -2586, -1972996710 - -(char) -6788,
        (int) l), namespace);
      String sourceName = root.getChildText(decryptString(-1972996710 - -(char) -2585, -1972996710 - -(char) -13366,
        (int) l), namespace);
      // The source name is compared against three table strings, and each match reads a static
      // field with get(null). An absent or unknown name leaves source null, which makes
      // showNotification fall back to the caller's type.
      NotificationSource source;
      if (decryptString(-1972996710 - -(char) -2584, -1972996710 - -(char) -27994, (int) l).equals(sourceName)) {
        source = (NotificationSource) ReflectionHelper.field(-4701649126093535948L, l).get(null);
      }
      else if (decryptString(-1972996710 - -(char) -2583, 1972996710 - (char) -19748, (int) l).equals(sourceName)) {
        source = (NotificationSource) ReflectionHelper.field(-4701323554168775474L, l).get(null);
      }
      else if (decryptString(-1972996710 - -(char) -2574, -1972996710 - -(char) -9090, (int) l).equals(sourceName)) {
        source = (NotificationSource) ReflectionHelper.field(-4701215401318085553L, l).get(null);
      }
      else {
        source = null;
      }
      Element child = root.getChild(decryptString(-1972996710 - -(char) -2573, 1972865640 + (char) -1497, (int) l),
        namespace);
      List links;
      // Links come from an optional container element, and its matching child elements are read
      // one by one.
      if (child != null) {
        links = new ArrayList<>();
        List children = child.getChildren(decryptString(-1972996710 - -(char) -2572, -1972996710 - -(char) -24422,
          (int) l), namespace);
        Object[] iteratorArgs = ReflectionHelper.emptyArgs();
        Method iteratorMethod = ReflectionHelper.method(-4719331932199926197L, l);
        Iterator iterator = (Iterator) invoke(iteratorMethod, children, iteratorArgs);
        while (true) {
          Object[] hasNextArgs = ReflectionHelper.emptyArgs();
          Method hasNextMethod = ReflectionHelper.method(-4716939383624661115L, l);
          boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
          if (!hasNext) {
            break;
          }
          Object[] nextArgs = ReflectionHelper.emptyArgs();
          Method nextMethod = ReflectionHelper.method(-4716686948177649874L, l);
          Element linkElement = (Element) invoke(nextMethod, iterator, nextArgs);
          String linkText = linkElement.getChildText(decryptString(-1972996710 - -(char) -2571,
            -1972996710 - -(char) -26381, (int) l), namespace);
          // A link element without text is skipped, and one without a target is dropped too, so
          // only complete text and target pairs reach the list.
          if (linkText == null) {
            continue;
          }
          String linkTarget = linkElement.getChildText(decryptString(-1972996710 - -(char) -2578,
            1972996710 - (char) -26602, (int) l), namespace);
          if (linkTarget != null) {
            Object[] addArgs = ReflectionHelper.args(new ParsedNotificationLink(linkText, linkTarget));
            Method addMethod = ReflectionHelper.method(-4715266684795478065L, l);
            // The add method is resolved and invoked on the local list for each accepted link.
            invoke(addMethod, links, addArgs);
          }
        }
      }
      else {
        // Without the container, links is set by a static no-argument method resolved from l.
        Object[] emptyListArgs = ReflectionHelper.emptyArgs();
        Method emptyListMethod = ReflectionHelper.method(-4718269264512273318L, l);
        links = (List) invoke(emptyListMethod, null, emptyListArgs);
      }
      // Constructor order is source, secondary text, title, primary text, links.
      return new ParsedNotificationPayload(source, secondaryText, title, primaryText, links);
    }
    catch (Throwable e) {
      // Any Throwable from the steps above, reflective lookups included, becomes null here.
      return null;
    }
  }

  /**
   * Posts a sticky balloon from the EDT once the application is ready. action may decorate or
   * replace the notification, and whatever it returns is what gets posted.
   */
  public static void showBalloonNotification(
    @NlsContexts.NotificationTitle String myTitle,
    @NlsContexts.NotificationContent String mySubtitle,
    NotificationType type,
    long modeLink,
    Function<? super Notification, ? extends Notification> action
  ) {
    // modeLink reaches runOnEdtUnlessDisposed only XORed with a constant; it takes no other part
    // in building the notification.
    runOnEdtUnlessDisposed(modeLink ^ 0x3f929e92c93cL, application -> {
      try {
        long key = 67149599356241L;
        // The display id and the group id come from different table entries. The group id is
        // looked up twice with the same arguments, and the cache returns the same string both
        // times.
        String displayId = decryptString(-2080605180 + -(char) -25921, -2080605180 - 32532, (int) key);
        // The group is registered with STICKY_BALLOON before the notification is created, so its
        // balloon stays on screen until dismissed.
        NotificationsConfiguration.getNotificationsConfiguration()
          .register(decryptString(-2080605180 + -(char) -25922, -2080605180 + -(char) -2059, (int) key),
                    NotificationDisplayType.STICKY_BALLOON);
        Object[] applyArgs = ReflectionHelper.args(new PluginNotification(decryptString(-2080605180 + -(char) -25922,
          -2080605180 + -(char) -2059, (int) key), myTitle, mySubtitle, type, displayId));
        Method applyMethod = ReflectionHelper.method(3781135088106058284L, key);
        // The resolved method is invoked on action with the new PluginNotification as its only
        // argument.
        Object notification = invoke(applyMethod, action, applyArgs);
        // The result is cast to Notification, so action must return a Notification or the cast
        // throws.
        Notifications.Bus.notify((Notification) notification);
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }

  /**
   * Wraps consumer and runnable in one ConsumerCallback and passes it, along with key XORed by a
   * constant, to a static method resolved from key. Nothing is returned to the caller.
   */
  public static void runWithConsumer(Consumer consumer, long key, Runnable runnable) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x426292a25a49L, new ConsumerCallback(consumer, runnable));
      Method method = ReflectionHelper.method(5405402603550776896L, key);
      invoke(method, null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the application to {@code action} on the EDT once the application is ready; if it is already disposed,
   * {@code action} is told so instead. Until the application is ready the check is retried later.
   */
  public static void runOnEdtUnlessDisposed(@NotNull long param, @NotNull AppCallback action) {
    // Everything runs inside invokeLater, so the first check happens on the EDT after the current
    // event, even when the caller is already on the EDT.
    SwingUtilities.invokeLater(() -> {
      try {
        long key = 59830821911742L;
        long delayKey = key ^ 0x6ee0053c23bfL;
        long disposedKey = key ^ 0x67fec178afaaL;
        Application app = ApplicationManager.getApplication();
        // Not ready means either no application instance or APP_READY not yet reached.
        // Rescheduling goes to a static method that gets a delay, a key and a runnable that
        // re-enters this method and goes through invokeLater again; there is no retry limit.
        if (app == null || !LoadingState.APP_READY.isOccurred()) {
          // Retry sooner once the application instance exists.
          Object[] retryArgs = ReflectionHelper.args(app == null ? 3000L : 100L, delayKey, (Runnable) () -> {
            long retryKey = 91033604819135L;
            runOnEdtUnlessDisposed(retryKey ^ 0x7971ec1298b2L, action);
          });
          Method retryMethod = ReflectionHelper.method(-153616321264436220L, key);
          invoke(retryMethod, null, retryArgs);
          return;
        }
        // For a disposed application, the action gets a disposedKey argument instead of the
        // application.
        if (app.isDisposed()) {
          Object[] disposedArgs = ReflectionHelper.args(disposedKey);
          Method disposedMethod = ReflectionHelper.method(-153500820459734008L, key);
          invoke(disposedMethod, action, disposedArgs);
          return;
        }
        // Only here does the action receive the live application, on the EDT.
        Object[] callArgs = ReflectionHelper.args(app);
        Method callMethod = ReflectionHelper.method(-153576852555506213L, key);
        invoke(callMethod, action, callArgs);
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }

  /**
   * Submits runnable to the application executor once the application is ready. Until then it
   * re-checks every 3000 ms on the scheduled executor, with no retry limit.
   */
  public static void executeOnAppExecutor(@NotNull Runnable runnable, long timerMode) {
    try {
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        // The runnable is the only argument passed to the method resolved on the executor.
        Object[] args = ReflectionHelper.args(runnable);
        Method method = ReflectionHelper.method(4871958128578513787L, timerMode);
        invoke(method, executor, args);
        return;
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      // The arguments are shaped runnable, delay, unit: the retry fires 3000 milliseconds later
      // and re-enters this method.
      Object[] args = ReflectionHelper.args((Runnable) () -> {
        long retryKey = 60992449544392L;
        // Retries pass a fixed key, not the caller's timerMode.
        executeOnAppExecutor(runnable, retryKey ^ 0x6402ff144218L);
      }, 3000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(4867794540353088498L, timerMode);
      invoke(method, scheduler, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Once the application is ready, runs {@code runnable} right away if the application is already disposed,
   * otherwise subscribes it to {@link AppLifecycleListener#TOPIC}. Until then the check is retried later.
   */
  public static void runWhenAppReady(@NotNull Runnable runnable, long param) {
    try {
      // delayKey is used only by the retry path below.
      long delayKey = param ^ 0x14c0bd82258fL;
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          runnable.run();
          return;
        }
        // Only the subscription happens here; when runnable runs is left to
        // RunnableLifecycleListener.
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(runnable));
        return;
      }
      // The retry is handed to a static method with delay argument 3000 and re-enters this method
      // until the application is ready.
      Object[] args = ReflectionHelper.args(3000L, delayKey, (Runnable) () -> {
        long retryKey = 11782667091900L;
        runWhenAppReady(runnable, retryKey ^ 0x46fd97f34532L);
      });
      Method method = ReflectionHelper.method(-293221172375799244L, param);
      invoke(method, null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs runnable on the EDT unless a modal state is current, and returns the Boolean read back
   * from a holder afterwards.
   */
  public static boolean invokeAndWaitBoolean(Runnable runnable, long timerMode) {
    try {
      long holderKey = timerMode ^ 0x245e412d35e0L;
      long resultKey = timerMode ^ 0xd7de85dc6f8L;
      // The holder starts at TRUE, which is the value read back when runnable runs.
      ValueHolder res = new ValueHolder<>(Boolean.TRUE, holderKey);
      // invokeAndWaitIfNeeded runs the block directly on the EDT or blocks until it finishes
      // there, so the holder is read only after the block is done.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long key = 74658620018635L;
          long setKey = key ^ 0x1128850d755fL;
          Application application = ApplicationManager.getApplication();
          // A current modality that dominates the non-modal state means a modal dialog is open.
          // runnable is then skipped and Boolean.FALSE is passed to the holder. With no
          // application, runnable always runs.
          if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
            Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
            Method setMethod = ReflectionHelper.method(-8166452462050141508L, key);
            invoke(setMethod, res, setArgs);
            return;
          }
          runnable.run();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] getArgs = ReflectionHelper.args(resultKey);
      Method getMethod = ReflectionHelper.method(-711839550039144823L, timerMode);
      // The value is cast to Boolean and unboxed, so the holder must yield a non-null Boolean.
      return (Boolean) invoke(getMethod, res, getArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a reflectively resolved method and rethrows what the method itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // Only InvocationTargetException is unwrapped, so callers see the exception the called method
    // threw. Access and argument errors from Method.invoke propagate unchanged.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the table entry selected by first and key, decoding it with second and key on first
   * use. Because the cache is keyed by index alone, later calls for that index return the cached
   * string whatever second is.
   */
  private static String decryptString(int first, int second, int key) {
    // Example: when first ^ key ^ 0xffffd419 has low 16 bits 0x0005, entry 5 is used; any result
    // above 20 throws ArrayIndexOutOfBoundsException.
    int index = (first ^ key ^ 0xffffd419) & 0xffff;
    // There is no locking, so two threads may both decode an entry before either stores it.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      // The low byte of the entry's first stored char picks a seed from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: seed = 88; break;
        case 1: seed = 73; break;
        case 2: seed = 105; break;
        case 3: seed = 79; break;
        case 4: seed = 178; break;
        case 5: seed = 139; break;
        case 6: seed = 197; break;
        case 7: seed = 17; break;
        case 8: seed = 231; break;
        case 9: seed = 36; break;
        case 10: seed = 89; break;
        case 11: seed = 12; break;
        case 12: seed = 14; break;
        case 13: seed = 224; break;
        case 14: seed = 152; break;
        case 15: seed = 82; break;
        case 16: seed = 4; break;
        case 17: seed = 125; break;
        case 18: seed = 234; break;
        case 19: seed = 111; break;
        case 20: seed = 253; break;
        case 21: seed = 52; break;
        case 22: seed = 163; break;
        case 23: seed = 130; break;
        case 24: seed = 109; break;
        case 25: seed = 21; break;
        case 26: seed = 47; break;
        case 27: seed = 72; break;
        case 28: seed = 137; break;
        case 29: seed = 238; break;
        case 30: seed = 239; break;
        case 31: seed = 136; break;
        case 32: seed = 124; break;
        case 33: seed = 140; break;
        case 34: seed = 237; break;
        case 35: seed = 78; break;
        case 36: seed = 179; break;
        case 37: seed = 204; break;
        case 38: seed = 235; break;
        case 39: seed = 117; break;
        case 40: seed = 131; break;
        case 41: seed = 104; break;
        case 42: seed = 100; break;
        case 43: seed = 230; break;
        case 44: seed = 81; break;
        case 45: seed = 34; break;
        case 46: seed = 97; break;
        case 47: seed = 58; break;
        case 48: seed = 222; break;
        case 49: seed = 3; break;
        case 50: seed = 80; break;
        case 51: seed = 255; break;
        case 52: seed = 203; break;
        case 53: seed = 116; break;
        case 54: seed = 176; break;
        case 55: seed = 171; break;
        case 56: seed = 251; break;
        case 57: seed = 39; break;
        case 58: seed = 2; break;
        case 59: seed = 205; break;
        case 60: seed = 170; break;
        case 61: seed = 87; break;
        case 62: seed = 0; break;
        case 63: seed = 61; break;
        case 64: seed = 220; break;
        case 65: seed = 175; break;
        case 66: seed = 101; break;
        case 67: seed = 185; break;
        case 68: seed = 135; break;
        case 69: seed = 32; break;
        case 70: seed = 177; break;
        case 71: seed = 198; break;
        case 72: seed = 142; break;
        case 73: seed = 113; break;
        case 74: seed = 214; break;
        case 75: seed = 193; break;
        case 76: seed = 165; break;
        case 77: seed = 229; break;
        case 78: seed = 141; break;
        case 79: seed = 245; break;
        case 80: seed = 75; break;
        case 81: seed = 207; break;
        case 82: seed = 186; break;
        case 83: seed = 206; break;
        case 84: seed = 99; break;
        case 85: seed = 62; break;
        case 86: seed = 22; break;
        case 87: seed = 122; break;
        case 88: seed = 96; break;
        case 89: seed = 232; break;
        case 90: seed = 114; break;
        case 91: seed = 241; break;
        case 92: seed = 68; break;
        case 93: seed = 13; break;
        case 94: seed = 92; break;
        case 95: seed = 26; break;
        case 96: seed = 126; break;
        case 97: seed = 98; break;
        case 98: seed = 252; break;
        case 99: seed = 172; break;
        case 100: seed = 166; break;
        case 101: seed = 223; break;
        case 102: seed = 216; break;
        case 103: seed = 24; break;
        case 104: seed = 7; break;
        case 105: seed = 30; break;
        case 106: seed = 213; break;
        case 107: seed = 202; break;
        case 108: seed = 244; break;
        case 109: seed = 63; break;
        case 110: seed = 159; break;
        case 111: seed = 146; break;
        case 112: seed = 69; break;
        case 113: seed = 128; break;
        case 114: seed = 127; break;
        case 115: seed = 74; break;
        case 116: seed = 31; break;
        case 117: seed = 94; break;
        case 118: seed = 233; break;
        case 119: seed = 1; break;
        case 120: seed = 76; break;
        case 121: seed = 208; break;
        case 122: seed = 138; break;
        case 123: seed = 49; break;
        case 124: seed = 56; break;
        case 125: seed = 15; break;
        case 126: seed = 150; break;
        case 127: seed = 44; break;
        case 128: seed = 134; break;
        case 129: seed = 195; break;
        case 130: seed = 103; break;
        case 131: seed = 40; break;
        case 132: seed = 143; break;
        case 133: seed = 174; break;
        case 134: seed = 194; break;
        case 135: seed = 169; break;
        case 136: seed = 209; break;
        case 137: seed = 199; break;
        case 138: seed = 161; break;
        case 139: seed = 27; break;
        case 140: seed = 106; break;
        case 141: seed = 20; break;
        case 142: seed = 71; break;
        case 143: seed = 29; break;
        case 144: seed = 11; break;
        case 145: seed = 173; break;
        case 146: seed = 48; break;
        case 147: seed = 180; break;
        case 148: seed = 54; break;
        case 149: seed = 110; break;
        case 150: seed = 227; break;
        case 151: seed = 192; break;
        case 152: seed = 25; break;
        case 153: seed = 226; break;
        case 154: seed = 217; break;
        case 155: seed = 184; break;
        case 156: seed = 254; break;
        case 157: seed = 59; break;
        case 158: seed = 67; break;
        case 159: seed = 37; break;
        case 160: seed = 84; break;
        case 161: seed = 190; break;
        case 162: seed = 112; break;
        case 163: seed = 133; break;
        case 164: seed = 201; break;
        case 165: seed = 45; break;
        case 166: seed = 210; break;
        case 167: seed = 188; break;
        case 168: seed = 46; break;
        case 169: seed = 16; break;
        case 170: seed = 123; break;
        case 171: seed = 191; break;
        case 172: seed = 187; break;
        case 173: seed = 77; break;
        case 174: seed = 64; break;
        case 175: seed = 215; break;
        case 176: seed = 118; break;
        case 177: seed = 33; break;
        case 178: seed = 158; break;
        case 179: seed = 83; break;
        case 180: seed = 95; break;
        case 181: seed = 147; break;
        case 182: seed = 164; break;
        case 183: seed = 219; break;
        case 184: seed = 19; break;
        case 185: seed = 129; break;
        case 186: seed = 9; break;
        case 187: seed = 132; break;
        case 188: seed = 182; break;
        case 189: seed = 93; break;
        case 190: seed = 240; break;
        case 191: seed = 155; break;
        case 192: seed = 86; break;
        case 193: seed = 121; break;
        case 194: seed = 249; break;
        case 195: seed = 23; break;
        case 196: seed = 120; break;
        case 197: seed = 153; break;
        case 198: seed = 156; break;
        case 199: seed = 151; break;
        case 200: seed = 154; break;
        case 201: seed = 51; break;
        case 202: seed = 43; break;
        case 203: seed = 246; break;
        case 204: seed = 41; break;
        case 205: seed = 162; break;
        case 206: seed = 218; break;
        case 207: seed = 248; break;
        case 208: seed = 196; break;
        case 209: seed = 247; break;
        case 210: seed = 144; break;
        case 211: seed = 91; break;
        case 212: seed = 221; break;
        case 213: seed = 168; break;
        case 214: seed = 42; break;
        case 215: seed = 167; break;
        case 216: seed = 236; break;
        case 217: seed = 145; break;
        case 218: seed = 85; break;
        case 219: seed = 148; break;
        case 220: seed = 183; break;
        case 221: seed = 70; break;
        case 222: seed = 115; break;
        case 223: seed = 243; break;
        case 224: seed = 60; break;
        case 225: seed = 107; break;
        case 226: seed = 160; break;
        case 227: seed = 55; break;
        case 228: seed = 53; break;
        case 229: seed = 119; break;
        case 230: seed = 228; break;
        case 231: seed = 181; break;
        case 232: seed = 102; break;
        case 233: seed = 5; break;
        case 234: seed = 90; break;
        case 235: seed = 250; break;
        case 236: seed = 189; break;
        case 237: seed = 35; break;
        case 238: seed = 149; break;
        case 239: seed = 38; break;
        case 240: seed = 18; break;
        case 241: seed = 65; break;
        case 242: seed = 28; break;
        case 243: seed = 66; break;
        case 244: seed = 225; break;
        case 245: seed = 212; break;
        case 246: seed = 108; break;
        case 247: seed = 211; break;
        case 248: seed = 242; break;
        case 249: seed = 50; break;
        case 250: seed = 57; break;
        case 251: seed = 10; break;
        case 252: seed = 8; break;
        case 253: seed = 157; break;
        case 254: seed = 6; break;
        default: seed = 200; break;
      }
      // mixed supplies two 8-bit starting keys, its low byte and its second byte, each reduced by
      // seed modulo 256. Example: low byte 16 with seed 20 gives 16 - 20 = -4, corrected to 252.
      int mixed = second ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on the
      // earlier decoded chars of the same parity. Example: key 1 rotates to 32.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups return the same instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables leave without a
   * throws clause. The method never returns, and its return type lets callers write throw
   * sneakyThrow(t) so the compiler sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
