/*
 * Shows IDE balloon notifications and an in-product dialog built from an XML notification
 * description. It also runs work on the EDT, on a pooled thread or at application lifecycle events
 * once the application is ready. Most calls go through invoke with a Method that
 * ReflectionHelper.method returns for a numeric id and a long key; many such keys are XORed with a
 * constant and passed on as an int, a short and an int, which notifyWithActions and
 * invokeInModality put back together. Text constants come from decodeString, which fills a shared
 * static cache on first use. The static strings array is null unless setStrings replaces it, and
 * most methods branch on whether it is null.
 */
package com.intellij.ide.async;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.NotificationActionSpec;
import com.intellij.ide.licensing.NotificationSource;
import com.intellij.ide.licensing.NotificationTemplate;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.jba.core.ConfirmResult;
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

import com.jetbrains.beans.cache.ValueHolder;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class InProductNotifications {

  // Guard array; stays null unless replaced through setStrings.
  private static String[] strings;
  /**
   * Encoded text for each index, assigned once by the static initializer and read only by
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Same 21 slots as encodedStrings; a null slot means that index has not been decoded yet, and
   * once filled it is returned as is.
   */
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[21];
    int count = 0;
    setStrings(null);
    String aPart = "";
    int len = "".length();
    int stateLen = 11;
    int beg = -1;
    int state = 110;
    boolean lastPart = false;
    // Each pass cuts out one chunk of stateLen chars, XORs every char with state ^ mask (mask
    // cycles through seven values by position in the chunk), interns it into the next slot, then
    // reads the following chunk's length from the char right after it; after the first segment
    // runs out, a second segment with its own length and state is processed once, and the loop
    // then ends.
    while (true) {
      beg++;
      char[] chars = aPart.substring(beg, beg + stateLen).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 72;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 70;
            break;
        }
        chars[index] = (char)(chars[index] ^ (state ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      beg += stateLen;
      if (beg < len) {
        stateLen = aPart.charAt(beg);
        continue;
      }
      if (lastPart) {
        break;
      }
      aPart = "";
      len = "".length();
      stateLen = 24;
      beg = -1;
      state = 73;
      lastPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[21];
  }

  /**
   * Installs reflected key sets as the text area's focus traversal keys, first forward and then
   * backward. Each set comes from a static reflected call given one KeyStroke parsed from decoded
   * text; cname is used in full to pick the method and narrowed to int for decodeString. Swing's
   * setFocusTraversalKeys rejects a set that holds null or a non-keystroke element with
   * IllegalArgumentException.
   */
  public static void applyFocusTraversalKeys(long cname, JTextArea textArea) {
    Object[] args = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(1471916100 - (char) -8558, 1471916100 - (char) -5794, (int)cname)));
    Set forwardKeys = (Set)invoke(ReflectionHelper.method(8796567733066929015L, cname), null, args);
    textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
    args = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(1471916100 - (char) -8559, 1471916100 - (char) -5271, (int)cname)));
    Set backwardKeys = (Set)invoke(ReflectionHelper.method(8796567733066929015L, cname), null, args);
    textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
  }

  /**
   * Never returns normally: it fills a three-slot argument array from decoded text and throws
   * IllegalArgumentException with the formatted message. Slot 0 depends only on whether which is
   * 3; slot 2 has separate text for 1, 2 and 3 and a shared default. Its single int matches the
   * one passed in runWhenAppReady (0), runOnPooledThread (1), runOnAppStart (2) and
   * invokeInModality (3) when their required argument is null.
   */
  private static void throwFormatError(int which) {
    long cname = 25339913168188L;
    String format = decodeString(393865350 + 28377, 393865350 + 15176, (int)cname);
    Object[] t = new Object[3];
    switch (which) {
      case 3:
        t[0] = decodeString(393865350 + 28375, -393865350 - 28355, (int)cname);
        break;
      default:
        t[0] = decodeString(393865350 + 28374, 393865350 + 19649, (int)cname);
        break;
    }
    t[1] = decodeString(393865350 + 28348, 393865350 + (char) -32363, (int)cname);
    switch (which) {
      case 1:
        t[2] = decodeString(393865350 + 28346, -393865350 - 18453, (int)cname);
        break;
      case 2:
        t[2] = decodeString(393865350 + 28347, -393865350 - 25347, (int)cname);
        break;
      case 3:
        t[2] = decodeString(393865350 + 28352, -393865350 - 9673, (int)cname);
        break;
      default:
        t[2] = decodeString(393865350 + 28349, 393865350 + (char) -32351, (int)cname);
        break;
    }
    throw new IllegalArgumentException(String.format(format, t));
  }

  public static String[] getStrings() {
    return strings;
  }

  public static void setStrings(String[] strings) {
    InProductNotifications.strings = strings;
  }

  /**
   * Builds and posts a notification from title and content. The first reflected call has the same
   * (String, long, String) shape as parseNotification and yields a NotificationSource. From that
   * source the code reads a template, a title and a content text, and takes the type from the
   * template or from type when there is none. The final call has the argument layout of
   * notifyWithActions (title, int, short, int, content, type, configure function), so posting
   * happens through that method's shape with addActions as the configure step.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent long cname,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type) {
    // Each derived key is later split as (int)(k >>> 32), (short)(k << 32 >>> 48) and (int)(k <<
    // 48 >>> 48); for k = 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC, which
    // notifyWithActions reassembles into 0x123456789ABC.
    long titleKey = cname ^ 0x73be4f206bcbL;
    long templateKey = cname ^ 0x29d0dcd57c05L;
    long textKey = cname ^ 0x4e4acd88ae9L;
    String[] strs = getStrings();
    NotificationSource source = (NotificationSource)invoke(ReflectionHelper.method(8564165306545546683L, cname), null,
                                                           ReflectionHelper.args(title, cname ^ 0x2b3164d919d0L, content));
    if (cname > 0 && strs == null && source == null) {
      // Nothing could be parsed: show the given text without actions
      invoke(ReflectionHelper.method(8565455269245403530L, cname), null,
             ReflectionHelper.args(title,
                                   (int)(titleKey >>> 32),
                                   (short)(int)(titleKey << 32 >>> 48),
                                   (int)(titleKey << 48 >>> 48),
                                   content,
                                   type,
                                   (Function<Notification, Notification>)notification -> notification));
      // Returning here keeps the null source away from the calls below, which all use source as
      // their receiver.
      return;
    }
    // A positive cname passes the split templateKey; otherwise the strings array itself becomes
    // the argument list of the template lookup.
    Object[] templateArgs = cname > 0
                            ? ReflectionHelper.args((int)(templateKey >>> 32), (short)(int)(templateKey << 32 >>> 48), (int)(templateKey << 48 >>> 48))
                            : strs;
    NotificationTemplate template = (NotificationTemplate)invoke(ReflectionHelper.method(8563913365343562728L, cname), source, templateArgs);
    String titleText = (String)invoke(ReflectionHelper.method(8563999666152687673L, cname), source,
                                      ReflectionHelper.args((int)(textKey >>> 32), (short)(int)(textKey << 32 >>> 48), (int)(textKey << 48 >>> 48)));
    String contentText = (String)invoke(ReflectionHelper.method(8564068077934244935L, cname), source,
                                        ReflectionHelper.args(cname ^ 0x4a49ac9b8709L));
    NotificationType notType;
    // When the source has no template, the type passed in is kept instead of one read through the
    // template.
    if (cname > 0 && strs == null && template == null) {
      notType = type;
    }
    else {
      notType = (NotificationType)invoke(ReflectionHelper.method(8564139156957559235L, cname), template,
                                         cname > 0 ? ReflectionHelper.args(cname ^ 0x26becc294949L) : strs);
    }
    // Applied to the notification before it is posted. It walks the action specs read from source
    // with a reflected iterator, turns each spec into a NotificationAction and adds it. With
    // strings null every spec is added and the original notification is returned; with strings set
    // it returns addAction's result after the first spec.
    Function<Notification, Notification> addActions = new Function<Notification, Notification>() {
      @Override
      public Notification apply(Notification notification) {
        // A fixed key is used here instead of one derived from cname, so the function does not
        // depend on the caller's key.
        long key = 47159789046400L;
        long specKey = key ^ 0x30a1456c3498L;
        long actionKey = key ^ 0x27df2de61fb3L;
        String[] strs = getStrings();
        Object specs = invoke(ReflectionHelper.method(5430896325883760719L, key), source,
                              ReflectionHelper.args((int)(specKey >>> 32), (short)(int)(specKey << 32 >>> 48), (int)(specKey << 48 >>> 48)));
        Iterator specIter = (Iterator)invoke(ReflectionHelper.method(5404974117336221582L, key), specs, ReflectionHelper.noArgs());
        while ((Boolean)invoke(ReflectionHelper.method(5470523455409834894L, key), specIter, ReflectionHelper.noArgs())) {
          NotificationActionSpec spec = (NotificationActionSpec)invoke(ReflectionHelper.method(5470560510219602130L, key), specIter, ReflectionHelper.noArgs());
          NotificationAction action = (NotificationAction)invoke(ReflectionHelper.method(5430970494227351348L, key), spec,
                                                                 ReflectionHelper.args((int)(actionKey >>> 32), (short)(int)(actionKey << 32 >>> 48), (int)(actionKey << 48 >>> 48)));
          Notification result = notification.addAction(action);
          if (strs != null) {
            return result;
          }
        }
        return notification;
      }
    };
    invoke(ReflectionHelper.method(8565455269245403530L, cname), null,
           ReflectionHelper.args(titleText,
                                 (int)(titleKey >>> 32),
                                 (short)(int)(titleKey << 32 >>> 48),
                                 (int)(titleKey << 48 >>> 48),
                                 contentText,
                                 notType,
                                 addActions));
  }

  /**
   * Reads content as XML and returns a NotificationData holding template, text, title, path and a
   * list of key/value fields, or null. The root element must carry the expected decoded name, and
   * children are looked up in the root's own namespace, so a document with a default namespace
   * still matches. kernel must be positive for the field list to be collected from the document.
   */
  private static NotificationSource parseNotification(@NlsContexts.NotificationTitle
                                                      String title,
                                                      long kernel,
                                                      String content) {
    String[] strs = getStrings();
    try {
      // JDOMUtil.load throws on malformed XML; the catch at the end turns that into null.
      Element element = JDOMUtil.load(content);
      if (!decodeString(752997150 - (char) -2459, 752997150 - (char) -5911, (int)kernel).equals(element.getName()))
        return null;
      Namespace namespace = element.getNamespace();
      String path = element.getChildText(decodeString(752997150 - (char) -2458, -752866080 + -(char) -3728, (int)kernel), namespace);
      String text = path;
      // With strings null, a missing first child ends parsing with null, and otherwise a second
      // child's text replaces text while path keeps the first child's text.
      if (strs == null) {
        if (text == null)
          return null;
        text = element.getChildText(decodeString(752997150 - (char) -2465, 752866080 + (char) -15508, (int)kernel), namespace);
      }
      String value = element.getChildText(decodeString(752997150 - (char) -2464, -752866080 + -(char) -10177, (int)kernel), namespace);
      NotificationTemplate template;
      // Picks at most one template: the value child is compared with decoded names in turn, and
      // the first match reads its static field with get(null); with no match template ends as
      // null. With strings null and kernel positive, up to three names are tried in that order.
      select:
      {
        boolean matches = decodeString(752997150 - (char) -2463, 752866080 + (char) -16160, (int)kernel).equals(value);
        if (kernel > 0 && strs == null) {
          if (matches) {
            template = (NotificationTemplate)ReflectionHelper.field(8001506914634853482L, kernel).get(null);
            break select;
          }
          matches = decodeString(752997150 - (char) -2462, 752997150 - (char) -3613, (int)kernel).equals(value);
        }
        if (strs == null) {
          if (matches) {
            template = (NotificationTemplate)ReflectionHelper.field(8000896123652182818L, kernel).get(null);
            break select;
          }
          matches = decodeString(752997150 - (char) -2453, -752866080 + -(char) -16704, (int)kernel).equals(value);
        }
        if (matches) {
          template = (NotificationTemplate)ReflectionHelper.field(8000848600627676289L, kernel).get(null);
          if (strs == null)
            break select;
        }
        template = null;
      }
      // The container element is optional; when it is absent, fields comes from a reflected
      // no-argument static call instead of the document.
      Element tElement = element.getChild(decodeString(752997150 - (char) -2452, -752866080 + -(char) -7247, (int)kernel), namespace);
      List fields;
      collect:
      {
        if (kernel > 0) {
          if (tElement != null) {
            fields = new ArrayList<>();
            // For each entry, a KeyValuePair is added only when both its key child and its value
            // child are present; an entry missing either is skipped without error.
            List children = tElement.getChildren(decodeString(752997150 - (char) -2451, -752866080 + -(char) -17411, (int)kernel), namespace);
            Iterator iter = (Iterator)invoke(ReflectionHelper.method(8044186765731746631L, kernel), children, ReflectionHelper.noArgs());
            while ((Boolean)invoke(ReflectionHelper.method(8051909578570559451L, kernel), iter, ReflectionHelper.noArgs())) {
              Element el = (Element)invoke(ReflectionHelper.method(8051944430053977223L, kernel), iter, ReflectionHelper.noArgs());
              String key = el.getChildText(decodeString(752997150 - (char) -2450, 752866080 + (char) -16021, (int)kernel), namespace);
              if (strs != null)
                break collect;
              if (key != null) {
                String value2 = el.getChildText(decodeString(752997150 - (char) -2457, 752866080 + (char) -16344, (int)kernel), namespace);
                if (kernel > 0 && value2 != null)
                  invoke(ReflectionHelper.method(8033238584605378331L, kernel), fields, ReflectionHelper.args(new KeyValuePair(key, value2)));
              }
            }
            if (strs == null)
              break collect;
          }
          fields = (List)invoke(ReflectionHelper.method(8031772130735175412L, kernel), null, ReflectionHelper.noArgs());
          break collect;
        }
        fields = (List)(Object)tElement;
      }
      return new NotificationData(template, text, title, path, fields);
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Either schedules the in-product dialog or posts a balloon built from source, depending on a
   * flag read from confirm, an int read from source and InProductNotificationDialog.enabled().
   * With strings null and a positive key, the dialog path returns right after scheduling, so the
   * dialog takes the place of the balloon. Every other exit from the dialog block falls through to
   * the balloon code below.
   */
  public static void showDialogIfEnabled(ConfirmResult confirm,
                                         NotificationSource source,
                                         long notification_source_name) {
    long titleKey = notification_source_name ^ 0x1ac63d6a97d3L;
    long templateKey = notification_source_name ^ 0x37f24d67613fL;
    long notifyKey = notification_source_name ^ 0x6d9cde9276f1L;
    String[] strs = getStrings();
    Object[] titleArgs;
    resolve:
    {
      dialog:
      {
        // state starts as 1 or 0 from a boolean read off confirm; 0 skips straight to the balloon
        // path.
        int state = (Boolean)invoke(ReflectionHelper.method(7774591898048225636L, notification_source_name), confirm,
                                    ReflectionHelper.args(notification_source_name ^ 0x7f8c87221170L)) ? 1 : 0;
        if (strs == null) {
          if (state == 0)
            break dialog;
          if (notification_source_name <= 0) {
            // titleArgs is null here, and Method.invoke treats a null argument array as no
            // arguments, so the title getter is called with none.
            titleArgs = strs;
            break resolve;
          }
          // state is reused for an int read from source; a negative value also selects the balloon
          // path.
          state = (Integer)invoke(ReflectionHelper.method(7773814862556921496L, notification_source_name), source,
                                  ReflectionHelper.args(notification_source_name ^ 0x23ad9a0f086eL));
        }
        if (notification_source_name > 0) {
          if (state < 0)
            break dialog;
          // After the int check, the dialog is scheduled only if
          // InProductNotificationDialog.enabled() is true.
          state = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (state == 0)
          break dialog;
        Application application = ApplicationManager.getApplication();
        // The Runnable is passed together with ModalityState.nonModal() to a reflected method on
        // the Application; the dialog is built inside run, not in this call.
        invoke(ReflectionHelper.method(7734588566900857931L, notification_source_name), application,
               ReflectionHelper.args(new Runnable() {
                 @Override
                 public void run() {
                   long key = 7263649557944L;
                   int dialogId = (Integer)invoke(ReflectionHelper.method(7810700814605842719L, key), source,
                                                  ReflectionHelper.args(key ^ 0x2fc18f3b0fe9L));
                   long timestamp = (Long)invoke(ReflectionHelper.method(7838693294445531315L, key), null, ReflectionHelper.noArgs());
                   // The dialog gets no parent, an id read from source and a long from a static
                   // no-argument call; handleAction is called only after show() returns.
                   InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogId, timestamp);
                   dialog.show();
                   dialog.handleAction();
                 }
               }, ModalityState.nonModal()));
        if (strs == null) {
          return;
        }
      }
      // The balloon path uses titleKey split into three parts as the title getter's arguments.
      titleArgs = ReflectionHelper.args((int)(titleKey >>> 32), (short)(int)(titleKey << 32 >>> 48), (int)(titleKey << 48 >>> 48));
    }
    Object title = invoke(ReflectionHelper.method(7774178809425319171L, notification_source_name), source, titleArgs);
    Object contentTemplate = invoke(ReflectionHelper.method(7774251619255478653L, notification_source_name), source,
                                    ReflectionHelper.args(notification_source_name ^ 0x546b3d299a33L));
    // The notification type is read through the template, so the template must be fetched first.
    Object template = invoke(ReflectionHelper.method(7774127714498770642L, notification_source_name), source,
                             ReflectionHelper.args((int)(templateKey >>> 32), (short)(int)(templateKey << 32 >>> 48), (int)(templateKey << 48 >>> 48)));
    Object notType = invoke(ReflectionHelper.method(7774322444885943545L, notification_source_name), template,
                            ReflectionHelper.args(notification_source_name ^ 0x389c5d9b5473L));
    // Same argument layout as notifyWithActions, with a configure function that adds the source's
    // actions in the same way as addActions in showNotification.
    invoke(ReflectionHelper.method(7774481849487514800L, notification_source_name), null,
           ReflectionHelper.args(title,
                                 (int)(notifyKey >>> 32),
                                 (short)(int)(notifyKey << 32 >>> 48),
                                 (int)(notifyKey << 48 >>> 48),
                                 contentTemplate,
                                 notType,
                                 new Function<Notification, Notification>() {
                                   @Override
                                   public Notification apply(Notification notification) {
                                     long key = 45540269565026L;
                                     long specKey = key ^ 0x332e50825a7aL;
                                     long actionKey = key ^ 0x245038087151L;
                                     String[] strs = getStrings();
                                     Object specs = invoke(ReflectionHelper.method(2719163587274276525L, key), source,
                                                           ReflectionHelper.args((int)(specKey >>> 32), (short)(int)(specKey << 32 >>> 48), (int)(specKey << 48 >>> 48)));
                                     Iterator specIter = (Iterator)invoke(ReflectionHelper.method(2729270287424022892L, key), specs, ReflectionHelper.noArgs());
                                     while ((Boolean)invoke(ReflectionHelper.method(2668725372296308076L, key), specIter, ReflectionHelper.noArgs())) {
                                       NotificationActionSpec spec = (NotificationActionSpec)invoke(ReflectionHelper.method(2668759102775436848L, key), specIter, ReflectionHelper.noArgs());
                                       NotificationAction action = (NotificationAction)invoke(ReflectionHelper.method(2719238957679438294L, key), spec,
                                                                                              ReflectionHelper.args((int)(actionKey >>> 32), (short)(int)(actionKey << 32 >>> 48), (int)(actionKey << 48 >>> 48)));
                                       Notification result = notification.addAction(action);
                                       if (strs != null) {
                                         return result;
                                       }
                                     }
                                     return notification;
                                   }
                                 }));
  }

  /**
   * Rebuilds the long key from its three parts and hands a callback to a call shaped like
   * runWhenAppReady. When the application is ready, the callback first expires any shown
   * ExpiringNotification with the same type, title and content, then builds a new
   * ExpiringNotification, passes it through configure and posts the result. Expiring before
   * posting makes a repeated call replace the old balloon instead of stacking a second one.
   */
  public static void notifyWithActions(@NlsContexts.NotificationTitle
                                       String title,
                                       @NlsContexts.NotificationContent
                                       int cname,
                                       short content,
                                       int path,
                                       @NlsContexts.NotificationContent
                                       String name,
                                       NotificationType type,
                                       Function configure) {
    // The mask keeps a negative short from filling the upper bits through sign extension; for
    // example, cname 0x1234, content (short)0x9ABC (which is -25924) and path 0x5678 give
    // 0x12349ABC5678.
    final long key = ((long)cname << 32) | ((long)(content & 0xffff) << 16) | ((long)(path & 0xffff));
    invoke(ReflectionHelper.method(2114194808352602847L, key), null,
           ReflectionHelper.args(key ^ 0x6d4ef0f4b547L, (AppCallback)application -> {
             long callbackKey = 85200659893731L;
             long expireKey = callbackKey ^ 0x5355f5ec2245L;
             long notificationKey = callbackKey ^ 0x34f93633787aL;
             // Expire an equal notification that is still shown
             invoke(ReflectionHelper.method(5493747769422145064L, callbackKey), null,
                    ReflectionHelper.args(new Predicate<Notification>() {
                      @Override
                      public boolean test(Notification notification) {
                        // Each comparison is a two-argument reflected static call that returns
                        // Boolean. With strings null, type, then title, then content must all
                        // match, and the first mismatch returns false.
                        long matchKey = 47885783595938L;
                        String[] strs = getStrings();
                        boolean matches = (Boolean)invoke(ReflectionHelper.method(-428025194617988699L, matchKey), null,
                                                          ReflectionHelper.args(type, notification.getType()));
                        if (strs == null) {
                          if (!matches) {
                            return false;
                          }
                          matches = (Boolean)invoke(ReflectionHelper.method(-428025194617988699L, matchKey), null,
                                                    ReflectionHelper.args(title, notification.getTitle()));
                        }
                        if (strs == null) {
                          if (!matches) {
                            return false;
                          }
                          matches = (Boolean)invoke(ReflectionHelper.method(-428025194617988699L, matchKey), null,
                                                    ReflectionHelper.args(name, notification.getContent()));
                        }
                        return matches;
                      }
                    }, expireKey));
             // The constructor takes title, two parts of notificationKey, content, type and the
             // last part, in that order. configure is applied reflectively, and the notification
             // it returns is the one posted.
             Notification notification =
               (Notification)invoke(ReflectionHelper.method(5520655596316469070L, callbackKey), configure,
                                    ReflectionHelper.args(new ExpiringNotification(title,
                                                                                   (int)(notificationKey >>> 32),
                                                                                   (short)(int)(notificationKey << 32 >>> 48),
                                                                                   name,
                                                                                   type,
                                                                                   (int)(notificationKey << 48 >>> 48))));
             // The one-argument Notifications.Bus.notify posts without a project.
             Notifications.Bus.notify(notification);
           }));
  }

  /**
   * Expires every ExpiringNotification currently known to NotificationsManager (queried with no
   * project) for which the predicate, called reflectively, returns true. Matching happens only
   * while key is non-negative and strings is null. Because the loop works on the returned array,
   * whose length is fixed, expiring items during the loop does not shift the indexes.
   */
  public static void expireNotifications(Predicate predicate,
                                         long key) {
    ExpiringNotification[] array =
      (ExpiringNotification[])NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpiringNotification.class, null);
    int len = array.length;
    String[] strs = getStrings();
    int i = 0;
    while (i < len) {
      ExpiringNotification item = array[i];
      if (key >= 0) {
        if (strs == null && (Boolean)invoke(ReflectionHelper.method(7935254189074367004L, key), predicate, ReflectionHelper.args(item)))
          item.expire();
        i++;
      }
      if (strs != null)
        break;
    }
  }

  /**
   * Wraps consumer and runnable in one ConsumerRunnable and passes it, with a key derived from
   * key, to a single static reflected call.
   */
  public static void registerCallbacks(Consumer consumer,
                                       Runnable runnable,
                                       long key) {
    invoke(ReflectionHelper.method(3493987846260578293L, key), null,
           ReflectionHelper.args(key ^ 0x6edbd0c4986dL, new ConsumerRunnable(consumer, runnable)));
  }

  /**
   * Runs callback on the EDT with the Application once the application exists and APP_READY has
   * occurred, checking again later until then. A non-positive key returns before anything else,
   * including the null check on callback. A disposed application gets a different reflected call
   * on callback instead of being passed in.
   */
  public static void runWhenAppReady(@NotNull
                                     long key,
                                     @NotNull
                                     AppCallback callback) {
    String[] strs = getStrings();
    if (key <= 0)
      return;
    if (strs == null && callback == null)
      invoke(ReflectionHelper.method(-6317349129416850868L, key), null, ReflectionHelper.args(0));
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        long readyKey = 88985405601811L;
        String[] strs = getStrings();
        Application application = ApplicationManager.getApplication();
        // Retries while there is no Application or APP_READY has not occurred; with strings set, a
        // retry is scheduled on every run.
        if (strs != null || application == null || !LoadingState.APP_READY.isOccurred()) {
          // Not ready yet: try again later
          invoke(ReflectionHelper.method(-5056701382789364605L, readyKey), null,
                 ReflectionHelper.args(application == null ? 3000L : 100L,
                                       readyKey ^ 0x20efaaa4290cL,
                                       new Runnable() {
                                         @Override
                                         public void run() {
                                           long retryKey = 73781690710722L;
                                           invoke(ReflectionHelper.method(4277017267545693395L, retryKey), null,
                                                  ReflectionHelper.args(retryKey ^ 0x493fab65934bL, callback));
                                         }
                                       }));
          if (strs == null) {
            return;
          }
        }
        if (application.isDisposed()) {
          invoke(ReflectionHelper.method(-5058617401836073730L, readyKey), callback,
                 ReflectionHelper.args(readyKey ^ 0x2c1c6da768aL));
          if (strs == null) {
            return;
          }
        }
        // SwingUtilities.invokeLater runs this block on the EDT, so callback receives the live
        // Application there.
        invoke(ReflectionHelper.method(-5066630290553491950L, readyKey), callback, ReflectionHelper.args(application));
      }
    });
  }

  /**
   * Unlike runWhenAppReady and runOnAppStart, a key of 0 is accepted here and only negative keys
   * return early. Once the application is ready, runnable goes to the application executor service
   * through a reflected call. Before that, a retry is scheduled 3000 ms later on the scheduled
   * executor, and the retry re-enters with the same (long, Runnable) shape.
   */
  public static void runOnPooledThread(@NotNull
                                       long key,
                                       @NotNull
                                       Runnable runnable) {
    if (key >= 0 && runnable == null)
      invoke(ReflectionHelper.method(-4362489036223534739L, key), null, ReflectionHelper.args(1));
    if (key < 0) {
      return;
    }
    if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invoke(ReflectionHelper.method(-4333864077616145768L, key), executor, ReflectionHelper.args(runnable));
      return;
    }
    ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
    // The arguments (Runnable, 3000L, TimeUnit.MILLISECONDS) match
    // ScheduledExecutorService.schedule, so the retry fires once after three seconds.
    invoke(ReflectionHelper.method(-4333559079114303343L, key), scheduler,
           ReflectionHelper.args(new Runnable() {
             @Override
             public void run() {
               long retryKey = 130909178662895L;
               invoke(ReflectionHelper.method(-8205524257358348257L, retryKey), null,
                      ReflectionHelper.args(retryKey ^ 0x6a0f62a54d47L, runnable));
             }
           }, 3000L, TimeUnit.MILLISECONDS));
  }

  /**
   * The null check on runnable comes before the key check here, so it applies to any key. Once the
   * application is ready and running, runnable is wrapped in RunOnAppExit and subscribed as an
   * AppLifecycleListener. If the application is already disposed, runnable runs at once on the
   * calling thread. Before readiness, a retry with the same (long, Runnable) shape is passed to a
   * reflected call with 3000.
   */
  public static void runOnAppStart(@NotNull
                                   long key,
                                   @NotNull
                                   Runnable runnable) {
    if (runnable == null)
      invoke(ReflectionHelper.method(-8919647825864593873L, key), null, ReflectionHelper.args(2));
    if (key <= 0) {
      return;
    }
    if (LoadingState.APP_READY.isOccurred()) {
      Application application = ApplicationManager.getApplication();
      if (application != null) {
        application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          runnable.run();
          return;
        }
        // simpleConnect ties the connection to the application message bus, and nothing here
        // disconnects it, so the listener stays registered for the bus's lifetime.
        application.getMessageBus()
                   .simpleConnect()
                   .subscribe(AppLifecycleListener.TOPIC, new RunOnAppExit(runnable));
        return;
      }
    }
    invoke(ReflectionHelper.method(-8922781130234578566L, key), null,
           ReflectionHelper.args(3000L, key ^ 0x35dbaef614f5L, new Runnable() {
             @Override
             public void run() {
               long retryKey = 19072751714681L;
               invoke(ReflectionHelper.method(4659140580034252450L, retryKey), null,
                      ReflectionHelper.args(retryKey ^ 0x54823bb8c493L, runnable));
             }
           }));
  }

  /**
   * Splits key ^ constant into an int, a short and an int around the runnable and adds
   * ModalityState.nonModal(); this is the parameter layout of invokeInModality. The Boolean result
   * is returned.
   */
  public static boolean invokeNonModal(Runnable runnable, long key) {
    return (Boolean)invoke(ReflectionHelper.method(5817552611960567961L, key), null,
                           ReflectionHelper.args((int)((key ^ 0x4cef811e0d28L) >>> 32),
                                                 runnable,
                                                 (short)((int)(((key ^ 0x4cef811e0d28L) << 32) >>> 48)),
                                                 (int)(((key ^ 0x4cef811e0d28L) << 48) >>> 48),
                                                 ModalityState.nonModal()));
  }

  /**
   * Runs runnable on the EDT and reports whether it ran. The result is FALSE when an Application
   * exists and ModalityState.current().accepts(state) is false; in that case, with strings null,
   * runnable is skipped. Without an Application, runnable always runs. Note the key order: path
   * supplies bits 16 to 31 and content bits 0 to 15, the reverse of the parameter order.
   */
  public static boolean invokeInModality(int cname,
                                         @NotNull
                                         Runnable runnable,
                                         short path,
                                         int content,
                                         @NotNull
                                         ModalityState state) {
    final long key =
      (((long)cname) << 32) |
      ((long)(path & 0xffff) << 16) |
      ((long)(content & 0xffff))
    ;
    if (state == null)
      invoke(ReflectionHelper.method(6772965685014935526L, key), null, ReflectionHelper.args(3));
    // A holder is needed because the anonymous Runnable cannot assign a local variable; it starts
    // as TRUE, so only the modality check below can change the result.
    final ValueHolder<Boolean> res = new ValueHolder<>(key ^ 0x52b4b3763a4cL, Boolean.TRUE);
    // invokeAndWaitIfNeeded runs the block inline when already on the EDT and otherwise blocks
    // until the EDT has run it, so res is settled before it is read below.
    EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
      @Override
      public void run() {
        long resultKey = 68149863499838L;
        String[] strs = getStrings();
        Application application = ApplicationManager.getApplication();
        if (application != null && !ModalityState.current().accepts(state)) {
          invoke(ReflectionHelper.method(-3896254820444573360L, resultKey), res,
                 ReflectionHelper.args(resultKey ^ 0xfd32edb9463L, Boolean.FALSE));
          if (strs == null) {
            return;
          }
        }
        runnable.run();
      }
    });
    return (Boolean)invoke(ReflectionHelper.method(6768990163738094885L, key), res,
                           ReflectionHelper.args(key ^ 0x546efd5337baL));
  }

  /**
   * Returns the interned text for one table slot, decoding it on first use and serving it from
   * decodedStrings afterwards. The slot index is (val ^ val2 ^ 0xffffb26e) & 0xffff, so callers'
   * arguments must produce an index below 21. val1 ^ val2 supplies two key bytes, and each is
   * lowered by a shift looked up from the first encoded char.
   */
  private static String decodeString(int val, int val1, int val2) {
    int index = (val ^ val2 ^ 0xffffb26e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = getKey(chars[0] & 0xff);
      int mixed = val1 ^ val2;
      // The subtraction wraps into 0 to 255; for example, a low byte of 16 with a shift of 40
      // gives -24, which becomes 232.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by
      // three bits within a byte and XORed with the decoded char; for example, 232 (11101000)
      // rotates to 29 (00011101) before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Maps the low byte of the first encoded char to the shift that decodeString subtracts from both
   * key bytes; any input not listed falls to the default.
   */
  private static int getKey(int key) {
    switch (key) {
      case 0:
        return 200;
      case 1:
        return 201;
      case 2:
        return 208;
      case 3:
        return 227;
      case 4:
        return 67;
      case 5:
        return 45;
      case 6:
        return 18;
      case 7:
        return 111;
      case 8:
        return 91;
      case 9:
        return 44;
      case 10:
        return 229;
      case 11:
        return 114;
      case 12:
        return 127;
      case 13:
        return 52;
      case 14:
        return 84;
      case 15:
        return 195;
      case 16:
        return 217;
      case 17:
        return 3;
      case 18:
        return 197;
      case 19:
        return 104;
      case 20:
        return 203;
      case 21:
        return 107;
      case 22:
        return 210;
      case 23:
        return 80;
      case 24:
        return 78;
      case 25:
        return 39;
      case 26:
        return 94;
      case 27:
        return 25;
      case 28:
        return 100;
      case 29:
        return 150;
      case 30:
        return 245;
      case 31:
        return 15;
      case 32:
        return 135;
      case 33:
        return 60;
      case 34:
        return 140;
      case 35:
        return 155;
      case 36:
        return 125;
      case 37:
        return 20;
      case 38:
        return 10;
      case 39:
        return 246;
      case 40:
        return 66;
      case 41:
        return 90;
      case 42:
        return 23;
      case 43:
        return 239;
      case 44:
        return 8;
      case 45:
        return 145;
      case 46:
        return 209;
      case 47:
        return 219;
      case 48:
        return 142;
      case 49:
        return 170;
      case 50:
        return 131;
      case 51:
        return 43;
      case 52:
        return 228;
      case 53:
        return 194;
      case 54:
        return 216;
      case 55:
        return 31;
      case 56:
        return 22;
      case 57:
        return 47;
      case 58:
        return 42;
      case 59:
        return 56;
      case 60:
        return 110;
      case 61:
        return 109;
      case 62:
        return 122;
      case 63:
        return 231;
      case 64:
        return 226;
      case 65:
        return 143;
      case 66:
        return 242;
      case 67:
        return 184;
      case 68:
        return 249;
      case 69:
        return 133;
      case 70:
        return 202;
      case 71:
        return 233;
      case 72:
        return 97;
      case 73:
        return 225;
      case 74:
        return 49;
      case 75:
        return 88;
      case 76:
        return 61;
      case 77:
        return 166;
      case 78:
        return 167;
      case 79:
        return 36;
      case 80:
        return 199;
      case 81:
        return 105;
      case 82:
        return 51;
      case 83:
        return 198;
      case 84:
        return 252;
      case 85:
        return 173;
      case 86:
        return 251;
      case 87:
        return 4;
      case 88:
        return 136;
      case 89:
        return 169;
      case 90:
        return 160;
      case 91:
        return 28;
      case 92:
        return 5;
      case 93:
        return 237;
      case 94:
        return 16;
      case 95:
        return 101;
      case 96:
        return 19;
      case 97:
        return 87;
      case 98:
        return 120;
      case 99:
        return 189;
      case 100:
        return 74;
      case 101:
        return 129;
      case 102:
        return 175;
      case 103:
        return 146;
      case 104:
        return 180;
      case 105:
        return 118;
      case 106:
        return 0;
      case 107:
        return 32;
      case 108:
        return 176;
      case 109:
        return 151;
      case 110:
        return 163;
      case 111:
        return 179;
      case 112:
        return 116;
      case 113:
        return 99;
      case 114:
        return 92;
      case 115:
        return 159;
      case 116:
        return 181;
      case 117:
        return 93;
      case 118:
        return 232;
      case 119:
        return 27;
      case 120:
        return 153;
      case 121:
        return 207;
      case 122:
        return 193;
      case 123:
        return 113;
      case 124:
        return 76;
      case 125:
        return 117;
      case 126:
        return 212;
      case 127:
        return 9;
      case 128:
        return 174;
      case 129:
        return 185;
      case 130:
        return 7;
      case 131:
        return 158;
      case 132:
        return 141;
      case 133:
        return 161;
      case 134:
        return 17;
      case 135:
        return 235;
      case 136:
        return 137;
      case 137:
        return 178;
      case 138:
        return 96;
      case 139:
        return 204;
      case 140:
        return 72;
      case 141:
        return 35;
      case 142:
        return 70;
      case 143:
        return 65;
      case 144:
        return 68;
      case 145:
        return 50;
      case 146:
        return 248;
      case 147:
        return 55;
      case 148:
        return 244;
      case 149:
        return 6;
      case 150:
        return 83;
      case 151:
        return 230;
      case 152:
        return 63;
      case 153:
        return 58;
      case 154:
        return 187;
      case 155:
        return 38;
      case 156:
        return 69;
      case 157:
        return 48;
      case 158:
        return 37;
      case 159:
        return 238;
      case 160:
        return 221;
      case 161:
        return 54;
      case 162:
        return 157;
      case 163:
        return 188;
      case 164:
        return 119;
      case 165:
        return 64;
      case 166:
        return 2;
      case 167:
        return 77;
      case 168:
        return 186;
      case 169:
        return 191;
      case 170:
        return 177;
      case 171:
        return 182;
      case 172:
        return 236;
      case 173:
        return 154;
      case 174:
        return 102;
      case 175:
        return 1;
      case 176:
        return 215;
      case 177:
        return 147;
      case 178:
        return 255;
      case 179:
        return 126;
      case 180:
        return 156;
      case 181:
        return 162;
      case 182:
        return 29;
      case 183:
        return 115;
      case 184:
        return 98;
      case 185:
        return 250;
      case 186:
        return 53;
      case 187:
        return 128;
      case 188:
        return 11;
      case 189:
        return 196;
      case 190:
        return 41;
      case 191:
        return 234;
      case 192:
        return 192;
      case 193:
        return 62;
      case 194:
        return 218;
      case 195:
        return 82;
      case 196:
        return 206;
      case 197:
        return 79;
      case 198:
        return 30;
      case 199:
        return 172;
      case 200:
        return 211;
      case 201:
        return 214;
      case 202:
        return 40;
      case 203:
        return 57;
      case 204:
        return 152;
      case 205:
        return 85;
      case 206:
        return 121;
      case 207:
        return 213;
      case 208:
        return 224;
      case 209:
        return 148;
      case 210:
        return 168;
      case 211:
        return 46;
      case 212:
        return 12;
      case 213:
        return 222;
      case 214:
        return 139;
      case 215:
        return 108;
      case 216:
        return 138;
      case 217:
        return 26;
      case 218:
        return 106;
      case 219:
        return 14;
      case 220:
        return 123;
      case 221:
        return 220;
      case 222:
        return 183;
      case 223:
        return 243;
      case 224:
        return 149;
      case 225:
        return 21;
      case 226:
        return 205;
      case 227:
        return 254;
      case 228:
        return 112;
      case 229:
        return 130;
      case 230:
        return 134;
      case 231:
        return 71;
      case 232:
        return 132;
      case 233:
        return 86;
      case 234:
        return 89;
      case 235:
        return 240;
      case 236:
        return 59;
      case 237:
        return 81;
      case 238:
        return 34;
      case 239:
        return 190;
      case 240:
        return 144;
      case 241:
        return 247;
      case 242:
        return 33;
      case 243:
        return 164;
      case 244:
        return 73;
      case 245:
        return 95;
      case 246:
        return 13;
      case 247:
        return 103;
      case 248:
        return 241;
      case 249:
        return 223;
      case 250:
        return 165;
      case 251:
        return 24;
      case 252:
        return 124;
      case 253:
        return 171;
      case 254:
        return 253;
      default:
        return 75;
    }
  }

  // Calls the method and rethrows the target exception of the call unchanged.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers, including the catch-all in parseNotification, receive the
      // callee's own exception rather than the reflection wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Never returns: the unchecked cast to T lets a checked Throwable escape without a throws
   * clause. The RuntimeException return type only lets callers write throw sneakyThrow(...) so the
   * compiler sees that the path ends there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
