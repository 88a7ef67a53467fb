/*
 * Shows license notices as IDE notifications or as an in-product dialog, turns notice XML into
 * ParsedNotice objects, and runs callbacks once the application is ready, on lifecycle events, in
 * the background or under a given modality. Most calls go through ReflectionHelper: a Method is
 * looked up from a constant plus an id and invoked, and any InvocationTargetException is unwrapped
 * so the callee's own exception escapes through rethrowChecked. Each public method takes a long id
 * and derives further ids from it by XOR with fixed constants, passing them to the methods it
 * reaches. The static key, read once per call through getKey, decides between branches. String
 * literals come from decodeString, which decodes on first use the entries prepared by the static
 * initializer.
 */
package com.intellij.ide.confirm;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.Notice;
import com.intellij.ide.license.NoticeAction;
import com.intellij.ide.license.NoticeKind;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notice.policy.NoticePolicy;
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
import com.jetbrains.common.ref.ValueRef;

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
 * Declares only static members and no state beyond key and the two string arrays, so every method
 * works on its arguments, the derived ids and whatever the reflected calls return.
 */
public final class ObfuscationGuard {
  // Flow key: several branches below take another path while it is null.
  private static String key;
  /**
   * Filled once by the static initializer with 21 intermediate strings; decodeString reads an
   * entry by index and never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings: slot i stays null until decodeString first decodes
   * entry i, and after that the interned result is returned directly.
   */
  private static final String[] decodedStrings;

