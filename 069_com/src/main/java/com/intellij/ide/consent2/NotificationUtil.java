package com.intellij.ide.consent2;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.dynamicplugins.NotificationActionSpec;
import com.intellij.ide.dynamicplugins.NotificationData;
import com.intellij.ide.dynamicplugins.NotificationGroupHolder;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.licensing.confirmation.Filter;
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
import com.jetbrains.common.util.ValueHolder;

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

public final class NotificationUtil {
  private static int[] controlFlags;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the encrypted string table.
  static {
    String[] strings = new String[21];
    int count = 0;
    setControlFlags(null);
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u000b';
    int offset = -1;
    chunks:
    while (true) {
      int seed = 60;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[21];
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 25;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = seedValue;
          char[] source = buffer;
          int index = position;
          while (true) {
            char[] target = source;
            int targetIndex = index;
            int currentMask = mask;
            char original = source[index];
            int shift;
            switch (position % 7) {
              case 0:
                shift = 76;
                break;
              case 1:
                shift = 83;
                break;
              case 2:
                shift = 77;
                break;
              case 3:
                shift = 119;
                break;
              case 4:
                shift = 35;
                break;
              case 5:
                shift = 114;
                break;
              default:
                shift = 100;
                break;
            }
            target[targetIndex] = (char) (original ^ (currentMask ^ shift));
            position++;
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            mask = seedValue;
            source = buffer;
            index = seedValue;
          }
        }
      }
    }
  }

  public static void applyFocusTraversalKeys(JTextArea textArea, long data) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decrypt(-1802736780 - 3000, 1802736780 + 7744, (int) data)));
      Method forwardSetOf = ReflectionHelper.method(-6397763343551503612L, data);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardSetOf.invoke(null, forwardArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decrypt(-1802736780 - 2999, -1802736780 - 26448, (int) data)));
      Method backwardSetOf = ReflectionHelper.method(-6397763343551503612L, data);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardSetOf.invoke(null, backwardArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
                                      NotificationType type, long store) {
    try {
      long parseKey = store ^ 0x722a9625393cL;
      long showKey = store ^ 0x5f64ef9b0ee8L;
      long groupKey = store ^ 0x7063c7c62af7L;
      long titleKey = store ^ 0x251069898241L;
      long contentKey = store ^ 0x5db842d71c2cL;
      long typeKey = store ^ 0x58224c0f568L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 48);
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      int[] flags = getControlFlags();
      Object[] parseArgs = ReflectionHelper.args(parseKey, title, content);
      Method parse = ReflectionHelper.method(-4538989925505447430L, store);
      NotificationData data;
      int[] flagsCopy;
      try {
        data = (NotificationData) parse.invoke(null, parseArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object source;
      InvocationTargetException invocationError;
      groupResolved:
      {
        fetchGroup:
        {
          IllegalArgumentException error;
          parsed:
          {
            IllegalArgumentException pendingError;
            failed:
            {
              try {
                source = data;
                if (store < 0L) {
                  break groupResolved;
                }
                if (flagsCopy != null) {
                  break fetchGroup;
                }
                if (source != null) {
                  break parsed;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException rethrown) {
                  pendingError = rethrown;
                  break failed;
                }
              }
              try {
                try {
                  // Unparsed content is shown as it is.
                  Object[] plainArgs = ReflectionHelper.args(showKey, title, content, type,
                                                             (Function<Notification, Notification>) notification -> notification);
                  Method showPlain = ReflectionHelper.method(-4537675757595008878L, store);
                  try {
                    showPlain.invoke(null, plainArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flagsCopy != null) {
                    break parsed;
                  }
                  return;
                } catch (IllegalArgumentException ex) {
                  pendingError = ex;
                }
              } catch (IllegalArgumentException ex) {
                error = ex;
                throw passThrough(error);
              }
            }
            try {
              throw passThrough(pendingError);
            } catch (IllegalArgumentException ex) {
              error = ex;
              throw passThrough(error);
            }
          }
          try {
            source = data;
            break fetchGroup;
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw passThrough(error);
        }
        Object[] groupArgs = ReflectionHelper.args(groupKey);
        Method getGroup = ReflectionHelper.method(-4539258340010540637L, store);
        Object groupTarget = source;
        try {
          source = getGroup.invoke(groupTarget, groupArgs);
        } catch (InvocationTargetException ex) {
          invocationError = ex;
          throw invocationError.getTargetException();
        }
      }
      NotificationGroupHolder group;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        group = (NotificationGroupHolder) source;
      } catch (InvocationTargetException ex) {
        invocationError = ex;
        throw invocationError.getTargetException();
      }
      String actualTitle;
      String actualContent;
      NotificationType actualType;
      typeResolved:
      {
        Object typeSource;
        InvocationTargetException typeError;
        fetchType:
        {
          readType:
          {
            checkGroup:
            {
              IllegalArgumentException error;
              try {
                Object[] titleArgs = ReflectionHelper.args(titleKey);
                Method getTitle = ReflectionHelper.method(-4539289150407677698L, store);
                try {
                  actualTitle = (String) getTitle.invoke(data, titleArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] contentArgs = ReflectionHelper.args(contentKey);
                Method getContent = ReflectionHelper.method(-4539108273498880669L, store);
                try {
                  actualContent = (String) getContent.invoke(data, contentArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                typeSource = group;
                if (store < 0L) {
                  break fetchType;
                }
                if (flagsCopy != null) {
                  break readType;
                }
                if (typeSource != null) {
                  break checkGroup;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              try {
                actualType = type;
                break typeResolved;
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw passThrough(error);
            }
            typeSource = group;
          }
          Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, (short) typeKeyMiddle, typeKeyLow);
          Method getType = ReflectionHelper.method(-4539182161059681197L, store);
          Object typeTarget = typeSource;
          try {
            typeSource = getType.invoke(typeTarget, typeArgs);
          } catch (InvocationTargetException ex) {
            typeError = ex;
            throw typeError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          actualType = (NotificationType) typeSource;
          break typeResolved;
        } catch (InvocationTargetException ex) {
          typeError = ex;
        }
        throw typeError.getTargetException();
      }
      // Adds the parsed actions to the notification.
      Function addActions = (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 92109416325002L;
          long actionsKey = lambdaKey ^ 0x73f2ccfe04a4L;
          long createKey = lambdaKey ^ 0x5e2244a2330bL;
          int createKeyHigh = (int) (createKey >>> 48);
          int createKeyMiddle = (int) (createKey << 16 >>> 48);
          int createKeyLow = (int) (createKey << 32 >>> 32);
          int[] lambdaFlags = getControlFlags();
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Method getActions = ReflectionHelper.method(6797068264722994083L, lambdaKey);
          Object actionSpecs;
          try {
            actionSpecs = getActions.invoke(data, actionsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(6775677046279562007L, lambdaKey);
          Iterator iterator;
          int[] lambdaFlagsCopy;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
            lambdaFlagsCopy = lambdaFlags;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(6836874387391708966L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(6836753963620744933L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            NotificationActionSpec actionSpec = (NotificationActionSpec) next;
            try {
              Object[] createArgs = ReflectionHelper.args((char) createKeyHigh, (short) createKeyMiddle, createKeyLow);
              Method createAction = ReflectionHelper.method(6797276209961022441L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) createAction.invoke(actionSpec, createArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              result = notification.addAction(action);
              if (lambdaFlagsCopy != null) {
                return result;
              }
              if (lambdaFlagsCopy == null) {
                continue;
              }
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      };
      NotificationType finalType = actualType;
      Object[] notifyArgs = ReflectionHelper.args(showKey, actualTitle, actualContent, finalType, addActions);
      Method notify = ReflectionHelper.method(-4537675757595008878L, store);
      try {
        notify.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static NotificationData parseNotification(@NlsContexts.NotificationTitle long store, @NlsContexts.NotificationTitle String str, String xml) {
    int @NlsSafe [] flags = getControlFlags();
    try {
      @NlsSafe Element root = JDOMUtil.load(xml);
      if (decrypt(1224849150 - (char) -18856, -1224849150 - -(char) -22831, (int) store).equals(root.getName())) {
        Namespace namespace = root.getNamespace();
        String notificationId = root.getChildText(decrypt(1224849150 - (char) -18857, -1224849150 - -24022, (int) store),
                                                  namespace);
        String text;
        textRead:
        {
          try {
            text = notificationId;
            if (flags != null) {
              break textRead;
            }
            if (text == null) {
              return null;
            }
          } catch (Throwable ex) {
            throw passThrough(ex);
          }
          text = root.getChildText(decrypt(1224849150 - (char) -18850, -1224849150 - -(char) -19188, (int) store),
                                   namespace);
        }
        String notificationText = text;
        String groupName = root.getChildText(decrypt(1224849150 - (char) -18851, -1224849150 - -30906, (int) store),
                                             namespace);
        NotificationGroupHolder group;
        groupSelected:
        {
          boolean matches;
          int[] flagsCopy;
          Throwable error;
          secondChecked:
          {
            secondCompared:
            {
              Throwable firstError;
              firstMissed:
              {
                try {
                  matches = decrypt(1224849150 - (char) -18852, -1224849150 - -(char) -29740, (int) store)
                    .equals(groupName);
                  flagsCopy = flags;
                  if (store < 0L) {
                    break secondChecked;
                  }
                  if (flagsCopy != null) {
                    break secondCompared;
                  }
                  if (!matches) {
                    break firstMissed;
                  }
                } catch (Throwable ex) {
                  throw passThrough(ex);
                }
                group = (NotificationGroupHolder) ReflectionHelper.field(-558704659524918453L, store).get(null);
                try {
                  if (flags == null) {
                    break groupSelected;
                  }
                } catch (Throwable ex) {
                  firstError = ex;
                  throw passThrough(firstError);
                }
              }
              try {
                matches = decrypt(1224849150 - (char) -18853, -1224849150 - -14366, (int) store).equals(groupName);
                break secondCompared;
              } catch (Throwable ex) {
                firstError = ex;
              }
              throw passThrough(firstError);
            }
            try {
              flagsCopy = flags;
            } catch (Throwable ex) {
              error = ex;
              throw passThrough(error);
            }
          }
          thirdCompared:
          {
            Throwable secondError;
            secondMissed:
            {
              try {
                if (flagsCopy != null) {
                  break thirdCompared;
                }
                if (!matches) {
                  break secondMissed;
                }
              } catch (Throwable ex) {
                error = ex;
                throw passThrough(error);
              }
              group = (NotificationGroupHolder) ReflectionHelper.field(-559334200859777994L, store).get(null);
              try {
                if (flags == null) {
                  break groupSelected;
                }
              } catch (Throwable ex) {
                secondError = ex;
                throw passThrough(secondError);
              }
            }
            try {
              matches = decrypt(1224849150 - (char) -18862, -1224849150 - -(char) -32407, (int) store)
                .equals(groupName);
              break thirdCompared;
            } catch (Throwable ex) {
              secondError = ex;
            }
            throw passThrough(secondError);
          }
          if (matches) {
            group = (NotificationGroupHolder) ReflectionHelper.field(-559420086303448480L, store).get(null);
            if (flags == null) {
              break groupSelected;
            }
          }
          group = null;
        }
        Element actionsElement = root.getChild(decrypt(1224849150 - (char) -18863, 1224849150 - 25134, (int) store), namespace);
        Object current = actionsElement;
        List actions;
        actionsRead:
        {
          InvocationTargetException invocationError;
          noActions:
          {
            if (store >= 0L) {
              if (current != null) {
                actions = new ArrayList<>();
                List actionElements = actionsElement.getChildren(decrypt(1224849150 - (char) -18864,
                                                                         -1224849150 - -(char) -27607, (int) store), namespace);
                Object[] iteratorArgs = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.method(-534062648935568719L, store);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(actionElements, iteratorArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                iteration:
                while (true) {
                  Object[] hasNextArgs = ReflectionHelper.noArgs();
                  Method hasNextMethod = ReflectionHelper.method(-537574146834015923L, store);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  int finished;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-537523057524270962L, store);
                    try {
                      current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    finished = 0;
                  } else {
                    finished = 1;
                  }
                  while (true) {
                    if (finished == 0) {
                      Element actionElement = (Element) current;
                      String actionId = actionElement.getChildText(decrypt(1224849150 - (char) -18865,
                                                                           1224849150 - 14564, (int) store), namespace);
                      actionHandled:
                      {
                        String actionText;
                        actionTextRead:
                        {
                          Throwable readError;
                          readFailed:
                          {
                            Throwable pendingError;
                            try {
                              if (flags != null) {
                                break actionsRead;
                              }
                              try {
                                actionText = actionId;
                                if (flags == null) {
                                  try {
                                    if (actionText == null) {
                                      break actionHandled;
                                    }
                                    actionText = actionElement.getChildText(decrypt(1224849150
                                                                                    - (char) -18858, 1224849150 - 24398,
                                                                                    (int) store), namespace);
                                  } catch (Throwable ex) {
                                    readError = ex;
                                    break readFailed;
                                  }
                                }
                                break actionTextRead;
                              } catch (Throwable ex) {
                                pendingError = ex;
                              }
                            } catch (Throwable ex) {
                              try {
                                throw passThrough(ex);
                              } catch (Throwable rethrown) {
                                pendingError = rethrown;
                              }
                            }
                            try {
                              throw passThrough(pendingError);
                            } catch (Throwable ex) {
                              readError = ex;
                            }
                          }
                          throw passThrough(readError);
                        }
                        String resolvedText = actionText;
                        try {
                          if (store >= 0L && resolvedText != null) {
                            List actionList = actions;
                            Object[] addArgs = ReflectionHelper.args(new ParsedAction(actionId, resolvedText));
                            Method add = ReflectionHelper.method(-553944424963379854L, store);
                            try {
                              add.invoke(actionList, addArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                        } catch (Throwable ex) {
                          throw passThrough(ex);
                        }
                      }
                      if (flags != null) {
                        finished = 1;
                        continue;
                      }
                      break;
                    }
                    current = flags;
                    if (store >= 0L) {
                      if (store >= 0L) {
                        if (current != null) {
                          break iteration;
                        }
                        break actionsRead;
                      }
                      break noActions;
                    }
                    finished = 0;
                  }
                }
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyList = ReflectionHelper.method(-557722501819684393L, store);
              try {
                current = emptyList.invoke(null, emptyArgs);
              } catch (InvocationTargetException ex) {
                invocationError = ex;
                throw invocationError.getTargetException();
              }
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            actions = (List) current;
            break actionsRead;
          } catch (InvocationTargetException ex) {
            invocationError = ex;
          }
          throw invocationError.getTargetException();
        }
        return new ParsedNotification(group, notificationText, str, notificationId, actions);
      }
      return null;
    } catch (Throwable ex) {
      return null;
    }
  }

  public static void showNotificationOrDialog(Filter filter, long flagForIsNotificationLaterAllowed, NotificationData notificationData) {
    try {
      long enabledKey = flagForIsNotificationLaterAllowed ^ 0x7ffd2de26904L;
      long countKey = flagForIsNotificationLaterAllowed ^ 0x3f74aeaab2bdL;
      long titleKey = flagForIsNotificationLaterAllowed ^ 0x5c8c62867080L;
      long contentKey = flagForIsNotificationLaterAllowed ^ 0x242449d8eeedL;
      long groupKey = flagForIsNotificationLaterAllowed ^ 0x9ffccc9d836L;
      long typeKey = flagForIsNotificationLaterAllowed ^ 0x7c1e2fcf07a9L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 48);
      int typeKeyLow = (int) (typeKey << 32 >>> 32);
      long showKey = flagForIsNotificationLaterAllowed ^ 0x26f8e494fc29L;
      int[] flags = getControlFlags();
      Object source;
      titleResolved:
      {
        fetchTitle:
        {
          IllegalArgumentException error;
          showPlain:
          {
            int status;
            statusRead:
            {
              IllegalArgumentException pendingError;
              IllegalArgumentException rethrownError;
              failed:
              {
                try {
                  Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                  Method isEnabled = ReflectionHelper.method(3731209414268068457L, flagForIsNotificationLaterAllowed);
                  try {
                    status = ((Boolean) isEnabled.invoke(filter, enabledArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flags != null) {
                    break statusRead;
                  }
                  if (status == 0) {
                    break showPlain;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException rethrown) {
                    pendingError = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    source = notificationData;
                    if (flagForIsNotificationLaterAllowed < 0L) {
                      break titleResolved;
                    }
                    if (flags != null) {
                      break fetchTitle;
                    }
                  } catch (IllegalArgumentException ex) {
                    pendingError = ex;
                    break failed;
                  }
                  Object[] countArgs = ReflectionHelper.args(countKey);
                  Method getCount = ReflectionHelper.method(3729274628380187735L, flagForIsNotificationLaterAllowed);
                  Object countTarget = source;
                  try {
                    status = (Integer) getCount.invoke(countTarget, countArgs);
                    break statusRead;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException ex) {
                  rethrownError = ex;
                  throw passThrough(rethrownError);
                }
              }
              try {
                throw passThrough(pendingError);
              } catch (IllegalArgumentException ex) {
                rethrownError = ex;
              }
              throw passThrough(rethrownError);
            }
            IllegalArgumentException dialogError;
            dialogFailed:
            {
              try {
                if (flagForIsNotificationLaterAllowed > 0L) {
                  if (status < 0) {
                    break showPlain;
                  }
                  status = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (status == 0) {
                  break showPlain;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException rethrown) {
                  dialogError = rethrown;
                  break dialogFailed;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  // Shows the in-product dialog instead of a balloon.
                  Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                      long dialogKey = 60823919515045L;
                      Object[] dialogIdArgs = ReflectionHelper.args(dialogKey ^ 0x27729635504L);
                      Method getDialogId = ReflectionHelper.method(-3136697184570590226L, dialogKey);
                      int dialogId;
                      try {
                        dialogId = (Integer) getDialogId.invoke(notificationData, dialogIdArgs);
                      } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      Object[] timeArgs = ReflectionHelper.noArgs();
                      Method getTime = ReflectionHelper.method(-3110389616488242638L, dialogKey);
                      long timestamp;
                      try {
                        timestamp = (Long) getTime.invoke(null, timeArgs);
                      } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                                                                                           dialogId, timestamp);
                      dialog.show();
                      dialog.handleAction();
                    } catch (Throwable dialogThrowable) {
                      throw sneakyThrow(dialogThrowable);
                    }
                  }, ModalityState.nonModal());
                  Method invokeLater = ReflectionHelper.method(3708084705304350132L, flagForIsNotificationLaterAllowed);
                  try {
                    invokeLater.invoke(application, invokeArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flags != null) {
                    break showPlain;
                  }
                  return;
                } catch (IllegalArgumentException ex) {
                  dialogError = ex;
                }
              } catch (IllegalArgumentException ex) {
                error = ex;
                throw passThrough(error);
              }
            }
            try {
              throw passThrough(dialogError);
            } catch (IllegalArgumentException ex) {
              error = ex;
              throw passThrough(error);
            }
          }
          try {
            source = notificationData;
            break fetchTitle;
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw passThrough(error);
        }
        Object[] titleArgs = ReflectionHelper.args(titleKey);
        Method getTitle = ReflectionHelper.method(3729065211473533503L, flagForIsNotificationLaterAllowed);
        Object titleTarget = source;
        try {
          source = getTitle.invoke(titleTarget, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object notificationTitle = source;
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method getContent = ReflectionHelper.method(3729157027941840802L, flagForIsNotificationLaterAllowed);
      Object notificationContent;
      try {
        notificationContent = getContent.invoke(notificationData, contentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(groupKey);
      Method getGroup = ReflectionHelper.method(3729025618432406370L, flagForIsNotificationLaterAllowed);
      Object groupHolder;
      try {
        groupHolder = getGroup.invoke(notificationData, groupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, (short) typeKeyMiddle, typeKeyLow);
      Method getType = ReflectionHelper.method(3729240267395473042L, flagForIsNotificationLaterAllowed);
      Object notificationType;
      try {
        notificationType = getType.invoke(groupHolder, typeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Adds the stored actions to the notification.
      Object[] showArgs = ReflectionHelper.args(showKey, notificationTitle, notificationContent, notificationType, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 106654526334387L;
          long actionsKey = lambdaKey ^ 0x413758d3be9dL;
          long createKey = lambdaKey ^ 0x6ce7d08f8932L;
          int createKeyHigh = (int) (createKey >>> 48);
          int createKeyMiddle = (int) (createKey << 16 >>> 48);
          int createKeyLow = (int) (createKey << 32 >>> 32);
          int[] lambdaFlags = getControlFlags();
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Method getActions = ReflectionHelper.method(-1986866617416898150L, lambdaKey);
          Object actionSpecs;
          try {
            actionSpecs = getActions.invoke(notificationData, actionsArgs);
          } catch (InvocationTargetException invocationFailure) {
            throw invocationFailure.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-2003758123173586642L, lambdaKey);
          Iterator iterator;
          int[] lambdaFlagsCopy;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actionSpecs, iteratorArgs);
            lambdaFlagsCopy = lambdaFlags;
          } catch (InvocationTargetException invocationFailure) {
            throw invocationFailure.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-1956735089507351265L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-1956755470602074916L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
            NotificationActionSpec actionSpec = (NotificationActionSpec) next;
            try {
              Object[] createArgs = ReflectionHelper.args((char) createKeyHigh, (short) createKeyMiddle, createKeyLow);
              Method createAction = ReflectionHelper.method(-1986663070359025200L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) createAction.invoke(actionSpec, createArgs);
              } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
              }
              result = notification.addAction(action);
              if (lambdaFlagsCopy != null) {
                return result;
              }
              if (lambdaFlagsCopy == null) {
                continue;
              }
            } catch (IllegalArgumentException invalidArgument) {
              throw passThrough(invalidArgument);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable actionsThrowable) {
          throw sneakyThrow(actionsThrowable);
        }
      });
      Method show = ReflectionHelper.method(3731116209612657235L, flagForIsNotificationLaterAllowed);
      try {
        show.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void showFilteredNotification(@NlsContexts.NotificationTitle long store,
                                              @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                                              @NlsContexts.NotificationContent String content,
                                              NotificationType notificationType,
                                              Function filterAction) {
    try {
      Object[] scheduleArgs = ReflectionHelper.args((ApplicationConsumer) application -> {
        try {
          long lambdaKey = 49439212481253L;
          long expireKey = lambdaKey ^ 0x69435a70d25eL;
          long notificationKey = lambdaKey ^ 0x2bc17852a2e4L;
          // Expires notifications with the same type, title and content.
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
            try {
              long predicateKey = 35087133663139L;
              int[] predicateFlags = getControlFlags();
              boolean matches;
              mismatch:
              {
                titleChecked:
                {
                  IllegalArgumentException error;
                  try {
                    Object[] equalArgs = ReflectionHelper.args(notificationType, notification.getType());
                    Method equalMethod = ReflectionHelper.method(6777492848803830189L, predicateKey);
                    try {
                      matches = (Boolean) equalMethod.invoke(null, equalArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (predicateFlags != null) {
                      break titleChecked;
                    }
                    if (!matches) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    } catch (IllegalArgumentException rethrown) {
                      error = rethrown;
                      throw passThrough(error);
                    }
                  }
                  try {
                    Object[] equalArgs = ReflectionHelper.args(title, notification.getTitle());
                    Method equalMethod = ReflectionHelper.method(6777492848803830189L, predicateKey);
                    try {
                      matches = (Boolean) equalMethod.invoke(null, equalArgs);
                      break titleChecked;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    error = ex;
                  }
                  throw passThrough(error);
                }
                contentChecked:
                {
                  IllegalArgumentException error;
                  try {
                    if (predicateFlags != null) {
                      break contentChecked;
                    }
                    if (!matches) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    } catch (IllegalArgumentException rethrown) {
                      error = rethrown;
                      throw passThrough(error);
                    }
                  }
                  try {
                    Object[] equalArgs = ReflectionHelper.args(content, notification.getContent());
                    Method equalMethod = ReflectionHelper.method(6777492848803830189L, predicateKey);
                    try {
                      matches = (Boolean) equalMethod.invoke(null, equalArgs);
                      break contentChecked;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    error = ex;
                  }
                  throw passThrough(error);
                }
                try {
                  if (predicateFlags != null) {
                    return matches;
                  }
                  if (matches) {
                    return true;
                  }
                } catch (IllegalArgumentException ex) {
                  throw passThrough(ex);
                }
              }
              matches = false;
              return matches;
            } catch (Throwable predicateThrowable) {
              throw sneakyThrow(predicateThrowable);
            }
          }, expireKey);
          Method expire = ReflectionHelper.method(-6108008154913950694L, lambdaKey);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, content, notificationKey, notificationType));
          Method apply = ReflectionHelper.method(-6081196811829545393L, lambdaKey);
          Object created;
          try {
            created = apply.invoke(filterAction, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable lambdaThrowable) {
          throw sneakyThrow(lambdaThrowable);
        }
      }, store ^ 0x3272be4d5ba7L);
      Method schedule = ReflectionHelper.method(-3482325020050141180L, store);
      try {
        schedule.invoke(null, scheduleArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void expireNotifications(Predicate predicate, long store) {
    try {
      int[] flags = getControlFlags();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      int count = notifications.length;
      int index = 0;
      int[] flagsCopy = flags;
      while (index < count) {
        ExpirableNotification notification = notifications[index];
        int[] currentFlags;
        stop:
        {
          advance:
          {
            tested:
            {
              IllegalArgumentException error;
              try {
                currentFlags = flagsCopy;
                if (store < 0L) {
                  break stop;
                }
                if (currentFlags != null) {
                  break advance;
                }
                Object[] testArgs = ReflectionHelper.args(notification);
                Method test = ReflectionHelper.method(8719744019744306054L, store);
                boolean passed;
                try {
                  passed = (Boolean) test.invoke(predicate, testArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (!passed) {
                  break tested;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
                }
              }
              try {
                notification.expire();
                break tested;
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw passThrough(error);
            }
            index++;
          }
          currentFlags = flagsCopy;
        }
        if (currentFlags != null) {
          break;
        }
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void runWithConsumer(Consumer consumer, long store, Runnable runnable) {
    try {
      Object[] showArgs = ReflectionHelper.args(new ConsumerRunnable(consumer, runnable), store ^ 0x708ee545c1f7L);
      Method show = ReflectionHelper.method(6195837239465626196L, store);
      try {
        show.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void showWhenReady(@NotNull ApplicationConsumer callback, long store) {
    try {
      int[] flags = getControlFlags();
      ApplicationConsumer target;
      checked:
      {
        notNull:
        {
          IllegalArgumentException error;
          try {
            if (store < 0L) {
              return;
            }
            target = callback;
            if (flags != null) {
              break checked;
            }
            if (target != null) {
              break notNull;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] nullArgs = ReflectionHelper.args(0);
            Method reportNull = ReflectionHelper.method(-7759883786813326436L, store);
            try {
              reportNull.invoke(null, nullArgs);
              break notNull;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw passThrough(error);
        }
        target = callback;
      }
      final ApplicationConsumer finalCallback = target;
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 86061691298391L;
          long retryKey = lambdaKey ^ 0x1c37353de167L;
          long noAppKey = lambdaKey ^ 0x3614fafa1e2aL;
          int[] lambdaFlags = getControlFlags();
          Application application = ApplicationManager.getApplication();
          int[] lambdaFlagsCopy = lambdaFlags;
          boolean occurred;
          stateRead:
          {
            IllegalArgumentException stateError;
            ready:
            {
              Application retryApplication;
              retry:
              {
                notReady:
                {
                  IllegalArgumentException pendingError;
                  IllegalArgumentException rethrownError;
                  failed:
                  {
                    try {
                      retryApplication = application;
                      if (lambdaFlagsCopy != null) {
                        break retry;
                      }
                      if (retryApplication == null) {
                        break notReady;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw passThrough(ex);
                      } catch (IllegalArgumentException rethrown) {
                        pendingError = rethrown;
                        break failed;
                      }
                    }
                    try {
                      try {
                        occurred = LoadingState.APP_READY.isOccurred();
                        if (lambdaFlagsCopy != null) {
                          break stateRead;
                        }
                      } catch (IllegalArgumentException ex) {
                        pendingError = ex;
                        break failed;
                      }
                      if (!occurred) {
                        break notReady;
                      }
                      break ready;
                    } catch (IllegalArgumentException ex) {
                      rethrownError = ex;
                      throw passThrough(rethrownError);
                    }
                  }
                  try {
                    throw passThrough(pendingError);
                  } catch (IllegalArgumentException ex) {
                    rethrownError = ex;
                  }
                  throw passThrough(rethrownError);
                }
                retryApplication = application;
              }
              try {
                // Retries later while the application is not ready.
                Object[] scheduleArgs = ReflectionHelper.args(retryApplication == null ? 3000L : 100L, (Runnable) () -> {
                  try {
                    long retryLambdaKey = 92145103170277L;
                    Object[] retryArgs = ReflectionHelper.args(finalCallback, retryLambdaKey ^ 0x4d164529ff77L);
                    Method showAgain = ReflectionHelper.method(7745123444719645908L, retryLambdaKey);
                    try {
                      showAgain.invoke(null, retryArgs);
                      return;
                    } catch (InvocationTargetException invocationFailure) {
                      throw invocationFailure.getTargetException();
                    }
                  } catch (Throwable retryThrowable) {
                    throw sneakyThrow(retryThrowable);
                  }
                }, retryKey);
                Method schedule = ReflectionHelper.method(-2047189024936588295L, lambdaKey);
                try {
                  schedule.invoke(null, scheduleArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (lambdaFlagsCopy == null) {
                  return;
                }
              } catch (IllegalArgumentException ex) {
                stateError = ex;
                throw passThrough(stateError);
              }
            }
            try {
              occurred = application.isDisposed();
              break stateRead;
            } catch (IllegalArgumentException ex) {
              stateError = ex;
            }
            throw passThrough(stateError);
          }
          IllegalArgumentException callError;
          try {
            if (occurred) {
              Object[] noAppArgs = ReflectionHelper.args(noAppKey);
              Method callWithoutApp = ReflectionHelper.method(-2051336385994746400L, lambdaKey);
              try {
                callWithoutApp.invoke(finalCallback, noAppArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (lambdaFlagsCopy == null) {
                return;
              }
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              callError = rethrown;
              throw passThrough(callError);
            }
          }
          try {
            Object[] callArgs = ReflectionHelper.args(application);
            Method call = ReflectionHelper.method(-2023364687819780170L, lambdaKey);
            try {
              call.invoke(finalCallback, callArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            callError = ex;
          }
          throw passThrough(callError);
        } catch (Throwable lambdaThrowable) {
          throw sneakyThrow(lambdaThrowable);
        }
      });
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void runInBackgroundWhenReady(@NotNull long store, @NotNull Runnable r) {
    try {
      try {
        if (store > 0L && r == null) {
          Object[] nullArgs = ReflectionHelper.args(1);
          Method reportNull = ReflectionHelper.method(-6623357635599103034L, store);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      IllegalArgumentException error;
      notReady:
      {
        try {
          LoadingState state = LoadingState.APP_READY;
          if (store < 0L) {
            return;
          }
          if (!state.isOccurred()) {
            break notReady;
          }
          Application application = ApplicationManager.getApplication();
          if (store <= 0L) {
            return;
          }
          if (application == null) {
            break notReady;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(r);
        Method execute = ReflectionHelper.method(-6576534241134719809L, store);
        try {
          execute.invoke(appExecutorService, executeArgs);
          return;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        // Tries again in three seconds.
        Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
          try {
            long retryKey = 43396324746920L;
            Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x78323e9bc360L, r);
            Method runAgain = ReflectionHelper.method(7451010444922568448L, retryKey);
            try {
              runAgain.invoke(null, retryArgs);
              return;
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          } catch (Throwable retryThrowable) {
            throw sneakyThrow(retryThrowable);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method schedule = ReflectionHelper.method(-6576247031548806490L, store);
        try {
          schedule.invoke(appScheduledExecutorService, scheduleArgs);
          return;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw passThrough(error);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void runAfterAppStarted(@NotNull long store, @NotNull Runnable runnable) {
    try {
      long retryKey = store ^ 0x64d1cc67f1b9L;
      try {
        if (runnable == null) {
          Object[] nullArgs = ReflectionHelper.args(2);
          Method reportNull = ReflectionHelper.method(-912978705008829305L, store);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      IllegalArgumentException error;
      done:
      {
        notReady:
        {
          Application application;
          applicationRead:
          {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (store < 0L) {
                break done;
              }
              if (!state.isOccurred()) {
                break notReady;
              }
              application = ApplicationManager.getApplication();
              if (store <= 0L) {
                break applicationRead;
              }
              if (application == null) {
                break notReady;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application readyApplication = application;
          Application targetApplication;
          try {
            targetApplication = readyApplication;
            if (store >= 0L) {
              if (targetApplication.isDisposed()) {
                runnable.run();
                return;
              }
              targetApplication = readyApplication;
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          targetApplication.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new LifecycleRunnable(runnable));
          return;
        }
        try {
          // Tries again in three seconds.
          Object[] scheduleArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
            try {
              long lambdaKey = 14317438602549L;
              Object[] retryArgs = ReflectionHelper.args(lambdaKey ^ 0x3ba6bc047fbcL, runnable);
              Method runAgain = ReflectionHelper.method(-8294338956766177312L, lambdaKey);
              try {
                runAgain.invoke(null, retryArgs);
                return;
              } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
              }
            } catch (Throwable retryThrowable) {
              throw sneakyThrow(retryThrowable);
            }
          }, retryKey);
          Method schedule = ReflectionHelper.method(-916319197875037401L, store);
          try {
            schedule.invoke(null, scheduleArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          error = ex;
          throw passThrough(error);
        }
      }
      try {
        return;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw passThrough(error);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean invokeNonModal(char keyHigh, short keyMiddle, int keyLow, Runnable runnable) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] invokeArgs = ReflectionHelper.args(runnable, key ^ 0x740c15a5f635L, ModalityState.nonModal());
      Method invoke = ReflectionHelper.method(-5824740529299417672L, key);
      try {
        return (Boolean) invoke.invoke(null, invokeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static boolean invokeOnEdtIfAccepted(Runnable r, @NotNull long store, @NotNull ModalityState state) {
    try {
      long holderKey = store ^ 0x5d8854f553fL;
      long resultKey = store ^ 0x3453dbbcb535L;
      try {
        if (state == null) {
          Object[] nullArgs = ReflectionHelper.args(3);
          Method reportNull = ReflectionHelper.method(6446120112696424102L, store);
          try {
            reportNull.invoke(null, nullArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      ValueHolder holder = new ValueHolder<>(Boolean.TRUE, holderKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 36730420004162L;
          long setKey = lambdaKey ^ 0x1dda40de3873L;
          int[] lambdaFlags = getControlFlags();
          Application application = ApplicationManager.getApplication();
          int[] lambdaFlagsCopy = lambdaFlags;
          IllegalArgumentException error;
          accepted:
          {
            try {
              try {
                if (application == null || ModalityState.current().accepts(state)) {
                  break accepted;
                }
              } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              // The current modality does not accept the requested one: report failure.
              Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
              Method set = ReflectionHelper.method(329232934384798948L, lambdaKey);
              try {
                set.invoke(holder, setArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (lambdaFlagsCopy == null) {
                return;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
          }
          try {
            r.run();
            return;
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw passThrough(error);
        } catch (Throwable lambdaThrowable) {
          throw sneakyThrow(lambdaThrowable);
        }
      });
      Object[] resultArgs = ReflectionHelper.args(resultKey);
      Method getResult = ReflectionHelper.method(6447786153494643082L, store);
      Object result;
      try {
        result = getResult.invoke(holder, resultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Throws the exception for a null argument at the given parameter position.
  private static void reportNullArgument(int parameter) {
    try {
      long key = 91939191666570L;
      String pattern;
      Object[] formatArgs;
      firstSet:
      {
        try {
          pattern = decrypt(-1121697060 - 29722, 1121697060 + 17821, (int) key);
          formatArgs = new Object[3];
          switch (parameter) {
            case 3:
              break;
            default:
              formatArgs[0] = decrypt(-1121697060 - 29723, -1121697060 - 18842, (int) key);
              break firstSet;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        formatArgs[0] = decrypt(-1121697060 - 29724, -1121697060 - 32255, (int) key);
      }
      lastSet:
      {
        firstParameter:
        {
          secondParameter:
          {
            try {
              formatArgs[1] = decrypt(-1121697060 - 29693, 1121697060 + 28209, (int) key);
              switch (parameter) {
                case 1:
                  break firstParameter;
                case 2:
                  break secondParameter;
                case 3:
                  break;
                default:
                  formatArgs[2] = decrypt(-1121697060 - 29694, 1121697060 + (char) -24575, (int) key);
                  break lastSet;
              }
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
            formatArgs[2] = decrypt(-1121697060 - 29697, -1121697060 + -(char) -27645, (int) key);
            break lastSet;
          }
          formatArgs[2] = decrypt(-1121697060 - 29696, 1121697060 + (char) -29930, (int) key);
          break lastSet;
        }
        formatArgs[2] = decrypt(-1121697060 - 29695, -1121697060 - 26893, (int) key);
      }
      String message = String.format(pattern, formatArgs);
      throw new IllegalArgumentException(message);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void setControlFlags(int[] flags) {
    controlFlags = flags;
  }

  public static int[] getControlFlags() {
    return controlFlags;
  }

  // Returns the given exception unchanged so that it can be thrown.
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decrypts the string at the index derived from the given values and caches it.
  private static String decrypt(int id, int salt, int key) {
    int index = (id ^ key ^ 0xfffff945) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 183; break;
        case 1: shift = 18; break;
        case 2: shift = 235; break;
        case 3: shift = 127; break;
        case 4: shift = 117; break;
        case 5: shift = 24; break;
        case 6: shift = 35; break;
        case 7: shift = 55; break;
        case 8: shift = 79; break;
        case 9: shift = 249; break;
        case 10: shift = 41; break;
        case 11: shift = 157; break;
        case 12: shift = 93; break;
        case 13: shift = 85; break;
        case 14: shift = 14; break;
        case 15: shift = 218; break;
        case 16: shift = 0; break;
        case 17: shift = 138; break;
        case 18: shift = 186; break;
        case 19: shift = 210; break;
        case 20: shift = 233; break;
        case 21: shift = 245; break;
        case 22: shift = 211; break;
        case 23: shift = 150; break;
        case 24: shift = 172; break;
        case 25: shift = 197; break;
        case 26: shift = 192; break;
        case 27: shift = 222; break;
        case 28: shift = 237; break;
        case 29: shift = 131; break;
        case 30: shift = 5; break;
        case 31: shift = 72; break;
        case 32: shift = 97; break;
        case 33: shift = 74; break;
        case 34: shift = 161; break;
        case 35: shift = 92; break;
        case 36: shift = 148; break;
        case 37: shift = 52; break;
        case 38: shift = 63; break;
        case 39: shift = 130; break;
        case 40: shift = 116; break;
        case 41: shift = 133; break;
        case 42: shift = 254; break;
        case 43: shift = 84; break;
        case 44: shift = 227; break;
        case 45: shift = 38; break;
        case 46: shift = 239; break;
        case 47: shift = 141; break;
        case 48: shift = 229; break;
        case 49: shift = 75; break;
        case 50: shift = 204; break;
        case 51: shift = 240; break;
        case 52: shift = 158; break;
        case 53: shift = 1; break;
        case 54: shift = 206; break;
        case 55: shift = 165; break;
        case 56: shift = 4; break;
        case 57: shift = 12; break;
        case 58: shift = 80; break;
        case 59: shift = 143; break;
        case 60: shift = 190; break;
        case 61: shift = 110; break;
        case 62: shift = 28; break;
        case 63: shift = 205; break;
        case 64: shift = 225; break;
        case 65: shift = 168; break;
        case 66: shift = 134; break;
        case 67: shift = 23; break;
        case 68: shift = 251; break;
        case 69: shift = 20; break;
        case 70: shift = 65; break;
        case 71: shift = 26; break;
        case 72: shift = 146; break;
        case 73: shift = 215; break;
        case 74: shift = 66; break;
        case 75: shift = 163; break;
        case 76: shift = 244; break;
        case 77: shift = 164; break;
        case 78: shift = 193; break;
        case 79: shift = 90; break;
        case 80: shift = 123; break;
        case 81: shift = 44; break;
        case 82: shift = 107; break;
        case 83: shift = 54; break;
        case 84: shift = 82; break;
        case 85: shift = 145; break;
        case 86: shift = 69; break;
        case 87: shift = 89; break;
        case 88: shift = 8; break;
        case 89: shift = 179; break;
        case 90: shift = 96; break;
        case 91: shift = 230; break;
        case 92: shift = 160; break;
        case 93: shift = 196; break;
        case 94: shift = 139; break;
        case 95: shift = 154; break;
        case 96: shift = 59; break;
        case 97: shift = 241; break;
        case 98: shift = 155; break;
        case 99: shift = 33; break;
        case 100: shift = 169; break;
        case 101: shift = 95; break;
        case 102: shift = 19; break;
        case 103: shift = 246; break;
        case 104: shift = 21; break;
        case 105: shift = 86; break;
        case 106: shift = 187; break;
        case 107: shift = 232; break;
        case 108: shift = 221; break;
        case 109: shift = 156; break;
        case 110: shift = 243; break;
        case 111: shift = 234; break;
        case 112: shift = 104; break;
        case 113: shift = 167; break;
        case 114: shift = 114; break;
        case 115: shift = 42; break;
        case 116: shift = 16; break;
        case 117: shift = 223; break;
        case 118: shift = 49; break;
        case 119: shift = 120; break;
        case 120: shift = 213; break;
        case 121: shift = 15; break;
        case 122: shift = 13; break;
        case 123: shift = 151; break;
        case 124: shift = 195; break;
        case 125: shift = 56; break;
        case 126: shift = 209; break;
        case 127: shift = 228; break;
        case 128: shift = 88; break;
        case 129: shift = 194; break;
        case 130: shift = 37; break;
        case 131: shift = 46; break;
        case 132: shift = 178; break;
        case 133: shift = 34; break;
        case 134: shift = 200; break;
        case 135: shift = 71; break;
        case 136: shift = 212; break;
        case 137: shift = 137; break;
        case 138: shift = 122; break;
        case 139: shift = 121; break;
        case 140: shift = 99; break;
        case 141: shift = 203; break;
        case 142: shift = 152; break;
        case 143: shift = 98; break;
        case 144: shift = 76; break;
        case 145: shift = 162; break;
        case 146: shift = 6; break;
        case 147: shift = 248; break;
        case 148: shift = 61; break;
        case 149: shift = 87; break;
        case 150: shift = 17; break;
        case 151: shift = 43; break;
        case 152: shift = 31; break;
        case 153: shift = 220; break;
        case 154: shift = 10; break;
        case 155: shift = 113; break;
        case 156: shift = 129; break;
        case 157: shift = 50; break;
        case 158: shift = 132; break;
        case 159: shift = 109; break;
        case 160: shift = 67; break;
        case 161: shift = 100; break;
        case 162: shift = 136; break;
        case 163: shift = 231; break;
        case 164: shift = 176; break;
        case 165: shift = 181; break;
        case 166: shift = 36; break;
        case 167: shift = 22; break;
        case 168: shift = 58; break;
        case 169: shift = 115; break;
        case 170: shift = 103; break;
        case 171: shift = 182; break;
        case 172: shift = 102; break;
        case 173: shift = 238; break;
        case 174: shift = 94; break;
        case 175: shift = 166; break;
        case 176: shift = 53; break;
        case 177: shift = 175; break;
        case 178: shift = 106; break;
        case 179: shift = 184; break;
        case 180: shift = 29; break;
        case 181: shift = 70; break;
        case 182: shift = 126; break;
        case 183: shift = 217; break;
        case 184: shift = 57; break;
        case 185: shift = 111; break;
        case 186: shift = 207; break;
        case 187: shift = 147; break;
        case 188: shift = 3; break;
        case 189: shift = 255; break;
        case 190: shift = 202; break;
        case 191: shift = 180; break;
        case 192: shift = 140; break;
        case 193: shift = 9; break;
        case 194: shift = 252; break;
        case 195: shift = 226; break;
        case 196: shift = 39; break;
        case 197: shift = 124; break;
        case 198: shift = 68; break;
        case 199: shift = 188; break;
        case 200: shift = 170; break;
        case 201: shift = 219; break;
        case 202: shift = 173; break;
        case 203: shift = 73; break;
        case 204: shift = 60; break;
        case 205: shift = 2; break;
        case 206: shift = 32; break;
        case 207: shift = 47; break;
        case 208: shift = 7; break;
        case 209: shift = 250; break;
        case 210: shift = 40; break;
        case 211: shift = 171; break;
        case 212: shift = 214; break;
        case 213: shift = 112; break;
        case 214: shift = 81; break;
        case 215: shift = 174; break;
        case 216: shift = 216; break;
        case 217: shift = 208; break;
        case 218: shift = 118; break;
        case 219: shift = 177; break;
        case 220: shift = 159; break;
        case 221: shift = 199; break;
        case 222: shift = 51; break;
        case 223: shift = 78; break;
        case 224: shift = 62; break;
        case 225: shift = 189; break;
        case 226: shift = 198; break;
        case 227: shift = 185; break;
        case 228: shift = 101; break;
        case 229: shift = 236; break;
        case 230: shift = 125; break;
        case 231: shift = 149; break;
        case 232: shift = 30; break;
        case 233: shift = 77; break;
        case 234: shift = 128; break;
        case 235: shift = 153; break;
        case 236: shift = 11; break;
        case 237: shift = 48; break;
        case 238: shift = 91; break;
        case 239: shift = 201; break;
        case 240: shift = 144; break;
        case 241: shift = 45; break;
        case 242: shift = 242; break;
        case 243: shift = 247; break;
        case 244: shift = 108; break;
        case 245: shift = 224; break;
        case 246: shift = 25; break;
        case 247: shift = 142; break;
        case 248: shift = 83; break;
        case 249: shift = 105; break;
        case 250: shift = 253; break;
        case 251: shift = 135; break;
        case 252: shift = 27; break;
        case 253: shift = 191; break;
        case 254: shift = 64; break;
        default: shift = 119; break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char current = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
