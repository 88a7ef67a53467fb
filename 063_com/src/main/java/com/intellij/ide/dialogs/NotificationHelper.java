package com.intellij.ide.dialogs;

import com.intellij.core.assets.Asset;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.reflect.ActionSpec;
import com.intellij.ide.reflect.NotificationContext;
import com.intellij.ide.reflect.NotificationSpec;
import com.intellij.ide.core.reflect.ReflectionHelper;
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

import com.jetbrains.beans.MutableHolder;

public final class NotificationHelper {
  private static String[] controlFlags;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table, segment by segment
  static {
    String[] decoded = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    setControlFlags(null);
    int xorKey = 15;
    boolean lastSegment = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 118; break;
          case 1: mask = 12; break;
          case 2: mask = 107; break;
          case 3: mask = 48; break;
          case 4: mask = 63; break;
          case 5: mask = 25; break;
          default: mask = 124; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      xorKey = 122;
      lastSegment = true;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[21];
  }

  public static void applyFocusKeys(long key, JTextArea area) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(-243003780 - -4421, 243003780 - 8421, (int) key)));
      Method forwardMethod = ReflectionHelper.findMethod(3811269057008367026L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(
        KeyStroke.getKeyStroke(decodeString(-243003780 - -4420, 243003780 - 8133, (int) key)));
      Method backwardMethod = ReflectionHelper.findMethod(3811269057008367026L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(
    @NlsContexts.NotificationTitle String title,
    @NlsContexts.NotificationContent String content,
    NotificationType type, char keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long loadKey = key ^ 0x5846e9c1e1c3L;
      long postKey = key ^ 0x468678f6cbd1L;
      long specKey = key ^ 0x6edc3a3aabd2L;
      int specKeyHigh = (int) (specKey >>> 48);
      int specKeyMiddle = (int) (specKey << 16 >>> 32);
      int specKeyLow = (int) (specKey << 48 >>> 48);
      long titleKey = key ^ 0xc123a89ca04L;
      long contentKey = key ^ 0x3dfa26b20d4cL;
      long typeKey = key ^ 0x60e6c637dda1L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      String[] flags = getControlFlags();
      Object[] loadArgs = ReflectionHelper.args(title, content, loadKey);
      Method loadMethod = ReflectionHelper.findMethod(-3497075266740234114L, key);
      NotificationContext context;
      try {
        context = (NotificationContext) loadMethod.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationContext specSource;
      Object[] specArgs;
      specArgsReady:
      {
        computeSpecArgs:
        {
          useContext:
          {
            specSource = context;
            specArgs = flags;
            if (keyMiddle < 0) {
              break specArgsReady;
            }
            if (specArgs != null) {
              break computeSpecArgs;
            }
            if (specSource != null) {
              break useContext;
            }
            // Not parseable: post the raw title and content as they are
            Object[] plainPostArgs = ReflectionHelper.args(title, postKey, content, type,
              (Function<Notification, Notification>) notification -> notification);
            Method plainPostMethod = ReflectionHelper.findMethod(-3498615612365106532L, key);
            try {
              plainPostMethod.invoke(null, plainPostArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              break useContext;
            }
            return;
          }
          specSource = context;
        }
        specArgs = ReflectionHelper.args((char) specKeyHigh, specKeyMiddle, (char) specKeyLow);
      }
      Method specMethod = ReflectionHelper.findMethod(-3498506826028794416L, key);
      NotificationSpec spec;
      try {
        spec = (NotificationSpec) specMethod.invoke(specSource, specArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String notificationTitle;
      String notificationContent;
      NotificationType notificationType;
      typeResolved:
      {
        NotificationSpec typeSource;
        Object[] typeArgs;
        typeArgsReady:
        {
          computeTypeArgs:
          {
            useSpec:
            {
              Object[] titleArgs = ReflectionHelper.args(titleKey);
              Method titleMethod = ReflectionHelper.findMethod(-3497836572385809196L, key);
              try {
                notificationTitle = (String) titleMethod.invoke(context, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] contentArgs = ReflectionHelper.args(contentKey);
              Method contentMethod = ReflectionHelper.findMethod(-3497776085144701712L, key);
              try {
                notificationContent = (String) contentMethod.invoke(context, contentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              typeSource = spec;
              typeArgs = flags;
              if (keyLow <= '\0') {
                break typeArgsReady;
              }
              if (typeArgs != null) {
                break computeTypeArgs;
              }
              if (typeSource != null) {
                break useSpec;
              }
              notificationType = type;
              break typeResolved;
            }
            typeSource = spec;
          }
          typeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
        }
        Method typeMethod = ReflectionHelper.findMethod(-3497721476370506367L, key);
        try {
          notificationType = (NotificationType) typeMethod.invoke(typeSource, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaKey = 134425901896221L;
          long actionsKey = lambdaKey ^ 0x3ad8dfaa24deL;
          long actionKey = lambdaKey ^ 0x2dd612d626L;
          int actionKeyHigh = (int) (actionKey >>> 48);
          int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          String[] lambdaFlags = getControlFlags();
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Method actionsMethod = ReflectionHelper.findMethod(-7799299748649278293L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(context, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.findMethod(-7809396359410619702L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(-7820593477317511720L, lambdaKey);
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
            Method nextMethod = ReflectionHelper.findMethod(-7820958098270352881L, lambdaKey);
            Object nextAction;
            try {
              nextAction = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionSpec actionSpec = (ActionSpec) nextAction;
            Object[] actionArgs = ReflectionHelper.args((char) actionKeyHigh, actionKeyMiddle, (char) actionKeyLow);
            Method actionMethod = ReflectionHelper.findMethod(-7799351215726755381L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(actionSpec, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (lambdaFlags != null) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object[] postArgs = ReflectionHelper.args(notificationTitle, postKey, notificationContent, notificationType,
        addActions);
      Method postMethod = ReflectionHelper.findMethod(-3498615612365106532L, key);
      try {
        postMethod.invoke(null, postArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationContext loadNotificationData(
    @NlsContexts.NotificationTitle String productTitle,
    String contentText, long key) {
    String[] flags = getControlFlags();
    try {
      Element element = JDOMUtil.load(contentText);
      if (decodeString(1698273990 + 27324, 1698273990 + (char) -23587, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String reasonText =
          element.getChildText(decodeString(1698273990 + 27325, -1698273990 - 26689, (int) key), namespace);
        String reasonTitle;
        titleRead:
        {
          reasonTitle = reasonText;
          if (flags != null) {
            break titleRead;
          }
          if (reasonTitle == null) {
            return null;
          }
          reasonTitle = element.getChildText(
            decodeString(1698273990 + 27326, -1698273990 + -(char) -30507, (int) key), namespace);
        }
        String reasonType = element.getChildText(
          decodeString(1698273990 + 27327, -1698273990 + -(char) -9065, (int) key), namespace);
        NotificationSpec notificationSpec;
        specFound:
        {
          boolean matches;
          String[] flagsCopy;
          typeChecks:
          {
            refreshFlags:
            {
              firstKind:
              {
                matches = decodeString(1698273990 + 27328, -1698273990 + -(char) -24771, (int) key)
                  .equals(reasonType);
                flagsCopy = flags;
                if (key < 0L) {
                  break typeChecks;
                }
                if (flagsCopy != null) {
                  break refreshFlags;
                }
                if (!matches) {
                  break firstKind;
                }
                notificationSpec =
                  (NotificationSpec) ReflectionHelper.findField(3366359134096727232L, key).get(null);
                if (flags == null) {
                  break specFound;
                }
              }
              matches = decodeString(1698273990 + 27329, 1698273990 + (char) -25074, (int) key).equals(reasonType);
            }
            flagsCopy = flags;
          }
          secondDone:
          {
            secondKind:
            {
              if (flagsCopy != null) {
                break secondDone;
              }
              if (!matches) {
                break secondKind;
              }
              notificationSpec =
                (NotificationSpec) ReflectionHelper.findField(3366372903884834388L, key).get(null);
              if (flags == null) {
                break specFound;
              }
            }
            matches = decodeString(1698273990 + 27330, -1698273990 + -(char) -14754, (int) key).equals(reasonType);
          }
          if (matches) {
            notificationSpec = (NotificationSpec) ReflectionHelper.findField(3366221513010357269L, key).get(null);
            if (flags == null) {
              break specFound;
            }
          }
          notificationSpec = null;
        }
        Element performatoryElement =
          element.getChild(decodeString(1698273990 + 27331, 1698273990 + (char) -20999, (int) key), namespace);
        Object current = performatoryElement;
        List performatoryActions;
        actionsResolved:
        {
          fallback:
          {
            if (key > 0L) {
              if (current != null) {
                performatoryActions = new ArrayList<>();
                List<Element> actionElements = performatoryElement.getChildren(
                  decodeString(1698273990 + 27332, -1698273990 + -(char) -30726, (int) key), namespace);
                Object[] iteratorArgs = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.findMethod(3322824445647380204L, key);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(actionElements, iteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                actionLoop:
                while (true) {
                  Object[] hasNextArgs = ReflectionHelper.noArgs();
                  Method hasNextMethod = ReflectionHelper.findMethod(3314854058092333231L, key);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  boolean exhausted;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.findMethod(3315055676366665592L, key);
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
                      Element actionElement = (Element) current;
                      String actionTitle = actionElement.getChildText(
                        decodeString(1698273990 + 27333, -1698273990 + -(char) -10383, (int) key), namespace);
                      actionAdded:
                      {
                        if (flags != null) {
                          break actionsResolved;
                        }
                        String actionText = actionTitle;
                        if (flags == null) {
                          if (actionText == null) {
                            break actionAdded;
                          }
                          actionText = actionElement.getChildText(
                            decodeString(1698273990 + 27334, 1698273990 + 30592, (int) key), namespace);
                        }
                        if (key >= 0L && actionText != null) {
                          List target = performatoryActions;
                          Object[] addArgs = ReflectionHelper.args(new PerformatoryAction(actionTitle, actionText));
                          Method addMethod = ReflectionHelper.findMethod(3370036125941797884L, key);
                          try {
                            addMethod.invoke(target, addArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      }
                      if (flags != null) {
                        exhausted = true;
                        continue;
                      }
                      break;
                    }
                    current = flags;
                    if (key > 0L) {
                      if (key >= 0L) {
                        if (current != null) {
                          break actionLoop;
                        }
                        break actionsResolved;
                      }
                      break fallback;
                    }
                    exhausted = false;
                  }
                }
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyMethod = ReflectionHelper.findMethod(3371251421424700156L, key);
              try {
                current = emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          performatoryActions = (List) current;
        }
        return new NotificationData(notificationSpec, reasonTitle, productTitle, reasonText, performatoryActions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void notifyIfEnabled(long key, Asset asset, NotificationContext context) {
    try {
      long toggleKey = key ^ 0x5858446852cdL;
      int toggleKeyHigh = (int) (toggleKey >>> 48);
      int toggleKeyMiddle = (int) (toggleKey << 16 >>> 32);
      int toggleKeyLow = (int) (toggleKey << 48 >>> 48);
      long countKey = key ^ 0x62df3a5e01f7L;
      int countKeyHigh = (int) (countKey >>> 48);
      int countKeyMiddle = (int) (countKey << 16 >>> 32);
      int countKeyLow = (int) (countKey << 48 >>> 48);
      long titleKey = key ^ 0x3f4c4f11fdL;
      long contentKey = key ^ 0x31d75074d6b5L;
      long specKey = key ^ 0x62f14cfc702bL;
      int specKeyHigh = (int) (specKey >>> 48);
      int specKeyMiddle = (int) (specKey << 16 >>> 32);
      int specKeyLow = (int) (specKey << 48 >>> 48);
      long typeKey = key ^ 0x6ccbb0f10658L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long postKey = key ^ 0x4aab0e301028L;
      String[] flags = getControlFlags();
      NotificationContext titleSource;
      Object[] titleArgs;
      titleArgsReady:
      {
        computeTitleArgs:
        {
          showBalloon:
          {
            int check;
            checkDialog:
            {
              Object[] toggleArgs = ReflectionHelper.args((char) toggleKeyHigh, toggleKeyMiddle, (char) toggleKeyLow);
              Method toggleMethod = ReflectionHelper.findMethod(1480429509331299425L, key);
              try {
                check = ((Boolean) toggleMethod.invoke(asset, toggleArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags != null) {
                break checkDialog;
              }
              if (check == 0) {
                break showBalloon;
              }
              titleSource = context;
              titleArgs = flags;
              if (key < 0L) {
                break titleArgsReady;
              }
              if (titleArgs != null) {
                break computeTitleArgs;
              }
              Object[] countArgs = ReflectionHelper.args((char) countKeyHigh, countKeyMiddle, (char) countKeyLow);
              Method countMethod = ReflectionHelper.findMethod(1480798299069097657L, key);
              NotificationContext countSource = titleSource;
              try {
                check = (Integer) countMethod.invoke(countSource, countArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (key > 0L) {
              if (check < 0) {
                break showBalloon;
              }
              check = InProductNotificationDialog.enabled() ? 1 : 0;
            }
            if (check == 0) {
              break showBalloon;
            }
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
              try {
                long lambdaKey = 123955369245456L;
                long dialogKey = lambdaKey ^ 0x2dd35ba36fb7L;
                Object[] countValueArgs = ReflectionHelper.args((char) (int) (dialogKey >>> 48),
                  (int) (dialogKey << 16 >>> 32), (char) (int) (dialogKey << 48 >>> 48));
                Method countValueMethod = ReflectionHelper.findMethod(8848611441968236793L, lambdaKey);
                int countValue;
                try {
                  countValue = (Integer) countValueMethod.invoke(context, countValueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeArgs = ReflectionHelper.noArgs();
                Method timeMethod = ReflectionHelper.findMethod(8818089030563283084L, lambdaKey);
                long time;
                try {
                  time = (Long) timeMethod.invoke(null, timeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InProductNotificationDialog dialog = new InProductNotificationDialog(null, countValue, time);
                dialog.show();
                dialog.handleAction();
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, ModalityState.nonModal());
            Method laterMethod = ReflectionHelper.findMethod(1457404445074114421L, key);
            try {
              laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              break showBalloon;
            }
            return;
          }
          titleSource = context;
        }
        titleArgs = ReflectionHelper.args(titleKey);
      }
      Method titleMethod = ReflectionHelper.findMethod(1480624374004594477L, key);
      Object title;
      try {
        title = titleMethod.invoke(titleSource, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(1480676041546608393L, key);
      Object content;
      try {
        content = contentMethod.invoke(context, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] specArgs = ReflectionHelper.args((char) specKeyHigh, specKeyMiddle, (char) specKeyLow);
      Method specMethod = ReflectionHelper.findMethod(1480491026647934505L, key);
      Object spec;
      try {
        spec = specMethod.invoke(context, specArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
      Method typeMethod = ReflectionHelper.findMethod(1480722153785034360L, key);
      Object type;
      try {
        type = typeMethod.invoke(spec, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] postArgs = ReflectionHelper.args(title, postKey, content, type,
        (Function<Notification, Notification>) notification -> {
          try {
            long lambdaKey = 86363493423585L;
            long actionsKey = lambdaKey ^ 0xe16b6d36f22L;
            long actionKey = lambdaKey ^ 0x34e3bf6b9ddaL;
            int actionKeyHigh = (int) (actionKey >>> 48);
            int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
            int actionKeyLow = (int) (actionKey << 48 >>> 48);
            String[] lambdaFlags = getControlFlags();
            Object[] actionsArgs = ReflectionHelper.args(actionsKey);
            Method actionsMethod = ReflectionHelper.findMethod(-2864457600877056169L, lambdaKey);
            Object actions;
            try {
              actions = actionsMethod.invoke(context, actionsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(-2854358928347586250L, lambdaKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              Method hasNextMethod = ReflectionHelper.findMethod(-2843003485715562972L, lambdaKey);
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
              Method nextMethod = ReflectionHelper.findMethod(-2843367007161105933L, lambdaKey);
              Object nextAction;
              try {
                nextAction = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ActionSpec actionSpec = (ActionSpec) nextAction;
              Object[] actionArgs = ReflectionHelper.args((char) actionKeyHigh, actionKeyMiddle, (char) actionKeyLow);
              Method actionMethod = ReflectionHelper.findMethod(-2864544818176865737L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(actionSpec, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Notification withAction = notification.addAction(action);
              if (lambdaFlags != null) {
                return withAction;
              }
            }
            return notification;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method postMethod = ReflectionHelper.findMethod(1480390763808377189L, key);
      try {
        postMethod.invoke(null, postArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void postNotification(
    @NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
    @NlsContexts.NotificationContent String content, NotificationType type,
    Function permissionProvider) {
    try {
      Object[] readyArgs = ReflectionHelper.args((NotificationSource) application -> {
        try {
          long lambdaKey = 33528815831723L;
          long expireKey = lambdaKey ^ 0x1b344c1f9b0bL;
          long notificationKey = lambdaKey ^ 0x12360cdd7ea7L;
          // Expires earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args(expireKey, (Predicate<Notification>) notification -> {
            try {
              long predicateKey = 126307203271644L;
              String[] flags = getControlFlags();
              boolean matches;
              mismatch:
              {
                titleChecked:
                {
                  Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                  Method typeEqualsMethod = ReflectionHelper.findMethod(-3859180316718427253L, predicateKey);
                  try {
                    matches = (Boolean) typeEqualsMethod.invoke(null, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flags != null) {
                    break titleChecked;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                  Method titleEqualsMethod = ReflectionHelper.findMethod(-3859180316718427253L, predicateKey);
                  try {
                    matches = (Boolean) titleEqualsMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                contentChecked:
                {
                  if (flags != null) {
                    break contentChecked;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                  Method contentEqualsMethod = ReflectionHelper.findMethod(-3859180316718427253L, predicateKey);
                  try {
                    matches = (Boolean) contentEqualsMethod.invoke(null, contentArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (flags != null) {
                  return matches;
                }
                if (matches) {
                  return true;
                }
              }
              matches = false;
              return matches;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method expireMethod = ReflectionHelper.findMethod(5437395117135217871L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, content, notificationKey, type));
          Method applyMethod = ReflectionHelper.findMethod(5464785710967128076L, lambdaKey);
          Object decorated;
          try {
            decorated = applyMethod.invoke(permissionProvider, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) decorated);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, key ^ 0x283e487e0ca3L);
      Method readyMethod = ReflectionHelper.findMethod(351654305408216655L, key);
      try {
        readyMethod.invoke(null, readyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(long key, Predicate predicate) {
    try {
      String[] flags = getControlFlags();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        ExpirableNotification notification = notifications[index];
        String[] loopFlags;
        stepDone:
        {
          advanced:
          {
            checked:
            {
              loopFlags = flags;
              if (key <= 0L) {
                break stepDone;
              }
              if (loopFlags != null) {
                break advanced;
              }
              Object[] testArgs = ReflectionHelper.args(notification);
              Method testMethod = ReflectionHelper.findMethod(-3451631287448303645L, key);
              boolean matches;
              try {
                matches = (Boolean) testMethod.invoke(predicate, testArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                break checked;
              }
              notification.expire();
            }
            index++;
          }
          loopFlags = flags;
        }
        if (loopFlags != null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void registerListener(Consumer consumer, long key, Runnable expireRunnable) {
    try {
      Object[] listenerArgs =
        ReflectionHelper.args(new ForwardingRunnable(consumer, expireRunnable), key ^ 0x1dbd67c1ea08L);
      Method listenerMethod = ReflectionHelper.findMethod(-2140786276081071900L, key);
      try {
        listenerMethod.invoke(null, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyWhenReady(@NotNull NotificationSource source, long key) {
    try {
      String[] flags = getControlFlags();
      NotificationSource target;
      checked:
      {
        nonNull:
        {
          if (key < 0L) {
            return;
          }
          target = source;
          if (flags != null) {
            break checked;
          }
          if (target != null) {
            break nonNull;
          }
          Object[] errorArgs = ReflectionHelper.args(0);
          Method errorMethod = ReflectionHelper.findMethod(578240438235740560L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = source;
      }
      final NotificationSource readySource = target;
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 13876380542065L;
          long retryKey = lambdaKey ^ 0x395e13edbd28L;
          long disposedKey = lambdaKey ^ 0x4ed91fa2a898L;
          String[] lambdaFlags = getControlFlags();
          Application application = ApplicationManager.getApplication();
          boolean occurred;
          decided:
          {
            checkDisposed:
            {
              Application retryApplication;
              scheduleRetry:
              {
                notReady:
                {
                  retryApplication = application;
                  if (lambdaFlags != null) {
                    break scheduleRetry;
                  }
                  if (retryApplication == null) {
                    break notReady;
                  }
                  occurred = LoadingState.APP_READY.isOccurred();
                  if (lambdaFlags != null) {
                    break decided;
                  }
                  if (!occurred) {
                    break notReady;
                  }
                  break checkDisposed;
                }
                retryApplication = application;
              }
              // Not ready yet: try again later, sooner once the application exists
              Object[] retryArgs = ReflectionHelper.args(retryApplication == null ? 3000L : 100L, retryKey,
                (Runnable) () -> {
                  try {
                    long innerKey = 1633974949527L;
                    Object[] innerArgs = ReflectionHelper.args(readySource, innerKey ^ 0x5c59cc0c1f4cL);
                    Method innerMethod = ReflectionHelper.findMethod(1661309145940622752L, innerKey);
                    try {
                      innerMethod.invoke(null, innerArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                });
              Method retryMethod = ReflectionHelper.findMethod(-6507600895950749332L, lambdaKey);
              try {
                retryMethod.invoke(null, retryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (lambdaFlags == null) {
                return;
              }
            }
            occurred = application.isDisposed();
          }
          if (occurred) {
            Object[] disposedArgs = ReflectionHelper.args(disposedKey);
            Method disposedMethod = ReflectionHelper.findMethod(-6508261794021755968L, lambdaKey);
            try {
              disposedMethod.invoke(readySource, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlags == null) {
              return;
            }
          }
          Object[] readyArgs = ReflectionHelper.args(application);
          Method readyMethod = ReflectionHelper.findMethod(-6499328199361637518L, lambdaKey);
          try {
            readyMethod.invoke(readySource, readyArgs);
            return;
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

  public static void runWhenAppReady(@NotNull long key, @NotNull Runnable runnable) {
    try {
      if (key > 0L && runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.findMethod(-5840185919903228059L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      scheduleRetry:
      {
        LoadingState state = LoadingState.APP_READY;
        if (key <= 0L) {
          return;
        }
        if (!state.isOccurred()) {
          break scheduleRetry;
        }
        Application application = ApplicationManager.getApplication();
        if (key <= 0L) {
          return;
        }
        if (application == null) {
          break scheduleRetry;
        }
        ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.findMethod(-5882627568854426763L, key);
        try {
          executeMethod.invoke(executorService, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ScheduledExecutorService scheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 29876186191103L;
          Object[] retryArgs = ReflectionHelper.args(lambdaKey ^ 0x694df524bbd1L, runnable);
          Method retryMethod = ReflectionHelper.findMethod(1526726027466851722L, lambdaKey);
          try {
            retryMethod.invoke(null, retryArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.findMethod(-5882342234663608944L, key);
      try {
        scheduleMethod.invoke(scheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runWhenAppStarted(@NotNull Runnable runnable, long key) {
    try {
      long retryKey = key ^ 0x5e09f241ead2L;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.findMethod(-984489028035656768L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finished:
      {
        scheduleRetry:
        {
          Application application;
          resolved:
          {
            LoadingState state = LoadingState.APP_READY;
            if (key <= 0L) {
              break finished;
            }
            if (!state.isOccurred()) {
              break scheduleRetry;
            }
            application = ApplicationManager.getApplication();
            if (key <= 0L) {
              break resolved;
            }
            if (application == null) {
              break scheduleRetry;
            }
            application = ApplicationManager.getApplication();
          }
          if (key > 0L) {
            if (application.isDisposed()) {
              runnable.run();
              return;
            }
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
            new RunOnStartListener(runnable));
          return;
        }
        Object[] retryArgs = ReflectionHelper.args(3000L, retryKey, (Runnable) () -> {
          try {
            long lambdaKey = 45347658306344L;
            Object[] innerArgs = ReflectionHelper.args(runnable, lambdaKey ^ 0x42f76a0760a3L);
            Method innerMethod = ReflectionHelper.findMethod(-7856123212958455726L, lambdaKey);
            try {
              innerMethod.invoke(null, innerArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method retryMethod = ReflectionHelper.findMethod(-987911055261051242L, key);
        try {
          retryMethod.invoke(null, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeNonModal(long key, Runnable doneCallback) {
    try {
      long edtKey = key ^ 0x4b1c035128e7L;
      Object[] edtArgs = ReflectionHelper.args((char) (int) (edtKey >>> 48), (int) (edtKey << 16 >>> 32),
        doneCallback, (char) (int) (edtKey << 48 >>> 48), ModalityState.nonModal());
      Method edtMethod = ReflectionHelper.findMethod(-3735662661274972060L, key);
      try {
        return (Boolean) edtMethod.invoke(null, edtArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean invokeOnEdt(char keyHigh, @NotNull int keyMiddle, Runnable runnable, char keyLow,
                                    @NotNull ModalityState modalityState) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long holderKey = key ^ 0xc220584c6dbL;
      long readKey = key ^ 0x2beeb3a6ba2dL;
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMiddle = (int) (readKey << 16 >>> 32);
      int readKeyLow = (int) (readKey << 48 >>> 48);
      if (modalityState == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.findMethod(-1971105525728193229L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      MutableHolder result = new MutableHolder<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 97506857790552L;
          long writeKey = lambdaKey ^ 0x5bf1994a6ae1L;
          int writeKeyHigh = (int) (writeKey >>> 48);
          int writeKeyMiddle = (int) (writeKey << 16 >>> 32);
          int writeKeyLow = (int) (writeKey << 48 >>> 48);
          String[] flags = getControlFlags();
          Application application = ApplicationManager.getApplication();
          runNow:
          {
            if (application == null || ModalityState.current().accepts(modalityState)) {
              break runNow;
            }
            Object[] writeArgs = ReflectionHelper.args((char) writeKeyHigh, writeKeyMiddle, (char) writeKeyLow,
              Boolean.FALSE);
            Method writeMethod = ReflectionHelper.findMethod(3281717410987759096L, lambdaKey);
            try {
              writeMethod.invoke(result, writeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] readArgs = ReflectionHelper.args((char) readKeyHigh, readKeyMiddle, (char) readKeyLow);
      Method readMethod = ReflectionHelper.findMethod(-1969451668772702899L, key);
      Object value;
      try {
        value = readMethod.invoke(result, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reports a null argument; the index selects the parameter and method named in the message
  private static void throwIllegalArgument(int index) {
    long key = 94174738230580L;
    String format = decodeString(-1009632210 + -(char) -19365, -1009632210 + -(char) -23877, (int) key);
    Object[] formatArgs = new Object[3];
    switch (index) {
      case 3:
        formatArgs[0] = decodeString(-1009632210 + -(char) -19363, 1009632210 + 18077, (int) key);
        break;
      default:
        formatArgs[0] = decodeString(-1009632210 + -(char) -19362, -1009632210 + -(char) -28375, (int) key);
        break;
    }
    formatArgs[1] = decodeString(-1009632210 + -(char) -19360, -1009632210 - 18773, (int) key);
    switch (index) {
      case 1:
        formatArgs[2] = decodeString(-1009632210 + -(char) -19358, 1009632210 + 18364, (int) key);
        break;
      case 2:
        formatArgs[2] = decodeString(-1009632210 + -(char) -19359, -1009632210 + -(char) -29907, (int) key);
        break;
      case 3:
        formatArgs[2] = decodeString(-1009632210 + -(char) -19356, 1009632210 + (char) -29547, (int) key);
        break;
      default:
        formatArgs[2] = decodeString(-1009632210 + -(char) -19361, 1009632210 + 23335, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  public static void setControlFlags(String[] flags) {
    controlFlags = flags;
  }

  public static String[] getControlFlags() {
    return controlFlags;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decodeString(int indexPart, int keyPart, int callerKey) {
    int index = (indexPart ^ callerKey ^ 0x2aea) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 145; break;
        case 1: shift = 53; break;
        case 2: shift = 34; break;
        case 3: shift = 44; break;
        case 4: shift = 7; break;
        case 5: shift = 68; break;
        case 6: shift = 63; break;
        case 7: shift = 180; break;
        case 8: shift = 13; break;
        case 9: shift = 217; break;
        case 10: shift = 204; break;
        case 11: shift = 6; break;
        case 12: shift = 227; break;
        case 13: shift = 119; break;
        case 14: shift = 54; break;
        case 15: shift = 84; break;
        case 16: shift = 156; break;
        case 17: shift = 101; break;
        case 18: shift = 140; break;
        case 19: shift = 230; break;
        case 20: shift = 185; break;
        case 21: shift = 94; break;
        case 22: shift = 206; break;
        case 23: shift = 161; break;
        case 24: shift = 186; break;
        case 25: shift = 66; break;
        case 26: shift = 67; break;
        case 27: shift = 3; break;
        case 28: shift = 42; break;
        case 29: shift = 150; break;
        case 30: shift = 65; break;
        case 31: shift = 110; break;
        case 32: shift = 210; break;
        case 33: shift = 128; break;
        case 34: shift = 203; break;
        case 35: shift = 151; break;
        case 36: shift = 173; break;
        case 37: shift = 208; break;
        case 38: shift = 58; break;
        case 39: shift = 38; break;
        case 40: shift = 109; break;
        case 41: shift = 91; break;
        case 42: shift = 45; break;
        case 43: shift = 41; break;
        case 44: shift = 144; break;
        case 45: shift = 137; break;
        case 46: shift = 98; break;
        case 47: shift = 43; break;
        case 48: shift = 102; break;
        case 49: shift = 40; break;
        case 50: shift = 89; break;
        case 51: shift = 159; break;
        case 52: shift = 88; break;
        case 53: shift = 129; break;
        case 54: shift = 15; break;
        case 55: shift = 160; break;
        case 56: shift = 37; break;
        case 57: shift = 199; break;
        case 58: shift = 207; break;
        case 59: shift = 12; break;
        case 60: shift = 175; break;
        case 61: shift = 253; break;
        case 62: shift = 18; break;
        case 63: shift = 64; break;
        case 64: shift = 76; break;
        case 65: shift = 100; break;
        case 66: shift = 131; break;
        case 67: shift = 104; break;
        case 68: shift = 31; break;
        case 69: shift = 32; break;
        case 70: shift = 78; break;
        case 71: shift = 255; break;
        case 72: shift = 1; break;
        case 73: shift = 254; break;
        case 74: shift = 25; break;
        case 75: shift = 5; break;
        case 76: shift = 96; break;
        case 77: shift = 191; break;
        case 78: shift = 72; break;
        case 79: shift = 4; break;
        case 80: shift = 14; break;
        case 81: shift = 195; break;
        case 82: shift = 111; break;
        case 83: shift = 108; break;
        case 84: shift = 121; break;
        case 85: shift = 33; break;
        case 86: shift = 9; break;
        case 87: shift = 176; break;
        case 88: shift = 223; break;
        case 89: shift = 184; break;
        case 90: shift = 252; break;
        case 91: shift = 163; break;
        case 92: shift = 153; break;
        case 93: shift = 97; break;
        case 94: shift = 70; break;
        case 95: shift = 241; break;
        case 96: shift = 178; break;
        case 97: shift = 105; break;
        case 98: shift = 48; break;
        case 99: shift = 90; break;
        case 100: shift = 240; break;
        case 101: shift = 245; break;
        case 102: shift = 232; break;
        case 103: shift = 125; break;
        case 104: shift = 124; break;
        case 105: shift = 83; break;
        case 106: shift = 224; break;
        case 107: shift = 122; break;
        case 108: shift = 218; break;
        case 109: shift = 39; break;
        case 110: shift = 244; break;
        case 111: shift = 172; break;
        case 112: shift = 99; break;
        case 113: shift = 164; break;
        case 114: shift = 233; break;
        case 115: shift = 179; break;
        case 116: shift = 152; break;
        case 117: shift = 123; break;
        case 118: shift = 30; break;
        case 119: shift = 168; break;
        case 120: shift = 17; break;
        case 121: shift = 103; break;
        case 122: shift = 69; break;
        case 123: shift = 23; break;
        case 124: shift = 226; break;
        case 125: shift = 216; break;
        case 126: shift = 243; break;
        case 127: shift = 158; break;
        case 128: shift = 201; break;
        case 129: shift = 118; break;
        case 130: shift = 11; break;
        case 131: shift = 20; break;
        case 132: shift = 190; break;
        case 133: shift = 133; break;
        case 134: shift = 171; break;
        case 135: shift = 117; break;
        case 136: shift = 236; break;
        case 137: shift = 16; break;
        case 138: shift = 113; break;
        case 139: shift = 149; break;
        case 140: shift = 19; break;
        case 141: shift = 87; break;
        case 142: shift = 157; break;
        case 143: shift = 112; break;
        case 144: shift = 26; break;
        case 145: shift = 47; break;
        case 146: shift = 248; break;
        case 147: shift = 188; break;
        case 148: shift = 219; break;
        case 149: shift = 238; break;
        case 150: shift = 220; break;
        case 151: shift = 28; break;
        case 152: shift = 162; break;
        case 153: shift = 193; break;
        case 154: shift = 146; break;
        case 155: shift = 59; break;
        case 156: shift = 132; break;
        case 157: shift = 107; break;
        case 158: shift = 92; break;
        case 159: shift = 235; break;
        case 160: shift = 181; break;
        case 161: shift = 86; break;
        case 162: shift = 189; break;
        case 163: shift = 56; break;
        case 164: shift = 114; break;
        case 165: shift = 231; break;
        case 166: shift = 143; break;
        case 167: shift = 57; break;
        case 168: shift = 8; break;
        case 169: shift = 106; break;
        case 170: shift = 29; break;
        case 171: shift = 246; break;
        case 172: shift = 71; break;
        case 173: shift = 214; break;
        case 174: shift = 250; break;
        case 175: shift = 249; break;
        case 176: shift = 142; break;
        case 177: shift = 61; break;
        case 178: shift = 115; break;
        case 179: shift = 130; break;
        case 180: shift = 182; break;
        case 181: shift = 22; break;
        case 182: shift = 187; break;
        case 183: shift = 93; break;
        case 184: shift = 139; break;
        case 185: shift = 169; break;
        case 186: shift = 55; break;
        case 187: shift = 197; break;
        case 188: shift = 237; break;
        case 189: shift = 215; break;
        case 190: shift = 21; break;
        case 191: shift = 147; break;
        case 192: shift = 242; break;
        case 193: shift = 166; break;
        case 194: shift = 79; break;
        case 195: shift = 213; break;
        case 196: shift = 221; break;
        case 197: shift = 138; break;
        case 198: shift = 212; break;
        case 199: shift = 49; break;
        case 200: shift = 127; break;
        case 201: shift = 192; break;
        case 202: shift = 0; break;
        case 203: shift = 200; break;
        case 204: shift = 51; break;
        case 205: shift = 247; break;
        case 206: shift = 50; break;
        case 207: shift = 234; break;
        case 208: shift = 81; break;
        case 209: shift = 205; break;
        case 210: shift = 174; break;
        case 211: shift = 74; break;
        case 212: shift = 211; break;
        case 213: shift = 85; break;
        case 214: shift = 239; break;
        case 215: shift = 46; break;
        case 216: shift = 62; break;
        case 217: shift = 167; break;
        case 218: shift = 77; break;
        case 219: shift = 126; break;
        case 220: shift = 155; break;
        case 221: shift = 73; break;
        case 222: shift = 202; break;
        case 223: shift = 135; break;
        case 224: shift = 251; break;
        case 225: shift = 75; break;
        case 226: shift = 154; break;
        case 227: shift = 95; break;
        case 228: shift = 120; break;
        case 229: shift = 10; break;
        case 230: shift = 134; break;
        case 231: shift = 183; break;
        case 232: shift = 136; break;
        case 233: shift = 196; break;
        case 234: shift = 82; break;
        case 235: shift = 209; break;
        case 236: shift = 80; break;
        case 237: shift = 165; break;
        case 238: shift = 60; break;
        case 239: shift = 116; break;
        case 240: shift = 141; break;
        case 241: shift = 222; break;
        case 242: shift = 35; break;
        case 243: shift = 177; break;
        case 244: shift = 229; break;
        case 245: shift = 36; break;
        case 246: shift = 52; break;
        case 247: shift = 148; break;
        case 248: shift = 194; break;
        case 249: shift = 170; break;
        case 250: shift = 228; break;
        case 251: shift = 225; break;
        case 252: shift = 24; break;
        case 253: shift = 2; break;
        case 254: shift = 198; break;
        default: shift = 27; break;
      }
      int seed = keyPart ^ callerKey;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
