package com.intellij.ide.X.k;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.X.V.gw;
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

// Most calls go through gw: the key pair selects the target method or field reflectively.
public final class X7 {
  private static int X;
  private static final String[] a;
  private static final String[] b;

  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    X(69);
    nextChunk:
    while (true) {
      int key = 91;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while (!checkEnd || index < length) {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 122;
              break;
            case 1:
              mask = 99;
              break;
            case 2:
              mask = 93;
              break;
            case 3:
              mask = 41;
              break;
            case 4:
              mask = 125;
              break;
            case 5:
              mask = 97;
              break;
            default:
              mask = 40;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
          checkEnd = true;
        }
        String value = new String(chars).intern();
        switch (mode) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            a = decoded;
            b = new String[21];
            break nextChunk;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue nextChunk;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            break;
        }
        key = 22;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }

  public static void X(long sd, JTextArea ta) {
    try {
      Object[] forwardArgs = gw.a(KeyStroke.getKeyStroke(a(-1069662270 - -17986, 1069662270 - 20881, (int) sd)));
      Method toSet = gw.d(-8386157244068643290L, sd);
      Set forwardKeys;
      try {
        forwardKeys = (Set) toSet.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ta.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
      Object[] backwardArgs = gw.a(KeyStroke.getKeyStroke(a(-1069662270 - -17987, 1069662270 - (char) -22648, (int) sd)));
      Method toSet2 = gw.d(-8386157244068643290L, sd);
      Set backwardKeys;
      try {
        backwardKeys = (Set) toSet2.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ta.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void X(@NlsContexts.NotificationTitle String t, @NlsContexts.NotificationContent String c,
                       NotificationType t2, long sd) {
    try {
      long sd2 = sd ^ 0x6cdcd3acd3cL;
      long notifyKey = sd ^ 0x1b2548e24c2fL;
      int notifyKeyHigh = (int) (notifyKey >>> 56);
      int notifyKeyMiddle = (int) (notifyKey << 8 >>> 32);
      int notifyKeyLow = (int) (notifyKey << 40 >>> 40);
      long sd3 = sd ^ 0x705af2502090L;
      long titleKey = sd ^ 0xef2ed9bc5c7L;
      long contentKey = sd ^ 0x6071b2135590L;
      int contentKeyHigh = (int) (contentKey >>> 56);
      int contentKeyMiddle = (int) (contentKey << 8 >>> 32);
      int contentKeyLow = (int) (contentKey << 40 >>> 40);
      long sd4 = sd ^ 0x29f6ca2eec09L;
      int flag = k();
      Object[] parseArgs = gw.a(t, sd2, c);
      Method parse = gw.d(-852688997979170325L, sd);
      com.intellij.ide.X.V.j model;
      try {
        model = (com.intellij.ide.X.V.j) parse.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settingsSource = model;
      if (sd >= 0L) {
        if (flag != 0 && model == null) {
          // Not a structured message: show it as plain text.
          Object[] notifyArgs = gw.a(t, (byte) notifyKeyHigh, notifyKeyMiddle, c, notifyKeyLow, t2,
                                     (Function<Notification, Notification>) notification -> notification);
          Method notify = gw.d(-851439253117015415L, sd);
          try {
            notify.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] settingsArgs = gw.a(sd3);
        Method getSettings = gw.d(-851277097652008462L, sd);
        try {
          settingsSource = getSettings.invoke(settingsSource, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.X.V.L settings = (com.intellij.ide.X.V.L) settingsSource;
      Object[] titleArgs = gw.a(titleKey);
      Method getTitle = gw.d(-851220738762176801L, sd);
      String title;
      try {
        title = (String) getTitle.invoke(model, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = gw.a((byte) contentKeyHigh, contentKeyMiddle, contentKeyLow);
      Method getContent = gw.d(-853404006393412959L, sd);
      String content;
      try {
        content = (String) getContent.invoke(model, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType type;
      if (sd > 0L && flag != 0 && settings == null) {
        type = t2;
      } else {
        Object typeSource = settings;
        if (sd > 0L) {
          Object[] typeArgs = gw.a(sd4);
          Method getType = gw.d(-853345720831743135L, sd);
          try {
            typeSource = getType.invoke(settings, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        type = (NotificationType) typeSource;
      }
      Function actionsAppender = (Function<Notification, Notification>) notification -> {
        try {
          long key = 16873980043636L;
          long itemsKey = key ^ 0x2ea83248a10eL;
          int itemsKeyHigh = (int) (itemsKey >>> 56);
          int itemsKeyMiddle = (int) (itemsKey << 8 >>> 32);
          int itemsKeyLow = (int) (itemsKey << 40 >>> 40);
          long actionKey = key ^ 0x7321f051c99bL;
          int innerFlag = k();
          Object[] itemsArgs = gw.a((byte) itemsKeyHigh, itemsKeyMiddle, itemsKeyLow);
          Method getItems = gw.d(2353680291795702692L, key);
          Object items;
          try {
            items = getItems.invoke(model, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = gw.d();
          Method iteratorMethod = gw.d(2375154744559124838L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = gw.d();
            Method hasNext = gw.d(2314511867072540293L, key);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = gw.d();
            Method next = gw.d(2314623362519975528L, key);
            Object nextItem;
            try {
              nextItem = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.X.V.a item = (com.intellij.ide.X.V.a) nextItem;
            Object[] actionArgs = gw.a(actionKey);
            Method toAction = gw.d(2353752781093632482L, key);
            NotificationAction action;
            try {
              action = (NotificationAction) toAction.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (innerFlag == 0) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] notifyArgs = gw.a(title, (byte) notifyKeyHigh, notifyKeyMiddle, content, notifyKeyLow, type,
                                 actionsAppender);
      Method notify = gw.d(-851439253117015415L, sd);
      try {
        notify.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static com.intellij.ide.X.V.j X(@NlsContexts.NotificationTitle String title, long sd, String xml) {
    @NlsSafe int flag = k();
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (a(-159774330 - -11033, 159774330 - 5963, (int) sd).equals(element.getName())) {
        Namespace ns = element.getNamespace();
        String message = element.getChildText(a(-159774330 - -11032, 159774330 + 2362, (int) sd), ns);
        String content = message;
        if (flag != 0) {
          if (content == null) {
            return null;
          }
          content = element.getChildText(a(-159774330 - -11027, -159774330 - -15656, (int) sd), ns);
        }
        String kind = element.getChildText(a(-159774330 - -11026, 159774330 + 1557, (int) sd), ns);
        com.intellij.ide.X.V.L settings;
        select:
        {
          int match = a(-159774330 - -11029, 159774330 - 28244, (int) sd).equals(kind) ? 1 : 0;
          if (sd >= 0L && flag != 0) {
            if (match != 0) {
              settings = (com.intellij.ide.X.V.L) gw.c(4113362607838506152L, sd).get(null);
              break select;
            }
            match = a(-159774330 - -11028, 159774330 - 17606, (int) sd).equals(kind) ? 1 : 0;
          }
          if (flag != 0) {
            if (match != 0) {
              settings = (com.intellij.ide.X.V.L) gw.c(4113285148621189404L, sd).get(null);
              if (sd > 0L) {
                break select;
              }
            } else {
              match = a(-159774330 - -11023, -159774330 - -19627, (int) sd).equals(kind) ? 1 : 0;
            }
          }
          if (match != 0) {
            settings = (com.intellij.ide.X.V.L) gw.c(4113230118519730751L, sd).get(null);
            if (flag != 0) {
              break select;
            }
          }
          settings = null;
        }
        Element actionsElement = element.getChild(a(-159774330 - -11022, 159774330 - 23853, (int) sd), ns);
        Object actionsSource = actionsElement;
        List actions;
        collect:
        {
          if (sd >= 0L) {
            if (actionsSource != null) {
              actions = new ArrayList<>();
              List children = actionsElement.getChildren(a(-159774330 - -11025, 159774330 - 3318, (int) sd), ns);
              Object[] iteratorArgs = gw.d();
              Method iteratorMethod = gw.d(4161128719899821543L, sd);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = gw.d();
                Method hasNext = gw.d(4153158771392444217L, sd);
                boolean more;
                try {
                  more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!more) {
                  break;
                }
                Object[] nextArgs = gw.d();
                Method next = gw.d(4153169936388120532L, sd);
                Object nextChild;
                try {
                  nextChild = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element child = (Element) nextChild;
                @NlsSafe String name = child.getChildText(a(-159774330 - -11024, -159774330 - -5894, (int) sd), ns);
                if (flag == 0) {
                  break collect;
                }
                if (name == null) {
                  continue;
                }
                @NlsSafe String presentation = child.getChildText(a(-159774330 - -11019, -159774330 - -14605, (int) sd), ns);
                if (sd > 0L && presentation != null) {
                  Object[] addArgs = gw.a(new u(name, presentation));
                  Method add = gw.d(4136140304695349041L, sd);
                  try {
                    add.invoke(actions, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } while (flag != 0);
              if (sd < 0L || flag != 0) {
                break collect;
              }
            }
            Object[] emptyArgs = gw.d();
            Method emptyList = gw.d(4137528262885133977L, sd);
            try {
              actionsSource = emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          actions = (List) actionsSource;
        }
        return new v(settings, content, title, message, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void X(byte keyHigh, int keyMiddle, int keyLow, com.intellij.X.D.D src,
                       com.intellij.ide.X.V.j model) {
    try {
      long sd = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long sd2 = sd ^ 0x5352db34a3e6L;
      long sd3 = sd ^ 0x41e3700940cbL;
      long sd4 = sd ^ 0x73c5a6e82e90L;
      long contentKey = sd ^ 0x1d46f960bec7L;
      int contentKeyHigh = (int) (contentKey >>> 56);
      int contentKeyMiddle = (int) (contentKey << 8 >>> 32);
      int contentKeyLow = (int) (contentKey << 40 >>> 40);
      long sd5 = sd ^ 0xd6db923cbc7L;
      long sd6 = sd ^ 0x54c1815d075eL;
      long sd7 = sd ^ 0x66120391a778L;
      int notifyKeyHigh = (int) (sd7 >>> 56);
      int notifyKeyMiddle = (int) (sd7 << 8 >>> 32);
      int notifyKeyLow = (int) (sd7 << 40 >>> 40);
      int idleCode = X();
      Object titleSource;
      build:
      {
        fallback:
        {
          Object[] checkArgs = gw.a(sd2);
          Method check = gw.d(2267580545063735972L, sd);
          int state;
          try {
            state = ((Boolean) check.invoke(src, checkArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (idleCode == 0) {
            if (state == 0) {
              break fallback;
            }
            titleSource = model;
            if (keyLow < 0) {
              break build;
            }
            Object[] countArgs = gw.a(sd3);
            Method getCount = gw.d(2269804277907082671L, sd);
            try {
              state = (Integer) getCount.invoke(titleSource, countArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (keyHigh >= 0) {
            if (state < 0) {
              break fallback;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break fallback;
          }
          Application app = ApplicationManager.getApplication();
          Object[] showArgs = gw.a((Runnable) () -> {
            try {
              long key = 111974910308302L;
              Object[] numberArgs = gw.a(key ^ 0x673430faf1a6L);
              Method getNumber = gw.d(-5903427318178382654L, key);
              int number;
              try {
                number = (Integer) getNumber.invoke(model, numberArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nowArgs = gw.d();
              Method currentTime = gw.d(-5855179730697454145L, key);
              long now;
              try {
                now = (Long) currentTime.invoke(null, nowArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, number, now);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ModalityState.nonModal());
          Method invokeLater = gw.d(2290887350318800516L, sd);
          try {
            invokeLater.invoke(app, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (idleCode != 0) {
            break fallback;
          }
          return;
        }
        titleSource = model;
        Object[] titleArgs = gw.a(sd4);
        Method getTitle = gw.d(2267744969090493832L, sd);
        try {
          titleSource = getTitle.invoke(titleSource, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = gw.a((byte) contentKeyHigh, contentKeyMiddle, contentKeyLow);
      Method getContent = gw.d(2269643395682363894L, sd);
      Object content;
      try {
        content = getContent.invoke(model, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = gw.a(sd5);
      Method getSettings = gw.d(2267802974144504485L, sd);
      Object settings;
      try {
        settings = getSettings.invoke(model, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = gw.a(sd6);
      Method getType = gw.d(2269589507093987382L, sd);
      Object type;
      try {
        type = getType.invoke(settings, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = gw.a(titleSource, (byte) notifyKeyHigh, notifyKeyMiddle, content, notifyKeyLow, type,
                                 (Function<Notification, Notification>) notification -> {
        try {
          long key = 54392001831939L;
          long itemsKey = key ^ 0x1088ea2c2479L;
          int itemsKeyHigh = (int) (itemsKey >>> 56);
          int itemsKeyMiddle = (int) (itemsKey << 8 >>> 32);
          int itemsKeyLow = (int) (itemsKey << 40 >>> 40);
          long actionKey = key ^ 0x4d0128354cecL;
          int loopCode = X();
          Object[] itemsArgs = gw.a((byte) itemsKeyHigh, itemsKeyMiddle, itemsKeyLow);
          Method getItems = gw.d(-6494527243900512557L, key);
          Object items;
          try {
            items = getItems.invoke(model, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = gw.d();
          Method iteratorMethod = gw.d(-6520930204890479599L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = gw.d();
            Method hasNext = gw.d(-6527419660278928398L, key);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = gw.d();
            Method next = gw.d(-6527950550473489633L, key);
            Object nextItem;
            try {
              nextItem = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.X.V.a item = (com.intellij.ide.X.V.a) nextItem;
            Object[] actionArgs = gw.a(actionKey);
            Method toAction = gw.d(-6495022375060833131L, key);
            NotificationAction action;
            try {
              action = (NotificationAction) toAction.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (loopCode != 0) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method notify = gw.d(2267678642271224286L, sd);
      try {
        notify.invoke(null, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void X(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent byte keyHigh,
                       int keyMiddle, @NlsContexts.NotificationContent String msg, int keyLow, NotificationType tp,
                       Function nf) {
    try {
      long sd = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Object[] runArgs = gw.a(sd ^ 0x292cf5e4af0dL, (V) application -> {
        try {
          long key = 55830993682118L;
          long expireKey = key ^ 0x5799f6834659L;
          long notificationKey = key ^ 0x2aef33b5e598L;
          // Expire earlier notifications with the same type, title and content.
          Object[] expireArgs = gw.a(expireKey, (Predicate<Notification>) notification -> {
            try {
              long equalsKey = 15865919999253L;
              int idleCode = X();
              Object[] typeArgs = gw.a(tp, notification.getType());
              Method typeEquals = gw.d(-8306847549821273046L, equalsKey);
              boolean matches;
              try {
                matches = (Boolean) typeEquals.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (idleCode == 0) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = gw.a(title, notification.getTitle());
                Method titleEquals = gw.d(-8306847549821273046L, equalsKey);
                try {
                  matches = (Boolean) titleEquals.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = gw.a(msg, notification.getContent());
                Method contentEquals = gw.d(-8306847549821273046L, equalsKey);
                try {
                  matches = (Boolean) contentEquals.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method expire = gw.d(-4676849731509716080L, key);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = gw.a(new Z(title, msg, tp, notificationKey));
          Method apply = gw.d(-4630853497950026422L, key);
          Object created;
          try {
            created = apply.invoke(nf, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method run = gw.d(-5169564700811338730L, sd);
      try {
        run.invoke(null, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void X(long sd, Predicate rule) {
    try {
      int idleCode = X();
      Z[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(Z.class, null);
      int length = notifications.length;
      int index = 0;
      while (index < length) {
        Z notification = notifications[index];
        if (sd >= 0L && idleCode == 0) {
          Object[] testArgs = gw.a(notification);
          Method test = gw.d(-493676516116640727L, sd);
          boolean matches;
          try {
            matches = (Boolean) test.invoke(rule, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (idleCode != 0) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void X(Consumer consumer, long sd, Runnable r) {
    try {
      Object[] args = gw.a(sd ^ 0x6f44e93ea383L, new Xq(consumer, r));
      Method method = gw.d(-5418883532193279848L, sd);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void k(@NotNull long sd, @NotNull V handler) {
    try {
      int idleCode = X();
      if (sd <= 0L) {
        return;
      }
      if (idleCode == 0 && handler == null) {
        Object[] errorArgs = gw.a(0);
        Method error = gw.d(1660378574793695893L, sd);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long key = 128776401201010L;
          long retryKey = key ^ 0x39b17e133f6fL;
          long disposedKey = key ^ 0x13bf0f5af79aL;
          int flag = k();
          Application app = ApplicationManager.getApplication();
          if (flag == 0 || app == null || !LoadingState.APP_READY.isOccurred()) {
            // Not ready yet: try again later.
            Object[] retryArgs = gw.a(app == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long retrySeed = 125677413749769L;
                Object[] args = gw.a(retrySeed ^ 0x7e730bdc42dfL, handler);
                Method retry = gw.d(6165519238229733828L, retrySeed);
                try {
                  retry.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method schedule = gw.d(2788697229703067745L, key);
            try {
              schedule.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return;
            }
          }
          boolean disposed = app.isDisposed();
          if (disposed) {
            Object[] disposedArgs = gw.a(disposedKey);
            Method onDisposed = gw.d(2786755788811586021L, key);
            try {
              onDisposed.invoke(handler, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return;
            }
          }
          Object[] readyArgs = gw.a(app);
          Method onReady = gw.d(2796413048034384639L, key);
          try {
            onReady.invoke(handler, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void d(@NotNull Runnable runnable, long sd) {
    try {
      if (sd > 0L && runnable == null) {
        Object[] errorArgs = gw.a(1);
        Method error = gw.d(9152095544695261853L, sd);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (sd <= 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application app = ApplicationManager.getApplication();
        if (app != null) {
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = gw.a(runnable);
          Method execute = gw.d(9199990113531833236L, sd);
          try {
            execute.invoke(executor, executeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = gw.a((Runnable) () -> {
        try {
          long key = 124702705213398L;
          Object[] retryArgs = gw.a(runnable, key ^ 0x62b82ef42108L);
          Method retry = gw.d(6780332584759842911L, key);
          try {
            retry.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method schedule = gw.d(9200232763734163878L, sd);
      try {
        schedule.invoke(scheduler, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void L(@NotNull long sd, @NotNull Runnable r) {
    try {
      long retryKey = sd ^ 0x18db83f89e0eL;
      if (r == null) {
        Object[] errorArgs = gw.a(2);
        Method error = gw.d(-8660560831627070896L, sd);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (sd < 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application app = ApplicationManager.getApplication();
        if (app != null) {
          app = ApplicationManager.getApplication();
          if (app.isDisposed()) {
            r.run();
            return;
          }
          app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new H(r));
          return;
        }
      }
      Object[] scheduleArgs = gw.a(3000L, retryKey, (Runnable) () -> {
        try {
          long key = 81762926091006L;
          Object[] retryArgs = gw.a(key ^ 0x1e290067dcedL, r);
          Method retry = gw.d(6570602166571346197L, key);
          try {
            retry.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method schedule = gw.d(-8659770966131697408L, sd);
      try {
        schedule.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean X(Runnable r13, long sd) {
    try {
      Object[] args = gw.a(r13, ModalityState.nonModal(), sd ^ 0x6bcf6a0d58acL);
      Method method = gw.d(-6698190249874771108L, sd);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean X(Runnable runnable, @NotNull ModalityState state, long sd) {
    try {
      long holderKey = sd ^ 0x31c1b382077cL;
      int holderKeyHigh = (int) (holderKey >>> 56);
      int holderKeyMiddle = (int) (holderKey << 8 >>> 32);
      int holderKeyLow = (int) (holderKey << 40 >>> 40);
      long resultKey = sd ^ 0x6686ad2cb74dL;
      int resultKeyHigh = (int) (resultKey >>> 56);
      int resultKeyMiddle = (int) (resultKey << 8 >>> 32);
      int resultKeyLow = (int) (resultKey << 40 >>> 40);
      if (state == null) {
        Object[] errorArgs = gw.a(3);
        Method error = gw.d(-302679510029005229L, sd);
        try {
          error.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.jetbrains.crypt.XZ holder = new com.jetbrains.crypt.XZ<>((byte) holderKeyHigh, holderKeyMiddle, holderKeyLow,
                                                               Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long key = 10980598369517L;
          long valueKey = key ^ 0x43586eb29a08L;
          int flag = k();
          Application app = ApplicationManager.getApplication();
          if (app != null && !ModalityState.current().accepts(state)) {
            // The current modality does not allow running now: report failure.
            Object[] setArgs = gw.a(valueKey, Boolean.FALSE);
            Method set = gw.d(5565938010495460914L, key);
            try {
              set.invoke(holder, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] getArgs = gw.a((byte) resultKeyHigh, resultKeyMiddle, resultKeyLow);
      Method get = gw.d(-305515740150343265L, sd);
      Object result;
      try {
        result = get.invoke(holder, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void k(int reason) {
    long key = 10979267041889L;
    String info1 = a(1330622640 + 9609, -1330622640 - 2926, (int) key);
    Object[] infos = new Object[3];
    if (reason == 3) {
      infos[0] = a(1330622640 + 9611, 1330622640 + 13667, (int) key);
    } else {
      infos[0] = a(1330622640 + 9610, 1330622640 + 20241, (int) key);
    }
    infos[1] = a(1330622640 + 9588, 1330622640 - 5693, (int) key);
    switch (reason) {
      case 1:
        infos[2] = a(1330622640 + 9590, 1330622640 + 12033, (int) key);
        break;
      case 2:
        infos[2] = a(1330622640 + 9591, 1330622640 - 3273, (int) key);
        break;
      case 3:
        infos[2] = a(1330622640 + 9584, -1330622640 - 8565, (int) key);
        break;
      default:
        infos[2] = a(1330622640 + 9589, -1330622640 - -322, (int) key);
        break;
    }
    throw new IllegalArgumentException(String.format(info1, infos));
  }

  public static void X(int s) {
    X = s;
  }

  public static int k() {
    return X;
  }

  public static int X() {
    int state = k();
    if (state == 0) {
      return 55;
    }
    return 0;
  }

  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xc55) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 243;
          break;
        case 1:
          shift = 78;
          break;
        case 2:
          shift = 5;
          break;
        case 3:
          shift = 55;
          break;
        case 4:
          shift = 126;
          break;
        case 5:
          shift = 209;
          break;
        case 6:
          shift = 12;
          break;
        case 7:
          shift = 44;
          break;
        case 8:
          shift = 57;
          break;
        case 9:
          shift = 165;
          break;
        case 10:
          shift = 193;
          break;
        case 11:
          shift = 64;
          break;
        case 12:
          shift = 82;
          break;
        case 13:
          shift = 225;
          break;
        case 14:
          shift = 33;
          break;
        case 15:
          shift = 70;
          break;
        case 16:
          shift = 38;
          break;
        case 17:
          shift = 136;
          break;
        case 18:
          shift = 232;
          break;
        case 19:
          shift = 76;
          break;
        case 20:
          shift = 255;
          break;
        case 21:
          shift = 40;
          break;
        case 22:
          shift = 229;
          break;
        case 23:
          shift = 184;
          break;
        case 24:
          shift = 86;
          break;
        case 25:
          shift = 90;
          break;
        case 26:
          shift = 116;
          break;
        case 27:
          shift = 183;
          break;
        case 28:
          shift = 227;
          break;
        case 29:
          shift = 246;
          break;
        case 30:
          shift = 254;
          break;
        case 31:
          shift = 10;
          break;
        case 32:
          shift = 135;
          break;
        case 33:
          shift = 28;
          break;
        case 34:
          shift = 207;
          break;
        case 35:
          shift = 191;
          break;
        case 36:
          shift = 17;
          break;
        case 37:
          shift = 46;
          break;
        case 38:
          shift = 216;
          break;
        case 39:
          shift = 7;
          break;
        case 40:
          shift = 138;
          break;
        case 41:
          shift = 15;
          break;
        case 42:
          shift = 223;
          break;
        case 43:
          shift = 142;
          break;
        case 44:
          shift = 153;
          break;
        case 45:
          shift = 148;
          break;
        case 46:
          shift = 197;
          break;
        case 47:
          shift = 119;
          break;
        case 48:
          shift = 168;
          break;
        case 49:
          shift = 124;
          break;
        case 50:
          shift = 204;
          break;
        case 51:
          shift = 115;
          break;
        case 52:
          shift = 121;
          break;
        case 53:
          shift = 177;
          break;
        case 54:
          shift = 144;
          break;
        case 55:
          shift = 37;
          break;
        case 56:
          shift = 118;
          break;
        case 57:
          shift = 178;
          break;
        case 58:
          shift = 218;
          break;
        case 59:
          shift = 98;
          break;
        case 60:
          shift = 91;
          break;
        case 61:
          shift = 0;
          break;
        case 62:
          shift = 253;
          break;
        case 63:
          shift = 224;
          break;
        case 64:
          shift = 220;
          break;
        case 65:
          shift = 30;
          break;
        case 66:
          shift = 217;
          break;
        case 67:
          shift = 176;
          break;
        case 68:
          shift = 110;
          break;
        case 69:
          shift = 174;
          break;
        case 70:
          shift = 199;
          break;
        case 71:
          shift = 102;
          break;
        case 72:
          shift = 158;
          break;
        case 73:
          shift = 67;
          break;
        case 74:
          shift = 222;
          break;
        case 75:
          shift = 113;
          break;
        case 76:
          shift = 166;
          break;
        case 77:
          shift = 99;
          break;
        case 78:
          shift = 247;
          break;
        case 79:
          shift = 79;
          break;
        case 80:
          shift = 186;
          break;
        case 81:
          shift = 251;
          break;
        case 82:
          shift = 50;
          break;
        case 83:
          shift = 32;
          break;
        case 84:
          shift = 164;
          break;
        case 85:
          shift = 75;
          break;
        case 86:
          shift = 228;
          break;
        case 87:
          shift = 162;
          break;
        case 88:
          shift = 43;
          break;
        case 89:
          shift = 77;
          break;
        case 90:
          shift = 63;
          break;
        case 91:
          shift = 56;
          break;
        case 92:
          shift = 85;
          break;
        case 93:
          shift = 71;
          break;
        case 94:
          shift = 160;
          break;
        case 95:
          shift = 146;
          break;
        case 96:
          shift = 53;
          break;
        case 97:
          shift = 19;
          break;
        case 98:
          shift = 175;
          break;
        case 99:
          shift = 159;
          break;
        case 100:
          shift = 73;
          break;
        case 101:
          shift = 54;
          break;
        case 102:
          shift = 66;
          break;
        case 103:
          shift = 45;
          break;
        case 104:
          shift = 242;
          break;
        case 105:
          shift = 210;
          break;
        case 106:
          shift = 109;
          break;
        case 107:
          shift = 9;
          break;
        case 108:
          shift = 145;
          break;
        case 109:
          shift = 8;
          break;
        case 110:
          shift = 236;
          break;
        case 111:
          shift = 157;
          break;
        case 112:
          shift = 249;
          break;
        case 113:
          shift = 208;
          break;
        case 114:
          shift = 180;
          break;
        case 115:
          shift = 3;
          break;
        case 116:
          shift = 23;
          break;
        case 117:
          shift = 131;
          break;
        case 118:
          shift = 80;
          break;
        case 119:
          shift = 198;
          break;
        case 120:
          shift = 106;
          break;
        case 121:
          shift = 26;
          break;
        case 122:
          shift = 150;
          break;
        case 123:
          shift = 147;
          break;
        case 124:
          shift = 94;
          break;
        case 125:
          shift = 6;
          break;
        case 126:
          shift = 58;
          break;
        case 127:
          shift = 105;
          break;
        case 128:
          shift = 237;
          break;
        case 129:
          shift = 154;
          break;
        case 130:
          shift = 239;
          break;
        case 131:
          shift = 248;
          break;
        case 132:
          shift = 182;
          break;
        case 133:
          shift = 88;
          break;
        case 134:
          shift = 13;
          break;
        case 135:
          shift = 108;
          break;
        case 136:
          shift = 196;
          break;
        case 137:
          shift = 74;
          break;
        case 138:
          shift = 24;
          break;
        case 139:
          shift = 81;
          break;
        case 140:
          shift = 117;
          break;
        case 141:
          shift = 107;
          break;
        case 142:
          shift = 200;
          break;
        case 143:
          shift = 127;
          break;
        case 144:
          shift = 241;
          break;
        case 145:
          shift = 104;
          break;
        case 146:
          shift = 1;
          break;
        case 147:
          shift = 149;
          break;
        case 148:
          shift = 155;
          break;
        case 149:
          shift = 123;
          break;
        case 150:
          shift = 195;
          break;
        case 151:
          shift = 100;
          break;
        case 152:
          shift = 134;
          break;
        case 153:
          shift = 151;
          break;
        case 154:
          shift = 60;
          break;
        case 155:
          shift = 34;
          break;
        case 156:
          shift = 231;
          break;
        case 157:
          shift = 120;
          break;
        case 158:
          shift = 128;
          break;
        case 159:
          shift = 2;
          break;
        case 160:
          shift = 114;
          break;
        case 161:
          shift = 140;
          break;
        case 162:
          shift = 212;
          break;
        case 163:
          shift = 235;
          break;
        case 164:
          shift = 130;
          break;
        case 165:
          shift = 72;
          break;
        case 166:
          shift = 172;
          break;
        case 167:
          shift = 137;
          break;
        case 168:
          shift = 21;
          break;
        case 169:
          shift = 39;
          break;
        case 170:
          shift = 16;
          break;
        case 171:
          shift = 59;
          break;
        case 172:
          shift = 41;
          break;
        case 173:
          shift = 185;
          break;
        case 174:
          shift = 202;
          break;
        case 175:
          shift = 42;
          break;
        case 176:
          shift = 96;
          break;
        case 177:
          shift = 226;
          break;
        case 178:
          shift = 125;
          break;
        case 179:
          shift = 61;
          break;
        case 180:
          shift = 189;
          break;
        case 181:
          shift = 214;
          break;
        case 182:
          shift = 29;
          break;
        case 183:
          shift = 156;
          break;
        case 184:
          shift = 49;
          break;
        case 185:
          shift = 89;
          break;
        case 186:
          shift = 213;
          break;
        case 187:
          shift = 122;
          break;
        case 188:
          shift = 173;
          break;
        case 189:
          shift = 47;
          break;
        case 190:
          shift = 143;
          break;
        case 191:
          shift = 179;
          break;
        case 192:
          shift = 252;
          break;
        case 193:
          shift = 163;
          break;
        case 194:
          shift = 201;
          break;
        case 195:
          shift = 65;
          break;
        case 196:
          shift = 238;
          break;
        case 197:
          shift = 101;
          break;
        case 198:
          shift = 219;
          break;
        case 199:
          shift = 169;
          break;
        case 200:
          shift = 167;
          break;
        case 201:
          shift = 215;
          break;
        case 202:
          shift = 92;
          break;
        case 203:
          shift = 171;
          break;
        case 204:
          shift = 240;
          break;
        case 205:
          shift = 132;
          break;
        case 206:
          shift = 244;
          break;
        case 207:
          shift = 245;
          break;
        case 208:
          shift = 141;
          break;
        case 209:
          shift = 211;
          break;
        case 210:
          shift = 192;
          break;
        case 211:
          shift = 181;
          break;
        case 212:
          shift = 139;
          break;
        case 213:
          shift = 93;
          break;
        case 214:
          shift = 83;
          break;
        case 215:
          shift = 52;
          break;
        case 216:
          shift = 129;
          break;
        case 217:
          shift = 190;
          break;
        case 218:
          shift = 111;
          break;
        case 219:
          shift = 18;
          break;
        case 220:
          shift = 68;
          break;
        case 221:
          shift = 133;
          break;
        case 222:
          shift = 187;
          break;
        case 223:
          shift = 84;
          break;
        case 224:
          shift = 103;
          break;
        case 225:
          shift = 36;
          break;
        case 226:
          shift = 20;
          break;
        case 227:
          shift = 48;
          break;
        case 228:
          shift = 11;
          break;
        case 229:
          shift = 69;
          break;
        case 230:
          shift = 27;
          break;
        case 231:
          shift = 152;
          break;
        case 232:
          shift = 97;
          break;
        case 233:
          shift = 206;
          break;
        case 234:
          shift = 161;
          break;
        case 235:
          shift = 22;
          break;
        case 236:
          shift = 230;
          break;
        case 237:
          shift = 205;
          break;
        case 238:
          shift = 14;
          break;
        case 239:
          shift = 51;
          break;
        case 240:
          shift = 234;
          break;
        case 241:
          shift = 188;
          break;
        case 242:
          shift = 203;
          break;
        case 243:
          shift = 25;
          break;
        case 244:
          shift = 250;
          break;
        case 245:
          shift = 87;
          break;
        case 246:
          shift = 170;
          break;
        case 247:
          shift = 233;
          break;
        case 248:
          shift = 62;
          break;
        case 249:
          shift = 4;
          break;
        case 250:
          shift = 112;
          break;
        case 251:
          shift = 95;
          break;
        case 252:
          shift = 194;
          break;
        case 253:
          shift = 35;
          break;
        case 254:
          shift = 31;
          break;
        default:
          shift = 221;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
