package com.intellij.ide.browser;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.ActionEntry;
import com.intellij.ide.licensing.DisplaySettings;
import com.intellij.ide.licensing.NotificationRecord;
import com.intellij.ide.licensing.internal.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.jbaccount.core.ComponentItem;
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
import com.jetbrains.beaninfo.BooleanHolder;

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
  private static boolean disabled;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public static void applyFocusTraversalKeys(int keyHigh, short keyMid, JTextArea area, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Focus traversal id 0 is forward, 1 is backward
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
          decodeString(-1796576490 - 30222, -1796576490 + -(char) -13790, (int) key)));
      Method forwardMethod = ReflectionHelper.method(-3004376201925339865L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
          decodeString(-1796576490 - 30221, -1796576490 + -(char) -5775, (int) key)));
      Method backwardMethod = ReflectionHelper.method(-3004376201925339865L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notify(@NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent String content, long key, NotificationType type) {
    try {
      long parseKey = key ^ 0x3977445a09a4L;
      int parseHigh = (int) (parseKey >>> 32);
      int parseMid = (int) (parseKey << 32 >>> 48);
      int parseLow = (int) (parseKey << 48 >>> 48);
      long notifyKey = key ^ 0x7bde1af41daeL;
      long settingsKey = key ^ 0x6f36d88f688eL;
      long titleKey = key ^ 0x2234f79c9f0L;
      long contentKey = key ^ 0x4ca1ee74717dL;
      int contentHigh = (int) (contentKey >>> 32);
      int contentMid = (int) (contentKey << 32 >>> 48);
      int contentLow = (int) (contentKey << 48 >>> 48);
      long typeKey = key ^ 0x4b5226939ee7L;
      boolean enabled = isEnabled();
      Object[] parseArgs = ReflectionHelper.args(parseHigh, (short) parseMid, title, content, parseLow);
      Method parseMethod = ReflectionHelper.method(-2275214996399912638L, key);
      NotificationRecord record;
      boolean active;
      try {
        record = (NotificationRecord) parseMethod.invoke(null, parseArgs);
        active = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      InvocationTargetException invocationError;
      settingsResolved: {
        readSettings: {
          IllegalArgumentException failure;
          recordPresent: {
            IllegalArgumentException pending;
            rethrowPending: {
              try {
                value = record;
                if (key <= 0L) {
                  break settingsResolved;
                }
                if (!active) {
                  break readSettings;
                }
                if (value != null) {
                  break recordPresent;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw wrapThrowable(e);
                } catch (IllegalArgumentException wrapped) {
                  pending = wrapped;
                  break rethrowPending;
                }
              }
              try {
                try {
                  // No record could be parsed: show the plain title and content
                  Object[] plainArgs = ReflectionHelper.args(title, content, notifyKey, type,
                      (Function<Notification, Notification>) notification -> notification);
                  Method plainMethod = ReflectionHelper.method(-2276150956033463818L, key);
                  try {
                    plainMethod.invoke(null, plainArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!active) {
                    break recordPresent;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw wrapThrowable(failure);
              }
            }
            try {
              throw wrapThrowable(pending);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw wrapThrowable(failure);
            }
          }
          try {
            value = record;
            break readSettings;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapThrowable(failure);
        }
        Object[] settingsArgs = ReflectionHelper.args(settingsKey);
        Method settingsMethod = ReflectionHelper.method(-2276029789475103395L, key);
        Object target = value;
        try {
          value = settingsMethod.invoke(target, settingsArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      DisplaySettings settings;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        settings = (DisplaySettings) value;
      } catch (InvocationTargetException e) {
        invocationError = e;
        throw invocationError.getTargetException();
      }
      String displayTitle;
      String displayContent;
      NotificationType displayType;
      typeResolved: {
        Object settingsValue;
        InvocationTargetException typeError;
        typeRead: {
          readType: {
            settingsPresent: {
              IllegalArgumentException failure;
              try {
                Object[] titleArgs = ReflectionHelper.args(titleKey);
                Method titleMethod = ReflectionHelper.method(-2274873752036906197L, key);
                try {
                  displayTitle = (String) titleMethod.invoke(record, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] contentArgs = ReflectionHelper.args(contentHigh, (short) contentMid, contentLow);
                Method contentMethod = ReflectionHelper.method(-2274788252916591018L, key);
                try {
                  displayContent = (String) contentMethod.invoke(record, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                settingsValue = settings;
                if (key < 0L) {
                  break typeRead;
                }
                if (!active) {
                  break readType;
                }
                if (settingsValue != null) {
                  break settingsPresent;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw wrapThrowable(e);
                } catch (IllegalArgumentException wrapped) {
                  failure = wrapped;
                  throw wrapThrowable(failure);
                }
              }
              try {
                displayType = type;
                break typeResolved;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw wrapThrowable(failure);
            }
            settingsValue = settings;
          }
          Object[] typeArgs = ReflectionHelper.args(typeKey);
          Method typeMethod = ReflectionHelper.method(-2274700951759463343L, key);
          Object source = settingsValue;
          try {
            settingsValue = typeMethod.invoke(source, typeArgs);
          } catch (InvocationTargetException e) {
            typeError = e;
            throw typeError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          displayType = (NotificationType) settingsValue;
          break typeResolved;
        } catch (InvocationTargetException e) {
          typeError = e;
        }
        throw typeError.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.args(displayTitle, displayContent, notifyKey, displayType,
          (Function<Notification, Notification>) notification -> {
        try {
          long baseKey = 89279291859035L;
          long listKey = baseKey ^ 0x3a96b8779f7dL;
          int listHigh = (int) (listKey >>> 32);
          int listMid = (int) (listKey << 32 >>> 48);
          int listLow = (int) (listKey << 48 >>> 48);
          long actionKey = baseKey ^ 0x340f97ae1256L;
          boolean disabledNow = isDisabled();
          // Adds an action for every entry of the record
          Object[] listArgs = ReflectionHelper.args(listHigh, (short) listMid, listLow);
          Method listMethod = ReflectionHelper.method(2415409394527149862L, baseKey);
          Object actions;
          try {
            actions = listMethod.invoke(record, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(2439046576031818954L, baseKey);
          Iterator iterator;
          boolean stop;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            stop = disabledNow;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(2391524599742479501L, baseKey);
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
            Method nextMethod = ReflectionHelper.method(2391423139328856446L, baseKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionEntry entry = (ActionEntry) next;
            try {
              Object[] actionArgs = ReflectionHelper.args(actionKey);
              Method actionMethod = ReflectionHelper.method(2415366983311574592L, baseKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(entry, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (stop) {
                return result;
              }
              if (!stop) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw wrapThrowable(e);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-2276150956033463818L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static NotificationRecord parseNotificationXml(@NlsContexts.NotificationTitle int keyHigh, short keyMid,
      @NlsContexts.NotificationTitle String title, String xml, int keyLow) {
    @NlsSafe long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    boolean disabledNow = isDisabled();
    try {
      Element element = JDOMUtil.load(xml);
      if (decodeString(-1705744980 + -(char) -25841, -1705744980 + -(char) -24170, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String primaryText = element.getChildText(decodeString(-1705744980 + -(char) -25840, 1705744980 + (char) -16562,
            (int) key), namespace);
        String secondaryText;
        secondaryRead: {
          try {
            secondaryText = primaryText;
            if (disabledNow) {
              break secondaryRead;
            }
            if (secondaryText == null) {
              return null;
            }
          } catch (Throwable e) {
            throw wrapThrowable(e);
          }
          secondaryText = element.getChildText(decodeString(-1705744980 + -(char) -25839, -1705744980 + -(char) -23687,
              (int) key), namespace);
        }
        String resolvedSecondary = secondaryText;
        String kindText = element.getChildText(decodeString(-1705744980 + -(char) -25838, -1705744980 + -(char) -21892,
            (int) key), namespace);
        // Picks the display settings that match the kind element
        DisplaySettings settings;
        settingsChosen: {
          boolean matches;
          boolean skip;
          Throwable failure;
          secondCheck: {
            firstDone: {
              Throwable pending;
              compareSecond: {
                try {
                  matches = decodeString(-1705744980 + -(char) -25837, 1705744980 + (char) -25957, (int) key)
                      .equals(kindText);
                  skip = disabledNow;
                  if (keyLow < 0) {
                    break secondCheck;
                  }
                  if (skip) {
                    break firstDone;
                  }
                  if (!matches) {
                    break compareSecond;
                  }
                } catch (Throwable e) {
                  throw wrapThrowable(e);
                }
                settings = (DisplaySettings) ReflectionHelper.field(-1599959348444587768L, key).get(null);
                try {
                  matches = disabledNow;
                  if (keyHigh <= 0) {
                    break firstDone;
                  }
                  if (!matches) {
                    break settingsChosen;
                  }
                } catch (Throwable e) {
                  pending = e;
                  throw wrapThrowable(pending);
                }
              }
              try {
                matches = decodeString(-1705744980 + -(char) -25836, -1705744980 - 28396, (int) key)
                    .equals(kindText);
                break firstDone;
              } catch (Throwable e) {
                pending = e;
              }
              throw wrapThrowable(pending);
            }
            try {
              skip = disabledNow;
            } catch (Throwable e) {
              failure = e;
              throw wrapThrowable(failure);
            }
          }
          thirdCheck: {
            Throwable pending;
            compareThird: {
              try {
                if (skip) {
                  break thirdCheck;
                }
                if (!matches) {
                  break compareThird;
                }
              } catch (Throwable e) {
                failure = e;
                throw wrapThrowable(failure);
              }
              settings = (DisplaySettings) ReflectionHelper.field(-1600035369746240365L, key).get(null);
              try {
                matches = disabledNow;
                if (keyMid > 0) {
                  break thirdCheck;
                }
                if (!matches) {
                  break settingsChosen;
                }
              } catch (Throwable e) {
                pending = e;
                throw wrapThrowable(pending);
              }
            }
            try {
              matches = decodeString(-1705744980 + -(char) -25835, -1705744980 + -(char) -7196, (int) key)
                  .equals(kindText);
              break thirdCheck;
            } catch (Throwable e) {
              pending = e;
            }
            throw wrapThrowable(pending);
          }
          if (matches) {
            settings = (DisplaySettings) ReflectionHelper.field(-1600061976947132048L, key).get(null);
            if (!disabledNow) {
              break settingsChosen;
            }
          }
          settings = null;
        }
        Element actionsElement = element.getChild(decodeString(-1705744980 + -(char) -25834, -1705744980 + -(char) -10063,
            (int) key), namespace);
        Object source = actionsElement;
        List actions;
        collectActions: {
          InvocationTargetException invocationError;
          if (keyLow > 0) {
            if (source != null) {
              actions = new ArrayList<>();
              List actionElements = actionsElement.getChildren(decodeString(-1705744980 + -(char) -25833,
                  -1705744980 + -(char) -14927, (int) key), namespace);
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.method(-1629880222845640175L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actionElements, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-1622086987262724928L, key);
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
                Method nextMethod = ReflectionHelper.method(-1622038973957187277L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element actionElement = (Element) next;
                String actionName = actionElement.getChildText(decodeString(-1705744980 + -(char) -25832,
                    -1705744980 + -(char) -20872, (int) key), namespace);
                String actionValue;
                valueRead: {
                  Throwable failure;
                  rethrowFailure: {
                    Throwable pending;
                    try {
                      if (disabledNow) {
                        break collectActions;
                      }
                      try {
                        actionValue = actionName;
                        if (!disabledNow) {
                          try {
                            if (actionValue == null) {
                              continue;
                            }
                            actionValue = actionElement.getChildText(decodeString(-1705744980 + -(char) -25831,
                                1705744980 + (char) -23866, (int) key), namespace);
                          } catch (Throwable e) {
                            failure = e;
                            break rethrowFailure;
                          }
                        }
                        break valueRead;
                      } catch (Throwable e) {
                        pending = e;
                      }
                    } catch (Throwable e) {
                      try {
                        throw wrapThrowable(e);
                      } catch (Throwable wrapped) {
                        pending = wrapped;
                      }
                    }
                    try {
                      throw wrapThrowable(pending);
                    } catch (Throwable e) {
                      failure = e;
                    }
                  }
                  throw wrapThrowable(failure);
                }
                String resolvedValue = actionValue;
                try {
                  if (keyMid <= 0 && resolvedValue != null) {
                    List target = actions;
                    Object[] addArgs = ReflectionHelper.args(new NameValuePair(actionName, resolvedValue));
                    Method addMethod = ReflectionHelper.method(-1605284283548985819L, key);
                    try {
                      addMethod.invoke(target, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                } catch (Throwable e) {
                  throw wrapThrowable(e);
                }
              } while (!disabledNow);
              if (keyHigh < 0 || !disabledNow) {
                break collectActions;
              }
            }
            Object[] emptyListArgs = ReflectionHelper.noArgs();
            Method emptyListMethod = ReflectionHelper.method(-1606221593197055017L, key);
            try {
              source = emptyListMethod.invoke(null, emptyListArgs);
            } catch (InvocationTargetException e) {
              invocationError = e;
              throw invocationError.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            actions = (List) source;
            break collectActions;
          } catch (InvocationTargetException e) {
            invocationError = e;
          }
          throw invocationError.getTargetException();
        }
        return new ParsedNotification(settings, resolvedSecondary, title, primaryText, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductDialog(ComponentItem component, NotificationRecord record, long key) {
    try {
      long checkKey = key ^ 0x5d406ba45273L;
      long countKey = key ^ 0x7ce41702a96bL;
      long titleKey = key ^ 0x29aeff04a930L;
      long contentKey = key ^ 0x672c5e0911bdL;
      int contentHigh = (int) (contentKey >>> 32);
      int contentMid = (int) (contentKey << 32 >>> 48);
      int contentLow = (int) (contentKey << 48 >>> 48);
      long settingsKey = key ^ 0x44bb68f2084eL;
      long typeKey = key ^ 0x60df96eefe27L;
      long notifyKey = key ^ 0x5053aa897d6eL;
      boolean disabledNow = isDisabled();
      Object value;
      titleResolved: {
        readTitle: {
          IllegalArgumentException failure;
          showNotification: {
            int flag;
            checkDialog: {
              IllegalArgumentException caught;
              IllegalArgumentException rethrown;
              rethrowCaught: {
                try {
                  Object[] checkArgs = ReflectionHelper.args(checkKey);
                  Method checkMethod = ReflectionHelper.method(-9175632771094360288L, key);
                  try {
                    flag = ((Boolean) checkMethod.invoke(component, checkArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (disabledNow) {
                    break checkDialog;
                  }
                  if (flag == 0) {
                    break showNotification;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw wrapThrowable(e);
                  } catch (IllegalArgumentException wrapped) {
                    caught = wrapped;
                    break rethrowCaught;
                  }
                }
                try {
                  try {
                    value = record;
                    if (key < 0L) {
                      break titleResolved;
                    }
                    if (disabledNow) {
                      break readTitle;
                    }
                  } catch (IllegalArgumentException e) {
                    caught = e;
                    break rethrowCaught;
                  }
                  Object[] countArgs = ReflectionHelper.args(countKey);
                  Method countMethod = ReflectionHelper.method(-9174137274347536161L, key);
                  Object target = value;
                  try {
                    flag = (Integer) countMethod.invoke(target, countArgs);
                    break checkDialog;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  rethrown = e;
                  throw wrapThrowable(rethrown);
                }
              }
              try {
                throw wrapThrowable(caught);
              } catch (IllegalArgumentException e) {
                rethrown = e;
              }
              throw wrapThrowable(rethrown);
            }
            IllegalArgumentException pending;
            showDialog: {
              try {
                if (key > 0L) {
                  if (flag < 0) {
                    break showNotification;
                  }
                  flag = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (flag == 0) {
                  break showNotification;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw wrapThrowable(e);
                } catch (IllegalArgumentException wrapped) {
                  pending = wrapped;
                  break showDialog;
                }
              }
              try {
                try {
                  // Shows the dialog later on the EDT instead of a balloon
                  Application application = ApplicationManager.getApplication();
                  Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                      long dialogKey = 25262751728870L;
                      Object[] idArgs = ReflectionHelper.args(dialogKey ^ 0x7f5c8821ecffL);
                      Method idMethod = ReflectionHelper.method(-4234815789678787253L, dialogKey);
                      int dialogId;
                      try {
                        dialogId = (Integer) idMethod.invoke(record, idArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] timeArgs = ReflectionHelper.noArgs();
                      Method timeMethod = ReflectionHelper.method(-4209003010489648582L, dialogKey);
                      long timestamp;
                      try {
                        timestamp = (Long) timeMethod.invoke(null, timeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                          dialogId, timestamp);
                      dialog.show();
                      dialog.handleAction();
                    } catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, ModalityState.nonModal());
                  Method laterMethod = ReflectionHelper.method(-9215553953604305627L, key);
                  try {
                    laterMethod.invoke(application, laterArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (disabledNow) {
                    break showNotification;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw wrapThrowable(failure);
              }
            }
            try {
              throw wrapThrowable(pending);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw wrapThrowable(failure);
            }
          }
          try {
            value = record;
            break readTitle;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapThrowable(failure);
        }
        Object[] titleArgs = ReflectionHelper.args(titleKey);
        Method titleMethod = ReflectionHelper.method(-9174344892216275989L, key);
        Object target = value;
        try {
          value = titleMethod.invoke(target, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = ReflectionHelper.args(contentHigh, (short) contentMid, contentLow);
      Method contentMethod = ReflectionHelper.method(-9174254999871310186L, key);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(record, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args(settingsKey);
      Method settingsMethod = ReflectionHelper.method(-9175590033571414627L, key);
      Object settingsValue;
      try {
        settingsValue = settingsMethod.invoke(record, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method typeMethod = ReflectionHelper.method(-9174245835978883951L, key);
      Object typeValue;
      try {
        typeValue = typeMethod.invoke(settingsValue, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionHelper.args(value, contentValue, notifyKey, typeValue,
          (Function<Notification, Notification>) notification -> {
        try {
          long baseKey = 33141938642254L;
          long listKey = baseKey ^ 0x758039776268L;
          int listHigh = (int) (listKey >>> 32);
          int listMid = (int) (listKey << 32 >>> 48);
          int listLow = (int) (listKey << 48 >>> 48);
          long actionKey = baseKey ^ 0x7b1916aeef43L;
          boolean enabled = isEnabled();
          // Adds an action for every entry of the record
          Object[] listArgs = ReflectionHelper.args(listHigh, (short) listMid, listLow);
          Method listMethod = ReflectionHelper.method(-2553526581202099661L, baseKey);
          Object actions;
          try {
            actions = listMethod.invoke(record, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-2536523955938616865L, baseKey);
          Iterator iterator;
          boolean proceed;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            proceed = enabled;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-2583612746121428584L, baseKey);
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
            Method nextMethod = ReflectionHelper.method(-2583582144880677781L, baseKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionEntry entry = (ActionEntry) next;
            try {
              Object[] actionArgs = ReflectionHelper.args(actionKey);
              Method actionMethod = ReflectionHelper.method(-2553448149184234667L, baseKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(entry, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (!proceed) {
                return result;
              }
              if (proceed) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw wrapThrowable(e);
            }
            break;
          }
          result = notification;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method notifyMethod = ReflectionHelper.method(-9175706771492648650L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notifyWithAction(@NlsContexts.NotificationTitle String title,
      @NlsContexts.NotificationContent String content, long key, NotificationType type, Function decorator) {
    try {
      long scheduleKey = key ^ 0x505739c5a7aeL;
      Object[] scheduleArgs = ReflectionHelper.args((int) (scheduleKey >>> 32), (short) (int) (scheduleKey << 32 >>> 48),
          (int) (scheduleKey << 48 >>> 48), (ApplicationListener) application -> {
        try {
          long baseKey = 70172435699413L;
          long expireKey = baseKey ^ 0x69cf1471a2b3L;
          int expireHigh = (int) (expireKey >>> 32);
          int expireMid = (int) (expireKey << 32 >>> 48);
          int expireLow = (int) (expireKey << 48 >>> 48);
          long notificationKey = baseKey ^ 0x5454300a2ca4L;
          int notificationHigh = (int) (notificationKey >>> 32);
          int notificationMid = (int) (notificationKey << 32 >>> 48);
          int notificationLow = (int) (notificationKey << 48 >>> 48);
          // Expires earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args(expireHigh, (short) expireMid, expireLow,
              (Predicate<Notification>) notification -> {
            try {
              long matchKey = 50188383084797L;
              boolean disabledNow = isDisabled();
              boolean matches;
              mismatch: {
                typeCompared: {
                  IllegalArgumentException pending;
                  try {
                    Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                    Method typeMethod = ReflectionHelper.method(-2211129026930865463L, matchKey);
                    try {
                      matches = (Boolean) typeMethod.invoke(null, typeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (disabledNow) {
                      break typeCompared;
                    }
                    if (!matches) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw wrapThrowable(e);
                    } catch (IllegalArgumentException wrapped) {
                      pending = wrapped;
                      throw wrapThrowable(pending);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                    Method titleMethod = ReflectionHelper.method(-2211129026930865463L, matchKey);
                    try {
                      matches = (Boolean) titleMethod.invoke(null, titleArgs);
                      break typeCompared;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                  }
                  throw wrapThrowable(pending);
                }
                titleCompared: {
                  IllegalArgumentException pending;
                  try {
                    if (disabledNow) {
                      break titleCompared;
                    }
                    if (!matches) {
                      break mismatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw wrapThrowable(e);
                    } catch (IllegalArgumentException wrapped) {
                      pending = wrapped;
                      throw wrapThrowable(pending);
                    }
                  }
                  try {
                    Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                    Method contentMethod = ReflectionHelper.method(-2211129026930865463L, matchKey);
                    try {
                      matches = (Boolean) contentMethod.invoke(null, contentArgs);
                      break titleCompared;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                  }
                  throw wrapThrowable(pending);
                }
                try {
                  if (disabledNow) {
                    return matches;
                  }
                  if (matches) {
                    return true;
                  }
                } catch (IllegalArgumentException e) {
                  throw wrapThrowable(e);
                }
              }
              matches = false;
              return matches;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method expireMethod = ReflectionHelper.method(6272253803793668256L, baseKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decorateArgs = ReflectionHelper.args(new ExpirableNotification(title, notificationHigh,
              (short) notificationMid, content, type, notificationLow));
          Method decorateMethod = ReflectionHelper.method(6317145694340752295L, baseKey);
          Object decorated;
          try {
            decorated = decorateMethod.invoke(decorator, decorateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) decorated);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method scheduleMethod = ReflectionHelper.method(-178726289537131334L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void expireNotifications(int keyHigh, short keyMid, int keyLow, Predicate predicate) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(ExpirableNotification.class, null);
      int count = notifications.length;
      boolean disabledNow = isDisabled();
      int index = 0;
      boolean stop = disabledNow;
      while (index < count) {
        ExpirableNotification notification = notifications[index];
        boolean halt;
        checked: {
          advance: {
            tested: {
              IllegalArgumentException failure;
              try {
                halt = stop;
                if (keyLow <= 0) {
                  break checked;
                }
                if (halt) {
                  break advance;
                }
                Object[] testArgs = ReflectionHelper.args(notification);
                Method testMethod = ReflectionHelper.method(-729631247961192620L, key);
                boolean matches;
                try {
                  matches = (Boolean) testMethod.invoke(predicate, testArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  break tested;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw wrapThrowable(e);
                } catch (IllegalArgumentException wrapped) {
                  failure = wrapped;
                  throw wrapThrowable(failure);
                }
              }
              try {
                notification.expire();
                break tested;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw wrapThrowable(failure);
            }
            index++;
          }
          halt = stop;
        }
        if (halt) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void notifyWithCallbacks(long key, Consumer consumer, Runnable runnable) {
    try {
      long callbackKey = key ^ 0x375d06232166L;
      Object[] callbackArgs = ReflectionHelper.args((int) (callbackKey >>> 32), (short) (int) (callbackKey << 32 >>> 48),
          (int) (callbackKey << 48 >>> 48), new CallbackPair(consumer, runnable));
      Method callbackMethod = ReflectionHelper.method(8884879036182633074L, key);
      try {
        callbackMethod.invoke(null, callbackArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runOnEdt(@NotNull int keyHigh, short keyMid, int keyLow, @NotNull ApplicationListener listener) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean enabled = isEnabled();
      ApplicationListener checked;
      resolved: {
        validated: {
          IllegalArgumentException failure;
          try {
            checked = listener;
            if (!enabled) {
              break resolved;
            }
            if (checked != null) {
              break validated;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapThrowable(e);
            } catch (IllegalArgumentException wrapped) {
              failure = wrapped;
              throw wrapThrowable(failure);
            }
          }
          try {
            // Reports the missing listener
            Object[] errorArgs = ReflectionHelper.args(0);
            Method errorMethod = ReflectionHelper.method(6516481188556433737L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break validated;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapThrowable(failure);
        }
        checked = listener;
      }
      final ApplicationListener resolvedListener = checked;
      SwingUtilities.invokeLater(() -> {
        try {
          long baseKey = 65519266953321L;
          long retryKey = baseKey ^ 0x661baa64f111L;
          long disposedKey = baseKey ^ 0x2c741e88cfecL;
          boolean disabledNow = isDisabled();
          Application application = ApplicationManager.getApplication();
          boolean bypass = disabledNow;
          boolean occurred;
          stateKnown: {
            IllegalArgumentException failure;
            ready: {
              Application current;
              retry: {
                notReady: {
                  IllegalArgumentException pending;
                  IllegalArgumentException rethrown;
                  rethrowPending: {
                    try {
                      current = application;
                      if (bypass) {
                        break retry;
                      }
                      if (current == null) {
                        break notReady;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw wrapThrowable(e);
                      } catch (IllegalArgumentException wrapped) {
                        pending = wrapped;
                        break rethrowPending;
                      }
                    }
                    try {
                      try {
                        occurred = LoadingState.APP_READY.isOccurred();
                        if (bypass) {
                          break stateKnown;
                        }
                      } catch (IllegalArgumentException e) {
                        pending = e;
                        break rethrowPending;
                      }
                      if (!occurred) {
                        break notReady;
                      }
                      break ready;
                    } catch (IllegalArgumentException e) {
                      rethrown = e;
                      throw wrapThrowable(rethrown);
                    }
                  }
                  try {
                    throw wrapThrowable(pending);
                  } catch (IllegalArgumentException e) {
                    rethrown = e;
                  }
                  throw wrapThrowable(rethrown);
                }
                current = application;
              }
              try {
                // Tries again later until the application is ready
                Object[] retryArgs = ReflectionHelper.args(current == null ? 3000L : 100L, (Runnable) () -> {
                  try {
                    long rerunBase = 206814292345L;
                    long rerunKey = rerunBase ^ 0x1575da2ff2cbL;
                    Object[] rerunArgs = ReflectionHelper.args((int) (rerunKey >>> 32), (short) (int) (rerunKey << 32 >>> 48),
                        (int) (rerunKey << 48 >>> 48), resolvedListener);
                    Method rerunMethod = ReflectionHelper.method(-6277934042323629601L, rerunBase);
                    try {
                      rerunMethod.invoke(null, rerunArgs);
                      return;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable error) {
                    throw sneakyThrow(error);
                  }
                }, retryKey);
                Method retryMethod = ReflectionHelper.method(-456991900048629333L, baseKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!bypass) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw wrapThrowable(failure);
              }
            }
            try {
              occurred = application.isDisposed();
              break stateKnown;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw wrapThrowable(failure);
          }
          IllegalArgumentException failure;
          try {
            if (occurred) {
              Object[] disposedArgs = ReflectionHelper.args(disposedKey);
              Method disposedMethod = ReflectionHelper.method(-453155935143558041L, baseKey);
              try {
                disposedMethod.invoke(resolvedListener, disposedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!bypass) {
                return;
              }
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapThrowable(e);
            } catch (IllegalArgumentException wrapped) {
              failure = wrapped;
              throw wrapThrowable(failure);
            }
          }
          try {
            Object[] runArgs = ReflectionHelper.args(application);
            Method runMethod = ReflectionHelper.method(-444208746879914180L, baseKey);
            try {
              runMethod.invoke(resolvedListener, runArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapThrowable(failure);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void executeOnAppPool(@NotNull long key, @NotNull Runnable runnable) {
    try {
      try {
        if (key > 0L && runnable == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method errorMethod = ReflectionHelper.method(-8052985698123046120L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
      IllegalArgumentException failure;
      notReady: {
        try {
          LoadingState state = LoadingState.APP_READY;
          if (key < 0L) {
            return;
          }
          if (!state.isOccurred()) {
            break notReady;
          }
          Application application = ApplicationManager.getApplication();
          if (key < 0L) {
            return;
          }
          if (application == null) {
            break notReady;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw wrapThrowable(e);
          } catch (IllegalArgumentException wrapped) {
            failure = wrapped;
            throw wrapThrowable(failure);
          }
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.method(-8029894622580489915L, key);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // Tries again once the application has had time to start
        ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
          try {
            long retryKey = 101901824419386L;
            Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x74d9cc4b77d9L, runnable);
            Method retryMethod = ReflectionHelper.method(-1732359610028871832L, retryKey);
            try {
              retryMethod.invoke(null, retryArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = ReflectionHelper.method(-8027938279044097420L, key);
        try {
          scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw wrapThrowable(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runWhenAppReady(@NotNull Runnable runnable, long key) {
    try {
      long retryKey = key ^ 0x5d6b46bbfcc6L;
      try {
        if (runnable == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method errorMethod = ReflectionHelper.method(-836784705013725371L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
      IllegalArgumentException failure;
      finished: {
        notReady: {
          Application application;
          ready: {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (key < 0L) {
                break finished;
              }
              if (!state.isOccurred()) {
                break notReady;
              }
              application = ApplicationManager.getApplication();
              if (key < 0L) {
                break ready;
              }
              if (application == null) {
                break notReady;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw wrapThrowable(e);
              } catch (IllegalArgumentException wrapped) {
                failure = wrapped;
                throw wrapThrowable(failure);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application current = application;
          Application target;
          try {
            target = current;
            if (key >= 0L) {
              if (target.isDisposed()) {
                runnable.run();
                return;
              }
              target = current;
            }
          } catch (IllegalArgumentException e) {
            throw wrapThrowable(e);
          }
          target.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
              new RunnableLifecycleListener(runnable));
          return;
        }
        try {
          // Checks again once the application has had time to start
          Object[] retryArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
            try {
              long rerunKey = 30234198608764L;
              Object[] rerunArgs = ReflectionHelper.args(runnable, rerunKey ^ 0x1b997ad5fec2L);
              Method rerunMethod = ReflectionHelper.method(769383016608881397L, rerunKey);
              try {
                rerunMethod.invoke(null, rerunArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, retryKey);
          Method retryMethod = ReflectionHelper.method(-828861097548059524L, key);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
          throw wrapThrowable(failure);
        }
      }
      try {
        return;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw wrapThrowable(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeLaterNonModal(Runnable runnable, long key) {
    try {
      Object[] invokeArgs = ReflectionHelper.args(key ^ 0x51d9aa5527f7L, runnable, ModalityState.nonModal());
      Method invokeMethod = ReflectionHelper.method(2178338428996985317L, key);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeAndWaitInModality(long key, @NotNull Runnable runnable, @NotNull ModalityState state) {
    try {
      long holderKey = key ^ 0x5f8d8b0e9b39L;
      long resultKey = key ^ 0x129d407432b1L;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMid = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      try {
        if (state == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.method(4154026522059311744L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }
      BooleanHolder result = new BooleanHolder<>(Boolean.TRUE, holderKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long baseKey = 110281190723041L;
          long updateKey = baseKey ^ 0x59fa2c78ee4L;
          boolean disabledNow = isDisabled();
          Application application = ApplicationManager.getApplication();
          boolean bypass = disabledNow;
          IllegalArgumentException failure;
          accepted: {
            try {
              try {
                if (application == null || ModalityState.current().accepts(state)) {
                  break accepted;
                }
              } catch (IllegalArgumentException e) {
                throw wrapThrowable(e);
              }
              // The current modality does not accept the requested one: report failure
              Object[] updateArgs = ReflectionHelper.args(Boolean.FALSE, updateKey);
              Method updateMethod = ReflectionHelper.method(-3732851897274638543L, baseKey);
              try {
                updateMethod.invoke(result, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!bypass) {
                return;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw wrapThrowable(e);
              } catch (IllegalArgumentException wrapped) {
                failure = wrapped;
                throw wrapThrowable(failure);
              }
            }
          }
          try {
            runnable.run();
            return;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapThrowable(failure);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] resultArgs = ReflectionHelper.args(resultHigh, (short) resultMid, resultLow);
      Method resultMethod = ReflectionHelper.method(4154634527286855065L, key);
      Object value;
      try {
        value = resultMethod.invoke(result, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwFormattedError(int kind) {
    try {
      long key = 54184970912347L;
      String format = decodeString(-336456690 - 29487, 336456690 + (char) -29532, (int) key);
      Object[] formatArgs = new Object[3];

      try {
        switch (kind) {
        case 3:
          formatArgs[0] = decodeString(-336456690 - 29489, 336456690 + 6946, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(-336456690 - 29490, 336456690 + 16028, (int) key);
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }

      formatArgs[1] = decodeString(-336456690 - 29516, 336456690 + 22377, (int) key);

      try {
        switch (kind) {
        case 1:
          formatArgs[2] = decodeString(-336456690 - 29518, -336456690 - 18180, (int) key);
          break;
        case 2:
          formatArgs[2] = decodeString(-336456690 - 29517, -336456690 - 26939, (int) key);
          break;
        case 3:
          formatArgs[2] = decodeString(-336456690 - 29512, 336456690 + 29801, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(-336456690 - 29515, -336456690 - 18792, (int) key);
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }

      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void setDisabled(boolean value) {
    disabled = value;
  }

  public static boolean isDisabled() {
    return disabled;
  }

  public static boolean isEnabled() {
    try {
      boolean disabledNow = isDisabled();

      try {
        if (disabledNow) {
          return false;
        }
      } catch (IllegalArgumentException e) {
        throw wrapThrowable(e);
      }

      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static {
    String[] strings = new String[21];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    setDisabled(false);
    char chunkLength = '\u000b';
    int position = -1;
    readChunks: while (true) {
      int seed = 111;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[21];
                  break readChunks;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              seed = 67;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int slotKey = xorKey;
            char original = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 77;
                break;
              case 1:
                mask = 21;
                break;
              case 2:
                mask = 127;
                break;
              case 3:
                mask = 68;
                break;
              case 4:
                mask = 79;
                break;
              case 5:
                mask = 64;
                break;
              default:
                mask = 37;
                break;
            }
            targetChars[slot] = (char) (original ^ (slotKey ^ mask));
            charIndex++;
            if (key != 0) {
              pending = 1;
              break;
            }
            xorKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  private static Throwable wrapThrowable(Throwable throwable) {
    return throwable;
  }

  // Decrypts the string in the slot derived from the arguments and caches it
  private static String decodeString(int slotSeed, int keySeed, int key) {
    int slot = (slotSeed ^ key ^ 0x2289) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 159;
          break;
        case 1:
          seed = 48;
          break;
        case 2:
          seed = 116;
          break;
        case 3:
          seed = 55;
          break;
        case 4:
          seed = 95;
          break;
        case 5:
          seed = 85;
          break;
        case 6:
          seed = 14;
          break;
        case 7:
          seed = 213;
          break;
        case 8:
          seed = 27;
          break;
        case 9:
          seed = 253;
          break;
        case 10:
          seed = 255;
          break;
        case 11:
          seed = 187;
          break;
        case 12:
          seed = 192;
          break;
        case 13:
          seed = 13;
          break;
        case 14:
          seed = 5;
          break;
        case 15:
          seed = 112;
          break;
        case 16:
          seed = 137;
          break;
        case 17:
          seed = 32;
          break;
        case 18:
          seed = 72;
          break;
        case 19:
          seed = 86;
          break;
        case 20:
          seed = 61;
          break;
        case 21:
          seed = 93;
          break;
        case 22:
          seed = 92;
          break;
        case 23:
          seed = 69;
          break;
        case 24:
          seed = 156;
          break;
        case 25:
          seed = 105;
          break;
        case 26:
          seed = 226;
          break;
        case 27:
          seed = 230;
          break;
        case 28:
          seed = 166;
          break;
        case 29:
          seed = 138;
          break;
        case 30:
          seed = 225;
          break;
        case 31:
          seed = 56;
          break;
        case 32:
          seed = 188;
          break;
        case 33:
          seed = 62;
          break;
        case 34:
          seed = 189;
          break;
        case 35:
          seed = 149;
          break;
        case 36:
          seed = 94;
          break;
        case 37:
          seed = 23;
          break;
        case 38:
          seed = 132;
          break;
        case 39:
          seed = 50;
          break;
        case 40:
          seed = 75;
          break;
        case 41:
          seed = 247;
          break;
        case 42:
          seed = 74;
          break;
        case 43:
          seed = 22;
          break;
        case 44:
          seed = 80;
          break;
        case 45:
          seed = 120;
          break;
        case 46:
          seed = 228;
          break;
        case 47:
          seed = 89;
          break;
        case 48:
          seed = 179;
          break;
        case 49:
          seed = 143;
          break;
        case 50:
          seed = 244;
          break;
        case 51:
          seed = 232;
          break;
        case 52:
          seed = 101;
          break;
        case 53:
          seed = 181;
          break;
        case 54:
          seed = 153;
          break;
        case 55:
          seed = 38;
          break;
        case 56:
          seed = 126;
          break;
        case 57:
          seed = 19;
          break;
        case 58:
          seed = 111;
          break;
        case 59:
          seed = 9;
          break;
        case 60:
          seed = 205;
          break;
        case 61:
          seed = 131;
          break;
        case 62:
          seed = 207;
          break;
        case 63:
          seed = 71;
          break;
        case 64:
          seed = 20;
          break;
        case 65:
          seed = 165;
          break;
        case 66:
          seed = 68;
          break;
        case 67:
          seed = 233;
          break;
        case 68:
          seed = 160;
          break;
        case 69:
          seed = 218;
          break;
        case 70:
          seed = 46;
          break;
        case 71:
          seed = 51;
          break;
        case 72:
          seed = 16;
          break;
        case 73:
          seed = 15;
          break;
        case 74:
          seed = 141;
          break;
        case 75:
          seed = 102;
          break;
        case 76:
          seed = 79;
          break;
        case 77:
          seed = 49;
          break;
        case 78:
          seed = 41;
          break;
        case 79:
          seed = 177;
          break;
        case 80:
          seed = 231;
          break;
        case 81:
          seed = 108;
          break;
        case 82:
          seed = 134;
          break;
        case 83:
          seed = 34;
          break;
        case 84:
          seed = 12;
          break;
        case 85:
          seed = 3;
          break;
        case 86:
          seed = 24;
          break;
        case 87:
          seed = 91;
          break;
        case 88:
          seed = 183;
          break;
        case 89:
          seed = 2;
          break;
        case 90:
          seed = 243;
          break;
        case 91:
          seed = 119;
          break;
        case 92:
          seed = 203;
          break;
        case 93:
          seed = 196;
          break;
        case 94:
          seed = 174;
          break;
        case 95:
          seed = 158;
          break;
        case 96:
          seed = 130;
          break;
        case 97:
          seed = 150;
          break;
        case 98:
          seed = 211;
          break;
        case 99:
          seed = 210;
          break;
        case 100:
          seed = 18;
          break;
        case 101:
          seed = 47;
          break;
        case 102:
          seed = 140;
          break;
        case 103:
          seed = 236;
          break;
        case 104:
          seed = 241;
          break;
        case 105:
          seed = 21;
          break;
        case 106:
          seed = 240;
          break;
        case 107:
          seed = 125;
          break;
        case 108:
          seed = 155;
          break;
        case 109:
          seed = 204;
          break;
        case 110:
          seed = 36;
          break;
        case 111:
          seed = 254;
          break;
        case 112:
          seed = 107;
          break;
        case 113:
          seed = 170;
          break;
        case 114:
          seed = 44;
          break;
        case 115:
          seed = 25;
          break;
        case 116:
          seed = 52;
          break;
        case 117:
          seed = 234;
          break;
        case 118:
          seed = 221;
          break;
        case 119:
          seed = 11;
          break;
        case 120:
          seed = 151;
          break;
        case 121:
          seed = 17;
          break;
        case 122:
          seed = 186;
          break;
        case 123:
          seed = 180;
          break;
        case 124:
          seed = 191;
          break;
        case 125:
          seed = 185;
          break;
        case 126:
          seed = 167;
          break;
        case 127:
          seed = 199;
          break;
        case 128:
          seed = 123;
          break;
        case 129:
          seed = 10;
          break;
        case 130:
          seed = 90;
          break;
        case 131:
          seed = 136;
          break;
        case 132:
          seed = 45;
          break;
        case 133:
          seed = 104;
          break;
        case 134:
          seed = 163;
          break;
        case 135:
          seed = 220;
          break;
        case 136:
          seed = 206;
          break;
        case 137:
          seed = 103;
          break;
        case 138:
          seed = 40;
          break;
        case 139:
          seed = 161;
          break;
        case 140:
          seed = 70;
          break;
        case 141:
          seed = 42;
          break;
        case 142:
          seed = 7;
          break;
        case 143:
          seed = 110;
          break;
        case 144:
          seed = 215;
          break;
        case 145:
          seed = 77;
          break;
        case 146:
          seed = 139;
          break;
        case 147:
          seed = 252;
          break;
        case 148:
          seed = 209;
          break;
        case 149:
          seed = 178;
          break;
        case 150:
          seed = 222;
          break;
        case 151:
          seed = 197;
          break;
        case 152:
          seed = 169;
          break;
        case 153:
          seed = 129;
          break;
        case 154:
          seed = 216;
          break;
        case 155:
          seed = 54;
          break;
        case 156:
          seed = 8;
          break;
        case 157:
          seed = 53;
          break;
        case 158:
          seed = 127;
          break;
        case 159:
          seed = 229;
          break;
        case 160:
          seed = 65;
          break;
        case 161:
          seed = 58;
          break;
        case 162:
          seed = 164;
          break;
        case 163:
          seed = 66;
          break;
        case 164:
          seed = 98;
          break;
        case 165:
          seed = 208;
          break;
        case 166:
          seed = 64;
          break;
        case 167:
          seed = 29;
          break;
        case 168:
          seed = 195;
          break;
        case 169:
          seed = 118;
          break;
        case 170:
          seed = 135;
          break;
        case 171:
          seed = 251;
          break;
        case 172:
          seed = 84;
          break;
        case 173:
          seed = 100;
          break;
        case 174:
          seed = 128;
          break;
        case 175:
          seed = 35;
          break;
        case 176:
          seed = 152;
          break;
        case 177:
          seed = 109;
          break;
        case 178:
          seed = 142;
          break;
        case 179:
          seed = 113;
          break;
        case 180:
          seed = 198;
          break;
        case 181:
          seed = 133;
          break;
        case 182:
          seed = 122;
          break;
        case 183:
          seed = 162;
          break;
        case 184:
          seed = 249;
          break;
        case 185:
          seed = 238;
          break;
        case 186:
          seed = 31;
          break;
        case 187:
          seed = 147;
          break;
        case 188:
          seed = 219;
          break;
        case 189:
          seed = 224;
          break;
        case 190:
          seed = 87;
          break;
        case 191:
          seed = 173;
          break;
        case 192:
          seed = 175;
          break;
        case 193:
          seed = 26;
          break;
        case 194:
          seed = 83;
          break;
        case 195:
          seed = 76;
          break;
        case 196:
          seed = 148;
          break;
        case 197:
          seed = 81;
          break;
        case 198:
          seed = 250;
          break;
        case 199:
          seed = 106;
          break;
        case 200:
          seed = 6;
          break;
        case 201:
          seed = 217;
          break;
        case 202:
          seed = 124;
          break;
        case 203:
          seed = 248;
          break;
        case 204:
          seed = 73;
          break;
        case 205:
          seed = 184;
          break;
        case 206:
          seed = 182;
          break;
        case 207:
          seed = 176;
          break;
        case 208:
          seed = 227;
          break;
        case 209:
          seed = 223;
          break;
        case 210:
          seed = 30;
          break;
        case 211:
          seed = 97;
          break;
        case 212:
          seed = 193;
          break;
        case 213:
          seed = 43;
          break;
        case 214:
          seed = 157;
          break;
        case 215:
          seed = 57;
          break;
        case 216:
          seed = 190;
          break;
        case 217:
          seed = 0;
          break;
        case 218:
          seed = 145;
          break;
        case 219:
          seed = 33;
          break;
        case 220:
          seed = 239;
          break;
        case 221:
          seed = 59;
          break;
        case 222:
          seed = 214;
          break;
        case 223:
          seed = 96;
          break;
        case 224:
          seed = 200;
          break;
        case 225:
          seed = 246;
          break;
        case 226:
          seed = 67;
          break;
        case 227:
          seed = 235;
          break;
        case 228:
          seed = 37;
          break;
        case 229:
          seed = 237;
          break;
        case 230:
          seed = 172;
          break;
        case 231:
          seed = 99;
          break;
        case 232:
          seed = 171;
          break;
        case 233:
          seed = 60;
          break;
        case 234:
          seed = 201;
          break;
        case 235:
          seed = 245;
          break;
        case 236:
          seed = 212;
          break;
        case 237:
          seed = 63;
          break;
        case 238:
          seed = 82;
          break;
        case 239:
          seed = 1;
          break;
        case 240:
          seed = 4;
          break;
        case 241:
          seed = 242;
          break;
        case 242:
          seed = 39;
          break;
        case 243:
          seed = 117;
          break;
        case 244:
          seed = 121;
          break;
        case 245:
          seed = 194;
          break;
        case 246:
          seed = 114;
          break;
        case 247:
          seed = 115;
          break;
        case 248:
          seed = 154;
          break;
        case 249:
          seed = 88;
          break;
        case 250:
          seed = 168;
          break;
        case 251:
          seed = 146;
          break;
        case 252:
          seed = 28;
          break;
        case 253:
          seed = 78;
          break;
        case 254:
          seed = 202;
          break;
        default:
          seed = 144;
          break;
      }
      int offset = seed;
      int mixed;
      int evenKey = ((mixed = keySeed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int index = position;
        char c = chars[index];
        if (parity == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