  static {
    // Holds one string per decoded block; count is its write cursor, and the two data segments
    // together must yield at most 21 blocks or the store at the end of the loop overflows the
    // array.
    String[] decoded = new String[21];
    int count = 0;
    String data = "";
    // Length of the current data segment; a block ends the segment once the cursor moves past this
    // length.
    int dataLength = "".length();
    // Length of the first block; the length of every later block is read from the data itself.
    int chunkLength = 11;
    // Starts at -1 because the loop increments the cursor before reading, so the first block
    // begins at offset 0.
    int position = -1;
    // Runs before any other static code, so key already holds a non-null value when the first
    // public method is called, unless setKey is called with null later.
    setKey("");
    // Seed for the first segment; the second segment switches to a different seed below.
    int seed = 88;
    // Turns true once the loop has moved on to the second segment, so that reaching the end of
    // that segment stops the loop and does not switch again.
    boolean lastBlock = false;
    while (true) {
      position++;
      // Copies the next chunkLength characters starting at the cursor into a fresh array, which
      // the do-while then decodes in place.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every char is xored with the block seed and a 7-step mask; the first char is always decoded
      do {
        // The mask cycles with period 7 over the position inside the block, so index 9 uses the
        // case-2 value, the same one index 2 uses.
        int mask = switch (index % 7) {
          case 0 -> 102;
          case 1 -> 98;
          case 2 -> 48;
          case 3 -> 69;
          case 4 -> 35;
          case 5 -> 26;
          default -> 34;
        };
        // Combining the seed with the mask first means a block's seed changes every character in
        // it, while the mask varies by position.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning means equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Skips the block just decoded; when data remains, the character at the new cursor gives the
      // next block's length, and the pre-increment at the top of the loop steps past that length
      // character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Ends decoding only when the second segment is also used up; after the first segment the
      // code below loads the second one instead.
      if (lastBlock) {
        break;
      }
      // Resets all per-segment state for the second segment: its data, its length, a first block
      // length of 24, the cursor and a new seed.
      data = "";
      dataLength = "".length();
      chunkLength = 24;
      position = -1;
      seed = 75;
      lastBlock = true;
    }
    // Publishes the decoded blocks; decodeString applies its own second transform to these entries
    // before any caller sees them.
    encodedStrings = decoded;
    decodedStrings = new String[21];
  }

  /**
   * Installs the forward and backward focus traversal key sets on the text area, each built by a
   * reflected static call from one decoded keystroke description.
   */
  public static void applyFocusTraversalKeys(byte idByte, JTextArea area, long id) {
    try {
      // Rebuilds a 64-bit id from a byte and a long: the byte becomes the top 8 bits and the long
      // keeps its low 56 bits. For idByte 0x01 and id 0x0002030405060708 the result is
      // 0x0102030405060708; the sign extension of a negative byte is shifted away.
      long fullId = (long) idByte << 56 | id << 8 >>> 8;
      // KeyStroke.getKeyStroke returns null when the decoded description does not parse, and that
      // null is then passed to the reflected call.
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1602592890 + -(char) -5536, 1602723960 - (char) -9589, (int) fullId)));
      // Both halves resolve the same constant, so one static method turns each keystroke into the
      // Set that setFocusTraversalKeys expects.
      Method forwardMethod = ReflectionHelper.method(-1876518150545889786L, fullId);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping passes on the reflected method's own exception instead of the reflection
        // wrapper, and the outer catch rethrows it unchanged.
        throw e.getTargetException();
      }
      // 0: forward traversal keys, 1: backward traversal keys
      area.setFocusTraversalKeys(0, forwardKeys);
      // Uses a different slot expression from the forward key, so it decodes a different entry
      // with the same seed.
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1602592890 + -(char) -5537, -1602723960 - -(char) -24381, (int) fullId)));
      Method backwardMethod = ReflectionHelper.method(-1876518150545889786L, fullId);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Parses the title and content into a Notice and posts a notification built from it; when
   * nothing parses it posts the raw title and content with the caller's type.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long id, NotificationType type) {
    try {
      // Each derived id is the caller's id XORed with its own constant, so every reflected callee
      // gets a different value; title and content ids are then split into a top byte and the low
      // 56 bits to fit the (byte, long) parameter pairs.
      long parseId = id ^ 0x2f6bb1e18e0cL;
      long notifyId = id ^ 0xd4dc5080f59L;
      long kindId = id ^ 0x43a017cb92faL;
      long titleId = id ^ 0x847935f51ebL;
      int titleByte = (int) (titleId >>> 56);
      long titleRest = titleId << 8 >>> 8;
      long contentId = id ^ 0x33a93932b9b8L;
      int contentByte = (int) (contentId >>> 56);
      long contentRest = contentId << 8 >>> 8;
      long typeId = id ^ 0x53eb211f2dd6L;
      String currentKey = getKey();
      // These arguments match parseNotification's signature (title, content, long), and the result
      // is cast to Notice.
      Object[] parseArgs = ReflectionHelper.args(title, content, parseId);
      Method parseMethod = ReflectionHelper.method(-2362457619534122746L, id);
      Notice notice;
      try {
        notice = (Notice) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object kindSource = notice;
      // For a negative id the kind lookup is skipped and kindSource keeps the notice object
      // itself.
      if (id >= 0L) {
        // A null notice with a set key and non-negative id is the only early exit; the plain
        // branch uses an identity function, so no actions are added.
        if (currentKey != null && notice == null) {
          // nothing parsed: pass title and content on unchanged
          Object[] plainArgs = ReflectionHelper.args(title, content, notifyId, type, (Function<Notification, Notification>) notification -> notification);
          // Resolves the same constant as notifyMethod below, so both branches end in the same
          // static posting method.
          Method plainMethod = ReflectionHelper.method(-2363406578651493303L, id);
          try {
            plainMethod.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] kindArgs = ReflectionHelper.args(kindId);
        Method kindMethod = ReflectionHelper.method(-2363306238363174945L, id);
        try {
          // The kind is obtained by calling a method on the notice object with kindId.
          kindSource = kindMethod.invoke(kindSource, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NoticeKind kind = (NoticeKind) kindSource;
      Object[] titleArgs = ReflectionHelper.args((byte) titleByte, titleRest);
      Method titleMethod = ReflectionHelper.method(-2363383020749201132L, id);
      String noticeTitle;
      try {
        // Title and content are read from the notice, not from the method's arguments, so the
        // parsed values replace the caller's strings.
        noticeTitle = (String) titleMethod.invoke(notice, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args((byte) contentByte, contentRest);
      Method contentMethod = ReflectionHelper.method(-2363127031126898621L, id);
      String noticeContent;
      try {
        noticeContent = (String) contentMethod.invoke(notice, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType noticeType;
      // Keeps the caller's type only when the id is positive, the key is set and the notice has no
      // kind; otherwise the type comes from the kind.
      if (id > 0L && currentKey != null && kind == null) {
        noticeType = type;
      } else {
        Object typeSource = kind;
        if (id > 0L) {
          Object[] typeArgs = ReflectionHelper.args(typeId);
          Method typeMethod = ReflectionHelper.method(-2363228956041000342L, id);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        noticeType = (NotificationType) typeSource;
      }
      // The function passed along receives the Notification being built and returns it after
      // adding one NotificationAction per NoticeAction of the notice.
      Object[] notifyArgs = ReflectionHelper.args(noticeTitle, noticeContent, notifyId, noticeType, (Function<Notification, Notification>) notification -> {
        try {
          // Lambda ids are fixed constants rather than derived from the outer id, so the reflected
          // calls inside the lambda get the same ids on every call.
          long lambdaId = 13228191231050L;
          long actionsId = lambdaId ^ 0x95988e1f2d1L;
          int actionsByte = (int) (actionsId >>> 56);
          long actionsRest = actionsId << 8 >>> 8;
          long actionId = lambdaId ^ 0x6d050ae69c7L;
          String lambdaKey = getKey();
          Object[] actionsArgs = ReflectionHelper.args((byte) actionsByte, actionsRest);
          Method actionsMethod = ReflectionHelper.method(-5938022808318480730L, lambdaId);
          Object actions;
          try {
            // Reads the notice's actions with the split actions id; the result is only used as
            // something that yields an Iterator.
            actions = actionsMethod.invoke(notice, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-5924481523159961392L, lambdaId);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Drives the iterator by reflected hasNext and next calls, converting each action with
          // the same derived action id.
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-5971549819240974391L, lambdaId);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-5971487252710607665L, lambdaId);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NoticeAction action = (NoticeAction) next;
            Object[] createArgs = ReflectionHelper.args(actionId);
            Method createMethod = ReflectionHelper.method(-5939107652002176853L, lambdaId);
            NotificationAction notificationAction;
            try {
              notificationAction = (NotificationAction) createMethod.invoke(action, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // addAction returns the notification; with a null key the loop stops after the first
            // action and returns that result.
            Notification updated = notification.addAction(notificationAction);
            if (lambdaKey == null) {
              return updated;
            }
          }
          // Reached when the iterator is exhausted; an empty action list returns the notification
          // unchanged.
          return notification;
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-2363406578651493303L, id);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Turns XML notice content into a ParsedNotice, or returns null when the root element does not
   * match or anything throws, including malformed XML.
   */
  private static Notice parseNotification(@NlsContexts.NotificationTitle String title, String content, long id) {
    // Read once so every branch below sees the same key even if setKey runs concurrently.
    @NlsSafe String currentKey = getKey();
    try {
      @NlsSafe Element root = JDOMUtil.load(content);
      // The root name must equal one decoded string; any other root yields null at the end of the
      // method.
      if (decodeString(162133590 - 13404, 162133590 - 13200, (int) id).equals(root.getName())) {
        Namespace ns = root.getNamespace();
        // requiredText is kept as read and passed to ParsedNotice separately from text.
        String requiredText = root.getChildText(decodeString(162133590 - 13403, -162133590 - -3147, (int) id), ns);
        String text = requiredText;
        // With a key set, a missing required child rejects the whole notice, and text is then read
        // from a second child, which may be null.
        if (currentKey != null) {
          if (text == null) {
            return null;
          }
          text = root.getChildText(decodeString(162133590 - 13402, -162133590 - -19726, (int) id), ns);
        }
        String kindText = root.getChildText(decodeString(162133590 - 13401, -162133590 - -25006, (int) id), ns);
        NoticeKind kind;
        // With a non-negative id and a set key, kindText is compared to three decoded names in
        // turn, each mapped to a static NoticeKind field fetched through ReflectionHelper.field;
        // no match leaves kind null.
        resolved: {
          boolean matches = decodeString(162133590 - 13400, 162133590 - 25228, (int) id).equals(kindText);
          if (id >= 0L && currentKey != null) {
            if (matches) {
              kind = (NoticeKind) ReflectionHelper.field(5852937595930044857L, id).get(null);
              break resolved;
            }
            // Only checked after the first name failed, so the first name wins if the names
            // compare equal.
            matches = decodeString(162133590 - 13399, -162133590 - -30251, (int) id).equals(kindText);
          }
          if (currentKey != null) {
            if (matches) {
              kind = (NoticeKind) ReflectionHelper.field(5852769831182301337L, id).get(null);
              if (id >= 0L) {
                break resolved;
              }
              matches = currentKey.equals(kindText);
            } else {
              // Third candidate, compared only after the first two failed.
              matches = decodeString(162133590 - 13414, -162133590 - -3493, (int) id).equals(kindText);
            }
          }
          if (matches) {
            kind = (NoticeKind) ReflectionHelper.field(5852801298090730083L, id).get(null);
            if (currentKey != null) {
              break resolved;
            }
          }
          kind = null;
        }
        // Optional container of link items; when it is absent, links come from the no-argument
        // static call below.
        Element container = root.getChild(decodeString(162133590 - 13413, 162133590 - 1150, (int) id), ns);
        Object current = container;
        List links;
        // For a positive id and a set key, each child item that has both its text child and its
        // target child becomes a LinkAction; items missing either are skipped, and the list is
        // returned when the iterator runs out.
        collect: {
          if (id >= 0L) {
            if (current != null) {
              links = new ArrayList<>();
              // Children are fetched by a decoded element name within the root's namespace, so
              // elements with other names or namespaces are ignored.
              List children = container.getChildren(decodeString(162133590 - 13412, -162133590 - -20118, (int) id), ns);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.method(5878087622749588302L, id);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              scan:
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(5876829911265708903L, id);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                boolean exhausted;
                if (hasNext) {
                  Object[] nextArgs = ReflectionHelper.noArgs();
                  Method nextMethod = ReflectionHelper.method(5877049365173684321L, id);
                  try {
                    current = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  exhausted = false;
                } else {
                  exhausted = true;
                }
                while (true) {
                  if (!exhausted) {
                    Element item = (Element) current;
                    // First child text of the item; it is used as the LinkAction's label argument.
                    String linkText = item.getChildText(decodeString(162133590 - 13411, 162133590 - 21453, (int) id), ns);
                    // With no key, collection stops at the first item and the links list stays
                    // empty.
                    if (currentKey == null) {
                      break collect;
                    }
                    String value = linkText;
                    if (id > 0L) {
                      if (value != null) {
                        String target = item.getChildText(decodeString(162133590 - 13410, 162133590 - 1318, (int) id), ns);
                        if (target != null) {
                          // Appended through a reflected call on the list, so links keep document
                          // order.
                          Object[] addArgs = ReflectionHelper.args(new LinkAction(linkText, target));
                          Method addMethod = ReflectionHelper.method(5857770119976168439L, id);
                          try {
                            addMethod.invoke(links, addArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      }
                      // Replacing value with the key keeps the item loop going after this item,
                      // whether or not it was added.
                      value = currentKey;
                    }
                    if (value == null) {
                      exhausted = true;
                      continue;
                    }
                    break;
                  }
                  // Reached once the iterator is exhausted; with a positive id and a set key this
                  // ends collection with the list built so far.
                  current = currentKey;
                  if (id > 0L) {
                    if (current == null) {
                      break scan;
                    }
                    break collect;
                  }
                  exhausted = false;
                }
              }
            }
            // Supplies the links when there is no container; the result is cast to List, so the
            // call must return a List or null.
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.method(5856716128457242637L, id);
            try {
              current = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          links = (List) current;
        }
        // The title is the method argument, not taken from the XML; kind and links may be null.
        return new ParsedNotice(kind, text, title, requiredText, links);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Shows the in-product dialog when the policy and the notice allow it; otherwise it posts the
   * notice as a notification with its actions, like the tail of showNotification.
   */
  public static void showInProductDialog(NoticePolicy policy, Notice notice, long id) {
    try {
      // Same derivation scheme as showNotification, with different constants, so the callees here
      // get their own ids.
      long policyId = id ^ 0x6b8bee92c7a3L;
      long levelId = id ^ 0x6299d88acb6L;
      long titleId = id ^ 0x12b8b3b427a4L;
      int titleByte = (int) (titleId >>> 56);
      long titleRest = titleId << 8 >>> 8;
      long contentId = id ^ 0x295619d9cff7L;
      int contentByte = (int) (contentId >>> 56);
      long contentRest = contentId << 8 >>> 8;
      long kindId = id ^ 0x595f3720e4b5L;
      long typeId = id ^ 0x491401f45b99L;
      long notifyId = id ^ 0x17b2e5e37916L;
      String currentKey = getKey();
      Object noticeTitle;
      resolved: {
        fallback: {
          Object[] policyArgs = ReflectionHelper.args(policyId);
          Method policyMethod = ReflectionHelper.method(-6234041430791584755L, id);
          int state;
          try {
            // The policy's boolean answer is kept as 1 or 0 so the same variable can later hold
            // the notice's integer level.
            state = ((Boolean) policyMethod.invoke(policy, policyArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (currentKey != null) {
            if (state == 0) {
              break fallback;
            }
            if (id <= 0L) {
              noticeTitle = notice;
              break resolved;
            }
            // The notice's level replaces the policy flag; a negative level sends the notice to
            // the notification path.
            Object[] levelArgs = ReflectionHelper.args(levelId);
            Method levelMethod = ReflectionHelper.method(-6234120549065565077L, id);
            try {
              state = (Integer) levelMethod.invoke(notice, levelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (id >= 0L) {
            if (state < 0) {
              break fallback;
            }
            // A non-negative level still needs the dialog feature to be enabled before a dialog is
            // scheduled.
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break fallback;
          }
          Application application = ApplicationManager.getApplication();
          // Arguments are a Runnable and the non-modal state, invoked on the Application, so the
          // dialog is created by that later call rather than on the current thread.
          Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogId = 88813264840030L;
              Object[] valueArgs = ReflectionHelper.args(dialogId ^ 0x15c589ce214fL);
              Method valueMethod = ReflectionHelper.method(2630919737558520210L, dialogId);
              int value;
              try {
                // The dialog gets an int read from the notice and a long from a static no-argument
                // call; both are read when the Runnable runs, not when it is scheduled.
                value = (Integer) valueMethod.invoke(notice, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionHelper.noArgs();
              Method timeMethod = ReflectionHelper.method(2607032059237043937L, dialogId);
              long time;
              try {
                time = (Long) timeMethod.invoke(null, timeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, value, time);
              // handleAction is called after show returns, so it runs once the dialog has been
              // shown.
              dialog.show();
              dialog.handleAction();
            } catch (Throwable t) {
              throw rethrowChecked(t);
            }
          }, ModalityState.nonModal());
          Method laterMethod = ReflectionHelper.method(-6210794019427943389L, id);
          try {
            laterMethod.invoke(application, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a set key, scheduling the dialog ends the method and no notification is posted.
          if (currentKey != null) {
            return;
          }
        }
        // no dialog shown: fall back to a notification
        Object[] titleArgs = ReflectionHelper.args((byte) titleByte, titleRest);
        Method titleMethod = ReflectionHelper.method(-6233956785134856357L, id);
        try {
          noticeTitle = titleMethod.invoke(notice, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = ReflectionHelper.args((byte) contentByte, contentRest);
      Method contentMethod = ReflectionHelper.method(-6234276544485409268L, id);
      Object noticeContent;
      try {
        noticeContent = contentMethod.invoke(notice, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The kind comes from the notice and the type from the kind, so a notice without a kind
      // fails here through a reflected call on null.
      Object[] kindArgs = ReflectionHelper.args(kindId);
      Method kindMethod = ReflectionHelper.method(-6233892827549498992L, id);
      Object kind;
      try {
        kind = kindMethod.invoke(notice, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeId);
      Method typeMethod = ReflectionHelper.method(-6234383528861549531L, id);
      Object noticeType;
      try {
        noticeType = typeMethod.invoke(kind, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same action-adding function as in showNotification, using its own fixed lambda id and
      // method constants.
      Object[] notifyArgs = ReflectionHelper.args(noticeTitle, noticeContent, notifyId, noticeType, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaId = 37441928032769L;
          long actionsId = lambdaId ^ 0x2753c593ac9aL;
          int actionsByte = (int) (actionsId >>> 56);
          long actionsRest = actionsId << 8 >>> 8;
          long actionId = lambdaId ^ 0x28da1ddc378cL;
          String lambdaKey = getKey();
          Object[] actionsArgs = ReflectionHelper.args((byte) actionsByte, actionsRest);
          Method actionsMethod = ReflectionHelper.method(-874602410550480659L, lambdaId);
          Object actions;
          try {
            actions = actionsMethod.invoke(notice, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-899825490332930405L, lambdaId);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-906379001413129854L, lambdaId);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-906861861111371132L, lambdaId);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NoticeAction action = (NoticeAction) next;
            Object[] createArgs = ReflectionHelper.args(actionId);
            Method createMethod = ReflectionHelper.method(-873941298658574624L, lambdaId);
            NotificationAction notificationAction;
            try {
              notificationAction = (NotificationAction) createMethod.invoke(action, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification updated = notification.addAction(notificationAction);
            if (lambdaKey == null) {
              return updated;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-6233996998941115898L, id);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Waits for the application to be ready, expires earlier notices that match, then posts the
   * function's result for a new NoticeNotification.
   */
  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long id, NotificationType type, Function function) {
    try {
      // The arguments (long, AppReadyListener) match runWhenAppReady's parameters, so this body
      // runs later on the event thread rather than at call time.
      Object[] readyArgs = ReflectionHelper.args(id ^ 0x1bb368cb362L, (AppReadyListener) application -> {
        try {
          long listenerId = 87674538902598L;
          long expireId = listenerId ^ 0x251a501ed602L;
          long notificationId = listenerId ^ 0x7ea9657c22e1L;
          // drop earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
            try {
              long equalsId = 47712091704612L;
              String currentKey = getKey();
              // All three comparisons go through the same static two-argument method constant,
              // applied to type, title and content in turn; any false stops the chain.
              Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
              Method typeMethod = ReflectionHelper.method(903281769075008215L, equalsId);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With no key only the type decides, so every notice of the same type is expired.
              if (currentKey == null) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
              Method titleMethod = ReflectionHelper.method(903281769075008215L, equalsId);
              try {
                matches = (Boolean) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
              Method contentMethod = ReflectionHelper.method(903281769075008215L, equalsId);
              try {
                matches = (Boolean) contentMethod.invoke(null, contentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            } catch (Throwable t) {
              throw rethrowChecked(t);
            }
          }, expireId);
          Method expireMethod = ReflectionHelper.method(5014766541386350590L, listenerId);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new NoticeNotification(notificationId, title, content, type));
          Method applyMethod = ReflectionHelper.method(4988781556833947077L, listenerId);
          Object result;
          try {
            // The caller's function may decorate or replace the notification; whatever it returns
            // is cast and posted, so it must return a Notification.
            result = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) result);
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      });
      Method readyMethod = ReflectionHelper.method(-3447412467592909332L, id);
      try {
        readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Expires each NoticeNotification currently known to the NotificationsManager for which the
   * filter returns true.
   */
  public static void expireNotifications(Predicate filter, long id) {
    try {
      // The null argument is the project; the array is a snapshot, so notifications added during
      // the loop are not visited.
      NoticeNotification[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(NoticeNotification.class, null);
      String currentKey = getKey();
      int count = notifications.length;
      int index = 0;
      while (index < count) {
        NoticeNotification notification = notifications[index];
        // The index only advances inside this branch; each notification is tested once through the
        // filter's reflected method.
        if (id >= 0L && currentKey != null) {
          Object[] testArgs = ReflectionHelper.args(notification);
          Method testMethod = ReflectionHelper.method(-7783019864125190415L, id);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(filter, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        // With no key the loop ends after its first pass.
        if (currentKey == null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Wraps the handler and callback in one JsonFormatException object and hands it, with a derived
   * id, to a static registration method.
   */
  public static void registerHandler(Consumer handler, Runnable callback, long id) {
    try {
      Object[] handlerArgs = ReflectionHelper.args(id ^ 0x3f2f40c1e44bL, new JsonFormatException(handler, callback));
      Method handlerMethod = ReflectionHelper.method(-8718570630757057851L, id);
      try {
        handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Runs the callback on the event thread once the application exists and has reached APP_READY,
   * retrying until then; the callback gets the Application, or a separate call when the
   * application is disposed.
   */
  public static void runWhenAppReady(@NotNull long id, @NotNull AppReadyListener callback) {
    try {
      String currentKey = getKey();
      // A non-positive id makes the method do nothing, so callers must pass a positive id.
      if (id <= 0L) {
        return;
      }
      if (currentKey != null && callback == null) {
        // The int argument is one of the indexes expansionError switches on; each null check in
        // this class passes its own index from 0 to 3.
        Object[] errorArgs = ReflectionHelper.args(0);
        Method errorMethod = ReflectionHelper.method(7138078908789230736L, id);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long readyId = 72330879148539L;
          long retryId = readyId ^ 0x65edd14dd58fL;
          long disposedId = readyId ^ 0x643b48ddb3baL;
          String lambdaKey = getKey();
          Application application = ApplicationManager.getApplication();
          // A null key also sends control to the retry path, as does a missing or not yet ready
          // application.
          if (lambdaKey == null || application == null || !LoadingState.APP_READY.isOccurred()) {
            // try again later: after 3 s while there is no application, else after 100 ms
            Object[] retryArgs = ReflectionHelper.args(application == null ? 3000L : 100L, (Runnable) () -> {
              try {
                long againId = 102188916044501L;
                // Arguments (long, callback) match this method's own parameters, so each retry
                // runs the whole check again.
                Object[] againArgs = ReflectionHelper.args(againId ^ 0x9d302391006L, callback);
                Method againMethod = ReflectionHelper.method(8308117426896801416L, againId);
                try {
                  againMethod.invoke(null, againArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrowChecked(t);
              }
            }, retryId);
            Method retryMethod = ReflectionHelper.method(-6901101279732430706L, readyId);
            try {
              retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaKey != null) {
              return;
            }
          }
          // A disposed application is not passed to the callback; instead the callback's other
          // method gets a derived id.
          if (application.isDisposed()) {
            Object[] disposedArgs = ReflectionHelper.args(disposedId);
            Method disposedMethod = ReflectionHelper.method(-6906928640049792115L, readyId);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaKey != null) {
              return;
            }
          }
          Object[] readyArgs = ReflectionHelper.args(application);
          Method readyMethod = ReflectionHelper.method(-6897299158706525694L, readyId);
          try {
            // Normal path: the callback receives the live Application.
            readyMethod.invoke(callback, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      });
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Runs the runnable on the application's executor once the application is ready; before that it
   * reschedules itself every 3 seconds.
   */
  public static void runInBackground(@NotNull Runnable runnable, long id) {
    try {
      // Index 1 selects the message for this parameter; the call throws IllegalArgumentException
      // before any work is queued.
      if (id > 0L && runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(260922418773453825L, id);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A negative id returns without running anything; an id of zero still passes both guards.
      if (id < 0L) {
        return;
      }
      // Both conditions are needed: APP_READY can be reported before getApplication returns
      // non-null.
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.method(229947778108865871L, id);
        try {
          executeMethod.invoke(executor, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // application not ready yet: retry in 3 seconds
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      // The retry body calls a static (Runnable, long) method, matching this method's parameters,
      // with a fixed derived id.
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaId = 110324468219265L;
          Object[] retryArgs = ReflectionHelper.args(runnable, lambdaId ^ 0x46092375ffc3L);
          Method retryMethod = ReflectionHelper.method(-265824931413967004L, lambdaId);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.method(230237638158206837L, id);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Runs the runnable when the application starts, using an AppLifecycleListener subscription, or
   * immediately when the application is already disposed; before readiness it retries every 3
   * seconds.
   */
  public static void runOnAppLifecycle(@NotNull byte idByte, @NotNull Runnable runnable, long id) {
    try {
      // Same reassembly as in applyFocusTraversalKeys: the byte supplies the top 8 bits and id the
      // low 56.
      long fullId = (long) idByte << 56 | id << 8 >>> 8;
      long retryId = fullId ^ 0x5a8133ef3101L;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(4947669787801889590L, fullId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A negative top byte returns here, after the null check but before any scheduling.
      if (idByte < 0) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
          // Runs synchronously on the caller's thread, since a disposed application would not
          // deliver lifecycle events.
          runnable.run();
          return;
        }
        // AppStartedListener wraps the runnable, so the subscription decides when it runs; this
        // method returns at once.
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartedListener(runnable));
        return;
      }
      Object[] retryArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
        try {
          long lambdaId = 104661818403606L;
          long againId = lambdaId ^ 0x21944078ae63L;
          // The retry passes its id as a top byte and a low 56-bit part, matching this method's
          // (byte, Runnable, long) parameters.
          Object[] againArgs = ReflectionHelper.args((byte) (int) (againId >>> 56), runnable, againId << 8 >>> 8);
          Method againMethod = ReflectionHelper.method(-1529121817485972729L, lambdaId);
          try {
            againMethod.invoke(null, againArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      }, retryId);
      Method retryMethod = ReflectionHelper.method(4950691429168770048L, fullId);
      try {
        retryMethod.invoke(null, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Delegates to one static call with the runnable, the non-modal state and a derived id,
   * returning its Boolean; a null result would throw NullPointerException on unboxing.
   */
  public static boolean runWithModality(long id, Runnable runnable) {
    try {
      Object[] runArgs = ReflectionHelper.args(runnable, ModalityState.nonModal(), id ^ 0x310f79838592L);
      Method runMethod = ReflectionHelper.method(431001087670609570L, id);
      try {
        return (Boolean) runMethod.invoke(null, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Runs the runnable on the event thread, waiting for it, unless the current modality does not
   * accept the requested one; returns whether it ran.
   */
  public static boolean invokeAndWaitInModality(Runnable runnable, @NotNull ModalityState modalityState, long id) {
    try {
      long refId = id ^ 0x5d0ef7b1e39dL;
      int refByte = (int) (refId >>> 56);
      long refRest = refId << 8 >>> 8;
      long resultId = id ^ 0x537919ebe447L;
      if (modalityState == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(-9222555149887541347L, id);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Starts as TRUE so the result stays true unless the lambda records a modality mismatch.
      ValueRef result = new ValueRef<>(Boolean.TRUE, (byte) refByte, refRest);
      // Runs inline when already on the event thread, otherwise blocks until the lambda finishes,
      // so the result read below includes the lambda's write.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaId = 8942409248136L;
          long setId = lambdaId ^ 0x75202f0f6529L;
          int setByte = (int) (setId >>> 56);
          long setRest = setId << 8 >>> 8;
          String currentKey = getKey();
          Application application = ApplicationManager.getApplication();
          // Without an application the modality is not checked and the runnable always runs.
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            // wrong modality: report false instead of running
            Object[] setArgs = ReflectionHelper.args((byte) setByte, Boolean.FALSE, setRest);
            Method setMethod = ReflectionHelper.method(7807901686590064537L, lambdaId);
            try {
              setMethod.invoke(result, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (currentKey != null) {
              return;
            }
          }
          // An exception from the runnable is rethrown unchanged and leaves the result as TRUE.
          runnable.run();
        } catch (Throwable t) {
          throw rethrowChecked(t);
        }
      });
      Object[] getArgs = ReflectionHelper.args(resultId);
      Method getMethod = ReflectionHelper.method(-9219768518299505500L, id);
      Object value;
      try {
        // The value is read back through a reflected getter with its own derived id, then cast to
        // Boolean.
        value = getMethod.invoke(result, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Throws an IllegalArgumentException whose message formats three decoded strings chosen by the
   * index; the catch rethrows that same exception unchanged.
   */
  private static void expansionError(int index) {
    try {
      long messageId = 46415968235758L;
      // All strings here use the fixed messageId, so the slot expressions alone select the
      // entries.
      String format = decodeString(-256635060 - 11597, 256635060 + 17827, (int) messageId);
      Object[] values = new Object[3];
      // Only index 3 gets a different first value; indexes 0, 1 and 2 share the default.
      switch (index) {
        case 3:
          values[0] = decodeString(-256635060 - 11599, 256635060 + 17342, (int) messageId);
          break;
        default:
          values[0] = decodeString(-256635060 - 11600, 256635060 + 9371, (int) messageId);
          break;
      }
      values[1] = decodeString(-256635060 - 11626, 256635060 + 23689, (int) messageId);
      // The third value has its own entry for indexes 1, 2 and 3, and index 0 falls to the
      // default.
      switch (index) {
        case 1:
          values[2] = decodeString(-256635060 - 11628, -256635060 - 13859, (int) messageId);
          break;
        case 2:
          values[2] = decodeString(-256635060 - 11627, 256635060 + 24241, (int) messageId);
          break;
        case 3:
          values[2] = decodeString(-256635060 - 11622, -256635060 - 12642, (int) messageId);
          break;
        default:
          values[2] = decodeString(-256635060 - 11625, -256635060 - 26443, (int) messageId);
          break;
      }
      throw new IllegalArgumentException(String.format(format, values));
    } catch (Throwable t) {
      throw rethrowChecked(t);
    }
  }

  /**
   * Unsynchronized static write; methods read it once into a local so one call works with a single
   * value.
   */
  public static void setKey(String key) {
    ObfuscationGuard.key = key;
  }

  public static String getKey() {
    return key;
  }

  // Decodes one of the encoded strings on first use and caches it.
  private static String decodeString(int slot, int mask, int seed) {
    // Only the low 16 bits of slot XOR seed XOR the constant pick the entry, so the caller's int
    // id changes which entry a slot expression selects; the index must land in 0 to 20, the
    // arrays' size, or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (slot ^ seed ^ 0xffff911c) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The shift is chosen by the low byte of the still-encoded first character, before the loop
      // below changes that character.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 41; case 1 -> 167; case 2 -> 205; case 3 -> 58; case 4 -> 141; case 5 -> 229; case 6 -> 47; case 7 -> 97;
        case 8 -> 53; case 9 -> 100; case 10 -> 127; case 11 -> 6; case 12 -> 128; case 13 -> 111; case 14 -> 181; case 15 -> 101;
        case 16 -> 149; case 17 -> 235; case 18 -> 22; case 19 -> 2; case 20 -> 250; case 21 -> 199; case 22 -> 164; case 23 -> 221;
        case 24 -> 83; case 25 -> 93; case 26 -> 82; case 27 -> 157; case 28 -> 223; case 29 -> 175; case 30 -> 173; case 31 -> 40;
        case 32 -> 237; case 33 -> 44; case 34 -> 84; case 35 -> 51; case 36 -> 95; case 37 -> 222; case 38 -> 78; case 39 -> 76;
        case 40 -> 218; case 41 -> 152; case 42 -> 16; case 43 -> 68; case 44 -> 144; case 45 -> 3; case 46 -> 107; case 47 -> 242;
        case 48 -> 48; case 49 -> 119; case 50 -> 163; case 51 -> 38; case 52 -> 61; case 53 -> 26; case 54 -> 105; case 55 -> 33;
        case 56 -> 212; case 57 -> 79; case 58 -> 196; case 59 -> 240; case 60 -> 188; case 61 -> 115; case 62 -> 217; case 63 -> 248;
        case 64 -> 67; case 65 -> 189; case 66 -> 49; case 67 -> 122; case 68 -> 179; case 69 -> 168; case 70 -> 135; case 71 -> 20;
        case 72 -> 191; case 73 -> 162; case 74 -> 148; case 75 -> 63; case 76 -> 87; case 77 -> 17; case 78 -> 253; case 79 -> 249;
        case 80 -> 143; case 81 -> 10; case 82 -> 54; case 83 -> 228; case 84 -> 13; case 85 -> 156; case 86 -> 35; case 87 -> 244;
        case 88 -> 34; case 89 -> 70; case 90 -> 85; case 91 -> 30; case 92 -> 190; case 93 -> 21; case 94 -> 155; case 95 -> 185;
        case 96 -> 210; case 97 -> 77; case 98 -> 73; case 99 -> 55; case 100 -> 193; case 101 -> 18; case 102 -> 146; case 103 -> 19;
        case 104 -> 116; case 105 -> 137; case 106 -> 255; case 107 -> 201; case 108 -> 213; case 109 -> 109; case 110 -> 62; case 111 -> 108;
        case 112 -> 215; case 113 -> 241; case 114 -> 112; case 115 -> 186; case 116 -> 94; case 117 -> 28; case 118 -> 56; case 119 -> 103;
        case 120 -> 182; case 121 -> 150; case 122 -> 130; case 123 -> 117; case 124 -> 203; case 125 -> 1; case 126 -> 160; case 127 -> 158;
        case 128 -> 166; case 129 -> 113; case 130 -> 125; case 131 -> 72; case 132 -> 24; case 133 -> 139; case 134 -> 31; case 135 -> 239;
        case 136 -> 0; case 137 -> 124; case 138 -> 238; case 139 -> 214; case 140 -> 80; case 141 -> 69; case 142 -> 170; case 143 -> 29;
        case 144 -> 9; case 145 -> 172; case 146 -> 12; case 147 -> 46; case 148 -> 66; case 149 -> 161; case 150 -> 180; case 151 -> 60;
        case 152 -> 225; case 153 -> 233; case 154 -> 200; case 155 -> 243; case 156 -> 209; case 157 -> 183; case 158 -> 81; case 159 -> 75;
        case 160 -> 110; case 161 -> 133; case 162 -> 174; case 163 -> 45; case 164 -> 37; case 165 -> 39; case 166 -> 194; case 167 -> 5;
        case 168 -> 129; case 169 -> 254; case 170 -> 247; case 171 -> 138; case 172 -> 169; case 173 -> 208; case 174 -> 126; case 175 -> 211;
        case 176 -> 74; case 177 -> 165; case 178 -> 114; case 179 -> 90; case 180 -> 246; case 181 -> 134; case 182 -> 92; case 183 -> 11;
        case 184 -> 106; case 185 -> 197; case 186 -> 132; case 187 -> 121; case 188 -> 71; case 189 -> 245; case 190 -> 52; case 191 -> 232;
        case 192 -> 192; case 193 -> 123; case 194 -> 220; case 195 -> 198; case 196 -> 145; case 197 -> 142; case 198 -> 14; case 199 -> 86;
        case 200 -> 187; case 201 -> 4; case 202 -> 159; case 203 -> 147; case 204 -> 7; case 205 -> 202; case 206 -> 15; case 207 -> 184;
        case 208 -> 118; case 209 -> 104; case 210 -> 227; case 211 -> 236; case 212 -> 50; case 213 -> 42; case 214 -> 216; case 215 -> 206;
        case 216 -> 8; case 217 -> 32; case 218 -> 136; case 219 -> 178; case 220 -> 176; case 221 -> 153; case 222 -> 224; case 223 -> 27;
        case 224 -> 195; case 225 -> 65; case 226 -> 234; case 227 -> 207; case 228 -> 64; case 229 -> 252; case 230 -> 251; case 231 -> 59;
        case 232 -> 57; case 233 -> 204; case 234 -> 177; case 235 -> 151; case 236 -> 23; case 237 -> 88; case 238 -> 36; case 239 -> 219;
        case 240 -> 120; case 241 -> 89; case 242 -> 131; case 243 -> 230; case 244 -> 226; case 245 -> 154; case 246 -> 102; case 247 -> 91;
        case 248 -> 171; case 249 -> 43; case 250 -> 96; case 251 -> 140; case 252 -> 25; case 253 -> 231; case 254 -> 98;
        default -> 99;
      };
      // The low byte of mask XOR seed starts the even-position key, the second byte the odd one,
      // each reduced by the shift modulo 256: a low byte of 10 with a shift of 20 gives -10,
      // corrected to 246.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
          // character's key depends on all earlier characters at the same parity: key 1 becomes 32
          // before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored only after the whole string is decoded; concurrent first calls may each decode it,
      // producing equal interned strings.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * E is inferred as RuntimeException at each call site and the cast is erased, so the original
   * Throwable, checked or not, propagates unwrapped; the method never returns, and its return type
   * lets callers write throw rethrowChecked(t).
   */
  private static <E extends Throwable> RuntimeException rethrowChecked(Throwable throwable) throws E {
    throw (E) throwable;
  }
}
