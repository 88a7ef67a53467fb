/*
 * Shows IDE notifications built either from an XML payload or from plain title and content text,
 * optionally as an in-product dialog, and defers work until the application reaches the APP_READY
 * loading state. Most steps build an argument array with ReflectionHelper, look up a Method by a
 * numeric id together with the caller's long key, and call it through invoke, which rethrows the
 * target's own exception. Many methods XOR their key with fixed constants to get per-call keys,
 * and some split a key into a short high part and a 48-bit low part that the receiving method
 * joins again. A static state value is set to 97 when the class loads; getState and computeFlag
 * read it to choose branches, so with the default value computeFlag returns 0. Text used by the
 * methods comes from a string table that the static initializer unpacks and decodeString decodes
 * on first use into a cache.
 */
package com.intellij.ide.bootstrap;

import com.intellij.account.agreement.AgreementStore;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.notice.asset.NotificationActionEntry;
import com.intellij.ide.notice.asset.NotificationInfo;
import com.intellij.ide.notice.asset.NotificationKind;
import com.intellij.ide.notice.asset.ReflectionHelper;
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

import com.jetbrains.cipher.spi.ValueHolder;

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
  // Per-position masks used when unpacking the string table.
  private static final int[] CHUNK_MASKS = {21, 27, 9, 25, 106, 103, 110};

  // Start offsets for decoding a table entry, chosen by its first character.
  private static final int[] STRING_OFFSETS = {
    124, 226, 223, 183, 142, 231, 0, 56, 210, 102,
    27, 156, 71, 9, 85, 128, 186, 249, 166, 41,
    86, 239, 61, 74, 84, 103, 12, 149, 116, 44,
    39, 95, 123, 140, 115, 238, 18, 248, 11, 51,
    31, 213, 171, 179, 168, 137, 196, 127, 94, 2,
    229, 67, 167, 233, 252, 22, 87, 121, 81, 120,
    222, 37, 122, 208, 158, 58, 75, 150, 114, 200,
    133, 16, 136, 23, 135, 152, 118, 10, 48, 90,
    165, 64, 62, 198, 50, 201, 235, 77, 55, 73,
    153, 32, 63, 107, 202, 99, 66, 254, 3, 105,
    53, 7, 174, 19, 177, 195, 65, 26, 219, 93,
    106, 246, 108, 230, 47, 38, 173, 69, 240, 217,
    227, 247, 199, 160, 191, 182, 203, 125, 212, 211,
    30, 82, 243, 224, 154, 20, 42, 164, 234, 190,
    60, 253, 117, 225, 192, 242, 40, 184, 187, 17,
    96, 110, 236, 35, 194, 33, 250, 101, 175, 76,
    197, 206, 34, 43, 97, 218, 28, 151, 144, 139,
    146, 216, 70, 155, 129, 4, 36, 185, 72, 83,
    176, 113, 214, 189, 170, 245, 89, 138, 178, 49,
    172, 255, 68, 204, 147, 205, 228, 163, 207, 88,
    1, 45, 25, 244, 112, 111, 100, 237, 132, 59,
    8, 21, 126, 188, 109, 104, 161, 180, 5, 232,
    162, 98, 148, 13, 52, 251, 141, 193, 130, 241,
    91, 131, 215, 221, 57, 6, 145, 169, 78, 119,
    54, 209, 14, 79, 181, 29, 157, 46, 24, 220,
    15, 92, 80, 134, 143, 159
  };

  /**
   * Shared by every method and lambda here through getState and computeFlag; the static
   * initializer sets it to 97, and a value of 0 changes several branches, for example only the
   * first action is attached and computeFlag turns nonzero.
   */
  private static int state;
  /**
   * Holds the 21 entries produced by the static initializer; decodeString picks an entry by a slot
   * it computes and never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings: a null slot means that entry has not been decoded
   * yet, and once filled a slot is returned as it is on every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Sized for exactly 21 entries; count moves forward once per chunk, so the two groups together
    // must not yield more than 21 chunks.
    String[] decoded = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Runs before any other member can be used, so by default getState is nonzero and computeFlag
    // returns 0.
    setState(97);
    // The first group starts with an 11-character chunk and key 42; position starts at -1 so that
    // the increment at the top of the loop lands on index 0.
    int chunkLength = 11;
    int position = -1;
    int chunkKey = 42;
    boolean lastGroup = false;
    // The table is stored as two groups of length-prefixed chunks, each group with its own key.
    while (true) {
      position++;
      // Positions are traced as follows: the first chunk covers indices 0 to 10, position then
      // becomes 11, where the next chunk's length is stored, and the next increment moves to 12,
      // the start of that chunk.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with the group key combined with the mask for its position
        // modulo 7; for index 0 in the first group that is 42 ^ 21 = 63.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ CHUNK_MASKS[index % 7]));
        index++;
      } while (index < chars.length);
      // Interning gives every decoded entry one shared String instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // While more data remains, the character at position is read as the length of the next
      // chunk, and the loop continues with the same key.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only after the second group has been consumed; the first group's end falls
      // through to the switch below.
      if (lastGroup) {
        break;
      }
      // Switches to the second group, which has its own data, a first-chunk length of 24 and key
      // 6, and resets position to -1 so that the next pass starts at index 0.
      data = "";
      dataLength = "".length();
      chunkLength = 24;
      position = -1;
      chunkKey = 6;
      lastGroup = true;
    }
    encodedStrings = decoded;
    // Starts with every slot null so that decodeString fills each slot lazily on its first
    // request.
    decodedStrings = new String[21];
  }

  /**
   * Builds two KeyStroke sets through reflected calls, each from a decoded keystroke string, and
   * installs them on the text area as its forward (0) and backward (1) focus traversal key sets.
   */
  public static void applyFocusTraversalKeys(JTextArea area, long key) {
    // The index and seed expressions are ordinary int arithmetic; decodeString combines them with
    // the low 32 bits of key to choose the table slot and the decoding key.
    Object[] args = ReflectionHelper.notificationMethodsFailed(KeyStroke.getKeyStroke(
      decodeString(-382593330 + -(char) -21631, -382593330 + -(char) -4765, (int) key)));
    Method method = ReflectionHelper.notificationMethodsManager(-3079812843848083497L, key);
    // The reflected call is static (null target), and its result is used directly as the traversal
    // key set.
    Set keys = (Set) invoke(method, null, args);
    area.setFocusTraversalKeys(0, keys);
    Object[] args1 = ReflectionHelper.notificationMethodsFailed(KeyStroke.getKeyStroke(
      decodeString(-382593330 + -(char) -21630, -382593330 + -(char) -9056, (int) key)));
    Method method1 = ReflectionHelper.notificationMethodsManager(-3079812843848083497L, key);
    Set keys1 = (Set) invoke(method1, null, args1);
    area.setFocusTraversalKeys(1, keys1);
  }

  /**
   * Turns a title and content into a notification; when a structured payload cannot be parsed and
   * state is nonzero, the plain text is published as it is, otherwise kind, title, content, type
   * and actions are read from the parsed info and then published.
   */
  public static void showNotification(
    @NlsContexts.NotificationTitle long key,
    @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
    @NlsContexts.NotificationContent String content,
    NotificationType type
  ) {
    // Each per-call key is the caller's key XORed with its own constant, so one key passed in
    // yields different values for every reflected call.
    long parseKey = key ^ 0x2968913efdceL;
    // Splits the key into its top 16 bits and its low 48 bits; the short cast keeps those 16 bits,
    // and shifting it left by 48 on the other side restores the original value exactly, even when
    // the short is negative.
    int parseKeyHigh = (int) (parseKey >>> 48);
    long parseKeyLow = parseKey << 16 >>> 16;
    long publishKey = key ^ 0x3205e5dca5bfL;
    long kindKey = key ^ 0x19e030623486L;
    long titleKey = key ^ 0x3348ff09821cL;
    long contentKey = key ^ 0x7dc17a0e893eL;
    long typeKey = key ^ 0x7a007d6bcc75L;
    int typeKeyHigh = (int) (typeKey >>> 48);
    long typeKeyLow = typeKey << 16 >>> 16;
    // Read once so every branch below sees the same state value.
    int currentState = getState();
    // The argument shape (short, long, String, String) matches parseNotification, which joins the
    // split key again and returns null for input it cannot use.
    Object[] args = ReflectionHelper.notificationMethodsFailed((short) parseKeyHigh, parseKeyLow, title, content);
    Method method = ReflectionHelper.notificationMethodsManager(-743675885647714091L, key);
    NotificationInfo info = (NotificationInfo) invoke(method, null, args);
    Object kindValue = info;
    // Only positive keys reach the plain-text fallback and the kind lookup; for other keys
    // kindValue stays as set above.
    if (key > 0L) {
      if (currentState != 0 && info == null) {
        // Not a structured notification: show the plain text as it is.
        Object[] plainArgs = ReflectionHelper.notificationMethodsFailed(title, content, type,
          (Function<Notification, Notification>) notification -> notification, publishKey);
        Method plainMethod = ReflectionHelper.notificationMethodsManager(-745238027671312237L, key);
        invoke(plainMethod, null, plainArgs);
        return;
      }
      Object[] kindArgs = ReflectionHelper.notificationMethodsFailed(kindKey);
      Method kindMethod = ReflectionHelper.notificationMethodsManager(-745114299208630027L, key);
      // Calls a reflected instance method on the parsed info to get its kind.
      kindValue = invoke(kindMethod, info, kindArgs);
    }
    NotificationKind kind = (NotificationKind) kindValue;
    Object[] titleArgs = ReflectionHelper.notificationMethodsFailed(titleKey);
    Method titleMethod = ReflectionHelper.notificationMethodsManager(-743313107189021983L, key);
    String notificationTitle = (String) invoke(titleMethod, info, titleArgs);
    Object[] contentArgs = ReflectionHelper.notificationMethodsFailed(contentKey);
    Method contentMethod = ReflectionHelper.notificationMethodsManager(-743292388045303784L, key);
    String notificationContent = (String) invoke(contentMethod, info, contentArgs);
    NotificationType notificationType;
    // The caller's type is used only when the key is non-negative, state is nonzero and no kind
    // was found; otherwise the type comes from a reflected call on the kind.
    if (key >= 0L && currentState != 0 && kind == null) {
      notificationType = type;
    } else {
      // For negative keys the current state value takes the place of the high key part as the
      // short argument.
      short typeSelector = key < 0L ? (short) currentState : (short) typeKeyHigh;
      Object[] typeArgs = ReflectionHelper.notificationMethodsFailed(typeSelector, typeKeyLow);
      Method typeMethod = ReflectionHelper.notificationMethodsManager(-743233761396247240L, key);
      notificationType = (NotificationType) invoke(typeMethod, kind, typeArgs);
    }
    Object[] publishArgs = ReflectionHelper.notificationMethodsFailed(notificationTitle, notificationContent, notificationType,
      (Function<Notification, Notification>) notification -> {
        // The lambda uses its own fixed key rather than the outer key, because it runs later when
        // the publish step creates the notification.
        long lambdaKey = 32643585807609L;
        long actionsKey = lambdaKey ^ 0x47c2ec4de33dL;
        long actionKey = lambdaKey ^ 0x371fef4b0dd2L;
        int actionKeyHigh = (int) (actionKey >>> 48);
        long actionKeyLow = actionKey << 16 >>> 16;
        // State is read when the notification is being built, not when showNotification was
        // called, so a change in between affects which actions are attached.
        int lambdaState = getState();
        Object[] listArgs = ReflectionHelper.notificationMethodsFailed(actionsKey);
        Method listMethod = ReflectionHelper.notificationMethodsManager(1524245218442599911L, lambdaKey);
        // Gets the action entries from the parsed info and walks them through reflected iterator,
        // hasNext and next calls.
        Object actions = invoke(listMethod, info, listArgs);
        Object[] iteratorArgs = ReflectionHelper.noArguments();
        Method iteratorMethod = ReflectionHelper.notificationMethodsManager(1547942082154511503L, lambdaKey);
        Iterator iterator = (Iterator) invoke(iteratorMethod, actions, iteratorArgs);
        while (true) {
          Object[] hasNextArgs = ReflectionHelper.noArguments();
          Method hasNextMethod = ReflectionHelper.notificationMethodsManager(1554330913599980932L, lambdaKey);
          if (!(Boolean) invoke(hasNextMethod, iterator, hasNextArgs)) {
            break;
          }
          Object[] nextArgs = ReflectionHelper.noArguments();
          Method nextMethod = ReflectionHelper.notificationMethodsManager(1554386918518308936L, lambdaKey);
          NotificationActionEntry entry = (NotificationActionEntry) invoke(nextMethod, iterator, nextArgs);
          Object[] actionArgs = ReflectionHelper.notificationMethodsFailed((short) actionKeyHigh, actionKeyLow);
          Method actionMethod = ReflectionHelper.notificationMethodsManager(1524308078268037272L, lambdaKey);
          // Each entry yields a NotificationAction through a reflected call with the split lambda
          // key.
          NotificationAction action = (NotificationAction) invoke(actionMethod, entry, actionArgs);
          Notification withAction = notification.addAction(action);
          // With the state cleared only the first action is attached.
          if (lambdaState == 0) {
            return withAction;
          }
        }
        // Reached when the entries run out while state is nonzero (every action attached), or when
        // the list is empty.
        return notification;
      }, publishKey);
    // Uses the same method id as the plain-text path above, so both paths end in the same
    // publishing call.
    Method publishMethod = ReflectionHelper.notificationMethodsManager(-745238027671312237L, key);
    invoke(publishMethod, null, publishArgs);
  }

  /**
   * Parses an XML payload into a NotificationInfo; it returns null when the root name does not
   * match, when a required child is missing, or when anything throws.
   */
  private static NotificationInfo parseNotification(
    @NlsContexts.NotificationTitle short keyHigh,
    long keyLow,
    @NlsContexts.NotificationTitle String title,
    String xml
  ) {
    // Joins the split key: the high short fills bits 48 to 63, and low is masked to 48 bits first
    // so that its upper bits cannot overwrite them.
    @NlsSafe long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    // With the default nonzero state this is 0, which enables the required-field checks and the
    // rule collection below.
    int flag = computeFlag();
    try {
      // JDOMUtil.load parses the whole string as XML; a malformed payload throws and is turned
      // into null by the catch at the end.
      Element element = JDOMUtil.load(xml);
      // The root element's name must equal a decoded string, otherwise the payload is not treated
      // as a notification.
      if (!decodeString(332262450 - 13747, -332262450 - -10216, (int) key).equals(element.getName())) {
        return null;
      }

      // Every child is looked up in the root's namespace, so children in another namespace are
      // read as absent.
      Namespace namespace = element.getNamespace();
      String catId = element.getChildText(decodeString(332262450 - 13748, -332262450 - -15262, (int) key), namespace);
      String catName = catId;
      // When flag is 0 the first child's text is required, and a second child supplies the name;
      // when flag is nonzero the name simply repeats the id.
      if (flag == 0) {
        if (catId == null) {
          return null;
        }
        catName = element.getChildText(decodeString(332262450 - 13753, -332262450 - -337, (int) key), namespace);
      }

      // The kind child may be absent; getChildText then yields null, and the equals checks below
      // never match null, so kind ends up null.
      String kindText = element.getChildText(decodeString(332262450 - 13754, 332262450 + 4482, (int) key), namespace);
      NotificationKind kind;
      // Compares kindText with up to three decoded strings in order and takes the static field for
      // the first match; for example, a match on the second string with a non-negative keyHigh
      // selects the second field, while a negative keyHigh turns it into no match and kind stays
      // null.
      kindSelection: {
        boolean matches = decodeString(332262450 - 13751, 332262450 - 6751, (int) key).equals(kindText);
        if (keyLow >= 0L && flag == 0) {
          if (matches) {
            // fieldFor returns a Field, and get(null) reads it as a static field.
            kind = (NotificationKind) ReflectionHelper.fieldFor(603707943198004847L, key).get(null);
            break kindSelection;
          }
          matches = decodeString(332262450 - 13752, 332262450 - 25404, (int) key).equals(kindText);
        }
        if (flag == 0) {
          if (matches) {
            kind = (NotificationKind) ReflectionHelper.fieldFor(603629800216048313L, key).get(null);
            if (keyHigh >= 0) {
              break kindSelection;
            }
            matches = false;
          } else {
            matches = decodeString(332262450 - 13757, -332262450 - -7230, (int) key).equals(kindText);
          }
        }
        if (matches) {
          kind = (NotificationKind) ReflectionHelper.fieldFor(603553562884054062L, key).get(null);
          if (flag == 0) {
            break kindSelection;
          }
        }
        kind = null;
      }

      // The rules child is optional; when it is absent and keyHigh is non-negative, rules comes
      // from a no-argument static reflected call instead of being parsed.
      Element rulesElement = element.getChild(decodeString(332262450 - 13758, 332262450 - 14745, (int) key), namespace);
      Object rulesValue = rulesElement;
      List rules;
      collectRules: {
        if (keyHigh >= 0) {
          if (rulesValue != null) {
            // Collects one NameValuePair for each rule element that has both a key child and a
            // value child; elements missing either one are skipped without error.
            rules = new ArrayList<>();
            List ruleElements = rulesElement.getChildren(
              decodeString(332262450 - 13755, -332262450 - -14498, (int) key), namespace);
            Object[] iteratorArgs = ReflectionHelper.noArguments();
            Method iteratorMethod = ReflectionHelper.notificationMethodsManager(633482724459429270L, key);
            // Iteration goes through reflected iterator, hasNext and next calls on the children
            // list.
            Iterator iterator = (Iterator) invoke(iteratorMethod, ruleElements, iteratorArgs);
            do {
              Object[] hasNextArgs = ReflectionHelper.noArguments();
              Method hasNextMethod = ReflectionHelper.notificationMethodsManager(636757555807066304L, key);
              if (!(Boolean) invoke(hasNextMethod, iterator, hasNextArgs)) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.noArguments();
              Method nextMethod = ReflectionHelper.notificationMethodsManager(636813556387962124L, key);
              Element ruleElement = (Element) invoke(nextMethod, iterator, nextArgs);
              String ruleKey = ruleElement.getChildText(
                decodeString(332262450 - 13756, -332262450 - -6337, (int) key), namespace);
              if (flag != 0) {
                break collectRules;
              }
              if (ruleKey == null) {
                // In this do-while, continue jumps to the loop condition, which stays true while
                // flag is 0, so the next element is read.
                continue;
              }
              String ruleValue = ruleElement.getChildText(
                decodeString(332262450 - 13761, 332262450 - 23696, (int) key), namespace);
              // A rule whose value child is missing is dropped even though its key was present.
              if (keyHigh >= 0 && ruleValue != null) {
                Object[] addArgs = ReflectionHelper.notificationMethodsFailed(new NameValuePair(ruleKey, ruleValue));
                Method addMethod = ReflectionHelper.notificationMethodsManager(582058061574470838L, key);
                invoke(addMethod, rules, addArgs);
              }
            } while (flag == 0);
            // After the loop, with flag 0, the collected list is kept as the result.
            if (keyLow < 0L || flag == 0) {
              break collectRules;
            }
          }
          Object[] emptyArgs = ReflectionHelper.noArguments();
          Method emptyMethod = ReflectionHelper.notificationMethodsManager(585047972039425117L, key);
          rulesValue = invoke(emptyMethod, null, emptyArgs);
        }
        rules = (List) rulesValue;
      }

      // Argument order is kind, category name, the caller's title, category id and rules; kind may
      // be null.
      return new ParsedNotificationInfo(kind, catName, title, catId, rules);
    } catch (Throwable ex) {
      return null;
    }
  }

  /**
   * Either shows the info as an in-product dialog or publishes it as a notification with actions.
   * A reflected boolean check on the agreement store, a reflected int read from the info and
   * InProductNotificationDialog.enabled() decide the path; for example, true, then 2, then enabled
   * gives the dialog, while true, then -1 gives the balloon.
   */
  public static void notifyWithActions(AgreementStore agreementStore, NotificationInfo info, long key) {
    long storeKey = key ^ 0x5babceafd34bL;
    long severityKey = key ^ 0x5295652bcfaaL;
    long titleKey = key ^ 0x14628cb0f957L;
    long contentKey = key ^ 0x5aeb09b7f275L;
    long kindKey = key ^ 0x3eca43db4fcdL;
    long typeKey = key ^ 0x5d2a0ed2b73eL;
    int typeKeyHigh = (int) (typeKey >>> 48);
    long typeKeyLow = typeKey << 16 >>> 16;
    long publishKey = key ^ 0x152f9665def4L;
    int flag = computeFlag();
    Object notificationTitle;
    titleLookup: {
      fallback: {
        Object[] args = ReflectionHelper.notificationMethodsFailed(storeKey);
        Method method = ReflectionHelper.notificationMethodsManager(-8150482889874393358L, key);
        // The reflected boolean result is turned into 0 or 1 so that the same variable can later
        // hold the int read from the info.
        int decision = ((Boolean) invoke(method, agreementStore, args)) ? 1 : 0;
        if (flag == 0) {
          if (decision == 0) {
            break fallback;
          }
          notificationTitle = info;
          // For non-positive keys the title lookup is skipped and notificationTitle keeps the
          // value assigned just above.
          if (key <= 0L) {
            break titleLookup;
          }
          Object[] severityArgs = ReflectionHelper.notificationMethodsFailed(severityKey);
          Method severityMethod = ReflectionHelper.notificationMethodsManager(-8150113644650004718L, key);
          decision = (Integer) invoke(severityMethod, info, severityArgs);
        }
        if (key > 0L) {
          // A negative value from the info always leads to the notification path; a non-negative
          // one depends only on whether the dialog is enabled.
          if (decision < 0) {
            break fallback;
          }
          decision = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (decision == 0) {
          break fallback;
        }
        // Show the notification as a dialog instead of a balloon.
        Application application = ApplicationManager.getApplication();
        // The Runnable is not run here but handed to the reflected call below together with
        // ModalityState.nonModal().
        Object[] dialogArgs = ReflectionHelper.notificationMethodsFailed((Runnable) () -> {
          long lambdaKey = 105503733942301L;
          // Inside the Runnable a fixed lambda key is used to read a level from the info and a
          // long time value, which become the dialog's constructor arguments along with a null
          // parent.
          Object[] levelArgs = ReflectionHelper.notificationMethodsFailed(lambdaKey ^ 0x3eb7eb0bc88fL);
          Method levelMethod = ReflectionHelper.notificationMethodsManager(-8520363059020924873L, lambdaKey);
          int level = (Integer) invoke(levelMethod, info, levelArgs);
          Object[] timeArgs = ReflectionHelper.noArguments();
          Method timeMethod = ReflectionHelper.notificationMethodsManager(-8543919186782005641L, lambdaKey);
          long time = (Long) invoke(timeMethod, null, timeArgs);
          InProductNotificationDialog dialog = new InProductNotificationDialog(null, level, time);
          dialog.show();
          // handleAction runs only after show returns.
          dialog.handleAction();
        }, ModalityState.nonModal());
        // Called on the Application instance with the Runnable and modality state as arguments.
        Method dialogMethod = ReflectionHelper.notificationMethodsManager(-8191535271898315970L, key);
        invoke(dialogMethod, application, dialogArgs);
        // Returning here, with the default flag of 0, stops the dialog path from also publishing a
        // balloon.
        if (flag == 0) {
          return;
        }
      }
      Object[] titleArgs = ReflectionHelper.notificationMethodsFailed(titleKey);
      Method titleMethod = ReflectionHelper.notificationMethodsManager(-8150354788288939606L, key);
      notificationTitle = invoke(titleMethod, info, titleArgs);
    }
    // Content, kind and type are read through reflected calls in that order; the type call is made
    // on the kind and takes the split type key.
    Object[] contentArgs = ReflectionHelper.notificationMethodsFailed(contentKey);
    Method contentMethod = ReflectionHelper.notificationMethodsManager(-8150269953904759981L, key);
    Object notificationContent = invoke(contentMethod, info, contentArgs);
    Object[] kindArgs = ReflectionHelper.notificationMethodsFailed(kindKey);
    Method kindMethod = ReflectionHelper.notificationMethodsManager(-8150401157653431362L, key);
    Object kind = invoke(kindMethod, info, kindArgs);
    Object[] typeArgs = ReflectionHelper.notificationMethodsFailed((short) typeKeyHigh, typeKeyLow);
    Method typeMethod = ReflectionHelper.notificationMethodsManager(-8150204714099716493L, key);
    Object notificationType = invoke(typeMethod, kind, typeArgs);
    // This action-attaching function is built the same way as the one in showNotification, but
    // with its own method ids and fixed key.
    Object[] publishArgs = ReflectionHelper.notificationMethodsFailed(notificationTitle, notificationContent, notificationType,
      (Function<Notification, Notification>) notification -> {
        long lambdaKey = 138704899155314L;
        long actionsKey = lambdaKey ^ 0x24544125d2b6L;
        long actionKey = lambdaKey ^ 0x548942233c59L;
        int actionKeyHigh = (int) (actionKey >>> 48);
        long actionKeyLow = actionKey << 16 >>> 16;
        int lambdaState = getState();
        Object[] listArgs = ReflectionHelper.notificationMethodsFailed(actionsKey);
        Method listMethod = ReflectionHelper.notificationMethodsManager(2642583176533503084L, lambdaKey);
        Object actions = invoke(listMethod, info, listArgs);
        Object[] iteratorArgs = ReflectionHelper.noArguments();
        Method iteratorMethod = ReflectionHelper.notificationMethodsManager(2661634569531985156L, lambdaKey);
        Iterator iterator = (Iterator) invoke(iteratorMethod, actions, iteratorArgs);
        while (true) {
          Object[] hasNextArgs = ReflectionHelper.noArguments();
          Method hasNextMethod = ReflectionHelper.notificationMethodsManager(2601237999591175183L, lambdaKey);
          if (!(Boolean) invoke(hasNextMethod, iterator, hasNextArgs)) {
            break;
          }
          Object[] nextArgs = ReflectionHelper.noArguments();
          Method nextMethod = ReflectionHelper.notificationMethodsManager(2601155597804270019L, lambdaKey);
          NotificationActionEntry entry = (NotificationActionEntry) invoke(nextMethod, iterator, nextArgs);
          Object[] actionArgs = ReflectionHelper.notificationMethodsFailed((short) actionKeyHigh, actionKeyLow);
          Method actionMethod = ReflectionHelper.notificationMethodsManager(2642501960468826387L, lambdaKey);
          NotificationAction action = (NotificationAction) invoke(actionMethod, entry, actionArgs);
          Notification withAction = notification.addAction(action);
          // With the state cleared only the first action is attached.
          if (lambdaState == 0) {
            return withAction;
          }
        }
        return notification;
      }, publishKey);
    // The arguments (title, content, type, function, key) match publishNotification's parameter
    // list.
    Method publishMethod = ReflectionHelper.notificationMethodsManager(-8150592989296553000L, key);
    invoke(publishMethod, null, publishArgs);
  }

  /**
   * Wraps the publishing work in an ApplicationAction and hands it, with a derived key, to a
   * reflected static call. Inside the action, earlier notifications that match are expired first,
   * then a new AppNotification is built, passed through function and posted on the bus.
   */
  public static void publishNotification(
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    NotificationType type,
    Function function,
    long key
  ) {
    // The argument shape (long, ApplicationAction) matches invokeWhenAppReady, which runs the
    // action once the application is ready.
    Object[] args = ReflectionHelper.notificationMethodsFailed(key ^ 0x42cc3907f349L, (ApplicationAction) application -> {
      long actionKey = 121647098116099L;
      long expireKey = actionKey ^ 0x499fc70aa641L;
      int expireKeyHigh = (int) (expireKey >>> 48);
      long expireKeyLow = expireKey << 16 >>> 16;
      long notificationKey = actionKey ^ 0x27d10af002ceL;
      // Drop earlier copies of the same notification before showing it again.
      Object[] expireArgs = ReflectionHelper.notificationMethodsFailed((short) expireKeyHigh,
        (Predicate<Notification>) notification -> {
          long matchKey = 91984946210945L;
          int matchState = getState();
          Object[] typeArgs = ReflectionHelper.notificationMethodsFailed(type, notification.getType());
          Method equalsMethod = ReflectionHelper.notificationMethodsManager(2966757075951702607L, matchKey);
          boolean matches = (Boolean) invoke(equalsMethod, null, typeArgs);
          if (matchState != 0) {
            if (!matches) {
              return false;
            }
            Object[] titleArgs = ReflectionHelper.notificationMethodsFailed(title, notification.getTitle());
            Method titleEquals = ReflectionHelper.notificationMethodsManager(2966757075951702607L, matchKey);
            matches = (Boolean) invoke(titleEquals, null, titleArgs);
            if (!matches) {
              return false;
            }
            Object[] contentArgs = ReflectionHelper.notificationMethodsFailed(content, notification.getContent());
            Method contentEquals = ReflectionHelper.notificationMethodsManager(2966757075951702607L, matchKey);
            matches = (Boolean) invoke(contentEquals, null, contentArgs);
          }
          return matches;
        }, expireKeyLow);
      Method expireMethod = ReflectionHelper.notificationMethodsManager(4169720385029339043L, actionKey);
      invoke(expireMethod, null, expireArgs);
      // The AppNotification gets the lambda's own derived key rather than the caller's key.
      Object[] applyArgs = ReflectionHelper.notificationMethodsFailed(new AppNotification(title, notificationKey, content, type));
      Method applyMethod = ReflectionHelper.notificationMethodsManager(4142597914682610927L, actionKey);
      // Whatever function returns is what gets posted, so it must return a Notification or the
      // cast below fails; the identity function posts the AppNotification unchanged.
      Object created = invoke(applyMethod, function, applyArgs);
      // Posted without a project, so the notification is application-wide.
      Notifications.Bus.notify((Notification) created);
    });
    Method method = ReflectionHelper.notificationMethodsManager(5788668980086701697L, key);
    invoke(method, null, args);
  }

  /**
   * Expires every open AppNotification that the predicate accepts, testing each through a
   * reflected call after joining the split key.
   */
  public static void expireNotifications(short keyHigh, Predicate predicate, long keyLow) {
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    int flag = computeFlag();
    // A null project asks the manager for application-level notifications of that type.
    AppNotification[] notifications = NotificationsManager.getNotificationsManager()
      .getNotificationsOfType(AppNotification.class, null);
    int length = notifications.length;
    int index = 0;
    while (index < length) {
      AppNotification notification = notifications[index];
      // With the default flag of 0 and a non-negative keyLow, each notification is tested once and
      // index moves on.
      if (keyLow >= 0L && flag == 0) {
        Object[] args = ReflectionHelper.notificationMethodsFailed(notification);
        Method method = ReflectionHelper.notificationMethodsManager(-6918778803342335155L, key);
        if ((Boolean) invoke(method, predicate, args)) {
          notification.expire();
        }
        index++;
      }
      if (flag != 0) {
        break;
      }
    }
  }

  /**
   * Wraps the listener and its dispose callback in a ListenerAdapter and passes them, with a
   * derived key, to a static reflected call.
   */
  public static void addListener(long key, Consumer listener, Runnable dispose) {
    Object[] args = ReflectionHelper.notificationMethodsFailed(key ^ 0x795d2b9738e8L, new ListenerAdapter(listener, dispose));
    Method method = ReflectionHelper.notificationMethodsManager(-7209066367097293536L, key);
    invoke(method, null, args);
  }

  /**
   * Negative keys do nothing. Otherwise the work runs on the Swing event thread; until the
   * application exists and APP_READY has occurred, it schedules a retry, and once ready it gives
   * the action the live Application, or makes a separate reflected call on the action if the
   * application is disposed.
   */
  public static void invokeWhenAppReady(@NotNull long key, @NotNull ApplicationAction action) {
    if (key < 0L) {
      return;
    }
    SwingUtilities.invokeLater(() -> {
      long readyKey = 67966091373399L;
      long scheduleKey = readyKey ^ 0x6f1c1b23ec0bL;
      int scheduleKeyHigh = (int) (scheduleKey >>> 48);
      long scheduleKeyLow = scheduleKey << 16 >>> 16;
      long disposedKey = readyKey ^ 0xe33e744e771L;
      int flag = computeFlag();
      Application application = ApplicationManager.getApplication();
      if (flag != 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
        // Retry later, sooner when the application already exists.
        Object[] scheduleArgs = ReflectionHelper.notificationMethodsFailed(application == null ? 3000L : 100L,
          (short) scheduleKeyHigh, scheduleKeyLow, (Runnable) () -> {
            long retryKey = 108345372647882L;
            // The retry passes the same action with a derived key, in the shape (long,
            // ApplicationAction) that invokeWhenAppReady takes, so each retry checks readiness
            // again.
            Object[] retryArgs = ReflectionHelper.notificationMethodsFailed(retryKey ^ 0x6bfbea4834fL, action);
            Method retryMethod = ReflectionHelper.notificationMethodsManager(2329275487756521095L, retryKey);
            invoke(retryMethod, null, retryArgs);
          });
        Method scheduleMethod = ReflectionHelper.notificationMethodsManager(-6154611318666541648L, readyKey);
        invoke(scheduleMethod, null, scheduleArgs);
        // With the default flag of 0, scheduling a retry ends this pass, so the action is never
        // run before the application is ready.
        if (flag == 0) {
          return;
        }
      }
      // With flag 0 the application is non-null here, because the null case returned above.
      if (application.isDisposed()) {
        Object[] disposedArgs = ReflectionHelper.notificationMethodsFailed(disposedKey);
        Method disposedMethod = ReflectionHelper.notificationMethodsManager(-6158638774054202083L, readyKey);
        invoke(disposedMethod, action, disposedArgs);
        if (flag == 0) {
          return;
        }
      }
      // The action receives the Application instance as its only argument.
      Object[] runArgs = ReflectionHelper.notificationMethodsFailed(application);
      Method runMethod = ReflectionHelper.notificationMethodsManager(-6130531417772277094L, readyKey);
      invoke(runMethod, action, runArgs);
    });
  }

  /**
   * Non-positive keys do nothing. Once APP_READY has occurred and an application exists, the
   * runnable is handed to the application executor; otherwise a retry is scheduled after 3000 ms.
   */
  public static void executeInBackground(@NotNull Runnable runnable, long key) {
    LoadingState loadingState = LoadingState.APP_READY;
    if (key <= 0L) {
      return;
    }
    if (loadingState.isOccurred() && ApplicationManager.getApplication() != null) {
      ExecutorService pool = AppExecutorUtil.getAppExecutorService();
      Object[] args = ReflectionHelper.notificationMethodsFailed(runnable);
      Method method = ReflectionHelper.notificationMethodsManager(3580123120484443639L, key);
      // Called on the pool instance with the runnable as its only argument.
      invoke(method, pool, args);
      return;
    }
    ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
    // The retry passes the same runnable with a derived key, in the shape that executeInBackground
    // takes, so readiness is checked again after each delay.
    Object[] args = ReflectionHelper.notificationMethodsFailed((Runnable) () -> {
      long retryKey = 117844800524933L;
      Object[] retryArgs = ReflectionHelper.notificationMethodsFailed(runnable, retryKey ^ 0x7185a4206259L);
      Method retryMethod = ReflectionHelper.notificationMethodsManager(6001746139694357064L, retryKey);
      invoke(retryMethod, null, retryArgs);
    }, 3000L, TimeUnit.MILLISECONDS);
    Method method = ReflectionHelper.notificationMethodsManager(3578175042546627828L, key);
    invoke(method, scheduler, args);
  }

  /**
   * Runs onStart at application start: a negative keyHigh does nothing, a disposed but ready
   * application runs it at once, a live one subscribes an AppStartListener, and before readiness a
   * retry is scheduled after 3000 ms.
   */
  public static void runWhenAppStarted(@NotNull short keyHigh, long keyLow, @NotNull Runnable onStart) {
    // Joins the split key the same way as parseNotification, then splits a derived key again for
    // the scheduling call.
    long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
    long scheduleKey = key ^ 0x713ebc1c9fb1L;
    int scheduleKeyHigh = (int) (scheduleKey >>> 48);
    long scheduleKeyLow = scheduleKey << 16 >>> 16;
    LoadingState loadingState = LoadingState.APP_READY;
    if (keyHigh < 0) {
      return;
    }
    if (loadingState.isOccurred() && ApplicationManager.getApplication() != null) {
      Application app = ApplicationManager.getApplication();
      if (app.isDisposed()) {
        // Runs synchronously on the calling thread, because no lifecycle event will arrive from a
        // disposed application.
        onStart.run();
        return;
      }
      // Subscribes to AppLifecycleListener.TOPIC through a simple connection on the application's
      // message bus; the listener wraps onStart.
      app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartListener(onStart));
      return;
    }
    Object[] args = ReflectionHelper.notificationMethodsFailed(3000L, (short) scheduleKeyHigh, scheduleKeyLow, (Runnable) () -> {
      long retryKey = 133722961286341L;
      long retryKeyMixed = retryKey ^ 0x5a6cfc1fcc28L;
      // The retry passes a split derived key and the same onStart, matching runWhenAppStarted's
      // parameters, so the readiness check repeats.
      Object[] retryArgs = ReflectionHelper.notificationMethodsFailed((short) (int) (retryKeyMixed >>> 48),
        retryKeyMixed << 16 >>> 16, onStart);
      Method retryMethod = ReflectionHelper.notificationMethodsManager(1518861443667476006L, retryKey);
      invoke(retryMethod, null, retryArgs);
    });
    Method method = ReflectionHelper.notificationMethodsManager(-2797734001719691766L, key);
    invoke(method, null, args);
  }

  /**
   * Passes the runnable, ModalityState.nonModal() and a derived key to a static reflected call and
   * returns its boolean result as it is.
   */
  public static boolean invokeWhenNonModal(long key, Runnable runnable) {
    Object[] args = ReflectionHelper.notificationMethodsFailed(runnable, ModalityState.nonModal(), key ^ 0x4d8a8818eaf3L);
    Method method = ReflectionHelper.notificationMethodsManager(5242602298982463845L, key);
    return (Boolean) invoke(method, null, args);
  }

  /**
   * Runs the runnable on the event dispatch thread, waiting for it when called from another
   * thread, and returns false only when an application exists and the current modality does not
   * accept the requested state; in that case the runnable is skipped.
   */
  public static boolean invokeAndWait(Runnable runnable, @NotNull ModalityState state, long key) {
    long holderKey = key ^ 0x770e0a937606L;
    long resultKey = key ^ 0x7cb8811cb6b0L;
    // The holder starts as TRUE, so a run that is not rejected, or a run with no application at
    // all, reports true.
    ValueHolder<Boolean> valueHolder = new ValueHolder<>(Boolean.TRUE, holderKey);
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      long edtKey = 82160337608056L;
      long rejectKey = edtKey ^ 0x108f3b39f19cL;
      int rejectKeyHigh = (int) (rejectKey >>> 48);
      long rejectKeyLow = rejectKey << 16 >>> 16;
      int flag = computeFlag();
      Application app = ApplicationManager.getApplication();
      if (app != null && !ModalityState.current().accepts(state)) {
        // The current modality does not allow running now: report failure instead.
        Object[] rejectArgs = ReflectionHelper.notificationMethodsFailed((short) rejectKeyHigh, rejectKeyLow, Boolean.FALSE);
        Method rejectMethod = ReflectionHelper.notificationMethodsManager(-2545901718913672745L, edtKey);
        invoke(rejectMethod, valueHolder, rejectArgs);
        if (flag == 0) {
          return;
        }
      }
      runnable.run();
    });
    // Reads the holder's value through a reflected call once invokeAndWaitIfNeeded has returned.
    Object[] args = ReflectionHelper.notificationMethodsFailed(resultKey);
    Method method = ReflectionHelper.notificationMethodsManager(-6749124082411944774L, key);
    return (Boolean) invoke(method, valueHolder, args);
  }

  /**
   * Overwrites the shared state for all later calls; 0 turns computeFlag nonzero and changes the
   * branches that test getState.
   */
  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  /**
   * Returns the inverse of the state: 94 when state is 0 and 0 otherwise, so the default state of
   * 97 gives 0.
   */
  public static int computeFlag() {
    int current = getState();
    if (current == 0) {
      return 94;
    }
    return 0;
  }

  /**
   * Decodes one table entry on first use and caches it. The slot is (index ^ key ^ 0xffffbfc0) &
   * 0xffff and must fall in 0 to 20; after the first call a slot returns the cached string
   * whatever seed and key are given.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffbfc0) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The first encoded character's low byte selects the start offset, so the offset is fixed
      // for each entry.
      int offset = STRING_OFFSETS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The low byte and the second byte of seed ^ key, minus the offset and wrapped into 0 to
      // 255, start the even and odd keys; for example, a low byte of 16 with offset 124 gives 16 -
      // 124 = -108, which becomes 148.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The rolling update rotates the 8-bit key right by 3 and XORs it with the character
          // just decoded; for example, 148 rotates to 146 before the XOR, so each decoded
          // character changes the key for the next position of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored so that later requests for this slot skip decoding.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Calls the method and lets its own exception escape unwrapped.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException ex) {
      // The target's exception is rethrown as it is, including checked exceptions, so callers see
      // the original type and never an InvocationTargetException.
      throw rethrow(ex.getTargetException());
    } catch (IllegalAccessException ex) {
      throw rethrow(ex);
    }
  }

  /**
   * The unchecked cast to T lets any Throwable be thrown without declaring it; the
   * RuntimeException return type only lets callers write throw rethrow(...), and the method never
   * returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
