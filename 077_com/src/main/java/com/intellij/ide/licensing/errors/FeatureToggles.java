package com.intellij.ide.licensing.errors;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.license.NotificationActionItem;
import com.intellij.ide.license.NotificationModel;
import com.intellij.ide.license.NotificationSettings;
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
import com.intellij.remote.call.ButtonState;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.RevocationSource;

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

public final class FeatureToggles {

  private static boolean flag;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public static void applyFocusTraversalKeys(long codeWithMeClientId, JTextArea area) {
    try {
      Object[] forwardArgs = CodeWithMeReflection.args(KeyStroke.getKeyStroke(decodeString(-1469294700 + -(char) -13070,
          -1469294700 + -(char) -14973, (int) codeWithMeClientId)));
      Method forwardMethod = CodeWithMeReflection.method(2967565467418713585L, codeWithMeClientId);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = CodeWithMeReflection.args(KeyStroke.getKeyStroke(decodeString(-1469294700 + -(char) -13071,
          -1469294700 + -(char) -27385, (int) codeWithMeClientId)));
      Method backwardMethod = CodeWithMeReflection.method(2967565467418713585L, codeWithMeClientId);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, long key,
      NotificationType notificationType) {
    try {
      long parseKey = key ^ 0x1fa20238fb27L;
      long notifyKey = key ^ 0x702957d539ceL;
      long settingsKey = key ^ 0x1c86c7798c02L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 32);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long titleKey = key ^ 0x16ec90698e8L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = key ^ 0x184558f6afc3L;
      long typeKey = key ^ 0x4de4f864608eL;
      int inactive = isInactive() ? 1 : 0;
      Object[] parseArgs = CodeWithMeReflection.args(title, parseKey, content);
      Method parseMethod = CodeWithMeReflection.method(-5085452145353097013L, key);
      NotificationModel notificationModel;
      try {
        notificationModel = (NotificationModel) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationModel target = notificationModel;
      int selector = inactive;
      if (key >= 0L) {
        if (selector != 0) {
          if (target == null) {
            // nothing parsed: pass the given title and content on unchanged
            Object[] plainArgs = CodeWithMeReflection.args(title, notifyKey, content, notificationType,
                (Function<Notification, Notification>) notification -> notification);
            Method plainMethod = CodeWithMeReflection.method(-5092995896602015617L, key);
            try {
              plainMethod.invoke(null, plainArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (inactive != 0) {
              return;
            }
          }
          target = notificationModel;
        }
        selector = (char) settingsKeyHigh;
      }
      Object[] settingsArgs = CodeWithMeReflection.args((char) selector, settingsKeyMiddle, settingsKeyLow);
      Method settingsMethod = CodeWithMeReflection.method(-5092769425508438829L, key);
      NotificationSettings settings;
      try {
        settings = (NotificationSettings) settingsMethod.invoke(target, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = CodeWithMeReflection.args((char) titleKeyHigh, titleKeyMiddle, titleKeyLow);
      Method titleMethod = CodeWithMeReflection.method(-5092801166655731184L, key);
      String modelTitle;
      try {
        modelTitle = (String) titleMethod.invoke(notificationModel, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = CodeWithMeReflection.args(contentKey);
      Method contentMethod = CodeWithMeReflection.method(-5092592943763685262L, key);
      String modelContent;
      try {
        modelContent = (String) contentMethod.invoke(notificationModel, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object typeSource = settings;
      NotificationType resolvedType;
      if (key > 0L && inactive != 0 && typeSource == null) {
        resolvedType = notificationType;
      } else {
        if (key > 0L) {
          Object[] typeArgs = CodeWithMeReflection.args(typeKey);
          Method typeMethod = CodeWithMeReflection.method(-5092712188664343819L, key);
          try {
            typeSource = typeMethod.invoke(typeSource, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        resolvedType = (NotificationType) typeSource;
      }
      // attaches the model's actions to the created notification
      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaKey = 74928049529258L;
          long itemsKey = lambdaKey ^ 0x35a509cc416aL;
          long actionKey = lambdaKey ^ 0x2f363478d7fbL;
          boolean lambdaInactive = isInactive();
          Object[] itemsArgs = CodeWithMeReflection.args(itemsKey);
          Method itemsMethod = CodeWithMeReflection.method(-6631793107653252782L, lambdaKey);
          Object items;
          try {
            items = itemsMethod.invoke(notificationModel, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = CodeWithMeReflection.noArgs();
          Method iteratorMethod = CodeWithMeReflection.method(-6847934491582092220L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = CodeWithMeReflection.noArgs();
            Method hasNextMethod = CodeWithMeReflection.method(-6848025928167360017L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = CodeWithMeReflection.noArgs();
            Method nextMethod = CodeWithMeReflection.method(-6848080701504102242L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionItem item = (NotificationActionItem) next;
            Object[] actionArgs = CodeWithMeReflection.args(actionKey);
            Method actionMethod = CodeWithMeReflection.method(-6631583578981476982L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (!lambdaInactive) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Object[] notifyArgs = CodeWithMeReflection.args(modelTitle, notifyKey, modelContent, resolvedType, addActions);
      Method notifyMethod = CodeWithMeReflection.method(-5092995896602015617L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static NotificationModel parseNotificationXml(@NlsContexts.NotificationTitle String title, long key, String xml) {
    @NlsSafe boolean flagged = getFlag();
    try {
      @NlsSafe Element rootElement = JDOMUtil.load(xml);
      if (decodeString(-2012448780 - -27046, 2012448780 - 23727, (int) key).equals(rootElement.getName())) {
        Namespace namespace = rootElement.getNamespace();
        String childText = rootElement.getChildText(decodeString(-2012448780 - -27047, -2012448780 - -29975, (int) key),
            namespace);
        String decodedContent = childText;
        if (!flagged) {
          if (decodedContent == null) {
            return null;
          }
          decodedContent = rootElement.getChildText(decodeString(-2012448780 - -27048, -2012448780 - -13141, (int) key),
              namespace);
        }
        String typeText = rootElement.getChildText(decodeString(-2012448780 - -27049, 2012448780 - 20040, (int) key),
            namespace);
        // maps the type text to one of three known settings, or none
        NotificationSettings settings;
        resolve:
        {
          boolean matches;
          boolean skip;
          afterFirst:
          {
            secondCheck:
            {
              firstCheck:
              {
                matches = decodeString(-2012448780 - -27050, -2012448780 - -14293, (int) key).equals(typeText);
                skip = flagged;
                if (key < 0L) {
                  break afterFirst;
                }
                if (skip) {
                  break secondCheck;
                }
                if (!matches) {
                  break firstCheck;
                }
                settings = (NotificationSettings) CodeWithMeReflection.field(4789119538613108206L, key).get(null);
                matches = flagged;
                if (key <= 0L) {
                  break secondCheck;
                }
                if (!matches) {
                  break resolve;
                }
              }
              matches = decodeString(-2012448780 - -27051, -2012448780 - -12623, (int) key).equals(typeText);
            }
            skip = flagged;
          }
          thirdCheck:
          {
            secondMatch:
            {
              if (skip) {
                break thirdCheck;
              }
              if (!matches) {
                break secondMatch;
              }
              settings = (NotificationSettings) CodeWithMeReflection.field(4789477137891574076L, key).get(null);
              matches = flagged;
              if (key < 0L) {
                break thirdCheck;
              }
              if (!matches) {
                break resolve;
              }
            }
            matches = decodeString(-2012448780 - -27036, 2012448780 - 26134, (int) key).equals(typeText);
          }
          if (matches) {
            settings = (NotificationSettings) CodeWithMeReflection.field(4789555365818724387L, key).get(null);
            if (!flagged) {
              break resolve;
            }
          }
          settings = null;
        }
        Element actionsElement = rootElement.getChild(decodeString(-2012448780 - -27037, -2012448780 - -7186, (int) key),
            namespace);
        Object actionsSource = actionsElement;
        List actionList;
        collect:
        {
          if (key > 0L) {
            if (actionsSource != null) {
              actionList = new ArrayList<>();
              List children = actionsElement.getChildren(decodeString(-2012448780 - -27038, 2012448780 - 26612,
                  (int) key), namespace);
              Object[] iteratorArgs = CodeWithMeReflection.noArgs();
              Method iteratorMethod = CodeWithMeReflection.method(4704394581736879636L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(4717515273691633774L, key);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = CodeWithMeReflection.noArgs();
                Method nextMethod = CodeWithMeReflection.method(4717429850662895903L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element actionElement = (Element) next;
                String actionText = actionElement.getChildText(decodeString(-2012448780 - -27039, -2012448780 - -15722,
                    (int) key), namespace);
                if (flagged) {
                  break collect;
                }
                String actionId = actionText;
                if (!flagged) {
                  if (actionId == null) {
                    continue;
                  }
                  actionId = actionElement.getChildText(decodeString(-2012448780 - -27040, 2012448780 - 15531,
                      (int) key), namespace);
                }
                if (key >= 0L && actionId != null) {
                  Object[] addArgs = CodeWithMeReflection.args(new NotificationActionSpec(actionText, actionId));
                  Method addMethod = CodeWithMeReflection.method(4703404991467133636L, key);
                  try {
                    addMethod.invoke(actionList, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } while (!flagged);
              if (key < 0L || !flagged) {
                break collect;
              }
            }
            Object[] emptyArgs = CodeWithMeReflection.noArgs();
            Method emptyMethod = CodeWithMeReflection.method(4730854065252812305L, key);
            try {
              actionsSource = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          actionList = (List) actionsSource;
        }
        return new ParsedNotification(settings, decodedContent, title, childText, actionList);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void applyNotificationSettings(ButtonState buttonState, NotificationModel notificationModel, long cWithMeClientId) {
    try {
      long stateKey = cWithMeClientId ^ 0x16cbe287b1e9L;
      long limitKey = cWithMeClientId ^ 0x38459e98fa24L;
      long titleKey = cWithMeClientId ^ 0x3d6c41f55b89L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = cWithMeClientId ^ 0x2447d0056ca2L;
      long settingsKey = cWithMeClientId ^ 0x20844f8a4f63L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 32);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long typeKey = cWithMeClientId ^ 0x71e67097a3efL;
      long notifyKey = cWithMeClientId ^ 0x4c2bdf26faafL;
      int flagged = getFlag() ? 1 : 0;
      NotificationModel target;
      int selector;
      resolve:
      {
        fallback:
        {
          skip:
          {
            int state;
            check:
            {
              Object[] stateArgs = CodeWithMeReflection.args(stateKey);
              Method stateMethod = CodeWithMeReflection.method(8800625422401173956L, cWithMeClientId);
              try {
                state = ((Boolean) stateMethod.invoke(buttonState, stateArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flagged != 0) {
                break check;
              }
              if (state == 0) {
                break skip;
              }
              target = notificationModel;
              selector = flagged;
              if (cWithMeClientId <= 0L) {
                break resolve;
              }
              if (selector != 0) {
                break fallback;
              }
              Object[] limitArgs = CodeWithMeReflection.args(limitKey);
              Method limitMethod = CodeWithMeReflection.method(8805490618735702403L, cWithMeClientId);
              try {
                state = (Integer) limitMethod.invoke(target, limitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (cWithMeClientId > 0L) {
              if (state < 0) {
                break skip;
              }
              state = InProductNotificationDialog.enabled() ? 1 : 0;
            }
            if (state == 0) {
              break skip;
            }
            // shows the in-product dialog instead of a balloon
            Application application = ApplicationManager.getApplication();
            Object[] dialogArgs = CodeWithMeReflection.args((Runnable) () -> {
              try {
                long dialogKey = 26553280095313L;
                Object[] idArgs = CodeWithMeReflection.args(dialogKey ^ 0x507009736618L);
                Method idMethod = CodeWithMeReflection.method(-1869263062948827713L, dialogKey);
                int notificationId;
                try {
                  notificationId = (Integer) idMethod.invoke(notificationModel, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeArgs = CodeWithMeReflection.noArgs();
                Method timeMethod = CodeWithMeReflection.method(-1907924786729874283L, dialogKey);
                long timestamp;
                try {
                  timestamp = (Long) timeMethod.invoke(null, timeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InProductNotificationDialog dialog = new InProductNotificationDialog(null, notificationId, timestamp);
                dialog.show();
                dialog.handleAction();
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, ModalityState.nonModal());
            Method dialogMethod = CodeWithMeReflection.method(8759456877719779813L, cWithMeClientId);
            try {
              dialogMethod.invoke(application, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flagged != 0) {
              break skip;
            }
            return;
          }
          target = notificationModel;
        }
        selector = (char) titleKeyHigh;
      }
      Object[] titleArgs = CodeWithMeReflection.args((char) selector, titleKeyMiddle, titleKeyLow);
      Method titleMethod = CodeWithMeReflection.method(8805522781102508401L, cWithMeClientId);
      Object title;
      try {
        title = titleMethod.invoke(target, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = CodeWithMeReflection.args(contentKey);
      Method contentMethod = CodeWithMeReflection.method(8805176850150966035L, cWithMeClientId);
      Object content;
      try {
        content = contentMethod.invoke(notificationModel, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = CodeWithMeReflection.args((char) settingsKeyHigh, settingsKeyMiddle, settingsKeyLow);
      Method settingsMethod = CodeWithMeReflection.method(8805633699978325938L, cWithMeClientId);
      Object settings;
      try {
        settings = settingsMethod.invoke(notificationModel, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = CodeWithMeReflection.args(typeKey);
      Method typeMethod = CodeWithMeReflection.method(8805154362271715732L, cWithMeClientId);
      Object type;
      try {
        type = typeMethod.invoke(settings, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = CodeWithMeReflection.args(title, notifyKey, content, type,
          (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 5857327774506L;
          long itemsKey = lambdaKey ^ 0x74d341fa1beaL;
          long actionKey = lambdaKey ^ 0x6e407c4e8d7bL;
          boolean lambdaFlagged = getFlag();
          Object[] itemsArgs = CodeWithMeReflection.args(itemsKey);
          Method itemsMethod = CodeWithMeReflection.method(-470799641730354222L, lambdaKey);
          Object items;
          try {
            items = itemsMethod.invoke(notificationModel, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = CodeWithMeReflection.noArgs();
          Method iteratorMethod = CodeWithMeReflection.method(-398710769494198588L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = CodeWithMeReflection.noArgs();
            Method hasNextMethod = CodeWithMeReflection.method(-398940454636412049L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = CodeWithMeReflection.noArgs();
            Method nextMethod = CodeWithMeReflection.method(-398854903070082530L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            NotificationActionItem item = (NotificationActionItem) next;
            Object[] actionArgs = CodeWithMeReflection.args(actionKey);
            Method actionMethod = CodeWithMeReflection.method(-470730990134194422L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (lambdaFlagged) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method notifyMethod = CodeWithMeReflection.method(8805442400642140958L, cWithMeClientId);
      try {
        notifyMethod.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void notifyWithActions(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
      @NlsContexts.NotificationContent String content, NotificationType notificationType, Function function) {
    try {
      Object[] actionArgs = CodeWithMeReflection.args(key ^ 0x451f4daf3426L, (ApplicationAction) application -> {
        try {
          long callbackKey = 12523917852570L;
          long expireKey = callbackKey ^ 0x30d9ac8692f3L;
          long notificationKey = callbackKey ^ 0x70d3ca63c97L;
          // expires earlier notifications with the same type, title and content
          Object[] expireArgs = CodeWithMeReflection.args(expireKey, (Predicate<Notification>) notification -> {
            try {
              long predicateKey = 24091337650434L;
              boolean inactive = isInactive();
              boolean matches;
              mismatch:
              {
                titleCheck:
                {
                  Object[] typeArgs = CodeWithMeReflection.args(notificationType, notification.getType());
                  Method typeEquals = CodeWithMeReflection.method(8111599417112212753L, predicateKey);
                  try {
                    matches = (Boolean) typeEquals.invoke(null, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!inactive) {
                    break titleCheck;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] titleArgs = CodeWithMeReflection.args(title, notification.getTitle());
                  Method titleEquals = CodeWithMeReflection.method(8111599417112212753L, predicateKey);
                  try {
                    matches = (Boolean) titleEquals.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                contentCheck:
                {
                  if (!inactive) {
                    break contentCheck;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] contentArgs = CodeWithMeReflection.args(content, notification.getContent());
                  Method contentEquals = CodeWithMeReflection.method(8111599417112212753L, predicateKey);
                  try {
                    matches = (Boolean) contentEquals.invoke(null, contentArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (!inactive) {
                  return matches;
                }
                if (matches) {
                  return true;
                }
              }
              matches = false;
              return matches;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method expireMethod = CodeWithMeReflection.method(-4772231104522247051L, callbackKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = CodeWithMeReflection.args(new TrackedNotification(notificationKey, title, content,
              notificationType));
          Method applyMethod = CodeWithMeReflection.method(-4725069233566626365L, callbackKey);
          Object prepared;
          try {
            prepared = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) prepared);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method actionMethod = CodeWithMeReflection.method(-8997356703505296931L, key);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void expireNotifications(long key, Predicate predicate) {
    try {
      TrackedNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(TrackedNotification.class, null);
      int length = notifications.length;
      boolean inactive = isInactive();
      int index = 0;
      boolean proceed = inactive;
      while (index < length) {
        TrackedNotification notification = notifications[index];
        boolean keepGoing;
        next:
        {
          advance:
          {
            test:
            {
              keepGoing = proceed;
              if (key < 0L) {
                break next;
              }
              if (!keepGoing) {
                break advance;
              }
              Object[] testArgs = CodeWithMeReflection.args(notification);
              Method testMethod = CodeWithMeReflection.method(3213783804509299056L, key);
              boolean matches;
              try {
                matches = (Boolean) testMethod.invoke(predicate, testArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                break test;
              }
              notification.expire();
            }
            index++;
          }
          keepGoing = proceed;
        }
        if (!keepGoing) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void registerListener(long key, Consumer consumer, Runnable runnable) {
    try {
      Object[] listenerArgs = CodeWithMeReflection.args(key ^ 0x62296b18ceb9L, new ConsumerApplicationAction(consumer, runnable));
      Method listenerMethod = CodeWithMeReflection.method(8772396938912967490L, key);
      try {
        listenerMethod.invoke(null, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void invokeToRunAtEdtWhenAppStateIsReady(@NotNull long key, @NotNull ApplicationAction applicationAction) {
    try {
      boolean flagged = getFlag();
      if (key < 0L) {
        return;
      }
      if (!flagged && applicationAction == null) {
        Object[] errorArgs = CodeWithMeReflection.args(0);
        Method errorMethod = CodeWithMeReflection.method(-5424149244539779801L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final ApplicationAction pendingAction = applicationAction;
      SwingUtilities.invokeLater(() -> {
        try {
          long edtKey = 89758844957085L;
          long delayKey = edtKey ^ 0xfb2f801cf13L;
          long runKey = edtKey ^ 0x4b78b9ba7b86L;
          boolean inactive = isInactive();
          Application application = ApplicationManager.getApplication();
          boolean proceed = inactive;
          boolean occurred;
          decided:
          {
            ready:
            {
              Application current;
              schedule:
              {
                notReady:
                {
                  current = application;
                  if (!proceed) {
                    break schedule;
                  }
                  if (current == null) {
                    break notReady;
                  }
                  occurred = LoadingState.APP_READY.isOccurred();
                  if (!proceed) {
                    break decided;
                  }
                  if (!occurred) {
                    break notReady;
                  }
                  break ready;
                }
                current = application;
              }
              // not ready yet: try again later, sooner once the application exists
              Object[] retryArgs = CodeWithMeReflection.args(current == null ? 3000L : 100L, (Runnable) () -> {
                try {
                  long retryKey = 26695081623026L;
                  Object[] againArgs = CodeWithMeReflection.args(retryKey ^ 0x6160016acb16L, pendingAction);
                  Method againMethod = CodeWithMeReflection.method(8940441035206799085L, retryKey);
                  try {
                    againMethod.invoke(null, againArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }, delayKey);
              Method retryMethod = CodeWithMeReflection.method(-5477089944253140308L, edtKey);
              try {
                retryMethod.invoke(null, retryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (proceed) {
                return;
              }
            }
            occurred = application.isDisposed();
          }
          if (occurred) {
            Object[] disposedArgs = CodeWithMeReflection.args(runKey);
            Method disposedMethod = CodeWithMeReflection.method(-5477200809817102069L, edtKey);
            try {
              disposedMethod.invoke(pendingAction, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (proceed) {
              return;
            }
          }
          Object[] runArgs = CodeWithMeReflection.args(application);
          Method runMethod = CodeWithMeReflection.method(-5507903437363833007L, edtKey);
          try {
            runMethod.invoke(pendingAction, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void scheduleAppTask(@NotNull long cWithMeClientId, @NotNull Runnable runnable) {
    try {
      if (cWithMeClientId > 0L && runnable == null) {
        Object[] errorArgs = CodeWithMeReflection.args(1);
        Method errorMethod = CodeWithMeReflection.method(4310167066352503374L, cWithMeClientId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      notReady:
      {
        LoadingState state = LoadingState.APP_READY;
        if (cWithMeClientId < 0L) {
          return;
        }
        if (!state.isOccurred()) {
          break notReady;
        }
        Application application = ApplicationManager.getApplication();
        if (cWithMeClientId <= 0L) {
          return;
        }
        if (application == null) {
          break notReady;
        }
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = CodeWithMeReflection.args(runnable);
        Method executeMethod = CodeWithMeReflection.method(4096564925496760609L, cWithMeClientId);
        try {
          executeMethod.invoke(executor, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = CodeWithMeReflection.args((Runnable) () -> {
        try {
          long retryKey = 43202452210536L;
          Object[] retryArgs = CodeWithMeReflection.args(retryKey ^ 0x1971fb677ae5L, runnable);
          Method retryMethod = CodeWithMeReflection.method(4699450004087717698L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = CodeWithMeReflection.method(4050852876646457570L, cWithMeClientId);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runWhenAppReady(@NotNull long cWithMeClientId, @NotNull Runnable runnable) {
    try {
      long delayKey = cWithMeClientId ^ 0x368f59b4c41dL;
      if (runnable == null) {
        Object[] errorArgs = CodeWithMeReflection.args(2);
        Method errorMethod = CodeWithMeReflection.method(-5129990610155615920L, cWithMeClientId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      done:
      {
        notReady:
        {
          Application application;
          lookup:
          {
            LoadingState state = LoadingState.APP_READY;
            if (cWithMeClientId <= 0L) {
              break done;
            }
            if (!state.isOccurred()) {
              break notReady;
            }
            application = ApplicationManager.getApplication();
            if (cWithMeClientId <= 0L) {
              break lookup;
            }
            if (application == null) {
              break notReady;
            }
            application = ApplicationManager.getApplication();
          }
          Application current = application;
          if (cWithMeClientId >= 0L && current.isDisposed()) {
            runnable.run();
            return;
          }
          current.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppClosingListener(runnable));
          return;
        }
        Object[] retryArgs = CodeWithMeReflection.args(3000L, (Runnable) () -> {
          try {
            long retryKey = 117356297645176L;
            Object[] againArgs = CodeWithMeReflection.args(retryKey ^ 0x22319ca56ebL, runnable);
            Method againMethod = CodeWithMeReflection.method(-1316341650567890115L, retryKey);
            try {
              againMethod.invoke(null, againArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, delayKey);
        Method retryMethod = CodeWithMeReflection.method(-5119661991201834590L, cWithMeClientId);
        try {
          retryMethod.invoke(null, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeInModal(Runnable runnable, long cWithMeClientId) {
    try {
      long modalKey = cWithMeClientId ^ 0x1f0780f02195L;
      Object[] modalArgs = CodeWithMeReflection.args((char) (int) (modalKey >>> 48), runnable,
          (int) (modalKey << 16 >>> 32), ModalityState.nonModal(), (int) (modalKey << 48 >>> 48));
      Method modalMethod = CodeWithMeReflection.method(-186379093849105593L, cWithMeClientId);
      try {
        return (Boolean) modalMethod.invoke(null, modalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean invokeInModalityState(char cWithMeClientId, @NotNull Runnable runnable, int keyMiddle,
      @NotNull ModalityState modalityState, int keyLow) {
    try {
      long key = (long) cWithMeClientId << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long holderKey = key ^ 0x76ff09b9c398L;
      long resultKey = key ^ 0x580629a86284L;
      if (modalityState == null) {
        Object[] errorArgs = CodeWithMeReflection.args(3);
        Method errorMethod = CodeWithMeReflection.method(-2544844137192379088L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      RevocationSource result = new RevocationSource<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 82490925501146L;
          long valueKey = edtKey ^ 0x7052f406c78aL;
          int valueKeyHigh = (int) (valueKey >>> 48);
          int valueKeyMiddle = (int) (valueKey << 16 >>> 32);
          int valueKeyLow = (int) (valueKey << 48 >>> 48);
          boolean flagged = getFlag();
          Application application = ApplicationManager.getApplication();
          boolean proceed = flagged;
          run:
          {
            if (application == null || ModalityState.current().accepts(modalityState)) {
              break run;
            }
            // the current modality does not allow running now: report failure
            Object[] valueArgs = CodeWithMeReflection.args((char) valueKeyHigh, Boolean.FALSE, valueKeyMiddle, valueKeyLow);
            Method valueMethod = CodeWithMeReflection.method(-3992380445974129907L, edtKey);
            try {
              valueMethod.invoke(result, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!proceed) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] resultArgs = CodeWithMeReflection.args(resultKey);
      Method resultMethod = CodeWithMeReflection.method(-2544245518046905783L, key);
      Object value;
      try {
        value = resultMethod.invoke(result, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormattedError(int kind) {
    long key = 122393374371441L;
    String format = decodeString(308669850 - 24011, -308669850 - -1509, (int) key);
    Object[] values = new Object[3];
    if (kind == 3) {
      values[0] = decodeString(308669850 - 24013, -308669850 - -3995, (int) key);
    } else {
      values[0] = decodeString(308669850 - 24014, -308669850 - -10051, (int) key);
    }
    values[1] = decodeString(308669850 - 24008, 308669850 - 17615, (int) key);
    switch (kind) {
      case 1:
        values[2] = decodeString(308669850 - 24010, 308669850 - 9140, (int) key);
        break;
      case 2:
        values[2] = decodeString(308669850 - 24009, -308669850 - -24277, (int) key);
        break;
      case 3:
        values[2] = decodeString(308669850 - 24004, 308669850 - 19955, (int) key);
        break;
      default:
        values[2] = decodeString(308669850 - 24007, 308669850 - 5103, (int) key);
        break;
    }
    String message = String.format(format, values);
    throw new IllegalArgumentException(message);
  }

  public static void setFlag(boolean b) {
    FeatureToggles.flag = b;
  }

  public static boolean getFlag() {
    return FeatureToggles.flag;
  }

  public static boolean isInactive() {
    return (!(boolean)FeatureToggles.getFlag());
  }

  private static Throwable unwrapThrowable(Throwable throwable) {
    return throwable;
  }

  // decodes one entry of the string table and caches it
  @SuppressWarnings({"AssignmentUsedAsCondition"})
  private static String decodeString(int key1, int key2, int key3) {
    int slot = (key1 ^ key3 ^ 0xffffa1b3) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int byte0;
      switch (chars[0] & 0xff) {
        case 0: byte0 = 153; break;
        case 1: byte0 = 222; break;
        case 2: byte0 = 180; break;
        case 3: byte0 = 144; break;
        case 4: byte0 = 137; break;
        case 5: byte0 = 234; break;
        case 6: byte0 = 20; break;
        case 7: byte0 = 242; break;
        case 8: byte0 = 207; break;
        case 9: byte0 = 128; break;
        case 10: byte0 = 44; break;
        case 11: byte0 = 161; break;
        case 12: byte0 = 124; break;
        case 13: byte0 = 51; break;
        case 14: byte0 = 138; break;
        case 15: byte0 = 46; break;
        case 16: byte0 = 113; break;
        case 17: byte0 = 57; break;
        case 18: byte0 = 119; break;
        case 19: byte0 = 45; break;
        case 20: byte0 = 19; break;
        case 21: byte0 = 231; break;
        case 22: byte0 = 0; break;
        case 23: byte0 = 146; break;
        case 24: byte0 = 212; break;
        case 25: byte0 = 39; break;
        case 26: byte0 = 1; break;
        case 27: byte0 = 215; break;
        case 28: byte0 = 143; break;
        case 29: byte0 = 40; break;
        case 30: byte0 = 58; break;
        case 31: byte0 = 32; break;
        case 32: byte0 = 60; break;
        case 33: byte0 = 208; break;
        case 34: byte0 = 239; break;
        case 35: byte0 = 126; break;
        case 36: byte0 = 92; break;
        case 37: byte0 = 214; break;
        case 38: byte0 = 23; break;
        case 39: byte0 = 8; break;
        case 40: byte0 = 255; break;
        case 41: byte0 = 53; break;
        case 42: byte0 = 35; break;
        case 43: byte0 = 178; break;
        case 44: byte0 = 248; break;
        case 45: byte0 = 41; break;
        case 46: byte0 = 110; break;
        case 47: byte0 = 73; break;
        case 48: byte0 = 37; break;
        case 49: byte0 = 21; break;
        case 50: byte0 = 213; break;
        case 51: byte0 = 28; break;
        case 52: byte0 = 165; break;
        case 53: byte0 = 122; break;
        case 54: byte0 = 147; break;
        case 55: byte0 = 156; break;
        case 56: byte0 = 184; break;
        case 57: byte0 = 160; break;
        case 58: byte0 = 142; break;
        case 59: byte0 = 5; break;
        case 60: byte0 = 87; break;
        case 61: byte0 = 59; break;
        case 62: byte0 = 183; break;
        case 63: byte0 = 135; break;
        case 64: byte0 = 187; break;
        case 65: byte0 = 31; break;
        case 66: byte0 = 171; break;
        case 67: byte0 = 139; break;
        case 68: byte0 = 42; break;
        case 69: byte0 = 220; break;
        case 70: byte0 = 66; break;
        case 71: byte0 = 216; break;
        case 72: byte0 = 229; break;
        case 73: byte0 = 4; break;
        case 74: byte0 = 154; break;
        case 75: byte0 = 63; break;
        case 76: byte0 = 163; break;
        case 77: byte0 = 196; break;
        case 78: byte0 = 22; break;
        case 79: byte0 = 80; break;
        case 80: byte0 = 249; break;
        case 81: byte0 = 174; break;
        case 82: byte0 = 82; break;
        case 83: byte0 = 83; break;
        case 84: byte0 = 62; break;
        case 85: byte0 = 77; break;
        case 86: byte0 = 52; break;
        case 87: byte0 = 217; break;
        case 88: byte0 = 197; break;
        case 89: byte0 = 204; break;
        case 90: byte0 = 182; break;
        case 91: byte0 = 93; break;
        case 92: byte0 = 2; break;
        case 93: byte0 = 172; break;
        case 94: byte0 = 115; break;
        case 95: byte0 = 79; break;
        case 96: byte0 = 74; break;
        case 97: byte0 = 221; break;
        case 98: byte0 = 149; break;
        case 99: byte0 = 50; break;
        case 100: byte0 = 47; break;
        case 101: byte0 = 121; break;
        case 102: byte0 = 181; break;
        case 103: byte0 = 209; break;
        case 104: byte0 = 106; break;
        case 105: byte0 = 13; break;
        case 106: byte0 = 150; break;
        case 107: byte0 = 36; break;
        case 108: byte0 = 133; break;
        case 109: byte0 = 69; break;
        case 110: byte0 = 30; break;
        case 111: byte0 = 54; break;
        case 112: byte0 = 193; break;
        case 113: byte0 = 10; break;
        case 114: byte0 = 238; break;
        case 115: byte0 = 151; break;
        case 116: byte0 = 71; break;
        case 117: byte0 = 219; break;
        case 118: byte0 = 140; break;
        case 119: byte0 = 72; break;
        case 120: byte0 = 164; break;
        case 121: byte0 = 246; break;
        case 122: byte0 = 85; break;
        case 123: byte0 = 49; break;
        case 124: byte0 = 254; break;
        case 125: byte0 = 167; break;
        case 126: byte0 = 152; break;
        case 127: byte0 = 253; break;
        case 128: byte0 = 190; break;
        case 129: byte0 = 94; break;
        case 130: byte0 = 67; break;
        case 131: byte0 = 201; break;
        case 132: byte0 = 18; break;
        case 133: byte0 = 230; break;
        case 134: byte0 = 14; break;
        case 135: byte0 = 108; break;
        case 136: byte0 = 103; break;
        case 137: byte0 = 157; break;
        case 138: byte0 = 244; break;
        case 139: byte0 = 15; break;
        case 140: byte0 = 130; break;
        case 141: byte0 = 159; break;
        case 142: byte0 = 206; break;
        case 143: byte0 = 195; break;
        case 144: byte0 = 241; break;
        case 145: byte0 = 247; break;
        case 146: byte0 = 129; break;
        case 147: byte0 = 3; break;
        case 148: byte0 = 26; break;
        case 149: byte0 = 132; break;
        case 150: byte0 = 81; break;
        case 151: byte0 = 237; break;
        case 152: byte0 = 100; break;
        case 153: byte0 = 141; break;
        case 154: byte0 = 90; break;
        case 155: byte0 = 123; break;
        case 156: byte0 = 205; break;
        case 157: byte0 = 91; break;
        case 158: byte0 = 120; break;
        case 159: byte0 = 218; break;
        case 160: byte0 = 127; break;
        case 161: byte0 = 225; break;
        case 162: byte0 = 61; break;
        case 163: byte0 = 95; break;
        case 164: byte0 = 188; break;
        case 165: byte0 = 240; break;
        case 166: byte0 = 251; break;
        case 167: byte0 = 16; break;
        case 168: byte0 = 70; break;
        case 169: byte0 = 134; break;
        case 170: byte0 = 96; break;
        case 171: byte0 = 158; break;
        case 172: byte0 = 102; break;
        case 173: byte0 = 210; break;
        case 174: byte0 = 55; break;
        case 175: byte0 = 233; break;
        case 176: byte0 = 211; break;
        case 177: byte0 = 155; break;
        case 178: byte0 = 166; break;
        case 179: byte0 = 112; break;
        case 180: byte0 = 203; break;
        case 181: byte0 = 117; break;
        case 182: byte0 = 68; break;
        case 183: byte0 = 224; break;
        case 184: byte0 = 89; break;
        case 185: byte0 = 111; break;
        case 186: byte0 = 38; break;
        case 187: byte0 = 97; break;
        case 188: byte0 = 64; break;
        case 189: byte0 = 76; break;
        case 190: byte0 = 84; break;
        case 191: byte0 = 65; break;
        case 192: byte0 = 198; break;
        case 193: byte0 = 11; break;
        case 194: byte0 = 202; break;
        case 195: byte0 = 189; break;
        case 196: byte0 = 192; break;
        case 197: byte0 = 168; break;
        case 198: byte0 = 194; break;
        case 199: byte0 = 118; break;
        case 200: byte0 = 185; break;
        case 201: byte0 = 88; break;
        case 202: byte0 = 228; break;
        case 203: byte0 = 175; break;
        case 204: byte0 = 12; break;
        case 205: byte0 = 98; break;
        case 206: byte0 = 99; break;
        case 207: byte0 = 252; break;
        case 208: byte0 = 226; break;
        case 209: byte0 = 105; break;
        case 210: byte0 = 7; break;
        case 211: byte0 = 43; break;
        case 212: byte0 = 131; break;
        case 213: byte0 = 34; break;
        case 214: byte0 = 162; break;
        case 215: byte0 = 223; break;
        case 216: byte0 = 48; break;
        case 217: byte0 = 116; break;
        case 218: byte0 = 6; break;
        case 219: byte0 = 136; break;
        case 220: byte0 = 104; break;
        case 221: byte0 = 101; break;
        case 222: byte0 = 186; break;
        case 223: byte0 = 86; break;
        case 224: byte0 = 107; break;
        case 225: byte0 = 200; break;
        case 226: byte0 = 191; break;
        case 227: byte0 = 232; break;
        case 228: byte0 = 27; break;
        case 229: byte0 = 78; break;
        case 230: byte0 = 109; break;
        case 231: byte0 = 169; break;
        case 232: byte0 = 176; break;
        case 233: byte0 = 235; break;
        case 234: byte0 = 199; break;
        case 235: byte0 = 227; break;
        case 236: byte0 = 25; break;
        case 237: byte0 = 56; break;
        case 238: byte0 = 75; break;
        case 239: byte0 = 250; break;
        case 240: byte0 = 114; break;
        case 241: byte0 = 179; break;
        case 242: byte0 = 243; break;
        case 243: byte0 = 236; break;
        case 244: byte0 = 173; break;
        case 245: byte0 = 170; break;
        case 246: byte0 = 145; break;
        case 247: byte0 = 148; break;
        case 248: byte0 = 17; break;
        case 249: byte0 = 29; break;
        case 250: byte0 = 33; break;
        case 251: byte0 = 177; break;
        case 252: byte0 = 125; break;
        case 253: byte0 = 24; break;
        case 254: byte0 = 245; break;
        default: byte0 = 9; break;
      }
      int keyByte = byte0;
      int idx1 = ((key2 ^ key3) & 0xff) - keyByte;
      if (idx1 < 0) idx1 += 256;
      int idx2 = (((key2 ^ key3) & 0xffff) >>> 8) - keyByte;
      if (idx2 < 0) idx2 += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ idx1);
          idx1 = ((idx1 << 5) | (idx1 >>> 3)) ^ chars[i];
          idx1 &= 255;
        }
        else {
          chars[i] = (char) (chars[i] ^ idx2);
          idx2 = ((idx2 << 5) | (idx2 >>> 3)) ^ chars[i];
          idx2 &= 255;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // fills the encoded string table from two packed groups of length-prefixed chunks
  static {
    String[] table = new String[21];
    int count = 0;
    setFlag(false);
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    decode:
    while (true) {
      int key = 18;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 115;
              break;
            case 1:
              mask = 49;
              break;
            case 2:
              mask = 1;
              break;
            case 3:
              mask = 110;
              break;
            case 4:
              mask = 89;
              break;
            case 5:
              mask = 58;
              break;
            default:
              mask = 126;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        if (mode == 0) {
          table[count++] = decoded;
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
          } else {
            encodedStrings = table;
            decodedStrings = new String[21];
            break decode;
          }
        } else {
          table[count++] = decoded;
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue decode;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0018';
          position = -1;
        }
        key = 63;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }
}
