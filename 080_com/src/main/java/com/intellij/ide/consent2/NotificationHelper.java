package com.intellij.ide.consent2;

import com.intellij.account.core.BuildContext;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.support.reflect.NotificationActionSource;
import com.intellij.ide.support.reflect.NotificationConfig;
import com.intellij.ide.support.reflect.NotificationSettings;
import com.intellij.ide.reflect.ReflectionHelper;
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

import com.jetbrains.beans.Verdict;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {
  private static String[] flowKeys;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Substitution table that derives the XOR seeds of a string from its first character
  private static final int[] SEED_TABLE = {
    56, 158, 8, 184, 192, 113, 210, 47, 254, 110, 147, 183, 72, 30, 85, 80,
    222, 239, 6, 200, 215, 65, 255, 251, 105, 219, 212, 177, 150, 253, 67, 233,
    218, 194, 241, 79, 81, 247, 234, 3, 17, 50, 34, 203, 28, 121, 195, 103,
    182, 13, 129, 145, 64, 69, 151, 162, 242, 7, 153, 106, 32, 140, 118, 155,
    109, 161, 55, 96, 172, 9, 108, 208, 134, 18, 190, 54, 87, 40, 174, 115,
    12, 156, 214, 199, 217, 248, 220, 157, 68, 166, 31, 5, 173, 26, 100, 62,
    125, 104, 226, 2, 89, 0, 11, 59, 53, 133, 232, 139, 126, 120, 21, 97,
    198, 132, 36, 57, 61, 191, 204, 202, 186, 141, 91, 127, 206, 131, 116, 223,
    124, 77, 130, 92, 245, 4, 94, 175, 213, 27, 102, 138, 137, 52, 15, 95,
    238, 90, 71, 45, 189, 249, 48, 205, 163, 44, 38, 112, 39, 148, 146, 246,
    49, 73, 142, 149, 207, 197, 250, 154, 231, 135, 117, 66, 75, 76, 60, 159,
    230, 10, 1, 187, 128, 211, 244, 188, 99, 171, 35, 63, 84, 176, 111, 29,
    144, 164, 22, 167, 74, 185, 93, 43, 179, 243, 252, 24, 20, 122, 101, 46,
    82, 19, 168, 51, 225, 16, 196, 224, 58, 178, 25, 23, 88, 201, 216, 70,
    42, 237, 181, 235, 37, 227, 136, 143, 170, 180, 229, 165, 14, 160, 78, 119,
    240, 169, 86, 114, 41, 236, 33, 83, 209, 107, 221, 228, 98, 152, 123, 193
  };

  static {
    String[] strings = new String[21];
    int count = 0;
    setFlowKeys(new String[5]);
    // Two packed blobs of length-prefixed chunks, each chunk masked with the blob's key
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = '\u000b';
    int key = 9;
    int position = 0;
    boolean lastBlob = false;
    int[] masks = {18, 99, 22, 85, 91, 115, 28};
    while (true) {
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ masks[k % 7]));
      }
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        position++;
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0018';
      key = 55;
      position = 0;
      lastBlob = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea areaText, long key) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
        decodeString(-1446881730 - -(char) -22697, -1446881730 - -28431, (int) key)));
      Method forwardMethod = ReflectionHelper.findMethod(-8577042370464690411L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      areaText.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
        decodeString(-1446881730 - -(char) -22698, 1446881730 - (char) -25548, (int) key)));
      Method backwardMethod = ReflectionHelper.findMethod(-8577042370464690411L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      areaText.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String notificationTitle,
                                      @NlsContexts.NotificationContent String notificationContent,
                                      NotificationType notificationType, long key) {
    try {
      long parseKey = key ^ 0x2966c0b957bL;
      long notifyKey = key ^ 0x57032d1900dL;
      long settingsKey = key ^ 0x25545cf0387cL;
      long titleKey = key ^ 0x7614bf34dc77L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = key ^ 0x4be89f299b7aL;
      long typeKey = key ^ 0x11a389ec7b65L;
      Object[] parseArgs = ReflectionHelper.args(notificationTitle, parseKey, notificationContent);
      Method parseMethod = ReflectionHelper.findMethod(879499330207102123L, key);
      NotificationConfig notificationConfig;
      try {
        notificationConfig = (NotificationConfig) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (notificationConfig == null) {
        // Content is not a structured notification: show it as it is
        Object[] plainArgs = ReflectionHelper.args(notificationTitle, notificationContent, notificationType, notifyKey,
          (Function<Notification, Notification>) notification -> notification);
        Method plainMethod = ReflectionHelper.findMethod(878549607535681673L, key);
        try {
          plainMethod.invoke(null, plainArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.findMethod(878677360509172867L, key);
      NotificationSettings notificationSettings;
      try {
        notificationSettings = (NotificationSettings) settingsMethod.invoke(notificationConfig, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, (short) titleKeyMid, (short) titleKeyLow);
      Method titleMethod = ReflectionHelper.findMethod(879986843979443594L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(notificationConfig, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(879907445765281332L, key);
      String content;
      try {
        content = (String) contentMethod.invoke(notificationConfig, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType type;
      if (notificationSettings == null) {
        type = notificationType;
      } else {
        Object[] typeArgs = ReflectionHelper.args(typeKey);
        Method typeMethod = ReflectionHelper.findMethod(880116628125374356L, key);
        try {
          type = (NotificationType) typeMethod.invoke(notificationSettings, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] notifyArgs = ReflectionHelper.args(title, content, type, notifyKey,
        (Function<Notification, Notification>) notification -> {
          try {
            long lambdaKey = 78923065387325L;
            long actionsKey = lambdaKey ^ 0x2cca123a0cb3L;
            long actionKey = lambdaKey ^ 0x1b0723c94249L;
            Object[] actionsArgs = ReflectionHelper.args(actionsKey);
            Method actionsMethod = ReflectionHelper.findMethod(-1665404065770870397L, lambdaKey);
            Object actions;
            try {
              actions = actionsMethod.invoke(notificationConfig, actionsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(-1675616620437051062L, lambdaKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.emptyArgs();
              Method hasNextMethod = ReflectionHelper.findMethod(-1705072372896257125L, lambdaKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.emptyArgs();
              Method nextMethod = ReflectionHelper.findMethod(-1705160068058013868L, lambdaKey);
              NotificationActionSource actionSource;
              try {
                actionSource = (NotificationActionSource) nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] actionArgs = ReflectionHelper.args(actionKey);
              Method actionMethod = ReflectionHelper.findMethod(-1665428504308808772L, lambdaKey);
              NotificationAction notificationAction;
              try {
                notificationAction = (NotificationAction) actionMethod.invoke(actionSource, actionArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              notification.addAction(notificationAction);
            }
            return notification;
          } catch (Throwable t) {
            throw wrapThrowable(t);
          }
        });
      Method notifyMethod = ReflectionHelper.findMethod(878549607535681673L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  private static NotificationConfig parseNotification(@NlsContexts.NotificationTitle String title, long key, String info) {
    try {
      @NlsSafe Element root = JDOMUtil.load(info);
      if (decodeString(-550362930 - -(char) -13469, 550362930 - 26966, (int) key).equals(root.getName())) {
        Namespace namespace = root.getNamespace();
        String primaryText = root.getChildText(
          decodeString(-550362930 - -(char) -13470, 550362930 - (char) -24745, (int) key), namespace);
        if (primaryText == null) {
          return null;
        }
        String secondaryText = root.getChildText(
          decodeString(-550362930 - -(char) -13463, 550362930 - 32310, (int) key), namespace);
        String kindText = root.getChildText(
          decodeString(-550362930 - -(char) -13464, -550362930 - -26124, (int) key), namespace);
        NotificationSettings notificationSettings;
        if (decodeString(-550362930 - -(char) -13465, -550362930 - -30386, (int) key).equals(kindText)) {
          notificationSettings = (NotificationSettings) ReflectionHelper.findField(-7400375879547125362L, key).get(null);
        } else if (decodeString(-550362930 - -(char) -13466, 550362930 - (char) -26697, (int) key).equals(kindText)) {
          notificationSettings = (NotificationSettings) ReflectionHelper.findField(-7400280390667663826L, key).get(null);
        } else if (decodeString(-550362930 - -(char) -13459, -550362930 - -(char) -20641, (int) key).equals(kindText)) {
          notificationSettings = (NotificationSettings) ReflectionHelper.findField(-7400491928973391650L, key).get(null);
        } else {
          notificationSettings = null;
        }
        Element group = root.getChild(
          decodeString(-550362930 - -(char) -13460, 550362930 - (char) -22333, (int) key), namespace);
        List entries;
        if (group != null) {
          entries = new ArrayList<>();
          List children = group.getChildren(
            decodeString(-550362930 - -(char) -13461, -550362930 - -(char) -30294, (int) key), namespace);
          Object[] iteratorArgs = ReflectionHelper.emptyArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-7356952483512545736L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.emptyArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-7351449918841824713L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.emptyArgs();
            Method nextMethod = ReflectionHelper.findMethod(-7351502445806293256L, key);
            Element entry;
            try {
              entry = (Element) nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String name = entry.getChildText(
              decodeString(-550362930 - -(char) -13462, 550362930 - (char) -14097, (int) key), namespace);
            if (name != null) {
              String value = entry.getChildText(
                decodeString(-550362930 - -(char) -13455, -550362930 - -(char) -27660, (int) key), namespace);
              if (value != null) {
                Object[] addArgs = ReflectionHelper.args(new NamedValue(name, value));
                Method addMethod = ReflectionHelper.findMethod(-7404043167814929499L, key);
                try {
                  addMethod.invoke(entries, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
          }
        } else {
          Object[] emptyListArgs = ReflectionHelper.emptyArgs();
          Method emptyListMethod = ReflectionHelper.findMethod(-7407629373588398708L, key);
          try {
            entries = (List) emptyListMethod.invoke(null, emptyListArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return new LoadFailure(notificationSettings, secondaryText, title, primaryText, entries);
      }
      return null;
    } catch (Throwable t) {
      return null;
    }
  }

  public static void showInProductNotification(BuildContext buildContext, NotificationConfig notificationConfig, long key) {
    try {
      long checkKey = key ^ 0x1a7c17bfce45L;
      long indexKey = key ^ 0xa5c05599072L;
      int indexKeyHigh = (int) (indexKey >>> 32);
      int indexKeyMid = (int) (indexKey << 32 >>> 48);
      int indexKeyLow = (int) (indexKey << 48 >>> 48);
      long titleKey = key ^ 0x6213b70b25baL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = key ^ 0x5fef971662b7L;
      long settingsKey = key ^ 0x315354cfc1b1L;
      long typeKey = key ^ 0x5a481d382a8L;
      long notifyKey = key ^ 0x11773aee69c0L;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.findMethod(-721473028902710152L, key);
      boolean allowed;
      try {
        allowed = (Boolean) checkMethod.invoke(buildContext, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (allowed) {
        Object[] indexArgs = ReflectionHelper.args(indexKeyHigh, (short) indexKeyMid, (short) indexKeyLow);
        Method indexMethod = ReflectionHelper.findMethod(-721787314332240240L, key);
        int dialogIndex;
        try {
          dialogIndex = (Integer) indexMethod.invoke(notificationConfig, indexArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (dialogIndex >= 0 && InProductNotificationDialog.enabled()) {
          Application application = ApplicationManager.getApplication();
          Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogKey = 122504120975233L;
              long idKey = dialogKey ^ 0xeea08c25bd4L;
              Object[] idArgs = ReflectionHelper.args((int) (idKey >>> 32), (short) (int) (idKey << 32 >>> 48),
                (short) (int) (idKey << 48 >>> 48));
              Method idMethod = ReflectionHelper.findMethod(4493949166708079926L, dialogKey);
              int notificationId;
              try {
                notificationId = (Integer) idMethod.invoke(notificationConfig, idArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] timeArgs = ReflectionHelper.emptyArgs();
              Method timeMethod = ReflectionHelper.findMethod(4535626092034961201L, dialogKey);
              long timestamp;
              try {
                timestamp = (Long) timeMethod.invoke(null, timeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, notificationId, timestamp);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable t) {
              throw wrapThrowable(t);
            }
          }, ModalityState.nonModal());
          Method laterMethod = ReflectionHelper.findMethod(-770511678532078787L, key);
          try {
            laterMethod.invoke(application, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      // Fall back to a regular balloon notification
      Object[] titleArgs = ReflectionHelper.args(titleKeyHigh, (short) titleKeyMid, (short) titleKeyLow);
      Method titleMethod = ReflectionHelper.findMethod(-721909268913679289L, key);
      Object title;
      try {
        title = titleMethod.invoke(notificationConfig, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(-721953422354386951L, key);
      Object content;
      try {
        content = contentMethod.invoke(notificationConfig, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.findMethod(-721521106427820722L, key);
      Object notificationSettings;
      try {
        notificationSettings = settingsMethod.invoke(notificationConfig, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method typeMethod = ReflectionHelper.findMethod(-721744248584786343L, key);
      Object type;
      try {
        type = typeMethod.invoke(notificationSettings, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.args(title, content, type, notifyKey,
        (Function<Notification, Notification>) notification -> {
          try {
            long lambdaKey = 36014991823268L;
            long actionsKey = lambdaKey ^ 0x4bccc3b7b42aL;
            long actionKey = lambdaKey ^ 0x7c01f244fad0L;
            Object[] actionsArgs = ReflectionHelper.args(actionsKey);
            Method actionsMethod = ReflectionHelper.findMethod(5798996766715138330L, lambdaKey);
            Object actions;
            try {
              actions = actionsMethod.invoke(notificationConfig, actionsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.emptyArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(5775414113577882067L, lambdaKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.emptyArgs();
              Method hasNextMethod = ReflectionHelper.findMethod(5822937384234390274L, lambdaKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.emptyArgs();
              Method nextMethod = ReflectionHelper.findMethod(5822990443775076301L, lambdaKey);
              NotificationActionSource actionSource;
              try {
                actionSource = (NotificationActionSource) nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] actionArgs = ReflectionHelper.args(actionKey);
              Method actionMethod = ReflectionHelper.findMethod(5799038316004293413L, lambdaKey);
              NotificationAction notificationAction;
              try {
                notificationAction = (NotificationAction) actionMethod.invoke(actionSource, actionArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              notification.addAction(notificationAction);
            }
            return notification;
          } catch (Throwable t) {
            throw wrapThrowable(t);
          }
        });
      Method notifyMethod = ReflectionHelper.findMethod(-721657646909302460L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void showNotificationWithActions(@NlsContexts.NotificationTitle String title,
                                                 @NlsContexts.NotificationContent String content,
                                                 NotificationType type, long key,
                                                 Function function) {
    try {
      long scheduleKey = key ^ 0x69969ee2e6c4L;
      Object[] scheduleArgs = ReflectionHelper.args((AuthException) application -> {
        try {
          long lambdaKey = 77466751409779L;
          long expireKey = lambdaKey ^ 0x3bebcb804460L;
          int expireKeyHigh = (int) (expireKey >>> 32);
          int expireKeyMid = (int) (expireKey << 32 >>> 48);
          int expireKeyLow = (int) (expireKey << 48 >>> 48);
          long notificationKey = lambdaKey ^ 0x411545495c43L;
          // Expire earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args(expireKeyHigh, (Predicate<Notification>) notification -> {
            try {
              long predicateKey = 63024266772686L;
              Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
              Method typeEqualsMethod = ReflectionHelper.findMethod(-9123316121593317078L, predicateKey);
              boolean matches;
              try {
                matches = (Boolean) typeEqualsMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (matches) {
                Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                Method titleEqualsMethod = ReflectionHelper.findMethod(-9123316121593317078L, predicateKey);
                try {
                  matches = (Boolean) titleEqualsMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              if (matches) {
                Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                Method contentEqualsMethod = ReflectionHelper.findMethod(-9123316121593317078L, predicateKey);
                try {
                  matches = (Boolean) contentEqualsMethod.invoke(null, contentArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              return matches;
            } catch (Throwable t) {
              throw wrapThrowable(t);
            }
          }, (short) expireKeyMid, (short) expireKeyLow);
          Method expireMethod = ReflectionHelper.findMethod(2282716912304542518L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ProductNotification(title, content, type, notificationKey));
          Method applyMethod = ReflectionHelper.findMethod(2237556657689621558L, lambdaKey);
          Object notification;
          try {
            notification = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        } catch (Throwable t) {
          throw wrapThrowable(t);
        }
      }, (int) (scheduleKey >>> 32), (short) (int) (scheduleKey << 32 >>> 48), (short) (int) (scheduleKey << 48 >>> 48));
      Method scheduleMethod = ReflectionHelper.findMethod(-7170283079947225545L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void expireNotifications(int keyHigh, Predicate predicate, short keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ProductNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ProductNotification.class, null);
      for (int i = 0; i < notifications.length; i++) {
        ProductNotification notification = notifications[i];
        Object[] testArgs = ReflectionHelper.args(notification);
        Method testMethod = ReflectionHelper.findMethod(6605318309603598417L, key);
        boolean matches;
        try {
          matches = (Boolean) testMethod.invoke(predicate, testArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          notification.expire();
        }
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void registerCallbacks(long key, Consumer handler, Runnable onStart) {
    try {
      long scheduleKey = key ^ 0x1df4bdde65d4L;
      Object[] scheduleArgs = ReflectionHelper.args(new CallbackHolder(handler, onStart), (int) (scheduleKey >>> 32),
        (short) (int) (scheduleKey << 32 >>> 48), (short) (int) (scheduleKey << 48 >>> 48));
      Method scheduleMethod = ReflectionHelper.findMethod(2264886087060878631L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void runOnEdt(@NotNull AuthException callback, int keyHigh, short keyMid, short keyLow) {
    SwingUtilities.invokeLater(() -> {
      try {
        long lambdaKey = 134784262615233L;
        long retryKey = lambdaKey ^ 0x1ba381bf7b11L;
        long disposedKey = lambdaKey ^ 0xec22bbe981aL;
        int disposedKeyHigh = (int) (disposedKey >>> 32);
        int disposedKeyMid = (int) (disposedKey << 32 >>> 48);
        int disposedKeyLow = (int) (disposedKey << 48 >>> 48);
        Application app = ApplicationManager.getApplication();
        if (app == null || !LoadingState.APP_READY.isOccurred()) {
          // Try again later, once the application is ready
          Object[] retryArgs = ReflectionHelper.args(app == null ? 3000L : 100L, (Runnable) () -> {
            try {
              long retryLambdaKey = 81822452839156L;
              long rerunKey = retryLambdaKey ^ 0x5957d93609d7L;
              Object[] rerunArgs = ReflectionHelper.args(callback, (int) (rerunKey >>> 32),
                (short) (int) (rerunKey << 32 >>> 48), (short) (int) (rerunKey << 48 >>> 48));
              Method rerunMethod = ReflectionHelper.findMethod(8317367060020893988L, retryLambdaKey);
              try {
                rerunMethod.invoke(null, rerunArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw wrapThrowable(t);
            }
          }, retryKey);
          Method retryMethod = ReflectionHelper.findMethod(3530871768864871044L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        if (app.isDisposed()) {
          Object[] disposedArgs = ReflectionHelper.args(disposedKeyHigh, (short) disposedKeyMid, (short) disposedKeyLow);
          Method disposedMethod = ReflectionHelper.findMethod(3539390809733613297L, lambdaKey);
          try {
            disposedMethod.invoke(callback, disposedArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        Object[] runArgs = ReflectionHelper.args(app);
        Method runMethod = ReflectionHelper.findMethod(3566203869123469371L, lambdaKey);
        try {
          runMethod.invoke(callback, runArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (Throwable t) {
        throw wrapThrowable(t);
      }
    });
  }

  public static void runAfterAppReady(@NotNull int keyHigh, short keyMid, short keyLow, @NotNull Runnable action) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(action);
        Method executeMethod = ReflectionHelper.findMethod(-7475402405474847740L, key);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // Not ready yet: check again in three seconds
      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 90318993704749L;
          long rerunKey = lambdaKey ^ 0x7cc57dfede1cL;
          Object[] rerunArgs = ReflectionHelper.args((int) (rerunKey >>> 32), (short) (int) (rerunKey << 32 >>> 48),
            (short) (int) (rerunKey << 48 >>> 48), action);
          Method rerunMethod = ReflectionHelper.findMethod(5107761251541331292L, lambdaKey);
          try {
            rerunMethod.invoke(null, rerunArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw wrapThrowable(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.findMethod(-7474557730327185927L, key);
      try {
        scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void runOnAppStart(@NotNull Runnable action, long key) {
    try {
      long retryKey = key ^ 0xd51feeca36eL;
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application app = ApplicationManager.getApplication();
        if (app.isDisposed()) {
          action.run();
          return;
        }
        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new StartupRunnableListener(action));
        return;
      }
      // Not ready yet: check again in three seconds
      Object[] retryArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
        try {
          long lambdaKey = 81899532430180L;
          Object[] rerunArgs = ReflectionHelper.args(action, lambdaKey ^ 0x261b2fc243daL);
          Method rerunMethod = ReflectionHelper.findMethod(-6145964931030880924L, lambdaKey);
          try {
            rerunMethod.invoke(null, rerunArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw wrapThrowable(t);
        }
      }, retryKey);
      Method retryMethod = ReflectionHelper.findMethod(-1621511538072974597L, key);
      try {
        retryMethod.invoke(null, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static boolean invokeLaterNonModal(Runnable action, long key) {
    try {
      Object[] invokeArgs = ReflectionHelper.args(action, key ^ 0x3cc957964c90L, ModalityState.nonModal());
      Method invokeMethod = ReflectionHelper.findMethod(-3663886251620229557L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static boolean invokeAndWaitInState(Runnable action, @NotNull long key, @NotNull ModalityState modalityState) {
    try {
      long verdictKey = key ^ 0x413de75970a1L;
      long resultKey = key ^ 0xc9a24791789L;
      int resultKeyHigh = (int) (resultKey >>> 32);
      int resultKeyMid = (int) (resultKey << 32 >>> 48);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      Verdict verdict = new Verdict<>(Boolean.TRUE, verdictKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 41918189718106L;
          long setKey = lambdaKey ^ 0x2a9ee8ab29b9L;
          Application app = ApplicationManager.getApplication();
          if (app != null && !ModalityState.current().accepts(modalityState)) {
            // The current modality does not allow running the action
            Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
            Method setMethod = ReflectionHelper.findMethod(-3780365449235608243L, lambdaKey);
            try {
              setMethod.invoke(verdict, setArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            return;
          }
          action.run();
        } catch (Throwable t) {
          throw wrapThrowable(t);
        }
      });
      Object[] getArgs = ReflectionHelper.args(resultKeyHigh, (short) resultKeyMid, (short) resultKeyLow);
      Method getMethod = ReflectionHelper.findMethod(-9091894494861405499L, key);
      Object result;
      try {
        result = getMethod.invoke(verdict, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw wrapThrowable(t);
    }
  }

  public static void setFlowKeys(String[] keys) {
    flowKeys = keys;
  }

  public static String[] getFlowKeys() {
    return flowKeys;
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x74a2) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base = SEED_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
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
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException wrapThrowable(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
