package com.intellij.ide.about;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.core.Context;
import com.intellij.ide.cache.NotificationActionItem;
import com.intellij.ide.cache.NotificationGroupRef;
import com.intellij.ide.cache.NotificationSpec;
import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.jba.action.ActionInfo;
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

import com.jetbrains.config.RevocationStatus;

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

  private static Context[] markers;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table that decode(int, int, int) reads from.
  static {
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    setMarkers(null);
    int key = 125;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 119;
            break;
          case 1:
            salt = 49;
            break;
          case 2:
            salt = 93;
            break;
          case 3:
            salt = 5;
            break;
          case 4:
            salt = 24;
            break;
          case 5:
            salt = 79;
            break;
          default:
            salt = 92;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      key = 12;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[21];
  }

  public static void setFocusKeys(JTextArea textArea, long j) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decode(-1899466440 + -(char) -25441,
          -1899466440 + -(char) -12385, (int) j)));
      Method forwardMethod = ReflectionHelper.findMethod(3290624230718242206L, j);
      Set set;
      try {
        set = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(0, set);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decode(-1899466440 + -(char) -25440,
          -1899466440 + -(char) -31425, (int) j)));
      Method backwardMethod = ReflectionHelper.findMethod(3290624230718242206L, j);
      Set set2;
      try {
        set2 = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(1, set2);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a notification. When the content parses into a notification spec, the spec's title,
   * content, type and actions are used instead of the given ones.
   */
  public static void notify(@NlsContexts.NotificationTitle String title,
                            @NlsContexts.NotificationContent String content,
                            int keyHigh, NotificationType notificationType, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long parseKey = key ^ 0x2d39cb721fc6L;
      long showKey = key ^ 0x754556fd86a9L;
      long groupKey = key ^ 0x7f2ff16c023fL;
      long titleKey = key ^ 0x624dbd90daaaL;
      long contentKey = key ^ 0x3bcb8a8a8df7L;
      long typeKey = key ^ 0x5a618e167b19L;
      Context[] contexts = getMarkers();
      Object[] parseArgs = ReflectionHelper.args(title, content, parseKey);
      Method parse = ReflectionHelper.findMethod(3541071285277754976L, key);
      NotificationSpec spec;
      try {
        spec = (NotificationSpec) parse.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = contexts;
      if (keyMid <= 0) {
        if (contexts == null && spec == null) {
          Object[] plainArgs = ReflectionHelper.args(title, content, notificationType, showKey,
              (Function<Notification, Notification>) notification -> notification);
          Method showPlain = ReflectionHelper.findMethod(3540083109242469275L, key);
          try {
            showPlain.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        groupArgs = ReflectionHelper.args(groupKey);
      }
      Method getGroup = ReflectionHelper.findMethod(3541933439877680927L, key);
      NotificationGroupRef group;
      try {
        group = (NotificationGroupRef) getGroup.invoke(spec, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method getTitle = ReflectionHelper.findMethod(3541835693596071556L, key);
      String shownTitle;
      try {
        shownTitle = (String) getTitle.invoke(spec, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method getContent = ReflectionHelper.findMethod(3542048968703398118L, key);
      String shownContent;
      try {
        shownContent = (String) getContent.invoke(spec, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType shownType;
      if (keyMid < 0 && contexts == null && group == null) {
        shownType = notificationType;
      } else {
        Object[] typeArgs = keyMid < 0 ? ReflectionHelper.args(typeKey) : contexts;
        Method getType = ReflectionHelper.findMethod(3541963481144343550L, key);
        try {
          shownType = (NotificationType) getType.invoke(group, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Adds the spec's actions to the created notification.
      Object[] showArgs = ReflectionHelper.args(shownTitle, shownContent, shownType, showKey,
          (Function<Notification, Notification>) notification -> {
            try {
              long lambdaKey = 7583809344029L;
              long actionsKey = lambdaKey ^ 0x1da3c1053915L;
              long actionKey = lambdaKey ^ 0x4c61900199f9L;
              Context[] lambdaContexts = getMarkers();
              Object[] actionsArgs = ReflectionHelper.args(actionsKey);
              Method getActions = ReflectionHelper.findMethod(1424078711762689035L, lambdaKey);
              Object actions;
              try {
                actions = getActions.invoke(spec, actionsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(1413936034273154221L, lambdaKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNext = ReflectionHelper.findMethod(1402324964004085105L, lambdaKey);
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
                Method next = ReflectionHelper.findMethod(1402408469621991912L, lambdaKey);
                Object item;
                try {
                  item = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                NotificationActionItem actionItem = (NotificationActionItem) item;
                Object[] actionArgs = ReflectionHelper.args(actionKey);
                Method toAction = ReflectionHelper.findMethod(1424128355928306945L, lambdaKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) toAction.invoke(actionItem, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Notification added = notification.addAction(action);
                if (lambdaContexts != null) {
                  return added;
                }
              }
              return notification;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method show = ReflectionHelper.findMethod(3540083109242469275L, key);
      try {
        show.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns null when the content is not the expected element or cannot be parsed.
  private static NotificationSpec parseNotification(@NlsContexts.NotificationTitle String title, String notificationXml,
                                                    long j) {
    Context[] contexts = getMarkers();
    try {
      @NlsSafe Element rootElement = JDOMUtil.load(notificationXml);
      if (decode(-467395620 - -(char) -17433, -467395620 - -(char) -17036, (int) j).equals(rootElement.getName())) {
        Namespace namespace = rootElement.getNamespace();
        String primaryText = rootElement.getChildText(decode(-467395620 - -(char) -17434, 467395620 - (char) -13995,
            (int) j), namespace);
        String secondaryText = primaryText;
        if (contexts == null) {
          if (primaryText == null) {
            return null;
          }
          secondaryText = rootElement.getChildText(decode(-467395620 - -(char) -17431, 467395620 - (char) -15270,
              (int) j), namespace);
        }
        String typeText = rootElement.getChildText(decode(-467395620 - -(char) -17432, -467395620 - -(char) -31253,
            (int) j), namespace);
        NotificationGroupRef group;
        resolved: {
          boolean matches = decode(-467395620 - -(char) -17429, -467395620 - -(char) -21157, (int) j)
              .equals(typeText);
          if (j >= 0L && contexts == null) {
            if (matches) {
              group = (NotificationGroupRef) ReflectionHelper.findField(3378621674858406816L, j).get(null);
              break resolved;
            }
            matches = decode(-467395620 - -(char) -17430, -467395620 - -(char) -13584, (int) j).equals(typeText);
          }
          if (contexts == null) {
            if (matches) {
              group = (NotificationGroupRef) ReflectionHelper.findField(3377847324098184638L, j).get(null);
              break resolved;
            }
            matches = decode(-467395620 - -(char) -17427, 467395620 - (char) -27289, (int) j).equals(typeText);
          }
          if (matches) {
            group = (NotificationGroupRef) ReflectionHelper.findField(3377978858281235563L, j).get(null);
            if (contexts == null) {
              break resolved;
            }
          }
          group = null;
        }
        Element details = rootElement.getChild(decode(-467395620 - -(char) -17428, 467395620 - (char) -24237,
            (int) j), namespace);
        List parameters;
        collected: {
          if (j > 0L && details != null) {
            parameters = new ArrayList<>();
            List children = details.getChildren(decode(-467395620 - -(char) -17425, 467395620 - (char) -29761,
                (int) j), namespace);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(3335729234782265385L, j);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              Method hasNext = ReflectionHelper.findMethod(3338957115652309073L, j);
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
              Method next = ReflectionHelper.findMethod(3338873503939646664L, j);
              Object item;
              try {
                item = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Element parameter = (Element) item;
              String name = parameter.getChildText(decode(-467395620 - -(char) -17426, -467395620 - -(char) -27115,
                  (int) j), namespace);
              if (contexts != null) {
                break collected;
              }
              if (name == null) {
                continue;
              }
              String value = parameter.getChildText(decode(-467395620 - -(char) -17423, 467395620 - (char) -10745,
                  (int) j), namespace);
              if (j > 0L && value != null) {
                Object[] addArgs = ReflectionHelper.args(new NameValue(name, value));
                Method add = ReflectionHelper.findMethod(3356170087498866894L, j);
                try {
                  add.invoke(parameters, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (contexts == null) {
              break collected;
            }
          }
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyList = ReflectionHelper.findMethod(3359356712721398949L, j);
          try {
            parameters = (List) emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return new ParsedNotification(group, secondaryText, title, primaryText, parameters);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void showDialogIfEnabled(ActionInfo actionInfo, NotificationSpec notificationSpec, long j) {
    try {
      long checkKey = j ^ 0x78e14583bf3eL;
      long levelKey = j ^ 0x418ad2f061e9L;
      long titleKey = j ^ 0x77a844e73cc0L;
      long contentKey = j ^ 0x2e2e73fd6b9dL;
      long groupKey = j ^ 0x6aca081be455L;
      long typeKey = j ^ 0x4f8477619d73L;
      long showKey = j ^ 0x60a0af8a60c3L;
      Context[] contexts = getMarkers();
      Object[] titleArgs;
      decided: {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method check = ReflectionHelper.findMethod(-2933350445968447582L, j);
        int state;
        try {
          state = ((Boolean) check.invoke(actionInfo, checkArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (contexts == null) {
          if (state == 0) {
            titleArgs = ReflectionHelper.args(titleKey);
            break decided;
          }
          if (j < 0L) {
            titleArgs = contexts;
            break decided;
          }
          Object[] levelArgs = ReflectionHelper.args(levelKey);
          Method level = ReflectionHelper.findMethod(-2932855409960791637L, j);
          try {
            state = (Integer) level.invoke(notificationSpec, levelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (j >= 0L) {
          if (state < 0) {
            titleArgs = ReflectionHelper.args(titleKey);
            break decided;
          }
          state = InProductNotificationDialog.enabled() ? 1 : 0;
        }
        if (state != 0) {
          Application application = ApplicationManager.getApplication();
          Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long dialogKey = 103430004146385L;
              Object[] orderArgs = ReflectionHelper.args(dialogKey ^ 0x75735786b7a9L);
              Method getOrder = ReflectionHelper.findMethod(75527045580490731L, dialogKey);
              int order;
              try {
                order = (Integer) getOrder.invoke(notificationSpec, orderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = ReflectionHelper.noArgs();
              Method getTime = ReflectionHelper.findMethod(117618492069890303L, dialogKey);
              long time;
              try {
                time = (Long) getTime.invoke(null, timeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, order, time);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
          Method invokeLater = ReflectionHelper.findMethod(-2884400460875641060L, j);
          try {
            invokeLater.invoke(application, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (contexts == null) {
            return;
          }
        }
        titleArgs = ReflectionHelper.args(titleKey);
      }
      Method getTitle = ReflectionHelper.findMethod(-2932629329036693266L, j);
      Object shownTitle;
      try {
        shownTitle = getTitle.invoke(notificationSpec, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentKey);
      Method getContent = ReflectionHelper.findMethod(-2932416062216653172L, j);
      Object shownContent;
      try {
        shownContent = getContent.invoke(notificationSpec, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionHelper.args(groupKey);
      Method getGroup = ReflectionHelper.findMethod(-2932568659609294475L, j);
      Object group;
      try {
        group = getGroup.invoke(notificationSpec, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method getType = ReflectionHelper.findMethod(-2932546078954463852L, j);
      Object shownType;
      try {
        shownType = getType.invoke(group, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Adds the spec's actions to the created notification.
      Object[] showArgs = ReflectionHelper.args(shownTitle, shownContent, shownType, showKey,
          (Function<Notification, Notification>) notification -> {
            try {
              long lambdaKey = 122647574457768L;
              long actionsKey = lambdaKey ^ 0x74ca625d86a0L;
              long actionKey = lambdaKey ^ 0x25083359264cL;
              Context[] lambdaContexts = getMarkers();
              Object[] actionsArgs = ReflectionHelper.args(actionsKey);
              Method getActions = ReflectionHelper.findMethod(-6019569551978060866L, lambdaKey);
              Object actions;
              try {
                actions = getActions.invoke(notificationSpec, actionsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.findMethod(-6040973905342928104L, lambdaKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNext = ReflectionHelper.findMethod(-5997837620250901820L, lambdaKey);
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
                Method next = ReflectionHelper.findMethod(-5997894774755305891L, lambdaKey);
                Object item;
                try {
                  item = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                NotificationActionItem actionItem = (NotificationActionItem) item;
                Object[] actionArgs = ReflectionHelper.args(actionKey);
                Method toAction = ReflectionHelper.findMethod(-6019363987572766028L, lambdaKey);
                NotificationAction action;
                try {
                  action = (NotificationAction) toAction.invoke(actionItem, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Notification added = notification.addAction(action);
                if (lambdaContexts != null) {
                  return added;
                }
              }
              return notification;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method show = ReflectionHelper.findMethod(-2933264815219139087L, j);
      try {
        show.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void notifyWithAction(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType notificationType,
                                      long j,
                                      Function function) {
    try {
      Object[] callbackArgs = ReflectionHelper.args((ApplicationCallback) application -> {
        try {
          long callbackKey = 67806231175467L;
          long expireKey = callbackKey ^ 0x3f9da4ebd042L;
          int expireHigh = (int) (expireKey >>> 32);
          int expireMid = (int) (expireKey << 32 >>> 48);
          int expireLow = (int) (expireKey << 48 >>> 48);
          long notificationKey = callbackKey ^ 0x163e339bdf01L;
          int notificationHigh = (int) (notificationKey >>> 32);
          int notificationMid = (int) (notificationKey << 32 >>> 48);
          int notificationLow = (int) (notificationKey << 48 >>> 48);
          // Expires earlier notifications with the same type, title and content.
          Object[] expireArgs = ReflectionHelper.args(expireHigh, (Predicate<Notification>) notification -> {
            try {
              long compareKey = 50642976046143L;
              Context[] contexts = getMarkers();
              Object[] compareArgs = ReflectionHelper.args(notificationType, notification.getType());
              Method equal = ReflectionHelper.findMethod(-174971417579954995L, compareKey);
              boolean matches;
              try {
                matches = (Boolean) equal.invoke(null, compareArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (contexts == null) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                Method equalTitle = ReflectionHelper.findMethod(-174971417579954995L, compareKey);
                try {
                  matches = (Boolean) equalTitle.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (contexts == null) {
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                Method equalContent = ReflectionHelper.findMethod(-174971417579954995L, compareKey);
                try {
                  matches = (Boolean) equalContent.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, (short) expireMid, expireLow);
          Method expire = ReflectionHelper.findMethod(-6848333880315075781L, callbackKey);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionHelper.args(new ExpirableNotification(notificationHigh, title,
              (short) notificationMid, content, notificationType, notificationLow));
          Method apply = ReflectionHelper.findMethod(-6893581267870538946L, callbackKey);
          Object created;
          try {
            created = apply.invoke(function, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, j ^ 0x12c90968c6fbL);
      Method method = ReflectionHelper.findMethod(-5202978313134432514L, j);
      try {
        method.invoke(null, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void expireNotifications(int keyHigh, Predicate predicate, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Context[] contexts = getMarkers();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(ExpirableNotification.class, null);
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        ExpirableNotification notification = notifications[index];
        if (keyLow > 0 && contexts == null) {
          Object[] testArgs = ReflectionHelper.args(notification);
          Method test = ReflectionHelper.findMethod(8129159337466633583L, key);
          boolean matches;
          try {
            matches = (Boolean) test.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (contexts != null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void addLifecycleListener(long j, Consumer consumer, Runnable runnable) {
    try {
      Object[] os = ReflectionHelper.args(new ConsumerRunnablePair(consumer, runnable), j ^ 0x656eac02d2aeL);
      Method method = ReflectionHelper.findMethod(-6656820055488755029L, j);
      try {
        method.invoke(null, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void invokeLaterIfAlive(@NotNull ApplicationCallback applicationCallback, long j) {
    try {
      Context[] contexts = getMarkers();
      if (j <= 0L) {
        return;
      }
      if (contexts == null && applicationCallback == null) {
        Object[] reportArgs = ReflectionHelper.args(0);
        Method report = ReflectionHelper.findMethod(8175299268041800540L, j);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long laterKey = 25008514909568L;
          long retryKey = laterKey ^ 0x4f8bc7c5fae8L;
          long disposedKey = laterKey ^ 0x402a417aa4b7L;
          int disposedHigh = (int) (disposedKey >>> 32);
          int disposedMid = (int) (disposedKey << 32 >>> 48);
          int disposedLow = (int) (disposedKey << 48 >>> 48);
          Context[] laterContexts = getMarkers();
          Application application = ApplicationManager.getApplication();
          // Retries later while the application is not ready yet.
          if (laterContexts != null || application == null || !LoadingState.APP_READY.isOccurred()) {
            Object[] scheduleArgs = ReflectionHelper.args(application == null ? 3000L : 100L, (Runnable) () -> {
              try {
                long retryLambdaKey = 136705513907946L;
                Object[] retryArgs = ReflectionHelper.args(applicationCallback, retryLambdaKey ^ 0x64d4b4a41643L);
                Method retry = ReflectionHelper.findMethod(7454364307825053254L, retryLambdaKey);
                try {
                  retry.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, retryKey);
            Method schedule = ReflectionHelper.findMethod(-4304979376861126993L, laterKey);
            try {
              schedule.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (laterContexts == null) {
              return;
            }
          }
          if (application.isDisposed()) {
            Object[] disposedArgs = ReflectionHelper.args(disposedHigh, (short) disposedMid, disposedLow);
            Method onDisposed = ReflectionHelper.findMethod(-4296582879281728604L, laterKey);
            try {
              onDisposed.invoke(applicationCallback, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (laterContexts == null) {
              return;
            }
          }
          Object[] aliveArgs = ReflectionHelper.args(application);
          Method onAlive = ReflectionHelper.findMethod(-4306307096134874493L, laterKey);
          try {
            onAlive.invoke(applicationCallback, aliveArgs);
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

  public static void executeAsync(@NotNull int keyHigh, short keyMid, @NotNull Runnable runnable, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (runnable == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method report = ReflectionHelper.findMethod(-3393731883821901105L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (keyHigh < 0) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (keyHigh <= 0) {
          return;
        }
        if (application != null) {
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = ReflectionHelper.args(runnable);
          Method execute = ReflectionHelper.findMethod(-3438132857150884236L, key);
          try {
            execute.invoke(appExecutorService, executeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Not ready yet: tries again after a delay.
      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long retryKey = 72535585997913L;
          long callKey = retryKey ^ 0x2cf2b32e9563L;
          Object[] retryArgs = ReflectionHelper.args((int) (callKey >>> 32), (short) (int) (callKey << 32 >>> 48),
              runnable, (int) (callKey << 48 >>> 48));
          Method retry = ReflectionHelper.findMethod(5014242287810105164L, retryKey);
          try {
            retry.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method schedule = ReflectionHelper.findMethod(-3436733407719015273L, key);
      try {
        schedule.invoke(appScheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void runWhenAppReady(@NotNull long j, @NotNull Runnable runnable) {
    try {
      long scheduleKey = j ^ 0x7c91c1284aadL;
      if (runnable == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method report = ReflectionHelper.findMethod(8365509406343855664L, j);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (j < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          if (application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
              new RunnableLifecycleListener(runnable));
          return;
        }
      }
      // Not ready yet: tries again after a delay.
      Object[] scheduleArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
        try {
          long retryKey = 37598581265454L;
          Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x796a35ce1ebL, runnable);
          Method retry = ReflectionHelper.findMethod(-7638227728413299882L, retryKey);
          try {
            retry.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, scheduleKey);
      Method schedule = ReflectionHelper.findMethod(8359972880769019626L, j);
      try {
        schedule.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean postRunnable(long j, Runnable runnable) {
    try {
      Object[] os = ReflectionHelper.args(runnable, ModalityState.nonModal(), j ^ 0x46720a919f58L);
      Method method = ReflectionHelper.findMethod(-3564858187368600237L, j);
      try {
        return (Boolean) method.invoke(null, os);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static boolean runOnEdtAndWait(Runnable runnable, @NotNull ModalityState modalityState, long j) {
    try {
      long holderKey = j ^ 0x1a35b08b197L;
      long resultKey = j ^ 0xb18d49554d1L;
      if (modalityState == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method report = ReflectionHelper.findMethod(5887715864009792413L, j);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      RevocationStatus result = new RevocationStatus<>(Boolean.TRUE, holderKey);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 6574497729668L;
          long setKey = edtKey ^ 0x78e0a1225de5L;
          int setHigh = (int) (setKey >>> 32);
          int setMid = (int) (setKey << 32 >>> 48);
          int setLow = (int) (setKey << 48 >>> 48);
          Context[] contexts = getMarkers();
          Application application = ApplicationManager.getApplication();
          // Reports false instead of running when the current modality does not accept the given one.
          if (application != null && !ModalityState.current().accepts(modalityState)) {
            Object[] setArgs = ReflectionHelper.args(Boolean.FALSE, setHigh, (short) setMid, setLow);
            Method set = ReflectionHelper.findMethod(961446317388710756L, edtKey);
            try {
              set.invoke(result, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (contexts == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] getArgs = ReflectionHelper.args(resultKey);
      Method get = ReflectionHelper.findMethod(5889418857393000050L, j);
      Object value;
      try {
        value = get.invoke(result, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwFormatted(int group) {
    try {
      long key = 99706475012297L;
      String format = decode(1190770950 - 8398, 1190770950 - 13553, (int) key);
      Object[] arr = new Object[3];
      switch (group) {
        case 3:
          arr[0] = decode(1190770950 - 8396, 1190770950 + 16512, (int) key);
          break;
        default:
          arr[0] = decode(1190770950 - 8395, 1190770950 + 1003, (int) key);
          break;
      }
      arr[1] = decode(1190770950 - 8417, 1190770950 - 6828, (int) key);
      switch (group) {
        case 1:
          arr[2] = decode(1190770950 - 8415, -1190770950 - 12223, (int) key);
          break;
        case 2:
          arr[2] = decode(1190770950 - 8416, 1190770950 + 4989, (int) key);
          break;
        case 3:
          arr[2] = decode(1190770950 - 8421, -1190770950 - 3921, (int) key);
          break;
        default:
          arr[2] = decode(1190770950 - 8418, 1190770950 - 10140, (int) key);
          break;
      }
      throw new IllegalArgumentException(String.format(format, arr));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setMarkers(Context[] contexts) {
    markers = contexts;
  }

  public static Context[] getMarkers() {
    return markers;
  }

  // Decodes the table entry selected by slot and key, and caches the result.
  private static String decode(int slot, int salt, int key) {
    int index = (slot ^ key ^ 0xfffff8fc) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 179;
          break;
        case 1:
          shift = 85;
          break;
        case 2:
          shift = 187;
          break;
        case 3:
          shift = 223;
          break;
        case 4:
          shift = 69;
          break;
        case 5:
          shift = 96;
          break;
        case 6:
          shift = 2;
          break;
        case 7:
          shift = 211;
          break;
        case 8:
          shift = 208;
          break;
        case 9:
          shift = 181;
          break;
        case 10:
          shift = 61;
          break;
        case 11:
          shift = 34;
          break;
        case 12:
          shift = 127;
          break;
        case 13:
          shift = 244;
          break;
        case 14:
          shift = 183;
          break;
        case 15:
          shift = 145;
          break;
        case 16:
          shift = 130;
          break;
        case 17:
          shift = 48;
          break;
        case 18:
          shift = 67;
          break;
        case 19:
          shift = 93;
          break;
        case 20:
          shift = 227;
          break;
        case 21:
          shift = 103;
          break;
        case 22:
          shift = 91;
          break;
        case 23:
          shift = 139;
          break;
        case 24:
          shift = 242;
          break;
        case 25:
          shift = 254;
          break;
        case 26:
          shift = 19;
          break;
        case 27:
          shift = 27;
          break;
        case 28:
          shift = 200;
          break;
        case 29:
          shift = 63;
          break;
        case 30:
          shift = 225;
          break;
        case 31:
          shift = 205;
          break;
        case 32:
          shift = 171;
          break;
        case 33:
          shift = 212;
          break;
        case 34:
          shift = 41;
          break;
        case 35:
          shift = 142;
          break;
        case 36:
          shift = 80;
          break;
        case 37:
          shift = 249;
          break;
        case 38:
          shift = 30;
          break;
        case 39:
          shift = 148;
          break;
        case 40:
          shift = 111;
          break;
        case 41:
          shift = 193;
          break;
        case 42:
          shift = 64;
          break;
        case 43:
          shift = 84;
          break;
        case 44:
          shift = 203;
          break;
        case 45:
          shift = 112;
          break;
        case 46:
          shift = 36;
          break;
        case 47:
          shift = 92;
          break;
        case 48:
          shift = 221;
          break;
        case 49:
          shift = 109;
          break;
        case 50:
          shift = 230;
          break;
        case 51:
          shift = 185;
          break;
        case 52:
          shift = 215;
          break;
        case 53:
          shift = 43;
          break;
        case 54:
          shift = 68;
          break;
        case 55:
          shift = 72;
          break;
        case 56:
          shift = 133;
          break;
        case 57:
          shift = 154;
          break;
        case 58:
          shift = 191;
          break;
        case 59:
          shift = 88;
          break;
        case 60:
          shift = 5;
          break;
        case 61:
          shift = 233;
          break;
        case 62:
          shift = 235;
          break;
        case 63:
          shift = 255;
          break;
        case 64:
          shift = 121;
          break;
        case 65:
          shift = 134;
          break;
        case 66:
          shift = 35;
          break;
        case 67:
          shift = 62;
          break;
        case 68:
          shift = 207;
          break;
        case 69:
          shift = 198;
          break;
        case 70:
          shift = 55;
          break;
        case 71:
          shift = 104;
          break;
        case 72:
          shift = 77;
          break;
        case 73:
          shift = 25;
          break;
        case 74:
          shift = 149;
          break;
        case 75:
          shift = 124;
          break;
        case 76:
          shift = 238;
          break;
        case 77:
          shift = 100;
          break;
        case 78:
          shift = 106;
          break;
        case 79:
          shift = 71;
          break;
        case 80:
          shift = 138;
          break;
        case 81:
          shift = 110;
          break;
        case 82:
          shift = 252;
          break;
        case 83:
          shift = 180;
          break;
        case 84:
          shift = 107;
          break;
        case 85:
          shift = 50;
          break;
        case 86:
          shift = 137;
          break;
        case 87:
          shift = 169;
          break;
        case 88:
          shift = 163;
          break;
        case 89:
          shift = 89;
          break;
        case 90:
          shift = 9;
          break;
        case 91:
          shift = 158;
          break;
        case 92:
          shift = 155;
          break;
        case 93:
          shift = 120;
          break;
        case 94:
          shift = 45;
          break;
        case 95:
          shift = 195;
          break;
        case 96:
          shift = 4;
          break;
        case 97:
          shift = 95;
          break;
        case 98:
          shift = 76;
          break;
        case 99:
          shift = 222;
          break;
        case 100:
          shift = 38;
          break;
        case 101:
          shift = 234;
          break;
        case 102:
          shift = 24;
          break;
        case 103:
          shift = 167;
          break;
        case 104:
          shift = 105;
          break;
        case 105:
          shift = 98;
          break;
        case 106:
          shift = 237;
          break;
        case 107:
          shift = 101;
          break;
        case 108:
          shift = 115;
          break;
        case 109:
          shift = 65;
          break;
        case 110:
          shift = 228;
          break;
        case 111:
          shift = 196;
          break;
        case 112:
          shift = 6;
          break;
        case 113:
          shift = 26;
          break;
        case 114:
          shift = 11;
          break;
        case 115:
          shift = 22;
          break;
        case 116:
          shift = 141;
          break;
        case 117:
          shift = 184;
          break;
        case 118:
          shift = 66;
          break;
        case 119:
          shift = 17;
          break;
        case 120:
          shift = 186;
          break;
        case 121:
          shift = 44;
          break;
        case 122:
          shift = 75;
          break;
        case 123:
          shift = 94;
          break;
        case 124:
          shift = 10;
          break;
        case 125:
          shift = 37;
          break;
        case 126:
          shift = 199;
          break;
        case 127:
          shift = 132;
          break;
        case 128:
          shift = 160;
          break;
        case 129:
          shift = 13;
          break;
        case 130:
          shift = 153;
          break;
        case 131:
          shift = 116;
          break;
        case 132:
          shift = 172;
          break;
        case 133:
          shift = 248;
          break;
        case 134:
          shift = 241;
          break;
        case 135:
          shift = 122;
          break;
        case 136:
          shift = 73;
          break;
        case 137:
          shift = 253;
          break;
        case 138:
          shift = 74;
          break;
        case 139:
          shift = 213;
          break;
        case 140:
          shift = 204;
          break;
        case 141:
          shift = 190;
          break;
        case 142:
          shift = 31;
          break;
        case 143:
          shift = 161;
          break;
        case 144:
          shift = 70;
          break;
        case 145:
          shift = 136;
          break;
        case 146:
          shift = 28;
          break;
        case 147:
          shift = 135;
          break;
        case 148:
          shift = 53;
          break;
        case 149:
          shift = 90;
          break;
        case 150:
          shift = 18;
          break;
        case 151:
          shift = 21;
          break;
        case 152:
          shift = 20;
          break;
        case 153:
          shift = 81;
          break;
        case 154:
          shift = 152;
          break;
        case 155:
          shift = 16;
          break;
        case 156:
          shift = 182;
          break;
        case 157:
          shift = 117;
          break;
        case 158:
          shift = 14;
          break;
        case 159:
          shift = 56;
          break;
        case 160:
          shift = 49;
          break;
        case 161:
          shift = 210;
          break;
        case 162:
          shift = 58;
          break;
        case 163:
          shift = 79;
          break;
        case 164:
          shift = 147;
          break;
        case 165:
          shift = 166;
          break;
        case 166:
          shift = 113;
          break;
        case 167:
          shift = 59;
          break;
        case 168:
          shift = 243;
          break;
        case 169:
          shift = 231;
          break;
        case 170:
          shift = 229;
          break;
        case 171:
          shift = 165;
          break;
        case 172:
          shift = 174;
          break;
        case 173:
          shift = 52;
          break;
        case 174:
          shift = 82;
          break;
        case 175:
          shift = 194;
          break;
        case 176:
          shift = 151;
          break;
        case 177:
          shift = 214;
          break;
        case 178:
          shift = 218;
          break;
        case 179:
          shift = 12;
          break;
        case 180:
          shift = 239;
          break;
        case 181:
          shift = 224;
          break;
        case 182:
          shift = 29;
          break;
        case 183:
          shift = 129;
          break;
        case 184:
          shift = 128;
          break;
        case 185:
          shift = 114;
          break;
        case 186:
          shift = 219;
          break;
        case 187:
          shift = 118;
          break;
        case 188:
          shift = 47;
          break;
        case 189:
          shift = 123;
          break;
        case 190:
          shift = 217;
          break;
        case 191:
          shift = 236;
          break;
        case 192:
          shift = 216;
          break;
        case 193:
          shift = 119;
          break;
        case 194:
          shift = 188;
          break;
        case 195:
          shift = 1;
          break;
        case 196:
          shift = 175;
          break;
        case 197:
          shift = 150;
          break;
        case 198:
          shift = 240;
          break;
        case 199:
          shift = 97;
          break;
        case 200:
          shift = 125;
          break;
        case 201:
          shift = 177;
          break;
        case 202:
          shift = 42;
          break;
        case 203:
          shift = 206;
          break;
        case 204:
          shift = 131;
          break;
        case 205:
          shift = 170;
          break;
        case 206:
          shift = 250;
          break;
        case 207:
          shift = 192;
          break;
        case 208:
          shift = 33;
          break;
        case 209:
          shift = 83;
          break;
        case 210:
          shift = 99;
          break;
        case 211:
          shift = 57;
          break;
        case 212:
          shift = 60;
          break;
        case 213:
          shift = 201;
          break;
        case 214:
          shift = 146;
          break;
        case 215:
          shift = 176;
          break;
        case 216:
          shift = 164;
          break;
        case 217:
          shift = 54;
          break;
        case 218:
          shift = 23;
          break;
        case 219:
          shift = 86;
          break;
        case 220:
          shift = 143;
          break;
        case 221:
          shift = 108;
          break;
        case 222:
          shift = 245;
          break;
        case 223:
          shift = 226;
          break;
        case 224:
          shift = 232;
          break;
        case 225:
          shift = 209;
          break;
        case 226:
          shift = 168;
          break;
        case 227:
          shift = 32;
          break;
        case 228:
          shift = 173;
          break;
        case 229:
          shift = 8;
          break;
        case 230:
          shift = 3;
          break;
        case 231:
          shift = 40;
          break;
        case 232:
          shift = 246;
          break;
        case 233:
          shift = 51;
          break;
        case 234:
          shift = 87;
          break;
        case 235:
          shift = 140;
          break;
        case 236:
          shift = 220;
          break;
        case 237:
          shift = 46;
          break;
        case 238:
          shift = 126;
          break;
        case 239:
          shift = 0;
          break;
        case 240:
          shift = 251;
          break;
        case 241:
          shift = 144;
          break;
        case 242:
          shift = 247;
          break;
        case 243:
          shift = 197;
          break;
        case 244:
          shift = 159;
          break;
        case 245:
          shift = 202;
          break;
        case 246:
          shift = 178;
          break;
        case 247:
          shift = 102;
          break;
        case 248:
          shift = 189;
          break;
        case 249:
          shift = 15;
          break;
        case 250:
          shift = 162;
          break;
        case 251:
          shift = 157;
          break;
        case 252:
          shift = 39;
          break;
        case 253:
          shift = 78;
          break;
        case 254:
          shift = 156;
          break;
        default:
          shift = 7;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
