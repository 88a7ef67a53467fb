package com.intellij.ide.dialogs;

import com.intellij.dates.DateProvider;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.support.ActivationHost;
import com.intellij.ide.reflect.ActionSpec;
import com.intellij.ide.reflect.NotificationData;
import com.intellij.ide.reflect.NotificationGroupProvider;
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
import com.jetbrains.cipher.ValueRef;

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

  public static void installFocusTraversalKeys(long key, JTextArea component) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-189134010 + -(char) -15419, 189134010 + (char) -29325, (int) key)));
      Method forwardKeySet = ReflectionHelper.method(-5828955858433416101L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardKeySet.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-189134010 + -(char) -15418, -189134010 + -(char) -14652, (int) key)));
      Method backwardKeySet = ReflectionHelper.method(-5828955858433416101L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardKeySet.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
                                      @NlsContexts.NotificationContent String content, NotificationType type) {
    try {
      long loadKey = key ^ 0x49142640e088L;
      long notifyKey = key ^ 0x656eda1cbe54L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      long providerKey = key ^ 0x3c19f15271e3L;
      long titleKey = key ^ 0x7da63f7097f0L;
      long contentKey = key ^ 0x59b43802e4a0L;
      long typeKey = key ^ 0x30ea6ee19ceL;
      ActivationHost[] cached = getCache();

      Object[] loadArgs = ReflectionHelper.args(title, content, loadKey);
      Method load = ReflectionHelper.method(-6477028840489928001L, key);
      NotificationData data;
      try {
        data = (NotificationData) load.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = cached;
      if (key >= 0L) {
        if (cached == null && data == null) {
          // Not a structured notification: show the plain text as is
          Object[] plainArgs = ReflectionHelper.args(title, content, type, notifyKeyHigh,
                                                     (Function<Notification, Notification>) notification -> notification, notifyKeyMid, (short) notifyKeyLow);
          Method notify = ReflectionHelper.method(-6478055247642862935L, key);
          try {
            notify.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        providerArgs = ReflectionHelper.args(providerKey);
      }

      Method getProvider = ReflectionHelper.method(-6477872576513825829L, key);
      NotificationGroupProvider provider;
      try {
        provider = (NotificationGroupProvider) getProvider.invoke(data, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method getTitle = ReflectionHelper.method(-6476698926102235559L, key);
      String notificationTitle;
      try {
        notificationTitle = (String) getTitle.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method getContent = ReflectionHelper.method(-6476605710151040506L, key);
      String notificationContent;
      try {
        notificationContent = (String) getContent.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NotificationType notificationType;
      if (key > 0L && cached == null && provider == null) {
        notificationType = type;
      }
      else {
        Object[] typeArgs = key <= 0L ? cached : ReflectionHelper.args(typeKey);
        Method getType = ReflectionHelper.method(-6476557150782101785L, key);
        try {
          notificationType = (NotificationType) getType.invoke(provider, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] notifyArgs = ReflectionHelper.args(notificationTitle, notificationContent, notificationType, notifyKeyHigh, (Function<Notification, Notification>) notification -> {
        try {
          long actionsKey = 91244102103544L;
          long listKey = actionsKey ^ 0x45eb156abd0fL;
          int listKeyHigh = (int) (listKey >>> 32);
          int listKeyMid = (int) (listKey << 32 >>> 48);
          int listKeyLow = (int) (listKey << 48 >>> 48);
          long actionKey = actionsKey ^ 0x1671ac05dd31L;
          ActivationHost[] actionsCache = getCache();

          Object[] listArgs = ReflectionHelper.args(listKeyHigh, listKeyMid, (short) listKeyLow);
          Method getActions = ReflectionHelper.method(3469574892220210714L, actionsKey);
          Object actions;
          try {
            actions = getActions.invoke(data, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(3493117555523462527L, actionsKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNext = ReflectionHelper.method(3500264748962665928L, actionsKey);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method next = ReflectionHelper.method(3500187490032301715L, actionsKey);
            Object nextItem;
            try {
              nextItem = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionSpec actionSpec = (ActionSpec) nextItem;
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            Method toAction = ReflectionHelper.method(3469501463174682187L, actionsKey);
            NotificationAction notificationAction;
            try {
              notificationAction = (NotificationAction) toAction.invoke(actionSpec, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(notificationAction);
            if (actionsCache != null) {
              return withAction;
            }
          }

          return notification;
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      }, notifyKeyMid, (short) notifyKeyLow);

      Method notify = ReflectionHelper.method(-6478055247642862935L, key);
      try {
        notify.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static NotificationData loadNotificationData(@NlsContexts.NotificationTitle String title, String content, long seed) {
    ActivationHost[] cached = getCache();
    try {
      @NlsSafe Element nsafe = JDOMUtil.load(content);

      if (decodeString(-1266922620 + -(char) -25241, -1266922620 + -(char) -21656, (int) seed).equals(nsafe.getName())) {
        Namespace nameSpace_a = nsafe.getNamespace();

        String id = nsafe.getChildText(decodeString(-1266922620 + -(char) -25240, -1266922620 + -(char) -22498, (int) seed), nameSpace_a);
        String text = id;
        if (cached == null) {
          if (text == null) {
            return null;
          }
          text = nsafe.getChildText(decodeString(-1266922620 + -(char) -25239, -1266922620 - 19574, (int) seed), nameSpace_a);
        }

        String providerType = nsafe.getChildText(decodeString(-1266922620 + -(char) -25238, 1266922620 + (char) -26958, (int) seed), nameSpace_a);

        // Picks the group provider matching the declared type
        NotificationGroupProvider provider;
        resolve: {
          boolean matches = decodeString(-1266922620 + -(char) -25237, -1266922620 + -(char) -22382, (int) seed).equals(providerType);
          if (seed > 0L && cached == null) {
            if (matches) {
              provider = (NotificationGroupProvider) ReflectionHelper.field(5086701298184711685L, seed).get(null);
              break resolve;
            }
            matches = decodeString(-1266922620 + -(char) -25236, 1266922620 + 21019, (int) seed).equals(providerType);
          }
          if (cached == null) {
            if (matches) {
              provider = (NotificationGroupProvider) ReflectionHelper.field(5086800659853209203L, seed).get(null);
              break resolve;
            }
            matches = decodeString(-1266922620 + -(char) -25235, -1266922620 + -(char) -28606, (int) seed).equals(providerType);
          }
          if (matches) {
            provider = (NotificationGroupProvider) ReflectionHelper.field(5086566581422766879L, seed).get(null);
            if (cached == null) {
              break resolve;
            }
          }
          provider = null;
        }

        Element element = nsafe.getChild(decodeString(-1266922620 + -(char) -25234, -1266922620 - 26896, (int) seed), nameSpace_a);
        List actionList_listItem;
        collect: {
          Object listSource = element;
          if (seed > 0L) {
            if (element != null) {
              actionList_listItem = new ArrayList<>();

              List elementList = element.getChildren(decodeString(-1266922620 + -(char) -25233, 1266922620 + 32445, (int) seed), nameSpace_a);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.method(5061421000025653746L, seed);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(elementList, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNext = ReflectionHelper.method(5053430084878377850L, seed);
                boolean more;
                try {
                  more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!more) {
                  break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method next = ReflectionHelper.method(5053384196356784161L, seed);
                Object nextItem;
                try {
                  nextItem = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element element_listItem = (Element) nextItem;

                String actionCaption = element_listItem.getChildText(decodeString(-1266922620 + -(char) -25232, 1266922620 + (char) -13466, (int) seed), nameSpace_a);
                if (cached != null) {
                  break collect;
                }
                if (actionCaption != null) {
                  String actionListener = element_listItem.getChildText(decodeString(-1266922620 + -(char) -25231, 1266922620 + 31912, (int) seed), nameSpace_a);
                  if (seed > 0L && actionListener != null) {
                    Object[] addArgs = ReflectionHelper.args(new NotificationActionRecord(actionCaption, actionListener));
                    Method add = ReflectionHelper.method(5108376805522376705L, seed);
                    try {
                      add.invoke(actionList_listItem, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
              }
              if (cached == null) {
                break collect;
              }
            }
            Object[] defaultArgs = ReflectionHelper.noArgs();
            Method defaultList = ReflectionHelper.method(5109884905534161768L, seed);
            try {
              listSource = defaultList.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          actionList_listItem = (List) listSource;
        }

        return new NotificationRecord(provider, text, title, id, actionList_listItem);
      }
      return null;
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  public static void showInProductNotification(DateProvider date, long key, NotificationData data) {
    try {
      long checkKey = key ^ 0x963c6db3edfL;
      long countKey = key ^ 0x1f0e777075eeL;
      int countKeyHigh = (int) (countKey >>> 32);
      int countKeyMid = (int) (countKey << 32 >>> 48);
      int countKeyLow = (int) (countKey << 48 >>> 48);
      long titleKey = key ^ 0x58a5a76f2883L;
      long contentKey = key ^ 0x7cb7a01d5bd3L;
      long providerKey = key ^ 0x191a694dce90L;
      long typeKey = key ^ 0x260d3ef1a6bdL;
      long notifyKey = key ^ 0x406d42030127L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      ActivationHost[] cached = getCache();

      Object[] titleArgs;
      resolve: {
        show: {
          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method check = ReflectionHelper.method(1831423092519184410L, key);
          int showState;
          try {
            showState = ((Boolean) check.invoke(date, checkArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (cached == null) {
            if (showState == 0) {
              break show;
            }
            if (key <= 0L) {
              titleArgs = cached;
              break resolve;
            }
            Object[] countArgs = ReflectionHelper.args(countKeyHigh, countKeyMid, (short) countKeyLow);
            Method count = ReflectionHelper.method(1832382803847374913L, key);
            try {
              showState = (Integer) count.invoke(data, countArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (key > 0L) {
            if (showState < 0) {
              break show;
            }
            showState = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (showState == 0) {
            break show;
          }

          Application app = ApplicationManager.getApplication();
          Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogKey = 103575527884435L;
              long dialogCountKey = dialogKey ^ 0x6c0b0c276bccL;
              Object[] dialogArgs = ReflectionHelper.args((int) (dialogCountKey >>> 32), (int) (dialogCountKey << 32 >>> 48),
                                                          (short) (int) (dialogCountKey << 48 >>> 48));
              Method getId = ReflectionHelper.method(526812815190423139L, dialogKey);
              int id;
              try {
                id = (Integer) getId.invoke(data, dialogArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionHelper.noArgs();
              Method currentTime = ReflectionHelper.method(568540447436912714L, dialogKey);
              long timestamp;
              try {
                timestamp = (Long) currentTime.invoke(null, timeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialogNotification = new InProductNotificationDialog(null, id, timestamp);
              dialogNotification.show();
              dialogNotification.handleAction();
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, ModalityState.nonModal());
          Method invokeLater = ReflectionHelper.method(1862516359590003792L, key);
          try {
            invokeLater.invoke(app, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (cached == null) {
            return;
          }
        }
        titleArgs = ReflectionHelper.args(titleKey);
      }

      Method getTitle = ReflectionHelper.method(1832122443680581930L, key);
      Object notificationTitle;
      try {
        notificationTitle = getTitle.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method getContent = ReflectionHelper.method(1832222226367249781L, key);
      Object notificationContent;
      try {
        notificationContent = getContent.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method getProvider = ReflectionHelper.method(1831518319085722792L, key);
      Object provider;
      try {
        provider = getProvider.invoke(data, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method getType = ReflectionHelper.method(1832262007089420692L, key);
      Object notificationType;
      try {
        notificationType = getType.invoke(provider, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] notifyArgs = ReflectionHelper.args(notificationTitle, notificationContent, notificationType, notifyKeyHigh, (Function<Notification, Notification>) notification -> {
        try {
          long actionsKey = 127692479990599L;
          long listKey = actionsKey ^ 0x6335c1c887b0L;
          int listKeyHigh = (int) (listKey >>> 32);
          int listKeyMid = (int) (listKey << 32 >>> 48);
          int listKeyLow = (int) (listKey << 48 >>> 48);
          long actionKey = actionsKey ^ 0x30af78a7e78eL;
          ActivationHost[] actionsCache = getCache();

          Object[] listArgs = ReflectionHelper.args(listKeyHigh, listKeyMid, (short) listKeyLow);
          Method getActions = ReflectionHelper.method(763713241280177317L, actionsKey);
          Object actions;
          try {
            actions = getActions.invoke(data, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(776076221196410816L, actionsKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNext = ReflectionHelper.method(733056362130435959L, actionsKey);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method next = ReflectionHelper.method(732977490439834668L, actionsKey);
            Object nextItem;
            try {
              nextItem = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionSpec action_spec = (ActionSpec) nextItem;
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            Method toAction = ReflectionHelper.method(763645923973377268L, actionsKey);
            NotificationAction notificationAction;
            try {
              notificationAction = (NotificationAction) toAction.invoke(action_spec, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(notificationAction);
            if (actionsCache != null) {
              return withAction;
            }
          }

          return notification;
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      }, notifyKeyMid, (short) notifyKeyLow);

      Method notify = ReflectionHelper.method(1831406011869291994L, key);
      try {
        notify.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void notifyWithActions(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
                                       NotificationType type, int keyHigh, Function function, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 |
                 (long) keyMid << 48 >>> 32 |
                 (long) keyLow << 48 >>> 48;

      Object[] readyArgs = ReflectionHelper.args((ApplicationReadyTask) application -> {
        try {
          long taskKey = 73009838193249L;
          long expireKey = taskKey ^ 0x2148de7c230eL;
          int expireKeyHigh = (int) (expireKey >>> 32);
          int expireKeyMid = (int) (expireKey << 32 >>> 48);
          int expireKeyLow = (int) (expireKey << 48 >>> 48);
          long notificationKey = taskKey ^ 0x3b0d3dd0aafcL;

          // Drops earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args(expireKeyHigh, (Predicate<Notification>) notification -> {
            try {
              long equalsKey = 74642578537260L;
              ActivationHost[] cache = getCache();

              Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
              Method typeEquals = ReflectionHelper.method(-396005173329657320L, equalsKey);
              boolean matches;
              try {
                matches = (Boolean) typeEquals.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (cache != null) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
              Method titleEquals = ReflectionHelper.method(-396005173329657320L, equalsKey);
              try {
                matches = (Boolean) titleEquals.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
              Method contentEquals = ReflectionHelper.method(-396005173329657320L, equalsKey);
              try {
                matches = (Boolean) contentEquals.invoke(null, contentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, expireKeyMid, (short) expireKeyLow);
          Method expire = ReflectionHelper.method(8917058844743016755L, taskKey);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, notificationKey, content, type));
          Method apply = ReflectionHelper.method(8871888721781764997L, taskKey);
          Object prepared;
          try {
            prepared = apply.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) prepared);
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      }, key ^ 0x41d09b44144bL);

      Method runWhenReady = ReflectionHelper.method(1733616430627446959L, key);
      try {
        runWhenReady.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void expireNotifications(int keyHigh, Predicate contentFilter, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 |
                 (long) keyMid << 48 >>> 32 |
                 (long) keyLow << 48 >>> 48;
      ActivationHost[] cached = getCache();

      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);

      int index = 0;
      while (index < notifications.length) {
        ExpirableNotification notification = notifications[index];
        if (keyLow > 0) {
          if (cached != null) {
            break;
          }
          Object[] testArgs = ReflectionHelper.args(notification);
          Method test = ReflectionHelper.method(6401522653036835789L, key);
          boolean matches;
          try {
            matches = (Boolean) test.invoke(contentFilter, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (cached != null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void runConsumerLater(Consumer consumer, int keyHigh, int keyMid, Runnable runnable, short keyLow) {
    try {
      long key = (long) keyHigh << 32 |
                 (long) keyMid << 48 >>> 32 |
                 (long) keyLow << 48 >>> 48;
      ConsumerRunnable consumerRunnable = new ConsumerRunnable(consumer, runnable);

      Object[] runArgs = ReflectionHelper.args(consumerRunnable, key ^ 0x24883c406a6cL);
      Method run = ReflectionHelper.method(7361256383033908872L, key);
      try {
        run.invoke(null, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void runWhenIdeReady(@NotNull ApplicationReadyTask runnable, long key) {
    try {
      ActivationHost[] cached = getCache();
      if (key <= 0L) {
        return;
      }

      if (cached == null && runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(0);
        Method argumentError = ReflectionHelper.method(864733886998623504L, key);
        try {
          argumentError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ApplicationReadyTask readyTask = runnable;

      SwingUtilities.invokeLater(() -> {
        try {
          long laterKey = 94510833971261L;
          long scheduleKey = laterKey ^ 0x13853700837fL;
          long disposedKey = laterKey ^ 0x127b5501d1e2L;
          int disposedKeyHigh = (int) (disposedKey >>> 32);
          int disposedKeyMid = (int) (disposedKey << 32 >>> 48);
          int disposedKeyLow = (int) (disposedKey << 48 >>> 48);
          ActivationHost[] laterCache = getCache();
          Application application = ApplicationManager.getApplication();

          // Not ready yet: try again after a delay
          if (laterCache != null || application == null || !LoadingState.APP_READY.isOccurred()) {
            Object[] scheduleArgs = ReflectionHelper.args(application == null ? 3000L : 100L, scheduleKey, (Runnable) () -> {
              try {
                long retryKey = 58786254183723L;
                Object[] retryArgs = ReflectionHelper.args(readyTask, retryKey ^ 0x19fc115050f6L);
                Method retry = ReflectionHelper.method(6679492293302428690L, retryKey);
                try {
                  retry.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrowUnchecked(t);
              }
            });
            Method schedule = ReflectionHelper.method(-5621549268051859994L, laterKey);
            try {
              schedule.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (laterCache == null) {
              return;
            }
          }

          boolean disposed = application.isDisposed();
          if (disposed) {
            Object[] disposedArgs = ReflectionHelper.args(disposedKeyHigh, disposedKeyMid, (short) disposedKeyLow);
            Method onDisposed = ReflectionHelper.method(-5628802461676154261L, laterKey);
            try {
              onDisposed.invoke(readyTask, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (laterCache == null) {
              return;
            }
          }

          Object[] readyArgs = ReflectionHelper.args(application);
          Method onReady = ReflectionHelper.method(-5656031719877768911L, laterKey);
          try {
            onReady.invoke(readyTask, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void runOnAppExecutor(@NotNull Runnable runnable, long key) {
    try {
      if (key >= 0L && runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method argumentError = ReflectionHelper.method(-6898261934227252908L, key);
        try {
          argumentError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key <= 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method execute = ReflectionHelper.method(-6851540878483733962L, key);
        try {
          execute.invoke(executor, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      ScheduledExecutorService scheduledExecutor = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long retryKey = 39917273164141L;
          Object[] retryArgs = ReflectionHelper.args(runnable, retryKey ^ 0x5d74677d88f4L);
          Method retry = ReflectionHelper.method(2927963565686417287L, retryKey);
          try {
            retry.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method schedule = ReflectionHelper.method(-6850711361826874526L, key);
      try {
        schedule.invoke(scheduledExecutor, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void runAfterAppStart(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryDelayKey = key ^ 0x2d439ca34fc2L;

      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method argumentError = ReflectionHelper.method(9033483475278873677L, key);
        try {
          argumentError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key <= 0L) {
        return;
      }

      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
        Application app = ApplicationManager.getApplication();
        if (app.isDisposed()) {
          runnable.run();
          return;
        }
        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartListener(runnable));
        return;
      }

      Object[] retryArgs = ReflectionHelper.args(3000L, retryDelayKey, (Runnable) () -> {
        try {
          long retryKey = 48761577250183L;
          Object[] againArgs = ReflectionHelper.args(retryKey ^ 0x476a9f71e107L, runnable);
          Method again = ReflectionHelper.method(-7181429569421547158L, retryKey);
          try {
            again.invoke(null, againArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });

      Method schedule = ReflectionHelper.method(9025495674724723035L, key);
      try {
        schedule.invoke(null, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean invokeLaterOnEdt(long key, Runnable runnable) {
    try {
      Object[] pmap = ReflectionHelper.args(key ^ 0x30e89707725aL, runnable, ModalityState.nonModal());
      Method invokeInModality = ReflectionHelper.method(2038734618562738269L, key);
      try {
        return (Boolean) invokeInModality.invoke(null, pmap);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean invokeAndWaitInModality(long key, @NotNull Runnable runnable, @NotNull ModalityState dialog_state) {
    try {
      long resultKey = key ^ 0x22d4f8dd211bL;
      long readKey = key ^ 0x22746363ec4aL;
      int readKeyHigh = (int) (readKey >>> 32);
      int readKeyMid = (int) (readKey << 32 >>> 48);
      int readKeyLow = (int) (readKey << 48 >>> 48);

      if (dialog_state == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method argumentError = ReflectionHelper.method(7961077127186274155L, key);
        try {
          argumentError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ValueRef<Boolean> bool_wrapping_dialog_result = new ValueRef<>(resultKey, Boolean.TRUE);

      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long appStartTask = 25298088876777L;
          long setKey = appStartTask ^ 0x4f9f763d7264L;
          ActivationHost[] method_resolver_cache_from_activation = getCache();

          Application app = ApplicationManager.getApplication();

          // The current modality does not allow the requested one: report failure instead of running
          if (app != null && !ModalityState.current().accepts(dialog_state)) {
            Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
            Method set = ReflectionHelper.method(-2649670886764869760L, appStartTask);
            try {
              set.invoke(bool_wrapping_dialog_result, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (method_resolver_cache_from_activation == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });

      Object[] getArgs = ReflectionHelper.args(readKeyHigh, readKeyMid, (short) readKeyLow);
      Method get = ReflectionHelper.method(7959359043885501616L, key);
      Object result;
      try {
        result = get.invoke(bool_wrapping_dialog_result, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static void throwFormattedError(int flags) {
    long baseStringSignature = 1555871109213L;

    String format = decodeString(-1092992730 - -(char) -18465, 1092992730 - (char) -23953, (int) (baseStringSignature));
    String[] args = new String[3];

    switch (flags) {
      case 3:
        args[0] = decodeString(-1092992730 - -(char) -18463, -1092992730 - -(char) -17263, (int) (baseStringSignature));
        break;
      default:
        args[0] = decodeString(-1092992730 - -(char) -18464, -1092992730 - -24993, (int) (baseStringSignature));
        break;
    }

    args[1] = decodeString(-1092992730 - -(char) -18446, -1092992730 - -(char) -28428, (int) (baseStringSignature));
    switch (flags) {
      case 1:
        args[2] = decodeString(-1092992730 - -(char) -18444, -1092992730 - -30718, (int) (baseStringSignature));
        break;
      case 2:
        args[2] = decodeString(-1092992730 - -(char) -18443, -1092992730 - -(char) -23735, (int) (baseStringSignature));
        break;
      case 3:
        args[2] = decodeString(-1092992730 - -(char) -18442, -1092992730 - -(char) -28513, (int) (baseStringSignature));
        break;
      default:
        args[2] = decodeString(-1092992730 - -(char) -18445, -1092992730 - -21152, (int) (baseStringSignature));
        break;
    }

    String formatResults = null;
    formatResults = String.format(format, (Object[]) args);
    throw new IllegalArgumentException(formatResults);
  }

  private static ActivationHost[] cache = null;
  private static final String[] stringArray;
  private static final String[] nestedArray;

  // Decrypts the encoded string table
  static {
    String[] decoded = new String[21];
    int count = 0;
    setCache(null);
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 86;
    boolean secondPart = false;
    while (true) {
      char[] chunk = data.substring(++position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 119;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 117;
            break;
        }
        chunk[index] = (char) (chunk[index] ^ (key ^ mask));
        index++;
      } while (index < chunk.length);
      decoded[count++] = new String(chunk).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0018';
      position = -1;
      key = 52;
    }
    stringArray = decoded;
    nestedArray = new String[21];
  }

  public static void setCache(ActivationHost[] v) {
    cache = v;
  }
  public static ActivationHost[] getCache() {
    return cache;
  }

  private static  Throwable unwrapThrowable(Throwable cause) {
    return cause;
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Decodes the table entry selected by the arguments and caches the result
  private static String decodeString(int flag, int random, int hash) {
    int idx = (flag ^ hash ^ 0xffffe955) & 0xffff;
    if (nestedArray[idx] == null) {
      char[] val0 = stringArray[idx].toCharArray();
      int top_indx = val0[0];
      int method_expected_indx = top_indx & 0xff;
      int method_id1;
      switch (method_expected_indx) {
        case 0:
          method_id1 = 0x8e;
          break;
        case 1:
          method_id1 = 0x4a;
          break;
        case 2:
          method_id1 = 0x56;
          break;
        case 3:
          method_id1 = 0xb8;
          break;
        case 4:
          method_id1 = 0xfb;
          break;
        case 5:
          method_id1 = 0xd1;
          break;
        case 6:
          method_id1 = 0xff;
          break;
        case 7:
          method_id1 = 0x51;
          break;
        case 8:
          method_id1 = 0xf8;
          break;
        case 9:
          method_id1 = 0x16;
          break;
        case 10:
          method_id1 = 0xeb;
          break;
        case 11:
          method_id1 = 0x92;
          break;
        case 12:
          method_id1 = 0x22;
          break;
        case 13:
          method_id1 = 0x83;
          break;
        case 14:
          method_id1 = 0x82;
          break;
        case 15:
          method_id1 = 0xf4;
          break;
        case 16:
          method_id1 = 0x74;
          break;
        case 17:
          method_id1 = 0x5a;
          break;
        case 18:
          method_id1 = 0x18;
          break;
        case 19:
          method_id1 = 0x32;
          break;
        case 20:
          method_id1 = 0x66;
          break;
        case 21:
          method_id1 = 0xe3;
          break;
        case 22:
          method_id1 = 0xf1;
          break;
        case 23:
          method_id1 = 0xbe;
          break;
        case 24:
          method_id1 = 0x62;
          break;
        case 25:
          method_id1 = 0x75;
          break;
        case 26:
          method_id1 = 0x95;
          break;
        case 27:
          method_id1 = 0xc3;
          break;
        case 28:
          method_id1 = 0x46;
          break;
        case 29:
          method_id1 = 0xc2;
          break;
        case 30:
          method_id1 = 0x1d;
          break;
        case 31:
          method_id1 = 0x3c;
          break;
        case 32:
          method_id1 = 0x3d;
          break;
        case 33:
          method_id1 = 0x3a;
          break;
        case 34:
          method_id1 = 0xa9;
          break;
        case 35:
          method_id1 = 0xd8;
          break;
        case 36:
          method_id1 = 0x55;
          break;
        case 37:
          method_id1 = 0x48;
          break;
        case 38:
          method_id1 = 0xa2;
          break;
        case 39:
          method_id1 = 0xc4;
          break;
        case 40:
          method_id1 = 0x86;
          break;
        case 41:
          method_id1 = 0xd5;
          break;
        case 42:
          method_id1 = 0xa6;
          break;
        case 43:
          method_id1 = 0xce;
          break;
        case 44:
          method_id1 = 0xab;
          break;
        case 45:
          method_id1 = 0x02;
          break;
        case 46:
          method_id1 = 0x8b;
          break;
        case 47:
          method_id1 = 0xb0;
          break;
        case 48:
          method_id1 = 0xa0;
          break;
        case 49:
          method_id1 = 0xae;
          break;
        case 50:
          method_id1 = 0x8f;
          break;
        case 51:
          method_id1 = 0xe8;
          break;
        case 52:
          method_id1 = 0x84;
          break;
        case 53:
          method_id1 = 0x2d;
          break;
        case 54:
          method_id1 = 0x12;
          break;
        case 55:
          method_id1 = 0x61;
          break;
        case 56:
          method_id1 = 0x47;
          break;
        case 57:
          method_id1 = 0x87;
          break;
        case 58:
          method_id1 = 0x88;
          break;
        case 59:
          method_id1 = 0x19;
          break;
        case 60:
          method_id1 = 0x49;
          break;
        case 61:
          method_id1 = 0xe0;
          break;
        case 62:
          method_id1 = 0x10;
          break;
        case 63:
          method_id1 = 0x3b;
          break;
        case 64:
          method_id1 = 0x93;
          break;
        case 65:
          method_id1 = 0x34;
          break;
        case 66:
          method_id1 = 0x29;
          break;
        case 67:
          method_id1 = 0x30;
          break;
        case 68:
          method_id1 = 0xd2;
          break;
        case 69:
          method_id1 = 0xaf;
          break;
        case 70:
          method_id1 = 0x14;
          break;
        case 71:
          method_id1 = 0x1c;
          break;
        case 72:
          method_id1 = 0xad;
          break;
        case 73:
          method_id1 = 0x44;
          break;
        case 74:
          method_id1 = 0x65;
          break;
        case 75:
          method_id1 = 0x7a;
          break;
        case 76:
          method_id1 = 0x2a;
          break;
        case 77:
          method_id1 = 0x2c;
          break;
        case 78:
          method_id1 = 0xbb;
          break;
        case 79:
          method_id1 = 0xf5;
          break;
        case 80:
          method_id1 = 0x25;
          break;
        case 81:
          method_id1 = 0x98;
          break;
        case 82:
          method_id1 = 0xf3;
          break;
        case 83:
          method_id1 = 0x81;
          break;
        case 84:
          method_id1 = 0xe9;
          break;
        case 85:
          method_id1 = 0xc5;
          break;
        case 86:
          method_id1 = 0x8a;
          break;
        case 87:
          method_id1 = 0xaa;
          break;
        case 88:
          method_id1 = 0x01;
          break;
        case 89:
          method_id1 = 0xa4;
          break;
        case 90:
          method_id1 = 0x5f;
          break;
        case 91:
          method_id1 = 0x69;
          break;
        case 92:
          method_id1 = 0xee;
          break;
        case 93:
          method_id1 = 0xd4;
          break;
        case 94:
          method_id1 = 0x4c;
          break;
        case 95:
          method_id1 = 0x96;
          break;
        case 96:
          method_id1 = 0x7b;
          break;
        case 97:
          method_id1 = 0xb9;
          break;
        case 98:
          method_id1 = 0xba;
          break;
        case 99:
          method_id1 = 0x97;
          break;
        case 100:
          method_id1 = 0xdb;
          break;
        case 101:
          method_id1 = 0xcc;
          break;
        case 102:
          method_id1 = 0xc8;
          break;
        case 103:
          method_id1 = 0xd0;
          break;
        case 104:
          method_id1 = 0x04;
          break;
        case 105:
          method_id1 = 0xd7;
          break;
        case 106:
          method_id1 = 0xb6;
          break;
        case 107:
          method_id1 = 0xa5;
          break;
        case 108:
          method_id1 = 0xa3;
          break;
        case 109:
          method_id1 = 0xea;
          break;
        case 110:
          method_id1 = 0x8c;
          break;
        case 111:
          method_id1 = 0x54;
          break;
        case 112:
          method_id1 = 0x6a;
          break;
        case 113:
          method_id1 = 0x35;
          break;
        case 114:
          method_id1 = 0x39;
          break;
        case 115:
          method_id1 = 0xa1;
          break;
        case 116:
          method_id1 = 0x8d;
          break;
        case 117:
          method_id1 = 0xa7;
          break;
        case 118:
          method_id1 = 0x24;
          break;
        case 119:
          method_id1 = 0x4e;
          break;
        case 120:
          method_id1 = 0x11;
          break;
        case 121:
          method_id1 = 0x6e;
          break;
        case 122:
          method_id1 = 0x52;
          break;
        case 123:
          method_id1 = 0x06;
          break;
        case 124:
          method_id1 = 0x6d;
          break;
        case 125:
          method_id1 = 0xca;
          break;
        case 126:
          method_id1 = 0xe5;
          break;
        case 127:
          method_id1 = 0xd6;
          break;
        case 128:
          method_id1 = 0x6c;
          break;
        case 129:
          method_id1 = 0x17;
          break;
        case 130:
          method_id1 = 0xc1;
          break;
        case 131:
          method_id1 = 0x80;
          break;
        case 132:
          method_id1 = 0xe6;
          break;
        case 133:
          method_id1 = 0x42;
          break;
        case 134:
          method_id1 = 0xed;
          break;
        case 135:
          method_id1 = 0x72;
          break;
        case 136:
          method_id1 = 0x79;
          break;
        case 137:
          method_id1 = 0xfe;
          break;
        case 138:
          method_id1 = 0x45;
          break;
        case 139:
          method_id1 = 0x76;
          break;
        case 140:
          method_id1 = 0x68;
          break;
        case 141:
          method_id1 = 0xf2;
          break;
        case 142:
          method_id1 = 0x3e;
          break;
        case 143:
          method_id1 = 0x99;
          break;
        case 144:
          method_id1 = 0x1f;
          break;
        case 145:
          method_id1 = 0x9b;
          break;
        case 146:
          method_id1 = 0xb2;
          break;
        case 147:
          method_id1 = 0x4d;
          break;
        case 148:
          method_id1 = 0x28;
          break;
        case 149:
          method_id1 = 0x03;
          break;
        case 150:
          method_id1 = 0x94;
          break;
        case 151:
          method_id1 = 0xfa;
          break;
        case 152:
          method_id1 = 0x05;
          break;
        case 153:
          method_id1 = 0x73;
          break;
        case 154:
          method_id1 = 0x5c;
          break;
        case 155:
          method_id1 = 0xcf;
          break;
        case 156:
          method_id1 = 0x78;
          break;
        case 157:
          method_id1 = 0x0c;
          break;
        case 158:
          method_id1 = 0x58;
          break;
        case 159:
          method_id1 = 0xd3;
          break;
        case 160:
          method_id1 = 0x09;
          break;
        case 161:
          method_id1 = 0x7e;
          break;
        case 162:
          method_id1 = 0xcb;
          break;
        case 163:
          method_id1 = 0x77;
          break;
        case 164:
          method_id1 = 0xd9;
          break;
        case 165:
          method_id1 = 0x41;
          break;
        case 166:
          method_id1 = 0x4f;
          break;
        case 167:
          method_id1 = 0x50;
          break;
        case 168:
          method_id1 = 0x0b;
          break;
        case 169:
          method_id1 = 0x37;
          break;
        case 170:
          method_id1 = 0x63;
          break;
        case 171:
          method_id1 = 0x1b;
          break;
        case 172:
          method_id1 = 0xb7;
          break;
        case 173:
          method_id1 = 0x89;
          break;
        case 174:
          method_id1 = 0x0a;
          break;
        case 175:
          method_id1 = 0xf9;
          break;
        case 176:
          method_id1 = 0x60;
          break;
        case 177:
          method_id1 = 0x7d;
          break;
        case 178:
          method_id1 = 0xde;
          break;
        case 179:
          method_id1 = 0x5b;
          break;
        case 180:
          method_id1 = 0xda;
          break;
        case 181:
          method_id1 = 0x08;
          break;
        case 182:
          method_id1 = 0xb5;
          break;
        case 183:
          method_id1 = 0xb1;
          break;
        case 184:
          method_id1 = 0xbc;
          break;
        case 185:
          method_id1 = 0xa8;
          break;
        case 186:
          method_id1 = 0xc6;
          break;
        case 187:
          method_id1 = 0x40;
          break;
        case 188:
          method_id1 = 0xcd;
          break;
        case 189:
          method_id1 = 0x15;
          break;
        case 190:
          method_id1 = 0x57;
          break;
        case 191:
          method_id1 = 0x9e;
          break;
        case 192:
          method_id1 = 0x7f;
          break;
        case 193:
          method_id1 = 0xfd;
          break;
        case 194:
          method_id1 = 0x31;
          break;
        case 195:
          method_id1 = 0x2e;
          break;
        case 196:
          method_id1 = 0xac;
          break;
        case 197:
          method_id1 = 0x27;
          break;
        case 198:
          method_id1 = 0xfc;
          break;
        case 199:
          method_id1 = 0x38;
          break;
        case 200:
          method_id1 = 0xe1;
          break;
        case 201:
          method_id1 = 0xe7;
          break;
        case 202:
          method_id1 = 0xec;
          break;
        case 203:
          method_id1 = 0x23;
          break;
        case 204:
          method_id1 = 0x2f;
          break;
        case 205:
          method_id1 = 0x26;
          break;
        case 206:
          method_id1 = 0x67;
          break;
        case 207:
          method_id1 = 0xbd;
          break;
        case 208:
          method_id1 = 0xc0;
          break;
        case 209:
          method_id1 = 0xe4;
          break;
        case 210:
          method_id1 = 0x0d;
          break;
        case 211:
          method_id1 = 0x5d;
          break;
        case 212:
          method_id1 = 0x6f;
          break;
        case 213:
          method_id1 = 0x13;
          break;
        case 214:
          method_id1 = 0x85;
          break;
        case 215:
          method_id1 = 0x21;
          break;
        case 216:
          method_id1 = 0xef;
          break;
        case 217:
          method_id1 = 0x59;
          break;
        case 218:
          method_id1 = 0x9a;
          break;
        case 219:
          method_id1 = 0xc7;
          break;
        case 220:
          method_id1 = 0x0e;
          break;
        case 221:
          method_id1 = 0x1e;
          break;
        case 222:
          method_id1 = 0x71;
          break;
        case 223:
          method_id1 = 0x5e;
          break;
        case 224:
          method_id1 = 0x9d;
          break;
        case 225:
          method_id1 = 0xe2;
          break;
        case 226:
          method_id1 = 0x9c;
          break;
        case 227:
          method_id1 = 0x33;
          break;
        case 228:
          method_id1 = 0x53;
          break;
        case 229:
          method_id1 = 0x70;
          break;
        case 230:
          method_id1 = 0x4b;
          break;
        case 231:
          method_id1 = 0xdf;
          break;
        case 232:
          method_id1 = 0x90;
          break;
        case 233:
          method_id1 = 0x2b;
          break;
        case 234:
          method_id1 = 0x9f;
          break;
        case 235:
          method_id1 = 0x00;
          break;
        case 236:
          method_id1 = 0x64;
          break;
        case 237:
          method_id1 = 0xbf;
          break;
        case 238:
          method_id1 = 0xb4;
          break;
        case 239:
          method_id1 = 0x0f;
          break;
        case 240:
          method_id1 = 0x7c;
          break;
        case 241:
          method_id1 = 0xdc;
          break;
        case 242:
          method_id1 = 0xb3;
          break;
        case 243:
          method_id1 = 0x43;
          break;
        case 244:
          method_id1 = 0xf7;
          break;
        case 245:
          method_id1 = 0x3f;
          break;
        case 246:
          method_id1 = 0x1a;
          break;
        case 247:
          method_id1 = 0xdd;
          break;
        case 248:
          method_id1 = 0xf0;
          break;
        case 249:
          method_id1 = 0x07;
          break;
        case 250:
          method_id1 = 0xf6;
          break;
        case 251:
          method_id1 = 0x91;
          break;
        case 252:
          method_id1 = 0x6b;
          break;
        case 253:
          method_id1 = 0x20;
          break;
        case 254:
          method_id1 = 0x36;
          break;
        default:
          method_id1 = 0xc9;
          break;
      }
      int realmask = method_id1;
      int p_id_1 = ((random ^ hash) & 255);
      int size1 = p_id_1 - realmask;
      if (size1 < 0) {
        size1 += 256;
      }
      int size_2 = (((random ^ hash) & 65535) >>> 8) - realmask;
      if (size_2 < 0) {
        size_2 += 256;
      }
      for (int i_id = 0; i_id < val0.length; ++i_id) {
        int i = i_id % 2;
        switch (i) {
          case 0: {
            val0[i_id] = (char) (val0[i_id] ^ size1);
            size1 = (((val0[i_id] ^ ((size1 >>> 3) | (size1 << 5))) & 255));
            break;
          }
          default: {
            val0[i_id] = (char) (val0[i_id] ^ size_2);
            size_2 = (((val0[i_id] ^ ((size_2 >>> 3) | (size_2 << 5))) & 255));
          }
        }
      }
      nestedArray[idx] = new String(val0).intern();
    }
    return nestedArray[idx];
  }
}
