package com.intellij.ide.dialogs;

import com.intellij.account.state.Value;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.NotificationActionSpec;
import com.intellij.ide.license.NotificationData;
import com.intellij.ide.license.NotificationLevel;
import com.intellij.ide.license.core.ReflectionHelper;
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
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.beaninfo.MutableBox;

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

public final class NotificationSupport {
  private static int[] flags;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decryptString.
  static {
    String[] decoded = new String[21];
    int count = 0;
    setFlags(null);
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u000b';
    int offset = -1;
    outer:
    while (true) {
      int key = 24;
      offset++;
      String part = packed.substring(offset, offset + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask = switch (index % 7) {
            case 0 -> 57;
            case 1 -> 40;
            case 2 -> 19;
            case 3 -> 5;
            case 4 -> 70;
            case 5 -> 21;
            default -> 25;
          };
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((offset += partLength) < packedLength) {
              partLength = packed.charAt(offset);
              break;
            }
            encodedStrings = decoded;
            decodedStrings = new String[21];
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += partLength) < packedLength) {
              partLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0018';
            offset = -1;
            break;
        }
        key = 99;
        offset++;
        part = packed.substring(offset, offset + partLength);
        stage = 0;
      }
    }
  }

  public static void applyFocusTraversalKeys(long key, byte keyPart, JTextArea textArea) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      Object[] forwardArgs =
        ReflectionHelper.packArgs(KeyStroke.getKeyStroke(decryptString(794022060 + 10905, 794022060 - 15008, (int) fullKey)));
      Method forwardMethod = ReflectionHelper.findMethod(7007718740824600547L, fullKey);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs =
        ReflectionHelper.packArgs(KeyStroke.getKeyStroke(decryptString(794022060 + 10904, -794022060 - 6653, (int) fullKey)));
      Method backwardMethod = ReflectionHelper.findMethod(7007718740824600547L, fullKey);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void notify(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
                            @NlsContexts.NotificationContent String content, NotificationType type) {
    try {
      long parseKey = key ^ 0x75a45da7a562L;
      long postKeyMixed = key ^ 0x249883393019L;
      long postKey = postKeyMixed >>> 8;
      int postKeyPart = (int) (postKeyMixed << 56 >>> 56);
      long levelKey = key ^ 0x42b4f69e9d49L;
      long titleKeyMixed = key ^ 0x5b827a70f8f1L;
      long titleKey = titleKeyMixed >>> 8;
      int titleKeyPart = (int) (titleKeyMixed << 56 >>> 56);
      long contentKey = key ^ 0xf6049a12198L;
      long typeKey = key ^ 0x663716b52f00L;
      int[] flags = getFlags();
      Object[] parseArgs = ReflectionHelper.packArgs(title, parseKey, content);
      Method parseMethod = ReflectionHelper.findMethod(5427278265407966117L, key);
      NotificationData data;
      try {
        data = (NotificationData) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object levelSource = data;
      if (key >= 0L) {
        if (flags == null && data == null) {
          Object[] postArgs = ReflectionHelper.packArgs(postKey, title, content, (byte) postKeyPart, type,
                                                        (Function<Notification, Notification>) notification -> notification);
          Method postMethod = ReflectionHelper.findMethod(5427968438316124548L, key);
          try {
            postMethod.invoke(null, postArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] levelArgs = ReflectionHelper.packArgs(levelKey);
        Method levelMethod = ReflectionHelper.findMethod(5428153345844341834L, key);
        try {
          levelSource = levelMethod.invoke(levelSource, levelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NotificationLevel level = (NotificationLevel) levelSource;
      Object[] titleArgs = ReflectionHelper.packArgs(titleKey, (byte) titleKeyPart);
      Method titleMethod = ReflectionHelper.findMethod(5428218217351818385L, key);
      String resolvedTitle;
      try {
        resolvedTitle = (String) titleMethod.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.packArgs(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(5427708690308345175L, key);
      String resolvedContent;
      try {
        resolvedContent = (String) contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object typeSource = level;
      NotificationType notificationType;
      if (key >= 0L && flags == null && typeSource == null) {
        notificationType = type;
      } else {
        if (key >= 0L) {
          Object[] typeArgs = ReflectionHelper.packArgs(typeKey);
          Method typeMethod = ReflectionHelper.findMethod(5427771715977738634L, key);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notificationType = (NotificationType) typeSource;
      }
      // Attaches the actions described by the parsed notification.
      Function function = (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 59986936325901L;
          long actionsKeyMixed = lambdaKey ^ 0x4135c0ffb297L;
          long actionsKey = actionsKeyMixed >>> 8;
          int actionsKeyPart = (int) (actionsKeyMixed << 56 >>> 56);
          long actionKeyMixed = lambdaKey ^ 0x44a8dbb40b37L;
          long actionKey = actionKeyMixed >>> 8;
          int actionKeyPart = (int) (actionKeyMixed << 56 >>> 56);
          int[] actionFlags = getFlags();
          Object[] actionsArgs = ReflectionHelper.packArgs(actionsKey, (byte) actionsKeyPart);
          Method actionsMethod = ReflectionHelper.findMethod(-1814695234700777404L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(data, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-1833221725159578591L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-1844236094279058290L, lambdaKey);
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
            Method nextMethod = ReflectionHelper.findMethod(-1844740074077815804L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSpec spec = (NotificationActionSpec) next;
            Object[] actionArgs = ReflectionHelper.packArgs(actionKey, (byte) actionKeyPart);
            Method actionMethod = ReflectionHelper.findMethod(-1814075634227215000L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(spec, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (actionFlags != null) {
              return result;
            }
          }
          return notification;
        } catch (Throwable e) {
          throw rethrow(e);
        }
      };
      Object[] postArgs = ReflectionHelper.packArgs(postKey, resolvedTitle, resolvedContent, (byte) postKeyPart, notificationType, function);
      Method postMethod = ReflectionHelper.findMethod(5427968438316124548L, key);
      try {
        postMethod.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static NotificationData parseNotification(@NlsContexts.NotificationTitle String title, long key, String xml) {
    int[] flags = getFlags();
    try {
      Element element = JDOMUtil.load(xml);
      if (decryptString(-1564058310 + -(char) -5867, -1564189380 - -(char) -11007, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String idText = element.getChildText(decryptString(-1564058310 + -(char) -5866, 1564189380 - (char) -11132, (int) key), namespace);
        String messageText = idText;
        if (flags == null) {
          if (messageText == null) {
            return null;
          }
          messageText = element.getChildText(decryptString(-1564058310 + -(char) -5865, -1564189380 - -(char) -23048, (int) key),
                                             namespace);
        }
        String typeText = element.getChildText(decryptString(-1564058310 + -(char) -5864, -1564189380 - -(char) -19475, (int) key),
                                               namespace);
        NotificationLevel level;
        select:
        {
          boolean matches = decryptString(-1564058310 + -(char) -5863, 1564058310 + (char) -2711, (int) key).equals(typeText);
          if (key > 0L && flags == null) {
            if (matches) {
              level = (NotificationLevel) ReflectionHelper.findField(-1283280707557391056L, key).get(null);
              break select;
            }
            matches = decryptString(-1564058310 + -(char) -5862, 1564189380 - (char) -4525, (int) key).equals(typeText);
          }
          if (flags == null) {
            if (matches) {
              level = (NotificationLevel) ReflectionHelper.findField(-1283495194008192178L, key).get(null);
              break select;
            }
            matches = decryptString(-1564058310 + -(char) -5877, 1564189380 - (char) -6466, (int) key).equals(typeText);
          }
          if (matches) {
            level = (NotificationLevel) ReflectionHelper.findField(-1283432664091066108L, key).get(null);
            if (flags == null) {
              break select;
            }
          }
          level = null;
        }
        Element actionsElement = element.getChild(decryptString(-1564058310 + -(char) -5876, 1564058310 + (char) -7019, (int) key),
                                                  namespace);
        Object actionsSource = actionsElement;
        List actions;
        collect:
        {
          if (key > 0L) {
            if (actionsElement != null) {
              actions = new ArrayList<>();
              List children = actionsElement.getChildren(decryptString(-1564058310 + -(char) -5875, 1564189380 - (char) -4084,
                                                                       (int) key), namespace);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(-1253675121581411362L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.findMethod(-1258856277846002578L, key);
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
                Method nextMethod = ReflectionHelper.findMethod(-1259183510651603740L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element actionElement = (Element) next;
                String actionId = actionElement.getChildText(decryptString(-1564058310 + -(char) -5874, 1564189380 - (char) -9461,
                                                                           (int) key), namespace);
                if (flags != null) {
                  break collect;
                }
                if (actionId != null) {
                  String actionText = actionElement.getChildText(decryptString(-1564058310 + -(char) -5873,
                                                                               1564189380 - (char) -16740, (int) key), namespace);
                  if (key >= 0L && actionText != null) {
                    Object[] addArgs = ReflectionHelper.packArgs(new KeyValuePair(actionId, actionText));
                    Method addMethod = ReflectionHelper.findMethod(-1277943735576352944L, key);
                    try {
                      addMethod.invoke(actions, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
              }
              if (flags == null) {
                break collect;
              }
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.findMethod(-1275025860756535022L, key);
            try {
              actionsSource = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          actions = (List) actionsSource;
        }
        return new NotificationDescriptor(level, messageText, title, idText, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductNotification(long key, Value value, NotificationData data) {
    try {
      long enabledKeyMixed = key ^ 0x52ce0d9327b5L;
      long enabledKey = enabledKeyMixed >>> 8;
      int enabledKeyPart = (int) (enabledKeyMixed << 56 >>> 56);
      long statusKey = key ^ 0x19015c6ecab7L;
      long titleKeyMixed = key ^ 0x6002adffa7a2L;
      long titleKey = titleKeyMixed >>> 8;
      int titleKeyPart = (int) (titleKeyMixed << 56 >>> 56);
      long contentKey = key ^ 0x34e09e2e7ecbL;
      long levelKey = key ^ 0x79342111c21aL;
      long typeKey = key ^ 0x5db7c13a7053L;
      long postKeyMixed = key ^ 0x1f1854b66f4aL;
      long postKey = postKeyMixed >>> 8;
      int postKeyPart = (int) (postKeyMixed << 56 >>> 56);
      int[] flags = getFlags();
      Object titleSource = data;
      boolean resolveTitle = true;
      showDialog:
      {
        Object[] enabledArgs = ReflectionHelper.packArgs(enabledKey, (byte) enabledKeyPart);
        Method enabledMethod = ReflectionHelper.findMethod(1443224086747609964L, key);
        int status;
        try {
          status = ((Boolean) enabledMethod.invoke(value, enabledArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          if (status == 0) {
            break showDialog;
          }
          if (key <= 0L) {
            resolveTitle = false;
            break showDialog;
          }
          Object[] statusArgs = ReflectionHelper.packArgs(statusKey);
          Method statusMethod = ReflectionHelper.findMethod(1441323235069254140L, key);
          try {
            status = (Integer) statusMethod.invoke(data, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key > 0L) {
          if (status < 0) {
            break showDialog;
          }
          status = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (status == 0) {
          break showDialog;
        }
        Application application = ApplicationManager.getApplication();
        Object[] laterArgs = ReflectionHelper.packArgs((Runnable) () -> {
          try {
            long dialogKey = 119437574446430L;
            Object[] valueArgs = ReflectionHelper.packArgs(dialogKey ^ 0x5ce2314e4235L);
            Method valueMethod = ReflectionHelper.findMethod(-7168923307978174082L, dialogKey);
            int dialogValue;
            try {
              dialogValue = (Integer) valueMethod.invoke(data, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] timeArgs = ReflectionHelper.noArgs();
            Method timeMethod = ReflectionHelper.findMethod(-7192747279281063539L, dialogKey);
            long timestamp;
            try {
              timestamp = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogValue, timestamp);
            dialog.show();
            dialog.handleAction();
          } catch (Throwable e) {
            throw rethrow(e);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionHelper.findMethod(1492295514539144828L, key);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          return;
        }
      }
      if (resolveTitle) {
        Object[] titleArgs = ReflectionHelper.packArgs(titleKey, (byte) titleKeyPart);
        Method titleMethod = ReflectionHelper.findMethod(1443364328588735426L, key);
        try {
          titleSource = titleMethod.invoke(titleSource, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object resolvedTitle = titleSource;
      Object[] contentArgs = ReflectionHelper.packArgs(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(1441191236511625732L, key);
      Object resolvedContent;
      try {
        resolvedContent = contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] levelArgs = ReflectionHelper.packArgs(levelKey);
      Method levelMethod = ReflectionHelper.findMethod(1443288461815132953L, key);
      Object level;
      try {
        level = levelMethod.invoke(data, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.packArgs(typeKey);
      Method typeMethod = ReflectionHelper.findMethod(1441268561787791065L, key);
      Object notificationType;
      try {
        notificationType = typeMethod.invoke(level, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] postArgs = ReflectionHelper.packArgs(postKey, resolvedTitle, resolvedContent, (byte) postKeyPart, notificationType,
                                                    (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 59504537491263L;
          long actionsKeyMixed = lambdaKey ^ 0x41a5762982a5L;
          long actionsKey = actionsKeyMixed >>> 8;
          int actionsKeyPart = (int) (actionsKeyMixed << 56 >>> 56);
          long actionKeyMixed = lambdaKey ^ 0x44386d623b05L;
          long actionKey = actionKeyMixed >>> 8;
          int actionKeyPart = (int) (actionKeyMixed << 56 >>> 56);
          int[] actionFlags = getFlags();
          Object[] actionsArgs = ReflectionHelper.packArgs(actionsKey, (byte) actionsKeyPart);
          Method actionsMethod = ReflectionHelper.findMethod(-2962549569796777866L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(data, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-2973195863246793709L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-3002223527679177540L, lambdaKey);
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
            Method nextMethod = ReflectionHelper.findMethod(-3002728607459062730L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSpec spec = (NotificationActionSpec) next;
            Object[] actionArgs = ReflectionHelper.packArgs(actionKey, (byte) actionKeyPart);
            Method actionMethod = ReflectionHelper.findMethod(-2963057106247994022L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(spec, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (actionFlags != null) {
              return result;
            }
          }
          return notification;
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method postMethod = ReflectionHelper.findMethod(1443191517481146071L, key);
      try {
        postMethod.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle long key,
                                      @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                                      @NlsContexts.NotificationContent String content, byte keyPart, NotificationType type,
                                      Function function) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      long readyKey = fullKey ^ 0x4f20951f00c0L;
      Object[] readyArgs = ReflectionHelper.packArgs(readyKey >>> 8, (byte) (int) (readyKey << 56 >>> 56), (ApplicationAction) application -> {
        try {
          long actionKey = 49344340681256L;
          long expireKey = actionKey ^ 0x589a708da800L;
          long notificationKey = actionKey ^ 0x24b09d037711L;
          // Expires earlier notifications with the same type, title and content.
          Object[] expireArgs = ReflectionHelper.packArgs((Predicate<Notification>) notification -> {
            try {
              long equalsKey = 118788385761342L;
              int[] flags = getFlags();
              Object[] typeArgs = ReflectionHelper.packArgs(type, notification.getType());
              Method typeMethod = ReflectionHelper.findMethod(7607553548029768653L, equalsKey);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectionHelper.packArgs(title, notification.getTitle());
                Method titleMethod = ReflectionHelper.findMethod(7607553548029768653L, equalsKey);
                try {
                  matches = (Boolean) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (flags == null) {
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectionHelper.packArgs(content, notification.getContent());
                Method contentMethod = ReflectionHelper.findMethod(7607553548029768653L, equalsKey);
                try {
                  matches = (Boolean) contentMethod.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable e) {
              throw rethrow(e);
            }
          }, expireKey);
          Method expireMethod = ReflectionHelper.findMethod(-2020293059329363459L, actionKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.packArgs(new ExpiringNotification(title, content, notificationKey, type));
          Method applyMethod = ReflectionHelper.findMethod(-2065485473980888414L, actionKey);
          Object notification;
          try {
            notification = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) notification);
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method readyMethod = ReflectionHelper.findMethod(8867337652792274605L, fullKey);
      try {
        readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void expireNotifications(Predicate predicate, long key) {
    try {
      ExpiringNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpiringNotification.class, null);
      int[] flags = getFlags();
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        ExpiringNotification notification = notifications[index];
        if (key >= 0L && flags == null) {
          Object[] testArgs = ReflectionHelper.packArgs(notification);
          Method testMethod = ReflectionHelper.findMethod(5445159999528858815L, key);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (flags != null) {
          break;
        }
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void addNotificationListener(Consumer consumer, long key, Runnable runnable, byte keyPart) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      long listenerKey = fullKey ^ 0x72d5d625cf70L;
      Object[] listenerArgs = ReflectionHelper.packArgs(listenerKey >>> 8, (byte) (int) (listenerKey << 56 >>> 56),
                                                        new ConsumerRunnableAdapter(consumer, runnable));
      Method listenerMethod = ReflectionHelper.findMethod(-5422578693872819939L, fullKey);
      try {
        listenerMethod.invoke(null, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void invokeWhenReady(@NotNull long key, byte keyPart, @NotNull ApplicationAction action) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      int[] flags = getFlags();
      if (flags == null && action == null) {
        Object[] errorArgs = ReflectionHelper.packArgs(0);
        Method errorMethod = ReflectionHelper.findMethod(8902086809073018899L, fullKey);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ApplicationAction target = action;
      SwingUtilities.invokeLater(() -> {
        try {
          long readyKey = 37640982438756L;
          long retryKey = readyKey ^ 0x8a702e8dcecL;
          long disposedKeyMixed = readyKey ^ 0x39c91cf78cfbL;
          long disposedKey = disposedKeyMixed >>> 8;
          int disposedKeyPart = (int) (disposedKeyMixed << 56 >>> 56);
          int[] readyFlags = getFlags();
          Application application = ApplicationManager.getApplication();
          // Retries later while the application is missing or not ready yet.
          if (readyFlags != null || application == null || !LoadingState.APP_READY.isOccurred()) {
            Object[] retryArgs = ReflectionHelper.packArgs(application == null ? 3000L : 100L, (Runnable) () -> {
              try {
                long rescheduleKey = 129666474244027L;
                long nextKey = rescheduleKey ^ 0xc9542998dedL;
                Object[] nextArgs = ReflectionHelper.packArgs(nextKey >>> 8, (byte) (int) (nextKey << 56 >>> 56), target);
                Method nextMethod = ReflectionHelper.findMethod(-710901161914817664L, rescheduleKey);
                try {
                  nextMethod.invoke(null, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable e) {
                throw rethrow(e);
              }
            }, retryKey);
            Method retryMethod = ReflectionHelper.findMethod(2496443037495269401L, readyKey);
            try {
              retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlags == null) {
              return;
            }
          }
          if (application.isDisposed()) {
            Object[] disposedArgs = ReflectionHelper.packArgs(disposedKey, (byte) disposedKeyPart);
            Method disposedMethod = ReflectionHelper.findMethod(2502580724638939482L, readyKey);
            try {
              disposedMethod.invoke(target, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlags == null) {
              return;
            }
          }
          Object[] applicationArgs = ReflectionHelper.packArgs(application);
          Method applicationMethod = ReflectionHelper.findMethod(2510916148971343944L, readyKey);
          try {
            applicationMethod.invoke(target, applicationArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void executeAsync(@NotNull Runnable runnable, long key, byte keyPart) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.packArgs(1);
        Method errorMethod = ReflectionHelper.findMethod(5388708624860174673L, fullKey);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      schedule:
      {
        LoadingState state = LoadingState.APP_READY;
        if (keyPart <= 0) {
          return;
        }
        if (!state.isOccurred()) {
          break schedule;
        }
        Application application = ApplicationManager.getApplication();
        if (keyPart < 0) {
          return;
        }
        if (application == null) {
          break schedule;
        }
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.packArgs(runnable);
        Method executeMethod = ReflectionHelper.findMethod(5361128462857462703L, fullKey);
        try {
          executeMethod.invoke(executor, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.packArgs((Runnable) () -> {
        try {
          long retryKey = 57507256182737L;
          long nextKey = retryKey ^ 0x540e6d8becc5L;
          Object[] nextArgs = ReflectionHelper.packArgs(runnable, nextKey >>> 8, (byte) (int) (nextKey << 56 >>> 56));
          Method nextMethod = ReflectionHelper.findMethod(-6476190450756224437L, retryKey);
          try {
            nextMethod.invoke(null, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.findMethod(5361438672163769900L, fullKey);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static void runWhenAppStarted(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryKey = key ^ 0x279d29c224d1L;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.packArgs(2);
        Method errorMethod = ReflectionHelper.findMethod(-2700500942569191140L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      schedule:
      {
        LoadingState state = LoadingState.APP_READY;
        if (key <= 0L) {
          return;
        }
        if (!state.isOccurred()) {
          break schedule;
        }
        Application application = ApplicationManager.getApplication();
        if (key > 0L) {
          if (application == null) {
            break schedule;
          }
          application = ApplicationManager.getApplication();
        }
        if (key >= 0L && application.isDisposed()) {
          runnable.run();
          return;
        }
        application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunOnLifecycleEvent(runnable));
        return;
      }
      Object[] scheduleArgs = ReflectionHelper.packArgs(3000L, (Runnable) () -> {
        try {
          long nextKey = 73217254054219L;
          Object[] nextArgs = ReflectionHelper.packArgs(nextKey ^ 0x4f96ea228212L, runnable);
          Method nextMethod = ReflectionHelper.findMethod(6384495590788722333L, nextKey);
          try {
            nextMethod.invoke(null, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }, retryKey);
      Method scheduleMethod = ReflectionHelper.findMethod(-2695392774516252636L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static boolean invokeLaterNonModal(long key, Runnable runnable) {
    try {
      long invokeKey = key ^ 0x4a7087f4e5c8L;
      Object[] invokeArgs = ReflectionHelper.packArgs(invokeKey >>> 8, runnable, ModalityState.nonModal(),
                                                      (byte) (int) (invokeKey << 56 >>> 56));
      Method invokeMethod = ReflectionHelper.findMethod(8209506844867741655L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static boolean invokeAndWaitIfNeeded(long key, @NotNull Runnable runnable, @NotNull ModalityState state, byte keyPart) {
    try {
      long fullKey = key << 8 | (long) keyPart << 56 >>> 56;
      long boxKey = fullKey ^ 0x1e003dcc510L;
      long resultKey = fullKey ^ 0x3d7acf5413b2L;
      if (state == null) {
        Object[] errorArgs = ReflectionHelper.packArgs(3);
        Method errorMethod = ReflectionHelper.findMethod(-7760390948008359980L, fullKey);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MutableBox result = new MutableBox<>(Boolean.TRUE, boxKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long setKeyBase = 3078082111454L;
          long setKey = setKeyBase ^ 0x50f04789cddbL;
          int[] flags = getFlags();
          Application application = ApplicationManager.getApplication();
          // Skips the runnable when the current modality does not accept the requested one.
          if (application != null && !ModalityState.current().accepts(state)) {
            Object[] setArgs = ReflectionHelper.packArgs(setKey, Boolean.FALSE);
            Method setMethod = ReflectionHelper.findMethod(-6481474164395791911L, setKeyBase);
            try {
              setMethod.invoke(result, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Object[] getArgs = ReflectionHelper.packArgs(resultKey);
      Method getMethod = ReflectionHelper.findMethod(-7763199286301750073L, fullKey);
      Object value;
      try {
        value = getMethod.invoke(result, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void throwFormattedError(int variant) {
    long key = 13687707830156L;
    String text = decryptString(352971510 - (char) -12629, 352971510 - (char) -28238, (int) key);
    Object[] args = new Object[3];
    switch (variant) {
      case 3:
        args[0] = decryptString(352971510 - (char) -12627, -352971510 - -(char) -27363, (int) key);
        break;
      default:
        args[0] = decryptString(352971510 - (char) -12626, -352971510 - -(char) -27015, (int) key);
        break;
    }
    args[1] = decryptString(352971510 - (char) -12640, 352971510 - (char) -20041, (int) key);
    switch (variant) {
      case 1:
        args[2] = decryptString(352971510 - (char) -12638, 352971510 - 29444, (int) key);
        break;
      case 2:
        args[2] = decryptString(352971510 - (char) -12639, 352971510 - (char) -16302, (int) key);
        break;
      case 3:
        args[2] = decryptString(352971510 - (char) -12636, -352971510 - -32642, (int) key);
        break;
      default:
        args[2] = decryptString(352971510 - (char) -12641, -352971510 - -(char) -14846, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(text, args));
  }

  public static void setFlags(int[] newFlags) {
    NotificationSupport.flags = newFlags;
  }

  public static int[] getFlags() {
    return flags;
  }

  /**
   * Decodes the string table entry selected by the arguments and caches it.
   */
  private static String decryptString(int slotSeed, int charSeed, int key) {
    int numKey = (slotSeed ^ key ^ 0xFFFF9BCA) & 0xFFFF;

    if (decodedStrings[numKey] == null) {
      char[] encStringChars = encodedStrings[numKey].toCharArray();
      int key1 = switch (encStringChars[0] & 0xFF) {
        case 0 -> 120;
        case 1 -> 167;
        case 2 -> 155;
        case 3 -> 142;
        case 4 -> 168;
        case 5 -> 41;
        case 6 -> 170;
        case 7 -> 211;
        case 8 -> 92;
        case 9 -> 206;
        case 10 -> 147;
        case 11 -> 169;
        case 12 -> 62;
        case 13 -> 250;
        case 14 -> 112;
        case 15 -> 232;
        case 16 -> 134;
        case 17 -> 172;
        case 18 -> 66;
        case 19 -> 138;
        case 20 -> 144;
        case 21 -> 15;
        case 22 -> 94;
        case 23 -> 124;
        case 24 -> 38;
        case 25 -> 231;
        case 26 -> 8;
        case 27 -> 73;
        case 28 -> 219;
        case 29 -> 243;
        case 30 -> 252;
        case 31 -> 164;
        case 32 -> 177;
        case 33 -> 182;
        case 34 -> 42;
        case 35 -> 184;
        case 36 -> 7;
        case 37 -> 212;
        case 38 -> 109;
        case 39 -> 220;
        case 40 -> 86;
        case 41 -> 65;
        case 42 -> 133;
        case 43 -> 61;
        case 44 -> 105;
        case 45 -> 20;
        case 46 -> 158;
        case 47 -> 165;
        case 48 -> 33;
        case 49 -> 32;
        case 50 -> 100;
        case 51 -> 249;
        case 52 -> 75;
        case 53 -> 173;
        case 54 -> 241;
        case 55 -> 63;
        case 56 -> 240;
        case 57 -> 26;
        case 58 -> 23;
        case 59 -> 227;
        case 60 -> 116;
        case 61 -> 192;
        case 62 -> 53;
        case 63 -> 71;
        case 64 -> 151;
        case 65 -> 239;
        case 66 -> 37;
        case 67 -> 137;
        case 68 -> 244;
        case 69 -> 49;
        case 70 -> 87;
        case 71 -> 113;
        case 72 -> 136;
        case 73 -> 135;
        case 74 -> 186;
        case 75 -> 221;
        case 76 -> 166;
        case 77 -> 188;
        case 78 -> 160;
        case 79 -> 242;
        case 80 -> 217;
        case 81 -> 150;
        case 82 -> 119;
        case 83 -> 28;
        case 84 -> 39;
        case 85 -> 46;
        case 86 -> 106;
        case 87 -> 11;
        case 88 -> 216;
        case 89 -> 115;
        case 90 -> 199;
        case 91 -> 213;
        case 92 -> 16;
        case 93 -> 90;
        case 94 -> 237;
        case 95 -> 234;
        case 96 -> 246;
        case 97 -> 55;
        case 98 -> 140;
        case 99 -> 238;
        case 100 -> 19;
        case 101 -> 97;
        case 102 -> 153;
        case 103 -> 125;
        case 104 -> 171;
        case 105 -> 204;
        case 106 -> 183;
        case 107 -> 194;
        case 108 -> 123;
        case 109 -> 218;
        case 110 -> 129;
        case 111 -> 245;
        case 112 -> 2;
        case 113 -> 58;
        case 114 -> 190;
        case 115 -> 156;
        case 116 -> 159;
        case 117 -> 101;
        case 118 -> 47;
        case 119 -> 77;
        case 120 -> 201;
        case 121 -> 139;
        case 122 -> 9;
        case 123 -> 163;
        case 124 -> 209;
        case 125 -> 40;
        case 126 -> 93;
        case 127 -> 233;
        case 128 -> 91;
        case 129 -> 52;
        case 130 -> 193;
        case 131 -> 149;
        case 132 -> 225;
        case 133 -> 107;
        case 134 -> 89;
        case 135 -> 203;
        case 136 -> 74;
        case 137 -> 181;
        case 138 -> 5;
        case 139 -> 131;
        case 140 -> 224;
        case 141 -> 14;
        case 142 -> 83;
        case 143 -> 122;
        case 144 -> 13;
        case 145 -> 72;
        case 146 -> 248;
        case 147 -> 132;
        case 148 -> 191;
        case 149 -> 253;
        case 150 -> 60;
        case 151 -> 197;
        case 152 -> 222;
        case 153 -> 223;
        case 154 -> 12;
        case 155 -> 27;
        case 156 -> 157;
        case 157 -> 114;
        case 158 -> 247;
        case 159 -> 185;
        case 160 -> 18;
        case 161 -> 56;
        case 162 -> 4;
        case 163 -> 103;
        case 164 -> 210;
        case 165 -> 226;
        case 166 -> 59;
        case 167 -> 24;
        case 168 -> 121;
        case 169 -> 196;
        case 170 -> 67;
        case 171 -> 45;
        case 172 -> 21;
        case 173 -> 0;
        case 174 -> 126;
        case 175 -> 162;
        case 176 -> 254;
        case 177 -> 130;
        case 178 -> 99;
        case 179 -> 251;
        case 180 -> 118;
        case 181 -> 81;
        case 182 -> 82;
        case 183 -> 187;
        case 184 -> 68;
        case 185 -> 148;
        case 186 -> 128;
        case 187 -> 235;
        case 188 -> 84;
        case 189 -> 230;
        case 190 -> 85;
        case 191 -> 178;
        case 192 -> 78;
        case 193 -> 17;
        case 194 -> 29;
        case 195 -> 200;
        case 196 -> 30;
        case 197 -> 31;
        case 198 -> 229;
        case 199 -> 146;
        case 200 -> 102;
        case 201 -> 202;
        case 202 -> 64;
        case 203 -> 88;
        case 204 -> 1;
        case 205 -> 180;
        case 206 -> 108;
        case 207 -> 176;
        case 208 -> 6;
        case 209 -> 3;
        case 210 -> 228;
        case 211 -> 10;
        case 212 -> 57;
        case 213 -> 48;
        case 214 -> 145;
        case 215 -> 207;
        case 216 -> 117;
        case 217 -> 161;
        case 218 -> 98;
        case 219 -> 104;
        case 220 -> 70;
        case 221 -> 35;
        case 222 -> 76;
        case 223 -> 43;
        case 224 -> 34;
        case 225 -> 25;
        case 226 -> 141;
        case 227 -> 175;
        case 228 -> 195;
        case 229 -> 110;
        case 230 -> 50;
        case 231 -> 51;
        case 232 -> 54;
        case 233 -> 208;
        case 234 -> 174;
        case 235 -> 127;
        case 236 -> 189;
        case 237 -> 214;
        case 238 -> 198;
        case 239 -> 96;
        case 240 -> 69;
        case 241 -> 22;
        case 242 -> 215;
        case 243 -> 255;
        case 244 -> 205;
        case 245 -> 152;
        case 246 -> 111;
        case 247 -> 36;
        case 248 -> 95;
        case 249 -> 79;
        case 250 -> 80;
        case 251 -> 236;
        case 252 -> 179;
        case 253 -> 44;
        case 254 -> 154;
        case 255 -> 143;
        default -> 143;
      };

      int key2 = ((charSeed ^ key) & 0xFF) - key1;
      if (key2 < 0) {
        key2 += 256;
      }
      int key3 = (((charSeed ^ key) & 0xFFFF) >>> 8) - key1;
      if (key3 < 0) {
        key3 += 256;
      }

      int i = 0;
      for (int x = encStringChars.length; i < x; i++) {
        if (i % 2 == 0) {
          encStringChars[i] ^= key2;
          key2 = ((key2 >>> (8 - 5) | key2 << 5) ^ encStringChars[i]) & 0xFF;
        } else {
          encStringChars[i] ^= key3;
          key3 = ((key3 >>> (8 - 5) | key3 << 5) ^ encStringChars[i]) & 0xFF;
        }
      }
      decodedStrings[numKey] = new String(encStringChars).intern();
    }
    return decodedStrings[numKey];
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
