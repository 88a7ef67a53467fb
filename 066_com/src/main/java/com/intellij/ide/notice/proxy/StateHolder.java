package com.intellij.ide.notice.proxy;

import com.intellij.remote.model.SessionInfo;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.session2.NotificationDisplayOptions;
import com.intellij.ide.session2.NotificationData;
import com.intellij.ide.session2.NotificationActionProvider;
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
import com.jetbrains.beans.FlagHolder;
import com.jetbrains.codeWithMe.model.CallHelper;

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

/**
 * Helpers for showing in-product notifications and for running tasks once the application is ready.
 */
public final class StateHolder {

  private static String key = null;

  public static void applyFocusKeys(long key, JTextArea comp) {
    try {
      Object[] args = CallHelper.args(KeyStroke.getKeyStroke(decodeString(1871155320 - 20808, -1871155320 - -11913, (int) key)));
      Method method = CallHelper.method(4737007640405960622L, key);
      Set keysForNavigation;
      try {
        keysForNavigation = (Set) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keysForNavigation);
      args = CallHelper.args(KeyStroke.getKeyStroke(decodeString(1871155320 - 20807, -1871155320 - -9763, (int) key)));
      method = CallHelper.method(4737007640405960622L, key);
      Set keysForNavigation1;
      try {
        keysForNavigation1 = (Set) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keysForNavigation1);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showNotification(final long key, @NlsContexts.NotificationTitle final String title, @NlsContexts.NotificationContent final String message, final NotificationType type) {
    try {
      long parseKey = key ^ 0x367b0daae2b2L;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMiddle = (int) (parseKey << 32 >>> 48);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long publishKey = key ^ 0x69e02145f4e8L;
      int publishKeyHigh = (int) (publishKey >>> 32);
      int publishKeyMiddle = (int) (publishKey << 32 >>> 48);
      int publishKeyLow = (int) (publishKey << 48 >>> 48);
      long displayTypeKey = key ^ 0x6066b46e9e47L;
      long titleKey = key ^ 0x5e98127604bcL;
      long contentKey = key ^ 0x34eac1ec3bb9L;
      long typeKey = key ^ 0x460085bea7a5L;
      String flag = getKey();
      Object[] args = CallHelper.args(parseKeyHigh, (short) parseKeyMiddle, parseKeyLow, title, message);
      Method method = CallHelper.method(-9094064099486160408L, key);
      final NotificationData data;
      try {
        data = (NotificationData) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object displayTypeSource = data;
      if (key > 0L) {
        if (flag == null && data == null) {
          // Not a structured message: show it as plain text
          args = CallHelper.args(title, message, type, publishKeyHigh, (short) publishKeyMiddle,
                                 (Function<Notification, Notification>) notification -> notification, publishKeyLow);
          method = CallHelper.method(-9049125645336942720L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        args = CallHelper.args(displayTypeKey);
        method = CallHelper.method(-9093411552553619449L, key);
        try {
          displayTypeSource = method.invoke(data, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NotificationDisplayOptions displayType = (NotificationDisplayOptions) displayTypeSource;
      args = CallHelper.args(titleKey);
      method = CallHelper.method(-9094375249263230333L, key);
      String notificationTitle;
      try {
        notificationTitle = (String) method.invoke(data, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(contentKey);
      method = CallHelper.method(-9094447119897606510L, key);
      String notificationContent;
      try {
        notificationContent = (String) method.invoke(data, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object typeSource = displayType;
      NotificationType notificationType;
      if (key < 0L) {
        notificationType = (NotificationType) typeSource;
      }
      else if (flag == null && displayType == null) {
        notificationType = type;
      }
      else {
        args = CallHelper.args(typeKey);
        method = CallHelper.method(-9094188471456252014L, key);
        try {
          typeSource = method.invoke(displayType, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        notificationType = (NotificationType) typeSource;
      }
      args = CallHelper.args(notificationTitle, notificationContent, notificationType, publishKeyHigh, (short) publishKeyMiddle,
                             (Function<Notification, Notification>) notification -> {
                               try {
                                 long actionKey = 107312890915995L;
                                 long listKey = actionKey ^ 0x47dd1f78ac6dL;
                                 long createKey = actionKey ^ 0xf91834484b2L;
                                 int createKeyHigh = (int) (createKey >>> 32);
                                 int createKeyMiddle = (int) (createKey << 32 >>> 48);
                                 int createKeyLow = (int) (createKey << 48 >>> 48);
                                 String actionFlag = getKey();
                                 Object[] actionArgs = CallHelper.args(listKey);
                                 Method actionMethod = CallHelper.method(3366875300689943179L, actionKey);
                                 Object providers;
                                 try {
                                   providers = actionMethod.invoke(data, actionArgs);
                                 }
                                 catch (InvocationTargetException e) {
                                   throw e.getTargetException();
                                 }
                                 actionArgs = CallHelper.noArgs();
                                 actionMethod = CallHelper.method(3298008776499650291L, actionKey);
                                 Iterator iterator;
                                 try {
                                   iterator = (Iterator) actionMethod.invoke(providers, actionArgs);
                                 }
                                 catch (InvocationTargetException e) {
                                   throw e.getTargetException();
                                 }
                                 while (true) {
                                   actionArgs = CallHelper.noArgs();
                                   actionMethod = CallHelper.method(3300731990347478748L, actionKey);
                                   boolean hasNext;
                                   try {
                                     hasNext = (Boolean) actionMethod.invoke(iterator, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   if (!hasNext) {
                                     break;
                                   }
                                   actionArgs = CallHelper.noArgs();
                                   actionMethod = CallHelper.method(3300429792282777702L, actionKey);
                                   Object next;
                                   try {
                                     next = actionMethod.invoke(iterator, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   NotificationActionProvider provider = (NotificationActionProvider) next;
                                   actionArgs = CallHelper.args(createKeyHigh, (short) createKeyMiddle, createKeyLow);
                                   actionMethod = CallHelper.method(3366566275399550642L, actionKey);
                                   NotificationAction action;
                                   try {
                                     action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   Notification withAction = notification.addAction(action);
                                   if (actionFlag != null) {
                                     return withAction;
                                   }
                                 }
                                 return notification;
                               }
                               catch (Throwable t) {
                                 throw rethrow(t);
                               }
                             }, publishKeyLow);
      method = CallHelper.method(-9049125645336942720L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static NotificationData parseNotification(final int keyHigh, final short keyMiddle, final int keyLow, @NlsContexts.NotificationTitle final String title, final String message) {

    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String flag = getKey();

    try {
      final Element messageRoot = JDOMUtil.load(message);
      if (!decodeString(318762240 + 12497, 318762240 + 25343, (int) key).equals(messageRoot.getName())) {
        return null;
      }
      final Namespace ns = messageRoot.getNamespace();
      final String id = messageRoot.getChildText(decodeString(318762240 + 12496, 318762240 + 29073, (int) key), ns);

      final String operationName;
      if (flag != null) {
        operationName = id;
      }
      else {
        if (id == null) {
          return null;
        }
        operationName = messageRoot.getChildText(decodeString(318762240 + 12503, -318762240 - 8149, (int) key), ns);
      }
      final String iconName = messageRoot.getChildText(decodeString(318762240 + 12502, 318762240 + 7674, (int) key), ns);

      NotificationDisplayOptions displayType;
      boolean matches = decodeString(318762240 + 12501, 318762240 + 7466, (int) key).equals(iconName);
      selectDisplayType:
      {
        if (keyLow > 0 && flag == null) {
          if (matches) {
            displayType = (NotificationDisplayOptions) CallHelper.field(7169426551275128797L, key).get(null);
            if (keyMiddle < 0) {
              return null;
            }
            break selectDisplayType;
          }
          matches = decodeString(318762240 + 12500, 318762240 + 7246, (int) key).equals(iconName);
        }
        if (flag == null) {
          if (matches) {
            displayType = (NotificationDisplayOptions) CallHelper.field(7169186298083668334L, key).get(null);
            if (keyLow <= 0) {
              return null;
            }
            break selectDisplayType;
          }
          matches = decodeString(318762240 + 12507, 318762240 + 10701, (int) key).equals(iconName);
        }
        if (matches) {
          displayType = (NotificationDisplayOptions) CallHelper.field(7169250492669328785L, key).get(null);
          if (flag == null) {
            break selectDisplayType;
          }
        }
        displayType = null;
      }

      Element actions = messageRoot.getChild(decodeString(318762240 + 12506, -318762240 - 19828, (int) key), ns);
      List actionData;
      readActions:
      {
        if (keyHigh < 0) {
          actionData = (List) (Object) actions;
          break readActions;
        }
        if (actions != null) {
          actionData = new ArrayList<>();
          List children = actions.getChildren(decodeString(318762240 + 12505, -318762240 - 15946, (int) key), ns);
          Object[] args = CallHelper.noArgs();
          Method method = CallHelper.method(6920595983161241076L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) method.invoke(children, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object current = null;
          collectActions:
          while (true) {
            args = CallHelper.noArgs();
            method = CallHelper.method(6920227544836061979L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) method.invoke(iterator, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (hasNext) {
              args = CallHelper.noArgs();
              method = CallHelper.method(6920453043366385057L, key);
              try {
                current = method.invoke(iterator, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            boolean readElement = hasNext;
            while (true) {
              if (readElement) {
                final Element action = (Element) current;
                final String actionId = action.getChildText(decodeString(318762240 + 12504, -318762240 - 30408, (int) key), ns);
                String value = flag;
                if (keyMiddle > 0) {
                  if (value != null) {
                    break readActions;
                  }
                  value = actionId;
                }
                handleAction:
                {
                  addAction:
                  {
                    if (flag == null) {
                      if (keyLow < 0) {
                        break handleAction;
                      }
                      if (value == null) {
                        break addAction;
                      }
                      value = action.getChildText(decodeString(318762240 + 12511, 318762240 + (char) -30782, (int) key), ns);
                    }
                    final String actionLabel = value;
                    if (keyLow <= 0) {
                      break handleAction;
                    }
                    if (actionLabel != null) {
                      args = CallHelper.args(new TextPair(actionId, actionLabel));
                      method = CallHelper.method(6986189799623151096L, key);
                      try {
                        method.invoke(actionData, args);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                  value = flag;
                }
                if (value != null) {
                  readElement = false;
                  continue;
                }
                break;
              }
              current = flag;
              if (keyLow > 0) {
                if (keyMiddle >= 0) {
                  if (current != null) {
                    break collectActions;
                  }
                  break readActions;
                }
                actionData = (List) current;
                break readActions;
              }
              readElement = true;
            }
          }
        }
        Object[] args = CallHelper.noArgs();
        Method method = CallHelper.method(6989565459318313777L, key);
        try {
          actionData = (List) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return new ParsedNotification(displayType, operationName, title, id, actionData);
    }
    catch (final Throwable e) {
      return null;
    }
  }

  public static void addNotificationActions(SessionInfo sessionInfo, final NotificationData data, final long key) {
    try {
      long sessionKey = key ^ 0x2b68d7ee8806L;
      long stateKey = key ^ 0x52d1fb6571dcL;
      long titleKey = key ^ 0x21b45ad9ee92L;
      long contentKey = key ^ 0x4bc68943d197L;
      long displayTypeKey = key ^ 0x1f4afcc17469L;
      long typeKey = key ^ 0x392ccd114d8bL;
      long publishKey = key ^ 0x16cc69ea1ec6L;
      int publishKeyHigh = (int) (publishKey >>> 32);
      int publishKeyMiddle = (int) (publishKey << 32 >>> 48);
      int publishKeyLow = (int) (publishKey << 48 >>> 48);
      String flag = getKey();
      Object title = data;
      resolveTitle:
      {
        showDialog:
        {
          Object[] args = CallHelper.args(sessionKey);
          Method method = CallHelper.method(7769640133436460581L, key);
          int state;
          try {
            state = ((Boolean) method.invoke(sessionInfo, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == null) {
            if (state == 0) {
              break showDialog;
            }
            if (key < 0L) {
              break resolveTitle;
            }
            args = CallHelper.args(stateKey);
            method = CallHelper.method(7774251937442467298L, key);
            try {
              state = (Integer) method.invoke(data, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key >= 0L) {
            if (state < 0) {
              break showDialog;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break showDialog;
          }
          Application application = ApplicationManager.getApplication();
          args = CallHelper.args((Runnable) () -> {
            try {
              long dialogKey = 132503805073069L;
              Object[] dialogArgs = CallHelper.args(dialogKey ^ 0x1a955f5b8eb1L);
              Method dialogMethod = CallHelper.method(-7741977248271928689L, dialogKey);
              int showCount;
              try {
                showCount = (Integer) dialogMethod.invoke(data, dialogArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              dialogArgs = CallHelper.noArgs();
              dialogMethod = CallHelper.method(-7556677948283976826L, dialogKey);
              long timeout;
              try {
                timeout = (Long) dialogMethod.invoke(null, dialogArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, showCount, timeout);
              dialog.show();
              dialog.handleAction();
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
          method = CallHelper.method(7520094689217508214L, key);
          try {
            method.invoke(application, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == null) {
            return;
          }
        }
        Object[] args = CallHelper.args(titleKey);
        Method method = CallHelper.method(7774399095227050157L, key);
        try {
          title = method.invoke(data, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = CallHelper.args(contentKey);
      Method method = CallHelper.method(7774470433830743228L, key);
      Object content;
      try {
        content = method.invoke(data, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(displayTypeKey);
      method = CallHelper.method(7774278879630613033L, key);
      Object displayType;
      try {
        displayType = method.invoke(data, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(typeKey);
      method = CallHelper.method(7774493788680639932L, key);
      Object type;
      try {
        type = method.invoke(displayType, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(title, content, type, publishKeyHigh, (short) publishKeyMiddle,
                             (Function<Notification, Notification>) notification -> {
                               try {
                                 long actionKey = 15076685075545L;
                                 long listKey = actionKey ^ 0x2bf2f5b3d4afL;
                                 long createKey = actionKey ^ 0x63be698ffc70L;
                                 int createKeyHigh = (int) (createKey >>> 32);
                                 int createKeyMiddle = (int) (createKey << 32 >>> 48);
                                 int createKeyLow = (int) (createKey << 48 >>> 48);
                                 String actionFlag = getKey();
                                 Object[] actionArgs = CallHelper.args(listKey);
                                 Method actionMethod = CallHelper.method(6231828568362607177L, actionKey);
                                 Object providers;
                                 try {
                                   providers = actionMethod.invoke(data, actionArgs);
                                 }
                                 catch (InvocationTargetException e) {
                                   throw e.getTargetException();
                                 }
                                 actionArgs = CallHelper.noArgs();
                                 actionMethod = CallHelper.method(6126740121005499953L, actionKey);
                                 Iterator iterator;
                                 try {
                                   iterator = (Iterator) actionMethod.invoke(providers, actionArgs);
                                 }
                                 catch (InvocationTargetException e) {
                                   throw e.getTargetException();
                                 }
                                 while (true) {
                                   actionArgs = CallHelper.noArgs();
                                   actionMethod = CallHelper.method(6128522156053007902L, actionKey);
                                   boolean hasNext;
                                   try {
                                     hasNext = (Boolean) actionMethod.invoke(iterator, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   if (!hasNext) {
                                     break;
                                   }
                                   actionArgs = CallHelper.noArgs();
                                   actionMethod = CallHelper.method(6129143212489236644L, actionKey);
                                   Object next;
                                   try {
                                     next = actionMethod.invoke(iterator, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   NotificationActionProvider provider = (NotificationActionProvider) next;
                                   actionArgs = CallHelper.args(createKeyHigh, (short) createKeyMiddle, createKeyLow);
                                   actionMethod = CallHelper.method(6231326153530637936L, actionKey);
                                   NotificationAction action;
                                   try {
                                     action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
                                   }
                                   catch (InvocationTargetException e) {
                                     throw e.getTargetException();
                                   }
                                   Notification withAction = notification.addAction(action);
                                   if (actionFlag != null) {
                                     return withAction;
                                   }
                                 }
                                 return notification;
                               }
                               catch (Throwable t) {
                                 throw rethrow(t);
                               }
                             }, publishKeyLow);
      method = CallHelper.method(7513538028137057710L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void publish(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String message, NotificationType type, int keyHigh, short keyMiddle, Function collapseDuplications, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = CallHelper.args((AppCallback) application -> {
        try {
          long callbackKey = 44353681244296L;
          long expireKey = callbackKey ^ 0x2120bb82d487L;
          long notificationKey = callbackKey ^ 0x1876b2a042efL;
          int notificationKeyHigh = (int) (notificationKey >>> 32);
          int notificationKeyMiddle = (int) (notificationKey << 32 >>> 48);
          int notificationKeyLow = (int) (notificationKey << 48 >>> 48);
          // Expire earlier notifications with the same type, title and content
          Object[] expireArgs = CallHelper.args(expireKey, (Predicate<Notification>) notification -> {
            try {
              long matchKey = 5390076712130L;
              String matchFlag = getKey();
              Object[] matchArgs = CallHelper.args(type, notification.getType());
              Method matchMethod = CallHelper.method(-7676677593846258135L, matchKey);
              boolean matches;
              try {
                matches = (Boolean) matchMethod.invoke(null, matchArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (matchFlag != null) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              matchArgs = CallHelper.args(title, notification.getTitle());
              matchMethod = CallHelper.method(-7676677593846258135L, matchKey);
              try {
                matches = (Boolean) matchMethod.invoke(null, matchArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              matchArgs = CallHelper.args(message, notification.getContent());
              matchMethod = CallHelper.method(-7676677593846258135L, matchKey);
              try {
                matches = (Boolean) matchMethod.invoke(null, matchArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method expireMethod = CallHelper.method(4804467563176137218L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = CallHelper.args(new ScheduledNotification(notificationKeyHigh, title, (short) notificationKeyMiddle, message, type, notificationKeyLow));
          Method notifyMethod = CallHelper.method(4700509128177060532L, callbackKey);
          Object collapsed;
          try {
            collapsed = notifyMethod.invoke(collapseDuplications, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) collapsed);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, key ^ 0x36882b47cb39L);
      Method method = CallHelper.method(8546956675821337308L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void expireMatching(long key, Predicate matching) {
    try {
      ScheduledNotification[] allNotifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(ScheduledNotification.class, null);
      String flag = getKey();
      int length = allNotifications.length;
      int i = 0;
      while (i < length) {
        ScheduledNotification notification = allNotifications[i];
        if (key > 0L && flag == null) {
          Object[] args = CallHelper.args(notification);
          Method method = CallHelper.method(-7664002117479403875L, key);
          boolean matches;
          try {
            matches = (Boolean) method.invoke(matching, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          i++;
        }
        if (flag != null) {
          break;
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void registerCallback(long key, Consumer onClickHandler, Runnable updateHandler) {
    try {
      Object[] args = CallHelper.args(new CallbackPair(onClickHandler, updateHandler), key ^ 0x443d4c9067dcL);
      Method method = CallHelper.method(-2703970236215044551L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void invokeWhenReady(@NotNull final AppCallback callback, final long key) {
    try {
      String flag = getKey();
      if (key <= 0L) {
        return;
      }
      if (flag == null && callback == null) {
        Object[] args = CallHelper.args(0);
        Method method = CallHelper.method(-4747780417704075919L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long readyKey = 62481237599218L;
          long retryKey = readyKey ^ 0x1ac10395909bL;
          long cancelKey = readyKey ^ 0x430dbf1ee805L;
          String readyFlag = getKey();
          Application app = ApplicationManager.getApplication();
          if (readyFlag != null || app == null || !LoadingState.APP_READY.isOccurred()) {
            // Try again later; wait longer while there is no application yet
            Object[] retryArgs = CallHelper.args(app == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long rescheduleKey = 95180584014007L;
                Object[] rescheduleArgs = CallHelper.args(callback, rescheduleKey ^ 0x4612e04eec88L);
                Method rescheduleMethod = CallHelper.method(5849493440684023149L, rescheduleKey);
                try {
                  rescheduleMethod.invoke(null, rescheduleArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method retryMethod = CallHelper.method(-2173147748615123638L, readyKey);
            try {
              retryMethod.invoke(null, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlag == null) {
              return;
            }
          }
          if (app.isDisposed()) {
            Object[] cancelArgs = CallHelper.args(cancelKey);
            Method cancelMethod = CallHelper.method(-2173066008398975296L, readyKey);
            try {
              cancelMethod.invoke(callback, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (readyFlag == null) {
              return;
            }
          }
          Object[] createdArgs = CallHelper.args(app);
          Method createdMethod = CallHelper.method(-2151724720839072084L, readyKey);
          try {
            createdMethod.invoke(callback, createdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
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

  public static void executeAsync(final long key, @NotNull final Runnable task) {
    try {
      if (key > 0L && task == null) {
        Object[] args = CallHelper.args(1);
        Method method = CallHelper.method(-8847277967058573739L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (key <= 0L) {
        return;
      }
      if (state.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] args = CallHelper.args(task);
        Method method = CallHelper.method(-8728526720857956008L, key);
        try {
          method.invoke(executor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ScheduledExecutorService service = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] args = CallHelper.args((Runnable) () -> {
        try {
          long retryKey = 60609415576883L;
          Object[] retryArgs = CallHelper.args(retryKey ^ 0x7ed09d63fa28L, task);
          Method retryMethod = CallHelper.method(9165164182690362694L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method method = CallHelper.method(-8757293600097610943L, key);
      try {
        method.invoke(service, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runAfterStartup(@NotNull final Runnable task, final long key) {
    try {
      long retryKey = key ^ 0x1f859381f287L;
      if (task == null) {
        Object[] args = CallHelper.args(2);
        Method method = CallHelper.method(-8949404764371328864L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (key <= 0L) {
        return;
      }
      if (state.isOccurred() && ApplicationManager.getApplication() != null) {
        final Application app = ApplicationManager.getApplication();

        if (key > 0 && app.isDisposed()) {
          task.run();
        }
        else {
          app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppReadyListener(task));
        }
        return;
      }
      Object[] args = CallHelper.args(3000L, retryKey, (Runnable) () -> {
        try {
          long rescheduleKey = 132958679613089L;
          Object[] rescheduleArgs = CallHelper.args(task, rescheduleKey ^ 0x457bc132bf4fL);
          Method rescheduleMethod = CallHelper.method(4600256470952746759L, rescheduleKey);
          try {
            rescheduleMethod.invoke(null, rescheduleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = CallHelper.method(-8949944495281049770L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeLaterNonModal(Runnable runnable, long key) {
    try {
      Object[] args = CallHelper.args(key ^ 0x5972a21296d8L, runnable, ModalityState.nonModal());
      Method method = CallHelper.method(7325904507825772916L, key);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeOnEdt(final long key, final @NotNull Runnable task, final @NotNull ModalityState state) {
    try {
      long holderKey = key ^ 0x5adc6fdabdfeL;
      int holderKeyHigh = (int) (holderKey >>> 32);
      int holderKeyMiddle = (int) (holderKey << 32 >>> 48);
      int holderKeyLow = (int) (holderKey << 48 >>> 48);
      long resultKey = key ^ 0x7980f0def3c0L;
      int resultKeyHigh = (int) (resultKey >>> 32);
      int resultKeyMiddle = (int) (resultKey << 32 >>> 48);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      if (state == null) {
        Object[] args = CallHelper.args(3);
        Method method = CallHelper.method(-1108947025899023375L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final FlagHolder<Boolean> success = new FlagHolder<>(holderKeyHigh, (short) holderKeyMiddle, Boolean.TRUE, holderKeyLow);
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable)() -> {
        try {
          long updateKey = 38131493676925L;
          long valueKey = updateKey ^ 0x3d65b0ba24c3L;
          String edtFlag = getKey();
          final Application app = ApplicationManager.getApplication();
          if (app != null && !ModalityState.current().accepts(state)) {
            Object[] updateArgs = CallHelper.args(Boolean.FALSE, valueKey);
            Method updateMethod = CallHelper.method(-6523220797434212439L, updateKey);
            try {
              updateMethod.invoke(success, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (edtFlag == null) {
              return;
            }
          }
          task.run();
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] args = CallHelper.args(resultKeyHigh, (short) resultKeyMiddle, resultKeyLow);
      Method method = CallHelper.method(-1100286322400625685L, key);
      Object result;
      try {
        result = method.invoke(success, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatError(int id) {
    final long key = 84078277365811L;
    final String format = decodeString(-2359260 + -(char) -27789, 2359260 + (char) -4212, (int) key);
    final Object[] params = new Object[3];
    switch (id) {
      case 3:
        params[0] = decodeString(-2359260 + -(char) -27791, 2359260 + (char) -30209, (int) key);
        break;
      default:
        params[0] = decodeString(-2359260 + -(char) -27790, 2359260 + (char) -30387, (int) key);
        break;
    }
    params[1] = decodeString(-2359260 + -(char) -27784, 2359260 + (char) -15405, (int) key);
    switch (id) {
      case 1:
        params[2] = decodeString(-2359260 + -(char) -27786, 2359260 + (char) -10865, (int) key);
        break;
      case 2:
        params[2] = decodeString(-2359260 + -(char) -27787, 2359260 + (char) -24057, (int) key);
        break;
      case 3:
        params[2] = decodeString(-2359260 + -(char) -27780, 2359260 + (char) -10454, (int) key);
        break;
      default:
        params[2] = decodeString(-2359260 + -(char) -27785, -2359260 + -(char) -6032, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(format, params));
  }

  // String table

  static {
    final String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    setKey(null);
    char chunkLength = '\u000b';
    int position = -1;
    int chunkKey = 31;
    boolean secondTable = false;
    while (true) {
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 72;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 84;
            break;
        }
        chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // Each chunk is followed by the length of the next one
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      secondTable = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      chunkKey = 18;
    }

    obfuscatedStrings = decoded;
    arrays = new String[21];
  }

  public static void setKey(final String key) {
    StateHolder.key = key;
  }

  public static String getKey() {
    return key;
  }

  /**
   * Returns the table string selected by {@code index} and {@code key}, decoding it on first use.
   */
  private static String decodeString(final int index, final int offset, final int key) {
    final int realIndex = (index ^ key ^ 0x7c8f) & 65535;
    if (arrays[realIndex] == null) {
      final char[] chars = obfuscatedStrings[realIndex].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 86;
          break;
        case 1:
          shift = 122;
          break;
        case 2:
          shift = 177;
          break;
        case 3:
          shift = 49;
          break;
        case 4:
          shift = 219;
          break;
        case 5:
          shift = 113;
          break;
        case 6:
          shift = 10;
          break;
        case 7:
          shift = 11;
          break;
        case 8:
          shift = 115;
          break;
        case 9:
          shift = 128;
          break;
        case 10:
          shift = 66;
          break;
        case 11:
          shift = 194;
          break;
        case 12:
          shift = 148;
          break;
        case 13:
          shift = 108;
          break;
        case 14:
          shift = 226;
          break;
        case 15:
          shift = 105;
          break;
        case 16:
          shift = 206;
          break;
        case 17:
          shift = 139;
          break;
        case 18:
          shift = 223;
          break;
        case 19:
          shift = 188;
          break;
        case 20:
          shift = 109;
          break;
        case 21:
          shift = 116;
          break;
        case 22:
          shift = 201;
          break;
        case 23:
          shift = 200;
          break;
        case 24:
          shift = 211;
          break;
        case 25:
          shift = 36;
          break;
        case 26:
          shift = 41;
          break;
        case 27:
          shift = 48;
          break;
        case 28:
          shift = 20;
          break;
        case 29:
          shift = 118;
          break;
        case 30:
          shift = 130;
          break;
        case 31:
          shift = 50;
          break;
        case 32:
          shift = 182;
          break;
        case 33:
          shift = 138;
          break;
        case 34:
          shift = 7;
          break;
        case 35:
          shift = 235;
          break;
        case 36:
          shift = 202;
          break;
        case 37:
          shift = 216;
          break;
        case 38:
          shift = 172;
          break;
        case 39:
          shift = 123;
          break;
        case 40:
          shift = 251;
          break;
        case 41:
          shift = 82;
          break;
        case 42:
          shift = 249;
          break;
        case 43:
          shift = 1;
          break;
        case 44:
          shift = 110;
          break;
        case 45:
          shift = 65;
          break;
        case 46:
          shift = 74;
          break;
        case 47:
          shift = 237;
          break;
        case 48:
          shift = 84;
          break;
        case 49:
          shift = 187;
          break;
        case 50:
          shift = 4;
          break;
        case 51:
          shift = 141;
          break;
        case 52:
          shift = 13;
          break;
        case 53:
          shift = 124;
          break;
        case 54:
          shift = 71;
          break;
        case 55:
          shift = 150;
          break;
        case 56:
          shift = 245;
          break;
        case 57:
          shift = 191;
          break;
        case 58:
          shift = 107;
          break;
        case 59:
          shift = 94;
          break;
        case 60:
          shift = 98;
          break;
        case 61:
          shift = 96;
          break;
        case 62:
          shift = 104;
          break;
        case 63:
          shift = 27;
          break;
        case 64:
          shift = 16;
          break;
        case 65:
          shift = 114;
          break;
        case 66:
          shift = 215;
          break;
        case 67:
          shift = 169;
          break;
        case 68:
          shift = 8;
          break;
        case 69:
          shift = 230;
          break;
        case 70:
          shift = 250;
          break;
        case 71:
          shift = 192;
          break;
        case 72:
          shift = 111;
          break;
        case 73:
          shift = 70;
          break;
        case 74:
          shift = 54;
          break;
        case 75:
          shift = 32;
          break;
        case 76:
          shift = 146;
          break;
        case 77:
          shift = 208;
          break;
        case 78:
          shift = 95;
          break;
        case 79:
          shift = 80;
          break;
        case 80:
          shift = 134;
          break;
        case 81:
          shift = 19;
          break;
        case 82:
          shift = 46;
          break;
        case 83:
          shift = 121;
          break;
        case 84:
          shift = 117;
          break;
        case 85:
          shift = 30;
          break;
        case 86:
          shift = 9;
          break;
        case 87:
          shift = 218;
          break;
        case 88:
          shift = 91;
          break;
        case 89:
          shift = 242;
          break;
        case 90:
          shift = 75;
          break;
        case 91:
          shift = 6;
          break;
        case 92:
          shift = 156;
          break;
        case 93:
          shift = 246;
          break;
        case 94:
          shift = 23;
          break;
        case 95:
          shift = 73;
          break;
        case 96:
          shift = 25;
          break;
        case 97:
          shift = 243;
          break;
        case 98:
          shift = 180;
          break;
        case 99:
          shift = 190;
          break;
        case 100:
          shift = 228;
          break;
        case 101:
          shift = 90;
          break;
        case 102:
          shift = 37;
          break;
        case 103:
          shift = 239;
          break;
        case 104:
          shift = 39;
          break;
        case 105:
          shift = 185;
          break;
        case 106:
          shift = 151;
          break;
        case 107:
          shift = 26;
          break;
        case 108:
          shift = 40;
          break;
        case 109:
          shift = 207;
          break;
        case 110:
          shift = 88;
          break;
        case 111:
          shift = 47;
          break;
        case 112:
          shift = 127;
          break;
        case 113:
          shift = 77;
          break;
        case 114:
          shift = 159;
          break;
        case 115:
          shift = 60;
          break;
        case 116:
          shift = 234;
          break;
        case 117:
          shift = 15;
          break;
        case 118:
          shift = 21;
          break;
        case 119:
          shift = 163;
          break;
        case 120:
          shift = 167;
          break;
        case 121:
          shift = 83;
          break;
        case 122:
          shift = 72;
          break;
        case 123:
          shift = 64;
          break;
        case 124:
          shift = 205;
          break;
        case 125:
          shift = 129;
          break;
        case 126:
          shift = 153;
          break;
        case 127:
          shift = 149;
          break;
        case 128:
          shift = 143;
          break;
        case 129:
          shift = 22;
          break;
        case 130:
          shift = 147;
          break;
        case 131:
          shift = 92;
          break;
        case 132:
          shift = 42;
          break;
        case 133:
          shift = 204;
          break;
        case 134:
          shift = 173;
          break;
        case 135:
          shift = 68;
          break;
        case 136:
          shift = 93;
          break;
        case 137:
          shift = 254;
          break;
        case 138:
          shift = 56;
          break;
        case 139:
          shift = 212;
          break;
        case 140:
          shift = 137;
          break;
        case 141:
          shift = 52;
          break;
        case 142:
          shift = 166;
          break;
        case 143:
          shift = 142;
          break;
        case 144:
          shift = 222;
          break;
        case 145:
          shift = 76;
          break;
        case 146:
          shift = 136;
          break;
        case 147:
          shift = 170;
          break;
        case 148:
          shift = 160;
          break;
        case 149:
          shift = 131;
          break;
        case 150:
          shift = 155;
          break;
        case 151:
          shift = 62;
          break;
        case 152:
          shift = 89;
          break;
        case 153:
          shift = 100;
          break;
        case 154:
          shift = 17;
          break;
        case 155:
          shift = 221;
          break;
        case 156:
          shift = 67;
          break;
        case 157:
          shift = 99;
          break;
        case 158:
          shift = 58;
          break;
        case 159:
          shift = 31;
          break;
        case 160:
          shift = 152;
          break;
        case 161:
          shift = 3;
          break;
        case 162:
          shift = 193;
          break;
        case 163:
          shift = 57;
          break;
        case 164:
          shift = 61;
          break;
        case 165:
          shift = 106;
          break;
        case 166:
          shift = 120;
          break;
        case 167:
          shift = 244;
          break;
        case 168:
          shift = 168;
          break;
        case 169:
          shift = 214;
          break;
        case 170:
          shift = 97;
          break;
        case 171:
          shift = 69;
          break;
        case 172:
          shift = 209;
          break;
        case 173:
          shift = 195;
          break;
        case 174:
          shift = 28;
          break;
        case 175:
          shift = 101;
          break;
        case 176:
          shift = 238;
          break;
        case 177:
          shift = 78;
          break;
        case 178:
          shift = 140;
          break;
        case 179:
          shift = 157;
          break;
        case 180:
          shift = 0;
          break;
        case 181:
          shift = 178;
          break;
        case 182:
          shift = 55;
          break;
        case 183:
          shift = 162;
          break;
        case 184:
          shift = 196;
          break;
        case 185:
          shift = 14;
          break;
        case 186:
          shift = 179;
          break;
        case 187:
          shift = 102;
          break;
        case 188:
          shift = 161;
          break;
        case 189:
          shift = 132;
          break;
        case 190:
          shift = 241;
          break;
        case 191:
          shift = 125;
          break;
        case 192:
          shift = 154;
          break;
        case 193:
          shift = 248;
          break;
        case 194:
          shift = 176;
          break;
        case 195:
          shift = 255;
          break;
        case 196:
          shift = 29;
          break;
        case 197:
          shift = 43;
          break;
        case 198:
          shift = 85;
          break;
        case 199:
          shift = 34;
          break;
        case 200:
          shift = 232;
          break;
        case 201:
          shift = 174;
          break;
        case 202:
          shift = 210;
          break;
        case 203:
          shift = 198;
          break;
        case 204:
          shift = 247;
          break;
        case 205:
          shift = 164;
          break;
        case 206:
          shift = 45;
          break;
        case 207:
          shift = 231;
          break;
        case 208:
          shift = 183;
          break;
        case 209:
          shift = 184;
          break;
        case 210:
          shift = 18;
          break;
        case 211:
          shift = 133;
          break;
        case 212:
          shift = 224;
          break;
        case 213:
          shift = 144;
          break;
        case 214:
          shift = 203;
          break;
        case 215:
          shift = 233;
          break;
        case 216:
          shift = 5;
          break;
        case 217:
          shift = 253;
          break;
        case 218:
          shift = 24;
          break;
        case 219:
          shift = 175;
          break;
        case 220:
          shift = 135;
          break;
        case 221:
          shift = 240;
          break;
        case 222:
          shift = 181;
          break;
        case 223:
          shift = 236;
          break;
        case 224:
          shift = 38;
          break;
        case 225:
          shift = 35;
          break;
        case 226:
          shift = 217;
          break;
        case 227:
          shift = 103;
          break;
        case 228:
          shift = 229;
          break;
        case 229:
          shift = 225;
          break;
        case 230:
          shift = 81;
          break;
        case 231:
          shift = 145;
          break;
        case 232:
          shift = 119;
          break;
        case 233:
          shift = 33;
          break;
        case 234:
          shift = 87;
          break;
        case 235:
          shift = 2;
          break;
        case 236:
          shift = 44;
          break;
        case 237:
          shift = 186;
          break;
        case 238:
          shift = 112;
          break;
        case 239:
          shift = 220;
          break;
        case 240:
          shift = 213;
          break;
        case 241:
          shift = 227;
          break;
        case 242:
          shift = 126;
          break;
        case 243:
          shift = 165;
          break;
        case 244:
          shift = 189;
          break;
        case 245:
          shift = 63;
          break;
        case 246:
          shift = 79;
          break;
        case 247:
          shift = 252;
          break;
        case 248:
          shift = 51;
          break;
        case 249:
          shift = 199;
          break;
        case 250:
          shift = 12;
          break;
        case 251:
          shift = 59;
          break;
        case 252:
          shift = 158;
          break;
        case 253:
          shift = 171;
          break;
        case 254:
          shift = 53;
          break;
        default:
          shift = 197;
          break;
      }
      final int seed = offset ^ key;
      int k1 = (seed & 255) - shift;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((seed & 65535) >>> 8) - shift;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 255;
        }
      }
      arrays[realIndex] = new String(chars).intern();
    }
    return arrays[realIndex];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] obfuscatedStrings;
  private static final String[] arrays;
}
