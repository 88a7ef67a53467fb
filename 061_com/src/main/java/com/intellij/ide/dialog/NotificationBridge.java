package com.intellij.ide.dialog;

import com.intellij.diagnostic.LoadingState;
import com.intellij.feature.action.ActionNode;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.core.Marker;
import com.intellij.ide.model.NotificationActionSpec;
import com.intellij.ide.model.NotificationCategory;
import com.intellij.ide.model.NotificationDescriptor;
import com.intellij.ide.model.ReflectionHelper;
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
import com.jetbrains.codec.FlaggedValue;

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

public final class NotificationBridge {
  private static Marker[] entries;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    // the string table is stored as length-prefixed segments, each xor-masked with a per-blob key
    String[] decoded = new String[21];
    int count = 0;
    Marker[] markers = new Marker[4];
    String blob = "";
    int blobLength = ""
      .length();
    char segmentLength = '\u000b';
    setEntries(markers);
    int position = -1;
    int key = 19;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 96;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 37;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      segmentLength = '\u0018';
      position = -1;
      key = 113;
      lastBlob = true;
    }
    ENCRYPTED_STRINGS = decoded;
    STRING_CACHE = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea area, long key) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1778357760 + -(char) -3883,
                                                                                        1778488830 - (char) -14249, (int) key)));
      Method forwardFactory = ReflectionHelper.method(8261399472094405607L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardFactory.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-1778357760 + -(char) -3882,
                                                                                         -1778488830 - -(char) -10532, (int) key)));
      Method backwardFactory = ReflectionHelper.method(8261399472094405607L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardFactory.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notify(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
                            long key, NotificationType type) {
    try {
      long parseKey = key ^ 0x7bf5ac87c318L;
      long notifyKey = key ^ 0x1498bc19517aL;
      long categoryKey = key ^ 0x1b01a166b8eL;
      long titleKey = key ^ 0x133633ce8f48L;
      long messageKey = key ^ 0x37563cfd21b2L;
      long typeKey = key ^ 0x77b44ec41136L;
      Object[] parseArgs = ReflectionHelper.args(parseKey, title, content);
      Method parseMethod = ReflectionHelper.method(-4838895204916243857L, key);
      NotificationDescriptor descriptor;
      try {
        descriptor = (NotificationDescriptor) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (descriptor == null) {
        // no descriptor: show the given texts without extra actions
        Object[] plainArgs = ReflectionHelper.args(title, content, type, notifyKey,
                                                   (Function<Notification, Notification>) notification -> notification);
        Method plainMethod = ReflectionHelper.method(-4837617659991198610L, key);
        try {
          plainMethod.invoke(null, plainArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Object[] categoryArgs = ReflectionHelper.args(categoryKey);
      Method categoryMethod = ReflectionHelper.method(-4837433563725317245L, key);
      NotificationCategory category;
      try {
        category = (NotificationCategory) categoryMethod.invoke(descriptor, categoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleMethod = ReflectionHelper.method(-4838513571213076714L, key);
      String descriptorTitle;
      try {
        descriptorTitle = (String) titleMethod.invoke(descriptor, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] messageArgs = ReflectionHelper.args(messageKey);
      Method messageMethod = ReflectionHelper.method(-4838420426753306410L, key);
      String descriptorMessage;
      try {
        descriptorMessage = (String) messageMethod.invoke(descriptor, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType notificationType;
      if (category != null) {
        Object[] typeArgs = ReflectionHelper.args((char) (typeKey >>> 48), (int) (typeKey << 16 >>> 32),
                                                  (short) (typeKey << 48 >>> 48));
        Method typeMethod = ReflectionHelper.method(-4838410498392306107L, key);
        try {
          notificationType = (NotificationType) typeMethod.invoke(category, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        notificationType = type;
      }
      Object[] notifyArgs = ReflectionHelper.args(descriptorTitle, descriptorMessage, notificationType, notifyKey,
                                                  (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 40007320191310L;
          long actionsKey = lambdaKey ^ 0x23d206182b10L;
          long actionKey = lambdaKey ^ 0xa8ddbcaa91L;
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Method actionsMethod = ReflectionHelper.method(-4571149056685723250L, lambdaKey);
          Object actionSpecs;
          try {
            actionSpecs = actionsMethod.invoke(descriptor, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-4554147316452662502L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-4601253673010866158L, lambdaKey);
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
            Method nextMethod = ReflectionHelper.method(-4601193728692340937L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSpec spec = (NotificationActionSpec) next;
            Object[] createArgs = ReflectionHelper.args((char) (actionKey >>> 48), (int) (actionKey << 16 >>> 32),
                                                        (short) (actionKey << 48 >>> 48));
            Method createMethod = ReflectionHelper.method(-4571071297890227765L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) createMethod.invoke(spec, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-4837617659991198610L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationDescriptor parseNotification(@NlsContexts.NotificationTitle long key,
                                                          @NlsContexts.NotificationTitle String title, String xml) {
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (!decodeString(-1196538030 - -11532, -1196538030 - 13965, (int) key).equals(element.getName())) {
        return null;
      }
      Namespace namespace = element.getNamespace();
      String childText = element.getChildText(decodeString(-1196538030 - -11533, 1196538030 - 4107, (int) key), namespace);
      if (childText == null) {
        return null;
      }
      String detailText = element.getChildText(decodeString(-1196538030 - -11526, -1196538030 - -14170, (int) key), namespace);
      String categoryName = element.getChildText(decodeString(-1196538030 - -11527, 1196538030 - 11159, (int) key),
                                                 namespace);
      NotificationCategory category;
      if (decodeString(-1196538030 - -11528, -1196538030 - -12426, (int) key).equals(categoryName)) {
        category = (NotificationCategory) ReflectionHelper.field(9206382053253208531L, key).get(null);
      }
      else if (decodeString(-1196538030 - -11529, -1196538030 - 6812, (int) key).equals(categoryName)) {
        category = (NotificationCategory) ReflectionHelper.field(9206463166907266947L, key).get(null);
      }
      else if (decodeString(-1196538030 - -11522, 1196538030 + 12622, (int) key).equals(categoryName)) {
        category = (NotificationCategory) ReflectionHelper.field(9206214817308326196L, key).get(null);
      }
      else {
        category = null;
      }
      Element fieldsElement = element.getChild(decodeString(-1196538030 - -11523, -1196538030 - 8373, (int) key), namespace);
      List fields;
      if (fieldsElement != null) {
        fields = new ArrayList<>();
        List children = fieldsElement.getChildren(decodeString(-1196538030 - -11524, -1196538030 - -2770, (int) key),
                                                  namespace);
        Object[] iteratorArgs = ReflectionHelper.noArgs();
        Method iteratorMethod = ReflectionHelper.method(9181148772688856091L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        while (true) {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNextMethod = ReflectionHelper.method(9184386038419449666L, key);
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
          Method nextMethod = ReflectionHelper.method(9184292059706296423L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Element fieldElement = (Element) next;
          String fieldName = fieldElement.getChildText(decodeString(-1196538030 - -11525,
                                                                    1196538030 + 10999, (int) key), namespace);
          if (fieldName == null) {
            continue;
          }
          String fieldValue = fieldElement.getChildText(decodeString(-1196538030
                                                                     - -11518, 1196538030 + 3655, (int) key),
                                                        namespace);
          if (fieldValue != null) {
            Object[] addArgs = ReflectionHelper.args(new ExpirableNotificationField(fieldName, fieldValue));
            Method addMethod = ReflectionHelper.method(9201017300835808059L, key);
            try {
              addMethod.invoke(fields, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(9204753992001994808L, key);
        Object empty;
        try {
          empty = emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        fields = (List) empty;
      }
      return new NotificationRecord(category, detailText, title, childText, fields);
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductDialog(ActionNode actionNode, long key, NotificationDescriptor descriptor) {
    try {
      long conditionKey = key ^ 0x4673ad00837bL;
      long dialogKey = key ^ 0xe2dbcc4f0bL;
      long titleKey = key ^ 0x1bf5acf5e997L;
      long messageKey = key ^ 0x3f95a3c6476dL;
      long categoryKey = key ^ 0x973852d0d51L;
      long typeKey = key ^ 0x7f77d1ff77e9L;
      long notifyKey = key ^ 0x1c5b232237a5L;
      Object[] conditionArgs = ReflectionHelper.args((char) (conditionKey >>> 48), (int) (conditionKey << 16 >>> 32),
                                                     (short) (conditionKey << 48 >>> 48));
      Method conditionMethod = ReflectionHelper.method(-2737432002086720914L, key);
      boolean condition;
      try {
        condition = (Boolean) conditionMethod.invoke(actionNode, conditionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (condition) {
        Object[] dialogArgs = ReflectionHelper.args((char) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32),
                                                    (short) (dialogKey << 48 >>> 48));
        Method dialogMethod = ReflectionHelper.method(-2736512233808859023L, key);
        int dialogValue;
        try {
          dialogValue = (Integer) dialogMethod.invoke(descriptor, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (dialogValue >= 0 && InProductNotificationDialog.enabled()) {
          Application application = ApplicationManager.getApplication();
          Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogLambdaKey = 36092113642858L;
              long valueKey = dialogLambdaKey ^ 0x193c094271b8L;
              Object[] valueArgs = ReflectionHelper.args((char) (valueKey >>> 48), (int) (valueKey << 16 >>> 32),
                                                         (short) (valueKey << 48 >>> 48));
              Method valueMethod = ReflectionHelper.method(-1966123319866306878L, dialogLambdaKey);
              int intValue;
              try {
                intValue = (Integer) valueMethod.invoke(descriptor, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] longArgs = ReflectionHelper.noArgs();
              Method longMethod = ReflectionHelper.method(-2010123006638689463L, dialogLambdaKey);
              long longValue;
              try {
                longValue = (Long) longMethod.invoke(null, longArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, intValue, longValue);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());
          Method invokeMethod = ReflectionHelper.method(-2688374427442313643L, key);
          try {
            invokeMethod.invoke(application, invokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleMethod = ReflectionHelper.method(-2736731404891360823L, key);
      Object notificationTitle;
      try {
        notificationTitle = titleMethod.invoke(descriptor, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] messageArgs = ReflectionHelper.args(messageKey);
      Method messageMethod = ReflectionHelper.method(-2736655294370449911L, key);
      Object notificationMessage;
      try {
        notificationMessage = messageMethod.invoke(descriptor, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] categoryArgs = ReflectionHelper.args(categoryKey);
      Method categoryMethod = ReflectionHelper.method(-2737358381384540836L, key);
      Object category;
      try {
        category = categoryMethod.invoke(descriptor, categoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args((char) (typeKey >>> 48), (int) (typeKey << 16 >>> 32),
                                                (short) (typeKey << 48 >>> 48));
      Method typeMethod = ReflectionHelper.method(-2736627769525589862L, key);
      Object notificationType;
      try {
        notificationType = typeMethod.invoke(category, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.args(notificationTitle, notificationMessage, notificationType, notifyKey,
                                                  (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 16026295751954L;
          long actionsKey = lambdaKey ^ 0x92381a9bf4cL;
          long actionKey = lambdaKey ^ 0x2a595a0d3ecdL;
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Method actionsMethod = ReflectionHelper.method(6110310297054160338L, lambdaKey);
          Object actionSpecs;
          try {
            actionSpecs = actionsMethod.invoke(descriptor, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(6093442676831287110L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(6086961071645019214L, lambdaKey);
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
            Method nextMethod = ReflectionHelper.method(6087015527001629547L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionSpec spec = (NotificationActionSpec) next;
            Object[] createArgs = ReflectionHelper.args((char) (actionKey >>> 48), (int) (actionKey << 16 >>> 32),
                                                        (short) (actionKey << 48 >>> 48));
            Method createMethod = ReflectionHelper.method(6110364545152548247L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) createMethod.invoke(spec, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            notification.addAction(action);
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-2737523790246702415L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyWithActions(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
                                       NotificationType type, long key, Function function) {
    try {
      Object[] edtArgs = ReflectionHelper.args(key ^ 0x4d9d7045dcf9L, (ApplicationCallback) application -> {
        try {
          long callbackKey = 116789675878487L;
          long expireKey = callbackKey ^ 0x52ba36cf7997L;
          long createKey = callbackKey ^ 0x5a6cff131d23L;
          // selects notifications whose type, title and content equal the new one
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 2059893813224L;
              Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
              Method typeEquals = ReflectionHelper.method(3334172955334213941L, predicateKey);
              boolean matches;
              try {
                matches = (Boolean) typeEquals.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
              Method titleEquals = ReflectionHelper.method(3334172955334213941L, predicateKey);
              try {
                matches = (Boolean) titleEquals.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
              Method contentEquals = ReflectionHelper.method(3334172955334213941L, predicateKey);
              try {
                matches = (Boolean) contentEquals.invoke(null, contentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, (char) (expireKey >>> 48), (int) (expireKey << 16 >>> 32), (short) (expireKey << 48 >>> 48));
          Method expireMethod = ReflectionHelper.method(-1618517812908044905L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, (char) (createKey >>> 48),
                                                                               (int) (createKey << 16 >>> 32), content, type,
                                                                               (short) (createKey << 48 >>> 48)));
          Method applyMethod = ReflectionHelper.method(-1645695561296269057L, callbackKey);
          Object created;
          try {
            created = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method edtMethod = ReflectionHelper.method(-1304534789625665938L, key);
      try {
        edtMethod.invoke(null, edtArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(Predicate predicate, char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      for (ExpirableNotification notification : notifications) {
        Object[] testArgs = ReflectionHelper.args(notification);
        Method testMethod = ReflectionHelper.method(-8036248105264645460L, key);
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
      throw sneakyThrow(t);
    }
  }

  public static void invokeLaterWithCallbacks(long key, Consumer consumer, Runnable runnable) {
    try {
      Object[] edtArgs = ReflectionHelper.args(key ^ 0x1e49621d0e5eL, new CallbackPair(consumer, runnable));
      Method edtMethod = ReflectionHelper.method(4558222614784505033L, key);
      try {
        edtMethod.invoke(null, edtArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void invokeOnEdt(@NotNull long key, @NotNull ApplicationCallback callback) {
    try {
      if (callback == null) {
        Object[] errorArgs = ReflectionHelper.args(0);
        Method errorMethod = ReflectionHelper.method(3555732620585685628L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long edtKey = 46883032254742L;
          long scheduleKey = edtKey ^ 0x185d7ad8ab93L;
          long disposedKey = edtKey ^ 0x535be2cead37L;
          Application application = ApplicationManager.getApplication();
          if (application == null || !LoadingState.APP_READY.isOccurred()) {
            // the application is not ready yet: try again later
            Object[] scheduleArgs = ReflectionHelper.args(application == null ? 3000L : 100L, (char) (scheduleKey >>> 48),
                                                          (int) (scheduleKey << 16 >>> 32), (Runnable) () -> {
              try {
                long retryKey = 53729518346765L;
                Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x581638afd288L, callback);
                Method retryMethod = ReflectionHelper.method(-2047931605869975521L, retryKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, (short) (scheduleKey << 48 >>> 48));
            Method scheduleMethod = ReflectionHelper.method(-3974615772624201283L, edtKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (application.isDisposed()) {
            Object[] disposedArgs = ReflectionHelper.args((char) (disposedKey >>> 48), (int) (disposedKey << 16 >>> 32),
                                                          (short) (disposedKey << 48 >>> 48));
            Method disposedMethod = ReflectionHelper.method(-3978612616757754868L, edtKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          Object[] runArgs = ReflectionHelper.args(application);
          Method runMethod = ReflectionHelper.method(-3987106576221299545L, edtKey);
          try {
            runMethod.invoke(callback, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void executeWhenReady(@NotNull Runnable runnable, long key) {
    try {
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(5278635332764969573L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.method(5327549598293137934L, key);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long retryKey = 86186765679967L;
          Object[] retryArgs = ReflectionHelper.args(runnable, retryKey ^ 0x238da1f735c3L);
          Method retryMethod = ReflectionHelper.method(8975802886447969644L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.method(5325594387771517654L, key);
      try {
        scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runAfterAppReady(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long scheduleKey = key ^ 0x5c4c5826787dL;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(1956103218903087105L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new BusListener(runnable));
          return;
        }
      }
      Object[] scheduleArgs = ReflectionHelper.args(3000L, (char) (scheduleKey >>> 48), (int) (scheduleKey << 16 >>> 32),
                                                    (Runnable) () -> {
        try {
          long retryKey = 133070093014749L;
          Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x17b4271acc25L, runnable);
          Method retryMethod = ReflectionHelper.method(-2950966611722462805L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (short) (scheduleKey << 48 >>> 48));
      Method scheduleMethod = ReflectionHelper.method(1961616783281424979L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean scheduleInvokeLater(long key, Runnable runnable) {
    try {
      Object[] invokeArgs = ReflectionHelper.args(runnable, key ^ 0x2f5d02b199daL, ModalityState.nonModal());
      Method invokeMethod = ReflectionHelper.method(4659646131522140647L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeAndWaitModal(Runnable runnable, @NotNull long key, @NotNull ModalityState state) {
    try {
      long valueKey = key ^ 0x2f734fe31858L;
      long resultKey = key ^ 0x658242c9d225L;
      if (state == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(-2802869952223331778L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      FlaggedValue flaggedValue = new FlaggedValue<>(Boolean.TRUE, (char) (valueKey >>> 48), (int) (valueKey << 16 >>> 32),
                                                     (short) (valueKey << 48 >>> 48));
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 104988377670453L;
          long setKey = edtKey ^ 0x285616996afcL;
          Application application = ApplicationManager.getApplication();
          if (application == null || ModalityState.current().accepts(state)) {
            runnable.run();
            return;
          }
          Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
          Method setMethod = ReflectionHelper.method(-2096950492563357828L, edtKey);
          try {
            setMethod.invoke(flaggedValue, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] getArgs = ReflectionHelper.args((char) (resultKey >>> 48), (int) (resultKey << 16 >>> 32),
                                               (short) (resultKey << 48 >>> 48));
      Method getMethod = ReflectionHelper.method(-2804610805800119429L, key);
      Object result;
      try {
        result = getMethod.invoke(flaggedValue, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // builds and throws the message for a null @NotNull argument
  private static void throwFormattedError(int index) {
    long key = 46366939129174L;
    String pattern = decodeString(-1527751920 + -(char) -21513, -1527751920 + -(char) -11590, (int) key);
    Object[] formatArgs = new Object[3];
    switch (index) {
      case 3:
        formatArgs[0] = decodeString(-1527751920 + -(char) -21515, -1527751920 + -(char) -19361, (int) key);
        break;
      default:
        formatArgs[0] = decodeString(-1527751920 + -(char) -21514, -1527751920 + -(char) -27892, (int) key);
        break;
    }
    formatArgs[1] = decodeString(-1527751920 + -(char) -21492, -1527751920 + -(char) -31159, (int) key);
    switch (index) {
      case 1:
        formatArgs[2] = decodeString(-1527751920 + -(char) -21494, -1527751920 + -(char) -17756, (int) key);
        break;
      case 2:
        formatArgs[2] = decodeString(-1527751920 + -(char) -21495, -1527751920 + -(char) -17286, (int) key);
        break;
      case 3:
        formatArgs[2] = decodeString(-1527751920 + -(char) -21488, 1527751920 + (char) -12875, (int) key);
        break;
      default:
        formatArgs[2] = decodeString(-1527751920 + -(char) -21493, -1527751920 + -(char) -25317, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(pattern, formatArgs));
  }

  public static void setEntries(Marker[] markers) {
    NotificationBridge.entries = markers;
  }

  public static Marker[] getEntries() {
    return NotificationBridge.entries;
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xa42) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 6;
          break;
        case 1:
          shift = 108;
          break;
        case 2:
          shift = 219;
          break;
        case 3:
          shift = 162;
          break;
        case 4:
          shift = 111;
          break;
        case 5:
          shift = 57;
          break;
        case 6:
          shift = 189;
          break;
        case 7:
          shift = 8;
          break;
        case 8:
          shift = 144;
          break;
        case 9:
          shift = 199;
          break;
        case 10:
          shift = 200;
          break;
        case 11:
          shift = 73;
          break;
        case 12:
          shift = 214;
          break;
        case 13:
          shift = 12;
          break;
        case 14:
          shift = 98;
          break;
        case 15:
          shift = 249;
          break;
        case 16:
          shift = 94;
          break;
        case 17:
          shift = 158;
          break;
        case 18:
          shift = 141;
          break;
        case 19:
          shift = 236;
          break;
        case 20:
          shift = 80;
          break;
        case 21:
          shift = 63;
          break;
        case 22:
          shift = 193;
          break;
        case 23:
          shift = 29;
          break;
        case 24:
          shift = 179;
          break;
        case 25:
          shift = 31;
          break;
        case 26:
          shift = 240;
          break;
        case 27:
          shift = 26;
          break;
        case 28:
          shift = 122;
          break;
        case 29:
          shift = 121;
          break;
        case 30:
          shift = 232;
          break;
        case 31:
          shift = 102;
          break;
        case 32:
          shift = 53;
          break;
        case 33:
          shift = 213;
          break;
        case 34:
          shift = 15;
          break;
        case 35:
          shift = 175;
          break;
        case 36:
          shift = 145;
          break;
        case 37:
          shift = 238;
          break;
        case 38:
          shift = 118;
          break;
        case 39:
          shift = 188;
          break;
        case 40:
          shift = 115;
          break;
        case 41:
          shift = 143;
          break;
        case 42:
          shift = 49;
          break;
        case 43:
          shift = 167;
          break;
        case 44:
          shift = 75;
          break;
        case 45:
          shift = 155;
          break;
        case 46:
          shift = 123;
          break;
        case 47:
          shift = 62;
          break;
        case 48:
          shift = 18;
          break;
        case 49:
          shift = 250;
          break;
        case 50:
          shift = 210;
          break;
        case 51:
          shift = 40;
          break;
        case 52:
          shift = 209;
          break;
        case 53:
          shift = 185;
          break;
        case 54:
          shift = 248;
          break;
        case 55:
          shift = 76;
          break;
        case 56:
          shift = 242;
          break;
        case 57:
          shift = 181;
          break;
        case 58:
          shift = 3;
          break;
        case 59:
          shift = 131;
          break;
        case 60:
          shift = 1;
          break;
        case 61:
          shift = 103;
          break;
        case 62:
          shift = 96;
          break;
        case 63:
          shift = 151;
          break;
        case 64:
          shift = 163;
          break;
        case 65:
          shift = 54;
          break;
        case 66:
          shift = 235;
          break;
        case 67:
          shift = 254;
          break;
        case 68:
          shift = 165;
          break;
        case 69:
          shift = 159;
          break;
        case 70:
          shift = 14;
          break;
        case 71:
          shift = 51;
          break;
        case 72:
          shift = 68;
          break;
        case 73:
          shift = 228;
          break;
        case 74:
          shift = 109;
          break;
        case 75:
          shift = 25;
          break;
        case 76:
          shift = 134;
          break;
        case 77:
          shift = 2;
          break;
        case 78:
          shift = 60;
          break;
        case 79:
          shift = 125;
          break;
        case 80:
          shift = 246;
          break;
        case 81:
          shift = 244;
          break;
        case 82:
          shift = 215;
          break;
        case 83:
          shift = 197;
          break;
        case 84:
          shift = 176;
          break;
        case 85:
          shift = 110;
          break;
        case 86:
          shift = 196;
          break;
        case 87:
          shift = 211;
          break;
        case 88:
          shift = 233;
          break;
        case 89:
          shift = 142;
          break;
        case 90:
          shift = 161;
          break;
        case 91:
          shift = 216;
          break;
        case 92:
          shift = 180;
          break;
        case 93:
          shift = 70;
          break;
        case 94:
          shift = 241;
          break;
        case 95:
          shift = 113;
          break;
        case 96:
          shift = 66;
          break;
        case 97:
          shift = 22;
          break;
        case 98:
          shift = 157;
          break;
        case 99:
          shift = 220;
          break;
        case 100:
          shift = 58;
          break;
        case 101:
          shift = 166;
          break;
        case 102:
          shift = 135;
          break;
        case 103:
          shift = 234;
          break;
        case 104:
          shift = 88;
          break;
        case 105:
          shift = 5;
          break;
        case 106:
          shift = 208;
          break;
        case 107:
          shift = 99;
          break;
        case 108:
          shift = 154;
          break;
        case 109:
          shift = 45;
          break;
        case 110:
          shift = 140;
          break;
        case 111:
          shift = 218;
          break;
        case 112:
          shift = 72;
          break;
        case 113:
          shift = 130;
          break;
        case 114:
          shift = 205;
          break;
        case 115:
          shift = 42;
          break;
        case 116:
          shift = 204;
          break;
        case 117:
          shift = 50;
          break;
        case 118:
          shift = 41;
          break;
        case 119:
          shift = 173;
          break;
        case 120:
          shift = 106;
          break;
        case 121:
          shift = 156;
          break;
        case 122:
          shift = 222;
          break;
        case 123:
          shift = 206;
          break;
        case 124:
          shift = 148;
          break;
        case 125:
          shift = 81;
          break;
        case 126:
          shift = 195;
          break;
        case 127:
          shift = 128;
          break;
        case 128:
          shift = 67;
          break;
        case 129:
          shift = 92;
          break;
        case 130:
          shift = 104;
          break;
        case 131:
          shift = 117;
          break;
        case 132:
          shift = 0;
          break;
        case 133:
          shift = 132;
          break;
        case 134:
          shift = 129;
          break;
        case 135:
          shift = 138;
          break;
        case 136:
          shift = 187;
          break;
        case 137:
          shift = 120;
          break;
        case 138:
          shift = 97;
          break;
        case 139:
          shift = 55;
          break;
        case 140:
          shift = 36;
          break;
        case 141:
          shift = 221;
          break;
        case 142:
          shift = 84;
          break;
        case 143:
          shift = 4;
          break;
        case 144:
          shift = 64;
          break;
        case 145:
          shift = 21;
          break;
        case 146:
          shift = 226;
          break;
        case 147:
          shift = 33;
          break;
        case 148:
          shift = 10;
          break;
        case 149:
          shift = 44;
          break;
        case 150:
          shift = 16;
          break;
        case 151:
          shift = 27;
          break;
        case 152:
          shift = 229;
          break;
        case 153:
          shift = 150;
          break;
        case 154:
          shift = 100;
          break;
        case 155:
          shift = 82;
          break;
        case 156:
          shift = 253;
          break;
        case 157:
          shift = 190;
          break;
        case 158:
          shift = 107;
          break;
        case 159:
          shift = 160;
          break;
        case 160:
          shift = 198;
          break;
        case 161:
          shift = 178;
          break;
        case 162:
          shift = 19;
          break;
        case 163:
          shift = 133;
          break;
        case 164:
          shift = 252;
          break;
        case 165:
          shift = 85;
          break;
        case 166:
          shift = 137;
          break;
        case 167:
          shift = 239;
          break;
        case 168:
          shift = 124;
          break;
        case 169:
          shift = 71;
          break;
        case 170:
          shift = 255;
          break;
        case 171:
          shift = 177;
          break;
        case 172:
          shift = 201;
          break;
        case 173:
          shift = 91;
          break;
        case 174:
          shift = 147;
          break;
        case 175:
          shift = 74;
          break;
        case 176:
          shift = 114;
          break;
        case 177:
          shift = 237;
          break;
        case 178:
          shift = 24;
          break;
        case 179:
          shift = 203;
          break;
        case 180:
          shift = 186;
          break;
        case 181:
          shift = 23;
          break;
        case 182:
          shift = 251;
          break;
        case 183:
          shift = 247;
          break;
        case 184:
          shift = 116;
          break;
        case 185:
          shift = 245;
          break;
        case 186:
          shift = 9;
          break;
        case 187:
          shift = 79;
          break;
        case 188:
          shift = 105;
          break;
        case 189:
          shift = 212;
          break;
        case 190:
          shift = 207;
          break;
        case 191:
          shift = 139;
          break;
        case 192:
          shift = 153;
          break;
        case 193:
          shift = 47;
          break;
        case 194:
          shift = 52;
          break;
        case 195:
          shift = 112;
          break;
        case 196:
          shift = 230;
          break;
        case 197:
          shift = 174;
          break;
        case 198:
          shift = 217;
          break;
        case 199:
          shift = 146;
          break;
        case 200:
          shift = 171;
          break;
        case 201:
          shift = 164;
          break;
        case 202:
          shift = 38;
          break;
        case 203:
          shift = 101;
          break;
        case 204:
          shift = 191;
          break;
        case 205:
          shift = 182;
          break;
        case 206:
          shift = 32;
          break;
        case 207:
          shift = 202;
          break;
        case 208:
          shift = 127;
          break;
        case 209:
          shift = 227;
          break;
        case 210:
          shift = 28;
          break;
        case 211:
          shift = 194;
          break;
        case 212:
          shift = 83;
          break;
        case 213:
          shift = 61;
          break;
        case 214:
          shift = 184;
          break;
        case 215:
          shift = 78;
          break;
        case 216:
          shift = 39;
          break;
        case 217:
          shift = 136;
          break;
        case 218:
          shift = 149;
          break;
        case 219:
          shift = 17;
          break;
        case 220:
          shift = 183;
          break;
        case 221:
          shift = 46;
          break;
        case 222:
          shift = 20;
          break;
        case 223:
          shift = 7;
          break;
        case 224:
          shift = 172;
          break;
        case 225:
          shift = 37;
          break;
        case 226:
          shift = 11;
          break;
        case 227:
          shift = 90;
          break;
        case 228:
          shift = 43;
          break;
        case 229:
          shift = 87;
          break;
        case 230:
          shift = 119;
          break;
        case 231:
          shift = 170;
          break;
        case 232:
          shift = 152;
          break;
        case 233:
          shift = 168;
          break;
        case 234:
          shift = 65;
          break;
        case 235:
          shift = 224;
          break;
        case 236:
          shift = 77;
          break;
        case 237:
          shift = 89;
          break;
        case 238:
          shift = 13;
          break;
        case 239:
          shift = 48;
          break;
        case 240:
          shift = 86;
          break;
        case 241:
          shift = 35;
          break;
        case 242:
          shift = 34;
          break;
        case 243:
          shift = 169;
          break;
        case 244:
          shift = 93;
          break;
        case 245:
          shift = 243;
          break;
        case 246:
          shift = 192;
          break;
        case 247:
          shift = 56;
          break;
        case 248:
          shift = 126;
          break;
        case 249:
          shift = 231;
          break;
        case 250:
          shift = 59;
          break;
        case 251:
          shift = 95;
          break;
        case 252:
          shift = 225;
          break;
        case 253:
          shift = 30;
          break;
        case 254:
          shift = 223;
          break;
        default:
          shift = 69;
          break;
      }
      int seed = salt ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
